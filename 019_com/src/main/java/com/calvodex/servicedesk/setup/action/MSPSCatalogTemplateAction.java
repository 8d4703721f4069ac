/*
 * Extends the service catalog template action with MSP data. Before the parent handles an edit
 * request, the template's site and category are read from RequestTemplate_Fields and put on the
 * request. After the parent's editTemplate, when viewRules is "true", the account-specific
 * approval flags, SLA and staged approvers for the template are loaded into the form and the
 * request.
 */
package com.calvodex.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.calvodex.servicedesk.setup.form.MSPSCatalogTemplateForm;
import com.calvodex.servicedesk.setup.form.SCatalogTemplateForm;
import com.calvodex.servicedesk.utils.MSPServiceCatalogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPSCatalogTemplateAction extends SCatalogTemplateAction {
	
	private static Logger logger = Logger.getLogger(MSPSCatalogTemplateAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
					
		String mode = request.getParameter("mode");		
		String id = request.getParameter("id");	
        String forRequester =request.getParameter("forRequester");      
		// Runs only in edit mode with a non-empty id and when the edit is not for a requester;
		// other requests go straight to the parent.
		if ("edit".equals(mode) && id!=null && !id.equals("") && !"true".equals(forRequester)) {
			SelectQuery query = new SelectQueryImpl(new Table("RequestTemplate_Fields"));
			query.addSelectColumn(new Column("RequestTemplate_Fields", "*"));
			Criteria crit = new Criteria(Column.getColumn("RequestTemplate_Fields","TEMPLATEID"),id,QueryConstants.EQUAL);
			query.setCriteria(crit);
			DataObject dObject = DataAccessUtil.getInstance().get(query);
			Row tempRow = dObject.getRow("RequestTemplate_Fields");
			Long siteId = (Long)tempRow.get("SITEID");
			Long categoryId = (Long)tempRow.get("CATEGORYID");
			
			// Attributes are set only for non-null columns, so a template without a site leaves
			// "site" unset.
			if(siteId!=null){
				request.setAttribute("site", siteId.toString());
			}
			if(categoryId!=null){
				request.setAttribute("category", categoryId.toString());
			}
			
		}		
		return super.execute(mapping, form, request, response);
	}
	
    @Override
    protected void editTemplate(SCatalogTemplateForm rtf, HttpServletRequest request) throws Exception{
        super.editTemplate(rtf,request);
        if("true".equals(request.getParameter("viewRules"))){
            MSPSCatalogTemplateForm mspForm = (MSPSCatalogTemplateForm)rtf;
            String tableName = "ServiceTempAccMapping";
            String templateColumn = "TEMPLATEID";
            String accountColumn = "ACCOUNTID";
            String templateId = request.getParameter("id");
            Long accountId=null;

            // Ids of the accounts mapped to this template in ServiceTempAccMapping.
            List<Long> accountList = MSPDeskUtil.getInstance().getAccountsForItem(templateId,tableName,templateColumn,accountColumn);

            HashMap accountsMap = AccountUtil.getInstance().getAllAccounts();
            Set accountSet = accountsMap.keySet();
            // retainAll on the key set view also removes entries from accountsMap, so the map is
            // cut down to accounts that are both known and mapped to the template.
            accountSet.retainAll(accountList);
            
            HdServiceDeskUtil.getAsArrayList(accountsMap,request,"templateAccList");
		    // The account used is the first key the filtered map yields, or null when the template
		    // is mapped to no known account.
		    accountId = (accountsMap.isEmpty())?null: (Long) accountSet.iterator().next();

            mspForm.setServiceAccount(accountId);

            ArrayList defaultTemplates = MSPServiceCatalogUtil.getInstance().getTemplatesWithDefaultWorkflow();
            // For templates using the default workflow the lookups below use a null account, while
            // the form keeps the account chosen above; a non-numeric id makes new Long throw
            // NumberFormatException.
            if(defaultTemplates!=null && defaultTemplates.contains(new Long(templateId))){
                request.setAttribute("isWorkflowForAllAccounts",true);
                accountId = null;
            }

            DataObject tempDO = MSPServiceCatalogUtil.getInstance().getServiceTemplateDO(new Long(templateId),accountId);
            Row tempRow = tempDO.getRow(tableName);
            // The approval flags come from the ServiceTempAccMapping row of the DO returned for
            // this template and account.
            rtf.setAllShouldApprove((Boolean)tempRow.get("ALLSHOULDAPPROVE"));
            rtf.setAutoApproval((Boolean)tempRow.get("AUTOAPPROVAL"));
            rtf.setAssignTechIfApproved((Boolean)tempRow.get("ASSIGNTECHIFAPPROVED"));

            Criteria cri = new Criteria(Column.getColumn(tableName, templateColumn), templateId, QueryConstants.EQUAL);
            cri = cri.and(new Criteria(Column.getColumn(tableName, accountColumn), accountId, QueryConstants.EQUAL));
            // The SLA is set on the form only when the row for this template and account has one.
            Long slaID = (Long) DBUtilities.getInstance().getResultObject(tableName, cri, "SLAID");
            if(slaID!=null){
                rtf.setServiceSlaID(slaID.toString());
            }
            // The approver lookup takes the account as a string, with the literal "null" passed
            // when there is no account.
            String saccountId = (accountId==null) ? "null" : accountId.toString();

            HashMap hm = MSPServiceCatalogUtil.getInstance().getSelectedApproversForServiceTemplate(templateId,saccountId);
            request.setAttribute("APPROVER_DETAILS",MSPServiceCatalogUtil.getInstance().getApproversForAccount(accountId));

            // hm maps stage numbers 1 to 5, as Long keys, to approver lists; a stage with no entry
            // gives a null form array and a null request attribute.
            List firstStage = (List)hm.get(1L);
            request.setAttribute("SELECTED_APPROVERS_ONE",firstStage);
            rtf.setSelectedApproversForStageOne((firstStage==null) ? null : (String[])firstStage.toArray(new String[0])); // Selected Approvers

            List secondStage = (List)hm.get(2L);
            rtf.setSelectedApproversForStageTwo((secondStage==null) ? null : (String[])secondStage.toArray(new String[0])); // Selected Approvers
            request.setAttribute("SELECTED_APPROVERS_TWO",secondStage);

            List thirdStage = (List)hm.get(3L);
            rtf.setSelectedApproversForStageThree((thirdStage==null) ? null : (String[])thirdStage.toArray(new String[0]));
            request.setAttribute("SELECTED_APPROVERS_THREE",thirdStage);

            List forthStage = (List)hm.get(4L);
            rtf.setSelectedApproversForStageFour((forthStage==null) ? null : (String[])forthStage.toArray(new String[0]));
            request.setAttribute("SELECTED_APPROVERS_FOUR",forthStage);

            List fifthStage = (List)hm.get(5L);
            rtf.setSelectedApproversForStageFive((fifthStage==null) ? null : (String[])fifthStage.toArray(new String[0]));
            request.setAttribute("SELECTED_APPROVERS_FIVE",fifthStage);
            
        }
    }
}
