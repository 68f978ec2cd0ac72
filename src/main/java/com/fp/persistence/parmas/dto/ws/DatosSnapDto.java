/*
 * Gathers what the SNAP service returns about one person: contact data, a psychological-test value
 * and three lists, of procedures, guards and weapons (DatosArmaDto). The caller fills it field by
 * field through the setters.
 */
package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;
import java.util.List;

/**
 * A person's data as the SNAP service returns it: contact data, procedures, guards and weapons.
 */
public class DatosSnapDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String xPathLocation;
	/**
	 * An Integer, so an unset code stays null rather than 0.
	 */
	private Integer codigoPersona;
	private String razonSocial;
	private String direccion;
	private String email;
	private String telefonoFijo;
	private String telefonoCelular;
	private String testPsicologico;
	/**
	 * The lists are stored as handed over, not copied, and stay null until set.
	 */
	private List<TramiteDto> listaTramites;
	private List<InfoGuardiaDto> listaGuardias;
	private List<DatosArmaDto> listaDatosArma;

	/**
	 * The lower-case x keeps the JavaBeans property name equal to the field, xPathLocation;
	 * setXPathLocation would be read as a property named XPathLocation.
	 */
	public void setxPathLocation(String pXPathLocation) {
		this.xPathLocation = pXPathLocation;
	}

	public void setCodigoPersona(Integer pCodigoPersona) {
		this.codigoPersona = pCodigoPersona;
	}

	public void setRazonSocial(String pRazonSocial) {
		this.razonSocial = pRazonSocial;
	}

	public void setDireccion(String pDireccion) {
		this.direccion = pDireccion;
	}

	public void setEmail(String pEmail) {
		this.email = pEmail;
	}

	public void setTelefonoFijo(String pTelefonoFijo) {
		this.telefonoFijo = pTelefonoFijo;
	}

	public void setTelefonoCelular(String pTelefonoCelular) {
		this.telefonoCelular = pTelefonoCelular;
	}

	public void setTestPsicologico(String pTestPsicologico) {
		this.testPsicologico = pTestPsicologico;
	}

	public void setListaTramites(List<TramiteDto> pListaTramites) {
		this.listaTramites = pListaTramites;
	}

	public void setListaGuardias(List<InfoGuardiaDto> pListaGuardias) {
		this.listaGuardias = pListaGuardias;
	}

	public void setListaDatosArma(List<DatosArmaDto> pListaDatosArma) {
		this.listaDatosArma = pListaDatosArma;
	}
}
