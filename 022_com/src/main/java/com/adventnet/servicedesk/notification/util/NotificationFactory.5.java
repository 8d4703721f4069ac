package com.adventnet.servicedesk.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class builds one data-layer select query per notification module name. Apart from the
 * logger it keeps no state between calls.
 */
public class NotificationFactory{
    
    /**
     * This logger is used only by the login and forgotten-password branch.
     */
    private Logger logger = Logger.getLogger(NotificationFactory.class.getName());

    // Builds the select query that loads the data for the given notification module.
    // Join types: 1 and 2 are the library's join type codes; criteria comparator 0 is "equal".
    public SelectQueryImpl getSelectQuery(String moduleName, Object id, Long depID, Long id2, boolean isConversation) {
        // This stays null unless one of the module names below matches.
        SelectQueryImpl sq = null;
        // Both login modules share one query covering the user's department link, requester
        // fields, customer and account fields, and global contact fields. Here id is the user id
        // and depID the department id; id2 and isConversation are not used.
        if (moduleName.equals("SelfLogin") || moduleName.equals("ForgetPasswd")) {

            // The user id is logged at INFO level on every call for these two modules.
            logger.log(Level.INFO, "getselectQuery user_id ::::::::"+id);
            sq = new SelectQueryImpl(new Table("SDUser"));
            String column1[]={"USERID"};
            String column1a[]={"USERID"};
           
            Join join1 = new Join("SDUser", "DepartmentUser", column1,column1a, 1);
            sq.addJoin(join1);
            String column12[]={"DEPARTMENTUSERID"};
            String column12a[]={"DEPARTMENTUSERID"};
           
            Join join2 = new Join("DepartmentUser", "Requester_Fields", column12,column12a, 1);
            sq.addJoin(join2);
            
            String column13[]={"REQUESTER_ID"};
            // column1 (USERID) is reused as the base side, so this joins SDUser.USERID to
            // Customer_Requester.REQUESTER_ID.
            Join join3 = new Join("SDUser", "Customer_Requester",column1,column13, 1);
            sq.addJoin(join3);
            
            String column14[]={"CUSTOMER_ID"};
            String column14a[]={"ACCOUNTID"};
            Join join4 = new Join("Customer_Requester", "Department_Account", column14, column14a, 1);
            sq.addJoin(join4);
            
            String column15[]={"DEPARTMENT_ACCOUNTID"};
            String column15a[]={"DEPARTMENT_ACCOUNTID"};
            
            Join join5 = new Join("Department_Account", "Customer_Fields", column15,column15a, 1);
            sq.addJoin(join5);

            String column16[]={"CUSTOMER_ID"};
            String column16a[]={"ACCOUNTID"};

            // Customer_Requester.CUSTOMER_ID is matched to GlobalAccount_Fields.ACCOUNTID, the
            // same key pair join4 uses for Department_Account.
            Join join6 = new Join("Customer_Requester", "GlobalAccount_Fields", column16,column16a, 1);
            sq.addJoin(join6);

            String column17[]={"USERID"};

            Join join7 = new Join("SDUser", "GlobalContact_Fields", column1,column17, 1);
            sq.addJoin(join7);                
            
//          select fields
            sq.addSelectColumn(Column.getColumn("DepartmentUser", "DEPARTMENTUSERID"));
            sq.addSelectColumn(Column.getColumn("Requester_Fields", "*"));
            sq.addSelectColumn(Column.getColumn("Requester_Fields", "DEPARTMENTUSERID"));
            sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUSTOMER_ID"));
            sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));
            sq.addSelectColumn(Column.getColumn("Department_Account", "DEPARTMENT_ACCOUNTID"));
            sq.addSelectColumn(Column.getColumn("Customer_Fields", "*"));
            sq.addSelectColumn(Column.getColumn("GlobalAccount_Fields", "*"));
            sq.addSelectColumn(Column.getColumn("GlobalContact_Fields", "*"));
            
//          add criteria 
            Criteria depCrit = new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), depID, 0);
            Criteria userCrit = new Criteria(Column.getColumn("SDUser", "USERID"), id, 0);
            Criteria depAccCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), depID, 0);
            Criteria depAccCrit1 = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), null, 0);
            
            Criteria depAccUsrCrit1 = depCrit.and(userCrit);
            // The resulting filter is DepartmentUser.DEPARTMENTID = depID and SDUser.USERID = id,
            // and Department_Account.DEPARTMENTID either equal to depID or matched against a null
            // value. The OR is built on its own before the final AND so that it stays grouped;
            // chaining it into the ANDs would change which rows pass.
            Criteria depAccUsrCrit2 = depAccCrit.or(depAccCrit1);
            Criteria depAccUsrCrit = depAccUsrCrit1.and(depAccUsrCrit2);
            
            
            sq.setCriteria(depAccUsrCrit);
        } else if (moduleName.equals("AutoAssociation")) { // get all info of this requester

            // This query loads one requester with the requester's user and contact info, the
            // customer organization and its contact info, and the account manager. id is the
            // requester id; depID, id2 and isConversation are not used.
            sq = new SelectQueryImpl(new Table("Customer_Requester"));
            // join SDUser 
            String column31[]={"REQUESTER_ID"};
            String column32[]={"USERID"};
            Join join3 = new Join("Customer_Requester", "SDUser", column31,column32, 1);
            sq.addJoin(join3);
            // join AAAUser 
            String column41[]={"USERID"};
            String column42[]={"USER_ID"};
            
            Join join4 = new Join("SDUser", "AaaUser", column41,column42, 1);
            sq.addJoin(join4);
            
             // join user contactinfo
            String column15[] = {"USER_ID"};
            Join join15 = new Join("AaaUser", "AaaUserContactInfo", column15, column15, 1);
            sq.addJoin(join15);
            
             // join contactinfo
            String column16[] = {"CONTACTINFO_ID"};
            String column16a[] = {"CONTACTINFO_ID"};
            // The trailing names alias AaaContactInfo as UserContactInfo for the requester's
            // contact. The organization contact below reuses AaaContactInfo under its own alias,
            // so the two rows stay apart.
            Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", column16, column16a, "AaaUserContactInfo", "UserContactInfo", 1);
            sq.addJoin(join16);
             // join orginazation 
            String column31a[]={"CUSTOMER_ID"};
            String column32a[]={"ORG_ID"};
            Join join31 = new Join("Customer_Requester", "AaaOrganization", column31a,column32a, 1);
            sq.addJoin(join31);
           
            String column33[]={"ORG_ID"};
            Join join33 = new Join("AaaOrganization", "AaaOrgContactInfo", column33,column33, 1);
            sq.addJoin(join33);
            
             // join org contactinfo
            String column17[] = {"CONTACTINFO_ID"};
            // This is the organization's copy of AaaContactInfo, aliased OrgContactInfo; its
            // selects must use that name.
            Join join17 = new Join("AaaOrgContactInfo", "AaaContactInfo", column17, column17,"AaaOrgContactInfo","OrgContactInfo", 1);
            sq.addJoin(join17);
			 
			// join account manager
            String column45[]={"CUSTOMER_ID"};
            Join join45 = new Join("Customer_Requester", "Customer_Salesrep", column45,column45, 1);
            sq.addJoin(join45);
			
            String column46a[]={"SALESREP_ID"};
            String column46b[]={"USER_ID"};
            // AaaUser is joined a second time here, aliased AccManager, for the account's sales
            // rep. The unaliased AaaUser stays the requester, and the selects below read the sales
            // rep through AccManager.
            Join join46 = new Join("Customer_Salesrep", "AaaUser", column46a,column46b, "Customer_Salesrep","AccManager",1);
            sq.addJoin(join46);
            
             // select fields
             sq.addSelectColumn(Column.getColumn("Customer_Requester", "*"));
            
             // SDUser and AaaUser here are the requester's rows; the sales rep is read from
             // AccManager.
             sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));

             sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));
             sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "MOBILE"));
             
             sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));
            
             sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
             
             sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "FAX"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "WEB_URL"));

			 // account manager table fields
             sq.addSelectColumn(Column.getColumn("AccManager", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AccManager", "FIRST_NAME"));
             sq.addSelectColumn(Column.getColumn("Customer_Salesrep", "CUSTOMER_SALESREP_ID"));

             //add Criteria
             sq.setCriteria(new Criteria(Column.getColumn("Customer_Requester", "REQUESTER_ID"), id, 0));
        } else if (moduleName.equals("MoveRequest")) {
            // This query loads the work order given by id with its department, requester name and
            // thread rows. WorkOrder_Threaded is matched on its THD_WOID column. This join and the
            // Department join use join type 2, while the user joins use 1.
            sq = new SelectQueryImpl(new Table("WorkOrder"));
            String column11[] = {"DEPARTMENTID"};
            String column12[] = {"DEPARTMENTID"};

            Join join1 = new Join("WorkOrder", "Department", column11, column12, 2);
            sq.addJoin(join1);

            String column21[] = {"REQUESTERID"};
            String column22[] = {"USERID"};

            Join join2 = new Join("WorkOrder", "SDUser", column21, column22, 1);
            sq.addJoin(join2);

            String column31[] = {"USERID"};
            String column32[] = {"USER_ID"};
            Join join3 = new Join("SDUser", "AaaUser", column31, column32, 1);
            sq.addJoin(join3);

            String column4[] = {"WORKORDERID"};
            String column42[] = {"THD_WOID"};

            Join join4 = new Join("WorkOrder", "WorkOrder_Threaded", column4, column42, 2);
            sq.addJoin(join4);

            //select fields
            sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));

            sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));

            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

            sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("Department", "DEPARTMENTNAME"));

            sq.addSelectColumn(Column.getColumn("WorkOrder_Threaded", "*"));
            sq.setCriteria(new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, 0));
        } else if (moduleName.equals("Request")) {

            // This is the request query for the work order given by id. id2 is optional and
            // isConversation decides whether it is a conversation id or a notification id; depID
            // is not used in this branch.
            sq = new SelectQueryImpl(new Table("WorkOrder"));
            // join workorder states table
            String column1[] = {"WORKORDERID"};
            // WorkOrderStates uses join type 2, unlike the other joins in this query. The status,
            // category, subcategory, item, priority, level, approval and owner joins all take
            // WorkOrderStates as their base.
            Join join1 = new Join("WorkOrder", "WorkOrderStates", column1, column1, 2);
            sq.addJoin(join1);
            // join workorder_fields
            Join join2 = new Join("WorkOrder", "WorkOrder_Fields", column1, column1, 1);
            sq.addJoin(join2);
            
             // link work order with recipients table
            String baseTableColumnsWO[] = {"WORKORDERID"};
            String referencedTableColumnsWOREC[] = {"WORKORDERID"};
            Join joinWoWoREC = new Join("WorkOrder", "WorkOrder_Recipients", baseTableColumnsWO, referencedTableColumnsWOREC, 1);
            sq.addJoin(joinWoWoREC);
            
            
            // In conversation mode the requester chain starts from Conversation.REQUESTERID
            // instead of WorkOrder.REQUESTERID. The unaliased SDUser and AaaUser rows, and the
            // contact info joined from AaaUser below, then describe the conversation's requester.
            // Both branches must join SDUser and AaaUser under their plain names, because later
            // joins and selects refer to them without an alias.
            if(isConversation) {
            	// Join workorder table and conversation table
            	String baseTableColumns19[] = {"WORKORDERID"};
                String referencedTableColumns19[] = {"WORKORDERID"};
                Join join19 = new Join("WorkOrder", "Conversation", baseTableColumns19, referencedTableColumns19, 1);
                sq.addJoin(join19);
                
              //Join conversation desc tables
            	String conversation_ConvColumn[] = {"CONVERSATIONID"};
            	String conversationDesc_Column[] = {"CONVERSATIONID"};

            	Join join_Conversation_ConversationDesc = new Join("Conversation", "ConversationDescription", conversation_ConvColumn, conversationDesc_Column, 1);
            	sq.addJoin(join_Conversation_ConversationDesc);
            	
             // join conversation recipients
                String conversation_ConvColumn1[] = {"CONVERSATIONID"};
                String conversationRec_Column[] = {"CONVERSATIONID"};

                Join join_Conversation_ConversationRec = new Join("Conversation", "Conversation_Recipients", conversation_ConvColumn1, conversationRec_Column, 1);
                sq.addJoin(join_Conversation_ConversationRec);

                String conv_requester1[] = {"REQUESTERID"};
                String conv_requester2[] = {"USERID"};

                Join join3 = new Join("Conversation", "SDUser", conv_requester1, conv_requester2, 1);
                sq.addJoin(join3);
               
                String conv_requester3[]={"USERID"};
                String conv_requester4[]={"USER_ID"};
                Join join4 = new Join("SDUser", "AaaUser", conv_requester3,conv_requester4, 1);
                sq.addJoin(join4);
            	
            }
            else {
            // join sdueser and aaauser only if it is request and not conversation
            // join sd user so we can get from requester emailed mapped to request/conversation
            String column31[] = {"REQUESTERID"};
            String column32[] = {"USERID"};
            Join join3 = new Join("WorkOrder", "SDUser", column31, column32, 1);
            sq.addJoin(join3);
            //join adventnet user table
            String column41[] = {"USERID"};
            String column42[] = {"USER_ID"};
            Join join4 = new Join("SDUser", "AaaUser", column41, column42, 1);
            sq.addJoin(join4);
           
            }
            
            // join mode definition table
            String column5[] = {"MODEID"};
            Join join5 = new Join("WorkOrder", "ModeDefinition", column5, column5, 1);
            sq.addJoin(join5);               

            // join sla definition table
            String column6[] = {"SLAID"};
            Join join6 = new Join("WorkOrder", "SLADefinition", column6, column6, 1);
            sq.addJoin(join6);

            String column7[] = {"WORKORDERID"};
            Join join7 = new Join("WorkOrder", "WorkOrderToDescription", column7, column7, 1);
            sq.addJoin(join7);

            // join with status definition table
            String column8[] = {"STATUSID"};
            Join join8 = new Join("WorkOrderStates", "StatusDefinition", column8, column8, 1);
            sq.addJoin(join8);

            // join with category id
            String column9[] = {"CATEGORYID"};
            Join join9 = new Join("WorkOrderStates", "CategoryDefinition", column9, column9, 1);
            sq.addJoin(join9);

            // join with sub category definition table
            String column9a[] = {"SUBCATEGORYID"};
            Join join9a = new Join("WorkOrderStates", "SubCategoryDefinition", column9a, column9a, 1);
            sq.addJoin(join9a);

            // join with Item definition table
            String column9b[] = {"ITEMID"};
            Join join9b = new Join("WorkOrderStates", "ItemDefinition", column9b, column9b, 1);
            sq.addJoin(join9b);

            // join with priority definition
            String column10[] = {"PRIORITYID"};
            Join join10 = new Join("WorkOrderStates", "PriorityDefinition", column10, column10, 1);
            sq.addJoin(join10);

            // join with leve definition
            String column11[] = {"LEVELID"};
            Join join11 = new Join("WorkOrderStates", "LevelDefinition", column11, column11, 1);
            sq.addJoin(join11);

            // join with reqest resolution table
            String column12[] = {"REQUESTID"};
            // This joins WorkOrder.WORKORDERID (column1) to RequestResolution.REQUESTID. The two
            // sides have different names, so column12 is only the referenced side.
            Join join12 = new Join("WorkOrder", "RequestResolution", column1, column12, 1);
            sq.addJoin(join12);

            
             // join user contactinfo
            String column15[] = {"USER_ID"};
            // This hangs off the unaliased AaaUser, which is the requester from either branch
            // above. The owner, creator and account manager copies of AaaUser use aliases so they
            // do not collide with this one.
            Join join15 = new Join("AaaUser", "AaaUserContactInfo", column15, column15, 1);
            sq.addJoin(join15);
            
             // join contactinfo
            String column16[] = {"CONTACTINFO_ID"};
            String column16a[] = {"CONTACTINFO_ID"};
            // The two trailing names are the base-table alias and the alias given to
            // AaaContactInfo, so selects read these columns through UserContactInfo, not
            // AaaContactInfo. AaaContactInfo is joined again for the owner and the organization,
            // each under its own alias.
            Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", column16, column16a, "AaaUserContactInfo", "UserContactInfo", 1);
            sq.addJoin(join16);

	        // join to workorder_queue
            String column17[] = {"WORKORDERID"};
            Join join17 = new Join("WorkOrder", "WorkOrder_Queue",column17,column17, 1);
            sq.addJoin(join17);

            // join to queue definition
            String column18[] = {"QUEUEID"};
            Join join18 = new Join("WorkOrder_Queue", "QueueDefinition",column18,column18, 1);
            sq.addJoin(join18);
            
             // join with sdUsers , aaa users and their contact infoa (for owner)
            String base20[] = {"OWNERID"};
            String reference20[] = {"USERID"};
            // This is a second copy of SDUser, aliased SDOwner. The next joins pass SDOwner,
            // AaaOwner and TechuserContactInfo as base aliases. Renaming an alias here means
            // renaming it in the following join and in the selects that read owner columns.
            Join join20 = new Join("WorkOrderStates", "SDUser", base20, reference20,"WorkOrderStates","SDOwner", 1);
            sq.addJoin(join20);
            
            String base21[] = {"USERID"};
            String reference21[] = {"USER_ID"};
            Join join21 = new Join("SDUser", "AaaUser", base21, reference21,"SDOwner","AaaOwner",1);
            sq.addJoin(join21);
            
            String base21a[] = {"USER_ID"};
            String reference21a[] = {"USER_ID"};
            Join join21a = new Join("AaaUser", "AaaUserContactInfo", base21a, reference21a,"AaaOwner", "TechuserContactInfo",1);
            sq.addJoin(join21a);
            
             String base23[] = {"CONTACTINFO_ID"};
            String reference23[] = {"CONTACTINFO_ID"};
            Join join23 = new Join("AaaUserContactInfo", "AaaContactInfo", base23, reference23,"TechuserContactInfo","TechContactInfo",1);
            sq.addJoin(join23);
            
			// link work order with customer requester table
			String baseTableColumns30[] = {"REQUESTERID"};
            String referencedTableColumns30[] = {"REQUESTER_ID"};
            // WorkOrder.REQUESTERID is matched to Customer_Requester.REQUESTER_ID; only
            // CUST_REQ_ID is selected from it.
            Join join30 = new Join("WorkOrder", "Customer_Requester", baseTableColumns30, referencedTableColumns30, 1);
            sq.addJoin(join30);

			 // link work order with workorder account table
            String baseTableColumns30a[] = {"WORKORDERID"};
            String referencedTableColumns30a[] = {"WORKORDERID"};
            Join join30a = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns30a, referencedTableColumns30a, 1);
            sq.addJoin(join30a);
            
             // link account,sub account with the org table.
            String baseTableColumns31[] = {"ACCOUNTID"};
            String referencedTableColumns31[] = {"ORG_ID"};
            Join join31 = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31, referencedTableColumns31, 1);
            sq.addJoin(join31);
            
            String baseTableColumns31a[] = {"SUBACCOUNTID"};
            String referencedTableColumns31a[] = {"ORG_ID"};
            // AaaOrganization is joined twice from WorkOrder_Account: unaliased for ACCOUNTID and
            // as SubAccName for SUBACCOUNTID. Only the unaliased account row feeds
            // AaaOrgContactInfo and the account manager join.
            Join join31a = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31a, referencedTableColumns31a,"WorkOrder_Account","SubAccName", 1);
            sq.addJoin(join31a);
            
            String baseTableColumns32[] = {"ORG_ID"};
            String referencedTableColumns32[] = {"ORG_ID"};
            Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, 1);
            sq.addJoin(join32);

            String baseTableColumns33[] = {"CONTACTINFO_ID"};
            String referencedTableColumns33[] = {"CONTACTINFO_ID"};
            Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33,"AaaOrgContactInfo","OrgContactInfo", 1);
            sq.addJoin(join33);
			
			// join products
            String baseTableColumns40[] = {"WORKORDERID"};
            String referencedTableColumns40[] = {"WORKORDERID"};
            Join join40 = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns40,referencedTableColumns40, 1);
            sq.addJoin(join40);

            String baseTableColumns41[] = {"PRODUCT_ID"};
            String referencedTableColumns41[] = {"COMPONENTID"};
            // WorkOrder_Product.PRODUCT_ID is matched to ComponentDefinition.COMPONENTID.
            Join join41 = new Join("WorkOrder_Product", "ComponentDefinition", baseTableColumns41,referencedTableColumns41, 1);
            sq.addJoin(join41);

            String baseTableColumns42[] = {"COMPONENTTYPEID"};
            String referencedTableColumns42[] = {"COMPONENTTYPEID"};
            Join join42 = new Join("ComponentDefinition", "ComponentType", baseTableColumns42,referencedTableColumns42, 1);
            sq.addJoin(join42);
			
            // WorkOrderStates.APPR_STATUSID is matched to ApprovalStatusDefinition.STATUSID, so
            // the key names differ on the two sides.
            Join join22 = new Join("WorkOrderStates", "ApprovalStatusDefinition", new String[]{"APPR_STATUSID"}, new String[]{"STATUSID"}, 1);
            sq.addJoin(join22);

			 // join account manager
            String baseTableColumns44[]={"ACCOUNTID"};
            String referencedTableColumns44[]={"CUSTOMER_ID"};
            // WorkOrder_Account.ACCOUNTID is matched to Customer_Salesrep.CUSTOMER_ID, and the
            // sales rep is then read through the AccManager alias of AaaUser.
            Join join44 = new Join("WorkOrder_Account", "Customer_Salesrep", baseTableColumns44,referencedTableColumns44, 1);
            sq.addJoin(join44);
			
            String baseTableColumns45a[]={"SALESREP_ID"};
            String referencedTableColumns45a[]={"USER_ID"};
            Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45a,referencedTableColumns45a, "Customer_Salesrep","AccManager",1);
            sq.addJoin(join45);
            
            // request aging
            String baseTableColumns46[] = {"DEPARTMENTID"};
            String referencedTableColumns46[] = {"DEPARTMENTID"};
            // RequestAging is joined by department, not by work order, so its closing days follow
            // the work order's DEPARTMENTID.
            Join join46 = new Join("WorkOrder","RequestAging", baseTableColumns46, referencedTableColumns46, 1);
            sq.addJoin(join46);
            
			// survey
			String baseTableColumns47[] = {"WORKORDERID"};
            String referencedTableColumns47[] = {"WORKORDERID"};
            Join join47 = new Join("WorkOrder", "SurveyPerRequest", baseTableColumns47, referencedTableColumns47, 1);
            sq.addJoin(join47);
			
			String baseTableColumns48[] = {"SURVEYID"};
            String referencedTableColumns48[] = {"SURVEYID"};
            Join join48 = new Join("SurveyPerRequest", "SurveyPerRequestExt", baseTableColumns48, referencedTableColumns48, 1);
            sq.addJoin(join48);

         // Notification tables are joined only when id2 carries a notification id outside
         // conversation mode. The select block and the criteria further down repeat this exact
         // test.
         if (id2 != null && !isConversation) {
        	 String baseTableColumns49[] = {"WORKORDERID"};
             String referencedTableColumns49[] = {"WORKORDERID"};
             Join join49 = new Join("WorkOrder", "Notify_WorkOrder", baseTableColumns49, referencedTableColumns49, 1);
             sq.addJoin(join49);
             
             String baseTableColumns50[] = {"NOTIFICATIONID"};
             String referencedTableColumns50[] = {"NOTIFICATIONID"};
             Join join50 = new Join("Notify_WorkOrder", "Notification", baseTableColumns50, referencedTableColumns50, 1);
             sq.addJoin(join50);
        }

        
            // JOIN TABLES FOR SD USER FOR CREATOR 
            String base51[] = {"CREATEDBYID"};
            String reference51[] = {"USERID"};
            // This is a third copy of SDUser, for the creator. It is aliased SDCreator so it
            // replaces neither the requester's SDUser nor the SDOwner copy; AaaCreator below takes
            // SDCreator as its base alias.
            Join join51 = new Join("WorkOrder", "SDUser", base51, reference51,"WorkOrder","SDCreator", 1);
            sq.addJoin(join51);
            
            String base52[] = {"USERID"};
            String reference52[] = {"USER_ID"};
            Join join52 = new Join("SDUser", "AaaUser", base52, reference52,"SDCreator","AaaCreator",1);
            sq.addJoin(join52);
			
			 // In this module the select columns are added after all joins. Every table or alias
			 // named below must have been joined above under exactly that name.
			 sq.addSelectColumn(Column.getColumn("SurveyPerRequest", "*"));
			sq.addSelectColumn(Column.getColumn("SurveyPerRequestExt", "*"));
            
            sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSID"));
            sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSNAME"));

             sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "DUEBYTIME"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "FR_DUETIME"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDBYID"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "COMPLETEDTIME"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
             sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
             
             sq.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*"));

             sq.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
             sq.addSelectColumn(Column.getColumn("WorkOrderStates", "RESOLUTION_COMMENTS"));
             sq.addSelectColumn(Column.getColumn("WorkOrderStates", "OWNERID"));

             sq.addSelectColumn(Column.getColumn("WorkOrder_Fields", "*"));

             sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));
             sq.addSelectColumn(Column.getColumn("SDUser", "JOBTITLE"));

             sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

             sq.addSelectColumn(Column.getColumn("ModeDefinition", "MODEID"));
             sq.addSelectColumn(Column.getColumn("ModeDefinition", "MODENAME"));

             sq.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
             sq.addSelectColumn(Column.getColumn("SLADefinition", "SLANAME"));

             sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
             sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));

             sq.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYID"));
             sq.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYNAME"));
             
             sq.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));
             sq.addSelectColumn(Column.getColumn("SubCategoryDefinition", "NAME"));

             sq.addSelectColumn(Column.getColumn("ItemDefinition", "ITEMID"));
             sq.addSelectColumn(Column.getColumn("ItemDefinition", "NAME"));

             sq.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYID"));
             sq.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYNAME"));

             sq.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELID"));
             sq.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELNAME"));

             sq.addSelectColumn(Column.getColumn("RequestResolution", "REQUESTID"));
             sq.addSelectColumn(Column.getColumn("RequestResolution", "RESOLUTION"));

             sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "MOBILE"));
             
             sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
             sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
             
             // The conversation tables are selected only when they were joined above, under the
             // same flag.
             if(isConversation) {
            	 // Conversation and ConversationDescription are selected in full;
            	 // Conversation_Recipients is joined but none of its columns is selected.
            	 sq.addSelectColumn(Column.getColumn("Conversation", "*"));
             	 sq.addSelectColumn(Column.getColumn("ConversationDescription", "*"));
             }
                             
             sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));

			 sq.addSelectColumn(Column.getColumn("WorkOrder_Account", "*"));

			 sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
			 
			sq.addSelectColumn(Column.getColumn("SubAccName", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("SubAccName", "NAME"));

			 sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "FAX"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "WEB_URL"));
			 
			 sq.addSelectColumn(Column.getColumn("WorkOrder_Product", "*"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
			 sq.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
			 sq.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPENAME"));
			 
			// These read the owner through its aliases, not the unaliased SDUser and AaaUser,
			// which hold the requester.
			sq.addSelectColumn(Column.getColumn("SDOwner", "USERID"));
			sq.addSelectColumn(Column.getColumn("SDOwner", "JOBTITLE"));
            
             sq.addSelectColumn(Column.getColumn("AaaOwner", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AaaOwner", "FIRST_NAME"));
             
            // These read the creator through the SDCreator and AaaCreator aliases.
            sq.addSelectColumn(Column.getColumn("SDCreator", "USERID"));
           
            sq.addSelectColumn(Column.getColumn("AaaCreator", "USER_ID"));

            sq.addSelectColumn(Column.getColumn("AaaCreator", "FIRST_NAME"));
            
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "LANDLINE"));
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "MOBILE"));
            
            sq.addSelectColumn(Column.getColumn("TechuserContactInfo", "USER_ID"));
            
            sq.addSelectColumn(Column.getColumn("AccManager", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AccManager", "FIRST_NAME"));

            sq.addSelectColumn(Column.getColumn("Customer_Salesrep", "CUSTOMER_SALESREP_ID"));
			
            sq.addSelectColumn(Column.getColumn("RequestAging", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("RequestAging", "REQUESTCLOSINGDAYS"));

			sq.addSelectColumn(Column.getColumn("WorkOrder_Recipients", "*"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Queue", "WORKORDERID"));
			sq.addSelectColumn(Column.getColumn("WorkOrder_Queue", "QUEUEID"));
            // These selects, the Notify_WorkOrder joins above and the notification criterion below
            // all test the same condition, id2 != null && !isConversation. Change all three
            // together, or the query will name a table it never joined.
            if (id2 != null && !isConversation) {
            	sq.addSelectColumn(Column.getColumn("Notify_WorkOrder", "*"));
            	sq.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONID"));
              	sq.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONTITLE"));
              	sq.addSelectColumn(Column.getColumn("Notification", "NOTIFICATIONDATE"));
            }
             //add criteria
             Criteria woCrit1 = new Criteria(new Column("WorkOrder", "WORKORDERID"), id, 0);
             Criteria reqCrit = null;
             // Every branch keeps WORKORDERID = id. In conversation mode id2 is also matched
             // against Conversation.CONVERSATIONID. Otherwise a non-null id2 is matched against
             // Notify_WorkOrder.NOTIFICATIONID, and with neither the query is limited to the work
             // order alone.
             if(isConversation) {
                Criteria conCrit1 = new Criteria(Column.getColumn("Conversation","CONVERSATIONID"), id2, 0);
            	reqCrit =woCrit1.and(conCrit1);
                sq.setCriteria(reqCrit);
             }
             else if (id2 != null && !isConversation) {
             	Criteria notCrit1 = new Criteria(Column.getColumn("Notify_WorkOrder","NOTIFICATIONID"), id2, 0);
             	reqCrit = woCrit1.and(notCrit1);
             	sq.setCriteria(reqCrit);
             }
             else {
            	 sq.setCriteria(woCrit1);
             }
        } else if (moduleName.equals("JobSheet")) {
            // This is the job sheet query for the work order given by id. It shares most joins
            // with the non-conversation Request query but has no conversation, creator, survey or
            // notification tables. It adds global contact, account custom fields, postal address
            // and product fields.
            sq = new SelectQueryImpl(new Table("WorkOrder"));
            /* ******************** Join Table Data ********************* */
            // join workorder states table
            String column1[] = {"WORKORDERID"};
            // As in the request query, WorkOrderStates uses join type 2 and the definition and
            // owner joins hang off it.
            Join join1 = new Join("WorkOrder", "WorkOrderStates", column1, column1, 2);
            sq.addJoin(join1);
            // join workorder_fields
            Join join2 = new Join("WorkOrder", "WorkOrder_Fields", column1, column1, 1);
            sq.addJoin(join2);
            
             // link work order with recipients table
            String baseTableColumnsWO[] = {"WORKORDERID"};
            String referencedTableColumnsWOREC[] = {"WORKORDERID"};
            Join joinWoWoREC = new Join("WorkOrder", "WorkOrder_Recipients", baseTableColumnsWO, referencedTableColumnsWOREC, 1);
            sq.addJoin(joinWoWoREC);

            // join sd user so we can get from requester emailed mapped to request
            String column31[] = {"REQUESTERID"};
            String column32[] = {"USERID"};
            Join join3 = new Join("WorkOrder", "SDUser", column31, column32, 1);
            sq.addJoin(join3);
            //join adventnet user table
            String column41[] = {"USERID"};
            String column42[] = {"USER_ID"};
            Join join4 = new Join("SDUser", "AaaUser", column41, column42, 1);
            sq.addJoin(join4);

            // join mode definition table
            String column5[] = {"MODEID"};
            Join join5 = new Join("WorkOrder", "ModeDefinition", column5, column5, 1);
            sq.addJoin(join5);               

            String column6[] = {"SLAID"};
            Join join6 = new Join("WorkOrder", "SLADefinition", column6, column6, 1);
            sq.addJoin(join6);

            String column7[] = {"WORKORDERID"};
            Join join7 = new Join("WorkOrder", "WorkOrderToDescription", column7, column7, 1);
            sq.addJoin(join7);

            // join with status definition table
            String column8[] = {"STATUSID"};
            Join join8 = new Join("WorkOrderStates", "StatusDefinition", column8, column8, 1);
            sq.addJoin(join8);

            // join with category id
            String column9[] = {"CATEGORYID"};
            Join join9 = new Join("WorkOrderStates", "CategoryDefinition", column9, column9, 1);
            sq.addJoin(join9);

            // join with sub category definition table
            String column9a[] = {"SUBCATEGORYID"};
            Join join9a = new Join("WorkOrderStates", "SubCategoryDefinition", column9a, column9a, 1);
            sq.addJoin(join9a);

            // join with Item definition table
            String column9b[] = {"ITEMID"};
            Join join9b = new Join("WorkOrderStates", "ItemDefinition", column9b, column9b, 1);
            sq.addJoin(join9b);

            // join with priority definition
            String column10[] = {"PRIORITYID"};
            Join join10 = new Join("WorkOrderStates", "PriorityDefinition", column10, column10, 1);
            sq.addJoin(join10);

            // join with level definition
            String column11[] = {"LEVELID"};
            Join join11 = new Join("WorkOrderStates", "LevelDefinition", column11, column11, 1);
            sq.addJoin(join11);

            // join with reqest resolution table
            String column12[] = {"REQUESTID"};
            // As in the request query, WorkOrder.WORKORDERID (column1) is joined to
            // RequestResolution.REQUESTID.
            Join join12 = new Join("WorkOrder", "RequestResolution", column1, column12, 1);
            sq.addJoin(join12);
           
             // join user contactinfo
            String column15[] = {"USER_ID"};
            Join join15 = new Join("AaaUser", "AaaUserContactInfo", column15, column15, 1);
            sq.addJoin(join15);
            
             // join contactinfo
            String column16[] = {"CONTACTINFO_ID"};
            String column16a[] = {"CONTACTINFO_ID"};
            Join join16 = new Join("AaaUserContactInfo", "AaaContactInfo", column16, column16a, "AaaUserContactInfo", "UserContactInfo", 1);
            sq.addJoin(join16);

	        // join to workorder_queue
            String column17[] = {"WORKORDERID"};
            Join join17 = new Join("WorkOrder", "WorkOrder_Queue",column17,column17, 1);
            sq.addJoin(join17);

            // join to queue definition
            String column18[] = {"QUEUEID"};
            Join join18 = new Join("WorkOrder_Queue", "QueueDefinition",column18,column18, 1);
            sq.addJoin(join18);
            
             // join with sdUsers , aaa users and their contact infoa (for owner)
            String base20[] = {"OWNERID"};
            String reference20[] = {"USERID"};
            // This is the owner's copy of SDUser, aliased SDOwner. AaaOwner, TechuserContactInfo
            // and TechContactInfo are chained from it by alias.
            Join join20 = new Join("WorkOrderStates", "SDUser", base20, reference20,"WorkOrderStates","SDOwner", 1);
            sq.addJoin(join20);
            
            String base21[] = {"USERID"};
            String reference21[] = {"USER_ID"};
            Join join21 = new Join("SDUser", "AaaUser", base21, reference21,"SDOwner","AaaOwner",1);
            sq.addJoin(join21);
            
            String base21a[] = {"USER_ID"};
            String reference21a[] = {"USER_ID"};
            Join join21a = new Join("AaaUser", "AaaUserContactInfo", base21a, reference21a,"AaaOwner", "TechuserContactInfo",1);
            sq.addJoin(join21a);

             String base23[] = {"CONTACTINFO_ID"};
            String reference23[] = {"CONTACTINFO_ID"};
            Join join23 = new Join("AaaUserContactInfo", "AaaContactInfo", base23, reference23,"TechuserContactInfo","TechContactInfo",1);
            sq.addJoin(join23);
            
			// link work order with customer requester table
			String baseTableColumns30[] = {"REQUESTERID"};
            String referencedTableColumns30[] = {"REQUESTER_ID"};
            Join join30 = new Join("WorkOrder", "Customer_Requester", baseTableColumns30, referencedTableColumns30, 1);
            sq.addJoin(join30);

			 // link work order with workorder account table
            String baseTableColumns30a[] = {"WORKORDERID"};
            String referencedTableColumns30a[] = {"WORKORDERID"};
            Join join30a = new Join("WorkOrder", "WorkOrder_Account", baseTableColumns30a, referencedTableColumns30a, 1);
            sq.addJoin(join30a);
            
             // link account,sub account with the org table.
            String baseTableColumns31[] = {"ACCOUNTID"};
            String referencedTableColumns31[] = {"ORG_ID"};
            Join join31 = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31, referencedTableColumns31, 1);
            sq.addJoin(join31);
            
            String baseTableColumns31a[] = {"SUBACCOUNTID"};
            String referencedTableColumns31a[] = {"ORG_ID"};
            // This is the sub-account's copy of AaaOrganization, aliased SubAccName. The unaliased
            // copy holds the account.
            Join join31a = new Join("WorkOrder_Account", "AaaOrganization", baseTableColumns31a, referencedTableColumns31a,"WorkOrder_Account","SubAccName", 1);
            sq.addJoin(join31a);
            
            String baseTableColumns32[] = {"ORG_ID"};
            String referencedTableColumns32[] = {"ORG_ID"};
            Join join32 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns32, referencedTableColumns32, 1);
            sq.addJoin(join32);

            String baseTableColumns33[] = {"CONTACTINFO_ID"};
            String referencedTableColumns33[] = {"CONTACTINFO_ID"};
            Join join33 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns33, referencedTableColumns33,"AaaOrgContactInfo","OrgContactInfo", 1);
            sq.addJoin(join33);
			
			// join products
            String baseTableColumns40[] = {"WORKORDERID"};
            String referencedTableColumns40[] = {"WORKORDERID"};
            Join join40 = new Join("WorkOrder", "WorkOrder_Product", baseTableColumns40,referencedTableColumns40, 1);
            sq.addJoin(join40);

            String baseTableColumns41[] = {"PRODUCT_ID"};
            String referencedTableColumns41[] = {"COMPONENTID"};
            Join join41 = new Join("WorkOrder_Product", "ComponentDefinition", baseTableColumns41,referencedTableColumns41, 1);
            sq.addJoin(join41);

            String baseTableColumns42[] = {"COMPONENTTYPEID"};
            String referencedTableColumns42[] = {"COMPONENTTYPEID"};
            Join join42 = new Join("ComponentDefinition", "ComponentType", baseTableColumns42,referencedTableColumns42, 1);
            sq.addJoin(join42);
			
            Join join22 = new Join("WorkOrderStates", "ApprovalStatusDefinition", new String[]{"APPR_STATUSID"}, new String[]{"STATUSID"}, 1);
            sq.addJoin(join22);

			 // join account manager
            String baseTableColumns44[]={"ACCOUNTID"};
            String referencedTableColumns44[]={"CUSTOMER_ID"};
            Join join44 = new Join("WorkOrder_Account", "Customer_Salesrep", baseTableColumns44,referencedTableColumns44, 1);
            sq.addJoin(join44);
			
            String baseTableColumns45a[]={"SALESREP_ID"};
            String referencedTableColumns45a[]={"USER_ID"};
            Join join45 = new Join("Customer_Salesrep", "AaaUser", baseTableColumns45a,referencedTableColumns45a, "Customer_Salesrep","AccManager",1);
            sq.addJoin(join45);
            
            // request aging
            String baseTableColumns46[] = {"DEPARTMENTID"};
            String referencedTableColumns46[] = {"DEPARTMENTID"};
            // As in the request query, RequestAging is joined by DEPARTMENTID.
            Join join46 = new Join("WorkOrder","RequestAging", baseTableColumns46, referencedTableColumns46, 1);
            sq.addJoin(join46);
            
            String column47[] = {"USERID"};
            String column49[] = {"USERID"};

            // SDUser here is the requester copy joined from WorkOrder.REQUESTERID, so the global
            // contact fields belong to the requester.
            Join join_3 = new Join("SDUser", "GlobalContact_Fields", column47,column49, 1);
            sq.addJoin(join_3);
            
            String column53a[] = {"ORG_ID"};
            String column50a[] = {"ACCOUNTID"};

            // Department_Account, Customer_Fields, GlobalAccount_Fields and AaaPostalAddress hang
            // off the unaliased AaaOrganization. That row is the work order's account from
            // ACCOUNTID, not the SubAccName copy.
            Join join_4 = new Join("AaaOrganization", "Department_Account", column53a,column50a, 1);
            sq.addJoin(join_4);
            
            String column51[] = {"DEPARTMENT_ACCOUNTID"};
            String column51a[] = {"DEPARTMENT_ACCOUNTID"};

            Join join_5 = new Join("Department_Account", "Customer_Fields", column51,column51a, 1);
            sq.addJoin(join_5);

            String column52[] = {"ACCOUNTID"};
            Join join_6 = new Join("AaaOrganization", "GlobalAccount_Fields", column53a,column52, 1);
            sq.addJoin(join_6);
            
            String column54[] = {"POSTALADDR_ID"};
            Join join_7 = new Join("AaaOrganization", "AaaPostalAddress", column53a,column54, 1);
            sq.addJoin(join_7);
            
            String baseTableColumns53[] = {"COMPONENTID"};
            String referencedTableColumns53[] = {"PRODUCTID"};
            // ComponentDefinition.COMPONENTID is matched to Product_Fields.PRODUCTID.
            Join join_43 = new Join("ComponentDefinition", "Product_Fields", baseTableColumns53,referencedTableColumns53, 1);
            sq.addJoin(join_43);
            
            /* ************************** End of Joining Table ******************************** */
            
            /* ************************** Add select fields ******************************* */
            // select fields
            
            sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSID"));
            sq.addSelectColumn(Column.getColumn("ApprovalStatusDefinition", "STATUSNAME"));
            // select fields
            sq.addSelectColumn(Column.getColumn("WorkOrder", "TITLE"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "DUEBYTIME"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "FR_DUETIME"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "CREATEDTIME"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "WORKORDERID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("WorkOrder", "REQUESTERID"));
            
            sq.addSelectColumn(Column.getColumn("WorkOrderToDescription", "*"));

            sq.addSelectColumn(Column.getColumn("WorkOrderStates", "WORKORDERID"));
            sq.addSelectColumn(Column.getColumn("WorkOrderStates", "RESOLUTION_COMMENTS"));
			
            sq.addSelectColumn(Column.getColumn("WorkOrder_Fields", "*"));

            sq.addSelectColumn(Column.getColumn("SDUser", "USERID"));

            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "FIRST_NAME"));

            sq.addSelectColumn(Column.getColumn("ModeDefinition", "MODEID"));
            sq.addSelectColumn(Column.getColumn("ModeDefinition", "MODENAME"));

            sq.addSelectColumn(Column.getColumn("SLADefinition", "SLAID"));
            sq.addSelectColumn(Column.getColumn("SLADefinition", "SLANAME"));

            sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSID"));
            sq.addSelectColumn(Column.getColumn("StatusDefinition", "STATUSNAME"));

            sq.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYID"));
            sq.addSelectColumn(Column.getColumn("CategoryDefinition", "CATEGORYNAME"));
            
            sq.addSelectColumn(Column.getColumn("SubCategoryDefinition", "SUBCATEGORYID"));
            sq.addSelectColumn(Column.getColumn("SubCategoryDefinition", "NAME"));

            sq.addSelectColumn(Column.getColumn("ItemDefinition", "ITEMID"));
            sq.addSelectColumn(Column.getColumn("ItemDefinition", "NAME"));

            sq.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYID"));
            sq.addSelectColumn(Column.getColumn("PriorityDefinition", "PRIORITYNAME"));


            sq.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELID"));
            sq.addSelectColumn(Column.getColumn("LevelDefinition", "LEVELNAME"));

             sq.addSelectColumn(Column.getColumn("RequestResolution", "REQUESTID"));
             sq.addSelectColumn(Column.getColumn("RequestResolution", "RESOLUTION"));
             
             sq.addSelectColumn(Column.getColumn("AaaUserContactInfo", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("UserContactInfo", "MOBILE"));
             
            sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUEID"));
            sq.addSelectColumn(Column.getColumn("QueueDefinition", "QUEUENAME"));
            sq.addSelectColumn(Column.getColumn("Customer_Requester", "CUST_REQ_ID"));
            
            sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME"));
            
             sq.addSelectColumn(Column.getColumn("AaaOrgContactInfo", "ORG_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "CONTACTINFO_ID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "EMAILID"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "FAX"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "LANDLINE"));
             sq.addSelectColumn(Column.getColumn("OrgContactInfo", "WEB_URL"));

			 sq.addSelectColumn(Column.getColumn("WorkOrder_Product", "WO_PRD_ID"));
			 sq.addSelectColumn(Column.getColumn("WorkOrder_Product", "PRODUCT_ID"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTNAME"));
			 sq.addSelectColumn(Column.getColumn("ComponentDefinition", "PARTNO"));
			 sq.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));
			 sq.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPENAME"));
			
			 sq.addSelectColumn(Column.getColumn("SDOwner", "USERID"));
            
             sq.addSelectColumn(Column.getColumn("AaaOwner", "USER_ID"));
             sq.addSelectColumn(Column.getColumn("AaaOwner", "FIRST_NAME"));
            
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "CONTACTINFO_ID"));
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "LANDLINE"));
            sq.addSelectColumn(Column.getColumn("TechContactInfo", "MOBILE"));
			
			sq.addSelectColumn(Column.getColumn("TechuserContactInfo", "USER_ID"));

			sq.addSelectColumn(Column.getColumn("AccManager", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AccManager", "FIRST_NAME"));

            sq.addSelectColumn(Column.getColumn("Customer_Salesrep", "CUSTOMER_SALESREP_ID"));
            
            sq.addSelectColumn(Column.getColumn("RequestAging", "DEPARTMENTID"));
            sq.addSelectColumn(Column.getColumn("RequestAging", "REQUESTCLOSINGDAYS"));
            
            sq.addSelectColumn(Column.getColumn("WorkOrder_Recipients", "*"));
            sq.addSelectColumn(Column.getColumn("WorkOrder_Account","*"));
            sq.addSelectColumn(Column.getColumn("SubAccName", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("SubAccName", "NAME"));
            
            sq.addSelectColumn(Column.getColumn("GlobalContact_Fields","*"));
            sq.addSelectColumn(Column.getColumn("Department_Account","DEPARTMENT_ACCOUNTID"));
            sq.addSelectColumn(Column.getColumn("Department_Account","ACCOUNTID"));
            sq.addSelectColumn(Column.getColumn("Customer_Fields","*"));
            sq.addSelectColumn(Column.getColumn("GlobalAccount_Fields","*"));
            sq.addSelectColumn(Column.getColumn("Product_Fields","*"));
            sq.addSelectColumn(Column.getColumn("AaaPostalAddress","*"));
            /* ***************************** End of selct filds ******************************* */
             //add criteria
            Criteria crit = new Criteria(Column.getColumn("WorkOrder", "WORKORDERID"), id, 0);
            // With no depID only the work order id filters. With one, Department_Account rows must
            // match depID or the null-valued criterion, the same pair the login query uses.
            if (depID != null) {
                Criteria depAccCrit = new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), depID, 0);
                depAccCrit = depAccCrit.or(new Criteria(Column.getColumn("Department_Account", "DEPARTMENTID"), null, 0));
                crit = crit.and(depAccCrit);
            }
            sq.setCriteria(crit);
            
            
        } else if (moduleName.equals("Product")) {
            
            // In this module depID is matched against Customer_Product.CUSTOMER_ID, so callers
            // pass a customer id in that parameter, and id is the product id.
            sq = new SelectQueryImpl(new Table("Customer_Product"));
            Criteria crit = new Criteria(Column.getColumn("Customer_Product", "PRODUCT_ID"), id, 0);
            crit = crit.and(new Criteria(Column.getColumn("Customer_Product", "CUSTOMER_ID"), depID, 0));
            sq.setCriteria(crit);
            sq.addSelectColumn(Column.getColumn("Customer_Product", "*"));
            
             } else if (moduleName.equals("ContactAddFields")) {
      
             // This query returns only the Requester_Fields row for the user given by id in the
             // department given by depID.
             sq = new SelectQueryImpl(new Table("DepartmentUser"));
           
            String column48[] = {"DEPARTMENTUSERID"};
            
            String column48a[] = {"DEPARTMENTUSERID"};

            Join join_2 = new Join("DepartmentUser", "Requester_Fields", column48,column48a, 1);
            sq.addJoin(join_2);
            // add Criteria
            Criteria crit = new Criteria(Column.getColumn("DepartmentUser", "USERID"), id, 0);
            crit = crit.and(new Criteria(Column.getColumn("DepartmentUser", "DEPARTMENTID"), depID, 0));
            sq.setCriteria(crit);
            // add select fields
            sq.addSelectColumn(Column.getColumn("Requester_Fields", "*"));
            
             } else if (moduleName.equals("ServiceContract")) {

            /* ****************** Service Contract Details ************************* */
            sq = new SelectQueryImpl(new Table("ServiceCTRInfo"));

            // join with ServiceCTR_Ref table
            String col21[] = {"CONTRACTINFOID"};
            String col22[] = {"CONTRACTINFOID"};
            // This query loads the contract info row given by id, then its ServiceCTR_Ref link and
            // ServiceCTR contract. depID, id2 and isConversation are not used.
            Join j2 = new Join("ServiceCTRInfo", "ServiceCTR_Ref", col21, col22, 1);
            sq.addJoin(j2);
            // join to service with Servce  Ref table
            String col21a[] = {"CONTRACTID"};
            String col22a[] = {"CONTRACTID"};
            Join j2a = new Join("ServiceCTR_Ref", "ServiceCTR", col21a, col22a, 1);
            sq.addJoin(j2a);
              String baseTableColumns1[] ={"CUSTOMER_ID"};
            String referencedTableColumns1[] = {"ORG_ID"};
            // ServiceCTR.CUSTOMER_ID is matched to AaaOrganization.ORG_ID to get the account name.
            Join join_sla1_pri1 = new Join("ServiceCTR","AaaOrganization",baseTableColumns1, referencedTableColumns1, 1);
            sq.addJoin(join_sla1_pri1);

            String baseTableColumns5[] ={"CREATEDBY"};
            String referencedTableColumns5[] = {"USER_ID"};
            // ServiceCTRInfo.CREATEDBY is matched to AaaUser.USER_ID.
            Join join_sla1_pri5 = new Join("ServiceCTRInfo","AaaUser",baseTableColumns5, referencedTableColumns5, 1);
            sq.addJoin(join_sla1_pri5);
                            
             String baseTableColumns7[] ={"SUPPORTPLAN_ID"};
            String referencedTableColumns7[] = {"SUPPORTPLAN_ID"};
            Join join_sla1_pri7 = new Join("ServiceCTR","SupportPlanDefinition",baseTableColumns7, referencedTableColumns7, 1);
            sq.addJoin(join_sla1_pri7);
            
             String baseTableColumns8[] ={"SUPPORTPLANTYPEID"};
            String referencedTableColumns8[] = {"SUPPORTPLANTYPEID"};
            Join join_sla1_pri8 = new Join("SupportPlanDefinition","SupportPlanTypeDefinition",baseTableColumns8, referencedTableColumns8, 1);
            sq.addJoin(join_sla1_pri8);
            //add select fields
            sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTID"));
            // These columns are given explicit names as a third argument (ContractName,
            // ContractNumber and others below). Keep those strings stable if rows are read by
            // them.
            sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNAME","ContractName"));
            sq.addSelectColumn(Column.getColumn("ServiceCTR", "CONTRACTNUMBER","ContractNumber"));
            sq.addSelectColumn(Column.getColumn("ServiceCTR", "SUPPORTPLAN_ID"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"));
             sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "FROM_DATE","FromDate"));
             sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "TO_DATE","ToDate"));
            sq.addSelectColumn(Column.getColumn("AaaOrganization", "ORG_ID"));
            sq.addSelectColumn(Column.getColumn("AaaUser", "USER_ID"));
            sq.addSelectColumn(Column.getColumn("AaaOrganization", "NAME", "AccountName"));
            sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLAN_ID"));
            sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANNAME","SupportPlan"));
            sq.addSelectColumn(Column.getColumn("SupportPlanDefinition", "SUPPORTPLANTYPEID"));
            sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPEID"));
            sq.addSelectColumn(Column.getColumn("SupportPlanTypeDefinition", "SUPPORTPLANTYPENAME","SupportPlanType"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "HOURS_USED"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "HOURS_REMAINING"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "INCIDENT_USED"));
            sq.addSelectColumn(Column.getColumn("ServiceCTRInfo", "INCIDENT_REMAINING"));
             //Add Criteria
             sq.setCriteria(new Criteria(Column.getColumn("ServiceCTRInfo", "CONTRACTINFOID"),id, 0));
        } else if (moduleName.equals("Organization")) {                         
                        
            // The base table is aliased Organization, and each join below passes Organization or a
            // later alias as its base alias. The selects read every table through these alias
            // names, so an alias and its select must change together.
            sq = new SelectQueryImpl(new Table("AaaOrganization","Organization"));
            
            String baseTableColumns41[] = {"ORG_ID"};
            String referencedTableColumns41[] = {"CUSTOMER_ID"};
            // Customer is aliased OrgCust, and the criterion below reads that alias.
            Join join41 = new Join("AaaOrganization", "Customer", baseTableColumns41,referencedTableColumns41, "Organization","OrgCust",1);
            sq.addJoin(join41);
            
            String baseTableColumns51[] = {"ORG_ID"};
            String referencedTableColumns51[] = {"ORG_ID"};
            Join join51 = new Join("AaaOrganization", "AaaOrgContactInfo", baseTableColumns51,referencedTableColumns51, "Organization","Org_contactinfo",1);
            sq.addJoin(join51);
            
            String baseTableColumns52[] = {"CONTACTINFO_ID"};
            String referencedTableColumns52[] = {"CONTACTINFO_ID"};
            // This AaaContactInfo is reached through the Org_contactinfo alias and aliased
            // org_aaacontact.
            Join join52 = new Join("AaaOrgContactInfo", "AaaContactInfo", baseTableColumns52,referencedTableColumns52, "Org_contactinfo","org_aaacontact",1);
            sq.addJoin(join52);
            
            String baseTableColumns42[] = {"ORG_ID"};
            String referencedTableColumns42[] = {"ORG_ID"};
            Join join42 = new Join("AaaOrganization", "AaaOrgPostalAddr", baseTableColumns42,referencedTableColumns42, "Organization","OrgPostal",1);
            sq.addJoin(join42);

           String baseTableColumns43[] = {"POSTALADDR_ID"};
            String referencedTableColumns43[] = {"POSTALADDR_ID"};
            // This AaaPostalAddress is reached through the OrgPostal alias and aliased
            // OrgPostalAddess; the select below uses that spelling.
            Join join43 = new Join("AaaOrgPostalAddr", "AaaPostalAddress", baseTableColumns43,referencedTableColumns43, "OrgPostal","OrgPostalAddess",1);
            sq.addJoin(join43);
            
            // This single criterion is on OrgCust.CUSTOMER_ID with a null value. It uses none of
            // the parameters, so this module builds the same query for any id, depID or id2.
            Criteria crit = new Criteria(Column.getColumn("OrgCust", "CUSTOMER_ID"), null, 0); 
            
            //add Criteria
            sq.setCriteria(crit);
             // add select fields
             sq.addSelectColumn(Column.getColumn("Organization", "*"));
             sq.addSelectColumn(Column.getColumn("OrgCust", "*"));
             sq.addSelectColumn(Column.getColumn("Org_contactinfo", "*"));
             sq.addSelectColumn(Column.getColumn("org_aaacontact", "*"));
             sq.addSelectColumn(Column.getColumn("OrgPostal", "*"));
             sq.addSelectColumn(Column.getColumn("OrgPostalAddess", "*"));
        }
        // The result is null for any moduleName that matches no branch. Matching uses equals, so
        // it is case-sensitive, and a null moduleName throws NullPointerException at the first
        // comparison.
        return sq;
    }
}
