// Stand-in for the maker's Zoho Reports integration framework (no registry serves it): DataModeler, the integration's view of the modules
// modelled in the reporting database: the modules registered in DONotificationModule (name to MODULEID) and whether each is
// enabled (the product's module switch, then the row's ISENABLED), as TableModeler keeps them.
package com.calvodex.zrmeinteg.modeler;

import java.util.HashMap;

public class DataModeler {

	public static HashMap getIntegModules() throws Exception {
		TableModeler.getInstance();
		return TableModeler.getZRIntegModules();
	}

	public static Boolean isModuleEnabled(String moduleName) throws Exception {
		TableModeler.getInstance();
		return TableModeler.isModuleEnabled(moduleName);
	}
}
