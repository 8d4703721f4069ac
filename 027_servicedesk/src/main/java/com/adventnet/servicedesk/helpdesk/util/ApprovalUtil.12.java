package com.adventnet.servicedesk.helpdesk.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.GlobalConfigUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.approval.api.ApprovalAPI;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.helpdesk.form.ApprovalBean;
import com.calvodex.servicedesk.utils.MSUtil;
import com.calvodex.servicedesk.utils.ServiceCatalogUtil;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApprovalUtil {
    private Logger logger = Logger.getLogger(ApprovalUtil.class.getName());

    public String getResourcesSummaryForNotification(Long workOrderId, Long templateId, Double serviceCost, Double totalCost, Boolean showCostDetails) throws Exception {
        if (!ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
            return "";
        }
        JSONObject resources = ServiceCatalogUtil.getInstance().getWorkOrderResources(templateId, workOrderId, true);
        JSONArray resourcesArray = (JSONArray)resources.get("resources");
        String currencySymbol = new CurrencyUtil().getBaseCurrencySymbol();
        String userTypeAllowedToView = GlobalConfigUtil.getInstance().getGlobalConfigValue("UserTypesToView", "ServiceCost");

        if(showCostDetails == null){
            showCostDetails = serviceCost != null && ("Approvers".equals(userTypeAllowedToView) || "Requesters".equals(userTypeAllowedToView));
        }else if(showCostDetails){
            showCostDetails = serviceCost != null;
        }
        String resourcesSummary = null;
        for(int i=0; i < resourcesArray.length(); i++){
            JSONObject resource = resourcesArray.getJSONObject(i);
            String resourceTitle = resource.getString("title");
            String resourceDesc = resource.getString("description");
            String resourceQuestionsRow = "";
            Double resourceSectionCost = 0.0;
            
            JSONArray questionsArray = resource.getJSONArray("questions");
            for(int j=0; j<questionsArray.length(); j++){
                JSONObject questionObject = questionsArray.getJSONObject(j);
                JSONArray selectedOptions = questionObject.getJSONArray("selectedOptions");
                if(selectedOptions.length() > 0){
                    String questionName = questionObject.getString("question");
                    boolean isQuestionCostEnabled = questionObject.getBoolean("isCostEnabled");
                    String selectedOptionsRow = "";
                    for(int k=0; k<selectedOptions.length(); k++){
                        String questionType = questionObject.getString("answerType");
                        String selectedOptionValue = "";
                        String costStr = "-";
                        String costColumnData = "";
                        if("text".equals(questionType)){
                            selectedOptionValue = escapeHtml(selectedOptions.getString(k));
                        }else {
                            JSONObject selectedAnswerObj = selectedOptions.getJSONObject(k);
                            selectedOptionValue = selectedAnswerObj.getString("value");
                            if("null".equals(selectedOptionValue) && ("simple".equals(questionType) || "select".equals(questionType))){ 
                                continue;
                            }
                            if (!"0".equals(questionObject.getString("referenceBy"))) {
                                JSONArray options = questionObject.getJSONArray("options");
                                for (int index = 0; index < options.length(); index++) {
                                    JSONObject option = options.getJSONObject(index);
                                    String optionId = option.getString("id");
                                    if (optionId.equals(selectedOptionValue)) {
                                        selectedOptionValue = option.getString("name");
                                        break;
                                    }
                                }
                            }
                            
                            if(showCostDetails){
                                if(isQuestionCostEnabled && selectedAnswerObj.has("cost")){
                                    costStr = selectedAnswerObj.getString("cost");
                                    Double cost = Double.parseDouble(costStr);
                                    costStr = currencySymbol + ServiceDeskUtil.getDouble2DecStr(cost);
                                    totalCost += cost;
                                    resourceSectionCost += cost;
                                }
                                costColumnData = costColumnData +"<td style=\"margin: 0;font-weight:bold;color: #333;width: 30%;font-family: Arial, Helvetica, sans-serif;padding: 5px 0;\" align=\"right\" valign=\"bottom\">"+ costStr +"</td>";
                            }
                        }
                        selectedOptionsRow = selectedOptionsRow + "<tr><td align=\"right\" style=\"padding: 5px 0;width: 70%;font-family: Arial, Helvetica, sans-serif;\">"+selectedOptionValue+"</td>" + costColumnData+"</tr>";
                    }
                    if(!"".equals(selectedOptionsRow)){
                        resourceQuestionsRow = resourceQuestionsRow + "<tr><td style=\"border-collapse: collapse;padding: 15px 20px;border-bottom: 1px solid #bbb;font-weight: bold;color:#333;\" valign=\"top\" width=\"50%\"> "+questionName +" </td>";
                        resourceQuestionsRow = resourceQuestionsRow + "<td  style=\"width:50%;border-collapse: collapse;padding: 15px 20px;border-bottom: 1px solid #bbb\">";
                        resourceQuestionsRow = resourceQuestionsRow + "<table width=\"100%\">" + selectedOptionsRow +"</table></td></tr>";
                    }
                }
            }
            if(!"".equals(resourceQuestionsRow)){
                String resourceSection = "<thead><tr><th width='100%' colspan='3' style='font-family: Arial, Helvetica, sans-serif;font-size:18px;border-collapse: collapse;padding: 15px 20px;background: #f5f5f5;border-bottom: 1px solid #bbb;text-align: left; white-space: normal;'>" + resourceTitle;
                resourceSection += "<span style=\"font-weight: normal;margin-left: 20px;font-size: 17px;display: inline-block;\">";
                
                if(resourceSectionCost > 0.0 && showCostDetails){
                    resourceSection += "Total Cost :"+ currencySymbol + ServiceDeskUtil.getDouble2DecStr(resourceSectionCost);
                }

                resourceSection += "</span> <p style=\"font-weight: normal;margin: 0px;padding-top: 10px;color: #777;font-size: 13px;\">" + resourceDesc + "</p></th></tr></thead> <tbody>";
                
                resourceSection += resourceQuestionsRow +"</tbody>";
                if(resourcesSummary == null){
                    resourcesSummary = "<br><table cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\" style=\"border: 1px solid #bbb;font-family: Arial, Helvetica, sans-serif;\">";
                }
                resourcesSummary += resourceSection;
            }
        }
        if(resourcesSummary == null){
            resourcesSummary = "";
        }else {
            resourcesSummary = resourcesSummary + "</table>";
            if(totalCost > 0.0 && showCostDetails){
                resourcesSummary += "<table style=\"font-family: Arial, Helvetica, sans-serif ;padding: 0 20px\" width=\"100%\"><tbody><tr><td style=\"border-collapse: collapse;padding: 15px 10px;\"></td>";
                resourcesSummary += "<td style=\"border-collapse: collapse;padding: 15px 10px;font-weight: bold;width: 60%;font-family: Arial, Helvetica, sans-serif;font-size: 16px;\" align=\"right\">";
                resourcesSummary += "Total Cost: </td> <td style=\"font-weight: bold;width: 14%;;font-family: Arial, Helvetica, sans-serif;font-size: 16px;\" align=\"right\">" + currencySymbol + ServiceDeskUtil.getDouble2DecStr(totalCost) + "</td></tr></tbody></table>";
            }
        }
        return resourcesSummary;
    }

    private static String escapeHtml(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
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

    public String getReplaceButtonLink( String desc, String linkToReplace, String link) throws Exception {
        String buttonLink = "";
        if (ServiceDeskUtil.getInstance().isHtmlEnabledForNotification()) {
            buttonLink = "<table style='padding-top: 15px;margin-bottom: 45px; padding-left: 20px;' align='left'><tbody><tr><td style='font-family: Arial,sans-serif;font-size:13px;padding: 8px 12px;border-radius:5px;color: #ffffff;cursor: pointer;' width='100' valign='center' align=\"center\" bgcolor='#428bca'>";
            buttonLink += "<a href='" + link + "&action=approve' align='center' style='color: #ffffff; text-decoration:none;'>Approve</a></td>" +
                    "<td style=\"width: 15px\"></td><td style='font-family: Arial,sans-serif;font-size:13px;padding: 8px 12px;border-radius:5px;color: #000000;cursor: pointer;' width='100' valign='center' align=\"center\" bgcolor='#d5d5d5'>";
            buttonLink += "<a href='" + link + "&action=reject' align='center' style='color: #000000; text-decoration:none;'>Reject</a></td>" +
                    "</tr></tbody></table><br>";
        }
        return desc.replaceAll(linkToReplace, buttonLink);
    }
    public JSONObject requestApprovalAction(Boolean operation,String comments,Long requestId,Long approvalLevelId,Long approvalId,Long approverId) throws Exception{
    	JSONObject appr = new JSONObject();
    	HashMap validationResult = this.validateRequestApproval(approvalId,requestId,approverId,null,true,comments);
    	SDResourceBundle bnd = new SDResourceBundle(approverId);
		if(validationResult!=null && validationResult.size()>0) {
    		HashMap output = new HashMap();
    		ApprovalAPI.getInstance().handleTakeActionErros(validationResult, output);
    		appr.put("status", "400");
    		StatusMessageForm smf = (StatusMessageForm) output.get("OUTPUT_STATUS");
    		appr.put("display_message",smf.getMSGi8nValue(bnd));
    		
    	} else {
    		String action = "Reject";
    		if(operation) {
    			action = "Approve";
    		}
    		ApprovalBean approvalForm = new ApprovalBean();
    		approvalForm.setApprovalAction(action);
    		approvalForm.setApprovalId(String.valueOf(approvalId));
    		approvalForm.setEntityId(String.valueOf(requestId));
    		approvalForm.setComment(comments);
    		approvalForm.setApprovedBy(String.valueOf(approverId));
    		if(WorkOrderUtil.getInstance().updateApprovalDetails(approvalForm, String.valueOf(requestId), "Request")){
    			appr.put("status", "200");
                String display_message = bnd.getString("sdp.request.approval.success");
                if("Reject".equals(action)){
                    display_message = bnd.getString("sdp.request.reject.success");
                }
                appr.put("display_message",display_message);
    		}else{
                appr.put("status", "400");
                String display_message = bnd.getString("sdp.request.approval.error");
                if("Reject".equals(action)){
                    display_message = bnd.getString("sdp.request.reject.error");
                }
                appr.put("display_message",display_message);
            }
    	}	
    	return appr;
    }
    
    
    private String getModifiedMailContent(String content, String workorderId, Long stageId, Long approvalId,Long userId) throws Exception {
		try {
			JSONObject entityInfoObj = new JSONObject();				
			entityInfoObj.put("notify_type", "Approval_Request");
			entityInfoObj.put("module_id", workorderId);
			entityInfoObj.put("module", "request");
			entityInfoObj.put("level_number", stageId.toString());
			entityInfoObj.put("approval_id", approvalId.toString());
			
			content = MSUtil.getInstance().getAdaptiveCardJSONStr(content, userId, null, "outlookOffice", entityInfoObj);	
		} catch (Exception e) {
			logger.log(Level.FINE, "Exception while constructing Approve/Reject Actionable Card for the workorderId::" + workorderId);
		}
		return content;
	}
 
    private Long getNextNonEmptyStageId(Long workorderId, Long currentStageId) throws Exception {
    	Long nextNonEmptyStageId=null;
    	SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
		Join j = new Join(Table.getTable("ApprovalStageMapping"), Table.getTable("ApprovalDetails"),
				new String[]{"APPROVAL_STAGEID"}, new String[]{"APPROVAL_STAGEID"}, 2);
		
		sq.addJoin(j);
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));
		Criteria cr = new Criteria(Column.getColumn("ApprovalStageMapping", "WORKORDERID"), workorderId, 0);
		Criteria ignoreDeleted = new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, 0);
		Criteria stageCr = new Criteria(Column.getColumn("ApprovalDetails","STAGEID"), currentStageId, 5);
		sq.setCriteria(cr.and(ignoreDeleted.and(stageCr)));
		SortColumn stageSort = new SortColumn("ApprovalDetails", "STAGEID", true);	
		sq.addSortColumn(stageSort);
		
		DataObject dataObject = DataAccessUtil.getInstance().get(sq);
		if ((dataObject != null) && (dataObject.containsTable("ApprovalDetails"))) {
			nextNonEmptyStageId = (Long)dataObject.getFirstValue("ApprovalDetails","STAGEID");
		}
		return nextNonEmptyStageId;
    }
    public DataObject getApprovalsDOForMigration(Long approvalStageId) throws Exception {

		SelectQuery select = getSelectForMigration(approvalStageId);
		DataObject approvalsDO = DataAccessUtil.getInstance().get(select);
		return approvalsDO;
	}

	private SelectQuery getSelectForMigration(Long approvalStageId) throws Exception {
		SelectQuery sq = new SelectQueryImpl(Table.getTable("ApprovalStageMapping"));
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"));
		sq.addSelectColumn(Column.getColumn("ApprovalStageMapping", "WORKORDERID"));
		Join j = new Join("ApprovalStageMapping", "ApprovalDetails", new String[] { "APPROVAL_STAGEID" },
				new String[] { "APPROVAL_STAGEID" }, 2);
		sq.addJoin(j);
		sq.addJoin(new Join("ApprovalStageMapping", "ApprovalStage", new String[] { "APPROVAL_STAGEID" },
				new String[] { "APPROVAL_STAGEID" }, 2));
		sq.addSelectColumn(Column.getColumn("ApprovalStage", "*"));
		sq.addSelectColumn(Column.getColumn("ApprovalDetails", "*"));

		Criteria crit = new Criteria(Column.getColumn("ApprovalStageMapping", "APPROVAL_STAGEID"), approvalStageId,
				0);
		crit = crit.and(new Criteria(Column.getColumn("ApprovalDetails", "ISDELETED"), false, 0));
		sq.setCriteria(crit);

		logger.log(Level.FINE, "select query for OP to OD Migraton of approvals:: {0} ", sq);
		return sq;
	}
    
}
