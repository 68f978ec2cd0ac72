/*
 * Completes a weapon ownership transfer for the weapon keyed by the request's csolicitud. It
 * approves that weapon's pending sale rows, creates a buyer registration and a sale movement, and
 * writes new balance rows: an egress for the seller and an ingress for the buyer. It then persists
 * two copies of the weapon, one marked sold and one registered to the buyer. The first pending
 * sale row supplies the buyer, invoice, registration number and justification. totalPersona
 * returns each person's latest balance, and the private helpers draw new keys from named
 * sequences.
 */
package com.fp.armas.task.traspasodominio;

import com.fp.armas.rules.exception.ControlArmasException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.fun.TarmMovimientoArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.fun.TarmTotalPersona;
import com.fp.persistence.parmas.fun.TarmVentaArmaTem;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.sessionbeans.helper.Sequence;
import com.fp.simple.action.TaskAction;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

public class TraspasoDominio extends TaskAction {

	@Override
	public void assignOwner(Object pParam) throws Exception {
		EntityManager em = PersistenceHelper.getEntityManager();
		System.out.println("Ingresa a traspaso dominio");
		
		// Obtenemos el parámetro ( Diccionario )
		@SuppressWarnings({ "rawtypes" })
		HashMap<String,Object> params = (HashMap) pParam;
		@SuppressWarnings({ "rawtypes" })
		Map<String,Object>  mrequest  =   (Map)   params.get("request");
		// A missing csolicitud clears grupo in the shared parameter map and aborts with BPM-0014
		// before any database work.
		if (mrequest.get("csolicitud")==null) {
			params.put("grupo",null);
			throw new ControlArmasException("BPM-0014","SIN CODIGO","");
		}
        String csolicitud = mrequest.get("csolicitud").toString();
		
		
		TarmArmas arma = TarmArmas.find(em, csolicitud);
		// Only rows still PENDIENTE for this weapon are read, so sale rows that were already
		// approved or rejected are left as they are.
		List<TarmVentaArmaTem> listaventa = em
				.createQuery(
						"select p from TarmVentaArmaTem p "
								+ "where p.carma=:carma and p.estado=:estado")
				.setParameter("carma", arma.getPk())
				.setParameter("estado", "PENDIENTE").getResultList();

		for (TarmVentaArmaTem item : listaventa) {
			item.setEstado("APROBADO");
			em.merge(item);
		}

		arma.setEstadoventa(null);

		TarmRegistroArmas registro = TarmRegistroArmas.find(em,
				arma.getCregistro());

		// At least one pending sale row must exist, because get(0) below throws
		// IndexOutOfBoundsException on an empty list.
		TarmRegistroArmas registroArmaComprador = new TarmRegistroArmas();
		registroArmaComprador.setPk(getCodigoRegistro());
		registroArmaComprador.setPersoncode(listaventa.get(0)
				.getPersoncodigo());
		registroArmaComprador.setTiporegistro("VENT");
		registroArmaComprador.setTiporegistrocodigo("TIPOREGISTRO");
		registroArmaComprador.setFcreacion(new Date(new java.util.Date()
		.getTime()));
		em.persist(registroArmaComprador);

		TarmMovimientoArmas tarmMovimientoArmas = new TarmMovimientoArmas();
		tarmMovimientoArmas.setPk(getCodigoMovimiento());
		tarmMovimientoArmas.setCarma(arma.getPk());
		tarmMovimientoArmas.setFactura(listaventa.get(0).getFactura());
		tarmMovimientoArmas
		.setNoregistro(listaventa.get(0).getNoregistra());
		tarmMovimientoArmas.setFecha(new Timestamp(new java.util.Date()
		.getTime()));
		tarmMovimientoArmas.setPersoncodecomprador(listaventa.get(0)
				.getPersoncodigo());
		// The seller is the owner of the registration the weapon currently points to, not a value
		// taken from the sale row.
		tarmMovimientoArmas.setPersoncodevendedor(registro.getPersoncode());
		tarmMovimientoArmas.setTipomovimientocodigo("TIPOMOVIMIENTO");
		tarmMovimientoArmas.setTipomovimiento("VENT");
		tarmMovimientoArmas.setJustificacion(listaventa.get(0)
				.getJustificacion());

		em.persist(tarmMovimientoArmas);
		// Flushing writes the movement before its key is copied into the balance rows and before
		// totalPersona runs its query.
		em.flush();
		// The seller's balance row is a copy of their latest total for this weapon's class, type
		// and unit, or a fresh row whose total is null.
		TarmTotalPersona totalPersonaVendedor = totalPersona(em,
				arma.getCtipoarmaexplosivo(),
				tarmMovimientoArmas.getPersoncodevendedor());

		totalPersonaVendedor.setCarma(arma.getPk());
		totalPersonaVendedor.setIngresoegreso("EGR");
		totalPersonaVendedor.setFecha(new Timestamp(new java.util.Date()
		.getTime()));
		totalPersonaVendedor.setCantidadmovimiento(new BigDecimal(arma
				.getCantidad().intValue()));

		// A seller with no prior total is treated as holding exactly this quantity, so the
		// subtraction below brings them to zero. For example, a previous total of 5 and a quantity
		// of 2 give saldoanterior 5 and a total of 3.
		if (totalPersonaVendedor.getTotal() == null)
			totalPersonaVendedor.setTotal(new BigDecimal(arma.getCantidad()
					.intValue()));

		totalPersonaVendedor.setCmovimiento(tarmMovimientoArmas.getPk());
		totalPersonaVendedor
		.setSaldoanterior(totalPersonaVendedor.getTotal());
		totalPersonaVendedor.setTotal(totalPersonaVendedor.getTotal()
				.subtract(totalPersonaVendedor.getCantidadmovimiento()));

		// A new CTOTAL key makes the merge insert a separate history row instead of updating the
		// earlier total.
		totalPersonaVendedor.setPk(getCtotal());
		em.merge(totalPersonaVendedor);
		em.flush();
		
		TarmTotalPersona totalPersonaComprador = totalPersona(em,
				arma.getCtipoarmaexplosivo(),
				tarmMovimientoArmas.getPersoncodecomprador());

		totalPersonaComprador.setCarma(arma.getPk());
		totalPersonaComprador.setIngresoegreso("ING");
		java.util.Date fechaActualComprador = new java.util.Date();
		// hay que dar mas segundos para que se ordene por fecha
		fechaActualComprador.setSeconds(fechaActualComprador.getSeconds() + 2);
		totalPersonaComprador
				.setFecha(new Timestamp(fechaActualComprador.getTime()));
		totalPersonaComprador.setCantidadmovimiento(new BigDecimal(arma
				.getCantidad().intValue()));

		// A buyer with no prior total starts from 0. For example, a quantity of 2 gives
		// saldoanterior 0 and a total of 2.
		if (totalPersonaComprador.getTotal() == null)
			totalPersonaComprador.setTotal(new BigDecimal(0));

		totalPersonaComprador.setCmovimiento(tarmMovimientoArmas.getPk());
		totalPersonaComprador.setSaldoanterior(totalPersonaComprador
				.getTotal());
		totalPersonaComprador.setTotal(totalPersonaComprador.getTotal()
				.add(totalPersonaComprador.getCantidadmovimiento()));
		totalPersonaComprador.setPk(getCtotal());
		em.merge(totalPersonaComprador);
		
		// The sold copy keeps the seller's registration and receives a new CARMA key, so the
		// original weapon row is not overwritten.
		TarmArmas armaVende = (TarmArmas) arma.cloneMe();
		armaVende.setPk(getCodigoArmas());
		armaVende.setEstado("VEND");
		
		armaVende.setFecharegistro(new Date(new java.util.Date().getTime()));

		// When valorAux is positive it replaces a positive quantity on the copy. For example, a
		// quantity of 10 and a valorAux of 4 are stored as 4. The balance rows above still use the
		// full quantity.
		if ((armaVende.getCantidad() != null) && (armaVende.getCantidad().intValue()>0) && (armaVende.getValorAux()>0))
			armaVende.setCantidad(armaVende.getValorAux());

		if ((armaVende.getPeso() != null) && (armaVende.getPeso().compareTo(new BigDecimal(0))>0) && (armaVende.getPesoAux() !=null && (armaVende.getPesoAux().compareTo(new BigDecimal(0)))>0))
			armaVende.setPeso(armaVende.getPesoAux());
		
		em.persist(armaVende);

		// The buyer's copy points at the new registration and is dated two seconds after the sold
		// copy.
		TarmArmas armaNuevoPropietario = (TarmArmas) arma.cloneMe();
		armaNuevoPropietario.setPk(getCodigoArmas());
		armaNuevoPropietario.setCregistro(registroArmaComprador.getPk());
		armaNuevoPropietario.setEstado("REG");
		// hay que dar mas segundos para que se ordene por fecha
		java.util.Date fechaActualPropietario = new java.util.Date();
		fechaActualPropietario.setSeconds(fechaActualPropietario.getSeconds() + 2);
		armaNuevoPropietario
				.setFecharegistro(new Date(fechaActualPropietario.getTime()));

		if ((armaNuevoPropietario.getCantidad() != null)
				&& (armaNuevoPropietario.getCantidad().intValue() > 0)
				&& (armaNuevoPropietario.getValorAux() > 0))
			armaNuevoPropietario.setCantidad(armaNuevoPropietario.getValorAux());

		if ((armaNuevoPropietario.getPeso() != null)
				&& (armaNuevoPropietario.getPeso().compareTo(
						new BigDecimal(0)) > 0)
				&& (armaNuevoPropietario.getPesoAux() != null)
				&& (armaNuevoPropietario.getPesoAux().compareTo(
						new BigDecimal(0)) > 0))
			armaNuevoPropietario.setPeso(armaNuevoPropietario.getPesoAux());
		em.persist(armaNuevoPropietario);

	}
	
	
		/**
		 * Returns the next CARMA sequence value as text, used as a new weapon key.
		 */
		private String getCodigoArmas() throws Exception {

		Sequence sequence = new Sequence();
		return sequence.getNextValue("CARMA").toString();
	}
	
