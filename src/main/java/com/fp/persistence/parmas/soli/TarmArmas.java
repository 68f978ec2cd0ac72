/*
 * Maps an arm or explosive lot in TARMARMAS, looked up by its String key through the static find.
 * It also carries valorAux and pesoAux, two request values that JPA neither saves nor loads, so a
 * row read back has 0 and null in them. Status, sale status, origin and location are stored as
 * plain codes.
 */
package com.fp.persistence.parmas.soli;

import com.fp.dto.hb.HibernateBean;

import java.math.BigDecimal;
import java.sql.Date;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * Arm or explosive lot held by a person under a registration (TARMARMAS); pk is the arm code (carma).
 */
@Entity
@Table(name = "TARMARMAS")
public class TarmArmas extends HibernateBean {
	private static final long serialVersionUID = 1L;

	/**
	 * The arm code itself, assigned by the caller; no generator is declared, so setPk must run
	 * before persisting.
	 */
	@Id
	private String pk;
	private Long cregistro;
	private String codigoarma;
	/**
	 * String code of the arm type, the key type that TarmTipoArmaExplosivo.find takes.
	 */
	private String ctipoarmaexplosivo;
	private String lote;
	private String marca;
	private String marcacodigo;
	private String modelo;
	private String tipofabricacion;
	/**
	 * Integer and nullable; unboxing a null cantidad into an int throws NullPointerException.
	 */
	private Integer cantidad;

	/** Quantity a movement takes from this row: a request value, not a column. */
	@Transient
	private int valorAux;

	/**
	 * Weight as BigDecimal for exact decimals; compare with compareTo, because equals also checks
	 * scale, so 1.5 and 1.50 differ under equals.
	 */
	private BigDecimal peso;

	/** Weight a movement takes from this row: a request value, not a column. */
	@Transient
	private BigDecimal pesoAux;

	/**
	 * setEstado changes only estado; this class has no setter for estadocodigo.
	 */
	private String estado;
	private String estadocodigo;
	/**
	 * Sale status, a field separate from estado with its own getter and setter.
	 */
	private String estadoventa;
	private String colorcodigo;
	private String unidadmedidacantidadcodigo;
	/**
	 * Origin country and the place codes below are independent strings, not relations, so nothing
	 * here checks that a canton belongs to its province.
	 */
	private String cpaisorigen;
	private String countrycode;
	private String provincecode;
	private String cantoncode;
	private String parroquiacode;
	private String citycode;
	private String direccion;
	/**
	 * java.sql.Date maps to SQL DATE, so only the day of registration is kept.
	 */
	private Date fecharegistro;

	/** The row of that key, or null when there is none. */
	public static TarmArmas find(EntityManager pEntityManager, String pPk) throws Exception {
		return pEntityManager.find(TarmArmas.class, pPk);
	}

	public String getPk() {
		return this.pk;
	}

	public void setPk(String pPk) {
		this.pk = pPk;
	}

	public Long getCregistro() {
		return this.cregistro;
	}

	public void setCregistro(Long pCregistro) {
		this.cregistro = pCregistro;
	}

	public void setCodigoarma(String pCodigoarma) {
		this.codigoarma = pCodigoarma;
	}

	public String getCtipoarmaexplosivo() {
		return this.ctipoarmaexplosivo;
	}

	public String getLote() {
		return this.lote;
	}

	public String getMarca() {
		return this.marca;
	}

	public String getMarcacodigo() {
		return this.marcacodigo;
	}

	public String getModelo() {
		return this.modelo;
	}

	public String getTipofabricacion() {
		return this.tipofabricacion;
	}

	public Integer getCantidad() {
		return this.cantidad;
	}

	public void setCantidad(Integer pCantidad) {
		this.cantidad = pCantidad;
	}

	/**
	 * Returns 0 on a loaded row, since javax.persistence.Transient keeps the field out of the
	 * database; Java serialization still carries it, as only the transient keyword would stop
	 * that.
	 */
	public int getValorAux() {
		return this.valorAux;
	}

	public BigDecimal getPeso() {
		return this.peso;
	}

	public void setPeso(BigDecimal pPeso) {
		this.peso = pPeso;
	}

	public BigDecimal getPesoAux() {
		return this.pesoAux;
	}

	public String getEstado() {
		return this.estado;
	}

	public void setEstado(String pEstado) {
		this.estado = pEstado;
	}

	public String getEstadocodigo() {
		return this.estadocodigo;
	}

	public String getEstadoventa() {
		return this.estadoventa;
	}

	public void setEstadoventa(String pEstadoventa) {
		this.estadoventa = pEstadoventa;
	}

	public void setColorcodigo(String pColorcodigo) {
		this.colorcodigo = pColorcodigo;
	}

	public void setUnidadmedidacantidadcodigo(String pUnidadmedidacantidadcodigo) {
		this.unidadmedidacantidadcodigo = pUnidadmedidacantidadcodigo;
	}

	public void setCpaisorigen(String pCpaisorigen) {
		this.cpaisorigen = pCpaisorigen;
	}

	public void setCountrycode(String pCountrycode) {
		this.countrycode = pCountrycode;
	}

	public void setProvincecode(String pProvincecode) {
		this.provincecode = pProvincecode;
	}

	public void setCantoncode(String pCantoncode) {
		this.cantoncode = pCantoncode;
	}

	public void setParroquiacode(String pParroquiacode) {
		this.parroquiacode = pParroquiacode;
	}

	public void setCitycode(String pCitycode) {
		this.citycode = pCitycode;
	}

	public void setDireccion(String pDireccion) {
		this.direccion = pDireccion;
	}

	public void setFecharegistro(Date pFecharegistro) {
		this.fecharegistro = pFecharegistro;
	}
}
