/*
 * Renders a work order's notes as an HTML fragment that a parent frame displays. The first time it
 * runs in a request, it writes the shared script and style tags, the client logging level and user
 * id, and the serialized user and application JSON. It then sets JS_CSS_LOADED on the request so
 * that later inclusions in the same request skip that block. Next it loads the notes for the woID
 * parameter through WorkOrderUtil and writes a count link and a note table, with per-note author,
 * visibility, time, permitted edit and delete links, text and an optional recording playback link.
 * A closing script copies those divs into placeholders in the parent document, or hides the
 * placeholders when there are no notes.
 */
package org.apache.jsp.workorder;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

public final class ViewWorkOrderNotes_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * One factory shared by every request to this page; it supplies the page contexts and the
   * application context used in _jspInit.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp. The JSP container reads this through
   * getDependants to detect changes to the two fragments.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    _jspx_dependants = new HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Both fields are assigned once in _jspInit, before any request is served.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Handles one request. It writes the whole response through the buffered page writer, and every
   * failure below ends in the catch block at the bottom.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    HttpSession session = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page, a session is required, an 8192-byte buffer, and autoflush.
      // Because output is buffered, the catch block can still discard a partly written page as
      // long as the buffer has not been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

out.write("<!--$Id$-->\n\n\n\n");
out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
			    
    // These two JSON objects describe the logged-in user and the application. Both are later
    // serialized into the page as parent.sdp_user and parent.sdp_app.
    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
    JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
    // JSONObject.getBoolean throws when IS_MSP is missing, and that exception reaches the outer
    // catch before any HTML after the doctype is written.
    boolean isMSPEdition = sdp_app_obj.getBoolean("IS_MSP");
    XSSEncoder xssEncoder = XSSEncoder.getInstance();
    String loginname = null;
    Long userID = null;
    String utype = null;
    Long accountID = null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    // Read from the session, which getPageContext was told to create, so session is never null
    // here.
    String isFirstLogin = (String) session.getAttribute("isFirstLogin");
    HeaderAccount mspHeaderAcc = null;
    // Keys are read in order, and the first missing one stops the rest. For example, if
    // LOGGEDIN_USERID is absent, all the user fields stay null. The null utype then makes
    // utype.equals further down throw, and the outer catch handles it.
    try {
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
    } catch (Exception ex) {
    }
    // The license details are added here, before sdp_app_obj is serialized into the page below. A
    // case-insensitive match is used here, while the later checks compare against "Technician"
    // exactly.
    if ("technician".equalsIgnoreCase(userType)) {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
    }
			    SDRequestWrapper sdRequest = new SDRequestWrapper(request);
			    // This bundle resolves every localized label written below.
			    SDResourceBundle bnd = new SDResourceBundle(request);
    boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
    String buildNum = SDDataManager.getInstance().getBuildNumber();
    SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
    String tabNameForCss = (String) request.getAttribute("tabName");
    String isNewPage = (String) request.getAttribute("isNewPage");
    
    String fromIframe = (String) request.getAttribute("fromIframe");
    
    ResourcesUtil.getInstance().getLocale(request);
    // Unlike the keys above, DIRECTION is read outside the inner try, so a missing value aborts
    // the page through the outer catch.
    String clientDirection = sdp_user_obj.getString("DIRECTION");
    
     
    
    // Guards the one-time block of shared assets. The attribute is set only at the end of the
    // block, so a second inclusion of this page in the same request writes none of it again.
    if(request.getAttribute("JS_CSS_LOADED") == null) 
    {
        ServiceDeskUtil.getInstance();
        // MSP-licensed installs get extra scripts, an MSP stylesheet and real flag values. Other
        // installs get fixed JavaScript defaults from the else branch.
        if(ServiceDeskUtil.isMSPLicense()) {
            Boolean topicGroupEnabled=ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
            Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory(); 
            
			
  out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\t");
  out.write("\n  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
  out.print(buildNum);
  out.write("\"></script>\t");
  out.write("\n  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
  out.print(buildNum);
  out.write("\"></script>  ");
  out.write("\n        ");
 // The right-to-left layout chooses the -rtl stylesheet. Every asset URL carries the build number
 // as a query value, so a new build produces new URLs.
 if (clientDirection.equals("RTL")) { 
  out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
  out.print(buildNum);
  out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");
 } else { 
  out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
  out.print(buildNum);
  out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");
 } 
  out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
  out.print(buildNum);
  out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
  // Both flags are Boolean objects. A null value prints as the text null, which is still a valid
  // JavaScript literal.
  out.print(onholdScheduleMandatory);
  out.write(";\nvar isTopicGroupEnabled = ");
  out.print(topicGroupEnabled);
  out.write(";\nvar isMSP = true; </script>\n    ");

        } else {
			
  out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

		}
		
  out.write("\n    <!-- CWF START -->\n    ");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("\n");
  out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
  out.print(buildNum);
  out.write("\"></script>\n");

	// The server logger's parent level is passed to the client as a name. The script maps it to a
	// number, for example WARNING to 900. A null level or an unlisted name leaves curLev at the
	// default of 800.
	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
        Long userIDCl=null;
        // The user id comes from the authenticated credential when one exists. Otherwise it falls
        // back to the USERID parameter, which is ignored if it is empty, the text null, or
        // contains '@'.
        Credential cred = AuthUtil.getUserCredential();
        if(cred != null)
        {
          userIDCl = cred.getUserId();
        }
        else
        {
          String user = request.getParameter("USERID");
          if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@"))
          {
            // A non-numeric USERID value such as "abc" throws NumberFormatException here, which
            // ends the page through the outer catch.
            userIDCl = new Long(user);
          }
        }

out.write("\n<script>\nvar curLevStr = '");
out.print(curLev);
out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
// Printed as a bare JavaScript value, so a missing id becomes the literal null.
out.print(userIDCl);
out.write(";\n</script>\n");
  out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
  out.print(AssetUtil.date_format);
  out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
  // isNewPage is JavaScript-encoded because it sits inside a quoted string literal read by
  // isNewUIPage.
  out.print(xssEncoder.encodeJS(isNewPage));
  out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
  // The system property is printed into both string comparisons. When it is unset it prints as
  // null, which matches neither "false" nor "no", so enableEncoding stays true.
  out.print(System.getProperty("disable.xss.encode"));
  out.write("' == \"false\" || '");
  out.print(System.getProperty("disable.xss.encode"));
  out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
  // The request attribute is printed as a JavaScript expression. When it is absent it prints as
  // null, so the script's condition fails and fromIframe keeps its earlier value.
  out.print(fromIframe);
  out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
  // Each JSON object is serialized, encoded to fit inside a single-quoted JavaScript string, and
  // parsed again in the browser. The includeSDPStyle and includeSDPScripts calls just after this
  // read their locale, build and direction from the parsed objects.
  out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
  out.write("');\n    parent.sdp_app= JSON.parse('");
  out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
  out.write("');\n    var isCMDB = '");
  out.print(isCMDBEnabled);
  out.write("';\n        includeSDPStyle('");
  out.print(request.getContextPath());
  out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
  out.print(request.getContextPath());
  out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    request.setAttribute("JS_CSS_LOADED","true");
    
  }

  // Written on every inclusion, only when jQuery is loaded. formToJSON gathers repeated field
  // names into arrays, so fields a=1 and a=2 give {a:["1","2"]}. sortSelectBox sorts options
  // case-insensitively, keeps the '' and '-1' options at the top, and then selects the first
  // option.
  out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
  out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");

    // The integration script is added only when the Assets module and DC settings are both enabled
    // and the install is not an asset build.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) {
    
  out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
  out.print(buildNum);
  out.write("\"></script>\n");
 
    }
  out.write("\n\n\n\n");
  			
  			// Keys are note ids as Long and values are Properties; the loop below casts both.
  			TreeMap notesMap = null;
			boolean isTechnician=false;
			WorkOrderUtil woUtil = WorkOrderUtil.getInstance();	
		
			// This is an exact, case-sensitive comparison, and it sets whether getWONotes returns
			// notes for a technician view.
			if(utype.equals("Technician"))
				isTechnician = true;
			    // If woID is missing or the text null, the notes markup and the parent-update
			    // script are both skipped, and only the two dialog functions at the end are
			    // written.
			    String woID = request.getParameter("woID");
			    if (woID != null &&  !woID.equals("null"))
			    {
			 	// A non-numeric woID throws NumberFormatException here, which ends the page
			 	// through the outer catch.
			 	notesMap = woUtil.getWONotes(new Long(woID),isTechnician);
			 	//Display the Discussion History
				int noteHistoryCount = notesMap.size();
				
		if(noteHistoryCount > 0){
		
   // The NotesCount div is built here so that the closing script can copy its inner HTML into the
   // parent's NotesCountPH element.
   out.write("\n<div id=\"NotesCount\">\n\t<span class='dd-child-ui1'><span class='dd-child-sub'>\n\t<a href=\"javascript:void(0);\" onClick=\"new Effect.ScrollTo('notes'); return false;\" title=\"");
   out.print(bnd.getString("sdp.requests.viewrequest.notesTitle"));
   out.write('"');
   out.write('>');
   out.print(bnd.getString("sdp.common.notes"));
   out.write("&nbsp;(");
   out.print(noteHistoryCount);
   out.write(")&nbsp;</a>\n\t</span></span>\n</div>\n\n");
   out.write("<!--\tView Annotation\tStart\t-->\n");

	if(noteHistoryCount>0){

   out.write("\n<div id=\"NotesData\">\n\t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n        \t<tr valign=\"top\"> \n            \t\t<td  class=\"fontBlack\" id='notes'> \n\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                \t\t\t<tr> \n\t\t\t\t\t\t<td valign=\"top\"  class=\"fontBlack\"> \n\t\t\t\t\t\t");
// The print view leaves out the scroll-to-top link, and further down the add-note link, so the
// copied markup holds no controls.
if(!"PrintView".equals(request.getParameter("From"))) {
   out.write("\n<div id=\"notes\"  class=\"gotoTopdiv alignRight\">\n\t<a href=\"javascript:void(0);\" onClick=\"new Effect.ScrollTo('top'); return false;\" class=\"gotoTop\" ></a>\n</div>\n\t\t\t\t\t\t\t");
}
   out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\t<tr> \n         \t<td valign=\"top\" colspan=\"4\" class=\"fontHead\"><br> \n                  \t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                        \t<tr> \n                              \t\t<td class=\"fontBlackBold\">\n\t\t\t\t\t\t<a name=\"Notes\"></a>\n\t\t\t\t\t\t");
    out.print(bnd.getString("sdp.requests.viewrequest.requestnotes"));
   out.write("&nbsp;&nbsp;&nbsp;\n\t\t\t\t\t\t");
if(!"PrintView".equals(request.getParameter("From"))){

   out.write("<a href=\"javascript:void(0);\" onClick=\"addNewNotes('");
   // The woID goes into a JavaScript call inside an onClick attribute, so it is
   // JavaScript-encoded.
   out.print(xssEncoder.encodeJS(woID));
   out.write("'); return false;\" title=\"");
   out.print(bnd.getString("sdp.requests.viewrequest.addnotes"));
   out.write("\" class='linkborder'>");
   out.print(bnd.getString("sdp.requests.viewrequest.addnotes"));
   out.write("</a>");
}
   out.write("\n\t\t\t\t\t</td>\n                              \t\t<td class=\"fontBlackBold alignRight\">\n\t\t\t\t\t\t[");
    out.print(noteHistoryCount);
   out.write(' ');
    out.print(bnd.getString("sdp.requests.viewrequest.note"));
   out.write("]\n\t\t\t\t\t</td>\n                            \t</tr>\n                      \t</table>\n\t\t</td>\n     \t</tr>\n        <tr> \n              \t<td valign=\"top\"> \n\t\t\t<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
			
				// Recording data for the whole work order is fetched once and then filtered in
				// memory for each note, instead of being queried per note.
				DataObject webRemoteDO =  woUtil.getWebRemoteRecordedDO(new Long(woID));
				// A TreeMap iterates in key order, so notes are listed by ascending note id.
				for (Iterator it3 = notesMap.entrySet().iterator(); it3.hasNext();) {
				Map.Entry note = (Map.Entry) it3.next();
				Long noteID = (Long) note.getKey();
				// look up a recorded remote-desktop session linked to this note
				Criteria recCri = new Criteria(Column.getColumn("WorkOrderNotesToRDSSummary", "NOTESID"),noteID,0);
				Iterator notesRows = webRemoteDO.getRows("WorkOrderNotesToRDSSummary",recCri);
				Long summaryId=null;
				// If more than one summary row is linked to the note, the last row returned wins.
				while(notesRows.hasNext()){
					Row notesRow=(Row)notesRows.next();
					summaryId=(Long) notesRow.get("SUMMARYID");
				}
				// A recordAuditId of 0 means no recording was found. It stays 0 when there is no
				// summary or no matching record row, and that hides the playback link.
				Long recordAuditId=0L;
				String protocol="";
				String onClick="";
				if(summaryId!=null){
				recCri = new Criteria(Column.getColumn("RDPSessionRecordInfo", "SUMMARYID"), summaryId, 0);
				recCri = recCri.and(new Criteria(Column.getColumn("RDPSessionRecordInfo", "FILENAME"),null,1));
				Iterator recRows = webRemoteDO.getRows("RDPSessionRecordInfo", recCri);
				// As with summaries, the last matching recording row supplies both the id and the
				// protocol.
				while(recRows.hasNext()){
					Row recRow= (Row) recRows.next();
					recordAuditId=(Long) recRow.get("RDPSESSIONRECORDID");
					protocol=(String) recRow.get("PROTOCOL");
				}
				}
				// For example, protocol P and record id 42 give the link
				// WebRemote.do?action=player&protocol=P&auditId=42.
				if(!recordAuditId.equals(0L)){
					onClick = "WebRemote.do?action=player&protocol=" + protocol + "&auditId=" + recordAuditId;
				}
				Properties prop = (Properties) note.getValue();
			
   out.write("\n                            \t<tr bgcolor=\"#ECF3F8\" class=\"fontBlack\"> \n                              \t\t<td height=\"18\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t<span class=\"fontBlack\">\n\t\t\t\t\t\t\t");
   out.print(bnd.getString("sdp.requests.viewrequest.notesuser"));
   out.write(": \n\t\t\t\t\t\t</span>\n\t\t\t\t\t\t");
   // The author name comes from stored note data, so it is HTML-encoded.
   out.print(xssEncoder.encodeHTML((String) prop.get("USERNAME")));
   out.write("<br> \n\t\t\t\t\t</td>\n\n");

// The visibility column appears only for technicians. An ISPUBLIC value of "true" in any letter
// case shows the public label; a missing value or any other value shows the private label.
if(utype.equals("Technician")) {
	if((prop.get("ISPUBLIC") != null)   && ((String) prop.get("ISPUBLIC")).equalsIgnoreCase("true")) {
   out.write("\n                              \t\t<td height=\"18\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t<span class=\"fontBlackBold\">");
    out.print(bnd.getString("sdp.requests.viewrequest.notespublic"));
   out.write("</span><br>\n\t\t\t\t\t</td>\n");

	} else{	
   out.write("\n                              \t\t<td height=\"18\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t<span class=\"fontBlack\">");
    out.print(bnd.getString("sdp.requests.viewrequest.notesprivate"));
   out.write("</span><br>\n\t\t\t\t\t</td>\n");

	}
}

   out.write("\n                              \t\t<td class=\"alignRight\" nowrap=\"nowrap\">");
    // NOTESDATE is stored as a numeric string and parsed to a Long. The time is formatted for the
    // logged-in user, with the sdp.common.na label passed as the fallback text.
    out.print(ServiceDeskUtil.getTimeAsString(ServiceDeskUtil.getInstance().getLoggedInUserID(request), new Long((String) prop.get("NOTESDATE")), bnd.getString("sdp.common.na")));
   out.write("</td>\n                            \t</tr>\n                            \t<tr> \n");

		// A request attribute named From takes precedence over the parameter of the same name.
		// ListRequest and MergeRequest hide the action links, and PrintView hides them as well.
		String FromL = (String) request.getAttribute("From");
	    if(FromL  == null)
	 	FromL  = request.getParameter("From");
	 	 
		boolean ShowLink = true;
		boolean showDetail = true;
		boolean showmail = true ;
		if((FromL !=null)&& ((FromL .equals("ListRequest"))||(FromL .equals("MergeRequest"))))
			ShowLink = false;
		if((FromL !=null)&& FromL .equals("PrintView")){
			ShowLink = false;
			showDetail = false;
		}
		
		if(ShowLink){
				String loggedinUser = request.getRemoteUser();
				String notesUser = (String) prop.get("USERNAME");
				// NOTESUSERID must be numeric, because new Long throws on null or non-numeric
				// text.
				Long notesUserID = new Long(prop.getProperty("NOTESUSERID"));
				
				// Only technicians get the action cell, so the row layout differs between
				// technicians and requesters.
				if(utype.equals("Technician")){
				
					// The work order id is URL-encoded before it is placed in the query string,
					// and the note id is added as a plain number.
					String delURL = "AddNotes.do?workorderID="+ xssEncoder.encodeURL(request.getParameter("woID")) +"&NOTESID="+noteID+"&type=DELETE";
					String editURL = "AddNotes.do?workorderID="+ xssEncoder.encodeURL(request.getParameter("woID")) +"&NOTESID="+noteID+"&type=EDIT";
				
   out.write("\n\n\t\t\t\t\t<td nowrap=\"nowrap\" valign=\"middle\" height=\"18\" >\n\t\t\t\t\t\t<div id='sdp.requests.action.help.addnote' class='hide'>");
    out.print(bnd.getString("sdp.requests.action.help.addnote"));
   out.write("</div>\n");
// The author of a note needs EditDeleteOwnNotes, and anyone else needs DeletingOthersNotes. Edit
// and delete are granted together, so both icons appear or neither does.
if((userID.equals(notesUserID) && sdpAuthUtil.isUserPermitted(request,"EditDeleteOwnNotes")) || ((!userID.equals(notesUserID)) && sdpAuthUtil.isUserPermitted(request, "DeletingOthersNotes")) ){
   out.write("\n\t\t\t\t\t\t<a href=\"javascript:void(0);\" onClick=\"editNotes('");
   out.print(editURL);
   out.write("'); return false;\" title='Edit notes'><img src=\"/images/spacer.gif\" class=\"editicon\" hspace=\"4\" vspace=\"0\" border=\"0\" /></a> <!-- NO OUTPUTENCODING -->\t\n\t\t\t\t\t\t<a href=\"javascript:void(0);\" onclick=\"delete_request_notes('");
   out.print(delURL);
   out.write("'); return false;\" title='");
   out.print(bnd.getString("sdp.requests.viewrequest.notesdeletetitle"));
   out.write("'><img src=\"/images/spacer.gif\" class=\"deleteicon\" hspace=\"4\" vspace=\"0\" border=\"0\" /></a> <!-- NO OUTPUTENCODING -->\n");
}
   out.write("\n\t\t\t\t\t</td>\n");

			
				}
			
			}

   // The text cell always follows, whether or not the action cell was written.
   out.write("\n                              \t\t<td colspan=\"1\" class=\"fontBlack textareadesc\">");
   // getWONotes has turned the note's line breaks into <br>, which stay markup once encoded.
   out.print(xssEncoder.encodeHTML((String) prop.get("NOTESTEXT")).replaceAll("&lt;br&gt;", "<br>"));
   out.write(" \n                              \t\t");
 // The playback link needs three things: a recording found for this note, the RemoteDesktop module
 // enabled, and the AERemoteControl permission.
 if(!recordAuditId.equals(0L)&&ServiceDeskUtil.getInstance().isModuleEnabled("RemoteDesktop")&&ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "AERemoteControl")){

   out.write("\n                              \t\t\t\t<a href=");
   // The player URL becomes the href value, encoded for use in an attribute, and it opens in a new
   // window.
   out.print(XSSEncoder.getInstance().encodeHTMLAttribute(onClick));
   out.write(" title=\"");
   out.print(bnd.getString("sdp.remotecontrol.history.playvideo"));
   out.write("\" target=\"_blank\"><span class=\"sdp-glyph sdp-glyph-play\"></span>");
   out.print(bnd.getString("sdp.remotecontrol.history.playvideo"));
   out.write("</a>");
   out.write("\n\t\t\t\t\t\t\t\t\t");

}

   // A blank spacer row separates each note from the next one.
   out.write("\n\t\t\t\t\t\t\t\t\t</td>\n                            \t</tr>\n                            \t<tr> \n                              \t\t<td colspan=\"1\" class=\"fontBlack\">&nbsp;</td>\n                            \t</tr>\n");
			}
		
   out.write("\n                      \t</table>\n\t\t</td>\n    \t</tr>\n</table>\n                    <!--End Discussion History-->\n               \t\t\t\t\t</td>\n                \t\t\t</tr>\n              \t\t\t</table>\n\t\t\t</td>\n          \t</tr>\n");

					
		}	
		
   out.write("\n\t\t  <!--\tView Annotation\tEnd\t-->\n\t</table>\t\t\t\t\t\n</div>\n");

	  }
	
   out.write("\n<script>\n");

	// When there are notes, the notes markup is pushed into the parent's NotesPH element, and
	// outside the print view the count goes into NotesCountPH. With zero notes, those placeholders
	// are hidden instead.
	if(noteHistoryCount > 0)
	{
		if(!"PrintView".equals(request.getParameter("From")))
		{

   out.write("\n\t\t\tparent.document.getElementById(\"NotesCountPH\").innerHTML = document.getElementById(\"NotesCount\").innerHTML;\n\t\t\tparent.document.getElementById(\"NotesCountPH\").className = \"show\";\n\t\t\t");

		}
		
   out.write("\n\tparent.document.getElementById(\"NotesPH\").innerHTML = document.getElementById(\"NotesData\").innerHTML;\t\n\tparent.document.getElementById(\"NotesPH\").className = \"show\";\n\t");

	}
	else
	{
		if(!"PrintView".equals(request.getParameter("From")))
		{

   out.write("\n\t\t\tparent.document.getElementById(\"NotesCountPH\").className = \"hide\";\n\t\t\t");

		}
		
   out.write("\n\t\tparent.document.getElementById(\"NotesPH\").className = \"hide\";\n\t");

	}
}

   // Written on every request, even without a woID, so the onClick handlers in the copied markup
   // always have functions to call. Both open a 650 by 450 dialog: one adds a note to the given
   // work order, the other edits a note through the given URL.
   out.write("\n//moved the code to a function so that it can be overwritten for msp\nfunction addNewNotes(woID){\n\n\tshowURLInDialog('/AddNotes.do?workorderID='+woID+'&toAdd=yes',' position=relative, left=-200 ,width=650px,height=450px '); //No I18N\n}\n\nfunction editNotes(editUrl){\n\t\n\tshowURLInDialog(editUrl,'position=relative, left=-200,width=650px,height=450px , title=' + getMessageForKey('sdp.requests.action.help.addnote')); //No I18N\n}\n</script>\n\n\n");
} catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error first discards buffered output
      // when the buffer still allows it, then goes to the page context's exception handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and on failure, so the page context is always handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
