/*
 * Recomputes software licence compliance and stores it in SWComplianceDetails (one row per
 * software) and SWComplianceBySite (one row per site and software). A run first rewrites
 * SoftwareLicenses.ALLOCATED from installation counts, then applies suite scan rules, then builds
 * totals by chaining seven query helpers. Each helper fills one field of a shared map of detail
 * objects. Rows are then inserted or updated, unlimited licences are marked with -1, and a
 * compliance type is assigned; when sites exist the same chain runs again, keyed by
 * "siteId-softwareId". The static complianceCalculatedCount serves as a progress counter that many
 * steps set to -1 on failure, and both run methods write progress to a log file opened by the
 * constructor.
 */
package com.adventnet.servicedesk.software.util;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.SchemaBrowserUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.software.repository.SoftwareRepository;
import com.adventnet.updatemgr.util.ConfUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CalculateCompliance
{
	/**
	 * Progress log shared by every step. It is opened once in the constructor and closed at the
	 * end of either calculate method, so one instance supports a single run.
	 */
	private BufferedWriter logout = null;
	/**
	 * Database configuration holder; the command-line run passes this same instance to
	 * ConfUtils.startDB and later to ConfUtils.stopDB.
	 */
	private Properties p = new Properties();
	
	private static Logger logger = Logger.getLogger(CalculateCompliance.class.getName());
	
	/**
	 * Static, so it is shared by all instances. The per-software loop adds one per visited
	 * software, the site pass raises it stepwise and then sets it to the site count, and many
	 * helpers set it to -1 when they fail. Nothing here resets it to 0, so a second run in the
	 * same JVM keeps counting from the previous value.
	 */
	public static int complianceCalculatedCount = 0;
	
	/**
	 * Opens calculate_swcompliance.log in the working directory as UTF-8. Because FileOutputStream
	 * is opened without append, an earlier log is replaced. A failure is only printed, which
	 * leaves logout null.
	 */
	public CalculateCompliance()
	{
		try
		{
			logout = new BufferedWriter(new OutputStreamWriter(new FileOutputStream("calculate_swcompliance.log"),"UTF8"));
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Command-line entry. The arguments are software ids, or "all" or nothing for every software,
	 * and they are handed to the private calculate, which starts and stops the database itself.
	 */
	public static void main(String[] args) throws Exception
	{
		CalculateCompliance rsdp = new CalculateCompliance();
		rsdp.calculate(args);
	}
	
	/**
	 * Runs the full pass for every software (softwareIds stays null) against a database that this
	 * method does not start, and rethrows any failure. The order matters: ALLOCATED on
	 * SoftwareLicenses is rewritten first, suite scan marks are applied before installations are
	 * counted (the counting queries filter on ISSUITEINSTALLATION), and the per-site pass follows
	 * the overall one.
	 */
	public void calculate() throws Exception{
		try {
			Long[] softwareIds = null;
			updateAllocatedDetails(softwareIds);
			logout.write("\nApplying suite scan rule");
			applySuiteScanRule(softwareIds);
			logout.write("\nSuite scan rule applied");
			logout.write("\nUpdating overall software compliance");
			updateOverallSoftwareCompliance(softwareIds);
			logout.write("\nOverall software compliance - COMPLETED");
			// Site figures are computed only when at least one SiteDefinition row exists, which
			// also keeps the divisor used for progress in updateSoftwareComplianceForSite above
			// zero.
			Integer siteCount = getSiteCount();
			if (siteCount != null && siteCount > 0) {
				logout.write("\nUpdating site based software compliance");
				updateSoftwareComplianceForSite(softwareIds, siteCount);
				logout.write("\nSite based software compliance - COMPLETED");
			}
			logout.flush();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.INFO, "Unable to restore database : " + e.getMessage());
			logger.log(Level.INFO, e.getMessage() + "\n");
			throw e;
		} finally {
			// The writer is closed even on success, so a second call on the same instance would
			// write to a closed stream; a new instance is needed per run.
			if(logout != null){
				logout.close();
			}
		}
	}
	
	/**
	 * Command-line run. It switches SDDataManager to stand-alone mode, starts the database with p,
	 * waits, and loads all module data definitions, then runs the same steps as calculate().
	 * Failures are printed and logged but not rethrown, and the finally block always stops the
	 * database.
	 */
	private void calculate(String[] ids) throws Exception{
		try {
			SDDataManager.setStandAlone(true);
			logger.log(Level.INFO,"Please wait initializing database configurations....\n");
			logout.write("Starting database...\n");
			ConfUtils.startDB(p,null);
			// Fixed five-second pause after startDB, before the module definitions are loaded and
			// any query is issued.
			Thread.sleep(5000);
	 		logout.write("Database Started...\n");
			logout.write("Loading all modules.");
			SchemaBrowserUtil.loadAllModuleDD();
			logout.write("Loaded all modules.\n");
			Long[] softwareIds = null;
			// An empty argument list, or "all" as the first argument, leaves softwareIds null,
			// which every helper reads as "all software". Otherwise each argument must parse as a
			// long: arguments 12 and 40 give {12, 40}. A non-numeric argument throws
			// NumberFormatException, which ends in the catch below.
			if (ids.length > 0 && !ids[0].equals("all")) {
				int i = 0;
				softwareIds = new Long[ids.length];
				for (String id : ids) {
					softwareIds[i++] = Long.valueOf(id);
				}
			}
			updateAllocatedDetails(softwareIds);
			logout.write("\nApplying suite scan rule");
			applySuiteScanRule(softwareIds);
			logout.write("\nSuite scan rule applied");
			logout.write("\nUpdating overall software compliance");
			updateOverallSoftwareCompliance(softwareIds);
			logout.write("\nOverall software compliance - COMPLETED");
			Integer siteCount = getSiteCount();
			if (siteCount != null && siteCount > 0) {
				logout.write("\nUpdating site based software compliance");
				updateSoftwareComplianceForSite(softwareIds, siteCount);
				logout.write("\nSite based software compliance - COMPLETED");
			}
			logout.flush();
			return;
		} catch (Exception e) {
			e.printStackTrace();
			logger.log(Level.INFO, "Unable to restore database : " + e.getMessage());
			logger.log(Level.INFO, e.getMessage() + "\n");
		}
		finally {
			if(logout != null){
				logout.close();
			}
			// Runs after a failure as well, once the log is already closed.
			ConfUtils.stopDB(p);
		}
	}
	
	/**
	 * Counts the SiteDefinition rows returned with the SDOrganization join; the sort on
	 * organisation name does not change the count. Returns 0 when the result holds no
	 * SiteDefinition table, so callers can treat 0 as "no sites".
	 */
	private Integer getSiteCount() throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("SiteDefinition"));
		sq.addJoin(new Join("SiteDefinition", "SDOrganization", new String[]{"SITEID"},
				new String[]{"ORG_ID"}, 2));
		sq.addSelectColumn(Column.getColumn("SiteDefinition", "*"));
		sq.addSelectColumn(Column.getColumn("SDOrganization", "*"));
		sq.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
		DataObject doWO = DataAccess.get(sq);
		if (doWO.containsTable("SiteDefinition")) {
			return doWO.size("SiteDefinition");
		}
		return 0;
	}
	
	/**
	 * Lists CAL-tracked licences that have no INSTALLATIONSCOUNT as "softwareId-siteId" strings,
	 * one per matching licence row, duplicates included. Note the order is software first, the
	 * reverse of the site map keys. JDBC getLong returns 0 for SQL NULL, so a licence whose
	 * resource has no ResourceLocation yields site 0, e.g. "42-0". The WHERE tests on sct.TRACKBY
	 * and INSTALLATIONSCOUNT also drop rows where the left joins found no tracking row.
	 */
	private List getUnlimitedCALPurchasedSite() throws Exception {
		List unlimitedCALSoftwares = new ArrayList();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
		    conn = RelationalAPI.getInstance().getConnection();
		    stmt = conn.createStatement();
		    rs = stmt.executeQuery("select SOFTWAREID, resl.SITEID from SoftwareLicenses sl LEFT JOIN Resources res ON sl.RESOURCEID = res.RESOURCEID "+
		    		               "LEFT JOIN ResourceLocation resl ON res.RESOURCEID = resl.RESOURCEID "+
		    		    		   "LEFT JOIN ComponentDefinitionSoftware cds ON res.COMPONENTID = cds.COMPONENTID "+
		    		               "LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID "+
		    			           "LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+
		    			           "WHERE sct.TRACKBY = 'CAL' AND INSTALLATIONSCOUNT IS NULL");
		    while(rs.next()) {
		    	unlimitedCALSoftwares.add(rs.getLong(1)+"-"+rs.getLong(2));
		    }
		    
		} catch(Exception exp)
		{
			// On failure, flags the progress counter and rethrows the error.
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			// Cleanup runs only when a connection was obtained, and each close is tried on its own
			// so that one failure does not skip the others.
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{}
				try
				{
					stmt.close();
				}catch(Exception e)
				{}
				try
				{
					conn.close();
				}catch(Exception e)
				{}
			}
		}
		
		return unlimitedCALSoftwares;
	}
	
	/**
	 * Builds per-site figures with seven helpers that fill a map keyed "siteId-softwareId", where
	 * site -1 means resources without a site. New rows for SWComplianceBySite are inserted in one
	 * batch, while existing rows are updated immediately. Unlimited licences are then marked with
	 * -1, and compliance types are assigned with raw SQL. siteCount must be positive; it sets the
	 * progress step and becomes complianceCalculatedCount on success.
	 */
	public void updateSoftwareComplianceForSite(Long[] softwareIds, Integer siteCount) throws Exception
	{
		logger.log(Level.INFO, "SITE BASED COMPLIANCE STARTED");
		// Each helper returns the map it received, adding entries for combinations that earlier
		// queries did not return. Fields that no query fills keep their 0 default.
		Map<String, SiteSoftwareDetails> details = getInstalledDetailsBySite(softwareIds);
		details = getPurchasedDetailsBySite(softwareIds, details);
		details = getDirectlyAllocatedInstallationBySite(softwareIds, details);
		details = getAllocatedDetailsBySite(softwareIds, details);
		details = getAllocatedToOtherDetailsBySite(softwareIds, details);
		details = getUsageDetailsBySite(softwareIds, details);
		details = getCALDetailsBySite(softwareIds, details);
		
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			DataObject dObject = DataAccess.constructDataObject();
			String siteSoftware = null;
			String separator = "-";
			SiteSoftwareDetails softwareObj = null;
			// Progress step, as map entries per site by integer division. With 25 entries and 4
			// sites it is 6, so the counter rises at entries 6, 12, 18 and 24. With fewer entries
			// than sites it is 0, and the counter rises on every entry instead.
			int progressTarget = details.size()/siteCount;
			int totalCount = 1;
			Long available = 0l;
			
			// Keys of rows already in SWComplianceBySite, built in the same "siteId-softwareId"
			// form with a NULL SITEID read as -1, so that contains() can choose between insert and
			// update.
			List alreadyCalculatedList = getAlreadyCalculatedSoftwares();
			int totalsize = details.size();
			logger.log(Level.INFO, "");
			for(Iterator it = details.keySet().iterator(); it.hasNext();)
			{
				siteSoftware = (String)it.next();
				softwareObj = details.get(siteSoftware);
				// The helpers only ever put non-null objects, so this branch just advances the
				// progress position.
				if(softwareObj == null)
				{
					totalCount++;
					continue;
				}
				
				// Available is purchased minus (directly allocated + allocated to downgrade
				// licences), floored at 0. Purchased 10 with direct 4 and downgrade 3 gives 3,
				// while purchased 5 with the same allocations gives -2 and becomes 0. Entries for
				// site -1 never receive a purchased figure, so their available is always 0.
				if(softwareObj.purchased > 0)
				{
					available = softwareObj.purchased - (softwareObj.directlyallocated + softwareObj.allocatedtoothers);
					available = (available < 0) ? 0 : available;
				}
				else
				{
					available = 0l;
				}
				
				// For a new combination the row is only queued in dObject; the single
				// DataAccess.add after the loop writes all of them, whereas updates for existing
				// combinations happen inside the loop.
				if (!alreadyCalculatedList.contains(siteSoftware)) {
					Row row = new Row("SWComplianceBySite");
					logger.log(Level.SEVERE, " SITEID = "+softwareObj.siteId+", SOFTWAREID = "+softwareObj.softwareId);
					row.set("SOFTWAREID", softwareObj.softwareId);
					// The -1 sentinel is stored as a NULL SITEID, which is why
					// getAlreadyCalculatedSoftwares maps NULL back to -1 when building its keys.
					row.set("SITEID", ((softwareObj.siteId) == -1) ? null : softwareObj.siteId);
					row.set("INSTALLED", softwareObj.installed);
					
					// Licence and CAL totals are kept only for a real site; the unsited row gets 0
					// for both.
					if (softwareObj.siteId > 0) {
						row.set("TOTALSITELICENSES", softwareObj.purchased);
						row.set("CALCOUNT", softwareObj.cal);
					} else {
						row.set("TOTALSITELICENSES", 0l);
						row.set("CALCOUNT", 0l);
					}

					row.set("ALLOCATED", softwareObj.allocated);
					row.set("AVAILABLE", available);
					row.set("ALLOCATEDTODOWNGRADESW", softwareObj.allocatedtoothers);
					row.set("FREQUENTLYUSED", softwareObj.frequentlyUsed);
					row.set("OCCASIONALLYUSED", softwareObj.occasionallyUsed);
					row.set("RARELYUSED", softwareObj.rarelyUsed);
					dObject.addRow(row);
				}
				else
				{
					// Existing combination: updated at once, matched on both software id and site
					// id.
					UpdateQuery update = new UpdateQueryImpl("SWComplianceBySite");
					update.setUpdateColumn("INSTALLED", softwareObj.installed);
					if (softwareObj.siteId > 0) {
						update.setUpdateColumn("TOTALSITELICENSES", softwareObj.purchased);
						update.setUpdateColumn("CALCOUNT", softwareObj.cal);
					} else {
						update.setUpdateColumn("TOTALSITELICENSES", 0l);
						update.setUpdateColumn("CALCOUNT", 0l);
					}
					update.setUpdateColumn("ALLOCATED", softwareObj.allocated);
					update.setUpdateColumn("AVAILABLE", available);
					update.setUpdateColumn("ALLOCATEDTODOWNGRADESW", softwareObj.allocatedtoothers);
					update.setUpdateColumn("FREQUENTLYUSED", softwareObj.frequentlyUsed);
					update.setUpdateColumn("OCCASIONALLYUSED", softwareObj.occasionallyUsed);
					update.setUpdateColumn("RARELYUSED", softwareObj.rarelyUsed);
					Criteria criteria = new Criteria(Column.getColumn("SWComplianceBySite", "SOFTWAREID"), softwareObj.softwareId, 0);
					// For the -1 and 0 entries the site value passed is null, the same value the
					// insert branch writes into SITEID.
					criteria = criteria.and(Column.getColumn("SWComplianceBySite", "SITEID"), ((softwareObj.siteId) > 0) ? softwareObj.siteId : null, 0);
					update.setCriteria(criteria);
					DataAccess.update(update);
				}
				
				// Checking progressTarget == 0 first avoids a modulo by zero, which would throw
				// ArithmeticException.
				if (progressTarget == 0 || totalCount % progressTarget == 0) {
					complianceCalculatedCount++;
				}
				totalCount++;
			}
			logger.log(Level.INFO, "");
			// Writes every row queued in the loop with one call.
			DataAccess.add(dObject);
			logger.log(Level.INFO, "UPDATING SITE BASED COMPLIANCE IN DATABASE.\n");
			// Unlimited markers are applied after the inserts, so they also reach rows created in
			// this run. The null argument looks up unlimited non-CAL licences of all software,
			// whatever softwareIds holds, and the update sets TOTALSITELICENSES to -1 on every
			// site row of each such software.
			List<Long> unlimitedLicensesPurchasedSoftwares = getUnlimitedPurchasedSoftwares(null);
			if (unlimitedLicensesPurchasedSoftwares.size() > 0) {
				UpdateQuery update = new UpdateQueryImpl("SWComplianceBySite");
				update.setUpdateColumn("TOTALSITELICENSES", -1l);
				Criteria criteria = new Criteria(Column.getColumn("SWComplianceBySite", "SOFTWAREID"), unlimitedLicensesPurchasedSoftwares.toArray(), 8);
				update.setCriteria(criteria);
				DataAccess.update(update);
			}
			
			// CAL markers are set per software and site pair, one update for each licence listed.
			List<String> unlimitedCALSoftwares = getUnlimitedCALPurchasedSite();
			for (String tmp : unlimitedCALSoftwares) {
				// Both parts of each "softwareId-siteId" string are used, so the -1 CAL marker
				// lands only on the row of that software at that site (site 0, a licence without
				// a site, is the row with a NULL SITEID).
				String []softwareAndSiteIds = tmp.split("-");
				UpdateQuery update = new UpdateQueryImpl("SWComplianceBySite");
				update.setUpdateColumn("CALCOUNT", -1l);
				Criteria criteria = new Criteria(Column.getColumn("SWComplianceBySite", "SOFTWAREID"), Long.parseLong(softwareAndSiteIds[0]), 0);
				criteria = criteria.and(Column.getColumn("SWComplianceBySite", "SITEID"), (Long.parseLong(softwareAndSiteIds[1]) > 0) ? Long.valueOf(softwareAndSiteIds[1]) : null, 0);
				update.setCriteria(criteria);
				DataAccess.update(update);
			}
			
			// Compliance type ids are resolved by their COMPLIANCETYPE text, so the table must
			// hold rows named "Compliant", "Under Licensed" and "Over Licensed" for the statements
			// below to set real ids.
			Long underLicensedId = null;
			Long overLicensedId = null;
			Long compliantId = null;
			dObject = DataAccess.get("SWComplianceType", (Criteria)null);
			if(dObject.containsTable("SWComplianceType")) {
				Row tempRow = null;
				String complianceType = null;
				for(Iterator it = dObject.getRows("SWComplianceType"); it.hasNext(); ) {
					tempRow = (Row)it.next();
					complianceType = (String)tempRow.get("COMPLIANCETYPE");
					
					if("Compliant".equals(complianceType)) {
						compliantId = (Long)tempRow.get("SWCOMPLIANCETYPEID");
						continue;
					}
					
					if("Under Licensed".equals(complianceType)) {
						underLicensedId = (Long)tempRow.get("SWCOMPLIANCETYPEID");
						continue;
					}
					
					if("Over Licensed".equals(complianceType)) {
						overLicensedId = (Long)tempRow.get("SWCOMPLIANCETYPEID");
						continue;
					}
				}
			}
			
			// Raw SQL over the whole SWComplianceBySite table, not only the software of this run.
			// A row matching several statements keeps the last type set. AVAILABLE is floored
			// first, then three statements set Compliant, then AVAILABLE > 0 sets Over Licensed,
			// and INSTALLED > ALLOCATED on limited rows sets Under Licensed last. A limited row
			// with INSTALLED 5, ALLOCATED 3 and AVAILABLE 2 is first set to Over Licensed and then
			// ends as Under Licensed.
			conn = RelationalAPI.getInstance().getConnection();
		    stmt = conn.createStatement();
			stmt.executeUpdate("update SWComplianceBySite SET AVAILABLE = 0 WHERE AVAILABLE < 0");
			stmt.executeUpdate("update SWComplianceBySite SET SWCOMPLIANCETYPEID = "+compliantId+" WHERE TOTALSITELICENSES = -1");
			stmt.executeUpdate("update SWComplianceBySite SET SWCOMPLIANCETYPEID = "+compliantId+" WHERE TOTALSITELICENSES = ALLOCATED AND AVAILABLE = 0");
			stmt.executeUpdate("update SWComplianceBySite SET SWCOMPLIANCETYPEID = "+compliantId+" WHERE INSTALLED = ALLOCATED AND AVAILABLE = 0");
			stmt.executeUpdate("update SWComplianceBySite SET SWCOMPLIANCETYPEID = "+overLicensedId+" WHERE AVAILABLE > 0");
			stmt.executeUpdate("update SWComplianceBySite SET SWCOMPLIANCETYPEID = "+underLicensedId+" WHERE INSTALLED > ALLOCATED AND TOTALSITELICENSES != -1");
			// On success the counter is set to the site count, replacing the stepwise increments
			// made in the loop.
			complianceCalculatedCount = siteCount;
		}
		catch(Exception exp)
		{
			// The catch marks the run as failed through the shared counter before rethrowing.
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		logger.log(Level.INFO, "SITE BASED COMPLIANCE COMPLETED");
	}
	
	/**
	 * Counts non-suite installations per software and creates the map that the other six overall
	 * helpers extend. The joins start from SoftwareList, and the WHERE also accepts missing
	 * SoftwareInfo and Resources rows. A software with no SoftwareInfo row therefore still gets an
	 * entry, counted 0, because COUNT skips NULLs.
	 */
	private Map<Long, SoftwareDetails> getInstalledDetails(Long[] softwareIds) throws Exception
	{
		Map swDetails = new LinkedHashMap();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			String query = null;
			if(softwareIds != null)
			{
				query = "select slist.SOFTWAREID , count(SOFTWAREINFOID) \"Installed\" from SoftwareList slist LEFT JOIN SoftwareInfo ON slist.SOFTWAREID = SoftwareInfo.SOFTWAREID LEFT JOIN SystemInfo ON SoftwareInfo.WORKSTATIONID = SystemInfo.WORKSTATIONID "+
						"LEFT JOIN Resources ON SystemInfo.WORKSTATIONID = Resources.RESOURCEID where (Resources.RESOURCESTATEID NOT IN (4,5) OR Resources.RESOURCESTATEID IS NULL) AND (SoftwareInfo.ISSUITEINSTALLATION = '0' OR SoftwareInfo.ISSUITEINSTALLATION IS NULL) AND slist.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP BY slist.SOFTWAREID";
			}
			else
			{
				query = "select slist.SOFTWAREID , count(SOFTWAREINFOID) \"Installed\" from SoftwareList slist LEFT JOIN SoftwareInfo ON slist.SOFTWAREID = SoftwareInfo.SOFTWAREID LEFT JOIN SystemInfo ON SoftwareInfo.WORKSTATIONID = SystemInfo.WORKSTATIONID "+
						"LEFT JOIN Resources ON SystemInfo.WORKSTATIONID = Resources.RESOURCEID where (Resources.RESOURCESTATEID NOT IN (4,5) OR Resources.RESOURCESTATEID IS NULL) AND (SoftwareInfo.ISSUITEINSTALLATION = '0' OR SoftwareInfo.ISSUITEINSTALLATION IS NULL) GROUP BY slist.SOFTWAREID";
			}
			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				SoftwareDetails softwareObj = new SoftwareDetails();
				softwareObj.softwareId = rs.getLong(1);
				softwareObj.installed = rs.getLong(2);
				// Keyed by the software id as a Long, the same type the later helpers use for
				// lookups.
				swDetails.put(rs.getLong(1), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		
		return swDetails;
	}
	
	/**
	 * Sums INSTALLATIONSCOUNT per software over its non-CAL licences, counting rows not flagged as
	 * downgrade licences. The test on sct.TRACKBY in the WHERE removes rows where the left joins
	 * found no tracking row. SUM skips NULL counts; when every count of a software is NULL the sum
	 * is NULL, and getLong turns it into 0.
	 */
	private Map<Long, SoftwareDetails> getPurchasedDetails(Long[] softwareIds, Map<Long, SoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			String query = null;
			if(softwareIds != null)
			{
				query = "select  cds.SOFTWAREID, SUM(INSTALLATIONSCOUNT) \"Purchased\" from ComponentDefinitionSoftware cds LEFT JOIN Resources res ON res.COMPONENTID = cds.COMPONENTID "+ 
			       "LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+ 
			       "WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) AND "+
                   "cds.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP by cds.SOFTWAREID";
			}
			else
			{
				query = "select  cds.SOFTWAREID, SUM(INSTALLATIONSCOUNT) \"Purchased\" from ComponentDefinitionSoftware cds LEFT JOIN Resources res ON res.COMPONENTID = cds.COMPONENTID "+ 
					       "LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+ 
					       "WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) GROUP by cds.SOFTWAREID";
			}
			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				// A software that the installed query did not return gets a fresh entry here, so
				// the map can grow at each step.
				SoftwareDetails softwareObj = swDetails.get(rs.getLong(1));
				if(softwareObj == null)
				{
					softwareObj = new SoftwareDetails();
					softwareObj.softwareId = rs.getLong(1);
				}
				
				softwareObj.purchased = rs.getLong(2);
				swDetails.put(rs.getLong(1), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}	
	
	/**
	 * Counts installations whose LICENSEID points at one of the software's own non-CAL,
	 * non-downgrade licences, joining the installation's LICENSEID to the licence's RESOURCEID. A
	 * matching licence with no installations still yields a row, counted 0.
	 */
	private Map<Long, SoftwareDetails> getDirectlyAllocatedInstallations(Long[] softwareIds, Map<Long, SoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			String query = null;
			if(softwareIds != null)
			{
				query = "select  cds.SOFTWAREID, count(SoftwareInfo.SOFTWAREINFOID) from ComponentDefinitionSoftware cds LEFT JOIN Resources res ON res.COMPONENTID = cds.COMPONENTID "+ 
				        "LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+
				        "LEFT JOIN SoftwareInfo ON sl.RESOURCEID = SoftwareInfo.LICENSEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) AND "+
                        "cds.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP by cds.SOFTWAREID";
			}
			else
			{
				query = "select  cds.SOFTWAREID, count(SoftwareInfo.SOFTWAREINFOID) from ComponentDefinitionSoftware cds LEFT JOIN Resources res ON res.COMPONENTID = cds.COMPONENTID "+ 
				        "LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+
				        "LEFT JOIN SoftwareInfo ON sl.RESOURCEID = SoftwareInfo.LICENSEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) GROUP by cds.SOFTWAREID";
			}
			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				SoftwareDetails softwareObj = swDetails.get(rs.getLong(1));
				if(softwareObj == null)
				{
					softwareObj = new SoftwareDetails();
					softwareObj.softwareId = rs.getLong(1);
				}
				softwareObj.directlyallocated = rs.getLong(2);
				swDetails.put(rs.getLong(1), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Counts installations per software that carry a licence id, with no filter on licence type,
	 * tracking or resource state. The result is stored as ALLOCATED, while available is computed
	 * from the direct count instead.
	 */
	private Map<Long, SoftwareDetails> getAllocatedDetails(Long[] softwareIds, Map<Long, SoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			String query = null;
			if(softwareIds != null)
			{
				query = "select SoftwareInfo.SOFTWAREID, count(SOFTWAREINFOID) from SoftwareInfo where LICENSEID IS NOT NULL AND "+
						"SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP BY SoftwareInfo.SOFTWAREID";
			}
			else
			{
				query = "select SoftwareInfo.SOFTWAREID, count(SOFTWAREINFOID) from SoftwareInfo where LICENSEID IS NOT NULL GROUP BY SoftwareInfo.SOFTWAREID";
			}
			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				SoftwareDetails softwareObj = swDetails.get(rs.getLong(1));
				if(softwareObj == null)
				{
					softwareObj = new SoftwareDetails();
					softwareObj.softwareId = rs.getLong(1);
				}
				softwareObj.allocated = rs.getLong(2);
				swDetails.put(rs.getLong(1), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Counts installations on the downgrade licences attached to each software's non-CAL base
	 * licences, going from the base licence through DowngradeLicenses.BASELICENSEID to
	 * DOWNGRADEDLICENSEID and then to SoftwareInfo.LICENSEID. The count is stored as
	 * ALLOCATEDTODOWNGRADESW and is also subtracted in the available figure.
	 */
	private Map<Long, SoftwareDetails> getAllocatedToOtherDetails(Long[] softwareIds, Map<Long, SoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			String query = null;
			if(softwareIds != null)
			{
				query = "select  cds.SOFTWAREID, count(SoftwareInfo.SOFTWAREINFOID) from ComponentDefinitionSoftware cds LEFT JOIN Resources res ON res.COMPONENTID = cds.COMPONENTID "+ 
				       "LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+ 
				       "LEFT JOIN DowngradeLicenses ON sl.RESOURCEID = DowngradeLicenses.BASELICENSEID "+ 
				       "LEFT JOIN SoftwareInfo ON DowngradeLicenses.DOWNGRADEDLICENSEID = SoftwareInfo.LICENSEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) AND cds.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP by cds.SOFTWAREID";
			}
			else
			{
				query = "select  cds.SOFTWAREID, count(SoftwareInfo.SOFTWAREINFOID) from ComponentDefinitionSoftware cds LEFT JOIN Resources res ON res.COMPONENTID = cds.COMPONENTID "+ 
					       "LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+ 
					       "LEFT JOIN DowngradeLicenses ON sl.RESOURCEID = DowngradeLicenses.BASELICENSEID "+ 
					       "LEFT JOIN SoftwareInfo ON DowngradeLicenses.DOWNGRADEDLICENSEID = SoftwareInfo.LICENSEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) GROUP by cds.SOFTWAREID";
			}
			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				SoftwareDetails softwareObj = swDetails.get(rs.getLong(1));
				if(softwareObj == null)
				{
					softwareObj = new SoftwareDetails();
					softwareObj.softwareId = rs.getLong(1);
				}
				softwareObj.allocatedtoothers = rs.getLong(2);
				swDetails.put(rs.getLong(1), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Reads one row per usage label and software, then stores the count in the field for that
	 * label. A label other than the three listed still creates an entry but sets nothing, while
	 * "Not Known" is filtered out in SQL. Unlike the installed query, the NOT IN test on
	 * RESOURCESTATEID has no IS NULL alternative, so usage on installations whose resource or
	 * state is missing is not counted.
	 */
	private Map<Long, SoftwareDetails> getUsageDetails(Long[] softwareIds, Map<Long, SoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			
			String rarelyUsed = "Rarely";
			String occasionallyUsed = "Occasionally";
			String frequentlyUsed = "Frequently";
			
			String query = null;
			if(softwareIds != null)
			{
				query = "select SOFTWAREUSAGE, SoftwareInfo.SOFTWAREID, count(WmiSWUsageInfo.SOFTWAREINFOID) from WmiSWUsageInfo LEFT JOIN SoftwareInfo ON "+
						"WmiSWUsageInfo.SOFTWAREINFOID = SoftwareInfo.SOFTWAREINFOID LEFT JOIN Resources ON SoftwareInfo.WORKSTATIONID = "+
						"Resources.RESOURCEID LEFT JOIN SoftwareList slist ON SoftwareInfo.SOFTWAREID = slist.SOFTWAREID where "+
						"Resources.RESOURCESTATEID NOT IN (4,5)  "+  
						"AND SoftwareInfo.ISSUITEINSTALLATION = "+ "'0'" + " AND SOFTWAREUSAGE != 'Not Known' AND "+
						"SoftwareInfo.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP BY SOFTWAREUSAGE, SoftwareInfo.SOFTWAREID";
			}
			else
			{
				query = "select SOFTWAREUSAGE, SoftwareInfo.SOFTWAREID, count(WmiSWUsageInfo.SOFTWAREINFOID) from WmiSWUsageInfo LEFT JOIN SoftwareInfo ON "+
						"WmiSWUsageInfo.SOFTWAREINFOID = SoftwareInfo.SOFTWAREINFOID LEFT JOIN Resources ON SoftwareInfo.WORKSTATIONID = "+
						"Resources.RESOURCEID LEFT JOIN SoftwareList slist ON SoftwareInfo.SOFTWAREID = slist.SOFTWAREID where "+
						"Resources.RESOURCESTATEID NOT IN (4,5)  "+ 
						"AND SoftwareInfo.ISSUITEINSTALLATION = "+ "'0'" + " AND SOFTWAREUSAGE != 'Not Known' GROUP BY SOFTWAREUSAGE, SoftwareInfo.SOFTWAREID";
			}
			rs = stmt.executeQuery(query);
			String usage = null;
			while(rs.next())
			{
				usage = rs.getString(1);
				SoftwareDetails softwareObj = swDetails.get(rs.getLong(2));
				if(softwareObj == null)
				{
					softwareObj = new SoftwareDetails();
					softwareObj.softwareId = rs.getLong(2);
				}
				
				if(frequentlyUsed.equals(usage))
				{
					softwareObj.frequentlyUsed = rs.getLong(3);
				}
				else if(occasionallyUsed.equals(usage))
				{
					softwareObj.occasionallyUsed = rs.getLong(3);
				}
				else if(rarelyUsed.equals(usage))
				{
					softwareObj.rarelyUsed = rs.getLong(3);
				}
				
				swDetails.put(rs.getLong(2), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Sums CAL-tracked licence counts per software, with each licence that has no
	 * INSTALLATIONSCOUNT counting as -1. Counts of 10, 5 and one empty therefore give 14. Software
	 * with such a licence later gets CALCOUNT -1 through getUnlimitedCALPurchasedSoftwares when it
	 * falls within softwareIds.
	 */
	private Map<Long, SoftwareDetails> getCALDetails(Long[] softwareIds, Map<Long, SoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
		    String query = null;
			if(softwareIds != null)
			{
				query = "select  cds.SOFTWAREID, SUM(COALESCE(INSTALLATIONSCOUNT, -1)) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
						" ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
					    "LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID "+
					    "LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID " +
					    "WHERE sct.TRACKBY = 'CAL' AND "+
		                "cds.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP BY cds.SOFTWAREID";
			}
			else
			{
				query = "select  cds.SOFTWAREID, SUM(COALESCE(INSTALLATIONSCOUNT, -1)) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
						" ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
					    "LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID " +
					    "WHERE sct.TRACKBY = 'CAL' GROUP BY cds.SOFTWAREID";
			}
			
			rs = stmt.executeQuery(query);
			while(rs.next())
			{
				SoftwareDetails softwareObj = swDetails.get(rs.getLong(1));
				if(softwareObj == null)
				{
					softwareObj = new SoftwareDetails();
					softwareObj.softwareId = rs.getLong(1);
				}
				softwareObj.cal = rs.getLong(2);
				swDetails.put(rs.getLong(1), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Loads every SOFTWAREID already present in SWComplianceDetails; the overall pass uses this
	 * list to choose between insert and update for each software.
	 */
	public List<Long> getComplianceCalculatedSoftwareIds() throws Exception
	{
		List<Long> calculatedIds = new ArrayList<Long>();
		SelectQuery sql = new SelectQueryImpl(Table.getTable("SWComplianceDetails"));
		sql.addSelectColumn(Column.getColumn("SWComplianceDetails", "SOFTWAREID"));
		DataObject dObject = DataAccess.get(sql);
		if(dObject.containsTable("SWComplianceDetails"))
		{
			for(Iterator it = dObject.getRows("SWComplianceDetails"); it.hasNext();)
			{
				calculatedIds.add((Long)((Row)it.next()).get("SOFTWAREID"));
			}
		}
		
		return calculatedIds;
	}
	
	/**
	 * Fetches every SoftwareList row; the overall pass narrows them in memory when ids are given.
	 */
	public DataObject getAllSoftware() throws Exception
	{
		return DataAccess.get("SoftwareList", (Criteria)null);
	}
	
	/**
	 * Computes per-software totals with the seven query helpers, then walks SoftwareList,
	 * inserting SWComplianceDetails rows for new software in one batch and updating existing rows
	 * at once. After the rows are stored it marks unlimited licences with -1 in PURCHASED and
	 * CALCOUNT and has updateComplianceType assign types. A software with no entry in the details
	 * map gets no row and only advances progress.
	 */
	public void updateOverallSoftwareCompliance(Long[] softwareIds) throws Exception
	{
		logger.log(Level.INFO, "STARTED SW OVERALL COMPLIANCE ");
		
		Map<Long, SoftwareDetails> details = getInstalledDetails(softwareIds);
		details = getPurchasedDetails(softwareIds, details);
		details = getDirectlyAllocatedInstallations(softwareIds, details);
		details = getAllocatedDetails(softwareIds, details);
		details = getAllocatedToOtherDetails(softwareIds, details);
		details = getUsageDetails(softwareIds, details);
		details = getCALDetails(softwareIds, details);
		
		try
		{
			DataObject dObject = DataAccess.constructDataObject();
			
			Long swId = null;
			Long available = 0l;
			
			SoftwareDetails softwareObj = null;
			boolean isAdded = false;
			List<Long> complianceCalculatedIds = getComplianceCalculatedSoftwareIds();
			
			DataObject allSoftwares = getAllSoftware();
			int count = allSoftwares.size("SoftwareList");
			Criteria softwareCriteria = null;
			// With ids given, only those SoftwareList rows are visited. The details map can hold
			// other software too, but only visited software is written.
			if(softwareIds != null){
				softwareCriteria = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), softwareIds, 8);
			}
			logger.log(Level.INFO, "");
			for(Iterator it = allSoftwares.getRows("SoftwareList", softwareCriteria); it.hasNext();)
			{
				swId = (Long)((Row)it.next()).get("SOFTWAREID");
				softwareObj = details.get(swId);
				
				if(softwareObj == null)
				{
					// Progress still advances for skipped software, so the counter follows the
					// rows visited.
					complianceCalculatedCount++;
					continue;
				}
				// Same available rule as the site pass. Purchased 8 with 2 direct and 1 downgrade
				// allocation gives 5, and no purchases gives 0.
				if(softwareObj.purchased > 0)
				{
					available = softwareObj.purchased - (softwareObj.directlyallocated + softwareObj.allocatedtoothers);
					available = (available < 0) ? 0 : available;
				}
				else
				{
					available = 0l;
				}
				
				// The list holds software already in SWComplianceDetails, so those software are
				// updated in place and all others are inserted.
				if(!complianceCalculatedIds.contains(swId))
				{
					Row row = new Row("SWComplianceDetails");
					row.set("SOFTWAREID", swId);
					row.set("INSTALLED", softwareObj.installed);
					row.set("PURCHASED", softwareObj.purchased);
					row.set("ALLOCATED", softwareObj.allocated);
					row.set("AVAILABLE", available);
					row.set("ALLOCATEDTODOWNGRADESW", softwareObj.allocatedtoothers);
					row.set("FREQUENTLYUSED", softwareObj.frequentlyUsed);
					row.set("OCCASIONALLYUSED", softwareObj.occasionallyUsed);
					row.set("RARELYUSED", softwareObj.rarelyUsed);
					row.set("CALCOUNT", softwareObj.cal);

					dObject.addRow(row);
					// Records that dObject holds rows, so DataAccess.add below runs only when
					// there is something to insert.
					isAdded = true;
				}
				else
				{
					UpdateQuery update = new UpdateQueryImpl("SWComplianceDetails");
					update.setUpdateColumn("INSTALLED", softwareObj.installed);
					update.setUpdateColumn("PURCHASED", softwareObj.purchased);
					update.setUpdateColumn("ALLOCATED", softwareObj.allocated);
					update.setUpdateColumn("AVAILABLE", available);
					update.setUpdateColumn("ALLOCATEDTODOWNGRADESW", softwareObj.allocatedtoothers);
					update.setUpdateColumn("FREQUENTLYUSED", softwareObj.frequentlyUsed);
					update.setUpdateColumn("OCCASIONALLYUSED", softwareObj.occasionallyUsed);
					update.setUpdateColumn("RARELYUSED", softwareObj.rarelyUsed);
					update.setUpdateColumn("CALCOUNT", softwareObj.cal);

					update.setCriteria(new Criteria(Column.getColumn("SWComplianceDetails", "SOFTWAREID"), swId, 0));
					DataAccess.update(update);
				}
				complianceCalculatedCount++;
			}
			
			
			logger.log(Level.INFO, "");
			
			// Together with the increment after updateComplianceType, this leaves the counter
			// raised by exactly one per visited software.
			complianceCalculatedCount--;
			if(isAdded)
			{
				DataAccess.add(dObject);
			}
			
			// Runs after the rows are written, so the -1 marker also reaches software inserted in
			// this run. Unlike the site pass, this lookup is limited to softwareIds.
			List<Long> unlimitedLicensesPurchasedSoftwares = getUnlimitedPurchasedSoftwares(softwareIds);
			if(unlimitedLicensesPurchasedSoftwares.size() > 0)
			{
				UpdateQuery update = new UpdateQueryImpl("SWComplianceDetails");
				update.setUpdateColumn("PURCHASED", -1l);
				update.setCriteria(new Criteria(Column.getColumn("SWComplianceDetails", "SOFTWAREID"), unlimitedLicensesPurchasedSoftwares.toArray(), 8));
				DataAccess.update(update);
			}
			
			// CALCOUNT -1 replaces the mixed sum from getCALDetails for every software that has at
			// least one CAL licence with no count.
			List<Long> unlimitedCALSoftwares = getUnlimitedCALPurchasedSoftwares(softwareIds);
			if(unlimitedCALSoftwares.size() > 0)
			{ 
				UpdateQuery update = new UpdateQueryImpl("SWComplianceDetails");
				update.setUpdateColumn("CALCOUNT", -1l);
				update.setCriteria(new Criteria(Column.getColumn("SWComplianceDetails", "SOFTWAREID"), unlimitedCALSoftwares.toArray(), 8));
				DataAccess.update(update);
			}
			
			
			// The updates it issues filter only on column values, so they re-type every
			// SWComplianceDetails row, not just the software of this run.
			updateComplianceType(softwareIds);
			complianceCalculatedCount++;
		}catch(Exception exp)
		{
			exp.printStackTrace();
			throw exp;
		}
		logger.log(Level.INFO, "COMPLETED SW OVERALL COMPLIANCE ");
	}
	
	/**
	 * For each software with a positive suite scan rule, finds the workstations that match the
	 * rule value and drops those that SoftwareRepository reports as already discovered. The
	 * remaining workstations go to SoftwareUtil.updateAsSuiteInstallation as one array. A null
	 * rule map means nothing is done; that happens when there is no SuiteScanRule table or when
	 * reading it fails.
	 */
	public void applySuiteScanRule(Long[] softwareIds) throws Exception {
		Map<Long, Long> scanRules = fetchAutomaticSuiteScanEnabledSoftwares(softwareIds);
		if (scanRules != null) {
			Long softwareId = null, ruleValue = null;
			for (Iterator it = scanRules.keySet().iterator(); it.hasNext();) {
				softwareId = (Long) it.next();
				ruleValue = scanRules.get(softwareId);
				List<Long> workstationList = getMatchedSuiteInstallations(softwareId, ruleValue);
				if (workstationList != null) {
					// Matches are collected first and removed in a second loop, because removing
					// from workstationList while walking it with for-each would throw
					// ConcurrentModificationException.
					List<Long> alreadyDiscovered = new ArrayList<Long>();
					for (Long workstationId : workstationList) {
						if (new SoftwareRepository().isSuiteAlreadyDiscovered(softwareId, workstationId)) {
							alreadyDiscovered.add(workstationId);
						}
					}
					for(Long workstationId : alreadyDiscovered) {
						// workstationId is a Long, so List.remove(Object) is chosen and the value
						// itself is removed, not the element at that index.
						workstationList.remove(workstationId);
					}
					// updateAsSuiteInstallation is called only with a non-empty array.
					if(workstationList.size() > 0) {
						Long [] workstationIds = new Long [workstationList.size()];
						int index = 0;
						for (Long workstationId : workstationList) {
							workstationIds[index++] = workstationId;
						}
						new SoftwareUtil().updateAsSuiteInstallation(softwareId, workstationIds);
					}
				}
			}
		}
	}
	
	/**
	 * Reads every column of every SuiteScanRule row, with no filter.
	 */
	public  DataObject getSuiteScanRules() throws Exception {
		SelectQueryImpl query = new SelectQueryImpl(Table.getTable("SuiteScanRule"));
		query.addSelectColumn(Column.getColumn("SuiteScanRule", "*"));
		return DataAccess.get(query);
	}
	
	/**
	 * Maps software id to RULEVALUE for all SuiteScanRule rows whose value is above 0, in fetch
	 * order. Returns null when the result has no SuiteScanRule table. On an exception the error is
	 * logged and the entries gathered so far are returned instead of being rethrown.
	 */
	private Map<Long, Long> fetchAutomaticSuiteScanEnabledSoftwares(Long[] softwareIds) throws Exception {
		Map<Long, Long> softwareList = null;
		try {
			DataObject dObject = getSuiteScanRules();
			if(dObject.containsTable("SuiteScanRule")) {
				softwareList = new LinkedHashMap<Long, Long>(dObject.size("SuiteScanRule"));
				Row row = null;
				for(Iterator it = dObject.getRows("SuiteScanRule"); it.hasNext();) {
					row = (Row)it.next();
					// Unboxing RULEVALUE here means a NULL value throws NullPointerException,
					// which the catch below turns into an early return.
					if(((Long)row.get("RULEVALUE")) > 0) {
						softwareList.put((Long)row.get("SOFTWAREID"), (Long)row.get("RULEVALUE"));
					}
				}
			}
		}catch(Exception exp) {
			exp.printStackTrace();
			logger.log(Level.INFO, "Exception while fetching automatic suite scan enabled software list : "+exp.getMessage());
		}
		return softwareList;
	}
	
	/**
	 * Finds the RESOURCESTATEID whose STATEDESC matches the given name among all ResourceState
	 * rows. The name "-1" yields null without matching. The whole table is read on every call,
	 * which happens twice per software in getMatchedSuiteInstallations.
	 */
	public Long getAssetStateId(String assetStateName) throws Exception
	{
		Long assetStateId = null;
		DataObject resourceStateDO = DataAccess.get("ResourceState", (Criteria)null);
		if(resourceStateDO != null && !"-1".equals(assetStateName)) {
			Criteria criteria = new Criteria(Column.getColumn("ResourceState", "STATEDESC"), assetStateName, 0, false);
			assetStateId = (Long)resourceStateDO.getRow("ResourceState", criteria).get("RESOURCESTATEID");
		}
		
		return assetStateId;
	}
	
	/**
	 * Starts the site map: non-suite installations counted per site and software, with COALESCE
	 * turning a missing ResourceLocation into site -1. Unlike the overall version the joins start
	 * from SoftwareInfo, so only software that has installations gets entries at this step.
	 */
	private Map<String, SiteSoftwareDetails> getInstalledDetailsBySite(Long[] softwareIds) throws Exception
	{
		// Keyed by "siteId-softwareId"; a site id of -1 stands for resources without a site
		Map<String, SiteSoftwareDetails> swDetails = new LinkedHashMap<String, SiteSoftwareDetails>();
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			
			if(softwareIds != null)
			{
				 rs = stmt.executeQuery("select COALESCE(ResourceLocation.SITEID, -1), SoftwareInfo.SOFTWAREID \"SOFTWAREID\", count(SOFTWAREINFOID) \"Installed\" from SoftwareInfo LEFT JOIN SystemInfo ON SoftwareInfo.WORKSTATIONID = SystemInfo.WORKSTATIONID "+
										"LEFT JOIN Resources ON SystemInfo.WORKSTATIONID = Resources.RESOURCEID LEFT JOIN ResourceLocation ON Resources.RESOURCEID = ResourceLocation.RESOURCEID "+
										"where (Resources.RESOURCESTATEID NOT IN (4,5) OR Resources.RESOURCESTATEID IS NULL) AND (SoftwareInfo.ISSUITEINSTALLATION = '0' OR SoftwareInfo.ISSUITEINSTALLATION IS NULL) "+
										"AND SoftwareInfo.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") "+
										" GROUP BY ResourceLocation.SITEID, SoftwareInfo.SOFTWAREID");
			}
			else
			{
				rs = stmt.executeQuery("select COALESCE(ResourceLocation.SITEID, -1), SoftwareInfo.SOFTWAREID \"SOFTWAREID\", count(SOFTWAREINFOID) \"Installed\" from SoftwareInfo LEFT JOIN SystemInfo ON SoftwareInfo.WORKSTATIONID = SystemInfo.WORKSTATIONID "+
										"LEFT JOIN Resources ON SystemInfo.WORKSTATIONID = Resources.RESOURCEID LEFT JOIN ResourceLocation ON Resources.RESOURCEID = ResourceLocation.RESOURCEID "+
										"where (Resources.RESOURCESTATEID NOT IN (4,5) OR Resources.RESOURCESTATEID IS NULL) AND (SoftwareInfo.ISSUITEINSTALLATION = '0' OR SoftwareInfo.ISSUITEINSTALLATION IS NULL) " +
										" GROUP BY ResourceLocation.SITEID, SoftwareInfo.SOFTWAREID");
			}
			
			String sep = "-";
			while(rs.next())
			{
				SiteSoftwareDetails softwareObj = new SiteSoftwareDetails();
				softwareObj.siteId = rs.getLong(1);
				softwareObj.softwareId = rs.getLong(2);
				softwareObj.installed = rs.getLong(3);
				// The key puts the site first. Site 3 with software 42 gives "3-42", and unsited
				// software 42 gives "-1-42".
				swDetails.put(rs.getLong(1)+sep+rs.getLong(2), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		
		return swDetails;
	}
	
	/**
	 * Sums non-CAL, non-downgrade licence counts per software and per site of the licence
	 * resource. Licences with no INSTALLATIONSCOUNT are left out of the sum; those are covered by
	 * the TOTALSITELICENSES -1 marker applied later.
	 */
	private Map<String, SiteSoftwareDetails> getPurchasedDetailsBySite(Long[] softwareIds, Map<String, SiteSoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			
			if(softwareIds != null)
			{
				rs = stmt.executeQuery("select  COALESCE(ResourceLocation.SITEID, -1), cds.SOFTWAREID, SUM(INSTALLATIONSCOUNT) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
										" ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
										"LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+
										"LEFT JOIN ResourceLocation ON res.RESOURCEID = ResourceLocation.RESOURCEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) AND "+
										"INSTALLATIONSCOUNT IS NOT NULL AND "+
										"cds.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP BY cds.SOFTWAREID, ResourceLocation.SITEID");
			}
			else
			{
				rs = stmt.executeQuery("select  COALESCE(ResourceLocation.SITEID, -1), cds.SOFTWAREID, SUM(INSTALLATIONSCOUNT) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
										" ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
										"LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+
										"LEFT JOIN ResourceLocation ON res.RESOURCEID = ResourceLocation.RESOURCEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) AND "+
										"INSTALLATIONSCOUNT IS NOT NULL GROUP BY cds.SOFTWAREID, ResourceLocation.SITEID");
			}
			String sep = "-";
			while(rs.next())
			{
				SiteSoftwareDetails softwareObj = swDetails.get(rs.getLong(1)+sep+ rs.getLong(2));
				if(softwareObj == null)
				{
					softwareObj = new SiteSoftwareDetails();
					softwareObj.siteId = rs.getLong(1);
					softwareObj.softwareId = rs.getLong(2);
				}
				// Licences without a site get no purchased figure. The check comes after the
				// lookup, so a -1 combination missing from the map is neither created nor changed.
				if(softwareObj.siteId == -1) continue;
				softwareObj.purchased = rs.getLong(3);
				swDetails.put(rs.getLong(1)+sep+rs.getLong(2), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Counts installations on each software's own non-CAL, non-downgrade licences, leaving out
	 * licences with no count. They are grouped by the site of the licence resource, not by the
	 * site of the workstation the installation sits on.
	 */
	private Map<String, SiteSoftwareDetails> getDirectlyAllocatedInstallationBySite(Long[] softwareIds, Map<String, SiteSoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			if(softwareIds != null)
			{
				rs = stmt.executeQuery("select  COALESCE(ResourceLocation.SITEID, -1), cds.SOFTWAREID, count(SoftwareInfo.SOFTWAREINFOID) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
					        " ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
					        "LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+
					        "LEFT JOIN ResourceLocation ON res.RESOURCEID = ResourceLocation.RESOURCEID "+
					        "LEFT JOIN SoftwareInfo ON sl.RESOURCEID = SoftwareInfo.LICENSEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) AND "+
                            "INSTALLATIONSCOUNT IS NOT NULL AND cds.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP BY cds.SOFTWAREID, ResourceLocation.SITEID");
			}
			else
			{
				rs = stmt.executeQuery("select  COALESCE(ResourceLocation.SITEID, -1), cds.SOFTWAREID, count(SoftwareInfo.SOFTWAREINFOID) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
					        " ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
					        "LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+
					        "LEFT JOIN ResourceLocation ON res.RESOURCEID = ResourceLocation.RESOURCEID "+
							"LEFT JOIN SoftwareInfo ON sl.RESOURCEID = SoftwareInfo.LICENSEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) AND "+
							"INSTALLATIONSCOUNT IS NOT NULL GROUP BY cds.SOFTWAREID, ResourceLocation.SITEID");
			}
			
			String sep = "-";
			while(rs.next())
			{
				SiteSoftwareDetails softwareObj = swDetails.get(rs.getLong(1)+sep+rs.getLong(2));
				if(softwareObj == null)
				{
					softwareObj = new SiteSoftwareDetails();
					softwareObj.siteId = rs.getLong(1);
					softwareObj.softwareId = rs.getLong(2);
				}
				// Unsited licences are skipped as in the purchased step, which keeps available at
				// 0 for site -1.
				if(softwareObj.siteId == -1) continue;
				softwareObj.directlyallocated = rs.getLong(3);
				swDetails.put(rs.getLong(1)+sep+rs.getLong(2), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e){}
				
				try
				{
					stmt.close();
				}catch(Exception e){}
				
				try
				{
					conn.close();
				}catch(Exception e){}
			}
		}
		return swDetails;
	}
	
	/**
	 * Counts licensed installations per software and per site of the workstation, joining
	 * SoftwareInfo.WORKSTATIONID directly to Resources. Site -1 is kept here, so the unsited row
	 * can show allocations.
	 */
	private Map<String, SiteSoftwareDetails> getAllocatedDetailsBySite(Long[] softwareIds, Map<String, SiteSoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			
			if(softwareIds != null)
			{
				rs = stmt.executeQuery("select COALESCE(ResourceLocation.SITEID, -1), SoftwareInfo.SOFTWAREID, count(SOFTWAREINFOID) from SoftwareInfo LEFT JOIN "+ 
			   						 "Resources ON SoftwareInfo.WORKSTATIONID = Resources.RESOURCEID LEFT JOIN ResourceLocation ON Resources.RESOURCEID = ResourceLocation.RESOURCEID "+ 
			   						 "where LICENSEID IS NOT NULL AND SoftwareInfo.SOFTWAREID IN "+
			                   		 "("+getSoftwareCriteria(softwareIds)+") GROUP BY ResourceLocation.SITEID, SoftwareInfo.SOFTWAREID");
			}
			else
			{
				 rs = stmt.executeQuery("select COALESCE(ResourceLocation.SITEID, -1), SoftwareInfo.SOFTWAREID, count(SOFTWAREINFOID) from SoftwareInfo LEFT JOIN "+ 
						 				"Resources ON SoftwareInfo.WORKSTATIONID = Resources.RESOURCEID LEFT JOIN ResourceLocation ON Resources.RESOURCEID = ResourceLocation.RESOURCEID where LICENSEID IS NOT NULL "+
						 				"GROUP BY ResourceLocation.SITEID, SoftwareInfo.SOFTWAREID");
			}
			String sep = "-";
			while(rs.next())
			{
				SiteSoftwareDetails softwareObj = swDetails.get(rs.getLong(1) + sep + rs.getLong(2));
				if(softwareObj == null)
				{
					softwareObj = new SiteSoftwareDetails();
					softwareObj.siteId = rs.getLong(1);
					softwareObj.softwareId = rs.getLong(2);
				}
				softwareObj.allocated = rs.getLong(3);
				swDetails.put(rs.getLong(1)+sep+rs.getLong(2), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Counts installations on downgrade licences of each software's limited non-CAL base licences,
	 * grouped by the base licence's site. Site -1 is not skipped, so unsited entries can receive
	 * this count; it feeds ALLOCATEDTODOWNGRADESW, while their available stays 0 because their
	 * purchased is 0.
	 */
	private Map<String, SiteSoftwareDetails> getAllocatedToOtherDetailsBySite(Long[] softwareIds, Map<String, SiteSoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			
			if(softwareIds != null)
			{
				 rs = stmt.executeQuery("select  COALESCE(ResourceLocation.SITEID, -1), cds.SOFTWAREID, count(SoftwareInfo.SOFTWAREINFOID) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
						  " ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
						  "LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+
						  "LEFT JOIN ResourceLocation ON res.RESOURCEID = ResourceLocation.RESOURCEID "+
						  "LEFT JOIN DowngradeLicenses ON sl.RESOURCEID = DowngradeLicenses.BASELICENSEID "+
						  "LEFT JOIN SoftwareInfo ON DowngradeLicenses.DOWNGRADEDLICENSEID = SoftwareInfo.LICENSEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) AND "+
				          "INSTALLATIONSCOUNT IS NOT NULL AND cds.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP BY cds.SOFTWAREID, ResourceLocation.SITEID");
			}
			else
			{
				rs = stmt.executeQuery("select  COALESCE(ResourceLocation.SITEID, -1), cds.SOFTWAREID, count(SoftwareInfo.SOFTWAREINFOID) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
				  " ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
				  "LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID "+
				  "LEFT JOIN ResourceLocation ON res.RESOURCEID = ResourceLocation.RESOURCEID "+
				  "LEFT JOIN DowngradeLicenses ON sl.RESOURCEID = DowngradeLicenses.BASELICENSEID "+
				  "LEFT JOIN SoftwareInfo ON DowngradeLicenses.DOWNGRADEDLICENSEID = SoftwareInfo.LICENSEID WHERE sct.TRACKBY != 'CAL' AND ((sl.ISUPGRADELICENSE = '1' AND sl.ISDOWNGRADELICENSE = '0') OR (sl.ISUPGRADELICENSE = '0' AND sl.ISDOWNGRADELICENSE = '0') ) "+
		          "AND INSTALLATIONSCOUNT IS NOT NULL GROUP BY cds.SOFTWAREID, ResourceLocation.SITEID");
			}
			
			String sep = "-";
			while(rs.next())
			{
				SiteSoftwareDetails softwareObj = swDetails.get(rs.getLong(1)+sep+rs.getLong(2));
				if(softwareObj == null)
				{
					softwareObj = new SiteSoftwareDetails();
					softwareObj.siteId = rs.getLong(1);
					softwareObj.softwareId = rs.getLong(2);
				}
				softwareObj.allocatedtoothers = rs.getLong(3);
				swDetails.put(rs.getLong(1)+sep+rs.getLong(2), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Per-site version of the usage counts, using the same label matching and the same resource
	 * state filter as getUsageDetails. The site comes from the workstation's ResourceLocation,
	 * with -1 when none exists.
	 */
	private Map<String, SiteSoftwareDetails> getUsageDetailsBySite(Long[] softwareIds, Map<String, SiteSoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			
			String rarelyUsed = "Rarely";
			String occasionallyUsed = "Occasionally";
			String frequentlyUsed = "Frequently";
			
			
			if(softwareIds != null)
			{
				rs = stmt.executeQuery("select COALESCE(ResourceLocation.SITEID,-1),SOFTWAREUSAGE, sgm.SOFTWAREID, count(WmiSWUsageInfo.SOFTWAREINFOID) from "+
									   "WmiSWUsageInfo LEFT JOIN SoftwareInfo "+
						   			   "ON WmiSWUsageInfo.SOFTWAREINFOID = SoftwareInfo.SOFTWAREINFOID LEFT JOIN Resources ON SoftwareInfo.WORKSTATIONID = Resources.RESOURCEID "+
						   			   "LEFT JOIN ResourceLocation ON Resources.RESOURCEID = ResourceLocation.RESOURCEID "+
		             				   "LEFT JOIN SoftwareList sgm ON SoftwareInfo.SOFTWAREID = sgm.SOFTWAREID "+
						   			   "where Resources.RESOURCESTATEID NOT IN (4,5)  AND SoftwareInfo.ISSUITEINSTALLATION = "+ "'0'" + 
						   			   " AND SOFTWAREUSAGE != 'Not Known' AND sgm.SOFTWAREID IN"+
						   			   "("+getSoftwareCriteria(softwareIds)+") GROUP BY ResourceLocation.SITEID, SOFTWAREUSAGE, sgm.SOFTWAREID");
			}
			else
			{
				rs = stmt.executeQuery("select COALESCE(ResourceLocation.SITEID,-1),SOFTWAREUSAGE, sgm.SOFTWAREID, count(WmiSWUsageInfo.SOFTWAREINFOID) from "+
										"WmiSWUsageInfo LEFT JOIN SoftwareInfo "+
							   			"ON WmiSWUsageInfo.SOFTWAREINFOID = SoftwareInfo.SOFTWAREINFOID LEFT JOIN Resources ON SoftwareInfo.WORKSTATIONID = Resources.RESOURCEID "+
							   			"LEFT JOIN ResourceLocation ON Resources.RESOURCEID = ResourceLocation.RESOURCEID "+
			             				"LEFT JOIN SoftwareList sgm ON SoftwareInfo.SOFTWAREID = sgm.SOFTWAREID "+
							   			"where Resources.RESOURCESTATEID NOT IN (4,5)  AND SoftwareInfo.ISSUITEINSTALLATION = "+ "'0'" + 
							   			" AND SOFTWAREUSAGE != 'Not Known' GROUP BY ResourceLocation.SITEID, SOFTWAREUSAGE, sgm.SOFTWAREID");
				
			}
			
			String usage = null;
			String sep = "-";
			while(rs.next())
			{
				usage = rs.getString(2);
				SiteSoftwareDetails softwareObj = swDetails.get(rs.getLong(1)+sep+rs.getLong(3));
				if(softwareObj == null)
				{
					softwareObj = new SiteSoftwareDetails();
					softwareObj.siteId = rs.getLong(1);
					softwareObj.softwareId = rs.getLong(3);
				}
				
				if(frequentlyUsed.equals(usage))
				{
					softwareObj.frequentlyUsed = rs.getLong(4);
				}
				else if(occasionallyUsed.equals(usage))
				{
					softwareObj.occasionallyUsed = rs.getLong(4);
				}
				else if(rarelyUsed.equals(usage))
				{
					softwareObj.rarelyUsed = rs.getLong(4);
				}
				
				swDetails.put(rs.getLong(1) + sep + rs.getLong(3), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Uses the same sum as getCALDetails, where an empty count adds -1, grouped by the site of the
	 * licence resource. The value is written to SWComplianceBySite only for site ids above 0.
	 */
	private Map<String, SiteSoftwareDetails> getCALDetailsBySite(Long[] softwareIds, Map<String, SiteSoftwareDetails> swDetails) throws Exception
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try
		{
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			if(softwareIds != null)
			{
				rs = stmt.executeQuery("select COALESCE(ResourceLocation.SITEID, -1), cds.SOFTWAREID, SUM(COALESCE(INSTALLATIONSCOUNT, -1)) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
				       			  	   " ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
				       			  	   "LEFT JOIN ResourceLocation ON res.RESOURCEID = ResourceLocation.RESOURCEID "+
				       			  	   "LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID "+
				       			  	   "LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID " +
				       			  	   "WHERE sct.TRACKBY = 'CAL' AND "+
								       "cds.SOFTWAREID IN ("+getSoftwareCriteria(softwareIds)+") GROUP BY ResourceLocation.SITEID, cds.SOFTWAREID");
			}
			else
			{
				rs = stmt.executeQuery("select COALESCE(ResourceLocation.SITEID, -1), cds.SOFTWAREID, SUM(COALESCE(INSTALLATIONSCOUNT, -1)) from ComponentDefinitionSoftware cds LEFT JOIN Resources res "+ 
	       			  	   " ON res.COMPONENTID = cds.COMPONENTID LEFT JOIN SoftwareLicenses sl ON sl.RESOURCEID = res.RESOURCEID "+
	       			  	   "LEFT JOIN ResourceLocation ON res.RESOURCEID = ResourceLocation.RESOURCEID "+
	       			  	   "LEFT JOIN SoftwareLicenseTypes slt ON sl.LICENSETYPEID = slt.LICENSETYPEID "+
	       			  	   "LEFT JOIN SoftwareComplianceTracking sct ON slt.TRACKBYID=sct.TRACKBYID " +
	       			  	   "WHERE sct.TRACKBY = 'CAL' GROUP BY ResourceLocation.SITEID, cds.SOFTWAREID");
			}
			
			String sep = "-";
			while(rs.next())
			{
				SiteSoftwareDetails softwareObj = swDetails.get(rs.getLong(1)+sep+rs.getLong(2));
				if(softwareObj == null)
				{
					softwareObj = new SiteSoftwareDetails();
					softwareObj.siteId = rs.getLong(1);
					softwareObj.softwareId = rs.getLong(2);
				}
				softwareObj.cal = rs.getLong(3);
				swDetails.put(rs.getLong(1)+sep+rs.getLong(2), softwareObj);
			}
			
			rs.close();
		}
		catch(Exception exp)
		{
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
		finally
		{
			if(conn != null)
			{
				try
				{
					rs.close();
				}catch(Exception e)
				{
				}
				try
				{
					stmt.close();
				}catch(Exception e)
				{
				}
				try
				{
					conn.close();
				}catch(Exception e)
				{
				}
			}
		}
		return swDetails;
	}
	
	/**
	 * Returns "siteId-softwareId" keys for the rows already in SWComplianceBySite, in the same
	 * form the site map uses. A NULL SITEID becomes -1, so software 42 without a site gives
	 * "-1-42".
	 */
	private List getAlreadyCalculatedSoftwares() throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("SWComplianceBySite"));
		sql.addSelectColumn(Column.getColumn("SWComplianceBySite", "SWCOMPID"));
		sql.addSelectColumn(Column.getColumn("SWComplianceBySite", "SOFTWAREID"));
		sql.addSelectColumn(Column.getColumn("SWComplianceBySite", "SITEID"));
		DataObject dObject = DataAccess.get(sql);
		String separator = "-";
		List list = new ArrayList();
		if(dObject.containsTable("SWComplianceBySite"))
		{
			Row row = null;
			for(Iterator it = dObject.getRows("SWComplianceBySite"); it.hasNext();)
			{
				row = (Row)it.next();
				list.add(((row.get("SITEID") == null) ? -1l : (Long)row.get("SITEID"))+separator+(Long)row.get("SOFTWAREID"));
			}
		}
		
		return list;
	}
	
	/**
	 * Finds workstations for a suite software. SuiteSoftwares is joined to SoftwareInfo on
	 * SOFTWAREID and SoftwareInfo to Resources on WORKSTATIONID. It keeps non-suite installations
	 * of the given software whose resource state is compared against the Disposed and Expired
	 * state ids, and groups them per workstation. Only WORKSTATIONID values of the groups that
	 * pass the count filter are returned. Failures set the progress counter to -1 and are
	 * rethrown.
	 */
	private List<Long> getMatchedSuiteInstallations(Long softwareId, Long ruleValue) throws Exception {
		List<Long> matchedList = new ArrayList<Long>();
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("SuiteSoftwares"));
			String [] swId = {"SOFTWAREID"};
			Join softwareInfo = new Join("SuiteSoftwares", "SoftwareInfo", swId, swId, 1);
			query.addJoin(softwareInfo);
			
			String [] workstationId = {"WORKSTATIONID"};
			String [] resourceId = {"RESOURCEID"};
			Join resources = new Join("SoftwareInfo", "Resources", workstationId, resourceId, 1);
			query.addJoin(resources);
			
			Criteria criteria = new Criteria(Column.getColumn("SuiteSoftwares", "SOFTWAREID"), softwareId, 0);
			criteria = criteria.and(Column.getColumn("SoftwareInfo", "ISSUITEINSTALLATION"), Boolean.FALSE, 0);
			criteria = criteria.and(Column.getColumn("Resources", "RESOURCESTATEID"), getAssetStateId("Disposed"), 1);
			criteria = criteria.and(Column.getColumn("Resources", "RESOURCESTATEID"), getAssetStateId("Expired"), 1);
			query.setCriteria(criteria);
			
			List groupByColumn = new ArrayList(1);
			groupByColumn.add(Column.getColumn("SoftwareInfo", "WORKSTATIONID"));
			Column countColumn = new Column("SoftwareInfo", "SOFTWAREINFOID").count();
			countColumn.setColumnName("SOFTWAREINFOID");
			countColumn.setColumnAlias("InstallationCount");
			countColumn.setTableAlias("SoftwareInfo");
			query.addSelectColumn(countColumn);
			// The group filter compares each workstation's installation count with ruleValue, so
			// only workstations passing that comparison are returned.
			GroupByClause groupBy = new GroupByClause(groupByColumn, new Criteria(countColumn, ruleValue, 4));
			query.setGroupByClause(groupBy);
			
			// Each group also returns MAX(SOFTWAREINFOID), aliased as SOFTWAREINFOID; the result
			// loop reads only WORKSTATIONID.
			Column pkColumn = Column.getColumn("SoftwareInfo", "SOFTWAREINFOID").maximum();
			pkColumn.setColumnName("SOFTWAREINFOID");
			pkColumn.setColumnAlias("SOFTWAREINFOID");
			pkColumn.setTableAlias("SoftwareInfo");
			query.addSelectColumn(pkColumn);
			query.addSelectColumn(Column.getColumn("SoftwareInfo", "WORKSTATIONID"));
			
			DataObject dObject = (DataObject)DataAccess.get(query);
			if (dObject.containsTable("SoftwareInfo")) {
				matchedList = new ArrayList<Long>(dObject.size("SoftwareInfo"));
				for (Iterator it = dObject.getRows("SoftwareInfo"); it.hasNext();) {
					matchedList.add((Long)((Row)it.next()).get("WORKSTATIONID"));
				}
			}
			
			return matchedList;
		} catch (Exception exp) {
			exp.printStackTrace();
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		}
	}
	
	/**
	 * Software ids with a CAL-tracked licence whose count is empty; this list drives the CALCOUNT
	 * -1 marker in the overall pass.
	 */
	private List getUnlimitedCALPurchasedSoftwares(Long[] softwareIds) throws Exception {
		return getUnlimitedPurchasedSoftwares(softwareIds, true);
	}
	
	/**
	 * Software ids with a non-CAL licence whose count is empty; this list drives the PURCHASED and
	 * TOTALSITELICENSES -1 markers.
	 */
	private List getUnlimitedPurchasedSoftwares(Long[] softwareIds) throws Exception {
		return getUnlimitedPurchasedSoftwares(softwareIds, false);
	}
	
	/**
	 * Builds the licence query that both wrappers share. The flag switches only the comparison
	 * applied to TRACKBY against "CAL", while the INSTALLATIONSCOUNT criterion is the same for
	 * both. One id is added per ComponentDefinitionSoftware row returned, so the list can repeat
	 * ids, which is harmless in the IN lists it feeds. Passing null for softwareIds leaves the
	 * query unrestricted by software.
	 */
	private List getUnlimitedPurchasedSoftwares(Long[] softwareIds, Boolean fetchCAL) throws Exception {
		List unlimitedIds = new ArrayList();
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareLicenses"));
			String [] resourceId = {"RESOURCEID"};
			Join resources = new Join("SoftwareLicenses", "Resources", resourceId, resourceId, 1);
			query.addJoin(resources);
			
			String [] componentId =  {"COMPONENTID"};
			Join cds = new Join("Resources", "ComponentDefinitionSoftware", componentId, componentId, 1);
			query.addJoin(cds);
			
			String [] licenseTypeId =  {"LICENSETYPEID"};
			Join licenseTypes = new Join("SoftwareLicenses", "SoftwareLicenseTypes", licenseTypeId, licenseTypeId, 1);
			query.addJoin(licenseTypes);
			
			String [] trackById =  {"TRACKBYID"};
			Join complianceTracking = new Join("SoftwareLicenseTypes", "SoftwareComplianceTracking", trackById, trackById, 1);
			query.addJoin(complianceTracking);
			
			Criteria criteria=null;
			if(fetchCAL){
				criteria = new Criteria(Column.getColumn("SoftwareComplianceTracking", "TRACKBY"), "CAL", 0);
			}else{
				criteria = new Criteria(Column.getColumn("SoftwareComplianceTracking", "TRACKBY"), "CAL", 1);
			}
			criteria = criteria.and(Column.getColumn("SoftwareLicenses", "INSTALLATIONSCOUNT"), null, 0);
			
			if(softwareIds != null)
			{
				criteria = criteria.and(Column.getColumn("ComponentDefinitionSoftware", "SOFTWAREID"), softwareIds, 8);
			}
			query.setCriteria(criteria);
			query.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "*"));
			
			DataObject dObject = (DataObject)DataAccess.get(query);
			if(dObject.containsTable("ComponentDefinitionSoftware")) {
				for(Iterator it = dObject.getRows("ComponentDefinitionSoftware"); it.hasNext(); ) {
					unlimitedIds.add((Long)((Row)it.next()).get("SOFTWAREID"));
				}
			}
		} catch (Exception exp) {
			// Errors are printed and rethrown to the caller.
			exp.printStackTrace();
			throw exp;
		}
		return unlimitedIds;
	}
	
	/**
	 * Assigns compliance types in SWComplianceDetails with five successive updates, each filtering
	 * only on column values. A row matching several of them keeps the type of the last one, so the
	 * order of the blocks decides the outcome. Type ids are found by their COMPLIANCETYPE text, as
	 * in the site pass.
	 */
	private void updateComplianceType(Long[] softwareIds) throws Exception {
		Long underLicensedId = null;
		Long overLicensedId = null;
		Long compliantId = null;
		DataObject dObject = DataAccess.get("SWComplianceType", (Criteria)null);
		if(dObject.containsTable("SWComplianceType")) {
			Row tempRow = null;
			String complianceType = null;
			for(Iterator it = dObject.getRows("SWComplianceType"); it.hasNext(); ) {
				tempRow = (Row)it.next();
				complianceType = (String)tempRow.get("COMPLIANCETYPE");
				
				if("Compliant".equals(complianceType)) {
					compliantId = (Long)tempRow.get("SWCOMPLIANCETYPEID");
					continue;
				}
				
				if("Under Licensed".equals(complianceType)) {
					underLicensedId = (Long)tempRow.get("SWCOMPLIANCETYPEID");
					continue;
				}
				
				if("Over Licensed".equals(complianceType)) {
					overLicensedId = (Long)tempRow.get("SWCOMPLIANCETYPEID");
					continue;
				}
			}
		}
		
		// PURCHASED -1 is the unlimited marker set by the overall pass.
		UpdateQuery update = new UpdateQueryImpl("SWComplianceDetails");
		update.setUpdateColumn("SWCOMPLIANCETYPEID", compliantId);
		update.setCriteria(new Criteria(Column.getColumn("SWComplianceDetails", "PURCHASED"), -1l, 0));
		DataAccess.update(update);
		
		update = new UpdateQueryImpl("SWComplianceDetails");
		update.setUpdateColumn("SWCOMPLIANCETYPEID", compliantId);
		Criteria criteria = new Criteria(Column.getColumn("SWComplianceDetails", "PURCHASED"), Column.getColumn("SWComplianceDetails", "ALLOCATED"), 0);
		criteria = criteria.and(Column.getColumn("SWComplianceDetails", "AVAILABLE"), 0l, 0);
		update.setCriteria(criteria);
		DataAccess.update(update);
	
		update = new UpdateQueryImpl("SWComplianceDetails");
		update.setUpdateColumn("SWCOMPLIANCETYPEID", compliantId);
		criteria = new Criteria(Column.getColumn("SWComplianceDetails", "INSTALLED"), Column.getColumn("SWComplianceDetails", "ALLOCATED"), 0);
		criteria = criteria.and(Column.getColumn("SWComplianceDetails", "AVAILABLE"), 0l, 0);
		update.setCriteria(criteria);
		DataAccess.update(update);
		
		update = new UpdateQueryImpl("SWComplianceDetails");
		update.setUpdateColumn("SWCOMPLIANCETYPEID", overLicensedId);
		criteria = new Criteria(Column.getColumn("SWComplianceDetails", "AVAILABLE"), 0l, 5);
		update.setCriteria(criteria);
		DataAccess.update(update);
		
		update = new UpdateQueryImpl("SWComplianceDetails");
		update.setUpdateColumn("SWCOMPLIANCETYPEID", underLicensedId);
		criteria = new Criteria(Column.getColumn("SWComplianceDetails", "INSTALLED"), Column.getColumn("SWComplianceDetails", "ALLOCATED"), 5);
		criteria = criteria.and(Column.getColumn("SWComplianceDetails", "PURCHASED"), -1l, 1);
		update.setCriteria(criteria);
		DataAccess.update(update);
	}
	
	/**
	 * Recomputes AVAILABLE from stored columns as PURCHASED minus (ALLOCATED +
	 * ALLOCATEDTODOWNGRADESW), floored at 0, for the rows its criteria select. Purchased 10,
	 * allocated 6 and downgrade 2 give 2. All changed rows are written back with one
	 * DataAccess.update.
	 */
	private void updateAvailableCount(Long[] softwareIds) throws Exception
	{
		SelectQuery sql = new SelectQueryImpl(Table.getTable("SWComplianceDetails"));
		sql.addSelectColumn(Column.getColumn("SWComplianceDetails", "SOFTWAREID"));
		sql.addSelectColumn(Column.getColumn("SWComplianceDetails", "PURCHASED"));
		sql.addSelectColumn(Column.getColumn("SWComplianceDetails", "ALLOCATED"));
		sql.addSelectColumn(Column.getColumn("SWComplianceDetails", "ALLOCATEDTODOWNGRADESW"));
		Criteria criteria = new Criteria(Column.getColumn("SWComplianceDetails", "PURCHASED"), 0l, 5);
		if(softwareIds != null)
		{
			criteria = criteria.and(Column.getColumn("SWComplianceDetails", "SOFTWAREID"), softwareIds, 8);
		}
		sql.setCriteria(criteria);
		
		DataObject dObject = (DataObject)DataAccess.get(sql);
		if(dObject.containsTable("SWComplianceDetails"))
		{
			Row row = null;
			Long availableCount = null;
			for(Iterator it = dObject.getRows("SWComplianceDetails"); it.hasNext();)
			{
				row = (Row)it.next();
				availableCount = ((Long)row.get("PURCHASED")) - ((Long)row.get("ALLOCATED") + (Long)row.get("ALLOCATEDTODOWNGRADESW"));
				availableCount = (availableCount < 0) ? 0 : availableCount;
				row.set("AVAILABLE", availableCount);
				dObject.updateRow(row);
			}
			DataAccess.update(dObject);
		}
	}
	
	/**
	 * Mutable accumulator for one software. Each overall query helper sets one or more fields, and
	 * the 0l defaults stand in for counts a query did not return. The outer class reads the
	 * private fields directly, which Java allows for inner classes.
	 */
	class SoftwareDetails
	{
		private Long softwareId = null;
		private Long purchased = 0l;
		private Long installed = 0l;
		private Long allocated = 0l;
		private Long directlyallocated = 0l;
		private Long allocatedtoothers = 0l;
		private Long frequentlyUsed = 0l;
		private Long occasionallyUsed = 0l;
		private Long rarelyUsed = 0l;
		private Long cal = 0l;
	}
	
	/**
	 * Per-site accumulator. siteId is -1 for resources without a ResourceLocation, and purchased,
	 * directlyallocated and cal are filled only through the site helpers described above.
	 */
	class SiteSoftwareDetails
	{
		private Long siteId = null;
		private Long softwareId = null;
		private Long purchased = 0l;
		private Long installed = 0l;
		private Long allocated = 0l;
		private Long directlyallocated = 0l;
		private Long allocatedtoothers = 0l;
		private Long frequentlyUsed = 0l;
		private Long occasionallyUsed = 0l;
		private Long rarelyUsed = 0l;
		private Long cal = 0l;
		
		@Override
		public String toString() {
			return (" siteId = "+siteId+", softwareId = "+softwareId+", purchased = "+purchased);
		}
	}
	
	/**
	 * Joins the ids into a comma-separated list for a SQL IN clause: {5, 9, 12} gives "5,9,12".
	 * The array must not be null, and callers only call it after checking that.
	 */
	private String getSoftwareCriteria(Long[] softwareIds) throws Exception
	{
		StringBuffer buffer = new StringBuffer();
		
		for(Long softwareId : softwareIds)
		{
			if(buffer.length() > 0)
			{
				buffer.append(","+softwareId);
			}
			else
			{
				buffer.append(softwareId);
			}
		}
		
		return buffer.toString();
	}
	
	/**
	 * Rewrites SoftwareLicenses.ALLOCATED from installation counts. SoftwareInfo rows are counted
	 * per LICENSEID (optionally only for softwareIds), and each count is written to the licence
	 * with that RESOURCEID. A base licence that has downgrade licences is then set again, to its
	 * own count plus the counts of its downgrade licences.
	 */
	public void updateAllocatedDetails(Long[] softwareIds) throws Exception {
		logout.write("UPDATING ALLOCATED LICENSE DETAILS\n");
		SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareInfo"));
		query.addSelectColumn(Column.getColumn("SoftwareInfo", "LICENSEID"));
		query.addSelectColumn(Column.getColumn("SoftwareInfo", "SOFTWAREINFOID").count());
		Criteria cri = new Criteria(Column.getColumn("SoftwareInfo", "LICENSEID"), null, 1);
		if (softwareIds != null) {
			cri = cri.and(Column.getColumn("SoftwareInfo", "SOFTWAREID"), softwareIds, 8);
		}
		query.setCriteria(cri);
		List groupColumns = new ArrayList(1);
		groupColumns.add(Column.getColumn("SoftwareInfo", "LICENSEID"));
		GroupByClause groupBy = new GroupByClause(groupColumns);
		query.setGroupByClause(groupBy);
		String sqlQuery = RelationalAPI.getInstance().getSelectSQL(query);
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			conn = RelationalAPI.getInstance().getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sqlQuery);
			Map licenseDetails = new LinkedHashMap();
			while (rs.next()) {
				// Keys are Long, as rs.getLong autoboxes, so the Long ids read from
				// DowngradeLicenses rows find their entries; values are Integer counts.
				licenseDetails.put(rs.getLong(1), rs.getInt(2));
			}
			rs.close();
			if (licenseDetails.size() > 0) {
				Long licenseId = null;
				for (Iterator it = licenseDetails.keySet().iterator();	 it.hasNext();) {
					licenseId = (Long) it.next();
					stmt.executeUpdate("UPDATE SoftwareLicenses SET ALLOCATED = "
							+ licenseDetails.get(licenseId) + " WHERE RESOURCEID = " + licenseId);
					logout.write("\nUPDATED FOR THE ID : " + licenseId);
				}
				// Fetches every downgrade link whose base licence is one of the counted licences,
				// in one query.
				DataObject dObject = DataAccess.get("DowngradeLicenses",
						new Criteria(Column.getColumn("DowngradeLicenses", "BASELICENSEID"), licenseDetails
										.keySet().toArray(), 8));
				List<Long> baseLicenseIds = new ArrayList<Long>();
				if (dObject.containsTable("DowngradeLicenses")) {
					for (Iterator itr = dObject.getRows("DowngradeLicenses"); itr.hasNext();) {
						Long baseLicenseId = (Long) ((Row) itr.next()).get("BASELICENSEID");
						if (!baseLicenseIds.contains(baseLicenseId)) {
							baseLicenseIds.add(baseLicenseId);
						}
					}
				}
				logout.write("\nBASE LICENSE IDS : " + baseLicenseIds);
				if (baseLicenseIds.size() > 0) {
					Criteria criteria = null;
					Row rowObj = null;
					List<Long> downgradeLicenseIds = null;
					for (Long baseLicenseId : baseLicenseIds) {
						criteria = new Criteria(Column.getColumn("DowngradeLicenses", "BASELICENSEID"), baseLicenseId, 0);
						downgradeLicenseIds = new ArrayList<Long>();
						for (Iterator itr = dObject.getRows("DowngradeLicenses", criteria); itr.hasNext();) {
							downgradeLicenseIds.add((Long) ((Row) itr.next()).get("DOWNGRADEDLICENSEID"));
						}
						logout.write("\nDOWNGRADE IDS : " + downgradeLicenseIds);
						if (downgradeLicenseIds.size() > 0) {
							// The base count plus each downgrade licence's count, where present. A
							// base licence with 3 installations and downgrade licences counted 2
							// and absent gives 5, overwriting the 3 written above.
							if (licenseDetails.get(baseLicenseId) != null) {
								Integer allocatedCount = (Integer) licenseDetails.get(baseLicenseId);
								for (Long downgradeLicenseId : downgradeLicenseIds) {
									if (licenseDetails.get(downgradeLicenseId) != null) {
										allocatedCount += (Integer) licenseDetails.get(downgradeLicenseId);
									}
								}
								stmt.executeUpdate("UPDATE SoftwareLicenses SET ALLOCATED = "
												+ allocatedCount + " WHERE RESOURCEID = " + baseLicenseId);
								logout.write("\nUPDATED FOR THE ID**** : " + baseLicenseId);
							}
						}
					}
				}
			}
		} catch (Exception exp) {
			complianceCalculatedCount = -1;
			exp.printStackTrace();
			throw exp;
		} finally {
			if (conn != null) {
				try {
					rs.close();
				} catch (Exception e) {
				}
				try {
					stmt.close();
				} catch (Exception e) {
				}
				try {
					conn.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
