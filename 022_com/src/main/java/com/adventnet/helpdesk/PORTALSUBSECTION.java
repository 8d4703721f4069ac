/*
 * Gives the PortalSubSection table name and six column strings, each paired with a 1-based index
 * in declaration order.
 */
package com.adventnet.helpdesk;

public final class PORTALSUBSECTION{

     private PORTALSUBSECTION(){
	}
	final static public  String TABLE = "PortalSubSection";

          final static public  String  SUBSECTIONID = "SUBSECTIONID";
		final static public  int SUBSECTIONID_IDX =  1;
          final static public  String  TITLE = "TITLE";
		final static public  int TITLE_IDX =  2;
          final static public  String  DESCRIPTION = "DESCRIPTION";
		final static public  int DESCRIPTION_IDX =  3;
          final static public  String  PRESENCE = "PRESENCE";
		final static public  int PRESENCE_IDX =  4;
          /**
           * SECTIONID is 5 here but 1 in PortalSectionConfiguration, so an index constant only
           * fits the table named by its own class.
           */
          final static public  String  SECTIONID = "SECTIONID";
		final static public  int SECTIONID_IDX =  5;
          final static public  String  SEQUENCE = "SEQUENCE";
		final static public  int SEQUENCE_IDX =  6;
}
