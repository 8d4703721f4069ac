/*
 * Writes the browser script behind an account-to-user-group picker and prepares the user-group
 * lists the page shows. At tag start, removeOtherGroups reads the chosen accounts (plus the
 * unchosen ones when the global checkbox is ticked), looks up their user groups and rewrites two
 * request attributes as CommonListForm lists labelled "account, group". On the way it fills
 * accountGroupMapArray with a JavaScript cache line per account. doStartTag then emits that cache
 * with functions that fetch groups over AJAX when accounts are added and strip an account's groups
 * from both group boxes when it is removed.
 */
package com.adventnet.assetexplorer.msp.taglib;

import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.MSPFactory;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.utils.UserGroupBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletRequest;

public class UserGroupTag extends MultiBoxTag{

    /**
     * Holds the whole script for one doStartTag call; it is recreated on each call.
     */
    private StringBuffer buffer = null;
    /**
     * JavaScript text that declares accountGroupMap; getAccUserGroupCache appends one assignment
     * per account, and doStartTag copies the result into the script as it stands.
     */
    private StringBuffer accountGroupMapArray = new StringBuffer("\nvar accountGroupMap=new Array();");
    
    /**
     * Names of the request attributes that removeOtherGroups reads and overwrites; the setters let
     * the page point the tag at other attributes.
     */
    private String availableUserGroupAttr="UserGroupsList";
	private String associatedUserGroupAttr="SelectedUserGroupsList";
    
