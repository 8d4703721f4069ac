/*
 * Renders the task list and work-log section for one associated entity, named by the module and
 * associatedEntityID request parameters, and then moves that markup into the parent window by
 * script. A request runs through _jspService from top to bottom. It writes the shared head scripts
 * and styles (once per request) and the operation status messages taken from the request, session
 * or local cache. It then writes the task filter menu and the action buttons gated by permission
 * checks, the hidden editor templates and forms, and two included lists, /ShowTaskDetails.cc and
 * WorkLogListView.cc. constructStatusDIV and getOperation_StatusIndex turn StatusMessageForm
 * objects into message tables through three index-aligned arrays. The status fields MessageString,
 * operationTypes and status_type live on the servlet instance, so they are reset and filled inside
 * a block synchronized on this before being read.
 */
package org.apache.jsp.tasks;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.tasks.TaskScopeUtils;
import com.adventnet.servicedesk.tasks.TaskSummaryUtils;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.calvodex.servicedesk.common.util.CommonUtil;
import com.calvodex.servicedesk.common.util.WorkLogUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.project.config.ProjectConfigUtil;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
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
import javax.servlet.jsp.tagext.BodyContent;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

/**
 * The fields declared here belong to the servlet instance, not to a request, so every request
 * served by the same instance reads and writes the same values. _jspInit and _jspDestroy bracket
 * the life of the tag handler pools.
 */
