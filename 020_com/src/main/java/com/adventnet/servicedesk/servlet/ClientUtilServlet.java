/*
 * Answers small requests from asset and inventory pages by reading a "mode" parameter and a
 * companion flag parameter, then writing a plain-text, HTML or XML reply. doPost handles
 * export-and-push, remote-data deletion and the remote-server switch, and hands any other request
 * to doGet. doGet runs the branches whose parameter checks match; most close the writer and
 * return. XML replies are DOM trees turned into text by the static getString helper. The private
 * query helpers collect CI or resource ids that doGet folds into its own select queries. The
 * servlet keeps no per-request fields; the remote-server switch writes the static
 * AssetUtil.isRemote, CommonAssetUtil and a GlobalConfig row.
 */
package com.adventnet.servicedesk.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.ExportImportUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.software.repository.SoftwareRepository;
import com.adventnet.servicedesk.software.util.SoftwareUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * The only field is the static logger, so every request's data lives in locals inside doPost,
 * doGet and the helpers.
 */
public class ClientUtilServlet extends HttpServlet
{
	private static Logger logger = Logger.getLogger(ClientUtilServlet.class.getName());



    /**
     * Checks three mode and flag pairs in order. A request matching none of them, including one
     * with the right mode but a flag other than "true", is served by doGet. Exceptions escaping a
     * branch reach the outer catch and are only printed, so the client then gets whatever was
     * already written, possibly nothing.
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException{
        try
        {
        
        	String mode = request.getParameter("mode");
    		logger.log(Level.INFO,"##### Inside ClientUtilServlet DoPost ==> "+mode);
            
            String exportAndPushData = request.getParameter("exportAndPushData");
            // Runs only when mode is exportAndPushData and exportAndPushData is exactly "true".
            // Calling equals on the literal lets a missing mode fail the test instead of throwing.
            if("exportAndPushData".equals(mode)  && exportAndPushData != null && exportAndPushData.equals("true")){
            	try{
            	PrintWriter out = response.getWriter();
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document xmlDoc = builder.newDocument();     
                Element rootNode = xmlDoc.createElement("ExportWS");
                // The export has to finish before the push, because sendDataToServer takes the zip
                // path that exportDevices returns. The reply carries that same path in the ZipFile
                // element.
                String zipFile = ExportImportUtil.getInstance().exportDevices();
                ExportImportUtil.getInstance().sendDataToServer(zipFile);
                logger.log(Level.INFO,"No Exceptionnnnnnnnnn");
                Element zipFileEle = xmlDoc.createElement("ZipFile"); 
                rootNode.appendChild(zipFileEle);
                Text valueText = xmlDoc.createTextNode(zipFile); 
                zipFileEle.appendChild(valueText);
                String value = getString(rootNode);
                logger.log(Level.INFO,"vallllllllllllll "+value);
                response.setContentType("text/xml");
                out.print(value);
                out.close();
                return;
            	}catch(Exception e){
            		logger.log(Level.SEVERE,"Exceptionnnnnnnnnn");
            		PrintWriter out = response.getWriter();
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document xmlDoc = builder.newDocument();     
                    Element rootNode = xmlDoc.createElement("ExportWS");
                    
                    Element zipFileEle = xmlDoc.createElement("Exception"); 
                    rootNode.appendChild(zipFileEle);
                    Text valueText = xmlDoc.createTextNode(e.getMessage()); 
                    zipFileEle.appendChild(valueText);
                    String value = getString(rootNode);
                    logger.log(Level.SEVERE,"vallllllllllllll "+value);
                    response.setContentType("text/xml");
                    out.print(value);
                    out.close();
            		e.printStackTrace();
            		return;
            	}
            	
            }
            
    		String deleteRemoteData = request.getParameter("deleteRemoteData");
    		// Deletes RemoteDataInfo rows, but only when mode is confirmRemoteDelete and
    		// deleteRemoteData is exactly "true". The reply is the literal text Success or
    		// Failure.
    		if("confirmRemoteDelete".equals(mode)  && deleteRemoteData != null && deleteRemoteData.equals("true")){
    			
    			try
            	{
                    	String ids = request.getParameter("param");
                        logger.log(Level.INFO,"param "+ids);
                        List idsList = new ArrayList();
                        // The ids arrive "##"-separated. Empty tokens and the token "on" are
                        // skipped. Example: "12##on##34##" splits into "12", "on" and "34" (split
                        // drops the trailing empty string), giving ids 12 and 34. A missing param
                        // or a non-numeric token throws before delete runs, so nothing is removed
                        // and Failure is written.
                        String[] tmp = ids.split("##");
                        for(String token: tmp) {
                            if(token != null && !token.equals("") &&  !token.equals("on"))
                            idsList.add(new Long(token));
                 		}
                        // All parsed ids go into one criterion on REMOTEDATAID as an array value,
                        // so the rows are removed by a single delete call.
                        Criteria deleteCriteria = new Criteria(new Column("RemoteDataInfo","REMOTEDATAID"),idsList.toArray(),8);
                        ResourcesUtil.getInstance().delete(deleteCriteria);
                    PrintWriter out = response.getWriter();
                    response.setContentType("text/html");
                    out.print("Success");
                    logger.log(Level.INFO,"outttttttttttttttt "+out);
                    out.close();
                    return;
                    
            	}
                catch(Exception e)
                {
                	e.printStackTrace();
                	PrintWriter out = response.getWriter();
                    response.setContentType("text/html");
                    out.print("Failure");
                    logger.log(Level.SEVERE,"outttttttttttttttt "+out);
                    out.close();
                    return;
                }
    		}
    		String changeServerType = request.getParameter("changeServerType");
    		
    		// Any non-null changeServerType triggers this branch. Only the exact text "true" turns
    		// remote mode on; every other value, such as "false" or "yes", turns it off.
    		if("changeServerType".equals(mode) && changeServerType != null )
    		{
    			try
	            	{
	            		if(changeServerType.equals("true")){
							// The static flag and CommonAssetUtil are both updated before the
							// database work below. The in-memory state therefore changes even when
							// persisting to GlobalConfig then fails.
							AssetUtil.isRemote = true;
							CommonAssetUtil.getInstance().setRemoteServer(true);
						}
						else
						{
							AssetUtil.isRemote = false;
							CommonAssetUtil.getInstance().setRemoteServer(false);
						}
						// Looks up the GlobalConfig rows whose CATEGORY is IsRemoteServer. If one
						// exists, the first row's PARAMVALUE is overwritten; otherwise a new row
						// is added. PARAMVALUE receives the raw parameter text, not a normalized
						// true or false.
						Criteria criteria = new Criteria(Column.getColumn("GlobalConfig", "CATEGORY"),"IsRemoteServer",0);
				  		DataObject dataobject = DataAccessUtil.getInstance().get("GlobalConfig",criteria);
				    	if(dataobject.containsTable("GlobalConfig"))
				    	{
				    		// If several rows match the category, only the first one returned is
				    		// updated.
				    		Row globalConfigRow = dataobject.getFirstRow("GlobalConfig");
				    		globalConfigRow.set("PARAMVALUE",changeServerType);
				    		dataobject.updateRow(globalConfigRow);
				    		ResourcesUtil.getInstance().update(dataobject);
				    	}	
	            		else
			    		{
			    			// The new row is added to the data object returned by the empty
			    			// lookup. That same object is then passed to add, which inserts it.
			    			Row globalConfigRow = new Row("GlobalConfig");
			    			globalConfigRow.set("CATEGORY","IsRemoteServer");
			    			globalConfigRow.set("PARAMETER","IsRemoteServer");
			    			globalConfigRow.set("PARAMVALUE",changeServerType);
			    			dataobject.addRow(globalConfigRow);
			    			ResourcesUtil.getInstance().add(dataobject);
			   			}	
	            	}
	                catch(Exception e)
	                {
	                	e.printStackTrace();
	                }
    		
    		}else
    		{	
    		// Also reached when mode names one of the POST actions but its flag parameter does not
    		// match, so such requests get doGet's handling.
    		doGet(request,response);
    		}	
            
        }
        catch(Exception e){
        	
        	e.printStackTrace();
        }
    }        



    /**
     * Tests each mode's parameters in turn. The softwareId branch, the exportWSData branch and the
     * leased-asset count do not return, so later checks still run against the same request.
     * Exceptions escaping a branch are printed and become a 500 only while the response is still
     * uncommitted.
     */
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
    {
       try
        {
        	String mode = request.getParameter("mode");
    		logger.log(Level.INFO,"##### Inside ClientUtilServlet DoGet ==> "+mode);
            String groupName = request.getParameter("groupName");
    		if("checkGroupName".equals(mode)  && groupName != null)
    		{
    			PrintWriter out = response.getWriter();
    			// The reply is "true" when at least one ResourceGroup row matches the given
    			// GROUPNAME, else "false". The criterion's extra boolean argument is passed
    			// through to Criteria unchanged.
    			Criteria criteria = new Criteria(Column.getColumn("ResourceGroup", "GROUPNAME"),groupName,0,false);
    			DataObject dO = DataAccessUtil.getInstance().get("ResourceGroup", criteria);
    			String value = null;
                if(dO.containsTable("ResourceGroup")){
                	value = "true";
                }
                else{
                	value = "false";
                }
                
                response.setContentType("text/plain");
                out.print(value);

                out.close();
    			return;
    		}
    		
    		String componentId = request.getParameter("componentId");
    		// Builds an AssetRow document. For an IT resource with no license room it holds
    		// NoOfDevices (the allowed count), then isLicenseCountAvailable, then isComp.
    		// Otherwise it holds only the last two.
    		if("checkLicenseCount".equals(mode) && componentId != null){
    			PrintWriter out = response.getWriter();
    			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document xmlDoc = builder.newDocument();     
                Element rootNode = xmlDoc.createElement("AssetRow");
    			
                boolean isITAsset = false;
                String value = null;
                // componentId is parsed with new Long, so a non-numeric value throws and is
                // handled by the outer catch rather than producing XML.
                isITAsset = AssetUtil.getInstance().isITResource(new Long(componentId));
                
                // Worked cases: a non-IT resource always gets "true". An IT resource gets "true"
                // when isLicenseCountAvailable returns true. Otherwise it gets "false", together
                // with the NoOfDevices value read from the license properties.
                if(isITAsset)
                {
                	boolean isLicenseCountAvailable = AssetUtil.getInstance().isLicenseCountAvailable();
                	if(isLicenseCountAvailable)
	                	value = "true";
	                else
	                {
	                	value = "false";
	                	ConcurrentHashMap licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
	                	String allowedWS = (String) licenseProps.get("NoOfDevices");
	               	
	                	Element noOfDevicesNode = xmlDoc.createElement("NoOfDevices"); 
	                    rootNode.appendChild(noOfDevicesNode);
	                    Text valueText = xmlDoc.createTextNode(allowedWS); 
	                    noOfDevicesNode.appendChild(valueText);
                   	
	                }
                }
                else
                	value = "true";
                
                Element valueNode = xmlDoc.createElement("isLicenseCountAvailable"); 
                rootNode.appendChild(valueNode);
                Text valueText = xmlDoc.createTextNode(value); 
                valueNode.appendChild(valueText);
                boolean isComponent = false;
                // The isComp element carries "Component" when AssetUtil reports the id as a
                // component, and "Asset" in every other case.
                isComponent = AssetUtil.getInstance().isComponent(new Long(componentId));
                String isComp = null;
                if(isComponent)
                	isComp = "Component";
                else
                	isComp = "Asset";
                Element valueNode1 = xmlDoc.createElement("isComp"); 
                rootNode.appendChild(valueNode1);
                Text valueText1 = xmlDoc.createTextNode(isComp); 
                valueNode1.appendChild(valueText1);
                
                value = getString(rootNode);
                
                response.setContentType("text/xml");
                out.print(value);
                out.close(); 
    			
    			return;
    		}
    		String resourceConnectionAsset = request.getParameter("resourceConnectionAsset");
    		// Lists the CIs that are linked to the given workstation's CI and whose resource type
    		// is Asset. The list can be narrowed to one product by productType.
    		if("getResourceConnectionAsset".equals(mode) && resourceConnectionAsset != null )
    		{
    			String productType = request.getParameter("productType");
    			String wsId = request.getParameter("wsId");
    			// wsId is a resource id; the queries below work on CI ids, so it is first mapped
    			// to its configuration item id.
    			Long ciId = CMDBUtil.getInstance().getConfigurationItemID(new Long(wsId));
    			SelectQuery sq = new SelectQueryImpl(Table.getTable("CI"));
				String[] resource = {"RESOURCEID"};
				String[] ci_ciId = {"CIID"};
					
				// The join chain CI to Resources to ComponentDefinition to ComponentType to
				// ResourceType exists so that ResourceType.TYPE can filter rows to "Asset".
				Join resourceJoin = new Join("CI","Resources", ci_ciId,ci_ciId, 2);
				sq.addJoin(resourceJoin);
				String[] componentDefId = {"COMPONENTID"};
				Join join_CompDef = new Join("Resources","ComponentDefinition",componentDefId,componentDefId,1);
				sq.addJoin(join_CompDef);
					
				String[] componentTypeId = {"COMPONENTTYPEID"};
				Join join_componentType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
				sq.addJoin(join_componentType);
					
				String[] resourceTypeId = {"RESOURCETYPEID"};
				Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
				sq.addJoin(join_resourceType);
				/*Calculate List of CI's connected to this CI*/
				List connectedCIs = getConnectedAssets(ciId);
				// Combines three conditions: resource type "Asset", CIID tied to the list from
				// getConnectedAssets, and a CIID condition on the current ciId.
				Criteria c = new Criteria(Column.getColumn("ResourceType","TYPE"),"Asset",0);
				c = c.and(new Criteria(Column.getColumn("CI","CIID"),connectedCIs.toArray(),9));
				/*Exclude current CI from the list of connected CI*/
				c = c.and(new Criteria(Column.getColumn("CI","CIID"),ciId,1));
				// A productType of "0" means no product filter; any other value is parsed as a
				// COMPONENTID. A missing productType throws here and reaches the outer catch.
				if(!productType.equals("0")){
					c = c.and(new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"),new Long(productType),0));
				}
				sq.setCriteria(c);
				// When access is restricted, site criteria for the current user are applied to CI.
				if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
		    		ServiceDeskUtil.getInstance().addSiteCriteria(sq,null,ServiceDeskUtil.getInstance().getUserId(),"CI",false);
		    	}
				sq.addSelectColumn(Column.getColumn("CI","*"));
				sq.addSelectColumn(Column.getColumn("Resources","*"));
				sq.addSortColumn(new SortColumn(Column.getColumn("CI","CINAME"), true));
				// On an MSP license with restricted access, the site tables are also joined
				// through Resources.RESOURCEID and a second site criterion is added.
				if(ServiceDeskUtil.getInstance().isMSPLicense() && ServiceDeskUtil.getInstance().isRestrictedAccess())
    	   		{
    	   			ServiceDeskUtil.getInstance().addSiteTables(sq,"RESOURCEID","Resources");
    	   			ServiceDeskUtil.getInstance().addSiteCriteria(sq,null,ServiceDeskUtil.getInstance().getUserId());
    	   		}
				DataObject resourcesDO = DataAccessUtil.getInstance().get(sq);
				DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document xmlDoc = builder.newDocument();     
                // Reply shape: the root holds an object element, followed by one details element
                // per CI, each with key (CIID) and value (CINAME). The details elements are
                // siblings of object, not its children.
                Element rootNode = xmlDoc.createElement("resourceConnectionAsset");
                Element objectNode = xmlDoc.createElement("object"); 
                rootNode.appendChild(objectNode);
                
    			// The object element gets the text "Resources" only when rows came back. An empty
    			// object element therefore means no matching CIs.
    			if(resourcesDO.containsTable("CI"))
    			{
    				Iterator resourceRows = resourcesDO.getRows("CI");
    				Text objText = xmlDoc.createTextNode("Resources"); 
	                objectNode.appendChild(objText);
    				while(resourceRows.hasNext())
    				{
    					Row resourceRow = (Row)resourceRows.next();
    					Long key = (Long)resourceRow.get("CIID");
    					// Rows for the workstation's own CI are skipped here, in addition to the
    					// CIID condition in the query.
    					if(key.equals(ciId)){
    						continue;
    					}
    					String val = (String)resourceRow.get("CINAME");
    					
                        Element node2 = xmlDoc.createElement("details"); 
                        rootNode.appendChild(node2);
                        Element keyNode = xmlDoc.createElement("key"); 
                        node2.appendChild(keyNode);
                        Text keyText = xmlDoc.createTextNode(key.toString()); 
                        keyNode.appendChild(keyText);
                        
                        Element valueNode = xmlDoc.createElement("value"); 
                        node2.appendChild(valueNode);
                        Text valueText = xmlDoc.createTextNode(val); 
                        valueNode.appendChild(valueText);
    				}
    			}
    			response.setContentType("text/xml");
    			String value = getString(rootNode);
    			PrintWriter out = response.getWriter();
    			out.print(value);
                out.close();
                return;
                
    		}
    		String resourceConnectionComponent = request.getParameter("containedComponents");
    		// Builds the same reply shape as the connected-asset branch, with root
    		// containedComponents. It lists CIs of resource type Component taken from the "Depends
    		// On" relations returned by getComponentsForCI.
    		if("getContainedComponents".equals(mode) && resourceConnectionComponent != null)
    		{
    			String productType = request.getParameter("productType");
    			String wsId = request.getParameter("wsId");
                Long ciId = CMDBUtil.getInstance().getConfigurationItemID(new Long(wsId));
    			SelectQuery sq = new SelectQueryImpl(Table.getTable("CI"));
					String[] ci_ciId = {"CIID"};
					Join resourceJoin = new Join("CI","Resources", ci_ciId,ci_ciId, 2);
					sq.addJoin(resourceJoin);
					String[] resource = {"RESOURCEID"};
					String[] componentDefId = {"COMPONENTID"};
					Join join_CompDef = new Join("Resources","ComponentDefinition",componentDefId,componentDefId,1);
					sq.addJoin(join_CompDef);
					
					String[] componentTypeId = {"COMPONENTTYPEID"};
					Join join_componentType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
					sq.addJoin(join_componentType);
					
					String[] resourceTypeId = {"RESOURCETYPEID"};
					Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
					sq.addJoin(join_resourceType);
					// The candidate CI ids come from the CIRelationships rows whose CIID is this
					// workstation's CI, with the related side restricted to components.
					List compList = getComponentsForCI(ciId);
					Criteria c = new Criteria(Column.getColumn("ResourceType","TYPE"),"Component",0);
					c = c.and(new Criteria(Column.getColumn("CI","CIID"),compList.toArray(),9));
					c = c.and(new Criteria(Column.getColumn("CI","CIID"),ciId,1));
					if(!productType.equals("0")){
						c = c.and(new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"),new Long(productType),0));
					}
					sq.setCriteria(c);
					sq.addSelectColumn(Column.getColumn("Resources","*"));
					sq.addSelectColumn(Column.getColumn("CI","*"));
					sq.addSortColumn(new SortColumn(Column.getColumn("CI","CINAME"), true));
    			
    			// Only the CI site criterion is applied here; this branch has no MSP site-table
    			// step.
    			if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
    	    		ServiceDeskUtil.getInstance().addSiteCriteria(sq,null,ServiceDeskUtil.getInstance().getUserId(),"CI",false);
    	    	}
    			DataObject resourcesDO = DataAccessUtil.getInstance().get(sq);
    			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document xmlDoc = builder.newDocument();     
                Element rootNode = xmlDoc.createElement("containedComponents");
                Element objectNode = xmlDoc.createElement("object"); 
    			rootNode.appendChild(objectNode);
                getComponentsForWorkstation(new Long(wsId));           
    			if(resourcesDO.containsTable("Resources"))
    			{
    				Iterator resourceRows = resourcesDO.getRows("CI");
    				Text objText = xmlDoc.createTextNode("Resources"); 
	                objectNode.appendChild(objText);
    				while(resourceRows.hasNext())
    				{
    					Row resourceRow = (Row)resourceRows.next();
    					Long key = (Long)resourceRow.get("CIID");
    					if(key.equals(new Long(wsId))){
    						continue;
    					}
    					String val = (String)resourceRow.get("CINAME");
    					
                        Element node2 = xmlDoc.createElement("details"); 
                        rootNode.appendChild(node2);
                        Element keyNode = xmlDoc.createElement("key"); 
                        node2.appendChild(keyNode);
                        Text keyText = xmlDoc.createTextNode(key.toString()); 
                        keyNode.appendChild(keyText);
                        
                        Element valueNode = xmlDoc.createElement("value"); 
                        node2.appendChild(valueNode);
                        Text valueText = xmlDoc.createTextNode(val); 
                        valueNode.appendChild(valueText);
    				}
    			}
    			
    			response.setContentType("text/xml");
    			String value = getString(rootNode);
    			PrintWriter out = response.getWriter();
    			out.print(value);
                out.close();
                return;
    		}
    		
    		String fetchWSForSoftware = request.getParameter("fetchWSForSoftware");
    		// Checks no mode, so any request with fetchWSForSoftware=true reaches this branch.
    		// Without componentID it writes nothing and the later checks run.
    		if(fetchWSForSoftware != null && fetchWSForSoftware.equals("true") )
    		{
    			String compId = request.getParameter("componentID");
    			if(compId != null)
    			{
    				// The join chain goes ComponentDefinitionSoftware to SoftwareList to
    				// SoftwareInfo, then to Resources by matching SoftwareInfo.WORKSTATIONID with
    				// Resources.RESOURCEID. Each matching workstation therefore appears as a
    				// Resources row.
    				SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
	    		
					String[] softwareId = {"SOFTWAREID"};
					Join join_swGroupMember = new Join("ComponentDefinitionSoftware","SoftwareList", softwareId, softwareId, 2);
					sqImpl.addJoin(join_swGroupMember);
					
					Join join = new Join("SoftwareList","SoftwareInfo",softwareId,softwareId,2);
					sqImpl.addJoin(join);
					
					String[] resourceId = {"RESOURCEID"};
					String[] workstationId = {"WORKSTATIONID"};	    	
					
					Join join_resource = new Join("SoftwareInfo","Resources",workstationId,resourceId,2);
					sqImpl.addJoin(join_resource);
					// Combines a criterion on SoftwareInfo.LICENSEID with a null value and one on
					// ComponentDefinitionSoftware.COMPONENTID. The compId string is passed as is,
					// without parsing it to a number.
					Criteria criteria =  new  Criteria(Column.getColumn("SoftwareInfo", "LICENSEID"),null,0);

					criteria = criteria.and(new Criteria(Column.getColumn("ComponentDefinitionSoftware","COMPONENTID"),compId,0));
					
					sqImpl.setCriteria(criteria);
					sqImpl.addSelectColumn(Column.getColumn("Resources","*"));
					DataObject swInfoDO = DataAccessUtil.getInstance().get(sqImpl);
					
					DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
	                Document xmlDoc = builder.newDocument();     
	                Element rootNode = xmlDoc.createElement("workstations");
	    			
	                Element objectNode = xmlDoc.createElement("object"); 
	    			rootNode.appendChild(objectNode);
	                if(swInfoDO.containsTable("Resources"))
	    			{
	    				// Each workstation becomes a details element: key is RESOURCEID and value
	    				// is RESOURCENAME, with the same root, object and details layout as the CI
	    				// lists.
	    				Iterator resourceRows = swInfoDO.getRows("Resources");
	    				Text objText = xmlDoc.createTextNode("Resources"); 
		                objectNode.appendChild(objText);
	    				while(resourceRows.hasNext())
	    				{
	    					Row resourceRow = (Row)resourceRows.next();
	    					Long key = (Long)resourceRow.get("RESOURCEID");
	    					
	    					String val = (String)resourceRow.get("RESOURCENAME");
	    					
	                        Element node2 = xmlDoc.createElement("details"); 
	                        rootNode.appendChild(node2);
	                        Element keyNode = xmlDoc.createElement("key"); 
	                        node2.appendChild(keyNode);
	                        Text keyText = xmlDoc.createTextNode(key.toString()); 
	                        keyNode.appendChild(keyText);
	                        
	                        Element valueNode = xmlDoc.createElement("value"); 
	                        node2.appendChild(valueNode);
	                        Text valueText = xmlDoc.createTextNode(val); 
	                        valueNode.appendChild(valueText);
	    				}
	    			}
	                
	    			response.setContentType("text/xml");
	    			String value = getString(rootNode);
	    			PrintWriter out = response.getWriter();
	    			out.print(value);
	                out.close();
	                return;
    			}
    		}
    		String softwareId = request.getParameter("softwareId");
    		// Any request carrying softwareId enters, whatever its mode. With swCategory set, the
    		// category of that single software is changed, and its category name is written back
    		// as UTF-8 HTML. Without swCategory nothing is written and processing continues.
    		if(softwareId != null) 
    		{
    			String swCategoryId = request.getParameter("swCategory");
				if(swCategoryId != null) 
				{
					// Both ids go through Long.valueOf, so non-numeric input throws before the
					// update and reaches the outer catch.
					new SoftwareRepository().updateSoftwareCategory(new Long[]{Long.valueOf(softwareId)}, Long.valueOf(swCategoryId));
					
					response.setContentType("text/html");
					response.setCharacterEncoding("UTF-8");
					PrintWriter out = response.getWriter();
	    			out.print(new SoftwareUtil().getSWCategoryName(Long.valueOf(swCategoryId)));
					out.close();
				}
				
			}	
    		String exportWS = request.getParameter("exportWS");
            // Same reply as exportAndPushData in doPost, with ZipFile on success and Exception on
            // failure. The difference is that the zip is only exported, not sent on to a server,
            // and logging goes to standard output.
            if("exportWSData".equals(mode)  && exportWS != null && exportWS.equals("true")){
                try{
                PrintWriter out = response.getWriter();
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document xmlDoc = builder.newDocument();     
                Element rootNode = xmlDoc.createElement("ExportWS");
                String zipFile = ExportImportUtil.getInstance().exportDevices();
                Element zipFileEle = xmlDoc.createElement("ZipFile"); 
                rootNode.appendChild(zipFileEle);
                Text valueText = xmlDoc.createTextNode(zipFile); 
                zipFileEle.appendChild(valueText);
                String value = getString(rootNode);
                System.out.println("vallllllllllllll "+value);
                response.setContentType("text/xml");
                out.print(value);
                out.close();
                }catch(Exception e){
                    PrintWriter out = response.getWriter();
                    DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                    Document xmlDoc = builder.newDocument();     
                    Element rootNode = xmlDoc.createElement("ExportWS");
                    
                    Element zipFileEle = xmlDoc.createElement("Exception"); 
                    rootNode.appendChild(zipFileEle);
                    Text valueText = xmlDoc.createTextNode(e.getMessage()); 
                    zipFileEle.appendChild(valueText);
                    String value = getString(rootNode);
                    System.out.println("vallllllllllllll "+value);
                    response.setContentType("text/xml");
                    out.print(value);
                    out.close();
                    e.printStackTrace();
                }
                
            }
            
            
            String scanFailedWS = request.getParameter("scanFailedWS");
    		if("getScanFailedWS".equals(mode)  && scanFailedWS != null )
    		{
    			try
                    	{
    	    			// The raw scanFailedWS value is passed as the second argument, with null
    	    			// as the first. The count is returned as plain text, or Failure if the
    	    			// lookup throws.
    	    			int count = AssetUtil.getInstance().getFailedWSCount(null,scanFailedWS);
                        PrintWriter out = response.getWriter();
                        response.setContentType("text/plain");
                        out.print(String.valueOf(count));
                        System.out.println("outttttttttttttttt "+out);
                        out.close();
                        return;
                        
                    	}
                        catch(Exception e)
                        {
                        	e.printStackTrace();
                        	PrintWriter out = response.getWriter();
                            response.setContentType("text/plain");
                            out.print("Failure");
                            System.out.println("outttttttttttttttt "+out);
                            out.close();
                            return;
                        }
    		}
    		String fetchGroups = request.getParameter("fetchGroups");
    		// Returns an HTML fragment. It is either a grouplist ul with one link per group, or a
    		// nogroupmsg div when the user has no groups.
    		if("fetchGroups".equals(mode)  && fetchGroups != null && fetchGroups.equals("true"))
    		{
    			try
    			{
		        	TreeMap groups = null;
		    		// The groups come from a TreeMap keyed by group name, each mapped to
		    		// Properties holding GroupId and IsStaticGroup.
		    		groups = AssetUtil.getInstance().getGroups(ServiceDeskUtil.getInstance().getLoggedInUserID(request));
		    		String dataString = "";
		    		if(groups.size()!=0)
		    		{
		    			dataString = dataString + "<ul class=\"grouplist\">";
			    		groups.keySet().iterator();
			    		Set set = groups.keySet();
			    		Collection col = groups.values();
			    		// The keys and values are walked with two iterators in step. A TreeMap's
			    		// keySet and values follow the same key order, so each name stays paired
			    		// with its own Properties.
			    		Iterator it1 = set.iterator();
			    		Iterator it2 = col.iterator();
			    		while(it1.hasNext())
			    		{ 
			    		    String groupName_1 = (String)it1.next() ;
			    		    Properties prop = (Properties)it2.next();
			    		    Long gId = (Long)prop.get("GroupId");
			    		    Boolean isStaticGroup = (Boolean)prop.get("IsStaticGroup");
			    		    String className = "";
			    		    // A missing IsStaticGroup fails on unboxing and ends in Failure.
			    		    // Non-static groups get the class "dynamic" and static ones an empty
			    		    // class.
			    		    if(!isStaticGroup) {
			    		    	className = "dynamic";
			    		    }
			    		    // Example: a non-static group "Laptops" with id 5 gives <li
			    		    // class='dynamic'><a
			    		    // href="/GroupListView.do?mode=get&Group=5">Laptops</a></li>. The name
			    		    // passes through encodeHTML; the id is a number.
			    		    dataString = dataString + "<li class='"+className+"'><a href=\"/GroupListView.do?mode=get&Group="+gId.longValue()+"\">"+XSSEncoder.getInstance().encodeHTML(groupName_1)+"</a></li>";
			    		}
			    		dataString = dataString + "</ul>";
		    		}
		    		else
		    		{
		    			// With no groups, the message comes from the request's resource bundle.
		    			// The extra hint is appended only when the user holds the
		    			// ModifyInventoryWS permission.
		    			SDResourceBundle bnd = new SDResourceBundle(request);
		    			dataString = dataString + "<div class=\"nogroupmsg\">";
		    			dataString = dataString +  bnd.getString("sdp.inventory.managegroups.nogroup");
		    			if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyInventoryWS"))
		    			{
		    				dataString = dataString + bnd.getString("ae.assetHome.groups.notAvail");
		    			}
		    			dataString = dataString + "</div>";
		    		}
					
                    response.setContentType("text/html");
                    response.setCharacterEncoding("UTF-8");
                    PrintWriter out = response.getWriter();
                    out.print(String.valueOf(dataString));
                    System.out.println("outttttttttttttttt "+out);
                    out.close();
                    return;
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
                	PrintWriter out = response.getWriter();
                    response.setContentType("text/html");
                    out.print("Failure");
                    System.out.println("outttttttttttttttt "+out);
                    out.close();
                    return;
    			}
    		}
    		
    		String resourcesCount = request.getParameter("resourcesCount");
    		if("getResourcesCount".equals(mode)  && resourcesCount != null && resourcesCount.equals("true"))
    		{
    			try
    			{
    				String resourceState = request.getParameter("resourceState");
    				// The resourceState parameter is passed through unchecked, including null. The
    				// long count is written as plain text.
    				long rCount	= AssetUtil.getInstance().getResourcesCountByState(resourceState);
                	PrintWriter out = response.getWriter();
                    response.setContentType("text/plain");
                    out.print(String.valueOf(rCount));
                    System.out.println("outttttttttttttttt "+out);
                    out.close();
                    return;
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
                	PrintWriter out = response.getWriter();
                    response.setContentType("text/plain");
                    out.print("Failure");
                    System.out.println("outttttttttttttttt "+out);
                    out.close();
                    return;
    			}
    		}
    		
    		String leasedAssetsCount = request.getParameter("leasedAssetsCount");
    		// Writes the count of lease-expired assets as plain text, or Failure. This branch does
    		// not return, but it is the last check in doGet.
    		if("getLeasedAssetsCount".equals(mode)  && leasedAssetsCount != null && leasedAssetsCount.equals("true"))
    		{
    			try
    			{
    				int lCount	= AssetUtil.getInstance().getLeaseExpiredAssets();
                	PrintWriter out = response.getWriter();
                    response.setContentType("text/plain");
                    out.print(String.valueOf(lCount));
                    System.out.println("outttttttttttttttt "+out);
                    out.close();
    			}
    			catch(Exception e)
    			{
    				e.printStackTrace();
                	PrintWriter out = response.getWriter();
                    response.setContentType("text/plain");
                    out.print("Failure");
                    System.out.println("outttttttttttttttt "+out);
                    out.close();
    			}
    		}
        }
        catch(Exception e)
        {
        	e.printStackTrace();
        	// Once output has been committed, a 500 can no longer be sent, so in that case the
        	// error is only printed.
        	if(!response.isCommitted())
        	{
        		response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        	}
        }
    }

