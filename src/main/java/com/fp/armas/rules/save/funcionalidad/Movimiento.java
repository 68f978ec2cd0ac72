/*
 * Turns a saved weapon movement into the records that describe it: for a sale (VENT), a
 * consumption (CONS, MAT, MATP) or a transfer (TRASL), normalProcess splits the weapon read from
 * the VENTAARMAS bean into copies for the part that leaves, the part that stays and, where there
 * is one, the part the receiver gets. It appends those copies to the request's modified-record
 * lists. For sales and consumptions it also appends per-person balance rows, obtained through
 * totalPersona, that subtract the moved amount from the seller and, on a sale, add it to the
 * buyer. New keys come from the Sequence helpers at the bottom. The MOVIMIENTO bean must be
 * present whenever the weapon is, because its type and person codes drive each branch.
 */
package com.fp.armas.rules.save.funcionalidad;

import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.parmas.fun.TarmMovimientoArmas;
import com.fp.persistence.parmas.fun.TarmRegistroArmas;
import com.fp.persistence.parmas.fun.TarmTotalPersona;
import com.fp.persistence.parmas.fun.TarmVentaArmaTem;
import com.fp.persistence.parmas.param.TarmTipoArmaExplosivo;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.sessionbeans.helper.Sequence;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;

import javax.persistence.EntityManager;

public class Movimiento extends TransactionRule {

    private static final long serialVersionUID = 1L;

