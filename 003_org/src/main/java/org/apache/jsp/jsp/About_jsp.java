/*
 * Renders the HTML "About" page for the current user: product name, version and build, then either
 * a credits-and-contact block or a list of vendor details, chosen by whether the product is
 * rebranded. Before that it writes a shared header block: scripts, styles, logger level, user id,
 * MSP flag, user object and time-zone offsets. The header is written at most once per request,
 * guarded by a request attribute. The msp:isMSP and msp:isNotMSP tags run in private helpers that
 * borrow handlers from two pools built in _jspInit. A helper that returns true stops the page at
 * once. Any other failure clears the buffered output and goes to the page context's error
 * handling, and the page context is released on every path.
 */
package org.apache.jsp.jsp;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.util.Locale;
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

import org.json.JSONObject;

/**
 * Servlet whose _jspService writes the whole page. getDependants reports the two included
 * fragments, and the two tag pools live from _jspInit to _jspDestroy.
 */
public final class About_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the two fragments merged into this page, filled once in the static block and shared
   * by all instances.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Capacity 2 matches the two entries added below.
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  /**
   * Pool of msp:isMSP handlers shared by _jspx_meth_msp_isMSP_0 and _jspx_meth_msp_isMSP_1. It is
   * null until _jspInit runs, so a helper called before then would fail on get.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  /**
   * Pool of msp:isNotMSP handlers, used only by _jspx_meth_msp_isNotMSP_0.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;

  /**
   * Returns the static vector itself, so a caller that changes the list changes it for every
   * instance.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Both pools are built from the same servlet config and must exist before the first request
   * reaches the tag helpers.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the pooled handlers. Neither pool is used again after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
  }

  /**
   * Writes the page top to bottom into a buffered writer; every branch below decides which HTML
   * and script text reaches the response.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // These start as null so the catch and finally blocks can tell how far setup got before a
    // failure.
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
      // The content type is set before the page context and writer are obtained, so the writer
      // encodes in UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: session required, an 8192-byte buffer, autoflush on. The buffer is what
      // lets the catch block discard output not yet sent.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the page writer for the catch block, which restores out from it before clearing the
      // buffer.
      _jspx_out = out;

      out.write('\n');
      out.write('\n');

/************   Product Name ************/
com.adventnet.servicedesk.server.utils.SDDataManager sdm=com.adventnet.servicedesk.server.utils.SDDataManager.getInstance();
// productName is resolved per request and used only as the argument of the title string.
String productName = sdm.getProductName(request);
String productVersion = sdm.getReleaseNumber();

      out.write("\n<HTML>\n<HEAD>\n    ");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

// The value is parsed with new Integer at the print below. "1" prints 1, but null or a non-numeric
// string throws NumberFormatException, which ends in the catch block as a page exception.
String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();

      out.write("\n<script>var weekStartDay = ");
      out.print(new Integer(weekStartDay).intValue());
      out.write("</script>\n\n");
/* -Framework scope include code starts-*/

String loginname=null;
Long userID = null;
String utype = null;
Long accountID = null;
Long sdUserId = null;
String sdUserType=null;
String userType = null;
com.adventnet.servicedesk.utils.HeaderAccount mspHeaderAcc = null;

// Any exception here is swallowed. Because the assignments run in order, a failure in getAccountId
// leaves sdUserId, sdUserType and loginname set, but userID, utype and userType stay null, since
// they are copied only after all four calls succeed.
try{
	sdUserId=com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserId();
	sdUserType=com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getUserType(); 
	loginname = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getLoginName();
	accountID = com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().getAccountId();
	userID = sdUserId;
	utype = sdUserType;
	userType = utype;
}catch (Exception ex) {
}

new SDRequestWrapper(request); 

