/*
 * Handles the first-level space definition page. Each request fills request attributes with the
 * resource, room standard, room type and component type lists that the page renders. When a save
 * parameter is present, it also hands the form's ltstring to the facilities query helper for a
 * bulk add, then forwards to level1Page. The add and update helpers each start from a freshly
 * constructed persistence DataObject. Level2DefAction extends this class and overrides both public
 * list builders.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.space.form.Level1DefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class Level1DefAction extends Action {

  private Logger logger = Logger.getLogger(Level1DefAction.class.getName());
  /**
   * Set by handleAddLevel1 to the LEVEL1ID read back from the added row, and null until then.
   */
  Long level1Identifier = null;

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    // Stays false if the module check throws, so a failed lookup just leaves the tabName attribute
    // unset.
    boolean isSpaceEnabled = false;
    try{
       isSpaceEnabled = FDServiceDeskUtil.getInstance().isModuleEnabled("Space");
    }
    catch(Exception e){
    }

    if(isSpaceEnabled){
       request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
    }
    Level1DefForm f = (Level1DefForm) form;
    logger.log(Level.INFO, "Form passed is : {0}", f);
    logger.log(Level.INFO, "addlevel1: {0} addBulk: {1} update: {2}", new Object[]{f.getAddNew(), f.getAddBulk(), f.getUpdate()});
    
    setResourcesList(request, "ResourceList");
    setRoomStandardList(request, "RoomStandardList");

    Hashtable allRoomTypes = FDAssetUtil.getInstance().getAllRoomTypes();
    getAsArrayList(allRoomTypes, request, "roomTypeList");

    // A failure loading component types becomes a failure message on the request instead of
    // aborting, so the page still renders with the other lists.
    try {
      ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance().getAllComponentType(), request, "componentTypeArrayList");
    } catch (Exception e) {
      String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.roomType.add.failure.defaulterror");
      logger.log(Level.SEVERE, message, e);
      ServiceDeskUtil.addFailureMessage(request, message, true);
    }
    
    logger.log(Level.INFO, "save:::::::::{0}", request.getParameter("save"));
    // Only the presence of save matters, not its value. The bulk add takes the whole ltstring and
    // the request, and the page goes to level1Page either way.
    if(request.getParameter("save")!=null) {
        String ltString = f.getLtstring();
        logger.log(Level.INFO, "ltString:::::::::{0}", ltString);
        FacilitiesSelectQueryUtil.getInstance().addBulkFacilityType(ltString, request);
    }
    
         return mapping.findForward("level1Page");

  }

  /**
   * Puts the form back to its blank state, with type id "0" and an empty level name.
   */
  public void resetFields(Level1DefForm f) throws Exception {
    f.setLevelTypeID("0");
    f.setLevel1("");
  }

  private void handleDelete(Level1DefForm f) throws Exception {
  }

  /**
   * Builds an empty DataObject and lets the query helper add the level from the form. It then
   * reads the first LEVEL1ID value of the Level1Definition table from the returned object into
   * level1Identifier.
   */
  private void handleAddLevel1(Level1DefForm f, HttpServletRequest request) throws Exception {
    DataObject level1DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    level1DO = FacilitiesSelectQueryUtil.getInstance().addLevel1DO(level1DO, f, request);
    level1Identifier = (Long) level1DO.getFirstValue("Level1Definition", "LEVEL1ID");
  }

  /**
   * Passes a fresh DataObject and the form to the query helper's update, then commits the current
   * user transaction.
   */
  private void handleUpdateLevel1(Level1DefForm f, HttpServletRequest request) throws Exception {
    DataObject level1DO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
    level1DO = FacilitiesSelectQueryUtil.getInstance().updateLevel1DO(level1DO, f, request);
    ResourcesUtil.getInstance().getUserTransaction().commit();
  }

  private void getAsArrayList(Hashtable hash, HttpServletRequest request, String arrayName) {
    ServiceDeskUtil.getAsArrayList(hash, request, arrayName);
  }
    
  /**
   * Builds a list of forms used as name/id pairs, one per entry of the getAllResources table. A
   * placeholder comes first, whose id is a single space rather than a numeric key. Entries after
   * it follow the Hashtable's key iteration order, which is unsorted.
   */
  public void setResourcesList(HttpServletRequest request, String arrayName) throws Exception {
    ArrayList arrayList = new ArrayList();

    // Placeholder entry shown first in the selection list
    Level1DefForm f = new Level1DefForm();
    f.setName("-Select a type-");
    f.setId(" ");
    arrayList.add(f);
    
    Hashtable allTypeHt = FDAssetUtil.getInstance().getAllResources();
    Long key;
    String name;
    for (Iterator allTypeIt = allTypeHt.keySet().iterator(); allTypeIt.hasNext();) {
      key = (Long) allTypeIt.next();
      name = (String) allTypeHt.get(key);
      f = new Level1DefForm();
      f.setName(name);
      f.setId(key.toString());
      arrayList.add(f);
    }
    request.setAttribute(arrayName, arrayList);
  }

  /**
   * Works like setResourcesList but over room standards and with no placeholder entry, so an empty
   * table yields an empty list under arrayName.
   */
  public void setRoomStandardList(HttpServletRequest request, String arrayName) throws Exception {
    ArrayList arrayList = new ArrayList();

    Level1DefForm f = new Level1DefForm();
    
    Hashtable allTypeHt = FDAssetUtil.getInstance().getAllRoomStandards();
    Long key;
    String name;
    for (Iterator allTypeIt = allTypeHt.keySet().iterator(); allTypeIt.hasNext();) {
      key = (Long) allTypeIt.next();
      name = (String) allTypeHt.get(key);
      f = new Level1DefForm();
      f.setName(name);
      f.setId(key.toString());
      arrayList.add(f);
    }
    request.setAttribute(arrayName, arrayList);
  }
}
