/*
 * Builds the name of the workflow group that will own the task by appending the province name to a
 * prefix already stored under grupo. It then checks that such a group exists. Provinces are looked
 * up with country code EC and the province code from the request. A missing province code or
 * missing group clears grupo and throws a ControlArmasException. An unknown province throws
 * without clearing it.
 */
package com.fp.armas.task;

import com.fp.armas.rules.exception.ControlArmasException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.pbpm.gene.TbpmGroups;
import com.fp.persistence.pbpm.gene.TbpmGroupsKey;
import com.fp.persistence.pgeneral.gene.TgeneProvince;
import com.fp.persistence.pgeneral.gene.TgeneProvinceKey;
import com.fp.simple.action.TaskAction;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;

import org.apache.commons.lang.StringUtils;

public class ValidacionGrupo extends TaskAction {
	
	
	@Override
	public void assignOwner(Object pParam) throws Exception {
		
		EntityManager em = PersistenceHelper.getEntityManager();
		System.out.println("Ingresa a validar el grupo");
		HashMap<String, Object> m = (HashMap<String, Object>) pParam;
		Map<String, Object> mrequest = (Map<String, Object>) m.get("request");
		
		// Without a province code no group can be built, so grupo is cleared and BPM-0014 is
		// raised.
		if (mrequest.get("cprovincia") == null) {
			m.put("grupo", null);
			throw new ControlArmasException("BPM-0014", "SIN PROVINCIA","");
			
		}
		String cprovince = mrequest.get("cprovincia").toString();
		TgeneProvince province = TgeneProvince.find(em,
				new TgeneProvinceKey("EC",cprovince));
		
		if ( province == null || province.getPk() == null	) {
			throw new ControlArmasException("BPM-0013", "NO TIENE CENTRO DE CONTROL ASIGNADO LA  PROVINCIA {0}",cprovince);
		}
		
		System.out.println(" PROVINCIA " + obtieneNombreLimpio( province.getDescription()) );
		// Example: prefix JEFE_DEPARTAMENTO_ARMAS_ and province Los Ríos give
		// JEFE_DEPARTAMENTO_ARMAS_LosRios.
		m.put("grupo", m.get("grupo") +   obtieneNombreLimpio( province.getDescription()));
		
		TbpmGroups groups = TbpmGroups.find(em,
				new TbpmGroupsKey( m.get("grupo").toString(), 1));
		// The built name is looked up as a group key with 1 as its second part. Clearing grupo
		// keeps a failed name out of the map, while the exception still reports it.
		if ( groups == null || groups.getPk() == null	) {
			Object grupoInexistente = m.get("grupo");
			m.put("grupo", null);
			throw new ControlArmasException("BPM-0012", "NO EXISTE EL GRUPO {0}",grupoInexistente);
		}
		System.out.println("...................GRUPO . " + m.get("grupo"));
		System.out.println("csolicitud  " +  mrequest.get("csolicitud"));
		System.out.println("cdecomiso  " +  mrequest.get("cdecomiso"));
		
	}
	
	/**
	 * Removes all whitespace, then swaps accented vowels and ñ for plain letters, so a province
	 * description can match group names written without spaces or accents.
	 */
	private String  obtieneNombreLimpio( String   toConvert ) {
		return StringUtils.replaceEach(StringUtils.deleteWhitespace(toConvert), 
				new String[]{"á", "é", "í", "ó", "ú", "Á", "É", "Í", "Ó", "Ú", "ñ", "Ñ"}, 
		        new String[]{"a", "e", "i", "o", "u", "A", "E", "I", "O", "U", "n", "N"});	
	}

}
