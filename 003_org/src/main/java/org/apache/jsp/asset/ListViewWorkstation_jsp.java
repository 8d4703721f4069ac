/*
 * Renders fragments of a workstation list view page as a servlet. A static list of 25 included
 * fragment paths is reported through getDependants. One tag handler pool per tag and attribute
 * combination is created in _jspInit and released in _jspDestroy. Each private _jspx_meth method
 * renders one custom tag: it borrows a handler from its pool, wires it to the page context and to
 * its enclosing tag, sets fixed attributes, then runs the start and end tag calls. The pools are
 * instance state shared by every render of this page, so _jspInit must complete before any render
 * method runs and _jspDestroy only after the last one.
 */
package org.apache.jsp.asset;

import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

/**
 * Compiled JSP page class. Declares the page's dependency list and the tag
 * handler pools, with the initialisation and teardown hooks that create and
 * release those pools.
 */
public final class ListViewWorkstation_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Fragment paths this page includes, filled once by the static initialiser below and exposed
   * through getDependants as map keys.
   */
  private static Vector _jspx_dependants;

  static {
    // The initial capacity of 25 equals the number of paths added below, so the Vector does not
    // grow during class loading; adding more paths only triggers a resize.
    _jspx_dependants = new Vector(25);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    // Paths are stored exactly as written, with the ../ segments unresolved. As a result,
    // /asset/../jsp/Header.jspf and a plain /jsp/Header.jspf would be two distinct keys in
    // getDependants.
    _jspx_dependants.add("/asset/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/asset/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/workorder/ReqQuickCreate.jspf");
    _jspx_dependants.add("/jsp/LeftNavBoxStart.jspf");
    _jspx_dependants.add("/workorder/MSPQuickCreateInclude.jspf");
    _jspx_dependants.add("/jsp/LeftNavBoxEnd.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/kbase/TopicsTreeView.jspf");
    _jspx_dependants.add("/jsp/Search.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/jsp/CMDBLeftNav.jspf");
    _jspx_dependants.add("/asset/../asset/OperationStatus.jspf");
    _jspx_dependants.add("/asset/../asset/ListViewRange.jspf");
    _jspx_dependants.add("/asset/VMHostListViewFilter.jspf");
    _jspx_dependants.add("/asset/VMsListViewFilter.jspf");
    _jspx_dependants.add("/asset/../jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

  /**
   * Each pool serves one tag class with one fixed attribute set. The name lists the tag prefix,
   * the tag name and the attributes set on it, and nobody marks a tag written without a body. JSP
   * tag reuse only lets a handler be reused for the same attribute set, which is why tags with
   * different attributes get separate pools.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;
  /**
   * This pool and _jspx_tagPool_logic_iterate_scope_name_id both serve logic:iterate, but they are
   * kept apart because only the latter also sets scope.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_property_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notEqual_value_property_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleId_style_property_onchange;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_style_property_onchange_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_styleId_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  /**
   * The four html:submit pools differ only in whether style, onclick or disabled is set; a submit
   * with a new attribute combination needs its own pool here, in _jspInit and in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property_onchange;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_disabled;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_button_styleId_styleClass_property_onclick;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Maps each path to -1L. The merge function (a, b) -> a keeps the first entry when a path
    // appears twice; without it, toMap would throw IllegalStateException on a duplicate. For
    // example, the 25 distinct paths above give a 25-entry map. A null list yields null, not an
    // empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Creates every pool from this servlet's config before any request is rendered. Each shown
   * _jspx_meth method calls get on one of these fields, so a pool left unassigned here would cause
   * a NullPointerException at render time.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notEqual_value_property_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_style_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_style_property_onchange_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_styleId_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property_onchange = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_disabled = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_button_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases every pool that _jspInit created, in the same order. This relies on _jspInit having
   * run, since calling release on a field that is still null throws NullPointerException. Once
   * this has run, the render methods must not be called again.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_logic_equal_value_property_name.release();
    _jspx_tagPool_logic_notEqual_value_property_name.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_select_styleId_style_property_onchange.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_text_styleId_style_property_onchange_nobody.release();
    _jspx_tagPool_html_hidden_styleId_property_nobody.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_select_styleClass_style_property_onchange.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_disabled.release();
    _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_html_button_styleId_styleClass_property_onclick.release();
  }

/**
 * Renders a top-level msp:isMSP block whose body is two empty table rows with ids accountTextRow
 * and accountComboRow; the tag's doStartTag result decides whether those rows appear at all.
 * Returns true only when doEndTag answers SKIP_PAGE, which tells the caller to stop rendering the
 * rest of the page.
 */
private boolean _jspx_meth_msp_isMSP_2(PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      // out is kept in a local variable because it is swapped for a body buffer below and then
      // restored.
      JspWriter out = pageContext.getOut();
      //  msp:isMSP
      com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_2 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
      _jspx_th_msp_isMSP_2.setPageContext(_jspx_page_context);
      // A null parent means this tag is not nested inside another custom tag.
      _jspx_th_msp_isMSP_2.setParent(null);
      int _jspx_eval_msp_isMSP_2 = _jspx_th_msp_isMSP_2.doStartTag();
      // SKIP_BODY leaves both rows out and goes straight to doEndTag.
      if (_jspx_eval_msp_isMSP_2 != Tag.SKIP_BODY) {
        // Any start result other than SKIP_BODY and EVAL_BODY_INCLUDE means the body is buffered.
        // pushBody returns a BodyContent writer, and the tag receives it before doInitBody, so the
        // rows land in that buffer instead of the enclosing writer.
        if (_jspx_eval_msp_isMSP_2 != Tag.EVAL_BODY_INCLUDE) {
          out = pageContext.pushBody();
          _jspx_th_msp_isMSP_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_msp_isMSP_2.doInitBody();
        }
        // The body is written once, then again only while doAfterBody returns EVAL_BODY_AGAIN. For
        // example, a tag returning SKIP_BODY from doAfterBody yields exactly one copy of the two
        // rows.
        do {
          out.write("\n  \t                                        \t  <tr id=\"accountTextRow\"><td id=\"accountTextCell\"></td></tr>\n  \t                                          \t<tr id=\"accountComboRow\"><td id=\"accountComboCell\"></td></tr>\n  \t                                          ");
          int evalDoAfterBody = _jspx_th_msp_isMSP_2.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        // The same test as the push above ensures popBody runs only when a push happened. That
        // restores the enclosing writer; leaving it out would send all later output into this
        // tag's buffer.
        if (_jspx_eval_msp_isMSP_2 != Tag.EVAL_BODY_INCLUDE)
          out = pageContext.popBody();
      }
      // On SKIP_PAGE the handler is not handed back to its pool; otherwise it is returned for
      // reuse and false lets rendering continue.
      if (_jspx_th_msp_isMSP_2.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_2);
      return false;
    }

  /**
   * Renders a bodiless hidden field bound to the selectName property. Its parent is the form tag
   * handler passed in by the caller, and the method returns true only when doEndTag answers
   * SKIP_PAGE.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      //  html:hidden
      org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
      _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
      // The parent is the enclosing html:form handler passed in by the caller, which places this
      // field inside that form in the tag tree.
      _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
      _jspx_th_html_hidden_0.setProperty("selectName");
      _jspx_th_html_hidden_0.doStartTag();
      // With no body, the start tag's result is not checked and only the end tag's result decides
      // whether the page stops here.
      if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
      return false;
    }

  /**
   * Renders a text input for the searchText property, styled with class formStyle and a fixed
   * 155px width, inside the given form. It shares a pool with _jspx_meth_html_text_2 because both
   * set exactly styleClass, style and property.
   */
  private boolean _jspx_meth_html_text_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      //  html:text
      org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
      _jspx_th_html_text_0.setPageContext(_jspx_page_context);
      _jspx_th_html_text_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
      _jspx_th_html_text_0.setProperty("searchText");
      _jspx_th_html_text_0.setStyleClass("formStyle");
      _jspx_th_html_text_0.setStyle("width:155px");
      _jspx_th_html_text_0.doStartTag();
      if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_0);
      return false;
    }

  /**
   * Writes the key property of the bean named obj, with a logic:notEqual tag as parent. The tag
   * looks obj up by name at render time, so the bean must already be present in one of the JSP
   * scopes when this runs.
   */
  private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notEqual_0, PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      //  bean:write
      org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
      _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
      _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notEqual_0);
      _jspx_th_bean_write_0.setName("obj");
      _jspx_th_bean_write_0.setProperty("key");
      _jspx_th_bean_write_0.doStartTag();
      if (_jspx_th_bean_write_0.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
      return false;
    }

  /**
   * Renders the vmHostId text field with HTML id vmHostId, 200px wide, inside the given form. Its
   * onchange handler first calls updateVMHost(false) and then handleChanges on the field's form.
   */
  private boolean _jspx_meth_html_text_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      //  html:text
      org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_style_property_onchange_nobody.get(org.apache.struts.taglib.html.TextTag.class);
      _jspx_th_html_text_1.setPageContext(_jspx_page_context);
      _jspx_th_html_text_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
      _jspx_th_html_text_1.setStyle("width:200px");
      _jspx_th_html_text_1.setProperty("vmHostId");
      _jspx_th_html_text_1.setStyleId("vmHostId");
      _jspx_th_html_text_1.setOnchange("updateVMHost(false);handleChanges(this.form, '<%=viewName%>');");
      _jspx_th_html_text_1.doStartTag();
      if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_html_text_styleId_style_property_onchange_nobody.reuse(_jspx_th_html_text_1);
      return false;
    }

  /**
   * Renders a hidden field for selectedVMHost. Its styleId gives the element the HTML id
   * selectedVMHost, unlike the hidden fields in _jspx_meth_html_hidden_0 and
   * _jspx_meth_html_hidden_3, which set no id; that extra attribute is why it uses its own pool.
   */
  private boolean _jspx_meth_html_hidden_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      //  html:hidden
      org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_styleId_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
      _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
      _jspx_th_html_hidden_2.setProperty("selectedVMHost");
      _jspx_th_html_hidden_2.setStyleId("selectedVMHost");
      _jspx_th_html_hidden_2.doStartTag();
      if (_jspx_th_html_hidden_2.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_html_hidden_styleId_property_nobody.reuse(_jspx_th_html_hidden_2);
      return false;
    }

  /**
   * Renders a hidden field for the isServer property in the given form. It reuses the pool of
   * _jspx_meth_html_hidden_0 because both set only property.
   */
  private boolean _jspx_meth_html_hidden_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_3, PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      //  html:hidden
      org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
      _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_3);
      _jspx_th_html_hidden_3.setProperty("isServer");
      _jspx_th_html_hidden_3.doStartTag();
      if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
      return false;
    }

  /**
   * Renders a text input for the value property, 170px wide, inside the given form. It is drawn
   * from the same pool as _jspx_meth_html_text_0, so the handler may be one that earlier rendered
   * the searchText field.
   */
  private boolean _jspx_meth_html_text_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_3, PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      //  html:text
      org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
      _jspx_th_html_text_2.setPageContext(_jspx_page_context);
      _jspx_th_html_text_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_3);
      _jspx_th_html_text_2.setProperty("value");
      _jspx_th_html_text_2.setStyleClass("formstyle");
      _jspx_th_html_text_2.setStyle("width:170px");
      _jspx_th_html_text_2.doStartTag();
      if (_jspx_th_html_text_2.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_2);
      return false;
    }

  /**
   * Renders a hidden field named attribute with the fixed value listviewws. Because value is set,
   * the field carries that string rather than the form bean's attribute property. That extra
   * attribute is also why it needs a different pool from the property-only hidden fields.
   */
  private boolean _jspx_meth_html_hidden_6(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_4, PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      pageContext.getOut();
      //  html:hidden
      org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_6 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
      _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
      _jspx_th_html_hidden_6.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_4);
      _jspx_th_html_hidden_6.setProperty("attribute");
      _jspx_th_html_hidden_6.setValue("listviewws");
      _jspx_th_html_hidden_6.doStartTag();
      if (_jspx_th_html_hidden_6.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_6);
      return false;
    }

  /**
   * Renders another top-level msp:isMSP block with the same buffering and repeat logic as
   * _jspx_meth_msp_isMSP_2. Its body holds only whitespace and an HTML comment, so when the tag
   * evaluates the body the page gains that comment and nothing visible.
   */
  private boolean _jspx_meth_msp_isMSP_3(PageContext pageContext) throws Throwable
    {
      PageContext _jspx_page_context = pageContext;
      JspWriter out = pageContext.getOut();
      //  msp:isMSP
      com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_3 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
      _jspx_th_msp_isMSP_3.setPageContext(_jspx_page_context);
      _jspx_th_msp_isMSP_3.setParent(null);
      int _jspx_eval_msp_isMSP_3 = _jspx_th_msp_isMSP_3.doStartTag();
      if (_jspx_eval_msp_isMSP_3 != Tag.SKIP_BODY) {
        if (_jspx_eval_msp_isMSP_3 != Tag.EVAL_BODY_INCLUDE) {
          out = pageContext.pushBody();
          _jspx_th_msp_isMSP_3.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
          _jspx_th_msp_isMSP_3.doInitBody();
        }
        do {
          out.write("\n  \t        ");
          // The comment is emitted as markup, so it reaches the page source sent to the browser
          // but is not displayed.
          out.write("<!-- This file will be used for MSP -->");
          out.write('\n');
          int evalDoAfterBody = _jspx_th_msp_isMSP_3.doAfterBody();
          if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
        if (_jspx_eval_msp_isMSP_3 != Tag.EVAL_BODY_INCLUDE)
          out = pageContext.popBody();
      }
      // As with the other render methods, SKIP_PAGE returns true without returning the handler to
      // the pool; otherwise the handler is reused.
      if (_jspx_th_msp_isMSP_3.doEndTag() == Tag.SKIP_PAGE)
        return true;
      _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_3);
      return false;
    }

}
