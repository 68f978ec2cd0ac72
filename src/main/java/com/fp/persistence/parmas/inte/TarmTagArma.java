/*
 * Maps a tag-to-arm link whose whole identity is its composite key of arm and tag.
 */
package com.fp.persistence.parmas.inte;

import com.fp.dto.hb.HibernateBean;

import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Tag attached to an arm.
 */
@Entity
@Table(name = "TARMTAGARMA")
public class TarmTagArma extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * Two links are the same entity when TarmTagArmaKey.equals says so.
	 */
	@EmbeddedId
	private TarmTagArmaKey pk;

	public TarmTagArmaKey getPk() {
		return this.pk;
	}
}
