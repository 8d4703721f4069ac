/*
 * Renders the work-order assignment conflict dialog as HTML for one request through the Jasper
 * page runtime. _jspService first writes a shared head: theme, image and locale stylesheet links,
 * each suffixed with the build number, plus the script bootstrap. It then reads the isConflict
 * request attribute. When that is "false", it only emits a script that reloads the view and shows
 * OPERATION_MESG. Otherwise it builds a checkbox table from the conflictdata rows, resolves
 * technician IDs to names through a technician map, and asks the parent window to show that table
 * as a dialog.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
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
import org.json.JSONObject;

public final class WorkOrderAssignConflict_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Lists the two included fragments. The static block fills it once, and getDependants returns
     * it as is.
     */
    private static Vector _jspx_dependants = new Vector(2);

    static {
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
    }

	public List getDependants() {
		return _jspx_dependants;
	}

    public void _jspService(HttpServletRequest request, HttpServletResponse response) throws IOException,
            ServletException {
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
            // Asks for a session (true) and an 8192-character buffer with autoflush. The buffer is
            // what lets the catch block discard partial output before handling an error.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;
            
 
            out.write('\n');
            out.write("<!DOCTYPE html>\n<html>\n<head>\n");
            // Only the presence of the fromPage attribute is checked, not its value. When present,
            // it selects the charset meta tag instead of the IE compatibility one.
            if (request.getAttribute("fromPage") != null) {
                out
                        .write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
            } else {
                out
                        .write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
            }
            out.write('\n');
            out
                    .write("\n\n\n\n\n\n\n");

	SDResourceBundle bnd = new SDResourceBundle(request);
	
            out.write('\n');
 
	String buildNum = SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil.getInstance();
	
            out.write('\n');
 
	String sdUserType = (String)session.getAttribute("userType");
	String defaultThemeLink = "/style/default-theme.css";
	String scpimagesLink = "/style/scpimages.css";
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Requesters on a portal get that portal's theme file and the grey image sheet; for example,
	// portal ID 3 gives /custom/style/themes_3.css. All other users keep the defaults.
	if("Requester".equals(sdUserType) && sessionPortalID!=null) {
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";
		scpimagesLink = "/style/scpgreyimages.css";
	}
		ServiceDeskUtil.getInstance().getDidNumber();
	
            out.write("\n<script>var scp_obj = ");
            out.print(scp_Object);
            out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(defaultThemeLink);
            out.write("?");
            out.print(buildNum);
            out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(scpimagesLink);
            out.write("?");
            out.print(buildNum);
            out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
            boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");
	Locale loc = ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css"; 
	// Only a language code of zh, in any case, switches to the Chinese stylesheet. A zh_TW locale
	// also matches, because only the language part is compared.
	if( null != loc && loc.getLanguage().trim().equalsIgnoreCase("zh") ){
	 	cssLink = "/style/style_zh.css";
	}
	// Marks for the rest of this request that the stylesheets are already linked.
	request.setAttribute("CSS_SET","true");
	
            out.write("\n<script>var isPortalEnabled = '");
            out.print(isPortalEnabled);
            out.write("';</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
            out.print(cssLink);
            out.write("?");
            out.print(buildNum);
            out.write("\"/>\n<script type=\"text/javascript\" src=\"");
            out.print(request.getContextPath());
            out.write("/scripts/IncludeSDPScripts.js?");
            out.print(buildNum);
            out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
            out.print(request.getContextPath());
            out.write("', htmlArea, isFusion,include_config, '");
            out.print(loc.toString());
            out.write("');\n</script>\n");
            out.write('\n');
            out.write('\n');
            out.write('\n');
            out.write('\n');

String isConflict = (String) request.getAttribute("isConflict");
String operationMesg = (String) request.getAttribute("OPERATION_MESG");
// Any value other than the exact string "false" takes the conflict branch, including a missing
// attribute.
if("false".equals(isConflict)){

            // Non-conflict path: the operation message is placed between the double quotes of the
            // updateStatusMsg call, and then the dialog is closed after a delay.
            out.write("\n<script>\n\tloadThisPageView();\n\tupdateStatusMsg(\"");
            out.print(operationMesg);
            out.write("\");\n\tcloseDialogLater();\n</script>\n");

}else{

	// conflictdata is a list of Vectors, one per work order, each holding string IDs in a fixed
	// order: the work order, the technician shown in the list view, the stored technician, and the
	// technician to assign. Both local maps read the same title attribute, which maps work order
	// ID strings to titles.
	ArrayList conflictlist = (ArrayList)request.getAttribute("conflictdata");
	HashMap woIDtoTitle = (HashMap)request.getAttribute("title");
	HashMap titleMap = (HashMap)request.getAttribute("title");
	Hashtable allTechniciansMap = new Hashtable();
	String from = request.getParameter("from");
	// The from parameter AllBU loads technicians across every department. Otherwise only those of
	// the request's current department are loaded, and an ID outside that map looks up as null.
	if("AllBU".equals(from)){

		allTechniciansMap = ServiceDeskUtil.getInstance().getAllTechnician();

	}else{

		allTechniciansMap = ServiceDeskUtil.getInstance().getAllTechnician(ServiceDeskUtil.getInstance().getDepartmentID(request));

	}

            out.write("\n<div class=\"hide\" id=\"conflictTitle\"> ");
            out.print(bnd.getString("scp.request.conflict.title"));
            out.write("</div>\n<div id=\"conflictlist\"> \n<form>\n<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" >\n<tr>\n\t<td valign=\"top\">\n\n\t\t\t<div style=\"height:260px; overflow:auto;\">\n<div class=\"pad10 highlightdiv mb10\">\n\t<b>");
            out.print(bnd.getString("scp.request.conflict.listviewpage"));
            out.write("</b> \n</div>\n\n\n<table id=\"assignConflictTable\" cellpadding=\"5\" cellspacing=\"0\" border=\"0\" width=\"100%\" class=\"tableComponent\"> \n<thead>\n<tr>\n<th><input type=\"checkbox\" name=\"checkbox23\" id=\"SelAll\" onclick=\"selectAll(this.form,'checkbox')\"/></th>\n<th class=\"tableHeader\">&nbsp;Id</th> ");
            out.write(" \n<th class=\"tableHeader\">&nbsp;");
            out.print(bnd.getString("sdp.common.title"));
            out.write("</th>\n<th class=\"tableHeader\">&nbsp;");
            out.print(bnd.getString("scp.request.supportrep.inview"));
            out.write("</th>\n<th class=\"tableHeader\">&nbsp;");
            out.print(bnd.getString("scp.request.currently.assigned"));
            out.write("</th>\n<th class=\"tableHeader\">&nbsp;");
            out.print(bnd.getString("sdp.requests.viewrequest.assignto"));
            out.write("</th> \n</tr>\n</thead>\n<tbody>\n");

// These are declared outside the loop, so after it they hold the last row's values. toAssignID
// feeds the hidden assignTech field below and stays "-" when the list is empty.
String toAssignID = "-";
String css = "";
String woid = "";
String viewTechID = "";
String dbTechID = "";
String title = "-";

for(int i=0; i<conflictlist.size(); i++){

	String viewTech = "-";
	String dbTech = "-";
	String toAssign = "-";

	// Rows alternate styles by 1-based position: i=0 is row 1 and gets oddrow, and i=1 is row 2
	// and gets evenrow.
	if((i+1)%2 == 0){
		css="evenrow";
	}else{
		css="oddrow";
	}

	Vector v = (Vector) conflictlist.get(i);
	woid = (String) v.elementAt(0);
	viewTechID = (String) v.elementAt(1);
	dbTechID = (String) v.elementAt(2);
	toAssignID = (String) v.elementAt(3);

	System.out.println("Vector : "+v+" : woid : "+woid+" : viewTechID : "+viewTechID+" : dbTechID : "+dbTechID+" : toAssignID : "+toAssignID);

	// An ID is looked up only when it is non-null, non-empty and not the literal text "null";
	// otherwise the cell keeps "-". The string is parsed into a Long key, so a non-numeric ID
	// throws NumberFormatException, which reaches the page error handler below.
	if(viewTechID != null && viewTechID != "" && !"null".equals(viewTechID) && !"".equals(viewTechID)){
		viewTech = (String)allTechniciansMap.get(new Long(viewTechID));
	}

	if(dbTechID != null && dbTechID != "" && !"null".equals(dbTechID) && !"".equals(dbTechID)){
		dbTech = (String)allTechniciansMap.get(new Long(dbTechID));
	}

	if(toAssignID != null && toAssignID != "" && !"null".equals(toAssignID) && !"".equals(toAssignID)){
		toAssign = (String)allTechniciansMap.get(new Long(toAssignID));
	}

	if(woid != "" && woid != null && !"null".equals(woid) && !"".equals(woid)){
		title = (String)titleMap.get(woid);
	}

	System.out.println("ASSSIGNNNN woid "+woid+" : viewTech : "+viewTech+" : dbTech : "+dbTech+" : toAssign : "+toAssign);

            // Each row's checkbox starts checked and carries the work order ID as both its id and
            // its value. Every conflicting order is therefore selected unless the user clears it.
            out.write("\n\n<tr onmouseout=\"styleSwap(this, 'normal', 'hover', 'rowHiliten');\" onmouseover=\"styleSwap(this, 'hover', 'normal', 'rowHiliten');\" class=\"hover\">\n<td class=\"");
            out.print(css);
            out.write("\"><input type=\"checkbox\" checked=\"checked\" name=\"checkbox\" id=\"");
            out.print(woid);
            out.write("\" value=\"");
            out.print(woid);
            out.write("\"/></td>\n<td class=\"");
            out.print(css);
            out.write('"');
            out.write('>');
            out.print(woid);
            out.write("</td>\n<td class=\"");
            out.print(css);
            out.write('"');
            out.write('>');
            // Only the title goes through the Struts filter, which escapes HTML special
            // characters. The other cells print IDs and technician names directly.
            out.print(org.apache.struts.util.ResponseUtils.filter(title));
            out.write("</td>\n<td class=\"");
            out.print(css);
            out.write('"');
            out.write('>');
            out.print(viewTech);
            out.write("</td>\n<td class=\"");
            out.print(css);
            out.write('"');
            out.write('>');
            out.print(dbTech);
            out.write("</td>\n<td class=\"");
            out.print(css);
            out.write('"');
            out.write('>');
            out.print(toAssign);
            out.write("</td> \n</tr> \n");

}

            // assignTech carries a single technician ID for the whole form, taken from the last
            // row processed.
            out.write("\n\n\n\n\t<input type=\"hidden\" id=\"assignTech\" value=\"");
            out.print(toAssignID);
            out.write("\">\n\t<input type=\"hidden\" name=\"fromConflictAssign\" value=\"true\">\n</tbody>\n</table> \n</div>\n</td>\n</tr>\n\n<tr><td align=\"center\" height=\"10\"><img src=\"images/spacer.gif\" border=\"0\" /></td></tr>\n\n<tr class=\"subbtnRow\">\n\t<td align=\"center\"  style=\"padding:0px;\">\n\t\t<input type=\"button\" title=\"");
            out.print(bnd.getString("sdp.requests.common.assign"));
            out.write("\" class=\"subtbtn\" onClick=\"return validateWOAssign(this.form,'Request')\" value=\"");
            out.print(bnd.getString("sdp.requests.common.assign"));
            out.write("\">&nbsp;&nbsp;&nbsp;\n\n\t\t<input type=\"button\" title=\"");
            out.print(bnd.getString("sdp.common.cancel"));
            out.write("\" class=\"subtbtn\" onClick=\"loadThisPageView();closeDialog();return false;\" value=\"");
            out.print(bnd.getString("sdp.common.cancel"));
            // Builds the dialog by copying the conflictlist div's inner HTML into the parent
            // window's dialog. It is titled from the hidden conflictTitle div and has a fixed 800
            // by 320 size.
            out.write("\">\n\t</td>\n\n</tr>  \n\n</table>\n</form> \n\n</div>\n\n\n<script>\n\tparent.showDialog(document.getElementById('conflictlist').innerHTML, \"top=50%, left=50%, title=\" + $Html('conflictTitle') + \" , width=800 , height=320\");//No I18N\n</script>\n");

}

            out.write('\n');
            out.write('\n');
            out.write('\n');
        } catch (Throwable t) {
            // A SkipPageException means the page chose to stop, so it is ignored. Any other error
            // discards buffered output and goes to the page's error handling.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null)
                    _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs in finally so the page context returns to the factory on every path, including
            // errors.
            if (_jspxFactory != null)
                _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
