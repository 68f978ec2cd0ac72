/*
 * Base for rules that match identifications against OptmListaNegra entries and write
 * TgeneConsepLog rows. fillConsep builds a user message from the matches and logs one row per
 * match. It then throws, sets a message or carries on, depending on the list type, the transaction
 * kind "N" or "U", the "lisnegcontinue" flag and continueSave. With no match it writes a single
 * row marking a clean result. The two verifyChangeIdentificationPeople overloads refuse an
 * identification change when the identification matches a type-1 entry. Log ids come from the
 * LOGCONSEP sequence, and every row is written through NestedSave for the request's company.
 */
package com.fp.person.rules.save;

import com.fp.common.helper.Constant;
import com.fp.dto.Response;
import com.fp.dto.hb.HibernateBean;
import com.fp.dto.rules.TransactionRule;
import com.fp.dto.save.SaveRequest;
import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.NestedSave;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.db.DataHelper;
import com.fp.persistence.pcustomer.gene.TcustPersonDetail;
import com.fp.persistence.pcustomer.gene.TcustPersonDetailKey;
import com.fp.persistence.pcustomer.people.TcustPeople;
import com.fp.persistence.pgeneral.date.TgeneAccountingDateBranch;
import com.fp.persistence.pgeneral.gene.OptmListaNegra;
import com.fp.persistence.pgeneral.gene.TgeneConsepLog;
import com.fp.sessionbeans.helper.Sequence;

import java.sql.Timestamp;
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
public abstract class VerifyInConsep extends TransactionRule{

