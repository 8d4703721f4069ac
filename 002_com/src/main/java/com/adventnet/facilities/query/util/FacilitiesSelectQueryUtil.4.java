package com.adventnet.facilities.query.util;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthenticationUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.building.form.BuildingListViewForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Applies an edit form for a building to stored data: some changes are written at once, and the
 * rest are collected into a DataObject for the caller to add.
 */
public class FacilitiesSelectQueryUtil
{
	private static Logger logger = Logger.getLogger(FacilitiesSelectQueryUtil.class.getName());
    private  StringUtil strUtil = new StringUtil();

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
			 Upql.setUpdateColumn("LEVEL1ID", new Long(level1TypeID));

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
}