public final class TaskWorkLogList_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Chooses where status messages go. True hands the text to the parent window's status popup by
   * script; false writes tables inline as a table row. Nothing shown sets it back to false, so
   * once a request sets it to true, later requests on this instance start with true.
   */
  boolean InDialog = false;
  /**
   * Plain-text accumulator filled by constructStatusDIV, with "<br>" between entries. The status
   * block empties it before each use and later prints it into the parent-window calls.
   */
  String MessageString = "";
  /**
   * Index into the three parallel status arrays (0 success through 3 warning), with -1 for an
   * unknown name. constructStatusDIV overwrites it first, then the priority pick from MessageUtil
   * overwrites it again.
   */
  int status_type = -1;
  /**
   * Status type names collected in order, one per rendered message. The status block replaces the
   * list with a fresh one before rendering and then passes it to MessageUtil, which picks one
   * overall type.
   */
  List operationTypes = new ArrayList();

      /**
       * Builds one message table for a status form. The form's type is mapped to an index, the
       * index picks the box class and icon class from the parallel arrays, and the localized text
       * fills the middle cell. As side effects it records the type in operationTypes and appends
       * the same text to MessageString, so callers must reset both first. The type must be one of
       * the four operation_status names, because the index is used directly on the arrays.
       */
      private String constructStatusDIV(StatusMessageForm statusForm,
                                        SDResourceBundle     oper_bnd)
                                                      throws Exception
      {
            status_type = getOperation_StatusIndex(statusForm.getStatusType());
            operationTypes.add(statusForm.getStatusType());
            // The min and max widths let the box shrink to its text. For example, an
            // operation_failed form gets class failurebox on the table and alert-redicon-no on the
            // icon.
            String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
            message += "<tr>";
            message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type] + "'></td>";
            message += "<td class='infobxmsg' id='operation_status_message'>" +statusForm.getMSGi8nValue(oper_bnd) + "</td>";
            // The close link calls the client function ShowHide on operation_status, which is the
            // id of the wrapper div the status block writes these tables into.
            message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
            // The localized text is read a second time for the plain-text accumulator, which the
            // dialog branch later hands to the parent window.
            MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
            message += "</tr>";
            message += "</table>";
            return message;
      }

      /**
       * Linear search over operation_status by exact, case-sensitive equality. It returns the
       * first matching position, and -1 for null or an unknown name. For example, operation_info
       * gives 2 and Operation_Info gives -1.
       */
      private int getOperation_StatusIndex(String statusType)
      {
          if(statusType == null)
          {
              return -1;
          }

          for(int i =0;i<operation_status.length;i++)
          {
              if(operation_status[i].equals(statusType))
              {
                  return i;
              }
          }

          return -1;
      }
      /**
       * The four status names serve as request attribute names and as local-cache keys. Position i
       * here lines up with position i in status_class and status_msgbox_Type, so the three arrays
       * must keep the same length and order.
       */
      String[] operation_status = new String[] {
            "operation_success",
            "operation_failed",
            "operation_info",
            "operation_warning"
      };

      /**
       * Icon CSS class for each status index. For example, index 1 (operation_failed) shows
       * alert-redicon-no.
       */
      String[] status_class = new String[] {
        "alert-greenicon-yes",
        "alert-redicon-no",
        "alert-green-icon",
        "alert-warn-icon"
      };

      /**
       * Message box CSS class for each status index. For example, index 3 (operation_warning) maps
       * to warnbox.
       */
      String[] status_msgbox_Type = new String[] {
        "successbox",
        "failurebox",
        "infobox",
        "warnbox"
      };

  /**
   * Whitelist escaper for values written inside JavaScript string literals. Letters and digits, as
   * Character.isLetterOrDigit defines them (non-ASCII letters included), plus underscore, hyphen,
   * dot and space, are kept. Every other char becomes a backslash-u escape of its UTF-16 code
   * unit, so the apostrophe in a'b comes out as backslash-u0027. A null value returns the
   * four-letter text null, not an empty string.
   */
  private static String escapeJs(String value) {
    if (value == null) {
      return "null";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (char c : value.toCharArray()) {
      if (Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ' ') {
        sb.append(c);
      } else {
        // %04x gives lower-case hex padded to four digits, so '&' (code 38) becomes
        // backslash-u0026. A character outside the BMP turns into two escapes, one per surrogate,
        // because toCharArray yields UTF-16 units.
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  /**
   * Replaces the five HTML-special characters with entities so that a value can sit in element
   * text or in an attribute quoted with either quote mark. Other chars pass through unchanged. For
   * example, <a href='x'> becomes &lt;a href=&#39;x&#39;&gt;. Null yields the text null.
   */
  private static String escapeHtml(String value) {
    if (value == null) {
      return "null";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (char c : value.toCharArray()) {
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

  /**
   * Paths of the included fragments this page depends on. getDependants returns this one static
   * list so that the container can check those files for changes. The initial capacity of 12
   * matches the twelve entries added below.
   */
  private static Vector jspx_dependants;

  static {
    jspx_dependants = new Vector(12);
    jspx_dependants.add("/jsp/SDPIncludes.jspf");
    jspx_dependants.add("/jsp/ClientLogger.jspf");
    jspx_dependants.add("/admin/OperationStatus.jspf");
    jspx_dependants.add("/tasks/TaskListModuleView.jspf");
    jspx_dependants.add("/tasks/TaskListModuleViewInc.jspf");
    jspx_dependants.add("/tasks/TaskFilterIncludes.jspf");
    jspx_dependants.add("/tasks/TaskListActions.jspf");
    jspx_dependants.add("/tasks/HelpInfoLayer.jspf");
    jspx_dependants.add("/tasks/EditTaskList.jspf");
    jspx_dependants.add("/tasks/TaskListGroupTechLayer.jspf");
    jspx_dependants.add("/tasks/MarkAssignButton.jspf");
    jspx_dependants.add("/common/WorkLogList.jspf");
  }

  public List getDependants() {
    return jspx_dependants;
  }

  /**
   * One pool for each custom tag type. _jspService borrows a handler with get and gives it back
   * with reuse.
   */
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_msp_isMSP;

  /**
   * Runs once before the first request. Both pools are built from this servlet's config, so they
   * exist before any call to _jspService.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Runs when the servlet is taken out of service and releases every pooled handler. No request
   * may use the pools after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_msp_isMSP.release();
  }

  /**
   * Renders the whole page for one request into the page writer. Every Throwable raised here goes
   * to the catch block at the end, including the null and number-format exceptions thrown when
   * required parameters are missing or malformed.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    JspFactory _jspxFactory = null;
    PageContext pageContext = null;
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
      // The arguments mean: no error page URL, a session is required, and an 8192-byte buffer with
      // autoflush. The buffer is what lets the error path clear partial output later.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;


      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

      // weekStartDay must be a decimal integer string. It is parsed with new Integer, so a
      // non-numeric value throws NumberFormatException out to the page's catch block.
      String weekStartDay=ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");
 // The user fields start as null and stay null if any lookup below throws, because the catch is
 // empty. userID is used later to look up the user's time zone.
 String loginname=null;
	Long userID=null;
	String utype=null;
	Long accountID=null;
	Long sdUserId = null;
	String sdUserType=null;
	String userType=null;
	HeaderAccount mspHeaderAcc= null;

	try
	{
		sdUserId = ServiceDeskUtil.getInstance().getUserId();
		sdUserType = ServiceDeskUtil.getInstance().getUserType();
		loginname = ServiceDeskUtil.getInstance().getLoginName();
		accountID = ServiceDeskUtil.getInstance().getAccountId();
		userID = sdUserId;
		utype = sdUserType;
		userType=utype;
	}
	catch(Exception ex)
	{
	}

 new SDRequestWrapper(request); 
 SDResourceBundle bnd = new SDResourceBundle(request);
 boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);

   // The build number is appended to every script URL written below, so those URLs change whenever
   // the build changes.
   String buildNum = SDDataManager.getInstance().getBuildNumber(); 
   SDAuthorizationUtil sdpAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
   Locale loc = ResourcesUtil.getInstance().getLocale(request);

   String tabNameForCss = (String)request.getAttribute("tabName");
   // isNewPage is printed into the client variable isNewpage, and isNewUIPage() returns true when
   // that text contains "true". A missing attribute prints the text null, which reads as false.
   String isNewPage = (String)request.getAttribute("isNewPage");
   // Guard so that the shared head scripts and styles are written once per request, even when this
   // code is reached again during the same request. The attribute is set to "true" at the end of
   // the block.
   if(request.getAttribute("JS_CSS_LOADED") == null)
{
   String direction = "LTR";
   boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
   // RTL is used only when RTL support is on and the locale text contains "ar" or "iw" anywhere in
   // it. For example, ar_SA gives RTL and en_US stays LTR.
   if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1 )){
     direction = "RTL";
   }
   
   String cssType = CSSUtil.getInstance().getCssType();
 out.write("\n<!-- CWF START -->\n");
 out.write('\n');
 out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
 out.print(buildNum);
 out.write("\"></script>\n");


	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
        // This is the parent logger's own level. getLevel returns null when the level is
        // inherited; the text null is then printed, no name in levelVals matches it, and the
        // client script keeps its default of 800.
        Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The client-side user id comes from the authenticated credential when there is one. Only
	// without a credential is the USERID parameter used, and only if it is non-empty, is not the
	// text null, has no '@' and parses as a long. For example, "42" yields 42, while "a@b" or "x1"
	// leave it null, which prints as JavaScript null.
	Credential cred = AuthUtil.getUserCredential();
	if ( cred != null ) {
		userIDCl = cred.getUserId();
	} else {
        	String user = request.getParameter("USERID");
        	if ( user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) { //NO I18N
                	try {
                		userIDCl = new Long(user);
                	} catch (NumberFormatException nfe) {
                	}
		}
        }


 // The client script matches curLevStr by name against levelVals to set the numeric curLev it
 // filters on. For example, WARNING gives 900 and an unmatched name keeps 800.
 out.write("\n<script>\nvar curLevStr = '");
 out.print(curLev);
 out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
 out.print(userIDCl);
 out.write(";\n</script>\n");
 // DIRECTION and CSS_TYPE are stored on the parent window object, not on this frame's window, so
 // they sit where the parent's scripts can read them.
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
 // includeSDPStyle receives the context path, locale, build number and direction.
 // includeSDPScripts receives the context path, a true flag, the build number and the locale. The
 // argument order differs between the two calls.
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

    request.setAttribute("JS_CSS_LOADED", "true");
}
// An MSP license sets the client flag isMSP to true and adds the msputils script and the MSP
// stylesheet. Otherwise only isMSP = false is written.
if(ServiceDeskUtil.getInstance().isMSPLicense())
{

 out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
 out.print( request.getContextPath() );
 out.write("/scripts/msputils.js?build=");
 out.print(buildNum);
 out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
} else {
 out.write("\n  <script>var isMSP = false; </script>\n");
} 


// The JSON object is printed through toString as a script literal, so sdp_user is a JavaScript
// object. isCMDB, by contrast, is a quoted string, 'true' or 'false'.
JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();

 out.write("\n<script>var sdp_user = ");
 out.print(sdp_user_obj);
 out.write(";</script>\n<script>var isCMDB = '");
 out.print(isCMDBEnabled);
 out.write("';</script>\n");

	// The user's stored zone is used unless it is missing or the text null; in that case the
	// server's default zone ID is used. Both offsets are printed in milliseconds at the current
	// instant, so daylight saving is included. For example, a zone at UTC+05:30 prints 19800000.
	String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone"); 
   			if(timeZoneCode == null || "null".equals(timeZoneCode)) { 
			TimeZone defaultTime = TimeZone.getDefault();
			timeZoneCode = defaultTime.getID();
		} 
	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();
	
 out.write("\n<script>\nparent[\"OFFSET\"] = ");
 out.print(stm.getOffset(System.currentTimeMillis()));
 out.write(";\nparent[\"SERVER_OFFSET\"] = ");
 out.print(defaultZone.getOffset(System.currentTimeMillis()));
 out.write(";\nwindow['date_format']='");
 out.print(AssetUtil.date_format);
 out.write("'; //NO I18N\n</script>\n");
// The DC integration script loads only when the Assets module and the DC settings are both
// enabled.
if((ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled())){
 out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
 out.print(buildNum);
 out.write("\"></script>\n");
 }
 out.write('\n');
 out.write('\n');
 out.write('\n');
 out.write('\n');
 out.write('\n');
 
	// Marks status output for this request as bound for a dialog. The operation-status code below
	// reads this attribute, so its messages go to the parent window and are not written inline.
	request.setAttribute("StatusMessageInDialog", true);
	
 out.write('\t');
 out.write('\n');
 out.write('\n');
 out.write("\n\n\n\n");
 out.write('\n');

	// A StatusMessage left in the session is moved into the request and removed from the session.
	// It is shown on this render and not again on the next one.
	if(request.getSession().getAttribute("StatusMessage") !=null) {
		request.setAttribute("StatusMessage", request.getSession().getAttribute("StatusMessage"));
		request.getSession().removeAttribute("StatusMessage");
	}
	SDResourceBundle oper_bnd = new SDResourceBundle(request);
	// When ADDOPERATION is set, cached status messages stay in the local cache after display and
	// are not cleared.
	String addOperation = (String)request.getAttribute("ADDOPERATION");

        // The attribute was set to Boolean true earlier in this render, so the cast succeeds and
        // InDialog becomes true here.
        if(request.getAttribute("StatusMessageInDialog")!=null && request.getAttribute("StatusMessageInDialog")!="null")
        {
            InDialog = (Boolean)request.getAttribute("StatusMessageInDialog");
        }
        String imageClass = "";
        String message = "";
        String msgboxType = "";
        // Scans the four status names in order and stops at the first one that has either a
        // request attribute or a local-cache entry. For that name the request attribute wins over
        // the cache. For example, if only operation_warning is cached, the warning classes are
        // chosen, the cached text becomes the message, and the cache entry is cleared unless
        // ADDOPERATION is set.
        for(int i=0;i<operation_status.length;i++)
        {
            
            Object operation_Attr = (Object)request.getAttribute(operation_status[i]);
            Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i], request);
            if(operation_Attr != null || operation_cache != null)
            {
                imageClass = status_class[i];
                msgboxType = status_msgbox_Type[i];
            }
            if(operation_Attr != null)
            {
                message = operation_Attr.toString();
                break;
            }
            else if (operation_cache != null)
            {
                message = (String)operation_cache.toString();
                        if(addOperation==null)
                        {
                            ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i], request);
                        }
                break;
            }
        }
        // The single-message inline table is written only outside dialog mode and only when the
        // scan above found text. The text is printed as it stands, so any markup it carries is
        // rendered.
        if(!message.equals("") && !InDialog)
        {
 out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
 out.print(msgboxType);
 out.write("'>\n\t<tr>\n\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
 out.print(imageClass);
 out.write("'></td>\n\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
 out.print( message);
 out.write("</td>\n\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
 out.print( oper_bnd.getString("sdp.common.operation.status.hide"));
 out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n\t</tr>\n</table>\n<br>\n      \t\t\t</div>\n\t\t</td>\n\t</tr>\n");
 }

	Object statusMSG = request.getAttribute("StatusMessage");
	// Everything below reads or writes the instance fields, so it runs while holding this
	// servlet's monitor. The fields are reset first, then filled by constructStatusDIV, then read
	// to produce the output, all under the one lock.
	synchronized (this) {
	MessageString = "";
	Boolean isShowPop = false;
	String status_message="";
	operationTypes = new ArrayList();

	// A list gives one table per entry and a plain-text string with "<br>" between entries; two
	// forms, for example, give "first<br>second". Each list entry must be a StatusMessageForm for
	// the cast to succeed. A single form gives one table and no separator, and any other attribute
	// type writes nothing.
	if(statusMSG != null && statusMSG instanceof ArrayList)
	{
	   ArrayList statusList= (ArrayList)statusMSG;
                for(int i=0;i<statusList.size();i++)
            {
                if(i>0)
                {
                   
                    MessageString += "<br>";
                }
                status_message += constructStatusDIV((StatusMessageForm)statusList.get(i),oper_bnd);

            }
            System.out.println("stmsg::"+status_message);
	}
	else if(statusMSG!=null && statusMSG instanceof StatusMessageForm)
	{
		status_message += constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
	}
	
	MessageUtil messageUtil = MessageUtil.getInstance();
        // MessageUtil picks one status code from all the collected types. That code decides
        // auto-hide and, in dialog mode, is used directly as an index into status_class and
        // status_msgbox_Type.
        status_type = messageUtil.getStatusTypeCodeBasedOnPriority(operationTypes);
	if(!"".equals(status_message)) {
 out.write("\t\n\t\t<script>\t\n\t\t\tvar timeout = 5000; \t\n\t\t\t");
	// Only code 0, which selects the success classes at index 0, keeps the 5000 ms auto-hide. Any
	// other code sets timeout to null, so the message stays until it is closed.
	if(status_type != 0){
 out.write("\t\n\t\t\t\t\ttimeout = null;\t");

	}
 out.write("\n\t\t</script>\t\t");

		// Outside dialog mode the tables go inline and a timer hides the wrapper. In dialog mode
		// the parent window's getContentWidth and showOperationalStatus render MessageString,
		// using the classes chosen by the picked code.
		if(!InDialog){ 
 out.write("\n\t<tr>\n\t\t<td align='center' width='100%' colspan='3'>\n\t\t\t<div id='operation_status'>\n\t\t\t\t");
 out.print(status_message);
 out.write("\n\t\t\t\t<br>\n      \t\t</div>\n      \t\t<script>\n\t\t\t\tif( timeout != null ){\n\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n\t\t\t\t}\n      \t\t</script>\t\n\t\t</td>\n\t</tr>\n");
 	} else { 
 out.write("\n\t\t\t<script>\n\t\t\t\tvar wd = parent.getContentWidth(\"");
 out.print(MessageString);
 out.write("\");\n\t\t\t\tparent.showOperationalStatus(\"");
 out.print(MessageString);
 out.write("\",'");
 out.print(status_class[status_type]);
 out.write("',null,'");
 out.print(status_msgbox_Type[status_type]);
 out.write("',wd, timeout);\n\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t</script>\n\t\t\t");
 } } 
	}
 out.write('\n');
 out.write('\n');
 out.write('\n');
 out.write('\n');

	// module, from and associatedEntityID are effectively required. module.equals and from.equals
	// dereference their values, and the id is parsed with new Long further down, so it must be
	// numeric.
	String associatedEntityID = request.getParameter("associatedEntityID");
	String module = request.getParameter("module");
	String from = request.getParameter("from");
	String associatedEntity = module;
	Long scopeid = null;
	// scopeid stays null when it is absent or is the text null in any letter case. Otherwise it
	// must parse as a long: "7" gives 7, and "abc" throws NumberFormatException to the page's
	// catch block.
	if(request.getParameter("scopeid") != null && !"null".equalsIgnoreCase(request.getParameter("scopeid"))) {
		scopeid = new Long(request.getParameter("scopeid"));
	}
	// This query tail is shared by the work-log include and links, and it starts with '&' so it
	// can follow other parameters. module, associatedEntity (the same value as module) and the id
	// are URL-encoded in the request's character encoding. scopeid is appended as a number or as
	// the text null, as in &scopeid=null.
	String workLogParams = "&module="+JspRuntimeLibrary.URLEncode(module, request.getCharacterEncoding())+"&associatedEntity="+JspRuntimeLibrary.URLEncode(associatedEntity, request.getCharacterEncoding())+"&associatedEntityID="+JspRuntimeLibrary.URLEncode(associatedEntityID, request.getCharacterEncoding())+"&scopeid="+scopeid;
	String classUIContainer = "ui-container-panel";
	// The change module gets no panel container class, so its section renders without the
	// ui-container-panel styling.
	if(module.equals("change")){
		classUIContainer = "";
	}

 // The body's onload asks the parent window to load the task filter once this document has
 // finished loading.
 out.write("\n<body onload = \"parent.loadTaskFilter()\">\n<div id='TaskDetails_Impl'>\n\t<div id='TaskDetailsInfo_DIV'>\n    \t\t<div id=\"ui-framework-design1\">\n    \t\t<!--  cwf: added classUIContainer vrbl -->\n        \t\t<div class=\"");
 out.print(classUIContainer);
 out.write(" ieFullWidth\">\n\n<table width=\"100%\" class=\"subtabcontents\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n<!-- CWF: project jspf include is moved out to changeimpl.jsp -->\n\t<tr>\n\t\t<td>\n\t\t\t<div class=\"ui-header1 pbottom10 ui-underline1\">");
 out.print(bnd.getString("sdp.common.taskdetails"));
 out.write("</div>\n\t\t</td>\n\t</tr>\t\n\t<tr>\n\t\t<td>\n");

	String url = "associatedEntityID="+associatedEntityID+"&from="+from+"&scopeid="+scopeid+"&module="+module;

 out.write("\n\t\t\t");
 out.write('\n');
 out.write('\n');
 out.write('\n');

	// After a save-and-add-new submit, the parent window is told to open a blank new-task form for
	// the same entity. The string values are escaped with escapeJs for the script string, and
	// scopeid prints as a number or null.
	if("SaveAndAddNew".equals(request.getParameter("submitaction")))
	{

 out.write("\n\t\t<script>\n\t\t\t\tparent.loadTaskForm('submitaction=NewTask&module=");
 out.print(escapeJs(module));
 out.write("&associatedEntityID=");
 out.print(escapeJs(associatedEntityID));
 out.write("&scopeid=");
 out.print(scopeid);
 out.write("','");
 out.print(escapeJs(from));
 out.write("');\t//NO I18N\n\t\t</script>\n");

	}
	
	// The count text returned here is tested for zeros further down and is finally pushed into the
	// parent's Tasks_Status_Cnt element.
	String taskString = TaskSummaryUtils.getInstance().getTaskCnt(new Long(associatedEntityID), module);
	// The same permission check decides editing when its flag is false and deleting when it is
	// true. The edit result gates the add, template, dependency, trigger, close and organize
	// controls; the delete result gates only the delete action.
	Boolean isEntityEditPermitted = TaskScopeUtils.getInstance().userAllowedToEditEntity(module, new Long(associatedEntityID), false);
	Boolean isTaskDeletePermitted = TaskScopeUtils.getInstance().userAllowedToEditEntity(module, new Long(associatedEntityID), true);

 out.write("\n\n\n<div id=\"sdp.admin.request.template.task.delete.selecttask\" class=\"hide\">");
 out.print(bnd.getString("sdp.admin.request.template.task.delete.selecttask"));
 out.write("</div>\n<div class=\"hide\" id=\"sdp.admin.request.template.task.delete.confirm.dependency\">");
 out.print(bnd.getString("sdp.admin.request.template.task.delete.confirm.dependency"));
 out.write("</div>\n<div id=\"sdp.admin.request.template.task.close.selecttask\" class=\"hide\">");
 out.print(bnd.getString("sdp.admin.request.template.task.close.selecttask"));
 out.write("</div>\n\n<table class='subtabcontents' cellpadding='0' cellspacing='0' border='0' width='100%'>\n<tr>\n<td>\n<iframe id=\"PFrame\" name=\"TaskFrame\" src=\"framework/html/blank.html\" class=\"hide\"></iframe>\t\t\t\n\n\n");
 out.write(' ');
 out.write("\n\n<div id='ShowTaskDetails_CC_TABLE'>\n    <div class=\"ui-listnav-controls ui-listview-filterbg\" style=\"background:none\">\n        <div class=\"clear proj-listnav-topspace\"></div>\n        <table cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n            <tr>\n\n                ");

                Boolean isTaskEditPermitted = isEntityEditPermitted;
              
 out.write("\n                <td nowrap=\"nowrap\" valign=\"top\">\n                ");
 // In the filter menu each entry calls updateTaskDetailsView with its own anchor. The li value
 // (for example MYOVERDUE) names the filter, and the name attribute holds the localized label. The
 // header starts on the Open Tasks label.
 out.write("\n\n\n\n<!-- Dropdown code begins -->\n\n<span class=\"ui-combo1 \" id=\"TasksFilterMenu\">\n\n\t<a class=\"parent\" href=\"javascript:void(0)\" id=\"TaskListHdr\">\n\t<em></em><nobr entityid=\"3\" id=\"selected_tasklist_filter\" title=\"\" >");
 out.print(bnd.getString("sdp.tasks.globle.OpenTasks"));
 out.write("</nobr>\n\t</a>\n\n\t<div id=\"TasksFilterMenuList\" class=\"ui-combo1-item\" tohide=\"true\" style=\"display:none;\">\n\t\t<ul id=\"tasklist_filter_UL\" class=\"ui-combo1-list\">\n\n\t\t\t<li value=\"MYOPEN\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.MyOpen"));
 out.write("\"><a id = \"task_filter_0\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.MyOpen"));
 out.write("\" value = \"MYOPEN\"  onClick=\"return updateTaskDetailsView(this)\" href=\"javascript:void(0)\"  >");
 out.print(bnd.getString("sdp.tasks.globle.MyOpen"));
 out.write("</a></li>\n\n\t\t\t<li value=\"MYOVERDUE\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.MyOverdue"));
 out.write("\"><a id = \"task_filter_1\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.MyOverdue"));
 out.write("\" value = \"MYOVERDUE\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.MyOverdue"));
 out.write("</a></li>\n\n\t\t\t<li value=\"MYDUETODAY\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.MyDueToday"));
 out.write("\"><a id = \"task_filter_2\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.MyDueToday"));
 out.write("\" value = \"MYDUETODAY\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\" >");
 out.print(bnd.getString("sdp.tasks.globle.MyDueToday"));
 out.write("</a></li>\n\n\t\t\t");
 // Site-visit filters appear only when task site visits are enabled. The same check gates the
 // personal pair here and the global pair further down.
 if(TaskScopeUtils.getInstance().isTaskSiteVisitEnabled()) {
 out.write("\n\t\t\t<li value=\"MYSITEVISITTODAY\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.MySiteVisitsToday"));
 out.write("\"><a id = \"task_filter_3\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.MySiteVisitsToday"));
 out.write("\" value = \"MYSITEVISITTODAY\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.MySiteVisitsToday"));
 out.write("</a></li>\n\n\t\t\t<li value=\"MYSITEVISIT\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.MySiteVisits"));
 out.write("\"><a id = \"task_filter_0\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.MySiteVisits"));
 out.write("\" value = \"MYSITEVISIT\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.MySiteVisits"));
 out.write("</a></li>\n\t\t\t");
 } 
 out.write("\n\t\t\t<li value=\"MYALLTASKS\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.MyAllTasks"));
 out.write("\"><a id = \"task_filter_4\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.MyAllTasks"));
 out.write("\" value = \"MYALLTASKS\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.MyAllTasks"));
 out.write("</a></li>\n\n\t\t\t<li value=\"MYPENDING\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.MyPendingTasks"));
 out.write("\"><a id = \"task_filter_4\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.MyPendingTasks"));
 out.write("\" value = \"MYPENDING\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.MyPendingTasks"));
 out.write("</a></li>\n\n\t\t\t<li value=\"OPEN\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.OpenTasks"));
 out.write("\"><a id = \"task_filter_5\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.OpenTasks"));
 out.write("\" value = \"OPEN\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.OpenTasks"));
 out.write("</a></li>\n\n\t\t\t<li value=\"PENDING\" name = \"");
 out.print(bnd.getString("sdp.dashboard.tasksummary.widget.activetask.header"));
 out.write("\"><a id = \"task_filter_6\" title=\"");
 out.print(bnd.getString("sdp.dashboard.tasksummary.widget.activetask.header"));
 out.write("\" value = \"PENDING\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.dashboard.tasksummary.widget.activetask.header"));
 out.write("</a></li>\n\n\t\t\t<li value=\"OVERDUE\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.Overdue"));
 out.write("\"><a id = \"task_filter_7\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.Overdue"));
 out.write("\" value = \"OVERDUE\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.Overdue"));
 out.write("</a></li>\n\n\t\t\t<li value=\"DUETODAY\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.DueToday"));
 out.write("\"><a id = \"task_filter_8\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.DueToday"));
 out.write("\" value = \"DUETODAY\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.DueToday"));
 out.write("</a></li>\n\t\t\t");
 if(TaskScopeUtils.getInstance().isTaskSiteVisitEnabled()) {
 out.write("\n\t\t\t<li value=\"TODAYSITEVISIT\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.SiteVisitsToday"));
 out.write("\"><a id = \"task_filter_9\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.SiteVisitsToday"));
 out.write("\" value = \"TODAYSITEVISIT\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.SiteVisitsToday"));
 out.write("</a></li>\n\n\t\t\t<li value=\"SITEVISIT\" name = \"");
 out.print(bnd.getString("sdp.tasks.globle.SiteVisits"));
 out.write("\"><a id = \"task_filter_10\" title=\"");
 out.print(bnd.getString("sdp.tasks.globle.SiteVisits"));
 out.write("\" value = \"SITEVISIT\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.globle.SiteVisits"));
 out.write("</a></li>\n\t\t\t");
 } 
 out.write("\n\t\t\t<li value=\"GROUPTASKS\" name = \"");
 out.print(bnd.getString("sdp.tasks.global.grouppending"));
 out.write("\"><a id = \"task_filter_11\" title=\"");
 out.print(bnd.getString("sdp.tasks.global.grouppending"));
 out.write("\" value = \"GROUPTASKS\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
 out.print(bnd.getString("sdp.tasks.global.grouppending"));
 out.write("</a></li>\n\t\t\t");

    // msp:isNotMSP
    NotMSPCheckTag _jspx_th_msp_isNotMSP_0 = (NotMSPCheckTag) _jspx_tagPool_msp_isNotMSP.get(NotMSPCheckTag.class);
    _jspx_th_msp_isNotMSP_0.setPageContext(_jspx_page_context);
    _jspx_th_msp_isNotMSP_0.setParent(null);
    // doStartTag decides whether the body, holding the Unassigned and All Tasks entries, is
    // written. SKIP_BODY skips it and EVAL_BODY_INCLUDE writes straight to out. Any other value
    // pushes a BodyContent buffer, which must be popped after the loop so that out points back at
    // the page writer.
    int _jspx_eval_msp_isNotMSP_0 = _jspx_th_msp_isNotMSP_0.doStartTag();
    if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isNotMSP_0.setBodyContent((BodyContent) out);
        _jspx_th_msp_isNotMSP_0.doInitBody();
      }
      // The body is written once and is repeated only while doAfterBody returns EVAL_BODY_AGAIN.
      do {
        out.write("\n\t\t\t<li value=\"UNASSIGNEDTASKS\" name = \"");
        out.print(bnd.getString("sdp.tasks.globle.Unassignedtask"));
        out.write("\"><a id = \"task_filter_12\" title=\"");
        out.print(bnd.getString("sdp.tasks.globle.Unassignedtask"));
        out.write("\" value = \"UNASSIGNEDTASKS\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
        out.print(bnd.getString("sdp.tasks.globle.Unassignedtask"));
        out.write("</a></li>\n\n\t\t\t<li value=\"ALLTASKS\" name = \"");
        out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
        out.write("\"><a id = \"task_filter_13\" title=\"");
        out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
        out.write("\" value = \"ALLTASKS\" href=\"javascript:void(0)\"  onClick=\"return updateTaskDetailsView(this)\">");
        out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
        out.write("</a></li>\n\t\t\t");
      } while (_jspx_th_msp_isNotMSP_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // SKIP_PAGE from doEndTag ends the request at this point, and the handler is not given back to
    // its pool.
    if (_jspx_th_msp_isNotMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return;
    _jspx_tagPool_msp_isNotMSP.reuse(_jspx_th_msp_isNotMSP_0);
 out.write("\n\t\t\t");

    // msp:isMSP
    MSPCheckTag _jspx_th_msp_isMSP_0 = (MSPCheckTag) _jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
    _jspx_th_msp_isMSP_0.setPageContext(_jspx_page_context);
    _jspx_th_msp_isMSP_0.setParent(null);
    // Same tag handling as above, for MSP installations. Inside it, the All Tasks entry is added
    // only for users who have the SDAdmin permission.
    int _jspx_eval_msp_isMSP_0 = _jspx_th_msp_isMSP_0.doStartTag();
    if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isMSP_0.setBodyContent((BodyContent) out);
        _jspx_th_msp_isMSP_0.doInitBody();
      }
      do {
        out.write("\n\t\t\t");
        if (sdpAuthUtil.isUserPermitted(request, "SDAdmin")) {
          out.write("\n\t\t\t<li value=\"ALLTASKS\" name = \"");
          out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
          out.write("\"><a id = \"task_filter_14\" title=\"");
          out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
          out.write("\" value = \"ALLTASKS\" href=\"javascript:void(0)\" onClick=\"return updateTaskDetailsView(this)\">");
          out.print(bnd.getString("sdp.tasks.globle.AllTasks"));
          out.write("</a></li>\n\t\t\t");
        }
        out.write("\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t");
      } while (_jspx_th_msp_isMSP_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_msp_isMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return;
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_0);
 out.write("\n\t\t\t<!--li value=\"MYCLOSED\"><a id = \"task_filter_15\"  value = \"MYCLOSED\" href=\"javascript:void(0)\">My Closed Tasks</a></li-->\n\t</div>\n</span>\n\t\t<!-- Dropdown code ends -->\n\t\t\n\n  \n\t\t\t");
 out.write("\n                </td>\n                <td nowrap=\"nowrap\" valign=\"top\">\n                ");
 out.write("\n\n<label>\n\t<span class=\"dd-child-ui1\" id=\"TaskActions_span\">\n\n\t\t<span class=\"dd-child-sub\">\n\n\t\t\t<a title=\"");
 out.print(bnd.getString("sdp.tasks.list.actions"));
 out.write("\" onclick=\"javascript:showMenuInDialog('TaskActions_span', 'TaskActions')\" >\n\n\t\t\t\t<label>");
 out.print(bnd.getString("sdp.projects.tooltip.moreactions"));
 out.write("</label>&nbsp;\n\n\t\t\t\t<img border=\"0\" align=\"absmiddle\" class=\"arrow\" src=\"/images/spacer.gif\">\n\t\t\t</a>\n\t\t</span> \n\n\t</span>&nbsp;&nbsp;\n    \n    \n\t<div id=\"TaskActions\" class=\"hide\">\n\t\t<table cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"actionsmenu1\" style=\"border:2px solid #C7C7C7; border-radius: 4px 4px 4px 4px; width:140px;\">\n\t\t<tbody>\n\n\t\t");
 // Delete appears only with delete permission. Close appears with edit permission, and Organize
 // also requires a module other than project.
 if (isTaskDeletePermitted) { 
 out.write("\n\t\t\t<tr>\n\t\t\t\t<td nowrap=\"nowrap\">\n\n\t\t\t\t\t<a id=\"taskDelete\" title=\"");
 out.print(bnd.getString("sdp.project.tooltip.deletetasks")); 
 out.write("\" onClick=\"javascript:deleteProjectTasks(document.TaskDetailsForm)\" href=\"javascript:void(0);\"> ");
 out.print(bnd.getString("sdp.common.delete")); 
 out.write(" </a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t");
 }

	if(isTaskEditPermitted){ 

 out.write("\n\t\t\t<tr>\n\t\t\t\t<td nowrap=\"nowrap\">\n\n\t\t\t\t\t<a id=\"closeTask_link\" title=\"");
 out.print(bnd.getString("sdp.project.tooltip.closetasks")); 
 out.write("\" onClick=\"javascript:closeProjectTasks(document.TaskDetailsForm)\" href=\"javascript:void(0);\"> ");
 out.print(bnd.getString("sdp.common.close")); 
 out.write(" </a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t\t");
 if(!"project".equals(module)){ 
 out.write("\n\t\t\t<tr>\n\t\t\t\t<td nowrap=\"nowrap\">\n\n\t\t\t\t\t<a id=\"taskOrganize\" title=\"");
 out.print(bnd.getString("sdp.project.tooltip.organizetask")); 
 // Organize opens CUDTaskOrder.jsp in a 750 by 400 window. The id and module are escaped for the
 // script string, and &amp; is the HTML form of & inside the attribute.
 out.write("\" onClick=\"javascript:NewWindow('/tasks/CUDTaskOrder.jsp?associatedEntityID=");
 out.print(escapeJs(associatedEntityID)); 
 out.write("&amp;MODULE=");
 out.print(escapeJs(module)); 
 out.write("','OrganizeTask','750','400','yes','center')\" href=\"javascript:void(0);\"> ");
 out.print(bnd.getString("sdp.common.organize")); 
 out.write(" </a>\n\t\t\t\t</td>\n\t\t\t</tr>\n\t\t");
 
		}
	}
 
 out.write("\n\t\t</tbody>\n\t\t</table>\n\t</div>    \n</label>\n");
 out.write("\n                </td>\n                ");
 // The add, template, dependency and trigger buttons and the help layer are written only when the
 // entity is editable.
 if(isEntityEditPermitted){
 out.write("    \n                <td nowrap=\"nowrap\" valign=\"top\">\n                <label class=\"ui-button2 ui-button2-pos\"><input id=\"addNewTask\" name=\"Button222\" type=\"button\" title=\"");
 out.print(bnd.getString("sdp.home.reminder.add.tooltip"));
 out.write("\" onClick=\"loadTaskForm('submitaction=NewTask&module=");
 out.print(escapeJs(module));
 out.write("&associatedEntityID=");
 out.print(escapeJs(associatedEntityID));
 out.write("&scopeid=");
 out.print(scopeid);
 out.write("','");
 out.print(escapeJs(from));
 out.write("')\" value=\"");
 out.print(bnd.getString("sdp.project.common.addnew"));
 out.write("\" class=\"ui-button-add2\"></label>\n\n                <label class=\"ui-button2\"><input type=\"button\" class=\"ui-button-templates\" title = \"");
 out.print(bnd.getString("sdp.admin.tasktemplate.addtaskbytemplate"));
 out.write("\" onClick=\"NewWindow('/ShowTaskTemplateList.cc?ITEMID=");
 out.print(escapeJs(associatedEntityID));
 out.write("&MODULE=");
 out.print(escapeJs(module));
 out.write("','TaskTemplateList','950','500','yes','center')\" value=\"");
 out.print(bnd.getString("sdp.tasks.list.templates"));
 out.write("\"></label>\n                <label class=\"ui-button2\"><input type=\"button\" id=\"taskDependency\" title=\"");
 out.print(bnd.getString("sdp.project.tooltip.viewandmarkdependencies"));
 // loadTaskDependencies gets the module as a quoted string and the id unquoted. The id is still a
 // valid numeric literal, because it already parsed as a Long earlier on.
 out.write("\" onclick=\"loadTaskDependencies('");
 out.print(escapeJs(module)); 
 out.write('\'');
 out.write(',');
 out.print(escapeJs(associatedEntityID));
 out.write(")\" value=\"");
 out.print(bnd.getString("sdp.task.details.tabdependencies"));
 out.write("\" class=\"ui-button-dependency\"></label>\n                <label class=\"ui-button2\">\n                <input type=\"button\" value=\"");
 out.print(bnd.getString("sdp.tasks.trigger"));
 out.write("\" title=\"");
 out.print(bnd.getString("sdp.project.tooltip.starttasks"));
 out.write("\" class=\"ui-button-startnow\" id=\"triggerTask_link\" onClick=\"triggerTasks(document.TaskDetailsForm)\">\n                </label>\n\n\n\n                ");

                // The help layer's header and text are localized strings placed in the hidden
                // HelpInfoMessage div. The icon's click handler passes that div's innerHTML to
                // showDialog.
                String infoHeader = bnd.getString("sdp.tasks.triggertasks.info.header");
                String infoMessage = bnd.getString("sdp.request.template.triggertasks.info");
              
 out.write("\n                ");
 out.write("\n\n<img border=\"0\" id='HelpInfoIcon' class=\"helptool-icon-thumb\" style=\"cursor:pointer;position:relative;top:2px;\" src=\"/images/spacer.gif\" onclick=\"showDialog(document.getElementById('HelpInfoMessage').innerHTML, 'closeButton=no, position=relative,closeOnBodyClick=yes')\" >\n\n<div id='HelpInfoMessage' class='hide'>\n\n\t<table width=\"505\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\" id=\"HelpInfoTable\">\n\t\t<tbody>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-tl\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-tm\">\n\t\t\t\t\n\t\t\t\t\t<span class=\"floatright\">\n\t\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" onclick=\"closeDialog();\" class=\"exit1\" src=\"/images/spacer.gif\">\n\t\t\t\t\t</span>\n\t\n\t\t\t\t\t<img border=\"0\" align=\"absmiddle\" style=\"margin-top:3px;\" class=\"helptool-icon\" src=\"/images/spacer.gif\">\n\t\t\t\t\t<span style=\"position:relative;top:4px\"><b>&nbsp;&nbsp;");
 out.print(infoHeader);
 out.write("</b></span>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"helptool-shadow-tr\">&nbsp;</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-lm\">&nbsp;</td>\n\t\t\t\t<td valign=\"top\" class=\"helptool-content\">\n\t\t\t\t\n\t\t\t\t\t<table width=\"100%\" cellspacing=\"2\" cellpadding=\"2\" border=\"0\">\n\t\t\t\t\t\t<tbody>\n\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t<td><span id=\"HelpContentSpan\">");
 out.print(infoMessage);
 out.write("</span></td>\n\t\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t</tbody>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t<td class=\"helptool-shadow-rm\">&nbsp;</td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"helptool-shadow-bl\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-bm\">&nbsp;</td>\n\t\t\t\t<td class=\"helptool-shadow-br\">&nbsp;</td>\n\t\t\t</tr>\n\t\t</tbody>\n\t</table>\n</div>\n");
 out.write("\n\n                </td>\n\n                ");
 }
 // Hidden fields carry the list context back when the form is submitted. The string values go
 // through escapeHtml because the attributes are single-quoted, and scopeid prints as a number or
 // null.
 out.write("\n                <td nowrap=\"nowrap\" valign=\"top\" class=\"pleft20\">\n                <span class=\"ui-list-counter\" id=\"ShowTaskDetails_NAV\"></span>\n                </td>\n            </tr>\n        </table>\n    </div>\n\n    <!-- Table below -->\n    <div id=\"ui-tablelist1\">\n        <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\"> \n            <tr>\n                <td valign=\"top\"> \n\n                <form name=\"TaskDetailsForm\" onsubmit=\"return updateFormValues('ShowTaskDetails', this)\" method='post' target='SDPHeaderFrame'>\n\n                <input type='hidden' name='submitaction' value=''>\n                <input type='hidden' name='from' value='");
 out.print(escapeHtml(from));
 out.write("'>\n                <input type='hidden' name='associatedEntityID' value='");
 out.print(escapeHtml(associatedEntityID));
 out.write("'>\n                <input type='hidden' name='scopeid' value='");
 out.print(scopeid);
 out.write("'>\n                <input type='hidden' name='module' value='");
 out.print(escapeHtml(module));
 out.write("'>\n                ");
// The task rows come from /ShowTaskDetails.cc, included inside the open form; the false flag means
// the buffer is not flushed first.
JspRuntimeLibrary.include(request, response, "/ShowTaskDetails.cc", out, false);
 out.write("                        \n                </form>        \n                </td>\n            </tr>    \n        </table>\n    </div>\n</div><!--ShowTaskDetails_CC_TABLE-->\n");


	// The empty-list block is written, hidden, when the count text has its first '0' at index 1
	// and its last at index 3. For example, a value shaped like "(0/0)" passes, while "(10/0)"
	// fails because its first '0' is at index 2, and "(0/5)" fails because its last '0' is at
	// index 1.
	if(taskString.indexOf("0") == 1 && taskString.lastIndexOf("0") == 3)
	{

 out.write("\n    <div id='ShowTaskDetails_CC_EMPTY' class='hide'>\n        <div class=\"ui-tablelist-nodata\">\n            <div class=\"innner\">\n                ");
 out.print(bnd.getString("sdp.projects.notasks")); 
 out.write(" \n                ");
 if(isEntityEditPermitted){	
 out.write("\n                \"<a href=\"javascript:void(0)\" onclick=\"loadTaskForm('submitaction=NewTask&module=");
 out.print(escapeJs(module));
 out.write("&associatedEntityID=");
 out.print(escapeJs(associatedEntityID));
 out.write("&scopeid=");
 out.print(scopeid);
 out.write("','");
 out.print(escapeJs(from));
 out.write("')\" >");
 out.print( bnd.getString("sdp.project.common.addnew")); 
 out.write("</a>\",\n                ");
 out.print(bnd.getString("sdp.task.list.addtaskfromtemplate.prefixmessage"));  
 out.write("\n\n                &nbsp;\"<a href='javascript:void(0)' onClick=\"NewWindow('/ShowTaskTemplateList.cc?ITEMID=");
 out.print(escapeJs(associatedEntityID));
 out.write("&MODULE=");
 out.print(escapeJs(module));
 out.write("','TaskTemplateList','950','500','yes','center')\">");
 out.print(bnd.getString("sdp.admin.tasktemplate.addtaskbytemplate")); 
 out.write("</a>\"\n                ");
 } 
 out.write("\n            </div>\n        </div>\n    </div>\n");
 } 
 out.write(' ');
 out.write('\n');
 out.write('\n');
 out.write("\n\n\n\n<div id=\"TaskListLayerOuterDiv\">");
 // Hidden layer for changing a task's group and owner. Its save icon updates the mark/assign state
 // on the parent's Inline_TaskForm and then submits that form; cancel closes the layer.
 out.write("\n\n<div style=\"display:none;margin-top:20px;\" class=\"boxsetpanel\" id=\"TaskGroupTechLayer\">\n\t<table width=\"100%\" cellspacing=\"1\" cellpadding=\"0\"><tbody>\n\n\t\t<tr id=\"TaskLayerGroup_Row\">\n\t\t\t<td>\n\t\t\t\n\t\t\t<label class=\"ui-formlabel\">");
 out.print( bnd.getString("sdp.common.queue") );
 out.write("</label><br>\n                        <div id=\"TaskLayer_Group\" class=\"tasklayeroptn\"> \n\t\t\t\t\t\t\n                          <div id = 'Inline_GROUPID'></div>\n\t\t\t\t\t\t  </div>\n\t\t\t</td>\n\t\t</tr>\n\t\t<tr id=\"TaskLayerOwner_Row\">\n\t\t\t<td class=\"mtop40\">\t\t\t\n\t\t\t<label class=\"ui-formlabel\">");
 out.print( bnd.getString("sdp.tasks.Owner") );
 out.write("</label><br>\n\t\t\t\t\t  <div id=\"TaskLayer_Owner\" class=\"tasklayeroptn\">\t\t\t\t\t  \t\n\t\t\t\t\t\t<div id = 'Inline_OWNERID'></div>\t\t\t\t\t\t\n\t\t\t\t\t  </div>\n\t\t</td>\n\t\t</tr>\n<tr>\n<td style=\"padding:7px 10px 10px;\">\n\t<div>\n\t\t\t\t\t  ");
 // The Mark/Assign toggle starts on Assign, which matches the initial value of the hidden
 // MarkedStatus field.
 out.write("\n\n<span selected=\"2\" id='MarkAssignButtonSpan' class=\"togglebtn-cnt\">\n\t\n\t<label class=\"left\" id=\"MarkLabel\">\n\t\t<button type=\"button\" id=\"MarkButton\" onclick=\"setMarkAssigntoggle('Mark', this.form)\" class=\"toggle-btn1-off\">");
 out.print(bnd.getString("sdp.tasks.mark"));
 out.write("</button>\n\t</label>\n\t<label class=\"right\" id=\"AssignLabel\">\n\t\t<button type=\"button\" id=\"AssignButton\" onclick=\"setMarkAssigntoggle('Assign', this.form)\" class=\"toggle-btn1-on tgl-btn-posfix\">");
 out.print(bnd.getString("sdp.contract.addNew.assignTitle"));
 out.write("</button>\n\t</label>\n\n\t<input type='hidden' id='MarkedStatus' name='MarkedStatus' value='Assign'>\n</span>\n");
 out.write("\n\t\t\n\t\t\t\t&nbsp;\n\t\t\t\t<img id=\"TaskLayer_save\" src=\"images/spacer.gif\" class=\"ui-saveicon\" onclick=\"swapGroupTechMarkAssign(null, parent.jQuery('#Inline_TaskForm'));document.Inline_TaskForm.submit();\">&nbsp;\n\t\t\t\t<img id=\"TaskLayer_cancel\" src=\"images/spacer.gif\" class=\"ui-cancelicon\" onclick=\"closeTaskGrpTechLayer()\">\n\t\t\t\t\t  \n\t\t\t\t\t  <div>\n</td>\n</tr>\n\t\t\n\t</tbody></table>\n</div>\n\n");
 // child_ParentsJSON is printed raw as a script value. Without the request attribute it prints the
 // word null, so TaskListDependency.child_ParentsJSON is null in that case.
 out.write("</div>\n\n<script>\n\tTaskListDependency = new Object();\t\n\tTaskListDependency.child_ParentsJSON = ");
 out.print(request.getAttribute("child_ParentsJSON"));
 // Hidden form for inline list edits. It posts to TaskDefAction.do with SDPHeaderFrame as its
 // target, and the TASKID field starts empty.
 out.write(";\n</script>\n\n<div id=\"EditTaskField\" class='hide'></div>\n<div id=\"DispTaskField\" class='hide'></div>\n\n<div id=\"TaskListInlineCloseIcon\" class='hide'>\t<img onclick=\"closePrevTaskListField();\" id=\"TaskListCancel\" class=\"ui-cancelicon\" src=\"/images/spacer.gif\">\t\t\t</div>\n<div id=\"TaskListInlineSaveIcon\" class='hide'> <img class=\"ui-saveicon\" id=\"TaskListSubmit\" src=\"/images/spacer.gif\" onclick=\"updateTaskList(this, true)\">\t\t\t\t\t\t</div>\n<div id=\"TaskListInlineCloseIcon_Date\" class='hide'><img onclick=\"closePrevTaskListField(true);\" id=\"TaskListCancel\" class=\"ui-cancelicon\" src=\"/images/spacer.gif\"></div>\n\n<div class='hide'>\n\t<form method=\"post\" name=\"TaskListForm\" target=\"SDPHeaderFrame\" action=\"TaskDefAction.do\">\n\t\n\t\t<input type='hidden' value=\"\" id='TaskList_TaskID' name=\"TASKID\"> \n\t\t<input type='hidden' value=\"");
 out.print(escapeHtml(module));
 out.write("\" name=\"module\" id=\"TaskList_Module\">\n\t\t<input type='hidden' name='associatedEntityID' value='");
 out.print(escapeHtml(associatedEntityID));
 out.write("'>\n\t\t<input type='hidden' name='from' value='");
 out.print(escapeHtml(from));
 out.write("'>\n\t\t<input type='hidden' name='scopeid' value='");
 out.print(scopeid);
 out.write("'>\n\t\t<input type='hidden' name='submitaction' value=''>\n\t\t<input type='hidden' name='SUBREQUEST' value='true'>\n\t</form>\n</div>\n\n<div id=\"OwnerSelectedOption\" class='hide'>\n\t<option value=\"null\" selected=\"selected\"> ");
 out.print(bnd.getString("sdp.tasks.select.owner"));
 // Hidden templates for the inline editors. The status, priority and task type selects are filled
 // from maps by getMapAsHtmlOptions, and each change calls updateTaskList.
 out.write(" </option>\n</div>\n\n<div id=\"TaskListStatus_div\" class='hide'>\n\t\n\t<select name=\"STATUSID\" class=\"ui-formcombo\" id='TaskListStatus' onchange=\"updateTaskList(this)\" style=\"width:100px;\">\n\t\t");
 out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(WorkOrderUtil.getInstance().getStatusID_NameHash(true)));
 out.write("\n\t</select>\n</div>\n\n<div id=\"TaskListPriority_div\" class='hide'>\n\t\n\t<select name='taskPriority' id='TaskListPriority' onchange=\"updateTaskList(this)\" class='ui-formcombo' style=\"width:135px;\">\n\t\t<option value=\"null\" selected=\"selected\">-- ");
 out.print(bnd.getString("sdp.requests.newrequest.priority.select"));
 out.write(" --</option>\n\t\t");
 out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(WorkOrderUtil.getInstance().priorityDefinition(null,false)));
 out.write("\n\t</select>\n</div>\n\n<div id=\"TaskListTaskType_div\" class='hide'>\n\t\n\t<select name='taskType' class=\"ui-formcombo\" id='TaskListTaskType' onchange=\"updateTaskList(this)\" style=\"width:135px;\">\n\t\t<option value=\"null\" selected=\"selected\">-- ");
 out.print(bnd.getString("sdp.tasks.selecttasktype"));
 out.write(" --</option>\n\t\t");
 out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(ProjectConfigUtil.getInstance().getTaskTypes(Boolean.valueOf(false))));
 out.write("\n\t</select>\n</div>\n\n<div id=\"GROUPID_Disp_div\" class='hide'>\n\t\n\t<select name=\"GROUPID_Disp\" class=\"ui-formcombo\" id=\"GROUPID_Disp\" onfocus='populateTaskListGrpTech(this)' style=\"width:155px;\">\n\t\t<option value=\"0\" selected=\"selected\"> ");
 out.print(bnd.getString("sdp.change.bulkoperation.selectgroup"));
 out.write(" </option>\n\t</select>\n\t<input type=\"hidden\" value=\"null\"  id=\"TaskList_SiteID\" name=\"TaskList_SiteID\">\n\t<input type=\"hidden\" value=\"null\"  id=\"GROUPID\" name=\"GROUPID\">\n\t<input type=\"hidden\" value=\"null\"  id=\"MarkedGroupID\" name=\"MarkedGroupID\">\n</div>\n\n<div id=\"OWNERID_Disp_div\" class='hide'>\n\t\n\t<select name=\"OWNERID_Disp\" id=\"OWNERID_Disp\" class=\"ui-formcombo\" style=\"width:155px;\">\n\t\t<option value=\"null\" selected=\"selected\"> ");
 out.print(bnd.getString("sdp.tasks.select.owner"));
 out.write(" </option>\n\t\t");
 // The owner options depend on the module and on scopeid, and a null scopeid is passed along
 // unchanged.
 out.print(ProjectConfigUtil.getInstance().getMapAsHtmlOptions(CommonUtil.getInstance().getTaskUserList(module, scopeid)));
 // The four date editors share one layout: a hidden value field, a hidden _Compare field, a
 // read-only display box and an icon that calls initTaskCalendar with the field name.
 // listUpdateFuncName names updateTaskList.
 out.write("\n\t</select>\n\t<input type=\"hidden\" value=\"null\"  id=\"MarkedOwnerID\" name=\"MarkedOwnerID\">\t\t\n\t<input type=\"hidden\" value=\"null\"  id=\"OWNERID\" name=\"OWNERID\">\n</div>\n\n<div id=\"Task_SCHEDULEDSTARTTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDSTARTTIME\" id=\"Task_SCHEDULEDSTARTTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\" listUpdateFuncParam=\"Task_SCHEDULEDSTARTTIME\" >\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDSTARTTIME_Compare\" id=\"Task_SCHEDULEDSTARTTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_SCHEDULEDSTARTTIME_Display\" name=\"Task_SCHEDULEDSTARTTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
 out.print(bnd.getString("sdp.common.datechooser"));
 out.write("\" alt=\"");
 out.print(bnd.getString("sdp.common.datechooser"));
 out.write("\" onclick=\"initTaskCalendar('Task_SCHEDULEDSTARTTIME', true)\"/>\n</div>\n\n<div id=\"Task_SCHEDULEDENDTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDENDTIME\" id=\"Task_SCHEDULEDENDTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\"  listUpdateFuncParam=\"Task_SCHEDULEDENDTIME\" >\n\t<input type=\"hidden\" name=\"Task_SCHEDULEDENDTIME_Compare\" id=\"Task_SCHEDULEDENDTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_SCHEDULEDENDTIME_Display\" name=\"Task_SCHEDULEDENDTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
 out.print(bnd.getString("sdp.common.datechooser"));
 out.write("\" alt=\"");
 out.print(bnd.getString("sdp.common.datechooser"));
 out.write("\" onclick=\"initTaskCalendar('Task_SCHEDULEDENDTIME', true)\"/>\n</div>\n\n<div id=\"Task_ACTUALSTARTTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_ACTUALSTARTTIME\" id=\"Task_ACTUALSTARTTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\"  listUpdateFuncParam=\"Task_ACTUALSTARTTIME\" >\n\t<input type=\"hidden\" name=\"Task_ACTUALSTARTTIME_Compare\" id=\"Task_ACTUALSTARTTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_ACTUALSTARTTIME_Display\" name=\"Task_ACTUALSTARTTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
 out.print(bnd.getString("sdp.common.datechooser"));
 out.write("\" alt=\"");
 out.print(bnd.getString("sdp.common.datechooser"));
 out.write("\" onclick=\"initTaskCalendar('Task_ACTUALSTARTTIME', true)\"/>\n</div>\n\n<div id=\"Task_ACTUALENDTIME_div\" class='hide'>\n\t\n\t<input type=\"hidden\" name=\"Task_ACTUALENDTIME\" id=\"Task_ACTUALENDTIME\" elementType = 'datetime' style=\"border:none\" listUpdateFuncName=\"updateTaskList\"  listUpdateFuncParam=\"Task_ACTUALENDTIME\" >\n\t<input type=\"hidden\" name=\"Task_ACTUALENDTIME_Compare\" id=\"Task_ACTUALENDTIME_Compare\" elementType = 'datetime' >\n\t<input type=\"text\" class=\"fontgray\" value=\"\" clearfield=\"true\" id=\"Task_ACTUALENDTIME_Display\" name=\"Task_ACTUALENDTIME_Display\" readonly='true' />\n\t<img src=\"images/spacer.gif\" border=\"0\" class=\"ui-dateicon1 ui-input-dateicon1\" title=\"");
 out.print(bnd.getString("sdp.common.datechooser"));
 out.write("\" alt=\"");
 out.print(bnd.getString("sdp.common.datechooser"));
 out.write("\" onclick=\"initTaskCalendar('Task_ACTUALENDTIME', true)\"/>\n</div>\n");
 out.write('\n');
 out.write('\n');
// External tasks are included only when from is "request", with the entity id URL-encoded and
// passed as WORKORDERID.
if(from.equals("request")){
 out.write('\n');
 out.write('\t');
// The path literal contains no '?', so the parameter is always joined to it with '?'.
JspRuntimeLibrary.include(request, response, "/workorder/ViewExternalTasks.jsp" + (("/workorder/ViewExternalTasks.jsp".indexOf('?')>0)? '&': '?') + JspRuntimeLibrary.URLEncode("WORKORDERID", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode(String.valueOf(associatedEntityID), request.getCharacterEncoding()), out, false);
 out.write('\n');
 out.write('\t');
}
 out.write("\n</td>\n</tr>\n</table>\n<br>\n<script>\n\t");
// Pushes the count text into the parent's Tasks_Status_Cnt element, but only when that element
// exists.
if(associatedEntityID !=null){ 
 out.write("\n\t\tif(parent.document.getElementById(\"Tasks_Status_Cnt\") != null)\n\t\t{\n\t\t\tparent.document.getElementById(\"Tasks_Status_Cnt\").innerHTML = \"");
 out.print(taskString);
 out.write("\";\n\t\t}\n\t");
 } 
 out.write("\n\t\n</script>\n");
 out.write("\n\t\t</td>\n\t</tr>\n    \t<tr height=\"10\">\n    \t\t<td></td>\n    \t</tr>\n\t<tr>\n\t\t<td>\n\t\t\t<div class=\"ui-header1 pbottom10 ui-underline1\">");
 out.print(bnd.getString("sdp.commom.worklogdets"));
 out.write("</div>\n\t\t</td>\n\t</tr>\t\n\t<tr>\n\t\t<td>\n\t\t\t<div id=\"TimeEntry\" >\n\t\t\t\t");
 out.write('\n');
 out.write('\n');
 out.write('\n');

	// The cost unit is shown only in the total-charges label further down.
	String cost_unit = CommonUtil.getInstance().getCostUnit();

	// Each render builds a different URL, because the current millisecond value sits right after
	// '?'. The work-log params follow it, as in
	// WorkLogListView.cc?<millis>&module=...&scopeid=null&SUBREQUEST=true.
	String workLogUrl = "WorkLogListView.cc?"+ System.currentTimeMillis()+workLogParams+"&SUBREQUEST=true";
	// This check decides the work-log add and delete controls, both in the list header and in the
	// empty-state text.
	Boolean isEditPermited = WorkLogUtil.getInstance().checkWorkLogPermissions(associatedEntity, new Long(associatedEntityID), new SDRequestWrapper(request));

 out.write("\n\t\t\t\t\n<form name='WorkLogListForm'  onSubmit=\"return updateFormValues('WorkLogListView', this);\" method='post' target='SDPHeaderFrame'>\n\t\n\t<div id='WorkLogListView_CC_TABLE'> \n\n<div class=\"ui-listnav-controls\" id=\"AddMileStone_Tasks_btn\">\n\n\n");
 if(isEditPermited){
 // workLogParams is already URL-encoded and is escaped again with escapeJs for the script string.
 // Its '&' and '=' therefore reach the script as unicode escapes, which JavaScript turns back into
 // the same characters.
 out.write("\n\t\n\t<span class=\"floatleft ui-listnav-controls-pos\">\n    \t\t<label class=\"ui-button2 ui-button2-pos\">\n        \t\t<input class=\"ui-button-add2\" type=\"button\"  id=\"addNewWorkLog\" onclick=\"loadWorkLogForm('&createnew=worklog&SUBREQUEST=true");
 out.print(escapeJs(workLogParams));
 out.write("')\" title=\"");
 out.print( bnd.getString("sdp.project.tooltip.addworklog"));
 out.write("\" value=\"");
 out.print(bnd.getString("sdp.project.common.addnew"));
 out.write("\" id='addnewworklog' />\n        \t</label>\n        \t<label class=\"ui-button2\">\n\t\t\t<input type=\"button\" value=\"");
 out.print(bnd.getString("sdp.project.common.delete"));
 out.write("\" title=\"");
 out.print( bnd.getString("sdp.project.tooltip.deleteworklog"));
 out.write("\" onclick=\"deleteWorkLog(this.form,'/WorkLogAction.do?");
 out.print(escapeJs(workLogParams));
 out.write("')\" id=\"\" class=\"ui-button-del2\">\n\t\t\t<input type='hidden' name='submitaction' value='AddNew' />\n\t\t</label>\n    \t</span>\n\n");
 }
 out.write("\n\n    \t<span class=\"ui-list-counter floatleft\" id=\"WorkLogListView_NAV\"></span>\n</div>\n\n<div class=\"clear filterspacebottom\"></div>\n<div id=\"ui-tablelist1\">\n\t");
// The work-log rows come from the timestamped WorkLogListView.cc URL built above.
JspRuntimeLibrary.include(request, response, workLogUrl, out, false);
 out.write("\n</div>\n\n<div class=\"mtop20\" id=\"TotalCharge_Timespent\">\n\t<div class=\"floatleft alignright\">\n    \t\t<div class=\"proj-timesheet-total\" id=\"TotalTimeSpent\">");
 out.print( bnd.getString("sdp.worklog.totaltimetaken")); 
 out.write("</div>\n    \t</div>\n    \t<div class=\"floatleft proj-timesheetcnt\">\n    \t\t<div class=\"proj-timesheet-count\" id='WorkLogListView_TTSpent_DIV'></div>\n\t</div>\n");
 // The total-charge columns appear only for users allowed to view cost per hour. The label ends
 // with the cost unit in parentheses.
 if(CommonUtil.getInstance().isAllowedToViewCostPerHour()){ 
 out.write("\n    \t<div class=\"floatleft alignright mleft30\">\n    \t\t<div class=\"proj-timesheet-total\" id=\"TotalChargeSpent\">");
 out.print( bnd.getString("sdp.timeentry.totalcharges")+" ("+cost_unit+") "); 
 out.write("</div>\n    \t</div>\n    \t<div class=\"floatleft\">\n    \t\t<div class=\"proj-timesheet-count\" id='WorkLogListView_TCSpent_DIV'></div>\n\t</div>\n");
} 
 out.write("\n    \t<div class=\"clear\"></div>\n</div>\n\n\t\n\t</div>\n\t<div id='WorkLogListView_CC_EMPTY' class='hide'>\n\t\t<div class=\"ui-tablelist-nodata\">\n\t\t\t<div class=\"innner\">\n\t\t    \t\t");
 out.print( bnd.getString("sdp.projects.tasks.noworklog")); 
 out.write("  \n\n");
 if(isEditPermited) { 
 out.write("\n\n\t\t\t\t\"<a href=\"javascript:void(0)\" id=\"addNewWorkLog_Empty\" onclick=\"loadWorkLogForm('&createnew=worklog&SUBREQUEST=true");
 out.print(escapeJs(workLogParams));
 out.write("')\" >");
 out.print(bnd.getString("sdp.project.common.addnew"));
 out.write("</a>\"\t\n\n");
} 
 out.write("\n\n\t\t\t</div>\n\t\t</div>\n\t</div>\t\n</form>\n\n\n");
 // The closing script copies the rendered TaskDetails_Impl markup into the parent's taskDetails
 // element. It copies the two navigation blocks into the parent only when their targets exist,
 // then runs the parent's onload scripts for this window. Finally it hands TaskListDependency and
 // the TASK_VIEW filter to the parent.
 out.write("\n\t\t\t</div>\n\t\t</td>\n\t</tr>\t\n</table>\n\t\t\t</div>\n\t\t</div>\n\t</div>\n</div>\n</body>\n<script>\n\t\t\n\tparent.document.getElementById(\"taskDetails\").innerHTML = document.getElementById(\"TaskDetails_Impl\").innerHTML;//No i18N\n\tif(parent.document.getElementById('ShowTaskDetails_NAV') != null) {\n\t\tparent.document.getElementById('ShowTaskDetails_NAV').innerHTML = document.getElementById('ShowTaskDetails_Navig').innerHTML;//No i18N\n\t}\n\tif(parent.document.getElementById('WorkLogListView_NAV') != null) {\n\t\tparent.document.getElementById('WorkLogListView_NAV').innerHTML = document.getElementById('WorkLogListView_Navig').innerHTML;//No i18N\n\t}\n\tparent.execOnLoadScripts(window);\n\n");
 // The parent's work-order details are refreshed only when updateWorkorderDetails is the string
 // "true".
 if("true".equals(request.getAttribute("updateWorkorderDetails"))) {
 out.write("\n\n\t\tparent.updateWorkOrderDetails();\n");
}
 out.write("\n\tparent.TaskListDependency = TaskListDependency;\n\tparent.selectHeaderForTaskFilter('");
 // TASK_VIEW is printed into a quoted script string. A missing attribute prints null, and that
 // text is what selectHeaderForTaskFilter receives.
 out.print( request.getAttribute("TASK_VIEW") ); 
 out.write("') //NO I18N\n\n</script>\n\n\n\n");
 }

    catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other Throwable clears the unflushed output,
      // when the writer still has a buffer, and is passed to the page context's error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    }
    finally {
      // Always returns the page context to the factory, including after an error or an early
      // return from a tag.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
