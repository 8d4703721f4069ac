package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.maintenance.form.AddCraftPersonForm;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FacilitiesSelectQueryUtil { 

    private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());

    public DataObject addAsCraftperson(AddCraftPersonForm craftPersonForm,HttpServletRequest request,Long userId) throws Exception{


        DataObject craftPersonDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        try {

            String userName = HdServiceDeskUtil.getInstance().getUserName(userId);

            Row craftPersonRow = new Row("CraftPersonDefinition");
            craftPersonRow.set("USERID",userId);
            craftPersonRow.set("CRAFTPERSONNAME",userName);
            craftPersonRow.set("WTID", 0l);
            craftPersonRow.set("SUPERVISORID","-1");
            craftPersonDO.addRow(craftPersonRow);

            long accountId = this.getUserAccountID(userId);
            logger.log(Level.FINE, "accountId:::::::::{0}", accountId);

            Criteria c1 = new Criteria(new Column("AaaAuthorizedRole","ACCOUNT_ID"),accountId,0);
            // Removes every role the account already holds, so it ends up with only the roles
            // granted below, or none when no login is given.
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);

            String userType = "SDCraftPerson";

            String provideLogin = craftPersonForm.getProvideLogin();
            logger.log(Level.FINE, "provideLogin:::::::{0}", provideLogin);
            // The form value is compared to "on" in any case. A zero accountId means no account
            // row was found for the user, and no roles are granted then.
            if(provideLogin != null && provideLogin.equalsIgnoreCase("on") && accountId != 0){
                DataObject acctDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

                // Grants three roles by name. The role IDs are looked up at run time, so the row
                // values depend on the AaaRole names matching.
                Row r_auth_role = new Row("AaaAuthorizedRole");
                r_auth_role.set("ACCOUNT_ID",accountId);
                Criteria roleCrit = new Criteria(new Column("AaaRole","NAME"),"SDCraftPerson",0);
                Long roleID = (Long)DBUtilities.getInstance().getResultObject("AaaRole", roleCrit, "ROLE_ID");
                r_auth_role.set("ROLE_ID",roleID);
                acctDO.addRow(r_auth_role);

                Row r_auth_role1 = new Row("AaaAuthorizedRole");
                r_auth_role1.set("ACCOUNT_ID",accountId);
                Criteria roleCrit1 = new Criteria(new Column("AaaRole","NAME"),"ReadAllTables",0);
                Long roleID1 = (Long)DBUtilities.getInstance().getResultObject("AaaRole", roleCrit1, "ROLE_ID");
                r_auth_role1.set("ROLE_ID",roleID1);
                acctDO.addRow(r_auth_role1);

                Row r_auth_role2 = new Row("AaaAuthorizedRole");
                r_auth_role2.set("ACCOUNT_ID",accountId);
                Criteria roleCrit2 = new Criteria(new Column("AaaRole","NAME"),"ServerContainerAdmin",0);
                Long roleID2 = (Long)DBUtilities.getInstance().getResultObject("AaaRole", roleCrit2, "ROLE_ID");
                r_auth_role2.set("ROLE_ID",roleID2);
                acctDO.addRow(r_auth_role2);

                // Merging puts the role rows into the craftperson DataObject, so one add call
                // stores both inside the transaction below.
                craftPersonDO.merge(acctDO);
            }


            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().getPersistenceRemote().add(craftPersonDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();

        }
        catch(Exception e){
            logger.log(Level.SEVERE, "Exception occured while adding req as cp:::::::::::::::::: e |{0}", e);
            HdServiceDeskUtil.rollback("Exception while rolling back transaction, adding craftPerson.");
            
        }


        return craftPersonDO;
    }



    /**
     * Returns 0 when the user has no AaaAccount row. If several accounts match, the last row read
     * wins.
     */
    public Long getUserAccountID(Long userId) throws Exception{
    	Long accountID = 0L;
        String[] columns1 = {"USERID"};
        String[] columns2 = {"LOGIN_ID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaLogin"));
        Join join1 = new Join("AaaLogin","AaaAccount",columns2,columns2,1);
        sqImpl.addSelectColumn(new Column("AaaAccount","*"));
        sqImpl.addJoin(join1);
        sqImpl.setCriteria(new Criteria(new Column("AaaLogin","USER_ID"),userId, 0));

        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);

       if(compDO.containsTable("AaaAccount")){
        Criteria c = null;
        Iterator rows = compDO.getRows("AaaAccount");
        while(rows.hasNext()){
            Row row = (Row) rows.next();
            accountID =  (Long)row.get("ACCOUNT_ID");

        }
    }
        return accountID;
    }


    /**
     * Deletes only when type is "building", in any case. Any other type, or a failed delete,
     * returns false and leaves the table unchanged.
     */
    public boolean removeDocAttach(Long docAttId,String type) {
        boolean attachmentremoved = false;
        try {
            if (type != null && type.equalsIgnoreCase("building")) {
                Criteria c1 = new Criteria(
                        new Column("BuildingAttachment",
                        "ID"), docAttId,
                        0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                attachmentremoved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exeption while deleting document attachment e | {0}", e);
        }
        return attachmentremoved;
    }

    /**
     * Same contract as removeDocAttach, but for the "buildingLease" type and the
     * SpaceLeaseAttachments table.
     */
    public boolean removeLeaseDocAttach(Long docAttId,String type) {
        boolean attachmentremoved = false;
        try {
            if (type != null && type.equalsIgnoreCase("buildingLease")) {
                Criteria c1 = new Criteria(
                        new Column("SpaceLeaseAttachments",
                        "ID"), docAttId,
                        0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                attachmentremoved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exeption while deleting document attachment e | {0}", e);
        }
        return attachmentremoved;
    }


      /**
       * Maps a space key to the space's name. WorkOrderSpaceMapping takes precedence, and
       * SWorkOrderSpaceMapping is read only when the first table is absent. A DataObject with
       * neither table gives an empty table.
       */
      public Hashtable getWorkoderSpaceDet(Long woID, DataObject woDO) throws Exception {
        Hashtable woSpaceHT = new Hashtable();
         logger.log(Level.INFO, "woDO::::::::::::{0}", woDO);
       if (woDO.containsTable("WorkOrderSpaceMapping")) {
            Iterator domains = woDO.getRows("WorkOrderSpaceMapping");
            while (domains.hasNext()) {
                String name = null;
                String idString = null;
                Row row = (Row) domains.next();
                Long spaceid = (Long) row.get("SPACEID");
                // Unboxing to long throws NullPointerException if LEVELID is null.
                long levelid = (Long) row.get("LEVELID");
                // Level 0 keys have two parts, for example "0@@42". Levels 1 to 3 add the type ID,
                // for example LEVELID 2, type ID 7 and SPACEID 42 give "level2@@7@@42". A LEVELID
                // outside 0 to 3 leaves idString null, and Hashtable.put then throws
                // NullPointerException. It throws the same way when a looked-up name is null.
                if (levelid == 0) {
                    idString = levelid + "@@" + spaceid;
                    name = (String) FDAssetUtil.getInstance().getSiteNameForSiteID(spaceid);
                } else if (levelid == 1) {
                    Long level1ID =(Long)FDAssetUtil.getInstance().getLevel1TypeIDForLevel1(spaceid);
                    idString = "level1" + "@@"+ level1ID+"@@"+ spaceid;
                    name = (String)FDAssetUtil.getInstance().getBuildingNameForBuildingID(spaceid);
                } else if (levelid == 2) {
                    Long level2ID =(Long)FDAssetUtil.getInstance().getLevel2TypeIDForLevel2(spaceid);
                    idString = "level2" + "@@" + level2ID+"@@"+spaceid ;
                    name =(String)FDAssetUtil.getInstance().getFloorNameForFloorID(spaceid);
                } else if (levelid == 3) {
                    Long level3ID =(Long)FDAssetUtil.getInstance().getLevel3TypeIDForLevel3(spaceid);
                    idString = "level3" + "@@" + level3ID+"@@"+spaceid ;
                    name = FDAssetUtil.getInstance().getRoomName(spaceid);
                }
                logger.log(Level.INFO, "idString :{0} name :{1} ", new Object[]{
                            idString, name});
                // Rows that produce the same key overwrite each other, so the last row read wins.
                woSpaceHT.put(idString, name);
            }
        }
        else if (woDO.containsTable("SWorkOrderSpaceMapping")) {
            Iterator domains = woDO.getRows("SWorkOrderSpaceMapping");
             logger.log(Level.INFO, "   woDO1111111={0} ", new Object[]{woDO});
            while (domains.hasNext()) {
                String name = null;
                String idString = null;
                Row row = (Row) domains.next();
                Long spaceid = (Long) row.get("SPACEID");
                long levelid = (Long) row.get("LEVELID");
                logger.log(Level.INFO,"   spaceid={0}   levelid ={1} ", new Object[]{spaceid,levelid});
                if (levelid == 0) {
                    idString = levelid + "@@" + spaceid;
                    name = (String) FDAssetUtil.getInstance().getSiteNameForSiteID(spaceid);
                } else if (levelid == 1) {
                    Long level1ID =(Long)FDAssetUtil.getInstance().getLevel1TypeIDForLevel1(spaceid);
                    idString = "level1" + "@@"+ level1ID+"@@"+ spaceid;
                    name = (String)FDAssetUtil.getInstance().getBuildingNameForBuildingID(spaceid);
                } else if (levelid == 2) {
                    Long level2ID =(Long)FDAssetUtil.getInstance().getLevel2TypeIDForLevel2(spaceid);
                    idString = "level2" + "@@" + level2ID+"@@"+spaceid ;
                    name =(String)FDAssetUtil.getInstance().getFloorNameForFloorID(spaceid);
                } else if (levelid == 3) {
                    Long level3ID =(Long)FDAssetUtil.getInstance().getLevel3TypeIDForLevel3(spaceid);
                    idString = "level3" + "@@" + level3ID+"@@"+spaceid ;
                    name = FDAssetUtil.getInstance().getRoomName(spaceid);
                }
                logger.log(Level.INFO, "idString :{0} name :{1} ", new Object[]{
                            idString, name});
                woSpaceHT.put(idString, name);
            }
        }
        logger.log(Level.INFO, "woSpaceHT:::::12111111:::::::::::::::::::{0}", woSpaceHT);
        return woSpaceHT;
   }

}
