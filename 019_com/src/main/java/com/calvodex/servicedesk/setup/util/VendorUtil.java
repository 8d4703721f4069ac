package com.calvodex.servicedesk.setup.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;

import org.apache.struts.action.ActionForm;

/**
 * Vendors (SDOrganization with its VendorDefinition): adding one from the vendor form, as the
 * asset screens add it (AssetUtil.addVendorInfo). The MSP desk's MSPVendorUtil extends it.
 */
public class VendorUtil {

	private static VendorUtil util = null;

	public static synchronized VendorUtil getInstance() throws Exception {
		if (util == null) {
			util = new VendorUtil();
		}
		return util;
	}

	protected VendorUtil() throws Exception {
	}

	/** Adds the vendor of a VendorDefForm; the rows added. */
	public DataObject addVendorInfo(ActionForm form) throws Exception {
		return AssetUtil.getInstance().addVendorInfo(form);
	}
}
