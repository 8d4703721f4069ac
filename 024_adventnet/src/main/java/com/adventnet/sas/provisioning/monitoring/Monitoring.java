/*
 * Static health checks for grid nodes. Each check reads a shell command from Configuration by key
 * and runs it on the node over telnet. The matching TakeAction method treats output containing
 * "FATAL" as a failure and audits it under one of the component names below. Some checks escalate:
 * a fatal CPU result takes the node's application server out of load, and a fatal hard disk or
 * file system result runs the kill-application command and sets the service's resource ADMINSTATUS
 * to 0. Both escalations happen only when shouldRemoveApp finds a replacement available. monitor()
 * is the entry point: it pings the node and then runs the hard disk, file system and link checks
 * in that order.
 */
package com.adventnet.sas.provisioning.monitoring;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.sas.provisioning.Configuration;
import com.adventnet.sas.provisioning.Telnet;
import com.adventnet.sas.util.APIFactory;
import com.adventnet.sas.util.DBUtil;
import com.adventnet.sas.util.PingUtil;
import com.adventnet.sas.util.SASPersistenceUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Monitoring
{
    private static Logger logger = Logger.getLogger(Monitoring.class.getName());

    /**
     * Component names, passed to audit as componentMonitored to say which check failed.
     */
    public static final String PING="Ping";
    public static final String CPU="CPU";
    public static final String MEMORY="Memory";
    public static final String HARD_DISK="Hard-Disk";
    public static final String FS="File-System";
    public static final String DISK_SPACE="Disk-Space";
    public static final String GATEWAY_LINK="Gateway-Link";
    public static final String LINK="Link";
    public static final String UPTIME = "Uptime";
    

    public static String monitorCPU(String ip) throws Exception
    {
        String cmd = Configuration.get("monitor-cpu");
        logger.log(Level.FINER,"cmd  = {0}",cmd);
        return Telnet.getFirstOutput(ip,cmd,false);
    }

    public static void monitorCPUTakeAction(String ip) throws Exception
    {
        String monitor = monitorCPU(ip);
        // A fatal CPU result is always audited; taking the server out of load also depends on
        // shouldRemoveApp.
        if(isFatal(monitor))
        {
                audit(ip,CPU,monitor);
                // Removal is allowed only when this address hosts an operational application
                // server, more than one application server is up, and at least one free node
                // exists.
                if(shouldRemoveApp(ip))
                {
                // Sets LOADSTATUS to 0 on the node's application server service; a node with no
                // operational application server is left unchanged.
                removeIfAppServer(ip);
                }
                else
                {
                    audit(ip,CPU,"High CPU but cannot remove application server out of the grid as only one application server is running");
                }
        }
    }

    public static String monitorMemory(String ip) throws Exception
    {
        String cmd = Configuration.get("monitor-memory");
        logger.log(Level.FINER,"cmd  = {0}",cmd);
        return Telnet.getFirstOutput(ip,cmd,false);
    }

    public static void monitorMemoryTakeAction(String ip) throws Exception
    {
        String monitor = monitorMemory(ip);
        // Memory and link failures are only audited; no corrective action is taken.
        if(isFatal(monitor))
        {
                audit(ip,MEMORY,monitor);
        }
    }

    public static void monitorLink(String ip) throws Exception
    {
        String cmd = Configuration.get("monitor-link");
        logger.log(Level.FINER,"cmd  = {0}",cmd);
        String monitor =  Telnet.getFirstOutput(ip,cmd,false);
        if(isFatal(monitor))
        {
                audit(ip,LINK,monitor);
        }
    }

    public static void monitorHardDiskTakeAction(String ip) throws Exception
    {
        String cmd = Configuration.get("monitor-hard-disk");
        logger.log(Level.FINER,"cmd  = {0}",cmd);
        String monitor = Telnet.getFirstOutput(ip,cmd,false);
        // Hard disk failure is audited first, then killApplication may stop the application and
        // mark the service's resource admin-disabled.
        if(isFatal(monitor))
        {
              audit(ip,HARD_DISK,monitor);
              killApplication(ip);
        }
    }

    public static String monitorFS(String ip) throws Exception
    {
        String cmd = Configuration.get("monitor-fs");
        logger.log(Level.FINER,"cmd  = {0}",cmd);
        return Telnet.getFirstOutput(ip,cmd,false);
    }

    public static void monitorFSTakeAction(String ip) throws Exception
    {
        String monitor = monitorFS(ip);
        if(isFatal(monitor))
        {
             audit(ip,FS,monitor);
             // Same escalation as the hard disk check.
             killApplication(ip);
        }
    }

    public static String monitorSpace(String ip,String partition) throws Exception
    {
        String cmd = Configuration.get("monitor-space");
        // replaceAll treats "arg1" as a regular expression and partition as a replacement string,
        // so a "$" or "\" in partition is interpreted rather than copied. For example, the
        // template "df arg1" with partition "/var" becomes "df /var".
        cmd = cmd.replaceAll("arg1",partition);
        logger.log(Level.FINER,"cmd  = {0}",cmd);
        return Telnet.getFirstOutput(ip,cmd,false);
    }

    public static void monitorSpaceTakeAction(String ip,String partition) throws Exception
    {
        String monitor = monitorSpace(ip,partition);
        if(isFatal(monitor))
        {
              audit(ip,DISK_SPACE,monitor);
        }
    }

    public static String monitorGatewayLink(String ip) throws Exception
    {
        String cmd = Configuration.get("monitor-gateway-link");
        logger.log(Level.FINER,"cmd  = {0}",cmd);
        return  Telnet.getFirstOutput(ip,cmd,false);
    }


    public static void monitorGatewayLinkTakeAction(String ip) throws Exception
    {
        String monitor = monitorGatewayLink(ip);
        if(isFatal(monitor))
        {
            audit(ip,GATEWAY_LINK,monitor);
        }
    }


    private static boolean isFatal(String result)
    {
        // Case-sensitive substring test: "disk FATAL 98%" is fatal, "fatal" is not, and null
        // output is never fatal.
        if((result!=null) && (result.indexOf("FATAL")>-1))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public static void audit(String ip,String componentMonitored,String result) throws Exception
    {
        logger.finer("Audit required called for " + ip + " component  " + componentMonitored + " result = " + result);
        APIFactory.getAuditLocal().auditSASMonitoringFailure(ip, componentMonitored, result);
    }
   

    public static void monitor(String ipAddress) throws Exception
    {
            boolean status;
            // An unreachable node gets a single PING audit and no telnet checks. An exception from
            // one check skips the checks after it.
            status = PingUtil.ping(ipAddress);
            if(status)
            {
                monitorHardDiskTakeAction(ipAddress);
                monitorFSTakeAction(ipAddress);
                monitorLink(ipAddress);
            }
            else
            {
                audit(ipAddress,PING,"Ping Failed : FATAL");
            }
    }

    private static void monitorUpTime(String ipAddress) throws Exception
    {
        // Same pattern as the other checks: audit only when the output contains "FATAL".
        String cmd = Configuration.get("monitor-uptime");
        logger.log(Level.FINER,"cmd  = {0}",cmd);
        String monitor =  Telnet.getFirstOutput(ipAddress,cmd,false);
        if(isFatal(monitor))
        {
        audit(ipAddress,UPTIME,monitor);
        }
    }

    // doubles single quotes so the value can be embedded in a quoted SQL literal
    private static String escapeQuotes(String value)
    {
        return value == null ? null : value.replace("'", "''");
    }

    private static List getLinksToBeMonitored(String ipAddress) throws Exception
    {
        // Returns the GNIF value of every interface detail row for the node whose ADDRESS equals
        // the given address.
        String sql = "select GridNodeIFDetails.GNIF"
                    +" from GridNodes inner join GridNodeDetails"
                    + " on GridNodes.RESOURCEID = GridNodeDetails.RESOURCEID"
                    + " inner join GridNodeIFDetails on GridNodeDetails.RESOURCEID = GridNodeIFDetails.RESOURCEID"
                    + " where ADDRESS='" + escapeQuotes(ipAddress) +"'" ;
        return DBUtil.getResults(sql,1);
    }

    public static void removeIfAppServer(String ipAddress) throws Exception
    {
        // A null id means no operational application server is registered at this address.
        Long id = checkApplicationServer(ipAddress);
        if(id != null)
        {
        updateServerCheck(id,0);
        }
    }
    private static void updateServerCheck(Long appServerId,int i) throws Exception
    {
          // Loads the GridServices row for the service id, sets LOADSTATUS to i and writes it back
          // through the persistence layer.
          Criteria c = new Criteria(new Column("GridServices","SERVICEID"),appServerId, QueryConstants.EQUAL);
          DataObject dataObject = DataAccess.get("GridServices",c);
          Row r = dataObject.getFirstRow("GridServices");
          r.set("LOADSTATUS",new Integer(i));
          dataObject.updateRow(r);
          SASPersistenceUtil.getPersistence().update(dataObject);
    }

    private static int getNumberOfAppServers() throws Exception
    {
          Connection con = null;
          int i = 0;
          // Counts application servers whose resource is both admin-enabled and operational.
          String sql = "select count(*) from ApplicationServer "
                    +" inner join GridResources on ApplicationServer.APPLICATIONSERVERID=GridResources.RESOURCEID"
                    +" where GridResources.ADMINSTATUS=1 and GridResources.OPERATIONALSTATUS=1";

                   
         try
         {
            con = RelationalAPI.getInstance().getConnection();
            logger.info("Connection " + con);
            Statement stm = con.createStatement();
            ResultSet rs = stm.executeQuery(sql);
            // count(*) always yields exactly one row, so a single next() is enough. The connection
            // is closed in the finally block even if the query fails.
            rs.next();
            i =  rs.getInt(1);
            return i;
         }
         finally
        {
            if (con != null)
            {
                con.close();
            }
        }
    }



    private static Long checkApplicationServer(String ipAddress) throws Exception
    {
        // Callers treat a null result as "no application server here".
        String sql = "select GridServices.SERVICEID from GridServices"
                    +" inner join ApplicationServer on GridServices.SERVICEID = ApplicationServer.APPLICATIONSERVERID"
                    +" inner join GridAddress on GridServices.ADDRESSID=GridAddress.ADDRESSID"
                    +" inner join GridResources on GridServices.SERVICEID=GridResources.RESOURCEID"
                    +" where GridResources.OPERATIONALSTATUS=1"
                    +" and GridResources.OPERATIONALSTATUS=1"
                    +" and GridAddress.ADDRESS='"+escapeQuotes(ipAddress)+"'";
        return DBUtil.getResultSetAsLong(sql);
    }

    private static boolean shouldRemoveApp(String ipAddress) throws Exception
    {
        Long id = checkApplicationServer(ipAddress);
        if(id != null)
        {
             int numAppServer = getNumberOfAppServers();
             int numFreeNodes = getFreeNodeCount();
             // Example: 2 application servers and 0 free nodes gives false, so the CPU check only
             // audits and killApplication returns early.
             if(numAppServer > 1 && numFreeNodes > 0)
             {
                 return true;
             }
             else
             {
                 return false;
             }
        }        
        return false;
    }

    private static int getFreeNodeCount() throws Exception
    {
              // Uses the same definition of a free node as the free node monitor, restricted to
              // nodes that are currently operational.
              String sql = "select count(*) from GridAddress"
                    +" inner join GridNodes on GridAddress.ADDRESSID=GridNodes.NODEID"
                    +" inner join GridResources on GridAddress.ADDRESSID=GridResources.RESOURCEID"
                    +" left join GridClusterServices on GridClusterServices.FAILEDNODEID=GridNodes.NODEID"
                    +" left join GridVirtualNode gvnMaster on GridAddress.ADDRESSID=gvnMaster.MASTERID"
                    +" left join GridVirtualNode gvnSlave on GridAddress.ADDRESSID=gvnSlave.SLAVEID"
                    +" left join GridServices on GridServices.ADDRESSID=GridAddress.ADDRESSID"
                    +" where GridResources.ADMINSTATUS=1"
                    +" and GridResources.OPERATIONALSTATUS=1"
                    +" and gvnMaster.VIRTUALNODEID is null"
                    +" and gvnSlave.VIRTUALNODEID is null"
                    +" and GridServices.SERVICEID is null"
                    +" and GridAddress.RESERVEDBY is null"
                    +" and GridClusterServices.FAILEDNODEID is null"
                    +" order by GridNodes.DISKSIZE";
              int freeNodeCount = 0;
              Connection con = null;
          try
          {
            con = RelationalAPI.getInstance().getConnection();
            Statement stm = con.createStatement();
            ResultSet rs = stm.executeQuery(sql);
            rs.next();
            freeNodeCount = rs.getInt(1);
          }
          finally
          {
            if (con != null)
            {
                con.close();
            }
          }
        return freeNodeCount;
    }

    public static void killApplication(String ipAddress) throws Exception
    {
        try
        {
            // When removal is not allowed, the method returns before updateAdminStatus, so
            // ADMINSTATUS is left as it is.
            if(!shouldRemoveApp(ipAddress))
            {
                return;
            }
            String cmd = Configuration.get("kill-application");
            logger.log(Level.FINER,"cmd  = {0}",cmd);
            Telnet.execute(ipAddress,cmd);
        }
        //don't bother about the expection and mark the server  as down
        catch(Exception ex)
        {
            logger.log(Level.INFO,"",ex.getMessage());
            logger.log(Level.FINER,"",ex);
        }
        updateAdminStatus(ipAddress,0);
    }

    private static void updateAdminStatus(String ipAddress,int i) throws Exception
    {
         // Joins the address's services to their resources (SERVICEID = RESOURCEID). The row
         // changed is therefore the resource of a service at that address, not the node itself.
         SelectQuery sq = new SelectQueryImpl(new Table("GridServices"));
         String[] addressID={"ADDRESSID"};
         String[] serviceId={"SERVICEID"};
         String[] resourceID={"RESOURCEID"};
            sq.addJoin(new Join("GridServices","GridAddress",addressID,addressID, Join.INNER_JOIN));
            sq.addJoin(new Join("GridServices","GridResources",serviceId,resourceID, Join.INNER_JOIN));
            Criteria c = new Criteria(new Column("GridAddress","ADDRESS"),ipAddress, QueryConstants.EQUAL);
            sq.setCriteria(c);
            sq.addSelectColumn(new Column(null, "*"));        
            DataObject dataObject = DataAccess.get(sq);
            Row r = dataObject.getFirstRow("GridResources");
            // An address with no service has no GridResources row in the result, and nothing is
            // updated.
            if(r == null)
            {
                return;
            }
            r.set("ADMINSTATUS",new Integer(i));
            dataObject.updateRow(r);
            SASPersistenceUtil.getPersistence().update(dataObject);
    }

}
