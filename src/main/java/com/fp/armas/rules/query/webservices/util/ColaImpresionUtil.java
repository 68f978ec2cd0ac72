/*
 * Turns print-queue records into ColaImpresionDto objects, each filled with the holder person, the
 * enabling document, the weapon and an authorization flag. Both completaColaImpresion overloads
 * follow the same path. Each one builds the DocumentoDto through obtenerDocumentoId, which links
 * the document to its request via procesaDatosTramite and adds procedure catalog descriptions and
 * a jurisdiction label from buscarJuri. It then queries the weapon's TarmArmaPruebas records to
 * decide whether the entry is kept, and sets the flag from verificaTipoTramite. Database reads
 * here go through PersistenceHelper.getEntityManager().
 */
package com.fp.armas.rules.query.webservices.util;

import com.fp.common.logger.APPLogger;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.exception.CommondbException;
import com.fp.persistence.parmas.dto.ws.ArmaDto;
import com.fp.persistence.parmas.dto.ws.ColaImpresionDto;
import com.fp.persistence.parmas.dto.ws.DocumentoDto;
import com.fp.persistence.parmas.dto.ws.PersonaDto;
import com.fp.persistence.parmas.inte.TarmColadeImpresion;
import com.fp.persistence.parmas.param.TarmTramite;
import com.fp.persistence.parmas.soli.TarmArmaPruebas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmSolicitud;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Query;

/**
 * Clase ColaImpresionUtil
 * 
 *
 */
public class ColaImpresionUtil {

    /** Query de SOlicitud */
    public static final String QUERY_SOLICITUD_NUM = "SELECT o FROM TarmSolicitud o WHERE o.numerosolicitud=:numerosolicitud";

    /**
     * Eagerly created shared instance; the class keeps no instance fields, so every caller uses
     * the same stateless object.
     */
    private static ColaImpresionUtil INSTANCIA = new ColaImpresionUtil();

    /**
     * Private so that callers go through getInstancia instead of creating their own copies.
     */
    private ColaImpresionUtil() {
    }

    public static ColaImpresionUtil getInstancia() {
        return INSTANCIA;
    }

