/*
 * Saves an import or production registration in one pass over the request: the registro gets its
 * key first when new, then a new carga is stored and flushed, then each arma is either copied and
 * persisted or merged. For each new arma it also appends a running-total row for the person and a
 * carga detalle row linking the arma to the carga. Removed armas lose their carga detalle rows
 * before the arma itself is removed. All steps share the EntityManager from PersistenceHelper, and
 * every new key comes from a named Sequence.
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
import java.util.Date;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;

/*Usa el mismo mecanismo de ingreso de registro de produccion
 * con la diferencia que el estado es IMPO en vez de REG*/
public class ImportacionProduccion extends TransactionRule {

	private static final long serialVersionUID = 1L;
	
	private static final String JPQL_TIPOARMAEXPLOSIVO = "from TarmTipoArmaExplosivo tae where tae.pk = :pk";
	private static final String JPQL_DIRECCION_PRINCIPAL="from TcustPersonAddress o WHERE o.pk.personcode=:personcode AND o.pk.dateto=:dateto AND o.principal=:principal";
	private static final String JPQL_ULTIMO_TOTAL_PERSONA = "from TarmTotalPersona o where o.personcodigo=:personcode AND o.clase=:clase AND o.tipoarmaexplosivo=:tipoarmaexplosivo AND o.unidadmedidapeso=:unidadmedidapeso AND o.fecha = (Select max(tp.fecha) from TarmTotalPersona tp where tp.personcodigo=:personcode AND tp.clase=:clase AND tp.tipoarmaexplosivo=:tipoarmaexplosivo AND tp.unidadmedidapeso=:unidadmedidapeso)";