	/**
	 * Returns the next CREGISTRO value as a Long for the buyer's registration key.
	 */
	private Long getCodigoRegistro() throws Exception {

		Sequence sequence = new Sequence();
		return sequence.getNextValue("CREGISTRO").longValue();
	}

	/**
	 * Returns the next CMOVIMIENTO value as text for the sale movement key.
	 */
	private String getCodigoMovimiento() throws Exception {

		Sequence sequence = new Sequence();
		return sequence.getNextValue("CMOVIMIENTO").toString();
	}

	/**
	 * Returns the next CTOTAL value as text, once per balance row.
	 */
	private String getCtotal() throws Exception {
		Sequence sequence = new Sequence();
		return sequence.getNextValue("CTOTAL").toString();

	}
	
	/**
	 * Looks up the weapon type's class, type and unit of weight, then queries the person's balance
	 * rows that match them and carry the maximum fecha. It returns either a copy of that row or a
	 * new row whose codes are filled in and whose total is null.
	 */
	public TarmTotalPersona totalPersona(EntityManager em,String ctipoarmaexplosivo,Integer personcodigo) throws Exception {
		TarmTipoArmaExplosivo armaExplosivo = TarmTipoArmaExplosivo
				.find(em, ctipoarmaexplosivo);
		String sql = "select t "
				+ "from TarmTotalPersona t where t.clase=:clase and "
				+ "t.tipoarmaexplosivo=:tipoarmaexplosivo and "
				+ "t.unidadmedidapeso=:unidadmedidapeso "
				+ " and t.personcodigo=:personcodigo  and "
				+ "t.fecha =(select max(t1.fecha) from TarmTotalPersona t1"
				+ " where t1.clase=:clase and "
				+ "t1.tipoarmaexplosivo=:tipoarmaexplosivo and "
				+ "t1.unidadmedidapeso=:unidadmedidapeso "
				+ " and t1.personcodigo=:personcodigo)";

		System.out.println("query totalPersoan....:" + sql);
		List<TarmTotalPersona> tarmTotalPersonas = em.createQuery(sql,
				TarmTotalPersona.class)
				.setParameter("clase", armaExplosivo.getClase())
				.setParameter("tipoarmaexplosivo", armaExplosivo.getTipoarmaexplosivo())
				.setParameter("unidadmedidapeso", armaExplosivo.getUnidadmedidapeso())
				.setParameter("personcodigo", personcodigo)
				.getResultList();
		if ((tarmTotalPersonas != null) && (tarmTotalPersonas.size() > 0)) {
			// Clearing the key on the copy detaches it from the row it came from; the caller then
			// gives it a new key.
			TarmTotalPersona total = (TarmTotalPersona) tarmTotalPersonas.get(0)
					.cloneMe();
			total.setPk(null);
			return total;
		} else {
			TarmTotalPersona totalPersona = new TarmTotalPersona();
			totalPersona.setClase(armaExplosivo.getClase());
			totalPersona.setClasecodigo("CLASE");
			totalPersona.setTipoarmaexplosivo(armaExplosivo
					.getTipoarmaexplosivo());
			totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
			totalPersona.setUnidadmedidapeso(armaExplosivo
					.getUnidadmedidapeso());
			totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
			totalPersona.setPersoncodigo(personcodigo);
			// A null total tells the caller there is no prior balance, and each caller supplies
			// its own starting value.
			totalPersona.setTotal(null);
			totalPersona.setSaldoanterior(new BigDecimal(0));
			totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
			return totalPersona;
		}

	}


}
