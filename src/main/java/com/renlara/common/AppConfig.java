/*
 * A global flag, off at start and writable from any code.
 */
package com.renlara.common;

public class AppConfig {
	/**
	 * Logger writes nothing unless this is set.
	 */
	public static boolean debug = false;
}
