/*
 * Struts action for the Level 3 definition page. On each request it loads lookup lists into
 * request attributes, and when both TYPE and LEVEL3ID are present it copies an existing record's
 * details into the form. If addNew, addBulk or update holds a non-empty value, it checks
 * CreateSpace or EditSpace, writes the record inside a user transaction and picks a forward.
 * Failures during the write are posted as request messages instead of being rethrown, and control
 * then falls through to level3Page.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.space.form.Level3DefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Extends Level2DefAction and overrides setResourcesList and setRoomStandardList, so the calls in
 * execute fill the request with lists of Level3DefForm entries built below.
 */
public class Level3DefAction extends Level2DefAction {

    private Logger logger = Logger.getLogger(Level3DefAction.class.getName());
    /**
     * Holds the LEVEL3ID read back after the most recent successful add. It is an instance field,
     * so every request served by the same action instance shares it.
     */
    Long level3Identifier = null;

    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

        boolean isSpaceEnabled = false;
        try {
            // Any exception from the module check is swallowed and isSpaceEnabled stays false, so
            // the tab label is simply not set.
            isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
        } catch (Exception e) {
        }
        if (isSpaceEnabled) {
            request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
        }
        Level3DefForm f = (Level3DefForm) form;
        logger.log(Level.INFO, "Form passed is : {0}", f);
        logger.log(Level.INFO, "addNew: {0} addBulk: {1} update: {2}", new Object[]{f.getAddNew(), f.getAddBulk(), f.getUpdate()});
        String chooseVendorMsg1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.assignto.nooptions");
        Hashtable allLevel1s = FDAssetUtil.getInstance().getAllLevel1s();
        // Key 0 maps to the "no options" text as a dropdown placeholder; resetFields sets both
        // level IDs back to "0", which selects this entry again.
        allLevel1s.put(new Long(0), chooseVendorMsg1);
        this.getAsArrayList(allLevel1s, request, "level1ArrayList");
        Hashtable allLevel2s = FDAssetUtil.getInstance().getAllLevel2s();
        allLevel2s.put(new Long(0), chooseVendorMsg1);
        this.getAsArrayList(allLevel2s, request, "level2ArrayList");
        this.setResourcesList(request, "ResourceList");
        setRoomStandardList(request, "RoomStandardList");
        Hashtable allRoomTypes = FDAssetUtil.getInstance().getAllRoomTypes();
        // Room types get no placeholder entry, unlike the Level 1 and Level 2 lists.
        this.getAsArrayList(allRoomTypes, request, "roomTypeList");
        try {
            // A failure loading component types only posts a failure message; the rest of execute
            // still runs.
            ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(), request, "componentTypeArrayList");
        } catch (Exception e) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomType.add.failure.defaulterror");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        // Edit mode needs both parameters. LEVEL3ID must parse as a long, or new Long throws
        // NumberFormatException out of execute, since this block is outside any try.
        if (request.getParameter("TYPE") != null && request.getParameter("LEVEL3ID") != null) {

            String level3Id = request.getParameter("LEVEL3ID");
            Long level1Id = null;
            Long level2Id = null;
            String level3 = null;
            String desc = null;
            Long empCount = null;
            Long area = null;
            Long standardID = null;
            Long roomTypeID = null;
            ArrayList resourceArrayList = null;
            HashMap levelTypeHash = FDAssetUtil.getInstance().getlevel3Details(new Long(level3Id));
            logger.log(Level.INFO, "levelTypeHash::::::::{0}", levelTypeHash);
            // name, level1ID and level2ID are read without null checks, so the details map must
            // contain them. The optional fields below are copied only when present; otherwise the
            // form keeps whatever value it already had.
            level3 = levelTypeHash.get("name").toString();
            level1Id = (Long) levelTypeHash.get("level1ID");
            level2Id = (Long) levelTypeHash.get("level2ID");;

            if (levelTypeHash.get("roomTypeID") != null) {
                roomTypeID = (Long) levelTypeHash.get("roomTypeID");
                f.setRoomTypeID(roomTypeID.toString());
            }
            if (levelTypeHash.get("desc") != null) {
                desc = (String) levelTypeHash.get("desc");
                f.setDescription(desc);
            }
            if (levelTypeHash.get("empCount") != null) {
                empCount = (Long) levelTypeHash.get("empCount");
                f.setEmpCount(empCount.toString());
            }
            if (levelTypeHash.get("area") != null) {
                area = (Long) levelTypeHash.get("area");
                f.setRoomArea(area.toString());
            }
            if (levelTypeHash.get("standardID") != null) {
                standardID = (Long) levelTypeHash.get("standardID");
                f.setRoomStandard(standardID.toString());
            }
            if (levelTypeHash.get("resourceArrayList") != null) {
                resourceArrayList = (ArrayList) levelTypeHash.get("resourceArrayList");

            }
            // Set even when null, so for a record without resources the page receives a null
            // attribute.
            request.setAttribute("resourceArrayList", resourceArrayList);
            request.setAttribute("level1ID", level1Id);
            request.setAttribute("level2ID", level2Id);
            f.setLevel1ID(level1Id.toString());
            f.setLevel2ID(level2Id.toString());
            f.setLevel3ID(level3Id);
            f.setLevel3(level3);
        } else {
            logger.log(Level.INFO, "Type not Getting in Level3DefAction.java@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
        }
        // A write happens when any of the three flags is non-empty. The branches below test
        // addNew, then addBulk, then update, so when several are set an add wins.
        if ((f.getAddNew() != null && !f.getAddNew().equals("")) || (f.getUpdate() != null && !f.getUpdate().equals("")) || (f.getAddBulk() != null && !f.getAddBulk().equals(""))) {
            try {
                // Both add variants require CreateSpace; only a plain update requires EditSpace.
                boolean isAddOperation = (f.getAddNew() != null && !f.getAddNew().equals("")) || (f.getAddBulk() != null && !f.getAddBulk().equals(""));
                String requiredPermission = isAddOperation ? "CreateSpace" : "EditSpace";
                if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, requiredPermission)) {
                    // On denial nothing is saved. The message is posted with addFailureMessage,
                    // and the request goes to the "success" forward.
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addEditFailure");
                    ServiceDeskUtil.addFailureMessage(request, str, true);
                    return mapping.findForward("success");
                }
                if (f.getAddNew() != null && !f.getAddNew().equals("")) {
                    this.handleAddLevel3(f, request);
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.Level3Definition.level3Type.addSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    ActionForward forward = null;
                    forward = mapping.findForward("level3Page");
                    // The forward is looked up first, then the form is reset, so the page renders
                    // with level IDs "0" and an empty name ready for the next entry.
                    this.resetFields(f);
                    return forward;

                } else if (f.getAddBulk() != null && !f.getAddBulk().equals("")) {
                    this.handleAddLevel3(f, request);
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.Level3Definition.level3Type.addSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    ActionForward forward = null;
                    forward = mapping.findForward("level3CreatePage");
                    this.resetFields(f);
                    // Marks the bulk path for the create page, which otherwise gets the same
                    // success message as a single add.
                    request.setAttribute("bulkCreate", "bulkCreate");
                    return forward;

                } else if (f.getUpdate() != null && !f.getUpdate().equals("")) {
                    // Update does not reset the form, so the page shows the values just saved.
                    this.handleUpdateLevel3(f, request);
                    String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.Level3Definition.level3Type.updateSuccess");
                    ServiceDeskUtil.addSuccessMessage(request, str);
                    ActionForward forward = null;
                    forward = mapping.findForward("level3Page");
                    return forward;
                }
            } catch (com.adventnet.persistence.DataAccessException dae) {
                logger.log(Level.SEVERE, "Exception occurred.", dae);
                Hashtable ht = new Hashtable();
                String msg_1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.assetAlreadyExist");
                ht.put("ER_DUP_ENTRY", msg_1);
                String msg_2 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.noRefObject");
                ht.put("ER_NO_REFERENCED_ROW", msg_2);
                String msg_3 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.noMandatoryData");
                ht.put("ER_BAD_NULL_ERROR", msg_3);
                String msg_4 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.dbException");
                ht.put("Default_Message", msg_4);
                FDServiceDeskUtil.getInstance().handleException(dae.getErrorCode(), request, ht);

            } catch (Exception e) {
                String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.siteDefAction.addException");
                logger.log(Level.SEVERE, message, e);
                ServiceDeskUtil.addFailureMessage(request, message, true);
            }

        } else if (f.getCancel() != null) {

            // Cancel is only reached when no write flag is set. A new ActionForward built from the
            // path alone carries none of the configured forward's other settings.
            ActionForward forward = mapping.findForward("level3Page");
            String path = forward.getPath();
            forward = new ActionForward(path);
            return forward;
        }

        return mapping.findForward("level3Page");

    }

    /**
     * Clears only the two level selections and the name; description, area, employee count, room
     * type and standard keep their values.
     */
    public void resetFields(Level3DefForm f) throws Exception {
        f.setLevel1ID("0");
        f.setLevel2ID("0");
        f.setLevel3("");
    }

    private void handleDelete(Level3DefForm f) throws Exception {
    }

    private void handleAddLevel3(Level3DefForm f, HttpServletRequest request) throws Exception {
        // The DataObject is filled from the form before the transaction begins, so only the add is
        // transactional. A failed add is rolled back and rethrown for execute's catch blocks;
        // after commit the LEVEL3ID is read back from the added DataObject.
        DataObject level3DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        level3DO = (FacilitiesSelectQueryUtil.getInstance()).addLevel3DO(level3DO, f, request);
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try {
            ResourcesUtil.getInstance().getPersistenceRemote().add(level3DO);
        } catch (Exception e) {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
        level3Identifier = (Long) level3DO.getFirstValue("Level3Definition", "LEVEL3ID");
    }

    /**
     * updateLevel3DO runs between begin and commit. Any exception rolls the transaction back and
     * is rethrown to execute, which reports it.
     */
    private void handleUpdateLevel3(Level3DefForm f, HttpServletRequest request) throws Exception {
        DataObject level3DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try {
            level3DO = (FacilitiesSelectQueryUtil.getInstance()).updateLevel3DO(level3DO, f, request);
        } catch (Exception e) {
            ResourcesUtil.getInstance().getUserTransaction().rollback();
            throw e;
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
    }

    /**
     * Thin delegate to ServiceDeskUtil, which publishes the table under arrayName on the request.
     */
    private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
        ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
    }

    @Override
    public void setResourcesList(HttpServletRequest request, String arrayName) throws Exception {
        // The first entry is a placeholder with id " " (a single space) and the localized
        // select-type text framed by "- " and " -". The remaining entries follow the Hashtable's
        // key iteration order, which is unspecified.
        ArrayList arrayList = new ArrayList();
        Level3DefForm f = new Level3DefForm();
        f.setName("- " + ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.producttype.addproducttype.selecttype") + " -");
        f.setId(" ");
        arrayList.add(f);
        String name = null;
        Long key = null;
        Hashtable allTypeHt = FDAssetUtil.getInstance().getAllResources();
        Iterator allTypeIt = allTypeHt.keySet().iterator();
        while (allTypeIt.hasNext()) {
            key = (Long) allTypeIt.next();
            name = (String) allTypeHt.get(key);
            f = new Level3DefForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }

    @Override
    public void setRoomStandardList(HttpServletRequest request, String arrayName) throws Exception {
        ArrayList arrayList = new ArrayList();
        Level3DefForm f = new Level3DefForm();
        String name = null;
        Long key = null;
        Hashtable allTypeHt = FDAssetUtil.getInstance().getAllRoomStandards();
        Iterator allTypeIt = allTypeHt.keySet().iterator();
        while (allTypeIt.hasNext()) {
            key = (Long) allTypeIt.next();
            name = (String) allTypeHt.get(key);
            f = new Level3DefForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
        request.setAttribute(arrayName, arrayList);
    }
}
