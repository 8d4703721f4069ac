/*
 * Provisions tenant data spaces: it reserves free user-domain slots for new domains, creates
 * customer organizations with their own schema on the least-loaded database cluster, fills that
 * schema with module tables and data, and registers accounts for databases created offline.
 * reserveDataSpace takes a slot from the customer with the most free slots through
 * getFreeCustomer. When no customer has one, createDataspace chains getLeastLoadedDBServer,
 * createCustomer and addApplicationDetails to make a new schema with one fresh slot. The database
 * that DataAccess and RelationalAPI calls reach is chosen by the shared SASThreadLocal context, so
 * the order in which methods switch and restore it decides where each row is read or written.
 */
package com.adventnet.sas.signup;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.ConfPopulator;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.DSParams;
import com.adventnet.sas.ds.SASThreadLocal;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.scheduler.LoadManager;
import com.adventnet.sas.sqgen.ExtendedSequenceGeneratorRepository;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

public class SASUtil {
	
    /**
     * The logger name uses the util package rather than this class's signup package, so logging
     * configuration for this class must target that name.
     */
    private static Logger logger = Logger.getLogger("com.adventnet.sas.util.SASUtil");

    
    /**
     * <p> 
     * 
     * Reserves a free user domain slot for the given domain name.
     * 
     * The slot is taken from the customer that has the most free slots.
     * 
     * If no free slot exists, a new data space is created and a slot of it is reserved.
     * Up to five attempts are made.
     * </p>
     * 
     * @param userDomain
     *            Unique name of the user domain to reserve the slot for
     * 
     * @return
     *            the ID of the user domain slot tried last, or -1 if no free customer was found
     * @throws Exception
     *            If any exception occurs during the reservation of data space.
     *           
     */


    public static long reserveDataSpace(String userDomain) throws Exception {
    	
        logger.log(Level.INFO,"Reserve database called for userDomain = {0} ",userDomain);

        Connection c = null;
        Statement smt = null;
        boolean reservedDataspace = false;
        // attempts is incremented in the finally block, so a pass that hits continue because no
        // customer was found still counts toward the five tries.
        int attempts = 0;
        int max_attempts = 5;
        // Stays -1 only if no pass found a customer; otherwise it holds the ID of the last slot
        // tried, whether or not its update succeeded.
        long sqid = -1l;
        while(!reservedDataspace && attempts < max_attempts) {

            logger.log(Level.FINER,"Reserve database called for max_attempts = {0} ",max_attempts);
            logger.log(Level.FINER,"Reserve database called for reservedDataspace  = {0} ",reservedDataspace);

            try {
                long customerId = getFreeCustomer();
                logger.log(Level.INFO,"Free Customer Id {0} ",new Long(customerId));
                if(customerId == -1l){
                    continue;
                }
                sqid = getSQID(customerId);
                
                long creationTime = System.currentTimeMillis();
                // The "DOMAINNAME is null" condition makes the update a conditional claim: if the
                // slot was taken between getSQID and here, no row changes and the loop tries again
                // with a fresh customer lookup.
                String sql = "update UserDomains set DOMAINNAME = ?, CREATIONTIME= "+creationTime+" where DOMAINNAME is null and ID = "+sqid;
                logger.log(Level.FINER, "Sql to be executed = {0} ",sql);
                // A new connection is taken on each pass and closed in the finally block, so no
                // connection outlives a single attempt.
                c = RelationalAPI.getInstance().getConnection();
                PreparedStatement ps = c.prepareStatement(sql);
                smt = ps;
                ps.setString(1,userDomain);
                int i = ps.executeUpdate();
                // Only exactly one changed row counts as a reservation; zero rows means the slot
                // was no longer free.
                if(i==1) {
                    logger.info("Database reserved for "+userDomain);
                    reservedDataspace=true;
                }
            } finally {
                attempts++;
                safeClose(c,smt);
            }
        }
            return sqid;
        }
        
