/*
 * Gives the ProxySettings table name and five column strings, each followed by its 1-based index.
 * The indexes run from PROXYID at 1 to USERPWD at 5.
 */
package com.adventnet.helpdesk;

public final class PROXYSETTINGS{

     private PROXYSETTINGS(){
	}
	final static public  String TABLE = "ProxySettings";

          final static public  String  PROXYID = "PROXYID";
		final static public  int PROXYID_IDX =  1;
          final static public  String  PROXY = "PROXY";
		final static public  int PROXY_IDX =  2;
          final static public  String  PORT = "PORT";
		final static public  int PORT_IDX =  3;
          final static public  String  USERNAME = "USERNAME";
		final static public  int USERNAME_IDX =  4;
          final static public  String  USERPWD = "USERPWD";
		final static public  int USERPWD_IDX =  5;
}
