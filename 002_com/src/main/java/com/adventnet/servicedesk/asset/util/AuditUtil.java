/*
 * Turns inventory scan changes and saved audit history into readable change lines, and builds the
 * queries that fetch audit history for reports. A lazily built singleton fills one shared property
 * table. For each inventory table, that table gives a display category, an optional secondary key
 * column that tells instances apart, and display labels for its columns. Every formatting method
 * reads it. processHWModification and processHWAdditionRemoval work on live scan rows and group
 * lines by category, while getAuditChanges renders rows already stored in HwAuditHistory and
 * SwAuditHistory into one flat list. The remaining methods build select queries over the audit
 * tables and run them through the persistence service.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Get the instance only through getInstance; the constructor is private and is where the shared
 * lookup table gets filled.
 */
public class AuditUtil
{	
	/**
	 * Stays null until a constructor call completes, so if construction throws, the next
	 * getInstance call tries again.
	 */
	private static AuditUtil util = null;
	String baseToken = "sdp.inventory.wsAuditDisplay.";
	
	/**
	 * Assigned in the constructor, so it is set once an instance exists; every method that logs is
	 * an instance method and so runs after that.
	 */
	private static Logger logger;
	private DBUtilities dbUtils;
	private PersistenceRemote persistenceRemote;

	/**
	 * Shared lookup with three kinds of key: "Table.Category" for the display category,
	 * "Table.secPKCol" for the column whose value names one instance, and "Table.COLUMN" for a
	 * column label; a missing key makes callers fall back to the raw table or column name.
	 */
	private static Properties tableColProp = new Properties();
	
	/**
	 * The lookup table is filled before init resolves the services, and any exception from init
	 * propagates out of getInstance with no instance kept.
	 */
	private AuditUtil() throws Exception
	{		
		logger = Logger.getLogger(AuditUtil.class.getName());
		initTableColProb();
		init();
	}

