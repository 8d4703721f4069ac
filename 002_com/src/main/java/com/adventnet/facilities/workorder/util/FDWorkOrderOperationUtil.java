/*
 * Creates a facilities work order from a submitted form in two phases. constructRequestDO builds
 * an unsaved DataObject holding the WorkOrder row and its linked rows: states, description,
 * craftperson state, work trade, threading, resource or space mappings, queue and custom fields.
 * addDOForRequest then applies status handling, business rules, the priority matrix, SLA, category
 * ownership and auto-assignment, saves the object, stores attachments and inline images, sends
 * notifications and writes a CREATE history entry. Last, it closes, resolves or completes the
 * request when the chosen status calls for it. The addRequest overloads run these phases in that
 * order on the one shared instance, and the remaining methods pass update, note and close requests
 * to FDWorkOrderUtil.
 */
package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.facilities.util.FDQueueUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.utils.FDWOTemplateUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.workorder.form.AddNotesForm;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * One instance is shared by every caller through getInstance, so woUtil and templateSite are
 * shared too; they are rewritten on each addRequest call.
 */
public class FDWorkOrderOperationUtil {

    /**
     * Assigned only inside constructRequestDO and read by addDOForRequest. A direct call to
     * addDOForRequest on an instance that has never constructed a request finds it null.
     */
    private FDWorkOrderUtil woUtil = null;

    private static Logger logger = Logger.getLogger(FDWorkOrderOperationUtil.class.getName());
    /**
     * Created lazily by getInstance and then reused. It is public and non-final, so anything that
     * reassigns it changes what later getInstance calls return.
     */
    public static  FDWorkOrderOperationUtil wou=null;
    /**
     * Sentinel texts that form fields are compared against. Depending on the field, "0", "" and
     * "null" each mean that nothing was chosen.
     */
    public static final String STRING_ZERO = "0";
    public static final String STRING_EMPTY = "";
    public static final String STRING_NULL = "null";

    /**
     * Private so that instances come only from getInstance.
     */
    private FDWorkOrderOperationUtil() {

    }

    /**
     * Synchronized so two first callers cannot each create their own instance. Once wou is set,
     * every call returns that same object.
     */
    public static synchronized FDWorkOrderOperationUtil getInstance()
    {
    	if(wou == null){
    			wou=new FDWorkOrderOperationUtil();
    	}
    	return wou;
    }

    /**
     * Uses the non-API path with no explicit user, so the user is later taken from
     * FDHdServiceDeskUtil.getUserId.
     */
    public DataObject addRequest(FDWorkOrderForm f, HttpServletRequest request) throws Exception {
            return addRequest(f,request,false);
    }

    /**
     * Adds a null userID, which makes constructRequestDO fall back to the current session user.
     */
    public DataObject addRequest(FDWorkOrderForm f, HttpServletRequest request,boolean isForAPI) throws Exception {
            return addRequest(f,request,isForAPI, null);
    }
    /**
     * Holds the templateSite request parameter from the latest addRequest call. constructRequestDO
     * compares a technician's form site against it, so it must be set before that method runs.
     */
    String templateSite = "";
    /**
     * The order matters: templateSite is stored first because constructRequestDO reads it, and the
     * built DataObject is then handed to addDOForRequest for saving. If the form is null,
     * constructRequestDO returns null and addDOForRequest returns null at once, so the caller gets
     * null.
     */
    public DataObject addRequest(FDWorkOrderForm f, HttpServletRequest request,boolean isForAPI, Long userID) throws Exception {
    	templateSite = request.getParameter("templateSite");
        DataObject woDO = constructRequestDO(f, isForAPI, userID);
        woDO = addDOForRequest(f, request, woDO,isForAPI,userID);
        return  woDO;
    }

