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

/**
 * Holds build and rebrand settings read once from the XML files under rootDir/server/default/conf.
 * The fields are static, so each new instance overwrites the values every caller sees.
 */
public class SDDataManager {
    
    /**
    * Obtain the log instance
    */
    private static Logger logger = Logger.getLogger(SDDataManager.class.getName());
    
    /**
    * A SDDataManager instance
    */
    private static SDDataManager dataManager = null;
    
    /**
     * Represents the Product Build Number
     */ 
    private static String buildNumber = null;
    
    /**
     * Represents the Product Release Number
     */ 
    private static String releaseNumber = null;
    
    /**
     * Represents the Product Name
     */ 
    private static String productName = null;
    
    /**
     * Represents the product is demo or not
     */ 
    private static boolean demoBuild ;
    
       /**
     * Represents the product is rebranded or not
     */ 
    private static boolean rebranded ;
   
    
    /**
    * Hashtable to maintain NetUtils related properties
    */
    private static Hashtable netutilsData;

    /**
    * Hashtable to maintain Rebranding related properties
    */
    private static Hashtable rebrandData;
    
    /**
    * root directory
    */
    private static String rootDir = System.getProperty("server.home", System.getProperty("user.dir") + File.separator+"..")+File.separator;
    
    /**
     * Only true has an effect: rootDir becomes the working directory itself instead of its parent,
     * and the singleton is dropped so the next getInstance rereads the files from the new root.
     * Passing false does not restore the parent path.
     */
    public static void setStandAlone(boolean bool) {
        logger.log(Level.INFO, "Going to set the standAlone param as : {0}",bool);
        if(bool) {
            logger.log(Level.INFO, "Going to reset rootDir ");
            rootDir = System.getProperty("user.dir") + File.separator;
            dataManager=null;
        }
    }
    /**
     * Singleton constructor
     */
    private SDDataManager() {
        logger.log(Level.INFO, "rootDir :: {0}",rootDir);
        netutilsData = new Hashtable();
        rebrandData = new Hashtable();
        // Both tables must be filled before lines 88-92 run, because those reads look nodes up in
        // them.
        readBuildData();
        readRebrandData();
        logger.log(Level.INFO, "netutilsData :: {0}",netutilsData);
        logger.log(Level.INFO, "rebrandData :: {0}",rebrandData);
        // buildInfo.xml must have BUILD and RELEASE nodes, and rebrandInfo.xml a PRODUCT node.
        // Otherwise the lookup returns null and the chained get throws NullPointerException, which
        // fails construction.
        buildNumber = readBuildNumber();
        releaseNumber = readReleaseNumber();
        productName = readProductName();
        demoBuild = getDemoBuild();
        rebranded = getRebranded();
        
    }
    
    /**
     * Singleton method to return single instance of SDDataManager
     *
     * @return SDDataManager instance of this class
     */
    public synchronized static SDDataManager getInstance() {
        // Creates the instance lazily under the class lock. After setStandAlone(true) clears it,
        // the next call builds a fresh one.
        if (dataManager == null) {
            dataManager = new SDDataManager();
        }
        return dataManager;
    }

    /**
    * Parses buildInfo.xml and stores information in Hashtable
    *
    */
    private void readBuildData() {
        // rootDir already ends with a separator, so the path holds two in a row, e.g.
        // "<user.dir>/..//server/default/conf/buildInfo.xml".
        String buildDataFile = getConfDir()+"buildInfo.xml" ;
        XMLNode root = CommonUtil.getNode("file:" +buildDataFile , "SERVICEDESK_DATA");  
        CommonUtil.getNodeAsHash(root, netutilsData);
    }
    
    /**
    * Parses rebrandInfo.xml and stores information in Hashtable
    *
    */
    private void readRebrandData() {
        String rebrandDataFile = getConfDir()+"rebrandInfo.xml" ;
        XMLNode root = CommonUtil.getNode("file:" +rebrandDataFile , "REBRAND_DATA");  
        CommonUtil.getNodeAsHash(root, rebrandData);
    }
    
    /**
    * Returns the root directory in which the product is installed.
    *
    * @return String value representing the root directory of this product's installation.
    */
    public String getRootDir() {
        return rootDir;
    }
    
    /**
    * Returns the Hashtable that has information about buildInfo.xml
    *
    * @param nodeName name of the node
    * @return Hashtable it returns the properties of the given node
    */
    public Hashtable getBuildProperties(String nodeName) {
        // Returns null when the XML has no node of that name, so callers must check before use.
        return (Hashtable)netutilsData.get(nodeName);
    }
    
