/*
 * Ties surveys, templates and report queries to customer accounts. Account lists arrive in an
 * "account_data" array, and the first object's accountsList holds the IDs joined by "#----#".
 * Adding and updating write one mapping row per ID into SurveyAccMapping or SurveyTempAccMapping
 * after the parent has saved the record. loadTemplate adds the account mapping to the template
 * JSON, along with either user groups or criteria values. The two report-query methods turn
 * techIDs into a comma-separated string before the parent builds the query, and
 * appendMSPReportCriteria then keeps only responses from users in the chosen accounts.
 */
package com.calvodex.servicedesk.survey.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.MSPThreadLocal;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.survey.util.MSPSurveyUtil;
import com.calvodex.servicedesk.utils.MSPUserGroupUtil;
import com.calvodex.servicedesk.utils.UserGroupBean;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPSurveyViewAction extends SurveyViewAction {
	
	private static Logger logger = Logger.getLogger(MSPSurveyViewAction.class.getName());
	
	public MSPSurveyViewAction() throws Exception {
	}
	
	@Override
	public Long addSurvey(JSONObject surveyObj) throws Exception {
		logger.log(Level.FINE, "adding survey");
		// The parent must run first, because the mapping rows need the new survey's ID.
		Long surveyID=super.addSurvey(surveyObj);
		JSONArray accJSON=surveyObj.optJSONArray("account_data");
		// Only the first element of account_data is read.
		String accString = accJSON.getJSONObject(0).optString("accountsList");
		// An empty or missing list writes no mapping rows.
		if(accString!=null && !"".equals(accString)){
			DataObject surveyAccDO = ResourcesUtil.getInstance().constructDataObject();
			// Example: "101#----#205" gives the rows (surveyID, 101) and (surveyID, 205); a
			// non-numeric part makes parseLong throw after the parent has already added the
			// survey.
			String[] accArray = accString.split("#----#");
			for(int i=0;i<accArray.length;i++){
				Row surveyAccMappingRow = new Row("SurveyAccMapping");
				Long accountId=Long.parseLong(accArray[i]);
				surveyAccMappingRow.set("SURVEYID",surveyID);
				surveyAccMappingRow.set("ACCOUNTID", accountId);
				surveyAccDO.addRow(surveyAccMappingRow);
			}
			// Every mapping row is written in one add call.
			ResourcesUtil.getInstance().add(surveyAccDO);
		}	
		return surveyID;
	}
	
	@Override
	public Long addTemplate(JSONObject templateObj) throws Exception {
		logger.log(Level.FINE, "adding template");
		// As in addSurvey, the template ID from the parent is needed before the mapping rows can
		// be built.
		Long templateID=super.addTemplate(templateObj);
		JSONArray accJSON=templateObj.optJSONArray("account_data");
		String accString = accJSON.getJSONObject(0).optString("accountsList");
		if(accString!=null && !"".equals(accString)){
			DataObject templateAccDO = ResourcesUtil.getInstance().constructDataObject();
			String[] accArray = accString.split("#----#");
			for(int i=0;i<accArray.length;i++){
				Row templateAccMappingRow = new Row("SurveyTempAccMapping");
				Long accountId=Long.parseLong(accArray[i]);
				templateAccMappingRow.set("TEMPLATEID",templateID);
				templateAccMappingRow.set("ACCOUNTID", accountId);
				templateAccDO.addRow(templateAccMappingRow);
			}
			ResourcesUtil.getInstance().add(templateAccDO);
		}	
		return templateID;
	}
	
	@Override
	public JSONObject loadTemplate(Long tempID) throws Exception {
		JSONObject templateJSON = super.loadTemplate(tempID);
		try{
			//Adding account details in template JSON		
			JSONArray accountsArray = AccountUtil.getInstance().getAccMappingList("Survey",String.valueOf(tempID),true,"SurveyTempAccMapping","TEMPLATEID","ACCOUNTID");
			// With org.json, putting a null array removes the key, so a template with no mapping
			// has no accountData.
			templateJSON.put("accountData", accountsArray);

			if(accountsArray != null){
				// Only the first mapping object is looked at.
				JSONObject accJSONObj = (JSONObject) accountsArray.get(0);
				// Global templates get no user groups or criteria values.
				if(!accJSONObj.getBoolean("isGlobal")){
					// Uses the same "#----#" separator; each part is parsed into the Long array
					// passed to the lookups below.
					String[] accArr = (accJSONObj.get("selectedAccountIds").toString()).split("#----#");
					int accLength = accArr.length;
					Long[] accArray = new Long[accLength];
					for (int i=0;i<accLength;i++) {
					   accArray[i]=Long.parseLong(accArr[i]);
					}

					// A group_id of "4" takes the user-group branch; any other value takes the
					// criteria-values branch.
					if("4".equals(templateJSON.getString("group_id"))){
						JSONArray userGroupArray = new JSONArray();
						Map ugMap = MSPUserGroupUtil.getInstance().getUsergroupsForAccounts(accArray);
						Set keySet = ugMap.keySet();
						Iterator iterator = keySet.iterator();
						while(iterator.hasNext()){
							String ugId = (String)iterator.next();
							UserGroupBean ugbean = (UserGroupBean) ugMap.get(ugId);
							String ugName=ugbean.getUserGroupName();
							// The label combines the group and account names, for example group
							// "Tier1" in account "North" gives "Tier1, North".
							ugName=ugName+", "+ugbean.getAccountName();
							JSONObject tempJson = new JSONObject();
							tempJson.put("userGroupID",ugId);
							tempJson.put("userGroupName",ugName);							
							userGroupArray.put(tempJson);
						}
						accJSONObj.put("mspUserGroups",userGroupArray);
					}
					else{
						JSONArray critArray=MSPSurveyUtil.getInstance().getMSPCriteriaValues(accArray);
						accJSONObj.put("mspCriteriaValues",critArray);
						
					}
					
				}
			}
			return templateJSON;
		}catch(Exception e){
			logger.log(Level.FINE, "Exception in filling account details in Survey Template JSON {0}", e.getMessage());
			return templateJSON;
		}
		
		}
	
	@Override
	void updateHistoryAndStartSurvey(Long sID,JSONObject surveyObj,Long status_id, String updateString) throws Exception{
		if(sID!=null){
					//Delete account mapping associations
					Criteria surveyAccCrit=new Criteria(Column.getColumn("SurveyAccMapping","SURVEYID"),new Long(sID.longValue()),QueryConstants.EQUAL);
					try{
										
						ResourcesUtil.getInstance().getUserTransaction().begin();
						ResourcesUtil.getInstance().delete(surveyAccCrit);
						ResourcesUtil.getInstance().getUserTransaction().commit();	
					}
					catch(Exception e){
						// After the rollback, the method stops before writing any new rows or
						// calling the parent.
						ResourcesUtil.getInstance().getUserTransaction().rollback();
						throw new Exception();
					}
				
					
					// The new rows are added outside the delete transaction, using the same
					// parsing as addSurvey.
					JSONArray accJSON=surveyObj.optJSONArray("account_data");
					String accString = accJSON.getJSONObject(0).optString("accountsList");
					if(accString!=null && !"".equals(accString)){
						DataObject surveyAccDO = ResourcesUtil.getInstance().constructDataObject();
						String[] accArray = accString.split("#----#");
						for(int i=0;i<accArray.length;i++){
							Row surveyAccMappingRow = new Row("SurveyAccMapping");
							Long accountId=Long.parseLong(accArray[i]);
							surveyAccMappingRow.set("SURVEYID",sID);
							surveyAccMappingRow.set("ACCOUNTID", accountId);
							surveyAccDO.addRow(surveyAccMappingRow);
						}
						ResourcesUtil.getInstance().add(surveyAccDO);
					}		
				}		
				// The parent runs for every call, including when sID is null and no mapping work
				// was done.
				super.updateHistoryAndStartSurvey(sID,surveyObj,status_id, updateString);	
		}
		
	
	@Override
	public SelectQuery getSelectQueryForReportChart(JSONObject reportObj) throws Exception
	{
		//Converting the technician JSONArray to a comma separated string
		String technicianString = "";
		// Example: ["7","9"] becomes "7,9"; a missing array becomes "". The caller's reportObj is
		// changed in place.
		JSONArray technicianArr = reportObj.optJSONArray("techIDs");
		if(technicianArr != null){
			for(int i=0; i<technicianArr.length(); i++)
			{
				if("".equals(technicianString)){
					technicianString = technicianArr.optString(i);
				}else{
					technicianString = technicianString + "," + technicianArr.optString(i);
				}
			}
		}
		reportObj.put("techIDs",technicianString);

		SelectQuery sq = super.getSelectQueryForReportChart(reportObj);
		// Account criteria are added only after the parent has built its query.
		return appendMSPReportCriteria(sq, reportObj);
	}
	
	@Override
	public SelectQuery getSelectQueryForResponseView(JSONObject reportObj) throws Exception
	{
		//Converting the technician JSONArray to a comma separated string
		String technicianString = "";
		// Same flattening as in getSelectQueryForReportChart.
		JSONArray technicianArr = reportObj.optJSONArray("techIDs");
		if(technicianArr != null){
			for(int i=0; i<technicianArr.length(); i++)
			{
				if("".equals(technicianString)){
					technicianString = technicianArr.optString(i);
				}else{
					technicianString = technicianString + "," + technicianArr.optString(i);
				}
			}
		}
		reportObj.put("techIDs",technicianString);
		
		SelectQuery sq = super.getSelectQueryForResponseView(reportObj);
		return appendMSPReportCriteria(sq, reportObj);
	}
	
	/*
	 * Add MSP Account related criteria with the existing criteria
	 */
	private SelectQuery appendMSPReportCriteria(SelectQuery sq, JSONObject reportObj) throws Exception
	{
		// A global report filters on the thread's current account instead of the report's own
		// account list.
		Boolean globalReport = reportObj.optBoolean("globalReport", false);
		Long[] finalAccArr = null;
		
		if(globalReport)
		{
			Long accID = MSPThreadLocal.getAccountId();
			// An account ID of 0 leaves finalAccArr null, so the query comes back unchanged.
			if(accID != 0) 
			{
				finalAccArr = new Long[1];
				finalAccArr[0] = accID;
			}
		} 
		else 
		{
			// Non-global reports read their accounts from account_data, split the same way as in
			// addSurvey.
			JSONArray accJSON = reportObj.optJSONArray("account_data");
			String accString = accJSON.getJSONObject(0).optString("accountsList");
			if(accString!=null && !"".equals(accString)){
				String[] accArray = accString.split("#----#");
				int accLength = accArray.length;
				finalAccArr = new Long[accLength];
				for(int i=0;i<accLength;i++){
					finalAccArr[i]=Long.parseLong(accArray[i]);
				}
			}
		}
		
		// With no accounts, no joins, columns or criteria are added.
		if(finalAccArr != null)
		{
			// These joins link each response to its user, the user's department, and the account
			// mapping for that department's site.
			sq.addJoin(new Join("Survey_Response_Main","SDUser",new String[] {"USERID"}, new String[] {"USERID"}, Join.INNER_JOIN));
			sq.addJoin(new Join("SDUser","UserDepartment",new String[] {"USERID"}, new String[] {"USERID"}, Join.INNER_JOIN));
			sq.addJoin(new Join("UserDepartment","DepartmentDefinition",new String[] {"DEPTID"}, new String[] {"DEPTID"}, Join.INNER_JOIN));
			
			sq.addJoin(new Join("SDUser","UserSiteMapping",new String[] {"USERID"}, new String[] {"USERID"}, Join.LEFT_JOIN));

			sq.addJoin(new Join("DepartmentDefinition","AccountSiteMapping",new String[] {"SITEID"}, new String[] {"SITEID"}, Join.INNER_JOIN));
			// The second AccountSiteMapping, aliased "asm", is reached through the user's own
			// sites with left joins.
			sq.addJoin(new Join("UserSiteMapping", "AccountSiteMapping", new String[] {"SITEID"}, new String[] {"SITEID"}, "UserSiteMapping", "asm", Join.LEFT_JOIN));
			sq.addSelectColumn(Column.getColumn("SDUser", "*"));
			sq.addSelectColumn(Column.getColumn("UserDepartment", "*"));
			sq.addSelectColumn(Column.getColumn("DepartmentDefinition", "*"));
			sq.addSelectColumn(Column.getColumn("AccountSiteMapping", "*"));
			
			//Construct New Criteria
			Criteria mspCrit = new Criteria(Column.getColumn("AccountSiteMapping", "ACCOUNTID"), finalAccArr, QueryConstants.IN); 
			// A response matches when either the department's site or one of the user's own sites
			// belongs to a selected account.
			mspCrit = mspCrit.or(new Criteria(Column.getColumn("asm", "ACCOUNTID"), finalAccArr, QueryConstants.IN));
			// The account filter is ANDed onto the parent's criteria, or used alone when the
			// parent set none.
			Criteria sdpCrit = sq.getCriteria();
			
			//Append New Criteria
			if(sdpCrit != null)
			{
				sdpCrit = sdpCrit.and(mspCrit);
			}
			else
			{
				sdpCrit = mspCrit;
			}
			sq.setCriteria(sdpCrit);
		}
		
		return sq;
	}
}
