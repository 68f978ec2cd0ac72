/*
 * Records sales, consumptions and transfers of one or more registered weapons or explosives in one
 * save request. For each weapon record, normalProcess clones the movement template and gives the
 * clone its own key and weapon link. It then hands the clone to llenarDatosVentaArmas, which
 * splits the weapon into new copies by the moved amount (valorAux for units, pesoAux for weight).
 * For sales and consumptions it also writes new per-person balance rows, read through
 * totalPersona. New copies, registrations, balances and movements are appended to the lists taken
 * from the request, and the request is returned. Each stored key comes from a named sequence, one
 * call per record.
 */
package com.fp.armas.rules.save.funcionalidad;

import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.fun.TarmMovimientoArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.fun.TarmTotalPersona;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.sessionbeans.helper.Sequence;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Transaction rule whose normal pass builds the movement records; the reverse pass leaves the
 * request as it is.
 */
public class VentasVariasArmasMovimiento extends TransactionRule {
	private static final long serialVersionUID = 1L;
	
	@Override
	public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {
		EntityManager em = PersistenceHelper.getEntityManager();
		TarmMovimientoArmas tarmMovimientoArmas = (TarmMovimientoArmas)pSaveRequest.get("tarmMovimientoArmas");
		List<Object> tarmMovimientoArmasList = pSaveRequest.getSaveBeanModifiedRecords("MOVIMIENTO");
		List<Object> registroArmaCompradorList = pSaveRequest.getSaveBeanModifiedRecords("TREGISTROARMAS");
		List<Object> armaList = new ArrayList<>();
		List<Object> totalPersonaList = pSaveRequest.getSaveBeanModifiedRecords("VENTATOTALPERSONA");
		List<Object> armas = pSaveRequest.getSaveBeanModifiedRecords("VENTAVARIASARMAS");
		// When no weapon list was sent, the single modified weapon object is used, so one weapon
		// and a batch of weapons go through the same loop.
		if (armas.size() == 0) {
			TarmArmas armar = (TarmArmas)pSaveRequest.getSaveBeanModifiedObject("VENTAVARIASARMAS");
			armas.add(armar);	
		}
		
		for (Object item : armas) {
			TarmArmas arma = (TarmArmas)item;
			// Each weapon gets its own clone of the movement, so carma and pk differ per weapon
			// while the person codes and tipomovimiento are shared; llenarDatosVentaArmas may
			// change tipomovimiento on this clone, not on the template.
			TarmMovimientoArmas tarmMovimientoArmasclon = (TarmMovimientoArmas)tarmMovimientoArmas.cloneMe();
			tarmMovimientoArmasclon.setCarma(arma.getPk());
			tarmMovimientoArmasclon.setPk(getCodigoMovimiento());
			// A registration is created for every weapon but is only filled and queued for VENT
			// and TRASL.
			TarmRegistroArmas registroArmaComprador = new TarmRegistroArmas();
			llenarDatosVentaArmas(tarmMovimientoArmasclon, arma, 
					registroArmaComprador,registroArmaCompradorList,armaList,
					totalPersonaList,em);
			// Only the per-weapon clones go to the MOVIMIENTO list; the template read under
			// "tarmMovimientoArmas" is never queued itself.
			tarmMovimientoArmasList.add(tarmMovimientoArmasclon);
		}
		// The new copies are collected in armaList and appended only after the loop, since adding
		// to the list being iterated would break the for-each.
		armas.addAll(armaList);
		return pSaveRequest;
	}
	
