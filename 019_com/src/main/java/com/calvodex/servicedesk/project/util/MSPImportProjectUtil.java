/*
 * Adds account handling to project import from an MS Project file read through MPXJ. While the
 * parent fills the project's field map, SITEID is set to the default site of the thread's account.
 * After the parent stores the project, the new project id is linked to that account in
 * ProjectAccMapping.
 */
package com.calvodex.servicedesk.project.util;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.calvodex.servicedesk.utils.RowsUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.logging.Logger;

import net.sf.mpxj.ProjectHeader;
import net.sf.mpxj.Task;

public class MSPImportProjectUtil extends ImportProjectUtil {
	private static MSPImportProjectUtil importProjectUtil = null;
	private static Logger logger = Logger.getLogger(ImportProjectUtil.class.getName());

	public static MSPImportProjectUtil getInstance() throws Exception {
		if (importProjectUtil == null) {
			importProjectUtil = new MSPImportProjectUtil();
		}
		return importProjectUtil;
	}
	
	protected void loadProjectMap(Map projectMap,ProjectHeader projectHeader,Task project) throws Exception{
		super.loadProjectMap(projectMap, projectHeader, project);
		Long accID = MSPThreadLocal.getAccountId();
	  	// Appending "" stores the site id as a String; a null site becomes the text "null".
	  	projectMap.put("SITEID", AccountUtil.getInstance().getDefaultSiteForAccountFromDB(accID)+ "");
	}

	/** The project imported is the chosen account's (ProjectAccMapping), as one added from the project form (MSPProjectUtil). */
	public Long importProject(InputStream in, String fileName) throws Exception {
		Long projectId = super.importProject(in, fileName);
		// With account id 0 no mapping row is written, so the project is left without an account.
		if (MSPThreadLocal.getAccountId() != 0) {
			RowsUtil.update("INSERT INTO ProjectAccMapping (PROJECTID, ACCOUNTID) VALUES (?, ?)", projectId, MSPThreadLocal.getAccountId());
		}
		return projectId;
	}

}
