/*
 * Extends the base work order template utility with per-account behaviour. It narrows bulk-edit
 * category and site choices to the session's account and forces the site field to be mandatory. It
 * chooses a default template per account and joins rules to their account mapping so they can be
 * filtered and reported by account. Several methods read per-thread state from MSPThreadLocal or
 * MSPCustomThreadLocal, so that state must be set earlier in the same thread. The join aliases
 * added in getRulesSelectQuery are what getTemplateRuleCrit and getRuleDataForRuleID refer to.
 */
package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mspdesk.servlet.MSPCustomThreadLocal;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.mspdesk.util.MSPDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.setup.form.RequestTemplateForm;
import com.calvodex.servicedesk.setup.form.MSPRequestTemplateForm;
import com.calvodex.servicedesk.utils.TemplateToGroupUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class MSPWOTemplateUtil extends WOTemplateUtil{
    
    private static final Logger LOGGER = Logger.getLogger(MSPWOTemplateUtil.class
            .getName());
    
    public MSPWOTemplateUtil() throws Exception{
        super();
    }
    
    /**
     * Shared instance, created lazily by getInstance and never reset here.
     */
    private static MSPWOTemplateUtil mspWOTemplateUtil = null;
    
    /**
     * The method is synchronized so that two threads calling it at once cannot each create a
     * separate instance.
     */
    public static synchronized MSPWOTemplateUtil getInstance() throws Exception{
        if (mspWOTemplateUtil == null) {
            mspWOTemplateUtil = new MSPWOTemplateUtil();
        }
        return mspWOTemplateUtil;
    }
    
    /**
     * The base field list is changed only when the session holds persistentAccountId, which is
     * stored as a String and must parse as a Long. The CATEGORYID values come from that account's
     * category hash, and the SITEID values come from the sites the logged-in user has for that
     * account.
     */
    public ArrayList getWOBulkEditFields(HttpServletRequest request) throws Exception{
        ArrayList fields = super.getWOBulkEditFields(request);
        if(request != null && request.getSession().getAttribute("persistentAccountId")!=null) {
            Long accountId = new Long((String)request.getSession().getAttribute("persistentAccountId"));
            int fieldsSize = fields.size();
            for(int i=0;i<fieldsSize;i++) {
                FieldDetail field = (FieldDetail)fields.get(i);
                String fieldName = field.getName();
                if("CATEGORYID".equals(fieldName)){
                    Map categoryMap = MSPDeskUtil.getInstance().getCategoryHash(new Long(accountId.longValue()),true,true);
                    field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(categoryMap));
                }else if("SITEID".equals(fieldName)){
                    boolean appendAccountName = false;
                    // For account id 0 the site lookup is called with appendAccountName true; for
                    // any other id it is called with false.
                    if(accountId.longValue() == 0L){
                        appendAccountName = true;
                    } 
                    Long loggedUserID = ServiceDeskUtil.getInstance().getUserId();
                    Map accountSiteMap = AccountUtil.getInstance().getSitesForAccounts(new Long[]{accountId}, loggedUserID, appendAccountName, 0);
                    field.setAllowedValues(HdServiceDeskUtil.getAsArrayList(accountSiteMap));
                }
            }
        }
        return fields;
    }
    public ArrayList getWorkOrderFieldDetails(HttpServletRequest request,
            Object requestTemplate, String userType, String woID, String mode,
            DataObject woPersonality, boolean isArchiveMode, boolean isOverwrite) throws Exception{
        // SITEID is marked mandatory in every field list the base class returns, whatever the mode
        // or user type.
        ArrayList fields = super.getWorkOrderFieldDetails(request,requestTemplate,userType,woID,mode,woPersonality,isArchiveMode, isOverwrite);
        int fieldsSize = fields.size();
        for(int i=0;i<fieldsSize;i++) {
            FieldDetail field = (FieldDetail)fields.get(i);
            if("SITEID".equals(field.getName())){
                field.setMandatory(true);
            }
        }
        return fields;
    }

    public Long getDefaultTemplateID() throws Exception{
    	// When the thread-local map is non-empty, the value under key "1" is parsed and looked up
    	// in the per-account default map. For example, if the map is {5→12} and the value is "5",
    	// this returns 12. If the value is "7", the base default is used.
    	HashMap resources = MSPThreadLocal.get();
		if(resources != null && resources.size() > 0) {
			HashMap defTemplatesAccountMap = AccountUtil.getInstance().getDefaultTemplatesAccountMap();
			// The value under "1" must be a numeric string, or the Long constructor throws.
			Long accId = new Long((String)resources.get("1"));
			if(defTemplatesAccountMap.containsKey(accId)) {
				return (Long)defTemplatesAccountMap.get(accId);	
			}	
		}
    	return super.getDefaultTemplateID();
    }
    
    public String getDefaultTemplateName() throws Exception{
    	// The name follows the account-aware id above, not the base default.
    	return getTemplateName(getDefaultTemplateID());
    }

    public DataObject getDOForTemplateMap() throws Exception{
        SelectQuery templatesSelectQuery = new SelectQueryImpl(Table.getTable("RequestTemplate_List"));
        templatesSelectQuery.addSelectColumn(Column.getColumn("RequestTemplate_List","*"));
        // A left join keeps templates with no parent service; those rows carry null
        // ServiceDefinition columns.
        Join serviceDefJoin = new Join("RequestTemplate_List","ServiceDefinition",new String[] { "PARENT_SERVICE" },new String[] { "SERVICEID" },Join.LEFT_JOIN );
        templatesSelectQuery.addJoin(serviceDefJoin);
        templatesSelectQuery.addSelectColumn(Column.getColumn("ServiceDefinition","*"));
        // Results are ordered by service name, then by template name within each service.
        templatesSelectQuery.addSortColumn(new SortColumn(Column.getColumn("ServiceDefinition", "NAME"),true));
        templatesSelectQuery.addSortColumn(new SortColumn(Column.getColumn("RequestTemplate_List", "TEMPLATENAME"),true));
        return DataAccessUtil.getInstance().get(templatesSelectQuery);
    }
    
    /**
     * For each rule, this builds a comma-separated list of its accounts that are also linked to
     * the new template. It stores the list under the rule name in a map, which is placed on the
     * request as copyRuleAccs before the base copy runs.
     */
    @Override
    public String copySelectedRulesToTemplate(JSONArray rulesToCopy,Long oldTemplateId,Long newTemplateId,String module) throws Exception
    {
    	ArrayList<Long> ruleAccounts = null;
    	ArrayList<Long> newTemplateAccounts = null;
    	String copyRuleAccounts = "";
    	Map ruleAccMapping = new HashMap();
    	try{
    		// The thread-local value under "15" is cast to the current request; it receives the
    		// result map.
    		HttpServletRequest request  = (HttpServletRequest)MSPThreadLocal.get().get("15");
    		JSONObject ruleData;
    		String ruleId = "";
    		String ruleName = "";
    		
    		for(int i=0; i<rulesToCopy.length(); i++)
    		{
    			ruleData = rulesToCopy.getJSONObject(i);
                ruleId = ruleData.getString("RULEID");
                ruleName = ruleData.getString("RULENAME");
                copyRuleAccounts = "";
                ruleAccounts = MSPDeskUtil.getInstance().getAccountsForItem(ruleId ,"RuleAccountMapping","RULEID","ACCOUNTID");
                // A rule with no accounts gets an empty string in the map.
                if(ruleAccounts==null || "".equals(ruleAccounts) || ruleAccounts.get(0)== null)
                {
                	ruleAccMapping.put(ruleName, copyRuleAccounts);
                	continue;
                }
                
                newTemplateAccounts = MSPDeskUtil.getInstance().getAccountsForTemplate(newTemplateId,module);
                // If the new template has no account list, the rule gets no entry in the map at
                // all.
                if(newTemplateAccounts==null)
                {
                	continue;
                }
                // Keeps only the shared accounts. For example, rule accounts {1,2,3} and template
                // accounts {2,3,4} give the string "2,3".
                ruleAccounts.retainAll(newTemplateAccounts);
                Iterator ruleAccIterator = ruleAccounts.iterator();
                while(ruleAccIterator.hasNext())
                {
                	Long ruleAcc = (Long)ruleAccIterator.next();
                	// The first account is written without a separator so the list has no leading
                	// comma.
                	if("".equals(copyRuleAccounts))
                	{
                		copyRuleAccounts = ruleAcc.toString();
                		continue;
                	}
                	copyRuleAccounts = copyRuleAccounts +","+ruleAcc.toString();
                }
                ruleAccMapping.put(ruleName, copyRuleAccounts);
            }
    		request.setAttribute("copyRuleAccs",ruleAccMapping);
    	}
    	catch(Exception e){
    		e.printStackTrace();
    	}
        return super.copySelectedRulesToTemplate(rulesToCopy,oldTemplateId,newTemplateId,module);	
    }
    
    /**
     * Adds a left join from RuleData to RuleAccountMapping under fixed aliases, and the other
     * overrides depend on those alias names.
     */
    @Override
    public SelectQueryImpl getRulesSelectQuery()
    {
        SelectQueryImpl sqi = super.getRulesSelectQuery();
        String[] joinCol11 = { "RULEID" };
        String[] joinCol12 = { "RULEID" };
        Join join1 = new Join("RuleData", "RuleAccountMapping",joinCol11, joinCol12, "RULEDATA_ALIAS", "RULEACCOUNTMAPPING_ALIAS",
                Join.LEFT_JOIN);
        sqi.addJoin(join1);
        sqi.addSelectColumn(Column.getColumn("RULEACCOUNTMAPPING_ALIAS", "*"));
        return sqi;
    }

    @Override
    public Criteria getTemplateRuleCrit(String templateId,String module)
    {
        Criteria crit = super.getTemplateRuleCrit(templateId,module);
        // The base rule criteria are narrowed to mapping rows whose INACTIVE flag is false.
        crit = crit.and(new Criteria(Column.getColumn("RULEACCOUNTMAPPING_ALIAS","INACTIVE"),false,QueryConstants.EQUAL));
       HttpServletRequest req = (HttpServletRequest) MSPCustomThreadLocal.get("15");
       String operationType = null;

       if(req!=null){
           operationType = req.getParameter("operationType");
           // When operationType is given and is not the literal "null", only mapping rows with a
           // null account, or the thread-local ruleAccountID when it is set, are kept. For
           // example, "4" gives ACCOUNTID null OR 4.
           if(operationType!=null && !"null".equals(operationType)){
               Criteria crit1 = new Criteria(Column.getColumn("RULEACCOUNTMAPPING_ALIAS", "ACCOUNTID"),null,QueryConstants.EQUAL);
               String accID = (String)MSPCustomThreadLocal.get("ruleAccountID");
               if(!"".equals(accID) && accID != null){
               Long accountId = Long.parseLong(accID);
               crit1 = crit1.or(new Criteria(Column.getColumn("RULEACCOUNTMAPPING_ALIAS","ACCOUNTID"),accountId,QueryConstants.EQUAL));
               }
               crit = crit.and(crit1);
           }
       }

        return crit;
    }
    
    @Override
    public JSONObject getRuleDataForRuleID(DataObject ruleListDO, Long ruleId,String fromMode) throws Exception
    {
    	// Adds RULEACCS to the base JSON only when the rule has a non-empty account string. Any
    	// failure is logged and the base JSON is returned unchanged.
    	JSONObject ruleJson = super.getRuleDataForRuleID(ruleListDO, ruleId, fromMode);
    	try {
			Criteria findRule = new Criteria(Column.getColumn("RULEDATA_ALIAS", "RULEID"),ruleId,QueryConstants.EQUAL);
			Row ruleDataRow = ruleListDO.getRow("RULEDATA_ALIAS",findRule);
			String module = (String) ruleDataRow.get("MODULE");
			
    		String ruleAccs = MSPDeskUtil.getInstance().getAccountsForRule(ruleId.toString());
    		if(!"".equals(ruleAccs) && ruleAccs!=null)
    		{
    			ruleJson.put("RULEACCS", ruleAccs);
    		}
		} catch (Exception e) {
			LOGGER.log(Level.INFO,"Exception occured while getting accounts for rule {0} in MSPWOTemplateUtil", new Object[]{ruleId});
			e.printStackTrace();
		}
    	return ruleJson;
    }
    
    /**
     * The form must be an MSPRequestTemplateForm. The template's current groups for the form's
     * account list are passed with the newly selected group ids in edit mode.
     */
    protected void handleTechnicianGroup(RequestTemplateForm form,DataObject rtDO) throws Exception
    {
    	MSPRequestTemplateForm form2 = (MSPRequestTemplateForm) form;
    	Long templateId = TemplateToGroupUtil.getInstance().getRequestTemplateId(rtDO);
    	Set oldTechnicianGroups = TemplateToGroupUtil.getInstance().getSelectedGroupsList(templateId,form2.getRequestAccountList()).keySet();
    	TemplateToGroupUtil.getInstance().handleTechnicianGroups(rtDO,form.getSelectedGroupsId(),oldTechnicianGroups,"edit");
    }
	
    protected DataObject getTemplatesDOForParentService(SelectQuery sql)
	    throws Exception {
	//This will not consider account selected in the UI and gets all the account's templates the user has permission.
	HashMap mspThreadLocalMap = MSPThreadLocal.get();
	DataObject dob = null;
	try 
	{
		// The thread-local map is cleared so the query runs without account scoping. The finally
		// block restores it even when the query throws, so later code on this thread sees the
		// original map.
		MSPThreadLocal.set(null);
		dob = DataAccessUtil.getInstance().get(sql);
	} 
	finally 
	{
		MSPThreadLocal.set(mspThreadLocalMap);
	}
	return dob;
    }
}
