/*
 * Handles the level-two space definition page. Each request loads the level-one list, with a
 * placeholder under key 0, plus the resource, room standard, room type and component type lists.
 * When TYPE and LEVEL2ID are given, it copies the stored level-two record into the form for
 * editing. It then reads the form's addNew, addBulk and update flags, checks the matching
 * permission, and runs the add or the transactional update through the facilities query helper.
 * Database errors become localised failure messages, and every path ends in an ActionForward.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.space.form.Level2DefForm;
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

public class Level2DefAction extends Level1DefAction {

  private Logger logger = Logger.getLogger(Level2DefAction.class.getName());
  Long level2Identifier = null;

  @Override
  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    boolean isSpaceEnabled = false;
    try{
       isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
    }
    catch(Exception e){
    }

    if(isSpaceEnabled){
       request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
    }
    Level2DefForm f = (Level2DefForm) form;
    logger.log(Level.INFO, "Form passed is : {0}", f);
    logger.log(Level.INFO, "addNew: {0} addBulk: {1} update: {2}", new Object[]{f.getAddNew(), f.getAddBulk(), f.getUpdate()});
    
    Hashtable allLevel1s = FDAssetUtil.getInstance().getAllLevel1s();
    String chooseVendorMsg1 = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.newrequest.assignto.nooptions");
    // Key 0 carries a localised no-options label, so the level-one dropdown has an entry with id
    // 0. This matches the "0" that resetFields puts back into level1ID.
    allLevel1s.put(new Long(0L), chooseVendorMsg1);
    getAsArrayList(allLevel1s, request, "level1ArrayList");

    setResourcesList(request, "ResourceList");
    setRoomStandardList(request, "RoomStandardList");
    Hashtable allRoomTypes = FDAssetUtil.getInstance().getAllRoomTypes();
    getAsArrayList(allRoomTypes, request, "roomTypeList");

    try {
      ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(), request, "componentTypeArrayList");
    } catch (Exception e) {
      String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomType.add.failure.defaulterror");
      logger.log(Level.SEVERE, message, e);
      ServiceDeskUtil.addFailureMessage(request, message, true);
    }

    // Both TYPE and LEVEL2ID must be present to load an existing record. Only LEVEL2ID's value is
    // used, and it must parse as a Long.
    if ((request.getParameter("TYPE") != null)&&(request.getParameter("LEVEL2ID") != null)) {
      String level2Id = request.getParameter("LEVEL2ID");
      Long level1Id = null;
      String desc = null;
      Long empCount = null;
      Long area = null;
      Long standardID = null;
      Long roomTypeID = null;
      ArrayList resourceArrayList = null;
      Long noOfLevels = null;

      HashMap levelTypeHash = FDAssetUtil.getInstance().getlevel2Details(new Long(level2Id));
      String level2 = levelTypeHash.get("name").toString();

      level1Id = (Long) levelTypeHash.get("level1ID");
      request.setAttribute("level1ID", level1Id);
      f.setLevel1ID(level1Id.toString());
      f.setLevel2ID(level2Id);
      f.setLevel2(level2);

      noOfLevels = (Long) levelTypeHash.get("noOfLevels");
      request.setAttribute("noOfLevels", noOfLevels);
      // Room details are copied only when the record has exactly two levels. A noOfLevels of 2
      // becomes "2" and enters this branch, while 3 or null leaves those form fields as they were.
      // Each field below is copied only if present, so a missing value never overwrites the form.
      if ((noOfLevels != null) && (noOfLevels.toString().trim().equals("2"))) {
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

        // Set even when the record has no resource list, in which case the attribute is null.
        request.setAttribute("resourceArrayList", resourceArrayList);
      }
    } else {
      logger.log(Level.INFO, "Type not Getting in Level2DefAction.java@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@");
    }

    // A flag counts as set when it is non-null and non-empty, and cancel is considered only when
    // none of the three is set.
    if ((f.getAddNew() != null && !f.getAddNew().equals("")) || (f.getUpdate() != null && !f.getUpdate().equals("")) || (f.getAddBulk() != null && !f.getAddBulk().equals(""))) {
      try {
        // Add or bulk add needs CreateSpace, an update needs EditSpace.
        boolean isAddOperation = (f.getAddNew() != null && !f.getAddNew().equals("")) || (f.getAddBulk() != null && !f.getAddBulk().equals(""));
        // A denied user gets the failure message and the success forward, and nothing is written.
        if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, isAddOperation ? "CreateSpace" : "EditSpace")) {
          String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.regionDefAction.addEditFailure");
          ServiceDeskUtil.addFailureMessage(request, str, true);
          return mapping.findForward("success");
        }
        // addNew is checked before addBulk and update, so if several flags are set only the single
        // add runs.
        if (f.getAddNew() != null && !f.getAddNew().equals("")) {
          handleAddLevel2(f, request);
          String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.Level2Definition.level2Type.addSuccess");
          ServiceDeskUtil.addSuccessMessage(request, str);
          ActionForward forward = null;
          forward = mapping.findForward("level2Page");
          // The Level2DefForm overload runs here, putting level1ID back to "0" and clearing the
          // level-two name so the next entry starts blank.
          resetFields(f);
          return forward;
        } else if (f.getAddBulk() != null && !f.getAddBulk().equals("")) {
          handleAddLevel2(f, request);
          String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.Level2Definition.level2Type.addSuccess");
          ServiceDeskUtil.addSuccessMessage(request, str);
          ActionForward forward = null;
          // A bulk add differs from a single add only in forwarding to level2CreatePage and
          // setting a bulkCreate request attribute.
          forward = mapping.findForward("level2CreatePage");
          resetFields(f);
          request.setAttribute("bulkCreate", "bulkCreate");
          return forward;
        } else if (f.getUpdate() != null && !f.getUpdate().equals("")) {
          handleUpdateLevel2(f, request);
          String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.Level2Definition.level2Type.updateSuccess");
          ServiceDeskUtil.addSuccessMessage(request, str);
          ActionForward forward = null;
          forward = mapping.findForward("level2Page");
          return forward;
        }
      } catch (DataAccessException dae) {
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
      // Only the configured path is carried into a new ActionForward, so other settings of the
      // level2Page forward are not copied onto the returned one.
      ActionForward forward = mapping.findForward("level2Page");
      String path = forward.getPath();
      forward = new ActionForward(path);
      return forward;
    }

    return mapping.findForward("level2Page");

  }

  public void resetFields(Level2DefForm f) throws Exception {
    f.setLevel1ID("0");
    f.setLevel2("");
  }

  private void handleDelete(Level2DefForm f) throws Exception {
  }

  /**
   * Builds an empty DataObject and hands it with the form to the query helper's addLevel2DO.
   * Unlike handleAddLevel1, no id is read back.
   */
  private void handleAddLevel2(Level2DefForm f, HttpServletRequest request) throws Exception {
    DataObject level2DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    level2DO = FacilitiesSelectQueryUtil.getInstance().addLevel2DO(level2DO, f, request);
  }

  /**
   * Wraps the update in a user transaction begun before the call. On any failure it is rolled back
   * and the exception rethrown so execute's catch blocks report it, and it is committed only after
   * the update returns.
   */
  private void handleUpdateLevel2(Level2DefForm f, HttpServletRequest request) throws Exception {
    DataObject level2DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    ResourcesUtil.getInstance().getUserTransaction().begin();
    try {
      level2DO = FacilitiesSelectQueryUtil.getInstance().updateLevel2DO(level2DO, f, request);
    } catch (Exception e) {
      ResourcesUtil.getInstance().getUserTransaction().rollback();
      throw e;
    }
    ResourcesUtil.getInstance().getUserTransaction().commit();
  }

  /**
   * Delegates unchanged to ServiceDeskUtil.getAsArrayList.
   */
  private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
    ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
  }

  @Override
  public void setResourcesList(HttpServletRequest request, String arrayName) throws Exception {
    ArrayList arrayList = new ArrayList();

    // Placeholder entry shown first in the selection list
    Level2DefForm f = new Level2DefForm();
    f.setName("-Select a type-");
    f.setId(" ");
    arrayList.add(f);

    Hashtable allTypeHt = FDAssetUtil.getInstance().getAllResources();
    Long key;
    String name;
    for (Iterator allTypeIt = allTypeHt.keySet().iterator(); allTypeIt.hasNext();) {
      key = (Long) allTypeIt.next();
      name = (String) allTypeHt.get(key);
      f = new Level2DefForm();
      f.setName(name);
      f.setId(key.toString());
      arrayList.add(f);
    }
    request.setAttribute(arrayName, arrayList);
  }

  @Override
  public void setRoomStandardList(HttpServletRequest request, String arrayName) throws Exception {
    ArrayList arrayList = new ArrayList();

    Level2DefForm f = new Level2DefForm();

    Hashtable allTypeHt = FDAssetUtil.getInstance().getAllRoomStandards();
    Long key;
    String name;
    for (Iterator allTypeIt = allTypeHt.keySet().iterator(); allTypeIt.hasNext();) {
      key = (Long) allTypeIt.next();
      name = (String) allTypeHt.get(key);
      f = new Level2DefForm();
      f.setName(name);
      f.setId(key.toString());
      arrayList.add(f);
    }
    request.setAttribute(arrayName, arrayList);
  }

  
}
