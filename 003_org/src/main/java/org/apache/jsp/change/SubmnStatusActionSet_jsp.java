package org.apache.jsp.change;

import com.adventnet.persistence.DataObject;
import com.calvodex.servicedesk.common.ReadOnlyMap;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;

public final class SubmnStatusActionSet_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(3);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  // Escapes a value for use inside a JavaScript string literal that sits in an HTML page or attribute
  private static String escapeJs(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '"': sb.append("\\u0022"); break;
        case '\'': sb.append("\\u0027"); break;
        case '<': sb.append("\\u003c"); break;
        case '>': sb.append("\\u003e"); break;
        case '&': sb.append("\\u0026"); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


out.write("\n\n\n\n\n"); out.write("\n\n\n\n"); 

	java.util.ResourceBundle bundle = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
	if(!com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){
		
  out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
  org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
  out.write('\n');
  out.write('	');

		return;
	}

 
  out.write("\n\n"); out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
 
	String weekStartDay = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getWeekStartDay();

  out.write("\n<script>var weekStartDay = ");
  out.print(new Integer(weekStartDay).intValue());
  out.write("</script>\n\n");
  

	String loginname = null; 
	Long userID = null;
	String utype = null;
	Long accountID = null;
	Long sdUserId = null;
	String sdUserType = null; 
	String userType = null;
	com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;
	try{
		sdUserId = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
		sdUserType = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType();
		
		loginname = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();

		accountID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType=utype;
	}catch (Exception ex){
		// no logged-in user; the request parameters are checked further below
	}
	
	com.calvodex.servicedesk.framework.util.SDRequestWrapper sdRequestWrapper=new com.calvodex.servicedesk.framework.util.SDRequestWrapper(request);
	com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
	boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
	String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();
	java.util.Locale loc=com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
	
	String tabNameForCss = (String) request.getAttribute("tabName"); 
	String isNewPage = (String) request.getAttribute("isNewPage");
	if(request.getAttribute("JS_CSS_LOADED")==null)
	{
			String direction = "LTR";

			boolean isRTLEnabled = com.adventnet.servicedesk.utils.I18NUtil.getInstance().isRTLEnabled();
			if((isRTLEnabled) && ((loc.toString().indexOf("ar") > -1) || (loc.toString().indexOf("iw") > -1)))
					direction = "RTL";

			String cssType =  com.calvodex.servicedesk.setup.util.CSSUtil.getInstance().getCssType();

  out.write("\n<!-- CWF START -->\n"); out.write('\n');
  out.write('\n');
  out.write('\n');
  out.write('\n');
  out.write("\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
  out.print(buildNum);
  out.write("\"></script>\n");
 
	java.util.logging.Logger defLogger = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	java.util.logging.Level curLev = defLogger.getParent().getLevel();
	Long userIDCl=null;
	com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
	if(cred!=null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		
		if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			userIDCl = new Long(user);
		}
	}

  out.write("\n<script>\nvar curLevStr = '");
  out.print(curLev);
  out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
  out.print(userIDCl);
  out.write(";\n</script>\n");
  out.write("\n<!-- CWF END -->\n\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
  out.print(direction);
  out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
  out.print(cssType);
  out.write("'; // No I18N\n    var isNewpage='");
  out.print(isNewPage);
  out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n  <script>includeSDPStyle('");
  out.print(request.getContextPath());
  out.write("', '");
  out.print(loc.toString());
  out.write("', '");
  out.print(buildNum);
  out.write("', '");
  out.print(direction);
  out.write("');includeSDPScripts('");
  out.print(request.getContextPath());
  out.write("', true, '");
  out.print(buildNum);
  out.write("','");
  out.print(loc.toString());
  out.write("');</script>\n  ");  
			request.setAttribute("JS_CSS_LOADED","true"); 
	}
	


if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isMSPLicense()) 
{
  out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
  out.print(request.getContextPath());
  out.write("/scripts/msputils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
  
} 
else 
{
  out.write("\n  <script>var isMSP = false; </script>\n");
  
}
org.json.JSONObject sdp_user_obj = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject();

  out.write("\n<script>var sdp_user = ");
  out.print(sdp_user_obj);
  out.write(";</script>\n<script>var isCMDB = '");
  out.print(isCMDBEnabled);
  out.write("';</script>\n"); 



String timeZoneCode = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID, "TimeZone");

		if (timeZoneCode==null || "null".equals(timeZoneCode)) 
                {
                        java.util.TimeZone defaultTime = java.util.TimeZone.getDefault();
                        timeZoneCode = defaultTime.getID();
                }
                java.util.TimeZone stm = java.util.TimeZone.getTimeZone(timeZoneCode);
		java.util.TimeZone defaultZone = java.util.TimeZone.getDefault();

  out.write("\n<script>\nparent[\"OFFSET\"] = ");
  out.print(stm.getOffset(System.currentTimeMillis()));
  out.write(";\nparent[\"SERVER_OFFSET\"] = ");
  out.print(defaultZone.getOffset(System.currentTimeMillis()));
  out.write(";\nwindow['date_format']='");
  out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
  out.write("'; //NO I18N\n</script>\n");


if(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isDCSettingsEnabled()){

  out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n");


}

  out.write('\n');
  out.write('\n');
  out.write('\n');
 java.util.logging.Logger logger=java.util.logging.Logger.getLogger("com.adventnet.servicedesk.SubmnStatusActionSet.jsp"); 
String url = "/change"; 
String nonLoginKey = null;		
if(userID==null){
	String uId = (String)request.getParameter("USERID");
	if(uId!=null){
		userID = new Long(uId);
	}
	nonLoginKey = request.getParameter("KEY");
	
	if((userID==null || userID.equals("")) && (nonLoginKey==null || nonLoginKey.equals("")))
	{ 
	
  out.write("\n\t\t");
  org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + org.apache.jasper.runtime.JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
  out.write('\n');
 return;
	}else{
		url = "/sd/change";
	}
}
// escaped copy of the key for script and onclick output
String nonLoginKeyJs = escapeJs(nonLoginKey);

com.calvodex.servicedesk.change.auth.AccessTheChange cmAcc = com.calvodex.servicedesk.change.auth.AccessTheChange.getInstance();  
String changeId = (String)request.getParameter("changeId");
String withinReload = (String) request.getParameter("actionreload");
String reloadTab  = (String) request.getParameter("reloadTab"); 
String tab = (String) request.getParameter("tab");


HashMap actionMap = cmAcc.getChangeDetailsForActionSet(changeId);

logger.log(java.util.logging.Level.FINE,"actionmap in submnstatusactionset::"+actionMap);
DataObject dobj = (DataObject)actionMap.get("dObj");	
Long wfId = null;
Long sgId = null;
Long stId = null;

if(actionMap.get("wfId")!=null){ 
	wfId = (Long)actionMap.get("wfId");
}
if(actionMap.get("stageId")!=null){
	sgId = (Long)actionMap.get("stageId");
}
if(actionMap.get("statusId")!=null){ 
	stId = (Long)actionMap.get("statusId");
}
Long actualStId = stId;


String statusArray[] = {"Accepted","Approved","Rejected","Implementation - Completed","Implementation - Back Out","Review - Successful","Review - Failed","Completed","Canceled"};
List statusArrList = Arrays.asList(statusArray);

if(reloadTab!=null && reloadTab.equals("true")){
}


  out.write("\n<script>\n//var mainPage = ");
  out.print(escapeJs(request.getParameter("main")));
  out.write(";\n//if(mainPage==null)\n//{\n/*var sgId = ");
  out.print(sgId);
  out.write(";\nvar stId = ");
  out.print(stId);
  out.write(";\nalert(\"from submn::\");\nparent.changeProgressUI(\"false\",stId,sgId,\"");
  out.print(changeId);
  out.write("\",\"");
  out.print(nonLoginKeyJs);
  out.write("\");*/\n//}\n</script>\n");
  
String opacityClass = "";
ReadOnlyMap stageHashMap = cmAcc.getAllStageIDWithName();
String stageName = (String) stageHashMap.get(new Long(sgId.longValue())); 

Long ctStageId = new Long(sgId.longValue());
Boolean reloadMenu = false;
if(!stageName.equals(tab)){
	Iterator stageitr = stageHashMap.entrySet().iterator();
	while(stageitr.hasNext()){
		Map.Entry me = (Map.Entry) stageitr.next();
		String stgName = me.getValue().toString();
                if(stgName.equals(tab)){
                         sgId  = (Long) me.getKey();
                }
	}
}
String statusDropdown = "showstatus";

if(ctStageId > sgId){
	statusDropdown =  "disablewithcomment";
}
else if (ctStageId < sgId){
	statusDropdown = "hidestatus";
}


Boolean permitToView = false;
Boolean permitToEdit = false;
Boolean permitToApprove = false;
{
	Hashtable permTable = ((Hashtable)(cmAcc.getUIPermissionsForChange(null,nonLoginKey,changeId, sgId, userID)).get("ACTION"));
	permitToView = (Boolean)(permTable).get("view");
	permitToEdit = (Boolean)(permTable).get("edit");
	permitToApprove = (Boolean)(permTable).get("approve");
	
	request.setAttribute("view",permitToView);
	request.setAttribute("edit",permitToEdit);
}


logger.log(java.util.logging.Level.FINE,"permitoedit in submnstatusactionset::"+permitToEdit);
logger.log(java.util.logging.Level.FINE,"permittoapprove in submnstatusactionset::"+permitToApprove);
logger.log(java.util.logging.Level.FINE,"sgid: in submnstatusactionset:::::"+sgId);

String statusName = "Approved";
TreeMap prominentStatusMap = cmAcc.getProminentStatusListForStage(sgId);
int promiSize = prominentStatusMap.size();
int count = 1;
Iterator promiItr = prominentStatusMap.keySet().iterator();
Map statusMap = cmAcc.getStatusListForStage(sgId,false,actualStId,ctStageId,null);

ReadOnlyMap allStatusMap = cmAcc.getAllStatusIdWithName();
if(!permitToApprove && permitToEdit){
	statusMap = cmAcc.getStatusListForStage(sgId,false,actualStId,ctStageId,"withoutapproval");
}else if(permitToApprove && !permitToEdit){
	statusMap = cmAcc.getStatusListForStage(sgId,false,actualStId,ctStageId,"withoutedit");
} 

Iterator itr = statusMap.keySet().iterator();
Iterator itr1 = statusMap.keySet().iterator();
ReadOnlyMap fullMap = cmAcc.getAllStatusDefinition();
statusName = (String)fullMap.get(stId);
String fullStatusName = statusName;
if(statusName.length()>26){
	statusName = statusName.substring(0,26).concat("...");
}

if(wfId==null){ 
	if(!(ctStageId).equals(sgId)){
		if(statusMap.size()==0){
			statusName = "-";
		}
		else{
			String choose = bnd.getString("sdp.login.selectDomain");
			statusName = String.valueOf("-- "+choose+" "+"--");
		}
	}
}else{
	if(ctStageId<sgId){ 
		statusName = bnd.getString("sdp.common.N.A");
	}
	if((ctStageId).equals(sgId) && (permitToApprove) && (!permitToEdit) && statusName.equals("")){
		statusName = "--";
	}
}

Boolean showDropBox=false;
if(wfId == null){
	if((ctStageId).equals(sgId)){
		if(statusMap.size()>1){
			showDropBox = true;
		}else if(statusMap.get(stId) == null){
			showDropBox = true;
		}
	}else if(statusMap.size() > 0 ){
		showDropBox = true;
	}
}else{
	if((ctStageId).equals(sgId)){
		if(statusMap.size()>1){
			showDropBox = true;
		}else if(statusMap.get(stId) == null){
			showDropBox = true;
		}
	}else if(statusMap.size() > 0 ){
		showDropBox = true;
	}
}


  out.write("\n\t<div id=\"actiontable\" class=\"ie-width-100fix\">\n\t");
logger.log(java.util.logging.Level.FINE,"statusdropdown in submnstatusactionset::"+statusDropdown);

if(statusDropdown.equals("disablewithcomment")){
	cmAcc.getApprovedStatusId(sgId);
	cmAcc.getRejectedStatusId(sgId);

	HashMap allStageCommentsMap = cmAcc.getLatestApprovalDecisionMap(changeId);
	HashMap commentsMap = (HashMap) allStageCommentsMap.get(sgId);
	String buttonClass = "change-skipbtn";
	String commentsTitle = bnd.getString("sdp.change.details.skippedstage.msg");
	String commentedOn = (String) commentsMap.get("commentedOn");
	String statusType = (String) commentsMap.get("latestDecision");
	   
	if(statusType != null && statusType.equals("approve"))
	{
		buttonClass = "change-approvebtn";
		commentsTitle = bnd.getString("sdp.changedetails.status.comments.setby.on", new Object[]{commentsMap.get("statusName"), commentsMap.get("commentedBy"),commentedOn});
	}
	else if(statusType != null && statusType.equals("reject"))
	{
		buttonClass = "change-rejectbtn";
		commentsTitle = bnd.getString("sdp.changedetails.status.comments.setby.on", new Object[]{commentsMap.get("statusName"), commentsMap.get("commentedBy"),commentedOn});
	}




  out.write("\n<!-- jdoe (mouse over pop up) -->\n<div class=\"stage-div\" id=\"statuscommentsdiv\">\n\t<div class=\"floatLeft\">\n    \t<label class=\"change-approvebtn-label\">\n\t\t\t<input type=\"button\" value=\"\" class=\"");
  out.print(buttonClass);
  out.write("\">\n\t\t</label>\n    </div>\n    <div class=\"floatLeft stage-content\" id=\"commentstitle\">\n    \t");
  out.print(commentsTitle);
  out.write("\n    </div>\n    <div style=\"clear:both\"></div>\n</div>\n");
  
}else if(statusDropdown.equals("hidestatus")){




  out.write("\n<div id=\"statuscommentsdiv\">&nbsp;</div>");
  out.write('\n');

}else{



  out.write("\n<!-- popup End ---->\n\n\n<!-- Buttons & DropDown Section Begins -->\n"); out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" class=\"mright20\">\n<tr>\n<td id=\"approvaltab_");
  out.print(sgId);
  out.write("\" class=\"alignLeft\">\n");

  while(promiItr.hasNext()){
	String disabledlabel = "";
	Long promiId = (Long)promiItr.next();
	HashMap promiInnerMap = (HashMap)prominentStatusMap.get(promiId);
	String promiName = (String)promiInnerMap.get("actionname");
	String stname = (String)promiInnerMap.get("name");	
	String labelClass = "change-rejectbtn-label";
	String labelId = "rejectbutton";
	String inputClass = "change-rejectbtn";
	String operation = "approve";		
	if(stname.equals("Accepted") || stname.equals("Approved") || stname.equals("Implementation - Completed") || stname.equals("Review - Successful") || stname.equals("Completed")){
		inputClass = "change-approvebtn";
		labelClass = "change-approvebtn-label";
		labelId = "approvebutton";
	}

	if(!permitToApprove || promiId.equals(stId)){
		disabledlabel = "disabled";
		labelClass = labelClass + " " + "disable-opacity3";
	}	
	
	String style = "cursor:default";
	String onclickFn = "";
	if(stname!=null && !stname.equals("Completed") && !stname.equals("Canceled")){
		if(!promiId.equals(stId)){
			onclickFn = "javascript:showURLInDialog('"+url+"/StatusComments.jsp?CHANGEID="+changeId+"&sgId="+sgId+"&promiId="+promiId+"&wfId="+wfId+"&userId="+userID+"&operation="+operation+"&nonLoginKey="+nonLoginKeyJs+"','width=360,title='"+" + getCommentKey())";
			style = "";
		}
	}else if(stname!=null && stname.equals("Completed")){
		if(!promiId.equals(stId)){
			onclickFn = "javascript:closeTheChange("+changeId+","+sgId+","+promiId+",'"+promiName+"',"+wfId+",'"+operation+"',"+userID+",'"+nonLoginKeyJs+"',"+"getCommentKey()"+")";
			style = "";
		}
	}else if(stname!=null && stname.equals("Canceled")){
		if(!promiId.equals(stId)){
			onclickFn = "javascript:showURLInDialog('"+url+"/StatusComments.jsp?CHANGEID="+changeId+"&sgId="+sgId+"&promiId="+promiId+"&wfId="+wfId+"&userId="+userID+"&operation="+operation+"&nonLoginKey="+nonLoginKeyJs+"&fromMod=Cancel','width=360,,title='"+" + getCommentKey())";
			style = "";
		}		

	}
	if(stname != null) {
	String promiNameForVal = promiName;
			if(promiNameForVal.length()>20){
				promiNameForVal = promiNameForVal.substring(0,20)+"...";
				
			}  

  out.write("\n\t\t<label class=\"");
  out.print(labelClass);
  out.write("\" id=\"");
  out.print(labelId);
  out.write("\">\n\t\t\t<input type=\"button\" value=\"");
  out.print(promiNameForVal );
  out.write("\" ");
  out.print(disabledlabel);
  out.write(" class=\"");
  out.print(inputClass);
  out.write("\" title=\"");
  out.print(promiName);
  out.write("\" style=\"");
  out.print(style);
  out.write("\" onClick=\"");
  out.print(onclickFn);
  out.write("\">\n\t\t</label>\t\t\t\n\t\n\t\t");
  
	}
}




  out.write("\n</td>\n</tr>\n<tr>\n<td colspan=\"5\" id=\"statuslist_");
  out.print(sgId);
  out.write("\">\n\n\t<ul id=\"statusList\" class=\"statusList\">\n\t\t");

   		String showI = ""; 
		String showUL = "";
		String cursorStyle = "cursor: auto";
		if(showDropBox){ 
			showI = "<i></i>";
			cursorStyle = "cursor: pointer";
			showUL = "</ul>";
		}
	
	String liClass = "f";
	if(!permitToEdit && !permitToApprove){
		liClass = "f disable-opacity3";	
	}


  out.write("<li class=\"");
  out.print(liClass);
  out.write("\">\n\t\t<a href=\"javascript:void(0)\" class=\"one\" style=\"");
  out.print(cursorStyle);
  out.write("\">\n\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" width=\"100%\">\n\t\t<tbody>\n\t\t<tr>\n\t\t<td  nowrap=\"nowrap\"><b class=\"mact\">");
  out.print(bnd.getString("sdp.tasks.Status"));
  out.write(" : </b><span class=\"statusval\" id=\"statusName_");
  out.print(sgId);
  out.write("\" title='");
  out.print(fullStatusName);
  out.write('\'');
  out.write('>');
  out.print(statusName);
  out.write("</span></td>");
  out.write("\n\t\t<td width=\"32\">\n\t\t");
  out.print(showI);
  out.write("\n\t\t</td>\n\t\t</tr>\n\t\t</tbody>\n\t\t</table>\n\t\t</a>\n\t\t");

			if(showDropBox){
		
  out.write("\n\t\t<ul style=\"display: none; visibility: hidden;\">\n\t\t");
  }
				Long compId = cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed");
				Long cancId = cmAcc.getStatusId(cmAcc.getStageId("Close"), "Canceled");
				while(itr.hasNext()){
					Long id = (Long)itr.next();
					String value = (String)statusMap.get(id);
					String internalName = (String) allStatusMap.get(id);
										String operation = "edit";
										if(statusArrList.contains(internalName)){
											operation = "approve";
										}
					String fullValue = value;
					if(value.length() > 26){
						value = value.substring(0,26).concat("...");
					}
					Boolean showLink = false;
					if(wfId == null){ 
						if(((ctStageId).equals(sgId))){
							if(!id.equals(stId)){ 
								showLink = true;
							}
						}
						else{
							showLink = true;
						}
					}else{
						if(!id.equals(stId)){ 
							showLink = true;
						}	
					}

					String clickFn = "";
					if(((ctStageId).equals(sgId))){
						if(!id.equals(stId)){
							showLink = true;
							if(id.equals(compId)){
								clickFn = "closeTheChange('"+changeId+"','"+sgId+"','"+id+"','Completed','"+wfId+"','"+operation+"','"+userID+"','"+nonLoginKeyJs+"',"+"getCommentKey()"+")";
							}
							else if(id.equals(cancId)){
								clickFn = "showURLInDialog('"+url+"/StatusComments.jsp?CHANGEID="+changeId+"&sgId="+sgId+"&promiId="+id+"&wfId="+wfId+"&userId="+userID+"&operation="+operation+"&nonLoginKey="+nonLoginKeyJs+"&fromMod=Cancel','width=360,title='"+" + getCommentKey())";
							}
							else{
								clickFn = "showURLInDialog('"+url+"/StatusComments.jsp?CHANGEID="+changeId+"&sgId="+sgId+"&promiId="+id+"&wfId="+wfId+"&userId="+userID+"&operation="+operation+"&nonLoginKey="+nonLoginKeyJs+"','width=360,title='"+" + getCommentKey())";
							}
						}
					}else{
						if(id.equals(compId)){
							clickFn = "closeTheChange('"+changeId+"','"+sgId+"','"+id+"','Completed','"+wfId+"','edit','"+userID+"','"+nonLoginKeyJs+"',"+"getCommentKey()"+")";
						}else if(id.equals(cancId)){
							clickFn = "showURLInDialog('"+url+"/StatusComments.jsp?CHANGEID="+changeId+"&sgId="+sgId+"&promiId="+id+"&wfId="+wfId+"&userId="+userID+"&operation="+operation+"&nonLoginKey="+nonLoginKeyJs+"&fromMod=Cancel','width=360,title='"+" + getCommentKey())";
						}
						else{
							clickFn = "showURLInDialog('"+url+"/StatusComments.jsp?CHANGEID="+changeId+"&sgId="+sgId+"&promiId="+id+"&wfId="+wfId+"&userId="+userID+"&operation="+operation+"&nonLoginKey="+nonLoginKeyJs+"','width=360,title='"+" + getCommentKey())";
						}
					}
					if(showLink){	
						fullValue = java.net.URLEncoder.encode(fullValue);
						fullValue = com.adventnet.servicedesk.common.StringUtil.getInstance().replaceSomeString(fullValue, "+", "%20");
					
  out.write("\t\t\n        <!-- width added for ie issue - jdoe -->\n\t\t<li><a onmouseover='showSplCharTitle(this,\"");
  out.print(fullValue);
  out.write("\")' href=\"javascript:void(0)\" onClick=\"");
  out.print(clickFn);
  out.write('"');
  out.write('>');
  out.print(value);
  out.write("</a></li>\t\t \n\t");
}
}
  out.write("\n\t\t");
  out.print(showUL);
  out.write("\n\t\t</li>\n\t\t\n\t</ul>\n\n</td>\n</tr>\n</table>\n<!-- Buttons & DropDown Section Ends -->\n");

  out.write("\n\t\n\n");
}

  out.write("\n</div>\n<script>\nvar reloadVal = \"");
  out.print(escapeJs(reloadTab));
  out.write("\";\nvar tab = \"");
  out.print(escapeJs(tab));
  out.write("\";\nif(reloadVal == \"true\")\n{\n\tclientLog(Level.FINE,\"");
  out.print(logger.getName());
  out.write(" : actiontable's innerhtml value is \"+document.getElementById(\"actiontable\").innerHTML);//NO I18N\n    parent.document.getElementById(\"statusactionmenu\").innerHTML = document.getElementById(\"actiontable\").innerHTML;\n}\nparent.changeStatusMenu(true);\n</script>\n<script>\nparent.startList();\n\n</script>\n");
    } catch (Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
