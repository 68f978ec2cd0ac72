/*
 * Loads a spreadsheet attached to a person's balance and turns its cells into per-account balance
 * rows. completeFinancialSituation finds the active file detail for the balance's code and rejects
 * any file that is not xls or xlsx. It converts the bytes into a map keyed by cell strings through
 * ExcelToMap. For an existing balance it first calls update to expire the rows already active. It
 * then saves one TcustBalanceFinancial per matching row, using the "BG" layout or the other layout
 * depending on the balance catalog, and every saved row carries the default expiry timestamp as
 * dateto.
 */
package com.fp.person.rules.save;

import com.fp.common.logger.APPLogger;
import com.fp.dto.save.SaveRequest;
import com.fp.excel.ExcelToMap;
import com.fp.general.exception.GeneralException;
import com.fp.persistence.commondb.PersistenceHelper;
import com.fp.persistence.commondb.helper.FormatDates;
import com.fp.persistence.pcustomer.balance.TcustBalanceAccount;
import com.fp.persistence.pcustomer.balance.TcustBalanceFinancial;
import com.fp.persistence.pcustomer.balance.TcustBalanceFinancialKey;
import com.fp.persistence.pcustomer.balance.TcustPersonBalance;
import com.fp.persistence.pgeneral.image.TgeneFilesDetail;
import com.fp.persistence.pgeneral.image.TgeneFilesDetailKey;

import java.math.BigDecimal;
import java.sql.Date;
import java.util.Map;

import javax.persistence.Query;

public class FinancialSituation  {

