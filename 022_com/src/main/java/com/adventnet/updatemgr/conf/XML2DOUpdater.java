/*
 * Applies a changed XML configuration file to the database during a warm start. It parses the new
 * and the existing version into DataObjects, diffs them, and writes the diff through DataAccess,
 * with calls to a pre/post listener around the write. Module files are read from the extracted
 * eeartemp tree and go through diffXml, which looks up the file's ConfFile row and UVH pattern
 * values within its application or module and creates a ConfFile row for a newly added file. Jar
 * entries (paths holding "!/") and files with no module or application take the non-module route,
 * and conf-files.xml is diffed after its ConfFile rows are related to the database rows. Revert
 * reuses the same routes with the backup copy as the target, and init resets the per-file fields
 * before each call. Application and module data is cached in a static field shared by all
 * instances.
 */
package com.adventnet.updatemgr.conf;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.db.persistence.metadata.PrimaryKeyDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.UniqueKeyDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.DoXmlChangeNotifyObject;
import com.adventnet.persistence.PrePostDOXMLChange;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.UpdateManagerUtil;
import com.adventnet.persistence.WritableDataObject;
import com.adventnet.persistence.XmlUpdator;
import com.adventnet.persistence.xml.Xml2DoConverter;
import com.adventnet.updatemgr.util.ConfUtils;

import java.io.File;
import java.net.URL;
import java.sql.Connection;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class parses the file to be updated and parses it to DO .
 *
 */