    /**
     * Returns an unreserved UserDomains ID of the customer, or -1 if there is none; the loop keeps
     * overwriting sqid, so with several free rows the one the database lists last is returned.
     */
    private static long getSQID(long customerId) throws Exception{
        Connection c = null;
        Statement smt = null;
        long sqid=-1l;
        try {
            String sql = "select ID from UserDomains where DOMAINNAME is null and CUSTOMERID="+customerId;
            c = RelationalAPI.getInstance().getConnection();
            smt = c.createStatement();
            ResultSet rs = smt.executeQuery(sql);
            while(rs.next()) {
                sqid = rs.getLong(1);
            }
        } finally {
            safeClose(c,smt);
        }

        logger.log(Level.FINER,"getSQID is returning {0} ",new Long(sqid));
        return sqid;
    }
    
    /**
     * Groups unreserved user domains by customer, keeping only customers whose database is active
     * and not dedicated and whose grid resource has admin and operational status 1. Sorting by the
     * count descending puts the customer with the most free slots first. For example, customer 7
     * with 3 free slots and customer 9 with 1 gives 7. If no row matches, a new data space is
     * created, and that can still yield -1 when no cluster qualifies.
     */
    private static long getFreeCustomer() throws Exception {
        long customerId = -1;
        Connection connection = null;
        Statement stmt = null ;
  
        try{
            connection =RelationalAPI.getInstance().getConnection();

            
            String sql = "select UserDomains.CUSTOMERID,count(UserDomains.CUSTOMERID) userCount from CustomerDatabase " +
                         "inner join UserDomains on UserDomains.CUSTOMERID = CustomerDatabase.CUSTOMERID " +
                         "inner join DBCluster on CustomerDatabase.DBMASTERID = DBCluster.DBCLUSTERID " +
                         "inner join GridServices on DBCluster.DBCLUSTERID= GridServices.SERVICEID " +
                         "inner join GridAddress on GridServices.ADDRESSID = GridAddress.ADDRESSID " +
                         "inner join GridVirtualNode on GridAddress.ADDRESSID = GridVirtualNode.CLUSTERID " +
                         "inner join GridResources on GridVirtualNode.VIRTUALNODEID =GridResources.RESOURCEID " +
                         "where GridResources.ADMINSTATUS = 1 and GridResources.OPERATIONALSTATUS=1 " +
                         "and CustomerDatabase.STATUS=1 and CustomerDatabase.DEDICATEDDATABASE=0 and DOMAINNAME is NULL " +
                         "group by UserDomains.CUSTOMERID order by userCount desc";
            stmt = connection.createStatement();
            ResultSet result = stmt.executeQuery(sql);
            // count is read only for the log line below; the choice of customer rests on the sort
            // order alone.
            int count = -1;
            if(result.next())
            {
                customerId = result.getLong(1);
                count = result.getInt(2);
            }
            logger.log(Level.INFO,"Count {0} ",new Integer(count));
            logger.log(Level.INFO,"Customer id available {0} ",new Long(customerId));
            // -1 here means the query returned no row, which triggers creation of a new data space
            // for a new customer.
            if(customerId == -1){
                customerId = getNextAvailableCustomer();
            }
            logger.log(Level.INFO,"Finally parameters of least loaded organization is  {0}  ",new Object[]{new Long(customerId)});
  
        }
        finally {
            safeClose(connection,stmt);
        }
        
        return customerId;
    }
    /**
     * Each resource is null-checked so callers can run this in finally even when getConnection or
     * createStatement failed before the variable was assigned.
     */
    private static void safeClose(Connection c,Statement smt) throws Exception {
        if(c!=null) {
            c.close();
        }
        if(smt!=null) {
            smt.close();
        }       
    }
    
    /**
     * Converts the null from createDataspace into -1, the sentinel that reserveDataSpace and
     * getFreeCustomer check for.
     */
    public static long getNextAvailableCustomer() throws Exception {
        Long customerId = createDataspace();
        if(customerId!=null) {
            return customerId;
        }
        return -1l;        
    }
    /**
     * Returns the new customer's ID, or null when getLeastLoadedDBServer finds no eligible
     * cluster.
     */
    public static Long createDataspace() throws Exception {
       Long dbMasterId = getLeastLoadedDBServer();
        if(dbMasterId==null) {
            logger.log(Level.SEVERE,"No free db cluster available to add data space.");
            return null;
        } else {
            return createDataspaceWithCustomer(dbMasterId);
        }
    }
        
