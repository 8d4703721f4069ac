/*
 * Renders the contract list table's headers and cells. User-defined (UDF) field headers are
 * replaced by their configured aliases, contract names become links and from/to dates become
 * readable text. initCellRendering loads every ColumnAliases row for the Contract_Fields table
 * into the UDFDo field, and renderHeader searches those rows by property name.
 * checkIfColumnRendererable reloads the same rows into that field before it decides whether a UDF
 * column is shown. renderHeader therefore relies on one of those two methods having filled UDFDo
 * first.
 */
package com.adventnet.servicedesk.contract.action;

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

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class ContractColumnTransformer extends DefaultTransformer {
    private static Logger logger = Logger.getLogger(ContractColumnTransformer.class.getName());
    /**
     * Alias rows for Contract_Fields, shared by header rendering and the visibility check; each
     * load replaces the whole object rather than merging into it.
     */
    private DataObject UDFDo;
    
    @Override
    public void initCellRendering(TransformerContext context) throws Exception {
        super.initCellRendering(context);
        // TABLENAME and COLUMNNAME are selected so findRow can match on them, and ALIASNAME so the
        // alias can be read back from the matched row.
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        Column col = new Column("ColumnAliases", "TABLENAME");
        sql.addSelectColumn(col);
        sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
        sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
        sql.setCriteria(new Criteria(col, "Contract_Fields", QueryConstants.EQUAL));
        UDFDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        
    }
    
    @Override
    public void renderHeader(TransformerContext tableContext) throws Exception {
        super.renderHeader(tableContext);
        String propName = tableContext.getPropertyName();
        // Captured before translation, so the UDF test further down checks the configured name
        // rather than the localized text.
        String displayName = tableContext.getDisplayName();
        if(propName == null) {
            // With no property name, the column configuration's COLUMNALIAS becomes the key used
            // for the alias lookup and the cell checks.
            propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        logger.log(Level.INFO, " Inside render header {0} ",propName);
	HttpServletRequest request = tableContext.getViewContext().getRequest();
	String dispName = tableContext.getDisplayName(); 
	// The configured display name is used as a resource-bundle key; if the key is missing the
	// error is only printed and the header keeps the configured text.
	try {
            ((DefaultTransformerContext)tableContext).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
	} catch(Exception ex) {
            System.out.println("Error !!!. Table header value not found for key - "+dispName);
	}
        // For a UDF column the translated name is overwritten: by the alias when a Contract_Fields
        // row matches the property name, otherwise by the untranslated configured name read before
        // the translation attempt.
        if(displayName.indexOf("UDF") >= 0) { 
             Row row = new Row("ColumnAliases");
             row.set("TABLENAME","Contract_Fields");	
             row.set("COLUMNNAME",propName);
             Row reqRow = null;
             reqRow = UDFDo.findRow(row); 
             if(reqRow != null) {
                  dispName = (String)reqRow.get("ALIASNAME");
             }
           ((DefaultTransformerContext)tableContext).setDisplayName(dispName);
        }
        // VALUE is set last so it carries whichever name was chosen above.
        tableContext.getRenderedAttributes().put("VALUE", tableContext.getDisplayName());
    }
    
    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        String propName = tableContext.getPropertyName();
        logger.log(Level.FINE, "Rendering cell : {0}", propName);
        if(propName == null) {
            propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        super.renderCell(tableContext);
	// Names longer than 20 characters get the link as ACTION_LINK and shorter ones as LINK; e.g. a
	// 25-character name yields ACTION_LINK set to ContractDef.do?contractID= followed by its
	// ContractId.
	if(propName.equals("ContractName")){
            Long ContractId = (Long)tableContext.getAssociatedPropertyValue("ContractId");
            if(tableContext.getPropertyValue() !=null && tableContext.getPropertyValue().toString().length() > 20){
	    	tableContext.getRenderedAttributes().put("ACTION_LINK", "ContractDef.do?contractID="+ContractId);
            }
	    else{
	    	tableContext.getRenderedAttributes().put("LINK", "ContractDef.do?contractID="+ContractId);
            }    	   		
	}
	if(propName.equals("FromDate") || propName.equals("ToDate") ) {
            System.out.println("Date Converstion--->"+propName);
            // The date is held as epoch milliseconds and is rewritten as dd-MMM-yyyy text; a null
            // date leaves the VALUE set by super.renderCell.
            Long date = (Long)tableContext.getAssociatedPropertyValue(propName);
            if(date != null) {
                tableContext.getRenderedAttributes().put("VALUE", DateTime.longdateToString(date, "dd-MMM-yyyy"));
            }            
        }
    }
    /**
     * Non-UDF columns are always shown; a UDF column is shown only when its alias lookup succeeds
     * and finds a row. Property and display name are read from positions 3 and 4 of the column
     * configuration row. An exception outside the inner handlers is logged and the column is
     * shown.
     */
    protected boolean checkIfColumnRendererable(TransformerContext tableContext) 
	{

        	 String propName = (String) tableContext.getColumnConfigRow().get(3);
         	 String displayName = (String)tableContext.getColumnConfigRow().get(4);
        	 try {
            		if(propName == null) {
            				propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
            		}
            		if(displayName.indexOf("UDF") >= 0) {
                		try {
                		 	SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
                		 	Column col = new Column("ColumnAliases", "TABLENAME");
                		 	sql.addSelectColumn(col);
                		 	sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
                		 	sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
                		 	sql.setCriteria(new Criteria(col, "Contract_Fields", QueryConstants.EQUAL));
                		 	// Reloaded on every call, so aliases defined after initCellRendering
                		 	// count; if this query fails, the check runs against whatever UDFDo
                		 	// already holds.
                		 	UDFDo = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
                		}catch(Exception ex){
                		 	ex.printStackTrace();
                		}

             		  // A UDF column is rendered only if an alias is defined for it
             		  Row row = new Row("ColumnAliases");
             		  row.set("TABLENAME","Contract_Fields");
             		  row.set("COLUMNNAME",propName);
             		  Row reqRow = null;
             		  try {
             		  	reqRow = UDFDo.findRow(row);
             		  	if(reqRow != null) {
                  			return true;
             		  	}else{
					return false;
				}
             		  }catch(Exception ex){
                			ex.printStackTrace();
					// A failed lookup hides the column rather than showing it.
					return false;
                		}
             	   }else {
                        return true;
             	   }
		}catch(Exception e)
         	{
                        logger.log(Level.SEVERE, "Exception while fetching permission for the user.", e);
         	}
	        return true;
    }
}
