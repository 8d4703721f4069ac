/*
 * Renders invitee table headers and cells, replacing the headers of user-defined columns (property
 * names containing UDF) with aliases stored in ColumnAliases for Requester_Fields. The alias rows
 * are loaded into the shared daob field by initCellRendering and again by
 * checkIfColumnRendererable; renderHeader reads that field, so one of them must have run first.
 * checkIfColumnRendererable also hides UDF columns that have no alias row. Cells are handed to the
 * base renderer after the pop and fromModule flags are logged.
 */
package com.adventnet.facilities.setup.action;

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
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Renders the invitee table columns; headers of requester UDF columns
 * show the alias names configured for Requester_Fields.
 */

public class InviteesColumnTransformer extends DefaultTransformer{
    private static Logger logger = Logger.getLogger(InviteesColumnTransformer.class.getName());
    /**
     * All ColumnAliases rows whose TABLENAME is Requester_Fields; replaced on each load.
     */
    private DataObject daob;
    public void initCellRendering(TransformerContext tableContext) throws Exception
    {
        super.initCellRendering(tableContext);
        
        // One query fetches every Requester_Fields alias, so each header lookup is an in-memory
        // findRow instead of a database call.
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        Column col = new Column("ColumnAliases","TABLENAME");
        sql.addSelectColumn(col);
        sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
        sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
        sql.addSelectColumn(new Column("ColumnAliases", "DEFAULT_VALUE"));
        sql.setCriteria(new Criteria(col,"Requester_Fields",QueryConstants.EQUAL));            
        daob=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    }
    
    
	public void renderHeader(TransformerContext tableContext) throws Exception
	{
		super.renderHeader(tableContext);
		
		String propName = tableContext.getPropertyName();
		// When the context has no property name, the column's configured COLUMNALIAS is used
		// instead.
		if(propName == null)
		{
			propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		String dispName = tableContext.getDisplayName();
		// A missing bundle key leaves the display name unchanged and only prints a message.
		try {
			((DefaultTransformerContext)tableContext).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
        }
        catch(Exception ex) {
			System.out.println("Error !!!. Table header value not found for key - "+dispName);
        }
		// For UDF columns the alias wins; if no alias row matches, the display name is set back to
		// dispName, the key read before localization.
		if(propName.indexOf("UDF")>=0){
                    Row row= new Row("ColumnAliases");
                    row.set("TABLENAME","Requester_Fields");
                    row.set("COLUMNNAME",propName);
                    Row reqRow=null;
                    // findRow matches on the TABLENAME and COLUMNNAME set on the template row, so
                    // for propName UDF_CHAR1 it returns the Requester_Fields row for UDF_CHAR1, or
                    // null.
                    reqRow=daob.findRow(row);
                    if(reqRow!=null){
                    dispName=(String)reqRow.get("ALIASNAME"); 
                    }
                    ((DefaultTransformerContext)tableContext).setDisplayName(dispName);
                }
		tableContext.getRenderedAttributes().put("VALUE",tableContext.getDisplayName());
		logger.log(Level.FINE, " Inside render header {0} ", propName);
	}
	
	 public void renderCell(TransformerContext tableContext) throws Exception
	{
	    String popup = tableContext.getViewContext().getRequest().getParameter("pop");
        if(popup == null){
    		popup = (String)tableContext.getViewContext().getStateParameter("pop");
    	}
    	String fromModule = (String)tableContext.getRequest().getAttribute("fromModule");
    	if(fromModule == null){
    		fromModule = (String)tableContext.getViewContext().getStateParameter("fromModule");
    	}
	    logger.log(Level.FINE, "Pop up : {0}, fromModule : {1}", new Object[]{popup, fromModule});
	    
		String propName = tableContext.getPropertyName();
		if(propName == null)
		{
			propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
        // Rendering of the cell value itself is left to the base transformer.
        super.renderCell(tableContext);
    }
	 protected boolean checkIfColumnRendererable(TransformerContext tableContext) {
	boolean isRenderable = true;
	// A failed query only prints the stack trace, leaving daob as previously loaded, possibly
	// null.
	try{
	SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        Column col = new Column("ColumnAliases","TABLENAME");
        sql.addSelectColumn(col);
        sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
        sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
        sql.addSelectColumn(new Column("ColumnAliases", "DEFAULT_VALUE"));
        sql.setCriteria(new Criteria(col,"Requester_Fields",QueryConstants.EQUAL));            
        daob=ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
	}
	catch(Exception ex){
	ex.printStackTrace();
	}
         // Element 3 of the column configuration row supplies the name tested for UDF.
         String propName=(String) tableContext.getColumnConfigRow().get(3);
                // Columns without UDF in their name stay renderable. A UDF column renders only
                // when its alias row exists, and any lookup error, including a null daob, hides
                // it.
                if(propName.indexOf("UDF")>=0){
                    Row row= new Row("ColumnAliases");
                    row.set("TABLENAME","Requester_Fields");
                    row.set("COLUMNNAME",propName);
                    Row reqRow=null;
                    try{
                    reqRow=daob.findRow(row);
                    if(reqRow!=null){
                    isRenderable= true;
                    }
                    else{
                    isRenderable=false;
                    }}
                    catch(Exception ex){
                    ex.printStackTrace();
                    isRenderable=false;
                }
                }
    return isRenderable;
}
}
