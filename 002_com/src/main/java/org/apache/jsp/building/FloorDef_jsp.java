/*
 * Renders the floor add and edit page as a servlet. _jspService reads the FloorDefForm bean from
 * the request and writes the HTML head with its validation script. It then writes the Struts form
 * with hidden, select, text and button fields, and, for an existing floor, a separate delete form.
 * Each Struts tag handler is taken from a TagHandlerPool field, configured, run through doStartTag
 * and doEndTag, and handed back with reuse. _jspInit must create the pools before any request, and
 * _jspDestroy releases them. Each helper returns true when its tag ends with SKIP_PAGE, and every
 * caller then stops writing the page at once.
 */
package org.apache.jsp.building;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.ResetTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * Implements JspSourceDependent so the Jasper runtime can ask getDependants for the included
 * fragments and pages this one depends on.
 */
public final class FloorDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Set once when the servlet instance is constructed, from ServiceDeskUtil. Every request this
   * instance serves shares the same object.
   */
  SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
      
  /**
   * Include paths the page depends on. The static block fills it once per class load, and
   * getDependants reads it on each call.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The capacity of 15 matches the 15 paths added below, so the vector never has to grow.
    _jspx_dependants = new java.util.Vector(15);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/jsp/Leftnav.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/kbase/SolutionLeft.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/building/FloorDetails.jspf");
    _jspx_dependants.add("/asset/OperationStatus.jspf");
    _jspx_dependants.add("/space/AddDocumentAttachment.jspf");
    _jspx_dependants.add("/building/BuildingUDFDetails.jspf");
    _jspx_dependants.add("/jsp/Footer.jspf");
  }

  /**
   * Each pool holds reusable handlers for one tag used with one set of attributes, and the field
   * name lists those attributes. A helper takes a handler with get, sets its page context, parent
   * and attributes, runs it, and hands it back with reuse only after a normal end.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_property_onchange;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_property_onchange_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_styleClass_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_styleClass_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_style_property_onchange;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_style_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_title_styleClass_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_value_title_styleClass_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_title_styleId_styleClass_readonly_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_reset_titleKey_styleClass_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Keys are String.valueOf of each element and every value is -1L. The merge function keeps the
    // first entry when two elements give the same key. With the 15 distinct paths above, the map
    // has 15 entries, each mapped to -1. A null vector gives null instead of an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates one pool per field from this servlet's config. It must finish before _jspService runs,
   * because every helper calls get on these fields and a null pool would throw
   * NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_style_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_title_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_value_title_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_title_styleId_styleClass_readonly_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases the handlers held by every pool. It relies on _jspInit having set each field; release
   * on a field that was never assigned would throw.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_property_onchange.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody.release();
    _jspx_tagPool_html_hidden_value_styleClass_property_nobody.release();
    _jspx_tagPool_html_hidden_styleClass_property_nobody.release();
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.release();
    _jspx_tagPool_html_select_style_property_onchange.release();
    _jspx_tagPool_html_select_style_property.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
    _jspx_tagPool_html_text_value_title_styleClass_property_nobody.release();
    _jspx_tagPool_html_select_value_title_styleClass_property.release();
    _jspx_tagPool_html_text_value_title_styleId_styleClass_readonly_property_nobody.release();
    _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property.release();
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.release();
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick.release();
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
  }

  /**
   * The floor form (FloorDef.do's floorListView, adminfloorListView and floorpopup): the building,
   * the floor type, name, area and description, Save or Update, and the lease fields the save
   * reads; closeWindow (a floor added from the pop-up) ends the pop-up.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // These start as null so that the catch and finally blocks can tell how far setup got before a
    // failure.
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // Set before the page context obtains a writer, so output is encoded as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL, a session is used, the buffer holds 8192 characters and it flushes on
      // its own when full. The buffer is what the catch block can still clear.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      // _jspx_out keeps the page's own writer. Helpers may push body content onto the page
      // context, and the catch block goes back to this writer.
      _jspx_out = out;

      // The bundle for this request supplies the labels that are written directly rather than
      // through bean:message.
      java.util.ResourceBundle bnd = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
      // The action must have stored the form under FloorDefForm. If it is absent, f is null, the
      // next line throws, and the catch block passes the exception to the page's error handling.
      com.adventnet.facilities.building.form.FloorDefForm f = (com.adventnet.facilities.building.form.FloorDefForm) request.getAttribute("FloorDefForm");
      // The form's id wins over the FLOORID parameter. Form id null with FLOORID=12 gives "12",
      // which is edit mode. A form id of "" stays "" because it is not null, so the page shows add
      // mode even if the parameter is present.
      String floorId = f.getFloorID() != null ? f.getFloorID() : request.getParameter("FLOORID");
      out.write("<html>\n<head><title>");
      // The bundle text is HTML-escaped before it goes into the title, as with every bundle label
      // on this page.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.header.leftpanel.floor")));
      // the form's checks, as its helpers call them (Save and Update: validateFieldValues; the area's checkArea; the name's
      // checkName, of IncludeSDPScripts.js with customAlert and trim): the floor's name is needed, its area a number
      out.write("</title>\n<script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js\"></script>\n<script>\n"
          + "function validateFieldValues(mode) {\n  var form = document.FloorDefForm;\n  if (trim(form.floorName.value) == '') {\n"
          + "    customAlert(document.getElementById('floorMsg').value, form.floorName);\n    form.floorName.focus();\n    return false;\n  }\n"
          + "  return checkArea('checkFloorArea', form.floorArea.value);\n}\nfunction checkArea(type, area) {\n"
          + "  if (trim(area) != '' && isNaN(trim(area))) {\n    customAlert(document.getElementById('invalidAreaMsg').value, document.FloorDefForm.floorArea);\n"
          + "    return false;\n  }\n  return true;\n}\nfunction resetFields() {\n  var form = document.FloorDefForm;\n"
          + "  form.floorName.value = form.floorArea.value = form.description.value = '';\n}\n</script>\n</head>\n<body>\n<input type=\"hidden\" id=\"floorMsg\" value=\"");
      // Fills the hidden floorMsg input that validateFieldValues reads by id for its empty-name
      // alert. If the message tag ends with SKIP_PAGE, nothing more is written.
      if (_jspx_meth_bean_message_0(_jspx_page_context)) {
        return;
      }
      out.write("\"/>\n<input type=\"hidden\" id=\"invalidAreaMsg\" value=\"");
      // The invalidAreaMsg input gets the fd.common.enterNumericValue text, which checkArea shows
      // when the area is not a number.
      if (_jspx_meth_bean_message_5(_jspx_page_context)) {
        return;
      }
      out.write("\"/>\n<input type=\"hidden\" id=\"nameExistsMsg\" value=\"");
      // The nameExistsMsg input comes from the bundle, escaped, rather than from a message tag.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.space.FloorDefAction.assetAlreadyExist")));
      out.write("\"/>\n");
      // Passes a null parent because this tag sits outside any other tag. When a closeWindow
      // request attribute is present, it writes the window.close script ahead of the status
      // messages and the form.
      if (_jspx_meth_logic_present_7(null, _jspx_page_context)) {
        return;
      }
      // Pairs each element id with its request attribute. With operation_success set to "Floor
      // added" and operation_failed absent, the loop writes only <p id="operation_success">Floor
      // added</p>. With both absent, it writes nothing.
      Object[][] status = { { "operation_success", request.getAttribute("operation_success") }, { "operation_failed", request.getAttribute("operation_failed") } };
      for (Object[] message : status) {
        if (message[1] != null) {
          // message[0] is one of the two literals above, so it is written unescaped; only the
          // attribute value, turned into text by String.valueOf, is escaped.
          out.write("<p id=\"" + message[0] + "\">");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(message[1])));
          out.write("</p>\n");
        }
      }
      out.write("<h1>");
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.header.leftpanel.floor")));
      out.write("</h1>\n");

      // A null parent marks this form as top-level. The html tags below get this handler as their
      // parent and render their properties from the form it opens.
      org.apache.struts.taglib.html.FormTag form = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
      form.setPageContext(_jspx_page_context);
      form.setParent(null);
      form.setAction("/FloorDef");
      // The body is written unless doStartTag returns SKIP_BODY. The do-while repeats it only
      // while doAfterBody returns EVAL_BODY_AGAIN.
      if (form.doStartTag() != Tag.SKIP_BODY) {
        do {
          out.write("\n");
          // The short-circuit || runs the five hidden tags in order and stops at the first one
          // that ends with SKIP_PAGE, leaving the later ones unrun.
          if (_jspx_meth_html_hidden_3(form, _jspx_page_context) || _jspx_meth_html_hidden_4(form, _jspx_page_context)
              || _jspx_meth_html_hidden_8(form, _jspx_page_context) || _jspx_meth_html_hidden_9(form, _jspx_page_context)
              || _jspx_meth_html_hidden_10(form, _jspx_page_context)) {
            return;
          }
          // floorID is written by hand from floorId, so a floor known only through the FLOORID
          // parameter still posts its id back with the form.
          out.write("\n<input type=\"hidden\" name=\"floorID\" value=\"");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(floorId == null ? "" : floorId));
          out.write("\"/>\n<input type=\"hidden\" name=\"siteID\" value=\"");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(f.getSiteID() == null ? "" : f.getSiteID()));
          out.write("\"/>\n<input type=\"hidden\" name=\"leaseStatus\" value=\"");
          // Null lease fields fall back to fixed defaults. A form with no lease status and no days
          // posts leaseStatus=1 and beforeDays=0.
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(f.getLeaseStatus() == null ? "1" : f.getLeaseStatus()));
          out.write("\"/>\n<input type=\"hidden\" name=\"beforeDays\" value=\"");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(f.getBeforeDays() == null ? "0" : f.getBeforeDays()));
          out.write("\"/>\n<table>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.header.leftpanel.building")));
          out.write("</th><td><select name=\"buildingID\">\n");
          // All buildings are read fresh on each request and turned into a list by
          // ServiceDeskUtil.getAsArrayList. Each element is cast to CommonListForm.
          java.util.List buildings = com.adventnet.servicedesk.utils.ServiceDeskUtil.getAsArrayList(com.adventnet.facilities.asset.util.FDAssetUtil.getInstance().getAllBuilding());
          for (Object o : buildings) {
            com.adventnet.servicedesk.helpdesk.CommonListForm building = (com.adventnet.servicedesk.helpdesk.CommonListForm) o;
            // String.valueOf lets the form's building id be of any type. An id of 3 becomes "3"
            // and selects the option whose id is "3"; a null id becomes "null" and selects none.
            out.write("<option value=\"" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(building.getId()) + "\""
                + (building.getId().equals(String.valueOf(f.getBuildingID())) ? " selected" : "") + ">");
            out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(building.getName()));
            out.write("</option>\n");
          }
          out.write("</select></td></tr>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.detailFloor.level2Type")));
          out.write("</th><td><select name=\"level2ID\">\n");
          // The floor types come from the level2ArrayList request attribute. A missing attribute
          // is replaced by an empty list, so the select is written with no options.
          java.util.List types = (java.util.List) request.getAttribute("level2ArrayList");
          for (Object o : types == null ? java.util.Collections.emptyList() : types) {
            com.adventnet.servicedesk.helpdesk.CommonListForm type = (com.adventnet.servicedesk.helpdesk.CommonListForm) o;
            // Unlike the building match, this compares the type id with getLevel2ID through equals
            // with no String.valueOf, so the two values must be equal as objects.
            out.write("<option value=\"" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(type.getId()) + "\""
                + (type.getId().equals(f.getLevel2ID()) ? " selected" : "") + ">");
            out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(type.getName()));
            out.write("</option>\n");
          }
          out.write("</select></td></tr>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.requests.viewrequest.floorname")));
          out.write("</th><td>");
          // The floor name field calls checkName on change. checkName comes from the included
          // script file.
          if (_jspx_meth_html_text_1(form, _jspx_page_context)) {
            return;
          }
          out.write("</td></tr>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.common.area")));
          out.write("</th><td>");
          // The area field runs checkArea on change, the same check that validateFieldValues
          // applies on submit.
          if (_jspx_meth_html_text_2(form, _jspx_page_context)) {
            return;
          }
          out.write("</td></tr>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.common.description")));
          out.write("</th><td>");
          // The description is a three-row textarea bound to the form's description property.
          if (_jspx_meth_html_textarea_0(form, _jspx_page_context)) {
            return;
          }
          out.write("</td></tr>\n</table>\n");
          // A non-empty floorId means an existing floor, so only Update is offered. For example,
          // floorId "12" gives Update; null or "" gives Save and Bulk Add.
          if (floorId != null && floorId.length() > 0) {
            if (_jspx_meth_html_submit_2(form, _jspx_page_context)) {
              return;
            }
          } else if (_jspx_meth_html_submit_4(form, _jspx_page_context) || _jspx_meth_html_submit_5(form, _jspx_page_context)) {
            return;
          }
          // Reset is written in both modes, after whichever buttons were chosen.
          if (_jspx_meth_html_reset_0(form, _jspx_page_context)) {
            return;
          }
          out.write("\n");
        } while (form.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      // A SKIP_PAGE end stops the page before the handler is handed back, so the pool gets it back
      // only on a normal end.
      if (form.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      _jspx_tagPool_html_form_action.reuse(form);
      // The delete form is a separate form after the Struts form closes, so its fields post on
      // their own. It appears only when floorId names an existing floor.
      if (floorId != null && floorId.length() > 0) {
        // the floor deleted with its rooms (delete, the floor's id in selectedList)
        out.write("\n<form action=\"FloorDef.do\" method=\"post\"><input type=\"hidden\" name=\"selectedList\" value=\"");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(floorId));
        out.write("\"/><input type=\"hidden\" name=\"buildingID\" value=\"");
        // print of the value writes String.valueOf, so a null building id is written as the text
        // "null".
        out.print(f.getBuildingID());
        out.write("\"/><input type=\"submit\" name=\"delete\" value=\"");
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("sdp.common.delete")));
        out.write("\"/></form>");
      }
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page silently. Anything else is reported.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        // Partial output is discarded only when the writer is buffered, meaning its buffer size is
        // not zero, so the error output starts clean.
        if (out != null && out.getBufferSize() != 0) {
          out.clearBuffer();
        }
        // With a page context, the exception goes to the page's error handling. Without one, it is
        // wrapped in a ServletException and thrown to the container.
        if (_jspx_page_context != null) {
          _jspx_page_context.handlePageException(t);
        } else {
          throw new javax.servlet.ServletException(t);
        }
      }
    } finally {
      // The page context goes back to the factory on every path, including an early return from a
      // SKIP_PAGE.
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }

    /**
     * Writes the sdp.space.detailFloor.floorMsg text at the current output. _jspService uses it as
     * the value of the hidden floorMsg input.
     */
    private boolean _jspx_meth_bean_message_0(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.space.detailFloor.floorMsg");
        messageTag.doStartTag();
        // 5 is the value of Tag.SKIP_PAGE. On that result the handler is not handed back to the
        // pool, and the caller stops the page.
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.space.detailFloor.invalidFloorNameMsg text as a top-level tag with a null
     * parent. It uses the same pool and the same SKIP_PAGE rule as the other message helpers.
     */
    private boolean _jspx_meth_bean_message_1(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.space.detailFloor.invalidFloorNameMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.space.detailFloor.invalidAreaMsg text with a null parent.
     */
    private boolean _jspx_meth_bean_message_2(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.space.detailFloor.invalidAreaMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.space.detailFloor.siteMsg text with a null parent.
     */
    private boolean _jspx_meth_bean_message_3(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.space.detailFloor.siteMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.space.detailFloor.buildingMsg text with a null parent.
     */
    private boolean _jspx_meth_bean_message_4(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.space.detailFloor.buildingMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the fd.common.enterNumericValue text. _jspService puts it in the hidden
     * invalidAreaMsg input that checkArea shows.
     */
    private boolean _jspx_meth_bean_message_5(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.common.enterNumericValue");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the fd.space.detailFloor.Level1TypeMsg text with a null parent.
     */
    private boolean _jspx_meth_bean_message_6(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.detailFloor.Level1TypeMsg");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the fd.space.detailFloor.pleaseChoose text with a null parent.
     */
    private boolean _jspx_meth_bean_message_7(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.detailFloor.pleaseChoose");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.Locate.Employee text inside the given present tag, which becomes its parent.
     * The top-level helper for the same key is bean_message_12.
     */
    private boolean _jspx_meth_bean_message_9(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) presentTag);
        messageTag.setKey("sdp.Locate.Employee");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.Locate.Asset text with the given present tag as its parent.
     */
    private boolean _jspx_meth_bean_message_10(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) presentTag);
        messageTag.setKey("sdp.Locate.Asset");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the fd.space.quicklinks.createLevel3 text with the given present tag as its parent.
     */
    private boolean _jspx_meth_bean_message_11(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) presentTag);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.Locate.Employee text as a top-level tag, with a null parent.
     */
    private boolean _jspx_meth_bean_message_12(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.Locate.Employee");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.Locate.Asset text as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_13(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.Locate.Asset");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the fd.space.quicklinks.createLevel3 text as a top-level tag. It is identical in
     * effect to bean_message_15, 16 and 19.
     */
    private boolean _jspx_meth_bean_message_14(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the fd.space.quicklinks.createLevel3 text as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_15(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the fd.space.quicklinks.createLevel3 text as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_16(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.Locate.Employee text as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_17(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.Locate.Employee");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.Locate.Asset text as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_18(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.Locate.Asset");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the fd.space.quicklinks.createLevel3 text as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_19(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("fd.space.quicklinks.createLevel3");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the sdp.leftpanel.recentitems.title text as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_20(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.leftpanel.recentitems.title");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

  /**
   * Writes the sdp.leftpanel.recentitems.message text as a top-level tag. Like every message
   * helper, it returns true only when the tag ends with SKIP_PAGE.
   */
  private boolean _jspx_meth_bean_message_21(PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag messageTag_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag_2.setPageContext(_jspx_page_context);
    messageTag_2.setParent(null);
    messageTag_2.setKey("sdp.leftpanel.recentitems.message");
    messageTag_2.doStartTag();
    if (messageTag_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag_2);
    return false;
  }

  /**
   * Writes a hidden input for the form bean's tempFloorId property. It needs the enclosing form
   * handler as its parent so the property is read from the form's bean.
   */
  private boolean _jspx_meth_html_hidden_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("tempFloorId");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_property_nobody.reuse(hiddenTag);
    return false;
  }

  /**
   * Writes a hidden input for the form bean's addNew property, inside the same form.
   */
  private boolean _jspx_meth_html_hidden_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("addNew");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_property_nobody.reuse(hiddenTag);
    return false;
  }

  /**
   * Writes the name property of the bean named component with an option tag as parent. The bean
   * must be found under that name when the tag runs.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    WriteTag writeTag_12 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    writeTag_12.setPageContext(_jspx_page_context);
    writeTag_12.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_1);
    writeTag_12.setName("component");
    writeTag_12.setProperty("name");
    writeTag_12.doStartTag();
    if (writeTag_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_property_name_nobody.reuse(writeTag_12);
    return false;
  }

  /**
   * Same output as bean_write_0, the name of the component bean, but under a different option tag
   * passed as parent.
   */
  private boolean _jspx_meth_bean_write_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_3, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    WriteTag writeTag_14 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
    writeTag_14.setPageContext(_jspx_page_context);
    writeTag_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_3);
    writeTag_14.setName("component");
    writeTag_14.setProperty("name");
    writeTag_14.doStartTag();
    if (writeTag_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_write_property_name_nobody.reuse(writeTag_14);
    return false;
  }

  /**
   * Writes the floorName text input. Its onchange passes the form, the literal checkFloor and the
   * typed value to checkName.
   */
  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_onchange_nobody.get(TextTag.class);
    textTag.setPageContext(_jspx_page_context);
    textTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    textTag.setProperty("floorName");
    textTag.setStyleClass("formStyle");
    textTag.setOnchange("checkName(this.form,'checkFloor',this.value)");
    textTag.doStartTag();
    if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody.reuse(textTag);
    return false;
  }

  /**
   * Writes a hidden cadNameArray input with the textbox style class. It is the third of the five
   * hidden fields chained at the start of the form body.
   */
  private boolean _jspx_meth_html_hidden_8(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_styleClass_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("cadNameArray");
    hiddenTag.setStyleClass("textbox");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(hiddenTag);
    return false;
  }

  /**
   * Writes a hidden cadNameValue input with the textbox style class.
   */
  private boolean _jspx_meth_html_hidden_9(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_styleClass_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("cadNameValue");
    hiddenTag.setStyleClass("textbox");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(hiddenTag);
    return false;
  }

  /**
   * Writes a hidden cadIDValue input with the textbox style class, the last of the five chained
   * hidden fields.
   */
  private boolean _jspx_meth_html_hidden_10(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_styleClass_property_nobody.get(HiddenTag.class);
    hiddenTag.setPageContext(_jspx_page_context);
    hiddenTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    hiddenTag.setProperty("cadIDValue");
    hiddenTag.setStyleClass("textbox");
    hiddenTag.doStartTag();
    if (hiddenTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(hiddenTag);
    return false;
  }

  /**
   * Writes the floorArea text input. Its onchange calls checkArea with the literal checkFloorArea;
   * checkArea ignores that first argument and only tests the value.
   */
  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_onchange_nobody.get(TextTag.class);
    textTag.setPageContext(_jspx_page_context);
    textTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    textTag.setProperty("floorArea");
    textTag.setStyleClass("formStyle");
    textTag.setOnchange("checkArea('checkFloorArea',this.value)");
    textTag.doStartTag();
    if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleClass_property_onchange_nobody.reuse(textTag);
    return false;
  }

  /**
   * Writes the description textarea with three rows and a fixed 180px width. The !important keeps
   * stylesheets from overriding that width.
   */
  private boolean _jspx_meth_html_textarea_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    TextareaTag textareaTag = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.get(TextareaTag.class);
    textareaTag.setPageContext(_jspx_page_context);
    textareaTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    textareaTag.setProperty("description");
    textareaTag.setRows("3");
    textareaTag.setStyleClass("formStyle");
    textareaTag.setStyle("width:180px !important;");
    textareaTag.doStartTag();
    if (textareaTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.reuse(textareaTag);
    return false;
  }

  /**
   * Writes the sdp.inventory.assets.toadd text with the given form handler as its parent.
   */
  private boolean _jspx_meth_bean_message_22(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag messageTag_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag_8.setPageContext(_jspx_page_context);
    messageTag_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    messageTag_8.setKey("sdp.inventory.assets.toadd");
    messageTag_8.doStartTag();
    if (messageTag_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag_8);
    return false;
  }

  /**
   * Writes a script call to ShowHide('leased') when an isLeased attribute is present in request
   * scope. The do-while repeats the script only while doAfterBody asks for another pass.
   */
  private boolean _jspx_meth_logic_present_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    PresentTag presentTag = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
    presentTag.setPageContext(_jspx_page_context);
    presentTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    presentTag.setName("isLeased");
    presentTag.setScope("request");
    int evalDoAfterBody = presentTag.doStartTag();
    if (evalDoAfterBody != Tag.SKIP_BODY) {
      do {
        out.write("\n    \t<script>ShowHide('leased')</script>\n\t");
        evalDoAfterBody = presentTag.doAfterBody();
      } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
    }
    if (presentTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_logic_present_scope_name.reuse(presentTag);
    return false;
  }

  /**
   * Writes an updateAsset submit button whose label comes from bean_message_23. Its click runs
   * validateFieldValues('update'), and a false result cancels the submit.
   */
  private boolean _jspx_meth_html_submit_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_6, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    SubmitTag submitTag = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    submitTag.setPageContext(_jspx_page_context);
    submitTag.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_6);
    submitTag.setProperty("updateAsset");
    submitTag.setStyleClass("button");
    submitTag.setTitleKey("sdp.inventory.detailAsset.updateButtonValue");
    submitTag.setOnclick("return validateFieldValues('update')");
    int evalStartTag = submitTag.doStartTag();
    if (evalStartTag != Tag.SKIP_BODY) {
      // Unless the tag asks for EVAL_BODY_INCLUDE, the body is captured in pushed body content.
      // SubmitTag then takes the trimmed captured text as the button label, so the surrounding
      // whitespace does not show.
      if (evalStartTag != BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        submitTag.setBodyContent((BodyContent) out);
        submitTag.doInitBody();
      }
      int evalDoAfterBody;
      do {
        out.write("\n\t\t\t\t\t");
        if (_jspx_meth_bean_message_23(submitTag, _jspx_page_context))
          return true;
        out.write("\n\t\t\t\t\t");
        evalDoAfterBody = submitTag.doAfterBody();
      } while (evalDoAfterBody == BodyTag.EVAL_BODY_AGAIN);
      // The body pushed above must be popped here so that the page writer is the current output
      // again before doEndTag writes the button.
      if (evalStartTag != BodyTag.EVAL_BODY_INCLUDE) {
        _jspx_page_context.popBody();
      }
    }
    if (submitTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(submitTag);
    return false;
  }

  /**
   * Writes the sdp.inventory.detailAsset.updateButtonValue text inside the updateAsset submit
   * body, where it becomes that button's label.
   */
  private boolean _jspx_meth_bean_message_23(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_1, PageContext _jspx_page_context)
          throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    MessageTag messageTag_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    messageTag_1.setPageContext(_jspx_page_context);
    messageTag_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_1);
    messageTag_1.setKey("sdp.inventory.detailAsset.updateButtonValue");
    messageTag_1.doStartTag();
    if (messageTag_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(messageTag_1);
    return false;
  }

  /**
   * Writes the sdp.inventory.detailAsset.copyButtonTitle text with the given submit tag as parent.
   */
  private boolean _jspx_meth_bean_message_24(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_0, PageContext pageContext
                        ) throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_0);
    _jspx_th_bean_message_2.setKey("sdp.inventory.detailAsset.copyButtonTitle");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Writes the sdp.common.copy text with the given submit tag as parent.
   */
  private boolean _jspx_meth_bean_message_25(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_1, PageContext pageContext
                        ) throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    //  bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_1);
    _jspx_th_bean_message_3.setKey("sdp.common.copy");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Writes the updateFloor submit button used in edit mode, labelled by bean_message_26. Its click
   * returns validateFieldValues('update'), so an empty name or a non-numeric area stops the post.
   */
  private boolean _jspx_meth_html_submit_2(javax.servlet.jsp.tagext.JspTag _jspx_th_mvc_form_1, PageContext pageContext)
          throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = (JspWriter) pageContext.getOut();

    // html:submit
    SubmitTag _jspx_th_html_submit_1 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_mvc_form_1);
    _jspx_th_html_submit_1.setProperty("updateFloor");
    _jspx_th_html_submit_1.setStyleClass("formStyleButton");
    _jspx_th_html_submit_1.setStyle("width:100");
    _jspx_th_html_submit_1.setTitleKey("sdp.common.update");
    _jspx_th_html_submit_1.setOnclick("return validateFieldValues('update')");
    int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
    if (_jspx_eval_html_submit_1 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_1 != Tag.EVAL_BODY_INCLUDE) {
            out = pageContext.pushBody();
            _jspx_th_html_submit_1.setBodyContent((BodyContent) out);
            _jspx_th_html_submit_1.doInitBody();
        }
        do {
            out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
            if (_jspx_meth_bean_message_26(_jspx_th_html_submit_1, pageContext)) {
                return true;
            }
            out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\t\t  ");
            int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
            // 2 is EVAL_BODY_AGAIN. Any other result from doAfterBody ends the body loop after one
            // pass.
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
        // 1 is EVAL_BODY_INCLUDE. Only when the body was buffered instead is there pushed content
        // to pop before doEndTag.
        if (_jspx_eval_html_submit_1 != 1) {
            pageContext.popBody();
        }
    }
    if (_jspx_th_html_submit_1.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_1);
    return false;
}

/**
 * Writes the sdp.common.update text inside the updateFloor submit body, where it becomes the
 * Update label.
 */
private boolean _jspx_meth_bean_message_26(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_2, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    // bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody
            .get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_2);
    _jspx_th_bean_message_4.setKey("sdp.common.update");
    _jspx_th_bean_message_4.doStartTag();
    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
}

