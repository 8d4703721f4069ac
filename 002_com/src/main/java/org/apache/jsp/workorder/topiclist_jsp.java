/*
 * Renders a topic's safety tips and checklists as an HTML page, preceded by a shared header block.
 * The header keeps the session's user type in step and writes stylesheet, script and theme links.
 * It reads request attributes CSS_SET, tabName and ThemeName and session attributes userType and
 * userID, and it sets CSS_SET so its main stylesheet links appear once per request. The body
 * parses the topicId parameter and fetches two solution maps for that topic, one for Safetytips
 * and one for Checklist. It writes a block for each solution with a non-empty detail map, with add
 * and remove icons wired to page scripts, or a single notice row when both maps are empty.
 */
package org.apache.jsp.workorder;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.kbase.util.FDSolutionUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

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
import org.apache.jasper.runtime.JspSourceDependent;

public final class topiclist_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Paths of the two included fragments, filled in by the static block; getDependants reports each
   * one with -1 as its value.
   */
  private static Vector dependants =new Vector(2);
static {
	dependants.add("/jsp/SDPIncludes.jspf");
	dependants.add("/jsp/HelpdeskIncludes.jspf");
}

  public java.util.Map<String, Long> getDependants() {
    return dependants == null ? null : ((java.util.List<?>) dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Escapes one character per pass. The buffer starts at the input length and grows as entities
   * lengthen it; for example, Tom's becomes Tom&#39;s.
   */
  private static String escapeHtml(Object value) {
    String s = String.valueOf(value);
    StringBuffer sb = new StringBuffer(s.length());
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

  /**
   * Sets the UTF-8 content type before the page context and its writer are created, so the charset
   * applies to all output. The page then writes the header block and the topic body in one pass.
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
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n <SCRIPT language=JavaScript src=\"/scripts/insert_image.js\"></SCRIPT>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n");

// Keeps the session's userType in step with the utility's current value. A different non-null
// value overwrites it and null removes it, so the script choice below follows the current user.
String utype =FDServiceDeskUtil.getInstance().getUserType();
if(utype!=null&&!utype.equals((String)session.getAttribute("userType"))) {
session.setAttribute("userType",utype);

}
if(utype== null) {
session.removeAttribute("userType");
}
String loginname=(String)request.getAttribute("loginName");

 SDResourceBundle bundle = new SDResourceBundle(request); 
 // The build number is appended to asset URLs as a query string, for example style.css? followed
 // by the build number, so each build yields new URLs.
 String buildNum=SDDataManager.getInstance().getBuildNumber();
	ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc	= ResourcesUtil.getInstance().getLocale(request);
	// CSS_SET marks that the main stylesheet links were already written for this request. The
	// block runs only when the attribute is absent and sets it at its end.
	if(request.getAttribute("CSS_SET") == null) {
	String cssLink = "/style/style.css";
		// A locale whose trimmed language is zh, in any case, picks the Chinese stylesheet; a null
		// locale or any other language keeps style.css.
		if(loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh") ){
			cssLink = "/style/style_zh.css";
		}

      out.write("\n\t<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n\t<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(cssLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n\t<!--link type=\"text/css\" rel=\"stylesheet\" href=\"/custom/style/custom_style.css?");
      out.print(buildNum);
      out.write("\"-->\n\t");

		request.setAttribute("CSS_SET", "true");
	}
	String tabNameForCss = (String)request.getAttribute("tabName");
	ResourceBundle bndForCss = ResourcesUtil.getInstance().getResourceBundle(request);
	// The asset stylesheet is added only when tabName equals one of three localized tab headers,
	// so the comparison follows the request's language.
	if (tabNameForCss != null && (tabNameForCss.equals(bndForCss.getString("sdp.header.inventory")) || tabNameForCss.equals(bndForCss.getString("sdp.header.purchase")) || tabNameForCss.equals(bndForCss.getString("sdp.header.contracts")))) { 

      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
 } 

      out.write('\n');
// When userType is set, the full script bundle loads through includeSDPScripts with the context
// path, build number and locale. Without it, only common.js and validation.js are linked.
if (request.getSession().getAttribute("userType") != null) { /*If user is having any one of the role display the below scripts*/

      out.write("\n<script type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/IncludeSDPScripts.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script>includeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', true, '");
      out.print(buildNum);
      out.write("','");
      out.print(loc.toString());
      out.write("');</script>\n<script>includeScripts('");
      out.print(request.getContextPath());
      out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 } else { /*If user is not having any role in portal display the below sever side script call*/

      out.write("\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/common.js?");
      out.print(buildNum);
      out.write("\"></script>\n<script language=\"javascript\" type=\"text/javascript\" src=\"");
      out.print(request.getContextPath());
      out.write("/scripts/validation.js?");
      out.print(buildNum);
      out.write("\"></script>");
 } 

String sdUserType=(String)session.getAttribute("userType");

      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

String themeName= (String)request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
	// The blue skin is the default. The theme link is written only when userID is in the session,
	// and a stored theme other than Green, Blue or Gray keeps the blue skin.
	String hrefValue = "/style/blueskin.css";
	String themeNames= "Blue";
	if(session.getAttribute("userID")!= null){
	Long userIdForTheme= (Long) session.getAttribute("userID");
	themeNames= FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
	if (themeNames.equals("Green")) {
		hrefValue = "/style/greenskin.css";
	}	
	else if (themeNames.equals("Blue")) {
		hrefValue = "/style/blueskin.css";
	}
	else if (themeNames.equals("Gray")) {
		hrefValue = "/style/grayskin.css";
	} 

      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
 } 

      out.write('\n');
      out.write('\n');
      out.write("\n\n\n\n\n\n\n\n\n\n<html>\n<head>\n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\n");

// topicId must be numeric. new Long throws NumberFormatException for a missing or non-numeric
// value, and the catch block hands it to handlePageException.
String topicid=request.getParameter("topicId");
String Safety = "Safetytips"; 
String Checklist = "Checklist";

// Each call returns solutions of one type, keyed by Long solution id. Each value is a map with the
// solType, solTitle, values and topicname entries read below.
HashMap safetyhash= FDSolutionUtil.getInstance().getsolutiondetails(new Long(topicid),Safety);
HashMap checkhash= FDSolutionUtil.getInstance().getsolutiondetails(new Long(topicid),Checklist);
// When both maps are empty, only the notice table is written. Otherwise the scrolling list opens
// and holds a tips section and a checklist section for whichever maps are non-empty.
if(safetyhash.isEmpty()&&checkhash.isEmpty()) {

      out.write("<table cellpadding=\"5\" width=\"100%\"><tr><td bgcolor=\"#FEFFE8\">No Safetytips or checklist found under this topic</td></tr></table>\n\t");
} else{

      out.write("\n   <div class=\"topicMainHeader\">Available Safety Tips and Checklist</div>\n   <div style=\"height:200px; overflow:auto\" class=\"PMtoplicList\">\n   \t\n  ");
 if(!safetyhash.isEmpty()) {

      out.write("\n  <div class=\"PMtopicStips\">\n  ");

	Set solIdset = safetyhash.entrySet();
	Iterator solIdIt = solIdset.iterator();
	while(solIdIt.hasNext())
	{
	Map.Entry solIdm = (Map.Entry)solIdIt.next();
	Long solId = (Long)solIdm.getKey();
	HashMap solvalues = (HashMap)solIdm.getValue();
	System.out.println("test1"+solvalues);
	// Entries with an empty detail map produce no output.
	if(!solvalues.isEmpty()) {

	String soltype = (String) solvalues.get("solType");
	String soltitle = (String) solvalues.get("solTitle");
	String sollist = (String)solvalues.get("values");
	String topicname = (String)solvalues.get("topicname");
	// source_ plus the id, for example source_42, names the block; addstips and removeEle receive
	// it along with the id.
	String tosend="source_"+solId;

      out.write("\n\t    <div id=\"");
      out.print(tosend);
      out.write("\">\t    \n\t    <div class=\"topicHeader\">");
      out.print(escapeHtml(soltype));
      out.write("</div>\n\t    <div class=\"selectTopicTableHeader\" style=\"display:none\" id=\"topicName\">");
      out.print(escapeHtml(topicname));
      out.write("</div>  \n            <table> <tr>\n\t    <td valign=\"top\" id=\"addIcon\"><a href=\"javascript:void(0)\"><img src=\"../images/topicicon_on.gif\" width=\"15\" height=\"14\" onClick=\"javascript:addstips('");
      out.print(tosend);
      out.write("','");
      out.print(solId);
      // The delete icon starts hidden; both icons pass the same block id and solution id.
      out.write("');\"/></a></td>\n\t    <td valign=\"top\" style=\"display:none\"  id=\"deleteIcon\"><a href=\"javascript:void(0)\"><img src=\"../images/delete_icon.gif\" width=\"15\" height=\"14\" onClick=\"javascript:removeEle('");
      out.print(tosend);
      out.write("','");
      out.print(solId);
      out.write("');\" /></a></td>\n        <td nowrap colspan=\"2\"><input type=\"hidden\" name=\"solutionid\" value=\"");
      out.print(solId);
      out.write("\" /><strong class=\"PMsolutionHeader\">");
      out.print(escapeHtml(soltitle));
      out.write("</strong></td>\n\t    </tr>\t\t   \n\t    <tr>\n\t    <td>&nbsp;</td>\n\t    <td valign=\"top\">\n            <ul>\n    \n           ");

		if(sollist!=null && !sollist.isEmpty())
		{
		// Only the whole string is trimmed, so items keep inner spaces: ' a, b,c ' gives a, ' b'
		// and c. split drops trailing empty items, while empty items in the middle stay as empty
		// list entries.
		String[] SolutionvaluesArray = sollist.trim().split(",");
		for(int i=0;i<SolutionvaluesArray.length;i++)
		{
			String solutionvalues = SolutionvaluesArray[i];

      out.write("\n                  <li>");
      out.print(escapeHtml(solutionvalues));
      out.write("</li>\n\t     ");

		}
		}

      out.write("</ul></td>\n  </tr></table></div>\n  ");
 } }

      out.write("\n </div> \n");
 }  if(!checkhash.isEmpty()) {

      out.write(" \n  <div class=\"PMtopicCList\">\t  \n  ");

	// Renders the same way as the tips loop, except that the add icon calls addclist and the
	// blocks sit in the PMtopicCList section.
	Set solIdset = checkhash.entrySet();
	Iterator solIdIt = solIdset.iterator();
	while(solIdIt.hasNext())
	{
	Map.Entry solIdm = (Map.Entry)solIdIt.next();
	Long solId = (Long)solIdm.getKey();
	HashMap solvalues = (HashMap)solIdm.getValue();
	if(!solvalues.isEmpty()) {

	String soltype = (String) solvalues.get("solType");
	String soltitle = (String) solvalues.get("solTitle");
	String sollist = (String)solvalues.get("values");
	String topicname = (String)solvalues.get("topicname");
	String tosend="source_"+solId;

      out.write("\n\t    <div id=\"");
      out.print(tosend);
      out.write("\">\t    \n\t    <div class=\"topicHeader\">");
      out.print(escapeHtml(soltype));
      out.write("</div>\n\t    <div class=\"selectTopicTableHeader\" style=\"display:none\" id=\"topicName\">");
      out.print(escapeHtml(topicname));
      out.write("</div>\n            <table> <tr>\n\t    <td valign=\"top\" id=\"addIcon\"><a href=\"javascript:void(0)\"><img src=\"../images/topicicon_on.gif\" width=\"15\" height=\"14\" onClick=\"javascript:addclist('");
      out.print(tosend);
      out.write("','");
      out.print(solId);
      out.write("');\"/></a></td>\n\t    <td valign=\"top\" style=\"display:none\" id=\"deleteIcon\"><a href=\"javascript:void(0)\"><img src=\"../images/delete_icon.gif\" width=\"15\" height=\"14\" onClick=\"javascript:removeEle('");
      out.print(tosend);
      out.write("','");
      out.print(solId);
      out.write("');\" /></a></td>\n             <td nowrap colspan=\"2\"><input type=\"hidden\" name=\"solutionid\" value=\"");
      out.print(solId);
      out.write("\" /><strong class=\"PMsolutionHeader\">");
      out.print(escapeHtml(soltitle));
      out.write("</strong></td>\n\t     </tr>\t\t   \n\t     <tr>\n\t     <td>&nbsp;</td>\n\t     <td valign=\"top\">\n             <ul>\n           ");

		if(sollist!=null && !sollist.isEmpty())
		{
		String[] SolutionvaluesArray = sollist.trim().split(",");
		for(int i=0;i<SolutionvaluesArray.length;i++)
		{
			String solutionvalues = SolutionvaluesArray[i];

      out.write("\n                 <li>");
      out.print(escapeHtml(solutionvalues));
      out.write("</li>\n\t     ");

		}
		}

      out.write("</ul></td>\n  </tr></table></div>");
 } }

      out.write("\n </div> \n");
 } 

      // Closes the scrolling list div opened in the else branch.
      out.write("\n</div>\n");
 } 

      out.write("\n</body>\n</head>\n</html>\n\n");
    } catch (Throwable t) {
      // Discards buffered output before handlePageException, so the error response does not begin
      // with partial header or topic markup. SkipPageException ends the page without error
      // handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releases the page context whether or not rendering failed.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
