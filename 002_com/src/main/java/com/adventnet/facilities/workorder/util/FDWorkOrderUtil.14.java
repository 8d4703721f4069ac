package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.common.StringUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil {
    private static int buf_len = 1024;
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * The method stores the inline images attached in the description. The images attached are stored as BufferedInputStream in a HashMap.
     * The Bufferedinputstream is created in the respective action class and the hash map is used to store the details. 
     * It iterates over the map, creates outputfile and writes the contents of the bufferedinputstream to the file...
     * @param fileHash file names mapped to their input streams
     * @param woID the work order the images belong to
     * @return the source path with the comma separated attachment names and sizes
     * @throws Exception
     */
    public Hashtable storeInlineImages(LinkedHashMap fileHash, Long woID) throws Exception {

        // Relative to the working directory, one folder per work order id, e.g.
        // ../inlineimages/WorkOrder/42 on Unix.
        String appHome = ".." + File.separator + "inlineimages" + File.separator + "WorkOrder" + File.separator + woID.toString();

        File f1 = new File(appHome);
        // The return value is ignored; if the folder cannot be made, each file fails on open and
        // is skipped.
        f1.mkdirs();

        Iterator iter = fileHash.keySet().iterator();

        String attachments = null;
        String attSize = null;
        // A failure on one file is printed and the loop moves on, so that file is left out of both
        // lists and the remaining files are still written.
        while (iter.hasNext()) {
            BufferedInputStream bis = null;
            FileOutputStream fos = null;
            String fileName = (String) iter.next();
            try {
                bis = (BufferedInputStream) fileHash.get(fileName);
                File target = new File(f1, fileName);
                String basePath = f1.getCanonicalPath() + File.separator;
                // Resolving both paths canonically catches names such as "../x.png" that would
                // land outside the work order's folder; such a file fails here and is skipped like
                // any other failed file.
                if (!target.getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("Invalid inline image file name: " + fileName);
                }
                fos = new FileOutputStream(target);
                int c = 0;
                int br = 0;
                byte[] bufr = new byte[buf_len];
                while ((c = bis.read(bufr, 0, buf_len)) != -1) {
                    fos.write(bufr, 0, c);
                    // Byte count of what was copied; this is the size reported for the file.
                    br += c;
                }
                // Names and sizes are appended in the same order, so the n-th name pairs with the
                // n-th size, e.g. "a.png,b.png" with "2048,517".
                if (attachments != null) {
                    attachments = attachments + "," + fileName;
                } else {
                    attachments = fileName;
                }
                if (attSize != null) {
                    attSize = attSize + "," + (new Integer(br)).toString();
                } else {
                    attSize = (new Integer(br)).toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                // Both streams are closed whether or not the copy succeeded; an IOException from
                // close is not caught and ends the whole method.
                if(fos!=null){
                    fos.close();
                }
                if(bis!=null){
                    bis.close();
                }
            }

        }

        Hashtable ht = new Hashtable();
        ht.put("SRC_PATH", appHome);
        ht.put("ATTACHMENT_NAMES", attachments);
        ht.put("ATTACHMENT_SIZES", attSize);

        return ht;
    }

      /**
     * Checks whether the given request is a sub request or not
     */
    public Long checkParentRequest(Long requestId) throws Exception {
        Long parentId = null;
        // Rows built by constructRequestDO map a new request to itself, so for such a request this
        // returns its own id, not null. Null comes back only when no threaded row has this id.
        Criteria c = new Criteria(new Column("WorkOrder_Threaded", "THD_WOID"), requestId, QueryConstants.EQUAL);
        DataObject tempDo = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Threaded", c);
        if(!tempDo.isEmpty()) {
           Row tempRow = tempDo.getFirstRow("WorkOrder_Threaded");
           parentId = (Long) tempRow.get("WORKORDERID");
        }
        return parentId;
    }
    
/**
     * This method is used to Construct the Data Objects for storing a new Request. 
     * @param  form (FDWorkOrderForm : required)  Form which contains all the information about the Request. 
     * @param  isForAPI (boolean : optional) true if called from API services.
     * @param  userID the creating user; the current user is used when null.
     * @return DataObject
     */
    public DataObject constructRequestDO(FDWorkOrderForm form, boolean isForAPI, Long userID) throws Exception {
        logger.log(Level.FINE, "Inside FDWorkOrderUtil.constructRequestDO() ........... ");
        DataObject woDO = null;
        // The user is resolved before the form is checked, so the lookup runs even when null is
        // returned for a null form.
        if(userID == null) {
        userID = HdServiceDeskUtil.getInstance().getUserId();
        }
        try {
            if (form == null) {
                logger.log(Level.FINE, "Inside FDWorkOrderUtil.constructRequestDO() and form is null ........... ");
                return null;
            }
            String utype=HdServiceDeskUtil.getInstance().getUserType();
            String type = form.getQuickReq();
            Long woID = null;

            woDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row woRow = new Row("WorkOrder");
            Row wosRow = new Row("WorkOrderStates");
            Row woDesc = new Row("WorkOrderToDescription");

            String requestTemplate = form.getReqTemplate();

            String reqID = form.getReqID();
            String reqName = form.getReqName();
            String title = form.getTitle();
            String description = form.getDescription();
            String attSize = form.getAttSize();
            String resolution = null;
            boolean isPending = true;
            Boolean slaViolated = Boolean.valueOf(false);
            Boolean overdue = Boolean.valueOf(false);
            Boolean isCompleted = Boolean.valueOf(false);
            String completedStatus ="";
            long createdTime = System.currentTimeMillis();
            logger.log(Level.FINE,"before checkForUser reqID ----> "+reqID+" reqName : "+reqName);
            if(reqID == null)
            reqID = WorkOrderUtil.getInstance().checkForUser( null, reqName);
            else
            reqID = WorkOrderUtil.getInstance().checkForUser(new Long(reqID), reqName);
          // When checkForUser resolves no requester, the creating user becomes the requester.
          if(reqID == null) {
              reqID = String.valueOf(userID);
          }
            logger.log(Level.FINE,"after checkForUser reqID ----> "+reqID);
            Long slaID = null;
            String status = null;
            String technician = null;
            Long groupID = null;

            String[] workstationID = form.getWorkstationIDs();
            String category = form.getCategory();
            String subcategory = form.getSubCategory();
            String subcategoryitem = form.getItem();
            String urgency = form.getUrgency();
            String requestType = form.getRequestType();
            String impact = form.getImpact();
            String impactDetails = form.getImpactDetails();
            String craftPerson = null;
            String workTrade = null;
            logger.log(Level.FINE, "\n category = " + category + "\n subcategory = " + subcategory + "\n subcategoryitem = " + subcategoryitem + "\n urgency = " + urgency + "\n requestType = " + requestType + "\n impact = " + impact + "\n workstationID = " + workstationID  + ">> " + "\nRequest Template = " + requestTemplate+"\n craftPersonID = "+craftPerson+"\n workTradeID = "+workTrade);

            String priority = form.getPriority();
            String level = form.getLevel();
            status = form.getStatus();
            String modeID = form.getModeID();
            String tech = form.getTechnician();
            String group = form.getGroup();
            resolution = form.getResolution();

            Long wsID = null;
            if (workstationID != null && !workstationID.equals("") && !workstationID.equals("0")) {
                wsID = null;
            }

            Long categoryID = null;
            Long subCategoryID = null;
            Long itemID = null;
            Long priorityID = null;
            Long levelID = null;
            Long urgencyID = null;
            Long requestTypeID = null;
            Long impactID = null;
            Long craftID = null;
            Long wTID  = null;
            
            if(craftPerson != null && !craftPerson.equals("0") && !craftPerson.equals("null") && !craftPerson.equals("")){
		craftID = new Long(craftPerson);
	    }

	    if( workTrade != null && !workTrade.equals("0") && !workTrade.equals("null") && !workTrade.equals("")){
		wTID = new Long(workTrade);
	    }
            // For these ids, null, "", "0" and the text "null" all mean "not set". Any other
            // non-numeric text throws NumberFormatException, which is logged and rethrown below.
            if (priority != null && !priority.equals("0") && !priority.equals("null") && !priority.equals("")) {
                priorityID = new Long(priority);
            }

            if (category != null && !category.equals("0") && !category.equals("null") && !category.equals("")) {
                categoryID = new Long(category);
                // The subcategory is read only under a set category, and the item only under a set
                // subcategory, so an item never appears without its parents.
                if (subcategory != null && !subcategory.equals("0") && !subcategory.equals("null") && !subcategory.equals("")) {
                    subCategoryID = new Long(subcategory);
                    if (subcategoryitem != null && !subcategoryitem.equals("0") && !subcategoryitem.equals("null") && !subcategoryitem.equals("")) {
                        itemID = new Long(subcategoryitem);
                    }
                }
            }
            if (level != null && !level.equals("0") && !level.equals("null") && !level.equals("")) {
                levelID = new Long(level);
            }
            if (urgency != null && !urgency.equals("0") && !urgency.equals("null") && !urgency.equals("")) {
                urgencyID = new Long(urgency);
            }
            if (requestType != null && !requestType.equals("0") && !requestType.equals("null") && !requestType.equals("")) {
                requestTypeID = new Long(requestType);
            }
            if (impact != null && !impact.equals("0") && !impact.equals("null") && !impact.equals("")) {
                impactID = new Long(impact);
            }

            if (group != null && !group.equals("0") && !group.equals("")) {
                groupID = new Long(group);
            } else {
                groupID = null;
            }

            if (tech != null && !tech.equals("0") && !tech.equals("")) {
                technician = tech;
            } else {
                technician = null;
            }
            if (isForAPI) {
                    try {
                        if (groupID != null) {
                            form.setGroup(String.valueOf(groupID));
                        }
                        // The technician is read back from the form after being set, so whatever
                        // value the form holds afterwards is the one used from here on.
                        form.setTechnician(technician);
                        technician = form.getTechnician();
                        logger.log(Level.FINE, "Inside checkSGTCompliance and after check  technician is: {0}  groupid is: {1}", new Object[]{technician, groupID});
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            logger.log(Level.FINE, "Inside wooperationutil and mode is {0}", (modeID != null));
            // An explicit mode wins. Without one, requesters get the "Web Form" mode and every
            // other user type leaves MODEID unset.
            if (modeID != null && !modeID.equals("") && !modeID.equals("0")) {
                woRow.set("MODEID", new Long(modeID));
            }
            //Requests from requesters without a mode are created using the "Web Form" mode
            else if (utype.equals("Requester")) {
                woRow.set("MODEID", getModeID("Web Form"));
            }
            final boolean defaultConfigVal = (Boolean)getDefaultConfigValue("SHOWWSOFREQINSS");
            if(wsID!=null){
                if (utype.equals("Requester") && defaultConfigVal ){
                    //For the Requester, the workstation is kept only if it is among the requester's assets.
                    Hashtable associatedAssets = FDAssetUtil.getInstance().getAssetsByUser(userID);
                    if(!associatedAssets.containsKey(wsID)){
                        wsID = null;
                    }
                    logger.log(Level.FINE, "Inside req asset check and associatedAssets is {0} and wsID at end is {1}", new Object[]{associatedAssets, wsID});
                } else if (utype.equals("Technician")) {
                    //For the Technician,only if the workstationID is present in the his asset list, then the value is saved to the tables.
                    Hashtable assetListForUser = FDAssetUtil.getInstance().getAssetsByUser(userID);
                    if((assetListForUser!=null) && !assetListForUser.isEmpty()){
                            if (!assetListForUser.containsKey(wsID)) {
                                wsID = null;
                            }
                    } else {
                        wsID = null;
                    }
                }
            }
            if (wsID != null && !wsID.equals("")) {
                woRow.set("WORKSTATIONID", wsID);
            }

            wosRow.set("CATEGORYID", categoryID);
            wosRow.set("SUBCATEGORYID", subCategoryID);
            wosRow.set("ITEMID", itemID);
            wosRow.set("PRIORITYID", priorityID);

            // Assignment by what is set: group and technician give an owner, an assigned time and
            // a queue row; a technician alone gives only the owner; a group alone gives only the
            // queue row; with neither the request stays unassigned.
            if (groupID != null && technician != null) {
                wosRow.set("OWNERID", new Long(technician));
                wosRow.set("ASSIGNEDTIME", new Long(createdTime));

                Row qRow = new Row("WorkOrder_Queue");
                // Child rows take WORKORDERID from woRow, so they all carry the same value as the
                // work order row.
                qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                qRow.set("QUEUEID", groupID);
                qRow.set("CREATEDTIME",System.currentTimeMillis());
                woDO.addRow(qRow);
            } else if (groupID == null && technician != null) {
                wosRow.set("OWNERID", new Long(technician));
                wosRow.set("ASSIGNEDTIME", new Long(createdTime));
            } else if (groupID != null && technician == null) {
                Row qRow = new Row("WorkOrder_Queue");
                qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                qRow.set("QUEUEID", groupID);
                qRow.set("CREATEDTIME",System.currentTimeMillis());
                woDO.addRow(qRow);
            }

            boolean addWorkTrade = false;
            if(wTID != null){
		if(technician != null){
                    addWorkTrade = isWTValidForSupervisor(new Long(technician), new Long(wTID));
                    if(addWorkTrade){
                        Row qRow = new Row("WorkOrder_WorkTrade");
                        qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                        qRow.set("WTID", wTID);
                        qRow.set("CREATEDTIME", System.currentTimeMillis());
                        woDO.addRow(qRow);
                    }
                } else {
                        Row qRow = new Row("WorkOrder_WorkTrade");
                        qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                        qRow.set("WTID", wTID);
                        qRow.set("CREATEDTIME", System.currentTimeMillis());
                        woDO.addRow(qRow);
                }
            }
            if(craftID != null){
		if(wTID != null) {
                    if(technician != null){
                        if(addWorkTrade) {
                            boolean addCp = isCpValidForWorkTrade(new Long(wTID), new Long(craftID));
                            if(addCp){
                                Row qRow = new Row("CP_WorkOrderStates");
                                qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                                qRow.set("CRAFTPERSONID", craftID);
                                qRow.set("CPASSIGNEDTIME", System.currentTimeMillis());
                                woDO.addRow(qRow);
                            }
                        }
                    } else {
                        boolean addCp = isCpValidForWorkTrade(new Long(wTID), new Long(craftID));
                        if(addCp){
                            Row qRow = new Row("CP_WorkOrderStates");
                            qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                            qRow.set("CRAFTPERSONID", craftID);
                            qRow.set("CPASSIGNEDTIME", System.currentTimeMillis());
                            woDO.addRow(qRow);
                        }
                    }
                } else {
                    Row qRow = new Row("CP_WorkOrderStates");
                    qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                    qRow.set("CRAFTPERSONID", craftID);
                    qRow.set("CPASSIGNEDTIME", System.currentTimeMillis());
                    woDO.addRow(qRow);
                }
            }
 
            if (levelID != null && !levelID.equals(0)) {
                wosRow.set("LEVELID", levelID);
            }
            if (urgencyID != null && !urgencyID.equals(0)) {
                wosRow.set("URGENCYID", urgencyID);
            }
            if (requestTypeID != null && !requestTypeID.equals(0)) {
                wosRow.set("REQUESTTYPEID", requestTypeID);
            }
            if (impactID != null && !impactID.equals(0)) {
                wosRow.set("IMPACTID", impactID);
            }
            if (impactDetails != null && !impactDetails.trim().equals("")) {
                wosRow.set("IMPACTDETAILS", impactDetails);
            }
            if (requestTemplate != null && !requestTemplate.equalsIgnoreCase("null")) {
                woRow.set("TEMPLATEID", new Long(requestTemplate));
            }
            // If no user id could be resolved at all, the request is recorded as created by the
            // system user.
            Long createdById =userID;
            if (createdById == null) {
                createdById = HdServiceDeskUtil.getInstance().getSystemUser();
            }

            woRow.set("CREATEDBYID", createdById);
            woRow.set("REQUESTERID", new Long(reqID));
            woRow.set("CREATEDTIME", new Long(createdTime));
            woRow.set("TITLE", title);

            // getModifiedDescription cannot take null, so an absent description is stored as an
            // empty string.
            if (description == null) {
                description = "";
            }
            String woDescription = getModifiedDescription(description);
            // The full description keeps the converted text. The DESCRIPTION column gets the value
            // StringUtil derives from it with a limit of 500.
            woDesc.set("FULLDESCRIPTION", woDescription);
            if (woDescription != null) {
                woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
            }
            woRow.set("DESCRIPTION", woDescription);

             Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID));
            if (deptID != null) {
                woRow.set("DEPTID", deptID);
            }

            woDO.addRow(woRow);
            woDesc.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(woDesc);
            wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(wosRow);

            // THD_WOID and WORKORDERID are the same id, which makes the new request the root of
            // its own thread; checkParentRequest relies on this row.
            Row woThdRow = new Row("WorkOrder_Threaded");
            woThdRow.set("THD_WOID", woRow.get("WORKORDERID"));
            woThdRow.set("WORKORDERID", woRow.get("WORKORDERID"));
            woDO.addRow(woThdRow);

        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while adding the reuqest..", e);
            throw e;
        }
        return woDO;
    }

     /**
      * Reverse lookup from mode name to id: the cached table maps id to name. Returns null when
      * nothing matches or the lookup throws.
      */
     private Long getModeID(String modeName) {
        Long id = null;
        try {
            List tableNames = new ArrayList();
            tableNames.add("ModeDefinition");
            Hashtable hash = (Hashtable) CacheManager.getCacheRepository().getFromCache("MODE_NAMES", tableNames, true);
            if (hash != null) {
                if (hash != null && hash.size() > 0) {

                    Enumeration modeEnum = hash.keys();
                    while (modeEnum.hasMoreElements()) {
                        Object key = modeEnum.nextElement();
                        String val = (String) hash.get(key);

                        // There is no break, so if two ids share the name, the one enumerated last
                        // wins; Hashtable gives no fixed order.
                        if (val != null && val.equals(modeName)) {
                            id = (Long) key;
                        }
                    }

                }
            } else {
                // The database is queried only when the cache returned null. An empty cache, or
                // one without the name, yields null instead.
                id = (Long) FDDBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(new Column("ModeDefinition", "MODENAME"), modeName, QueryConstants.EQUAL), "MODEID");

            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, " Exception while trying to get mode id " + modeName.toString(), e);
        }
        logger.log(Level.FINE, " ModeID " + id);
        return id;
    }
    
    /**
     * Reads the named column from the first DefaultConfigValue row. Any exception is logged and
     * null is returned, so callers must allow for null.
     */
    public Object getDefaultConfigValue(String columnName)
    {
        Object defaultConfigVal=null;
        
        try{
        SelectQuery sq = new SelectQueryImpl(new Table("DefaultConfigValue"));
        sq.addSelectColumn(new Column("DefaultConfigValue", "CONFIGID"));
        sq.addSelectColumn(new Column("DefaultConfigValue", columnName));
        DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        defaultConfigVal = dObj.getFirstValue("DefaultConfigValue", columnName);
        }
        
        catch(Exception ex){
            logger.log(Level.SEVERE, "Inside getDefaultConfigValue and exception caught is  ",  ex);
        }
        return defaultConfigVal;
    }

    public String getModifiedDescription(String desc) throws Exception {
        int length = desc.length();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            char ch = desc.charAt(i);
            int num = (int) ch;
            if (num == 194 || num == 195) {
                continue;
            }
            if (num == 160) {
                buffer.append("&nbsp;");
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }

}
