/*
 * Serves a dialog for adding, editing and deleting a note on a record in a module named by the
 * MODULE parameter. It first stops unless the ITIL check passes, then writes the shared page head
 * (stylesheets, scripts and theme) and keeps the session "userType" attribute in step with the
 * current user type. When a delete is requested or note text is posted, it calls
 * ProblemAndChangeUtil to change the note and writes a script that sends the frame to
 * ViewNotes.jsp and closes the parent dialog. Otherwise it renders a form, prefilled when NOTESID
 * is given. The form posts ID, MODULE, NOTESID and TYPE back, so the next request takes the save
 * path.
 */
package org.apache.jsp.common;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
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

public final class CUDNotes_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Paths of the fragments included into this page, returned through getDependants so the
   * container can tell which sources this page depends on.
   */
  private static Vector _jspx_dependants;

  static {
    // The capacity of five matches the five fragments added below.
    _jspx_dependants = new Vector(5);
    _jspx_dependants.add("/common/CheckLicense.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/common/CommonDialogBoxStart.jspf");
    _jspx_dependants.add("/common/CommonDialogBoxEnd.jspf");
  }

  public List getDependants() {
    return _jspx_dependants;
  }

  // Escapes request values written into markup and quoted script strings.
  private static String escapeMarkup(String value) {
    if (value == null) {
      return null;
    }
    // The ampersand is replaced first so entities made by later replacements are not escaped
    // again. For example, a<"b becomes a&lt;&quot;b rather than a&amp;lt;... The backslash is
    // replaced so it cannot escape a quote inside a script string. A null value is returned as is.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        .replace("\"", "&quot;").replace("'", "&#39;").replace("\\", "&#92;");
  }

  /**
   * Writes everything into the buffered JspWriter taken from the page context, and leaves through
   * the finally block on every path, including the early license return.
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
      // Asks for a page context with a session, an 8192-character buffer and autoflush on. The
      // session is needed because "userType", "userID" and the theme are read from it.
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

	//Check the license (don't remove it) ...
        if(!HdServiceDeskUtil.getInstance().isITILEnabled()) {
	 	
      // Returning here skips the rest of the page, but the finally block below still releases the
      // page context.
      out.write("\n\tLicense not enabled for Problem Management ...\n\t");
      return;
      
        }
	
      out.write("\n\n\n\n\n\n\n\n\n\n\n\n");

// Copies the current user type into the session only when it differs, so later checks of session
// "userType" see the current user.
String utype = FDServiceDeskUtil.getInstance().getUserType();
//for setting user account type in session
if(utype != null && !utype.equals((String)session.getAttribute("userType"))){
	session.setAttribute("userType", utype);
}

// for resetting user type when logged out (if switch user option is used) ...
if(utype == null){
	// A null user type clears the attribute, so the script and checkbox branches below treat the
	// request as having no logged-in user type.
	session.removeAttribute("userType");
}

String loginname = (String) request.getAttribute("loginName");
SDResourceBundle bnd = new SDResourceBundle(request);
// The build number is appended as a query string to stylesheet and script URLs, so the URLs change
// with each build.
String buildNum = SDDataManager.getInstance().getBuildNumber();
ServiceDeskUtil.getSDAuthorizationUtil(); // No I18N
Locale loc = ResourcesUtil.getInstance().getLocale(request); //No I18N

// The CSS_SET request attribute makes this head block write once per request, even if more than
// one included piece reaches this point.
if(request.getAttribute("CSS_SET") == null){
	String cssLink = "/style/style.css";

	// Only the language part of the locale is compared, so both "zh_CN" and "zh_TW" choose
	// style_zh.css.
	if(loc != null && (loc.getLanguage().trim()).equalsIgnoreCase("zh")){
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
	String tabNameForCss =(String)request.getAttribute("tabName");
	ResourceBundle bndForCss =  ResourcesUtil.getInstance().getResourceBundle(request);
	// The tab name is matched against localized header labels, so it only matches when it was set
	// from the same resource bundle.
	if((tabNameForCss != null) && ((tabNameForCss.equals(bndForCss.getString("sdp.header.inventory"))) || (tabNameForCss.equals(bndForCss.getString("sdp.header.purchase"))) || (tabNameForCss.equals(bndForCss.getString("sdp.header.contracts"))))){
      out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
}
      out.write('\n');

	// A user type in the session selects the full script set, with the locale passed to
	// includeSDPScripts (for example "en_US"). Without one, only common.js and validation.js are
	// loaded.
	if(request.getSession().getAttribute("userType") != null) {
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
}else{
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
String sdUserType = (String)session.getAttribute("userType");
      out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

String themeName = (String) request.getAttribute("ThemeName");
System.out.println("--------99-----------"+themeName);
String hrefValue="/style/blueskin.css";
String themeNames="Blue";
// The theme stylesheet is written only when a userID is in the session. A theme name other than
// Green, Blue or Gray keeps the blue default.
if(session.getAttribute("userID") != null){
	Long userIdForTheme =(Long)session.getAttribute("userID");
	themeNames=FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
	if(themeNames.equals("Green")){
		hrefValue="/style/greenskin.css";
	}else if(themeNames.equals("Blue")){
		hrefValue="/style/blueskin.css";
	}else if(themeNames.equals("Gray")){
		hrefValue="/style/grayskin.css";
	}
      out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
      out.print(hrefValue);
      out.write("\" id=\"themecss\">\n");
}
      out.write("\n\n");
      out.write("\n<link href=\"../style/style.css\" rel=\"stylesheet\" type=\"text/css\">\n\n\n");


	// TYPE selects the action (DELETE, ADD or EDIT). A missing TYPE makes type.equals throw, and
	// the throwable goes to the page exception handler.
	String id = request.getParameter("ID");
	String notesId = request.getParameter("NOTESID"); //No I18N
	String type = request.getParameter("TYPE"); //No I18N
	String module = request.getParameter("MODULE"); //No I18N

	// Chooses between the redirect script and the form.
	boolean closeWindow = false;

	// A delete needs NOTESID and needs no note text. For example, TYPE=DELETE with NOTESID=12 and
	// ID=5 deletes note 12 of record 5.
	if(type.equals("DELETE") && notesId != null) { //No I18N

     	 	ProblemAndChangeUtil.getInstance().deleteNote(new Long(notesId), new Long(id), request, module);
      		closeWindow = true;

	}
	else {
		// A posted form is recognised by the presence of notesText. Any such post sets
		// closeWindow, even when TYPE is neither ADD nor EDIT and nothing is changed.
		if(request.getParameter("notesText") != null) { //No I18N

			if(type.equals("ADD")) { //No I18N

				// The id of the new note replaces the empty notesId, so the redirect below opens
				// the note just added.
				notesId= ProblemAndChangeUtil.getInstance().addNote(new Long(id), request, module).toString();

			}

			else if(type.equals("EDIT")) { //No I18N

				ProblemAndChangeUtil.getInstance().updateNote(new Long(notesId), request, module, new Long(id));

			}

			closeWindow = true;

		}
	}

 if(closeWindow) { 
      out.write("\n\t<script>\n\t\tvar notesId = ");
      // notesId is written as a JavaScript string literal, or as the literal null. The script then
      // adds NOTESID to the ViewNotes.jsp URL only when a note id exists.
      out.print(notesId == null ? "null" : "\"" + escapeMarkup(notesId) + "\"");
      out.write(";\n\t\tif(notesId == null) {\n\t\t\tlocation.href = \"/common/ViewNotes.jsp?ID=");
      out.print(escapeMarkup(id));
      out.write("&MODULE=");
      out.print(escapeMarkup(module));
      out.write("\";\n\t\t}\n\t\telse {\n\t\t\tlocation.href = \"/common/ViewNotes.jsp?ID=");
      out.print(escapeMarkup(id));
      out.write("&MODULE=");
      out.print(escapeMarkup(module));
      // These module checks switch the parent window back to its details tab, but only for Problem
      // or Change and only when that tab is hidden, before the dialog is closed.
      out.write("&NOTESID=\" + notesId;\n\t\t}\n\t\tif('");
      out.print(escapeMarkup(module));
      out.write("' == \"Problem\" && parent.document.getElementById('problemDetails') != null && parent.document.getElementById('problemDetails').className == 'hide') {\n\t\t\tparent.changeProblemTab('problemDetails','historyDetails','resolutionDetails','taskDetails');\n\t\t}\n\t\tif('");
      out.print(escapeMarkup(module));
      out.write("' == \"Change\" && parent.document.getElementById('changeDetails') != null && parent.document.getElementById('changeDetails').className == 'hide') {\n\t\t\tparent.changeChangeTab('changeDetails','historyDetails','resolutionDetails','approvalDetails','taskDetails');\n\t\t}\n\n\t\tparent.closeDialog();\n\t</script>\t\n\t");
 	
	}
	else 
	{
		// Empty defaults leave the textarea blank and the checkbox unchecked when a new note is
		// being added.
		String description = "";  //No I18N
		String isChecked = "";  //No I18N

		if(notesId != null) {
			// For an edit, the text and public flag come from the SDPNotes row of the stored note.
			DataObject notesDO = ProblemAndChangeUtil.getInstance().getNote(new Long(notesId));
			Row notesRow = notesDO.getRow("SDPNotes");
			description = (String)notesRow.get("DESCRIPTION");
			// ISPUBLIC is unboxed here, so the row must hold a non-null Boolean.
			boolean isPublic = (Boolean) notesRow.get("ISPUBLIC");
			if(isPublic) {
				isChecked = "checked";
			}
		}
	

String titleKey = "sdp.requests.notes.addnotes.title";

      // The title key is held as a page attribute only while the dialog header is written, and it
      // is removed after the table closes.
      pageContext.setAttribute("titleKey", titleKey);
      out.write("\n");
      out.write("<table border=\"0\" cellpadding=\"0\" cellspacing=\"0\" width=\"300\"  bgcolor=\"#ffffff\">\n\t<tr>\n\t\t<td height=\"27\" width=\"11\"><img src=\"/images/topleft.gif\" border=\"0\"></td>\n\t\t<td background=\"/images/topstrip.gif\" width='226'>");
      out.print(bnd.getString((String)pageContext.getAttribute("titleKey")));
      out.write("</td>\n\t\t<td align='right'  background=\"/images/topstrip.gif\" width='20'>\n\t\t\t<a href=\"javascript:closeDialog();\"><img  src=\"/images/bt_close_icon_blue.gif\" border=\"0\" valign=\"top\" /></a>\n\t\t</td>\n\t\t<td height=\"27\" width=\"11\"><img src=\"/images/topright.gif\" border=\"0\"></td>\n\t</tr>\n\t<tr>\n\t\t<td style=\"border-left: 1px solid rgb(175, 212, 160);\"><img src=\"/images/spacer.gif\" height=\"1\" width=\"1\"></td>\n\t\t\t<td colspan=\"2\">\n");
      out.write("\n\t<div class=\"formDialog\">\n");
      out.write("\t\t<form name=\"AddNoteTop\" method=\"post\" target=\"");
      out.print(escapeMarkup(module));
      // The form targets the frame named after the module plus "Frame", so the response of the
      // post loads into that frame.
      out.write("Frame\" action=\"CUDNotes.cc\" onSubmit=\"return validateNotes(this);\">\n\t\t\t<table width=\"10%\" border=\"0\" cellpadding=\"3\" cellspacing=\"0\">\n\t\t\t\t<tr> \n\t\t\t\t\t<td align=\"left\" valign=\"top\"> \n\t\t\t\t\t\t<textarea name=\"notesText\" rows=\"4\" class=\"formStyleTextarea\" style=\"width:300\">");
      out.print(escapeMarkup(description));
      out.write("</textarea>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t");

				// The visible public checkbox appears only for a Technician outside the Change and
				// Problem modules. Otherwise a hidden, checked checkbox is written, so isPublic is
				// still submitted as checked.
				if(((String)session.getAttribute("userType")).equals("Technician") && !module.equals("Change") && !module.equals("Problem")) {  
					
			
      out.write("\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td>\n\t\t\t\t\t\t\t<input type=\"checkbox\" id=\"public\" name=\"isPublic\" value=\"checkbox\" ");
      out.print(isChecked);
      out.write("><label for=\"public\">");
      out.print(bnd.getString("sdp.requests.notes.addnotes.isPublic"));
      out.write("</label>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t");

				}else {
			
      out.write("\n\t\t\t\t\t<input type=\"checkbox\" id=\"public\" name=\"isPublic\" value=\"checkbox\" checked style='display:none;'>\n\t\t\t\t\t");
}
			
      // Hidden fields post ID, MODULE, optional NOTESID and TYPE back, so the next request takes
      // the save branch with the same action.
      out.write("\n\t\t\t\t<tr> \n\t\t\t\t\t<td height=\"30\"> \n\t\t\t\t\t\t<input type='hidden' name=\"ID\" value=\"");
      out.print(escapeMarkup(id));
      out.write("\"/>\n\t\t\t\t\t\t<input type='hidden' name=\"MODULE\" value=\"");
      out.print(escapeMarkup(module));
      out.write("\"/>\n\t\t\t\t\t\t");
 if(notesId != null) {
      out.write("\n\t\t\t\t\t\t\t<input type='hidden' name=\"NOTESID\" value=\"");
      out.print(notesId);
      out.write("\"/>\n\t\t\t\t\t\t\t");
 }
      out.write("\n\t\t\t\t\t\t<input type='hidden' name=\"TYPE\" value=\"");
      out.print(escapeMarkup(type));
      out.write("\"/>\n\t\t\t\t\t\t<input type=\"submit\" name=\"Submit\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\" class=\"formStylebuttonact\">&nbsp;&nbsp; \n\t\t\t\t\t\t<input type=\"button\" name=\"Submit2\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\" class=\"formStylebutton\"  onClick=\"javascript:closeDialog()\">\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</form>\n\t</div>\n");
      out.write("\t\t</td>\n\t\t<td style=\"border-right: 1px solid rgb(175, 212, 160);\"><img src=\"/images/spacer.gif\" height=\"1\" width=\"1\"></td>\n\t</tr>\n\t<tr>\n\t\t<td height=\"8\" width=\"11\"><img src=\"/images/bottomleft.gif\" border=\"0\"></td>\n\t\t<td style=\"border-bottom: 1px solid rgb(175, 212, 160);\" colspan=\"2\"><img src=\"/images/spacer.gif\" height=\"1\" width=\"1\"></td>\n\t\t<td height=\"8\" width=\"11\"><img src=\"/images/bottomright.gif\" border=\"0\"></td>\n\t</tr>\n</table>\n");
      pageContext.removeAttribute("titleKey");
      out.write("\n");
      out.write("\n");
      out.write("\n");
 } 
      // This runs after both branches and moves focus to the note textarea when the form exists.
      out.write("\n<script>\nif(document.AddNoteTop.notesText != null)\ndocument.body.onlond = document.AddNoteTop.notesText.focus();\n</script>\n\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other throwable clears the buffered output
      // and goes to the page context error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Releasing the page context returns it to the factory; this runs after normal, early-return
      // and failed requests alike.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
