/*
 * Parses data-dictionary XML files named in a list and applies them to the schema through
 * SchemaUpdateUtil.updateDataModel. Each entry is read from under eeartemp, or from inside a jar
 * when its path contains "!/". When reverting, it is read from its copy under backupDir instead.
 * The dictionary of the module owning TableDetails is applied at once on its own; the rest go in
 * one call after the loop.
 */
package com.adventnet.updatemgr.conf;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataEntityResolver;
import com.adventnet.db.persistence.metadata.MetaDataErrorHandler;
import com.adventnet.db.persistence.metadata.parser.DataDictionaryParser;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.persistence.SchemaUpdateUtil;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class DataModelUpdater {
     Logger out = Logger.getLogger(DataModelUpdater.class.getName());
     /**
      * Forwarded to every SchemaUpdateUtil.updateDataModel call; false unless
      * createMockTable(true) was called.
      */
     private boolean createMockTable =false; 
	
	public void createMockTable (boolean mock) {
		this.createMockTable =mock; 
	}
	
	DocumentBuilder getDocumentBuilder() throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Validation is on, so documents are checked against their declared DTD.
        dbf.setValidating(true);
		return dbf.newDocumentBuilder();
	}
	
	DataDictionary parseDD(String newLocation,boolean isJarFile) throws Exception {
		File file   = new File(newLocation);
		// Jar paths become jar: URLs; other paths become file: URLs resolved against the working
		// directory.
		URL url = isJarFile ? getJarURL(newLocation) : new File(newLocation).toURL();
		InputStream iState = url.openStream();
		Document tdoc;
		try {
			DocumentBuilder parser = getDocumentBuilder();
			parser.setErrorHandler(new MetaDataErrorHandler());
			parser.setEntityResolver(new MetaDataEntityResolver());
			InputSource ss = new InputSource(iState);
			tdoc = parser.parse(ss);
		} finally {
			// Closed even when parsing throws.
			iState.close();
		}
		DataDictionaryParser ddp = new DataDictionaryParser(tdoc,url.toString());
		ddp.parseDocument();
		return ddp.getDataDictionary();
	}
    
	private URL getJarURL(String relativeJarPath)throws Exception{
        // Requires "!/" in the path, or index is -1 and substring throws. For
        // "lib/a.jar!/conf/dd.xml" run from /opt/app, the result is
        // jar:file:/opt/app/lib/a.jar!/conf/dd.xml.
        int index=relativeJarPath.indexOf("!/");
        File absFile=new File(relativeJarPath.substring(0,index)).getAbsoluteFile();
        return new URL("jar","",absFile.toURL().toString()+relativeJarPath.substring(index));
    }
    
    private Properties props = new Properties();
    public void setProperties (Properties p) { 
       // A null argument keeps the current properties, so props is never null.
       if(p != null)  { 
          props = p; 
       }
    }

    public void updateDataModel(List confList, String backupDir , boolean isReverting ) throws Exception 
    {
		String metaDDName = MetaDataUtil.getModuleNameOfTable("TableDetails");
		String eeartemp = "eeartemp";
		List listOfDD = new ArrayList();
		
		for ( int i = 0 ; i < confList.size();i++)
		{ 
			String fileToBeUpdated = (String) confList.get(i); 	
			out.log(Level.INFO,"*************************************************************************");
			out.log(Level.INFO,"Going to update :- {0}",fileToBeUpdated);
			out.log(Level.INFO,"*************************************************************************");
            boolean isJarFile=fileToBeUpdated.indexOf("!/") != -1;
			String newLocation=isJarFile ? fileToBeUpdated : eeartemp + File.separator + fileToBeUpdated;
            DataDictionary dd = null;
			
			if(isReverting)
			{
				  boolean isFileExists = false;
	              String oldLocation =  backupDir +"/" + fileToBeUpdated;
                  if(isJarFile)
                  {
                     // The backup jar itself must exist, since ZipFile throws otherwise and the
                     // whole update stops; index + 2 skips "!/" to get the entry name.
                     int index=oldLocation.indexOf("!/");
                     File absFile = new File(oldLocation.substring(0,index)).getAbsoluteFile();
                     ZipFile jf = new ZipFile(absFile); 
                     ZipEntry entry = jf.getEntry(oldLocation.substring(index + 2));
                     if ( entry != null) 
                     {
						isFileExists = true;
                     }
                     jf.close();
                  } else {
	              	 File oldFile = new File(oldLocation);
					 isFileExists = oldFile.exists(); 
					}
 
					// With no backup copy, the new file is parsed only for its name, and the
					// schema update receives a DataDictionary built from that name alone.
					if(!isFileExists)
					{
						DataDictionary newDD = parseDD(newLocation,isJarFile);
						dd = new DataDictionary(newDD.getName()); 
						out.log(Level.INFO,"REVERTING new file : isJarFile {0} : newLocation {1} : dd : {2} ", new Object[]{isJarFile,newLocation,dd});
					}
					else
						newLocation = oldLocation;
			}	
             
			// Reached when not reverting, or when the backup copy exists, in which case
			// newLocation now points into the backup.
			if(dd == null)
				dd = parseDD(newLocation,isJarFile);
		
			// the meta data dictionary is updated right away, on its own
			if(dd.getName().equals(metaDDName))
			{
				List metaDDList = new ArrayList();
				metaDDList.add(dd);
				out.log(Level.INFO,"****************************************************************");
				if(metaDDList != null)
				{
					int size = metaDDList.size();
					for ( int j = 0; j < size;j++)
						out.log(Level.INFO,"Going to update = {0}",metaDDList.get(j));
				}
				out.log(Level.INFO,"****************************************************************");
				// Applied inside the loop, so it runs before the batched call below, wherever it
				// sits in confList.
				SchemaUpdateUtil.updateDataModel(metaDDList,this.createMockTable);
			}			   
			else
			{
				listOfDD.add(dd);
			}
			out.log(Level.INFO,"ISReverting : {0} : isJarFile {1} : newLocation {2} : dd : {3} ", new Object[]{isReverting,isJarFile,newLocation,dd});
		}
		out.log(Level.INFO,"****************************************************************************");
		if(listOfDD != null)
		{
			int sizeOfDD = listOfDD.size();
			for ( int i = 0; i < sizeOfDD;i++)
				out.log(Level.INFO,"Going to update = {0}",listOfDD.get(i));
		}
		out.log(Level.INFO,"****************************************************************************");
		// Called even when listOfDD is empty, for example when confList holds only the meta
		// dictionary or nothing.
		SchemaUpdateUtil.updateDataModel(listOfDD,this.createMockTable);
    }
}
