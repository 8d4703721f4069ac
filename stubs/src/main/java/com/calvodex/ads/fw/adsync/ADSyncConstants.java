// Stand-in for the maker's Active Directory sync framework (no registry serves it; no directory server is reached from this build): the IS_DELETED states of a synchronised object.
package com.calvodex.ads.fw.adsync;

public class ADSyncConstants {

	public static final Integer NOT_DELETED = 0;
	public static final Integer UNKNOWN = 1;
	public static final Integer DELETED = 2;
}