	@SuppressWarnings("unchecked")
	@Override
	public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {

		try{
			System.out.println("INGRESA A INGRESO DE REGISTRO DE PRODUCCION O IMPORTACION");

			// Both lists are cast to ArrayList, so the request must hold that type; a null list
			// fails when its loop starts.
			List<TarmArmas> listaArmas =(ArrayList<TarmArmas>) pSaveRequest.get("LISTAARMAS");
			List<TarmArmas> listaArmasEliminadas =(ArrayList<TarmArmas>) pSaveRequest.get("LISTAARMASELIMINADAS");
			String tipoRegistro= pSaveRequest.get("TIPOREGISTRO").toString();
			TarmRegistroArmas registroArmas= (TarmRegistroArmas) pSaveRequest.get("REGISTRO");
			String personCode= pSaveRequest.get("PERSONCODE").toString();
			Boolean esNuevaImportacion= (Boolean) pSaveRequest.get("ESNUEVAIMPORTACION");
			//TOBTENER ENITRY MANAGER//
			EntityManager pEntityManager=PersistenceHelper.getEntityManager();
			//REGISTRO DE IMPORTACION//
			if(registroArmas.isnew){
				// The registro key must exist before the carga and the armas are built, because
				// both copy registroArmas.getPk().
				generarRegistroArmas(pEntityManager, registroArmas, tipoRegistro);
			}

			System.out.println("tipoRegistro"+tipoRegistro);
			System.out.println("cantidad armas"+listaArmas.size());
			System.out.println("registroArmas"+registroArmas.getPk());



			/*GUARDAR CARGA*/
			TarmCarga carga= (TarmCarga) pSaveRequest.get("TARMCARGA");
			// Only a new carga is filled in and stored; an existing one is used as sent, with its
			// own pk. A tipoRegistro other than PRO or IMP leaves tipocarga as the request set it.
			if(carga.isnew){
				if(tipoRegistro.equals("PRO"))
					carga.setTipocarga("PRO");
				else if(tipoRegistro.equals("IMP"))
					carga.setTipocarga("IMP");
				carga.setAucp(registroArmas.getSolicitudnum());
				carga.setEsdesaduanizado("N");
				carga.setFecha(new Timestamp(new Date().getTime()) );
				carga.setPersoncode(Integer.valueOf(personCode));
				carga.setCregistro(registroArmas.getPk());
				// The key comes from the CARGA sequence, and the flush writes the carga before any
				// detalle row that stores its key.
				carga.setPk(getCodigoCarga());
				pEntityManager.persist(carga);
				pEntityManager.flush();
			}
			/*FIN GUARDAR CARGA*/

			TcustPersonAddress direccionPrincipal = obtenerDireccionPrincipal(Integer.valueOf(personCode));
			// One date is taken here, so every arma created by this request gets the same
			// fecharegistro.
			java.sql.Date fechaRegistro = new java.sql.Date(new Date().getTime());
			/**GENERAR LAS ARMAS DEL REGISTRO*/
			for(TarmArmas armasObj:listaArmas){
				// The tipo is looked up for every arma, but it is only read for new ones; a new
				// arma whose tipo is not found fails when its unit catalog is read.
				TarmTipoArmaExplosivo tipoArmaExplosivoObj= findTipoArmaExpByCTipoArmaExp(pEntityManager, armasObj.getCtipoarmaexplosivo());
				if(armasObj.isnew){
					// From here on armasObj is the persisted copy returned by generarArma, so the
					// isnew checks below read that copy's flag, not the request object's.
					armasObj=generarArma(pEntityManager, registroArmas, armasObj,direccionPrincipal,tipoRegistro,armasObj.getCantidad(),fechaRegistro);
				}else{
					// The merge result is not kept, so armasObj stays the request instance.
					pEntityManager.merge(armasObj);
				}

				//ACTUALIZAR TARMTOTALPERSONA tarmtotalpersona
				System.out.println("1.tipoRegistro:"+tipoRegistro);
				System.out.println("2. armasObj.isnew:"+armasObj.isnew);
				// For PRO as for IMP, only new armas add to the person's totals: a stored arma
				// was counted when it was new.
				if( armasObj.isnew ){
					System.out.println("3.actualizarTotalPersona");

					BigDecimal cantidadPeso = BigDecimal.ZERO;
					TgeneCatalogDetailKey pkUnidades = new TgeneCatalogDetailKey();
					pkUnidades.setCatalog(tipoArmaExplosivoObj.getUnidadmedidapeso());
					pkUnidades.setCatalogcode(tipoArmaExplosivoObj.getUnidadmedidapesocodigo());
					TgeneCatalogDetail unidadesCatalog = TgeneCatalogDetail.find(pEntityManager, pkUnidades);
					// The movement is a count when the unit catalog's legal code is CANTIDAD, else
					// the weight: cantidad 5 with a CANTIDAD unit adds 5, while a weight unit adds
					// getPeso(), say 12.5. A missing catalog entry also falls back to the weight.
					if( unidadesCatalog!=null && unidadesCatalog.getLegalcode().equals("CANTIDAD") ){
						cantidadPeso = new BigDecimal(armasObj.getCantidad());
					}
					else{
						cantidadPeso = armasObj.getPeso();
					}
					actualizarTotalPersona(pEntityManager, tipoArmaExplosivoObj, personCode, cantidadPeso);
				}

				if(armasObj.isnew){
					TarmCargaDetalle cargaDetalle = new TarmCargaDetalle();
					// The detalle gets its own key from the CARGADETALLE sequence and joins the
					// new arma's key to the carga's key.
					cargaDetalle.setPk(getCodigoCargaDetalle());
					cargaDetalle.setCarma(armasObj.getPk());
					cargaDetalle.setCcarga(carga.getPk());
					pEntityManager.persist(cargaDetalle);
				}
			}
			//FIN GENERACION DE ARMAS DEL REGISTRO//
			for(TarmArmas armasObj:listaArmasEliminadas){
				/**ELIMINAR EL REGISTRO DE LA CARGA DETALLE*/
				Query q=pEntityManager.createQuery("delete from TarmCargaDetalle where ccarga= :ccarga and carma= :carma");
				// The bulk delete removes every detalle row for this carga and arma pair, and runs
				// before the arma is removed.
				q.setParameter("ccarga", carga.getPk());
				q.setParameter("carma",armasObj.getPk());
				q.executeUpdate();
				/**ELIMINAR EL ARMA*/
				TarmArmas armaAEliminarse= TarmArmas.find( pEntityManager, armasObj.getPk());
				// An arma absent from the database gives null here, which remove rejects with an
				// exception.
				pEntityManager.remove(armaAEliminarse);
			}


			return pSaveRequest;
		}catch(Exception e){
			// The exception is rethrown as is, so the caller sees the original type and message.
			throw e;
		}
	}