/**
 * Writes the addFloor Save button used in add mode, labelled by bean_message_27. Its click returns
 * validateFieldValues('add') before posting.
 */
private boolean _jspx_meth_html_submit_4(javax.servlet.jsp.tagext.JspTag _jspx_th_html_notPresent_0, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();

    // html:submit
    SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_notPresent_0);
    _jspx_th_html_submit_0.setProperty("addFloor");
    _jspx_th_html_submit_0.setStyleClass("formStyleButton");
    _jspx_th_html_submit_0.setTitleKey("sdp.common.save");
    _jspx_th_html_submit_0.setOnclick("return validateFieldValues('add')");
    int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
    if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_0 != Tag.EVAL_BODY_INCLUDE) {
            out = pageContext.pushBody();
            _jspx_th_html_submit_0.setBodyContent((BodyContent) out);
            _jspx_th_html_submit_0.doInitBody();
        }
        do {
            out.write("\n                    ");
            if (_jspx_meth_bean_message_27(_jspx_th_html_submit_0, pageContext)) {
                return true;
            }
            out.write("\n                    ");
            int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
            // Loops again only on EVAL_BODY_AGAIN, whose value is 2.
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
        // Pops the buffered body only when the start tag did not return EVAL_BODY_INCLUDE, whose
        // value is 1, mirroring the push above.
        if (_jspx_eval_html_submit_0 != 1) {
            pageContext.popBody();
        }
    }
    if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
    return false;
}

