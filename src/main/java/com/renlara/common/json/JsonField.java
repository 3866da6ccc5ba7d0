/*
 * Runtime retention lets JsonUtils find it by reflection; only fields can carry it.
 */
package com.renlara.common.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that JsonUtils writes and reads under the given name.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
	/**
	 * The key used both when writing and when reading the field.
	 */
	String name();
}
