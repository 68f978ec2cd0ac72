/*
 * Chooses the workflow group for a reception task from the request's province code. When that code
 * equals the CODIGO.DEPT.CONTROL parameter, grupo is set to the fixed department-head group with
 * no existence check. Otherwise the province name, stripped of spaces and accents, is appended to
 * the prefix already under grupo, and the resulting group must exist. A missing province, unknown
 * province or unknown group ends with a ControlArmasException carrying BPM-0014, BPM-0013 or
 * BPM-0012.
 */
package com.fp.armas.task;

import com.fp.armas.rules.exception.ControlArmasException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.pbpm.gene.TbpmGroups;
import com.fp.persistence.pbpm.gene.TbpmGroupsKey;
import com.fp.persistence.pgeneral.gene.TgeneParameters;
import com.fp.persistence.pgeneral.gene.TgeneParametersKey;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.gene.TgeneProvinceKey;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;

public class ValidacionGrupoDecRecep  extends TaskAction {
	
	
	@Override
	public void assignOwner(Object pParam) throws Exception {
		
		EntityManager em = PersistenceHelper.getEntityManager();
		System.out.println("Ingresa a validar el grupo recepcion");
		HashMap<String, Object> m = (HashMap<String, Object>) pParam;
		Map<String, Object> mrequest = (Map<String, Object>) m.get("request");
		
		// grupo is cleared before throwing so no earlier value stays in the map for the flow.
		if (mrequest.get("cprovincia") == null) {
			m.put("grupo", null);
			throw new ControlArmasException("BPM-0014", "SIN PROVINCIA","");
			
		}
		String cprovince = mrequest.get("cprovincia").toString();
		TgeneParameters  paramDepartamentoControl= TgeneParameters.find(em,new TgeneParametersKey("CODIGO.DEPT.CONTROL",1));
		System.out.println( "Parametro codigo del departamento  " + paramDepartamentoControl.getTextvalue() +  " codigo de la provincia" + cprovince);
		// This is exact text equality, so the request code must match the parameter's stored text
		// character for character.
		if (cprovince.equals(paramDepartamentoControl.getTextvalue())) { 
			// This branch replaces whatever grupo held instead of appending to it.
			m.put("grupo", "JEFE_DEPARTAMENTO_ARMAS_" );
			System.out.println("...................GRUPO . " + m.get("grupo"));
			System.out.println("csolicitud  " +  mrequest.get("csolicitud"));
			System.out.println("cdecomiso  " +  mrequest.get("cdecomiso"));
		}else {
			TgeneProvince province = TgeneProvince.find(em,  new TgeneProvinceKey("EC",cprovince));
			
			if ( province == null || province.getPk() == null	) {
				throw new ControlArmasException("BPM-0013", "NO TIENE CENTRO DE CONTROL ASIGNADO LA  PROVINCIA {0}",cprovince);
			}
			
			System.out.println(" PROVINCIA " + obtieneNombreLimpio( province.getDescription()) );
			// Example: prefix JEFE_DEPARTAMENTO_ARMAS_ with province Los Ríos yields
			// JEFE_DEPARTAMENTO_ARMAS_LosRios.
			m.put("grupo", m.get("grupo") +   obtieneNombreLimpio( province.getDescription()));
			
			TbpmGroups groups = TbpmGroups.find(em,
					new TbpmGroupsKey( m.get("grupo").toString(), 1));
			// Only the computed name in this branch is checked against the group table. The name
			// is saved before grupo is cleared so that the error can report it.
			if ( groups == null || groups.getPk() == null	) {
				Object grupoInexistente = m.get("grupo");
				m.put("grupo", null);
				throw new ControlArmasException("BPM-0012", "NO EXISTE EL GRUPO {0}",grupoInexistente);
			}
			System.out.println("...................GRUPO . " + m.get("grupo"));
			System.out.println("csolicitud  " +  mrequest.get("csolicitud"));
			System.out.println("cdecomiso  " +  mrequest.get("cdecomiso"));
	 	
		}
		
	}
	
	/**
	 * Removes whitespace and replaces accented vowels and ñ with plain letters so the province
	 * name fits the group naming.
	 */
	private String  obtieneNombreLimpio( String   toConvert ) {
		return StringUtils.replaceEach(StringUtils.deleteWhitespace(toConvert), 
				new String[]{"á", "é", "í", "ó", "ú", "Á", "É", "Í", "Ó", "Ú", "ñ", "Ñ"}, 
		        new String[]{"a", "e", "i", "o", "u", "A", "E", "I", "O", "U", "n", "N"});	
	}

}
