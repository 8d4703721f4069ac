// Stand-in for the maker's Zoho Reports integration framework (no registry serves it): DataModeler, the integration's view of the modules
// modelled in the reporting database: the modules registered in DONotificationModule (name to MODULEID) and whether each is
// enabled (the product's module switch, then the row's ISENABLED), as TableModeler keeps them; the modules of the modeller's
// working file (zreports/sync/conf/ZRMEModules.xml) are read into the query builder when first asked.
package com.calvodex.zrmeinteg.modeler;

import com.calvodex.framework.sqlbuilder.AQBManager;
import com.calvodex.zrmeinteg.common.ZRMEHandlerConstant;
import com.calvodex.zrmeinteg.framework.ZRMEFrameWorkHandler;

import java.util.HashMap;

public class DataModeler {

	public static HashMap getIntegModules() throws Exception {
		modeller();
		return TableModeler.getZRIntegModules();
	}

	public static Boolean isModuleEnabled(String moduleName) throws Exception {
		modeller();
		return TableModeler.isModuleEnabled(moduleName);
	}

	/** The modeller, with the modules of its working file (ZRMEModules.xml) known to the query builder (after a restart too). */
	private static TableModeler modeller() throws Exception {
		TableModeler modeler = TableModeler.getInstance();
		AQBManager.getInstance().loadModules(ZRMEFrameWorkHandler.getZRMEFrameWorkIMPL().getRootDir() + ZRMEHandlerConstant.ZRMEMODULES_XML_FILE_NAME);
		return modeler;
	}
}
