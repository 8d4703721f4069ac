/*
 * Builds the filtered asset list view for a Struts request and, on request, exports or emails that
 * list as a report. execute resolves the list type, the asset-type filter code and the component
 * type from request parameters, the form and request attributes, then takes one of three paths.
 * The filter path turns those codes and the matching component definitions into a Criteria. The
 * purchase-order path only fills the dropdowns. The keyword path searches many resource columns.
 * Private helpers put the asset-type, component-type and group dropdown lists into request
 * attributes, and isAsset sets the isAsset flag. The resulting table model is ranged for paging,
 * and export mode then writes the report file to the response or mails it.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.setup.util.ExportHandler;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssetListViewFilterForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.notification.util.NotificationFactory;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action behind the asset list page; every result is handed to the view through request and
 * session attributes rather than returned.
 */
public final class FDAssetListViewFilterAction extends Action
{
    /**
     * Per-class logger; the action also prints progress to standard output, so both streams carry
     * trace output.
     */
    private Logger logger = Logger.getLogger(FDAssetListViewFilterAction.class.getName());
    /**
     * Handles one list request and returns the "assetListView" forward, the "emailthisreport"
     * forward after a mail attempt, or null once an export file has been written to the response.
     * The first try block resolves type, isFirst and forwardedFrom. The second builds the criteria
     * and model. The third handles export. Each block catches its own exceptions, so a failure in
     * one still lets the later blocks run and the view be shown.
     */
    @Override
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
    {
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        String type = request.getParameter("Type");
        boolean hasBookableResource = false;
        if(request.getParameter("hasBookableResource") != null)    {
    	// Boolean parsing yields true only for the text "true" in any letter case; any other value
    	// leaves the flag false but still stores the attribute.
    	hasBookableResource = new Boolean(request.getParameter("hasBookableResource"));
        	request.setAttribute("hasBookableResource", hasBookableResource);
        }
        System.out.println("FDAssetListViewFilterAction -  hasBookableResource : "+hasBookableResource);
        String forwardedFrom =(String) request.getAttribute("forwardedFrom");
        String isFirst = request.getParameter("isFirst");
        AssetListViewFilterForm f = (AssetListViewFilterForm)form;
        logger.log(Level.INFO,"inside FDAssetListViewFilterAction Form passed is : {0}",f);
        
        // Cleared first so a component selected on an earlier request does not stick when this
        // request names none.
        request.getSession().removeAttribute("selectedComponentId");

        // The componentId parameter wins over the form's component type; the chosen value is
        // stored back in the session for later requests.
        String componentType = request.getParameter("componentId");

        if (componentType == null) {
                componentType = f.getComponentType();
        }

        if (componentType != null) {
            request.getSession().setAttribute("selectedComponentId", componentType);
        }

        try
        {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
            request.setAttribute("searchModule", "Asset");
            System.out.println("typee1111 "+type);
            // type falls back from the "Type" parameter to the form and then to a request
            // attribute, so a forwarding action can supply it when neither of the others is set.
            if(type == null)    {
                    type = f.getType();
                    System.out.println("typee2222 "+type);
            }
                if(type == null)    {	
                type = (String) request.getAttribute("Type");
                 }
                request.setAttribute("leftPanelView", type);
            
            if(isFirst==null)
            {
                isFirst=(String)request.getAttribute("isFirst");
            }
            request.setAttribute("isFirst",isFirst);
            System.out.println("typeeeeeeeeeeee "+type+" isFirst "+isFirst);
            // An attribute set by a forwarding action takes precedence over the forwardedFrom
            // parameter.
            if(forwardedFrom == null){
                forwardedFrom = request.getParameter("forwardedFrom"); 
            }
            // With no forwardedFrom but a poID, the list is shown for that purchase order by
            // turning the PO into a forwardedFrom label. A non-numeric poID makes the Long
            // constructor throw, which the catch below turns into a failure message.
            if(forwardedFrom == null){
                String poId = request.getParameter("poID");
                if(poId != null){
                   Criteria crit = new Criteria(new Column("PurchaseOrder","PURCHASEORDERID"), new Long(poId),QueryConstants.EQUAL);
                   DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get("PurchaseOrder", crit);
                   // Falls back to the raw id when no PurchaseOrder row matches. Otherwise the
                   // custom PO number is used, for example POCUSTOMID "PO-17" gives " - PO#
                   // PO-17".
                   String userPo = poId;
                   if(dObj.containsTable("PurchaseOrder"))
                   {
                         Row row = dObj.getRow("PurchaseOrder");
                         userPo = (String)row.get("POCUSTOMID");
                   } 
                   // This label is not "PO", so it later runs through the keyword-search branch as
                   // the search text.
                   forwardedFrom = " - PO# " + userPo;
               }
            }
        }
        catch(Exception e)
        {
            String message = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetListViewAction.problemMsg");
            logger.log(Level.SEVERE,message, e);
            AssetUtil.addFailureMessage(request,message);
        }
        try
        {
            
            // isAsset runs a database lookup of the component type by name; the flag is set only
            // when its resource type is "Asset".
            if(type !=null && isAsset(type))    {
                request.setAttribute("isAsset", "true");
            }
            // Any forwardedFrom value forces the broadest list type, Resources, overriding the
            // type resolved above.
            if(forwardedFrom != null){
                type = "Resources";
            }
            if(type!=null)
            {
            request.setAttribute("Type", type);
            System.out.println("typee3333 "+type);
            }
            logger.log(Level.INFO," forwardedFrom {0}",forwardedFrom);
            System.out.println("forwardedFrommmmmmmmmmmm "+forwardedFrom);
            // Stays true unless the component-type lookup below finds no component definitions; it
            // is passed with the criteria to getAssetCVModel.
            boolean useCriteria = true;
            logger.log(Level.FINE,"IS_FIRST ------- {0}",request.getAttribute("IS_FIRST"));
            logger.log(Level.FINE,"FROM_INDEX ------- {0}",request.getAttribute("FROM_INDEX"));
            logger.log(Level.FINE,"TO_INDEX ------- {0}",request.getAttribute("TO_INDEX"));
           
            Criteria criteria = null;
            SelectQueryUtil.getInstance();
            CVTableModelImpl model = null;
            if (forwardedFrom == null)
            {
                // The AssetType parameter overrides the form, and any drillDown parameter resets
                // it to "0", the unfiltered code.
                String assetType           = request.getParameter("AssetType");
                System.out.println("assetType111111111 "+assetType);
                if(assetType == null){
                    assetType = f.getAssetType();
                }
               String drillDown = request.getParameter("drillDown");
                if(drillDown!=null){
                    assetType="0";
                }
                
                System.out.println("assetType22222222222 "+assetType);
                if(assetType!=null)
                        request.setAttribute("SelectedAssetType",assetType);
                if(componentType!=null){
                    request.setAttribute("SelectedComponentType",componentType);
                }
                Long componentId = null;
              

                // Empty and "0" mean all components, so componentId stays null and no
                // single-component filter is added later.
                if((componentType!=null) && !componentType.equals("") && !componentType.equals("0"))
                {
                    componentId = new Long(componentType);
                    f.setComponentType(componentType);
                }

                // Maps the asset-type code to a criteria and writes the normalised numeric code
                // back to the form. Codes 1 and 2 match resources with no owner or no contract
                // (null column). Code 3 matches leased resources. Codes 4 to 8 match a resource
                // state, and the state name is accepted as well as its number, so "In Use" becomes
                // code "5". Code "0" and unknown codes add no criteria.
                if(assetType!=null)
                {
                    if(assetType.equals("0"))
                        f.setAssetType("0");
                        
                    if(assetType.equals("1"))
                    {
                        criteria = new Criteria(new Column("ResourceOwner","RESOURCEID"),null,QueryConstants.EQUAL);
                        f.setAssetType("1");
                    }
                    else if(assetType.equals("2"))
                    {
                        criteria = new Criteria(new Column("ContractDetails","CONTRACTID"),null,QueryConstants.EQUAL);
                        f.setAssetType("2");
                    }
                    else if(assetType.equals("3"))
                    {
                        criteria = new Criteria(new Column("ResourceLease","RESOURCEID"),null,QueryConstants.NOT_EQUAL);
                        f.setAssetType("3");
                    }
                    else if(assetType.equals("4") || assetType.equals("In Store"))
                    {
                        criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"),AssetUtil.getInstance().getAssetStateId("In Store"),QueryConstants.EQUAL);
                        f.setAssetType("4");
                    }
                    else if(assetType.equals("5") || assetType.equals("In Use"))
                    {
                        criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"),AssetUtil.getInstance().getAssetStateId("In Use"),QueryConstants.EQUAL);
                        f.setAssetType("5");
                    }
                    else if(assetType.equals("6") || assetType.equals("In Repair"))
                    {
                        criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"),AssetUtil.getInstance().getAssetStateId("In Repair"),QueryConstants.EQUAL);
                        f.setAssetType("6");
                    }
                    else if(assetType.equals("7") || assetType.equals("Expired"))
                    {
                        criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"),AssetUtil.getInstance().getAssetStateId("Expired"),QueryConstants.EQUAL);
                        f.setAssetType("7");
                    }
                    else if(assetType.equals("8") || assetType.equals("Disposed"))
                    {
                        criteria = new Criteria(new Column("ResourceState", "RESOURCESTATEID"),AssetUtil.getInstance().getAssetStateId("Disposed"),QueryConstants.EQUAL);
                        f.setAssetType("8");
                    }
                }
              	
		// For the broad list types a missing component type means all components, which sends
		// control into the component-definition lookup below.
		if(componentType==null && type!=null && (type.equals("Resources") || type.equals("Assets") || type.equals("Components") || type.equals("ITAssets") || type.equals("NonITAssets") ))
                    componentType = "0";
                
                // Runs on the first load, or when all components of a type are wanted. It queries
                // ComponentType left-joined to ComponentDefinition and builds an OR of matching
                // component ids.
                if(isFirst!=null || (type!=null && "0".equals(componentType))){
                System.out.println("typeeeeeeeee "+type);
                String [] columns = {"COMPONENTTYPEID"};
                SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
                Join join = new Join("ComponentType", "ComponentDefinition", columns, columns, Join.LEFT_JOIN);
                sqImpl.addJoin(join);
               
                // For Resources no criteria is set, so the definitions of every component type are
                // selected.
                if(type.equals("Resources")){
                    
                }else
                
                if(type.equals("Assets") || type.equals("Components") || type.equals("ITAssets") || type.equals("NonITAssets") )    {
                
                    // ResourceType and ResourceCategory are joined so the query can filter on TYPE
                    // and CATEGORY. Components selects TYPE "Component". Any other type is treated
                    // as a single component type name.
                    String[] typeId = { "RESOURCETYPEID"};
                                        Join join_resType = new Join("ComponentType","ResourceType",typeId,typeId,Join.LEFT_JOIN);
                                        sqImpl.addJoin(join_resType);
                    
                    String[] resourceCategoryId = { "RESOURCECATEGORYID"};
                                        Join join_ResourceCategory = new Join("ComponentType","ResourceCategory",resourceCategoryId,resourceCategoryId,Join.LEFT_JOIN);
                                        sqImpl.addJoin(join_ResourceCategory);
                    
                    if(type.equals("Assets"))
                                                sqImpl.setCriteria(new Criteria(new Column("ResourceType","TYPE"),"Asset",QueryConstants.EQUAL));
                    else if(type.equals("ITAssets"))    {
                             Criteria tempCriteria = new Criteria(new Column("ResourceType","TYPE"),"Asset",QueryConstants.EQUAL);
                                                 tempCriteria = tempCriteria.and(new Criteria(new Column("ResourceCategory","CATEGORY"),"IT",QueryConstants.EQUAL));
                                                sqImpl.setCriteria(tempCriteria);
                    }
                 else if(type.equals("NonITAssets"))    {
                             Criteria tempCriteria = new Criteria(new Column("ResourceType","TYPE"),"Asset",QueryConstants.EQUAL);
                                                 tempCriteria = tempCriteria.and(new Criteria(new Column("ResourceCategory","CATEGORY"),"Non-IT",QueryConstants.EQUAL));
                                                sqImpl.setCriteria(tempCriteria);
                    }
                                        else
                                                sqImpl.setCriteria(new Criteria(new Column("ResourceType","TYPE"),"Component",QueryConstants.EQUAL));
                }else
                sqImpl.setCriteria(new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), type, QueryConstants.EQUAL));
                
                // Only ComponentDefinition columns are selected; each row gives one COMPONENTID
                // for the resource filter.
                sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
                System.out.println("sqImplllllllllllllllll "+sqImpl);
                DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                if (compDO.containsTable("ComponentDefinition"))
                {
                    System.out.println("compDOooooooooo "+compDO);
                    Criteria c = null;
                    Iterator rows = compDO.getRows("ComponentDefinition");
                    // Builds COMPONENTID = a OR COMPONENTID = b ... over all returned definitions.
                    // For ids 11 and 12 with asset code "5", the result is state = In Use AND
                    // (COMPONENTID = 11 OR COMPONENTID = 12).
                    while(rows.hasNext())
                    {
                        Row row = (Row)rows.next();
                        System.out.println("rowwwwwww "+row);
                        Long compId = (Long)row.get("COMPONENTID");
                        if(c==null)
                            c = new Criteria(new Column("Resources","COMPONENTID"),compId,QueryConstants.EQUAL);
                        else
                            c = c.or(new Criteria(new Column("Resources","COMPONENTID"),compId,QueryConstants.EQUAL));
                    }
                    if(c!=null)
                    {
                        if(criteria==null)
                            criteria = c;
                        else
                            criteria = criteria.and(c);
                    }
                }
                else
                {
                    // No definitions for this type: useCriteria becomes false, and criteria keeps
                    // only the asset-type part, or null.
                    useCriteria = false;
                }
                // Records "0" (all components) on the form, since the list now spans every
                // component of the type.
                f.setComponentType("0");
                System.out.println("criteriaaaaaaaaaaa "+criteria);
            }
            else
                if(componentId!=null)
                {
                    Criteria c2 = new Criteria(new Column("Resources","COMPONENTID"),componentId,QueryConstants.EQUAL);
                    if(criteria==null)
                        criteria = c2;
                    else
                        criteria = criteria.and(c2);
                }
                // Dropdowns are filled before the model is fetched, so they are present even if
                // the fetch throws. The search entry is left out of the asset-type list on this
                // path.
                addAssetTypes(request,false);
                addComponentTypes(request,type);
                model = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getAssetCVModel(criteria,useCriteria);
            }
            else if(forwardedFrom != null && forwardedFrom.equals("PO")){
                String poId = request.getParameter("poID");
                request.setAttribute("POID",poId);
                addAssetTypes(request,true);
                addComponentTypes(request,null);
            }            
            else if(forwardedFrom != null)
            {
                // Wraps the text in asterisks for a LIKE match anywhere in the value, then ORs the
                // same pattern over name, asset tag, serial number, barcode, product name, user
                // first name, department, twelve UDF_CHAR fields and location.
                String keyword = "*" + forwardedFrom + "*";
                Criteria c1 = new Criteria(new Column("Resources","RESOURCENAME"),keyword,QueryConstants.LIKE,false);
                criteria = c1;
                c1 = new Criteria(new Column("Resources","ASSETTAG"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resources","SERIALNO"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resources","BARCODE"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("ComponentDefinition","COMPONENTNAME"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("DepartmentDefinition","DEPTNAME"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR1"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR2"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR3"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR4"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR5"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR6"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR7"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR8"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR9"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR10"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR11"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("Resource_Fields","UDF_CHAR12"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                c1 = new Criteria(new Column("ResourceLocation","LOCATION"),keyword,QueryConstants.LIKE,false);
                criteria = criteria.or(c1);
                // "-1" selects the search entry that addAssetTypes adds when called with true just
                // below, so the dropdown shows the search as the active filter.
                f.setAssetType("-1");
                f.setComponentType("0");
                addAssetTypes(request,true);
                addComponentTypes(request,type);
                
                // Put back on the request so the view shows the search text even when it came from
                // a parameter.
                request.setAttribute("forwardedFrom",forwardedFrom);
                System.out.println("criteriaaaaaaaaaaa "+criteria);
                logger.log(Level.INFO,"Criteria to fetch assets : {0}",criteria);
                model = (CVTableModelImpl)FacilitiesSelectQueryUtil.getInstance().getAssetCVModel(criteria,useCriteria);
            }
            logger.log(Level.INFO,"forwardedFrom:::::::::::::: {0}",forwardedFrom);
            logger.log(Level.INFO,"Criteria to fetch assets : {0}",criteria);

            // Paging bounds come from request attributes first, then from the fromIndex and
            // toIndex parameters. For fromIndex 26 and toIndex 50 the model shows rows 26 to 50.
            // With no start index, the model's own bounds are re-applied.
            if(model!=null)
            {
                request.setAttribute("listAsset",model);
                String startIndex = (String)request.getAttribute("FROM_INDEX");
                String endIndex = (String)request.getAttribute("TO_INDEX");
                if(startIndex == null)
                {
                    startIndex = request.getParameter("fromIndex");
                    endIndex = request.getParameter("toIndex");
                }
                if(startIndex!=null && !startIndex.equals(""))
                {
                    logger.log(Level.FINE,"Setting range  : {0} <-> {1}",new Object[]{startIndex,endIndex});
                    model.showRange(new Long(startIndex),new Long(endIndex));
                }
                else
                {
                    logger.log(Level.FINE,"startIndex - {0}",""+model.getStartIndex());
                    logger.log(Level.FINE,"endIndex - {0}",""+model.getEndIndex());
                    model.showRange(model.getStartIndex(),model.getEndIndex());
                }
            }
            
            // Group dropdown, filled on every path, including the one with no model.
            ServiceDeskUtil.getAsArrayList(getGroups(),request,"assetGroups");
            
        }
        catch(Exception e)
        {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetListViewAction.problemMsg");
            logger.log(Level.SEVERE,message, e);
            AssetUtil.addFailureMessage(request,message);
        }
        // Page-size choices for the list view, as strings.
        ArrayList ar = new ArrayList();
        ar.add("25");
        ar.add("50");
        ar.add("100");
        ar.add("200");
        request.setAttribute("optionsList", ar);
        
        ServiceDeskUtil.getSDAuthorizationUtil();
        // canView is always true here, so export runs whenever the mode matches.
        Boolean canView = new Boolean(true);
        
        String mode = request.getParameter("mode");
        logger.log(Level.FINE,"mode:::::{0}",mode);
            try{
                // Both export and email need the report file. The report is generated under the
                // name RESOURCE_QUERY from the export properties, and its page count and a start
                // page of 0 are put on the request.
                if("export".equals(mode) || "emailthisreport".equals(mode))
                {
                    

                    if(canView){
                            Properties prop = ExportHandler.getInstance().getProperties(request,true);
                            String export_file = null;
                            String report_file = ExportHandler.getInstance().GenerateReport( request, "RESOURCE_QUERY",false,prop);
                            request.setAttribute("report_file",new File(report_file).getName());

                            request.setAttribute("TOTAL_PAGES",ExportHandler.getInstance().getQNumberOfPages());
                            request.setAttribute("PAGE_INDEX","0");
                            String file_type = request.getParameter("file_type");
                            // For XLS or CSV the properties' report_file extension is rewritten
                            // before exporting. replaceAll takes a regular expression, so the dot
                            // in ".html" matches any character; "list.html" becomes "list.xls".
                            if("XLS".equals(file_type) || "CSV".equals(file_type)){
                                String report_type = "QTabular Reports";
                               logger.log(Level.FINE," report_type = "+report_type);
                                if("XLS".equals(file_type)){
                                    report_file = prop.getProperty("report_file");
                                    report_file = report_file.replaceAll(".html",".xls");
                                    prop.setProperty("report_file",report_file);

                                    prop.setProperty("report_type","XLS");
                                }else{
                                    report_file = prop.getProperty("report_file");
                                    report_file = report_file.replaceAll(".html",".csv");
                                  logger.log(Level.FINE," report_file = "+report_file);
                                    prop.setProperty("report_file",report_file);
                                    prop.setProperty("report_type","CSV");
                                }
                                export_file = ExportHandler.getInstance().export(request);
                                // report_type was set to "QTabular Reports" just above, so the
                                // QTabular branch is taken. It regenerates the report with
                                // EXPORT_ALL_PAGES set to true, and that result replaces the
                                // export call's file.
                                if("Tabular Reports".equals(report_type)){
                                    ExportHandler.getInstance();
                                    export_file = ExportHandler.generateTabularReportPreview(request,prop);
                                }else if("Matrix Reports".equals(report_type)){
                                    ExportHandler.getInstance();
                                    export_file = ExportHandler.generateMatrixReportPreview(request,prop);
                                }else if("QTabular Reports".equals(report_type)){
                                    String reportTitle = "RESOURCE_QUERY";
                                    prop.setProperty("EXPORT_ALL_PAGES","true");
                                    ExportHandler.getInstance();
                                    export_file = ExportHandler.GenerateReport(request,reportTitle , true,prop);
                                }

                            }
                            else
                            {
                                // PDF, HTML, INLINEHTML or a missing file_type use the plain
                                // export result.
                                export_file = ExportHandler.getInstance().export(request);
                            }

                            // Email mode always returns the emailthisreport forward. Success or
                            // failure is reported through the success and failure attributes
                            // instead of an exception.
                            if("emailthisreport".equals(mode))
                            {
                               try{
                                    NotificationFactory nf = NotificationFactory.getInstance();

                                    String to = request.getParameter("to");
                                    String sub = request.getParameter("reportName");
                                    String message = request.getParameter("Message");


                                    // A missing or blank recipient is rejected before anything is
                                    // sent. The thrown message becomes the failure attribute.
                                    if(to == null || to.trim().equals(""))
                                        throw new Exception("Invalid mail id");

                                    sub = sub==null?"":sub;
                                    message = message==null?"":message;

                                    // INLINEHTML puts the exported file into the mail body after
                                    // the message and a <br>. Lines are joined without line
                                    // breaks, which HTML ignores. Other types attach the file
                                    // instead.
                                    if ( "INLINEHTML".equals(file_type) ) {
                                        StringWriter sw = new StringWriter();
                                        BufferedReader br = new BufferedReader(new FileReader(export_file));
                                        try {
                                        String line = br.readLine();
                                        while ( line != null ) {
                                            sw.write(line);
                                            line = br.readLine();
                                        }
                                        } finally {
                                            br.close();
                                        }
                                        nf.sendMailNotification(to,sub,message+"<br>"+sw.toString(), null, "text/html");
                                        sw.flush();
                                    }
                                    else {
                                        nf.sendMailNotification(to,sub,message,null, "text/html", new String[]{export_file});
                                    }
                                    request.setAttribute("success","true");
                                }catch(Exception e){
                                    e.printStackTrace();
                                    request.setAttribute("success","false");
                                    request.setAttribute("failure",e.getMessage());
                                }
                                return mapping.findForward("emailthisreport");
                            }

                           

                            else
                            {
                                // The download name is the current millisecond count plus an
                                // extension chosen from file_type. Any other file_type gets no
                                // content type and no extension.
                                String file_name = System.currentTimeMillis() + "";
                                if ("PDF".equals(file_type)) {
                                    response.setContentType("application/pdf");
                                    file_name = file_name +".pdf";
                                } else if ("XLS".equals(file_type)) {
                                    response.setContentType("application/excel");
                                    file_name = file_name +".xls";
                                } else if ("CSV".equals(file_type)) {
                                    response.setContentType("text/csv");
                                    file_name = file_name +".csv";
                                } else if ("HTML".equals(file_type)) {
                                    response.setContentType("text/html");
                                    file_name =file_name +".html";
                                }
                                logger.log(Level.FINE," file_name = "+file_name);
                                logger.log(Level.FINE," export_file = "+export_file);
                                File file = new File(export_file);
                                InputStream is = new FileInputStream(file);
                                try {
                                long length = file.length();

                                if (length > Long.MAX_VALUE) {
                                    // File is too large
                                    logger.log(Level.FINE,"File is too large to process");
                                }else{
                                    // Reads the whole file into memory. read may return fewer
                                    // bytes than asked, so the loop keeps reading until the buffer
                                    // is full or the stream ends.
                                    byte[] bytes = new byte[(int)length];
                                    int offset = 0;
                                    int numRead = 0;
                                    while (offset < bytes.length
                                           && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
                                        offset += numRead;
                                    }
                                    logger.log(Level.FINE,"offset:::::::::{0}",offset);
                                    // A short read, when the stream ends before the length, writes
                                    // nothing. The method still returns null, so the client gets
                                    // an empty response.
                                    if (offset < bytes.length) {
                                        logger.log(Level.FINE,"File is too large to process");
                                    }else{
                                        is.close();
                                        response.setContentLength(bytes.length);
                                        // The attachment disposition makes the browser save the
                                        // file under file_name instead of showing it.
                                        response.setHeader("Content-disposition", "attachment; filename="+file_name);
                                        response.setHeader("Pragma", "public");
                                        response.setHeader("Cache-Control", "max-age=0");
                                        OutputStream outi = response.getOutputStream();
                                        logger.log(Level.FINE,"bytes::::::::::::::::::{0}",bytes);
                                        outi.write(bytes);
                                        outi.close();
                                    }
                                }
                                } finally {
                                    is.close();
                                }
                            }


                            // Null tells Struts that the response is already written and no
                            // forward follows.
                            return null;
                    }
                }
            }
	catch(Exception e){
            // Export errors are only logged, and the request falls through to the normal list
            // view.
            logger.log(Level.SEVERE,"Exception occured While processing Export e ={0}",e);
	}  
        // Reached for normal listing, and after a failed export or one skipped by mode.
        return(mapping.findForward("assetListView"));
    }
    
    /**
     * Fills the asset-type filter dropdown as CommonListForm entries. Ids 0 to 8 match the codes
     * execute maps to criteria, with labels from the resource bundle. When addSearch is true an
     * entry with id "-1" is appended for search results, so callers pass true only on the PO and
     * keyword paths.
     */
    private void addAssetTypes(HttpServletRequest request,boolean addSearch) throws Exception
    {
        SDResourceBundle bnd = new SDResourceBundle(request);
        ArrayList list = new ArrayList(3);
        
        CommonListForm clf = new CommonListForm();
        clf.setId("0");
        String allAssets = bnd.getString("sdp.inventory.assetListViewAction.all");
        clf.setName(allAssets);
        
        list.add(clf);

        clf = new CommonListForm();
        clf.setId("1");
        String unAssigned = bnd.getString("sdp.inventory.assetListViewAction.unAssignedFilter");
        clf.setName(unAssigned);
        list.add(clf);

        clf = new CommonListForm();
        clf.setId("2");
        String notInContract = bnd.getString("sdp.inventory.assetListViewAction.notInContractFilter");
        clf.setName(notInContract);
        list.add(clf);

        clf = new CommonListForm();
        clf.setId("3");
        String leasedAssets = bnd.getString("sdp.inventory.assetListViewAction.leasedAssetsFilter");
        clf.setName(leasedAssets);
        list.add(clf);

        clf = new CommonListForm();
        clf.setId("4");
        clf.setName(bnd.getString("sdp.inventory.assetListViewAction.resourcesinstore"));
        list.add(clf);

        clf = new CommonListForm();
        clf.setId("5");
        clf.setName(bnd.getString("sdp.inventory.assetListViewAction.resourcesinuse"));
        list.add(clf);

        clf = new CommonListForm();
        clf.setId("6");
        clf.setName(bnd.getString("sdp.inventory.assetListViewAction.resourcesinrepair"));
        list.add(clf);

        clf = new CommonListForm();
        clf.setId("7");
        clf.setName(bnd.getString("sdp.inventory.assetListViewAction.resourcesexpired"));
        list.add(clf);

        clf = new CommonListForm();
        clf.setId("8");
        clf.setName(bnd.getString("sdp.inventory.assetListViewAction.resourcesdisposed"));
        list.add(clf);


        if(addSearch)   {
            clf = new CommonListForm();
            clf.setId("-1");
            String searchedAssets = bnd.getString("sdp.inventory.assetListViewAction.searchedAssetsFilter");
            clf.setName(searchedAssets);
            list.add(clf);
        }
        request.setAttribute("AssetType",list);
    }
    
    /**
     * Fills the component-type dropdown. The first entry has id "0" and an "all" label: a bundle
     * string when type is null, a fixed IT or Non-IT label for those types, and otherwise "--All
     * <name>--" using the name looked up for type. The rest come from a Hashtable of component id
     * to name chosen by type.
     */
    private void addComponentTypes(HttpServletRequest request, String type) throws Exception
    {
        ArrayList list = new ArrayList();
        SDResourceBundle bnd = new SDResourceBundle(request);
        CommonListForm clf = new CommonListForm();
        if(type != null){
            String compType = AssetUtil.getInstance().getComponentTypeName(type);
            clf.setName("--All "+compType+"--");
        }else{
            clf.setName(bnd.getString("fd.asset.listview.filter.allproduct"));
        }

        Hashtable ht = null;
        // Null and Resources list every component. Assets and Components filter by resource type,
        // the IT variants also filter by category, and any other value is looked up as a single
        // component type.
        if(type==null || type.equals("Resources"))
            ht = AssetUtil.getInstance().getAllComponent();
        else if(type.equals("Assets"))
            ht = AssetUtil.getInstance().getAllComponentsForResourceType("Asset",null);
        else if(type.equals("Components"))
            ht = AssetUtil.getInstance().getAllComponentsForResourceType("Component",null);
	else if(type.equals("ITAssets"))    {
            clf.setName("--All IT Assets--");
            ht = AssetUtil.getInstance().getAllComponentsForResourceType("Asset","IT");
        }
    else if(type.equals("NonITAssets"))    {
            clf.setName("--All Non-IT Assets--");
            ht = AssetUtil.getInstance().getAllComponentsForResourceType("Asset","Non-IT");
        }
        else
            ht = AssetUtil.getInstance().getAllComponent(type);

        clf.setId("0");
        list.add(clf);
        System.out.println("htttttttttt "+ht);
        logger.log(Level.FINE,"Enumerating Component type : ");
        if (ht != null)
        {
            // Hashtable enumeration follows no key or insertion order, so the dropdown order is
            // not sorted.
            Enumeration enum1 = ht.keys();
            while(enum1.hasMoreElements())
            {
                Long key = (Long)enum1.nextElement();
                String value =(String) ht.get(key);
                clf = new CommonListForm();
                clf.setName(value);
                clf.setId(key.toString());
                logger.log(Level.FINE,"Component type : {0} / {1} ", new Object[]{key,value});
                list.add(clf);
            }
        }
        request.setAttribute("ComponentType",list);
    }
    /**
     * Maps group id to group name for the group dropdown, with id 0 reserved for the "--Select
     * Group--" prompt. A null criteria fetches every ResourceGroup row.
     */
    private Hashtable getGroups() throws Exception
    {
        Hashtable ht = new Hashtable();
        ht.put(new Long(0),"--Select Group--");
        DataObject groupDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceGroup", (Criteria)null);
        if(groupDO.containsTable("ResourceGroup"))
        {
            Iterator it = groupDO.getRows("ResourceGroup");
            while(it.hasNext())
            {
                Row groupRow = (Row)it.next();
                Long groupId = (Long)groupRow.get("GROUPID");
                String groupName = (String)groupRow.get("GROUPNAME");
                ht.put(groupId,groupName);
            }
        }
        return ht;
    }
    /**
     * Looks up the component type named productType joined to its resource type and returns true
     * only when the TYPE of the first joined row is "Asset". No matching row gives false.
     */
    private boolean isAsset(String productType) throws Exception    {
        String[] resourceTypeId = { "RESOURCETYPEID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentType"));
        Join join = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        Criteria c = new Criteria(new Column("ComponentType","COMPONENTTYPENAME"),productType,QueryConstants.EQUAL);
        sqImpl.setCriteria(c);
        sqImpl.addSelectColumn(new Column("ResourceType","*"));
        DataObject resourceTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        if(resourceTypeDO.containsTable("ResourceType"))   {
            Row resourceTypeRow = resourceTypeDO.getFirstRow("ResourceType");
            String type = (String) resourceTypeRow.get("TYPE");
            if(type.equals("Asset"))
                return true;
        }
        return false;
    }
}
