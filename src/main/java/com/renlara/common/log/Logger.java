/*
 * Writes Android log entries at error, info, verbose, debug and warn levels, but only while
 * AppConfig.debug is true; otherwise every call does nothing. Each method concatenates its varargs
 * into one message through buildMessage and tags it with the target's simple class name, except
 * log, which also accepts a String as the tag itself.
 */
package com.renlara.common.log;

import android.util.Log;

import com.renlara.common.AppConfig;

public class Logger {
	/**
	 * Appends each argument's string form with no separator, so ("id=", 5) becomes "id=5"; a null
	 * argument appends "null".
	 */
	private static String buildMessage(Object... args) {
		StringBuilder sb = new StringBuilder();
		for (Object arg : args) {
			sb.append(arg);
		}

		return sb.toString();
	}

	public static void error(
			Object target,
			Throwable e,
			Object... args) {
		if (AppConfig.debug) {
			String message = buildMessage( args);
			Log.e(target.getClass().getSimpleName(), message, e);
		}
	}

	public static void error(Object target, Object... args) {
		if (AppConfig.debug) {
			String message = buildMessage(args);
			Log.e(target.getClass().getSimpleName(), message);
		}
	}

	public static void info(Object target, Object... args) {
		if (AppConfig.debug) {
			String message = buildMessage(args);
			Log.i(target.getClass().getSimpleName(), message);
		}
	}

	/**
	 * A String target is the tag itself; any other target gives its simple class name.
	 */
	public static void log(Object target, Object... args) {
		if (AppConfig.debug) {
			String tag = target instanceof String ? (String) target : target.getClass().getSimpleName();
			Log.v(tag, buildMessage(args));
		}
	}

	public static void debug(Object target, Object... args) {
		if (AppConfig.debug) {
			String message = buildMessage(args);
			Log.d(target.getClass().getSimpleName(), message);
		}
	}

	public static void warn(Object target, Object... args) {
		if (AppConfig.debug) {
			String message = buildMessage(args);
			Log.w(target.getClass().getSimpleName(), message);
		}
	}
}
