package com.fp.dto.hb;

import java.io.Serializable;
import java.lang.reflect.Field;

import javax.persistence.MappedSuperclass;
import javax.persistence.Transient;

/**
 * Base of every entity. Holds what all of them share: the new-record flag that the request sets,
 * a copy that the caller re-keys, and the generic read of a field by its name.
 */
@MappedSuperclass
public abstract class HibernateBean implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;

	/** True on a record that the screen created and that is not stored yet. */
	@Transient
	public boolean isnew;

	/**
	 * A field-by-field copy of this bean. The caller gives the copy a key of its own.
	 */
	public Object cloneMe() throws CloneNotSupportedException {
		return this.clone();
	}

	/**
	 * The value of the field of that name. "isnew" is the new-record flag read as "Y" or "N".
	 */
	public Object get(String name) throws Exception {
		if ("isnew".equals(name)) {
			return this.isnew ? "Y" : "N";
		}
		for (Class<?> type = this.getClass(); type != null; type = type.getSuperclass()) {
			try {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(this);
			} catch (NoSuchFieldException e) {
				// looks in the superclass
			}
		}
		return null;
	}
}
