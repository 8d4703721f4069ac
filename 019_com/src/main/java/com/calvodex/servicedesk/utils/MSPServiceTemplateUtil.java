/*
 * Adds account awareness to service-template handling. Approver settings are kept per account in
 * ServiceTempAccMapping and read or written through MSPServiceCatalogUtil. copyApprovalDetails and
 * the three-argument getApproversForService use that per-account data; getApproversForService
 * falls back to the parent when no account applies or no per-account entry is found.
 * getServiceApproverSQL restricts requesters to approvers of their own account and the MSP
 * organization, and getAccountApprovers builds on it to list org roles and approvers for a set of
 * accounts. Work-order forms get a mandatory SITEID field, and technician-group edits use the
 * account list on the catalog form.
 */
package com.calvodex.servicedesk.utils;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.orgroles.util.RoleUtils;
import com.adventnet.servicedesk.setup.form.RequestTemplateForm;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.setup.form.MSPSCatalogTemplateForm;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

public class MSPServiceTemplateUtil extends ServiceTemplateUtil {

    private MSPServiceTemplateUtil() {
    }

    private static MSPServiceTemplateUtil INSTANCE = null;

    /**
     * Lazily creates the single instance; the constructor is private, so this is the only way to
     * get one.
     */
    public static synchronized MSPServiceTemplateUtil getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MSPServiceTemplateUtil();
        }
        return INSTANCE;
    }
    
    /**
     * Copies approval settings from templateId to copyTemplateId for each account mapped to
     * copyTemplateId, reading templateId's mapping row for that same account.
     */
    protected void copyApprovalDetails(Long templateId, Long copyTemplateId) throws Exception {
    	List accounts = MSPDeskUtil.getInstance().getAccountsForItem(copyTemplateId.toString(),"ServiceTempAccMapping", "TEMPLATEID", "ACCOUNTID");
    	int size = accounts.size();
    	Criteria c;
    	for(int i = 0; i < size; i++) {
    		c = new Criteria(Column.getColumn("ServiceTempAccMapping", "TEMPLATEID"), (Object)templateId, QueryConstants.EQUAL);
    		c = c.and(Column.getColumn("ServiceTempAccMapping", "ACCOUNTID"), accounts.get(i), QueryConstants.EQUAL);
    		// One mapping row is read per template and account pair; the SLA and the three
    		// approval flags are taken from it.
    		DataObject tempAccDO = DataAccessUtil.getInstance().get("ServiceTempAccMapping", c);
    		Row tempRow = tempAccDO.getRow("ServiceTempAccMapping");
    		Long slaId = (Long) tempRow.get("SLAID");
    		boolean isAutoApproval = (Boolean) tempRow.get("AUTOAPPROVAL");
    		boolean isAllShouldApprove = (Boolean) tempRow.get("ALLSHOULDAPPROVE");
    		boolean isAssignTechIfApproved = (Boolean) tempRow.get("ASSIGNTECHIFAPPROVED");
    		
    		HashMap selectedApproversMap = MSPServiceCatalogUtil.getInstance().getSelectedApproversForServiceTemplate(templateId.toString(), accounts.get(i).toString());
    		HashMap<String, String[]> stageApproval = new HashMap<String, String[]>();
    		
    		// Stages 1 to 5 are probed with Long keys; a stage with approvers becomes e.g.
    		// "Stage2Approval" mapped to its approver IDs, and stages without approvers are left
    		// out.
    		for(Long j = 1L; j <= 5L; j++) {
    				List<String> selApprList = (List)selectedApproversMap.get(j);
    				if(selApprList != null) {
    					stageApproval.put("Stage"+(j)+"Approval", selApprList.toArray(new String[]{}));
    				}
    		}
    		MSPServiceCatalogUtil.getInstance().updateConfigForServiceTemplate(accounts.get(i).toString(), copyTemplateId.toString(), slaId, isAutoApproval, isAllShouldApprove, isAssignTechIfApproved, stageApproval);
    	}
	}

	/**
	 * Site must be filled whenever the parent's field list has a SITEID field; the list is changed
	 * in place and returned.
	 */
	public ArrayList getWorkOrderFieldDetails(HttpServletRequest request, Object requestTemplate, String userType, String woID, String mode,DataObject woPersonality,boolean isArchiveMode,boolean isOverwrite) throws Exception{
		ArrayList fields = super.getWorkOrderFieldDetails(request, requestTemplate, userType, woID, mode, woPersonality, isArchiveMode, isOverwrite);
		int fieldsSize = fields.size();
		FieldDetail field;
		for(int i=0; i<fieldsSize; i++) {
			field = (FieldDetail)fields.get(i);
			if("SITEID".equals(field.getName())) {
				field.setMandatory(true);
			}
		}
		return fields;
		
	}
	 /**
     * This method returns SelectQuery object for getting service approver details
     *
     * @return SelectQuery object for getting service approver details
     *
     * @throws Exception
     *             if any Exception occurs
     */
	 public SelectQuery getServiceApproverSQL() throws Exception{
	    	SelectQuery sq= super.getServiceApproverSQL();
			Long userId =  ServiceDeskUtil.getInstance().getUserId();
			// Requesters see only approvers whose department site belongs to their own account or
			// to the MSP organization's account.
			if(UserAdminUtil.getInstance().isRequester(userId)){
				Long accounts[] = new Long[]{AccountUtil.getInstance().getRequesterAccount(userId),AccountUtil.getInstance().getMSPOrganization()};
				sq.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"},1));
				Criteria mspCriteria =(sq.getCriteria()).and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accounts,QueryConstants.IN));
				sq.setCriteria(mspCriteria);
			}
			return sq;
	   }
	 /**
	  * Builds a map of display entries, each holding NAME and EMAIL, where EMAIL carries bracketed
	  * details. Org roles come first under keys like "3_orgRoleId", then service approvers under
	  * their user ID, kept in insertion order.
	  */
	 public LinkedHashMap<String, Map<String, String>> getAccountApprovers(Long accArray[]) throws Exception{
		 final RoleUtils roleUtil = RoleUtils.getInstance();
		 final ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		 LinkedHashMap<String, Map<String, String>> approversList = new LinkedHashMap<String, Map<String, String>>();
		 Connection conn=null;
	     DataSet serviceApprsDs=null;
	     try{
	    		Long requesterId = sdUtil.getUserId();
		        DataObject orgRolesDO = getOrgRoles();
		        Iterator<Row> orgRoleItr = orgRolesDO.getRows("OrgRoles");
		        while (orgRoleItr.hasNext()) {
	    			Row orgRoleRow = orgRoleItr.next();
	    			Long roleId = (Long) orgRoleRow.get("ORGROLEID");
	    			String roleName = (String) orgRoleRow.get("ORGROLENAME");
	    			String roleDetails = "";
		            // Only requesters get details for a role, resolved against themselves; each
		            // associated user overwrites roleDetails, so the last user's name, email and
		            // department remain. Other users get an empty detail string.
		            if("Requester".equalsIgnoreCase(sdUtil.getUserType())){ //Requester user
		            	String associatedEntity = (String) orgRoleRow.get("ASSOCIATEDENTITY");
		            	List<Map<String, Object>> orgRoleUsers = roleUtil.getAssociatedUsers(roleId, roleName, associatedEntity, requesterId);
			            if (orgRoleUsers != null) {
			               for(Map<String, Object> userDetails : orgRoleUsers){
			            	   String userName = (String) userDetails.get("FIRST_NAME");
			                   String email = (String) userDetails.get("EMAILID");
			                   String deptName = (String) userDetails.get("DEPTNAME");
			                   roleDetails = " ["+userName+"]";
			                   if(email!=null && !"".equals(email)){
			                	   roleDetails += " ["+email+"]";
			                   }
			                   if(deptName!=null){
			                	   roleDetails += " ["+deptName+"]";
			                   }
			               }
			            }
		            }
	            	Map<String, String> role = new HashMap<String, String>(2);
	            	role.put("NAME", roleName);
	            	role.put("EMAIL", roleDetails);
	            	approversList.put(roleId+"_orgRoleId", role);
					
	    		}
				// getServiceApproverSQL already adds the account join for requesters, so it is
				// added here only for other users, filtered by accArray; either way the join
				// appears once.
				SelectQuery sq= getServiceApproverSQL();
				Long userId =  ServiceDeskUtil.getInstance().getUserId();
				if(!UserAdminUtil.getInstance().isRequester(userId)){
					sq.addJoin(new Join("DepartmentDefinition", "AccountSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"},1));
					Criteria mspCriteria =(sq.getCriteria()).and(new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), accArray,QueryConstants.IN));
					sq.setCriteria(mspCriteria);
				}
	    	
	    	
					conn=DBUtilities.getInstance().getConnection("Build up service approvers and their details cache");
		    	    serviceApprsDs = RelationalAPI.getInstance().executeQuery(sq,conn);
		    	    while (serviceApprsDs.next())
		    	    {
		    	    	Long approverUserId = serviceApprsDs.getAsLong("USER_ID");
		    	    	String userName = (String)serviceApprsDs.getValue("FIRST_NAME");
		    	    	String email = (String)serviceApprsDs.getValue("EMAILID");
		    	    	String deptName = (String) serviceApprsDs.getValue("DEPTNAME");
		    	    	String details = "";
		    	    	if(email!=null && !"".equals(email)){
		    	    		details = " ["+email+"]";
		                }
		    	    	if(deptName!=null){
		    	    		details += " ["+deptName+"]";
		                }
		    	    	Map<String,String> approver = new HashMap<String,String>(2);
		    	    	approver.put("NAME",userName);
			            approver.put("EMAIL",details);
			            approversList.put(approverUserId.toString(), approver);
		    	    }
	    	}catch (Exception e) {
	            // Failures are printed and whatever was collected so far is returned; the finally
	            // block closes the data set and the connection either way.
	            e.printStackTrace();
	    	} finally {
	            if (serviceApprsDs != null) {
	                serviceApprsDs.close();
	            }
	            DBUtilities.getInstance().closeConnection(conn);
	        }
		    	    
	    		return approversList;
	    } 
	/**
	 * Non-requesters use account "0", which makes the three-argument form defer to the parent;
	 * requesters use their own account.
	 */
	public List<String> getApproversForService(Long serviceID, Long stageId)
			throws Exception {
		Long userId =  ServiceDeskUtil.getInstance().getUserId();
		Long accountId = 0L;
		if(UserAdminUtil.getInstance().isRequester(userId)){
			accountId = AccountUtil.getInstance().getRequesterAccount(userId);
		}
		return getApproversForService(serviceID, stageId, accountId.toString());
	}
	public List<String> getApproversForService(Long serviceID, Long stageId, String accID)
			throws Exception {
		
		// A specific account looks up that account's approvers for the stage; if there is no map
		// or no entry for the stage, it falls back to the parent's lookup without an account.
		if(!"0".equals(accID)){
			List<String> approversForService = new ArrayList<String>(5);
			ServiceDeskUtil.getInstance().getUserId();
			HashMap serviceApprs = MSPServiceCatalogUtil.getInstance().getSelectedApproversForServiceTemplate(serviceID.toString(), accID);
			if(serviceApprs != null) {
				approversForService =  (ArrayList) serviceApprs.get(stageId);
				if(approversForService != null) {
					return approversForService;
				}
			}

			
		}
		return super.getApproversForService(serviceID, stageId);
	}
	/**
	 * The form must be an MSPSCatalogTemplateForm or the cast fails. Previously selected groups
	 * are read for the form's service accounts before handleTechnicianGroups runs, so it receives
	 * both the old and the newly selected groups in edit mode.
	 */
	protected void handleTechnicianGroup(RequestTemplateForm form, DataObject rtDO) throws Exception{
    	MSPSCatalogTemplateForm form2 = (MSPSCatalogTemplateForm)form;
    	Long tempId =  TemplateToGroupUtil.getInstance().getRequestTemplateId(rtDO);
    	Set oldTechnicianGroups = TemplateToGroupUtil.getInstance()
    		    .getSelectedGroupsList(tempId,form2.getServiceAccountList()).keySet();
    	TemplateToGroupUtil.getInstance().handleTechnicianGroups(rtDO,form2.getSelectedGroupsId(), oldTechnicianGroups, "edit");
    }
}
