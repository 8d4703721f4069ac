package com.adventnet.facilities.workorder.util;

import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.setup.util.FDAdminOperationalUtil;
import com.adventnet.facilities.utils.FDDBUtilities;
import com.adventnet.facilities.utils.FDResourcesUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.form.FDWorkOrderForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks a work order's site, group and technician against the configured mappings,
 * and links newly created users to a site and its unassigned department.
 */
public class FDWorkOrderUtil{

    private static Logger logger = Logger.getLogger(FDWorkOrderUtil.class.getName());

    /**
     * Links a user ID to a site and that site's unassigned department, but only when the
     * two-argument check returns an ID other than userID; otherwise nothing is written. Always
     * returns the ID from that check as a string.
     */
    public String checkForUser(Long userID,String userName,Long siteID)throws Exception {
        Long newUserID = new Long(checkForUser(userID,userName));
        // A null userID throws a NullPointerException here.
        if(newUserID.longValue() != userID.longValue())
        {
            DataObject dataObject=FDResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row userSite = new Row("UserSiteMapping");
            userSite.set("USERID",newUserID);
            userSite.set("SITEID",siteID);
            Long deptID = FDDBUtilities.getInstance().getUnassignedDepartmentForSite(siteID);
            Row userDeptRow = new Row("UserDepartment");
            userDeptRow.set("USERID",newUserID);
            userDeptRow.set("DEPTID",deptID);
            // Both rows go in one DataObject so a single add call writes them together.
            dataObject.addRow(userSite);
            dataObject.addRow(userDeptRow);
            FDResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
        }
        return newUserID.toString();
    }

