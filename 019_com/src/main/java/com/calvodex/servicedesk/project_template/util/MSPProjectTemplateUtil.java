/*
 * Adds account scoping to project templates. Add and update first parse the selected accounts,
 * then let the parent save the template, then write ProjectTempAccountMapping rows for the
 * template id the parent leaves on the request's form. Reads go through two caches keyed by
 * template id. getProjectTemplateAccountJSON builds on getAccountsForProjectTemplate, and update
 * uses that list to decide whether old mappings must be deleted. One shared instance is handed out
 * by getInstance.
 */
package com.calvodex.servicedesk.project_template.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project_template.form.ProjectTemplateForm;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPProjectTemplateUtil extends ProjectTemplateUtil {
	private static Logger logger = Logger.getLogger(MSPProjectTemplateUtil.class.getName());
	/**
	 * This is created lazily by getInstance. That method is synchronized, so concurrent first
	 * calls get one instance.
	 */
	private static MSPProjectTemplateUtil mspProjectTemplateUtil = null;
	
	private static final String PROJ_TEMP_ASSOC_ACCS_LIST = "PROJ_TEMP_ASSOC_ACCS_LIST";
	private static final String PROJ_TEMP_ASSOC_ACCS_JSON = "PROJ_TEMP_ASSOC_ACCS_JSON";
	
	public static synchronized MSPProjectTemplateUtil getInstance() throws Exception {
		if(mspProjectTemplateUtil == null) {
			mspProjectTemplateUtil = new MSPProjectTemplateUtil();
		}
		return mspProjectTemplateUtil;
	}
	
	/**
	 * Changes the passed object in place. A SITEID of -1 becomes null, any other value is left as
	 * it is, and a null argument is returned unchanged.
	 */
	public DataObject getModifiedTemplateDO(DataObject dob) throws Exception {
		if(dob != null) {
			Long siteId = (Long) dob.getFirstValue("ProjectTemplate", "SITEID");
			if(siteId != null && siteId.longValue() == -1l) {
				dob.set("ProjectTemplate", "SITEID" , null);
			}
		}
		return dob;
	}
	
	@Override
	public void addProjectTemplate(SDRequestWrapper request) {
		try {
			String selAccs = request.getParameter("associated_accounts");
			// Only the exact string "false" means an explicit account list. Any other value,
			// including a missing parameter, means all accounts, and no mapping rows are written.
			String checkAll = request.getParameter("checkall");
			Long[] accIds = null;
			if("false".equals(checkAll)) {
				// associated_accounts is expected as a bracketed comma list. For example,
				// "[12,15]" or "[12, 15]" gives rows for accounts 12 and 15. "[]" or a missing
				// value make the parse below throw.
				selAccs = selAccs.replace("[", "");
				selAccs = selAccs.replace("]", "");
				String[] selectedAccs = selAccs.split(","); 
				accIds = new Long[selectedAccs.length];
				for(int i = 0; i<selectedAccs.length; i++) {
					accIds[i] = Long.parseLong(selectedAccs[i].trim());
				}
			}
			// The account list is parsed before this save, so a malformed list throws before any
			// template is created.
			super.addProjectTemplate(request);
			// The template id comes from the form the parent stored as a request attribute. The
			// mapping rows depend on it.
			ProjectTemplateForm projectTemplateForm = (ProjectTemplateForm) request.getAttribute("ProjectTemplateForm");
			Long projTempId = projectTemplateForm.getProjectTemplateID();
			
			DataObject dataObj = DataAccessUtil.getInstance().constructDataObject();
			if("false".equals(checkAll)) {
				for(int i = 0; i<accIds.length; i++) {
					Row projTempAccMappingRow = new Row("ProjectTempAccountMapping");
					projTempAccMappingRow.set("PROJECTTEMPLATEID", projTempId);
					projTempAccMappingRow.set("ACCOUNTID", accIds[i]);
					dataObj.addRow(projTempAccMappingRow);
				}
				// Rows are written only for an explicit list. With no rows,
				// getProjectTemplateAccountJSON later reports checkall as true.
				ResourcesUtil.getInstance().add(dataObj);
			}
		}
		catch(Exception e) {
			// Failures are logged and rethrown, so the caller sees an error from the
			// mapping step.
			logger.log(Level.INFO, "Exception in adding accounts for project template");
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	@Override
	public void updateProjectTemplate(SDRequestWrapper request) {
		try {
			String selAccs = request.getParameter("associated_accounts");
			String checkAll = request.getParameter("checkall");
			Long[] accIds = null;
			if("false".equals(checkAll)) {
				selAccs = selAccs.replace("[", "");
				selAccs = selAccs.replace("]", "");
				String[] selectedAccs = selAccs.split(","); 
				accIds = new Long[selectedAccs.length];
				for(int i = 0; i<selectedAccs.length; i++) {
					accIds[i] = Long.parseLong(selectedAccs[i].trim());
				}
			}
			super.updateProjectTemplate(request);
			ProjectTemplateForm projectTemplateForm = (ProjectTemplateForm) request.getAttribute("ProjectTemplateForm");
			Long projTempId = projectTemplateForm.getProjectTemplateID();
			// This list may come from the cache. Any existing mappings are deleted before new rows
			// are written, so switching to all accounts leaves the template with no mapping rows.
			List accList = getAccountsForProjectTemplate(projTempId);
			if(accList.size() > 0) {
				Criteria crit = new Criteria(Column.getColumn("ProjectTempAccountMapping", "PROJECTTEMPLATEID"), projTempId, 0);
				// Deletes every mapping row for this template id. Criteria comparator 0 is an
				// equality match.
				ResourcesUtil.getInstance().delete(crit);
			}
			
			DataObject dataObj = DataAccessUtil.getInstance().constructDataObject();
			if("false".equals(checkAll)) {
				for(int i = 0; i<accIds.length; i++) {
					Row projTempAccMappingRow = new Row("ProjectTempAccountMapping");
					projTempAccMappingRow.set("PROJECTTEMPLATEID", projTempId);
					projTempAccMappingRow.set("ACCOUNTID", accIds[i]);
					dataObj.addRow(projTempAccMappingRow);
				}
				ResourcesUtil.getInstance().add(dataObj);
			}
		}
		catch(Exception e) {
			// Add and update log the same message, and both wrap the failure in a
			// RuntimeException.
			logger.log(Level.INFO, "Exception in adding accounts for project template");
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Returns a JSON object holding available_accounts, associated_accounts and checkall. For
	 * example, with accounts {1:A, 2:B, 3:C} and mapping [2], the result is associated [{2,B}],
	 * available [{1,A},{3,C}] and checkall false. With no mapping, all three accounts are
	 * available and checkall is true. If an exception is raised, it is logged and the method
	 * returns whatever it had built by then, which may be null.
	 */
	public JSONObject getProjectTemplateAccountJSON(Long projTempID) throws Exception {
		JSONObject projTempAccJSON = null;
		try {
			projTempAccJSON = (JSONObject) CacheUtil.getFromCache(PROJ_TEMP_ASSOC_ACCS_JSON, projTempID);
			if(projTempAccJSON == null) {
				projTempAccJSON = new JSONObject();
				JSONArray available_accs = new JSONArray();
				JSONArray associated_accs = new JSONArray();
				Boolean checkAll = true;
				// The output order of accounts follows the key iteration order of this map.
				Map allAccountsMap = AccountUtil.getInstance().getAllAccounts_ReadOnly();
				Iterator accountIter = allAccountsMap.keySet().iterator();
				List accList = getAccountsForProjectTemplate(projTempID);
			
				if(!accList.isEmpty()){
					checkAll = false;
					while (accountIter.hasNext()) {
						Long accId = (Long) accountIter.next();
						String accName = (String) allAccountsMap.get(accId);
						JSONObject accJSON = new JSONObject();
						accJSON.put("id", accId);
						accJSON.put("name", accName);
						// This test matches by Long equality, so ids must be Long, as the cast
						// above assumes.
						if(accList.contains(accId)) {
							associated_accs.put(accJSON);
						}
						else {
							available_accs.put(accJSON);
						}
					}
				}
				else {
					while (accountIter.hasNext()) {
						Long accId = (Long) accountIter.next();
						String accName = (String) allAccountsMap.get(accId);
						JSONObject accJSON = new JSONObject();
						accJSON.put("id", accId);
						accJSON.put("name", accName);
						available_accs.put(accJSON);
					}
				}
				
				projTempAccJSON.put("available_accounts",available_accs);
				projTempAccJSON.put("associated_accounts",associated_accs);
				projTempAccJSON.put("checkall", checkAll);
				List tables = new ArrayList();
				tables.add("ProjectTemplate");
				tables.add("ProjectTempAccountMapping");
				// The entry is stored together with the names of the two tables it is built from.
				CacheUtil.addToCache(PROJ_TEMP_ASSOC_ACCS_JSON, projTempID, projTempAccJSON,tables);
			}
		}
		catch (Exception e) {
			logger.log(Level.INFO, "Exception in getting accounts JSON for project template {0}", projTempID);
			e.printStackTrace();
		}
		return projTempAccJSON;
	}
	
	/**
	 * Returns the account ids mapped to the template, or an empty list if none are mapped. Results
	 * are cached per template id. On an exception it logs and returns null, or a partly filled
	 * list if the failure came midway. Callers call size() and isEmpty() on the result.
	 */
	public List<Long> getAccountsForProjectTemplate(Long projTempID) throws Exception {
		List<Long> projectTemplateAccounts = null;
		try {
			projectTemplateAccounts = (ArrayList) CacheUtil.getFromCache(PROJ_TEMP_ASSOC_ACCS_LIST, projTempID);
			if(projectTemplateAccounts == null){
				projectTemplateAccounts = new ArrayList<Long>();
				SelectQueryImpl sql = new SelectQueryImpl(new Table("ProjectTempAccountMapping"));
				sql.addSelectColumn(Column.getColumn("ProjectTempAccountMapping", "MAPPINGID"));
				sql.addSelectColumn(Column.getColumn("ProjectTempAccountMapping", "PROJECTTEMPLATEID"));
				sql.addSelectColumn(Column.getColumn("ProjectTempAccountMapping", "ACCOUNTID"));
				
				// Join type 2 drops mapping rows whose ACCOUNTID has no matching SDOrganization
				// row, so those accounts do not appear in the list.
				sql.addJoin(new Join("ProjectTempAccountMapping", "SDOrganization", new String[] { "ACCOUNTID" }, new String[] { "ORG_ID" }, 2));
				sql.addSelectColumn(Column.getColumn("SDOrganization", "ORG_ID"));
				sql.addSelectColumn(Column.getColumn("SDOrganization", "NAME"));
				sql.addSortColumn(new SortColumn(Column.getColumn("SDOrganization", "NAME"), true));
				
				sql.setCriteria(new Criteria(new Column("ProjectTempAccountMapping","PROJECTTEMPLATEID"), projTempID , 0));
				DataObject dob = DataAccessUtil.getInstance().get(sql);
				logger.log(Level.INFO, "Account DO for project template {0} is {1}", new Object[]{projTempID, dob});
				// An empty result still caches an empty list, so an unmapped template is not
				// queried again while the entry stays cached.
				if (!dob.isEmpty()) {
					Iterator iter = dob.getRows("ProjectTempAccountMapping");
					while (iter.hasNext()) {
						Row projTempAccRow = (Row)iter.next();
						Long accountId = (Long)projTempAccRow.get("ACCOUNTID");
						projectTemplateAccounts.add(accountId);
					}
				}
				List tables = new ArrayList();
				tables.add("ProjectTemplate");
				tables.add("ProjectTempAccountMapping");
				CacheUtil.addToCache(PROJ_TEMP_ASSOC_ACCS_LIST, projTempID, projectTemplateAccounts,tables);
			}
		}
		catch(Exception e) {
			logger.log(Level.INFO, "Exception in getting accounts for project template {0}", projTempID);
			e.printStackTrace();
		}
		return projectTemplateAccounts;
	}

}
