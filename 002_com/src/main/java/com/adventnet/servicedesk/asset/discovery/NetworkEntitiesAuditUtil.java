/*
 * Collects hardware inventory for a network device and manages the list of device manufacturers.
 * getInventoryDetails opens a CLI session built from type-specific login properties and runs each
 * command stored for the inventory type. It applies the regex parsers stored in the database to
 * each output line and accumulates the matches in one shared table of "TABLE.COLUMN" keys, then
 * builds a DataObject from that table with one row per table. The session is closed in a finally
 * block before the DataObject is built. For the three Cisco types, any failure on the CLI path
 * falls back to a single SNMP get.
 */
package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.cli.CLISession;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkEntitiesAuditUtil {

    private static Logger logger = Logger.getLogger(NetworkEntitiesAuditUtil.class.getName());
    private static NetworkEntitiesAuditUtil ciscoInventoryAudit = null;

    /**
     * Lazily creates one shared instance under the class lock; the class keeps no per-instance
     * state, so callers sharing it see no interference through fields.
     */
    public synchronized static NetworkEntitiesAuditUtil getInstance() {
        if (ciscoInventoryAudit == null) {
            ciscoInventoryAudit = new NetworkEntitiesAuditUtil();
        }
        return ciscoInventoryAudit;
    }

    /**
     * Returns a DataObject holding at most one row per table named in the parsed keys; if nothing
     * matched or SNMP returned nothing, it is empty.
     */
    public DataObject getInventoryDetails(String inventoryType, String nodeName, String userName, String password, boolean isTelnet, int port, String community) throws Exception {
        Hashtable parseTable = new Hashtable();
        try {
            Properties prop = new Properties();
            prop.put("agentName", nodeName);
            prop.put("userName", userName);
            prop.put("passWord", password);

            // Every type except CiscoSwitch and CiscoRouter gets tempPromptNotSet, including
            // CiscoCatOSSwitch.
            if (!(inventoryType.equals("CiscoSwitch") || inventoryType.equals("CiscoRouter"))) {
                prop.put("tempPromptNotSet", "true");
            }
            // Stays null for all types except FoundrySwitch and 3ComSwitch, which append CR LF to
            // each command sent.
            String messageSuffix = null;
            if (inventoryType.equals("NortelPassportSwitch") || inventoryType.equals("NortelBayStackSwitch")) {
                prop.put("loginPrefix", "CTRL-Y");
            }
            if (inventoryType.equals("FoundrySwitch") || inventoryType.equals("3ComSwitch")) {
                prop.put("appendLoginParameter", "true");
                prop.put("tempPromptNotSet", "true");
                messageSuffix="\r\n";
            }
            // 3ComSwitch also passes the previous block, so only appendToPromptList ":" is new
            // here; the other three settings repeat values already set.
            if (inventoryType.equals("3ComSwitch")) {
                prop.put("appendToPromptList", ":");
                prop.put("appendLoginParameter", "true");
                prop.put("tempPromptNotSet", "true");
                messageSuffix="\r\n";
            }
            Properties cliActionProp = new Properties();
            // Pairs the "--More--" text with a single space reply.
            cliActionProp.setProperty("--More--", " ");

            TelnetHandler telnetHandler = new TelnetHandler();

            // Connecting happens before the inner try, so a connection failure skips
            // closeCLISession and goes straight to the outer catch.
            CLISession cliSession = telnetHandler.setExactPromptAndConnect(prop, isTelnet);
            try {
            cliSession.setCLIPromptAction(cliActionProp);
            // Each InventoryTypeCommand row for this type supplies one command and the name of the
            // parser that reads its output.
            Criteria criteria = new Criteria(new Column("InventoryTypeCommand", "INVENTORYTYPE"), inventoryType, QueryConstants.EQUAL);
            DataObject inventoryTypeCommandDO = ResourcesUtil.getInstance().getPersistenceRemote().get("InventoryTypeCommand", criteria);
            Iterator iterator = inventoryTypeCommandDO.getRows("InventoryTypeCommand");
            while (iterator.hasNext()) {
                Row inventoryTypeCommandRow = (Row) iterator.next();
                String command = (String) inventoryTypeCommandRow.get("COMMAND");
                String parser = (String) inventoryTypeCommandRow.get("PARSER");
                System.out.println("command " + command + " parser " + parser);
                String output = TelnetHandler.executeCommand(cliSession, command,messageSuffix, 30000);
                System.out.println("outputttttttttttttt " + output);
                Vector outputVector = telnetHandler.convertToVector(nodeName, command, output);
                // The same table is passed into every call and returned, so values from later
                // commands overwrite earlier ones under the same key.
                parseTable = getParsedOutput(parser, outputVector, parseTable);
            }
            } finally {
                TelnetHandler.closeCLISession(cliSession);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // For the Cisco types, anything already parsed is discarded and replaced by the SNMP
            // result. Exceptions thrown by the SNMP path propagate to the caller. Other types keep
            // whatever the CLI path parsed before the failure.
            if (inventoryType.equals("CiscoSwitch") || inventoryType.equals("CiscoCatOSSwitch") || inventoryType.equals("CiscoRouter")) {
                SnmpTarget target = new SnmpTarget();
                target.setTargetHost(nodeName);
                target.setTargetPort(port);
                target.setCommunity(community);
                target.setAttemptPartial(true);
                parseTable = getCiscoSwitchInventoryUsingSnmp(target, inventoryType);
            } else {
                e.printStackTrace();
            }
        }
        DataObject returnDO = fetchCiscoSwitchDO(parseTable);
        System.out.println("returnDO222 " + returnDO);
        return returnDO;
    }

    /**
     * Builds a DataObject from the parsed "TABLE.COLUMN" values, converting memory sizes to bytes.
     */
    private DataObject fetchCiscoSwitchDO(Hashtable deviceOutput) throws Exception {
        DataObject returnDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        // Each key must contain a dot; without one indexOf returns -1 and substring(0, -1) throws.
        // The part before the first dot is the table and the rest is the column.
        Iterator keys = (deviceOutput.keySet()).iterator();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            int delimiterIndex = key.indexOf(".");
            String tableName = key.substring(0, delimiterIndex);
            String columnName = key.substring(delimiterIndex + 1, key.length());
            String value = (String) deviceOutput.get(key);

            boolean isAdd = false;
            Row tempRow = null;
            // The first key seen for a table creates and adds a new row; later keys for that table
            // fetch that first row, set the column and update it.
            if (returnDO.containsTable(tableName)) {
                tempRow = returnDO.getFirstRow(tableName);
            } else {
                tempRow = new Row(tableName);
                isAdd = true;
            }

            // Memory columns are stored as a Long byte count. "512K" is cut at the K to "512",
            // giving 512 * 1024 = 524288. "16M" gives 16 * 1024 * 1024 = 16777216. A plain "2048"
            // is stored unchanged.
            if (columnName.equals("DRAMSIZE") || columnName.equals("NVRAMSIZE") || columnName.equals("FLASHSIZE") || columnName.equals("BOOTFLASHSIZE") || columnName.equals("CODEFLASHSIZE")) {
                Long ramSize = null;
                // K is tested before M, and the text is cut at the first occurrence, so "64 KB"
                // becomes "64 " and trims to 64. Text that is not a whole number after trimming
                // throws NumberFormatException.
                if (value.indexOf("K") != -1) {
                    int token = value.indexOf("K");
                    value = value.substring(0, token);
                    ramSize = new Long(value.trim());
                    ramSize = new Long(ramSize.longValue() * 1024L);
                } else if (value.indexOf("M") != -1) {
                    int token = value.indexOf("M");
                    value = value.substring(0, token);
                    ramSize = new Long(value.trim());
                    ramSize = new Long(ramSize.longValue() * 1024L * 1024L);
                } else {
                    ramSize = new Long(value.trim());
                }
                tempRow.set(columnName, ramSize);
            } else {
                tempRow.set(columnName, value);
            }
            if (isAdd) {
                returnDO.addRow(tempRow);
            } else {
                returnDO.updateRow(tempRow);
            }
        }
        return returnDO;
    }

    /**
     * Only called for CiscoSwitch, CiscoCatOSSwitch and CiscoRouter, so the table name always
     * equals the inventory type.
     */
    private Hashtable getCiscoSwitchInventoryUsingSnmp(SnmpTarget target, String inventoryType) throws Exception {
        Hashtable ciscoSwitchSnmpOutput = new Hashtable();
        String tableName = null;
        if (inventoryType.equals("CiscoSwitch")) {
            tableName = "CiscoSwitch";
        } else if (inventoryType.equals("CiscoCatOSSwitch")) {
            tableName = "CiscoCatOSSwitch";
        } else if (inventoryType.equals("CiscoRouter")) {
            tableName = "CiscoRouter";
        }
        
        SnmpOID[] snmpoidList= new SnmpOID[6];
        // OIDs fetched in one get request
        snmpoidList[0] = new SnmpOID(".1.3.6.1.4.1.9.3.6.3.0"); // chasis id
        snmpoidList[1] = new SnmpOID(".1.3.6.1.4.1.9.3.6.6.0"); // RAM size
        snmpoidList[2] = new SnmpOID(".1.3.6.1.4.1.9.3.6.7.0"); // NVRAM size
        snmpoidList[3] = new SnmpOID(".1.3.6.1.4.1.9.2.10.1.0"); // flash size
        snmpoidList[4] = new SnmpOID(".1.3.6.1.4.1.9.2.10.2.0"); // chasis version
        snmpoidList[5] = new SnmpOID(".1.3.6.1.4.1.9.3.6.9.0"); // config register
        // When the returned array is null, the method returns an empty table and the caller builds
        // an empty DataObject.
        SnmpVar[] snmpvar =target.snmpGetList(snmpoidList);
        if (snmpvar!=null) {
            String chasisId = snmpvar[0].toString();
            String ramSize = snmpvar[1].toString();
            String nvRam = snmpvar[2].toString();
            String flashSize = snmpvar[3].toString();
            String chasisVersion = null;
            String configRegister = null;
            // All six OIDs are requested for every type, but only routers read the last two
            // values; switches leave them null.
            if (inventoryType.equals("CiscoRouter")) {
                chasisVersion = snmpvar[4].toString();
                configRegister = snmpvar[5].toString();
            }
            System.out.println(" chasisId "+chasisId+" ramSize "+ramSize+" nvRam "+nvRam+" flashSize "+flashSize+" chasisVersion "+chasisVersion+" configRegister "+configRegister);
            // The same first OID value is stored as PROCESSORBOARDID for routers and as SERIALNO
            // for the switch types.
            if (inventoryType.equals("CiscoRouter")) {
                ciscoSwitchSnmpOutput.put(tableName + "." + "PROCESSORBOARDID", chasisId);
                ciscoSwitchSnmpOutput.put(tableName + "." + "CPUREVISION", chasisVersion);
                ciscoSwitchSnmpOutput.put(tableName + "." + "CONFIGREGISTER", configRegister);
            } else {
                ciscoSwitchSnmpOutput.put(tableName + "." + "SERIALNO", chasisId);
            }
            // These values go through the K/M conversion in fetchCiscoSwitchDO, so they must be
            // plain numbers or end in K or M.
            ciscoSwitchSnmpOutput.put(tableName + "." + "DRAMSIZE", ramSize);
            ciscoSwitchSnmpOutput.put(tableName + "." + "NVRAMSIZE", nvRam);
            ciscoSwitchSnmpOutput.put(tableName + "." + "FLASHSIZE", flashSize);
        }
        return ciscoSwitchSnmpOutput;
    }

    /**
     * Reads every ParserConf row with the given parser name, together with their ExpressionTokens
     * through a left join, in one query.
     */
    private Hashtable getParsedOutput(String parser, Vector outputVector, Hashtable parseTable) throws Exception {
        if (parseTable == null) {
            parseTable = new Hashtable();
        }

        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("ParserConf"));
        String[] cols = {"PARSERCONFID"};
        // The left join keeps expressions that have no tokens; such an expression can match lines
        // but stores nothing.
        Join join = new Join("ParserConf", "ExpressionTokens", cols, cols, Join.LEFT_JOIN);
        sqImpl.addJoin(join);
        Criteria criteria = new Criteria(new Column("ParserConf", "PARSER"), parser, QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("ParserConf", "*"));
        sqImpl.addSelectColumn(new Column("ExpressionTokens", "*"));

        DataObject parserConfDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        Iterator parserConfRows = parserConfDO.getRows("ParserConf");
        while (parserConfRows.hasNext()) {
            Row parserConfRow = (Row) parserConfRows.next();
            Long parserConfId = (Long) parserConfRow.get("PARSERCONFID");
            String expression = (String) parserConfRow.get("EXPRESSION");
            System.out.println("expression " + expression);

            for (int i = 0; i < outputVector.size(); i++) {
                String line = (String) outputVector.get(i);
                // The expression must match the whole line because matches() is used, not find().
                // For example, "Serial (\S+)" does not match "Chassis Serial ABC".
                Pattern pattern = Pattern.compile(expression);
                Matcher matcher = pattern.matcher(line);
                boolean matched = matcher.matches();
                if (matched) {
                    System.out.println("strrrrrrrrrr " + line);

                    Criteria tokenCriteria = new Criteria(new Column("ExpressionTokens", "PARSERCONFID"), parserConfId, QueryConstants.EQUAL);
                    // The tokens are filtered from the already loaded DataObject, so no further
                    // query runs for each match.
                    Iterator expressionTokensRows = parserConfDO.getRows("ExpressionTokens", tokenCriteria);
                    while (expressionTokensRows.hasNext()) {
                        Row expressionTokensRow = (Row) expressionTokensRows.next();

                        Long tokenCount = (Long) expressionTokensRow.get("TOKEN");
                        String tableName = (String) expressionTokensRow.get("TABLENAME");
                        String columnName = (String) expressionTokensRow.get("COLUMNNAME");

                        // TOKEN is a capture group number, with 0 meaning the whole line. A number
                        // larger than the group count throws IndexOutOfBoundsException. A group
                        // that did not take part gives null, and Hashtable.put throws on a null
                        // value.
                        String tokenValue = matcher.group(tokenCount.intValue());
                        // If several lines match, the last matching line's value is the one kept.
                        parseTable.put(tableName + "." + columnName, tokenValue);
                        System.out.println("tokenCount " + tokenCount + " tableName" + tableName + " columnName " + columnName + " tokenValue " + tokenValue);
                    }
                }
            }
        }
        System.out.println("parseTable " + parseTable);
        return parseTable;
    }

    /** Adds a network device manufacturer (NetworkDevicesVendor), or finds the one of that name; its id. */
    public Long addNetworkDeviceVendor(String vendor) throws Exception {
        // Rejects null and blank names before any query. The name is trimmed both for the lookup
        // and for storage, so " Acme " and "Acme" refer to the same row.
        if (vendor == null || vendor.trim().length() == 0) {
            throw new IllegalArgumentException("No manufacturer name");
        }
        Criteria criteria = new Criteria(Column.getColumn("NetworkDevicesVendor", "VENDOR"), vendor.trim(), QueryConstants.EQUAL, false);
        DataObject vendorDO = ResourcesUtil.getInstance().getPersistenceRemote().get("NetworkDevicesVendor", criteria);
        // Inserts only when no row with that name exists. The id is then read from the DataObject
        // returned by add, rather than from the one that was built locally.
        if (vendorDO.isEmpty()) {
            Row row = new Row("NetworkDevicesVendor");
            row.set("VENDOR", vendor.trim());
            vendorDO.addRow(row);
            vendorDO = ResourcesUtil.getInstance().getPersistenceRemote().add(vendorDO);
        }
        // When several rows match the name, the id of the first row returned is used.
        return (Long) vendorDO.getFirstValue("NetworkDevicesVendor", "VENDORID");
    }

    /** The network device manufacturers, by name. */
    public DataObject getNetworkDevicesVendors() throws Exception {
        SelectQueryImpl sq = new SelectQueryImpl(Table.getTable("NetworkDevicesVendor"));
        sq.addSelectColumn(Column.getColumn("NetworkDevicesVendor", "*"));
        // Sorts by VENDOR; the true flag passed to SortColumn selects ascending order.
        sq.addSortColumn(new com.adventnet.ds.query.SortColumn(Column.getColumn("NetworkDevicesVendor", "VENDOR"), true));
        return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
    }
}
