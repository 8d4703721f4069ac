/*
 * Collects hardware and software inventory from workstations in two ways: native methods backed by
 * a library that is loaded only when the JVM runs on Windows, and a static Telnet route that runs
 * a command table on a remote host and parses the output. The instance side is a lazily created
 * singleton returned by getInstance, which refuses to build it on any other operating system. The
 * Telnet route also goes through getInstance for its logging. agentLog and getAdventNetErrorCode
 * are plain Java helpers on that singleton: one logs a message, the other maps a hex code to a
 * stored error number.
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
import com.adventnet.servicedesk.asset.discovery.TelnetHandler;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class WorkStationDiscoverUtil {

	private Logger logger = Logger.getLogger(WorkStationDiscoverUtil.class.getName());

	/**
	 * Shared singleton; it stays null until the first successful getInstance call on Windows.
	 */
	private static WorkStationDiscoverUtil workStationObject = null;

	/**
	 * Runs once when the class loads and only loads the library if os.name contains Windows;
	 * elsewhere the native methods have no implementation, and calling them raises
	 * UnsatisfiedLinkError.
	 */
	static
	{
		if(System.getProperty("os.name").indexOf("Windows") != -1)
		{
			System.loadLibrary("SDeskWmi");
		 }
	}

	public WorkStationDiscoverUtil()
	{

	}

	public native String[] getDomains();

	public native String[] getDomainUsers(String machineName,String userName,String passWord);

	public native Hashtable discoverWorkStation(String machineName,String userName,String passWord,String operation) throws Exception;

	public native ArrayList getProgramsInformation(String machineName,String userName,String passWord,String operation) throws Exception;

	public native String[] getADUsers(String machineName,String userName,String passWord,String domain) throws Exception;

	public native String getRootDNC(String machineName,String userName,String passWord,String domain) throws Exception;

	public static synchronized WorkStationDiscoverUtil getInstance() throws Exception
	{
		// Checked before the singleton test, so a non-Windows server gets this exception on every
		// call.
		if(System.getProperty("os.name").indexOf("Windows") == -1)
		{
			ServiceDeskException se = new ServiceDeskException("WorkStationDiscoverUtil can be instantiated only when server is running in Windows OS.");
			se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_UNSUPPORTED_OPERATION"));
			throw se;
		}
		// Lazy creation; the synchronized modifier stops two threads that both see null from
		// building separate instances.
		if ( workStationObject == null)
		{
			workStationObject = new WorkStationDiscoverUtil();
		}
		return workStationObject;
	}

	public void agentLog(String message)
	{
		logger.log( Level.INFO , "Log message from Agent : {0}" , message );
	}

	/**
	 * Finds WmiErrorCode rows whose HEXACODE matches the given text with LIKE and returns
	 * ERRORCODE from the first row. It returns 0 when no row matches, so callers must read 0 as
	 * not found.
	 */
	public int getAdventNetErrorCode(String hexaCode) throws Exception
	{
		Criteria c = new Criteria(new Column("WmiErrorCode","HEXACODE"),hexaCode,QueryConstants.LIKE);
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("WmiErrorCode",c);
		int returnValue = 0;
		if( !dObject.isEmpty() )
		{
			Integer errorCode = (Integer)dObject.getFirstValue("WmiErrorCode","ERRORCODE");
			returnValue = errorCode;
		}
		return returnValue;
	}

    /**
     * Telnet route for Linux hosts. It checks the machine name, builds host properties from the
     * credentials, runs the collection command table, and returns a Hashtable keyed
     * OperatingSystem, Computer, CPU, PhysicalDrive, Network, LogicDrive and USB. Failures from
     * the connection or parsing helpers propagate to the caller.
     */
    public static Hashtable discoverWorkStation(String machineName,String userName,String passWord) throws Exception
    {
        if(machineName == null)
        {
            // Logging goes through getInstance, so on a non-Windows server this branch ends with
            // getInstance's unsupported-operation exception instead of the null-machine one.
            getInstance().agentLog("NULL Machine name obtained for Telnet Discovery");
            ServiceDeskException se = new ServiceDeskException("NULL machine name received.");
            se.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NULL_MACHINE"));
            throw se;
        }

        Hashtable resultHashTable = new Hashtable();

        LinuxDataCollectionUtil ldcUtil = LinuxDataCollectionUtil.getInstance();
        TelnetHandler telnetHandler = TelnetHandler.getInstance();

        Properties hostProperty  = ldcUtil.getHostProperty(machineName,userName,passWord);
        Hashtable commandTable = ldcUtil.getCommandTable();

        // One connection runs every command, and all the parsing steps below share the returned
        // output table.
        Hashtable outputTable = telnetHandler.connectAndGetData(hostProperty, commandTable);
        String osType = ldcUtil.getOSType(outputTable);
        // Only a host reported as Linux continues; any other type is rejected before any parsing.
        if(!osType.equals("Linux"))
        {
            getInstance().agentLog(machineName+" : OS Version Not Supported - "+osType);
            // This code is kept only if the lookup for ER_UNSUPPORTED_OPERATION yields 0.
            int errorCode = 12001;
            int tempErrorCode = ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_UNSUPPORTED_OPERATION");
            if(tempErrorCode != 0)
            {
                errorCode = tempErrorCode;
            }
            ServiceDeskException sdException = new ServiceDeskException();
            sdException.setErrorCode(errorCode);
            throw sdException;
        }

        OperatingSystemInfo osInformation = ldcUtil.getOSInformation(outputTable);
        resultHashTable.put("OperatingSystem",osInformation);

        ComputerSystemInfo computerInformation = ldcUtil.getComputerInformation(machineName,outputTable);
        resultHashTable.put("Computer",computerInformation);

        Properties cpuProperty = ldcUtil.getCPUInformation(outputTable);
        resultHashTable.put("CPU",cpuProperty);

        ArrayList physicalDriveArrayList = ldcUtil.getPhysicalDriveInformation(outputTable);
        resultHashTable.put("PhysicalDrive",physicalDriveArrayList);

        ArrayList networkInformation = ldcUtil.getNICInformation(outputTable);
        resultHashTable.put("Network",networkInformation);

        ArrayList diskPartitionArrayList = ldcUtil.getDiskPartitionInformation(outputTable);
        resultHashTable.put("LogicDrive",diskPartitionArrayList);

        ArrayList usbArrayList = ldcUtil.getUSBInformation(outputTable);
        resultHashTable.put("USB",usbArrayList);

        return resultHashTable;

    }

}
