/*
 * Extends software package loading with customer mappings fetched from the Desktop Central
 * servlet. getSWPackageDO builds the parent's DataObject. fetchCustomerData then requests the
 * package-to-customer XML for all accounts and merges the resulting rows into it, so each call
 * makes one network request.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.servicedesk.setup.util.DCCommonUtil;
import com.calvodex.servicedesk.utils.ApplicationsUtil;
import com.calvodex.servicedesk.utils.DCUtil;
import com.calvodex.servicedesk.utils.FormUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class MSPDCFormUtil extends FormUtil {

    @Override
    public DataObject getSWPackageDO(Hashtable softwareDetails) throws Exception{
        DataObject dataObject = super.getSWPackageDO(softwareDetails);
        dataObject = fetchCustomerData(dataObject);
        return dataObject;
    }

    private DataObject fetchCustomerData(DataObject dataObject) throws Exception{
        DataObject swPackageToCustomerDO = getSoftwaresToCustomerMappingsFromDC();
        // merge combines the remote rows into the same DataObject that is returned to the caller.
        dataObject.merge(swPackageToCustomerDO);
        return dataObject;
    }

    public DataObject getSoftwaresToCustomerMappingsFromDC() throws Exception{

        // The request URL is the servlet URL plus the fetchPackagesToCustomers action, with one
        // accountName parameter added through DCUtil per account. With no accounts, only the
        // action is sent. Accounts follow HashMap key order, which has no fixed sequence.
        String servletUrl = ApplicationsUtil.getInstance().getServletURL("DesktopCentral");
        String url = servletUrl + "?action=fetchPackagesToCustomers";
        HashMap accountMap = AccountUtil.getInstance().getAllAccounts();
        Iterator itr = accountMap.keySet().iterator();
        while(itr.hasNext()){
            String value = (String)accountMap.get(itr.next());
            url = DCUtil.getInstance().addRequestParameter(url, "accountName", value);
        }
        URL conn_url = new URL(url);
        String contentType = "text/xml; charset=\"UTF-8\"";
        URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(conn_url, contentType, true, true, true);
        // A failed connection or a malformed reply throws out of this method and so out of
        // getSWPackageDO.
        Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
        DOMSource source = new DOMSource(doc);
        StringWriter xmlAsWriter = new StringWriter();
        StreamResult result = new StreamResult(xmlAsWriter);
        // Xml2DoConverter reads from an InputSource, so the parsed DOM is first written back to
        // XML text with an identity transformer. That text is then parsed a second time into the
        // returned DataObject.
        TransformerFactory.newInstance().newTransformer().transform(source, result);
        StringReader xmlReader = new StringReader(xmlAsWriter.toString());
        InputSource inputSource = new InputSource(xmlReader);
        DataObject dataObject = Xml2DoConverter.transform(inputSource);
        return dataObject;
    }
}
