package com.fp.dto.save;

import com.fp.dto.Response;

import java.util.HashMap;
import java.util.List;

/**
 * A save request: the values the screen sends, its save beans under their names, and the
 * response that the rules fill.
 */
public class SaveRequest extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	private final Response response = new Response();

	public Response getResponse() {
		return this.response;
	}

	public String getUser() {
		return (String) this.get("user");
	}

	public Integer getCompany() {
		return (Integer) this.get("company");
	}

	public Integer getBranchCode() {
		return (Integer) this.get("branchCode");
	}

	public Integer getOfficeCode() {
		return (Integer) this.get("officeCode");
	}

	public String getTerminalCode() {
		return (String) this.get("terminalCode");
	}

	/** The single modified object of the bean, or null when the request lacks the bean. */
	public Object getSaveBeanModifiedObject(String pName) {
		SaveBean bean = (SaveBean) this.get(pName);
		return bean == null ? null : bean.getModifiedObject();
	}

	/** The modified records of the bean, or null when the request lacks the bean. */
	public List<Object> getSaveBeanModifiedRecords(String pName) {
		SaveBean bean = (SaveBean) this.get(pName);
		return bean == null ? null : bean.getModifiedRecords();
	}

	/** The deleted records of the bean, or null when the request lacks the bean. */
	public List<Object> getSaveBeanDeletedRecords(String pName) {
		SaveBean bean = (SaveBean) this.get(pName);
		return bean == null ? null : bean.getDeletedRecords();
	}

	/** Puts a bean whose modified object is the given one, saved at that position. */
	public void putSaveBean(String pName, Object pObject, Integer pPosition) {
		SaveBean bean = new SaveBean();
		bean.setModifiedObject(pObject);
		bean.setPosition(pPosition);
		this.put(pName, bean);
	}

	/** Puts a bean whose modified object is the given one, saved after the others. */
	public void putSaveBean(String pName, Object pObject) {
		this.putSaveBean(pName, pObject, Integer.MAX_VALUE);
	}
}