    @Override
    public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {        
        // The entity manager is only passed to totalPersona to read catalog and balance rows; this
        // method writes nothing through it, and its results go into the request lists instead.
        EntityManager em = PersistenceHelper.getEntityManager();
        //objeto para buscar en informacion necesaria para la generacion de los registros
        TarmArmas arma = (TarmArmas) pSaveRequest.getSaveBeanModifiedObject("VENTAARMAS");
        TarmMovimientoArmas tarmMovimientoArmas = (TarmMovimientoArmas) pSaveRequest.getSaveBeanModifiedObject("MOVIMIENTO");
         // TarmVentaArmaTem
        if(pSaveRequest.getSaveBeanModifiedObject("VENTAARMATEMPORAL") != null){
            TarmVentaArmaTem venta = (TarmVentaArmaTem) pSaveRequest.getSaveBeanModifiedObject("VENTAARMATEMPORAL");
            // The temporary sale gets its key from the TARMVENTAARMATEM sequence whenever that
            // bean is in the request, even when the weapon checks below skip everything else.
            venta.setPk(getCodigoVentaArmaTemp());
        }
        // A weapon whose estadoventa is PENVEN produces no records, while a null estadoventa
        // counts as not pending; with no VENTAARMAS bean only the temporary sale key above is
        // assigned.
        if (arma != null && (arma.getEstadoventa() == null ||!arma.getEstadoventa().equals("PENVEN")) ) {
             //obtencion de otros datos
             TarmRegistroArmas registroArmaComprador = new TarmRegistroArmas();

              // These lists come from the request, so records appended to them travel back with
              // the returned request; the three bean names must match the ones the caller
              // registered.
              List<Object> registroArmaCompradorList =pSaveRequest.getSaveBeanModifiedRecords("TREGISTROARMAS");
              List<Object> armaList =pSaveRequest.getSaveBeanModifiedRecords("VENTAARMAS");
              List<Object> totalPersonaList =pSaveRequest.getSaveBeanModifiedRecords("VENTATOTALPERSONA");
              // The movement key is taken before any branch because every balance row built below
              // copies it into cmovimiento.
              tarmMovimientoArmas.setPk(getCodigoMovimiento());
              // Without a positive valorAux or pesoAux the whole weapon moves: the copy that stays
              // keeps none of it and the balances move by its whole quantity.
              boolean movimientoCompleto = arma.getValorAux() <= 0 && (arma.getPesoAux() == null || arma.getPesoAux().compareTo(new BigDecimal(0)) <= 0);
              // Sale: the seller keeps a reduced copy, a sold copy records what left, and the
              // buyer gets a new register with its own copy of the weapon.
              if(tarmMovimientoArmas.getTipomovimiento().equals("VENT")) {
                 // uno para dar de baja al arma del vendedor
                 TarmArmas armaVende = (TarmArmas) arma.cloneMe();
                 armaVende.setPk(getCodigoArmas());
                 armaVende.setEstado("VEND");
                 armaVende.setFecharegistro(new Date(new java.util.Date().getTime()));
                 // Partial sale by count: the sold copy holds only valorAux units, e.g. cantidad
                 // 10 and valorAux 3 gives a sold copy of 3.
                 if(armaVende.getCantidad() != null &&  armaVende.getCantidad() > 0 && armaVende.getValorAux() > 0) {
                   armaVende.setCantidad(armaVende.getValorAux());

                 }
                 
                 // Same rule for weight: peso 5.0 with pesoAux 1.5 makes the sold copy weigh 1.5;
                 // a zero or missing weight leaves peso as cloned.
                 if(armaVende.getPeso() != null && armaVende.getPeso().compareTo(new BigDecimal(0)) > 0 && armaVende.getPesoAux() != null && armaVende.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
                   armaVende.setPeso(armaVende.getPesoAux());
                 }
    
    
                 //registro parar el vendedor
                 TarmArmas armaQueda = (TarmArmas) arma.cloneMe();
                 armaQueda.setPk(getCodigoArmas());
                 armaQueda.setEstado("REG");
                 armaQueda.setFecharegistro(new Date(new java.util.Date().getTime()));
                 Integer  cantidadQueda = 0;
                 BigDecimal pesoQueda = new BigDecimal(0);
                 if(armaQueda.getCantidad() != null &&  armaQueda.getCantidad() > 0 && armaQueda.getValorAux() > 0) {
                  // What the seller keeps by count: with cantidad 10 and valorAux 3 this copy
                  // holds 7.
                  cantidadQueda = armaQueda.getCantidad() - armaQueda.getValorAux();
                  armaQueda.setCantidad(cantidadQueda);
                 }
                 if(armaQueda.getPeso() != null && armaQueda.getPeso().compareTo(new BigDecimal(0)) > 0 && armaQueda.getPesoAux() != null && armaQueda.getPesoAux().compareTo(new BigDecimal(0)) > 0) {

                    // With peso 5.0 and pesoAux 1.5 the kept copy weighs 3.5.
                    pesoQueda = armaQueda.getPeso().subtract(armaQueda.getPesoAux());

                    armaQueda.setPeso(pesoQueda);
                  }
                 // On a whole movement neither subtraction above ran, so cantidadQueda and
                 // pesoQueda still hold their starting zero; a null weight stays null instead of
                 // becoming zero.
                 if(movimientoCompleto) {
                    armaQueda.setCantidad(cantidadQueda);
                    armaQueda.setPeso(armaQueda.getPeso() == null ? null : pesoQueda);
                 }

                 
                 //segundo registro para el nuevo dueno
                //NUEVO REGISTRO PARA EL COMPRADOR
                 registroArmaComprador.setPk(getCodigoRegistro());
                 // The register belongs to the buyer and takes the movement type as its register
                 // type.
                 registroArmaComprador.setPersoncode(tarmMovimientoArmas.getPersoncodecomprador());
                 registroArmaComprador.setTiporegistro(tarmMovimientoArmas.getTipomovimiento());
                 registroArmaComprador.setTiporegistrocodigo("TIPOREGISTRO");
                 registroArmaComprador.setFcreacion(new Date(new java.util.Date().getTime()));
    
                 //armaa para el nuevo propietario
                 TarmArmas armaNuevoPropietario = (TarmArmas) arma.cloneMe();
                 armaNuevoPropietario.setPk(getCodigoArmas());
                 // Links the buyer's copy to the register just built, so the register key has to
                 // be assigned before this line.
                 armaNuevoPropietario.setCregistro(registroArmaComprador.getPk());
                 armaNuevoPropietario.setEstado("REG");
                 armaNuevoPropietario.setFecharegistro(new Date(new java.util.Date().getTime()));
                 // The buyer's copy mirrors the sold copy: valorAux units and pesoAux weight on a
                 // partial movement, and the full quantity and weight on a whole one.
                 if(armaNuevoPropietario.getCantidad() != null &&  armaNuevoPropietario.getCantidad() > 0 && armaNuevoPropietario.getValorAux() > 0) {
                   armaNuevoPropietario.setCantidad(armaNuevoPropietario.getValorAux());
                 }
                 
                 if(armaNuevoPropietario.getPeso() != null && armaNuevoPropietario.getPeso().compareTo(new BigDecimal(0)) > 0 && armaNuevoPropietario.getPesoAux() != null && armaNuevoPropietario.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
                   armaNuevoPropietario.setPeso(armaNuevoPropietario.getPesoAux());
                 }
                //total persona
                TarmTotalPersona totalPersonaVendedor = totalPersona(em, arma.getCtipoarmaexplosivo(), tarmMovimientoArmas.getPersoncodevendedor());
                 // Snapshot taken before the quantity step below can fill total, so the weight
                 // step can still tell that no earlier row existed and reseed total from the
                 // weight instead of the count.
                 boolean sinSaldoVendedor = totalPersonaVendedor.getTotal() == null;
                 // carma points at the key of the weapon read from the request, not at any of the
                 // new copies.
                 totalPersonaVendedor.setCarma(arma.getPk());//se registro el arma asociada al movimietno
                 totalPersonaVendedor.setIngresoegreso("EGR");//registra si es un ingreso o un egreso
                 totalPersonaVendedor.setFecha(new Timestamp(new java.util.Date().getTime()));
                 // Partial count: a first-time seller starts from the weapon's full quantity, e.g.
                 // cantidad 10 and valorAux 3 gives total 10 and a movement of 3.
                 if(arma.getCantidad() != null && arma.getCantidad() > 0 && arma.getValorAux() > 0) {
                    totalPersonaVendedor.setCantidadmovimiento(new BigDecimal(arma.getValorAux()));
                    if(totalPersonaVendedor.getTotal() == null ) {
                      totalPersonaVendedor.setTotal(new BigDecimal((arma.getCantidad())));
                    }
                 }

                 // When both the quantity and weight conditions hold, the weight overwrites
                 // cantidadmovimiento, so the balance moves by weight. The total is seeded from
                 // the weapon's weight only when the person had no earlier row.
                 if(arma.getPeso() != null && arma.getPeso().compareTo(new BigDecimal(0)) > 0 && arma.getPesoAux() != null && arma.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
                    totalPersonaVendedor.setCantidadmovimiento(arma.getPesoAux());
                     if(sinSaldoVendedor) {
                       totalPersonaVendedor.setTotal(arma.getPeso());
                     }
                 }
                 if(movimientoCompleto) {
                    totalPersonaVendedor.setCantidadmovimiento(new BigDecimal(arma.getCantidad()));
                    if(totalPersonaVendedor.getTotal() == null ) {
                      totalPersonaVendedor.setTotal(new BigDecimal(arma.getCantidad()));
                    }
                 }
                 
                 totalPersonaVendedor.setCmovimiento(tarmMovimientoArmas.getPk());
                 // saldoanterior keeps the balance before this movement and must be read before
                 // total is reduced: total 10 minus a movement of 3 leaves 7, with saldoanterior
                 // 10.
                 totalPersonaVendedor.setSaldoanterior(totalPersonaVendedor.getTotal());
                 // Needs both total and cantidadmovimiento to be set: a movement of the whole
                 // weapon sets them from its quantity.
                 totalPersonaVendedor.setTotal(totalPersonaVendedor.getTotal().subtract(totalPersonaVendedor.getCantidadmovimiento()));
                 // Each balance row gets a fresh CTOTAL key, so a row returned by totalPersona is
                 // stored under a new key and the earlier row's key is not reused.
                 totalPersonaVendedor.setPk(getCtotal());
                 //FIN total persona vendedor
    
                 //inicio registro de comprador
                 //total persona
                TarmTotalPersona totalPersonaComprador = totalPersona(em, arma.getCtipoarmaexplosivo(), tarmMovimientoArmas.getPersoncodecomprador());
                totalPersonaComprador.setCarma(arma.getPk());//se registro el arma asociada al movimietno
                totalPersonaComprador.setIngresoegreso("ING");//registra si es un ingreso o un egreso
                totalPersonaComprador.setFecha(new Timestamp(new java.util.Date().getTime()));
                if(arma.getCantidad() != null && arma.getCantidad() > 0 && arma.getValorAux() > 0) {
                    totalPersonaComprador.setCantidadmovimiento(new BigDecimal(arma.getValorAux()));
                     if(totalPersonaComprador.getTotal() == null ) {
                       // A buyer with no earlier row starts from zero, unlike the seller, who is
                       // seeded from the weapon's own quantity or weight.
                       totalPersonaComprador.setTotal(new BigDecimal(0));
                     }

                }
                if(arma.getPeso() != null && arma.getPeso().compareTo(new BigDecimal(0)) > 0 && arma.getPesoAux() != null && arma.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
                    totalPersonaComprador.setCantidadmovimiento(arma.getPesoAux());
                     if(totalPersonaComprador.getTotal() == null ) {
                       totalPersonaComprador.setTotal(new BigDecimal(0));
                     }
                }
                if(movimientoCompleto) {
                    totalPersonaComprador.setCantidadmovimiento(new BigDecimal(arma.getCantidad()));
                    if(totalPersonaComprador.getTotal() == null ) {
                      totalPersonaComprador.setTotal(new BigDecimal(0));
                    }
                }
                     
                 totalPersonaComprador.setCmovimiento(tarmMovimientoArmas.getPk());
                 totalPersonaComprador.setSaldoanterior(totalPersonaComprador.getTotal());
                 // Example: a buyer whose latest total is 4 and who receives 3 units ends with
                 // saldoanterior 4 and total 7.
                 totalPersonaComprador.setTotal(totalPersonaComprador.getTotal().add(totalPersonaComprador.getCantidadmovimiento()));
                 totalPersonaComprador.setPk(getCtotal());
                 //FIN total personsa comprador
                 registroArmaCompradorList.add(registroArmaComprador);
                 
                 // Appended in this order: sold copy, kept copy, buyer's copy; then the seller's
                 // balance before the buyer's.
                 armaList.add(armaVende);
                 armaList.add(armaQueda);
                 armaList.add(armaNuevoPropietario);
                 
                 totalPersonaList.add(totalPersonaVendedor);
                 totalPersonaList.add(totalPersonaComprador);
                
                // Clears only the local variable; the bean held in the request is left as it was.
                arma = null;
              }else if (tarmMovimientoArmas.getTipomovimiento().equals("CONS") || tarmMovimientoArmas.getTipomovimiento().equals("MATP") || tarmMovimientoArmas.getTipomovimiento().equals("MAT")) {

                  System.out.println("tipo de movimiento consumidor......"+tarmMovimientoArmas.getTipomovimiento());
                  
                  if(tarmMovimientoArmas.getTipomovimiento().equals("MATP")){

                    // MATP is rewritten to MAT on the movement itself, so the movement returned in
                    // the request carries MAT.
                    tarmMovimientoArmas.setTipomovimiento("MAT");

                  }
                  
                 TarmArmas armaVende = (TarmArmas) arma.cloneMe();
                 armaVende.setPk(getCodigoArmas());
                 // The consumed copy's state follows the movement type, except that MAT, including
                 // a rewritten MATP, becomes MATP: CONS gives CONS, MAT and MATP give MATP.
                 armaVende.setEstado(tarmMovimientoArmas.getTipomovimiento());

                 if(tarmMovimientoArmas.getTipomovimiento().equals("MAT")){

                    armaVende.setEstado("MATP");

                 }
                 
                 armaVende.setFecharegistro(new Date(new java.util.Date().getTime()));
    
    
                 // The consumed copy holds valorAux units or pesoAux weight on a partial movement,
                 // as the sold copy does in a sale.
                 if(armaVende.getCantidad() != null &&  armaVende.getCantidad() > 0 && armaVende.getValorAux() > 0) {
                   armaVende.setCantidad(armaVende.getValorAux());

                 }
    
                 if(armaVende.getPeso() != null && armaVende.getPeso().compareTo(new BigDecimal(0)) > 0 && armaVende.getPesoAux() != null && armaVende.getPesoAux().compareTo(new BigDecimal(0)) > 0) {

                     armaVende.setPeso(armaVende.getPesoAux());

                }
    
    
    
                 //REGISTRO 
    
                 TarmArmas armaQueda = (TarmArmas) arma.cloneMe();
                 armaQueda.setPk(getCodigoArmas());
                 armaQueda.setEstado("REG");
                 armaQueda.setFecharegistro(new Date(new java.util.Date().getTime()));
                 Integer  cantidadQueda = 0;
                 BigDecimal pesoQueda = new BigDecimal(0);
                 // The kept copy is reduced exactly as in the sale branch, e.g. 10 units minus 3
                 // consumed leaves 7.
                 if(armaQueda.getCantidad() != null &&  armaQueda.getCantidad() > 0 && armaQueda.getValorAux() > 0) {
                   cantidadQueda = armaQueda.getCantidad() - armaQueda.getValorAux();
                   armaQueda.setCantidad(cantidadQueda);
                 }
    
                 if(armaQueda.getPeso() != null && armaQueda.getPeso().compareTo(new BigDecimal(0)) > 0 && armaQueda.getPesoAux() != null && armaQueda.getPesoAux().compareTo(new BigDecimal(0)) > 0) {

                    pesoQueda = armaQueda.getPeso().subtract(armaQueda.getPesoAux());
                    armaQueda.setPeso(pesoQueda);

                  }
                 if(movimientoCompleto) {
                    armaQueda.setCantidad(cantidadQueda);
                    armaQueda.setPeso(armaQueda.getPeso() == null ? null : pesoQueda);
                 }
                  //totalPersona
                TarmTotalPersona totalPersonaVendedor = totalPersona(em, arma.getCtipoarmaexplosivo(), tarmMovimientoArmas.getPersoncodevendedor());
                 boolean sinSaldoVendedor = totalPersonaVendedor.getTotal() == null;
                 totalPersonaVendedor.setCarma(arma.getPk());//se registro el arma asociada al movimietno
                 totalPersonaVendedor.setIngresoegreso("EGR");//registra si es un ingreso o un egreso
                 totalPersonaVendedor.setFecha(new Timestamp(new java.util.Date().getTime()));
                 if(arma.getCantidad() != null && arma.getCantidad() > 0 && arma.getValorAux() > 0) {
                    totalPersonaVendedor.setCantidadmovimiento(new BigDecimal(arma.getValorAux()));
                    if(totalPersonaVendedor.getTotal() == null ) {
                      totalPersonaVendedor.setTotal(new BigDecimal((arma.getCantidad())));
                    }
                 }
                 
                 if(arma.getPeso() != null && arma.getPeso().compareTo(new BigDecimal(0)) > 0 && arma.getPesoAux() != null && arma.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
                    totalPersonaVendedor.setCantidadmovimiento(arma.getPesoAux());
                     if(sinSaldoVendedor) {
                       totalPersonaVendedor.setTotal(arma.getPeso());
                     }
                 }
                 if(movimientoCompleto) {
                    totalPersonaVendedor.setCantidadmovimiento(new BigDecimal(arma.getCantidad()));
                    if(totalPersonaVendedor.getTotal() == null ) {
                      totalPersonaVendedor.setTotal(new BigDecimal(arma.getCantidad()));
                    }
                 }
                 
                 totalPersonaVendedor.setCmovimiento(tarmMovimientoArmas.getPk());
                 totalPersonaVendedor.setSaldoanterior(totalPersonaVendedor.getTotal());
                 totalPersonaVendedor.setTotal(totalPersonaVendedor.getTotal().subtract(totalPersonaVendedor.getCantidadmovimiento()));
                 totalPersonaVendedor.setPk(getCtotal());
                 //FIN total persona vendedor
                 armaList.add(armaVende);
                 armaList.add(armaQueda);
                 totalPersonaList.add(totalPersonaVendedor);
                 arma = null;
               }else if (tarmMovimientoArmas.getTipomovimiento().equals("TRASL")) {
                  // The kept copy is reduced by valorAux or pesoAux as in the other branches.
                  TarmArmas armaQueda = (TarmArmas) arma.cloneMe();
     
                 armaQueda.setPk(getCodigoArmas());
                 armaQueda.setEstado("REG");
                 armaQueda.setFecharegistro(new Date(new java.util.Date().getTime()));
                 Integer  cantidadQueda = 0;
                 BigDecimal pesoQueda = new BigDecimal(0);
                 if(armaQueda.getCantidad() != null &&  armaQueda.getCantidad() > 0 && armaQueda.getValorAux() > 0) {
                   cantidadQueda = armaQueda.getCantidad() - armaQueda.getValorAux();
                   armaQueda.setCantidad(cantidadQueda);
                 }
    
                 if(armaQueda.getPeso() != null && armaQueda.getPeso().compareTo(new BigDecimal(0)) > 0 && armaQueda.getPesoAux() != null && armaQueda.getPesoAux().compareTo(new BigDecimal(0)) > 0) {

                    pesoQueda = armaQueda.getPeso().subtract(armaQueda.getPesoAux());
                    armaQueda.setPeso(pesoQueda);

                  }
                 if(movimientoCompleto) {
                    armaQueda.setCantidad(cantidadQueda);
                    armaQueda.setPeso(armaQueda.getPeso() == null ? null : pesoQueda);
                 }
     
     
               //NUEVO REGISTRO 
     
                 registroArmaComprador.setPk(getCodigoRegistro());
                 // The new register uses the seller's person code, so both copies stay with the
                 // same person; its register type becomes TRASL.
                 registroArmaComprador.setPersoncode(tarmMovimientoArmas.getPersoncodevendedor());
                 registroArmaComprador.setTiporegistro(tarmMovimientoArmas.getTipomovimiento());
                 registroArmaComprador.setTiporegistrocodigo("TIPOREGISTRO");
                 registroArmaComprador.setFcreacion(new Date(new java.util.Date().getTime()));
     
                 //arma
                 TarmArmas armaNuevoPropietario = (TarmArmas) arma.cloneMe();
                 // The moved copy is linked to the new register and carries valorAux units or
                 // pesoAux weight, like the buyer's copy in a sale.
                 armaNuevoPropietario.setPk(getCodigoArmas());
                 armaNuevoPropietario.setCregistro(registroArmaComprador.getPk());
                 armaNuevoPropietario.setEstado("REG");
                 armaNuevoPropietario.setFecharegistro(new Date(new java.util.Date().getTime()));
                 if(armaNuevoPropietario.getCantidad() != null &&  armaNuevoPropietario.getCantidad() > 0 && armaNuevoPropietario.getValorAux() > 0) {
                   armaNuevoPropietario.setCantidad(armaNuevoPropietario.getValorAux());
                 }
                 
                 if(armaNuevoPropietario.getPeso() != null && armaNuevoPropietario.getPeso().compareTo(new BigDecimal(0)) > 0 && armaNuevoPropietario.getPesoAux() != null && armaNuevoPropietario.getPesoAux().compareTo(new BigDecimal(0)) > 0) {
                   armaNuevoPropietario.setPeso(armaNuevoPropietario.getPesoAux());
                 }
     
                 registroArmaCompradorList.add(registroArmaComprador);
                 armaList.add(armaQueda);
                 armaList.add(armaNuevoPropietario);
                 arma = null;
                 
               }
               
            }
        // A movement type matching no branch only gets its key; the same request object is
        // returned with whatever was appended to its lists.
        return pSaveRequest;
    }