/**
 * Writes the sdp.common.save text inside the addFloor submit body as its label.
 */
private boolean _jspx_meth_bean_message_27(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_0, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    // bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody
            .get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_0);
    _jspx_th_bean_message_0.setKey("sdp.common.save");
    _jspx_th_bean_message_0.doStartTag();
    if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
    return false;
}

/**
 * When a closeWindow attribute is present in request scope, writes a script that closes the
 * browser window. _jspService calls it with a null parent. When the attribute is absent, the body
 * is skipped and nothing is written.
 */
private boolean _jspx_meth_logic_present_7(javax.servlet.jsp.tagext.JspTag _jspx_th_html_notPresent_0,
        PageContext pageContext) throws Throwable {
    PageContext _jspx_page_context = pageContext;
    JspWriter out = pageContext.getOut();

    // logic:present
    org.apache.struts.taglib.logic.PresentTag _jspx_th_logic_present_3 = (org.apache.struts.taglib.logic.PresentTag) _jspx_tagPool_logic_present_scope_name
            .get(org.apache.struts.taglib.logic.PresentTag.class);
    _jspx_th_logic_present_3.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_notPresent_0);
    _jspx_th_logic_present_3.setName("closeWindow");
    _jspx_th_logic_present_3.setScope("request");
    int _jspx_eval_logic_present_3 = _jspx_th_logic_present_3.doStartTag();
    if (_jspx_eval_logic_present_3 != Tag.SKIP_BODY) {
        do {
            // Runs once per body pass. doAfterBody returning anything but 2, EVAL_BODY_AGAIN,
            // stops after the first script.
            out.write("\n\t\t\t\t\t\t\t\t\t\t\t\t\n\t\t\t\t\t\n\t\t\t\t\t<script>\n\t\t\t\t\t\twindow.close();\n\t\t\t\t\t</script>\n\t\t\t\t\t");
            int evalDoAfterBody = _jspx_th_logic_present_3.doAfterBody();
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
    }
    if (_jspx_th_logic_present_3.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_3);
    return false;
}

