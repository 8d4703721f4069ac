/*
 * Answers small lookup and update requests from client pages over HTTP. doGet tests request
 * parameters one after another rather than choosing one, so a request that carries several of them
 * runs several branches, and the closing search block runs on every request. Each branch queries
 * the persistence layer or a utility singleton and writes back plain text, an XML fragment built
 * with DOM and serialized by getString, or an HTML table. The audit branch hands off to the four
 * ForOneWeek builders, which share getEmptyDataMessage for empty results and escapeHtml for
 * database text.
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
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.asset.discovery.DiscoveryStatusMonitor;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.AuditUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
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
 * Each request runs entirely inside doGet and its private helpers. The one piece of state outside
 * a request is persistenceRemote, which lives on the servlet instance and is therefore seen by
 * every request that instance serves.
 */
public class ClientUtilServlet extends HttpServlet {

    /**
     * Two branches of doGet assign this field, and each reloads it from ResourcesUtil just before
     * use. Other branches call ResourcesUtil directly and leave it untouched.
     */
    private PersistenceRemote persistenceRemote = null;
    private static Logger logger = Logger.getLogger(ClientUtilServlet.class.getName());

    /**
     * POST bodies go through the same parameter checks as GET. The search value, however, is
     * parsed from the raw query string by getFromParam, so a search sent only in a POST body is
     * not seen and the final block prints null.
     */
    @Override
    public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        doGet(request, response);
    }

    /**
     * Handles every lookup. Its checks are independent if statements, and each matching branch
     * writes to the response and closes the writer. Any exception from parsing, a query or the XML
     * code is caught at the end, logged, and answered with status 500 only if no output has been
     * committed yet.
     */
    @Override
    public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        
        try {
            // Only the presence of stopScan matters, not its value; the discovery to stop is named
            // by KEY, trimmed before it is passed on.
            String stopScan = request.getParameter("stopScan");
            String key = request.getParameter("KEY");

            if (stopScan != null && key != null) {
                DiscoveryStatusMonitor discoveryMonitorObject = DiscoveryStatusMonitor.getInstance();
                discoveryMonitorObject.stopDiscovery(key.trim());
            }
            
            String assignResourceTo = request.getParameter("assignResourceTo");
        
            // A value of only spaces counts as absent, so no owner XML is produced for it.
            if(assignResourceTo!=null && !assignResourceTo.trim().equals("")){
                
               // The reply has the shape owner, then object holding the label User or Department,
               // then one details element per map entry with key and value children.
               DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
               Document xmlDoc = builder.newDocument();
               Element rootNode = xmlDoc.createElement("owner");
               Element objectNode = xmlDoc.createElement("object");
               rootNode.appendChild(objectNode);
               
               Hashtable ownerHash = new Hashtable();
                // The value chooses the data source. User loads all users and Department loads the
                // organisation's departments. Any other text is read as a numeric id for
                // getDepartmentId, so for example 42 becomes the Long 42, while text such as abc
                // throws NumberFormatException and ends in the catch block.
                if(assignResourceTo.equals("User")){
                       ownerHash  = ServiceDeskUtil.getInstance().getAllUser();
                        System.out.println("ownerHash "+ownerHash);
                        Text objText = xmlDoc.createTextNode("User");
                        objectNode.appendChild(objText);
                 }
                else if(assignResourceTo.equals("Department")){
                        ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
                        System.out.println("techHash "+ownerHash);
                        Text objText = xmlDoc.createTextNode("Department");
                        objectNode.appendChild(objText);
                }
                else {
                       // This path is labelled Department in the object element, the same label as
                       // the explicit Department choice.
                       ownerHash = AssetUtil.getInstance().getDepartmentId(new Long(assignResourceTo));
                       Text objText = xmlDoc.createTextNode("Department");
                       objectNode.appendChild(objText);
                }
                
                // Entries come out in Hashtable enumeration order, which is not sorted by key or
                // name. Each value is cast to String, so a map holding a non-String value fails
                // with ClassCastException.
                if(ownerHash.size() > 0){
                    Enumeration qEnum = ownerHash.keys();
                    while(qEnum.hasMoreElements()){
                        Object key1 = qEnum.nextElement();
                        String val = (String)ownerHash.get(key1);

                        Element node1 = xmlDoc.createElement("details");		        	 
                        rootNode.appendChild(node1);

                        Element keyNode =  xmlDoc.createElement("key");
                        node1.appendChild(keyNode);
                        // Both arms turn the key into text the same way, so in every mode the map
                        // keys must be Long values.
                        if(assignResourceTo.equals("User")){
                             Text keyText = xmlDoc.createTextNode(((Long)key1).toString());
                             keyNode.appendChild(keyText);
                        }
                        else {
                            Text keyText = xmlDoc.createTextNode(((Long)key1).toString());
                            keyNode.appendChild(keyText);
                        }
                        Element valueNode = xmlDoc.createElement("value");
                        node1.appendChild(valueNode);
                        Text valueText = xmlDoc.createTextNode(val);
                        valueNode.appendChild(valueText);
                    }
                }
                // The owner element is serialized without its document by getString, then printed,
                // and the writer is closed.
                response.setContentType("text/xml");
                String value = getString(rootNode);
                System.out
                        .println("valueeeeeeeeeeeee "+value);
                PrintWriter out = response.getWriter();
                out.print(value);
                out.close();
                
          }
          
            // Answers whether a purchase order custom id is already taken, printing true or false
            // as text/html.
            String poCustomId = request.getParameter("poCustomId");
            if(poCustomId != null){
                PrintWriter out = response.getWriter();
                persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
                Criteria criteria = new Criteria(new Column("PurchaseOrder", "POCUSTOMID"), poCustomId, 0);
                logger.log(Level.FINE, "poCustomId Criteria:" + criteria);
                DataObject dO = persistenceRemote.get("PurchaseOrder", criteria);
                String value = null;
                // If PurchaseOrder rows match, the answer is true unless poId names the first
                // matching order itself. For example, if order 5 holds custom id X, poCustomId=X
                // with poId=5 prints false and with poId=6 prints true. Only the first row's
                // PURCHASEORDERID is compared.
                if(dO.containsTable("PurchaseOrder")){
                    value =  "true";
                    String poId = request.getParameter("poId");
                    if(poId != null){
                        Long purchaseId = (Long)dO.getFirstValue("PurchaseOrder", "PURCHASEORDERID");
                        if(purchaseId.toString().equals(poId)){
                            value =  "false";
                        }
                    }
                }else{
                    value =  "false";
                }
                response.setContentType("text/html");
                out.print(value);
                out.close();
            }
            
            
            // Prints true when a ResourceGroup row matches the given name, otherwise false. The
            // Criteria here passes an extra false argument that the purchase order check does not.
            String groupName = request.getParameter("groupName");
            if(groupName!=null)
            {
                System.out.println("groupName " +groupName);
                PrintWriter out=response.getWriter();
                persistenceRemote=ResourcesUtil.getInstance().getPersistenceRemote();
                Criteria criteria=new Criteria (new Column("ResourceGroup","GROUPNAME"),groupName,0,false);
                DataObject dO=persistenceRemote.get("ResourceGroup", criteria);
                String value=null;
                if(dO.containsTable("ResourceGroup"))
                {
                    value="true";
                }
                else
                {
                value="false";
                }
                response.setContentType("text/html");
                System.out.println("value "+value);
                out.print(value);
                out.close();
            }
            
            // componentId must parse as a Long; it is parsed twice, once for the IT resource check
            // and once for the component check.
            String componentId = request.getParameter("componentId");
            if(componentId != null){
               PrintWriter out = response.getWriter();
               DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
               Document xmlDoc = builder.newDocument();
               Element rootNode = xmlDoc.createElement("AssetRow");
               boolean isITAsset = AssetUtil.getInstance().isITResource(new Long(componentId));
               System.out.println("isITAsset "+isITAsset);
               String value = null;
               // Non-IT assets always report a license as available. An IT asset without free
               // license count gets false, and a NoOfDevices element is added first with the
               // licensed device count taken from the license properties.
               if(isITAsset){
                  boolean isLicenseCountAvailable = AssetUtil.getInstance().isLicenseCountAvailable();
                  if(isLicenseCountAvailable){
                       value =  "true";
                   } else{
                       value =  "false";
                       Properties licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
                        String allowedWS = (String) licenseProps.get("NoOfDevices");
                        Element noOfDevicesNode = xmlDoc.createElement("NoOfDevices");
                        rootNode.appendChild(noOfDevicesNode);
                        Text valueText = xmlDoc.createTextNode(allowedWS);
                        noOfDevicesNode.appendChild(valueText);
                 }
              } 
              else{
                value =  "true";
               }
              
              // The isLicenseCountAvailable element follows NoOfDevices when that is present, so
              // the child order is NoOfDevices, isLicenseCountAvailable, isComp.
              Element valueNode = xmlDoc.createElement("isLicenseCountAvailable");
              rootNode.appendChild(valueNode);
              Text valueText = xmlDoc.createTextNode(value);
              valueNode.appendChild(valueText);
              
              // isComp carries the text Component or Asset, derived from a second AssetUtil lookup
              // on the same id.
              boolean isComponent = AssetUtil.getInstance().isComponent(new Long(componentId));
              System.out.println("isComponent "+isComponent);
              String isComp = null;
              if(isComponent){
                isComp = "Component";
              } else{
                isComp = "Asset";
              }
               
              Element valueNode1 = xmlDoc.createElement("isComp");
              rootNode.appendChild(valueNode1);
              Text valueText1  = xmlDoc.createTextNode(isComp);
              valueNode1.appendChild(valueText1);  
              
              value = getString(rootNode);
              System.out.println("vallllllllllllll "+value);
              response.setContentType("text/xml");
              out.print(value);
              out.close();
          }
          
          // Lists Asset resources offered for attaching to workstation wsId. productType and
          // displayType must both be present, because equals is called on each and a missing one
          // throws NullPointerException into the catch block.
          String attachResource = request.getParameter("attachResource");
          if(attachResource != null){
                    String productType = request.getParameter("productType");
                    String displayType = request.getParameter("displayType");
                    String wsId = request.getParameter("wsId");
                    SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
                    String[] resourceId = {"RESOURCEID"};
                    Join join = new Join("Resources","ResourceOwner",resourceId, resourceId,1);
                    sqImpl.addJoin(join);
                    String[] derived = {"ASSTTORESOURCEID"};
                    Join j2 = new Join("Resources","ResourceAssociation", resourceId, derived,1);
                    sqImpl.addJoin(j2); 
                    Criteria  criteria = null;
                    
                    // With displayType 0, a ResourceOwner.RESOURCEID condition against null starts
                    // the criteria. A productType other than 0 is parsed as a Long and narrows to
                    // that COMPONENTID, either added to the owner condition or standing alone.
                    if(displayType.equals("0")){
                        criteria = new Criteria(new Column("ResourceOwner","RESOURCEID"), null, 0);
                    }
                   
                    if(criteria != null && !productType.equals("0")){
                        criteria  = criteria.and(new Criteria(new Column("Resources", "COMPONENTID"), new Long(productType), 0));
                    }else if(criteria == null && !productType.equals("0")){
                         criteria = new Criteria(new Column("Resources", "COMPONENTID"), new Long(productType), 0);
                    }
                    
                    String[] componentDefId = {"COMPONENTID"};
                    Join join_CompDef = new Join("Resources","ComponentDefinition", componentDefId,componentDefId,1);
                    sqImpl.addJoin(join_CompDef);
                    String[] componentTypeId={"COMPONENTTYPEID"};
                    Join join_componentType = new Join("ComponentDefinition","ComponentType", componentTypeId,componentTypeId,1);
                    sqImpl.addJoin(join_componentType);
                    String[] resourceTypeId={"RESOURCETYPEID"};
                    Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
                    sqImpl.addJoin(join_resourceType);
                    // The Asset type filter is always applied, so criteria is never null when it
                    // is set on the query.
                    if(criteria != null){
                         criteria = criteria.and(new Criteria(new Column("ResourceType","TYPE"),"Asset",0));
                    }else{
                        criteria = new Criteria(new Column("ResourceType","TYPE"),"Asset",0);
                    }
                    if(criteria != null ){
                    sqImpl.setCriteria(criteria);
                    }
                    // ResourceAssociation columns are selected along with Resources, so that the
                    // loop below can test associations against the fetched rows without another
                    // query.
                    sqImpl.addSelectColumn(new Column("Resources", "*"));
                    sqImpl.addSelectColumn(new Column("ResourceAssociation", "*"));
                    DataObject resourcesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                    
                     DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                     Document xmlDoc = builder.newDocument();
                      Element rootNode = xmlDoc.createElement("attachResource");

	           Element objectNode = xmlDoc.createElement("object");
		   rootNode.appendChild(objectNode);
                   System.out.println(" resourcesDO "+resourcesDO);
                    
                    // If the Resources table is absent, the reply is still sent, with an empty
                    // object element and no details.
                    if (resourcesDO.containsTable("Resources")){
                           Iterator resourceRows = resourcesDO.getRows("Resources");
                    
                            Text objText = xmlDoc.createTextNode("Resources");
                              objectNode.appendChild(objText);
                            
                           while (resourceRows.hasNext()) {
                                Row resourceRow = (Row) resourceRows.next();                               
                                Long key1 = (Long) resourceRow.get("RESOURCEID");
                                    // The workstation itself is never offered. wsId is parsed for
                                    // each row, so a missing or non-numeric wsId fails on the
                                    // first row.
                                    if(key1.equals(new  Long(wsId))){
                                        continue;
                                    }
                                    else {
                                          // A resource is left out when any fetched
                                          // ResourceAssociation row has it as ASSTTORESOURCEID.
                                          Criteria c = new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"), key1, 0);
                                          Row resoAssoRow = resourcesDO.getRow("ResourceAssociation", c);
                                          System.out.println(" c "+c+" resoAssoRow "+resoAssoRow);
                                          if(resoAssoRow != null){
                                              continue;
                                          }
                                           String val = (String) resourceRow.get("RESOURCENAME");	
                                            Element node2 = xmlDoc.createElement("details");		        	 
                                            rootNode.appendChild(node2);

                                            Element keyNode =  xmlDoc.createElement("key");
                                            node2.appendChild(keyNode);
                                          
                                            Text keyText = xmlDoc.createTextNode(key1.toString());
                                            keyNode.appendChild(keyText);

                                            Element valueNode = xmlDoc.createElement("value");
                                            node2.appendChild(valueNode);
                                            Text valueText = xmlDoc.createTextNode(val);
                                            valueNode.appendChild(valueText);
                                     }
                            }
                        }
             response.setContentType("text/xml");
             String value = getString(rootNode);
             System.out
                        .println("valueeeeeeeeeeeee "+value);
             PrintWriter out = response.getWriter();
             out.print(value);
             out.close();

          }
          
          // Same query shape as attachResource, but it filters on the Component type and lists
          // every matching resource with no exclusions. Its reply also uses the attachResource
          // root element.
          String attachComponent = request.getParameter("attachComponent");
          if(attachComponent != null){
                  String productType = request.getParameter("productType");
                  String displayType = request.getParameter("displayType");
                  request.getParameter("wsId");
                  SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
                  String[] resourceId = {"RESOURCEID"};
                  Join join = new Join("Resources","ResourceOwner",resourceId, resourceId,1);
                  sqImpl.addJoin(join);
                  String[] derived = {"ASSTTORESOURCEID"};
                  Join j2 = new Join("Resources","ResourceAssociation", resourceId, derived,1);
                  sqImpl.addJoin(j2); 
                  Criteria  criteria = null;
                                    
                    if(displayType.equals("0")){
                        criteria = new Criteria(new Column("ResourceOwner","RESOURCEID"), null, 0);
                    }
                    if(criteria != null && !productType.equals("0")){
                        criteria  = criteria.and(new Criteria(new Column("Resources", "COMPONENTID"), new Long(productType), 0));
                    }else if(criteria == null && !productType.equals("0")){
                         criteria = new Criteria(new Column("Resources", "COMPONENTID"), new Long(productType), 0);
                    }
                    
                  String[] componentDefId = {"COMPONENTID"};
                  Join join_CompDef = new Join("Resources","ComponentDefinition", componentDefId,componentDefId,1);
                  sqImpl.addJoin(join_CompDef);
                  String[] componentTypeId={"COMPONENTTYPEID"};
                  Join join_componentType = new Join("ComponentDefinition","ComponentType", componentTypeId,componentTypeId,1);
                  sqImpl.addJoin(join_componentType);
                  String[] resourceTypeId={"RESOURCETYPEID"};
                  Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
                  sqImpl.addJoin(join_resourceType);
                  // Only the type literal differs from the asset branch. The displayType and
                  // productType conditions are built the same way.
                  if(criteria != null){
                       criteria = criteria.and(new Criteria(new Column("ResourceType","TYPE"),"Component",0));
                  }else{
                      criteria = new Criteria(new Column("ResourceType","TYPE"),"Component",0);
                  }
                  if(criteria != null ){
                  sqImpl.setCriteria(criteria);
                  }
                  sqImpl.addSelectColumn(new Column("Resources", "*"));
                  sqImpl.addSelectColumn(new Column("ResourceAssociation", "*"));
                  DataObject resourcesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                    
                  DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                   Document xmlDoc = builder.newDocument();
                    Element rootNode = xmlDoc.createElement("attachResource");

                  Element objectNode = xmlDoc.createElement("object");
                  rootNode.appendChild(objectNode);
                   System.out.println(" resourcesDO "+resourcesDO);
                    
                    if (resourcesDO.containsTable("Resources")){
                           Iterator resourceRows = resourcesDO.getRows("Resources");
                     
                            Text objText = xmlDoc.createTextNode("Resources");
                              objectNode.appendChild(objText);
                            
                          // Every fetched Resources row becomes a details entry, including any
                          // resource that is already associated.
                          while (resourceRows.hasNext()) {
                                    Row resourceRow = (Row) resourceRows.next();                               
                                    Long key1 = (Long) resourceRow.get("RESOURCEID");
                                   
                                               String val = (String) resourceRow.get("RESOURCENAME");	
                                               Element node2 = xmlDoc.createElement("details");		        	 
                                               rootNode.appendChild(node2);

                                               Element keyNode =  xmlDoc.createElement("key");
                                               node2.appendChild(keyNode);
                                          
                                               Text keyText = xmlDoc.createTextNode(key1.toString());
                                               keyNode.appendChild(keyText);

                                               Element valueNode = xmlDoc.createElement("value");
                                               node2.appendChild(valueNode);
                                               Text valueText = xmlDoc.createTextNode(val);
                                               valueNode.appendChild(valueText);
                                     }
                            }
                        
                 response.setContentType("text/xml");
               String value = getString(rootNode);
              System.out
                        .println("valueeeeeeeeeeeee "+value);
              PrintWriter out = response.getWriter();
              out.print(value);
              out.close();

          }
          
          // Lists Asset resources for connecting to workstation wsId, sorted by name. productType
          // 0 means all products, and any other value is parsed as a COMPONENTID.
          String resourceConnectionAsset = request.getParameter("resourceConnectionAsset");
          if(resourceConnectionAsset != null){
              String productType = request.getParameter("productType");
              String wsId = request.getParameter("wsId");
              
              SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
              String[] resource ={"RESOURCEID"};
              String[] componentDefId = {"COMPONENTID"};
              Join join_CompDef = new Join("Resources","ComponentDefinition", componentDefId,componentDefId,1);
              sq.addJoin(join_CompDef);
              String[] componentTypeId={"COMPONENTTYPEID"};
              Join join_componentType = new Join("ComponentDefinition","ComponentType", componentTypeId,componentTypeId,1);
              sq.addJoin(join_componentType);
              String[] resourceTypeId={"RESOURCETYPEID"};
              Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
              sq.addJoin(join_resourceType);
              // Joining ResourceConnection and selecting its columns lets the loop see existing
              // connections among the fetched rows.
              Join join_resourceConnection = new Join("Resources","ResourceConnection",resource,resource,1);
              sq.addJoin(join_resourceConnection);
              Criteria c = new Criteria(new Column("ResourceType","TYPE"),"Asset",0);
               if(!productType.equals("0")){
                   
                   c = c.and(new Criteria(new Column("ComponentDefinition","COMPONENTID"),new Long(productType),0));
               }
              sq.setCriteria(c);
              sq.addSelectColumn(new Column("Resources", "*"));
              sq.addSelectColumn(new Column("ResourceConnection", "*"));
              // The ascending sort on RESOURCENAME sets the order of the details elements in the
              // reply.
              sq.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),true));

                DataObject resourcesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                
                 DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                 Document xmlDoc = builder.newDocument();
                 Element rootNode = xmlDoc.createElement("resourceConnectionAsset");

                 Element objectNode = xmlDoc.createElement("object");
                 rootNode.appendChild(objectNode);
                 System.out.println(" resourcesDO "+resourcesDO);
                    
                     if (resourcesDO.containsTable("Resources")){
                     Iterator resourceRows = resourcesDO.getRows("Resources");
                    
                        Text objText = xmlDoc.createTextNode("Resources");
                        objectNode.appendChild(objText);
                            
                        while (resourceRows.hasNext()) {
                                Row resourceRow = (Row) resourceRows.next();                               
                                Long key1 = (Long) resourceRow.get("RESOURCEID");
                                    // The workstation itself is skipped first, then any resource
                                    // named as CONNECTEDRESOURCEID in a fetched ResourceConnection
                                    // row.
                                    if(key1.equals(new  Long(wsId))){
                                        continue;
                                    }
                                    else {
                                          Criteria criteria = new Criteria(new Column("ResourceConnection", "CONNECTEDRESOURCEID"), key1, 0);
                                          Row resoConnRow = resourcesDO.getRow("ResourceConnection", criteria);
                                          System.out.println(" criteria "+criteria+" resoConnRow "+resoConnRow);
                                          if(resoConnRow != null){
                                              continue;
                                          }
                                           String val = (String) resourceRow.get("RESOURCENAME");	
                                            Element node2 = xmlDoc.createElement("details");		        	 
                                            rootNode.appendChild(node2);

                                            Element keyNode =  xmlDoc.createElement("key");
                                            node2.appendChild(keyNode);
                                          
                                            Text keyText = xmlDoc.createTextNode(key1.toString());
                                            keyNode.appendChild(keyText);

                                            Element valueNode = xmlDoc.createElement("value");
                                            node2.appendChild(valueNode);
                                            Text valueText = xmlDoc.createTextNode(val);
                                            valueNode.appendChild(valueText);
                                     }
                            }
                        }
             response.setContentType("text/xml");
             String value = getString(rootNode);
             System.out
                        .println("valueeeeeeeeeeeee "+value);
             PrintWriter out = response.getWriter();
             out.print(value);
             out.close();
                      
          }
          
          // The request parameter containedComponents triggers this branch. It lists Component
          // resources sorted by name, minus those already associated with wsId.
          String resourceConnectionComponent = request.getParameter("containedComponents");
          System.out.println("resourceConnectionComponent "+resourceConnectionComponent);
          if(resourceConnectionComponent != null){
              String productType = request.getParameter("productType");
              String wsId = request.getParameter("wsId");
              
               SelectQuery sq = new SelectQueryImpl(new Table("Resources"));
               String[] resource ={"RESOURCEID"};
               String[] componentDefId = {"COMPONENTID"};
               Join join_CompDef = new Join("Resources","ComponentDefinition", componentDefId,componentDefId,1);
               sq.addJoin(join_CompDef);
               String[] componentTypeId={"COMPONENTTYPEID"};
               Join join_componentType = new Join("ComponentDefinition","ComponentType", componentTypeId,componentTypeId,1);
               sq.addJoin(join_componentType);
               String[] resourceTypeId={"RESOURCETYPEID"};
               Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,1);
               sq.addJoin(join_resourceType);
               Criteria c = new Criteria(new Column("ResourceType","TYPE"),"Component",0);
               if(!productType.equals("0")){
                   c = c.and(new Criteria(new Column("ComponentDefinition","COMPONENTID"),new Long(productType),0));
               }
               sq.setCriteria(c);
               sq.addSelectColumn(new Column("Resources", "*"));
               sq.addSortColumn(new SortColumn(new Column("Resources","RESOURCENAME"),true));

                DataObject resourcesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                
                 DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                 Document xmlDoc = builder.newDocument();
                 Element rootNode = xmlDoc.createElement("containedComponents");

                 Element objectNode = xmlDoc.createElement("object");
                 rootNode.appendChild(objectNode);
                 System.out.println(" resourcesDO "+resourcesDO);
                 
                 // The exclusion list is fetched once before the loop. It holds RESOURCEID values
                 // as Long, which matches the Long keys tested with contains.
                 List alreadyAttachedComponentsList = getComponentsForWorkstation(new Long(wsId));
                    
                     if (resourcesDO.containsTable("Resources")){
                     Iterator resourceRows = resourcesDO.getRows("Resources");
                    
                        Text objText = xmlDoc.createTextNode("Resources");
                        objectNode.appendChild(objText);
                            
                        while (resourceRows.hasNext()) {
                                Row resourceRow = (Row) resourceRows.next();                               
                                Long key1 = (Long) resourceRow.get("RESOURCEID");
                                    // A row is skipped if it is the workstation itself or is
                                    // already in the attached list. For example, with wsId 10 and
                                    // attached ids 21 and 22, the rows 10, 21 and 22 are dropped
                                    // and every other component is listed.
                                    if(key1.equals(new  Long(wsId)) || alreadyAttachedComponentsList.contains(key1)){
                                        continue;
                                    }
                                    else {
                                           String val = (String) resourceRow.get("RESOURCENAME");	
                                            Element node2 = xmlDoc.createElement("details");		        	 
                                            rootNode.appendChild(node2);

                                            Element keyNode =  xmlDoc.createElement("key");
                                            node2.appendChild(keyNode);
                                          
                                            Text keyText = xmlDoc.createTextNode(key1.toString());
                                            keyNode.appendChild(keyText);

                                            Element valueNode = xmlDoc.createElement("value");
                                            node2.appendChild(valueNode);
                                            Text valueText = xmlDoc.createTextNode(val);
                                            valueNode.appendChild(valueText);
                                     }
                            }
                        }
             response.setContentType("text/xml");
             String value = getString(rootNode);
             System.out
                        .println("valueeeeeeeeeeeee "+value);
             PrintWriter out = response.getWriter();
             out.print(value);
             out.close();
                      
          }
          
           // Runs only when fetchWSForSoftware is exactly true and componentID is given. Otherwise
           // it does nothing and falls through to the later checks.
           String fetchWSForSoftware = request.getParameter("fetchWSForSoftware");
          if(fetchWSForSoftware != null && fetchWSForSoftware.equals("true")){
              
              String compId = request.getParameter("componentID");
              if(compId != null){
                 SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ComponentDefinitionSoftware"));
                 String[] softwareId = {"SOFTWAREID"};
                 String[] parentSoftwareId ={"PARENTSOFTWAREID"};
                 // The join chain runs from component definition software, through software group
                 // members whose PARENTSOFTWAREID equals SOFTWAREID, to software installs, and
                 // then to the Resources row whose RESOURCEID equals the install's WORKSTATIONID.
                 Join join_swGroupMember = new Join("ComponentDefinitionSoftware","SoftwareGroupMember", softwareId,parentSoftwareId,2);
                 sqImpl.addJoin(join_swGroupMember); 
                 Join join = new Join("SoftwareGroupMember","SoftwareInfo", softwareId,softwareId,2);
                 sqImpl.addJoin(join); 
                 String[] resourceId  = {"RESOURCEID"};
                 String[] workstationId  = {"WORKSTATIONID"};
                 Join join_resource = new Join("SoftwareInfo","Resources",workstationId,resourceId,2);
                 sqImpl.addJoin(join_resource); 
                 // Installs are matched on a LICENSEID condition against null together with the
                 // component id. compId is passed as the raw request string, not parsed to a Long.
                 Criteria criteria = new Criteria( new Column("SoftwareInfo", "LICENSEID"), null, 0 );
                 criteria = criteria.and( new Criteria( new Column("ComponentDefinitionSoftware", "COMPONENTID"), compId, 0) );                    
                 sqImpl.setCriteria(criteria);
                 sqImpl.addSelectColumn(new Column("Resources", "*")); 
                 DataObject swInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);  
                 System.out.println("swInfoDO "+swInfoDO);
                 DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                 Document xmlDoc = builder.newDocument();
                 Element rootNode = xmlDoc.createElement("workstations");

                 Element objectNode = xmlDoc.createElement("object");
                 rootNode.appendChild(objectNode);
                 
                 // Only Resources columns are selected, so each details entry is a workstation's
                 // id and name.
                 if (swInfoDO.containsTable("Resources")){
                        Iterator resourceRows = swInfoDO.getRows("Resources");
                    
                        Text objText = xmlDoc.createTextNode("Resources");
                        objectNode.appendChild(objText);
                            
                    while (resourceRows.hasNext()) {
                                    Row resourceRow = (Row) resourceRows.next();                               
                                    Long key1 = (Long) resourceRow.get("RESOURCEID");
                                         String val = (String) resourceRow.get("RESOURCENAME");	
                                         Element node2 = xmlDoc.createElement("details");		        	 
                                         rootNode.appendChild(node2);

                                         Element keyNode =  xmlDoc.createElement("key");
                                         node2.appendChild(keyNode);
                                          
                                         Text keyText = xmlDoc.createTextNode(key1.toString());
                                         keyNode.appendChild(keyText);

                                         Element valueNode = xmlDoc.createElement("value");
                                         node2.appendChild(valueNode);
                                         Text valueText = xmlDoc.createTextNode(val);
                                         valueNode.appendChild(valueText);
                                     }
                   }
             response.setContentType("text/xml");
             String value = getString(rootNode);
             System.out
                        .println("valueeeeeeeeeeeee "+value);
             PrintWriter out = response.getWriter();
             out.print(value);
             out.close();
          }
          }
          
          
          // When both softwareId and swCategory are given, the first SoftwareList row for that id
          // is moved to the new category and saved. Both ids must parse as Long.
          String softwareId = request.getParameter("softwareId");
          if(softwareId != null){
              String swCategoryId = request.getParameter("swCategory");
              if(swCategoryId != null){
                      Criteria criteria = new Criteria(new Column("SoftwareList", "SOFTWAREID"), new Long(softwareId), 0);
                      DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareList", criteria);
                      if(softwareDO.containsTable("SoftwareList")){
                          Row softwareListRow = softwareDO.getFirstRow("SoftwareList");
                          // The update is written before the category is read back, so it is saved
                          // even when no SoftwareCategory row has that id.
                          softwareListRow.set("SOFTWARECATEGORYID", new Long (swCategoryId));
                          softwareDO.updateRow(softwareListRow);
                          ResourcesUtil.getInstance().getPersistenceRemote().update(softwareDO);
                      }
                      
                      criteria = new Criteria(new Column("SoftwareCategory", "SOFTWARECATEGORYID"), new Long(swCategoryId), 0);
                      DataObject swCategoryDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareCategory", criteria);
                      // The category's display name is printed only if the category row exists;
                      // otherwise this branch writes nothing.
                      if(swCategoryDO.containsTable("SoftwareCategory")){
                          Row swCategoryRow = swCategoryDO.getFirstRow("SoftwareCategory");
                          String swCategory = (String)swCategoryRow.get("SOFTWARECATEGORY");
                          PrintWriter out = response.getWriter();
                          response.setContentType("text/html");
                          out.print(swCategory);
                          out.close();
                      }
              }
          }
            // Runs on every request, after any branches above have written.
            String action = request.getParameter("action");
            String param = request.getQueryString();
            // search is read from the raw query string instead of through getParameter.
            String search = getFromParam(param, "search");
            logger.log(Level.INFO, " Search for {0} ", search);
            String value =null;
            // value stays null unless search is non-blank and action matches one of the two names
            // below.
            if (search != null && !search.trim().equals("") ) {
               if (action != null && action.trim().equals("getAuditData")) {
                    logger.log(Level.INFO, " Action : getUserDetails ");
                    response.setContentType("text/xml");
                    response.setCharacterEncoding("UTF-8"); 
                    if (search != null && !"".equals(search.trim())) {
                        // The search value picks the report: managedSW, prohibitedSW, hwChanges or
                        // osChanges. Any other value leaves value null.
                        if(search.equals("managedSW")){
                            value = getManagedSWChangesForOneWeek(request);
                        }else if(search.equals("prohibitedSW")){
                            value = getProhibitedSWChangesForOneWeek(request);
                        }else if(search.equals("hwChanges")){
                            value = getHardwareChangesForOneWeek(request);
                        }else if(search.equals("osChanges")){
                            value = getOSChangesForOneWeek(request);
                        }
                    }
                }else if (action != null && action.trim().equals("getServerScanStatus")) {
                    // The scan status comes from the GlobalConfig row whose category and parameter
                    // both match.
                    logger.log(Level.INFO, " action  :: {0}", action);
                    Criteria c = new Criteria( new Column("GlobalConfig", "CATEGORY"), "First_Time_Server_Scan", 0);
                    Criteria c1 = new Criteria( new Column("GlobalConfig", "PARAMETER"),"Server_Scan_Status", 0);
                    c =c.and(c1);
                    
                    String name = (String) DBUtilities.getInstance().getResultObject("GlobalConfig", c, "PARAMVALUE");
                    
                    // String concatenation turns a missing value into the text null.
                    value = ""+name;
                    // Once the first server scan reports SUCCESS, ignoring surrounding spaces, the
                    // reply becomes the workstation id of this host, looked up by its canonical
                    // host name. Before that, the raw status text is returned.
                    if(name != null && "SUCCESS".equals(name.trim())) {
                    InetAddress ipAddress = InetAddress.getLocalHost();
                    String nodeName = ipAddress.getCanonicalHostName();
                    
                    value = ""+AssetUtil.getInstance().getWorkstationId(nodeName);
                    
                    }
                    
                }
            }
            // PrintWriter.print prints a null String as the four characters null, so a request
            // that matches nothing still gets a body.
            logger.log(Level.INFO, " Search Result :: {0}", value);
            PrintWriter out = response.getWriter();
            out.print(value);
            out.close(); 
        } catch (Exception e) {
            // Every failure in the branches above ends here. sendError is skipped once output is
            // committed, because the status can no longer change at that point.
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while processing client request", e);
            if (!response.isCommitted()) {
                response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }    
    }
    
