/*
 * Renders a servlet page, built on the Jasper HttpJspBase, that shows header controls, a search
 * box, a request list with title, due-by, assigned-to, status and date headings, and a footer. The
 * markup comes from the seventeen fragment paths it reports as dependants. Each small helper
 * borrows a Struts or JSTL tag handler from a pool keyed by tag and attribute set, sets its page
 * context, parent tag and fixed attributes, and runs its start and end callbacks to write output.
 * On the normal path it then hands the handler back. The pools are state shared across requests:
 * _jspInit must create them before any helper runs, and _jspDestroy releases them.
 */
package org.apache.jsp.customer;

import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;

/**
 * Implementing JspSourceDependent lets the Jasper runtime ask for the fragment list below when it
 * checks whether the page must be rebuilt.
 */
public final class ContactView_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Filled once in the static block and read only by getDependants; paths keep their '..' segments
   * unresolved, so they are compared as plain strings.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // Initial capacity 17 matches the seventeen paths added below, so the Vector does not grow
    // while the class loads.
    _jspx_dependants = new java.util.Vector(17);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/customer/../jsp/Header.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/customer/../jsp/Leftnav.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/Views.jspf");
    _jspx_dependants.add("/customer/../jsp/../kbase/SolutionLeftPanel.jspf");
    _jspx_dependants.add("/customer/../jsp/../jsp/RecentItems.jspf");
    _jspx_dependants.add("/customer/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/customer/ContactRequestInclude.jspf");
    _jspx_dependants.add("/customer/RequestTitleDisplay.jspf");
    _jspx_dependants.add("/customer/../activity/ActivityTaskInclude.jspf");
    _jspx_dependants.add("/customer/../activity/ActivityEventInclude.jspf");
    _jspx_dependants.add("/customer/../jsp/Footer.jspf");
  }

  /**
   * Each pool caches handlers for one tag with one attribute set, so every message tag that sets
   * only a key draws from this pool, whatever its parent.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  /**
   * Serves message tags that also set arg0, such as _jspx_meth_bean_message_3, so handlers
   * carrying an arg0 value are never handed to key-only call sites.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  /**
   * Matches the attribute set of _jspx_meth_html_text_0: property, styleClass, styleId, style and
   * onfocus, with no body.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_table_dataSource;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_columns;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_header_headerName;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_rows_originalValuesRequired;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_table_cell_columnName;
  /**
   * The c:out helpers _jspx_meth_c_out_0, _jspx_meth_c_out_1 and _jspx_meth_c_out_2 all draw from
   * this one pool, since they set the same single value attribute.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;


  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Casts the Vector to a List, streams it, turns each path into a key through String.valueOf
    // and gives it the value -1L. The merge function keeps the first value on a duplicate key, so
    // a repeated path does not throw IllegalStateException. With the seventeen distinct paths
    // above, the map holds seventeen keys, each mapped to -1.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Must run before any helper: each helper calls get and reuse on these fields without a null
   * check, so a helper called before this throws NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_table_dataSource = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_columns = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_header_headerName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_rows_originalValuesRequired = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_cell_columnName = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Calls release on each field directly, so it depends on _jspInit having filled every pool
   * first; otherwise the first release throws NullPointerException.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_equal_value_scope_name.release();
    _jspx_tagPool_table_table_dataSource.release();
    _jspx_tagPool_table_columns.release();
    _jspx_tagPool_table_header_headerName.release();
    _jspx_tagPool_table_rows_originalValuesRequired.release();
    _jspx_tagPool_table_cell_columnName.release();
    _jspx_tagPool_c_out_value_nobody.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }

    /**
     * Writes the message for the e-mail check error key as a top-level tag with no parent.
     */
    private boolean _jspx_meth_bean_message_0(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        // The borrowed handler may keep attribute values from an earlier use, so page context,
        // parent and key are set again below on every call.
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        // The page context must be set before doStartTag, because the tag looks up the message
        // resources and writes its text through it.
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        // The key is resolved against the message resources when the start tag runs; a key with no
        // message makes the Struts tag throw a JspException, which leaves this method.
        messageTag.setKey("sdp.emailcheck.invalidmailjserror");
        messageTag.doStartTag();
        // 5 is Tag.SKIP_PAGE: when the end tag asks to skip the rest of the page, the method
        // returns true at once, and reuse is not called on that path.
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        // On the normal path the handler returns to the key-only pool for the next message tag
        // that sets only a key.
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Follows the same steps as _jspx_meth_bean_message_0, for the quick-create info key.
     */
    private boolean _jspx_meth_bean_message_1(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.leftpanel.quickcreate.info");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Draws from the arg0 pool rather than the key-only one, because it sets arg0 in addition to
     * the key.
     */
    private boolean _jspx_meth_bean_message_3(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.advertise.bu.feature.header.msg4");
        // arg0 fills the {0} placeholder of the message with this image markup; if the message
        // text has no {0}, the argument is simply ignored.
        messageTag.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_arg0_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the feature header message 5 with no arguments, so it uses the key-only pool.
     */
    private boolean _jspx_meth_bean_message_4(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.advertise.bu.feature.header.msg5");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the change-password label as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_5(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.header.changepassword");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the same key as _jspx_meth_bean_message_8 through the same steps; changing the key
     * here leaves that helper's output unchanged.
     */
    private boolean _jspx_meth_bean_message_7(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("scp.tab.organizeTab");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Same key and steps as _jspx_meth_bean_message_7, but a separate method, so each can be
     * edited on its own.
     */
    private boolean _jspx_meth_bean_message_8(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("scp.tab.organizeTab");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Renders a hidden input bound to the selectName property of the enclosing form's bean;
     * formTag must be a Tag, or the cast in setParent throws ClassCastException.
     */
    private boolean _jspx_meth_html_hidden_0(JspTag formTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        HiddenTag hiddenTag = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
        hiddenTag.setPageContext(context);
        // The parent is the enclosing form handler, not null as in the top-level message helpers,
        // because this field belongs to that form.
        hiddenTag.setParent((Tag) formTag);
        hiddenTag.setProperty("selectName");
        hiddenTag.doStartTag();
        if (hiddenTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_hidden_property_nobody.reuse(hiddenTag);
        return false;
    }

    /**
     * Renders a text input for the searchText property, with id searchText, class srchModule and
     * zero margin.
     */
    private boolean _jspx_meth_html_text_0(JspTag formTag, PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
        textTag.setPageContext(context);
        textTag.setParent((Tag) formTag);
        textTag.setProperty("searchText");
        textTag.setStyleClass("srchModule");
        textTag.setStyleId("searchText");
        // The onfocus call passes the same string as styleId; if the id is renamed, this argument
        // must change with it, or the handler is given an id no element has.
        textTag.setOnfocus("selecttxtfield('searchText')");
        textTag.setStyle("margin:0px;");
        textTag.doStartTag();
        if (textTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(textTag);
        return false;
    }

    /**
     * Writes the recent-items message as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_9(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.leftpanel.recentitems.message");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the edit header for the self-service details, with the enclosing equal-test tag set
     * as parent.
     */
    private boolean _jspx_meth_bean_message_10(JspTag equalTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) equalTag);
        messageTag.setKey("sdp.selfservice.mydetails.edit.header");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the additional-field title under the enclosing present-test tag.
     */
    private boolean _jspx_meth_bean_message_11(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) presentTag);
        messageTag.setKey("sdp.requests.viewrequest.additionalfieldtitle");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Same key and parent kind as _jspx_meth_bean_message_11, run from a second point in the page.
     */
    private boolean _jspx_meth_bean_message_12(JspTag presentTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) presentTag);
        messageTag.setKey("sdp.requests.viewrequest.additionalfieldtitle");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the title column heading, with the enclosing table header tag set as parent.
     */
    private boolean _jspx_meth_bean_message_13(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.common.title");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the due-by column heading under the header tag.
     */
    private boolean _jspx_meth_bean_message_14(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.common.dueby");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the assigned-to column heading under the header tag.
     */
    private boolean _jspx_meth_bean_message_15(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.viewrequest.listview.assignedto");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the status column heading under the header tag.
     */
    private boolean _jspx_meth_bean_message_16(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.common.status");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Writes the date column heading under the header tag.
     */
    private boolean _jspx_meth_bean_message_17(JspTag headerTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) headerTag);
        messageTag.setKey("sdp.requests.viewrequest.listview.date");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Prints ${VALUE} inside a table cell. The JSTL tag evaluates the expression at start-tag time
     * across page, request, session and application scopes. Output is XML-escaped by default, so a
     * value such as a<b is written as a&lt;b. A null result with no default writes an empty
     * string.
     */
    private boolean _jspx_meth_c_out_0(JspTag cellTag, PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        OutTag outTag = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        outTag.setPageContext(context);
        outTag.setParent((Tag) cellTag);
        // The string is an EL expression, not literal text: the el OutTag evaluates it, so VALUE
        // must be a scoped attribute when the cell renders.
        outTag.setValue("${VALUE}");
        outTag.doStartTag();
        if (outTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_c_out_value_nobody.reuse(outTag);
        return false;
    }

    /**
     * Writes the unassigned label inside a table cell, with the cell tag set as parent.
     */
    private boolean _jspx_meth_bean_message_18(JspTag cellTag, PageContext context)
            throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent((Tag) cellTag);
        messageTag.setKey("sdp.requests.common.unAssign");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    /**
     * Same as _jspx_meth_c_out_0, printing ${VALUE} for another cell passed in as parent.
     */
    private boolean _jspx_meth_c_out_1(JspTag cellTag, PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        OutTag outTag = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        outTag.setPageContext(context);
        outTag.setParent((Tag) cellTag);
        outTag.setValue("${VALUE}");
        outTag.doStartTag();
        if (outTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_c_out_value_nobody.reuse(outTag);
        return false;
    }

    /**
     * Same as _jspx_meth_c_out_0, for a third cell; all three share the c:out pool.
     */
    private boolean _jspx_meth_c_out_2(JspTag cellTag, PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        OutTag outTag = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        outTag.setPageContext(context);
        outTag.setParent((Tag) cellTag);
        outTag.setValue("${VALUE}");
        outTag.doStartTag();
        if (outTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_c_out_value_nobody.reuse(outTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_19(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.login.copyright2011");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

    private boolean _jspx_meth_bean_message_20(PageContext context) throws Throwable {
        PageContext pageContext = context;
        context.getOut();
        MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        messageTag.setPageContext(context);
        messageTag.setParent(null);
        messageTag.setKey("sdp.login.rights");
        messageTag.doStartTag();
        if (messageTag.doEndTag() == 5) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
        return false;
    }

}
