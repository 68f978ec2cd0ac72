package com.fp.armas.rules.save.solicitudimportacion;

import com.fp.armas.rules.exception.ControlArmasException;
import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmSolicitudTramite;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.EntityManager;
import javax.persistence.Query;

public class CompletarDesaduanizacion extends TransactionRule {

	private static final long serialVersionUID = 1L;
	
	private static final String JPQL_ARMASDELTRAMITESINLOTE = "FROM TarmArmas ARM" +
			" WHERE ARM.pk IN (select SA.pk.carma from TarmSolicitudArmas SA WHERE SA.pk.csolicitud = :csolicitud)" +
			" AND ARM.lote IS NULL";
	
	private static final String JPQL_TRAMITEACTUAL = "FROM TarmSolicitudTramite t WHERE t.pk.csolicitud = :noSolicitud";
	
	private static final String JPQL_LOTEDUPLICADO = "FROM TarmArmas ARM" + 
			" WHERE ARM.pk IN (select SA.pk.carma from TarmSolicitudArmas SA WHERE SA.pk.csolicitud = :csolicitud)" +
			" AND ARM.lote = :lote AND ARM.pk <> :carma";

	@Override
	public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
		Boolean requiereDesgloce = (Boolean)pSaveRequest.get("REQUIEREDESGLOCE");
		
		// This step runs only when REQUIEREDESGLOCE is false. When it is true, the request is
		// returned untouched. The value must be present, because unboxing a null Boolean throws.
		if(!requiereDesgloce){
			//doy por hecho que todas las armas realizaron el proceso de desaduanización y el proceso de ingreso por
			//lo tanto actualizo todas las armas
			System.out.println("*****COMPLETAR LA DESADUANIZACION*****");
			EntityManager em = PersistenceHelper.getEntityManager();
			
			List<Object> armasLst = pSaveRequest.getSaveBeanModifiedRecords("DESADUANIZACION");		
			String noSolicitud = pSaveRequest.get("noSolicitud").toString();
			
			TarmSolicitudTramite solicitudTramiteObj = consultaTramiteActual(em, noSolicitud);
			
			Boolean validaDuplicados = Boolean.FALSE;
			// Every lot is checked before any arma is merged. One duplicate aborts the whole batch
			// with nothing merged. The check compares against lots already stored for the other
			// armas of this solicitud and against the lots given earlier in this batch.
			Set<String> lotesAsignados = new HashSet<String>();
			for( Object armaTmp : armasLst){
				TarmArmas arma = (TarmArmas) armaTmp;
				TarmArmas armaDuplicada = consultaLoteDuplicado(em, noSolicitud, arma.getPk(), arma.getLote());
				
				if(armaDuplicada != null || (arma.getLote() != null && !lotesAsignados.add(arma.getLote()))){
					throw new ControlArmasException("ARM-0001", "EL LOTE {0} SE ENCUENTRA DUPLICADO.", arma.getLote());
				}
			}
			
			for( Object armaTmp : armasLst){
				TarmArmas arma = (TarmArmas) armaTmp;
				em.merge(arma);
			}
			
			// The merges are flushed so that the pending-lot query below sees the lots just
			// assigned.
			em.flush();
			
			// The tramite is set to FIN only when no arma linked to the solicitud still has a null
			// lote. If no tramite row exists, nothing changes.
			if(solicitudTramiteObj != null && !existeArmasConLotePendienteIngreso(em, solicitudTramiteObj.getPk().getCsolicitud())){
				//si ya se ingresaron todas las armas entonces ya no hay trabajo pendiente en los tramites.
				solicitudTramiteObj.setEstadotramite("FIN");
				em.merge(solicitudTramiteObj);
				
				em.flush();
			}
		}
		return pSaveRequest;
	}

	@Override
	public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
		return pSaveRequest;
	}

	/**
	 * Returns TRUE when at least one arma of the solicitud has no lote yet.
	 */
	public Boolean existeArmasConLotePendienteIngreso(EntityManager pEntityManager, String csolicitud){
		Boolean resultado = Boolean.FALSE;
		
		Query qry = pEntityManager.createQuery(JPQL_ARMASDELTRAMITESINLOTE);
		qry.setParameter("csolicitud", csolicitud);
	
		List<TarmArmas> armasPendientesLst = qry.getResultList();
		
		if(armasPendientesLst != null && !armasPendientesLst.isEmpty()){
			resultado = Boolean.TRUE;
		}
		
		return resultado; 
	}

	/**
	 * The query has no ORDER BY, so if several rows match, which one comes first is not fixed.
	 * Returns null when there are none.
	 */
	public TarmSolicitudTramite consultaTramiteActual(EntityManager pEntityManager, String noSolicitud) {
		Query qry = pEntityManager.createQuery(JPQL_TRAMITEACTUAL);
		qry.setParameter("noSolicitud", noSolicitud);
			
		List<TarmSolicitudTramite> solicitudTramiteLst = qry.getResultList();
		
		if(solicitudTramiteLst != null && !solicitudTramiteLst.isEmpty()){
			return solicitudTramiteLst.get(0);
		}
		
		return null;
	}

	/**
	 * Returns the first arma of the solicitud, other than carma, whose stored lote equals the given
	 * one, or null.
	 */
	public TarmArmas consultaLoteDuplicado(EntityManager pEntityManager, String csolicitud, String carma, String lote){
		Query qry = pEntityManager.createQuery(JPQL_LOTEDUPLICADO);
		qry.setParameter("csolicitud", csolicitud);
		qry.setParameter("lote", lote);
		qry.setParameter("carma", carma);
	
		List<TarmArmas> armasConLoteDuplicadoLst = qry.getResultList();
		if(armasConLoteDuplicadoLst != null && !armasConLoteDuplicadoLst.isEmpty()){
			return armasConLoteDuplicadoLst.get(0);
		}
		
		return null;
	}
}
