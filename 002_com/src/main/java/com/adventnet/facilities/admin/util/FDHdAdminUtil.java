/*
 * Maps each admin configuration kind, passed as a forwardTo key such as "stage" or "risk", to its
 * table, key column, name column, description column and display-name resource key. It uses that
 * mapping to load, edit, add and remove rows of the matching table through the remote persistence
 * service. The edit form data comes from editAdminConfiguration, and the submitted NAME and
 * DESCRIPTION request parameters are written by updateAdminConfiguration or addAdminConfiguration.
 * deleteBulkAdminConfiguration skips protected IDs and flags rows as deleted when a hard delete
 * fails. setCVToRequest places a list view model on the request.
 */
package com.adventnet.facilities.admin.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.query.util.FDHdAdminSelectQueryUtil;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FDHdAdminUtil extends AdminUtil {
    /**
     * Created on first use by getInstance; because the constructor is public, callers can still
     * create separate instances.
     */
    private static FDHdAdminUtil util;
    private static Logger logger =Logger.getLogger(FDHdAdminUtil.class.getName());
    public FDHdAdminUtil() {

    }

    /**
     * Synchronized so that concurrent first calls create only one instance; every later call
     * returns that same object.
     */
    public static synchronized FDHdAdminUtil getInstance() throws Exception {
        if (util == null) {
            util = new FDHdAdminUtil();
        }
        return util;
    }

    /**
     * Builds a new map on each call. Each value holds five entries in a fixed order: table name,
     * key column, name column, description column and bundle key. Every method below reads them by
     * index 0 to 4, so new entries must keep that order. A forwardTo key missing from this map
     * gives null, and the array access in the callers then throws NullPointerException.
     */
    public HashMap getConfModelDetails(){
        HashMap confModelDetails = new HashMap();
        confModelDetails.put("stage", new String[]{"StageDefinition", "STAGEID", "NAME", "DESCRIPTION", "sdp.change.stages"});
        confModelDetails.put("service", new String[]{"ServiceDefinition","SERVICEID","NAME","DESCRIPTION","sdp.itil.common.serviceaffected"});
        confModelDetails.put("impact", new String[]{"ImpactDefinition","IMPACTID","NAME","DESCRIPTION","sdp.problem.impact"});
        confModelDetails.put("urgency", new String[]{"UrgencyDefinition","URGENCYID","NAME","DESCRIPTION","sdp.itil.common.urgency"});
        confModelDetails.put("requesttype", new String[]{"RequestTypeDefinition","REQUESTTYPEID","NAME","DESCRIPTION","sdp.requests.common.requesttype"});
        // "mode" stores its text in MODENAME and MODEDESCRIPTION rather than NAME and DESCRIPTION,
        // so callers take column names from indexes 2 and 3 instead of hard-coding them.
        confModelDetails.put("mode", new String[]{"ModeDefinition","MODEID", "MODENAME","MODEDESCRIPTION","sdp.admin.leftpanel.helpdesk.mode"});
        // the change settings of the admin home, named as its links name them
        confModelDetails.put("risk", new String[]{"Change_RiskDefinition", "RISKID", "NAME", "DESCRIPTION", "sdp.admin.change.risk"});
        confModelDetails.put("reasonforchange", new String[]{"Change_ReasonForChange", "REASONFORCHANGEID", "NAME", "DESCRIPTION", "sdp.admin.change.reasonforchange"});
        confModelDetails.put("changeclosurecode", new String[]{"Change_ClosureCodeDefinition", "CLOSURECODEID", "NAME", "DESCRIPTION", "sdp.admin.change.changeclosurecode"});
        confModelDetails.put("changeroles", new String[]{"Change_RoleDefinition", "ROLEID", "NAME", "DESCRIPTION", "sdp.admin.change.changeroles"});
        confModelDetails.put("changeslalistview", new String[]{"ChangeSLADef", "SLAID", "NAME", "DESCRIPTION", "sdp.change.sla.admin.lbl"});
        confModelDetails.put("changetype", new String[]{"ChangeTypeDefinition", "CHANGETYPEID", "NAME", "DESCRIPTION", "sdp.admin.leftpanel.helpdesk.changetype"});
        // The key column of the change workflow table is named ID, not a name ending in ID like
        // the others.
        confModelDetails.put("changeworkflow", new String[]{"ChangeWF_Definition", "ID", "NAME", "DESCRIPTION", "sdp.admin.changeworkflow"});

        return confModelDetails;
    }

    /**
     * With a commonId this fills the form from the stored row and builds a heading of the update
     * text plus the item name; DISPLAYNAME is set only on this path. Without a commonId it returns
     * empty text, ISDELETED false and a heading of the add text plus the localized kind name.
     */
    public HashMap editAdminConfiguration(String forwardTo, String commonId, SDResourceBundle bundle) throws Exception{
        HashMap map = new HashMap();
        HashMap details = getConfModelDetails();
        String[] detailsArray = (String[]) details.get(forwardTo);
        String tableName = detailsArray[0];
        String colName = detailsArray[1];
        String displayName = detailsArray[4];
        if(commonId!=null){
            SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
            sql.addSelectColumn(new Column(tableName,"*"));
            // commonId must parse as a long, or NumberFormatException propagates. For example, "5"
            // with forwardTo "stage" selects the StageDefinition row where STAGEID equals 5.
            sql.setCriteria(new Criteria(new Column(tableName,colName),new Long(new Long(commonId).longValue()),QueryConstants.EQUAL));
            DataObject commonDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
            String operation = bundle.getString("sdp.common.update");
            String name = (String)commonDO.getFirstValue(tableName,detailsArray[2]);
            map.put("NAME",name );
            map.put("DESCRIPTION", commonDO.getFirstValue(tableName,detailsArray[3]) );
            // The column named ISDELETED is read for every kind, so each mapped table is expected
            // to have it.
            map.put("ISDELETED", commonDO.getFirstValue(tableName,"ISDELETED") );
            map.put("DISPLAY", operation+" - "+ name);
            map.put("DISPLAYNAME",bundle.getString(displayName));
        }
        else{
            String operation = bundle.getString("sdp.common.add");
            map.put("NAME","");
            map.put("DESCRIPTION", "" );
            map.put("ISDELETED", new Boolean(false));
            map.put("DISPLAY", operation+" - "+ bundle.getString(displayName));
        }
        return map;
    }


    /**
     * Loads the row by its ID, overwrites its name, description and ISDELETED flag from the
     * request, and hands the changed DataObject to the service for update, returning the object
     * the service gives back.
     */
    public DataObject updateAdminConfiguration(String forwardTo, String commonId, HttpServletRequest request) throws Exception{
        Long itemId = new Long(commonId);
        HashMap details = getConfModelDetails();
        String[] detailsArray = (String[]) details.get(forwardTo);
        String tableName = detailsArray[0];
        SelectQueryImpl sql = new SelectQueryImpl(new Table(tableName));
        sql.addSelectColumn(new Column(tableName,"*"));
        Column critColumn = new Column(tableName,detailsArray[1]);
        sql.setCriteria(new Criteria(critColumn,itemId, QueryConstants.EQUAL));
        DataObject confDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        Row confRow = confDO.getRow(tableName);
        String name = request.getParameter("NAME");
        String description = request.getParameter("DESCRIPTION");
        String isDeleted = request.getParameter("ISDELETED");
        // getRow gives null when no row matched the ID, for example when the row was removed after
        // the edit form was opened. That case is reported through an exception whose message is
        // ALREADY_DELETED.
        if(confRow == null){
            throw new Exception("ALREADY_DELETED");
        }
        confRow.set(detailsArray[2], name);
        confRow.set(detailsArray[3], description);
        // new Boolean(String) is true only for "true" in any case. A missing ISDELETED parameter
        // (null) or any other value gives false.
        confRow.set("ISDELETED", new Boolean(isDeleted));

        confDO.updateRow(confRow);
        confDO=ResourcesUtil.getInstance().getPersistenceRemote().update(confDO);
        return confDO;
    }

   /**
    * The new row gets only its name and description here; its key column and ISDELETED are not set
    * by this method.
    */
   public DataObject addAdminConfiguration(String forwardTo,HttpServletRequest request) throws Exception{
       DataObject confDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
       HashMap details = getConfModelDetails();
       String[] detailsArray = (String[]) details.get(forwardTo);
       String tableName = detailsArray[0];
       Row confRow = new Row(tableName);
       String name = request.getParameter("NAME");
       String description = request.getParameter("DESCRIPTION");
       confRow.set(detailsArray[2], name);
       confRow.set(detailsArray[3], description);
      
       confDO.addRow(confRow);
       confDO=ResourcesUtil.getInstance().getPersistenceRemote().add(confDO);
       return confDO;
   }

   /**
    * Each iteration has its own try block, so a DataAccessException for one ID turns that ID into
    * a soft delete and the loop goes on with the next ID. IDs in the protected list are skipped
    * without any error.
    */
   public void deleteBulkAdminConfiguration(String[] itemIds,String forwardTo) throws Exception{
       HashMap details = getConfModelDetails();
       String[] detailsArray = (String[]) details.get(forwardTo);
       String tableName = detailsArray[0];
       String colName = detailsArray[1];
       String displayName = detailsArray[4];
       ArrayList defList = getNotToDeleteList(forwardTo);
       for(int i=0;i<itemIds.length;i++){
            try{
                if(!(defList.contains(itemIds[i]))){
                    // An ID that does not parse as a long throws NumberFormatException. That
                    // exception is not caught here, so it ends the loop and leaves earlier
                    // deletions in place.
                    Criteria crit = new Criteria(new Column(tableName,colName),new Long(itemIds[i]),QueryConstants.EQUAL);
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
                }
            }
            catch(DataAccessException e){
                // Rows still referenced elsewhere cannot be deleted, so they are flagged as deleted instead
                UpdateQueryImpl uql = new UpdateQueryImpl(tableName);
                Criteria cri = new Criteria(new Column(tableName, colName), new Long(itemIds[i]), QueryConstants.EQUAL);
                uql.setCriteria(cri);
                // Sets ISDELETED to true through an update query keyed on the same ID, without
                // loading the row first.
                uql.setUpdateColumn("ISDELETED",new Boolean(true));
                ResourcesUtil.getInstance().getPersistenceRemote().update(uql);
                if(!"impact".equals(forwardTo)){
                    if("urgency".equals(forwardTo)){
                    }
                }
            }
        }
        
   }
   /**
    * Returns protected IDs as strings because deleteBulkAdminConfiguration compares them with the
    * raw request strings using contains. A stage ID 3 becomes "3" and matches "3" but not "03".
    * Kinds other than stage and changeroles get an empty list, so none of their IDs are protected.
    */
   private ArrayList getNotToDeleteList(String forwardTo) throws Exception {
       ArrayList array = new ArrayList();
       if("stage".equals(forwardTo)){
           array.add(SDUtil.getInstance().getStageID("Completed").toString());
           array.add(SDUtil.getInstance().getStageID("Requested").toString());
           array.add(SDUtil.getInstance().getStageID("Rejected").toString());
       }
       if("changeroles".equals(forwardTo)){
           // The built-in change roles (ISSYSTEM), which the code finds by their internal name, are kept.
           DataObject roles = ResourcesUtil.getInstance().getPersistenceRemote().get("Change_RoleDefinition", new Criteria(new Column("Change_RoleDefinition", "ISSYSTEM"), Boolean.TRUE, QueryConstants.EQUAL));
           // Adds the ROLEID of every role flagged ISSYSTEM, so system roles can never be
           // hard-deleted through the bulk delete.
           for(Iterator it = roles.getRows("Change_RoleDefinition"); it.hasNext();){
               array.add(((Row) it.next()).get("ROLEID").toString());
           }
       }
       return array;
   }
   
   /**
    * Asks FDHdAdminSelectQueryUtil for the list view model of modelName and stores it on the
    * request under modelName plus "Model", so "stage" becomes "stageModel". It then sets that
    * model's list range. The view options list is set even when no model is found.
    */
   @Override
   public void setCVToRequest(String modelName, HttpServletRequest request) throws Exception {
        logger.log(Level.FINE, "Inside setCVToRequest ... modelName : {0}", modelName);
        CVTableModelImpl model = null;
        model = (CVTableModelImpl) FDHdAdminSelectQueryUtil.getInstance().getCVModelForSReq(modelName, request);
        // The suffix is appended only after the lookup, so the query util receives the plain model
        // name.
        modelName = modelName+ "Model";
        logger.log(Level.FINE," modelName : {0}", modelName);
        logger.log(Level.FINE," model : {0}", model);
        if (model != null) {
            request.setAttribute(modelName, model);
            setListViewRange(request, model);
        }
        setViewOptionsList(request);
    }
}