	/**
	 * Example outcomes: one type-2 match, no "lisnegcontinue", continueSave false gives CUST-0003;
	 * a type-1 match with transaction "N" and continueSave false gives CUST-0002; a type-1 match
	 * with "U" only sets the message. continueSave true suppresses both throws.
	 */
	protected void fillConsep(SaveRequest pSaveRequest,List<OptmListaNegra> ldata,String personId,String firsname,
			String middlename,String lastname,String surename,String transaction,boolean continueSave) throws Exception{
		
		Response resp = pSaveRequest.getResponse();
		
		// The working date of the company's accounting date for branch 0 stamps every log row
		// written in this call.
		TgeneAccountingDateBranch db = DataHelper.getInstance().getTgeneAccountingDateBranch(pSaveRequest.getCompany(),0); 
		Timestamp datenow = new Timestamp(db.getWorkingdate().getTime());
		// The first LOGCONSEP value is drawn here, and a new one after each logged match, so no
		// later log entry takes a number already used.
		Integer cod = getLogId();		
		// The response code is set before the outcome is known, so it stays even when only a
		// message is returned.
		resp.setResponseCode("TIME-0016");
		boolean verifysindicado =false;
		// The loop overwrites this per entry, and the value left by the last matched entry goes
		// into every log row, e.g. a type-2 entry with the flag followed by a type-1 entry leaves
		// "N".
		String saveorupdate ="N";
		if(ldata != null && ! ldata.isEmpty()){						
			String message ="";
			for (OptmListaNegra obj : ldata){
				// Matches after the first are separated by "<br/>" in one combined message.
				if (message.compareTo("") != 0 ) {
					message += "<br/>";
				}				
				message +=	"("+obj.getNombre()+" "+obj.getApellido() +") " +
				"SE ENCUENTRA REGISTRADA EN LA TABLA DE CONSEP - ";
				
				if(obj.getId_tiplisneg()==1){
					verifysindicado = true;	
					saveorupdate = "N";	
					message +="SINDICADO";				
				} else if((obj.getId_tiplisneg()==2)&& "YES".equals((String)pSaveRequest.get("lisnegcontinue")))  {					
					saveorupdate = "S";
					message +="HOMÓNIMO";													
				} else {										
					message +="HOMÓNIMO";											
				}
				pSaveRequest.putSaveBean("TGENECONSEP", obj);  
			}
			
			// Every match is logged before the decision below, so the rows are started even when
			// the save is then refused; each row takes the next LOGCONSEP value.
			for (OptmListaNegra obj : ldata){				
				saveConsepLog(pSaveRequest,obj,personId,firsname,middlename,lastname,
						surename,cod,transaction,datenow,saveorupdate);
				cod = getLogId();
			}
			
			// A type-1 match outranks the "lisnegcontinue" flag: on "N" it refuses unless
			// continueSave, and on "U" it only reports.
			if (verifysindicado && transaction.equals("N")) {
				if (!continueSave) {
					throw new GeneralException("CUST-0002",
							"<br/>"+ message +"<br/>NO SE PUEDE REGISTRAR EL CLIENTE");
				}
			} else if  (verifysindicado && transaction.equals("U")) {
				resp.setResponseUserMessage(message);	
			} else if  ("YES".equals((String)pSaveRequest.get("lisnegcontinue"))){
				resp.setResponseUserMessage(message);
			} else {				
				if (!continueSave) {
					throw new GeneralException("CUST-0003", "<br/>"+ message + "<br/>NO SE REGISTRO EL CLIENTE");
				}
			}			
		} else {
			// No match: the bean is cleared and one row is logged with list id "0", list type 0
			// and constancia "N".
			pSaveRequest.putSaveBean("TGENECONSEP", null);			
			TgeneConsepLog tgeneConsepLog = new TgeneConsepLog();
			tgeneConsepLog.setPk(cod);
			tgeneConsepLog.setIdentificacion(personId);
			tgeneConsepLog.setNombre_prim(firsname);
			tgeneConsepLog.setNombre_seg(middlename);
			tgeneConsepLog.setApellido_prim(lastname);
			tgeneConsepLog.setApellido_seg(surename);
			tgeneConsepLog.setId_listanegra("0");
			tgeneConsepLog.setId_tiplisneg(0L);
			tgeneConsepLog.setFec_ing_lisneg(null);
			tgeneConsepLog.setUsuario_cod(pSaveRequest.getUser());
			tgeneConsepLog.setFec_transaccion(datenow);
			tgeneConsepLog.setTerminal(pSaveRequest.getTerminalCode());			
			tgeneConsepLog.setTransaccion(transaction);			
			// Any transaction other than "N" is logged as an update.
			if  ("N".equals(transaction) ) {				
				tgeneConsepLog.setCreacion_cli("S");
				tgeneConsepLog.setActualizacion_cli("N");								
			} else {				
				tgeneConsepLog.setCreacion_cli("N");
				tgeneConsepLog.setActualizacion_cli("S");				
			}
			tgeneConsepLog.setConstancia_consep("N");
			NestedSave nestedSave = new NestedSave(pSaveRequest.getCompany(),new HibernateBean[] {tgeneConsepLog});			
			nestedSave.start();			
			resp.setResponseUserMessage("LA PERSONA NO SE ENCUENTRA REGISTRADA EN LA TABLA DEL CONSEP");
		}
	}
	/**
	 * Writes one row for a single match; user and terminal come from the "user" and "terminalCode"
	 * entries of the request map.
	 */
	private void saveConsepLog(SaveRequest pSaveRequest,OptmListaNegra optmListaNegra,String identificationConsep,String firsname,
			String middlename,String lastname,String surename,Integer cod,String transac,Timestamp datenow, String saveorupdate) throws Exception{
		TgeneConsepLog tgeneConsepLog = new TgeneConsepLog();					
		tgeneConsepLog.setPk(cod);
		tgeneConsepLog.setIdentificacion(identificationConsep);
		tgeneConsepLog.setNombre_prim(firsname);
		tgeneConsepLog.setNombre_seg(middlename);
		tgeneConsepLog.setApellido_prim(lastname);
		tgeneConsepLog.setApellido_seg(surename);
		tgeneConsepLog.setId_listanegra(optmListaNegra.getPk());
		tgeneConsepLog.setId_tiplisneg(optmListaNegra.getId_tiplisneg());
		tgeneConsepLog.setFec_ing_lisneg(optmListaNegra.getFec_ing_lisneg());
		tgeneConsepLog.setUsuario_cod((String)pSaveRequest.get("user"));
		tgeneConsepLog.setFec_transaccion(datenow);
		tgeneConsepLog.setTerminal((String)pSaveRequest.get("terminalCode"));			
		tgeneConsepLog.setTransaccion(transac);

		// For new clients the creation flag takes the caller's saveorupdate value; update rows
		// always carry "N" and "S".
		if  ("N".equals(transac) ) {				
			tgeneConsepLog.setCreacion_cli(saveorupdate);
			tgeneConsepLog.setActualizacion_cli("N");								
		} else {				
			tgeneConsepLog.setCreacion_cli("N");
			tgeneConsepLog.setActualizacion_cli("S");				
		}
		
		// Matched rows carry constancia "S", unlike the "N" of the no-match row.
		tgeneConsepLog.setConstancia_consep("S");
		NestedSave nestedSave = new NestedSave(pSaveRequest.getCompany(),new HibernateBean[] {tgeneConsepLog});
		nestedSave.start();
	}
	/**
	 * Checks only when the person exists, the modified detail carries an identification, and that
	 * differs from the stored one. The first type-1 entry is logged with the person's names and
	 * stops the save with CUST-0008.
	 */
	protected void verifyChangeIdentificationPeople(TcustPeople tcustPeople,SaveRequest pSaveRequest,String identificationConsep) throws Exception{
		if (tcustPeople != null) {			
			TcustPersonDetail tcustPersonDetailUpdate = (TcustPersonDetail)pSaveRequest.getSaveBeanModifiedObject("TCUSTPERSONDETAIL");
			if ( tcustPersonDetailUpdate != null && tcustPersonDetailUpdate.getIdentification() != null) {
				// personcode arrives as a String from VerifyInConsepPerson.
				TcustPersonDetailKey tcustPersonDetailKey = new  TcustPersonDetailKey(Integer.valueOf(pSaveRequest.get("personcode").toString()),Constant.getDefaultExpiryTimestamp());
				TcustPersonDetail tcustPersonDetail = TcustPersonDetail.find(PersistenceHelper.getEntityManager(), tcustPersonDetailKey);					
				if (tcustPersonDetail != null && tcustPersonDetail.getIdentification() != null
						&& tcustPersonDetailUpdate.getIdentification().compareTo(tcustPersonDetail.getIdentification()) != 0) {						
					List<OptmListaNegra> ldata = OptmListaNegra.find(PersistenceHelper.getEntityManager(), identificationConsep);										
					if(ldata !=null && ! ldata.isEmpty()){
						// One id suffices because at most one row is written before the throw.
						Integer cod = getLogId();
						TgeneAccountingDateBranch dbCd = DataHelper.getInstance().getTgeneAccountingDateBranch(pSaveRequest.getCompany(),0); 
						Timestamp datenowCd = new Timestamp(dbCd.getWorkingdate().getTime());						
						for (int i=0; i < ldata.size(); i++ ) {
							OptmListaNegra optmListaNegra = ldata.get(i);
							if (optmListaNegra != null && optmListaNegra.getId_tiplisneg() != null
									&& String.valueOf(optmListaNegra.getId_tiplisneg()).compareTo("1") == 0) {
								saveConsepLog(pSaveRequest,optmListaNegra,identificationConsep,tcustPeople.getFirstname(),
										tcustPeople.getMiddlename(),tcustPeople.getLastname(),tcustPeople.getSurename(),cod,"U",datenowCd,null);																						
								throw new GeneralException("CUST-0008", "NO SE PUEDE CAMBIAR LA IDENTIFICACIÓN YA QUE ESTA SE ENCUENTRA COMO SINDICADA");								
							}
						}	
					}
				}
			}			
		}
	}
	
	
	/**
	 * Company variant: the person code must already be an Integer, and the stored detail name is
	 * logged as first name with the other names null.
	 */
	protected void verifyChangeIdentificationPeople(SaveRequest pSaveRequest,String identificationConsep) throws Exception{		
		TcustPersonDetail tcustPersonDetailUpdate = (TcustPersonDetail)pSaveRequest.getSaveBeanModifiedObject("TCUSTPERSONDETAIL");
		if ( tcustPersonDetailUpdate != null && tcustPersonDetailUpdate.getIdentification() != null) {
			TcustPersonDetailKey tcustPersonDetailKey = new  TcustPersonDetailKey((Integer)pSaveRequest.get("personcode"),Constant.getDefaultExpiryTimestamp());
			TcustPersonDetail tcustPersonDetail = TcustPersonDetail.find(PersistenceHelper.getEntityManager(), tcustPersonDetailKey);					
			if (tcustPersonDetail != null && tcustPersonDetail.getIdentification() != null
					&& tcustPersonDetailUpdate.getIdentification().compareTo(tcustPersonDetail.getIdentification()) != 0) {						
				List<OptmListaNegra> ldata = OptmListaNegra.find(PersistenceHelper.getEntityManager(), identificationConsep);										
				if(ldata !=null && ! ldata.isEmpty()){
					Integer cod = getLogId();
					TgeneAccountingDateBranch dbCd = DataHelper.getInstance().getTgeneAccountingDateBranch(pSaveRequest.getCompany(),0); 
					Timestamp datenowCd = new Timestamp(dbCd.getWorkingdate().getTime());						
					for (int i=0; i < ldata.size(); i++ ) {
						OptmListaNegra optmListaNegra = ldata.get(i);
						if (optmListaNegra != null && optmListaNegra.getId_tiplisneg() != null
								&& String.valueOf(optmListaNegra.getId_tiplisneg()).compareTo("1") == 0) {
							saveConsepLog(pSaveRequest,optmListaNegra,identificationConsep,tcustPersonDetail.getName(),
									null,null,null,cod,"U",datenowCd,null);																						
							throw new GeneralException("CUST-0008", "NO SE PUEDE CAMBIAR LA IDENTIFICACIÓN YA QUE ESTA SE ENCUENTRA COMO SINDICADA");								
						}
					}	
				}
			}
		}			
	}	
	/**
	 * Each call consumes one LOGCONSEP value; the text form must parse as an int.
	 */
	protected Integer getLogId() throws Exception{		
		Sequence sequence = new Sequence();
		return Integer.valueOf(sequence.getNextValue("LOGCONSEP").toString());
	}
	
}