    /**
     * Counts active customers per cluster, only for clusters that are neither dedicated nor
     * central and whose grid resource is up. The left join keeps clusters without customers, and
     * count(CUSTOMERID) skips nulls, so such a cluster counts 0. The ascending sort makes the
     * first row the least loaded: cluster 2 with 0 customers beats cluster 5 with 4. Returns null
     * when no cluster passes the filters.
     */
    private static Long getLeastLoadedDBServer() throws Exception {
        
        Connection connection = null;
        Statement stmt = null ;
        Long dbMasterId = null;

        try{
            connection =RelationalAPI.getInstance().getConnection();
             
            String sql = "select DBCluster.DBCLUSTERID, count(CUSTOMERID) cnt from DBCluster " +
                    "left join CustomerDatabase on DBCluster.DBCLUSTERID = CustomerDatabase.DBMASTERID and CustomerDatabase.STATUS=1 " +
                    "inner join GridServices on DBCluster.DBCLUSTERID= GridServices.SERVICEID " +
                    "inner   join GridAddress on GridServices.ADDRESSID = GridAddress.ADDRESSID " +
                    "inner join GridVirtualNode on GridAddress.ADDRESSID = GridVirtualNode.CLUSTERID " +
                    "inner join GridResources on GridVirtualNode.VIRTUALNODEID =GridResources.RESOURCEID " +
                    "where GridResources.ADMINSTATUS = 1 and GridResources.OPERATIONALSTATUS=1 " +
                    "and DBCluster.DEDICATED=0 and DBCluster.ISCENTRALDB=0 " +
                    "group by DBCluster.DBCLUSTERID order by cnt";           
            stmt = connection.createStatement();
            ResultSet result = stmt.executeQuery(sql);
            if(result.next())
            {
                dbMasterId = new Long(result.getLong(1));
            }
 
        }
        finally{
            safeClose(connection,stmt);
        }
        return dbMasterId;
       
    }

    /**
     * The schema name is drawn first and the organization created next, because
     * addApplicationDetails needs both the customer ID and the schema name to create the schema
     * and record the CustomerDatabase row.
     */
    public static Long createDataspaceWithCustomer(Long dbMasterId) throws Exception {

        String schemaName = getSchemaName();
        Long customerId = createCustomer();        
        addApplicationDetails(customerId, dbMasterId,schemaName);
 
         return customerId;
    }
    
    /**
     * The organization name is the SAS.PUBLIC_ORG sequence value followed by "Public", so value 42
     * gives "42Public". ORG_ID is read back from the DataObject that DataAccess.add returns and
     * serves as the customer ID everywhere else in this class.
     */
    private static Long createCustomer() throws Exception {
        
        String publicOrgName=  SASPersistenceUtil.getNextSequenceValue("SAS.PUBLIC_ORG").intValue()+"Public";

        DataObject organization = DataAccess.constructDataObject();
        Row r  = new Row("AaaOrganization");
        r.set("NAME",publicOrgName);
        r.set("CREATEDTIME",new Long(System.currentTimeMillis()) );

        organization.addRow(r);
        
        DataObject org = DataAccess.add(organization);
        return (Long)org.getFirstValue("AaaOrganization","ORG_ID");
    }
    
    
    /**
     * Each account gets its ID from a new sequence generator and is added in its own
     * DataAccess.add call before its application data is populated. DOMAINNAME is left unset,
     * while the free-slot queries in this class look for rows whose DOMAINNAME is null.
     * noOfAccounts of 0 returns an empty list.
     */
    public static List addUserDomains(Long customerId, int noOfAccounts, List servicesApps) throws Exception {
        
        List sqids = new ArrayList();
        
        for(int i=0;i<noOfAccounts;i++) {
            
            Long sqid  = null;
            DataObject accountDetails = DataAccess.constructDataObject();
            sqid = ExtendedSequenceGeneratorRepository.createSequenceGenerator(false,true);
            sqids.add(sqid);
            Row userDomain = new Row("UserDomains");
            userDomain.set("ID",sqid);
            userDomain.set("CUSTOMERID",customerId);
            accountDetails.addRow(userDomain);
            DataAccess.add(accountDetails);
            populateApplicationData(sqid, servicesApps );
        }
        return sqids;
    }