        /**
         * Builds every row in memory without saving anything. Each child row copies woRow's
         * WORKORDERID value, so all of them reference the same work order inside the DataObject.
         * It returns null for a null form; any other exception is logged and rethrown, so the
         * caller never gets a half-built object.
         */
        public DataObject constructRequestDO(FDWorkOrderForm f, boolean isForAPI, Long userID) throws Exception {
                logger.log(Level.FINE, "Inside FDWorkOrderOperationUtil.constructRequestDO() ........... ");
                DataObject woDO = null;
                // The session user is looked up before the null-form check. It is then reused as
                // the fallback requester and as the creator.
                if (userID == null) {
                    userID = FDHdServiceDeskUtil.getInstance().getUserId();
                }
                try {
                        if (f == null) {
                                logger.log(Level.FINE, "Inside FDWorkOrderOperationUtil.constructRequestDO() and form is null ........... ");
                                return null;
                        }
                        // The user type decides two things further down: the default mode for
                        // requesters and the site re-check for technicians.
                        String utype = FDHdServiceDeskUtil.getInstance().getUserType();

                        woUtil = FDWorkOrderUtil.getInstance();
                        Long woID = null;

                        woDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                        // These rows are filled now but added to woDO near the end. The mapping
                        // and queue rows read woRow's WORKORDERID before woRow itself has been
                        // added.
                        Row woRow = new Row("WorkOrder");
                        Row wosRow = new Row("WorkOrderStates");
                        Row woDesc = new Row("WorkOrderToDescription");
                        Row woCRow = new Row("CP_WorkOrderStates");
                        Row wtRow = new Row("WorkOrder_WorkTrade");

                        String type = f.getWorkordertype();
                        String requestTemplate = f.getReqTemplate();
                        String reqID = f.getReqID();
                        String reqName = f.getReqName();

                        String title = f.getTitle();
                        String description = f.getDescription();
                        f.getAttSize();
                        String resolution = null;
                        boolean isPending = true;

                        Boolean toCloseRequest = false;
                        Boolean isReqResolved = false;
                        Boolean isCompletedRequest = false;
                        String completedStatus = STRING_EMPTY;

                        // One timestamp is shared by CREATEDTIME, ASSIGNEDTIME and CPASSIGNEDTIME,
                        // so those three values match exactly.
                        long createdTime = System.currentTimeMillis();
                        String siteID = f.getSiteID();

                        //Requester (none named: no user is added, the creating user below, as the update keeps the requester)
                        if (reqName == null || reqName.equals(STRING_EMPTY)) {
                            reqID = null;
                        } else if (reqID == null) {
                            // siteID is parsed here, before the site defaulting further down.
                            // Under an MSP license a null or empty site at this point throws
                            // NumberFormatException from new Long.
                            if (FDServiceDeskUtil.getInstance().isMSPLicense()) {
                                reqID = FDWorkOrderUtil.getInstance().checkForUser(null, reqName, new Long(siteID));
                            } else {
                                reqID = FDWorkOrderUtil.getInstance().checkForUser(null, reqName);
                            }
                        } else {
                            // A supplied requester ID must be numeric, because it is parsed before
                            // checkForUser is called. The returned text replaces it and may differ
                            // from what the form sent.
                            if (FDServiceDeskUtil.getInstance().isMSPLicense()) {
                                reqID = FDWorkOrderUtil.getInstance().checkForUser(new Long(reqID), reqName, new Long(siteID));
                            } else {
                                reqID = FDWorkOrderUtil.getInstance().checkForUser(new Long(reqID), reqName);
                            }
                        }
                        // For example, with an empty requester name and userID 5, reqID becomes
                        // "5" and the creating user is stored as the requester.
                        if (reqID == null) {
                            reqID = String.valueOf(userID);
                        }
                        logger.log(Level.FINE, "after checkForUser reqID ----> " + reqID);

                        Long slaID = null;
                        String status = null;
                        String technician = null;
                        Long groupID = null;


                        // Only one of these arrays is used, picked by the form's work order type:
                        // "1" uses the workstations and "2" uses the spaces.
                        String workstationID[] = f.getWorkstationIDs();
                        String spaceID[]=f.getSpaceString();
                        logger.log(Level.FINE, "type = {0} workstationID.length ={1} spaceID.length ={2} ",new Object[]{type,workstationID,spaceID});

			String category = f.getCategory();
                        String subcategory = f.getSubCategory();
                        String subcategoryitem = f.getItem();
                        String urgency = f.getUrgency();
                        String requestType = f.getRequestType();
                        String impact = f.getImpact();
                        String impactDetails = f.getImpactDetails();

                        // Only an MSP license turns an empty site into "0". Without one, only a
                        // null site is defaulted, and an empty string is left as it is.
                        if (FDServiceDeskUtil.getInstance().isMSPLicense()) {
                            if (siteID == null || siteID.equals(STRING_EMPTY)) {
                                siteID = STRING_ZERO;
                            }
                        }

                        if (siteID == null) {
                            siteID = STRING_ZERO;
                        }
                        // A technician whose form site differs from templateSite has the site
                        // replaced by getUserAssociatedSite. For example, form site "3" with
                        // templateSite "3" is kept, while templateSite null always forces the
                        // lookup. Here siteID must parse as a long.
                        if(utype.equals("Technician") && !siteID.equals(templateSite)){
                    		siteID= FDWorkOrderUtil.getInstance().getUserAssociatedSite(userID, Long.parseLong(siteID));
                    	}
                        // The possibly changed site is written back onto the form, so the API
                        // compliance check and the custom-field update below see the same site.
                        f.setSiteID(siteID);
                        logger.log(Level.FINE, "siteID is ----> "+siteID);

                        logger.log(Level.FINE, "after checkForUser reqID ----> " + reqID);
                        logger.log(Level.FINE, "\n category = " + category + "\n subcategory = " + subcategory + "\n subcategoryitem = " + subcategoryitem + "\n urgency = " + urgency + "\n requestType = " + requestType + "\n impact = " + impact + "\n>> " + "\nRequest Template = " + requestTemplate);

                        String priority = f.getPriority();
                        String level = f.getLevel();
                        status = f.getStatus();
                        String modeID = f.getModeID();
                        String tech = f.getTechnician();
                        String group = f.getGroup();
                        resolution = f.getResolution();

                        //IDs stay null when the form value is empty, "0" or "null".
                        Long categoryID = null;
                        Long subCategoryID = null;
                        Long itemID = null;
                        Long priorityID = null;
                        Long levelID = null;
                        Long urgencyID = null;
                        Long requestTypeID = null;
                        Long impactID = null;
                        Long craftPersonID=null;
                        Long workTradeID=null;
                    
                    String workTrade=f.getWorktrade();
                    String craftPerson=f.getCraftperson();
                    logger.log(Level.INFO,"workTrade:::{0} craftPerson:::{1}",new Object[] {workTrade,craftPerson});
                    // Unlike the lookups below, this check trims before comparing, so
                    // whitespace-only text counts as empty. The text "null" is not filtered here
                    // and would reach new Long.
                    if(workTrade!=null&&!workTrade.equals(STRING_ZERO)&&!workTrade.trim().equals(STRING_EMPTY))
                    {
                            workTradeID=new Long(workTrade);
                    }else
                    {
                            workTradeID=null;
                    }
                    if(craftPerson!=null&&!craftPerson.equals(STRING_ZERO)&&!craftPerson.trim().equals(STRING_EMPTY))
                    {
                            craftPersonID=new Long(craftPerson);
                    }else
                    {
                    craftPersonID=null;
                    }

                        if (priority != null && !priority.equals(STRING_ZERO) && !priority.equals(STRING_NULL) && !priority.equals(STRING_EMPTY)) {
                                priorityID = new Long(priority);
                        }
                        // The IDs form a chain: the subcategory is parsed only when a category is
                        // set, and the item only when a subcategory is set. For example, category
                        // "4", subcategory "0" and item "9" give categoryID 4, while the
                        // subcategory and item stay null.
                        if (category != null && !category.equals(STRING_ZERO) && !category.equals(STRING_NULL) && !category.equals(STRING_EMPTY)) {
                                categoryID = new Long(category);
                                if (subcategory != null && !subcategory.equals(STRING_ZERO) && !subcategory.equals(STRING_NULL) && !subcategory.equals(STRING_EMPTY)) {
                                   subCategoryID = new Long(subcategory);
                                   if (subcategoryitem != null && !subcategoryitem.equals(STRING_ZERO) && !subcategoryitem.equals(STRING_NULL) && !subcategoryitem.equals(STRING_EMPTY)) {
                                        itemID = new Long(subcategoryitem);
                                   }
                                }
                        }
                        if (level != null && !level.equals(STRING_ZERO) && !level.equals(STRING_NULL) && !level.equals(STRING_EMPTY)) {
                                levelID = new Long(level);
                        }

                        if (urgency != null && !urgency.equals(STRING_ZERO) && !urgency.equals(STRING_NULL) && !urgency.equals(STRING_EMPTY)) {
                                urgencyID = new Long(urgency);
                        }
                        if (requestType != null && !requestType.equals(STRING_ZERO) && !requestType.equals(STRING_NULL) && !requestType.equals(STRING_EMPTY)) {
                                requestTypeID = new Long(requestType);
                        }
                        if (impact != null && !impact.equals(STRING_ZERO) && !impact.equals(STRING_NULL) && !impact.equals(STRING_EMPTY)) {
                                impactID = new Long(impact);
                        }

                        // The group and technician checks do not filter the text "null". The
                        // technician is kept as text and only parsed where OWNERID is set.
                        if (group != null && !group.equals(STRING_ZERO) && !group.equals(STRING_EMPTY)) {
                                groupID = new Long(group);
                        }else{
                            groupID = null;
                        }
                        if (tech != null && !tech.equals(STRING_ZERO) && !tech.equals(STRING_EMPTY)) {
                                technician = tech;
                        }else{
                            technician = null;
                        }

                         // On the API path, the site, group and technician are put onto the form,
                         // checkSGTCompliance may change them, and they are read back. When
                         // groupID is null, the form's original group text stays and is what gets
                         // parsed back. If the check throws, the stack trace is printed and any
                         // values not yet read back keep their earlier state.
                         if(isForAPI) {
                        	 try {
                            f.setSiteID(siteID);
                            if(groupID != null){
                                    f.setGroup(String.valueOf(groupID));
                            }
                            f.setTechnician(technician);
                            FDWorkOrderUtil.getInstance().checkSGTCompliance(f);
                            siteID =f.getSiteID();
                            groupID = f.getGroup()==null ? null : Long.parseLong(f.getGroup());
                            technician = f.getTechnician();

                            logger.log(Level.FINE, "Inside checkSGTCompliance and after check siteID is :{0} technician is: {1}  groupid is: {2}", new Object[]{siteID,technician,groupID});
                        	 } catch (Exception ex) {
                        		ex.printStackTrace();
                        	}
                         }

                        logger.log(Level.FINE, "Inside wooperationutil and mode is {0}", modeID!= null);

                        // An explicit mode always wins. Without one, only requesters get the mode
                        // named "Web Form", and other user types leave MODEID unset.
                        if (modeID != null && !modeID.equals(STRING_EMPTY) && !modeID.equals(STRING_ZERO)) {
                                woRow.set("MODEID", new Long(modeID));
                        } else if (utype.equals("Requester")) {
                        	woRow.set("MODEID", getModeID("Web Form"));
                        }
                        boolean cmp_config = (Boolean) FDHdServiceDeskUtil.getInstance().getDefaultConfigValue("SHOWWSOFREQINSS");

                        // Type "1" adds one WorkOrderResourceMapping row per workstation whose ID
                        // is not "0". TYPEID is set only when at least one such row is added, so a
                        // list of just "0" leaves the work order untyped.
                        if (type != null && type.equals("1")) {
                            if (workstationID != null && workstationID.length > 0) {
                                 for (int i = 0; i < workstationID.length; i++) {
                                      logger.log(Level.FINE,"workstationID[i]::::::::::{0}",workstationID[i]);
                                      if(!workstationID[i].equals("0"))
                                      {
                                        Row sWORSRow = new Row("WorkOrderResourceMapping");
                                        sWORSRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                                        sWORSRow.set("RESOURCEID", workstationID[i]);
                                        woDO.addRow(sWORSRow);
                                        woRow.set("TYPEID", type);
                                        }
                                    }
                               }
                        } else if(type != null && type.equals("2")){
                             if (spaceID != null && spaceID.length > 0) {
                                 for (int i = 0; i < spaceID.length; i++) {
                                     String spaceIDString=spaceID[i];
                                     logger.log(Level.FINE,"spaceIDString::::{0}",spaceIDString);
                                     // Each entry is split on "@@". With three parts, the first
                                     // part picks the level and the third part is the space. For
                                     // example, "level2@@A@@15" gives LEVELID "2" and SPACEID
                                     // "15", while "x@@15" gives LEVELID "0" and SPACEID "15". An
                                     // entry with no "@@" still adds a row, with a null SPACEID.
                                     String spaceIDArray[] = spaceIDString.split("@@");
                                     String levelIDString = "0";
                                     String id = null;
                                     if(spaceIDArray.length == 3){
                                        String levelString = spaceIDArray[0];
                                        // The match ignores case. Any first part other than
                                        // level1, level2 or level3 keeps the level at "0".
                                        if(levelString.equalsIgnoreCase("level1")){
                                            levelIDString = "1";
                                         }else if(levelString.equalsIgnoreCase("level2")){
                                             levelIDString = "2";
                                         }else if(levelString.equalsIgnoreCase("level3")){
                                             levelIDString = "3";
                                         }
                                         id = spaceIDArray[2];
                                    }else if(spaceIDArray.length == 2){
                                        id = spaceIDArray[1];
                                    }
                                     logger.log(Level.FINE,"@@@@@@ levelIDString = {0} id = {1}",new Object[]{levelIDString,id});
                                     Row sWORSRow = new Row("WorkOrderSpaceMapping");
                                     sWORSRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                                     sWORSRow.set("SPACEID", id);
                                     sWORSRow.set("LEVELID", levelIDString);

                                     woDO.addRow(sWORSRow);
                                 }
                             }
                             // Unlike type "1", type "2" is set even when no space rows were
                             // added.
                             woRow.set("TYPEID", type);
                         }
                        wosRow.set("CATEGORYID", categoryID);
                        wosRow.set("SUBCATEGORYID", subCategoryID);
                        wosRow.set("ITEMID", itemID);
                        wosRow.set("PRIORITYID", priorityID);

                        //Assign the technician and/or the queue, whichever is given.
                        if (groupID != null && technician != null) {
                            // The technician text is parsed here, so a non-numeric value throws
                            // and aborts the whole construction.
                            wosRow.set("OWNERID", new Long(technician));
                            wosRow.set("ASSIGNEDTIME", new Long(createdTime));

                            Row qRow = new Row("WorkOrder_Queue");
                            qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                            qRow.set("QUEUEID", groupID);
                            qRow.set("CREATEDTIME", System.currentTimeMillis());
                            woDO.addRow(qRow);
                        } else if (groupID == null && technician != null) {
                            wosRow.set("OWNERID", new Long(technician));
                            wosRow.set("ASSIGNEDTIME", new Long(createdTime));
                        } else if (groupID != null && technician == null) {
                            Row qRow = new Row("WorkOrder_Queue");
                            qRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                            qRow.set("QUEUEID", groupID);
                            qRow.set("CREATEDTIME", System.currentTimeMillis());
                            woDO.addRow(qRow);
                        }

                        // levelID is null whenever the form sent empty text, "0" or "null", and in
                        // that case LEVELID stays unset on the states row.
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

                        // Impact details that are blank after trimming are not stored.
                        if ( impactDetails != null && !impactDetails.trim().equals(STRING_EMPTY) ) {
                            wosRow.set("IMPACTDETAILS", impactDetails);
                        }
                        // Both "0" and "-1" mean no site, so SITEID is left unset. For example,
                        // "-1" stores nothing and "7" stores 7.
                        if (siteID != null && ! siteID.equals("0") && ! siteID.equals("-1") ) {
                            woRow.set("SITEID", new Long(siteID));
                        }
                        // An unselected template, meaning null, "0" or empty, is replaced by the
                        // default template ID from FDWOTemplateUtil.
                        if (requestTemplate == null || requestTemplate.equals(STRING_ZERO) || requestTemplate.equals(STRING_EMPTY)) {
                                 requestTemplate=FDWOTemplateUtil.getInstance().getDefaultTemplateID().toString();
                         }
                         //if requestTemplate is not selected by the end user, connect with default template
                         if (requestTemplate==null||requestTemplate.equalsIgnoreCase(null) || requestTemplate.equalsIgnoreCase(STRING_EMPTY)) {
                             requestTemplate="4";
                         }
                        // TEMPLATEID must be numeric. addDOForRequest reads it back as text when
                        // it applies the template defaults.
                        woRow.set("TEMPLATEID", new Long(requestTemplate));

                        // Falls back to the system user only when userID is null, which happens
                        // only if the session lookup returned null.
                        Long createdById = userID;
                        if (createdById == null) {
                            createdById = FDHdServiceDeskUtil.getInstance().getSystemUser();
                        }
                        woRow.set("CREATEDBYID", createdById);
                        // reqID cannot be null here because of the earlier fallback, but it still
                        // has to be numeric.
                        woRow.set("REQUESTERID", new Long(reqID));
                        woRow.set("CREATEDTIME", new Long(createdTime));
                        woRow.set("TITLE", title);

                        if (description == null) {
                                description = STRING_EMPTY;
                        }
                        // FULLDESCRIPTION keeps the whole modified text. The short DESCRIPTION
                        // column instead gets getUnHTMLTrimmedString's result with a limit of 500,
                        // and a null description was turned into "" beforehand.
                        String woDescription = ProblemAndChangeUtil.getInstance().getModifiedDescription(description);
                        woDesc.set("FULLDESCRIPTION", woDescription);

                        if (woDescription != null) {
                            woDescription = StringUtil.getInstance().getUnHTMLTrimmedString(woDescription, 500);
                        }
                        woRow.set("DESCRIPTION", woDescription);

                        // The department is taken from the requester, not the creator, and is left
                        // unset when the requester has none.
                        Long deptID = FDDBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID));
                        if (deptID != null) {
                            woRow.set("DEPTID", deptID);
                        }

