/*
 * Extends notification setup so that notification types listed in
 * MSPDefaultConfigAction.NOTIFYLIST can be kept per account, while every other type falls through
 * to the parent action. The execute method picks the account id for the current request and parks
 * it in accountIds under the current thread's id. When a listed type is opened, that id is the
 * session's persistent account; on save, it is the accountId parameter.
 * setNotificationConfiguration reads that entry and getNotificationConfiguration removes it, so
 * both hooks must run on the same thread after execute stored it, and the read must come before
 * the removal. getNotificationDetails turns the account id into the query that finds the stored
 * content.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.NotificationConfigurationForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPNotificationConfigurationAction extends NotificationConfigurationAction{

	/**
	 * Returns the parent's forward in every case except save or cancel of the three
	 * account-contract types, which go to the accountContractPage forward instead.
	 */
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
		NotificationConfigurationForm f=(NotificationConfigurationForm)form;
		String notifyType= request.getParameter("notifType");
		String typeOnForm= f.getNotificationType();
                // Opening a listed type builds the account chooser from the accounts mapped to
                // enabled content of this type, sorted by ORG_NAME, with an all-accounts entry of
                // id 0 placed first.
                if(notifyType != null && MSPDefaultConfigAction.NOTIFYLIST.contains(notifyType)){
                    SelectQuery query = new SelectQueryImpl(Table.getTable("NotificationContent"));
                    query.addJoin(new Join("NotificationContent", "NotifyRulesAccountMapping", new String[]{"NOTIFICATIONCONTENTID"}, new String[]{"NOTIFICATIONID"}, 2));
                    query.addJoin(new Join("NotifyRulesAccountMapping", "AccountDefinition", new String[]{"ACCOUNTID"}, new String[]{"ORG_ID"}, 2));
                    Criteria criteria = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notifyType, QueryConstants.EQUAL);
                    criteria = criteria.and(new Criteria(Column.getColumn("NotificationContent", "ISENABLED"), true, QueryConstants.EQUAL));
                    query.setCriteria(criteria);
                    query.addSelectColumn(Column.getColumn("NotificationContent", "NOTIFICATIONCONTENTID"));
                    query.addSelectColumn(Column.getColumn("NotifyRulesAccountMapping", "*"));
                    query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_ID"));
                    query.addSelectColumn(Column.getColumn("AccountDefinition", "ORG_NAME"));
                    query.addSortColumn(new SortColumn(Column.getColumn("AccountDefinition", "ORG_NAME"), true));
                    DataObject dataObject = DataAccessUtil.getInstance().get(query);                    
                    ArrayList accounts = new ArrayList();
                    SDResourceBundle bnd = new SDResourceBundle(request);
                    CommonListForm allAccounts = new CommonListForm();
                    allAccounts.setId("0");
                    allAccounts.setName(bnd.getString("sdp.msp.common.allAccounts"));
                    accounts.add(allAccounts);
                    // containsTable covers the case where no account mapping exists; the list then
                    // holds only the all-accounts entry.
                    if (dataObject.containsTable("AccountDefinition")) {
                        Iterator accountsIter = dataObject.getRows("AccountDefinition");
                        Row accountRow = null;
                        while (accountsIter.hasNext()) {
                            accountRow = (Row) accountsIter.next();
                            CommonListForm accountForm = new CommonListForm();
                            accountForm.setId(String.valueOf(accountRow.get("ORG_ID")));
                            accountForm.setName((String) accountRow.get("ORG_NAME"));   
                            accounts.add(accountForm);
                        }
                    }
                    // The map is shared by every request this action instance serves, so each put,
                    // get and remove holds its lock, and keying by thread id keeps requests
                    // running on different threads apart.
                    synchronized (accountIds) {
                        accountIds.put(Thread.currentThread().getId(), (String) request.getSession().getAttribute("persistentAccountId"));
                    }
                    request.setAttribute("notifyAccounts", accounts);                    
                }
                else if(f.getSave() != null){ // when form is saved
                    // Stores the account chosen on the form for the save hooks below; it may be
                    // "0" (all accounts), the string "null", a numeric id or absent.
                    synchronized (accountIds) {
                        accountIds.put(Thread.currentThread().getId(), request.getParameter("accountId"));
                    }
                    // For these three types the parent still performs the save, but its forward is
                    // discarded so the user returns to the account contract page.
                    if("Acc_Cont_Pre_Notify".equals(typeOnForm) || "Acc_Cont_Post_Notify".equals(typeOnForm) || "Usage_Limit_Notify".equals(typeOnForm)){
                        super.execute(mapping, form, request, response);
                        return mapping.findForward("accountContractPage");
                    }
                }else if(f.getCancel() != null){
                    // Cancel of the same three types skips the parent entirely.
                    if("Acc_Cont_Pre_Notify".equals(typeOnForm) || "Acc_Cont_Post_Notify".equals(typeOnForm) || "Usage_Limit_Notify".equals(typeOnForm)){                        
                        return mapping.findForward("accountContractPage");
                    }
                }
		return super.execute(mapping, form, request, response);
	}
	
	/**
	 * Returns without saving when no type is set. For listed types it either adds a new content
	 * row, with an account mapping when a specific account was chosen, or overwrites the subject
	 * and content of the rows already stored for that account. Other types are saved by the
	 * parent.
	 */
	protected void setNotificationConfiguration(NotificationConfigurationForm f) throws Exception {
		String notifType=f.getNotificationType();
   	    if (notifType==null || notifType.equals(""))
   	    	return;
   	    
   	    String subject = f.getSubject();
   	    String content = f.getContent();
   	    // Flattens the subject to one line: "Hi\r\nthere" becomes "Hi\r there" after the first
   	    // replace and "Hi there" after the second.
   	    subject = subject.replace("\n", " ");
   	    subject = subject.replace("\r","");
   	    content = StringUtil.getInstance().removeJunkInNotification(content);

        if(MSPDefaultConfigAction.NOTIFYLIST.contains(notifType)){
                String accountId;
                // Read with get rather than remove, because getNotificationConfiguration below
                // removes the same entry and would otherwise find nothing.
                synchronized (accountIds) {
                    accountId = accountIds.get(Thread.currentThread().getId());
                }
                DataObject dObject = getNotificationConfiguration(notifType);
                if(dObject.isEmpty()){//new
                    dObject = ResourcesUtil.getInstance().constructDataObject();
                    Row r = new Row("NotificationContent");
                    r.set("NOTIFICATIONTYPE", notifType);
                    r.set("SUBJECT", subject);
                    r.set("CONTENT", content);
                    dObject.addRow(r);
                    // The mapping row is written only for a real account; "0", the string "null"
                    // and a missing entry leave the content unmapped. Long.valueOf throws
                    // NumberFormatException on any other non-numeric id.
                    if(accountId != null && !"0".equals(accountId) && !"null".equals(accountId)){
                        Row mapRow = new Row("NotifyRulesAccountMapping");
                        // Links the mapping to the new content row through the
                        // NOTIFICATIONCONTENTID value that row holds at this point, and both rows
                        // are added in one call.
                        mapRow.set("NOTIFICATIONID", r.get("NOTIFICATIONCONTENTID"));
                        mapRow.set("ACCOUNTID", Long.valueOf(accountId));
                        dObject.addRow(mapRow);
                    }
                    ResourcesUtil.getInstance().add(dObject);
                }else{//already added earlier
                  // Every content row returned for this type and account gets the same subject and
                  // content, then the whole object is written in one update.
                  Iterator notifyRows = dObject.getRows("NotificationContent");
                  Row notifyRow = null;
                  while(notifyRows.hasNext()){
                      notifyRow = (Row) notifyRows.next();
   	              notifyRow.set("SUBJECT", subject);
                      notifyRow.set("CONTENT", content);
   	              dObject.updateRow(notifyRow);
                  }
                  ResourcesUtil.getInstance().update(dObject);
                }
           
        }else{
   	    super.setNotificationConfiguration(f);
        }
	}
        
        /**
         * Removes the thread's account entry on every call, even for types outside NOTIFYLIST, so
         * the entry does not outlive this lookup.
         */
        protected DataObject getNotificationConfiguration(String notifyType) throws Exception{
            String accountId;
            synchronized (accountIds) {
                accountId = accountIds.remove(Thread.currentThread().getId());
            }
            if(MSPDefaultConfigAction.NOTIFYLIST.contains(notifyType)){
                return getNotificationDetails(accountId, notifyType);
            }else{
                return super.getNotificationConfiguration(notifyType);
            }
   	    
   	}
    /**
     * Builds the lookup for one notification type. With account "0" it selects all content rows of
     * that type. Any other value, including a missing (null) id, adds the mapping join and an
     * ACCOUNTID equality, so a null id and the string "null" both compare against null.
     */
    public DataObject getNotificationDetails(String accountId,String notifyType) throws Exception {
            SelectQuery query = new SelectQueryImpl(Table.getTable("NotificationContent"));
            Criteria criteria = new Criteria(Column.getColumn("NotificationContent", "NOTIFICATIONTYPE"), notifyType, QueryConstants.EQUAL);
            if(!"0".equals(accountId)){ // "0" stands for all accounts
                if("null".equals(accountId)){
                    accountId = null; // match rows without an account
                }
                query.addJoin(new Join("NotificationContent", "NotifyRulesAccountMapping", new String[]{"NOTIFICATIONCONTENTID"}, new String[]{"NOTIFICATIONID"}, 2));
                criteria = criteria.and(new Criteria(Column.getColumn("NotifyRulesAccountMapping", "ACCOUNTID"), accountId, QueryConstants.EQUAL));
                query.addSelectColumn(Column.getColumn("NotifyRulesAccountMapping", "*"));
            }
            query.setCriteria(criteria);
            query.addSelectColumn(Column.getColumn("NotificationContent", "*"));
            DataObject dObject = DataAccessUtil.getInstance().get(query);
            return dObject;
        }
    
    
    /**
     * Account id per thread id: filled by execute, read by setNotificationConfiguration and
     * cleared by getNotificationConfiguration.
     */
    private HashMap<Long, String> accountIds = new HashMap();
}