    /**
     * Wraps the SAS.DBNAME sequence value in "db" on both sides, so value 12 gives "db12db".
     */
    public static String getSchemaName() throws Exception {
        return "db"+SASPersistenceUtil.getNextSequenceValue("SAS.DBNAME").intValue()+"db";
    }

    

    /**
     * Counts unreserved slots across all customers that have a CustomerDatabase row. When the
     * count is below the min-free-accounts setting, one new data space is created and true is
     * returned. With a minimum of 10 and 4 free slots, createDataspace runs once. true is returned
     * even when createDataspace returns null because no cluster qualifies.
     */
    public static boolean checkAndAddSpace() throws Exception {
        
        // setToMainDatabase returns the previous context, which the finally block restores so the
        // caller's database selection survives this call.
        Object obj = SASThreadLocal.setToMainDatabase();
        
        Connection c = null;
        Statement stm = null;
        
        boolean added = false;        
        try{
            c = RelationalAPI.getInstance().getConnection();
            stm = c.createStatement();    
            String sql = "select count(*) cnt from UserDomains inner join CustomerDatabase on  "+
            "UserDomains.CUSTOMERID = CustomerDatabase.CUSTOMERID where DOMAINNAME is null";
            logger.log(Level.FINER," Query to be executed {0} ",sql);

            ResultSet rs = stm.executeQuery(sql);
            
            // The count query yields a single row, so this loop body runs once per call.
            while(rs.next()) {
                
                int count = rs.getInt(1);
                int minCount = Configuration.getInt("min-free-accounts");
                logger.log(Level.FINE," Min free acounts is  {0}  and available accounts are {1} ",new Object[]{new Integer(minCount),new Integer(count)});
                if(count<minCount) {
                    added=true;
                    createDataspace();
                }

            } 
        }
        finally{
            if(c!=null)
            c.close();
            if(stm!=null)
            stm.close();
            SASThreadLocal.setThreadLocal(obj);
        }
        return added;
    }

    /**
     * Application names come back in APPL_ID order, and addApplicationDetails passes them in that
     * order to createModuleTables, which creates each module's tables in turn.
     */
    public static List getTableDependencyInfo() throws Exception {
               
        Object obj = SASThreadLocal.setToMainDatabase();
        List tableModules =null;
        try
        {
            
            String sql ="select APPL_NAME from SB_Applications order by APPL_ID";
            tableModules = DBUtil.getResults(sql,1);
            logger.log(Level.FINER,"Table Modules"+tableModules );
            
        }                  
        finally {
            SASThreadLocal.setThreadLocal(obj);
        }
        return tableModules;
    }
    
    
   
    /**
     * The Module rows are read sorted by MODULEORDER, and populateNonServiceAppliations relies on
     * that order to decide which modules fall before the "SAS" module.
     */
    public static DataObject getPopulationModules() throws Exception {
        
        // Switches to the main database only for this read; the finally block restores the
        // caller's context, so the returned rows can be written elsewhere.
        Object obj = SASThreadLocal.setToMainDatabase();
        DataObject populationModules = null;
        try 
        {
            SelectQuery sq = new SelectQueryImpl(new Table("Module"));
            SortColumn sc = new SortColumn("Module","MODULEORDER",true);
            sq.addSelectColumn(new Column(null,"*"));
            sq.addSortColumn(sc);
            sq.setCriteria(( Criteria ) null);
            populationModules = DataAccess.get(sq);
            logger.log(Level.INFO,"Population Modules {0} ",populationModules);
           
        }
        finally{ 
            SASThreadLocal.setThreadLocal(obj);      
        }   
        return populationModules;
    }

