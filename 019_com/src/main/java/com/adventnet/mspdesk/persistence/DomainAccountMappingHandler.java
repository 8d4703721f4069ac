/*
 * Adds account mapping rows for a domain being stored. It adds one DomainAccountMapping row for
 * the account read from MSPThreadLocal key "1", and one SharedDomainAccMapping row for each id in
 * the request parameter selectedAccounts. The DataObject must already hold a DomainInfo row. The
 * thread-local must hold key "1" as a numeric string and key "15" as the HttpServletRequest.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.internal.UniqueValueHolder;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class DomainAccountMappingHandler implements CustomDataHandler{
    private static final String CLASS_NAME = DomainAccountMappingHandler.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);

    @Override
    public void handleDataObject(DataObject dObj) throws Exception {
        logger.log(Level.INFO,"DomainAccountMappingHandler DOBJ is: {0}",dObj);
        System.out.println("The value of accountId from MSPThreadLocal is ::::"+(String )MSPThreadLocal.get().get("1"));
        Row DomInfoRow = dObj.getRow("DomainInfo");
        // The same holder, not a resolved number, is set on every mapping row, so all of them
        // share the domain's id.
        UniqueValueHolder domId = (UniqueValueHolder)DomInfoRow.get("DOMAINID");

        Row domainAccMappingRow = new Row("DomainAccountMapping");
        domainAccMappingRow.set("DOMAINID", domId);
        // A missing or non-numeric value throws NumberFormatException before any mapping row is
        // added.
        domainAccMappingRow.set("ACCOUNTID", new Long((String)MSPThreadLocal.get().get("1")));
        dObj.addRow(domainAccMappingRow);
        logger.log(Level.INFO,"DomainAccMappingRow Row added is: {0}",domainAccMappingRow);

        HttpServletRequest req = (HttpServletRequest)MSPThreadLocal.get().get("15");
        String selectedAccounts = req.getParameter("selectedAccounts");
        if(selectedAccounts != null && !"".equals(selectedAccounts)){
            // Ids are separated by "#----#", e.g. "12#----#34" adds rows for accounts 12 and 34.
            // Repeated ids give repeated rows, and a non-numeric part throws midway.
            String[] accIdarray = selectedAccounts.split("#----#");
            for(int i = 0; i < accIdarray.length; i++){
                Row sharedDomainRow = new Row("SharedDomainAccMapping");
                Long accountId = Long.parseLong(accIdarray[i]);
                sharedDomainRow.set("DOMAINID", domId);
                sharedDomainRow.set("ACCOUNTID", accountId);
                dObj.addRow(sharedDomainRow);
            }
        }

    }

}
