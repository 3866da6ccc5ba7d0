/*
 * Reflection-based JSON mapping for entity objects on top of org.json. toJson turns the object
 * graph into JSONObject and JSONArray trees and prints them; fromJson parses text with JSONTokener
 * and builds beans, lists and boxed scalars from a target Type. write and read recurse in step, so
 * a field written under a name is read back under that same name.
 */
package com.renlara.common.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes and reads the @JsonField fields of an object and of its superclasses. Nested objects and
 * List fields are followed; null values are left out.
 */
public class JsonUtils {

	public static String toJson(Object value) throws Exception {
		return write(value).toString();
	}

	@SuppressWarnings("unchecked")
	public static <T> T fromJson(String json, Type type) throws Exception {
		// The Type decides the shape: a Class for a bean or scalar, or a ParameterizedType such as
		// List<News> for a list. The unchecked cast fails only where the caller uses the result.
		return (T) read(new JSONTokener(json).nextValue(), type);
	}

	private static Object write(Object value) throws Exception {
		// Scalars pass through unchanged. Any other type without a branch here, such as a Map, is
		// treated as a bean and yields an object of its @JsonField fields.
		if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
			return value;
		}
		if (value instanceof List) {
			JSONArray array = new JSONArray();
			for (Object item : (List<?>) value) {
				array.put(write(item));
			}
			return array;
		}
		JSONObject object = new JSONObject();
		// Subclass fields come first; a superclass field with the same name and a non-null value
		// then replaces the earlier entry.
		for (Class<?> c = value.getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JsonField name = field.getAnnotation(JsonField.class);
				if (name != null) {
					field.setAccessible(true);
					// putOpt skips a null value, which is how nulls are left out of the JSON.
					object.putOpt(name.name(), write(field.get(value)));
				}
			}
		}
		return object;
	}

	private static Object read(Object value, Type type) throws Exception {
		// A JSON null and a missing value both become null, which later leaves the target field
		// untouched.
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		// Any parameterized type is read as a list of its first type argument, and the value must
		// be a JSONArray or the cast throws ClassCastException.
		if (type instanceof ParameterizedType) {
			Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<>();
			for (int i = 0; i < array.length(); i++) {
				list.add(read(array.get(i), itemType));
			}
			return list;
		}
		Class<?> c = (Class<?>) type;
		if (c == String.class) {
			// Any JSON value becomes its text here, so an object read into a String field gives
			// its JSON source.
			return value.toString();
		} else if (c == Integer.class || c == int.class) {
			// Numbers are narrowed, so 3.7 becomes 3; a numeric string such as "12" is parsed, and
			// non-numeric text throws NumberFormatException.
			return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString());
		} else if (c == Long.class || c == long.class) {
			return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString());
		} else if (c == Double.class || c == double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString());
		} else if (c == Boolean.class || c == boolean.class) {
			// Only the text "true", in any case, gives true; "yes" or "1" give false.
			return value instanceof Boolean ? value : Boolean.valueOf(value.toString());
		}
		// Bean classes need a no-argument constructor, of any access; without one
		// NoSuchMethodException is thrown.
		Constructor<?> constructor = c.getDeclaredConstructor();
		constructor.setAccessible(true);
		Object bean = constructor.newInstance();
		JSONObject object = (JSONObject) value;
		for (; c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				JsonField name = field.getAnnotation(JsonField.class);
				// Keys absent from the JSON keep whatever the constructor set, including field
				// initializers.
				if (name != null && object.has(name.name())) {
					Object fieldValue = read(object.get(name.name()), field.getGenericType());
					if (fieldValue != null) {
						field.setAccessible(true);
						// For a primitive field, Field.set unboxes the result, e.g. an Integer
						// into an int.
						field.set(bean, fieldValue);
					}
				}
			}
		}
		return bean;
	}
}