    /**
     * Reads every SB_Applications row from the main database and restores the previous context, so
     * that addApplicationDetails can add the rows to the new schema.
     */
    public static DataObject getSBApplications() throws Exception {

        Object obj = SASThreadLocal.setToMainDatabase();
        DataObject sb_applications = null;
        try
        {
            SelectQuery sq = new SelectQueryImpl(new Table("SB_Applications"));
            sq.addSelectColumn(new Column(null,"*"));
            sq.setCriteria(( Criteria ) null);
            sb_applications = DataAccess.get(sq);
            logger.log(Level.INFO,"SB_Applications data {0} ",sb_applications);     
        }
        finally{    
            SASThreadLocal.setThreadLocal(obj);      
        }
        return sb_applications;
    }
    
    /**
     * First switches to the cluster's admin database, then creates the schema and its tables in a
     * transaction of their own, separate from any transaction of the caller. Next, with the new
     * schema as context, it copies module and application definitions into that schema and
     * populates the modules that come before "SAS". Last, it switches to the main database to
     * record the CustomerDatabase row, assign a server and add one user-domain slot.
     */
    public static void addApplicationDetails(Long customerId, Long dbMasterId, String schemaName) throws Exception {
        
        logger.entering("SASUtil","addApplicationDetails",new Object[]{customerId,dbMasterId,schemaName});

        SASThreadLocal.setToAdminDatabase(dbMasterId);

        Transaction t = null;
        TransactionManager tm = SASPersistenceUtil.getTransactionManager();  
        
        Connection connection = null;

        // Read before the new transaction starts; getTableDependencyInfo restores the admin
        // context set above when it returns.
        List tableModules = getTableDependencyInfo();
        try {
            
            // startnewtransaction
            t = tm.suspend();
            tm.begin();
            connection = RelationalAPI.getInstance().getConnection();
            // The connection comes from the new transaction, so the schema creation belongs to it.
            createDatabase(schemaName,connection);
            logger.log(Level.INFO,"Connection fetched after starting a new transaction {0} ",connection);
            logger.log(Level.FINER,"Database {0} created in db server with DBMASTERID = {1} ",new Object[]{schemaName,dbMasterId});

            // From here the context points at the new schema, so createModuleTables, called with
            // false, builds the tables there inside this transaction.
            SASThreadLocal.setThreadLocal(dbMasterId,schemaName);
            createModuleTables(tableModules,false);
            
            tm.commit();
        }
        catch(Exception ex) {
            // On any failure the new transaction is rolled back and the exception is rethrown, so
            // the CustomerDatabase row and the user domain below are never written.
            tm.rollback();
            throw ex;
        }
        finally{
            tm.resume(t);
            if(connection!=null)
            connection.close();
        }
        
        // Both reads switch to the main database and then restore the new-schema context, so the
        // rows fetched from the main database are added to the new schema.
        DataObject populationModules = getPopulationModules();
        DataObject sb_applications = getSBApplications(); 
        DataAccess.add(populationModules);
        DataAccess.add(sb_applications);
        // Modules ordered before "SAS" are populated into the new schema now; the ones after it
        // are passed on to the user-domain setup below.
        List servicesApps = populateNonServiceAppliations(populationModules);
        // The context is not restored afterwards, so the remaining writes go to the main database
        // and the method returns with the main database still selected.
        SASThreadLocal.setToMainDatabase();
        DataObject customerDatabase = DataAccess.constructDataObject();
        Row customerDatabaseRow = new Row("CustomerDatabase");
        customerDatabaseRow.set("DBMASTERID",dbMasterId);
        customerDatabaseRow.set("SCHEMANAME",schemaName);
        // With a null customerId, CUSTOMERID is left unset on the new row.
        if(customerId != null) {
            customerDatabaseRow.set("CUSTOMERID",customerId);
        }
        customerDatabase.addRow(customerDatabaseRow);
        DataObject cdatabase = DataAccess.add(customerDatabase);
        LoadManager.assignServer(customerId);
        logger.log(Level.INFO,"CustomerDatabase to be added = {0}",new Object[]{cdatabase});
        // Adds one initial slot for the customer and populates it with the modules that follow
        // "SAS".
        List sqids = addUserDomains(customerId,1,servicesApps);
        logger.log(Level.FINER,"sqids =  {0}",sqids);
    }
        
