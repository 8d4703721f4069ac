/*
 * Renders an HTML fragment with the status comments of a change stage, or only the header with the
 * view and hide links that load them. The service method first checks that the change module is
 * enabled. It then writes the shared page head (week start, client logger, scripts, styles,
 * time-zone offsets), at most once per request, guarded by the JS_CSS_LOADED request attribute.
 * Next it checks that changeID and stageID are numbers and, when no user is logged in, asks the
 * change access helper for view permission using the USERID and KEY parameters. Last, the
 * commentType parameter decides whether the header or the comment rows are printed.
 */
package org.apache.jsp.change;

import com.adventnet.authentication.Credential;
import com.adventnet.authentication.util.AuthUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HeaderAccount;
import com.adventnet.servicedesk.utils.I18NUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import com.calvodex.servicedesk.common.ReadOnlyMap;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.setup.util.CSSUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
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

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspRuntimeLibrary;
import org.apache.jasper.runtime.JspSourceDependent;
import org.json.JSONObject;

public final class ViewStatusComments_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * Paths of the page fragments this page includes, reported through getDependants.
	 */
	private static Vector _jspx_dependants;
	
  static {
    _jspx_dependants = new Vector(3);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
  }

  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Escapes the five characters that are special in HTML, so a value can sit in element text or in
   * a quoted attribute. String.valueOf turns null into the text null. Example: a<b"c becomes
   * a&lt;b&quot;c.
   */
  private static String htmlText(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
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

  private static String jsStringText(Object value) {
    String s = String.valueOf(value);
    StringBuilder sb = new StringBuilder(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
        sb.append(c);
      } else {
        sb.append(String.format("\\u%04x", (int) c));
      }
    }
    return sb.toString();
  }

  
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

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
      // Set before the page context opens its writer, so the UTF-8 charset covers everything
      // written.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is required, and output goes to an 8192-char buffer that
      // flushes automatically when full. The catch block can clear only output that has not been
      // flushed yet.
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
      out.write('\n');
      out.write('\n');

  ResourceBundle bundle = ResourcesUtil.getInstance().getResourceBundle(request);
  // With the change module disabled, the page shows the license error through AuthError with an
  // empty module, then returns before any page head is written.
  if(!ServiceDeskUtil.getInstance().isModuleEnabled("ChangeModule")){

      out.write("\n\t");
      out.write("<!-- Redirect to Error Page. module param says which module will be redirected from AuthError page. Empty String points Home module-->\n\t");
      // The path holds no '?', so the query starts with '?': /jsp/AuthError.jsp?ErrorMsg=<encoded
      // text>&module= with an empty value.
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&' : '?') + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "="+JspRuntimeLibrary.URLEncode(String.valueOf(bundle.getString("sdp.change.license.error")), request.getCharacterEncoding())+ '&' + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "=" + JspRuntimeLibrary.URLEncode("", request.getCharacterEncoding()), out, false);

      out.write('\n');
      out.write('\t');
	return;
	
}

      out.write("\n\n");
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n\n\n\n\n\n\n\n\n\n\n\n");

	String weekStartDay = ServiceDeskUtil.getInstance().getWeekStartDay();
	
      out.write("\n<script>var weekStartDay = ");
      // The week start day must be an integer string. Any other value throws
      // NumberFormatException, which reaches the outer catch.
      out.print(new Integer(weekStartDay).intValue() );
      out.write("</script>\n\n");

//get user id here
String loginname=null;
Long userID=null;
String utype=null;
Long accountID=null;
Long sdUserId=null;
String sdUserType=null;
String userType=null;
HeaderAccount mspHeaderAcc=null;

