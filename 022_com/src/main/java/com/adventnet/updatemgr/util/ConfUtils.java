/*
 * Static helpers for an update tool that brings up the persistence layer outside the server, plus
 * file, string, timestamp and DOM utilities. parseXML reads the server's service XML,
 * datasource-configuration.xml and the matching -ds.xml. From them it builds a DBAdapter and a
 * pooled XA DataSource, registers them with DataAccess, and constructs a RelationalAPI. Along the
 * way it fills the shared static fields dbadapter, dbProp, extractPath and startDBServer. startDB
 * runs parseXML and then instantiateDB, which depends on those fields, as do stopDB and getDVHUrl,
 * so startDB must run before them.
 */
package com.adventnet.updatemgr.util;

import com.adventnet.db.adapter.DBAdapter;
import com.adventnet.db.adapter.Jdbc20DBAdapter;
import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataEntityResolver;
import com.adventnet.db.persistence.metadata.MetaDataErrorHandler;
import com.adventnet.db.persistence.metadata.parser.DataDictionaryParser;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.util.DSPropScanner;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.PersistenceUtil;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.DynamicValueHandlerRepositry;
import com.adventnet.tools.update.installer.JarExtractor;
import com.adventnet.updatemgr.conf.ConfUpgradeException;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.net.URL;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.enhydra.jdbc.pool.StandardXAPoolDataSource;
import org.enhydra.jdbc.standard.StandardXADataSource;
import org.objectweb.jotm.Current;
import org.objectweb.jotm.TransactionFactory;
import org.objectweb.jotm.TransactionFactoryImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ConfUtils {
    private static final String      CLASS_NAME   = ConfUtils.class.getName();
    private static Logger            out          = Logger.getLogger(CLASS_NAME);
    /**
     * Created reflectively by parseXML from the adapter element's classname attribute;
     * instantiateDB and stopDB depend on it, and stopDB casts it to Jdbc20DBAdapter.
     */
    private static DBAdapter         dbadapter;
    /**
     * Map parsed from the -ds.xml by initDataAccess; its ConnectionURL, UserName and Password
     * entries are reused by instantiateDB and stopDB.
     */
    private static HashMap           dbProp;
    /**
     * File URL form of extractPath, set alongside it by parseXML.
     */
    private static String            extractLocation = null;
    /**
     * Value of the extract-location startup parameter; getDVHUrl resolves .eear-relative paths
     * beneath it.
     */
    public static String             extractPath = null;
    public static String             applicationDir = null;
    /**
     * Taken from the PersistenceService StartDBServer attribute; it gates setUpDB/createDB in
     * instantiateDB and the shutdown in stopDB.
     */
    public static boolean            startDBServer = false;
    /**
     * parseXML reads isPostProcessor (default "true") and setdbhomearg from here.
     */
    private static Properties        propertiesFromMappings = new Properties();
    public static final String       METADATAPKG = "com/adventnet/db/persistence/metadata";

    /**
     * Key in the map built by visitElement_handler that holds the handler's name attribute.
     */
    private static final String CLASSNAME   = "class";
    /**
     * Key in the same map that holds the collected Properties.
     */
    private static final String PROPERTIES  = "properties";
    
	private ConfUtils() {
	}
	
   /**
    * putAll merges into the shared Properties, so repeated calls add or override keys but never
    * remove earlier ones.
    */
   public static void setPropertiesFromMappings(Properties props) {
       propertiesFromMappings.putAll(props);
   }

   /**
    * Returns true when the path has no parent (a bare name) or the parent already exists;
    * otherwise it returns the result of mkdirs. For example, "a/b/c.txt" with no "a" creates both
    * "a" and "a/b".
    */
   public static boolean createParentDirsIfNeeded(File fileArg) {
       File parentFile = fileArg.getParentFile();
       if (parentFile == null) {
           return true;
       }
       return (parentFile.exists()) ? true : parentFile.mkdirs();
   }
   /**
    * Parses with a validating builder, using the metadata error handler and entity resolver;
    * url.getFile() is passed to the parser as the document's name. The finally block closes the
    * stream even when parsing throws.
    */
   public static DataDictionary parseDataDictionary(URL url) throws Exception { 
        InputStream ddStream = url.openStream();
        try {
        DocumentBuilderFactory documentbuilderfactory = DocumentBuilderFactory.newInstance();
        documentbuilderfactory.setValidating(true);
        DocumentBuilder documentbuilder = documentbuilderfactory
                .newDocumentBuilder();
        documentbuilder.setErrorHandler(new MetaDataErrorHandler());
        documentbuilder
                .setEntityResolver(new MetaDataEntityResolver());
        Document document = documentbuilder.parse(new InputSource(ddStream));
        DataDictionaryParser datadictionaryparser = new DataDictionaryParser(document, url.getFile());
        datadictionaryparser.parseDocument();

        return datadictionaryparser.getDataDictionary();
        } finally {
            ddStream.close();
        }
    }
    /**
     * Builds SELECT Application.*, Module.* with an inner join on APPLICATIONNAME, so applications
     * with no Module row are absent. It sorts by DEPWEIGHT first and by MODULEINDEX within equal
     * weights.
     */
    public static DataObject fetchApplicationsAndModule() throws Exception {
        Table app = new Table("Application");
        Table module = new Table("Module");
        Column allAppColumns = new Column("Application", "*");
        Column allModColumns = new Column("Module", "*");
        SelectQuery sq = new SelectQueryImpl(app);
        sq.addSelectColumn(allAppColumns);
        sq.addSelectColumn(allModColumns);
        String[] appColumn = {"APPLICATIONNAME"};
        String[] modAppColumn = {"APPLICATIONNAME"};
        Join app_mod = new Join(app,module,appColumn,modAppColumn,Join.INNER_JOIN);
        sq.addJoin(app_mod);
        Column sortColumn = new Column("Application", "DEPWEIGHT");
        Column moduleSortColumn = new Column("Module", "MODULEINDEX");
        SortColumn sc = new SortColumn(sortColumn, true);
        SortColumn msc = new SortColumn(moduleSortColumn, true);
        sq.addSortColumn(sc);
        sq.addSortColumn(msc);
        return DataAccess.get(sq);
    }
    	
    /**
     * Overwrites the destination if it exists; parent directories are not created, and errors
     * while closing are swallowed.
     */
    public static void copyFile(String sourceFileArg, String destinationFileArg)
    throws FileNotFoundException, IOException
	{
		FileInputStream sourceFis       = null;
		FileOutputStream destinationFos = null;
		File destinationFile            = new File(destinationFileArg);

		try
		{ 
			// Paths are canonicalized so that two spellings of the same file compare equal;
			// absolute paths are the fallback when canonicalization fails.
			try
					{
						sourceFileArg      = new File(sourceFileArg).getCanonicalPath();
						destinationFileArg = destinationFile.getCanonicalPath();
					}
			catch (IOException ioe)
			{
						sourceFileArg = new File(sourceFileArg).getAbsolutePath();
						destinationFileArg = destinationFile.getAbsolutePath();
			}

			// Opening a FileOutputStream on the source would truncate it before any byte is read,
			// so copying a file onto itself returns early.
			if(sourceFileArg.equals(destinationFileArg))
				return;

			sourceFis = new FileInputStream(sourceFileArg);
			destinationFos = new FileOutputStream(destinationFileArg);

			int read=0;
			// Copies in chunks of at most 1024 bytes, writing exactly the count each read returns.
			byte arr[] = new byte[1024]; 

			while((read = sourceFis.read(arr)) != -1) 
			{
				destinationFos.write(arr,0,read);
			}
		}
		finally
		{
			try
			{
				if(sourceFis!=null)sourceFis.close(); 
				if(destinationFos!=null)destinationFos.close();
			}
			catch (IOException ie)
			{
			}
		}
	}
	
	/**
	 * Deletes depth-first, removing children before the directory itself. It stops at the first
	 * failure and returns false, which can leave part of the tree already deleted; a plain file is
	 * just deleted.
	 */
	public static boolean deleteDir(File dir)
	{
		if (dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i=0; i<children.length; i++)
			{
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) 
				{
					return false;
				}
			}
		}
		return dir.delete();
	}
	
	/**
	 * Deletes the source only when the destination already exists; the boolean result of delete is
	 * not checked, so a failed delete goes unreported.
	 */
	public static void deleteFile(String sourceFile, String destinationFile)
    throws FileNotFoundException, IOException
  {
    // remove the source file if the destination file exists
    if (new File(destinationFile).exists())
    {
      File sFile = new File(sourceFile);
      sFile.delete();
    }
  }

	/**
	 * Reads the whole file into an array sized by its length cast to int, then decodes it with the
	 * platform default charset.
	 */
	public static String getContentsAsString(String fileNameArg) throws IOException
	{
		RandomAccessFile rda = null;
		
		try{
				rda = new RandomAccessFile(fileNameArg,"r");
		 		byte[] bt = new byte[(int)rda.length()];
		 		rda.readFully(bt);
		 		return new String(bt);
			}
		finally
		{
			if(rda != null)
	 			try{
	 				rda.close();
	 				}
	 			catch(Exception ex)
	 			{//Ignore errors while closing the file
	 			}
		}
	}
	
	/**
	 * Creates or truncates the file and writes the string followed by the platform line separator.
	 */
	public static void generateFile(String sourceFileNameArg,String initialSourceArg) 
	                                                    throws IOException
  {
	   PrintWriter out        = null;
	   boolean returnValue    = true;
	       
	   FileWriter  fout = new FileWriter(sourceFileNameArg);
	   out        = new PrintWriter(fout);
	   out.println(initialSourceArg);   
	   out.close();
  }

   /**
    * Produces " [day/Mon/year:HH:MM:SS:mmm]  ", with the day unpadded, the month as a three-letter
    * abbreviation, and an extra trailing space added on return; for example, 9 h 7 min 3 s 45 ms
    * gives "09:07:03:045".
    */
   public static String getTimeStamp()
    {    
        Calendar curr_calendar = Calendar.getInstance();
        String time_stamp      = null;
            
        int day_of_month       = curr_calendar.get(Calendar.DAY_OF_MONTH);
        int month              = curr_calendar.get(Calendar.MONTH);
        int year               = curr_calendar.get(Calendar.YEAR);
        String year_str        = (new Integer(year)).toString();
            
        String date_str        = day_of_month +"/"+ getMonth(month) +"/"+ year_str;    
        int hour               = curr_calendar.get(Calendar.HOUR_OF_DAY);
        String hour_str        = add0(hour); 
        int minute             = curr_calendar.get(Calendar.MINUTE);
        String minute_str      = add0(minute); 
        int second             = curr_calendar.get(Calendar.SECOND);
        String second_str      = add0(second);
        int millisecond        = curr_calendar.get(Calendar.MILLISECOND);
        String millisecond_str = add00(millisecond);
            
        time_stamp             = " ["+date_str+":"+hour_str+":"+minute_str+":"+second_str+":"+millisecond_str+"] ";

        return(time_stamp +" ");
    
    }
        
    /**
     * Pads to two digits: 7 gives "07", 12 gives "12".
     */
    private static String add0(int n)
    {
        if (n<10)
            return( "0"+ n);
        else
            return( ""+ n);
    }

    /**
     * Pads to three digits for milliseconds: 5 gives "005", 45 gives "045", 123 gives "123".
     */
    private static String add00(int n)
    {
        if (n<10)
            return( "00"+ n);
        else
        if (n<100)
            return( "0"+ n);
        else

            return( ""+ n);
    }
        
    /** 
	 * Returns month_str (Jan, Feb ....) for corresponding int form of month 
	 * @param month int form of month
	 */
    private static String getMonth(int month)
    {
         String month_str = null;
            
         // Calendar.MONTH is zero-based, so 0 maps to "Jan"; any value outside 0 to 11 leaves
         // month_str null.
         switch (month)
         {
            case 0:  month_str = "Jan";
                     break;
            case 1:  month_str = "Feb";
                     break;
            case 2:  month_str = "Mar";
                     break;
            case 3:  month_str = "Apr";
                     break;
            case 4:  month_str = "May";
                     break;
            case 5:  month_str = "Jun";
                     break;
            case 6:  month_str = "Jul";
                     break;
            case 7:  month_str = "Aug";
                     break;
            case 8:  month_str = "Sep";
                     break;
            case 9:  month_str = "Oct";
                     break;
            case 10: month_str = "Nov";
                     break;
            case 11: month_str = "Dec";
                     break;
        }
        return( month_str );
    }
  /**
	 * returns string replacing patternArg by insertStringArg
	 * @param origString origstring
	 * @param patternArg pattern which needs to be replaced by given string
	 * @param insertStringArg string that needs to be replaced
	 * @return replaced string
	 */
	public static String replaceStringBySpecifiedString(String origString, String patternArg, String insertStringArg)
	{
		int from = 0,                
			to = 0,
			patternChar = 0;
		StringBuffer processedString;
		int step = patternArg.length();
		// A single-character pattern is searched with the faster indexOf(int) overload.
		patternChar = (step == 1) ? (int)patternArg.charAt(0) : 0;
		
		// An empty pattern, which would never advance the scan, or a pattern longer than the input
		// returns the input unchanged.
		if( from >= 0 && from <= origString.length()-step && step != 0)
		{
			processedString = new StringBuffer(origString.length());
			
			if(from > 0)
				processedString.append(origString.substring(0,from));
			
			// Replaces non-overlapping matches from left to right. For "aaa" with "aa" replaced by
			// "b": a match at 0 appends "b" and moves from to 2, no further match is found, and
			// the tail "a" is appended, giving "ba".
			while(true)
			{
				if(step == 1)
					to = origString.indexOf(patternChar, from);
				else
					to = origString.indexOf(patternArg, from);
			
				if(to < 0)
				{
					processedString.append(origString.substring(from));
					break;
				}
				else
				{
					processedString.append(origString.substring(from,to));
					processedString.append(insertStringArg);  
				}
				// Skipping past the whole match means replacement text is never rescanned, so an
				// insert string containing the pattern does not trigger further replacements.
				from = to +step;
			}
			return processedString.toString();
		}
	return origString;
	}
    /**
     * Keeps only the direct element children, in document order; text, comment and other node
     * types are dropped.
     */
    public static Vector getChildNodes(Node parentNode) {
        Vector childNodesVec = new Vector();
        NodeList nodeList = parentNode.getChildNodes();
        int length = nodeList.getLength();
        
        for(int i=0; i<length; i++) {
            Node node = nodeList.item(i);
            
            if(node.getNodeType() == Node.ELEMENT_NODE) {
                Element childNode = (Element)node;
                childNodesVec.addElement(childNode);
            }
        }
        return childNodesVec;
    }
    /**
     * Returns null when there is no modified-dds element and a list (possibly empty) otherwise.
     * Only the first modified-dds is read, and every text node directly under each of its child
     * elements is added, including whitespace-only text.
     */
    private static  List getDDList(Document doc) throws Exception {
	  List ddList = null;
	  NodeList nodeList = doc.getElementsByTagName("modified-dds");
	  if(nodeList !=null && nodeList.getLength() > 0){
		  ddList = new ArrayList();		  
		  Element element = (Element)nodeList.item(0); 
		  NodeList nodes = element.getChildNodes();
			for (int i = 0; i < nodes.getLength(); i++) {
				Node node =  nodes.item(i) ;
			    if (node instanceof Element){
			    	NodeList cNodes = ((Element)node).getChildNodes(); 
			    	for (int j = 0; j < cNodes.getLength(); j++) {
			    		Node cNode =cNodes.item(j) ;
			    		if (cNode.getNodeType() == Node.TEXT_NODE){
			    			String dataDictionary = ((Text)cNode).getData();
			    			ddList.add(dataDictionary);    			
			    		}
			    	}
			    } 
			}  
	  }
	 return ddList; 
    }
    /**
     * Unlike getDDList, this returns an empty list when the dynamic-handlers element is missing.
     * Only direct text of "dvh" children of the first such element is collected.
     */
    private static  List getDVHList(Document doc) throws Exception{
    	List dvhList = new ArrayList();
 	   NodeList nodeList=doc.getElementsByTagName("dynamic-handlers");
 	   if(nodeList !=null && nodeList.getLength() > 0){
 		  Element element = (Element)nodeList.item(0);
 		  NodeList nodes = element.getChildNodes();
 		  for (int i = 0; i < nodes.getLength(); i++) {
 			  Node node =  nodes.item(i) ;
			  String name = null;
			  if(node instanceof Element && (name = node.getNodeName())!=null && name.equals("dvh") ){  
			    	NodeList cNodes = ((Element)node).getChildNodes(); 
			    	for (int j = 0; j < cNodes.getLength(); j++) {
			    		Node cNode =cNodes.item(j) ;
			    		if (cNode.getNodeType() == Node.TEXT_NODE){
			    			String dvh = ((Text)cNode).getData();
			    			dvhList.add(dvh);
			    		}
			    	}
			    }   
		   }
 	   }
 	   return dvhList;
    }
    /**
     * The built-in dynamic-value-handlers.xml from the metadata package is parsed first, then each
     * listed path in document order, all into the same repository.
     */
    private static void loadDVH(Document doc) throws Exception{
      List dvh = getDVHList(doc);
      Iterator iterator = dvh.iterator();
      DynamicValueHandlerRepositry dvhRep=new DynamicValueHandlerRepositry();
      dvhRep.parse(DynamicValueHandlerRepositry.class.getClassLoader().getResource(METADATAPKG+"/conf/dynamic-value-handlers.xml"));
      while(iterator.hasNext()){
    	  String dvhPath = (String)iterator.next();
    	  dvhRep.parse(getDVHUrl(dvhPath));
      }
    }
    /**
     * Resolves three path forms: paths containing ".eear", jar entries written as "file!/entry",
     * and plain files. For the .eear form it tries "eeartemp/"+path first, then the path below
     * extractPath, and finally extracts the archive and tries again.
     */
    private static URL getDVHUrl(String path) throws Exception{
	   int index = -1;
	   if((index = path.indexOf(".eear")) != -1) {
		   String eearTemp = "eeartemp";
		   String fileLocation = eearTemp + "/" + path;
		   File f = new File(fileLocation);
		   if (f.exists()) {
			   return f.getAbsoluteFile().toURL();
		   }
		   // 5 is the length of ".eear", so eearPath ends just after the extension.
		   index+=5;
		   String eearPath = path.substring(0,index);
		   f = new File(eearPath);
		   String eearFileName = f.getName();
		   index = path.indexOf(eearFileName);
		   // Example: with path "apps/x.eear/conf/d.xml" and extractPath "ext", the archive name
		   // is "x.eear", refPath is "x.eear/conf/d.xml" and dvhPath is "ext/x.eear/conf/d.xml".
		   String refPath = path.substring(index);
		   // Adds a separator only when extractPath lacks a trailing one, so none is doubled.
		   String dvhPath = ((extractPath.endsWith("/") || extractPath.endsWith(File.separator)) ? extractPath+refPath : extractPath+File.separator+refPath); 
		   f = new File(dvhPath);
		   if (f.exists()) {
			   return f.getAbsoluteFile().toURL();
		   }
		   // not extracted yet: extract the .eear archive and look again
		   String eearFilePath = path.substring(0,index+eearFileName.length());
		   // For the example above this is "apps/x.eear", extracted into "ext/x.eear" before
		   // dvhPath is checked again.
		   File eearFile = new File(eearFilePath);
		   File dest = new File(extractPath + "/" + eearFileName);
		   JarExtractor.extract(eearFile, dest);
		   f = new File(dvhPath);
		   if (f.exists()) {
			   return f.getAbsoluteFile().toURL();
		   }
		   throw new RuntimeException("Dynamic value handler reading : No such application file : " + path);
	   }else {
		  // Only the outer jar's existence is checked; the entry after "!/" is appended unchanged
		  // to a jar: URL built on the jar's absolute file URL.
		  if((index = path.indexOf("!/")) != -1) {
			  File f = new File(path.substring(0,index));
			  if(!f.exists()) {
				  throw new RuntimeException("Dynamic value handler reading : No such jar file  " + path);
			  }
			  URL url1 = new URL("jar","",f.getAbsoluteFile().toURL().toString()+path.substring(index)); 
			  return url1;
		  }else {
			  File f = new File(path);
			  if(!f.exists()) {
				  throw new RuntimeException("Dynamic value handler reading : No such file  " + path);  
			  }
			  return f.getAbsoluteFile().toURL();
		  }
	   }
   }
  /**
   * Walks a NodeList forward or in reverse. hasNext moves the cursor, so it must be called before
   * each next; calling next twice in a row returns the same node.
   */
  private static class NodeCounter {
	int     length  = 0 ;
	boolean revert  = false ;
	int     counter = 0 ;
	NodeList nl     = null;
	NodeCounter(NodeList nl, boolean revert) {
		this.nl     = nl;
		this.length = nl.getLength();
		this.revert = revert;
		// Starting at -1, or at length in reverse, makes the first hasNext land on index 0, or on
		// length-1.
		this.counter = (revert) ? length : -1;
	}
	boolean hasNext() {
		if(revert) return (--counter)  >= 0;
		return (++counter) < length;
	}
	Node next() {
		return nl.item(counter);
	}
}
  /**
   * Deletes in the reverse of the order PersistenceUtil.sortTables returns, passing a null Row to
   * deleteRows for each table.
   */
  public static void deleteData(DataObject data, List tables) throws DataAccessException {
	    tables = PersistenceUtil.sortTables(tables);
		int size = tables.size();
		for(int i=size-1; i >= 0; i--) {
		   data.deleteRows((String)tables.get(i),(Row)null);
	    }
   }
  /**
   * The Properties argument is ignored.
   */
  public static void stopDB(Properties p) throws Exception {
	  stopDB();
  }
  public static void stopDB() throws Exception {
	  // The DBServerStartStop system property defaults to "true"; any other value skips the
	  // shutdown entirely.
	  if(System.getProperty("DBServerStartStop","true").equalsIgnoreCase("true")) {
		  out.log(Level.INFO,"dbadapter :: [{0}], startDBServer :: [{1}], dbProp :: {2}",new Object[] { dbadapter, startDBServer, dbProp });
		  // Shutdown needs the adapter from parseXML and StartDBServer set to true, and it uses
		  // the credentials that initDataAccess stored in dbProp.
		  if(dbadapter!=null && startDBServer) {
			  try {
				  ((Jdbc20DBAdapter)dbadapter).shutDownDBForceFully((String) dbProp.get("ConnectionURL"),(String) dbProp.get("UserName"),(String) dbProp.get("Password"));
				  // The wait is given in seconds and defaults to 5, so "5" sleeps 5000 ms. A
				  // non-numeric value throws NumberFormatException, which the catch below logs,
				  // and no sleep happens.
				  String val = System.getProperty("waitAfterDBStop", "5");
				  out.log(Level.INFO,"waitAfterDBStop :: val :: [{0}]",val);
				  if(val != null) {
					  int waitTime = Integer.parseInt(val);
					  out.log(Level.INFO,"Thread is going to sleep for [{0}] seconds", Integer.valueOf(waitTime));
					  Thread.sleep(waitTime*1000);
				  }
			  }catch(Exception x) {
				  out.log(Level.INFO,"Problem while shutting down db ",x);
			  }
			  out.log(Level.INFO,"Coming out of stopDB");
		  }
	  }else {
		  out.log(Level.INFO,"DB not stoped, since the DBServerStartStop property is not equals to [true]");
	  }
  }
  /**
   * Returns the first direct child whose node name matches exactly, or null.
   */
  private static Node getNode(Node mapNode, String nodeName)
  {
      NodeList mappingsList = mapNode.getChildNodes();
      int length = mappingsList.getLength();
      for(int i=0; i<length; i++) {
  
          Node mappingsNode = mappingsList.item(i);

          if(mappingsNode.getNodeName().equals(nodeName))
          {
              return mappingsNode;
          }
      }
      return null;
  }
  /**
   * The Properties argument is ignored.
   */
  public static void startDB(Properties p,String backupdir) throws Exception {
	  startDB(backupdir);
  }
  public static void startDB(String backupdir) throws Exception {
	  ClassLoader clsLoader = ConfUtils.class.getClassLoader();
      // Makes code that uses the context class loader resolve through the same loader as this
      // class.
      Thread.currentThread().setContextClassLoader(clsLoader);        
      Properties dsProps = new Properties();        
      // parseXML must come first because instantiateDB uses the dbadapter, dbProp and
      // RelationalAPI it sets up; the local dsProps collects the adapter's initialization
      // properties.
      parseXML(backupdir,dsProps);
      instantiateDB();      
  }
  /**
   * Reads jboss-service.xml relative to the working directory and walks the urls of the
   * BasicServicesDeployer mbean. For each name containing "-service.xml" it prefers the copy under
   * backupDir, and it returns the first file that contains the PersistenceService mbean.
   */
  public static String getServiceXML(String backupDir) throws Exception
  {
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      DocumentBuilder bld = dbf.newDocumentBuilder();
      String jbossService = "server/default/conf/jboss-service.xml";
      Document doc = bld.parse(jbossService);
      XPathFactory xfactory = XPathFactory.newInstance();
      XPath xpath = xfactory.newXPath();
      String path = "//mbean[@code='com.adventnet.deployment.core.BasicServicesDeployer']/attribute[@name='urls']/urls";
      Node actualNode = (Node) xpath.evaluate(path,doc,XPathConstants.NODE);
      NodeList nodes = actualNode.getChildNodes();
      String testPath = "//server/mbean[@code='com.adventnet.persistence.service.PersistenceService']";
      StringBuffer sbBuf = new StringBuffer();
      for (int i = 0 ; i < nodes.getLength() ;i++)
      {
          Node node = nodes.item(i);
          // Text nodes between url entries have null attributes, so only elements are examined.
          if(node.getAttributes() != null)
          {
              Node nameNode = node.getAttributes().getNamedItem("name");
              String value = nameNode.getNodeValue();
              if(value.indexOf("-service.xml") != -1)
              {
                  sbBuf.append(value + "\t");
                  String backupSource = backupDir + "/" + value;
                  if(new File(backupSource).exists())
                  {
                      value = backupSource;
                  }
                  Document servDoc = bld.parse(value);
                  Node testNode = (Node) xpath.evaluate(testPath,servDoc,XPathConstants.NODE);
                  if(testNode != null)
                  {
                      return value;
                  }
              }
          }
      }
      // An empty buffer means no listed name contained "-service.xml"; otherwise the message lists
      // every file that was checked.
      if(sbBuf.toString().trim().equalsIgnoreCase(""))
      {
        throw new ConfUpgradeException("No service-XML defined in : "+jbossService);
      }
      else
      {
        throw new ConfUpgradeException("Unable to  find \"persistence service\" entry in service xmls defined "+sbBuf.toString()+" defined in : "+jbossService);
      }

  }

  private static void changeDocType() throws Exception {
	  /**
	   * Rewrites a non-SYSTEM DOCTYPE line of datasource-configuration.xml to
	   * 
	   * <!DOCTYPE datasource-configuration SYSTEM "datasource-configuration.dtd">
	   * 
	   * keeping the original file as old-datasource-configuration.xml.
	   * */
	  out.log(Level.INFO,"Entering changeDocType"); 
	  // Relative to the working directory, like the other server paths here.
	  String xmlFilePath = "server/default/conf/datasource-configuration.xml";
	  FileInputStream fis = null;                          
      DataInputStream dis = null;
      FileOutputStream fos = null;
      DataOutputStream dos = null;
      File inFile = new File(xmlFilePath);
      File outFile = new File(xmlFilePath + "_tmp");
      boolean publicChanged = false;
      out.log(Level.INFO,"publicChanged :: {0}",publicChanged);
      /**
       * Input and output file should be different 
       * */
	  try {
		fis = new FileInputStream(inFile);
		dis = new DataInputStream(fis);
		fos = new FileOutputStream(outFile);
		dos = new DataOutputStream(fos);
		String curLine = null;
		String newLine = System.getProperty("line.separator");
		// DataInputStream.readLine maps each byte to one char, and writeBytes keeps the low byte,
		// so bytes round-trip unchanged while line endings become the platform separator.
		while(null != (curLine=dis.readLine())){
			// Only the first DOCTYPE line lacking " SYSTEM " is replaced; once publicChanged is
			// set, later lines are copied unchanged.
			if(!publicChanged && curLine.startsWith("<!DOCTYPE")  ) {
                if(!curLine.contains(" SYSTEM ")){
                    out.log(Level.INFO, "{0}",curLine);
		            String toReplace = "<!DOCTYPE datasource-configuration SYSTEM \"datasource-configuration.dtd\">";
		            // replace with the whole line as its target swaps the entire line for the
		            // fixed SYSTEM declaration.
		            curLine = curLine.replace(curLine, toReplace);
		            publicChanged = true;
                }else{
                    out.log(Level.INFO,"Does not contain SYSTEM in the line");
                }
			}
			dos.writeBytes(curLine);
			dos.writeBytes(newLine);
		  }
	      out.log(Level.INFO, "written the file :: [{0}]", outFile);
	  }finally {
          if(null!= fis)try{ fis.close();}catch(Exception e){}
          if(null!= dis)try{ dis.close();}catch(Exception e){}
          if(null!= fos)try{ fos.close();}catch(Exception e){}
          if(null!= dos)try{ dos.close();}catch(Exception e){}
          
      }
	  out.log(Level.INFO,"Finally publicChanged :: {0}",publicChanged);
	  // Renames happen only after both streams are closed: the original becomes
	  // old-datasource-configuration.xml and the temp file takes its name. When nothing changed,
	  // the _tmp copy stays on disk.
	  if(publicChanged){
		  File backUp = new File("server/default/conf/old-datasource-configuration.xml");
		  inFile.renameTo(backUp);
		  out.log(Level.INFO, "Renamed old file to :: [{0}]", backUp);
		  outFile.renameTo(inFile);
		  out.log(Level.INFO, "Renamed tmp file to :: [{0}]", inFile);
	  }else{
		  out.log(Level.INFO, "public ID not there in datasource-configuration.xml");
	  }
	  out.log(Level.INFO,"Exiting changeDocType"); 
  }

  public static void parseXML(String backupdir,Properties dscProps) throws Exception
	{
	   try{
		   DocumentBuilderFactory  dbf      = DocumentBuilderFactory.newInstance();
		   DocumentBuilder         bld      = dbf.newDocumentBuilder();
		   bld.setErrorHandler(new MetaDataErrorHandler());
	       EntityResolver er = new MetaDataEntityResolver();
	       try {
		     // isPostProcessor defaults to "true"; it enables public-ID handling in the resolver
		     // and the DOCTYPE rewrite, and any Throwable from either is printed without stopping
		     // the parse.
		     if(propertiesFromMappings.getProperty("isPostProcessor", "true").equalsIgnoreCase("true"))
		     {
		    	 ((MetaDataEntityResolver)er).handlePublicID(true);
		         changeDocType();
		     }
	       } catch(Throwable e) {
	         e.printStackTrace();
	       }
	       bld.setEntityResolver(er);
		   String nmsservice = getServiceXML(backupdir);
		   // backupdir is prefixed with no separator added, so it must end with one for a backup
		   // copy to be found.
		   String backupnmsservice = backupdir+nmsservice;
	    if(new File(backupnmsservice).exists())
	    {
	        nmsservice = backupnmsservice;
	    }
		Document doc = bld.parse(nmsservice);
		XPathFactory xfactory = XPathFactory.newInstance();
		XPath xpath = xfactory.newXPath();
		// The DSType text names the datasource entry to look up in datasource-configuration.xml.
		String path = "//server/mbean[@code='com.adventnet.persistence.service.PersistenceService']/attribute[@name='DSType']";
		Node actualNode = (Node) xpath.evaluate(path,doc,XPathConstants.NODE);
		if(actualNode == null)
		{ 
		  throw new ConfUpgradeException("Unable to  find \"DSType Parameter \" in persistenceservice Mbean in "+nmsservice);
		}
		Node firstChild = actualNode.getFirstChild();
		String dsName = firstChild.getNodeValue();
	        // A backup copy takes precedence; without one, the live file must exist.
	        String ddsource = "server/default/conf/datasource-configuration.xml";
		String backupddsource = backupdir+ddsource;
	    if(new File(backupddsource).exists())
	    {
	        ddsource = backupddsource;
	    }
	    else if(!new File(ddsource).exists())
	    {
		  throw new ConfUpgradeException("No data source file :"+ddsource);
	    }
	    // extract-location is required; its text becomes extractPath and, as a file URL,
	    // extractLocation.
	    path = "//server/mbean[@code='com.adventnet.j2ee.deployment.service.DeploymentManagerService']/attribute[@name='StartupParams']/value/extract-location";
	    actualNode = (Node) xpath.evaluate(path,doc,XPathConstants.NODE);
	    if(actualNode == null)
	    { 
		  throw new ConfUpgradeException("No \"extract-location\" or \"StartupParams\" in "+nmsservice);
	    }
	    firstChild = actualNode.getFirstChild();
	    extractPath = firstChild.getNodeValue();
	    File f = new File(extractPath);
	    extractLocation = f.getAbsoluteFile().toURL().toString();
	    // The directory parameter is optional; applicationDir keeps its previous value when it is
	    // absent.
	    path = "//server/mbean[@code='com.adventnet.j2ee.deployment.service.DeploymentManagerService']/attribute[@name='StartupParams']/value/directory";
	    actualNode = (Node) xpath.evaluate(path,doc,XPathConstants.NODE);
	    if(actualNode!=null) {
	        firstChild = actualNode.getFirstChild();
	        applicationDir = firstChild.getNodeValue();
        }
		path = "//server/mbean[@code='com.adventnet.persistence.service.PersistenceService']/attribute[@name='StartDBServer']";
		actualNode = (Node) xpath.evaluate(path,doc,XPathConstants.NODE);
		if(actualNode!=null){
			firstChild = actualNode.getFirstChild();
			String nodeValue = firstChild.getNodeValue();
			// Boolean parsing accepts "true" in any case; "TRUE" gives true, and "yes" or anything
			// else gives false.
			startDBServer = new Boolean(nodeValue).booleanValue();
		}
	    
	    out.log(Level.INFO, "extractLocation : {0}",extractLocation);
	    out.log(Level.INFO,"startDBServer :: [{0}]",startDBServer);
	    Document doc1 = bld.parse(ddsource);
	    // dsName is inserted into the XPath to select the adapter element of the datasource named
	    // by DSType.
	    String dsPath = "//datasource-configuration/datasource[@name='"+dsName+"']/adapter";
	    Node dsNode = (Node) xpath.evaluate(dsPath,doc1,XPathConstants.NODE);
	    if(dsNode == null)
	    { 
		  throw new ConfUpgradeException("Data source with the name  \""+dsName+"\" expected "+ddsource);
	    }
	    String dbServerName = null;
	    String adapterClassName = null;
      
	    Element elem = (Element) dsNode;
	    dbServerName = elem.getAttribute("name");
        // Lower-cased with the English locale so the result does not depend on the default
        // locale's case rules; for example, "MySQL" becomes "mysql".
        System.setProperty("db.type",dbServerName.toLowerCase(Locale.ENGLISH));
	    adapterClassName = elem.getAttribute("classname");
	    // Takes the text of the value element that follows the property name "sqlgenerator"; the
	    // jndiname lookup below works the same way.
	    String propPath = dsPath+"/properties/property/name[text()='sqlgenerator']/following-sibling::value/text()";
	    Node propNode = (Node) xpath.evaluate(propPath,doc1,XPathConstants.NODE);
	    String sqlClassName = propNode.getNodeValue();
	    propPath = dsPath+"/properties/property/name[text()='jndiname']/following-sibling::value/text()";
	    propNode = (Node) xpath.evaluate(propPath,doc1,XPathConstants.NODE);
	    String jndiName = propNode.getNodeValue();
	    out.log(Level.INFO, "jndiName :: [{0}]", jndiName);

	    String setdbhomearg = propertiesFromMappings.getProperty("setdbhomearg");
	    out.log(Level.INFO,"setdbhomearg set in mappings.xml :: [{0}]",setdbhomearg);
	    // The mappings value counts only when it is "true" in any case; anything else, including
	    // absence, becomes "false".
	    if(setdbhomearg == null || (setdbhomearg!=null && !setdbhomearg.equalsIgnoreCase("true")))
	    {
	      setdbhomearg = "false";
	    }
	    propPath = dsPath+"/properties/property/name[text()='setdbhomearg']/following-sibling::value/text()";
	    propNode = (Node) xpath.evaluate(propPath,doc1,XPathConstants.NODE);
	    // A setdbhomearg value in datasource-configuration.xml overrides the one from mappings.
	    if(propNode != null)
	    {
	      out.log(Level.INFO,"setdbhomearg set in datasource-configuration.xml :: [{0}]",setdbhomearg);
	      setdbhomearg = propNode.getNodeValue();
	    }
	    out.log(Level.INFO,"Final setdbhomearg :: [{0}]",setdbhomearg);

	    // These four properties are what the adapter's initialize call receives.
	    dscProps.setProperty("sqlgenerator",sqlClassName);
	    dscProps.setProperty("setdbhomearg",setdbhomearg);
		dscProps.setProperty("jndiname",jndiName);
        dscProps.setProperty("name",dbServerName);
		out.log(Level.INFO, "properties sent to adapter initialization :: {0}", dscProps);
		// Loaded through this class's loader and created with its no-argument constructor.
		dbadapter = (DBAdapter)(ConfUtils.class.getClassLoader().loadClass(adapterClassName)).newInstance();
        // The -ds.xml file is named after the adapter's name attribute, and a backup copy takes
        // precedence over the deploy directory.
        String dsFile = "server/default/deploy/"+dscProps.getProperty("name")+"-ds.xml";
		out.log(Level.INFO,"db.home :: [{0}] finally",System.getProperty("db.home"));
        String backupdsFile = backupdir+dsFile;
        if(new File(backupdsFile).exists())
        {
            dsFile = backupdsFile;
        }
        else if(!new File(dsFile).exists())
        {
			throw new ConfUpgradeException("Filenot found : Data source file\""+dsFile+"\" is expected");
        }
        // The pool must exist before the adapter is initialized and the RelationalAPI is
        // constructed; instantiateDB and isWarmStart later obtain the API through
        // RelationalAPI.getInstance().
        DataSource wds = initDataAccess(dsFile); 
        (dbadapter).initialize(dscProps);  
	    new RelationalAPI(dbadapter,wds);
	}
	catch(Exception ex)
	{
	  // Prints and rethrows, so callers still receive the original exception.
	  ex.printStackTrace();
	  throw ex;
	}
	}
   /**
    * Requires parseXML to have run. When startDBServer is set, it calls setUpDB and then createDB
    * with the dbProp credentials; it then validates the schema version on a pooled connection,
    * which the finally block closes.
    */
   private static void instantiateDB() throws Exception
    {
		Connection conn = null;
        try {
	    if(startDBServer) {
      	    dbadapter.setUpDB((String) dbProp.get("ConnectionURL"), (String) dbProp.get("UserName"), (String) dbProp.get("Password"));
            dbadapter.createDB((String) dbProp.get("ConnectionURL"), (String) dbProp.get("UserName"), (String) dbProp.get("Password"));
	    }
            conn = RelationalAPI.getInstance().getConnection();
            dbadapter.validateVersion(conn);
       }
       finally
       {
           if (conn != null)
           {
                conn.close();
           }
       }
    }
    /**
     * Stores the parsed -ds.xml map in the shared dbProp, builds the JDBC URL, and configures an
     * XA pool that is registered with DataAccess.
     */
    private static DataSource initDataAccess(String dsFile) throws Exception{
    DSPropScanner propScanner = new DSPropScanner();
	dbProp = propScanner.parseDS(dsFile);

	String driverName = (String) dbProp.get("DriverClass");
	String url = (String) dbProp.get("ConnectionURL");
	String userName = (String) dbProp.get("UserName");
	String password = (String) dbProp.get("Password");
    String connectionProperties =(String) dbProp.get("ConnectionProperties");
    out.log(Level.INFO,"connectionProperties :: [{0}]",connectionProperties);
    if(connectionProperties != null && connectionProperties.trim().length() > 0)
    {
      String delimeter = null;
      if(url.indexOf("mysql") >=0 || url.contains("postgres"))
      {
        url = url+"?";
        delimeter = "&";
      }
      else if(url.indexOf("mssql") >=0 || url.indexOf("sqlserver") >=0)
      {
        delimeter = ";";
      }
      InputStream bis = null;
      Properties connProps = new Properties();
      try
      {
        bis = new ByteArrayInputStream(connectionProperties.getBytes());
        connProps.load(bis);
        // Properties is a hash table, so the order in which the pairs are appended is not defined.
        Iterator keys = connProps.keySet().iterator();
        while(keys.hasNext())
        {
          String key = (String)keys.next();
          url = url+delimeter+key+"="+connProps.getProperty(key);
        }
      }
      finally
      {
        if(bis != null)
        {
          bis.close();
        }
      }
    }
    out.log(Level.INFO,"url :: [{0}]",url);

	TransactionFactory tf = new TransactionFactoryImpl();
	Current current = new Current( tf );
    // Transactions time out after 1800 seconds (30 minutes), and the pool holds between 1 and 10
    // connections.
    int transactionTimeOut = 1800;  
	current.setTransactionTimeout( transactionTimeOut );
	int minSize = 1;
	int maxSize = 10;

	StandardXAPoolDataSource spds = new StandardXAPoolDataSource( minSize );
	spds.setMaxSize( maxSize );
	spds.setMinSize( minSize );
	spds.setUser( userName );
	spds.setPassword( password );
	spds.setTransactionManager( current );
    StandardXADataSource xads = new StandardXADataSource();
    try
    {
	    xads.setDriverName(driverName);
	    xads.setUrl(url);
	    xads.setUser(userName);
	    xads.setPassword(password);
	    // 2 is the JDBC value of Connection.TRANSACTION_READ_COMMITTED.
	    xads.setTransactionIsolation(2);
    }
    catch(Exception e)
    {
        e.printStackTrace();
        System.exit(1);
    }
	spds.setDataSource(xads);
	// The pool and transaction manager are set through static DataAccess setters; the pool is also
	// returned so parseXML can hand it to RelationalAPI.
	DataAccess.setDataSource(spds);
	DataAccess.setTransactionManager(current);
        return spds;
    }

  /**
   * Caches the answer in the isWarmStart system property. If it is unset, the database's table
   * list is read, and only a true result is cached, so a false answer is re-checked on every call.
   * A preset value is parsed as a Boolean, "true" in any case.
   */
  public static boolean isWarmStart() throws Exception
  {
      String warmstartStr = System.getProperty("isWarmStart","not-set");
      if(warmstartStr.equals("not-set"))
      {
        boolean warmStart = false;
        Connection conn = null;
        DataSet ds = null;
        try{
          RelationalAPI relapi = RelationalAPI.getInstance();
          conn = relapi.getConnection();
          DBAdapter dbAdapter = relapi.getDBAdapter();
          List tablesList = dbAdapter.getTables(conn);
          if(tablesList.size() > 0)
          {
              warmStart = true;
              System.setProperty("isWarmStart",""+warmStart);
          }
        }finally{
            if(ds != null) { ds.close(); }
            if(conn != null){ conn.close(); }
        }
        return warmStart;
     }
     return new Boolean(warmstartStr).booleanValue();
  }
  /**
   * For "lib/a.jar!/x" it returns a jar: URL built on the jar's absolute file URL with "!/x"
   * appended; a path without "!/" returns null. Neither the jar nor the entry is checked for
   * existence.
   */
  public static URL getJarURL(String file) throws Exception {
	  if(file.indexOf("!/") != -1){
		  int index = file.indexOf("!/");
		  File absFile = new File(file.substring(0,index)).getAbsoluteFile();
		  URL url = new URL("jar","",absFile.toURL().toString()+file.substring(index)); 
		  return url;
	  }
	  return null;
  }
	static class MappingEntityResolver implements EntityResolver {
		  /**
		   * Ignores both IDs and always serves dtd/mappings.dtd from this class's class path.
		   */
		  public InputSource resolveEntity(String publicId, String systemId) throws SAXException, java.io.IOException {
	          BufferedInputStream bis = new BufferedInputStream(this.getClass().getClassLoader().getResourceAsStream("dtd/mappings.dtd"));
			  return new InputSource(bis);
		  }
	}
	/**
	 * Returns a map where "class" holds the name attribute, "createMock" a Boolean, and
	 * "properties" a Properties with the preference attribute plus each property child. A missing
	 * attribute leaves its key out, and a later property with the same name overwrites an earlier
	 * one.
	 */
	private static Map visitElement_handler(Element element) {
		Map hashMap = new HashMap();
        Properties props = new Properties();
        Object value = null;

        NamedNodeMap attrs = element.getAttributes();

        for(int i = 0; i < attrs.getLength(); i++)
        {
          Attr attr = (Attr)attrs.item(i);
          if (attr.getName().equals("name")){
	          	value = attr.getValue();
	  			hashMap.put(CLASSNAME,value);
          }
          if(attr.getName().equals("createMock")){
        	  value = attr.getValue();
        	  hashMap.put("createMock", new Boolean(value.toString()));
          }
          if(attr.getName().equals("preference"))  {
              value = attr.getValue();
              props.put("preference", value);
          }
      }

        NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node =  nodes.item(i) ;
		    if (node.getNodeType() == Node.ELEMENT_NODE){
		    	Element nodeElement = (Element)node;
		    	if(nodeElement.getTagName().equals("property")){
		    		   // A property with no name attribute or no text makes put throw
		    		   // NullPointerException, because Properties rejects null keys and values.
		    		   String[] values = visitElement_property((Element)node); 
		    		   props.put(values[0], values[1]);
		    	}
		    }
         }
		hashMap.put(PROPERTIES,props);
		return hashMap;
	}
	/**
	 * The value is the last direct text node, untrimmed, so text broken up by a comment keeps only
	 * its final piece; a missing name attribute leaves the key null.
	 */
	private static String[] visitElement_property(Element element) {
		String key = null;
		String value = null;
		NamedNodeMap attrs = element.getAttributes();
		for(int i = 0; i < attrs.getLength(); i++)
        {
		   Attr attr = (Attr)attrs.item(i);
		   if (attr.getName().equals("name")){
	          	key = attr.getValue();
		   }
        }
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node =  nodes.item(i) ;
		    if (node.getNodeType() == Node.TEXT_NODE){
		    	value = ((Text)node).getData();
		      }
		    }
		return (new String[] {key , value}); 
	}
	/**
	 * Returns the first direct text node's data, untrimmed, or null when there is none.
	 */
	private static String visitElement_dd(Element element) {
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node =  nodes.item(i) ;
		    if (node.getNodeType() == Node.TEXT_NODE){
		    	String value = ((Text)node).getData();
		    	return value;
		      }
		    }
		return null;
	}
	/**
	 * Returns a two-element array: the ddhandler map (the last one wins when several appear, null
	 * if none) and the list of dd texts in document order. A dd with no text adds null.
	 */
	private static Object[] visitElement_data_dictionaries(Element element) {
		Map handlerProp = null;
		ArrayList ddList = new ArrayList();
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node =  nodes.item(i) ;
		    if (node.getNodeType() == Node.ELEMENT_NODE) {
		    	Element nodeElement = (Element)node;
		    	if(nodeElement.getTagName().equals("dd"))
		    	{
		    		Object value = visitElement_dd((Element)node);
		    		ddList.add(value);
		    	}
		    	else if(nodeElement.getTagName().equals("ddhandler"))
		    	{
		    		handlerProp = visitElement_handler((Element)node);
		    	}
		      }
		    }
		return (new Object[] { handlerProp , ddList } );
	}

}
