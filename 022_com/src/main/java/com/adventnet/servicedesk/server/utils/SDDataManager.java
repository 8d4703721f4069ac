/*
 * Holds product information read once from XML files under server/default/conf and shared through
 * a lazily created singleton. The constructor fills two static Hashtables through CommonUtil, one
 * from buildInfo.xml and one from rebrandInfo.xml, each keyed by node name with a Hashtable per
 * node. It then copies the build number, release version, product name and the demo and rebrand
 * flags into static fields, which the getters return. setStandAlone(true) moves rootDir to the
 * working directory and drops the instance, so the next getInstance reads the files again from
 * there. The ignored-columns list and the DID value are read from their files on every call.
 */
package com.adventnet.servicedesk.server.utils;

import com.adventnet.nms.util.XMLNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SDDataManager {

     private static Logger logger = Logger.getLogger( SDDataManager.class.getName() );

     /**
      * Cleared by setStandAlone(true) so that the next getInstance builds a new instance with the
      * new rootDir.
      */
     private static SDDataManager dataManager = null;

     /**
      * These stay null or false until getInstance first runs the constructor.
      */
     private static String  buildNumber   = null;
     private static String  releaseNumber = null;
     private static String  productName   = null;
     private static boolean demoBuild    ;
     private static boolean rebranded    ;

     //Hold a copy of the nms build data
     private static Hashtable netutilsData;
     //Hold a copy of the rebranding data
     private static Hashtable rebrandData ; 
     /**
      * By default this is the parent of the working directory and ends with a separator, and the
      * file paths below add one more separator before server.
      */
     private static String rootDir =System.getProperty("user.dir")+File.separator+".."+File.separator;

     public static void setStandAlone( boolean bool ) {
	  logger.log(Level.INFO, "Going to set the standAlone param as : {0}", bool );
	  // A false argument changes nothing and keeps the current instance.
	  if( bool ){
	       logger.log(Level.INFO , "Going to reset rootDir "  );
	       rootDir =System.getProperty("user.dir")+File.separator;
	       // In case if this method is called after getInstance method our variables will not be updated.
	       // need to recreate instance.
	       dataManager = null;
	  }
     }


     /**
      * The constructor
      *  It is private since it is not creatable from other classes 
      */
     private SDDataManager() {

	  logger.log(Level.INFO , "rootDir :: {0}" , rootDir  );
	  //Initialase all hashtable's here
	  netutilsData = new Hashtable();
	  rebrandData  = new Hashtable();

	  //Read build info from xml
	  readBuildData();

	  //Read rebrand data from xml
	  readRebrandData();


	  //printing whats in the hashtables
	  logger.log(Level.INFO , "netutilsData :: {0}" ,netutilsData  );
	  logger.log(Level.INFO , "rebrandData :: {0}" ,rebrandData  );	  
	  
	  buildNumber   = readBuildNumber();
	  releaseNumber = readReleaseNumber();

	  productName   = readProductName();
	  demoBuild     = getDemoBuild()   ;
	  rebranded     = getRebranded()   ;
     }


     /**
      * Since the class can be instantiated only once
      * We need to have a static method
      * for getting the instance
      */
     public synchronized static SDDataManager getInstance() {

	  // Being synchronized stops two first callers from each building an instance, which would
	  // make each of them replace the static tables.
	  if ( dataManager == null ) {
	       dataManager  = new SDDataManager();
	  }
	  //Return the instance of the manager class
	  return dataManager;	
     }

     /**
      * Read build information from build xml
      */
     private  void readBuildData() {

  	  String buildDataFile = rootDir + File.separator +
	       "server" + File.separator + "default" + File.separator + "conf" + File.separator + "buildInfo.xml";        

	  // The result holds one Hashtable per node name, as getBuildProperties casts it, e.g. BUILD
	  // or RELEASE.
	  XMLNode root=CommonUtil.getNode("file:"+buildDataFile,"SERVICEDESK_DATA");
	  CommonUtil.getNodeAsHash(root,netutilsData);	    

     }

     /**
      * Read rebrand information from rebrand xml
      */
     private  void readRebrandData() {

     	    String rebrandDataFile = rootDir + File.separator +
	         "server" + File.separator + "default" + File.separator + "conf" + File.separator + "rebrandInfo.xml";        

	    XMLNode root=CommonUtil.getNode("file:"+rebrandDataFile,"REBRAND_DATA");
	    CommonUtil.getNodeAsHash(root,rebrandData);
     }

     public  String getRootDir() {
	  return rootDir;
     }

     /**
      * Returns null for an unknown node name; the table returned is the stored one itself, not a
      * copy.
      */
     public  Hashtable getBuildProperties(String nodeName)   {
	  return (Hashtable)netutilsData.get(nodeName);
     }


     public  Hashtable getRebrandProperties(String nodeName) {
	  return (Hashtable)rebrandData.get(nodeName);
     }


     private  String readBuildNumber() {
	  // A missing number key gives an empty string instead of null; readReleaseNumber and
	  // readProductName do the same for their keys.
	  String buildNumber= (String) getBuildProperties( "BUILD" ).get( "number" );
	  if( buildNumber == null) {
	       return "";
	  }
	  return buildNumber;
     }

     private String readReleaseNumber() {
	  String releaseNumber= (String) getBuildProperties("RELEASE").get("version");
	  if (releaseNumber == null) {
	       return "";
	  }
	  return releaseNumber;
     }

     private String readProductName() {
	  String productName = (String) getRebrandProperties("PRODUCT").get("name");
	  if (productName == null){
	       return "";
	  }
	  return productName;
     }

     /**
      * Returns true only when the DEMOBUILD node exists, is not empty and has demo exactly equal
      * to "true" (case matters); "TRUE" or a missing node gives false.
      */
     private boolean getDemoBuild() {

	  logger.log(Level.FINE , " getDemoBuild called " );

	  Hashtable hash =getBuildProperties("DEMOBUILD");
	  logger.log(Level.FINE , " hash " + hash );

	  String demo = null;
	  if(hash != null && hash.size() > 0){
		demo = (String)hash.get("demo");
	  }
	  logger.log(Level.FINE , " demo " + demo );
	  if(demo != null && demo.equals("true")){
		logger.log(Level.FINE , " demo if " + demo );
		return true;
	  }
	  else{
		logger.log(Level.FINE , " demo else " + demo );
		return false;
	  }

     }

     /**
      * Follows the same rule as getDemoBuild, using the REBRAND node and its value key.
      */
     private boolean getRebranded() {

	  logger.log(Level.FINE , " getRebranded called " );

	  Hashtable hash =getRebrandProperties("REBRAND");
	  logger.log(Level.FINE , " hash " + hash );

	  String rebrand = null;
	  if(hash != null && hash.size() > 0){
		rebrand = (String)hash.get("value");
	  }

	  logger.log(Level.FINE , " rebrand " + rebrand );
	  if(rebrand != null && rebrand.equals("true")){
		logger.log(Level.FINE , " rebrand if " + rebrand );
		return true;
	  }
	  else{
		logger.log(Level.FINE , " rebrand else " + rebrand );
		return false;
	  }
     }



     public String getBuildNumber() {
	  return buildNumber;
     }

     public String getReleaseNumber() {
	  return releaseNumber;
     }

     public String getProductName() {
	     String pName = null;
	     return productName;
     }

    /**
     * The request is not used, and both overloads return the same cached name.
     */
    public String getProductName(HttpServletRequest request) {
        return productName;
    }

     public boolean isDemoBuild() {
	  logger.log(Level.FINE, " isDemoBuild "   + demoBuild    );
	  return demoBuild;
     }

     public boolean isRebranded() {
	  logger.log(Level.FINE, " isRebranded "   + rebranded    );
	  return rebranded;
     }

    /**
     * A line is skipped when it starts with # before trimming, so an indented # line is kept.
     * Other lines are trimmed and added, so a blank line adds an empty string. A missing file
     * gives an empty list.
     */
    public ArrayList getCustomIgnoredColumn() throws Exception {
        ArrayList ignoreList = new ArrayList();
        logger.log(Level.INFO , "getCustomIgnoredColumn start ");
        File identifierFile = new File(rootDir + File.separator + "server" + File.separator + "default" + File.separator + "conf" + File.separator + "security_ignore_columns.txt");
        if (identifierFile.exists()) {
            BufferedReader br = new BufferedReader(new FileReader(identifierFile));
            try {
            String keyWord;
            while ( ( keyWord = br.readLine() ) != null ) {
                if(keyWord.startsWith("#")){
                    continue;
                }
                ignoreList.add(keyWord.trim());
            }
            } finally {
                br.close();
            }
        }
        return ignoreList;        
    }
    /**
     * Returns the text after the first = on the first line that starts with DID or did; e.g.
     * DID=1234=x gives 1234. Returns null when the file or such a line is missing, and the reader
     * is closed in finally.
     */
    public String getDIDFormfile() throws Exception{
        String didNumber = null;
        File didFile = new File(rootDir+File.separator+"blog"+File.separator+"customerInfo.txt");
            if (didFile.exists()){
                BufferedReader br = new BufferedReader(new FileReader(didFile));
                try {
                String keyWord;
                while( (keyWord = br.readLine() ) != null ){
                    if(keyWord.startsWith("DID") || keyWord.startsWith("did")){
                        String[] arr = keyWord.split("=");
                        didNumber = arr[1];
                        break;
                    }
                }
                } finally {
                    br.close();
                }
            }
	return didNumber;
    }
}