// If a lookup throws, that value and every one after it stay null. A null userID later sends the
// request down the non-login permission path.
try
{
	sdUserId = ServiceDeskUtil.getInstance().getUserId();
	sdUserType = ServiceDeskUtil.getInstance().getUserType();
	loginname = ServiceDeskUtil.getInstance().getLoginName();
    accountID = ServiceDeskUtil.getInstance().getAccountId();
	// userID, utype and userType are plain copies of the looked-up values.
	userID = sdUserId; 
	utype = sdUserType;
	userType = utype;
}
catch(Exception ex){}

	SDRequestWrapper sdwrap = new SDRequestWrapper(request);
	SDResourceBundle bnd = new SDResourceBundle(request);
	boolean isCMDBEnabled = CMDBUtil.getInstance().isCMDBEnabled(request);
String buildNum = SDDataManager.getInstance().getBuildNumber();
	// The return value of this call is discarded.
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String tabNameForCss = (String)request.getAttribute("tabName");
	String isNewPage = (String)request.getAttribute("isNewPage"); 
	if(request.getAttribute("JS_CSS_LOADED") == null)
	{
		String direction = "LTR";
		boolean isRTLEnabled = I18NUtil.getInstance().isRTLEnabled();
		// Right-to-left is chosen only when RTL is enabled and the locale string contains "ar" or
		// "iw". Because this is a substring test, ar_SA matches.
		if(isRTLEnabled && (loc.toString().indexOf("ar") > -1 || loc.toString().indexOf("iw") > -1))
		{
			direction = "RTL";
		}
		String cssType = CSSUtil.getInstance().getCssType();
		
      out.write("\n<!-- CWF START -->\n");
      out.write('\n');
      out.write("\n\n\n\n<script type=\"text/javascript\" src=\"/scripts/ClientLogger.js?");
      out.print( buildNum);
      out.write("\"></script>\n");

	Logger defLogger = Logger.getLogger("com.calvodex.servicedesk.sdpincludes.jspf");
	Logger log = defLogger.getParent();
	Level curLev = log.getLevel();

	// The client logger's user id comes from the credential first. Without a credential it comes
	// from the USERID parameter, skipped when empty, "null" or containing '@'. A non-numeric value
	// throws in new Long and reaches the outer catch.
	Long userIdCl = null; //No I18n
	Credential cred = AuthUtil.getUserCredential();
	if(cred != null) //No I18n
	{
		userIdCl = cred.getUserId();
	}
	else
	{
		String user = request.getParameter("USERID"); //No I18n
		if(user != null && !user.equals("") && !user.equals("null") && !user.contains("@")) //No I18n
		{
			userIdCl = new Long(user);
		}
	}

	
      out.write("\n<script>\nvar curLevStr = '");
      out.print(curLev);
      // The script maps the server log level name to its number and keeps 800 when no name
      // matches. That happens when the parent logger has no level of its own and prints as null.
      out.write("';\n//Level.INFO is stored as default..\nvar curLev = 800;\n\nvar levelVals = [{NAME:\"FINEST\",VALUE:300},{NAME:\"FINER\",VALUE:400},{NAME:\"FINE\",VALUE:500},{NAME:\"CONFIG\",VALUE:700},{NAME:\"INFO\",VALUE:800},{NAME:\"WARNING\",VALUE:900},{NAME:\"SEVERE\",VALUE:1000},{NAME:\"ALL\",VALUE:1200}];//no i18n\nvar len = levelVals.length;\n\nvar Level = {FINEST:\"300\",FINER:\"400\",FINE:\"500\",CONFIG:\"700\",INFO:\"800\",WARNING:\"900\",SEVERE:\"1000\",ALL:\"1200\"};\nfor(i=0;i<len;i++)\n{\n    var obj = levelVals[i];    \n    if(curLevStr==obj.NAME)\n    {\n        curLev=obj.VALUE;\n        break;\n    }\n}\nvar userID = ");
      out.print(userIdCl);
      out.write(";\n</script>\n");
      out.write("\n<!-- CWF END -->\n");
      out.write("\n  <script>\n    /***********************************************\n    * AnyLink Drop Down Menu- \ufffd Dynamic Drive (www.dynamicdrive.com)\n    * This notice MUST stay intact for legal use\n    * Visit http://www.dynamicdrive.com/ for full source code\n    ***********************************************/\n    if(!parent['fromIframe']){\n      var fromIframe='false';\n    }\n    parent[\"DIRECTION\"] = '");
      out.print(direction);
      out.write("'; // No I18N\n    parent[\"CSS_TYPE\"] = '");
      out.print(cssType);
      out.write("'; // No I18N\n    var isNewpage='");
      out.print( isNewPage );
      out.write("';//No I18N\n    function isNewUIPage()\n    {\n         var newUIpage = false;\n         var pageURL=document.URL;\n         if((isNewpage.indexOf('true') > -1))\n         {\n                newUIpage = true;                               \n         }\n        return newUIpage;        \n   }\n  </script>\n  <script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js?build=");
      out.print(buildNum);
      out.write("\"></script>");
      out.write("\n  <script type=\"text/javascript\" src=\"/components/javascript/Utils.js?build=");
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

// An MSP license adds the MSP script and stylesheet. Both branches define isMSP, so client code
// can always read it.
boolean isMSPLicense=ServiceDeskUtil.getInstance().isMSPLicense();
if(isMSPLicense){
	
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
      out.print(sdp_user_obj);
      out.write(";</script>\n<script>var isCMDB = '");
      out.print(isCMDBEnabled);
      out.write("';</script>\n");

	String NonLoginVal=null;
    // The user's saved time zone is used. A null value or the text "null" falls back to the
    // server's default zone.
    String timeZoneCode = ResourcesUtil.getInstance().getUserTimeZoneOrDateFormat(userID,"TimeZone");
    if(timeZoneCode == null || "null".equals(timeZoneCode))
    {	
    	TimeZone timeZone = TimeZone.getDefault();
    	timeZoneCode = timeZone.getID(); 
    }
	TimeZone stm = TimeZone.getTimeZone(timeZoneCode);
	TimeZone defaultZone = TimeZone.getDefault();
	
      out.write("\n<script>\nparent[\"OFFSET\"] = ");
      // Offsets are milliseconds from UTC at the current instant, daylight saving included. For
      // example, a zone at UTC+5:30 prints 19800000.
      out.print(stm.getOffset(System.currentTimeMillis()));
      out.write(";\nparent[\"SERVER_OFFSET\"] = ");
      out.print(defaultZone.getOffset(System.currentTimeMillis()));
      out.write(";\nwindow['date_format']='");
      out.print(AssetUtil.date_format);
      out.write("'; //NO I18N\n</script>\n");
	//this js code is used for dc integration

		if(ServiceDeskUtil.getInstance().isModuleEnabled("Assets")){
			// The integration script loads only when the Assets module and the DC settings are
			// both enabled.
			if(ServiceDeskUtil.getInstance().isDCSettingsEnabled())
			{
				
      out.write("\n\t<script type=\"text/javascript\" src=\"/scripts/dcIntegrationUtils.js?build=");
      out.print( buildNum);
      out.write("\"></script>\n");
	
			}
		}
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n<script type=\"text/javascript\" src=\"/framework/javascript/StateHandling.js\"></script>\n");


	
		Logger logger = Logger.getLogger("com.adventnet.servicedesk.ViewStatusComments.jsp");
		
	    String changeId = request.getParameter("changeID");
	    String stageId = request.getParameter("stageID");
		logger.log(Level.FINE,"changeid in statuscomments::"+changeId);
		logger.log(Level.FINE,"stageId in statuscomments::"+stageId);
		// itsHack is set when either parameter is missing or is not a long, because new Long(null)
		// also throws NumberFormatException. The parsed values are thrown away, and the code below
		// keeps using the strings.
		boolean itsHack = false;
		try
		{
				Long itId = new Long(changeId);
				Long stageID = new Long(stageId);
		}
		catch(Exception e)
		{
				itsHack = true;
		}
		if(itsHack)
		{
			
      out.write("\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&' : '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "="+JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ '&' + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "="+JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.common.url.parameter.parsing.error")), request.getCharacterEncoding()), out, false);

      out.write("\n\t\t");

			return;
		}
    AccessTheChange cmAcc = AccessTheChange.getInstance();
	if(userID ==null)  // Not logged in: take the user and key from the request
    {
		String uId = request.getParameter("USERID"); 
		if(uId != null)
		{
			userID = new Long(uId);
		}
		NonLoginVal = request.getParameter("KEY");
		HashMap<String, Hashtable> authVals = cmAcc.getUIPermissionsForChange(null,NonLoginVal,changeId,new Long(stageId),userID);
		Hashtable<String,Boolean> mainVals = authVals.get("MAIN");
		boolean view = mainVals.get("view");
		// && binds tighter than ||, so the error shows when view is false, or when the user id and
		// KEY are both absent. Example: view true, USERID missing, KEY abc, so the page goes on.
		if(!view || (userID==null || userID.equals("null") || userID.equals("")) && (NonLoginVal == null || NonLoginVal.equals("") || NonLoginVal.equals("null")))
		{
			
      out.write("\n\t\t");
      JspRuntimeLibrary.include(request, response, "/jsp/AuthError.jsp"+("/jsp/AuthError.jsp".indexOf('?')>0? '&' : '?') + JspRuntimeLibrary.URLEncode("module", request.getCharacterEncoding())+ "="+JspRuntimeLibrary.URLEncode("Change", request.getCharacterEncoding())+ '&' + JspRuntimeLibrary.URLEncode("ErrorMsg", request.getCharacterEncoding())+ "="+JspRuntimeLibrary.URLEncode(String.valueOf(bnd.getString("sdp.change.error.autherror")), request.getCharacterEncoding()), out, false);

      out.write('\n');
	return;
		}
	}
	// A null commentType prints only the header with its links. "fullcomments" prints the comment
	// list. Any other value prints just the two empty wrapper divs.
	String commentType = request.getParameter("commentType");
 	logger.log(Level.FINE,"commenttype in statuscomments::"+commentType);
	LinkedHashMap commentsMap = new LinkedHashMap();
	if(commentType !=null && commentType.equals("fullcomments"))
	{
		// The loop below reads entries by the Integer keys 0 to size-1, so this map must be keyed
		// that way, in display order.
		commentsMap = cmAcc.getStatusCommentsForStage( changeId,null,userID );
	}
 	logger.log(Level.FINE,"commentmap in statuscomments::"+commentsMap);

      out.write("\n<div id=\"changecommentsdata\">\n");
      if(commentType == null){
      out.write("\n<div id=\"Change_Submission_NotesData_Header\" class=\"change-formhdr\">\n<b id=\"Change_Submission_Notes_Count\" class=\"formhdr ui-header1 pbottom10\">");
      out.print(bnd.getString("sdp.change.statuscomments") );
      out.write("</b>\n<span id=\"viewlink_");
      out.print(stageId);
      out.write("\"><a id=\"Change_Submission_Status_ViewLink\" class=\"edit\" href=\"javascript:void(0)\" onclick=\"javascript:viewStatusComments('");
      out.print(changeId);
      out.write("\',\'");
      out.print(stageId);
      out.write("\',\'");
      // The key is escaped because it sits inside a quoted JavaScript argument within the onclick
      // attribute.
      out.print(jsStringText(NonLoginVal));
      out.write("\',\'");
      out.print(userID);
      out.write("\')\">");
      out.print(bnd.getString("sdp.admin.requesterDef.view"));
      out.write("</a></span>\n<span id=\"hidelink_");
      out.print(stageId);
      out.write("\" style=\"display:none\"><a id=\"Change_Submission_Status_HideLink\" class=\"edit\" href=\"javascript:void(0)\" onclick=\"javascript:hideStatusComments(");
      out.print(stageId);
      out.write(")\">");
      out.print(bnd.getString("sdp.common.hide"));
      out.write("</a></span>\n</div>\n");
      }
      out.write("\n\n<div id=\"changecommentsinfo\" class=\"change-formdata2\">\n");
      if(commentType != null && commentType.equals("fullcomments")){
	   if(commentsMap.size()>0){
      out.write("\n<div class=\"change-formhdr mbottom10\"><b class='name formhdr'>");
      out.print(bnd.getString("sdp.changedetails.comment.title"));
      out.write("</b></div>\n");

		String divClass="rowData formListBgGray"; //No i18n

		// Rows alternate in color: rows 0, 1 and 2 get plain, gray and plain backgrounds.
		for(int i=0; i<commentsMap.size(); i++){
			LinkedHashMap innerMap = (LinkedHashMap)commentsMap.get(i);
			String stageName = "";
			String commentVal = "";
			// A map from stage id to stage name, used to label each row.
			ReadOnlyMap stageMap = cmAcc.getAllStageDefinition();			
			if(i%2==0)
				divClass = "rowData";
			else
				divClass = "rowData formListBgGray"; //No i18n
			
      out.write("\n\t  <div class='");
      out.print(divClass);
      out.write("'>\n\t<div class='grayBorderBotton-e7 pbottom2'>\n\t");

			
					Object on = innerMap.get("commentedon");
					
					if(commentType != null && commentType.equals("fullcomments")){

					// The row's "stageid" must be a Long present in the stage definitions.
					// Otherwise toString is called on null.
					stageName = stageMap.get((Long)innerMap.get("stageid")).toString();
					// A null comment shows the default text, and the markers "bywfrule" and
					// "preapp" show localized text. Any other value is printed as it is, after
					// HTML escaping.
					if(innerMap.get("comments") == null)
					{
						commentVal = bnd.getString("sdp.change.status.comments.default");
					}
					else
					{
						commentVal = innerMap.get("comments").toString();
						if(commentVal.equals("bywfrule"))
						{
							commentVal = bnd.getString("sdp.changedetails.comment.byworkflow");
						}
						if(commentVal.equals("preapp"))
						{
							commentVal = bnd.getString("sdp.changedetails.comment.bypreapproval");
						}
					}

      out.write('\n');
      out.write('\t');
      out.write('\t');
      out.print(bnd.getString("sdp.home.announcement.view.date"));
      out.write("&nbsp;<b class=\"stage-content\" id=\"change_viewstatuscomments_sgname_");
      // Each row's element ids end with its commentedon value.
      out.print(on);
      out.write("\" value=\"");
      out.print(htmlText(stageName));
      out.write("\" >");
      out.print(htmlText(stageName));
      out.write(":</b>&nbsp;\n\t\t");
}
      out.write("\n\t<a id=\"change_viewstcomments_sts_");
      out.print(on);
      out.write("\">");
      // The status name and the commenter are escaped before they go into the localized message.
      // The commentedon value is passed in unchanged.
      out.print(bnd.getString("sdp.changedetails.status.comments.setby.on", new Object[]{htmlText(innerMap.get("statusname")),htmlText(innerMap.get("commentedby")),innerMap.get("commentedon")}) );
      out.write("</a></div><span id=\"change_viewstcomments_");
      out.print(on);
      out.write("\" value=\"");
      out.print(htmlText(commentVal));
      out.write("\">");
      out.print(htmlText(commentVal));
      out.write("</span></div>\n\t\t\t");
}}else{
      out.write("\n\t\t<div align='center' class='rowData'><b class='fontGray'>");
      out.print(bnd.getString("sdp.changedetails.comments.nocomments"));
      out.write("\n\t\t</b></div>\n\t\t");
}}
      out.write("\n</div>\n</div>\n\n");
    }catch(Throwable t){
      // SkipPageException means the page stopped on purpose. Any other throwable clears output
      // that is still buffered and goes to the page context's handler.
      if(!(t instanceof SkipPageException)){
        out = _jspx_out;
        if(out != null && out.getBufferSize() != 0) 
          out.clearBuffer();
        if(_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    }finally{
      // The page context is released on every path, including the early returns inside the try.
      if(_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