    /**
    * Returns the Hashtable that has information about rebrandInfo.xml
    *
    * @param nodeName name of the node
    * @return Hashtable it returns the properties of the given node
    */
    public Hashtable getRebrandProperties(String nodeName) {
        return (Hashtable)rebrandData.get(nodeName);
    }

    /**
     * Reads the build number of the product from buildInfo.xml
     *
     * @return String Build Number of the Product
     */
    private String readBuildNumber() {
        String buildNumber = (String)getBuildProperties("BUILD").get("number");
        
        if (buildNumber == null)
            return "";
        else
            return buildNumber;
    }
    
    /**
     * Reads the Release Number of the Product from buildInfo.xml
     *
     * @return String Release Number of the Product
     */
    private String readReleaseNumber() {
        String releaseNumber = (String)getBuildProperties("RELEASE").get("version");

        if (releaseNumber == null)
          return "";
        else
          return releaseNumber;
    }

    /**
     * Reads the Product Name from rebrandInfo.xml
     *
     * @return String Product Name
     */
    private String readProductName() {
        String productName = (String)getRebrandProperties("PRODUCT").get("name");

        if (productName == null)
          return "";
        else
          return productName;
    }
   
    
    /*
    * Method to check whether product is demo or not
    */
    
    private boolean getDemoBuild(){
        
        logger.log(Level.FINE, " getDemoBuild called ");
        // A DEMOBUILD node is optional. A missing node, an empty node, or any "demo" value other
        // than exactly "true" (case-sensitive) yields false.
        Hashtable  hash =  getBuildProperties("DEMOBUILD");
               
        logger.log(Level.FINE, " hash "+hash);
        String demo = null;
        if(hash!=null&&hash.size()>0){
            demo = (String)hash.get("demo");
           
        }
         logger.log(Level.FINE, " demo "+demo);
        if(demo!=null&&demo.equals("true")){
            logger.log(Level.FINE, " demo if "+demo);
            return true;
           
        } 
         logger.log(Level.FINE, " demo else "+demo);
       return false;
    }
    
    
     /*
    * Method to check whether product is rebranded or not
    */
    
    private boolean getRebranded(){
        
        logger.log(Level.FINE, " getRebranded called ");
        // Same rule as getDemoBuild, applied to the "value" entry of the REBRAND node.
        Hashtable  hash =  getRebrandProperties("REBRAND");
               
        logger.log(Level.FINE, " hash "+hash);
        String rebrand = null;
        if(hash!=null&&hash.size()>0){
           rebrand = (String)hash.get("value");
           
        }
         logger.log(Level.FINE, " rebrand "+rebrand);
        if(rebrand!=null&&rebrand.equals("true")){
            logger.log(Level.FINE, " rebrand if "+rebrand);
            return true;
           
        } 
         logger.log(Level.FINE, " rebrand else "+rebrand);
       return false;
    }
    
    
    
    /**
    * Retrieves the Build Number of the Product.
    *
    * @return String Build Number of the Product
    */
    public String getBuildNumber() {
        // These getters return values fixed at construction. Edits to the XML files show only
        // after a new instance is built.
        return buildNumber;
    }
   
    /**
    * Retrieves the Release Number of the Product.
    *
    * @return String Release Number of the Product
    */
    public String getReleaseNumber() {
         return releaseNumber;
    }
   
    /**
    * Retrieves the Product Name.
    *
    * @return String Product Name
    */
    public String getProductName() {
      String pName= null;
       return productName;
           
    }
   
    /**
    * Retrieves the Product Name.
    *
    * @return String Product Name
    */
    public String getProductName(HttpServletRequest request) {
         // The request is not consulted; this gives the same result as getProductName().
         return productName;
    }
   
    
    /**
    * Check whether the product is Demo or not.
    *
    * @return boolean true if demo
    */    
    
    public boolean isDemoBuild(){
        logger.log(Level.FINE, " isDemoBuild "+demoBuild);
        return demoBuild;
    } 
    
    /**
    * Check whether the product is rebranded or not.
    *
    * @return boolean true if rebranded
    */    
    
    public boolean isRebranded(){
        logger.log(Level.FINE, " isRebranded "+rebranded);
        return rebranded;
    } 
   