	/**
	 * Sequence or persist errors are printed and rethrown, so no carga or arma is stored without it.
	 */
	public void generarRegistroArmas(EntityManager pEntityManager,TarmRegistroArmas registroArmas, String tipoRegistro) throws Exception{
		try{
			Sequence sequence = new Sequence();
			String cRegistro= sequence.getNextValue("CREGISTRO").toString();
			// The sequence value is parsed as a long; a non-numeric value throws
			// NumberFormatException before anything is persisted.
			registroArmas.setPk(Long.parseLong(cRegistro));
			pEntityManager.persist(registroArmas);
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Builds a copy of the request arma. Estado is IMPO for IMP and REG for PRO. Pk and codigoarma
	 * share one CARMA sequence value. Location fields are copied only when a main address exists.
	 * Any exception is printed and rethrown.
	 */
	public TarmArmas generarArma(EntityManager pEntityManager, TarmRegistroArmas registroArmas,  TarmArmas armaParam, TcustPersonAddress direccionPrincipal,
			String tipoRegistro, Integer cantidad, java.sql.Date fechaRegistro) throws Exception{
		try{
			// Only the copy is persisted; the request arma keeps its own pk and state.
			TarmArmas arma =(TarmArmas) armaParam.cloneMe();
			if( tipoRegistro.equals("IMP") )
				arma.setEstado("IMPO");
			else if( tipoRegistro.equals("PRO") )
				arma.setEstado("REG");

			arma.setCregistro(registroArmas.getPk());
			arma.setCantidad(cantidad);
			String carma = getCodigoArmas();
			arma.setPk(carma);
			arma.setCodigoarma(carma);

			if( direccionPrincipal!=null ){
				arma.setCountrycode(direccionPrincipal.getCountrycode());
				arma.setProvincecode(direccionPrincipal.getProvincecode());
				arma.setCantoncode(direccionPrincipal.getCantoncode());
				arma.setParroquiacode(direccionPrincipal.getParroquiacode());
				//city code data
				arma.setCitycode(direccionPrincipal.getCitycode());
				//fin datos de la localizacion de la direccion
				//dirección de donde se ubicará el arma
				arma.setDireccion(direccionPrincipal.getAddress());
			}
			// Fixed catalog names are set for the color and quantity unit codes, whatever the
			// request held.
			arma.setColorcodigo("COLOR");
			arma.setUnidadmedidacantidadcodigo("UNIDADMEDIDA");
			arma.setFecharegistro(fechaRegistro);
			// The arma's country of origin is taken from the registro, not from the request arma.
			arma.setCpaisorigen(registroArmas.getPaisorigen());
			pEntityManager.persist(arma);
			return arma;
		}catch(Exception e){
			e.printStackTrace();
			throw e;
		}
	}

	//FIN RUTINA DE GENERACION DE ARMAS//
	@Override
	public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
		return pSaveRequest;
	}

	/**
	 * Returns the first match or null; that first row is read from a second run of the same query.
	 */
	public static TarmTipoArmaExplosivo findTipoArmaExpByCTipoArmaExp(EntityManager pEntityManager,String pk) throws Exception {
		Query qry= pEntityManager.createQuery(JPQL_TIPOARMAEXPLOSIVO);
		qry.setParameter("pk", pk);
		List<TarmTipoArmaExplosivo> resultList = qry.getResultList();
		if (resultList == null || resultList.size() <= 0) {
			return null;
		}
		return (TarmTipoArmaExplosivo)qry.getResultList().get(0);
	}

	public void actualizarTotalPersona(EntityManager pEntityManager,TarmTipoArmaExplosivo tipoArmaExplosivo, String personcode, BigDecimal cantidadPeso) throws Exception{
		// The subquery picks the latest fecha for the same person, clase, tipo and unit; if
		// several rows share that fecha, the first one returned is used as the previous balance.
		Query qry= pEntityManager.createQuery(JPQL_ULTIMO_TOTAL_PERSONA);
		qry.setParameter("personcode", Integer.valueOf(personcode));
		qry.setParameter("clase", tipoArmaExplosivo.getClase());
		qry.setParameter("tipoarmaexplosivo", tipoArmaExplosivo.getTipoarmaexplosivo());
		qry.setParameter("unidadmedidapeso", tipoArmaExplosivo.getUnidadmedidapeso());
		List<TarmTotalPersona> resultList = (List<TarmTotalPersona>) qry.getResultList();
		// The key is drawn before the branch, so both the first row and any later row use one
		// CTOTAL value.
		String cTotalPersona = getCodigoTotalPersona();

		// Rows are only appended, never updated: a previous total of 10 with a movement of 3 gives
		// saldoanterior 10, cantidadmovimiento 3 and total 13, with a newer fecha so the next call
		// reads this row.
		if( resultList!=null && resultList.size()>0){
			//insertar un nuevo registro que tenga una fecha posterior a la ultima fecha registrada que corresponda a las condiciones de la consulta
			TarmTotalPersona totalPersonaAnterior = resultList.get(0);
			TarmTotalPersona totalPersona = new TarmTotalPersona();
			totalPersona.setClase(tipoArmaExplosivo.getClase());
			totalPersona.setClasecodigo("CLASE");
			totalPersona.setTipoarmaexplosivo(tipoArmaExplosivo.getTipoarmaexplosivo());
			totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
			totalPersona.setUnidadmedidapeso(tipoArmaExplosivo.getUnidadmedidapeso());
			totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
			totalPersona.setPersoncodigo(Integer.valueOf(personcode));
			// A previous row with a null total fails on the add below.
			totalPersona.setSaldoanterior(totalPersonaAnterior.getTotal());
			totalPersona.setCantidadmovimiento(cantidadPeso);
			totalPersona.setTotal( totalPersonaAnterior.getTotal().add(cantidadPeso) );
			totalPersona.setFecha(new Timestamp(new Date().getTime()));
			totalPersona.setIngresoegreso("ING");
			totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
			totalPersona.setPk(cTotalPersona);

			pEntityManager.detach(totalPersona);
			pEntityManager.persist(totalPersona);

			System.out.println("Saldoanterior,"+totalPersona.getSaldoanterior()+",Cantidadmovimiento,"+totalPersona.getCantidadmovimiento()+",Total,"+totalPersona.getTotal()+",fecha,"+totalPersona.getFecha());
		}
		else{
			//insertar un regitro nuevo
			TarmTotalPersona totalPersona = new TarmTotalPersona();
			totalPersona.setClase(tipoArmaExplosivo.getClase());
			totalPersona.setClasecodigo("CLASE");
			totalPersona.setTipoarmaexplosivo(tipoArmaExplosivo.getTipoarmaexplosivo());
			totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
			totalPersona.setUnidadmedidapeso(tipoArmaExplosivo.getUnidadmedidapeso());
			totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
			totalPersona.setPersoncodigo(Integer.valueOf(personcode));
			// With no earlier row the balance starts at zero, so the total equals the movement,
			// e.g. 3 gives saldoanterior 0 and total 3.
			totalPersona.setSaldoanterior(BigDecimal.ZERO);
			totalPersona.setCantidadmovimiento(cantidadPeso);
			totalPersona.setTotal( cantidadPeso );
			totalPersona.setFecha(new Timestamp(new Date().getTime()));
			totalPersona.setIngresoegreso("ING");
			totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
			totalPersona.setPk(cTotalPersona);

			pEntityManager.persist(totalPersona);

			System.out.println("Saldoanterior,"+totalPersona.getSaldoanterior()+",Cantidadmovimiento,"+totalPersona.getCantidadmovimiento()+",Total,"+totalPersona.getTotal()+",fecha,"+totalPersona.getFecha());
		}

	}
	/* Obtiene la direccion principal vigente de la persona */
	@SuppressWarnings("unchecked")
	public TcustPersonAddress obtenerDireccionPrincipal(Integer personcode) throws Exception {
		TcustPersonAddress tcustPersonAddress = null;
		// The lookup takes its EntityManager from PersistenceHelper instead of receiving one as a
		// parameter.
		javax.persistence.Query query = PersistenceHelper.getEntityManager().createQuery(JPQL_DIRECCION_PRINCIPAL);

		query.setParameter("personcode", personcode);
		// Matching dateto to the default expiry timestamp keeps only the address version that is
		// still current.
		query.setParameter("dateto", FormatDates.getDefaultExpiryTimestamp());
		query.setParameter("principal", "Y");
		List<TcustPersonAddress> ltcustPersonAddresses = query.getResultList();
		if (ltcustPersonAddresses != null && !ltcustPersonAddresses.isEmpty()) {
			// If several current principal addresses exist, the first one returned is used; none
			// gives null, and the armas then get no location fields.
			tcustPersonAddress = ltcustPersonAddresses.iterator().next();
		}

		return tcustPersonAddress;
	}

	private String getCodigoArmas() throws Exception {
		Sequence sequence = new Sequence();
		// Each call creates a new Sequence and takes the next CARMA value, which generarArma uses
		// for both pk and codigoarma.
		return sequence.getNextValue("CARMA").toString();
	}

	private String getCodigoTotalPersona() throws Exception {
		Sequence sequence = new Sequence();
		// Each call draws a new CTOTAL value, even though a single total row uses it.
		return sequence.getNextValue("CTOTAL").toString();
	}

	private String getCodigoCarga() throws Exception {
		Sequence sequence = new Sequence();
		// A carga key is drawn only when the request carries a new carga.
		return sequence.getNextValue("CARGA").toString();
	}

	private String getCodigoCargaDetalle() throws Exception {
		Sequence sequence = new Sequence();
		// One CARGADETALLE value is drawn for each new arma.
		return sequence.getNextValue("CARGADETALLE").toString();
	}
}
