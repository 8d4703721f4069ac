package com.adventnet.facilities.workorder.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.common.FDFieldDetail;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDHdServiceDeskUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps API request properties onto a work order form, using the field details that
 * getTemplateFields returns.
 */
public class FDWorkOrderUtil {

    private FDHdServiceDeskUtil sdUtil = null;

    /** Logger instance for this class*/
    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * <p>
     * This method is used to map the API parameters to WO form.
     * </p>
     * @param requestProp A Properties object containing the request parameters
     * @param reqForm - A Form bean for WO
     */
    public LinkedHashMap setPropertyDetailsToForm(Properties requestProp, FDWorkOrderForm reqForm , boolean isAdd )throws Exception {

        LinkedHashMap hashOutput = new LinkedHashMap();
        Enumeration e;

        Long userID = HdServiceDeskUtil.getInstance().getUserId();
        String uType = HdServiceDeskUtil.getInstance().getUserType();

        // This flag is false and is not reassigned, so none of the addTableDefinition branches
        // below run; a name with no matching definition row leaves that form field as it was.
        boolean isNewValueAdditionEnabled = false;
        logger.log(Level.FINE,"@@@@@@@@in setPropertyDetailsToForm() isNewValueAdditionEnabled={0}",isNewValueAdditionEnabled);

        try {

            // This map is empty when the request has no "operation" property, and the method then
            // returns null without mapping anything.
            HashMap templateHash = getTemplateFields(requestProp);

            if (templateHash == null || templateHash.size() == 0) {

                reqForm = new FDWorkOrderForm();

                logger.log(Level.FINE,"Inside setRequestDetails &  templateHash is null");
                return null;

            }
            logger.log(Level.FINE,"Inside setRequestDetails & templateHash at end  is : {0}",templateHash);
            logger.log(Level.FINE,"templateHash.get(CRAFTPERSONID) : {0}",templateHash.get("CRAFTPERSONID"));
            logger.log(Level.FINE,"templateHash.get(WORKTRADEID) : {0}",templateHash.get("WORKTRADEID"));

            String keyname = "", keyvalue = "",tableName ="";
            String group = null , subcategory =null, item =null;

            Object serviceDeskId = null;
            // Holds the labels of mandatory fields the request left empty or cleared; it is
            // reported only once, after all keys are handled.
            ArrayList toFill = new ArrayList<>();

            // Each key is handled by at most one branch, and only when its field name is in
            // templateHash. Key names match case-insensitively, and template names are upper case.
            // The Properties enumeration order is unspecified, so no branch may depend on another;
            // the group is only collected here and resolved after the loop.
            for (e = requestProp.keys(); e.hasMoreElements();) {

                keyname = (String) e.nextElement();
                keyvalue = (String) requestProp.getProperty(keyname);

                logger.log(Level.FINE,"Key name : {0}, key value : {1}",new Object[]{keyname,keyvalue});

                // In add mode an empty or "null" subject falls back to the template's default
                // title. When there is no default either, "Subject" is listed as missing. The loop
                // then goes on to the remaining keys.
                if ((keyname.equalsIgnoreCase("subject") && templateHash.containsKey("TITLE"))) {

                    logger.log(Level.FINE,"Inside subject and title at start is {0}",keyvalue);
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("TITLE");

                    if (isAdd == true) {

                        if ((fd.getValue() == null || fd.getValue().equals(""))
                                && (keyvalue == null || keyvalue.equals("") || keyvalue.equals("null"))){
                            toFill.add("Subject");
                                                  }

                        else if (fd.getValue() != null && !fd.getValue().equals("")) {
                            if (keyvalue == null || keyvalue.equals("") || keyvalue.equals("null")){
                                keyvalue = (String) fd.getValue();
                            }
                        }
                    }

                    else {

                        // In update mode only the literal "null" marks the subject as missing; an
                        // empty value simply leaves the title unchanged.
                        if (keyvalue.equals("null")){
                            toFill.add("Subject");
                        }
                    }

                    logger.log(Level.FINE,"Inside subject and title at end is {0}",keyvalue);

                    if (keyvalue != null && !keyvalue.equals("")) {
                        reqForm.setTitle(keyvalue);
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("description") && templateHash.containsKey("DESCRIPTION")) {

                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("DESCRIPTION");

                    // A non-empty description is passed through replaceSPLChar, then "\n" becomes
                    // "<br />" and "\r" becomes a space, in that order, so "a\r\nb" ends up as "a
                    // <br />b".
                    if (keyvalue != null && !keyvalue.equals("")) {

                        String description = keyvalue.toString();
                        description = FDServiceDeskUtil.getInstance().replaceSPLChar(description);
                        description = description.replaceAll("\n", "<br />");
                        description = description.replaceAll("\r", " ");
                        reqForm.setDescription(description);
                    }

                    else {

                        if (isAdd == true) {
                            if ((fd.getValue() != null && !fd.getValue().equals(""))
                                    && (keyvalue == null || keyvalue.trim().equals("")))
                                keyvalue = (String) fd.getValue();
                        }

                        if (keyvalue == null || keyvalue.equals("") || keyvalue.equals("null")) {
                            if (isAdd == false) {
                                if (keyvalue.equals("null"))
                                    reqForm.setDescription("0");

                            }

                        }

                        else
                            reqForm.setDescription(keyvalue);

                        logger.log(Level.FINE,"description in getDescription form is{0}",reqForm.getDescription());


                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("resolution") && templateHash.containsKey("RESOLUTION") && uType.equals("Technician")) {

                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("RESOLUTION");

                    String resolution = null;

                    if (keyvalue != null && !keyvalue.equals("") && !keyvalue.equals("null")) {

                        resolution = FDServiceDeskUtil.getInstance().replaceSPLChar(keyvalue);
                        resolution = resolution.replaceAll("\n", "<br />");
                        resolution = resolution.replaceAll("\r", " ");
                        reqForm.setResolution(resolution);

                    } else {

                        if ((fd.getValue() != null && !fd.getValue().equals("")) && (keyvalue == null || keyvalue.trim().equals("")))
                            reqForm.setResolution((String) fd.getValue());
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("priority") && templateHash.containsKey("PRIORITYID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("PRIORITYID");

                    // In update mode the literal string "null" means "clear this field": the id
                    // becomes "0", and a mandatory field is listed in toFill. Any other non-empty
                    // value is a name looked up in PriorityDefinition. In add mode an empty value
                    // is listed only when the field is mandatory and the template has no default
                    // value. Level, mode, urgency, impact and request type below follow the same
                    // rules.
                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {
                        reqForm.setPriority("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null")) {
                            toFill.add("Priority");
                        }

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("PriorityDefinition", "PRIORITYNAME", keyvalue, "PRIORITYID");
                        logger.log(Level.FINE,"For Priority serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setPriority(String.valueOf(serviceDeskId));
                        } else if (isNewValueAdditionEnabled == true) {
                            serviceDeskId = addTableDefinition("PriorityDefinition", "PRIORITYNAME", keyvalue, "PRIORITYID");
                            reqForm.setPriority(String.valueOf(serviceDeskId));
                        }

                    } else {
                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Priority");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("level") && templateHash.containsKey("LEVELID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("LEVELID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        reqForm.setLevel("0");
                        if ((fd.getMandatory() == true) && keyvalue.equals("null")) {
                            toFill.add("Level");
                        }

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("LevelDefinition", "LEVELNAME", keyvalue, "LEVELID");
                        logger.log(Level.FINE,"For Level serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setLevel(String.valueOf(serviceDeskId));
                        } else if (isNewValueAdditionEnabled == true) {
                            serviceDeskId = addTableDefinition("LevelDefinition", "LEVELNAME", keyvalue, "LEVELID");
                            reqForm.setLevel(String.valueOf(serviceDeskId));
                        }

                    } else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Level");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("status") && templateHash.containsKey("STATUSID")) {

                    logger.log(Level.FINE,"Inside set req details and status is {0}",keyvalue);
                    // Status has no "null" or mandatory handling; an unmatched or empty name
                    // leaves the status unchanged.
                    serviceDeskId = getIdForKey("StatusDefinition", "STATUSNAME", keyvalue, "STATUSID");

                    if (serviceDeskId != null) {
                        reqForm.setStatus(String.valueOf(serviceDeskId));
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("mode") && templateHash.containsKey("MODEID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("MODEID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {
                        reqForm.setModeID("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Mode");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("ModeDefinition", "MODENAME", keyvalue, "MODEID");
                        logger.log(Level.FINE,"For Mode serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setModeID(String.valueOf(serviceDeskId));
                        }

                        else if (isNewValueAdditionEnabled == true) {
                            serviceDeskId = addTableDefinition("ModeDefinition", "MODENAME", keyvalue, "MODEID");
                            reqForm.setStatus(String.valueOf(serviceDeskId));
                        }

                    } else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Mode");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("urgency") && templateHash.containsKey("URGENCYID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("URGENCYID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        reqForm.setUrgency("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Urgency");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("UrgencyDefinition", "NAME", keyvalue, "URGENCYID");
                        logger.log(Level.FINE,"For Urgency serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setUrgency(String.valueOf(serviceDeskId));
                        }

                        else if (isNewValueAdditionEnabled == true) {

                            serviceDeskId = addTableDefinition("UrgencyDefinition", "NAME", keyvalue, "URGENCYID");
                            reqForm.setUrgency(String.valueOf(serviceDeskId));

                        }

                    } else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Urgency");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("impact") && templateHash.containsKey("IMPACTID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("IMPACTID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        reqForm.setImpact("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Impact");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("ImpactDefinition", "NAME", keyvalue, "IMPACTID");
                        logger.log(Level.FINE,"For Impact serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setImpact(String.valueOf(serviceDeskId));
                        }

                        else if (isNewValueAdditionEnabled == true) {

                            serviceDeskId = addTableDefinition("ImpactDefinition", "NAME", keyvalue, "IMPACTID");
                            reqForm.setStatus(String.valueOf(serviceDeskId));

                        }

                    } else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Impact");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("impactDetails") && templateHash.containsKey("IMPACTDETAILS")) {

                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("IMPACTDETAILS");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        // Impact details is free text rather than an id, so clearing it stores "-"
                        // instead of "0".
                        reqForm.setImpactDetails("-");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("ImpactDetails");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        reqForm.setImpactDetails(keyvalue.toString());
                    }

                    else {

                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("ImpactDetails");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("requesttype") && templateHash.containsKey("REQUESTTYPEID")) {

                    serviceDeskId = null;
                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("REQUESTTYPEID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {

                        reqForm.setRequestType("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Request Type");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        serviceDeskId = getIdForKey("RequestTypeDefinition", "NAME", keyvalue, "REQUESTTYPEID");
                        logger.log(Level.FINE,"For requesttype serviceDeskId ={0} ",serviceDeskId);

                        if (serviceDeskId != null) {
                            reqForm.setRequestType(String.valueOf(serviceDeskId));
                        }

                        else if (isNewValueAdditionEnabled == true) {
                            serviceDeskId = addTableDefinition("RequestTypeDefinition", "NAME", keyvalue, "REQUESTTYPEID");
                            reqForm.setStatus(String.valueOf(serviceDeskId));
                        }

                    } else {
                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Request Type");
                            }
                        }
                    }

                    continue;

                }

                else if (keyname.equalsIgnoreCase("group") && templateHash.containsKey("GROUPID")) {

                    FDFieldDetail fd = (FDFieldDetail) templateHash.get("GROUPID");

                    if (keyvalue != null && keyvalue.equals("null") && isAdd == false) {
                        reqForm.setGroup("0");

                        if ((fd.getMandatory() == true) && keyvalue.equals("null"))
                            toFill.add("Group");

                        continue;
                    }

                    if (keyvalue != null && !keyvalue.equals("")) {

                        // Only the trimmed name is kept here; it is looked up in QueueDefinition
                        // once the loop has finished.
                        group = keyvalue.trim();
                    }

                    else {
                        if (isAdd == true) {
                            if (fd.getMandatory() == true && fd.getValue() == null) {
                                toFill.add("Group");
                            }
                        }
                    }

                    logger.log(Level.FINE,"Inside setrequestdetails() and group at end is {0}",group);
                    continue;

                }

                else if (keyname.equalsIgnoreCase("asset") && templateHash.containsKey("REQUESTTYPEID")) {

                    serviceDeskId = null;
                    logger.log(Level.FINE,"Inside aet req and asset is {0}",keyvalue);
                    serviceDeskId = getIdForKey("Resources", "RESOURCENAME", keyvalue, "RESOURCEID");
                    logger.log(Level.FINE,"Inside aet req and asset id  is {0}",serviceDeskId);

                    if (serviceDeskId != null || keyvalue.equals("null")) {

                    }
                    continue;

                }

                else if (keyname.equalsIgnoreCase("createddate") && templateHash.containsKey("CREATEDDATE")) {

                    // Empty or "null" dates leave the form's time unset.
                    if (keyvalue != null && !keyvalue.equals("null") && !keyvalue.equals("")) {

                        reqForm.setCreatedTime(convertDateToLong(keyvalue.toString()));
                    }
                    continue;

                }

                else if (keyname.equalsIgnoreCase("duebydate") && templateHash.containsKey("DUEBYDATE")) {

                    if (keyvalue != null && !keyvalue.equals("null") && !keyvalue.equals("")) {

                        reqForm.setDueByDate(convertDateToLong(keyvalue.toString()));
                    }
                    continue;

                }

                else if (keyname.equalsIgnoreCase("memo")) {
                    // Memo is applied whenever the key is present, with no template field check.
                    reqForm.setMemo(keyvalue.toString());
                }		

            }

            // CSI values are filled after the loop and use the same toFill list, so they can add
            // more missing-field labels.
            populateCSIValues(requestProp, templateHash, reqForm, toFill, isAdd);

            logger.log(Level.FINE,"At the end of populateCSIValues category is {0}, subcategory is {1}, item is {2}",new Object[]{reqForm.getCategory(),reqForm.getSubCategory(),reqForm.getItem()});

            // The requester is touched only when one of the two requester keys is present. A user
            // of type "Requester" always becomes the requester, whatever name or email was sent.
            if (requestProp.containsKey("requester") || requestProp.containsKey("requesterEmail")) {

                if (uType.equals("Requester")) {
                    reqForm.setReqID(String.valueOf(userID));
                    reqForm.setReqName(HdServiceDeskUtil.getInstance().getUserName());
                }

                else {

                    HashMap userMap = new HashMap();

                    String requester = (requestProp.getProperty("requester"));
                    String requesterEmail = (requestProp.getProperty("requesterEmail"));

                    String reqID = null;

                    // In update mode the lookup runs even when both name and email are blank.
                    // ReqID changes only when the lookup returns a USER_ID, while ReqName is
                    // always taken from the map afterwards.
                    if ((requester != null && !requester.equals("")) || (requesterEmail != null && !requesterEmail.equals("")) || (isAdd == false)) {

                        userMap.put("name", (requester));
                        userMap.put("email", (requesterEmail));
                        userMap.put("isTech", false);

                        getUserIDForName(userMap);

                        reqID = (String) (userMap.get("USER_ID"));

                        if (reqID != null)
                            reqForm.setReqID(reqID);

                        reqForm.setReqName((String)userMap.get("name"));

                    }

                    else {

                        // In add mode, if no requester is given, the current user is used but is
                        // still reported as missing.
                        toFill.add("Requester");

                        if (isAdd == true) {
                            reqForm.setReqID(String.valueOf(userID));
                            reqForm.setReqName(HdServiceDeskUtil.getInstance().getUserName());
                        }
                    }

                }
            }

            serviceDeskId = null;

            if (group != null) {

                tableName = "QueueDefinition";
                Criteria c1 = new Criteria(new Column(tableName, "QUEUENAME"), group, 2, false);
                Long siteID = null;

                serviceDeskId = FDDBUtilities.getInstance().getResultObject(tableName, c1, "QUEUEID");
                logger.log(Level.FINE,"Group id for {1} is {0}",new Object[]{serviceDeskId,group});

                if (serviceDeskId != null) {
                    reqForm.setGroup(String.valueOf(serviceDeskId));
                }

                else if (isNewValueAdditionEnabled == true) {

                    serviceDeskId = addTableDefinition("QueueDefinition", "QUEUENAME", group, "QUEUEID");
                    reqForm.setGroup(String.valueOf(serviceDeskId));

                }

            }

            // Missing mandatory fields are only written to the error log; the form is still
            // returned and nothing is thrown.
            if (toFill.size() > 0) {

                String msg = "";

                // The labels are joined in reverse order of collection: ["Subject", "Priority",
                // "Group"] becomes "Group , Priority , Subject".
                for (int i = 0; i < toFill.size(); i++) {

                    if (i == 0)
                        msg = (String) toFill.get(i);

                    else
                        msg = (String) (toFill.get(i)) + " , " + msg;
                }

                if (isAdd == true)
                    sdUtil.populateErrorLog("Admin", "Mandatory Fields not filled during Add Request is  :" + msg, "");
                else
                    sdUtil.populateErrorLog("Admin", "Mandatory Fields not filled during Update Request is  :" + msg, "");

            }

        }

        catch (Exception ex) {

            // Exceptions are printed and swallowed, so the caller gets the map back with the form
            // only partly filled.
            ex.printStackTrace();

        }

        return hashOutput;
    }

    /**
     * <p>
     * This method is used to build a map of field name to field detail for the request.
     * </p>
     */
    public HashMap getTemplateFields(Properties requestProp) {

        HashMap templateHash = new HashMap();
        // Only the presence of "operation" matters; any non-null value selects the default field
        // list.
        String commandStr = (String) requestProp.getProperty("operation");

        try {

            HdServiceDeskUtil.getInstance().getUserType();
            ArrayList fdList = new ArrayList();

            HdServiceDeskUtil.getInstance().getUserId();

            if (commandStr != null) {
                fdList = getDefaultFields();
            } else {
                logger.log(Level.FINE,"Inside getTemplateFields and command is null");
            }

            if (fdList != null) {

                Iterator fdIter = fdList.iterator();

                while (fdIter.hasNext()) {
                    FDFieldDetail fd = (FDFieldDetail) fdIter.next();

                    // When two fields share a name, the later one replaces the earlier one.
                    templateHash.put(fd.getName(), fd);

                }

            }

            logger.log(Level.FINE,"Inside getTemplateFields and templateHash at end is {0}",templateHash);

        }

        catch (Exception ex) {
            // On failure the map is returned as filled so far, possibly empty.
            logger.log(Level.SEVERE,"Inside getTemplateFields and exception thrown is ",ex);
        }

        return templateHash;
    }

   
}