	/**
	 * Keys are built by plain concatenation of table and column names, so each entry must match
	 * the column name exactly as the rows report it. Tables with no secPKCol entry, such as
	 * MemoryInfo, get no instance suffix on modifications, are only logged by
	 * processHWAdditionRemoval and yield no added or removed line in getAuditChanges.
	 */
	private void initTableColProb()
	{
		tableColProp.put("DriveInfo.Category", "Drive");
		tableColProp.put("DriveInfo.secPKCol", "DRIVENAME");
		tableColProp.put("DriveInfo.DRIVENAME", "Drive Name");
		tableColProp.put("DriveInfo.DRIVETYPE", "Drive Type");
		tableColProp.put("DriveInfo.CAPACITY", "Capacity");
		tableColProp.put("DriveInfo.FREESPACE", "Free Space");
		tableColProp.put("DriveInfo.FILESYSTEM", "File System");
		tableColProp.put("DriveInfo.SERIALNUMBER","Serial Number");
		tableColProp.put("DriveInfo.DESCRIPTION","Description");
		
		tableColProp.put("HardDiskInfo.Category", "Hard Disk");
		tableColProp.put("HardDiskInfo.secPKCol", "MODELNUMBER");
		tableColProp.put("HardDiskInfo.MODELNUMBER", "Disk Model");
		tableColProp.put("HardDiskInfo.SERIALNUMBER", "Serial Number");
		tableColProp.put("HardDiskInfo.CAPACITY", "Capacity");
		tableColProp.put("HardDiskInfo.FREESPACE", "Free Space");
		tableColProp.put("HardDiskInfo.DRIVETYPE", "Disk Type");
		tableColProp.put("HardDiskInfo.MANUFACTURER", "Manufacturer");
		
		tableColProp.put("PhysicalDriveInfo.Category", "Physical Drive");
		tableColProp.put("PhysicalDriveInfo.secPKCol", "DRIVENAME");
		tableColProp.put("PhysicalDriveInfo.DRIVENAME", "Name");
		tableColProp.put("PhysicalDriveInfo.DESCRIPTION", "Description");
		tableColProp.put("PhysicalDriveInfo.DRIVERVERSION", "Driver Version");
		tableColProp.put("PhysicalDriveInfo.DRIVERDATE", "Driver Date");
		tableColProp.put("PhysicalDriveInfo.DRIVERPROVIDER","Driver Provider");
		tableColProp.put("PhysicalDriveInfo.MANUFACTURER", "Manufacturer");
		
		tableColProp.put("MemoryInfo.Category", "Memory");
		tableColProp.put("MemoryInfo.TOTALMEMORY", "Total Memory");
		tableColProp.put("MemoryInfo.FREEMEMORY", "Free Memory");
		tableColProp.put("MemoryInfo.VIRTUALMEMORY", "Total Virtual Memory");
		tableColProp.put("MemoryInfo.FREEVIRTUALMEMORY", "Free Virtual Memory");
		
		tableColProp.put("NetworkInfo.Category","Network - NIC");
		tableColProp.put("NetworkInfo.secPKCol", "MACADDRESS");
		tableColProp.put("NetworkInfo.NICNAME","Name");
		tableColProp.put("NetworkInfo.NICDESCRIPTION","Description");
		tableColProp.put("NetworkInfo.IPADDRESS","IP Address");
		tableColProp.put("NetworkInfo.MACADDRESS", "MAC Address");
		tableColProp.put("NetworkInfo.IPNETMASK", "Netmask");
		tableColProp.put("NetworkInfo.NETWORK","Network");
		tableColProp.put("NetworkInfo.GATEWAY","Gateway");
		tableColProp.put("NetworkInfo.ISDHCP","DHCP");
		tableColProp.put("NetworkInfo.DHCPSERVER","DHCP Server");
		tableColProp.put("NetworkInfo.NICLEASE", "NIC Lease");
		
		tableColProp.put("OsInfo.Category", "Operating System");
		tableColProp.put("OsInfo.secPKCol", "OSNAME");
		tableColProp.put("OsInfo.OSNAME", "Name");
		tableColProp.put("OsInfo.VERSION", "Version");
		tableColProp.put("OsInfo.BUILDNUMBER", "Build Number");
		tableColProp.put("OsInfo.SERVICEPACK", "Service Pack");
		tableColProp.put("OsInfo.PRODUCTID", "Product Key");
		
		tableColProp.put("SystemInfo.Category", "Computer");
		tableColProp.put("SystemInfo.secPKCol", "WORKSTATIONNAME");
		tableColProp.put("SystemInfo.WORKSTATIONNAME", "Name");
		tableColProp.put("SystemInfo.MANUFACTURER", "Manufacturer");
		tableColProp.put("SystemInfo.MODEL", "Model");
		tableColProp.put("SystemInfo.SERVICETAG", "Service Tag");
		tableColProp.put("SystemInfo.BIOSNAME", "BIOS Name");
		tableColProp.put("SystemInfo.BIOSVERSION","BIOS Version");
		tableColProp.put("SystemInfo.BIOSDATE","BIOS Date");
		tableColProp.put("SystemInfo.LOGGEDUSER","Logged User");
		
		tableColProp.put("ProcessorInfo.Category", "Processor");
		tableColProp.put("ProcessorInfo.secPKCol", "CPUNAME");
		tableColProp.put("ProcessorInfo.PROCESSORCOUNT", "Count");
		tableColProp.put("ProcessorInfo.CPUNAME", "Name");
		tableColProp.put("ProcessorInfo.SPEED", "Speed");
		tableColProp.put("ProcessorInfo.VENDOR", "Vendor");
		tableColProp.put("ProcessorInfo.CPUMODEL", "Model");
		tableColProp.put("ProcessorInfo.CPUSTEPPING", "Step");
		tableColProp.put("ProcessorInfo.CPUFAMILY", "Family");
		tableColProp.put("ProcessorInfo.CPUVENDORINFO", "Manufacturer");
		
		tableColProp.put("SoundCardInfo.Category","Sound Card");
		tableColProp.put("SoundCardInfo.secPKCol", "SOUNDCARDNAME");
		tableColProp.put("SoundCardInfo.SOUNDCARDNAME","Card Name");
		
		tableColProp.put("MultiMediaInfo.Category", "Multimedia");
		tableColProp.put("MultiMediaInfo.secPKCol", "VIDOECARDCHIPSET");
		tableColProp.put("MultiMediaInfo.VIDOECARDCHIPSET","Chipset");
		tableColProp.put("MultiMediaInfo.VIDOECARDNAME","Card Name");
		tableColProp.put("MultiMediaInfo.VIDEOCARDMEMORY","Video Memory");
		tableColProp.put("MultiMediaInfo.VIDEOCARDBIOSVERSION","Video BIOS Version");
		tableColProp.put("MultiMediaInfo.VIDOECARDBIOSDATE","Video BIOS Date");
		
		tableColProp.put("MemoryModuleInfo.Category", "Memory Modules");
		tableColProp.put("MemoryModuleInfo.secPKCol", "NAME");
		tableColProp.put("MemoryModuleInfo.NAME","Name");
		tableColProp.put("MemoryModuleInfo.CAPACITY","Capacity");
		tableColProp.put("MemoryModuleInfo.SOCKETLABEL", "Socket");
		tableColProp.put("MemoryModuleInfo.BANKLABEL", "Bank");
		
		tableColProp.put("MonitorInfo.Category", "Monitor");
		tableColProp.put("MonitorInfo.secPKCol", "MONITORTYPE");
		tableColProp.put("MonitorInfo.MONITORTYPE","Monitor");
		tableColProp.put("MonitorInfo.MAXRESOLUTION","Resolution");
		tableColProp.put("MonitorInfo.MANUFACTURER","Manufacturer");
		tableColProp.put("MonitorInfo.SERIALNUMBER","Serial Number");
		
		tableColProp.put("UsbInfo.Category", "USB Controllers");
		tableColProp.put("UsbInfo.secPKCol", "USBNAME");
		tableColProp.put("UsbInfo.USBNAME","Name");
		
		tableColProp.put("KeyboardInfo.Category","Keyboard");
		// KEYBOARDTYPE has no label entry below, so a change to it is shown with the raw column
		// name.
		tableColProp.put("KeyboardInfo.secPKCol", "KEYBOARDTYPE");
		tableColProp.put("KeyboardInfo.KEYBOARDSERIALNUMBER","Serial Number");
		tableColProp.put("KeyboardInfo.MANUFACTURER","Manufacturer");
		
		tableColProp.put("PortInfo.Category", "Ports");
		tableColProp.put("PortInfo.secPKCol", "PORTNAME");
		tableColProp.put("PortInfo.PORTNAME", "Name");
		tableColProp.put("PortInfo.PORTSTATUS", "Status");
		
		tableColProp.put("NetworkDomainInfo.Category", "Domain");
		tableColProp.put("NetworkDomainInfo.secPKCol", "DOMAINNAME");
		tableColProp.put("NetworkDomainInfo.DOMAINNAME", "Domain");
		
		tableColProp.put("NetworkDnsInfo.Category","DNS Servers");
		tableColProp.put("NetworkDnsInfo.secPKCol", "DNSSERVERNAME");
		tableColProp.put("NetworkDnsInfo.DNSSERVERNAME", "DNS Server");
		
		tableColProp.put("MouseInfo.Category", "Mouse");
		tableColProp.put("MouseInfo.secPKCol", "MOUSETYPE");
		tableColProp.put("MouseInfo.MOUSETYPE", "Mouse Type");
		tableColProp.put("MouseInfo.MOUSEBUTTONS", "Buttons");
		tableColProp.put("MouseInfo.MOUSESERIALNUMBER", "Serial Number");
		tableColProp.put("MouseInfo.MOUSEMANUFACTURER", "Manufacturer");
	}
	
