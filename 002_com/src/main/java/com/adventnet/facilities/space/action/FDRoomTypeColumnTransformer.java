/*
 * A table column transformer for room type listings. When cell rendering starts, it loads the
 * ColumnAliases rows into a DataObject field. It localizes each header's display name through the
 * resource bundle, and gives the DeleteRoomType column a spacer image as its header in place of
 * text. Cell rendering resolves the property name and then defers to the default transformer, so
 * subclasses can build on that output.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDRoomTypeColumnTransformer extends DefaultTransformer {
    
    private static Logger logger = Logger.getLogger(FDRoomTypeColumnTransformer.class.getName());
    /**
     * Holds the result of the ColumnAliases query and is replaced each time initCellRendering or
     * checkIfColumnRendererable runs.
     */
    private DataObject daob;
    
   
    @Override
    public void initCellRendering(TransformerContext context) throws Exception{
        
        super.initCellRendering(context);
        
        // The criteria stays null, so the query selects every ColumnAliases row with its table,
        // column, alias and default value.
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        Column col = new Column("ColumnAliases", "TABLENAME");
        Criteria criteria = null;
        
        sql.addSelectColumn(col);
        sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
        sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
        sql.addSelectColumn(new Column("ColumnAliases", "DEFAULT_VALUE"));
        sql.setCriteria(criteria);
        
         daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    }
    @Override
    public void renderHeader(TransformerContext tableContext) throws Exception {
        super.renderHeader(tableContext);
        // When the context has no property name, it falls back to the COLUMNALIAS value of the
        // column configuration.
        String propName = tableContext.getPropertyName();
        if(propName == null) {
            propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration",
                                                                        "COLUMNALIAS");
        }
        HttpServletRequest request = tableContext.getViewContext().getRequest();
         String dispName = tableContext.getDisplayName();
         // The display name is used as a resource key; if the lookup throws, the display name is
         // left as the raw key and the error is only printed.
         try
         {
             ((DefaultTransformerContext)tableContext).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
         }
         catch(Exception ex)
         {
             System.out.println("Error !!!. Table header value not found for key - "+dispName);
         }
         // VALUE first receives the localized name and is then overwritten for the DeleteRoomType
         // column with a spacer image 16 wide.
         tableContext.getRenderedAttributes().put("VALUE", tableContext.getDisplayName());
        if ("DeleteRoomType".equals(propName)) {
            tableContext.getRenderedAttributes().put("VALUE", "<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");
        }
        logger.log(Level.FINE, " Inside render header {0} ", propName);
    }
    /**
	 * If returns true column will be rendered for that particular request
	 * if returns false the column will not be rendered
	 * This method always returns true
	 */
    protected boolean checkIfColumnRendererable(TransformerContext tableContext){
        try
        {
            // Runs the same ColumnAliases query as initCellRendering, printing any failure instead
            // of throwing it.
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
            Column col = new Column("ColumnAliases", "TABLENAME");
            Criteria criteria = null;

            sql.addSelectColumn(col);
            sql.addSelectColumn(new Column("ColumnAliases", "COLUMNNAME"));
            sql.addSelectColumn(new Column("ColumnAliases", "ALIASNAME"));
            sql.addSelectColumn(new Column("ColumnAliases", "DEFAULT_VALUE"));
            sql.setCriteria(criteria);

             daob = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
         String propName = (String) tableContext.getColumnConfigRow().get(3);
         return true;
    }
    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        // Resolves the property name the same way renderHeader does, then delegates fully to the
        // default cell rendering.
        String propName = tableContext.getPropertyName();
        if (propName == null) {
            propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration",
                                                                            "COLUMNALIAS");
        }
        super.renderCell(tableContext);
        
       
    }

    
}
