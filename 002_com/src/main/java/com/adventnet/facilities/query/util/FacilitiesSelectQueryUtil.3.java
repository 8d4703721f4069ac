package com.adventnet.facilities.query.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.maintenance.form.AddCraftPersonForm;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class FacilitiesSelectQueryUtil {
    // Updates a craft person's records across several tables from the submitted form.
    public DataObject updateCraftPersonDO(DataObject cpDO,AddCraftPersonForm f, HttpServletRequest request) throws Exception
    {
    	String description = null;
    	Long cpId = Long.parseLong(f.getCraftPersonID());
   		description =f.getCraftPersonDescription();
   		String cpName =f.getCraftPersonName();
   		String wtName = f.getWorkTrade();
   		String supervisor = f.getSupervisor();
   		String cpSmsMail = f.getSmsMailId();
   		String status = f.getStatus();

   		UpdateQueryImpl Upql = new UpdateQueryImpl("AaaUser");
   		Upql.setUpdateColumn("FIRST_NAME",cpName);
   		Upql.setUpdateColumn("CREATEDTIME",new Long(System.currentTimeMillis()));
   		if(description != null){
			Upql.setUpdateColumn("DESCRIPTION",description);
		}

		Criteria c1 = new Criteria(new Column("AaaUser","USER_ID"),cpId,0);
		Upql.setCriteria(c1);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);

		Long contactInfoId = null;
		Criteria aaaUserContactInfoCri =new Criteria(new Column("AaaUserContactInfo","USER_ID"), cpId, 0);
		DataObject aaaUserContactInfoDO =ResourcesUtil.getInstance().getPersistenceRemote().get("AaaUserContactInfo", aaaUserContactInfoCri);
		if(!aaaUserContactInfoDO.isEmpty() && aaaUserContactInfoDO.containsTable("AaaUserContactInfo")){
			Iterator aaaUserContactInfoRows= aaaUserContactInfoDO.getRows("AaaUserContactInfo");
			while(aaaUserContactInfoRows.hasNext()){
				Row row= (Row)aaaUserContactInfoRows.next();
				contactInfoId = (Long)row.get("CONTACTINFO_ID");
			}
		}
		Upql = new UpdateQueryImpl("AaaContactInfo");
		String emailId = f.getCraftPersonEmail();
		String landline =f.getCraftPersonPhone();
		String mobile = f.getMobile();
		if(emailId != null){
			Upql.setUpdateColumn("EMAILID",emailId);
		}
		if(landline != null){
			Upql.setUpdateColumn("LANDLINE",landline);
		}
		if(mobile != null){
			Upql.setUpdateColumn("MOBILE",mobile);
		}

		Criteria c6 = new Criteria(new Column("AaaContactInfo","CONTACTINFO_ID"),contactInfoId,0);
		Upql.setCriteria(c6);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);

	 	Upql = new UpdateQueryImpl("CraftPersonDefinition");
	 	int cpupdate = 0;
   		if(cpName != null){
			Upql.setUpdateColumn("CRAFTPERSONNAME",cpName);cpupdate++;
		}
		if(description != null){
			Upql.setUpdateColumn("CRAFTPERSONDESC",description);cpupdate++;
		}
		if(wtName != null){
			Upql.setUpdateColumn("WTID",Long.parseLong(wtName));cpupdate++;
		}
		if(supervisor != null ){
			Upql.setUpdateColumn("SUPERVISORID",supervisor);cpupdate++;
		}
		if(cpSmsMail != null){
			Upql.setUpdateColumn("SMSMAILID",cpSmsMail);cpupdate++;
		}
		if(status != null){
			Upql.setUpdateColumn("STATUS",status); cpupdate++;
		}

		if(cpupdate != 0){
			Criteria c2 = new Criteria(new Column("CraftPersonDefinition","USERID"),cpId,0);
			Upql.setCriteria(c2);
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		}

		Upql = new UpdateQueryImpl("WorkTradeCrew");
		String costPerHour = f.getCostPerHour();
		if((costPerHour!=null)&&(!(costPerHour.trim().equals("")))){
			Upql.setUpdateColumn("COSTPERHOUR",new Double(costPerHour));
			Criteria c3 = new Criteria(new Column("WorkTradeCrew","CRAFTPERSONID"),cpId,0);
			Upql.setCriteria(c3);
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);

		}


		Upql = new UpdateQueryImpl("UserLocation");
		String regionId = f.getRegionID();
   		String siteId =f.getSiteID();
   		String buildingId = f.getBuildingID();
   		String floorId = f.getFloorID();
   		String roomId = f.getRoomID();
   		String location = f.getLocation();

   		if((regionId!=null)&&(!(regionId.equals("0")))){
   			Upql.setUpdateColumn("REGIONID",new Long(regionId));

   			if((siteId != null ) && (!(siteId.equals("0")))){
   				Upql.setUpdateColumn("SITEID",new Long(siteId));
   			}
   			if((buildingId != null ) && (!(buildingId.equals("0")))){
   				Upql.setUpdateColumn("BUILDINGID",new Long(buildingId));
   			}
   			if((floorId != null ) && (!(floorId.equals("0")))){
   				Upql.setUpdateColumn("FLOORID",new Long(floorId));
   			}
   			if((roomId != null ) && (!(roomId.equals("0")))){
   				Upql.setUpdateColumn("ROOMID",new Long(roomId));
   			}
   			if(regionId != null){
   				Upql.setUpdateColumn("LOCATION",location);
   			}

		Criteria c4 = new Criteria(new Column("UserLocation","USERID"),cpId,0);
		Upql.setCriteria(c4);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
   		}


   		Upql = new UpdateQueryImpl("UserImageAttachment");
   		String attachments = f.getAttachments();
   		String attSize = f.getAttSize();
		String attachpath=null;
		if((attachments!=null)&&(!(attachments.equals("")))){
			attachpath =newAddAttachments(attachments,attSize,false,"Users","CraftPerson",request);
		}

		if(attachments != null){
			Upql.setUpdateColumn("ATTACHMENTNAME",attachments);
			if(attachpath != null){
				Upql.setUpdateColumn("ATTACHMENTPATH",attachpath);
			}
			if(attSize != null){
				Upql.setUpdateColumn("ATTACHMENTSIZE",new Long(attSize));
			}
			Criteria c5 = new Criteria(new Column("UserImageAttachment","USERID"),cpId,0);
			Upql.setCriteria(c5);
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		}
		// for login
		String userName=f.getUserName();
		f.getUserPwd();
   		String provideLogin=f.getProvideLogin();
		String userType="SDCraftPerson";
		if(userType.equals("SDCraftPerson")&& userName!=null && ! userName.trim().equals("")&&provideLogin!=null&& provideLogin.equalsIgnoreCase("on")){
		DataObject acctDO = FDUserAdminUtil.getInstance().setCraftPersonAccountInfo(userType,f,cpId);
		cpDO.merge(acctDO);
		}
		return cpDO;
	}
}