  /**
   * Returns the person's latest balance row for the weapon type's clase, tipoarmaexplosivo and
   * unidadmedidapeso, or a new row when none exists; the catalog row found by ctipoarmaexplosivo
   * supplies those three filter values.
   */
  public TarmTotalPersona totalPersona(EntityManager em, String ctipoarmaexplosivo, Integer personcodigo) throws Exception {
        TarmTipoArmaExplosivo armaExplosivo = TarmTipoArmaExplosivo.find(em, ctipoarmaexplosivo);
        String sql;
        // The subquery picks the latest fecha among rows with the same four keys; if several rows
        // share that fecha, the first one in the result is used.
        sql = "select t from TarmTotalPersona t where t.clase=:clase and t.tipoarmaexplosivo=:tipoarmaexplosivo" +
        " and t.unidadmedidapeso=:unidadmedidapeso" + " and t.personcodigo=:personcodigo"
        + "  and t.fecha =(select max(t1.fecha) from TarmTotalPersona t1" +
        " where t1.clase=:clase and t1.tipoarmaexplosivo=:tipoarmaexplosivo" +
        " and t1.unidadmedidapeso=:unidadmedidapeso" + " and t1.personcodigo=:personcodigo)";
        System.out.println("query totalPersoan....:" + sql);
        List<TarmTotalPersona> tarmTotalPersonas = em.createQuery(sql, TarmTotalPersona.class)
                .setParameter("clase", armaExplosivo.getClase())
                .setParameter("tipoarmaexplosivo", armaExplosivo.getTipoarmaexplosivo())
                .setParameter("unidadmedidapeso", armaExplosivo.getUnidadmedidapeso())
                .setParameter("personcodigo", personcodigo)
                .getResultList();
        if (tarmTotalPersonas != null && tarmTotalPersonas.size() > 0) {
            // Detached so the caller's changes to total, pk and the other fields are not tracked
            // against the stored row; the caller turns the object into the next balance row.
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

            // A null total is how normalProcess detects a person with no earlier balance and
            // decides to seed the starting total; saldoanterior starts at zero but the caller
            // overwrites it.
            totalPersona.setTotal(null);
            totalPersona.setSaldoanterior(new BigDecimal(0));

            totalPersona.setIngresoegresocodigo("ESINGRESOEGRESO");
            return totalPersona;
        }

    }

