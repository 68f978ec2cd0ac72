package com.fp.persistence.pcustomer.gene;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An economic activity of the customer register; the save stamps who changed it and when.
 */
@Entity
@Table(name = "TGENEACTIVITY")
public class TgeneActivity extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private String pk;

	private String modifyuser;
	private Timestamp modifydate;

	public void setModifyuser(String pModifyuser) {
		this.modifyuser = pModifyuser;
	}

	public void setModifydate(Timestamp pModifydate) {
		this.modifydate = pModifydate;
	}
}
