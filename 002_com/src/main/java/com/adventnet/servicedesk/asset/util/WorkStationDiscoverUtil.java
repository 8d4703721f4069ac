/*
 * Bridges the server to native Windows routines, loaded from the SDeskWmi library, for domain and
 * directory queries, WMI hardware and software scans, registry reads, installer updates and agent
 * installation, and adds Java logic around them. Callers obtain the shared instance through
 * getInstance, which works only on a Windows host. The static discoverWorkStation collects
 * hardware data from a remote machine through TelnetHandler, then parses the session output with a
 * Mac or Linux helper, depending on the OS the session reports. getFinalProgramsInfoAsList turns a
 * native software-scan result into a list of program Properties, filtering out hotfixes, copying
 * license keys onto matching programs and appending entries built from the OracleKey list.
 */
package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.ComputerSystemInfo;
import com.adventnet.servicedesk.asset.OperatingSystemInfo;
import com.adventnet.servicedesk.asset.discovery.LinuxDataCollectionUtil;
import com.adventnet.servicedesk.asset.discovery.MacDataCollectionUtil;
import com.adventnet.servicedesk.asset.discovery.TelnetHandler;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkStationDiscoverUtil {

    private Logger logger = Logger.getLogger(WorkStationDiscoverUtil.class.getName());
    private static WorkStationDiscoverUtil workStationObject = null;

    static {
        // Without this load, the native methods below have nothing to bind to; on other hosts the
        // library is skipped and getInstance refuses to hand out the object.
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
            System.loadLibrary("SDeskWmi");
        }
    }

    public native String[] getDomains();

    public native String[] getDomainUsers(String domainName, String userName, String passWord);

    public native String[] getComputersInDomain(String adServerName, String domainName, String userName, String passWord);

    public native Hashtable discoverWorkStation(String machineName, String userName, String passWord,
        String isWin98StartSmartMon) throws Exception;

    public native Hashtable getProgramsInformation(String machineName, String userName, String passWord,
        String isWin98StartSmartMon) throws Exception;

    public native String[] getADUsers(String pDNC, String userName, String passWord, String machineName,
        String befNoOfUsers) throws Exception;

    public native String[] getADComputers(String pDNC, String userName, String passWord, String machineName)
        throws Exception;

    public native String getRootDNC(String userName, String passWord, String machineName, String befNoOfUsers)
        throws Exception;

    public native boolean authenticateUser(String userName, String passWord, String machineName, String befNoOfUsers)
        throws Exception;

    public native ArrayList getOUsInDomain(String rootDnc, String userName, String passWord, String adServerName);

    public native Properties getSysInfoFromADServer(String adServerName, String machineName, String userName,
        String passWord) throws Exception;

    public native int installStartDiscoveryAgent(String machineName, String inputParams, String username,
        String passWord) throws Exception;

    public synchronized native Properties getADUserInfo(String adServerName, String DNC, String pwd, String userName,
        String dns, ArrayList userList) throws Exception;

    public native ArrayList getUserGroupsInDomain(String pDNC, String username, String pwd, String machineName);

    /** A value of the Windows registry of a machine. */
    public native String readRegistry(String machineName, String domainName, String userName, String passWord, String key, String valueName) throws Exception;

    /** Writes the agent's settings (server, ports, options) into the agent installer (MSI) file. */
    public native void updateMSI(String msiFile, Properties settings) throws Exception;

    /** The given users (by object GUID) that no longer exist in the directory. */
    public native ArrayList syncDeletedUsers(String domainName, String adServerName, String userName, String passWord, ArrayList objectGUIDs) throws Exception;

    /** getADUserInfo with the directory attribute to read the user's type from. */
    public synchronized native Properties getADUserInfo(String adServerName, String DNC, String pwd, String userName,
        String dns, ArrayList userList, String fieldTypeName) throws Exception;

    /** Whether WMI calls of a scan give up after a timeout (the scan settings' "WMI timeout"). */
    public static boolean isWMITimeOut = false;

    /** The domain's canonical (DNS) name as its domain controller reports it. */
    public native String getDomainName(String domainName, String adServerName, String userName, String passWord) throws Exception;

    /**
     * On a non-Windows host it throws a ServiceDeskException carrying the unsupported-operation
     * error code. Otherwise it creates the one shared instance on first use; synchronization keeps
     * concurrent first calls from creating two.
     */
    public static synchronized WorkStationDiscoverUtil getInstance() throws Exception {
        if (System.getProperty("os.name").indexOf("Windows") == -1) {
            ServiceDeskException se = new ServiceDeskException(
                "WorkStationDiscoverUtil can be instantiated only when server is running in Windows OS.");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_UNSUPPORTED_OPERATION"));
            throw se;
        }
        if (workStationObject == null) {
            workStationObject = new WorkStationDiscoverUtil();
        }
        return workStationObject;
    }

    /**
     * Writes the message at INFO under this class's logger; discoverWorkStation uses it to log
     * rejected machines.
     */
    public void agentLog(String message) {
        logger.log(Level.INFO, "Log message from Agent : {0}", message);

    }

    /**
     * Same LIKE lookup on WmiErrorCode.HEXACODE, returning 0 when nothing matches. Here ERRORCODE
     * is read as a Long and narrowed with intValue, so a stored value beyond the int range would
     * wrap around.
     */
    public int getAdventNetErrorCode(String hexaCode) throws Exception {
        Criteria c = new Criteria(new Column("WmiErrorCode", "HEXACODE"), hexaCode, QueryConstants.LIKE);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("WmiErrorCode", c);
        int returnValue = 0;
        if (!dObject.isEmpty()) {
            Long errorCode = (Long) dObject.getFirstValue("WmiErrorCode", "ERRORCODE");
            returnValue = errorCode.intValue();
        }
        return returnValue;
    }

    /**
     * Returns a Hashtable of hardware sections keyed by fixed names such as OperatingSystem,
     * Computer, CPU, Network and LogicDrive. The isTelnet flag is passed through to
     * TelnetHandler.connectAndGetData unchanged.
     */
    public static Hashtable discoverWorkStation(String machineName, String userName, String password, boolean isTelnet)
        throws Exception {

        // A null name is rejected before any connection is opened. The message is logged through
        // getInstance, and a ServiceDeskException with the null-machine error code is thrown.
        if (machineName == null) {
            getInstance().agentLog("NULL Machine name obtained for Telnet Discovery");
            ServiceDeskException se = new ServiceDeskException("NULL machine name received.");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NULL_MACHINE"));
            throw se;
        }

        Hashtable resultHashTable = new Hashtable();

        LinuxDataCollectionUtil ldcUtil = LinuxDataCollectionUtil.getInstance();

        TelnetHandler telnetHandler = TelnetHandler.getInstance();

        // Host properties and the command table come from the Linux helper for both OS branches.
        // connectAndGetData runs those commands and returns one output table, which every parser
        // below reads.
        Properties hostProperty = ldcUtil.getHostProperty(machineName, userName, password);
        Hashtable commandTable = ldcUtil.getCommandTable();

        Hashtable outputTable = telnetHandler.connectAndGetData(hostProperty, commandTable, isTelnet);

        // Only the exact value "Mac" selects the Mac parsers. A missing or any other value falls
        // through to the Linux check.
        String osIdentitifed = (String) outputTable.get("OSIdentified");
        if (osIdentitifed != null && osIdentitifed.equals("Mac")) {
            //Identified OS as Mac

            MacDataCollectionUtil macDCU = new MacDataCollectionUtil();

            // Each Mac parser reads the same output table, and its result is stored under a fixed
            // section key in resultHashTable.
            OperatingSystemInfo osInformation = macDCU.getOSInformation(outputTable); 
            resultHashTable.put("OperatingSystem", osInformation);

            ComputerSystemInfo computerInformation = macDCU.getComputerInformation(machineName, outputTable);
            resultHashTable.put("Computer", computerInformation);

            Properties cpuProperty = macDCU.getCPUInformation(outputTable);
            resultHashTable.put("CPU", cpuProperty);

            ArrayList networkInformation = macDCU.getNICInformation(outputTable);
            resultHashTable.put("Network", networkInformation);

            ArrayList diskPartitionArrayList = macDCU.getDiskPartitionInformation(outputTable);
            resultHashTable.put("LogicDrive", diskPartitionArrayList);

            ArrayList videoCardDetailsList = macDCU.getVideoCardDetailsInformation(outputTable);
            resultHashTable.put("VideoCard", videoCardDetailsList);

            Properties monitorInformation = macDCU.getMonitorInformation(outputTable);
            resultHashTable.put("Monitor", monitorInformation);

            Properties soundCardInformation = macDCU.getSoundCardInformation(outputTable);
            resultHashTable.put("SoundCard", soundCardInformation);

            ArrayList memoryModulesInfoList = macDCU.getMemoryModulesInfo(outputTable);
            resultHashTable.put("MemoryModule", memoryModulesInfoList);
            
            ArrayList physicalDriveInfoList = macDCU.getPhysicalDriveInfo(outputTable);
            resultHashTable.put("PhysicalDrive", physicalDriveInfoList);
            
            ArrayList hardDiskInfoList = macDCU.getHardDiskInfo(outputTable,true);
            resultHashTable.put("HardDisk", hardDiskInfoList);

            ArrayList printerInfoList = macDCU.getPrinterInfo(outputTable);
            resultHashTable.put("Printer", printerInfoList);

            // The Mac branch returns here with eleven sections, including VideoCard, Monitor,
            // SoundCard, MemoryModule, HardDisk and Printer, which the Linux branch does not
            // produce.
            return resultHashTable;
        } //Identified OS as Linux else will throw exception
        else {

            // The OS type is derived from the output table by the Linux helper, and only the exact
            // string "Linux" is processed further.
            String osType = ldcUtil.getOSType(outputTable);

            if (!(osType.equals("Linux")))
            {
        	   getInstance().agentLog(machineName + " : OS Version Not Supported - " + osType);
        	   // 12001 is the fallback error code. It is replaced by the looked-up
        	   // unsupported-operation code unless that lookup returns 0. For example, a lookup
        	   // result of 0 keeps 12001, while a result of 500 throws with 500.
        	   int errorCode = 12001;
        	   int tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_UNSUPPORTED_OPERATION");
        	   if(tempErrorCode != 0){
                   errorCode = tempErrorCode;
               }
               ServiceDeskException sdException = new ServiceDeskException();
               sdException.setErrorCode(errorCode);
               throw sdException;
            }

            //Only Linux is processed below

            OperatingSystemInfo osInformation = ldcUtil.getOSInformation(outputTable);
            // The Linux branch stores seven sections: OperatingSystem, Computer, CPU,
            // PhysicalDrive, Network, LogicDrive and USB.
            resultHashTable.put("OperatingSystem", osInformation);

            ComputerSystemInfo computerInformation = ldcUtil.getComputerInformation(machineName, outputTable);
            resultHashTable.put("Computer", computerInformation);

            Properties cpuProperty = ldcUtil.getCPUInformation(outputTable);
            resultHashTable.put("CPU", cpuProperty);

            ArrayList physicalDriveArrayList = ldcUtil.getPhysicalDriveInformation(outputTable);
            resultHashTable.put("PhysicalDrive", physicalDriveArrayList);

            ArrayList networkInformation = ldcUtil.getNICInformation(outputTable);
            resultHashTable.put("Network", networkInformation);

            ArrayList diskPartitionArrayList = ldcUtil.getDiskPartitionInformation(outputTable);
            resultHashTable.put("LogicDrive", diskPartitionArrayList);

            ArrayList usbArrayList = ldcUtil.getUSBInformation(outputTable);
            resultHashTable.put("USB", usbArrayList);

            return resultHashTable;

        }

    }

    /**
     * Returns the list exactly as TelnetHandler.getSoftwareList produces it for the node, with no
     * parsing or filtering here.
     */
    public static ArrayList getSWForLinux(String nodeName, String userName, String password, boolean isTelnet)
        throws Exception {

        Hashtable resultHashTable = new Hashtable();

        TelnetHandler telnetHandler = TelnetHandler.getInstance();

        ArrayList list = telnetHandler.getSoftwareList(nodeName, userName, password, isTelnet);

        return list;

    }

    /**
     * Builds a minimal asset record from what the directory server reports for a machine. It holds
     * OperatingSystem with name and version only where the native properties contain them, a
     * Computer named after the given machineName, and ADS_PATH. When the native call returns null,
     * the returned table is empty. Because Hashtable rejects null values, the adsPath property
     * must be present whenever systemInfo is not null.
     */
    public Hashtable getBasicSystemInfo(String adServerName, String machineName, String userName, String passWord)
        throws Exception {

        Properties systemInfo = getSysInfoFromADServer(adServerName, machineName, userName, passWord);

        Hashtable resultHashTable = new Hashtable();

        if (systemInfo != null) {

            OperatingSystemInfo osInformation = new OperatingSystemInfo();
            String osName = systemInfo.getProperty("OS");
            String osVersion = systemInfo.getProperty("OSVersion");

            if (osName != null) {
                osInformation.setName(osName);
            }

            if (osVersion != null) {
                osInformation.setVersion(osVersion);
            }

            resultHashTable.put("OperatingSystem", osInformation);

            ComputerSystemInfo computerInfo = new ComputerSystemInfo();
            computerInfo.setName(machineName);

            resultHashTable.put("Computer", computerInfo);

            String adsPath = systemInfo.getProperty("adsPath");

            resultHashTable.put("ADS_PATH", adsPath);

        }
        else {
            ServiceDeskException se = new ServiceDeskException();
        }
        return resultHashTable;
    }

    /**
     * Runs the native program scan and hands its result, together with osProp, to
     * getFinalProgramsInfoAsList. That method may write the Windows ProductID and ProductKey into
     * osProp.
     */
    public ArrayList getFinalProgramsInformation(String machineName, String domainName, String userName, String passWord,
        Properties osProp) throws Exception {
        Hashtable swResult = getProgramsInformation(machineName, domainName, userName, passWord);
        return getFinalProgramsInfoAsList(swResult, osProp);
    }

    /**
     * Reads four optional entries from the scan result: InstalledProgramsList, a list of
     * Properties per program; MicrosoftOfficeKeys, a table of key Properties looked up by a
     * program's Key value or by "Office2000"; WindowsKey; and OracleKey. It returns null when
     * there is neither a program list nor a non-empty OracleKey list.
     */
    public ArrayList getFinalProgramsInfoAsList(Hashtable swResult, Properties osProp) throws Exception {
        ArrayList softwareFinalInformation = null;

        ArrayList softwareInformation = (ArrayList) swResult.get("InstalledProgramsList");
        Hashtable officeKeyTable = (Hashtable) swResult.get("MicrosoftOfficeKeys");
        Properties windowsKeyProp = (Properties) swResult.get("WindowsKey");
        ArrayList oracleList = (ArrayList) swResult.get("OracleKey");

        // Windows license values go into the caller's osProp, not into the program list, so osProp
        // must be non-null whenever WindowsKey is present.
        if (windowsKeyProp != null) {
            String prodIDProp = "ProductID";
            String prodKeyProp = "ProductKey";
            String productID = windowsKeyProp.getProperty(prodIDProp);
            String productKey = windowsKeyProp.getProperty(prodKeyProp);
            if (productID != null) {
                osProp.setProperty(prodIDProp, productID);
            }

            if (productKey != null) {
                osProp.setProperty(prodKeyProp, productKey);
            }

        }

        if (softwareInformation != null) {
            softwareFinalInformation = new ArrayList();

            for (int i = 0; i < softwareInformation.size(); i++) {

                Properties propObject = (Properties) softwareInformation.get(i);
                String name = propObject.getProperty("Name");
                String key = propObject.getProperty("Key");
                boolean filterHotfix = false;
                // A program is dropped only when its name contains one of "Windows", "Microsoft"
                // or "KB" and also one of "Hotfix", "Security", "Update" or "Service Pack". For
                // example, "Security Update for Windows (KB123)" is skipped, while "Windows Media
                // Player" is kept. A null name leaves the flag false, so the && on the next line
                // never dereferences it.
                filterHotfix = filterHotfix || (name != null && ((name.indexOf("Windows") != -1) || (name.indexOf("Microsoft") != -1) || (name.indexOf("KB") != -1)));
                filterHotfix = filterHotfix && ((name.indexOf("Hotfix") != -1) || (name.indexOf("Security") != -1) || (name.indexOf("Update") != -1) || (name.indexOf("Service Pack") != -1));
                if (name != null && filterHotfix) {
                    logger.log(Level.INFO, "Filtering Windows Hotfix : {0}", name);
                    continue;
                }
                // A name with the Office 2000 text takes its keys from the "Office2000" entry; any
                // other program with a non-empty Key is matched against the same table by that
                // Key. The two cases are exclusive, so an Office 2000 program is never looked up
                // by its Key.
                if (name != null && name.contains("Microsoft Office 2000") && officeKeyTable != null) {
                    //Check for Microsoft Office 2000
                    Properties keyProperty = (Properties) officeKeyTable.get("Office2000");

                    if (keyProperty != null) {
                        // Only values that are present are copied, so a missing ProductID or
                        // ProductKey leaves whatever the program's Properties already held.
                        String productID = keyProperty.getProperty("ProductID");
                        String productKey = keyProperty.getProperty("ProductKey");
                        if (productID != null) {
                            propObject.setProperty("ProductID", productID);
                        }

                        if (productKey != null) {
                            propObject.setProperty("ProductKey", productKey);
                        }

                    }
                }
                else if (key != null && (!(key.equals(""))) && (officeKeyTable != null)) {

                    Properties keyProperty = (Properties) officeKeyTable.get(key);

                    if (keyProperty != null) {
                        String productID = keyProperty.getProperty("ProductID");
                        String productKey = keyProperty.getProperty("ProductKey");

                        if (productID != null) {
                            propObject.setProperty("ProductID", productID);
                        }

                        if (productKey != null) {
                            propObject.setProperty("ProductKey", productKey);
                        }

                    }

                }

                // Every program that is not filtered is added, with or without keys, and it is the
                // same Properties object taken from the scan result, now possibly modified.
                softwareFinalInformation.add(propObject);
            }
        }
        // OracleKey entries are appended after the installed programs, and the list is created
        // here when the scan had no program list.
        if (oracleList != null && oracleList.size() > 0) {
            if (softwareFinalInformation == null) {
                softwareFinalInformation = new ArrayList();
            }
            for (int i = 0; i < oracleList.size(); i++) {
                Properties oracleProp = (Properties) oracleList.get(i);
                if (oracleProp != null) {
                    String bundleName = (String) oracleProp.get("bundleName");
                    String groupName = (String) oracleProp.get("groupName");
                    // The home path is read from the ".homeName" key; without it the entry gets a
                    // Name but no Version.
                    String homePath = (String) oracleProp.get(".homeName");
                    Properties propObject = new Properties();
                    // An entry is added only with a bundleName and a groupName that is not blank
                    // after trimming. Its Name becomes "groupName (bundleName)", for example group
                    // "DB" and bundle "Home1" give "DB (Home1)".
                    if (groupName != null && bundleName != null && !"".equals(groupName.trim())) {
                        String name = groupName + " (" + bundleName + ")";
                        propObject.setProperty("Name", name);
                        if (homePath != null) {// it will be like this ..\11.2.0\dbhome_1
                            String version = getOracleVersion(homePath);
                            propObject.setProperty("Version", version);
                        }
                        softwareFinalInformation.add(propObject);
                    }
                }
            }
        }
        return softwareFinalInformation;
    }

    /**
     * Splits the path on backslashes and returns the first segment that contains a dot, for
     * example C:\app\11.2.0\dbhome_1 gives 11.2.0. With no dotted segment the last segment is
     * returned, so C:\app\db gives db, and an empty path gives "-". An exception is printed to
     * standard output and whatever token was last read is returned; a null path fails in the
     * StringTokenizer constructor and yields "-".
     */
    private String getOracleVersion(String homePath) throws Exception {
        int k = 1;
        String token = "-";
        try {
            StringTokenizer st = new StringTokenizer(homePath, "\\");

            while (st.hasMoreTokens()) {
                token = st.nextToken();
                int len = token.length();
                if (token.indexOf(".") != -1) {// when it finds "." it contains only version number
                    k = 0;

                    return token;

                }

            }
        }
        catch (Exception e) {
            System.out.println("Exception : " + e.getMessage());
            e.printStackTrace();

        }
        return token;
    }

}