    /**
     * Serializes an element subtree, not a whole document, with indentation, UTF-8 encoding and
     * the xml output method. Setting both external-access attributes to the empty string stops the
     * transformer from loading external DTDs and stylesheets. The 32000 only sets the writer's
     * starting capacity; larger output still fits.
     */
    public static String getString(Element root) throws Exception
    {
        StringWriter strWriter = new StringWriter(32000);
        BufferedWriter writer = new BufferedWriter(strWriter);
        String encoding = "UTF-8";
        TransformerFactory tf = TransformerFactory.newInstance();
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        tf.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
        Transformer transformer = tf.newTransformer();
        DOMSource source = new DOMSource(root);
        StreamResult result = new StreamResult(writer);
        Properties prop = new Properties();
        prop.put(OutputKeys.INDENT, "yes");
        prop.put(OutputKeys.ENCODING, encoding);
        prop.put(OutputKeys.METHOD, "xml");
        transformer.setOutputProperties(prop);
        transformer.transform(source, result);
        return strWriter.toString();
    }

    /**
     * Reads one value from an ampersand-separated name=value string and URL-decodes it. Example:
     * param "a=1&b=x%20y" with value "b" gives "x y". A later match overwrites an earlier one.
     * Text after a second "=" is cut: "b=x=y" gives "x". A null param gives null, and a decoding
     * error is logged, leaving the last value decoded before it.
     */
    private String getFromParam(String param, String value) {
    	String retValue = null;
    	try {
    		if(param != null) {
    			String[] params = param.split("&");
    			if(params != null) {
    				for(int i = 0;i < params.length;i++) {
    					if(params[i].startsWith(value + "=")) {
    						String[] split = params[i].split("=");
    						if(split.length >= 2) {
    							retValue = URLDecoder.decode(split[1], "UTF-8");    							
    						}
    					}
    				}
    			}
    		}
    	} catch(Exception e) {
    		e.printStackTrace();
    		logger.log(Level.SEVERE,"Exception while trying to parse parameter values");
    	}

    	return retValue;
    }
    
