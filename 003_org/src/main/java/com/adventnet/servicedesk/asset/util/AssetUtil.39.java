package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AssetUtil {
        private static Logger logger;

        
	/**
	 * Formats the number with two decimal places; returns "0.0" for null.
	 * @param number
	 * @return String
	 * @throws Exception
	 */
	public String getNumberInDecimalFormat(Double number) throws Exception {
		if (number != null) {
			// US symbols keep '.' as the decimal separator whatever the default locale is. The
			// pattern has no grouping and always two fractional digits: 1234.5 gives "1234.50" and
			// 0.456 gives "0.46". Null gives "0.0", with only one fractional digit.
			DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
					NumberFormat nf = new DecimalFormat("###############0.00", dfs);
					return (nf.format(new Double(number.toString())));
		} else {
			return "0.0";
		}
	}
    
    /**
	 * Method to convert the VM Data(DataObject) to List contains the VM data in Properties object.
	 * @param vmsData 
	 * @return List
	 * @throws Exception
	 */
	public List getVMDataForView(DataObject vmsData) throws Exception {
		// The first pass only sums the memory and CPU shares of all VMs. Both totals must be
		// complete before any per-VM percentage is computed, so the rows are iterated a second
		// time below.
		Iterator vmRowItr = vmsData.getRows("VMInfo");
		int count = 0;
		double totalMemShares = 0;
		double totalCPUShares = 0;
		while(vmRowItr.hasNext()){
			count++;
			Row vmRow = (Row)vmRowItr.next();
			Integer memoryShares = (Integer)vmRow.get("MEMORYSHARES");
			if(memoryShares != null) {
				totalMemShares += (double)memoryShares.intValue();
			}
			Integer cpuShares = (Integer)vmRow.get("CPUSHARES");
			if(cpuShares != null) {
				totalCPUShares += (double)cpuShares.intValue();
			}
		}
		
		// Percentages are shown as whole numbers with US digits. The value is floored before
		// formatting, so 33.9 shows as 33.
		NumberFormat nf = NumberFormat.getInstance(Locale.US);
		nf.setMaximumFractionDigits(0);
		nf.setMinimumFractionDigits(0);
		
		// Check whether the VM host is a Hyper-V server
		Row sysInfo = vmsData.getRow("SystemInfo");
		Boolean isHyperV = false;
		if(sysInfo != null) {
			Long wsId = (Long)sysInfo.get("WORKSTATIONID");
			Long vmHostServerTypeId = getInstance().getVMHostsServerTypeId(wsId);
			// The host counts as Hyper-V only when its server type id is found and equals the id
			// looked up for "HyperV". Without a SystemInfo row the VM values are read as
			// non-Hyper-V.
			if(vmHostServerTypeId != null && vmHostServerTypeId.longValue() == getInstance().getVMServerTypeId("HyperV")){
				isHyperV = true;
			}
		}
		
		List vms = new ArrayList();
		// The second pass builds one Properties per VMInfo row.
		vmRowItr = vmsData.getRows("VMInfo");
		while(vmRowItr.hasNext()){
			Properties vmProp = new Properties();
			Row vmRow = (Row)vmRowItr.next();
			String name = ""; 
			String vmName = "";
			String os = "";
			
			String memReservation = "";
			String memLimit = ""; 
			String memShares ="" ;
			String memSharesLevel ="";
			String memSharesPercent	="";
			
			String cpuReservation ="";
			String cpuLimit="";
			String cpuShares	="";
			String cpuSharesLevel="";
			String cpuSharesPercent	="";
			
			Long vmId;
			vmId = (Long)vmRow.get("WORKSTATIONID");
			Criteria resource_VmsCriteria = new Criteria(Column.getColumn("RESOURCES_VMS","RESOURCEID"),vmId,0);
			// Each VMInfo row needs a RESOURCES_VMS row whose RESOURCEID equals its WORKSTATIONID.
			// The row is used without a null check.
			Row resourceRow = vmsData.getRow("RESOURCES_VMS",resource_VmsCriteria);
			name = (String)resourceRow.get("RESOURCENAME");		
			Long resourceId = (Long)resourceRow.get("RESOURCEID");
			os = (String)vmRow.get("GUESTOS");
			vmName = (String)vmRow.get("VMNAME");
			if(vmName == null) {
				vmName = "-";
			}
            
            Long memoryReservation = (Long)vmRow.get("MEMORYRESERVATION");
            if(memoryReservation!=null)
            {
                memReservation = memoryReservation.toString();
            }
			Long memoryLimit = (Long)vmRow.get("MEMORYLIMIT");
            if(memoryLimit!=null)
	   		{
                // A stored limit of -1 means no limit and is shown as "Unlimited".
                if(memoryLimit == -1) {
                    memLimit = "Unlimited";
                }
                else {
                    memLimit = memoryLimit.toString();
                }
	   		}
            Integer memoryShares = (Integer)vmRow.get("MEMORYSHARES");
            if(memoryShares!=null){
                    memShares = memoryShares.toString();
                    // Each VM's share is a percentage of the total summed in the first pass,
                    // floored to a whole number. For example, shares of 1000, 2000 and 1000 give a
                    // total of 4000, so the first VM shows 25. If every share is 0, then 0 * 100 /
                    // 0 is NaN, and the int cast turns it into 0.
                    double memoryPercentage = new Double(memoryShares.intValue()) * 100 / totalMemShares;
                    memSharesPercent = nf.format((int)Math.floor(memoryPercentage));
            }
            memSharesLevel = (String)vmRow.get("MEMORYSHARESLEVEL");
            Long cpulReservation = (Long)vmRow.get("CPURESERVATION");
            Long cpulLimit = (Long)vmRow.get("CPULIMIT");
            
            // Hyper-V hosts keep the CPU reservation and limit as percentages
            if(isHyperV) {
            	Integer cpuReserv = (Integer)vmRow.get("CPURESERVATIONINPERCENTAGE");
            	Integer cpuLim = (Integer)vmRow.get("CPULIMITINPERCENTAGE");
            	cpulReservation = (long)cpuReserv;
            	cpulLimit = (long)cpuLim;
            }
            
            if(cpulReservation!=null)
            {
                cpuReservation = cpulReservation.toString();
            }
            
            if(cpulLimit!=null)
	   		{	
                // -1 again means no limit, as with memory.
                if(cpulLimit == -1) {
                    cpuLimit = "Unlimited";
                }
                else {
                    cpuLimit = cpulLimit.toString();
                }
	   		}
            Integer cpulShares = (Integer)vmRow.get("CPUSHARES");
            if(cpulShares!=null){
                    cpuShares = cpulShares.toString();
                    // Same rule as the memory percentage, using the CPU share total from the first
                    // pass.
                    double cpuPercentage = new Double(cpulShares.intValue()) * 100 / totalCPUShares;
                    cpuSharesPercent = nf.format((int)Math.floor(cpuPercentage));
            }
            cpuSharesLevel = (String)vmRow.get("CPUSHARESLEVEL");
            // Properties is a Hashtable and rejects null values, so every missing or empty field
            // is stored as "-". The view therefore always finds each of these keys.
            if( (name !=null) && !(name.equals("")) ) vmProp.put("Name",name);
            else vmProp.put("Name","-");
            if( (vmName !=null) && !(vmName.equals("")) ) vmProp.put("VMName",vmName);
            else vmProp.put("VMName","-");
            if((os != null) && !(os.equals(""))) vmProp.put("OS",os);
        	else vmProp.put("OS","-");
            if( (memReservation !=null) && !(memReservation.equals("")) ) vmProp.put("Memory_Reservation",memReservation);
            else vmProp.put("Memory_Reservation","-");
            if( (memLimit !=null) && !(memLimit.equals("")) ) vmProp.put("Memory_Limit",memLimit);
            else vmProp.put("Memory_Limit","-");
            if( (memShares !=null) && !(memShares.equals("")) ) vmProp.put("Memory_Shares",memShares);
            else vmProp.put("Memory_Shares","-");
            if( (memSharesLevel !=null) && !(memSharesLevel.equals("")) ) vmProp.put("Memory_Shares_Level",memSharesLevel);
            else vmProp.put("Memory_Shares_Level","-");
            if( (memSharesPercent !=null) && !(memSharesPercent.equals("")) ) vmProp.put("Memory_Shares_Percent",memSharesPercent);
            else vmProp.put("Memory_Shares_Percent","-");
            if( (cpuReservation !=null) && !(cpuReservation.equals("")) ) vmProp.put("CPU_Reservation",cpuReservation);
            else vmProp.put("CPU_Reservation","-");
            if( (cpuLimit !=null) && !(cpuLimit.equals("")) ) vmProp.put("CPU_Limit",cpuLimit);
            else vmProp.put("CPU_Limit","-");
            if( (cpuShares !=null) && !(cpuShares.equals("")) ) vmProp.put("CPU_Shares",cpuShares);
            else vmProp.put("CPU_Shares","-");
            if( (cpuSharesLevel !=null) && !(cpuSharesLevel.equals("")) ) vmProp.put("CPU_Shares_Level",cpuSharesLevel);
            else vmProp.put("CPU_Shares_Level","-");
            if( (cpuSharesPercent !=null) && !(cpuSharesPercent.equals("")) ) vmProp.put("CPU_Shares_Percent",cpuSharesPercent);
            else vmProp.put("CPU_Shares_Percent","-");
            // Guest_link is the only key that can be absent; it is added only when the resource
            // row has an id.
            if( (resourceId != null) ) vmProp.put("Guest_link","ViewWSDetails.do?wsId="+resourceId.toString());
          
			vms.add(vmProp);
		}
		
		return vms;
	}
    /**
	 * Method to return the system details for the provided workstation ID.
	 * @param wsId 
	 * @return DataObject
	 * @throws Exception
	 */
    public DataObject getSystemDetails(Long wsId) throws Exception{
        // Reads the workstation's SystemInfo row together with its UsersAccountInfo rows, joined
        // on WORKSTATIONID.
        SelectQuery sq = new SelectQueryImpl(Table.getTable("SystemInfo"));
		sq.addSelectColumn(Column.getColumn("SystemInfo", "*"));
		sq.addSelectColumn(Column.getColumn("UsersAccountInfo", "*"));
		String[] baseColumn = {"WORKSTATIONID"};
		Join j = new Join("SystemInfo", "UsersAccountInfo", baseColumn, baseColumn, 1);
		sq.addJoin(j);
		Criteria c = new Criteria(Column.getColumn("SystemInfo","WORKSTATIONID"),wsId,0 );
		sq.setCriteria(c);
        DataObject resultDO = DataAccessUtil.getInstance().get(sq);
        
        return resultDO;
    }
    
    public void splitDeleteQuery(String tableName,String columnName,Object[] objArray,int comparator, boolean caseSensitive) throws Exception {
        // Values are deleted in batches of at most 10000 per Criteria. For example, 25000 values
        // run three deletes over indexes 0-9999, 10000-19999 and 20000-24999. An empty array runs
        // no delete at all.
        int totalCount = objArray.length;
        int limit = 10000;
        int itr = 0;
        while(totalCount > 0) {
            int countInQuery = (totalCount > limit) ? limit : totalCount;
            totalCount -= countInQuery;
            Object objarrayDel[] = new Object[countInQuery];      
            int beginIndex = limit*itr;
            itr ++;
            System.arraycopy(objArray,beginIndex,objarrayDel,0,countInQuery);
            Criteria cr = new Criteria(Column.getColumn(tableName,columnName),objarrayDel,comparator, caseSensitive);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(cr);
        }
    }
    
    public boolean isLicenseExist(Long siteId) throws Exception {
        boolean isLicenseExist = false;
        SelectQuery sq1 = new SelectQueryImpl(Table.getTable("ResourceLocation"));
        SelectQueryImpl sqImpl = new SelectQueryImpl(Table.getTable("SoftwareLicenses"));
        sqImpl.addSelectColumn(Column.getColumn("SoftwareLicenses","RESOURCEID"));
        // The site's ResourceLocation rows are filtered by this sub-query of SoftwareLicenses ids.
        // Any remaining row makes the result true.
        DerivedColumn column = new DerivedColumn("RESOURCEID", sqImpl);
	Criteria slCri = new Criteria(Column.getColumn("ResourceLocation","RESOURCEID") ,column,8);
        Criteria siteCri = new Criteria(Column.getColumn("ResourceLocation","SITEID"),siteId,0);
        sq1.setCriteria(slCri.and(siteCri));
        sq1.addSelectColumn(Column.getColumn("ResourceLocation","RESOURCEID"));
        DataObject slDO = DataAccessUtil.getInstance().get(sq1);
        if (!slDO.isEmpty() && slDO.containsTable("ResourceLocation")) {
            isLicenseExist = true;
        }
        
        return isLicenseExist;
    }
    
    public Boolean isDefaultProductType(Long productTypeId) throws Exception{
        Criteria cri = new Criteria(Column.getColumn("InternalComponentType", "COMPONENTTYPEID"), productTypeId,0);
        DataObject dObj = DataAccess.get("InternalComponentType",cri);
        // True when at least one InternalComponentType row has the given id.
        return dObj.containsTable("InternalComponentType");
    }
    
    public String getEditedProductType(String productTypeName) throws Exception{
        DataObject typeDO = getAllComponentTypes();
        // The false flag makes the name match ignore case.
        Criteria cri = new Criteria(Column.getColumn("InternalComponentType", "COMPONENTTYPENAME"), productTypeName,0,false);
        return (String) typeDO.getValue("ComponentType", "COMPONENTTYPENAME", cri);
    }
   
    /**
     * Used to call the methods in ConsoleAgent from this API through reflection.
     * @param methodName Name of the method that has to be invoked in ConsoleAgent class ( eg: getInstance ).
     * @param partypes parameters of the method to be invoked (eg partypes = new Class[0] or partypes = new Class[1], 
     *                      partypes[0] = String.class etc).
     * @param arglist values of parameters to be passed to the method to be invoked 
     * (eg arglist = new Object[0] or arglist = new Object[1], arglist[0] = new String(category) etc ) 
     * @return object returned on calling <code>obj.methodName ( args ); </code>
     * For primitive return types like int, boolean we will get value encapsulated with corresponding Wrappers type class 
     */
    private static Object invokeConsoleAgentMethod( String methodName, Class [] partypes,Object [] arglist ) {
        Object toReturn = null;
        try {
            // ConsoleAgent is loaded by name, so this class compiles and loads without it.
            // getInstance is static, so the receiver passed to invoke is ignored.
            Class consoleAgentClass = Class.forName("com.adventnet.console.agent.ConsoleAgent");
            Method getInstanceMethod = consoleAgentClass.getMethod("getInstance");
            Object o= getInstanceMethod.invoke(consoleAgentClass);
            Method consoleAgentMethodToBeInvoked = consoleAgentClass.getMethod( methodName,partypes );
            toReturn = consoleAgentMethodToBeInvoked.invoke( o,arglist );
        } catch ( Exception e) {
            e.printStackTrace();
        }
        return toReturn;
    }
    
    public static Properties getLicCategProps( String category ) {
        Properties toReturn = null;
        // A null or blank category returns null without calling ConsoleAgent.
        if ( category == null || category.trim().equals("")){
           return toReturn;
        } else {
            try {
                Class[] partypes = new Class[1];
                partypes[0] = String.class;                
                Object []  arglist = new Object[1];
                arglist[0] = new String(category);
                Object obj = invokeConsoleAgentMethod("getLicCategProps",partypes,arglist);
                // A failed reflective call also arrives here as null.
                toReturn = obj != null ? (Properties) obj: null;
            } catch (Exception e) { e.printStackTrace(); }
        }
        return toReturn;
    }
    
    public boolean isValidServiceTag(String serviceTag){
        boolean isValidServiceTag = false;
        if(serviceTag != null){
            
            logger.log(Level.FINE, "serviceTag : {0}", serviceTag); 
            
            try {
                // A tag is valid only when InvalidServiceTagList does not list it, compared
                // ignoring case. A null tag or a lookup error yields false.
                Criteria c = new Criteria(Column.getColumn("InvalidServiceTagList","SERVICETAG"), serviceTag, 0,false);
                String tmpStr = (String) DBUtilities.getInstance().getResultObject("InvalidServiceTagList", c, "SERVICETAG");
                if(tmpStr == null){
                    isValidServiceTag = true;                
                }
                else{
                    logger.log(Level.FINE, "serviceTag - {0}  is present in the DB", serviceTag);
                }
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Exception while processing ServiceTag - {0}", serviceTag);
                e.printStackTrace();
            }
        }
        return isValidServiceTag;
    }

    /**
     * Removes the entry for the given scanned and PO received workstations from the PO conflict list.
     * @param scannedWSId 
     * @param poReceivedWSId 
     * @throws Exception
     */
    public void removeEntryFromPOConflictWS(Long scannedWSId,Long poReceivedWSId) throws Exception {
        Criteria criteria = new Criteria(Column.getColumn("POConflictWS","SCANNEDWSID"),scannedWSId,0);
        // Deletes only the POConflictWS rows selected by both workstation ids together.
        criteria = criteria.and(Column.getColumn("POConflictWS","RECEIVEDWSID"),poReceivedWSId,0);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(criteria);
    }
    
    public DataObject getOsTypesDO() throws Exception {
        
        DataObject osTypeDO = (DataObject)CacheUtil.getFromCache("OSTYPES");
        
        if(osTypeDO == null) {
            SelectQuery osTypeSQ = new SelectQueryImpl(Table.getTable("OSType"));
            osTypeSQ.addSelectColumn(Column.getColumn("OSType", "*"));
            // Rows are kept in ascending USAGE_ORDER. getOSTypeId relies on this order, since the
            // first matching row wins.
            osTypeSQ.addSortColumn(new SortColumn(Column.getColumn("OSType", "USAGE_ORDER"),true));
            osTypeDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(osTypeSQ);
            
            ArrayList tableNames = new ArrayList(1);
            tableNames.add("OSType");
            // The cached object is registered with the OSType table, tying the "OSTYPES" entry to
            // that table.
            CacheManager.getCacheRepository().addToCache("OSTYPES",osTypeDO,tableNames);
        }
        
        return osTypeDO;
    }
    
    
    public Hashtable getOsTypeList() throws Exception {
        
        Hashtable osTypeMap = new Hashtable();
        DataObject osTypeDO = getOsTypesDO();
        
        if(osTypeDO != null && osTypeDO.containsTable("OSType")){
            Iterator itr = osTypeDO.getRows("OSType");
            while(itr.hasNext()){
                Row osTypeRow = (Row)itr.next();
                Long osTypeId = (Long)osTypeRow.get("OSTYPEID");
                String osType = (String)osTypeRow.get("OSTYPE");
                
                // Hashtable rejects null keys and values, so every OSType row needs a non-null
                // OSTYPEID and OSTYPE. Without the table the map stays empty.
                osTypeMap.put(osTypeId,osType);
            }
        }
        return osTypeMap;
    }
    
    public Long getOSTypeId(String osName) throws Exception {
        logger.log(Level.FINE, "osName {0}", osName); 
        Long osTypeId = null;
        // A null name gives a null id without reading the table.
        if(osName != null){
            DataObject osTypesDO = getOsTypesDO();
            
            if(osTypesDO != null && osTypesDO.containsTable("OSType")){
                Iterator itr = osTypesDO.getRows("OSType");
                while(itr.hasNext()){
                    Row osTypeRow = (Row)itr.next();                    
                    // PATTERN holds comma-separated regular expressions, so one expression cannot
                    // contain a comma. A null PATTERN makes the tokenizer throw.
                    String patternStr = (String)osTypeRow.get("PATTERN");
                    StringTokenizer tok = new StringTokenizer(patternStr,",");
                    
                    while(tok.hasMoreTokens()){
                        String tokStr = tok.nextToken();
                        Pattern pat = Pattern.compile(tokStr, Pattern.CASE_INSENSITIVE);
                        Matcher m1 = pat.matcher(osName);
                        // find() matches anywhere in the name, ignoring case, so the token "win"
                        // matches "Microsoft Windows Server". The first matching token ends the
                        // search over the whole table.
                        if(m1.find()){
                            osTypeId = (Long)osTypeRow.get("OSTYPEID");
                            break;
                        }
                    }
                    if(osTypeId != null){
                        break;
                    }
                }
            }
        }
        logger.log(Level.FINE, "osTypeId {0}", osTypeId); 
        return osTypeId;
    }
    
    
    public ArrayList getRDSMethods(String clientOSType, String targetOSType) throws Exception {
        Long clientOSTypeId = getOSTypeId(clientOSType);
        Long targetOSTypeId = getOSTypeId(targetOSType);
        

        // Only enabled methods are cached under RDS_METHODS, and the entry is tied to all three
        // joined tables.
        DataObject rdsDO = (DataObject)CacheUtil.getFromCache("RDS_METHODS");
        ArrayList rdsList = new ArrayList();
        
        if(rdsDO == null) {
            SelectQuery sq = new SelectQueryImpl(Table.getTable("RdsMethods"));  
            Join join1 = new Join("RdsMethods","RdsCommands",new String[]{"RDSID"},new String[]{"RDSID"},1);
            Join join2 = new Join("RdsCommands","RdsTargetOS",new String[]{"RDSCOMMANDID"},new String[]{"RDSCOMMANDID"},1); 
            sq.addJoin(join1);
            sq.addJoin(join2);
            sq.addSelectColumn(Column.getColumn("RdsMethods","*"));
            sq.addSelectColumn(Column.getColumn("RdsCommands","*"));
            sq.addSelectColumn(Column.getColumn("RdsTargetOS","*"));
            sq.addSortColumn(new SortColumn(Column.getColumn("RdsMethods", "NAME"),true));
            sq.setCriteria(new Criteria(Column.getColumn("RdsMethods","ISENABLED"),Boolean.valueOf(true),0));
            rdsDO = com.adventnet.servicedesk.utils.DataAccessUtil.getInstance().get(sq);
            
            ArrayList tableNames = new ArrayList(3);
            tableNames.add("RdsMethods");
            tableNames.add("RdsCommands");
            tableNames.add("RdsTargetOS");            
            CacheManager.getCacheRepository().addToCache("RDS_METHODS",rdsDO,tableNames);
        }
        logger.log(Level.FINE, "rdsDO - "+rdsDO);
        
        // A non-blank target OS that matches no OS type gives an empty list. A null, empty or "-"
        // target means no target filter.
        if(targetOSTypeId != null || targetOSType == null || "".equals(targetOSType) || "-".equals(targetOSType)){
            
            ArrayList commandIDList = new ArrayList();
            ArrayList rdsIDList = new ArrayList();

            if(rdsDO.containsTable("RdsTargetOS")){
                Criteria targetCri = new Criteria(Column.getColumn("RdsTargetOS","OSTYPEID"),targetOSTypeId,0);
                Iterator targetItr = rdsDO.getRows("RdsTargetOS",targetCri);
                while(targetItr.hasNext()){
                    Row targetRow = (Row)targetItr.next();
                    Long rdsCommandID = (Long)targetRow.get("RDSCOMMANDID");
                    commandIDList.add(rdsCommandID);
                }
            }

            if(rdsDO.containsTable("RdsCommands")){

                Criteria clientCri = null;
                Iterator clientItr = null;
                // With a target OS, a command must be listed for that target and also run on the
                // client OS type.
                if(commandIDList.size() > 0){
                    clientCri = new Criteria(Column.getColumn("RdsCommands","RDSCOMMANDID"),commandIDList.toArray(),8);
                    clientCri = clientCri.and(new Criteria(Column.getColumn("RdsCommands","OSTYPEID"),clientOSTypeId,0));

                    clientItr = rdsDO.getRows("RdsCommands",clientCri);
                }
                // Without a target, this replaces any filter above and takes every command for the
                // client OS type.
                if(targetOSType == null || "".equals(targetOSType) || "-".equals(targetOSType)){
                    clientCri = new Criteria(Column.getColumn("RdsCommands","OSTYPEID"),clientOSTypeId,0);                
                    clientItr = rdsDO.getRows("RdsCommands",clientCri);            
                }

                if(clientItr != null){
                    while(clientItr.hasNext()){
                        Row clientRow = (Row)clientItr.next();
                        Long rdsID = (Long)clientRow.get("RDSID");

                        rdsIDList.add(rdsID);
                    }
                }
            }

            if(rdsIDList.size() > 0 && rdsDO.containsTable("RdsMethods")){
                // The same RDSID can occur several times in the list, but each method row is still
                // read once.
                Criteria rdsCri = new Criteria(Column.getColumn("RdsMethods","RDSID"),rdsIDList.toArray(),8);
                Iterator itr = rdsDO.getRows("RdsMethods",rdsCri);
                while(itr.hasNext()){
                    Row rdsRow = (Row)itr.next();
                    Long rdsId = (Long)rdsRow.get("RDSID");
                    String name = (String)rdsRow.get("NAME");
                    
                    // Each method becomes its own single-entry Hashtable from RDSID to NAME.
                    Hashtable rdsMap = new Hashtable();
                    rdsMap.put(rdsId,name);
                    rdsList.add(rdsMap);
                }
            }
        }
        
        logger.log(Level.FINE, "rdsList - {0}", rdsList); 
        return rdsList;
    }
    
    public String getOSName(Long wsId) throws Exception{
        String osName = (String) DBUtilities.getInstance().getResultObject("OsInfo", new Criteria(Column.getColumn("OsInfo", "WORKSTATIONID"), wsId, 0),"OSNAME");
        return osName;
    }
}
