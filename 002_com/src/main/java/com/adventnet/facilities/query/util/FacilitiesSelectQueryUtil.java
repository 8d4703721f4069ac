package com.adventnet.facilities.query.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.form.FDAssetDefForm;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.BuildingListViewForm;
import com.adventnet.facilities.building.form.FloorDefForm;
import com.adventnet.facilities.building.form.RoomDefForm;
import com.adventnet.facilities.building.form.RoomTypeDefForm;
import com.adventnet.facilities.common.form.AttachImageForm;
import com.adventnet.facilities.common.form.UserImageForm;
import com.adventnet.facilities.helpdesk.FMWorkOrderForm;
import com.adventnet.facilities.maintenance.form.AddCraftPersonForm;
import com.adventnet.facilities.maintenance.form.WorkTradeDefForm;
import com.adventnet.facilities.setup.form.PMScheduleForm;
import com.adventnet.facilities.setup.util.FDAdminOperationalUtil;
import com.adventnet.facilities.setup.util.FDUserAdminUtil;
import com.adventnet.facilities.setup.util.PMCalendar;
import com.adventnet.facilities.space.form.FDCreateBulkSpaceForm;
import com.adventnet.facilities.space.form.Level1DefForm;
import com.adventnet.facilities.space.form.Level2DefForm;
import com.adventnet.facilities.space.form.Level3DefForm;
import com.adventnet.facilities.space.form.RegionDefForm;
import com.adventnet.facilities.space.form.SiteDefForm;
import com.adventnet.facilities.util.FDMaintenanceUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.cache.CacheManager;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.facilities.helpdesk.util.FDApprovalUtil;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.query.util.AdminSelectQueryUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.tools.prevalent.Wield;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import org.apache.struts.action.ActionForm;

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
    	buildingRow.set("LEVEL1ID", "0".equals(level1TypeID) ? null : level1TypeID);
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

    /**
     * Adds a RoomType row, one RoomTypeVsResources row per resource entry, and one
     * RoomTypeVsRoomStandard row to rtDO.
     */
    public DataObject addRoomTypeDO(DataObject rtDO, RoomTypeDefForm f) throws Exception {
        String description = f.getDescription();
        String roomType = f.getRoomType();
        f.getComponentType();
        String area = f.getRoomArea();
        String empCount = f.getEmpCount();
        String standardId = f.getRoomStandard();
        String resource = f.getResource();
        String resourceCount = f.getResourceCount();
        Vector resourceVec = strUtil.makeVector(resource, ",");
        Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
        Row siteRow = new Row("RoomType");
        siteRow.set("ROOMTYPENAME", roomType);
        siteRow.set("ROOMTYPEDESC", description);
        siteRow.set("ROOMAREA", area);
        siteRow.set("EMPLOYEECOUNT", empCount);
        rtDO.addRow(siteRow);
        for (int j = 0; j < resourceVec.size(); j++) {
            Row resourceMapping = new Row("RoomTypeVsResources");
            // ROOMTYPEID is read after siteRow has been added to rtDO, so keep the addRow before
            // these reads.
            resourceMapping.set("ROOMID", siteRow.get("ROOMTYPEID"));
            resourceMapping.set("RESOURCENAME", resourceVec.get(j));
            // Counts pair with resources by position. Fewer counts than resources makes get(j)
            // throw ArrayIndexOutOfBoundsException.
            resourceMapping.set("COUNT", resourceCountVec.get(j));
            rtDO.addRow(resourceMapping);
        }
        Row stdRow = new Row("RoomTypeVsRoomStandard");
        stdRow.set("TYPEID", siteRow.get("ROOMTYPEID"));
        stdRow.set("STANDARDID", standardId);
        rtDO.addRow(stdRow);
        return rtDO;
    }

    /**
     * Builds a comma-joined list of "../imageAttachments/category/module/name" paths and then
     * moves the named attachments. The size list must be at least as long as the attachment list,
     * or get(i) throws.
     */
    public String addLeaseAttachments(String attachments, String attSize, boolean moved, String category, String moduleName, HttpServletRequest request) throws Exception {
        Vector attVec = strUtil.makeVector(attachments, ",");
        Vector sizeVec = strUtil.makeVector(attSize, ",");
        String attachPath = null;
        String finalPath = null;
        String path = null;
        String formN = null;
        // Category and module name go into every attachment path, so they are checked once before
        // the loop.
        checkPathSegment(category);
        checkPathSegment(moduleName);
        int size = attVec.size();
        for (int i = 0; i < size; i++) {
            String attachName = (String) attVec.get(i);
            // A bad name throws here, before newMoveImageAttachments runs, so nothing has been
            // moved yet.
            checkPathSegment(attachName);
            String attachSize = (String) sizeVec.get(i);
            attachPath = "../imageAttachments/" + category + "/" + moduleName + "/" + attachName;
            finalPath = path + "," + attachPath;
            path = finalPath;
        }
        if (attVec.size() > 0) {
            // moduleName must be non-null once there are attachments, because equals is called on
            // it and checkPathSegment lets null through. Modules other than Building, Floor and
            // Room leave formN null.
            if (moduleName.equals("Building")) {
                formN = "BuildingDef";
            } else if (moduleName.equals("Floor")) {
                formN = "FloorDef";
            } else if (moduleName.equals("Room")) {
                formN = "RoomDef";
            }
            moved = newMoveImageAttachments(attVec, formN, category, moduleName, request);
        }
        return path;
    }

    /**
     * Rejects a single path segment containing '/', '\' or NUL, or equal to ".." after trimming ("
     * .. " is rejected; "." and "..." pass). A null segment passes without error.
     */
    private static void checkPathSegment(String segment) {
        if (segment != null && (segment.indexOf('/') >= 0 || segment.indexOf('\\') >= 0 || segment.indexOf('\0') >= 0 || segment.trim().equals(".."))) {
            throw new IllegalArgumentException("Invalid path segment: " + segment);
        }
    }

    /**
     * Replaces the lease of the given Id. It deletes the old definition, then adds the definition,
     * escalation, details and attachment rows to buildingDO and returns it.
     */
    public DataObject updateLeaseDetails(String tablename, String modName, DataObject buildingDO, String leaseStartDate, String leaseEndDate, String landlord, String tenant, boolean isLeaseTo, boolean isLeaseBy, String notifyType, Vector userVector, Long escalateBefore, boolean enableNotify, String attachmentName, String attachmentPath, String attsize, String userDescription, String totalPrice, String leaseName, String attachmentClauseName, String attachmentClausePath, String attClausesize, Long Id, String docUploader) throws Exception {
        logger.log(Level.FINE, "Inside updateLeaseDetails>>>>>>>>>>>>>>>>::ID=");
        // This delete runs at once through persistence and does not wait for buildingDO to be
        // saved.
        Criteria c1 = new Criteria(new Column("SpaceLeaseDefinition", "BUILDINGID"), Id, 0);
        ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
        Row leaseDefinitionRow = new Row("SpaceLeaseDefinition");
        leaseDefinitionRow.set("LEASECODE", modName);
        leaseDefinitionRow.set("LEASENAME", leaseName);
        buildingDO.getRow(tablename);
        // tablename must be one of these three names. Otherwise the lease definition is added with
        // no parent id.
        if (tablename.equals("BuildingDefinition")) {
            leaseDefinitionRow.set("BUILDINGID", Id);
        } else if (tablename.equals("FloorDefinition")) {
            leaseDefinitionRow.set("FLOORID", Id);
        } else if (tablename.equals("RoomDefinition")) {
            leaseDefinitionRow.set("ROOMID", Id);
        }
        buildingDO.addRow(leaseDefinitionRow);
        Credential cred = AuthenticationUtil.getUserCredential();
        long userID = cred.getUserId();
        // CREATEDBY is the logged-in user's name, while attachment UPDATEDBY takes docUploader.
        String userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID));
        long createdDate = System.currentTimeMillis();
        Row escMediatorRow = new Row("EscalateToMediator");
        // The mediator row is added before it is read, so the EscalateToN rows and the lease row
        // can take its ESCALATETOID.
        buildingDO.addRow(escMediatorRow);
        if (userVector != null) {
            for (int j = 0; j < userVector.size(); j++) {
                Row escalateToNRow = new Row("EscalateToN");
                escalateToNRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
                // Every user entry must be a String holding a number. Anything else throws
                // ClassCastException or NumberFormatException.
                escalateToNRow.set("USERID", new Long((String) userVector.get(j)));
                buildingDO.addRow(escalateToNRow);
            }
        }
        Row leaseRow = new Row("SpaceLeaseDetails");
        leaseRow.set("LEASEID", leaseDefinitionRow.get("LEASEID"));
        // Here notifyType must parse as a long, so null or "" throws. addLeaseDetails instead
        // skips null, "" and "0".
        leaseRow.set("NOTIFICATIONID", Long.parseLong(notifyType));
        // Both dates must match "dd MMM yyyy, HH:mm:ss". In this method neither date may be empty.
        leaseRow.set("START_DATE", new Long(DateTime.dateInLong(leaseStartDate, "dd MMM yyyy, HH:mm:ss")));
        leaseRow.set("END_DATE", new Long(DateTime.dateInLong(leaseEndDate, "dd MMM yyyy, HH:mm:ss")));
        if (landlord != null && !landlord.equals("")) {
            leaseRow.set("LANDLORD_ID", Long.parseLong(landlord));
        }
        if (tenant != null && !tenant.equals("")) {
            leaseRow.set("TENANT_ID", Long.parseLong(tenant));
        }
        leaseRow.set("ENABLE_NOTIFY", enableNotify);
        leaseRow.set("STATUSID", new Long(1));
        leaseRow.set("ISESCALATED", false);
        leaseRow.set("CREATEDBY", userName);
        leaseRow.set("CREATEDDATE", createdDate);
        // totalPrice is stored as the given string here, while addLeaseDetails parses it as a
        // double.
        leaseRow.set("TOTALPRICE", totalPrice);
        leaseRow.set("USERDESC", userDescription);
        // The escalation target and lead time are only set when notification is on. The mediator
        // and EscalateToN rows are added either way.
        if (enableNotify) {
            leaseRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
            leaseRow.set("ESCALATEBEFORE", escalateBefore);
        }
        buildingDO.addRow(leaseRow);
        Vector attClauseVec = new Vector();
        Vector nameClauseVec = new Vector();
        Vector sizeClauseVec = new Vector();
        // Path, name and size lists are paired by index. The path list sets the count, so the name
        // and size lists must be at least as long.
        if (attachmentClausePath != null) {
            attClauseVec = strUtil.makeVector(attachmentClausePath, ",");
            nameClauseVec = strUtil.makeVector(attachmentClauseName, ",");
            sizeClauseVec = strUtil.makeVector(attClausesize, ",");
        }
        if (attachmentClausePath != null) {
            int size = attClauseVec.size();
            for (int i = 0; i < size; i++) {
                String attachpath = null;
                String attachname = null;
                String attachsize = null;
                int ii = 0;
                if (attClauseVec.get(i) != null) {
                    attachpath = (String) attClauseVec.get(i);
                    ii++;
                }
                if (nameClauseVec.get(i) != null) {
                    attachname = (String) nameClauseVec.get(i);
                    ii++;
                }
                if (sizeClauseVec.get(i) != null) {
                    attachsize = (String) sizeClauseVec.get(i);
                    ii++;
                }
                // ii counts the non-null entries at this index, and a row is written when any of
                // them is present.
                if (ii != 0) {
                    Row leaseAttRow = new Row("SpaceLeaseClauseAttachments");
                    // Every clause attachment of this lease carries the lease's LEASEID as its
                    // ATTACHMENTID.
                    leaseAttRow.set("ATTACHMENTID", leaseDefinitionRow.get("LEASEID"));
                    leaseAttRow.set("ATTACHMENTNAME", attachname);
                    leaseAttRow.set("ATTACHMENTPATH", attachpath);
                    // The size entry must be a numeric string, since it is parsed even when only
                    // the path or name is present.
                    leaseAttRow.set("ATTACHMENTSIZE", Long.parseLong(attachsize));
                    String s = Long.toString(System.currentTimeMillis());
                    long l = Long.parseLong(s.trim());
                    logger.log(Level.FINE, "UPDATEDDATE::::::{0}", new Long(l));
                    leaseAttRow.set("UPDATEDDATE", l);
                    leaseAttRow.set("UPDATEDBY", docUploader);
                    buildingDO.addRow(leaseAttRow);
                }
            }
        }
        Vector attVec = new Vector();
        Vector nameVec = new Vector();
        Vector sizeVec = new Vector();
        if (attachmentPath != null) {
            attVec = strUtil.makeVector(attachmentPath, ",");
            nameVec = strUtil.makeVector(attachmentName, ",");
            sizeVec = strUtil.makeVector(attsize, ",");
        }
        if (attachmentPath != null) {
            int size = attVec.size();
            for (int i = 0; i < size; i++) {
                String attachpath = null;
                String attachname = null;
                String attachsize = null;
                int ii = 0;
                if (attVec.get(i) != null) {
                    attachpath = (String) attVec.get(i);
                    ii++;
                }
                if (nameVec.get(i) != null) {
                    attachname = (String) nameVec.get(i);
                    ii++;
                }
                if (sizeVec.get(i) != null) {
                    attachsize = (String) sizeVec.get(i);
                    ii++;
                }
                if (ii != 0) {
                    Row leaseAttRow = new Row("SpaceLeaseAttachments");
                    // Every attachment of this lease carries the lease's LEASEID as its ATTID.
                    leaseAttRow.set("ATTID", leaseDefinitionRow.get("LEASEID"));
                    leaseAttRow.set("ATTACHMENTNAME", attachname);
                    leaseAttRow.set("ATTACHMENTPATH", attachpath);
                    leaseAttRow.set("ATTACHMENTSIZE", Long.parseLong(attachsize));
                    String s = Long.toString(System.currentTimeMillis());
                    long l = Long.parseLong(s.trim());
                    logger.log(Level.FINE, "UPDATEDDATE::::::{0}", new Long(l));
                    leaseAttRow.set("UPDATEDDATE", l);
                    leaseAttRow.set("UPDATEDBY", docUploader);
                    buildingDO.addRow(leaseAttRow);
                }
            }
        }
        return buildingDO;
    }

    /**
     * Adds a new lease for the building, floor or room held in buildingDO, along with its
     * escalation, details and attachment rows, and returns buildingDO.
     */
    public DataObject addLeaseDetails(String tablename, String modName, DataObject buildingDO, String leaseStartDate, String leaseEndDate, String landlord, String tenant, boolean isLeaseTo, boolean isLeaseBy, String notifyType, Vector userVector, Long escalateBefore, boolean enableNotify, String attachmentName, String attachmentPath, String attsize, String attachmentClauseName, String attachmentClausePath, String attClausesize, String userDescription, String totalPrice, String leaseName, String docUploader) throws Exception {
        Row leaseDefinitionRow = new Row("SpaceLeaseDefinition");
        leaseDefinitionRow.set("LEASECODE", modName);
        leaseDefinitionRow.set("LEASENAME", leaseName);
        // row1 comes from tablename, but the branch follows which definition table buildingDO
        // holds, checked in the order Building, Floor, Room. Both must refer to the same table, or
        // the id is read from the wrong row.
        Row row1 = buildingDO.getRow(tablename);
        if (buildingDO.containsTable("BuildingDefinition")) {
            leaseDefinitionRow.set("BUILDINGID", row1.get("BUILDINGID"));
        } else if (buildingDO.containsTable("FloorDefinition")) {
            leaseDefinitionRow.set("FLOORID", row1.get("FLOORID"));
        } else if (buildingDO.containsTable("RoomDefinition")) {
            leaseDefinitionRow.set("ROOMID", row1.get("ROOMID"));
        }
        buildingDO.addRow(leaseDefinitionRow);
        Credential cred = AuthenticationUtil.getUserCredential();
        long userID = cred.getUserId();
        String userName = ServiceDeskUtil.getInstance().getUserName(new Long(userID));
        long createdDate = System.currentTimeMillis();
        Row escMediatorRow = new Row("EscalateToMediator");
        buildingDO.addRow(escMediatorRow);
        if (userVector != null) {
            for (int j = 0; j < userVector.size(); j++) {
                Row escalateToNRow = new Row("EscalateToN");
                escalateToNRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
                escalateToNRow.set("USERID", new Long((String) userVector.get(j)));
                buildingDO.addRow(escalateToNRow);
            }
        }
        Row leaseRow = new Row("SpaceLeaseDetails");
        leaseRow.set("LEASEID", leaseDefinitionRow.get("LEASEID"));
        // A null, empty or "0" notifyType leaves NOTIFICATIONID unset.
        if ((notifyType == null) || (notifyType.equals("")) || notifyType.equals("0")) {
        } else {
            leaseRow.set("NOTIFICATIONID", Long.parseLong(notifyType));
        }
        // An empty start or end date leaves that column unset instead of being parsed.
        if ((leaseStartDate == null) || (leaseStartDate.equals(""))) {
        } else {
            leaseRow.set("START_DATE", new Long(DateTime.dateInLong(leaseStartDate, "dd MMM yyyy, HH:mm:ss")));
        }
        if ((leaseEndDate == null) || (leaseEndDate.equals(""))) {
        } else {
            leaseRow.set("END_DATE", new Long(DateTime.dateInLong(leaseEndDate, "dd MMM yyyy, HH:mm:ss")));
        }
        if (landlord != null && !landlord.equals("")) {
            leaseRow.set("LANDLORD_ID", Long.parseLong(landlord));
        }
        if (tenant != null && !tenant.equals("")) {
            leaseRow.set("TENANT_ID", Long.parseLong(tenant));
        }
        leaseRow.set("ENABLE_NOTIFY", enableNotify);
        leaseRow.set("STATUSID", new Long(1));
        leaseRow.set("ISESCALATED", false);
        leaseRow.set("CREATEDBY", userName);
        leaseRow.set("CREATEDDATE", createdDate);
        // totalPrice must be a parseable number. A null value throws NullPointerException and ""
        // throws NumberFormatException.
        leaseRow.set("TOTALPRICE", Double.parseDouble(totalPrice));
        leaseRow.set("USERDESC", userDescription);
        if (enableNotify) {
            leaseRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
            leaseRow.set("ESCALATEBEFORE", escalateBefore);
        }
        buildingDO.addRow(leaseRow);
        Vector attVec = new Vector();
        Vector nameVec = new Vector();
        Vector sizeVec = new Vector();
        if (attachmentPath != null) {
            attVec = strUtil.makeVector(attachmentPath, ",");
            nameVec = strUtil.makeVector(attachmentName, ",");
            sizeVec = strUtil.makeVector(attsize, ",");
        }
        if (attachmentPath != null) {
            int size = attVec.size();
            for (int i = 0; i < size; i++) {
                String attachpath = null;
                String attachname = null;
                String attachsize = null;
                int ii = 0;
                if (attVec.get(i) != null) {
                    attachpath = (String) attVec.get(i);
                    ii++;
                }
                if (nameVec.get(i) != null) {
                    attachname = (String) nameVec.get(i);
                    ii++;
                }
                if (sizeVec.get(i) != null) {
                    attachsize = (String) sizeVec.get(i);
                    ii++;
                }
                if (ii != 0) {
                    Row leaseAttRow = new Row("SpaceLeaseAttachments");
                    leaseAttRow.set("ATTID", leaseDefinitionRow.get("LEASEID"));
                    leaseAttRow.set("ATTACHMENTNAME", attachname);
                    leaseAttRow.set("ATTACHMENTPATH", attachpath);
                    leaseAttRow.set("ATTACHMENTSIZE", Long.parseLong(attachsize));
                    String s = Long.toString(System.currentTimeMillis());
                    long l = Long.parseLong(s.trim());
                    logger.log(Level.FINE, "UPDATEDDATE::::::{0}", new Long(l));
                    leaseAttRow.set("UPDATEDDATE", l);
                    leaseAttRow.set("UPDATEDBY", docUploader);
                    buildingDO.addRow(leaseAttRow);
                }
            }
        }
        Vector attClauseVec = new Vector();
        Vector nameClauseVec = new Vector();
        Vector sizeClauseVec = new Vector();
        if (attachmentClausePath != null) {
            attClauseVec = strUtil.makeVector(attachmentClausePath, ",");
            nameClauseVec = strUtil.makeVector(attachmentClauseName, ",");
            sizeClauseVec = strUtil.makeVector(attClausesize, ",");
        }
        if (attachmentClausePath != null) {
            int size = attClauseVec.size();
            for (int i = 0; i < size; i++) {
                String attachpath = null;
                String attachname = null;
                String attachsize = null;
                int ii = 0;
                if (attClauseVec.get(i) != null) {
                    attachpath = (String) attClauseVec.get(i);
                    ii++;
                }
                if (nameClauseVec.get(i) != null) {
                    attachname = (String) nameClauseVec.get(i);
                    ii++;
                }
                if (sizeClauseVec.get(i) != null) {
                    attachsize = (String) sizeClauseVec.get(i);
                    ii++;
                }
                if (ii != 0) {
                    Row leaseAttRow = new Row("SpaceLeaseClauseAttachments");
                    leaseAttRow.set("ATTACHMENTID", leaseDefinitionRow.get("LEASEID"));
                    leaseAttRow.set("ATTACHMENTNAME", attachname);
                    leaseAttRow.set("ATTACHMENTPATH", attachpath);
                    leaseAttRow.set("ATTACHMENTSIZE", Long.parseLong(attachsize));
                    String s = Long.toString(System.currentTimeMillis());
                    long l = Long.parseLong(s.trim());
                    logger.log(Level.FINE, "UPDATEDDATE::::::{0}", new Long(l));
                    leaseAttRow.set("UPDATEDDATE", l);
                    leaseAttRow.set("UPDATEDBY", docUploader);
                    buildingDO.addRow(leaseAttRow);
                }
            }
        }
        return buildingDO;
    }

    /**
     * Updates the work trade row at once by WTID. wtDO is returned as passed in.
     */
    public DataObject updateWorkTradeDO(DataObject wtDO, WorkTradeDefForm f) throws Exception {
        String description = f.getWorkTradeDesc();
        String wtName = f.getWorkTradeName();
        Long wtphone = f.getWorkTradePhone();
        Long wtfax = f.getWorkTradeFax();
        String wtstatus = f.getWorkTradeStatus();
        // The work trade id must be a numeric string, or parseLong throws before any update.
        Long wtId = Long.parseLong(f.getWorkTradeID());
        UpdateQueryImpl Upql = new UpdateQueryImpl("WorkTradeDefinition");
        // WTNAME is always written, even when null. The other columns are only written when
        // non-null, so a null keeps the stored value.
        Upql.setUpdateColumn("WTNAME", wtName);
        if (wtphone != null) {
            Upql.setUpdateColumn("PHONENO", wtphone);
        }
        if (wtfax != null) {
            Upql.setUpdateColumn("FAX", wtfax);
        }
        if (wtstatus != null) {
            Upql.setUpdateColumn("STATUS", wtstatus);
        }
        if (description != null) {
            Upql.setUpdateColumn("WTDESC", description);
        }
        Criteria c1 = new Criteria(new Column("WorkTradeDefinition", "WTID"), wtId, 0);
        Upql.setCriteria(c1);
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
        return wtDO;
    }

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

	/**
	 * Compares form values with the stored details from getEditBuildingDetails and updates only
	 * the changed building columns. It then renews, updates or removes the lease and rewrites
	 * attachments, documents and UDF values. Rows that still need adding are returned in the
	 * DataObject, not persisted here.
	 */
	public DataObject updateBuildingDO(BuildingListViewForm form, HttpServletRequest request, String renewLease) throws Exception{
		DataObject buildingDO =  ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		int bId=0;
		// A building id of 0 on the form is kept as 0 and used as the key throughout.
		if(form.getBuildingID()!=0)
			bId = form.getBuildingID();
		Long buildingId = new Long(bId);

		HashMap bHash = new HashMap();

		bHash = FDAssetUtil.getInstance().getEditBuildingDetails(buildingId);
		String level1TypeID = form.getLevel1ID();

		String leaseMode = form.getForward();
		String disableEsc = form.getDisableEsc();
		String escalateid = null;
		if(bHash.get("escalateton_Id") != null)
		{
			escalateid = (String)bHash.get("escalateton_Id");

		}

		String bHash_Sitename = (String)bHash.get("Sitename");
		String bHash_BuildingName = (String)bHash.get("BuildingName");
		String bHash_Constructedon = null,bHash_BuildingDesc = null, bHash_Start_Date= null, bHash_End_Date= null;
		Long bHash_BuildingArea = null;
			long  bHash_landlord_Id = 0, bHash_Tenant_Id = 0;

		if(bHash.get("Constructedon")!=null)
			bHash_Constructedon = (String)bHash.get("Constructedon");
		if(bHash.get("BuildingArea")!=null)
			bHash_BuildingArea = Long.parseLong((String)bHash.get("BuildingArea"));
		if(bHash.get("BuildingDesc")!=null)
			bHash_BuildingDesc = (String)bHash.get("BuildingDesc");

		// SiteId must be present in the stored details as a Long; a missing entry fails on the
		// longValue call.
		Long temp = (Long)bHash.get("SiteId");
		long  bHash_SiteId = Long.valueOf(temp.longValue());

		if(bHash.get("Start_Date")!=null)
			bHash_Start_Date = (String)bHash.get("Start_Date");
		if(bHash.get("End_Date")!=null)
			bHash_End_Date  = (String)bHash.get("End_Date");
		// Concatenating with "" turns a missing id into the text "null". That is why the checks
		// below also test for null before comparing with "0".
		String Landlord_NameId = (""+bHash.get("landlord_Id")).trim();
		String Tenant_NameId = (""+bHash.get("Tenant_Id")).trim();
		// A stored id of 0 is treated as no landlord or tenant, leaving the local value at 0.
		if(bHash.get("landlord_Id")!=null && !(Landlord_NameId.equals("0")))
		{
			temp = ((Long)bHash.get("landlord_Id"));
			bHash_landlord_Id = Long.valueOf(temp.longValue());
		}
		if(bHash.get("Tenant_Id")!=null && !(Tenant_NameId.equals("0")))
		{
			temp = ((Long)bHash.get("Tenant_Id"));
			bHash_Tenant_Id = Long.valueOf(temp.longValue());
		}
		Long bHash_NotificationType = null,bHash_EscalateBefore = null;
		if(bHash.get("NotificationId")!=null)
		{
			bHash_NotificationType = Long.parseLong((String)bHash.get("NotificationId"));
		}
		if(bHash.get("EscalateBefore")!=null)
		{
			bHash_EscalateBefore = Long.parseLong((String)bHash.get("EscalateBefore"));
		}

		String bHash_AttachName = null, bHash_AttachPath = null, bHash_EnableNotify = null;
		Long bHash_AttachSize = null;
		if(bHash.get("attachName")!=null)
		{
			bHash_AttachName = (String)bHash.get("attachName");
		}
		if(bHash.get("attachSize")!=null)
		{
			bHash_AttachSize = ((Long)bHash.get("attachSize")).longValue();
		}
		if(bHash.get("Path")!=null)
		{
			bHash_AttachPath = (String)bHash.get("Path");
		}
		if(bHash.get("EnableNotify")!=null)
		{
			bHash_EnableNotify = (String)bHash.get("EnableNotify");
		}
          /*Hash for Lease Details */
		long bHash_LeaseId = 0;
		String bHash_DocAttachName = null, bHash_DocAttachSize = null, bHash_DocAttachpath = null, bHash_LeaseAttachName = null, bHash_LeaseAttSize = null, bHash_LeaseAttPath =null, bHash_totalPrice=null, bHash_userDesc = null,bHash_createdBy = null,bHash_LeaseClauseAttachName = null, bHash_LeaseClauseAttSize = null,bHash_LeaseClauseAttPath= null;
		// A LeaseId of 0 means no lease, so the lease fields below are read only when a real lease
		// exists.
		if(bHash.get("LeaseId")!=null && !("" + bHash.get("LeaseId")).trim().equals("0")) /*If Value Not Null*/
		{
			temp = ((Long)bHash.get("LeaseId"));
			bHash_LeaseId = Long.valueOf(temp.longValue());

			if(bHash.get("docAttachName")!=null)
			{
				bHash_DocAttachName = (String)bHash.get("docAttachName");
			}
			if(bHash.get("docAttachSize")!=null)
			{
				bHash_DocAttachSize = (String)bHash.get("docAttachSize");
			}
			if(bHash.get("docAttachpath")!=null)
			{
				bHash_DocAttachpath = (String)bHash.get("docAttachpath");
			}
			if(bHash.get("SpaceAttachName")!=null)
			{
				bHash_LeaseAttachName = (String)bHash.get("SpaceAttachName");
			}
			if(bHash.get("SpaceAttachSize")!=null)
			{
				bHash_LeaseAttSize = (String)bHash.get("SpaceAttachSize");
			}
			if(bHash.get("SpaceAttachpath")!=null)
			{
				bHash_LeaseAttPath = (String)bHash.get("SpaceAttachpath");
			}
			if(bHash.get("SpaceClsAttachName")!=null)
			{
				bHash_LeaseClauseAttachName = (String)bHash.get("SpaceClsAttachName");
			}
			if(bHash.get("SpaceClsAttachSize")!=null)
			{
				bHash_LeaseClauseAttSize = (String)bHash.get("SpaceClsAttachSize");
			}
			if(bHash.get("SpaceClsAttachpath")!=null)
			{
				bHash_LeaseClauseAttPath = (String)bHash.get("SpaceClsAttachpath");
			}
			if(bHash.get("totalPrice")!=null)
			{
				// The stored price is a Double rendered as text, for example 1500.0 becomes
				// "1500.0". It is later compared as text with the form's price.
				bHash_totalPrice = Double.toString(((Double)bHash.get("totalPrice")).doubleValue());
			}
			if(bHash.get("userDesc")!=null)
			{
				bHash_userDesc = (String)bHash.get("userDesc");
			}
		}
         /*  General Attachments*/
		 String Update_attachments = null, att_Size=null;
		 if(form.getAttach() != null)
			 Update_attachments =  form.getAttach();
		 String attSize = null;
		 if(form.getAttSize() != null)
		 {
			 att_Size = form.getAttSize();
			 attSize = att_Size.trim();
		 }
		 Long Update_attSize = null;
		 // An empty or blank size is left null instead of being parsed.
		 if(attSize!=null && attSize != "" && !attSize.equals("") )
			 Update_attSize = Long.parseLong(attSize);
		 long  temp5= System.currentTimeMillis();
		 String Update_description = null;
		 if(form.getDescription()!=null)
			 Update_description = form.getDescription();
		 String Update_buildingName = form.getBuildingName();
		 Long Update_buildingArea = null;
		 if(form.getBuildingArea() != null && !form.getBuildingArea().equals(""))
			 Update_buildingArea = Long.parseLong(form.getBuildingArea());
		 String Construted_on = null;
		 Long Update_ConstructedOn = null;
		 String Update_constructedOn = null;
		 if(form.getConstructedDate()!=null && !form.getConstructedDate().equals(""))
		 {
			 Update_constructedOn = form.getConstructedDate();
			 // The constructed date is expected as yyyy-MM-dd and is stored as epoch milliseconds.
			 Construted_on= String.valueOf(new Long(DateTime.dateInLong(Update_constructedOn, "yyyy-MM-dd")));
			 Update_ConstructedOn = Long.parseLong(Construted_on);
		 }
		 String Update_siteID = form.getSiteID();
		 // The site id is required; an empty or non-numeric value throws NumberFormatException.
		 Long Update_SiteId = Long.parseLong(Update_siteID);
		 /* params for Lease Details updation */
		 boolean Update_moved = false;
		 String Update_moduleName = "Building";
		 String Update_leaseStatus = null;
		 if(form.getLeaseStatus()!=null)
			 Update_leaseStatus = form.getLeaseStatus();
		 boolean Update_isLeaseTo =false, Update_isLeaseBy =false;
		 long Update_leaseStartDate = 0, Update_leaseEndDate = 0;
		 String Update_landlord = null, Update_tenant= null;
		 String[] Update_leaseClauseAttachments = form.getLeaseClauseAttach(), Update_leaseAttachments= form.getLeaseAttach();
		 String[] Update_leaseAttSize = form.getLeaseAttSize();
		 String leaseAtts = "", leaseSizes = "", leaseClauseAtts = "" , leaseClauseSizes = "";
		 String[] Update_leaseClauseAttSize = form. getLeaseClauseAttSize() ;
		 /* Document Attachment*/
		 String[] Update_documentAttachName = null, Update_documentAttSize = null;
		 String Update_documentAttachmentPath = null;
		 String Update_statusId = null, Update_userDescription = null,Update_totalPrice = null;
		 String Update_leaseAttacPath = null;
		 String Update_leaseClauseAttacPath = null;
		 String Update_EnableNotify = null;
		 String Update_selected = null;
		 Vector Update_userVector = new Vector();
		 Long Update_escalateBefore= null;
		 Long escalateBefore = 0l;
		 String UpdateattachName=null, UpdatattachSize=null, Update_attPath = null;
		 Long Update_notifyType = null;
		 String leaseStartDate = null,  leaseEndDate = null, notificanType = "1",updateLeaseName=null;

		Update_documentAttachName = form.getDocumentAttach();
		Update_documentAttSize  = form.getDocumentAttSize();
		 String datts = "";
		 String dsizes = "";

		 System.out.println("Doc Name-------------"+Update_documentAttachName);
		 // Names and sizes are joined with a trailing comma, for example {"a.pdf","b.pdf"} becomes
		 // "a.pdf,b.pdf,". The sizes array must be at least as long as the names array.
		 if((Update_documentAttachName != null)){
			 System.out.println("Doc Name---------NOt NULL----");
				int length1 = Update_documentAttachName.length;
				for(int i=0;i<length1;i++)
				 {
				 datts=datts + Update_documentAttachName[i]+ ",";
				 dsizes=dsizes+ Update_documentAttSize[i]+ ",";
				 System.out.println("Doc Name---------111111111----"+datts);
			 }
			 Update_documentAttachmentPath = addLeaseAttachments(datts,dsizes,Update_moved,"Space",Update_moduleName,request);
			 System.out.println("Doc Name---------PATH----"+Update_documentAttachmentPath);
			 if(Update_documentAttachmentPath!=null)
	   		 {
				// The first five characters of the returned path are dropped, so a returned path
				// must have at least five characters.
				Update_documentAttachmentPath = Update_documentAttachmentPath.substring(5);
				 System.out.println("Doc Name---------PATH--PATH--"+Update_documentAttachmentPath);

	    	 }
		 }
		 if(Update_attachments != null && !Update_attachments.equals("") )
		 {
			 // A general attachment name needs a size as well; a null size fails when it is
			 // unboxed for Long.toString.
			 Update_attPath = newAddAttachments(Update_attachments,Long.toString(Update_attSize),Update_moved,"Space",Update_moduleName,request);
			 System.out.println("Doc Name---------NEW PATH--"+Update_attPath);
		 }
		// The lease status must be non-null here. Status "2" and "3" are the only values that read
		// lease fields from the form.
		if(Update_leaseStatus.equals("2")||Update_leaseStatus.equals("3")){
			/*update lease details */
			leaseStartDate = form.getLeaseStart();
			String UpdateleaseStartDate = null;
			// Lease dates are expected as "dd MMM yyyy, HH:mm:ss" and converted to epoch
			// milliseconds.
			UpdateleaseStartDate = String.valueOf(new Long(DateTime.dateInLong(leaseStartDate, "dd MMM yyyy, HH:mm:ss")));
			Update_leaseStartDate = Long.parseLong(UpdateleaseStartDate);
			leaseEndDate= form.getLeaseEnd();
			String UpdateleaseEndDate = String.valueOf(new Long(DateTime.dateInLong(leaseEndDate, "dd MMM yyyy, HH:mm:ss")));
			Update_leaseEndDate = Long.parseLong(UpdateleaseEndDate);
			Update_landlord = form.getLandlordName();
			Update_tenant = form.getTenantName();
			Update_notifyType = Long.parseLong(form.getNotificationType());
			updateLeaseName = form.getSpaceLeaseName();
			Update_documentAttSize  = null;
			Update_statusId = form.getStatusId();
			Update_userDescription = form.getUserDescription();
			Update_totalPrice = form.getTotalPrice();
			 if(Update_leaseAttachments != null){
				 /*Update EDITED LEASE ATTACHMENT PATH*/
				 int Length = Update_leaseAttachments.length;
				 for(int i=0;i<Length;i++)
				 {
					 leaseAtts=leaseAtts + Update_leaseAttachments[i] +",";
					 leaseSizes=leaseSizes + Update_leaseAttSize[i] + ",";
				 }
				 Update_leaseAttacPath = addLeaseAttachments(leaseAtts,leaseSizes,Update_moved,"Space",Update_moduleName,request);
				 if(Update_leaseAttacPath != null){Update_leaseAttacPath = Update_leaseAttacPath.substring(5);}
			 }
			 if (Update_leaseClauseAttachments != null){
				 int Length = Update_leaseClauseAttachments.length;
				 for(int i=0;i<Length;i++)
				 {
					 leaseClauseAtts=leaseClauseAtts +Update_leaseClauseAttachments[i]+",";
					 leaseClauseSizes=leaseClauseSizes + Update_leaseClauseAttSize[i] + ",";
				 }
				 Update_leaseClauseAttacPath = addLeaseAttachments(leaseClauseAtts,leaseClauseSizes,Update_moved,"Space",Update_moduleName,request);
				 if(Update_leaseClauseAttacPath != null){Update_leaseClauseAttacPath = Update_leaseClauseAttacPath.substring(5);}
			 }
			 Update_EnableNotify = form.getCheckbox();

			 // Notification type stays "1" unless the notify checkbox is "on", in which case it
			 // becomes "2".
			 if(Update_EnableNotify != null && Update_EnableNotify.equalsIgnoreCase("on")) {
				 notificanType = "2";
			 }
			 Update_selected = form.getSelected();
			 // Selected escalation users arrive as one comma-separated string of user ids.
			 if(Update_userVector != null && !Update_userVector.equals("")  && Update_selected != null )
				 Update_userVector = strUtil.makeVector(Update_selected, ",") ;
			 if(form.getBeforeDays()!= null){
				 Long Update_days = new Long(form.getBeforeDays());
				 // days converted to seconds
				 escalateBefore = new Long(((Update_days).longValue() ) * 24  * 60  * 60 );
				 Update_escalateBefore = escalateBefore.longValue();
			 }
			 //  end of lease details updation
		 }
		 /*
		  * Param for updating EscalateToid
		  * */
		 String escalatetoid = null;
		 Long Update_escalatetoid = null;
		 int ii=0;

		 UpdateQueryImpl Upql = new UpdateQueryImpl("BuildingDefinition");

		 // ii counts changed building columns, and the update runs only when it is non-zero.
		 if(!Update_buildingName.equals(bHash_BuildingName))
		 {
			 Upql.setUpdateColumn("BUILDINGNAME", Update_buildingName);
			 ii++;
		 }

		// LEVEL1ID does not increase ii, so it is written only when some other column also
		// changed.
		if(level1TypeID != null)
			 Upql.setUpdateColumn("LEVEL1ID", "0".equals(level1TypeID) ? null : new Long(level1TypeID));

		 if(Update_SiteId.longValue() != bHash_SiteId)
		 {
			 Upql.setUpdateColumn("SITEID", Update_SiteId);
			 ii++;
		 }
		 if(Update_description!=null && !Update_description.equals(bHash_BuildingDesc))
		 {
			 Upql.setUpdateColumn("BUILDINGDESC", Update_description);
			 ii++;
		 }
		 if(Update_buildingArea!=null && Update_buildingArea != bHash_BuildingArea)
		 {
			 Upql.setUpdateColumn("BUILDINGAREA", Update_buildingArea);
			 ii++;
		 }
		 // The raw form date text is compared with the stored text, but the value written is the
		 // parsed milliseconds.
		 if(Update_ConstructedOn!=null && !Update_constructedOn.equals(bHash_Constructedon))
		 {
			 Upql.setUpdateColumn("CONSTRUCTEDON", Update_ConstructedOn);
			 ii++;
		 }
		 if(ii!=0){
			 Criteria c1 = new Criteria(new Column("BuildingDefinition", "BUILDINGID"), buildingId, QueryConstants.EQUAL);
			 Upql.setCriteria(c1);
			 ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
		 }

		 boolean UpdateEnableNotify = false;
		 long Update_Leaseid =0;
		 Upql = null;

		 if(bHash.get("LeaseId")!=null)
		 {
			 temp = ((Long)bHash.get("LeaseId"));
			 Update_Leaseid = Long.valueOf(temp.longValue());
		 }
		 // The forward value must be non-null. "renewLease" creates a new lease linked to the
		 // previous one instead of editing it.
		 if(leaseMode.equals("renewLease")){
			DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row sldRow = new Row("SpaceLeaseDefinition");
			sldRow.set("LEASENAME",updateLeaseName);
			sldRow.set("LEASECODE","B");
			sldRow.set("BUILDINGID",buildingId);
			dObj.addRow(sldRow);

			Row lRow = new Row("LeaseRef");
			// The LEASEID read from the unsaved row ties the LeaseRef and details rows to the new
			// lease inside the same DataObject.
			lRow.set("LEASEID",sldRow.get("LEASEID"));
			lRow.set("REFLEASEID",Update_Leaseid);
			dObj.addRow(lRow);
			Long defVal = null;
				// Details are copied only when the status is leased and a previous lease exists.
				if(!Update_leaseStatus.equals("1") && Update_Leaseid != 0)
				{
						Row sdetailsRow = new Row("SpaceLeaseDetails");
						sdetailsRow.set("LEASEID", sldRow.get("LEASEID"));

						// Status "2" stores a tenant and clears the landlord; status "3" does the
						// reverse. The chosen id must parse as a long.
						if (Update_leaseStatus.equals("2"))
						{
							sdetailsRow.set("TENANT_ID",Long.parseLong(Update_tenant));
							sdetailsRow.set("LANDLORD_ID",defVal);
						}
						else if ( Update_leaseStatus.equals("3"))
						{
							sdetailsRow.set("LANDLORD_ID", Long.parseLong(Update_landlord));
							sdetailsRow.set("TENANT_ID",defVal);
						}
						if ( Update_notifyType != null && Update_notifyType != bHash_NotificationType){
							sdetailsRow.set("NOTIFICATIONID",Update_notifyType);
					    }
						if ( leaseStartDate != null && !leaseStartDate.equals(bHash_Start_Date)){
							sdetailsRow.set("START_DATE",Update_leaseStartDate);
					    }
						if ( leaseEndDate != null && !leaseEndDate.equals(bHash_End_Date)){
							sdetailsRow.set("END_DATE",Update_leaseEndDate);
					    }
						if ( Update_escalateBefore != null && Update_escalateBefore != bHash_EscalateBefore){
							sdetailsRow.set("ESCALATEBEFORE",Update_escalateBefore);
					    }
						if ( Update_EnableNotify != null && Update_EnableNotify.equals("on")){
							UpdateEnableNotify = true;
					    }
						sdetailsRow.set("ENABLE_NOTIFY",UpdateEnableNotify);

						// The form price must be whole-number text, because it is parsed with new
						// Long when it differs from the stored text.
						if (!(Update_totalPrice.equals(bHash_totalPrice))){
							sdetailsRow.set("TOTALPRICE",new Long(Update_totalPrice));
					    }
							Credential cred = AuthenticationUtil.getUserCredential();
							long userID     = cred.getUserId();
							String userName= ServiceDeskUtil.getInstance().getUserName(new Long(userID));
							long createdDate = System.currentTimeMillis();
							sdetailsRow.set("CREATEDBY",userName);
							sdetailsRow.set("CREATEDDATE",createdDate);
							dObj.addRow(sdetailsRow);
					}
				Update_EnableNotify = form.getCheckbox();
						if(Update_EnableNotify != null && Update_EnableNotify.equalsIgnoreCase("on") )
						{
							logger.log(Level.INFO,"bHash::::::"+bHash);
							 if(Update_EnableNotify != null && Update_EnableNotify.equalsIgnoreCase("on")) {
								 notificanType = "2";
							 }
							if(bHash.get("escalateton_Id") != null)
							{
								escalatetoid = (String)bHash.get("escalateton_Id");
								Update_escalatetoid = Long.parseLong(escalatetoid);
							}
							else
							{
								logger.log(Level.INFO,"new Escatatetoid");
								escalatetoid = Long.toString(buildingId.longValue());
								Update_escalatetoid = Long.parseLong(escalatetoid);
							}
							  // Existing escalation rows are deleted before new ones are added.
							  // Without a stored escalation id, the building id is used as the
							  // key.
							  Criteria c6 = new Criteria(new Column("EscalateToN", "ESCALATETOID"),escalatetoid, QueryConstants.EQUAL);
							  logger.log(Level.INFO,"c{0}",c6);
							 ResourcesUtil.getInstance().getPersistenceRemote().delete(c6);
							 Criteria c7 = new Criteria(new Column("EscalateToMediator", "ESCALATETOID"),escalatetoid, QueryConstants.EQUAL);
							 ResourcesUtil.getInstance().getPersistenceRemote().delete(c7);


						/* Adding escalation to mediator table*/
						  Row escMediatorRow = new Row("EscalateToMediator");
						  dObj.addRow(escMediatorRow);

							/* Adding escalate users to EscalateToN table*/
							if(Update_userVector != null && !Update_userVector.equals(""))
							{
								for(int j=0; j< Update_userVector.size(); j++ )
								{
									 Row escalateToNRow = new Row("EscalateToN");
									long escalateToN_id = Update_escalatetoid.longValue() + j;

									 // Each user row takes the ESCALATETOID of the new mediator
									 // row so both are saved together.
									 escalateToNRow.set("ESCALATETOID", escMediatorRow.get("ESCALATETOID"));
									 escalateToNRow.set("USERID", new Long((String)Update_userVector.get(j)));
									dObj.addRow(escalateToNRow);
								}
							}
						}

				// Only dObj is added inside this transaction; the deletes above have already run
				// outside it.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(dObj);
				ResourcesUtil.getInstance().getUserTransaction().commit();


				// The escalation rows are removed again after the commit when escalation is
				// disabled on the form.
				if(disableEsc!= null && disableEsc.equals("on")) {

					Criteria c = new Criteria(new Column("EscalateToMediator", "ESCALATETOID"),escalatetoid, QueryConstants.EQUAL);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);

					Criteria c1 = new Criteria(new Column("EscalateToN", "ESCALATETOID"),escalatetoid, QueryConstants.EQUAL);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
				}
		 }
		 else
		 {
			// An existing lease is edited in place, without creating a new lease id.
			if(!Update_leaseStatus.equals("1") && Update_Leaseid != 0)
			{

				Upql = new UpdateQueryImpl("SpaceLeaseDefinition");
				// The lease name is only set for status "2" or "3", so the definition is updated
				// only in those cases.
				if(updateLeaseName != null){
					Upql.setUpdateColumn("LEASENAME",updateLeaseName );
					Upql.setUpdateColumn("BUILDINGID",buildingId );
					Criteria c2 = new Criteria(new Column("SpaceLeaseDefinition",
													"LEASEID"), new Long(Update_Leaseid), QueryConstants.EQUAL);
					Upql.setCriteria(c2);
					ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
					}

						Upql = new UpdateQueryImpl("SpaceLeaseDetails");
						Long defVal = null;
					if(Update_Leaseid != 0)
					{
						if (Update_leaseStatus.equals("2"))
						{
							Upql.setUpdateColumn("TENANT_ID",Long.parseLong(Update_tenant));
							if(Update_landlord != null)
							Upql.setUpdateColumn("LANDLORD_ID",defVal);
					     }
						else if ( Update_leaseStatus.equals("3"))
						{
							Upql.setUpdateColumn("LANDLORD_ID", Long.parseLong(Update_landlord));
							if(Update_tenant != null)
							Upql.setUpdateColumn("TENANT_ID",defVal);
						}
						// The same change checks as the renew path, applied as an update to the
						// existing details row.
						if ( Update_notifyType != null && Update_notifyType != bHash_NotificationType){
							Upql.setUpdateColumn("NOTIFICATIONID",Update_notifyType);
					    }
						if ( leaseStartDate != null && !leaseStartDate.equals(bHash_Start_Date)){
							Upql.setUpdateColumn("START_DATE",Update_leaseStartDate);
					    }
						if ( leaseEndDate != null && !leaseEndDate.equals(bHash_End_Date)){
							Upql.setUpdateColumn("END_DATE",Update_leaseEndDate);
					    }
						if ( Update_escalateBefore != null && Update_escalateBefore != bHash_EscalateBefore){
							Upql.setUpdateColumn("ESCALATEBEFORE",Update_escalateBefore);
					    }
						if ( Update_EnableNotify != null && Update_EnableNotify.equals("on")){
							UpdateEnableNotify = true;
					    }
						Upql.setUpdateColumn("ENABLE_NOTIFY",UpdateEnableNotify);

						if (!(Update_totalPrice.equals(bHash_totalPrice))){
							Upql.setUpdateColumn("TOTALPRICE",new Long(Update_totalPrice));
					    }

						Criteria c2 = new Criteria(new Column("SpaceLeaseDetails",
												"LEASEID"), new Long(Update_Leaseid), QueryConstants.EQUAL);
						Upql.setCriteria(c2);
						ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
					}


						Update_EnableNotify = form.getCheckbox();

						if(Update_EnableNotify != null && Update_EnableNotify.equalsIgnoreCase("on") )
						{
							 if(Update_EnableNotify != null && Update_EnableNotify.equalsIgnoreCase("on")) {
								 notificanType = "2";
							 }
							if(bHash.get("escalateton_Id") != null)
							{
								escalatetoid = (String)bHash.get("escalateton_Id");
								Update_escalatetoid = Long.parseLong(escalatetoid);
							}
							else
							{
								escalatetoid = Long.toString(buildingId.longValue());
								Update_escalatetoid = Long.parseLong(escalatetoid);
							}
							  // Only EscalateToN rows are cleared here; the mediator row for the
							  // id stays.
							  Criteria c6 = new Criteria(new Column("EscalateToN", "ESCALATETOID"),escalatetoid, QueryConstants.EQUAL);
							 ResourcesUtil.getInstance().getPersistenceRemote().delete(c6);

							/* Adding escalate users to EscalateToN table*/
							if(Update_userVector != null && !Update_userVector.equals(""))
							{
								for(int j=0; j< Update_userVector.size(); j++ )
								{
									 Row escalateToNRow = new Row("EscalateToN");
									long escalateToN_id = Update_escalatetoid.longValue() + j;

									 escalateToNRow.set("ESCALATETOID", escalatetoid);
									 escalateToNRow.set("USERID", new Long((String)Update_userVector.get(j)));
									 // In this path the new user rows go into the returned
									 // DataObject and are persisted by the caller.
									 buildingDO.addRow(escalateToNRow);
								}
							}
						}
					}


					else  /*UserChose to Remove Lease Details */
					{
					    if(bHash.get("LeaseId")!=null){

						// Details are deleted before the definition row they belong to.
						Criteria c7 = new Criteria(new Column("SpaceLeaseDetails",
												"LEASEID"), new Long(bHash_LeaseId), QueryConstants.EQUAL);
						ResourcesUtil.getInstance().getPersistenceRemote().delete(c7);

						Criteria c8 = new Criteria(new Column("SpaceLeaseDefinition",
												"LEASEID"), new Long(bHash_LeaseId), QueryConstants.EQUAL);
						ResourcesUtil.getInstance().getPersistenceRemote().delete(c8);

						if(escalatetoid != null)
						{
							Criteria c10 = new Criteria(new Column("EscalateToMediator", "ESCALATETOID"), new Long(escalatetoid), QueryConstants.EQUAL);
							ResourcesUtil.getInstance().getPersistenceRemote().delete(c10);

							Criteria c11 = new Criteria(new Column("EscalateToN", "ESCALATETOID"), new Long(escalatetoid), QueryConstants.EQUAL);
							ResourcesUtil.getInstance().getPersistenceRemote().delete(c11);

						}
						/** Deleting Lease Attachments while removing leasedetails**/
						Criteria c12 = new Criteria(new Column("SpaceLeaseAttachments", "ATTID"), new Long(bHash_LeaseId), QueryConstants.EQUAL);
						ResourcesUtil.getInstance().getPersistenceRemote().delete(c12);

						Criteria c13 = new Criteria(new Column("SpaceLeaseClauseAttachments", "ATTACHMENTID"), new Long(bHash_LeaseId), QueryConstants.EQUAL);
						ResourcesUtil.getInstance().getPersistenceRemote().delete(c13);
						/** End of deleting Lease Attachments **/
						String str = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.UpdateSuccess");
						ServiceDeskUtil.addSuccessMessage(request,str);
			    }
          }
		 }

		   String docUploader = form.getDocumentUploader();

		   // Existing ownership rows are cleared only when a status was given. A new row is always
		   // added below, and its LEASEID holds the status number, so the status must be numeric.
		   if(Update_leaseStatus!=null){
			 /*update lease details*/
						if(Update_leaseStatus.equals("2")){
							buildingDO  = updateLeaseDetails("BuildingDefinition","B",buildingDO,leaseStartDate,leaseEndDate,Update_landlord,Update_tenant,Update_isLeaseTo,Update_isLeaseBy,notificanType,Update_userVector,escalateBefore,UpdateEnableNotify,leaseAtts,Update_leaseAttacPath,leaseSizes,Update_userDescription,Update_totalPrice,updateLeaseName,leaseClauseAtts,Update_leaseClauseAttacPath,leaseClauseSizes,buildingId,docUploader);
						}
						if(Update_leaseStatus.equals("3")){
							buildingDO  = updateLeaseDetails("BuildingDefinition","B",buildingDO,leaseStartDate,leaseEndDate,Update_landlord,Update_tenant,Update_isLeaseTo,Update_isLeaseBy,notificanType,Update_userVector,escalateBefore,UpdateEnableNotify,leaseAtts,Update_leaseAttacPath,leaseSizes,Update_userDescription,Update_totalPrice,updateLeaseName,leaseClauseAtts,Update_leaseClauseAttacPath,leaseClauseSizes,buildingId,docUploader);
						}
						// end of updating lease information;
			Criteria crit = new Criteria( new Column("BuildingOwnershipDetails", "BUILDINGID"), buildingId, QueryConstants.EQUAL);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(crit);
			}
			Row leaseStatusRow = new Row ("BuildingOwnershipDetails");
			leaseStatusRow.set( "BUILDINGID" , buildingId);
			leaseStatusRow.set("LEASEID",new Long(Update_leaseStatus));
			buildingDO.addRow(leaseStatusRow);
			// The building image attachment is keyed by building id: an existing row is updated,
			// otherwise a new row is queued.
			Criteria buildingAttach = new Criteria(new Column("FMBIAttachment", "ATTACHMENTID"), buildingId, QueryConstants.EQUAL);
			DataObject buildingAttachmentDO = ResourcesUtil.getInstance().getPersistenceRemote().get("FMBIAttachment",buildingAttach);
			if(!buildingAttachmentDO.isEmpty())
			{
				if((Update_attachments != null)||(Update_attSize != null)||(Update_attPath != null))
				{
					int j =0;
					Upql  = null;
					Upql = new UpdateQueryImpl("FMBIAttachment");
					if(Update_attachments!=null)
					{
						j++;
						Upql.setUpdateColumn("ATTACHMENTNAME", Update_attachments);
					}
					if(Update_attPath!=null)
					{
						j++;
						Upql.setUpdateColumn("ATTACHMENTPATH", Update_attPath);
					}
					if(Update_attSize!=null)
					{
						j++;
						Upql.setUpdateColumn("ATTACHMENTSIZE", Update_attSize);
					}
					Criteria c3 = new Criteria(new Column("FMBIAttachment", "ATTACHMENTID"), buildingId, QueryConstants.EQUAL);
					Upql.setCriteria(c3);
					// The update runs only if at least one column was set.
					if ( j > 0 )
					{
					ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
					}
				}
				else if((Update_attachments == null)&&(Update_attSize == null)&&(Update_attPath == null))
				{
					logger.log(Level.FINE,"inside null insertion to FMBIAttachment");
					Upql  = null;
					Upql = new UpdateQueryImpl("FMBIAttachment");
					String nullInput=null;
					Upql.setUpdateColumn("ATTACHMENTNAME", nullInput);
					Upql.setUpdateColumn("ATTACHMENTPATH", nullInput);
					Upql.setUpdateColumn("ATTACHMENTSIZE", nullInput);
					Criteria c3 = new Criteria(new Column("FMBIAttachment", "ATTACHMENTID"), buildingId, QueryConstants.EQUAL);
					Upql.setCriteria(c3);
					ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
				}
			}
			else
			{
				// A row with null values is still added, so every building ends up with one
				// FMBIAttachment row.
				if((Update_attachments == null)&&(Update_attSize == null)&&(Update_attPath == null))
				{
					logger.log(Level.FINE,"inside null insertion to FMRIAttachment");
					String nullInput=null;
					Row buildingImageRow = new Row ("FMBIAttachment");
					buildingImageRow.set("ATTACHMENTID",buildingId);
					buildingImageRow.set("ATTACHMENTNAME",nullInput);
					buildingImageRow.set("ATTACHMENTPATH",nullInput);
					buildingImageRow.set("ATTACHMENTSIZE",nullInput);
					buildingDO.addRow(buildingImageRow);
				}
				else{
					int i=0;
					Row buildingImageRow = new Row ("FMBIAttachment");
					buildingImageRow.set("ATTACHMENTID",buildingId);
					buildingImageRow.set("ATTACHMENTNAME",Update_attachments);
					buildingImageRow.set("ATTACHMENTPATH",Update_attPath);
					buildingImageRow.set("ATTACHMENTSIZE",new Long(Update_attSize.longValue()));
					buildingDO.addRow(buildingImageRow);
				}
			}

			// Example: level1 id "3" gives the table "Building_Fields_3". A null id gives
			// "Building_Fields_null", which matches no definition.
			String udfTable = "Building_Fields_"+level1TypeID;
    try
    {
        DataObject buildUDFDO  = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition", new Criteria(new Column("DynamicSpacePTDefinition", "UDFTABLENAME"), udfTable, QueryConstants.EQUAL));
        if(buildUDFDO.containsTable("DynamicSpacePTDefinition"))
        {
			// Old UDF values are deleted and the form's values are queued again. Any failure is
			// logged and the rest of the update continues.
			Criteria Bc = new Criteria(new Column(udfTable,"BUILDINGID"),buildingId, QueryConstants.EQUAL);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(Bc);
			Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);
			if( udfVector.size() > 0 ) {
				buildingDO = FDServiceDeskUtil.getInstance().insertUDFProps(form, buildingDO, buildingId, udfVector,udfTable,true);
			}
		}
    }
    catch(Exception e){
    	logger.log(Level.SEVERE, "Exception while deleting building UDF Fields {0} ",e);
    }

   //Deleting building documents from BuildingAttachment table if present..
    Criteria cAttach = new Criteria(new Column("BuildingAttachment", "ATTACHMENTID"), buildingId, QueryConstants.EQUAL);
    ResourcesUtil.getInstance().getPersistenceRemote().delete(cAttach);

   if((Update_documentAttachName != null) || (Update_documentAttSize != null)|| (Update_documentAttachmentPath != null))
   {
  	 System.out.println("Inside Not Null----------------INside Not Null");
	// The path, name and size lists are matched by index, so all three must have the same number
	// of entries.
	Vector attVec = strUtil.makeVector(Update_documentAttachmentPath, ",");
	Vector nameVec = strUtil.makeVector(datts, ",");
	Vector sizeVec = strUtil.makeVector(dsizes, ",");
	int size = attVec.size();
    for (int i=0;i<size;i++)
    {
		try
		{

		String attachpth  =(String)attVec.get(i);
		String attachname =(String)nameVec.get(i);
		String attachsize =(String)sizeVec.get(i);
		HttpSession session= request.getSession();
		// The session must hold a numeric "userID"; if it does not, that document row is skipped
		// after the error is logged.
		String uId = session.getAttribute("userID").toString();

		Row buildingDocRow = new Row ("BuildingAttachment");
		buildingDocRow.set("ATTACHMENTID",buildingId);
		buildingDocRow.set("DOCUMENTNAME", attachname);
		buildingDocRow.set("DOCUMENTPATH", attachpth);
		buildingDocRow.set("DOCUMENTSIZE", new Long(attachsize));
		buildingDocRow.set("UPDATEDDATE", new Long(System.currentTimeMillis()));
		buildingDocRow.set("UPDATEDBY",  new Long(uId));
		buildingDO.addRow(buildingDocRow);
		}
		catch(Exception e)
		{
			logger.log(Level.SEVERE, "Exception while deleting building UDF Fields {0} ",e);
		}
		}
   }
		// The caller must add these rows to finish the update.
		return buildingDO;
	}

	/**
	 * Adds to floorDO a FloorDefinition row, always one FMFIAttachment row, one FloorAttachment
	 * row per uploaded document, and the UDF rows when a Floor_Fields table exists for the level 2
	 * id. level2TypeID must be numeric, or new Long throws NumberFormatException.
	 */
	public DataObject addFloorDO(DataObject floorDO,
			FloorDefForm f, HttpServletRequest request) throws Exception {
		String level2TypeID = f.getLevel2ID();
		String attachments = f.getAttachments();
		String attach = f.getAttach();
		String attPath = f.getAttPath();
		String attachSize = f.getAttSize();
		String[] docAttach = f.getDocumentAttach();
		String docAttPath=null;
		String[] docAttSize = f. getDocumentAttSize();
		String[] leaseAttachments = f.getLeaseAttach();
		String leaseAttPath =null ;
		String[] leaseAttSize =f.getLeaseAttSize();
		String description = f.getDescription();
		int buildingID = f.getBuildingID();
		String floorArea = f.getFloorArea();
		String floorName = f.getFloorName();
		boolean enableNotify = false;
	   	String checkbox = f.getCheckbox();
	   	boolean moved=false;
		String moduleName="Floor";
		String floorId = null;
		String documentAttachmentPaths=f.getDocumentAttachments();
		f.getTotalPrice();
		f.getStatusId();
		f.getUserDescription();
		String createdDate = null;
		String datts="";
		String dsizes="";
		// docAttSize must have at least as many entries as docAttach, or this loop throws
		// ArrayIndexOutOfBoundsException. Each entry gets a trailing comma, so names
		// {"a.pdf","b.doc"} with sizes {"10","20"} give "a.pdf,b.doc," and "10,20,".
		if(docAttach!=null){
			for(int i=0;i<docAttach.length;i++)
			{
				datts+=docAttach[i]+",";
				dsizes+=docAttSize[i]+",";
			}

			docAttPath = addLeaseAttachments(datts,dsizes,moved,"Space",moduleName,request);
			if(docAttPath!=null)
			{
				// Drops the first five characters of the returned path list, so a returned string
				// shorter than five characters throws StringIndexOutOfBoundsException.
				docAttPath = docAttPath.substring(5);
			}
		}

		Row floorRow = new Row("FloorDefinition");
		if (description != null) {
			floorRow.set("FLOORDESC", description);
		}
		floorRow.set("FLOORNAME", floorName);
		if (floorArea != null && !floorArea.equals("")) {
			floorRow.set("FLOORAREA", new Long(floorArea));
		}
		floorRow.set("BUILDINGID", new Long(buildingID));
		floorRow.set("LEVEL2ID", new Long(level2TypeID));

		floorDO.addRow(floorRow);
		String attachPath = null;
		
		logger.log(Level.FINE, "attach::::::{0}", attach);
		if (attach != null &&!attach.equals("")) 
		{
			// The match is case-sensitive and has no dot, so "plan.DWG" goes through
			// newAddAttachments while any name ending in "dwg" goes through getImgFile.
			if(attach.endsWith("dwf")||attach.endsWith("dwg")||attach.endsWith("dxf")) {
				logger.log(Level.FINE, "in dwf dwg dxf loop::::::{0}", attach);
				attachPath = getImgFile(attach,attachSize,moved,"Space",moduleName, new Long(buildingID));
			}
			else {
				attachPath = newAddAttachments(attach,attachSize,moved,"Space",moduleName, request);
			}
			logger.log(Level.FINE, "attachPath::::::{0}", attachPath);
		}
		
		// The image row is added even when no image was uploaded, and then carries null name and
		// path.
		Row floorImageRow = new Row("FMFIAttachment");
		// The key is read from floorRow so that the image row and the document rows carry the same
		// FLOORID value as the floor row.
		floorImageRow.set("ATTACHMENTID",floorRow.get("FLOORID"));
		floorImageRow.set("ATTACHMENTNAME",attach);
		floorImageRow.set("ATTACHMENTPATH",attachPath);
		floorImageRow.set("ATTACHMENTSIZE",attachSize);
		floorDO.addRow(floorImageRow);

		if (docAttPath!=null){
			// The three vectors are matched by position, so name and size lists must hold at least
			// as many entries as the path list.
			Vector pathVec = strUtil.makeVector(docAttPath , ",");
			Vector nameVec = strUtil.makeVector(datts , ",");
			Vector sizeVec = strUtil.makeVector(dsizes , ",");
			int size = pathVec.size();
			for(int i=0;i<size;i++)
			{
			String attachpth = (String)pathVec.get(i);
		     String attachname = (String)nameVec.get(i);
		     String attachsize = (String)sizeVec.get(i);

				Row floorDocRow = new Row("FloorAttachment");
				floorDocRow.set("ATTACHMENTID",floorRow.get("FLOORID"));
				floorDocRow.set("DOCUMENTNAME",attachname);
				floorDocRow.set("DOCUMENTPATH",attachpth);
				// A non-numeric document size throws NumberFormatException here.
				floorDocRow.set("DOCUMENTSIZE",Long.parseLong(attachsize));
				floorDO.addRow(floorDocRow);
			}
		}

		// For level 2 id "3" this gives "Floor_Fields_3". UDF rows are added only if
		// DynamicSpacePTDefinition has a row with that table name.
		String udfTable = "Floor_Fields_" + level2TypeID;
		try {
			DataObject buildUDFDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition",new Criteria(new Column("DynamicSpacePTDefinition", "UDFTABLENAME"), udfTable, QueryConstants.EQUAL));
			if (buildUDFDO.containsTable("DynamicSpacePTDefinition")) {
				Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);

				if (udfVector.size() > 0) {
					floorDO = FDServiceDeskUtil.getInstance().insertUDFProps(f, floorDO, floorRow.get("FLOORID"), udfVector, udfTable, true);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while inserting in Floor UDF Fields ");
		}

		return floorDO;
	}

	

	/**
	 * This method would return the DataObject of adding a new Room under Floor
	 * level
	 *
	 * @param roomDO
	 *            DataObject the room rows are added to
	 * @param f
	 *            RoomDefForm
	 * @return DataObject roomDO
	 */

	public DataObject addRoomDO(DataObject roomDO,
			RoomDefForm f, HttpServletRequest request) throws Exception {
		
		String attachments = f.getAttachments();
		String attach = f.getAttach();
		
		String attPath = f.getAttPath();
		String attachSize = f.getAttSize();
		String level3TypeID = f.getLevel3ID();

		// The level 3 type decides the room category and room type, and either may be absent from
		// the map.
		HashMap level3TypeHash = FDAssetUtil.getInstance().getCategoryAndRoomType(new Long(level3TypeID),"level3Type");

		Long roomCategory = null;
		Long roomType = null;
		if(level3TypeHash.get("roomCategory")!= null)
		{
			roomCategory = (Long)level3TypeHash.get("roomCategory");
		}
		if(level3TypeHash.get("roomType")!= null)
		{
			roomType = (Long)level3TypeHash.get("roomType");
		}
		String[] docAttach = f.getDocumentAttach();
		String docAttPath=null;
		String[] docAttSize = f.getDocumentAttSize();
		String description = f.getDescription();
		String roomName = f.getRoomName();
		String roomArea = f.getRoomArea();
		String floorID = f.getFloorID();
		boolean moved=false;
		String moduleName="Room";
		String roomId=null;
		String documentAttachmentPaths=f.getDocumentAttachments();
		String documentAttachmentPath = null;

		f.getTotalPrice();
		f.getStatusId();
		f.getUserDescription();
		String createdDate = null;
	   	String datts ="";
		String dsizes="";
		if(docAttach!=null){
			for(int i=0;i<docAttach.length;i++)
			{
				datts+=docAttach[i]+",";
				dsizes+=docAttSize[i]+",";
			}

			docAttPath = addLeaseAttachments(datts,dsizes,moved,"Space",moduleName, request);
			if(docAttPath!=null)
			{
				docAttPath = docAttPath.substring(5);
			}
		}

		String attachPath = null;


		Row roomRow = new Row("RoomDefinition");
		if(description != null)
		{
		roomRow.set("ROOMDESC",description);
		}
		roomRow.set("ROOMNAME",roomName);
		// A category of -1 is not written to the row.
		if (roomCategory != null && roomCategory.intValue()!= -1 ) {
			roomRow.set("ROOMCATEGORYID", roomCategory);
		}
		if (roomType != null && !roomType.equals("") ) {
			roomRow.set("ROOMTYPE", roomType);
		}
		if(roomArea !=null && !roomArea.equals(""))
		{
		roomRow.set("ROOMAREA",new Long(roomArea));
		}
		roomRow.set("FLOORID",new Long(floorID));
		roomRow.set("LEVEL3ID",new Long(level3TypeID));
		roomDO.addRow(roomRow);
		
		if (attach != null &&!attach.equals("")) {
			attachPath = newAddAttachments(attach,attachSize,moved,"Space",moduleName, request);

		}
		
		Row roomImageRow = new Row("FMRIAttachment");
		roomImageRow.set("ATTACHMENTID",roomRow.get("ROOMID"));
		roomImageRow.set("ATTACHMENTNAME",attach);
		roomImageRow.set("ATTACHMENTPATH",attachPath);
		roomImageRow.set("ATTACHMENTSIZE",attachSize);
		roomDO.addRow(roomImageRow);
		if (docAttPath!=null){
			Vector pathVec = strUtil.makeVector(docAttPath , ",");
			Vector nameVec = strUtil.makeVector(datts , ",");
			Vector sizeVec = strUtil.makeVector(dsizes , ",");
			int size = pathVec.size();
			for(int i=0;i<size;i++)
			{
		     String attachpth = (String)pathVec.get(i);
		     String attachname = (String)nameVec.get(i);
		     String attachsize = (String)sizeVec.get(i);
			Row roomDocRow = new Row("RoomAttachment");
			roomDocRow.set("ATTACHMENTID",roomRow.get("ROOMID"));
			roomDocRow.set("DOCUMENTNAME",attachname);
			roomDocRow.set("DOCUMENTPATH",attachpth);
			roomDocRow.set("DOCUMENTSIZE",attachsize);
			roomDO.addRow(roomDocRow);
			}
		}

		// For level 3 id "7" this gives "Room_Fields_7". Errors while adding UDF rows are logged,
		// and roomDO is returned without them.
		String udfTable = "Room_Fields_" + level3TypeID;
		try {
			DataObject buildUDFDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition",new Criteria(new Column("DynamicSpacePTDefinition", "UDFTABLENAME"), udfTable, QueryConstants.EQUAL));
			if (buildUDFDO.containsTable("DynamicSpacePTDefinition")) {
				Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);
				if (udfVector.size() > 0) {
					roomDO = FDServiceDeskUtil.getInstance().insertUDFProps(f, roomDO, roomRow.get("ROOMID"), udfVector, udfTable, true);
				}
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, "Exception while inserting Room UDF Fields ::{0}", e);
		}

		return roomDO;
	}

	public HashMap getBuildingDetails(String bid) throws Exception
	{
		HashMap buildingHash = new HashMap();

		return buildingHash;
	}

	/**
	 * Changed FloorDefinition columns and an existing image row are written straight away. The
	 * returned DataObject holds only rows the caller still has to add: a missing image row, the
	 * document rows and the UDF rows.
	 */
	public DataObject updateFloorDO(FloorDefForm f, HttpServletRequest request) throws Exception {
	
		Long FloorId = null;
		if (f.getFloorID() != null) {
			FloorId = (Long.parseLong(f.getFloorID()));
		}
		
		String level2TypeID = f.getLevel2ID();

		HashMap bHash = new HashMap();
		bHash = FDAssetUtil.getInstance().getEditFloorDetails(FloorId);

		// The floor details must contain BuildingId, or toString throws NullPointerException.
		String buildingID=bHash.get("BuildingId").toString();

	  	String escalateid=null;
		if(bHash.get("escalateton_Id") != null)
		{
			escalateid= (String) bHash.get("escalateton_Id");
		}

		String bHash_Sitename =(String) bHash.get("Sitename");
		String bHash_FloorName=(String) bHash.get("FloorName");
		Long bHash_FloorArea=null;
		String bHash_FloorDesc=null;
		if(bHash.get("FloorArea") != null)
		{
		bHash_FloorArea =Long.parseLong((String) bHash.get("FloorArea"));
		}
		if(bHash.get("FloorArea") != null)
		{
		bHash_FloorDesc =(String) bHash.get("FloorDesc");
		}

		String bHash_AttachName=null;
		if(bHash.get("attachName") != null)
		{
		bHash_AttachName=(String) bHash.get("attachName");
		}

		Long bHash_AttachSize=null;
		if(bHash.get("attachSize") != null)
		{
		bHash_AttachSize=((Long) bHash.get("attachSize")).longValue();
		}
		String bHash_AttachPath=null;
		if(bHash.get("Path") != null)
		{
		bHash_AttachPath=(String) bHash.get("Path");
		}
		long bHash_LeaseId=0;

		String bHash_DocAttachName=null;
	   	String bHash_DocAttachSize=null;
		String bHash_DocAttachpath=null;
		String bHash_totalPrice=null;
		String bHash_userDesc=null;
	   	String bHash_createdBy=null;


		 if((bHash.get("docAttachName") != null))
		 {
		 bHash_DocAttachName=(String) bHash.get("docAttachName");
		 }
		 if((bHash.get("docAttachSize") != null))
		 {
		 bHash_DocAttachSize=(String) bHash.get("docAttachSize");
		 }
		 if((bHash.get("docAttachpath")) != null)
		 {
		bHash_DocAttachpath=(String) bHash.get("docAttachpath");
		 }


		String Update_attachments = null;
		String att_Size = null;
		
		if(f.getAttach() != null)
		{
			Update_attachments =f.getAttach();
		}

		String attSize=null;
		if(f.getAttSize()!=null)
		{
		att_Size=f.getAttSize();
		attSize=att_Size.trim();
		
		}
		Long Update_attSize=null;
		// A null or blank size leaves Update_attSize null.
		if(attSize != null && attSize != "" && !attSize.equals(""))
		{
		Update_attSize = (Long.parseLong(attSize));
		}


		long mill=System.currentTimeMillis();
		String Update_description =null;
		if (f.getDescription() != null) {
			Update_description = f.getDescription();
		}

		
		String Update_FloorName = f.getFloorName();

		Long Update_FloorArea=null;
		if(f.getFloorArea() !=null && !f.getFloorArea().equals(""))
		{
		Update_FloorArea = (Long.parseLong(f.getFloorArea()));
		}

		String Update_BuildingID = ""+f.getBuildingID();
		Update_BuildingID=Update_BuildingID.trim();
		String Construted_on=null;
		long Update_ConstructedOn=0;
		String Update_constructedOn =null;
		if(f.getConstructedDate() != null)
		{
		Update_constructedOn = f.getConstructedDate();

		if (Update_constructedOn != null && !Update_constructedOn.equals("")) {
			Construted_on =(String)String.valueOf(new Long(DateTime.dateInLong(Update_constructedOn, "yyyy-MM-dd")));
			Update_ConstructedOn = Long.parseLong(Construted_on);
			}
		}

		String Update_siteID = f.getSiteID();
		// The site id must be numeric, or Long.parseLong throws NumberFormatException.
		Long update_siteID= new Long(Long.parseLong(Update_siteID));
		boolean Update_moved=false;
		String Update_moduleName="Floor";
		String Update_isLeaseToStr=null;
		if(f.getIsLeaseTo() != null)
		{
		Update_isLeaseToStr = f.getIsLeaseTo();
		}

		String[] Update_documentAttachName=null;
		String[] Update_documentAttSize = null;
		String Update_documentAttachmentPath =null;
		Update_documentAttachName=f.getDocumentAttach();
		Update_documentAttSize=f.getDocumentAttSize();
		String datts ="";
	   	String dsizes ="";

         if(Update_documentAttachName!=null){

			for(int i=0;i<Update_documentAttachName.length;i++)
			 {

				datts+=Update_documentAttachName[i]+",";
				dsizes+=Update_documentAttSize[i]+",";

			}

			Update_documentAttachmentPath = addLeaseAttachments(datts,dsizes,Update_moved,"Space",Update_moduleName, request);
			if(Update_documentAttachmentPath != null)
			{
			Update_documentAttachmentPath = Update_documentAttachmentPath.substring(5);
			}
         }

		DataObject FloorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

		int ii=0;

		String Update_attPath =null;



		// A new image needs a numeric size, because Long.toString unboxes Update_attSize and a
		// null size throws NullPointerException.
		if(Update_attachments != null )
		{

			if(Update_attachments.endsWith("dwf")||Update_attachments.endsWith("dwg")||Update_attachments.endsWith("dxf")) {
				logger.log(Level.FINE, "in dwf dwg dxf loop: in Update mode:::::{0}", Update_attachments);
				Update_attPath = getImgFile(Update_attachments,Long.toString(Update_attSize),Update_moved,"Space",Update_moduleName, new Long(buildingID));

			}
			else {
				Update_attPath = newAddAttachments(Update_attachments,Long.toString(Update_attSize),Update_moved,"Space",Update_moduleName, request);
			}

		}
		logger.log(Level.FINE, "Update_attPath: in UpdateMode:::::{0}", Update_attPath);


		UpdateQueryImpl Upql = new UpdateQueryImpl("FloorDefinition");
		// ii counts the columns set, and the update runs only when it is above zero. The form's
		// floor name and description must be non-null for these equals calls.
		if(!Update_FloorName.equals(bHash_FloorName))
		{
			Upql.setUpdateColumn("FLOORNAME",Update_FloorName);
		ii=ii+1;
		}
		// LEVEL2ID is set whenever it is given, so the update always runs when the form carries a
		// level 2 id.
		if(level2TypeID!=null)
		{
			Upql.setUpdateColumn("LEVEL2ID",new Long(level2TypeID));
			ii=ii+1;
		}
		if(!Update_description.equals(bHash_FloorDesc))
		{
			Upql.setUpdateColumn("FLOORDESC",Update_description);
			ii=ii+1;
		}


		  if(Update_FloorArea!=bHash_FloorArea)
		{
			Upql.setUpdateColumn("FLOORAREA",Update_FloorArea);
			ii=ii+1;
		}


		if(buildingID!=Update_BuildingID){
			Upql.setUpdateColumn("BUILDINGID",(new Long(Update_BuildingID)));
		ii=ii+1;
			}

	

if(ii!=0)
{
		

		Criteria c1 = new Criteria(new Column("FloorDefinition", "FLOORID"), FloorId, QueryConstants.EQUAL);
		Upql.setCriteria(c1);
		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
}

		//Floor Image Details
		DataObject FloorImgDO = ResourcesUtil.getInstance().getPersistenceRemote().get("FMFIAttachment", new Criteria(new Column("FMFIAttachment", "ATTACHMENTID"), FloorId, QueryConstants.EQUAL));
		DataObject updtDO = null;
		// With no new image data, an existing image row is blanked rather than deleted. If there
		// is none, a blank row is queued in FloorDO.
		if(Update_attachments == null && Update_attSize == null && Update_attPath == null) 
		{
			if(Update_attachments == null && Update_attSize == null && Update_attPath == null)
			{
				Row floorImageRow = new Row("FMFIAttachment");
				String nullInput = null;
				floorImageRow.set("ATTACHMENTID",FloorId);
				floorImageRow.set("ATTACHMENTNAME",nullInput);
				floorImageRow.set("ATTACHMENTPATH",nullInput);
				floorImageRow.set("ATTACHMENTSIZE",nullInput);
				if(FloorImgDO.containsTable("FMFIAttachment")){
					FloorImgDO.updateRow(floorImageRow);
					updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FloorImgDO);
				}
				else {
					FloorDO.addRow(floorImageRow);
				}
			}
		}
		else if(FloorImgDO.containsTable("FMFIAttachment"))
		{
			Row floorImageRow = new Row("FMFIAttachment");
			floorImageRow.set("ATTACHMENTID",FloorId);
			if(Update_attachments !=null){
				floorImageRow.set("ATTACHMENTNAME",Update_attachments);
			}
			if(Update_attPath !=null){
				floorImageRow.set("ATTACHMENTPATH",Update_attPath);
			}
			if(Update_attSize !=null){
				floorImageRow.set("ATTACHMENTSIZE",Update_attSize);
			}
			FloorImgDO.updateRow(floorImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FloorImgDO);
		}
		else {
			Row floorImageRow = new Row("FMFIAttachment");
			floorImageRow.set("ATTACHMENTID",FloorId);
			floorImageRow.set("ATTACHMENTNAME",Update_attachments);
			floorImageRow.set("ATTACHMENTPATH",Update_attPath);
			floorImageRow.set("ATTACHMENTSIZE",Update_attSize);
			FloorDO.addRow(floorImageRow);
		}

		  // Every stored document row for the floor is deleted at once, before the new rows are
		  // only queued in FloorDO. Documents not resubmitted are dropped, and the floor keeps no
		  // documents unless the caller persists FloorDO.
		  Criteria fAttach = new Criteria(new Column("FloorAttachment", "ATTACHMENTID"), FloorId, QueryConstants.EQUAL);
		  ResourcesUtil.getInstance().getPersistenceRemote().delete(fAttach);

		  if(Update_documentAttachName != null || Update_documentAttSize != null || Update_documentAttachmentPath != null) 
		  {
			Vector attVec = strUtil.makeVector(Update_documentAttachmentPath , ",");
			Vector nameVec = strUtil.makeVector(datts , ",");
			Vector sizeVec = strUtil.makeVector(dsizes , ",");
			int size = attVec.size();
			
			for(int i=0;i<size;i++)
			{

		     	String attachpth = (String)attVec.get(i);
		     	String attachname = (String)nameVec.get(i);
		     	String attachsize = (String)sizeVec.get(i);
		     	Row floorDocRow = new Row("FloorAttachment");
				floorDocRow.set("ATTACHMENTID",FloorId);
				floorDocRow.set("DOCUMENTNAME",attachname);
				floorDocRow.set("DOCUMENTPATH",attachpth);
				floorDocRow.set("DOCUMENTSIZE",new Long(attachsize));
				FloorDO.addRow(floorDocRow);
			}
		     
		  }

		String udfTable = "Floor_Fields_" + level2TypeID;
		try {
			DataObject floorUDFDO = ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition",new Criteria(new Column("DynamicSpacePTDefinition", "UDFTABLENAME"), udfTable, QueryConstants.EQUAL));
			if (floorUDFDO.containsTable("DynamicSpacePTDefinition")) {

				// Stored UDF rows are deleted before the new ones are queued. An exception after
				// this point leaves them deleted and is logged only at FINE level.
				Criteria Bc = new Criteria(new Column(udfTable, "FLOORID"), FloorId, QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(Bc);
				Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);
				if (udfVector.size() > 0) {
					FloorDO = FDServiceDeskUtil.getInstance().insertUDFProps(f, FloorDO, FloorId, udfVector, udfTable, true);
				}
			}
		} catch (Exception e) {
			logger.log(Level.FINE, "Exception while updating Floor UDF Fields");
		}

		return FloorDO;

	}

	/*
	 * Returns the DataObject for building to which the bulk space has to be added
	 *
	 */

	public DataObject addBulkSpace(DataObject bulkDO,FDCreateBulkSpaceForm f,HttpServletRequest request) throws Exception{
		String floorName = null;
		String cr = "SR";

		//BUILDING
		String bName = f.getBuildingName();
		String siteId= f.getSiteId();
		String defLeaseStatusId = "1";

		String level1TypeID = f.getLevel1ID();
		String buildingId = null;

		String isBuildingPresent = FDAssetUtil.getInstance().isBuildingPresentForLevel1(bName,siteId,level1TypeID);
		//if building is not present
		Row buildingRow = new Row("BuildingDefinition");
		if(isBuildingPresent.equals("false")){
			buildingRow.set("BUILDINGNAME", bName);
			buildingRow.set("SITEID", new Long(siteId));
			buildingRow.set("LEVEL1ID", new Long(level1TypeID));
			bulkDO.addRow(buildingRow);

			//BUILDING ATTACHMENT


			Row buildingImageRow = new Row("FMBIAttachment");
			buildingImageRow.set("ATTACHMENTID",buildingRow.get("BUILDINGID"));
			bulkDO.addRow(buildingImageRow);



			//BUILDING DETAILS
			Row leaseStatusRow = new Row("BuildingOwnershipDetails");
			leaseStatusRow.set("BUILDINGID",buildingRow.get("BUILDINGID"));
			leaseStatusRow.set("LEASEID",new Long(defLeaseStatusId));
			bulkDO.addRow(leaseStatusRow);


		}
		else{
			//get building id
			buildingId = FDAssetUtil.getInstance().getBuildingIDForLevel(bName, new Long(siteId), new Long(level1TypeID));

		}
		if(f.getBulkSpaceString() != null){
			String bulkSpaceString = f.getBulkSpaceString();
			String bulkSpaceStringArray[] = bulkSpaceString.trim().split("@@@");
			for(int i =0; i < bulkSpaceStringArray.length; i++){
				String level2stringArray[] = bulkSpaceStringArray[i].split(",");
				if(level2stringArray.length == 3){
				String level2TypeID = null;
				String level2TypeIDString[] = null;
				String noLevel2String[] = null;
				int noOfLevel2 = 0;
				String level2string=null;
				String level2detailsStringArray[] = null;

				if(level2stringArray[0] != null){
					level2TypeIDString= level2stringArray[0].split("=");
					level2TypeID= level2TypeIDString[1];
				}

				if(level2stringArray[1] != null){
					noLevel2String = level2stringArray[1].split("=");
					if(noLevel2String[1] != null && !noLevel2String[1].equals("")){
						noOfLevel2 =  Integer.parseInt(noLevel2String[1]);
					}
				}
				if(noOfLevel2 > 0){
					level2string = level2stringArray[2];
					level2string= level2string.replaceFirst("#@#","");
				}
				if(level2string != null){
					level2detailsStringArray = level2string.split("#@#");
					for(int j=0; j< level2detailsStringArray.length; j++){
						String level2detailsString = level2detailsStringArray[j];
						level2detailsString = level2detailsString.replaceFirst("PPPP","");
						String FloorDetails[] = level2detailsString.split("PPPP");
						if(FloorDetails.length > 0){
							String[] floorNameString =FloorDetails[0].split("=");
							if(floorNameString.length>1){
								String FloorName = floorNameString[1];
								if(FloorName!=null && !FloorName.equals("")){




								//FLOOR DETAILS
									Row floorRow = new Row("FloorDefinition");
									floorRow.set("FLOORNAME",FloorName);
									if(isBuildingPresent.equals("true")){
										floorRow.set("BUILDINGID",new Long(buildingId));
									}
									else{
										floorRow.set("BUILDINGID",buildingRow.get("BUILDINGID"));
									}
									floorRow.set("LEVEL2ID",new Long(level2TypeID.trim()));
									bulkDO.addRow(floorRow);

									//FLOOR ATTACHMENT

										Row floorImageRow = new Row("FMFIAttachment");
										floorImageRow.set("ATTACHMENTID",floorRow.get("FLOORID"));
										bulkDO.addRow(floorImageRow);


									//FLOOR END

									if(FloorDetails.length == 2)
									{
										String level2detailsString1 = FloorDetails[1];
										String level3Array[] = level2detailsString1.split("QQQQ");
										if(level3Array.length > 0){
											for(int k = 0; k < level3Array.length; k++){
												String level3Details[] = level3Array[k].split("=");
												String level3TypeID = level3Details[0];
												String level3TypeName = null;
												if(level3TypeID != null && !level3TypeID.equals("")){
													level3TypeName = FDAssetUtil.getInstance().getLevel3TypeName( new Long(level3TypeID));
												}
												String level3StringOrder = level3Details[1];
												if(level3StringOrder !=null && !level3StringOrder.equals("")){
													String level3IndexArray[] = level3StringOrder.split("-");
													if(level3IndexArray.length==2 && level3TypeID != null && !level3TypeID.equals("")){
														int startindex = Integer.parseInt(level3IndexArray[0].trim());
														int endindex = Integer.parseInt(level3IndexArray[1].trim());
														for( int l= startindex; l <= endindex; l ++ ){
															String level3Name = level3TypeName+ l;

														//Insert values to room
														//ROOM DETAILS
															Row roomRow = new Row("RoomDefinition");
															roomRow.set("FLOORID",floorRow.get("FLOORID"));
															roomRow.set("ROOMNAME",level3Name);
															roomRow.set("LEVEL3ID",level3TypeID);
															HashMap level3TypeHash = FDAssetUtil.getInstance().getCategoryAndRoomType(new Long(level3TypeID),"level3Type");
															Long roomCategory = null;
															Long roomType = null;
															if(level3TypeHash.get("roomCategory") != null){
																roomCategory = (Long)level3TypeHash.get("roomCategory");
															}
															if(level3TypeHash.get("roomType") != null){
																roomType= (Long)level3TypeHash.get("roomType");

															}
															roomRow.set("ROOMCATEGORYID",roomCategory);
															roomRow.set("ROOMTYPE",roomType);
															bulkDO.addRow(roomRow);
															//ROOM ATTACHMENT

															Row roomImageRow = new Row("FMRIAttachment");
															roomImageRow.set("ATTACHMENTID",roomRow.get("ROOMID"));
															bulkDO.addRow(roomImageRow);
															//ROOM END

														}
													}

												}
											}
										}
									}
								}
							}
						}
					}
				} //END FLOOR
			}
			}
		}

		return bulkDO;
	}

	public DataObject updateRoomDO(RoomDefForm f,HttpServletRequest request) throws Exception
		{
			//Retrieval section
			Long RoomId=null;
			if(f.getRoomId()!=null)
				{
				RoomId =  Long.parseLong(f.getRoomId());
			}
			String level3TypeID= f.getLevel3ID();
			HashMap bHash = new HashMap();
			bHash=FDAssetUtil.getInstance().getEditRoomDetails(RoomId);
			System.out.println("bHash::::"+bHash);
			String bHash_Sitename = (String)bHash.get("Sitename");
			String bHash_RoomName=(String)bHash.get("RoomName");
			String bHash_FloorID=Long.toString((Long)bHash.get("FloorId"));
			Long bHash_RoomArea = null;
			String bHash_RoomDesc = null;
			if(bHash.get("RoomArea")!=null){
				bHash_RoomArea=Long.parseLong((String)bHash.get("RoomArea"));
			}
			if(bHash.get("RoomDesc")!=null){
				bHash_RoomDesc=(String)bHash.get("RoomDesc");
			}

			String bHash_AttachName=null;
			if(bHash.get("attachName")!=null){
				bHash_AttachName=(String)bHash.get("attachName");
			}
			Long bHash_AttachSize=null;
			if(bHash.get("attachSize")!=null)
				bHash_AttachSize=(Long)bHash.get("attachSize");
			String bHash_AttachPath=null;
			if(bHash.get("Path")!=null){
				bHash_AttachPath=(String)bHash.get("Path");
			}
//document Attachment details


			String bHash_DocAttachName=null;
			String bHash_DocAttachSize=null;
			String bHash_DocAttachpath=null;

			if(bHash.get("docAttachName")!=null){
				bHash_DocAttachName=(String)bHash.get("docAttachName");
			}

			if(bHash.get("docAttachSize")!=null)
				bHash_DocAttachSize=(String)bHash.get("docAttachSize");

			if(bHash.get("docAttachpath")!=null){
				bHash_DocAttachpath=(String)bHash.get("docAttachpath");
			}

			//Updated value section
			String Update_attachments=null;
			String att_Size=null;
			if(f.getAttach()!=null)
				Update_attachments=f.getAttach();
			String attSize=null;
			if(f.getAttSize()!=null){
				att_Size=f.getAttSize();

					attSize = att_Size.trim();
			}
			Long Update_attSize=null;
			if(attSize != null && attSize != "" && !attSize.equals("")){
				Update_attSize=Long.parseLong(attSize);
			}
			long  Update_roomLastmodTime=System.currentTimeMillis();
			String Update_description=null;
			if(f.getDescription()!=null)
				Update_description=f.getDescription();
			
			String Update_RoomName=f.getRoomName();
			String Update_FloorID=f.getFloorID();
			String Update_RoomType=f.getRoomType();
			Long roomCategory = null;
			if(Update_RoomType != null && Update_RoomType != "" && !Update_RoomType.equals("")){
				roomCategory = FDAssetUtil.getInstance().getCategoryForRoomType(new Long(Update_RoomType));
			}
			Long Update_RoomArea=null;
			if(f.getRoomArea()!=null && !f.getRoomArea().equals(""))
			{
				Update_RoomArea=Long.parseLong(f.getRoomArea());
			}
			boolean Update_moved1=false;
			String Update_moduleName="Room";
			String UpdateattachName=null;
			String UpdatattachSize=null;
			String Update_attPath=null;
			if ( Update_attachments !=null && !Update_attachments.equals("") ){

				Update_attPath = newAddAttachments( Update_attachments, Long.toString(Update_attSize), Update_moved1, "Space", Update_moduleName, request );

			}
			String[] Update_documentAttachName=null;
			String[] Update_documentAttSize=null;
			String Update_documentAttachmentPath=null;
			Update_documentAttachName = f.getDocumentAttach();
			Update_documentAttSize = f.getDocumentAttSize();
			
			String datts="";
			String dsizes="";
			if(Update_documentAttachName!=null){
				for(int i =0;i < Update_documentAttachName.length; i++){
					datts=datts+Update_documentAttachName[i]+",";
					dsizes = dsizes+Update_documentAttSize[i]+",";
				}
				Update_documentAttachmentPath= addLeaseAttachments( datts, dsizes, Update_moved1, "Space", Update_moduleName, request);
				if(Update_documentAttachmentPath != null )
					Update_documentAttachmentPath = (String)Update_documentAttachmentPath.substring(5);
			}

			//Data Object for storig to the DB

			DataObject RoomDO1=null;
			RoomDO1= ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

			int ii=0;
			UpdateQueryImpl Upql= new UpdateQueryImpl("RoomDefinition");
			if(!Update_FloorID.equals(bHash_FloorID)){
					Upql.setUpdateColumn("FLOORID", new Long(Update_FloorID));
					ii=ii+1;
			}
			if(Update_RoomType!= null){
				Upql.setUpdateColumn("ROOMTYPE", new Long(Update_RoomType));
				ii=ii+1;
			}
			if(roomCategory != null){
				Upql.setUpdateColumn("ROOMCATEGORYID", roomCategory);
				ii=ii+1;
			}
			if(!Update_RoomName.equals(bHash_RoomName)){
				Upql.setUpdateColumn("ROOMNAME", Update_RoomName);
				ii=ii+1;
			}
			if(!Update_description.equals(bHash_RoomDesc)){
				Upql.setUpdateColumn("ROOMDESC", Update_description);
				ii=ii+1;
			}
			if(Update_RoomArea!=null && Update_RoomArea != bHash_RoomArea ){
				Upql.setUpdateColumn("ROOMAREA", Update_RoomArea);
				ii=ii+1;
			}
			if(level3TypeID!= null){
				Upql.setUpdateColumn("LEVEL3ID", new Long(level3TypeID));
				ii=ii+1;
			}
			
			Criteria c1= new Criteria(new Column("RoomDefinition","ROOMID"),RoomId, 0);
			Upql.setCriteria(c1);
			if(ii!=0)
			ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;
			Criteria roomAttach = new Criteria(new Column("FMRIAttachment","ATTACHMENTID"),RoomId, 0);
			DataObject roomAttachmentDO = ResourcesUtil.getInstance().getPersistenceRemote().get("FMRIAttachment",roomAttach);

			if(!roomAttachmentDO.isEmpty()){
				if((Update_attachments!= null || Update_attSize != null || Update_attPath != null )&& (Update_attachments!= null || Update_attSize != null || Update_attPath != null )){
					int i=0;
					Upql=null;
					Upql= new UpdateQueryImpl("FMRIAttachment");
					if(Update_attachments != null && !Update_attachments.equals(bHash_AttachName)){
						Upql.setUpdateColumn("ATTACHMENTNAME", Update_attachments);
						i=i+1;
					}
					if(Update_attPath != null && !Update_attPath.equals(bHash_AttachPath)){
						Upql.setUpdateColumn("ATTACHMENTPATH", Update_attPath);
						i=i+1;
					}
					if(Update_attSize != null && Update_attSize != bHash_AttachSize ){
						Upql.setUpdateColumn("ATTACHMENTSIZE", Update_attSize);
						i=i+1;
					}
					Criteria c3= new Criteria(new Column("FMRIAttachment","ATTACHMENTID"),RoomId, 0);
					Upql.setCriteria(c3);
					if(i!=0)
						ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;
				}
				else
				{
					String nullInput= null;
					logger.log(Level.FINE,"inside null insertion to FMRIAttachment");
					Upql=null;
					Upql= new UpdateQueryImpl("FMRIAttachment");
					Upql.setUpdateColumn("ATTACHMENTNAME", nullInput);
					Upql.setUpdateColumn("ATTACHMENTPATH", nullInput);
					Upql.setUpdateColumn("ATTACHMENTSIZE", nullInput);
					Criteria c3= new Criteria(new Column("FMRIAttachment","ATTACHMENTID"),RoomId, 0);
					Upql.setCriteria(c3);
					ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;
				}
			}
			else{
				if(Update_attachments== null && Update_attSize == null && Update_attPath == null ){
					String nullInput= null;
					logger.log(Level.FINE,"inside null insertion to FMRIAttachment");
					Row roomImageRow = new Row("FMRIAttachment");
					roomImageRow.set("ATTACHMENTID",RoomId);
					roomImageRow.set("ATTACHMENTNAME",nullInput);
					roomImageRow.set("ATTACHMENTPATH",nullInput);
					roomImageRow.set("ATTACHMENTSIZE",nullInput);
					RoomDO1.addRow(roomImageRow);
				}
				else{
					int i=0;
					Row roomImageRow = new Row("FMRIAttachment");
					roomImageRow.set("ATTACHMENTID",RoomId);
					roomImageRow.set("ATTACHMENTNAME",Update_attachments);
					roomImageRow.set("ATTACHMENTPATH",Update_attPath);
					roomImageRow.set("ATTACHMENTSIZE",new Long(Update_attSize));
					RoomDO1.addRow(roomImageRow);
				}
			}

			Criteria fAttach = new Criteria(new Column("RoomAttachment","ATTACHMENTID"), RoomId, 0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(fAttach);

			if( (Update_documentAttachName!=null) || (Update_documentAttSize!=null) || (Update_documentAttachmentPath!=null)){
				Vector attVec = strUtil.makeVector(Update_documentAttachmentPath, ",");
				Vector nameVec = strUtil.makeVector(datts, ",");
				Vector sizeVec = strUtil.makeVector(dsizes, ",");
				int size=attVec.size();
				for(int i=0;i<size;i++){
					String attachpth=(String)attVec.get(i);
					String attachname=(String)nameVec.get(i);
					String attachsize=(String)sizeVec.get(i);
					Row roomDocRow = new Row("RoomAttachment");
					roomDocRow.set("ATTACHMENTID",RoomId);
					roomDocRow.set("DOCUMENTNAME",attachname);
					roomDocRow.set("DOCUMENTPATH",attachpth);
					roomDocRow.set("DOCUMENTSIZE",new Long(attachsize));
					RoomDO1.addRow(roomDocRow);
				}
			}

			//UDF code section
			String udfTable="Room_Fields_"+level3TypeID;

			try{
				DataObject roomUDFDO=null;
				roomUDFDO=ResourcesUtil.getInstance().getPersistenceRemote().get("DynamicSpacePTDefinition",new Criteria(new Column("DynamicSpacePTDefinition","UDFTABLENAME"),udfTable,0));
				if(roomUDFDO.containsTable("DynamicSpacePTDefinition")){

					Criteria Bc = new Criteria(new Column(udfTable,"ROOMID"),RoomId,0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(Bc);

					}
				Vector udfVector = FDServiceDeskUtil.getInstance().getUserDefinedFields(udfTable);
				if(udfVector.size()>0){
					RoomDO1 = FDServiceDeskUtil.getInstance().insertUDFProps(f,RoomDO1,RoomId,udfVector,udfTable,true);

				}
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception occured while deleting UDF Fields::::{0}",e);
			}


			return RoomDO1;
		}

	public DataObject updateSiteDO(DataObject siteDO,SiteDefForm f) throws Exception
	{
		String description=f.getDesc();
		String siteName=f.getSite();
		f.getRegionID();
		f.getSiteLocation();
		String tem=f.getSiteID();
		long siteId=Long.parseLong(tem);
		String doorNumber=f.getDoorNumber();
		String street=f.getStreet();
		String landmark=f.getLandmark();
		String city=f.getCity();
		String postalCode=f.getPostalCode();
		String state=f.getState();
		String country=f.getCountry();

		UpdateQueryImpl Upql= new UpdateQueryImpl("SDOrganization");
		Upql.setUpdateColumn("NAME", siteName);
		if(description!= null)
			Upql.setUpdateColumn("DESCRIPTION", description);
		Criteria c1= new Criteria(new Column("SDOrganization","ORG_ID"),siteId,0);
		Upql.setCriteria(c1);
 		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;

 		Upql= new UpdateQueryImpl("AaaPostalAddress");
 		if(doorNumber != null)
 			Upql.setUpdateColumn("DOOR_NO",doorNumber);
 		if(street != null)
 			Upql.setUpdateColumn("STREET",street);
 		if(city != null)
 			Upql.setUpdateColumn("CITY",city);
 		if(landmark != null)
 			Upql.setUpdateColumn("LANDMARK",landmark);
 		if(postalCode != null)
 			Upql.setUpdateColumn("POSTALCODE",postalCode);
 		if(state != null)
 			Upql.setUpdateColumn("STATE",state);
 		if(country != null)
 			Upql.setUpdateColumn("COUNTRY",country);
 		String forinKey= FDAssetUtil.getInstance().getPostalAddrId(siteId);
 		Criteria c= new Criteria(new Column("AaaPostalAddress","POSTALADDR_ID"),forinKey,0);
 		Upql.setCriteria(c);
 		ResourcesUtil.getInstance().getPersistenceRemote().update(Upql) ;

		return siteDO;
	}

    /**
     * The update is sent straight to persistence. regionDO is returned untouched.
     */
    public DataObject updateRegionDO(DataObject regionDO,RegionDefForm f) throws Exception
    {
            String description = f.getDesc();
		String regionName = f.getRegion();
		Long regionId = null;
		// regionId stays null when the form id is null or empty, and the criteria is then built
		// with a null value.
		if((f.getRegionID()!=null)&&(!f.getRegionID().equals("")))
		{
		    regionId = Long.parseLong(f.getRegionID());
	        }
		UpdateQueryImpl Upql = new UpdateQueryImpl("RegionDefinition");
            int ii = 0;
            Upql.setUpdateColumn("REGIONNAME", regionName);
   	    // A null description leaves the stored REGIONDESC as it is. REGIONNAME is always written,
   	    // even when null.
   	    if(description!=null){
                    Upql.setUpdateColumn("REGIONDESC", description);
            }
            Criteria c1 = new Criteria(new Column("RegionDefinition","REGIONID"), regionId, 0);
            Upql.setCriteria(c1);
      ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
      return regionDO;
    }

    /**
     * Only from "User" adds a new row. Every other value is handed to updateuserImageDO, which
     * updates an existing row.
     */
    public DataObject adduserImageDO(DataObject  userImageDO , UserImageForm f , String from ,  HttpServletRequest request) throws Exception
    {
        String attachments = f.getAttachments();
        String attSize=f.getAttSize();
        String userID = null;
        boolean moved = false;
        String moduleName=null;
        if(from.equals("User"))
        {
        moduleName="CraftPerson";
        userID = f.getUserID();
        String attachPath = null;
		if((attachments==null) || (attachments.equals("")))	{
        }
		else{
		    attachPath = newAddAttachments(attachments, attSize, moved,"Users",moduleName,request);
        }
        Row userImageRow = null;
        userImageRow = new Row("UserImageAttachment");
        userImageRow.set("USERID",userID);
        userImageRow.set("ATTACHMENTNAME", attachments);
        userImageRow.set("ATTACHMENTPATH", attachPath);
        // attSize must parse as a single long, so a null or comma-separated size throws
        // NumberFormatException.
        userImageRow.set("ATTACHMENTSIZE", new Long( attSize ));
        // The row is only added to the DataObject here. Persisting it is left to the caller.
        userImageDO.addRow(userImageRow); 	
  	    return userImageDO;
	}
	else
	{
 	     return updateuserImageDO(userImageDO,f,from,request);
	}
    }

	    
    
      /**
       * from selects the module folder, the table and the key column together. userID is matched
       * against RESOURCEID for Asset, ATTACHMENTID for Room, Building and Floor, and USERID
       * otherwise. The update runs even when there are no attachments, and then writes a null
       * path.
       */
      public DataObject updateuserImageDO(DataObject  userImageDO , UserImageForm f , String from ,  HttpServletRequest request) throws Exception
    {
        String attachments = f.getAttachments();
        String attSize=f.getAttSize();
        String userID = f.getUserID();
        boolean moved = false;
        String moduleName=null;
        if(from.equals("Asset")) { moduleName="Image";}
        else if(from.equals("Room")) { moduleName="Room";}
        else if(from.equals("Building")) { moduleName="Building";}
        else if(from.equals("Floor")) { moduleName="Floor";}
        else { moduleName="Admin";}
        
        String buildingId = null;
              
		String attachPath = null;
		if((attachments==null) || (attachments.equals("")))	{
        }
		else{
		    if(from.equals("Room")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else if(from.equals("Building")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else if(from.equals("Floor")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else{
			// Asset and any unlisted from end up here, so userID must be numeric, or new Long
			// throws.
			attachPath = addUserAttachments(attachments, attSize, moved,"Users",moduleName,new Long(userID));
		    }
        }
        UpdateQueryImpl Upql = null;
        if(from.equals("Asset")){
             Upql = new UpdateQueryImpl("ResourcesImageAttachment");
        }
        else if(from.equals("Room")){
             Upql = new UpdateQueryImpl("FMRIAttachment");
        }
        else if(from.equals("Building")){
             Upql = new UpdateQueryImpl("FMBIAttachment");
        }
	else if(from.equals("Floor")){
             Upql = new UpdateQueryImpl("FMFIAttachment");
        }
        else{
               Upql = new UpdateQueryImpl("UserImageAttachment");
        }        
        int ii = 0;
        Upql.setUpdateColumn("ATTACHMENTNAME", attachments);
        Upql.setUpdateColumn("ATTACHMENTPATH", attachPath);
        Upql.setUpdateColumn("ATTACHMENTSIZE", new Long( attSize ));
        Criteria c1 = null;
        if(from.equals("Asset")){
            c1 = new Criteria(new Column("ResourcesImageAttachment","RESOURCEID"), userID, 0);
        }
        else if(from.equals("Room")){
                    c1 = new Criteria(new Column("FMRIAttachment","ATTACHMENTID"), userID, 0);
        }
        else if(from.equals("Building")){
                    c1 = new Criteria(new Column("FMBIAttachment","ATTACHMENTID"), userID, 0 );
        }
	else if(from.equals("Floor")){
                    c1 = new Criteria(new Column("FMFIAttachment","ATTACHMENTID"), userID, 0 );
        }
        else{
            c1 = new Criteria(new Column("UserImageAttachment","USERID"), userID, 0 );
        }
        Upql.setCriteria(c1);
  	    ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
  	    // The write has already gone through persistence. The DataObject is returned unchanged.
  	    return userImageDO;
    }

    
	/**
	 * Returns the browser-relative path of the last name only. With names a.png and b.png,
	 * category "Users", module "Admin" and userID 7, the result is
	 * "../imageAttachments/Users/Admin/7/b.png". The sizes list must have at least as many entries
	 * as the names list, or get(i) throws. Assigning to moved is not visible to the caller.
	 */
	public String addUserAttachments(String attachments,String attSize,boolean moved,String category,String moduleName, Long userID) throws Exception
	{
		Vector attVec = strUtil.makeVector(attachments,",");
		Vector sizeVec = strUtil.makeVector(attSize,",");
		String attachPath = null;
		int size = attVec.size();
		for(int i=0;i<size;i++)
		{
			String attachName=(String)attVec.get(i);
			String attachSize=(String)sizeVec.get(i);
			attachPath = "../imageAttachments/"+category+"/"+moduleName+"/"+userID.toString()+"/"+attachName;			
		}
		// moving the files to the user's image attachment folder
		if(attVec.size()>0)
		{
			moved = moveUserImageAttachments(attVec,"Request",category,moduleName,userID);

		}
		return attachPath;

	}

        
    public boolean moveImageAttachments(Vector vec,String module,String category,String modName)
	{
		boolean attachmentsMoved =false;
		int userID = 3;
        try
        {
        	String appHome=System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+category+File.separator+modName;

            for(int i=0; i < vec.size() ; i++)
            {
            	String fileName=(String)vec.get(i);
            	// The source folder always ends in the fixed subfolder held in userID, not in any
            	// caller-supplied id.
            	String sourceBase = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+
                module+File.separator+userID;
            	String currentDir = sourceBase+File.separator+fileName;

                File f1 = new File(appHome);
                File f2 = new File(currentDir);
                File target = new File(appHome+File.separator+fileName);
                // Both the source and the destination must resolve inside their own folders. A
                // file name containing ".." or a separator that escapes either folder is logged
                // and skipped, and the loop goes on to the next name.
                if(!isWithinDirectory(new File(sourceBase), f2) || !isWithinDirectory(f1, target))
                {
                    logger.log(Level.SEVERE, " Attachment name does not resolve to a file inside the attachment folder.");
                    continue;
                }
                // The destination folder is created only after both checks pass, so a rejected
                // name never creates directories.
                f1.mkdirs();
                // The result is overwritten on every rename, so the return value reflects only the
                // last file that passed the checks. A skipped name keeps the previous value.
                attachmentsMoved =  f2.renameTo(target);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exeption while trying to move the attachment to the desired location.");
        }


		return attachmentsMoved;
	}

	
	
    /**
     * Works like moveImageAttachments, except the destination has one more level, named after UID.
     * UID must be non-null.
     */
    public boolean moveUserImageAttachments(Vector vec,String module,String category,String modName,Long UID)
    {
        boolean attachmentsMoved = false;
        String uid=UID.toString();
		int userID = 3;
        try
        {
            String appHome=System.getProperty("jboss.home.dir") + File.separator + "imageAttachments" + File.separator + category + File.separator + modName + File.separator +uid;

            for(int i=0; i < vec.size() ; i++)
            {
                String fileName=(String)vec.get(i);
                String sourceBase = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments" + File.separator + 
                module + File.separator + userID;
                String currentDir = sourceBase + File.separator + fileName;

                File f1 = new File(appHome);
                File f2 = new File(currentDir);
                File target = new File(appHome+File.separator+fileName);
                // Both paths are checked against their folders before anything on disk is touched.
                if(!isWithinDirectory(new File(sourceBase), f2) || !isWithinDirectory(f1, target))
                {
                    logger.log(Level.SEVERE, " Attachment name does not resolve to a file inside the attachment folder.");
                    continue;
                }
                f1.mkdirs();
                attachmentsMoved =  f2.renameTo(target);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exeption while trying to move the attachment to the desired location.");
        }


        return attachmentsMoved;
    }

    /**
     * Both paths are made canonical first, so ".." segments and symbolic links are resolved before
     * the comparison. The separator is appended so that a sibling folder sharing a prefix does not
     * pass: with base "/h/Attachments", "/h/AttachmentsOld/x" fails while "/h/Attachments/x"
     * passes. A target equal to the base itself also fails. An IOException from canonicalisation
     * reaches the caller's catch block.
     */
    private static boolean isWithinDirectory(File base, File target) throws IOException
    {
        String basePath = base.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }

	
	
	    /**
	     * Floor and any other unlisted from fall into the last branch and add a
	     * UserImageAttachment row under the CraftPerson module.
	     */
	    public DataObject adduserAttachDO(DataObject  userImageDO , AttachImageForm f , String from , HttpServletRequest request) throws Exception
    {
        String attachments = f.getAttachments();
        String attSize=f.getAttSize();
        // The id is parsed before any file handling, so a non-numeric id fails before attachments
        // are moved.
        Long userID = new Long(f.getUserID());
        boolean moved = false;
        String moduleName=null;
        if(from.equals("Asset")){moduleName="Image";}
        else if(from.equals("Room")) { moduleName="Room";}
        else if(from.equals("Building")) { moduleName="Building";}
        else { moduleName="CraftPerson";}
        String buildingId = null;
        String attachPath = null;
        if((attachments==null) || (attachments.equals(""))) {
        }
        else {
		    attachPath = newAddAttachments(attachments, attSize, moved,"Users",moduleName,request);
        }
		Row userImageRow = null;
		if(from.equals("Asset")){
			userImageRow = new Row("ResourcesImageAttachment");
			userImageRow.set("RESOURCEID", userID);
		}
		else if(from.equals("Room")){
			userImageRow = new Row("FMRIAttachment");
			userImageRow.set("ATTACHMENTID", userID);
		}
		else if(from.equals("Building")){
			userImageRow = new Row("FMBIAttachment");
			userImageRow.set("ATTACHMENTID", userID);
		}
		else{
			userImageRow = new Row("UserImageAttachment");
			userImageRow.set("USERID", userID);
		}
        
        userImageRow.set("ATTACHMENTNAME", attachments);
        userImageRow.set("ATTACHMENTPATH", attachPath);
        userImageRow.set("ATTACHMENTSIZE", new Long( attSize ));
        userImageDO.addRow(userImageRow);
        return userImageDO;
    }

    
    /**
     * The key-column mapping matches updateuserImageDO, but Floor has no branch here.
     */
    public DataObject updateuserAttachDO(DataObject  userImageDO , String userId ,String attach,String attPath,String component, String attSize,String from, HttpServletRequest request) throws Exception
    {
        String attachments = attach;
        long userID = Long.parseLong(userId);
        boolean moved = false;
        String moduleName=null;
        if(from.equals("Asset")){moduleName="Image";}
        else if(from.equals("Room")) { moduleName="Room";}
        else if(from.equals("Building")) { moduleName="Building";}
        else{ moduleName="Admin";}
        
        String buildingId = null;
              
        String attachPath = null;
		if((attachments==null) || (attachments.equals("")))	{
        }
		else{
		    if(from.equals("Room")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else if(from.equals("Building")){
			attachPath = newAddAttachments(attachments, attSize, moved,"Space",moduleName,request);
		    }
		    else{
			attachPath = addUserAttachments(attachments, attSize, moved,"Users",moduleName,userID);
		    }
        }
       UpdateQueryImpl Upql = null;
			if(from.equals("Asset")){
					 Upql = new UpdateQueryImpl("ResourcesImageAttachment");
			}
			else if(from.equals("Room")){
					 Upql = new UpdateQueryImpl("FMRIAttachment");
			}
			else if(from.equals("Building")){
					 Upql = new UpdateQueryImpl("FMBIAttachment");
			}
			else{
				   Upql = new UpdateQueryImpl("UserImageAttachment");
			}
        
        int ii = 0;
        Upql.setUpdateColumn("ATTACHMENTNAME", attachments);
        Upql.setUpdateColumn("ATTACHMENTPATH", attachPath);
        Upql.setUpdateColumn("ATTACHMENTSIZE", new Long( attSize ));
        Criteria c1 = null;
        if(from.equals("Asset")){
			c1 = new Criteria(new Column("ResourcesImageAttachment","RESOURCEID"), userID, 0);
		}
		else if(from.equals("Room")){
					c1 = new Criteria(new Column("FMRIAttachment","ATTACHMENTID"), userID, 0);
		}
		else if(from.equals("Building")){
					c1 = new Criteria(new Column("FMBIAttachment","ATTACHMENTID"), userID, 0 );
		}
		else{
			c1 = new Criteria(new Column("UserImageAttachment","USERID"), userID, 0 );
		}
        Upql.setCriteria(c1);
    	ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
    	// The request attribute "image" is null when no attachments were given.
    	request.setAttribute("image",attachPath);
    	return userImageDO;
    }

    
    
    
    /**
     * Every table used by getEmployeeSearchCriteria (DepartmentDefinition, AaaContactInfo, SDUser,
     * Requester_Fields, RoomDefinition) is joined here. Removing one of these joins breaks a
     * combined search. Results are sorted by first name and limited by the Range.
     */
    public SelectQuery getAllEmployeeSelectQuery(Criteria searchCriteria) throws Exception{

	Table tb = new Table("AaaUser");
	SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
	Range range = new Range(1, 25);
	sqImpl.setRange(range);


	SortColumn sc = new SortColumn(new Column("AaaUser", "FIRST_NAME"),true);
	sqImpl.addSortColumn(sc);
	String[] baseTableColumns1 = new String[] {"USER_ID"};
	String[] referencedTableColumns1 = new String[] {"USERID"};
	Join join1 = new Join("AaaUser","UserDepartment",baseTableColumns1,referencedTableColumns1,1);
	sqImpl.addJoin(join1);

	String[] baseTableColumns2 = new String[] {"USER_ID"};
	String[] referencedTableColumns2 = new String[] {"USER_ID"};
	Join join2 = new Join("AaaUser","AaaUserContactInfo",baseTableColumns2,baseTableColumns2,1);
	sqImpl.addJoin(join2);

	String[] baseTableColumns3 = new String[] {"CONTACTINFO_ID"};
	String[] referencedTableColumns3 = new String[] {"CONTACTINFO_ID"};
	Join join3 = new Join("AaaUserContactInfo","AaaContactInfo",baseTableColumns3,referencedTableColumns3,1);
	sqImpl.addJoin(join3);

	String[] baseTableColumns4 = new String[] {"DEPTID"};
	String[] referencedTableColumns4 = new String[] {"DEPTID"};
	Join join4= new Join("UserDepartment","DepartmentDefinition",baseTableColumns4,referencedTableColumns4,1);
	sqImpl.addJoin(join4);

	String[] baseTableColumns5=new String[] {"USER_ID"};
	String[] referencedTableColumns5=new String[] {"USERID"};
	Join join5=new Join("AaaUser","SDUser",baseTableColumns5,referencedTableColumns5,2);
	sqImpl.addJoin(join5);

	String[] baseTableColumns6=new String[] {"USERID"};
	String[] referencedTableColumns6=new String[] {"TECHNICIANID"};
	Join join6=new Join("SDUser","HelpDeskCrew",baseTableColumns6,referencedTableColumns6,1);
	sqImpl.addJoin(join6);

	// user defined fields, searched in getEmployeeSearchCriteria
	String[] baseTableColumns7=new String[] {"USERID"};
	String[] referencedTableColumns7=new String[] {"USERID"};
	Join join7=new Join("SDUser","Requester_Fields",baseTableColumns7,referencedTableColumns7,1);
	sqImpl.addJoin(join7);

	String[] baseTableColumns8 = new String[] {"USER_ID"};
	String[] referencedTableColumns8 = new String[] {"USER_ID"};
	Join join8 = new Join("AaaUser","AaaLogin",baseTableColumns8,referencedTableColumns8,1);
	sqImpl.addJoin(join8);

	String[] baseTableColumns9 = new String[] {"USER_ID"};
	String[] referencedTableColumns9 = new String[] {"USERID"};
	Join join9 = new Join("AaaUser","UserLocation",baseTableColumns9,referencedTableColumns9,1);
	sqImpl.addJoin(join9);

	String[] baseTableColumns10 = new String[] {"ROOMID"};
	String[] referencedTableColumns10 = new String[] {"ROOMID"};
	Join join10 = new Join("UserLocation","RoomDefinition",baseTableColumns10,referencedTableColumns10,1);
	sqImpl.addJoin(join10);

	sqImpl.addSelectColumn(new Column("AaaUser", "USER_ID", "USER_ID"));
	sqImpl.addSelectColumn(new Column("AaaUser","FIRST_NAME","FullName"));
	sqImpl.addSelectColumn(new Column("AaaLogin","NAME","LoginName"));
	sqImpl.addSelectColumn(new Column("AaaContactInfo","EMAILID","Email"));
	sqImpl.addSelectColumn(new Column("DepartmentDefinition","DEPTNAME","Department"));
	sqImpl.addSelectColumn(new Column("AaaContactInfo","LANDLINE","Phone"));
	sqImpl.addSelectColumn(new Column("SDUser","JOBTITLE","JobTitle"));
	sqImpl.addSelectColumn(new Column("RoomDefinition","ROOMNAME","RoomName"));
	// Only ACTIVE users are returned. A search criteria is ANDed onto this filter and never
	// replaces it.
	Criteria crit2 = new Criteria(new Column("SDUser", "STATUS"), "ACTIVE", 0);
	Criteria criteria=crit2;
	if(searchCriteria!=null){
	    criteria=criteria.and(searchCriteria);
	}
	    sqImpl.setCriteria(criteria);

	return sqImpl;



}

    /**
     * The result ORs 20 columns across five tables, so it is only valid inside
     * getAllEmployeeSelectQuery, which joins them all.
     */
    public Criteria getEmployeeSearchCriteria(String searchStr) throws Exception{

	Criteria criteria = null;
	// The term is wrapped in "*" on both sides, so "ann" becomes "*ann*". A null searchStr becomes
	// "*null*".
	String keyword="*"+searchStr+"*";
	Criteria c1=new Criteria(new Column("AaaUser","FIRST_NAME"),keyword,2, false);
	Criteria c2=new Criteria(new Column("DepartmentDefinition","DEPTNAME"),keyword,2, false);
	Criteria c3=new Criteria(new Column("AaaContactInfo","EMAILID"),keyword,2,false);
	Criteria c4=new Criteria(new Column("AaaContactInfo","LANDLINE"),keyword,2, false);
	Criteria c5=new Criteria(new Column("AaaContactInfo","MOBILE"),keyword,2, false);
	Criteria c6=new Criteria(new Column("SDUser","JOBTITLE"),keyword,2, false);
	Criteria c7=new Criteria(new Column("SDUser","EMPLOYEEID"),keyword,2, false);
	Criteria c8=new Criteria(new Column("Requester_Fields","UDF_CHAR1"),keyword,2, false);
	Criteria c9=new Criteria(new Column("Requester_Fields","UDF_CHAR2"),keyword,2, false);
	Criteria c10=new Criteria(new Column("Requester_Fields","UDF_CHAR3"),keyword,2, false);
	Criteria c11=new Criteria(new Column("Requester_Fields","UDF_CHAR4"),keyword,2, false);
	Criteria c12=new Criteria(new Column("Requester_Fields","UDF_CHAR5"),keyword,2, false);
	Criteria c13=new Criteria(new Column("Requester_Fields","UDF_CHAR6"),keyword,2, false);
	Criteria c14=new Criteria(new Column("Requester_Fields","UDF_CHAR7"),keyword,2,false);
	Criteria c15=new Criteria(new Column("Requester_Fields","UDF_CHAR8"),keyword,2, false);
	Criteria c16=new Criteria(new Column("Requester_Fields","UDF_CHAR9"),keyword,2, false);
	Criteria c17=new Criteria(new Column("Requester_Fields","UDF_CHAR10"),keyword,2, false);
	Criteria c18=new Criteria(new Column("Requester_Fields","UDF_CHAR11"),keyword,2, false);
	Criteria c19=new Criteria(new Column("Requester_Fields","UDF_CHAR12"),keyword,2, false);
	Criteria c20=new Criteria(new Column("RoomDefinition","ROOMNAME"),keyword,2, false);
	criteria=c1;
	criteria=criteria.or(c2);
	criteria=criteria.or(c3);
	criteria=criteria.or(c4);
	criteria=criteria.or(c5);
	criteria=criteria.or(c6);
	criteria=criteria.or(c7);
	criteria=criteria.or(c8);
	criteria=criteria.or(c9);
	criteria=criteria.or(c10);
	criteria=criteria.or(c11);
	criteria=criteria.or(c12);
	criteria=criteria.or(c13);
	criteria=criteria.or(c14);
	criteria=criteria.or(c15);
	criteria=criteria.or(c16);
	criteria=criteria.or(c17);
	criteria=criteria.or(c18);
	criteria=criteria.or(c19);
	criteria=criteria.or(c20);
	return criteria;
    }

        /**
         * The result matches a room when either its name or its description contains the term.
         */
        public Criteria getRoomSearchCriteria(String searchStr) throws Exception{

	Criteria criteria = null;
	String keyword="*"+searchStr+"*";
	Criteria c1=new Criteria(new Column("RoomDefinition","ROOMNAME"),keyword,2, false);
	Criteria c3=new Criteria(new Column("RoomDefinition","ROOMDESC"),keyword,2, false);
	criteria=c1;
	criteria=criteria.or(c3);	
	return criteria;

}

    
    /**
     * Method to get a new Selectquery Object
     */
    public SelectQuery getAllRoomSelectQuery(Criteria searchCriteria) throws Exception
    {
     Table tb = new Table("RoomDefinition");
     SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
     Range range = new Range(1, 25);
     sqImpl.setRange(range);
     String[] baseTableColumns1 = { "FLOORID" };
     String[] referencedTableColumns1 = { "FLOORID" };
     Join join1 = new Join("RoomDefinition", "FloorDefinition",
                           baseTableColumns1, referencedTableColumns1, 1);
     sqImpl.addJoin(join1);
     SortColumn sc = new SortColumn(new Column("RoomDefinition", "ROOMNAME"), true);
     sqImpl.addSortColumn(sc);
     sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMID", "RoomID"));
     sqImpl.addSelectColumn(new Column("FloorDefinition", "FLOORNAME", "FloorName"));
     sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMNAME", "RoomName"));
     sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMAREA", "RoomArea"));
     sqImpl.addSelectColumn(new Column("RoomDefinition", "ROOMDESC", "RoomDesc"));
     sqImpl.setCriteria(searchCriteria);
     return sqImpl;
    }

    
    /**
     * Builds the query for one asset by RESOURCEID, joining its product, location hierarchy, state
     * history, image, vendor organisation and cost. Every joined table is selected with "*" so
     * getViewAssetDetails can read any column.
     */
    public SelectQuery getViewAssetSelectQuery(String AID) throws Exception
    {
     Table tb = new Table("Resources");
     SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
     Range range = new Range(1, 25);
     sqImpl.setRange(range);
     SortColumn sc = new SortColumn(new Column("Resources", "RESOURCENAME"), true);
     sqImpl.addSortColumn(sc);
     String[] baseTableColumns1 = { "COMPONENTID" };
     String[] referencedTableColumns1 = { "COMPONENTID" };
     Join join1 = new Join("Resources", "ComponentDefinition",
                           baseTableColumns1, referencedTableColumns1, 1);
     sqImpl.addJoin(join1);
	 String[] baseTableColumns2 = { "RESOURCEID" };
     String[] referencedTableColumns2 = { "RESOURCEID" };
     Join join2 = new Join("Resources", "ResourceLocation",
                           baseTableColumns2, baseTableColumns2, 1);
     sqImpl.addJoin(join2);
	 String[] baseTableColumns3 = { "REGIONID" };
     String[] referencedTableColumns3 = { "REGIONID" };
     Join join3 = new Join("ResourceLocation", "RegionDefinition",
                           baseTableColumns3, referencedTableColumns3, 1);
     sqImpl.addJoin(join3);
	 String[] baseTableColumns4 = { "SITEID" };
     String[] referencedTableColumns4 = { "SITEID" };
     Join join4 = new Join("ResourceLocation", "SiteDefinition",
                           baseTableColumns4, referencedTableColumns4, 1);
     sqImpl.addJoin(join4);
	 String[] baseTableColumns5 = { "BUILDINGID" };
     String[] referencedTableColumns5 = { "BUILDINGID" };
     // BuildingDefinition is joined with type 2, while every other join here uses type 1.
     Join join5 = new Join("ResourceLocation", "BuildingDefinition",
                           baseTableColumns5, referencedTableColumns5, 2);
     sqImpl.addJoin(join5);
	 String[] baseTableColumns6= { "FLOORID" };
     String[] referencedTableColumns6 = { "FLOORID" };
     Join join6 = new Join("ResourceLocation", "FloorDefinition",
                           baseTableColumns6, referencedTableColumns6, 1);
     sqImpl.addJoin(join6);
	 String[] baseTableColumns7= { "ROOMID" };
     String[] referencedTableColumns7= { "ROOMID" };
     Join join7 = new Join("ResourceLocation", "RoomDefinition",
                           baseTableColumns7, referencedTableColumns7, 1);
     sqImpl.addJoin(join7);
	 String[] baseTableColumns8= { "RESOURCEID" };
     String[] referencedTableColumns8= { "RESOURCEID" };
     Join join8 = new Join("Resources", "ResourceStateHistory",
                           baseTableColumns8, referencedTableColumns8, 1);
     sqImpl.addJoin(join8);
	 String[] baseTableColumns9= { "RESOURCESTATEID" };
     String[] referencedTableColumns9= { "RESOURCESTATEID" };
     Join join9 = new Join("ResourceStateHistory", "ResourceState",
                           baseTableColumns9, referencedTableColumns9, 1);
     sqImpl.addJoin(join9);
	 String[] baseTableColumns10= { "RESOURCEID" };
     String[] referencedTableColumns10= { "RESOURCEID" };
     Join join10 = new Join("Resources", "ResourcesImageAttachment",
                           baseTableColumns10, referencedTableColumns10, 1);
     sqImpl.addJoin(join10);
	 String[] baseTableColumns11= { "VENDORID" };
     String[] referencedTableColumns11= { "VENDORID" };
     Join join11 = new Join("Resources", "VendorDefinition",
                           baseTableColumns11, referencedTableColumns11, 1);
     sqImpl.addJoin(join11);
	 String[] baseTableColumns12= { "VENDORID" };
     String[] referencedTableColumns12= { "ORG_ID" };
     // The vendor's name lives in AaaOrganization, matched on VENDORID = ORG_ID rather than on a
     // column of the same name.
     Join join12 = new Join("VendorDefinition", "AaaOrganization",
                           baseTableColumns12, referencedTableColumns12, 1);
     sqImpl.addJoin(join12);
	 String[] baseTableColumns13= { "RESOURCEID" };
     String[] referencedTableColumns13= { "RESOURCEID" };
     Join join13 = new Join("Resources", "ResourceCost",
                           baseTableColumns13, referencedTableColumns13, 1);
     sqImpl.addJoin(join13);

     sqImpl.addSelectColumn(new Column("Resources", "*"));
     sqImpl.addSelectColumn(new Column("ComponentDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("ResourceLocation", "*"));
	 sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("SiteDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("FloorDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("RoomDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("ResourceStateHistory", "*"));
	 sqImpl.addSelectColumn(new Column("ResourceState", "*"));
	 sqImpl.addSelectColumn(new Column("ResourcesImageAttachment", "*"));
     sqImpl.addSelectColumn(new Column("VendorDefinition", "*"));
	 sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));
	 sqImpl.addSelectColumn(new Column("ResourceCost", "*"));

     // AID must be numeric text; a null or non-numeric value makes Long.parseLong throw
     // NumberFormatException before any query is built.
     Criteria crit1 =  new Criteria(new Column("Resources", "RESOURCEID"), Long.parseLong(AID), 0);
     sqImpl.setCriteria(crit1);
     return sqImpl;
    }

    
    /**
     * Builds a flat map of one asset's details from the first Resources row the query returns.
     * When the query yields no Resources rows, the map is empty.
     */
    public HashMap getViewAssetDetails(SelectQuery query) throws Exception
    {
     DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(query);
     Row row ;
     HashMap bHash = new HashMap();
     Iterator domains =dObject.getRows("Resources");
     if(domains.hasNext()){
		row =  (Row)domains.next();
                      String Name = null;
                      String Tag = null;
                      // Dates and lease bounds stay 0 when the column is null, so callers see 0
                      // rather than a missing value.
                      long AcquisitionDate = 0;
                      long ExpiryDate = 0;
			          String SNo = null;
					  String BarCode = null;
					  boolean IsLeased = false;
			          long LeaseStart = 0;
  			          long LeaseEnd = 0;
  			          String State = null;
  			          String ProductName = null;
                      String VendorName = null;
			          double cost = 0;
			          String AttachName = null;
			          String AttachPath = null;
			          Long AttachSize = null;
  					  String RegionName = null;
  					  Long RegionID =null;
  					  String SiteName = null;
  					  Long SiteID = null;
  					  String BuildingName = null;
  					  Long BuildingID = null;
  					  String FloorName = null;
  					  Long FloorID = null;
  					  String RoomName = null;
  					  Long RoomID = null;
					  String Location = null;
					  
                      Name = (String)row.get("RESOURCENAME");
                      if(row.get("ASSETTAG") != null){           	    
          	          Tag = (String)row.get("ASSETTAG");
					  }
			          if(row.get("ACQUISITIONDATE") != null){		
			          AcquisitionDate = (Long)row.get("ACQUISITIONDATE");			          			          
			          }
			          if(row.get("EXPIRYDATE") != null){		
			          ExpiryDate = (Long)row.get("EXPIRYDATE");
			          }
					  if(row.get("SERIALNO") != null){		
			          SNo = (String)row.get("SERIALNO");			          			          
			          }
                      if(row.get("BARCODE") != null){		
			          BarCode = (String)row.get("BARCODE");			          			          
			          }
					  // ISLEASED is compared as text, so any stored value other than "0" (for
					  // example "1" or "true") marks the asset as leased.
					  if(!row.get("ISLEASED").toString().equals("0")){
			          IsLeased = true;			          			          
			          }					  
                      if(row.get("LEASESTART") != null){		
			          LeaseStart = (Long)row.get("LEASESTART");			          			          
			          }
                      if(row.get("LEASEEND") != null){		
			          LeaseEnd = (Long)row.get("LEASEEND");			          			          
			          }
			          row = null;
					  if(dObject.containsTable("ResourceState")) {
                      // Only the first row of each joined table is read, so an asset with several
                      // state history, location or image rows reports just the first one returned.
                      row = dObject.getFirstRow("ResourceState");
                      State = (String)row.get("DISPLAYSTATE");
					  }
					  row = null;
					  if(dObject.containsTable("ComponentDefinition")) {
                      row = dObject.getFirstRow("ComponentDefinition");
					  if(row.get("COMPONENTNAME") != null){
                      ProductName = (String)row.get("COMPONENTNAME");
					  }
					  }
					  row = null;
					  if(dObject.containsTable("AaaOrganization")) {
                      row = dObject.getFirstRow("AaaOrganization");
                      VendorName = (String)row.get("NAME");
					  }
					  row = null;
					  if(dObject.containsTable("ResourceCost")) {
                      row = dObject.getFirstRow("ResourceCost");
                      cost = (Double)row.get("COST");					  
					  }
					  row = null;
					  if(dObject.containsTable("ResourceLocation")) {
                      row = dObject.getFirstRow("ResourceLocation");
                      Location = (String)row.get("LOCATION");					  
					  }
					  row = null;
					  if(dObject.containsTable("RoomDefinition")) {
                      row = dObject.getFirstRow("RoomDefinition");
                      RoomName = (String)row.get("ROOMNAME");
                      // The Long is unboxed and boxed again, so a null ROOMID fails here; the same
                      // holds for the floor, building, site, region ids and ATTACHMENTSIZE below.
                      RoomID = ((Long)row.get("ROOMID")).longValue();
					  }
					  row = null;
					  if(dObject.containsTable("FloorDefinition")) {
                      row = dObject.getFirstRow("FloorDefinition");
                      FloorName = (String)row.get("FLOORNAME");
                      FloorID = ((Long)row.get("FLOORID")).longValue();
					  }
					  row = null;
					  if(dObject.containsTable("BuildingDefinition")) {
                      row = dObject.getFirstRow("BuildingDefinition");
                      BuildingName = (String)row.get("BUILDINGNAME");
                      BuildingID = ((Long)row.get("BUILDINGID")).longValue();
					  }
					  row = null;
					  if(dObject.containsTable("SiteDefinition")) {
                      row = dObject.getFirstRow("SiteDefinition");
                      SiteName = (String)row.get("SITENAME");
                      SiteID = ((Long)row.get("SITEID")).longValue();
					  }
					  row = null;
					  if(dObject.containsTable("RegionDefinition")) {
                      row = dObject.getFirstRow("RegionDefinition");
                      RegionName = (String)row.get("REGIONNAME");
                      RegionID = ((Long)row.get("REGIONID")).longValue();
					  }
					  if(dObject.containsTable("ResourcesImageAttachment")) {
                      row = dObject.getFirstRow("ResourcesImageAttachment");
					  // An empty attachment name is treated like a missing one and leaves
					  // AttachName null.
					  if(row.get("ATTACHMENTNAME") != null  && !row.get("ATTACHMENTNAME").toString().equals("")) {
                      AttachName = (String)row.get("ATTACHMENTNAME");
					  }					  
					  if(row.get("ATTACHMENTPATH") != null){
                      AttachPath = (String)row.get("ATTACHMENTPATH");
					  }
                      AttachSize = ((Long)row.get("ATTACHMENTSIZE")).longValue();						
					  }
					  // Each key is put only when its table came back in the DataObject, so a
					  // missing key means the table was absent, while a present key may still hold
					  // null. The cost key is lowercase "cost", unlike the others.
					  if(dObject.containsTable("Resources")) {
					  bHash.put("Name",Name);
                      bHash.put("Tag",Tag);
                      bHash.put("AcquisitionDate",AcquisitionDate);
                      bHash.put("ExpiryDate",ExpiryDate);
					  bHash.put("SNo",SNo);
					  bHash.put("BarCode",BarCode);
					  bHash.put("IsLeased",IsLeased);
					  bHash.put("LeaseStart",LeaseStart);
					  bHash.put("LeaseEnd",LeaseEnd);
					  }
					  if(dObject.containsTable("ComponentDefinition")) {
					  bHash.put("ProductName",ProductName);
					  }
					  if(dObject.containsTable("ResourceLocation")) {
					  bHash.put("Location",Location);
					  }
					  if(dObject.containsTable("RoomDefinition")) {
					  bHash.put("RoomName",RoomName);
					  bHash.put("RoomID",RoomID);
					  }
					  if(dObject.containsTable("FloorDefinition")) {
                      bHash.put("FloorID",FloorID);
                      bHash.put("FloorName",FloorName);
					  }
					  if(dObject.containsTable("BuildingDefinition")) {
					  bHash.put("BuildingID",BuildingID);
                      bHash.put("BuildingName",BuildingName);
					  }
					  if(dObject.containsTable("SiteDefinition")) {
					  bHash.put("SiteID",SiteID);
					  bHash.put("SiteName",SiteName);
					  }
					  if(dObject.containsTable("RegionDefinition")) {
					  bHash.put("RegionID",RegionID);
					  bHash.put("RegionName",RegionName);
					  }
					  if(dObject.containsTable("ResourcesImageAttachment")) {
					  bHash.put("AttachName",AttachName);
					  bHash.put("AttachPath",AttachPath);
					  bHash.put("AttachSize",AttachSize);
					  }
					  if(dObject.containsTable("ResourceState")) {
					  bHash.put("State",State);
					  }
					  if(dObject.containsTable("AaaOrganization")) {
					  bHash.put("VendorName",VendorName);
					  }
					  if(dObject.containsTable("ResourceCost")) {
					  bHash.put("cost",cost);
					  }

	}
	return bHash;	  
   }

   /**
    * Returns the STATUSID for a status name, taken from the cached id-to-name table when that
    * cache exists and from StatusDefinition otherwise. statusName must not be null.
    */
   public Long getStatusID(String statusName) throws Exception {
    
   Long id=null;
   List tableNames = new ArrayList();
   tableNames.add("StatusDefinition");
   Hashtable hash = (Hashtable)CacheManager.getCacheRepository().getFromCache("STATUS_NAMES", tableNames, true);
   // Cached names are matched case-sensitively with equals, so "onhold" in any case is first
   // turned into the cached spelling "On Hold".
   if(statusName.equalsIgnoreCase("onhold") )
   {
   statusName = "On Hold";
   }
   
   if(hash!= null)
   {
   if(hash != null && hash.size() > 0) {
   Enumeration statusEnum = hash.keys();                
   // Scans every cached id-to-name pair; if several ids share the name, the last one enumerated
   // wins. No match leaves id null.
   while(statusEnum.hasMoreElements()) {
   Object key = statusEnum.nextElement();
   String val =  (String) hash.get(key);              
   if(val != null && val.equals(statusName)) {
   id = (Long)key;

   }
   }
   }
   }
   else
   {
       // The database lookup expects the spelling "Onhold", so "on hold" in any case is turned
       // back before querying STATUSNAME.
       if(statusName.equalsIgnoreCase("on hold") )
       {
       statusName = "Onhold";
       }
    id = (Long) dbUtil.getResultObject("StatusDefinition",new Criteria(new Column("StatusDefinition", "STATUSNAME"),statusName, 0, false),"STATUSID");
   }
   return id;
   }

   
   /**
    * Returns the STATUSSTOPCLOCK flag for a status id, reading StatusDefinition from the STATUS_DO
    * cache and loading it on a cache miss. Returns null when the loaded data has no
    * StatusDefinition rows.
    */
   public Boolean getStatusStopClock(Long id) throws Exception {	
   
   Boolean stc =null;
   List tableNames = new ArrayList();
   tableNames.add("StatusDefinition");
   DataObject statDO = (DataObject)CacheManager.getCacheRepository().getFromCache("STATUS_DO", tableNames, true);
   if (statDO == null) {
   SelectQueryImpl sql = new SelectQueryImpl(new Table("StatusDefinition"));
   sql.addSelectColumn(new Column("StatusDefinition", "STATUSNAME"));
   sql.addSelectColumn(new Column("StatusDefinition", "STATUSID"));
   sql.addSelectColumn(new Column("StatusDefinition", "ISPENDING"));
   sql.addSelectColumn(new Column("StatusDefinition", "STATUSSTOPCLOCK"));
   // Only statuses not marked deleted are loaded, so a deleted status id finds no row here.
   sql.setCriteria(new Criteria(new Column("StatusDefinition", "ISDELETED"), new Boolean(false), 0));
   DataObject dataObject = persistRemote.get(sql);
   // The result is cached only when it holds StatusDefinition rows, so an empty result is queried
   // again on the next call.
   if(dataObject.containsTable("StatusDefinition")) {
   statDO = (DataObject)dataObject.clone();	 
   CacheManager.getCacheRepository().addToCache("STATUS_DO", statDO, tableNames);
   
   }
   }
   if(!statDO.isEmpty() && statDO.containsTable("StatusDefinition")){
   Row row = statDO.getRow("StatusDefinition", new Criteria(new Column("StatusDefinition", "STATUSID"),id, 0));
   stc = (Boolean) row.get("STATUSSTOPCLOCK");
   }
   return stc;
   }

	
	/**
	 * Loads work order woID and stores its details, resolution, attachments, conversations, notes
	 * and history as request attributes. Returns true on success. Returns false when the work
	 * order or its states row is missing, or when any step inside the try throws.
	 */
	public boolean setRequestFormValues(Long woID, HttpServletRequest request) throws Exception {
		String converMode=request.getParameter("converMode");
		
		// This lookup and the converMode read sit outside the try, so an exception here propagates
		// to the caller instead of becoming a false result.
		Vector udfVector=ServiceDeskUtil.getInstance().getUserDefinedFields("WorkOrder_Fields"); // No I18N
		
		boolean result=true;
		try {
			setFields(request);
			Long reqID=null;
			Long technicianID=null;
			Long workstationID=null;
			Long categoryID=null;
			Long subCategoryID=null;
			Long itemCategoryID=null;
			Long priorityID=null;
			Long levelID=null;
			Long statusID=null;
			Long modeID=null;
			Long dID=null;
			Long urgencyID=null;
			Long impactID=null;
			Long requestTypeID=null;
			String impactDetails=null;
			String title = null;
			String description=null;
			long createdTime=0;
			long dueByTime=-1;
			long completedTime=0;
			long timeSpentOnReq=0;
			long respondedTime=0;
			Long createdById=null;
			Long workTradeID=null ;
			Long siteID = null;
			Long buildingID= null;
			Long floorID = null;
			Long roomID = null;
			Hashtable woHash=new Hashtable();
			Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,0);
			DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
			if(woDO.containsTable("WorkOrderToDescription")){
				Row woDesc=woDO.getFirstRow("WorkOrderToDescription"); // No I18N
				description=(String)woDesc.get("FULLDESCRIPTION"); // No I18N
			}
			// Both tables are required. Without either, the method returns false and sets only
			// woID and viewMode.
			if(woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates")){ // No I18N
				Row woRow=woDO.getFirstRow("WorkOrder"); // No I18N
				reqID=(Long)woRow.get("REQUESTERID"); // No I18N
				workstationID=(Long)woRow.get("WORKSTATIONID");// No I18N
				modeID=(Long)woRow.get("MODEID"); // No I18N
				// A null REQUESTERID throws here. The outer catch logs it, and the method returns
				// false with no WOProp set.
				dID = DBUtilities.getInstance().getDepartmentOfRequester(new Long(reqID.longValue()));
				title=(String)woRow.get("TITLE");// No i18N
				description=(String)woRow.get("DESCRIPTION"); // No I18N
				// Each of these unboxes a Long into a long. A null CREATEDTIME, DUEBYTIME,
				// COMPLETEDTIME, TIMESPENTONREQ or RESPONDEDTIME throws NullPointerException,
				// which the outer catch turns into a false result.
				createdTime=(Long)woRow.get("CREATEDTIME");// No i18N
				dueByTime=(Long)woRow.get("DUEBYTIME");// No I18N
				completedTime=(Long)woRow.get("COMPLETEDTIME");// No I18N
				timeSpentOnReq=(Long)woRow.get("TIMESPENTONREQ");// No i18N
				respondedTime=(Long)woRow.get("RESPONDEDTIME");// No i18N

				Row wosRow=woDO.getFirstRow("WorkOrderStates"); // No I18N
				technicianID=(Long)wosRow.get("OWNERID");// No I18N
				categoryID=(Long)wosRow.get("CATEGORYID");// No I18N
				subCategoryID=(Long)wosRow.get("SUBCATEGORYID");// No I18N
				itemCategoryID=(Long)wosRow.get("ITEMID");// No I18N
				priorityID=(Long)wosRow.get("PRIORITYID");// No I18N
				levelID=(Long)wosRow.get("LEVELID");// No I18N
				statusID=(Long)wosRow.get("STATUSID");// No I18N
				createdById=(Long)woRow.get("CREATEDBYID");// No i18N
				urgencyID=(Long)wosRow.get("URGENCYID"); // No I18N
				impactID=(Long)wosRow.get("IMPACTID"); // No I18N
				requestTypeID=(Long)wosRow.get("REQUESTTYPEID"); // No I18N
				impactDetails=(String)wosRow.get("IMPACTDETAILS"); // No I18N
				
				String tableName1 = "ResourceLocation"; // No I18N
				SelectQueryImpl sqImpl1 = new SelectQueryImpl(new Table(tableName1));
				sqImpl1.addSelectColumn(new Column(tableName1, "*")); // No I18N
				Criteria cWid = new Criteria(new Column(tableName1,"RESOURCEID"),workstationID,0);
				sqImpl1.setCriteria(cWid);
				// Setting and retrieving results
				DataObject rlDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl1);
				// Only the first ResourceLocation row is used. With no row, the site, building,
				// floor and room ids stay null and their names are left out of the hash.
				if(!rlDO.isEmpty())
				{
					Row rlRow=rlDO.getFirstRow(tableName1);
					siteID = (Long)rlRow.get("SITEID");
					buildingID = (Long)rlRow.get("BUILDINGID");
					floorID = (Long)rlRow.get("FLOORID");
					roomID = (Long)rlRow.get("ROOMID");
				}				
				Hashtable resolutionHash=new Hashtable();
				if(woDO.containsTable("RequestResolution")){ // No I18N
					String resolution = (String)woDO.getFirstValue("RequestResolution","RESOLUTION"); // No I18N
					Long updatedTime = (Long)woDO.getFirstValue("RequestResolution","LASTUPDATEDTIME"); // No I18N
					if(resolution!=null){
						resolutionHash.put("RESOLUTION",resolution); // No I18N
					}
					if(updatedTime!=null){
						resolutionHash.put("LASTUPDATEDTIME",updatedTime); // No I18N
					}
				}
				if(woDO.containsTable("RequestResolver")){ // No I18N
					Long resolver = (Long)woDO.getFirstValue("RequestResolver","TECHNICIANID"); // No I18N
					if(resolver!=null){
						resolutionHash.put("RESOLVER",resolver); // No I18N
					}
				}
				

				// Selected solutions are consumed once: the session attribute is removed, then
				// appended after any stored resolution with a blank line between. For example,
				// "Reboot" and "Clear cache" become "Reboot\n\nClear cache".
				String selectedSols = (String)request.getSession().getAttribute("selectedSolutions");  // No I18N
				if(selectedSols!=null){
					request.getSession().removeAttribute("selectedSolutions"); // No I18N
					String orgResolution = (String)resolutionHash.get("RESOLUTION"); // No I18N
					String newResolution = null;
					if(orgResolution!=null){
						newResolution=orgResolution+"\n\n"+selectedSols; // No I18N
					}else{
						newResolution=selectedSols; // No I18N
					}
					resolutionHash.put("RESOLUTION",newResolution); // No I18N
				}

				// resolutionProps is set only when a resolution, update time, resolver or selected
				// solution exists.
				if(!resolutionHash.isEmpty()){
					request.setAttribute("resolutionProps",resolutionHash); // No I18N
				}
				Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request",woID); // No I18N
				request.setAttribute("attDetails",attDetails); // No I18N
				String reqName = HdServiceDeskUtil.getInstance().getUserName(reqID);
				String department=HdServiceDeskUtil.getInstance().getDepartmentName(dID);
				String contact=HdServiceDeskUtil.getInstance().getUserContactNumber(reqID);
				String mobileNo=HdServiceDeskUtil.getInstance().getUserMobileNo(reqID);

				String createdTimeStr=DateTime.longdateToString(createdTime,"dd MMM yyyy, HH:mm:ss"); // No I18N
				// Only a positive due-by time is formatted; zero or negative shows "-". DBTime
				// below carries the raw value either way.
				String dueByTimeStr="-";   // No I18N
				if (dueByTime>0) {
					dueByTimeStr=DateTime.longdateToString(dueByTime,"dd MMM yyyy, HH:mm:ss");  // No I18N
				}
				request.setAttribute("DBTime",new Long(dueByTime)); // No I18N
				// Completion details and the completed flag are set only for a positive completed
				// time. The responded block below follows the same rule, so these keys are
				// otherwise absent.
				if(completedTime>0){
					String completedTimeStr=DateTime.longdateToString(completedTime,"dd MMM yyyy, HH:mm:ss");  // No I18N
					request.setAttribute("completed","true");									  // No I18N
					woHash.put("COMPLETEDTIME",completedTimeStr);  // No I18N
					woHash.put("TIMESPENTONREQ",WorkOrderUtil.getDisplayTime(timeSpentOnReq));			  // No i18N
				}
				if(respondedTime>0){
					String respondedTimeStr=DateTime.longdateToString(respondedTime,"dd MMM yyyy, HH:mm:ss");  // No I18N
					request.setAttribute("responded","true");									  // No I18N
					woHash.put("RESPONDEDTIME",respondedTimeStr);			  // No I18N
				}

				String techName=null;
				if(technicianID!=null){
					techName = HdServiceDeskUtil.getInstance().getUserName(technicianID);
					woHash.put("OWNERID",technicianID); // No I18N
				}else{
					// Missing ids go in as Strings while present ones are Longs, so readers of
					// WOProp must accept either type. The placeholders differ by key: "0" for
					// owner, creator, work trade, category, subcategory and item; "NULL" for
					// department, mode, priority, level, urgency, impact, request type and status;
					// "-1" for workstation.
					woHash.put("OWNERID","0"); //No I18N
				}
				
				String createdBy=null;
				if(createdById!=null){
					createdBy = HdServiceDeskUtil.getInstance().getUserName(createdById);
					woHash.put("CREATEDBYID",createdById); // No I18N
					woHash.put("CREATEDBY",createdBy); // No I18N
				}else{
					woHash.put("CREATEDBYID","0");             // No I18N
					woHash.put("CREATEDBY","-");               // No I18N
				}
				
				String workTradeName = null;
				Criteria critWT = new Criteria(new Column("WorkOrder_WorkTrade","WORKORDERID"),woID,0);
				// Only one work-trade row is read. With none, WORKTRADEID is "0" and WORKTRADENAME
				// is the not-assigned text.
				DataObject doWT = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_WorkTrade",critWT);
				if(!doWT.isEmpty())
				{
					Row wtrow = doWT.getRow("WorkOrder_WorkTrade");
					// WTID is read through toString, so the id becomes a Long whatever numeric
					// type the row holds.
					workTradeID = new Long(wtrow.get("WTID").toString());
					workTradeName = FDMaintenanceUtil.getInstance().getWorkTradeName(workTradeID);
				}
				if(workTradeID!=null){
					woHash.put("WORKTRADEID",workTradeID);       // No I18N
				}else{
					woHash.put("WORKTRADEID","0");       // No I18N
				}
				
				if(workTradeName!=null){
					woHash.put("WORKTRADENAME",workTradeName);       // No I18N
				}else{
					woHash.put("WORKTRADENAME",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));       // No I18N
				}
				
				String siteName = null;
				String buildingName = null;
				String floorName = null;
				String roomName = null;
				if(siteID!=null)
				{
					siteName = FDMaintenanceUtil.getInstance().getSiteName(siteID.toString());
					woHash.put("SITENAME",siteName);       // No I18N
				}
				if(buildingID!=null)
				{
					buildingName = FDMaintenanceUtil.getInstance().getBuildingName(buildingID.toString());
					woHash.put("BUILDINGNAME",buildingName);       // No I18N
				}
				if(floorID!=null)
				{
					floorName = FDMaintenanceUtil.getInstance().getFloorName(floorID.toString());
					woHash.put("FLOORNAME",floorName);       // No I18N
				}
				if(roomID!=null)
				{
					roomName = FDMaintenanceUtil.getInstance().getRoomName(roomID.toString());
					woHash.put("ROOMNAME",roomName);       // No I18N
				}
				String mode=null;
				String category=null;
				String subcategory=null;
				String item=null;
				String priority=null;
				String level=null;
				String status=null;
				String workstationName=null;
				String urgency=null;
				String impact=null;
				String requestType=null;
				
				// All name lookups share one try block, so an exception in any lookup leaves that
				// name and every later one null. Those then fall back to the not-assigned text or
				// are left out, instead of failing the whole view.
				try {
					mode=SDUtil.getModeName(modeID,null);
					category=SDUtil.getCategoryName(categoryID,null);
					subcategory=SDUtil.getSubCategoryName(subCategoryID,null);
					item=SDUtil.getItemName(itemCategoryID,null);
					priority=SDUtil.getPriorityName(priorityID,null);
					level=SDUtil.getLevelName(levelID,null);
					status=SDUtil.getStatusName(statusID,null);
					workstationName=(String)DBUtilities.getInstance().getResultObject("Resources",new Criteria(new Column("Resources","RESOURCEID"),workstationID,0),"RESOURCENAME");
					urgency = SDUtil.getUrgencyName(urgencyID,null);
					impact = SDUtil.getImpactName(impactID,null);
					requestType = SDUtil.getRequestTypeName(requestTypeID,null);
				}							
				catch(Exception e) {
					logger.log(Level.SEVERE," Exception while trying to get workorder properties ", e); // No I18N
				}
				if(workstationName!=null){
					woHash.put("WORKSTATION",workstationName);									   								// No I18N
				}
				if(workstationID!=null){
					woHash.put("WORKSTATIONID",workstationID.toString());   																								// No I18N
				} else {
					woHash.put("WORKSTATIONID","-1");
				}
				woHash.put("WORKORDERID",woID.toString());																	   		// No i18N
				woHash.put("REQUESTERNAME",reqName);  								   										// No I18N
				woHash.put("REQUESTERID",reqID);  								   										// No I18N
				if(department!=null){
					woHash.put("DEPARTMENT",department);       			   										// No I18N
					woHash.put("DEPARTMENTID",dID);       			   										// No I18N
				} else {
					woHash.put("DEPARTMENT","NULL");
					woHash.put("DEPARTMENTID","NULL");	
				}
				if(contact!=null){
					woHash.put("CONTACTNUMBER",contact);									   							// No I18N
				}
				if(mobileNo!=null){
					woHash.put("MOBILENO",mobileNo);									   							// No I18N
				}
				woHash.put("CREATEDTIME",createdTimeStr);    								   							// No I18N
				woHash.put("DUEBYTIME",dueByTimeStr);    								   							// No I18N
				woHash.put("TITLE",title);    											   							// No I18N
				woHash.put("DESCRIPTION",description);    								   							// No I18N
				if(techName!=null){
					woHash.put("OWNERNAME",techName);									   							// No I18N
				}else{
					woHash.put("OWNERNAME",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));				   								// No i18N
				}
				if(mode!=null){
					woHash.put("MODE",mode);									   									// No i18N
					woHash.put("MODEID",modeID);       															// No I18N
				}else{
					woHash.put("MODE",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));				   										// No i18N
					woHash.put("MODEID","NULL");       															// No I18N
				}
				if(category!=null){
					woHash.put("CATEGORY",category);									   							// No I18N
					woHash.put("CATEGORYID",categoryID);									   							// No I18N
				} else {
					woHash.put("CATEGORY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("CATEGORYID","0");
				}
				if(subcategory!=null){
					woHash.put("SUBCATEGORY",subcategory);									   						// No I18N
					woHash.put("SUBCATEGORYID",subCategoryID);									   					// No I18N
				} else {
					woHash.put("SUBCATEGORY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("SUBCATEGORYID","0");
				}
				if(item!=null){
					woHash.put("ITEM",item);												    					// No I18N
					woHash.put("ITEMID",itemCategoryID);												    	// No I18N
				} else {
					woHash.put("ITEM",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("ITEMID","0");
				}
				if(priority!=null){
					woHash.put("PRIORITY",priority);															// No I18N
					woHash.put("PRIORITYID",priorityID);														// No I18N
				} else {	
					woHash.put("PRIORITY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("PRIORITYID","NULL");
				}
				if(level!=null){
					woHash.put("LEVEL",level);															        // No I18N
					woHash.put("LEVELID",levelID);															    // No I18N
				} else {	
					woHash.put("LEVEL",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("LEVELID","NULL");
				}
				
				if(urgency!=null){
					woHash.put("URGENCY",urgency);															// No I18N
					woHash.put("URGENCYID",urgencyID);														// No I18N
				} else {	
					woHash.put("URGENCY",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("URGENCYID","NULL");
				}			
				if(impact!=null){
					woHash.put("IMPACT",impact);															// No I18N
					woHash.put("IMPACTID",impactID);														// No I18N
				} else {	
					woHash.put("IMPACT",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("IMPACTID","NULL");
				}
				// An empty string replaces a null impact detail, so this key never holds null.
				if(impactDetails != null){
					woHash.put("IMPACTDETAILS", impactDetails);  											// No I18N
				}
				else{
					woHash.put("IMPACTDETAILS", "");  														// No I18N
				}
				if(requestType!=null){
					woHash.put("REQUESTTYPE",requestType);													// No I18N
					woHash.put("REQUESTTYPEID",requestTypeID);												// No I18N
				} else {	
					woHash.put("REQUESTTYPE",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("REQUESTTYPEID","NULL");
				}
				
				// A pending status marks the request Open and sets reqHold from the stop-clock
				// flag. Any other status marks it Closed and leaves reqHold unset.
				if(status!=null){
					Long statID=statusID;

					if(HdServiceDeskUtil.getInstance().getIsPending(statID)){
						request.setAttribute("reqStatus","Open");           // No i18N
						if(HdServiceDeskUtil.getInstance().getStatusStopClock(statID)){
							request.setAttribute("reqHold","hold");         //No I18N
							
						}else{
							request.setAttribute("reqHold","unhold"); // No I18N
						}
					}
					
						else{

							request.setAttribute("reqStatus","Closed");  //No i18N
						}

					
					woHash.put("STATUS",status);															// No I18N

					woHash.put("STATUSID",statusID);														// No I18N
				} else {	
					woHash.put("STATUS",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
					woHash.put("STATUSID","NULL");
				}	
				
				String eMailID = HdServiceDeskUtil.getInstance().getUserEMailID(reqID);
				if(eMailID!=null){
					woHash.put("EMAILID",eMailID);
				}
				else{
					woHash.put("EMAILID","-");                        //NO I18N
				}

				// The returned hash replaces woHash. Every entry put after this line, and the
				// WOProp attribute, uses whatever getQueueDetails returns.
				woHash=getQueueDetails(woDO,woHash,request);

				// Setting ApprovalFlow 
				
				Long apprStatusID=(Long)wosRow.get("APPR_STATUSID");                          // No I18N
				
				// APPRSTATUSNAME is present only when the states row has an approval status.
				if(apprStatusID!=null){

					String apprStatusName=FDApprovalUtil.getApprStatusName(apprStatusID,"None"); //No I18N
					woHash.put("APPRSTATUSNAME",apprStatusName);                                                                          //No I18N
				}
				boolean reqReplies=true;
				// Only the exact value "AllReplies" switches to all replies; a missing or other
				// value falls back to requester replies.
				if(converMode!=null && converMode.equals("AllReplies")){ //No I18N
					reqReplies=false;
					request.setAttribute("converMode","AllReplies");                                                                 //No I18N
				}
				else{
					request.setAttribute("converMode","ReqReplies");  //No I18N
				}
				TreeMap converDetails=getConversationDetails(woID,reqReplies);
				if(converDetails.size()>0){
					request.setAttribute("CONDETAILS",converDetails);                                                                 //No I18N
					
				}

				// mergeReqLink is set only when checkIsThreadedReq returns false.
				if(!checkIsThreadedReq(woID)){
				request.setAttribute("mergeReqLink","show");                                  //No I18N
				}
				if(udfVector.size()>0)
				{
					TreeMap udfTreeMap=new TreeMap(new CompareImpl());     //No I18N
					udfTreeMap=HdServiceDeskUtil.getInstance().getUDFColumValues("WorkOrder_Fields",udfVector,woID); //No I18N
					ArrayList arr= getUDFValues(woID);
					woHash.put("UDFARRAYLIST",arr);                                                 //No I18N
					if(udfTreeMap.size()>0){
						request.setAttribute("UDFViewProp",udfTreeMap);                                                                  //No I18N
					}
				}
				// REQUDFARRAYLIST is added only when the requester has values.
				ArrayList reqUDF=getUserUDFValues(reqID);
				if(!reqUDF.isEmpty()){
					woHash.put("REQUDFARRAYLIST",reqUDF);
				}
				request.setAttribute("WOProp",woHash);                     				                                                                // No I18N
				
				TreeMap treeMap = null;
				String uname = (String)request.getSession().getAttribute("userType"); //No I18N
				// Only the session user type "Technician" gets the notes fetched with true; any
				// other or missing type gets false.
				if(uname!=null && uname.equals("Technician")){ //No I18N
					treeMap= WorkOrderUtil.getInstance().getWONotes(woID,true);
				}
				else{
					treeMap= WorkOrderUtil.getInstance().getWONotes(woID,false);
				}
				request.setAttribute("notesTree",treeMap);                                                                //No I18N

				String tableName= "WorkOrderHistory"; // No I18N
				String idColumn= "HISTORYID"; // No I18N
				String diffTableName= "WorkOrderHistoryDiff"; // No I18N
				SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(tableName));
				sqImpl.addSelectColumn(new Column(tableName, "*")); // No I18N
				sqImpl.addSelectColumn(new Column(diffTableName, "*")); // No I18N	
				Criteria cHis = new Criteria(new Column(tableName, "WORKORDERID"),woID, 0); // No I18N
				sqImpl.setCriteria(cHis);
				
				String[] baseColumns = {idColumn};
				// History rows are joined to their diff rows on HISTORYID in both tables. The
				// whole DataObject goes to the view as requestHistory.
				Join j = new Join(tableName,diffTableName, baseColumns, baseColumns, 1 );
				sqImpl.addJoin(j);
				DataObject woHisDO= ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	        	request.setAttribute("requestHistory",woHisDO);                                                                //No I18N

			}else{
				result=false;
			}
			}
			
		catch(Exception e)
		{
			result=false;
			logger.log(Level.SEVERE," Exception while trying to get WorkOrder "+woID+" for view operation", e); // No I18N
		}
		// These two are set on every path, including the false and exception paths.
		request.setAttribute("woID",woID);
		request.setAttribute("viewMode","viewMode"); // No i18N	
		
		return result;
	}

	/* sets mandatory, non-editable and non-viewable fields */
    public void setFields(HttpServletRequest request){
		new Hashtable();
		TreeSet mandatorySet = new TreeSet();
		TreeSet editableSet = new TreeSet();
		TreeSet viewableSet = new TreeSet();
		Criteria formCriteria = new Criteria(new Column("Form_Customizer","FORM_NAME"), "WorkOrder",0);
		Criteria mandatory = new Criteria(new Column("Form_Customizer","MANDATORY"), true,0);
		// EDIT = false selects the fields that cannot be edited, which is why this set is stored
		// as nonEditableFields.
		Criteria editable = new Criteria(new Column("Form_Customizer","EDIT"), false,0);
		// VIEWABLE = false selects the hidden fields, stored as nonViewableFields.
		Criteria viewable = new Criteria(new Column("Form_Customizer","VIEWABLE"), false,0);
			try{
				PersistenceRemote pr = ResourcesUtil.getInstance().getPersistenceRemote();
				// All WorkOrder form rows are read once. The three loops below split them in
				// memory with getRows and a criterion, with no further queries.
				DataObject dobj1 = pr.get("Form_Customizer", formCriteria);
				Iterator list1 = dobj1.getRows("Form_Customizer",mandatory);
				while (list1.hasNext()){
					Row r = (Row) list1.next();
					String s = (String) r.get("FIELD_NAME");
					// TreeSet keeps the field names sorted and drops duplicates. A null FIELD_NAME
					// makes add throw, and the catch below then leaves all three attributes unset.
					mandatorySet.add(s);
				}
				Iterator list2 = dobj1.getRows("Form_Customizer",editable);
				while (list2.hasNext()){
					Row r = (Row) list2.next();
					String s = (String) r.get("FIELD_NAME");
					editableSet.add(s);
				}
				Iterator list3 = dobj1.getRows("Form_Customizer",viewable);
				while (list3.hasNext()){
					Row r = (Row) list3.next();
					String s = (String) r.get("FIELD_NAME");
					viewableSet.add(s);
				}
				request.setAttribute("mandatoryFields",mandatorySet);
				request.setAttribute("nonEditableFields",editableSet);
				request.setAttribute("nonViewableFields",viewableSet);
			}
			catch (Exception ex) {
				logger.log(Level.SEVERE, "in setFields ", ex);
				
            }
	}

	/**
	 * To find details of current request group.
	 * <p>Hashtable with Group information<br>
	 * @param woDO DataObject for WorkOrder.
         * @param woHash Hashtable contains Request Details.
         * @param request HttpServletRequest.
	 * @exception Exception
	 */

	private Hashtable getQueueDetails(DataObject woDO,Hashtable woHash,HttpServletRequest request) throws Exception{
		if(woDO.containsTable("WorkOrder_Queue")){
			Long groupID = (Long) woDO.getFirstValue("WorkOrder_Queue","QUEUEID");
            String name = (String) DBUtilities.getInstance().getResultObject("QueueDefinition",new Criteria(new Column("QueueDefinition","QUEUEID"),groupID,0),"QUEUENAME");
            woHash.put("GROUPID",groupID);
            woHash.put("GROUPNAME",name);
		}else
         {
        		// GROUPID holds a Long when a queue is assigned and the String "0" otherwise, so
        		// callers must not cast it to one fixed type.
        		woHash.put("GROUPID","0");
        		woHash.put("GROUPNAME", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.notassigned"));
         }
		return woHash;
	}

    /**
	 * Get the conversation details of the workorder.
     * @param woID  
     * @return TreeMap details
	 * @exception Exception.
     */
    public TreeMap getConversationDetails(Long woID, boolean reqReplies) throws Exception{

        // Order matters: the notifications are loaded first and the threaded requests are merged
        // into that same map afterwards, so on an equal time key the threaded request wins.
        TreeMap treeMap = getRepliesSentToRequester(woID,reqReplies);
        treeMap = getThreadedReqDetails(treeMap,woID);
        return treeMap;

    }

	/**
	 * Used to Get the udf values.
	 * Finds the user defined values(values added in the custom fields) by finding the columns alias name exist in the workorder table.<br>
	 * <p> e.g You have assigned some udf values to the Workorder,when u are trying to open the workorder, the details are retrieved from the database and rendered back to client.
	 * @param woID the workorder ID.
	 * @return ArrayList.
	 * @exception Exception.
	 */

	public ArrayList getUDFValues(Long woID) throws Exception{
		Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),woID,0);
		DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
		SelectQueryImpl sql=new SelectQueryImpl(new Table("ColumnAliases"));
		sql.addSelectColumn(new Column("ColumnAliases","*"));
		sql.setCriteria(new Criteria(new Column("ColumnAliases","TABLENAME"),"WorkOrder_Fields",0));
		DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
		// An empty row stands in when the work order has no WorkOrder_Fields, so every alias still
		// yields an entry, with a blank value.
		Row udfRow = new Row("WorkOrder_Fields");
		if(dataObject.containsTable("WorkOrder_Fields"))
			udfRow = dataObject.getRow("WorkOrder_Fields");
		Iterator iter =obj.getRows("ColumnAliases");
		ArrayList udfFields = new ArrayList();
		while(iter.hasNext()){
			Row current = (Row)iter.next();
			ArrayList dets = new ArrayList();
			String columnName = (String)current.get("COLUMNNAME");// used to get the column name from the workorder table.
			String type = (String)current.get("FIELD_TYPE");
			String val = null;
			if(udfRow!=null && udfRow.get(columnName)!=null){
				val = udfRow.get(columnName).toString();// for it maps the udf value to the corresponding column name.
			}
			// Date UDF columns hold the epoch time as a number and are turned into display text
			// here. "N/A" is passed as the fallback to SDUtil.getTimeAsString.
			if(val != null && columnName.indexOf("UDF_DATE") >= 0 ){
				val =  SDUtil.getTimeAsString(new Long(val),"N/A");
			}
			// A missing value becomes a single space rather than null, so each entry always has a
			// String in position 1.
			if(val == null){
				val = " ";
			}
			// Each entry is a list of alias name, value, column name and field type, in that
			// order. Pick List fields get a fifth element holding the choices.
			dets.add(current.get("ALIASNAME"));// used to get the column alias..
			dets.add(val);// used to get the udf value mapping to workorder.
			dets.add(columnName);
			dets.add(type);
			// type is compared on the receiver, so a ColumnAliases row with a null FIELD_TYPE
			// throws here.
			if(type.equals("Pick List")){
				Criteria crit = new Criteria(new Column("UDF_PickListValues","COLUMNNAME"),columnName,0);
				Criteria crit1 = crit.and(new Criteria(new Column("UDF_PickListValues","TABLENAME"),"WorkOrder_Fields",0));
				DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("UDF_PickListValues",crit1);
				// The fetch above already applied crit1, so filtering again with it only walks the
				// rows that were returned.
				Iterator  vals = dobj.getRows("UDF_PickListValues",crit1);
				ArrayList list = new ArrayList();
				while(vals.hasNext()){
					Row vl = (Row)vals.next();
					CommonListForm listForm = new CommonListForm();
					listForm.setName((String)vl.get("VALUE"));//for setting the Pick list Value as Collection
					listForm.setId((String)vl.get("VALUE"));// for Setting the id which is used to get the name by passing the id.
					list.add(listForm);// for rendering it as Arraylist from Collections
				}
				dets.add(list);
			}
			udfFields.add(dets);
		}
		return udfFields;
	}

        
    /**
	 * Used to Get the Requester's udf values.
	 * Finds the user defined values(values added in the custom fields) by finding the columns alias name exist in the Requester's table.
	 * @param reqID the Requester's ID.
	 * @return ArrayList.
	 * @exception Exception.
	 */
    public ArrayList getUserUDFValues(Long reqID)
            throws Exception {
        Row editUserRow = new Row("AaaUser");
       
        editUserRow.set("USER_ID", reqID);
        DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", editUserRow);
        SelectQueryImpl sql = new SelectQueryImpl(new Table("ColumnAliases"));
        sql.addSelectColumn(new Column("ColumnAliases", "*"));
        sql.setCriteria(new Criteria(new Column("ColumnAliases", "TABLENAME"), "Requester_Fields", 0));
        DataObject obj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
        // getRow can give null when the requester has no Requester_Fields row. The udfRow != null
        // check below then treats every field as empty.
        Row udfRow = dataObject.getRow("Requester_Fields");
        Iterator iter = obj.getRows("ColumnAliases");
        ArrayList udfFields = new ArrayList();
        while(iter.hasNext()) {
            Row current = (Row)iter.next();
            ArrayList dets = new ArrayList();
            String columnName = (String)current.get("COLUMNNAME");// used to get the column name from the requester table.
			String type = (String)current.get("FIELD_TYPE");
			String val = null;
			if(udfRow!=null && udfRow.get(columnName)!=null){
				val = udfRow.get(columnName).toString();// for it maps the udf value to the corresponding column name.
			}
			if(val != null && columnName.indexOf("UDF_DATE") >= 0 ){
				val =  SDUtil.getTimeAsString(new Long(val),"N/A");
			}
			if(val == null){
				val = " ";
			}
			dets.add(current.get("ALIASNAME"));// used to get the column alias..
			dets.add(val);// used to get the udf value mapping to requester.
			dets.add(columnName);
			dets.add(type);
			if(type.equals("Pick List")){
				Criteria crit = new Criteria(new Column("UDF_PickListValues","COLUMNNAME"),columnName,0);
				Criteria crit1 = crit.and(new Criteria(new Column("UDF_PickListValues","TABLENAME"),"Requester_Fields",0));
				DataObject dobj = ResourcesUtil.getInstance().getPersistenceRemote().get("UDF_PickListValues",crit1);
				// The fetched rows already match the Requester_Fields table criterion, so
				// filtering on the column criterion alone selects the same rows.
				Iterator  vals = dobj.getRows("UDF_PickListValues",crit);
				ArrayList list = new ArrayList();
				while(vals.hasNext()){
					Row vl = (Row)vals.next();
					CommonListForm listForm = new CommonListForm();
					listForm.setName((String)vl.get("VALUE"));//for setting the Pick list Value as Collection
					listForm.setId((String)vl.get("VALUE"));// for Setting the id which is used to get the name by passing the id.
					list.add(listForm);// for rendering it as Arraylist from Collections
				}
				dets.add(list);
			}
            udfFields.add(dets);
        }
        return udfFields;
    }

    private TreeMap getRepliesSentToRequester(Long workOrderID, boolean reqReplies) throws Exception{

        TreeMap notificationMap = new TreeMap(new AlphabeticSortImpl());

        SelectQueryImpl sqlImpl = new SelectQueryImpl(new Table("Notification"));
        //join tables
        Join join1 = new Join("Notification","Notify_WorkOrder",new String[]{"NOTIFICATIONID"},new String[]{"NOTIFICATIONID"},1);        
        sqlImpl.addJoin(join1);
        Join join2 = new Join("Notify_WorkOrder","WorkOrder",new String[]{"WORKORDERID"},new String[]{"WORKORDERID"},1);        
        sqlImpl.addJoin(join2);
        sqlImpl.addSelectColumn(new Column("WorkOrder","WORKORDERID"));
        sqlImpl.addSelectColumn(new Column("Notification","*"));
        sqlImpl.addSortColumn(new SortColumn(new Column("Notification","NOTIFICATIONDATE"),true));

        Criteria crit = new Criteria(new Column("Notify_WorkOrder","WORKORDERID"), workOrderID, 0);
        // With reqReplies set, only REQREPLY notifications are returned. Otherwise every
        // notification linked to the work order is returned.
        if(reqReplies) {
			crit = crit.and(new Criteria(new Column("Notification","NOTIFICATIONTYPE"),"REQREPLY",0));
		}
        sqlImpl.setCriteria(crit);

        DataObject reqNotifyDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqlImpl);

        if(reqNotifyDO.containsTable("Notification")){
            Iterator it = reqNotifyDO.getRows("Notification");

			while(it.hasNext()) {
				Row notifyRow=(Row)it.next();
				Long notifyID=(Long)notifyRow.get("NOTIFICATIONID");
				Long notifyTime=(Long)notifyRow.get("NOTIFICATIONDATE");
				Long senderID=(Long)notifyRow.get("SENDERID");
				Hashtable hash=new Hashtable();
				hash.put("NOTIFYID",notifyID.toString());
				hash.put("USERID",senderID.toString());
				String userName = HdServiceDeskUtil.getInstance().getUserName(senderID);
                hash.put("USERNAME",userName);
				Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Notifications", notifyID);
				// The attachment table is stored only when it is non-empty, so a missing
				// CONATTDETAILS key means no attachments.
				if(attDetails.size() > 0) {
						hash.put("CONATTDETAILS",attDetails);
				}
				// The map is keyed by notification time, so two notifications with the same
				// NOTIFICATIONDATE keep only the one iterated last.
				notificationMap.put(notifyTime,hash);
		   }
		}

        return notificationMap;

    }

    /**
     * Gets the Threaded Request's Details.
     * @param treeMap TreeMap object
     * @param woID  WORKORDERID
     * @return TreeMap 
     * @throws java.lang.Exception
     */
    private TreeMap getThreadedReqDetails(TreeMap treeMap,Long woID) throws Exception {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
          //Joins 
        String[] col11 = {"THD_WOID"}; String[] col12 = {"WORKORDERID"};
        Join join1 = new Join("WorkOrder_Threaded","WorkOrder",col11,col12,1);
        sqi.addJoin(join1);
        
        String[] col21 = {"WORKORDERID"};String[] col22 = {"WORKORDERID"};
        Join join2 = new Join("WorkOrder","WorkOrderStates",col21,col22,2);
        sqi.addJoin(join2);
        
        //Criteria
        Criteria criteria = new Criteria(new Column("WorkOrder_Threaded","THD_WOID"),woID,1);
        criteria =  criteria.and(new Criteria(new Column("WorkOrder_Threaded","WORKORDERID"),woID,0));
        sqi.setCriteria(criteria);
        
        //SelectColumns
        sqi.addSelectColumn(new Column("WorkOrder","*"));
        sqi.addSelectColumn(new Column("WorkOrderStates","*"));
        sqi.addSelectColumn(new Column("WorkOrder_Threaded","*"));
        // order by Request Created time
        sqi.addSortColumn(new SortColumn(new Column("WorkOrder","CREATEDTIME"),true));
        DataObject thdReqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
        if(!thdReqDO.isEmpty() && thdReqDO.containsTable("WorkOrder")){
            Iterator it1 = thdReqDO.getRows("WorkOrder");
            // Both iterators advance together, so pairing a WorkOrder row with a
            // WorkOrder_Threaded row relies on the two tables returning the same number of rows in
            // the same order. A shorter WorkOrder_Threaded list makes it2.next() throw.
            Iterator it2 = thdReqDO.getRows("WorkOrder_Threaded");
            while(it1.hasNext()){
                Row woRow = (Row)it1.next();
                Row woThdRow = (Row)it2.next();
                Long createdTime = (Long)woRow.get("CREATEDTIME");
                String createdTimeStr = "-";
                // A created time of zero or less is shown as "-" instead of a formatted date.
                if(createdTime > 0L) {
                    createdTimeStr = DateTime.longdateToString(createdTime, "dd MMM yyyy, HH:mm:ss");
                }
                Long userID = (Long)woRow.get("REQUESTERID");
                    String userName = HdServiceDeskUtil.getInstance().getUserName(userID);
                    Hashtable hash=new Hashtable();
                    hash.put("USERID",userID.toString());
                    hash.put("USERNAME",userName);
                    Long thdWOID = (Long)woThdRow.get("THD_WOID");
                    hash.put("THDWOID",thdWOID.toString());
                    Hashtable attDetails = AttachmentUtil.getInstance().getAttachments("Request", thdWOID);
                    if(attDetails.size() > 0){
                        hash.put("CONATTDETAILS",attDetails);
                    }
                // The threaded request goes into the same map as the notifications, keyed by
                // created time. A request created at the same millisecond as a notification
                // replaces that notification's entry.
                treeMap.put(createdTime,hash);
            }
        }
     return treeMap;   
    }

    
    /**
     * Gets all workstations (resources).
     * <p>
     *Hashtable with resource id and resource name pairs is returned.
     * @throws Exception
     */
    public Hashtable getAllWorkstation() throws Exception {
        Hashtable allWorkstation = new Hashtable();
        allWorkstation = dbUtil.getKeyValueListAsHashtable("Resources", null, "RESOURCEID", "RESOURCENAME");
        return allWorkstation;
    }

    
    public Hashtable getAllWorkstation(Long userID) throws Exception {
        Hashtable allWorkstation = new Hashtable();
        return allWorkstation;
    }

    
    
    /**
     * Finds if the request is a threaded request or not
     * @param woID  WORKORDERID
     * @return boolean true if the request is threaded, else false
     * @exception Exception
     */
    private boolean checkIsThreadedReq(Long woID) throws Exception {
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("WorkOrder_Threaded"));
          //Joins 
        String[] col11 = {"THD_WOID"}; String[] col12 = {"WORKORDERID"};
        Join join1 = new Join("WorkOrder_Threaded","WorkOrder",col11,col12,1);
        sqi.addJoin(join1);
        
        //Criteria
        sqi.setCriteria(new Criteria(new Column("WorkOrder_Threaded","WORKORDERID"),woID,0));
        
        //SelectColumns
        sqi.addSelectColumn(new Column("WorkOrder","*"));
        sqi.addSelectColumn(new Column("WorkOrder_Threaded","*"));
        DataObject thdDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
        // More than one WorkOrder_Threaded row for woID counts as threaded. A single row returns
        // false.
        if(thdDO.size("WorkOrder_Threaded") > 1) {
            return true;
        }
        return false;
    }

    /**
     * This method is to render Craft Person Charges Table Model.
     * <br>
     * @param woID  Request ID.
     * @return CVTableModel.
     */
	public CVTableModel getCraftPersonCostCVModel(String woID) throws Exception{
		CVTableModel model = null;
		try{
            Table tbl = new Table("RequestCraftPersonCharges");
            SelectQueryImpl sqi = new SelectQueryImpl(tbl);
            Column col = new Column("RequestCraftPersonCharges","REQUESTCPCHARGEID");
            SortColumn sc = new SortColumn(col,true);
            sqi.addSortColumn(sc);
            // Only the first 25 rows are returned, in ascending REQUESTCPCHARGEID order. Charges
            // beyond 25 are not included in the model.
            Range range = new Range(1,25);
            sqi.setRange(range);
            // The aliases set here become the column names in the returned table model, so view
            // code that reads the model depends on them.
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","WORKORDERID","ReqID"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","REQUESTCPCHARGEID","RcCPID"));
            sqi.addSelectColumn(new Column("AaaUser","USER_ID","CraftPersonID"));
            sqi.addSelectColumn(new Column("AaaUser","FIRST_NAME","CraftPersonName"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","DESCRIPTION","Description"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","HH2COMPLETEREQUEST","Hours"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","MM2COMPLETEREQUEST","Min"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","AMOUNT","Amount"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","OWNERID","OwnerID"));
            sqi.addSelectColumn(new Column("RequestCraftPersonCharges","DATETIME","Date"));
            String[] baseTblCol2 = {"REQUESTCPCHARGEID"};
            String[] refTblCol2 = {"REQUESTCPCHARGEID"};
            // A charge row appears once for each craft person linked through RCCraftPersonIDs, so
            // one charge with two craft persons gives two rows.
            Join join2 = new Join("RequestCraftPersonCharges","RCCraftPersonIDs",baseTblCol2,refTblCol2,1);
            sqi.addJoin(join2);
            String[] baseTblCol1 = {"CRAFTPERSONID"};
            String[] refTblCol1 = {"USER_ID"};
            Join join1 = new Join("RCCraftPersonIDs","AaaUser",baseTblCol1,refTblCol1,1);
            sqi.addJoin(join1);
            col = new Column("RequestCraftPersonCharges","WORKORDERID");
            Criteria criteria = new Criteria(col,woID,0);
            sqi.setCriteria(criteria);
            model = getTableModel(sqi);
        }
        catch(Exception e){
            // The trace is printed and the exception is still rethrown, so callers see the
            // failure.
            e.printStackTrace();
            throw e;
		}
        return model;
    }

    
    /**
     * This method is to render Inventory Usage Table Model.
     * <br>
     * @param woID  Request ID
     * @return CVTableModel.
     */
	public CVTableModel getInventoryUsageCVModel(String woID) throws Exception{
    	logger.log(Level.INFO,"in getInventoryUsageCVModel() woID : {0}",woID);
        CVTableModel model = null;	
		try{
            Table tbl = new Table("RequestsInventoryUsage");
            SelectQueryImpl sqi = new SelectQueryImpl(tbl);
            Column col = new Column("RequestsInventoryUsage","ID");
            SortColumn sc = new SortColumn(col,true);
            sqi.addSortColumn(sc);
            // As above, only the first 25 usage rows are returned, ordered by ID ascending.
            Range range = new Range(1,25);
            sqi.setRange(range);
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","ID","InvID"));
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","WORKORDERID","InvReqID"));
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","RESOURCEID","InvCompID"));
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","AMOUNT","InvAmount"));
			sqi.addSelectColumn(new Column("RequestsInventoryUsage","DESCRIPTION","InvDesc"));
            sqi.addSelectColumn(new Column("Resources","RESOURCEID","compID"));
            sqi.addSelectColumn(new Column("Resources","RESOURCENAME","compName"));
            String[] baseTblCol2 = {"RESOURCEID"};
            // The same column array serves both sides because the join column is RESOURCEID in
            // both tables.
            Join join2 = new Join("RequestsInventoryUsage","Resources",baseTblCol2,baseTblCol2,1);
            sqi.addJoin(join2);
            col = new Column("RequestsInventoryUsage","WORKORDERID");
            Criteria criteria = new Criteria(col,woID,0);
            // The query is logged before setCriteria, so the logged text does not show the
            // WORKORDERID filter.
            logger.log(Level.INFO,"in getInventoryUsageCVModel() sqi : {0}",sqi);
            sqi.setCriteria(criteria);
            model = getTableModel(sqi);
        }
        catch(Exception e){
            e.printStackTrace();
            throw e;
		}
			return model;
    }

    
    /**
     * To get the Table Model from CV Manager.
     * @param sqImpl  SelectQuery.
	 * @exception Exception.
	 * @return CVTableModel.
	 */
	public CVTableModel getTableModel(SelectQuery sqImpl) throws Exception{
        logger.entering("HdSelectQueryUtil", "getTableModel", new Object[]{sqImpl});
		
		CVTableModel model = null;
        CustomViewManager cvMgr = rUtil.getCustomViewManager();
		// The query runs through the custom view manager, which builds the table model from the
		// select columns and their aliases.
		ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
		model = (CVTableModel)viewData.getModel();
         
        logger.exiting("HdSelectQueryUtil", "getTableModel",model);
		return model;
	}

	
	  public Boolean updateRequest(String requestID,ActionForm form, HttpServletRequest request, Boolean isBulkEdit ) throws ServiceDeskException, Exception
	  {
	    String woID=requestID;
	    FMWorkOrderForm f=(FMWorkOrderForm)form;
	    Long craftPersonID=null;
	    Long workTradeID=null;
	    String workTrade    =f.getWorkTrade();
	    String craftPerson  =f.getCraftPerson();
	    
	    // A null value or "0" from the form becomes a null ID. A null ID keeps a missing
	    // CP_WorkOrderStates row from being added further down. Other text must parse as a long,
	    // or NumberFormatException escapes before the transaction begins.
	    if(craftPerson != null && !craftPerson.equals("0"))
	    {
	    	craftPersonID=new Long(craftPerson);
	    }
	    else 
	    {
	    	craftPersonID=null;
	    }
	    
	    // The same mapping applies to the work trade: null or "0" gives a null ID, and a null ID
	    // means no new WorkOrder_WorkTrade row is added.
	    if(workTrade != null && !workTrade.equals("0"))
	    {
	    	workTradeID=new Long(workTrade);
	    }
	    else 
	    {
	    	workTradeID=null;
	    }
	    
	    boolean updateCPWT = false;
	    // The craft person and work trade rows are written only when this shared work order update
	    // reports success. Otherwise nothing more is written and the method returns false.
	    updateCPWT = FDWorkOrderUtil.getInstance().updateRequest(requestID,(FMWorkOrderForm)form, request, isBulkEdit);
	    
	    if(updateCPWT){
    	
	    	try{
	    		ResourcesUtil.getInstance().getUserTransaction().begin();        	
	    		
	    		Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),new Long(woID),0);	    		   	        
	    		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("FMWorkOrder",c);
	    		PersistenceRemote pr =  ResourcesUtil.getInstance().getPersistenceRemote();
	    		DataObject CPWTDO = pr.constructDataObject();
	    		Row wtRow =null;
	    		Row woCRow = null;
	    		boolean isCPTable = false;
	    		boolean isWTTable = false;
	    		// An existing CP_WorkOrderStates row is edited in place. If there is none, a new
	    		// row is built and added only when a craft person ID is present.
	    		if(woDO.containsTable("CP_WorkOrderStates")){
	    			woCRow = woDO.getFirstRow("CP_WorkOrderStates");
	    			isCPTable = true;
	    		}else{
	    			woCRow = new Row("CP_WorkOrderStates");
	    		}
	    		// The work trade row follows the same rule: edit the existing row, or build a new
	    		// one that is added only when a work trade ID is present.
	    		if(woDO.containsTable("WorkOrder_WorkTrade")){
	    			wtRow = woDO.getFirstRow("WorkOrder_WorkTrade");
	    			isWTTable = true;
	    		}else{
	    			wtRow =  new Row("WorkOrder_WorkTrade");
	    		}
	    		if(isCPTable){
	    			if(craftPersonID!=null && !craftPersonID.equals("-1")){
	    				if(craftPersonID!=null && craftPersonID.equals("0")){
	    					woCRow.set("CRAFTPERSONID", null);
	    					woCRow.set("CPASSIGNEDTIME",new Long("0"));
	    				}else if(craftPersonID != null && craftPersonID.longValue() != new Long("-1").longValue()){
	    					woCRow.set("CRAFTPERSONID", new Long(craftPersonID.longValue()));
	    					woCRow.set("CPASSIGNEDTIME",new Long(System.currentTimeMillis()));
	    				}
	    			}
	    		}else{
	    			woCRow.set("WORKORDERID", new Long(woID));
	    			if(craftPersonID!=null && craftPersonID.equals("0")){
	    				woCRow.set("CRAFTPERSONID", null);
	    				woCRow.set("CPASSIGNEDTIME",new Long("0"));
	    			}else if(craftPersonID != null && craftPersonID.longValue() != new Long("-1").longValue()){
	    				woCRow.set("CRAFTPERSONID", new Long(craftPersonID.longValue()));
	    				woCRow.set("CPASSIGNEDTIME",new Long(System.currentTimeMillis()));
	    			}
	    		}

	    		if(isWTTable){
	    			if(workTradeID!=null && !workTradeID.equals("-1")){
	    				if(workTradeID!=null && workTradeID.equals("0")){
	    					wtRow.set("WTID", null);
	    					wtRow.set("CREATEDTIME",new Long("0"));
	    				}else if(workTradeID != null && workTradeID.longValue() != new Long("-1").longValue()){
	    					wtRow.set("WTID", new Long(workTradeID.longValue()));
	    					wtRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
	    				}
	    			}	    			
	    		}else{
	    			wtRow.set("WORKORDERID",new Long(woID));
	    			if(workTradeID!=null && workTradeID.equals("0")){
	    				wtRow.set("WTID", null);
	    				wtRow.set("CREATEDTIME",new Long("0"));
	    			}else if(workTradeID != null && workTradeID.longValue() != new Long("-1").longValue()){
	    				wtRow.set("WTID",new Long(workTradeID.longValue()));
	    				wtRow.set("CREATEDTIME",new Long(System.currentTimeMillis()));
	    			}
	    		}
	    		boolean isDOPresent = false;
	    		if(isCPTable){
	    			woDO.updateRow(woCRow);
	    			isDOPresent = true;
	    		}else {
	    			if(craftPersonID!=null){
	    				CPWTDO.addRow(woCRow);
	    			}
	    		}	
	    		if(isWTTable){
	    			woDO.updateRow(wtRow);
	    			isDOPresent = true;
	    		}else{
	    			if(workTradeID!=null){
	    				CPWTDO.addRow(wtRow);
	    			}
	    		}	
	    		// New rows go in through their own data object whenever at least one of the two
	    		// tables was absent.
	    		if(!(isCPTable && isWTTable)){
	    			pr.add(CPWTDO);
	    		}
	    		// woDO is saved only when an existing row in it was changed.
	    		if(isDOPresent){
	    			ResourcesUtil.getInstance().getPersistenceRemote().update(woDO);
	    		}

	    		// All the reads and writes since begin() are committed together here.
	    		ResourcesUtil.getInstance().getUserTransaction().commit();
	    		return true;
	    	}catch(Exception err)
	    	{
	    		// A ServiceDeskException is rethrown as it is. Any other failure is logged and
	    		// wrapped with error code 21000.
	    		if(err instanceof ServiceDeskException)
	    		{
	    			throw (ServiceDeskException)err;
	    		}
	    		logger.log(Level.SEVERE,"Exception occured while updating request "+requestID,err);
	    		ServiceDeskException updateFailed = new ServiceDeskException("Exception while updating WorkOrder_WorkTrade/CP_WorkOrderStates",err);
	    		updateFailed.setErrorCode(21000);
	    		throw updateFailed;
	    	}
	    	
	    }
	    return false;
	  }

	  
	  
	  public CVTableModel getPOListCVModel(Criteria criteria) throws Exception{
		  logger.entering("SelectQueryUtil","getPOListCVModel",criteria);
		  SelectQuery sqImpl=SelectQueryUtil.getInstance().getPurchaseSelectQuery();
		  SelectQueryUtil.getInstance().addPurchaseSelectColumn(sqImpl);
		  SortColumn sc = new SortColumn(new Column("PurchaseOrder","DATEORDERED"),true);
		  sqImpl.addSortColumn(sc);
		  
		  String[] baseTableColumns4 = {"PURCHASEORDERID"};
		  String[] referencedTableColumns4 = {"PURCHASEORDERID"};
		  // The chain PurchaseOrder, PurchaseOrderExt, ComponentDefinition, ComponentVendor
		  // exposes component and vendor columns to the criteria.
		  Join join_sla1_pri4 = new Join("PurchaseOrder","PurchaseOrderExt",baseTableColumns4,referencedTableColumns4,1);
		  sqImpl.addJoin(join_sla1_pri4);
		  
		  String[] baseTableColumns5 = {"COMPONENTID"};
		  String[] referencedTableColumns5 = {"COMPONENTID"};
		  Join join_sla1_pri5 = new Join("PurchaseOrderExt","ComponentDefinition",baseTableColumns5,referencedTableColumns5,1);
		  sqImpl.addJoin(join_sla1_pri5);
		  
		  String[] baseTableColumns6 = {"COMPONENTID"};
		  String[] referencedTableColumns6 = {"COMPONENTID"};
		  Join join_sla1_pri6 = new Join("ComponentDefinition","ComponentVendor",baseTableColumns6,referencedTableColumns6,1);
		  sqImpl.addJoin(join_sla1_pri6);    
		  
		  String[] columns = {"USER_ID"};
		  String[] column1 = {"USERID"};
		  // Joining AaaUser to UserLocation lets callers filter on UserLocation columns such as
		  // REGIONID.
		  Join join = new Join("AaaUser","UserLocation",columns, column1,1);
		  sqImpl.addJoin(join);		  
		  
		  sqImpl.setCriteria(criteria);
		  
		  CVTableModel model = getTableModel(sqImpl);
		  logger.log(Level.FINE, "!!!!!!!!!!!!!!!!!!!!model :{0}", model);
		  logger.exiting("SelectQueryUtil","getPOListCVModel",model);
		  return model;
	  }

	  
	  /**
	   * This is the same purchase order list as the single-argument form, narrowed to users in
	   * region rId.
	   */
	  public CVTableModel getPOListCVModel(Criteria criteria,Long rId) throws Exception{
		  logger.entering("SelectQueryUtil","getPOListCVModel",criteria);
		  SelectQuery sqImpl=SelectQueryUtil.getInstance().getPurchaseSelectQuery();
		  SelectQueryUtil.getInstance().addPurchaseSelectColumn(sqImpl);
		  SortColumn sc = new SortColumn(new Column("PurchaseOrder","DATEORDERED"),true);
		  sqImpl.addSortColumn(sc);
		  
		  String[] baseTableColumns4 = {"PURCHASEORDERID"};
		  String[] referencedTableColumns4 = {"PURCHASEORDERID"};
		  Join join_sla1_pri4 = new Join("PurchaseOrder","PurchaseOrderExt",baseTableColumns4,referencedTableColumns4,1);
		  sqImpl.addJoin(join_sla1_pri4);
		  
		  String[] baseTableColumns5 = {"COMPONENTID"};
		  String[] referencedTableColumns5 = {"COMPONENTID"};
		  Join join_sla1_pri5 = new Join("PurchaseOrderExt","ComponentDefinition",baseTableColumns5,referencedTableColumns5,1);
		  sqImpl.addJoin(join_sla1_pri5);
		  
		  String[] baseTableColumns6 = {"COMPONENTID"};
		  String[] referencedTableColumns6 = {"COMPONENTID"};
		  Join join_sla1_pri6 = new Join("ComponentDefinition","ComponentVendor",baseTableColumns6,referencedTableColumns6,1);
		  sqImpl.addJoin(join_sla1_pri6);    
		  
		  String[] columns = {"USER_ID"};
		  String[] column1 = {"USERID"};
		  Join join = new Join("AaaUser","UserLocation",columns, column1,1);
		  sqImpl.addJoin(join);
		  
		  // The region filter is ANDed onto the caller's criteria, so criteria must not be null.
		  Criteria criteria1 = new Criteria(new Column("UserLocation","REGIONID"),rId,0);
		  criteria = criteria.and(criteria1);
		  
		  sqImpl.setCriteria(criteria);
		  
		  CVTableModel model = getTableModel(sqImpl);
		  logger.exiting("SelectQueryUtil","getPOListCVModel",model);
		  return model;
	  }

	  
	  /**
	   * Builds an OR of PurchaseOrder.STATUSID equality tests, one for each status named exactly
	   * "Approved" or "Partially Received". Returns null when no such status exists.
	   */
	  public Criteria getCriteria() throws Exception
	  {
		  Criteria criteria=null;
		  Criteria c1 = new Criteria(new Column("POStatus","STATUSNAME"),"Approved",0);
		  c1=c1.or(new Criteria(new Column("POStatus","STATUSNAME"),"Partially Received",0));		  
		  DataObject dO = ResourcesUtil.getInstance().getPersistenceRemote().get("POStatus",c1);
		  Iterator it=dO.getRows("POStatus");
		  Row row=null;
		  Long statusId=null;
		  while(it.hasNext())
		  {
			  row = (Row) it.next();
			  statusId=(Long)row.get("STATUSID");
			  if(criteria==null)
				  criteria=new Criteria(new Column("PurchaseOrder","STATUSID"),statusId,0);
			  else
			     criteria=criteria.or(new Criteria(new Column("PurchaseOrder","STATUSID"),statusId,0));
		  }
		  return criteria;
	  }

	    
	  /**
	   * Counts the contracts that match the criteria for region rId, within the range set on the
	   * query. Returns 0 when no MaintenanceContract rows come back.
	   */
	  public int getContractCount (Criteria criteria,Long rId) throws Exception{

		  Table tb = new Table("MaintenanceContract");
		  SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		  SortColumn sc = new SortColumn(new Column("MaintenanceContract","CONTRACTNAME"),true);
		  sqImpl.addSortColumn(sc);
		  Range range = new Range(1,25);
		  sqImpl.setRange(range);
		  
		  String[] baseTableColumns1 = {"MAINTENANCEVENDOR"};
		  String[] referencedTableColumns1 = {"ORG_ID"};
		  Join join_sla1_pri1 = new Join("MaintenanceContract","AaaOrganization",baseTableColumns1,referencedTableColumns1,1);
		  sqImpl.addJoin(join_sla1_pri1);
		  
		  String[] baseTableColumns2 = {"STATUSID"};
		  String[] referencedTableColumns2 = {"STATUSID"};
		  Join join_sla1_pri2 = new Join("MaintenanceContract","ContractStatus",baseTableColumns2,referencedTableColumns2,1);
		  sqImpl.addJoin(join_sla1_pri2);
		  
		  String[] baseTableColumns3 = {"CONTRACTID"};
		  String[] referencedTableColumns3 = {"CONTRACTID"};
		  Join join_sla1_pri3 = new Join("MaintenanceContract","ContractDetails",baseTableColumns3,referencedTableColumns3,1);
		  sqImpl.addJoin(join_sla1_pri3);
		  
		  String[] baseTableColumns4 = {"RESOURCEID"};
		  String[] referencedTableColumns4 = {"RESOURCEID"};
		  Join join_sla1_pri4 = new Join("ContractDetails","Resources",baseTableColumns4,referencedTableColumns4,1);
		  sqImpl.addJoin(join_sla1_pri4);   

		  String[] baseTableColumns5 = {"CREATEDBY"};
		  String[] referencedTableColumns5 = {"USER_ID"};
		  Join join_sla1_pri5 = new Join("MaintenanceContract","AaaUser",baseTableColumns5,referencedTableColumns5,1);
		  sqImpl.addJoin(join_sla1_pri5);
		  
		  String[] columns = {"USER_ID"};
		  String[] column1 = {"USERID"};
		  Join join = new Join("AaaUser","UserLocation",columns, column1,1);
		  sqImpl.addJoin(join);	
		  
		  // The caller's criteria must not be null, because the region filter is ANDed onto it.
		  Criteria criteria1 = new Criteria(new Column("UserLocation","REGIONID"),rId,0);
		  criteria = criteria.and(criteria1);

		  sqImpl.setCriteria(criteria);
		  Column cc = new Column("MaintenanceContract","CONTRACTID");
		  cc.setColumnName("CONTRACTID");
		  sqImpl.addSelectColumn(cc);
		  sqImpl.addSelectColumn(new Column("MaintenanceContract","CONTRACTNAME","ContractName"));
		  		  
		  Row row=null;
		  int count=0;
		  DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		  if(dObject.containsTable("MaintenanceContract"))
		  {
			  Iterator contractItr=dObject.getRows("MaintenanceContract");
			  while(contractItr.hasNext())
			  {
				  row=(Row)contractItr.next();	
				  count++;
			  }
		  }
		  return count;
	  }

	  
	  /**
	   * Extends the technician query with the user's region, site, building, floor, room and
	   * location, each under an alias.
	   */
	  public SelectQuery getTechSelectQuery() throws Exception {
		  SelectQuery sqImpl = AdminSelectQueryUtil.getInstance().getTechSelectQuery();
		  

		  String[] baseTableColumns1 = {"USER_ID"};
		  String[] referencedTableColumns1 = {"USERID"};
		  Join join1 = new Join("AaaUser","UserLocation",baseTableColumns1,referencedTableColumns1,1);
		  sqImpl.addJoin(join1);
		  String[] baseTableColumns2 = {"REGIONID"};
		  String[] referencedTableColumns2 = {"REGIONID"};
		  Join join2 = new Join("UserLocation","RegionDefinition",baseTableColumns2,baseTableColumns2,1);
		  sqImpl.addJoin(join2);   
		  String[] baseTableColumns3 = {"SITEID"};
		  String[] referencedTableColumns3 = {"ORG_ID"};
		  // The site is an AaaOrganization row, matched on SITEID against ORG_ID.
		  Join join3 = new Join("UserLocation","AaaOrganization",baseTableColumns3,referencedTableColumns3,1);
		  sqImpl.addJoin(join3);
		  String[] baseTableColumns4 = {"BUILDINGID"};
		  String[] referencedTableColumns4 = {"BUILDINGID"};
		  Join join4 = new Join("UserLocation","BuildingDefinition",baseTableColumns4,referencedTableColumns4,1);
		  sqImpl.addJoin(join4);
		  String[] baseTableColumns5 = {"FLOORID"};
		  String[] referencedTableColumns5 = {"FLOORID"};
		  Join join5 = new Join("UserLocation","FloorDefinition",baseTableColumns5,referencedTableColumns5,1);
		  sqImpl.addJoin(join5);
		  String[] baseTableColumns6 = {"ROOMID"};
		  String[] referencedTableColumns6 = {"ROOMID"};
		  Join join6 = new Join("UserLocation","RoomDefinition",baseTableColumns6,referencedTableColumns6,1);
		  sqImpl.addJoin(join6);		  
		sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME","RegionName"));
		sqImpl.addSelectColumn(new Column("AaaOrganization","NAME","SiteName"));
		sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGNAME","BuildingName"));
		sqImpl.addSelectColumn(new Column("FloorDefinition","FLOORNAME","FloorName"));
		sqImpl.addSelectColumn(new Column("RoomDefinition","ROOMNAME","RoomName"));
		sqImpl.addSelectColumn(new Column("UserLocation","LOCATION","Location"));
		  return sqImpl;		 
	  }

	  
	  /*
	   * Returns the id of the user with the given name, adding the user if none exists
	   */
	  private String checkForUser(Long userID,String userName)
	  {
		  String userIDStr=null;
		try 
		{
			// If the stored name for userID already equals userName, that ID is returned without
			// any lookup by name.
			String name = HdServiceDeskUtil.getInstance().getUserName(userID);
			if(name!=null && name.equals(userName))
			{
			  userIDStr=userID.toString();
			}
			else
			{
				Long ID=HdServiceDeskUtil.getInstance().getUserID(userName);
				if(ID==null)
				{
					userIDStr=HdServiceDeskUtil.getInstance().addNewUser(userName).toString();  
				}
				else
				{
					userIDStr=ID.toString();
				}
			}
		} 
		catch (Exception e) 
		{
			// On any failure the error is logged and null is returned, so callers must handle a
			// null ID.
			logger.log(Level.SEVERE,"Exception while checkForUser ",e);
		}
		return userIDStr;
	  }

	  
	  	public void setCVToRequest(String modelName,HttpServletRequest request) throws Exception {
		CVTableModelImpl model = null;
		model = (CVTableModelImpl)getCVModel(modelName);
		// The attribute name is the task name plus "Model", so "department" is stored as
		// "departmentModel".
		modelName += "Model";
		if(model != null) {
			request.setAttribute(modelName, model);
			setListViewRange(request,model);
		}
		// The page-size options are set even when no model was built.
		setViewOptionsList(request);
	}

	
	/**
	 * When FROM_INDEX is set, TO_INDEX must also be a numeric string, because both are parsed with
	 * new Long. If FROM_INDEX is absent, the model's own current range is applied again.
	 */
	public static void setListViewRange(HttpServletRequest request,CVTableModelImpl model){
		String startIndex = (String)request.getAttribute("FROM_INDEX");
		String endIndex = (String)request.getAttribute("TO_INDEX");
		if(startIndex != null){
			model.showRange(new Long(startIndex),new Long(endIndex));
		}else {
			model.showRange(model.getStartIndex(),model.getEndIndex());
		}
	}

	
	/**
	 * Offers page sizes of 10 and 25 rows.
	 */
	public static void setViewOptionsList(HttpServletRequest request){
		ArrayList list = new ArrayList();
		list.add(new Integer(10));
		list.add(new Integer(25));
		request.setAttribute("optionsList", list);
	}

	
	/*
	 * Builds the CV table model for the given task
	 */
	private CVTableModel getCVModel(String task) throws Exception {
		SelectQuery sqImpl = getSelectQuery(task);
		CVTableModel model = getCVModel(sqImpl);
		return model;  
	}

	
	/**
	 * Only "productCategory" and "department" are recognised. Any other task gives a null query.
	 */
	private SelectQuery getSelectQuery(String task) throws Exception {
		SelectQuery sq = null;
		if(task.equals("productCategory")){
			sq = getCategorySelectQuery();
		}else if(task.equals("department")){
			sq = getDepartmentSelectQuery();
		}
		return sq;
	}

	
	/**
	 * Select query of departments.
	 *
	 * @return SelectQuery
	 * @exception Exception if any
	 */
	private SelectQuery getDepartmentSelectQuery() throws Exception
	{
		logger.entering("AdminSelectQueryUtil", "getDepartmentCVModel");
		Table tb = new Table("DepartmentDefinition");
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		// Only the first ten departments, ordered by name ascending, are fetched.
		Range range = new Range(1, 10);
		sqImpl.setRange(range);
	
       		SortColumn sc = new SortColumn(new Column("DepartmentDefinition", "DEPTNAME"),true);
		sqImpl.addSortColumn(sc);
		
		String[] baseTableColumns1 = {"DEPTHEADID"};
    		String[] referencedTableColumns1 = {"USER_ID"};
    		// The department head's first name comes from AaaUser, and the site's name comes from
    		// SDOrganization through the join below.
    		Join join1 = new Join("DepartmentDefinition", "AaaUser", baseTableColumns1, referencedTableColumns1, 1);
  		sqImpl.addJoin(join1);
  		
  		String[] baseTableColumns2 = {"SITEID"};
    		String[] referencedTableColumns2 = {"SITEID"};
    		Join join2 = new Join("DepartmentDefinition", "SiteDefinition", baseTableColumns2, referencedTableColumns2, 1);
  		sqImpl.addJoin(join2);
  		
  		String[] baseTableColumns3 = {"SITEID"};
    		String[] referencedTableColumns3 = {"ORG_ID"};
    		// SiteDefinition's SITEID is matched to SDOrganization's ORG_ID, which supplies the
    		// Location column.
    		Join join3 = new Join("SiteDefinition", "SDOrganization", baseTableColumns3, referencedTableColumns3, 1);
  		sqImpl.addJoin(join3);
  		
  		// Rows are filtered on ISDELETED against false.
  		Criteria criteria = new Criteria(new Column("DepartmentDefinition", "ISDELETED"), new Boolean(false), 0);
    		sqImpl.setCriteria(criteria);
    		
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTID"));
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTHEADID"));
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "SITEID"));
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "DEPTNAME", "DepartmentName"));
    		sqImpl.addSelectColumn(new Column("DepartmentDefinition", "ISDELETED"));
    		sqImpl.addSelectColumn(new Column("AaaUser", "FIRST_NAME", "DepartmentHead"));
    		sqImpl.addSelectColumn(new Column("SDOrganization", "ORG_ID"));
    		sqImpl.addSelectColumn(new Column("SDOrganization", "NAME", "Location"));
    		
 		return sqImpl;
	}

	
	//Convert sql query into CVModel
	/**
	 * Converts select query into custom view.
	 *
	 * @param sqImpl SelectQuery
	 * @return		custom view
	 * @exception Exception if any
	 */
	private CVTableModel getCVModel(SelectQuery sqImpl) throws Exception
	{		
    		// The query is run through the custom view manager, and its table model is returned
    		// for display.
    		CustomViewManager cvMgr = rUtil.getCustomViewManager();
    
    		ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
    		CVTableModel model = (CVTableModel) (viewData.getModel());
	  
    		return model;

	}

	
	/**
	 * Constructs select query for category.
	 *
	 * @return SelectQuery
	 * @exception Exception if any
	 */
	private SelectQuery getCategorySelectQuery() throws Exception
	{
		String tableName = "ResourceCategory";
		
		Table tb = new Table(tableName);
		SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
		String[] resourceCategoryId = {"RESOURCECATEGORYID"};
		// Only the first hundred categories, ordered by name ascending, are fetched.
		Range range = new Range(1, 100);
		sqImpl.setRange(range);
		
		SortColumn sc = new SortColumn(new Column("ResourceCategory", "CATEGORY"), true);
		sqImpl.addSortColumn(sc);

		sqImpl.addSelectColumn(new Column(tableName, "RESOURCECATEGORYID"));
 		sqImpl.addSelectColumn(new Column(tableName, "CATEGORY"));
		
		return sqImpl;
	}

	/**
	 * This public method is used to update user, employee, building, floor and room images.
	 *
	 * @param fileName file name of the image
	 * @param sizeInBytes size of file
	 * @param module module name
	 * @param ID module id
	 * @param request request
	 * @return boolean
	 */
	public boolean UpdateImage(String fileName ,String sizeInBytes, String module, String ID, HttpServletRequest request)  throws Exception {
		try
			{
				DataObject ImageDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				String attachments = fileName;
				String attSize = sizeInBytes;
				String userID = null;
				boolean moved = false;
				String moduleName = null;
				// Any existing image rows for this user are deleted first, so a user keeps only
				// the row added below. An empty file name still writes a row, with a null path.
				if (module.equals("User") || module.equals("Employee")) {
					Criteria c = new Criteria(new Column("UserImageAttachment", "USERID"), ID, 0);
					ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
					moduleName = module;
					userID = ID;
					String attachPath = null;
					if (attachments != null && !attachments.equals("")){
						attachPath = addNewAttachments(attachments, attSize, moved, "Users", moduleName, request);
					}			
					Row userImageRow = null;
					userImageRow = new Row("UserImageAttachment");
					userImageRow.set("USERID", userID);
					userImageRow.set("ATTACHMENTNAME", attachments);
					userImageRow.set("ATTACHMENTPATH", attachPath);
					if (attSize != null && !(attSize.equals("")))
					{
						// The size must be one plain number here. A comma list or other text makes
						// new Long throw, and the method then returns false.
						userImageRow.set("ATTACHMENTSIZE", new Long(attSize));
					}
					ImageDO.addRow(userImageRow);
					if(ImageDO!=null){
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(ImageDO);
						ResourcesUtil.getInstance().getUserTransaction().commit();
					}
				}
				// Building, Floor and Room each keep one row per ATTACHMENTID. An existing row is
				// updated in place, and otherwise a new row is inserted.
				if (module.equals("Building") || module.equals("Floor") || module.equals("Room")){
					moduleName = module;
					userID = ID;
					String attachPath = null;
					if (attachments != null && !attachments.equals("")){
						attachPath = addNewAttachments(attachments, attSize, moved, "Space", moduleName, request);
					}
					Row buildingImageRow = null;
					if (module.equals("Building"))
					{
						Criteria c = new Criteria(new Column("FMBIAttachment", "ATTACHMENTID"), userID, 0);
						DataObject buildingDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("FMBIAttachment", c);
						// A matching row was fetched only if the returned DataObject contains the
						// table.
						if (buildingDO1.containsTable("FMBIAttachment") )
						{
							UpdateQueryImpl Upql = new UpdateQueryImpl("FMBIAttachment");        
							Upql.setUpdateColumn("ATTACHMENTNAME",attachments);
							Upql.setUpdateColumn("ATTACHMENTPATH",attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								Upql.setUpdateColumn("ATTACHMENTSIZE", new Long(attSize));
							}
							Criteria c1 = new Criteria(new Column("FMBIAttachment", "ATTACHMENTID"), userID, 0);
							Upql.setCriteria(c1);
							ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
						}
						else{
							buildingImageRow = new Row("FMBIAttachment");
							buildingImageRow.set("ATTACHMENTID", userID);
							buildingImageRow.set("ATTACHMENTNAME", attachments);
							buildingImageRow.set("ATTACHMENTPATH", attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								buildingImageRow.set("ATTACHMENTSIZE", new Long(attSize));
							}
						buildingDO1.addRow(buildingImageRow);
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO1);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						}	
					}
					if (module.equals("Floor"))
					{
						Criteria c = new Criteria(new Column("FMFIAttachment", "ATTACHMENTID"), userID, 0);
						DataObject buildingDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("FMFIAttachment", c);
						if (buildingDO1.containsTable("FMFIAttachment") )
						{
							UpdateQueryImpl Upql = new UpdateQueryImpl("FMFIAttachment");        
							Upql.setUpdateColumn("ATTACHMENTNAME",attachments);
							Upql.setUpdateColumn("ATTACHMENTPATH",attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								Upql.setUpdateColumn("ATTACHMENTSIZE", new Long(attSize));
							}
							Criteria c1 = new Criteria(new Column("FMFIAttachment", "ATTACHMENTID"), userID, 0);
							Upql.setCriteria(c1);
							ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
						}
						else{
							buildingImageRow = new Row("FMFIAttachment");
							buildingImageRow.set("ATTACHMENTID", userID);
							buildingImageRow.set("ATTACHMENTNAME", attachments);
							buildingImageRow.set("ATTACHMENTPATH", attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								buildingImageRow.set("ATTACHMENTSIZE", new Long(attSize));
							}
						buildingDO1.addRow(buildingImageRow);
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO1);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						}	
					}
					if (module.equals("Room")) 
					{
						Criteria c = new Criteria(new Column("FMRIAttachment", "ATTACHMENTID"), userID, 0);
						DataObject buildingDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("FMRIAttachment", c);
						if (buildingDO1.containsTable("FMRIAttachment") )
						{
							UpdateQueryImpl Upql = new UpdateQueryImpl("FMRIAttachment");        
							Upql.setUpdateColumn("ATTACHMENTNAME",attachments);
							Upql.setUpdateColumn("ATTACHMENTPATH",attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
								Upql.setUpdateColumn("ATTACHMENTSIZE", new Long(attSize));
							}
							Criteria c1 = new Criteria(new Column("FMRIAttachment", "ATTACHMENTID"), userID, 0);
							Upql.setCriteria(c1);
							ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
						}
						else{
							buildingImageRow = new Row("FMRIAttachment");
							buildingImageRow.set("ATTACHMENTID", userID);
							buildingImageRow.set("ATTACHMENTNAME", attachments);
							buildingImageRow.set("ATTACHMENTPATH", attachPath);
							if (attSize != null && !(attSize.equals("")))
							{
									buildingImageRow.set("ATTACHMENTSIZE", new Long(attSize));
							}
						buildingDO1.addRow(buildingImageRow);
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(buildingDO1);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						}
					}
				}
			return true;
		} catch (Exception e) {
				return false;
		}
	}

	// Move attachments
	/**
	 * Move file to the attachment folder.
	 *
	 * @param attachments name of the file to be moved
	 * @param attSize size of the file for which move needs to be performed
	 * @param moved boolean
	 * @param category category name
	 * @param moduleName module name
	 * @param request request
	 * @return String
	 */
	public String addNewAttachments(String attachments, String attSize, boolean moved, String category, String moduleName, HttpServletRequest request)  throws Exception {
			// Names and sizes are parallel comma-separated lists, so the size list needs at least
			// as many entries as the name list, or get(i) throws.
			Vector attVec = strUtil.makeVector(attachments, ",");
			Vector sizeVec = strUtil.makeVector(attSize, ",");
			String attachPath = null;
			int size = attVec.size();
			String formN = "Request";
			for(int i=0; i<size; i++) {
				String attachName = (String)attVec.get(i);
				String attachSize = (String)sizeVec.get(i);
				// Only the last name's path survives the loop. For example, "a.png,b.png" with
				// category "Space" and module "Room" gives "../imageAttachments/Space/Room/b.png".
				attachPath = "../imageAttachments/"+category+"/"+moduleName+"/"+ attachName;
			}
			// Move the attachments from the temp dir to app home
			if(attVec.size() > 0){
				if(moduleName.equals("Building")){
					formN = "Building";
				}
				if(moduleName.equals("Floor")){
					formN = "Floor";
				}
				if(moduleName.equals("Room")){
					formN= "Room";
				}
				if(moduleName.equals("CraftPerson"))
				{
					formN = "AddCraftPerson";
				}
				if( moduleName.equals("User") || moduleName.equals("Employee"))
				{
					formN = moduleName;
				}
				moved = newMoveImageAttachments(attVec, formN, category, moduleName, request);
			}
			return attachPath;
			
  		
		
  }

  //construct dynamic part type Definition
	/**
	 * constructs dynamic component type definition.
	 *
	 * @param cptID component type id
	 * @param tableName component table name
	 * @return	DataObject
	 * @exception Exception if any
	 */
	public DataObject addDynamicPTDefinition(Long cptID, String tableName) throws Exception
	{
		// Errors while adding are swallowed, so the returned DataObject holds the new row whether
		// or not it was stored.
		DataObject dynamicDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		try{
		Row dynRow = new Row("DynamicPTDefinition");
		dynRow.set("COMPONENTTYPEID", cptID);
		dynRow.set("UDFTABLENAME", tableName);
		dynamicDO.addRow(dynRow);
		ResourcesUtil.getInstance().getPersistenceRemote().add(dynamicDO);
		} catch(Exception e) {}
		return dynamicDO;
	}

	
	// insert user defined properties
	/**
	 * Inserts user defined property.
	 *
	 * @param form ActionForm
	 * @param parDO parent DataObject
	 * @param udfVector vector of udf properties
	 * @param tableName table name
	 * @param insert boolean
	 * @return	DataObject
	 * @exception Exception if any
	 */
	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Vector udfVector, String tableName, boolean insert) throws Exception
	{
		return insertUDFProps(form, parDO, udfVector, tableName, insert, false);
	}

	
	// insert user defined properties
	/**
	 * Inserts user defined property.
	 *
	 * @param form ActionForm
	 * @param parDO parent DataObject
	 * @param udfVector vector of udf properties
	 * @param tableName table name
	 * @param insert boolean
	 * @param bulkEdit boolean
	 * @return	DataObject
	 * @exception Exception if any
	 */
	public DataObject insertUDFProps(ActionForm form, DataObject parDO, Vector udfVector, String tableName, boolean insert, boolean bulkEdit) throws Exception
	{
		FDAssetDefForm f = (FDAssetDefForm)form;
		// udfVector holds parallel lists, with field types at index 0 and column names at index 3,
		// matched by position.
		Vector typeVec = (Vector)udfVector.get(0);
		Vector columnVec = (Vector)udfVector.get(3);
		Row row = null;
		String value = null;
		String type = null;
		Object obj = null;
		if(insert)
		{
			row = new Row(tableName);
		}
		else if(parDO.containsTable(tableName))
		{
			row = parDO.getRow(tableName);
		}
		else
		{
			row = new Row(tableName);
			insert = true;
		}
		for(int i=1; i<=columnVec.size(); i++)
		{
			value = null;
			String cName = (String)columnVec.get(i-1);
			if(cName.equals("UDF_LONG1"))
			{
				value = f.getUdfName1();
			}
			else if(cName.equals("UDF_LONG2"))
			{
				value = f.getUdfName2();
			}
			else if(cName.equals("UDF_CHAR1"))
			{
				value = f.getUdfName3();
			}
			else if(cName.equals("UDF_CHAR2"))
			{
				value = f.getUdfName4();
			}
			else if(cName.equals("UDF_CHAR3"))
			{
				value = f.getUdfName5();
			}
			else if(cName.equals("UDF_CHAR4"))
			{
				value = f.getUdfName6();
			}
			else if(cName.equals("UDF_CHAR5"))
			{
				value = f.getUdfName7();
			}
			else if(cName.equals("UDF_CHAR6"))
			{
				value = f.getUdfName8();
			}
			else if(cName.equals("UDF_DATE1"))
			{
				value = f.getUdfName9();
			}
			else if(cName.equals("UDF_DATE2"))
			{
				value = f.getUdfName10();
			}
			if(cName.equals("UDF_LONG3"))
			{
				value = f.getUdfName11();
			}
			else if(cName.equals("UDF_LONG4"))
			{
				value = f.getUdfName12();
			}
			else if(cName.equals("UDF_CHAR7"))
			{
				value = f.getUdfName13();
			}
			else if(cName.equals("UDF_CHAR8"))
			{
				value = f.getUdfName14();
			}
			else if(cName.equals("UDF_CHAR9"))
			{
				value = f.getUdfName15();
			}
			else if(cName.equals("UDF_CHAR10"))
			{
				value = f.getUdfName16();
			}
			else if(cName.equals("UDF_CHAR11"))
			{
				value = f.getUdfName17();
			}
			else if(cName.equals("UDF_CHAR12"))
			{
				value = f.getUdfName18();
			}
			else if(cName.equals("UDF_DATE3"))
			{
				value = f.getUdfName19();
			}
			else if(cName.equals("UDF_DATE4"))
			{
				value = f.getUdfName20();
			}
			// Columns with no mapping to a form field leave value null and are not touched in the
			// row.
			if(value != null)
			{
				type = (String)typeVec.get(i-1);
				obj = null;
				// In bulk edit, a blank value or "-" means "leave unchanged", so the column is
				// skipped rather than cleared.
				if (bulkEdit && ( ("".equals(value.trim()) || "-".equals(value.trim()))) )
				{
				    continue;
				}
				// Types are matched by substring. An empty Numeric or Time value leaves obj null,
				// which clears the column.
				if(type.indexOf("Text") != -1)
				{
					obj = value;
				}
				else if(type.indexOf("Numeric") != -1 && !value.equals(""))
				{
					obj = new Long(value);
				}
				else if(type.indexOf("Time") != -1 && !value.equals(""))
				{
					// Time values must be in "dd MMM yyyy, HH:mm:ss" form and are stored as a
					// long.
					obj = new Long(DateTime.dateInLong(value, "dd MMM yyyy, HH:mm:ss"));
				}
				row.set((String)columnVec.get(i-1),obj);
			}
		}
		if(insert)
		{
			parDO.addRow(row);
		}
		else
		{
			parDO.updateRow(row);
		}
		return parDO;
	}

	
	/**
	 * Move image files inside imageAttachments folder.
	 *
	 * @param vec vector of file path
	 * @param module module name
	 * @param category category name
	 * @param modName module name
	 * @param request request
	 * @return boolean
	 */
	public boolean newMoveImageAttachments(Vector vec, String module, String category, String modName, HttpServletRequest request)
	{
		boolean attachmentsMoved = false;
		try {
			String fileName = "";
			String currentDir = "";
			Long userID = 3L;
        	 	String appHome = System.getProperty("jboss.home.dir") + File.separator + "imageAttachments" + File.separator+ category + File.separator + modName;
			for(int i = 0; i < vec.size(); i++) {
				fileName = (String)vec.get(i);
        	 			currentDir = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator  + "Attachments" + File.separator + module + File.separator + userID + File.separator + fileName;
        	 			File f1 = new File(appHome);
        	 			File srcDir = new File(System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator  + "Attachments" + File.separator + module + File.separator + userID);
        	 			File f2 = new File(currentDir);
        	 			File dest = new File(appHome + File.separator + fileName);
        	 			// A file is moved only when its source stays under the temporary upload
        	 			// folder and its target stays under the image folder. A name like
        	 			// "../../x" fails one of the checks, and that entry is skipped without
        	 			// stopping the loop.
        	 			if (!isWithinDir(srcDir, f2) || !isWithinDir(f1, dest)) {
        	 				attachmentsMoved = false;
        	 				continue;
        	 			}
        	 			// The target folder is created before the rename, because renameTo fails
        	 			// when the destination directory does not exist.
        	 			f1.mkdirs();
        	 			// The flag is overwritten on every pass, so the returned value reflects
        	 			// only the last file in the vector.
        	 			attachmentsMoved = f2.renameTo(dest);
			}
		} catch (Exception e) {
		    e.printStackTrace();
			logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
		}
		return attachmentsMoved;
	
	}

	/**
	 * Both paths are made canonical so that ".." segments and symbolic links are resolved before
	 * comparing. The separator is appended so that a sibling such as "/x/imgs2" does not pass for
	 * base "/x/imgs", and the base directory itself never counts as inside.
	 */
	private static boolean isWithinDir(File base, File file) throws IOException
	{
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		return filePath.startsWith(basePath + File.separator);
	}

	/**
	 * Returns image file path.
	 *
	 * @param attachments image file
	 * @param attSize image file size
	 * @param moved boolean
	 * @param category category name
	 * @param moduleName module name
	 * @param buildingID building id
	 * @return String
	 */
	/* This method is used to get the attachment path for an image. 
	The following steps are made in :
	1)The module is identified.
	2)Path for the image is constructed.
	3)The moveCADImageAttachments() method is called.
	*/
	public String getImgFile(String attachments, String attSize, boolean moved, String category, String moduleName, Long buildingID)  throws Exception
	{
		Vector attVec = strUtil.makeVector(attachments, ",");
		Vector sizeVec = strUtil.makeVector(attSize, ",");
		String attachPath = null;
		int size = attVec.size();
		String formN = "Request";
		logger.log(Level.FINE,"attVec.size():::::::::::::::::;::::::{0}",new Integer( attVec.size()));
		logger.log(Level.FINE,"moduleName:::::::::::::::::;::::::{0}",moduleName);
		// Only Floor images are moved and get a path. Every other module, or an empty list,
		// returns null.
		if(attVec.size() > 0  && moduleName.equals("Floor")){
			formN = "FloorDef";
			attachPath = moveCADImageAttachments(attVec, formN, category, moduleName, buildingID);
		}
		logger.log(Level.FINE,"attachPath in getImgFile():::::::::::::::::;::::::{0}",attachPath);
		return attachPath;
	}

	/**
	 * Updates building docs.
	 *
	 * @param fileName document file
	 * @param sizeInBytes size of document
	 * @param module module name
	 * @param bId building id
	 * @param request request
	 * @param title title of the document
	 * @param uId user id
	 * @return	Long
	 * @exception Exception if any
	 */
	public Long updateDocument(String fileName, String sizeInBytes, String module, Long bId, HttpServletRequest request, String title, String uId)
									throws Exception 
		{
			try{
					DataObject docDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					String attachments = fileName;
					String attSize = sizeInBytes;
					String userID = null;
					boolean moved = false;
					String moduleName = "Building";
					String attachPath = null;
					if (attachments != null && !attachments.equals("")){
									attachPath = addLeaseAttachments(attachments, attSize, moved, "Space", moduleName, request);
									attachPath = attachPath.substring(5);
								}
						Row buildingDocRow = new Row("BuildingAttachment");
						buildingDocRow.set("ATTACHMENTID", bId);
						buildingDocRow.set("DOCUMENTNAME", attachments);
						buildingDocRow.set("DOCUMENTPATH",attachPath);
						buildingDocRow.set("DOCUMENTSIZE",attSize);
						// A missing title is stored as "-".
						if(title !=null)
						buildingDocRow.set("TITLE",title);
						else
						buildingDocRow.set("TITLE","-");
						buildingDocRow.set("UPDATEDDATE",new Long(System.currentTimeMillis()));
						// uId must parse as a long, or the exception is caught and null is
						// returned.
						buildingDocRow.set("UPDATEDBY",new Long(uId));						
					docDO.addRow(buildingDocRow);
					
					ResourcesUtil.getInstance().getUserTransaction().begin();
					ResourcesUtil.getInstance().getPersistenceRemote().add(docDO);
					ResourcesUtil.getInstance().getUserTransaction().commit();
					// After add, the DataObject holds the stored row, and its generated ID is read
					// back from it. Null is returned when no row comes back or on any exception.
					if (!docDO.containsTable("BuildingAttachment") )
						{
							return null;
						}
						
						Iterator domains = docDO.getRows("BuildingAttachment");
						if ( !domains.hasNext() )
						{
							return null;
						}

						Row row = (Row)domains.next();
						Long attId = (Long)row.get("ID");
						
						return attId;	
					
			} catch (Exception e) {
				e.printStackTrace();
		}
		return null;
	}

    /**
     * Adds a lease document row to SpaceLeaseAttachments and returns its ID.
     */
    public Long updateLeaseDocument(String fileName, String sizeInBytes, String module, Long bId,
            HttpServletRequest request, String title, String uId) throws Exception {
        try {
            DataObject docDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            String attachments = fileName;
            String attSize = sizeInBytes;
            String userID = null;
            boolean moved = false;
            String moduleName = "Building";
            String attachPath = null;
            // With no file name, no attachment is stored and ATTACHMENTPATH stays null.
            if (attachments != null && !attachments.equals("")) {
                attachPath = addLeaseAttachments(attachments, attSize, moved, "Space", moduleName, request);
                // Drops the first five characters of the path returned by addLeaseAttachments
                // before it is stored.
                attachPath = attachPath.substring(5);
            }
            Row buildingDocRow = new Row("SpaceLeaseAttachments");
            buildingDocRow.set("ATTID", bId);
            buildingDocRow.set("ATTACHMENTNAME", attachments);
            buildingDocRow.set("ATTACHMENTPATH", attachPath);
            buildingDocRow.set("ATTACHMENTSIZE", attSize);
            // A null title is stored as "-".
            if (title != null) {
                buildingDocRow.set("TITLE", title);
            } else {
                buildingDocRow.set("TITLE", "-");
            }
            buildingDocRow.set("UPDATEDDATE", new Long(System.currentTimeMillis()));
            // uId must be numeric. Otherwise the parse fails and, like any other failure here, the
            // method returns null.
            buildingDocRow.set("UPDATEDBY", new Long(uId));
            docDO.addRow(buildingDocRow);
            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().getPersistenceRemote().add(docDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();

            if (!docDO.containsTable("SpaceLeaseAttachments")) {
                return null;
            }
            // The ID is read from the first SpaceLeaseAttachments row of docDO after the commit.
            // null is returned when that table or row is absent.
            Iterator domains = docDO.getRows("SpaceLeaseAttachments");
            if (!domains.hasNext()) {
                return null;
            }
            Row row = (Row) domains.next();
            Long attId = (Long) row.get("ID");
            return attId;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String moveCADImageAttachments(Vector vec, String module, String category, String modName, Long buildingID) {
        logger.log(Level.FINE, "moveCADImageAttachments:::::::::::::::::;::::::");
        boolean attachmentsMoved = false;
        String ImgPath = null;
        // The source path is always built with user directory 3, whatever user uploaded the file.
        int userID = 3;
        try {
            /*
             * Move the Attachment file from the Location specified by the
             * attachmentName to the desired location
             */
            String zipHome = System.getProperty("jboss.home.dir") + File.separator + "autocad" + File.separator + "Attachments" + File.separator
                    + category + File.separator + buildingID + File.separator + modName;
            logger.log(Level.FINE, "zipHome::::::::::::{0}", zipHome);
            File attachRoot = new File(System.getProperty("jboss.home.dir") + File.separator + "autocad" + File.separator + "Attachments");
            if (!isWithin(attachRoot, new File(zipHome))) {
                logger.log(Level.SEVERE, " Attachment location is outside the attachments directory.");
                return ImgPath;
            }
            File uploadRoot = new File(System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments");
            for (int i = 0; i < vec.size(); i++) {
                String fileName = (String) vec.get(i);
                String currentDir = System.getProperty("jboss.home.dir") + File.separator + "bin" + File.separator + "Attachments" + File.separator
                        + module + File.separator + userID + File.separator + fileName;
                String appHome = System.getProperty("jboss.home.dir") + File.separator + "imageAttachments" + File.separator + category + File.separator + modName;
                // Both the source under the upload root and the target under zipHome must resolve
                // inside their roots. A file name that fails either check is skipped and the rest
                // are still processed.
                if (!isWithin(uploadRoot, new File(currentDir))
                        || !isWithin(new File(zipHome), new File(zipHome + File.separator + fileName))) {
                    logger.log(Level.SEVERE, " Attachment file name is outside the attachments directory: {0}", fileName);
                    continue;
                }
                File f1 = new File(zipHome);
                f1.mkdirs();
                File f2 = new File(currentDir);
                // The rename result is only logged, and unZip is called for the file whether or
                // not the move succeeded.
                attachmentsMoved = f2.renameTo(new File(zipHome + File.separator + fileName));
                logger.log(Level.FINE, " Attachment file moved:::::::::{0} ", attachmentsMoved);
                logger.log(Level.FINE, "fileName:::::::::::::::::;::::::{0}", fileName);
                // Only the path from the last file in the vector is returned. It stays null when
                // the vector is empty or every name was skipped.
                ImgPath = unZip(zipHome, appHome, fileName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            logger.log(Level.SEVERE, " Exeption while trying to move the attachment to the desired location.");
        }
        return ImgPath;
    }

    private static boolean isWithin(File base, File target) throws IOException {
        // The separator is appended so that a sibling such as "AttachmentsX" does not pass as
        // inside "Attachments". A target equal to the base itself returns false.
        return target.getCanonicalPath().startsWith(base.getCanonicalPath() + File.separator);
    }

    /**
     * This method used to extract the From Zip File.
     *
     * @param fromZipDir
     * @param toLocation
     * @param fileName
     */
    public String unZip(String fromZipDir, String toLocation, String fileName) {

        String ImgPath = null;
        try {
            int BUFFER = 2048;
            BufferedOutputStream dest = null;
            BufferedInputStream is = null;
            FileOutputStream fos = null;
            try {
                ZipFile zipfile = new ZipFile(fromZipDir + File.separator + fileName);
                String destination = fromZipDir;
                ImgPath = destination + File.separator + fileName;
                logger.log(Level.FINE, "ImgPath::::::::::::::::: {0}", ImgPath);
                Enumeration e = zipfile.entries();
                while (e.hasMoreElements()) {
                    boolean isImgAvailable = false;
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    // Only non-directory entries ending in ".png" or ".jpg" are extracted. Every
                    // other entry is ignored.
                    if (entry.getName().endsWith(".png") || entry.getName().endsWith(".jpg")) {
                        if (!entry.isDirectory()) {
                            // skip entries that would be extracted outside the destination
                            File outFile = new File(destination + File.separator + entry.getName());
                            // Compares canonical paths, so entry names containing ".." or absolute
                            // parts that resolve outside the destination are not written.
                            if (!outFile.getCanonicalPath().startsWith(new File(destination).getCanonicalPath() + File.separator)) {
                                continue;
                            }
                            makeParentDirectory(destination + File.separator + entry.getName());
                            is = new BufferedInputStream(zipfile.getInputStream(entry));
                            int count;
                            byte data[] = new byte[BUFFER];
                            fos = new FileOutputStream(destination + File.separator + entry.getName());
                            dest = new BufferedOutputStream(fos, BUFFER);
                            while ((count = is.read(data, 0, BUFFER)) != -1) {
                                logger.log(Level.FINE, "Reading Datas:::::data {0}", data);
                                dest.write(data, 0, count);
                                // Set only once at least one byte has been read, so an empty image
                                // entry is never renamed below.
                                isImgAvailable = true;
                            }
                            dest.flush();
                            dest.close();
                            fos.close();
                            is.close();
                        }
                    }
                    if (isImgAvailable) {
                        File imgDir = new File(destination + File.separator + entry.getName());
                        // Replaces the CAD extension with ".png" so the extracted image takes the
                        // drawing's name, e.g. "floor1.dwg" becomes "floor1.png". fileName keeps
                        // this value for later entries, so a later image is renamed to the same
                        // target.
                        if (fileName.endsWith("dwf")) {
                            fileName = fileName.replace(".dwf", ".png");
                        }
                        if (fileName.endsWith("dwg")) {
                            fileName = fileName.replace(".dwg", ".png");
                        }
                        if (fileName.endsWith("dxf")) {
                            fileName = fileName.replace(".dxf", ".png");
                        }

                        boolean success = imgDir.renameTo(new File(destination + File.separator + fileName));
                        if (success) {
                            logger.log(Level.FINE, "img file created from dwf file ");
                            File destFolder = new File(destination);
                            if (destFolder.isDirectory()) {
                                String[] children = destFolder.list();
                                for (int i = 0; i < children.length; i++) {
                                    File checkSubFolder = new File(children[i]);
                                    if (checkSubFolder.isDirectory()) {
                                        String[] subChildren = checkSubFolder.list();
                                        for (int j = 0; j < subChildren.length; j++) {
                                            File subFolderFile = new File(checkSubFolder + File.separator + subChildren[j]);
                                            boolean deleteFileSuccess = subFolderFile.delete();
                                            if (!deleteFileSuccess) {
                                                logger.log(Level.FINE, "sub Folder files deleted under {0}", checkSubFolder);
                                            }
                                        }
                                    }
                                    boolean isDirDeleted = checkSubFolder.delete();
                                    logger.log(Level.FINE, "isDirDeleted::::::::::::::::::{0}", isDirDeleted);
                                }
                            }
                        }
                    }
                }
                dest.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (dest != null) {
                    dest.close();
                }
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Turns the absolute path into one relative to the server home with forward slashes, e.g.
        // "<home>\autocad\Attachments\x.zip" becomes "../autocad/Attachments/x.zip".
        ImgPath = ImgPath.replace(System.getProperty("jboss.home.dir"), "..").replace("\\", "/");
        logger.log(Level.FINE, "dwf path::::::::::::::::::{0}", ImgPath);
        return ImgPath;
    }

    /**
     * This method used includes the feature to create sub directories
     *
     * @param fileName
     */
    public void makeParentDirectory(String fileName) {
        logger.log(Level.FINE, "::::::::::inside makeParentDirectory():::::::::fileName{0}", fileName);
        File file = new File(fileName);
        String path = file.getParent();
        logger.log(Level.FINE, "::::::::::path{0}", path);
        if (path != null) {
            File directory = new File(path);
            directory.mkdirs();
        }
    }

    public String getWoID(Long woID) throws Exception {
        String tableName1 = "SWorkOrderResourceMapping";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        HashMap rowValues = new HashMap();
        Criteria c = new Criteria(new Column(tableName1, "WORKORDERID"), woID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName1);
        long l = 0;
        Long temp = new Long(l);
        String resourceID = null;
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            temp = (Long) row.get("RESOURCEID");
            resourceID = resourceID + temp + ",";
        }
        if (resourceID != null) {
            resourceID = resourceID.substring(0, resourceID.length() - 1);
            // resourceID starts as null, so the first concatenation prefixes "null". With
            // RESOURCEID rows 12 and 34 the string is "null12,34,"; dropping the trailing comma
            // and then the first four characters leaves "12,34".
            resourceID = resourceID.substring(4, resourceID.length());
        }
        return resourceID;
    }

    public Hashtable getAllWorkstation(String woID) throws Exception {
        String woList = woID;
        String tableName1 = "Resources";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        // A Properties instance serves as the Hashtable, keyed by RESOURCEID (Long) with
        // RESOURCENAME as the value. Null input returns an empty table.
        Hashtable rHash = new Properties();
        Vector idVec = null;
        Long id = 0L;
        if (woList != null) {
            idVec = strUtil.makeVector(woList, ",");

            String temp = null;
            for (int j = 0; j < idVec.size(); j++) {
                // One query runs per comma-separated ID, and the criteria are replaced on every
                // pass. Duplicate IDs simply overwrite the same key.
                Criteria c = new Criteria(new Column(tableName1, "RESOURCEID"),
                        (String) idVec.get(j), 0);
                sq.setCriteria(c);
                DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
                Iterator domains = dObject.getRows(tableName1);
                while (domains.hasNext()) {
                    Row row = (Row) domains.next();
                    id = (Long) row.get("RESOURCEID");
                    temp = (String) row.get("RESOURCENAME");
                    rHash.put(id, temp);
                }
            }
        }
        return rHash;
    }

    public String getWOResMapID(Long woID) throws Exception {
        String tableName1 = "WorkOrderResourceMapping";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        HashMap rowValues = new HashMap();
        Criteria c = new Criteria(new Column(tableName1, "WORKORDERID"), woID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName1);
        long l = 0;
        Long temp = new Long(l);
        String resourceID = null;
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            temp = (Long) row.get("RESOURCEID");
            resourceID = resourceID + temp + ",";
        }
        if (resourceID != null) {
            resourceID = resourceID.substring(0, resourceID.length() - 1);
            // Strips the "null" prefix left by concatenating onto the initial null value, e.g.
            // "null7,9," becomes "7,9". With no rows, null is returned.
            resourceID = resourceID.substring(4, resourceID.length());
        }
        return resourceID;
    }

    public String getWOResID(Long woID) throws Exception {
        String tableName1 = "WorkOrder";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName1));
        sq.addSelectColumn(new Column(tableName1, "*"));
        HashMap rowValues = new HashMap();
        Criteria c = new Criteria(new Column(tableName1, "WORKORDERID"), woID, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        Iterator domains = dObject.getRows(tableName1);
        long l = 0;
        Long temp = new Long(l);
        String resourceID = null;
        while (domains.hasNext()) {
            Row row = (Row) domains.next();
            temp = (Long) row.get("WORKSTATIONID");
            if (temp != null) {
                resourceID = resourceID + temp + ",";
            }
        }
        if (resourceID != null) {
            resourceID = resourceID.substring(0, resourceID.length() - 1);
            // Same "null" prefix removal as above. Rows whose WORKSTATIONID is null are skipped,
            // so only non-null IDs appear, and null is returned when none exist.
            resourceID = resourceID.substring(4, resourceID.length());
        }
        return resourceID;
    }

    public void addResourceToMR(String woID, String resourceID) throws Exception {

        DataObject updtDO = null;
        Row workOrderResMap = null;
        try {
            Criteria C1 = null;
            DataObject FDaddResToMRDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderResourceMapping", C1);
            workOrderResMap = new Row("WorkOrderResourceMapping");
            workOrderResMap.set("WORKORDERID", new Long(woID));
            workOrderResMap.set("RESOURCEID", new Long(resourceID));
            FDaddResToMRDO1.addRow(workOrderResMap);
            // Failures, including a non-numeric woID or resourceID, are only logged at FINE. The
            // caller is never told the row was not added.
            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDaddResToMRDO1);
        } catch (Exception e) {
            logger.log(Level.FINE, "Failed::::{0}", e);
        }
    }

    public void updateResourceToMR(String woID, String[] resourceID) throws Exception {

        DataObject updtDO = null;
        Row workOrderResMap = null;
        try {
            Criteria C1 = null;
            DataObject FDaddResToMRDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrderResourceMapping", C1);
            // All mapping rows are collected and added in a single add call. One unparsable ID
            // therefore stops the whole batch.
            for (int j = 0; j < resourceID.length; j++) {
                workOrderResMap = new Row("WorkOrderResourceMapping");
                workOrderResMap.set("WORKORDERID", new Long(woID));
                workOrderResMap.set("RESOURCEID", new Long(resourceID[j]));
                FDaddResToMRDO1.addRow(workOrderResMap);
            }
            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(FDaddResToMRDO1);
        } catch (Exception e) {
            logger.log(Level.FINE, "Failed::::{0}", e);
        }
    }

    public void setWorkStationIDToWOID(String woID) throws Exception {

        DataObject updtDO = null;
        Row workOrderResMap = null;
        Long resID = 0L;
        try {
            Criteria crit1 = new Criteria(new Column("WorkOrder", "WORKORDERID"), new Long(woID), 0);
            DataObject FDaddResToMRDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder", crit1);
            if (FDaddResToMRDO1.containsTable("WorkOrder")) {
                workOrderResMap = FDaddResToMRDO1.getFirstRow("WorkOrder");
                // WORKSTATIONID is always set to 0 for the matching work order.
                workOrderResMap.set("WORKSTATIONID", resID);
                FDaddResToMRDO1.updateRow(workOrderResMap);
            }
            // update runs even when no WorkOrder row matched.
            updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(FDaddResToMRDO1);
        } catch (Exception e) {
            logger.log(Level.FINE, "Failed::::{0}", e);
        }
    }

    public void createDailyEntry(Long sReadingID, Long taskID) {
        logger.log(Level.FINE, "sReadingID: in createDailyEntry():::::{0}", sReadingID);
        Thread.dumpStack();
        try {
            Hashtable resourcesHash = FDAssetUtil.getInstance().getRIDForReadingID(sReadingID);
            logger.log(Level.FINE, "resourcesHash::::::{0}", resourcesHash);
            if (resourcesHash != null && resourcesHash.size() > 0) {
                Enumeration statusEnum = resourcesHash.keys();
                while (statusEnum.hasMoreElements()) {
                    Object key = statusEnum.nextElement();
                    String val = (String) resourcesHash.get(key);
                    Long resourceID = (Long) key;
                    // The reading unit depends only on sReadingID, yet it is looked up again for
                    // every resource.
                    Long readingUnitID = FDAssetUtil.getInstance().getReadingUnitID(sReadingID);
                    logger.log(Level.FINE, "resourceID::::::{0}", resourceID);
                    logger.log(Level.FINE, "readingUnitID::::::{0}", readingUnitID);
                    if (resourceID != null) {
                        Long userID = null;

                        userID = FDAssetUtil.getInstance().getResourceOwnerID(resourceID);

                        boolean isDefer = FDAssetUtil.getInstance().checkDeferEntry(resourceID, readingUnitID);
                        logger.log(Level.FINE, "isDefer::::::{0}", isDefer);
                        // A ReadingEntry is created only when the resource is not deferred for
                        // this reading unit and has an owner.
                        if (!isDefer) {
                            if (userID != null) {

                                DataObject readingEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                                Row readingEntryRow = new Row("ReadingEntry");
                                readingEntryRow.set("USERID", userID);
                                readingEntryRow.set("RESOURCEID", resourceID);
                                readingEntryRow.set("READINGUNITID", readingUnitID);
                                long timeInMillis = System.currentTimeMillis();
                                // Each entry is stamped with the current time and starts in status
                                // "open".
                                readingEntryRow.set("DATE", timeInMillis);
                                readingEntryRow.set("STATUS", "open");

                                readingEntryDO.addRow(readingEntryRow);
                                DataObject returnDO = ResourcesUtil.getInstance().getPersistenceRemote().add(readingEntryDO);
                            } else {
                                logger.log(Level.FINE, "There is no entry::::::::");
                            }
                        } else {
                            logger.log(Level.FINE, "this resource has been defered in this period::::::::{0}", System.currentTimeMillis());
                        }
                    }
                }
            }
        } catch (Exception e) {
            logger.log(Level.SEVERE, "Exception while creating Daily Entry::::::{0}", e);
        }
    }

    public boolean addReadingDetails(String valueString, HttpServletRequest request) throws Exception 
    {
        String[] valueArray = valueString.split(";");
        String readingEntryID = valueArray[0];//here valueArray[0] is readingEntryID
        String readingUnitID = valueArray[1];
        String resourceID = valueArray[2];
        String ownerID = valueArray[3];
        String repeatFrequency = valueArray[4];
        String readingValue = valueArray[5];
        
        Long columnAliasID, valueStilNow=0L, finalValue;
        HashMap sWorkOrderIds;
        
        
        //here find the respective column almias id of the resource..where we store the field sum value
        columnAliasID = FDAssetUtil.getInstance().getColIDForReadingUnitID(new Long(readingUnitID));
        
        //here get the value accumulated so far...
        if (columnAliasID != null) {
            valueStilNow = FDServiceDeskUtil.getInstance().getUDFFieldSumValue(columnAliasID, resourceID);
        }
        
        //final value wil be accumulated value so far plus the value asked for building request... 
        
        finalValue = valueStilNow + new Long(readingValue);
        
        
        //get overFlow service requests for the given column alias id so that we can generate request for that..
        sWorkOrderIds = FDAssetUtil.getInstance().getOverFlowSReqIds(finalValue, columnAliasID, new Long(resourceID));
        
        
        logger.log(Level.FINE, "request Generated for this sWorkOrderIds::::::::{0}", sWorkOrderIds);
        
        //generate requests for the service workorder IDs held as the map's keys
        Iterator iter = sWorkOrderIds.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Long key = (Long) entry.getKey();
            Long workOrderID = FDWorkOrderUtil.getInstance().createReqFromSReq(key, request);

            logger.log(Level.FINE, "request Generated for this workOrderID::::::::{0}", workOrderID);
        }
        
        //check defer entry
        boolean isDefer = FDAssetUtil.getInstance().checkDeferEntry(new Long(resourceID), new Long(readingUnitID));
        logger.log(Level.FINE, "isDefer:: in addReadingDetails()::::::::{0}", isDefer);
        
        if (!isDefer) {
            try {
                DataObject readingEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                Calendar c = Calendar.getInstance();
                Long date = c.getTimeInMillis();

                if (repeatFrequency.equals("Daily")) {
                    Row readingEntryRow = new Row("ResourceDailyReading");
                    readingEntryRow.set("USERID", new Long(ownerID));
                    readingEntryRow.set("RESOURCEID", new Long(resourceID));
                    readingEntryRow.set("READINGUNITID", new Long(readingUnitID));
                    readingEntryRow.set("DATE", date);
                    readingEntryRow.set("VALUE", readingValue);
                    readingEntryDO.addRow(readingEntryRow);
                }
                
                if (repeatFrequency.equals("Weekly")) {
                    Row readingEntryRow = new Row("ResourceWeeklyReading");
                    readingEntryRow.set("USERID", new Long(ownerID));
                    readingEntryRow.set("RESOURCEID", new Long(resourceID));
                    readingEntryRow.set("READINGUNITID", new Long(readingUnitID));
                    readingEntryRow.set("DATE", date);
                    readingEntryRow.set("VALUE", readingValue);
                    readingEntryDO.addRow(readingEntryRow);
                }
                if (repeatFrequency.equals("Monthly")) {
                    Row readingEntryRow = new Row("ResourceMonthlyReading");
                    readingEntryRow.set("USERID", new Long(ownerID));
                    readingEntryRow.set("RESOURCEID", new Long(resourceID));
                    readingEntryRow.set("READINGUNITID", new Long(readingUnitID));
                    readingEntryRow.set("DATE", date);
                    readingEntryRow.set("VALUE", readingValue);
                    readingEntryDO.addRow(readingEntryRow);
                }
                if (readingEntryDO != null) {
                    ResourcesUtil.getInstance().getUserTransaction().begin();
                    ResourcesUtil.getInstance().getPersistenceRemote().add(readingEntryDO);
                    ResourcesUtil.getInstance().getUserTransaction().commit();

                    Criteria c1 = new Criteria(new Column("ReadingEntry", "READINGENTRYID"), new Long(readingEntryID), 0);
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                }
                return true;
            } catch(Exception e) {
                logger.log(Level.FINE, "Exception occured while adding Reading Deatils::::::{0}", e);
                return false;
            }
        } else {
            logger.log(Level.FINE, "this resource has been defered in this period::::::resourceID::::::{0}", resourceID);
            return false;
        }
    }

    
    public boolean addDeferReadingDetails(String valueString) throws Exception
    {
        logger.log(Level.FINE, "inside addDeferReadingDetails() valueString::{0}", valueString);
        String[] valueArray = valueString.split(";");
        String readingEntryID = valueArray[0];//here valueArray[0] is readingEntryID
        String readingUnitID = valueArray[1];
        String resourceID = valueArray[2];
        String ownerID = valueArray[3];
        String repeatFrequency = valueArray[4];
        String deferStartDate = valueArray[5];
        String deferEndDate = valueArray[6];
        String deferReason = valueArray[7];
        
        try {
            DataObject deferReadingEntryDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();


            Row deferReadingEntryRow = new Row("ReadingDeferEntry");
            deferReadingEntryRow.set("USERID",new Long(ownerID));
            deferReadingEntryRow.set("RESOURCEID",new Long(resourceID));
            deferReadingEntryRow.set("READINGUNITID",new Long(readingUnitID));
            deferReadingEntryRow.set("STARTDATE",new Long(DateTime.dateInLong(deferStartDate,"yyyy-MM-dd") ));
            deferReadingEntryRow.set("ENDDATE",new Long(DateTime.dateInLong(deferEndDate,"yyyy-MM-dd") ));
            deferReadingEntryRow.set("REASON",deferReason);
            
            deferReadingEntryDO.addRow(deferReadingEntryRow);
            
            if(deferReadingEntryDO != null){
                ResourcesUtil.getInstance().getUserTransaction().begin();
                ResourcesUtil.getInstance().getPersistenceRemote().add(deferReadingEntryDO);
                ResourcesUtil.getInstance().getUserTransaction().commit();
                //remove the now deferred entry from the reading entry table...
                Criteria c1 = new Criteria(new Column("ReadingEntry", "READINGENTRYID"), new Long(readingEntryID), 0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
            }
            
            return true;
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception occured while adding Reading Deatils::::::{0}", e);
            return false;
        }
    }

    public boolean checkdomain(String domainName) throws Exception
    {    	
        boolean isexits= false;
        Criteria c=null;
        if(domainName != null && !domainName.equals("") )
        {
            logger.log(Level.FINE,"INSIDE STR"+ domainName);
            c = new Criteria(new Column("DomainInfo", "DOMAINNAME"),domainName,0, false);
        }         
        SelectQuery sq = new SelectQueryImpl(new Table("DomainInfo"));
        sq.addSelectColumn(new Column("DomainInfo", "*"));
        sq.setCriteria(c);
        DataObject domainDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        
        if(domainDO.isEmpty())
        {
            return isexits;
        }
        if (domainDO.containsTable("DomainInfo")) 
        {
        	isexits=true;	
        }
        return isexits;
    }

 
    public boolean addNewDomain(String domainName) throws Exception 
    {
        try {
            DataObject addDomainDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            
            Row r_domain = new Row("DomainInfo");
            r_domain.set("DOMAINNAME",domainName);
            addDomainDO.addRow(r_domain);
            
            ResourcesUtil.getInstance().getPersistenceRemote().add(addDomainDO); 
            return true;
        } catch (Exception e) { 
            logger.log(Level.FINE, "Exception occured while adding domain::::::{0}", e);
            return false;
        }
    }

    public boolean updateServiceType(String valueString) throws Exception 
    {
        try {
            DataObject serviceDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            serviceDO = updateServiceDO(serviceDO, valueString);
            ResourcesUtil.getInstance().getPersistenceRemote().add(serviceDO); 
            return true;
        } catch (Exception e) {
            logger.log(Level.FINE, "Exception occured while updating Service Type::::::{0}", e);
            return false;
        }
    }

    public DataObject updateServiceDO(DataObject serviceDO, String valueString) throws Exception 
    {
        String[] valueArray = valueString.split(";");
        String gcID = valueArray[0];//here valueArray[0] is the GlobalConfig ID
        String serviceType = valueArray[1];        
        UpdateQueryImpl Upql = new UpdateQueryImpl("GlobalConfig");            
        if(serviceType != null){
            Upql.setUpdateColumn("PARAMVALUE",serviceType);
        }
        Criteria c1 = new Criteria(new Column("GlobalConfig", "GLOBALCONFIGID"), new Long(gcID), 0);  
        Upql.setCriteria(c1);        
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);       
        return serviceDO;
    }

    public boolean saveFloorLayout(Long floorId, String valueString) throws Exception 
    {
        boolean layoutSaved = false;
        BufferedWriter out1 = null;
        FileOutputStream fout1 = null;
        try {
                    String appPath = System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+"floorLayout"+File.separator+floorId;
                    File mkdir = new File(appPath);
                    System.out.println("mkdir:::::::::::::::::"+mkdir);
                    mkdir.mkdirs();
                    String filePath = appPath+File.separator+"floorLayout.html";
                    if(new File(filePath).exists()) {
                        new File(filePath).delete();
                    } 
                    File f = new File(filePath);
                    if(!f.exists()) {
                        f.createNewFile();
                    }
                    fout1 = new FileOutputStream ( new File(filePath) , true );
                    out1 = new BufferedWriter(new OutputStreamWriter(fout1, "UTF8"));
                    StringBuffer buffer1 = new StringBuffer();
                    buffer1.append(valueString);
                    out1.write(buffer1.toString());
                    out1.flush();
                    buffer1=null;
                    out1.flush();
                    layoutSaved = true;
        } catch (Exception e1) {
            throw e1;
        } finally {            
            if (fout1 != null) {
                fout1.close();
             }
            if (out1 != null) {
                out1.close();
             }
        }
        return layoutSaved;
    }

    
    public String isRoomAvailable(Long roomid) throws Exception
    {
    	String roomString ="false";
    	Criteria crit=null;
        String tableName="RoomDefinition";
        SelectQueryImpl sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column("RoomDefinition", "*"));
        crit=new Criteria(new Column("RoomDefinition", "ROOMID"), roomid,0);
        sq.setCriteria(crit);
        DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        compDO.getRows("RoomDefinition");
        
        
        if(compDO.containsTable("RoomDefinition"))
        {
            Iterator domains = compDO.getRows(tableName);
            while(domains.hasNext())
            {
                Row row = (Row)domains.next();
                String roomName = (String)row.get("ROOMNAME");
                roomString=roomid+"="+roomName;
            }
        }
        logger.log(Level.FINE,"&&&&&&&&&&&&roomString={0}",roomString);
        return roomString;
    }

    
    public HashMap getEditRoomTypeDetails(Long roomTypeId) throws Exception
    {
        logger.log(Level.FINE,"Retreive Room Type details : {0}",roomTypeId);
        
        SelectQuery sq = new SelectQueryImpl(new Table("RoomType"));
        sq.addSelectColumn(new Column("RoomType", "*"));
        sq.addSelectColumn(new Column("RoomTypeVsRoomStandard", "*"));
        sq.addSelectColumn(new Column("RoomTypeVsResources", "*"));
        
        String[]  roomTypeID1 = {"ROOMTYPEID"};
        String[]  roomTypeID2 = {"TYPEID"};
        String[]  roomTypeID3 = {"ROOMID"};
        
        Join join1 = new Join("RoomType","RoomTypeVsRoomStandard",roomTypeID1,roomTypeID2,1);
        sq.addJoin(join1);
        Join join2 = new Join("RoomType","RoomTypeVsResources",roomTypeID1,roomTypeID3,1);
        sq.addJoin(join2);
        
        Criteria c = new Criteria(new Column("RoomType", "ROOMTYPEID"), roomTypeId, 0);
        sq.setCriteria(c);
        
        logger.log(Level.FINE,"SelectQuery to fetch room type details : {0}",sq);
        
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        HashMap bHash = new HashMap();
        Long finalResult = 1L;
        if(dObject.isEmpty()) {
            return bHash;
        }
        
        Iterator domains = dObject.getRows("RoomType");
        Long rId = null;
        Long roomStandardId = null;
        String resourceId = null;
        String roomTypeName = null;
        String roomTypeDescription = null;
        String roomStandard = null;
        Long area = null;
        Long employeeCount= null;
        String resourceName = null;
        String resourceCount = null;
        Vector resourceIdVec = null;
        Vector resourceNameVec = null;
        Vector rIdVec = null;
        Vector resourceCountVec = null;
        
        
        if(domains.hasNext()) {
            Row row = (Row)domains.next();
            if(row.get("ROOMTYPENAME") != null) {
                roomTypeName = (String) row.get("ROOMTYPENAME");
            }
            if(row.get("ROOMTYPEDESC") != null) {
                roomTypeDescription = (String) row.get("ROOMTYPEDESC");
            }
            if(row.get("ROOMAREA") != null) {
                area =(Long) row.get("ROOMAREA") ;
            }
            if(row.get("EMPLOYEECOUNT") != null) {
                employeeCount =(Long) row.get("EMPLOYEECOUNT") ;
            }
            bHash.put("RoomTypeName",roomTypeName);
            bHash.put("RoomTypeDescription", roomTypeDescription);
            bHash.put("Area", area);
            bHash.put("EmployeeCount",employeeCount);    
        }
       
        if(dObject.containsTable("RoomTypeVsRoomStandard")) {
            Row row = dObject.getFirstRow("RoomTypeVsRoomStandard");            
            if(row.get("STANDARDID") !=  null) {
                roomStandardId = (Long) row.get("STANDARDID");               
                roomStandard = getRoomStandard(roomStandardId);
            }
            bHash.put("RoomStandardId", roomStandardId);
            bHash.put("RoomStandard", roomStandard);
        }
        
        if(dObject.containsTable("RoomTypeVsResources")) {
            Iterator resourceDomain = dObject.getRows("RoomTypeVsResources");
            while(resourceDomain.hasNext()) {
                Row row = (Row)resourceDomain.next();
                if(row.get("ID") != null) {
                     if(resourceId == null) {
                         resourceId = row.get("ID").toString()+",";
                     } else if(resourceId != null) {
                         resourceId += row.get("ID").toString()+",";
                     }
                    resourceIdVec = strUtil.makeVector(resourceId.toString(), ",");
                }
                
                if(row.get("RESOURCENAME") != null) {
                    if(resourceName == null) {
                        resourceName = (String) row.get("RESOURCENAME") + ",";
                    } else if(resourceName != null) {
                        resourceName += (String) row.get("RESOURCENAME") + ",";
                    }
                    resourceNameVec = strUtil.makeVector(resourceName, ",");
                }
                
                if(row.get("COUNT") != null) {
                    if(resourceCount == null) {
                        resourceCount = row.get("COUNT").toString() + ",";
                    } else if(resourceCount != null) {
                        resourceCount += row.get("COUNT").toString()+",";
                    }
                    resourceCountVec = strUtil.makeVector(resourceCount.toString(), ",");
                }
            }
            rIdVec = getComponentTypeId(resourceNameVec);
            if(rId != null) {                
                rIdVec = strUtil.makeVector(rId.toString(), ",");
            }
            bHash.put("ResourceId", rIdVec);
            bHash.put("ResourceName", resourceNameVec);
            bHash.put("ResourceCount", resourceCountVec);
        }
        return bHash;
    }

    
    public String getRoomStandard(Long roomStandardId) throws Exception
    {
        logger.log(Level.FINE,"Retreive Room Standard corresponding to the roomstandard id : {0}",roomStandardId);
        
        String roomStandard = null;
        
        String tableName = "RoomStandard";
        SelectQuery sq = new SelectQueryImpl(new Table(tableName));
        sq.addSelectColumn(new Column(tableName, "*"));
        
        Criteria c = new Criteria(new Column(tableName, "STANDARDID"), roomStandardId, 0);
        sq.setCriteria(c);
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        
        Iterator domains = dObject.getRows(tableName);
        
        while(domains.hasNext()){
            Row row = (Row)domains.next();
            if("STANDARDNAME" != null){
                roomStandard = (String) row.get("STANDARDNAME");       
            }               
        }
        return roomStandard;
    }

    
    public DataObject updateRoomTypeDO(DataObject rtDO, RoomTypeDefForm f, HttpServletRequest request) throws Exception 
    {
        logger.log(Level.FINE, "Update room type details in the respective tables : {0}", f);
        String roomTypeId = f.getRoomTypeID();
        String description = f.getDescription();
        String roomType = f.getRoomType();
        String componentType = f.getComponentType();
        String area = f.getRoomArea();
        String empCount = f.getEmpCount();
        String standardId = f.getRoomStandard();
        String resource = f.getResource();
        String resourceCount = f.getResourceCount();
        Vector resourceVec = null;
        Vector resourceCountVec = null;
        
        if(resource != null) {              
                 resourceVec = strUtil.makeVector(resource, ",");
          }
       
        if(resourceCount != null) {              
                 resourceCountVec = strUtil.makeVector(resourceCount, ",");
          }

        UpdateQueryImpl Upql = new UpdateQueryImpl("RoomType");            
        Upql.setUpdateColumn("ROOMTYPENAME",roomType);
        Upql.setUpdateColumn("ROOMTYPEDESC",description);
        if(area != null && !area.equals("")) {
            Upql.setUpdateColumn("ROOMAREA",new Long(area));
        }
        Upql.setUpdateColumn("EMPLOYEECOUNT",new Long(empCount));
        Criteria c1 = new Criteria(new Column("RoomType", "ROOMTYPEID"), new Long(roomTypeId), 0); 
        Upql.setCriteria(c1);    
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql);
        for(int j=0;j<resourceVec.size();j++)
        {
            Row roomTypeVsResources = new Row("RoomTypeVsResources");
            roomTypeVsResources.set("ROOMID",new Long(roomTypeId));
            roomTypeVsResources.set("RESOURCENAME",(resourceVec.get(j)));
            roomTypeVsResources.set("COUNT",(resourceCountVec.get(j)));
            rtDO.addRow(roomTypeVsResources);
        }
        
        
        UpdateQueryImpl Upql3 = new UpdateQueryImpl("RoomTypeVsRoomStandard"); 
        Upql3.setUpdateColumn("STANDARDID",new Long(standardId));
        Criteria c3 = new Criteria(new Column("RoomTypeVsRoomStandard", "TYPEID"), new Long(roomTypeId), 0);  
        Upql3.setCriteria(c3);
        ResourcesUtil.getInstance().getPersistenceRemote().update(Upql3);
       
     
        return rtDO;
    }

    /**
     * Returns the COMPONENTTYPEID values of the ComponentType rows whose COMPONENTTYPENAME equals
     * one of the given names, as strings. A null or empty vector adds no criteria, so every
     * ComponentType row is read. Returns null when no row carries an id.
     */
    public Vector getComponentTypeId(Vector compNameVec) throws Exception
    {
        logger.log(Level.FINE, "Return Component Id's of the respective Component name's in Vector  : {0}", compNameVec);
        Vector componentIdVec = null;
        String componentTypeId = null;
        SelectQueryImpl sq = new SelectQueryImpl(new Table("ComponentType"));
        sq.addSelectColumn((new Column("ComponentType", "*")));
        
        Criteria criteria = null;
        
        // Each name is OR-ed onto the previous criteria, so a row matches if it has any of the
        // names; duplicate names only repeat a term.
        if (compNameVec != null) {
            for (int j = 0; j < compNameVec.size(); j++) {
                Criteria criteria1 = new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), compNameVec.get(j).toString(), 0);

                if (criteria != null) {
                    criteria = criteria.or(criteria1);
                }
                else {
                    criteria = criteria1;
                }
                // Setting the criteria on every pass leaves the query holding the full OR chain
                // once the loop ends.
                sq.setCriteria(criteria);
            }
        }

        // Runs the query through the remote persistence of ResourcesUtil; any failure there leaves
        // this method as an exception.
        DataObject componentTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        if (componentTypeDO.containsTable("ComponentType")) {
            Iterator componentTypeDomain = componentTypeDO.getRows("ComponentType");

            while (componentTypeDomain.hasNext()) {
                Row row = (Row) componentTypeDomain.next();
                // Rows without an id are skipped and add nothing to the list.
                if (row.get("COMPONENTTYPEID") != null) {
                    if (componentTypeId == null) {
                        // Ids are joined with a trailing comma, e.g. ids 3 and 7 give "3,7,"
                        // before being split on commas.
                        componentTypeId = row.get("COMPONENTTYPEID").toString() + ",";
                    }
                    else if (componentTypeId != null) {
                        componentTypeId = componentTypeId + row.get("COMPONENTTYPEID").toString() + ",";
                    }
                    // Rebuilt after every row, so only the split of the final joined string is
                    // returned.
                    componentIdVec = strUtil.makeVector(componentTypeId.toString(), ",");
                }
            }
        }
        return componentIdVec;
    }

    
    /**
     * Returns a new query over every RoomType column, with no criteria, range or grouping.
     */
    public SelectQuery getRoomTypeSelectQuery() throws Exception {
       Table roomTypeTable = new Table("RoomType");
       SelectQueryImpl sqImpl = new SelectQueryImpl(roomTypeTable);
       sqImpl.addSelectColumn(new Column("RoomType", "*"));
       return sqImpl;
    }

    
    /**
     * Returns the asset query with c1 as its criteria, or null when useCriteria is false. A null
     * c1 keeps the query without criteria.
     */
    public SelectQuery getAssetSQ(Criteria c1, boolean useCriteria) throws Exception {
        logger.entering("FacilitiesSelectQueryUtil", "getAssetCVModel");
        logger.log(Level.FINE, "Criteria : {0}", c1);
        SelectQuery sqImpl = null;
        if (useCriteria) {
            sqImpl = getAssetSelectQuery();
            if (c1 != null) {
                sqImpl.setCriteria(c1); 
            }
            return sqImpl;
        }
        return null;
    }

    
    /**
     * Runs the asset query with c1 as its criteria and returns the resulting model, or null when
     * useCriteria is false. Unlike getAssetSQ, c1 is set even when it is null.
     */
    public CVTableModel getAssetCVModel(Criteria c1, boolean useCriteria) throws Exception {
        logger.entering("FacilitiesSelectQueryUtil", "getAssetCVModel");
        logger.log(Level.FINE, "Criteria : {0}", c1);
        SelectQuery sqImpl = null;
        if (useCriteria) {
            sqImpl = getAssetSelectQuery();            
            sqImpl.setCriteria(c1);
            CVTableModel model = getTableModel(sqImpl);
            logger.log(Level.FINE, "SelectQuery for asset : {0}", sqImpl);
            logger.exiting("FacilitiesSelectQueryUtil", "getAssetCVModel", model);
            return model;
        }
        return null;
    }

    
    /**
     * Runs the asset query with no criteria, so only the range and grouping of getAssetSelectQuery
     * limit the rows.
     */
    public CVTableModel getAssetCVModel() throws Exception {
        logger.entering("SelectQueryUtil", "getAssetCVModel");
        SelectQuery sqImpl = getAssetSelectQuery();
        CVTableModel model = getTableModel(sqImpl);
        logger.exiting("SelectQueryUtil", "getAssetCVModel", model);
        return model;
     }

    
    /**
     * One row per asset: Resources is grouped by RESOURCEID, and every other selected column is
     * wrapped in maximum() so it is allowed next to that GROUP BY. Joins to ownership,
     * association, contract, lease and custom-field tables can give several rows per asset; the
     * grouping folds them back into one, and each column then shows the largest of its values.
     */
    private SelectQuery getAssetSelectQuery() throws Exception {
        Table tb = new Table("Resources");
        SelectQueryImpl sqImpl = new SelectQueryImpl(tb);
        String[] resourceId = {"RESOURCEID"};
        // Every join below starts from a table joined earlier (ComponentType after
        // ComponentDefinition, RegionDefinition after SiteDefinition, AaaUser after SDUser,
        // OwnerResource after ResourceAssociation); keep that order when moving them.
        Join join_sla1_pri0 = new Join("Resources", "ResourceOwner", resourceId, resourceId, 1);
        sqImpl.addJoin(join_sla1_pri0);

        String[] baseTableColumns1 = {"COMPONENTID"};
        String[] referencedTableColumns1 = {"COMPONENTID"};
        Join join_sla1_pri1 = new Join("Resources", "ComponentDefinition", baseTableColumns1, referencedTableColumns1, 1);
        sqImpl.addJoin(join_sla1_pri1);

        String[] baseTableColumns12 = {"COMPONENTTYPEID"};
        String[] referencedTableColumns12 = {"COMPONENTTYPEID"};
        Join join_comp = new Join("ComponentDefinition", "ComponentType", baseTableColumns12, referencedTableColumns12, 1);
        sqImpl.addJoin(join_comp);

        String[] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType", "ResourceType", resourceTypeId, resourceTypeId, 1);
        sqImpl.addJoin(join_resourceType);

        Join join_resourceLocation = new Join("Resources", "ResourceLocation", resourceId, resourceId, 1);
        sqImpl.addJoin(join_resourceLocation);
        
        String[] baseTableColumns6 = {"RESOURCEID"};
        String[] referencedTableColumns6 = {"RESOURCEID"};
        Join join_sla2_cat6 = new Join("Resources", "ContractDetails", baseTableColumns6, referencedTableColumns6, 1);
        sqImpl.addJoin(join_sla2_cat6);
    
        String[] resourceOwnerId = {"RESOURCEOWNERID"};
        Join join_sla2_cat2a = new Join("ResourceOwner", "ResourceAssociation", resourceOwnerId, resourceOwnerId, 1);
        sqImpl.addJoin(join_sla2_cat2a);
        
        // Second join to Resources, aliased as OwnerResource, for the associated owner asset
        String[] baseTableColumns2 = {"ASSTTORESOURCEID"};
        String[] referencedTableColumns2 = {"RESOURCEID"};
        Join join_sla2_cat2 = new Join("ResourceAssociation", "Resources", baseTableColumns2,referencedTableColumns2, "ResourceAssociation", "OwnerResource", 1);
        sqImpl.addJoin(join_sla2_cat2);

        String[] referencedTableColumns3 = {"USERID"};
        Join join_sla3_aaauser3 = new Join("ResourceOwner", "SDUser", referencedTableColumns3, referencedTableColumns3, 1);
        sqImpl.addJoin(join_sla3_aaauser3);

        String[] baseTableColumns4 = {"USERID"};
        String[] referencedTableColumns4 = {"USER_ID"};
        // The two user tables name their key differently, so the column arrays differ here.
        Join join_sla4_aaauser4 = new Join("SDUser", "AaaUser", baseTableColumns4, referencedTableColumns4, 1);
        sqImpl.addJoin(join_sla4_aaauser4);

        String[] referencedTableColumns5 = {"DEPTID"};
        Join join_sla2_cat5 = new Join("ResourceOwner", "DepartmentDefinition", referencedTableColumns5, referencedTableColumns5, 1);
        sqImpl.addJoin(join_sla2_cat5);
        
        String siteId[]= {"SITEID"};
        Join join_site = new Join("ResourceLocation", "SiteDefinition", siteId, siteId,
                                     1);
        sqImpl.addJoin(join_site);
        
        String regionId[]= {"REGIONID"};
        Join join_region = new Join("SiteDefinition", "RegionDefinition", regionId, regionId,
                                     1);
        sqImpl.addJoin(join_region);
        
        String[] baseTableColumnsSite = {"SITEID"};
        String[] referencedTableColumnsSite = {"ORG_ID"};
        // A site's display name is read from AaaOrganization, whose ORG_ID matches SITEID.
        Join joinSite = new Join("SiteDefinition", "AaaOrganization", baseTableColumnsSite, referencedTableColumnsSite, 1);
        sqImpl.addJoin(joinSite);
              
        String[] baseTableColumns7 = {"RESOURCEID"};
        String[] referencedTableColumns7 = {"RESOURCEID"};
        Join join_as_udf = new Join("Resources", "Resource_Fields", baseTableColumns7, referencedTableColumns7, 1);
        sqImpl.addJoin(join_as_udf);
        
        String[] baseTableColumns8 = {"RESOURCESTATEID"};
        String[] referencedTableColumns8 = {"RESOURCESTATEID"};
        Join join_as_asState = new Join("Resources", "ResourceState", baseTableColumns8, referencedTableColumns8, 1);
        sqImpl.addJoin(join_as_asState);

        // Reuses the RESOURCEID arrays from the ContractDetails join.
        Join join_as_al = new Join("Resources","ResourceLease",baseTableColumns6,baseTableColumns6, 1);
        sqImpl.addJoin(join_as_al);
        
        // Resources.RESOURCEID is the grouped column, so it is the one select column left without
        // maximum().
        Column cc = new Column("Resources", "RESOURCEID").distinct();
        cc.setColumnName("ASSETID");
        sqImpl.addSelectColumn(cc);

        Column col1 = new Column("Resources", "RESOURCENAME", "AssetName").maximum();
        col1.setTableAlias("Resources");
        col1.setColumnName("RESOURCENAME");
        col1.setColumnAlias("AssetName");
        sqImpl.addSelectColumn(col1);
        
        col1 = new Column("Resources", "ACQUISITIONDATE", "AcquisitionDate").maximum();
        col1.setTableAlias("Resources");
        col1.setColumnName("ACQUISITIONDATE");
        col1.setColumnAlias("AcquisitionDate");
        sqImpl.addSelectColumn(col1);
        
        col1 = new Column("Resources", "EXPIRYDATE", "ExpiryDate").maximum();
        col1.setTableAlias("Resources");
        col1.setColumnName("EXPIRYDATE");
        col1.setColumnAlias("ExpiryDate");
        sqImpl.addSelectColumn(col1);
        
        // Non-null only when a ResourceLease row is joined for the asset, so it works as a leased
        // flag.
        Column col2 = new Column("ResourceLease", "RESOURCEID", "IsLeased").maximum();
        col2.setColumnName("RESOURCEID");
        col2.setColumnAlias("IsLeased");
        col2.setTableAlias("ResourceLease");
        sqImpl.addSelectColumn(col2);
        
        Column col3 = new Column("ResourceLease", "ENDTIME", "LeaseEnd").maximum();
        col3.setColumnName("ENDTIME");
        col3.setColumnAlias("LeaseEnd");
        col3.setTableAlias("ResourceLease"); 
        sqImpl.addSelectColumn(col3);
            
        Column col4 = new Column("ComponentDefinition", "COMPONENTNAME", "ProductName").maximum();
        col4.setColumnName("COMPONENTNAME");
        col4.setColumnAlias("ProductName");
        col4.setTableAlias("ComponentDefinition");
        sqImpl.addSelectColumn(col4);
        
        // Read through the OwnerResource alias; the base Resources columns above describe the
        // asset itself, these describe the asset it is associated to.
        Column col9 = new Column("OwnerResource", "RESOURCEID", "OwnerResourceId").maximum();
        col9.setColumnName("RESOURCEID");
        col9.setColumnAlias("OwnerResourceId");
        col9.setTableAlias("OwnerResource");
        sqImpl.addSelectColumn(col9);
        
        Column col10 = new Column("OwnerResource", "RESOURCENAME", "AssociatedTo").maximum();
        col10.setColumnName("RESOURCENAME");
        col10.setColumnAlias("AssociatedTo");
        col10.setTableAlias("OwnerResource");
        sqImpl.addSelectColumn(col10);
        
        // Both id and name are selected from each lookup table so callers can show the name and
        // still link by id.
        Column col11 = new Column("DepartmentDefinition", "DEPTID").maximum();
        col11.setColumnName("DEPTID");
        col11.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col11);
        
        Column col12 = new Column("DepartmentDefinition", "DEPTNAME", "Department").maximum();
        col12.setColumnName("DEPTNAME");
        col12.setColumnAlias("Department");
        col12.setTableAlias("DepartmentDefinition");
        sqImpl.addSelectColumn(col12);
        
      
        Column col13 = new Column("AaaUser", "USER_ID","AllocatedTo").maximum();
        col13.setColumnName("USER_ID");
        col13.setColumnAlias("AllocatedTo");
        col13.setTableAlias("AaaUser");
        sqImpl.addSelectColumn(col13);
        
        Column col14 = new Column("AaaUser","FIRST_NAME", "User").maximum();
        col14.setColumnName("FIRST_NAME");
        col14.setColumnAlias("User");
        col14.setTableAlias("AaaUser");
        sqImpl.addSelectColumn(col14);
        
        Column col15 = new Column("ResourceState", "DISPLAYSTATE", "AssetState").maximum();
        col15.setColumnName("DISPLAYSTATE");
        col15.setColumnAlias("AssetState");
        col15.setTableAlias("ResourceState");
        sqImpl.addSelectColumn(col15);
        
        Column col5 = new Column("ComponentType","COMPONENTTYPENAME", "ComponentType").maximum();
        col5.setColumnName("COMPONENTTYPENAME");
        col5.setColumnAlias("ComponentType");
        col5.setTableAlias("ComponentType");
        sqImpl.addSelectColumn(col5);
        
        Column col16 = new Column("AaaOrganization","ORG_ID").maximum();
        col16.setColumnName("ORG_ID");
        col16.setTableAlias("AaaOrganization");
        sqImpl.addSelectColumn(col16);

        Column col17 = new Column("AaaOrganization","NAME","Site").maximum();
        col17.setColumnName("NAME");
        col17.setColumnAlias("Site");
        col17.setTableAlias("AaaOrganization");
        sqImpl.addSelectColumn(col17);
        
        Column col18 = new Column("RegionDefinition","REGIONNAME","Region").maximum();
        col18.setColumnName("REGIONNAME");
        col18.setColumnAlias("Region");
        col18.setTableAlias("RegionDefinition");
        sqImpl.addSelectColumn(col18);
        
        Column col19 = new Column("Resource_Fields","RESOURCEID","ResId").maximum();
        col19.setColumnName("RESOURCEID");
        col19.setColumnAlias("ResId");
        col19.setTableAlias("Resource_Fields");
        sqImpl.addSelectColumn(col19);
        
        // The custom-field columns are built first and added together below, so they always follow
        // the fixed columns in the select list.
        Column u1 = new Column("Resource_Fields","UDF_CHAR1","UDF_CHAR1").maximum();
        u1.setColumnName("UDF_CHAR1");
        u1.setColumnAlias("UDF_CHAR1");
        u1.setTableAlias("Resource_Fields");
        
        Column u2 = new Column("Resource_Fields","UDF_CHAR2","UDF_CHAR2").maximum();
        u2.setColumnName("UDF_CHAR2");
        u2.setColumnAlias("UDF_CHAR2");
        u2.setTableAlias("Resource_Fields");
        
        Column u3 = new Column("Resource_Fields","UDF_CHAR3","UDF_CHAR3").maximum();
        u3.setColumnName("UDF_CHAR3");
        u3.setColumnAlias("UDF_CHAR3");
        u3.setTableAlias("Resource_Fields");
        
        Column u4 = new Column("Resource_Fields","UDF_CHAR4","UDF_CHAR4").maximum();
        u4.setColumnName("UDF_CHAR4");
        u4.setColumnAlias("UDF_CHAR4");
        u4.setTableAlias("Resource_Fields");
        
        Column u5 = new Column("Resource_Fields","UDF_CHAR5","UDF_CHAR5").maximum();
        u5.setColumnName("UDF_CHAR5");
        u5.setColumnAlias("UDF_CHAR5");
        u5.setTableAlias("Resource_Fields");
        
        Column u6 = new Column("Resource_Fields","UDF_CHAR6","UDF_CHAR6").maximum();
        u6.setColumnName("UDF_CHAR6");
        u6.setColumnAlias("UDF_CHAR6");
        u6.setTableAlias("Resource_Fields");
        
        Column u7 = new Column("Resource_Fields","UDF_CHAR7","UDF_CHAR7").maximum();
        u7.setColumnName("UDF_CHAR7");
        u7.setColumnAlias("UDF_CHAR7");
        u7.setTableAlias("Resource_Fields");
        
        Column u8 = new Column("Resource_Fields","UDF_CHAR8","UDF_CHAR8").maximum();
        u8.setColumnName("UDF_CHAR8");
        u8.setColumnAlias("UDF_CHAR8");
        u8.setTableAlias("Resource_Fields");
        
        Column u9 = new Column("Resource_Fields","UDF_CHAR9","UDF_CHAR9").maximum();
        u9.setColumnName("UDF_CHAR9");
        u9.setColumnAlias("UDF_CHAR9");
        u9.setTableAlias("Resource_Fields");
        
        Column u10 = new Column("Resource_Fields","UDF_CHAR10","UDF_CHAR10").maximum();
        u10.setColumnName("UDF_CHAR10");
        u10.setColumnAlias("UDF_CHAR10");
        u10.setTableAlias("Resource_Fields");
        
        Column u11 = new Column("Resource_Fields","UDF_CHAR11","UDF_CHAR11").maximum();
        u11.setColumnName("UDF_CHAR11");
        u11.setColumnAlias("UDF_CHAR11");
        u11.setTableAlias("Resource_Fields");
        
        Column u12 = new Column("Resource_Fields","UDF_CHAR12","UDF_CHAR12").maximum();
        u12.setColumnName("UDF_CHAR12");
        u12.setColumnAlias("UDF_CHAR12");
        u12.setTableAlias("Resource_Fields");
        
        Column u13 = new Column("Resource_Fields","UDF_LONG1","UDF_LONG1").maximum();
        u13.setColumnName("UDF_LONG1");
        u13.setColumnAlias("UDF_LONG1");
        u13.setTableAlias("Resource_Fields");
        
        Column u14 = new Column("Resource_Fields","UDF_LONG2","UDF_LONG2").maximum();
        u14.setColumnName("UDF_LONG2");
        u14.setColumnAlias("UDF_LONG2");
        u14.setTableAlias("Resource_Fields");
        
        Column u15 = new Column("Resource_Fields","UDF_LONG3","UDF_LONG3").maximum();
        u15.setColumnName("UDF_LONG3");
        u15.setColumnAlias("UDF_LONG3");
        u15.setTableAlias("Resource_Fields");
        
        Column u16 = new Column("Resource_Fields","UDF_LONG4","UDF_LONG4").maximum();
        u16.setColumnName("UDF_LONG4");
        u16.setColumnAlias("UDF_LONG4");
        u16.setTableAlias("Resource_Fields");
        
        Column u17 = new Column("Resource_Fields","UDF_DATE1","UDF_DATE1").maximum();
        u17.setColumnName("UDF_DATE1");
        u17.setColumnAlias("UDF_DATE1");
        u17.setTableAlias("Resource_Fields");
        
        Column u18 = new Column("Resource_Fields","UDF_DATE2","UDF_DATE2").maximum();
        u18.setColumnName("UDF_DATE2");
        u18.setColumnAlias("UDF_DATE2");
        u18.setTableAlias("Resource_Fields");
        
        Column u19 = new Column("Resource_Fields","UDF_DATE3","UDF_DATE3").maximum();
        u19.setColumnName("UDF_DATE3");
        u19.setColumnAlias("UDF_DATE3");
        u19.setTableAlias("Resource_Fields");
        
        Column u20 = new Column("Resource_Fields","UDF_DATE4","UDF_DATE4").maximum();
        u20.setColumnName("UDF_DATE4");
        u20.setColumnAlias("UDF_DATE4");
        u20.setTableAlias("Resource_Fields");
        
        // Added in the order UDF_CHAR1–12, UDF_LONG1–4, UDF_DATE1–4; changing this order changes
        // the column order of the result.
        sqImpl.addSelectColumn(u1);
        sqImpl.addSelectColumn(u2);
        sqImpl.addSelectColumn(u3);
        sqImpl.addSelectColumn(u4);
        sqImpl.addSelectColumn(u5);
        sqImpl.addSelectColumn(u6);
        sqImpl.addSelectColumn(u7);
        sqImpl.addSelectColumn(u8);
        sqImpl.addSelectColumn(u9);
        sqImpl.addSelectColumn(u10);
        sqImpl.addSelectColumn(u11);
        sqImpl.addSelectColumn(u12);
        sqImpl.addSelectColumn(u13);
        sqImpl.addSelectColumn(u14);
        sqImpl.addSelectColumn(u15);
        sqImpl.addSelectColumn(u16);
        sqImpl.addSelectColumn(u17);
        sqImpl.addSelectColumn(u18);
        sqImpl.addSelectColumn(u19);
        sqImpl.addSelectColumn(u20);
        
        // Range(1, 25) limits the rows this query returns; callers that need other rows must set
        // their own range on the returned query.
        Range range = new Range(1, 25);
        sqImpl.setRange(range);
        logger.log(Level.FINE, "Going to add Group by column for Asset id");
        List list = new ArrayList(2);
        // The grouping column must match the non-aggregated RESOURCEID select column; adding
        // another plain column means adding it here too.
        list.add(new Column("Resources", "RESOURCEID")); 
        GroupByClause gbc = new GroupByClause(list);
        sqImpl.setGroupByClause(gbc);
        logger.log(Level.FINE, "sqImpl for Asset::::::::::::::::::{0}", sqImpl);
        return sqImpl;   
     }

	/**
	 * Creates or updates the PM scheduler row from the form's day count, then registers a daily
	 * schedule for it.
	 */
	public DataObject addPMScheduleDO(DataObject pmScheduleDO, PMScheduleForm f,
			HttpServletRequest request) throws Exception {

		String noOfDays = f.getNoOfDays();
		f.getDesc();
		Criteria pmScriteria = new Criteria(
				new Column("PMScheduler", "ID"), null,
				1);
		// The passed-in pmScheduleDO is replaced by this fetch. If it holds PMScheduler rows, the
		// first one is updated; otherwise a new row is added.
		pmScheduleDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.get("PMScheduler", pmScriteria);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		if (pmScheduleDO.containsTable("PMScheduler")) {
			Row pmscheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
			// noOfDays must be a numeric string in this branch, since new Long throws
			// NumberFormatException on null or other text. In the add branch a null noOfDays is
			// just left unset.
			pmscheduleRow.set("NOOFDAYS", new Long(noOfDays));
			pmScheduleDO.updateRow(pmscheduleRow);
			ResourcesUtil.getInstance().getPersistenceRemote().update(pmScheduleDO);
		} else {
			Row pmscheduleRow = new Row("PMScheduler");
			if (noOfDays != null) {
				pmscheduleRow.set("NOOFDAYS", new Long(noOfDays));
			}
			pmScheduleDO.addRow(pmscheduleRow);
			ResourcesUtil.getInstance().getPersistenceRemote().add(pmScheduleDO);
		}
		ResourcesUtil.getInstance().getUserTransaction().commit();
		Row pmscheduleRow = pmScheduleDO.getFirstRow("PMScheduler");
		// The ID is read only after the commit.
		Long id = (Long) pmscheduleRow.get("ID");
		logger.log(Level.FINE, "id::::::::{0}", id);
		// The schedule name is derived from the row ID: ID 12 gives "PMSchedule12".
		String scheduleName = "PMSchedule" + id.toString();
		Integer hours = 0;
		Integer minutes = 0;
		String s = Long.toString(System.currentTimeMillis());
		long l = Long.parseLong(s.trim());
		Timestamp t = new Timestamp(l);
		Date d = new Date(t.getTime() + t.getNanos() / 1000000);
		// the date as CalendarScheduler reads it (day, month and year at 0, 3 and 6)
		SimpleDateFormat outputFormatter = new SimpleDateFormat("dd-MM-yyyy");
		String da = "" + outputFormatter.format(d);
		logger.log(Level.FINE, "da::::::::{0} scheduleName:::::::{1}", new Object[] { da, scheduleName });
		// Schedules at hour 0, minute 0, with the current date as the start.
		PMCalendar.getInstance().schedulePMDaily(id, scheduleName,
				(new Long(hours.intValue())), (new Long(minutes.intValue())),
				da);
		return pmScheduleDO;
	}

	public DataObject addLevel1DO(DataObject level1DO, Level1DefForm f,
			HttpServletRequest request) throws Exception {
		String nooflevels = f.getNooflevels();
		String level1 = f.getLevel1();
		f.getAttachments();
		String attach = f.getAttach();
		f.getAttPath();
		String atsize = f.getAttSize();
		String attachPath = null;
		boolean moved = false;
		String moduleName = "Level1Def";
		String description = f.getDescription();
		f.getComponentType();
		String area = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Vector resourceVec = strUtil.makeVector(resource, ",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
		logger.log(Level.FINE, "noOfLevels:::::::::::::::{0}", nooflevels);
		Row level1Row = null;
		// Only a one-level type gets a RoomType with its resources and standard; otherwise just
		// the definition row is stored. nooflevels must not be null here.
		if (nooflevels.equals("1")) {
			Row roomTypeRow = new Row("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level1);
			roomTypeRow.set("ROOMTYPEDESC", description);
			roomTypeRow.set("ROOMAREA", area);
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level1DO.addRow(roomTypeRow);
			// Resources and counts are paired by position. The count list needs at least as many
			// entries as the resource list, or get(j) throws ArrayIndexOutOfBoundsException, and
			// extra counts are ignored.
			for(int j=0; j<resourceVec.size(); j++){
				Row resourceMapping = new Row("RoomTypeVsResources");
				resourceMapping.set("ROOMID",roomTypeRow.get("ROOMTYPEID"));
				resourceMapping.set("RESOURCENAME", resourceVec.get(j));
				resourceMapping.set("COUNT", resourceCountVec.get(j));
				level1DO.addRow(resourceMapping);
			}
			Row roomTypeVsRoomStandard = new Row("RoomTypeVsRoomStandard");
			roomTypeVsRoomStandard.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
			roomTypeVsRoomStandard.set("STANDARDID", standardId);
			level1DO.addRow(roomTypeVsRoomStandard);
			level1Row = new Row("Level1Definition");
			level1Row.set("LEVEL1DISPLAYNAME", level1);
			level1Row.set("NOOFLEVELS", nooflevels);
			roomTypeRow = level1DO.getFirstRow("RoomType");
			level1Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
			level1DO.addRow(level1Row);
		} else {
			level1Row = new Row("Level1Definition");
			level1Row.set("LEVEL1DISPLAYNAME", level1);
			level1Row.set("NOOFLEVELS", nooflevels);
			level1DO.addRow(level1Row);
		}
		if (attach != null && !(attach.equals(""))) {
			attachPath = newAddAttachments(attach, atsize, moved, "Space",
					moduleName, request);
		}
		// The attachment row is added even when no file was given; name and path are then stored
		// as they are, possibly null.
		Row level1TypeImageRow = new Row("Level1TypeAttachment");
		level1TypeImageRow.set("ATTACHMENTID", level1Row.get("LEVEL1ID"));
		level1TypeImageRow.set("ATTACHMENTNAME", attach);
		level1TypeImageRow.set("ATTACHMENTPATH", attachPath);
		// A non-empty size must parse as a long, or NumberFormatException stops the method before
		// the add below.
		if (atsize != null && !(atsize.equals(""))) {
			level1TypeImageRow.set("ATTACHMENTSIZE", (Long.parseLong(atsize)));
		}
		level1DO.addRow(level1TypeImageRow);
		// The RoomType, its mappings, the definition and the attachment row are all stored by this
		// one add inside a single transaction.
		ResourcesUtil.getInstance().getUserTransaction().begin();
		ResourcesUtil.getInstance().getPersistenceRemote().add(level1DO);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		// LEVEL1ID is read from the DataObject after the add and used to register the list view
		// for the new type.
		Long level1Identifier = (Long) level1DO.getFirstValue(
				"Level1Definition", "LEVEL1ID");
		addNewViewTypeForLType("SpaceList", level1Identifier, request,
				"level1Type");
		return level1DO;
	}

	/**
	 * Updates a level 1 type, its attachment, room type, standard and resource mappings from the
	 * form.
	 */
	public DataObject updateLevel1DO(DataObject updtDO, Level1DefForm f,
			HttpServletRequest request) throws Exception {

		String nooflevels = f.getNooflevels();
		String level1 = f.getLevel1();
		String level1ID = f.getLevel1ID();
		String attachments = f.getAttachments();
		String attach = f.getAttach();
		String atpath = f.getAttPath();
		String atsize = f.getAttSize();
		logger.log(Level.FINE, "level1DO:: attachments::{0}  attach::{1} atpath::{2} atsize::{3}", new Object[]{attachments, attach, atpath, atsize});
		String attachPath = null;
		String moduleName = "Level1Def";
		String description = f.getDescription();
		String roomTypeid = f.getRoomTypeID();
		f.getComponentType();
		String area = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		logger.log(Level.FINE, "description:::::::::::"	+ description);
		logger.log(Level.FINE, "roomTypeid:::::::::::"	+ roomTypeid);
		logger.log(Level.FINE, "area:::::::::::"	+ area);
		logger.log(Level.FINE, "empCount:::::::::::"	+ empCount);
		logger.log(Level.FINE, "resource:::::::::::"	+ resource);
		logger.log(Level.FINE, "resourceCount:::::::::::"	+ resourceCount);
		Vector resourceVec = strUtil.makeVector(resource, ",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
		logger.log(Level.FINE, "roomTypeid:::::::::::"
				+ roomTypeid);
		logger.log(Level.FINE, "resourceVec:::::::::::"
				+ resourceVec);
		logger.log(Level.FINE, "resourceCountVec:::::::::::"
				+ resourceCountVec);
		if (roomTypeid != null && !roomTypeid.equals("")) {
			Criteria c1 = new Criteria(new Column("RoomTypeVsResources",
					"ROOMID"), roomTypeid, 0);
			logger.log(Level.FINE, "delete criteria ::::{0}", c1);
			// Stored resource mappings for the room type are deleted first and the form's list is
			// added again at the end, so the list replaces the stored one instead of extending it.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
		}
		// level1ID must be a numeric string; new Long throws NumberFormatException otherwise.
		DataObject level1DO = FDAssetUtil.getInstance().getLevelTypeDO(
				new Long(level1ID), "level1Type");
		if (level1DO.containsTable("Level1Definition")) {
			Row level1Row = level1DO.getFirstRow("Level1Definition");
			level1Row.set("LEVEL1ID", level1ID);
			// Display name and level count change only when supplied; a null leaves the stored
			// value.
			if (level1 != null) {
				level1Row.set("LEVEL1DISPLAYNAME", level1);
			}
			if (CheckForNull(nooflevels)) {
				level1Row.set("NOOFLEVELS", nooflevels);
			}
			level1DO.updateRow(level1Row);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.update(level1DO);
		}

		// Only a non-empty attach is stored as a file; attachPath stays null otherwise.
		if (attach != null && !(attach.equals(""))) {
			attachPath = newAddAttachments(attach, atsize, false, "Space",
					moduleName, request);
		}
		if (level1DO.containsTable("Level1TypeAttachment")) {
			Row level1TypeImageRow = level1DO
					.getFirstRow("Level1TypeAttachment");
			level1TypeImageRow.set("ATTACHMENTID", level1ID);
			// A non-null attach, even an empty one, overwrites the stored name, while the path
			// changes only when a file was stored above.
			if (attach != null) {
				level1TypeImageRow.set("ATTACHMENTNAME", attach);
			}
			if (CheckForNull(attachPath)) {
				level1TypeImageRow.set("ATTACHMENTPATH", attachPath);
			}
			if (atsize != null && !(atsize.equals(""))) {
				level1TypeImageRow.set("ATTACHMENTSIZE", (Long
						.parseLong(atsize)));
			}
			level1DO.updateRow(level1TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.update(level1DO);
		} else {
			Row level1TypeImageRow = new Row("Level1TypeAttachment");
			level1TypeImageRow.set("ATTACHMENTID", level1ID);
			if (attach != null) {
				level1TypeImageRow.set("ATTACHMENTNAME", attach);
			}
			if (CheckForNull(attachPath)) {
				level1TypeImageRow.set("ATTACHMENTPATH", attachPath);
			}
			if (atsize != null && !(atsize.equals(""))) {
				level1TypeImageRow.set("ATTACHMENTSIZE", (Long
						.parseLong(atsize)));
			}
			level1DO.addRow(level1TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.add(level1DO);
		}
		Row roomTypeRow = null;
		// Unlike the definition fields, the room type fields are written even when the form values
		// are null.
		if (level1DO.containsTable("RoomType")) {

			roomTypeRow = level1DO.getFirstRow("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level1);
			roomTypeRow.set("ROOMTYPEDESC", description);
			roomTypeRow.set("ROOMAREA", area);
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level1DO.updateRow(roomTypeRow);
		}
		if (level1DO.containsTable("RoomTypeVsRoomStandard")) {
			Row roomTypeVsRoomStandard = level1DO
					.getFirstRow("RoomTypeVsRoomStandard");
			roomTypeVsRoomStandard.set("STANDARDID", standardId);
			level1DO.updateRow(roomTypeVsRoomStandard);
		}
		// Mappings are rebuilt with the form's room type ID, paired by position as in addLevel1DO.
		for(int j=0; j<resourceVec.size(); j++){
			Row resourceMapping = new Row("RoomTypeVsResources");
			resourceMapping.set("ROOMID",roomTypeid);
			resourceMapping.set("RESOURCENAME", resourceVec.get(j));
			resourceMapping.set("COUNT", resourceCountVec.get(j));
			level1DO.addRow(resourceMapping);
		}
		// This last update persists the room type, standard and mapping changes. Its result is
		// what the method returns; the incoming updtDO is never read.
		updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level1DO);
		return updtDO;
	}

	/**
	 * Adds a level 2 type under the level 1 type named by the form, with the same rows as
	 * addLevel1DO.
	 */
	public DataObject addLevel2DO(DataObject level2DO, Level2DefForm f,
			HttpServletRequest request) throws Exception {
		String level1ID = f.getLevel1ID();
		String level2 = f.getLevel2();
		String description = f.getDescription();
		f.getAttachments();
		String attach = f.getAttach();
		f.getAttPath();
		String atsize = f.getAttSize();
		String attachPath = null;
		String moduleName = "Level2Def";
		boolean moved = false;
		f.getComponentType();
		String area = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Long noOfLevels = FDAssetUtil.getInstance().getNoOfLevels(
				new Long(level1ID), "level1Type");
		Vector resourceVec = strUtil.makeVector(resource, ",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
		logger.log(Level.FINE, "noOfLevels:::::::::::::::{0}", noOfLevels);
		Row level2Row = null;
		// The level count comes from the parent level 1 type. When it is 2, this level carries the
		// RoomType, resources and standard. level1ID must be a numeric string.
		if (noOfLevels.toString().equals("2")) {
			Row roomTypeRow = new Row("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level2);
			roomTypeRow.set("ROOMTYPEDESC", description);
			roomTypeRow.set("ROOMAREA", area);
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level2DO.addRow(roomTypeRow);
			for(int j=0; j<resourceVec.size(); j++){
				Row resourceMapping = new Row("RoomTypeVsResources");
				resourceMapping.set("ROOMID",roomTypeRow.get("ROOMTYPEID"));
				resourceMapping.set("RESOURCENAME", resourceVec.get(j));
				resourceMapping.set("COUNT", resourceCountVec.get(j));
				level2DO.addRow(resourceMapping);
			}
			Row roomTypeVsRoomStandard = new Row("RoomTypeVsRoomStandard");
			roomTypeVsRoomStandard.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
			roomTypeVsRoomStandard.set("STANDARDID", standardId);
			level2DO.addRow(roomTypeVsRoomStandard);
			level2Row = new Row("Level2Definition");
			level2Row.set("LEVEL2DISPLAYNAME", level2);
			level2Row.set("LEVEL1ID", level1ID);
			roomTypeRow = level2DO.getFirstRow("RoomType");
			level2Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
			level2DO.addRow(level2Row);
		} else {
			level2Row = new Row("Level2Definition");
			level2Row.set("LEVEL2DISPLAYNAME", level2);
			level2Row.set("LEVEL1ID", level1ID);
			level2DO.addRow(level2Row);
		}
		if (attach != null && !(attach.equals(""))) {
			attachPath = newAddAttachments(attach, atsize, moved, "Space",
					moduleName, request);
		}
		Row level2TypeImageRow = new Row("Level2TypeAttachment");
		level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
		level2TypeImageRow.set("ATTACHMENTNAME", attach);
		level2TypeImageRow.set("ATTACHMENTPATH", attachPath);
		if (atsize != null && !(atsize.equals(""))) {
			level2TypeImageRow.set("ATTACHMENTSIZE", (Long.parseLong(atsize)));
		}
		level2DO.addRow(level2TypeImageRow);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		// All new rows are stored by this one add inside a single transaction.
		ResourcesUtil.getInstance().getPersistenceRemote().add(level2DO);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		Long level2Identifier = (Long) level2DO.getFirstValue(
				"Level2Definition", "LEVEL2ID");
		addNewViewTypeForLType("BuildingList", level2Identifier, request,
				"level2Type");
		return level2DO;
	}

	/**
	 * Updates a level 2 type, its attachment, room type, standard and resource mappings from the
	 * form.
	 */
	public DataObject updateLevel2DO(DataObject updtDO, Level2DefForm f,
			HttpServletRequest request) throws Exception {

		String level1ID = f.getLevel1ID();
		String level2ID = f.getLevel2ID();
		String level2 = f.getLevel2();
		f.getAttachments();
		String attach = f.getAttach();
		f.getAttPath();
		String atsize = f.getAttSize();
		String attachPath = null;
		String moduleName = "Level2Def";
		boolean moved = false;
		String description = f.getDescription();
		String roomTypeid = f.getRoomTypeID();
		f.getComponentType();
		String area = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Vector resourceVec = strUtil.makeVector(resource, ",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount, ",");
		logger.log(Level.FINE, "roomTypeid:::::::::::"	+ roomTypeid);
		logger.log(Level.FINE, "resourceVec:::::::::::"	+ resourceVec);
		logger.log(Level.FINE, "resourceCountVec:::::::::::"	+ resourceCountVec);
		if (roomTypeid != null && !roomTypeid.equals("")) {
			Criteria c1 = new Criteria(new Column("RoomTypeVsResources",
					"ROOMID"), roomTypeid, 0);
			logger.log(Level.FINE, "delete criteria ::::{0}", c1);
			// Stored mappings for this room type are removed here and rebuilt from the form list
			// before the final update.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
		}
		DataObject level2DO = FDAssetUtil.getInstance().getLevelTypeDO(
				new Long(level2ID), "level2Type");
		// Display name and parent ID change only when supplied; a null leaves the stored value.
		if (level2DO.containsTable("Level2Definition")) {
			Row level2Row = level2DO.getFirstRow("Level2Definition");
			level2Row.set("LEVEL2ID", level2ID);
			if (level2 != null) {
				level2Row.set("LEVEL2DISPLAYNAME", level2);
			}
			if (level1ID != null) {
				level2Row.set("LEVEL1ID", level1ID);
			}
			level2DO.updateRow(level2Row);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.update(level2DO);
		}
		// Reloads only the attachment rows matching this level's ID. From here on level2DO holds
		// that result, not the DataObject from getLevelTypeDO, so the RoomType and standard checks
		// below look at this reload.
		level2DO = ResourcesUtil
				.getInstance()
				.getPersistenceRemote()
				.get(
						"Level2TypeAttachment",
						new Criteria(new Column("Level2TypeAttachment",
								"ATTACHMENTID"), level2ID,
								0));
		if (attach != null && !(attach.equals(""))) {
			attachPath = newAddAttachments(attach, atsize, false, "Space",
					moduleName, request);
		}
		if (level2DO.containsTable("Level2TypeAttachment")) {
			Row level2TypeImageRow = level2DO
					.getFirstRow("Level2TypeAttachment");
			level2TypeImageRow.set("ATTACHMENTID", level2ID);
			if (attach != null) {
				level2TypeImageRow.set("ATTACHMENTNAME", attach);
			}
			if (CheckForNull(attachPath)) {
				level2TypeImageRow.set("ATTACHMENTPATH", attachPath);
			}
			if (atsize != null && !(atsize.equals(""))) {
				level2TypeImageRow.set("ATTACHMENTSIZE", (Long
						.parseLong(atsize)));
			}
			level2DO.updateRow(level2TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.update(level2DO);
		} else {
			// A new attachment row takes name and path as they are, so both may be null.
			Row level2TypeImageRow = new Row("Level2TypeAttachment");
			level2TypeImageRow.set("ATTACHMENTID", level2ID);
			level2TypeImageRow.set("ATTACHMENTNAME", attach);
			level2TypeImageRow.set("ATTACHMENTPATH", attachPath);
			if (atsize != null && !(atsize.equals(""))) {
				level2TypeImageRow.set("ATTACHMENTSIZE", (Long
						.parseLong(atsize)));
			}
			level2DO.addRow(level2TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote()
					.add(level2DO);
		}

		Row roomTypeRow = null;
		if (level2DO.containsTable("RoomType")) {

			roomTypeRow = level2DO.getFirstRow("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level2);
			roomTypeRow.set("ROOMTYPEDESC", description);
			roomTypeRow.set("ROOMAREA", area);
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level2DO.updateRow(roomTypeRow);
		}
		if (level2DO.containsTable("RoomTypeVsRoomStandard")) {
			Row roomTypeVsRoomStandard = level2DO
					.getFirstRow("RoomTypeVsRoomStandard");
			roomTypeVsRoomStandard.set("STANDARDID", standardId);
			level2DO.updateRow(roomTypeVsRoomStandard);
		}
		for(int j=0; j<resourceVec.size(); j++){
			Row resourceMapping = new Row("RoomTypeVsResources");
			resourceMapping.set("ROOMID",roomTypeid);
			resourceMapping.set("RESOURCENAME", resourceVec.get(j));
			resourceMapping.set("COUNT", resourceCountVec.get(j));
			level2DO.addRow(resourceMapping);
		}
		updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level2DO);
		return updtDO;
	}

	
	/**
	 * Adds a new Level3 to the System. 
	 */
	public DataObject addLevel3DO(DataObject level3DO,Level3DefForm f,HttpServletRequest request)throws Exception
	{
		String level1ID=f.getLevel1ID();
		String level2ID=f.getLevel2ID();
		String level3=f.getLevel3();
		String attach=f.getAttach();
		f.getAttPath();
		String atsize=f.getAttSize();
		String attachPath=null;
		String moduleName="Level3Def";
		boolean moved=false;
		String description = f.getDescription();
		f.getComponentType();
		String area  = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Vector resourceVec = strUtil.makeVector(resource,",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount,",");
		
		
		Row roomTypeRow = new Row("RoomType");
		roomTypeRow.set("ROOMTYPENAME", level3);
		roomTypeRow.set("ROOMTYPEDESC", description);		
		roomTypeRow.set("ROOMAREA", area);		
		roomTypeRow.set("EMPLOYEECOUNT", empCount);
		level3DO.addRow(roomTypeRow);
		
		for(int j=0;j<resourceVec.size();j++)
		{
			Row resourceMapping = new Row("RoomTypeVsResources");
			// Resource names and counts are paired by position, so "a,b" with "2,1" maps a to 2
			// and b to 1. A count list shorter than the resource list makes get(j) throw.
			resourceMapping.set("ROOMID",roomTypeRow.get("ROOMTYPEID"));
			resourceMapping.set("RESOURCENAME",resourceVec.get(j));
			resourceMapping.set("COUNT",resourceCountVec.get(j));
			level3DO.addRow(resourceMapping);
		}
		Row stdRow = new Row("RoomTypeVsRoomStandard");
		stdRow.set("TYPEID",roomTypeRow.get("ROOMTYPEID"));
		stdRow.set("STANDARDID",standardId);
		level3DO.addRow(stdRow);
		
		Row level3Row=new Row("Level3Definition");
		level3Row.set("LEVEL3DISPLAYNAME",level3);
		level3Row.set("LEVEL1ID",level1ID);
		level3Row.set("LEVEL2ID",level2ID);
		
		roomTypeRow = level3DO.getFirstRow("RoomType");
		level3Row.set("ROOMTYPEID",roomTypeRow.get("ROOMTYPEID"));
		level3DO.addRow(level3Row);
	
		
		if(attach!=null && !attach.equals(""))
		{
			attachPath=newAddAttachments(attach,atsize,moved,"Space",moduleName,request);
		}
		Row level3TypeImageRow=new Row("Level3TypeAttachment");
		// The attachment row is keyed by the Level3 id, the same value updateLevel3DO later uses
		// to look this row up.
		level3TypeImageRow.set("ATTACHMENTID",level3Row.get("LEVEL3ID"));
		level3TypeImageRow.set("ATTACHMENTNAME",attach);
		level3TypeImageRow.set("ATTACHMENTPATH",attachPath);
		if( atsize!=null && !atsize.equals(""))
		{
			// A size that is not numeric throws NumberFormatException before anything is stored.
			level3TypeImageRow.set("ATTACHMENTSIZE",Long.parseLong(atsize));
		}
		level3DO.addRow(level3TypeImageRow);
		ResourcesUtil.getInstance().getUserTransaction().begin();
		ResourcesUtil.getInstance().getPersistenceRemote().add(level3DO);
		ResourcesUtil.getInstance().getUserTransaction().commit();
		// LEVEL3ID is read only after the add, so it is the value the add left in the DataObject.
		Long level3Identifier = (Long)level3DO.getFirstValue("Level3Definition","LEVEL3ID");
		// The floor list view is registered only after the commit, using the new Level3 id.
		addNewViewTypeForLType("FloorList",level3Identifier,request,"level3Type");	
		return level3DO;
	}

//addLevel3DO

	/**
	 * Updates an existing Level3 with the values from the form.
	 * @param updtDO
	 * @param f Form to get the necessary values. 
	 */
	public DataObject  updateLevel3DO (DataObject updtDO,Level3DefForm f,HttpServletRequest request)throws Exception
	{
		logger.log(Level.FINE,"@@@@@@@@@@in updateLevel3DO:::::::::::::::::::::::");
		String level1ID=f.getLevel1ID();
		String level2ID=f.getLevel2ID();
		String level3ID=f.getLevel3ID();
		String level3=f.getLevel3();
		f.getAttachments();
		String attach=f.getAttach();
		f.getAttPath();
		String atsize=f.getAttSize();
		String attachPath=null;
		String moduleName="Level3Def";
		boolean moved=false;
		String description1 = f.getDescription();
		String roomTypeid = f.getRoomTypeID();
		f.getComponentType();
		String area  = f.getRoomArea();
		String empCount = f.getEmpCount();
		String standardId = f.getRoomStandard();
		String resource = f.getResource();
		String resourceCount = f.getResourceCount();
		Vector resourceVec = strUtil.makeVector(resource,",");
		Vector resourceCountVec = strUtil.makeVector(resourceCount,",");
		
		// All existing resource mappings for this room type are removed first, so the form's list
		// replaces them rather than merging. If the form lists none, the room type ends up with
		// none.
		Criteria c1 = new Criteria(new Column("RoomTypeVsResources","ROOMID"), roomTypeid, 0);
		ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
		
		DataObject level3DO=FDAssetUtil.getInstance().getLevelTypeDO(new Long(level3ID),"level3Type");
		
		if(level3DO.containsTable("Level3Definition"))
		{
			Row level3Row=level3DO.getFirstRow("Level3Definition");
			level3Row.set("LEVEL3ID",level3ID);
			// Blank or "null" values leave the stored name and parent ids unchanged. The RoomType
			// fields below are overwritten even when blank.
			if(CheckForNull(level3))
			{
				level3Row.set("LEVEL3DISPLAYNAME",level3);
			}
			if(CheckForNull(level2ID))
			{
				level3Row.set("LEVEL2ID",level2ID);
			}
			if(CheckForNull(level1ID))
			{
				level3Row.set("LEVEL1ID",level1ID);
			}
        level3DO.updateRow(level3Row);
		}
		
		Row roomTypeRow = null; 	
		if(level3DO.containsTable("RoomType"))
		{			
			roomTypeRow = level3DO.getFirstRow("RoomType");
			roomTypeRow.set("ROOMTYPENAME", level3);
			roomTypeRow.set("ROOMTYPEDESC", description1);
			roomTypeRow.set("ROOMAREA", area);		
			roomTypeRow.set("EMPLOYEECOUNT", empCount);
			level3DO.updateRow(roomTypeRow);				
		}
		if(level3DO.containsTable("RoomTypeVsRoomStandard"))
		{
			Row stdRow = level3DO.getFirstRow("RoomTypeVsRoomStandard");			
			stdRow.set("STANDARDID",standardId);			
			level3DO.updateRow(stdRow);
		}
		for(int j=0;j<resourceVec.size();j++)
		{
			Row resourceMapping = new Row("RoomTypeVsResources");
			resourceMapping.set("ROOMID",roomTypeid);
			resourceMapping.set("RESOURCENAME",resourceVec.get(j));
			resourceMapping.set("COUNT",resourceCountVec.get(j));
			level3DO.addRow(resourceMapping);
		}
		updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level3DO);
		// The attachment row is reloaded separately, after the main update, by ATTACHMENTID equal
		// to the Level3 id.
		Criteria lev3=new Criteria(new Column("Level3TypeAttachment","ATTACHMENTID"),level3ID,0);
		level3DO=ResourcesUtil.getInstance().getPersistenceRemote().get("Level3TypeAttachment",lev3);
		
		if(attach!=null && !attach.equals(""))
		{
			attachPath=newAddAttachments(attach,atsize,false,"Space",moduleName,request);
		}
		
		// An existing attachment row is updated in place. Otherwise a new one is added for this
		// Level3.
		if(level3DO.containsTable("Level3TypeAttachment"))
		{
			Row level3TypeImageRow=level3DO.getFirstRow("Level3TypeAttachment");
			level3TypeImageRow.set("ATTACHMENTID",level3ID);
			// Only null keeps the old name, so an empty string clears it.
			if(attach!=null)
			{
				
				level3TypeImageRow.set("ATTACHMENTNAME",attach);
			}
			// The stored path changes only when a new attachment was actually uploaded above.
			if(CheckForNull(attachPath))
			{
				level3TypeImageRow.set("ATTACHMENTPATH",attachPath);
			}
			if(atsize!=null && !atsize.equals(""))
			{
				
				level3TypeImageRow.set("ATTACHMENTSIZE",Long.parseLong(atsize));
			}
			level3DO.updateRow(level3TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level3DO);
		}
		else
		{
			Row level3TypeImageRow=new Row("Level3TypeAttachment");
			level3TypeImageRow.set("ATTACHMENTID",level3ID);
			level3TypeImageRow.set("ATTACHMENTNAME",attach);
			level3TypeImageRow.set("ATTACHMENTPATH",attachPath);
			if( atsize!=null && !atsize.equals(""))
			{
				
				level3TypeImageRow.set("ATTACHMENTSIZE",Long.parseLong(atsize));
			}
			level3DO.addRow(level3TypeImageRow);
			updtDO = ResourcesUtil.getInstance().getPersistenceRemote().add(level3DO);
		}
		return updtDO;
	}

//updateLevel3DO

	/**
	 * Returns true when the value is usable: not null, not "" and not the literal text "null". For
	 * example, "null" gives false and "x" gives true.
	 */
	public boolean CheckForNull(Object value) throws Exception 
	{
		if(value != null && !value.equals("") && !value.equals("null"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
	/**
	 * Stores the UDF table name for the given space in the DB. 
	 */
	public DataObject addDynamicSpacePTDefinition(Long cptID, String tableName)throws Exception 
	{
		// If the add fails, the exception is dropped and the empty DataObject built here is
		// returned instead of throwing.
		DataObject dynamicDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		DataObject dynamicDOTest = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		try
		{
		 Row dynRow = new Row("DynamicSpacePTDefinition");
		 dynRow.set("SPACEID",cptID);
		 dynRow.set("UDFTABLENAME",tableName);
		 dynamicDO.addRow(dynRow);
		 dynamicDOTest = ResourcesUtil.getInstance().getPersistenceRemote().add(dynamicDO);
		}
		catch(Exception e)
		{
			
		}
		return dynamicDOTest;
	}

    /**
     * Method to add a new list view for the given level type
     *
     * @param viewName that has to be duplicated
     * @param levelId , id of the level type
     * @throws Exception
     */
    public void addNewViewTypeForLType(String viewName , Long levelId,HttpServletRequest request,String levelType) throws Exception{
        // Any exception is logged and not rethrown, so the caller never sees a failure even though
        // the method declares Exception. That includes a null levelType, a failed lookup and a
        // failed write. The levelType must be "level1Type", "level2Type" or "level3Type". Any
        // other value leaves levelTypeName null and adds no column rows and no
        // ServiceDeskTableView row.
        try{
            String levelString = "l1";
            // The levelString is derived from the same three levelType values checked again below.
            if(levelType.equals("level1Type")){
                levelString = "l1";
            }else if(levelType.equals("level2Type")){
                levelString = "l2";
            }else if(levelType.equals("level3Type")){
                levelString = "l3";
            }
            // The new name is the source name with the id appended, for example "BuildingList" and
            // 5 give "BuildingList5". A null levelId gives "BuildingListnull". Every new row below
            // takes this value as its VIEWNAME, NAME or CONFIGNAME.
            String newViewName = viewName+levelId;
            logger.log(Level.FINE,"@@@@@@@newViewName={0}",newViewName);

            String levelTypeName = null;
            if(levelType.equals("level1Type")){
                levelTypeName = FDAssetUtil.getInstance().getLevel1TypeName(levelId);
            }else if(levelType.equals("level2Type")){
                levelTypeName = FDAssetUtil.getInstance().getLevel2TypeName(levelId);
            }else if(levelType.equals("level3Type")){
                levelTypeName = FDAssetUtil.getInstance().getLevel3TypeName(levelId);
            }
            logger.log(Level.FINE,"@@@@@@@levelTypeName={0}",levelTypeName);


            // All new rows are gathered in this DataObject and persisted together at the end.
            DataObject newViewDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            Row viewConfigRow = new Row("ViewConfiguration");
            viewConfigRow.set("VIEWNAME", newViewName);
            viewConfigRow.set("TITLE", "Acme Site Manager");
            // The description is the level type name with "List" appended, for example "Block"
            // gives "BlockList". It becomes "nullList" when no name was found.
            viewConfigRow.set("DESCRIPTION", levelTypeName+"List");
            viewConfigRow.set("CUSTOMIZETYPE", "PERSONALIZE");
            newViewDO.addRow(viewConfigRow);

            // The source WebViewConfig is looked up by viewName with comparator 0. The new row is
            // added even when the source has none, and then it carries only what was set on it.
            DataObject webViewDO = ResourcesUtil.getInstance().getPersistenceRemote().get("WebViewConfig", new Criteria(new Column("WebViewConfig", "VIEWNAME"), viewName, 0));
            Row webViewrow1 = webViewDO.getRow("WebViewConfig");
            Row newWebViewRow = new Row("WebViewConfig");
            if (webViewDO.containsTable("WebViewConfig"))
            {
                // The new WebViewConfig takes the new name, while URL, controller and script flag
                // come from the source.
                newWebViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                newWebViewRow.set("URL", webViewrow1.get("URL"));
                newWebViewRow.set("VIEWCONTROLLER", webViewrow1.get("VIEWCONTROLLER"));
                newWebViewRow.set("IS_SCRIPTGENERATED", webViewrow1.get("IS_SCRIPTGENERATED"));
            }
            newViewDO.addRow(newWebViewRow);

            DataObject tempViewDO = ResourcesUtil.getInstance().getPersistenceRemote().get("TemplateViewParams", new Criteria(new Column("TemplateViewParams", "VIEWNAME"), viewName, 0));
            logger.log(Level.INFO,"in TemplateViewParams tempViewDO={0}",tempViewDO);
            // Only the single row returned by getRow is copied, even if the source view has more
            // TemplateViewParams rows.
            Row tempViewrow1 = tempViewDO.getRow("TemplateViewParams");
            Row newTempViewRow = new Row("TemplateViewParams");
            if (tempViewDO.containsTable("TemplateViewParams"))
            {
                // PARAMNAME and MANDATORY come from the source row, and the name is the new one.
                newTempViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                newTempViewRow.set("PARAMNAME", tempViewrow1.get("PARAMNAME"));
                newTempViewRow.set("MANDATORY", tempViewrow1.get("MANDATORY"));
            }
            newViewDO.addRow(newTempViewRow);
            logger.log(Level.INFO,"in TemplateViewParams newViewDO={0}",newViewDO);

            // This list row is named after the new view. ACTableViewConfig COLUMNCONFIGLIST and
            // ACColumnConfiguration CONFIGNAME both point at this NAME, so the copied column
            // settings attach to the new view.
            Row newacColConListRow = new Row("ACColumnConfigurationList");
            newacColConListRow.set("NAME", viewConfigRow.get("VIEWNAME"));
            newViewDO.addRow(newacColConListRow);

            DataObject acTableViewDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ACTableViewConfig", new Criteria(new Column("ACTableViewConfig", "NAME"), viewName, 0));
            // Only the row returned by getRow is copied. Its column configuration list is replaced
            // by the new one.
            Row acTableViewrow1 = acTableViewDO.getRow("ACTableViewConfig");
            Row newacTableViewRow = new Row("ACTableViewConfig");
            if (acTableViewDO.containsTable("ACTableViewConfig"))
            {
                // The source's empty-table message is not copied. This fixed key is used instead.
                String emptyMsg = "sdp.listview.nodataavailble";
                newacTableViewRow.set("NAME", viewConfigRow.get("VIEWNAME"));
                // CVNAME is copied as is, so the new view runs the same CVNAME as the source view.
                String cvName = (String)acTableViewrow1.get("CVNAME");
                newacTableViewRow.set("CVNAME", cvName);
                newacTableViewRow.set("NAVIGATIONCONFIG", acTableViewrow1.get("NAVIGATIONCONFIG"));
                newacTableViewRow.set("COLUMNCONFIGLIST", newacColConListRow.get("NAME"));
                // Navigation, paging, sort and display settings are taken from the source table
                // view unchanged.
                newacTableViewRow.set("PSCONFIGLIST", acTableViewrow1.get("PSCONFIGLIST"));
                newacTableViewRow.set("EMPTY_TABLE_MESSAGE", emptyMsg);
                newacTableViewRow.set("DISPLAYTYPE", acTableViewrow1.get("DISPLAYTYPE"));
                newacTableViewRow.set("COLUMNCHOOSERMENUITEM", acTableViewrow1.get("COLUMNCHOOSERMENUITEM"));
                newacTableViewRow.set("ENABLEROWSELECTION", acTableViewrow1.get("ENABLEROWSELECTION"));
                newacTableViewRow.set("RENDERMENU", acTableViewrow1.get("RENDERMENU"));
                newacTableViewRow.set("DATASOURCENAME", acTableViewrow1.get("DATASOURCENAME"));
                newacTableViewRow.set("PAGELENGTH", acTableViewrow1.get("PAGELENGTH"));
                newacTableViewRow.set("SORTCOLUMN", acTableViewrow1.get("SORTCOLUMN"));
                newacTableViewRow.set("SORTORDER", acTableViewrow1.get("SORTORDER"));
                newacTableViewRow.set("ENABLEROWHOVER", acTableViewrow1.get("ENABLEROWHOVER"));
            }
            newViewDO.addRow(newacTableViewRow);

            // The source ACTableColumns rows are looked up by viewName. Each kept row is
            // re-pointed at the new table view's NAME.
            DataObject acTableColumnsDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ACTableColumns", new Criteria(new Column("ACTableColumns", "VIEWNAME"), viewName, 0));
            // The rows are read before the table check, but they are used only inside it.
            Iterator acTableColumnsIt = acTableColumnsDO.getRows("ACTableColumns");
            if(acTableColumnsDO.containsTable("ACTableColumns")){
                while (acTableColumnsIt.hasNext())
                {
                    Row acTableColumnrow1 = (Row) acTableColumnsIt.next();
                    Row newacTableColumnRow = new Row("ACTableColumns");

                    String columnAliases = (String)acTableColumnrow1.get("COLUMNALIAS");
                    logger.log(Level.FINE,"columnAliases:::::::::{0}",columnAliases);
                    // Only the aliases listed for the caller's level are copied, and any other
                    // source column is dropped. Level 1 keeps DESCRIPTION but no FLOOR or ROOM
                    // aliases, and levels 2 and 3 do not keep DESCRIPTION. A null COLUMNALIAS
                    // throws here, and the catch below then drops the whole new view.
                    if(levelType.equals("level1Type") && (columnAliases.equals("BUILDINGAREA") || columnAliases.equals("BUILDINGDESC") || columnAliases.equals("BUILDINGID") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("DESCRIPTION") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacTableColumnRow.set("VIEWNAME", newacTableViewRow.get("NAME"));
                        // COLUMNINDEX is copied unchanged. Where source columns are dropped, the
                        // new view keeps the original positions with gaps between them.
                        newacTableColumnRow.set("COLUMNINDEX", acTableColumnrow1.get("COLUMNINDEX"));
                        newacTableColumnRow.set("COLUMNALIAS", acTableColumnrow1.get("COLUMNALIAS"));
                        String displayName = (String)acTableColumnrow1.get("DISPLAYNAME");
                        // The display name is rewritten through getModifiedDisplayName using the
                        // level type name and the request.
                        displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        newacTableColumnRow.set("DISPLAYNAME", displayName);
                        newacTableColumnRow.set("VISIBLE", acTableColumnrow1.get("VISIBLE"));
                        newViewDO.addRow(newacTableColumnRow);
                    }else if(levelType.equals("level2Type") && (columnAliases.equals("FLOORNAME") || columnAliases.equals("FLOORDESC") || columnAliases.equals("FLOORID") || columnAliases.equals("FLOORAREA") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacTableColumnRow.set("VIEWNAME", newacTableViewRow.get("NAME"));
                        newacTableColumnRow.set("COLUMNINDEX", acTableColumnrow1.get("COLUMNINDEX"));
                        newacTableColumnRow.set("COLUMNALIAS", acTableColumnrow1.get("COLUMNALIAS"));
                        String displayName = (String)acTableColumnrow1.get("DISPLAYNAME");
                        if(columnAliases.equals("BUILDINGNAME")){
                            // On a level-2 list the BUILDINGNAME column is labelled with the
                            // level-1 type name found for this level-2 id, not with the level-2
                            // name.
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel1TypeNameForL2Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else{
                            displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        }
                        // The rewritten display name replaces the source one, while VISIBLE is
                        // copied unchanged.
                        newacTableColumnRow.set("DISPLAYNAME", displayName);
                        newacTableColumnRow.set("VISIBLE", acTableColumnrow1.get("VISIBLE"));
                        newViewDO.addRow(newacTableColumnRow);
                    }else if(levelType.equals("level3Type") && (columnAliases.equals("ROOMNAME") || columnAliases.equals("ROOMDESC") || columnAliases.equals("ROOMID") || columnAliases.equals("ROOMAREA") || columnAliases.equals("FLOORNAME") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacTableColumnRow.set("VIEWNAME", newacTableViewRow.get("NAME"));
                        newacTableColumnRow.set("COLUMNINDEX", acTableColumnrow1.get("COLUMNINDEX"));
                        newacTableColumnRow.set("COLUMNALIAS", acTableColumnrow1.get("COLUMNALIAS"));
                        String displayName = (String)acTableColumnrow1.get("DISPLAYNAME");
                        if(columnAliases.equals("BUILDINGNAME")){
                            // On a level-3 list BUILDINGNAME takes the level-1 type name and
                            // FLOORNAME takes the level-2 type name, both looked up from the
                            // level-3 id. Every other kept column takes the level-3 name.
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel1TypeNameForL3Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else if(columnAliases.equals("FLOORNAME")){
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel2TypeNameForL3Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else{
                            displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        }
                        newacTableColumnRow.set("DISPLAYNAME", displayName);
                        newacTableColumnRow.set("VISIBLE", acTableColumnrow1.get("VISIBLE"));
                        newViewDO.addRow(newacTableColumnRow);
                    }
                }
            }

            // These alias lists must match the ones in the ACTableColumns loop above for each
            // level. A column kept in one loop but not the other would leave the two tables out of
            // step for the new view.
            DataObject acColumnConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ACColumnConfiguration", new Criteria(new Column("ACColumnConfiguration", "CONFIGNAME"), viewName, 0));
            if(acColumnConfigDO.containsTable("ACColumnConfiguration")){
                // Each source column configuration row is checked against the same level alias
                // lists.
                Iterator acTableColConfIt = acColumnConfigDO.getRows("ACColumnConfiguration");
                while(acTableColConfIt.hasNext()){
                    Row acColumnConfigrow1 = (Row) acTableColConfIt.next();
                    Row newacColConfigRow = new Row("ACColumnConfiguration");

                    String columnAliases = (String)acColumnConfigrow1.get("COLUMNALIAS");
                    if(levelType.equals("level1Type") && (columnAliases.equals("BUILDINGAREA") || columnAliases.equals("BUILDINGDESC") || columnAliases.equals("BUILDINGID") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("DESCRIPTION") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        // CONFIGNAME ties each copied column configuration to the new column
                        // configuration list.
                        newacColConfigRow.set("CONFIGNAME", newacColConListRow.get("NAME"));
                        newacColConfigRow.set("COLUMNINDEX", acColumnConfigrow1.get("COLUMNINDEX"));
                        newacColConfigRow.set("COLUMNALIAS", columnAliases);
                        String displayName = (String)acColumnConfigrow1.get("DISPLAYNAME");
                        displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        newacColConfigRow.set("DISPLAYNAME", displayName);
                        newacColConfigRow.set("VISIBLE", acColumnConfigrow1.get("VISIBLE"));
                        // The remaining column settings are copied field by field from the source
                        // row.
                        newacColConfigRow.set("SORTENABLED", acColumnConfigrow1.get("SORTENABLED"));
                        newacColConfigRow.set("TRANSFORMER", acColumnConfigrow1.get("TRANSFORMER"));
                        newacColConfigRow.set("ACTIONNAME", acColumnConfigrow1.get("ACTIONNAME"));
                        newacColConfigRow.set("SEARCHENABLED", acColumnConfigrow1.get("SEARCHENABLED"));
                        newacColConfigRow.set("CREATORCONFIG", acColumnConfigrow1.get("CREATORCONFIG"));
                        newacColConfigRow.set("DEFAULT_TEXT", acColumnConfigrow1.get("DEFAULT_TEXT"));
                        newacColConfigRow.set("DATE_FORMAT", acColumnConfigrow1.get("DATE_FORMAT"));
                        newacColConfigRow.set("TRIM_LENGTH", acColumnConfigrow1.get("TRIM_LENGTH"));
                        newacColConfigRow.set("TRIM_MSG_LINK", acColumnConfigrow1.get("TRIM_MSG_LINK"));
                        newacColConfigRow.set("PREFIX_TEXT", acColumnConfigrow1.get("PREFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_TEXT", acColumnConfigrow1.get("SUFFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_ICON", acColumnConfigrow1.get("SUFFIX_ICON"));
                        newacColConfigRow.set("ICON", acColumnConfigrow1.get("ICON"));
                        newacColConfigRow.set("TABLEALIAS", acColumnConfigrow1.get("TABLEALIAS"));
                        // Unlike CONFIGNAME, VIEWNAME here keeps the value from the source row.
                        newacColConfigRow.set("VIEWNAME", acColumnConfigrow1.get("VIEWNAME"));
                        newacColConfigRow.set("STATIC_TEXT", acColumnConfigrow1.get("STATIC_TEXT"));
                        newacColConfigRow.set("ISNULLABLE", acColumnConfigrow1.get("ISNULLABLE"));
                        newacColConfigRow.set("CSSCLASS", acColumnConfigrow1.get("CSSCLASS"));
                        newacColConfigRow.set("MENUID", acColumnConfigrow1.get("MENUID"));
                        newacColConfigRow.set("ISHEADERVISIBLE", acColumnConfigrow1.get("ISHEADERVISIBLE"));
                        newViewDO.addRow(newacColConfigRow);
                    }else if(levelType.equals("level2Type") && (columnAliases.equals("FLOORNAME") || columnAliases.equals("FLOORDESC") || columnAliases.equals("FLOORID") || columnAliases.equals("FLOORAREA") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacColConfigRow.set("CONFIGNAME", newacColConListRow.get("NAME"));
                        newacColConfigRow.set("COLUMNINDEX", acColumnConfigrow1.get("COLUMNINDEX"));
                        newacColConfigRow.set("COLUMNALIAS", columnAliases);
                        String displayName = (String)acColumnConfigrow1.get("DISPLAYNAME");
                        if(columnAliases.equals("BUILDINGNAME")){
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel1TypeNameForL2Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else{
                            displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        }
                        newacColConfigRow.set("DISPLAYNAME", displayName);
                        newacColConfigRow.set("VISIBLE", acColumnConfigrow1.get("VISIBLE"));
                        newacColConfigRow.set("SORTENABLED", acColumnConfigrow1.get("SORTENABLED"));
                        newacColConfigRow.set("TRANSFORMER", acColumnConfigrow1.get("TRANSFORMER"));
                        newacColConfigRow.set("ACTIONNAME", acColumnConfigrow1.get("ACTIONNAME"));
                        newacColConfigRow.set("SEARCHENABLED", acColumnConfigrow1.get("SEARCHENABLED"));
                        newacColConfigRow.set("CREATORCONFIG", acColumnConfigrow1.get("CREATORCONFIG"));
                        newacColConfigRow.set("DEFAULT_TEXT", acColumnConfigrow1.get("DEFAULT_TEXT"));
                        newacColConfigRow.set("DATE_FORMAT", acColumnConfigrow1.get("DATE_FORMAT"));
                        newacColConfigRow.set("TRIM_LENGTH", acColumnConfigrow1.get("TRIM_LENGTH"));
                        newacColConfigRow.set("TRIM_MSG_LINK", acColumnConfigrow1.get("TRIM_MSG_LINK"));
                        newacColConfigRow.set("PREFIX_TEXT", acColumnConfigrow1.get("PREFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_TEXT", acColumnConfigrow1.get("SUFFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_ICON", acColumnConfigrow1.get("SUFFIX_ICON"));
                        newacColConfigRow.set("ICON", acColumnConfigrow1.get("ICON"));
                        newacColConfigRow.set("TABLEALIAS", acColumnConfigrow1.get("TABLEALIAS"));
                        newacColConfigRow.set("VIEWNAME", acColumnConfigrow1.get("VIEWNAME"));
                        newacColConfigRow.set("STATIC_TEXT", acColumnConfigrow1.get("STATIC_TEXT"));
                        newacColConfigRow.set("ISNULLABLE", acColumnConfigrow1.get("ISNULLABLE"));
                        newacColConfigRow.set("CSSCLASS", acColumnConfigrow1.get("CSSCLASS"));
                        newacColConfigRow.set("MENUID", acColumnConfigrow1.get("MENUID"));
                        newacColConfigRow.set("ISHEADERVISIBLE", acColumnConfigrow1.get("ISHEADERVISIBLE"));
                        newViewDO.addRow(newacColConfigRow);
                    }else if(levelType.equals("level3Type") && (columnAliases.equals("ROOMNAME") || columnAliases.equals("ROOMDESC") || columnAliases.equals("ROOMID") || columnAliases.equals("ROOMAREA") || columnAliases.equals("FLOORNAME") || columnAliases.equals("BUILDINGNAME") || columnAliases.equals("CheckBox") || columnAliases.equals("Edit") || columnAliases.equals("NAME"))){
                        newacColConfigRow.set("CONFIGNAME", newacColConListRow.get("NAME"));
                        newacColConfigRow.set("COLUMNINDEX", acColumnConfigrow1.get("COLUMNINDEX"));
                        newacColConfigRow.set("COLUMNALIAS", columnAliases);
                        String displayName = (String)acColumnConfigrow1.get("DISPLAYNAME");
                        if(columnAliases.equals("BUILDINGNAME")){
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel1TypeNameForL3Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else if(columnAliases.equals("FLOORNAME")){
                            String levelTypeNew = FDAssetUtil.getInstance().getLevel2TypeNameForL3Id(levelId);
                            displayName = getModifiedDisplayName(displayName,levelTypeNew,request);
                        }else{
                            displayName = getModifiedDisplayName(displayName,levelTypeName,request);
                        }
                        newacColConfigRow.set("DISPLAYNAME", displayName);
                        newacColConfigRow.set("VISIBLE", acColumnConfigrow1.get("VISIBLE"));
                        newacColConfigRow.set("SORTENABLED", acColumnConfigrow1.get("SORTENABLED"));
                        newacColConfigRow.set("TRANSFORMER", acColumnConfigrow1.get("TRANSFORMER"));
                        newacColConfigRow.set("ACTIONNAME", acColumnConfigrow1.get("ACTIONNAME"));
                        newacColConfigRow.set("SEARCHENABLED", acColumnConfigrow1.get("SEARCHENABLED"));
                        newacColConfigRow.set("CREATORCONFIG", acColumnConfigrow1.get("CREATORCONFIG"));
                        newacColConfigRow.set("DEFAULT_TEXT", acColumnConfigrow1.get("DEFAULT_TEXT"));
                        newacColConfigRow.set("DATE_FORMAT", acColumnConfigrow1.get("DATE_FORMAT"));
                        newacColConfigRow.set("TRIM_LENGTH", acColumnConfigrow1.get("TRIM_LENGTH"));
                        newacColConfigRow.set("TRIM_MSG_LINK", acColumnConfigrow1.get("TRIM_MSG_LINK"));
                        newacColConfigRow.set("PREFIX_TEXT", acColumnConfigrow1.get("PREFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_TEXT", acColumnConfigrow1.get("SUFFIX_TEXT"));
                        newacColConfigRow.set("SUFFIX_ICON", acColumnConfigrow1.get("SUFFIX_ICON"));
                        newacColConfigRow.set("ICON", acColumnConfigrow1.get("ICON"));
                        newacColConfigRow.set("TABLEALIAS", acColumnConfigrow1.get("TABLEALIAS"));
                        newacColConfigRow.set("VIEWNAME", acColumnConfigrow1.get("VIEWNAME"));
                        newacColConfigRow.set("STATIC_TEXT", acColumnConfigrow1.get("STATIC_TEXT"));
                        newacColConfigRow.set("ISNULLABLE", acColumnConfigrow1.get("ISNULLABLE"));
                        newacColConfigRow.set("CSSCLASS", acColumnConfigrow1.get("CSSCLASS"));
                        newacColConfigRow.set("MENUID", acColumnConfigrow1.get("MENUID"));
                        newacColConfigRow.set("ISHEADERVISIBLE", acColumnConfigrow1.get("ISHEADERVISIBLE"));
                        newViewDO.addRow(newacColConfigRow);
                    }
                }
            }

            logger.log(Level.INFO,"levelType : {0} viewConfigRow.get(VIEWNAME) : {1} ",new Object[]{levelType,viewConfigRow.get("VIEWNAME")});
            if(levelType.equals("level1Type")){
                // A ServiceDeskTableView row is added only for the three known level types.
                Row sdTableViewRow = new Row("ServiceDeskTableView");
                sdTableViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                String viewNm = (String)viewConfigRow.get("VIEWNAME");
                // Both branches set BUILDINGID, so every level-1 view keys on BUILDINGID whatever
                // its name.
                if(viewNm.startsWith("FloorList")){
                    sdTableViewRow.set("COLUMNALIAS", "BUILDINGID");
                }else{
                    sdTableViewRow.set("COLUMNALIAS", "BUILDINGID");
                }
                newViewDO.addRow(sdTableViewRow);
            }else if(levelType.equals("level2Type")){
                Row sdTableViewRow = new Row("ServiceDeskTableView");
                sdTableViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                String viewNm = (String)viewConfigRow.get("VIEWNAME");
                // The FloorList prefix comes only from the source viewName, since levelId is
                // appended after it. For example, "FloorList" with id 7 gives "FloorList7", which
                // keys on BUILDINGID. Any other level-2 view keys on FLOORID.
                if(viewNm.startsWith("FloorList")){
                    sdTableViewRow.set("COLUMNALIAS", "BUILDINGID");
                }else{
                    sdTableViewRow.set("COLUMNALIAS", "FLOORID");
                }
                newViewDO.addRow(sdTableViewRow);
            }else if(levelType.equals("level3Type")){
                // The level-3 branch sets no name-dependent key.
                Row sdTableViewRow = new Row("ServiceDeskTableView");
                sdTableViewRow.set("VIEWNAME", viewConfigRow.get("VIEWNAME"));
                // Level-3 views always key on ROOMID.
                sdTableViewRow.set("COLUMNALIAS", "ROOMID");
                newViewDO.addRow(sdTableViewRow);
            }

            // The Edit column gets two renderer properties, SUCCESS_CLASS editicon and TYPE CSS.
            // Both rows are added whether or not an Edit column was copied.
            Row acRenderConfgRow = new Row("ACRendererConfiguration");
            acRenderConfgRow.set("CONFIGNAME", viewConfigRow.get("VIEWNAME"));
            acRenderConfgRow.set("COLUMNALIAS", "Edit");
            acRenderConfgRow.set("PROPERTYNAME", "SUCCESS_CLASS");
            acRenderConfgRow.set("PROPERTYVALUE", "editicon");
            newViewDO.addRow(acRenderConfgRow);

            acRenderConfgRow = new Row("ACRendererConfiguration");
            acRenderConfgRow.set("CONFIGNAME", viewConfigRow.get("VIEWNAME"));
            acRenderConfgRow.set("COLUMNALIAS", "Edit");
            acRenderConfgRow.set("PROPERTYNAME", "TYPE");
            acRenderConfgRow.set("PROPERTYVALUE", "CSS");
            newViewDO.addRow(acRenderConfgRow);

            // All rows are written in one add call between begin and commit, so nothing is stored
            // before this point. If add throws, commit is never reached.
            ResourcesUtil.getInstance().getUserTransaction().begin();
            ResourcesUtil.getInstance().getPersistenceRemote().add(newViewDO);
            ResourcesUtil.getInstance().getUserTransaction().commit();

        }catch(Exception e){
            // The exception is passed as the {0} parameter of the message.
            logger.log(Level.SEVERE,"Exception occured while adding new ListView e={0}",e);
        }
    }

    /*
    * Method used to prefix area, description and create-link display names with the level type name
    */
    public String getModifiedDisplayName(String displayName,String levelTypeName,HttpServletRequest request)throws Exception{
        // The display name is returned unchanged unless it is one of the keys below. Example:
        // levelTypeName "Building" with key "fd.space.common.area" gives "Building " followed by
        // the localized text of that key. displayName must not be null.
        String newDisplayName=displayName;
        logger.log(Level.FINE,"displayName={0}  levelTypeName={1}",new Object[]{displayName, levelTypeName});
        if(displayName.equals("fd.space.listview.level1Area") || displayName.equals("fd.space.common.area")){
            // Both matching keys resolve to the text of the generic area key.
            newDisplayName=levelTypeName+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("fd.space.common.area");
        }
        if(displayName.equals("fd.property.listview.level1Desc") || displayName.equals("sdp.common.desc")){
            newDisplayName=levelTypeName+" "+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.common.desc");
        }
        // Create-link keys show the bare level type name with no localized suffix.
        if(displayName.equals("fd.space.quicklinks.createLevel1") || displayName.equals("fd.space.quicklinks.createLevel2") || displayName.equals("fd.space.quicklinks.createLevel3")){
            newDisplayName=levelTypeName;
        }
        logger.log(Level.FINE,"newDisplayName={0}",newDisplayName);
        return newDisplayName;
    }

  
    /*
    * Method used to add space levels
    */
    public String addSpaceType(HashMap spaceHash,HttpServletRequest request)throws Exception{
        // Expects the keys name, path and levelType ("LEVEL1TYPE", "LEVEL2TYPE" or "LEVEL3TYPE"),
        // plus level1TypeID for level2 or level2TypeID for level3, with IDs given as strings.
        // Returns "levelId,noOfLevels", or null when levelType matches none.
        logger.log(Level.FINE,"in addSpaceType spaceHash:::{0}",spaceHash);
        String name=(String)spaceHash.get("name");
        String attpath=(String)spaceHash.get("path");
        String levelType=(String)spaceHash.get("levelType");
        Long levelId=null;
        String resultString=null;
        // All rows for a new level type go into this one DataObject, so a single add call writes
        // the room type, its standard mapping, the definition and the attachment together.
        DataObject levelTypeDO=ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Row level1Row=null;
        Row level2Row=null;
        Row level3Row=null;
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try{
            if(levelType.equals("LEVEL1TYPE")){
                Row roomTypeRow = new Row("RoomType");
                roomTypeRow.set("ROOMTYPENAME", name);
            	levelTypeDO.addRow(roomTypeRow);
                Row stdRow = new Row("RoomTypeVsRoomStandard");
                // The room type ID is read from a row that is not yet persisted; the mapping row
                // and the definition row take it before the shared add below.
                stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
            	stdRow.set("STANDARDID", 3l);
            	levelTypeDO.addRow(stdRow);
            	level1Row=new Row("Level1Definition");
                level1Row.set("LEVEL1DISPLAYNAME",name);
                // A new level1 type starts with one level; adding level2 or level3 types under it
                // raises NOOFLEVELS through updatenoOfLevels.
                level1Row.set("NOOFLEVELS", 1l);
                roomTypeRow = levelTypeDO.getFirstRow("RoomType");
	        	level1Row.set("ROOMTYPEID",roomTypeRow.get("ROOMTYPEID") );
                levelTypeDO.addRow(level1Row);
                Row level1TypeImageRow=new Row("Level1TypeAttachment");
                // The attachment row's ATTACHMENTID is the level's own ID, not a separate key;
                // updateSpaceType finds the attachment by matching ATTACHMENTID against the level
                // type ID.
                level1TypeImageRow.set("ATTACHMENTID",level1Row.get("LEVEL1ID"));
                // An attachment is named after the level, for example "Wing" becomes "WingImg".
                String attName=name+"Img";
                level1TypeImageRow.set("ATTACHMENTNAME",attName);
                level1TypeImageRow.set("ATTACHMENTPATH",attpath);
                levelTypeDO.addRow(level1TypeImageRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(levelTypeDO);
                // The generated ID is read back from the DataObject after the add has written it.
                levelId = (Long) levelTypeDO.getFirstValue("Level1Definition", "LEVEL1ID");
                // The level1 result always reports one level, for example "15,1".
                resultString =levelId+","+1;
            }else if(levelType.equals("LEVEL2TYPE")){
                String level1TypeID=(String)spaceHash.get("level1TypeID");
                // This count is read before any raise below, so the result string reports the old
                // value: a level1 type at 1 gets a new level2 type and returns "42,1" even though
                // it is now stored as 2.
                Long noOfLevels=FDAssetUtil.getInstance().getNoOfLevels(new Long(level1TypeID),"level1Type");
                logger.log(Level.FINE,"in Level2type noOfLevels={0}",noOfLevels);
                // The count is raised only from 1 to 2; a level1 type already at 2 or 3 keeps its
                // count.
                if(noOfLevels.toString().equals("1")){
                    updatenoOfLevels(2l,new Long(level1TypeID));
                }
                Row roomTypeRow = new Row("RoomType");
                roomTypeRow.set("ROOMTYPENAME", name);
            	levelTypeDO.addRow(roomTypeRow);
                Row stdRow = new Row("RoomTypeVsRoomStandard");
                stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
            	stdRow.set("STANDARDID", 3l);
            	levelTypeDO.addRow(stdRow);
            	level2Row=new Row("Level2Definition");
                level2Row.set("LEVEL2DISPLAYNAME",name);
                level2Row.set("LEVEL1ID",level1TypeID);
                roomTypeRow = levelTypeDO.getFirstRow("RoomType");
	        	level2Row.set("ROOMTYPEID",roomTypeRow.get("ROOMTYPEID") );
                levelTypeDO.addRow(level2Row);
                Row level2TypeImageRow=new Row("Level2TypeAttachment");
                level2TypeImageRow.set("ATTACHMENTID",level2Row.get("LEVEL2ID"));
                String attName=name+"Img";
                level2TypeImageRow.set("ATTACHMENTNAME",attName);
                level2TypeImageRow.set("ATTACHMENTPATH",attpath);
                levelTypeDO.addRow(level2TypeImageRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(levelTypeDO);
                levelId = (Long) levelTypeDO.getFirstValue("Level2Definition", "LEVEL2ID");
                logger.log(Level.FINE,"in Level2type levelId={0}",levelId);
                resultString =levelId+","+noOfLevels;
            }else if(levelType.equals("LEVEL3TYPE")){
                String level2TypeID=(String)spaceHash.get("level2TypeID");
                // A level3 type records both parents, so its level1 type is derived from the given
                // level2 type.
                Long level1TypeID =FDAssetUtil.getInstance().getLevel1TypeIdForL2Id(new Long(level2TypeID));
                Long noOfLevels=FDAssetUtil.getInstance().getNoOfLevels(level1TypeID,"level1Type");
                logger.log(Level.FINE,"noOfLevels={0} level2TypeID={1} level1TypeID={2}",new Object[]{noOfLevels, level2TypeID, level1TypeID});
                // A level1 type at 1 or 2 is raised straight to 3 when a level3 type is added
                // under it; a type already at 3 is left unchanged.
                if(noOfLevels.toString().equals("2")){
                    updatenoOfLevels(3l,level1TypeID);
                } else if(noOfLevels.toString().equals("1")){
                    updatenoOfLevels(3l,level1TypeID);
                }
                Row roomTypeRow = new Row("RoomType");
                roomTypeRow.set("ROOMTYPENAME", name);
            	levelTypeDO.addRow(roomTypeRow);
                Row stdRow = new Row("RoomTypeVsRoomStandard");
                stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
            	stdRow.set("STANDARDID", 3l);
            	levelTypeDO.addRow(stdRow);
            	level3Row=new Row("Level3Definition");
                level3Row.set("LEVEL3DISPLAYNAME",name);
                level3Row.set("LEVEL2ID",level2TypeID);
                level3Row.set("LEVEL1ID",level1TypeID);
                roomTypeRow = levelTypeDO.getFirstRow("RoomType");
	        	level3Row.set("ROOMTYPEID",roomTypeRow.get("ROOMTYPEID") );
                levelTypeDO.addRow(level3Row);
                Row level3TypeImageRow=new Row("Level3TypeAttachment");
                level3TypeImageRow.set("ATTACHMENTID",level3Row.get("LEVEL3ID"));
                String attName=name+"Img";
                level3TypeImageRow.set("ATTACHMENTNAME",attName);
                level3TypeImageRow.set("ATTACHMENTPATH",attpath);
                levelTypeDO.addRow(level3TypeImageRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(levelTypeDO);
                levelId = (Long) levelTypeDO.getFirstValue("Level3Definition", "LEVEL3ID");
                resultString =levelId+","+noOfLevels;
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,"in addSpaceType() Exception e :{0}",e);
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
        /*
         * Adds the dynamic list views for the new level type
         */
        try {
            // List views are added after the commit and outside the transaction. A failure here is
            // only logged and does not change the returned string. levelId is null here if the add
            // above failed.
            if (levelType.equals("LEVEL1TYPE")) {
                // Each level maps to its own list: level1 to SpaceList, level2 to BuildingList,
                // level3 to FloorList.
                addNewViewTypeForLType("SpaceList", levelId, request, "level1Type");
            } else if(levelType.equals("LEVEL2TYPE")){
                addNewViewTypeForLType("BuildingList", levelId, request, "level2Type");
            } else if(levelType.equals("LEVEL3TYPE")){
                addNewViewTypeForLType("FloorList", levelId, request, "level3Type");
            }
        } catch(Exception e) {
            logger.log(Level.SEVERE,"Exception while Adding Dynamic List views e :{0}", e);
        }

        logger.log(Level.FINE,"resultString::::::{0}",resultString);
        return resultString;
    }

   /*
   * Method used to update space levels
   */
    public String updateSpaceType(HashMap spaceHash,HttpServletRequest request)throws Exception{
        // Expects the keys name, path, levelType ("UPDATELEVEL1TYPE", "UPDATELEVEL2TYPE" or
        // "UPDATELEVEL3TYPE") and levelTypeId. The definition and the attachment are looked up and
        // updated separately. When either row is missing, that part is skipped and the result is
        // still "success".
        logger.log(Level.FINE,"in addSpaceType spaceHash:::{0}",spaceHash);
        String name=(String)spaceHash.get("name");
        String attpath=(String)spaceHash.get("path");
        String levelType=(String)spaceHash.get("levelType");
        String levelTypeId=(String)spaceHash.get("levelTypeId");
        Long levelId=null;
        String resultString=null;
        DataObject levelTypeDO=null;
        Row level1Row=null;
        Row level2Row=null;
        Row level3Row=null;

        ResourcesUtil.getInstance().getUserTransaction().begin();
        try{
            if(levelType.equals("UPDATELEVEL1TYPE")){
                DataObject level1DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level1Definition",new Criteria(new Column("Level1Definition","LEVEL1ID"),levelTypeId,0));
                if(level1DO.containsTable("Level1Definition")){
                    level1Row = level1DO.getFirstRow("Level1Definition");
                    level1Row.set("LEVEL1ID",levelTypeId);
                    level1Row.set("LEVEL1DISPLAYNAME",name);
                    level1DO.updateRow(level1Row);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level1DO);
                }
                level1DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level1TypeAttachment",new Criteria(new Column("Level1TypeAttachment","ATTACHMENTID"),levelTypeId,0));
                if(level1DO.containsTable("Level1TypeAttachment")){
                    // The attachment name is rebuilt from the new display name, so renaming "Wing"
                    // to "Annex" also renames "WingImg" to "AnnexImg".
                    String attName=name+"Img";
                    Row level1TypeImageRow = level1DO.getFirstRow("Level1TypeAttachment");
                    level1TypeImageRow.set("ATTACHMENTID",levelTypeId);
                    level1TypeImageRow.set("ATTACHMENTNAME",attName);
                    level1TypeImageRow.set("ATTACHMENTPATH",attpath);
                    level1DO.updateRow(level1TypeImageRow);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level1DO);
                }
                resultString="success";
            }else if(levelType.equals("UPDATELEVEL2TYPE")){
                DataObject level2DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level2Definition",new Criteria(new Column("Level2Definition","LEVEL2ID"),levelTypeId,0));
                if(level2DO.containsTable("Level2Definition")){
                    level1Row = level2DO.getFirstRow("Level2Definition");
                    level1Row.set("LEVEL2ID",levelTypeId);
                    level1Row.set("LEVEL2DISPLAYNAME",name);
                    level2DO.updateRow(level1Row);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level2DO);
                }
                level2DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level2TypeAttachment",new Criteria(new Column("Level2TypeAttachment","ATTACHMENTID"),levelTypeId,0));
                if(level2DO.containsTable("Level2TypeAttachment")){
                    String attName=name+"Img";
                    Row level1TypeImageRow = level2DO.getFirstRow("Level2TypeAttachment");
                    level1TypeImageRow.set("ATTACHMENTID",levelTypeId);
                    level1TypeImageRow.set("ATTACHMENTNAME",attName);
                    level1TypeImageRow.set("ATTACHMENTPATH",attpath);
                    level2DO.updateRow(level1TypeImageRow);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level2DO);
                }
                resultString="success";
            }else if(levelType.equals("UPDATELEVEL3TYPE")){
                DataObject level3DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level3Definition",new Criteria(new Column("Level3Definition","LEVEL3ID"),levelTypeId,0));
                if(level3DO.containsTable("Level3Definition")){
                    level1Row = level3DO.getFirstRow("Level3Definition");
                    level1Row.set("LEVEL3ID",levelTypeId);
                    level1Row.set("LEVEL3DISPLAYNAME",name);
                    level3DO.updateRow(level1Row);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level3DO);
                }
                level3DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level3TypeAttachment",new Criteria(new Column("Level3TypeAttachment","ATTACHMENTID"),levelTypeId,0));
                if(level3DO.containsTable("Level3TypeAttachment")){
                    String attName=name+"Img";
                    Row level1TypeImageRow = level3DO.getFirstRow("Level3TypeAttachment");
                    level1TypeImageRow.set("ATTACHMENTID",levelTypeId);
                    level1TypeImageRow.set("ATTACHMENTNAME",attName);
                    level1TypeImageRow.set("ATTACHMENTPATH",attpath);
                    level3DO.updateRow(level1TypeImageRow);
                    levelTypeDO = ResourcesUtil.getInstance().getPersistenceRemote().update(level3DO);
                }
                resultString="success";
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,"in addSpaceType() Exception e :{0}",e);
            resultString="failure";
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();

        logger.log(Level.FINE,"in update method resultString::::::{0}",resultString);
        return resultString;
    }

   /*
   * Method used to delete space levels
   */
    public String deleteSpaceType(HashMap spaceHash,HttpServletRequest request)throws Exception{
        logger.log(Level.FINE,"in deleteSpaceType spaceHash:::{0}",spaceHash);
        // Level types here are lower case ("level1type"), unlike the upper-case values used by
        // addSpaceType and updateSpaceType. The result is "success", "failure" on an exception, or
        // null for any other levelType.
        String levelType=(String)spaceHash.get("levelType");
        String levelTypeId=(String)spaceHash.get("levelTypeId");
        String resultString=null;
        Criteria c1 = null;
        ResourcesUtil.getInstance().getUserTransaction().begin();
        try{
            if(levelType.equals("level1type")){
                // Views are removed from the deepest level up: FloorList views for each level3
                // child, then BuildingList views for each level2 child, then the SpaceList views
                // for this type. A type with one level has only its own SpaceList views.
                Long noOfLevels=FDAssetUtil.getInstance().getNoOfLevels(new Long(levelTypeId),"level1Type");
                logger.log(Level.FINE,"noOfLevels={0} levelTypeId={1} ",new Object[]{noOfLevels, levelTypeId});
                if(noOfLevels!=null && noOfLevels.toString().equals("1")){
                        deleteDynamicViews("SpaceList", "l1", new Long(levelTypeId));
                } else if(noOfLevels!=null && (noOfLevels.toString().equals("2") || noOfLevels.toString().equals("3")) ){
                    TreeMap l2sTree=FDAssetUtil.getInstance().getAllLevel2s( new Long(levelTypeId) );
                    HashMap l2sHash = new HashMap(l2sTree);
                    Set l2Keys = l2sHash.keySet();
                    Iterator l2It = l2Keys.iterator();
                    while(l2It.hasNext()){
                        TreeMap l3sTree;
                        Long l2Id = (Long)l2It.next();
                        logger.log(Level.FINE,"::::::::::::::::"+l2Id+" - "+l2sHash.get(l2Id));
                        // Level3 children are looked up only when the type has three levels; with
                        // two levels only the level2 views are removed.
                        if(l2Id!=null && noOfLevels.toString().equals("3") ){
                            l3sTree=FDAssetUtil.getInstance().getAllLevel3s( l2Id );
                            HashMap l3sHash = new HashMap(l3sTree);
                            Set l3Keys = l3sHash.keySet();
                            Iterator l3It = l3Keys.iterator();
                            while(l3It.hasNext()){
                                Long l3Id = (Long)l3It.next();
                                logger.log(Level.FINE,"L3::::::::::::::::"+l3Id+" - "+l3sHash.get(l3Id));
                                deleteDynamicViews("FloorList", "l3", l3Id);
                            }
                        }
                        deleteDynamicViews("BuildingList", "l2", l2Id);
                    }
                    deleteDynamicViews("SpaceList", "l1", new Long(levelTypeId));
                }
                c1=new Criteria(new Column("Level1Definition","LEVEL1ID"),levelTypeId,0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                logger.log(Level.FINE,"in Level1Definition() c1={0}",c1);
                resultString="success";
            }else if(levelType.equals("level2type")){
                // A level2 type has no count of its own, so the count of its parent level1 type
                // decides whether level3 views are removed.
                Long level1TypeId=FDAssetUtil.getInstance().getLevel1TypeIdForL2Id(new Long(levelTypeId));
                Long noOfLevels=FDAssetUtil.getInstance().getNoOfLevels(level1TypeId,"level1Type");
                if(noOfLevels!=null && (noOfLevels.toString().equals("2") || noOfLevels.toString().equals("3")) ){
                    TreeMap l3sTree;
                    Long l2Id = new Long(levelTypeId);
                    logger.log(Level.FINE,"level2type id::::::::::::::::"+l2Id);
                    if(l2Id!=null && noOfLevels.toString().equals("3") ){
                        l3sTree=FDAssetUtil.getInstance().getAllLevel3s( l2Id );
                        HashMap l3sHash = new HashMap(l3sTree);
                        Set l3Keys = l3sHash.keySet();
                        Iterator l3It = l3Keys.iterator();
                        while(l3It.hasNext()){
                            Long l3Id = (Long)l3It.next();
                            logger.log(Level.FINE,"L3::::::::::::::::"+l3Id+" - "+l3sHash.get(l3Id));
                            deleteDynamicViews("FloorList", "l3", l3Id);
                        }
                    }
                    deleteDynamicViews("BuildingList", "l2", l2Id);
                }
                logger.log(Level.FINE,"noOfLevels={0} level1TypeId={1} levelTypeId={2}",new Object[]{noOfLevels, level1TypeId, levelTypeId});
                c1=new Criteria(new Column("Level2Definition","LEVEL2ID"),levelTypeId,0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                logger.log(Level.FINE,"in Level1Definition() c1={0}",c1);
                if(noOfLevels.toString().equals("2")){
                    deleteDynamicViews("BuildingList", "l2", new Long(levelTypeId));
                }
                resultString="success";
            }else if(levelType.equals("level3type")){
                c1=new Criteria(new Column("Level3Definition","LEVEL3ID"),levelTypeId,0);
                ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
                logger.log(Level.FINE,"in Level1Definition() c1={0}",c1);
                deleteDynamicViews("FloorList", "l3", new Long(levelTypeId));
                resultString="success";
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,"in addSpaceType() Exception e :{0}",e);
            resultString="failure";
        }
        ResourcesUtil.getInstance().getUserTransaction().commit();
        logger.log(Level.FINE,"in delete method resultString::::::{0}",resultString);
        return resultString;
    }

    
    /**
     * Sets NOOFLEVELS on the given level1 type. addSpaceType calls it between begin and commit.
     * Exceptions are logged and not rethrown, so the caller goes on adding rows even when this
     * update fails.
     */
    public void updatenoOfLevels(Long nooflevels,Long level1TypeID)throws Exception{
        try{
            DataObject updtDO=null;
            DataObject level1DO=FDAssetUtil.getInstance().getLevelTypeDO(level1TypeID,"level1Type");
            if(level1DO.containsTable("Level1Definition")){
                Row level1Row= level1DO.getFirstRow("Level1Definition");
                    // The key is set to the same ID the row was fetched by.
                    level1Row.set("LEVEL1ID",level1TypeID);
                    if(CheckForNull(nooflevels)){
                        level1Row.set("NOOFLEVELS",nooflevels);
                    }
                    level1DO.updateRow(level1Row);
               updtDO= ResourcesUtil.getInstance().getPersistenceRemote().update(level1DO);
            }
        }catch(Exception e){
            logger.log(Level.SEVERE,"Exception while updating {0} e={1}",new Object[]{level1TypeID, e});
        }
    }

   public void deleteDynamicViews(String listName,String diffString,Long levelTypeID) throws Exception{
       
       String viewName = listName+levelTypeID;
       logger.log(Level.FINE,"in deleteDynamicViews() viewName={0}",viewName);
       
       try{
           
            Criteria c1 = new Criteria(new Column("ViewConfiguration","VIEWNAME"),viewName,0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);

            logger.log(Level.FINE,"in deleteDynamicViews() c1={0}",c1);

            c1 = new Criteria(new Column("ACColumnConfiguration","CONFIGNAME"),viewName,0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);

            logger.log(Level.FINE,"in deleteDynamicViews() c2={0}",c1);

            c1 = new Criteria(new Column("ACRendererConfiguration","CONFIGNAME"),viewName,0);
            ResourcesUtil.getInstance().getPersistenceRemote().delete(c1);
           
           }catch(Exception e){
           logger.log(Level.SEVERE,"Exception while deleting {0} e={1}",new Object[]{viewName,e});
           }
   }

   
    public String getLevelTypeImagePath(String fileName,String sizeInBytes,String module, HttpServletRequest request) throws Exception
    {
        String attachPath = null;
        try{
   
           ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        
           String attachments = fileName;
           String attSize = sizeInBytes;
           String userID = null;
           boolean moved = false;
           String moduleName = null;

           if(module.equals("LevelType") || module.equals("Level")){
           attachPath = addNewLTAttachments(attachments, attSize, moved, module, module, request);
           }

           logger.log(Level.FINE,"in getLevelTypeImagePath() attachPath::::::::{0}",attachPath);

          return attachPath;
        }
        catch(Exception e){
            System.out.println("The Occured Exception::::::::::::"+e);
            return attachPath;
        }
    }

   
   public String addNewLTAttachments(String attachments, String attSize, boolean moved, String category, String moduleName, HttpServletRequest request) throws Exception
   {
   Vector attVec = strUtil.makeVector(attachments, ",");
   Vector sizeVec = strUtil.makeVector(attSize, ",");
   String attachName = null;
   String attachSize = null;
   String attachPath = null;
   int size = attVec.size();
   
   for(int i = 0; i < size; i++){
     attachName = (String)attVec.get(i);
     attachSize = (String)sizeVec.get(i);
     attachPath = "../imageAttachments/"+category+"/"+moduleName+"/"+attachName;
   }
     //Move Attachment only, if there is any
     if (attVec.size() > 0){
   	 	moved = newMoveLTImageAttachments(attVec, category, moduleName, request);
     }
   
   logger.log(Level.FINE,"in addNewLTAttachments() attachPath::::::::{0}",attachPath);
   
   return attachPath;
   }

   
   
   public boolean newMoveLTImageAttachments(Vector vec, String category, String modName, HttpServletRequest request) {
     
    boolean attachmentsMoved = false;
   
     try{       
        String appHome = System.getProperty("jboss.home.dir")+File.separator+"imageAttachments"+File.separator+modName;
        logger.log(Level.FINE,"in addNewLTAttachments() appHome::::::::{0}",appHome);

        for(int i=0;i<vec.size();i++){

        String fileName = (String)vec.get(i);
        String attachDir = System.getProperty("jboss.home.dir")+File.separator+"bin"+File.separator+"Attachments"+File.separator+category;
        String currentDir = attachDir+File.separator+fileName;
        logger.log(Level.FINE,"in addNewLTAttachments() currentDir::::::::{0}",currentDir);

        File appHomeDir = new File(appHome);
        appHomeDir.mkdirs(); //Create new Dir if it does not exist

        File currentFile = new File(currentDir);
        File destFile = new File(appHome+File.separator+fileName);
        if(!isInsideDir(new File(attachDir), currentFile) || !isInsideDir(appHomeDir, destFile)){
            logger.log(Level.SEVERE,"Invalid attachment name {0}",fileName);
            continue;
        }
        attachmentsMoved = currentFile.renameTo(destFile);
      }
     }
       
      catch(Exception e) {
       e.printStackTrace();
       logger.log(Level.SEVERE," Exeption while trying to move the attachment to the desired location.");
      }
      
     return attachmentsMoved;
   }

   private static boolean isInsideDir(File dir, File file) throws IOException {
       String base = dir.getCanonicalPath();
       if (!base.endsWith(File.separator)) {
           base = base + File.separator;
       }
       return file.getCanonicalPath().startsWith(base);
   }

     
    public void checkDefaultSpaceType(HttpServletRequest request) throws Exception{
                        
    Long s0NewTypeId = null;
    Long s1NewTypeId = null;
    Long s2NewTypeId = null;
        
        try{
        
        DataObject s1DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level1Definition", new Criteria(new Column("Level1Definition","LEVEL1DISPLAYNAME"),"Building",0));
        if(s1DO.containsTable("Level1Definition")){
        	Row s1Row = s1DO.getFirstRow("Level1Definition");
        	 s0NewTypeId = (Long)s1Row.get("LEVEL1ID");      
        }
      
        DataObject s2DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level2Definition", new Criteria(new Column("Level2Definition","LEVEL2DISPLAYNAME"),"Floor",0));
		if(s2DO.containsTable("Level2Definition")){
			Row s2Row = s2DO.getFirstRow("Level2Definition");
         s1NewTypeId = (Long)s2Row.get("LEVEL2ID");
        }
        
        DataObject s3DO = ResourcesUtil.getInstance().getPersistenceRemote().get("Level3Definition", new Criteria(new Column("Level3Definition","LEVEL3DISPLAYNAME"),"Room",0));
		if(s3DO.containsTable("Level3Definition")){
			Row s3Row = s3DO.getFirstRow("Level3Definition");
         s2NewTypeId = (Long)s3Row.get("LEVEL3ID");
        }
       
       String l1ViewName = "SpaceList"+s0NewTypeId;
       String l2ViewName = "BuildingList"+s1NewTypeId;
       String l3ViewName = "FloorList"+s2NewTypeId;
       
       DataObject ViewConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ViewConfiguration", new Criteria(new Column("ViewConfiguration","VIEWNAME"),l1ViewName,0));
       if(!ViewConfigDO.containsTable("ViewConfiguration")){
           
           addNewViewTypeForLType("SpaceList",s0NewTypeId,request,"level1Type");
       }
       
       ViewConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ViewConfiguration", new Criteria(new Column("ViewConfiguration","VIEWNAME"),l2ViewName,0));
       if(!ViewConfigDO.containsTable("ViewConfiguration")){
           
           addNewViewTypeForLType("BuildingList",s1NewTypeId,request,"level2Type");
       }
       
       ViewConfigDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ViewConfiguration", new Criteria(new Column("ViewConfiguration","VIEWNAME"),l3ViewName,0));
       if(!ViewConfigDO.containsTable("ViewConfiguration")){
           
           addNewViewTypeForLType("FloorList",s2NewTypeId,request,"level3Type");
       }
   }
   catch(Exception e)
   {
   logger.log(Level.SEVERE,"Exception e while creating SpaceType::{0}",e);
   }
   }

    
    
     
    public boolean addBulkSpaceLevels(String siteId,FDCreateBulkSpaceForm spaceForm,HttpServletRequest request) throws Exception{
       
       boolean isAdded = true;
       String levelString = spaceForm.getLevelString();
       logger.log(Level.FINE,"levelString:::::::{0}",levelString);
       // Level 1 entries are separated by "@@@@@", their fields by "%%%"
       String[] level1sArray=levelString.split("@@@@@");
       logger.log(Level.FINE,"level1sArray.length:::::::{0}",level1sArray.length);
       
       try{
       
       for(int i=0;i<level1sArray.length;i++)
       {
           logger.log(Level.FINE,"level1sArray {0}={1}",new Object[]{i,level1sArray[i]});
           
           if(! level1sArray[i].equals(""))
           {
               
               String level1ELES=level1sArray[i];
               String[] level1ELESArray = level1ELES.split("%%%");
               logger.log(Level.FINE,"level1ELEArray.length={0}",level1ELESArray.length);
               
               String noOfLevels = level1ELESArray[0];
               String level1TypeId = level1ELESArray[1];
               String level1Name = level1ELESArray[2];
               String level1ImgPath = level1ELESArray[3];
               
               logger.log(Level.FINE,"noOfLevels: {0} level1TypeId :{1} level1Name :{2} level1ImgPath :{3} ",new Object[]{noOfLevels,level1TypeId,level1Name,level1ImgPath});
               
               Long level1ID = addSpaceLevel1DO(siteId,level1TypeId,level1Name,level1ImgPath);
               
               
               if(level1ELESArray.length > 0 &&  level1ELESArray.length == 5)
               {
                   
                   String level2TypesString = level1ELESArray[4];
                   
                   logger.log(Level.FINE,"noOfLevels: {0} level1TypeId :{1} level1Name :{2} level1ImgPath :{3} level2TypesString :{4}",new Object[]{noOfLevels,level1TypeId,level1Name,level1ImgPath,level2TypesString});


                   if(! level2TypesString.equals("") && noOfLevels.equals("3") && level1ID != null){
                   
                       
                   String[] level2TypesArray = level2TypesString.split("&&&");
                   logger.log(Level.FINE,"level2TypesArray.length={0}",level2TypesArray.length);
                           
                   for(int j=0 ; j < level2TypesArray.length ;j++)
                   {
                       String level2TypString = level2TypesArray[j];
                       
                       if( ! level2TypString.equals("") )
                       {

                        String[] level2TypArray= level2TypString.split("@#@");
                        String level2String;
                        String level2TypeId = null;
                        String level3Name = null;
                        String level3Series = null;
                        String level3Start= null;
                        String level3End = null;
                        String level3ImgPath = null;
                        
                        for(int k=0 ; k < level2TypArray.length ; k++)
                        {
                           logger.log(Level.FINE,"level2TypArray{0} :{1}",new Object[]{k,level2TypArray[k]});

                           level2String = level2TypArray[k];
                           
                            if( ! level2String.equals("") )
                            {
                               String[] level2Array = level2String.split(",");
                               String level2Name = null;
                               String level2ImgPath = null;
                               String level3TypeId = null;
                               String level3TypesString = null;
                               if(k==0)
                               {
                                   
                                   level2TypeId = level2Array[0];
                                   level2Name =level2Array[1];
                                   level2ImgPath =level2Array[2];
                                   
                                   if(level2Array.length==4)
                                   {
                                      level3TypesString = level2Array[3];
                                   }
                               }
                               else
                               {
                                   
                                   level2Name = level2Array[0];
                                   level2ImgPath = level2Array[1];                                                                      
                                   if(level2Array.length==3)
                                   {
                                       level3TypesString = level2Array[2];
                                   }
                               }
                                 Long level2ID = addSpaceLevel2DO(level1ID,level2TypeId,level2Name,level2ImgPath);                             
                                
                                if(level3TypesString != null && ! level3TypesString.equals(""))
                                {
                                
                                    String[] level3TypesArray = level3TypesString.split("&#&");


                                    for( int l=0; l<level3TypesArray.length ;l++)
                                    {
                                    if(level3TypesArray[l]!="" && ! level3TypesArray[l].equals(""))
                                    {

                                      String level3String =level3TypesArray[l];
                                      if(! level3String.equals(""))
                                      {
                                        String[] level3Array = level3String.split("@&@");
                                        String level3NameString = null;
                                        int l3START = 0;
                                        int l3END = 0;
                                        logger.log(Level.FINE,"level3Array.length={0} level3String:::{1}",new Object[]{level3Array.length,level3String});
                                        level3TypeId = level3Array[0];
                                        level3Name =level3Array[1];
                                        level3Series = level3Array[2];
                                        level3ImgPath =level3Array[3];
                                        logger.log(Level.FINE,"      level3TypeId :{0} level3Name :{1} level3Series :{2} level3ImgPath :{3} ",new Object[]{level3TypeId,level3Name,level3Series,level3ImgPath});

                                        String[] level3SeriesArray = level3Series.split("-");
                                            if(! level3SeriesArray.equals(""))
                                            {

                                                level3Start = level3SeriesArray[0];
                                                level3End = level3SeriesArray[1];

                                                 l3START =  Integer.parseInt(level3Start);
                                                 l3END = Integer.parseInt(level3End);

                                                 for(int m =l3START; m<=l3END;m++)
                                                 {
                                                     level3NameString = level3Name + m;

                                                     addSpaceLevel3DO(level1ID, level2ID, level3TypeId, level3NameString, level3ImgPath);
                                                     logger.log(Level.FINE,"level3NameString {0}",level3NameString);
                                                 }
                                             }
                                        }
                                    }
                                    }
                                }
                            }
                      }
                   }
                    }
                   
                   }
                   else if(! level2TypesString.equals("") && noOfLevels.equals("2") && level1ID != null)
                   {
                      String[] level2TypArray= level2TypesString.split("&&&");
                        String level2String;
                        String level2Name = null;
                        String level2ImgPath = null;
                        String level2Series;
                        String level2Start;
                        String level2End;
                        String level2TypeId = null;
                        
                        for(int k=0 ; k < level2TypArray.length ; k++)
                        {
                           logger.log(Level.FINE,"level2TypArray{0} :{1}",new Object[]{k,level2TypArray[k]});

                        
                           level2String = level2TypArray[k];
                           
                            if( ! level2String.equals("") )
                            {
                               String[] level2Array = level2String.split(",");
                                   
                                   level2TypeId = level2Array[0];
                                   level2Name =level2Array[1];
                                   level2ImgPath =level2Array[2];
                                   level2Series = level2Array[3];
                                   
                                   if(! level2Series.equals(""))
                                   {
                                   String[] level2SeriesArray = level2Series.split("-");
                                   
                                   level2Start = level2SeriesArray[0];
                                   level2End = level2SeriesArray[1]; 
                                   
                                   int l2START=Integer.parseInt(level2Start);
                                   int l2END=Integer.parseInt(level2End);
                                   
                                   for(int m=l2START;m<=l2END;m++)
                                   {
                                       
                                       String level2NameString = level2Name + m; 
                                       
                                        addSpaceLevel2DO(level1ID,level2TypeId,level2NameString,level2ImgPath);     
                                        logger.log(Level.FINE,"level2NameString {0}",level2NameString);

                                       
                                   }
                                 }
                            }
                        }
                       
                   
                   }
               }
           }
       }       
        }
        catch(Exception e){
        	logger.log(Level.SEVERE,"Exception while Adding BulkSpace e:",e);
            isAdded=false;
        }
       
       return isAdded;
   }

 
   public Long addSpaceLevel1DO(String siteId,String level1TypeId,String level1Name,String level1ImgPath) throws Exception{
        
       
       Long level1Identifier=null;
       
       try{
           
          DataObject SpaceDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
           
          String isBuildingPresent = FDAssetUtil.getInstance().isBuildingPresentForLevel1(level1Name, siteId, level1TypeId);
          String defLeaseStatusId = "1";
           
         if(isBuildingPresent.equals("false")){
            
            Row level1Row = new Row("BuildingDefinition");
            level1Row.set("BUILDINGNAME", level1Name);
            level1Row.set("SITEID", new Long(siteId));
            level1Row.set("LEVEL1ID", new Long(level1TypeId));
            SpaceDO.addRow(level1Row);
            
           
            Row level1ImageRow = new Row("FMBIAttachment");
            level1ImageRow.set("ATTACHMENTID",level1Row.get("BUILDINGID"));
            String attachName = (String)level1Name + "Image";
            level1ImageRow.set("ATTACHMENTNAME",attachName);
            level1ImageRow.set("ATTACHMENTPATH",level1ImgPath);
            SpaceDO.addRow(level1ImageRow);
            
            Row leaseStatusRow=new Row("BuildingOwnershipDetails");
            leaseStatusRow.set("BUILDINGID",level1Row.get("BUILDINGID"));
            leaseStatusRow.set("LEASEID",new Long(defLeaseStatusId));
            SpaceDO.addRow(leaseStatusRow);
         }
         
         else{
             
             String buildingId = FDAssetUtil.getInstance().getBuildingIDForLevel(level1Name, new Long(siteId), new Long(level1TypeId));
                     
             Row level1ImageRow = new Row("FMBIAttachment");
             level1ImageRow.set("ATTACHMENTID",new Long(buildingId));
             String attachName = (String)level1Name + "Image";
             level1ImageRow.set("ATTACHMENTNAME",attachName);
             level1ImageRow.set("ATTACHMENTPATH",level1ImgPath);
             
         }
          
           ResourcesUtil.getInstance().getUserTransaction().begin();
		   ResourcesUtil.getInstance().getPersistenceRemote().add(SpaceDO);
		   ResourcesUtil.getInstance().getUserTransaction().commit();

           level1Identifier=(Long)SpaceDO.getFirstValue("BuildingDefinition", "BUILDINGID");
       }
       catch (Exception e)
            {
                logger.log(Level.SEVERE,"Exception occured while Adding Level1 e:" + e);
                
                
            }
       
        return level1Identifier;
   }

   
   
    public Long addSpaceLevel2DO(Long level1Id,String level2TypeId,String level2Name,String level2ImgPath) throws Exception{
        
        Long level2Identifier=null;
        
        try{
            
           
            DataObject SpaceDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            
            Row level2Row = new Row("FloorDefinition");
            level2Row.set("FLOORNAME", level2Name);
            level2Row.set("LEVEL2ID", new Long(level2TypeId));
            level2Row.set("BUILDINGID", level1Id);
            SpaceDO.addRow(level2Row);
          
           
          Row level3ImageRow = new Row("FMFIAttachment");
          level3ImageRow.set("ATTACHMENTID",level2Row.get("FLOORID"));
          String attachName = (String)level2Name + "Image";
          level3ImageRow.set("ATTACHMENTNAME",attachName);
          level3ImageRow.set("ATTACHMENTPATH",level2ImgPath);
          SpaceDO.addRow(level3ImageRow);
             
           ResourcesUtil.getInstance().getUserTransaction().begin();
           ResourcesUtil.getInstance().getPersistenceRemote().add(SpaceDO);
           ResourcesUtil.getInstance().getUserTransaction().commit();

           level2Identifier=(Long)SpaceDO.getFirstValue("FloorDefinition", "FLOORID");
                    
            
        }catch (Exception e)
            {
                logger.log(Level.SEVERE,"Exception occured while Adding Level1 e:" + e);
                
                
            }
          
        return level2Identifier;
   }

   
    
    public Long addSpaceLevel3DO(Long level1Id,Long level2Id,String level3TypeId,String level3Name,String level3ImgPath) throws Exception{
        
         Long level3Identifier=null;
         
        try{
            
            DataObject SpaceDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
            
            Row level3Row = new Row("RoomDefinition");
            level3Row.set("ROOMNAME", level3Name);
            level3Row.set("LEVEL3ID", new Long(level3TypeId));
            level3Row.set("FLOORID", level2Id);
            SpaceDO.addRow(level3Row);
            
            Row level3ImageRow = new Row("FMRIAttachment");
            level3ImageRow.set("ATTACHMENTID",level3Row.get("ROOMID"));
            String attachName = (String)level3Name + "Image";
            level3ImageRow.set("ATTACHMENTNAME",attachName);
            level3ImageRow.set("ATTACHMENTPATH",level3ImgPath);
            SpaceDO.addRow(level3ImageRow);
           
           ResourcesUtil.getInstance().getUserTransaction().begin();
           ResourcesUtil.getInstance().getPersistenceRemote().add(SpaceDO);
           ResourcesUtil.getInstance().getUserTransaction().commit();

           level3Identifier=(Long)SpaceDO.getFirstValue("RoomDefinition", "ROOMID");
                
        }
        catch(Exception e){
            logger.log(Level.SEVERE,"Exception occured while Adding Level1 e:" + e);
        }
       
        
        return level3Identifier;
    }

 	
	public void addBulkFacilityType(String inputString, HttpServletRequest request) throws Exception{
		String noOfLevels = null, level1 = null, level2 = null, level3 = null;
 		String l1ImgPath = "-", l2ImgPath = "-", l3ImgPath = "-", standardId="3",empCount="0", l1TypeId=null,l2TypeId=null,l3TypeId=null;
		try {
			DataObject levelDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			// Fields by position: 0 levels, 1 standard, 2 employee count, 3-5 L1/L2/L3 type ids, 6
			// level1, 7 l1 image, 8 level2, 9 l2 image, 10 level3, 11 l3 image. Missing fields
			// keep their defaults. String.split drops trailing empty fields, so
			// "2,3,10,,,,Campus,-,Building,-" leaves levels "2", standard "3", count "10", type
			// ids "", level1 "Campus", level2 "Building", level3 null.
			String[] inputStringArray = inputString.split(",");
			for(int i=0;i<inputStringArray.length;i++){
				if(i==0){
					noOfLevels = inputStringArray[i];
				}
				if(i==1){
					standardId=inputStringArray[i];
				}
				if(i==2){
					empCount=inputStringArray[i];
				}
				if(i==3){
					l1TypeId=inputStringArray[i];
				}
				if(i==4){
					l2TypeId=inputStringArray[i];
				}
				if(i==5){
					l3TypeId=inputStringArray[i];
				}
				if(i==6){
					level1 = inputStringArray[i];
				}
				if(i==7){
					l1ImgPath = inputStringArray[i];
				}
				if(i==8){
					level2 = inputStringArray[i];
				}
				if(i==9){
					l2ImgPath = inputStringArray[i];
				}
				if(i==10){
					level3 = inputStringArray[i];
				}
				if(i==11){
					l3ImgPath = inputStringArray[i];
				}
			}
			// A given L2 type id overrides index 3 with its parent L1 id.
			if(l2TypeId!=null && !l2TypeId.equals("")){
				 l1TypeId=FDAssetUtil.getInstance().getLevel1TypeIdForL2Id(new Long(l2TypeId)).toString();
			}
			// A given L3 type id overrides both parent ids, but only when the lookup yields
			// exactly two comma-separated values, L1 first and then L2. Otherwise the input ids
			// stay.
			if(l3TypeId!=null && !l3TypeId.equals("")){
				String l21TypeIdString=FDAssetUtil.getInstance().getLevel21TypeIdsForL3Id(new Long(l3TypeId)).toString();
				String[] l21TypeIdArray = l21TypeIdString.split(",");
				if(l21TypeIdArray.length == 2){
					 l1TypeId=l21TypeIdArray[0];
					 l2TypeId=l21TypeIdArray[1];
				}
				
			}
			logger.log(Level.FINE,"!!!!!!!!!!!!"+noOfLevels+","+standardId+","+empCount+","+level1+","+l1ImgPath+","+level2+","+l2ImgPath+","+level3+","+l3ImgPath+","+l1TypeId+","+l2TypeId+","+l3TypeId);
			
			boolean moved=false;
			Row level1Row = null,level2Row=null,level3Row=null;
			
			String isL1TypePresent = FDAssetUtil.getInstance().isLevel1TypePresent(level1);
			// Levels are matched after trimming. Any value other than "1", "2" or "3" adds
			// nothing. With one level and an existing L1 type, nothing is added either.
			if ( (noOfLevels.trim()).equals("1") && isL1TypePresent.equals("No") )		 
			{
				
				Row roomTypeRow = new Row("RoomType");
				roomTypeRow.set("ROOMTYPENAME", level1);
				roomTypeRow.set("EMPLOYEECOUNT", empCount);
				levelDO.addRow(roomTypeRow);
				
				Row stdRow = new Row("RoomTypeVsRoomStandard");
				// The mapping row takes the room type id from the unsaved row, so both rows must
				// go in the same levelDO add.
				stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
				stdRow.set("STANDARDID", standardId);
				levelDO.addRow(stdRow);
				
				level1Row = new Row("Level1Definition");
				level1Row.set("LEVEL1DISPLAYNAME", level1);
				level1Row.set("NOOFLEVELS", noOfLevels);
				
				// levelDO started empty and holds one RoomType row, so this is the row just added.
				roomTypeRow = levelDO.getFirstRow("RoomType");
				level1Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
				levelDO.addRow(level1Row);
				
 				Row level1TypeImageRow = new Row("Level1TypeAttachment");
				level1TypeImageRow.set("ATTACHMENTID", level1Row.get("LEVEL1ID"));
				level1TypeImageRow.set("ATTACHMENTNAME", level1+"Image");
				// "-" means no image. The attachment row is still added, without a path.
				if (!l1ImgPath.equals("-")) {
					level1TypeImageRow.set("ATTACHMENTPATH", l1ImgPath);
				}
				levelDO.addRow(level1TypeImageRow);
				// All rows of this branch are written in one transaction.
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				// The id is read after the commit. The view is created outside the transaction, so
				// a failure there leaves the level rows committed.
				Long levelIdentifier = (Long)levelDO.getFirstValue("Level1Definition","LEVEL1ID");
				addNewViewTypeForLType("SpaceList",levelIdentifier,request,"level1Type");
			}
			else if((noOfLevels.trim()).equals("2"))
			{
				// Needs level1 (field 6). A level1 of "-", a blank one, or an existing L1 type
				// falls through to adding level 2 under l1TypeId.
				if((!(level1.trim()).equals("-") && !(level1.trim()).equals("")) && isL1TypePresent.equals("No") ){
				
				level1Row = new Row("Level1Definition");
				level1Row.set("LEVEL1DISPLAYNAME", level1);
				level1Row.set("NOOFLEVELS", noOfLevels);
				levelDO.addRow(level1Row);
				
				Row level1TypeImageRow = new Row("Level1TypeAttachment");
				level1TypeImageRow.set("ATTACHMENTID", level1Row.get("LEVEL1ID"));
				level1TypeImageRow.set("ATTACHMENTNAME", level1+"Image");
				if (!l1ImgPath.equals("-")) {
					level1TypeImageRow.set("ATTACHMENTPATH", l1ImgPath);
				}
				levelDO.addRow(level1TypeImageRow);
				
				// With two levels, the room type belongs to the level-2 row. The level-1 row gets
				// none.
				Row roomTypeRow = new Row("RoomType");
				roomTypeRow.set("ROOMTYPENAME", level2);
				roomTypeRow.set("EMPLOYEECOUNT", empCount);
				levelDO.addRow(roomTypeRow);
				
				Row stdRow = new Row("RoomTypeVsRoomStandard");
				stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
				stdRow.set("STANDARDID", standardId);
				levelDO.addRow(stdRow);
				
				level2Row=new Row("Level2Definition");
				level2Row.set("LEVEL2DISPLAYNAME",level2);
				level2Row.set("LEVEL1ID",level1Row.get("LEVEL1ID"));
				
				roomTypeRow = levelDO.getFirstRow("RoomType");
				level2Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
				levelDO.addRow(level2Row);
				
				Row level2TypeImageRow = new Row("Level2TypeAttachment");
				level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
				level2TypeImageRow.set("ATTACHMENTNAME", level2+"Image");
				if (!l2ImgPath.equals("-")) {
					level2TypeImageRow.set("ATTACHMENTPATH", l2ImgPath);
				}
				levelDO.addRow(level2TypeImageRow);
							
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
					
				// Each new level gets its own view: L1 uses SpaceList, L2 uses BuildingList.
				Long levelIdentifier = (Long) levelDO.getFirstValue("Level1Definition", "LEVEL1ID");
				addNewViewTypeForLType("SpaceList",levelIdentifier,request,"level1Type");
				levelIdentifier = (Long) levelDO.getFirstValue("Level2Definition", "LEVEL2ID");
				addNewViewTypeForLType("BuildingList",levelIdentifier,request,"level2Type");
				}
				else if(l1TypeId!=null && !l1TypeId.equals("")){
					
 					// Presence is checked under the given L1 type only, so the same name under
 					// another L1 type still counts as absent.
 					String isL2TypePresent = FDAssetUtil.getInstance().isLevel2TypePresent(level2, new Long(l1TypeId));
					if(isL2TypePresent.equals("No")){
						Row roomTypeRow = new Row("RoomType");
						roomTypeRow.set("ROOMTYPENAME", level2);
						roomTypeRow.set("EMPLOYEECOUNT", empCount);
						levelDO.addRow(roomTypeRow);
						
						Row stdRow = new Row("RoomTypeVsRoomStandard");
						stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
						stdRow.set("STANDARDID", standardId);
						levelDO.addRow(stdRow);
						
						level2Row=new Row("Level2Definition");
						level2Row.set("LEVEL2DISPLAYNAME",level2);
						level2Row.set("LEVEL1ID",new Long(l1TypeId));
						roomTypeRow = levelDO.getFirstRow("RoomType");
						level2Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
						levelDO.addRow(level2Row);
					}
					Row level2TypeImageRow = new Row("Level2TypeAttachment");
					level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
					level2TypeImageRow.set("ATTACHMENTNAME", level2+"Image");
					if (!l2ImgPath.equals("-")) {
						level2TypeImageRow.set("ATTACHMENTPATH", l2ImgPath);
					}
					levelDO.addRow(level2TypeImageRow);
								
					ResourcesUtil.getInstance().getUserTransaction().begin();
					ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
					ResourcesUtil.getInstance().getUserTransaction().commit();
						
 					Long levelIdentifier = (Long) levelDO.getFirstValue("Level2Definition", "LEVEL2ID");
					addNewViewTypeForLType("BuildingList",levelIdentifier,request,"level2Type");
 				}
			}
			else if((noOfLevels.trim()).equals("3"))
			{
				logger.log(Level.FINE,"in noOfLevels3  noOfLevels={0}",(noOfLevels.trim()));
				logger.log(Level.FINE,"inside noOfLevels 3 && level1::::{0}",level1);
				// Same rule as the two-level case. Without a new level1, the code tries l1TypeId
				// and then l2TypeId.
				if((!(level1.trim()).equals("-") && !(level1.trim()).equals("")) && isL1TypePresent.equals("No")){
					logger.log(Level.FINE,"inside noOfLevels 3 && level1::::{0}",level1);
				level1Row = new Row("Level1Definition");
				level1Row.set("LEVEL1DISPLAYNAME", level1);
				level1Row.set("NOOFLEVELS", noOfLevels);
				levelDO.addRow(level1Row);
				
				Row level1TypeImageRow = new Row("Level1TypeAttachment");
				level1TypeImageRow.set("ATTACHMENTID", level1Row.get("LEVEL1ID"));
				level1TypeImageRow.set("ATTACHMENTNAME", level1+"Image");
				if (!l1ImgPath.equals("-")) {
					level1TypeImageRow.set("ATTACHMENTPATH", l1ImgPath);
				}
				levelDO.addRow(level1TypeImageRow);
				
				// With three levels, the level-2 row gets no room type. The only RoomType row
				// belongs to level 3.
				level2Row=new Row("Level2Definition");
				level2Row.set("LEVEL2DISPLAYNAME",level2);
				level2Row.set("LEVEL1ID",level1Row.get("LEVEL1ID"));
						
				levelDO.addRow(level2Row);
				
				Row level2TypeImageRow = new Row("Level2TypeAttachment");
				level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
				level2TypeImageRow.set("ATTACHMENTNAME", level2+"Image");
				if (!l2ImgPath.equals("-")) {
					level2TypeImageRow.set("ATTACHMENTPATH", l2ImgPath);
				}
				levelDO.addRow(level2TypeImageRow);
				Row roomTypeRow = new Row("RoomType");
				roomTypeRow.set("ROOMTYPENAME", level3);
				roomTypeRow.set("EMPLOYEECOUNT", empCount);
				levelDO.addRow(roomTypeRow);
				
				Row stdRow = new Row("RoomTypeVsRoomStandard");
				stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
				stdRow.set("STANDARDID", standardId);
				levelDO.addRow(stdRow);
				
				level3Row=new Row("Level3Definition");
				level3Row.set("LEVEL3DISPLAYNAME",level3);
				// A level-3 row carries both parent ids.
				level3Row.set("LEVEL1ID",level1Row.get("LEVEL1ID"));
				level3Row.set("LEVEL2ID",level2Row.get("LEVEL2ID"));
				
				roomTypeRow = levelDO.getFirstRow("RoomType");
				level3Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
				levelDO.addRow(level3Row);
				
				Row level3TypeImageRow = new Row("Level3TypeAttachment");
				level3TypeImageRow.set("ATTACHMENTID", level3Row.get("LEVEL3ID"));
				level3TypeImageRow.set("ATTACHMENTNAME", level3+"Image");
				if (!l3ImgPath.equals("-")) {
					level3TypeImageRow.set("ATTACHMENTPATH", l3ImgPath);
				}
				levelDO.addRow(level3TypeImageRow);
				
				ResourcesUtil.getInstance().getUserTransaction().begin();
				ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
				ResourcesUtil.getInstance().getUserTransaction().commit();
				
				Long levelIdentifier = (Long) levelDO.getFirstValue("Level1Definition", "LEVEL1ID");
				addNewViewTypeForLType("SpaceList",levelIdentifier,request,"level1Type");
				levelIdentifier = (Long) levelDO.getFirstValue("Level2Definition", "LEVEL2ID");
				addNewViewTypeForLType("BuildingList",levelIdentifier,request,"level2Type");
				levelIdentifier = (Long) levelDO.getFirstValue("Level3Definition", "LEVEL3ID");
				addNewViewTypeForLType("FloorList",levelIdentifier,request,"level3Type");
			
				}
				else  if(l1TypeId!=null && !l1TypeId.equals("")){
					
					logger.log(Level.FINE,"inside noOfLevels 3 && l1TypeId::::{0}",l1TypeId);
 					String isL2TypePresent = FDAssetUtil.getInstance().isLevel2TypePresent(level2, new Long(l1TypeId));
 					// A level2 of "-", a blank one, or an existing L2 type under l1TypeId falls
 					// through to adding only level 3 under l2TypeId.
 					if((!(level2.trim()).equals("-") && !(level2.trim()).equals("")) && isL2TypePresent.equals("No") ){
 						logger.log(Level.FINE,"inside noOfLevels 3 && level2::::{0}",level2);
 						level2Row = new Row("Level2Definition");
 						level2Row.set("LEVEL2DISPLAYNAME", level2);
 						level2Row.set("LEVEL1ID", new Long(l1TypeId));
 						levelDO.addRow(level2Row);
 						
 						Row level2TypeImageRow = new Row("Level2TypeAttachment");
 						level2TypeImageRow.set("ATTACHMENTID", level2Row.get("LEVEL2ID"));
 						level2TypeImageRow.set("ATTACHMENTNAME", level2+"Image");
 						if (!l2ImgPath.equals("-")) {
 							level2TypeImageRow.set("ATTACHMENTPATH", l2ImgPath);
 						}
 						levelDO.addRow(level2TypeImageRow);
 						
 						Row roomTypeRow = new Row("RoomType");
 						roomTypeRow.set("ROOMTYPENAME", level3);
 						roomTypeRow.set("EMPLOYEECOUNT", empCount);
 						levelDO.addRow(roomTypeRow);
 						
 						Row stdRow = new Row("RoomTypeVsRoomStandard");
 						stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
 						stdRow.set("STANDARDID", standardId);
 						levelDO.addRow(stdRow);
 						
 						level3Row=new Row("Level3Definition");
 						level3Row.set("LEVEL3DISPLAYNAME",level3);
 						// The parent L1 is the existing type. The parent L2 is the row added in
 						// this same levelDO.
 						level3Row.set("LEVEL1ID",new Long(l1TypeId));
 						level3Row.set("LEVEL2ID",level2Row.get("LEVEL2ID"));
 						
 						roomTypeRow = levelDO.getFirstRow("RoomType");
 						level3Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
 						levelDO.addRow(level3Row);
 						
 						Row level3TypeImageRow = new Row("Level3TypeAttachment");
 						level3TypeImageRow.set("ATTACHMENTID", level3Row.get("LEVEL3ID"));
 						level3TypeImageRow.set("ATTACHMENTNAME", level3+"Image");
 						if (!l3ImgPath.equals("-")) {
 							level3TypeImageRow.set("ATTACHMENTPATH", l3ImgPath);
 						}
 						levelDO.addRow(level3TypeImageRow);
 						
 						ResourcesUtil.getInstance().getUserTransaction().begin();
 						ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
 						ResourcesUtil.getInstance().getUserTransaction().commit();
 						
 						Long levelIdentifier = (Long) levelDO.getFirstValue("Level2Definition", "LEVEL2ID");
 						addNewViewTypeForLType("BuildingList",levelIdentifier,request,"level2Type");
 						levelIdentifier = (Long) levelDO.getFirstValue("Level3Definition", "LEVEL3ID");
 						addNewViewTypeForLType("FloorList",levelIdentifier,request,"level3Type");
 					
 					}else if(l2TypeId!=null && !l2TypeId.equals("")){
					// l1TypeId is non-null here because the enclosing test requires it. It becomes
					// the level-3 row's LEVEL1ID.
					String isL3TypePresent = FDAssetUtil.getInstance().isLevel3TypePresent(level3, new Long(l2TypeId));
					if(isL3TypePresent.equals("No")){
						logger.log(Level.FINE,"inside noOfLevels 3 && l2TypeId::::{0}",l2TypeId);
						logger.log(Level.FINE,"inside noOfLevels 3 && level3::::{0}",level3);
						Row roomTypeRow = new Row("RoomType");
						roomTypeRow.set("ROOMTYPENAME", level3);
						roomTypeRow.set("EMPLOYEECOUNT", empCount);
						levelDO.addRow(roomTypeRow);
						
						Row stdRow = new Row("RoomTypeVsRoomStandard");
						stdRow.set("TYPEID", roomTypeRow.get("ROOMTYPEID"));
						stdRow.set("STANDARDID", standardId);
						levelDO.addRow(stdRow);
						
						level3Row=new Row("Level3Definition");
						level3Row.set("LEVEL3DISPLAYNAME",level3);
						level3Row.set("LEVEL1ID",new Long(l1TypeId));
						level3Row.set("LEVEL2ID",new Long(l2TypeId));
						
						roomTypeRow = levelDO.getFirstRow("RoomType");
						level3Row.set("ROOMTYPEID", roomTypeRow.get("ROOMTYPEID"));
						levelDO.addRow(level3Row);
						
						Row level3TypeImageRow = new Row("Level3TypeAttachment");
						level3TypeImageRow.set("ATTACHMENTID", level3Row.get("LEVEL3ID"));
						level3TypeImageRow.set("ATTACHMENTNAME", level3+"Image");
						if (!l3ImgPath.equals("-")) {
							level3TypeImageRow.set("ATTACHMENTPATH", l3ImgPath);
						}
						levelDO.addRow(level3TypeImageRow);
						
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().getPersistenceRemote().add(levelDO);
						ResourcesUtil.getInstance().getUserTransaction().commit();
						
						Long levelIdentifier = (Long) levelDO.getFirstValue("Level3Definition", "LEVEL3ID");
						addNewViewTypeForLType("FloorList",levelIdentifier,request,"level3Type");
						
						}
					}
				}
 			}
		} catch(Exception e) {
			// Every failure is logged and swallowed, so callers never see an exception from this
			// method.
			logger.log(Level.SEVERE,"Exception occured while Adding Level1 e:{0}",e);
			e.printStackTrace();
		}
	}

	
	/**
	 * Adds the list view for a level type only when no view with the derived name exists yet.
	 */
	public void checklevelViews(String currentView,Long levelTypeId,HttpServletRequest request,String levelType) throws Exception{
		// The view name is the base name plus the id, e.g. "SpaceList" and 42 give "SpaceList42".
		String newViewName = currentView+levelTypeId;
		try{
			DataObject newViewDO=ResourcesUtil.getInstance().getPersistenceRemote().get("ViewConfiguration",new Criteria(new Column("ViewConfiguration","VIEWNAME"),newViewName,0));
			// No ViewConfiguration rows with that name means the view is not there yet.
			if(!newViewDO.containsTable("ViewConfiguration")){
				addNewViewTypeForLType(currentView, levelTypeId, request, levelType);
			}
		}catch(Exception e){
			// Errors are logged and not rethrown.
			logger.log(Level.SEVERE,"Exception occured while creating view :::{0}",e);
		}
	}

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