	private void init() throws Exception
	{
		//Initializing PersistenceRemote
		persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
		//Initializing DB utilities
		dbUtils = DBUtilities.getInstance();
	}
	
	/**
	 * Synchronized so that concurrent first calls build only one instance.
	 */
	public static synchronized AuditUtil getInstance() throws Exception
	{
		if(util == null)
		{
			util = new AuditUtil();
		}
		
		return util;
	}
	
	/**
	 * Builds a map from category (with an optional instance suffix) to a list of "Label changed
	 * from X to Y" strings. Each element must be an ActionInfo whose row carries both original and
	 * current values for its changed columns.
	 */
	public HashMap processHWModification(ArrayList hwList) throws Exception
	{
		HashMap hashMap = new HashMap();

		for(int i=0; i<hwList.size(); i++)
		{
			logger.log(Level.INFO,"The HW Element is  :::{0}",hwList.get(i));
			ActionInfo ai = (ActionInfo)hwList.get(i);
			Row row = ai.getValue();
			String tableName = row.getTableName();
			// When a row reports no changed columns, it adds nothing.
			List colIndices = row.getChangedColumnIndices();
			List columnList = row.getColumns();
			
			if(colIndices!=null)
			{
				int length1 = colIndices.size();
				for(int j=0;j<length1;j++)
				{
					Integer integer = (Integer)colIndices.get(j);
					
					// The changed indices are 1-based column positions; both the original and
					// current values are read by that same index.
					Object oldValueObj = row.getOriginalValue(integer.intValue());
					Object newValueObj = row.get(integer.intValue());
					
					//Finding the display names for the category and the column
					String category = getCatetoryForTable(tableName);
					String data = "";
					
					// The column list is 0-based while the changed indices are 1-based, hence the
					// minus one.
					String columnName = ""+columnList.get(integer.intValue()-1);
					String columnToken = tableName+"."+columnName;
					String tmpData = (String)tableColProp.get(columnToken);
					if(tmpData!=null)
					{
						data +=""+tmpData;
					}
					else
					{
						data +=""+columnName;
					}
					String oldValueStr = "-";
					String valueStr = "-";
					// In MemoryInfo every changed column is treated as a byte count, whatever its
					// name, and its values are parsed as Long.
					if(tableName.equals("MemoryInfo"))
					{
						oldValueStr = AssetUtil.convertByteIntoDisplayString(new Long(oldValueObj+""));
						valueStr = AssetUtil.convertByteIntoDisplayString(new Long(newValueObj+""));
					}
					else if(columnName.equals("CAPACITY") || columnName.equals("FREESPACE"))
					{
						oldValueStr = oldValueObj == null ? "-" : AssetUtil.convertByteIntoDisplayString(new Long(oldValueObj+""));
						valueStr = newValueObj == null ? "-" : AssetUtil.convertByteIntoDisplayString(new Long(newValueObj+""));
					}
					else
					{
						// Remaining values use their string form, and a blank result shows as "-".
						oldValueStr = oldValueObj+"";
						valueStr = newValueObj+"";
						if("".equals(oldValueStr.trim()))
						{
							oldValueStr = "-";
						}
						if("".equals(valueStr.trim()))
						{
							valueStr = "-";
						}
					}
					// Compares the display strings, not the raw values, so an edit that renders
					// the same on both sides yields no entry; for example, "" changed to "  "
					// becomes "-" versus "-".
					if(!oldValueStr.equals(valueStr))
					{
						data +=" changed from "+oldValueStr;
						data +=" to "+valueStr;
						//Finding the secondary key to be added in category
						String secPKCol = getSecPKColumn(tableName);
						if(secPKCol!=null)
						{
							// The instance suffix comes from the row's current value of the
							// secondary key column.
							String secPKVal = ((String)row.get(secPKCol));
							if(secPKVal!=null)
							{
								category = category+" ["+secPKVal+"]";
							}
						}
						// Example: ProcessorInfo SPEED from 2000 to 2400 with CPUNAME "cpu0" adds
						// "Speed changed from 2000 to 2400" under "Processor [cpu0]".
						hashMap = addDataToHashMap(data,category,hashMap);
					}
				}
			}
		}
		
		return hashMap;
	}
	
