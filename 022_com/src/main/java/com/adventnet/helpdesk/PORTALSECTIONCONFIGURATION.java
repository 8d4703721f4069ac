/*
 * Gives the PortalSectionConfiguration table name and five column strings, each followed by its
 * index counted from 1. Inserting a name in mid-list would shift every later _IDX value, for
 * example PORTALID from 5 to 6.
 */
package com.adventnet.helpdesk;

public final class PORTALSECTIONCONFIGURATION{

     private PORTALSECTIONCONFIGURATION(){
	}
	final static public  String TABLE = "PortalSectionConfiguration";

          final static public  String  SECTIONID = "SECTIONID";
		final static public  int SECTIONID_IDX =  1;
          final static public  String  SECTIONNAME = "SECTIONNAME";
		final static public  int SECTIONNAME_IDX =  2;
          final static public  String  PRESENCE = "PRESENCE";
		final static public  int PRESENCE_IDX =  3;
          final static public  String  SEQUENCE = "SEQUENCE";
		final static public  int SEQUENCE_IDX =  4;
          final static public  String  PORTALID = "PORTALID";
		final static public  int PORTALID_IDX =  5;
}
