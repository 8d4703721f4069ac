/*
 * Manages the application's translation bundles, which are the ApplicationResources properties
 * files under the deployed web application's WEB-INF/classes/resources folder. copyKeysToBaseFile
 * merges customer-edited keys from <root>/custom/i18n into those files, keeping a one-time backup.
 * initI18NEditing and saveI18NModifications drive a web editing flow through six session
 * attributes: init loads the English, target-language and custom keys, and save reads those
 * attributes back, so init must run first in the same session. Custom keys are also cached per
 * language code under the cache name I18N_PROPS. createI18NJsFiles turns the keys listed in
 * jslist.properties into JavaScript object files.
 */
package com.adventnet.servicedesk.util;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class I18NUtil {
	
	private static Logger logger = Logger.getLogger(I18NUtil.class.getName());
	
	private static I18NUtil util = null;
	
	/**
	 * Creates the single instance on the first call and returns that same instance on every later
	 * call.
	 */
	public static I18NUtil getInstance(){
		if(util == null){
			util = new I18NUtil();
		}
		
		return util;
	}
	
	/**
	 * Both directories end with a separator because the per-file paths are built by appending bare
	 * file names. A backup is always taken here.
	 */
	public void copyKeysToBaseFile() throws Exception{
		String sep = File.separator;

		String base_path = SDDataManager.getInstance().getRootDir() + sep;
		String local_prop_base = getWarPath() + sep + "WEB-INF" + sep + "classes" + sep + "resources" + sep;
		String cust_prop_base = base_path + sep + "custom" + sep + "i18n" + sep;
		
		copyKeysToBaseFile(local_prop_base, cust_prop_base, true);
		
	}
	
	/**
	 * For every file in the custom folder that has a same-named live bundle, the matching customer
	 * keys are written into the live file. Custom files with no live counterpart are skipped.
	 */
	public void copyKeysToBaseFile(String local_prop_base, String cust_prop_base,boolean takeBackup) throws Exception{
		String sep = File.separator;
		
		File cust_files = new File(cust_prop_base);
		String [] filesList = cust_files.list();
		// File.list() returns null when the path is missing or is not a directory. An empty
		// directory gives a zero-length array, so the loop simply does nothing.
		if(filesList == null){
			logger.log(Level.INFO, "{0} directory not present. So exiting the process.", cust_prop_base);
			return;
		}
		logger.log(Level.INFO, "Total Customer Files : "+filesList.length);
		for(int i=0; i<filesList.length; i++){
			String fileName = filesList[i];
			logger.log(Level.INFO, "File Name : "+fileName);
			
			String local_prop_file = local_prop_base + fileName;
			String cust_prop_file = cust_prop_base + fileName;
			
			
				File localFile = new File(local_prop_file);
				if(!localFile.exists()){
					logger.log(Level.INFO, "Unsupported language file specified : "+fileName);
					continue;
				}
				
				// The backup is taken before any write, so it holds the pre-merge content.
				// backupPropertiesFile keeps only the first backup ever made.
				if(takeBackup){
					backupPropertiesFile(fileName, local_prop_base);
				}
				
				
				// The custom file is opened twice. One stream is loaded into Properties to get
				// properly unescaped values. The other is read line by line to decide which keys
				// to copy.
				FileInputStream localStream = new FileInputStream(local_prop_file);
				FileInputStream custReadStream = new FileInputStream(cust_prop_file);
				FileInputStream custRead_Stream = new FileInputStream(cust_prop_file);
				
				// The merged result goes to a temporary _bck sibling, so the live file stays
				// untouched until the merge has been stored.
				FileOutputStream localOut = new FileOutputStream(local_prop_file+"_bck");
				try{
					Properties localProps = new Properties();
					// load(InputStream) decodes the live bundle as ISO-8859-1, while the custom
					// file is decoded as UTF-8.
					localProps.load(localStream);
					
					Properties custProps = new Properties();
					custProps.load(new InputStreamReader(custRead_Stream,"UTF-8"));
					
					logger.log(Level.INFO, "Keys in Base Props : "+localProps.size());
					
					BufferedReader reader = new BufferedReader(new InputStreamReader(custReadStream,"UTF-8"));
					
					String lineText = reader.readLine();
					int cnt = 0;
					while(lineText != null){
						logger.log(Level.INFO, "lineText : "+lineText);
						// Only lines whose first '=' is past index 0 count as entries. For
						// example, "  sdp.title = Help" yields the trimmed key "sdp.title". "#a=b"
						// yields "#a", which is absent from custProps, so that line is counted but
						// nothing is copied.
						if(lineText.indexOf("=") > 0){
							String key = lineText.substring(0,lineText.indexOf("=")).trim();
							String value = (String)custProps.get(key);
							
							if(value != null)
							{
								// The customer value, with surrounding whitespace trimmed,
								// overrides an existing key or adds a new one.
								localProps.put(key,value.trim());
							}
							cnt = cnt + 1;
						}
						lineText = reader.readLine();
					}
					logger.log(Level.INFO, "Keys in Customer Props : "+cnt);
					
					// store rewrites the whole file, so the original comments and key order are
					// lost and non-Latin-1 characters become unicode escapes. store also flushes,
					// so moveFile reads the complete temp file even though localOut is closed only
					// in finally.
					localProps.store(localOut,"Customer Specific Keys appended to base");
					moveFile(local_prop_file+"_bck",local_prop_file);
					
					File bckFile = new File(local_prop_file+"_bck");
					boolean deleteResult = bckFile.delete();
					logger.log(Level.INFO, "Status of deletion of created _bck file : "+deleteResult);
				}
				catch(Exception ex){
					ex.printStackTrace();
					
					moveFile(local_prop_base + File.separator +"backup" + File.separator + fileName,local_prop_file);
				}
				finally{
					localOut.close();
					localStream.close();
					custReadStream.close();
					custRead_Stream.close();
				}
		}
	}
	
	/**
	 * Copies basePath/fileName into basePath/backup/fileName only if no backup exists yet. The
	 * copy goes through load and store, not a byte copy, so comments and order are not preserved.
	 */
	public void backupPropertiesFile(String fileName, String basePath) throws Exception{
		File baseFile = new File(basePath + File.separator + fileName);
		File backupDir = new File(basePath + File.separator + "backup");
		logger.log(Level.INFO, "Backup triggered for file {0}", fileName);
		
		if(!backupDir.exists())
		{
			logger.log(Level.INFO, "Backup directory for properties file is not present. So creating one.");
			// mkdir creates only the last directory level, so basePath itself must already exist.
			backupDir.mkdir();
		}
		
		File backupFile = new File(basePath + File.separator + "backup" + File.separator + fileName);
		
		if(backupFile.exists()){
			logger.log(Level.INFO, "Backup file present already. So skipping the step");
			return;
		}
		
		FileInputStream localStream = new FileInputStream(baseFile);
		FileOutputStream localOut = new FileOutputStream(backupFile);
		
		Properties localProps = new Properties();
	
		try{
			localProps.load(localStream);
			
			localProps.store(localOut,"Backup of the Original SCP File");
		}
		catch(Exception ex){
			ex.printStackTrace();
			// The partial backup is closed and deleted so that a later call does not skip it as
			// already present. The finally block then closes the stream again.
			localOut.close();
			backupFile.delete();
			throw ex;
		}
		finally{
			localStream.close();
			localOut.close();
		}
		logger.log(Level.INFO, "Backup successfull for file. Exiting the method.");
	}
	
	/**
	 * Copies rather than moves: the source is left in place, and copyKeysToBaseFile deletes it
	 * afterwards. The destination is rewritten in Properties format with a fixed header comment.
	 */
	public void moveFile(String srcFileName, String destFileName) throws Exception{
		File srcFile = new File(srcFileName);
		File destFile = new File(destFileName);
		
		FileInputStream srcStream = new FileInputStream(srcFile);
		FileOutputStream destStream = new FileOutputStream(destFile);
	
		Properties localProps = new Properties();
		
		try{		
			localProps.load(srcStream);
			localProps.store(destStream,"SCP Application Properties");
		}
		catch(Exception ex){
			logger.log(Level.INFO, "Error while copying contents of {0} to {1}.", new Object[] {srcFileName, destFileName});
			ex.printStackTrace();
			throw ex;
		}
		finally{
			srcStream.close();
			destStream.close();
		}
		logger.log(Level.INFO, "Contents of {0} copied to {1}.", new Object[] {srcFileName, destFileName});
	}
	
	/**
	 * Applies request edits to the session's custom keys, rewrites the language's custom file,
	 * then reloads the session. It returns true only if every line was written without an
	 * exception.
	 */
	public boolean saveI18NModifications(String language,HttpServletRequest request) throws Exception{
		logger.log(Level.INFO, "About to save information for "+language);
		
		HttpSession session = request.getSession();
		Properties customProps = (Properties) session.getAttribute("Custom_Props");
		ArrayList customList = (ArrayList) session.getAttribute("Custom_List");
		Properties languageProps = (Properties) session.getAttribute("Language_Props");
		
		String modKey = request.getParameter("modKey");
		String modValue = request.getParameter("modValue");
		String update = request.getParameter("update");
		
		String replace = request.getParameter("replaceKeys");
		
		// Single-key edit: this runs only when update, modKey and modValue are all present. The
		// contains check keeps each key once in the list that drives the file output.
		if(update != null && modKey != null && modValue != null){
			customProps.setProperty(modKey,modValue);
			if(!customList.contains(modKey)) {
				customList.add(modKey);
			}
		}
		
		if(replace != null){
			String searchFor = request.getParameter("searchFor");
			String replaceWith = request.getParameter("replaceWith");
			// In replace mode modKey may repeat, so every value is read here, whereas getParameter
			// above returns only the first one.
			String modKeys[] = request.getParameterValues("modKey");
			for(int i=0;modKeys != null && i<modKeys.length;i++){
				String currentKey = modKeys[i];
				String customValue = customProps.getProperty(currentKey);
				// A key with no custom override falls back to its language-bundle value, so
				// replacing text in it creates a new override.
				if(customValue == null){
					customValue = languageProps.getProperty(currentKey);
				}
				if(customValue != null){
					// replaceAll treats searchFor as a regular expression and treats '$' and '\'
					// in replaceWith specially. For example, "Request" to "Ticket" turns "New
					// Request" into "New Ticket".
					String replacedString = customValue.replaceAll(searchFor,replaceWith);
					customProps.setProperty(currentKey,replacedString);
					// The key is appended without a contains check. Every occurrence is written
					// with the same value, and when getCustomProps reads the file back, the later
					// line's value wins.
					customList.add(currentKey);
				}
			}
		}
		
		String filePath = getCustomFilePath(language);
		File fPath = new File(filePath);
		fPath.createNewFile();
		FileOutputStream stream = new FileOutputStream(fPath);
		OutputStreamWriter writer = new OutputStreamWriter(stream,"UTF-8"); 
		boolean result = false;
		try{
			for(int i=0;i<customList.size();i++){
				String key = (String) customList.get(i);
				String value = (String)customProps.get(key);
				// Lines are written raw as key=value in UTF-8, without Properties escaping, and
				// each is preceded by a newline. getCustomProps parses exactly this format by
				// splitting at the first '='.
				writer.write("\n" + key+"="+value);
			}
			result = true;
		}
		catch(Exception ex){
			ex.printStackTrace();
			logger.log(Level.SEVERE, "Exception while writing to Custom properties file");
		}
		finally{
			writer.close();;
			stream.close();
		}
		
		// Rebuilds the session attributes so the key lists reflect this save.
		this.initI18NEditing(language,request);
		return result;
	}
	
	/**
	 * For "en" the language props are the very same object as the English props. Each list holds
	 * its keys in Hashtable iteration order, not file order.
	 */
	public void initI18NEditing(String languageName,HttpServletRequest request) throws Exception{
		logger.log(Level.INFO, "About to start init for language "+languageName);
		
		Properties englishProps = getPropsFromFile("ApplicationResources.properties",request);
		
		Properties languageProps = englishProps;
		
		if(!languageName.equals("en")){
			languageProps = getPropsFromFile("ApplicationResources_"+languageName+".properties",request);
		}
		
		Properties customProps = getCustomProps(languageName);
		
		logger.log(Level.INFO, "Keys in English File - "+englishProps.size());
		logger.log(Level.INFO, "Keys in language file - "+languageProps.size());
		logger.log(Level.INFO, "Keys in Custom file - "+customProps.size());
		
		ArrayList englishList = new ArrayList();
		
		Iterator iter = englishProps.keySet().iterator();
		
		while(iter.hasNext()){
			String key = (String) iter.next();
			
			englishList.add(key);
		}
		
		ArrayList languageList = new ArrayList();
		
		iter = languageProps.keySet().iterator();
		
		while(iter.hasNext()){
			String key = (String) iter.next();
			
			languageList.add(key);
		}
		
		ArrayList customList = new ArrayList();
		
		iter = customProps.keySet().iterator();
		
		while(iter.hasNext()){
			String key = (String) iter.next();
			
			customList.add(key);
		}
		
		HttpSession session = request.getSession();
		
		session.setAttribute("English_Props",englishProps);
		session.setAttribute("English_List",englishList);
		session.setAttribute("Language_Props",languageProps);
		session.setAttribute("Language_List",languageList);
		session.setAttribute("Custom_Props",customProps);
		session.setAttribute("Custom_List",customList);
	}
	
	public Properties getPropsFromFile(String propsFileName,HttpServletRequest request) throws Exception{
		// Prefer the untouched copy in the backup folder, fall back to the live resource file
		String bckFileName = request.getRealPath("/") + File.separator + "WEB-INF" + File.separator + "classes" + File.separator + "resources" + File.separator + "backup" + File.separator +propsFileName;
		File fileObj = new File(bckFileName);
		
		if(!fileObj.exists()){
			String fileName = request.getRealPath("/") + File.separator + "WEB-INF" + File.separator + "classes" + File.separator + "resources" + File.separator +propsFileName;
			fileObj = new File(fileName);
		}
		File resourcesDir = new File(request.getRealPath("/") + File.separator + "WEB-INF" + File.separator + "classes" + File.separator + "resources");
		// Canonical-path checking rejects names that climb out of resources, such as "../x". The
		// backup subfolder lies inside resources, so it passes.
		ensureWithinDirectory(resourcesDir, fileObj);
		// a war without the bundles under WEB-INF/classes reads them from the class path (none: no keys)
		InputStream stream = fileObj.exists() ? new FileInputStream(fileObj) : I18NUtil.class.getResourceAsStream("/resources/" + propsFileName);
					
		Properties props = new Properties();
		if(stream == null){
			return props;
		}
		try{
			// load(InputStream) decodes as ISO-8859-1. If loading fails partway, whatever keys
			// were read before the failure are returned.
			props.load(stream);
		}
		catch(Exception ex){
			ex.printStackTrace();
			return props;
		}
		finally{
			stream.close();
		}
	
		return props;
	}
	
	/**
	 * Maps "en" to the base bundle name and any other code to a suffixed name. For example, "de"
	 * gives <root>/custom/i18n/ApplicationResources_de.properties.
	 */
	public String getCustomFilePath(String languageCode) throws Exception{
		String propsFileName = "ApplicationResources.properties";
		
		if(!languageCode.equals("en")){
			propsFileName = "ApplicationResources_"+languageCode+".properties";
		}
		String base_path = SDDataManager.getInstance().getRootDir() + File.separator;
		String cust_prop_base = base_path + File.separator + "custom" + File.separator + "i18n" + File.separator;
		
		File fileDir = new File(base_path + File.separator + "custom" + File.separator + "i18n");
		if(!fileDir.exists()){
			// mkdir creates only the i18n level, so <root>/custom must already exist.
			fileDir.mkdir();
		}
		
		// A language code containing path parts, such as "../../x", resolves outside i18n and
		// raises an IOException.
		ensureWithinDirectory(fileDir, new File(cust_prop_base+propsFileName));
		
		return (cust_prop_base+propsFileName);
	}
	
	/**
	 * Canonical paths resolve ".." and links. The separator appended to the base path keeps a
	 * sibling such as "resources2" from matching the prefix "resources". For example,
	 * /a/resources/../x becomes /a/x, which does not start with "/a/resources/", so the method
	 * throws.
	 */
	private static void ensureWithinDirectory(File baseDir, File file) throws IOException{
		String basePath = baseDir.getCanonicalPath();
		if(!basePath.endsWith(File.separator)){
			basePath = basePath + File.separator;
		}
		if(!file.getCanonicalPath().startsWith(basePath)){
			throw new IOException("Invalid language file name : " + file.getName());
		}
	}
	
	/**
	 * The first call for a language parses its file and caches the result. Later calls return the
	 * cached Properties without reading the file again. A missing file yields a fresh empty
	 * Properties, which is not cached.
	 */
	public Properties getCustomProps(String languageCode) throws Exception{
		String fileName = getCustomFilePath(languageCode);
		
		HashMap cachedProps = (HashMap) CacheUtil.getFromCache("I18N_PROPS");
		if(cachedProps == null){
			cachedProps = new HashMap();
		}
		if(cachedProps.containsKey(languageCode)){
			return (Properties) cachedProps.get(languageCode);
		}
		File fileObj = new File(fileName);
		if(fileObj.exists()){
			FileInputStream stream = new FileInputStream(fileObj);
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream,"UTF-8"));
			Properties props = new Properties();
			try{
				
				String lineText = reader.readLine();
				
				while(lineText != null){
					if(lineText.indexOf("=") > 0){
						// Parsing is raw: the key is the text before the first '=' and the value
						// is everything after it, with no trimming or unescaping.
						String key = lineText.substring(0,lineText.indexOf("="));
						String value = lineText.substring(lineText.indexOf("=")+1);
						props.put(key,value);
					}
					lineText = reader.readLine();
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				stream.close();
			}
			
			cachedProps.put(languageCode,props);
			CacheUtil.addToCache("I18N_PROPS",cachedProps,null);
			
			return props;
		}
		else{
			return new Properties();
		}
	}
	
	/**
	 * Insertion order fixes the order of the language codes as listed. Display names come from the
	 * requesting user's resource bundle.
	 */
	public LinkedHashMap getSupportedLanguages(HttpServletRequest request) throws Exception{
		SDResourceBundle bnd = new SDResourceBundle(request);
		
		LinkedHashMap map = new LinkedHashMap();
		
		map.put("da",bnd.getString("sdp.language.danish"));
		map.put("de",bnd.getString("sdp.language.german"));
		map.put("en_US",bnd.getString("sdp.language.english"));
		map.put("es",bnd.getString("sdp.language.spanish"));
		map.put("fr",bnd.getString("sdp.language.french"));
		map.put("it",bnd.getString("sdp.language.italian"));
		map.put("ja",bnd.getString("sdp.language.japanese"));
		map.put("ko",bnd.getString("sdp.language.korean"));
		map.put("nl",bnd.getString("sdp.language.dutch"));
		map.put("no",bnd.getString("sdp.language.norwegian"));
		map.put("pl",bnd.getString("sdp.language.polish"));
		map.put("pt",bnd.getString("sdp.language.portuguese"));
		map.put("pt_BR",bnd.getString("sdp.language.brazilianportuguese"));
		map.put("ru",bnd.getString("sdp.language.russian"));
		map.put("sv",bnd.getString("sdp.language.swedish"));
		map.put("zh_CN",bnd.getString("sdp.language.chinese"));
		map.put("zh_TW",bnd.getString("sdp.language.traditionalchinese"));
		
		return map;
	}
	
	/**
	 * Returns null for any file name not listed, and createI18NJsFiles uses that null to skip
	 * unrelated files. The table is rebuilt on every call.
	 */
	public String getJSFileName(String fileName){
		Hashtable mappings= new Hashtable();
		mappings.put("ApplicationResources.properties","base_prop.js");
		mappings.put("ApplicationResources_da.properties","i18n_da_da.js");
		mappings.put("ApplicationResources_de.properties","i18n_de_de.js");
		mappings.put("ApplicationResources_en_US.properties","i18n_en_us.js");
		mappings.put("ApplicationResources_es.properties","i18n_es_es.js");
		mappings.put("ApplicationResources_fr.properties","i18n_fr_fr.js");
		mappings.put("ApplicationResources_it.properties","i18n_it_it.js");
		mappings.put("ApplicationResources_ja.properties","i18n_ja_jp.js");
		mappings.put("ApplicationResources_ko.properties","i18n_ko_ko.js"); 
		mappings.put("ApplicationResources_nl.properties","i18n_nl_nl.js");
		mappings.put("ApplicationResources_no.properties","i18n_no_no.js");
		mappings.put("ApplicationResources_pl.properties","i18n_pl_pl.js");
		mappings.put("ApplicationResources_pt.properties","i18n_pt_pt.js"); 
		mappings.put("ApplicationResources_pt_BR.properties","i18n_pt_br.js");
		mappings.put("ApplicationResources_ru.properties","i18n_ru_ru.js");
		mappings.put("ApplicationResources_sv.properties","i18n_sv_sv.js");
		mappings.put("ApplicationResources_zh_CN.properties","i18n_zh_cn.js"); 
		mappings.put("ApplicationResources_zh_TW.properties","i18n_zh_tw.js");
		return (String) mappings.get(fileName);
	}
	
	/**
	 * Every exception is printed and swallowed, so a failure for one bundle does not stop the
	 * others. If jslist.properties is missing, nothing is generated.
	 */
	public void createI18NJsFiles(){
		try{
			String sep = File.separator;
		
			String base_path = SDDataManager.getInstance().getRootDir() + sep; 
			String local_prop_base = getWarPath() + sep + "WEB-INF" + sep + "classes" + sep + "resources" + sep;
			String listFile = local_prop_base + "jslist.properties";
			String propsFolder = local_prop_base;
			String destFolder = getWarPath() + sep + "scripts" + sep + "i18n" + sep;
		
			File destFolderObj = new File(destFolder);
			destFolderObj.mkdirs();
			
			
			FileInputStream listStream = new FileInputStream(listFile);
		
			try{
				Properties listProps = new Properties();
				listProps.load(listStream);
			
				logger.log(Level.INFO, "Number of Keys  in List : "+listProps.size());
			
				File propsFolderDir = new File(propsFolder);
				String filesList[] = propsFolderDir.list();
				for(int cnt=0;cnt<filesList.length;cnt++){
					String fileName = filesList[cnt];
					String jsFileName = getJSFileName(fileName);
					if(jsFileName == null) {
						continue;
					}
				
					logger.log(Level.INFO, "File Name : "+fileName);
				
					FileInputStream localStream = new FileInputStream(propsFolder + File.separator + fileName);
				
					try{
						StringBuilder builder = new StringBuilder();
						// The base bundle defines base_prop, and every mapped language bundle
						// defines i18n_prop.
						if(fileName.equals("ApplicationResources.properties")) {
							builder.append("var base_prop = {");
						}
						else {
							builder.append("var i18n_prop = {");
						}
						BufferedReader reader = new BufferedReader(new InputStreamReader(localStream,"UTF-8"));
						String lineText = reader.readLine();
						boolean isFirst = true;
						while(lineText != null){
							// Keys are not trimmed, so a line such as "key = v" yields "key ",
							// which misses the jslist entry "key" and is skipped.
							if(lineText.indexOf("=") > 0){
								String key = lineText.substring(0,lineText.indexOf("="));
								String value = lineText.substring(lineText.indexOf("=")+1);
								if(listProps.containsKey(key)){
									if(!isFirst) {
										builder.append(",\n");
									}
									isFirst = false;
									// First double backslashes are removed, then escaped quotes
									// are unescaped, then every quote is escaped. For example, Say
									// \"hi\" becomes Say "hi" and then Say \"hi\", so
									// already-escaped and bare quotes end up escaped the same way.
									value = value.replace("\\\\","");
									value = value.replace("\\\"","\"");
									value = value.replace("\"","\\\"");
									builder.append("\"");
									builder.append(key);
									builder.append("\" : \"");
									builder.append(value);
									builder.append("\"");
								}
							}
							lineText = reader.readLine();
						}
						builder.append("}");
						// FileWriter writes in the platform default charset, even though the input
						// was read as UTF-8.
						FileWriter writer = new FileWriter(destFolder + File.separator + getJSFileName(fileName));
						writer.write(builder.toString());
						writer.close();
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
					finally{
						localStream.close();
					}
				}
			}
			catch(Exception exp){
				exp.printStackTrace();
			}
			finally{
				listStream.close();
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * Builds the extracted war location from a fixed folder layout under the server root, without
	 * checking that the path exists.
	 */
	public String getWarPath() throws Exception{
		String sep = File.separator;
		String base_path = SDDataManager.getInstance().getRootDir() + sep;
		return base_path + sep + "applications" + sep + "extracted" + sep  + "AdventNetSupportCenter.eear" + sep + "AdventNetServiceDeskWC.ear" + sep + "AdventNetServiceDesk.war";
	}
}