	/**
	 * Groups added or removed device rows by category, using each row's secondary key value as the
	 * entry text. The map records no operation, so one call handles a single list of rows of one
	 * kind.
	 */
	public HashMap processHWAdditionRemoval(ArrayList hwList) throws Exception
	{
		HashMap hashMap = new HashMap();
		
		for(int i=0; i<hwList.size(); i++)
		{
			Row hwRow = (Row)hwList.get(i);
			String tableName = hwRow.getTableName();
			
			//Finding the display name for the category
			String category = getCatetoryForTable(tableName);
					
			//Finding the secondary key to be added in category
			String secPKCol = getSecPKColumn(tableName);
			String data = "";
			if(secPKCol!=null)
			{
				// String concatenation turns a null key value into "null".
				data += hwRow.get(secPKCol);
				hashMap = addDataToHashMap(data,category,hashMap);
			}
			else
			{
				// With no secondary key configured, the row's string form is only logged and
				// nothing is added to the map.
				data += hwRow;
				logger.log(Level.INFO,"Sec PK Column Not Set - {0}",data);
			}
		}
		
		return hashMap;
	}
	
	/**
	 * Example: "DriveInfo" gives "Drive", while a table with no Category entry, such as "FooInfo",
	 * gives "FooInfo" unchanged.
	 */
	public String getCatetoryForTable(String tableName)
	{
		String category = "";
		
		String tableToken = tableName+".Category";
		System.out.println("######### Category Token: "+tableToken);
		String tmpCategory = (String)tableColProp.get(tableToken);
		if(tmpCategory!=null)
		{
			category +=tmpCategory;
		}
		else
		{
			category +=tableName;
		}
		return category;
	}
	
	/**
	 * Returns null for any table without a secPKCol entry, which callers treat as having no
	 * per-instance key.
	 */
	public String getSecPKColumn(String tableName)
	{
		String secPKColToken = tableName+"."+"secPKCol";
		String secPKCol = (String)tableColProp.get(secPKColToken);
		System.out.println("[AuditUtil]secPKCol for table - "+tableName +"is - "+secPKCol);
		return secPKCol;
	}

	/**
	 * The columns a rescan may fail to read, by table (value: String[] of column names): when the
	 * scan brings no value for one of them, the stored value is kept (AssetUtil.keepPreviousData).
	 */
	public Hashtable getNotUpdateColumns()
	{
		// A fresh table is built on every call, so a caller may change the result without
		// affecting later calls.
		Hashtable columns = new Hashtable();
		columns.put("SystemInfo", new String[]{"MANUFACTURER", "MODEL", "SERVICETAG"});
		columns.put("ProcessorInfo", new String[]{"CPUNAME", "VENDOR", "SPEED"});
		columns.put("NetworkInfo", new String[]{"NICNAME", "NICDESCRIPTION", "IPADDRESS", "NETWORK"});
		return columns;
	}
	
