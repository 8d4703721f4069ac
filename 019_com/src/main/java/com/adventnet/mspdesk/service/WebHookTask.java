/*
 * Keeps an in-memory map of enabled webhooks, keyed by name, and on each scheduled run posts each
 * webhook's pending data to its callback URL. The first instance built fills the map by joining
 * webhook definitions to their module mappings. registerWebHook writes the new rows and then adds
 * an entry to the map. unregisterWebHook removes the entry and either disables or deletes the
 * database row. The map is static and stays null until a constructor runs, so register and
 * unregister calls need an instance to have been built first.
 */
package com.adventnet.mspdesk.service;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.taskengine.Task;
import com.adventnet.taskengine.TaskContext;
import com.adventnet.taskengine.TaskExecutionException;
import com.calvodex.servicedesk.setup.util.HttpClientUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.json.JSONObject;

public class WebHookTask implements Task{

    private  static final String CLASS_NAME = WebHookTask.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);
    private static Long schedule_time;
    private static Long max_no_of_calls;
    /**
     * Keyed by webhook name, so loading a name that is already present replaces its entry.
     */
    private static ConcurrentHashMap<String, WebHookParams> webHookParams = null;
    private static boolean temp = true;
    
    public WebHookTask() {
        // The static flag means instances load from the database until one load succeeds. Later
        // instances reuse the map that instance built.
        if (temp) {
            temp = false;
            this.webHookTaskInit();
        }
    }
    
    private void webHookTaskInit(){
        // A fresh map on each attempt means a retry after a failed load drops any entries the
        // failed attempt had added.
        webHookParams = new ConcurrentHashMap<>();
        WebHookParams webHookParam = null;
        SelectQueryImpl sql = new SelectQueryImpl(Table.getTable("WebHookDefinition"));
        // The inner join leaves out definitions that have no module mapping, so such webhooks
        // never reach the map.
        Join join = new Join("WebHookDefinition", "WebHookModuleMapping", new String[] {"WEBHOOKID"}, new String[] {"WEBHOOKID"}, Join.INNER_JOIN);
        sql.addJoin(join);
        sql.addSelectColumn(Column.getColumn("WebHookDefinition", "*"));
        sql.addSelectColumn(Column.getColumn("WebHookModuleMapping", "*"));
        // Disabled rows are skipped here, which is how disabling a webhook keeps it from coming
        // back on the next load.
        sql.setCriteria(new Criteria(Column.getColumn("WebHookDefinition", "ISENABLED"), true, QueryConstants.EQUAL));
        try {
            DataObject dObj = DataAccessUtil.getInstance().get(sql);
            Row webHookDefRow = null, webHookMappingRow = null;
            // Both tables' rows come back in one DataObject, and each definition's mappings are
            // filtered from it in memory without another query.
            Iterator defIterator = dObj.getRows("WebHookDefinition"), mappingIterator = null;
            Long webHookID = null;
            String callbackUrl = null, webHookName = null;
            ArrayList<String> modules = null;
            ArrayList<Long> operations = null;
            while (defIterator.hasNext()) {
                // New lists per definition keep one webhook's modules from carrying over into the
                // next.
                modules = new ArrayList<>();
                operations = new ArrayList<>();
                webHookDefRow = (Row)defIterator.next();
                webHookID = (Long)webHookDefRow.get("WEBHOOKID");
                callbackUrl = (String)webHookDefRow.get("CALLBACK_URL");
                webHookName = (String)webHookDefRow.get("WEBHOOK_NAME");
                mappingIterator = dObj.getRows("WebHookModuleMapping", new Criteria(Column.getColumn("WebHookModuleMapping", "WEBHOOKID"), webHookID, QueryConstants.EQUAL));
                while( mappingIterator.hasNext() ){
                    webHookMappingRow = (Row) mappingIterator.next();
                    modules.add( (String) webHookMappingRow.get("MODULE_NAME") );
                }
                loadWebHookToMemory(webHookID, webHookName, callbackUrl, modules.toArray(new String[modules.size()]));
            }
            // These run once, after every entry has been loaded.
            WebHookParams.setGroupByColumns();
            WebHookParams.setOrderByColumns();
        }
        catch (Exception e) {
            // Clearing the flag lets the next instance retry the whole load.
            temp = true;
            e.printStackTrace();
        }
        logger.log(Level.INFO, "Inside WebHookTask constructor...");
    }
    
    @Override
    public void executeTask(TaskContext txc) throws TaskExecutionException {
        logger.log(Level.FINE, "Inside executeTask... ");
        Row taskInputRow = null;
        try{
            // If the input row cannot be read, the run fails with TaskExecutionException and
            // nothing is posted.
            taskInputRow = txc.getTaskInputDO().getRow("Task_Input");
        } catch (DataAccessException e) {
            e.printStackTrace();
            throw new TaskExecutionException("Unable to get TASK_INPUT details form TaskContext Object..");
        }
        if( taskInputRow != null ){
            // The end time is stored on WebHookParams once per run, before any entry's data is
            // fetched.
            WebHookParams.setTaskInputEndTime(((Timestamp) taskInputRow.get("EXECUTION_FINISH_TIME")).getTime());
            WebHookParams webHookParam = null;
            JSONObject data = null;
            Exception isFailure = null;
            // Iterating a ConcurrentHashMap key set allows the removal in unregisterWebHook during
            // the loop without a ConcurrentModificationException.
            for( String key : webHookParams.keySet() ){
                webHookParam = webHookParams.get(key);
                try {
                    // A null result, from a waiting entry or from getData, means no post is made
                    // and the failure count is left unchanged.
                    data = checkSendData(webHookParam);
                    if( data != null ){
                        // A failed post is returned as an exception rather than thrown, so the
                        // retry check below can run.
                        isFailure = postToCallbackUrl(webHookParam.getCallbackUrl(), data, webHookParam.getName());
                        if( isFailure != null ){
                            logger.log(Level.INFO, "webHookParam.getAttemptsRemaining() = " + webHookParam.getAttemptsRemaining());
                            // When no attempts remain, the webhook is logged, removed from the map
                            // and disabled, but its database row is kept. Otherwise the entry
                            // stays for the next run.
                            if( webHookParam.getAttemptsRemaining() == 0 ){
                                notifyOfFailure(webHookParam.getName(), isFailure);
                                unregisterWebHook(webHookParam.getName(), false);
                            }
                            continue;
                        }
                        else{
                            webHookParam.resetFailureCount();
                        }
                    }
                }
                catch (Exception e) {
                    logger.log(Level.INFO, "Exception encountered while getting data / handling failure from webhook " + webHookParam.getWebHookID());
                    notifyOfFailure(webHookParam.getName(), e);
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopTask() throws TaskExecutionException {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
    public static void registerWebHook(String webHookName, String[] modules, String callbackUrl) throws Exception{
        DataObject dObj = DataAccessUtil.getInstance().constructDataObject();
        Row webHookDefRow = new Row("WebHookDefinition");
        webHookDefRow.set("CALLBACK_URL", callbackUrl);
        webHookDefRow.set("WEBHOOK_NAME", webHookName);
        webHookDefRow.set("ISENABLED", true);
        dObj.addRow(webHookDefRow);
        // The returned DataObject carries the generated WEBHOOKID that the mapping rows need.
        dObj = DataAccessUtil.getInstance().add(dObj);
        Long webHookID = (Long) dObj.getRow("WebHookDefinition").get("WEBHOOKID");
        int c = 0;
        Row webHookMappingRow = null;
        dObj = DataAccessUtil.getInstance().constructDataObject();
        for( String module : modules ){
            webHookMappingRow = new Row("WebHookModuleMapping");
            webHookMappingRow.set("WEBHOOKID", webHookID);
            webHookMappingRow.set("MODULE_NAME", module);
            dObj.addRow(webHookMappingRow);
        }
        try {
            dObj = DataAccessUtil.getInstance().add(dObj);
        }
        catch (Exception e) {
            DataAccess.delete("WebHookDefinition", new Criteria(Column.getColumn("WebHookDefinition", "WEBHOOKID"), webHookID, QueryConstants.EQUAL));
            throw e;
        }
        // The map is updated only after both writes succeed.
        loadWebHookToMemory(webHookID, webHookName, callbackUrl, modules);
    }
    
    /**
     * isFromUI true deletes the definition row. false only sets ISENABLED to false, so the row
     * stays but the enabled filter keeps it out of later loads.
     */
    public static void unregisterWebHook(String webHookName, boolean isFromUI) throws Exception{
        webHookParams.remove(webHookName);
        if( !isFromUI ){
            enableOrdisableWebHook(webHookName, false);
        }
        else{
            removeWebHookFromDatabase(webHookName);
        }
    }
    
    private JSONObject checkSendData( WebHookParams webHookParam ) throws DataAccessException, Exception{
        // Waiting entries return null, which makes executeTask skip them for this run.
        if( webHookParam.isWaiting() ){ //Checking for failures
            return null;
        }
        JSONObject data = webHookParam.getData();
        return data; 
    }
    
    /**
     * Returns null on success and the caught exception on failure. Any response code counts as
     * success, because only exceptions are treated as failures.
     */
    private Exception postToCallbackUrl(String callbackUrl, JSONObject data, String webHookName){
        logger.log(Level.INFO, "data from \"" + webHookName + "\" = " + data);
        try{
            HttpClientUtil.getInstance();
            HttpClient httpclient = HttpClientUtil.getHttpClient(HttpClientUtil.fetchProxyDetails());
            PostMethod postMethod = new PostMethod(callbackUrl);
            // The body is sent form-encoded with two fields, the webhook name and the JSON data as
            // text.
            NameValuePair[] httpData = {
                new NameValuePair("WebHook Name", webHookName),
                new NameValuePair("data", data.toString())
            };
            postMethod.setRequestBody(httpData);

            int responseCode = httpclient.executeMethod(postMethod);
            postMethod.getResponseBodyAsString();
            logger.log(Level.INFO,"responseCode = " + responseCode);
        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Exception occured while posting data to callbackUrl for webHook " + webHookName);
            e.printStackTrace();
            return e;
        }
        return null;
    }
    
    private void notifyOfFailure(String webHookName, Exception isFailure){
        logger.log(Level.SEVERE, "Exception occured while sending data to WebHook..." + webHookName);
        isFailure.printStackTrace();
    }
    
    /**
     * Synchronized on the class, so concurrent registrations and the initial load put into the map
     * one at a time.
     */
    synchronized private static void loadWebHookToMemory(Long webHookID, String webHookName, String callbackUrl, String[] modules) throws Exception{
        WebHookParams webHookParam = new WebHookParams(webHookID, webHookName, callbackUrl, modules);
        webHookParams.put(webHookName, webHookParam);
    }
    
    /**
     * Updates every definition row with the given name.
     */
    private static void enableOrdisableWebHook(String webHookName, boolean isEnabled) throws Exception{
        UpdateQueryImpl sql = new UpdateQueryImpl("WebHookDefinition");
        sql.setUpdateColumn("ISENABLED", isEnabled);
        sql.setCriteria(new Criteria(Column.getColumn("WebHookDefinition", "WEBHOOK_NAME"), webHookName, QueryConstants.EQUAL));
        DataAccessUtil.getInstance().update(sql);
    }
    
    private static void removeWebHookFromDatabase( String webHookName) throws Exception{
        DataAccess.delete("WebHookDefinition", new Criteria(Column.getColumn("WebHookDefinition", "WEBHOOK_NAME"), webHookName, QueryConstants.EQUAL));
    }
}