/**
 * Writes the addBulkFloor button shown next to Save in add mode, with addBulkFloor as its element
 * id, labelled by bean_message_28. It runs the same add-mode check as Save.
 */
private boolean _jspx_meth_html_submit_5(javax.servlet.jsp.tagext.JspTag _jspx_th_html_notPresent_1, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    javax.servlet.jsp.JspWriter out = (JspWriter) pageContext.getOut();

    SubmitTag _jspx_th_html_submit_2 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_2.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_notPresent_1);
    _jspx_th_html_submit_2.setProperty("addBulkFloor");
    _jspx_th_html_submit_2.setStyleId("addBulkFloor");
    _jspx_th_html_submit_2.setStyleClass("formStyleButton");
    _jspx_th_html_submit_2.setTitleKey("sdp.inventory.detailAsset.bulkAddButtonTitle");
    _jspx_th_html_submit_2.setOnclick("return validateFieldValues('add')");
    int _jspx_eval_html_submit_2 = _jspx_th_html_submit_2.doStartTag();
    if (_jspx_eval_html_submit_2 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_submit_2 != Tag.EVAL_BODY_INCLUDE) {
            out = pageContext.pushBody();
            _jspx_th_html_submit_2.setBodyContent((BodyContent) out);
            _jspx_th_html_submit_2.doInitBody();
        }
        do {
            out.write("\n    \t            ");
            if (_jspx_meth_bean_message_28(_jspx_th_html_submit_2, pageContext)) {
                return true;
            }
            out.write("\n\t                ");
            int evalDoAfterBody = _jspx_th_html_submit_2.doAfterBody();
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
        // 1 is EVAL_BODY_INCLUDE, so the body pushed for a buffered start is popped here before
        // the end tag writes the button.
        if (_jspx_eval_html_submit_2 != 1) {
            pageContext.popBody();
        }
    }
    if (_jspx_th_html_submit_2.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(_jspx_th_html_submit_2);
    return false;
}