    /**
     * Returns the RESOURCEIDs of Component-type resources whose ResourceAssociation row has
     * ASSTTORESOURCEID equal to wsId. The id list comes from the Resources rows of the result.
     */
    private List getComponentsForWorkstation(Long wsId) throws Exception{
		
    	SelectQuery sq = new SelectQueryImpl(Table.getTable("ResourceAssociation"));
		String[] resource = {"RESOURCEID"};	
		String[] derived = {"ASSTTORESOURCEID"};		
		Join resourceJoin = new Join("ResourceAssociation","Resources", resource,resource, 1);
		sq.addJoin(resourceJoin);	
		String[] componentDefId = {"COMPONENTID"};
		Join join_CompDef = new Join("Resources","ComponentDefinition",componentDefId,componentDefId,1);
		sq.addJoin(join_CompDef);
		
		String[] componentTypeId = {"COMPONENTTYPEID"};
		Join join_componentType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
		sq.addJoin(join_componentType);
		
		String[] resourceTypeId = {"RESOURCETYPEID"};
		Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
		sq.addJoin(join_resourceType);
		
		Criteria c = new Criteria(Column.getColumn("ResourceType","TYPE"),"Component",0);
		c = c.and(new Criteria(Column.getColumn("ResourceAssociation","ASSTTORESOURCEID"),wsId,0));
		sq.setCriteria(c);
		sq.addSelectColumn(Column.getColumn("Resources","*"));
		DataObject dataObject = DataAccessUtil.getInstance().get(sq);
		List componentsList = new ArrayList();
		Iterator rowIterator = dataObject.getRows("Resources");
			
		while(rowIterator.hasNext()){
			
			Row componentRow = (Row)rowIterator.next();
			Long rId = (Long)componentRow.get("RESOURCEID");
			componentsList.add(rId);
		}
		
		return componentsList;
	}
    
