/*
 * Converts model objects to and from org.json objects by reflection, pairing each get or set
 * method with a JSON key made from the rest of its name. fromJson passes String values to setters,
 * hands arrays to the bindList hook and fills nested JsonModel values recursively; toJson does the
 * reverse from getters. A failure on one accessor skips only that key and the loop goes on.
 */
package com.drabenia.android.nateon.trend.json;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 데이터 객체 공통 클래스
 */
abstract public class JsonModel {
	
	/** getter/setter 이름 -> 필드 이름 (앞의 get/set 제거, 첫 글자 소문자) */
	private static String toFieldName(String theName) {
		// Drops the three-letter prefix and lowercases the next letter, so getImageUrl gives
		// ImageUrl and then imageUrl.
		String s = theName.substring(3, theName.length());
		String first = s.substring(0, 1).toLowerCase();
		String tail = s.substring(1, s.length());
		return new StringBuilder(first).append(tail).toString();
	}
	
	/** public 메서드와 하위 클래스에 선언된 비공개 메서드 */
	private Method[] allMethods() {
		List<Method> methods = new ArrayList<Method>(Arrays.asList(getClass().getMethods()));
		// Walks subclasses up to but not including JsonModel and adds only non-public methods,
		// because getMethods already listed the public ones; each public method therefore appears
		// once.
		for (Class<?> c = getClass(); c != null && c != JsonModel.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (!Modifier.isPublic(m.getModifiers())) {
					methods.add(m);
				}
			}
		}
		return methods.toArray(new Method[methods.size()]);
	}
	
	private static boolean isGetter(Method method) {
		return method.getName().startsWith("get")
			   && method.getParameterTypes().length == 0;
	}

	/** 전달값으로 부터 객체 값 초기화 */
	public final void fromJson(JSONObject object) {
		Class<?>[] parms = null;
		// Public methods, inherited ones included, plus non-public methods declared in subclasses.
		Method[] items = allMethods();
		for (Method method : items) {
			try {
				if (!isSetter(method)) {
					continue;
				}
				// Needed for private accessors; without it invoke throws IllegalAccessException
				// and the key is skipped.
				method.setAccessible(true);
				
				parms = method.getParameterTypes();
				Class<?> type = parms[0];
				String methodName = method.getName();
				String fieldName = toFieldName(methodName);
				if (type.equals(String.class)) {
					// getString throws JSONException on a missing key, so the field keeps its
					// constructor value.
					method.invoke(this, object.getString(fieldName));
				} else if (type.equals(List.class)) {
					// Parameter types match exactly; for List the setter itself is not invoked,
					// and the array reaches the model only if a subclass overrides bindList.
					bindList(methodName, object.getJSONArray(fieldName));
				} else {
					// Needs a no-argument constructor; for a primitive such as int this throws
					// InstantiationException and the setter is skipped.
					Object vObj = type.newInstance();
					Class<JsonModel> jcls = JsonModel.class;
					if (jcls.isInstance(vObj)) {
						jcls.cast(vObj).fromJson(object.getJSONObject(fieldName));
						method.invoke(this, vObj);
					}
				}
			} catch (IllegalArgumentException excp) {
			} catch (JSONException excp) {
			} catch (IllegalAccessException excp) {
			} catch (InvocationTargetException excp) {
			} catch (InstantiationException excp) {
			}
		}
	}
	
	/** 배열 정보 초기화 */
	protected void bindList(String setter, JSONArray array) {}

	private static boolean isSetter(Method method) {
		return method.getReturnType().equals(void.class)
				&& method.getName().startsWith("set")
				&& method.getParameterTypes().length == 1;
	}

	public final JSONObject toJson() {
		JSONObject object = new JSONObject();
		
		// Object's public getClass also passes isGetter; its key would be class, but its value is
		// not a JsonModel, so nothing is put.
		for (Method method : allMethods()) {
			try {
				if (!isGetter(method)) {
					continue;
				}
				method.setAccessible(true);
				
				String fieldName = toFieldName(method.getName());
				if (method.getReturnType().equals(String.class)) {
					String val = (String) method.invoke(this);
					object.put(fieldName, val);
				} else if (method.getReturnType().equals(List.class)) {
					JSONArray array = new JSONArray();
					List list = (List) method.invoke(this);
					// A null list still yields an empty array under the key; items that are not
					// JsonModel are left out.
					if (list != null) {
						Class<JsonModel> jcls = JsonModel.class;
						for (Object item : list) {
							if (jcls.isInstance(item)) {
								array.put(jcls.cast(item).toJson());
							}
						}
					}
					object.put(fieldName, array);
				} else {
					Class<JsonModel> jcls = JsonModel.class;
					Object item = method.invoke(this);
					if (jcls.isInstance(item)) {
						object.put(fieldName, jcls.cast(item).toJson());
					}
				}
			} catch (IllegalArgumentException excp) {
			} catch (JSONException excp) {
			} catch (IllegalAccessException excp) {
			} catch (InvocationTargetException excp) {
			}
		}
		
		return object;
	}
}
