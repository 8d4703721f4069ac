package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.helpdesk.util.FDHdAttachmentUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FDWorkOrderUtil{

    private static FDDBUtilities dbUtils = null;

    private static int buf_len = 1024;

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    private static List defItiltableList = new ArrayList();


    /**
     * Method to get the Default RequestType Value from Cache
     * @return Long
     */
    public Long getDefaultReqType() {
        Long defReqType = null;
        // The cache is read once, seeded by initITILReqDefaultValues on a miss, then read again.
        // If the second read still misses, the method returns null.
        Hashtable defItilMap = (Hashtable) CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues", defItiltableList, true);
        if (defItilMap == null) {
            initITILReqDefaultValues();
            defItilMap = (Hashtable) CacheManager.getCacheRepository().getFromCache("ITILRequestDefaultValues", defItiltableList, true);
            if (defItilMap != null) {
                // The cached value is a String. A missing key or non-numeric text makes the Long
                // constructor throw NumberFormatException.
                defReqType = new Long((String) defItilMap.get("DefaultRequestTypeValue"));
            }
    } else {
            defReqType = new Long((String) defItilMap.get("DefaultRequestTypeValue"));
        }

        return defReqType;
    }

    /**
     * Returns the days of operation from the DaysOfOperation table, with WEEKDAY as key
     * and ISWORKING as value.
     * @return daysOfOperation
     * @throws Exception
     */
    public Hashtable getDaysOfOperation() throws Exception{
        // No criteria are passed, so every row of DaysOfOperation becomes one WEEKDAY to ISWORKING
        // entry.
        Hashtable daysOfOperation = dbUtils.getKeyValueListAsHashtable("DaysOfOperation",null,"WEEKDAY","ISWORKING");
        logger.log(Level.FINE, " DaysOfOperation is : "+daysOfOperation);
        return daysOfOperation;
    }

    
    /**
     * Method to save the attached Files in the server
     * @param fileNamesVec
     * @param fileHash
     * @param crTime
     * @param woID
     * @param userID
     * @return the storage path and the attachment names and sizes
     * @throws Exception
     */
    public Hashtable storeAttachments(Vector fileNamesVec,Hashtable fileHash, Long crTime, Long woID, Long userID)
    throws Exception{
        Date dt = new Date(crTime.longValue());
        logger.log(Level.FINE, "WOUTIL : dt : "+dt);
        // Locale.US keeps the month abbreviation in the folder name the same whatever the server's
        // default locale is. The layout is ../fileAttachments/Request/<MMMyyyy>/<woID>, relative
        // to the working directory.
        SimpleDateFormat sd = new SimpleDateFormat("MMMyyyy", Locale.US);
        String date = sd.format(dt);
        logger.log(Level.FINE, "WOUTIL : date : "+date);
        String appHome = ".."+File.separator+"fileAttachments"+File.separator+"Request"+File.separator+date+File.separator+woID.toString();
        logger.log(Level.FINE, "WOUTIL : appHome : "+appHome);
        
        // Creates directories if not already present
        File f1 = new File(appHome);
        f1.mkdirs();

        String attachments = null;
        String attSize = null;
        
        // Each name in fileNamesVec is also the key of its input stream in fileHash.
        for(int px=0;px<fileNamesVec.size();px++){
            logger.log(Level.FINE, "WOUTIL : px : "+px);
                String fileName = (String)fileNamesVec.elementAt(px);
                logger.log(Level.FINE, "WOUTIL : fileName : "+fileName);

                BufferedInputStream bis = null;
                FileOutputStream fos = null;

                try{
                    bis = (BufferedInputStream )fileHash.get(fileName);

                    // Keep only the last path component so the file stays in appHome
                    fileName = new File(fileName.replaceAll(",","")).getName();
                    // Commas are stripped above because names and sizes are later joined with
                    // commas. If two entries share a name, the later one overwrites the earlier
                    // file in this folder.
                    fos = new FileOutputStream(appHome+File.separator+fileName);

                    int c=0;
                    int br=0;

                    byte[] bufr = new byte[buf_len];
                    // br totals the bytes actually copied and becomes this file's size entry.
                    while( (c=bis.read(bufr, 0, buf_len)) != -1){
                        fos.write(bufr, 0, c);
                        br=br+c;
                    }
                    fos.close();
                    bis.close();

                    // Names and sizes are appended only after a full copy, so both lists stay
                    // aligned. For example, "a.pdf,b.png" pairs with "2048,300".
                    if(attachments != null){
                        attachments = attachments+","+fileName;
                    }
                    else{
                        attachments = fileName;
                    }
                    
                    if(attSize != null){
                        attSize = attSize+","+((new Integer(br)).toString());
                    }
                    else{
                        attSize = (new Integer(br)).toString();
                    }

                }
                catch(Exception ee){

                }
                finally{
                    // These closes cover a failure part-way through the copy. After a successful
                    // copy the streams are already closed, and closing them again has no effect.
                    if(fos != null){
                        fos.close();
                    }

                    if(bis != null){
                        bis.close();
                    }
                }
         }

         // If the vector is empty or no file was copied, attachments and attSize are still null
         // here.
         AttachmentUtil.getInstance().addAttachments(attachments ,attSize,"Request",userID, woID, crTime.longValue());
         FDHdAttachmentUtil.getInstance().updateWOAttachments(new Long(woID.longValue()));
	 logger.log(Level.FINE, "HASATTACHMENT:::::::::: set to true for woID::{0}", woID);
         
         // Hashtable rejects null values, so a null names or sizes string makes the matching put
         // throw NullPointerException.
         Hashtable ht = new Hashtable();
         ht.put("SRC_PATH",appHome);
         ht.put("ATTACHMENT_NAMES",attachments);
         ht.put("ATTACHMENT_SIZES",attSize);
        
         return ht;
    }

    /**
     * Evaluates a criteria tree against the rows already in the DataObject, with no database
     * query. A node with no left and no right child is a leaf; any other node combines the results
     * of its two children.
     */
    public static boolean matches(DataObject dataObject, Criteria criteria) throws Exception {
		Criteria lc = criteria.getLeftCriteria();
		Criteria rc = criteria.getRightCriteria();
		if( lc == null && rc == null ) {
			// The leaf looks up rows under the column's table alias, not its table name, so the
			// DataObject must hold rows under that alias.
			String tableName =  (criteria.getColumn()).getTableAlias();
			return (dataObject.getRow(tableName, criteria) != null);
		}
		String oper = criteria.getOperator();
		// The operator is compared with its surrounding spaces, and any operator other than
		// exactly " AND " is treated as OR. Java's && and || short-circuit, so the right subtree
		// is skipped once the left one decides the result.
		if( oper.equals(" AND ") ) {
			return (matches(dataObject, lc) && matches(dataObject, rc));
		}
		return (matches(dataObject, lc) || matches(dataObject, rc));
	}

    /**
     * Builds one query over SLADefinition, SLAEscalation, SLA_SelectQuery, EscalateToMediator and
     * EscalateToN, selecting every column of all five tables. SLAEscalation and SLA_SelectQuery
     * join on SLAID, and the escalation tables chain on ESCALATETOID.
     */
    private SelectQueryImpl createSLASelectQuery(){
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("SLADefinition"));
        String[] joinCol11 = new String[]{"SLAID"};
        String[] joinCol12 = new String[]{"SLAID"};
        Join join1 = new Join("SLADefinition","SLAEscalation",joinCol11,joinCol12,2);
        sqi.addJoin(join1);
        String[] joinCol41 = new String[]{"SLAID"};
        String[] joinCol42 = new String[]{"SLAID"};
        Join join4 = new Join("SLADefinition","SLA_SelectQuery",joinCol41,joinCol42,2);
        sqi.addJoin(join4);
        String[] joinCol51 = new String[]{"ESCALATETOID"};
        String[] joinCol52 = new String[]{"ESCALATETOID"};
        Join join5 = new Join("SLAEscalation","EscalateToMediator",joinCol51,joinCol52,2);
        sqi.addJoin(join5);
        String[] joinCol61 = new String[]{"ESCALATETOID"};
        String[] joinCol62 = new String[]{"ESCALATETOID"};
        Join join6 = new Join("EscalateToMediator","EscalateToN",joinCol61,joinCol62,1);
        sqi.addJoin(join6);
        sqi.addSelectColumn(new Column("SLADefinition","*"));
        sqi.addSelectColumn(new Column("SLAEscalation","*"));
        sqi.addSelectColumn(new Column("SLA_SelectQuery","*"));
        sqi.addSelectColumn(new Column("EscalateToMediator","*"));
        sqi.addSelectColumn(new Column("EscalateToN","*"));
        return sqi;
    }

    public String resolveColumnValue(SDResourceBundle bundle, String columnName,Object value) throws Exception{
        return resolveColumnValue(bundle, columnName,value,false);
    }

    // isDatefield indicates that the field is a date column
    public String resolveColumnValue(SDResourceBundle bundle, String columnName,Object value,boolean isDatefield) throws Exception{
        logger.log(Level.FINE, "inside resolveColumnValue() columnName={0} value={1}", new Object[]{columnName, value});
        if(columnName == null || value == null){
            return bundle.getString("sdp.admin.requesterDef.none");
        }
        String resultStr ="";
        
        if(columnName.equals("OWNERID")){
            resultStr = SDUtil.getUserName(new Long(value.toString()),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("CATEGORYID")){
            resultStr = SDUtil.getCategoryName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("SUBCATEGORYID")){
            resultStr = SDUtil.getSubCategoryName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("ITEMID")){
            resultStr = SDUtil.getItemName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("LEVELID")){
            resultStr = SDUtil.getLevelName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("STATUSID")){
            resultStr = SDUtil.getStatusName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("PRIORITYID")){
            resultStr = SDUtil.getPriorityName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("WORKSTATIONID")){
            Criteria c1 = new Criteria(new Column("SystemInfo","WORKSTATIONID"),value,0);
            resultStr = (String)dbUtils.getResultObject("SystemInfo",c1,"WORKSTATIONNAME");  
        }
        else if(columnName.equals("MODEID")){
            resultStr = SDUtil.getModeName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("WTID")){
            resultStr = FDAssetUtil.getInstance().getWTName(new Long((String)value),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("DUEBYTIME") || columnName.equals("OPERATIONTIME") || columnName.equals("ASSIGNEDTIME") ||
                columnName.equals("CREATEDTIME") || columnName.equals("CPASSIGNEDTIME") || isDatefield){
            // isDatefield is checked only after every named ID column, so a named column's own
            // branch wins over the flag. "-1" is compared as a String, so a Long -1 skips this
            // check and fails at the cast below.
            if("-1".equals(value))
                resultStr = bundle.getString("sdp.admin.requesterDef.none");
            else
                resultStr = SDUtil.getTimeAsString(new Long((String)value)," ");
        }
        else if(columnName.equals("OPERATIONOWNERID")){
            resultStr = SDUtil.getUserName(new Long(value.toString()),bundle.getString("sdp.admin.requesterDef.none"));
        }
        else if(columnName.equals("QUEUEID")){
            Criteria c1 = new Criteria(new Column("QueueDefinition","QUEUEID"),value,0);
            resultStr = (String)dbUtils.getResultObject("QueueDefinition",c1,"QUEUENAME");
        }
        else if(columnName.equals("REQUESTTYPEID")){
            Criteria c2 = new Criteria(new Column("RequestTypeDefinition","REQUESTTYPEID"),value,0);
            resultStr = (String)dbUtils.getResultObject("RequestTypeDefinition",c2,"NAME");
        }

        else if(columnName.equals("URGENCYID")){
            Criteria c2 = new Criteria(new Column("UrgencyDefinition","URGENCYID"),value,0);
            resultStr = (String)dbUtils.getResultObject("UrgencyDefinition",c2,"NAME");
        }

        else if(columnName.equals("IMPACTID")){
            Criteria c2 = new Criteria(new Column("ImpactDefinition","IMPACTID"),value,0);
            resultStr = (String)dbUtils.getResultObject("ImpactDefinition",c2,"NAME");
        }

        else if(columnName.equals("REQUESTERID") || columnName.equals("CRAFTPERSONID")){
        	// Unlike the other user lookups, this passes null rather than the "none" text as the
        	// fallback.
        	resultStr = SDUtil.getUserName(new Long(value.toString()),null);
        }
        else if(columnName.equals("DEPTID")){
            resultStr = HdServiceDeskUtil.getInstance().getDeptName(new Long(value.toString()));
        }
        else if(columnName.equals("SLAID")){
            Criteria c2 = new Criteria(new Column("SLADefinition","SLAID"),value,0);
            resultStr = (String)dbUtils.getResultObject("SLADefinition",c2,"SLANAME");
        }
        else{
            // Columns not listed above are shown as their raw value.
            resultStr = value.toString();
        }
        
        return resultStr;
    }

    /**
     * Maps a column name to its localized label. A null name gives null.
     */
    public String resolveColumnName(SDResourceBundle bundle, String columnName){
        if(columnName == null){
            return null;
        }
        String resultStr = "";
        if(columnName.equals("OWNERID")){
            resultStr = bundle.getString("sdp.common.technician");
        }
        else if(columnName.equals("CATEGORYID")){
            resultStr = bundle.getString("sdp.requests.common.category");
        }
        else if(columnName.equals("SUBCATEGORYID")){
            resultStr = bundle.getString("sdp.common.subcategory");
        }
        else if(columnName.equals("ITEMID")){
            resultStr = bundle.getString("sdp.common.item");
        }
        else if(columnName.equals("LEVELID")){
            resultStr = bundle.getString("sdp.requests.common.level");
        }
        else if(columnName.equals("STATUSID")){
            resultStr = bundle.getString("sdp.requests.common.status");
        }
        else if(columnName.equals("PRIORITYID")){
            resultStr = bundle.getString("sdp.requests.common.priority");
        }
        else if(columnName.equals("URGENCYID")){
            resultStr = bundle.getString("sdp.itil.common.urgency");
        }
        else if(columnName.equals("REQUESTTYPEID")){
            resultStr = bundle.getString("sdp.requests.common.requesttype");
        }
        else if(columnName.equals("IMPACTID")){
            resultStr = bundle.getString("sdp.problem.impact");
        }
        else if(columnName.equals("IMPACTDETAILS")){
            resultStr = bundle.getString("sdp.problem.impactdetails");
        }
        else if(columnName.equals("QUEUEID")){
            resultStr = bundle.getString("sdp.requests.common.queue");
        }
        else if(columnName.equals("WORKSTATIONID")){
            resultStr = bundle.getString("sdp.admin.sla.addsla.criteria.workstation");
        }
        else if(columnName.equals("MODEID")){
            resultStr = bundle.getString("sdp.requests.common.mode");
        }
        else if(columnName.equals("DUEBYTIME")){
            resultStr = bundle.getString("sdp.requests.newrequest.duebydate");
        }
        else if(columnName.equals("OPERATIONOWNERID")){
            resultStr = bundle.getString("sdp.requests.history.performedby");
        }
        else if(columnName.equals("OPERATIONTIME")){
            resultStr = bundle.getString("sdp.requests.history.performedat");
        }
        else if(columnName.equals("DESCRIPTION")){
            resultStr = bundle.getString("sdp.common.desc");
        }
        else if(columnName.equals("TITLE")){
            resultStr = bundle.getString("sdp.requests.common.title");
        }
        else if(columnName.equals("ASSIGNEDTIME")){
            resultStr = bundle.getString("sdp.requests.history.assigntechtime");
        }
        else if(columnName.equals("WORKORDERID")){
            resultStr = bundle.getString("sdp.requests.common.requestid");
        }
        else if(columnName.equals("STARTTIME")){
            resultStr = bundle.getString("sdp.requests.history.stoptime");
        }
        else if(columnName.equals("SLAID")){
            resultStr = bundle.getString("sdp.admin.sla.title");
        }
        else if(columnName.equals("WTID")){
            resultStr = bundle.getString("sdp.header.leftpanel.worktrade");
        }
        else if(columnName.equals("ISREAD")){
            resultStr = bundle.getString("fd.workorder.IsRead");
        }
        else if(columnName.equals("CREATEDTIME")){
            resultStr = bundle.getString("sdp.change.createdtime");
        }
        else if(columnName.equals("CRAFTPERSONID")){
            resultStr = bundle.getString("sdp.requests.viewrequest.CraftPerson");
        }
        else if(columnName.equals("CPASSIGNEDTIME")){
            resultStr = bundle.getString("fd.workorder.cpAssignedTime");
        }
        else{
            // Columns not listed above use their UDF alias if one exists, otherwise the column
            // name itself.
            HashMap udfmap  = getUDFAliasesMap(false);
            if(udfmap!=null){
                String aliasName = (String)udfmap.get(columnName);
                if(aliasName!=null){
                    resultStr =aliasName;
                }
                else{
                    resultStr =columnName;
                }
            }
            else{
                resultStr =columnName;
            }
        }

        return resultStr;
    }


    /**
     * Reads WORKORDERID from the WorkOrder_Threaded row whose THD_WOID equals the given id.
     */
    private Long checkThreadedChildReq(Long woID) throws Exception{
        Long orgThdID = null;
        Criteria c = new Criteria(new Column("WorkOrder_Threaded","THD_WOID"),woID,0);
        orgThdID =(Long) dbUtils.getResultObject("WorkOrder_Threaded", c, "WORKORDERID");

        return orgThdID;
    }

    /**
     * Returns null when there is no AaaContactInfo row for the id. If several rows match, the
     * MOBILE of the last row read is returned, and that may itself be null.
     */
    private String getUserMobileNumber(Long uId) throws Exception{
        Criteria crit = new Criteria(new Column("AaaContactInfo", "CONTACTINFO_ID"), uId, 0);
        DataObject recipientDO = ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", crit);
        logger.log(Level.FINE, "recipientDO : {0}", recipientDO);
        String mobile= "";
        if(recipientDO.isEmpty()){
            logger.log(Level.FINE, "No Mobile Number found for user, hence returning null");
            return null;
        }
        else if(recipientDO.containsTable("AaaContactInfo")){
            Iterator it= recipientDO.getRows("AaaContactInfo");
            boolean isFirst = true;
            while(it.hasNext()){
                Row woRecipientRow = (Row) it.next();
                mobile = (String) woRecipientRow.get("MOBILE");
               
            }
            logger.log(Level.FINE, " Mobile Number : {0}", mobile);
            return mobile;
        }

        return null;
    }


}