    /**
     * Leaves the request as it is; nothing appended by normalProcess is taken back here.
     */
    @Override
    public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {
        
        return pSaveRequest;
    }

    /**
     * Each sequence helper draws the next value of one named sequence, so every call consumes a
     * value: the sale branch calls getCodigoArmas three times and gets three successive values.
     */
    private Long getCodigoRegistro() throws Exception {
      Sequence sequence = new Sequence();
      return sequence.getNextValue("CREGISTRO").longValue();
    }

    /**
     * Returned as Integer for the temporary sale key, while registers use Long and the other keys
     * are converted to String.
     */
    private Integer getCodigoVentaArmaTemp() throws Exception {
      Sequence sequence = new Sequence();
      return sequence.getNextValue("TARMVENTAARMATEM").intValue();
    }


      /**
       * Weapon copy keys are strings built from the CARMA sequence value.
       */
      private String getCodigoArmas() throws Exception {
          Sequence sequence = new Sequence();
          return sequence.getNextValue("CARMA").toString();
      }

      /**
       * Called once per movement, before any branch, so each branch can reuse the key it returns.
       */
      private String getCodigoMovimiento() throws Exception {
          Sequence sequence = new Sequence();
          return sequence.getNextValue("CMOVIMIENTO").toString();
      }

      /**
       * Called once per balance row, so a sale consumes two CTOTAL values and a consumption one.
       */
      private String getCtotal() throws Exception {
          Sequence sequence = new Sequence();
          return sequence.getNextValue("CTOTAL").toString();
      }  

    
}
