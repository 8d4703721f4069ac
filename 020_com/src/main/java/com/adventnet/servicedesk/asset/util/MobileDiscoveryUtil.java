package com.adventnet.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The mobile devices an agent scans: the document's DeviceInfo part (UDID, IMEI, DeviceName, Model,
 * Manufacturer) made an asset, its ids kept in MobileDevices.
 */
public class MobileDiscoveryUtil
{
	private static final Logger logger = Logger.getLogger(MobileDiscoveryUtil.class.getName());
	private static MobileDiscoveryUtil instance = null;

	public static synchronized MobileDiscoveryUtil getInstance()
	{
		if (instance == null) {
			instance = new MobileDiscoveryUtil();
		}
		return instance;
	}

	/** The values of the first DeviceInfo part; empty when there is none. */
	public Properties getdeviceInfoProp(NodeList deviceInfoList)
	{
		return deviceInfoList.getLength() == 0 ? new Properties() : XMLUtil.values((Element) deviceInfoList.item(0));
	}

	/**
	 * Records the document's device as an asset of its name (DeviceName, else its UDID), model and
	 * manufacturer, with its ids; a device on record by its UDID or IMEI is left as it is.
	 */
	public void discoverNode(Document inventory) throws Exception
	{
		Properties device = getdeviceInfoProp(inventory.getElementsByTagName("DeviceInfo"));
		String udid = device.getProperty("UDID");
		String imei = device.getProperty("IMEI");
		if (udid == null && imei == null) {
			throw new ServiceDeskException("The mobile device's document gives neither its UDID nor its IMEI");
		}
		Criteria byImei = imei == null ? null : new Criteria(Column.getColumn("MobileDevices", "IMEI"), imei, QueryConstants.EQUAL);
		Criteria known = udid == null ? byImei : new Criteria(Column.getColumn("MobileDevices", "UDID"), udid, QueryConstants.EQUAL);
		known = byImei == null || known == byImei ? known : known.or(byImei);
		if (!ResourcesUtil.getInstance().getPersistenceRemote().get("MobileDevices", known).isEmpty()) {
			logger.log(Level.INFO, "Mobile device {0} / {1} is on record already", new Object[] { udid, imei });
			return;
		}
		String name = device.getProperty("DeviceName", udid != null ? udid : imei);
		Row resource = AssetUtil.getInstance().addAssetForWorkstation(null, device.getProperty("Model"), name, device.getProperty("Manufacturer"));
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		dObject.addRow(resource);
		dObject.addRow(AssetUtil.getInstance().getAssetStateHistoryRow(resource));
		Row mobile = new Row("MobileDevices");
		mobile.set("RESOURCEID", resource.get("RESOURCEID"));
		mobile.set("UDID", udid);
		mobile.set("IMEI", imei);
		dObject.addRow(mobile);
		ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
		logger.log(Level.INFO, "Mobile device {0} added as an asset", name);
	}
}
