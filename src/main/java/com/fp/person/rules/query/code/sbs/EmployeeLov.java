package com.fp.person.rules.query.code.sbs;

import com.fp.dto.query.DtoQuery;
import com.fp.dto.query.QueryRequest;
import com.fp.dto.rules.QueryRule;
import com.fp.persistence.commondb.GeneralQuery;
import com.fp.persistence.commondb.PersistenceHelper;

import java.util.List;

import javax.persistence.Query;

/**
 * Consulta de empleados SBS
 * 
 * Se muestran los empleados junto con el usuario que tienen en la columna
 * portal_user de la vista vwempleados.
 * 
 */
public class EmployeeLov extends QueryRule {

   private static final long serialVersionUID = 1L;

  public EmployeeLov() {
  }
  
  /**
   * Runs a native SQL query on vwempleados filtered by the "EMPLOYEESBS" query table. The result
   * rows are returned under that same key.
   */
  public QueryRequest process(QueryRequest pQueryRequest) throws Exception {
    // Construimos el sql buscando los datos del usuario
    StringBuilder sql = new StringBuilder(400);
    sql.append(
            "select t.cod_emp, t.apellido, t.nombre, t.portal_user, t.num_cedula ");
    // The 1=1 keeps the WHERE clause valid whether or not filter conditions are appended after it.
    sql.append("from vwempleados t where 1=1 ");
    DtoQuery dto = (DtoQuery) pQueryRequest.getQueryTables().get("EMPLOYEESBS");
    GeneralQuery.addParametersJSF(sql, dto);
    Query qry = PersistenceHelper.getEntityManager().
            createNativeQuery(sql.toString());
    // Must run after addParametersJSF on the same builder, because the parameters bound here come
    // from the finished SQL text.
    GeneralQuery.setParametersNative(sql, dto, qry);
   
     // Obtenemos la información de los empleados.
    List<?> lemployee = qry.getResultList();

    // Los enviamos al objeto con el resultado
    pQueryRequest.getResponse().put("EMPLOYEESBS", lemployee);

    return pQueryRequest;
  }
}
