/*
 * Extends the scheduled CSV user import of MSPScheduledCSVUserImportUtil for MDH setups. Column
 * mapping records where the sub-account and portal id headers sit in the CSV. The mandatory-field
 * check requires a portal id column unless the import is portal based. The file check replaces the
 * $PORTALID token in the path with the current helpdesk id. A scheduled run whose path holds that
 * token is flagged as portal based and repeated once per helpdesk, with MDHThreadLocal switched
 * for each pass and restored afterwards.
 */
package com.adventnet.servicedesk.asset.util;

import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;

import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SCPScheduledCSVUserImportUtil extends
		MSPScheduledCSVUserImportUtil {
	private static Logger logger = Logger
			.getLogger(SCPScheduledCSVUserImportUtil.class.getName());

	private SCPScheduledCSVUserImportUtil() {

	}

	private static class ObjectHolder {
		public static SCPScheduledCSVUserImportUtil instance = null;

		static {
			try {
				instance = new SCPScheduledCSVUserImportUtil();
			} catch (Exception ex) {
				logger.log(Level.SEVERE,
						"Unable to instantiate class for SCPScheduledCSVUserImportUtil:",
						ex);
			}
		}
	}

	/**
	 * In an MDH setup, every call replaces the shared ERRORMSG with text that lists Portal Id as
	 * mandatory. The instance itself is created once by the holder class and is null if creation
	 * failed.
	 */
	public static SCPScheduledCSVUserImportUtil getInstance() {
		if (MDHSettings.getInstance().isMDHSetup()) {
			ERRORMSG = "Schedule for User CSV Import Failed - Mandatory fields are not selected. First Name, Login Name, Password and Portal Id are mandatory.";
		}
		return ObjectHolder.instance;
	}

	/**
	 * Positions are stored as strings, so a header missing from csvHeaders is stored as "-1". For
	 * example, with headers Name, Portal, Sub and portalid=Portal, the method writes portalId="1";
	 * the output key is portalId, while the input key is portalid.
	 */
	@Override
	public String setForm(Properties userMappings, Vector csvHeaders, Properties mappingInfoProp) {
		if(mappingInfoProp.containsKey("subaccount")){
			String subaccountHeader = mappingInfoProp.getProperty("subaccount");
			int csvIndex = csvHeaders.indexOf(subaccountHeader);
			logger.log(Level.FINE, "Key:{0} Value:{1}",new Object[]{"account",subaccountHeader});
			userMappings.setProperty("subaccount", String.valueOf(csvIndex));
		}
		
		if(mappingInfoProp.containsKey("portalid")){
			String portalIdHeader = mappingInfoProp.getProperty("portalid");
			int csvIndex = csvHeaders.indexOf(portalIdHeader);
			logger.log(Level.FINE, "Key:{0} Value:{1}",new Object[]{"portalId",portalIdHeader});
			userMappings.setProperty("portalId", String.valueOf(csvIndex));
		}
		return super.setForm(userMappings, csvHeaders, mappingInfoProp);
	}
	
	@Override
	public boolean checkCSVFileExists(Properties mappingInfoProp) throws Exception {
		// The untouched path is saved under orginalFilePath on the first call and read back on
		// later calls, because filePath is overwritten below. Without this, the second helpdesk
		// would find no $PORTALID left to replace. For example, /csv/$PORTALID/users.csv becomes
		// /csv/3/users.csv for helpdesk 3 and /csv/4/users.csv for helpdesk 4.
		String filePath = "";
		if (mappingInfoProp.containsKey("orginalFilePath")) {
			filePath = mappingInfoProp.getProperty("orginalFilePath");
		} else {
			filePath = mappingInfoProp.getProperty("filePath");
			mappingInfoProp.setProperty("orginalFilePath", filePath);
		}

		if (filePath.contains("$PORTALID")) {
			filePath = filePath.replace("$PORTALID",
					("" + MDHThreadLocal.getHelpdesk()));
			mappingInfoProp.setProperty("filePath", filePath);
		}
		/*
		 * The filePath now points to the file of the current helpdesk.
		 */
		return super.checkCSVFileExists(mappingInfoProp);
	}

	@Override
	public boolean userImportMandatoryFieldCheck(Properties mappingInfoProp, Vector csvHeaders) {
		String isportalbased = mappingInfoProp.getProperty("isportalbased");
		// The portalid value must name one of the CSV headers; a false result here skips the
		// parent's checks entirely.
		if (MDHSettings.getInstance().isMDHSetup()
				&& !"true".equals(isportalbased)) {
			// Portal id is mandatory unless the import is portal based.
			if (!mappingInfoProp.containsKey("portalid")
					|| !csvHeaders.contains(mappingInfoProp
							.getProperty("portalid"))) {
				return false;
			}
		}
		return super.userImportMandatoryFieldCheck(mappingInfoProp, csvHeaders);
	}

	@Override
	public void userImportSchedule(Properties mappingInfoProp)
			throws Exception {
		// filePath must be present or the contains call fails. The isportalbased flag written
		// below is what userImportMandatoryFieldCheck reads to waive the portal id column.
		Long oldHelpdeskId = MDHThreadLocal.getHelpdesk();
		boolean isportalbased = MDHSettings.getInstance().isMDHSetup()
				&& mappingInfoProp.getProperty("filePath").contains("$PORTALID");
		if (isportalbased) {
			mappingInfoProp.setProperty("isportalbased", "true");
			Map helpdeskMap = MDHSettings.getInstance().getHelpdeskDetails();
			Iterator itr = helpdeskMap.keySet().iterator();
			while (itr.hasNext()) {
				// A failure for one helpdesk is logged and the loop moves on to the next. The
				// finally block puts back the caller's helpdesk id after each pass, so the thread
				// ends on the id it started with.
				try {
					MDHThreadLocal.setHelpdeskId((Long) itr.next());
					logger.log(Level.FINE,"Portal Based import in progress, importing for portal {0}",MDHThreadLocal.getHelpdesk());
					super.userImportSchedule(mappingInfoProp);
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception occured while importing for helpdesk", e);
				} finally {
					MDHThreadLocal.setHelpdeskId(oldHelpdeskId);
				}
			}
		} else {
			super.userImportSchedule(mappingInfoProp);
		}
	}
}
