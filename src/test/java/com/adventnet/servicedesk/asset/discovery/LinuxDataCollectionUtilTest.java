/*
 * Checks that LinuxDataCollectionUtil.getNICInformation builds its network cards from a table of
 * command outputs keyed by command, when lspci lists no Ethernet controller line.
 */
package com.adventnet.servicedesk.asset.discovery;

import static org.junit.Assert.assertEquals;

import com.adventnet.servicedesk.asset.NetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.junit.Test;

/**
 * The network card of a Linux machine's scan, read from the outputs of its commands.
 */
public class LinuxDataCollectionUtilTest {

	@Test
	public void aMachineWithNoEthernetControllerLineStillGivesItsCard() throws Exception {
		Hashtable outputTable = new Hashtable();
		outputTable.put("lspci", new Vector(Arrays.asList("00:02.0 VGA compatible controller: Some Graphics",
				"02:00.0 Network controller: Some Wireless Adapter")));
		// /sbin/lspci is given an empty output, so neither lspci source holds an Ethernet
		// controller line.
		outputTable.put("/sbin/lspci", new Vector());
		outputTable.put("/sbin/ifconfig", new Vector(Arrays.asList("wlan0     Link encap:Ethernet  HWaddr 00:11:22:33:44:55",
				"          inet addr:192.168.1.20  Bcast:192.168.1.255  Mask:255.255.255.0")));
		ArrayList nics = LinuxDataCollectionUtil.getInstance().getNICInformation(outputTable);
		assertEquals(1, nics.size());
		// The card's MAC address is the HWaddr field of the ifconfig output.
		assertEquals("00:11:22:33:44:55", ((NetworkInfo) nics.get(0)).getMacAddress());
	}
}
