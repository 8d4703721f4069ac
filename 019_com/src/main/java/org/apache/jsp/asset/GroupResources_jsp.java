/*
 * Renders the HTML page that lists assets so they can be ticked and added to a group. The page has
 * a head section that writes scripts, styles and the user and application JSON once per request,
 * then a search form, a paging navigator and a checkbox table, and both forms post to
 * /GroupResourcesDef. _jspInit builds one pool of reusable tag handlers per tag shape and
 * _jspDestroy releases them, so _jspService depends on running between the two. Every tag use
 * follows the same sequence: get a handler from its pool, set page context, parent and attributes,
 * run doStartTag, loop the body while doAfterBody asks again, run doEndTag, then return the
 * handler with reuse. The private helpers render single tags and return true when a tag ends the
 * page, and every caller then returns at once. Values pass between tags through page-scope
 * attributes such as RECORDS_COUNT, IS_FIRST and DATA_PROPERTIES, which the code reads back after
 * each tag call.
 */
package org.apache.jsp.asset;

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
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.Properties;

import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

/**
 * The servlet for this page. The HttpJspBase superclass calls _jspInit once, then _jspService for
 * each request, then _jspDestroy, and the JspSourceDependent side exposes the included fragment
 * list through getDependants. Fields are shared by every concurrent request, so only the pools and
 * the references set in _jspInit live here, while all per-request state stays in locals of
 * _jspService.
 */
@SuppressWarnings({"unused", "deprecation"})
public final class GroupResources_jsp
    extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  // Shared JspFactory. _jspService asks it for a PageContext at the start of each request and
  // hands that context back in the finally block, and _jspInit uses it to reach the application's
  // EL expression factory.
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  // Maps each included fragment path to a long stamp. The static block fills it once and
  // getDependants hands it out unchanged, so the container can compare each fragment against this
  // page.
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for its four entries. Paths such as /asset/../admin/... are resolved from the page's
    // own folder. The navigator markup further down in _jspService comes from the
    // NavigateByAdminRecords fragment, as the fragment path quoted in the forEach items expression
    // shows.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(4);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/../admin/NavigateByAdminRecords.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/../asset/AssetInclude.jspf", Long.valueOf(1554989159000L));
  }

  // Each pool holds reusable handlers for one tag with one fixed set of attributes, and every use
  // of that shape on the page shares it: this bean:message pool serves both message tags, and the
  // form pool below serves both html:form elements. A handler taken with get is handed back with
  // reuse once its doEndTag has run, on both the normal and the page-ending path.
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick;
  // The table:table pool. Its single use wraps everything from the paging navigator to the add
  // button, because the navigator and the second form are both nested inside its body.
  private TagHandlerPool _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource;
  // The records navigation pool. Its tag takes the total count, the from and to indices, an
  // options list name and a forward URL, and publishes the strings that the navigator markup
  // prints.
  private TagHandlerPool _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo;
  private TagHandlerPool _005fjspx_005ftagPool_005fc_005fchoose;
  private TagHandlerPool _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest;
  private TagHandlerPool _005fjspx_005ftagPool_005fc_005fotherwise;
  private TagHandlerPool _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems;
  private TagHandlerPool _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fc_005fif_0026_005ftest;
  private TagHandlerPool _005fjspx_005ftagPool_005ftable_005fcolumns;
  // Shared by all eight table:header uses in the heading row. Each use takes a handler and returns
  // it before the next header starts, so one pooled instance can serve all of them in turn.
  private TagHandlerPool _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName;
  private TagHandlerPool _005fjspx_005ftagPool_005ftable_005frows;
  // Shared by the eight table:cell uses in every row. Each cell takes a handler and returns it
  // once per row, so the pool is hit eight times for each rendered row.
  private TagHandlerPool _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fmultibox_0026_005fvalue_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick;

  // EL factory used only where the forEach items expression is built by hand. The other EL tests
  // on the page go through PageContextImpl.proprietaryEvaluate instead.
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  // Returns the static map itself, not a copy, so callers see exactly the four entries put in by
  // the static block.
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  // Runs once before any request. Each pool is built from the servlet configuration, and
  // _jspService dereferences the pools without null checks, so it depends on this having run. The
  // EL factory comes from the application context tied to the servlet context, so every instance
  // of this page within one application shares it.
  public void _jspInit() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fchoose = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fotherwise = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fc_005fif_0026_005ftest = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005fcolumns = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005frows = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fmultibox_0026_005fvalue_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  // Releases the handlers held by each of the nineteen pools and leaves the EL factory and
  // instance manager alone. After this runs the pools are not to be used again, so no request may
  // still be inside _jspService.
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.release();
    _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource.release();
    _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo.release();
    _005fjspx_005ftagPool_005fc_005fchoose.release();
    _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.release();
    _005fjspx_005ftagPool_005fc_005fotherwise.release();
    _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems.release();
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.release();
    _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.release();
    _005fjspx_005ftagPool_005ftable_005fcolumns.release();
    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.release();
    _005fjspx_005ftagPool_005ftable_005frows.release();
    _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.release();
    _005fjspx_005ftagPool_005fhtml_005fmultibox_0026_005fvalue_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.release();
  }

  // Builds the whole page for one request. Output goes through out, a buffered JspWriter that body
  // tags swap for their own buffers, so out is reassigned many times while _jspx_out keeps the
  // real page writer for the catch block. Any early return caused by a tag ending the page still
  // reaches the finally block, which releases the page context.
  @SuppressWarnings({"null", "rawtypes", "unused"})
  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    // Keeps the top-level writer because out is replaced by BodyContent buffers inside body tags.
    // The error path below has to clear this writer, not whichever nested buffer was current when
    // the failure happened.
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // Set before the page context fetches its writer, because a charset on a servlet response
      // only takes effect if it is set before the writer is obtained.
      response.setContentType("text/html; charset=UTF-8");
      // Arguments: no error page URL, a session is needed, an 8192-character buffer and auto-flush
      // on. Once more than 8192 characters have been written the buffer flushes to the client, and
      // from then on the error path can no longer discard what was already sent.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // The page context was asked for a session, so this returns an existing or newly created one
      // and session.getAttribute below does not meet a null session.
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write('\n');
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n\n\n");
      // The user object supplies ids, user type, login name and DIRECTION, and the app object
      // supplies IS_MSP and BUILD_NUMBER. Both objects are later serialized into the page for the
      // client scripts.
      JSONObject  sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject(request);
      JSONObject sdp_app_obj = ServiceDeskUtil.getInstance().getSDPDetails(request);
      
      // getBoolean on an org.json object throws when IS_MSP is missing or not a boolean or boolean
      // text. This call sits outside the inner try, so such a request goes straight to the outer
      // catch.
      boolean isMSP = sdp_app_obj.getBoolean("IS_MSP");
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      String loginname = null;
      Long userID = null;
      String utype = null;
      Long accountID = null;
      Long sdUserId = null;
      String sdUserType = null;
      String userType = null;
      // Cast to String, so a non-String isFirstLogin value in the session throws
      // ClassCastException here.
      String isFirstLogin =(String) session.getAttribute("isFirstLogin");  
      HeaderAccount mspHeaderAcc = null;
      // The four reads run in order and the empty catch keeps whatever was read before the first
      // failure. Example: if ACCOUNT_ID is missing, sdUserId, sdUserType and loginname are set,
      // but userID, utype and userType stay null because they are assigned only after all four
      // reads succeed, which also skips the license step below.
      try{
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        userType = utype;
      }catch(Exception ex){
      }
      
       // The literal is the receiver, so a null userType simply fails the test. For technicians
       // the license details are put into the app object here, before that object is serialized
       // into the page, so this step has to stay ahead of the JSON.parse output further down.
       if("technician".equalsIgnoreCase(userType)){
          sdp_app_obj.put("LICENSE_INFO", UserAdminUtil.getInstance().getLicenseDetailsJson());
       }
      
      SDRequestWrapper requestWrapper = new SDRequestWrapper(request);
      // The per-request resource bundle behind every bnd.getString label on the page. It is built
      // from the request and used for every visible text from the hidden message divs to the add
      // button label.
      SDResourceBundle bnd = new SDResourceBundle(request);
      // Printed later as the JavaScript string isCMDB, so the browser sees 'true' or 'false' as
      // text, not as a boolean.
      boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
      // Appended as ?build= to the script and stylesheet URLs, so a change of build number changes
      // every such URL the browser requests.
      String buildNum = SDDataManager.getInstance().getBuildNumber(); 
      ServiceDeskUtil.getSDAuthorizationUtil();
      String tabNameForCss = (String) request.getAttribute("tabName");
      // Both attributes are cast to String, so a non-String value throws. isNewPage is JS-encoded
      // into a quoted string later, while fromIframe is printed bare as a script expression, so an
      // absent fromIframe appears there as null.
      String isNewPage = (String) request.getAttribute("isNewPage");
      String fromIframe = (String) request.getAttribute("fromIframe");
      ResourcesUtil.getInstance().getLocale(request);
      // Unlike the reads in the try above, this one is unguarded: a user object without DIRECTION
      // throws here and the page ends through the outer catch. The value picks the MSP stylesheet
      // below.
      String clientDirection = sdp_user_obj.getString("DIRECTION");
     
      // Guard so the shared scripts, styles and JSON objects go out only once per request. The
      // attribute is set to "true" at the end of this block, and any later check in the same
      // request sees it and skips the block. Only presence matters; the stored string is never
      // compared.
      if(request.getAttribute("JS_CSS_LOADED") == null)
      {
          // The license check picks between two head variants. With the MSP license three extra
          // scripts, a direction-specific stylesheet and the CTI stylesheet load, and three
          // JavaScript globals get server values; otherwise the same globals are written as fixed
          // literals.
          if(ServiceDeskUtil.getInstance().isMSPLicense())
        {
          // Both values are printed with out.print, so a null Boolean appears in the script as the
          // bare word null, which JavaScript treats as falsy.
          Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION","TOPICGROUP");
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

         // Case-sensitive match: only the exact string "RTL" loads the right-to-left sheet, while
         // "rtl" or any other value gets the default sheet.
         if(clientDirection.equals("RTL")){
        
            out.write("\n        <link href=\"/style/sdmspstyle-rtl.css?build=");
            out.print(buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n \t\t");

        }else{
        
            out.write("\n        <link href=\"/style/sdmspstyle.css?build=");
            out.print(buildNum);
            out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n\t\t ");

}
          out.write("\n  <!--as of now included cti-integ.css here till sdp releases cti  -->\n  <link href=\"/style/cti-integ.css?build=");
          out.print(buildNum);
          out.write("\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n<script>\nvar isOnholdScheduleMandatory = ");
          out.print(onholdScheduleMandatory);
          out.write(";\nvar isTopicGroupEnabled = ");
          out.print(topicGroupEnabled);
          out.write(";\nvar isMSP = true; </script>\n    ");

        }
        else
        {
          // Without the MSP license the client sees isOnholdScheduleMandatory as true, isMSP as
          // false and isTopicGroupEnabled as false, whatever the server settings are.
          out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");

        }
          out.write("\n    <!-- CWF START -->\n    ");
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          out.write('\n');
          // ClientLogger.js gets the bare build number as its query string rather than build=,
          // unlike the other scripts on the page.
          out.write("<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");

  out.print(buildNum);

          out.write("\"></script>\n");

  // The client-side log level copies the level set on this logger's parent. getLevel returns null
  // when the parent has no level of its own, and printing null gives the text 'null', which
  // matches no entry in levelVals, so curLev keeps its default of 800.
  java.util.logging.Logger loggerCL = java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
  java.util.logging.Level levelCL = loggerCL.getParent().getLevel();
  Long userIDCl = null;
  // The user id for client logging comes from the authenticated credential when there is one. Only
  // when no credential exists is the USERID request parameter tried.
  Credential credentialCl = AuthUtil.getUserCredential();
  if(credentialCl!=null)
  {
      userIDCl  = credentialCl.getUserId();
  }
  else
  {
      String user = request.getParameter("USERID");
      // Rejects absent, empty and the literal text "null", and any value containing '@', so a
      // login-style name is never parsed as a number. Example: USERID=1502 gives 1502, while
      // USERID=abc passes this test but fails parsing below and leaves userIDCl null.
      if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
      {
          try {
              // A NumberFormatException is swallowed, so the script receives var userID = null;
              // instead of the page failing.
              userIDCl = new Long(user);
          } catch (NumberFormatException nfe) {
          }
      }
  }

          out.write("\n<script>\nvar curLevStr = '");
          out.print(levelCL);
          // The script maps the level name to its number by scanning levelVals and stops at the
          // first match. Example: curLevStr 'WARNING' sets curLev to 900, while a name not in the
          // list, such as 'OFF', leaves it at 800.
          out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
          out.print(userIDCl);
          out.write(";\n</script>\n");
          out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
          // The static date format is written into a single-quoted JavaScript string without
          // encoding, so its text has to be free of quotes and line breaks.
          out.print(AssetUtil.date_format);
          out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
          // Encoded for a JavaScript string because it sits inside single quotes. isNewUIPage
          // later tests this text with indexOf('true'), so any value containing true counts as a
          // new page, as does a URL containing /BarcodeScanAction.do.
          out.print(xssEncoder.encodeJS(isNewPage));
          out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
          // The same system property is printed twice into one script comparison. Example:
          // -Ddisable.xss.encode=no or =false makes enableEncoding false, and an unset property
          // prints as 'null' and leaves it true.
          out.print( System.getProperty("disable.xss.encode"));
          out.write("' == \"false\" || '");
          out.print( System.getProperty("disable.xss.encode"));
          out.write("' == \"no\" )\n    {\n  enableEncoding = false;\n    }\n    \n    var fromIframeAttr = ");
          // Printed bare as a script expression, so the attribute has to hold script syntax such
          // as true or false. When it is absent the script reads null and the following test
          // leaves fromIframe as it was.
          out.print(fromIframe);
          out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
          out.print(buildNum);
          out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
          out.print(buildNum);
          out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
          // The user object is turned into JSON text by String.valueOf, escaped for a
          // single-quoted JavaScript string, then rebuilt on the client with JSON.parse and stored
          // on the parent window as sdp_user.
          out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
          out.write("');\n    parent.sdp_app= JSON.parse('");
          // Serialized after the technician license step, so LICENSE_INFO is part of
          // parent.sdp_app only when userType was technician.
          out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
          out.write("');\n    var isCMDB = '");
          out.print(isCMDBEnabled);
          out.write("';\n        includeSDPStyle('");
          // The context path lets includeSDPStyle and includeSDPScripts build their URLs under it.
          // The locale, build number and direction come from the two objects parsed just above, so
          // these calls have to stay after the JSON.parse lines.
          out.print(request.getContextPath());
          out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
          out.print(request.getContextPath());
          out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");

    // Marks the head block as written for the rest of this request. It is set only after
    // everything above was output, so an exception midway leaves it unset.
    request.setAttribute("JS_CSS_LOADED", "true");
      }

          // Written on every request, outside the once-per-request guard. formToJSON folds a form
          // into an object and turns repeated names into arrays: fields a=1, a=2 and an empty b
          // give {a:['1','2'], b:''}.
          out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
          // sortSelectBox removes the '' and '-1' options, sorts the rest by lower-cased text,
          // re-adds '' then '-1' at the top and selects the first option. Example: options -1
          // 'Select', 'b', 'A' become 'Select', 'A', 'b' with -1 selected.
          out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 
      // All three conditions are needed for the DC integration script: the Assets module enabled,
      // DC settings enabled, and isAssetBuild false.
      if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()){
          out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
          out.print(buildNum);
          out.write("\"></script>\n");

        }

          out.write('\n');
          out.write('\n');
          out.write("\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n\n<link rel=\"shortcut icon\" href=\"/images/favicon.ico\">\n<title>");
          // The window title is the product name for this request, printed as returned.
          out.print(SDDataManager.getInstance().getProductName(request));
          // check() blocks a search whose text is empty or a lone '/', and invokeDelete alerts
          // when checkForDelete finds no ticked 'checkBox'. validateFieldValues returns true in
          // every case, so the add button's onclick never stops its submission.
          out.write("</title>\n\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction check()\n{\n\tvar str = document.MergeRequestForm.searchText.value;\n\tif(str == null || str == \"\" || str ==\"/\")\n\t{\n\t\talert(getMessageForKey(\"sdp.requests.MergeReq.jsSearchErr\"));\n\t\tdocument.MergeRequestForm.searchText.focus();\n\t\treturn false;\n\t}\n\treturn true;\n}\n\nfunction invokeDelete(thisForm)\n{\n        var it= checkForDelete(thisForm,'checkBox');\n        if(it)\n        {\n                return true;\n        }\n\telse\n\t{\n\t\talert(getMessageForKey(\"sdp.inventory.groups.resources.select\"));\n\t}\n        return false;\n}\n\n\nfunction validateFieldValues(thisForm)\n{\n\treturn true;\n}\n\n\nfunction validateMergeForm(selectId, toId)\n{\n\tif(confirmSubmit(\"");
      // The message tag writes the localized confirm text into the middle of the JavaScript string
      // literal that validateMergeForm builds. A true result means the tag ended the page, so
      // nothing more is written.
      if (_jspx_meth_bean_005fmessage_005f0(_jspx_page_context))
        return;
      // Hidden divs whose ids repeat the two message keys used in the alert calls above, each
      // holding that key's localized text.
      out.write("  \"+selectId+\" ?\"))\n\t{\n\t\ttop.window.opener.location.assign('/WorkOrder.do?woMode=mergeAsThdReq&orgReqID='+selectId+'&woID='+toId+'');\n\t\twindow.close();\n\t}\n}\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" onLoad=\"loadTip()\">\n\n<!-- ############## Tags for JavaScript Error ################## -->\n<div class='hide' id=\"sdp.requests.MergeReq.jsSearchErr\">");
      out.print(bnd.getString("sdp.requests.MergeReq.jsSearchErr"));
      out.write("</div>\n<div class='hide' id=\"sdp.inventory.groups.resources.select\">");
      out.print(bnd.getString("sdp.inventory.groups.resources.select"));
      out.write("</div>\n<!-- ########################################################### -->\n\n");