    /**
     * Walks the modules in MODULEORDER order. For example, modules A, B, SAS, C, D populate A and
     * B now and return [C, D]. "SAS" itself is neither populated nor returned.
     */
    private static List populateNonServiceAppliations(DataObject populationModules) throws Exception {
        
        Iterator it = populationModules.getRows("Module");
        
        String moduleName="";
        List servicesApps = new ArrayList();
        boolean nonService = true;
        
        while(it.hasNext()) {
            
            Row r = (Row) it.next();
            
            moduleName =  (String) r.get("MODULENAME");
            logger.log(Level.INFO,"Module Name {0} ",moduleName);
            
            if(nonService) {
                
                // modules ordered before "SAS" are populated right away, the ones after it are returned as service applications
                if(moduleName.equals("SAS")) {
                    nonService = false;
                }  else {
                    
                    populateDataForModule(moduleName);
                    
                }
            } else {
                servicesApps.add(moduleName);            
            }
        }               
        return servicesApps;
    }

    /**
     * The configuration directory is <server.dir>/conf/<moduleName>/ with a trailing separator,
     * built from the server.dir system property, and ConfPopulator loads the module's data from
     * there into the current context's database.
     */
    private static void populateDataForModule(String moduleName) throws Exception {
        
        logger.log(Level.INFO," Module to be populated = {0} ",moduleName);
        String confPath = System.getProperty("server.dir")+File.separator+"conf"+File.separator+moduleName+File.separator;
        ConfPopulator.populate(confPath,moduleName);     
        
    }

    /**
     * Switches the context to the given user domain, registers its sequence generator, and loads
     * each listed module's configuration data there. It then sets IS_COMMISSIONED to false on the
     * Task_Input table and restores the previous context. An empty list skips straight to the
     * update.
     */
    public static void populateApplicationData(Long sqid,List applications) throws Exception {
        Object obj = SASThreadLocal.setThreadLocalForSQId(sqid);
        ExtendedSequenceGeneratorRepository.addSQGenerator(sqid);
        logger.log(Level.INFO," applications = {0} ",applications);

        try {
            Iterator itr = applications.iterator();
            while(itr.hasNext()) {
                   String appToBePopulated =(String) itr.next();
                logger.log(Level.INFO,"SASThreadLocal = "+SASThreadLocal.getThreadLocal());
                logger.log(Level.INFO," Populate data called for application {0} ",new Object[]{appToBePopulated});
                populateDataForModule(appToBePopulated);
             }
            // The update has no criteria, so it changes every Task_Input row reachable in this
            // user domain's context.
            UpdateQuery updateQuery = new UpdateQueryImpl("Task_Input");
            updateQuery.setUpdateColumn("IS_COMMISSIONED",Boolean.FALSE);
            DataAccess.update(updateQuery);
        }

        finally {
              SASThreadLocal.setThreadLocal(obj);
        }
    }

    
    /**
     * Creates the schema through the database adapter on the connection it is given. Inside
     * addApplicationDetails that connection belongs to the new transaction, so the creation is
     * part of it.
     */
    public static void createDatabase( String schemaName,Connection connection ) throws Exception {
        Statement stmt = null;
        try {
           
            System.out.println("create database called with "+schemaName);
            RelationalAPI.getInstance().getDBAdapter().createDB(connection,schemaName,schemaName,schemaName);
            
        } finally {
            if(stmt != null) {
                stmt.close();
            }
        }
    }
        

