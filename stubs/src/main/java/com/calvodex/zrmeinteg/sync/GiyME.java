// Stand-in for the maker's reporting-service integration framework (no registry serves it): GiyME, the reader of the integration's hidden
// settings. The settings are hidden (obfuscated) by the maker and this build does not read them: the stand-in refuses every
// call, as the licence stand-in refuses a licence. Only the copy of a database from the service's template
// (TableModeler.copyDatabase) needs it; that call is refused.
package com.calvodex.zrmeinteg.sync;

public class GiyME {

	public static String revGiy(String hidden) throws Exception {
		throw new Exception("The integration's hidden settings are not read in this build");
	}
}
