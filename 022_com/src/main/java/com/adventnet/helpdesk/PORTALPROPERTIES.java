/*
 * Gives the PortalProperties table name and five column strings, each with a 1-based index.
 * PORTALID is last here at 5, while PortalLayout puts the same name at 1.
 */
package com.adventnet.helpdesk;

public final class PORTALPROPERTIES{

     private PORTALPROPERTIES(){
	}
	final static public  String TABLE = "PortalProperties";

          final static public  String  PANELID = "PANELID";
		final static public  int PANELID_IDX =  1;
          final static public  String  PANELNAME = "PANELNAME";
		final static public  int PANELNAME_IDX =  2;
          final static public  String  PROPERTYNAME = "PROPERTYNAME";
		final static public  int PROPERTYNAME_IDX =  3;
          final static public  String  VALUE = "VALUE";
		final static public  int VALUE_IDX =  4;
          final static public  String  PORTALID = "PORTALID";
		final static public  int PORTALID_IDX =  5;
}