	public void completeFinancialSituation(TcustPersonBalance tcustPersonBalance, SaveRequest pSaveRequest) throws Exception {
				
		// Unboxed before the null check on the balance, so a request without a "nuevo" entry
		// throws NullPointerException even when the balance is null.
		boolean isNew = (Boolean) pSaveRequest.get("nuevo");
		
		// A null balance ends the method before any file lookup or row change.
		if (tcustPersonBalance == null)
			return;
		
		// The file is looked up by the balance's code paired with the default expiry timestamp,
		// which selects the active version of the stored file.
		TgeneFilesDetailKey tgeneFilesDetailKey = new TgeneFilesDetailKey(tcustPersonBalance.getCode(), FormatDates.getDefaultExpiryTimestamp());
		TgeneFilesDetail tgeneFilesDetail = TgeneFilesDetail.find(PersistenceHelper.getEntityManager(), tgeneFilesDetailKey);
		
		// With no active file, nothing is expired or saved.
		if (tgeneFilesDetail == null)
			return;
		
		// The comparison is case-sensitive, so an extension stored as "XLS" is rejected with
		// CUST-0006.
		if (!tgeneFilesDetail.getExtension().equals("xls") && !tgeneFilesDetail.getExtension().equals("xlsx"))
			throw new GeneralException("CUST-0006", "EXTENSIÓN INCORRECTA DEL ARCHIVO");
		
		
		APPLogger.getLogger().error("2");
		
		ExcelToMap excelMap = new ExcelToMap(tgeneFilesDetail.getImage(), tgeneFilesDetail.getExtension());
		Map<String, Object> mapExcel = excelMap.getExcelMap();		
		
		APPLogger.getLogger().error("3");
		
		// A null or empty map means the workbook yielded no cells, reported as CUST-0009.
		if (mapExcel==null || mapExcel.isEmpty()) {
			throw new GeneralException("CUST-0009", "ARCHIVO NO CUMPLE CON FORMATO REQUERIDO");
		}
		else {
			
			APPLogger.getLogger().error("3.1");
			
			// Existing rows for this balance are expired before inserting. The new rows reuse the
			// same key fields and the default expiry dateto, so without this step they would share
			// keys with the rows already active.
			if (!isNew) {
				
				update(tcustPersonBalance.getPk().getPersoncode(), tcustPersonBalance.getPk().getBalancedate(),
					   tcustPersonBalance.getPk().getBalancecatalog(), tcustPersonBalance.getPk().getBalancecatalogcode());
				
			}
			
			// The "BG" layout takes the account from a lookup on the cell key and the value from
			// that cell. Any other catalog reads the account code and the value from two cells of
			// the same row.
			if (tcustPersonBalance.getPk().getBalancecatalog().compareTo("BG") == 0) {
				
				APPLogger.getLogger().error("3.2");
				
				// The row count is the map size divided by four: a map of 40 entries gives rows
				// 10, so keys "1:3" through "10:3" are tried.
				Integer rows = mapExcel.size()/4;
				
				// String.valueOf turns a missing cell into "null". This layout requires cell "1:0"
				// to be exactly empty and cell "0:1" to read "ACTIVOS".
				if (!String.valueOf(mapExcel.get("1:0")).equals("")
					|| !String.valueOf(mapExcel.get("0:1")).equals("ACTIVOS")) {
					throw new GeneralException("CUST-0004", "El ARCHIVO NO ES EL CORRECTO - BG");
				}
				
				APPLogger.getLogger().error("3.3");

				for (int i=1; i<= rows; i++){
					
					TcustBalanceFinancial tcustBalanceFinancial = new TcustBalanceFinancial();
					
					String parameter = i+":3";
					
					if (mapExcel.containsKey(parameter) ) {
						
						// The account is found by the cell key string itself, for example "5:3".
						// Rows with no matching account are skipped silently.
						TcustBalanceAccount tcustBalanceAccount = TcustBalanceAccount.findPerParameter(PersistenceHelper.getEntityManager(), parameter);
						
						if (tcustBalanceAccount!=null) {
							
							Object value = mapExcel.get(parameter);
							
							TcustBalanceFinancialKey tcustBalanceFinancialKey = new TcustBalanceFinancialKey();
							tcustBalanceFinancialKey.setPersoncode(tcustPersonBalance.getPk().getPersoncode());
							tcustBalanceFinancialKey.setBalancedate(tcustPersonBalance.getPk().getBalancedate());
							tcustBalanceFinancialKey.setBalancecatalog(tcustPersonBalance.getPk().getBalancecatalog());
							tcustBalanceFinancialKey.setBalancecatalogcode(tcustPersonBalance.getPk().getBalancecatalogcode());
							tcustBalanceFinancialKey.setDateto(FormatDates.getDefaultExpiryTimestamp());
							tcustBalanceFinancialKey.setAccountcode(tcustBalanceAccount.getPk().getAccountcode());
							
							tcustBalanceFinancial.setPk(tcustBalanceFinancialKey);
							// Only a BigDecimal cell keeps its value. A text cell such as "n/a" or
							// any other type is stored as 0.
							tcustBalanceFinancial.setValueaccount( new BigDecimal((value.getClass().getSimpleName().equals("BigDecimal")) ? String.valueOf(value) : "0") );
							tcustBalanceFinancial.setIngressuser(pSaveRequest.getUser());
							
							PersistenceHelper.save(tcustBalanceFinancial);
							
						}
					}
				}
				
				APPLogger.getLogger().error("3.2");
				
			}else {
				
				APPLogger.getLogger().error("3.4");
				
				// The row count is the map size divided by three: 30 entries give rows 1 to 10,
				// reading columns 0 and 2.
				Integer rows = mapExcel.size()/3;
				
				// Here cell "1:0" must be non-empty, and a missing cell still passes because it
				// stringifies to "null". Cell "0:1" must read "Nombre de la Cuenta".
				if (String.valueOf(mapExcel.get("1:0")).equals("")
						|| !String.valueOf(mapExcel.get("0:1")).equals("Nombre de la Cuenta")) {
						throw new GeneralException("CUST-0005", "El ARCHIVO NO ES EL CORRECTO - BG(IFIS)");
					}
				
				for (int i=1; i<= rows; i++){
					
					TcustBalanceFinancial tcustBalanceFinancial = new TcustBalanceFinancial();
					
					String keyCode = i+":0";
					String keyValue = i+":2";
					
					if (mapExcel.containsKey(keyCode) 
							&& mapExcel.containsKey(keyValue) ) {
						
							Object code = mapExcel.get(keyCode);
							Object value = mapExcel.get(keyValue);
							
							TcustBalanceFinancialKey tcustBalanceFinancialKey = new TcustBalanceFinancialKey();
							tcustBalanceFinancialKey.setPersoncode(tcustPersonBalance.getPk().getPersoncode());
							tcustBalanceFinancialKey.setBalancedate(tcustPersonBalance.getPk().getBalancedate());
							tcustBalanceFinancialKey.setBalancecatalog(tcustPersonBalance.getPk().getBalancecatalog());
							tcustBalanceFinancialKey.setBalancecatalogcode(tcustPersonBalance.getPk().getBalancecatalogcode());
							tcustBalanceFinancialKey.setDateto(FormatDates.getDefaultExpiryTimestamp());
							// The account code is the string form of the column 0 cell, so a
							// BigDecimal cell 101 becomes "101".
							tcustBalanceFinancialKey.setAccountcode(String.valueOf(code));
							
							tcustBalanceFinancial.setPk(tcustBalanceFinancialKey);
							tcustBalanceFinancial.setValueaccount( new BigDecimal((value.getClass().getSimpleName().equals("BigDecimal")) ? String.valueOf(value) : "0") );
							tcustBalanceFinancial.setIngressuser(pSaveRequest.getUser());
							
							PersistenceHelper.save(tcustBalanceFinancial);
						
					}
				}
				
				APPLogger.getLogger().error("3.5");
				
			}
			
			APPLogger.getLogger().error("4");
			
		}
		
    }
	
	/**
	 * Sets dateto to the current database timestamp on every row of this balance whose dateto
	 * still equals the default expiry, which closes those rows without deleting them.
	 */
	private void update(Integer pPerson, Date pDate, String pCatalog, String pCatalogCode) throws Exception{

        String sql = "update TCUSTBALANCEFINANCIAL set dateto=:dateto where PERSONCODE=:PERSON and BALANCEDATE=:date and BALANCECATALOG=:TYPE and BALANCECATALOGCODE=:TYPECODE and dateto=:vig";
        
        Query q= PersistenceHelper.createNativeQuery(sql);        
        q.setParameter("dateto",FormatDates.getInstance().getDataBaseTimestamp());
        q.setParameter("PERSON",pPerson);
        q.setParameter("date", pDate);
        q.setParameter("TYPE",pCatalog);
        q.setParameter("TYPECODE",pCatalogCode);
        q.setParameter("vig", FormatDates.getDefaultExpiryTimestamp());
        q.executeUpdate();
    }
			
}
