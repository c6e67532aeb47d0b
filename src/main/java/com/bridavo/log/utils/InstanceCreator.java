/*
 * Builds an object from a class name through its public no-argument constructor, returning null
 * for a blank name or any failure.
 */
package com.bridavo.log.utils;

/**
 * 按类名用无参构造方法创建实例
 */
public class InstanceCreator {

	/**
	 * @param className
	 * @return 新实例 类名为空或无法创建时返回null
	 */
	public static Object createInstance(String className) {
		if (className == null || "".equals(className.trim())) {
			return null;
		}
		try {
			// The name is trimmed first, so a list entry written with a space after its comma
			// still resolves.
			return Class.forName(className.trim()).getConstructor()
					.newInstance();
		} catch (Exception e) {
			// Any reflection failure, such as an unknown class, is only printed to stderr, and the
			// caller gets null.
			e.printStackTrace();
			return null;
		}
	}
}
