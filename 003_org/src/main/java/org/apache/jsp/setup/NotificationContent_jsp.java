/*
 * Renders a notification-content setup page as a servlet and holds the helpers that the page's
 * body relies on. constructStatusDIV turns a status form into an HTML message box, using
 * getOperation_StatusIndex to pick the matching styles from three parallel arrays. It also adds to
 * the instance fields MessageString and operationTypes, so their values build up across calls.
 * _jspInit creates one tag handler pool per tag/attribute combination and _jspDestroy releases
 * them. Each _jspx_meth_ method borrows a Struts or custom tag from its pool, sets it up, runs it,
 * and returns it to the pool.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class NotificationContent_jsp extends HttpJspBase implements JspSourceDependent {
    boolean InDialog = false;
    String MessageString = "";
    int status_type = -1;
    /**
     * Gets the status type of every form passed to constructStatusDIV; nothing in this class
     * clears it, so entries from earlier calls remain.
     */
    List operationTypes = new ArrayList();
    /**
     * The three arrays are parallel, and the index from getOperation_StatusIndex selects a row
     * across them; for example "operation_failed" gives index 1, icon class "alert-redicon-no" and
     * box class "failurebox".
     */
    String[] operation_status = { "operation_success", "operation_failed", "operation_info", "operation_warning" };
    String[] status_class = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon" };
    String[] status_msgbox_Type = { "successbox", "failurebox", "infobox", "warnbox" };

    /**
     * Builds a one-row table holding an icon cell, a localized message cell and a close link that
     * calls ShowHide("operation_status"). The form's status type must be one of the four names in
     * operation_status, because an index of -1 would throw ArrayIndexOutOfBoundsException at the
     * first array lookup.
     */
    private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
        String message = null;
        String functionName = "ShowHide";
        // This local variable shadows the field of the same name, so the field keeps its value of
        // -1 here.
        int status_type = this.getOperation_StatusIndex(statusForm.getStatusType());
        this.operationTypes.add(statusForm.getStatusType());
        message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + status_msgbox_Type[(status_type)] + "'>";
        message += "<tr>";
        message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[(status_type)] + "'></td>";
        // The message is localized through the given bundle, and the same lookup is done again
        // below to add the text to MessageString.
        message += "<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
        // The escaped quotes produce the link target javascript:ShowHide("operation_status"); in
        // the returned HTML.
        message += "<td width='0' valign='top' class='alignRight'><a href='javascript:" + functionName + "(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
        // The message is appended with no separator, so calls with "A" and then "B" leave "AB"
        // after whatever MessageString already held.
        MessageString += statusForm.getMSGi8nValue(oper_bnd) + "";
        message += "</tr>";
        message += "</table>";
        return message;
    }

    /**
     * Searches the names in order and compares them case-sensitively with equals. For example,
     * "operation_info" gives 2 and "Operation_Info" gives -1. A null argument returns -1 before
     * the loop starts.
     */
    private int getOperation_StatusIndex(String statusType) {
        if (statusType == null) {
            return -1;
        }
        for (int i = 0; i < operation_status.length; i++) {
            if (operation_status[i].equals(statusType)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Paths of the page fragments this page includes; the container reads them through
     * getDependants to decide whether the page is out of date.
     */
    private static Vector _jspx_dependants;
    static {
        // The initial capacity of 15 matches the 15 paths added below, so the Vector never needs
        // to grow.
        _jspx_dependants = new Vector(15);
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/jsp/ClientLogger.jspf");
        _jspx_dependants.add("/setup/../jsp/Header.jspf");
        _jspx_dependants.add("/jsp/topLinks.jspf");
        _jspx_dependants.add("/jsp/it360_topLinks.jspf");
        _jspx_dependants.add("/dc/dcdroplist.jspf");
        _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
        _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
        _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
        _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
        _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
        _jspx_dependants.add("/setup/../setup/MSPNotificationContentInclude.jspf");
        _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
        _jspx_dependants.add("/setup/../jsp/Footer.jspf");
        _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
    }

    /**
     * Returns the shared static Vector itself rather than a copy.
     */
    public List getDependants() {
        return _jspx_dependants;
    }

    /**
     * Each pool serves one tag class with one fixed set of attributes, so a handler is only reused
     * by code that sets those same attributes.
     */
    private TagHandlerPool _jspx_tagPool_msp_isMSP;
    private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
    private TagHandlerPool _jspx_tagPool_html_form_action;
    private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_size_property_onchange_multiple;
    private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_size_property_onchange;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;

    /**
     * Must run before any _jspx_meth_ method, because those methods call get on these fields and
     * would find them null otherwise.
     */
    public void _jspInit() {
        _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleClass_style_size_property_onchange_multiple = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleId_styleClass_style_size_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases every pool created in _jspInit; the tag methods cannot be used after this.
     */
    public void _jspDestroy() {
        _jspx_tagPool_msp_isMSP.release();
        _jspx_tagPool_msp_isNotMSP.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_notPresent_scope_name.release();
        _jspx_tagPool_html_form_action.release();
        _jspx_tagPool_html_textarea_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_select_styleClass_style_size_property_onchange_multiple.release();
        _jspx_tagPool_html_select_styleId_styleClass_style_size_property_onchange.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
    }

  /**
   * Renders the textarea bound to the "subject" property of the enclosing form tag. It returns
   * true only when the tag asks to skip the rest of the page. On that path the handler is not
   * returned to the pool.
   */
  private boolean _jspx_meth_html_textarea_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    // The writer is fetched but not kept, since the tag writes through the page context it is
    // given.
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_0.setProperty("subject");
    _jspx_th_html_textarea_0.setStyleClass("formstyle");
    _jspx_th_html_textarea_0.setStyle(" width: 530px;height:90px");
    _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    // The handler goes back to the pool only after doEndTag has finished, so it is never handed
    // out while still in use.
    _jspx_tagPool_html_textarea_styleClass_style_property_nobody.reuse(_jspx_th_html_textarea_0);
    return false;
  }

  /**
   * Same pattern as above, but for the "content" property, in a box 175px tall.
   */
  private boolean _jspx_meth_html_textarea_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_1 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_1.setProperty("content");
    _jspx_th_html_textarea_1.setStyleClass("formstyle");
    _jspx_th_html_textarea_1.setStyle("WIDTH: 530px; height:175px;");
    _jspx_th_html_textarea_1.doStartTag();
    if (_jspx_th_html_textarea_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleClass_style_property_nobody.reuse(_jspx_th_html_textarea_1);
    return false;
  }

  /**
   * Renders another textarea bound to "content", with the same style as the one above.
   */
  private boolean _jspx_meth_html_textarea_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:textarea
    org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_2 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
    _jspx_th_html_textarea_2.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_textarea_2.setProperty("content");
    _jspx_th_html_textarea_2.setStyleClass("formstyle");
    _jspx_th_html_textarea_2.setStyle("WIDTH: 530px; height:175px;");
    _jspx_th_html_textarea_2.doStartTag();
    if (_jspx_th_html_textarea_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_textarea_styleClass_style_property_nobody.reuse(_jspx_th_html_textarea_2);
    return false;
  }

  /**
   * Renders a hidden input bound to "notificationType"; the tag has no body, so only doStartTag
   * and doEndTag are needed.
   */
  private boolean _jspx_meth_html_hidden_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_0, javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    //  html:hidden
    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
    _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_0);
    _jspx_th_html_hidden_0.setProperty("notificationType");
    _jspx_th_html_hidden_0.doStartTag();
    if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
    return false;
  }

  /**
   * Runs the top-level msp:isMSP check, which has a null parent. Its fixed HTML-comment body is
   * written only when doStartTag does not return SKIP_BODY. It returns true when the page should
   * stop.
   */
  private boolean _jspx_meth_msp_isMSP_2(javax.servlet.jsp.PageContext _jspx_page_context)
          throws java.lang.Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    //  msp:isMSP
    com.adventnet.assetexplorer.msp.taglib.MSPCheckTag _jspx_th_msp_isMSP_2 = (com.adventnet.assetexplorer.msp.taglib.MSPCheckTag) _jspx_tagPool_msp_isMSP.get(com.adventnet.assetexplorer.msp.taglib.MSPCheckTag.class);
    _jspx_th_msp_isMSP_2.setPageContext(_jspx_page_context);
    _jspx_th_msp_isMSP_2.setParent(null);
    int _jspx_eval_msp_isMSP_2 = _jspx_th_msp_isMSP_2.doStartTag();
    if (_jspx_eval_msp_isMSP_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // Any result other than SKIP_BODY or EVAL_BODY_INCLUDE asks for a buffered body. pushBody
      // redirects out into a BodyContent, so the body text goes to the tag instead of the page.
      if (_jspx_eval_msp_isMSP_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_msp_isMSP_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_msp_isMSP_2.doInitBody();
      }
      // The body is written again each time doAfterBody returns EVAL_BODY_AGAIN, and the loop
      // stops on any other result.
      do {
        out.write("\n  \t        ");
        out.write("<!-- This file will be used for MSP -->");
        out.write('\n');
        int evalDoAfterBody = _jspx_th_msp_isMSP_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // Pairs with the pushBody above to restore the outer writer; it is skipped in the include
      // case because no body was pushed.
      if (_jspx_eval_msp_isMSP_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        _jspx_page_context.popBody();
      }
    }
    // SKIP_PAGE from doEndTag makes this method return true so the caller can stop rendering; the
    // handler then stays out of the pool.
    if (_jspx_th_msp_isMSP_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_isMSP_2);
    return false;
  }

}