    /**
     * When the flag is true, the caller's transaction is suspended and the tables are created and
     * committed in a new one. When it is false, as addApplicationDetails passes, the tables are
     * created within whatever transaction is already active. Modules are processed in list order.
     */
    public static void createModuleTables(List tableModules,boolean startNewStarnsaction) throws Exception {
        
        logger.log(Level.FINER,"Going to create tables for applications {0} ",new Object[] {tableModules});

        Transaction t = null;
        TransactionManager tm =   SASPersistenceUtil.getTransactionManager();
        try 
        {
            if(startNewStarnsaction) {
             t = tm.suspend();
             tm.begin();
            }
            Iterator itr = tableModules.iterator();
            while(itr.hasNext()) {
                
                String moduleName =(String) itr.next();
                logger.log(Level.FINER,"Going to create tables for module  {0} ",new Object[]{moduleName});
                CreateTables.createTablesForModule(moduleName);
            }
            
            if(startNewStarnsaction) {
             tm.commit();
            }
            
        }
        catch(Exception ex) {
            if(startNewStarnsaction) {
             tm.rollback();
            }
            throw ex;
        }
        finally {
            if(startNewStarnsaction) {
              tm.resume(t);        
            }
        }
    }
    /**
     * Reads every OffLineAccountDetails row. Status 1 means the database is new: the MYSQL service
     * at the given address is looked up, a customer is created and a CustomerDatabase row is
     * queued. Any other status looks up the existing customer by address and schema name. Account
     * rows for each entry are queued next, all queued rows are added in one call, and then every
     * OffLineAccountDetails row is deleted.
     */
    public static void addAccountsForOfflineCreatedDBs()  throws Exception {
        
        DataObject offLineAccnts = DataAccess.get("OffLineAccountDetails",(Row) null);
        logger.log(Level.INFO,"offLineAccnts {0} ",offLineAccnts);
        Iterator it = offLineAccnts.getRows("OffLineAccountDetails");
        DataObject dataObject = DataAccess.constructDataObject();
        while(it.hasNext()) {
            
            Row r = (Row)it.next();
            Long dbCount = (Long) r.get("DBCOUNT");
            String address = (String) r.get("ADDRESS");
            String dbName = (String) r.get("DBNAME");
            Long batchNumber = (Long) r.get("BATCHNUMBER");
            Integer subscriptionSchemaType = (Integer) r.get("SUBSCRIPTIONSCHEMATYPE");
            Integer status = (Integer) r.get("STATUS");
            logger.log(Level.INFO,"subscriptionSchemaType {0} ",subscriptionSchemaType);
            logger.log(Level.INFO,"address = {0} ",address);
            Long customerId = null;
            if(status.intValue()==1){
                String sql = "select GridServices.SERVICEID from GridServices "+
                         "inner join ApplicationMetaData on GridServices.METADATAID = ApplicationMetaData.METADATAID "+
                         "inner join GridAddress on GridServices.ADDRESSID = GridAddress.ADDRESSID "+
                         "where ApplicationMetaData.NAME='MYSQL' and GridAddress.ADDRESS='"+address+"'";
            
                
                // The ID of the MYSQL service at the row's address becomes the cluster ID stored
                // as DBMASTERID of the new CustomerDatabase row.
                Long clusterId = DBUtil.getResultSetAsLong(sql);
                logger.log(Level.INFO,"clusterId = {0} ",clusterId);
                customerId = createCustomer();
                
                Row cdatabase = new Row("CustomerDatabase");
                cdatabase.set("CUSTOMERID",customerId);
                cdatabase.set("DBMASTERID",clusterId);
                cdatabase.set("SCHEMANAME",dbName);
                cdatabase.set("SUBSCRIPTIONSCHEMATYPE",subscriptionSchemaType);
                dataObject.addRow(cdatabase);                
            }            
            else {
                String sql = "select CUSTOMERID from CustomerDatabase "+
                             "inner join DBCluster on CustomerDatabase.DBMASTERID = DBCluster.DBCLUSTERID "+
                             "inner join GridServices on DBCluster.DBCLUSTERID = GridServices.SERVICEID "+
                             "inner join ApplicationMetaData on GridServices.METADATAID = ApplicationMetaData.METADATAID "+
                             " inner join GridAddress on GridServices.ADDRESSID = GridAddress.ADDRESSID "+  
                             "where ApplicationMetaData.NAME='MYSQL' and GridAddress.ADDRESS='"+address+"' and CustomerDatabase.SCHEMANAME='"+dbName+"'";     
               
           
                logger.log(Level.INFO,"Sql for fetching customerid = {0} ",sql);
                customerId = DBUtil.getResultSetAsLong(sql);
                logger.log(Level.INFO,"Customerid fetched = {0} ",customerId );
            }
            // All rows accumulate in the single dataObject shared across iterations; nothing is
            // written until the loop ends.
            addAccountForOfflineCreatedDB(dbCount,batchNumber,customerId,dataObject);        
        }
        	
        // The delete runs only after the add returns, so if the add throws, the
        // OffLineAccountDetails rows are left in place.
        DataAccess.add(dataObject);
        DataAccess.delete("OffLineAccountDetails",(Criteria)null);
    }
    /**
     * Every OffLineAccounts ID with the given DBCOUNT gets an SQGeneration row, a UserDomains row
     * tied to the customer, and Subscription rows, all appended to the caller's dataObject.
     * Nothing is persisted here; the caller adds the whole object at once.
     */
    public static void addAccountForOfflineCreatedDB(Long dbCount,Long batchNo,Long customerId, DataObject dataObject) throws Exception {        
        String sql = "select ID from OffLineAccounts where DBCOUNT = "+dbCount;
        List sqids = DBUtil.getResultsAsLong(sql,1);
        Iterator it = sqids.iterator();
        
        while(it.hasNext()) {
            Long sqid = (Long) it.next();
            
            logger.log(Level.INFO,"sqid = {0} ",sqid);
            logger.log(Level.INFO,"batchNo = {0} ",batchNo);

            Row sqg = createSQGenerationRow(sqid,batchNo);           
            dataObject.addRow(sqg);
                                       
            Row userDomain = new Row("UserDomains");
            userDomain.set("ID",sqid);
            userDomain.set("CUSTOMERID",customerId);
	    dataObject.addRow(userDomain);
    	    addSubscriptionDetails(sqid,dataObject);	
            logger.log(Level.INFO,"Going to add dataobject  = {0} ",dataObject);	        
        }

    }       
                         
