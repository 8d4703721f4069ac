/*
 * Reads integration records from the ThirdpartyIntegration table and its module tables to build
 * admin links, setup-wizard entries and module sync details, and toggles an integration's enabled
 * flag. The integration list is loaded once into a DataObject cached on the singleton, and every
 * link-building method iterates it. The static methods read the Axis2 configuration file and
 * compare its first transport receiver with the server's scheme and port. On a mismatch they
 * rewrite the receivers and save the file.
 */
package com.calvodex.mspdesk.integ;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressWarnings("restriction")
public class IntegrationUtil {

    private static Logger logger = Logger.getLogger(IntegrationUtil.class.getName());

    private IntegrationUtil() {

    }

    /**
     * Each constant's string must equal a SOFTWARENAME value in the table; lookups here and in
     * IntegLogger query by that string.
     */
    public static enum IntegrationSoftware {
        QuickBooks("QuickBooks");

        private String stringValue;

        private IntegrationSoftware(String stringValue) {
            this.stringValue = stringValue;
        }

        public String toString() {
            return stringValue;
        }
    }

    /**
     * Returns the single instance created when the class is initialized; the private constructor
     * blocks any other.
     */
    public static IntegrationUtil getInstance() {
        return integrationUtil;
    }

    /**
     * The first call loads and caches the rows, and later calls reuse them without re-querying, so
     * rows added afterwards are not seen. Rows are sorted by ascending INTEGSWID, which sets the
     * order of every list built from them.
     */
    private DataObject getIntegrationDO() throws Exception {
        if (integDataObject == null) {
            SelectQuery query = new SelectQueryImpl(Table.getTable("ThirdpartyIntegration"));
            query.addSelectColumn(Column.getColumn("ThirdpartyIntegration", "*"));
            query.addSortColumn(new SortColumn(Column.getColumn("ThirdpartyIntegration", "INTEGSWID"), true));
            // the services' settings rows (ServicesUtil: zrconfig, zrsyncinfo …) share the table but are no integration: no page to include
            query.setCriteria(new Criteria(Column.getColumn("ThirdpartyIntegration", "UIINCLUDEPAGE"), null, QueryConstants.NOT_EQUAL));
            integDataObject = DataAccessUtil.getInstance().get(query);
        }
        return integDataObject;
    }

    /**
     * Each row becomes a triple of link query string, icon and software name; unlike the other
     * list builders, this one includes QuickBooks.
     */
    public ArrayList<String[]> getAdminHomeLinks() throws Exception {
        ArrayList<String[]> integrationLinks = new ArrayList<String[]>();
        Iterator integrationRows = getIntegrationDO().getRows("ThirdpartyIntegration");
        Row integrationRow = null;
        String[] adminRow = null;
        String softwareName = null;
        while (integrationRows.hasNext()) {
            integrationRow = (Row) integrationRows.next();
            softwareName = (String) integrationRow.get("SOFTWARENAME");
            adminRow = new String[] { "forwardTo=thirdpartyintegration&module=" + softwareName, (String) integrationRow.get("ICON"), softwareName };
            integrationLinks.add(adminRow);
        }
        return integrationLinks;
    }
    
    /**
     * Example: a row named X becomes an object with id and name X and url
     * /SetUpWizard.do?forwardTo=thirdpartyintegration&module=X; QuickBooks rows are skipped.
     */
    public JSONArray getAdminHomeLinksAsJSON() throws Exception {
        JSONArray configArray = new JSONArray();
        Iterator integrationRows = getIntegrationDO().getRows("ThirdpartyIntegration");
        Row integrationRow = null;
        String[] adminRow = null;
        String softwareName = null;
        while (integrationRows.hasNext()) {
            integrationRow = (Row) integrationRows.next();
            softwareName = (String) integrationRow.get("SOFTWARENAME");
            if(!softwareName.equals("QuickBooks"))
            {
	        	JSONObject config = new JSONObject();
	        	config.put("id", softwareName);
	        	config.put("name", softwareName);
	        	config.put("url", "/SetUpWizard.do?forwardTo=thirdpartyintegration&module=" + softwareName);
	      
	        	configArray.put(config);
            }
        }
        return configArray;
    }