// Cast to String, so a non-String Operation attribute would throw ClassCastException here.
String operation = (String)request.getAttribute("Operation");
      out.write("\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\" class=\"whitebgBorder\">\n\t\n  <tr> \n    <td valign=\"middle\" class=\"tableHead\">");
      out.print(bnd.getString("sdp.contract.contractdetails.selectresources"));
      out.write(" </td>\n  </tr>\n  <tr> \n    <td valign=\"top\"> \n\t<table width=\"100%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n        <tr class=\"ColumnHeadBlue\"> \n          <td valign=\"top\" >\n          \n          <table border=\"0\" cellpadding=\"2\" cellspacing=\"0\">\n          ");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f0 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(org.apache.struts.taglib.html.FormTag.class);
      // First form, top level with a null parent, posting to /GroupResourcesDef. Its body holds
      // the group name field, the search field, the search button and a hidden groupId, so a
      // search submission carries the group name and group id along with the search text.
      _jspx_th_html_005fform_005f0.setPageContext(_jspx_page_context);
      _jspx_th_html_005fform_005f0.setParent(null);
      _jspx_th_html_005fform_005f0.setAction("/GroupResourcesDef");
      int _jspx_eval_html_005fform_005f0 = _jspx_th_html_005fform_005f0.doStartTag();
      // The body is written unless doStartTag returns SKIP_BODY, and it repeats while doAfterBody
      // returns EVAL_BODY_AGAIN; the same loop shape wraps every tag body on this page.
      if (_jspx_eval_html_005fform_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          out.write("\n\t      <tr>\n\t\t\t<td>");
          out.print(bnd.getString("sdp.inventory.addtogroup.groupname"));
          out.write(" :</td>\n\t\t\t<td>");
          // The field helpers get the form handler as parent. A true result means a tag ended the
          // page, and _jspService returns without writing the rest.
          if (_jspx_meth_html_005ftext_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write("</td>\n\t\n\t      </tr>\n              <tr> \n                </td>\n                <td nowrap=\"nowrap\" > ");
          out.print(bnd.getString("sdp.inventory.groups.resources.search"));
          out.write("</td>\n                \n                <td valign=\"middle\" nowrap=\"nowrap\" > \n                \n                ");
          if (_jspx_meth_html_005ftext_005f1(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write("\n                </td>\n                <td>\n                ");
          if (_jspx_meth_html_005fsubmit_005f0(_jspx_th_html_005fform_005f0, _jspx_page_context))
            return;
          out.write("<input type=\"hidden\" name=\"groupId\" value=\"");
          // String.valueOf turns a missing groupId attribute into the text "null" before encoding,
          // so the field is never empty: an absent id posts as groupId=null.
          out.print(xssEncoder.encodeHTMLAttribute(String.valueOf(request.getAttribute("groupId"))));
          out.write("\">");
          out.write("\n                </td>\n                <td></td>\n                \n\t\t\t\t\n\t\t\t\t\n\t\t\t\t</td>\n              </tr>\n              ");
          int evalDoAfterBody = _jspx_th_html_005fform_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE from doEndTag stops the page, but the handler is still returned to its pool
      // first. Every later tag in _jspService repeats this pattern.
      if (_jspx_th_html_005fform_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
        return;
      }
      _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f0);
      // The table written next is the data section. The logic:present inside this markup is an
      // HTML comment and is sent to the browser as plain text.
      out.write("\n            </table>\n            \n            </td>\n        </tr>\n        <tr> \n          <td valign=\"top\" class=\"graybdrtopbtm2px\">\n\n\n\n\n              <table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                \n                <tr> \n                  <td height=\"30\" valign=\"middle\" background=\"/images/wo_view_bg.gif\"><table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                      <tr valign=\"middle\"> \n                        <td width=\"45%\" class=\"fontBlackBold pleft5\" style=\"font-size:11px;\">\n                          \n                        </td>\n                        <td width=\"1%\"></td>\n                        <td width=\"54%\" class=\"floatright\"><table border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n                            <tr align=\"center\"> \n                              <td valign=\"middle\" nowrap=\"nowrap\" >\n\t\t\t     <!--logic:present name=\"ResourcesModel\" scope=\"request\"-->\n                              ");
      //  table:table
      com.adventnet.webclient.components.table.TableModelTag _jspx_th_table_005ftable_005f0 = (com.adventnet.webclient.components.table.TableModelTag) _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource.get(com.adventnet.webclient.components.table.TableModelTag.class);
      _jspx_th_table_005ftable_005f0.setPageContext(_jspx_page_context);
      _jspx_th_table_005ftable_005f0.setParent(null);
      // The table tag works on the data source named GroupResourcesModel and publishes paging and
      // size values such as RECORDS_COUNT, START_INDEX and END_INDEX as page attributes. The
      // locals below copy them after doStartTag and again after each doAfterBody.
      _jspx_th_table_005ftable_005f0.setDataSource("GroupResourcesModel");
      int _jspx_eval_table_005ftable_005f0 = _jspx_th_table_005ftable_005f0.doStartTag();
      if (_jspx_eval_table_005ftable_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        java.lang.Long RECORDS_COUNT = null;
        java.lang.Long START_INDEX = null;
        java.lang.Long END_INDEX = null;
        java.lang.Integer COLUMN_COUNT = null;
        java.lang.Integer ROW_COUNT = null;
        java.lang.String USER_VAR = null;
        java.lang.String ORIGINAL_VAR = null;
        // For any result other than EVAL_BODY_INCLUDE, out is switched to a BodyContent buffer
        // handed to the tag, so everything until the matching popBody goes to the tag instead of
        // the page. The pop at the end of this block restores out, and every later nested body tag
        // follows the same push and pop pairing.
        if (_jspx_eval_table_005ftable_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.pushBody();
          _jspx_th_table_005ftable_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_table_005ftable_005f0.doInitBody();
        }
        RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
        START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
        END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
        COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
        ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
        USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
        ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
        do {
          out.write("\n\t\t\t\t\t\t\t");

// Unboxes the RECORDS_COUNT page attribute, so the table tag has to have set it or this throws
// NullPointerException. count later decides whether the table rows are drawn at all, and the same
// Long is copied into request scope as rec_count.
long count = ((Long)pageContext.getAttribute("RECORDS_COUNT")).longValue();
request.setAttribute("rec_count",(Long) pageContext.getAttribute("RECORDS_COUNT"));
// searchString is URL-encoded into the forward URL so paging keeps the current search: forwardTo
// becomes /GroupResourcesDef.do?searchString= followed by the encoded text.
String searchText = (String) request.getAttribute("searchString");

          out.write("\n\t\t\t\t\t\t\t\t");
 String forwardToStr ="/GroupResourcesDef.do?searchString="+XSSEncoder.getInstance().encodeURL(searchText);
          out.write("\n                \n\t\t\t\t\t\t\t\t");
          //  component:Record
          com.adventnet.webclient.components.increments.RecordsNavigationTag _jspx_th_component_005fRecord_005f0 = (com.adventnet.webclient.components.increments.RecordsNavigationTag) _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo.get(com.adventnet.webclient.components.increments.RecordsNavigationTag.class);
          _jspx_th_component_005fRecord_005f0.setPageContext(_jspx_page_context);
          // Nested under the table tag. The navigator gets the table's count and index values plus
          // the options list name and the forward URL, and publishes its own string values for the
          // markup below.
          _jspx_th_component_005fRecord_005f0.setParent(_jspx_th_table_005ftable_005f0);
          _jspx_th_component_005fRecord_005f0.setTotalRecords(RECORDS_COUNT);
          _jspx_th_component_005fRecord_005f0.setFromIndex(START_INDEX);
          _jspx_th_component_005fRecord_005f0.setToIndex(END_INDEX);
          _jspx_th_component_005fRecord_005f0.setOptionsList("optionsList");
          _jspx_th_component_005fRecord_005f0.setForwardTo( forwardToStr );
          int _jspx_eval_component_005fRecord_005f0 = _jspx_th_component_005fRecord_005f0.doStartTag();
          // The navigator's outputs are read from page scope here and again after every
          // doAfterBody, because the markup inside prints these locals rather than asking the tag.
          if (_jspx_eval_component_005fRecord_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            java.lang.String TOTAL_RECORDS = null;
            java.lang.String FROM_INDEX = null;
            java.lang.String TO_INDEX = null;
            java.util.List OPTIONS_LIST = null;
            java.lang.Boolean IS_FIRST = null;
            java.lang.Boolean IS_LAST = null;
            java.lang.String FORWARD_TO = null;
            TOTAL_RECORDS = (java.lang.String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
            FROM_INDEX = (java.lang.String) _jspx_page_context.findAttribute("FROM_INDEX");
            TO_INDEX = (java.lang.String) _jspx_page_context.findAttribute("TO_INDEX");
            OPTIONS_LIST = (java.util.List) _jspx_page_context.findAttribute("OPTIONS_LIST");
            IS_FIRST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_FIRST");
            IS_LAST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_LAST");
            FORWARD_TO = (java.lang.String) _jspx_page_context.findAttribute("FORWARD_TO");
            do {
              out.write("\n\t\t                                ");
              // submitForm falls back to the recordIncrements form when passed null and sets
              // OnSelect only when a value is given; the page-size select below passes "true".
              out.write("\n\n\n<script>\nfunction submitForm(form,selectValue)\n{\nif(form==null){ form=document.recordIncrements;}\nif(selectValue!=undefined)\n  form.OnSelect.value = selectValue;\n  form.submit();\n}\n</script>\n<script language='javascript' src='scripts/navigationEntryValidator.js'></script>\n<script language='javascript' src='scripts/validation.js'></script>\n\n<table border=\"0\" cellspacing=\"0\" cellpadding=\"2\">\n    <tr align=\"center\">\n");
 			// The navigation action is NavigateByAdminRecords.do when a userType request attribute
 			// exists and NavigateByAdminRecords.sd when it does not. Only presence is tested, not
 			// the value.
 			String navigatorString= "NavigateByAdminRecords.do";
			if(request.getAttribute("userType")==null)
			{
				navigatorString="NavigateByAdminRecords.sd";
			}
			// With no records, FROM_INDEX is forced to "0" so the label reads 0-TO of 0 whatever
			// start index the tag reported. This is a string comparison, so only the exact text
			// "0" triggers it.
			if("0".equals(TOTAL_RECORDS)){
				FROM_INDEX ="0";
			}
			// The form's target frame defaults to _self when no _TARGET attribute is present. The
			// value is encoded because it lands inside an HTML attribute.
			String loadTarget=(String)request.getAttribute("_TARGET");
			if(loadTarget==null)
			{
				loadTarget="_self";
			}
              out.write("\n\n<td>\n  <form name='recordIncrements' action='");
              out.print(navigatorString);
              out.write("' method='get' target='");
              out.print(XSSEncoder.getInstance().encodeHTMLAttribute(loadTarget));
              out.write("'>\n    <table width='100%'>\n      <tr>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
              // Prints the range label as FROM-TO of TOTAL, for example 26-50 of 73, with the
              // localized word between. The three values are printed without encoding.
              out.print(FROM_INDEX);
              out.write('-');
              out.print(TO_INDEX);
              out.write("&nbsp;");
              out.print(bnd.getString("sdp.common.navigation.of"));
              out.write("&nbsp;");
              out.print(TOTAL_RECORDS);
              out.write(" </td>  <!--NO OUTPUTENCODING-->\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">|</td>\n        ");
// Parses TOTAL_RECORDS as an int, so it has to be a numeric string; null or text such as "n/a"
// throws NumberFormatException. With zero records the first and previous controls are drawn as
// disabled images and the first choose block is skipped, but the next and last block below still
// runs.
if (new Integer(TOTAL_RECORDS).intValue()==0 ){ 
              out.write("\n          <td valign=\"middle\">\n            <img name='first' align='middle' src=\"/images/spacer.gif\" class=\"pagenav-first-off\" title=\"");
              out.print(bnd.getString("sdp.common.first"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.firstpage"));
              out.write("\" border=\"0\"></td>\n          <td><img name='previous' src=\"/images/spacer.gif\" class=\"pagenav-previous-off\" title=\"");
              out.print(bnd.getString("sdp.common.previous"));
              out.write("\" alt=\"");
              out.print(bnd.getString("sdp.common.navigation.back"));
              out.write("\" border=\"0\" align='middle'></td>\n        ");
 } else { 
              out.write("\n        ");
              //  c:choose
              org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_005fchoose_005f0 = (org.apache.taglibs.standard.tag.common.core.ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(org.apache.taglibs.standard.tag.common.core.ChooseTag.class);
              // The choose parent is the navigator tag. The when branch is used when IS_FIRST is
              // true and the otherwise branch only when no when matched, which the choose tag
              // tracks; both handlers are created either way and each decides whether to write.
              _jspx_th_c_005fchoose_005f0.setPageContext(_jspx_page_context);
              _jspx_th_c_005fchoose_005f0.setParent(_jspx_th_component_005fRecord_005f0);
              int _jspx_eval_c_005fchoose_005f0 = _jspx_th_c_005fchoose_005f0.doStartTag();
              if (_jspx_eval_c_005fchoose_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                do {
                  out.write("\n          ");
                  //  c:when
                  org.apache.taglibs.standard.tag.rt.core.WhenTag _jspx_th_c_005fwhen_005f0 = (org.apache.taglibs.standard.tag.rt.core.WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.get(org.apache.taglibs.standard.tag.rt.core.WhenTag.class);
                  _jspx_th_c_005fwhen_005f0.setPageContext(_jspx_page_context);
                  _jspx_th_c_005fwhen_005f0.setParent(_jspx_th_c_005fchoose_005f0);
                  // ${IS_FIRST} is coerced to Boolean, and an absent attribute evaluates to false,
                  // so the active first and previous buttons are shown.
                  _jspx_th_c_005fwhen_005f0.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${IS_FIRST}", java.lang.Boolean.class, (PageContext)_jspx_page_context, null, false)).booleanValue());
                  int _jspx_eval_c_005fwhen_005f0 = _jspx_th_c_005fwhen_005f0.doStartTag();
                  if (_jspx_eval_c_005fwhen_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    do {
                      // Disabled first and previous controls: spacer images with off-state
                      // classes, so nothing in this branch can submit the form.
                      out.write("\n            <td valign=\"middle\">\n              <img name='first' align='middle' src=\"/images/spacer.gif\" class=\"pagenav-first-off\" title=\"");
                      out.print(bnd.getString("sdp.common.first"));
                      out.write("\" alt=\"");
                      out.print(bnd.getString("sdp.common.navigation.firstpage"));
                      out.write("\" border=\"0\"></td>\n            <td><img name='previous' src=\"/images/spacer.gif\" class=\"pagenav-previous-off\" title=\"");
                      out.print(bnd.getString("sdp.common.previous"));
                      out.write("\" alt=\"");
                      out.print(bnd.getString("sdp.common.navigation.back"));
                      out.write("\" border=\"0\" align='middle'></td>\n          ");
                      int evalDoAfterBody = _jspx_th_c_005fwhen_005f0.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_c_005fwhen_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f0);
                    return;
                  }
                  _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f0);
                  out.write("\n          ");
                  //  c:otherwise
                  org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_005fotherwise_005f0 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(org.apache.taglibs.standard.tag.common.core.OtherwiseTag.class);
                  _jspx_th_c_005fotherwise_005f0.setPageContext(_jspx_page_context);
                  _jspx_th_c_005fotherwise_005f0.setParent(_jspx_th_c_005fchoose_005f0);
                  int _jspx_eval_c_005fotherwise_005f0 = _jspx_th_c_005fotherwise_005f0.doStartTag();
                  if (_jspx_eval_c_005fotherwise_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    do {
                      // Active controls: image inputs named first and previous, so clicking one
                      // submits recordIncrements together with that input's click coordinates.
                      out.write(" <!-- SD-47305 - Navigation Button under Manage Customview is Missing in Chrome browser and button style varies in FF,IE -->\n            <td valign=\"middle\"><input type='image' title=\"");
                      out.print(bnd.getString("sdp.common.first"));
                      out.write("\" alt=\"");
                      out.print(bnd.getString("sdp.common.navigation.firstpage"));
                      out.write("\" name='first' class='pagenav-first' src='images/spacer.gif' align='middle'></td>\n            <td><input type='image' title=\"");
                      out.print(bnd.getString("sdp.common.previous"));
                      out.write("\" alt=\"");
                      out.print(bnd.getString("sdp.common.navigation.back"));
                      out.write("\" name='previous' class='pagenav-previous' src='images/spacer.gif' align='middle' ></td>\n          ");
                      int evalDoAfterBody = _jspx_th_c_005fotherwise_005f0.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_c_005fotherwise_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f0);
                    return;
                  }
                  _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f0);
                  out.write("\n        ");
                  int evalDoAfterBody = _jspx_th_c_005fchoose_005f0.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_c_005fchoose_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f0);
                return;
              }
              _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f0);
              out.write("\n        ");
 } 
              out.write("\n        ");
              //  c:choose
              org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_005fchoose_005f1 = (org.apache.taglibs.standard.tag.common.core.ChooseTag) _005fjspx_005ftagPool_005fc_005fchoose.get(org.apache.taglibs.standard.tag.common.core.ChooseTag.class);
              // Second choose, the same shape as the first, for next and last. It runs even when
              // the record count is zero.
              _jspx_th_c_005fchoose_005f1.setPageContext(_jspx_page_context);
              _jspx_th_c_005fchoose_005f1.setParent(_jspx_th_component_005fRecord_005f0);
              int _jspx_eval_c_005fchoose_005f1 = _jspx_th_c_005fchoose_005f1.doStartTag();
              if (_jspx_eval_c_005fchoose_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                do {
                  out.write("\n          ");
                  //  c:when
                  org.apache.taglibs.standard.tag.rt.core.WhenTag _jspx_th_c_005fwhen_005f1 = (org.apache.taglibs.standard.tag.rt.core.WhenTag) _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.get(org.apache.taglibs.standard.tag.rt.core.WhenTag.class);
                  _jspx_th_c_005fwhen_005f1.setPageContext(_jspx_page_context);
                  _jspx_th_c_005fwhen_005f1.setParent(_jspx_th_c_005fchoose_005f1);
                  // IS_LAST true draws disabled next and last images; false or absent draws image
                  // inputs named next and last that submit the form.
                  _jspx_th_c_005fwhen_005f1.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${IS_LAST}", java.lang.Boolean.class, (PageContext)_jspx_page_context, null, false)).booleanValue());
                  int _jspx_eval_c_005fwhen_005f1 = _jspx_th_c_005fwhen_005f1.doStartTag();
                  if (_jspx_eval_c_005fwhen_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    do {
                      out.write("\n            <td><img name='next' src=\"/images/spacer.gif\" class=\"pagenav-next-off\" title=\"");
                      out.print(bnd.getString("sdp.common.next"));
                      out.write("\" alt=\"");
                      out.print(bnd.getString("sdp.common.navigation.forward"));
                      out.write("\" width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n            <td valign=\"middle\" class=\"alignRight\"><img name='last' src=\"/images/spacer.gif\" class=\"pagenav-lastpage-off\" title=\"");
                      out.print(bnd.getString("sdp.common.last"));
                      out.write("\" alt=\"");
                      out.print(bnd.getString("sdp.common.navigation.lastpage"));
                      out.write("\" width=\"24\" height=\"18\" border=\"0\" align='middle'></td>\n          ");
                      int evalDoAfterBody = _jspx_th_c_005fwhen_005f1.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_c_005fwhen_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f1);
                    return;
                  }
                  _005fjspx_005ftagPool_005fc_005fwhen_0026_005ftest.reuse(_jspx_th_c_005fwhen_005f1);
                  out.write("\n          ");
                  //  c:otherwise
                  org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_005fotherwise_005f1 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag) _005fjspx_005ftagPool_005fc_005fotherwise.get(org.apache.taglibs.standard.tag.common.core.OtherwiseTag.class);
                  _jspx_th_c_005fotherwise_005f1.setPageContext(_jspx_page_context);
                  _jspx_th_c_005fotherwise_005f1.setParent(_jspx_th_c_005fchoose_005f1);
                  int _jspx_eval_c_005fotherwise_005f1 = _jspx_th_c_005fotherwise_005f1.doStartTag();
                  if (_jspx_eval_c_005fotherwise_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    do {
                      out.write(" <!-- SD-47305 - Navigation Button under Manage Customview is Missing in Chrome browser and button style varies in FF,IE -->\n            <td><input type=\"image\" title=\"");
                      out.print(bnd.getString("sdp.common.next"));
                      out.write("\" alt=\"");
                      out.print(bnd.getString("sdp.common.navigation.nextpage"));
                      out.write("\" name='next' class='pagenav-next' src='images/spacer.gif' align='middle'></td>\n            <td class=\"alignRight\" valign=\"middle\"><input type=\"image\" title=\"");
                      out.print(bnd.getString("sdp.common.last"));
                      out.write("\" alt=\"");
                      out.print(bnd.getString("sdp.common.navigation.lastpage"));
                      out.write("\" name='last' class='pagenav-lastpage' src='images/spacer.gif' align='middle' ></td>\n          ");
                      int evalDoAfterBody = _jspx_th_c_005fotherwise_005f1.doAfterBody();
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                  }
                  if (_jspx_th_c_005fotherwise_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f1);
                    return;
                  }
                  _005fjspx_005ftagPool_005fc_005fotherwise.reuse(_jspx_th_c_005fotherwise_005f1);
                  out.write("\n        ");
                  int evalDoAfterBody = _jspx_th_c_005fchoose_005f1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_c_005fchoose_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f1);
                return;
              }
              _005fjspx_005ftagPool_005fc_005fchoose.reuse(_jspx_th_c_005fchoose_005f1);
              out.write("\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">|</td>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
              out.print(bnd.getString("sdp.common.navigation.show"));
              // Page-size select: changing it submits the form with OnSelect set to "true", while
              // the hidden OnSelect default of 'false' is what goes with the first, previous, next
              // and last buttons.
              out.write(" </td>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack alignRight\">\n          <div>\n            <input type='hidden' name='OnSelect' value='false'/>\n            <select class=\"formStyle\" name=\"currentOption\" onchange='return submitForm(this.form,\"true\")'>\n              ");
              // The options are rendered by a helper that iterates requestScope.OPTIONS_LIST, not
              // the OPTIONS_LIST local read from the tag. A true result ends the page.
              if (_jspx_meth_c_005fforEach_005f0(_jspx_th_component_005fRecord_005f0, _jspx_page_context))
                return;
              out.write("\n            </select>\n          </div>\n        </td>\n        <td valign=\"middle\" nowrap=\"nowrap\" class=\"fontBlack\">");
              out.print(bnd.getString("sdp.common.navigation.perpage"));
              // These hidden fields send the current total, forward URL, from and to indices with
              // each navigation submit. FORWARD_TO sits in single quotes and the rest in double
              // quotes, all printed without encoding.
              out.write("</td>\n        <input type=\"hidden\" name=\"totalRecords\" value=\"");
              out.print(TOTAL_RECORDS);
              out.write("\"> <!--NO OUTPUTENCODING-->\n        <input type=\"hidden\" name=\"fileName\" value='");
              out.print(FORWARD_TO);
              out.write("'> <!--NO OUTPUTENCODING-->\n        <input name=\"fromIndex\" type=\"hidden\" value=\"");
              out.print(FROM_INDEX);
              out.write("\">  <!--NO OUTPUTENCODING-->\n        <input name=\"toIndex\" type=\"hidden\" value=\"");
              out.print(TO_INDEX);
              out.write("\"> <!--NO OUTPUTENCODING-->\n      </tr>\n    </table>\n  </form>\n</td>\n</tr>\n</table>\n");
              out.write("\n\t\t                        ");
              // doAfterBody runs first and the outputs are read afterwards, so a repeated body
              // would print the values the tag set for the next pass.
              int evalDoAfterBody = _jspx_th_component_005fRecord_005f0.doAfterBody();
              TOTAL_RECORDS = (java.lang.String) _jspx_page_context.findAttribute("TOTAL_RECORDS");
              FROM_INDEX = (java.lang.String) _jspx_page_context.findAttribute("FROM_INDEX");
              TO_INDEX = (java.lang.String) _jspx_page_context.findAttribute("TO_INDEX");
              OPTIONS_LIST = (java.util.List) _jspx_page_context.findAttribute("OPTIONS_LIST");
              IS_FIRST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_FIRST");
              IS_LAST = (java.lang.Boolean) _jspx_page_context.findAttribute("IS_LAST");
              FORWARD_TO = (java.lang.String) _jspx_page_context.findAttribute("FORWARD_TO");
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          // Navigator end. Its handler goes back to the pool before the second form starts.
          if (_jspx_th_component_005fRecord_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo.reuse(_jspx_th_component_005fRecord_005f0);
            return;
          }
          _005fjspx_005ftagPool_005fcomponent_005fRecord_0026_005ftotalRecords_005ftoIndex_005foptionsList_005ffromIndex_005fforwardTo.reuse(_jspx_th_component_005fRecord_005f0);
          out.write("\n\t\t                        \n\t\t                                \n\t\t\t\t\t\t\t\t\t\t");
          out.write("\n\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t\t</td>\n                            </tr>\n                          </table>\n                          \n                        </td>\n                      </tr>\n                    </table>\n                    \n                  </td>\n                </tr>\n                <tr> \n                  <td valign=\"top\">\n                      ");
          //  html:form
          org.apache.struts.taglib.html.FormTag _jspx_th_html_005fform_005f1 = (org.apache.struts.taglib.html.FormTag) _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.get(org.apache.struts.taglib.html.FormTag.class);
          // Second form, also posting to /GroupResourcesDef and nested under the table tag. It
          // holds the asset checkboxes, a hidden groupName and the add button, so ticked ids
          // travel as selectedList values together with the group name.
          _jspx_th_html_005fform_005f1.setPageContext(_jspx_page_context);
          _jspx_th_html_005fform_005f1.setParent(_jspx_th_table_005ftable_005f0);
          _jspx_th_html_005fform_005f1.setAction("/GroupResourcesDef");
          int _jspx_eval_html_005fform_005f1 = _jspx_th_html_005fform_005f1.doStartTag();
          if (_jspx_eval_html_005fform_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            do {
              out.write("\n                  <table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\" >\n\t\t\t<tr> <td>\n\t<div style=\"width:100%; height:280px; z-index:100; overflow: auto;\" class=\"graybdr2px-ccc\">\n\n\t\t");
 // Header and rows are drawn only when count is positive; with zero records the scrolling div
 // holds only the hidden groupName field.
 if(count>0){ 
              out.write("\n\n\t\t");
              out.write("\n<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"1\">\n\t<tr class=\"headligreenBg\">\n\t");
              //  table:columns
              com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_table_005fcolumns_005f0 = (com.adventnet.webclient.components.table.TableIteratorTag) _005fjspx_005ftagPool_005ftable_005fcolumns.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
              // The columns iterator walks the model's columns. Each header tag inside is given
              // one column name, and COLUMN_INDEX is read again after every pass.
              _jspx_th_table_005fcolumns_005f0.setPageContext(_jspx_page_context);
              _jspx_th_table_005fcolumns_005f0.setParent(_jspx_th_html_005fform_005f1);
              int _jspx_eval_table_005fcolumns_005f0 = _jspx_th_table_005fcolumns_005f0.doStartTag();
              if (_jspx_eval_table_005fcolumns_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                java.lang.Integer COLUMN_INDEX = null;
                if (_jspx_eval_table_005fcolumns_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_005fcolumns_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_table_005fcolumns_005f0.doInitBody();
                }
                COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                do {
                  out.write("\n\t\t\t");
                  //  table:header
                  com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f0 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                  _jspx_th_table_005fheader_005f0.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fheader_005f0.setParent(_jspx_th_table_005fcolumns_005f0);
                  _jspx_th_table_005fheader_005f0.setHeaderName("ASSETID");
                  int _jspx_eval_table_005fheader_005f0 = _jspx_th_table_005fheader_005f0.doStartTag();
                  if (_jspx_eval_table_005fheader_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Object HEADER = null;
                    if (_jspx_eval_table_005fheader_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fheader_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fheader_005f0.doInitBody();
                    }
                    HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                    do {
                      // The header checkbox calls selectAll with 'selectedList', the property name
                      // the row multiboxes submit under.
                      out.write("\n\t\t\t\t<td width=\"3%\"><input type=\"checkbox\" name=\"checkbox23\" onClick=\"selectAll(this.form,'selectedList')\" /></td>\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005fheader_005f0.doAfterBody();
                      HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    // Restores out from the header's body buffer. This pop pairs with the push
                    // above; without it later output would keep going into the header's buffer.
                    if (_jspx_eval_table_005fheader_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fheader_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f0);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f0);
                  out.write("\n\t\t\t");
                  //  table:header
                  com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f1 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                  _jspx_th_table_005fheader_005f1.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fheader_005f1.setParent(_jspx_th_table_005fcolumns_005f0);
                  // Header text cells use localized labels from the bundle rather than the raw
                  // column names.
                  _jspx_th_table_005fheader_005f1.setHeaderName("AssetName");
                  int _jspx_eval_table_005fheader_005f1 = _jspx_th_table_005fheader_005f1.doStartTag();
                  if (_jspx_eval_table_005fheader_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Object HEADER = null;
                    if (_jspx_eval_table_005fheader_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fheader_005f1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fheader_005f1.doInitBody();
                    }
                    HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n\t\t\t\t<td width=\"22%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                      out.print(bnd.getString("sdp.inventory.viewAssets.detailView.assetName"));
                      out.write("</td>\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005fheader_005f1.doAfterBody();
                      HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005fheader_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fheader_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f1);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f1);
                  out.write("\n\t\t\t");
                  //  table:header
                  com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f2 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                  _jspx_th_table_005fheader_005f2.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fheader_005f2.setParent(_jspx_th_table_005fcolumns_005f0);
                  _jspx_th_table_005fheader_005f2.setHeaderName("ProductName");
                  int _jspx_eval_table_005fheader_005f2 = _jspx_th_table_005fheader_005f2.doStartTag();
                  if (_jspx_eval_table_005fheader_005f2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Object HEADER = null;
                    if (_jspx_eval_table_005fheader_005f2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fheader_005f2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fheader_005f2.doInitBody();
                    }
                    HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n\t\t\t\t<td width=\"15%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                      out.print(bnd.getString("sdp.inventory.viewAssets.listView.product"));
                      out.write("</td>\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005fheader_005f2.doAfterBody();
                      HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005fheader_005f2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fheader_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f2);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f2);
                  out.write("\n\t\t\t");
                  //  table:header
                  com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f3 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                  _jspx_th_table_005fheader_005f3.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fheader_005f3.setParent(_jspx_th_table_005fcolumns_005f0);
                  _jspx_th_table_005fheader_005f3.setHeaderName("AllocatedTo");
                  int _jspx_eval_table_005fheader_005f3 = _jspx_th_table_005fheader_005f3.doStartTag();
                  if (_jspx_eval_table_005fheader_005f3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Object HEADER = null;
                    if (_jspx_eval_table_005fheader_005f3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fheader_005f3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fheader_005f3.doInitBody();
                    }
                    HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n\t\t\t\t<td width=\"20%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                      out.print(bnd.getString("sdp.inventory.viewAssets.detailView.allocatedTo"));
                      out.write("</td>\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005fheader_005f3.doAfterBody();
                      HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005fheader_005f3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fheader_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f3);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f3);
                  out.write("\n\t\t\t");
                  //  table:header
                  com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f4 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                  _jspx_th_table_005fheader_005f4.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fheader_005f4.setParent(_jspx_th_table_005fcolumns_005f0);
                  _jspx_th_table_005fheader_005f4.setHeaderName("Owner");
                  int _jspx_eval_table_005fheader_005f4 = _jspx_th_table_005fheader_005f4.doStartTag();
                  if (_jspx_eval_table_005fheader_005f4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Object HEADER = null;
                    if (_jspx_eval_table_005fheader_005f4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fheader_005f4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fheader_005f4.doInitBody();
                    }
                    HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n\t\t\t\t<td width=\"10%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                      out.print(bnd.getString("sdp.inventory.viewAssets.detailView.owner"));
                      out.write("</td>\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005fheader_005f4.doAfterBody();
                      HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005fheader_005f4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fheader_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f4);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f4);
                  out.write("\n\t\t\t");
                  //  table:header
                  com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f5 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                  _jspx_th_table_005fheader_005f5.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fheader_005f5.setParent(_jspx_th_table_005fcolumns_005f0);
                  _jspx_th_table_005fheader_005f5.setHeaderName("AssetState");
                  int _jspx_eval_table_005fheader_005f5 = _jspx_th_table_005fheader_005f5.doStartTag();
                  if (_jspx_eval_table_005fheader_005f5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Object HEADER = null;
                    if (_jspx_eval_table_005fheader_005f5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fheader_005f5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fheader_005f5.doInitBody();
                    }
                    HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n\t\t\t\t<td width=\"10%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                      out.print(bnd.getString("sdp.inventory.detailAsset.AssetState"));
                      out.write("</td>\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005fheader_005f5.doAfterBody();
                      HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005fheader_005f5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fheader_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f5);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f5);
                  out.write("\n\t\t\t");
                  //  table:header
                  com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f6 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                  _jspx_th_table_005fheader_005f6.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fheader_005f6.setParent(_jspx_th_table_005fcolumns_005f0);
                  _jspx_th_table_005fheader_005f6.setHeaderName("IsLeased");
                  int _jspx_eval_table_005fheader_005f6 = _jspx_th_table_005fheader_005f6.doStartTag();
                  if (_jspx_eval_table_005fheader_005f6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Object HEADER = null;
                    if (_jspx_eval_table_005fheader_005f6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fheader_005f6.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fheader_005f6.doInitBody();
                    }
                    HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n\t\t\t\t<td width=\"9%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                      out.print(bnd.getString("sdp.inventory.viewAssets.detailView.isLeased"));
                      out.write("</td>\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005fheader_005f6.doAfterBody();
                      HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005fheader_005f6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fheader_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f6);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f6);
                  out.write("\n\t\t\t");
                  //  table:header
                  com.adventnet.webclient.components.table.HeaderDataTag _jspx_th_table_005fheader_005f7 = (com.adventnet.webclient.components.table.HeaderDataTag) _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.get(com.adventnet.webclient.components.table.HeaderDataTag.class);
                  _jspx_th_table_005fheader_005f7.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fheader_005f7.setParent(_jspx_th_table_005fcolumns_005f0);
                  _jspx_th_table_005fheader_005f7.setHeaderName("LeaseEnd");
                  int _jspx_eval_table_005fheader_005f7 = _jspx_th_table_005fheader_005f7.doStartTag();
                  if (_jspx_eval_table_005fheader_005f7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Object HEADER = null;
                    if (_jspx_eval_table_005fheader_005f7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fheader_005f7.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fheader_005f7.doInitBody();
                    }
                    HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                    do {
                      out.write("\n\t\t\t\t<td width=\"11%\" height=\"20\" class=\"fontBlackBold\">&nbsp;");
                      out.print(bnd.getString("sdp.inventory.viewAssets.detailView.leaseEnd"));
                      out.write("</td>\n\t\t\t");
                      int evalDoAfterBody = _jspx_th_table_005fheader_005f7.doAfterBody();
                      HEADER = (java.lang.Object) _jspx_page_context.findAttribute("HEADER");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005fheader_005f7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fheader_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f7);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fheader_0026_005fheaderName.reuse(_jspx_th_table_005fheader_005f7);
                  out.write('\n');
                  out.write('\t');
                  // After the columns tag's doAfterBody, COLUMN_INDEX is refreshed before the
                  // repeat test, in the same order as every other iterator here.
                  int evalDoAfterBody = _jspx_th_table_005fcolumns_005f0.doAfterBody();
                  COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_table_005fcolumns_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_table_005fcolumns_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005ftable_005fcolumns.reuse(_jspx_th_table_005fcolumns_005f0);
                return;
              }
              _005fjspx_005ftagPool_005ftable_005fcolumns.reuse(_jspx_th_table_005fcolumns_005f0);
              out.write("\n\t\t</tr>\n\t");
              //  table:rows
              com.adventnet.webclient.components.table.RowTag _jspx_th_table_005frows_005f0 = (com.adventnet.webclient.components.table.RowTag) _005fjspx_005ftagPool_005ftable_005frows.get(com.adventnet.webclient.components.table.RowTag.class);
              // Rows iterator. Its body writes one table row per pass and nests a second columns
              // iterator whose code reads DATA_PROPERTIES and VALUE from page scope for the
              // current row.
              _jspx_th_table_005frows_005f0.setPageContext(_jspx_page_context);
              _jspx_th_table_005frows_005f0.setParent(_jspx_th_html_005fform_005f1);
              int _jspx_eval_table_005frows_005f0 = _jspx_th_table_005frows_005f0.doStartTag();
              if (_jspx_eval_table_005frows_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                java.lang.Integer ROW_INDEX = null;
                if (_jspx_eval_table_005frows_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_table_005frows_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_table_005frows_005f0.doInitBody();
                }
                ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                do {
                  out.write('\n');
                  out.write('\t');
                  out.write('\t');
// ROW_INDEX has to be an Integer in page scope or this throws. rowIndex % 2 alternates the row
// classes: rows 0, 1 and 2 get row0, row1 and row0.
int rowIndex=((java.lang.Integer)pageContext.getAttribute("ROW_INDEX")).intValue();
			int r=rowIndex%2;
                  out.write("\n\t\t<tr class=\"row");
                  out.print(r);
                  out.write("\"><!--NO OUTPUTENCODING-->\n\t\t\t");
                  //  table:columns
                  com.adventnet.webclient.components.table.TableIteratorTag _jspx_th_table_005fcolumns_005f1 = (com.adventnet.webclient.components.table.TableIteratorTag) _005fjspx_005ftagPool_005ftable_005fcolumns.get(com.adventnet.webclient.components.table.TableIteratorTag.class);
                  _jspx_th_table_005fcolumns_005f1.setPageContext(_jspx_page_context);
                  _jspx_th_table_005fcolumns_005f1.setParent(_jspx_th_table_005frows_005f0);
                  int _jspx_eval_table_005fcolumns_005f1 = _jspx_th_table_005fcolumns_005f1.doStartTag();
                  if (_jspx_eval_table_005fcolumns_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                    java.lang.Integer COLUMN_INDEX = null;
                    if (_jspx_eval_table_005fcolumns_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.pushBody();
                      _jspx_th_table_005fcolumns_005f1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                      _jspx_th_table_005fcolumns_005f1.doInitBody();
                    }
                    COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                    do {
                      out.write("\n\t\t\t\t");
                      //  table:cell
                      com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f0 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                      _jspx_th_table_005fcell_005f0.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fcell_005f0.setParent(_jspx_th_table_005fcolumns_005f1);
                      // The ASSETID cell writes a Struts multibox whose value is the asset id and
                      // whose property is selectedList.
                      _jspx_th_table_005fcell_005f0.setColumnName("ASSETID");
                      int _jspx_eval_table_005fcell_005f0 = _jspx_th_table_005fcell_005f0.doStartTag();
                      if (_jspx_eval_table_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object VALUE = null;
                        if (_jspx_eval_table_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fcell_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fcell_005f0.doInitBody();
                        }
                        VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                        do {
                          out.write("\n\t\t\t\t\t<td>");
                          //  html:multibox
                          org.apache.struts.taglib.html.MultiboxTag _jspx_th_html_005fmultibox_005f0 = (org.apache.struts.taglib.html.MultiboxTag) _005fjspx_005ftagPool_005fhtml_005fmultibox_0026_005fvalue_005fproperty_005fnobody.get(org.apache.struts.taglib.html.MultiboxTag.class);
                          _jspx_th_html_005fmultibox_005f0.setPageContext(_jspx_page_context);
                          _jspx_th_html_005fmultibox_005f0.setParent(_jspx_th_table_005fcell_005f0);
                          // VALUE.toString() throws NullPointerException for a row without an id.
                          // The multibox renders checked when the form bean's selectedList already
                          // holds this id.
                          _jspx_th_html_005fmultibox_005f0.setValue(VALUE.toString());
                          _jspx_th_html_005fmultibox_005f0.setProperty("selectedList");
                          int _jspx_eval_html_005fmultibox_005f0 = _jspx_th_html_005fmultibox_005f0.doStartTag();
                          if (_jspx_th_html_005fmultibox_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                            _005fjspx_005ftagPool_005fhtml_005fmultibox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fmultibox_005f0);
                            return;
                          }
                          _005fjspx_005ftagPool_005fhtml_005fmultibox_0026_005fvalue_005fproperty_005fnobody.reuse(_jspx_th_html_005fmultibox_005f0);
                          out.write(" </td><!--NO OUTPUTENCODING-->\n\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fcell_005f0.doAfterBody();
                          VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fcell_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fcell_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f0);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f0);
                      out.write("\n\t\t\t\t");
                      //  table:cell
                      com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f1 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                      _jspx_th_table_005fcell_005f1.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fcell_005f1.setParent(_jspx_th_table_005fcolumns_005f1);
                      _jspx_th_table_005fcell_005f1.setColumnName("AssetName");
                      int _jspx_eval_table_005fcell_005f1 = _jspx_th_table_005fcell_005f1.doStartTag();
                      if (_jspx_eval_table_005fcell_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object VALUE = null;
                        if (_jspx_eval_table_005fcell_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fcell_005f1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fcell_005f1.doInitBody();
                        }
                        VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                        do {
                          out.write("\n\t\t\t\t");

								// Reads the row's Properties from DATA_PROPERTIES. The name falls
								// back to the id when it is null, empty or the text "null":
								// AssetName "" with ASSETID 4107 shows 4107. If both are missing,
								// assetID.toString() throws.
								Long assetID = (Long) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("ASSETID");
								String value = (String) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("AssetName");
								if(value == null || value.equals("") || value.equals("null"))
                                   value = (assetID).toString();
							

                          out.write("\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\">&nbsp;\n");
                          // The link to the workstation details page is opened only when the user
                          // holds ViewInventoryWS. The asset id is a Long, so its printed form has
                          // only digits and a possible minus sign.
                          if (ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewInventoryWS")) {
                          out.write("\n                                        <a href=\"/ViewWSDetails.do?wsId=");
                          out.print(assetID);
                          out.write("\" class=\"FontBlackLink\">\n");
                          }
                          out.write("\n                                        ");
                          // The name is HTML-encoded whether or not the link was written.
                          out.print(XSSEncoder.getInstance().encodeHTML(value));
                          out.write("</a></td>\n\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fcell_005f1.doAfterBody();
                          VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fcell_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fcell_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f1);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f1);
                      out.write("\n\t\t\t\t");
                      //  table:cell
                      com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f2 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                      _jspx_th_table_005fcell_005f2.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fcell_005f2.setParent(_jspx_th_table_005fcolumns_005f1);
                      _jspx_th_table_005fcell_005f2.setColumnName("ProductName");
                      int _jspx_eval_table_005fcell_005f2 = _jspx_th_table_005fcell_005f2.doStartTag();
                      if (_jspx_eval_table_005fcell_005f2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object VALUE = null;
                        if (_jspx_eval_table_005fcell_005f2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fcell_005f2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fcell_005f2.doInitBody();
                        }
                        VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                        do {
                          out.write("\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\">&nbsp;");
                          // The product name goes through c:out of ${VALUE}, which escapes markup
                          // characters by default. A true result ends the page.
                          if (_jspx_meth_c_005fout_005f2(_jspx_th_table_005fcell_005f2, _jspx_page_context))
                            return;
                          out.write("</td>\n\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fcell_005f2.doAfterBody();
                          VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fcell_005f2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fcell_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f2);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f2);
                      out.write("\n\t\t\t\t");

			         	// Allocation is derived on each pass of the columns loop from the row's
			         	// properties, before the AllocatedTo and Owner cells print it.
			         	String user = (String) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Owner");
			         	String dept =  (String) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("DepartmentName");
			         	String ws =  (String) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("Workstation");
			        	// IsLeased is read into a Long named assetId, and only whether IsLeased
			        	// and LeaseEnd are both present matters, not their values. Example:
			        	// IsLeased 0 with a LeaseEnd gives Yes and a formatted date, while either
			        	// one missing gives No and "-".
			        	Long assetId =  (Long) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("IsLeased");
			        	Long leaseExpiry = (Long) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("LeaseEnd");
			        	boolean isLeased = false;
			        	String leaseExpiryStr="-";
			        	if(assetId != null && leaseExpiry != null){
				        		isLeased = true;
				        		// The expiry and "N/A" are both handed to getDateAsString, which
				        		// decides the text shown for the date.
				        		leaseExpiryStr = ServiceDeskUtil.getDateAsString(leaseExpiry, "N/A");
			        	}
			        	// Defaults shown when nothing matches: allocation "Not Allocated" and
			        	// owner "None".
			        	String allocatedTo = "Not Allocated";
			        	String owner = "None";
			        	// Precedence is user over department over workstation, because later
			        	// assignments overwrite earlier ones. Example: ws WS-12 and dept HR with
			        	// no user give Department and HR; adding a user gives User and that user;
			        	// ws alone gives Workstation and WS-12.
			        	if(ws!= null){
				      		owner = ws;
				        	allocatedTo = "Workstation";
			        	}
			        	if(user != null){
				        	owner = user;
							allocatedTo = "User";
			      		}else if(dept!= null){
				        	owner = dept;
				        	allocatedTo = "Department";
			         	}
			    	
                      out.write("\n\t\t\t\t");
                      //  table:cell
                      com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f3 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                      _jspx_th_table_005fcell_005f3.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fcell_005f3.setParent(_jspx_th_table_005fcolumns_005f1);
                      _jspx_th_table_005fcell_005f3.setColumnName("AllocatedTo");
                      int _jspx_eval_table_005fcell_005f3 = _jspx_th_table_005fcell_005f3.doStartTag();
                      if (_jspx_eval_table_005fcell_005f3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object VALUE = null;
                        if (_jspx_eval_table_005fcell_005f3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fcell_005f3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fcell_005f3.doInitBody();
                        }
                        VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                        do {
                          out.write("\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\">&nbsp;");
                          // Prints the derived allocation, HTML-encoded, rather than the cell's
                          // VALUE.
                          out.print(XSSEncoder.getInstance().encodeHTML(allocatedTo));
                          out.write("</td>\n\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fcell_005f3.doAfterBody();
                          VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fcell_005f3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fcell_005f3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f3);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f3);
                      out.write("\n\t\t\t\t");
                      //  table:cell
                      com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f4 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                      _jspx_th_table_005fcell_005f4.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fcell_005f4.setParent(_jspx_th_table_005fcolumns_005f1);
                      _jspx_th_table_005fcell_005f4.setColumnName("Owner");
                      int _jspx_eval_table_005fcell_005f4 = _jspx_th_table_005fcell_005f4.doStartTag();
                      if (_jspx_eval_table_005fcell_005f4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object VALUE = null;
                        if (_jspx_eval_table_005fcell_005f4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fcell_005f4.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fcell_005f4.doInitBody();
                        }
                        VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                        do {
                          out.write("\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\">&nbsp;");
                          // Owner text is the derived owner from the precedence above,
                          // HTML-encoded.
                          out.print(XSSEncoder.getInstance().encodeHTML(owner));
                          out.write("</td>\n\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fcell_005f4.doAfterBody();
                          VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fcell_005f4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fcell_005f4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f4);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f4);
                      out.write("\n\t\t\t\t");

				// Read between cells. A non-String AssetState would fail the cast.
				String assetState = (String) ((Properties)pageContext.getAttribute("DATA_PROPERTIES")).get("AssetState");
			
                      out.write("\n\t\t\t\t");
                      //  table:cell
                      com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f5 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                      _jspx_th_table_005fcell_005f5.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fcell_005f5.setParent(_jspx_th_table_005fcolumns_005f1);
                      _jspx_th_table_005fcell_005f5.setColumnName("AssetState");
                      int _jspx_eval_table_005fcell_005f5 = _jspx_th_table_005fcell_005f5.doStartTag();
                      if (_jspx_eval_table_005fcell_005f5 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object VALUE = null;
                        if (_jspx_eval_table_005fcell_005f5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fcell_005f5.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fcell_005f5.doInitBody();
                        }
                        VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                        do {
                          out.write("\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\">&nbsp;");
                          out.print(XSSEncoder.getInstance().encodeHTML(assetState));
                          out.write("</td>\n\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fcell_005f5.doAfterBody();
                          VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fcell_005f5 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fcell_005f5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f5);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f5);
                      out.write("\n\t\t\t\t");
                      //  table:cell
                      com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f6 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                      _jspx_th_table_005fcell_005f6.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fcell_005f6.setParent(_jspx_th_table_005fcolumns_005f1);
                      _jspx_th_table_005fcell_005f6.setColumnName("IsLeased");
                      int _jspx_eval_table_005fcell_005f6 = _jspx_th_table_005fcell_005f6.doStartTag();
                      if (_jspx_eval_table_005fcell_005f6 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object VALUE = null;
                        if (_jspx_eval_table_005fcell_005f6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fcell_005f6.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fcell_005f6.doInitBody();
                        }
                        VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                        do {
                          out.write("\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\">&nbsp;\n                                         ");

                                              // Yes or No follows the isLeased flag computed
                                              // above, not the IsLeased cell value.
                                              if(isLeased){
	                                             
                          out.write("\n                                              Yes\n                                            ");

						}else{
	                     		
                          out.write("\n                                              No\n                                             ");

						}
					
                          out.write("\n                                         </td>\n\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fcell_005f6.doAfterBody();
                          VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fcell_005f6 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fcell_005f6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f6);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f6);
                      out.write("\n\t\t\t\t");
                      //  table:cell
                      com.adventnet.webclient.components.table.CellDataTag _jspx_th_table_005fcell_005f7 = (com.adventnet.webclient.components.table.CellDataTag) _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.get(com.adventnet.webclient.components.table.CellDataTag.class);
                      _jspx_th_table_005fcell_005f7.setPageContext(_jspx_page_context);
                      _jspx_th_table_005fcell_005f7.setParent(_jspx_th_table_005fcolumns_005f1);
                      _jspx_th_table_005fcell_005f7.setColumnName("LeaseEnd");
                      int _jspx_eval_table_005fcell_005f7 = _jspx_th_table_005fcell_005f7.doStartTag();
                      if (_jspx_eval_table_005fcell_005f7 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object VALUE = null;
                        if (_jspx_eval_table_005fcell_005f7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.pushBody();
                          _jspx_th_table_005fcell_005f7.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                          _jspx_th_table_005fcell_005f7.doInitBody();
                        }
                        VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                        do {
                          out.write("\n\t\t\t\t\t<td nowrap=\"nowrap\" height=\"18\" class=\"fontBlack\">&nbsp;");
                          // "-" for rows without both lease fields, otherwise the formatted
                          // expiry, HTML-encoded.
                          out.print(XSSEncoder.getInstance().encodeHTML(leaseExpiryStr));
                          out.write("</td>\n\t\t\t\t");
                          int evalDoAfterBody = _jspx_th_table_005fcell_005f7.doAfterBody();
                          VALUE = (java.lang.Object) _jspx_page_context.findAttribute("VALUE");
                          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                            break;
                        } while (true);
                        if (_jspx_eval_table_005fcell_005f7 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                          out = _jspx_page_context.popBody();
                        }
                      }
                      if (_jspx_th_table_005fcell_005f7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f7);
                        return;
                      }
                      _005fjspx_005ftagPool_005ftable_005fcell_0026_005fcolumnName.reuse(_jspx_th_table_005fcell_005f7);
                      out.write("\n\t\t\t");
                      // End of the columns iterator for this row; the row's closing tag is written
                      // after it.
                      int evalDoAfterBody = _jspx_th_table_005fcolumns_005f1.doAfterBody();
                      COLUMN_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_INDEX");
                      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                    } while (true);
                    if (_jspx_eval_table_005fcolumns_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                      out = _jspx_page_context.popBody();
                    }
                  }
                  if (_jspx_th_table_005fcolumns_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                    _005fjspx_005ftagPool_005ftable_005fcolumns.reuse(_jspx_th_table_005fcolumns_005f1);
                    return;
                  }
                  _005fjspx_005ftagPool_005ftable_005fcolumns.reuse(_jspx_th_table_005fcolumns_005f1);
                  out.write("\n\t\t</tr>\n\t");
                  // Next row: ROW_INDEX is refreshed after doAfterBody, and the next pass reads
                  // the new row number through pageContext.
                  int evalDoAfterBody = _jspx_th_table_005frows_005f0.doAfterBody();
                  ROW_INDEX = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_INDEX");
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_table_005frows_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_table_005frows_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005ftable_005frows.reuse(_jspx_th_table_005frows_005f0);
                return;
              }
              _005fjspx_005ftagPool_005ftable_005frows.reuse(_jspx_th_table_005frows_005f0);
              out.write("\n</table>\n");
              out.write('\n');
              out.write('\t');
              out.write('\t');
 } 
              out.write("\n\n\n\t\t");
              // Hidden groupName writes the form bean's current group name into the second form,
              // because the visible groupName field lives in the first form. A name typed there
              // but not yet submitted is not carried over.
              if (_jspx_meth_html_005fhidden_005f0(_jspx_th_html_005fform_005f1, _jspx_page_context))
                return;
              out.write("\n\n\n           </div>\n\t\t<td><tr>\n  <tr> \n          <td align=\"center\" valign=\"middle\"  height=\"40\" background=\"/images/wo_view_bg.gif\" class=\"filter\" >\n\t");
              //  html:submit
              org.apache.struts.taglib.html.SubmitTag _jspx_th_html_005fsubmit_005f1 = (org.apache.struts.taglib.html.SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.get(org.apache.struts.taglib.html.SubmitTag.class);
              _jspx_th_html_005fsubmit_005f1.setPageContext(_jspx_page_context);
              _jspx_th_html_005fsubmit_005f1.setParent(_jspx_th_html_005fform_005f1);
              // The add button submits under the name createGroup. Its title comes from the
              // bulkAddButtonTitle key and its label from sdp.inventory.group.addgroup, written as
              // the body.
              _jspx_th_html_005fsubmit_005f1.setProperty("createGroup");
              _jspx_th_html_005fsubmit_005f1.setStyleClass("formStylebutton");
              _jspx_th_html_005fsubmit_005f1.setStyle("width:auto");
              _jspx_th_html_005fsubmit_005f1.setTitleKey("sdp.inventory.detailAsset.bulkAddButtonTitle");
              _jspx_th_html_005fsubmit_005f1.setOnclick("return validateFieldValues(this.form)");
              int _jspx_eval_html_005fsubmit_005f1 = _jspx_th_html_005fsubmit_005f1.doStartTag();
              if (_jspx_eval_html_005fsubmit_005f1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_005fsubmit_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.pushBody();
                  _jspx_th_html_005fsubmit_005f1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                  _jspx_th_html_005fsubmit_005f1.doInitBody();
                }
                do {
                  // The body text becomes the button label, and it is buffered when doStartTag
                  // asks for that.
                  out.print(bnd.getString("sdp.inventory.group.addgroup"));
                  int evalDoAfterBody = _jspx_th_html_005fsubmit_005f1.doAfterBody();
                  if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
                if (_jspx_eval_html_005fsubmit_005f1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                  out = _jspx_page_context.popBody();
                }
              }
              if (_jspx_th_html_005fsubmit_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f1);
                return;
              }
              _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f1);
              out.write("\n\t\n\t</td>\n  </tr>\n\t</table>\n       ");
              int evalDoAfterBody = _jspx_th_html_005fform_005f1.doAfterBody();
              if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_html_005fform_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f1);
            return;
          }
          _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.reuse(_jspx_th_html_005fform_005f1);
          out.write("\n                    ");
          // Table tag after-body. Its published values are refreshed before deciding whether to
          // repeat the whole navigator and list.
          int evalDoAfterBody = _jspx_th_table_005ftable_005f0.doAfterBody();
          RECORDS_COUNT = (java.lang.Long) _jspx_page_context.findAttribute("RECORDS_COUNT");
          START_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("START_INDEX");
          END_INDEX = (java.lang.Long) _jspx_page_context.findAttribute("END_INDEX");
          COLUMN_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("COLUMN_COUNT");
          ROW_COUNT = (java.lang.Integer) _jspx_page_context.findAttribute("ROW_COUNT");
          USER_VAR = (java.lang.String) _jspx_page_context.findAttribute("USER_VAR");
          ORIGINAL_VAR = (java.lang.String) _jspx_page_context.findAttribute("ORIGINAL_VAR");
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // Final pop of the table's body buffer, pairing with the push at the top of the table
        // block; from here out is the page writer again.
        if (_jspx_eval_table_005ftable_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
          out = _jspx_page_context.popBody();
        }
      }
      if (_jspx_th_table_005ftable_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource.reuse(_jspx_th_table_005ftable_005f0);
        return;
      }
      _005fjspx_005ftagPool_005ftable_005ftable_0026_005fdataSource.reuse(_jspx_th_table_005ftable_005f0);
      // Closing markup of the page.
      out.write("\n\t\t   <!--/logic:present-->\n                    \n                    <!--Start List View-->\n                    <!--End List View-->\n\t\t\n\t\t</td>\n\t\t</tr>\n\n\t\t</table>\n\t\n\t</td>\n        </tr>\n\n\n      </table></td>\n  </tr>\n</table>\n\n\n</body>\n</html>\n<!--$Id$-->");
    } catch (java.lang.Throwable t) {
      // SkipPageException is dropped without further output. Anything else resets out to the page
      // writer, discards buffered output when the writer is buffered, and passes the error to
      // handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A buffer size of 0 means unbuffered, where there is nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          try {
            // clearBuffer drops only what has not been flushed yet, so text already sent past the
            // 8192-character buffer stays with the client. An IOException here is ignored so the
            // first error still reaches handlePageException.
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        // Null when getPageContext itself failed, and then the error goes no further.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns after SKIP_PAGE.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  // Writes the localized text for sdp.requests.MergeReq.jsSelect at the current position, which is
  // inside a script string. A top-level tag, so no parent. Returns true when the tag ends the page
  // and false otherwise, and the handler goes back to its pool in both cases.
  private boolean _jspx_meth_bean_005fmessage_005f0(final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f0.setParent(null);
    _jspx_th_bean_005fmessage_005f0.setKey("sdp.requests.MergeReq.jsSelect");
    int _jspx_eval_bean_005fmessage_005f0 = _jspx_th_bean_005fmessage_005f0.doStartTag();
    if (_jspx_th_bean_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
    return false;
  }

  // Renders the groupName text input at 200px inside the first form; the parent argument is the
  // form handler cast to Tag. Returns true only when the tag ends the page.
  private boolean _jspx_meth_html_005ftext_005f0(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_005ftext_005f0 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_005ftext_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005ftext_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005ftext_005f0.setProperty("groupName");
    _jspx_th_html_005ftext_005f0.setStyleClass("formstyle");
    _jspx_th_html_005ftext_005f0.setStyle("width:200px");
    int _jspx_eval_html_005ftext_005f0 = _jspx_th_html_005ftext_005f0.doStartTag();
    if (_jspx_th_html_005ftext_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_005ftext_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_005ftext_005f0);
    return false;
  }

  // Same as the group name field but for searchString. It shares the text pool because both uses
  // set the same attributes.
  private boolean _jspx_meth_html_005ftext_005f1(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:text
    org.apache.struts.taglib.html.TextTag _jspx_th_html_005ftext_005f1 = (org.apache.struts.taglib.html.TextTag) _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.get(org.apache.struts.taglib.html.TextTag.class);
    _jspx_th_html_005ftext_005f1.setPageContext(_jspx_page_context);
    _jspx_th_html_005ftext_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005ftext_005f1.setProperty("searchString");
    _jspx_th_html_005ftext_005f1.setStyleClass("formstyle");
    _jspx_th_html_005ftext_005f1.setStyle("width:200px");
    int _jspx_eval_html_005ftext_005f1 = _jspx_th_html_005ftext_005f1.doStartTag();
    if (_jspx_th_html_005ftext_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_005ftext_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleClass_005fstyle_005fproperty_005fnobody.reuse(_jspx_th_html_005ftext_005f1);
    return false;
  }

  // Search submit button. Its onclick runs check(), so the browser does not submit empty or '/'
  // search text, and its label is the nested message tag's output. out is not final here because a
  // buffered body swaps it.
  private boolean _jspx_meth_html_005fsubmit_005f0(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:submit
    org.apache.struts.taglib.html.SubmitTag _jspx_th_html_005fsubmit_005f0 = (org.apache.struts.taglib.html.SubmitTag) _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.get(org.apache.struts.taglib.html.SubmitTag.class);
    _jspx_th_html_005fsubmit_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fsubmit_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f0);
    _jspx_th_html_005fsubmit_005f0.setProperty("search");
    _jspx_th_html_005fsubmit_005f0.setStyleClass("formStylebutton");
    _jspx_th_html_005fsubmit_005f0.setOnclick("return check()");
    _jspx_th_html_005fsubmit_005f0.setTitleKey("sdp.requests.MergeReq.searchTitle");
    int _jspx_eval_html_005fsubmit_005f0 = _jspx_th_html_005fsubmit_005f0.doStartTag();
    // When the submit tag buffers its body, the nested message helper still writes into that
    // buffer, because it fetches the writer from the page context, which pushBody has just
    // changed.
    if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_005fsubmit_005f0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_005fsubmit_005f0.doInitBody();
      }
      do {
        // A true result from the nested message returns straight up to _jspService.
        if (_jspx_meth_bean_005fmessage_005f1(_jspx_th_html_005fsubmit_005f0, _jspx_page_context))
          return true;
        int evalDoAfterBody = _jspx_th_html_005fsubmit_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_html_005fsubmit_005f0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_html_005fsubmit_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitle_005fstyleClass_005fproperty_005fonclick.reuse(_jspx_th_html_005fsubmit_005f0);
    return false;
  }

  // Writes the text for sdp.requests.MergeReq.search as the search button label.
  private boolean _jspx_meth_bean_005fmessage_005f1(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fsubmit_005f0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f1 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f1.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fsubmit_005f0);
    _jspx_th_bean_005fmessage_005f1.setKey("sdp.requests.MergeReq.search");
    int _jspx_eval_bean_005fmessage_005f1 = _jspx_th_bean_005fmessage_005f1.doStartTag();
    if (_jspx_th_bean_005fmessage_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f1);
    return false;
  }

  // Page-size options loop. items comes from ${requestScope.OPTIONS_LIST}, and each element is
  // exposed as value to the three nested helpers. The handler follows TryCatchFinally: failures go
  // to doCatch, which JSTL loop tags rethrow, and the finally block always calls doFinally and
  // returns the handler to its pool, including on the return true paths.
  private boolean _jspx_meth_c_005fforEach_005f0(final javax.servlet.jsp.tagext.JspTag _jspx_th_component_005fRecord_005f0, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  c:forEach
    org.apache.taglibs.standard.tag.rt.core.ForEachTag _jspx_th_c_005fforEach_005f0 = (org.apache.taglibs.standard.tag.rt.core.ForEachTag) _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems.get(org.apache.taglibs.standard.tag.rt.core.ForEachTag.class);
    _jspx_th_c_005fforEach_005f0.setPageContext(_jspx_page_context);
    _jspx_th_c_005fforEach_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_component_005fRecord_005f0);
    // The quoted label with the fragment path and position is attached to the expression for error
    // messages only. The value comes from request scope alone, so a page or session attribute of
    // the same name is ignored.
    _jspx_th_c_005fforEach_005f0.setItems(new org.apache.jasper.el.JspValueExpression("/asset/../admin/NavigateByAdminRecords.jspf(82,14) '${requestScope.OPTIONS_LIST}'",_el_expressionfactory.createValueExpression(_jspx_page_context.getELContext(),"${requestScope.OPTIONS_LIST}",java.lang.Object.class)).getValue(_jspx_page_context.getELContext()));
    _jspx_th_c_005fforEach_005f0.setVar("value");
    // Counts bodies pushed by nested tags inside the loop so the catch can pop exactly that many
    // and leave out at this level's writer. The nested helpers here push none, so it stays 0.
    int[] _jspx_push_body_count_c_005fforEach_005f0 = new int[] { 0 };
    try {
      int _jspx_eval_c_005fforEach_005f0 = _jspx_th_c_005fforEach_005f0.doStartTag();
      if (_jspx_eval_c_005fforEach_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // Each option is written as value='V' followed by an optional selected and then V as its
          // label, where V comes from c:out and selected from the c:if helper.
          out.write("\n                <option value='");
          if (_jspx_meth_c_005fout_005f0(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
            return true;
          out.write('\'');
          out.write(' ');
          if (_jspx_meth_c_005fif_005f0(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
            return true;
          out.write(" >\n                  ");
          if (_jspx_meth_c_005fout_005f1(_jspx_th_c_005fforEach_005f0, _jspx_page_context, _jspx_push_body_count_c_005fforEach_005f0))
            return true;
          out.write("\n                </option>\n              ");
          int evalDoAfterBody = _jspx_th_c_005fforEach_005f0.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // SKIP_PAGE returns true, and the handler still goes back to its pool through the finally
      // block.
      if (_jspx_th_c_005fforEach_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
      }
    } catch (java.lang.Throwable _jspx_exception) {
      // Pops any bodies nested tags left pushed when the failure hit, before doCatch sees the
      // exception.
      while (_jspx_push_body_count_c_005fforEach_005f0[0]-- > 0)
        out = _jspx_page_context.popBody();
      _jspx_th_c_005fforEach_005f0.doCatch(_jspx_exception);
    } finally {
      _jspx_th_c_005fforEach_005f0.doFinally();
      _005fjspx_005ftagPool_005fc_005fforEach_0026_005fvar_005fitems.reuse(_jspx_th_c_005fforEach_005f0);
    }
    return false;
  }

  // Writes ${value}, the current options element, escaped by c:out; it becomes the option's value
  // attribute.
  private boolean _jspx_meth_c_005fout_005f0(final javax.servlet.jsp.tagext.JspTag _jspx_th_c_005fforEach_005f0, final javax.servlet.jsp.PageContext _jspx_page_context, final int[] _jspx_push_body_count_c_005fforEach_005f0)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.rt.core.OutTag _jspx_th_c_005fout_005f0 = (org.apache.taglibs.standard.tag.rt.core.OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(org.apache.taglibs.standard.tag.rt.core.OutTag.class);
    _jspx_th_c_005fout_005f0.setPageContext(_jspx_page_context);
    _jspx_th_c_005fout_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_005fforEach_005f0);
    _jspx_th_c_005fout_005f0.setValue(org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${value}", java.lang.Object.class, (PageContext)_jspx_page_context, null, false));
    int _jspx_eval_c_005fout_005f0 = _jspx_th_c_005fout_005f0.doStartTag();
    if (_jspx_th_c_005fout_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f0);
    return false;
  }

  // Writes selected when the element equals requestScope.RANGE_VALUE. EL == coerces to numbers
  // when one side is numeric, so a Long 25 in the list matches a RANGE_VALUE of "25"; with
  // RANGE_VALUE absent nothing is marked and the browser shows the first option.
  private boolean _jspx_meth_c_005fif_005f0(final javax.servlet.jsp.tagext.JspTag _jspx_th_c_005fforEach_005f0, final javax.servlet.jsp.PageContext _jspx_page_context, final int[] _jspx_push_body_count_c_005fforEach_005f0)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  c:if
    org.apache.taglibs.standard.tag.rt.core.IfTag _jspx_th_c_005fif_005f0 = (org.apache.taglibs.standard.tag.rt.core.IfTag) _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.get(org.apache.taglibs.standard.tag.rt.core.IfTag.class);
    _jspx_th_c_005fif_005f0.setPageContext(_jspx_page_context);
    _jspx_th_c_005fif_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_005fforEach_005f0);
    _jspx_th_c_005fif_005f0.setTest(((java.lang.Boolean) org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${value == requestScope.RANGE_VALUE}", java.lang.Boolean.class, (PageContext)_jspx_page_context, null, false)).booleanValue());
    int _jspx_eval_c_005fif_005f0 = _jspx_th_c_005fif_005f0.doStartTag();
    if (_jspx_eval_c_005fif_005f0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        out.write("selected");
        int evalDoAfterBody = _jspx_th_c_005fif_005f0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_005fif_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fif_0026_005ftest.reuse(_jspx_th_c_005fif_005f0);
    return false;
  }

  // The option label: the same ${value} written again with escaping.
  private boolean _jspx_meth_c_005fout_005f1(final javax.servlet.jsp.tagext.JspTag _jspx_th_c_005fforEach_005f0, final javax.servlet.jsp.PageContext _jspx_page_context, final int[] _jspx_push_body_count_c_005fforEach_005f0)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.rt.core.OutTag _jspx_th_c_005fout_005f1 = (org.apache.taglibs.standard.tag.rt.core.OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(org.apache.taglibs.standard.tag.rt.core.OutTag.class);
    _jspx_th_c_005fout_005f1.setPageContext(_jspx_page_context);
    _jspx_th_c_005fout_005f1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_c_005fforEach_005f0);
    _jspx_th_c_005fout_005f1.setValue(org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${value}", java.lang.Object.class, (PageContext)_jspx_page_context, null, false));
    int _jspx_eval_c_005fout_005f1 = _jspx_th_c_005fout_005f1.doStartTag();
    if (_jspx_th_c_005fout_005f1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f1);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f1);
    return false;
  }

  // Prints ${VALUE}, which EL resolves starting in page scope, where the ProductName cell's value
  // is read from; escaped by c:out's default.
  private boolean _jspx_meth_c_005fout_005f2(final javax.servlet.jsp.tagext.JspTag _jspx_th_table_005fcell_005f2, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  c:out
    org.apache.taglibs.standard.tag.rt.core.OutTag _jspx_th_c_005fout_005f2 = (org.apache.taglibs.standard.tag.rt.core.OutTag) _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.get(org.apache.taglibs.standard.tag.rt.core.OutTag.class);
    _jspx_th_c_005fout_005f2.setPageContext(_jspx_page_context);
    _jspx_th_c_005fout_005f2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_table_005fcell_005f2);
    _jspx_th_c_005fout_005f2.setValue(org.apache.jasper.runtime.PageContextImpl.proprietaryEvaluate("${VALUE}", java.lang.Object.class, (PageContext)_jspx_page_context, null, false));
    int _jspx_eval_c_005fout_005f2 = _jspx_th_c_005fout_005f2.doStartTag();
    if (_jspx_th_c_005fout_005f2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f2);
      return true;
    }
    _005fjspx_005ftagPool_005fc_005fout_0026_005fvalue_005fnobody.reuse(_jspx_th_c_005fout_005f2);
    return false;
  }

  // Writes a hidden input holding the form bean's groupName into the second form. Returns true
  // only when the tag ends the page.
  private boolean _jspx_meth_html_005fhidden_005f0(final javax.servlet.jsp.tagext.JspTag _jspx_th_html_005fform_005f1, final javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    final javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    final javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_005fhidden_005f0 = (org.apache.struts.taglib.html.HiddenTag) _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_005fhidden_005f0.setPageContext(_jspx_page_context);
    _jspx_th_html_005fhidden_005f0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_005fform_005f1);
    _jspx_th_html_005fhidden_005f0.setProperty("groupName");
    int _jspx_eval_html_005fhidden_005f0 = _jspx_th_html_005fhidden_005f0.doStartTag();
    if (_jspx_th_html_005fhidden_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fproperty_005fnobody.reuse(_jspx_th_html_005fhidden_005f0);
    return false;
  }
}
