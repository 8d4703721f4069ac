/*
 * Renders an HTML fragment that shows a change request's progress across its workflow stages. The
 * fragment has a row of status labels, a row of stage icons styled by each stage's latest approval
 * decision, and a script that hands per-stage comment details to the parent window. The request
 * first passes a change-module license check. Shared head markup follows: week start, client log
 * level, text direction and CSS type, MSP scripts, the user object and time-zone offsets. A
 * user/key authorization check comes next, then two passes over the stage definitions, driven by
 * the stageId, statusId and changeId parameters. When reload is "true", the rows are wrapped in a
 * table that the emitted script copies into the parent document's change sub-tab before opening
 * the tab named after the current stage.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.json.JSONObject;

public final class ChangeProgressUI_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the included fragments whose content this page depends on, handed to the container
   * through getDependants.
   */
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

  /**
   * Writes the whole response in one pass; each early return still reaches the finally block, so
   * the page context is always released.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, session required, an 8192-byte output buffer and auto-flush enabled.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n\n\n\n\n\n");
      out.write("\n\n\n\n");

	// Bundle resolved from the request locale, used here only for the license error message.
	java.util.ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request); 
	/**
	 *  To Check if the License has the Change Module in it 
	 */
	if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule"))
	{
    
      // Without the change module, the auth error page is included with the localized license
      // message and an empty module value, and rendering stops right after.
      out.write("\n\t<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The separator test picks '&' only if the path already holds a '?', so here it always
      // yields '?'; each name and value is URL-encoded with the request's character encoding.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);
      out.write('\n');
      out.write('\t');
		return;
	}
    
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
 
java.lang.String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      // The week start day must parse as an integer; a non-numeric value throws, and the outer
      // catch passes the error to the page context.
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n");
      out.write('\n');

      java.lang.String loginname = null;
      java.lang.Long userID = null;
      java.lang.String utype = null;
      java.lang.Long accountID = null;
      
      java.lang.Long sdUserId = null;
      java.lang.String sdUserType = null;

		java.lang.String userType = null;
                 // A failure in any lookup leaves userID null, because userID is assigned only
                 // after all four calls succeed; a null userID later forces the USERID/KEY check.
                 try{
                   sdUserId=ServiceDeskUtil.getInstance().getUserId();
                  sdUserType=ServiceDeskUtil.getInstance().getUserType();
                  loginname= ServiceDeskUtil.getInstance().getLoginName(); 
                  accountID = ServiceDeskUtil.getInstance().getAccountId();
                    userID=sdUserId;
                      utype = sdUserType;
                      userType=utype;

                 }
                 catch(Exception ex)
                 {
                 //do nothing
                 }
		SDRequestWrapper wrapper = new SDRequestWrapper(request);
		SDResourceBundle bnd = new SDResourceBundle(request);
		boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	    java.lang.String  buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
	 
 ServiceDeskUtil.getSDAuthorizationUtil(); 
Locale loc = ResourcesUtil.getInstance().getLocale(request);
String tabNameForCss = (String) request.getAttribute("tabName");
String isNewPage = (String) request.getAttribute("isNewPage");

	// The request attribute makes the shared script and style block render at most once per
	// request, even when several included pages reach this point; it is set at the end of the
	// block.
	if(request.getAttribute("JS_CSS_LOADED") == null)
	{
		//Default direction of the UI is LTR, if the locale is ar or iw, the direction is RTL.
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		if(isRTLEnabled)
		{
			// RTL is chosen only when RTL support is on and the locale string contains "ar" or
			// "iw" anywhere, so "ar_SA" gives RTL while "en_US" stays LTR.
			if(loc.toString().indexOf("ar") >-1 || loc.toString().indexOf("iw") > -1)
			{
				direction = "RTL";
			}
		}

		String cssType = CSSUtil.getInstance().getCssType();

      out.write("\n<!-- CWF START -->\n");
      out.write('\n');

//Variable Definition for CWF on-off
java.lang.String loggerName = "com.calvodex.servicedesk.sdpincludes.jspf";
// The parent logger's level is printed into the page; a null level prints "null", and the client
// script then keeps its default.
Logger defLogger = Logger.getLogger(loggerName);
//Get default log level
Level  curLev = defLogger.getParent().getLevel();



  
//Get the user ID from the credential, or from the request parameter in case of public page
Long userIDCl = null;
// Without a credential, the USERID parameter is used unless it is empty, the literal "null", or
// contains '@'; any other non-numeric value makes the Long parse throw.
Credential cred = AuthUtil.getUserCredential();
if(cred != null){
	userIDCl= cred.getUserId();
}
else{
	String user = request.getParameter("USERID");
	if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
		userIDCl = new Long(user);
	}
}

      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the level name to its number, so "FINE" gives 500; an unmatched or "null"
      // name leaves curLev at 800 (INFO).
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      // DIRECTION and CSS_TYPE are stored on the parent window so the framing page can read them;
      // fromIframe is defaulted only when the parent has none.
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
      // Style and script loaders receive the context path, locale, build number and direction; the
      // build number in the query strings changes the URLs whenever the build changes.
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
      out.write('\'');
      out.write(',');
      out.write('\'');
      out.print(loc.toString());
      out.write("');</script>\n  ");
 // Marks the shared block as emitted for the rest of this request.
 request.setAttribute("JS_CSS_LOADED", "true"); 
	}

 // Under an MSP license, the MSP utility script and stylesheet are added and isMSP is true;
 // otherwise only isMSP = false is written.
 if(ServiceDeskUtil.getInstance().isMSPLicense()) {
   
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
} else {
      out.write("\n  <script>var isMSP = false; </script>\n");
}

    org.json.JSONObject sdp_user_obj= ServiceDeskUtil.getInstance().getSDPObject();

      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

    // The user's saved time zone is used; a null value or the string "null" falls back to the
    // server's default zone.
    java.lang.String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
	if(timeZoneCode == null || "null".equals(timeZoneCode))
	{
		TimeZone defaultTime = TimeZone.getDefault();
		timeZoneCode = defaultTime.getID();
	}

	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
  	TimeZone defaultZone = TimeZone.getDefault();


      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant, so daylight saving is included; a
      // zone at UTC+05:30 prints 19800000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print( com.adventnet.servicedesk.asset.util.AssetUtil.date_format  );
      out.write("'; //NO I18N\n</script>\n");

	// The integration script is added only when the Assets module and the DC settings are both
	// enabled.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() )
	{

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

	}
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');


	Logger logger = Logger.getLogger("com.adventnet.servicedesk.ChangeProgressUI.jsp");
	String nonLoginKey=null;
		// Without a logged-in user, USERID (if given) becomes the user id, and a non-empty KEY
		// parameter is still required; a missing or empty KEY shows the auth error with module
		// Change and ends the page.
		if(userID == null)
		{
			String uId = (String)request.getParameter("USERID");
			if(uId != null)
			{
				userID = new Long(uId);
			}
		
			nonLoginKey = (String)request.getParameter("KEY");
			if(nonLoginKey == null || nonLoginKey.equals(""))
			{
      out.write('\n');
      out.write('\t');
      out.write('\t');
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp" + (("/jsp/AuthError.jsp").indexOf('?')>0? '&': '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ "&" + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);
      out.write('\n');
				return;
			}
		}

		AccessTheChange cmAcc = AccessTheChange.getInstance();
		String statusId = request.getParameter("statusId");
		String stageId = request.getParameter("stageId");
		String changeId = request.getParameter("changeId");
		// Keyed by stage id (Long); each value is a map read below for latestDecision,
		// commentedOn, statusName, commentedBy and comments.
		LinkedHashMap decisionMap = cmAcc.getLatestApprovalDecisionMap(changeId);
	    
		String reload = request.getParameter("reload");
		//statusMap1 is used for fetching statusName
		ReadOnlyMap statusMap1 = cmAcc.getAllStatusDefinition();
		//stageMap is used for iteration over the stages
		ReadOnlyMap stageMap = cmAcc.getAllStageDefinition();
		ReadOnlyMap stageID_Name = cmAcc.getAllStageIDWithName();
		// The stageId parameter must be numeric and name a known stage; the tab id is the
		// lowercased name plus "tab", so "Approval" becomes "approvaltab", while "Implementation"
		// opens "taskDetails" instead.
		String stageName = (String)stageID_Name.get(new Long(stageId));
		logger.log(Level.FINE,"stagename in progressui::"+stageName);
		String openedTab = stageName.toLowerCase()+"tab";
		if(stageName.equals("Implementation"))
		{
			openedTab = "taskDetails";
		}
		
		Map.Entry me;
		Iterator stItr = stageMap.entrySet().iterator();
		cmAcc.getStageId("Close");
		cmAcc.getStatusId(cmAcc.getStageId("Close"),"Completed");
		cmAcc.getStatusId(cmAcc.getStageId("Close"),"Canceled");

		logger.log(Level.FINE,"reload val in progressui::"+reload);
	
      out.write('\n');
      out.write('\n');
 // On reload the rows are wrapped in the progressUIDiv table, because the script at the end copies
 // that table's innerHTML into the parent.
 if(reload != null && reload.equals("true")){ 
      out.write("\n\t<table id=\"progressUIDiv\" border=\"1\">\n   ");
 } 
      out.write("\n<tr>\n");
      		// One label cell is written per stage, in stageMap order; only the cell whose key
      		// equals stageId gets the status name for statusId, and the rest stay empty.
      		while(stItr.hasNext())
                {
				String statusValue = ""; 
				String statusValueTit = ""; 
                me = (Map.Entry)stItr.next();
                String stageId1 =  me.getKey().toString(); 
				Long stageNo = new Long(stageId1);

			if( stageNo.compareTo(new Long(stageId)) == 0){
					statusValue = (String) statusMap1.get(new Long(statusId));
					}
				statusValueTit = statusValue;	 
				// Labels longer than 20 characters are cut to 20 plus "...", with the full text
				// kept in the title attribute; a 25-character name shows its first 20 characters.
				if(statusValue.length() > 20){
					statusValue = statusValue.substring(0,20)+"...";
					}
				logger.log(Level.FINE,"statusval in progressui::"+statusValue);

      out.write("\n\t<td><div class=\"pos-rel\"><div class=\"stage-prgs\" id=\"statusvalue\" title='");
      out.print(statusValueTit);
      out.write('\'');
      out.write('>');
      out.print(statusValue);
      out.write("</div></div></td>\n\t");
 }  
      // The three empty cells line up with the three trailing cells of the icon row below.
      out.write("\n        <td></td>\n        <td></td>\n\t\t<td></td>\n</tr>\n<tr class=\"prgs-tr\">\n");
					// Holds comment data only for stages that have an entry in decisionMap; this
					// map is what the client receives as JSON.
					HashMap resultMap = new HashMap();
					Iterator stageItr = stageMap.entrySet().iterator();
					while(stageItr.hasNext())
					{

						me = (Map.Entry)stageItr.next();
						Long stageId1 = (Long)me.getKey(); // stage id of the current entry
						logger.log(Level.FINE,"stageid in progressui::"+stageId1);
						HashMap resultInnerMap = new HashMap();	
						// These defaults apply to stages with no decision entry: the stage is
						// shown as skipped with the skipped-stage message.
						String latestDecision = "skip";
						String commentsTitle = bnd.getString("sdp.change.details.skippedstage.msg");
						String commentsVal = "";
						String commentedOn = "";
						HashMap detailsMap = (HashMap)decisionMap.get(stageId1);
						if(detailsMap!=null){
								latestDecision = detailsMap.get("latestDecision").toString();
								// Only real decisions (not skip or inProgress) get a "set by/on"
								// title; a null comment takes the default text, and the markers
								// "bywfrule" and "preapp" are replaced with localized wording.
								if( !latestDecision.equals("skip") && !latestDecision.equals("inProgress")){
									commentedOn = (String)detailsMap.get("commentedOn"); 
									commentsTitle  = bnd.getString("sdp.changedetails.status.comments.setby.on",new Object[] {detailsMap.get("statusName"),detailsMap.get("commentedBy"),commentedOn});
									if(detailsMap.get("comments")==null)
									{
										commentsVal = bnd.getString("sdp.change.status.comments.default");
									}
									else{
										commentsVal = (String)detailsMap.get("comments");
										if(commentsVal.equals("bywfrule"))
										{
											commentsVal = bnd.getString("sdp.changedetails.comment.byworkflow");  
										}
										if(commentsVal.equals("preapp"))
										{
											 commentsVal = bnd.getString("sdp.changedetails.comment.bypreapproval"); 
										}
									}
								}
								resultInnerMap.put("commentsTitle",commentsTitle);
								resultInnerMap.put("commentsVal",commentsVal);
								resultInnerMap.put("latestDecision",latestDecision);
								resultMap.put(stageId1,resultInnerMap);
						} //End of if(detailsMap!=null)
						
						// approve gives prgs-complete and reject gives prgs-reject; every other
						// decision, including inProgress and skip, keeps prgs-skip.
						String className = "prgs-skip";
						if(latestDecision.equals("approve"))
						{
							className = "prgs-complete";
						}else if(latestDecision.equals("reject")){
								className = "prgs-reject";
						}
						String onClickFn ="";
						String imgTag = "";
						// Stages before the current one get an icon with hover handlers that show
						// comments; the current stage gets an icon without handlers; later stages
						// get no icon.
						if(stageId1 < new Long(stageId)){

				
      out.write("\n\t<td id=\"progressicon_");
      out.print(stageId1);
      out.write("\" class=\"progress-middle\"><img src=\"/images/spacer.gif\" class=\"");
      out.print(className);
      out.write("\"  onMouseOver=\"showProgressUIComments(this, event,'");
      out.print(stageId1);
      out.write("')\" onmouseout=\"hideStageMsg(event)\"><div class=\"hide-prgs\"><span></span></div></td>\n\t");
 					}else if(stageId1.longValue() == new Long(stageId).longValue()){ 

      out.write("\n\t<td id=\"progressicon_");
      out.print(stageId1);
      out.write("\" class=\"progress-middle\"><img src=\"/images/spacer.gif\" class=\"");
      out.print(className);
      out.write("\" /><div class=\"hide-prgs\"><span></span></div></td>\n\t");
 }else { 

      out.write("\n\t<td class=\"progress-middle\" id=\"progressicon_");
      out.print(stageId1);
      out.write("\"><div class=\"hide-prgs\"><span></span></div></td>\n\t");
} 
					} // End of while(stageItr.hasNext())

      // Closing cells, with the right curve as the last one.
      out.write("\n    <td class=\"progress-middle\"></td>\n\t<td class=\"progress-middle\"></td>\n    <td class=\"progress-rcurve\"></td>\n</tr>\n\n");
 if(reload != null && reload.equals("true")){ 
      out.write("\n\t</table>\n");
 } 

