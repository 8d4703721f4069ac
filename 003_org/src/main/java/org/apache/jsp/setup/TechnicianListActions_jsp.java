/*
 * Renders an HTML dialog for associating or dissociating a set of technicians with one site, after
 * writing shared page-head setup: client logging level, styles and scripts, the MSP flag, the user
 * object and time-zone offsets. _jspService writes the head block only when the request attribute
 * JS_CSS_LOADED is absent. It then turns every tech_Id request parameter into a JavaScript
 * query-string fragment, which updateSiteAssociation appends when it posts to /TechnicianDef.do.
 * When the isMSP tag evaluates its body, an account select is added whose change handler refills
 * the site list, and the site select is filled from the SDOrganization rows of the user's sites.
 * _jspInit must run before any request so that the two tag pools exist, and _jspDestroy releases
 * them.
 */
package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.AccountListTag;
import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.Iterator;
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
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.json.JSONObject;

public final class TechnicianListActions_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the included fragments, returned by getDependants so the container can detect changes
   * to them.
   */
  private static Vector dependants = new Vector(2);
  static {
    dependants.add("/jsp/SDPIncludes.jspf");
    dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Returns the shared static vector itself, so callers see the two paths added in the static
   * block.
   */
  public List getDependants() {
    return dependants;
  }

  /**
   * Pools hand out tag handler instances and take them back through reuse after doEndTag. When
   * doEndTag returns SKIP_PAGE, the method returns before reuse is called.
   */
  private TagHandlerPool isMspTagPool;
  private TagHandlerPool accListTagPool;

  /**
   * Both pools are built from the same servlet config, one for each tag class used in _jspService.
   */
  public void _jspInit() {
    isMspTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
    accListTagPool = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    isMspTagPool.release();
    accListTagPool.release();
  }

  // Escapes a value for use inside a single-quoted JavaScript string literal
  private static String escapeJs(String value) {
    // A null value stays null, and JspWriter.print then writes the text null into the script.
    if (value == null) {
      return null;
    }
    // The backslash is replaced first so that the backslashes added for quotes are not doubled
    // again. For example a'b becomes a\'b, and </x> becomes \x3C/x\x3E, so the value cannot end
    // the surrounding script element.
    return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"")
        .replace("<", "\\x3C").replace(">", "\\x3E").replace("\r", "\\r").replace("\n", "\\n");
  }

  /**
   * Writes the whole page in one pass. Any Throwable is caught at the end, and the page context is
   * released in finally.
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
      // Asks for a session, an 8192-character buffer and autoflush. The buffer lets the catch
      // block discard partly written output with clearBuffer.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");
String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay(); 
      out.write("\n<script>var weekStartDay = ");
      // new Integer throws NumberFormatException when the week start day is not numeric, and that
      // exception reaches the page-exception handling at the end.
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");


    String loginname = null;
    Long userID=null;
    String utype=null;
    Long accountID=null;
    Long sdUserId = null;
    String sdUserType = null;
    String userType = null;
    HeaderAccount mspHeaderAcc = null;
    // Any failure in these lookups is swallowed, so the identifiers stay null and the page still
    // renders. userID is used later for the time-zone and site lookups.
    try{
        sdUserId = ServiceDeskUtil.getInstance().getUserId();
        sdUserType =ServiceDeskUtil.getInstance().getUserType();
        loginname = ServiceDeskUtil.getInstance().getLoginName();
        accountID= ServiceDeskUtil.getInstance().getAccountId();

	userID=(Long)sdUserId;
	utype=(String)sdUserType;
	userType = utype;	

    }catch(Exception e){
    }

	SDRequestWrapper sdReq = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
	
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage");
	
	// The head block runs only while JS_CSS_LOADED is unset. The attribute is set at the end of
	// the block, so a later pass in the same request skips it.
	if(request.getAttribute("JS_CSS_LOADED")==null){
	String direction = "LTR";
	boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
	// RTL needs both the global switch and a locale string containing "ar" or "iw" anywhere. For
	// example ar_SA gives RTL, while en_US stays LTR even when RTL is enabled.
	if(isRTLEnabled && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1)){
		direction = "RTL";
	}
	String cssType = CSSUtil.getInstance().getCssType();
	
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	// Reads the level of the parent logger. If that logger has no level of its own, print writes
	// the text null, and the script keeps its default of 800.
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The client user id comes from the credential when one exists. Otherwise USERID is accepted
	// only if it is non-empty, not the text "null", has no "@" and parses as a long: "42" gives
	// 42, while "a@b" or "x1" leave null, which the script receives as userID = null.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null){
		userIDCl = cred.getUserId();
	}else{
		String user = request.getParameter("USERID");
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")){
			try{
				userIDCl = new Long(user);
			}catch(NumberFormatException nfe){
			}
		}
	}

      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the level name to its number by scanning levelVals: "FINE" sets curLev to
      // 500, and an unknown name such as "null" keeps 800.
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

    // Sets the client flag isMSP from the license check, and adds the MSP script and stylesheet
    // only when that check is true.
    if(ServiceDeskUtil.getInstance().isMSPLicense()){
	 
      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
 
    }else{	 
      out.write("\n  <script>var isMSP = false; </script>\n");

    }

    JSONObject sdp_user_obj = ServiceDeskUtil.getInstance().getSDPObject();
    
      out.write("\n<script>var sdp_user = ");
      // Printing the JSONObject writes its JSON text, so sdp_user becomes an object literal in the
      // page.
      out.print( sdp_user_obj );
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

    // Uses the user's stored zone, falling back to the server default ID when the value is null or
    // the text "null". TimeZone.getTimeZone maps an unknown ID to GMT.
    String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
		if(timeZoneCode == null || "null".equals(timeZoneCode)){
			TimeZone defaultTime = TimeZone.getDefault();
			timeZoneCode = defaultTime.getID();//No I18N
		}	
		TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
		TimeZone defaultZone = TimeZone.getDefault();
		
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Offsets are milliseconds from UTC at the current instant, daylight saving included;
      // Asia/Kolkata, for example, gives 19800000. The server offset is written next to it for
      // comparison in the browser.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");

	// The DC integration script is added only when the Assets module and the DC settings are both
	// enabled.
	if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets") && ServiceDeskUtil.getInstance().isDCSettingsEnabled()){
		
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");

		}	
		
      out.write('\n');
      out.write('\n');
      out.write("\n\n<script>\nvar technicianIds = null;\n\t");

		// Each tech_Id value adds "&tech_Id=<value>" to technicianIds, and the first value starts
		// the string. With ids 5 and 9 the browser ends up with technicianIds =
		// '&tech_Id=5&tech_Id=9'.
		String[] techIds = request.getParameterValues("tech_Id");
		for(int i=0;i<techIds.length;i++){
		
      out.write("\n\t\tif(technicianIds){\n\t  \t \ttechnicianIds = technicianIds +'&tech_Id=");
      out.print(escapeJs(techIds[i]));
      out.write("'; // No I18N\n\t\t}\n\t\telse{\n\t\t\ttechnicianIds = '&tech_Id=");
      out.print(escapeJs(techIds[i]));
      out.write("'; // No I18N\n\t\t}\n\t\t");
}
	
      // The Dissociate action asks for confirmation first and closes the dialog on cancel.
      // Associate with site 3 and the ids above posts
      // module=associate_techToSite&Site_Id=3&techBulkSave=Associate&tech_Id=5&tech_Id=9. The
      // hidden div that follows carries the same key as the processing message passed to
      // getMessageForKey.
      out.write("\nfunction updateSiteAssociation(action,form)\n{\n\tif(action==\"Dissociate\"){\n\t\tvar dissociate = confirm(getMessageForKey(\"sdp.admin.technician.bulkaction.dissociatefromsitealertmsg\"));\n\t\tif(!dissociate){\n\t\t\tparent.closeDialog();\n\t\t\treturn false;\t\n\t\t}\n\t}\n\tvar params = 'module=associate_techToSite&Site_Id='+form.Site_Id.value+'&techBulkSave='+action; // No I18N\n\tparams = params + technicianIds;\n\tparent.invokeProgressIndicator(null, getMessageForKey(\"sdp.common.processing\"), 'progress'); // No I18N\n\tcallAjaxRequest('/TechnicianDef.do',params, 'associate_techToSite'); // No I18N\t\n}\n\n\t\n</script>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n<table class=\"whitebgBorder\" width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"0\" bgcolor=\"#ffffff\">\n<div class=\"hide\" id=\"sdp.common.processing\">");
      out.print(bnd.getString("sdp.common.processing"));
      out.write("</div>\n\t<tr><td>\n\t\t<form name=\"TechnicianBulkForm12\">\n\t\t\t<table width=\"100%\" height=\"100%\" border=\"0\" cellpadding=\"5\">\n\t\t\t\t");

			Long userId= ServiceDeskUtil.getInstance().getUserId();
			// Fetches the user's sites with the userID captured earlier, which may be null if that
			// lookup failed. The row iterator is consumed later, when the site options are
			// written.
			DataObject daob = ServiceDeskUtil.getInstance().getSitesForUser(userID,7);
			Iterator siteIter=daob.getRows("SDOrganization");
                
      out.write("\n\t  ");
    // SKIP_BODY from doStartTag leaves out the account row. Any other result writes the body,
    // through a pushed body buffer unless the result is EVAL_BODY_INCLUDE, and the body repeats
    // while doAfterBody returns EVAL_BODY_AGAIN.
    MSPCheckTag _jspx_th_is_isMSP_0 = (MSPCheckTag) isMspTagPool.get(MSPCheckTag.class);
    _jspx_th_is_isMSP_0.setPageContext(_jspx_page_context);
    _jspx_th_is_isMSP_0.setParent(null);
    int _jspx_eval_is_isMSP_0 = _jspx_th_is_isMSP_0.doStartTag();
    if (_jspx_eval_is_isMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_is_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_is_isMSP_0.setBodyContent((BodyContent) out);
        _jspx_th_is_isMSP_0.doInitBody();
      }
      do {
        out.write("\n  \t         ");

             	// A missing session attribute reaches the account tag as the text "null" through
             	// accID + "".
             	String accID = (String)(session.getAttribute("persistentAccountId"));
  			
        out.write("\n  \t           <tr>\n  \t             <td class='fontblackbold alignright' width=\"30%\">");
        out.print(bnd.getString("sdp.requests.common.account"));
        out.write("</td>\n  \t             <td >\n  \t               ");
        // Nested in the MSP tag, this tag renders the accountId select with every account shown
        // and the current session account preselected. Its onchange calls updatePopUpSite, defined
        // just below.
        AccountListTag _jspx_th_com_aacc_0 = (AccountListTag) accListTagPool.get(AccountListTag.class);
        _jspx_th_com_aacc_0.setPageContext(_jspx_page_context);
        _jspx_th_com_aacc_0.setParent(_jspx_th_is_isMSP_0);
        _jspx_th_com_aacc_0.setStyleId("accountId");
        _jspx_th_com_aacc_0.setProperty("accountId");
        _jspx_th_com_aacc_0.setStyle("width:150px;");
        _jspx_th_com_aacc_0.setStyleClass("formStyle");
        _jspx_th_com_aacc_0.setOnchange("updatePopUpSite()");
        _jspx_th_com_aacc_0.setUserId(ServiceDeskUtil.getInstance().getUserId().toString());
        _jspx_th_com_aacc_0.setShowAllAccounts(true);
        _jspx_th_com_aacc_0.setValue(accID + "");
        _jspx_th_com_aacc_0.doStartTag();
        if (_jspx_th_com_aacc_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
          return;
        }
        accListTagPool.reuse(_jspx_th_com_aacc_0);
        // The account select's change handler calls updatePopUpSite, which refills Site_Id for the
        // chosen account. It is also called once after the page loads to fill the list.
        out.write("\n  \t             </td>\n  \t           </tr>\n  \t           <script>\n  \t             window.addEventListener('load', updatePopUpSite);\n  \t             function updatePopUpSite() {\n  \t               var accountId = document.TechnicianBulkForm12.accountId.value;\n  \t               var siteElement = document.TechnicianBulkForm12.Site_Id;\n  \t               populateMSPSites(accountId, siteElement);\n  \t               siteElement.style.width=");
        out.print(150);
        out.write(";\n  \t             }\n  \t           </script>\n  \t         ");
        int evalDoAfterBody = _jspx_th_is_isMSP_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // popBody restores the outer writer, and must pair with the pushBody done when the tag asked
      // for buffered body content.
      if (_jspx_eval_is_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_is_isMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return;
    }
    isMspTagPool.reuse(_jspx_th_is_isMSP_0);
      out.write("\n                                <tr>\n\t\t\t\t\n                                \t<td class='fontblackbold alignright' width=\"30%\">");
      out.print(bnd.getString("sdp.requests.common.site"));
      out.write("</td>\n                                        <td >\n                                            \t<select name=\"Site_Id\" class=\"formstyle\"  id=\"Site_Id\">\n\t\t\t\t\t    \t\t");

									// The default-organization option, whose value is the text
									// "null", appears only without an MSP license, and only when
									// the user is not SDSiteAdmin or holds
									// ViewRequestsNotInAnySite.
									if(!(request.isUserInRole("SDSiteAdmin")) || request.isUserInRole("ViewRequestsNotInAnySite"))
                                            {
												if(!ServiceDeskUtil.getInstance().isMSPLicense()){
													
      out.write("\n                                              \t\t\t<option value=\"null\" title='");
      out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
      out.write("' > ");
      out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
      out.write(" </option> \n\t\t\t\t\t  \t\t\t");

												}
											}
											// Writes one option per SDOrganization row, with
											// ORG_ID as the value and NAME as both the title and
											// the text. The options follow the order of the rows.
											while(siteIter.hasNext())
                                            {
                                                Row row1 = (Row)siteIter.next();
                                            
      out.write("<option value='");
      out.print(row1.get("ORG_ID"));
      out.write("' title='");
      out.print(row1.get("NAME"));
      out.write("' > ");
      out.print(row1.get("NAME"));
      out.write(" </option> ");

                                    }
                            
      out.write("\n                                              \t</select>\n                                         </td>\n                               \t</tr>\n\t\t\t\t<tr></tr>\n\t\t\t\t<tr></tr>\n\t\t\t\t<tr></tr>\n\t\t\t\t<tr>\n\t\t\t\t\t<td >\n\t\t\t\t\t<div class=\"hide\" id=\"sdp.admin.technician.bulkaction.dissociatefromsitealertmsg\">");
      out.print(bnd.getString("sdp.admin.technician.bulkaction.dissociatefromsitealertmsg"));
      out.write("</div>\n\t\t\t\t\t</td>\n\t\t\t\t\t");

					// The parameter value "associate" gives the Associate button; any other value
					// gives Dissociate, which triggers the confirmation step in
					// updateSiteAssociation.
					if((request.getParameter("associateToSite")).equals("associate")){
					
      out.write("\n\t\t\t\t\t\t<td ><input class=\"formStylebuttonAct\" type=\"button\" onClick=\"return updateSiteAssociation('Associate',this.form)\" name=\"techBulkSave\" value=\"");
      out.print(bnd.getString("sdp.common.associate"));
      out.write("\" ></td>\n\t\t\t\t\t\t");
} else {
					
      out.write("\n\t\t\t\t\t\t<td><input class=\"formStylebuttonAct\" type=\"button\" onClick=\"return updateSiteAssociation('Dissociate',this.form)\" name=\"techBulkSave\" value=\"");
      out.print(bnd.getString("sdp.common.dissociate"));
      out.write("\" ></td>\n\t\t\t\t\t\t");
}

					
      out.write("\t\t\t\t\t\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</form>\n\t\t</td>\n\t<tr>\n</table>\n</body>\n</html>\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error discards buffered output where a
      // buffer exists and passes the error to handlePageException.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success, on error and on the early returns after SKIP_PAGE, so the page context is
      // always handed back to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