                        woDO.addRow(woRow);

                        woDesc.set("WORKORDERID", woRow.get("WORKORDERID"));
                        woDO.addRow(woDesc);

                        wosRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                        woDO.addRow(wosRow);

                        // The craftperson-state row and the work-trade row are always added, even
                        // when no craftperson or trade was chosen. As a result, the
                        // containsTable("CP_WorkOrderStates") check in addDOForRequest always
                        // holds for objects built here.
                        woCRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                        if(craftPersonID!=null)
                        {
                        woCRow.set("CRAFTPERSONID", craftPersonID);
                        woCRow.set("CPASSIGNEDTIME", new Long(createdTime));

                        }
                        woDO.addRow(woCRow);

                        wtRow.set("WORKORDERID", woRow.get("WORKORDERID"));
                        if(workTradeID!=null)
                        {
                           wtRow.set("WTID",workTradeID);
                        }
                        woDO.addRow(wtRow);
                        logger.log(Level.FINE, "After inserting workTradeID:::{0} craftPersonID:::{1}", new Object[]{workTradeID,craftPersonID});

                        // The threaded row sets THD_WOID and WORKORDERID to the same ID, so the
                        // new work order is linked to itself.
                        Row woThdRow = new Row("WorkOrder_Threaded");
                        woThdRow.set("THD_WOID", woRow.get("WORKORDERID"));
                        woThdRow.set("WORKORDERID", woRow.get("WORKORDERID"));