	/**
	 * Splits one weapon according to tipomovimiento and queues the results. VENT yields a sold
	 * copy (VEND), a remaining copy (REG) and a buyer copy tied to a new registration, and moves
	 * both persons' balances. CONS, MAT and MATP yield the consumed copy and the remaining copy
	 * and move only the seller's balance. TRASL yields the remaining copy and a copy under a new
	 * registration, with no balance change, and any other code adds nothing. Units move when
	 * cantidad and valorAux are both positive; weight moves when peso and pesoAux are both
	 * positive.
	 */
	private void llenarDatosVentaArmas(TarmMovimientoArmas tarmMovimientoArmas,TarmArmas arma,
			TarmRegistroArmas registroArmaComprador,List<Object>registroArmaCompradorList,List<Object>armaList,
			List<Object>totalPersonaList,EntityManager em) throws Exception {			
		// Without a positive valorAux or pesoAux the whole weapon moves: the copy that stays
		// keeps none of it and the balances move by its whole quantity.
		boolean movimientoCompleto = arma.getValorAux() <= 0 && (arma.getPesoAux() == null || arma.getPesoAux().compareTo(new BigDecimal(0)) <= 0);
		if (tarmMovimientoArmas.getTipomovimiento().equals("VENT")) {
			 // Runs before any copy or balance is built, so an amount larger than the registered
			 // one throws before anything is merged for this weapon.
			 validarCantidadDisponible(arma);
			 //vendedor
			 TarmArmas armaVende = (TarmArmas)arma.cloneMe();
			 armaVende.setPk(getCodigoArmas());
			 armaVende.setEstado("VEND");
			 armaVende.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
			 if(armaVende.getCantidad() !=null && armaVende.getCantidad() >0
					 && armaVende.getValorAux() > 0) {
				 armaVende.setCantidad(armaVende.getValorAux());
			 }
			 if(armaVende.getPeso() != null && armaVende.getPeso().compareTo(new BigDecimal(0))>0
				 && armaVende.getPesoAux() != null && armaVende.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
				 armaVende.setPeso(armaVende.getPesoAux());
			 }
			// Quedan
			 TarmArmas armaQueda = (TarmArmas)arma.cloneMe();
			 armaQueda.setPk(getCodigoArmas());
			 armaQueda.setEstado("REG");
			 armaQueda.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
			 Integer cantidadQueda = 0;
			 BigDecimal pesoQueda = new BigDecimal(0);
			 if(armaQueda.getCantidad() !=null && armaQueda.getCantidad() >0
						 && armaQueda.getValorAux() > 0) {
					 cantidadQueda = armaQueda.getCantidad() - armaQueda.getValorAux();
					 armaQueda.setCantidad(cantidadQueda);
			  }
			 if(armaQueda.getPeso() != null && armaQueda.getPeso().compareTo(new BigDecimal(0))>0
					 && armaQueda.getPesoAux() != null && armaQueda.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
					 pesoQueda = armaQueda.getPeso().subtract(armaQueda.getPesoAux());
					 armaQueda.setPeso(pesoQueda);
			 }
			 // On a full movement the subtraction blocks above were skipped, so this sets cantidad
			 // to the initial 0 and peso to 0 (or keeps it null), leaving nothing with the seller.
			 if (movimientoCompleto) {
				 armaQueda.setCantidad(cantidadQueda);
				 armaQueda.setPeso(armaQueda.getPeso() == null ? null : pesoQueda);
			 }
			// Registro Inicial
			 registroArmaComprador.setPk(getCodigoRegistro());
			 // The new registration belongs to the buyer and is typed with the movement code, here
			 // VENT.
			 registroArmaComprador.setPersoncode(tarmMovimientoArmas.getPersoncodecomprador());
			 registroArmaComprador.setTiporegistro(tarmMovimientoArmas.getTipomovimiento());//vender
			 registroArmaComprador.setTiporegistrocodigo("TIPOREGISTRO");
			 registroArmaComprador.setFcreacion(new java.sql.Date(new java.util.Date().getTime()));
			 //El que compra el arma			 
			 TarmArmas armaNuevoPropietario = (TarmArmas)arma.cloneMe();
			 armaNuevoPropietario.setPk(getCodigoArmas());
			 armaNuevoPropietario.setCregistro(registroArmaComprador.getPk());
			 armaNuevoPropietario.setEstado("REG");
			 armaNuevoPropietario.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
			 if(armaNuevoPropietario.getCantidad() !=null && armaNuevoPropietario.getCantidad() >0
					 && armaNuevoPropietario.getValorAux() > 0) {
				 armaNuevoPropietario.setCantidad(armaNuevoPropietario.getValorAux());
			 }
			 if(armaNuevoPropietario.getPeso() != null && armaNuevoPropietario.getPeso().compareTo(new BigDecimal(0))>0
					 && armaNuevoPropietario.getPesoAux() != null && armaNuevoPropietario.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
				 armaNuevoPropietario.setPeso(armaNuevoPropietario.getPesoAux());
			 }			 
			 //totalPersonaVendedor
			 TarmTotalPersona totalPersonaVendedor = totalPersona(em,arma.getCtipoarmaexplosivo(),tarmMovimientoArmas.getPersoncodevendedor());
			 // Read before the unit block can seed total, so the weight block below can still
			 // replace a unit-seeded total with the weapon's peso.
			 boolean sinSaldoVendedor = totalPersonaVendedor.getTotal() == null;
			 totalPersonaVendedor.setCarma(arma.getPk());
			 totalPersonaVendedor.setIngresoegreso("EGR");
			 totalPersonaVendedor.setFecha(new Timestamp(new java.util.Date().getTime()));
			 if(arma.getCantidad() !=null && arma.getCantidad() >0
					 && arma.getValorAux() > 0) {
				 // With no balance yet, the seller is seeded with the weapon's whole cantidad
				 // before the moved amount is subtracted.
				 totalPersonaVendedor.setCantidadmovimiento(new BigDecimal(arma.getValorAux()));
				 if (totalPersonaVendedor.getTotal() ==null)
					totalPersonaVendedor.setTotal(new BigDecimal(arma.getCantidad()));
			 }
			 if(arma.getPeso() != null && arma.getPeso().compareTo(new BigDecimal(0))>0
					 && arma.getPesoAux() != null && arma.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
				 // Weight overrides units when both are positive, so a record with both moves the
				 // balance by pesoAux.
				 totalPersonaVendedor.setCantidadmovimiento(arma.getPesoAux());
				 if (sinSaldoVendedor)
					 totalPersonaVendedor.setTotal(arma.getPeso());
			 }			 
			 // A full movement moves the whole cantidad: cantidad 4 with no prior balance gives
			 // total 4, movement 4, new total 0.
			 if (movimientoCompleto) {
				 totalPersonaVendedor.setCantidadmovimiento(new BigDecimal(arma.getCantidad()));
				 if (totalPersonaVendedor.getTotal() ==null)
					 totalPersonaVendedor.setTotal(new BigDecimal(arma.getCantidad()));
			 }
			 totalPersonaVendedor.setCmovimiento(tarmMovimientoArmas.getPk());
			 // Previous total 20 and a movement of 3 give saldoanterior 20 and total 17.
			 totalPersonaVendedor.setSaldoanterior(totalPersonaVendedor.getTotal());
			 totalPersonaVendedor.setTotal(totalPersonaVendedor.getTotal().subtract(totalPersonaVendedor.getCantidadmovimiento()));
			 // A fresh key on the row returned detached by totalPersona makes merge store a new
			 // balance row instead of changing the previous one. Its fecha, set above to now,
			 // makes it the latest row that totalPersona finds next time.
			 totalPersonaVendedor.setPk(getCtotal());
			 em.merge(totalPersonaVendedor);
			 //totalPersonaComprador
			 TarmTotalPersona totalPersonaComprador = totalPersona(em,arma.getCtipoarmaexplosivo(),tarmMovimientoArmas.getPersoncodecomprador());
			 totalPersonaComprador.setCarma(arma.getPk());
			 totalPersonaComprador.setIngresoegreso("ING");
			 totalPersonaComprador.setFecha(new Timestamp(new java.util.Date().getTime()));
			 if(arma.getCantidad() !=null && arma.getCantidad() >0
					 && arma.getValorAux() > 0) {
				 totalPersonaComprador.setCantidadmovimiento(new BigDecimal(arma.getValorAux()));
				 if (totalPersonaComprador.getTotal() ==null)
					 totalPersonaComprador.setTotal(new BigDecimal(0));
			 }
			 if(arma.getPeso() != null && arma.getPeso().compareTo(new BigDecimal(0))>0
					 && arma.getPesoAux() != null && arma.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
				 totalPersonaComprador.setCantidadmovimiento(arma.getPesoAux());
				 if (totalPersonaComprador.getTotal() ==null)
					 totalPersonaComprador.setTotal(new BigDecimal(0));
			 }			 
			 if (movimientoCompleto) {
				 totalPersonaComprador.setCantidadmovimiento(new BigDecimal(arma.getCantidad()));
				 if (totalPersonaComprador.getTotal() ==null)
					 totalPersonaComprador.setTotal(new BigDecimal(0));
			 }
			 totalPersonaComprador.setCmovimiento(tarmMovimientoArmas.getPk());
			 totalPersonaComprador.setSaldoanterior(totalPersonaComprador.getTotal());
			 totalPersonaComprador.setTotal(totalPersonaComprador.getTotal().add(totalPersonaComprador.getCantidadmovimiento()));
			 totalPersonaComprador.setPk(getCtotal());		 			 
			 em.merge(totalPersonaComprador);
			 // Both balances are merged above and also queued in totalPersonaList; the copies and
			 // the registration are only queued.
			 registroArmaCompradorList.add(registroArmaComprador);
			 armaList.add(armaVende);
			 armaList.add(armaQueda);
			 armaList.add(armaNuevoPropietario);			
			 totalPersonaList.add(totalPersonaVendedor);
			 totalPersonaList.add(totalPersonaComprador);
			 arma = null;
		} else if (tarmMovimientoArmas.getTipomovimiento().equals("CONS")
				|| tarmMovimientoArmas.getTipomovimiento().equals("MATP")
				|| tarmMovimientoArmas.getTipomovimiento().equals("MAT")) {
			System.out.println("tipo de movimiento consumidor......"+tarmMovimientoArmas.getTipomovimiento());
			// MATP is stored on the movement as MAT, while the consumed copy below gets estado
			// MATP for both MAT and MATP; CONS is kept as is on both.
			if (tarmMovimientoArmas.getTipomovimiento().equals("MATP")) {
				tarmMovimientoArmas.setTipomovimiento("MAT");
			}
			 validarCantidadDisponible(arma);
			 //vendedor
			 TarmArmas armaVende = (TarmArmas)arma.cloneMe();
			 armaVende.setPk(getCodigoArmas());
			 // CONS - CONSUMIDOR
			 armaVende.setEstado(tarmMovimientoArmas.getTipomovimiento());
			 if (tarmMovimientoArmas.getTipomovimiento().equals("MAT")) {
				 armaVende.setEstado("MATP");
			 }
			 armaVende.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
			 if(armaVende.getCantidad() !=null && armaVende.getCantidad() >0
					 && armaVende.getValorAux() > 0) {	
				 armaVende.setCantidad(armaVende.getValorAux());
			 }
			 if(armaVende.getPeso() != null && armaVende.getPeso().compareTo(new BigDecimal(0))>0
				 && armaVende.getPesoAux() != null && armaVende.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
				 armaVende.setPeso(armaVende.getPesoAux());
			 }
			// Quedan
			 TarmArmas armaQueda = (TarmArmas)arma.cloneMe();
			 armaQueda.setPk(getCodigoArmas());
			 armaQueda.setEstado("REG");
			 armaQueda.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
			 Integer cantidadQueda = 0;
			 BigDecimal pesoQueda = new BigDecimal(0);
			 if(armaQueda.getCantidad() !=null && armaQueda.getCantidad() >0
						 && armaQueda.getValorAux() > 0) {
					 cantidadQueda = armaQueda.getCantidad() - armaQueda.getValorAux();
					 armaQueda.setCantidad(cantidadQueda);
			  }
			 if(armaQueda.getPeso() != null && armaQueda.getPeso().compareTo(new BigDecimal(0))>0
					 && armaQueda.getPesoAux() != null && armaQueda.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
					 pesoQueda = armaQueda.getPeso().subtract(armaQueda.getPesoAux());
					 armaQueda.setPeso(pesoQueda);
			 }			  			 		 		 
			 if (movimientoCompleto) {
				 armaQueda.setCantidad(cantidadQueda);
				 armaQueda.setPeso(armaQueda.getPeso() == null ? null : pesoQueda);
			 }
			 //totalPersonaVendedor
			 TarmTotalPersona totalPersonaVendedor = totalPersona(em,arma.getCtipoarmaexplosivo(),tarmMovimientoArmas.getPersoncodevendedor());
			 boolean sinSaldoVendedor = totalPersonaVendedor.getTotal() == null;
			 totalPersonaVendedor.setCarma(arma.getPk());
			 totalPersonaVendedor.setIngresoegreso("EGR");
			 totalPersonaVendedor.setFecha(new Timestamp(new java.util.Date().getTime()));
			 if(arma.getCantidad() !=null && arma.getCantidad() >0
					 && arma.getValorAux() > 0) {
				 totalPersonaVendedor.setCantidadmovimiento(new BigDecimal(arma.getValorAux()));
				 if (totalPersonaVendedor.getTotal() ==null)
					totalPersonaVendedor.setTotal(new BigDecimal(arma.getCantidad()));
			 }
			 if(arma.getPeso() != null && arma.getPeso().compareTo(new BigDecimal(0))>0
					 && arma.getPesoAux() != null && arma.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
				 totalPersonaVendedor.setCantidadmovimiento(arma.getPesoAux());
				 if (sinSaldoVendedor)
					 totalPersonaVendedor.setTotal(arma.getPeso());
			 }			 
			 if (movimientoCompleto) {
				 totalPersonaVendedor.setCantidadmovimiento(new BigDecimal(arma.getCantidad()));
				 if (totalPersonaVendedor.getTotal() ==null)
					 totalPersonaVendedor.setTotal(new BigDecimal(arma.getCantidad()));
			 }
			 totalPersonaVendedor.setCmovimiento(tarmMovimientoArmas.getPk());
			 totalPersonaVendedor.setSaldoanterior(totalPersonaVendedor.getTotal());
			 totalPersonaVendedor.setTotal(totalPersonaVendedor.getTotal().subtract(totalPersonaVendedor.getCantidadmovimiento()));
			 totalPersonaVendedor.setPk(getCtotal());
			 em.merge(totalPersonaVendedor);
			armaList.add(armaVende);
			armaList.add(armaQueda);
			totalPersonaList.add(totalPersonaVendedor);
			arma = null;
		} else if (tarmMovimientoArmas.getTipomovimiento().equals("TRASL")) {
			// A transfer builds no sold copy and touches no balance.
			validarCantidadDisponible(arma);
			
			TarmArmas armaQueda = (TarmArmas)arma.cloneMe();
			 armaQueda.setPk(getCodigoArmas());
			 armaQueda.setEstado("REG");
			 armaQueda.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
			 Integer cantidadQueda = 0;
			 BigDecimal pesoQueda = new BigDecimal(0);
			 if(armaQueda.getCantidad() !=null && armaQueda.getCantidad() >0
						 && armaQueda.getValorAux() > 0) {
					 cantidadQueda = armaQueda.getCantidad() - armaQueda.getValorAux();
					 armaQueda.setCantidad(cantidadQueda);
			  }
			 if(armaQueda.getPeso() != null && armaQueda.getPeso().compareTo(new BigDecimal(0))>0
					 && armaQueda.getPesoAux() != null && armaQueda.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
					 pesoQueda = armaQueda.getPeso().subtract(armaQueda.getPesoAux());
					 armaQueda.setPeso(pesoQueda);
			 }
			 if (movimientoCompleto) {
				 armaQueda.setCantidad(cantidadQueda);
				 armaQueda.setPeso(armaQueda.getPeso() == null ? null : pesoQueda);
			 }
			// Registro Inicial
			 registroArmaComprador.setPk(getCodigoRegistro());
			 // The registration is under the seller's own person code, so the moved part stays
			 // with the same person under a new registration.
			 registroArmaComprador.setPersoncode(tarmMovimientoArmas.getPersoncodevendedor());
			 registroArmaComprador.setTiporegistro(tarmMovimientoArmas.getTipomovimiento());
			 registroArmaComprador.setTiporegistrocodigo("TIPOREGISTRO");
			 registroArmaComprador.setFcreacion(new java.sql.Date(new java.util.Date().getTime()));
			 //Arma trasladada
			 TarmArmas armaNuevoPropietario = (TarmArmas)arma.cloneMe();
			 armaNuevoPropietario.setPk(getCodigoArmas());
			 armaNuevoPropietario.setCregistro(registroArmaComprador.getPk());
			 armaNuevoPropietario.setEstado("REG");
			 armaNuevoPropietario.setFecharegistro(new java.sql.Date(new java.util.Date().getTime()));
			 if(armaNuevoPropietario.getCantidad() !=null && armaNuevoPropietario.getCantidad() >0
					 && armaNuevoPropietario.getValorAux() > 0) {
				 armaNuevoPropietario.setCantidad(armaNuevoPropietario.getValorAux());
			 }
			 if(armaNuevoPropietario.getPeso() != null && armaNuevoPropietario.getPeso().compareTo(new BigDecimal(0))>0
					 && armaNuevoPropietario.getPesoAux() != null && armaNuevoPropietario.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
				 armaNuevoPropietario.setPeso(armaNuevoPropietario.getPesoAux());
			 }			 			     			 		 					 						
			 registroArmaCompradorList.add(registroArmaComprador);			
			 armaList.add(armaQueda);
			 armaList.add(armaNuevoPropietario);			
			 arma = null;			
		}			
		
	}
	
