/*
 * Shared support-zip builder that adds four fixed billing and integration log files to the base
 * file list. Like the detailed variant, each getInstance call resets the inherited static userName
 * and fileName.
 */
package com.adventnet.servicedesk.helpdesk.action;

import java.io.File;
import java.util.Arrays;
import java.util.logging.Logger;

public class MSPSupportZipUtil extends  com.adventnet.servicedesk.helpdesk.action.SupportZipUtil
{
    private static Logger logger = Logger.getLogger(com.adventnet.servicedesk.helpdesk.action.MSPSupportZipUtil.class.getName());
    public static MSPSupportZipUtil mspSupportObj = null;

    public static MSPSupportZipUtil getInstance() throws Exception
    {
    	return getInstance("");
    }
    
    /**
     * Creates the instance on first use; later calls reuse it and only overwrite the shared user
     * and file name.
     */
    public static MSPSupportZipUtil getInstance(String uName) throws Exception
    {
        if (mspSupportObj == null)
        {
            mspSupportObj = new MSPSupportZipUtil();
        }
        userName = uName;
        fileName = getFileName();
        return mspSupportObj;
    }
    
    /**
     * The four names are added whether or not the files exist, and the list keeps duplicates;
     * since it is four longer than files, toArray returns a new array.
     */
    @Override
	protected File[] getFileArray(String serverHome){
    	File[] files=super.getFileArray(serverHome);
    	String directory = serverHome + "logs";
    	java.util.ArrayList<File> fileList=new java.util.ArrayList(Arrays.asList(files));
    	fileList.add(new File(directory+File.separator+"billinglog0.txt"));
    	fileList.add(new File(directory+File.separator+"billinglog1.txt"));
    	fileList.add(new File(directory+File.separator+"integlog0.txt"));
    	fileList.add(new File(directory+File.separator+"integlog1.txt"));
		return fileList.toArray(files);
    }
     
}
