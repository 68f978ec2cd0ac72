/*
 * Builds a snapshot of one person, found by the identification in the request, and puts it in the
 * response under DATOSPERSONSNAP. The request also supplies the institution name and a weapon lot
 * (serie). process runs a fixed chain of JPA queries on the entity manager from PersistenceHelper:
 * a file-path parameter, the current person row, then address, email, phones, psychological test,
 * the latest enabling document per procedure group and, for three institutions, guard and weapon
 * data. Each lookup fills a field of the DatosSnapDto from the first row it returns. Every lookup
 * after the person query keys on that first person row's personcode, so the person query must run
 * first. Failures are logged, not rethrown.
 */
package com.fp.armas.rules.query.webservices;

import com.fp.armas.rules.query.webservices.util.InstitucionSnapEnum;
import com.fp.common.logger.APPLogger;
import com.fp.dto.query.QueryRequest;
import com.fp.dto.rules.QueryRule;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.parmas.dto.ws.DatosArmaDto;
import com.fp.persistence.parmas.dto.ws.DatosSnapDto;
import com.fp.persistence.parmas.dto.ws.InfoGuardiaDto;
import com.fp.persistence.parmas.dto.ws.TramiteDto;
import com.fp.persistence.parmas.eval.TarmEvaluacion;
import com.fp.persistence.parmas.soli.TarmArmaPruebas;
import com.fp.persistence.parmas.soli.TarmArmas;
import com.fp.persistence.parmas.soli.TarmDocumentoHabilitante;
import com.fp.persistence.parmas.soli.TarmGuardias;
import com.fp.persistence.pcustomer.gene.TcustPersonAddress;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonPhone;
import com.fp.persistence.pgeneral.gene.TgeneCatalogDetail;
import com.fp.persistence.pgeneral.gene.TgeneParameters;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.Query;

/**
 * Obtiene la información de una persona y la informacion de los documentos habilitantes.
 */
public class DatosPerson extends QueryRule{

	/**
	 * Fixed id for Java serialization of this rule.
	 */
	private static final long serialVersionUID = -3993166768741911053L;

	/**
	 * The annotation covers the unchecked casts of the raw lists that getResultList returns. The
	 * method always returns the same pRequest it received, whether it finished normally, returned
	 * early or caught an error; only the response map differs.
	 */
	@SuppressWarnings("unchecked")
	public QueryRequest process(QueryRequest pRequest) throws Exception {
		
		try {	
		
			// Filled step by step; a field whose lookup returns no rows stays unset rather than
			// failing the call.
			DatosSnapDto personaSnapDto = new DatosSnapDto();
			// One Query variable is reused. Each createQuery replaces it, so parameters never
			// carry over from one lookup to the next.
			Query query = null;
		
			// PATH.ALFRESCO.ARCHIVOS
			query = PersistenceHelper.getEntityManager().createQuery("select p from TgeneParameters p where pk.code= :code and pk.companycode=:companycode");
			// The file location comes from company 1's parameter; if it is missing, xPathLocation
			// stays unset.
			query.setParameter("code", "PATH.ALFRESCO.ARCHIVOS");
			// The company code is bound as the integer 1, not as a value taken from the request.
			query.setParameter("companycode", 1);
			// Only the first parameter row is read, so duplicate rows for the code and company do
			// not change the result.
			List<TgeneParameters> lparametros = query.getResultList();         
			if(lparametros != null && !lparametros.isEmpty()) {
				personaSnapDto.setxPathLocation(lparametros.get(0).getTextvalue());
			}   
			// The three inputs are cast to String. A value of another type throws
			// ClassCastException, which ends in the catch below and leaves DATOSPERSONSNAP out of
			// the response.
			String identificacion = (String) pRequest.get("identificacion");
			String institucion = (String) pRequest.get("institucion");
			String serie = (String) pRequest.get("serie");
	
			/**
			 * Datos basicos de la persona 
			 */
			query = PersistenceHelper.getEntityManager().createQuery("select pd from TcustPersonDetail pd where pd.identification= :identification and pd.pk.dateto=:dateto order by DATETO DESC");
			// The identification is matched exactly as given; no trimming or case folding is done
			// here.
			query.setParameter("identification", identificacion);
			// Binding dateto to the default expiry timestamp keeps only the current version of
			// each person row. All matched rows share that dateto, so the order by clause does not
			// decide which row comes first.
			query.setParameter("dateto",FormatDates.getDefaultExpiryTimestamp());
			List<TcustPersonDetail> ltcustPersonDetails = query.getResultList();         
			if(ltcustPersonDetails != null && !ltcustPersonDetails.isEmpty()) {
				// The personcode from this first row is the key for every later lookup in the
				// method.
				personaSnapDto.setCodigoPersona(ltcustPersonDetails.get(0).getPk().getPersoncode());			
				personaSnapDto.setRazonSocial(ltcustPersonDetails.get(0).getName());				
			} else {
				// No current person with this identification: the snapshot goes back with its
				// person fields unset.
				pRequest.getResponse().put("DATOSPERSONSNAP", personaSnapDto);
				// This early return skips all later lookups, including the institution checks, so
				// the snapshot holds at most the file path.
				return pRequest;
			}        
	
			/**
			 * Direccion
			 */
			query = PersistenceHelper.getEntityManager().createQuery("select pa from TcustPersonAddress pa where pa.pk.personcode=:personcode and pa.pk.dateto=:dateto and pa.principal='Y'");
			// Only the current principal address (principal = 'Y') is read. If the person has
			// several, the first row returned is used.
			query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());
			query.setParameter("dateto",FormatDates.getDefaultExpiryTimestamp());
			List<TcustPersonAddress> lcustPersonAddress = query.getResultList();         
			if(lcustPersonAddress != null && !lcustPersonAddress.isEmpty()) {
				personaSnapDto.setDireccion(lcustPersonAddress.get(0).getAddress());
			}  
	
	
			/**
			 * email
			 */
			query = PersistenceHelper.getEntityManager().createQuery("select pa from TcustPersonAddress pa where pa.pk.personcode=:personcode and pa.pk.dateto=:dateto and pa.addresstypecatalog=3");
			query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());
			query.setParameter("dateto",FormatDates.getDefaultExpiryTimestamp());
			List<TcustPersonAddress> lcustPersonEmail = query.getResultList();         
			if(lcustPersonEmail != null && !lcustPersonEmail.isEmpty()) {
				personaSnapDto.setEmail(lcustPersonEmail.get(0).getAddress());
			}  
	
