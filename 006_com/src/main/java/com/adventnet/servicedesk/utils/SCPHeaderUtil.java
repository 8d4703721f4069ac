/*
 * Builds the page header JSON for this variant by taking the parent's header and marking it as SCP
 * rather than MSP. It adds a fixed "all accounts" selection and a flag to exclude technicians.
 * getInstance creates one shared instance on its first call.
 */
package com.adventnet.servicedesk.utils;

import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONObject;

/**
 * SCPHeaderUtil class implements function related to Header Details
 */
public class SCPHeaderUtil extends MSPHeaderUtil {

	private static final Logger LOGGER = Logger.getLogger(SCPHeaderUtil.class.getName());
	private static SCPHeaderUtil scpHeaderUtil = null;

	public static SCPHeaderUtil getInstance() throws Exception {
		if (scpHeaderUtil == null) {
			scpHeaderUtil = new SCPHeaderUtil();
		}
		return scpHeaderUtil;
	}

	/**
	 * Implementation of getHeaderJSON() of MSPHeaderUtil.
	 */
	@Override
	public JSONObject getHeaderJSON(HttpServletRequest request) {
		JSONObject headerJson = new JSONObject();
		// Any exception is logged and whatever JSON exists is returned. If the parent call fails,
		// that is the empty object. If a later step fails, it is the parent's keys plus those
		// already added.
		try {
			headerJson = super.getHeaderJSON(request);
			headerJson.put("is_msp", false);
			headerJson.put("is_scp", true);

			JSONObject selAcc = new JSONObject();
			ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(request);
			// Id 0 with a localized "all accounts" label stands for no single account being
			// selected.
			selAcc.put("id", 0L);
			selAcc.put("name", bnd.getString("sdp.msp.common.allAccounts"));
			headerJson.put("selected_account", selAcc);

			headerJson.put("is_exclude_tech", true);
		} catch (Exception e) {
			LOGGER.log(Level.INFO, "Exception in getting header details json {0}", e);
			e.printStackTrace();
		}
		return headerJson;
	}

}
