/*
 * Records and updates per-resource software upgrade progress in the GridSWUpgradeDetails and
 * GridSWUpgrades tables, and drives remote steps on nodes over Telnet. Reads use either SQL built
 * by string concatenation through DBUtil, or DataAccess criteria on the (GSVID, RESOURCEID) pair.
 * The insert in addGridSWUpgradeDetails and the UPGSTATUS write in updateUpgStatus each run in
 * their own SASPersistenceUtil transaction and roll back on failure; updateStatus begins no
 * transaction of its own. Remote work goes through the provisioning bean to toggle reprovisioning,
 * and through Telnet plus PingUtil to reboot a node, confirm it went down, then poll until it
 * answers again.
 */
package com.adventnet.sas.upgrade;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.ExecutionException;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.PingUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UpgradeUtil {
  private static Logger logger = Logger.getLogger(UpgradeUtil.class.getName());
  /**
   * Integer status codes written to the STATUS and UPGSTATUS columns; isUpgradeDone compares only
   * against FINISHED, and the update methods store whatever int they are given without checking it
   * against these constants.
   */
  public static final int PENDING      = 0;
  public static final int FINISHED     = 1; //UGRADATION IS FINISHED
  public static final int INPROGRESS   = 2;
  public static final int SHUTDOWNDONE = 3;
  
  /**
   * Returns null when no GridSWUpgrades row matches, because getResultSetAsLong returns null on an
   * empty result; with several matches only the first row is used. A null upgradeId becomes the
   * SQL text "= null", which matches no row, so the result is null.
   */
  public static Long getResourceIdForUpgrade(Long upgradeId) throws Exception{
      String sql = "select RESOURCEID from GridSWUpgrades where UPGRADEID = "+ upgradeId;
      return DBUtil.getResultSetAsLong(sql);
  }
  
  /**
   * Every metadata id except those named APPLICATION_SERVER or NODE; a SQL NULL id comes back as 0
   * because getResultsAsLong reads with getLong.
   */
  public static List getAllClusterMetaDataIds() throws Exception{
      String sql = "select ApplicationMetaData.METADATAID from ApplicationMetaData where " +
          "ApplicationMetaData.NAME != 'APPLICATION_SERVER' and ApplicationMetaData.NAME != 'NODE'";
      return  DBUtil.getResultsAsLong(sql, 1);
  }
  
  /**
   * Both conditions are ANDed, so a row must match the resource and the GSVID together.
   */
  private static Criteria getCriteria(Long gsvId, Long resourceId) throws Exception{
      // comparator 0: equals
      Column c1 = new Column("GridSWUpgradeDetails", "RESOURCEID");
      Criteria cr1 = new Criteria(c1, resourceId, QueryConstants.EQUAL);  
      
      Column c2 = new Column("GridSWUpgradeDetails", "GSVID");
      Criteria cr2 = new Criteria(c2, gsvId, QueryConstants.EQUAL);
      
      return cr1.and(cr2);
  }
  
  static DataObject getUpgradeDetails(Long gsvId, Long resourceId) throws Exception{
      Criteria crit = getCriteria(gsvId, resourceId);
      return DataAccess.get("GridSWUpgradeDetails", crit);
  }
  
  /**
   * False both when no details row exists and when the first row's STATUS is anything other than
   * FINISHED (1); later matching rows are not looked at.
   */
  public static boolean isUpgradeDone(Long gsvId, Long resourceId) throws Exception {
      DataObject dataObject = getUpgradeDetails(gsvId, resourceId);
      if (!dataObject.isEmpty()) {
         Integer status = (Integer)dataObject.getFirstValue("GridSWUpgradeDetails", "STATUS");
         if (status.intValue() == FINISHED) {
             //Upgradation of this service has been already done on this machine
             return true;
         }
      }
      return false;
  }
  
  /**
   * Returns the existing DataObject when a row is found, otherwise the newly inserted one, so
   * callers always get a DataObject holding the row.
   */
  static DataObject addUpgradeDetailsIfNotExists(Long upgradeId, Long gsvId, Long resourceId) 
                                           throws Exception {
      DataObject dataObject = getUpgradeDetails(gsvId, resourceId);
      if (dataObject.isEmpty()) {
          return addGridSWUpgradeDetails(upgradeId, gsvId, resourceId);
      }
      return dataObject;
  }
  
  /**
   * On any failure the transaction is rolled back and the error is rethrown wrapped in a plain
   * Exception, so callers find the original as the cause.
   */
  private static DataObject addGridSWUpgradeDetails(Long upgradeId, Long gsvId, Long resourceId) 
                                 throws Exception{
      try {
          SASPersistenceUtil.beginTransaction();
          Row r = createGridSWUpgradeDetailsRow(upgradeId, gsvId, resourceId);
          DataObject dataObject = DataAccess.constructDataObject();
          dataObject.addRow(r);
          DataAccess.add(dataObject);
          SASPersistenceUtil.commitTransaction();
          return dataObject;   
      } catch (Exception ex) {
          SASPersistenceUtil.rollback();
          throw new Exception(ex);
      }
  }
  
  private static Row createGridSWUpgradeDetailsRow(Long upgradeId, Long gsvId, Long resourceId) 
                                                                                       throws Exception{
      Row r = new Row("GridSWUpgradeDetails");
      r.set("UPGRADEID"         , upgradeId);
      r.set("GSVID", gsvId);
      r.set("RESOURCEID"        , resourceId);
      // Stamped with the current epoch milliseconds; STATUS and UPGSTATUS are not set in this row.
      r.set("UPGRADATIONTIME"   , System.currentTimeMillis());
      return r;
   }
  
  /**
   * Locking passes false and unlocking passes true to changeReprovisioningStatus; the call goes
   * through the APIFactory proxy, which switches this thread to the main database for its
   * duration.
   */
  static void lockResource(String ipAddress) throws Exception {
      APIFactory.getProvisioningRemote().changeReprovisioningStatus(ipAddress, new Boolean(false));
  }
  
  static void unLockResource(String ipAddress) throws Exception {
      APIFactory.getProvisioningRemote().changeReprovisioningStatus(ipAddress, new Boolean(true));
  }
  
  /**
   * Updates only the first GridSWUpgrades row matching the resource and GSWVGID, writing STATUS
   * and a fresh UPGRADATIONTIME into it.
   */
  static DataObject updateStatus(Long resourceid, Long gswvgid, int status) throws Exception {
      logger.log(Level.INFO,"update status 1 called for resourceid {0} with gswvgid = {1} and status = {2} ", 
                                                            new Object[]{resourceid,gswvgid,new Integer(status)});
      Column c1 = new Column("GridSWUpgrades", "RESOURCEID");
      Column c2 = new Column("GridSWUpgrades", "GSWVGID");
      
      Criteria cr1 = new Criteria(c1, resourceid, QueryConstants.EQUAL);
      Criteria cr2 = new Criteria(c2, gswvgid, QueryConstants.EQUAL);
      Criteria cr = cr1.and(cr2);
      
      DataObject dataObject = DataAccess.get("GridSWUpgrades", cr);
      Row r = dataObject.getFirstRow("GridSWUpgrades");
      r.set("STATUS", new Integer(status));
      r.set("UPGRADATIONTIME", new Long(System.currentTimeMillis()));
      dataObject.updateRow(r);
      DataAccess.update(dataObject);
      return dataObject;
  }
  
  /**
   * Writes UPGSTATUS, not STATUS, on the details row; on failure it rolls back and rethrows the
   * same exception unwrapped, unlike addGridSWUpgradeDetails.
   */
  static DataObject updateUpgStatus(Long resourceId, Long gsvId, int status) throws Exception {
      try {
          SASPersistenceUtil.beginTransaction();
          logger.log(Level.INFO,"update status 1 called for resourceId {0} with gsvgId = {1} "+
          "and status = {2} ",new Object[]{resourceId , gsvId , new Integer(status)});
          DataObject dataObject = getUpgradeDetails(gsvId, resourceId);
          Row r = dataObject.getFirstRow("GridSWUpgradeDetails");
          r.set("UPGSTATUS", new Integer(status));
          dataObject.updateRow(r);
          DataAccess.update(dataObject);
          SASPersistenceUtil.commitTransaction();
          return dataObject;
      } catch (Exception ex) {
          SASPersistenceUtil.rollback();
          throw ex;
      }
  }
  
  static boolean rebootAndCheck(String ipAddress) throws Exception {
      // Both settings are read and parsed on every call; a missing or non-numeric value throws
      // NumberFormatException before any reboot is sent.
      int attempts = Integer.parseInt(Configuration.get("after-reboot-attempts"));
      long waitTime = Long.parseLong(Configuration.get("wait-time"));
      return rebootAndCheck(ipAddress, attempts, waitTime);
  }
  
  /**
   * Polling stops at the first successful ping. With attempts=5 and waitTime=30000, the worst case
   * is reboot's 10 s plus 150 s of polling before the exception is thrown. It never returns false:
   * it either returns true or throws.
   */
  private static boolean rebootAndCheck(String ipAddress,int attempts,long waitTime) throws Exception {
      reboot(ipAddress);
      boolean over = false;
      for (int i=0; i<attempts && !over; i++) {
          Thread.sleep(waitTime);
          over = checkNode(ipAddress);
      }
      if (!over) {
          throw new Exception("Node "+ ipAddress + "is down after rebooting. Problem in the machine.");
      }
      return over;
  }
  
  /**
   * Never throws: any ping error is logged at INFO and reported as not alive. Because pingHost
   * throws on anything other than Linux or SunOS, this returns false on other systems.
   */
  static boolean checkNode(String ipAddress) {
      logger.log(Level.INFO,"checkNode called with {0}", ipAddress);
      boolean isAlive = false;
      try {
          PingUtil ipUtil = new PingUtil();
          isAlive = ipUtil.pingHost(ipAddress);
      } catch (Exception excp) {
          logger.log(Level.INFO,"", excp);
      }
      return isAlive;
  }
  
  private static void reboot(String ipAddress) throws Exception {
      try {
          String shutdownCommand = Configuration.get("reboot");
          Telnet.execute(ipAddress, shutdownCommand);
          // After 10 s the node must already be unreachable; a node that still answers is treated
          // as a failed shutdown.
          Thread.sleep(10 * 1000);
          boolean isAlive = checkNode(ipAddress);
          if (isAlive) {
              throw new Exception("Shutdown didnot happen properly for node " + ipAddress);
          }
      } catch (ExecutionException eex) {
          logger.log(Level.SEVERE,"",eex );
          throw eex;
      } catch (Exception ex) {
          logger.log(Level.SEVERE,"",ex );
          throw ex;
      }
  }

  static void executeUpgradeScript(String scriptName, String ipAddress) throws Exception {
      // A null or blank script name is a no-op, so no Telnet session is opened.
      if (scriptName == null || scriptName.trim().equals("")) {//NOT I18N
          return;
      }
      String command = Configuration.get("run-upgrade-script"); //NOT I18N
      // replaceAll treats "arg1" as a regex and scriptName as a replacement string, so every
      // occurrence is replaced and any '$' or '\' in the script name is interpreted rather than
      // copied literally.
      command = command.replaceAll("arg1", scriptName);//NOT I18N
      try {
          Telnet.execute(ipAddress, command);
      } catch (ExecutionException eex) {
          logger.log(Level.SEVERE,"",eex );
          throw eex;
      } catch (Exception ex) {
          logger.log(Level.SEVERE,"",ex );
          throw ex;
      }
  }
  
  /**
   * Looks the address up by ADDRESSID; returns null when no row matches.
   */
  static String getIPAddress(Long resourceId) throws Exception{
      String sql = "select ADDRESS from GridAddress where ADDRESSID="+resourceId;
      return DBUtil.getResult(sql, 1);
  }
  
  /**
   * Names of every service on the node, joined to ApplicationMetaData on METADATAID; the list is
   * empty when the node has none.
   */
  static List getClusterServiceNames(Long clusterNodeResourceId) throws Exception {
      String sql = "select NAME from GridServices inner join ApplicationMetaData "+
      "on GridServices.METADATAID = ApplicationMetaData.METADATAID where ADDRESSID="+clusterNodeResourceId;
      return DBUtil.getResults(sql, 1);
  }
}