	/**
	 * Appends data to the list stored under categoryKey, creating the list the first time, and
	 * returns the same map it was given. Duplicate strings are kept and the list keeps insertion
	 * order.
	 */
	private HashMap addDataToHashMap(String data,String categoryKey,HashMap resultMap) throws Exception
	{
		ArrayList insideList = (ArrayList)resultMap.get(categoryKey);
		
		if(insideList==null)
		{
			insideList = new ArrayList();
		}
		insideList.add(data);
		resultMap.put(categoryKey,insideList);
		
		return resultMap;
	}
	
	/**
	 * Renders one audit's hardware and software history into a flat list of display lines,
	 * hardware lines first. Rows are read only from dObject, which must already hold the
	 * HwAuditHistory, SwAuditHistory and SoftwareList rows involved.
	 */
	public ArrayList getAuditChanges(DataObject dObject,Long auditId) throws Exception
	{
		ArrayList resultList = new ArrayList();
		Criteria hwC = new Criteria(new Column("HwAuditHistory", "AUDITID"), auditId, QueryConstants.EQUAL);

		// Hardware rows must match the audit and also pass the free-space filter, so changes to
		// the columns listed there never produce lines.
		Criteria c1 = getInstance().getFilterCriteriaForHwHistory();

		hwC = hwC.and(c1);
		
		// Filters rows already loaded in dObject; no database query is made here.
		Iterator hwIterator = dObject.getRows("HwAuditHistory", hwC);
		
		while(hwIterator.hasNext())
		{
			Row hwAuditRow = (Row)hwIterator.next();
			Long operation = (Long)hwAuditRow.get("OPERATION");
			String operationStr = "ADDED";
			Long groupID = (Long)hwAuditRow.get("GROUPID");
			String tableName = (String)hwAuditRow.get("TABLENAME");
			String columnName = (String)hwAuditRow.get("COLUMNNAME");
			String value = (String)hwAuditRow.get("COLUMNVALUE");
			
			//Operation 2 is a modification of an existing value
			if(operation.intValue() == 2)
			{
				// Follows the same display rules as processHWModification, but takes the old value
				// from the stored COLUMNOLDVALUE instead of the live row.
				Object oldValueObj = (String)hwAuditRow.get("COLUMNOLDVALUE");
				String category = getCatetoryForTable(tableName);
				String data = "";
				String columnToken = tableName+"."+columnName;
				String tmpData = (String)tableColProp.get(columnToken);
				if(tmpData!=null)
				{
					data +=""+tmpData;
				}
				else
				{
					data +=""+columnName;
				}
				String oldValueStr = "-";
				String valueStr = "-";
				if(tableName.equals("MemoryInfo"))
				{
					oldValueStr = AssetUtil.convertByteIntoDisplayString(new Long(oldValueObj+""));
					valueStr = AssetUtil.convertByteIntoDisplayString(new Long(value+""));
				}
				else if(columnName.equals("CAPACITY") || columnName.equals("FREESPACE"))
				{
					oldValueStr = oldValueObj == null ? "-" : AssetUtil.convertByteIntoDisplayString(new Long(oldValueObj+""));
					valueStr = value == null ? "-" : AssetUtil.convertByteIntoDisplayString(new Long(value+""));
				}
				else
				{
					oldValueStr = oldValueObj+"";
					valueStr = value+"";
					if("".equals(oldValueStr.trim()))
					{
						oldValueStr = "-";
					}
					if("".equals(valueStr.trim()))
					{
						valueStr = "-";
					}
				}
				if(!oldValueStr.equals(valueStr))
				{
					data +=" changed from "+oldValueStr;
					data +=" to "+valueStr;
					//Finding the secondary key to be added in category
					String secPKVal = (String)hwAuditRow.get("SECPKVALUE");
					if(secPKVal!=null && !secPKVal.equals("NULL"))
					{
						category = category+" ("+secPKVal+")";
					}
					// Example: "Processor (cpu0) - Speed changed from 2000 to 2400".
					data = category+" - "+data;
					resultList.add(data);
				}
				continue;
			}
			// Overwrites the earlier "ADDED"; operation 3 reads "Removed" and every other non-2
			// value reads "Added".
			operationStr = "Added";
			if(operation.intValue() == 3)
			{
				operationStr = "Removed";
			}
			
			String secPKCol = getInstance().getSecPKColumn(tableName);
			String category = getInstance().getCatetoryForTable(tableName);
			// An added or removed device has one history row per column, and only the row for its
			// secondary key column with a non-blank value other than "-" yields a line, so each
			// device appears once. Example: "Removed Drive [D:]".
			if(secPKCol!=null && columnName.equals(secPKCol) && value!=null && !"".equals(value.trim()) && !"-".equals(value))
			{
				String data = operationStr+" "+category+" ["+value+"]";
				resultList.add(data);	
			}
		}
		
		// Software rows match on the audit id only; the free-space filter does not apply to them.
		Criteria swC = new Criteria(new Column("SwAuditHistory", "AUDITID"), auditId, QueryConstants.EQUAL);
		Iterator swIterator = dObject.getRows("SwAuditHistory", swC);
		while(swIterator.hasNext())
		{
			Row swAuditRow = (Row)swIterator.next();
			Long softwareId = (Long)swAuditRow.get("SOFTWAREID");
			Long operation = (Long)swAuditRow.get("OPERATION");
			String operationStr = "Installed software - ";
			if(operation.intValue() == 3)
			{
				operationStr = "Uninstalled software - ";
			}
			else if(operation.intValue() == 2)
			{
				operationStr = "UPDATED";
			}
			// A Row with only SOFTWAREID set serves as a match template against the SoftwareList
			// rows in dObject.
			Row softwareListRow = new Row("SoftwareList");
			softwareListRow.set("SOFTWAREID", softwareId);
			Iterator iterator2 = dObject.getRows("SoftwareList", softwareListRow);
			String swName = null;
			// If the software is not present in dObject, the history row produces no line.
			if(iterator2.hasNext())
			{
				softwareListRow = (Row)iterator2.next();
				swName = (String)softwareListRow.get("SOFTWARENAME");
				String data = operationStr+swName;
				resultList.add(data);
			}
		}
		return resultList;
	}
	