// Localized strings for the title, labels and hidden message divs all come from this request-bound
// bundle.
SDResourceBundle bnd = (SDResourceBundle) (new SDResourceBundle(request)); 
/* -Framework scope include code ends -*/

  boolean isCMDBEnabled = com.adventnet.servicedesk.cmdb.util.CMDBUtil.getInstance().isCMDBEnabled(request);

        // The build number is appended as a query string to every script URL below, so each new
        // build gets a new URL.
        String buildNum = sdm.getBuildNumber();
	  ServiceDeskUtil.getSDAuthorizationUtil();
	// The locale drives the RTL test and is passed as a string to includeSDPStyle and
	// includeSDPScripts.
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)(request.getAttribute("tabName"));
    String isNewPage = (String)(request.getAttribute("isNewPage"));
    // The header block is written only while this attribute is unset. It is set to "true" at the
    // end of the block, so a second pass in the same request skips the block.
    if( request.getAttribute("JS_CSS_LOADED") == null)
    {
        String direction = "LTR";
        
	  	boolean isRTLEnabled = com.adventnet.servicedesk.utils.I18NUtil.getInstance().isRTLEnabled();
	  	// This is a substring test on the locale string: with RTL enabled, "ar_SA" or "iw_IL"
	  	// gives RTL, and any other locale keeps LTR.
	  	if(isRTLEnabled && (loc.toString().indexOf("ar")>-1 || loc.toString().indexOf("iw")>-1))
	  	{
	  		direction = "RTL";
	  	}
	  	
         String cssType = CSSUtil.getInstance().getCssType();

    
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');

    // Together these build "/components/javascript/Utils.js?build=" followed by the build number
    // in the script tag below.
    String cwfcomp ="components/javascript/"; 
    String cwfres =  "build="+buildNum;
	
    
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print(buildNum);
      out.write("\"></script>\n");
 	// getLevel returns null when the parent logger has no level of its own. It then prints as
 	// 'null', no entry in levelVals matches, and the script keeps curLev at 800.
 	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Level curLev = defLogger.getParent().getLevel();
	Long userIDCl = null;
	// The credential's user id is used when a credential exists. Otherwise USERID is taken from
	// the request, and is ignored if it is empty, the text "null", or contains "@". USERID=42
	// yields 42, while "abc" fails to parse and stays null, which prints as JavaScript null.
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null)
	{
		userIDCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID");
		if(user !=null && !user.equals("") && !user.equals("null") && !user.contains("@"))
		{
			try {
				userIDCl = new Long(user);
			} catch (NumberFormatException nfe) {
			}
		}
	}
	
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev );
      // The script maps the level name to its number by scanning levelVals: for example, curLevStr
      // "WARNING" sets curLev to 900.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIDCl );
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n");
      // Direction and CSS type are stored on the parent window. isNewUIPage is true only if the
      // isNewPage attribute text contains "true"; a missing attribute prints 'null' and yields
      // false.
      out.write("\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction );
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print(isNewPage);
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <script type=\"text/javascript\" src=\"/");
      out.print(cwfcomp);
      out.write("Utils.js?");
      out.print(cwfres);
      // The argument order differs between the two calls: includeSDPStyle takes context path,
      // locale, build and direction, while includeSDPScripts takes context path, true, build and
      // locale.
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
 
    // Marks the shared header as written for the rest of this request.
    request.setAttribute("JS_CSS_LOADED","true");
    
            
    }
  ServiceDeskUtil sdUtil1 = ServiceDeskUtil.getInstance();
// The MSP license decides the client-side isMSP flag and whether the extra script and stylesheet
// are linked.
if(sdUtil1.isMSPLicense()){

      out.write("\n  <script>var isMSP = true; </script>\n  <script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/msputils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n  <link href=\"/style/sdmspstyle.css\" rel=\"stylesheet\" type=\"text/css\" rev=\"1.0\">\n");
}else{

      out.write("\n  <script>var isMSP = false; </script>\n");
}

