package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Builds query descriptions for notification data, one query shape per module name. Nothing here
 * runs a query, and the only state is the logger.
 */
public class NotificationFactory {

	private Logger logger = Logger.getLogger(NotificationFactory.class.getName());


	// Builds the select query that fetches the data for the given notification module.
	public SelectQueryImpl getSelectQuery(String moduleName, Object id,Long depID, Long id2 ,boolean isConversation)
	{
		// Stays null when moduleName matches none of the branches below, so an unknown module gets
		// null back. The match is exact and case-sensitive, and a null moduleName throws
		// NullPointerException on the first equals call. What id, depID and id2 mean changes per
		// branch. isConversation is read only by the "Request" branch. id2 is read only by the
		// "Request" branch too.
		SelectQueryImpl sq = null;
		// Both module names share one query: the user row matched by id, narrowed to the
		// department depID.
		if(moduleName.equals("SelfLogin") || moduleName.equals("ForgetPasswd"))
		{
			// Logs the user id at INFO on every call for these two modules.
			logger.log(Level.INFO, "getselectQuery user_id ::::::::" + id);
			sq = new SelectQueryImpl(new Table("SDUser"));
			String[] column1 = {"USERID"};
			String[] column1a = {"USERID"};
			Join join1 = new Join("SDUser","DepartmentUser",column1, column1a, 1);
			sq.addJoin(join1);

			String[] column12 = {"DEPARTMENTUSERID"};
			String[] column12a = {"DEPARTMENTUSERID"};
			Join join2 = new Join("DepartmentUser","Requester_Fields",column12, column12a, 1);
			sq.addJoin(join2);

			String[] column13 = {"REQUESTER_ID"};
			// column1 ("USERID") is reused as the SDUser side, so Customer_Requester.REQUESTER_ID
			// is matched against the user id.
			Join join3 = new Join("SDUser","Customer_Requester",column1, column13, 1);
			sq.addJoin(join3);
			String[] column14 = {"CUSTOMER_ID"};
			String[] column14a = {"ACCOUNTID"};
			// Department_Account and GlobalAccount_Fields are both reached from the requester's
			// CUSTOMER_ID, matched against their ACCOUNTID.
			Join join4 = new Join("Customer_Requester","Department_Account",column14, column14a, 1);
			sq.addJoin(join4);
			String[] column15 = {"DEPARTMENT_ACCOUNTID"};
			String[] column15a = {"DEPARTMENT_ACCOUNTID"};
			Join join5 = new Join("Department_Account","Customer_Fields",column15, column15a, 1);
			sq.addJoin(join5);
			String[] column16 = {"CUSTOMER_ID"};
			String[] column16a = {"ACCOUNTID"};
			Join join6 = new Join("Customer_Requester","GlobalAccount_Fields",column16, column16a, 1);
			sq.addJoin(join6);
			String[] column17 = {"USERID"};
			// column1 again supplies the SDUser side, matching GlobalContact_Fields on USERID.
			Join join7 = new Join("SDUser","GlobalContact_Fields",column1, column17, 1);
			sq.addJoin(join7);
			sq.addSelectColumn(Column.getColumn("DepartmentUser","DEPARTMENTUSERID"));
			sq.addSelectColumn(Column.getColumn("Requester_Fields","*"));
			sq.addSelectColumn(Column.getColumn("Requester_Fields","DEPARTMENTUSERID"));
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUSTOMER_ID"));
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUST_REQ_ID"));
			sq.addSelectColumn(Column.getColumn("Department_Account","DEPARTMENT_ACCOUNTID"));
			sq.addSelectColumn(Column.getColumn("Customer_Fields","*"));
			sq.addSelectColumn(Column.getColumn("GlobalAccount_Fields","*"));
			sq.addSelectColumn(Column.getColumn("GlobalContact_Fields","*"));
			// depID filters twice: once on the DepartmentUser row and once on Department_Account.
			Criteria depCrit = new Criteria(
					Column.getColumn("DepartmentUser", "DEPARTMENTID"),
					depID, 0);
			Criteria userCrit = new Criteria(Column.getColumn("SDUser",
					"USERID"), id, 0);
			Criteria depAccCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), depID, 0);
			// Same column, compared with null. It is ORed with depAccCrit below, so
			// Department_Account rows that match null pass alongside those that match depID.
			Criteria depAccCrit1 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), null, 0);
			
			Criteria depAccUsrCrit1 = depCrit.and(userCrit);
			Criteria depAccUsrCrit2 = depAccCrit.or(depAccCrit1);
			// The result is (department user matches depID AND user matches id) AND (account
			// department matches depID OR matches null).
			Criteria depAccUsrCrit = depAccUsrCrit1.and(depAccUsrCrit2);
			sq.setCriteria(depAccUsrCrit);
		}
		else if(moduleName.equals("AutoAssociation")){

			// Here id is a requester id, compared with Customer_Requester.REQUESTER_ID.
			sq = new SelectQueryImpl(new Table("Customer_Requester"));
			String[] column31 = {"REQUESTER_ID"};
			String[] column32 = {"USERID"};
			Join join3 = new Join("Customer_Requester","SDUser",column31, column32, 1);
			sq.addJoin(join3);

			String[] column41 = {"USERID"};
			String[] column42 = {"USER_ID"};
			Join join4 = new Join("SDUser","AaaUser",column41, column42, 1);
			sq.addJoin(join4);

			String baseTableColumns15[] = { "USER_ID" };
			Join join15 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns15, baseTableColumns15, 1);
			sq.addJoin(join15);

			String baseTableColumns16[] = { "CONTACTINFO_ID" };
			String referencedTableColumns16[] = { "CONTACTINFO_ID" };
			// AaaContactInfo is joined twice in this branch, so each join needs its own alias. The
			// select columns below name UserContactInfo, not the table.
			Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns16, referencedTableColumns16, "AaaUserContactInfo", "UserContactInfo",
					1);
			sq.addJoin(join16);

			String baseTableColumns31[] = { "CUSTOMER_ID" };
			String referencedTableColumns31[] = { "ORG_ID" };
			Join join31 = new Join("Customer_Requester", "AaaOrganization", baseTableColumns31, referencedTableColumns31,
					1);
			sq.addJoin(join31);
			
			String baseTableColumns32[] = { "ORG_ID" };
			String referencedTableColumns32[] = { "ORG_ID" };
			Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, 1);
			sq.addJoin(join32);

			String baseTableColumns33[] = { "CONTACTINFO_ID" };
			String referencedTableColumns33[] = { "CONTACTINFO_ID" };
			// This is the second AaaContactInfo join, aliased OrgContactInfo, for the
			// organization's contact data.
			Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33, "AaaOrgContactInfo", "OrgContactInfo",
					1);
			sq.addJoin(join33);
			
			String baseTableColumns44[] = { "CUSTOMER_ID" };
			String referencedTableColumns44[] = { "CUSTOMER_ID" };
			Join join44 = new Join("Customer_Requester", "Customer_Salesrep", baseTableColumns44, referencedTableColumns44, 1);
			sq.addJoin(join44);
			
			String baseTableColumns45[] = { "SALESREP_ID" };
			String referencedTableColumns45[] = { "USER_ID" };
			// AaaUser is already joined for the requester, so the sales rep's user row goes under
			// the alias AccManager. Its columns must be selected through that alias.
			Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45, referencedTableColumns45, "Customer_Salesrep", "AccManager",
					1);
			sq.addJoin(join45);
			
			sq.addSelectColumn(Column.getColumn("Customer_Requester","*"));
			sq.addSelectColumn(Column.getColumn("SDUser","USERID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","MOBILE"));
			
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUST_REQ_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","NAME"));
			sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","FAX"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","WEB_URL"));
			
			sq.addSelectColumn(Column.getColumn("AccManager","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AccManager","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("Customer_Salesrep","CUSTOMER_SALESREP_ID"));
			
			Criteria crit = new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), id, 0);
			sq.setCriteria(crit);
		}
		else if(moduleName.equals("MoveRequest"))
		{
			// Here id is a work order id.
			sq = new SelectQueryImpl(new Table("WorkOrder"));

			String[] column11 = {"DEPARTMENTID"};
			String[] column12 = {"DEPARTMENTID"};
			// Department and WorkOrder_Threaded are joined with type 2, unlike the type 1 used for
			// SDUser and AaaUser in this branch.
			Join join1 = new Join("WorkOrder","Department",column11, column12, 2 );
			sq.addJoin(join1);

			String[] column21 = {"REQUESTERID"};
			String[] column22 = {"USERID"};
			Join join2 = new Join("WorkOrder", "SDUser", column21, column22, 1);
			sq.addJoin(join2);

			String[] column31 = {"USERID"};
			String[] column32 = {"USER_ID"};
			Join join3 = new Join("SDUser","AaaUser",column31, column32, 1);
			sq.addJoin(join3);


			String baseTableColumns41[] = { "WORKORDERID" };
			String referencedTableColumns42[] = { "THD_WOID" };
			// Links the work order to the WorkOrder_Threaded rows whose THD_WOID holds its
			// WORKORDERID.
			Join join4 = new Join("WorkOrder","WorkOrder_Threaded",baseTableColumns41, referencedTableColumns42, 2);
			sq.addJoin(join4);

			sq.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","REQUESTERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","TITLE"));
			
			sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
			
			sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));
			
			sq.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*"));
			
			Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, 0);
			sq.setCriteria(crit);	
		}
		else if(moduleName.equals("Request"))
		{
			// Here id is a work order id. id2 and isConversation decide which extra filter
			// applies; see the criteria at the end of this branch.
			sq = new SelectQueryImpl(new Table("WorkOrder"));

			String[] column1 = {"WORKORDERID"};
			// WorkOrderStates is the only type 2 join here. StatusDefinition, CategoryDefinition
			// and the other state lookups below all hang off it.
			Join join1 = new Join("WorkOrder", "WorkOrderStates", column1, column1, 2);
			sq.addJoin(join1);

			Join join2 = new Join("WorkOrder", "WorkOrder_Fields", column1, column1, 1);
			sq.addJoin(join2);

			String baseTableColumnsWO[] = { "WORKORDERID" };
			String referencedTableColumnsWOREC[] = { "WORKORDERID" };
			Join joinWoWoREC = new Join("WorkOrder", "WorkOrder_Recipients", baseTableColumnsWO, referencedTableColumnsWOREC, 1);
			sq.addJoin(joinWoWoREC);
						
			// The requester's SDUser and AaaUser rows come from exactly one of these two paths,
			// never both. When isConversation is true they follow the conversation's REQUESTERID.
			// Otherwise they follow the work order's REQUESTERID. Both paths join SDUser without
			// an alias, so adding the other path as well would put the same unaliased table into
			// the query twice.
			if(isConversation)
			{
				String baseTableColumns19[] = { "WORKORDERID" };
				String referencedTableColumns19[] = { "WORKORDERID" };
				Join join19 = new Join("WorkOrder", "Conversation", baseTableColumns19, referencedTableColumns19, 1);
				sq.addJoin(join19);
				
				String conversation_ConvColumn[] = {"CONVERSATIONID"};
				String conversationDesc_Column[] = {"CONVERSATIONID"};
				Join join_Conversation_ConversationDesc = new Join("Conversation","ConversationDescription",conversation_ConvColumn, conversationDesc_Column, 1 );
				sq.addJoin(join_Conversation_ConversationDesc);

				String conversation_ConvColumn1[] = {"CONVERSATIONID"};
				String conversationRec_Column[] = {"CONVERSATIONID"};
				Join join_Conversation_ConversationRec = new Join("Conversation","Conversation_Recipients",conversation_ConvColumn1, conversationRec_Column, 1 );
				sq.addJoin(join_Conversation_ConversationRec);
				
				String[] conv_requester1 = {"REQUESTERID"};
				String[] conv_requester2 = {"USERID"};
				Join join3 = new Join("Conversation", "SDUser", conv_requester1, conv_requester2, 1);
				sq.addJoin(join3);

				String[] conv_requester3 = {"USERID"};
				String[] conv_requester4 = {"USER_ID"};
				Join join4 = new Join("SDUser","AaaUser",conv_requester3, conv_requester4, 1);
				sq.addJoin(join4);
			}
			else
			{
				String[] column31 = {"REQUESTERID"};
				String[] column32 = {"USERID"};
				Join join3 = new Join("WorkOrder", "SDUser", column31, column32, 1);
				sq.addJoin(join3);

				String[] column41 = {"USERID"};
				String[] column42 = {"USER_ID"};
				Join join4 = new Join("SDUser","AaaUser",column41, column42, 1);
				sq.addJoin(join4);
				
			}
			
			String[] column5 = {"MODEID"};
			Join join5 = new Join("WorkOrder","ModeDefinition",column5, column5, 1);
			sq.addJoin(join5);

			String[] column6 = {"SLAID"};
			Join join6 = new Join("WorkOrder","SLADefinition",column6, column6, 1);
			sq.addJoin(join6);

			String[] column7 = {"WORKORDERID"};
			Join join7 = new Join("WorkOrder","WorkOrderToDescription",column7, column7, 1);
			sq.addJoin(join7);

			String[] column8 = {"STATUSID"};
			Join join8 = new Join("WorkOrderStates","StatusDefinition",column8, column8, 1);
			sq.addJoin(join8);

			String[] column9 = {"CATEGORYID"};
			Join join9 = new Join("WorkOrderStates","CategoryDefinition",column9, column9, 1);
			sq.addJoin(join9);
			
			String[] column9a = {"SUBCATEGORYID"};
			Join join9a = new Join("WorkOrderStates","SubCategoryDefinition",column9a, column9a, 1);
			sq.addJoin(join9a);
			
			String[] column9b = {"ITEMID"};
			Join join9b = new Join("WorkOrderStates","ItemDefinition",column9b, column9b, 1);
			sq.addJoin(join9b);

			String[] column10 = {"PRIORITYID"};
			Join join10 = new Join("WorkOrderStates","PriorityDefinition",column10, column10, 1);
			sq.addJoin(join10);

			String[] column11 = {"LEVELID"};
			Join join11 = new Join("WorkOrderStates","LevelDefinition",column11, column11, 1);
			sq.addJoin(join11);

			String[] column12 = {"REQUESTID"};
			// column1 ("WORKORDERID") supplies the WorkOrder side, so RequestResolution.REQUESTID
			// is matched against the work order id.
			Join join12 = new Join("WorkOrder","RequestResolution",column1, column12, 1);
			sq.addJoin(join12);

			String baseTableColumns15[] = { "USER_ID" };
			Join join15 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns15, baseTableColumns15, 1);
			sq.addJoin(join15);

			String baseTableColumns16[] = { "CONTACTINFO_ID" };
			String referencedTableColumns16[] = { "CONTACTINFO_ID" };
			Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns16, referencedTableColumns16, "AaaUserContactInfo", "UserContactInfo",
					1);
			sq.addJoin(join16);
			
			String baseTableColumns17[] = { "WORKORDERID" };
			String referencedTableColumns17[] = { "WORKORDERID" };
			Join join17 = new Join("WorkOrder", "WorkOrder_Queue", baseTableColumns17, referencedTableColumns17, 1);
			sq.addJoin(join17);

			String baseTableColumns18[] = { "QUEUEID" };
			String referencedTableColumns18[] = { "QUEUEID" };
			Join join18 = new Join("WorkOrder_Queue", "QueueDefinition", baseTableColumns18, referencedTableColumns18, 1);
			sq.addJoin(join18);

			String base20[] = { "OWNERID" };
			String reference20[] = { "USERID" };
			// SDUser is already joined for the requester, so the owner's user row is aliased
			// SDOwner.
			Join join20 = new Join("WorkOrderStates", "SDUser", base20, reference20,"WorkOrderStates", "SDOwner", 1);
			sq.addJoin(join20);

			String base21[] = { "USERID" };
			String reference21[] = { "USER_ID" };
			// The base alias SDOwner must already be in the query when this join is added, so
			// join20 has to come first. The same ordering holds for join21a after this join and
			// for join23 after join21a.
			Join join21 = new Join("SDUser", "AaaUser", base21, reference21,"SDOwner", "AaaOwner", 1); 
			sq.addJoin(join21);

			String base21a[] = { "USER_ID" };
			String reference21a[] = { "USER_ID" };
			Join join21a = new Join("AaaUser", "AaaUserContactInfo", base21a, reference21a,"AaaOwner", "TechuserContactInfo", 1);
			sq.addJoin(join21a);

			String base23[] = { "CONTACTINFO_ID" };
			String reference23[] = { "CONTACTINFO_ID" };
			Join join23 = new Join("AaaUserContactInfo", "AaaContactInfo", base23, reference23, "TechuserContactInfo", "TechContactInfo",1);
			sq.addJoin(join23);

			String baseTableColumns30[] = { "REQUESTERID" };
			String referencedTableColumns30[] = { "REQUESTER_ID" };
			// Customer_Requester is keyed on the work order's REQUESTERID, even in the
			// conversation case.
			Join join30 = new Join("WorkOrder", "Customer_Requester", baseTableColumns30, referencedTableColumns30, 1);
			sq.addJoin(join30);
			
			String baseTableColumns30a[] = { "WORKORDERID" };
			String referencedTableColumns30a[] = { "WORKORDERID" };
			Join join30a = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns30a, referencedTableColumns30a, 1);
			sq.addJoin(join30a);

			String baseTableColumns31[] = { "ACCOUNTID" };
			String referencedTableColumns31[] = { "ORG_ID" };
			Join join31 = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31, referencedTableColumns31, 1);
			sq.addJoin(join31);
			
			String baseTableColumns31a[] = { "SUBACCOUNTID" };
			String referencedTableColumns31a[] = { "ORG_ID" };
			// This is a second AaaOrganization join, for the sub-account, aliased SubAccName.
			// AaaOrgContactInfo follows the unaliased AaaOrganization join above, so the org
			// contact data belongs to ACCOUNTID, not SUBACCOUNTID.
			Join join31a = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31a, referencedTableColumns31a, "WorkOrder_Account", "SubAccName", 1);
			sq.addJoin(join31a);
			
			String baseTableColumns32[] = { "ORG_ID" };
			String referencedTableColumns32[] = { "ORG_ID" };
			Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, 1);
			sq.addJoin(join32);

			String baseTableColumns33[] = { "CONTACTINFO_ID" };
			String referencedTableColumns33[] = { "CONTACTINFO_ID" };
			Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33, "AaaOrgContactInfo", "OrgContactInfo",
					1);
			sq.addJoin(join33);

			String baseTableColumns40[] = { "WORKORDERID" };
			String referencedTableColumns40[] = { "WORKORDERID" };
			Join join40 = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns40, referencedTableColumns40, 1);
			sq.addJoin(join40);

			String baseTableColumns41[] = { "PRODUCT_ID" };
			String referencedTableColumns41[] = { "COMPONENTID" };
			// WorkOrder_Product.PRODUCT_ID is matched against ComponentDefinition.COMPONENTID.
			Join join41 = new Join("WorkOrder_Product", "ComponentDefinition", baseTableColumns41, referencedTableColumns41, 1);
			sq.addJoin(join41);

			String baseTableColumns42[] = { "COMPONENTTYPEID" };
			String referencedTableColumns42[] = { "COMPONENTTYPEID" };
			Join join42 = new Join("ComponentDefinition", "ComponentType", baseTableColumns42, referencedTableColumns42, 1);
			sq.addJoin(join42);
			
			// The approval status id in APPR_STATUSID is looked up against
			// ApprovalStatusDefinition.STATUSID.
			Join join22 = new Join("WorkOrderStates", "ApprovalStatusDefinition", new String[] {"APPR_STATUSID"},new String[] {"STATUSID"}, 1);
			sq.addJoin(join22);

			String baseTableColumns44[] = { "ACCOUNTID" };
			String referencedTableColumns44[] = { "CUSTOMER_ID" };
			// Account managers come through the work order's account here. In "AutoAssociation"
			// they come through the requester's customer instead.
			Join join44 = new Join("WorkOrder_Account", "Customer_Salesrep", baseTableColumns44, referencedTableColumns44, 1);
			sq.addJoin(join44);
			
			String baseTableColumns45[] = { "SALESREP_ID" };
			String referencedTableColumns45[] = { "USER_ID" };
			Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45, referencedTableColumns45, "Customer_Salesrep", "AccManager",
					1);
			sq.addJoin(join45);

			String baseTableColumns46[] = { "DEPARTMENTID" };
			String referencedTableColumns46[] = { "DEPARTMENTID" };
			// RequestAging is matched on department only, so its REQUESTCLOSINGDAYS is the
			// department's value.
			Join join46 = new Join("WorkOrder", "RequestAging", baseTableColumns46, referencedTableColumns46, 1);
			sq.addJoin(join46);
			
			String baseTableColumns47[] = { "WORKORDERID" };
			String referencedTableColumns47[] = { "WORKORDERID" };
			Join join47 = new Join("WorkOrder", "SurveyPerRequest", baseTableColumns47, referencedTableColumns47, 1);
			sq.addJoin(join47);
			
			String baseTableColumns48[] = { "SURVEYID" };
			String referencedTableColumns48[] = { "SURVEYID" };
			Join join48 = new Join("SurveyPerRequest", "SurveyPerRequestExt", baseTableColumns48, referencedTableColumns48, 1);
			sq.addJoin(join48);
			
			// The notification joins are added only when id2 is non-null outside the conversation
			// case. The select columns under the matching check further down, and the criteria at
			// the end of this branch, test the same condition. Change all three together.
			if(id2!=null && !isConversation)
			{
				String baseTableColumns49[] = { "WORKORDERID" };
				String referencedTableColumns49[] = { "WORKORDERID" };
				Join join49 = new Join("WorkOrder", "Notify_WorkOrder", baseTableColumns49, referencedTableColumns49, 1);
				sq.addJoin(join49);
				
				String baseTableColumns50[] = { "NOTIFICATIONID" };
				String referencedTableColumns50[] = { "NOTIFICATIONID" };
				Join join50 = new Join("Notify_WorkOrder", "Notification", baseTableColumns50, referencedTableColumns50, 1);
				sq.addJoin(join50);
				
			}
			String base51[] = { "CREATEDBYID" };
			String reference51[] = { "USERID" };
			// This is a third SDUser join, aliased SDCreator, for the work order's CREATEDBYID.
			// AaaCreator below builds on this alias, so this join must be added first.
			Join join51 = new Join("WorkOrder", "SDUser", base51, reference51, "WorkOrder", "SDCreator", 1);
			sq.addJoin(join51);

			String base52[] = { "USERID" };
			String reference52[] = { "USER_ID" };
			Join join52 = new Join("SDUser", "AaaUser", base52, reference52, "SDCreator", "AaaCreator", 1);
			sq.addJoin(join52);
			
			sq.addSelectColumn(Column.getColumn("SurveyPerRequest", "*"));
			sq.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "*"));
			sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition","STATUSID"));
			sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition","STATUSNAME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","TITLE"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DUEBYTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","FR_DUETIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","CREATEDTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","CREATEDBYID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","COMPLETEDTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","REQUESTERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderToDescription","*"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","RESOLUTION_COMMENTS"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","OWNERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","ISFCR"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Fields","*"));
			sq.addSelectColumn(Column.getColumn("SDUser","USERID"));
			sq.addSelectColumn(Column.getColumn("SDUser","JOBTITLE"));
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("ModeDefinition","MODEID"));
			sq.addSelectColumn(Column.getColumn("ModeDefinition","MODENAME"));
			sq.addSelectColumn(Column.getColumn("SLADefinition","SLAID"));
			sq.addSelectColumn(Column.getColumn("SLADefinition","SLANAME"));
			sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSID"));
			sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSNAME"));
			sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYID"));
			sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYNAME"));

			sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"));
			sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","NAME"));

			sq.addSelectColumn(Column.getColumn("ItemDefinition","ITEMID"));
			sq.addSelectColumn(Column.getColumn("ItemDefinition","NAME"));

			sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYID"));
			sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYNAME"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELID"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELNAME"));
			sq.addSelectColumn(Column.getColumn("RequestResolution","REQUESTID"));
			sq.addSelectColumn(Column.getColumn("RequestResolution","RESOLUTION"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","MOBILE"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition","QUEUEID"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition","QUEUENAME"));
			
			// The conversation tables are joined only when isConversation is true, so their
			// columns are selected only then.
			if(isConversation)
			{
				sq.addSelectColumn(Column.getColumn("Conversation","*"));
				sq.addSelectColumn(Column.getColumn("ConversationDescription","*"));
			}
			
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUST_REQ_ID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Account","*"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","NAME"));
			sq.addSelectColumn(Column.getColumn("SubAccName","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("SubAccName","NAME"));
			sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","FAX"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","WEB_URL"));
			
			sq.addSelectColumn(Column.getColumn("WorkOrder_Product","*"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTID"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME"));
			sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPEID"));
			sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPENAME"));
			sq.addSelectColumn(Column.getColumn("SDOwner","USERID"));
			sq.addSelectColumn(Column.getColumn("SDOwner","JOBTITLE"));
			sq.addSelectColumn(Column.getColumn("AaaOwner","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOwner","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("SDCreator","USERID"));
			sq.addSelectColumn(Column.getColumn("AaaCreator","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaCreator","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","MOBILE"));
			sq.addSelectColumn(Column.getColumn("TechuserContactInfo","USER_ID"));
			
			sq.addSelectColumn(Column.getColumn("AccManager","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AccManager","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("Customer_Salesrep","CUSTOMER_SALESREP_ID"));
			
			sq.addSelectColumn(Column.getColumn("RequestAging","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("RequestAging","REQUESTCLOSINGDAYS"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Recipients","*"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Queue","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Queue","QUEUEID"));
			
			if(id2!=null && !isConversation)
			{
				sq.addSelectColumn(Column.getColumn("Notify_WorkOrder","*"));
				sq.addSelectColumn(Column.getColumn("Notification","NOTIFICATIONID"));
				sq.addSelectColumn(Column.getColumn("Notification","NOTIFICATIONTITLE"));
				sq.addSelectColumn(Column.getColumn("Notification","NOTIFICATIONDATE"));
			}
			
			// This is how the final filter is chosen. With isConversation, id2 goes into the
			// CONVERSATIONID match without a null check. Otherwise a non-null id2 is matched as
			// the notification id. Otherwise only the work order id is used. Example:
			// isConversation false and id2 null gives just WORKORDERID = id.
			Criteria woCrit1 = new Criteria(new Column("WorkOrder","WORKORDERID"), id, 0);
			Criteria reqCrit = null;
			if(isConversation)
			{
				Criteria conCrit1 = new Criteria(Column.getColumn("Conversation","CONVERSATIONID"), id2, 0);
				reqCrit = woCrit1.and(conCrit1);
				sq.setCriteria(reqCrit);
			}
			else if(id2!=null && !isConversation)
			{
				Criteria notCrit1 = new Criteria(Column.getColumn("Notify_WorkOrder","NOTIFICATIONID"), id2, 0);
				reqCrit = woCrit1.and(notCrit1);
				sq.setCriteria(reqCrit);
			}
			else
			{
				sq.setCriteria(woCrit1);
			}

		}
		else if(moduleName.equals("JobSheet"))
		{
			// Built like "Request" but without the conversation, survey, creator and notification
			// joins. It adds custom field, postal address and product field tables near the end.
			sq = new SelectQueryImpl(new Table("WorkOrder"));

			String[] column1 = {"WORKORDERID"};
			Join join1 = new Join("WorkOrder", "WorkOrderStates", column1, column1, 2);
			sq.addJoin(join1);

			Join join2 = new Join("WorkOrder", "WorkOrder_Fields", column1, column1, 1);
			sq.addJoin(join2);

			String baseTableColumnsWO[] = { "WORKORDERID" };
			String referencedTableColumnsWOREC[] = { "WORKORDERID" };
			Join joinWoWoREC = new Join("WorkOrder", "WorkOrder_Recipients", baseTableColumnsWO, referencedTableColumnsWOREC, 1);
			sq.addJoin(joinWoWoREC);

			String[] column31 = {"REQUESTERID"};
			String[] column32 = {"USERID"};
			Join join3 = new Join("WorkOrder", "SDUser", column31, column32, 1);
			sq.addJoin(join3);

			String[] column41 = {"USERID"};
			String[] column42 = {"USER_ID"};
			Join join4 = new Join("SDUser","AaaUser",column41, column42, 1);
			sq.addJoin(join4);


			String[] column5 = {"MODEID"};
			Join join5 = new Join("WorkOrder","ModeDefinition",column5, column5, 1);
			sq.addJoin(join5);

			String[] column6 = {"SLAID"};
			Join join6 = new Join("WorkOrder","SLADefinition",column6, column6, 1);
			sq.addJoin(join6);

			String[] column7 = {"WORKORDERID"};
			Join join7 = new Join("WorkOrder","WorkOrderToDescription",column7, column7, 1);
			sq.addJoin(join7);

			String[] column8 = {"STATUSID"};
			Join join8 = new Join("WorkOrderStates","StatusDefinition",column8, column8, 1);
			sq.addJoin(join8);

			String[] column9 = {"CATEGORYID"};
			Join join9 = new Join("WorkOrderStates","CategoryDefinition",column9, column9, 1);
			sq.addJoin(join9);

			String[] column9a = {"SUBCATEGORYID"};
			Join join9a = new Join("WorkOrderStates","SubCategoryDefinition",column9a, column9a, 1);
			sq.addJoin(join9a);

			String[] column9b = {"ITEMID"};
			Join join9b = new Join("WorkOrderStates","ItemDefinition",column9b, column9b, 1);
			sq.addJoin(join9b);

			String[] column10 = {"PRIORITYID"};
			Join join10 = new Join("WorkOrderStates","PriorityDefinition",column10, column10, 1);
			sq.addJoin(join10);

			String[] column11 = {"LEVELID"};
			Join join11 = new Join("WorkOrderStates","LevelDefinition",column11, column11, 1);
			sq.addJoin(join11);

			String[] column12 = {"REQUESTID"};
			Join join12 = new Join("WorkOrder","RequestResolution",column1, column12, 1);
			sq.addJoin(join12);

			String baseTableColumns15[] = { "USER_ID" };
			Join join15 = new Join("AaaUser", "AaaUserContactInfo", baseTableColumns15, baseTableColumns15, 1);
			sq.addJoin(join15);

			String baseTableColumns16[] = { "CONTACTINFO_ID" };
			String referencedTableColumns16[] = { "CONTACTINFO_ID" };
			Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", baseTableColumns16, referencedTableColumns16, "AaaUserContactInfo", "UserContactInfo",
					1);
			sq.addJoin(join16);

			String baseTableColumns17[] = { "WORKORDERID" };
			String referencedTableColumns17[] = { "WORKORDERID" };
			Join join17 = new Join("WorkOrder", "WorkOrder_Queue", baseTableColumns17, referencedTableColumns17, 1);
			sq.addJoin(join17);

			String baseTableColumns18[] = { "QUEUEID" };
			String referencedTableColumns18[] = { "QUEUEID" };
			Join join18 = new Join("WorkOrder_Queue", "QueueDefinition", baseTableColumns18, referencedTableColumns18, 1);
			sq.addJoin(join18);

			String base20[] = { "OWNERID" };
			String reference20[] = { "USERID" };
			Join join20 = new Join("WorkOrderStates", "SDUser", base20, reference20,"WorkOrderStates", "SDOwner", 1);
			sq.addJoin(join20);

			String base21[] = { "USERID" };
			String reference21[] = { "USER_ID" };
			Join join21 = new Join("SDUser", "AaaUser", base21, reference21,"SDOwner", "AaaOwner", 1); 
			sq.addJoin(join21);

			String base21a[] = { "USER_ID" };
			String reference21a[] = { "USER_ID" };
			Join join21a = new Join("AaaUser", "AaaUserContactInfo", base21a, reference21a,"AaaOwner", "TechuserContactInfo", 1);
			sq.addJoin(join21a);

			String base23[] = { "CONTACTINFO_ID" };
			String reference23[] = { "CONTACTINFO_ID" };
			Join join23 = new Join("AaaUserContactInfo", "AaaContactInfo", base23, reference23, "TechuserContactInfo", "TechContactInfo",1);
			sq.addJoin(join23);

			String baseTableColumns30[] = { "REQUESTERID" };
			String referencedTableColumns30[] = { "REQUESTER_ID" };
			Join join30 = new Join("WorkOrder", "Customer_Requester", baseTableColumns30, referencedTableColumns30, 1);
			sq.addJoin(join30);

			String baseTableColumns30a[] = { "WORKORDERID" };
			String referencedTableColumns30a[] = { "WORKORDERID" };
			Join join30a = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns30a, referencedTableColumns30a, 1);
			sq.addJoin(join30a);

			String baseTableColumns31[] = { "ACCOUNTID" };
			String referencedTableColumns31[] = { "ORG_ID" };
			Join join31 = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31, referencedTableColumns31, 1);
			sq.addJoin(join31);

			String baseTableColumns31a[] = { "SUBACCOUNTID" };
			String referencedTableColumns31a[] = { "ORG_ID" };
			Join join31a = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31a, referencedTableColumns31a, "WorkOrder_Account", "SubAccName", 1);
			sq.addJoin(join31a);

			String baseTableColumns32[] = { "ORG_ID" };
			String referencedTableColumns32[] = { "ORG_ID" };
			Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, 1);
			sq.addJoin(join32);

			String baseTableColumns33[] = { "CONTACTINFO_ID" };
			String referencedTableColumns33[] = { "CONTACTINFO_ID" };
			Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33, "AaaOrgContactInfo", "OrgContactInfo",
					1);
			sq.addJoin(join33);

			String baseTableColumns40[] = { "WORKORDERID" };
			String referencedTableColumns40[] = { "WORKORDERID" };
			Join join40 = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns40, referencedTableColumns40, 1);
			sq.addJoin(join40);

			String baseTableColumns41[] = { "PRODUCT_ID" };
			String referencedTableColumns41[] = { "COMPONENTID" };
			Join join41 = new Join("WorkOrder_Product", "ComponentDefinition", baseTableColumns41, referencedTableColumns41, 1);
			sq.addJoin(join41);

			String baseTableColumns42[] = { "COMPONENTTYPEID" };
			String referencedTableColumns42[] = { "COMPONENTTYPEID" };
			Join join42 = new Join("ComponentDefinition", "ComponentType", baseTableColumns42, referencedTableColumns42, 1);
			sq.addJoin(join42);
			
			Join join22 = new Join("WorkOrderStates", "ApprovalStatusDefinition", new String[] {"APPR_STATUSID"},new String[] {"STATUSID"}, 1);
			sq.addJoin(join22);

			String baseTableColumns44[] = { "ACCOUNTID" };
			String referencedTableColumns44[] = { "CUSTOMER_ID" };
			Join join44 = new Join("WorkOrder_Account", "Customer_Salesrep", baseTableColumns44, referencedTableColumns44, 1);
			sq.addJoin(join44);
			
			String baseTableColumns45[] = { "SALESREP_ID" };
			String referencedTableColumns45[] = { "USER_ID" };
			Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45, referencedTableColumns45, "Customer_Salesrep", "AccManager",
					1);
			sq.addJoin(join45);

			String baseTableColumns46[] = { "DEPARTMENTID" };
			String referencedTableColumns46[] = { "DEPARTMENTID" };
			Join join46 = new Join("WorkOrder", "RequestAging", baseTableColumns46, referencedTableColumns46, 1);
			sq.addJoin(join46);
						
			String column47[] = {"USERID"};
			String column49[] = {"USERID"};
			Join join_3 = new Join("SDUser","GlobalContact_Fields",column47, column49, 1 );
			sq.addJoin(join_3);
			
			String columns53a[] = {"ORG_ID"};
			String column50a[] = {"ACCOUNTID"};
			// Department_Account is reached from the work order's account organization, with
			// ORG_ID matched against ACCOUNTID.
			Join join_4 = new Join("AaaOrganization","Department_Account",columns53a, column50a, 1 );
			sq.addJoin(join_4);
			
			String column51[] = {"DEPARTMENT_ACCOUNTID"};
			String column51a[] = {"DEPARTMENT_ACCOUNTID"};
			Join join_5 = new Join("Department_Account","Customer_Fields",column51, column51a, 1 );
			sq.addJoin(join_5);

			String column52[] = {"ACCOUNTID"};
			// columns53a ("ORG_ID") is reused as the AaaOrganization side.
			Join join_6 = new Join("AaaOrganization","GlobalAccount_Fields",columns53a, column52, 1 );
			sq.addJoin(join_6);		
			
			String column54[] = {"POSTALADDR_ID"};
			Join join_7 = new Join("AaaOrganization","AaaPostalAddress",columns53a, column54, 1 );
			sq.addJoin(join_7);
			
			String baseTableColumns53[] = { "COMPONENTID" };
			String referencedTableColumns53[] = { "PRODUCTID" };
			// Product_Fields is reached from the component's COMPONENTID, matched against
			// PRODUCTID.
			Join join_43 = new Join("ComponentDefinition", "Product_Fields", baseTableColumns53, referencedTableColumns53, 1);
			sq.addJoin(join_43);
																								
			sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition","STATUSID"));
			sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition","STATUSNAME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","TITLE"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DUEBYTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","FR_DUETIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","CREATEDTIME"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder","REQUESTERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderToDescription","*"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrderStates","RESOLUTION_COMMENTS"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Fields","*"));
			sq.addSelectColumn(Column.getColumn("SDUser","USERID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("ModeDefinition","MODEID"));
			sq.addSelectColumn(Column.getColumn("ModeDefinition","MODENAME"));
			sq.addSelectColumn(Column.getColumn("SLADefinition","SLAID"));
			sq.addSelectColumn(Column.getColumn("SLADefinition","SLANAME"));
			sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSID"));
			sq.addSelectColumn(Column.getColumn("StatusDefinition","STATUSNAME"));
			sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYID"));
			sq.addSelectColumn(Column.getColumn("CategoryDefinition","CATEGORYNAME"));

			sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","SUBCATEGORYID"));
			sq.addSelectColumn(Column.getColumn("SubCategoryDefinition","NAME"));

			sq.addSelectColumn(Column.getColumn("ItemDefinition","ITEMID"));
			sq.addSelectColumn(Column.getColumn("ItemDefinition","NAME"));

			sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYID"));
			sq.addSelectColumn(Column.getColumn("PriorityDefinition","PRIORITYNAME"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELID"));
			sq.addSelectColumn(Column.getColumn("LevelDefinition","LEVELNAME"));
			sq.addSelectColumn(Column.getColumn("RequestResolution","REQUESTID"));
			sq.addSelectColumn(Column.getColumn("RequestResolution","RESOLUTION"));
			sq.addSelectColumn(Column.getColumn("AaaUserContactInfo","USER_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("UserContactInfo","MOBILE"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition","QUEUEID"));
			sq.addSelectColumn(Column.getColumn("QueueDefinition","QUEUENAME"));
			sq.addSelectColumn(Column.getColumn("Customer_Requester","CUST_REQ_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization","NAME"));
			sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","EMAILID"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","FAX"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("OrgContactInfo","WEB_URL"));

			sq.addSelectColumn(Column.getColumn("WorkOrder_Product","WO_PRD_ID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Product","PRODUCT_ID"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTID"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTNAME"));
			sq.addSelectColumn(Column.getColumn("ComponentDefinition","PARTNO"));
			sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPEID"));
			sq.addSelectColumn(Column.getColumn("ComponentType","COMPONENTTYPENAME"));
			sq.addSelectColumn(Column.getColumn("SDOwner","USERID"));
			sq.addSelectColumn(Column.getColumn("AaaOwner","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOwner","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","CONTACTINFO_ID"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","LANDLINE"));
			sq.addSelectColumn(Column.getColumn("TechContactInfo","MOBILE"));
			sq.addSelectColumn(Column.getColumn("TechuserContactInfo","USER_ID"));

			sq.addSelectColumn(Column.getColumn("AccManager","USER_ID"));
			sq.addSelectColumn(Column.getColumn("AccManager","FIRST_NAME"));
			sq.addSelectColumn(Column.getColumn("Customer_Salesrep","CUSTOMER_SALESREP_ID"));

			sq.addSelectColumn(Column.getColumn("RequestAging","DEPARTMENTID"));
			sq.addSelectColumn(Column.getColumn("RequestAging","REQUESTCLOSINGDAYS"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Recipients","*"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Account","*"));
			sq.addSelectColumn(Column.getColumn("SubAccName","ORG_ID"));
			sq.addSelectColumn(Column.getColumn("SubAccName","NAME"));
			sq.addSelectColumn(Column.getColumn("GlobalContact_Fields","*"));
			sq.addSelectColumn(Column.getColumn("Department_Account","DEPARTMENT_ACCOUNTID"));
			sq.addSelectColumn(Column.getColumn("Department_Account","ACCOUNTID"));
			sq.addSelectColumn(Column.getColumn("Customer_Fields","*"));
			sq.addSelectColumn(Column.getColumn("GlobalAccount_Fields","*"));
			sq.addSelectColumn(Column.getColumn("Product_Fields","*"));
			sq.addSelectColumn(Column.getColumn("AaaPostalAddress","*"));

			Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, 0);
			// A null depID leaves out the department filter. Otherwise the account's department
			// must match depID or match null, the same test as in "SelfLogin".
			if (depID != null) {
				Criteria depAccCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), depID, 0);
				depAccCrit = depAccCrit.or(new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), null, 0));
				crit = crit.and(depAccCrit);
			}
			sq.setCriteria(crit);
		}
		else if(moduleName.equals("Product"))
		{
			// In this branch depID is compared with CUSTOMER_ID, not a department column, and id
			// is compared with PRODUCT_ID.
			sq = new SelectQueryImpl(new Table("Customer_Product"));
			Criteria crit = new Criteria(Column.getColumn("Customer_Product","PRODUCT_ID"), id, 0);
			crit = crit.and(new Criteria(Column.getColumn("Customer_Product","CUSTOMER_ID"), depID, 0));
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("Customer_Product","*"));
		}
		else if(moduleName.equals("ContactAddFields"))
		{
			// Here id is a user id and depID is the department. Only Requester_Fields columns are
			// selected.
			sq = new SelectQueryImpl(new Table("DepartmentUser"));
			String[] column48 = {"DEPARTMENTUSERID"};
			String[] column48a = {"DEPARTMENTUSERID"};
			Join join_2 = new Join("DepartmentUser","Requester_Fields",column48, column48a, 1);
			sq.addJoin(join_2);
			Criteria crit = new Criteria(Column.getColumn("DepartmentUser","USERID"), id, 0);
			crit = crit.and(new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"), depID, 0));
			sq.setCriteria(crit);
			sq.addSelectColumn(Column.getColumn("Requester_Fields","*"));
		}

		else if(moduleName.equals("ServiceContract"))
		{
			// Here id is a CONTRACTINFOID.
			sq = new SelectQueryImpl(new Table("ServiceCTRInfo"));
			String col21[] = {"CONTRACTINFOID"} ; 
			String col22[] = {"CONTRACTINFOID"} ; 
			Join j2 = new Join("ServiceCTRInfo", "ServiceCTR_Ref" ,col21 ,col22 , 1 );
			sq.addJoin(j2);
			String col21a[] = {"CONTRACTID"} ; 
			String col22a[] = {"CONTRACTID"} ; 
			Join j2a = new Join("ServiceCTR_Ref", "ServiceCTR" ,col21a ,col22a , 1 );
			sq.addJoin(j2a);
			String baseTableColumns1[] = { "CUSTOMER_ID" };
			String referencedTableColumns1[] = { "ORG_ID" };
			Join join_sla1_pri1 = new Join("ServiceCTR", "AaaOrganization", baseTableColumns1, referencedTableColumns1, 1);
			sq.addJoin(join_sla1_pri1);

			String baseTableColumns5[] = { "CREATEDBY" };
			String referencedTableColumns5[] = { "USER_ID" };
			// The creator of the contract info comes from ServiceCTRInfo.CREATEDBY, matched
			// against AaaUser.USER_ID.
			Join join_sla1_pri5 = new Join("ServiceCTRInfo", "AaaUser", baseTableColumns5, referencedTableColumns5, 1);
			sq.addJoin(join_sla1_pri5);

			String baseTableColumns7[] = { "SUPPORTPLAN_ID" };
			String referencedTableColumns7[] = { "SUPPORTPLAN_ID" };
			Join join_sla1_pri7 = new Join("ServiceCTR", "SupportPlanDefinition", baseTableColumns7, referencedTableColumns7, 1);
			sq.addJoin(join_sla1_pri7);

			String baseTableColumns8[] = { "SUPPORTPLANTYPEID" };
			String referencedTableColumns8[] = { "SUPPORTPLANTYPEID" };
			Join join_sla1_pri8 = new Join("SupportPlanDefinition", "SupportPlanTypeDefinition", baseTableColumns8, referencedTableColumns8, 1);
			sq.addJoin(join_sla1_pri8);

			sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTID"));
			// The third argument sets an alias for the selected column.
			sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNAME" , "ContractName"));
			sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNUMBER" , "ContractNumber"));
			sq.addSelectColumn(Column.getColumn("ServiceCTR", "SUPPORTPLAN_ID"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "FROM_DATE" , "FromDate"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "TO_DATE" ,"ToDate"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
			sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
			sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME" ,"AccountName"));
			sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLAN_ID"));
			sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANNAME" ,"SupportPlan"));
			sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANTYPEID"));
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID"));
			sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME" , "SupportPlanType"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "HOURS_USED"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "HOURS_REMAINING"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "INCIDENT_USED"));
			sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "INCIDENT_REMAINING"));

			sq.setCriteria(new Criteria(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"), id, 0)); 
		}
		else if(moduleName.equals("Organization")){

			// The base table is aliased Organization. Each join below names the real table
			// together with its alias, and the select columns use only the aliases.
			sq = new SelectQueryImpl(new Table("AaaOrganization", "Organization"));
			Join j = new Join("AaaOrganization", "Customer", new String[]{"ORG_ID"}, new String[]{"CUSTOMER_ID"}, "Organization", "OrgCust", 1);
			sq.addJoin(j);

			Join j1 = new Join("AaaOrganization", "AaaOrgContactInfo", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, "Organization", "Org_contactinfo", 1);
			sq.addJoin(j1);

			Join j2 = new Join("AaaOrgContactInfo", "AaaContactInfo", new String[]{"CONTACTINFO_ID"}, new String[]{"CONTACTINFO_ID"}, "Org_contactinfo", "org_aaacontact", 1);
			sq.addJoin(j2);

			Join j3 = new Join("AaaOrganization", "AaaOrgPostalAddr", new String[]{"ORG_ID"}, new String[]{"ORG_ID"}, "Organization", "OrgPostal", 1);
			sq.addJoin(j3);

			Join j4 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", new String[]{"POSTALADDR_ID"}, new String[]{"POSTALADDR_ID"}, "OrgPostal", "OrgPostalAddess", 1);
			sq.addJoin(j4);
			// Compares OrgCust.CUSTOMER_ID with null and uses none of the parameters. The query
			// therefore covers every organization that passes this test, not one row picked by id.
			Criteria crit = new Criteria(Column.getColumn("OrgCust","CUSTOMER_ID"),null , 0); 
			sq.setCriteria(crit);	

			sq.addSelectColumn(Column.getColumn("Organization","*"));
			sq.addSelectColumn(Column.getColumn("OrgCust","*"));
			sq.addSelectColumn(Column.getColumn("Org_contactinfo","*"));
			sq.addSelectColumn(Column.getColumn("org_aaacontact","*"));
			sq.addSelectColumn(Column.getColumn("OrgPostal","*"));
			sq.addSelectColumn(Column.getColumn("OrgPostalAddess","*"));

		}
		// Null when no branch matched.
		return sq;
	}

}