	/**
	 * Fetches successful audits from the last seven days with their software history, software
	 * name and type, and workstation name, restricted to one software type.
	 */
	public DataObject getSWChangesForOneWeek(String softwareType) throws Exception
	{
		Calendar cal = Calendar.getInstance();
		// Relies on Calendar's default lenient handling: on the 3rd of March the day becomes -4,
		// which resolves to the 24th of February with the time of day kept.
		cal.set(Calendar.DATE,(cal.get(Calendar.DATE)-7));
		long time = cal.getTimeInMillis();
		SelectQuery sq = new SelectQueryImpl(new Table("AuditHistory"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITID"));
		sq.addSelectColumn(new Column("AuditHistory","WORKSTATIONID"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITTIME"));
		// Compared as epoch milliseconds and strictly after the cutoff, so an audit exactly seven
		// days old is left out.
		Criteria c = new Criteria(new Column("AuditHistory","AUDITTIME"),new Long(time),QueryConstants.GREATER_THAN);
		Criteria c1 = new Criteria(new Column("AuditHistory","AUDITSTATUS"),"SUCCESS",QueryConstants.EQUAL);
		c = c.and(c1);
		
		sq.addSelectColumn(new Column("SwAuditHistory","SWAUDITID"));
		sq.addSelectColumn(new Column("SwAuditHistory","AUDITID"));
		sq.addSelectColumn(new Column("SwAuditHistory","SOFTWAREID"));
		sq.addSelectColumn(new Column("SwAuditHistory","OPERATION"));
		String [] baseCol = new String[]{"AUDITID"};
		String [] refCol = new String []{"AUDITID"};
		
		// Inner joins keep only audits that have software history rows and software list entries.
		Join j0 = new Join("AuditHistory","SwAuditHistory",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(j0);
		
		sq.addSelectColumn(new Column("SoftwareList","SOFTWAREID"));
		sq.addSelectColumn(new Column("SoftwareList","SOFTWARENAME"));
		sq.addSelectColumn(new Column("SoftwareList","SOFTWARETYPEID"));
		baseCol = new String[]{"SOFTWAREID"};
		refCol = new String[]{"SOFTWAREID"};
		
		Join j1 = new Join("SwAuditHistory","SoftwareList",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(j1);
		
		sq.addSelectColumn(new Column("SoftwareType","SOFTWARETYPEID"));
		sq.addSelectColumn(new Column("SoftwareType","SOFTWARETYPE"));
		Criteria c3 = new Criteria(new Column("SoftwareType","SOFTWARETYPE"),softwareType,QueryConstants.EQUAL);
		c = c.and(c3);
		baseCol = new String[]{"SOFTWARETYPEID"};
		refCol = new String[]{"SOFTWARETYPEID"};
		
		Join j2 = new Join("SoftwareList","SoftwareType",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j2);
		
		
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONID"));
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONNAME"));
		baseCol = new String[]{"WORKSTATIONID"};
		refCol = new String[]{"WORKSTATIONID"};
		
		// A left join, so an audit whose workstation has no SystemInfo row is still returned,
		// without a name.
		Join j3 = new Join("AuditHistory","SystemInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j3);
		
		sq.setCriteria(c);
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}
	
	/**
	 * Fetches the last seven days' successful audits with hardware rows for devices added
	 * (operation 1) or removed (operation 3), plus workstation names.
	 */
	public DataObject getHardwareChangesForOneWeek() throws Exception
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE,(cal.get(Calendar.DATE)-7));
		long time = cal.getTimeInMillis();
		SelectQuery sq = new SelectQueryImpl(new Table("AuditHistory"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITID"));
		sq.addSelectColumn(new Column("AuditHistory","WORKSTATIONID"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITTIME"));
		Criteria c = new Criteria(new Column("AuditHistory","AUDITTIME"),new Long(time),QueryConstants.GREATER_THAN);
		Criteria c1 = new Criteria(new Column("AuditHistory","AUDITSTATUS"),"SUCCESS",QueryConstants.EQUAL);
		c = c.and(c1);
		
		sq.addSelectColumn(new Column("HwAuditHistory","HWAUDITID"));
		sq.addSelectColumn(new Column("HwAuditHistory","AUDITID"));
		sq.addSelectColumn(new Column("HwAuditHistory","GROUPID"));
		sq.addSelectColumn(new Column("HwAuditHistory","TABLENAME"));
		sq.addSelectColumn(new Column("HwAuditHistory","COLUMNNAME"));
		sq.addSelectColumn(new Column("HwAuditHistory","COLUMNVALUE"));
		sq.addSelectColumn(new Column("HwAuditHistory","OPERATION"));
		Long addOperation = new Long(1L);
		Long removeOperation = new Long(3L);
		Criteria c2 = new Criteria(new Column("HwAuditHistory","OPERATION"),addOperation,QueryConstants.EQUAL);
		Criteria c3 = new Criteria(new Column("HwAuditHistory","OPERATION"),removeOperation,QueryConstants.EQUAL);
		// The two operation terms are OR-ed together first and then AND-ed with the time and
		// status condition.
		c = c.and(c2.or(c3));
		// Eleven device tables are allowed; SystemInfo, OsInfo, MemoryInfo, HardDiskInfo, PortInfo
		// and the network domain and DNS tables are left out.
		String [] tableArray = new String[]{"DriveInfo","NetworkInfo","ProcessorInfo","MultiMediaInfo","MemoryModuleInfo","MonitorInfo","UsbInfo","MouseInfo","KeyboardInfo","PhysicalDriveInfo","SoundCardInfo"};
		Criteria c4 = new Criteria(new Column("HwAuditHistory","TABLENAME"),tableArray,QueryConstants.IN);
		c = c.and(c4);
		String [] baseCol = new String[]{"AUDITID"};
		String [] refCol = new String []{"AUDITID"};
		
		Join j0 = new Join("AuditHistory","HwAuditHistory",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(j0);
		
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONID"));
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONNAME"));
		baseCol = new String[]{"WORKSTATIONID"};
		refCol = new String[]{"WORKSTATIONID"};
		
		Join j1 = new Join("AuditHistory","SystemInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j1);
		
		sq.setCriteria(c);
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}
	
	/**
	 * Fetches the last seven days' successful audits in which the operating system name or service
	 * pack was modified (operation 2), plus workstation names.
	 */
	public DataObject getOSChangesForOneWeek() throws Exception
	{
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.DATE,(cal.get(Calendar.DATE)-7));
		long time = cal.getTimeInMillis();
		SelectQuery sq = new SelectQueryImpl(new Table("AuditHistory"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITID"));
		sq.addSelectColumn(new Column("AuditHistory","WORKSTATIONID"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITTIME"));
		Criteria c = new Criteria(new Column("AuditHistory","AUDITTIME"),new Long(time),QueryConstants.GREATER_THAN);
		Criteria c1 = new Criteria(new Column("AuditHistory","AUDITSTATUS"),"SUCCESS",QueryConstants.EQUAL);
		c = c.and(c1);
		
		sq.addSelectColumn(new Column("HwAuditHistory","HWAUDITID"));
		sq.addSelectColumn(new Column("HwAuditHistory","AUDITID"));
		sq.addSelectColumn(new Column("HwAuditHistory","GROUPID"));
		sq.addSelectColumn(new Column("HwAuditHistory","TABLENAME"));
		sq.addSelectColumn(new Column("HwAuditHistory","COLUMNNAME"));
		sq.addSelectColumn(new Column("HwAuditHistory","COLUMNVALUE"));
		// Unlike the add/remove query, this one selects the old value and the stored secondary key
		// value so that both sides of the change can be shown.
		sq.addSelectColumn(new Column("HwAuditHistory","COLUMNOLDVALUE"));
		sq.addSelectColumn(new Column("HwAuditHistory","SECPKVALUE"));
		sq.addSelectColumn(new Column("HwAuditHistory","OPERATION"));
		Long changeOperation = new Long(2L);
		Criteria c2 = new Criteria(new Column("HwAuditHistory","OPERATION"),changeOperation,QueryConstants.EQUAL);
		c = c.and(c2);
		Criteria c3 = new Criteria(new Column("HwAuditHistory","TABLENAME"),"OsInfo",QueryConstants.EQUAL);
		c = c.and(c3);
		String [] columnArray = new String[]{"OSNAME","SERVICEPACK"};
		Criteria c4 = new Criteria(new Column("HwAuditHistory","COLUMNNAME"),columnArray,QueryConstants.IN);
		c = c.and(c4);
		String [] baseCol = new String[]{"AUDITID"};
		String [] refCol = new String []{"AUDITID"};
		
		Join j0 = new Join("AuditHistory","HwAuditHistory",baseCol,refCol,Join.INNER_JOIN);
		sq.addJoin(j0);
		
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONID"));
		sq.addSelectColumn(new Column("SystemInfo","WORKSTATIONNAME"));
		baseCol = new String[]{"WORKSTATIONID"};
		refCol = new String[]{"WORKSTATIONID"};
		
		
		Join j1 = new Join("AuditHistory","SystemInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j1);
		
		sq.setCriteria(c);
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}
	
	/**
	 * Fetches the latest audit recorded for one workstation, with its time, status and, if the
	 * audit failed, its error code, string and message.
	 */
	public DataObject getLastAuditHistory(Long wsId) throws Exception
	{
		String tableName = "LastAuditInfo";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName,"WORKSTATIONID"));
		sq.addSelectColumn(new Column(tableName,"LAST_AUDITID"));
		// The only filter is on the workstation, so the result holds at most what LastAuditInfo
		// stores for it.
		Criteria c = new Criteria(new Column(tableName,"WORKSTATIONID"),wsId,QueryConstants.EQUAL);
		
		sq.addSelectColumn(new Column("AuditHistory","AUDITID"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITTIME"));
		sq.addSelectColumn(new Column("AuditHistory","AUDITSTATUS"));
		String [] baseCol = new String[]{"LAST_AUDITID"};
		String [] refCol = new String []{"AUDITID"};
		
		// Left joins all the way down keep the row even when the audit has no failure record or no
		// matching error code.
		Join j0 = new Join("LastAuditInfo","AuditHistory",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j0);
		
		sq.addSelectColumn(new Column("AuditFailureInfo","AUDITID"));
		sq.addSelectColumn(new Column("AuditFailureInfo","ERRORCODE"));
		baseCol = new String[]{"AUDITID"};
		refCol = new String[]{"AUDITID"};
		
		
		Join j1 = new Join("AuditHistory","AuditFailureInfo",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j1);
		
		sq.addSelectColumn(new Column("AdventNetErrorCode","ERRORCODE"));
		sq.addSelectColumn(new Column("AdventNetErrorCode","ERRORSTRING"));
		sq.addSelectColumn(new Column("AdventNetErrorCode","ERRORMESSAGE"));
		baseCol = new String[]{"ERRORCODE"};
		refCol = new String[]{"ERRORCODE"};
		
		Join j2 = new Join("AuditFailureInfo","AdventNetErrorCode",baseCol,refCol,Join.LEFT_JOIN);
		sq.addJoin(j2);
		
		sq.setCriteria(c);
		return ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
	}
	
	/**
	 * Builds the hardware history filter used by getAuditChanges: rows for FREEMEMORY,
	 * FREEVIRTUALMEMORY and FREESPACE are excluded.
	 */
	public Criteria getFilterCriteriaForHwHistory()
	{
		String [] columnArray = new String[]{"FREEMEMORY","FREEVIRTUALMEMORY","FREESPACE"};
		Criteria c = new Criteria(new Column("HwAuditHistory","COLUMNNAME"),columnArray,QueryConstants.NOT_IN);
		Criteria c1 = new Criteria(new Column("HwAuditHistory","HWAUDITID"),null,QueryConstants.EQUAL);
		// The HWAUDITID term is OR-ed in, so it widens what the column filter lets through rather
		// than narrowing it.
		c = c.or(c1);
		return c;
	}
}
