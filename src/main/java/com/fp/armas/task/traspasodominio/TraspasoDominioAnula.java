/*
 * Rejects a pending weapon ownership transfer. After checking that the request carries csolicitud,
 * it marks that weapon's PENDIENTE sale rows RECHAZADO and clears the weapon's sale state.
 * Registrations, movements and balances are not touched.
 */
package com.fp.armas.task.traspasodominio;

import com.fp.armas.rules.exception.ControlArmasException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.fun.TarmVentaArmaTem;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public class TraspasoDominioAnula extends TaskAction {

	@Override
	public void assignOwner(Object pParam) throws Exception {
		EntityManager em = PersistenceHelper.getEntityManager();
		System.out.println("Ingresa a traspaso dominio");
		
		// Obtenemos el parámetro ( Diccionario )
		@SuppressWarnings({ "rawtypes" })
		HashMap<String,Object> params = (HashMap) pParam;
		@SuppressWarnings({ "rawtypes" })
		Map<String,Object>  mrequest  =   (Map)   params.get("request");
		// Without csolicitud, grupo is set to null and BPM-0014 is thrown before anything is read.
		if (mrequest.get("csolicitud")==null) {
			params.put("grupo",null);
			throw new ControlArmasException("BPM-0014","SIN CODIGO","");
		}
        String csolicitud = mrequest.get("csolicitud").toString();
		
		
		TarmArmas arma = TarmArmas.find(em, csolicitud);
		List<TarmVentaArmaTem> listaventa = em
				.createQuery(
						"select p from TarmVentaArmaTem p "
								+ "where p.carma=:carma and p.estado=:estado")
				.setParameter("carma", arma.getPk())
				.setParameter("estado", "PENDIENTE").getResultList();

		for (TarmVentaArmaTem item : listaventa) {
			item.setEstado("RECHAZADO");
			em.merge(item);
		}
		arma.setEstadoventa(null);
		// The weapon is merged explicitly so the cleared sale state is stored together with the
		// rejected sale rows.
		em.merge(arma);

	}

}