  public int doStartTag(){
	super.doStartTag();
    // Reset on every start so cache lines from an earlier use of this handler do not carry into
    // this page's script.
    accountGroupMapArray = new StringBuffer("\nvar accountGroupMap=new Array();");
    // Must run before the next appends, because it is what fills accountGroupMapArray with the
    // per-account cache lines.
    this.removeOtherGroups();
	String leftName = this.getLeftName();
	String rightName = this.getRightName();
	buffer = new StringBuffer();
	buffer.append("<script>");
	buffer.append(accountGroupMapArray);
    buffer.append("\n");

    // Joins the values of the selected options in the left box with commas, for example "3,9" when
    // accounts 3 and 9 are selected, and asks for their groups only if at least one is selected.
    buffer.append("function addAccountUG(form) {");
	buffer.append("var element = form."+leftName+";");      
	buffer.append("var accounts = \"\";");
	buffer.append("var count = 0 ;");
	buffer.append("for(var i=0;i<element.options.length;i++) {");
	buffer.append("if(element.options[i].selected) { ");
	buffer.append("if(count>0) { ");
	buffer.append(" accounts=accounts+\",\"; } ");
	buffer.append(" accounts = accounts + element.options[i].value;  count ++;}}");
	buffer.append("  if(accounts != \"\") { populateAccountUserGroups(accounts, form.availableUGID ,form); }} ");
    
	buffer.append("function populateAccountUserGroups(accountId, ugElement,form) {");
	buffer.append("var url=\"/servlet/AJaxServlet\";");
	buffer.append("var action = \"get_account_usergroups\" ;");
    // The ids already in selectedUGID are sent joined by '#----#', the same separator the server
    // side splits on.
    buffer.append("var selectedLen = form.selectedUGID.options.length;");
    buffer.append("var selected = \"\"; ");
    buffer.append("for(var i=0; i<selectedLen; i++) {");
    buffer.append("selected += form.selectedUGID.options[i].value+ '#----#'; }");
	
	// The response is applied twice: first to the accountGroupMap cache, then to the
	// available-groups box.
	buffer.append("var deptAjax = new Ajax.Request(url , { method : 'post' , parameters: {");
	buffer.append("action:action,persistentAccountId:accountId ,selectUGs:selected}, ");
	buffer.append("onComplete: function(resp) {updateAccGrpCache(resp,accountId);accountUserGroupRespHandler(resp, ugElement,null,null,true);}});}");//true keeps the options already listed
    
    // Groups each returned option value under its accountId in accountGroupMap, creating the array
    // the first time an account appears.
    buffer.append("function updateAccGrpCache(resp) {");
    buffer.append("  var optionsObject = resp.responseText.evalJSON();");
    buffer.append("var grpArray=new Array();");
	buffer.append("for(var i=0; i<optionsObject.options.length; i++) {");
	buffer.append("var accountId=optionsObject.options[i].accountId;");
	buffer.append("grpArray=accountGroupMap[accountId];");
	buffer.append("if(grpArray==null || grpArray==undefined){ \tgrpArray=new Array();accountGroupMap[accountId]=grpArray; } grpArray[grpArray.length]=optionsObject.options[i].value; } accountGroupMap[accountId]=grpArray;   }");
	// Unless retainPrevOptions is set, clears the box first; each new option is labelled "account
	// , group", and the option whose value equals defaultOption is preselected.
	buffer.append("function accountUserGroupRespHandler(resp, groupElement, callbackFunction, defaultOption, retainPrevOptions) {");
	buffer.append(" if(!retainPrevOptions) {  while(groupElement.options.length > 0) { groupElement.remove(0); } }");
	buffer.append(" var optionsObject = resp.responseText.evalJSON();");
	buffer.append("for(var i=0;i<optionsObject.options.length;i++) {");
	buffer.append("var newOption = document.createElement('option');");
	buffer.append("var accName=optionsObject.options[i].accountName;");   
	buffer.append("newOption.title = accName+\" , \"+optionsObject.options[i].text;");
	buffer.append("newOption.text =accName+\" , \"+ optionsObject.options[i].text;");
	buffer.append("newOption.value = optionsObject.options[i].value;");
	buffer.append("if(defaultOption == newOption.value) { newOption.selected = true; }");
	// The two-argument add is tried first and the one-argument form is the fallback if it throws.
	buffer.append("try {  groupElement.add(newOption, null);}  catch(x) {  groupElement.add(newOption); } } ");
	buffer.append("  if(callbackFunction) {   callbackFunction(); } }");
	// For each selected account in the right box, looks up its cached group ids and removes
	// matching options from both the selected and the available group boxes.
	buffer.append("function removeDeselected(form) {");
	buffer.append(" var element = form."+rightName+"; ");
	buffer.append("for(var i=0;i<element.options.length;i++) {");
	buffer.append("  if(element.options[i].selected) {");
	buffer.append(" var accountId = element.options[i].value;");
	buffer.append("  var sites = accountGroupMap[accountId];");
	buffer.append("var matchElement = form.selectedUGID;");
	buffer.append(" if(sites != null || sites != undefined) {");
	buffer.append("\tfor(var j=0;j<sites.length;j++) {");
	buffer.append("\tfor(var k=0;k<matchElement.options.length;k++) {");
	buffer.append("\tif(sites[j] == matchElement.options[k].value) {");
	buffer.append("\tmatchElement.options[k].selected = true;");
	buffer.append("\tmatchElement.remove(k); } } }");
	buffer.append(" var matchElement =form.availableUGID;");
	buffer.append("\tfor(var j=0;j<sites.length;j++) {");
	buffer.append("\tfor(var k=0;k<matchElement.options.length;k++) {");
	buffer.append("\tif(sites[j] == matchElement.options[k].value) {");
	buffer.append("\tmatchElement.remove(k); } } }  ");
	buffer.append("\t } } } } ");
	// Selects every account in the right box and moves them all to the left; then, with
	// templateAllAccounts ticked, reloads groups for every account in the left box, otherwise
	// empties both group boxes.
	buffer.append("function deselectAllAccounts(frm) {");
    buffer.append(" var element =frm."+rightName+";");
	buffer.append("for(var i=0;i<element.options.length;i++) {");
	buffer.append("element.options[i].selected = true; }");	
    buffer.append("__move__selectedAccountsBox_to_availableAccountsBox(frm);");    
    buffer.append("var allaccounts=frm.templateAllAccounts.checked;");
   //Reload the user groups of all accounts now in the left box
    buffer.append("var element =frm."+leftName+";");     
    buffer.append(" var accounts = \"\";  var count=0; "); 
	buffer.append("for(var i=0;i<element.options.length;i++) {");
	buffer.append("if(count>0) { ");
	buffer.append(" accounts=accounts+\",\"; } ");
	buffer.append(" accounts = accounts + element.options[i].value;  count ++;}");
    buffer.append("  if( allaccounts && accounts != \"\") { populateAccountUserGroups(accounts, frm.availableUGID,frm); }   ");
    buffer.append(" else if(!allaccounts) { removeAssociation(frm); } ");
	buffer.append(" }");

    // Empties both group boxes by removing index 0 until none remain.
    buffer.append("function removeAssociation(frm) { ");	
    buffer.append("var ele = frm.availableUGID;"); 
	buffer.append("while(ele.options.length>0) {  ele.remove(0); } ");
    buffer.append("var ele = frm.selectedUGID;"); 
	buffer.append("while(ele.options.length>0) {  ele.remove(0); } }");
	
	buffer.append("</script>");
    try {
        // A write failure is only printed; the tag still returns and the body is still processed.
        pageContext.getOut().println(buffer.toString());
    } catch (IOException io) {
        io.printStackTrace();
    }
    return (super.EVAL_BODY_INCLUDE);
  }

