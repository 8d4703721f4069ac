/*
 * Renders parts of a Struts-tagged home page: a header message with an inline icon, a search
 * field, a solution-search form, a set of labels and an empty dashboard row. Each private method
 * drives one custom tag by taking a handler from a pool, setting its page context, parent and
 * attributes, running the tag's start, body and end calls, and handing the handler back to its
 * pool. A method returns true only when a tag's doEndTag asks for SKIP_PAGE; each caller that
 * nests a tag passes that true straight up so rendering stops. _jspInit must run before any tag
 * method, because it fills the pool fields those methods read, and _jspDestroy releases the same
 * pools. The static dependants list names the included files this page is built from.
 */
package org.apache.jsp.jsp;

import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;

/**
 * The servlet container calls _jspInit once after servlet initialisation and _jspDestroy once when
 * the servlet is taken out of service, so the pool fields live for the servlet's whole life and
 * are shared by all requests.
 */
public final class HomePage_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Holds the paths of the included fragments and pages, in inclusion order. It is static, so one
   * list serves every instance, and it is filled once when the class loads.
   */
  private static Vector _jspx_dependants;

  static {
    // The initial capacity of 18 matches the eighteen paths added below; a Vector grows on its own
    // if more are added, so the number only avoids resizing.
    _jspx_dependants = new Vector(18);
    _jspx_dependants.add("/common/HTMLDoctype.jspf");
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    // Paths are stored exactly as they were written in the include directives, "../" segments
    // included, so they are not normalised to a single canonical form.
    _jspx_dependants.add("/jsp/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserCredentials.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserLoginInformation.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/SearchAll.jspf");
    _jspx_dependants.add("/jsp/../jsp/../jsp/UserNotifications.jspf");
    _jspx_dependants.add("/jsp/../jsp/SummaryPage.jspf");
    // Besides .jspf fragments, full .jsp pages are listed here too, so a change to them also
    // counts as a change to this page.
    _jspx_dependants.add("/jsp/../activity/TasksSummary.jsp");
    _jspx_dependants.add("/jsp/TaskAlternate.jspf");
    _jspx_dependants.add("/jsp/../home/AnnouncementView.jspf");
    _jspx_dependants.add("/jsp/../presence/OnLineTechnician.jspf");
    _jspx_dependants.add("/jsp/../presence/CalenderEvents.jspf");
    _jspx_dependants.add("/reports/StatusReportsByType.jsp");
    _jspx_dependants.add("/reports/ReportsByTime.jsp");
    _jspx_dependants.add("/jsp/ContractSummaryPage.jspf");
    _jspx_dependants.add("/jsp/ContactSummaryPage.jspf");
    _jspx_dependants.add("/jsp/../jsp/Footer.jspf");
  }

  /**
   * One pool per combination of tag and attribute set. For example, a MessageTag given both key
   * and arg0 comes from this pool, while one given only key comes from the next pool, so a reused
   * handler always had the same setters called on it before.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  /**
   * Serves the single text tag that sets styleId, styleClass, style, property and onfocus
   * together; the other text tag, which sets fewer attributes, has its own pool further down.
   */
  private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_scope_action;
  private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_name;

  /**
   * Returns the shared static Vector itself. JspSourceDependent lets the container read these
   * paths to check whether any included file has changed.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Builds every pool from this servlet's config. The fields stay null until this runs, so no tag
   * method may be called before it.
   */
  public void _jspInit() {
    // Each field gets its own pool even where the handler class matches. MessageTag handlers come
    // from two pools and HiddenTag handlers from two others, depending on which attributes are
    // set.
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_scope_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool created in _jspInit, one call per pool, in the same order. If it ran before
   * _jspInit, or twice after fields were cleared, the calls would hit null fields.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_html_form_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_scope_action.release();
    _jspx_tagPool_html_select_styleClass_style_property.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_logic_equal_value_name.release();
  }

    /**
     * Renders a header message whose text has the inline icon markup substituted for its first
     * placeholder. Like every tag method here, it returns true only if the tag's doEndTag asks for
     * SKIP_PAGE.
     */
    private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        // Takes a pooled handler, which may be new or may be one handed back earlier by reuse, so
        // every attribute this tag needs is set again below.
        MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody.get(MessageTag.class);
        // The page context has to be set first; the message tag uses it to find the message
        // resources and the writer when it runs.
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        // A null parent marks this tag as sitting at the top level, not nested in another custom
        // tag.
        _jspx_th_bean_message_1.setParent(null);
        _jspx_th_bean_message_1.setKey("sdp.advertise.bu.feature.header.msg4");
        // arg0 replaces the {0} placeholder in the looked-up message, so the icon markup appears
        // inside the text wherever the message puts that placeholder.
        _jspx_th_bean_message_1.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
        // The message tag writes its text during doStartTag and has no body, so its return value
        // does not change what this method does next.
        int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
        // SKIP_PAGE from doEndTag means the rest of the page must not be rendered; returning true
        // here tells the caller to stop at once, and the handler is not handed back to the pool on
        // this path.
        if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        // The handler goes back to the pool only on the normal path, after doEndTag has run, so
        // the next request can reuse it.
        _jspx_tagPool_bean_message_key_arg0_nobody.reuse(_jspx_th_bean_message_1);
        return false;
    }

    /**
     * Renders the text for the msg5 header key; there is no argument, so the handler comes from
     * the key-only pool.
     */
    private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_2.setParent(null);
        _jspx_th_bean_message_2.setKey("sdp.advertise.bu.feature.header.msg5");
        int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
        if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
        return false;
    }

    /**
     * Writes the localized "change password" header text from the key-only message pool, at the
     * top level with no parent.
     */
    private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_3.setParent(null);
        _jspx_th_bean_message_3.setKey("sdp.header.changepassword");
        int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
        if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
        return false;
    }

    /**
     * Writes the organize-tab label at the top level.
     */
    private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_5.setParent(null);
        _jspx_th_bean_message_5.setKey("scp.tab.organizeTab");
        int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
        if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
        return false;
    }

    /**
     * Writes the same organize-tab key as _jspx_meth_bean_message_5, so both places show the same
     * text; they are separate methods because each tag occurrence on the page gets its own method.
     */
    private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_6.setParent(null);
        _jspx_th_bean_message_6.setKey("scp.tab.organizeTab");
        int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
        if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
        return false;
    }

    /**
     * Writes a hidden input for the selectName property inside the form handler that the caller
     * passes in. It returns true only on SKIP_PAGE.
     */
    private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
        _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
        // The enclosing form handler arrives typed as JspTag and is cast to Tag so it can be set
        // as parent; nested Struts field tags rely on the enclosing form for their form bean.
        _jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
        // Only the property is set, with no value, so the value written comes from the form bean's
        // selectName property.
        _jspx_th_html_hidden_0.setProperty("selectName");
        int _jspx_eval_html_hidden_0 = _jspx_th_html_hidden_0.doStartTag();
        if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_0);
        return false;
    }

    /**
     * Writes the search text input inside the caller's form, bound to the searchText property and
     * styled for the search module.
     */
    private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        TextTag _jspx_th_html_text_0 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.get(TextTag.class);
        _jspx_th_html_text_0.setPageContext(_jspx_page_context);
        _jspx_th_html_text_0.setParent((Tag) _jspx_th_html_form_0);
        _jspx_th_html_text_0.setProperty("searchText");
        _jspx_th_html_text_0.setStyleClass("srchModule");
        // styleId gives the input the HTML id "searchText", which is the same id the onfocus
        // script call passes, so the script can find this element.
        _jspx_th_html_text_0.setStyleId("searchText");
        _jspx_th_html_text_0.setOnfocus("selecttxtfield('searchText')");
        // A margin of zero keeps the field flush inside the search module.
        _jspx_th_html_text_0.setStyle("margin:0px;");
        int _jspx_eval_html_text_0 = _jspx_th_html_text_0.doStartTag();
        if (_jspx_th_html_text_0.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_html_text_0);
        return false;
    }

    /**
     * Writes an empty homePageContent div only when a request attribute named forwardedFrom
     * exists; otherwise it writes nothing. It returns true only on SKIP_PAGE.
     */
    private boolean _jspx_meth_logic_present_1(PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        // Unlike the message methods, this one keeps the writer, because it writes the body text
        // itself.
        JspWriter out = _jspx_page_context.getOut();
        PresentTag _jspx_th_logic_present_1 = (PresentTag) _jspx_tagPool_logic_present_scope_name.get(PresentTag.class);
        _jspx_th_logic_present_1.setPageContext(_jspx_page_context);
        _jspx_th_logic_present_1.setParent(null);
        _jspx_th_logic_present_1.setName("forwardedFrom");
        _jspx_th_logic_present_1.setScope("request");
        // doStartTag returns SKIP_BODY when forwardedFrom is missing from request scope, and then
        // the body loop below is skipped entirely.
        int _jspx_eval_logic_present_1 = _jspx_th_logic_present_1.doStartTag();
        if (_jspx_eval_logic_present_1 != Tag.SKIP_BODY) {
            do {
                // The leading newline and tabs are kept as they appear in the page so the output
                // indentation is unchanged.
                out.write("\n" + "\t\t\t\t\t\t\t\t\t\t\t<div id =\"homePageContent\" style=\"display:block;\"></div>\n" + "\t\t\t\t\t\t\t\t\t\t\t");
                // The body is written again only while doAfterBody asks for EVAL_BODY_AGAIN; any
                // other answer ends the loop after one pass.
                int evalDoAfterBody = _jspx_th_logic_present_1.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        // doEndTag runs whether or not the body was written, so the handler always finishes its
        // tag before it goes back to the pool.
        if (_jspx_th_logic_present_1.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_1);
        return false;
    }

    /**
     * Writes the reminder-delete display text as a child of the notPresent handler passed in by
     * the caller.
     */
    private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_8.setParent((Tag) _jspx_th_logic_notPresent_0);
        _jspx_th_bean_message_8.setKey("sdp.home.reminderDisplay.deleteDis");
        int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
        if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
        return false;
    }

    /**
     * Writes the add-new label for requests, nested in the caller's notPresent tag.
     */
    private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_9.setParent((Tag) _jspx_th_logic_notPresent_0);
        _jspx_th_bean_message_9.setKey("sdp.requests.viewrequest.addnew");
        int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
        if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
        return false;
    }

    /**
     * Opens a Struts form posting to /SearchN inside the caller's notPresent tag, and fills it
     * with a table row holding a label, a hidden field, a text field and a submit button, each
     * rendered by its own method. It returns true if this form or any nested tag asks for
     * SKIP_PAGE.
     */
    private boolean _jspx_meth_html_form_2(JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        FormTag _jspx_th_html_form_2 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
        _jspx_th_html_form_2.setPageContext(_jspx_page_context);
        _jspx_th_html_form_2.setParent((Tag) _jspx_th_logic_notPresent_0);
        // The action is the Struts path that the form tag resolves to the URL it writes as the
        // form's action.
        _jspx_th_html_form_2.setAction("/SearchN");
        int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
        // The form body, meaning the rows and the nested fields, is written only if doStartTag
        // does not return SKIP_BODY.
        if (_jspx_eval_html_form_2 != Tag.SKIP_BODY) {
            do {
                out.write("\n" + "      <tr>\n" + "        <td class=\"fontheader alignLeft\" style=\"font-size:13px\">");
                // Each nested call gets this form handler as its parent. A true result means
                // SKIP_PAGE was requested inside, so this method returns true at once, before the
                // form's doEndTag and without handing the handler back.
                if (_jspx_meth_bean_message_10(_jspx_th_html_form_2, _jspx_page_context))
                    return true;
                out.write("</td>\n" + "      </tr>\n" + "      <tr>\n" + "        ");
                // The hidden field goes before the text cell, still inside the same table row
                // opened just above.
                if (_jspx_meth_html_hidden_1(_jspx_th_html_form_2, _jspx_page_context))
                    return true;
                out.write("\n" + "        <td>\n" + "              ");
                if (_jspx_meth_html_text_1(_jspx_th_html_form_2, _jspx_page_context))
                    return true;
                out.write(" \n" + "        </td>\n" + "        <td align=\"left\" valign=\"top\">\n" + "              ");
                // The submit button is drawn in its own left-aligned, top-aligned cell after the
                // text field.
                if (_jspx_meth_html_submit_2(_jspx_th_html_form_2, _jspx_page_context))
                    return true;
                out.write("\n" + "        </td>\n" + "      </tr>\n" + "              ");
                // The form body repeats only if doAfterBody asks for EVAL_BODY_AGAIN; otherwise it
                // is written once.
                int evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        // doEndTag writes the closing part of the form; SKIP_PAGE there also stops the page.
        if (_jspx_th_html_form_2.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        // Reached only when every nested tag and the form itself finished normally.
        _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_2);
        return false;
    }

    /**
     * Writes the search-solution heading text inside the solution form.
     */
    private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_10.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_bean_message_10.setKey("sdp.requests.viewrequest.searchsolution");
        int _jspx_eval_bean_message_10 = _jspx_th_bean_message_10.doStartTag();
        if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
        return false;
    }

    /**
     * Writes a hidden selectName field inside the solution form with a fixed value.
     */
    private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
        _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_hidden_1.setProperty("selectName");
        // The explicit value "Solution" is written instead of the form bean's property, so a
        // submission from this form always carries selectName=Solution.
        _jspx_th_html_hidden_1.setValue("Solution");
        int _jspx_eval_html_hidden_1 = _jspx_th_html_hidden_1.doStartTag();
        if (_jspx_th_html_hidden_1.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
        return false;
    }

    /**
     * Writes the search text input of the solution form. It fills the cell's width and binds to
     * the same searchText property as the header search field.
     */
    private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context) throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_1.setPageContext(_jspx_page_context);
        _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_2);
        // Both text tags bind to searchText, but they sit in different forms, so each submission
        // sends only its own field.
        _jspx_th_html_text_1.setProperty("searchText");
        _jspx_th_html_text_1.setStyle("width:100%");
        _jspx_th_html_text_1.setStyleClass("formStyle");
        int _jspx_eval_html_text_1 = _jspx_th_html_text_1.doStartTag();
        if (_jspx_th_html_text_1.doEndTag() == Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_1);
        return false;
    }

  //  html:submit
  private boolean _jspx_meth_html_submit_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable {
    // Renders the solution form's submit button, whose body is the localized search message. It
    // returns true only when the button or its body tag asks for SKIP_PAGE.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    // The onclick attribute makes this pool distinct from the other submit pool, which serves
    // buttons without onclick.
    SubmitTag _jspx_th_html_submit_2 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
    _jspx_th_html_submit_2.setPageContext(_jspx_page_context);
    _jspx_th_html_submit_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);
    // The property name becomes the button's name in the submitted request.
    _jspx_th_html_submit_2.setProperty("submitbutton");
    _jspx_th_html_submit_2.setStyleClass("formStylebutton");
    _jspx_th_html_submit_2.setTitleKey("sdp.solutions.header.search");
    // The onclick returns checkSearchText's result, so the browser submits the form only when that
    // script returns something other than false.
    _jspx_th_html_submit_2.setOnclick("return checkSearchText(this.form)");
    int _jspx_eval_html_submit_2 = _jspx_th_html_submit_2.doStartTag();
    // If doStartTag returns SKIP_BODY, the nested message is not rendered at all.
    if (_jspx_eval_html_submit_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      // Any answer other than EVAL_BODY_INCLUDE means the tag wants its body buffered. pushBody
      // swaps the page writer for a BodyContent, and the tag receives that buffer before
      // doInitBody, so the body output is captured for the tag rather than written straight to the
      // page.
      if (_jspx_eval_html_submit_2 != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_html_submit_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
        _jspx_th_html_submit_2.doInitBody();
      }
      // The loop renders the nested message and repeats only while doAfterBody asks for
      // EVAL_BODY_AGAIN.
      do {
        //  bean:message
        if (_jspx_meth_bean_message_11(_jspx_th_html_submit_2, _jspx_page_context))
          return true;
        // doAfterBody runs while the buffer is still pushed, so the tag can read the captured
        // message text at this point.
        int evalDoAfterBody = _jspx_th_html_submit_2.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // popBody must match the pushBody above, so the condition mirrors it; without it, later
      // output on the page would go into this tag's buffer instead of the response.
      if (_jspx_eval_html_submit_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.popBody();
      }
    }
    // doEndTag runs after the writer is restored, so whatever the button writes reaches the page
    // writer.
    if (_jspx_th_html_submit_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(_jspx_th_html_submit_2);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_11(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_2, PageContext _jspx_page_context)
    throws Throwable {
    // When the submit tag buffers its body, getOut here returns the pushed BodyContent, so this
    // message is captured as the button's body rather than written to the page.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_11.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_2);
    // Uses the same key as the submit button's titleKey, so the label and the tooltip show the
    // same text.
    _jspx_th_bean_message_11.setKey("sdp.solutions.header.search");
    int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_12(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the technician label under the caller's notPresent tag, using the key-only message
    // pool.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_12.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_12.setKey("sdp.requests.common.technician");
    int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
    if (_jspx_th_bean_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_13(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the category label under the caller's notPresent tag.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_13.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_13.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_13.setKey("sdp.requests.common.category");
    int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
    if (_jspx_th_bean_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_14(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the level label under the caller's notPresent tag.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_14.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_14.setKey("sdp.requests.common.level");
    int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
    if (_jspx_th_bean_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_15(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the priority label under the caller's notPresent tag.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_15.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_15.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_15.setKey("sdp.requests.common.priority");
    int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
    if (_jspx_th_bean_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_16(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the mode label under the caller's notPresent tag.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_16.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_16.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_16.setKey("sdp.requests.common.mode");
    int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
    if (_jspx_th_bean_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_17(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the accounts header label under the caller's notPresent tag.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_17.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_17.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_17.setKey("sdp.header.accounts");
    int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
    if (_jspx_th_bean_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_18(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the "this week" report period label under the caller's notPresent tag.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_18.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_18.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_18.setKey("sdp.reports.thisweek");
    int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
    if (_jspx_th_bean_message_18.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_19(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the "last week" report period label.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_19 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_19.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_19.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_19.setKey("sdp.reports.lastweek");
    int _jspx_eval_bean_message_19 = _jspx_th_bean_message_19.doStartTag();
    if (_jspx_th_bean_message_19.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_20(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the "this month" report period label.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_20 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_20.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_20.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_20.setKey("sdp.reports.thismonth");
    int _jspx_eval_bean_message_20 = _jspx_th_bean_message_20.doStartTag();
    if (_jspx_th_bean_message_20.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_21(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_notPresent_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes the "last month" report period label.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_21 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_21.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_21.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_notPresent_0);
    _jspx_th_bean_message_21.setKey("sdp.reports.lastmonth");
    int _jspx_eval_bean_message_21 = _jspx_th_bean_message_21.doStartTag();
    if (_jspx_th_bean_message_21.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
    return false;
  }

  //  logic:notPresent
  private boolean _jspx_meth_logic_notPresent_3(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_equal_0, PageContext _jspx_page_context)
    throws Throwable {
    // Writes a placeholder dashboard row that holds only a non-breaking space when no request
    // attribute named widgetName exists. It is nested in the caller's logic:equal handler and
    // returns true only on SKIP_PAGE.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    NotPresentTag _jspx_th_logic_notPresent_3 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name.get(NotPresentTag.class);
    _jspx_th_logic_notPresent_3.setPageContext(_jspx_page_context);
    _jspx_th_logic_notPresent_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_equal_0);
    // The check looks only in request scope, so a widgetName stored in session or application
    // scope does not suppress the row.
    _jspx_th_logic_notPresent_3.setName("widgetName");
    _jspx_th_logic_notPresent_3.setScope("request");
    int _jspx_eval_logic_notPresent_3 = _jspx_th_logic_notPresent_3.doStartTag();
    // doStartTag returns SKIP_BODY when widgetName is present, and then no row is written.
    if (_jspx_eval_logic_notPresent_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
      do {
        // The row's onMouseOver and onMouseOut handlers call styleSwap to switch between hover and
        // normal classes; the inner three-column cell keeps the row's height even though it is
        // empty.
        out.write("\n\t<tr class=\"bgtransparent\" onMouseOver=\"styleSwap(this, 'hover', 'bgtransparent', 'lightgrey');\" onMouseOut=\"styleSwap(this, 'normal', 'bgtransparent', 'lightgrey');\">  \n \t\t<td class=\"DashboardContDiv\">\n\t\t\t<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td colspan=\"3\">&nbsp;</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n\t\t</td>\n\t</tr>\n\t");
        // The row is repeated only if doAfterBody asks for EVAL_BODY_AGAIN.
        int evalDoAfterBody = _jspx_th_logic_notPresent_3.doAfterBody();
        if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_logic_notPresent_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_3);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_22(PageContext _jspx_page_context)
    throws Throwable {
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_22 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_22.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_22.setParent(null);
    _jspx_th_bean_message_22.setKey("sdp.login.copyright2011");
    int _jspx_eval_bean_message_22 = _jspx_th_bean_message_22.doStartTag();
    if (_jspx_th_bean_message_22.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
    return false;
  }

  //  bean:message
  private boolean _jspx_meth_bean_message_23(PageContext _jspx_page_context)
    throws Throwable {
    // Writes the rights message at the top level; like the other message methods, it hands its
    // handler back to the key-only pool unless SKIP_PAGE is requested.
    PageContext pageContext = _jspx_page_context;
    javax.servlet.jsp.JspWriter out = _jspx_page_context.getOut();
    MessageTag _jspx_th_bean_message_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_bean_message_23.setPageContext(_jspx_page_context);
    _jspx_th_bean_message_23.setParent(null);
    _jspx_th_bean_message_23.setKey("sdp.login.rights");
    int _jspx_eval_bean_message_23 = _jspx_th_bean_message_23.doStartTag();
    if (_jspx_th_bean_message_23.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
    return false;
  }

}
