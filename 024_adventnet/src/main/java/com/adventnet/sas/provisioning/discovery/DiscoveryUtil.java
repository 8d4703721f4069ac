package com.adventnet.sas.provisioning.discovery;

import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryUtil
{
	/** <br>
	 *  <b>Example:</b> <br>
	 * 	If the STARTADDRESS is 192.168.1.0 and ENDADDRESS is 192.168.1.3, this method will return 192.168.1.0,192.168.1.1,192.168.1.2,192.168.1.3 <br>
	 *  If both addresses are not in the same network, an exception will be thrown. <br>
	 *  This method will return a List of IPs in the range.<br>
	 */
	public static List getIPsInRange(Row gridNetworkRange)throws Exception
	{
		List list=new ArrayList();
		String startAddress=(String)gridNetworkRange.get("STARTADDRESS");//NO I18n
		String endAddress=(String)gridNetworkRange.get("ENDADDRESS");//NO I18n

		String networkPortion=getNetworkPortion(startAddress);//This will be same
		String endNetworkPortion=getNetworkPortion(endAddress);//This will be same
		if(!endNetworkPortion.equals(networkPortion))
		{
			throw new Exception("STARTADDRESS and ENDADDRESS should be in the same network."+gridNetworkRange);
		}

		int startPos=getNodePortion(startAddress);//Keep an integer for looping
		int endPos=getNodePortion(endAddress);//Keep an integer for looping

		for(int i=startPos;i<=endPos;i++)
		{
			String ip;
			ip=networkPortion+i;//NO I18n
			list.add(ip);
		}
		return list;
	}

	private static int getNodePortion(String ip)
	{
		// An address with fewer than four dot-separated parts throws
		// ArrayIndexOutOfBoundsException; a non-numeric last part throws NumberFormatException.
		String[] array=ip.split("\\.");//Say, 192.168.1.0 is the ip, then output of this step will be <192,168,1,0>
		String lastPortion=array[3];
		return Integer.parseInt(lastPortion);
	}

	private static String getNetworkPortion(String ip)
	{
		String[] array=ip.split("\\.");//Say, 192.168.1.0 is the ip, then output of this step will be <192,168,1,0>
		// The trailing dot is kept so the loop can append the node number directly.
		String networkPortion=array[0]+"."+array[1]+"."+array[2]+".";//Say, 192.168.1.0 is the ip, convert this to 192.168.1. (without a 0 in the last)
		return networkPortion;
	}
}
