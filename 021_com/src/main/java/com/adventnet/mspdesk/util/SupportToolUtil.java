/*
 * Scans the "fixes" folder under the product root for ".fjar" files, opens each as a zip, records
 * which files share a class entry, and parses each manifest into key/value pairs wrapped in
 * JarManifestDetails. The scan runs once per instance: getJARData caches its list and the
 * areAnyJarsUsed flag, and later calls return that cached result. The class map and the JAR sets
 * fill up across files, so duplicates are found across the whole folder in listing order.
 * getJARDetailsAsString, areImproperJARsPresent and getImproperJARMessage only format or test
 * state that a prior scan left behind.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.mspdesk.support.JarManifestDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.http.HttpServletRequest;

/**
 * This utility inspects the fix/debug JARs in the fixes folder:
 * 1) Detects classes present in more than one JAR
 * 2) Reports JARs incompatible to the current version
 * 3) Collects the manifest details of each JAR
 * 
 */
public class SupportToolUtil {

  /**
   * Created lazily by getInstance; all scan state lives on this one shared instance.
   */
  private static SupportToolUtil supportToolUtil = null;
  private Logger logger = Logger.getLogger(SupportToolUtil.class.getName());
  /**
   * Maps each ".class" entry path to the last JAR seen containing it, across all scanned files.
   */
  HashMap<String, String> classVsJarMap = new HashMap<>();
  /**
   * Tri-state: null before any scan, false when no ".fjar" file was found, true once files were
   * found.
   */
  public Boolean areAnyJarsUsed = null;

  public boolean invalidJARsExist = false;
  public Set<String> invalidJARs = new HashSet<>();

  public boolean incompatibleJARsExist = false;
  public Set<String> incompatibleJARs = new HashSet<>();

  //JARs with duplicated classes or incompatible to the current version
  public Set<String> improperJARs = new HashSet<>();
  private ArrayList<JarManifestDetails> jarData = null;

  private SupportToolUtil() {
  }

  public static SupportToolUtil getInstance() {
    if (supportToolUtil == null) {
      supportToolUtil = new SupportToolUtil();
    }
    return supportToolUtil;
  }

  public String getJARDetailsAsString() {
    StringBuilder jarDetailsStr = new StringBuilder();
    getJARData();
    // getJARData always leaves the flag true or false before returning, so unboxing here never
    // meets null.
    if (areAnyJarsUsed) {
      for (JarManifestDetails jarDetails : jarData) {
        jarDetailsStr.append(jarDetails.toString());
        jarDetailsStr.append("\n");
      }
      if (incompatibleJARsExist) {
        jarDetailsStr.append("JARs incompatible to current version : " + incompatibleJARs.toString() + "\n");
      }
      if (invalidJARsExist) {
        jarDetailsStr.append("JARs with classes duplicated between each other : " + invalidJARs.toString() + "\n");
      }
    } else {
      jarDetailsStr.append("There are no fix/debug jars deployed!\n");
    }
    return jarDetailsStr.toString();
  }

  public ArrayList<JarManifestDetails> getJARData() {
    // A cached "none found" result returns at once, so the folder is not listed again for the life
    // of the instance.
    if (areAnyJarsUsed != null && !areAnyJarsUsed) {
      return null;
    }
    if (jarData != null) {
      return jarData;
    }
    String fixesDir = SDDataManager.getInstance().getRootDir() + File.separator + "fixes";
    File fixesFolder = new File(fixesDir);
    File[] fixJARfiles = null;
    if (fixesFolder.exists()) {
      fixJARfiles = fixesFolder.listFiles(new FileFilter() {
        public boolean accept(File fileName) {
          return fileName.getName().endsWith(".fjar");
        }
      });
    }

    // listFiles gives null when the path is not a directory or cannot be read, and a missing
    // folder leaves the array null as well; both count as no JARs.
    if (fixJARfiles == null || fixJARfiles.length == 0) {
      areAnyJarsUsed = false;
      logger.log(Level.INFO, "There are no fix/debug jars deployed!");
      return null;
    }

    areAnyJarsUsed = true;
    jarData = new ArrayList<>();
    try {
      for (File fixJARFile : fixJARfiles) {
        String jarFileName = fixJARFile.getName();
        logger.log(Level.FINE, "jarFileName = " + jarFileName);

        // An exception on a file skips only that file; the remaining files are still checked and listed.
        try (ZipFile fixJAR = new ZipFile(fixJARFile)) {
          handleClassDuplicationInJARs(jarFileName, fixJAR);
          HashMap<String, String> maniFestProp = getManifestMap(jarFileName, fixJAR);
          logger.log(Level.FINE, "maniFestProp = " + maniFestProp);

          JarManifestDetails jarDetails = new JarManifestDetails(jarFileName, maniFestProp);
          jarData.add(jarDetails);
        } catch(Exception ex) {
          logger.log(Level.INFO, "Exception while processing JAR " + jarFileName, ex);
        }
      }
      // Runs once after every file is handled, so improperJARs gets whatever incompatibleJARs
      // holds at that point.
      improperJARs.addAll(incompatibleJARs);
    } catch(Exception ex) {
      logger.log(Level.INFO, "Exception while processing JAR Data", ex);
    }
    return jarData;
  }