    /**
     * Only names that match an enum constant's string are returned, in table order; other rows are
     * silently dropped.
     */
    public ArrayList<IntegrationSoftware> getAllIntegSoftware() throws Exception {
        Iterator integrationRows = getIntegrationDO().getRows("ThirdpartyIntegration");
        Row integrationRow = null;
        String softwareName = null;
        ArrayList<IntegrationSoftware> returnValue = new ArrayList<IntegrationSoftware>();
        while (integrationRows.hasNext()) {
            integrationRow = (Row) integrationRows.next();
            softwareName = (String) integrationRow.get("SOFTWARENAME");
            for (IntegrationSoftware integ : IntegrationSoftware.values()) {
                if (softwareName.equals(integ.toString())) {
                    returnValue.add(integ);
                }
            }
        }
        return returnValue;
    }

    /**
     * Produces one forwardTo-style module string per integration other than QuickBooks.
     */
    public ArrayList<String> getSetupWizardModules() throws Exception {
        ArrayList<String> modules = new ArrayList<String>();
        Iterator integrationRows = getIntegrationDO().getRows("ThirdpartyIntegration");
        Row integrationRow = null;
        while (integrationRows.hasNext()) {
            integrationRow = (Row) integrationRows.next();
            if(!((String)integrationRow.get("SOFTWARENAME")).equals("QuickBooks"))
            {
            	modules.add("thirdpartyintegration&module=" + (String) integrationRow.get("SOFTWARENAME"));
            }
        }
        return modules;
    }

    /**
     * Each entry is a triple of label, entry type and link target; QuickBooks is left out.
     */
    public ArrayList<String[]> getLeftNavLinks() throws Exception {
        ArrayList<String[]> leftNavLinks = new ArrayList<String[]>();
        Iterator integrationRows = getIntegrationDO().getRows("ThirdpartyIntegration");
        Row integrationRow = null;
        String softwareName = null;
        while (integrationRows.hasNext()) {
            integrationRow = (Row) integrationRows.next();
            softwareName = (String) integrationRow.get("SOFTWARENAME");
            if(!softwareName.equals("QuickBooks"))
            {
            	leftNavLinks.add(new String[] { softwareName, "Link", "thirdpartyintegration&module=" + softwareName });
            }
        }
        // The header is inserted at index 0 after the loop so it precedes every link, and it is
        // present even when no integration rows exist.
        leftNavLinks.add(0, new String[] { "sdp.admin.leftpanel.integrations", "Header", "" });
        return leftNavLinks;
    }

