/*
 * Serves the email approval classifier: it queries trained models and edits the CSV files they are
 * trained from. queryModel asks ApprovalPrediction with the default model and falls back to a
 * custom model only on an unknown result, then maps the numeric result to "Approve", "Reject" or
 * "Unable to predict". customizeData runs under a class-wide lock. It retrains the default or
 * custom model directly, or applies deleted and then added approve/reject texts to the current
 * portal's CSV before retraining. CSV lines have the form "label;text", with 1 for approve and 0
 * for reject. The default helpdesk uses customized-emailapproval.csv, and other portals add their
 * portal id to the file name.
 */
package com.calvodex.servicedesk.sdpai.utils;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.mdh.MDHThreadLocal;
import com.calvodex.sdpod.v3api.bean.AIModule;
import com.calvodex.sdpod.v3api.bean.ZIAModel;
import com.calvodex.servicedesk.sdpai.dao.AIModuleDAO;
import com.calvodex.servicedesk.sdpai.dao.ZIAModelDAO;
import com.calvodex.servicedesk.utils.SDPThreadLocal;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalMLClient {

	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ApprovalMLClient mlUtil = null;
	private static Logger logger = Logger.getLogger(ApprovalMLClient.class.getName());
	
	/**
	 * Computed once at class load from the server root dir; all dataset files live in its
	 * "dataset" folder.
	 */
	private static final String APPHOMENAME = SDDataManager.getInstance().getRootDir()+File.separator+"ZIA";
    private static final String DEFAULT_DATA_PATH = APPHOMENAME+File.separator+"dataset"+File.separator+"default-emailapproval.csv";
    private static final String CUSTOM_DATA_PATH = APPHOMENAME+File.separator+"dataset"+File.separator+"customized-emailapproval.csv";
    /**
     * Numeric prediction results: queryModel maps 1.0 to Approve, 0.0 to Reject, and anything
     * else, including -1.0, to Unable to predict.
     */
    private static final double POSITIVE = 1.0;
    private static final double NEGATIVE = 0.0;
    private static final double UNKNOWN = -1.0;

	public static ApprovalMLClient getInstance() throws Exception{
		logger.entering("ApprovalMLClient", "getInstance()");
		if(mlUtil == null){
			mlUtil = new ApprovalMLClient();
		}
		logger.exiting("ApprovalMLClient", "getInstance()");
		return mlUtil;
	}
	
    public String queryModel(String queryString,String customizedModelID) throws Exception {
        double result = UNKNOWN;
    	// The default model id is looked up on every call.
    	String defaultModelID = ZIAModelDAO.getInstance().getDefaultApprovalModelID();
    	logger.log(Level.INFO,"default model::{0}::custom model::{1}",new Object[]{defaultModelID,customizedModelID});
        // Queries longer than 100 characters are never sent to a model; a 120-character string
        // returns "Unable to predict".
        if(queryString.length() > 100) {
            logger.log(Level.WARNING, "Unable to predict when query string is higher than 100 chars");
        } 
        else {
        	result = ApprovalPrediction.getInstance().query(queryString, defaultModelID,false);
            // The custom model is tried only when the default returns exactly UNKNOWN and a custom
            // id was given; true is passed as the third argument for that query.
            if(Double.compare(result, UNKNOWN) == 0) {
                logger.log(Level.INFO,"Querying on model-2");
                if(customizedModelID != null) {
                    result = ApprovalPrediction.getInstance().query(queryString, customizedModelID,true);
                }
            }
        }
        logger.log(Level.INFO,"result::"+result);
        // Exact double comparisons, so a value such as 0.5 falls through to "Unable to predict".
        if(Double.compare(result, POSITIVE) == 0) {
            return "Approve";
        } 
        else if(Double.compare(result, NEGATIVE) == 0)  {
            return "Reject";       
        } 
        else  {
            return "Unable to predict";
        }
    }

   // Restoring to default retrains the default model; otherwise added and deleted approve/reject entries
   // are applied to the portal's customized CSV and the custom model is retrained when needed
    public static String customizeData(JSONObject approveJSON,JSONObject rejectJSON,Boolean isRestoreToDefault) throws Exception  {
        // Locking on the class object makes concurrent customizeData calls run one at a time, so
        // CSV edits and retraining from two calls do not interleave.
        synchronized(ApprovalMLClient.class)  {

         	JSONArray app_deletedEntries;
         	JSONArray app_addedEntries;
         	JSONArray rej_deletedEntries;
         	JSONArray rej_addedEntries;
            String modelId = null;
            Boolean isTrainingNeeded = false;
            // isRestoreToDefault is unboxed, so null throws here; true retrains the default model
            // and ignores both JSON arguments.
            if(isRestoreToDefault){
            	modelId = ApprovalPrediction.getInstance().train("default");
            	return modelId;
            }
            else if(approveJSON == null && rejectJSON == null){
            	modelId = ApprovalPrediction.getInstance().train("custom");
            	return modelId;
            }
            logger.log(Level.INFO,"==== approve data delete started =====");
            // Each JSON object needs both a "deleted" and an "added" array; org.json's get throws
            // when a key is absent.
            app_deletedEntries = (JSONArray)approveJSON.get("deleted");
            // Deletions run before additions, so a text that is both deleted and added ends up
            // present in the file.
            if(app_deletedEntries.length()>0) {
                deleteEntries(app_deletedEntries);
                isTrainingNeeded = true;
            }
            logger.log(Level.INFO,"==== approve data delete completed =====");

            logger.log(Level.INFO,"==== reject data delete started =====");
            rej_deletedEntries = (JSONArray)rejectJSON.get("deleted");
            if(rej_deletedEntries.length()>0) {
                deleteEntries(rej_deletedEntries);
                isTrainingNeeded = true;
            }
            logger.log(Level.INFO,"==== reject data delete completed =====");

            app_addedEntries = (JSONArray)approveJSON.get("added");
            rej_addedEntries = (JSONArray)rejectJSON.get("added");
            // Any non-empty add list marks training as needed; the modelId logged here is still
            // null.
            if(app_addedEntries.length()>0 || rej_addedEntries.length()>0) {
                logger.log(Level.INFO,"==== approve data add started =====");
                if(app_addedEntries.length()>0) {
                    addEntries(app_addedEntries,"approve");
                    isTrainingNeeded = true;
                }
                logger.log(Level.INFO,"==== approve data add completed ====={0}",modelId);

                logger.log(Level.INFO,"==== reject data add started =====");
                if(rej_addedEntries.length()>0) {
                    addEntries(rej_addedEntries,"reject");
                    isTrainingNeeded = true;
                }
                logger.log(Level.INFO,"==== reject data add completed ====={0}",modelId); 
            }
            logger.log(Level.INFO,"istrainingneeded::"+isTrainingNeeded);
            // A thread-local "zia_balanced_data" of "false" cancels retraining even though the CSV
            // was already changed; modelId then stays null and null is returned.
            HashMap threadLocalMap = SDPThreadLocal.get();
            if (threadLocalMap != null && threadLocalMap.get("zia_balanced_data") != null) {
            	String balancedState = String.valueOf(threadLocalMap.get("zia_balanced_data"));
            	if(balancedState.equals("false")){
	            	isTrainingNeeded = false;
	            }
            }
            logger.log(Level.INFO,"istrainingneeded after threadlocal check:"+isTrainingNeeded);
            if(isTrainingNeeded) {
            	logger.log(Level.INFO,"inside train block");
                modelId = ApprovalPrediction.getInstance().train("custom");
            }
            return modelId;
        }
    }
    
    /**
     * Rewrites the current portal's CSV, keeping only lines whose text after the first ';' is not
     * a substring of the deleted entries' text. The match is on substrings, so a line "1;ok"
     * is dropped when "okay" was deleted. Blank lines are dropped too.
     */
    public static void deleteEntries(JSONArray delEntries) throws Exception {
        logger.log(Level.INFO,"==== delete process started for ==== {0}",(delEntries));
        // Deleted texts are joined with newlines; each kept line is tested against this whole
        // string, e.g. deletedStr "good to go\nno\n" drops a line "1;go".
        StringBuilder deletedText = new StringBuilder();
        for(int i=0; i<delEntries.length(); i++) {
            deletedText.append(String.valueOf(delEntries.get(i))).append('\n');
        }
        String deletedStr = deletedText.toString();
        try {
        	// File choice follows the portal bound to the thread, using the same naming rule as
        	// addEntries.
        	Long currentPortal = MDHThreadLocal.getHelpdesk();
        	String fileName = "customized-emailapproval.csv";
        	if(!MDHSettings.getInstance().isDefaultHelpdesk(currentPortal)){
        		fileName = "customized-emailapproval-"+currentPortal+".csv";
        	}
            String filePath = APPHOMENAME+File.separator+"dataset"+File.separator+fileName;
            File inputFile = new File(filePath);
            List datalist = new ArrayList();
            try (FileReader fr = new FileReader(new File(filePath));
                 BufferedReader br = new BufferedReader(fr)) {
                String line =null;
                while((line = br.readLine()) != null) {
                    if(line.trim().equals("")){
                        continue;
                    }
                    // Only the text between the first and second ';' is compared, so "1;a;b" is
                    // tested as "a". A non-blank line without ';' throws
                    // ArrayIndexOutOfBoundsException, which is not caught here, so the file is
                    // left unrewritten.
                    String line1 = line.split(";")[1];
                    if(!deletedStr.contains(line1.trim())){
                        datalist.add(line);
                    }
                }
            }
            // The whole file is read into memory first, so opening it for writing (which truncates
            // it) cannot affect the read; kept lines are written back in their original order.
            try (PrintWriter pw = new PrintWriter(new FileWriter(inputFile))) {
                Iterator itr = datalist.iterator();
                while(itr.hasNext()){
                    String str = (String) itr.next();
                    pw.println(str);
                    pw.flush();
                }
            }
        } catch(FileNotFoundException ex) {
            ex.printStackTrace();
        } catch(IOException ex) {
            ex.printStackTrace();
        }
        logger.log(Level.INFO,"==== delete process completed ====");
    }
    
    /**
     * Returns the model id of the active model for the general approvalprediction module, or null
     * when there is no active model.
     */
    public static String getOldModelID() throws Exception {
    	AIModule aimodule = AIModuleDAO.getInstance().getModule("general","approvalprediction");
    	ZIAModel ziaModel = ZIAModelDAO.getInstance().getActiveModel(aimodule.getId());
    	logger.log(Level.INFO,"activemodel::"+ziaModel);
    	if(ziaModel != null){
    		return ziaModel.getModelId();
    	}	
    	return null;
    }

   	/**
   	 * Appends each text as "1;text" for forData "approve" and "0;text" for any other value, to the
   	 * current portal's CSV.
   	 */
   	public static void addEntries(JSONArray addedData,String forData) throws Exception  {
        logger.log(Level.INFO,"==== add process started for ==== {0}::addedentries::{1}",new Object[]{forData,addedData});
        String data;
        Long currentPortal = MDHThreadLocal.getHelpdesk();
       	String fileName = "customized-emailapproval.csv";
       	if(!MDHSettings.getInstance().isDefaultHelpdesk(currentPortal)){
       		fileName = "customized-emailapproval-"+currentPortal+".csv";
        }
        String filePath = APPHOMENAME+File.separator+"dataset"+File.separator+fileName;
        
        try {
            for(int i=0; i<addedData.length(); i++) {
                
            	data = addedData.getString(i);
                // The file is opened in append mode once per entry and closed in finally, which
                // also flushes what was written.
                BufferedWriter brWriter = new BufferedWriter(new FileWriter(new File(filePath), true));
                try {
                    // A separating newline is written only when the file already holds more than
                    // one byte: an empty file starts with the entry itself, and an existing
                    // "1;yes" becomes "1;yes\n0;no".
                    if(new File(filePath).length() > 1) {
                        brWriter.write("\n");
                    }
                    if(forData.equals("approve")) {
                        brWriter.write("1;" + data);
                        brWriter.flush();
                    } else {
                        brWriter.write("0;" + data);
                        brWriter.flush();
                    }
                } catch(Exception e) {

                } finally {
                    brWriter.close();
                }
            }
        } catch(Exception e) {

        }

        logger.log(Level.INFO,"==== add process completed ====");
    }
}