			/**
			 * Telefono fijo
			 */
			query = PersistenceHelper.getEntityManager().createQuery("select pp from TcustPersonPhone pp where pp.pk.personcode=:personcode and pp.pk.dateto=:dateto and pp.phonetypecatalog=1");
			query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());
			query.setParameter("dateto",FormatDates.getDefaultExpiryTimestamp());
			List<TcustPersonPhone> lcustPersonTelefono = query.getResultList();         
			if(lcustPersonTelefono != null && !lcustPersonTelefono.isEmpty()) {
				personaSnapDto.setTelefonoFijo(lcustPersonTelefono.get(0).getPhonenumber());
			} 
	
			/**
			 * Telefono celular
			 */
			query = PersistenceHelper.getEntityManager().createQuery("select pp from TcustPersonPhone pp where pp.pk.personcode=:personcode and pp.pk.dateto=:dateto and pp.phonetypecatalog=2");
			query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());
			query.setParameter("dateto",FormatDates.getDefaultExpiryTimestamp());
			List<TcustPersonPhone> lcustPersonCelular = query.getResultList();         
			if(lcustPersonCelular != null && !lcustPersonCelular.isEmpty()) {
				personaSnapDto.setTelefonoCelular(lcustPersonCelular.get(0).getPhonenumber());
			} 
	
			/**
			 * Test Psicologico
			 */
			query = PersistenceHelper.getEntityManager().createQuery("select te from TarmEvaluacion te where te.personcode=:personcode and te.tipoevaluacion = 'PSICOLOGICA' order by te.fechaexpiracion desc");
			query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());
			List<TarmEvaluacion> listaEvaluacion = query.getResultList();         
			
			/**
             * Se retorna el test psicologico solo cuando es de la institucion COPS.
             */
			if(listaEvaluacion != null && !listaEvaluacion.isEmpty() && institucion.equals(InstitucionSnapEnum.COPS.getNombre())) {
				// The stored value is the report path (informexpath), not the evaluation itself.
				personaSnapDto.setTestPsicologico(listaEvaluacion.get(0).getInformexpath());
			} 		
	
	
			/**
			 * Tramites habilitantes: el documento mas reciente de cada grupo de tramites
			 * (73/179, 74/180, 76/182).
			 */
			
			List<TarmDocumentoHabilitante> listaTramitesHabilitantes = new ArrayList<>();
			
			// Ordered by expiration descending, so get(0) is the document that expires last in its
			// group. At most one entry per group is added, and the list keeps the group order.
			query = PersistenceHelper.getEntityManager().createQuery("select dh from TarmDocumentoHabilitante dh where dh.personcode=:personcode and dh.ctramite in(73, 179) order by dh.fechaexpiracion desc");
			query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());

			List<TarmDocumentoHabilitante> listaTramiteCM = query.getResultList();         
			if(listaTramiteCM != null && !listaTramiteCM.isEmpty()) {
				// Each group query may return many rows, but only the first is kept. Example: rows
				// for 73 expiring later than 179 put the 73 document in the list.
				listaTramitesHabilitantes.add(listaTramiteCM.get(0));
			}

			// Second group, procedures 74 and 180, handled the same way as the first.
			query = PersistenceHelper.getEntityManager().createQuery("select dh from TarmDocumentoHabilitante dh where dh.personcode=:personcode and dh.ctramite in(74, 180) order by dh.fechaexpiracion desc");
			query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());

			List<TarmDocumentoHabilitante> listaTramiteMA = query.getResultList();         
			if(listaTramiteMA != null && !listaTramiteMA.isEmpty()) {
				listaTramitesHabilitantes.add(listaTramiteMA.get(0));
			}
			
			// Third group, procedures 76 and 182, handled the same way.
			query = PersistenceHelper.getEntityManager().createQuery("select dh from TarmDocumentoHabilitante dh where dh.personcode=:personcode and dh.ctramite in(76, 182) order by dh.fechaexpiracion desc");
			query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());
            
			List<TarmDocumentoHabilitante> listaTramiteSP = query.getResultList();         
			if(listaTramiteSP != null && !listaTramiteSP.isEmpty()) {
				listaTramitesHabilitantes.add(listaTramiteSP.get(0));
			}
			            			            
			
			List<TramiteDto> listaTramites = new ArrayList<>();
			// Declared outside the loop and reassigned for every document, so a value from one
			// iteration is never read in the next.
			List<String> tramiteDescripcion = null;
			
			if(listaTramitesHabilitantes != null && !listaTramitesHabilitantes.isEmpty()) {
				for (Iterator<TarmDocumentoHabilitante> iterator = listaTramitesHabilitantes.iterator(); iterator.hasNext();) {
					
					TarmDocumentoHabilitante tramitesHabilitantes = iterator.next();
					
					TramiteDto tramiteDto = new TramiteDto();
					// getCtramite() must not be null here; toString on null throws and ends in the
					// catch.
					tramiteDto.setTramite(tramitesHabilitantes.getCtramite().toString());
					tramiteDto.setFechaEmision(tramitesHabilitantes.getFechaemision());
					tramiteDto.setFechaExpiracion(tramitesHabilitantes.getFechaexpiracion());
					
					// Builds the description as four catalog descriptions joined by " - ", for
					// example "A - B - C - D". It is stored as numeroDocumento.
					query = PersistenceHelper.getEntityManager().createQuery("select CONCAT(tt.description, ' - ', ta.description, ' - ', ca.description, ' - ', ua.description) from TarmTramite t, TgeneCatalogDetail tt, TgeneCatalogDetail ta, TgeneCatalogDetail ca, TgeneCatalogDetail ua " + 
							  " where tt.pk.catalog = t.tipotramite and tt.pk.catalogcode = t.tipotramitecodigo " +
							  "and ta.pk.catalog = t.tipoautorizacion and ta.pk.catalogcode = t.tipoautorizacioncodigo " +
							  "and ca.pk.catalog = t.categoria and ca.pk.catalogcode = t.categoriacodigo " +
							  "and ua.pk.catalog = t.usoactividad and ua.pk.catalogcode = t.usoactividadcodigo and t.pk = :ctramite"); 		
					// The description query is bound to the same procedure code as the document,
					// so each TramiteDto describes its own document's procedure.
					query.setParameter("ctramite", tramitesHabilitantes.getCtramite());
                    						
					tramiteDescripcion = query.getResultList();  
					// The joins are inner joins, so if any of the four catalog rows is missing no
					// row comes back and numeroDocumento stays unset.
					if(tramiteDescripcion != null && !tramiteDescripcion.isEmpty()) {
						// Only the first concatenated description is used, read through toString
						// on the row.
						tramiteDto.setNumeroDocumento(tramiteDescripcion.get(0).toString());
					} 
					
					// Each selected document yields one TramiteDto even when no description came
					// back, so the list holds zero to three entries in group order.
					listaTramites.add(tramiteDto);
				}			
			} 			
			
			// Always set once this point is reached, even to an empty list, so a response with the
			// person found carries a non-null procedure list.
			personaSnapDto.setListaTramites(listaTramites);
	
	
			// Guard and weapon data are added only for these three institutions; the comparison is
			// an exact, case-sensitive match on the enum name.
			if(institucion.equals(InstitucionSnapEnum.CRIMINALISTICA.getNombre()) || institucion.equals(InstitucionSnapEnum.COPS.getNombre()) 
					|| institucion.equals(InstitucionSnapEnum.FISCALIA_GENERAL.getNombre()) ) {
				
				
				// Used only in the non-RUC branch below.
				List<TarmGuardias> listaPersonaGuardia = null;
				// A RUC holder is handled as a company: every guard with this person as cempresa
				// is listed by name. Anyone else is looked up as a guard, and that guard's company
				// name is reported.
				if( "RUC".equals(ltcustPersonDetails.get(0).getIdentificationcatalog()) ) {
				
					/**
					 * Guardias
					 */
					query = PersistenceHelper.getEntityManager().createQuery("select g from TarmGuardias g where g.cempresa=:personcode");
					// In the RUC case this person's personcode is matched against cempresa, the
					// company column of each guard row.
					query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());
					List<TarmGuardias> listaGuardias = query.getResultList();         
					if(listaGuardias != null && !listaGuardias.isEmpty()) {                        
		
						List<InfoGuardiaDto> listaInfoGuardias = new ArrayList<>();
						InfoGuardiaDto infoGuardiaDto = null;
						
						for (Iterator<TarmGuardias> iterator = listaGuardias.iterator(); iterator.hasNext();) {
							
							TarmGuardias tarmGuardias =  iterator.next();
							
							// One InfoGuardiaDto is built per guard row, in the order the query
							// returns them.
							infoGuardiaDto = new InfoGuardiaDto();
							infoGuardiaDto.setEstado(tarmGuardias.getEstado());
							
							// Only the current version of the guard's details is read.
							query = PersistenceHelper.getEntityManager().createQuery("select pd from TcustPersonDetail pd where pd.pk.personcode=:personcode and pd.pk.dateto=:dateto");
							// The guard's own pk is used as a personcode, the same link the
							// non-RUC branch relies on when it matches g.pk to this person.
							query.setParameter("personcode", tarmGuardias.getPk());
							query.setParameter("dateto",FormatDates.getDefaultExpiryTimestamp());
							List<TcustPersonDetail> listaPeson = query.getResultList();
							
							if(listaPeson != null && !listaPeson.isEmpty()) {
								infoGuardiaDto.setNombre(listaPeson.get(0).getName());
							}
							// A guard with no current detail row is still listed, with its state
							// but no name.
							listaInfoGuardias.add(infoGuardiaDto);					
						}
						// Set only when at least one guard belongs to the company; otherwise
						// listaGuardias is never assigned.
						personaSnapDto.setListaGuardias(listaInfoGuardias);
					}                    
				} else {
					
					// A non-RUC person counts as a guard when a guard row's pk equals their
					// personcode.
					query = PersistenceHelper.getEntityManager().createQuery("select g from TarmGuardias g where g.pk=:personcode");
					query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());
					listaPersonaGuardia = query.getResultList();         
					// Nothing is added when the person is not a guard or has no company, so
					// listaGuardias stays unset.
					if(listaPersonaGuardia != null && !listaPersonaGuardia.isEmpty() && listaPersonaGuardia.get(0).getCempresa() != null) {
						
						List<InfoGuardiaDto> listaInfoGuardias = new ArrayList<>();
						InfoGuardiaDto infoGuardiaDto = new InfoGuardiaDto();
						// The guard's own state is reported, while the name filled below is the
						// company's.
						infoGuardiaDto.setEstado(listaPersonaGuardia.get(0).getEstado());
						
						query = PersistenceHelper.getEntityManager().createQuery("select pd from TcustPersonDetail pd where pd.pk.personcode=:personcode and pd.pk.dateto=:dateto");
						// cempresa is used as the company's personcode; its current detail row
						// supplies the company name.
						query.setParameter("personcode", listaPersonaGuardia.get(0).getCempresa());
						query.setParameter("dateto",FormatDates.getDefaultExpiryTimestamp());
						List<TcustPersonDetail> listaEmpresa = query.getResultList();
						
						if(listaEmpresa != null && !listaEmpresa.isEmpty()) {
							// If the company has no current detail row, the DTO keeps the state
							// and empresa stays unset.
							infoGuardiaDto.setEmpresa(listaEmpresa.get(0).getName());
						}
						
						listaInfoGuardias.add(infoGuardiaDto);
						
						personaSnapDto.setListaGuardias(listaInfoGuardias);					
					}
				}
	
				/**
				 * Datos de armas
				 */
				
				query = PersistenceHelper.getEntityManager().createQuery("select ta from TarmArmas ta, TarmRegistroArmas regarm, TcustPersonDetail pd "
						+ " where ta.cregistro = regarm.pk and pd.pk.personcode = regarm.personcode and pd.pk.dateto = :dateto"
						+ " and ta.lote = :lote and ta.ctipoarmaexplosivo in (select te.pk from TarmTipoArmaExplosivo te where te.clase = '0010000001')"
						+ " and pd.pk.personcode = :personcode");		
				// The weapon must match the requested lot (serie) exactly and be registered,
				// through TarmRegistroArmas, to this person. The person must also have a current
				// detail row, and the weapon type's clase must equal the literal in the subquery.
				query.setParameter("lote", serie);
				query.setParameter("dateto",FormatDates.getDefaultExpiryTimestamp());
				// Binding the person's own personcode ties the result to the searched person, not
				// to any owner of the lot.
				query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());
				
				List<TarmArmas> listaArma = query.getResultList();  
	
				if(listaArma != null && !listaArma.isEmpty()) {
	
					List<TgeneCatalogDetail> listaCatalogoMarca = null;
					List<TgeneCatalogDetail> listaCatalogoClase = null;
					List<TgeneCatalogDetail> listaCatalogoTipo = null;
					List<TgeneCatalogDetail> listaCatalogoCalibre = null;
					// Declared once and reassigned for each weapon; only the current weapon's
					// results are read in each pass.
					List<TarmArmaPruebas> listaArmaPrueba = null;
					
					List<DatosArmaDto> listaDatosArma = new ArrayList<>();
					DatosArmaDto datosArmaDto = null;
					
					for (Iterator<TarmArmas> iterator = listaArma.iterator(); iterator.hasNext();) {
						
						TarmArmas tarmArmas = iterator.next();
						
						datosArmaDto = new DatosArmaDto();
						// The lot and manufacturing type are copied straight from the weapon row;
						// the brand below needs a catalog lookup.
						datosArmaDto.setLote(tarmArmas.getLote());				
						datosArmaDto.setTipoFabricacion(tarmArmas.getTipofabricacion());	
	
						query = PersistenceHelper.getEntityManager().createQuery("select cat from TgeneCatalogDetail cat, TarmArmas arm"
								+ " where cat.pk.catalog = arm.marca and cat.pk.catalogcode = arm.marcacodigo"
								+ " and arm.pk = :carma");
	
						// The brand join runs on this weapon's own pk, so it reads the catalog row
						// for its marca and marcacodigo pair.
						query.setParameter("carma", tarmArmas.getPk());               
						listaCatalogoMarca = query.getResultList();   
						if(listaCatalogoMarca != null && !listaCatalogoMarca.isEmpty()) {
							// If the brand pair has no catalog row, the brand stays unset and
							// processing goes on.
							datosArmaDto.setMarca(listaCatalogoMarca.get(0).getDescription());
						}
	
						datosArmaDto.setModelo(tarmArmas.getModelo());				
						datosArmaDto.setEstadoArma(tarmArmas.getEstado());
	
						/**
						 * Pruebas del arma: impronta, fotografia y ficha tecnica
						 */
						
						query = PersistenceHelper.getEntityManager().createQuery("select a from TarmArmaPruebas a where a.personcode = :personcode and a.carma = :carma");
						// Test records are filtered by both person and weapon, so the same
						// weapon's tests under another person are not read.
						query.setParameter("personcode", ltcustPersonDetails.get(0).getPk().getPersoncode());						
						query.setParameter("carma", tarmArmas.getPk());
						listaArmaPrueba = query.getResultList();
						
						// Only the first test record for this person and weapon is used.
						if(listaArmaPrueba != null && !listaArmaPrueba.isEmpty()) {
							// The impression and photo paths go only to CRIMINALISTICA; the
							// technical sheet goes to all three institutions.
							if(institucion.equals(InstitucionSnapEnum.CRIMINALISTICA.getNombre())) {
								datosArmaDto.setImagenImpronta(listaArmaPrueba.get(0).getXpathimpronta());					
								datosArmaDto.setImagenArma(listaArmaPrueba.get(0).getXpathfotografia());
							} 					
							// For COPS and FISCALIA_GENERAL only the technical sheet path is
							// filled; the image fields stay unset.
							datosArmaDto.setFichaTecnicaArma(listaArmaPrueba.get(0).getXpathfichatecarmas());				
						}
					
						// The class, type and calibre lookups differ only in which catalog/code
						// pair of the weapon type they join on.
						query = PersistenceHelper.getEntityManager().createQuery("select cat from TarmTipoArmaExplosivo tae, TgeneCatalogDetail cat, TarmArmas arm"
								+ " where cat.pk.catalog = tae.clase and cat.pk.catalogcode = tae.clasecodigo"
								+ " and tae.pk = arm.ctipoarmaexplosivo and tae.pk = :ctipoarmaexplosivo and arm.pk = :carma");
	
						query.setParameter("ctipoarmaexplosivo", tarmArmas.getCtipoarmaexplosivo());
						// The join already ties tae.pk to arm.ctipoarmaexplosivo. Binding both the
						// type and the weapon pk pins a single type row; if they disagree, the
						// query returns nothing.
						query.setParameter("carma", tarmArmas.getPk());     
						listaCatalogoClase = query.getResultList(); 
						if(listaCatalogoClase != null && !listaCatalogoClase.isEmpty()) {
							datosArmaDto.setDescripcionClase(listaCatalogoClase.get(0).getDescription());
						}
	
						query = PersistenceHelper.getEntityManager().createQuery("select cat from TarmTipoArmaExplosivo tae, TgeneCatalogDetail cat, TarmArmas arm"
								+ " where cat.pk.catalog = tae.tipoarmaexplosivo and cat.pk.catalogcode = tae.tipoarmaexplosivocodigo"
								+ " and tae.pk = arm.ctipoarmaexplosivo and tae.pk = :ctipoarmaexplosivo and arm.pk = :carma");
	
						query.setParameter("ctipoarmaexplosivo", tarmArmas.getCtipoarmaexplosivo());
						// Same bindings as the class lookup; only the catalog pair joined differs.
						query.setParameter("carma", tarmArmas.getPk());     
						listaCatalogoTipo = query.getResultList(); 
						if(listaCatalogoTipo != null && !listaCatalogoTipo.isEmpty()) {
							datosArmaDto.setDescripcionTipo(listaCatalogoTipo.get(0).getDescription());
						}
	
						query = PersistenceHelper.getEntityManager().createQuery("select cat from TarmTipoArmaExplosivo tae, TgeneCatalogDetail cat, TarmArmas arm"
								+ " where cat.pk.catalog = tae.calibre and cat.pk.catalogcode = tae.calibrecodigo"
								+ " and tae.pk = arm.ctipoarmaexplosivo and tae.pk = :ctipoarmaexplosivo and arm.pk = :carma");
	
						query.setParameter("ctipoarmaexplosivo", tarmArmas.getCtipoarmaexplosivo());
						// Same bindings again, here for the calibre catalog pair.
						query.setParameter("carma", tarmArmas.getPk());     
						listaCatalogoCalibre = query.getResultList(); 
						if(listaCatalogoCalibre != null && !listaCatalogoCalibre.isEmpty()) {
							datosArmaDto.setCalibre(listaCatalogoCalibre.get(0).getDescription());
						}
	
						// Each matched weapon is added even when its catalog lookups found
						// nothing, so the list size equals the number of weapon rows.
						listaDatosArma.add(datosArmaDto);
					}  
	
					// Set only when at least one weapon matched; otherwise listaDatosArma is never
					// assigned.
					personaSnapDto.setListaDatosArma(listaDatosArma);				
				}
			}
			// Reached only if nothing above threw; on any Throwable the catch logs it and
			// DATOSPERSONSNAP is left out of the response.
			pRequest.getResponse().put("DATOSPERSONSNAP", personaSnapDto); 
		} catch(Throwable e) {
			// Logs the message and stack trace. The error is not rethrown, so the caller sees a
			// normal return and must check the response for DATOSPERSONSNAP.
			APPLogger.getLogger().error(e.getMessage(), e);
		}
			
		return pRequest;
	
	}



}