    /**
     * Servicio completa cola impresion.
     * 
     * @param coladeImpresionList
     *            the coladeImpresion list
     * @param personcode
     * @param usercode
     * @return the list
     * @throws Exception
     */
    public List<ColaImpresionDto> completaColaImpresion(List<TarmColadeImpresion> coladeImpresionList,
            Integer personcode, String usercode) throws Exception {
        ColaImpresionDto colaImpresion;
        // Stays null when the input list is null or empty, so callers get null rather than an
        // empty list in that case.
        List<ColaImpresionDto> lcolaImpresion = null;
        if (coladeImpresionList != null && !coladeImpresionList.isEmpty()) {
            lcolaImpresion = new ArrayList<ColaImpresionDto>();
            for (TarmColadeImpresion tarmColadeImpresion : coladeImpresionList) {
                colaImpresion = new ColaImpresionDto();
                colaImpresion.setIdImpresion(tarmColadeImpresion.getPk());
                colaImpresion.setFechaImpresion(tarmColadeImpresion.getFechaimpresion());
                // Builds a new Timestamp from the registration date's milliseconds; a queue record
                // without a registration date throws here, before any lookup.
                colaImpresion.setFechaRegistro(new Timestamp(tarmColadeImpresion.getFecharegistro().getTime()));
                // This lookup only decides whether to skip the entry; obtenerDocumentoId below
                // looks the same cdocumento up again to build the DTO.
                TarmDocumentoHabilitante documento = TarmDocumentoHabilitante.find(
                                            PersistenceHelper.getEntityManager(), tarmColadeImpresion.getCdocumento());
                // Queue entries whose document no longer exists are skipped, as in the other overload.
                if (documento == null) {
                    continue;
                }
                // The person is resolved before the document because obtenerDocumentoId needs it
                // to fill in the jurisdiction label.
                PersonaDto personaDto = PersonaUtil.getInstancia().obtenerPersonaPorId(documento.getPersoncode(), usercode);
                colaImpresion.setPersona(personaDto);
                colaImpresion.setDocumento(obtenerDocumentoId(tarmColadeImpresion.getCdocumento(),personaDto));

                List<TarmArmaPruebas> pruebas = null;
                List<TarmArmaPruebas> pruebasRealizadasAlArma = null;

                // Both test queries run only when the document has a weapon code; otherwise both
                // lists stay null and the entry ends in the last branch, without a weapon.
                if(colaImpresion.getDocumento() != null && colaImpresion.getDocumento().getCarma() != null) {
                    StringBuilder sql = new StringBuilder();
                    // The subquery takes the highest pk among tests with apruebaevaluacion 'Y', so
                    // the result has one row when an approved test exists and none otherwise.
                    sql.append("select o from TarmArmaPruebas o where o.pk=(select max(p.pk) from TarmArmaPruebas p where p.carma=:carma")
                    .append(" and p.apruebaevaluacion='Y'").append(")");
                    System.out.println("sql....." + sql);
                    pruebas = PersistenceHelper.getEntityManager().createQuery(sql.toString())
                            .setParameter("carma", colaImpresion.getDocumento().getCarma()).getResultList();

                    sql = new StringBuilder();
                    // Fetches every test for the weapon, whatever its outcome; this is used only
                    // to tell a weapon never tested from one whose tests all failed.
                    sql.append("select o from TarmArmaPruebas o where o.carma=:carma");
                    pruebasRealizadasAlArma = PersistenceHelper.getEntityManager().createQuery(sql.toString())
                            .setParameter("carma", colaImpresion.getDocumento().getCarma()).getResultList();
                }

                // Decision rules: an approved test means the entry is added with its weapon; no
                // tests at all means it is added only if ArmaUtil returns a weapon with an id;
                // tests that all failed mean it is dropped; no weapon code means it is added
                // without a weapon. Example: weapon code A1 with two failed tests gives an empty
                // first list and a second list of size 2, so the entry is dropped.
                if (pruebas != null && pruebas.size() > 0) {
                    ArmaDto arma = ArmaUtil.getInstancia().obtenerArmaId(colaImpresion.getDocumento().getCarma());
                    colaImpresion.setArma(arma);

                    colaImpresion.setEsAutorizacion(verificaTipoTramite(colaImpresion.getDocumento().getNumeroSolicitud()));
                    lcolaImpresion.add(colaImpresion);
                } else if(pruebas != null && pruebas.size() == 0 && pruebasRealizadasAlArma.isEmpty()) {
                    ArmaDto arma = ArmaUtil.getInstancia().obtenerArmaId(colaImpresion.getDocumento().getCarma());
                    if(arma != null && arma.getIdArma() != null) {
                        colaImpresion.setArma(arma);
                        colaImpresion.setEsAutorizacion(verificaTipoTramite(colaImpresion.getDocumento().getNumeroSolicitud()));
                        lcolaImpresion.add(colaImpresion);
                    }
                } else if(colaImpresion.getDocumento().getCarma() != null && colaImpresion.getDocumento().getCarma().trim().length() != 0) {
                    //la solicitud tiene arma pero las pruebas que se realizaron al arma no han pasado
                } else {
                    colaImpresion.setArma(null);
                    System.out.println("numsilicitud.1....." +colaImpresion.getDocumento().getNumeroSolicitud());
                    colaImpresion.setEsAutorizacion(verificaTipoTramite(colaImpresion.getDocumento().getNumeroSolicitud()));
                    lcolaImpresion.add(colaImpresion);
                }
            }
        }
        // Entries can be dropped above, so the returned list may be shorter than the input list,
        // or even empty.
        return lcolaImpresion;
    }

