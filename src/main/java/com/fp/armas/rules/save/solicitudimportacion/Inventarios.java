/*
 * Records an inventory load of arms or explosives for one person inside a save transaction.
 * normalProcess reads the arms list, the removed arms, the registration type, the registration
 * record, the load header and the person code from the SaveRequest, and creates the registration
 * and the load if they are new. It then persists new arms, merges existing ones and ties each new
 * arm to the load by a detail row. For type "PRO", each new arm also appends a running-balance row
 * for its person, class, arm type and weight unit through actualizarTotalPersona. Removed arms
 * lose their detail row and then their own row; every new key comes from a named Sequence.
 */
package com.fp.armas.rules.save.solicitudimportacion;

import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.parmas.fun.TarmCarga;
import com.fp.persistence.parmas.fun.TarmCargaDetalle;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.fun.TarmTotalPersona;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetailKey;
import com.fp.sessionbeans.helper.Sequence;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/**
 * Regla Inventarios
 *
 */
public class Inventarios extends TransactionRule {
	private static final long	serialVersionUID					= 1L;

	/**
	 * Looks up one arm or explosive type by primary key, so at most one row matches; it supplies
	 * the class, type and weight unit used for balances.
	 */
	private final static String	JPQL_TIPOARMAEXPLOSIVO				= "from TarmTipoArmaExplosivo tae where tae.pk = :pk";
	/**
	 * Selects the person's address flagged principal "Y" whose dateto equals the default expiry
	 * timestamp passed in obtenerDireccionPrincipal.
	 */
	private final static String	JPQL_DIRECCION_PRINCIPAL			= "from TcustPersonAddress o WHERE o.pk.personcode=:personcode AND "
																			+ "o.pk.dateto=:dateto AND o.principal=:principal";
	/**
	 * Picks the balance row with the latest fecha for one person, class, arm type and weight unit;
	 * the subquery repeats the same filters so max(fecha) is taken within that group only, and
	 * rows sharing that fecha would all match.
	 */
	private final static String	JPQL_ULTIMO_TOTAL_PERSONA			= "from TarmTotalPersona o where o.personcodigo=:personcode AND o.clase=:clase AND o.tipoarmaexplosivo=:tipoarmaexplosivo "
																			+ "AND o.unidadmedidapeso=:unidadmedidapeso AND o.fecha = (Select max(tp.fecha) from TarmTotalPersona tp where "
																			+ "tp.personcodigo=:personcode AND tp.clase=:clase AND tp.tipoarmaexplosivo=:tipoarmaexplosivo AND tp.unidadmedidapeso=:unidadmedidapeso)";

