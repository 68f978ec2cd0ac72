package com.fp.dto.save;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The changes of one table in a save request: a single modified object, the modified records, the
 * deleted records, and the bean's position in the save order.
 */
public class SaveBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer position = 0;
	private Object modifiedObject;
	private List<Object> modifiedRecords = new ArrayList<Object>();
	private List<Object> deletedRecords = new ArrayList<Object>();

	public Integer getPosition() {
		return this.position;
	}

	public void setPosition(Integer pPosition) {
		this.position = pPosition;
	}

	public Object getModifiedObject() {
		return this.modifiedObject;
	}

	public void setModifiedObject(Object pModifiedObject) {
		this.modifiedObject = pModifiedObject;
	}

	public List<Object> getModifiedRecords() {
		return this.modifiedRecords;
	}

	public List<Object> getDeletedRecords() {
		return this.deletedRecords;
	}
}