  /**
   * Each ".class" entry is looked up in the map shared by all files, and a hit flags both the
   * earlier JAR and this one. Example: A.fjar and B.fjar both hold com/x/Foo.class; B is read
   * second, so {A, B} is flagged. The map then points at B, so a third copy in C adds B and C, and
   * A is already present.
   */
  private void handleClassDuplicationInJARs(String jarFileName, ZipFile fixJAR) {
    Enumeration<? extends ZipEntry> fixJarEntries = fixJAR.entries();
    while (fixJarEntries.hasMoreElements()) {
      ZipEntry entry = fixJarEntries.nextElement();
      if (!entry.isDirectory()) {
        String classFileName = entry.getName();
        if (classFileName.endsWith(".class")) {
          logger.log(Level.FINE, "classVsJarMap = " + classVsJarMap);
          logger.log(Level.FINE, "classFileName = " + classFileName);
          String existingJAR = classVsJarMap.get(classFileName);
          if (existingJAR != null) {
            invalidJARsExist = true;
            invalidJARs.add(existingJAR);
            invalidJARs.add(jarFileName);
            logger.info("The file " + classFileName + " is present in " + existingJAR + " and " + jarFileName + " files!<br/>");
          }
          classVsJarMap.put(classFileName, jarFileName);
        }
      }
    }
    // Runs after each file, so improperJARs grows as duplicates are found.
    improperJARs.addAll(invalidJARs);
  }

  private HashMap<String, String> getManifestMap(String jarFileName, ZipFile fixJAR) {
    HashMap<String, String> maniFestProp = new HashMap<>();

    // "manifest.txt" takes precedence; META-INF/MANIFEST.MF is read only when it is absent.
    ZipEntry manifestEntry = fixJAR.getEntry("manifest.txt");
    if (manifestEntry == null) {
      manifestEntry = fixJAR.getEntry("META-INF/MANIFEST.MF");
    }
    if (manifestEntry == null) {
      logger.info("manifest file not available for " + jarFileName + " file!!");
      return maniFestProp;
    }

    try {
      InputStream manifestInputStream = fixJAR.getInputStream(manifestEntry);
      BufferedReader reader = new BufferedReader(new InputStreamReader(manifestInputStream));
      String line;
      while ((line = reader.readLine()) != null) {
        line = line.trim();
        if ("".equals(line)) {
          continue;
        }
        // Splits on the first colon only, so "Key: a:b" stores "a:b". A non-blank line without a
        // colon is skipped and reading continues.
        String[] paramValueArr = line.split(":", 2);
        if (paramValueArr.length < 2) {
          continue;
        }
        // A key that appears twice keeps the value from its later line.
        maniFestProp.put(paramValueArr[0].trim(), paramValueArr[1].trim());
      }
    } catch (Exception ex) {
      logger.log(Level.INFO, "Exception when retrieving manifest data from " + fixJAR.getName() + " file", ex);
    }
    return maniFestProp;
  }

  /**
   * Reflects only what a prior getJARData call recorded; before any scan both flags are false.
   */
  public boolean areImproperJARsPresent() {
    return incompatibleJARsExist || invalidJARsExist;
  }

  public String getImproperJARMessage(HttpServletRequest request){	  
  	try{
  		// The improper set is passed as the bundle message argument; any failure here falls back
  		// to the fixed English text below.
  		SDResourceBundle bnd = new SDResourceBundle(request);
		return bnd.getString("jar.improper.message", new Object[]{improperJARs.toString()});
  	} catch(Exception ex){
  		logger.log(Level.SEVERE,"Exception while processing improper jar message :\n", ex);
  	}
	return "Improper JAR files are used. Kindly contact Support!";
  }
}
