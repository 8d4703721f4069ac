/*
 * Renders a read-only HTML view of one invoice-details record, chosen by the invoiceDetailsID
 * request parameter, inside a page that also loads shared scripts and styles. _jspService first
 * builds the user and application JSON objects from the request. It then writes the shared head
 * section at most once per request, guarded by the JS_CSS_LOADED request attribute, and finally
 * fetches the record through POUtil and writes its fields as table rows. The comments label comes
 * from a pooled Struts message tag, whose pool is created in _jspInit and released in _jspDestroy.
 * Any throwable other than SkipPageException clears buffered output and goes to the page context's
 * error handling, and the page context is released on every exit path.
 */
package org.apache.jsp.purchase;

import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

public final class ViewInvoiceDetails_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value, filled once in the static block and handed
   * out unchanged by getDependants().
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  /**
   * Pool of Struts MessageTag handlers used for the comments label; created in _jspInit and
   * released in _jspDestroy, so it must not be used outside that window.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Builds the tag pool and the EL and instance helpers once per servlet instance, so later
    // requests reuse them instead of allocating their own.
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    // Releases the pooled tag handlers when the servlet is taken out of service.
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session (true), an 8192-byte output buffer and autoflush, so output is held
      // until the buffer fills; the catch block can only clear what has not yet been flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      out.write("<head>\n");
      out.write("<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");
      out.write("\n");

   // Both JSON objects are written into the page later as parent.sdp_user and parent.sdp_app, so
   // anything added to them before that point reaches the browser.
   org.json.JSONObject sdp_user_obj= com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPObject(request);
   org.json.JSONObject sdp_app_obj= com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getSDPDetails(request);
   sdp_app_obj.getBoolean("IS_MSP");
   XSSEncoder xssEncoder = XSSEncoder.getInstance();
   
   String loginname=null;
   Long userID=null;
   String utype=null;
   Long accountID=null;
   
   Long sdUserId = null;
   String sdUserType = null;
   String userType = null;
   
   String isFirstLogin = (String) session.getAttribute("isFirstLogin");
   HeaderAccount mspHeaderAcc = null;
   
   // userID and utype are assigned only after all four reads succeed, so if any key is missing
   // both stay null and the technician branch below is skipped.
   try {
        sdUserId = sdp_user_obj.getLong("LOGGEDIN_USERID");
        sdUserType = sdp_user_obj.getString("USERTYPE");
        loginname = sdp_user_obj.getString("LOGINNAME");
        accountID = sdp_user_obj.getLong("ACCOUNT_ID");
        userID = sdUserId;
        utype = sdUserType;
        
   } catch (Exception ex) {
   }
   userType = utype;
   if("technician".equalsIgnoreCase(userType)){
       // Technicians get LICENSE_INFO added to the application object, which then appears in
       // parent.sdp_app on the client.
       sdp_app_obj.put("LICENSE_INFO", com.adventnet.servicedesk.setup.util.UserAdminUtil.getInstance().getLicenseDetailsJson());
   }
   
   SDRequestWrapper wrapper= new SDRequestWrapper(request);
   SDResourceBundle bnd = new SDResourceBundle(request);

   boolean isCMDBEnabled= com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);
     String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber();
     ServiceDeskUtil.getSDAuthorizationUtil();
     String tabNameForCss = (String)request.getAttribute("tabName");
     String isNewPage = (String)request.getAttribute("isNewPage");
     String fromIframe = (String)request.getAttribute("fromIframe");
     java.util.Locale locale = ResourcesUtil.getInstance().getLocale(request);
     // getString throws when DIRECTION is absent; this read sits outside the inner try, so the
     // error reaches the outer catch.
     String clientDirection = sdp_user_obj.getString("DIRECTION");
   
      // Everything up to the attribute set at the end of this block is emitted only once per
      // request; a later include of the same head within the request skips it.
      if(request.getAttribute("JS_CSS_LOADED") == null) { 
   ServiceDeskUtil.getInstance();
   if(ServiceDeskUtil.isMSPLicense()) {
   Boolean topicGroupEnabled = ServiceDeskUtil.getInstance().getGlobalConfigParamValueAsBooleanLiteral("SOLUTION", "TOPICGROUP");
   Boolean onholdScheduleMandatory =  ServiceDeskUtil.getInstance().isOnholdScheduleMandatory( );
      // The build number is appended as a query string so each build gets distinct script and
      // style URLs.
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
 // A DIRECTION of exactly "RTL" selects the right-to-left stylesheet; any other value, including
 // "rtl", gets the default one.
 if(clientDirection.equals("RTL")) { 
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
      // Both flags are Boolean objects, so a null value is printed as the JavaScript literal null.
      out.print(onholdScheduleMandatory);
      out.write(";\nvar isTopicGroupEnabled = ");
      out.print(topicGroupEnabled);
      out.write(";\nvar isMSP = true; </script>\n    ");
   } else {
      // Without the license check passing, the same three client variables are set to fixed
      // defaults so later scripts can read them either way.
      out.write("\n        <script>\n \t    var isOnholdScheduleMandatory = true;\n\t    var isMSP = false;\n\t    var isTopicGroupEnabled = false;\n</script>\n    ");
   }
      out.write("\n    <!-- CWF START -->\n    ");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 
        java.util.logging.Logger defLogger= java.util.logging.Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
        // The parent logger's level name is sent to the client; if it has no level set, "null" is
        // printed and the client loop below matches nothing, leaving curLev at 800.
        java.util.logging.Level curLev=defLogger.getParent().getLevel();
        Long userIDCl=null;
        // A logged-in credential's user id wins; the USERID parameter is only consulted when there
        // is no credential.
        com.adventnet.authentication.Credential cred = com.adventnet.authentication.util.AuthUtil.getUserCredential();
        if(cred!=null)
        {
            userIDCl = cred.getUserId();
        }
        else
        {
            String user = request.getParameter("USERID");
            // The parameter must be non-empty, not the text "null" and contain no "@"; "42"
            // becomes 42, "a@b" leaves userIDCl null. A non-numeric value such as "abc" throws
            // NumberFormatException, handled by the outer catch.
            if(user!=null && !user.equals("") && !user.equals("null") && !user.contains("@")){
                userIDCl=new Long(user);
            }
        }
    

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The client maps the level name to its number, for example "WARNING" gives curLev 900;
      // userIDCl prints as a number or as null.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(levelIndex=0;levelIndex<len;levelIndex++)\n{\n    var obj = levelVals[levelIndex];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl);
      out.write(";\n</script>\n");
      out.write("\n    <!-- CWF END -->\n\n    <script>\n    window.date_format='");
      out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
      out.write("'; //NO I18N <!-- NO OUTPUTENCODING -->  \n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent.fromIframe){\n        var fromIframe='false';\n    }\n    var isNewpage='");
      out.print(xssEncoder.encodeJS(isNewPage));
      out.write("';//No I18N\n    var enableEncoding = true;\n    if( '");
      // When the system property is unset, "null" is printed, matching neither "false" nor "no",
      // so enableEncoding stays true.
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"false\" || '");
      out.print(System.getProperty("disable.xss.encode"));
      out.write("' == \"no\" )\n    {\n");
      out.write("  enableEncoding = false;\n");
      out.write("    }\n");
      out.write("    \n    var fromIframeAttr = ");
      // The attribute is printed as a bare JavaScript expression; when it is absent, "null" is
      // printed and fromIframe is left as it was.
      out.print(fromIframe);
      out.write("\n    if(fromIframeAttr != null && fromIframeAttr == true) {\n    \tfromIframe = true;\n    }\n    \n    function isNewUIPage(){\n        var newUIpage = false;\n        var pageURL=document.URL;\n        if((pageURL.indexOf('/BarcodeScanAction.do') > -1) || (isNewpage.indexOf('true') > -1) ){\n            newUIpage = true;       \n        }       \n        return newUIpage;\n    }\n    </script>\n    <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n    <script>\n    parent.sdp_user= JSON.parse('");
      // Each JSON object is encoded for JavaScript so its text fits inside the single-quoted
      // JSON.parse argument.
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_user_obj)));
      out.write("');\n    parent.sdp_app= JSON.parse('");
      out.print(XSSEncoder.getInstance().encodeJS(String.valueOf(sdp_app_obj)));
      out.write("');\n    var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';\n        includeSDPStyle('");
      // The context path, together with the locale, build number and direction taken from the
      // parsed objects, drives which shared styles and scripts are loaded.
      out.print(request.getContextPath());
      out.write("', parent.sdp_user.LOCALE, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.DIRECTION);\n        includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, parent.sdp_app.BUILD_NUMBER, parent.sdp_user.LOCALE);\n    </script>\n  ");
 
    // Marks the shared head as written, so it is not written again later in the same request.
    request.setAttribute("JS_CSS_LOADED","true");
  }

      // formToJSON turns repeated form field names into arrays; two fields named tag holding a and
      // b give {tag:["a","b"]}, and a missing value becomes "".
      out.write("\n<script>\nif(window.jQuery)\n{\n  jQuery.fn.formToJSON = function() \n  {\n    var jsonObject = {};\n    var elementArray = this.serializeArray();\n    jQuery.each(elementArray, function() \n    {\n      if (jsonObject[this.name] !== undefined) \n      {\n        if (!jsonObject[this.name].push) \n        {\n                      jsonObject[this.name] = [jsonObject[this.name]];\n\t\t}\n\t\tjsonObject[this.name].push(this.value || '');\n      } \n      else \n      {\n                  jsonObject[this.name] = this.value || '';\n            }\n        });       \n        return jsonObject;\n  };\n\n  jQuery.fn.sortSelectBox = function()\n  {\n    var defaultText = jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").text();//NO I18N\n    var siteText = jQuery(\"#\" + this.attr('id')+ \" option[value='']\").text();//NO I18N\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='-1']\").remove();//NO I18N\n    }\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')+ \" option[value='']\").remove();//NO I18N\n    }\n");
      // sortSelectBox removes the '' and '-1' placeholder options, sorts the rest
      // case-insensitively, re-adds the '' option then the '-1' option ahead of them, and selects
      // the first option.
      out.write("        var sorted_options = jQuery(\"#\" + this.attr('id') + ' option');//NO I18N\n        // sort alphabetically\n    sorted_options.sort(function(a,b) \n    {\n      var aText = a.text.toLowerCase();\n      var bText = b.text.toLowerCase();\n      return aText > bText ? 1 : aText < bText ? -1 : 0;\n        })\n    jQuery(\"#\" + this.attr('id')).find('option').remove();//NO I18N\n    if(siteText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"\">'+siteText+'</option>');//NO I18N\n    }\n    if(defaultText != \"\")\n    {\n      jQuery(\"#\" + this.attr('id')).append('<option value=\"-1\">'+defaultText+'</option>');//NO I18N\n    }\n    jQuery(this).append( sorted_options );\n    jQuery(\"#\" + this.attr('id')).val(jQuery(\"#\" + this.attr('id')+ \" option:first\").val());//NO I18N   \n  }\n  \n  \n}\n</script>\n");
 // The integration script is included only when the Assets module and the settings are both
 // enabled and isAssetBuild() is false.
 if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled() && !ServiceDeskUtil.getInstance().isAssetBuild()) { 
      out.write("\n  <script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
 } 
      out.write("\n");
      out.write("\n");
      out.write("\n\n\n<title>");
      // Cast to Object so a missing title attribute prints the text "null" rather than failing.
      out.print((java.lang.Object)request.getAttribute("title"));
      out.write("</title><!-- NO OUTPUTENCODING -->\n</head>\n");

    // Long.valueOf throws NumberFormatException on a missing or non-numeric parameter; the outer
    // catch then handles it and none of the invoice body is written.
    Long invoiceDetailsID = Long.valueOf(request.getParameter("invoiceDetailsID"));
    HashMap invDetHash = new POUtil().getInvoiceDetails(invoiceDetailsID.toString());
    // INVOICEID, ISESCALATED and ESCALATEHASH must be present: toString, the Boolean unboxing and
    // size() each throw on null, and the exception ends up in the outer catch.
    String invoiceID = invDetHash.get("INVOICEID").toString();
    String comments = (String) invDetHash.get("COMMENTS");
    String receivedDate = (String) invDetHash.get("DATERECEIVED");
    Long popayNotId= (Long) invDetHash.get("POPAYNOTID");
    boolean isEscalated  = (Boolean) invDetHash.get("ISESCALATED");
    Long escalateBefore  = (Long) invDetHash.get("ESCALATEBEFORE");
    String dueAmount  = (String) invDetHash.get("AMOUNTDUE");
    String paymntDueDate  = (String) invDetHash.get("PAYMNTDUEDATE");
    Hashtable escUsers = (Hashtable) invDetHash.get("ESCALATEHASH");
    int size = escUsers.size();

      out.write("\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<form name=\"ViewInvoiceDetailsForm\" target=\"SDPHeaderFrame\" method='post'>\n<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n<tr>\n<input type=\"hidden\" name=\"module\" value=\"\">\n<td class=\"alignLeft\" valign=\"top\">\n\n\t<table border=\"0\" width=\"100%\" height=\"100%\" cellpadding=\"4\" cellspacing=\"0\" >");

          
          // For invoiceDetailsID 15 this builds showInvoiceForm(15,'update_invoice_details'), used
          // as the edit link's javascript: target.
          String onClickStr = "showInvoiceForm(";
          onClickStr+=invoiceDetailsID;
          onClickStr+=",'update_invoice_details')";
        
      out.write("\n\t\t\t<tr><td colspan=\"2\" class=\"alignRight\">[&nbsp;<a class=\"mandatory\" style=\"font-weight:normal\" href=\"javascript:");
      out.print(onClickStr);
      out.write(";\">");
      out.print(bnd.getString("sdp.requests.common.edit"));
      out.write("</a>&nbsp;]</td></tr>\n\t\t\t<tr>\n\t\t\t\t<td width=\"120\" class=\"fontBlack alignLeft\" valign=\"top\"><b>");
      out.print(bnd.getString("sdp.invoice.invoiceid.txt"));
      out.write(" : </b></td> <td class=\"alignLeft\"> ");
      // The invoice id is HTML-encoded before output.
      out.print(xssEncoder.encodeHTML(invoiceID));
      out.write(" </td>\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t\t<td class=\"fontBlack alignLeft\" valign=\"top\"><b>");
      out.print(bnd.getString("sdp.reportcols.mod4.receiveddate"));
      out.write(" : </b></td> <td class=\"alignLeft\">\n\t\t\t\t\t\t\t");
 // A non-empty value in yyyy-MM-dd form is turned into a long and reformatted by getDateAsString,
 // which gets "N/A" as its fallback; a null value stays null and prints as "null".
 if(receivedDate != null && !receivedDate.equals("")){
									long lreqDate = DateTime.dateInLong(receivedDate, "yyyy-MM-dd");
									receivedDate = ServiceDeskUtil.getDateAsString(Long.valueOf(lreqDate), "N/A" );
								}
								
      out.write("\n\t\t\t\t\t\t\t\t");
      out.print(receivedDate);
      out.write("<!-- NO OUTPUTENCODING -->\n\t\t\t\t</td>\n\n\t\t\t</tr>\n\t\t\t<tr>\n\t\t\t<td valign=\"top\" width=\"100\" class=\"fontBlack alignLeft\"><b>");
      // The message tag can ask to skip the rest of the page; then the method returns and the
      // finally block still releases the page context.
      if (_jspx_meth_bean_005fmessage_005f0(_jspx_page_context))
        return;
      out.write(" : </b></td>\n\t\t\t<td class=\"fontBlack alignLeft\">");
      // Line breaks in the encoded comment appear as the &#xa; entity. Each one is turned into
      // <br> so stored line breaks still show.
      out.print(xssEncoder.encodeHTML(comments).replaceAll("&#xa;","<br>"));
      out.write("</td>\n\t\t\t\t\n\t\t\t</tr>\n\t\t\t\t\t<tr>\n\t\t\t\t\t<td class=\"fontBlack alignLeft\" valign=\"top\"><b>");
      out.print(bnd.getString("sdp.paymentdetails.payment.duedate"));
      out.write(" : </b></td> <td class=\"alignLeft\">\n\t\t\t\t\t\t\t");
 // Same conversion as the received date: a non-empty yyyy-MM-dd value is reformatted, while null
 // or empty is printed unchanged.
 if(paymntDueDate != null && !paymntDueDate.equals("")){
									long lreqDate = DateTime.dateInLong(paymntDueDate, "yyyy-MM-dd");
									paymntDueDate= ServiceDeskUtil.getDateAsString(Long.valueOf(lreqDate), "N/A" );
								}
								
      out.write("\n\t\t\t\t\t\t\t\t");
      out.print(paymntDueDate);
      out.write("<!-- NO OUTPUTENCODING -->\n\t\t\t\t</td>\n</tr>\n\n\t\t\t\t");
      out.write("\n\t\t\t\t");
 // The notification block, with its user list and lead time, is written only for escalated
 // invoices.
 if(isEscalated){
      out.write("\n\t\t\t\t<br>\n\t\t\t\t<tr>\n\t\t\t\t\t\t<td class=\"lightheadBG\" colspan=\"2\"><strong>");
      out.print(bnd.getString("sdp.contract.printView.notifyRules"));
						
						String strTechnotify = bnd.getString("sdp.purchase.invoicepayment.techNotify");
						
      out.write("</strong>  </td></tr>\n\t\t\t\t<tr>\n\t\t\t\t\t\t<td colspan=\"2\" class=\"whitebgborder\"> \n\t\t\t\t\t\t\t\t<table border=\"0\" width=\"100%\" cellpadding=\"4\" cellspacing=\"1\" >\n\t\t\t\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t<td width=\"150\" class=\"nowrap\" valign=\"top\"><strong>");
      out.print(strTechnotify);
      out.write(" : </strong></td>\t\t\t\t\t\t\t\t\t\t\t<td valign=\"top\"> ");

						// Hashtable key enumeration has no set order, so names may appear in any
						// order; each name, including the last, is followed by a comma.
						for(Enumeration enum1=escUsers.keys();enum1.hasMoreElements();){
							Long userid = (Long) enum1.nextElement(); 
							// Names are looked up by the Long user id key and HTML-encoded when
							// written.
							String userName = (String) escUsers.get(userid);					
						
      out.write("\n                            ");
      out.print(xssEncoder.encodeHTML(userName));
      out.write(",\n                            ");
} 
      out.write("</td>\n\t\t\t\t\t\t\t\t\t</tr>\n                    <tr>\n                        <td ><strong>");
      out.print(bnd.getString("sdp.contract.printView.noteBefore"));
      out.write(" : </strong></td>\n                        <td > ");
      // escalateBefore is printed as a number followed by the day label; a null value prints as
      // "null".
      out.print(escalateBefore);
      out.write("&nbsp;");
      out.print(bnd.getString("sdp.contract.printView.day"));
      out.write("</td>\n                        </tr>\n\t\t\t\t\t\t\t\t</table>\t\t\t\t\t\t\t\t\n\t\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t");
 } 
      out.write('\n');
      out.write('\t');
      out.write('\t');
      out.write("\n\t\t<tr>\n\t\t\t<td colspan=\"3\" height=\"20\"></td>\n\t\t</tr>\n\t\t\t<!--tr height=\"30\"><td colspan=\"3\" align=\"left\" class=\"oddRow\">\n\t   <input type=\"button\" title=\"close\" onClick=\"parent.closeDialog()\" class=\"formStylebutton\" value=\"");
      out.print(bnd.getString("sdp.common.close"));
      out.write("\"/></td>\n</tr-->\n\t</table>\n\n</td>\n</tr>\n</table>\n</form>\n</body>\n</html>\n");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException ends the page quietly; anything else discards unflushed output and is
      // passed to the page context's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path, including the early return after the message tag, so the page
      // context is always given back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes the localized text for key sdp.common.comments through a pooled MessageTag and returns
   * true only when the tag's end asks to skip the rest of the page.
   */
  private boolean _jspx_meth_bean_005fmessage_005f0(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_005fmessage_005f0 = (org.apache.struts.taglib.bean.MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_005fmessage_005f0.setPageContext(_jspx_page_context);
    _jspx_th_bean_005fmessage_005f0.setParent(null);
    _jspx_th_bean_005fmessage_005f0.setKey("sdp.common.comments");
    int _jspx_eval_bean_005fmessage_005f0 = _jspx_th_bean_005fmessage_005f0.doStartTag();
    // The handler goes back to the pool on both branches, so the pool gets it back whether or not
    // the page continues.
    if (_jspx_th_bean_005fmessage_005f0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
      return true;
    }
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_005fmessage_005f0);
    return false;
  }
}