   /**
    * Converts id strings to Longs; a null or empty array gives null, and an empty string leaves a
    * null slot at that index. A non-numeric string throws NumberFormatException, which
    * removeOtherGroups catches and logs.
    */
   private Long[] getLongArray(String[] strArray) {

    Long[] accIDlong = null;
    if(strArray!=null && strArray.length!=0)
        {
    accIDlong = new Long[strArray.length];
    for(int i = 0;i<strArray.length;i++) {
        if(!"".equals(strArray[i]))
        {
            accIDlong[i] = Long.valueOf(strArray[i]);
        }
    }
        }
 return accIDlong;
   }

    /**
     * Any exception here is logged and leaves the request attributes as far as they were updated.
     */
    private void removeOtherGroups() {
		try {
			ServletRequest request = pageContext.getRequest();
			String rightValues = this.getRightValues();
			String leftValues = this.getLeftValues();			
			boolean allAccChecked = this.getGlobalCheckboxChecked();            
			if(allAccChecked){
				// With the global checkbox ticked, the unchosen accounts are treated as chosen as
				// well.
				rightValues = rightValues+leftValues;
			}
			if(rightValues!=null && !rightValues.equals("")) {
				// For example "12#----#7" gives the ids 12 and 7.
				String[] selectedAccIds = rightValues.split("#----#");
				Long[] accIDlong = getLongArray(selectedAccIds);
				this.getAccUserGroupCache(accIDlong);                   
				Map ugMap = MSPFactory.getAccountUtil().getUsergroupsForAccounts(accIDlong);      
				List<String> selectedAccUserGroupsID = new ArrayList<String>();
				selectedAccUserGroupsID.addAll(ugMap.keySet());
				List associatedUserGroupID=null;
				// This is the same list object as selectedAccUserGroupsID, so removeAll below also
				// shrinks that list.
				List<String> availableUserGroupID=selectedAccUserGroupsID;				
				if(request.getAttribute(associatedUserGroupAttr)!=null){
					associatedUserGroupID = getGroupIds((ArrayList) request.getAttribute(associatedUserGroupAttr));
					// Groups already associated are dropped from the available list so none
					// appears in both.
					availableUserGroupID.removeAll(associatedUserGroupID);
					if(!ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){//Non-admins keep only the associated groups of their own accounts
						ArrayList<Long> al = new ArrayList<Long>();
						// For a user without the SDAdmin role, every group owned by an account
						// outside the user's own accounts is removed from the associated list.
						ArrayList<Long> allAccounts = new ArrayList<Long>(MSPFactory.getAccountUtil().getAllAccounts().keySet());
						allAccounts.removeAll(MSPFactory.getAccountUtil().getUserAccounts(ServiceDeskUtil.getInstance().getUserId()));
						al.addAll(new ArrayList(MSPFactory.getAccountUtil().getUsergroupsForAccounts(allAccounts.toArray(new Long[0])).keySet())); 
						associatedUserGroupID.removeAll(al);
					}
				}				
				// Both attributes are rewritten with "account, group" labels taken from ugMap; a
				// null associated list, when the attribute was absent, is stored as null.
				appendAccNameToAttribute(request,availableUserGroupAttr,availableUserGroupID,ugMap);
				appendAccNameToAttribute(request,associatedUserGroupAttr,associatedUserGroupID,ugMap);
			}
			else {
				// No accounts chosen means no groups to offer.
				request.setAttribute(availableUserGroupAttr,null); 
			}        
		}
		catch(Exception e){
			logger.log(Level.SEVERE, "Exception in UserGroupTag", e);
		}
    }
	