/**
 * Returns the RESOURCEID values of Component resources associated with workstation wsId. The query
 * starts at ResourceAssociation, joins Resources on RESOURCEID, and filters on ASSTTORESOURCEID.
 */
private List getComponentsForWorkstation(Long wsId) throws Exception{

            SelectQuery sq = new SelectQueryImpl(new Table("ResourceAssociation"));
            String[] resource = { "RESOURCEID" };
            String[] derived = { "ASSTTORESOURCEID" };
            Join j2 = new Join("ResourceAssociation", "Resources", resource,
                    resource, 1);
            sq.addJoin(j2);
            String[] componentDefId = { "COMPONENTID" };
            Join join_CompDef = new Join("Resources", "ComponentDefinition",
                    componentDefId, componentDefId, 1);
            sq.addJoin(join_CompDef);
            String[] componentTypeId = { "COMPONENTTYPEID" };
            Join join_componentType = new Join("ComponentDefinition",
                    "ComponentType", componentTypeId, componentTypeId, 1);
            sq.addJoin(join_componentType);
            String[] resourceTypeId = { "RESOURCETYPEID" };
            Join join_resourceType = new Join("ComponentType", "ResourceType",
                    resourceTypeId, resourceTypeId, 1);
            sq.addJoin(join_resourceType);
            // Joining through ComponentDefinition, ComponentType and ResourceType makes the type
            // filter possible, so associated Asset resources are left out of the list.
            Criteria c = new Criteria(new Column("ResourceType", "TYPE"),
                    "Component", 0);
            
            c = c.and(new Criteria(new Column("ResourceAssociation", "ASSTTORESOURCEID"),wsId  ,0));
            sq.setCriteria(c);
            sq.addSelectColumn(new Column("Resources", "*"));  
            DataObject dataobject = ResourcesUtil.getInstance()
                    .getPersistenceRemote().get(sq);
            // The list preserves row order and may hold the same id more than once if the data
            // repeats it. Callers only use contains on it.
            List componentsList = new ArrayList();
            Iterator iterator = dataobject.getRows("Resources");
            while (iterator.hasNext()) {
                Row componentRow = (Row) iterator.next();
                Long rId = (Long) componentRow.get("RESOURCEID");
                componentsList.add(rId);
            }
            return componentsList;
        }

    
    

    
    /**
     * Serializes the subtree under root, not the whole document, with an identity Transformer. The
     * output is indented and starts with an XML declaration that names ISO-8859-1.
     */
    public static String getString(Element root) throws Exception{
            // The StringWriter starts with room for 32000 characters and grows if the XML is
            // larger.
            StringWriter strWriter = new StringWriter(32000);
            BufferedWriter writer = new BufferedWriter(strWriter);
            String encoding = "ISO-8859-1";
            Transformer transformer = TransformerFactory
                    .newInstance().newTransformer();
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
     * Builds an HTML table of managed software install and uninstall events from AuditUtil. If the
     * DataObject is empty, the no-data fragment is returned unchanged.
     */
    private String getManagedSWChangesForOneWeek(HttpServletRequest request) throws Exception{
        String resultString = getEmptyDataMessage(request);
        SDResourceBundle bnd = new SDResourceBundle(request);
        DataObject resultDO = AuditUtil.getInstance().getSWChangesForOneWeek("Managed");
        if (!resultDO.isEmpty()) {
            Iterator swAuditRows = resultDO.getRows("SwAuditHistory");
            resultString = "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">";
            resultString = resultString + "<tbody>";
            resultString = resultString + "<tr>";
            // Header labels come from the request's resource bundle, and they are not escaped.
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.reports.customReport.date")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.inventory.workstations.listview.ws")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.header.software")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.inventory.home.listview.ins")+" </th>";
            resultString = resultString + "</tr>";
            while (swAuditRows.hasNext()) {
                Row swAuditRow = (Row) swAuditRows.next();
                // Each SwAuditHistory row leads to its AuditHistory row for the time, that row
                // leads to its SystemInfo row for the workstation name, and the SwAuditHistory row
                // also gives its SoftwareList row for the software name.
                Row auditRow = resultDO.getRow("AuditHistory", swAuditRow);
                Long auditTime = (Long)auditRow.get("AUDITTIME");
                Row systemRow = resultDO.getRow("SystemInfo", auditRow);
                String systemName = (String)systemRow.get("WORKSTATIONNAME");
                Row softwareRow = resultDO.getRow("SoftwareList", swAuditRow);
                String softwareName = (String)softwareRow.get("SOFTWARENAME");
                // AUDITTIME is read as epoch milliseconds, and Date.toString formats it in the
                // server's default time zone.
                String auditTimeStr = new Date(auditTime).toString();
                // OPERATION is compared as text, so 1 means installed, and any other value,
                // including a null column shown as null, means uninstalled.
                String operation = ""+swAuditRow.get("OPERATION");
                String operationStr = bnd.getString("sdp.inventory.software.listView.installed");
                if(!"1".equals(operation)){
                 operationStr = bnd.getString("sdp.inventory.software.listView.uninstalled");
                }
                resultString = resultString + "<tr>";
                resultString = resultString + "<td> " + auditTimeStr + " </td>";
                resultString = resultString + "<td> " + escapeHtml(systemName) + " </td>";
                resultString = resultString + "<td> " + escapeHtml(softwareName) + " </td>";
                resultString = resultString + "<td> " + operationStr + " </td>";
                resultString = resultString + "</tr>";
            }
            resultString = resultString + "</tbody>";
            resultString = resultString + "</table>";
        } 
        return resultString;
    }
    
    /**
     * Same table as the managed report, for prohibited software. The operation labels here are the
     * fixed English words Installed and UnInstalled, not bundle entries.
     */
    private String getProhibitedSWChangesForOneWeek(HttpServletRequest request) throws Exception{
        String resultString = getEmptyDataMessage(request);
        SDResourceBundle bnd = new SDResourceBundle(request);
        DataObject resultDO = AuditUtil.getInstance().getSWChangesForOneWeek("Prohibited");
        if (!resultDO.isEmpty()) {
            Iterator swAuditRows = resultDO.getRows("SwAuditHistory");
            resultString = "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">";
            resultString = resultString + "<tbody>";
            resultString = resultString + "<tr>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.reports.customReport.date")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.inventory.workstations.listview.ws")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.header.software")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.inventory.home.listview.ins")+" </th>";
            resultString = resultString + "</tr>";
            while (swAuditRows.hasNext()) {
                Row swAuditRow = (Row) swAuditRows.next();
                Row auditRow = resultDO.getRow("AuditHistory", swAuditRow);
                Long auditTime = (Long)auditRow.get("AUDITTIME");
                Row systemRow = resultDO.getRow("SystemInfo", auditRow);
                String systemName = (String)systemRow.get("WORKSTATIONNAME");
                Row softwareRow = resultDO.getRow("SoftwareList", swAuditRow);
                String softwareName = (String)softwareRow.get("SOFTWARENAME");
                String auditTimeStr = new Date(auditTime).toString();
                String operation = ""+swAuditRow.get("OPERATION");
                String operationStr = "Installed";
                if(!"1".equals(operation)){
                 operationStr = "UnInstalled";
                }
                resultString = resultString + "<tr>";
                resultString = resultString + "<td> " + auditTimeStr + " </td>";
                resultString = resultString + "<td> " + escapeHtml(systemName) + " </td>";
                resultString = resultString + "<td> " + escapeHtml(softwareName) + " </td>";
                resultString = resultString + "<td> " + operationStr + " </td>";
                resultString = resultString + "</tr>";
            }
            resultString = resultString + "</tbody>";
            resultString = resultString + "</table>";
        } 
        return resultString;
    }
    
    /**
     * Builds a three-column table of hardware added or removed. Only rows whose column is the
     * secondary key column of their table become rows in the table.
     */
    private String getHardwareChangesForOneWeek(HttpServletRequest request) throws Exception{
        String resultString = getEmptyDataMessage(request);
        SDResourceBundle bnd = new SDResourceBundle(request);
        DataObject resultDO = AuditUtil.getInstance().getHardwareChangesForOneWeek();
        if (!resultDO.isEmpty()) {
            Iterator hwAuditRows = resultDO.getRows("HwAuditHistory");
            resultString = "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">";
            resultString = resultString + "<tbody>";
            resultString = resultString + "<tr>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.reports.customReport.date")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.inventory.workstations.listview.ws")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.inventory.hardware.addedremoved")+" </th>";
            resultString = resultString + "</tr>";
            while (hwAuditRows.hasNext()) {
                Row hwAuditRow = (Row) hwAuditRows.next();
                Row auditRow = resultDO.getRow("AuditHistory", hwAuditRow);
                Long auditTime = (Long)auditRow.get("AUDITTIME");
                String auditTimeStr = new Date(auditTime).toString();
                Row systemRow = resultDO.getRow("SystemInfo", auditRow);
                String systemName = (String)systemRow.get("WORKSTATIONNAME");
                String tableName  = (String)hwAuditRow.get("TABLENAME") ;
                String columnName = (String) hwAuditRow.get("COLUMNNAME");
                // The secondary key column and the category are looked up for every audit row,
                // before the filters below decide whether the row is used.
                String secPKCol = AuditUtil.getInstance().getSecPKColumn(tableName);
                String category = AuditUtil.getInstance().getCatetoryForTable(tableName);
                // Rows are skipped when their table has no secondary key column or when the
                // changed column is not that key.
                if(secPKCol == null || !columnName.equals(secPKCol)){
                    continue;
                }
                String columnValue = (String)hwAuditRow.get("COLUMNVALUE");
                // Empty, blank or dash values carry no component name, so those rows are skipped.
                if(columnValue == null || "".equals(columnValue.trim()) || "-".equals(columnValue)){
                    continue;
                }
                String operation = ""+hwAuditRow.get("OPERATION");
                String operationStr = "Added";
                if(!"1".equals(operation)){
                 operationStr = "Removed";
                }
                // For example, operation 1 with category Memory and value DIMM0 gives Added Memory
                // [DIMM0]. Any other operation gives Removed Memory [DIMM0]. The whole text is
                // escaped as one cell.
                String componentName = operationStr+" "+category+" ["+columnValue+"]";
                resultString = resultString + "<tr>";
                resultString = resultString + "<td> " + auditTimeStr + " </td>";
                resultString = resultString + "<td> " + escapeHtml(systemName) + " </td>";
                resultString = resultString + "<td> " + escapeHtml(componentName) + " </td>";
                resultString = resultString + "</tr>";
            }
            resultString = resultString + "</tbody>";
            resultString = resultString + "</table>";
        } 
        return resultString;
    }
    
    
    /**
     * Returns NEW_SP and OLD_SP, each either empty or a suffix such as (SP-3) with a leading
     * space. Both stay empty for a null row, or for a row that is not OsInfo SERVICEPACK.
     */
    private Properties getOsServicePackInfo(Row spHwAuditRow) throws Exception{ 
        Properties spChangesProperty = new Properties();
        String newSP = "";
        String oldSP = "";
        if(spHwAuditRow != null){
                String spTableName  = (String)spHwAuditRow.get("TABLENAME");
                String spColumnName = (String) spHwAuditRow.get("COLUMNNAME");
                // For example, COLUMNVALUE 3 and COLUMNOLDVALUE dash give NEW_SP as (SP-3) with a
                // leading space and an empty OLD_SP. Null, blank and dash values each yield an
                // empty suffix.
                if(spTableName.equals("OsInfo") && spColumnName.equals("SERVICEPACK")){
                    String newSPTmp = (String) spHwAuditRow.get("COLUMNVALUE");
                    if(newSPTmp != null && (! "".equals(newSPTmp.trim())) && (!"-".equals(newSPTmp))){
                        newSP = " (SP-"+newSPTmp+")";
                    }
                    String oldSPTmp = (String) spHwAuditRow.get("COLUMNOLDVALUE");
                    if(oldSPTmp != null && (! "".equals(oldSPTmp.trim()))  && (!"-".equals(oldSPTmp))){
                        oldSP = " (SP-"+oldSPTmp+")";
                    }
                }
        }
        spChangesProperty.setProperty("NEW_SP",newSP);
        spChangesProperty.setProperty("OLD_SP",oldSP);
        return spChangesProperty;
    }
    
    /**
     * Builds a four-column table of operating system changes, walking HwAuditHistory one GROUPID
     * at a time so that an OS name row can pick up the service pack row that follows it.
     */
    private String getOSChangesForOneWeek(HttpServletRequest request) throws Exception{
        String resultString = getEmptyDataMessage(request);
        SDResourceBundle bnd = new SDResourceBundle(request);
        DataObject resultDO = AuditUtil.getInstance().getOSChangesForOneWeek();
        if (!resultDO.isEmpty()) {
            
            resultString = "<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">";
            resultString = resultString + "<tbody>";
            resultString = resultString + "<tr>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.reports.customReport.date")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.inventory.workstations.listview.ws")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.inventory.software.listView.currentos")+" </th>";
            resultString = resultString + "<th scope=\"col\">"+bnd.getString("sdp.inventory.software.listView.previousos")+"</th>";
            resultString = resultString + "</tr>";
            
            // resultDO.get returns the GROUPID value of each row, so one group id can come back
            // more than once.
            Iterator  groupIdItr = resultDO.get("HwAuditHistory", "GROUPID");
            while (groupIdItr.hasNext()) {           
                Long groupId = (Long)groupIdItr.next();
                Criteria c = new Criteria(new Column("HwAuditHistory", "GROUPID"), groupId, 0);
            
                Iterator hwAuditRows = resultDO.getRows("HwAuditHistory",c);
                while(hwAuditRows.hasNext()){
                    Row hwAuditRow = (Row) hwAuditRows.next();
                    Row auditRow = resultDO.getRow("AuditHistory", hwAuditRow);
                    Long auditTime = (Long) auditRow.get("AUDITTIME");
                    String auditTimeStr = new Date(auditTime).toString();
                    Row systemRow = resultDO.getRow("SystemInfo", auditRow);
                    String systemName = (String) systemRow.get("WORKSTATIONNAME");
                    String tableName = (String) hwAuditRow.get("TABLENAME");
                    String columnName = (String) hwAuditRow.get("COLUMNNAME");
                    String oldOS = "";
                    String newOS = "";
                    // An OSNAME row takes the next row of the same group as its service pack row.
                    // For example, old name A and new name B, followed by service pack 1 whose old
                    // value is dash, give the current cell B plus two spaces plus (SP-1), and the
                    // previous cell A plus one trailing space.
                    if(columnName.equals("OSNAME")){
                        oldOS  = (String)hwAuditRow.get("COLUMNOLDVALUE");
                        newOS  = (String) hwAuditRow.get("COLUMNVALUE");
                        // Consuming that row here means it is not shown as a row of its own. If
                        // the OSNAME row is last in its group, the names are shown without
                        // suffixes.
                        if(hwAuditRows.hasNext()){
                          Row spHwAuditRow = (Row) hwAuditRows.next(); 
                          Properties spChangesProp = getOsServicePackInfo(spHwAuditRow);
                          newOS   = newOS  +" "+spChangesProp.getProperty("NEW_SP");
                          oldOS   = oldOS +" "+spChangesProp.getProperty("OLD_SP");
                        }
                    }else if(columnName.equals("SERVICEPACK")){
                        // A service pack change with no OSNAME row shows the OS name from
                        // SECPKVALUE in both columns, with only the suffixes differing.
                        oldOS  = (String) hwAuditRow.get("SECPKVALUE");
                        newOS  = (String)hwAuditRow.get("SECPKVALUE");
                        Properties spChangesProp = getOsServicePackInfo(hwAuditRow);
                        newOS   = newOS  +" "+spChangesProp.getProperty("NEW_SP");
                        oldOS   = oldOS +" "+spChangesProp.getProperty("OLD_SP");
                    }
                    // A row with any other column name still adds a table row, with both OS cells
                    // empty.
                    resultString = resultString + "<tr>";
                    resultString = resultString + "<td> " + auditTimeStr + " </td>";
                    resultString = resultString + "<td> " + escapeHtml(systemName) + " </td>";
                    resultString = resultString + "<td> " + escapeHtml(newOS) + " </td>";
                    resultString = resultString + "<td> " + escapeHtml(oldOS) + " </td>";
                    resultString = resultString + "</tr>";
                }    
                // Removing the group's rows from resultDO means that a repeated group id from the
                // outer iterator finds no rows and adds nothing.
                resultDO.deleteRows("HwAuditHistory",c);
            }
            resultString = resultString + "</tbody>";
            resultString = resultString + "</table>";
        }
        return resultString;
    }
   
     /**
      * Returns the centred grey no-data message used by the four report builders. It is taken from
      * the request's bundle, with a full stop appended.
      */
     private String getEmptyDataMessage(HttpServletRequest request) throws Exception{
        String resultString = "<br><br><br><br>";
        resultString = resultString + "<center>";
        resultString = resultString + "<span class=fontGray>" + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.listview.nodataavailble") + ".</span>";
        resultString = resultString + "</center>";
        return resultString;
     }
 
     /**
      * Replaces the five characters less-than, greater-than, ampersand, double quote and
      * apostrophe with entities, and returns null for null. For example, A&B<1> becomes
      * A&amp;B&lt;1&gt;.
      */
     private static String escapeHtml(String text) {
        if (text == null) {
            return null;
        }
        // The extra 16 characters of capacity cover a few escapes before the builder has to grow.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(ch);
            }
        }
        return sb.toString();
     }
 
     /**
      * Finds a parameter in a raw query string by splitting on ampersands and then on equals
      * signs, and URL-decodes the text after the first equals sign as UTF-8. It returns null when
      * the string is null or the name is not found.
      */
     private String getFromParam(String param, String value) {
        String retValue = null;
        try {
            if (param != null) {
                String[] params = param.split("&");
                if (params != null) {
                    for (int i = 0; i < params.length; i++) {
                        // The prefix test needs the name followed by an equals sign, so search
                        // does not match searchText=x. When the name appears more than once, the
                        // last one wins.
                        if (params[i].startsWith(value + "=")) {
                            String[] split = params[i].split("=");
                            // search= with nothing after it splits into one piece and gives null.
                            // search=a=b gives only a, while the encoded form search=a%3Db decodes
                            // to a=b.
                            if (split.length >= 2) {
                                retValue = URLDecoder.decode(split[1], "UTF-8");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A decoding failure is logged and the value found so far is returned. That value is
            // null unless an earlier occurrence of the name was decoded first.
            e.printStackTrace();
            logger.log(Level.SEVERE, "Exception while trying to parse parameter values");
        }
        return retValue;
    }
}