// The map's Long keys become string keys in the JSON, which the hover handler looks up by stage
// id.
JSONObject  json = new JSONObject(resultMap);

      // The comment details are set on this window, and the parent's copy is replaced only if the
      // parent already defines one.
      out.write("\n\n\t\t\t\t<script>\n\n\t\t\t\t\tvar approvalSummaryCommentDetails = ");
      out.print(json);
      out.write(";\n\t\t\t\t\tif(parent.approvalSummaryCommentDetails)\n\t\t\t\t\t{\n\t\t\t\t\t\tparent.approvalSummaryCommentDetails = ");
      out.print(json);
      out.write(";\n\t\t\t\t\t}\n\t\t\t\t\tvar reload = ");
      // the request parameter is written as an escaped JavaScript string literal
      out.print(JSONObject.quote(String.valueOf(reload)));
      // On reload, the third row of the parent's progressUISpan is kept, the change sub-tab is
      // rebuilt from the new rows followed by that row, and the tab for the current stage is
      // opened.
      out.write(";\n\t\t\t\t\tif(reload.trim() == \"true\")\n\t\t\t\t\t{\n\t\t\t\t\t\tvar tblobj = parent.document.getElementById(\"progressUISpan\");\n\t\t\t\t\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : tblobj is\"+tblobj);//NO I18N\n\t\t\t\t\t\tvar oldcontent = tblobj.getElementsByTagName('tr')[2].innerHTML;\n\t\t\t\t\t\tparent.document.getElementById(\"changesubtab\").innerHTML = '<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"progressUISpan\">'+document.getElementById(\"progressUIDiv\").innerHTML +'<tr class=\"subtab-bg\">'+oldcontent+'</tr></table>';\n\t\t\t\t\t\t//document.getElementById(\"progressUIDiv\").innerHTML=\"\";\n\t\t\t\t\t\tclientLog(Level.FINE,\"");
      out.print(logger.getName());
      out.write(" : opened tab is ");
      out.print(openedTab);
      out.write("\");//NO I18N\t\t\t\n\t\t\t\t\t\tparent.showChangeProgress(\"");
      out.print(openedTab);
      // mouseleave on every stage icon class is bound to the parent's hideStageMsg, so comment
      // pop-ups close when the pointer leaves.
      out.write("\");\n\t\t\t\t\t}\n\t\t\t\t\tparent.jQuery('.prgs-complete, .in-prgs, .prgs-skip, .prgs-reject').bind('mouseleave',{}, parent.hideStageMsg);//NO I18N\n\t\t\t\t\t\n\t\t\t\t\t</script>\n");
    } catch (Throwable t) {
      // A skip-page signal ends the page silently; any other throwable discards buffered output,
      // if there is a buffer, and goes to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs after any return or exception once the factory was obtained, returning the page
      // context to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
