package com.fp.armas.rules.query.webservices.util;

import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.parmas.dto.ws.ImagenDto;
import com.fp.persistence.parmas.dto.ws.PersonaDto;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pcustomer.people.TcustPeopleKey;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.gene.TgeneProvinceKey;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.image.TgeneFilesDetailKey;

import java.util.List;

import javax.persistence.EntityManager;

/**
 * Singleton helper of the web services that reads a person's current photo and main address.
 */
public class PersonaUtil {
	private static final PersonaUtil INSTANCIA = new PersonaUtil();

	/** The current main address of a person. */
	private static final String QUERY_DIRECCION_PRINCIPAL = "select a from TcustPersonAddress a "
			+ "where a.pk.personcode = :personcode and a.pk.dateto = :dateto and a.principal = :principal";

	private PersonaUtil() {
	}

	public static PersonaUtil getInstancia() {
		return INSTANCIA;
	}

	/**
	 * The person's current photo, or null when the person or the photo file is missing.
	 */
	public ImagenDto obtenerImagen(Integer pPersoncode) throws Exception {
		EntityManager em = PersistenceHelper.getEntityManager();
		TcustPeople people = TcustPeople.find(em, new TcustPeopleKey(pPersoncode, FormatDates.getDefaultExpiryTimestamp()));
		if (people == null || people.getPhotocode() == null) {
			return null;
		}
		TgeneFilesDetail file = TgeneFilesDetail.find(em,
				new TgeneFilesDetailKey(people.getPhotocode(), FormatDates.getDefaultExpiryTimestamp()));
		if (file == null) {
			return null;
		}
		return new ImagenDto(file.getName(), file.getExtension(), file.getContenttype(), file.getImage());
	}

	/**
	 * The place of the person's main address: its province name (the province code when no province
	 * row names it), or null when the person has no main address.
	 */
	public String obtenerLocacionPersona(Integer pPersoncode) throws Exception {
		TcustPersonAddress address = this.obtenerDireccionPrincipal(pPersoncode);
		return address == null ? null : this.obtenerProvincia(address);
	}

	/**
	 * The person with the province, canton, parish and address of the main address. The fields stay
	 * null when the person has no main address.
	 */
	public PersonaDto obtenerPersonaPorId(Integer pPersoncode, String pUsercode) throws Exception {
		PersonaDto persona = new PersonaDto();
		TcustPersonAddress address = this.obtenerDireccionPrincipal(pPersoncode);
		if (address != null) {
			persona.setProvincia(this.obtenerProvincia(address));
			persona.setCanton(address.getCantoncode());
			persona.setParroquia(address.getParroquiacode());
			persona.setDireccion(address.getAddress());
		}
		return persona;
	}

	/** The current main address of the person, or null. */
	@SuppressWarnings("unchecked")
	private TcustPersonAddress obtenerDireccionPrincipal(Integer pPersoncode) {
		List<TcustPersonAddress> addresses = PersistenceHelper.getEntityManager().createQuery(QUERY_DIRECCION_PRINCIPAL)
				.setParameter("personcode", pPersoncode).setParameter("dateto", FormatDates.getDefaultExpiryTimestamp())
				.setParameter("principal", "Y").getResultList();
		return addresses.isEmpty() ? null : addresses.get(0);
	}

	/** The name of the address's province, or its code when no province row names it. */
	private String obtenerProvincia(TcustPersonAddress pAddress) throws Exception {
		if (pAddress.getCountrycode() != null && pAddress.getProvincecode() != null) {
			TgeneProvince province = TgeneProvince.find(PersistenceHelper.getEntityManager(),
					new TgeneProvinceKey(pAddress.getCountrycode(), pAddress.getProvincecode()));
			if (province != null && province.getDescription() != null) {
				return province.getDescription();
			}
		}
		return pAddress.getProvincecode();
	}
}
