package com.adventnet.servicedesk.asset.discovery;

import com.adventnet.servicedesk.asset.ComputerSystemInfo;
import com.adventnet.servicedesk.asset.NetworkInfo;
import com.adventnet.servicedesk.asset.OperatingSystemInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This class contains methods for collecting asset data from Linux system.
 */
public class LinuxDataCollectionUtil
{
        
    private static LinuxDataCollectionUtil linuxDataCollectionUtilObject = null;
    
    
    /**
     * Lazily creates one shared instance; synchronized so that concurrent first calls cannot
     * create two.
     */
    public static synchronized LinuxDataCollectionUtil getInstance()
    {
        if (linuxDataCollectionUtilObject == null)
        {
            linuxDataCollectionUtilObject = new LinuxDataCollectionUtil();
        }
        return linuxDataCollectionUtilObject;
    }
    

    /**
     * Method for setting the target machine details in the Properties object.
     * @param String targetMachine being discovered
     * @param String login name for Linux box authentication
     * @param String Password of the login name above
     * @return Properties object containing relevant data of target machine.
     */
    public Properties getHostProperty(String targetMachine, String userName, String passWord)
    {
        Properties hostProperty = new Properties();
        hostProperty.setProperty("agentName", targetMachine);
        // Properties is a Hashtable and rejects null values, so missing credentials are stored as
        // empty strings.
        if(userName==null)
            userName = "";
        if(passWord==null)
            passWord = "";
        hostProperty.setProperty("userName", userName);
        hostProperty.setProperty("passWord", passWord);
        return hostProperty;
    }
            
            
    /**
     * Method for set the list of commands on Hashtable.
     * @return Hashtable object with key-value pair of commands.
     */
    public Hashtable getCommandTable() 
    {
        // Keys are the exact command lines. The get* methods look up each command's output by the
        // same string, so a key changed here must be changed there too.
        Hashtable commandTable = new Hashtable();
                
        commandTable.put("uname -s", "OS_Category");
        commandTable.put("cat /proc/version", "OS_Information");
        commandTable.put("cat /proc/meminfo", "Memory_Information");
        commandTable.put("hostname -f", "Computer_Information");
        commandTable.put("cat /proc/cpuinfo", "CPU_Information");
        commandTable.put("ls /proc/ide", "IDE-disk list");
        commandTable.put("cat /proc/ide/hd*/model", "IDE_model");
        commandTable.put("cat /proc/ide/hd*/capacity", "IDE_Capacity");
        commandTable.put("cat /proc/ide/hd*/media", "IDE_Media");
        commandTable.put("cat /proc/ide/hd*/driver", "IDE_Driver");
        commandTable.put("df -k", "Disk_Space");
        // Both lspci paths are listed because getNICInformation falls back to /sbin/lspci when
        // plain lspci gives no Ethernet controller line.
        commandTable.put("lspci", "NIC_Name");
        commandTable.put("/sbin/lspci", "NIC_Name");
        commandTable.put("/sbin/ifconfig", "NIC_Info");
        commandTable.put("grep 'USB Controller' /proc/pci", "USB_Contoller");
        return commandTable;
    }
            
    
    /**
     * Method for getting the OS type of the linux machine.
     * @param Hashtable object on which key-value pair of the output of the commands are set.
     * @return String Operating system name.
     */
    public String getOSType(Hashtable outputTable)
    {
        // Requires uname -s output with at least one line; there is no null check here.
        Vector dataVector = (Vector) outputTable.get("uname -s");
        return (String) dataVector.elementAt(0);
    }
            
    
    /**
     * Method for getting the operating system details of the linux machine.
     * @param Hashtable object on which key-value pair of the output of the commands are set.
     * @return OperatingSystemInfo containing the report for this data.
     */
    public OperatingSystemInfo getOSInformation(Hashtable outputTable)
    {
        Vector dataVector = (Vector) outputTable.get("cat /proc/version");
        LinuxDiscoveryParser parserObject = LinuxDiscoveryParser.getInstance();
        OperatingSystemInfo osInformation = new OperatingSystemInfo();
        if(dataVector != null)
        {
            String outputLine = (String) dataVector.elementAt(0);
            // For a line such as "Linux version 2.6.9 (builder@buildhost) (gcc version 3.4.3 (Red
            // Hat 3.4.3-9)) #1 ...", the fourth '('-separated field is "Red Hat 3.4.3-9)) #1 ...".
            // The text before its first ')' is "Red Hat 3.4.3-9", and dropping the last word
            // leaves "Red Hat" as the name.
            String osDistributor = parserObject.getData(outputLine, "(", 3);
            String osNameWrapper = parserObject.getData(osDistributor, ")", 0);
            int lastIndex = osNameWrapper.lastIndexOf(" ");
            // Without a space the whole wrapper is kept, since substring(0, -1) would throw.
            if(lastIndex==-1)
                lastIndex = osNameWrapper.length();
            String osName = osNameWrapper.substring(0,lastIndex);
            osInformation.setName(osName);
            // The third whitespace field, e.g. "2.6.9" in the line above.
            String osVersion = parserObject.getData(outputLine, null, 2);
            osInformation.setVersion(osVersion);
        }        
        dataVector = (Vector) outputTable.get("cat /proc/meminfo");
        if(dataVector != null)
        {
            // Each value is the second whitespace field of the matching line; for example,
            // "MemTotal:  1024000 kB" gives "1024000". The kB unit is not converted.
            String totalPhysicalMemory = parserObject.getData(parserObject.getOutputLine(dataVector, "MemTotal"), null, 1);
            osInformation.setTotalPhysicalMemory(totalPhysicalMemory);
            String freePhysicalMemory = parserObject.getData(parserObject.getOutputLine(dataVector, "MemFree"), null, 1);
            osInformation.setFreePhysicalMemory(freePhysicalMemory);
            String totalVirtualMemory = parserObject.getData(parserObject.getOutputLine(dataVector, "SwapTotal"), null, 1);
            osInformation.setTotalVirtualMemory(totalVirtualMemory);
            String freeVirtualMemory = parserObject.getData(parserObject.getOutputLine(dataVector, "SwapFree"), null, 1);
            osInformation.setFreeVirtualMemory(freeVirtualMemory);
        }        
        return osInformation;
    }
      
            
    /**
     * Method for getting the Memory details of the linux machine.
     * @param Hashtable object on which key-value pair of the output of the commands are set.
     * @return Properties containing the report for this data.
     */
    public Properties getMemoryInformation(Hashtable outputTable)
    {
        Vector dataVector = (Vector) outputTable.get("cat /proc/meminfo");
        LinuxDiscoveryParser parserObject = LinuxDiscoveryParser.getInstance();
        Properties memoryProperty = new Properties();
        if(dataVector != null)
        {
            // Same extraction as in getOSInformation; the two must stay in step so both reports
            // agree.
            String totalPhysicalMemory = parserObject.getData(parserObject.getOutputLine(dataVector, "MemTotal"), null, 1);
            memoryProperty.put("TotalPhysicalMemory", totalPhysicalMemory);
            String freePhysicalMemory = parserObject.getData(parserObject.getOutputLine(dataVector, "MemFree"), null, 1);
            memoryProperty.put("FreePhysicalMemory", freePhysicalMemory);
            String totalVirtualMemory = parserObject.getData(parserObject.getOutputLine(dataVector, "SwapTotal"), null, 1);
            memoryProperty.put("TotalVirtualMemory", totalVirtualMemory);
            String freeVirtualMemory = parserObject.getData(parserObject.getOutputLine(dataVector, "SwapFree"), null, 1);
            memoryProperty.put("FreeVirtualMemory", freeVirtualMemory);
        }
        return memoryProperty;
    }
            
    
    /**
     * Method for getting the computer system details of the linux machine.
     * @param hostName used as the name when the machine reports itself as localhost
     * @param Hashtable object on which key-value pair of the output of the commands are set.
     * @return ComputerSystemInfo containing the report for this data.
     */
    public ComputerSystemInfo getComputerInformation(String hostName, Hashtable outputTable)
    {
        Vector dataVector = (Vector) outputTable.get("hostname -f");
        LinuxDiscoveryParser.getInstance();
        ComputerSystemInfo computerInformation = new ComputerSystemInfo();       
        String computerName = "";
        if( dataVector != null)
        {
            String outputLine = (String) dataVector.elementAt(0);
            // A name starting with "localhost" says nothing about the machine, so the caller's
            // hostName is used instead. Appending "" turns a null hostName into the text "null".
            if(outputLine.startsWith("localhost"))
                computerName = hostName + "";
            else 
                computerName = outputLine + "";
            computerInformation.setName(computerName);
        }
        return computerInformation;
    }
            
            
    /**
     * Method for getting the CPU Information of the linux machine.
     * @param Hashtable object on which key-value pair of the output of the commands are set.
     * @return Properties containing the report for this data.
     */
    public Properties getCPUInformation(Hashtable outputTable)
    {
        Vector dataVector = (Vector) outputTable.get("cat /proc/cpuinfo");
        LinuxDiscoveryParser parserObject = LinuxDiscoveryParser.getInstance();
        Properties cpuProperty = new Properties();
        if(dataVector != null)
        {
            // /proc/cpuinfo is read by fixed line position in the first processor block: line 1
            // vendor_id, 3 model, 4 model name, 5 stepping and 6 cpu MHz. Output with another line
            // layout maps the wrong fields, and fewer than seven lines makes elementAt throw. Each
            // value is the text after the first ':'.
            String cpuName = parserObject.getData((String)dataVector.elementAt(4), ":", 1);
            cpuProperty.put("CPUName", cpuName);
            String cpuVendor = parserObject.getData((String)dataVector.elementAt(1), ":", 1);
            cpuProperty.put("CPUManufacturer", cpuVendor);
            String cpuSpeed = parserObject.getData((String)dataVector.elementAt(6), ":", 1);
            cpuProperty.put("CPUSpeed", cpuSpeed);
            String cpuModel = parserObject.getData((String)dataVector.elementAt(3), ":", 1);
            cpuProperty.put("CPUModel", cpuModel);
            String cpuStep = parserObject.getData((String)dataVector.elementAt(5), ":", 1);
            cpuProperty.put("CPUStepping", cpuStep);
        }
        return cpuProperty;
    }
    
            
    /**
     * Method for getting the Disk Partition details of the linux machine.
     * @param Hashtable object on which key-value pair of the output of the commands are set.
     * @return ArrayList containing the report for this data.
     */
    public ArrayList getDiskPartitionInformation(Hashtable outputTable)
    {
        Vector dataVector = (Vector) outputTable.get("df -k");
        LinuxDiscoveryParser parserObject = LinuxDiscoveryParser.getInstance();
        ArrayList diskPartitionArrayList = new ArrayList();
        if(dataVector != null)
        {
            // Starts at 1 to skip the df header line.
            for(int x=1; x<dataVector.size(); x++)
            {
                Properties diskPartitionProperty = new Properties();
                String dataLine = (String)dataVector.elementAt(x);
                StringTokenizer strTok = new StringTokenizer(dataLine);
                String fileSystem = null;
                String tempSpace = null;
                String tempFreeSpace = null;
                String space = null;
                String freeSpace = null;
                String mount = null;
                // A long file system name makes df wrap the rest of the entry onto the next line
                if(strTok.countTokens()==1)
                {
                    fileSystem = dataLine;
                    // The wrapped entry continues on the next line, which has no file system
                    // column, so its fields shift left by one: size is field 0, available is field
                    // 2 and the mount point is field 4. Pre-incrementing x uses up that line so
                    // the loop does not read it again as a new entry.
                    dataLine = (String)dataVector.elementAt(++x);
                    tempSpace = parserObject.getData(dataLine, null, 0);
                    tempFreeSpace = parserObject.getData(dataLine, null, 2);
                    mount = parserObject.getData(dataLine, null, 4);
                    System.out.println("mount "+mount+" dataLine2 "+dataLine);
                }
                else{
                    // Normal df -k columns are Filesystem, 1K-blocks, Used, Available, Use% and
                    // Mounted on, so fields 0, 1, 3 and 5 are taken.
                    fileSystem = parserObject.getData(dataLine, null, 0);
                    tempSpace = parserObject.getData(dataLine, null, 1);
                    tempFreeSpace = parserObject.getData(dataLine, null, 3);
                    mount = parserObject.getData(dataLine, null, 5);
                    System.out.println("mount "+mount+" dataLine "+dataLine);
                }
                try
                {
                    // df -k reports 1024-byte blocks, and the values are stored in bytes; for
                    // example, 2048 blocks become 2097152.
                    long totalSpace = Long.parseLong(tempSpace)*1024L;
                    long availSpace = Long.parseLong(tempFreeSpace)*1024L;
                    space = String.valueOf(totalSpace);
                    freeSpace = String.valueOf(availSpace);
                }
                catch(Exception e)
                {
                    // A size that is missing or not a number records both sizes as "0" rather than
                    // dropping the entry.
                    space = "0";
                    freeSpace = "0";
                }
                System.out.println("mount "+mount+" space "+space+" freeSpace "+freeSpace+" fileSystem "+fileSystem);
                // Only entries with a mount point field are kept.
                if(mount!=null)
                {
                    diskPartitionProperty.put("Name",mount);
                    diskPartitionProperty.put("Size",space);
                    diskPartitionProperty.put("FreeSpace",freeSpace);
                    diskPartitionProperty.put("FileSystem",fileSystem);
                    diskPartitionArrayList.add(diskPartitionProperty);
                }
            }
        }
        return diskPartitionArrayList;
    }
            
    
    /**
     * Method for getting the NIC details of the linux machine.
     * @param Hashtable object on which key-value pair of the output of the commands are set.
     * @return ArrayList containing the report for this data.
     */
    public ArrayList getNICInformation(Hashtable outputTable)
    {
        ArrayList nwArrayList = new ArrayList();
        LinuxDiscoveryParser parserObject = LinuxDiscoveryParser.getInstance();
        NetworkInfo networkInformation = new NetworkInfo();
        Vector dataVector = (Vector) outputTable.get("lspci");
        // Only the first Ethernet controller line and the first ifconfig matches are read, so the
        // list holds one NetworkInfo. If neither lspci output has such a line, no name is set.
        String outputLine = parserObject.getOutputLine(dataVector, "Ethernet controller:");
        if(outputLine==null)
        {
            dataVector = (Vector) outputTable.get("/sbin/lspci");
            outputLine = parserObject.getOutputLine(dataVector, "Ethernet controller:");
        }
        // The name is everything after the last ':'. For example, "00:19.0 Ethernet controller:
        // Some Adapter" gives " Some Adapter" with its leading space.
        if(outputLine!=null)
        {
            int index = outputLine.lastIndexOf(':');
            String nicName = outputLine.substring(index+1);
            networkInformation.setName(nicName);
        }
        dataVector = (Vector) outputTable.get("/sbin/ifconfig");
        // In the ifconfig line "eth0 Link encap:Ethernet HWaddr <mac>", the MAC is whitespace
        // field 4.
        String macAddress = parserObject.getData(parserObject.getOutputLine(dataVector, "HWaddr"), null, 4);        
        networkInformation.setMacAddress(macAddress);
        String ipAddress = parserObject.getData(parserObject.getData(parserObject.getOutputLine(dataVector, "inet addr"), null, 1), ":", 1);
        networkInformation.setIpAddress(ipAddress);
        String subnetMask = parserObject.getData(parserObject.getOutputLine(dataVector, "Mask"), ":", 3);
        networkInformation.setSubnet(subnetMask);
        nwArrayList.add(networkInformation);
        return nwArrayList;
    }
            
    
    /**
     * Method for getting the Physical Drive information of the linux machine.
     * @param hashtable object on which key-value pair of the output of the commands are set.
     * @return ArrayList containing the report for this data.
     */
    public ArrayList getPhysicalDriveInformation(Hashtable outputTable)
    {
        // Drives come from ls /proc/ide, and each attribute list is matched to them by position.
        // Both must list the drives in the same order; ls and the shell's hd* glob both sort by
        // name.
        Vector dataVector = (Vector) outputTable.get("ls /proc/ide");
        ArrayList physicalDriveArrayList = getPhyDriveArrayList(dataVector);
        dataVector = (Vector) outputTable.get("cat /proc/ide/hd*/model");
        setPhysicalDriveModel(physicalDriveArrayList, dataVector);
        dataVector = (Vector) outputTable.get("cat /proc/ide/hd*/capacity");
        setPhysicalDriveCapacity(physicalDriveArrayList, dataVector);
        dataVector = (Vector) outputTable.get("cat /proc/ide/hd*/media");
        setPhysicalDriveType(physicalDriveArrayList, dataVector);
        dataVector = (Vector) outputTable.get("cat /proc/ide/hd*/driver");
        setPhysicalDriveDriver(physicalDriveArrayList, dataVector);
        return physicalDriveArrayList;
    }
            
    
    /**
     * Method for getting the physical drive list.
     * @param Vector object holds the value of output lines of corresponding command.
     * @return ArrayList containing the report for this data.
     */
    public ArrayList getPhyDriveArrayList(Vector dataVector)
    {
        LinuxDiscoveryParser parserObject = LinuxDiscoveryParser.getInstance();
        ArrayList physicalDriveArrayList = new ArrayList();
        // ls may print several names per line. Every whitespace field starting with "hd" becomes a
        // drive, and other /proc/ide entries are ignored. The inner loop ends at the first field
        // for which getData returns null. dataVector must not be null.
        for(int x=0; x<dataVector.size(); x++)
        {
            int count = 0;
            boolean isNext = true;
            String dataLine = (String) dataVector.elementAt(x);
            while(isNext)
            {
                String entity = parserObject.getData(dataLine, null, count);
                if(entity != null)
                {
                    if(entity.startsWith("hd"))
                    {
                        Properties physicalDriveProperty = new Properties();
                        physicalDriveProperty.setProperty("Name", entity);
                        physicalDriveArrayList.add(physicalDriveProperty);
                    }
                }
                else
                {
                    isNext = false;
                }
                count++;
            }
        }
        return physicalDriveArrayList;
    }
            
    
    /**
     * Method for Setting Physical drive Model.
     * @param arrayList
     * @param Vector object holds the value of output lines of corresponding command.
     */
    public void setPhysicalDriveModel(ArrayList physicalDriveArrayList, Vector dataVector)
    {
        // The attribute is applied only when there is exactly one output line per drive. Otherwise
        // no drive gets it; for example, one missing model line leaves every drive without a
        // Model.
        if(physicalDriveArrayList.size() == dataVector.size())
        {
            for(int x=0; x<dataVector.size(); x++ )
            {
                Properties physicalDriveProperty = (Properties ) physicalDriveArrayList.get(x);
                String model = (String) dataVector.elementAt(x);
                physicalDriveProperty.setProperty("Model", model);
                physicalDriveArrayList.set(x, physicalDriveProperty);
            }
        }
    }
            
    
    /**
     * Method for Setting Physical drive Type.
     * @param arrayList
     * @param Vector object holds the value of output lines of corresponding command.
     */
    public void setPhysicalDriveType(ArrayList physicalDriveArrayList, Vector dataVector)
    {
        if(physicalDriveArrayList.size() == dataVector.size())
        {
            for(int x=0; x<dataVector.size(); x++ )
            {
                Properties physicalDriveProperty = (Properties ) physicalDriveArrayList.get(x);
                String description = (String) dataVector.elementAt(x);
                physicalDriveProperty.setProperty("Description", description);
                physicalDriveArrayList.set(x, physicalDriveProperty);
            }
        }
    }
            
    
    /**
     * Method for Setting Physical Drive Capacity.
     * @param arrayList
     * @param Vector object holds the value of output lines of corresponding command.
     */
    public void setPhysicalDriveCapacity(ArrayList physicalDriveArrayList, Vector dataVector)
    {
        if(physicalDriveArrayList.size() == dataVector.size())
        {
            for(int x=0; x<dataVector.size(); x++)
            {
                Properties physicalDriveProperty = (Properties ) physicalDriveArrayList.get(x);
                String capacity = (String) dataVector.elementAt(x);
                physicalDriveProperty.setProperty("Capacity", capacity);
                physicalDriveArrayList.set(x, physicalDriveProperty);
            }
        }
    }
            
    
    /**
     * Method for Setting Physical drive driver details.
     * @param arrayList
     * @param Vector object holds the value of output lines of corresponding command.
     */
    public void setPhysicalDriveDriver(ArrayList physicalDriveArrayList, Vector dataVector)
    {
        if(physicalDriveArrayList.size() == dataVector.size())
        {
            for(int x=0; x<dataVector.size(); x++ )
            {
                Properties physicalDriveProperty = (Properties ) physicalDriveArrayList.get(x);
                String driver = (String) dataVector.elementAt(x);
                physicalDriveProperty.setProperty("Driver", driver);
                physicalDriveArrayList.set(x, physicalDriveProperty);
            }
        }
    }
            
        
    /**
     * Method for getting the USB details of the linux machine.
     * @param Hashtable object on which key-value pair of the output of the commands are set.
     * @return ArrayList containing the report for this data.
     */
    public ArrayList getUSBInformation(Hashtable outputTable)
    {
        ArrayList usbArrayList = new ArrayList();
        LinuxDiscoveryParser parserObject = LinuxDiscoveryParser.getInstance();
        Vector dataVector = (Vector) outputTable.get("grep 'USB Controller' /proc/pci");
        // Output is checked against "grep:", the prefix grep puts on its own error messages, such
        // as for a missing /proc/pci.
        if(parserObject.isValidOutput(dataVector, "grep:"))
        {
            for(int x=0; x<dataVector.size(); x++)
            {
                Properties usbProperty = new Properties();
                String dataLine = (String) dataVector.elementAt(x);
                // The controller name is the text after the first ':'; lines with no ':' are
                // skipped.
                String name = parserObject.getData(dataLine, ":", 1);
                if(name!=null)
                {
                    usbProperty.put("Name", name);
                    usbArrayList.add(usbProperty);
                }
            }
        }
        return usbArrayList;
    }
            
    
}
