/*
 * Renders the headers and cells of workstation and asset list tables. initCellRendering loads the
 * ColumnAliases rows for Workstation_Fields and Resource_Fields into wsDO and assetDO.
 * renderHeader translates the header key through the resource bundle, then uses those rows to
 * rename user-defined field columns to their alias. renderCell rewrites raw values into text,
 * icons and CSS classes. checkIfColumnRendererable hides the Assign column from users without
 * ModifyInventoryWS and hides user-defined field columns that have no alias row.
 * WSQueryLinkTransformer builds on this class for its link cells.
 */
package com.adventnet.servicedesk.asset.action;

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
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class WorkstationColumnTransformer extends DefaultTransformer {
    private static Logger logger = Logger.getLogger(WorkstationColumnTransformer.class.getName());
    /**
     * Alias rows for workstation user-defined fields, loaded in initCellRendering and reloaded in
     * checkIfColumnRendererable; renderHeader reads whatever was loaded last.
     */
    private DataObject wsDO;
    private DataObject assetDO;

    

    /**
     * Both queries select the same four ColumnAliases columns and differ only in the TABLENAME
     * they match.
     */
    public void initCellRendering(TransformerContext context) throws Exception {
        super.initCellRendering(context);

        SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        Column col = new Column("ColumnAliases","TABLENAME");
        sql.addSelectColumn(col);
        sql.addSelectColumn(new Column("ColumnAliases","COLUMNNAME"));
        sql.addSelectColumn(new Column("ColumnAliases","ALIASNAME"));
        sql.addSelectColumn(new Column("ColumnAliases","DEFAULT_VALUE"));

        sql.setCriteria(new Criteria(col,"Workstation_Fields",QueryConstants.EQUAL));
        wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        System.out.println("wsDOooooo "+wsDO);

    sql = new SelectQueryImpl(new Table("ColumnAliases"));
    col = new Column("ColumnAliases","TABLENAME");
    sql.addSelectColumn(col);
    sql.addSelectColumn(new Column("ColumnAliases","COLUMNNAME"));
    sql.addSelectColumn(new Column("ColumnAliases","ALIASNAME"));
    sql.addSelectColumn(new Column("ColumnAliases","DEFAULT_VALUE"));

    sql.setCriteria(new Criteria(col,"Resource_Fields",QueryConstants.EQUAL));
    assetDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
    System.out.println("assetDOooooo "+ assetDO);
    }
    
    

    public void renderHeader(TransformerContext tableContext) throws Exception{
        super.renderHeader(tableContext);
        System.out.println("WorkstationColumnTransformer invokedddddddd");
        String propName = tableContext.getPropertyName();
        // Captured before the resource bundle lookup replaces the display name, so the WSUDF and
        // ASSETUDF checks below test the original key.
        String displayName = tableContext.getDisplayName();
        if (propName == null) {
            propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        logger.log (Level.INFO, " Inside render header {0} ",propName );
        HttpServletRequest  request  = tableContext.getViewContext().getRequest();
        String dispName = tableContext.getDisplayName();
        // If the lookup throws, for instance when the key has no bundle entry, the header keeps
        // its current display name.
        try {
        ((DefaultTransformerContext) tableContext).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
        }
        catch(Exception ex) {
        System.out.println("Error !!!. Table header value not found for key - "+dispName);
        }

        System.out.println("wsDOooooo1111111111 "+wsDO);
        // A user-defined field header is renamed to the ALIASNAME of the alias row whose
        // COLUMNNAME equals the property name. With no such row it is set to dispName, which still
        // holds the untranslated key.
        if (displayName.indexOf("WSUDF") >= 0) {
            Row row = new Row("ColumnAliases");
            row.set("TABLENAME","Workstation_Fields");
            row.set("COLUMNNAME", propName);

            Row reqRow = null;
        System.out.println("wsDOooooo22222222 "+wsDO);
        reqRow = wsDO.findRow(row);
        
        if (reqRow != null) {
			dispName = (String)reqRow.get("ALIASNAME");
		}
                ((DefaultTransformerContext) tableContext).setDisplayName(dispName);
                

        }
        
        if (displayName.indexOf("ASSETUDF") >= 0) {
            Row row = new Row("ColumnAliases");
            row.set("TABLENAME","Resource_Fields");
            row.set("COLUMNNAME", propName);

            Row reqRow = null;
        reqRow = assetDO.findRow(row);
        
        if (reqRow != null) {
			dispName = (String)reqRow.get("ALIASNAME");
		}
                ((DefaultTransformerContext) tableContext).setDisplayName(dispName);
                

        }
        
        // VALUE carries the final header text; the Assign column shows a 20-pixel spacer image
        // instead.
        tableContext.getRenderedAttributes().put("VALUE", tableContext.getDisplayName());
        if("Assign".equals(propName)) { // NO I18N
            tableContext.getRenderedAttributes().put("VALUE","<img src=\"/images/spacer.gif\" width=\"20\" height=\"1\">"); // NO I18N
        }
    }

    /**
     * The default rendering runs first, and the branches below then overwrite VALUE or add ICON
     * and CSSCLASS for specific columns. A column not named below keeps the default output.
     */
    public void renderCell(TransformerContext tableContext) throws Exception{
        String propName = tableContext.getPropertyName();
        logger.log(Level.FINE,"Rendering cell : {0}",propName);
        if (propName == null) {
            propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
        }
        super.renderCell(tableContext);
        // IsLeased is tested only for presence: any non-null value shows Yes, and null shows No.
        if(propName.equals("IsLeased")) { // NO I18N
                Long resourceId = (Long) tableContext.getAssociatedPropertyValue("IsLeased");
                if (resourceId!= null) {
                 tableContext.getRenderedAttributes().put("VALUE", "Yes");
                }
                else {
                tableContext.getRenderedAttributes().put("VALUE", "No");
                }
        }
	
	if(propName.equals("LeaseEnd")) { // NO I18N
                Long leaseEnd = (Long) tableContext.getAssociatedPropertyValue("LeaseEnd");
                if (leaseEnd != null) {
                // A non-null lease end is formatted as dd-MMM-yyyy; null leaves the default
                // rendering in place.
                tableContext.getRenderedAttributes().put("VALUE",DateTime.longdateToString(leaseEnd,"dd-MMM-yyyy"));
                
                }
        }
	
	// The icon class follows the first association found, in the order user, owning asset,
	// department, else none.
	if("Assign".equals(propName)) { // NO I18N
	        if(tableContext.getAssociatedPropertyValue("AllocatedTo")!=null) // NO I18N
	        {
			tableContext.getRenderedAttributes().put("CSSCLASS", "associateicon"); // NO I18N
		}
		else if(tableContext.getAssociatedPropertyValue("OwnerResourceId")!=null) // NO I18N
	        {
			tableContext.getRenderedAttributes().put("CSSCLASS", "associateicon");
		}
		else if(tableContext.getAssociatedPropertyValue("DEPTID")!=null) // NO I18N
	        {
			tableContext.getRenderedAttributes().put("CSSCLASS", "associateDepticon"); // NO I18N
		}
		else{
			tableContext.getRenderedAttributes().put("CSSCLASS", "noassociateicon"); // NO I18N
		}
		
	}
	else if("Owner".equals(propName)) { // NO I18N
                String value = "";
                String dispValue="&nbsp;";
		if(tableContext.getAssociatedPropertyValue("AllocatedTo")!=null){ // NO I18N
			value = (String)tableContext.getAssociatedPropertyValue("Owner"); // NO I18N
			tableContext.getRenderedAttributes().put("VALUE", value);
		}
		// This check is independent of the AllocatedTo one above, so an owning asset overrides a
		// user. A department is used only when there is no owning asset and is shown in brackets,
		// e.g. "[ Sales ]".
		if(tableContext.getAssociatedPropertyValue("OwnerResourceId")!=null){ // NO I18N
			value = (String)tableContext.getAssociatedPropertyValue("OwnerResource"); // NO I18N
			tableContext.getRenderedAttributes().put("VALUE", value);
		}
		else if(tableContext.getAssociatedPropertyValue("DEPTID")!=null){ // NO I18N
			value = (String)tableContext.getAssociatedPropertyValue("DEPTNAME"); // NO I18N
			value = "[ "+value+" ]"; // NO I18N
			dispValue = "[ "+dispValue+" ]"; // NO I18N
			tableContext.getRenderedAttributes().put("VALUE", value);
		}
		
	}
	else if("AllocatedTo".equals(propName)) { // NO I18N
		if(tableContext.getAssociatedPropertyValue("AllocatedTo")!=null){ // NO I18N
			tableContext.getRenderedAttributes().put("VALUE", "User");
		}
                // As with Owner, Asset overrides User, and Department applies only when there is
                // no owning asset.
                if(tableContext.getAssociatedPropertyValue("OwnerResourceId")!=null){ // NO I18N
                        tableContext.getRenderedAttributes().put("VALUE", "Asset");
                } 
		else if(tableContext.getAssociatedPropertyValue("DEPTID")!=null){ // NO I18N
			tableContext.getRenderedAttributes().put("VALUE", "Department");	
		}
		
		
	}
        else if("Workstation".equals(propName)) {
		String value = "";
				value = (String)tableContext.getAssociatedPropertyValue("OS");
                String dispValue="/images/allsystems.gif";
                // The first matching OS substring picks the icon, so "Red Hat Enterprise Linux"
                // gets redhat.gif, not linux.gif. Only the Linux test ignores case, and a null or
                // unmatched OS keeps allsystems.gif.
                if(value!=null)
                {
                if(value.contains("Windows")){
		dispValue="/images/windows.gif";
		}
                	else if(value.contains("Red Hat")){
			dispValue="/images/redhat.gif";
		}
                else if(value.contains("Debian")){
			dispValue="/images/debian_icon.gif";
		}
		else if(value.contains("Mac")){
                        dispValue="/images/apple.gif";
		}
		else if(value.toLowerCase().contains("linux")){
			dispValue="/images/linux.gif";
		}
		}
			
		       tableContext.getRenderedAttributes().put("ICON", dispValue);
	} 
	
   }
	
	
	
	
	/**
	 * Returns false to leave a column out of the table. Columns 3 and 4 of the column
	 * configuration row give the property and display names, and a null property name falls back
	 * to COLUMNALIAS. Any exception that reaches the outer handler, including the one from a null
	 * display name, is logged and the column is shown.
	 */
	protected boolean checkIfColumnRendererable(TransformerContext tableContext){
		
		String propName = (String) tableContext.getColumnConfigRow().get(3);
                String displayName = (String)tableContext.getColumnConfigRow().get(4);
                System.out.println("rowssssssssss " + displayName);

		try{
		if (propName == null) {
			    propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
			}
		// The Assign column is hidden from users who lack ModifyInventoryWS permission.
		if("Assign".equals(propName)) { // NO I18N
			boolean modifyAllowed = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(tableContext.getViewContext().getRequest(),"ModifyInventoryWS");
			logger.log(Level.FINE,"Modify permission for requester : {0}",modifyAllowed+"");
			if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(tableContext.getViewContext().getRequest(),"ModifyInventoryWS")){
				return false;
			}
		}



        // Aliases are reloaded on each call, and if the reload fails the field keeps its earlier
        // value. A WSUDF column with no alias row, or whose lookup throws, is hidden.
        if (displayName.indexOf("WSUDF") >= 0) {
            try {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
            Column col = new Column("ColumnAliases","TABLENAME");
            sql.addSelectColumn(col);
            sql.addSelectColumn(new Column("ColumnAliases","COLUMNNAME"));
            sql.addSelectColumn(new Column("ColumnAliases","ALIASNAME"));
            sql.addSelectColumn(new Column("ColumnAliases","DEFAULT_VALUE"));

            sql.setCriteria(new Criteria(col,"Workstation_Fields",QueryConstants.EQUAL));
            wsDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
           } catch(Exception ex) {
               ex.printStackTrace();
           }

            Row row = new Row("ColumnAliases");
            row.set("TABLENAME","Workstation_Fields");
            row.set("COLUMNNAME", propName);

            Row reqRow = null;
        try {
        reqRow = wsDO.findRow(row);
        if (reqRow == null) {
		return false;
	}
        } catch(Exception ex) { ex.printStackTrace(); return false; }
        }

    // An ASSETUDF column is shown only when an alias row matches its property name; a lookup error
    // hides it.
    if (displayName.indexOf("ASSETUDF") >= 0) {
            try {
            SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
            Column col = new Column("ColumnAliases","TABLENAME");
            sql.addSelectColumn(col);
            sql.addSelectColumn(new Column("ColumnAliases","COLUMNNAME"));
            sql.addSelectColumn(new Column("ColumnAliases","ALIASNAME"));
            sql.addSelectColumn(new Column("ColumnAliases","DEFAULT_VALUE"));

            sql.setCriteria(new Criteria(col,"Resource_Fields",QueryConstants.EQUAL));
            assetDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
           } catch(Exception ex) {
               ex.printStackTrace();
           }

            Row row = new Row("ColumnAliases");
            row.set("TABLENAME","Resource_Fields");
            row.set("COLUMNNAME", propName);

            Row reqRow = null;
        try {
        reqRow = assetDO.findRow(row);
        if (reqRow != null) {
		return true;
	}
        else return false;
        } catch(Exception ex) { ex.printStackTrace(); return false; }
        }

        else {
        // Columns that are neither kind of user-defined field are shown.
        return true;
        }		
		} catch(Exception e){
			logger.log(Level.SEVERE,"Exception while fetching permission for the user.",e);
			return true;
		}
    }
}
