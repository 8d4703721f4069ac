/*
 * Builds the software package data for the MSP setup: to the parent's package data it adds
 * package-to-customer mappings fetched from the Desktop Central server. getSWPackageDO calls the
 * parent, then fetchCustomerData, which calls getSoftwaresToCustomerMappingsFromDC and merges that
 * result into the parent's object. updateDCSoftwareInfo uses getSWPackageDO to replace the stored
 * DCSoftwareInfo rows with a freshly built set.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MSPDCFormUtil  extends FormUtil{
    /**
     * Every package object built here makes a remote Desktop Central call, so it fails if that
     * call fails.
     */
    @Override
     public DataObject getSWPackageDO(Hashtable softwareDetails) throws Exception{    
        DataObject dataObject = super.getSWPackageDO(softwareDetails);
        dataObject = fetchCustomerData(dataObject);
        return dataObject;
    }
    
    /**
     * Merges the fetched mappings into the given object and returns that same object.
     */
    private DataObject fetchCustomerData(DataObject dataObject) throws Exception{
        DataObject swPackageToCustomerDO = getSoftwaresToCustomerMappingsFromDC();
        dataObject.merge(swPackageToCustomerDO);
        return dataObject;
    }
    
    /**
     * Posts all account names as a JSON array in the request body to the Desktop Central servlet
     * URL, with action and apiKey added as request parameters. It then parses the XML reply into a
     * DataObject.
     */
    private DataObject getSoftwaresToCustomerMappingsFromDC() throws Exception {
        String servletUrl = ApplicationsUtil.getInstance().getServletURL("DesktopCentral");
        String apiKey = ApplicationsUtil.getInstance().getAppAPIKeyValue("DesktopCentral");
        servletUrl = DCUtil.getInstance().addRequestParameter(servletUrl, "action", "fetchPackagesToCustomers");
        servletUrl = DCUtil.getInstance().addRequestParameter(servletUrl, "apiKey", apiKey);
        int dcBuild = DCUtil.getInstance().getDCBuildNumber();
        // Servers with a build number below 100105 also receive the names in an accountNames
        // parameter, comma-joined by getAccountName.
        if (dcBuild < 100105) {
            servletUrl = DCUtil.getInstance().addRequestParameter(servletUrl, "accountNames", getAccountName());
        }
        HashMap accountMap = AccountUtil.getInstance().getAllAccounts();        
        List<String> list = new ArrayList<String>(accountMap.values());
        JSONArray customerArray = new JSONArray(list);
        String customerArr = customerArray.toString();
        URL conn_url = new URL(servletUrl);
        String contentType = "text/xml; charset=\"UTF-8\"";
        URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(conn_url, contentType, true, true, true);
        if (customerArr != null) {
            // The body is written and the writer closed in finally before the response is read
            // below.
            OutputStreamWriter wr = new OutputStreamWriter(urlConn.getOutputStream(), "UTF-8");
            try {
                wr.write(customerArr);
                wr.flush();
            } finally {
                wr.close();
            }

        }
        // The parsed DOM is serialized to text with a default Transformer and read again as an
        // InputSource, which is the input Xml2DoConverter.transform takes here.
        Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
        DOMSource source = new DOMSource(doc);
        StringWriter xmlAsWriter = new StringWriter();
        StreamResult result = new StreamResult(xmlAsWriter);
        TransformerFactory.newInstance().newTransformer().transform(source, result);
        StringReader xmlReader = new StringReader(xmlAsWriter.toString());
        InputSource inputSource = new InputSource(xmlReader);
        DataObject dataObject = Xml2DoConverter.transform(inputSource);
        return dataObject;
    }

    /**
     * Joins the account names in the map's iteration order, with commas between them and none
     * trailing; an empty map gives an empty string. Example: names A and B give "A,B".
     */
    private String getAccountName() throws Exception {
        HashMap accountMap = AccountUtil.getInstance().getAllAccounts();
        Iterator itr = accountMap.keySet().iterator();
        StringBuffer accountNames = new StringBuffer("");
        while (itr.hasNext()) {
            String value = (String) accountMap.get(itr.next());
            accountNames.append(value);
            if (itr.hasNext()) {
                accountNames.append(",");
            }
        }
        return accountNames.toString();
    }
    
    /**
     * Reads the software list from the database through the parent and converts it to the parent's
     * map form, without contacting Desktop Central.
     */
    public LinkedHashMap getSoftwareList() throws Exception{
        DataObject softwareDO = super.getSoftwareListDOFromDB();
        LinkedHashMap map = super.getSoftwareListFromDO(softwareDO);
        return map;
    }
    
     /**
      * Deletes every DCSoftwareInfo row whose SOFTWAREID is not 0, then adds newly built package
      * data including the fetched customer mappings. Rows with SOFTWAREID 0 are kept.
      */
     public void updateDCSoftwareInfo(Hashtable softwareDetails) throws Exception{
        Criteria delCrit = new Criteria(Column.getColumn("DCSoftwareInfo", "SOFTWAREID"), new Integer(0), QueryConstants.NOT_EQUAL);
        ResourcesUtil.getInstance().delete(delCrit);
        DataObject dataObject = this.getSWPackageDO(softwareDetails);
        ResourcesUtil.getInstance().add(dataObject);
     }
 }