    /**
     * Validates the form's site, group and technician together and clears whichever fields don't
     * fit. The technician is tried first: when the site-technician mapping matches, the group must
     * also list that technician in the group-technician model. Returns true only when all three
     * fit.
     */
    private boolean checkSiteGroupTechMap(String siteId , String groupId , String techId , FDWorkOrderForm form ){

        boolean isSiteCompatible = false , isGroupCompatible = false , isTechCompatible = false;

        try {

            // The helper checks already change the form when they fail, for example setting the
            // site to "0", so the clearing below only adds to what they did.
            if(checkSiteTechMap(siteId , techId , form)){

                isSiteCompatible = true;
                isTechCompatible = true;

                isGroupCompatible = checkGroupTechMap(groupId , techId);
            }
            else
            {
                logger.log(Level.FINE,"Inside checkSiteGroupTechMap else block");

                if(checkSiteGroupMap(siteId , groupId , form))
                {
                    isSiteCompatible = true;
                    isGroupCompatible = true;
                }
                else if(isValidSite(siteId))
                {
                        isSiteCompatible = true;
                }

            }

            // Clearing cascades: an unknown site drops everything, no match for technician or
            // group drops both, and otherwise only the field that failed is dropped.
            if(!isSiteCompatible)
            {
                form.setSiteID("0");
                form.setGroup(null);
                form.setTechnician(null);
            }
            else if(!isTechCompatible && !isGroupCompatible)
            {
                form.setGroup(null);
                form.setTechnician(null);
            }
            else if(!isTechCompatible && isGroupCompatible)
                {
                    form.setTechnician(null);
                }
            else if(!isGroupCompatible)
                {
                    form.setGroup(null);
                }


            logger.log(Level.FINE,"Inside checkSiteGroupTechMap and isSiteCompatible: {0} isTechCompatible :{1} isGroupCompatible:{2}  return :{3}",new Object[]{isSiteCompatible,isTechCompatible,isGroupCompatible,isSiteCompatible && isGroupCompatible && isTechCompatible});
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        return ( isSiteCompatible && isGroupCompatible && isTechCompatible );
    }

    /**
     * Returns true when groupId is a key of the group-technician model and its array holds techId.
     * Array entries are cast to Long, so any other number type throws ClassCastException, and a
     * non-numeric techId throws NumberFormatException; both reach the caller.
     */
    public boolean checkGroupTechMap(String groupId , String techId ) throws Exception {

        boolean isGroupCompatible = false;

        logger.log(Level.FINE,"Inside checkSiteGroupTechMap and getGroupTechModel is{0}",getGroupTechModel());

        JSONObject allGroupJSON = getGroupTechModel();
        if(allGroupJSON != null)
        {
            Iterator i1=allGroupJSON.keys();
            while(i1.hasNext()) {
                String groupName = (String)i1.next();
                // Keys are compared as text, so groupId must match the key exactly, e.g. "3" but
                // not "03".
                if(groupName.equals(groupId))
                {
                    JSONArray arrGroups = allGroupJSON.getJSONArray(groupName);
                    for(int i = 0; i < arrGroups.length(); i++)
                    {
                        Long tech = (Long)arrGroups.get(i);
                        if(tech.equals(new Long (techId)))
                        {
                            isGroupCompatible = true;
                            break;
                        }
                    }
                }
            }
        }
        return isGroupCompatible;
    }

     /**
      * DataObject form of the check: instead of form fields it nulls WorkOrder.SITEID, unassigns
      * the owner and deletes the WorkOrder_Queue row. An empty DataObject returns false at once.
      */
     private boolean checkSiteGroupTechMap(DataObject woDO){

        boolean isSiteCompatible = true , isGroupCompatible = false , isTechCompatible = false;

        if(woDO.isEmpty())
        {
            return false;
        }

        try {

            // String.valueOf turns a missing value into the text "null", which is mapped to site
            // "0" like any site listed by getPureReferedSites(7). A non-numeric site text throws
            // here, is caught below, and no row is changed.
            String siteId = String.valueOf(woDO.getValue("WorkOrder","SITEID",(Criteria) null));
            ArrayList referedSites = FDServiceDeskUtil.getInstance().getPureReferedSites(7);
            if(siteId == null || siteId.equals("null") || referedSites.contains(new Long(siteId)))
            {
                siteId = "0";
            }
            String groupId = String.valueOf(woDO.getValue("WorkOrder_Queue","QUEUEID",(Criteria) null));
            String techId  = String.valueOf(woDO.getValue("WorkOrderStates","OWNERID",(Criteria) null));

             logger.log(Level.FINE,"Inside checkSiteGroupTechMap and siteId: {0} groupId :{1} techId:{2}  ",new Object[]{siteId,groupId,techId});

            // checkSiteTechMap and checkSiteGroupMap edit woDO themselves when they fail, so later
            // reads and the cleanup below see rows they already changed or deleted.
            if(checkSiteTechMap(woDO)){

                isTechCompatible = true;

                // With a matching technician the group counts only if both the site-group map and
                // the group-technician map hold; the loop doesn't stop on a match, which leaves
                // the result unchanged.
                if(checkSiteGroupMap(woDO))
                   {
                        logger.log(Level.FINE,"Inside checkSiteGroupTechMap and getGroupTechModel is{0}",getGroupTechModel());

                        JSONObject allGroupJSON = getGroupTechModel();
                        if(allGroupJSON != null)
                        {
                            Iterator i1=allGroupJSON.keys();
                            while(i1.hasNext()) {
                                String groupName = (String)i1.next();
                                if(groupName.equals(groupId))
                                {logger.log(Level.FINE,"Inside checkSiteGroupTechMap loop1 and groupId is{0}",groupId);
                                    JSONArray arrGroups = allGroupJSON.getJSONArray(groupName);
                                    for(int i = 0; i < arrGroups.length(); i++)
                                    {
                                        Long tech = (Long)arrGroups.get(i);
                                         logger.log(Level.FINE,"Inside checkSiteGroupTechMap and tech is{0}",tech);
                                        if(tech.equals(new Long (techId)))
                                        {logger.log(Level.FINE,"Inside checkSiteGroupTechMap loop2 and tech is{0}",techId);
                                            isGroupCompatible = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
            }
            else if(checkSiteGroupMap(woDO))
               {
                isSiteCompatible = true;
                isGroupCompatible = true;
               }
            else if(isValidSite(siteId))
                 {
                   isSiteCompatible = true;
                 }
            try
            {
            Row woRow = null;
            Row wosRow =null;
            Row qrow = null;
            // Each table may be absent; a missing row is skipped, never created.
            if(woDO.containsTable("WorkOrder"))
            {
                 woRow = woDO.getRow("WorkOrder");
            }
            if(woDO.containsTable("WorkOrderStates"))
            {
                 wosRow = woDO.getRow("WorkOrderStates");
            }
            if(woDO.containsTable("WorkOrder_Queue"))
            {
                 qrow = woDO.getRow("WorkOrder_Queue");
            }
           if(!isSiteCompatible)
                {
                    if(woRow != null)
                         woRow.set("SITEID",null);

                      if(wosRow != null)
                      {
                            wosRow.set("OWNERID",null);
                            // Unassigning a technician always pairs OWNERID null with ASSIGNEDTIME
                            // 0.
                            wosRow.set("ASSIGNEDTIME",new Long(0));
                      }
                      // Dropping the group means deleting the queue row rather than nulling
                      // QUEUEID.
                      if(qrow != null)
                              woDO.deleteRow(qrow);
                }
                else if(!isTechCompatible && !isGroupCompatible)
                {
                     if(wosRow != null)
                      {
                            wosRow.set("OWNERID",null);
                            wosRow.set("ASSIGNEDTIME",new Long(0));
                      }
                      if(qrow != null)
                        woDO.deleteRow(qrow);

                }
                else if(!isTechCompatible && isGroupCompatible)
                {
                    if(wosRow != null)
                      {
                            wosRow.set("OWNERID",null);
                            wosRow.set("ASSIGNEDTIME",new Long(0));
                      }

                }
                else if(!isGroupCompatible && qrow != null)
                {
                    woDO.deleteRow(qrow);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

            logger.log(Level.FINE,"Inside checkSiteGroupTechMap and isSiteCompatible: {0} isTechCompatible :{1} isGroupCompatible:{2}  return :{3}",new Object[]{isSiteCompatible,isTechCompatible,isGroupCompatible,isSiteCompatible && isGroupCompatible && isTechCompatible});
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return ( isSiteCompatible && isGroupCompatible && isTechCompatible );
    }


    /**
     * The site-group model maps site id keys to arrays whose element at index 1 is an object keyed
     * by group id. An unknown site sets the form's site to "0" and clears the group; a known site
     * without the group clears only the group.
     */
    private boolean checkSiteGroupMap(String siteId , String groupId , FDWorkOrderForm form){
        boolean isSiteCompatible = false, isGroupCompatible = false;
        try{

            JSONObject allGroupJSON = getSiteGroupModel();
            if(allGroupJSON != null)
            {
                Iterator i1=allGroupJSON.keys();
                while(i1.hasNext()) {
                    String siteName = (String)i1.next();
                    if(siteName.equals(siteId))
                    {
                        isSiteCompatible = true;
                        JSONArray arrSites = allGroupJSON.getJSONArray(siteName);
                        logger.log(Level.FINE,"Inside checkSiteGroupMap and arrSites is{0}",arrSites);
                        // An array shorter than two elements throws here; the site is already
                        // marked compatible, so the form then loses only its group.
                        JSONObject groupJsonObject = arrSites.getJSONObject(1);
                        Iterator i2=groupJsonObject.keys();
                        while(i2.hasNext())
                        {
                            String group = (String)i2.next();
                            logger.log(Level.FINE,"Inside checkSiteGroupMap and group is{0}",group);
                            if(group.equals(groupId))
                            {
                                logger.log(Level.FINE,"Inside checkSiteGroupMap loop2 and group is{0}",group);
                                isGroupCompatible = true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        // Runs outside the try, so the form is cleared even after an exception.
        if(!isSiteCompatible)
        {
            form.setSiteID("0");
            form.setGroup(null);
        }
        else if(!isGroupCompatible)
        {
            form.setGroup(null);
        }

        logger.log(Level.FINE,"Inside checkSiteGroupMap and isSiteCompatible: {0} isGroupCompatible:{1} return :{2}", new Object[]{isSiteCompatible,isGroupCompatible,isSiteCompatible && isGroupCompatible});
        return (isSiteCompatible && isGroupCompatible);
    }

     /**
      * Same site-group check on a work order DataObject: an unknown site nulls SITEID and deletes
      * the queue row; a missing group deletes only the queue row.
      */
     private boolean checkSiteGroupMap(DataObject woDO){
        boolean isSiteCompatible = false, isGroupCompatible = false;

        if(woDO.isEmpty())
        {
            return false;
        }
        try{
            // Same site normalisation as in checkSiteGroupTechMap(DataObject): "null" and referred
            // sites become "0".
            String siteId = String.valueOf(woDO.getValue("WorkOrder","SITEID",(Criteria) null));
            ArrayList referedSites = FDServiceDeskUtil.getInstance().getPureReferedSites(7);
            if(siteId == null || siteId.equals("null") || referedSites.contains(new Long(siteId)))
            {
                siteId = "0";
            }
            String groupId = String.valueOf(woDO.getValue("WorkOrder_Queue","QUEUEID",(Criteria) null));
            JSONObject allGroupJSON = getSiteGroupModel();
            if(allGroupJSON != null)
            {
                Iterator i1=allGroupJSON.keys();
                while(i1.hasNext()) {
                    String siteName = (String)i1.next();
                    if(siteName.equals(siteId))
                    {
                        isSiteCompatible = true;
                        JSONArray arrSites = allGroupJSON.getJSONArray(siteName);
                        JSONObject groupJsonObject = arrSites.getJSONObject(1);
                        Iterator i2=groupJsonObject.keys();
                        while(i2.hasNext())
                        {
                            String group = (String)i2.next();
                            logger.log(Level.FINE,"Inside checkSiteGroupMap and group is{0}",group);
                            if(group.equals(groupId))
                            {
                                logger.log(Level.FINE,"Inside checkSiteGroupMap loop2 and group is{0}",group);
                                isGroupCompatible = true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        try{
            Row woRow = null;
            Row qrow = null;

            if(woDO.containsTable("WorkOrder"))
            {
                 woRow = woDO.getRow("WorkOrder");
            }
            if(woDO.containsTable("WorkOrder_Queue"))
            {
                 qrow = woDO.getRow("WorkOrder_Queue");
            }
           if(!isSiteCompatible)
                {
                   if(woRow != null)
                         woRow.set("SITEID",null);

                   if(qrow != null)
                              woDO.deleteRow(qrow);
                }
                else if(!isGroupCompatible && qrow != null)
                {
                    woDO.deleteRow(qrow);
                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }
        logger.log(Level.FINE,"Inside checkSiteGroupMap and isSiteCompatible: {0} isGroupCompatible:{1} return :{2}", new Object[]{isSiteCompatible,isGroupCompatible,isSiteCompatible && isGroupCompatible});
        return (isSiteCompatible && isGroupCompatible);
    }


    /**
     * The site-technician model maps site id keys to arrays of technician ids held as Long. An
     * unknown site sets the form's site to "0" and clears the technician; a known site without the
     * technician clears only the technician.
     */
    private boolean checkSiteTechMap(String siteId , String techId , FDWorkOrderForm form){
        boolean isSiteCompatible = false , isTechCompatible = false;

        try{
            logger.log(Level.FINE,"Inside checkSiteTechMap and getsite model is{0}",getSiteTechModel());

            JSONObject allTechJSON = getSiteTechModel();
            if(allTechJSON != null)
            {
                Iterator i1=allTechJSON.keys();
                while(i1.hasNext()) {
                    String siteName = (String)i1.next();
                    if(siteName.equals(siteId))
                    {
                        isSiteCompatible = true;
                        logger.log(Level.FINE,"Inside checkSiteTechMap loop1 and siteName is{0}",siteName);
                        JSONArray arrSites = allTechJSON.getJSONArray(siteName);
                        logger.log(Level.FINE,"Inside checkSiteTechMap loop1 and arrSites is{0}",arrSites);
                        for(int i = 0; i < arrSites.length(); i++)
                        {
                            Long technicianId = (Long)arrSites.get(i);
                            if(technicianId.equals(new Long (techId)))
                            {
                                isTechCompatible = true;
                                logger.log(Level.FINE,"Inside checkSiteTechMap loop2 and technicianId is{0}",technicianId);
                                // Returning on the first match skips the form changes and the
                                // closing log entry.
                                return true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        if(!isSiteCompatible)
        {
            form.setSiteID("0");
            form.setTechnician(null);
        }
        else if(!isTechCompatible)
        {
            form.setTechnician(null);
        }

        logger.log(Level.FINE,"Inside checkSiteTechMap and isSiteCompatible :{0} isTechCompatible:{1} return :{2}",new Object[]{isSiteCompatible,isTechCompatible,isSiteCompatible && isTechCompatible});
        return(isSiteCompatible && isTechCompatible);
    }

    /**
     * Work order version: an unknown site nulls SITEID and unassigns the owner; a known site
     * without the technician only unassigns. A match returns early and leaves woDO untouched.
     */
    private boolean checkSiteTechMap(DataObject woDO){
        boolean isSiteCompatible = false , isTechCompatible = false;

        if(woDO.isEmpty())
        {
            return false;
        }

        try{
            logger.log(Level.FINE,"Inside checkSiteTechMap and getsite model is{0}",getSiteTechModel());

            String siteId = String.valueOf(woDO.getValue("WorkOrder","SITEID",(Criteria) null));
            ArrayList referedSites = FDServiceDeskUtil.getInstance().getPureReferedSites(7);
            if(siteId == null || siteId.equals("null") || referedSites.contains(new Long(siteId)))
            {
                siteId = "0";
            }
            String techId = String.valueOf(woDO.getValue("WorkOrderStates","OWNERID",(Criteria) null));
            JSONObject allTechJSON = getSiteTechModel();
            if(allTechJSON != null)
            {
                Iterator i1=allTechJSON.keys();
                while(i1.hasNext()) {
                    String siteName = (String)i1.next();
                    if(siteName.equals(siteId))
                    {
                        isSiteCompatible = true;
                        JSONArray arrSites = allTechJSON.getJSONArray(siteName);
                        for(int i = 0; i < arrSites.length(); i++)
                        {
                            Long technicianId = (Long)arrSites.get(i);
                            if(technicianId.equals(new Long (techId)))
                            {
                                isTechCompatible = true;
                                return true;
                            }
                        }
                    }
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        try{
            Row woRow = null;
            Row wosRow = null;

            if(woDO.containsTable("WorkOrder"))
            {
                 woRow = woDO.getRow("WorkOrder");
            }
            if(woDO.containsTable("WorkOrderStates"))
            {
                 wosRow = woDO.getRow("WorkOrderStates");
            }

            if(!isSiteCompatible)
                {
                    if(woRow != null)
                         woRow.set("SITEID",null);

                    if(wosRow != null)
                    {
                        wosRow.set("OWNERID",null);
                        wosRow.set("ASSIGNEDTIME",new Long(0));
                    }
                }
                else if(!isTechCompatible  && wosRow != null)
                {
                    wosRow.set("OWNERID",null);
                    wosRow.set("ASSIGNEDTIME",new Long(0));

                }
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
            }

        logger.log(Level.FINE,"Inside checkSiteTechMap and isSiteCompatible :{0} isTechCompatible:{1} return :{2}",new Object[]{isSiteCompatible,isTechCompatible,isSiteCompatible && isTechCompatible});
        return(isSiteCompatible && isTechCompatible);
    }

    /**
     * Picks which mapping check to run from the fields the form sets and returns that check's
     * result; the check may clear form fields. A site the getReferedSiteID(..., 4) lookup doesn't
     * return is replaced by "0"; an empty site is passed on as "".
     */
    public boolean checkSGTCompliance(FDWorkOrderForm form)throws Exception {
        boolean scbl = false;
        String siteId = ((FDWorkOrderForm)form).getSiteID();

        if(siteId != null && !siteId.equals("")){
            Long siteID = FDAdminOperationalUtil.getInstance().getReferedSiteID(new Long(siteId), 4);
            if(siteID == null){
                siteId = "0";
            }
        }

        logger.log(Level.FINE,"checkSGTCompliance siteId  is "+ siteId );
        Long groupId =null;
        String group = ((FDWorkOrderForm)form).getGroup();
        // Only null counts as no group; an empty or non-numeric group makes parseLong throw
        // NumberFormatException. A technician counts as absent when null or empty.
        if(group != null)
        {
            groupId = Long.parseLong(group);
        }
        String techId = ((FDWorkOrderForm)form).getTechnician();
        // Bit flags: 4 = site, 2 = group, 1 = technician
        int s = 4;
        int g = groupId != null ? 2 : 0;
        int t = techId != null && !techId.equals("") ? 1 : 0;
        // s is always 4, so result runs from 4 to 7. Example: group "3" and no technician give
        // 4|2|0 = 6, a site-group check only. With neither (4) no case matches and false is
        // returned without touching the form.
        int result = s | g | t;
        switch (result) {
            case 5:
                scbl = checkSiteTechMap(siteId , techId , form);
                break;
            case 6:
                scbl = checkSiteGroupMap(siteId , String.valueOf(groupId) , form);
                break;
            case 7:
                scbl = checkSiteGroupTechMap(siteId , String.valueOf(groupId) , techId, form);
                break;
        }
        return scbl;
    }


    public boolean checkUserAccessPersmission(Long woID , DataObject personalityDO) throws Exception{
        return checkUserAccessPersmission(woID, personalityDO, null);
    }
}
