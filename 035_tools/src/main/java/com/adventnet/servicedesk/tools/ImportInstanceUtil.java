/*
 * Specializes a backup-restore utility for instance import: after the parent's directory cleanup
 * it removes leftover backup and metadata files, and it answers the parent's confirmation hooks
 * without prompting.
 */
package com.adventnet.servicedesk.tools;

import java.io.File;

public class ImportInstanceUtil extends RestoreSDBackupUtil
{
	@Override
	protected void deleteDir(File dir) throws Exception
	{
		super.deleteDir(dir);
		File deleteFiles[] = dir.listFiles();
		for(int i=0;i<deleteFiles.length;i++)
		{
			String name = deleteFiles[i].getName();
			// The match needs at least one character before the marker, so "a_backup.xml" is
			// deleted but a file named exactly "_backup.xml" stays.
			if(name.indexOf("_backup.xml")>0 || name.indexOf("_UVH.txt")>0)
			{
				deleteFiles[i].delete();
			}
			// Exact names only, except for any name ending in "user.properties".
			if(name.equals("exportmodulelist.json") || name.equals("portal_details.json") || 
					name.equals("dynamic_modules.txt")|| name.equals("selectquery_data.xml")|| 
					name.equals("localhost.dtd")|| name.equals("portal_details.json")||
					name.equals("site.properties")|| name.equals("department.properties") ||
					name.endsWith("user.properties"))	
			{
				deleteFiles[i].delete();
			}
		}
	}
	
	public void removeZRDuplicateFiles(String homeDir) {
		// Intentionally does nothing for instance import
	}
	
	protected boolean getProductionConfirmation(String message) throws Exception {
	
		// Always true, so no production prompt is shown.
		return true;
	}
	
	protected boolean proceedWithSkippedFiles(String val) throws Exception{
		// Proceeds regardless of which files were skipped.
		return true;
	}

	public void getDCConfirmation(String val) throws Exception{
		// Intentionally does nothing for instance import
	}
}