public class XML2DOUpdater implements XmlUpdator
{
	private static final String CLASS_NAME = XML2DOUpdater.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);
	/**
	 * Listener given to the current updateChanges or revertChanges call. daUpdate asks it before
	 * writing a diff and tells it afterwards; null skips both calls.
	 */
	private PrePostDOXMLChange changeListener = null;
	/**
	 * Path of the file being applied. The preference lookup and both listener calls receive this
	 * value, so it must be set by init before any diff runs.
	 */
	private String fileToBeUpdated = null;
	private String backupDir = null;

	/**
	 * Handler class name that diffXml writes into column 3 of the ConfFile row it creates for a
	 * newly added module file. Subclasses can override it to record a different handler.
	 */
	protected String getHandlerClass(){
		logger.log(Level.INFO,"getHandlerClass :: Returning :: com.adventnet.persistence.xml.DataAccessPopulationHandler");
		return "com.adventnet.persistence.xml.DataAccessPopulationHandler";
	}	


	//Variables used for computing the UVHValues
	public  String module = null;
	public  String application = null;
	/**
	 * Base directory for URLs built for new module files. resolveProperties replaces this default
	 * with the extract-location mapping on every init.
	 */
	private String extractLocation = "applications/extracted";

	/**
	 * True when the path holds "!/", that is, when it names an entry inside a jar. Such files skip
	 * the application/module lookups and are matched in ConfFile by URLs beginning with jar.
	 */
	private boolean isJarFile = false; 

	/**
	 * Assigned only by revertChanges. The diff methods read it to choose the lookup path and the
	 * diff direction.
	 */
	private boolean revert = false;
	/**
	 * True for a plain path that yields neither a module nor an application. Such files take the
	 * same non-module route as jar entries.
	 */
	private boolean nmAbsFile = false;

	/**
	 * Compared with UpdateManagerUtil.getPreference for the file. diffXml resets updated columns
	 * to database values only for IGNORE, while checkForUnique also acts on OVER_WRITE.
	 */
	private static final int OVER_WRITE = 1;
	private static final int IGNORE = 2;

	/**
	 * For jar entries, module and application are not assigned here, so they keep the values left
	 * by an earlier call on the same instance (null on a fresh one).
	 */
	private void resolveProperties()
	{
		if(!isJarFile)
		{
			module = UpdateManagerUtil.getModuleName(fileToBeUpdated);
			application = UpdateManagerUtil.getApplicationName(fileToBeUpdated);

			logger.log(Level.INFO,"module :: [{0}]",module);
			logger.log(Level.INFO,"application :: [{0}]",application);
		}

		extractLocation = UpdateManagerUtil.getPropertyFromMappings("extract-location");
	}


	int opPreference = -1;
	private int getOperationPreference()
	{
		// -1 means "not yet read" (init sets it so for each file): the file's preference is then
		// cached while that file is applied.
		if(opPreference == -1)
		{
			opPreference = UpdateManagerUtil.getPreference(fileToBeUpdated);
		}

		return opPreference;
	}

	/**
	 * Resets the per-file state before each update or revert. Module and application must be
	 * resolved before nmAbsFile is computed, because that test reads them; e.g.
	 * "lib/q.jar!/conf/a.xml" makes isJarFile true, while "conf/a.xml" leaves it false.
	 */
	private void init(String fileToBeUpdated,String backupDir) throws Exception
	{
		this.fileToBeUpdated = fileToBeUpdated;
		this.backupDir = backupDir;
		opPreference = -1;
		isJarFile = fileToBeUpdated.indexOf("!/") != -1 ;
		resolveProperties();
		nmAbsFile = false;
		if(!isJarFile && module==null && application==null)
		{
			nmAbsFile=true;
		}
	}

	/**
	 * Called to update the changes that have been made in this file
	 *
	 * @param xmlFileToBeUpdated the absolute path of the xml file to be updated
	 * @param backupDir 	   the absolute path of the directory where the backup of the updating file resides
	 */
	public boolean updateChanges(String xmlFileToBeUpdated, String backupDir,PrePostDOXMLChange doXmlChangeListener) throws Exception
	{
		changeListener = doXmlChangeListener;


		logger.log(Level.INFO,"doXmlChangeListener :: [{0}]",doXmlChangeListener);
		logger.log(Level.INFO,"xmlFileToBeUpdated :: [{0}]",xmlFileToBeUpdated);
		logger.log(Level.INFO,"backupDir       :: [{0}]",backupDir);


		// Outside a warm start nothing is written to the database, and the call still reports
		// success.
		if(!ConfUtils.isWarmStart())
		{
			return true;
		}

		init(xmlFileToBeUpdated,backupDir);

		//check if either a Jar file or not a module
		if(isJarFile || nmAbsFile)
		{
			// Jar entries and module-less files are diffed from the path as given, without the
			// eeartemp copy or the application/module lookups below.
			return  updateNonModuleFile(xmlFileToBeUpdated,backupDir);
		}

		// Module files are read from the extracted copy under eeartemp (or the eearTempDir
		// mapping) and compared with the same relative path under backupDir, e.g. "app.eear/x.xml"
		// is read from "eeartemp/app.eear/x.xml" and compared with backupDir + "/app.eear/x.xml".
		String eeartemp = UpdateManagerUtil.getPropertyFromMappings("eearTempDir");
		if(eeartemp==null)
		{
			eeartemp = "eeartemp";
		}
		String fileLocation = eeartemp+"/"+xmlFileToBeUpdated;
		String oldFile = backupDir + "/" + xmlFileToBeUpdated;


		File updationFile = new File(fileLocation);
		String urlString  = updationFile.toURL().toString();

		// getModulePath goes through getApplicationEEAR, which throws DataAccessException when the
		// module is not found in the application, so such a file stops here before any diff.
		String applnLoc = getModulePath();
		int index = urlString.indexOf(applnLoc) + applnLoc.length();
		String ehcacheRelPath = urlString.substring(0,index);

		// The new file comes first and the backup second, because diffXml treats its first
		// argument as the target state.
		this.diffXml(fileLocation,oldFile);

		logger.log(Level.INFO,"Sucessfully completed :: [{0}]",xmlFileToBeUpdated);

		return true;
	}


	/**
	 * conf-files.xml is diffed by relating its ConfFile rows to the database; any other file is
	 * diffed with the UVH patterns stored for it.
	 */
	private boolean updateNonModuleFile(String fileToBeUpdated,String backupDir) throws Exception
	{
		logger.log(Level.INFO,"Entered updateNonModuleFile");

		String oldFile = backupDir + "/" + fileToBeUpdated;
		//for if its a 'conf-files.xml'
		if(fileToBeUpdated.endsWith("conf-files.xml"))
		{
			diffNonModuleConfXml(fileToBeUpdated, oldFile, backupDir);
		}
		else
		{
			diffNonModuleXml(fileToBeUpdated,oldFile);
		}

		return true;
	}


	/**
	 * Called to revert the changes that have been made in this file
	 *
	 * @param destination the absolute path of the xml file to be updated ie) the existing file 
	 * @param backup 	   the absolute path of the directory where the backup of the file, whose backup has to be updated, lies
	 */
	public boolean revertChanges(String destination, String backup,PrePostDOXMLChange doXmlChangeListener) throws Exception
	{
		changeListener = doXmlChangeListener;

		if(!ConfUtils.isWarmStart())
		{
			return true;
		}


		init(destination,backup);

		// Set after init, because the diff methods below read it to pick the lookup path and the
		// direction of the diff.
		this.revert = true;


		if(isJarFile || nmAbsFile)
		{
			return  revertNonModuleFile(destination,backup);
		}

		//the path denoting the file inside the backup folder
		String backupLocation = backup + File.separator +destination;
		// Unlike updateChanges, this route always uses "eeartemp" and does not consult the
		// eearTempDir mapping.
		String actualDestination = "eeartemp" + File.separator + destination;

		File f = new File(actualDestination);

		String urlString = f.toURL().toString();

		getAppModuleFile();

		String applnLoc = getModulePath();



		int index = urlString.indexOf(applnLoc)+applnLoc.length();

		String ehcacheRelPath = urlString.substring(0,index);


		// The arguments are swapped relative to updateChanges: the backup copy is the target and
		// the deployed eeartemp file is the existing state, so the diff rolls the database back to
		// the backup's contents.
		this.diffXml(backupLocation,actualDestination);

		return true;
	}


	/**
	 * For ordinary files, the backup is passed as the new file and the deployed file as the
	 * existing one, so the diff restores the backup. conf-files.xml keeps the argument order and
	 * relies on revert to flip the diff in diffNonModuleConfXml.
	 */
	public boolean revertNonModuleFile(String destination, String backup) throws Exception
	{

		//the path denoting the file inside the backup folder
		String backupLocation = backup + "/" +destination;

		//if it is a 'conf-files.xml'
		if(destination.endsWith("conf-files.xml"))
		{
			diffNonModuleConfXml(destination,backupLocation,backup);
		}
		else
		{
			diffNonModuleXml(backupLocation, destination);
		}

		return true;
	}


	/**
	 * Returns the application's FILENAME, plus the module's EARFILE when a module row was found.
	 * getModulePath joins the two.
	 */
	String[] getAppModuleFile() throws DataAccessException
	{


		//array will have either the application eear alone or Application eear and module ear as well.
		Row[] rows = getApplicationEEAR();

		String eear = (String) rows[0].get("FILENAME");;
		int index = -1;
		if(rows[1] != null)
		{
			String ear = (String) rows[1].get("EARFILE");
			return new String[]{eear,ear};
		}

		return new String[]{eear};
	}


	/**
	 * e.g. FILENAME "app.eear" and EARFILE "m.ear" give "app.eear/m.ear"; without a module the
	 * result is just "app.eear".
	 */
	String getModulePath() throws Exception
	{

		String[] files = getAppModuleFile();
		String applnLoc = files.length>1?files[0]+"/"+files[1]:files[0];

		return applnLoc;
	}

	/**
	 * Clears pending operations first so that the DataObject holds only deletions. It then marks
	 * every row of every table deleted by passing null as the row condition, the same call
	 * parseXML uses to drop ConfFile rows.
	 */
	private void deleteAllRows(DataObject data) throws DataAccessException
	{
        ((WritableDataObject)data).clearOperations();
		List tableNames = data.getTableNames();
		Iterator iterator = tableNames.iterator();
		while(iterator.hasNext())
		{
			data.deleteRows((String)iterator.next(),(Row)null);
		}
	}

	/**
	 * preInvoke can veto the database write, but postInvoke runs whether or not the write
	 * happened. Listener exceptions are rethrown as RuntimeException; a DataAccessException from
	 * the update is logged with the data and file, then rethrown.
	 */
	private void daUpdate(DataObject data,DoXmlChangeNotifyObject notifyObject) throws DataAccessException
	{
		try
		{
		   boolean proceed=true;
		     if(changeListener != null){
		         try{
		         	proceed = changeListener.preInvoke(fileToBeUpdated,notifyObject);
		         }
		         catch(Exception e){
		        	 throw new RuntimeException(e);
		         }
		     }

		     //do not proceed to update if the pre-invoke does not want to proceed further.
		     if(proceed)
		     {
		         DataAccess.update(data);
		     }

		     //In postinvoke all the changes to the rows shall be reflected in DataAccess 
		     if(changeListener != null){
			      try{
		    	         changeListener.postInvoke(fileToBeUpdated,data);
		  		     }
			      catch(Exception e)
			      {
	  	        	   throw new RuntimeException(e);
	  		       }
		     }
		}
		catch(DataAccessException e)
		{
            logger.log(Level.SEVERE,"error  while updating db with data  {0} \n of File {1} ",new Object[]{data,fileToBeUpdated});
			throw e;
		}

	}

	/**
	 * Called only for the new ConfFile and link rows that diffXml creates. A failure is logged
	 * with the file name before being rethrown.
	 */
	private void daAdd(DataObject data) throws DataAccessException
	{
		try
		{
			DataAccess.add(data);
		}
		catch(DataAccessException e)
		{
			logger.log(Level.SEVERE,"error  while adding data in db ,  data is  {0} \n of File {1} ",new Object[]{data,fileToBeUpdated});
			throw e;
		}

	}






	/**
	 * Parses both conf-files.xml versions without pattern substitution, gives their ConfFile rows
	 * database FILEIDs or absolute URLs through fillUVHForNonModule, and writes the diff. The diff
	 * always runs from the deployed state to the target: old to new on update, and new to old on
	 * revert, where newFile is the deployed file and oldFile the backup.
	 */
	private void diffNonModuleConfXml(String newFile, String oldFile, String backupDir) throws Exception
	{
		logger.log(Level.INFO,"Entered diffNonModuleConfXml");

		// nmAbsFile can only be true for non-jar paths, so this test reduces to isJarFile: jar
		// entries become jar: URLs and other paths become file URLs.
		URL newUrl = isJarFile && !nmAbsFile ? getJarURL(newFile) : new File(newFile).getAbsoluteFile().toURL();
		URL oldUrl = isJarFile && !nmAbsFile ? getJarURL(oldFile) : new File(oldFile).getAbsoluteFile().toURL();

		logger.log(Level.INFO,"newUrl :: [{0}]",newUrl);
		logger.log(Level.INFO,"oldUrl :: [{0}]",oldUrl);


		DataObject newXMLDO = Xml2DoConverter.transform(newUrl,false,null);
		DataObject oldXMLDO = Xml2DoConverter.transform(oldUrl,false,null);

		fillUVHForNonModule(new DataObject[]{newXMLDO,oldXMLDO},newFile);

		logger.log(Level.INFO,"oldXMLDO "+oldXMLDO);
		logger.log(Level.INFO,"newXMLDO "+newXMLDO);


		// Both DataObjects were passed through fillUVHForNonModule together, so matching ConfFile
		// rows carry the same FILEID and the diff compares them as the same row.
		DataObject diffDO = revert ? newXMLDO.diff(oldXMLDO) : oldXMLDO.diff(newXMLDO);

	        DataAccess.fillGeneratedValues(diffDO);

	        logger.log(Level.INFO,"diff do "+diffDO);

	        DoXmlChangeNotifyObject notifyObject = new DoXmlChangeNotifyObject();

                notifyObject.setExistingXMLDO(oldXMLDO);
                notifyObject.setLatestXMLDO(newXMLDO);
                notifyObject.setXMLDiffDO(diffDO);
                daUpdate(diffDO,notifyObject);
	}

	/**
	 * For each ConfFile row, finds the database row in this application/module whose URL ends with
	 * the row's URL (LIKE "*"+url) and copies its FILEID and URL, which are columns 1 and 2. A row
	 * with no match gets an absolute file URL under extractLocation and the module path. One query
	 * fetches all candidates, and the matching is done in memory.
	 */
	private void fillUVH(DataObject[] dao) throws Exception
	{
		SelectQuery query = getConfFileModuleQuery();
		DataObject data = DataAccess.get(query);
		for(int i=0;i<dao.length;i++)
		{
			Iterator itr = dao[i].getRows("ConfFile");
			while(itr.hasNext())
			{
				Row r = (Row) itr.next();
				String url = (String)r.get(2);
				Criteria cr = new Criteria(new Column("ConfFile","URL"),"*"+url,QueryConstants.LIKE);
				Row dbRow = data.getRow("ConfFile",cr);
				if(dbRow != null)
				{
					r.set(1,dbRow.get(1));
					r.set(2,dbRow.get(2));
				}
				else
				{
					String modPath = getModulePath();
					r.set(2,new File(extractLocation+"/"+modPath+"/"+url).getAbsoluteFile().toURL().toString());
				}
				dao[i].updateRow(r);
			}
		}
	}


	/**
	 * Splits on backslashes and appends "/" after every piece, so the result always ends with "/"
	 * and empty pieces are dropped, e.g. "mods\\m1" becomes "mods/m1/" and "mods/m1" becomes
	 * "mods/m1/".
	 */
	private String getUnixFormat(String path)
	{
		StringTokenizer tokenizer = new StringTokenizer(path,"\\");
		StringBuffer sbf = new StringBuffer();
		while(tokenizer.hasMoreElements())
		{
			sbf.append(tokenizer.nextElement() + "/");
		}

		return sbf.toString();
	}

	//Takes the whole path and returns the directory two levels above the file (<module-name>/<parent-dir-of-conf-files.xml>) with '/' separators
	private String getRelativeModulePath(String file)
	{
		// A path with fewer than two parent directories makes getParentFile or getParent return
		// null, and getUnixFormat then fails with a NullPointerException.
		String moduleDir = new File(file).getParentFile().getParent();

		//for windows
		moduleDir = getUnixFormat(moduleDir);
		return moduleDir;
	}


	//Relates the ConfFile rows of the given DataObjects with the rows in the DB by their URL;
	//rows not present in the DB get an absolute URL.
	//newFile is where the files are downloaded (abs. path)

	private void fillUVHForNonModule(DataObject[] dao,String newFile) throws Exception
	{
		//get all the ConfFile rows from the DB for the bunch of files.

		SelectQuery query = new SelectQueryImpl(new Table("ConfFile"));
		query.addSelectColumn(new Column(null,"*"));


		// absURL is the prefix given to rows with no database match. For jars it is everything up
		// to and including "!/"; otherwise it is the URL of the directory two levels above
		// newFile.
		String absURL = "";
		String moduleDir = null;
		if(isJarFile)
		{
			//then new File would be jar: url to the file specified in the conf-files.xml
			//Ex.) jar:file:/home/<>/conf-files.jar!/<module-name>/<parent-dir-of-conf-files.xml>/boss.xml
			String exactCFURL = getJarURL(newFile).toString();
			
			//format : file!/
			int index = exactCFURL.indexOf("!/");
			absURL = exactCFURL.substring(0,index)+"!/";
		}
		else
		{
			//the relative module directory is used for querying the URL from the DB ('like' operator is used)
			moduleDir = getRelativeModulePath(newFile);

			absURL = new File(newFile).getParentFile().getParentFile().getAbsoluteFile().toURL().toString();
		}


		Criteria criteria = null;
		Column urlCol = new Column("ConfFile", "URL");

		for(int i=0;i<dao.length;i++)
		{
			Iterator itr = dao[i].getRows("ConfFile");
			while(itr.hasNext())
			{
				Row r = (Row) itr.next();

				// One LIKE condition per ConfFile row in all the DataObjects is OR'ed into a
				// single query, e.g. moduleDir "mods/" and URL "m1/boss.xml" give
				// "*mods/m1/boss.xml".
				String urlLocation = isJarFile?"jar*"+r.get("URL"):"*"+moduleDir+r.get("URL");

				if(criteria == null)
				{
					criteria = new Criteria(urlCol,urlLocation,QueryConstants.LIKE);
				}
				else
				{
					criteria = criteria.or(new Criteria(urlCol,urlLocation,QueryConstants.LIKE));
				}
			}
		}

		query.setCriteria(criteria);

		logger.log(Level.INFO," Query  to fetch non module conf file file  :" + RelationalAPI.getInstance().getSelectSQL(query));

		DataObject data = DataAccess.get(query);

		logger.log(Level.INFO," Query  to fetch non module conf file data  :" + data);


		for(int i=0;i<dao.length;i++)
		{
			Iterator itr = dao[i].getRows("ConfFile");
			//iterate thru each rows of the tree
			while(itr.hasNext())
			{
				Row r = (Row) itr.next();
				String url = (String)r.get(2);

				// The same pattern is rebuilt here to pick each row's match out of the fetched
				// data in memory.
				String urlLocation = isJarFile?"jar*"+url:"*"+moduleDir+url;

				Criteria cr = new Criteria(new Column("ConfFile","URL"),urlLocation,QueryConstants.LIKE);
				Row dbRow = data.getRow("ConfFile",cr);

				if(dbRow != null)
				{
					// Only FILEID is copied, so a matched row keeps the relative URL it had in the
					// file, unlike in fillUVH.
					r.set(1,dbRow.get(1));
				}
				else
				{
					//Ex. /<uncompressed-module-dir>/<relative-path>/<conf-file>
					r.set(2,absURL+url);
				}

				dao[i].updateRow(r);
			}


		}

	}

	/**
	 * Resolves the class through the current thread's context class loader rather than through the
	 * loader of this class.
	 */
	private Class getClassByName(String className) throws Exception
	{
		return  Thread.currentThread().getContextClassLoader().loadClass(className);
		
	}



	/**
	 * Builds a ConfFile query scoped to the current file's owner. With a module and an application
	 * it joins through ConfFileToModule and Module to Application and filters on both names; with
	 * an application alone it joins through ConfFileToAppln. Without an application the query has
	 * neither joins nor criteria. getCFRow and getPatternValues AND their URL condition onto the
	 * criteria returned here.
	 */
	private SelectQuery getConfFileModuleQuery()
	{
		Column uvhid = new Column("ConfFile","FILEID");
		Column urlCol = new Column("ConfFile","URL");

		SelectQuery sql = new SelectQueryImpl(new Table("ConfFile"));
		sql.addSelectColumn(uvhid);
		sql.addSelectColumn(urlCol);



		if(module!=null && application!=null)
		{
			sql.addSelectColumn(new Column("Application","APPLICATIONNAME"));
			sql.addSelectColumn(new Column("Module","MODULENAME"));
			sql.addSelectColumn(new Column("Module","APPLICATIONNAME"));

			Join confToModuleJoin = new Join("ConfFile","ConfFileToModule",new String[]{"FILEID"}, new String[]{"FILEID"},Join.INNER_JOIN);

			sql.addJoin(confToModuleJoin);

			Join cmToModule = new Join("ConfFileToModule", "Module", new String []{"MODULENAME"}, new String [] {"MODULENAME"}, Join.INNER_JOIN );//INNER_JOIN
			Join modToAppln =  new Join("Module", "Application", new String []{"APPLICATIONNAME"}, new String [] {"APPLICATIONNAME"}, Join.INNER_JOIN );//INNER_JOIN

			sql.addJoin(cmToModule);
			sql.addJoin(modToAppln);

		}
		//no module - have applications
		else if(application!=null)
		{
			sql.addSelectColumn(new Column("Application","APPLICATIONNAME"));

			sql.addSelectColumn(new Column("ConfFileToAppln","FILEID"));
			sql.addSelectColumn(new Column("ConfFileToAppln","APPLICATIONNAME"));

			Join confToAppln = new Join("ConfFile","ConfFileToAppln",new String[]{"FILEID"}, new String[]{"FILEID"},Join.INNER_JOIN);
			sql.addJoin(confToAppln );

			Join cmToAppln =  new Join("ConfFileToAppln", "Application", new String []{"APPLICATIONNAME"}, new String [] {"APPLICATIONNAME"}, Join.INNER_JOIN );//INNER_JOIN
			sql.addJoin(cmToAppln);
		}

		Criteria applnCriteria = new Criteria(new Column("Application","APPLICATIONNAME"),application,QueryConstants.EQUAL);
		if(module!=null && application!=null){
			Column moduleCol = new Column("ConfFileToModule","MODULENAME");
			Criteria moduleCriteria = new Criteria(moduleCol,module,QueryConstants.EQUAL);
			Criteria completeCriteria = moduleCriteria.and(applnCriteria);

			sql.setCriteria(completeCriteria);
		}
		else if(application!=null)
		{
			sql.setCriteria(applnCriteria);
		}


		return sql;
	}


	/**
	 * Called to parse the xml file and return the generated DataObject
	 * 
	 * @param fileLocation the abs. path of the xml file
	 * @return            the DataObject parsed from the xml file
	 */
	public DataObject parseXMLAndGetDO(String fileLocation) throws Exception
	{
		logger.log(Level.INFO,"parseXMLAndGetDO :: [{0}]",fileLocation);

		Map patternValues  = getPatternValues(fileLocation);
		Row cfRow = getCFRow(fileLocation);
		DataObject xmlDO = checkAndParse(fileLocation,cfRow,patternValues);

		logger.log(Level.INFO,"parseXMLAndGetDO :: returning the DO :: {0}",xmlDO);

		return xmlDO;
	}


	private void diffXml(String newFileLocation,String existFileLocation) throws Exception
	{


	 logger.log(Level.INFO,"diffXml :: new file :: [{0}] :: existing file :: [{1}]",new Object[]{newFileLocation,existFileLocation});


		// Patterns are looked up by the path trimmed to begin at the application/module archive
		// names, while the ConfFile row is looked up by the full path. Both come from
		// newFileLocation, which on revert is the backup copy.
		Map patternValues = fillPatternValues(newFileLocation);
		Row cfRow = getCFRow(newFileLocation);
		boolean deleteCFRow = false;
		// The existence checks apply only to module files. On revert, a deployed file with no
		// backup copy was added by the update, so its ConfFile row is deleted once its data is
		// gone. On update, a new file with no backup and no ConfFile row gets a ConfFile row and
		// an owner link first, so parseXML can give its UVH rows a FILEID.
		if(!isJarFile && !nmAbsFile){
		File nFile = new File(newFileLocation);
		boolean nfExists = nFile.exists();
		boolean ofExists = new File(existFileLocation).exists();
		if(revert){
			if(ofExists && !nfExists)
				deleteCFRow = true;
			
		}
		else{
		if(cfRow==null && nfExists && !ofExists)
		{
			String modPath = getModulePath();
			String actualURLString = nFile.getAbsoluteFile().toURL().toString();
			int index = actualURLString.indexOf(modPath);
			// e.g. a file URL ending in "app.eear/m.ear/conf/a.xml" with module path
			// "app.eear/m.ear" keeps the part from the module path on, and the result is the
			// absolute file URL of extractLocation + "/app.eear/m.ear/conf/a.xml".
			String cfURL = new File(extractLocation+"/"+actualURLString.substring(index)).getAbsoluteFile().toURL().toString();
			cfRow = new Row("ConfFile");
			cfRow.set(2,cfURL);
			cfRow.set(3,this.getHandlerClass());
			DataObject data = DataAccess.constructDataObject();
			data.addRow(cfRow);
			// A module-less application file is linked through ConfFileToAppln and a module file
			// through ConfFileToModule; both link rows copy column 1 of the new ConfFile row.
			if(module==null && application!=null)
			{
				Row applnRow = new Row("ConfFileToAppln");
				applnRow.set(1,cfRow.get(1));
				applnRow.set(2,application);
				data.addRow(applnRow);
			}
			else if(module != null && application != null)
			{
					Row cfmRow = new Row("ConfFileToModule");
					cfmRow.set(1,cfRow.get(1));
     				cfmRow.set(2,module);
				data.addRow(cfmRow);
			}
			daAdd(data);
			logger.log(Level.INFO,"data : "+data);
		}
		}
		}

		DataObject latestXMLDO = checkAndParse(newFileLocation,cfRow,patternValues);
		        


		DataObject  existingXMLDO = null;
		//personality-configuration is taken from the DB instead of the existing file
		if(existFileLocation.indexOf("personality-configuration.xml") >= 0)
		{
			existingXMLDO = getPersConfFromDB(this.module);
		}
		else if(new File(existFileLocation).exists()){
			existingXMLDO = checkAndParse(existFileLocation,cfRow,patternValues);
		}

		// With no existing version, the whole parsed content becomes inserts through addXml. A
		// missing new file parses to an empty DataObject, so the diff removes everything the
		// existing file had.
		if(existingXMLDO !=null){
			diffXml(latestXMLDO,existingXMLDO,cfRow);
		}
		else{
			addXml(latestXMLDO,cfRow);
		}
		// This runs after the diff has been written, so the ConfFile row still exists while the
		// file's data is removed.
		if(deleteCFRow)
		{
			DataAccess.delete("ConfFile",cfRow);
		}

	}

	//Fetches the personality configuration of the given module from the DB
	private DataObject getPersConfFromDB(String moduleName) throws Exception
	{
		List tableNames = new ArrayList();
		tableNames.add("DominantTableConfig");
		tableNames.add("PersonalityConfiguration");
		tableNames.add("ConstituentTable");

		Criteria c = new Criteria(new Column("PersonalityConfiguration","MODULENAME"),moduleName,QueryConstants.EQUAL);

		DataObject persDO = DataAccess.get(tableNames,c);


		//check whether the application name of each dominant table is same as the module name passed in
		//if yes, no problem .. if not, then dominant table config row has to be removed


		List removedRows = new ArrayList();
		// Dominant-table rows whose table belongs to another name in SB_Applications (column 2,
		// compared ignoring case) are collected first and removed afterwards, so the row iterator
		// is not modified while it is in use.
		Iterator iterator = persDO.getRows("DominantTableConfig");
		while(iterator.hasNext())
		{
			Row domRow  = (Row) iterator.next();
			logger.log(Level.INFO,"Processing the dominant-table-row :: [{0}]",domRow);

			Object tableID = domRow.get(1);
			DataObject sbDO = DataAccess.get("SB_Applications",new Criteria(new Column("TableDetails", "TABLE_ID"),tableID,QueryConstants.EQUAL));
			logger.log(Level.INFO,"SB_APPLICATIONS DO :: [{0}]",sbDO);
			String name = (String) sbDO.getRow("SB_Applications").get(2);
			logger.log(Level.INFO,"module :: [{0}] moduleName :: [{1}]",new String[]{module,moduleName});
			if(!name.equalsIgnoreCase(moduleName))
			{
				logger.log(Level.INFO,"Adding the dominant-table-row to the removedRows list :: [{0}]",domRow);
				removedRows.add(domRow);
			}

		}



		iterator = removedRows.iterator();
		while(iterator.hasNext())
		{
			Row row  = (Row) iterator.next();
			logger.log(Level.INFO,"Removing the dominant-table-row from persDO :: [{0}]",row);
			persDO.deleteRowIgnoreFK(row);
		}



		((WritableDataObject)persDO).clearOperations();
		logger.log(Level.INFO,"persDO :: [{0}]",persDO);

		return persDO;

	}


	//Diffs the given non-module xml files, using the UVH patterns stored for the file, and updates the DB
	private void diffNonModuleXml(String newFileLocation,String existFileLocation) throws Exception
	{
		logger.log(Level.INFO,"Entered diffNonModuleXml");
		logger.log(Level.INFO,"newFileLocation :: [{0}], existFileLocation :: [{1}]",new Object[]{newFileLocation,existFileLocation});

		Map patternValues = revert ? fillPatternForNonModuleFiles(existFileLocation) : fillPatternForNonModuleFiles(newFileLocation);

		Row cfRow = revert ? getCFRow(existFileLocation) : getCFRow(newFileLocation);


		DataObject latestXMLDO = checkAndParse(newFileLocation,cfRow,patternValues);
		DataObject existingXMLDO = checkAndParse(existFileLocation,cfRow,patternValues);

		
		diffXml(latestXMLDO,existingXMLDO,cfRow);

	}

	
	/**
	 * For jar paths, the archive before "!/" must exist and contain the entry after it, e.g.
	 * "lib/q.jar!/conf/a.xml" checks entry "conf/a.xml" in lib/q.jar. The zip is opened only for
	 * that check and is closed before parsing through a jar: URL. A missing file or entry yields
	 * an empty DataObject rather than an error.
	 */
	private DataObject checkAndParse(String fileLoc,Row cfRow,Map map) throws Exception
	{
		logger.log(Level.INFO,"checkAndParse :: isJarFile :: {0}",Boolean.valueOf(isJarFile));
		if(isJarFile)
		{
			int index = fileLoc.indexOf("!/");
			File f = new File(fileLoc.substring(0,index));
			if(f.exists())
			{
				File absFile = f.getAbsoluteFile();
				logger.log(Level.INFO,"absFile :: {0}",absFile);
				ZipFile jf = new ZipFile(absFile);
				logger.log(Level.INFO,"ZipFile :: {0}",jf);
				String jfEntry = fileLoc.substring(index+2);
				logger.log(Level.INFO,"jfEntry :: {0}",jfEntry);
				ZipEntry entry = jf.getEntry(jfEntry);
				jf.close();
				logger.log(Level.INFO,"ZipEntry :: {0}",entry);
				if(entry != null)
				{
					URL url = new URL("jar","",absFile.toURL().toString()+fileLoc.substring(index));
					return parseXML(url,cfRow,map);
				}
			}
		}
		else
		{
			File f = new File(fileLoc);
			if(f.exists())
			{
				return parseXML(f.getAbsoluteFile().toURL(),cfRow,map);
			}
		}
		return DataAccess.constructDataObject();
	}

	/**
	 * Parses with the file's pattern map and points every UVHValues row at the file's ConfFile
	 * FILEID, so cfRow must be non-null whenever the file produces UVHValues rows. ConfFile rows
	 * declared by the file itself are dropped, so they never appear in a diff.
	 */
	private DataObject parseXML(URL file,Row cfRow,Map map) throws Exception
	{
		DataObject data = Xml2DoConverter.transform(file,true,map);
		if(data.containsTable("UVHValues"))
		{
			data.set("UVHValues","FILEID", cfRow.get("FILEID") );
		}
		if(data.containsTable("ConfFile")){
			data.deleteRows("ConfFile",(Row)null);
		}

		handle_ViewConf_RefID(data);
		return data;
	}

	private void handle_ViewConf_RefID(DataObject data) throws Exception
	{
		//the REFERENCEID of the ViewConfiguration rows is taken from the rows in the DB

		if(data.size("ViewConfiguration")>0)
		{
			Iterator iterator = data.getRows("ViewConfiguration");
			while(iterator.hasNext())
			{
				Row row = (Row) iterator.next();
				String viewName = (String) row.get("VIEWNAME");


				// The database row is looked up using the parsed row. Copying REFERENCEID from a
				// match makes that column equal the stored value, so it does not show up as a
				// difference between the file and the database.
				DataObject doFromDB = DataAccess.get("ViewConfiguration", row);
				Row rowFromDB = doFromDB.getRow("ViewConfiguration");
				if(rowFromDB != null) {
					row.set("REFERENCEID", rowFromDB.get("REFERENCEID"));
				}
			}
		}
	}



	/**
	 * e.g. "lib/q.jar!/a/b.xml" becomes "jar:" + the absolute file URL of lib/q.jar + "!/a/b.xml".
	 * A path without "!/" returns null.
	 */
	private URL getJarURL(String file) throws Exception
	{
		//format : <>file.jar!/
		if(file.indexOf("!/")!=-1){
			int index = file.indexOf("!/");
			File absFile= new File(file.substring(0,index)).getAbsoluteFile();

			URL url = new URL("jar","",absFile.toURL().toString()+file.substring(index));

			return url;
			}

		return null;
	}



	/**
	 * Used when there is no existing version. The whole parsed DataObject serves as the diff, and
	 * it is handed to handleDiff and to the listener with a null existing DataObject.
	 */
	private void addXml(DataObject latestXMLDO,Row cfRow)  throws Exception
	{
		logger.log(Level.INFO,"Filling Generated UVH values....");
		DataAccess.fillGeneratedValues(latestXMLDO);
		handleDiff(latestXMLDO,cfRow);
		logger.log(Level.INFO,"updated xmlDiffDO : " + latestXMLDO);
		DoXmlChangeNotifyObject notifyObject = new DoXmlChangeNotifyObject();
		notifyObject.setExistingXMLDO(null);
		notifyObject.setLatestXMLDO(latestXMLDO);
		notifyObject.setXMLDiffDO(latestXMLDO);
		daUpdate(latestXMLDO,notifyObject);
	}

	private void diffXml(DataObject latestXMLDO, DataObject existingXMLDO,Row cfRow) throws Exception
	{
		diffXml(latestXMLDO, existingXMLDO, cfRow, this.changeListener);
	}

	private void diffXml(DataObject latestXMLDO, DataObject existingXMLDO,Row cfRow,PrePostDOXMLChange doXmlChangeListener) throws Exception
	{
        ((WritableDataObject)existingXMLDO).clearOperations();
        ((WritableDataObject)latestXMLDO).clearOperations();
		logger.log(Level.INFO,"Filling Generated UVH values....");
		DataAccess.fillGeneratedValues(latestXMLDO);
		DataAccess.fillGeneratedValues(existingXMLDO);	

		// Gives the operations that turn the existing rows into the latest ones: inserts, updates
		// and deletes.
		DataObject xmlDiffDO = existingXMLDO.diff(latestXMLDO);
	        
		logger.log(Level.INFO,"latestXMLDO : "+latestXMLDO);
		logger.log(Level.INFO,"existingXMLDO : "+existingXMLDO);
		logger.log(Level.INFO,"xmlDiffDO" + xmlDiffDO);
		DoXmlChangeNotifyObject notifyObj = new DoXmlChangeNotifyObject();
		notifyObj.setExistingXMLDO(existingXMLDO);
		notifyObj.setLatestXMLDO(latestXMLDO);
		notifyObj.setXMLDiffDO(xmlDiffDO);
		
		// The diff is read back from this notification object, but this object is not passed to
		// the listener; a fresh one is built before daUpdate.
		xmlDiffDO = (WritableDataObject)notifyObj.getXMLDiffDO();

		// With IGNORE, columns touched by the diff's updates are reset to the database values
		// wherever the database differs from the existing file, so values changed in the database
		// since the last file version survive the update.
		if(getOperationPreference() == IGNORE)
		{
			//  update with the values from the database
			Map tableNameVsActionInfos = ((WritableDataObject)xmlDiffDO).getActionsFor("update");
			if( tableNameVsActionInfos != null )
			{
				Iterator iterator = tableNameVsActionInfos.keySet().iterator();
				DataObject dbDO = new WritableDataObject();
				while( iterator.hasNext() )
				{
					//one query per table.
					     String tableName = (String)iterator.next();
					     TableDefinition tableDefinition = MetaDataUtil.getTableDefinitionByName(tableName);
					     PrimaryKeyDefinition primaryKeyDefinition = tableDefinition.getPrimaryKey();
					     Iterator actionInfos = ((List)tableNameVsActionInfos.get(tableName)).iterator();
					     List values = new ArrayList();

					     // The current rows are fetched per table: with an IN list of key values
					     // for a single-column key, otherwise by whole key rows.
					     if(primaryKeyDefinition.getColumnList().size() == 1)
						{

						    String colName = (String)primaryKeyDefinition.getColumnList().get(0);
						    while(actionInfos.hasNext())
							{
							    ActionInfo actionInfo = (ActionInfo)actionInfos.next();
							    values.add(actionInfo.getValue().get(colName));
						    }
						    dbDO.merge(fetchDataFromDBFor(tableName,colName,values));
						}
					     else
						{
						    while(actionInfos.hasNext())
							{
							    ActionInfo actionInfo = (ActionInfo)actionInfos.next();
							    values.add(actionInfo.getValue());
						    }
						    dbDO.merge(fetchDataFromDBFor(tableName,values));
						}
				    }
				Iterator dbDORows = dbDO.getRows(null);
				while(dbDORows.hasNext()){
						Row dbDORow = (Row)dbDORows.next();
						Row xmlDiffDORow = xmlDiffDO.getRow(dbDORow.getTableName(),dbDORow);
						Row existingXMLDORow = existingXMLDO.getRow(dbDORow.getTableName(),dbDORow);
						logger.log(Level.INFO,"dbDORow :: "+dbDORow);
						logger.log(Level.INFO,"xmlDiffDORow :: "+xmlDiffDORow);
						logger.log(Level.INFO,"existingXMLDORow (before setting dbrow values):: "+existingXMLDORow);
						// Every database value is copied into the existing-file row. The columns
						// that row then reports as changed are copied into the diff's update row
						// before it is re-registered as an update.
						List columns = existingXMLDORow.getColumns();
						for(int i=1;i<=columns.size();i++){
							existingXMLDORow.set(i,dbDORow.get(i));
						}
						logger.log(Level.INFO,"existingXMLDORow (after setting dbrow values):: "+existingXMLDORow);
						int[] changedColIndices = existingXMLDORow.getChangedColumnIndex();
						if(changedColIndices!=null){
							for(int a=0;a<changedColIndices.length;a++){
								xmlDiffDORow.set(changedColIndices[a],existingXMLDORow.get(changedColIndices[a]));
							}
							xmlDiffDO.updateRow(xmlDiffDORow);
						}

				}
			}
			else
			{
				 logger.log(Level.INFO,"There is no update row operation in the xmlDiffDO : : {0}",xmlDiffDO);
			}
		}
		
		handleDiff(xmlDiffDO,cfRow);

		logger.log(Level.INFO,"updated xmlDiffDO : "+xmlDiffDO);
		DoXmlChangeNotifyObject notifyObject = new DoXmlChangeNotifyObject();
		notifyObject.setExistingXMLDO(existingXMLDO);
		notifyObject.setLatestXMLDO(latestXMLDO);
		notifyObject.setXMLDiffDO(xmlDiffDO);
		daUpdate(xmlDiffDO,notifyObject);
	}

	//hook for sub-classes to handle the diff before it is updated in the DB
	protected void handleDiff(DataObject xmlDiffDO,Row cfRow) throws Exception{
	}

	/**
	 * Counts database rows sharing any unique key with the action's row; for updates, the count is
	 * also constrained by getPKCriteria(row, false). On a clash, OVER_WRITE deletes those database
	 * rows, while IGNORE copies the database row into an updated row or removes an inserted row
	 * from xmlDiff.
	 */
	private void checkForUnique(DataObject xmlDiff,ActionInfo action,DataObject dbDO) throws Exception
	{
        int operation = action.getOperation();
        Row newRow = action.getValue();

		logger.log(Level.INFO,"Checking for unique key");
		SelectQuery query = getUniqueQuery(action);

		boolean hasUnique = false;
		if(query != null)
		{
			logger.log(Level.INFO," Query  to fetch non module conf file file  :" + RelationalAPI.getInstance().getSelectSQL(query));

			Connection conn = null;
			DataSet ds = null;
			try
			{
				conn = RelationalAPI.getInstance().getConnection();
				ds = RelationalAPI.getInstance().executeQuery(query,conn) ;

				while(ds.next())
				{
					Object value = ds.getValue(1);
					logger.log(Level.INFO," value  :" + value);
					if( ((Number)value).intValue() > 0)
					{
						hasUnique =true;
					}

				}


			}
			catch(Exception e)
			{
				throw e;

			}
			finally
			{
				// The DataSet and the connection are closed in this order even when the query
				// throws.
				if(ds != null)
				{
					ds.close();

				}

				if(conn != null)
				{
					conn.close();

				}
			}


			if(hasUnique)
			{
				logger.log(Level.INFO," hasUnique = true ");
				if(getOperationPreference() == OVER_WRITE)
				{
					logger.log(Level.INFO," criteria to delete  :" + query.getCriteria());
					DataAccess.delete(query.getCriteria());
				}
				else if(getOperationPreference() == IGNORE)
				{
					//update operation
					if( operation == 2 )
					{
						 String tableName = newRow.getTableName();
						 //need to get values from db
						 Row dbRow = dbDO.getRow(tableName,newRow);
						 updateRow(newRow,dbRow);
						 logger.log(Level.INFO," Ignoring changes setting db row  :" + dbRow);
					}
					//insert operation
					else if( operation == 1 )
					{
						logger.log(Level.INFO," Ignore : deleting changed row  :" + newRow);
						xmlDiff.deleteRow(newRow);
					}
				}
			}
		}
	}




	/**
	 * Copies every column of the second row into the first, by column name. checkForUnique passes
	 * the diff row first, so that row takes the database values.
	 */
	private void updateRow(Row existing,Row newRow) throws Exception
	{
		List columns = newRow.getColumns();

		Iterator iterator = columns.iterator();
		while( iterator.hasNext() )
		{
			  String cName = (String)iterator.next();
			  Object value = newRow.get(cName);
			  existing.set(cName,value);
		}
	}

	/**
	 * Builds SELECT COUNT(*) for rows matching any unique key of the action's row: each key
	 * becomes an AND over its columns, and the keys are OR'ed, e.g. keys (A) and (B,C) give A=a OR
	 * (B=b AND C=c). Returns null when the table has no unique keys or the list is empty.
	 */
	private SelectQuery getUniqueQuery(ActionInfo action) throws Exception
	{
		int operation = action.getOperation();
        Row newRow = action.getValue();
		String tableName = newRow.getTableName();
		TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(tableName);
		List ukKeys = tabDef.getUniqueKeys();

		if(ukKeys != null)
		{
			Iterator iterator = ukKeys.iterator();
			Criteria criteria = null;

			while( iterator.hasNext() )
			{
				UniqueKeyDefinition ukDef = (UniqueKeyDefinition)iterator.next();
				List columns = ukDef.getColumns();
				Iterator colNameIterator = columns.iterator();

				Criteria rowCriteria = null;
				 //for each column in UQ's
			    while( colNameIterator.hasNext() )
			    {
				     String colName = (String)colNameIterator.next();
				     Object value = newRow.get(colName);
				     Criteria tempCriteria = new Criteria(new Column(tableName,colName),value,QueryConstants.EQUAL);
				     rowCriteria = rowCriteria == null ? tempCriteria : rowCriteria.and(tempCriteria);
			    }


			    criteria = criteria == null ? rowCriteria : criteria.or(rowCriteria);
			}

			//can be empty list
			if( criteria != null )
			{
				//update operation
				if( operation == 2 )
				{
					Criteria pkCrit = getPKCriteria(newRow, false);
					criteria = criteria.and(pkCrit);
				}

				SelectQuery query = new SelectQueryImpl(new Table(tableName));
				query.addSelectColumn(new Column(null,"*").count() );
				query.setCriteria(criteria);
				return query;
			}
		}

		return null;
	}


	/**
	 * ANDs one condition per primary-key column using that column's value in the row, with the
	 * comparator chosen by equal, e.g. key (K1,K2) gives K1 op v1 AND K2 op v2.
	 */
	private Criteria getPKCriteria(Row row,boolean equal) throws Exception
	{
		String tableName = row.getTableName();
		TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(tableName);

		PrimaryKeyDefinition pkDef = tabDef.getPrimaryKey();
		List columnNameList = pkDef.getColumnList();
		Iterator colNameIterator = columnNameList.iterator();


		Criteria rowCriteria = null;

		int comparator = equal ? 0 : 1;

		//create a criteria of pk
		while( colNameIterator.hasNext() )
		{
			 String colName = (String)colNameIterator.next();
			 Object value = row.get(colName);
			 Criteria tempCriteria = new Criteria(new Column(tableName,colName),value,comparator);
			 rowCriteria = rowCriteria == null ? tempCriteria : rowCriteria.and(tempCriteria);
		}

		return rowCriteria;
	}



	/**
	 * Static, so it is filled from the Application–Module join by the first call on any instance
	 * and reused afterwards. Application or Module rows added later are not seen by later calls.
	 */
	private static DataObject applnNameData = null;
	private Row[] getApplicationEEAR() throws DataAccessException
	{


		if(applnNameData==null)
		{

			SelectQuery sql = new SelectQueryImpl(new Table("Application"));
			Join modToAppln = new Join("Application", "Module", new String []{"APPLICATIONNAME"}, new String [] {"APPLICATIONNAME"}, Join.INNER_JOIN );
			sql.addJoin(modToAppln);

			Column moduleNameCol = new Column("Module","MODULENAME");
			Column applnNameCol = new Column("Application","APPLICATIONNAME");

			sql.addSelectColumn(applnNameCol);
			sql.addSelectColumn(moduleNameCol);

			sql.addSelectColumn(new Column("Application","FILENAME"));
			sql.addSelectColumn(new Column("Module","EARFILE"));
			sql.addSelectColumn(new Column("Module","APPLICATIONNAME"));


			try
			{


				logger.log(Level.INFO,"applname data SQL : "+RelationalAPI.getInstance().getSelectSQL(sql));

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			applnNameData = DataAccess.get(sql);

			logger.log(Level.INFO,"applnNameData : {0}",applnNameData);
		}


		// The application row is found with its name as key, then its Module rows through the
		// join. When a module is set, its row is chosen by exact MODULENAME.
		Row pkRow = new Row("Application");
		pkRow.set("APPLICATIONNAME",application);


		Row applnRow = applnNameData.getRow("Application",pkRow);

		Iterator moduleIterator = applnNameData.getRows("Module",applnRow);
		Row moduleRow =null;
		if(module!=null)
		{

			while(moduleIterator.hasNext())
			{
				Row row = (Row) moduleIterator.next();
				logger.log(Level.INFO,"MOD rOW : {0}",row);
				logger.log(Level.INFO,"MOD NAME : {0}",module);
				if( row.get("MODULENAME").equals(module))
				{
					moduleRow = row;
					break;
				}
			}

			if(moduleRow==null)
				throw new DataAccessException("There is no module named : "+module+" with in the application : "+application );
		}
		// The second element is null when no module is set; callers check it to decide whether to
		// include EARFILE.
		return new Row[]{applnRow,moduleRow};

	}



	//This to retrieve the records from Database to fetch corresponding pattern data
	private HashMap fillPatternValues(String urlLocation) throws DataAccessException
	{

		logger.log(Level.INFO,"fillPatternValues for the file :: [{0}]",urlLocation);

		// The path is trimmed to start at FILENAME/EARFILE when a module is set and that pair
		// occurs, otherwise at FILENAME, e.g. "/x/eeartemp/app.eear/m.ear/conf/a.xml" becomes
		// "app.eear/m.ear/conf/a.xml". If neither occurs, substring(-1) throws
		// StringIndexOutOfBoundsException.
		Row[] rows = getApplicationEEAR();

		String eear = (String) rows[0].get("FILENAME");
		int index = -1;
		if(rows[1] != null)
		{

			String ear = (String) rows[1].get("EARFILE");


			String applnModule = eear+"/"+ear;
			index = urlLocation.indexOf(applnModule);
		}

		if(index == -1)
		{
			index = urlLocation.indexOf(eear);
		}

		//including the ear's
		String queryLocation = urlLocation.substring(index);


		return getPatternValues(queryLocation);
	}


	//we can get the URL with 'like' operator , if it isn't found - since the file is new - no URL-reference id would be in DB
	private Row getCFRow(String urlLocation) throws DataAccessException
	{

		SelectQuery query =null;

		if(isJarFile || nmAbsFile)
		{

			query = new SelectQueryImpl(new Table("ConfFile"));
			query.addSelectColumn(new Column("ConfFile","*"));

			// Jar and module-less files match on column 2, the URL, alone: "jar*"+path or
			// "*"+path.
			String urlCriteria = isJarFile?"jar*"+urlLocation:"*"+urlLocation;
			Criteria criteria= new Criteria(new Column("ConfFile",2),urlCriteria,QueryConstants.LIKE);
			query.setCriteria(criteria);
		}
		else
		{
			Row[] rows = getApplicationEEAR();

			String eear = (String) rows[0].get("FILENAME");
			int index = -1;
			if(rows[1] != null)
			{

				String ear = (String) rows[1].get("EARFILE");
				String applnModule = eear+"/"+ear;
				index = urlLocation.indexOf(applnModule);
			}

			if(index == -1)
			{
				index = urlLocation.indexOf(eear);
			}

			// Module files are trimmed as in fillPatternValues and matched within the
			// application/module scope. getRow yields one matching row or null, and diffXml treats
			// null as a file with no ConfFile row yet.
			String queryLocation = urlLocation.substring(index);


			query = getConfFileModuleQuery();
			Criteria criteria = query.getCriteria();

			Column urlCol = new Column("ConfFile","URL");
			Criteria urlCriteria = new Criteria(urlCol,"*"+queryLocation,QueryConstants.LIKE);

			//combine the application / module criteria with the URL criteria
			Criteria finalCriteria = criteria.and(urlCriteria);

			query.setCriteria(finalCriteria);
		}


		String sql = null;
		try
		{
			sql = RelationalAPI.getInstance().getSelectSQL(query);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		logger.log(Level.INFO,"fetching ConfFile row query string :: [{0}]",sql);

		DataObject data = DataAccess.get(query);
		logger.log(Level.INFO,"ConfFile data :: {0}",data);
		return data.getRow("ConfFile");

	}

	/**
	 * Returns null when there are no UVH rows. A database access error is rethrown; any other
	 * error is only printed and null is returned.
	 * Patterns and values are paired by walking two column iterators side by side.
	 */
	private HashMap getPatternValues(String urlLocation)
	{

		logger.log(Level.INFO,"getPatternValues for file :: [{0}]",urlLocation);

		SelectQuery query = getConfFileModuleQuery();

		HashMap patternVsValue = null;
		try
		{
			// The UVHValues join adds the stored PATTERN and GENVALUES pairs of the matched file
			// to the scoped ConfFile query.
			query.addSelectColumn(new Column("UVHValues","*"));

			Join confToUVHValues = new Join("ConfFile","UVHValues",new String[]{"FILEID"}, new String[]{"FILEID"},Join.INNER_JOIN);
			query.addJoin(confToUVHValues );

			Column urlCol = new Column("ConfFile","URL");
			Criteria urlCriteria = new Criteria(urlCol,"*"+urlLocation,QueryConstants.LIKE);

			Criteria completeCriteria = query.getCriteria();
			completeCriteria = completeCriteria.and(urlCriteria);
			query.setCriteria(completeCriteria);

			logger.log(Level.INFO," Query  to fetch uvh pattern  :" + RelationalAPI.getInstance().getSelectSQL(query));
			DataObject sqlDO = DataAccess.get(query);
			if(sqlDO.size("UVHValues") > 0)
			{
				patternVsValue = new HashMap();
				Iterator keyiter = sqlDO.get("UVHValues","PATTERN");
				Iterator valueiter = sqlDO.get("UVHValues","GENVALUES");
				while(keyiter.hasNext())
				{
					patternVsValue.put(keyiter.next(),valueiter.next());

				}

			}

		}
		catch(DataAccessException x)
		{
			throw new RuntimeException(x);
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}


		return patternVsValue;
	}



	private HashMap fillPatternForNonModuleFiles(String urlLocation)
	{

		logger.log(Level.INFO,"Entered fillPatternForNonModuleFiles :: [{0}]",urlLocation);
		//all the url values are for non module files, hence here to check we take the condition that
		//ModuleName is null, and select the PATTERN and GENVALUES with the matching URL.


		HashMap patternVsValue = null;
		try
		{

			Column uvhid = new Column("UVHValues","UVHID");
			Column patternCol= new Column("UVHValues","PATTERN");
			Column genValCol = new Column("UVHValues","GENVALUES");

			SelectQuery sql = new SelectQueryImpl(new Table("ConfFile"));
			sql.addSelectColumn(uvhid);
			sql.addSelectColumn(patternCol);
			sql.addSelectColumn(genValCol);

			// The LEFT join combined with the MODULENAME = null criteria keeps only ConfFile rows
			// that have no module link.
			Join confToModuleJoin = new Join("ConfFile","ConfFileToModule",new String[]{"FILEID"}, new String[]{"FILEID"},Join.LEFT_JOIN);
			Join confToUVHValues = new Join("ConfFile","UVHValues",new String[]{"FILEID"}, new String[]{"FILEID"},Join.INNER_JOIN);

			sql.addJoin(confToModuleJoin);
			sql.addJoin(confToUVHValues );

			Column urlCol = new Column("ConfFile","URL");
			//Criterias - URL 
			//Module name must be NULL (since the file is not for any module or application)
			Criteria urlCriteria = null;

			//URL :> jar:file:/home/<>/classpath/boss-queries.jar!/<>/boss.xml
			
			if(isJarFile)
			{
				int index  = -1;
				if((index = urlLocation.indexOf("!/")) != -1)
				{
					// For jars only the part from "!/" on is matched, so the same entry is found
					// in a jar at any location, e.g. "lib/q.jar!/m/boss.xml" gives
					// "jar:*!/m/boss.xml".
					urlCriteria = new Criteria(urlCol,"jar:*"+urlLocation.substring(index),QueryConstants.LIKE);
				}
				else
				{
					urlCriteria = new Criteria(urlCol,"jar:*"+urlLocation,QueryConstants.LIKE);
				}
			}
			else
			if(nmAbsFile)
			{
				urlCriteria = new Criteria(urlCol,"*"+urlLocation,QueryConstants.LIKE);
			}

			Column fileid = new Column("ConfFileToModule","MODULENAME");
			Criteria fileidCriteria = new Criteria(fileid,null,QueryConstants.EQUAL);


			// urlCriteria is set only for jar or non-module files. Otherwise this throws a
			// NullPointerException, which the handler below rethrows.
			Criteria completeCriteria = urlCriteria.and(fileidCriteria);

			sql.setCriteria(completeCriteria);

			logger.log(Level.INFO," Query  to fetch uvh pattern  :" + RelationalAPI.getInstance().getSelectSQL(sql));
			DataObject sqlDO = DataAccess.get(sql);
			if(sqlDO.size("UVHValues") > 0)
			{
				patternVsValue = new HashMap();
				Iterator keyiter = sqlDO.get("UVHValues","PATTERN");
				Iterator valueiter = sqlDO.get("UVHValues","GENVALUES");
				while(keyiter.hasNext())
				{
					patternVsValue.put(keyiter.next(),valueiter.next());

				}

			}

		}
		catch(Exception x)
		{
			// Every failure, including database errors, reaches the caller as a RuntimeException.
			throw new RuntimeException(x);
		}

		logger.log(Level.INFO," Patterb values  :" + patternVsValue);

		return patternVsValue;

	}



	/**
	 * Fetches the current database rows for every table in either DataObject. For each primary-key
	 * criterion built from existingDO, the insert keys from xmlDiffDO are OR'ed in and one query
	 * is run. A table absent from existingDO gets an empty criteria list, so no query runs for it.
	 */
	private DataObject getDBDO(DataObject existingDO,DataObject xmlDiffDO) throws Exception
	{
		DataObject dbDO = DataAccess.constructDataObject();
		HashSet tables= new HashSet(existingDO.getTableNames());

		Iterator iterator = xmlDiffDO.getTableNames().iterator();
		while(iterator.hasNext())
		{
			tables.add(iterator.next());
		}

		iterator = tables.iterator();
		while(iterator.hasNext())
		{
			String tableName = (String)iterator.next();
			logger.log(Level.INFO,"Going to iterate for the tableName ["+tableName+"]");
			{

				DataObject tempDO = null;

				Criteria criteria = null;

				List criteriaList = getPKCriteria(existingDO, tableName);
				Iterator criteriaIterator = criteriaList.iterator();
				while(criteriaIterator.hasNext())
				{
					criteria = (Criteria)criteriaIterator.next();
					//for insert table operations
					Criteria diffCriteria = getPKCriteriaForDiff(xmlDiffDO,tableName);

					if(diffCriteria != null)
					{
						criteria = criteria == null ? diffCriteria : criteria.or(diffCriteria);
					}

                   if(criteria ==null)
                        continue;
                    SelectQuery query = new SelectQueryImpl(new Table(tableName));
                    query.addSelectColumn(new Column(null,"*"));
                    query.setCriteria(criteria);
                    logger.log(Level.INFO,"EXECuted SQL in getDBDO fori table {0} is {1}",new Object[]{tableName,RelationalAPI.getInstance().getSelectSQL(query)});
                    logger.log(Level.INFO,"Query in getDBDO of XML2DOUpdater "+query+" ::::::: actual SQL ::::::: "+RelationalAPI.getInstance().getSelectSQL(query));
					tempDO = DataAccess.get(query);
					dbDO.append(tempDO);

				}

			}

		}



		return dbDO;

	}


	private Criteria getMinimalCriteria(DataObject data, String tableName,Column column) throws Exception
	{
		Iterator rowIterator = data.getRows(tableName);
		int noOfRows = data.size(tableName);

		return getMinimalCriteria(rowIterator,noOfRows,tableName,column);


	}

	/**
	 * Splits the key values into IN lists of at most maxLimit (system property
	 * maxLimitForInCriteria, default 500; non-positive values fall back to 500) and ORs them, e.g.
	 * 1200 rows give ceil(2.4) = 3 lists of 500, 500 and 200. Zero rows give null, and a
	 * non-numeric property throws NumberFormatException.
	 */
	private Criteria getMinimalCriteria(Iterator rowIterator,int noOfRows,String tableName,Column column) throws Exception
	{
		Criteria criteria = null;
		String colName = column.getColumnName();

		int defaultMaxLimit = 500;
		int maxLimit = Integer.parseInt(System.getProperty("maxLimitForInCriteria",defaultMaxLimit+""));

		if(maxLimit <= 0)
		{
			maxLimit = defaultMaxLimit;
		}

		int noOfLoops = (int)StrictMath.ceil((double)noOfRows / (double)maxLimit);

		for(int i = 0; i <noOfLoops; i++)
		{
			int index = 1;
			List valueList = new ArrayList();

			//will be restricting to maxLimit rows at once
			while(index<=maxLimit){
				if(rowIterator.hasNext())
				{
					++index;
					Row row = (Row) rowIterator.next();
					valueList.add(row.get(colName));
					}

				else
					break;
			}

			Object[] value = valueList.toArray();
			Criteria inCriteria = new Criteria(column,value, QueryConstants.IN);

			criteria = criteria == null ? inCriteria : criteria.or(inCriteria);

		}

		return criteria;
		}






	/**
	 * Returns an empty list when the table is absent. A single-column key gives one IN-based
	 * criterion, which is null for a table with no rows. A composite key gives OR groups, each
	 * added to the list once five row conditions have been combined.
	 */
	private List getPKCriteria(DataObject data, String tableName) throws Exception
	{

		Criteria criteria = null;


		if(!data.containsTable(tableName))
		{
			return new ArrayList();
		}


		TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(tableName);
		PrimaryKeyDefinition pkDef = tabDef.getPrimaryKey();
		List columnNameList = pkDef.getColumnList();
		boolean singleColumnAsPk = columnNameList.size()==1;

		Map columnMap = new HashMap();
		{

			Iterator colNameIterator = columnNameList.iterator();

			while( colNameIterator.hasNext() )
			{
				 String colName = (String)colNameIterator.next();
				 columnMap.put(colName,new Column(tableName,colName));
			}

		}

		if(singleColumnAsPk)
		{
			//create a criteria of pk
			{

				String colName = (String)columnNameList.get(0);
				criteria = getMinimalCriteria(data,tableName,(Column)columnMap.get(colName));
				List criteriaList = new ArrayList();
				criteriaList.add(criteria);
				return criteriaList;

			}
		}
		else
		{
			//create a criteria of pk
			List criteriaList = new ArrayList();
			int count = 0;
			Iterator rowIterator = data.getRows(tableName);
			while(rowIterator.hasNext())
			{

				Row row = (Row) rowIterator.next();
				++count;
				Iterator colNameIterator = columnNameList.iterator();
				
				Criteria rowCriteria = null;
				while( colNameIterator.hasNext() )
				   {
					 String colName = (String)colNameIterator.next();
					 Object value = row.get(colName);
					 Criteria tempCriteria = new Criteria((Column)columnMap.get(colName),value,QueryConstants.EQUAL);
					 rowCriteria = rowCriteria == null ? tempCriteria : rowCriteria.and(tempCriteria);
				}

				criteria = criteria == null ? rowCriteria : criteria.or(rowCriteria);

				if(count == 5)
				{
					criteriaList.add(criteria);
					count = 0;
					criteria = null;
				}
			}


			return criteriaList;
		}


	}




	/**
	 * Only insert actions for the table are used, and null is returned when there are none.
	 * Single-column keys become batched IN criteria; composite keys become an OR of per-row AND
	 * conditions.
	 */
	private Criteria getPKCriteriaForDiff(DataObject diffDO, String bTabName) throws Exception
	{

		Criteria criteria = null;

		TableDefinition tabDef = MetaDataUtil.getTableDefinitionByName(bTabName);
		PrimaryKeyDefinition pkDef = tabDef.getPrimaryKey();
		List columnNameList = pkDef.getColumnList();
		boolean singleColumnAsPk = columnNameList.size()==1;
		logger.log(Level.INFO,"singleColumnAsPk :: "+singleColumnAsPk);

		HashMap tableVsActions = ((WritableDataObject)diffDO).getActionsFor("insert");	//No I18N
		if(tableVsActions==null){
			return null;
		}
		List operations = (List)tableVsActions.get(bTabName);		//No I18N



		if(operations!=null && operations.size()>0)
		{
			Iterator opIterator = operations.iterator();

			if(singleColumnAsPk)
			{
				List rows = new ArrayList();
				while( opIterator.hasNext() )
				{
					ActionInfo action = (ActionInfo)opIterator.next();
					int operation = action.getOperation();
					Row newRow = action.getValue();
					rows.add(newRow);

				}

				int size = rows.size();
				if(size>0){
					criteria = getMinimalCriteria(rows.iterator(),size,bTabName,new Column(bTabName,(String)columnNameList.get(0)));
						}
			}
			else
			{
				while( opIterator.hasNext() )
				{
					ActionInfo action = (ActionInfo)opIterator.next();
					int operation = action.getOperation();
					Row newRow = action.getValue();
					String tableName = newRow.getTableName();



					Iterator colNameIterator = columnNameList.iterator();

					Criteria rowCriteria = null;
					while( colNameIterator.hasNext() )
					{
						String colName = (String)colNameIterator.next();
						Object value = newRow.get(colName);
						Criteria tempCriteria = new Criteria(new Column(tableName,colName),value,QueryConstants.EQUAL);
						rowCriteria = rowCriteria == null ? tempCriteria : rowCriteria.and(tempCriteria);
					}


					criteria = criteria == null ? rowCriteria : criteria.or(rowCriteria);

				}
			}
		}
		else
		{
			return null;
		}

		return criteria;
	}




	/**
	 * Fetches in chunks of 60 divided by the number of key columns, so each query carries at most
	 * 60 key values, e.g. 3 key columns give 20 rows per query and 7 give 8. The list must be
	 * non-empty, since the first row sets the chunk size.
	 */
	public static DataObject fetchDataFromDBFor(String tableName, List rows) throws Exception {
		//split into set of rows
		DataObject returnDO = new WritableDataObject();
		int size = ((Row)rows.get(0)).getPKColumns().size();
		int fetchSize = 60 / size;
		for(int index = 0; index < rows.size(); index = index + fetchSize)
		{
			int to  = index+fetchSize;

			List subList = rows.subList(index, to < rows.size() ? to : rows.size());
			returnDO.merge(DataAccess.get(tableName, subList));
		}

		return returnDO;
	}

	/**
	 * Fetches in IN chunks of 100 values, e.g. 250 values give queries of 100, 100 and 50. The
	 * values are converted to an array matching the column's SQL type: BIGINT and INTEGER are
	 * unboxed into long[] and int[], so every value must be a Long or an Integer respectively.
	 */
	public static DataObject fetchDataFromDBFor(String tableName, String columnName, List values) throws Exception {
		//split into set of rows
		String dataType = MetaDataUtil.getTableDefinitionByName(tableName).getColumnDefinitionByName(columnName).getDataType();
		int type = QueryUtil.getJavaSQLType(dataType);
		DataObject returnDO = new WritableDataObject();
		for(int index = 0; index < values.size(); index = index + 100)
		{
			int to  = index+100;
			List subList = values.subList(index, to < values.size() ? to : values.size());
			Criteria c = null;
			Object value = null;
			switch( type )
			{
				 case Types.BIGINT:
					value = new long[subList.size()];
					for(int i=0;i<subList.size();i++){
						((long[])value)[i]=((Long)subList.get(i)).longValue();
					}
					break;
				 case Types.INTEGER:
					value = new int[subList.size()];
					for(int i=0;i<subList.size();i++){
						((int[])value)[i]=((Integer)subList.get(i)).intValue();
					}
					break;
				 case Types.VARCHAR :
				 case Types.CHAR :
					{
						value =  subList.toArray(new String[0]);
						break;
					}
				 case Types.DATE :
					{
						value = subList.toArray(new Date[0]);
						break;
					}
				 case Types.TIMESTAMP :
				 case Types.TIME :
					{
						value = subList.toArray(new Timestamp[0]);
						break;
					}
				 case Types.FLOAT :
					{
						value = subList.toArray(new java.lang.Float[0]);
						break;
					}
				 case Types.DOUBLE :
					{
						value = subList.toArray(new java.lang.Double[0]);
						break;
					}
				 default:
					{
						value = subList.toArray();
					}
			}


			c = new Criteria(new Column(tableName, columnName), value, QueryConstants.IN);
			returnDO.merge(DataAccess.get(tableName, c));
		}

		return returnDO;
	}


	public static void main( String[] args ) throws Exception
	{
	}
		
}