    /**
     * Servicio completa cola impresion.
     * 
     * @param coladeImpresionList
     *            the coladeImpresion list
     * @return the list
     * @throws Exception
     */
    public List<ColaImpresionDto> completaColaImpresion(List<TarmColadeImpresion> coladeImpresionList) throws Exception {
        ColaImpresionDto colaImpresion;
        // Same null-for-empty-input rule as the other overload.
        List<ColaImpresionDto> lcolaImpresion = null;
        if (coladeImpresionList != null && !coladeImpresionList.isEmpty()) {
            lcolaImpresion = new ArrayList<ColaImpresionDto>();
            for (TarmColadeImpresion tarmColadeImpresion : coladeImpresionList) {
                // Goes to the entity manager directly; a queue entry whose document is missing is
                // left out of the result.
                TarmDocumentoHabilitante tarmDocumentoHabilitante =
                                        PersistenceHelper.getEntityManager()
                                        .find(TarmDocumentoHabilitante.class, tarmColadeImpresion.getCdocumento());
                if (tarmDocumentoHabilitante != null) {
                    colaImpresion = new ColaImpresionDto();
                    colaImpresion.setIdImpresion(tarmColadeImpresion.getPk());
                    colaImpresion.setFechaImpresion(tarmColadeImpresion.getFechaimpresion());
                    colaImpresion.setFechaRegistro(new Timestamp(tarmColadeImpresion.getFecharegistro().getTime()));
                    // Passes a null user code to the person lookup; the other overload forwards
                    // the caller's usercode.
                    PersonaDto personaDto = PersonaUtil.getInstancia().obtenerPersonaPorId(tarmDocumentoHabilitante.getPersoncode(), null);
                    colaImpresion.setPersona(personaDto);
                    colaImpresion.setDocumento(obtenerDocumentoId(tarmColadeImpresion.getCdocumento(),personaDto));

                    List<TarmArmaPruebas> pruebas = null;
                    List<TarmArmaPruebas> pruebasRealizadasAlArma = null;

                    // From here on the weapon-test filtering matches the other overload branch for
                    // branch.
                    if(colaImpresion.getDocumento() != null && colaImpresion.getDocumento().getCarma() != null) {
                        StringBuilder sql = new StringBuilder();
                        sql.append("select o from TarmArmaPruebas o where o.pk=(select max(p.pk) from TarmArmaPruebas p where p.carma=:carma")
                        .append(" and p.apruebaevaluacion='Y'").append(")");
                        pruebas = PersistenceHelper.getEntityManager().createQuery(sql.toString())
                                .setParameter("carma", colaImpresion.getDocumento().getCarma()).getResultList();

                        sql = new StringBuilder();
                        sql.append("select o from TarmArmaPruebas o where o.carma=:carma");
                        pruebasRealizadasAlArma = PersistenceHelper.getEntityManager().createQuery(sql.toString())
                                .setParameter("carma", colaImpresion.getDocumento().getCarma()).getResultList();
                    }

                    if (pruebas != null && pruebas.size() > 0) {
                        colaImpresion.setArma(ArmaUtil.getInstancia().obtenerArmaId(
                                colaImpresion.getDocumento().getCarma()));
                        colaImpresion.setEsAutorizacion(verificaTipoTramite(colaImpresion.getDocumento().getNumeroSolicitud()));
                        lcolaImpresion.add(colaImpresion);
                    } else if(pruebas != null && pruebas.size() == 0 && pruebasRealizadasAlArma.isEmpty()) {
                        ArmaDto arma = ArmaUtil.getInstancia().obtenerArmaId(colaImpresion.getDocumento().getCarma());
                        if(arma != null && arma.getIdArma() != null) {
                            colaImpresion.setArma(arma);
                            colaImpresion.setEsAutorizacion(verificaTipoTramite(colaImpresion.getDocumento().getNumeroSolicitud()));
                            lcolaImpresion.add(colaImpresion);
                        }
                    } else if(colaImpresion.getDocumento().getCarma() != null && colaImpresion.getDocumento().getCarma().trim().length() != 0) {
                        //la solicitud tiene arma pero las pruebas que se realizaron al arma no han pasado
                    } else {
                        colaImpresion.setArma(null);
                        colaImpresion.setEsAutorizacion(verificaTipoTramite(colaImpresion.getDocumento().getNumeroSolicitud()));
                        lcolaImpresion.add(colaImpresion);
                    }
                }
            }
        }
        return lcolaImpresion;
    }

