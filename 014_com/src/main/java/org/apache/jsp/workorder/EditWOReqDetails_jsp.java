/*
 * Serves an inline editor for a work order's requester details, in one of two modes chosen by
 * whether a Submit parameter is present. Without Submit, _jspService renders a form of requester
 * fields inside a frame, copies it into the parent page and sets up calendars and an autocompleter
 * there. With Submit, it checks access and that REQID is still the work order's requester.
 * updateRequester then resolves or creates the contact, rewrites the requester, account, contract
 * and contact fields, recomputes SLA due times when the account or contract changed, and records
 * history; updateAccount maintains the account link and returns a status. A read-only view is then
 * rendered and scripts push the new values into the parent document.
 */
package org.apache.jsp.workorder;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.customer.util.CustomersUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * Holds no per-request state in fields; the only instance fields are the tag handler pools and
 * container helpers that _jspInit sets once, so concurrent requests share them and everything else
 * lives in locals of _jspService and the two update methods.
 */
public final class EditWOReqDetails_jsp extends HttpJspBase
    implements JspSourceDependent {

  public EditWOReqDetails_jsp() {
  }

	/**
	 * Applies a submitted requester edit to work order WORKORDERID, reading every value from
	 * request parameters. The steps run in this order: resolve the contact ID; attach an existing
	 * contact to the department; set the work order's requester in memory; update the account link
	 * and contract; save contact info and requester custom fields; recompute SLA times if the
	 * account or contract changed; write history; persist the work order. departmentID scopes the
	 * department membership, the requester field row and the SLA lookup. Exceptions after the
	 * contact lookup are logged and rethrown to the caller.
	 */
	public void updateRequester(String reqID,HttpServletRequest request,Long departmentID)throws Exception{
		String reqName = request.getParameter("REQUESTERID");
		String workID = request.getParameter("WORKORDERID");
		String email = request.getParameter("EMAILID");
		String phone = request.getParameter("CONTACTNUMBER");
		String mobile = request.getParameter("MOBILENO");
		String acc = request.getParameter("CUSTOMERNAME");
		String subacc = request.getParameter("SUBCUSTOMERNAME");
		String screenName = request.getParameter("SCREENNAME");
		String contractID=request.getParameter("CONTRACTNAME");
		System.out.println(" reqID \t:\t"+reqID);
		System.out.println(" reqName \t:\t"+reqName);
		System.out.println(" workID \t:\t"+workID);
		System.out.println(" email \t:\t"+email);
		System.out.println(" phone\t:\t"+phone);
		System.out.println(" mobile \t:\t"+mobile);
		System.out.println(" screenName :\t"+screenName);
		System.out.println(" acc \t:\t"+acc);
		System.out.println(" subacc \t:\t"+subacc);
		System.out.println(" contractID in addinggksnfksee\t:\t" + contractID);

		// userIDStr ends up as the ID of the contact the work order will point to; newContact
		// becomes "true" only when a brand new user is created below, and that skips the
		// department import step.
		String userIDStr = null;
		String newContact = "false";
		try{
			// If the typed name still equals the current requester's name, the current ID is kept,
			// so renaming nothing never switches to another contact who happens to share the name.
			String name = ServiceDeskUtil.getInstance().getContactName(new Long(reqID));
			if(name != null && name.equals(reqName)) { 
				userIDStr = reqID;
			} else {
			
			// Otherwise the typed name is looked up. An unknown name creates a new user in this
			// department. A known name is used unless a non-empty EMAILID matches a contact, in
			// which case the e-mail match wins. Example: name "Sam" maps to ID 5 but the email
			// maps to ID 9, so the work order gets 9.
			Long id = ServiceDeskUtil.getInstance().getContactID(reqName);
			Long emailuserid = null;
			if(id == null) {
				userIDStr = ServiceDeskUtil.getInstance().addNewUser(reqName,departmentID).toString();
				newContact = "true";
			}
			else{
	                    if(email != null && !email.equals("")){
        	                emailuserid=ServiceDeskUtil.getInstance().getContactIDFromEmail(email);
        	                    if( emailuserid != null){
                	               id = emailuserid;
                        	    }
	                        }
		        userIDStr = id.toString();
			}
		}
		System.out.println(" Inside EditWOReqDetails User ID "+userIDStr);	
		}catch(Exception e){
			System.out.println(" Exception Inside EditWOReqDetails while getting RequesterID"+e);
		}
	// An existing contact may not yet belong to this department; when no DepartmentUser row pairs
	// the user with departmentID, its related accounts are imported and a search index entry is
	// added. Failures in that import are logged and do not stop the edit.
	if("false".equals(newContact)){
			Criteria deptCrit1 = new Criteria(new Column("DepartmentUser", "USERID"),new Long(userIDStr), QueryConstants.EQUAL);
			Criteria deptCrit2 = new Criteria(new Column("DepartmentUser", "DEPARTMENTID"),departmentID, QueryConstants.EQUAL);
			Criteria deptCrit = deptCrit1.and(deptCrit2);
			Long deptUserCheck = (Long) DBUtilities.getInstance().getResultObject("DepartmentUser",deptCrit,"USERID");
			if(deptUserCheck == null){
			try{
				CustomersUtil.getInstance().importRelatedAccounts(new Long(userIDStr),departmentID);
				ServiceDeskUtil.getInstance().enterIndexDetails("Requester", "Contact", "Add", new Long(userIDStr), departmentID);
			}catch(Exception deptuser){
				System.out.println(" Exception Occured while importing the existing contact and assosiated accounts to the department");
				deptuser.printStackTrace();
			}
		  }
		}
		// woDO is fetched as the WorkOrder personality and later reused as workDO; the requester
		// change made here stays in memory until the update call near the end of the method.
		DataObject woDO = null;
		try{
			// Fetches the WorkOrder personality for WORKORDERID and sets REQUESTERID on its first
			// WorkOrder row. A non-numeric WORKORDERID throws NumberFormatException here, which
			// the outer catch logs and rethrows.
			Criteria c = new Criteria(new Column("WorkOrder","WORKORDERID"),new Long(workID),QueryConstants.EQUAL);
			woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder",c);
			Row woRow = woDO.getFirstRow("WorkOrder");
			woRow.set("REQUESTERID",new Long(userIDStr));
			woDO.updateRow(woRow);
			
			Long custID = null;
			Long subCustID = null;
			
			// An empty CUSTOMERNAME leaves custID null, which updateAccount treats as removing the
			// account link.
			if(acc != null && !acc.equals("")) {
				custID =ServiceDeskUtil.getInstance().getOrganizationID(acc);
			}
			
			// SUBCUSTOMERNAME may arrive as a numeric ID or as a name: a parseable value is used
			// as the ID, otherwise it is resolved by name. Empty and "0" both mean no sub-account,
			// and "0" is the value of the "choose" option in the edit form's pick lists.
			if(subacc != null && !subacc.equals("") && !subacc.equals("0")) {
				try {
					subCustID=Long.parseLong(subacc);
				} catch(Exception e) {
					subCustID = ServiceDeskUtil.getInstance().getOrganizationID(subacc);
				}
			}	
			// updateAccount persists the account link immediately and returns a status word that
			// decides below whether SLA times must be recomputed.
			String woaccvalue = updateAccount(workID,reqID,custID,subCustID);

			String contractMsg=null;
			String old_Contract = null;
			// The previous contract ID is read before updateContract runs so the history entry can
			// record old and new values; old_Contract stays null when the work order had no
			// contract.
			Boolean has_contract = (Boolean)woDO.getFirstValue("WorkOrder", "HAS_CONTRACT");
			if(has_contract){
				Criteria wocontractcrit6 = new Criteria(Column.getColumn("WorkOrder_ServiceCTR","WORKORDERID"),new Long(workID),QueryConstants.EQUAL);
				Long wochContractID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_ServiceCTR",wocontractcrit6,"CONTRACTID");
				if(wochContractID != null){old_Contract = wochContractID.toString();}
			}
			// contractMsg stays null unless a non-empty CONTRACTNAME was submitted, and a non-null
			// contractMsg both triggers SLA recomputation and adds a CONTRACTID history diff.
			if( ((contractID != null) && (!"".equals(contractID)))){
					contractMsg= WorkOrderUtil.getInstance().updateContract(workID, contractID);
			}

			//Editing AaaUser table 					
			try{
				    System.out.println(" Inside EditWOReqDetails Editing Contact Details ");
					// Loads the SDUser personality for the contact, a DataObject that can hold
					// AaaUser, TwitterUser, DepartmentUser, AaaUserContactInfo and
					// Requester_Fields rows; each table is changed only if it is present in the
					// loaded object.
					Row editUserRow = new Row("AaaUser");
					editUserRow.set("USER_ID",new Long(userIDStr));
					DataObject editUserDO=ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("SDUser", editUserRow);
					Long depUserID = null;
							
					if(editUserDO.containsTable("AaaUser")){
						editUserDO.set("AaaUser","FIRST_NAME",reqName);
					}
					if(editUserDO.containsTable("TwitterUser")){
						editUserDO.set("TwitterUser","SCREENNAME",screenName);
					}
							
					//Requester fields addition
					if(editUserDO.containsTable("DepartmentUser")){
						Row deptUserRow=editUserDO.getRow("DepartmentUser",new Criteria(Column.getColumn("DepartmentUser","DEPARTMENTID"),departmentID,QueryConstants.EQUAL));
						if(deptUserRow != null){
							depUserID=(Long)deptUserRow.get("DEPARTMENTUSERID");
						}
					}
					// Contact info lives in a separate AaaContactInfo record fetched by its ID and
					// saved on its own. For each of email, landline and mobile, a null, empty or
					// "-" value clears the column, so the "-" shown for blank fields never gets
					// stored. The e-mail is lower-cased before it is saved.
					if(editUserDO.containsTable("AaaUserContactInfo")){
						Long editContID=(Long)editUserDO.getFirstValue("AaaUserContactInfo","CONTACTINFO_ID");
						if(editContID!=null){
							Row editContRow = new Row("AaaContactInfo");
							editContRow.set("CONTACTINFO_ID",editContID);
							DataObject editContactDO=ResourcesUtil.getInstance().getPersistenceRemote().get("AaaContactInfo", editContRow);
							Row editContactInfoRow = editContactDO.getFirstRow("AaaContactInfo");
							if(email!=null && !email.equals("") && !email.equals("-")){
								editContactInfoRow.set("EMAILID",email.toLowerCase());
							}else{
								editContactInfoRow.set("EMAILID",null);
							}
							if(phone!=null && !phone.equals("") && !phone.equals("-")){
								editContactInfoRow.set("LANDLINE",phone);
							}else{
								editContactInfoRow.set("LANDLINE",null);
							}
							if(mobile!=null && !mobile.equals("") && !mobile.equals("-")){
								editContactInfoRow.set("MOBILE",mobile);
							}else{
								editContactInfoRow.set("MOBILE",null);
							}
							editContactDO.updateRow(editContactInfoRow);
							ResourcesUtil.getInstance().getPersistenceRemote().update(editContactDO);
						}
					}
					// isNewRow records whether a Requester_Fields row had to be created for this
					// department user, which picks addRow over updateRow below.
					boolean isNewRow = false;
					if(depUserID!=null){
					Row row=editUserDO.getRow("Requester_Fields",new Criteria(Column.getColumn("Requester_Fields","DEPARTMENTUSERID"),depUserID,QueryConstants.EQUAL));
						if(row==null){
							isNewRow=true;
							row=new Row("Requester_Fields");
							row.set("DEPARTMENTUSERID",depUserID);
						}
						System.out.println("Inside Requester_Fields updating "+ isNewRow );
						String UDF_CHAR1 = request.getParameter("UDF_CHAR1");
						String UDF_CHAR2 = request.getParameter("UDF_CHAR2");
						String UDF_CHAR3 = request.getParameter("UDF_CHAR3");
						String UDF_CHAR4 = request.getParameter("UDF_CHAR4");
						String UDF_CHAR5 = request.getParameter("UDF_CHAR5");
						String UDF_CHAR6 = request.getParameter("UDF_CHAR6");
						String UDF_CHAR7 = request.getParameter("UDF_CHAR7");
						String UDF_CHAR8 = request.getParameter("UDF_CHAR8");
						String UDF_CHAR9 = request.getParameter("UDF_CHAR9");
						String UDF_CHAR10 = request.getParameter("UDF_CHAR10");
						String UDF_CHAR11 = request.getParameter("UDF_CHAR11");
						String UDF_CHAR12 = request.getParameter("UDF_CHAR12");
						String UDF_LONG1 = request.getParameter("UDF_LONG1");
						String UDF_LONG2 = request.getParameter("UDF_LONG2");
						String UDF_LONG3 = request.getParameter("UDF_LONG3");
						String UDF_LONG4 = request.getParameter("UDF_LONG4");
						String UDF_DATE1 = request.getParameter("UDF_DATE1");
						String UDF_DATE2 = request.getParameter("UDF_DATE2");
						String UDF_DATE3 = request.getParameter("UDF_DATE3");
						String UDF_DATE4 = request.getParameter("UDF_DATE4");

						// Each text custom field follows the same rule as the contact info: a
						// value other than null, "" and "-" is stored as given, and anything else
						// clears the column.
						if(UDF_CHAR1!=null && !UDF_CHAR1.equals("") && !UDF_CHAR1.equals("-")){
							row.set("UDF_CHAR1", UDF_CHAR1);
						}else{
							row.set("UDF_CHAR1",null);
						}
						if(UDF_CHAR2!=null && !UDF_CHAR2.equals("") && !UDF_CHAR2.equals("-")){
							row.set("UDF_CHAR2", UDF_CHAR2);
						}else{
							row.set("UDF_CHAR2",null);
						}
						if(UDF_CHAR3!=null && !UDF_CHAR3.equals("") && !UDF_CHAR3.equals("-")){
							row.set("UDF_CHAR3", UDF_CHAR3);
						}else{
							row.set("UDF_CHAR3",null);
						}
						if(UDF_CHAR4!=null && !UDF_CHAR4.equals("") && !UDF_CHAR4.equals("-")){
							row.set("UDF_CHAR4", UDF_CHAR4);
						}else{
							row.set("UDF_CHAR4",null);
						}
						if(UDF_CHAR5!=null && !UDF_CHAR5.equals("") && !UDF_CHAR5.equals("-")){
							row.set("UDF_CHAR5", UDF_CHAR5);
						}else{
							row.set("UDF_CHAR5",null);
						}
						if(UDF_CHAR6!=null && !UDF_CHAR6.equals("") && !UDF_CHAR6.equals("-")){
							row.set("UDF_CHAR6", UDF_CHAR6);
						}else{
							row.set("UDF_CHAR6",null);
						}
						if(UDF_CHAR7!=null && !UDF_CHAR7.equals("") && !UDF_CHAR7.equals("-")){
							row.set("UDF_CHAR7", UDF_CHAR7);
						}else{
							row.set("UDF_CHAR7",null);
						}
						if(UDF_CHAR8!=null && !UDF_CHAR8.equals("") && !UDF_CHAR8.equals("-")){
							row.set("UDF_CHAR8", UDF_CHAR8);
						}else{
							row.set("UDF_CHAR8",null);
						}
						if(UDF_CHAR9!=null && !UDF_CHAR9.equals("") && !UDF_CHAR9.equals("-")){
							row.set("UDF_CHAR9", UDF_CHAR9);
						}else{
							row.set("UDF_CHAR9",null);
						}
						if(UDF_CHAR10!=null && !UDF_CHAR10.equals("") && !UDF_CHAR10.equals("-")){
							row.set("UDF_CHAR10", UDF_CHAR10);
						}else{
							row.set("UDF_CHAR10",null);
						}
						if(UDF_CHAR11!=null && !UDF_CHAR11.equals("") && !UDF_CHAR11.equals("-")){
							row.set("UDF_CHAR11", UDF_CHAR11);
						}else{
							row.set("UDF_CHAR11",null);
						}
						if(UDF_CHAR12!=null && !UDF_CHAR12.equals("") && !UDF_CHAR12.equals("-")){
							row.set("UDF_CHAR12", UDF_CHAR12);
						}else{
							row.set("UDF_CHAR12",null);
						}
						// Numeric custom fields are parsed with new Long; a non-numeric value
						// throws NumberFormatException, which aborts the whole contact update
						// through the catch below while the work order update continues.
						if(UDF_LONG1!=null && !UDF_LONG1.equals("") && !UDF_LONG1.equals("-")){
							row.set("UDF_LONG1",new Long(UDF_LONG1));
						}else{
							row.set("UDF_LONG1",null);
						}
						if(UDF_LONG2!=null && !UDF_LONG2.equals("") && !UDF_LONG2.equals("-")){
							row.set("UDF_LONG2",new Long(UDF_LONG2));
						}else{
							row.set("UDF_LONG2",null);
						}
						if(UDF_LONG3!=null && !UDF_LONG3.equals("") && !UDF_LONG3.equals("-")){
							row.set("UDF_LONG3",new Long(UDF_LONG3));
						}else{
							row.set("UDF_LONG3",null);
						}
						if(UDF_LONG4!=null && !UDF_LONG4.equals("") && !UDF_LONG4.equals("-")){	
							row.set("UDF_LONG4",new Long(UDF_LONG4));
						}else{
							row.set("UDF_LONG4",null);
						}
						// Date custom fields are parsed with the pattern dd MMM yyyy, HH:mm:ss,
						// which matches the calendar format the edit form sets up. Unlike the
						// other fields, a blank date is left unchanged rather than cleared.
						if(UDF_DATE1 != null && !UDF_DATE1.equals("") && !UDF_DATE1.equals("-")){
							row.set("UDF_DATE1",new Long(DateTime.dateInLong(UDF_DATE1,"dd MMM yyyy, HH:mm:ss")));
						}
						if(UDF_DATE2 != null && !UDF_DATE2.equals("") && !UDF_DATE2.equals("-")){
							row.set("UDF_DATE2",new Long(DateTime.dateInLong(UDF_DATE2,"dd MMM yyyy, HH:mm:ss")));
						}
						if(UDF_DATE3 != null && !UDF_DATE3.equals("") && !UDF_DATE3.equals("-")){
							row.set("UDF_DATE3",new Long(DateTime.dateInLong(UDF_DATE3,"dd MMM yyyy, HH:mm:ss")));
						}
						if(UDF_DATE4 != null && !UDF_DATE4.equals("") && !UDF_DATE4.equals("-")){
							row.set("UDF_DATE4",new Long(DateTime.dateInLong(UDF_DATE4,"dd MMM yyyy, HH:mm:ss")));
						}
						// New rows are added and existing ones updated in the same DataObject, so
						// the single update call below writes names, screen name and custom fields
						// together.
						if(isNewRow){
							editUserDO.addRow(row);
						}else{
							editUserDO.updateRow(row);
						}
					}

					// Saves the contact personality and then refreshes its search index entry
					// under the department.
					ResourcesUtil.getInstance().getPersistenceRemote().update(editUserDO);
					ServiceDeskUtil.getInstance().enterIndexDetails("Requester", "Contact", "Update", new Long(userIDStr), departmentID);
				}catch(Exception e){
				System.out.println(" Exception Inside EditWOReqDetails while editing Contact Info details "+e);
				e.printStackTrace();
			}
										
			// workDO is the same object as woDO, so the requester change and any due-time changes
			// below are persisted together by the single update at the end.
			DataObject workDO = woDO;
			// SLA times are recomputed only when the account link actually changed (any
			// updateAccount status except "same" and "false") or a contract update was requested.
			if( ((woaccvalue != null) && (!woaccvalue.equals("same") && !woaccvalue.equals("false"))) || (contractMsg != null )){
				Row workRow = workDO.getFirstRow("WorkOrder");
				System.out.println(" UserID :"+userIDStr);
				Row accrow = null;
				Row custRow = null;
				Long subaccID=subCustID;
				Long accID=custID;
				// If no account was submitted, the contact's own Customer_Requester account is
				// used instead. Temporary WorkOrder_Account and Customer rows are added to workDO
				// only so the SLA lookup can see the account; they are deleted again before workDO
				// is saved.
				if(userIDStr != null){
					if(accID == null){
						Criteria acccrit = new Criteria(new Column("Customer_Requester", "REQUESTER_ID"), new Long(userIDStr), QueryConstants.EQUAL);
						accID = (Long) DBUtilities.getInstance().getResultObject("Customer_Requester", acccrit, "CUSTOMER_ID");
					}
					if(accID != null){
						// When the sub-account ID exists in SubAccount, its PARENTACCOUNTID
						// replaces the account ID, so the account always matches the sub-account's
						// parent. Example: sub-account 21 with parent 10 gives account 10 even if
						// another account was typed.
						Criteria suba1=new Criteria(new Column("SubAccount", "SUBACCOUNTID"), subaccID, QueryConstants.EQUAL);
						subaccID = (Long) DBUtilities.getInstance().getResultObject("SubAccount", suba1, "SUBACCOUNTID");
						if(subaccID != null){
							accID=(Long) DBUtilities.getInstance().getResultObject("SubAccount", suba1, "PARENTACCOUNTID");
						}
							accrow = new Row("WorkOrder_Account");
							accrow.set("WORKORDERID",new Long(workID));
							accrow.set("ACCOUNTID",accID);
							accrow.set("SUBACCOUNTID",subaccID);
							workDO.addRow(accrow);
							custRow = new Row("Customer");
							custRow.set("CUSTOMER_ID",accID);
							workDO.addRow(custRow);
					}
				}
				// Old SLA and due times are captured from the stored row before anything is
				// recomputed, to compare against the new values.
				Integer slaID_Old = (Integer) workRow.get("SLAID");
				Long dueByTime_Old = (Long) workRow.get("DUEBYTIME");
				Long frDueByTime_Old = (Long) workRow.get("FR_DUETIME");
				System.out.println(" SLA_OLD :"+slaID_Old);
				System.out.println(" DUE BY TIME_OLD : "+dueByTime_Old);

				// getSLAID runs on a clone so that the recomputed SLA lands in woDOCloned; workDO
				// receives only the specific values copied over below.
				DataObject woDOCloned = (DataObject) workDO.clone();
				woDOCloned = WorkOrderUtil.getInstance().getSLAID(woDOCloned,departmentID);
				// The temporary rows are removed from workDO and the stored WorkOrder_Account row
				// is rewritten directly with the resolved account and sub-account. This query
				// expects the row to exist already.
				if(accID != null){
					workDO.deleteRow(accrow);
					workDO.deleteRow(custRow);
				    	SelectQueryImpl sq=new SelectQueryImpl(new Table("WorkOrder_Account"));
					sq.setCriteria(new Criteria(new Column("WorkOrder_Account","WORKORDERID"),new Long(workID),QueryConstants.EQUAL));
					sq.addSelectColumn(new Column("WorkOrder_Account","*"));
    					DataObject accreqDO=ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
					Row woaccrow=accreqDO.getFirstRow("WorkOrder_Account");
					woaccrow.set("ACCOUNTID",accID);
					woaccrow.set("SUBACCOUNTID",subaccID);
					accreqDO.updateRow(woaccrow);
					ResourcesUtil.getInstance().getPersistenceRemote().update(accreqDO);			
				}
				Row woCRowNew = woDOCloned.getFirstRow("WorkOrder");
				Long dueByTime_New = (Long) woCRowNew.get("DUEBYTIME");
				Long frDueByTime_New = (Long) woCRowNew.get("FR_DUETIME");
				Integer slaID_New = (Integer) woCRowNew.get("SLAID");
				System.out.println(" SLA_NEW :"+slaID_New);
				System.out.println(" DUE BY TIME_NEW : "+dueByTime_New);

				Long dueByTime = null;
				Long frDueByTime = null;
				// New due times are taken only when the SLA changed, counting null to value and
				// value to null as changes. Example: old SLA 3, new SLA 5 takes the new times; old
				// 3, new 3 keeps the old times even if the clone computed different ones.
				if( ( slaID_Old == null && slaID_New != null ) || 
				    ( slaID_Old != null && slaID_New == null ) || ( (slaID_Old != null && slaID_New != null) && slaID_Old.intValue() != slaID_New.intValue() ) )	{ 
					dueByTime = dueByTime_New;
					frDueByTime = frDueByTime_New;
					System.out.println("SLA changed, due by time changed. case 1 [dueByTime] : "+dueByTime);
				} 
				else { 
					dueByTime = dueByTime_Old;
					frDueByTime = frDueByTime_Old;
					System.out.println("dueByTime remains same. case 3 [dueByTime] : "+dueByTime);
				}

				// DUEBYTIME and FR_DUETIME are written only when the chosen value is non-null and
				// differs from the stored one, so unchanged times add nothing to the history diff.
				if(dueByTime != null && (dueByTime_Old == null || dueByTime.longValue() != dueByTime_Old.longValue())){
					workRow.set("DUEBYTIME",dueByTime);
					workDO.updateRow(workRow);
				}
				if(frDueByTime != null && (frDueByTime_Old == null || frDueByTime.longValue() != frDueByTime_Old.longValue())){
					workRow.set("FR_DUETIME",frDueByTime);
					workDO.updateRow(workRow);
				}

				// The SLA ID itself is written under the same change test, which also covers
				// clearing it to null.
				if( ( slaID_Old == null && slaID_New != null ) || 
				    ( slaID_Old != null && slaID_New == null ) || ( (slaID_Old != null && slaID_New != null) && slaID_Old.intValue() != slaID_New.intValue() ) ) {
					workRow.set("SLAID",slaID_New);
					workDO.updateRow(workRow);
				}
			}
			
        	        // History is built from the differences in workDO before workDO is updated,
        	        // then stored; its HISTORYID anchors the contract diff, which is recorded only
        	        // when a contract update was requested.
        	        DataObject historyDO = WorkOrderUtil.getInstance().addWOHistoryWithDiff(request, workDO, new Long(workID), "UPDATE");
	                historyDO = ResourcesUtil.getInstance().getPersistenceRemote().add(historyDO);
			if (contractMsg != null)
			{
				Long historyID = (Long) historyDO.getFirstValue("WorkOrderHistory", "HISTORYID");	
				WorkOrderUtil.getInstance().addWOHistoryDiff(historyID,"CONTRACTID", old_Contract, contractID);
			}
			// This is the only place the requester, due-time and SLA changes made to workDO reach
			// the database; the search index update follows it.
			ResourcesUtil.getInstance().getPersistenceRemote().update(workDO);
			
			ServiceDeskUtil.getInstance().enterIndexDetails("WorkOrder", "Request", "Update", new Long(workID), departmentID);
		}catch(Exception e){
			System.out.println(" Exception Inside EditWOReqDetails while updating RequesterID in WorkOrder Table"+e);
			throw e;
		}
	}
	/**
	 * Brings the WorkOrder_Account row for a work order in line with accID and subaccID, writing
	 * right away, and returns what happened: "same", "updatedsubaccountid", "updated", "deleted"
	 * or "added". Each branch assigns a status, so the "false" start value stays only if an
	 * exception leaves first. Example: stored account 10 and sub 20, requested 10 and 21 gives
	 * "updatedsubaccountid"; requested null gives "deleted"; no stored row and requested 10 gives
	 * "added".
	 */
	public String updateAccount(String chWorkOrderID,String chrequesterID,Long accID,Long subaccID) throws Exception{
		System.out.println(" accID ::::: "+accID);
		System.out.println(" subaccID ::::: "+subaccID);
	        String wovalue ="false";
	        Criteria wocustcrit1 = new Criteria(new Column("WorkOrder_Account", "WORKORDERID"), new Long(chWorkOrderID), QueryConstants.EQUAL);
	        Long woCustomerID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", wocustcrit1, "ACCOUNTID");
	        Long woSubCustomerID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder_Account", wocustcrit1, "SUBACCOUNTID");
		System.out.println(" woCustomerID ::::: "+woCustomerID);
		System.out.println(" woSubCustomerID ::::: "+woSubCustomerID);
	        // With a stored account and the same account requested, only the sub-account is
	        // compared; a change on either side, including to or from null, rewrites SUBACCOUNTID.
	        if(woCustomerID != null){
			if(accID != null){
				if(woCustomerID.equals(accID)){
					if( subaccID != null && woSubCustomerID!=null){
						if(woSubCustomerID.equals(subaccID)){
							wovalue="same";
						}else{
							DataObject editWodataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Account", wocustcrit1);
							editWodataObj.set("WorkOrder_Account","SUBACCOUNTID",subaccID);
							ResourcesUtil.getInstance().getPersistenceRemote().update(editWodataObj);
							wovalue="updatedsubaccountid";
						}
					}
					else if(subaccID==null && woSubCustomerID==null){
						wovalue="same";
					}
					else if(subaccID==null || woSubCustomerID==null){
						DataObject editWodataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Account", wocustcrit1);
                                                editWodataObj.set("WorkOrder_Account","SUBACCOUNTID",subaccID);
                                                ResourcesUtil.getInstance().getPersistenceRemote().update(editWodataObj);
						wovalue="updatedsubaccountid";
					}
				}else{
					DataObject editWodataObj = ResourcesUtil.getInstance().getPersistenceRemote().get("WorkOrder_Account", wocustcrit1);
					editWodataObj.set("WorkOrder_Account","ACCOUNTID",accID);
					editWodataObj.set("WorkOrder_Account","SUBACCOUNTID",subaccID);
					ResourcesUtil.getInstance().getPersistenceRemote().update(editWodataObj);
					wovalue="updated";
				}
			}else{
				// A null requested account removes every WorkOrder_Account row matching the work
				// order.
				ResourcesUtil.getInstance().getPersistenceRemote().delete(wocustcrit1);
				wovalue="deleted";
			}
	        }else{
			// With no stored link, a new row is added only when an account was requested;
			// otherwise nothing changes and "same" is returned.
			if(accID != null){
				DataObject addwodataObj = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row accrow = new Row("WorkOrder_Account");
				accrow.set("WORKORDERID",new Long(chWorkOrderID));
				accrow.set("ACCOUNTID",accID);
				accrow.set("SUBACCOUNTID",subaccID);
				addwodataObj.addRow(accrow);
         			ResourcesUtil.getInstance().getPersistenceRemote().add(addwodataObj);
				wovalue="added";
			}else{
				wovalue="same";
			}
	        }
		System.out.println(" value of wovalue is "+wovalue);
		return wovalue;
	}

  /**
   * Replaces the five HTML-special characters with entities for use in markup and attribute
   * values. A null value becomes the text "null" through String.valueOf. Example: Tom & "Jo"
   * becomes Tom &amp; &quot;Jo&quot;.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&#39;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Applies escapeHtml first and then escapes backslash, CR, LF and the two Unicode line
   * separators, so the result can sit inside a quoted JavaScript string that later becomes
   * innerHTML. Example: a'b\ becomes a&#39;b\\; the apostrophe is already an entity, so it cannot
   * end a single-quoted string.
   */
  private static String escapeHtmlForJsString(Object value) {
    String s = escapeHtml(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Shared factory used to obtain and release the page context for each request.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored timestamp; getDependants hands this map to the
   * container so it can tell whether an included file changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<String,Long>(5);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/WorkOrderContractExpiryInclude.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/../workorder/../workorder/ChangeAccountPage.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/workorder/../workorder/ViewWOReqDetails.jspf", Long.valueOf(1589814709000L));
    _jspx_dependants.put("/common/HTMLDoctype.jspf", Long.valueOf(1589814709000L));
  }

  public Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Tag handler pools, one per tag and attribute combination, let the logic:present and
   * bean:message handlers be reused across requests; _jspInit fills them and _jspDestroy releases
   * them.
   */
  private TagHandlerPool _jspx_tagPool_logic_present_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key;
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_arg1;
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request: creates the three tag pools and fetches the expression factory
   * and instance manager from the servlet configuration.
   */
  public void _jspInit() {
    _jspx_tagPool_logic_present_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_arg1 = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the pooled tag handlers when the page is taken out of service.
   */
  public void _jspDestroy() {
    _jspx_tagPool_logic_present_name.release();
    _jspx_tagPool_bean_message_key.release();
    _jspx_tagPool_bean_message_key_arg0_arg1.release();
  }

  /**
   * Handles each request. It always writes the common head (theme links, the SCP JSON objects and
   * the script loader). With a Submit parameter it performs the update and returns after the view
   * scripts; without it, it renders the edit form. Any exception other than SkipPageException
   * clears the buffered output and is passed to the page context's error handling.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The page context is created with a session and an 8192-character auto-flushing buffer; the
      // buffer is what lets the error path clear partial output.
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");


// Chooses the meta tag by whether a fromPage request attribute is set: a charset declaration in
// that case, otherwise an IE compatibility mode tag.
if(request.getAttribute("fromPage") != null){

      out.write("\n");
      out.write("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
 }else{ 
      out.write("\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
 }
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");


// The SCP objects come from the request; scp_app supplies the build number, appended to static
// links so changed files are fetched again, and the portal ID used to pick a theme.
SDResourceBundle bnd = new SDResourceBundle(request);
SDAuthorizationUtil sdAuthObj = SDAuthorizationUtil.getInstance();
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
JSONObject scp_user = ServiceDeskUtil.getInstance().getSCPUserObject(request);
JSONObject scp_app = ServiceDeskUtil.getInstance().getSCPAppObject(request);
String buildNum = (String)scp_app.get("BUILD_NO");
String sdUserType = (String)session.getAttribute("userType");
Long sessionPortalID = (Long)scp_app.get("PORTAL_ID");
String didNunber = (String)scp_app.get("DID_NO");
boolean isPortalEnabled = (boolean)scp_app.get("PORTAL_ENABLED");
Locale loc = (Locale)scp_user.get("LOCALE");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
// Only requesters in a portal get the portal-specific theme file and the grey image sheet;
// everyone else keeps the default theme.
if("Requester".equals(sdUserType) && sessionPortalID!=null) {
	defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
	scpimagesLink = "/style/scpgreyimages.css";
}

      out.write("\n");
      out.write("\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n");

String cssLink = "/style/style.css";
if((loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")))
{
	cssLink = "/style/style_zh.css";
}
request.setAttribute("CSS_SET","true");

String includeSdpScriptsPath = "/scripts/IncludeSDPScripts.js";

// Only under the /sd context is the script loader path prefixed with the context path; under other
// contexts it stays root-relative.
if("/sd".equals(request.getContextPath())){
	includeSdpScriptsPath = request.getContextPath()+includeSdpScriptsPath;
}

      out.write("\n");
      out.write("<script>\n");
      // The SCP objects are defined only if scp_user is not yet present, so a frame that already
      // inherited them does not overwrite them.
      out.write("if(typeof scp_user === 'undefined'){\n");
      out.write("\tscp_obj = ");
      out.print(scp_Object);
      out.write(";\n");
      out.write("\tscp_user = ");
      out.print(scp_user);
      out.write(";\n");
      out.write("\tscp_app = ");
      out.print(scp_app);
      out.write(";\n");
      out.write("}\n");
      out.write("\n");
      out.write("var isPortalEnabled = scp_user.PORTAL_ENABLED;\n");
      out.write("</script>\n");
      out.write("\n");
      out.write(" ");
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"");
      out.print(includeSdpScriptsPath);
      out.write('?');
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("\n");
      out.write("<script>\n");
      // Each script flag is given a default of false or an empty object only when it is not
      // already set, before includeSDPStyle and includeSDPScripts are called with the context
      // path, locale and build number.
      out.write("\tif(!htmlArea){var htmlArea = false;}\n");
      out.write("\tif(!isFusion){var isFusion = false;}\n");
      out.write("\tif(!include_config){\n");
      out.write("\t\tvar include_config = {};\n");
      out.write("\t}\n");
      out.write("\tif(!isNewPage){var isNewPage = false;}\n");
      out.write("\tincludeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', scp_user.LOCALE, '");
      out.print(buildNum);
      out.write("',isNewPage);\n");
      out.write("\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, scp_user.LOCALE);\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write(" \n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");


// Submit mode: this is the target of the edit form's POST into the ReqQuickEdit frame. It saves
// the changes, renders the read-only detail table, and ends with scripts that update the parent
// page, returning before the form-mode code.
if( request.getParameter("Submit") != null){
	String reqID=request.getParameter("REQID");
	String woID = request.getParameter("WORKORDERID");
	DataObject workorderDO = WorkOrderUtil.getInstance().getWorkOrderPersonality(new Long(woID));
	// The update proceeds only if the user may access the work order and the submitted REQID still
	// equals its stored requester; otherwise the browser is sent to the authorization error page
	// and nothing is changed.
	if(!WorkOrderUtil.getInstance().checkUserAccessPersmission(new Long(woID),workorderDO) || !workorderDO.getRow("WorkOrder").get("REQUESTERID").equals(new Long(reqID))){
		response.sendRedirect("/jsp/AuthError.jsp");
		return;
	}
	// updateRequester must run before setRequestFormValues so that the WOProp and contract
	// attributes read afterwards reflect the saved values rather than the old ones.
	Long deptID = ServiceDeskUtil.getInstance().getDepartmentForWO(new Long(woID));
	updateRequester(reqID,request,deptID);
	WorkOrderUtil.getInstance().setRequestFormValues(new Long(woID),request);
	Long contractID = WorkOrderUtil.getInstance().setContractValues(new Long(woID),request,false);
	String contractName= (String)request.getAttribute("ContractName");
	String supportPlanName= (String)request.getAttribute("supportPlanName");
	String supportPlanTypeName= (String)request.getAttribute("supportPlanTypeName");
	// Copies the WOProp Hashtable into a HashMap entry by entry; the loop runs one pass past the
	// size, and the hasMoreElements check makes that extra pass do nothing.
	Hashtable probRow1 =(Hashtable)request.getAttribute("WOProp");
	HashMap probRow =new HashMap();
	Object objKey=null;
	Enumeration e2 = probRow1.keys();
	for(int i=0;i<=probRow1.size();i++){
		if(e2.hasMoreElements()){
		objKey=e2.nextElement();
		probRow.put(objKey,probRow1.get(objKey));
		}
	}
	System.out.println("probRow ::::::::::::::::::::: "+probRow);
	HashMap woProp = new HashMap();
	woProp.put("REQUESTERID",probRow.get("REQUESTERID"));
	woProp.put("WORKORDERID",probRow.get("WORKORDERID"));
	woProp.put("PRODUCTID",probRow.get("PRODUCTID"));
	// The requester's custom field values for this department feed getRequesterFieldDetails, which
	// returns the FieldDetail list drawn in the table below.
	ArrayList ReqUdfFields=WorkOrderUtil.getInstance().getUserUDFValues(new Long(probRow.get("REQUESTERID").toString()),deptID);
	ArrayList ReqFields =WorkOrderUtil.getInstance().getRequesterFieldDetails(probRow,ReqUdfFields,request);
	// Role names from the session and the printMode attribute decide below whether fields are
	// drawn as editable spans or as plain text.
	List UserRoles = (List)session.getAttribute("roleName");
	String printmode = (String)request.getAttribute("printMode");

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<div id=\"ReqField_Old\" class='hide'></div>\n");
      out.write("<div id=\"ReqDetails_ph\" style='display:none'></div>\n");
      out.write("<div id=\"ReqDetails\">\n");

	String UserType = (String)session.getAttribute("userType");

      out.write("\n");
      out.write("<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");
      out.write("<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n");
      out.write("\t");

	// Fields are laid out two per table row: an even index opens a row and flips the row class, so
	// the rows alternate. Example: index 0 opens an evenRow, index 2 opens an oddRow, index 4 an
	// evenRow again.
	String cssClassReq ="oddRow";
	int blank = ReqFields.size();
	for(int cnt = 0;cnt < blank;cnt++){
		FieldDetail Reqdetail = (FieldDetail)ReqFields.get(cnt);
		String reqName = Reqdetail.getName();
		String reqType = Reqdetail.getType();
		Object reqValue = Reqdetail.getValue();
		String reqDisVal = Reqdetail.getDisplayValue();
		// Null, blank, "N/A" and "NULL" display values all show as "-".
		if(reqDisVal == null || reqDisVal.equals("") || reqDisVal.equals(" ") || reqDisVal.equals("N/A") || reqDisVal.equals("NULL")) {
			reqDisVal = "-";
		}
		if((cnt % 2) == 0) {
			if(cssClassReq.equals("oddRow")){
				cssClassReq ="evenRow";
			}
			else{
				cssClassReq ="oddRow";
			}

      out.write("<tr class='");
      out.print(cssClassReq);
      out.write("'>");

		}


		// Date fields carry epoch milliseconds in both display value and value; both are formatted
		// for the logged-in user. A value that cannot be parsed shows "-" and sets the value to
		// -1.
		if(reqType.equals("Date/Time Field")){
			try{
				reqDisVal = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), new Long(reqDisVal.toString()), "-");
		 		reqValue = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), new Long(reqValue.toString()), "MMM dd yyyy, HH:mm a", "N/A");
			}
			catch(Exception e){
				reqDisVal = "-";
		 		reqValue = -1;
			}
		}

      out.write("\n");
      out.write("\t\t");

			// Editable spans and the change-account link appear only for a Technician who has the
			// ModifyAccounts role when the page is not in print mode; everyone else gets plain
			// label and value cells.
			if(UserType != null && UserType.equals("Technician") && UserRoles != null && UserRoles.contains("ModifyAccounts") && (printmode == null)){
				// The account is not edited inline; its name is shown with a hidden copy in
				// accountName and a link that opens the ChangeAcct popup rendered further down.
				if(reqName != null && reqName.equals("CUSTOMERNAME")){

      out.write("\n");
      out.write("\t\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">\n");
      out.write("\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(Reqdetail.getDisplayName());
      out.write("</b></div>\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t\t<td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>\n");
      out.write("\t\t\t\t\t<div id=\"accountvalue\" style=\"float:left;\">");
      out.print(reqDisVal);
      out.write("</div>\n");
      out.write("\t\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(reqDisVal);
      out.write("\" id=\"accountName\">\n");
      out.write("\n");
      out.write("<div style=\"float:left; padding-left:5px;\" id=\"changeAcc\">[<a href=\"javascript:void(0)\" onClick=\"openChangeACCDiv()\" >");
      out.print(bnd.getString("scp.requests.changeaccount"));
      out.write("</a>]</div>\n");
      out.write("\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t");
				
				}else if(reqName != null && reqName.equals("REQUESTERID")){
      out.write("\n");
      out.write("\t\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">\n");
      out.write("\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(Reqdetail.getDisplayName());
      out.write("</b>\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t\t<td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>\n");
      out.write("\t\t\t\t\t");
      out.print(reqDisVal);
      out.write("\n");
      out.write("</td>\n");
      out.write("\t\t");

				}else{
      out.write("\n");
      out.write("\t\t\t\t<td  nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">\n");
      out.write("\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(Reqdetail.getDisplayName());
      out.write("</b>\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t\t<td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>\n");
      out.write("\t\t\t\t\t\n");
      out.write("\t\t\t\t\t");

						// Pick lists load their options on click through loadDropDownValues; the
						// sub-account call passes the work order ID only, while other pick lists
						// pass the requester ID as well. The current value is kept in the span's
						// val attribute.
						if(reqType.equals("Pick List")){
							if(reqName != null && reqName.equals("SUBCUSTOMERNAME")){
							
      out.write("\n");
      out.write("\t\n");
      out.write("\t\t\t\t\t<div id=\"subaccountvalue\">\n");
      out.write("\t\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0'>\n");
      out.write("                        \t\t\t\t<tr>\n");
      out.write("                        \t\t\t\t\t<td><span onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" val=\"");
      out.print(reqValue);
      out.write("\" id=\"");
      out.print(reqName);
      out.write("_RCUR\">");
      out.print(reqDisVal);
      out.write("</span><div id=\"");
      out.print(reqName);
      out.write("_RPH\" style='float:left;'></div></td>\n");
      out.write("\t\t\t\t\t\t\t\t<td>\n");
      out.write("\t\t\t\t\t\t\t\t<a href=\"javascript:void(0)\"  onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" /></a> \n");
      out.write("\t\t\t\t\t\t\t </td>\n");
      out.write("                        \t\t\t\t</tr>\n");
      out.write("                        \t\t\t</table>\n");
      out.write("\t\t\t\t\t</div>\n");
      out.write("\t\t\t\t\t<input type=\"hidden\" value=\"");
      out.print(reqDisVal);
      out.write("\" id=\"subAccountName\">\n");
      out.write("\t\t\t\t\t");

							}else{
								
      out.write("\n");
      out.write("\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0' >\n");
      out.write("                        \t\t\t<tr>\n");
      out.write("                        \t\t\t\t<td><span onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("REQUESTERID"));
      out.write("','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" val=\"");
      out.print(reqValue);
      out.write("\" id=\"");
      out.print(reqName);
      out.write("_RCUR\">");
      out.print(reqDisVal);
      out.write("</span><div id=\"");
      out.print(reqName);
      out.write("_RPH\" style='float:left;'></div></td>\n");
      out.write("\t\t\t\t\t\t\t<td>\n");
      out.write("\t\t\t\t\t\t\t<a href=\"javascript:void(0)\"  onClick=\"loadDropDownValues('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("REQUESTERID"));
      out.write("','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\"  /></a> \n");
      out.write("\t\t\t\t\t\t\t </td>\n");
      out.write("                        \t\t\t</tr>\n");
      out.write("                        \t\t</table>\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t");

							}
						}else if(reqType.equals("Date/Time Field") || reqType.equals("Single Line") || reqType.equals("Multi Line") || reqType.equals("Numeric Field")){ 
						
      out.write("\n");
      out.write("\t\t\t\t\t<table cellpadding='0' cellspacing='0' border='0' >\n");
      out.write("                        \t\t\t<tr>\n");
      out.write("                        \t\t\t\t<td><span onClick=\"loadSimpleFields('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("REQUESTERID"));
      out.write("','");
      out.print(reqType);
      out.write("','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" val=\"");
      out.print(reqValue);
      out.write("\" id=\"");
      out.print(reqName);
      out.write("_RCUR\">");
      out.print(reqDisVal);
      out.write("</span><div id=\"");
      out.print(reqName);
      out.write("_RPH\"></div></td>\n");
      out.write("\t\t\t\t\t\t\t<td>\n");
      out.write("\t\t\t\t\t\t\t<a href=\"javascript:void(0)\" onClick=\"loadSimpleFields('");
      out.print(reqName);
      out.write("','WorkOrder','");
      out.print(woProp.get("REQUESTERID"));
      out.write("','");
      out.print(reqType);
      out.write("','");
      out.print(woProp.get("WORKORDERID"));
      out.write("')\" class=\"rv-editicon\" style=\"visibility:hidden;\"><img src=\"images/spacer.gif\" class=\"scpicon87\" border=\"0\" hspace=\"0\" /></a> \n");
      out.write("\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t </td>\n");
      out.write("                        \t\t\t</tr>\n");
      out.write("                        \t\t</table>\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t");

						}
      out.write("\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t");

			}
		
		}else{ 

      out.write("\n");
      out.write("\t\t\t\t<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">\n");
      out.write("\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(Reqdetail.getDisplayName());
      out.write("</b>\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t\t<td  width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>\n");
      out.write("\t\t\t\t\t");
      out.print(reqDisVal);
      out.write("\n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t");

		} 
		// A row is closed with a spacer cell after each odd index except the last field, whose row
		// is closed after the loop.
		if(cnt != (blank-1) && ((cnt % 2) == 1)) {
		
      out.write("\n");
      out.write("\t\t\t<td class=\"rv-values MovToEdit\" width=\"14%\">&nbsp;</td></tr>\n");
      out.write("\t\t");

		
		}
	}
	
		// Closes the final row. Example with 3 fields: index 2 opened a row, so an empty label and
		// value pair plus the spacer fill it. With 4 fields: index 3 is last and was not closed in
		// the loop, so only the spacer and the closing tag are added.
		if((blank % 2) == 1) {

      out.write("<td nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"rv-label\">&nbsp;</td><td width=\"25%\" class=\"rv-values MovToEdit\" align=\"left\" valign='middle'>&nbsp;</td><td class=\"rv-values MovToEdit\" width=\"14%\">&nbsp;</td></tr>");

		}
		else { 

      out.write("\n");
      out.write("\t<td class=\"rv-values MovToEdit\" width=\"14%\">&nbsp;</td>\n");
      out.write("\t</tr>\n");
      out.write("\t");

		}

      out.write("\n");
      out.write("</table>\n");
      out.write("</div>\n");
      out.write("\n");
      // Hidden change-account popup, opened by openChangeACCDiv and closed by PageCenterDiv; an
      // account typed in it fills the sub-account list through getSubAccForAcc, and OK calls
      // changeAccount.
      out.write("<div style=\"display:none; z-index:1000;\" id=\"ChangeAcct\">\n");
      out.write("\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" style=\"width: 435px;\"> \n");
      out.write("\t\t\t<tbody><tr>\n");
      out.write("\t\t\t\t<td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTL\" src=\"images/spacer.gif\"></td>\n");
      out.write("\t\t\t\t<td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupTC\" src=\"images/spacer.gif\"></td>\n");
      out.write("\t\t\t\t<td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupTR\" src=\"images/spacer.gif\"></td>\n");
      out.write("\t\t\t</tr> \n");
      out.write("\t\t\t\n");
      out.write("\t\t\t<tr>\n");
      out.write("\t\t\t\t<td background=\"images/spacer.gif\" class=\"PopupCL\" width=\"6\">\n");
      out.write("\t\t\t\t<img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\"></td>\n");
      out.write("\t\t\t\t<td width=\"99%\" valign=\"top\">\n");
      out.write("\t\t\t\t\n");
      out.write("\t\t\t\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n");
      out.write("\t\t\t\t\t<tbody><tr>\n");
      out.write("\t\t\t\t\t<td class=\"PorTalPopupTop cursourMove\" onClick=\"dragablediv('ChangeAcct','ChangeAcctHand');\" id=\"ChangeAcctHand\"> \n");
      out.write("\t\t\t\t\t<div class=\"floatLeft ml10 fsize14 normalbold\" id=\"Popuptitle\">");
      out.print(bnd.getString("scp.requests.changeaccount.request"));
      out.write("</div> \n");
      out.write("\t\t\t\t\t<span class=\"floatRight cursourPointer mr10\">\n");
      out.write("\t\t\t\t\t<img height=\"11\" border=\"0\" width=\"11\" title=\"Close\" alt=\"Close\" onClick=\"PageCenterDiv('ChangeAcct')\" src=\"images/New-closebtn.gif\"></span>\n");
      out.write("\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t</tr> \n");
      out.write("\t\t\t\t\t<tr>\n");
      out.write("\t\t\t\t\t<td class=\"whitebg\" align=\"left\" id=\"PopupInnerCont\" style=\"height:135px; width:500px;\" valign=\"top\"> \n");
      out.write("\t\t\t\t\t \n");
      out.write("\t\t\t\t\t  \n");
      out.write("\t\t\t\t\t ");
      out.write("<div >\n");

// The work order and product IDs are written into hidden inputs that the popup's scripts read.
String workID=(String)woProp.get("WORKORDERID");	
String proID=(String)woProp.get("PRODUCTID");

      out.write("\n");
      out.write(" <!-- MAIN ACCOUNT DIV STARTS -->\n");
      out.write(" <br />\n");
      out.write("\n");
      out.write(" <div>                      <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"reqtempfileds\">\n");
      out.write("\t\t\t\t      <tbody><tr>\n");
      out.write("\t\t\t\t\t      <input type=\"hidden\" name=\"editAccountName\" value=\"false\" id=\"editAccountName\">\n");
      out.write("                                  \t      <td align=\"right\" class=\"newreqlabels\">");
      out.print(bnd.getString("sdp.admin.common.account"));
      out.write("</td>\n");
      out.write("\t\t\t\t\t      <td>\t\t\t\t\t\t      \n");
      out.write("\t\t\t\t\t\t    <div id=\"editaccountrow\" style=\"display:block;\"> \t\t\t\t\t\t      \n");
      out.write("\t\t\t\t\t\t      <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"formStyle\" style=\"height:14px;\">\n");
      out.write("\t\t\t\t\t\t\t<tbody><tr>\n");
      out.write("\t\t\t\t\t\t\t<td>\t\t\t\t\t\t      \n");
      out.write("\t\t\t\t\t\t\t\t<input type=\"text\" autocomplete=\"off\" onblur=\"showSearchBubbleCust('reqViewPage'),getSubAccForAcc()\" onfocus=\"hideSearchBubbleCust('reqViewPage')\" value=\"\" id=\"customerName\" class=\"inputStyleSearchKwd\" style=\"width:220px; height:15px; border:none; background:none; padding-left:0px;\" name=\"customerName\">\t\n");
      out.write("\t\t\t\t<div id=\"accdropdown\" class=\"autocomplete\" style=\"display: none;\"></div>\t\t\t\t\t\t      \n");
      out.write("\t\t\t\t\t\t        </td>\n");
      out.write("\t\t\t\t\t\t\t<td style=\"padding-left:0px;  background:none; border:none;\"><a id=\"arrowpull\" href=\"javascript:void(0)\" class=\"combo_arrow\" onclick=\"toggleDropDownCustomer('request')\">&nbsp;</a>\t\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t\t<div id=\"showacDropdownreq\" class=\"showacDropdownreq\" style=\"visibility:hidden;\"></div></td> \n");
      out.write("\t\t\t\t\t\t      \t</tr>\n");
      out.write("\t\t\t\t\t\t\t</tbody></table>\n");
      out.write("\t\t\t\t\t\t      </div>\n");
      out.write("\t\t\t\t\t\t     <div id=\"accountrow\" style=\"display:none;\"></div>\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t</td> \n");
      out.write("\t\t\t\t\t\t       \n");
      out.write("\t\t\t\t\t\t      \n");
      out.write("\t\t\t\t</tr></tbody>\n");
      out.write("\t\t\t</table>\n");
      out.write("\t</div>\n");
      out.write("\t\t       <!-- MAIN ACCOUNT DIV ENDS -->\n");
      out.write("\n");
      out.write("\t\t       <!-- SUB ACCOUNT DIV STARTS --> \n");
      out.write("\t \t<div>\n");
      out.write("                              <table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" class=\"reqtempfileds\">\n");
      out.write("\t\t\t\t      <tbody><tr>\n");
      out.write("\t\t\t\t\t      <input type=\"hidden\" name=\"editAccountName\" value=\"false\" id=\"editAccountName\">\n");
      out.write("                                  \t      <td align=\"right\" class=\"newreqlabels\">");
      out.print(bnd.getString("sdp.common.subaccount"));
      out.write("</td>\n");
      out.write("\t\t\t\t\t      <td>  \n");
      out.write("\t\t\t\t\t\t    <div id=\"editsubaccountrow\" style=\"display:block;\"> \t\t\t\t\t\t      \n");
      out.write("\t\t\t\t\t\t      <table cellspacing=\"0\" cellpadding=\"0\" class=\"formStyle\" style=\"height:14px;\">\n");
      out.write("\t\t\t\t\t\t\t<tbody><tr>\n");
      out.write("\t\t\t\t\t\t\t<td> \n");
      out.write("\t\t\t\t\t\t\t\t<input type=\"text\" readonly=\"readonly\" autocomplete=\"off\" value=\"\" style=\"width:220px; height:15px; border:none; background:none; padding-left:0px;\" class=\"formStyle\" id=\"subCustomerName\">\n");
      out.write("\t\t\t\t\t\t        </td>\n");
      out.write("\t\t\t\t\t\t     \t<td style=\"padding-left:0px;  background:none; border:none;\"><a id=\"arrowSubAccpull\" href=\"javascript:void(0)\" class=\"combo_arrow\" onclick=\"toggleDropDownSubCustomer()\">&nbsp;</a><div id=\"showSubAccDropdownreq\" class=\"showacDropdownreq\" style=\"visibility:hidden;\"></div></td> \n");
      out.write("\t\t\t\t\t\t      \t</tr>\n");
      out.write("\t\t\t\t\t\t\t</tbody></table>\n");
      out.write("\t\t\t\t\t\t      </div>\n");
      out.write("\t\t\t\t\t\t     <div id=\"subaccountrow\" style=\"display:none;\"> \n");
      out.write("\t\t\t\t\t\t\t     <input type=\"text\" name=\"subaccountName\" value=\"\" readonly=\"readonly\" style=\"width:240px; padding:0px; margin:0px;\" class=\"tfdisabled\" id=\"subaccountName\">\n");
      out.write("\t\t\t\t\t\t     </div>\t\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\t\t</td> </tr>\n");
      out.write("                               </tbody></table>\n");
      out.write("\t\t       </div>\n");
      out.write("\n");
      out.write("\t\t        <!-- SUB ACCOUNT DIV ENDS -->\n");
      out.write("\n");
      out.write("<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"mt20\">\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td class=\"Roweven\" valign=\"middle\" align=\"center\" height=\"35\">\n");
      out.write("\t\t\t <input type=\"button\" onclick=\"changeAccount(); \" value=\"");
      out.print(bnd.getString("sdp.common.ok"));
      out.write("\" style=\"padding:0px 10px 3px 10px;\" class=\"formStylebuttonbig fsize14\">&nbsp;\n");
      out.write("\t\t       <input type=\"button\" onclick=\"PageCenterDiv('ChangeAcct'); \" value=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.canceltitle"));
      out.write("\" style=\"padding:0px 10px 3px 10px;\" class=\"formStylebuttonbig fsize14\">\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
      out.write("\n");
      out.write("</table>\t\n");
      out.write(" \n");
      out.write("\t\t    \n");
      out.write("\t\n");
      out.write("\t       \t</div>\n");
      out.write("\n");
      out.write("<input type=\"hidden\" id=\"workorderid\" value =\"");
      out.print(workID);
      out.write("\" >\n");
      out.write("\t\t       <input type=\"hidden\" id=\"proId\" value =\"");
      out.print(proID);
      out.write("\" >\n");
      out.write("<input type=\"hidden\" value=\"");
      out.print(bnd.getString("sdp.subaccount.masteracc.select"));
      out.write("\" id=\"selectprimaryacc\">\n");
      out.write("\n");
      // Attaches an autocompleter to the account box that queries the customer search action,
      // sending the typed text as the customerName parameter.
      out.write("<script type=\"text/javascript\">new Ajax.Autocompleter('customerName', 'accdropdown', '/servlet/AJaxServlet?action=searchAllCustomer', {paramName : 'customerName'});</script>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write(" \n");
      out.write("\t\t\t\t\t   \n");
      out.write("\t\t\t\t\t</td>\n");
      out.write("\t\t\t\t\t</tr> \n");
      out.write("\t\t\t\t\t</tbody></table>  \n");
      out.write("\t\t\t\t</td>\n");
      out.write("\t\t\t\t<td background=\"images/spacer.gif\" class=\"PopupCR\" width=\"6\">\n");
      out.write("\t\t\t\t<img height=\"1\" border=\"0\" width=\"1\" src=\"images/spacer.gif\"></td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t<tr>\n");
      out.write("\t\t\t\t<td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBL\" src=\"images/spacer.gif\"></td>\n");
      out.write("\t\t\t\t<td width=\"99%\" class=\"lht0\"><img border=\"0\" class=\"PopupBC\" src=\"images/spacer.gif\"></td>\n");
      out.write("\t\t\t\t<td width=\"6\" class=\"lht0\"><img border=\"0\" class=\"DashBoardPopupBR\" src=\"images/spacer.gif\"></td>\n");
      out.write("\t\t\t</tr>\n");
      out.write("\t\t\t\n");
      out.write("\t\t\t</tbody></table>\n");
      out.write("\t\t</div>\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<div id='woContractMsgDiv'>\n");
      out.write("\t");
      //  logic:present
      PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_name.get(PresentTag.class);
      _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
      _jspx_th_logic_present_0.setParent(null);
      _jspx_th_logic_present_0.setScope("request");
      _jspx_th_logic_present_0.setName("contractNotifyMessages");
      int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
      if (_jspx_eval_logic_present_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n");
          out.write("        ");

		HashMap ctrNotifMap = (HashMap)request.getAttribute("contractNotifyMessages");
		String ctrNotifMessageAvilable = (String)ctrNotifMap.get("ctrNotifMessageAvilable");
		String contractNameStr = (String)ctrNotifMap.get("contractName");
		// A non-empty contract name is wrapped in parentheses; otherwise it becomes an empty
		// string.
		if((contractNameStr != null) && (! "".equals(contractNameStr) )){
			contractNameStr = "("+contractNameStr+")";
		}
		else{
			contractNameStr = "";
		}
		String contractExpiredDate = (String)ctrNotifMap.get("contractExpiredDate");
		String contractExpiresDate = (String)ctrNotifMap.get("contractExpiresDate");
		String contractRenewedFromDate = (String)ctrNotifMap.get("contractRenewedFromDate");
		String contractRenewedToDate = (String)ctrNotifMap.get("contractRenewedToDate");
		String contractHoursRemaining = (String)ctrNotifMap.get("contractHoursRemaining");
		String contractIncidentsRemaining = (String)ctrNotifMap.get("contractIncidentsRemaining");
		String activeContractMsg = (String)ctrNotifMap.get("activeContractMsg");
		String noContractMsg = (String)ctrNotifMap.get("noContractMsg");
		
		// Nothing inside the box is written unless the map holds ctrNotifMessageAvilable.
		if(ctrNotifMessageAvilable != null){

      out.write("\n");
      out.write("        <table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" align=\"center\" >\n");
      out.write("        <tr>\n");
      out.write("                <td nowrap=\"nowrap\" width=\"13%\" class=\"ContAdvbg normalbold pr10 pt10\" valign=\"top\"><img style=\"width:23px;\" border=\"0\" align=\"absmiddle\" class=\"scpicon111 ml10\" src=\"/images/spacer.gif\">");
      out.print(bnd.getString("scp.newrequest.contractmessages"));
      out.write("</td>\n");
      out.write("                <td width=\"100%\" style=\"border:1px solid #efdabe; border-left:none;\">\n");
      out.write("                        <div class=\"rv-adv2\">\n");
      out.write("                                <div class=\"ui-scrollN\">\n");
      out.write("                                        <ul class=\"pulcont\" id=\"rv-lessadv\"> \n");
      out.write("                                                <li>\n");
      out.write("                                 ");
// Message priority: an active-contract message, then a no-contract message, otherwise the details
// of remaining hours or, failing that, remaining incidents, then the expired or expiring date,
// then any renewal range.
if(activeContractMsg!=null){

      out.write("\n");
      out.write("                                                ");
      out.print(activeContractMsg);
      out.write("\t\t\t\t\n");
      out.write("                                 ");
}else if(noContractMsg!=null){

      out.write("\n");
      out.write("                                                ");
      out.print(noContractMsg);
      out.write("\n");
      out.write("                                                ");
}
else {

if(contractHoursRemaining != null){
 
      out.write(" \n");
      out.write("                                                <span class=\"mr20\"><b>");
      out.print(bnd.getString("sdp.servicecontract.viewcon.hrsremaining"));
      out.write(":</b>&nbsp;");
      out.print(contractHoursRemaining);
      out.write("</span> \n");
      out.write("                                ");
}else if(contractIncidentsRemaining != null){
      out.write("\n");
      out.write("\t\t\t\t\t\t\t\t<span class=\"mr20\"><b>");
      out.print(bnd.getString("sdp.servicecontract.viewcon.incidentsremaining"));
      out.write(":</b>&nbsp;");
      out.print(contractIncidentsRemaining);
      out.write("</span> \n");
      out.write("                                                \n");
      out.write("                                                ");
}
                                         if(contractExpiredDate != null){
					   	  
      out.write("\n");
      out.write("                                                <span class=\"mr20\">");
      //  bean:message
      MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
      _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_0.setKey("sdp.request.viewrequest.advisory.expiredon");
      _jspx_th_bean_message_0.setArg0(contractExpiredDate);
      int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
      if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
        return;
      }
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_0);
      out.write(" </span>\n");
      out.write("                                ");
 }else if(contractExpiresDate != null){ //checking whether Contract expire's Within..........
					   	  
      out.write("\n");
      out.write("                                                <span class=\"mr20\">");
      //  bean:message
      MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key.get(MessageTag.class);
      _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_1.setKey("sdp.request.viewrequest.advisory.expireson");
      _jspx_th_bean_message_1.setArg0(contractExpiresDate);
      int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
      if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
        return;
      }
      _jspx_tagPool_bean_message_key.reuse(_jspx_th_bean_message_1);
      out.write("</span>\n");
      out.write("                                                ");
}
						  if(contractRenewedFromDate != null){
					   	
      out.write("\n");
      out.write("                                               <span class=\"mr20\">");
      //  bean:message
      MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_arg1.get(MessageTag.class);
      _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
      _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);
      _jspx_th_bean_message_2.setKey("sdp.request.viewrequest.advisory.renewmsg");
      _jspx_th_bean_message_2.setArg0(contractRenewedFromDate);
      _jspx_th_bean_message_2.setArg1(contractRenewedToDate);
      int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
      if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _jspx_tagPool_bean_message_key_arg0_arg1.reuse(_jspx_th_bean_message_2);
        return;
      }
      _jspx_tagPool_bean_message_key_arg0_arg1.reuse(_jspx_th_bean_message_2);
      out.write("</span> \n");
      out.write("                                                ");
}
      out.write("\n");
      out.write("                                                ");
						 }
      out.write("\n");
      out.write("                                                </li>\n");
      out.write("                                        </ul>  \n");
      out.write("\n");
      out.write("                                </div> \n");
      out.write("                        </div>\n");
      out.write("                </td>\n");
      out.write("        </tr>\n");
      out.write("        </table>\n");
      out.write("        ");
}
      out.write("\n");
      int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
      boolean _jspx_eval_logic_present_1 = (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      if (_jspx_eval_logic_present_1) break;
    } while (true);
  }
  if (_jspx_th_logic_present_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
    _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
    return;
  }
  _jspx_tagPool_logic_present_name.reuse(_jspx_th_logic_present_0);
      out.write("\n");
      out.write("<!--$Id$-->\n");
      out.write("");
      out.write("\n");
      out.write("</div>\n");
      out.write("\n");
      out.write("\t\t<script>\n");
      // The scripts from here rewrite the parent page: the requester link, account and sub-account
      // links, contract names and due times, then replace its ReqDetails with the table rendered
      // above. Names inside the single-quoted strings go through escapeHtmlForJsString; the
      // account IDs are printed as raw JavaScript values.
      out.write("\t\tparent.document.getElementById('requesterhref').innerHTML = '<a href=\"javascript:void(0)\" onclick=\"javascript:NewWindow(\\'RequesterDef.do?id=");
      out.print(probRow.get("REQUESTERID"));
      out.write("&popUserDetails=true&mode=edit\\',\\'userdetails\\',\\'400\\',\\'250\\',\\'yes\\',\\'center\\')\" class=\"fontBlack\" id=\"requesterName_PH\" title=\"");
      out.print(bnd.getString("sdp.requests.viewrequest.userprofile"));
      out.write("\"><img src=\"images/spacer.gif\" align=\"absmiddle\" style=\"margin-top:2px;\" hspace=\"6\" width=\"19\" height=\"15\" border=\"0\" class=\"ContactProfileImg\">");
      out.print(escapeHtmlForJsString(probRow.get("REQUESTERNAME")));
      out.write("</a>';\n");
      // A missing CUSTOMERID prints the literal null, which fails the check and hides the account
      // section; the same holds for the sub-account below.
      out.write("\t\tvar acc = ");
      out.print(probRow.get("CUSTOMERID"));
      out.write(";\n");
      out.write("\t\tif(acc != null && acc != \"\" && acc != \"-1\" && acc != \"null\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\tparent.document.getElementById(\"maindivshowaccount\").className = \"show\";\n");
      out.write("\t\t\tparent.document.getElementById('showaccountnameonly').innerHTML = '<a href=\"javascript:void(0)\" onclick=\"javascript:NewWindow(\\'CustomerDef.do?id=");
      out.print(probRow.get("CUSTOMERID"));
      out.write("&popAccountDetails=true&mode=view\\',\\'accountdetails\\',\\'400\\',\\'250\\',\\'yes\\',\\'center\\')\" class=\"fontBlack\" id=\"customerName_PH\" title=\"Account Details\">");
      out.print(escapeHtmlForJsString(probRow.get("CUSTOMERNAME")));
      out.write("</a>';\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tparent.document.getElementById(\"maindivshowaccount\").className = \"hide\";\n");
      out.write("\t\t}\n");
      out.write("\t\tvar subacc = ");
      out.print(probRow.get("SUBCUSTOMERID"));
      out.write(";\n");
      out.write("\t\tif(subacc != null && subacc != \"\" && subacc != \"-1\" && subacc != \"null\")\n");
      out.write("\t\t{\n");
      out.write("\t\t\tparent.document.getElementById(\"subaccounthref\").className = \"show\";\n");
      out.write("\t\t\tparent.document.getElementById('changesubaccounthref').innerHTML = '<a href=\"javascript:void(0)\" onclick=\"javascript:NewWindow(\\'CustomerDef.do?id=");
      out.print(probRow.get("SUBCUSTOMERID"));
      out.write("&popAccountDetails=true&mode=view\\',\\'accountdetails\\',\\'400\\',\\'250\\',\\'yes\\',\\'center\\')\" class=\"fontBlack\" id=\"subcustomerName_PH\" title=\"Account Details\">");
      out.print(escapeHtmlForJsString(probRow.get("SUBCUSTOMERNAME")));
      out.write("</a>';\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("\t\t\tparent.document.getElementById(\"subaccounthref\").className = \"hide\";\n");
      out.write("\t\t}\n");
      out.write("\t\tvar contID =  ");
      out.print(contractID);
      out.write(";\n");
      out.write("\n");
      out.write("\t\tif(parent.document.getElementById('woContractMsgDiv') != null)\n");
      out.write("\t\t{\n");
      // Copies the contract message block rendered above into the parent's block of the same ID,
      // if the parent has one.
      out.write("\t\t\tparent.document.getElementById('woContractMsgDiv').innerHTML = document.getElementById('woContractMsgDiv').innerHTML;\n");
      out.write("\t\t}\n");
      out.write("\n");
      out.write("\t\t");
 // Contract fields in the parent are touched only when the Contracts module is enabled; with no
 // contract ID they are reset to "-".
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Contracts")){ 
      out.write("\n");
      out.write("\t\tif(contID != null && contID != \"\")\n");
      out.write("\t\t{\n");
      out.write("\n");
      out.write("//Edit option not working in contact Details View Request page\n");
      out.write("\t\t\tparent.document.getElementById('CONTRACTNAME_PH').innerHTML = \"");
      out.print(contractName);
      out.write("\";\n");
      out.write("\t\t\tparent.document.getElementById('supportPlanName_PH').innerHTML=\"");
      out.print(supportPlanName);
      out.write("\";\n");
      out.write("\t\t\tparent.document.getElementById('supportPlanTypeName_PH').innerHTML=\"");
      out.print(supportPlanTypeName);
      out.write("\";\n");
      out.write("//Edit option not working in contact Details View Request page\n");
      out.write("\n");
      out.write("\n");
      out.write("\t\t}\n");
      out.write("\t\telse\n");
      out.write("\t\t{\n");
      out.write("//Edit option not working in contact Details View Request page\n");
      out.write("\n");
      out.write("\t\t\tparent.document.getElementById('CONTRACTNAME_PH').innerHTML=\"-\";\n");
      out.write("                        parent.document.getElementById('supportPlanName_PH').innerHTML='");
      out.print( "-");
      out.write("';\n");
      out.write("                        parent.document.getElementById('supportPlanTypeName_PH').innerHTML='");
      out.print( "-");
      out.write("'\n");
      out.write("//Edit option not working in contact Details View Request page\n");
      out.write("\n");
      out.write("\n");
      out.write("\t\t}\n");
      out.write("\t\t");
 } 
 // Due times are formatted twice: for display and as dd MMM yyyy, HH:mm:ss for the val attribute
 // used by editing. A missing or non-numeric time leaves both as "-".
 String due_disp = "-";
   String due_value = "-";
 String frdue_disp = "-";
   String frdue_value = "-";
	try{
		due_disp = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), new Long(probRow.get("DUEBYTIME").toString()), "-");
	 	due_value = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), new Long(probRow.get("DUEBYTIME").toString().toString()), "dd MMM yyyy, HH:mm:ss", "-");
	}
	catch(Exception e){
		due_disp = "-";
	 	due_value = "-";
	}
	try{
		 frdue_disp = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), new Long(probRow.get("FR_DUEBYTIME").toString()), "-");
	 	 frdue_value = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), new Long(probRow.get("FR_DUEBYTIME").toString().toString()), "dd MMM yyyy, HH:mm:ss", "-");
	}
	catch(Exception e){
		frdue_disp = "-";
	 	frdue_value = "-";
	}

      out.write("\n");
      // spanDate_PH is first given the raw DUEBYTIME and then overwritten with the formatted
      // display value, so the formatted text is what remains.
      out.write("\t\tparent.document.getElementById('spanDate_PH').innerHTML = '");
      out.print(probRow.get("DUEBYTIME"));
      out.write("';\n");
      out.write("\t\tparent.document.getElementById('DUEBYTIME_CUR').innerHTML = '");
      out.print(due_disp);
      out.write("';\n");
      out.write("\t\tparent.document.getElementById('DUEBYTIME_CUR').setAttribute('val','");
      out.print(due_value);
      out.write("');\n");
      out.write("\t\tparent.document.getElementById('spanDate_PH').innerHTML = '");
      out.print(due_disp);
      out.write("';\n");
      out.write("\t\tparent.document.getElementById('FR_DUETIME_CUR').innerHTML = '");
      out.print(frdue_disp);
      out.write("';\n");
      out.write("\t\tparent.document.getElementById('FR_DUETIME_CUR').setAttribute('val','");
      out.print(frdue_value);
      out.write("');\n");
      out.write("\t\tparent.document.getElementById('ReqDetails').innerHTML = document.getElementById('ReqDetails').innerHTML;\n");
      out.write("\t\tparent.document.getElementById('ReqDetails_ph').innerHTML = \"\";\n");
      // Closes the parent's progress indicator with a completion message once all values have been
      // pushed.
      out.write("\t\tparent.closeProgressIndicator('");
      out.print(bnd.getString("sdp.common.processcomp"));
      out.write("', true);\n");
      out.write("\t\t\tparent.window.callMouseOver();\n");
      out.write("\t\t</script>\n");
 // Ends Submit mode so the edit form below is not rendered as well.
 return; }
 // Form mode: REQID and WORKORDERID must be present, since the trim and the Long conversion throw
 // otherwise and the exception goes to the page's error handling.
 String reqID=request.getParameter("REQID");
	reqID=reqID.trim();
	String woID = request.getParameter("WORKORDERID");
	// Loads the work order's form values in the ReqAccountEdit variant, which places the WOProp
	// table in the request; it is copied into a HashMap with the same guarded loop as in Submit
	// mode.
	WorkOrderUtil.getInstance().setRequestFormValues(new Long(woID),request,null,null,"ReqAccountEdit");
	Hashtable probRow1 =(Hashtable)request.getAttribute("WOProp");
	HashMap probRow =new HashMap();
	Object objKey=null;
	Enumeration e2 = probRow1.keys();
	for(int i=0;i<=probRow1.size();i++){
		if(e2.hasMoreElements()){
		objKey=e2.nextElement();
		probRow.put(objKey,probRow1.get(objKey));
		}
	}
	ArrayList udfFields1 = (ArrayList)probRow.get("REQUDFARRAYLIST");
	Long departmentID = ServiceDeskUtil.getInstance().getDepartmentForWO(new Long(woID));
	ArrayList udfFields = (ArrayList)probRow.get("REQUDFARRAYLIST");
	// The includeconract attribute is set before getRequesterFieldDetails is called, so the field
	// list built for the form is requested with it in place.
	request.setAttribute("includeconract","true");
	ArrayList fields =WorkOrderUtil.getInstance().getRequesterFieldDetails(probRow,udfFields,request);
	Criteria reqchcrit = new Criteria(new Column("RequestCharges", "WORKORDERID"), new Long(woID), QueryConstants.EQUAL);
	Long reqchcpresent = (Long) DBUtilities.getInstance().getResultObject("RequestCharges", reqchcrit, "REQUESTCHARGEID");

      out.write("\n");
      out.write("<script>");
      // Emits the department's category JavaScript ahead of the form.
      out.print(SDUtil.getCategoryJS(departmentID));
      out.write("</script>\n");
      out.write("<div id=\"ReqDetInFrame\">\n");
      out.write("<table cellspacing=0 cellpadding=0 border=0 width=100%><tr><td>\n");
      // The form posts back to this page into the ReqQuickEdit frame; clicking the button named
      // Submit is what selects Submit mode on that request.
      out.write("<form name=\"RequesterForm\" action=\"/workorder/EditWOReqDetails.jsp\" method=\"POST\" target=\"ReqQuickEdit\"> \n");
      out.write("\t<input type='hidden' name=\"WORKORDERID\" value=\"");
      out.print(woID);
      out.write("\">\n");
      out.write("\t<input type='hidden' name=\"REQID\" value=\"");
      out.print(escapeHtml(reqID));
      out.write("\">\n");
      out.write("\t<input type='hidden' name='FROM' value=\"INLINE\">\n");
      out.write("\t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n");
      out.write("\t");
 // Uses the same two-fields-per-row scheme as the read-only table. Calendar setup calls are
 // gathered in calDet and emitted after the form has been copied into the parent.
 String css ="oddRow";
	StringBuilder calDet = new StringBuilder();
	int blank1 = fields.size();
	for(int cnt = 0;cnt < fields.size();cnt++){
		FieldDetail detail = (FieldDetail)fields.get(cnt);
		String name = detail.getName();
		String type = detail.getType();
		Object value = detail.getValue();
		String DisplayValue="";
		if(detail.getDisplayValue() != null){
		DisplayValue = detail.getDisplayValue().trim();
		}
		ArrayList optsList = detail.getAllowedValues();
		if((cnt % 2) == 0) {
			if(css.equals("oddRow")){
				css ="evenRow";
			}
			else{
				css ="oddRow";
			} 

      out.write("<tr class='");
      out.print(css);
      out.write("'>");

		}
		 
		// Account and sub-account are read-only here; changes to them go through the
		// change-account popup.
		if(detail.getName()!= null && detail.getName().equals("CUSTOMERNAME")){
	
		
      out.write("\n");
      out.write("<td nowrap valign='middle' width=\"18%\" class=\"greyf6f8 grey333 fsize11 bbot1\">\n");
      out.write("\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(detail.getDisplayName());
      out.write("</b>\n");
      out.write("\t</td>\n");
      out.write("\t\t<td width=\"25%\" class=\"greybgfafbfd grey666 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>\n");
      out.write("\t\t\t<input type='text' name=\"");
      out.print(name);
      out.write("\" class=\"tfdisabled\" value=\"");
      out.print(DisplayValue);
      out.write("\" readonly style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t");

		}
		else if(detail.getName()!= null && detail.getName().equals("REQUESTERID")){	
		
      out.write("\n");
      out.write("\t\t<td nowrap valign='middle' width=\"18%\" class=\"greyf6f8 grey333 fsize11 bbot1\">\n");
      out.write("\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(detail.getDisplayName());
      out.write("</b>\n");
      out.write("\t</td>\n");
      out.write("\t\n");
      out.write("\t\t\n");
      out.write("\t\t<td width=\"25%\" class=\"greybgfafbfd grey666 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle' nowrap><input type='text' name=\"REQUESTERID\" onBlur=\"javascript:autoFillContactDetails(this.form);\" class=\"formStyle\" value=\"");
      out.print(escapeHtml(DisplayValue));
      out.write("\" style=\"width:75%\" id=\"editWOReqSearch\" /><div id=\"search_requester\" class=\"autocomplete\" style=\"border:none;\"></div><script type=\"text/javascript\">\n");
      out.write("\t\t\t\t\t\tparent[\"AutoCompleter_Input\"] = 'editWOReqSearch';\n");
      out.write("\t\t\t\t\t\tparent[\"AutoCompleter_Div\"] = 'search_requester';\n");
      out.write("\t\t\t\t\t</script> </td>\n");
      out.write("\t\t");

		}
		else if(detail.getName()!= null && detail.getName().equals("SUBCUSTOMERNAME")){	
		
      out.write("\n");
      out.write("\t\t<td nowrap valign='middle' width=\"18%\" class=\"greyf6f8 grey333 fsize11 bbot1\">\n");
      out.write("\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(detail.getDisplayName());
      out.write("</b>\n");
      out.write("\t</td>\n");
      out.write("\t<td width=\"25%\" class=\"greybgfafbfd grey666 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle' nowrap>\n");
      out.write("\t\t<input type='text' name=\"");
      out.print(name);
      out.write("\" class=\"tfdisabled\" value=\"");
      out.print(DisplayValue);
      out.write("\" readonly style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/>\n");
      out.write("\t</td>\n");
      out.write("\t\t");

		}
		else{
		
		
      out.write("\n");
      out.write("\n");
      out.write("\t\t<td nowrap valign='middle' width=\"18%\" class=\"greyf6f8 grey333 fsize11 bbot1\">\n");
      out.write("\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
      out.print(detail.getDisplayName());
      out.write("</b>\n");
      out.write("\t\t</td>\n");
      out.write("\t\t<td width=\"25%\" class=\"greybgfafbfd grey666 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle' nowrap>\n");
      out.write("\t\t\t");

				if(type.equals("Pick List")){
			
		
      out.write("\n");
      out.write("\t\t\t\t<select name=\"");
      out.print(name);
      out.write("\" class='formStyle' style=\"width:75%\">\n");
      out.write("\t\t\t\t");

				// Only non-UDF_CHAR pick lists get a "choose" option with value 0, so those lists
				// can be left empty; a UDF_CHAR pick list always submits one of its real options.
				if(name.indexOf("UDF_CHAR") < 0){
			
					
      out.write("\n");
      out.write("\t\t\t\t\t<option value=\"0\">----- ");
      out.print(bnd.getString("sdp.common.choose"));
      out.write(" -----</option>\n");
      out.write("\t\t\t\t\t");

				}
					if(optsList != null)
                                        {
                                                 
							for(int opts = 0;opts < optsList.size(); opts++){
                                                       		CommonListForm listForm = (CommonListForm)optsList.get(opts);
					
         					       		// An option is marked selected when its ID equals the
         					       		// field's current value compared as text.
         					       		if(value != null && listForm.getId().equals(value.toString())){
     
      out.write("<option value=\"");
      out.print(listForm.getId() );
      out.write("\" selected>");
      out.print(listForm.getName()); 
      out.write("</option>");
 		       }else{ 
      out.write("<option value=\"");
      out.print(listForm.getId() );
      out.write('"');
      out.write('>');
      out.print(listForm.getName() ); 
      out.write("</option>");
} 
							}
				} 
      out.write("\n");
      out.write("\t\t\t\t</select>");
 }
				else if(type.equals("Date/Time Field")){
					try{
						// The epoch value is shown in dd MMM yyyy, HH:mm:ss, which updateRequester
						// parses back on submit; a failed conversion or "N/A" shows "-", which the
						// save treats as no change.
						DisplayValue = ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), new Long(DisplayValue.toString()), "dd MMM yyyy, HH:mm:ss", "N/A");
					}
					catch(Exception e){
						DisplayValue ="-";
					}
					if(DisplayValue != null && DisplayValue.equals("N/A")){
						DisplayValue ="-";
					}
					String buttonID = name+"_but";

      out.write("\n");
      out.write("\t\t\t\t<input type=\"text\" value=\"");
      out.print(DisplayValue );
      out.write("\" name=\"");
      out.print(name);
      out.write("\" readonly class=\"formStyle\" style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/> <a href=\"#\"><img src=\"/images/date.gif\" id=\"");
      out.print(buttonID );
      out.write("\" align='absmiddle' width=\"20\" height=\"15\" hspace=\"0\" vspace=\"3\" border=\"0\"></a>\n");
      out.write("\t\t\t\t");
 
					// The calendar writes %d %b %Y, %H:%M:00 into the field, matching the pattern
					// parsed on save with seconds fixed at 00. It is set up through the parent's
					// Calendar because the live input ends up in the parent document.
					calDet.append("parent.Calendar.setup({inputField:'"+name+"',ifFormat:'%d %b %Y, %H:%M:00',showsTime:true,button:'"+buttonID+"',align:'Tl',singleClick:true});");

				}
				else if(type.equals("Single Line") || type.equals("Numeric Field")){
				
      out.write("<input type='text' name=\"");
      out.print(name);
      out.write("\" class=\"formStyle\" value=\"");
      out.print(DisplayValue); 
      out.write("\" style=\"width:75%\" id=\"");
      out.print(name);
      out.write("\"/>");

				}
				else if(type.equals("Multi Line")){
 				 
      out.write("<textarea name=\"");
      out.print(name);
      out.write("\" class=\"formStyle\" style=\"width:75%\">");
      out.print(DisplayValue);
      out.write("</textarea>");

				}
      out.write("\n");
      out.write("\t\t</td>\n");
      out.write("\t\t");

		}
		// The closing logic matches the read-only table, except that an odd field count ends the
		// last row without the extra spacer cell.
		if(cnt != (blank1-1) && ((cnt % 2) == 1)) {
		
      out.write("\n");
      out.write("\t\t\t<td class=\"greybgfafbfd grey666 fsize11 MovToEdit bbot1\" width=\"14%\">&nbsp;</td></tr>\n");
      out.write("\t\t");

		
		}
	}

	
		if((blank1 % 2) == 1) { 

      out.write("<td valign='middle' width=\"18%\" class=\"greyf6f8 grey333 fsize11 bbot1\">&nbsp;</td><td width=\"25%\" class=\"greybgfafbfd grey666 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>&nbsp;</td></tr>");

		}
		else {

      out.write("\n");
      out.write("\t<td class=\"greybgfafbfd grey666 fsize11 MovToEdit bbot1\" width=\"14%\">&nbsp;</td>\n");
      out.write("\t</tr>\n");
      out.write("\t");

		}
	
      out.write("\n");
      out.write("\t<tr class='rowOdd'>\n");
      out.write("\t\t<td align='center' colspan=\"5\" valign='middle' height=\"40\" >\n");
      // Submit runs validateUserDet first, and the post goes ahead only if it returns true; Cancel
      // calls replaceReqQuickEdit instead of posting.
      out.write("\t\t\t<input type='submit' name='Submit' value=\"");
      out.print(bnd.getString("sdp.home.reminderDisplay.update"));
      out.write("\" class='subtbtn' onClick=\"return validateUserDet(this.form);\">&nbsp;&nbsp;\n");
      out.write("\t\t\t<input type='reset' name='Reset' value=\"");
      out.print(bnd.getString("sdp.common.reset"));
      out.write("\" class='subtbtn'>\n");
      out.write("\t\t\t<input type='button' name='Cancel' value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class='subtbtn' onClick=\"replaceReqQuickEdit()\">\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\t\n");
      out.write("</table>\n");
      out.write("</form>\n");
      out.write("</td></tr></table>\n");
      out.write("</div>\n");
      out.write("<script>\n");
      // The form is copied into the parent's ReqDetails first, then the calendar setups run, and
      // the autocompleter is attached to the requester box only if that box was rendered.
      out.write("parent.document.getElementById('ReqDetails').innerHTML = document.getElementById('ReqDetInFrame').innerHTML;\n");
      out.print(calDet);
      out.write("\n");
      out.write("if(parent[\"AutoCompleter_Input\"] != null) {\n");
      out.write("\t\t\tnew parent.Ajax.Autocompleter(parent[\"AutoCompleter_Input\"], parent[\"AutoCompleter_Div\"], '/servlet/AJaxServlet?action=editWOReqDetailsUser', {paramName : 'REQUESTERID'});\n");
      out.write("\t\t}\n");
      out.write("</script>\n");
      out.write("");
      out.write("\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly; any other error clears buffered output if a
      // buffer exists and is passed on to the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including the early returns.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
