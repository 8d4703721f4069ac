/*
 * Renders a page where an administrator moves workstations between an unassigned list and an
 * assigned list for one user, then posts the choice to the /AssociateWorkstation action. _jspInit
 * builds one TagHandlerPool per tag-and-attribute combination, _jspService takes handlers from
 * those pools and returns them, and _jspDestroy releases the pools. Each request writes, in order,
 * the shared head scripts and styles, any pending status messages, and then either the two-list
 * form or a success box, chosen by whether the request attribute successfulAssociation is present.
 * The status-message code keeps its working state in instance fields (MessageString,
 * operationTypes, status_type), so it runs under a lock on the page instance. The private
 * bean-write and hidden-field helpers are called only from inside the form body.
 */
package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.framework.util.MessageUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.OptionTag;
import org.apache.struts.taglib.html.SelectTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.tomcat.InstanceManager;
import org.json.JSONObject;

/**
 * One instance serves every request for the page, so any instance field below is shared by
 * concurrent requests. Request-specific values are locals of _jspService, except the
 * status-message state, which is guarded by a synchronized block.
 */
public final class AssociateWorkstation_jsp extends HttpJspBase
    implements JspSourceDependent {


  boolean InDialog =  false;
  /**
   * Plain text of every status message rendered in one pass, joined with "<br>". It is reset
   * inside the synchronized block before each pass. In dialog mode it is encoded for JavaScript
   * and handed to the parent window instead of the HTML table.
   */
  String MessageString = "";
  /**
   * Index into the three parallel arrays below. constructStatusDIV sets it for each form, and the
   * value is then replaced by the priority code that MessageUtil computes over operationTypes. It
   * selects the auto-hide timeout and the dialog icon and box classes, so it must be 0 to 3 when
   * it is used as an index.
   */
  int status_type = -1;
  /**
   * Builds one centred HTML table for a single StatusMessageForm and returns it as a string. It
   * also has three side effects the caller relies on: it sets status_type, records the form's type
   * in operationTypes, and appends the localized text to MessageString. For example, type
   * "operation_failed" maps to index 1, which gives the box class "failurebox" and the icon class
   * "alert-redicon-no". It must run inside the caller's synchronized block, after the shared
   * fields are reset.
   */
  private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception
  {
    String message;
    // The index picks entries from status_msgbox_Type and status_class a few lines down. For the
    // lookup to succeed, the form's type has to be one of the four names in operation_status.
    status_type = getOperation_StatusIndex(statusForm.getStatusType());
    // Every type is collected so that, after all forms are processed, the caller can pick one
    // overall status by priority instead of keeping the last form's type.
    operationTypes.add(statusForm.getStatusType());
    message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
    message = message+"<tr>";
    message = message+"<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
    message = message+"<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
    // The close link hides the shared "operation_status" container that the caller wraps around
    // every table, not just this table.
    message = message+"<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    // Only the text is added here, with no separator. The caller inserts "<br>" before each entry
    // after the first, so the joined text stays in step with the order of the HTML tables.
    MessageString = (MessageString+statusForm.getMSGi8nValue(oper_bnd)+"");
    message = message+"</tr>";
    message = message+"</table>";
    return message;
  }
  /**
   * Status types of the forms processed in the current pass, in processing order. A fresh list
   * replaces it at the start of every pass, so types from an earlier request never count toward
   * the priority computed for this one.
   */
  List operationTypes = new ArrayList();
  /**
   * Linear search with exact, case-sensitive matching against operation_status. It returns -1 for
   * null and for any name not in the array. For example, "operation_info" gives 2, while
   * "Operation_Info" gives -1.
   */
  private int getOperation_StatusIndex(String statusType){
    if(statusType == null){
      return -1;
    }
    for(int i=0;i<operation_status.length;i++){
      if(operation_status[i].equals(statusType)){
        return i;
      }
    }
    return -1;
  }

  /**
   * The four status keys. Each is checked in turn as a request attribute and as a local-cache
   * entry. Positions are shared with status_class and status_msgbox_Type, so reordering any one
   * array would pair messages with the wrong icon and box. The page loop also checks these keys in
   * this order, so an earlier key wins when several are set.
   */
  String[] operation_status = {"operation_success",// No I18N
                               "operation_failed",// No I18N
                               "operation_info",// No I18N
                               "operation_warning"};// No I18N

  /**
   * Icon CSS class for each status, in the same index order as operation_status.
   */
  String[] status_class = {"alert-greenicon-yes",
                           "alert-redicon-no",
                           "alert-green-icon",
                           "alert-warn-icon"};// No I18N

  /**
   * Message-box CSS class for each status, in the same index order as operation_status.
   */
  String[] status_msgbox_Type = {"successbox",// No I18N
                                 "failurebox",// No I18N
                                 "infobox",// No I18N
                                 "warnbox"};// No I18N

  /**
   * The container's default JspFactory. It hands out and takes back the PageContext for each
   * request, and it supplies the application context from which the EL expression factory is read.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps the path of each included fragment to a last-modified value. getDependants exposes this
   * map, through JspSourceDependent, so the container can tell when an included fragment has
   * changed.
   */
  private static Map<String,Long> _jspx_dependants;

  /**
   * Each pool holds reusable handlers for one tag used with one fixed attribute set; the field
   * name spells out the tag and its attributes. Handlers are taken with get, configured, run, and
   * handed back with reuse. Pools are created in _jspInit and released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisNotMSP;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty;
  /**
   * Expression factory and instance manager, both set once in _jspInit from the servlet
   * configuration.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // Sized for the three fragments put into it just below.
    _jspx_dependants = new HashMap<String,Long>(3);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself. Callers see the same map the static block filled.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before the first request. Every pool must exist before _jspService runs, because the
   * service method calls get on each pool with no null check.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context of this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases every pool, which in turn lets each pooled handler release its own state. Any pool
   * added to _jspInit needs a matching release here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    _005fjspx_005ftagPool_005fmsp_005fisNotMSP.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty.release();
  }

  /**
   * Handles one request by writing the whole page through the page context's JspWriter. A nested
   * tag whose doEndTag returns SKIP_PAGE makes this method hand the handler back to its pool and
   * return at once. Any other failure reaches the catch at the end, and the finally block still
   * releases the page context.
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
      // The content type and charset are set before any output, so the writer obtained through the
      // page context encodes the page as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments mean no error page URL, a session is required, an 8192-byte buffer, and
      // auto-flush on. The buffer is what allows the catch block to discard partial output before
      // page-exception handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      // Because the page context was created with a session required, this session is available
      // for the isFirstLogin lookup below.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // Two JSON objects, one for the current user and one for the application. Both are
      // serialized into the page's scripts further down, so anything put into them before that
      // point reaches the browser.
      JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      // The result is discarded. With org.json, getBoolean throws when the key is missing or is
      // not a boolean, and here that exception ends in the page-exception handling at the bottom.
      sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      String loginname = null;
      Long userID = null;
      String utype = null;
      Long accountID = null;
      Long sdUserId = null;
      String sdUserType = null;
      String userType = null;
      // The session attribute, when present, must be a String for this cast.
      String isFirstLogin = (String)session.getAttribute("isFirstLogin");
      HeaderAccount mspHeaderAcc = null;
      // If any getter throws, for example because a key is missing, the exception is swallowed and
      // the remaining values stay null. userType is assigned last, so a failure on any earlier key
      // leaves it null and the technician branch below is skipped.
      try {
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
      } catch (Exception e1) {
      }
      // Case-insensitive match. The license details are added to the application object before it
      // is serialized to the client, so they appear in parent.sdp_app only for technicians.
      if ("technician".equalsIgnoreCase(userType)) {
        sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson()); //No I18N
      }
      SDRequestWrapper sdRequest = new SDRequestWrapper(request);
      SDResourceBundle bnd = new SDResourceBundle(request);
      // Later written into a quoted JavaScript string, so the client sees 'true' or 'false' as
      // text, not as a boolean.
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      // Appended as a query value to each script and style URL.
      String buildNum = SDDataManager.getInstance().getBuildNumber();
      ServiceDeskUtil.getSDAuthorizationUtil();
      String tabNameForCss = (String)request.getAttribute("tabName");
      String isNewPage = (String)request.getAttribute("isNewPage");
      String fromIframe = (String)request.getAttribute("fromIframe");
      ResourcesUtil.getInstance().getLocale(request);
      // Unlike the keys above, this read is outside the try. With org.json, a missing DIRECTION
      // key throws and fails the page.
      String clientDirection = sdp_user_obj.getString("DIRECTION");
      // Guards the shared head includes so they are written at most once per request. The
      // attribute is set to "true" once the block finishes, so a later pass through this block for
      // the same request skips every script and style here.
      if (request.getAttribute("JS_CSS_LOADED") == null) {
      ServiceDeskUtil.getInstance();
      // With an MSP license, this writes the MSP scripts, one MSP style sheet, and three client
      // flags whose values come from configuration. Without one, it writes fixed flags instead:
      // on-hold schedule mandatory true, MSP false, topic groups false.
      if(ServiceDeskUtil.isMSPLicense()){
        Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
        Boolean onholdScheduleMandatory = ServiceDeskUtil.getInstance().isOnholdScheduleMandatory();
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/MSPBilling.js?build=");
      out.print(buildNum);
      out.write("\"></script>\t");
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/msptagutils.js?build=");
      out.print(buildNum);
      out.write("\"></script>  ");
      out.write("\n");
      out.write("        ");

        // Exact, case-sensitive match. Only the value "RTL" selects the right-to-left style sheet;
        // any other value, including "rtl", gets the default one.
        if(clientDirection.equals("RTL")){
        
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle-rtl.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write(" \t\t");

         }else{ 
        
      out.write("\n");
      out.write("        <link href=\"/style/sdmspstyle.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("\t\t ");

         }
        
      out.write("\n");
      out.write("  <!--as of now included cti-integ.css here till sdp releases cti  -->\n");
      out.write("  <link href=\"/style/cti-integ.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
      out.write("<script>\n");
      out.write("var isOnholdScheduleMandatory = ");
      // The Boolean is printed as it is, so a null value becomes the JavaScript literal null
      // rather than false.
      out.print(onholdScheduleMandatory);
      out.write(";\n");
      out.write("var isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\n");
      out.write("var isMSP = true; </script>\n");
      out.write("    ");

        }
        else{
        
      out.write("\n");
      out.write("        <script>\n");
      out.write(" \t    var isOnholdScheduleMandatory = true;\n");
      out.write("\t    var isMSP = false;\n");
      out.write("\t    var isTopicGroupEnabled = false;\n");
      out.write("</script>\n");
      out.write("    ");

        }
        
      out.write("\n");
      out.write("    <!-- CWF START -->\n");
      out.write("    ");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
// Feeds the client logger the current server log level and a user id. The level read is the
// explicitly set level of the named logger's parent. With java.util.logging, getLevel returns null
// when no level was set on that logger, and that null is printed as the text 'null'.
Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
Level curLev = defLogger.getParent().getLevel();
Long userIDCl = null;
// The id comes from the current credential when there is one. Otherwise it comes from the USERID
// request parameter.
Credential cred = AuthUtil.getUserCredential();
if(cred!=null)
{
    userIDCl = cred.getUserId();
}
else
{
    String user = request.getParameter("USERID");
    // Empty values, the literal "null", and values containing "@" leave the id null. A value such
    // as "42" becomes 42. Any other non-numeric text makes the Long constructor throw
    // NumberFormatException, which fails the page.
    if(user != null && !user.equals("") && !user.equals("null")){
        if(!user.contains("@")){
            userIDCl = new Long(user);
        }
    }
}

      out.write("\n");
      out.write("<script>\n");
      // The emitted script maps the server level name to a number through levelVals, and keeps 800
      // when no name matches. For example, "FINE" gives 500, while "null" stays 800.
      out.write("var curLevStr = '");
      out.print(curLev);
      out.write("';\n");
      out.write("//Level.INFO is stored as default..\n");
      out.write("var curLev = 800;\n");
      out.write("\n");
      out.write("var levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\n");
      out.write("var len = levelVals.length;\n");
      out.write("\n");
      out.write("var Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\n");
      out.write("for(levelIndex=0;levelIndex<len;levelIndex++)\n");
      out.write("{\n");
      out.write("    var obj = levelVals[levelIndex];    \n");
      out.write("    if(curLevStr==obj.NAME)\n");
      out.write("    {\n");
      out.write("        curLev=obj.VALUE;\n");
      out.write("        break;\n");
      out.write("    }\n");
      out.write("}\n");
      out.write("var userID = ");
      // A null id is printed as the JavaScript literal null.
      out.print(userIDCl);
      out.write(";\n");
      out.write("</script>\n");
      out.write("\n");
      out.write("    <!-- CWF END -->\n");
      out.write("\n");
      out.write("    <script>\n");
      out.write("    window.date_format='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n");
      out.write("    /***********************************************\n");
      out.write("    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n");
      out.write("    * This notice MUST stay intact for legal use\n");
      out.write("    * Visit http://www.dynamicdrive.com/ for full source code\n");
      out.write("    ***********************************************/\n");
      out.write("    if(!parent.fromIframe){\n");
      out.write("        var fromIframe='false';\n");
      out.write("    }\n");
      out.write("    var isNewpage='");
      // Encoded for a JavaScript string. isNewUIPage treats the page as new UI when this text
      // contains "true" or the URL contains /BarcodeScanAction.do.
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n");
      out.write("    var enableEncoding = true;\n");
      out.write("    if( '");
      // The system property is printed twice into client-side string comparisons. A value of
      // "false" or "no" sets enableEncoding to false; an unset property prints as "null" and
      // leaves it true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n");
      out.write("    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    var fromIframeAttr = ");
      // Printed without quotes, so a null attribute becomes the JavaScript literal null and only
      // the text "true" makes fromIframe true.
      out.print(fromIframe);
      out.write("\n");
      out.write("    if(fromIframeAttr != null && fromIframeAttr == true) {\n");
      out.write("    \tfromIframe = true;\n");
      out.write("    }\n");
      out.write("    \n");
      out.write("    function isNewUIPage(){\n");
      out.write("        var newUIpage = false;\n");
      out.write("        var pageURL=document.URL;\n");
      out.write("        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n");
      out.write("            newUIpage = true;       \n");
      out.write("        }       \n");
      out.write("        return newUIpage;\n");
      out.write("    }\n");
      out.write("    </script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
      out.write("    <script>\n");
      // Both objects are turned into JSON text, encoded for a single-quoted JavaScript string, and
      // parsed again in the browser. The include calls right after read LOCALE, BUILD_NUMBER and
      // DIRECTION from them.
      out.write("    parent.sdp_user= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n");
      out.write("    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n");
      out.write("    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n");
      out.write("        includeSDPStyle('");
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n");
      out.write("        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n");
      out.write("    </script>\n");
      out.write("  ");
 // Marks the head includes as written, so any later pass through the guarded block in this request
 // writes nothing.
 request.setAttribute("JS_CSS_LOADED","true");}
      out.write("\n");
      out.write("<script>\n");
      // The two plugins are defined only when jQuery is already loaded. formToJSON turns repeated
      // field names into arrays and empty values into empty strings. For example, fields a=1, a=2
      // and an empty b give {a:["1","2"], b:""}.
      out.write("if(window.jQuery)\n");
      out.write("{\n");
      out.write("  jQuery.fn.formToJSON = function() \n");
      out.write("  {\n");
      out.write("    var jsonObject = {};\n");
      out.write("    var elementArray = this.serializeArray();\n");
      out.write("    jQuery.each(elementArray, function() \n");
      out.write("    {\n");
      out.write("      if (jsonObject[this.name] !== undefined) \n");
      out.write("      {\n");
      out.write("        if (!jsonObject[this.name].push) \n");
      out.write("        {\n");
      out.write("                      jsonObject[this.name] = [jsonObject[this.name]];\n");
      out.write("\t\t}\n");
      out.write("\t\tjsonObject[this.name].push(this.value || '');\n");
      out.write("      } \n");
      out.write("      else \n");
      out.write("      {\n");
      out.write("                  jsonObject[this.name] = this.value || '';\n");
      out.write("            }\n");
      out.write("        });       \n");
      out.write("        return jsonObject;\n");
      out.write("  };\n");
      out.write("\n");
      // sortSelectBox removes the "-1" and empty-value placeholder options, sorts the rest by
      // lower-cased text, puts the empty-value option back first and the "-1" option second, and
      // then selects the first option.
      out.write("  jQuery.fn.sortSelectBox = function()\n");
      out.write("  {\n");
      out.write("    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n");
      out.write("    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n");
      out.write("    }\n");
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n");
      out.write("        // sort alphabetically\n");
      out.write("    sorted_options.sort(function(a,b) \n");
      out.write("    {\n");
      out.write("      var aText = a.text.toLowerCase();\n");
      out.write("      var bText = b.text.toLowerCase();\n");
      out.write("      return aText > bText ? 1 : aText < bText ? -1 : 0;\n");
      out.write("        })\n");
      out.write("    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n");
      out.write("    if(siteText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    if(defaultText != \"\")\n");
      out.write("    {\n");
      out.write("      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n");
      out.write("    }\n");
      out.write("    jQuery(this).append( sorted_options );\n");
      out.write("    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n");
      out.write("  }\n");
      out.write("  \n");
      out.write("  \n");
      out.write("}\n");
      out.write("</script>\n");
 
    // The integration script is loaded only when all three hold: the Assets module is enabled, DC
    // settings are enabled, and this is not an asset-only build.
    if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
    
      out.write("\n");
      out.write("  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("<title>");
      out.print(SDDataManager.getInstance().getProductName(request) );
      out.write("</title>\n");
      out.write("<script language=\"JavaScript\" type=\"text/JavaScript\">\n");
      out.write("<!--\n");
      out.write("\n");
      out.write("function MM_reloadPage(init) {  //reloads the window if Nav4 resized\n");
      out.write("  if (init==true) with (navigator) {if ((appName==\"Netscape\")&&(parseInt(appVersion)==4)) {\n");
      out.write("    document.MM_pgW=innerWidth; document.MM_pgH=innerHeight; onresize=MM_reloadPage; }}\n");
      out.write("  else if (innerWidth!=document.MM_pgW || innerHeight!=document.MM_pgH) location.reload();\n");
      out.write("}\n");
      out.write("MM_reloadPage(true);\n");
      out.write("//-->\n");
      out.write("</script>\n");
      out.write("</head>\n");
      out.write("\n");
      out.write("<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n");
      out.write("<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
      out.write("<!-- for success / error message -->\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
  // A StatusMessage stored in the session is moved into the request and removed from the session,
  // so it is shown once, on the next rendered page only.
  if(request.getSession().getAttribute("StatusMessage") != null){ 
      request.setAttribute("StatusMessage",request.getSession().getAttribute("StatusMessage"));
      request.getSession().removeAttribute("StatusMessage");}
SDResourceBundle oper_bnd = new SDResourceBundle(request);
// When ADDOPERATION is present, a status message read from the local cache is left in the cache
// instead of being cleared.
String addOperation =(String) request.getAttribute("ADDOPERATION");
// InDialog is local to this request and false unless the attribute is present. When the attribute
// is present, it must be a Boolean for the cast below.
boolean InDialog = false;
// The attribute, when present, is converted to the local flag. When it is true, messages go to the
// parent window instead of being drawn inline.
if(request.getAttribute("StatusMessageInDialog")!=null && request.getAttribute("StatusMessageInDialog")!="null") {
  InDialog = (Boolean)request.getAttribute("StatusMessageInDialog");
}

  String imageClass = "";
  String message = "";
  String msgboxType = "";
  // Scans the status keys in array order, and the first key with a request attribute or a cache
  // entry supplies the message and both CSS classes. For the same key, the request attribute wins
  // over the cache. Because success is checked first, a cached operation_success beats an
  // operation_failed request attribute. A cache hit is cleared unless ADDOPERATION is set.
  for(int i=0;i<operation_status.length;i++){
    Object operation_Attr = request.getAttribute(operation_status[i]);
    Object operation_cache = ServiceDeskUtil.getInstance().getFromLocalCache(operation_status[i],request);//No I18N
    if(operation_Attr != null || operation_cache != null){
      imageClass = (status_class[i]);
      msgboxType = (status_msgbox_Type[i]);
    }
    if(operation_Attr != null){
      message = operation_Attr.toString();
      break;
    }else if(operation_cache != null){
      message = operation_cache.toString();
      if(addOperation == null){
        ServiceDeskUtil.getInstance().clearFromLocalCache(operation_status[i], request);
      }
      break;
    }
  }
  // An empty message, or dialog mode, skips this inline box. In dialog mode the StatusMessage path
  // below reports through the parent window instead.
  if(!message.equals("") && !InDialog){

      out.write("\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td align='center' width='100%' colspan='3'>\n");
      out.write("\t\t\t<div id='operation_status'>\n");
      out.write("<table width='280' cellspacing='3' cellpadding='2' border='0' align='center' class='");
      out.print(msgboxType);
      out.write("'>\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='");
      out.print(imageClass);
      out.write("'></td>\n");
      out.write("\t\t<td nowrap='nowrap' class='infobxmsg' id='operation_status_message'>");
out.print(message);
      out.write("</td>\n");
      out.write("\t\t<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack' title='");
out.print(oper_bnd.getString("sdp.common.operation.status.hide"));
      out.write("'><img border='0' src='/images/info-closebtn.gif'></a></td>\n");
      out.write("\t</tr>\n");
      out.write("</table>\n");
      out.write("<br>\n");
      out.write("      \t\t\t</div>\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
}

// The StatusMessage attribute may be an ArrayList of StatusMessageForm or a single
// StatusMessageForm. Any other type produces no message, and list elements must be
// StatusMessageForm for the cast.
ArrayList statusList = null;
String status_message = "";
Object statusMSG = request.getAttribute("StatusMessage");
// MessageString, operationTypes and status_type are instance fields of the single page instance.
// Reset, build, priority calculation and output all happen under this lock, so concurrent requests
// cannot mix their messages or status types.
synchronized (this) {
MessageString = "";
Boolean stackTrace = false;
status_message = "";
operationTypes = new ArrayList();
if(statusMSG != null && statusMSG instanceof ArrayList)
{
  statusList = (ArrayList)statusMSG;
  for(int statusIndex=0;statusIndex<statusList.size();statusIndex++)
  {
    // The separator goes before every entry after the first. For example, three forms with texts
    // A, B and C give "A<br>B<br>C", while the HTML tables are simply concatenated.
    if(statusIndex>0){ MessageString = (MessageString+"<br>"); }//No I18N
    status_message += constructStatusDIV((StatusMessageForm)statusList.get(statusIndex),oper_bnd);
  }
  // Writes the combined HTML to standard output, and does so only for the list case.
  System.out.println("stmsg::"+status_message);
}
else if(statusMSG != null && statusMSG instanceof StatusMessageForm)
{
  status_message += constructStatusDIV((StatusMessageForm)statusMSG,oper_bnd);
}
// Replaces the last form's index with one status chosen by priority across all collected types.
// The value is then used both for the timeout and as an index into the class arrays.
status_type = MessageUtil.getInstance().getStatusTypeCodeBasedOnPriority(operationTypes);

if(!"".equals(status_message)){
      out.write("\t\n");
      out.write("\t\t<script>\t\n");
      // Messages auto-hide after 5000 ms only when the chosen status is 0, the success entry. Any
      // other status sets the timeout to null, so the message stays until it is closed.
      out.write("\t\t\tvar timeout = 5000; \t\n");
      out.write("\t\t\t");
if(status_type != 0){
      out.write("\t\n");
      out.write("\t\t\t\t\ttimeout = null;\t");
}
      out.write("\n");
      out.write("\t\t</script>\t\t");
// Inline mode writes the tables into the "operation_status" div and schedules the hide. Dialog
// mode instead asks the parent window to size and show the plain joined text, using the icon and
// box classes picked by status_type.
if(!InDialog){
      out.write("\n");
      out.write("\t<tr>\n");
      out.write("\t\t<td align='center' width='100%' colspan='3'>\n");
      out.write("\t\t\t<div id='operation_status'>\n");
      out.write("\t\t\t\t");
out.print(status_message);
      out.write("\n");
      out.write("\t\t\t\t<br>\n");
      out.write("      \t\t</div>\n");
      out.write("      \t\t<script>\n");
      out.write("\t\t\t\tif( timeout != null ){\n");
      out.write("\t\t\t\t\tsetTimeout( \"jQuery('#operation_status').addClass('hide')\", timeout );\n");
      out.write("\t\t\t\t}\n");
      out.write("      \t\t</script>\t\n");
      out.write("\t\t</td>\n");
      out.write("\t</tr>\n");
}else{
      out.write("\n");
      out.write("\t\t\t<script>\n");
      out.write("\t\t\t\tvar wd = parent.getContentWidth(\"");
out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\");\n");
      out.write("\t\t\t\tparent.showOperationalStatus(\"");
      out.print(XSSEncoder.getInstance().encodeJS(MessageString));
      out.write("\",'");
      out.print(status_class[status_type]);
      out.write("',null,'");
      out.print(status_msgbox_Type[status_type]);
      out.write("',wd, timeout);//NO OUTPUTENCODING\n");
      out.write("\t\t\t\t\t\t\n");
      out.write("\t\t\t\t\t\n");
      out.write("\t\t\t</script>\n");
      out.write("\t\t\t");
}
}
}

      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write(" <tr>\n");
      out.write("  <td valign=\"top\">\n");
      out.write("   <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"whitebgborder\">\n");
      out.write("    <tr>\n");
      out.write("     <td valign=\"middle\" class=\"tableHead\">");
      // Page heading. The rest of the page fills one table cell below it.
      out.print(bnd.getString("sdp.admin.requesterDef.AssociateWS"));
      out.write("</td>\n");
      out.write("    </tr>\n");
      out.write("    <tr>\n");
      out.write("     <td valign=\"top\">\n");
      out.write("      <table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n");
      out.write("       <tr>\n");
      out.write("        <td valign=\"top\">\n");
      out.write("  ");
      //  logic:notPresent
      NotPresentTag _jspx_th_logic_005fnotPresent_005f0 = (NotPresentTag) _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.get(NotPresentTag.class);
      _jspx_th_logic_005fnotPresent_005f0.setPageContext(_jspx_page_context);
      _jspx_th_logic_005fnotPresent_005f0.setParent(null);
      _jspx_th_logic_005fnotPresent_005f0.setName("successfulAssociation");
      _jspx_th_logic_005fnotPresent_005f0.setScope("request");
      int _jspx_eval_logic_005fnotPresent_005f0 = _jspx_th_logic_005fnotPresent_005f0.doStartTag();
      if (_jspx_eval_logic_005fnotPresent_005f0 != Tag.SKIP_BODY) {
        do {
          out.write("\n");
          out.write("             ");
          //  html:form
          FormTag _jspx_th_html_005fform_005f0 = (FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(FormTag.class);
          _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
          _jspx_th_html_005fform_005f0.setParent(_jspx_th_logic_005fnotPresent_005f0);
          // The Struts form tag resolves the /AssociateWorkstation action and its form bean. The
          // nested select, hidden and submit tags read their property values from that bean.
          _jspx_th_html_005fform_005f0.setAction("/AssociateWorkstation");
          int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
          if (_jspx_eval_html_005fform_005f0 != Tag.SKIP_BODY) {
            do {
              out.write("\n");
              out.write("             <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n");
              out.write("              <tr class=\"rowodd\">\n");
              out.write("               <td colspan=\"2\" valign=\"top\" class=\"fontBlack\">\n");
              out.write("         ");
              out.print(bnd.getString("sdp.admin.requester.associateworkstation.description"));
              out.write("\n");
              out.write("    </td>\n");
              out.write("              </tr>\n");
              out.write("              <tr class=\"rowodd\">\n");
              out.write("               <td colspan=\"2\" valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n");
              out.write("                <table border=\"0\" cellspacing=\"6\" cellpadding=\"0\"  class=\"RightItemBorder\">\n");
              out.write("                  <tr>\n");
              out.write("                   <td valign=\"top\">\n");
              out.write("         <table border=\"0\" cellspacing=\"0\" cellpadding=\"3\">\n");
              out.write("                      <tr>\n");
              out.write("                       <td class=\"fontBlackBold\"> ");
              out.print(bnd.getString("sdp.admin.requester.associateworkstation.wslist"));
              out.write(" </td>\n");
              out.write("                       <td class=\"fontBlackBold\">&nbsp;</td>\n");
              out.write("                       <td nowrap=\"nowrap\" class=\"fontBlackBold\"> ");
              out.print(bnd.getString("sdp.admin.requester.associateworkstation.associatedwslist"));
              out.write(" </td>\n");
              out.write("                      </tr>\n");
              out.write("                      <tr>\n");
              out.write("                       <td>\n");
              out.write("      ");
              //  html:select
              SelectTag _jspx_th_html_005fselect_005f0 = (SelectTag) _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.get(SelectTag.class);
              _jspx_th_html_005fselect_005f0.setPageContext(_jspx_page_context);
              _jspx_th_html_005fselect_005f0.setParent(_jspx_th_html_005fform_005f0);
              // A multi-select of 10 rows bound to the bean property "workstations". Struts marks
              // as selected the options whose value matches that property.
              _jspx_th_html_005fselect_005f0.setProperty("workstations");
              _jspx_th_html_005fselect_005f0.setSize("10");
              _jspx_th_html_005fselect_005f0.setMultiple("true");
              _jspx_th_html_005fselect_005f0.setStyleClass("formstyle");
              _jspx_th_html_005fselect_005f0.setStyle("width:300px");
              int _jspx_eval_html_005fselect_005f0 = _jspx_th_html_005fselect_005f0.doStartTag();
              if (_jspx_eval_html_005fselect_005f0 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_005fselect_005f0 != Tag.EVAL_BODY_INCLUDE) {
                  // When the tag asks for a buffered body, out is swapped for a BodyContent so the
                  // tag can collect the option markup, and popBody after the loop restores the
                  // outer writer. Every later out.write in this body therefore goes into the
                  // buffer.
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_005fselect_005f0.setBodyContent((BodyContent) out);
                  _jspx_th_html_005fselect_005f0.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("      ");
                  //  logic:present
                  PresentTag _jspx_th_logic_005fpresent_005f0 = (PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.get(PresentTag.class);
                  _jspx_th_logic_005fpresent_005f0.setPageContext(_jspx_page_context);
                  _jspx_th_logic_005fpresent_005f0.setParent(_jspx_th_html_005fselect_005f0);
                  // A request-scoped noWorkstation flag replaces the whole list with one option of
                  // value "0" carrying the localized "no workstations" text. When the flag is
                  // absent, the list is built from wsArrayList instead.
                  _jspx_th_logic_005fpresent_005f0.setName("noWorkstation");
                  _jspx_th_logic_005fpresent_005f0.setScope("request");
                  int _jspx_eval_logic_005fpresent_005f0 = _jspx_th_logic_005fpresent_005f0.doStartTag();
                  if (_jspx_eval_logic_005fpresent_005f0 != Tag.SKIP_BODY) {
                    do {
                      out.write("\n");
                      out.write("      ");
                      //  html:option
                      OptionTag _jspx_th_html_005foption_005f0 = (OptionTag) _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.get(OptionTag.class);
                      _jspx_th_html_005foption_005f0.setPageContext(_jspx_page_context);
                      _jspx_th_html_005foption_005f0.setParent(_jspx_th_logic_005fpresent_005f0);
                      _jspx_th_html_005foption_005f0.setValue("0");
                      int _jspx_eval_html_005foption_005f0 = _jspx_th_html_005foption_005f0.doStartTag();
                      if (_jspx_eval_html_005foption_005f0 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_005foption_005f0 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_005foption_005f0.setBodyContent((BodyContent) out);
                          _jspx_th_html_005foption_005f0.doInitBody();
                        }
                        do {
                          out.print(bnd.getString("sdp.admin.requester.associateworkstation.nows"));
                          int evalDoAfterBody = _jspx_th_html_005foption_005f0.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_005foption_005f0 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_005foption_005f0.doEndTag() == Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f0);
                        return;
                      }
                      _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f0);
                      out.write("\n");
                      out.write("      ");
                      int evalDoAfterBody = _jspx_th_logic_005fpresent_005f0.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_logic_005fpresent_005f0.doEndTag() == Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f0);
                    return;
                  }
                  _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f0);
                  out.write("\n");
                  out.write("      ");
                  //  logic:notPresent
                  NotPresentTag _jspx_th_logic_005fnotPresent_005f1 = (NotPresentTag) _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.get(NotPresentTag.class);
                  _jspx_th_logic_005fnotPresent_005f1.setPageContext(_jspx_page_context);
                  _jspx_th_logic_005fnotPresent_005f1.setParent(_jspx_th_html_005fselect_005f0);
                  _jspx_th_logic_005fnotPresent_005f1.setName("noWorkstation");
                  _jspx_th_logic_005fnotPresent_005f1.setScope("request");
                  int _jspx_eval_logic_005fnotPresent_005f1 = _jspx_th_logic_005fnotPresent_005f1.doStartTag();
                  if (_jspx_eval_logic_005fnotPresent_005f1 != Tag.SKIP_BODY) {
                    do {
                      out.write("\n");
                      out.write("      ");
                      //  logic:present
                      PresentTag _jspx_th_logic_005fpresent_005f1 = (PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.get(PresentTag.class);
                      _jspx_th_logic_005fpresent_005f1.setPageContext(_jspx_page_context);
                      _jspx_th_logic_005fpresent_005f1.setParent(_jspx_th_logic_005fnotPresent_005f1);
                      // No scope is set here, so wsArrayList is looked up in any scope, unlike the
                      // request-only flags around it.
                      _jspx_th_logic_005fpresent_005f1.setName("wsArrayList");
                      int _jspx_eval_logic_005fpresent_005f1 = _jspx_th_logic_005fpresent_005f1.doStartTag();
                      if (_jspx_eval_logic_005fpresent_005f1 != Tag.SKIP_BODY) {
                        do {
                          out.write("\n");
                          out.write("      ");
                          //  logic:iterate
                          IterateTag _jspx_th_logic_005fiterate_005f0 = (IterateTag) _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.get(IterateTag.class);
                          _jspx_th_logic_005fiterate_005f0.setPageContext(_jspx_page_context);
                          _jspx_th_logic_005fiterate_005f0.setParent(_jspx_th_logic_005fpresent_005f1);
                          // Each element of wsArrayList is exposed as the page attribute wsList.
                          // bean:define then copies its id property into wsID, which becomes the
                          // option value. For example, an element with id 105 and name PC-7
                          // renders as an option with value 105 and text "PC-7 ".
                          _jspx_th_logic_005fiterate_005f0.setId("wsList");
                          _jspx_th_logic_005fiterate_005f0.setName("wsArrayList");
                          int _jspx_eval_logic_005fiterate_005f0 = _jspx_th_logic_005fiterate_005f0.doStartTag();
                          if (_jspx_eval_logic_005fiterate_005f0 != Tag.SKIP_BODY) {
                            Object wsList = null;
                            if (_jspx_eval_logic_005fiterate_005f0 != Tag.EVAL_BODY_INCLUDE) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_logic_005fiterate_005f0.setBodyContent((BodyContent) out);
                              _jspx_th_logic_005fiterate_005f0.doInitBody();
                            }
                            // Read again after each doAfterBody, because the iterate tag replaces
                            // the wsList attribute with the next element.
                            wsList = _jspx_page_context.findAttribute("wsList");
                            do {
                              out.write("\n");
                              out.write("      ");
                              //  bean:define
                              DefineTag _jspx_th_bean_005fdefine_005f0 = (DefineTag) _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.get(DefineTag.class);
                              _jspx_th_bean_005fdefine_005f0.setPageContext(_jspx_page_context);
                              _jspx_th_bean_005fdefine_005f0.setParent(_jspx_th_logic_005fiterate_005f0);
                              _jspx_th_bean_005fdefine_005f0.setId("wsID");
                              _jspx_th_bean_005fdefine_005f0.setName("wsList");
                              _jspx_th_bean_005fdefine_005f0.setProperty("id");
                              _jspx_th_bean_005fdefine_005f0.doStartTag();
                              if (_jspx_th_bean_005fdefine_005f0.doEndTag() == Tag.SKIP_PAGE) {
                                _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.reuse(_jspx_th_bean_005fdefine_005f0);
                                return;
                              }
                              _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.reuse(_jspx_th_bean_005fdefine_005f0);
                              Object wsID = null;
                              wsID = _jspx_page_context.findAttribute("wsID");
                              out.write("\n");
                              out.write("      ");
                              //  html:option
                              OptionTag _jspx_th_html_005foption_005f1 = (OptionTag) _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.get(OptionTag.class);
                              _jspx_th_html_005foption_005f1.setPageContext(_jspx_page_context);
                              _jspx_th_html_005foption_005f1.setParent(_jspx_th_logic_005fiterate_005f0);
                              // wsID must be non-null here, because toString is called on it
                              // directly.
                              _jspx_th_html_005foption_005f1.setValue(wsID.toString());
                              int _jspx_eval_html_005foption_005f1 = _jspx_th_html_005foption_005f1.doStartTag();
                              if (_jspx_eval_html_005foption_005f1 != Tag.SKIP_BODY) {
                                if (_jspx_eval_html_005foption_005f1 != Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.pushBody();
                                  _jspx_th_html_005foption_005f1.setBodyContent((BodyContent) out);
                                  _jspx_th_html_005foption_005f1.doInitBody();
                                }
                                do {
                                  // Returns true when the write tag asked to skip the rest of the
                                  // page, and in that case the service method stops at once.
                                  if (_jspx_meth_bean_005fwrite_005f0(_jspx_th_html_005foption_005f1, _jspx_page_context))
                                    return;
                                  out.write(' ');
                                  int evalDoAfterBody = _jspx_th_html_005foption_005f1.doAfterBody();
                                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                    break;
                                } while (true);
                                if (_jspx_eval_html_005foption_005f1 != Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.popBody();
                                }
                              }
                              if (_jspx_th_html_005foption_005f1.doEndTag() == Tag.SKIP_PAGE) {
                                _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f1);
                                return;
                              }
                              _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f1);
                              out.write("\n");
                              out.write("      ");
                              int evalDoAfterBody = _jspx_th_logic_005fiterate_005f0.doAfterBody();
                              wsList = _jspx_page_context.findAttribute("wsList");
                              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                            if (_jspx_eval_logic_005fiterate_005f0 != Tag.EVAL_BODY_INCLUDE) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_logic_005fiterate_005f0.doEndTag() == Tag.SKIP_PAGE) {
                            _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.reuse(_jspx_th_logic_005fiterate_005f0);
                            return;
                          }
                          _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.reuse(_jspx_th_logic_005fiterate_005f0);
                          out.write("\n");
                          out.write("      ");
                          int evalDoAfterBody = _jspx_th_logic_005fpresent_005f1.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                      }
                      if (_jspx_th_logic_005fpresent_005f1.doEndTag() == Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.reuse(_jspx_th_logic_005fpresent_005f1);
                        return;
                      }
                      _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.reuse(_jspx_th_logic_005fpresent_005f1);
                      out.write("\n");
                      out.write("      ");
                      int evalDoAfterBody = _jspx_th_logic_005fnotPresent_005f1.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_logic_005fnotPresent_005f1.doEndTag() == Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f1);
                    return;
                  }
                  _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f1);
                  out.write("\n");
                  out.write("      ");
                  int evalDoAfterBody = _jspx_th_html_005fselect_005f0.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_005fselect_005f0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_005fselect_005f0.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.reuse(_jspx_th_html_005fselect_005f0);
                return;
              }
              _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.reuse(_jspx_th_html_005fselect_005f0);
              out.write("\n");
              out.write("           </td>\n");
              out.write("                       <td align=\"center\" valign=\"middle\">\n");
              // Hidden localized texts that client-side validation can show, so the messages stay
              // translated without separate script resources.
              out.write("      <div id='invalidselection' class='hide'>");
              out.print(bnd.getString("sdp.jserror.invalidselection"));
              out.write("</div>\n");
              out.write("      <div id='noselection' class='hide'>");
              out.print(bnd.getString("sdp.jserror.options.noselection"));
              out.write("</div>\n");
              out.write("      <div id='chooseworkstation' class='hide'>");
              out.print(bnd.getString("sdp.admin.requester.associateworkstation.chooseworkstation"));
              out.write("</div>\n");
              // The two buttons call copyWSToList to move the selected options from one list to
              // the other in the browser. Nothing is sent to the server until a submit button is
              // pressed.
              out.write("                        <input name=\"assign\" type=\"button\" class=\"formStylebutton\" id=\"reset223\" style=\"width:auto\" title=\"");
              out.print(bnd.getString("sdp.requests.common.assign"));
              out.write("\" value=\"&gt;&gt;\" onClick=\"copyWSToList('workstations','assignedWS',this.form)\">\n");
              out.write("                        <br> <br> <input name=\"deassign\" type=\"button\" class=\"formStylebutton\" id=\"reset2222\" style=\"width:auto\" title=\"");
              out.print(bnd.getString("sdp.admin.technician.addtechnician.deassign"));
              out.write("\" value=\"&lt;&lt;\" onClick=\"copyWSToList('assignedWS','workstations',this.form)\">\n");
              out.write("                       </td>\n");
              out.write("                       <td>");
              //  html:select
              SelectTag _jspx_th_html_005fselect_005f1 = (SelectTag) _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.get(SelectTag.class);
              _jspx_th_html_005fselect_005f1.setPageContext(_jspx_page_context);
              _jspx_th_html_005fselect_005f1.setParent(_jspx_th_html_005fform_005f0);
              // The second list mirrors the first, but binds to the bean property assignedWS. It
              // is filled from assoWSArrayList, or shows a single "choose workstation" option when
              // noAssoWorkstation is set.
              _jspx_th_html_005fselect_005f1.setProperty("assignedWS");
              _jspx_th_html_005fselect_005f1.setSize("10");
              _jspx_th_html_005fselect_005f1.setMultiple("true");
              _jspx_th_html_005fselect_005f1.setStyleClass("formstyle");
              _jspx_th_html_005fselect_005f1.setStyle("width:300px");
              int _jspx_eval_html_005fselect_005f1 = _jspx_th_html_005fselect_005f1.doStartTag();
              if (_jspx_eval_html_005fselect_005f1 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_005fselect_005f1 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_005fselect_005f1.setBodyContent((BodyContent) out);
                  _jspx_th_html_005fselect_005f1.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("            ");
                  //  logic:present
                  PresentTag _jspx_th_logic_005fpresent_005f2 = (PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.get(PresentTag.class);
                  _jspx_th_logic_005fpresent_005f2.setPageContext(_jspx_page_context);
                  _jspx_th_logic_005fpresent_005f2.setParent(_jspx_th_html_005fselect_005f1);
                  _jspx_th_logic_005fpresent_005f2.setName("noAssoWorkstation");
                  _jspx_th_logic_005fpresent_005f2.setScope("request");
                  int _jspx_eval_logic_005fpresent_005f2 = _jspx_th_logic_005fpresent_005f2.doStartTag();
                  if (_jspx_eval_logic_005fpresent_005f2 != Tag.SKIP_BODY) {
                    do {
                      out.write("\n");
                      out.write("                        ");
                      //  html:option
                      OptionTag _jspx_th_html_005foption_005f2 = (OptionTag) _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.get(OptionTag.class);
                      _jspx_th_html_005foption_005f2.setPageContext(_jspx_page_context);
                      _jspx_th_html_005foption_005f2.setParent(_jspx_th_logic_005fpresent_005f2);
                      _jspx_th_html_005foption_005f2.setValue("0");
                      int _jspx_eval_html_005foption_005f2 = _jspx_th_html_005foption_005f2.doStartTag();
                      if (_jspx_eval_html_005foption_005f2 != Tag.SKIP_BODY) {
                        if (_jspx_eval_html_005foption_005f2 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_html_005foption_005f2.setBodyContent((BodyContent) out);
                          _jspx_th_html_005foption_005f2.doInitBody();
                        }
                        do {
                          out.print(bnd.getString("sdp.admin.requester.associateworkstation.choosews"));
                          int evalDoAfterBody = _jspx_th_html_005foption_005f2.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_html_005foption_005f2 != Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_html_005foption_005f2.doEndTag() == Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f2);
                        return;
                      }
                      _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f2);
                      out.write("\n");
                      out.write("                        ");
                      int evalDoAfterBody = _jspx_th_logic_005fpresent_005f2.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_logic_005fpresent_005f2.doEndTag() == Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f2);
                    return;
                  }
                  _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f2);
                  out.write("\n");
                  out.write("              ");
                  //  logic:notPresent
                  NotPresentTag _jspx_th_logic_005fnotPresent_005f2 = (NotPresentTag) _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.get(NotPresentTag.class);
                  _jspx_th_logic_005fnotPresent_005f2.setPageContext(_jspx_page_context);
                  _jspx_th_logic_005fnotPresent_005f2.setParent(_jspx_th_html_005fselect_005f1);
                  _jspx_th_logic_005fnotPresent_005f2.setName("noAssoWorkstation");
                  _jspx_th_logic_005fnotPresent_005f2.setScope("request");
                  int _jspx_eval_logic_005fnotPresent_005f2 = _jspx_th_logic_005fnotPresent_005f2.doStartTag();
                  if (_jspx_eval_logic_005fnotPresent_005f2 != Tag.SKIP_BODY) {
                    do {
                      out.write("\n");
                      out.write("            ");
                      //  logic:present
                      PresentTag _jspx_th_logic_005fpresent_005f3 = (PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.get(PresentTag.class);
                      _jspx_th_logic_005fpresent_005f3.setPageContext(_jspx_page_context);
                      _jspx_th_logic_005fpresent_005f3.setParent(_jspx_th_logic_005fnotPresent_005f2);
                      // Like wsArrayList, assoWSArrayList is looked up in any scope. Each element
                      // must expose id and name properties for the define and write tags.
                      _jspx_th_logic_005fpresent_005f3.setName("assoWSArrayList");
                      int _jspx_eval_logic_005fpresent_005f3 = _jspx_th_logic_005fpresent_005f3.doStartTag();
                      if (_jspx_eval_logic_005fpresent_005f3 != Tag.SKIP_BODY) {
                        do {
                          out.write("\n");
                          out.write("                        ");
                          //  logic:iterate
                          IterateTag _jspx_th_logic_005fiterate_005f1 = (IterateTag) _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.get(IterateTag.class);
                          _jspx_th_logic_005fiterate_005f1.setPageContext(_jspx_page_context);
                          _jspx_th_logic_005fiterate_005f1.setParent(_jspx_th_logic_005fpresent_005f3);
                          _jspx_th_logic_005fiterate_005f1.setId("assoWSList");
                          _jspx_th_logic_005fiterate_005f1.setName("assoWSArrayList");
                          int _jspx_eval_logic_005fiterate_005f1 = _jspx_th_logic_005fiterate_005f1.doStartTag();
                          if (_jspx_eval_logic_005fiterate_005f1 != Tag.SKIP_BODY) {
                            Object assoWSList = null;
                            if (_jspx_eval_logic_005fiterate_005f1 != Tag.EVAL_BODY_INCLUDE) {
                              out = _jspx_page_context.pushBody();
                              _jspx_th_logic_005fiterate_005f1.setBodyContent((BodyContent) out);
                              _jspx_th_logic_005fiterate_005f1.doInitBody();
                            }
                            assoWSList = _jspx_page_context.findAttribute("assoWSList");
                            do {
                              out.write("\n");
                              out.write("      ");
                              //  bean:define
                              DefineTag _jspx_th_bean_005fdefine_005f1 = (DefineTag) _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.get(DefineTag.class);
                              _jspx_th_bean_005fdefine_005f1.setPageContext(_jspx_page_context);
                              _jspx_th_bean_005fdefine_005f1.setParent(_jspx_th_logic_005fiterate_005f1);
                              _jspx_th_bean_005fdefine_005f1.setId("assoWSID");
                              _jspx_th_bean_005fdefine_005f1.setName("assoWSList");
                              _jspx_th_bean_005fdefine_005f1.setProperty("id");
                              _jspx_th_bean_005fdefine_005f1.doStartTag();
                              if (_jspx_th_bean_005fdefine_005f1.doEndTag() == Tag.SKIP_PAGE) {
                                _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.reuse(_jspx_th_bean_005fdefine_005f1);
                                return;
                              }
                              _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.reuse(_jspx_th_bean_005fdefine_005f1);
                              Object assoWSID = null;
                              assoWSID = _jspx_page_context.findAttribute("assoWSID");
                              out.write("\n");
                              out.write("            ");
                              //  html:option
                              OptionTag _jspx_th_html_005foption_005f3 = (OptionTag) _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.get(OptionTag.class);
                              _jspx_th_html_005foption_005f3.setPageContext(_jspx_page_context);
                              _jspx_th_html_005foption_005f3.setParent(_jspx_th_logic_005fiterate_005f1);
                              // assoWSID must be non-null here, because toString is called on it
                              // directly.
                              _jspx_th_html_005foption_005f3.setValue(assoWSID.toString());
                              int _jspx_eval_html_005foption_005f3 = _jspx_th_html_005foption_005f3.doStartTag();
                              if (_jspx_eval_html_005foption_005f3 != Tag.SKIP_BODY) {
                                if (_jspx_eval_html_005foption_005f3 != Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.pushBody();
                                  _jspx_th_html_005foption_005f3.setBodyContent((BodyContent) out);
                                  _jspx_th_html_005foption_005f3.doInitBody();
                                }
                                do {
                                  if (_jspx_meth_bean_005fwrite_005f1(_jspx_th_html_005foption_005f3, _jspx_page_context))
                                    return;
                                  out.write(' ');
                                  int evalDoAfterBody = _jspx_th_html_005foption_005f3.doAfterBody();
                                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                    break;
                                } while (true);
                                if (_jspx_eval_html_005foption_005f3 != Tag.EVAL_BODY_INCLUDE) {
                                  out = _jspx_page_context.popBody();
                                }
                              }
                              if (_jspx_th_html_005foption_005f3.doEndTag() == Tag.SKIP_PAGE) {
                                _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f3);
                                return;
                              }
                              _005fjspx_005ftagPool_005fhtml_005foption_0026_005fvalue.reuse(_jspx_th_html_005foption_005f3);
                              out.write("\n");
                              out.write("                  ");
                              int evalDoAfterBody = _jspx_th_logic_005fiterate_005f1.doAfterBody();
                              assoWSList = _jspx_page_context.findAttribute("assoWSList");
                              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                                break;
                            } while (true);
                            if (_jspx_eval_logic_005fiterate_005f1 != Tag.EVAL_BODY_INCLUDE) {
                              out = _jspx_page_context.popBody();
                            }
                          }
                          if (_jspx_th_logic_005fiterate_005f1.doEndTag() == Tag.SKIP_PAGE) {
                            _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.reuse(_jspx_th_logic_005fiterate_005f1);
                            return;
                          }
                          _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.reuse(_jspx_th_logic_005fiterate_005f1);
                          out.write("\n");
                          out.write("            ");
                          int evalDoAfterBody = _jspx_th_logic_005fpresent_005f3.doAfterBody();
                          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                      }
                      if (_jspx_th_logic_005fpresent_005f3.doEndTag() == Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.reuse(_jspx_th_logic_005fpresent_005f3);
                        return;
                      }
                      _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fname.reuse(_jspx_th_logic_005fpresent_005f3);
                      out.write("\n");
                      out.write("                        ");
                      int evalDoAfterBody = _jspx_th_logic_005fnotPresent_005f2.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_logic_005fnotPresent_005f2.doEndTag() == Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f2);
                    return;
                  }
                  _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f2);
                  out.write("\n");
                  out.write("                        ");
                  int evalDoAfterBody = _jspx_th_html_005fselect_005f1.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_005fselect_005f1 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_005fselect_005f1.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.reuse(_jspx_th_html_005fselect_005f1);
                return;
              }
              _005fjspx_005ftagPool_005fhtml_005fselect_0026_005fstyleClass_005fstyle_005fsize_005fproperty_005fmultiple.reuse(_jspx_th_html_005fselect_005f1);
              out.write("\n");
              out.write("           </td>\n");
              out.write("                      </tr>\n");
              out.write("          <tr>\n");
              out.write("           <td class=\"fontBlack\">\n");
              out.write("      <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n");
              out.write("             <tr align=\"center\" class=\"fontBlack\">\n");
              out.write("        <td nowrap=\"nowrap\">\n");
              out.write("          ");
              //  msp:isMSP
              MSPCheckTag _jspx_th_msp_005fisMSP_005f0 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
              _jspx_th_msp_005fisMSP_005f0.setPageContext(_jspx_page_context);
              _jspx_th_msp_005fisMSP_005f0.setParent(_jspx_th_html_005fform_005f0);
              int _jspx_eval_msp_005fisMSP_005f0 = _jspx_th_msp_005fisMSP_005f0.doStartTag();
              if (_jspx_eval_msp_005fisMSP_005f0 != Tag.SKIP_BODY) {
                if (_jspx_eval_msp_005fisMSP_005f0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_msp_005fisMSP_005f0.setBodyContent((BodyContent) out);
                  _jspx_th_msp_005fisMSP_005f0.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("            <input type=\"hidden\" id=\"accountId\" value=\"");
                  out.print((Long) request.getAttribute("accountId") + "");
                  out.write("\" />\n");
                  out.write("          ");
                  int evalDoAfterBody = _jspx_th_msp_005fisMSP_005f0.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_msp_005fisMSP_005f0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_msp_005fisMSP_005f0.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
                return;
              }
              _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f0);
              out.write("\n");
              out.write("         ");
              //  logic:notPresent
              NotPresentTag _jspx_th_logic_005fnotPresent_005f3 = (NotPresentTag) _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.get(NotPresentTag.class);
              _jspx_th_logic_005fnotPresent_005f3.setPageContext(_jspx_page_context);
              _jspx_th_logic_005fnotPresent_005f3.setParent(_jspx_th_html_005fform_005f0);
              // Without showAssociatedWSLink, the link offers the unassociated view; with it, the
              // logic:present branch offers the associated view. MSP pages build each link through
              // appendAccountIdForWS, while the others use a plain href.
              _jspx_th_logic_005fnotPresent_005f3.setName("showAssociatedWSLink");
              _jspx_th_logic_005fnotPresent_005f3.setScope("request");
              int _jspx_eval_logic_005fnotPresent_005f3 = _jspx_th_logic_005fnotPresent_005f3.doStartTag();
              if (_jspx_eval_logic_005fnotPresent_005f3 != Tag.SKIP_BODY) {
                do {
                  out.write("\n");
                  out.write("              ");
                  //  msp:isMSP
                  MSPCheckTag _jspx_th_msp_005fisMSP_005f1 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
                  _jspx_th_msp_005fisMSP_005f1.setPageContext(_jspx_page_context);
                  _jspx_th_msp_005fisMSP_005f1.setParent(_jspx_th_logic_005fnotPresent_005f3);
                  int _jspx_eval_msp_005fisMSP_005f1 = _jspx_th_msp_005fisMSP_005f1.doStartTag();
                  if (_jspx_eval_msp_005fisMSP_005f1 != Tag.SKIP_BODY) {
                    if (_jspx_eval_msp_005fisMSP_005f1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_msp_005fisMSP_005f1.setBodyContent((BodyContent) out);
                      _jspx_th_msp_005fisMSP_005f1.doInitBody();
                    }
                    do {
                      out.write("\n");
                      out.write("              <a href=\"javascript:appendAccountIdForWS('AssociateWorkstation.do?show=unassociatedWS&uID=");
                      // The uID attribute is parsed through its text form, so a non-numeric value
                      // throws NumberFormatException and a missing one prints "null" into the URL
                      // and the title.
                      out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                      out.write("')\" class=\"fontBlack\" title=\"");
                      out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                      out.write('"');
                      out.write('>');
                      out.print(bnd.getString("sdp.admin.requester.associateworkstation.showunassignedws"));
                      out.write("</a>\n");
                      out.write("              ");
                      int evalDoAfterBody = _jspx_th_msp_005fisMSP_005f1.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_msp_005fisMSP_005f1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_msp_005fisMSP_005f1.doEndTag() == Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f1);
                    return;
                  }
                  _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f1);
                  out.write("\n");
                  out.write("              ");
                  //  msp:isNotMSP
                  NotMSPCheckTag _jspx_th_msp_005fisNotMSP_005f0 = (NotMSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisNotMSP.get(NotMSPCheckTag.class);
                  _jspx_th_msp_005fisNotMSP_005f0.setPageContext(_jspx_page_context);
                  _jspx_th_msp_005fisNotMSP_005f0.setParent(_jspx_th_logic_005fnotPresent_005f3);
                  int _jspx_eval_msp_005fisNotMSP_005f0 = _jspx_th_msp_005fisNotMSP_005f0.doStartTag();
                  if (_jspx_eval_msp_005fisNotMSP_005f0 != Tag.SKIP_BODY) {
                    if (_jspx_eval_msp_005fisNotMSP_005f0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_msp_005fisNotMSP_005f0.setBodyContent((BodyContent) out);
                      _jspx_th_msp_005fisNotMSP_005f0.doInitBody();
                    }
                    do {
                      out.write("\n");
                      out.write("              <a href=\"AssociateWorkstation.do?show=unassociatedWS&uID=");
                      out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                      out.write("\" class=\"fontBlack\" title=\"");
                      out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                      out.write('"');
                      out.write('>');
                      out.print(bnd.getString("sdp.admin.requester.associateworkstation.showunassignedws"));
                      out.write("</a>\n");
                      out.write("              ");
                      int evalDoAfterBody = _jspx_th_msp_005fisNotMSP_005f0.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_msp_005fisNotMSP_005f0 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_msp_005fisNotMSP_005f0.doEndTag() == Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f0);
                    return;
                  }
                  _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f0);
                  out.write("\n");
                  out.write("              ");
                  int evalDoAfterBody = _jspx_th_logic_005fnotPresent_005f3.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_005fnotPresent_005f3.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f3);
                return;
              }
              _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f3);
              out.write("\n");
              out.write("              ");
              //  logic:present
              PresentTag _jspx_th_logic_005fpresent_005f4 = (PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.get(PresentTag.class);
              _jspx_th_logic_005fpresent_005f4.setPageContext(_jspx_page_context);
              _jspx_th_logic_005fpresent_005f4.setParent(_jspx_th_html_005fform_005f0);
              _jspx_th_logic_005fpresent_005f4.setName("showAssociatedWSLink");
              _jspx_th_logic_005fpresent_005f4.setScope("request");
              int _jspx_eval_logic_005fpresent_005f4 = _jspx_th_logic_005fpresent_005f4.doStartTag();
              if (_jspx_eval_logic_005fpresent_005f4 != Tag.SKIP_BODY) {
                do {
                  out.write("\n");
                  out.write("                ");
                  //  msp:isMSP
                  MSPCheckTag _jspx_th_msp_005fisMSP_005f2 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
                  _jspx_th_msp_005fisMSP_005f2.setPageContext(_jspx_page_context);
                  _jspx_th_msp_005fisMSP_005f2.setParent(_jspx_th_logic_005fpresent_005f4);
                  int _jspx_eval_msp_005fisMSP_005f2 = _jspx_th_msp_005fisMSP_005f2.doStartTag();
                  if (_jspx_eval_msp_005fisMSP_005f2 != Tag.SKIP_BODY) {
                    if (_jspx_eval_msp_005fisMSP_005f2 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_msp_005fisMSP_005f2.setBodyContent((BodyContent) out);
                      _jspx_th_msp_005fisMSP_005f2.doInitBody();
                    }
                    do {
                      out.write("\n");
                      out.write("              <a href=\"javascript:appendAccountIdForWS('AssociateWorkstation.do?show=associatedWS&uID=");
                      out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                      out.write("')\" class=\"fontBlack\" title=\"");
                      out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                      out.write("\">\n");
                      out.write("              ");
                      out.print(bnd.getString("sdp.admin.requester.associateworkstation.showassignedws"));
                      out.write("</a>\n");
                      out.write("              ");
                      int evalDoAfterBody = _jspx_th_msp_005fisMSP_005f2.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_msp_005fisMSP_005f2 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_msp_005fisMSP_005f2.doEndTag() == Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f2);
                    return;
                  }
                  _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f2);
                  out.write("\n");
                  out.write("              ");
                  //  msp:isNotMSP
                  NotMSPCheckTag _jspx_th_msp_005fisNotMSP_005f1 = (NotMSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisNotMSP.get(NotMSPCheckTag.class);
                  _jspx_th_msp_005fisNotMSP_005f1.setPageContext(_jspx_page_context);
                  _jspx_th_msp_005fisNotMSP_005f1.setParent(_jspx_th_logic_005fpresent_005f4);
                  int _jspx_eval_msp_005fisNotMSP_005f1 = _jspx_th_msp_005fisNotMSP_005f1.doStartTag();
                  if (_jspx_eval_msp_005fisNotMSP_005f1 != Tag.SKIP_BODY) {
                    if (_jspx_eval_msp_005fisNotMSP_005f1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_msp_005fisNotMSP_005f1.setBodyContent((BodyContent) out);
                      _jspx_th_msp_005fisNotMSP_005f1.doInitBody();
                    }
                    do {
                      out.write("\n");
                      out.write("                <a href=\"AssociateWorkstation.do?show=associatedWS&uID=");
                      out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                      out.write("\" class=\"fontBlack\" title=\"");
                      out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                      out.write("\">\n");
                      out.write("                ");
                      out.print(bnd.getString("sdp.admin.requester.associateworkstation.showassignedws"));
                      out.write("</a>\n");
                      out.write("              ");
                      int evalDoAfterBody = _jspx_th_msp_005fisNotMSP_005f1.doAfterBody();
                      if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_msp_005fisNotMSP_005f1 != Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_msp_005fisNotMSP_005f1.doEndTag() == Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f1);
                    return;
                  }
                  _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f1);
                  out.write("\n");
                  out.write("              ");
                  int evalDoAfterBody = _jspx_th_logic_005fpresent_005f4.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_005fpresent_005f4.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f4);
                return;
              }
              _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f4);
              out.write("\n");
              out.write("              </td>\n");
              out.write("              <td>&nbsp;&nbsp;&nbsp;\n");
              out.write("              </td>\n");
              out.write("              <td class=\"alignright\" nowrap=\"nowrap\">\n");
              out.write("                ");
              //  msp:isMSP
              MSPCheckTag _jspx_th_msp_005fisMSP_005f3 = (MSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisMSP.get(MSPCheckTag.class);
              _jspx_th_msp_005fisMSP_005f3.setPageContext(_jspx_page_context);
              _jspx_th_msp_005fisMSP_005f3.setParent(_jspx_th_html_005fform_005f0);
              int _jspx_eval_msp_005fisMSP_005f3 = _jspx_th_msp_005fisMSP_005f3.doStartTag();
              if (_jspx_eval_msp_005fisMSP_005f3 != Tag.SKIP_BODY) {
                if (_jspx_eval_msp_005fisMSP_005f3 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_msp_005fisMSP_005f3.setBodyContent((BodyContent) out);
                  _jspx_th_msp_005fisMSP_005f3.doInitBody();
                }
                do {
                  out.write("\n");
                  // The show-all link omits the show parameter, and otherwise follows the same MSP
                  // and non-MSP split as the links above.
                  out.write("                <a href=\"javascript:appendAccountIdForWS('AssociateWorkstation.do?uID=");
                  out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                  out.write("')\" class=\"fontBlack\" title=\"");
                  out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                  out.write('"');
                  out.write('>');
                  out.print(bnd.getString("sdp.common.showall"));
                  out.write("</a>\n");
                  out.write("                ");
                  int evalDoAfterBody = _jspx_th_msp_005fisMSP_005f3.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_msp_005fisMSP_005f3 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_msp_005fisMSP_005f3.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f3);
                return;
              }
              _005fjspx_005ftagPool_005fmsp_005fisMSP.reuse(_jspx_th_msp_005fisMSP_005f3);
              out.write("\n");
              out.write("                ");
              //  msp:isNotMSP
              NotMSPCheckTag _jspx_th_msp_005fisNotMSP_005f2 = (NotMSPCheckTag) _005fjspx_005ftagPool_005fmsp_005fisNotMSP.get(NotMSPCheckTag.class);
              _jspx_th_msp_005fisNotMSP_005f2.setPageContext(_jspx_page_context);
              _jspx_th_msp_005fisNotMSP_005f2.setParent(_jspx_th_html_005fform_005f0);
              int _jspx_eval_msp_005fisNotMSP_005f2 = _jspx_th_msp_005fisNotMSP_005f2.doStartTag();
              if (_jspx_eval_msp_005fisNotMSP_005f2 != Tag.SKIP_BODY) {
                if (_jspx_eval_msp_005fisNotMSP_005f2 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_msp_005fisNotMSP_005f2.setBodyContent((BodyContent) out);
                  _jspx_th_msp_005fisNotMSP_005f2.doInitBody();
                }
                do {
                  out.write("\n");
                  out.write("                  <a href=\"AssociateWorkstation.do?uID=");
                  out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                  out.write("\" class=\"fontBlack\" title=\"");
                  out.print(request.getAttribute("uID") == null ? null : Long.valueOf(request.getAttribute("uID").toString()));
                  out.write('"');
                  out.write('>');
                  out.print(bnd.getString("sdp.common.showall"));
                  out.write("</a>\n");
                  out.write("                ");
                  int evalDoAfterBody = _jspx_th_msp_005fisNotMSP_005f2.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_msp_005fisNotMSP_005f2 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_msp_005fisNotMSP_005f2.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f2);
                return;
              }
              _005fjspx_005ftagPool_005fmsp_005fisNotMSP.reuse(_jspx_th_msp_005fisNotMSP_005f2);
              out.write("\n");
              out.write("                </td>\n");
              out.write("              </tr>\n");
              out.write("              </table></td>\n");
              out.write("              <td>&nbsp;</td>\n");
              out.write("              <td>&nbsp;</td>\n");
              out.write("              </tr>\n");
              out.write("                                                      </table></td>\n");
              out.write("                                                  </tr>\n");
              out.write("                                                </table>\n");
              out.write("                                                </td>\n");
              out.write("                                            </tr>\n");
              out.write("                                            <tr class=\"roweven\">\n");
              out.write("                                              <td nowrap=\"nowrap\" class=\"fontBlack\">&nbsp;</td>\n");
              out.write("                                              <td nowrap=\"nowrap\" class=\"fontBlack\">\n");
              out.write("            <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"100%\">\n");
              out.write("                                                  <tr>\n");
              out.write("                                                    <td align=\"center\" nowrap=\"nowrap\" style=\"border:none;\">\n");
              out.write("              ");
              // Writes the hidden userID field from the form bean, so the post identifies the user
              // whose workstations are being changed.
              if (_jspx_meth_html_005fhidden_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
                return;
              out.write("\n");
              out.write("                <label>");
              //  html:submit
              SubmitTag _jspx_th_html_005fsubmit_005f0 = (SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick.get(SubmitTag.class);
              _jspx_th_html_005fsubmit_005f0.setPageContext(_jspx_page_context);
              _jspx_th_html_005fsubmit_005f0.setParent(_jspx_th_html_005fform_005f0);
              // The associate button posts the property associateWorkstations. Its onclick returns
              // the result of validateAssociateWS for the assigned list, and a false result
              // cancels the submit.
              _jspx_th_html_005fsubmit_005f0.setProperty("associateWorkstations");
              _jspx_th_html_005fsubmit_005f0.setStyleClass("btn btn-primary");
              _jspx_th_html_005fsubmit_005f0.setStyleId("addnew2");
              _jspx_th_html_005fsubmit_005f0.setTitleKey("sdp.admin.requesterDef.AssociateWS");
              _jspx_th_html_005fsubmit_005f0.setOnclick("return validateAssociateWS(assignedWS)");
              int _jspx_eval_html_005fsubmit_005f0 = _jspx_th_html_005fsubmit_005f0.doStartTag();
              if (_jspx_eval_html_005fsubmit_005f0 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_005fsubmit_005f0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_005fsubmit_005f0.setBodyContent((BodyContent) out);
                  _jspx_th_html_005fsubmit_005f0.doInitBody();
                }
                do {
                  out.print(bnd.getString("sdp.common.save"));
                  int evalDoAfterBody = _jspx_th_html_005fsubmit_005f0.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_005fsubmit_005f0 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_005fsubmit_005f0.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
                return;
              }
              _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
              out.write("</label>&nbsp;<label>");
              //  html:submit
              SubmitTag _jspx_th_html_005fsubmit_005f1 = (SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty.get(SubmitTag.class);
              _jspx_th_html_005fsubmit_005f1.setPageContext(_jspx_page_context);
              _jspx_th_html_005fsubmit_005f1.setParent(_jspx_th_html_005fform_005f0);
              // The disassociate button posts disassociateWorkstations and has no onclick check,
              // so it submits directly.
              _jspx_th_html_005fsubmit_005f1.setProperty("disassociateWorkstations");
              _jspx_th_html_005fsubmit_005f1.setStyleClass("btn btn-primary");
              _jspx_th_html_005fsubmit_005f1.setStyleId("addnew2");
              _jspx_th_html_005fsubmit_005f1.setTitleKey("sdp.admin.requester.associateworkstation.disassociate.tooltip");
              int _jspx_eval_html_005fsubmit_005f1 = _jspx_th_html_005fsubmit_005f1.doStartTag();
              if (_jspx_eval_html_005fsubmit_005f1 != Tag.SKIP_BODY) {
                if (_jspx_eval_html_005fsubmit_005f1 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_005fsubmit_005f1.setBodyContent((BodyContent) out);
                  _jspx_th_html_005fsubmit_005f1.doInitBody();
                }
                do {
                  out.print(bnd.getString("sdp.admin.requester.associateworkstation.disassociate"));
                  int evalDoAfterBody = _jspx_th_html_005fsubmit_005f1.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_005fsubmit_005f1 != Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_005fsubmit_005f1.doEndTag() == Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty.reuse(_jspx_th_html_005fsubmit_005f1);
                return;
              }
              _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleId_005fstyleClass_005fproperty.reuse(_jspx_th_html_005fsubmit_005f1);
              out.write("</label>&nbsp;                            \n");
              out.write("                                                            <label><input name=\"close\" type=\"submit\" class=\"btn btn-default\" id=\"reset22\" title='");
              out.print(bnd.getString("sdp.common.close"));
              out.write("' value='");
              out.print(bnd.getString("sdp.common.close"));
              out.write("' onClick=\"window.close()\"></label> </td>\n");
              out.write("                                                        \n");
              out.write("            </td>\n");
              out.write("                                            </tr>\n");
              out.write("                                          </table>\n");
              out.write("          ");
              int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_html_005fform_005f0.doEndTag() == Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
          out.write("\n");
          out.write("          </td>\n");
          out.write("                                      </tr>\n");
          out.write("                                    </table>\n");
          out.write("  ");
          int evalDoAfterBody = _jspx_th_logic_005fnotPresent_005f0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_005fnotPresent_005f0.doEndTag() == Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f0);
        return;
      }
      _005fjspx_005ftagPool_005flogic_005fnotPresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fnotPresent_005f0);
      out.write("\n");
      out.write("  ");
      //  logic:present
      PresentTag _jspx_th_logic_005fpresent_005f5 = (PresentTag) _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.get(PresentTag.class);
      _jspx_th_logic_005fpresent_005f5.setPageContext(_jspx_page_context);
      _jspx_th_logic_005fpresent_005f5.setParent(null);
      _jspx_th_logic_005fpresent_005f5.setName("successfulAssociation");
      _jspx_th_logic_005fpresent_005f5.setScope("request");
      int _jspx_eval_logic_005fpresent_005f5 = _jspx_th_logic_005fpresent_005f5.doStartTag();
      if (_jspx_eval_logic_005fpresent_005f5 != Tag.SKIP_BODY) {
        do {
          out.write("\n");
          out.write("  <table width=\"280\" cellspacing=\"3\" cellpadding=\"2\" border=\"0\" align=\"center\" class=\"successbox\">\n");
          out.write("   <tr>\n");
          out.write("   \t\t<td><img vspace=\"0\" hspace=\"4\" src=\"/images/spacer.gif\" class=\"alert-greenicon-yes\"></td>\n");
          out.write("    \t<td nowrap=\"nowrap\" class=\"infobxmsg\">");
          out.print((Object) request.getAttribute("successfulAssociation"));
          out.write("</td> <!-- NO OUTPUTENCODING -->\n");
          out.write("   </tr>\n");
          out.write("   <tr>\n");
          out.write("    <td colspan=\"2\" align=\"center\" valign=\"top\" class=\"fontBlackBold\"><input type=\"submit\" value='");
          out.print(bnd.getString("sdp.common.close"));
          out.write("' class=\"formStylebuttonact\" title='");
          out.print(bnd.getString("sdp.common.close"));
          out.write("' onClick=\"window.close()\" style=\"width:auto\"></td>\n");
          out.write("   </tr>\n");
          out.write("  </table>\n");
          out.write("  <script>\n");
          out.write("      if(window.opener.stateData != undefined && window.opener.stateData[\"UserAssociationDetailView\"] != null) {\n");
          out.write("        window.opener.refreshSubView(\"UserAssociationDetailView\");//NO I18N\n");
          out.write("      }\n");
          out.write("      if(window.opener.stateData != undefined && window.opener.stateData[\"SoftwareLicenceViewForUser\"] != null) {\n");
          out.write("        window.opener.refreshSubView(\"SoftwareLicenceViewForUser\");//NO I18N\n");
          out.write("      }\n");
          out.write("      if(window.opener.vizardObj) {\n");
          out.write("        window.opener.location=window.opener.location;\n");
          out.write("      }\n");
          out.write("  </script>\n");
          out.write("  ");
          int evalDoAfterBody = _jspx_th_logic_005fpresent_005f5.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_logic_005fpresent_005f5.doEndTag() == Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f5);
        return;
      }
      _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.reuse(_jspx_th_logic_005fpresent_005f5);
      out.write("\n");
      out.write("  </td>\n");
      out.write("                          </tr>\n");
      out.write("                          <tr>\n");
      out.write("                            <td valign=\"top\" class=\"headligreenBg\">&nbsp;\n");
      out.write("                            </td>\n");
      out.write("                          </tr>\n");
      out.write("                        </table></td>\n");
      out.write("                        </tr>\n");
      out.write("            </table></td>\n");
      out.write("        </tr>\n");
      out.write("      </table>\n");
      out.write("</body>\n");
      out.write("</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the name property of the current wsList element into the option body. It returns true
   * only when the tag's doEndTag asks to skip the page, after the handler has been returned to its
   * pool either way.
   */
  private boolean _jspx_meth_bean_005fwrite_005f0(JspTag _jspx_th_html_005foption_005f1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_005fwrite_005f0 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
    _jspx_th_bean_005fwrite_005f0.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fwrite_005f0.setParent((Tag) _jspx_th_html_005foption_005f1);
    _jspx_th_bean_005fwrite_005f0.setName("wsList");
    _jspx_th_bean_005fwrite_005f0.setProperty("name");
    _jspx_th_bean_005fwrite_005f0.doStartTag();
    if (_jspx_th_bean_005fwrite_005f0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f0);
    return false;
  }

  /**
   * Same as the wsList writer, but reads the name property of the current assoWSList element for
   * the assigned list.
   */
  private boolean _jspx_meth_bean_005fwrite_005f1(JspTag _jspx_th_html_005foption_005f3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_005fwrite_005f1 = (WriteTag) _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.get(WriteTag.class);
    _jspx_th_bean_005fwrite_005f1.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fwrite_005f1.setParent((Tag) _jspx_th_html_005foption_005f3);
    _jspx_th_bean_005fwrite_005f1.setName("assoWSList");
    _jspx_th_bean_005fwrite_005f1.setProperty("name");
    _jspx_th_bean_005fwrite_005f1.doStartTag();
    if (_jspx_th_bean_005fwrite_005f1.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.reuse(_jspx_th_bean_005fwrite_005f1);
    return false;
  }

  /**
   * Writes the hidden userID field inside the form. A true result means the tag requested
   * SKIP_PAGE, and the service method then returns.
   */
  private boolean _jspx_meth_html_005fhidden_005f0(JspTag _jspx_th_html_005fform_005f0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    HiddenTag _jspx_th_html_005fhidden_005f0 = (HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.get(HiddenTag.class);
    _jspx_th_html_005fhidden_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fhidden_005f0.setParent((Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fhidden_005f0.setProperty("userID");
    _jspx_th_html_005fhidden_005f0.doStartTag();
    if (_jspx_th_html_005fhidden_005f0.doEndTag() == Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f0);
    return false;
  }
}