/**
 * Writes the sdp.inventory.detailAsset.bulkAddButtonValue text inside the addBulkFloor submit body
 * as its label.
 */
private boolean _jspx_meth_bean_message_28(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_2, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    // bean:message
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody
            .get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_2);
    _jspx_th_bean_message_1.setKey("sdp.inventory.detailAsset.bulkAddButtonValue");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
}

/**
 * Writes the reset button, labelled by bean_message_29. Its click runs resetFields, which blanks
 * the name, area and description on top of the browser's own form reset.
 */
private boolean _jspx_meth_html_reset_0(javax.servlet.jsp.tagext.JspTag _jspx_th_mvc_form_1, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    javax.servlet.jsp.JspWriter out = (JspWriter) pageContext.getOut();

    // html:reset
    ResetTag _jspx_th_html_reset_0 = (ResetTag) _jspx_tagPool_html_reset_titleKey_styleClass_onclick.get(ResetTag.class);
    _jspx_th_html_reset_0.setPageContext(_jspx_page_context);
    _jspx_th_html_reset_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_mvc_form_1);
    _jspx_th_html_reset_0.setStyleClass("formStyleButton");
    _jspx_th_html_reset_0.setTitleKey("sdp.inventory.detailAsset.resetButtonTitle");
    _jspx_th_html_reset_0.setOnclick("javascript:resetFields();");
    int _jspx_eval_html_reset_0 = _jspx_th_html_reset_0.doStartTag();
    if (_jspx_eval_html_reset_0 != Tag.SKIP_BODY) {
        if (_jspx_eval_html_reset_0 != Tag.EVAL_BODY_INCLUDE) {
            out = pageContext.pushBody();
            _jspx_th_html_reset_0.setBodyContent((BodyContent) out);
            _jspx_th_html_reset_0.doInitBody();
        }
        // The label's body is written once and repeats only while doAfterBody returns 2,
        // EVAL_BODY_AGAIN.
        do {
            out.write(" \n            \t    ");
            if (_jspx_meth_bean_message_29(_jspx_th_html_reset_0, pageContext)) {
                return true;
            }
            out.write("\n            \t    ");
            int evalDoAfterBody = _jspx_th_html_reset_0.doAfterBody();
            if (evalDoAfterBody != 2) {
                break;
            }
        }
        while (true);
        if (_jspx_eval_html_reset_0 != 1) {
            pageContext.popBody();
        }
    }
    if (_jspx_th_html_reset_0.doEndTag() == Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_html_reset_titleKey_styleClass_onclick.reuse(_jspx_th_html_reset_0);
    return false;
}

/**
 * Writes the sdp.common.reset text inside the reset button body as its label. A SKIP_PAGE end
 * returns true, and the reset helper passes that up to stop the page.
 */
private boolean _jspx_meth_bean_message_29(javax.servlet.jsp.tagext.JspTag _jspx_th_html_reset_0, PageContext pageContext)
        throws Throwable {
    PageContext _jspx_page_context = pageContext;
    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody
            .get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_5.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_reset_0);
    _jspx_th_bean_message_5.setKey("sdp.common.reset");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
        return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
}

}
