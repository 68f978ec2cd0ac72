/*
 * JPA entity for TGENEFILESDETAIL holding one version of a stored file: its bytes as a large
 * object, plus name, extension, content type, size, dates and the users who captured or changed
 * it. Rows are fetched by composite key through find, or built empty or from a key and then filled
 * through setters. Only the bytes, name, extension and content type can be read back through this
 * class; the other fields are write-only here.
 */
package com.fp.persistence.pgeneral.image;

import com.fp.dto.hb.HibernateBean;

import java.sql.Date;
import java.sql.Timestamp;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * A version of a stored file (photo, signature, logo, spreadsheet) with its bytes.
 */
@Entity
@Table(name = "TGENEFILESDETAIL")
public class TgeneFilesDetail extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	private TgeneFilesDetailKey pk;
	/**
	 * setImage and getImage share the array reference, so changing the array after setting it
	 * changes what this row holds.
	 */
	@Lob
	private byte[] image;
	private Date capturedate;
	/**
	 * imagesize is set separately from image, and nothing here keeps it in step with image.length.
	 */
	private Integer imagesize;
	private String ingressuser;
	private String modifyuser;
	private String extension;
	private String contenttype;
	private String name;
	private Timestamp datefrom;

	/** An empty row. */
	public TgeneFilesDetail() {
	}

	/** A row of that key. */
	public TgeneFilesDetail(TgeneFilesDetailKey pPk) {
		this.pk = pPk;
	}

	/** The row of that key, or null when there is none. */
	public static TgeneFilesDetail find(EntityManager pEntityManager, TgeneFilesDetailKey pPk) throws Exception {
		return pEntityManager.find(TgeneFilesDetail.class, pPk);
	}

	public byte[] getImage() {
		return this.image;
	}

	public String getExtension() {
		return this.extension;
	}

	public String getContenttype() {
		return this.contenttype;
	}

	public String getName() {
		return this.name;
	}

	public void setPk(TgeneFilesDetailKey pPk) {
		this.pk = pPk;
	}

	public void setImage(byte[] pImage) {
		this.image = pImage;
	}

	public void setCapturedate(Date pCapturedate) {
		this.capturedate = pCapturedate;
	}

	public void setImagesize(Integer pImagesize) {
		this.imagesize = pImagesize;
	}

	public void setIngressuser(String pIngressuser) {
		this.ingressuser = pIngressuser;
	}

	public void setModifyuser(String pModifyuser) {
		this.modifyuser = pModifyuser;
	}

	public void setExtension(String pExtension) {
		this.extension = pExtension;
	}

	public void setContenttype(String pContenttype) {
		this.contenttype = pContenttype;
	}

	public void setName(String pName) {
		this.name = pName;
	}

	public void setDatefrom(Timestamp pDatefrom) {
		this.datefrom = pDatefrom;
	}
}