	/**
	 * Throws when the moved units exceed cantidad or the moved weight exceeds peso, checking each
	 * only when both of its values are positive. Moving exactly the registered amount passes and
	 * leaves a remaining copy with 0: cantidad 5 with valorAux 6 throws, while 5 with 5 passes.
	 */
	private void validarCantidadDisponible(TarmArmas arma) throws Exception {
		if (arma.getCantidad() != null && arma.getCantidad() > 0
				&& arma.getValorAux() > 0 && arma.getValorAux() > arma.getCantidad()) {
			throw new Exception("LA CANTIDAD DEL MOVIMIENTO EXCEDE LA CANTIDAD REGISTRADA");
		}
		if (arma.getPeso() != null && arma.getPeso().compareTo(new BigDecimal(0)) > 0
				&& arma.getPesoAux() != null && arma.getPesoAux().compareTo(new BigDecimal(0)) > 0
				&& arma.getPesoAux().compareTo(arma.getPeso()) > 0) {
			throw new Exception("EL PESO DEL MOVIMIENTO EXCEDE EL PESO REGISTRADO");
		}
	}
	
	/**
	 * Returns the person's latest balance for the class, type and unit of measure of the given
	 * type code. When none exists it returns a new unsaved balance with total null, which callers
	 * read as no balance yet and then seed.
	 */
	public TarmTotalPersona totalPersona(EntityManager em,String ctipoarmaexplosivo,
			 Integer personcodigo) throws Exception {
		TarmTipoArmaExplosivo armaExplosivo = TarmTipoArmaExplosivo.find(em,ctipoarmaexplosivo);
		// Ultimo total registrado de la persona para la clase, tipo y unidad de medida
		String sql = new StringBuilder("select t from TarmTotalPersona t where t.clase=:clase")
				.append(" and t.tipoarmaexplosivo=:tipoarmaexplosivo")
				.append(" and t.unidadmedidapeso=:unidadmedidapeso ")
				.append(" and t.personcodigo=:personcodigo")
				.append("  and t.fecha =(select max(t1.fecha) from TarmTotalPersona t1")
				.append(" where t1.clase=:clase")
				.append(" and t1.tipoarmaexplosivo=:tipoarmaexplosivo")
				.append(" and t1.unidadmedidapeso=:unidadmedidapeso ")
				.append(" and t1.personcodigo=:personcodigo").append(")")
	   .toString();
		System.out.println("query totalPersoan....:"+sql);
		// Every row sharing the latest fecha matches; with no ordering, which of them get(0)
		// returns is not fixed.
		List<TarmTotalPersona> tarmTotalPersonas = em.createQuery(sql,TarmTotalPersona.class)
				.setParameter("clase", armaExplosivo.getClase())
				.setParameter("tipoarmaexplosivo", armaExplosivo.getTipoarmaexplosivo())
				.setParameter("unidadmedidapeso", armaExplosivo.getUnidadmedidapeso())
				.setParameter("personcodigo", personcodigo)
				.getResultList();		
		if ( tarmTotalPersonas != null && tarmTotalPersonas.size() > 0) {
			// Detached so that the caller's changes, including its new key, are not flushed onto
			// the existing row.
			em.detach(tarmTotalPersonas.get(0));
			return tarmTotalPersonas.get(0);		    
		} else {
			TarmTotalPersona totalPersona = new TarmTotalPersona();
			totalPersona.setClase(armaExplosivo.getClase());
			totalPersona.setClasecodigo("CLASE");
			totalPersona.setTipoarmaexplosivo(armaExplosivo.getTipoarmaexplosivo());
			totalPersona.setTipoarmaexplosivocodigo("TIPOARMAEXPLOSIVO");
			totalPersona.setUnidadmedidapeso(armaExplosivo.getUnidadmedidapeso());
			totalPersona.setUnidadmedidapesocodigo("UNIDADMEDIDA");
			totalPersona.setPersoncodigo(personcodigo);
			totalPersona.setTotal(null);
			// The previous balance of a new row counts as zero, while total stays null as the
			// no-balance signal.
			totalPersona.setSaldoanterior(new BigDecimal(0));
			totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
			return totalPersona;
		}					
	}
	
	/**
	 * Nothing done in normalProcess is undone here; the request is returned unchanged.
	 */
	@Override
	public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {				
		return pSaveRequest;
	}
	
	/**
	 * Each key getter draws the next value of its own named sequence through a new Sequence.
	 * Registration keys come back as Long, the others as String.
	 */
	private Long getCodigoRegistro() throws Exception {
    	Sequence sequence = new Sequence();
		return sequence.getNextValue("CREGISTRO").longValue();
	}
	
	private String getCodigoArmas() throws Exception {
    	Sequence sequence = new Sequence();
		return sequence.getNextValue("CARMA").toString();
	}
	
	private String getCodigoMovimiento() throws Exception {
    	Sequence sequence = new Sequence();
    	return sequence.getNextValue("CMOVIMIENTO").toString();
	}
	
	/**
	 * Key for balance rows, drawn once for each merged balance.
	 */
	private String getCtotal() throws Exception {
    	Sequence sequence = new Sequence();
    	return sequence.getNextValue("CTOTAL").toString();
	}	

}
