package com.adventnet.facilities.query.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.BuildingListViewForm;
import com.adventnet.facilities.maintenance.form.AddCraftPersonForm;
import com.adventnet.facilities.maintenance.form.WorkTradeDefForm;
import com.adventnet.facilities.setup.util.FDAdminOperationalUtil;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.space.form.RegionDefForm;
import com.adventnet.facilities.space.form.SiteDefForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.tools.prevalent.Wield;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class FacilitiesSelectQueryUtil{
	private WorkOrderUtil woUtil = null;
	private static FacilitiesSelectQueryUtil selectQueryUtil = null;
	private ResourcesUtil rUtil = null;
	private PersistenceRemote persistRemote = null;
	private DBUtilities dbUtil = null;
	
	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
	private StringUtil strUtil = new StringUtil();
	private Wield w = null;
	private String licenseType = null;
	private FacilitiesSelectQueryUtil() throws Exception{
		rUtil = ResourcesUtil.getInstance();
		persistRemote = rUtil.getPersistenceRemote();
		dbUtil = DBUtilities.getInstance();
		woUtil = WorkOrderUtil.getInstance();
		w = Wield.getInstance();
		licenseType = w.getUserType();
	}
	
	public static FacilitiesSelectQueryUtil getInstance() throws Exception{
		if(selectQueryUtil == null){
			selectQueryUtil = new FacilitiesSelectQueryUtil();
		}
		return selectQueryUtil;
		
	}
	public DataObject getWorkTradeObject(DataObject workTradeDO, WorkTradeDefForm f) throws Exception{
    	
    	String workTradeDescription = f.getWorkTradeDesc();
    	String workTradeName = f.getWorkTradeName();
    	Long workTradePhone = f.getWorkTradePhone();
    	Long workTradeFax = f.getWorkTradeFax();
    	f.getWorkTradeStatus();
    	
    	Row workTradeRow = new Row("WorkTradeDefinition");
		workTradeRow.set("WTNAME",workTradeName);
		workTradeRow.set("PHONENO", workTradePhone);
		workTradeRow.set("FAX", workTradeFax);
		workTradeRow.set("WTDESC",workTradeDescription);
		
		workTradeDO.addRow(workTradeRow);
		
		return workTradeDO;
    	
    }
    
    public DataObject getAddCraftPersonObject(DataObject craftPersonDO, AddCraftPersonForm f, String userType, HttpServletRequest request) throws Exception{
    		
    	String craftPersonName = f.getCraftPersonName();
    	f.getCraftPersonID();
    	String phone  = f.getCraftPersonPhone();
    	String email = f.getCraftPersonEmail();
		logger.log(Level.FINE,"email::::::::::::::::::::::::: {0}",email);
    	f.getCraftPersonAddress();
    	String craftPersonDescription = f.getCraftPersonDescription();
    	String regnName = f.getRegionID();
    	String userName= f.getUserName();
    	f.getUserPwd();
    	if(regnName == null){
    		regnName = f.getRegion();
    	}
    	String siteID = f.getSiteID();
    	if(siteID == null){
    		siteID = f.getSite();
    	}
    	String buildingID = f.getBuildingID();
    	String floorID = f.getFloorID();
    	String roomID = f.getRoomID();
    	String workTrade = f.getWorkTrade();
    	String supervisor = f.getSupervisor();
    	String mobile = f.getMobile();
    	f.getSmsID();
    	String location = f.getLocation();
    	String attachments = f.getAttach();
    	String attachPath = f.getAttPath();
		String attSize = f.getAttSize();
		String sms = f.getSmsMailId();
		String costPer = f.getCostPerHour();
    	
    	Row r_aaUser = new Row("AaaUser");
    	r_aaUser.set("FIRST_NAME", craftPersonName);
		r_aaUser.set("CREATEDTIME",new Long(System.currentTimeMillis()));
		if(craftPersonDescription != null){
			r_aaUser.set("DESCRIPTION",craftPersonDescription);
		}
		craftPersonDO.addRow(r_aaUser);

        //status info
        Row r_user_status = new Row("AaaUserStatus");
        r_user_status.set("USER_ID",r_aaUser.get("USER_ID"));
        r_user_status.set("UPDATEDTIME",new Long(System.currentTimeMillis()));
        craftPersonDO.addRow(r_user_status);


		Row r_aaaContactInfo = new Row("AaaContactInfo");
		r_aaaContactInfo.set("EMAILID",email);
		r_aaaContactInfo.set("LANDLINE",phone);
		r_aaaContactInfo.set("MOBILE",mobile);
		craftPersonDO.addRow(r_aaaContactInfo);

		Row r_aaaUserContact = new Row("AaaUserContactInfo");
		r_aaaUserContact.set("USER_ID",r_aaUser.get("USER_ID"));
		r_aaaUserContact.set("CONTACTINFO_ID",r_aaaContactInfo.get("CONTACTINFO_ID"));
		craftPersonDO.addRow(r_aaaUserContact);

    	Row craftPersonRow = new Row("CraftPersonDefinition");
		craftPersonRow.set("USERID", r_aaUser.get("USER_ID"));
    	craftPersonRow.set("CRAFTPERSONNAME", craftPersonName);
    	craftPersonRow.set("CRAFTPERSONDESC",craftPersonDescription);
    	
    	craftPersonRow.set("WTID",workTrade);
    	craftPersonRow.set("SUPERVISORID",supervisor);
    	craftPersonRow.set("SMSMAILID",sms);
    	craftPersonDO.addRow(craftPersonRow);
    	
    	Row wtRow = new Row("WorkTradeCrew");
    	wtRow.set("CRAFTPERSONID",r_aaUser.get("USER_ID"));
    	wtRow.set("COSTPERHOUR",costPer);
    	craftPersonDO.addRow(wtRow);
    	
    	Row locationRow = new Row("UserLocation");
    	locationRow.set("USERID",r_aaUser.get("USER_ID"));
    	if((regnName != null) && (!regnName.equals("0")) && (!regnName.equals("")) ){
    		locationRow.set("REGIONID",regnName);
    	}
    	if((siteID != null) && (!siteID.equals("0")) && (!siteID.equals("")) ){
    		locationRow.set("SITEID",siteID);
    	}
    	if((buildingID != null) && (!buildingID.equals("0")) && (!buildingID.equals("")))	{
    		locationRow.set("BUILDINGID",buildingID);
    	}
    	if((floorID != null) && (!floorID.equals("0")) && (!floorID.equals("")) ){
    		locationRow.set("FLOORID",floorID);
    	}
    	if((roomID != null) && (!roomID.equals("0")) && (!roomID.equals(""))	){
    		locationRow.set("ROOMID",roomID);
    	}
    	locationRow.set("LOCATION",location);
    	craftPersonDO.addRow(locationRow);
    	
    	if((attachments != null) && (!attachments.equals(""))){
    		attachPath = this.newAddAttachments(attachments, attSize, false, "Users", "CraftPerson",request);
    	}
    	Row attachmentRow = new Row("UserImageAttachment");
    	if(attachments != null){
    		attachmentRow.set("USERID",r_aaUser.get("USER_ID"));
    		attachmentRow.set("ATTACHMENTNAME",attachments);
    		attachmentRow.set("ATTACHMENTPATH",attachPath);
    		attachmentRow.set("ATTACHMENTSIZE",attSize);
    		craftPersonDO.addRow(attachmentRow);
    	}
		Row r_sdUser = new Row("SDUser");
		r_sdUser.set("USERID",r_aaUser.get("USER_ID"));
		r_sdUser.set("STATUS","ACTIVE");
		craftPersonDO.addRow(r_sdUser);
		String provideLogin=f.getProvideLogin();
		if(userType.equals("SDCraftPerson") && userName!=null && (!userName.trim().equals("")) && (provideLogin!=null))
		{
			if(provideLogin.equalsIgnoreCase("on"))
			{
            DataObject acctDO = FDUserAdminUtil.getInstance().setCraftPersonAccountInfo(userType,f,r_aaUser.get("USER_ID"));
            craftPersonDO.merge(acctDO);
		}
		}
    	return craftPersonDO;
    }
    
    
    public DataObject addRegionDO(DataObject regionDO,RegionDefForm f) throws Exception{
    	
    	String description = f.getDesc();
        String regionName = f.getRegion();
       
    	Row regionRow = new Row("RegionDefinition");
    	regionRow.set("REGIONNAME",regionName);
    	regionRow.set("REGIONDESC",description);
    	regionDO.addRow(regionRow);
    	return regionDO;
    }
    
    public DataObject addSiteDO(DataObject siteDO, SiteDefForm f) throws Exception{
    	try{
		siteDO = FDAdminOperationalUtil.getInstance().addSiteInfo(f,null);
    	}
    	catch(Exception e)	{
    	    	logger.log(Level.INFO,"Exception in addSiteDO:::: s :{0}",e);
    	    	}
		return siteDO;
		}
    
    public DataObject addBuildingDO(DataObject buildingDO,BuildingListViewForm f,HttpServletRequest request)throws Exception{
    	
    	f.getAttachments();
    	String attach = f.getAttach();
    	f.getAttPath();
    	String atsize = f.getAttSize();
    	String level1TypeID = f.getLevel1ID();
    	String[] docAttach = f.getDocumentAttach();
    	String[] docAttachtitle = f.getDocumentAttachTitle();
    	String docUploader=f.getDocumentUploader();
    	System.out.println("DOcui----ooooooooo-----"+docAttachtitle);
    	System.out.println("DOcui----ooooooooo-----"+docUploader);
    	
    	String docAttPath = null;
    	String[] docAttSize = f.getDocumentAttSize();
    	
    	String[] leaseAttach = f.getLeaseAttach();
    	String leaseAttPath = null;
    	String[] leaseAttSize = f.getLeaseAttSize();
    	
    	String[] leaseClauseAttach = f.getLeaseClauseAttach();
    	String leaseClauseAttPath = null;
    	String[] leaseClauseAttSize = f.getLeaseClauseAttSize();
    	
    	String leaseStatusId = f.getLeaseStatus();
    	String leaseStatusName = FDAssetUtil.getInstance().getStatusNameForId(new Long(leaseStatusId));
    	
    	String description = f.getDescription();
    	String buildingName = f.getBuildingName();
    	String buildingArea = f.getBuildingArea();
    	String constructedOn = f.getConstructedDate();
    	String siteID = f.getSiteID();
    	boolean enableNotify = false;
    	String enableNotifyStr = f.getCheckbox();
    	boolean moved = false;
    	String moduleName = "Building";
    
    	String buildingId = null;
    	boolean isLeaseTo = false;
		boolean isLeaseBy = false;
		String leaseStartDate = f.getLeaseStart();
		String leaseEndDate = f.getLeaseEnd();
		String landlord = f.getLandlordName();
		String tenant = f.getTenantName();
		String notifyType = f.getNotificationType();
		String selected = f.getSelected();
		Vector userVector = null;
		if(selected != null){
			userVector = strUtil.makeVector(selected,",");
		}
		Long days = new Long(f.getBeforeDays());
		Long escalateBefore = new Long(days.longValue() * 24 * 60 * 60);
		f.getStatusId();
		String userDescription = f.getUserDescription();
		String createdDate = null;
		String totalPrice = f.getTotalPrice();
		String leaseName = f.getSpaceLeaseName();
    	Row buildingRow = new Row("BuildingDefinition");
    	buildingRow.set("LEVEL1ID", level1TypeID);
    	if((description != null)){
    		buildingRow.set("BUILDINGDESC",description);
   		}
    	buildingRow.set("BUILDINGNAME",buildingName);
    	if((buildingArea != null) && (!buildingArea.equals(""))){
    		buildingRow.set("BUILDINGAREA",new Long(buildingArea));
    	}
    	
    	buildingRow.set("SITEID",new Long(siteID));
    	if(constructedOn != null && (!constructedOn.equals(""))){
    		buildingRow.set("CONSTRUCTEDON",new Long(DateTime.dateInLong(constructedOn, "yyyy-MM-dd")));
    	}
		buildingDO.addRow(buildingRow);
		String datts="";
		String dsizes="";
		String dtitle="";
		if(docAttach!=null)
		{
			for(int i=0 ; i <docAttach.length ; i++ ){
				datts=datts+docAttach[i]+",";
				dsizes=dsizes+docAttSize[i]+",";
				dtitle=dtitle+docAttachtitle[i]+",";
		System.out.println("DOcui--------------"+docAttachtitle[i]);
				}
			docAttPath = this.addLeaseAttachments(datts,dsizes,moved,"Space",moduleName,request);
			if(docAttPath != null)
				docAttPath = docAttPath.substring(5);
		}
		
		if(enableNotifyStr != null && (enableNotifyStr.equalsIgnoreCase("on"))){
			enableNotify = true;
		}
			String attachPath = null;
			String leaseAtts="";
			String leaseSizes="";
			if(leaseAttach!=null)
			{
				for(int i=0 ; i < leaseAttach.length ; i++){
					leaseAtts=leaseAtts+leaseAttach[i]+",";
					leaseSizes=leaseSizes+leaseAttSize[i]+",";
					}
				leaseAttPath = this.addLeaseAttachments(leaseAtts,leaseSizes,moved,"Space",moduleName,request);
				if(leaseAttPath != null)
					leaseAttPath = leaseAttPath.substring(5);
			}
			String leaseClauseAtts = "";
			String leaseClauseSizes = "";
			if(leaseClauseAttach!=null)
			{
				for(int i=0 ; i < leaseClauseAttach.length ; i++){
					leaseClauseAtts = leaseClauseAtts+leaseClauseAttach[i]+",";
					leaseClauseSizes = leaseClauseSizes+leaseClauseAttSize[i]+",";
					}
				leaseClauseAttPath = this.addLeaseAttachments(leaseClauseAtts, leaseClauseSizes ,moved,"Space",moduleName,request);
				if(leaseClauseAttPath != null)
					leaseClauseAttPath = leaseClauseAttPath.substring(5);
				}
					Row leaseStatusRow = new Row("BuildingOwnershipDetails");
					leaseStatusRow.set("BUILDINGID",buildingRow.get("BUILDINGID"));
					leaseStatusRow.set("LEASEID",new Long(leaseStatusId));
					buildingDO.addRow(leaseStatusRow);
    	if((attach != null) && (!attach.equals(""))){
    		attachPath = this.newAddAttachments(attach, atsize, moved, "Space", moduleName,request);
    	}
    	if(leaseStatusName.equals("Owned And Leased")){
    		buildingDO = addLeaseDetails("BuildingDefinition","B",buildingDO,leaseStartDate,leaseEndDate,landlord,tenant,isLeaseTo,isLeaseBy,notifyType,userVector,escalateBefore,enableNotify,leaseAtts,leaseAttPath,leaseSizes,leaseClauseAtts,leaseClauseAttPath,leaseClauseSizes,userDescription,totalPrice,leaseName,docUploader);
    	}
		if(leaseStatusName.equals("Leased")){
			buildingDO = this.addLeaseDetails("BuildingDefinition","B",buildingDO,leaseStartDate,leaseEndDate,landlord,tenant,isLeaseTo,isLeaseBy,notifyType,userVector,escalateBefore,enableNotify,leaseAtts,leaseAttPath,leaseSizes,leaseClauseAtts,leaseClauseAttPath,leaseClauseSizes,userDescription,totalPrice,leaseName,docUploader);
		}
    	
    	Row buildingImageRow = new Row("FMBIAttachment");
    	buildingImageRow.set("ATTACHMENTID",buildingRow.get("BUILDINGID"));
    	buildingImageRow.set("ATTACHMENTNAME",attach);
    	buildingImageRow.set("ATTACHMENTPATH",attachPath);
    	if((atsize != null) && (!atsize.equals(""))){
    		buildingImageRow.set("ATTACHMENTSIZE",Long.parseLong(atsize));
    	}
    	buildingDO.addRow(buildingImageRow);
    	if(docAttPath!=null)
    	{
    	Vector attVec = strUtil.makeVector(docAttPath,",");
    	Vector nameVec = strUtil.makeVector(datts,",");
    	Vector sizeVec = strUtil.makeVector(dsizes,",");
    	Vector titleVec = strUtil.makeVector(dtitle,",");
    	int size = attVec.size();
    	for(int i=0 ; i < size ; i++ ){
    		String attachpth = (String)attVec.get(i);
    		String attachname = (String)nameVec.get(i);
    		String attachsize = (String)sizeVec.get(i);
    		String attachTitle="-";
    		if(!titleVec.isEmpty())
    			attachTitle=(String)titleVec.get(i);
    		Row buildingDocRow = new Row("BuildingAttachment");
        	buildingDocRow.set("ATTACHMENTID",buildingRow.get("BUILDINGID"));
        	buildingDocRow.set("DOCUMENTNAME",attachname);
        	buildingDocRow.set("DOCUMENTPATH",attachpth);
        	buildingDocRow.set("DOCUMENTSIZE",attachsize);
        	buildingDocRow.set("TITLE",attachTitle);
        	buildingDocRow.set("UPDATEDDATE",new Long(System.currentTimeMillis()));
        	buildingDocRow.set("UPDATEDBY",docUploader);
        	buildingDO.addRow(buildingDocRow);			
    	}
      	}
    	String udfTable = "Building_Fields_"+level1TypeID;
    	try{
			DataObject buildUDFDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition" , (new Criteria( new Column("DynamicSpacePTDefinition","UDFTABLENAME"),udfTable,0)));
									
    		if(buildUDFDO.containsTable("DynamicSpacePTDefinition")){
         		Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);
         		logger.log(Level.FINE,"udfVector for UDF Fields::::{0}",udfVector);
         		if(udfVector.size()> 0){
    		buildingDO = FDServiceDeskUtil.getInstance().insertUDFProps(f,buildingDO,buildingRow.get("BUILDINGID"),udfVector,udfTable,true);
         		}
    		}
		}
		catch(Exception e){
	    	logger.log(Level.SEVERE,"Exception while inserting Building UDF Fields");
		}
    	return buildingDO;
    }      
    public String addAttachments(String attachments,String attSize,boolean moved,String category,String moduleName) throws Exception{
		Vector attVec = strUtil.makeVector(attachments,",");
		Vector sizeVec = strUtil.makeVector(attSize,",");
		String attachPath = null;
		int size = attVec.size();
		String formN = "Request";
		for(int i=0 ; i < size; i++){
			String attachName = (String)attVec.get(i);
			String attachSize = (String)sizeVec.get(i);
			attachPath = "../imageAttachments/"+category+"/"+moduleName+"/"+attachName;
		}
		if(attVec.size() > 0){
			if(moduleName.equals("Building"))
				formN = "BuildingDef";
			if(moduleName.equals("Floor"))
				formN = "FloorDef";
			if(moduleName.equals("Room"))
				formN = "RoomDef";
			if(moduleName.equals("CraftPerson"))
				formN = "AddCraftPerson";
			if(moduleName.equals("User") || moduleName.equals("Employee")){
				formN = moduleName;
			}
			moved = this.moveImageAttachments(attVec,formN,category,moduleName);
		}
		return attachPath;
	}
    public String newAddAttachments(String attachments,String attSize,boolean moved,String category,String moduleName,HttpServletRequest request) throws Exception{
		Vector attVec = strUtil.makeVector(attachments,",");
		Vector sizeVec = strUtil.makeVector(attSize,",");
		String attachPath = null;
		int size = attVec.size();
		String formN = "Request";
		for(int i=0 ; i < size; i++){
			String attachName = (String)attVec.get(i);
			String attachSize = (String)sizeVec.get(i);
			attachPath = "../imageAttachments/"+category+"/"+moduleName+"/"+attachName;
		}
		if(attVec.size() > 0){
			if(moduleName.equals("Building"))
				formN = "BuildingDef";
			if(moduleName.equals("Floor"))
				formN = "FloorDef";
			if(moduleName.equals("Room"))
				formN = "RoomDef";
			if(moduleName.equals("CraftPerson"))
				formN = "AddCraftPerson";
			if(moduleName.equals("User") || moduleName.equals("Employee")){
				formN = moduleName;
			} 
			if(moduleName.equals("Level1Def"))
				formN = "Level1Def";
			if(moduleName.equals("Level2Def"))
				formN = "Level2Def";
			if(moduleName.equals("Level3Def"))
				formN = "Level3Def";
			moved = this.newMoveImageAttachments(attVec,formN,category,moduleName,request);
		}
		return attachPath;
	}
}
