/*
 * Renders, for one field of a request record, an inline edit widget inside a frame and then,
 * through emitted script, copies that widget into placeholders on the parent page. The service
 * method first writes the shared head (theme and locale stylesheets, script loader), then checks
 * the "ModifyRequests" permission and reads ITEMID, FIELDNAME, MODULE and VALUE. FIELDNAME picks
 * one of three layouts: linked category, subcategory and item forms; a paired group and technician
 * picker; or a single pick list. Forms post to /common/WoUpdateField.jsp in the frame named after
 * MODULE, and request parameters echoed into markup pass through the two escaping helpers.
 */
package org.apache.jsp.common;

import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.helpdesk.util.SDUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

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

public final class WoFetchDropDownValues_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {


  /**
   * Holds the paths of the two included fragments; getDependants hands this same list to the
   * container, which tracks them as dependencies of this page.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    _jspx_dependants = new java.util.Vector(2);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Escapes the five HTML-special characters so a parameter can sit inside a double- or
   * single-quoted attribute; for example "a<b" becomes "a&lt;b". String.valueOf turns a null
   * argument into the text "null", so a missing WOID parameter is printed as "null", not as an
   * empty value.
   */
  private static String escapeHtml(String s) {
    String str = String.valueOf(s);
    StringBuffer sb = new StringBuffer(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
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

  private static String escapeJs(String s) {
    String str = String.valueOf(s);
    StringBuffer sb = new StringBuffer(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') {
        sb.append(c);
      } else {
        String hex = Integer.toHexString(c);
        sb.append("\\u");
        // Pads the hex form on the left; for '-' toHexString gives "2d", so two zeros are added to
        // reach "002d".
        for (int k = hex.length(); k < 4; k++) sb.append('0');
        sb.append(hex);
      }
    }
    return sb.toString();
  }

  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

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
      // The content type is set before the page context creates the writer so the UTF-8 charset
      // applies to everything written.
      response.setContentType("text/html; charset=UTF-8");
      // Requests a session, an 8192-char buffer and auto-flush; this buffer is what the catch
      // block clears on failure before error handling.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n<html>\n<head>\n");
      // A "fromPage" request attribute selects a charset meta tag; without it the page emits the
      // IE=Edge compatibility tag instead.
      if (request.getAttribute("fromPage")!=null) { 
      out.write("\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\n");
      } else { 
      out.write("\n<meta http-equiv=\"X-UA-Compatible\" content=\"IE=Edge\">\n");
      }
      out.write('\n');
      out.write("\n\n\n\n\n\n\n");
      
SDResourceBundle bnd=new SDResourceBundle(request);

      out.write('\n');
      com.adventnet.servicedesk.server.utils.SDDataManager sdGlobalDM = com.adventnet.servicedesk.server.utils.SDDataManager.getInstance(); 
      // The build number is appended as a query string to each stylesheet and script URL below, so
      // those URLs change whenever the build number does.
      String buildNum = sdGlobalDM.getBuildNumber(); // No I18N
      com.adventnet.servicedesk.utils.SDAuthorizationUtil sdpAuthUtil = com.adventnet.servicedesk.utils.SDAuthorizationUtil.getInstance();
      out.write('\n');
      String sdUserType = (String) session.getAttribute("userType");		// No I18N
	String defaultThemeLink = "/style/default-theme.css";		//No I18N
	String scpimagesLink = "/style/scpimages.css";		//No I18N
	Long sessionPortalID = ServiceDeskUtil.getInstance().getPortalID(request);
	JSONObject scp_Object = ServiceDeskUtil.getInstance().getSCPObject(request);
	// Requester sessions tied to a portal get that portal's theme file and the grey image sheet;
	// for portal ID 5 the theme link becomes "/custom/style/themes_5.css".
	if ("Requester".equals(sdUserType) && sessionPortalID != null) {	// No i18n
		defaultThemeLink = "/custom/style/themes_"+sessionPortalID+".css";		//No I18N
		scpimagesLink = "/style/scpgreyimages.css";		//No I18N
	}
	ServiceDeskUtil.getInstance().getDidNumber();

      // The object is printed as a JavaScript literal through its toString; a null value prints as
      // the bare word null.
      out.write("\n<script>var scp_obj = ");
      out.print(scp_Object);
      out.write(";</script>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(defaultThemeLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link type=\"text/css\" rel=\"stylesheet\" href=\"");
      out.print(scpimagesLink);
      out.write('?');
      out.print(buildNum);
      out.write("\"/>\n<link rel=\"SHORTCUT ICON\" href=\"/images/favicon.ico\"/>\n");
	boolean isPortalEnabled = ServiceDeskUtil.getInstance().isModuleEnabled("SelfServicePortal");		//No I18N
	java.util.Locale loc = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getLocale(request);
	String cssLink = "/style/style.css";		//No I18N
	// Only a locale whose trimmed language is "zh", in any case, swaps in the Chinese stylesheet;
	// a null locale keeps the default.
	if (loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh")) {		//No I18N
		cssLink = "/style/style_zh.css";  		//No I18N
	}
	// Marks on the request that the stylesheets have already been written.
	request.setAttribute("CSS_SET","true");		//No I18N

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
      // The inline script defines htmlArea, isFusion and include_config only when the page has not
      // already set them, then passes them with the context path and locale string to
      // includeSDPScripts.
      out.write("\"></script>\n<script>\n\tif(!htmlArea){var htmlArea = false;}\n\tif(!isFusion){var isFusion = false;}\n\tif(!include_config){\n\t\tvar include_config = {};\n\t}\n\tincludeSDPScripts('");
      out.print(request.getContextPath());
      out.write("', htmlArea, isFusion,include_config, '");
      out.print(loc.toString());
      out.write("');\n</script>\n");
      out.write('\n');
      out.write('\n');
      out.write('\n');
      out.write("\n\n  \n\n\n");

// Users without permission to modify requests get no edit widgets
if(!sdpAuthUtil.isUserPermitted(request,"ModifyRequests")){
	// Returning here ends output after the head; the finally block still releases the page
	// context.
	return;
}

	String itemId = request.getParameter("ITEMID"); 
	// ITEMID is exposed as a request attribute as well as echoed into the hidden fields written
	// below.
	request.setAttribute("ITEMID",itemId);
	String fieldName = request.getParameter("FIELDNAME");
	String module = request.getParameter("MODULE");
	String value = request.getParameter("VALUE");
	// listForm is reused as the cursor for every option loop below.
	CommonListForm listForm = null;
    Long woID = null;
    if(itemId !=null){
    // A non-numeric ITEMID makes the Long constructor throw NumberFormatException, which the outer
    // catch passes to handlePageException.
    woID=new Long(itemId);
    }
    // woID stays null when ITEMID is absent; the department ID found here scopes both the category
    // script and the technician lists.
    Long departmentID = ServiceDeskUtil.getInstance().getWODepartmentId(woID, request); 
	// The three cascade fields share one layout: the category, subcategory and item forms are all
	// rendered whichever of the three field names was sent.
	if(fieldName.equals("CATEGORYID") || fieldName.equals("SUBCATEGORYID") || fieldName.equals("ITEMID")){
		
	
      out.write("\n\t<script>");
      // The script returned by getCategoryJS for this department is emitted ahead of the forms;
      // the selects are written with only a zero-valued placeholder option, so their other options
      // must come from client script.
      out.print(SDUtil.getCategoryJS(departmentID));
      // Each form targets the frame named MODULE plus "Frame", so MODULE "WO" posts into
      // "WOFrame".
      out.write("</script>\n\t<div id=\"CAT_DIV\">\n\t\t<table width='100%' cellspacing=0 cellpadding=0><tr><td>\n\t\t\t<form name=\"CATForm\" method=\"POST\" action=\"/common/WoUpdateField.jsp\" target=\"");
      out.print(escapeHtml(module));
      out.write("Frame\">\n\t\t\t\t<input name=\"ITEMID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(itemId));
      out.write("\">\t\n\t\t\t\t<input name=\"MODULE\" type=\"hidden\" value=\"");
      out.print(escapeHtml(module));
      out.write("\">\n\t\t\t\t<input name=\"FIELDNAME\" type=\"hidden\" value=\"");
      out.print(escapeHtml(fieldName));
      out.write("\">\n\t\t\t\t<input name=\"WOID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(request.getParameter("WOID")));
      // Each of the three forms carries empty hidden inputs named after the other two selects, so
      // whichever form is submitted has slots for all three values; its Save button's onClick
      // handler runs first and can cancel the submit by returning false.
      out.write("\">\n\t\t\t\t<input name=\"SUBCATEGORYID\" type=\"hidden\">\n\t\t\t\t<input name=\"CS_ITEMID\" type=\"hidden\">\n\t\t\t\t<select class='mlselect height19 rv-sedit-field' name='CATEGORYID' onChange=\"populateSubCategoryForm(document.CATForm.CATEGORYID, document.SUBCATForm, document.CSIForm)\">\n\t\t\t\t\t<option value=\"0\"> ");
      out.print(bnd.getString("sdp.common.selectcategory"));
      out.write(" </option>\n\t\t\t\t</select>\n\t\t\t\t<span id=\"cat-form\">\n\t\t\t\t<input name=\"TYPE\" type=\"hidden\" value=\"Long\">\n\t\t\t\t<input type='image' name='VALUE'  value='Save' src='/images/saveicon.gif' onMouseOver=\"src='/images/saveicon_h.gif'\" onMouseOut=\"src='/images/saveicon.gif'\" onClick=\"return resetCSValues();\">\n\t\t\t\t&nbsp;<img src='/images/deleteiconse.gif' onMouseOver=\"src='/images/deleteicon_h.gif'\" onMouseOut=\"src='/images/deleteiconse.gif'\" onClick=\"replaceOldValuesForCSIField()\">\n\t\t\t\t</span>\n\t\t\t</form>\n\t\t</td></tr></table>\n\t</div>\t\n\t<div id=\"SUBCAT_DIV\">\n\t\t<table width='100%'  cellspacing=0 cellpadding=0><tr><td>\n\t\t\t<form name=\"SUBCATForm\" method=\"POST\" action=\"/common/WoUpdateField.jsp\" target=\"");
      out.print(escapeHtml(module));
      out.write("Frame\"> \n\t\t\t\t<input name=\"ITEMID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(itemId));
      out.write("\">\n\t\t\t\t<input name=\"MODULE\" type=\"hidden\" value=\"");
      out.print(escapeHtml(module));
      out.write("\">\n\t\t\t\t<input name=\"FIELDNAME\" type=\"hidden\" value=\"");
      out.print(escapeHtml(fieldName));
      out.write("\">\n\t\t\t\t<input name=\"WOID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(request.getParameter("WOID")));
      out.write("\">\n\t\t\t\t<input name=\"CATEGORYID\" type=\"hidden\">\n\t\t\t\t<input name=\"CS_ITEMID\" type=\"hidden\">\n\t\t\t\t<select class='mlselect height19 rv-sedit-field' name='SUBCATEGORYID' onChange=\"populateItemForm(document.CATForm.CATEGORYID, document.SUBCATForm, document.CSIForm)\">\n\t\t\t\t\t<option value=\"0\"> ");
      out.print(bnd.getString("sdp.common.selectsubcategory"));
      out.write(" </option>\n\t\t\t\t</select>\n\t\t\t\t<span id=\"sub-cat-form\">\n\t\t\t\t<input name=\"TYPE\" type=\"hidden\" value=\"Long\">\n\t\t\t\t<input type='image' name='VALUE'  value='Save' src='/images/saveicon.gif' onMouseOver=\"src='/images/saveicon_h.gif'\" onMouseOut=\"src='/images/saveicon.gif'\" onClick=\"return fillCValues();\">\n\t\t\t\t&nbsp;<img src='/images/deleteiconse.gif' onMouseOver=\"src='/images/deleteicon_h.gif'\" onMouseOut=\"src='/images/deleteiconse.gif'\" onClick=\"replaceOldValuesForCSIField()\">\n\t\t\t\t</span>\n\n\t\t\t</form>\n\t\t</td></tr></table>\n\t</div>\t\n\t<div id=\"ITEM_DIV\">\n\t\t<table width='100%'  cellspacing=0 cellpadding=0><tr><td nowrap=\"nowrap\">\n\t\t\t<form name=\"CSIForm\" method=\"POST\" action=\"/common/WoUpdateField.jsp\" target=\"");
      out.print(escapeHtml(module));
      out.write("Frame\"> \n\t\t\t\t<input name=\"ITEMID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(itemId));
      out.write("\">\n\t\t\t\t<input name=\"MODULE\" type=\"hidden\" value=\"");
      out.print(escapeHtml(module));
      out.write("\">\n\t\t\t\t<input name=\"FIELDNAME\" type=\"hidden\" value=\"");
      out.print(escapeHtml(fieldName));
      out.write("\">\n\t\t\t\t<input name=\"WOID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(request.getParameter("WOID")));
      out.write("\">\n\t\t\t\t<input name=\"CATEGORYID\" type=\"hidden\">\n\t\t\t\t<input name=\"SUBCATEGORYID\" type=\"hidden\">\n\t\t\t\t<select class='mlselect height19 rv-sedit-field' name='CS_ITEMID' id='CS_ITEMID' >\n\t\t\t\t\t<option value=\"0\"> ");
      out.print(bnd.getString("sdp.common.selectitem"));
      out.write(" </option>\n\t\t\t\t</select>\n\t\t\t\t<span id=\"item-form\">\n\t\t\t\t<input name=\"TYPE\" type=\"hidden\" value=\"Long\">\n\t\t\t\t<input type='image' name='VALUE'  value='Save' src='/images/saveicon.gif' onMouseOver=\"src='/images/saveicon_h.gif'\" onMouseOut=\"src='/images/saveicon.gif'\" onClick=\"return fillCSIValues(this.form);\">\n\t\t\t\t&nbsp;<img src='/images/deleteiconse.gif' onMouseOver=\"src='/images/deleteicon_h.gif'\" onMouseOut=\"src='/images/deleteiconse.gif'\" onClick=\"replaceOldValuesForCSIField()\">\n\t\t\t\t</span>\n\t\t\t</form>\n\t\t</td></tr></table>\n\t</div>\t\n\t<script>\n\t");
 // Only the WO module moves the three forms into the parent page; for any other module the script
 // block is left empty.
 if(module.equals("WO")){
      // The emitted script copies each div into its parent placeholder, hides the cat and sub-cat
      // save spans when all three placeholders exist (or the item and cat spans when only the item
      // placeholder is missing), reads current IDs from the val attributes of the *_CUR elements,
      // and passes them to parent.populateCategory.
      out.write("\n\t\tparent.jQuery('#CATEGORYID_PH').html(document.getElementById(\"CAT_DIV\").innerHTML);\n\t\tparent.jQuery('#SUBCATEGORYID_PH').html(document.getElementById(\"SUBCAT_DIV\").innerHTML);\n\t\tparent.jQuery('#ITEMID_PH').html(document.getElementById(\"ITEM_DIV\").innerHTML);\n\t\tparent.jQuery('#CATEGORYID_PH,#SUBCATEGORYID_PH,#ITEMID_PH').removeClass().addClass('show');\n\t\tif(parent.$ID('CATEGORYID_PH')!=null && parent.$ID('SUBCATEGORYID_PH')!=null && parent.$ID('ITEMID_PH')!=null){\n\t\t\tparent.jQuery('#cat-form,#sub-cat-form').addClass('hide');\n\t\t}\n\t\telse if(parent.$ID('CATEGORYID_PH')!=null && parent.$ID('SUBCATEGORYID_PH')!=null && parent.$ID('ITEMID_PH')==null){\n\t\t\tparent.jQuery('#item-form,#cat-form').addClass('hide');\n\t\t}\n\t\tvar catId = parent.jQuery('#CATEGORYID_CUR').attr('val');//NO i18n\n\t\tvar subCatId = parent.jQuery('#SUBCATEGORYID_CUR').attr('val');//NO i18n\n\t\tvar itemId = parent.jQuery('#ITEMID_CUR').attr('val');//NO i18n\n\t\tvar subCatFormID = null,itemFormID=null;\n\t\tif(parent.document.SUBCATForm!==undefined){\n\t\t\tsubCatFormID = parent.document.SUBCATForm.SUBCATEGORYID;\n");
      out.write("\t\t}\n\t\tif(parent.document.CSIForm!==undefined){\n\t\t\titemFormID = parent.document.CSIForm.CS_ITEMID;\n\t\t}\n\t\tparent.populateCategory(parent.document.CATForm.CATEGORYID, subCatFormID, itemFormID, catId, subCatId, itemId);\n\t\t\t\t\n\t");
 } 
      out.write("\n\t</script>\n");
}
else{ 

	// Every other field starts from the option list getDropDownFor builds for the field, module
	// and current VALUE.
	ArrayList optsList = WorkOrderUtil.getInstance().getDropDownFor(fieldName, module ,request, value);

      out.write('\n');
      out.write('\t');
      out.write('\t');
	
	// Group and technician are edited as a pair, so either field name yields both pickers and a
	// single Save on the technician form.
	if(fieldName.equals("QUEUEID") || fieldName.equals("OWNERID")){
		String gID = request.getParameter("gID");	
		String tID = request.getParameter("tID");	
		Hashtable queueTech = null;
		Hashtable assignTech = null;
		ArrayList assignTechList = null;
		// Replaces the list built above with group options keyed by the gID parameter rather than
		// VALUE.
		optsList = WorkOrderUtil.getInstance().getDropDownFor("QUEUEID", module ,request, gID);
		// gID "0" means no group: both tables become every technician of the department and point
		// to the same Hashtable, so the equals test below reuses one list. Any other gID lists
		// that group's technicians, while the assignable table falls back to all department
		// technicians.
		if(gID != null && gID.equals("0")){
			queueTech = ServiceDeskUtil.getInstance().getAllTechnician(departmentID);	
			assignTech = queueTech;
		}
		else{
			queueTech = ServiceDeskUtil.getInstance().getQueueTechnicians(gID);
		}
		if(assignTech ==null){
			assignTech = ServiceDeskUtil.getInstance().getAllTechnician(departmentID);	
		}
		// The converted list is read back from the "techForQueue" request attribute.
		ServiceDeskUtil.getInstance().getAsArrayList(queueTech,request,"techForQueue");
		// optsListOwn is captured here because the second conversion below reuses the same
		// attribute name and replaces what the request holds.
		ArrayList optsListOwn = (ArrayList)request.getAttribute("techForQueue");
		// Hashtable equals compares entries, so even distinct tables with identical mappings share
		// one list.
		if(assignTech.equals(queueTech)){
			assignTechList = optsListOwn;
		}
		else{
			ServiceDeskUtil.getInstance().getAsArrayList(assignTech, request, "techForQueue");
			assignTechList = (ArrayList)request.getAttribute("techForQueue");
		}

      // QUEUEForm has no action; its select only drives switchValues on change. OWNERForm carries
      // hidden QUEUEID, OWNERID, technicians and group inputs, and its Save calls saveGroupnTech.
      out.write("\n\t\t\n\t\t\t\t<div id=\"QUEUE_DIV\">\n\t\t\t\t<table width='100%'  cellspacing=0 cellpadding=0 border=\"0\"><tr><td>\n\t\t\t\t\t<form name=\"QUEUEForm\" method=\"POST\"> \n\t\t\t\t\t<input type='hidden' value='");
      out.print(bnd.getString("sdp.edit.request.justGroup"));
      out.write("' id='selectGroup'>\n\t\t\t\t\t\t<select name=\"VALUE\" class=\"mlselect height19 rv-sedit-field\" id='group' onChange=\"switchValues(this)\">\n\t\t\t\t\t\t <option value='0'>----");
      out.print(bnd.getString("sdp.common.none"));
      out.write("----</option>\n\t\t\t\t\t\t\t");

							if(optsList != null){
								for (int opts=0; opts < optsList.size(); opts++) {
									listForm = (CommonListForm) optsList.get(opts);
									// The group whose ID equals the gID parameter is preselected;
									// a null gID matches none.
									if(listForm.getId().equals(gID)){
	
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write("\" selected>");
      out.print(listForm.getName());
      out.write("</option>");
}
									else{
	
      out.write("\n\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(listForm.getId());
      out.write('"');
      out.write('>');
      out.print(listForm.getName());
      out.write("</option>\n\t\t\t\t\t\t\t\t\t");

									}
								}
							}

      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</form>\n\t\t\t\t</td></tr></table>\n\t\t\t</div>\t\n\t\t\t<div id=\"OWNER_DIV\">\n\t\t\t\t<table width='100%'  cellspacing=0 cellpadding=0><tr><td nowrap=\"nowrap\">\n\t\t\t\t\t<form name=\"OWNERForm\" method=\"POST\" action=\"/common/WoUpdateField.jsp\" target=\"");
      out.print(escapeHtml(module));
      out.write("Frame\"> \n\t\t\t\t\t\t<input name=\"ITEMID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(itemId));
      out.write("\">\n\t\t\t\t\t\t<input name=\"MODULE\" type=\"hidden\" value=\"");
      out.print(escapeHtml(module));
      out.write("\">\n\t\t\t\t\t\t<input name=\"FIELDNAME\" type=\"hidden\" value=\"");
      out.print(escapeHtml(fieldName));
      out.write("\">\n\t\t\t\t\t\t<input name=\"WOID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(request.getParameter("WOID")));
      out.write("\">\n\t\t\t\t\t\t<input name=\"QUEUEID\" type=\"hidden\">\n\t\t\t\t\t\t<input name=\"OWNERID\" type=\"hidden\">\n\t\t\t\t\t\t<input name=\"technicians\" type=\"hidden\">\n\t\t\t\t\t\t<input name=\"group\" type=\"hidden\">\n\t\t\t\t\t\t<select class='mlselect height19 rv-sedit-field' name='OWNER_ID' id='technician'>\n\t\t\t\t\t\t <option value='0'>----");
      out.print(bnd.getString("sdp.common.none"));
      out.write("----</option>\n\t\t\t\t\t\t\t");
								if(optsListOwn != null){
									for (int opts=0; opts < optsListOwn.size(); opts++) {
										listForm = (CommonListForm) optsListOwn.get(opts);
										// Likewise the technician whose ID equals the tID
										// parameter is preselected.
										if(listForm.getId().equals(tID)){
		
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write("\" selected>");
      out.print(listForm.getName());
      out.write("</option>");
}
										else{
	
      out.write("\n\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(listForm.getId());
      out.write('"');
      out.write('>');
      out.print(listForm.getName());
      out.write("</option>\n\t\t\t\t\t\t\t\t\t");

										}
									}
								}

      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t\t<select class='hide' id='assigntechnician'>\n\t\t\t\t\t\t\t");
								// Hidden list of all assignable technicians
								if(assignTechList != null){
									// When gID is "0" this is the same list as the visible
									// technician select.
									for (int opts=0; opts < assignTechList.size(); opts++) {
										listForm = (CommonListForm) assignTechList.get(opts);
	
      out.write("\n\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(listForm.getId());
      out.write('"');
      out.write('>');
      out.print(listForm.getName());
      out.write("</option>\n\t\t\t\t\t\t\t\t\t");

									}
								}

      // QUEUEID_PH and OWNERID_PH are filled and shown only when both the parent placeholder and
      // its source div exist, each pair checked separately.
      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t\t<input name=\"TYPE\" type=\"hidden\" value=\"Long\">\n\t\t\t\t\t\t<input type='image' name='VALUE'  value='Save' src='/images/saveicon.gif' onMouseOver=\"src='/images/saveicon_h.gif'\" onMouseOut=\"src='/images/saveicon.gif'\"  onClick=\"return saveGroupnTech(this.form);\">\n\t\t\t\t\t\t&nbsp;<img src='/images/deleteiconse.gif' onMouseOver=\"src='/images/deleteicon_h.gif'\" onMouseOut=\"src='/images/deleteiconse.gif'\" onClick=\"replaceOldValuesForGTField()\">\n\t\t\t\t\t</form>\n\t\t\t\t</td></tr></table>\n\t\t\t</div>\n\t\t\t<script>\n\t\t\t\tif(parent.document.getElementById(\"QUEUEID_PH\") != null && document.getElementById(\"QUEUE_DIV\") != null){\n\t\t\t\t\tparent.document.getElementById(\"QUEUEID_PH\").innerHTML = document.getElementById(\"QUEUE_DIV\").innerHTML;\n\t\t\t\t\tparent.document.getElementById(\"QUEUEID_PH\").className = \"show\";\n\t\t\t\t}\n\t\t\t\tif(parent.document.getElementById(\"OWNERID_PH\") != null && document.getElementById(\"OWNER_DIV\") != null){\n\t\t\t\t\tparent.document.getElementById(\"OWNERID_PH\").innerHTML = document.getElementById(\"OWNER_DIV\").innerHTML;\n");
      out.write("\t\t\t\t\tparent.document.getElementById(\"OWNERID_PH\").className = \"show\";\n\t\t\t\t}\n\t\t\t</script>\n\t\t");

	}
	else{

      // The remaining fields use one generic pick list posted with FIELDTYPE "Pick List".
      out.write("\n\t\t\n\t\t\t<div id=\"ProDetInFrame\">\n\t\t\t<table cellspacing=0 cellpadding=0 width='100%'>\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<form name=\"ProblemForm\" action=\"/common/WoUpdateField.jsp\" method=\"POST\" target=\"");
      out.print(escapeHtml(module));
      out.write("Frame\"> \n\t\t\t\t\t\t\t<input name=\"ITEMID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(itemId));
      out.write("\">\n\t\t\t\t\t\t\t<input name=\"MODULE\" type=\"hidden\" value=\"");
      out.print(escapeHtml(module));
      out.write("\">\n\t\t\t\t\t\t\t<input name=\"FIELDNAME\" type=\"hidden\" value=\"");
      out.print(escapeHtml(fieldName));
      out.write("\">\n\t\t\t\t\t\t\t<input name=\"WOID\" type=\"hidden\" value=\"");
      out.print(escapeHtml(request.getParameter("WOID")));
      out.write("\">\n\t\t\t<table cellspacing=0 cellpadding=0 width='100%' border=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td>\n\t\t\t\t\t\t<input type= \"hidden\" name = \"FIELDTYPE\" value = \"Pick List\"/>\n\t\t\t\t\t\t<select name=\"VALUE\" class=\"mlselect height19 rv-sedit-field\">\n\t\t\t\t\t\t");
// STATUSID gets no "none" option; WORKSTATIONID's "none" uses -1 and every other field's uses 0.
if(!fieldName.equals("STATUSID")){
							if(fieldName.equals("WORKSTATIONID")){
			
      out.write("\n\t\t\t\t\t\t\t<option value='-1'>----");
      out.print(bnd.getString("sdp.common.none"));
      out.write("----</option>\n\t\t\t\t\t\t\t");

							}else{
	
      out.write("\n\t\t\t\t\t\t\t <option value='0'>----");
      out.print(bnd.getString("sdp.common.none"));
      out.write("----</option>\n\t\t\t\t\t\t\t");

							}
						}
	
      out.write("\n\t\t\t\t\t\t\t");
// PRODUCTID options come from the PRODUCT_LIST request attribute instead of optsList.
if(!fieldName.equals("PRODUCTID")){
							if(optsList != null){
								for (int opts=0; opts < optsList.size(); opts++) {
									listForm = (CommonListForm) optsList.get(opts);
									// The VALUE parameter decides which option is preselected, by
									// string equality with each option's ID.
									if(listForm.getId().equals(value.toString())){
	
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write("\" selected>");
      out.print(listForm.getName());
      out.write("</option>");
}
									else{
	
      out.write("<option value=\"");
      out.print(listForm.getId());
      out.write('"');
      out.write('>');
      out.print(listForm.getName());
      out.write("</option>");
									}
								}
							}
	}
	else{
		// Products grouped by product type, one optgroup per type
		TreeMap pList = (TreeMap)request.getAttribute("PRODUCT_LIST");
		// Being a TreeMap, pList yields product types in sorted key order, and each inner map
		// yields product names in sorted order, mapped to their IDs.
		Set set = pList.entrySet(); 
		Iterator it = set.iterator();
		int forOptG = 1; 
		while(it.hasNext()) { 
			Map.Entry entry = (Map.Entry) it.next(); 
			String eachProdType = (String) entry.getKey();
			TreeMap eachProdList = (TreeMap) entry.getValue();
			// Group IDs are numbered from 1 in iteration order, giving "ProdType1", "ProdType2"
			// and so on.
			String optGroupId = "ProdType";
			optGroupId += forOptG;

      out.write("\t \n\t\t\t\t\t\t\t\t\t<optgroup id=\"");
      out.print(optGroupId);
      out.write("\" label=\"");
      out.print(eachProdType);
      out.write("\">\t \n\t\t\t\t\t\t\t\t\t");
 forOptG++;
			Set set1 = eachProdList.entrySet(); 
			Iterator it1 = set1.iterator();
			while(it1.hasNext()) { 				
				Map.Entry entry1 = (Map.Entry) it1.next(); 
				String eachProd = (String) entry1.getKey();
				String eachProdId = (String) entry1.getValue();
				// A product is preselected when its ID equals VALUE, matching the rule used for
				// other fields.
				if(eachProdId.equals(value.toString())){

      out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(eachProdId);
      out.write("\" selected>");
      out.print(eachProd);
      out.write("</option>\t\n\t\t\t\t\t\t\t\t\t\t");

				}
				else{
					
					
      out.write("\n\t\t\t\t\t\t\t\t\t\t<option value=\"");
      out.print(eachProdId);
      out.write('"');
      out.write('>');
      out.print(eachProd);
      out.write("</option>\t\n\t\t\t\t\t\t\t\t\t\t");

				}
			}
		}
	}

      out.write("\n\t\t\t\t\t\t</select>\n\t\t\t\t\t</td>\n\t\t\t\t\t<td nowrap=\"nowrap\">\n\t\t\t\t\t");
// WO and other modules differ in layout and in the cancel handler, replaceOldValuesForField versus
// replaceOldValuesForReqField, each given the JavaScript-escaped field name.
if(module.equals("WO")){
      out.write("\n\n\t\t\t\t\t&nbsp;<input type=\"image\" hspace=\"2\" onMouseOut=\"src='/images/saveicon.gif'\" onMouseOver=\"src='/images/saveicon_h.gif'\" src=\"/images/saveicon.gif\" value=\"Save\" name=\"VALUE\">\n\n\n\t\t\t\t\t\t&nbsp;<img src='/images/deleteiconse.gif' onMouseOver=\"src='/images/deleteicon_h.gif'\" onMouseOut=\"src='/images/deleteiconse.gif'\" onClick=\"replaceOldValuesForField('");
      out.print(escapeJs(fieldName));
      out.write("')\">\n\t\t\t\t\t");
}
else{
      out.write("\n\t\t\t\t\t<td> \t<input type=\"image\" hspace=\"2\" onMouseOut=\"src='/images/saveicon.gif'\" onMouseOver=\"src='/images/saveicon_h.gif'\" src=\"/images/saveicon.gif\" value=\"Save\" name=\"VALUE\"> </td>\n\t\t\t\t\t<td> \t&nbsp;<img src='/images/deleteiconse.gif' onMouseOver=\"src='/images/deleteicon_h.gif'\" onMouseOut=\"src='/images/deleteiconse.gif'\" onClick=\"replaceOldValuesForReqField('");
      out.print(escapeJs(fieldName));
      out.write("')\"> </td>\n\t\t\t\t\t");
 
}

      out.write("\n\t\t\t\t\t\t");
// Any field name containing "UDF_CHAR", such as "UDF_CHAR3", is posted with TYPE String; every
// other field is posted as Long.
if(fieldName.indexOf("UDF_CHAR")>=0){
      out.write("<input name=\"TYPE\" type=\"hidden\" value=\"String\">");
}
						else{
      out.write("<input name=\"TYPE\" type=\"hidden\" value=\"Long\">");
}
	
      out.write("\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\t\n\t\t\t</table>\t\n\t\t\t\t\t\t</form>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t\t</div>\n\t\t\t\n<script>\n\t\t");
 // The widget replaces the content of the parent element named after the field, "<FIELDNAME>_PH"
 // for WO and "<FIELDNAME>_RPH" otherwise; for PRIORITYID the target is "PRIORITYID_PH". escapeJs
 // leaves such names unchanged because letters, digits and underscores pass through.
 if(module.equals("WO")){
      out.write("\n\t\tparent.document.getElementById(\"");
      out.print(escapeJs(fieldName));
      out.write("_PH\").innerHTML = document.getElementById(\"ProDetInFrame\").innerHTML;\n\t\tparent.document.getElementById(\"");
      out.print(escapeJs(fieldName));
      out.write("_PH\").className = \"show\";\n\t\t");
 } 
 else{
      out.write("\n\t\tparent.document.getElementById(\"");
      out.print(escapeJs(fieldName));
      out.write("_RPH\").innerHTML = document.getElementById(\"ProDetInFrame\").innerHTML;\n\t\tparent.document.getElementById(\"");
      out.print(escapeJs(fieldName));
      out.write("_RPH\").className = \"show\";\n\t\t");
 
 }

      out.write("\n</script>\n\t\t");

	}
      out.write('\n');
}
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException only signals that the page stopped early, so it is ignored; any other
      // throwable discards the unsent buffer and goes to the page error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early permission return, giving the page context back to
      // the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