    /**
     * Gives each user-domain ID its own block of IDs: ID n gets start (n-1)*B and end n*B-1, where
     * B is SQ_BLOCK_SIZE. With a block size of 1000, ID 3 gets 2000 through 2999, so blocks of
     * consecutive IDs never overlap. CURRENTID starts at the block start.
     */
    public static Row createSQGenerationRow(Long sqid,Long batchNumber) throws Exception
    {
        long li =sqid;
        Row r = new Row("SQGeneration");
        r.set("ID",sqid);
        
        long blockSize = DSParams.SQ_BLOCK_SIZE;

        Long stId = new Long((li-1)*blockSize);
        logger.log(Level.INFO,"Start id for user is  {0} ",new Object[]{stId});
        Long eId = new Long((li)*blockSize - 1);
        logger.log(Level.INFO,"End id for user is  {0} ",new Object[]{eId});
      
        r.set("STARTID",stId);
        r.set("ENDID",eId);
        r.set("CURRENTID",stId);
        r.set("BATCHNUMBER",batchNumber);
        return r;
    }
    
    /**
     * Queues one Subscription row with STATUS 2 for each service whose STATUS is 1. The services
     * query runs again for every user-domain ID, and no services means no rows are added.
     */
    private static void addSubscriptionDetails(Long sqid, DataObject dataObject) throws Exception {
        String sql = "select SERVICEID from Services where STATUS=1";
        List l = DBUtil.getResultsAsLong(sql,1);
        logger.log(Level.INFO,"list of services = {0} ",l);
        Iterator it = l.iterator();
        while(it.hasNext()) {
            Long serviceid = (Long) it.next();
            Row subs = new Row("Subscription");
            subs.set("ID",sqid);
            subs.set("SERVICEID",serviceid);
            subs.set("STATUS",new Integer(2));
            dataObject.addRow(subs);           
        }
    
    }
    
      
}