    /**
     * Servicio obtiene la informacion del Documento Habilitante.
     * 
     * @param codigoDocumento
     *            the documento code
     * @param personaDto
     * @return the Documento Dto
     */
    public DocumentoDto obtenerDocumentoId(Long codigoDocumento, PersonaDto personaDto) {
        // Stays null when no document has this code, so callers must check the result.
        DocumentoDto documento = null;
        TarmDocumentoHabilitante tarmDocumentoHabilitante =
        PersistenceHelper.getEntityManager().find(TarmDocumentoHabilitante.class, codigoDocumento);
        if (tarmDocumentoHabilitante != null) {
            documento = new DocumentoDto();
            documento.setCodigoDocumento(tarmDocumentoHabilitante.getPk());
            documento.setFechaEmision(tarmDocumentoHabilitante.getFechaemision());
            documento.setFechaExpiracion(tarmDocumentoHabilitante.getFechaexpiracion());
            documento.setNumeroDocumento(tarmDocumentoHabilitante.getNumerodocumento());
            // The request code comes from the document when it has one. Otherwise a native query
            // takes the highest csolicitud in tarmsolicituddocumento for this document, so the
            // newest linked request wins.
            if(tarmDocumentoHabilitante.getCsolicitud() != null) {
                procesaDatosTramite(documento, tarmDocumentoHabilitante.getCsolicitud());
            } else {
                String querySolicitud = "select max(csolicitud) from tarmsolicituddocumento where cdocumento = ?1";
                Object resultadoSolicitud = PersistenceHelper.getEntityManager().createNativeQuery(querySolicitud)
                        .setParameter(1, codigoDocumento.toString()).getSingleResult();
                String codigosolicitud = resultadoSolicitud != null ? resultadoSolicitud.toString() : null;
                if(codigosolicitud != null) {
                    procesaDatosTramite(documento, codigosolicitud);
                }
            }
            
                    
            
            // The weapon code is copied whether or not the request lookup succeeded; the queue
            // methods use it to choose their weapon-test branch.
            documento.setCarma(tarmDocumentoHabilitante.getCarma());

            // Any error from here on is caught and logged. Fields set before the failure remain and
            // the document is still returned with the rest left unset.
            if (tarmDocumentoHabilitante.getCtramite() != null) {

                try {
                    TarmTramite tarmTramite = TarmTramite.find(PersistenceHelper.getEntityManager(),
                                                tarmDocumentoHabilitante.getCtramite());
                    if(tarmTramite != null) {
                        // Each procedure attribute is stored as a value and its catalog code, and
                        // CatalogoUtil turns each pair into a display description.
                        documento.setTipoTramite(CatalogoUtil.getInstancia().getDescripcion(tarmTramite.getTipotramite(),
                                                tarmTramite.getTipotramitecodigo()));
                        documento.setTramite(CatalogoUtil.getInstancia().getDescripcion(tarmTramite.getTipoautorizacion(),
                                            tarmTramite.getTipoautorizacioncodigo()));
                        documento.setCategoria(CatalogoUtil.getInstancia().getDescripcion(tarmTramite.getCategoria(),
                                            tarmTramite.getCategoriacodigo()));
                        documento.setUsoActividad(CatalogoUtil.getInstancia().getDescripcion(tarmTramite.getUsoactividad(),
                                                tarmTramite.getUsoactividadcodigo()));
                        documento.setEsFechaExpiracion(tarmTramite.getValidaFechaExpiracion());
                        // The generic descripcion fields carry the expiration-display value, the
                        // jurisdiction label and the procedure footer, in that order.
                        documento.setDescripcion(tarmTramite.getVisualizarPorFechaExpiracion());
                        // A null jurisdiction description makes buscarJuri throw; the catch below
                        // logs it and leaves descripcion1 and descripcion2 unset.
                        documento.setDescripcion1(buscarJuri(CatalogoUtil.getInstancia()
                                .getDescripcion(tarmTramite.getJurisdiccion(), tarmTramite.getJurisdiccioncode()), personaDto));
                        documento.setDescripcion2(tarmTramite.getPie());
                    }
                } catch (CommondbException e) {
                    APPLogger.getLogger().error(e.getMessage(), e);
                } catch (Exception e) {
                    APPLogger.getLogger().error(e.getMessage(), e);
                }
            }

        }
        return documento;
    }


