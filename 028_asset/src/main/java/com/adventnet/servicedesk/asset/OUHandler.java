/*
 * Enumerates a domain's Organizational Units through WorkStationDiscoverUtil, stores each OU not
 * yet in ADOrganizationalUnits, and reports every OU as a tree node to an OUDetailsUpdater.
 * processOUInfo walks the returned list and calls synchOU for each entry. It keys each node by its
 * list position and finds the parent's key in parentIndexTable, using the path that getParent
 * derives. getADUsers and getADComputers first drop any selected OU whose direct parent is also
 * selected, then pull objects from the rest and flag each queried OU as imported.
 * getComputersForRediscovery uses those flags to choose between discovery by OU and discovery of
 * the whole domain.
 */
package com.adventnet.servicedesk.asset;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.WorkStationDiscoverUtil;
import com.adventnet.servicedesk.security.Encoder;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Discovers the Organizational Units and their children of given domain and adds them to DB.
 */
public class OUHandler {
    
    /**
     * Maps an OU's adsPath to the string key sent to the updater for it. Because this is an
     * instance field, entries from an earlier processOUInfo call on the same handler remain.
     */
    Hashtable parentIndexTable = new Hashtable();
    
    private Logger logger = Logger.getLogger(OUHandler.class.getName());
    
    public void processOUInfo
    (String serverName, 
     String domainName, 
     String uName, 
     String userPassword, 
     String objectType,
     OUDetailsUpdater ouDetailsUpdater) throws Exception{
        
        WorkStationDiscoverUtil workStationObject = WorkStationDiscoverUtil.getInstance();
        // The first entry describes the domain itself and the rest are its OUs. get(0) throws if
        // the list is empty.
        ArrayList domainOUs = workStationObject.getOUsInDomain(domainName, serverName, uName, userPassword);
        
        /* Saving the First Object containing information of the domain*/
        Properties rootNode = (Properties)domainOUs.get(0);
        // The root entry's name is replaced by domainName before synchOU, so the root is stored
        // and displayed under the domain name.
        rootNode.setProperty("name", domainName);
        boolean isImported = synchOU(domainName, rootNode, objectType);
        
        String rootNodeName = rootNode.getProperty("name");
        String rootNodePath = rootNode.getProperty("adsPath");
        //root node of the tree: should be same across the opened trees.
        String mainKey = "main"; 
        //root node of domain: should be only zero across the opened OUs.
        String rootKey = "0"; 
        /* We will be maintaining the <adspath, index> in a hashtable.
         * So, we need not save the parent's index concept here
         */
        parentIndexTable.put(rootNodePath, rootKey);
        ouDetailsUpdater.addChildNode(rootNodeName, rootKey, mainKey, rootNodePath, isImported);
        
        for (int i = 1; i < domainOUs.size(); i++) {
            Properties propObject = (Properties)domainOUs.get(i);
            
            /* Synching Data of the OU to the DB*/
            boolean isNodeImported = synchOU(domainName, propObject, objectType);
            
            String nodeName = propObject.getProperty("name");
            
            String adsPath = propObject.getProperty("adsPath");
            // Keys are list positions, so the entry at index 3 is sent as "3". This keeps keys
            // unique within one call and distinct from the root's "0".
            String nodeKey = "" + i;
            parentIndexTable.put(adsPath, nodeKey);
            
            String parent = getParent(adsPath);
            // The parent's key is found only if the parent's entry came earlier in the list or is
            // the root, since get needs an exact path match. Otherwise get returns null and null
            // is passed as the parent key.
            String parentKey = (String)parentIndexTable.get(parent);
            ouDetailsUpdater.addChildNode(nodeName, nodeKey, parentKey, adsPath, isNodeImported);
        }
    }
    
