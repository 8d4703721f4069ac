/*
 * Renders headers and cells for a contract table by extending DefaultTransformer.
 * initCellRendering loads every ColumnAliases row whose TABLENAME is Contract_Fields into the
 * shared udfDo field. When a column's display name contains UDF, renderHeader and
 * checkIfColumnRendererable overwrite udfDo again, the header with a query narrowed to one column,
 * so what udfDo holds depends on which method ran last. Headers take their text from the request's
 * resource bundle and, for UDF columns, from the matching ALIASNAME. ContractName cells get a
 * ContractDef.do link keyed by ContractId, and date columns are formatted as dd-MMM-yyyy.
 */
package com.adventnet.facilities.contract.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDContractColumnTransformer extends DefaultTransformer {

	private static Logger  logger = Logger.getLogger(FDContractColumnTransformer.class.getName());

	/**
	 * Instance state written by three methods. checkIfColumnRendererable reads it right after its
	 * own reload, so if that reload fails, the rows from the previous load are used.
	 */
	private DataObject udfDo;

    @Override
    public void initCellRendering(TransformerContext context) throws Exception {

    	super.initCellRendering(context);
    	// Loads only the aliases for contract fields. The result replaces udfDo for later calls.
    	SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
		Column col = new Column("ColumnAliases", "TABLENAME");
		sql.addSelectColumn(col);
		sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
		sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
		sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
		sql.addSelectColumn(new Column("ColumnAliases", "COLUMNALIASESID"));
		sql.setCriteria(new Criteria(col, "Contract_Fields", QueryConstants.EQUAL));
		udfDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);


    }

	@Override
	public void renderHeader(TransformerContext tableContext) throws Exception {
		super.renderHeader(tableContext);
		String propName = tableContext.getPropertyName();
		String displayName = tableContext.getDisplayName();
		// When the context has no property name, the COLUMNALIAS value from the column
		// configuration is used instead.
		if(propName == null){
			    propName = (String)(tableContext.getColumnConfiguration()).
															getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		logger.log(Level.INFO," Inside render @@@@@@@@@@@@@@@@@@@@@@ @@@@@@@ header {0} ",propName);


		HttpServletRequest request = tableContext.getViewContext().getRequest();
		String dispName = tableContext.getDisplayName();
		ResourceBundle bundle = null;
		try{
			 // If the bundle has no entry for dispName, getString throws. The catch then leaves
			 // the display name untranslated and only prints the key.
			 bundle = ResourcesUtil.getInstance().getResourceBundle(request);
			 ((DefaultTransformerContext) tableContext).setDisplayName(bundle.getString(dispName));
		}catch(Exception ex){
			System.out.println("Error !!!. Table header value not found for key - "+dispName);
		}
		// displayName was captured before the bundle lookup, so this test checks the original key,
		// not the translated text.
		if(displayName.indexOf("UDF") >= 0){
			System.out.println("Indiede o--------UDF 0-------"+propName);
	    	  Row row = new Row("ColumnAliases");
		      row.set("TABLENAME","Contract_Fields");
		      row.set("COLUMNNAME",propName);

	    	SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
			Column col = new Column("ColumnAliases", "TABLENAME");
			sql.addSelectColumn(col);
			sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
			sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
			sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
			sql.addSelectColumn(new Column("ColumnAliases", "COLUMNALIASESID"));
			// Combining the two criteria with and() restricts the result to the one
			// Contract_Fields row whose COLUMNNAME equals propName.
			Criteria c1 = new Criteria(new Column("ColumnAliases", "TABLENAME"), "Contract_Fields", QueryConstants.EQUAL);
			Criteria c2 = new Criteria(new Column("ColumnAliases", "COLUMNNAME"), propName, QueryConstants.EQUAL);
			c1 = c1.and(c2);
			sql.setCriteria(c1);
			udfDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
			// The loop keeps the last ALIASNAME it reads. With no matching row, dispName is still
			// the value read before translation, so the header reverts to the untranslated key.
			Iterator it = udfDo.getRows("ColumnAliases");
			if(udfDo.containsTable("ColumnAliases")){
				while (it.hasNext()) {
               	  	  Row rows = (Row)it.next();
               	  	  dispName = (String) rows.get("ALIASNAME");
               	  	  System.out.println("Indiede o--------UDF 0-------" + dispName);
				}
			}
			((DefaultTransformerContext) tableContext).setDisplayName(dispName);
		}
	    // VALUE receives whichever display name was set last: the alias for UDF columns, otherwise
	    // the bundle text or the original name.
	    tableContext.getRenderedAttributes().put("VALUE",tableContext.getDisplayName());
	}

	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {
		String propName = tableContext.getPropertyName();
		logger.log(Level.FINE,"Rendering cell : {0}",propName);
		if(propName == null){
			    propName = (String)(tableContext.getColumnConfiguration()).
															getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		// The parent renders first, so the puts below replace any entry it left under the same
		// key.
		super.renderCell(tableContext);
		if(propName.equals("ContractName"))
		{
			Long ContractId=(Long) tableContext.getAssociatedPropertyValue("ContractId");
			// Names longer than 20 characters get ACTION_LINK and shorter ones get LINK. For
			// example, a 25-character name with ContractId 42 yields
			// ACTION_LINK=ContractDef.do?contractID=42.
			if ((tableContext.getPropertyValue() != null) && (tableContext.getPropertyValue().toString().length() > 20))
			{
			tableContext.getRenderedAttributes().put("ACTION_LINK", "ContractDef.do?contractID="+ContractId);
			}
			else
			{
				tableContext.getRenderedAttributes().put("LINK", "ContractDef.do?contractID="+ContractId);

			}
		}

		if(propName.equals("FromDate") || propName.equals("ToDate") || propName.equals("UDF_DATE1") || propName.equals("UDF_DATE2") ||
				propName.equals("UDF_DATE3") || propName.equals("UDF_DATE4")){
			System.out.println("Date Converstion--->"+propName);
			// The value is read as a Long and formatted with the pattern dd-MMM-yyyy. A null value
			// leaves VALUE as the parent set it.
			Long date =(Long) tableContext.getAssociatedPropertyValue(propName);
			if(date != null){
				tableContext.getRenderedAttributes().put("VALUE",DateTime.longdateToString(date,"dd-MMM-yyyy"));
	    	}
		}
	    }

	/**
	 * Columns without UDF in their display name are always shown. A UDF column is shown only if
	 * the loaded Contract_Fields aliases include a COLUMNNAME equal to propName.
	 */
	protected boolean checkIfColumnRendererable(TransformerContext tableContext){

		// propName and displayName are read from fixed positions 3 and 4 of the column
		// configuration row.
		String propName = (String) tableContext.getColumnConfigRow().get(3);
		String displayName = (String) tableContext.getColumnConfigRow().get(4);
		try{
			if(propName == null){
				    propName = (String)(tableContext.getColumnConfiguration()).
																getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
			}
			if(displayName.indexOf("UDF") >= 0){
				try{
					SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
			    	Column col = new Column("ColumnAliases", "TABLENAME");
					sql.addSelectColumn(col);
					sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
					sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
					sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
					sql.addSelectColumn(new Column("ColumnAliases", "COLUMNALIASESID"));
					sql.setCriteria(new Criteria(col, "Contract_Fields", QueryConstants.EQUAL));
			    	udfDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
				  }catch(Exception ex){
					  // A failed reload is only printed. udfDo keeps whatever was loaded earlier,
					  // and if nothing was loaded, the lookup below throws and the method returns
					  // false.
					  ex.printStackTrace();
				  }
				  Row row = new Row("ColumnAliases");
			      row.set("TABLENAME","Contract_Fields");
			      row.set("COLUMNNAME",propName);

		      try {
				   	Criteria c1 = new Criteria(new Column("ColumnAliases", "COLUMNNAME"), propName, QueryConstants.EQUAL);
					// Filters the loaded alias rows by COLUMNNAME. No match means the UDF column
					// is hidden.
					Iterator it = udfDo.getRows("ColumnAliases",c1);
					if (!it.hasNext()) { return false;}
					else { return true;}
		      } catch (Exception ex) {
		    	 ex.printStackTrace();
		    	 return false;
		      }
			}
			return true;
		}catch (Exception e) {
			// Any other exception, such as a null displayName, ends in true, so the column stays
			// visible.
			logger.log(Level.SEVERE, "Exception while fetching permission for the user.", e);
			return true;
		}
	}
}
