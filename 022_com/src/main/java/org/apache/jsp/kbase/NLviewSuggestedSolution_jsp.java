/*
 * Renders an HTML page for one suggested knowledge-base solution: a head with theme and locale
 * stylesheets and shared scripts, then the title, creation date, resolution body and attachment
 * links, plus an optional form for emailing the solution. The data comes from the
 * "viewSolutionDetails" Hashtable request attribute and the departmentID request parameter, so
 * both must be present before this page runs. The department's reply address decides whether the
 * email link appears. The embedded JavaScript checks the sender and recipient fields and posts
 * them to Request.sd with mode=sendSolution, then shows the server's reply for five seconds. Any
 * throwable other than SkipPageException clears buffered output and goes to the page context's
 * exception handling.
 */
package org.apache.jsp.kbase;

import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

import org.json.JSONObject;

public final class NLviewSuggestedSolution_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent{
	/**
	 * Paths of the two included fragments this page depends on; it is filled once in the static
	 * block and is read only by getDependants.
	 */
	private static java.util.Vector _jspx_dependants;

	static {
		_jspx_dependants = new java.util.Vector(2);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/common/HTMLDoctype.jspf");
	}

	/**
	 * Turns each dependant path into a map key with -1L as its value, and keeps the first entry if
	 * a path repeats. The two paths here give {"/jsp/SDPIncludes.jspf"=-1,
	 * "/common/HTMLDoctype.jspf"=-1}.
	 */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * Escapes the five HTML-significant characters so the value can sit in element text or a
	 * quoted attribute. For example, a<b & "c" becomes a&lt;b &amp; &quot;c&quot;. A null argument
	 * is rendered as the text "null" because String.valueOf is used.
	 */
	private static String escapeHtml(Object value) {
		String text = String.valueOf(value);
		// The builder starts at the input length because most characters are copied unchanged, and
		// each escape only makes the result longer.
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {

		JspFactory _jspxFactory = null;
		javax.servlet.jsp.PageContext pageContext = null;
		javax.servlet.http.HttpSession session = null;
		javax.servlet.ServletContext application = null;
		javax.servlet.ServletConfig config = null;
		JspWriter out = null; 
		Object page = this; 
		JspWriter _jspx_out = null;
		javax.servlet.jsp.PageContext _jspx_page_context = null;
		try { 
			_jspxFactory = JspFactory.getDefaultFactory();
			response.setContentType("text/html; charset=UTF-8");
			// The page context is created with a session and an 8192-character autoflush buffer.
			// The catch block relies on that buffer to discard partial output.
			pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true); 
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig(); 
			session = pageContext.getSession();
			out = pageContext.getOut(); 
			_jspx_out = out;
			// When the request carries a "fromPage" attribute, the head gets a charset meta tag;
			// otherwise it gets the IE=Edge compatibility meta tag.
			out.write("<!DOCTYPE html>\n<html>\n<head>\n"); if(request.getAttribute("fromPage") != null){out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");}else{out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");}out.write('\n');
			out.write("\n\n\n\n\n\n\n");


SDResourceBundle bnd = new SDResourceBundle(request);

			out.write('\n');

String buildNum = SDDataManager.getInstance().getBuildNumber();

SDAuthorizationUtil.getInstance();

			out.write('\n');

String sdUserType = (String) session.getAttribute("userType");
String defaultThemeLink = "/style/default-theme.css";
String scpimagesLink = "/style/scpimages.css";
Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
// Only Requester sessions that resolve a portal ID switch to a per-portal theme. For example,
// portal 5 gives /custom/style/themes_5.css together with the grey image sheet.
if("Requester".equals(sdUserType) && sessionPortalID != null){
	defaultThemeLink = "/custom/style/themes_" + sessionPortalID + ".css";
	scpimagesLink = "/style/scpgreyimages.css";
}

ServiceDeskUtil.getInstance().getDidNumber();

			out.write("\n<script>var scp_obj = ");
			out.print(scp_Object);
			// Each stylesheet and script URL gets the build number as its query string, so the URL
			// changes whenever the build number changes.
			out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
			out.print(defaultThemeLink);
			out.write('?');
			out.print(buildNum);
			out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
			out.print(scpimagesLink);
			out.write('?');
			out.print(buildNum);
			out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");

boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
Locale loc = ResourcesUtil.getInstance().getLocale(request);
String cssLink = "/style/style.css";
// The language code is trimmed and compared without regard to case, so any Chinese locale such as
// zh_CN or zh_TW selects style_zh.css. A null locale keeps the default sheet.
if(loc!=null && loc.getLanguage().trim().equalsIgnoreCase("zh")){
		cssLink = "/style/style_zh.css";
}
request.setAttribute("CSS_SET","true");

			out.write("\n<script>var isPortalEnabled = '");
			out.print(isPortalEnabled);
			out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
			out.print(cssLink);
			out.write('?');
			out.print(buildNum);
			out.write("\"/>\n<script type=\"text/javascript\" src=\"");
			out.print(request.getContextPath());
			out.write("/scripts/IncludeSDPScripts.js?");
			out.print(buildNum);
			// The inline guards give htmlArea, isFusion and include_config falsy-safe defaults
			// before includeSDPScripts is called with the context path and locale.
			out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
			out.print(request.getContextPath());
			out.write("', htmlArea, isFusion,include_config, '");
			// A null locale is passed to the script as an empty string instead of the text "null".
			out.print(loc != null ? loc.toString() : "");
			out.write("');\n</script>\n");
			out.write('\n');
			out.write('\n');
			out.write('\n');
			out.write("\n\n\n\n\n\n\n\n \n<link rel=\"SHORTCUT ICON\" href=\"../images/favicon.ico\"/>\n\n<title>");
			out.print(SDDataManager.getInstance().getProductName(request));
			out.write("</title>\n</head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n");

	// prop must be non-null and hold SOLUTIONID, TITLE, CREATEDTIME and RESOLUTION. A missing
	// attribute throws NullPointerException here, which the catch block below handles.
	Hashtable prop = (Hashtable)request.getAttribute("viewSolutionDetails");
	Long solutionID = (Long)prop.get("SOLUTIONID");
	
			out.write("\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\" align=\"center\">\n<tr style=\"background:url(../images/suggest-solutions-resultbg.gif) repeat-x;\">\n<td height=\"45\" align=\"center\" width=\"40\" nowrap=\"nowrap\"><img border=\"0\" class=\"solimg\" src=\"../images/spacer.gif\"/></td>\n<td width=\"100%\"><span class=\"fontBlackBold\" style=\"font-size:12px; line-height:24px;\">");
			out.print(escapeHtml(prop.get("TITLE")) );
			out.write("</span><br />\n<span class=\"grey\">");
			out.print(bnd.getString("sdp.reports.surveyDetails.createOn") );
			out.write("&nbsp;:&nbsp;</span><span style=\"font-size:11px;\">");
			// CREATEDTIME must be a non-null Long of epoch milliseconds, and it is formatted with
			// the "MMM dd yyyy" pattern.
			out.print(DateTime.longdateToString(((Long) prop.get("CREATEDTIME")).longValue(), "MMM dd yyyy"));
			out.write("</span>\n</td>\n");

	String fromAddress = null;
	String departmentID = request.getParameter("departmentID");
	// A missing or non-numeric departmentID parameter makes this constructor throw
	// NumberFormatException, which ends rendering through the catch block.
	Long deptID = new Long(departmentID);
	Vector senderDetails = ServiceDeskUtil.getInstance().getDeptSenderDetails(deptID);
	if(senderDetails != null) 
	{
		// Only the first sender entry of the department is read, and its REPLY_ADDRESS becomes the
		// from address.
		Hashtable senderDetail = (Hashtable) senderDetails.elementAt(0);
		fromAddress = (String)senderDetail.get("REPLY_ADDRESS");
	}
	// The email link column is written only when the department has a non-empty reply address.
	// Without one, the header row keeps just the icon and title cells.
	if(fromAddress != null && (!("".equals(fromAddress)))) 
	{

			out.write("\n<td width=\"200\" valign=\"middle\" nowrap=\"nowrap\" style=\"padding-right:10px;\" >\n\t<a href=\"javascript:showEmailDiv('sendsolutions');\" class=\"fontBigBold\" ><span><img src=\"../images/spacer.gif\" class=\"email-icon\"  /></span></a> &nbsp;<a href=\"javascript:showEmailDiv('sendsolutions');\" class=\"BlueBold\">");
			out.print(bnd.getString("sdp.admin.suggestsolutions.email"));
			out.write("</a>\n</td>\n");

	}

			out.write("\n</tr>\n<input type=\"hidden\" id=\"departmentID\" value=\"");
			// The department ID is stored in a hidden field so that mailTo can read it back and
			// send it with the request.
			out.print( departmentID  );
			out.write("\">\n<tr>\n<td>&nbsp;</td>\n<td colspan=\"2\"> \n\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr>\n\t<td valign=\"top\" width=\"100%\" class=\"paddingRightTen paddingTopTen\">");
			out.print(prop.get("RESOLUTION"));
			out.write('\n');

	// attDetails maps each attachment ID to a list laid out as file name, Integer size, path and
	// download key. A null or empty table skips the whole attachment block.
	Hashtable attDetails = (Hashtable)prop.get("attachmentDetails");
	if(attDetails != null && attDetails.size()>0)
	{

			out.write("\n\t<div style=\" padding-top:10px; padding-bottom:10px; font-weight:bold;\">");
			out.print(bnd.getString("sdp.common.attach.attachedList"));
			out.write("\n\t\t");

					Enumeration keys = attDetails.keys();
					int count = 0 ;
					// Attachments are listed in the Hashtable's enumeration order, which need not
					// match the order they were added.
					while(keys.hasMoreElements())
					{
						Long id = (Long)keys.nextElement();
						ArrayList list = (ArrayList)attDetails.get(id);
						String fileName = (String)list.get(0);
						Integer fileSize = (Integer)list.get(1);
						// The byte count is turned into a display pair under the "size" and
						// "units" keys, which are printed after the file name.
						Hashtable hash = AttachmentUtil.getInstance().getFormattedAttachmentSize(request,fileSize.longValue());
						String filePath = (String)list.get(2);
						String attKey = (String)list.get(3);
						count++;
						String elementId= "element"+(new Integer(count));
						

			// Each link opens the FileDownload page in a new window, passing module=Solution, the
			// attachment ID and its key.
			out.write("\n\t\t\t\t<img style=\"margin-left:5px;\" src=\"../images/attachfileicon.gif\" border=\"0\" hspace=\"2\" align=\"absmiddle\"><a href=\"workorder/FileDownload.jsp?module=Solution&ID=");
			out.print(id);
			out.write("&authKey=");
			out.print(attKey);
			out.write("\" target=_blank>");
			out.print(escapeHtml(fileName));
			out.write("&nbsp;(");
			out.print(hash.get("size"));
			out.write("&nbsp;");
			out.print(hash.get("units"));
			out.write(")</a>\n\t\t\t\t");
			}
			out.write("\n\t</div>\n\t");
	}	
			// The send form sits in a column that starts hidden, and showEmailDiv shows or hides
			// it.
			out.write("\t\n\t</td>\n\t<td valign=\"top\" width=\"200\" id=\"sendsolutions\" style=\"display:none; line-height:22px; padding-right:10px;\">\n\t\t<div style=\"background:url(../images/send-email-border.gif) no-repeat top left; padding-left:10px;\">\n\t\t\t");
			out.print(bnd.getString("sdp.admin.suggestsolutions.yourname"));
			out.write("<span class=\"redtext\"> *</span><br /><input type=\"text\" class=\"formStyle\" value=\"\" id=\"senderName\" style=\"width:200px;\"/><br />");
			out.print(bnd.getString("sdp.admin.suggestsolutions.emailto"));
			out.write("<span class=\"redtext\"> *</span><br /><input type=\"text\" class=\"formStyle\" value=\"\" id=\"emailID\" style=\"width:200px;\" /><br /><span class=\"CaptchaDescTxt\" style=\"padding-right:10px;\">");
			out.print(bnd.getString("sdp.admin.suggestsolutions.multipleemail"));
			out.write("</span><br />\n\t\t\t<div class=\"marginTopTen\"><input type=\"button\" class=\"formStyleButton\" value=\"Send\" onClick=\"return mailTo('");
			// The solution ID is embedded as the argument of mailTo, so the Send button always
			// mails the solution shown on this page.
			out.print( solutionID );
			out.write("');\" /> &nbsp;<input type=\"button\" class=\"formStyleButton\" value=\"Cancel\" onClick=\"showEmailDiv('sendsolutions');\"/></div>\n\t\t</div>\n\t\t<br />\n\t</td>\n\t<td  style=\"width:200px; display:none;\" id=\"successMail1\" valign=\"top\" nowrap=\"nowrap\"><div id=\"successMail\"></div></td>\t\t\n\t\n</tr>\n\n<input type=\"hidden\" value=\"");
			// These hidden inputs hold localized messages that the script reads by ID for its
			// alerts.
			out.print(bnd.getString("sdp.emailcheck.mailjserror"));
			out.write("\" id=\"enteremail\">\n<input type=\"hidden\" value=\"");
			out.print(bnd.getString("sdp.admin.suggestsolutions.enterName"));
			out.write("\" id=\"enterName\">\n<input type=\"hidden\" value=\"");
			out.print(bnd.getString("sdp.emailcheck.invalidmailjserror"));
			out.write("\" id=\"invalidemail\">\n\n</table> \n</td>\n</tr>\n\n</table>\n<script language=\"JavaScript\" type=\"text/JavaScript\">\nfunction showEmailDiv(divId)\n{\n\tdocument.getElementById(\"successMail1\").style.display = \"none\";\n\tvar id = document.getElementById(divId);\n\tif (id.style.display == \"none\"){eval(\"id.style.display = 'block';\");}\n\telse{eval(\"id.style.display = 'none';\");}\n}\nfunction validateEmail(field) {\n\tvar str = field;\n\tvar leading = /^\\s*/g;\n\tvar trailing =/\\s*$/g;\n\tleadingremoved = str.replace(leading,\"\");\n\tstr = leadingremoved.replace(trailing,\"\");\n\tif (str.length > 0)\n\t{\n\t\tvar posadr1 = 0;\n\t\tvar posdot = str.indexOf(\".\");\n\t\tvar posadr = str.indexOf(\"@\");\n\t\tposadr1=str.lastIndexOf(\"@\");\n\t\tif ( (posdot < 0) || (posadr < 0) || (posadr1 != posadr) )\n\t\t{\n\t\t\treturn false;\n\t\t}\n\t}\n\t\n\tif(!validateEmailSChar(str))\n\t{\n\t\treturn false;\n\t}\n\treturn true;\n}\n\t\t\nfunction mailTo(solID)\n{\n\tvar doc = document;\n\tvar senderName = doc.getElementById(\"senderName\").value;\n\tvar departmentID = doc.getElementById(\"departmentID\").value;\n\tsenderName = encodeURIComponent(senderName);\n");
			// Both fields are encoded with encodeURIComponent before the POST URL is built. The
			// server's response text replaces the success cell, the form is hidden, and the
			// message closes after 5000 ms.
			out.write("\tvar toAddress = doc.getElementById(\"emailID\").value;\n\tsenderName=trimAll(senderName)\n\tif(senderName==\"\" || senderName == null)\n\t{\n\t\talert(doc.getElementById(\"enterName\").value);\t\t\n\t\treturn false\n\t}\n\ttoAddress=trimAll(toAddress)\n\tif(toAddress==\"\" || toAddress == null)\n\t{\n\t\talert(doc.getElementById(\"enteremail\").value);\n\t\treturn false\n\t}\n\telse\n\t{\n\t\tvar result = toAddress.split(\",\");\n\t\tvar len = result.length\n\t\tfor(var i = 0; i < len; i++)\n\t\t{\n\t\t\tif(!validateEmail(result[i]))\n\t\t\t{\n\t\t\t\talert(doc.getElementById(\"invalidemail\").value);\n\t\t\t\treturn false;\n\t\t\t}\n\t\t}\n\t}\n\ttoAddress = encodeURIComponent(toAddress);\n\tvar url =  \"/sd/Request.sd?mode=sendSolution&solID=\"+solID+\"&toAddress=\"+toAddress+\"&senderName=\"+senderName+\"&departmentID=\"+departmentID;\n\tAjaxAPI.sendRequest({METHOD:\"POST\",URL:url,ONSUCCESSFUNC:\"sendSolutionsResponse\"});\n}\nsendSolutionsResponse = function responseType(response,reqOptions)\n{\n\tvar doc = document;\t\n\tvar response = response.responseText;\n\tdoc.getElementById(\"successMail1\").style.display = \"block\";\n");
			out.write("\tdoc.getElementById(\"successMail\").innerHTML = response;\n\tdoc.getElementById(\"sendsolutions\").style.display = \"none\";\n\tsetTimeout('closeSuccessMail();',5000);\n}\nfunction closeSuccessMail()\n{\n\tif(document.getElementById(\"successMail1\").style.display == \"block\")\n\t{\n\t\tdocument.getElementById(\"successMail1\").style.display = \"none\";\n\t}\n}\n</script>\n</body>\n</html>\n");
		} catch (Throwable t) {
			// SkipPageException only stops the page, so it is not reported. Any other throwable
			// first discards buffered output so that the error page does not mix with partial
			// HTML.
			if (!(t instanceof SkipPageException)){
				out = _jspx_out;
				if (out != null && out.getBufferSize() != 0)
					out.clearBuffer();
				if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
			}
		} finally {
			// The page context is released on every path, including after an exception, so the
			// factory can reclaim it.
			if( _jspxFactory != null ) _jspxFactory.releasePageContext(_jspx_page_context);
		}
	}
}
