/*
 * Boots the SAS service inside one persistence transaction. start checks whether any DBCluster
 * rows exist. When none do, initialize provisions each configured cluster and loads the
 * organization, customer database, domain and account rows from an XML file; otherwise it reads
 * the existing main customer and cluster back with a join query. Either way the resulting ids and
 * names are published into static DSParams fields and the main data source is cached. Then a
 * leftover out-of-memory marker file is audited, StartupNotification is subscribed and a default
 * uncaught exception handler is installed. The create, stop and destroy hooks do nothing.
 */
package com.adventnet.sas.startup;

import com.adventnet.ds.DataSourcePlugIn;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.service.Service;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.sas.ds.DSParams;
import com.adventnet.sas.ds.DataSourceHandler;
import com.adventnet.sas.ds.GridComponents;
import com.adventnet.sas.ds.SASDataSource;
import com.adventnet.sas.ds.SASInitializer;
import com.adventnet.sas.provisioning.Type;
import com.adventnet.sas.provisioning.cluster.ClusterDetail;
import com.adventnet.sas.provisioning.monitoring.ExcepHandler;
import com.adventnet.sas.scheduler.LoadManager;
import com.adventnet.sas.server.GridRemote;
import com.adventnet.sas.signup.SASUserAccountCreation;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SASStartup implements Service
{
	private static Logger logger = Logger.getLogger(SASStartup.class.getName());

	public void create(DataObject doClustersDO) {
		
	}
	public void stop(){
		
	}
	public void destroy(){
		
	}

    public void start() throws Exception{
		
			//Beginning a transaction	
			SASPersistenceUtil.beginTransaction();
			// Logs the transaction manager status so the log shows whether beginTransaction
			// actually left a transaction active.
			logger.log(Level.INFO,"Is the transaction on {0}",new Integer(SASPersistenceUtil.getTransactionManager().getStatus()));	
			// Existing DBCluster rows decide whether the server info must be populated
			Column c = new Column("DBCluster","USERNAME");
			// The wildcard LIKE on USERNAME is used to fetch DBCluster rows broadly; only whether
			// the result is empty matters below.
			Criteria cc = new Criteria(c, "*",QueryConstants.LIKE);
			List tables = new ArrayList();
			tables.add("DBCluster");
			try	
			{
				DataObject da = SASPersistenceUtil.getDataObject(tables,cc);
				// An empty result means a first start, so the clusters and the organization data
				// have to be created now.
				boolean populate = da.isEmpty();
				initialize(populate);
			}

			catch(Exception ex)
			{
				// Any failure in initialize rolls back everything written in this transaction and
				// is rethrown wrapped, so commit is reached only on success.
				SASPersistenceUtil.rollback();
				throw new Exception("Exception while starting SASStartup ",ex);
			}
	//Committing the transaction
			SASPersistenceUtil.commitTransaction();
	}

    /**
     * Fills mainClusterID, customer_id and maxConnections from one of two paths, then publishes
     * them. maxConnections stays 0 on the populate path, so the pool size is only changed for an
     * existing installation.
     */
    private void initialize(boolean populateDbserverInfo) throws Exception
    {	Long mainClusterID=null;
	Long customer_id=null;
	String organizationName=(SASInitializer.getProp("organizationname"));	
	String schemaName=(SASInitializer.getProp("schemaname"));
	int maxConnections=0;
	if(populateDbserverInfo){
		Iterator cds = GridComponents.getClusterDetails().iterator();
		while(cds.hasNext())
		{
			ClusterDetail cd = (ClusterDetail) cds.next();
			DataObject cluster = APIFactory.getProvisioningRemote().provisionCluster(cd, false);
			if(cluster.getTableNames().contains("DBCluster"))
			{
				Row r = cluster.getFirstRow("DBCluster");
				r.set("DEDICATED", new Boolean(this.isDedicated()));
				// mainClusterID is overwritten for each provisioned cluster that has a DBCluster
				// table, so the last such cluster becomes the main one; if none has one it stays
				// null.
				mainClusterID=(Long)cluster.getFirstValue("DBCluster","DBCLUSTERID");
				cluster.updateRow(r);
				DataAccess.update(cluster);
			}

			Iterator gsIt = cluster.getRows("GridServices");
			while(gsIt.hasNext())
			{
				Row r = (Row) gsIt.next();
				Long metadataID = (Long) r.get("METADATAID");
				
				String name = Type.getName(metadataID);
				// Only GridServices rows whose metadata type resolves to MYSQL or BACKUP are
				// flagged as main.
				if(name.equals("MYSQL") || name.equals("BACKUP"))
				{
					r.set("ISMAIN", new Boolean(true));
					cluster.updateRow(r);
				}
			}
			DataAccess.update(cluster);
		}
		
		// The organization, login and related rows come from SASUserConfig.xml under the
		// server.dir conf/SAS folder.
		String path = System.getProperty("server.dir") + File.separator + "conf" + File.separator + "SAS" + File.separator + "SASUserConfig.xml";
		logger.info("conf path created is "+path);
		File file = new File(path);
		URL url = file.toURL();
		DataObject userOrgDetails = Xml2DoConverter.transform(url, false);
		
		// The XML's organization row is renamed to the configured organization name and stamped
		// with the current time; its ORG_ID links the rows added next.
		Row organization = userOrgDetails.getFirstRow("AaaOrganization");
		Object orgId = organization.get("ORG_ID");
		organization.set("NAME", organizationName);
		organization.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		userOrgDetails.updateRow(organization);
		
		Row customerDb = new Row("CustomerDatabase");
		customerDb.set("CUSTOMERID", orgId);
		customerDb.set("DBMASTERID", mainClusterID);
		customerDb.set("SCHEMANAME", schemaName);
		customerDb.set("DEDICATEDDATABASE", new Boolean(true));
		userOrgDetails.addRow(customerDb);
		
		Row userDomains = new Row("UserDomains");
		userDomains.set("DOMAINNAME", organizationName);
		userDomains.set("CUSTOMERID", orgId);
		// Every UserDomains and SASUserAccounts row built here gets the fixed ID 1.
		userDomains.set("ID", new Long(1));
		userOrgDetails.addRow(userDomains);					

		Iterator logins = userOrgDetails.getRows("AaaLogin");
		
		
		while(logins.hasNext())
		{
			Row rlog = (Row)logins.next();
			Row sasUserAccounts = new Row("SASUserAccounts");
			// One SASUserAccounts row is added per AaaLogin row, using the login NAME as both
			// login name and email id.
			sasUserAccounts.set("ID", new Long(1));
			sasUserAccounts.set("LOGINNAME", rlog.get("NAME"));
			sasUserAccounts.set("EMAILID", rlog.get("NAME"));
			userOrgDetails.addRow(sasUserAccounts);
		}
		// All rows are added in one call; the returned object is read for CUSTOMERID because it
		// reflects what was stored.
		DataObject uo = DataAccess.add(userOrgDetails);
		LoadManager.assignServerForNewDBs();
		customer_id=(Long)uo.getFirstValue("CustomerDatabase","CUSTOMERID");	
		}
		else{
			// On a later start the main customer, its CustomerDatabase row and its DBCluster row
			// are found by organization name.
			DataObject customer_details=getMainDBServerDetails(organizationName);
			Row ro=customer_details.getFirstRow("CustomerDatabase");
			customer_id=(Long)ro.get("CUSTOMERID");
			mainClusterID=(Long)ro.get("DBMASTERID");
			Row dbCluster=customer_details.getFirstRow("DBCluster");
			maxConnections=(Integer)dbCluster.get("MAXCONNECTIONS");
		}
		

		// These static fields are shared state that the data source code reads, so they must be
		// set before the data source is cached below.
		DSParams.MAIN_CUSTOMER_NAME=organizationName;
		DSParams.MAIN_CUSTOMER_ID=customer_id;
		DSParams.SCHEMA_NAME=schemaName;
		DSParams.DBMASTERID=mainClusterID;
		logger.log(Level.INFO,"SASDB Masterid {0}",mainClusterID);
		SASDataSource.addMainDataSourceToCache(mainClusterID);
		checkAndAuditOOM();
		// A stored MAXCONNECTIONS of 0 leaves the plug-in's pool size as it is.
		if(maxConnections!=0){
			DataSourcePlugIn dataSourcePlugIn = DataSourceHandler.getDataSourcePlugIn(mainClusterID);
  			dataSourcePlugIn.setMaxSize(maxConnections);
		}
		// The flag is raised only after the main data source is cached and any pool size has been
		// applied.
		SASDataSource.SAS_SERVICE_STARTED = true;
		SASUserAccountCreation sasuseracntcreation = new SASUserAccountCreation();		
		sasuseracntcreation.initialize();
		StartupNotification stn = new StartupNotification();
		stn.initialize();
		ExcepHandler excep = new ExcepHandler();
		Thread.setDefaultUncaughtExceptionHandler(excep);
    }

    /**
     * Joins AaaOrganization to CustomerDatabase on ORG_ID = CUSTOMERID and CustomerDatabase to
     * DBCluster on DBMASTERID = DBCLUSTERID, selecting all columns, filtered by exact organization
     * name; the inner joins drop an organization with no database or cluster.
     */
    public DataObject getMainDBServerDetails(String mainOrganizationName) throws Exception
    {
		SelectQuery sq = new SelectQueryImpl(new Table("AaaOrganization"));
		String[] org_id={"ORG_ID"};
		String[] customerid={"CUSTOMERID"};
		String[] dbMasterId={"DBMASTERID"};
		String[] dbClusterId={"DBCLUSTERID"};
        sq.addJoin(new Join("AaaOrganization","CustomerDatabase",org_id,customerid,Join.INNER_JOIN));
        sq.addJoin(new Join("CustomerDatabase","DBCluster",dbMasterId,dbClusterId,Join.INNER_JOIN));
        sq.addSelectColumn(new Column(null,"*"));
		Criteria cc= new Criteria(new Column("AaaOrganization","NAME"),mainOrganizationName,QueryConstants.EQUAL);
        sq.setCriteria(cc);		
		return DataAccess.get(sq);

    }

	/**
	 * Boolean parsing makes only "true" in any case count; "TRUE" gives true, "yes" or an absent
	 * build.type gives false.
	 */
	private boolean isDedicated()
	{
		String build_type = System.getProperty("build.type");
		
		boolean dedicated = false;
		if(build_type != null)
		{
			dedicated = (new Boolean(build_type)).booleanValue();
		}
		
		return dedicated;
	}

	/**
	 * A marker file bin/oom.txt under server.dir holds an error text to be reported as an
	 * APPLICATION_SERVER failure for this node.
	 */
	private void checkAndAuditOOM() throws Exception
	{
		logger.fine("checkAndAuditOOM called...");
		File file = new File(System.getProperty("server.dir") + "/bin/oom.txt");
		logger.fine("checkAndAuditOOM called... file "+file);
		logger.fine("checkAndAuditOOM called... file "+file.exists());
		if(file.exists()) {
			URL url = file.toURL();
			BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
			// Only the first line is read; an empty file gives null and nothing is audited.
			String error = reader.readLine();
			logger.info("Error occured : "+ error);
			reader.close();
			if(error != null) {
				error = error.trim();
				GridRemote remote = APIFactory.getGridRemote();
				String affectedNode = remote.getLocalServerAddress();
				APIFactory.getAuditLocal().auditFailure(affectedNode,error,"APPLICATION_SERVER");  
			}
			// The file is deleted whether or not an audit was sent, so the same error is reported
			// at most once.
			file.delete();
		}
	}

	/**
	 * Reads conf/SAS/components.txt line by line into a list.
	 */
	private List getComponents() throws Exception
	{
		this.getClass().getClassLoader();
	
		File file = new File(System.getProperty("server.dir") + "/conf/SAS/components.txt");
		URL url = file.toURL();
		List list = new ArrayList();
		BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
		while (true)
		{
			String component = reader.readLine();
			if(component == null) break;

			component = component.trim();
			// Blank and whitespace-only lines are skipped after trimming.
			if(!component.equals("")) {
				list.add(component);
				logger.info("Component = "+component);
			}
		}
	
		reader.close();
	
		return list;
	}
}
