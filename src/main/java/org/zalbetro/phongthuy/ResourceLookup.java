package org.zalbetro.phongthuy;

public class ResourceLookup {
	/**
	 * The value of the static int field of that name in the class, such as a view id in R.id.
	 */
	public static int find(String name, Class<?> type) {
		try {
			return type.getField(name).getInt(null);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalArgumentException(name, ex);
		}
	}
}
