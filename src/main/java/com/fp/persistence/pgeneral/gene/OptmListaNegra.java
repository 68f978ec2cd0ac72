package com.fp.persistence.pgeneral.gene;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * An entry of the CONSEP/UIF black list: an identification with its names, list type and entry date.
 */
@Entity
@Table(name = "OPTMLISTANEGRA")
public class OptmListaNegra extends HibernateBean {
	private static final long serialVersionUID = 1L;

	@Id
	private String pk;
	private String identificacion;
	private String nombre;
	private String apellido;
	private Long id_tiplisneg;
	private Timestamp fec_ing_lisneg;

	/** The black list entries of that identification (an empty list when there is none). */
	public static List<OptmListaNegra> find(EntityManager pEntityManager, String pIdentification) {
		return pEntityManager.createQuery("select o from OptmListaNegra o where o.identificacion = :identificacion",
				OptmListaNegra.class).setParameter("identificacion", pIdentification).getResultList();
	}

	public String getPk() {
		return this.pk;
	}

	public String getNombre() {
		return this.nombre;
	}

	public String getApellido() {
		return this.apellido;
	}

	public Long getId_tiplisneg() {
		return this.id_tiplisneg;
	}

	public Timestamp getFec_ing_lisneg() {
		return this.fec_ing_lisneg;
	}
}
