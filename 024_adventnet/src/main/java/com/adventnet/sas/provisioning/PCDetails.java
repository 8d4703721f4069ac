/*
 * Queries a remote host over Telnet for its OS, disk sizes, network interfaces and hard disks,
 * running commands looked up in Configuration by key and parsing their first output.
 */
package com.adventnet.sas.provisioning;

import java.util.Arrays;
import java.util.List;

public class PCDetails {

    public static String getOS(String ip) throws Exception {
        String os="LINUX";
        String cmd=Configuration.get("os-type-cmd");
        try {
            Telnet.execute(ip,cmd);
        }
        catch(ExecutionException excp) {
            // Any ExecutionException from the OS-type command is read as FREE-BSD; a normal return
            // keeps LINUX, and other exceptions propagate.
            os="FREE-BSD";
        }
        return os;
    }

    public static int getFreeDiskSpace(String ip) throws Exception {
        String cmd=Configuration.get("free-disk-cmd");
        return execute(ip,cmd);
    }

    public static int getDiskSize(String ip) throws Exception {
        String cmd=Configuration.get("max-disk-cmd");
        return execute(ip,cmd);
    }

    private static int execute(String ip,String cmd) throws Exception {
        String result=Telnet.getFirstOutput(ip,cmd,false);
        // Output must be a bare integer: "2048" gives 2048, while "2048M" throws
        // NumberFormatException.
        return Integer.parseInt(result);
    }

    public static List getAvailableInterfaces(String ipAddress) throws Exception{
        String cmd = Configuration.get("interface-list");
        String inf=Telnet.getFirstOutput(ipAddress,cmd,false);
        // Splits on single spaces: "eth0 eth1" gives [eth0, eth1], and doubled spaces leave empty
        // entries.
        String infArray[] = inf.split(" ");
        return Arrays.asList(infArray);
    }

    public static List getAvailableHardDisks(String ipAddress) throws Exception{
        String cmd = Configuration.get("harddisk-list");
        String inf=Telnet.getFirstOutput(ipAddress,cmd,false);
        String infArray[] = inf.split(" ");
        return Arrays.asList(infArray);
    }
}
