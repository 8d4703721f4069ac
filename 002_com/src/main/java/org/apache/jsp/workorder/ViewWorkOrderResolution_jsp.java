/*
 * Renders a work order's resolution panel as an HTML fragment. It first writes shared head
 * material (stylesheets, script includes and a theme skin chosen from session and request
 * attributes), then builds a Struts form that posts to /AddResolution. With the editResolution
 * parameter and ModifyRequests permission, the form shows a resolution textarea, a time-spent and
 * cost section, and save and cancel buttons; otherwise it shows the stored resolution as read-only
 * text. Tag handlers come from per-page pools that _jspInit creates and _jspDestroy releases. A
 * closing script copies the hidden div's markup into the parent document and starts an HTML editor
 * there.
 */
package org.apache.jsp.workorder;

import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeSet;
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
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.DefineTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.EqualTag;
import org.apache.struts.taglib.logic.IterateTag;
import org.apache.struts.taglib.logic.NotEqualTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.struts.util.ResponseUtils;

/**
 * Servlet whose _jspService writes the whole panel. It reports the fragments listed in
 * _jspx_includes through getDependants, and it keeps one tag-handler pool per tag and attribute
 * combination that the page uses.
 */
public final class ViewWorkOrderResolution_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Holds the four fragment paths added by the static block. The capacity of 4 matches that count,
   * so the vector does not grow.
   */
  private static Vector _jspx_includes = new Vector(4);

  /**
   * Each pool hands out handlers of one tag class that are always configured with the same
   * attribute names, which the field name lists. All sixteen pools are null until _jspInit runs,
   * so _jspService depends on initialisation having finished.
   */
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  /**
   * Serves the time-spent checkbox, the only tag here that sets value, style, property and onclick
   * together.
   */
  private TagHandlerPool _jspx_tagPool_html_checkbox_value_style_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_name;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_logic_notEqual_value_name;
  /**
   * Serves the two editable work-hours and work-minutes fields, which recalculate cost on blur.
   */
  private TagHandlerPool _jspx_tagPool_html_text_value_styleClass_style_property_onblur_nobody;
  /**
   * Serves the read-only cost-per-hour field, which differs from the next pool only by the
   * readonly attribute.
   */
  private TagHandlerPool _jspx_tagPool_html_text_value_styleClass_style_readonly_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_styleClass_style_property_nobody;
  /**
   * Serves the executed-time field written by writeExecutedTimeField, which also needs a styleId
   * so the calendar script can find it.
   */
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody;
  /**
   * Serves the save-style buttons that run a client-side check through onclick. The cancel button
   * has no onclick and so takes its handler from the next pool.
   */
  private TagHandlerPool _jspx_tagPool_html_submit_title_styleClass_style_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_title_styleClass_style_property;

  static {
    // The paths are kept exactly as written, including the "/../" segments, because getDependants
    // turns each string into a map key without normalising it.
    _jspx_includes.add("/jsp/SDPIncludes.jspf");
    _jspx_includes.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_includes.add("/workorder/../workorder/Resolution.jspf");
    _jspx_includes.add("/workorder/../workorder/AddBillingInclude.jspf");
  }

  /**
   * Builds a map from each include path to -1L. The merge function keeps the first value when two
   * paths are equal, so a duplicate entry never throws. A null list gives null instead of an empty
   * map. With the four paths above, the result has four entries, each mapped to -1.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_includes == null ? null : ((java.util.List<?>) _jspx_includes).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates every pool from the servlet config before any request is served. The container runs
   * this once, ahead of _jspService, which calls get on these fields without checking them.
   */
  public void _jspInit() {
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_value_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notEqual_value_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_styleClass_style_property_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_title_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_title_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool so that its cached handlers can be discarded. No request may use the pools
   * after this point, because the fields still point at the released pools.
   */
  public void _jspDestroy() {
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_checkbox_value_style_property_onclick.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_logic_equal_value_name.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_logic_notEqual_value_name.release();
    _jspx_tagPool_html_text_value_styleClass_style_property_onblur_nobody.release();
    _jspx_tagPool_html_text_value_styleClass_style_readonly_property_nobody.release();
    _jspx_tagPool_html_text_value_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.release();
    _jspx_tagPool_html_submit_title_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_submit_title_styleClass_style_property.release();
  }

  /**
   * Writes the panel in a fixed order: the shared head, the permission and view flags, the form
   * with either its edit or its read-only body, and then the script that moves the markup into the
   * parent page. Any tag whose doEndTag returns SKIP_PAGE ends the method at once, and the finally
   * block still releases the page context.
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
      // The arguments are: no error page URL, a session is required, an 8192-byte buffer and
      // autoflush on. Because of the buffer, the catch block can still discard output that has not
      // yet been flushed.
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
        out.write('\n');
        out.write("\n\n\n\n\n");

	// Copies the user type from FDServiceDeskUtil into the session, and writes only when the value
	// has changed. A null user type removes the attribute. The session value then decides which
	// scripts are loaded and which Technician-only rows appear.
	String utype = FDServiceDeskUtil.getInstance().getUserType();
	if (utype != null ) {
		if (!utype.equals((String)session.getAttribute("userType"))) {
			session.setAttribute("userType", utype);
		}
	}else{
		session.removeAttribute("userType");
	}

 
	String loginname		= (String) request.getAttribute("loginName");
	// bnd supplies every localised label on the page. buildNum is appended to static URLs as a
	// query string, so a new build number gives browsers a new URL.
	SDResourceBundle bnd	= new SDResourceBundle(request);
	String buildNum			= SDDataManager.getInstance().getBuildNumber();
	SDAuthorizationUtil	sdpAuthUtil	= ServiceDeskUtil.getSDAuthorizationUtil();
	Locale loc				= ResourcesUtil.getInstance().getLocale(request);
	
	// CSS_SET makes sure the main stylesheet link is written only once per request, even if
	// several pages in the same request reach this point. A locale whose language is "zh" switches
	// to style_zh.css. For example, with build number 42 the href becomes /style/style.css?42.
	if (request.getAttribute("CSS_SET") == null) {
		String cssLink = "/style/style.css";
		if( loc != null && loc.getLanguage().trim().equalsIgnoreCase("zh") ){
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


 // tabName is compared with the localised header labels, not with fixed keys, so the attribute
 // must hold the label in the current locale. A match on the inventory, purchase or contracts tab
 // adds assetStyle.css.
 String tabNameForCss = (String)request.getAttribute("tabName");
 ResourceBundle bndForCss  = ResourcesUtil.getInstance().getResourceBundle(request);
 if((tabNameForCss!=null) && ( (tabNameForCss.equals( bndForCss .getString("sdp.header.inventory"))) || (tabNameForCss.equals( bndForCss .getString("sdp.header.purchase"))) || ((tabNameForCss.equals( bndForCss .getString("sdp.header.contracts")))))){
        out.write("\n<link href=\"/style/assetStyle.css\" rel=\"stylesheet\" type=\"text/css\">\n");
 }
        out.write('\n');

	// A logged-in session (one with a userType) gets the full script loader, which receives the
	// context path, the flag true, the build number and the locale string. Without a userType,
	// only common.js and validation.js are linked.
	if ( request.getSession().getAttribute("userType") != null ){

        out.write("\n<script type=\"text/javascript\" src=\"");
        out.print(request.getContextPath());
        out.write("/scripts/IncludeSDPScripts.js?");
        out.print(buildNum);
        out.write("\"></script>\n<script>includeSDPScripts('");
        out.print(request.getContextPath());
        out.write("', true, '");
        out.print(buildNum);
        out.write('\'');
        out.write(',');
        out.write('\'');
        out.print(loc.toString());
        out.write("');</script>\n<script>includeScripts('");
        out.print(request.getContextPath());
        out.write("');</script>\n<script>\n/***********************************************\n* AnyLink Drop Down Menu- \u00ef\u00bf\u00bd Dynamic Drive (www.dynamicdrive.com)\n* This notice MUST stay intact for legal use\n* Visit http://www.dynamicdrive.com/ for full source code\n***********************************************/\n</script>\n");
 }
	else{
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
	// Read after the sync above, so it reflects FDServiceDeskUtil's current user type. It drives
	// every "Technician" check below.
	String sdUserType = (String)session.getAttribute("userType") ;


        out.write("\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/facilities.css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n");

							// The skin defaults to blueskin.css, and its link is written only when
							// the session has a userID. The stored theme name picks the file:
							// "Green" selects greenskin.css and "Gray" selects grayskin.css. Any
							// other name keeps the blue default.
							String themeName=(String)request.getAttribute("ThemeName");
							System.out.println("--------99-----------"+themeName);
							String hrefValue="/style/blueskin.css";
							String themeNames="Blue";
							if((session.getAttribute("userID"))!=null)
							{
								Long userIdForTheme = (Long)session.getAttribute("userID");
								// userID must be a Long in the session, because it is cast
								// directly before the theme lookup.
								themeNames=FDAssetUtil.getInstance().getUserThemeName(userIdForTheme);
								if(themeNames.equals("Green")){
									hrefValue="/style/greenskin.css";
								}
								else if(themeNames.equals("Blue")){
									hrefValue="/style/blueskin.css";
								}
								else if(themeNames.equals("Gray")){
									hrefValue="/style/grayskin.css";
								}
					
        out.write("\n<link rel=\"stylesheet\" type=\"text/css\" title=\"skin\" href=\"");
        out.print(hrefValue);
        out.write("\" id=\"themecss\">\n");
 
							}
						
        out.write('\n');
        out.write('\n');
        out.write("\n\n\n\n\n");


	// Computed once from the ModifyRequests permission. It later gates the time-spent and button
	// section and the calendar setup in the closing script.
	Boolean isUserPermitted = true;

	if(!sdpAuthUtil.isUserPermitted( request, "ModifyRequests" ))
	{
		isUserPermitted	= false;
	}
//Retrieve a list of fields that are not viewable for this user.
	TreeSet nonViewSet = (TreeSet)request.getAttribute("nonViewableFields");


	//links are hidden for list, merge and print views
	String FromL = (String)request.getAttribute("From");
	// ShowLink controls the solution-search links. The checks below turn it off for list, merge
	// and print views; print view also clears showDetail.
	boolean ShowLink = true;
	boolean showDetail = true;
	boolean showmail = true;
	
	// The caller must set WOProp with an EMAILID entry, because emailStr is used without a null
	// check. The value "-" clears showmail.
	Hashtable woProp = (Hashtable)request.getAttribute("WOProp");
	String emailStr  = (String)woProp.get("EMAILID");


	// "From", with a capital F, is a different request attribute from the lowercase "from" read
	// later into fromPage and from.
	if ( FromL != null && (FromL.equals("ListRequest") || FromL.equals("MergeRequest") ) ){
		ShowLink= false;
	}

	
	if ( FromL != null && FromL.equals("PrintView")){
		ShowLink = false;
		showDetail = false;
	}
	if (emailStr.equals("-"))
		showmail = false;
	
	
        out.write("\n<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n <tr><td>\n   <div id=\"resolution\" class=\"hide\">\n\t ");
      // Every other tag in the panel is nested inside this form, which posts to /AddResolution.
      // The body loop runs again only while doAfterBody returns EVAL_BODY_AGAIN.
      FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
      _jspx_th_html_form_0.setPageContext(_jspx_page_context);
      _jspx_th_html_form_0.setParent(null);
      _jspx_th_html_form_0.setAction("/AddResolution");
      int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
      if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
        do {
          out.write("\n\t  ");
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_0.setProperty("requestID");
          // woID must be a Long request attribute. Its string form is sent as requestID; the edit
          // section writes the same hidden field a second time.
          _jspx_th_html_hidden_0.setValue(((Long)request.getAttribute("woID")).toString());
          _jspx_th_html_hidden_0.doStartTag();
          if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
          out.write("\n\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t <tr>\n\t\t  <td class='subtabcontents'>\n\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t\t");

            // Places the localised "editor not supported" message in a hidden input with id
            // notsupported, where scripts on the page can read it.
            out.write("<input type=\"hidden\" id=\"notsupported\" value='");
	        out.print(bnd.getString("sdp.common.htmleditor.notsupported"));
	        out.write("'/>\n<tr>\n");

	String	fromPage	= (String)request.getAttribute("from");

        out.write("\n\t<td align=\"left\" valign=\"top\" nowrap style=\"padding:4px\">\n\t");
 // The edit branch needs both the editResolution parameter and the ModifyRequests permission. The
 // permission check repeats the one that set isUserPermitted, so it gives the same answer.
 if(request.getParameter("editResolution") != null && sdpAuthUtil.isUserPermitted( request, "ModifyRequests" ))
		{

        out.write("\n\t\t\n\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\t\t\t\t<tr class=\"rowEven\"> \n\t\t\t\t\t<td colspan=\"4\" nowrap><b>");
        out.print(bnd.getString("sdp.requests.viewrequest.resolution"));
        out.write("</b></td>\n\t\t\t\t</tr>\n\t\t\t\t");
 // The search-solution link appears only for a Technician with ViewSolutions permission. Even
 // then, the link is dropped when ShowLink is false, leaving an empty cell.
 if("Technician".equals(sdUserType) && sdpAuthUtil.isUserPermitted( request, "ViewSolutions" )){

        out.write("\n\t\t\t\t\t\t<tr> \n\t\t\t\t\t\t\t<td align=\"left\" valign=\"top\" nowrap>&nbsp;</td>\n\t\t\t\t\t\t\t<td colspan=\"3\" align=\"left\" valign=\"top\"> \n\t\t\t\t\t\t\t");
 if(ShowLink){
								
        out.write("\n\t\t\t\t\t\t\t\t<a href=\"showTopicDetails.do?requestID=");
        out.print(((Long)request.getAttribute("woID")).toString());
        out.write("\"><b>");
        out.print(bnd.getString("sdp.requests.viewrequest.searchsolution"));
        out.write("</b></a>\n\t\t\t\t\t\t\t\t");
 							}
								
        out.write("\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\t\n\t\t\t\t\t");
 			}
            out.write("\n\t\t\t\t<tr>\t\n\t\t\t\t\t<td align=\"left\" valign=\"top\" nowrap>&nbsp;</td>\n\t\t\t\t\t<td colspan=\"3\" align=\"left\" valign=\"top\"> \n\t\t\t\t\t\t<b><br>");
        out.print(bnd.getString("sdp.requests.viewrequest.resolutiontext"));
        out.write("</b>\n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t\t");
 // Existing resolution data decides how the textarea is prefilled. When resolutionProps is absent,
 // the else branch starts either empty or with the selected solutions only.
 if(request.getAttribute("resolutionProps") != null)
									{
										Hashtable		hTable	= (Hashtable)request.getAttribute("resolutionProps");
								
        out.write("\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\" nowrap class=\"fontBlack\">&nbsp;</td>\n\t\t\t\t\t\t<td colspan=\"3\" height=\"200\" align=\"left\" valign=\"top\"> \n\t\t\t\t\t\t\t");
          // The notPresent tag must run before the present tag below. The present tag's body
          // removes selectedSolutions from the session, so if the order were reversed both tags
          // would fire and two textareas named resolution would be written.
          NotPresentTag _jspx_th_logic_notPresent_0 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_0.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_notPresent_0.setName("selectedSolutions");
          _jspx_th_logic_notPresent_0.setScope("session");
          int _jspx_eval_logic_notPresent_0 = _jspx_th_logic_notPresent_0.doStartTag();
          if (_jspx_eval_logic_notPresent_0 != Tag.SKIP_BODY) {
            do {
              out.write("\t\n\t\t\t\t\t\t\t\t<textarea name=\"resolution\" rows=\"15\" class=\"formStyleTextarea\" style=\"width:100%\" id=\"HTMLDesc\">");
              // ResponseUtils.filter escapes HTML special characters. Without it, stored text
              // containing "</textarea>" would close the field early.
              out.print(ResponseUtils.filter((String)hTable.get("RESOLUTION")));
              out.write("</textarea> \n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_notPresent_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_0);
          out.write("\n\t\t\t\t\t\t\t");
          PresentTag _jspx_th_logic_present_0 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_0.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_0.setName("selectedSolutions");
          _jspx_th_logic_present_0.setScope("session");
          int _jspx_eval_logic_present_0 = _jspx_th_logic_present_0.doStartTag();
          if (_jspx_eval_logic_present_0 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t\t");

									// Joins the stored resolution and the chosen solutions with a
									// blank line, so "Reboot" and "Clear cache" become
									// "Reboot\n\n" followed by "Clear cache". If there is no
									// stored resolution, the selection is used alone. The session
									// attribute is removed after it is read, so the selection is
									// applied only once.
									String orgResolution = (String)hTable.get("RESOLUTION");
									String selectedSols = (String) session.getAttribute("selectedSolutions");
									session.removeAttribute("selectedSolutions");
									String newResolution=null;
									if(orgResolution!=null)
									{
										newResolution=orgResolution+"\n\n"+selectedSols;
									}
									else
									{
										newResolution=selectedSols;
									}

								
              out.write("\n\t\t\t\t\t\t\t\t<textarea name=\"resolution\" rows=\"15\" class=\"formStyleTextarea\" style=\"width:100%\" id=\"HTMLDesc\">");
              out.print(ResponseUtils.filter(newResolution));
              out.write("</textarea>\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_present_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_0);
          out.write("\n\t\t\t\t\t\t\t<br> <br> \n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t");
 }
					   else
						{
							
        out.write("\n\t\t\t\t\t<tr> \n\t\t\t\t\t\t<td align=\"left\" valign=\"top\" nowrap class=\"fontBlack\">&nbsp;</td>\n\t\t\t\t\t\t<td  height=\"200\" colspan=\"3\" align=\"left\" valign=\"top\"> \n\t\t\t\t\t\t\t");
          // The present tag is evaluated first, and its body removes selectedSolutions after
          // printing it.
          PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_1.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_1.setName("selectedSolutions");
          _jspx_th_logic_present_1.setScope("session");
          int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
          if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t\t\t\t\t<textarea name=\"resolution\" rows=\"15\" class=\"formStyleTextarea\" style=\"width:100%\" id=\"HTMLDesc\">");
              out.print(ResponseUtils.filter((String) session.getAttribute("selectedSolutions")));
              out.write("</textarea> \n                                ");
 // Removing the attribute here means a later notPresent test in this request would succeed. The
 // empty-textarea helper is therefore called only when this tag skipped its body.
 session.removeAttribute("selectedSolutions"); 
              out.write("\n\t\t\t\t\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
          out.write("\n\t\t\t\t\t\t\t");
							// The empty textarea is written only when no selection was shown,
							// which avoids a second textarea. A true return from the helper means
							// SKIP_PAGE, and the page stops.
							if(_jspx_eval_logic_present_1 == Tag.SKIP_BODY && emitEmptySelectedSolutions(_jspx_th_html_form_0,_jspx_page_context)) return;
							
        out.write("\n\t\t\t\t\t\t\t<br> <br> \n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t");
 } 
        out.write("\n\t\t\t\t\n\t\t\t</table>\n\t\t");
				
			} 
			else
			{

        out.write("\n\t\t<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\" class=\"boxbevel\" style=\"background-color:#FAFAFA\">\n\t\t\t");
          // Read-only view: when the request has no resolutionProps, a localised "no resolution"
          // message fills the table.
          NotPresentTag _jspx_th_logic_notPresent_2 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
          _jspx_th_logic_notPresent_2.setPageContext(_jspx_page_context);
          _jspx_th_logic_notPresent_2.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_notPresent_2.setName("resolutionProps");
          _jspx_th_logic_notPresent_2.setScope("request");
          int _jspx_eval_logic_notPresent_2 = _jspx_th_logic_notPresent_2.doStartTag();
          if (_jspx_eval_logic_notPresent_2 != Tag.SKIP_BODY) {
            do {
              out.write("\n\t\t\t\t<tr> \n\t\t\t\t\t<td width=\"80\" align=\"left\" valign=\"top\" nowrap class=\"fontBlack\">&nbsp;</td>\n\t\t\t\t\t<td colspan=\"3\" align=\"left\" valign=\"top\" class=\"fontBlack\">");
              out.print(bnd.getString("sdp.requests.viewrequest.noresolutionmsg"));
              out.write(" </td>\n\t\t\t\t</tr>\t\t\t\n\t\t\t");
              int evalDoAfterBody = _jspx_th_logic_notPresent_2.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
          }
          if (_jspx_th_logic_notPresent_2.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_2);
          out.write("\n\t\t\t");
System.out.println("SHAN .... SESSION ... "+session.getAttribute("userType")); 
System.out.println("SHAN .... FROM ... "+fromPage); 
System.out.println("SHAN .... WOMODE ... "+request.getParameter("woMode")); 
          // The row is shown to a Technician when fromPage is "resolution" or woMode is anything
          // but "printWO". For example, woMode=printWO with a null fromPage hides it, while
          // fromPage "resolution" shows it even in print mode.
          if ( ("Technician".equals((String)session.getAttribute("userType"))) && ( (((fromPage != null) && (fromPage.equals("resolution"))) ) || ( (!"printWO".equals(request.getParameter("woMode"))) )) ) {
            out.write("\n                <tr> ");
              // Without ViewSolutions an empty cell is written. With ViewSolutions but ShowLink
              // false, nothing is written for this column.
              if ( sdpAuthUtil.isUserPermitted( request, "ViewSolutions" ) ) {
                out.write("\t                    \n\t                    <td colspan=\"3\" align=\"left\" valign=\"top\" class=\"fontBlackBold\"> \n\t                    ");
                  if ( ShowLink ) {
                    out.write("\n\t                        <a href=\"showTopicDetails.do?requestID=");
                    out.print(((Long)request.getAttribute("woID")).toString());
                    out.write("\" class=\"fontBlackBold\">");
                    out.print(bnd.getString("sdp.requests.viewrequest.lookresolution"));
                    out.write("</a><br> \n                            </td>\n                        ");
 }
                } else {
                  out.write("\n                        <td colspan=\"3\" align=\"left\" valign=\"top\" class=\"fontBlackBold\"></td>\n                    ");
}
              out.write("\n\t                <td width=\"80\" align=\"left\" valign=\"top\" nowrap class=\"fontBlackBold\">&nbsp;</td>\n                    <td align=\"right\">\n\t                    ");
                // The submitted-on text appears only when resolutionProps exists. LASTUPDATEDTIME
                // must be a Long and is formatted with the pattern "dd MMM yyyy, hh:mm:ss", whose
                // hour field runs from 01 to 12.
                PresentTag _jspx_th_logic_present_2 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
                _jspx_th_logic_present_2.setPageContext(_jspx_page_context);
                _jspx_th_logic_present_2.setParent(_jspx_th_html_form_0);
                _jspx_th_logic_present_2.setName("resolutionProps");
                _jspx_th_logic_present_2.setScope("request");
                int _jspx_eval_logic_present_2 = _jspx_th_logic_present_2.doStartTag();
                if (_jspx_eval_logic_present_2 != Tag.SKIP_BODY) {
                  do {
                    out.write("\n\t\t\t\t\t\t");

							Hashtable		hTable	= (Hashtable)request.getAttribute("resolutionProps");
							
                    out.write("\n\t\t\t\t\t\t<span class=\"fontBlack\">");
                    out.print(bnd.getString("sdp.requests.viewrequest.submittedon"));
                    out.write(" : </span><span class=\"fontBlackBold\">");
                    out.print(DateTime.longdateToString(((Long)hTable.get("LASTUPDATEDTIME")).longValue(),"dd MMM yyyy, hh:mm:ss"));
                    out.write("</span>\n\t\t                ");
                    int evalDoAfterBody = _jspx_th_logic_present_2.doAfterBody();
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                }
                if (_jspx_th_logic_present_2.doEndTag() == Tag.SKIP_PAGE) {
                  return;
                }
                _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_2);
                out.write("    \n                    </td>\t\t\t\t\n                </tr>\t\n            ");
}
            out.write("\n\t\t\t");
            //  logic:present
            PresentTag _jspx_th_logic_present_3 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
            _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
            _jspx_th_logic_present_3.setParent(_jspx_th_html_form_0);
            _jspx_th_logic_present_3.setName("resolutionProps");
            _jspx_th_logic_present_3.setScope("request");
            int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
            if (_jspx_eval_logic_present_3 != Tag.SKIP_BODY) {
              do {
                out.write("\n\t\t\t\t");

						Hashtable		hTable	= (Hashtable)request.getAttribute("resolutionProps");
						
                out.write("\n\t\t\t\t<tr> \n                    <td colspan=\"3\" align=\"left\" valign=\"top\" class=\"botborder\"><span class=\"fontBlack\">");
                out.print(bnd.getString("sdp.requests.viewrequest.resolutionby"));
                out.write(" :</span><span class=\"fontBlackBold\"><a href=\"#\" title=");
                out.print(bnd.getString("sdp.requests.viewrequest.viewuserprofile"));
                out.write(" onClick=\"javascript:NewWindow('RequesterDef.do?id=");
                out.print(hTable.get("RESOLVER"));
                out.write("&popUserDetails=true&mode=edit','userdetails','400','250','yes','center')\" class=\"fontBlackBold\">");
                out.print( WorkOrderUtil.getInstance().resolveColumnValue(bnd,"OWNERID",hTable.get("RESOLVER")));
                out.write("</a></span></td>\n                    <td width=\"80\" align=\"left\" valign=\"top\" nowrap class=\"botborder\">&nbsp;</td>\n                    ");
                  // The edit link needs a Technician with ModifyRequests permission outside print
                  // mode. Its changeRequestTab call adds &editResolution=true, which is the
                  // parameter that selects the edit branch above.
                  if ("Technician".equals(sdUserType) && sdpAuthUtil.isUserPermitted( request, "ModifyRequests" ) && !"printWO".equals(request.getParameter("woMode"))) {
                    out.write("\n                        <td align=\"right\" class=\"botborder\"><a href=\"javascript:void(0)\" onclick=\"changeRequestTab('resolutionDetails', '&editResolution=true')\" title=\"");
                    out.print(bnd.getString("sdp.requests.viewrequest.editresolution"));
                    out.write("\"><img src=\"/images/editicon.gif\" border=\"0\" height=\"17\" hspace=\"4\" vspace=\"0\" width=\"18\" align=\"absbottom\"/>");
                    out.print(bnd.getString("sdp.requests.common.edit"));
                    out.write("</a></td>\n                    ");
 } else {
                    out.write("\n                        <td></td>\n                    ");
}
                  out.write("\n\t\t\t\t</tr>\t\n\t\t\t\t<tr> \n\t\t\t\t\t<td colspan=\"5\" align=\"left\" valign=\"top\" class=\"fontBlack\">");
                  // Printed without filtering, so any markup stored in the resolution is rendered
                  // as HTML rather than shown as text, unlike in the edit textarea.
                  out.print(hTable.get("RESOLUTION"));
                  out.write("</td>\n\t\t\t\t</tr>\n\t\t\t");
                  int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
                  if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
                } while (true);
              }
              if (_jspx_th_logic_present_3.doEndTag() == Tag.SKIP_PAGE) {
                return;
              }
              _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
              out.write("\n\t\t</table>\n\t");
		}
	
        out.write("\n\t</td>\n</tr>\n\n\n\n");
        out.write("\n\t\t\t\t\t\t\t");
 // Uses the flag computed near the top together with the editResolution parameter, so this section
 // appears exactly when the edit branch above was taken.
 if(request.getParameter("editResolution") != null && isUserPermitted) { 	//time spent details and save buttons in edit mode
        out.write("\n\t\t<tr><td valign=\"top\">\n\n\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t <tr>\n\t\t  <td width=\"20\"></td><td width=\"100%\" class=\"fontHead\" style=\"border-bottom:none;\">\n\t\t\t &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
          // The checkbox sends timeSpent=true when ticked, and its onclick toggles the hidden
          // detail block. If the tag asks for a buffered body, out is switched to a BodyContent
          // for the label and then restored by popBody; each pushBody must be matched by a
          // popBody, or later writes would go to the wrong writer.
          CheckboxTag _jspx_th_html_checkbox_0 = (CheckboxTag) _jspx_tagPool_html_checkbox_value_style_property_onclick.get(CheckboxTag.class);
          _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
          _jspx_th_html_checkbox_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_checkbox_0.setProperty("timeSpent");
          _jspx_th_html_checkbox_0.setStyle("width:auto");
          _jspx_th_html_checkbox_0.setValue("true");
          _jspx_th_html_checkbox_0.setOnclick("showHideTimeSpent()");
          int _jspx_eval_html_checkbox_0 = _jspx_th_html_checkbox_0.doStartTag();
          if (_jspx_eval_html_checkbox_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_checkbox_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_checkbox_0.setBodyContent((BodyContent) out);
              _jspx_th_html_checkbox_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.requests.requestcost.addnew"));
              int evalDoAfterBody = _jspx_th_html_checkbox_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_checkbox_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_checkbox_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_checkbox_value_style_property_onclick.reuse(_jspx_th_html_checkbox_0);
          // The timespentdetail div starts hidden with display:none; only the checkbox's client
          // handler reveals it.
          out.write("\n\t\t  </td>\n\t\t </tr>\n\n\t\t<tr><td></td><td>\n\t\t  <div id=\"timespentdetail\" style='display:none;'>\n\t\t\t<table width=\"100%\" cellpadding=\"0\" cellspacing=\"0\" border=\"0\">\n\t\t\t <tr>\n\t\t\t  <td width=\"25\"></td>\n\t\t\t    <td>\n\t\t\t\t\t<table width=\"100%\" cellpadding=\"3\" cellspacing=\"0\" border=\"0\" style=\"border:1px #B9B9B9 solid;\">\n\t\t\t\t\t  <tr><td valign=\"top\">\n\t\t\t\t\t\t");

        out.write("\n\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n\t\t\t");

                            // All cost fields start as null. They are filled only when the request
                            // has no "success" attribute, so after a successful save they stay
                            // null.
                            String select_technician = null;
			String  rcMode              = null;
			String  technicianID        = null;
			String  error               = null;
			String  requestCostID       = null;
			String              cost_unit           = null;
			String              title		= null;
			String              description		= null;
			String 				from 				= null;
						
			if(request.getAttribute("from")!=null){
					from 				=(String)request.getAttribute("from");
				}			
			if(request.getAttribute("success") == null)
			{
			select_technician = "";
			rcMode              = "edit_cost";
			Object technicianAttr = request.getAttribute("technicianID");
			// The technician id from a request attribute, converted with toString, takes priority.
			// The technicianID request parameter is used only when that attribute is absent.
			technicianID    = technicianAttr != null ? technicianAttr.toString() : null;
		 
			if( technicianID == null ){
				technicianID             =  request.getParameter("technicianID");
			}
		
			error = (String)request.getAttribute("operationFaild");
			error = error == null ? "" : error;
		
			// requestCostID is a required attribute here, because toString is called on it
			// directly. The value "-1" marks a new cost entry (new_cost); any other value keeps
			// edit_cost.
			requestCostID        = request.getAttribute("requestCostID").toString();
			if( "-1".equals(requestCostID )){
				rcMode                        = "new_cost";
			}
		
			// The currency symbol is the CURRENCY default config value and falls back to "$" when
			// none is stored. It is shown in brackets after the cost labels.
			cost_unit = (String)DBUtilities.getInstance().getResultObject("DefaultConfigValue",null,"CURRENCY");
			if ( cost_unit == null ){
				cost_unit= "$";
			}
			title                = request.getParameter("title");
			
			description     = request.getParameter("description");
			if(description == null) {
				description = "";
			}
		}
        out.write("\n\t\t\t<tr class=\"rowEven\"> \n                      <td width=\"171\"><span class=\"mandatory\">* </span>");
        out.print(bnd.getString("sdp.requests.requestcost.addnewtechname"));
        out.write("</td>\n\t\t\t");
          // The technician selector is written only when techniciansName exists in the request.
          // Hidden divs placed before it hold the localised validation messages for the
          // technician, hours, minutes and cost fields.
          PresentTag _jspx_th_logic_present_4 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
          _jspx_th_logic_present_4.setPageContext(_jspx_page_context);
          _jspx_th_logic_present_4.setParent(_jspx_th_html_form_0);
          _jspx_th_logic_present_4.setName("techniciansName");
          _jspx_th_logic_present_4.setScope("request");
          int _jspx_eval_logic_present_4 = _jspx_th_logic_present_4.doStartTag();
          if (_jspx_eval_logic_present_4 != Tag.SKIP_BODY) {
            do {
        out.write("\n                <td>\n\t\t<div id=\"sdp.requests.requestcost.errorTechname\" class='hide'>");
        out.print(bnd.getString("sdp.requests.requestcost.errorTechname"));
        out.write("</div>\n\t\t<div id=\"sdp.requests.requestcost.errorHH\" class='hide'>");
        out.print(bnd.getString("sdp.requests.requestcost.errorHH"));
        out.write("</div>\n\t\t<div id=\"sdp.requests.requestcost.errorMM\" class='hide'>");
        out.print(bnd.getString("sdp.requests.requestcost.errorMM"));
        out.write("</div>\n\t\t<div id=\"sdp.requests.requestcost.errorCost\" class='hide'>");
        out.print(bnd.getString("sdp.requests.requestcost.errorCost"));
        // Changing the selection re-runs calculateCost. The first option, value -1, is the "select
        // technician" placeholder.
        out.write("</div>\n                    <select name=\"technicianID\" class=\"formStyle\" style=\"width:210px\" onchange=\"javascript:calculateCost(this.form);return false;\">\n                    <option value=\"-1\">--");
        out.print(bnd.getString("sdp.requests.common.select.technician"));
        out.write("--</option>\n                    ");
          //  logic:iterate
          IterateTag _jspx_th_logic_iterate_0 = (IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(IterateTag.class);
          _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
          _jspx_th_logic_iterate_0.setParent(_jspx_th_logic_present_4);
          _jspx_th_logic_iterate_0.setName("techniciansName");
          _jspx_th_logic_iterate_0.setScope("request");
          _jspx_th_logic_iterate_0.setId("technicianList");
          int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
          if (_jspx_eval_logic_iterate_0 != Tag.SKIP_BODY) {
            Object technicianList = null;
            if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_logic_iterate_0.setBodyContent((BodyContent) out);
              _jspx_th_logic_iterate_0.doInitBody();
            }
            // The container sets the scripting variable by looking up the attribute. It is read
            // again after each doAfterBody, so every pass sees the current item.
            technicianList = _jspx_page_context.findAttribute("technicianList");
            do {
              out.write("\n                        ");
                //  bean:define
                DefineTag _jspx_th_bean_define_0 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                _jspx_th_bean_define_0.setId("techID");
                _jspx_th_bean_define_0.setName("technicianList");
                _jspx_th_bean_define_0.setProperty("id");
                _jspx_th_bean_define_0.doStartTag();
                if (_jspx_th_bean_define_0.doEndTag() == Tag.SKIP_PAGE) {
                  return;
                }
                _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                Object techID = null;
                techID = _jspx_page_context.findAttribute("techID");
                out.write("\n                        ");
                //  bean:define
                DefineTag _jspx_th_bean_define_1 = (DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(DefineTag.class);
                _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
                _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_0);
                _jspx_th_bean_define_1.setId("techName");
                _jspx_th_bean_define_1.setName("technicianList");
                _jspx_th_bean_define_1.setProperty("name");
                _jspx_th_bean_define_1.doStartTag();
                if (_jspx_th_bean_define_1.doEndTag() == Tag.SKIP_PAGE) {
                  return;
                }
                _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
                Object techName = null;
                techName = _jspx_page_context.findAttribute("techName");
                out.write("\n                        ");
                out.write("\n                        ");
               
									// techniciansCost must be a Hashtable keyed by the technician
									// id as a string. For example, cost 25 and name "Tech A" give
									// the option id "25#Tech A"; a missing key prints "null"
									// before the "#".
									Object cost = ((Hashtable)request.getAttribute("techniciansCost")).get( techID .toString());
                                 
                out.write("\n                        ");
                //  logic:equal
                EqualTag _jspx_th_logic_equal_0 = (EqualTag) _jspx_tagPool_logic_equal_value_name.get(EqualTag.class);
                _jspx_th_logic_equal_0.setPageContext(_jspx_page_context);
                _jspx_th_logic_equal_0.setParent(_jspx_th_logic_iterate_0);
                _jspx_th_logic_equal_0.setName("techID");
                _jspx_th_logic_equal_0.setValue(technicianID);
                int _jspx_eval_logic_equal_0 = _jspx_th_logic_equal_0.doStartTag();
                if (_jspx_eval_logic_equal_0 != Tag.SKIP_BODY) {
                  do {
                    out.write("\n                        <option value=\"");
                    if (writeTechnicianIdEqual(_jspx_th_logic_equal_0, _jspx_page_context)) return;
                    out.write("\" id=\"");
                    out.print(cost+"#"+ techName);
                    out.write("\" selected>\n                            ");
                    if (writeTechnicianNameEqual(_jspx_th_logic_equal_0, _jspx_page_context)) return;
                    out.write("\n                        </option>\n                        ");
                    int evalDoAfterBody = _jspx_th_logic_equal_0.doAfterBody();
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                }
                if (_jspx_th_logic_equal_0.doEndTag() == Tag.SKIP_PAGE) {
                  return;
                }
                _jspx_tagPool_logic_equal_value_name.reuse(_jspx_th_logic_equal_0);
                out.write("\n                        ");
                //  logic:notEqual
                NotEqualTag _jspx_th_logic_notEqual_0 = (NotEqualTag) _jspx_tagPool_logic_notEqual_value_name.get(NotEqualTag.class);
                _jspx_th_logic_notEqual_0.setPageContext(_jspx_page_context);
                _jspx_th_logic_notEqual_0.setParent(_jspx_th_logic_iterate_0);
                _jspx_th_logic_notEqual_0.setName("techID");
                _jspx_th_logic_notEqual_0.setValue(technicianID);
                int _jspx_eval_logic_notEqual_0 = _jspx_th_logic_notEqual_0.doStartTag();
                if (_jspx_eval_logic_notEqual_0 != Tag.SKIP_BODY) {
                  do {
                    out.write("\n                        <option value=\"");
                    if (writeTechnicianIdNotEqual(_jspx_th_logic_notEqual_0, _jspx_page_context)) return;
                    out.write("\" id=\"");
                    out.print(cost+"#"+ techName);
                    out.write("\" >\n                            ");
                    if (writeTechnicianNameNotEqual(_jspx_th_logic_notEqual_0, _jspx_page_context)) return;
                    out.write("\n                        </option>\n                        ");
                    int evalDoAfterBody = _jspx_th_logic_notEqual_0.doAfterBody();
                    if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                      break;
                  } while (true);
                }
                if (_jspx_th_logic_notEqual_0.doEndTag() == Tag.SKIP_PAGE) {
                  return;
                }
                _jspx_tagPool_logic_notEqual_value_name.reuse(_jspx_th_logic_notEqual_0);
                out.write("\n                    ");
                int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                // The variable is refreshed after doAfterBody, because that call moves the
                // iterator to the next element.
                technicianList = _jspx_page_context.findAttribute("technicianList");
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                  break;
              } while (true);
              if (_jspx_eval_logic_iterate_0 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.popBody();
              }
            }
            if (_jspx_th_logic_iterate_0.doEndTag() == Tag.SKIP_PAGE) {
              return;
            }
            _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
            out.write("\n                </select> </td>\n\t\t\t");
            int evalDoAfterBody = _jspx_th_logic_present_4.doAfterBody();
            if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
              break;
          } while (true);
        }
        if (_jspx_th_logic_present_4.doEndTag() == Tag.SKIP_PAGE) {
          return;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_4);
        out.write("\n                    </tr>\n                    <tr class=\"rowodd\"> \n                      <td>");
        out.print(bnd.getString("sdp.requests.requestcost.addnewtime"));
        out.write("</td>\n                      <td> <table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n                          <tr colspan=\"2\"> \n                            <td>");
          // The hours and minutes fields are prefilled from request attributes of the same names.
          // Leaving either field runs calculateCost.
          TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_value_styleClass_style_property_onblur_nobody.get(TextTag.class);
          _jspx_th_html_text_0.setPageContext(_jspx_page_context);
          _jspx_th_html_text_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_0.setProperty("workHours");
          _jspx_th_html_text_0.setStyleClass("formStyleTextarea");
          _jspx_th_html_text_0.setStyle("width:50");
          _jspx_th_html_text_0.setValue((String)request.getAttribute("workHours"));
          _jspx_th_html_text_0.setOnblur("javascript:calculateCost(this.form);return false;");
          _jspx_th_html_text_0.doStartTag();
          if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_text_value_styleClass_style_property_onblur_nobody.reuse(_jspx_th_html_text_0);
          out.write(' ');
          out.print(bnd.getString("sdp.requests.requestcost.addnewhour"));
          out.write("&nbsp;</td>\n                            <td>");
          TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_value_styleClass_style_property_onblur_nobody.get(TextTag.class);
          _jspx_th_html_text_1.setPageContext(_jspx_page_context);
          _jspx_th_html_text_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_1.setProperty("workMinutes");
          _jspx_th_html_text_1.setStyleClass("formStyleTextarea");
          _jspx_th_html_text_1.setStyle("width:50");
          _jspx_th_html_text_1.setValue((String)request.getAttribute("workMinutes"));
          _jspx_th_html_text_1.setOnblur("javascript:calculateCost(this.form);return false;");
          _jspx_th_html_text_1.doStartTag();
          if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_text_value_styleClass_style_property_onblur_nobody.reuse(_jspx_th_html_text_1);
          out.write(' ');
          out.print(bnd.getString("sdp.requests.requestcost.addnewmin"));
          out.write("&nbsp;</td>\n                          </tr>\n                        </table></td>\n                    </tr>\n                    <tr align=\"left\" class=\"roweven\"> \n                      <td></span>");
          out.print(bnd.getString("sdp.requests.requestcost.addnewperhourcost"));
          out.write(' ');
          out.write('(');
          out.print(cost_unit);
          out.write(")</td>\n                      <td>");
          // The per-hour cost is read-only and styled as disabled. Its value comes from the
          // costperhour request attribute and can also be filled by the cost calculation script.
          TextTag _jspx_th_html_text_2 = (TextTag) _jspx_tagPool_html_text_value_styleClass_style_readonly_property_nobody.get(TextTag.class);
          _jspx_th_html_text_2.setPageContext(_jspx_page_context);
          _jspx_th_html_text_2.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_2.setProperty("costperhour");
          _jspx_th_html_text_2.setStyleClass("tfdisabled");
          _jspx_th_html_text_2.setReadonly(true);
          _jspx_th_html_text_2.setStyle("width:100");
          _jspx_th_html_text_2.setValue((String)request.getAttribute("costperhour"));
          _jspx_th_html_text_2.doStartTag();
          if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_text_value_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_2);
          out.write("\n\t\t\t</td>\n                    </tr>\n\t\t<tr align=\"left\" valign=\"middle\" class=\"rowodd\"> \n                      <td align=\"left\">");
          out.print(bnd.getString("sdp.requests.requestcost.addnewtechcost"));
          out.write(' ');
          out.write('(');
          out.print(cost_unit);
          out.write("): </td>\n\n                      <td align=\"left\"> \n                        ");
          // The total cost field stays editable and is prefilled from the cost request attribute.
          TextTag _jspx_th_html_text_3 = (TextTag) _jspx_tagPool_html_text_value_styleClass_style_property_nobody.get(TextTag.class);
          _jspx_th_html_text_3.setPageContext(_jspx_page_context);
          _jspx_th_html_text_3.setParent(_jspx_th_html_form_0);
          _jspx_th_html_text_3.setProperty("cost");
          _jspx_th_html_text_3.setStyleClass("formstyle");
          _jspx_th_html_text_3.setStyle("width:100");
          _jspx_th_html_text_3.setValue((String)request.getAttribute("cost"));
          _jspx_th_html_text_3.doStartTag();
          if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_text_value_styleClass_style_property_nobody.reuse(_jspx_th_html_text_3);
          out.write("</td>\n                    </tr>\n                    ");
            out.write("<tr class=\"roweven\"> \n\t\t    \t<td><span class=\"mandatory\">* </span>");
            out.print(bnd.getString("sdp.requests.requestcost.executedtime"));
            out.write("</td>\n\t\t\t<td width=\"225\" align=\"left\" valign=\"top\" nowrap class=\"fontBlack\">");
 			// Writes the read-only executedTime input with id date1Id. The calendar triggered by
 			// the calTrigger image next to it is the only way to fill the field.
 			if(writeExecutedTimeField(_jspx_th_html_form_0,_jspx_page_context)) return; 
            out.write("\n<span class=\"fontBlackBold\"><a href=\"#\"><img src=\"/images/date.gif\" id=\"calTrigger\" width=\"20\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\"></a></span>\n");
				// The calendar is set up inline only when the "from" attribute is absent. The
				// closing script sets up the calendar again in the parent document under its own
				// condition.
				if(from == null){
            // The input format fixes seconds at 00, so a chosen time of 14:05 is stored as
            // "14:05:00".
            out.write("\n<script type=\"text/javascript\">\nCalendar.setup({\ninputField     :    \"date1Id\",     // id of the input field //No I18N\nifFormat       :    \"%d %b %Y, %H:%M:00\",      // format of the input field //No I18N\nshowsTime      :    true,\nbutton         :    \"calTrigger\",  // trigger for the calendar (button ID) //No I18N\nalign          :    \"Tl\",           // alignment (defaults to \"Bl\") //No I18N\nsingleClick    :    true\n});\n</script>\n");

				}
			
            out.write("\n</td>\n\t\t    </tr>\n                    <tr align=\"left\" class=\"rowodd\"> \n                      <td colspan=\"2\" align=\"left\" valign=\"top\"> <span class=\"fontgray\">(");
            out.print(bnd.getString("sdp.requests.requestcost.addnewtechcostnotes"));
            out.write(")</span> \n                      </td>\n                    </tr>\n                    <tr class=\"roweven\"> \n                      <td align=\"left\" valign=\"top\">");
            out.print(bnd.getString("sdp.common.desc"));
            out.write("</td>\n                      <td> <textarea name=\"description\" rows=\"4\" class=\"formStyleTextarea\" style=\"width:250\">");
            // The description prefers the request attribute, then the description parameter (which
            // defaults to ""). The chosen text is filtered before it goes into the textarea.
            out.print(ResponseUtils.filter(request.getAttribute("description") != null ? String.valueOf((Object)request.getAttribute("description")) : (description != null ? description : "")));
            out.write("</textarea></td>\n                    </tr>\n");
            out.write("\n\t\t\t\t\t  </td></tr>\n\t\t\t\t\t</table>\n\t\t\t\t</td>\n\t\t\t\t<td width=\"10\"></td>\n\t\t\t</tr>\n\t\t   </table>\n\t\t  </div>\n\t\t</td></tr>\n\n\t\t<tr height=\"15\">\n\t\t <td></td><td></td>\n\t\t</tr>\n\n<tr> <td></td>\n <td align=\"left\" valign=\"top\">\n   <table width=\"100%\" border=\"0\" cellpadding=\"1\" cellspacing=\"0\">\n\t <tr class=\"rowEven\">\n\t  <td>\n\t   <center>  \n\t\t");
          // Save runs validateWOResSave before submitting. Each submit button's property becomes
          // the parameter name sent for the pressed button, so the server can tell the buttons
          // apart.
          SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_title_styleClass_style_property_onclick.get(SubmitTag.class);
          _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_0.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_0.setProperty("addResolutionButton");
          _jspx_th_html_submit_0.setStyleClass("formStylebuttonAct");
          _jspx_th_html_submit_0.setStyle("width:auto");
          _jspx_th_html_submit_0.setTitle(bnd.getString("sdp.requests.viewrequest.savetitle"));
          _jspx_th_html_submit_0.setOnclick("return validateWOResSave();");
          int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
          if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_0.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.save"));
              int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_title_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
          out.write('\n');
          out.write('\t');
          out.write('\t');
          //  html:hidden
          HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
          _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
          _jspx_th_html_hidden_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_hidden_1.setProperty("requestID");
          _jspx_th_html_hidden_1.setValue(((Long)request.getAttribute("woID")).toString());
          _jspx_th_html_hidden_1.doStartTag();
          if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
          out.write("\n\t\n\t\t");
 // Save-and-add-as-solution appears only with CreateSolutions permission and runs its own
 // client-side check.
 if(sdpAuthUtil.isUserPermitted( request, "CreateSolutions" )){ 
        out.write("\n\t  &nbsp;\n\t\t");
          SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_title_styleClass_style_property_onclick.get(SubmitTag.class);
          _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_1.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_1.setProperty("saveAndAddAsSolutionButn");
          _jspx_th_html_submit_1.setStyleClass("formStylebutton");
          _jspx_th_html_submit_1.setStyle("width:auto");
          _jspx_th_html_submit_1.setTitle(bnd.getString("sdp.requests.viewrequest.saveandaddtitle"));
          _jspx_th_html_submit_1.setOnclick("return checkWOResAndSaveAsSolution();");
          int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
          if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_1.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.requests.viewrequest.saveandadd"));
              int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_title_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
          out.write("\n\t  \n\t  &nbsp;\n\t   ");
} 
 // Save-and-close repeats the ModifyRequests check and uses the same validateWOResSave check as
 // Save.
 if(sdpAuthUtil.isUserPermitted( request, "ModifyRequests" )){ 
        out.write("\n      \n\t\t");
          SubmitTag _jspx_th_html_submit_2 = (SubmitTag) _jspx_tagPool_html_submit_title_styleClass_style_property_onclick.get(SubmitTag.class);
          _jspx_th_html_submit_2.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_2.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_2.setProperty("saveAndCloseReqButton");
          _jspx_th_html_submit_2.setStyleClass("formStylebuttonAct");
          _jspx_th_html_submit_2.setStyle("width:auto");
          _jspx_th_html_submit_2.setTitle(bnd.getString("sdp.requests.viewrequest.savenclosetitle"));
          _jspx_th_html_submit_2.setOnclick("return validateWOResSave();");
          int _jspx_eval_html_submit_2 = _jspx_th_html_submit_2.doStartTag();
          if (_jspx_eval_html_submit_2 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_2 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_2.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_2.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.requests.viewrequest.savenclose"));
              int evalDoAfterBody = _jspx_th_html_submit_2.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_2 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_2.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_title_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_2);
          out.write("\n\t  \n\t                                ");
} 
        out.write("\n\t  &nbsp;\n\t\t");
          // Cancel has no onclick, so it submits without any client-side validation.
          SubmitTag _jspx_th_html_submit_3 = (SubmitTag) _jspx_tagPool_html_submit_title_styleClass_style_property.get(SubmitTag.class);
          _jspx_th_html_submit_3.setPageContext(_jspx_page_context);
          _jspx_th_html_submit_3.setParent(_jspx_th_html_form_0);
          _jspx_th_html_submit_3.setProperty("cancelButton");
          _jspx_th_html_submit_3.setStyleClass("formStylebutton");
          _jspx_th_html_submit_3.setStyle("width:auto");
          _jspx_th_html_submit_3.setTitle(bnd.getString("sdp.requests.viewrequest.canceltitle"));
          int _jspx_eval_html_submit_3 = _jspx_th_html_submit_3.doStartTag();
          if (_jspx_eval_html_submit_3 != Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_3 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.pushBody();
              _jspx_th_html_submit_3.setBodyContent((BodyContent) out);
              _jspx_th_html_submit_3.doInitBody();
            }
            do {
              out.print(bnd.getString("sdp.common.cancel"));
              int evalDoAfterBody = _jspx_th_html_submit_3.doAfterBody();
              if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                break;
            } while (true);
            if (_jspx_eval_html_submit_3 != Tag.EVAL_BODY_INCLUDE) {
              out = _jspx_page_context.popBody();
            }
          }
          if (_jspx_th_html_submit_3.doEndTag() == Tag.SKIP_PAGE) {
            return;
          }
          _jspx_tagPool_html_submit_title_styleClass_style_property.reuse(_jspx_th_html_submit_3);
          out.write("\n\t  </center>\n\t   </td>\n\t </tr>\n\t</table>\n  </td>\n</tr>\n\t\t\t\t\t");
} //end of IsUserPermitted			
        out.write("\n\t</table>\n\t");
          // A form body that returns EVAL_BODY_AGAIN would write the whole form again; otherwise
          // the loop ends after one pass.
          int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
      // The resolution div carries class "hide", so its content reaches the user only through this
      // copy into the parent's resolutionDetails element. The editor is created after the copy, so
      // the HTMLDesc textarea already exists in the parent when SDP_CreateHTMLArea is called.
      out.write("\n\t</div>\n</td></tr></table>\n</td></tr></table>\n<script>\nparent.document.getElementById(\"resolutionDetails\").innerHTML = document.getElementById(\"resolution\").innerHTML;\nparent.SDP_CreateHTMLArea('HTMLDesc',' insertimage ');");
      out.write('\n');
 // The parent-side calendar is set up in edit mode or whenever showResolution is set, and it binds
 // to the date1Id field that was copied across.
 if( (isUserPermitted && request.getParameter("editResolution") != null ) || request.getAttribute("showResolution") != null )
	{ 
        out.write("\nparent.Calendar.setup({\ninputField     :    \"date1Id\",     // id of the input field //No I18N\nifFormat       :    \"%d %b %Y, %H:%M:00\",      // format of the input field //No I18N\nshowsTime      :    true,\nbutton         :    \"calTrigger\",  // trigger for the calendar (button ID) //No I18N\nalign          :    \"Tl\",           // alignment (defaults to \"Bl\") //No I18N\nsingleClick    :    true\n});\n");
 } 
        out.write("\n</script>\n");
      } catch (Throwable t) {
      // SkipPageException ends the page quietly. For any other error, out is reset to the original
      // writer, because a pushBody may still be active, and unflushed output is cleared before the
      // page context handles the error.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit, including the early returns on SKIP_PAGE, so the page context is
      // always returned to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Writes an empty resolution textarea when the session holds no selectedSolutions. It returns
   * true only when the tag asks to skip the rest of the page, and the caller then returns at once.
   * The handler is given back to its pool only on the normal path.
   */
  private boolean emitEmptySelectedSolutions(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  logic:notPresent
    NotPresentTag _jspx_th_logic_notPresent_1 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
    _jspx_th_logic_notPresent_1.setPageContext(_jspx_page_context);
    _jspx_th_logic_notPresent_1.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_logic_notPresent_1.setName("selectedSolutions");
    _jspx_th_logic_notPresent_1.setScope("session");
    int _jspx_eval_logic_notPresent_1 = _jspx_th_logic_notPresent_1.doStartTag();
    if (_jspx_eval_logic_notPresent_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t\t\t\t\t<textarea name=\"resolution\" rows=\"15\" class=\"formStyleTextarea\" style=\"width:100%\" id=\"HTMLDesc\"></textarea> \n\t\t\t\t\t\t\t");
        int evalDoAfterBody = _jspx_th_logic_notPresent_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notPresent_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_1);
    return false;
  }

  /**
   * Writes the current technicianList item's id as the value of the selected option. A true return
   * means SKIP_PAGE, and the caller stops.
   */
  private boolean writeTechnicianIdEqual(JspTag _jspx_th_logic_equal_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_0.setParent((Tag) _jspx_th_logic_equal_0);
    _jspx_th_bean_write_0.setName("technicianList");
    _jspx_th_bean_write_0.setProperty("id");
    _jspx_th_bean_write_0.doStartTag();
    if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
    return false;
  }

  /**
   * Writes the current item's name as the text of the selected option, using the same return rule
   * for SKIP_PAGE.
   */
  private boolean writeTechnicianNameEqual(JspTag _jspx_th_logic_equal_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_1 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_1.setParent((Tag) _jspx_th_logic_equal_0);
    _jspx_th_bean_write_1.setName("technicianList");
    _jspx_th_bean_write_1.setProperty("name");
    _jspx_th_bean_write_1.doStartTag();
    if (_jspx_th_bean_write_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
    return false;
  }

  /**
   * Same as writeTechnicianIdEqual, but nested under the notEqual tag for the options that are not
   * selected.
   */
  private boolean writeTechnicianIdNotEqual(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_2 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_2.setParent((Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_bean_write_2.setName("technicianList");
    _jspx_th_bean_write_2.setProperty("id");
    _jspx_th_bean_write_2.doStartTag();
    if (_jspx_th_bean_write_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_2);
    return false;
  }

  /**
   * Writes the name of an option that is not selected. It is paired with writeTechnicianIdNotEqual
   * inside the same notEqual body.
   */
  private boolean writeTechnicianNameNotEqual(JspTag _jspx_th_logic_notEqual_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  bean:write
    WriteTag _jspx_th_bean_write_3 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    _jspx_th_bean_write_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_write_3.setParent((Tag) _jspx_th_logic_notEqual_0);
    _jspx_th_bean_write_3.setName("technicianList");
    _jspx_th_bean_write_3.setProperty("name");
    _jspx_th_bean_write_3.doStartTag();
    if (_jspx_th_bean_write_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_3);
    return false;
  }

  /**
   * Writes the read-only executedTime field with id date1Id, the id both calendar setups use. A
   * true return means SKIP_PAGE.
   */
  private boolean writeExecutedTimeField(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    //  html:text
    TextTag _jspx_th_html_text_4 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.get(TextTag.class);
    _jspx_th_html_text_4.setPageContext(_jspx_page_context);
    _jspx_th_html_text_4.setParent((Tag) _jspx_th_html_form_0);
    _jspx_th_html_text_4.setReadonly(true);
    _jspx_th_html_text_4.setProperty("executedTime");
    _jspx_th_html_text_4.setStyleClass("tfdisabled");
    _jspx_th_html_text_4.setStyle("width:175px");
    _jspx_th_html_text_4.setStyleId("date1Id");
    _jspx_th_html_text_4.doStartTag();
    if (_jspx_th_html_text_4.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_nobody.reuse(_jspx_th_html_text_4);
    return false;
  }
}
