/*
 * Renders an integration admin page as HTML in one of three modes, chosen on each request. While
 * QBLifecycleUtil reports started, it shows a live log view with a force-stop button. When the
 * submodule parameter is "history", it shows history tables filled in by including two view paths.
 * Otherwise it shows the configuration page: a status banner, numbered setup steps with completion
 * icons, time-zone and logging options, and a hidden dialog for producing the QWC file. Visible
 * text comes from a resource bundle built from the request, and each asset URL carries the build
 * number. _jspService gets a page context, writes through its buffered writer, passes any failure
 * other than SkipPageException to the context's error handling, and always releases the context in
 * finally.
 */
package org.apache.jsp.integration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * One instance serves all requests, so the two instance fields are set once in _jspInit, and all
 * per-request state lives in locals of _jspService.
 */
public final class QuickBooksHome_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Shared factory that hands out and takes back the PageContext used by each _jspService call.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a stored Long that the runtime compares against when it
   * checks for changes to that fragment; getDependants returns this same map.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 1 matches the single fragment entry put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(1);
    _jspx_dependants.put("/integration/QBHistory.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Set in _jspInit from the servlet context's JSP application context; _jspService does not read
   * it.
   */
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy, so callers see the single fragment entry
   * registered in the static block.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request, so getServletConfig() is available here. It caches the EL
   * factory and the instance manager for this servlet.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  /**
   * Sends exactly one of three HTML bodies per request, picked by the if/else-if/else chain below.
   * The lifecycle check comes first, so while a run is active even a history request gets the log
   * view.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // pageContext and the implicit objects are final or set once inside the try, so the catch and
    // finally blocks rely on the _jspx_ copies, which stay null if setup fails.
    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      // The content type is set before the writer is obtained, so it applies to all output below.
      response.setContentType("text/html");
      // Arguments are no error page URL, session required, an 8192-char buffer and autoflush on.
      // Output up to 8192 chars stays buffered, which lets the catch block discard a partly
      // written page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      // The copy declared outside the try lets finally release the context and lets catch reach it
      // even though pageContext is final and scoped to the try.
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      // Needs-session was passed as true, so the session may be created here if the request has
      // none.
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Kept apart from out so the error path can return to the page's own writer.
      _jspx_out = out;

      out.write('\n');
      out.write('\n');
      out.write('\n');
      com.adventnet.servicedesk.utils.SDResourceBundle bnd=null;
      // Built from the request, so lookups follow the request's locale handling. Every label and
      // message on all three branches goes through this one bundle.
      bnd=new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write('\n');
 // Read once per request and appended as a build query parameter to each stylesheet and script
 // URL. A new build therefore gives new URLs, and browsers fetch fresh copies.
 String buildNum = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getBuildNumber(); 
      out.write("\n\n<link href=\"/style/quickbooks.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\">\n<link href=\"/style/integ-style.css?build=");
      out.print(buildNum);
      out.write("\" rel=\"stylesheet\" type=\"text/css\">\n\n\n<script type=\"text/javascript\" src=\"/scripts/quickbooks.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n<script type=\"text/javascript\" src=\"/scripts/common.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n<script type=\"text/javascript\" src=\"/scripts/servicedesk.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n\n");
 // Checked before the submodule parameter, so an active run always wins. This branch sets up only
 // markup; the log text is filled in by the startReadLogFile() call written at the end of the
 // branch.
 if(com.calvodex.mspdesk.integ.qb.util.QBLifecycleUtil.isStarted()){ 
      out.write("\n\n<div class=\"explanationText\"> ");
      out.print(bnd.getString("sdp.msp.qb.integ.started"));
      out.write("</div>\n<input type=\"button\" class=\"formStyleButton\" onclick=\"forceStop()\"  value=\"");
      out.print(bnd.getString("sdp.msp.qb.integ.forceStop"));
      // Hidden divs use their bundle key as the element id and hold the localized text for that
      // key, so scripts can look up the message by key.
      out.write("\" />\n<br> \n<div style=\"visibility:hidden\" id=\"sdp.msp.qb.integ.done\"> ");
      out.print(bnd.getString("sdp.msp.qb.integ.done"));
      out.write(" </div>\n<span>  <input type=\"checkbox\" name=\"autoScrollLog\" id=\"autoScrollLog\" /> ");
      out.print(bnd.getString("sdp.msp.qb.integ.log.scroll"));
      out.write(" </span>\n<br> <br>\n<textarea style =\"resize:none\" id=\"logFileText\" readonly rows=\"30%\" cols=\"100%\"></textarea>\n\n<div class=\"hide\" id=\"sdp.msp.qb.integ.forceStop.confirm\"> ");
      out.print(bnd.getString("sdp.msp.qb.integ.forceStop.confirm"));
      out.write(" </div>\n<div class=\"hide\" id=\"sdp.msp.qb.integ.forceStop.error\"> ");
      out.print(bnd.getString("sdp.msp.qb.integ.forceStop.error"));
      out.write(" </div>\n<div class=\"hide\" id=\"sdp.common.failed\"> ");
      out.print(bnd.getString("sdp.common.failed"));
      // The inline script runs as the browser parses this spot, after the textarea with id
      // logFileText already exists above it.
      out.write(" </div>\n<script>\n    startReadLogFile();\n</script>\n");
 }else if("history".equals(request.getParameter("submodule"))) {
      out.write("\n    ");
      out.write("\n\n<div class=\"hide\" id=\"sdp.common.failed\"> ");
      out.print(bnd.getString("sdp.common.failed"));
      out.write(" </div>\n<table width=\"100%\" border=\"0\">\n    <tr>\n        <td class=\"wo-view-bg pleft3\" width=\"10%\"> <input class=\"formStyleButton\" value=\"");
      out.print(bnd.getString("sdp.common.navigation.back"));
      out.write("\" type=\"button\" onclick=\"backFromHistory();\"/> </td>\n        <td id=\"QBHistoryView_NAV\" width=\"90%\" class=\"wo-view-bg\" height=\"30\"></td>\n    </tr>\n    <tr>\n        <td colspan=\"2\"> ");
      // Includes the history view's output in the table cell at this spot. The flush argument is
      // false, so the page's buffered output is not flushed before the include.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/QBHistoryView.cc", out, false);
      out.write(" </td>\n    </tr>\n</table>\n\n<div id=\"qbHistoryModule\" class=\"hide\">\n    <div class=\"normalTitle\" style=\"margin-top:40px\"> ");
      out.print(bnd.getString("sdp.msp.qb.history.details"));
      out.write(" </div>\n    <table width=\"100%\">\n        <tr>\n            <td id=\"QBModuleHistoryView_NAV\" width=\"49%\" background=\"images/wo_view_bg.gif\" height=\"30\"></td>\n        </tr>\n        <tr>\n            <td> ");
      // A second include fills the module-details table. Its container div starts with class hide,
      // so nothing shows until client code reveals it.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/QBModuleHistoryView.cc", out, false);
      out.write(" </td>\n        </tr>\n    </table>\n</div>\n\n<div id=\"qbLogFile\" class=\"hide\">\n    <div class=\"normalTitle\" style=\"margin-top:40px\"> ");
      out.print(bnd.getString("sdp.reports.customreport.statusinfo"));
      out.write(" </div>\n    <table width=\"100%\" border=\"0\">\n        <tr>\n            <td>\n                <textarea rows=\"30%\" cols=\"100%\" readonly id=\"qbLogContent\"> </textarea>\n            </td>\n        </td>\n    </table>\n</div>\n");
      out.write('\n');
 }else{ 
       // error only picks the warning icon over the info icon. configStatus holds the banner text,
       // and each path below assigns it before use.
       boolean error = false;
       String configStatus ;
       // A port conflict takes priority: the banner shows the web-port message and the enabled
       // check is skipped. Only without a conflict does the text go from not-complete to complete
       // when the integration is enabled.
       if(com.calvodex.mspdesk.integ.IntegrationUtil.portConflict()){
          configStatus = bnd.getString("sdp.msp.qb.config.Webport");
          error = true;
       }else{
          configStatus = bnd.getString("sdp.msp.qb.config.not.complete");
          if(com.calvodex.mspdesk.integ.IntegrationUtil.getInstance().isIntegrationEnabled(com.calvodex.mspdesk.integ.IntegrationUtil.IntegrationSoftware.QuickBooks)){
             configStatus = bnd.getString("sdp.msp.qb.config.complete");
          }
       }
      out.write("\n<p style=\"margin-right:50px;margin-bottom:10px;text-align:right;text-decoration:underline\">");
      out.print(bnd.getString("sdp.msp.qb.help.guide.link"));
      out.write("</p>\n<div id=\"configStatus\" style=\"display:inline-block;background: #FFC;border: 1px #dcd81e solid;width:100%\">\n\t<table>\n\t\t<tr>\n\t\t\t");
 // Writes one icon cell, and both choices render before the same status paragraph. For example, a
 // port conflict gives a spacer plus a red warning glyph, and no conflict gives the info icon.
 if(error){ 
      out.write("\n\t\t\t<td> <img src=\"/images/spacer.gif\" width=\"16px\" height=\"16px\" border=\"0\"/></td>\n\t\t\t<td><span class=\"sdp-glyph sdp-glyph-warning-triangle-red\" aria-hidden=\"true\"></span></td>\n\t\t\t");
 }else{ 
      out.write("\n\t\t\t<td align=\"left\" valign=\"top\">\n\t\t\t\t<img src=\"/images/infoicon.gif\" width=\"18\" height=\"19\" hspace=\"4\" vspace=\"0\">\n\t\t\t</td>\n\t\t\t");
 } 
      out.write("\n\t\t\t<td>\n\t\t\t\t<p style=\"padding-right:10px\" id=\"configStatusData\"> ");
      out.print(configStatus);
      // The complete and not-complete texts are also written as hidden keyed divs, so the banner
      // paragraph (id configStatusData) can be switched between them without a reload.
      out.write(" </p>\n\t\t\t</td>\n\t\t</tr>\n\t</table>\n</div>\n<div class=\"hide\" id=\"sdp.msp.qb.config.qwc.nocompanyfile\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.nocompanyfile"));
      out.write(" </div>\n<div class=\"hide\" id=\"sdp.msp.qb.config.qwc.impropercompanyfile\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.impropercompanyfile"));
      out.write(" </div>\n\n<div class=\"hide\" id=\"sdp.msp.qb.config.complete\" >");
      out.print(bnd.getString("sdp.msp.qb.config.complete"));
      out.write(" </div>\n<div class=\"hide\" id=\"sdp.msp.qb.config.not.complete\" >");
      out.print(bnd.getString("sdp.msp.qb.config.not.complete"));
      out.write(" </div>\n\n<table>\n    <tr> <td width=\"80%\" style=\"padding-right:80px\">\n    <div id=\"pageDiv\">\n        <span class=\"explanationText\"> ");
      out.print(bnd.getString("sdp.msp.qb.recommendation"));
      // The help popup's markup sits in the hidden recommendation_help div. The link passes that
      // div's innerHTML to showDialog, so the help content is rendered only once.
      out.write(" </span>\n        <span class=\"fontBigBold10\" id=\"help\">\n            <a href=\"javascript:void(0)\" onclick='showDialog(document.getElementById(\"recommendation_help\").innerHTML, \"closeButton=no, position=relative,closeOnBodyClick=yes\")'>\n                <img src=\"/images/spacer.gif\" class=\"helptool-icon-thumb\" border=\"0\"/>\n            </a>\n        </span>\n\n        <div id=\"recommendation_help\" class=\"hide\" > <!-- Help div -->\n            <table>\n                <tbody>\n                    <tr>\n                        <td class=\"helptool-shadow-tl\">&nbsp;</td>\n                        <td class=\"helptool-shadow-tm\" height=\"2\">\n                            <span style=\"float: right;\"><img src=\"/images/spacer.gif\" class=\"exit1\" onClick=\"closeDialog();\" border=\"0\"></span>\n                            <img src=\"/images/spacer.gif\" class=\"helptool-icon\" style=\"margin-top: 2px;\" border=\"0\"><b> ");
      out.print(bnd.getString("sdp.msp.qb.recommendation.help.header"));
      out.write(" </b>\n                        </td>\n                        <td class=\"helptool-shadow-tr\">&nbsp;</td>\n                    </tr>\n                    <tr>\n                        <td class=\"helptool-shadow-lm\">&nbsp;</td>\n                        <td class=\"helptool-content\" valign=\"top\">\n                            ");
      out.print(bnd.getString("sdp.msp.qb.recommendation.help.ans1"));
      out.write(" <br> <br>\n                            ");
      out.print(bnd.getString("sdp.msp.qb.recommendation.help.ans2"));
      out.write(" \n                        </td>\n                        <td class=\"helptool-shadow-rm\">&nbsp;</td>\n                    </tr>\n                    <tr>\n                        <td class=\"helptool-shadow-bl\">&nbsp;</td>\n                        <td class=\"helptool-shadow-bm\">&nbsp;</td>\n                        <td class=\"helptool-shadow-br\">&nbsp;</td>\n                    </tr>\n                </tbody>\n            </table>\n        </div> <!-- Help div end -->\n        \n        <br> <br>\n\n        ");

            // Three separate status reads, one per numbered step. Each one decides whether its
            // step shows a success icon or a hidden placeholder, and the second also decides
            // whether the installed checkbox starts checked.
            boolean areModulesSelected = com.calvodex.mspdesk.integ.IntegrationUtil.getInstance().isAnyModuleEnabled(com.calvodex.mspdesk.integ.IntegrationUtil.IntegrationSoftware.QuickBooks);
            boolean isQBWCInstalled = com.calvodex.mspdesk.integ.qb.util.QBConfigUtil.getInstance().getQBWCStatus();
            boolean isQBWCGenerated = com.calvodex.mspdesk.integ.qb.util.QBConfigUtil.getInstance().isQBWCGenerated();
            
        
      // out.print(boolean) writes the literal true or false, which makes this a valid JavaScript
      // boolean assignment.
      out.write("\n        <script> var isQBWCGenerated = ");
      out.print(isQBWCGenerated);
      out.write("; </script>\n\n        <div id=\"selectModules\" class=\"section\"> \n            <span class=\"normalTitle\">1. ");
      out.print(bnd.getString("sdp.msp.qb.config.selectModule"));
      out.write(" </span> \n            ");
 // The span keeps id moduleStatus in both cases and only its class changes, so scripts can find
 // the element whatever its starting state.
 if(areModulesSelected){ 
      out.write("\n                <span class=\"icon-success\" id=\"moduleStatus\"> </span>\n            ");
 }else{ 
      out.write("\n                <span class=\"hide\" id=\"moduleStatus\"> </span>\n            ");
 } 
      out.write("\n            <p class=\"explanationText\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.selectModule.details"));
      out.write("</p>\n            <input type=\"button\" class=\"formStyleButton\" onclick=\"showMapModules()\"  value=\"");
      out.print(bnd.getString("sdp.msp.qb.config.selectModule.button"));
      out.write("\" />\n        </div>\n\n        <div id=\"downloadQBWC\" class=\"section\"> \n            <span class=\"normalTitle\">2. ");
      out.print(bnd.getString("sdp.msp.qb.config.qbwc"));
      out.write(" </span>  \n            ");
 if(isQBWCInstalled){ 
      out.write("\n                <span class=\"icon-success\" id=\"qbwcStatus\"> </span>\n            ");
 }else{
             
      out.write("\n                <span class=\"hide\" id=\"qbwcStatus\"> </span>\n            ");
 } 
      out.write("\n            <p class=\"explanationText\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.qbwc.details.1"));
      out.write("\n                <br> <br>\n                ");
      // The anchor element is passed as the message argument and substituted into the localized
      // text, so the link markup stays out of the translated strings.
      out.print(bnd.getString("sdp.msp.qb.config.qbwc.details.2", new Object[]{"<a class=\"qbLink\" href=\"http://marketplace.intuit.com/webconnector\" target=\"_blank\"> http://marketplace.intuit.com/webconnector </a>"}));
      out.write("\n            </p>\n            <div class=\"explanationText\"> \n                ");
 // Same flag as the step icon above, so the checkbox's starting state always matches the step-2
 // success icon.
 if(isQBWCInstalled){ 
      out.write("\n                    <input type=\"checkbox\" id=\"qbwcCheckbox\" onclick=\"javascript:qbwcClicked(this)\" checked /> ");
      out.print(bnd.getString("sdp.msp.qb.config.qbwc.installed"));
      out.write(" \n                ");
 }else{ 
      out.write("\n                    <input type=\"checkbox\" id=\"qbwcCheckbox\" onclick=\"javascript:qbwcClicked(this)\" /> ");
      out.print(bnd.getString("sdp.msp.qb.config.qbwc.installed"));
      out.write(" \n                ");
 } 
      out.write("\n            </div>\n        </div>\n\n        <div id=\"generateQWC\" class=\"section\">\n            <span class=\"normalTitle\">3. ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc"));
      out.write("</span> \n            ");
 if(isQBWCGenerated){ 
      out.write("\n                <span class=\"icon-success\" id=\"generateQWCStatus\"> </span>\n            ");
 }else{ 
      out.write(" \n                <span class=\"hide\" id=\"generateQWCStatus\"> </span>\n            ");
 } 
      out.write("\n            <p class=\"explanationText\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.details.1"));
      out.write("\n                <br> <br>\n               ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.details.2"));
      // Opens the hidden qwcGeneratorModal dialog written further down. This button only shows it;
      // generating and downloading happen from inside the dialog.
      out.write("\n            </p>\n            <input type=\"button\" class=\"formStyleButton\" onclick=\"javascript:showQWCModalDialog()\"  value=\"");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.generate"));
      out.write("\" />\n        </div>\n        <div id=\"additionalConfig\" class=\"section\">\n            <span class=\"normalTitle\"> ");
      out.print(bnd.getString("sdp.msp.qb.additionalConfig"));
      out.write(" </span>\n            <span class=\"hide\" id=\"additionalQBConfigStatus\"> </span>\n            <div class=\"normalText\" style=\"margin-top:15px\"> \n                <span> ");
      out.print(bnd.getString("sdp.msp.qb.timezone.select"));
      out.write(" </span>\n                <select class=\"formStyle-dropdown\" style=\"width:300px\" id=\"timeZoneId\">\n                    ");

                    java.util.Map<Long, String> timeZones = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAllTimeZones();
                    java.util.TimeZone.getDefault();
                    // The stored zone id is a primitive long. The matching entry is written with
                    // selected, and if no key matches, no option is marked and the browser shows
                    // the first one.
                    long timeZoneId = com.calvodex.mspdesk.integ.qb.util.QBConfigUtil.getInstance().getQBTimeZoneId() ;
                    // Options appear in the order the returned map iterates. Each entry gives one
                    // option, with the key as the value and the map's string as the label.
                    for(java.util.Map.Entry<Long, String> tzEntry : timeZones.entrySet()){
                            
                        // The Long key is unboxed for this comparison, so it matches by numeric
                        // value rather than by object identity.
                        if(tzEntry.getKey() == timeZoneId){
                        
      out.write(" <option value=\"");
      out.print( String.valueOf(tzEntry.getKey()) );
      out.write("\" selected> ");
      out.print( tzEntry.getValue() );
      out.write(" </option> ");

            }else{
        
      out.write(" <option value=\"");
      out.print( String.valueOf(tzEntry.getKey()) );
      out.write("\"> ");
      out.print( tzEntry.getValue() );
      out.write(" </option> ");

               }
   }
                 
      out.write("\n                </select>\n             </div> \n            <p class=\"normalText\" style=\"margin-top:5px\"> ");
      out.print(bnd.getString("sdp.msp.qb.timezone.note"));
      out.write(" </p>\n\n            ");
 // Only a log level equal to 2 renders the detailed-logging checkbox pre-checked. Any other value
 // renders it unchecked.
 if(2 == com.calvodex.mspdesk.integ.IntegrationUtil.getInstance().getLogLevel(com.calvodex.mspdesk.integ.IntegrationUtil.IntegrationSoftware.QuickBooks)){ 
      out.write("\n                <p class=\"normalText\" style=\"margin-top:20px\"> <input type=\"checkbox\" checked=\"checked\" id=\"detailedLogging\"> ");
      out.print(bnd.getString("sdp.msp.qb.detailedLogging"));
      out.write(" </p>\n            ");
 }else{ 
      out.write("\n                <p class=\"normalText\" style=\"margin-top:20px\"> <input type=\"checkbox\" id=\"detailedLogging\"> ");
      out.print(bnd.getString("sdp.msp.qb.detailedLogging"));
      out.write(" </p>\n            ");
 } 
      out.write("\n            <br> <br>\n        </div>\n    </div>\n    </td>\n    <td width=\"20%\" style=\"padding-left:75px;padding-top:100px;border-left:1px solid #bbbbbb;\" valign=\"top\">\n        <p class=\"explanationText\"> <b> ");
      out.print(bnd.getString("sdp.msp.qb.supported.versions"));
      out.write(" </b> </p>\n        <ul>\n            <li> [ ");
      out.print(bnd.getString("sdp.msp.qb.useditionsonly"));
      out.write(" ]</li>\n            <li>");
      out.print(bnd.getString("sdp.msp.qb.premier2008to2014"));
      out.write("</li>\n            <li>");
      out.print(bnd.getString("sdp.msp.qb.simplestart2008"));
      out.write("</li>\n        </ul>\n\n        <br>\n        <p class=\"explanationText\"> <b> ");
      out.print(bnd.getString("sdp.msp.qb.datatransfer.history"));
      out.write(" </b> </p>\n        <input class=\"formStyleButton\" value=\"");
      out.print(bnd.getString("sdp.msp.qb.viewhistory"));
      // Switches to the history mode handled by the else-if branch above, which reads the
      // submodule parameter.
      out.write("\" type=\"button\" onclick=\"viewHistory();\"/>\n    </td> </tr>\n\t<tr> <td width=\"80%\" style=\"padding-right:80px\"> <p style=\"text-align:center\" ><input type=\"button\" class=\"formStyleButton\" value=\"");
      out.print(bnd.getString("sdp.msp.qb.save"));
      // The save button sits in its own row below both columns. It calls saveQBAddlConfiguration,
      // which covers the additional options such as time zone and logging.
      out.write("\" name=\"saveQBConfig\" onclick=\"javascript:saveQBAddlConfiguration();\"/> </p> </td></tr>\n\n</table>\n\n<div id=\"qwcGeneratorModal\" class=\"hide\">\n    <table width=\"100%\">\n        <tr>\n            <td>\n                <p class=\"modalHeader\">");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.generate"));
      out.write("</p>\n            </td> \n        </tr>\n        <tr> <td> &nbsp; </td> </tr>\n        <tr>\n            <td> \n                <span class=\"modalText\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.fullFilePath"));
      out.write(" </span> <input type=\"text\" class=\"formStyle\" style=\"margin-right:10px;display:inline-block; width:100%;\" id=\"manaulFilePath\" size=\"40\" value=\"\" /> \n            </td>\n        </tr>\n        <tr>\n            <td> \n                <span class=\"modalText\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.file.example"));
      out.write(" </span>\n            </td>\n        </tr>\n        <tr> <td> &nbsp; </td> </tr>\n        <tr>\n            <td align=\"center\"> \n                <input type=\"button\" class=\"formStyleButtonAct\" value=\"");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.generate"));
      out.write("\" onclick=\"javascript:generateQWCFile()\" /> <span style=\"margin:10px\">&nbsp;</span> \n                <input type=\"button\" class=\"formStyleButton\" value=\"");
      out.print(bnd.getString("sdp.common.operation.close"));
      // The download row starts hidden. The link points to the config servlet's download command,
      // so the file is served by that servlet and not by this page.
      out.write("\" onclick=\"javascript:closeQWCModalDialog()\" /> \n            </td>\n        </tr>\n        <tr> <td> &nbsp; </td> </tr>\n        <tr id=\"qwcDownload\" class=\"hide\">\n            <td align=\"center\"> <a href=\"/servlets/QBConfigServlet?command=downloadqwcfile\" class=\"qbDownloadLink\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.download"));
      out.write(" </a> </td>\n        </tr>\n        <tr> <td> &nbsp; </td> </tr>\n        <tr> \n            <td>\n                <div id=\"passwordSection\" class=\"hide\" style=\"width:inherit\">\n                    <div class=\"modalText\" style=\"width:inherit\"> ");
      // The bold element with id randomPassword is substituted into the password message empty.
      // Its content must be filled in on the client, and the whole section stays hidden until
      // shown.
      out.print(bnd.getString("sdp.msp.qb.config.qwc.password", new Object[]{"<b id=\"randomPassword\"> </b>"}));
      out.write(" </div>\n                    <div class=\"modalText\" style=\"width:inherit\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.notePassword"));
      out.write(" </div>\n                    <div class=\"modalText\" style=\"width:inherit\"> ");
      out.print(bnd.getString("sdp.msp.qb.config.qwc.passwordChange.msg"));
      out.write(" </div>\n                </div>\n            </td> \n        </tr>\n        <tr> <td> &nbsp; </td> </tr>\n    </table>\n</div>\n\n<div id=\"freezeLayer\" class=\"hide\"> </div>\n\n");
 } 
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException is let through silently, so a request that ends the page on purpose
      // doesn't reach the error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        // Goes back to the page's own writer before clearing, so the buffer that is discarded is
        // this page's buffer.
        out = _jspx_out;
        // Clearing is only possible while output is still buffered. A zero buffer means the
        // content has already gone out and can't be taken back.
        if (out != null && out.getBufferSize() != 0)
          try {
            out.clearBuffer();
          } catch (java.io.IOException e) {}
        // The page context is null if getPageContext failed, and then the error is dropped here
        // instead of being handled.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike, returning the context to the factory. Passing a null
      // context, when setup failed, is accepted by the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
