/*
 * Serves a printable view page: it lists the page fragments it includes, keeps tag handler pools,
 * and renders single tags through small helper methods. The pools are created together in _jspInit
 * and released together in _jspDestroy, so every helper assumes _jspInit has already run. Each
 * helper takes a handler from its pool, binds it to the page context and a parent, sets the tag's
 * one attribute, and runs the start and end phases. The helper returns true when the tag asks to
 * skip the rest of the page and false when output should go on.
 */
package org.apache.jsp.jsp;

import org.apache.jasper.runtime.HttpJspBase;

public final class PrintView_jsp extends HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Paths of the fragments this page includes, in the order they were added; the relative segments
   * with ".." are kept exactly as written.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 23 matches the 23 paths added below, so the vector never grows while
    // the class is being loaded.
    _jspx_dependants = new java.util.Vector(23);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/workorder/WOHeader.jspf");
    _jspx_dependants.add("/jsp/../workorder/WOPrintView.jspf");
    _jspx_dependants.add("/jsp/../workorder/../workorder/ViewConversations.jspf");
    _jspx_dependants.add("/jsp/../workorder/../workorder/../workorder/ConversationHeader.jspf");
    _jspx_dependants.add("/jsp/../workorder/../workorder/../workorder/AddNoteNotification.jspf");
    _jspx_dependants.add("/jsp/../workorder/../workorder/ViewWODetails.jspf");
    _jspx_dependants.add("/workorder/ViewWODetailsInclude.jspf");
    _jspx_dependants.add("/workorder/EditWoDetailsPage.jspf");
    _jspx_dependants.add("/jsp/../workorder/WorkOrderCCList.jspf");
    _jspx_dependants.add("/jsp/../workorder/WOAccountDetails.jspf");
    _jspx_dependants.add("/jsp/../workorder/../workorder/ViewWOReqDetails.jspf");
    _jspx_dependants.add("/jsp/../workorder/../workorder/../workorder/ChangeAccountPage.jspf");
    _jspx_dependants.add("/jsp/../workorder/../workorder/ViewWOAccountDetails.jspf");
    _jspx_dependants.add("/jsp/../workorder/ViewContractDetails.jspf");
    _jspx_dependants.add("/jsp/../workorder/RequestCost.jspf");
    _jspx_dependants.add("/jsp/../workorder/Resolution.jspf");
    _jspx_dependants.add("/contract/ServiceContractPrintView.jspf");
    _jspx_dependants.add("/contract/../setup/SupportPlanSlaDefInclude.jspf");
    _jspx_dependants.add("/contract/../activity/ActivityTaskInclude.jspf");
    _jspx_dependants.add("/contract/../activity/ActivityEventInclude.jspf");
    _jspx_dependants.add("/contract/../contract/ContractRenewalInclude.jspf");
  }

  /**
   * One pool per tag class and attribute set, so a reused handler only ever carries the attributes
   * its own pool's tags set; the helpers shown use only the message-key and out-value pools.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notEqual_value_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_table_dataSource;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_columns;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_header_headerName;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_rows_originalValuesRequired;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_cell_columnName;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg1_arg0_nobody;

  /**
   * Returns the shared static vector itself, not a copy, so any change a caller makes is seen by
   * every instance of this page.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is built from this servlet's config so the container's pool settings apply; this
   * must run before any helper, because the helpers dereference these fields without null checks.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notEqual_value_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_table_dataSource = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_columns = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_header_headerName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_rows_originalValuesRequired = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_cell_columnName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg1_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Lets every pool release the handlers it holds; the list mirrors _jspInit one for one, so a
   * pool added there needs a matching release here.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_logic_notEqual_value_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_table_table_dataSource.release();
    _jspx_tagPool_table_columns.release();
    _jspx_tagPool_table_header_headerName.release();
    _jspx_tagPool_table_rows_originalValuesRequired.release();
    _jspx_tagPool_table_cell_columnName.release();
    _jspx_tagPool_c_out_value_nobody.release();
    _jspx_tagPool_bean_message_key_arg1_arg0_nobody.release();
  }

  /**
   * Writes the localized text for the print-preview message key. The parent is null because the
   * tag is not nested inside another tag.
   */
  private boolean _jspx_meth_bean_message_0(javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    // The pool hands back an idle MessageTag or a new one; the cast holds because this pool only
    // ever stores MessageTag instances.
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_MessageTag_key_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_MessageTag_key_1.setPageContext(_jspx_page_context);
    _jspx_th_bean_MessageTag_key_1.setParent(null);
    _jspx_th_bean_MessageTag_key_1.setKey( "sdp.print.printpreview" );
    _jspx_th_bean_MessageTag_key_1.doStartTag();
    // When the end phase returns SKIP_PAGE, the method returns true straight away and the handler
    // is not handed back to the pool.
    if (_jspx_th_bean_MessageTag_key_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    // On the normal path the handler goes back to the pool so a later use of the same tag and
    // attribute set can reuse it.
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_MessageTag_key_1);
    return false;
  }

  /**
   * Same take, bind, run and reuse sequence as _jspx_meth_bean_message_0, here for the back-label
   * message key.
   */
  private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_MessageTag_key_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_MessageTag_key_2.setPageContext(_jspx_page_context);
    _jspx_th_bean_MessageTag_key_2.setParent(null);
    _jspx_th_bean_MessageTag_key_2.setKey( "sdp.common.back" );
    _jspx_th_bean_MessageTag_key_2.doStartTag();
    if (_jspx_th_bean_MessageTag_key_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_MessageTag_key_2);
    return false;
  }

  /**
   * Same sequence again, writing the heading text for the resolution message key.
   */
  private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_MessageTag_key_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_MessageTag_key_4.setPageContext(_jspx_page_context);
    _jspx_th_bean_MessageTag_key_4.setParent(null);
    _jspx_th_bean_MessageTag_key_4.setKey( "sdp.requests.viewrequest.resolution" );
    _jspx_th_bean_MessageTag_key_4.doStartTag();
    if (_jspx_th_bean_MessageTag_key_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_MessageTag_key_4);
    return false;
  }

  /**
   * Renders the expression ${VALUE} nested inside a table cell tag, so the handler's parent is the
   * cell handler passed in, not null. A false result lets the calling cell keep rendering; true
   * means the page should stop.
   */
  private boolean _jspx_meth_c_out_0(javax.servlet.jsp.tagext.JspTag _jspx_th_sql_TABLECELL_8, javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.el.core.OutTag _jspx_th_c_out_96 = (org.apache.taglibs.standard.tag.el.core.OutTag) _jspx_tagPool_c_out_value_nobody.get(org.apache.taglibs.standard.tag.el.core.OutTag.class);
    _jspx_th_c_out_96.setPageContext(_jspx_page_context);
    // The parent arrives as JspTag but setParent accepts only Tag, hence the cast; it fails if the
    // caller passes a tag that is not a classic Tag.
    _jspx_th_c_out_96.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_sql_TABLECELL_8);
    // The expression is evaluated when the tag runs, looking VALUE up through the page, request,
    // session and application scopes in turn. With no default set, a missing value writes nothing,
    // and by the JSTL default the output is XML-escaped.
    _jspx_th_c_out_96.setValue( "${VALUE}" );
    _jspx_th_c_out_96.doStartTag();
    if (_jspx_th_c_out_96.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    // The OutTag is returned to its own pool, which is separate from the message pool because the
    // tag class and attribute set differ.
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_96);
    return false;
  }

  /**
   * A separate method for another occurrence of the back-label message. It draws from the same
   * shared pool as _jspx_meth_bean_message_1, so the two never hold the same handler at once.
   */
  private boolean _jspx_meth_bean_message_6(javax.servlet.jsp.PageContext _jspx_page_context)
              throws Throwable {
    javax.servlet.jsp.PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_MessageTag_key_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_MessageTag_key_5.setPageContext(_jspx_page_context);
    _jspx_th_bean_MessageTag_key_5.setParent(null);
    _jspx_th_bean_MessageTag_key_5.setKey( "sdp.common.back" );
    _jspx_th_bean_MessageTag_key_5.doStartTag();
    if (_jspx_th_bean_MessageTag_key_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
     }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_MessageTag_key_5);
    return false;
  }

}
