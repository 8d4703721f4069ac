/*
 * Builds the domain filter choices for the workstation list from the DomainInfo rows of the given
 * DataObject. It keeps the domains tied to the current account either directly or through sharing.
 * Entries pass through a TreeMap that ignores case, so the caller's list is appended to in name
 * order with one entry per name.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.MSPAssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPWSListViewFilterAction extends WSListViewFilterAction {
    Logger logger=Logger.getLogger(MSPWSListViewFilterAction.class.getName());
    
    protected void getDomainList(DataObject dObject, ArrayList list ) throws Exception {
    Long accountID = MSPThreadLocal.getAccountId();
    CommonListForm clf = null;
    TreeMap<String,Long> domainMap = new TreeMap(String.CASE_INSENSITIVE_ORDER);
         
    Criteria domainMappingCriteria = null;
    Criteria sharedDomainMappingCriteria = null;
    // A null or 0 account means all of the technician's accounts, so both criteria match any
    // account returned by getTechsAccount.
    if(accountID != null &&accountID != 0){
        domainMappingCriteria = new Criteria(Column.getColumn("DomainAccountMapping", "ACCOUNTID"), accountID, QueryConstants.EQUAL);
        sharedDomainMappingCriteria = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), accountID, QueryConstants.EQUAL);
        
    }else{
        domainMappingCriteria = new Criteria(Column.getColumn("DomainAccountMapping", "ACCOUNTID"), MSPAssetUtil.getInstance().getTechsAccount(), QueryConstants.IN);
        sharedDomainMappingCriteria = new Criteria(Column.getColumn("SharedDomainAccMapping", "ACCOUNTID"), MSPAssetUtil.getInstance().getTechsAccount(), QueryConstants.IN);
    }

  
       Iterator iterator = dObject.getRows("DomainInfo",domainMappingCriteria);
       while(iterator.hasNext()) {
    Row row = (Row) iterator.next();
    String domainName = (String)row.get("DOMAINNAME");
    Long domainId = (Long) row.get("DOMAINID");
    domainMap.put(domainName,domainId);
       }
        // Shared domains are added after the account's own ones, so on a name clash the shared id
        // wins: own "Corp" id 3 and shared "corp" id 8 give one entry named Corp with id 8.
        iterator = dObject.getRows("DomainInfo",sharedDomainMappingCriteria);
       while(iterator.hasNext()) {
    Row row = (Row) iterator.next();
    String domainName = (String)row.get("DOMAINNAME");
    Long domainId = (Long) row.get("DOMAINID");
    domainMap.put(domainName,domainId);
    }
         
         // Each CommonListForm carries the domain id as text plus the name, and is appended after
         // any entries already in the caller's list.
         for (Map.Entry<String,Long> entry : domainMap.entrySet()) {
            clf = new CommonListForm();
            clf.setId(entry.getValue().toString());
            clf.setName(entry.getKey());
            list.add(clf);
        }
        logger.log(Level.FINE,"the Domain list is :::"+list);
    }
 }