    /**
     * Collects related CIs through CIRelationships: CIID must equal ciId, and the other side,
     * CIID2, is joined to CI. The chain through Resources, ComponentDefinition, ComponentType and
     * ResourceType is needed to require the type "Component".
     */
    private List getComponentsForCI(Long ciId) throws Exception{
    	SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("CIRelationships"));
		String[] ci_ciId = {"CIID"};
		String[] ciRelationships_ciId = {"CIID2"};
		Join ciJoin = new Join("CIRelationships","CI", ciRelationships_ciId,ci_ciId, 2);
		sql.addJoin(ciJoin);
		Join resJoin = new Join("CI","Resources", ci_ciId,ci_ciId, 2);
		sql.addJoin(resJoin);
					
		String[] componentDefId = {"COMPONENTID"};
		Join join_CompDef = new Join("Resources","ComponentDefinition",componentDefId,componentDefId,1);
		sql.addJoin(join_CompDef);
			
		String[] componentTypeId = {"COMPONENTTYPEID"};
		Join join_componentType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,1);
		sql.addJoin(join_componentType);
		
		String[] resourceTypeId = {"RESOURCETYPEID"};
		Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
		sql.addJoin(join_resourceType);

		String[] cirelationships_relTypeId = {"RELATIONSHIPTYPEID"};
		String[] relationshipType_relTypeid = {"RELATIONSHIPTYPEID"};
		Join relTypeJoin = new Join("CIRelationships","RelationshipType", cirelationships_relTypeId,relationshipType_relTypeid, 2);
		sql.addJoin(relTypeJoin);
		Join internalRelTypeJoin = new Join("RelationshipType","InternalRelationshipType", relationshipType_relTypeid,relationshipType_relTypeid, 1);
		sql.addJoin(internalRelTypeJoin);
		// Relationship names are read through RelationshipType and InternalRelationshipType, and
		// only the internal name "Depends On" is kept. A CI.CIID condition on ciId and the
		// Component type condition are added.
		Criteria cr = new Criteria(Column.getColumn("InternalRelationshipType","RELATIONSHIP"),"Depends On",0);
		cr = cr.and(new Criteria(Column.getColumn("CIRelationships","CIID"),ciId,0));
		cr = cr.and(new Criteria(Column.getColumn("CI","CIID"),ciId,1));
		cr = cr.and(new Criteria(Column.getColumn("ResourceType", "TYPE"),"Component",0));
		sql.setCriteria(cr);
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
    		ServiceDeskUtil.getInstance().addSiteCriteria(sql,null,ServiceDeskUtil.getInstance().getUserId(),"CI",false);
    	}
		sql.addSelectColumn(Column.getColumn("CIRelationships","*"));
		sql.addSelectColumn(Column.getColumn("RelationshipType","*"));
		sql.addSelectColumn(Column.getColumn("Resources","*"));
		sql.addSelectColumn(Column.getColumn("CI","*"));
		sql.addSortColumn(new SortColumn(Column.getColumn("CI","CINAME"), true));
		DataObject dataObject = DataAccessUtil.getInstance().get(sql);
			
		ArrayList connectedList = new ArrayList();
		// An empty result returns an empty list. doGet still uses that list in its CIID condition.
		if(!dataObject.isEmpty()){
			Iterator rowIterator = dataObject.getRows("CI");
				
			while(rowIterator.hasNext()){
					
					Row row = (Row)rowIterator.next();
				Long ciIdValue = (Long)row.get("CIID");
				connectedList.add(ciIdValue);
			}
		}
			
		return connectedList;
    }
    