    /**
     * This method retrieves the OU data for given Domain, checks whether it exists in our DB and if it does not exist, inserts the info
     * @param ouProperty  Properties object containing the OU information retrieved from WorkStationDiscoverUtil object
     * @throws java.lang.Exception  Exception
     */
    private boolean synchOU(String domainName, Properties ouProperty, String objectType) throws Exception {
        // Returns the stored import flag for objectType when the OU already exists. Returns false
        // when the OU is newly inserted, when objectType is neither "user" nor "computer", or when
        // the domain has no stored info, in which case nothing is written.
        boolean isUsersImported = false;
        
        AssetUtil assetUtil = AssetUtil.getInstance();
        
        /* Retrieve the DomainId corresponding to the given Domain from the DB.*/
        DataObject domainDO = assetUtil.getDomainInfo(domainName);
        
        if(!domainDO.isEmpty()){
            Integer domainId = null;
            // DOMAINID from the first DomainInfo row links any newly inserted OU row to its
            // domain.
            Row domainRow = domainDO.getFirstRow("DomainInfo");
            domainId = (Integer)domainRow.get("DOMAINID");
            
            /*Retrieve OU corresponding to the given ADsPath from the DB*/
            String ouName = ouProperty.getProperty("name");
            String ouAdsPath = ouProperty.getProperty("adsPath");
            // OUs are matched by ADSPATH only, and an existing row is never updated here even if
            // its name differs.
            DataObject ouDataObj = getOUInfo(ouAdsPath);
            
            if(!ouDataObj.isEmpty()){
                if(ouDataObj.containsTable("ADOrganizationalUnits")){
                    Row row = ouDataObj.getFirstRow("ADOrganizationalUnits");
                    
                    if(objectType.equalsIgnoreCase("user")){
                        // Casting and unboxing throws NullPointerException if the stored column is
                        // null.
                        Boolean isUsersImportedTmp = (Boolean)row.get("ISUSERSIMPORTED");
                        isUsersImported = isUsersImportedTmp.booleanValue();                        
                    }else if(objectType.equalsIgnoreCase("computer")){
                        Boolean isUsersImportedTmp = (Boolean)row.get("ISCOMPUTERSIMPORTED");
                        isUsersImported = isUsersImportedTmp.booleanValue();
                    }
                    
                    // Writes the flag back onto the caller's Properties object, so that object
                    // carries it after the call.
                    ouProperty.setProperty("isUserImported", isUsersImported+"");
                }
                
            }
            else{
                
                /* If corresponding OU not found in DB, inserting the data into DB*/
                DataObject dataObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                // A new row sets only name, path and domain; the import flags are not set here.
                Row row=new Row("ADOrganizationalUnits");
                row.set("OUNAME", ouName);
                row.set("ADSPATH", ouAdsPath);
                row.set("DOMAINID",domainId);
                
                dataObj.addRow(row);
                
                try{
                    // The insert runs in its own transaction. On failure it is rolled back and the
                    // exception is rethrown, which stops processOUInfo before the remaining OUs.
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    dataObj = ResourcesUtil.getInstance().getPersistenceRemote().add(dataObj);
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                }catch(Exception e){
                    ResourcesUtil.getInstance().getUserTransaction().rollback();
                    throw e;
                }
                
                ouProperty.setProperty("userImported", isUsersImported+""); 
            }
        }
        
        return isUsersImported;        
    }
    
    
    /**
     * Fetches the ADOrganizationalUnits row with the given ADSPATH, joined to its DomainInfo row
     * on DOMAINID. Callers treat an empty DataObject as meaning the OU is not stored.
     */
    public DataObject getOUInfo(String adsPath) throws Exception{
        String tableName1="ADOrganizationalUnits" ;
        String tableName2="DomainInfo" ;
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "OUID"));
        sq.addSelectColumn(new Column(tableName1, "OUNAME"));
        sq.addSelectColumn(new Column(tableName1, "ADSPATH"));
        sq.addSelectColumn(new Column(tableName1, "ISUSERSIMPORTED"));
        sq.addSelectColumn(new Column(tableName1, "ISCOMPUTERSIMPORTED"));	    
        sq.addSelectColumn(new Column(tableName1,"DOMAINID")) ;
        
        sq.addSelectColumn(new Column(tableName2, "DOMAINID"));
        sq.addSelectColumn(new Column(tableName2, "DOMAINNAME"));
        
        String[] baseColumns={"DOMAINID"} ;
        String[] referenceColumns={"DOMAINID"} ;
        Join j1 = new Join(tableName1,  tableName2, baseColumns, referenceColumns, 1) ;
        sq.addJoin(j1) ;
        
        Criteria c = new Criteria(new Column("ADOrganizationalUnits","ADSPATH"), adsPath, 0, false);
        sq.setCriteria(c);
        
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        return dObject;
    }
    
    private String getParent(String adsPath){
        int lastIndex = adsPath.lastIndexOf('/');
        String ldapString = adsPath.substring(0,lastIndex+1);
        int firstIndex = adsPath.indexOf(',');
        String parentPath = adsPath.substring(firstIndex + 1);
        String parent = ldapString + parentPath;
        return parent;
    }
    
    /**
     * Concatenates the users of each OU kept by getFinalOUsList, in that list's order. Each OU is
     * marked user-imported right after its own query, so if a later query throws, the earlier OUs
     * stay marked.
     */
    public String[] getADUsers ( String serverName, String domainName, String uName, String userPassword, String[] selectedOUs) throws Exception{
        String[] resultUsersList = new String[0];
        
        Object[] finalOUList = getFinalOUsList(selectedOUs);
        
        for (int i = 0; i < finalOUList.length; i++) {
            String node = (String)finalOUList[i];
            
            //getting users in OU
            String[] usersList = WorkStationDiscoverUtil.getInstance().getADUsers(serverName, node, uName, userPassword);
            //concat the users from eachOU
            resultUsersList = contcatArray(resultUsersList, usersList);
            
            // marking the OU's user import status to true
            changeOUImportStatus(node, "user");
        }
        
        return resultUsersList;
    }
    
    /**
     * Follows the same flow as getADUsers for computers, setting the computer-import flag instead.
     */
    public String[] getADComputers ( String serverName, String domainName, String uName, String userPassword, String[] selectedOUs) throws Exception{
        String[] resultComputersList = new String[0];
        
        Object[] finalOUList = getFinalOUsList(selectedOUs);
        for (int i = 0; i < finalOUList.length; i++) {
            String node = (String)finalOUList[i];
            
            //getting computers in OU
            String[] usersList = WorkStationDiscoverUtil.getInstance().getADComputers(serverName, node, uName, userPassword);
            //concat the computers from eachOU
            resultComputersList = contcatArray(resultComputersList, usersList);
            
            // marking the OU's computer import status to true
            changeOUImportStatus(node, "computer");
        }
        
        return resultComputersList;
    }
    
    /* Drops the selected OUs whose parent is selected earlier in the list */
    private Object[] getFinalOUsList(String[] selectedOUs){
        ArrayList resultArrayList = new ArrayList();
        
        for (int i = selectedOUs.length - 1; i >= 0 ; i--) {
            String node = selectedOUs[i];
            String parent = getParent(node);
            
            boolean isParentSelected = false;
            for (int j = (i-1); j >= 0; j--) {
                if( parent.equals(selectedOUs[j]) ){
                    isParentSelected = true;
                    break;
                }
            }
            if( !isParentSelected ){
                resultArrayList.add(node);
            }
        }
        
        Object[] finalOUList = resultArrayList.toArray();
        return finalOUList;
    }
    
    /**
     * Returns a new array holding A's items followed by B's. Neither input is changed.
     */
    private String[] contcatArray(String[] arrayA, String[] arrayB){
        String[] resultArray = new String[(arrayA.length+arrayB.length)];
        
        System.arraycopy(arrayA, 0, resultArray, 0, arrayA.length);
        System.arraycopy(arrayB, 0, resultArray, arrayA.length, arrayB.length);
        
        return resultArray;
    }
    
    /**
     * Sets the flag matching objectType to true on the stored OU and writes it back in a
     * transaction. An OU with no stored row is skipped silently. An objectType other than "user"
     * or "computer" still issues an update that changes nothing.
     */
    private void changeOUImportStatus(String ouAdsPath, String objectType) throws Exception{
        
        DataObject ouDataObj = getOUInfo(ouAdsPath);
        
        if(!ouDataObj.isEmpty()){
            if(ouDataObj.containsTable("ADOrganizationalUnits")){
                Row row = ouDataObj.getFirstRow("ADOrganizationalUnits");
                
                boolean isImported = true;
                
                if(objectType.equalsIgnoreCase("user")){
                    row.set("ISUSERSIMPORTED", isImported);
                }else if(objectType.equalsIgnoreCase("computer")){
                    row.set("ISCOMPUTERSIMPORTED", isImported);
                }
                
                ouDataObj.updateRow(row);
                try{
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    ouDataObj = ResourcesUtil.getInstance().getPersistenceRemote().update(ouDataObj);
                    ResourcesUtil.getInstance().getUserTransaction().commit();
                }catch(Exception e){
                    AssetUtil.rollback() ;
                    throw e ;
                }
            }
        }
    }
    
    /**
     * Reads the domain's name, controller and login name, each left as "" when its table is
     * absent. The password is read only when both DomainLoginInfo and PasswordInfo are present.
     */
    public String[] getComputersForRediscovery( Integer domainID ) throws Exception{
        String[] resultWss = null;
        
        String domainName = "";
        String domainController = "";
        String domainLoginName = "";
        String password = "";
        
        AssetUtil assetUtil = AssetUtil.getInstance();
        DataObject domainDO = assetUtil.getDomainInfo(domainID);
        
        if(domainDO.containsTable("DomainInfo")){
            domainName = (String)domainDO.getFirstRow("DomainInfo").get("DOMAINNAME");
        }
        if(domainDO.containsTable("ActiveDirectoryInfo")){
            Row row = domainDO.getFirstRow("ActiveDirectoryInfo");
            domainController = (String)row.get("SERVER_NAME");
        }
        if(domainDO.containsTable("DomainLoginInfo")){
            Row row = domainDO.getFirstRow("DomainLoginInfo");
            domainLoginName = (String)row.get("DOMAINLOGINNAME");
            
            if(domainDO.containsTable("PasswordInfo")){
                row = domainDO.getFirstRow("PasswordInfo");
                // The stored password is decoded with Encoder.convertFromBase before it is passed
                // on for discovery.
                password = Encoder.convertFromBase((String)row.get("DOMAINPASSWORD")) ;
            }
        }
        
        SelectQuery sq;
        Criteria c_1; 
        sq = new SelectQueryImpl(new Table("ADOrganizationalUnits"));
        sq.addSelectColumn (new Column("ADOrganizationalUnits","OUID"));
        sq.addSelectColumn (new Column("ADOrganizationalUnits","ADSPATH"));
        
        // Selects only this domain's OUs whose computers were imported before.
        c_1 = new Criteria(new Column("ADOrganizationalUnits","DOMAINID"), domainID, 0);
        Criteria c_2 = new Criteria(new Column("ADOrganizationalUnits", "ISCOMPUTERSIMPORTED"), Boolean.valueOf(true), 0);
        c_1 = c_1.and(c_2);
        
        sq.setCriteria (c_1);
        
        DataObject ouDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        logger.log(Level.INFO, "Selected Organizational Units DataObject : {0}", ouDO ); 
        // If such OUs exist, computers are read again from them, which sets their flags again. If
        // none exist, the whole domain is enumerated instead.
        if(!ouDO.isEmpty()){
            Iterator ouIterator = ouDO.get("ADOrganizationalUnits", "ADSPATH");
            ArrayList ouArrayList = new ArrayList();
            while(ouIterator.hasNext()){
                String adsPath = (String) ouIterator.next();
                ouArrayList.add(adsPath);
            }
            // Copies the paths into a String[] because getADComputers takes one.
            Object[] ouObj= ouArrayList.toArray();
            String[] ouArray = new String[ouObj.length];
            for(int i=0;i<ouObj.length;i++) {
                ouArray[i] = (String)ouObj[i];
            }
            resultWss = getADComputers(domainController, domainName, domainLoginName, password, ouArray);
        }else{
            resultWss = WorkStationDiscoverUtil.getInstance().getComputersInDomain(domainName, domainController, domainLoginName, password);
        }
        return resultWss;
    }
    
}// End of OUHandler Class
