/*
 * Builds the software-package DataObject through the base FormUtil, then merges in
 * package-to-customer mappings fetched over HTTP from the DC servlet. getSWPackageDO calls
 * fetchCustomerData, which calls getSoftwaresToCustomerMappingsFromDC. That method builds a
 * request URL naming every account, parses the XML response and converts it into a DataObject for
 * the merge.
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
    public DataObject getSWPackageDO(Hashtable softwareDetails) throws Exception {
        // The base DataObject must exist before the merge. The object returned is the base one
        // with the customer mappings merged into it.
        DataObject dataObject = super.getSWPackageDO(softwareDetails);
        dataObject = fetchCustomerData(dataObject);
        return dataObject;
    }

    private DataObject fetchCustomerData(DataObject dataObject) throws Exception {
        DataObject swPackageToCustomerDO = getSoftwaresToCustomerMappingsFromDC();
        dataObject.merge(swPackageToCustomerDO);
        return dataObject;
    }

    public DataObject getSoftwaresToCustomerMappingsFromDC() throws Exception {
        String servletUrl = ApplicationsUtil.getInstance().getDCServletURL();
        String url = servletUrl + "?action=fetchPackagesToCustomers";//NO I18N
        // Only the map's values, the account names, are sent; the keys are ignored. Each name
        // becomes another accountName parameter, so with no accounts the URL carries only the
        // action.
        HashMap accountMap = AccountUtil.getInstance().getAllAccounts();
        Iterator itr = accountMap.keySet().iterator();
        // Each account name from the account map is added to the request URL.
        while (itr.hasNext()) {
            String value = (String) accountMap.get(itr.next());
            url = DCUtil.getInstance().addRequestParameter(url, "accountName", value);//NO I18N
        }
        String contentType = "text/xml; charset=\"UTF-8\""; //NO I18N
        URLConnection urlConn = DCCommonUtil.getInstance().createSDPURLConnection(new URL(url), contentType, true, true, true);
        // The response stream is parsed into a DOM Document before the conversion steps below.
        Document doc = DCCommonUtil.getInstance().createDocument(urlConn.getInputStream());
        // Serialize the response document and convert it into a DataObject
        DOMSource source = new DOMSource(doc);
        StringWriter xmlAsWriter = new StringWriter();
        StreamResult result = new StreamResult(xmlAsWriter);
        // A default Transformer with no stylesheet writes the DOM out as XML text. That text is
        // re-read as an InputSource because Xml2DoConverter takes an InputSource rather than a
        // Document.
        TransformerFactory.newInstance().newTransformer().transform(source, result);
        StringReader xmlReader = new StringReader(xmlAsWriter.toString());
        InputSource inputSource = new InputSource(xmlReader);
        DataObject dataObject = Xml2DoConverter.transform(inputSource);
        return dataObject;
    }

}
