package com.fp.persistence.pgeneral.image;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Objects;

import javax.persistence.Embeddable;

/**
 * Key of a version of a stored file: the file code and the expiry of the version.
 */
@Embeddable
public class TgeneFilesDetailKey implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer code;
	private Timestamp dateto;

	/** An empty key. */
	public TgeneFilesDetailKey() {
	}

	/** The key of those values. */
	public TgeneFilesDetailKey(Integer pCode, Timestamp pDateto) {
		this.code = pCode;
		this.dateto = pDateto;
	}

	public void setCode(Integer pCode) {
		this.code = pCode;
	}

	@Override
	public boolean equals(Object pObject) {
		if (this == pObject) {
			return true;
		}
		if (!(pObject instanceof TgeneFilesDetailKey)) {
			return false;
		}
		TgeneFilesDetailKey other = (TgeneFilesDetailKey) pObject;
		return Objects.equals(this.code, other.code) && Objects.equals(this.dateto, other.dateto);
	}

	@Override
	public int hashCode() {
		return Objects.hash(this.code, this.dateto);
	}
}
