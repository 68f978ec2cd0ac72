/*
 * JPA entity for TGENECONSEPLOG, one row per check of an identification against the black list. It
 * is written through setters only and exposes no getters. The fields hold the checked
 * identification and the name parts, the matched black-list entry with its list type and entry
 * date, and the user, terminal, transaction and time of the check.
 */
package com.fp.persistence.pgeneral.gene;

import com.fp.dto.hb.HibernateBean;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A log row of a check of a person against the CONSEP/UIF black list.
 */
@Entity
@Table(name = "TGENECONSEPLOG")
public class TgeneConsepLog extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * No generated-value annotation is declared, so setPk must be called before persisting;
	 * otherwise the provider has no identifier to store.
	 */
	@Id
	private Integer pk;
	private String identificacion;
	private String nombre_prim;
	private String nombre_seg;
	private String apellido_prim;
	private String apellido_seg;
	/**
	 * These three fields have the same types as OptmListaNegra's pk, id_tiplisneg and
	 * fec_ing_lisneg, so a matched entry's values can be copied across unchanged.
	 */
	private String id_listanegra;
	private Long id_tiplisneg;
	private Timestamp fec_ing_lisneg;
	private String usuario_cod;
	private Timestamp fec_transaccion;
	private String terminal;
	private String transaccion;
	private String creacion_cli;
	private String actualizacion_cli;
	private String constancia_consep;

	public void setPk(Integer pPk) {
		this.pk = pPk;
	}

	public void setIdentificacion(String pIdentificacion) {
		this.identificacion = pIdentificacion;
	}

	public void setNombre_prim(String pNombre_prim) {
		this.nombre_prim = pNombre_prim;
	}

	public void setNombre_seg(String pNombre_seg) {
		this.nombre_seg = pNombre_seg;
	}

	public void setApellido_prim(String pApellido_prim) {
		this.apellido_prim = pApellido_prim;
	}

	public void setApellido_seg(String pApellido_seg) {
		this.apellido_seg = pApellido_seg;
	}

	public void setId_listanegra(String pId_listanegra) {
		this.id_listanegra = pId_listanegra;
	}

	public void setId_tiplisneg(Long pId_tiplisneg) {
		this.id_tiplisneg = pId_tiplisneg;
	}

	public void setFec_ing_lisneg(Timestamp pFec_ing_lisneg) {
		this.fec_ing_lisneg = pFec_ing_lisneg;
	}

	public void setUsuario_cod(String pUsuario_cod) {
		this.usuario_cod = pUsuario_cod;
	}

	public void setFec_transaccion(Timestamp pFec_transaccion) {
		this.fec_transaccion = pFec_transaccion;
	}

	public void setTerminal(String pTerminal) {
		this.terminal = pTerminal;
	}

	public void setTransaccion(String pTransaccion) {
		this.transaccion = pTransaccion;
	}

	public void setCreacion_cli(String pCreacion_cli) {
		this.creacion_cli = pCreacion_cli;
	}

	public void setActualizacion_cli(String pActualizacion_cli) {
		this.actualizacion_cli = pActualizacion_cli;
	}

	public void setConstancia_consep(String pConstancia_consep) {
		this.constancia_consep = pConstancia_consep;
	}
}