    /**
     * Queries the table directly rather than the cached rows, so the value is current.
     */
    public String getUIIncludePage(String software) throws Exception {
        return (String) DBUtilities.getInstance().getResultObject("ThirdpartyIntegration", new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), software, QueryConstants.EQUAL), "UIINCLUDEPAGE");
    }

    /**
     * Reads ISENABLED straight from the database, so a change made by setIntegrationEnabledStatus
     * is seen at once.
     */
    public boolean isIntegrationEnabled(IntegrationSoftware name) throws Exception {
        return (Boolean) DBUtilities.getInstance().getResultObject("ThirdpartyIntegration", new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), name.toString(), QueryConstants.EQUAL), "ISENABLED");
    }

    /**
     * Narrows the shared module query to one module by joining SDPIntegModuleDetails on
     * SDPMODULEID = MODULEID and matching MODULENAME. The first TPModuleSync row is mapped, or
     * null is returned when nothing matches.
     */
    public ModuleSyncDetail getModuleDetails(IntegrationSoftware name, String module) throws Exception {
        SelectQuery query = getModuleDetailsQuery(name);
        query.addJoin(new Join("TPModuleSync", "SDPIntegModuleDetails", new String[] { "SDPMODULEID" }, new String[] { "MODULEID" }, Join.INNER_JOIN));
        Criteria criteria = query.getCriteria();
        // Criteria.and returns a combined criteria, so it is reassigned and set back on the query
        // to take effect.
        criteria = criteria.and(new Criteria(Column.getColumn("SDPIntegModuleDetails", "MODULENAME"), module, QueryConstants.EQUAL));
        query.setCriteria(criteria);

        DataObject moduleDO = DataAccessUtil.getInstance().get(query);
        if (moduleDO.containsTable("TPModuleSync")) {
            return getModuleDetails(moduleDO.getRow("TPModuleSync"));
        }

        return null;
    }

    /**
     * Builds the base query joining the integration to its module details and sync rows, filtered
     * by software name and ordered by ascending MODULEORDER. Callers may add joins and criteria
     * before running it.
     */
    public SelectQuery getModuleDetailsQuery(IntegrationSoftware name) {
        SelectQuery query = new SelectQueryImpl(Table.getTable("ThirdpartyIntegration"));
        query.addJoin(new Join("ThirdpartyIntegration", "TPModuleDetails", new String[] { "INTEGSWID" }, new String[] { "INTEGSWID" }, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleDetails", "TPModuleSync", new String[] { "TPMODULEID" }, new String[] { "TPMODULEID" }, Join.INNER_JOIN));
        query.setCriteria(new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), name.toString(), QueryConstants.EQUAL));
        query.addSelectColumn(Column.getColumn("ThirdpartyIntegration", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleDetails", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleSync", "*"));
        query.addSortColumn(new SortColumn(Column.getColumn("TPModuleSync", "MODULEORDER"), true));
        return query;
    }

    /**
     * Copies the TPModuleSync row's columns into a ModuleSyncDetail; the Long and Boolean columns
     * are unboxed, so the row must carry MODULESYNCID, ISENABLED and LASTSYNCTIME values.
     */
    public ModuleSyncDetail getModuleDetails(Row moduleRow) {
        ModuleSyncDetail moduleDetail = new ModuleSyncDetail((String) moduleRow.get("MODULEKEY"));
        moduleDetail.setModuleSyncId(((Long) moduleRow.get("MODULESYNCID")).longValue());
        moduleDetail.setIntegHandlerClass((String) moduleRow.get("INTEGHANDLERCLASS"));
        moduleDetail.setUIPage((String) moduleRow.get("UIINCLUDEPAGE"));
        moduleDetail.setEnabled(((Boolean) moduleRow.get("ISENABLED")).booleanValue());
        moduleDetail.setLastSyncTime(((Long) moduleRow.get("LASTSYNCTIME")).longValue());
        return moduleDetail;
    }

    /**
     * Loads the integration row by name and saves the new ISENABLED value; when no row matches,
     * nothing is written. The cached integration DataObject is not reloaded.
     */
    public void setIntegrationEnabledStatus(IntegrationSoftware software, boolean isEnabled) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("ThirdpartyIntegration"));
        query.addSelectColumn(Column.getColumn("ThirdpartyIntegration", "*"));
        query.setCriteria(new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), software.toString(), QueryConstants.EQUAL));

        DataObject integDO = DataAccessUtil.getInstance().get(query);
        if (integDO.containsTable("ThirdpartyIntegration")) {
            // getRow returns the first matching row, so only that one row is updated.
            Row thirdpartyRow = integDO.getRow("ThirdpartyIntegration");
            thirdpartyRow.set("ISENABLED", isEnabled);
            integDO.updateRow(thirdpartyRow);
            ResourcesUtil.getInstance().update(integDO);
        }
    }

    /**
     * Joins the integration to its module sync rows and ORs their ISENABLED flags, so one enabled
     * module is enough for true; with no module rows the result is false.
     */
    public boolean isAnyModuleEnabled(IntegrationSoftware software) throws Exception {
        SelectQuery query = new SelectQueryImpl(Table.getTable("ThirdpartyIntegration"));
        query.addJoin(new Join("ThirdpartyIntegration", "TPModuleDetails", new String[] { "INTEGSWID" }, new String[] { "INTEGSWID" }, Join.INNER_JOIN));
        query.addJoin(new Join("TPModuleDetails", "TPModuleSync", new String[] { "TPMODULEID" }, new String[] { "TPMODULEID" }, Join.INNER_JOIN));
        query.addSelectColumn(Column.getColumn("ThirdpartyIntegration", "INTEGSWID"));
        query.addSelectColumn(Column.getColumn("TPModuleDetails", "*"));
        query.addSelectColumn(Column.getColumn("TPModuleSync", "*"));
        query.setCriteria(new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), software.toString(), QueryConstants.EQUAL));

        boolean isEnabled = false;
        DataObject integDO = DataAccessUtil.getInstance().get(query);
        if (integDO.containsTable("TPModuleSync")) {
            Iterator moduleIter = integDO.getRows("TPModuleSync");
            Row moduleRow = null;
            while (moduleIter.hasNext()) {
                moduleRow = (Row) moduleIter.next();
                isEnabled |= ((Boolean) moduleRow.get("ISENABLED")).booleanValue();
            }
        }
        return isEnabled;
    }

    /**
     * Reads the LogLevel parameter from TPIntegConfig for the integration. A missing or
     * non-numeric value falls back to 1 (INFO); "2" gives DETAIL. The id lookup sits outside the
     * try, so a failure there is thrown to the caller.
     */
    public int getLogLevel(IntegrationSoftware software) throws Exception {
        long integId = ((Long) DBUtilities.getInstance().getResultObject("ThirdpartyIntegration", new Criteria(Column.getColumn("ThirdpartyIntegration", "SOFTWARENAME"), software.toString(), QueryConstants.EQUAL), "INTEGSWID")).longValue();
        Criteria logLevelCriteria = new Criteria(Column.getColumn("TPIntegConfig", "INTEGSWID"), Long.valueOf(integId), QueryConstants.EQUAL);
        logLevelCriteria = logLevelCriteria.and(new Criteria(Column.getColumn("TPIntegConfig", "PARAMNAME"), "LogLevel", QueryConstants.EQUAL));
        int logLevel = 1;
        try {
            logLevel = Integer.parseInt((String) DBUtilities.getInstance().getResultObject("TPIntegConfig", logLevelCriteria, "PARAMVALUE"));
        }
        catch (Exception e) {
            logLevel = 1;
        }
        return logLevel;
    }

    private static IntegrationUtil integrationUtil = new IntegrationUtil();
    /**
     * Cache filled by getIntegrationDO; null until its first call.
     */
    DataObject                     integDataObject = null;
    
    /**
     * Returns false only when the first transportReceiver in axis2.xml already has the server's
     * scheme and either its port or no port parameter. Otherwise it rewrites the file and returns true. Any exception also yields
     * true.
     */
    public static boolean portConflict() throws Exception
    {
    	try
    	{
    		 String axisPort =null;
    		 String axisScheme ="";
    		 Document document = getAxisDocument();
    		 Element rootElement = document.getDocumentElement();
    		 rootElement.getElementsByTagName("transportReceiver");
    		 // Only the first transport receiver is examined; when there is none, the null node
    		 // raises an exception that the catch below turns into a true result.
    		 Node transRec =rootElement.getElementsByTagName("transportReceiver").item(0);
    		 // The scheme is the receiver's name attribute and the port is the text of its port
    		 // parameter. With no port parameter the port stays null and is not compared.
    		 axisScheme = transRec.getAttributes().getNamedItem("name").getNodeValue();
    		 NodeList params = ((Element) transRec).getElementsByTagName("parameter");
    		 for (int i = 0; i < params.getLength(); i++)
    		 {
    			 if ("port".equals(((Element) params.item(i)).getAttribute("name")))
    			 {
    				 axisPort = params.item(i).getTextContent().trim();
    			 }
    		 }
    		 
    		 // The server's own port and scheme are the values the file must agree with.
    		 String port = ServiceDeskUtil.getInstance().getPort().toString();
    		 String scheme = ServiceDeskUtil.getInstance().getScheme();
    		 

    		 // Example: a server on https port 8443 and a first receiver named https with port
    		 // 8443 gives false and the file is untouched. An http server against an https
    		 // receiver rewrites the file with a scheme change.
    		 if((axisPort == null || port.equals(axisPort)) && scheme.equals(axisScheme))
    		 {
    			 return false;
    		 }
    		 else
    		 {
    		// The port flag is true whenever the file had no port parameter, because
    		// port.equals(null) is false; the scheme flag decides which branch of the rewrite
    		// runs.
    		changePortAndSchemeforQB(port,scheme.equals("https"),!scheme.equals(axisScheme),!port.equals(axisPort));
    		 return true;
    		 }
    	}
    	 catch(Exception e)
     	{
     		  e.printStackTrace();
     	}
    	// Reached only when an exception was caught above.
    	return true;
    	
    }
    /**
     * Points at axis2.xml inside the extracted application under the server home directory.
     */
    private static String getAxisFilePath()throws Exception
    {
    	 return  ServiceDeskUtil.getInstance().getServerHomeDir()+File.separator+"applications"+File.separator+"extracted"+File.separator+"MSPDesk.eear"+File.separator+"axis.ear"+File.separator+"axis2.war"+File.separator +"WEB-INF"+File.separator+"conf"+File.separator+"axis2.xml";
    }
    /**
     * Parses the file fresh on every call, so portConflict and the rewrite each read their own
     * copy and the rewrite's changes come only from its own document.
     */
    private static Document getAxisDocument() throws Exception
    {
    	File axisFile = new File(getAxisFilePath());
    	DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    	// external entities are not resolved while parsing the config file
    	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    	factory.setExpandEntityReferences(false);
  		return factory.newDocumentBuilder().parse(axisFile);
    }
    /**
     * A changed scheme removes every receiver and appends one named for the scheme. With SSL it also gets a
     * port parameter, and an https receiver on the same port is added. A changed port under SSL only resets
     * the first receiver's children. Returns false on any exception.
     */
    private static boolean changePortAndSchemeforQB(String newWebPort, boolean isSSL,boolean changeSchemeValue,boolean changePortValue) 
	{
		try 
		{
			Document document = getAxisDocument();
			Element rootElement = document.getDocumentElement();
			// This list is live: it reflects removals and additions made to the document
			// afterwards.
			NodeList nlist = rootElement.getElementsByTagName("transportReceiver");	
			{
				if(changeSchemeValue)
				{
					// the live node list shrinks on each removal, so item(0) is always the next receiver
					int l=nlist.getLength();
					for(int i=0;i<l;i++)
					{
						 
						 Node node=nlist.item(0);
						 if(node.getNodeType() == Node.ELEMENT_NODE)
			             {
			               Element ele = (Element) document.getElementsByTagName("transportReceiver").item(0);
			               node.getParentNode().removeChild(node);
			             }
						 
					}
					// The new receiver is appended as the last child of the axisconfig element,
					// after its other children.
					Node axis = document.getElementsByTagName("axisconfig").item(0);
					Element transRe=document.createElement("transportReceiver");
					transRe.setAttribute("name", isSSL ? "https" : "http");
			   	    transRe.setAttribute("class", "org.apache.axis2.transport.http.AxisServletListener");
			   	    axis.appendChild(transRe);
			   	    
			   	    // After the removals the new receiver is the only one, and it receives the
			   	    // port parameter directly. A second https receiver on the same port follows.
			   	    // Example: port 8443 leaves two https receivers, each with a port parameter of
			   	    // 8443.
			   	    if(isSSL)
			   	    {
						Node transRec = document.getElementsByTagName("transportReceiver").item(0);
				   	    Element port = document.createElement("parameter");
				   	    port.setAttribute("name", "port");
				   	    port.appendChild(document.createTextNode(newWebPort));
				   	    transRe.appendChild(port);
				   	    
				   	    Node axis1 = document.getElementsByTagName("axisconfig").item(0);
						Element transRe1=document.createElement("transportReceiver");
						transRe1.setAttribute("name", "https");
				   	    transRe1.setAttribute("class", "org.apache.axis2.transport.http.AxisServletListener");
				   	    axis1.appendChild(transRe1);
				   	    String serverPort = newWebPort;
				   	    // At this point item(0) is the first receiver and item(1) is the https
				   	    // receiver just appended.
				   	    Node transRec1 = document.getElementsByTagName("transportReceiver").item(1);
				   	    Element port1 = document.createElement("parameter");
				   	    port1.setAttribute("name", "port");
				   	    port1.appendChild(document.createTextNode(serverPort));
				   	    transRec1.appendChild(port1);
				   	    
			   	    }
				}
					else if(changePortValue&&isSSL)
					{
					Node transRec = document.getElementsByTagName("transportReceiver").item(0);
					NodeList nodeli = transRec.getChildNodes();
					for(int i=0;i<nodeli.getLength();i++)
			   	    {
						 Node node=nodeli.item(i);
			            if(node.getNodeType() == Node.ELEMENT_NODE)
			            {
			              // Every element child of the first receiver, whatever its name, has its
			              // text replaced by the new port.
			              node.setTextContent(newWebPort);
			            }
			          
			   	    }
					}
			//Write to file
			writeToFile(rootElement,getAxisFilePath());
			}
			
			return true;
		} 
		catch (Exception e) 
	{
		e.printStackTrace();
		return false;
	}
}
    /**
     * Serializes the element with indentation, replacing the file's contents. Errors are printed
     * and not rethrown, so the caller still returns true after a failed write.
     */
    private static void writeToFile(Element rootElement, String fileName){
        
        Transformer trans;
        DOMSource domSource;
        try{
            logger.log(Level.INFO,"Writing to file");
            TransformerFactory fac = TransformerFactory.newInstance();
            trans = fac.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            domSource = new DOMSource(rootElement);
            FileWriter writer = new FileWriter(new File(fileName));
            StreamResult streamResult = new StreamResult(writer);
            trans.transform(domSource, streamResult);
            if (writer != null) {
	            writer.flush();
	            writer.close();
	        }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