/**
 * Follows the same pattern as getComponentsForCI, but keeps relations whose internal name is
 * "Connected to" and applies no resource-type filter. The Asset type check is left to the caller's
 * query. The list is also printed to standard output.
 */
private List getConnectedAssets(Long ciId) throws Exception{
    	SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("CIRelationships"));
		String[] ci_ciId = {"CIID"};
		String[] ciRelationships_ciId = {"CIID2"};
		Join ciJoin = new Join("CIRelationships","CI", ciRelationships_ciId,ci_ciId, 2);
		sql.addJoin(ciJoin);
		Join resJoin = new Join("CI","Resources", ci_ciId,ci_ciId, 2);
		sql.addJoin(resJoin);
					
		
		
		String[] cirelationships_relTypeId = {"RELATIONSHIPTYPEID"};
		String[] relationshipType_relTypeid = {"RELATIONSHIPTYPEID"};
		Join relTypeJoin = new Join("CIRelationships","RelationshipType", cirelationships_relTypeId,relationshipType_relTypeid, 2);
		sql.addJoin(relTypeJoin);
		Join internalRelTypeJoin = new Join("RelationshipType","InternalRelationshipType", relationshipType_relTypeid,relationshipType_relTypeid, 1);
		sql.addJoin(internalRelTypeJoin);
		Criteria cr = new Criteria(Column.getColumn("InternalRelationshipType","RELATIONSHIP"),"Connected to",0);
		cr = cr.and(new Criteria(Column.getColumn("CIRelationships","CIID"),ciId,0));
		cr = cr.and(new Criteria(Column.getColumn("CI","CIID"),ciId,1));
		sql.setCriteria(cr);
		if(ServiceDeskUtil.getInstance().isRestrictedAccess()){
    		ServiceDeskUtil.getInstance().addSiteCriteria(sql,null,ServiceDeskUtil.getInstance().getUserId(),"CI",false);
    	}
		sql.addSelectColumn(Column.getColumn("CIRelationships","*"));
		sql.addSelectColumn(Column.getColumn("RelationshipType","*"));
		sql.addSelectColumn(Column.getColumn("Resources","*"));
		sql.addSelectColumn(Column.getColumn("CI","*"));
		sql.addSortColumn(new SortColumn(Column.getColumn("CI","CINAME"), true));
		DataObject dataObject = DataAccessUtil.getInstance().get(sql);
			
		ArrayList connectedList = new ArrayList();
		if(!dataObject.isEmpty()){
			Iterator rowIterator = dataObject.getRows("CI");
				
			while(rowIterator.hasNext()){
					
					Row row = (Row)rowIterator.next();
				Long ciIdValue = (Long)row.get("CIID");
				connectedList.add(ciIdValue);
			}
		}
			System.out.println("List :"+connectedList);
		return connectedList;
    }
}