    /**
     * Builds the jurisdiction label. ECUADOR is returned as is. Any other level gets ": " plus the
     * matching part of the person's address, so PROVINCIA with province PICHINCHA gives
     * "PROVINCIA: PICHINCHA". A level not listed, such as ZONA, gives "ZONA: ". Matches are exact,
     * accents included.
     */
    private String buscarJuri (String descripcion,  PersonaDto personaDto) {
        StringBuilder srtDescrip =  new StringBuilder() ;
        srtDescrip.append(descripcion);
        // The description must not be null; personaDto is read only for the four named levels.
        if (!descripcion.equals("ECUADOR")) {
            srtDescrip.append(": ");
            if (descripcion.equals("PROVINCIA")) {
                srtDescrip.append(personaDto.getProvincia());
            }else if(descripcion.equals("CANTÓN")){
                srtDescrip.append(personaDto.getCanton());
            }else if(descripcion.equals("PARROQUIA")){
                srtDescrip.append(personaDto.getParroquia());
                }else if(descripcion.equals("DIRECCIÓN")){
                    srtDescrip.append(personaDto.getDireccion());
                }
         }

        return srtDescrip.toString();
    }

    /**
         * Servicio que verifica el tipo de autorizacion del tramite de la solicitud.
         * 
         * @param numerosolicitud
         * @return String: Y, N o null segun corresponda.
         * @throws CommondbException
         * @throws Exception
         */
    public String verificaTipoTramite(String numerosolicitud) throws CommondbException, Exception {

        // Returns Y for authorization type 1 in the TIPOAUTORIZACION catalog and N for type 6. It
        // returns null for any other type, for a null number or when no request has this number.
        String tipoTramite = null;
        if(numerosolicitud != null) {
            Query query = PersistenceHelper.getEntityManager().createQuery(QUERY_SOLICITUD_NUM);
            query.setParameter("numerosolicitud", numerosolicitud);
            List<TarmSolicitud> ltarmSolicitud = (List<TarmSolicitud>) query.getResultList();
            if (ltarmSolicitud != null && !ltarmSolicitud.isEmpty()) {
                // Only the first request returned is used if several share the same number.
                TarmSolicitud tarmSolicitud = ltarmSolicitud.iterator().next();
                TarmTramite tarmTramite =
                        TarmTramite.find(PersistenceHelper.getEntityManager(), tarmSolicitud.getCtramite());
                // The catalog code is checked as well as the value, so a 1 or a 6 from another
                // catalog gives null.
                if (tarmTramite.getTipoautorizacion().equals("1")
                        && tarmTramite.getTipoautorizacioncodigo().equals("TIPOAUTORIZACION")) {
                    tipoTramite =  "Y";
                }else if(tarmTramite.getTipoautorizacion().equals("6")
                        && tarmTramite.getTipoautorizacioncodigo().equals("TIPOAUTORIZACION")) {
                    tipoTramite = "N";
                }
            }

        }
        return tipoTramite;
    }

    /**
     * @param documento
     * @param csolicitud
     */
    private void procesaDatosTramite(DocumentoDto documento, String csolicitud) {
        // Errors are logged and swallowed, so a failed lookup leaves numeroSolicitud and
        // estadoTramite unset, and verificaTipoTramite later returns null for that document.
        try {
            TarmSolicitud tarmSolicitud = TarmSolicitud.find(PersistenceHelper.getEntityManager(), csolicitud);
            if(tarmSolicitud != null) {
                documento.setNumeroSolicitud(tarmSolicitud.getNumerosolicitud());
                // The state is stored as its catalog description, not as the raw state code.
                documento.setEstadoTramite(CatalogoUtil.getInstancia().getDescripcion(tarmSolicitud.getEstado(),
                                                tarmSolicitud.getEstadocodigo()));
            }
        } catch (Exception e) {
            APPLogger.getLogger().error(e.getMessage(), e);
        }
    }
    
    
}
