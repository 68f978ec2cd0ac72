package com.fp.persistence.pgeneral.gene;

import java.io.Serializable;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of a catalog entry: the catalog and the code of the entry in it.
 */
@Embeddable
public class TgeneCatalogDetailKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private String catalog;
	private String catalogcode;

	/** An empty key. */
	public TgeneCatalogDetailKey() {
	}

	/** The key of those values. */
	public TgeneCatalogDetailKey(String pCatalog, String pCatalogcode) {
		this.catalog = pCatalog;
		this.catalogcode = pCatalogcode;
	}

	public void setCatalog(String pCatalog) {
		this.catalog = pCatalog;
	}

	public void setCatalogcode(String pCatalogcode) {
		this.catalogcode = pCatalogcode;
	}

	@Override
	public boolean equals(Object pObject) {
		if (this == pObject) {
			return true;
		}
		if (!(pObject instanceof TgeneCatalogDetailKey)) {
			return false;
		}
		TgeneCatalogDetailKey other = (TgeneCatalogDetailKey) pObject;
		return Objects.equals(this.catalog, other.catalog) && Objects.equals(this.catalogcode, other.catalogcode);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.catalog, this.catalogcode);
	}
}
