/*
 * Converts a reflective Type into a Jackson JavaType, walking Collection and Map type arguments
 * recursively so nested element types are kept; any other type goes to TypeFactory.constructType.
 */
package com.veltezo.nfbird.utils.json;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

public class TypeUtils {
	/**
	 * Example: List<Map<String, Integer>> becomes a List collection type whose elements are a Map
	 * type with String keys and Integer values.
	 */
	public static JavaType getReferenceType(Type type, TypeFactory typeFactory) {
        if (type instanceof ParameterizedType) {
            Type[] genericTypes = ((ParameterizedType) type).getActualTypeArguments();    //得到泛型里的class类型对象。
            // getRawType is declared as Type, and the cast relies on standard reflection returning
            // a Class here.
            Class<?> parameterType = (Class<?>) ((ParameterizedType) type).getRawType();
            
            if (Collection.class.isAssignableFrom(parameterType)) {
                if (genericTypes.length >=1) {
                    return typeFactory.constructCollectionType((Class<? extends Collection<?>>) parameterType, getReferenceType(genericTypes[0], typeFactory));
                }
            } else if (Map.class.isAssignableFrom(parameterType)) {
                if (genericTypes.length >= 2) {
                    return typeFactory.constructMapType((Class<? extends Map<?,?>>) parameterType, getReferenceType(genericTypes[0], typeFactory), getReferenceType(genericTypes[1], typeFactory));
                } else if (genericTypes.length == 1) {
                    // A Map with a single type argument gets Object as its value type.
                    return typeFactory.constructMapType((Class<? extends Map<?,?>>) parameterType, getReferenceType(genericTypes[0], typeFactory), getReferenceType(Object.class, typeFactory));
                } else {
                    // Reached only when a Map type has no type arguments.
                    return typeFactory.constructMapType((Class<? extends Map<?,?>>) parameterType, Object.class, Object.class);
                }
            }
        }
        
        // Also reached for wildcards and type variables met in the recursion, and for
        // parameterized types that are neither Collection nor Map.
        return typeFactory.constructType(type);
    }
}