                        woDO.addRow(woThdRow);

                        // Custom fields from the form are merged in for the same WORKORDERID, and
                        // the returned object replaces woDO.
                        woDO = FDHdServiceDeskUtil.getInstance().updateUDFInformation(f, woDO, woRow.get("WORKORDERID"), "WorkOrder_Fields", true);
                } catch (Exception e) {
                        logger.log(Level.SEVERE, "Exception while adding the reuqest..", e);
                        throw e;
                }
                logger.log(Level.FINE, "woDO in addRequest:::::::::{0}", woDO);
                return woDO;
        }

        /**
         * Expects woDO as built by constructRequestDO, with WorkOrder and WorkOrderStates rows,
         * and expects woUtil to be set. It saves the work order and then runs notifications,
         * history and closing. The returned object is the one from FDResourcesUtil.add, not the
         * later update result.
         */
        public DataObject addDOForRequest(FDWorkOrderForm f, HttpServletRequest request, DataObject woDO, boolean isForAPI, Long userID) throws Exception {
            try {
                logger.log(Level.INFO, "Inside FDWorkOrderOperationUtil.addDOForRequest() ........... ");
                // The bundle is used only to turn the unfilled-field keys into labels for the
                // closability failure message.
                SDResourceBundle bnd = new SDResourceBundle(request);
                if (woDO == null || f == null) {
                        return null;
                }
                Long woID = null;
                long createdTime = System.currentTimeMillis();
                String utype = FDHdServiceDeskUtil.getInstance().getUserType();
                // Here the fallback user comes from FDServiceDeskUtil, not FDHdServiceDeskUtil,
                // and is recorded as the history operation owner.
                if (userID == null) {
                    userID = FDServiceDeskUtil.getInstance().getUserId();
                }
                Boolean toCloseRequest = false;
                Boolean isRequestResolved = false;
                Boolean isCompletedRequest = false;
                long completedTime = 0;
                long timeSpentOnReq = 0;
                long respondedTime = 0;
                String completedStatus = STRING_EMPTY;
                String status = f.getStatus();
                boolean isPending = true;

                Row woRow = woDO.getRow("WorkOrder");
                Row wosRow = woDO.getRow("WorkOrderStates");

                // The new WorkOrder row starts with a completed time, time spent and responded
                // time of zero.
                woRow.set("COMPLETEDTIME", new Long(completedTime));
                woRow.set("TIMESPENTONREQ", new Long(timeSpentOnReq));
                woRow.set("RESPONDEDTIME", new Long(respondedTime));
                woDO.updateRow(woRow);

                // A missing status becomes the ID of "Open" as text, so status is non-null from
                // here on.
                status = status == null ? (FDHdServiceDeskUtil.getInstance().getStatusID("Open") + "") : status;
                logger.log(Level.INFO, "status::::::::::{0}",status);

                //Code checking the state in which the status to be put in.
                if (status != null) {
                        logger.log(Level.INFO, " status is : " + status);
                        try {
                                // A non-pending status marks the request as completed right away
                                // and records the status for setRequestToCompletedStatus. If the
                                // status cannot be parsed or looked up, the error is logged and
                                // the request stays pending.
                                isPending = FDHdServiceDeskUtil.getInstance().getIsPending(new Long(status));
                                if (!isPending) {
                                        completedTime = createdTime;
                                        timeSpentOnReq = 0;
                                        isCompletedRequest = true;
                                        completedStatus = status;
                                }
                        } catch (Exception e) {
                                logger.log(Level.SEVERE, " Exception while trying to get isPending state for status ", e);
                        }
                }

                // Closed and Resolved are checked before the completed flag, and none of the three
                // writes STATUSID here. For example, a pending status "2" becomes STATUSID 2,
                // while Closed leaves STATUSID unset for the business rules or the Open fallback
                // to fill.
                if (status != null && !status.equals(STRING_EMPTY)) {
                        if (status.equals(FDHdServiceDeskUtil.getInstance().getStatusID("Closed").toString())) {
                          toCloseRequest = true;
                        } else if (status.equals(FDHdServiceDeskUtil.getInstance().getStatusID("Resolved").toString())) {
                                isRequestResolved = true;
                        } else if (isCompletedRequest) {
                                logger.log(Level.FINE, "Request is put in a completed state");
                        } else {
                                completedStatus = status;
                                wosRow.set("STATUSID", new Long(status));
                        }
                }

                // The changed states row is written back, and both rows are read again from the
                // DataObject before the rules run.
                woDO.updateRow(wosRow);
                woRow = woDO.getRow("WorkOrder");
                wosRow = woDO.getRow("WorkOrderStates");
                Long createdById = (Long) woRow.get("CREATEDBYID");
                String reqID = String.valueOf((Long) woRow.get("REQUESTERID"));
                String requestTemplate = String.valueOf((Long) woRow.get("TEMPLATEID"));
                String resolution = f.getResolution();
                String quickReq = f.getQuickReq();                  //Used to determine if this is from Quick Request

                // Business rules may change fields, including the status. The returned list of
                // notifications is only sent after saving, through checkAndSendBRNotification.
                Hashtable ruleNotificationList = woUtil.applyBusinessRule(woDO);
                woUtil.applyPriorityMatrix(woDO);

                // Template defaults are applied only for quick requests and API calls; the full
                // form already carries the user's choices.
                if (quickReq != null || isForAPI) {
                        woUtil.applyRequestDefaultValues(woDO,requestTemplate);
                }

                // If the rules or defaults left a STATUSID, it replaces status. When none is set,
                // as for a request meant to close, status keeps the form value.
                Row tempWosRow = woDO.getRow("WorkOrderStates");
                Long tempStatus = (Long) tempWosRow.get("STATUSID");
                if (tempStatus != null) {
                        logger.log(Level.INFO, "Status after business rule is applied : " + tempStatus);
                        status = tempStatus.toString();
                }

                woUtil.getSLAID(woDO);
                logger.log(Level.INFO,"status::::::::{0}",status);
                if(status != null && !status.trim().equalsIgnoreCase("")) {
                        logger.log(Level.INFO,"FDHdServiceDeskUtil.getInstance().getStatusStopClock(new Long(status)):::"+FDHdServiceDeskUtil.getInstance().getStatusStopClock(new Long(status)));
                        // A status that stops the clock puts the new request on hold through
                        // requestHoldOperation before it is saved.
                        if (FDHdServiceDeskUtil.getInstance().getStatusStopClock(new Long(status))) {
                                FDWorkOrderUtil.getInstance().requestHoldOperation(woDO,"hold",request,status);
                        }
                }

                Row wosRowNew = woDO.getFirstRow("WorkOrderStates");
                Long  ownerID = (Long) wosRowNew.get("OWNERID");

                // When a category is set, the category owner is considered. Without a queue, it
                // only fills an empty owner. With a queue, it replaces any owner, but only if
                // checkQueueTech places it in that queue. For example, queue 10 with category
                // owner 7 outside the queue keeps the current owner.
                if (wosRowNew.get("CATEGORYID") != null) {
                    Long cat_ownerID = FDDBUtilities.getInstance().getOwnerForCategory((Long)wosRowNew.get("CATEGORYID"));

                    if (!woDO.containsTable("WorkOrder_Queue")) {
                        if (ownerID == null) {
                               ownerID = cat_ownerID;
                        }
                    } else if (woDO.containsTable("WorkOrder_Queue")) {
                        Row wo_queue_row = woDO.getFirstRow("WorkOrder_Queue");
                        Long queue_id = (Long) wo_queue_row.get("QUEUEID");
                        boolean isTechInGroup = FDWorkOrderUtil.getInstance().checkQueueTech(queue_id, cat_ownerID);
                        if (isTechInGroup) {
                               ownerID = cat_ownerID;
                        }
                    }
                    // OWNERID and ASSIGNEDTIME are rewritten whenever a category is present, even
                    // when ownerID is still null.
                    wosRowNew.set("OWNERID", ownerID);
                    wosRowNew.set("ASSIGNEDTIME", new Long(createdTime));
                }

                // A request meant to close or complete is saved as Open when nothing else set its
                // status. The real close or completion happens after saving, further down.
                if((status.equals(FDHdServiceDeskUtil.getInstance().getStatusID("Closed").toString()) || isCompletedRequest) && wosRowNew.get("STATUSID") == null)
                {
                        wosRowNew.set("STATUSID", FDHdServiceDeskUtil.getInstance().getStatusID("Open"));
                }

                // For a full-form request, the two description columns are listed in escapeList,
                // which is passed to both FDResourcesUtil.add and FDResourcesUtil.update.
                ArrayList escapeList = new ArrayList();
                if (quickReq == null) {
                        escapeList.add("WorkOrder.DESCRIPTION");
                        escapeList.add("WorkOrderToDescription.FULLDESCRIPTION");
                }

                // Auto-assignment may change OWNERID. A different owner object afterwards sets the
                // flag that adds a TECHAUTOASSIGN diff row to the CREATE history, and the
                // notifications then target the new owner.
                woUtil.applyTechAutoAssign(woDO,"ADD");
                Long newOwnerID = (Long)woDO.getFirstValue("WorkOrderStates","OWNERID");
                boolean isTechAssignedByTAA = false;
                if(ownerID != newOwnerID) {
                        isTechAssignedByTAA = true;
                        ownerID = newOwnerID;
                }

                // This is the first save. woID is then read from woRow for the attachment, image,
                // notification and closing steps.
                woDO = FDResourcesUtil.getInstance().add(woDO, escapeList);
                woID = (Long) woRow.get("WORKORDERID");

                    logger.log(Level.INFO,"Query String:::::::::::"+request.getQueryString());
                    
                    logger.log(Level.INFO,"file attach::::::::::: "+request.getParameter("attach"));
                    logger.log(Level.INFO,"file woattach:::::::::: "+request.getParameter("woattach"));
                // woattach and woattSize are parallel lists, and woattSize needs at least as many
                // entries. They are joined with trailing commas, so ["a.pdf","b.png"] with
                // ["10","20"] gives "a.pdf," + "b.png," and "10,20,". HASATTACHMENT is then set by
                // a direct update query rather than through woDO.
                if (request.getParameter("woattach") != null) {
                    String attachments[] = request.getParameterValues("woattach");
                    String attachSize[] = request.getParameterValues("woattSize");
                    logger.log(Level.FINE,"attachments : " + attachments + "  " + attachments.length);
                    logger.log(Level.FINE,"attachSize : " + attachSize + "  " + attachSize.length);
                    String atts = "";
                    String sizes = "";
                    String desc = "";
                    for (int i = 0; i < attachments.length; i++) {
                            logger.log(Level.FINE," " + attachments[i] + " " + attachSize[i]);
                            atts += attachments[i]+ ",";
                            sizes += attachSize[i]+ ",";
                    }
                    logger.log(Level.INFO,"file attachments with id 3 : " + atts);
                    AttachmentUtil.getInstance().addAttachments(atts,sizes,"Request",3L,woID,System.currentTimeMillis());
                    logger.log(Level.INFO,"updating WorkOrderStates HASHATTACHMENT");
                    UpdateQueryImpl updtQueryImpl = new UpdateQueryImpl("WorkOrderStates");
                    updtQueryImpl.setCriteria(new Criteria(Column.getColumn("WorkOrderStates", "WORKORDERID"), woID, QueryConstants.EQUAL));
                    updtQueryImpl.setUpdateColumn("HASATTACHMENT", true);
                    FDResourcesUtil.getInstance().getPersistenceRemote().update(updtQueryImpl);
                }
                // Inline images are resolved against the saved woID, the request's INLINEIMAGES
                // and MOD_IND values and the web root. The rewritten description is then saved in
                // a second update with the same escape list.
                Row descRow = woDO.getRow("WorkOrderToDescription");
                String desc = FDServiceDeskUtil.getInstance().updateImageURLInData((String)descRow.get("FULLDESCRIPTION"), woID, request.getParameterValues("INLINEIMAGES"), request.getParameter("MOD_IND"), (String)null, request.getRealPath("/"));
                descRow.set("FULLDESCRIPTION", desc);
                woDO.updateRow(descRow);
                DataObject resultDO = FDResourcesUtil.getInstance().update(woDO, escapeList);
                logger.log(Level.FINE, "result do after new workorder is " + resultDO);
                //Notify the owning technician

                if (ownerID != null) {
                        woUtil.notifyOnRequest(woID, ownerID, "Technician", resultDO);
                }
                logger.log(Level.INFO,"before group Notificatin:::::");
                // A failed queue notification is logged and not rethrown, so the request still
                // counts as created.
                if (woDO != null && woDO.containsTable("WorkOrder_Queue")) {
                    //sent email notification to the technicians/members of the queue
                    //when request is created for the queue.
                    try {
                        logger.log(Level.INFO, "before checkAndSendQNotification:::::");
                    	FDQueueUtil.getInstance().checkAndSendQNotification(woID);
                    } catch (Exception ex) {
                        String msg = FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.systemerrorlog.notifiaction.failed.exception");
                        logger.log(Level.SEVERE, msg, ex);
                    }
                }
                // Success is set before the remaining notifications and closing steps. An
                // exception after this point changes it to failed in the catch block.
                request.setAttribute("operationState", "success");
                // The requester fields are cleared so that a form reused for the next request does
                // not carry them over.
                f.setReqID(null); //Resetting the requester fields on the form
                f.setReqName(null);
                logger.log(Level.FINE, " WorkOrder added successfully " + wosRow.get("WORKORDERID"));
                // The requester gets an acknowledgement, and the technician intimation is sent
                // with a null recipient, leaving the choice of recipients to notifyOnRequest.
                woUtil.notifyOnRequest(woID, (Long) woRow.get("REQUESTERID"), "RequesterAck", resultDO);
                woUtil.notifyOnRequest(woID, null, "TechIntimation", resultDO);
                // Always true for objects from constructRequestDO, so the craftperson call also
                // runs when CRAFTPERSONID is null.
                if(woDO.containsTable("CP_WorkOrderStates"))
                {
                logger.log(Level.INFO,"in FDWorkOrderOperationUtil Craftperson is going to be notified.......");
                Row woCRow=woDO.getRow("CP_WorkOrderStates");
                FDWorkOrderUtil.getInstance().notifyOnRequest(woID,(Long)woCRow.get("CRAFTPERSONID"),"Craftperson");
                }
                woUtil.checkAndSendBRNotification(ruleNotificationList, woID);

                // One CREATE entry is recorded, owned by the session or fallback user, at the same
                // createdTime as the work order.
                Row historyRow = new Row("WorkOrderHistory");
                historyRow.set("WORKORDERID", woDO.getFirstRow("WorkOrder").get("WORKORDERID"));
                historyRow.set("OPERATIONOWNERID", userID);
                historyRow.set("OPERATION", "CREATE");
                historyRow.set("OPERATIONTIME", new Long(createdTime));

                DataObject historyDO = FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                historyDO.addRow(historyRow);

                if(isTechAssignedByTAA) {
                        Row woHistoryDiffRow = new Row("WorkOrderHistoryDiff");
                        woHistoryDiffRow.set("COLUMNNAME", "TECHAUTOASSIGN");
                        woHistoryDiffRow.set("CURRENT_VALUE", "YES");

                        historyDO.addRow(woHistoryDiffRow);

                        // Both rows are given historyRow's HISTORYID, so the auto-assign diff row
                        // is tied to this CREATE entry.
                        historyDO.set("WorkOrderHistory", "HISTORYID", historyRow.get("HISTORYID"));
                        historyDO.set("WorkOrderHistoryDiff", "HISTORYID", historyRow.get("HISTORYID"));
                }

                FDResourcesUtil.getInstance().add(historyDO);

                // A resolution is stored only when it has non-blank text, and only after the work
                // order exists.
                if(resolution != null && !resolution.trim().equals("")){
                        FDWorkOrderUtil.getInstance().enterResolution(woID, resolution, request);
                }

                // Closing, resolving or completing needs a saved work order. checkClosability
                // fills notFilled with the keys of required fields that are still empty.
                if(toCloseRequest || isRequestResolved || isCompletedRequest) {
                        Boolean reqClosed = false;
                        Boolean reqResolved = false;
                        ArrayList notFilled = new ArrayList();

                        Boolean canClose = FDWorkOrderUtil.getInstance().checkClosability(woID.toString(), notFilled);

                        if(canClose) {
                                String protocol = request.getScheme();
                                 // Close takes precedence over resolve, and resolve over
                                 // completed. A Closed status that is also non-pending sets both
                                 // flags, but only closeRequest runs. Each failure adds a message
                                 // to the session instead of throwing.
                                 if(toCloseRequest) {
                                        try {
                                                reqClosed = FDWorkOrderUtil.getInstance().closeRequest(woID.toString(), userID, protocol);
                                                FDHdServiceDeskUtil.getInstance();
                                                FDHdServiceDeskUtil.addSuccessMessageToSession(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closesuccessmsg"));
                                        }
                                        catch(Exception ce) {
                                                FDHdServiceDeskUtil.getInstance().addFailureMessageToSession(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.viewrequest.closefailuremsg"),false);
                                        }
                                }
                                 else if(isRequestResolved) {
                                        try {
                                                reqResolved = FDWorkOrderUtil.getInstance().resolveRequest(woID.toString(), userID, protocol);
                                                FDHdServiceDeskUtil.getInstance();
                                                FDHdServiceDeskUtil.addSuccessMessageToSession(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.viewrequest.resolved.success"));
                                        }
                                        catch(Exception re) {
                                                FDHdServiceDeskUtil.getInstance().addFailureMessageToSession(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.viewrequest.resolved.failure"),false);
                                        }
                                }
                                else if(isCompletedRequest) {
                                        try {
                                                // completedStatus is the non-pending status ID
                                                // recorded earlier, parsed back to a Long.
                                                FDWorkOrderUtil.getInstance().setRequestToCompletedStatus(woID.toString(), userID, new Long(completedStatus));
                                        }
                                        catch(Exception re) {
                                                FDHdServiceDeskUtil.getInstance().addFailureMessageToSession(request,FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.viewrequest.completed.failure"),false);
                                        }
                                }
                        }
                        else{
                                // When the request cannot close, it is reopened and the session
                                // gets a failure message followed by the missing field labels. For
                                // example, notFilled ["category","priority"] appends the category
                                // label, ", " and the priority label. Keys that are not listed
                                // appear as they are.
                                FDWorkOrderUtil.getInstance().openRequest(woID.toString());
                                String message = null;
                                if(toCloseRequest){
                                        message = FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.close.failuremsg");
                                }
                               else if(isRequestResolved){
                                        message = FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.viewrequest.resolved.failure.message");
                                }
                                else if(isCompletedRequest) {
                                        message = FDResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.request.viewrequest.completed.failure.message");
                                }
                                Object t[] = notFilled.toArray();
                                String arr = "";
                                for(int j=0;j<t.length;j++)
                                {
                                        arr=t[j].toString();
                                        if (arr.contains("'"))
                                        arr.replaceAll("'", "\'");
                                        if(arr.equals("mode"))
                                        arr = bnd.getString("sdp.requests.common.mode");
                                        else if(arr.equals("level"))
                                        arr = bnd.getString("sdp.requests.common.level");
                                        else if(arr.equals("technician"))
                                        arr = bnd.getString("sdp.requests.common.technician");
                                        else if(arr.equals("group"))
                                        arr = bnd.getString("sdp.requests.common.queue");
                                        else if(arr.equals("category"))
                                        arr = bnd.getString("sdp.requests.common.category");
                                        else if(arr.equals("subcategory"))
                                        arr = bnd.getString("sdp.common.subcategory");
                                        else if(arr.equals("item"))
                                        arr = bnd.getString("sdp.common.item");
                                        else if(arr.equals("priority"))
                                        arr = bnd.getString("sdp.requests.common.priority");
                                        else if(arr.equals("description"))
                                        arr = bnd.getString("sdp.requests.common.desc");
                                        else if(arr.equals("resolution"))
                                        arr = bnd.getString("sdp.requests.viewrequest.resolution");
                                        else if(arr.equals("timespent"))
                                        arr = bnd.getString("sdp.requests.viewrequest.timespent");
                                        else if(arr.equals("urgency"))
                                        arr = bnd.getString("sdp.itil.common.urgency");
                                        else if(arr.equals("impact"))
                                        arr = bnd.getString("sdp.problem.impact");
                                        else if(arr.equals("requestType"))
                                        arr = bnd.getString("sdp.requests.common.requesttype");
                                        else if(arr.equals("CloseComment"))
                                        arr = bnd.getString("sdp.problem.impact");
                                        else if(arr.equals("tasks"))
                                        arr = bnd.getString("sdp.admin.task.title");
                                        // Labels are appended straight after the resource text,
                                        // with ", " between them and nothing after the last one.
                                        message += arr;
                                        if(j < t.length-1)
                                        {
                                                message += ", ";
                                        }
                                }
                                logger.log(Level.FINE, "message is : " + message);
                                FDHdServiceDeskUtil.getInstance();
                                FDHdServiceDeskUtil.addFailureMessageToSession(request, message, false);
                             reqClosed = false;
                        }
                }
                // The caller gets the object returned by the first add, not the resultDO from the
                // later update.
                return woDO;
            }
            catch (Exception e) {
                request.setAttribute("operationState", "failed");
                logger.log(Level.SEVERE, "Exception while adding the reuqest..", e);

                throw e;
            }
        }

        /**
         * The work order ID comes from the form and is passed to FDWorkOrderUtil.updateRequest
         * together with a false flag.
         */
        public Boolean updateRequest(FDWorkOrderForm f,HttpServletRequest request) throws Exception {
                logger.log(Level.FINE, "Inside FDWorkOrderOperationUtil.updateRequest() ........... ");
                String woId=f.getWorkOrderID();
                return FDWorkOrderUtil.getInstance().updateRequest(woId,f,request,false);
        }

        /**
         * The note is added for the session user. A missing work order ID is logged and gives null
         * without adding anything, and a non-numeric ID throws NumberFormatException.
         */
        public Long addNotes(AddNotesForm form, HttpServletRequest request) throws Exception {
           logger.log(Level.FINE, "Inside Notes addition invoked.....");
           Long userID = FDHdServiceDeskUtil.getInstance().getUserId();
           String woIdStr = form.getWorkorderID();
           String notesText = form.getNotesText();
           String isPublic = form.getIsPublic();
           String notifyTechnician = form.getNotifyTech();

           logger.log(Level.FINE, "Workorder id : {0}, Notes text : {1}, ispublic : {2}, notifyTech : {3}, userId : {4}", new Object[]{woIdStr, notesText, isPublic, notifyTechnician, userID});

           Long woId=null;
           if (woIdStr != null) {
               woId = new Long(woIdStr);
           }else{
               logger.log(Level.SEVERE, "No workorderid was set in the notes add form.  Hence not adding the notes.");
               return null;
           }

           return FDWorkOrderUtil.getInstance().addNotes(woId,notesText,userID,isPublic,notifyTechnician);

         }


        /**
         * Reads woID, closeAccepted and closeComment from the request. A missing or empty
         * closeAccepted becomes "NO" and a missing comment becomes "". The woID text is passed on
         * unchecked, together with the logged-in user and the request scheme.
         */
        public Boolean closeRequest (HttpServletRequest request) throws Exception {
        logger.log(Level.FINE, "Invoking closeRequest method......");

        Long loggedUserID = FDHdServiceDeskUtil.getInstance().getLoggedInUserID(request);
        String protocol = request.getScheme();
        String closeAccepted = request.getParameter("closeAccepted"); //No I18N
        String closeComment = request.getParameter("closeComment"); //No I18N
        Boolean done = null;

        String reqId = request.getParameter("woID");

        if(closeAccepted == null || closeAccepted.equals("")){
                closeAccepted = "NO"; //No I18N
        }
        if(closeComment == null){
                closeComment = "";
        }
        Hashtable closeParams = new Hashtable();
        closeParams.put("CLOSEACCEPTED", closeAccepted);
        closeParams.put("CLOSECOMMENT", closeComment);

        done = FDWorkOrderUtil.getInstance().closeRequest(reqId,loggedUserID,protocol,closeParams);

        return done;
    }

    /**
     * Finds a mode ID by its name. A non-null cache map of ID to name is searched in reverse, and
     * if several IDs share the name, the last one enumerated wins. Only a null cache leads to a
     * database query on MODENAME; an empty map gives null. Any exception is logged and null is
     * returned.
     */
    private Long getModeID(String str) {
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
                        if (val != null && val.equals(str)) {
                            id = (Long)key;
                        }
                    }
                }
            } else {
                id = (Long) FDDBUtilities.getInstance().getResultObject("ModeDefinition", new Criteria(Column.getColumn("ModeDefinition", "MODENAME"), str, QueryConstants.EQUAL), "MODEID");//No I18N
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, " Exception while trying to get mode id " + str.toString(), e);
        }

        logger.log(Level.FINE, " ModeID " + id);
        return id;
    }

    public void runPasswordReset(String workorderID, String userid, Long templateID, HttpServletRequest request) {
    }
}