// The user object is printed through its string form as a JavaScript literal. A null object prints
// null.
JSONObject sdp_user_obj = sdUtil1.getSDPObject(); 


      out.write("\n<script>var sdp_user = ");
      out.print(sdp_user_obj);
      out.write(";</script>\n");
      out.write("<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");


  // userID is null here if the earlier try block failed. A null result or the text "null" falls
  // back to the server's default zone ID.
  String timeZoneCode = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
  if(timeZoneCode == null || "null".equals(timeZoneCode))
  {
      TimeZone defaultTime =TimeZone.getDefault();
      timeZoneCode = defaultTime.getID();
  }
  // TimeZone.getTimeZone returns GMT for an ID it does not recognize, so an unknown stored code
  // gives an offset of 0.
  TimeZone timeZone = TimeZone.getTimeZone( timeZoneCode );
  TimeZone defaultZone =TimeZone.getDefault();
  

      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Both offsets are in milliseconds at the current instant, including daylight saving. A user
      // in Asia/Kolkata gives 19800000, and a server on UTC gives 0.
      out.print(timeZone.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(com.adventnet.servicedesk.asset.util.AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");


    // The integration script is linked only when both the Assets module and the DC settings are
    // enabled.
    if(sdUtil1.isModuleEnabled("Assets") && sdUtil1.isDCSettingsEnabled()){

      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print(buildNum);
      out.write("\"></script>\n");
}

  /*
   * Header begins here
   */

      out.write('\n');
      out.write('\n');
      out.write("\n<TITLE>");
      // productName is passed as the message argument of the sdp.about string.
      out.print(bnd.getString("sdp.about",new Object[]{productName}));
      out.write("</TITLE>\n");


// The marquee script is written under the same condition as the populate() call near the end, so
// the function exists whenever it is called.
if(!sdm.isRebranded()){

      out.write("\n<SCRIPT language=JavaScript1.2>\n  var marqueewidth=\"450px\"\n  var marqueeheight=\"40px\"\n  var marqueespeed=1\n  var pauseit=5\n  var marqueecontent='Jane Doe<br><br>John Roe<br><br>Alice Example<br><br>Bob Sample<br><br>Carol Tester<br><br>Erin Placeholder' //No I18N\n");

      // populate places the text at 40 + 8 = 48px and moves it up by copyspeed every 30 ms. Once
      // top falls to -(height) + 8, it resets to 48px. Outside document.all browsers the speed
      // drops by 1, but not below 1. Because pauseit is 5, pausespeed is 0, so hovering stops the
      // scroll.
      out.write("\n  marqueespeed=(document.all)? marqueespeed : Math.max(1, marqueespeed-1) //slow speed down by 1 for NS\n  var copyspeed=marqueespeed\n  var pausespeed=(pauseit==0)? copyspeed: 0\n  var iedom=document.all||document.getElemeyId\n  var actualheight=''\n  var cross_marquee, ns_marquee\n\n  function populate(){\n    cross_marquee=document.getElementById? document.getElementById(\"iemarquee\") : document.all.iemarquee\n    cross_marquee.style.top=parseInt(marqueeheight)+8+\"px\"\n    cross_marquee.innerHTML=marqueecontent\n    actualheight=cross_marquee.offsetHeight\n    lefttime=setInterval(\"scrollmarquee()\",30)\n  }\n\n  function scrollmarquee() {\n    if (parseInt(cross_marquee.style.top)>(actualheight*(-1)+8))\n    {\n      cross_marquee.style.top=parseInt(cross_marquee.style.top)-copyspeed+\"px\"\n    }\n    else{\n      cross_marquee.style.top=parseInt(marqueeheight)+8+\"px\"\n    }\n  }\n</SCRIPT>\n");
}

      // These hidden divs carry localized strings that client scripts can read by element id.
      out.write("\n</HEAD>\n<BODY leftMargin=0 topMargin=0 marginheight=\"0\" marginwidth=\"0\">\n<div class=\"pad10\">\n  <div id='sdp.about.latestversion' class='hide'>");
      out.print(bnd.getString("sdp.about.latestversion"));
      out.write("</div>\n  <div id='sdp.about.details' class='hide'>");
      out.print(bnd.getString("sdp.about.details"));
      out.write("</div>\n  <div id='sdp.about.details.link' class='hide'>");
      out.print(bnd.getString("sdp.about.details.link"));
      out.write("</div>\n  <div id='sdp.about.build' class='hide'>");
      out.print(bnd.getString("sdp.about.build"));
      out.write("</div>\n<table width=\"623\" border=\"0\" cellpadding=\"0\" class=\"bor1pxclrdd\" cellspacing=\"0\">\n  <tr>\n    <td class=\"alignRight bgblueclr\" height=\"14\" valign=\"middle\"></td>\n  </tr>\n  <tr>\n    <td height=\"289\" class=\"abutbgimg\" align=\"center\">\n      <table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" class=\"alignRight\">\n              <tr>\n                  <td valign='middle'>\n            <br><br><img src=\"/images/spacer.gif\" class=\"sdlogo\" border=\"0\" hspace=\"5\" vspace=\"5\"><br>\n            <div class=\"built_curve_cnt\">\n      <div class=\"built_curve\">\n        <b class=\"builtBox\">\n          <b class=\"builtb1\"></b>\t<b class=\"builtb2 builtcolor\"></b><b class=\"builtb3 builtcolor\"></b><b class=\"builtb4 builtcolor\"></b>\n        </b>\n\n        ");
// The two isRebranded tests are separate ifs, so exactly one version block is written. Only the
// non-rebranded one adds the tag-driven script includes.
if(sdm.isRebranded()){

      out.write("\n        <div class=\"built_content builtcolor\" align=\"center\">\n          <table id=\"sdp_detailsnew\" class=\"alignleft\">\n        <tr>\n        <td nowrap=\"nowrap\"><span class=\"hfnt\">");
      out.print(bnd.getString("sdp.about.version"));
      out.write("</span></td>\n        <td nowrap=\"nowrap\">: <span class=\"boldfnt\">");
      out.print(productVersion);
      out.write("</span> ");
      out.print(bnd.getString("sdp.about.build"));
      out.write(" <span class=\"boldfnt\">");
      out.print(sdm.getBuildNumber());
      out.write("</span></td>\n        </tr>\n        </table>\n        </div>\n        ");
}

if(!sdm.isRebranded()){

      out.write("\n        <div class=\"built_content builtcolor\">\n        <table id=\"sdp_detailsnew\" class=\"alignleft\">\n        <tr>\n          <td nowrap=\"nowrap\"><span class=\"hfnt\">");
      out.print(bnd.getString("sdp.about.version"));
      out.write("</span></td>\n          <td nowrap=\"nowrap\">: <span class=\"boldfnt\">");
      out.print(productVersion);
      out.write("</span> ");
      out.print(bnd.getString("sdp.about.build"));
      out.write("&nbsp;<span class=\"boldfnt\">");
      out.print(sdm.getBuildNumber());
      out.write("</span></td>\n        </tr>\n        ");
// A true result means the tag's doEndTag asked to skip the page. The method returns at once, and
// the finally block still releases the page context.
if (_jspx_meth_msp_isMSP_0(_jspx_page_context, buildNum))
	return;

      out.write("\n        ");
// This runs right after the isMSP helper and emits its own script include for the isNotMSP case.
if (_jspx_meth_msp_isNotMSP_0(_jspx_page_context, buildNum))
	return;

      out.write("\n        </table>\n        </div>\n        ");
}

      out.write("\n\n        <b class=\"builtBox\">\n          <b class=\"builtb4 builtcolor2\"></b><b class=\"builtb3 builtcolor2\"></b><b class=\"builtb2 builtcolor\"></b>\n          <b class=\"builtb1\"></b>\n        </b>\n      </div>\n</div>\n      ");
// The mailing-list form, inside the isMSP tag, is written in both the rebranded and the
// non-rebranded case.
if (_jspx_meth_msp_isMSP_1(_jspx_page_context, bnd))
	return;

      out.write("\n\n          </td>\n          <td width=\"17\" valign=\"bottom\"><img src=\"/images/about-shadow-vborder.gif\" border=\"0\"></td>\n            <td width=\"218\">\n              ");
if(!sdm.isRebranded()){

      out.write("\n              <br><br><br>\n              <span class=\"fntcolora2af\">Credits</span> ");
      out.write("\n              <br>\n              <TABLE cellSpacing=0 align=center class=\"alignleft\">\n                            <TBODY>\n                    <tr>\n                    <td><div class=\"about-credit-top\"></div></td>\n                  </tr>\n                              <TR>\n                                  <TD valign=\"top\">\n                      <DIV style=\"OVERFLOW: hidden; HEIGHT: 160px\">\n                                          <DIV id=iemarquee onmouseover=copyspeed=pausespeed style=\"LEFT: 0px; WIDTH: 200px; POSITION: relative;color:#606060; TOP: 0px\" onmouseout=copyspeed=marqueespeed></DIV>\n                                      </DIV>\n                    </td>\n                  </TR>\n                  <tr>\n                    <td><div class=\"about-credit-btm\"></div></td>\n                  </tr>\n                            </TBODY>\n                        </TABLE>\n          </td>\n              </tr>\n      </table>\n    </td>\n    </tr>\n\n    <tr>\n        <td align=\"center\" class=\"fontWhite bgblueclr\" height=\"24\" valign=\"middle\">\n");
      out.write("      <b>");
      out.print(bnd.getString("sdp.about.contact",new Object[]{""}));
      out.write("</b>&nbsp;&nbsp;");
      out.print(bnd.getString("sdp.about.email"));
      out.write("&nbsp; &nbsp;");
      out.print(bnd.getString("sdp.about.tollfree"));
      out.write("\n    </td>\n    </tr>\n<table width=\"623\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">\n    <tr>\n        <td align=\"center\" height=\"24\" valign=\"middle\">");
      out.print(bnd.getString("sdp.about.copyright"));
      out.write("</td>\n    </tr>\n</table>\n        ");
}
else
if(sdm.isRebranded()){

      out.write('\n');

			  // Rebranded: each vendor field is fetched in turn and written only when it is
			  // non-null and non-empty. displayContent is reused for each one, and each value is
			  // printed as returned.
			  String displayContent = sdm.getVendorCompany();
			  if(displayContent!=null && !displayContent.equals(""))
			   	{
			  
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.name"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("\n\t\t\t  </div>\n");
 }
			   displayContent = sdm.getVendorAddress();
			  if(displayContent!=null && !displayContent.equals(""))
			   	{
			  
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.address"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("\n\t\t\t  </div>\n");
 } 
			  displayContent = sdm.getVendorPostalCode();
			  if(displayContent!=null && !displayContent.equals("")) 
			  	{
			  
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.postalcode"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("\n\t\t\t  </div>\n");
} 
			  displayContent = sdm.getVendorEmail();
			  if(displayContent!=null && !displayContent.equals("")) 
			 	{
			  
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.email"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("\n\t\t\t  </div>\n");
 }
			   displayContent = sdm.getVendorTelephone();
			  if(displayContent!=null && !displayContent.equals(""))
			 	{
			  
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.telephone"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("\n\t\t\t  </div>\n");
 }
			   displayContent = sdm.getVendorFax();
			  if(displayContent!=null && !displayContent.equals(""))
			  	{
			  
      out.write("\n  \t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.fax"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("\n\t\t\t  </div>\n");
 }
			   displayContent = SDDataManager.getInstance().getVendorSupportTelephone();
			  if(displayContent!=null && !displayContent.equals(""))
			  	{
			  
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.supporttel"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("\n\t\t\t  </div>\n");
 }
			  displayContent = sdm.getVendorWebsite();
			  if(displayContent!=null && !displayContent.equals(""))
			   	{
			   
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.website"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("\n\t\t\t  </div>\n");
 }
			  displayContent = sdm.getVendorCopyright();
			  if(displayContent!=null && !displayContent.equals("")) 
			  	{
			  
      out.write("\n\t\t\t  <div class=\"mbottom4\">\n\t\t\t  <b>");
      out.print(bnd.getString("sdp.about.vendorinfo.copyright"));
      out.write(" ::</b><br>\n\t\t\t  ");
      out.print(displayContent);
      out.write("\n\t\t\t  </div>\n\t\t\t  ");

		}}

      out.write("\n</table>\n</div>\n</BODY>\n");

// The populate() call comes after the body, so the iemarquee div already exists when the script
// runs.
if(!sdm.isRebranded()){

      out.write("\n<script>populate();</script>\n");
}

      out.write("\n</HTML>\n");
    } catch (Throwable t) {
      // SkipPageException means the page stopped on purpose, so nothing is done for it. Any other
      // throwable first has the unsent buffered output cleared, then goes to handlePageException.
      // If the page context was never created, nothing further happens.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        }
      }
    } finally {
      // This runs on normal completion, on the early returns after the tag helpers, and after the
      // catch.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Borrows a pooled isMSP handler and runs the standard tag sequence. SKIP_BODY omits the body,
   * EVAL_BODY_INCLUDE writes it directly, and any other result buffers it through pushBody and
   * popBody. The body repeats while doAfterBody returns EVAL_BODY_AGAIN. The handler goes back to
   * the pool only on the normal path, so a SKIP_PAGE result or an exception leaves it unreturned.
   */
  private boolean _jspx_meth_msp_isMSP_0(PageContext _jspx_page_context, String buildNum)
          throws Throwable {
    JspWriter out = _jspx_page_context.getOut();
    //  msp:isMSP
    com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_0 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
    _jspx_th_msp_isMSP_0.setPageContext(_jspx_page_context);
    _jspx_th_msp_isMSP_0.setParent(null);
    int _jspx_eval_msp_isMSP_0 = _jspx_th_msp_isMSP_0.doStartTag();
    if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isMSP_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_isMSP_0.doInitBody();
      }
      do {
        out.write("\n          <script language=\"JavaScript\" type=\"text/javascript\" src=\"https://calvodex.com/products/service-desk-msp/scripts/SDPDetails.js?");
        // The build number is appended as the script URL's query, as with the other includes.
        out.print(buildNum);
        out.write("\"></script>\n        ");
        int evalDoAfterBody = _jspx_th_msp_isMSP_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_msp_isMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_msp_isMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_0);
    return false;
  }

  /**
   * Same tag sequence as the isMSP helper, using the isNotMSP pool and writing a different script
   * include in the body.
   */
  private boolean _jspx_meth_msp_isNotMSP_0(PageContext _jspx_page_context, String buildNum)
          throws Throwable {
    JspWriter out = _jspx_page_context.getOut();
    //  msp:isNotMSP
    com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag _jspx_th_msp_isNotMSP_0 = (com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag) _jspx_tagPool_msp_isNotMSP.get(com.adventnet.assetexplorer.msp.taglib.NotMSPCheckTag.class);
    _jspx_th_msp_isNotMSP_0.setPageContext(_jspx_page_context);
    _jspx_th_msp_isNotMSP_0.setParent(null);
    int _jspx_eval_msp_isNotMSP_0 = _jspx_th_msp_isNotMSP_0.doStartTag();
    if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isNotMSP_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_isNotMSP_0.doInitBody();
      }
      do {
        out.write("\n          <script language=\"JavaScript\" type=\"text/javascript\" src=\"https://calvodex.com/products/service-desk/scripts/SDPDetails.js?");
        out.print(buildNum);
        out.write("\"></script>\n        ");
        int evalDoAfterBody = _jspx_th_msp_isNotMSP_0.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      if (_jspx_eval_msp_isNotMSP_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_msp_isNotMSP_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isNotMSP.reuse(_jspx_th_msp_isNotMSP_0);
    return false;
  }

  /**
   * Same tag sequence with the isMSP pool, but the body writes the mailing-list form. bnd is
   * passed in so the body can localize its labels and messages.
   */
  private boolean _jspx_meth_msp_isMSP_1(PageContext _jspx_page_context, SDResourceBundle bnd)
          throws Throwable {
    JspWriter out = _jspx_page_context.getOut();
    //  msp:isMSP
    com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_1 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
    _jspx_th_msp_isMSP_1.setPageContext(_jspx_page_context);
    _jspx_th_msp_isMSP_1.setParent(null);
    int _jspx_eval_msp_isMSP_1 = _jspx_th_msp_isMSP_1.doStartTag();
    if (_jspx_eval_msp_isMSP_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      if (_jspx_eval_msp_isMSP_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isMSP_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_isMSP_1.doInitBody();
      }
      do {
        out.write("\n         ");
// The role check is made on each pass through the body, so only users holding SDAdmin get the form
// and its hidden message divs.
if (com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")) {

      out.write("\n           <br>\n         <div style=\"width:250px;\">\n           <table>\n             <tr>\n               <td colspan=\"2\">\n                 ");
      out.print(bnd.getString("sdp.msp.about.mailingList.email"));
      out.write("\n               </td>\n             </tr>\n             <tr>\n               <td width=\"70%\">\n                 <input type=\"text\" class=\"formStyle\" name=\"mailingListEmail\" style=\"width:200px\" id=\"mailingListEmail\" />\n               </td>\n               <td>\n                 <input type=\"button\" class=\"formStylebuttonAct\" value=\"");
      out.print(bnd.getString("sdp.admin.request.formcustom.save"));
      out.write("\" onClick=\"javascript:about_saveMailingListAddress()\" />\n               </td>\n             </tr>\n           </table>\n         </div>\n\n         <div id=\"sdp.msp.about.mailingList.save.success\" class='hide'> ");
      out.print(bnd.getString("sdp.msp.about.mailingList.save.success"));
      out.write(" </div>\n         <div id=\"sdp.msp.about.mailingList.save.failure\" class='hide'> ");
      out.print(bnd.getString("sdp.msp.about.mailingList.save.failure"));
      out.write(" </div>\n         <div id=\"sdp.msp.about.mailingList.unsubscribe.success\" class='hide'> ");
      out.print(bnd.getString("sdp.msp.about.mailingList.unsubscribe.success"));
      out.write(" </div>\n         <div id=\"sdp.common.processing\" class='hide'> ");
      out.print(bnd.getString("sdp.common.processing"));
      out.write(" </div>\n         <div id=\"sdp.common.notify.invalidemailjserror\" class='hide'> ");
      out.print(bnd.getString("sdp.common.notify.invalidemailjserror"));
      out.write(" </div>\n         <div id=\"sdp.puchase.POStatusChange.mailNotif1\" class='hide'> ");
      out.print(bnd.getString("sdp.puchase.POStatusChange.mailNotif1"));
      // about_populateMailingListAddress is called after the input is written, so the
      // mailingListEmail field exists when the script fills it.
      out.write(" </div>\n\n         <script>\n           about_populateMailingListAddress();\n         </script>\n         ");
}
      out.write("\n      ");
      int evalDoAfterBody = _jspx_th_msp_isMSP_1.doAfterBody();
      if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
        break;
    } while (true);
      if (_jspx_eval_msp_isMSP_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    if (_jspx_th_msp_isMSP_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_1);
    return false;
  }
}
