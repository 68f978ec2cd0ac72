/*
 * Screens a company and its managers against the list. On update it first refuses an
 * identification change to a type-1 entry. Each modified manager record with a manager person code
 * is then checked through fillConsep with continueSave true, so those checks log and report but do
 * not refuse. Managers sharing the company's identification are skipped. Finally the company's own
 * identification is checked, with socialreason as name and continueSave false.
 */
package com.fp.person.rules.save;

import com.fp.dto.save.SaveBean;
import com.fp.dto.save.SaveRequest;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.pcustomer.company.TcustCompanyManagers;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pgeneral.gene.OptmListaNegra;

import java.util.List;

/** 
 *  Verificacion de clientes con el reporte del consep - UIF.
 *
 * 		Verifica si el cliente como esta en el registro de clientes, esta agregado en la tabla
 * 		del CONSEP
 *
 * 		Si el cliente se encuentra registrado muestra un mensaje y se registra un log de transacciones
 * 		de verificación de clientes y genera una constancia.	
 * 
 */
public class VerifyInConsepCompany extends VerifyInConsep{
	@Override
	public SaveRequest normalProcess(SaveRequest pSaveRequest) throws Exception {

		String firsname =null;
		String transaction =null;
		String identificationConsep = null;
		// When no identification is sent, the final company check is skipped.
		identificationConsep = (String)pSaveRequest.get("identification");

		if (pSaveRequest.get("personcode") != null) {
			verifyChangeIdentificationPeople(pSaveRequest, identificationConsep); 		
		}
		
		SaveBean saveBean = (SaveBean)pSaveRequest.get("TCUSTCOMPANYMANAGERS");
		if (saveBean != null){
			List<Object> lTcustCompanyManagers = saveBean.getModifiedRecords();
			for (int i=0;i<lTcustCompanyManagers.size(); i ++) {
				TcustCompanyManagers tcustCompanyManagers = (TcustCompanyManagers)lTcustCompanyManagers.get(i);
				if (tcustCompanyManagers.getPk() != null && tcustCompanyManagers.getPk().getManagerpersoncode() != null) {
					TcustPersonDetail tcustPersonDetail = TcustPersonDetail.find(PersistenceHelper.getEntityManager(),
							tcustCompanyManagers.getPk().getManagerpersoncode());
					if (tcustPersonDetail != null && tcustPersonDetail.getIdentification() != null){						
						List<OptmListaNegra> ldata = OptmListaNegra.find(PersistenceHelper.getEntityManager(),
								tcustPersonDetail.getIdentification());									
						// A manager marked "isnew" = "Y" is logged as a creation ("N"); every
						// other manager as an update ("U").
						String isnew = (String)tcustCompanyManagers.get("isnew");
						String typeItem;
						if (isnew!= null && isnew.compareTo("Y")==0) {
							typeItem = "N";
						}else{
							typeItem = "U";
						}
						// A manager with the company's own identification is left to the company
						// check below, so the same match is not logged twice.
						if (!tcustPersonDetail.getIdentification().equals(identificationConsep)){
							fillConsep(pSaveRequest,ldata,tcustPersonDetail.getIdentification(),tcustPersonDetail.getName(),
									null,null,null,typeItem,true);														
						}						
					}
				}
			}
		}

		// An Integer's text is never empty, so only a missing person code gives "N".
		if (pSaveRequest.get("personcode") == null ||  "".equals( ((Integer)pSaveRequest.get("personcode")).toString() ) ) {			
			transaction = "N";
		} else {				
			transaction = "U";					
		}

		firsname = (String)pSaveRequest.get("socialreason");
		if( identificationConsep != null){
			List<OptmListaNegra> ldata = OptmListaNegra.find(PersistenceHelper.getEntityManager(), identificationConsep);
			fillConsep(pSaveRequest,ldata,identificationConsep,firsname,null,null,null,transaction,false);
		}

		return pSaveRequest;
	}
	@Override
	public SaveRequest reverseProcess(SaveRequest pSaveRequest) throws Exception {

		return pSaveRequest;
	}
}
