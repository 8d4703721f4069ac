/*
 * Extends the base attachment handling with display restrictions for the modules listed in
 * restrictedBaseTableForModules, whose attachment tables carry a TODISPLAY flag. getAttachments
 * can limit results to displayed attachments. saveAttachments reads request parameters in a fixed
 * order: add the uploaded files, delete the listed ids, then set display flags through
 * MSPAssetAttachmentUtil. Deleting a common attachment that is also an account attachment clears
 * the account attachment cache. One shared instance is reached through getInstance.
 */
package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.MSPAssetAttachmentUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class MSPAttachmentUtil extends AttachmentUtil {

    private static Logger logger = Logger.getLogger(MSPAttachmentUtil.class.getName());
    /**
     * The holder class is initialized on the first getInstance call. If the constructor throws,
     * the error is logged, instance stays null, and getInstance returns null.
     */
    private static class ObjectHolder {

        public static MSPAttachmentUtil instance;

        static {
            try {
                instance = new MSPAttachmentUtil();
            } catch (Exception e) {
                logger.log(Level.SEVERE, "Unable to instantiate class for MSPAttachmentUtil:", e);
            }

        }
    }

    public static MSPAttachmentUtil getInstance() {
        return ObjectHolder.instance;
    }

    /**
     * Maps a module name to the table holding its TODISPLAY flag. A module's presence here is also
     * the test for whether display flags apply to it at all.
     */
    private static HashMap<String, String> restrictedBaseTableForModules = new HashMap<String, String>();

    static {
        restrictedBaseTableForModules.put("Account", "AccountAttachments");
        restrictedBaseTableForModules.put("AccContDetail", "AccContAttachment");
    }  

    /**
     * Gets the Attachment details corresponding to the module and moduleID. To
     * filter the attachments to be displayed or not from the UI update the
     * display status of attachments and pass true for fetchToBeDisplayedOnly
     *
     * @param fetchToBeDisplayedOnly will filter the attachments to be displayed
     * only on ui if set to true based on display status updated
     * @param moduleName name of the module
     * @param entityId moduleID
     */
    public Hashtable getAttachments(String moduleName, Long entityId, boolean fetchToBeDisplayedOnly) throws Exception {
        // Stays null when fetchToBeDisplayedOnly is false or the module has no mapped table, so
        // the overload gets no extra condition.
        Criteria toDisplayCrit = null;
        if (fetchToBeDisplayedOnly) {
            String baseTableName = restrictedBaseTableForModules.get(moduleName);
            if (baseTableName != null) {
                // Builds a condition on the module's own attachment table, TODISPLAY against true,
                // rather than on the generic attachment table.
                toDisplayCrit = new Criteria(Column.getColumn(baseTableName, "TODISPLAY"), Boolean.TRUE, 0);
            }
        }
        return getAttachments(moduleName, entityId, toDisplayCrit);
    }

    public void saveAttachments(String module, Long entityId, HttpServletRequest request) throws Exception {
        boolean isDisplayRestrictedModule = false;
        if (module != null && restrictedBaseTableForModules.get(module) != null) {
            logger.log(Level.INFO, "Display restricted module attachments:" + module);
            isDisplayRestrictedModule = true;
        }
        // attach, attSize and attToDisplay are read as parallel arrays by index, so attSize must
        // be at least as long as attach, and so must attToDisplay when it is sent.
        if (request.getParameter("attach") != null) {

            String[] attachments = request.getParameterValues("attach");
            String[] attachSize = request.getParameterValues("attSize");
            String[] toDisplay = request.getParameterValues("attToDisplay");

            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "attachments : {0}  {1}", new Object[]{attachments, attachments.length});
                logger.log(Level.FINE, "attachSize : {0}  {1}", new Object[]{attachSize, attachSize.length});
                logger.log(Level.FINE, "toDisplay : {0}  {1}", new Object[]{toDisplay});
            }
            String atts = "";
            String sizes = "";
            ArrayList<String> display = new ArrayList<String>();
            for (int i = 0; i < attachments.length; i++) {
                if(logger.isLoggable(Level.FINE)){
                    logger.log(Level.FINE," {0} {1}", new Object[]{attachments[i], attachSize[i]});
                }
                // Builds comma-separated lists, each with a trailing comma. For example, files
                // a.txt and b.pdf with sizes 10 and 20 give "a.txt,b.pdf," and "10,20,".
                atts = atts + attachments[i] + ",";
                sizes = sizes + attachSize[i] + ",";
                if (isDisplayRestrictedModule && toDisplay != null && toDisplay[i] != null && toDisplay[i].equals("false")) {
                    display.add("*" + File.separator + entityId + File.separator + attachments[i] + "*");
                }
            }
            logger.log(Level.FINE, "file attachments : {0}", atts);
            DataObject returnDO = AttachmentUtil.getInstance().addAttachments(atts, sizes, module, ServiceDeskUtil.getInstance().getUserId(), entityId, System.currentTimeMillis());
            // New files not flagged "false" are left untouched here, so only hidden ones get an
            // explicit status change.
            if (isDisplayRestrictedModule && returnDO != null && returnDO.containsTable("SDeskAttachment")) {
                Set attIds = new HashSet();
                for (int i = 0; i < display.size(); i++) {
                    // Finds the just-inserted SDeskAttachment row whose path matches the pattern
                    // and collects its ATTACHMENTID.
                    Row sDeskRow = returnDO.getRow("SDeskAttachment", new Criteria(Column.getColumn("SDeskAttachment", "ATTACHMENTPATH"), display.get(i), 2));
                    attIds.add(sDeskRow.get("ATTACHMENTID"));
                }
                if (!attIds.isEmpty()) {
                    // The second argument holds ids to show and the third ids to hide, matching
                    // how trueList and falseList are passed below.
                    MSPAssetAttachmentUtil.getInstance().changeDisplayStatus(module, null, attIds, null);
                }
            }
        }

        //Removing the old attachments.
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "{0}::::{1}", new Object[]{request.getParameter("toBeDeleted"), request.getParameter("toBeDleted")});
        }
        // Only ids already attached to this module and entity are deleted; others are skipped. A
        // non-numeric id makes new Long throw NumberFormatException.
        if (request.getParameter("toBeDeleted") != null) {
            Hashtable attDetails = AttachmentUtil.getInstance().getAttachments(module, entityId);
            String[] toBeDeleted = request.getParameterValues("toBeDeleted");
            if (toBeDeleted != null) {
                for (int cn = 0; cn < toBeDeleted.length; cn++) {
                    String attId = toBeDeleted[cn];
                    if (attDetails.containsKey(new Long(attId))) {
                        AttachmentUtil.getInstance().deleteAttachments(new Long(attId));
                    }
                }
            }
        }
        // check if its a display restrict module and update the flag
        if (isDisplayRestrictedModule) {
            if (request.getParameter("updateStatusForAllAttachments") != null) {
                String toDisplay = request.getParameter("updateStatusForAllAttachments");
                Hashtable accAtts = getAttachments(module, entityId);
                // Exactly "true" shows every attachment of the entity; any other value hides them
                // all.
                if (toDisplay != null && toDisplay.equals("true")) {
                    MSPAssetAttachmentUtil.getInstance().changeDisplayStatus(module, accAtts.keySet(), null, null);
                } else {
                    MSPAssetAttachmentUtil.getInstance().changeDisplayStatus(module, null, accAtts.keySet(), null);
                }
            }
            if (request.getParameter("updateStatusAttId") != null) {
                String[] attIds = request.getParameterValues("updateStatusAttId");
                String[] toDisplay = request.getParameterValues("updateStatusAttToDisplay");

                // Both arrays must be present. The loop runs over toDisplay's length, so attIds
                // needs at least that many entries.
                if (attIds != null && toDisplay != null) {
                    Hashtable entityAtts = getAttachments(module, entityId);
                    Set trueList = new HashSet();
                    Set falseList = new HashSet();
                    // Ids and flags are paired by index; anything but "false" shows the
                    // attachment. Ids not attached to this module and entity are ignored.
                    for (int i = 0; i < toDisplay.length; i++) {
                        if (!entityAtts.containsKey(new Long(attIds[i]))) {
                            continue;
                        }
                        if (toDisplay[i].equals("false")) {
                            falseList.add(new Long(attIds[i]));
                        } else {
                            trueList.add(new Long(attIds[i]));
                        }
                    }
                    // Shown and hidden ids are sent in a single call, even when one or both sets
                    // are empty.
                    MSPAssetAttachmentUtil.getInstance().changeDisplayStatus(module, trueList, falseList, null);
                }
            }

        }
    }

    /**
     * Changes the row in place and returns it. Only AccContDetail gets its MODULE value
     * lowercased; rows for other modules come back unchanged.
     */
    public Row handleModuleName(Row attRow1, String moduleName) throws Exception {
        if ("AccContDetail".equals(moduleName)) //NO I18N
        {
            attRow1.set("MODULE", moduleName.toLowerCase());
        }
        return attRow1;
    }
    
    @Override  
    public String deleteAttachments(Long attachId ,Boolean isCommonAttachment) throws Exception {
        
        // Evaluated before the base delete runs, so the AccountAttachments lookup sees the
        // attachment as it was. The lookup runs even when isCommonAttachment is false, because it
        // sits on the left of the &&.
        Boolean isAccGlobalAtt = (isAccountAttachment(attachId.toString())  && isCommonAttachment); //NO I18N
        
        String returnValue = super.deleteAttachments(attachId,isCommonAttachment);
        if(isAccGlobalAtt)
        {
            // Clears the account attachment cache only for common attachments that belong to an
            // account, leaving that cache alone for every other deletion.
            MSPAssetAttachmentUtil.getInstance().deleteAccountAttachmentCache();
        }
        return returnValue;
    }
    
    /**
     * Returns true when any AccountAttachments row has this ATTACHMENTID, found with a single
     * DBUtilities lookup, and false when none does.
     */
    public Boolean isAccountAttachment(String id) throws Exception
    {
        Boolean toReturnBoolean =false;
        
        Criteria cri = new Criteria (Column.getColumn("AccountAttachments", "ATTACHMENTID"), id,0); //NO I18N
        Object attId = DBUtilities.getInstance().getResultObject("AccountAttachments", cri, "ATTACHMENTID");  //NO I18N
        
        if(attId != null) {
            
            toReturnBoolean = true;
        }
        
        return toReturnBoolean;
    }
}