	/**
	 * Efectua las operaciones sobre el PersistenceRequest, en la capa de Persistencia
	 * 
	 * @param pSaveRequest
	 *            PersistenceRequest
	 * @return PersistenceRequest
	 * @throws Exception
	 */
	public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
		try {
			System.out.println("INGRESA A INGRESO DE INVENTARIOS");
			// Every key must be present: a missing TIPOREGISTRO or PERSONCODE makes toString
			// throw, and PERSONCODE must parse as an Integer further down.
			List<TarmArmas> listaArmas = (ArrayList<TarmArmas>) pSaveRequest.get("LISTAARMAS");
			List<TarmArmas> listaArmasEliminadas = (ArrayList<TarmArmas>) pSaveRequest.get("LISTAARMASELIMINADAS");
			String tipoRegistro = pSaveRequest.get("TIPOREGISTRO").toString();
			TarmRegistroArmas registroArmas = (TarmRegistroArmas) pSaveRequest.get("REGISTRO");
			String personCode = pSaveRequest.get("PERSONCODE").toString();
			EntityManager pEntityManager = PersistenceHelper.getEntityManager();
			// The registration gets its key here, before the load and the arms are built, because
			// both copy registroArmas.getPk().
			if (registroArmas.isnew) {
				generarRegistroArmas(pEntityManager, registroArmas, tipoRegistro);
			}
			System.out.println("tipoRegistro" + tipoRegistro);
			System.out.println("cantidad armas" + listaArmas.size());
			System.out.println("registroArmas" + registroArmas.getPk());
			TarmCarga carga = (TarmCarga) pSaveRequest.get("TARMCARGA");
			// A new load header is filled in and flushed at once, so its insert is issued before
			// the detail rows that carry its key through setCcarga are persisted.
			if (carga.isnew) {
				carga.setTipocarga("INV");
				carga.setAucp(registroArmas.getSolicitudnum());
				carga.setEsdesaduanizado("N");
				carga.setFecha(new Timestamp(new java.util.Date().getTime()));
				carga.setPersoncode(Integer.valueOf(personCode));
				carga.setCregistro(registroArmas.getPk());
				carga.setPk(this.getCodigoCarga());
				pEntityManager.persist(carga);
				pEntityManager.flush();
			}

			// Looked up once per request and reused for every new arm; it may be null, and then
			// generarArma leaves the location fields as copied.
			TcustPersonAddress direccionPrincipal = obtenerDireccionPrincipal(Integer.valueOf(personCode));
			// One date is shared by all arms saved in this request, so they carry the same
			// fecharegistro.
			java.sql.Date fechaRegistro = new java.sql.Date(new java.util.Date().getTime());
			Iterator it = listaArmas.iterator();
			while (it.hasNext()) {
				TarmArmas armasObj = (TarmArmas) it.next();
				// Looked up before branching because the "PRO" balance step reads its weight unit,
				// class and type.
				TarmTipoArmaExplosivo tipoArmaExplosivoObj = findTipoArmaExpByCTipoArmaExp(pEntityManager,
						armasObj.getCtipoarmaexplosivo());
				// generarArma persists a copy, so armasObj is replaced by that copy and later
				// steps use its generated key; existing arms are merged with whatever changes they
				// carry.
				if (armasObj.isnew) {
					armasObj = this.generarArma(pEntityManager, registroArmas, armasObj, direccionPrincipal,
							tipoRegistro, armasObj.getCantidad(), fechaRegistro);
				} else {
					pEntityManager.merge(armasObj);
				}

				// Balances move only for "PRO" registrations; "IMP" and other types skip this
				// block.
				if (tipoRegistro.equals("PRO") && armasObj.isnew) {
					// Ini Actualizar Total Persona
					BigDecimal cantidadPeso = BigDecimal.ZERO;

					TgeneCatalogDetailKey unidadPK = new TgeneCatalogDetailKey();
					unidadPK.setCatalog(tipoArmaExplosivoObj.getUnidadmedidapeso());
					unidadPK.setCatalogcode(tipoArmaExplosivoObj.getUnidadmedidapesocodigo());
					// The weight unit is resolved as a catalog detail keyed by the catalog and
					// code stored on the arm type.
					TgeneCatalogDetail unidadesCatalog = TgeneCatalogDetail.find(pEntityManager, unidadPK);

					if (unidadesCatalog != null) {
						// A unit whose legal code is "CANTIDAD" counts units instead of weight: an
						// arm with cantidad 5 adds 5, while any other unit, or a missing catalog
						// entry, adds getPeso(), for example 2.5.
						if (unidadesCatalog.getLegalcode().equals("CANTIDAD")) {
							cantidadPeso = new BigDecimal(armasObj.getCantidad().intValue());
						} else {
							cantidadPeso = armasObj.getPeso();
						}
					} else {
						cantidadPeso = armasObj.getPeso();
					}
					this.actualizarTotalPersona(pEntityManager, tipoArmaExplosivoObj, personCode, cantidadPeso);
					// Fin Actualizar Total Persona
				}
				
				// Only new arms get a detail row linking the arm key to the load key; merged arms
				// get none here.
				if(armasObj.isnew){
					TarmCargaDetalle cargaDetalle = new TarmCargaDetalle();
					cargaDetalle.setPk(this.getCodigoCargaDetalle());
					cargaDetalle.setCarma(armasObj.getPk());
					cargaDetalle.setCcarga(carga.getPk());
					pEntityManager.persist(cargaDetalle);
				}
			}
			
			//Ini Eliminados
			Iterator itEliminados = listaArmasEliminadas.iterator();
			while (itEliminados.hasNext()){
				TarmArmas armasObj = (TarmArmas) itEliminados.next();
				
				// The detail row is deleted first and is scoped to this load by ccarga, so no link
				// from this load to the arm remains once the arm is removed.
				Query q = pEntityManager.createQuery("delete from TarmCargaDetalle where ccarga= :ccarga and carma= :carma");
				q.setParameter("ccarga", carga.getPk());
				q.setParameter("carma", armasObj.getPk());
				q.executeUpdate();
				
				// The arm is re-read through the EntityManager because JPA remove needs a managed
				// instance, not the one carried in the request.
				TarmArmas armaAEliminarse = TarmArmas.find(pEntityManager, armasObj.getPk());
				pEntityManager.remove(armaAEliminarse);
			}
			//Fin Eliminados
			
		} catch (Exception e) {
			// Rethrown unchanged so the enclosing transaction sees the failure.
			throw e;
		}
		return pSaveRequest;
	}

	/**
	 *
	 * @param pEntityManager
	 * @param registroArmas
	 * @param tipoRegistro
	 */
	public void generarRegistroArmas(EntityManager pEntityManager, TarmRegistroArmas registroArmas, String tipoRegistro) throws Exception {
		try {
			Sequence sequence = new Sequence();
			// The registration key is the next "CREGISTRO" sequence value, parsed from its string
			// form into a long, and the registration type is set to "CARINV".
			String cRegistro = sequence.getNextValue("CREGISTRO").toString();
			registroArmas.setPk(Long.parseLong(cRegistro));
			registroArmas.setTiporegistro("CARINV");
			pEntityManager.persist(registroArmas);
		} catch (Exception e) {
			
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 *
	 * @param pEntityManager
	 * @param registroArmas
	 * @param armaParam
	 * @param direccionPrincipal
	 * @param tipoRegistro
	 * @return
	 */
	public TarmArmas generarArma(EntityManager pEntityManager, TarmRegistroArmas registroArmas, TarmArmas armaParam, TcustPersonAddress direccionPrincipal,
			String tipoRegistro, Integer cantidad, java.sql.Date fechaRegistro) throws Exception {
		try {
			// Works on a copy of the incoming arm; the caller continues with the returned copy,
			// not with armaParam.
			TarmArmas arma = (TarmArmas) armaParam.cloneMe();
			// "IMP" marks the arm "IMPO" and "PRO" marks it "REG"; any other type keeps the estado
			// that was copied.
			if (tipoRegistro.equals("IMP")) {
				arma.setEstado("IMPO");
			} else if (tipoRegistro.equals("PRO")) { 
				arma.setEstado("REG");
			}
			arma.setCregistro(registroArmas.getPk());
			arma.setCantidad(cantidad);

			// The same "CARMA" sequence value serves as both primary key and codigoarma.
			String carma = this.getCodigoArmas();
			arma.setPk(carma);
			arma.setCodigoarma(carma);
			// Country, province, canton, parish, city and street are filled in only when a
			// principal address was found.
			if (direccionPrincipal != null) {
				arma.setCountrycode(direccionPrincipal.getCountrycode());
				arma.setProvincecode(direccionPrincipal.getProvincecode());
				arma.setCantoncode(direccionPrincipal.getCantoncode());
				arma.setParroquiacode(direccionPrincipal.getParroquiacode());
				arma.setCitycode(direccionPrincipal.getCitycode());
				arma.setDireccion(direccionPrincipal.getAddress());
			}
			// Fixed catalog identifiers for the color and quantity-unit fields, the same pattern
			// used for the codigo fields in actualizarTotalPersona.
			arma.setColorcodigo("COLOR");
			arma.setUnidadmedidacantidadcodigo("UNIDADMEDIDA");
			arma.setFecharegistro(fechaRegistro);
			// The origin country comes from the registration, so every arm in one registration
			// shares it.
			arma.setCpaisorigen(registroArmas.getPaisorigen());
			pEntityManager.persist(arma);
			return arma;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Reversa operaciones ejecutadas sobre el PersistenceRequest
	 * 
	 * @param pSaveRequest SaveRequest
	 * @return SaveRequest
	 * @throws Exception
	 */
	public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
		// Nothing is undone here; the request is returned as received.
		return pSaveRequest;
	}


	/**
	 * Obtiene un registro de la tabla TARM_TIPO_ARMA_EXPLOSIVO
	 *
	 * @param pk : Nro de Secuencia
	 * @return
	 * @throws Exception
	 */
	public static TarmTipoArmaExplosivo findTipoArmaExpByCTipoArmaExp(EntityManager pEntityManager, String pk) throws Exception {
		Query qry = pEntityManager.createQuery(JPQL_TIPOARMAEXPLOSIVO);
		qry.setParameter("pk", pk);
			List<TarmTipoArmaExplosivo> resultList = qry.getResultList();
		// Returns the first match, or null when the key matches no type.
		if (resultList != null && resultList.size() > 0) {
			return (TarmTipoArmaExplosivo) qry.getResultList().get(0);
		} else {
			return null ;
		}
	}

	/**
	 *
	 * @param pEntityManager
	 * @param tipoArmaExplosivo
	 * @param personcode
	 * @param cantidadPeso
	 * @throws Exception
	 */
	public void actualizarTotalPersona(EntityManager pEntityManager, TarmTipoArmaExplosivo tipoArmaExplosivo, String personcode, BigDecimal cantidadPeso)
			throws Exception {
		Query qry = pEntityManager.createQuery(JPQL_ULTIMO_TOTAL_PERSONA);
		qry.setParameter("personcode", Integer.valueOf(personcode));
		qry.setParameter("clase", tipoArmaExplosivo.getClase());
		qry.setParameter("tipoarmaexplosivo", tipoArmaExplosivo.getTipoarmaexplosivo());
		qry.setParameter("unidadmedidapeso", tipoArmaExplosivo.getUnidadmedidapeso());
		List<TarmTotalPersona> resultList = qry.getResultList();
		TarmTotalPersona totalPersonaAnterior = null;
		
		// The key is drawn before the branch so that either path stores a fresh "CTOTAL" value.
		String cTotalPersona  = getCodigoTotalPersona();
		// With a previous row, the new row chains from it: a previous total of 10 and a
		// cantidadPeso of 3 give saldoanterior 10 and total 13. Rows are only ever added here, so
		// the row with the latest fecha holds the current balance.
		if (resultList != null && resultList.size() > 0) {
			totalPersonaAnterior = resultList.get(0);
			TarmTotalPersona totalPersona = new TarmTotalPersona();
			totalPersona.setClase(tipoArmaExplosivo.getClase());
			totalPersona.setClasecodigo("CLASE");
			totalPersona.setTipoarmaexplosivo(tipoArmaExplosivo.getTipoarmaexplosivo());
			totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
			totalPersona.setUnidadmedidapeso(tipoArmaExplosivo.getUnidadmedidapeso());
			totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
			totalPersona.setPersoncodigo(Integer.valueOf(personcode));
			totalPersona.setSaldoanterior(totalPersonaAnterior.getTotal());
			totalPersona.setCantidadmovimiento(cantidadPeso);
			totalPersona.setTotal(totalPersonaAnterior.getTotal().add(cantidadPeso));
			totalPersona.setFecha(new java.sql.Timestamp(new java.util.Date().getTime()));
			totalPersona.setIngresoegreso("ING");
			totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
			totalPersona.setPk(cTotalPersona);
			pEntityManager.detach(totalPersona);
			pEntityManager.persist(totalPersona);
			System.out.println("Saldoanterior," + totalPersona.getSaldoanterior() + ",Cantidadmovimiento," + totalPersona.getCantidadmovimiento() + ",Total,"
					+ totalPersona.getTotal() + ",fecha," + totalPersona.getFecha());
		} else {
			// First movement for this group: saldoanterior is zero and the total equals the
			// movement, so a movement of 3 gives a total of 3.
			TarmTotalPersona totalPersona = new TarmTotalPersona();
			totalPersona.setClase(tipoArmaExplosivo.getClase());
			totalPersona.setClasecodigo("CLASE");
			totalPersona.setTipoarmaexplosivo(tipoArmaExplosivo.getTipoarmaexplosivo());
			totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
			totalPersona.setUnidadmedidapeso(tipoArmaExplosivo.getUnidadmedidapeso());
			totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
			totalPersona.setPersoncodigo(Integer.valueOf(personcode));
			totalPersona.setSaldoanterior(BigDecimal.ZERO);
			totalPersona.setCantidadmovimiento(cantidadPeso);
			totalPersona.setTotal(cantidadPeso);
			totalPersona.setFecha(new java.sql.Timestamp(new java.util.Date().getTime()));
			totalPersona.setIngresoegreso("ING");
			totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
			totalPersona.setPk(cTotalPersona);
			pEntityManager.persist(totalPersona);
			System.out.println("Saldoanterior," + totalPersona.getSaldoanterior() + ",Cantidadmovimiento," + totalPersona.getCantidadmovimiento() + ",Total,"
					+ totalPersona.getTotal() + ",fecha," + totalPersona.getFecha());
		}
	}

	
	/**
	 *
	 * @param personcode
	 * @return
	 * @throws Exception
	 */
	public TcustPersonAddress obtenerDireccionPrincipal(Integer personcode) throws Exception {
		TcustPersonAddress tcustPersonAddress = null;
		Query query = PersistenceHelper.getEntityManager().createQuery(JPQL_DIRECCION_PRINCIPAL);
		query.setParameter("personcode", personcode);
		// Matching on the default expiry timestamp restricts the result to address rows whose
		// dateto carries that value.
		query.setParameter("dateto", FormatDates.getDefaultExpiryTimestamp());
		query.setParameter("principal", "Y");
		List<TcustPersonAddress> ltcustPersonAddresses = query.getResultList();
		if (ltcustPersonAddresses != null && !ltcustPersonAddresses.isEmpty()) {
			// If several principal addresses match, the first one the query returns is used; the
			// query sets no ordering, and null is returned when none match.
			tcustPersonAddress = ltcustPersonAddresses.iterator().next();
		}
		return tcustPersonAddress;
	}

	/**
	 *
	 * @return
	 * @throws Exception
	 */
	private String getCodigoArmas() throws Exception {
		// Each getCodigo helper draws the next value of its own named sequence and returns it as a
		// string for use as a key.
		Sequence sequence = new Sequence();
		return sequence.getNextValue("CARMA").toString();
	}
	
	/**
	 *
	 * @return
	 * @throws Exception
	 */
	private String getCodigoTotalPersona() throws Exception {
		Sequence sequence = new Sequence();
		return sequence.getNextValue("CTOTAL").toString();
	}
	
	/**
	 *
	 * @return
	 * @throws Exception
	 */
	private String getCodigoCarga() throws Exception {
		Sequence sequence = new Sequence();
		// Key for a new load header, drawn only when the header is new.
		return sequence.getNextValue("CARGA").toString();
	}
	
	/**
	 *
	 * @return
	 * @throws Exception
	 */
	private String getCodigoCargaDetalle() throws Exception{
		Sequence sequence = new Sequence();
		// One key is drawn per new arm, for the detail row that links it to the load.
		return sequence.getNextValue("CARGADETALLE").toString();
	}
}