	/**
	 * Fetches groups one account at a time so each account gets its own cache line; a failure for
	 * one account is logged and the rest continue.
	 */
	public void getAccUserGroupCache(Long[] accIDlong) { 
        for (Long accountId : accIDlong) {
			Map<String, UserGroupBean> userGroups = null;
			try {
				userGroups = MSPFactory.getAccountUtil().getUsergroupsForAccounts(new Long[]{accountId});				
				StringBuffer groups = new StringBuffer();
				if (!userGroups.isEmpty() && userGroups != null) {
					groups.append(userGroups.keySet().toString());
					// keySet().toString() gives text such as "[4, 9]"; dropping the brackets
					// leaves "4, 9", so account 12 yields accountGroupMap[12]=new Array(4, 9,-1);.
					String groupStr = groups.substring(1, groups.length() - 1);
					// The trailing -1 gives new Array at least two arguments, so an account with a
					// single group id is not read as an array length. Accounts with no groups get
					// no entry.
					accountGroupMapArray.append("accountGroupMap[" + accountId + "]=new Array(" + groupStr + ",-1);");
				}
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception in UserGroupTag", e);
			}
		}
    }	
    /**
     * A non-empty list is replaced by CommonListForm entries whose name is "account, group"; a
     * null or empty list is stored unchanged.
     */
    private void appendAccNameToAttribute(ServletRequest request,String attributeName,List<String> userGroupList,Map userGroupMap) {
		if(userGroupList!=null && !userGroupList.isEmpty()) {
			ArrayList availableUserGroup = new ArrayList();     
			for (String id : userGroupList) {
				try {
					if (id != null) {
						// An id missing from the map leaves ugBean null, and the resulting
						// exception is logged and only that entry is skipped.
						UserGroupBean ugBean = (UserGroupBean) userGroupMap.get(id);
						String name = ugBean.getUserGroupName();
						String accName = ugBean.getAccountName();
						String value = accName + ", " + name;
						CommonListForm clf = new CommonListForm();
						clf.setId(id);
						clf.setName(value);
						availableUserGroup.add(clf);
					}
				}
				catch (Exception e) {
					logger.log(Level.SEVERE, "Exception in UserGroupTag", e);
				}
			}
			request.setAttribute(attributeName,availableUserGroup);
		}
		else {
			request.setAttribute(attributeName,userGroupList);
		}
    }    
    /**
     * Returns the ids of the CommonListForm entries in order, or null for a null list.
     */
    private List getGroupIds(ArrayList uglist) {
 
        if(uglist==null) {
            return (List)null;
        }
        List groupIds= new ArrayList();
        for(int i=0;i<uglist.size();i++) {
         CommonListForm  clf = (CommonListForm)uglist.get(i);
         groupIds.add(clf.getId());
        }
    return groupIds;
	}
	public void setAvailableUserGroupAttr(String availableUserGroupAttr){
		this.availableUserGroupAttr=availableUserGroupAttr;
	}
	
	public void setAssociatedUserGroupAttr(String associatedUserGroupAttr){
		this.associatedUserGroupAttr=associatedUserGroupAttr;
	}

	/**
	 * Shared by all instances and used for every caught failure in this class.
	 */
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(UserGroupTag.class.getName());
}