    /**
    * To get custom Ignored column names from SD_Home/server/default/conf/security_ignore_columns.txt file.
    *@return ArrayList
    *@throws Exception
    */
    public  ArrayList getCustomIgnoredColumn() throws Exception{
        // Returns an empty list when the file does not exist. A line is skipped only if its very
        // first character is '#', because the check runs before trim, so "  #x" is kept as "#x".
        // Blank lines are kept as empty strings.
        ArrayList ignoreList=new ArrayList();
        logger.log(Level.INFO, "getCustomIgnoredColumn start ");
        File identifierFile=new File(rootDir+ File.separator+"server"+File.separator+"default"+File.separator+"conf"+File.separator+"security_ignore_columns.txt");
        if(identifierFile.exists()){
            BufferedReader br = new BufferedReader(new FileReader(identifierFile));
            try {
            String keyWord;
            while ((keyWord=br.readLine())!=null){
                // Ignore line if the line begins with #     
                if(keyWord.startsWith("#")) {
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
    /*
    *   This method returns  DID Number of current Servicedesk installation.
    */   
    public String getDIDFormfile() throws Exception {
        String didNumber = null;
        // Only the first line starting with "DID" or "did" counts; other casings are not matched.
        // The value is the text between the first and second '=', e.g. "DID=1234" gives "1234". A
        // matching line with nothing after '=' makes arr[1] throw ArrayIndexOutOfBoundsException.
        // Returns null when the file is absent or no line matches.
        File didFile=new File(rootDir+File.separator+"blog"+File.separator+"customerInfo.txt");
        if(didFile.exists()){
               BufferedReader br = new BufferedReader(new FileReader(didFile));            
               try {
               String keyWord;
               while ((keyWord=br.readLine())!=null){
                   if(keyWord.startsWith("DID")||keyWord.startsWith("did")){
                        String arr[] = keyWord.split("=");
                        didNumber = arr[1];
                        return didNumber;
                   }
               }
               } finally {
                   br.close();
               }
        } 
        return didNumber;    
    
    }  
    
    /**
     * Same conf path as the readers above, ending with a separator so a file name can be appended
     * directly.
     */
    public String getConfDirectory(){
        return rootDir+File.separator+"server"+File.separator+"default"+File.separator+"conf"+File.separator;
    }

    /**
     * The conf folder of the installation (rootDir/conf/), ending with a separator so a file name
     * can be appended directly.
     */
    public String getConfDir(){
        return rootDir+"conf"+File.separator;
    }

    /**
     * The active database server type ("postgres", "mysql", "mssql") as customer-config.xml
     * names it, or null when it cannot be read.
     */
    public static String getActiveDBName(){
        try {
            javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            org.w3c.dom.NodeList list = factory.newDocumentBuilder().parse(new File(getInstance().getConfDir()+"customer-config.xml")).getElementsByTagName("configuration");
            for(int i = 0; i < list.getLength(); i++) {
                org.w3c.dom.Element element = (org.w3c.dom.Element)list.item(i);
                if("DBName".equals(element.getAttribute("name"))) {
                    return element.getAttribute("value");
                }
            }
            return null;
        } catch(Exception e) {
            logger.log(Level.INFO, "Cannot read the active database name", e);
            return null;
        }
    }

    /**
     * True when buildInfo.xml has a BETABUILD node whose "beta" value is exactly "true".
     */
    public static boolean isBetaBuild(){
        Hashtable hash = getInstance().getBuildProperties("BETABUILD");
        return hash != null && "true".equals(hash.get("beta"));
    }

    /**
     * The architecture of the installation (the "bit" value of the ARCHITECTURE node of
     * buildInfo.xml), else the bitness of the running JVM.
     */
    public String getBuildArchitecture(){
        Hashtable hash = getBuildProperties("ARCHITECTURE");
        if(hash != null && hash.get("bit") != null) {
            return (String)hash.get("bit");
        }
        return System.getProperty("os.arch").contains("64") ? "64" : "32";
    }

    /**
     * The vendor details of a rebranded product: the attributes of the VENDOR node of
     * rebrandInfo.xml ("" where absent).
     */
    private String getVendorProperty(String name){
        Hashtable hash = getRebrandProperties("VENDOR");
        Object value = hash == null ? null : hash.get(name);
        return value == null ? "" : value.toString();
    }

    public String getVendorCompany(){
        return getVendorProperty("company");
    }

    public String getVendorAddress(){
        return getVendorProperty("address");
    }

    public String getVendorPostalCode(){
        return getVendorProperty("postalcode");
    }

    public String getVendorEmail(){
        return getVendorProperty("email");
    }

    public String getVendorTelephone(){
        return getVendorProperty("telephone");
    }

    public String getVendorFax(){
        return getVendorProperty("fax");
    }

    public String getVendorSupportTelephone(){
        return getVendorProperty("supporttelephone");
    }

    public String getVendorWebsite(){
        return getVendorProperty("website");
    }

    public String getVendorCopyright(){
        return getVendorProperty("copyright");
    }
}
