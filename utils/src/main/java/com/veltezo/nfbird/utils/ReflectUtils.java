/*
 * Static reflection helpers that search a member from the object's runtime class up through its
 * superclasses and take the first match. Every lookup uses declared members and setAccessible, so
 * private members are reached too. A failed search ends in NoSuchFieldException or
 * NoSuchMethodException naming the class.
 */
package com.veltezo.nfbird.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具: fields, getters and setters are searched up the class hierarchy.
 */
public class ReflectUtils {

	public static Object getValueByFieldName(Object obj, String fieldName) throws Exception {
		// A null obj fails here with NullPointerException from getClass.
		Field field = getDeclaredField(obj.getClass(), fieldName);
		field.setAccessible(true);
		return field.get(obj);
	}

	public static void setValueByFieldName(Object obj, String fieldName, Object value) throws Exception {
		Field field = getDeclaredField(obj.getClass(), fieldName);
		field.setAccessible(true);
		field.set(obj, value);
	}

	/**
	 * For each class, from the most derived upward, it tries get then is, so a subclass's isX wins
	 * over a superclass's getX; only methods without parameters count.
	 */
	public static Object invokeGetterMethod(Object obj, String propertyName) throws Exception {
		String suffix = capitalize(propertyName);
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			for (String name : new String[] { "get" + suffix, "is" + suffix }) {
				for (Method m : c.getDeclaredMethods()) {
					if (m.getName().equals(name) && m.getParameterTypes().length == 0) {
						m.setAccessible(true);
						return m.invoke(obj);
					}
				}
			}
		}
		throw new NoSuchMethodException(obj.getClass().getName() + ": no getter for " + propertyName);
	}

	/**
	 * A method matches if it has one parameter that can take the value: a null value needs a
	 * non-primitive parameter; otherwise the parameter type, boxed, must accept the value.
	 * Example: setCount(int) takes Integer 5 through wrap, but not Long 5L, since no widening is
	 * done. Among overloads in one class, the first in getDeclaredMethods order wins, and that
	 * order is not defined.
	 */
	public static void invokeSetterMethod(Object obj, String propertyName, Object value) throws Exception {
		String name = "set" + capitalize(propertyName);
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] types = m.getParameterTypes();
				if (m.getName().equals(name) && types.length == 1
						&& (value == null ? !types[0].isPrimitive() : wrap(types[0]).isInstance(value))) {
					m.setAccessible(true);
					m.invoke(obj, value);
					return;
				}
			}
		}
		throw new NoSuchMethodException(obj.getClass().getName() + ": no setter for " + propertyName);
	}

	/**
	 * @return the fields declared by the class and its superclasses, the class's own first
	 */
	public static List<Field> getAllDeclaredFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		// Stops before Object, and the list includes static and private fields.
		for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				fields.add(f);
			}
		}
		return fields;
	}

	/**
	 * Tries each class's declared fields in turn, from clazz upward; only when none has the name
	 * does the NoSuchFieldException below name the starting class.
	 */
	private static Field getDeclaredField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
		for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
			try {
				return c.getDeclaredField(fieldName);
			} catch (NoSuchFieldException e) {
				// go on with the superclass
			}
		}
		throw new NoSuchFieldException(clazz.getName() + "." + fieldName);
	}

	private static String capitalize(String name) {
		// "name" becomes "Name"; an empty name throws StringIndexOutOfBoundsException at
		// charAt(0).
		return Character.toUpperCase(name.charAt(0)) + name.substring(1);
	}

	/**
	 * Maps a primitive to its wrapper so isInstance can test boxed values; char is the case left
	 * for the final return.
	 */
	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == double.class) return Double.class;
		if (type == float.class) return Float.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		return Character.class;
	}
}
