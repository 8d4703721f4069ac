/*
 * Renders the product page as HTML: localized headings, any status message, a table of every
 * product with edit and delete links, and an add-or-edit form for one product. The container calls
 * _jspInit once to create one Struts tag handler pool per tag attribute set, then _jspService for
 * each request, then _jspDestroy to release the pools. Each private helper borrows one handler
 * from a pool, configures and runs it, and hands it back. Its boolean result tells the caller to
 * stop the page at once. The form reads the ProductDefForm request attribute and lists that the
 * request carries as attributes, and each of these may be absent.
 */
package org.apache.jsp.product;

import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

/**
 * A servlet for the products page; JspSourceDependent lets the Jasper runtime ask, through
 * getDependants, which included fragments this page depends on.
 */
public final class ProductDef_jsp extends HttpJspBase implements JspSourceDependent {

    /**
     * Holds the 13 fragment paths added in the static block below, so the initial capacity matches
     * the count and the vector never has to grow.
     */
    private static Vector  _jspx_dependants = new Vector(13);
    /**
     * Each pool below serves one tag with one set of attributes. All are created in _jspInit and
     * released in _jspDestroy, so every pool is non-null while _jspService or a helper runs.
     */
    private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
    private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private TagHandlerPool _jspx_tagPool_html_form_action;
    private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody;
    private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
    private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
    private TagHandlerPool _jspx_tagPool_logic_equal_value_scope_name;
    private TagHandlerPool _jspx_tagPool_html_form_focus_action;
    private TagHandlerPool _jspx_tagPool_c_if_test;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange;
    private TagHandlerPool _jspx_tagPool_html_option_value;
    private TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
    private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_style_property;
    private TagHandlerPool _jspx_tagPool_html_text_value_title_styleClass_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_select_value_title_styleClass_property;
    private TagHandlerPool _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_text_value_title_styleClass_property_maxlength_nobody;
    private TagHandlerPool _jspx_tagPool_html_textarea_value_title_styleClass_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody;
    private TagHandlerPool _jspx_tagPool_html_button_titleKey_styleClass_property_onclick;

    static {
        // The paths are relative to the web application, and "../" segments are kept as written.
        // Each path is a separate entry, and no path appears twice.
        _jspx_dependants.add("/jsp/SDPIncludes.jspf");
        _jspx_dependants.add("/common/HTMLDoctype.jspf");
        _jspx_dependants.add("/jsp/CheckAuthorization.jspf");
        _jspx_dependants.add("/product/../jsp/Header.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/UserCredentials.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/UserLoginInformation.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/SearchAll.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/UserNotifications.jspf");
        _jspx_dependants.add("/product/../jsp/Leftnav.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/Views.jspf");
        _jspx_dependants.add("/product/../jsp/../kbase/SolutionLeftPanel.jspf");
        _jspx_dependants.add("/product/../jsp/../jsp/RecentItems.jspf");
        _jspx_dependants.add("/product/../jsp/Footer.jspf");
    }

    /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
    public java.util.Map<String, Long> getDependants() {
        // Each path maps to -1L. The merge function (a, b) -> a keeps the first value, so a
        // repeated path collapses into one key instead of making toMap throw
        // IllegalStateException. With the 13 distinct paths the map has 13 entries.
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Every pool is built from the servlet config, so this must run after the servlet is
     * initialized and before the first request. A pool left unset would make its helper's get call
     * fail with a NullPointerException.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_equal_value_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_form_focus_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_logic_iterate_scope_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_title_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_select_value_title_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_text_value_title_styleClass_property_maxlength_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_value_title_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases every pool created in _jspInit, one call per field. After this no helper may run,
     * because the pooled handlers have been released.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_arg0_nobody.release();
        _jspx_tagPool_bean_message_key_nobody.release();
        _jspx_tagPool_html_form_action.release();
        _jspx_tagPool_html_hidden_property_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.release();
        _jspx_tagPool_logic_present_scope_name.release();
        _jspx_tagPool_logic_equal_value_scope_name.release();
        _jspx_tagPool_html_form_focus_action.release();
        _jspx_tagPool_c_if_test.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody.release();
        _jspx_tagPool_html_select_styleId_styleClass_style_property_onchange.release();
        _jspx_tagPool_html_option_value.release();
        _jspx_tagPool_logic_iterate_scope_name_id.release();
        _jspx_tagPool_bean_define_property_name_id_nobody.release();
        _jspx_tagPool_bean_write_property_name_nobody.release();
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_select_styleId_styleClass_style_property.release();
        _jspx_tagPool_html_text_value_title_styleClass_property_nobody.release();
        _jspx_tagPool_html_select_value_title_styleClass_property.release();
        _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody.release();
        _jspx_tagPool_html_text_value_title_styleClass_property_maxlength_nobody.release();
        _jspx_tagPool_html_textarea_value_title_styleClass_property_nobody.release();
        _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody.release();
        _jspx_tagPool_html_button_titleKey_styleClass_property_onclick.release();
    }

    /**
     * A single factory is shared by all requests; it hands out the page context at the start of
     * _jspService and takes it back in the finally block.
     */
    private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

    /**
     * The products (ProductDef.do, ProductDefAction): each product with its edit (mode=edit, the
     * form filled) and delete (mode=delete); the form of a product: its name, type
     * (componentTypeArrayList), manufacturer, part number, description and, for a software
     * product, its software (softwareList), added by addButton or saved by updateButton (itemID).
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
            throws java.io.IOException, javax.servlet.ServletException {

        // These start as null so the catch and finally blocks can tell how far setup got before a
        // failure; for example, a failure before getPageContext leaves _jspx_page_context null.
        PageContext pageContext = null;
        javax.servlet.jsp.JspWriter out = null;
        javax.servlet.jsp.JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            // The content type and charset are set before the page context opens its writer,
            // because a charset set after the writer is obtained no longer applies to it.
            response.setContentType("text/html;charset=UTF-8");
            // The arguments are: no error page URL, a session is used, an 8192-byte buffer, and
            // autoflush on. Output stays uncommitted until 8 KB is written, so an early failure
            // can still clear the partial page.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            out = pageContext.getOut();
            _jspx_out = out;
            // Supplies every visible label by key; the bundle is built from this request.
            com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
            // May be null when the request has no ProductDefForm attribute; each later read of
            // form checks for null first, so the page then shows an empty add form.
            com.adventnet.servicedesk.setup.form.ProductDefForm form = (com.adventnet.servicedesk.setup.form.ProductDefForm) request.getAttribute("ProductDefForm");

            out.write("<html>\n<head><title>");
            out.print(bnd.getString("sdp.header.products"));
            out.write("</title></head>\n<body>\n<p><a href=\"InventoryHome.do\">");
            out.print(bnd.getString("sdp.header.inventory"));
            out.write("</a></p>\n<h1>");
            out.print(bnd.getString("sdp.header.products"));
            out.write("</h1>\n");
            // Each status attribute that is present is written as its own paragraph, with the
            // attribute name as the element id. Both can appear, success first.
            String[] statuses = { "operation_success", "operation_failed" };
            for (int i = 0; i < statuses.length; i++) {
                Object status = request.getAttribute(statuses[i]);
                if (status != null) {
                    out.write("<p id=\"");
                    out.print(statuses[i]);
                    out.write("\">");
                    out.print(status);
                    out.write("</p>\n");
                }
            }
            out.write("<table id=\"products\">\n");
            // The map from getAllComponent is reversed, so that in the loop the key serves as the
            // link text and the value as the id. The TreeMap orders rows by the keys' natural
            // order, so the keys must be mutually comparable.
            java.util.Map products = new java.util.TreeMap(com.adventnet.servicedesk.utils.ServiceDeskUtil.getInstance().reverseMap(
                    com.adventnet.servicedesk.asset.util.AssetUtil.getInstance().getAllComponent()));
            for (java.util.Iterator it = products.entrySet().iterator(); it.hasNext();) {
                java.util.Map.Entry product = (java.util.Map.Entry) it.next();
                // The ampersand is written as &amp; so the attribute is valid HTML; for a value of
                // 42 the browser follows ProductDef.do?id=42&mode=edit.
                out.write("<tr><td><a href=\"ProductDef.do?id=");
                out.print(product.getValue());
                out.write("&amp;mode=edit\">");
                // String.valueOf lets a non-String key print, and escapeHtml keeps characters such
                // as < or & in a name from being read as markup.
                out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(product.getKey())));
                out.write("</a></td><td><a href=\"ProductDef.do?id=");
                out.print(product.getValue());
                out.write("&amp;mode=delete\">");
                out.print(bnd.getString("sdp.inventory.assetform.delete"));
                out.write("</a></td></tr>\n");
            }
            out.write("</table>\n<h2>");
            // Edit mode needs a non-empty itemID. A null form, a null id or "" gives the add
            // heading and an addButton; an itemID of "17" gives the edit heading and an
            // updateButton.
            boolean edit = form != null && form.getItemID() != null && form.getItemID().length() > 0;
            out.print(bnd.getString(edit ? "sdp.change.list.edit" : "sdp.inventory.product.add"));
            out.write("</h2>\n");
            //  html:form
            org.apache.struts.taglib.html.FormTag _jspx_th_html_form_0 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_action.get(org.apache.struts.taglib.html.FormTag.class);
            _jspx_th_html_form_0.setPageContext(_jspx_page_context);
            _jspx_th_html_form_0.setParent(null);
            _jspx_th_html_form_0.setAction("/ProductDef");
            int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
            // The body is written once and repeats only while doAfterBody returns EVAL_BODY_AGAIN.
            // SKIP_BODY leaves the form empty but still runs doEndTag.
            if (_jspx_eval_html_form_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                do {
                    // Writes the hidden itemID field first, so an edit post carries the id of the
                    // product being saved. A true result ends the request at once, and the form
                    // handler is then not given back to its pool.
                    if (_jspx_meth_html_hidden_1(_jspx_th_html_form_0, _jspx_page_context))
                        return;
                    out.write("\n<table>\n<tr><td>");
                    out.print(bnd.getString("sdp.inventory.product.name"));
                    // The name field is written directly rather than through a Struts tag. A null
                    // form or name gives an empty value, and required makes the browser refuse an
                    // empty submit.
                    out.write(" *</td><td><input type=\"text\" name=\"name\" value=\"");
                    out.print(form == null || form.getName() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(form.getName()));
                    out.write("\" required=\"required\"/>");
                    out.write("</td></tr>\n<tr><td>");
                    out.print(bnd.getString("sdp.inventory.product.type"));
                    out.write(" *</td><td><select name=\"componentType\">");
                    // A missing componentTypeArrayList leaves the select with no options, because
                    // the loop test checks types for null before each read.
                    java.util.List types = (java.util.List) request.getAttribute("componentTypeArrayList");
                    for (int i = 0; types != null && i < types.size(); i++) {
                        com.adventnet.servicedesk.helpdesk.CommonListForm compTypeList = (com.adventnet.servicedesk.helpdesk.CommonListForm) types.get(i);
                        // The bean:write helper looks the entry up by the page attribute name
                        // compTypeList, so the attribute must be set before that call. After the
                        // loop it still holds the last entry.
                        _jspx_page_context.setAttribute("compTypeList", compTypeList);
                        out.write("<option value=\"");
                        out.print(compTypeList.getId());
                        // An option is selected when its id equals the form's componentType. With
                        // ids "1" and "2" and a componentType of "2", only the second option is
                        // selected; a null form selects none.
                        out.write(form != null && compTypeList.getId().equals(form.getComponentType()) ? "\" selected=\"selected\">" : "\">");
                        // Writes the name property of the current compTypeList entry as the option
                        // text.
                        if (_jspx_meth_bean_write_0(_jspx_th_html_form_0, _jspx_page_context))
                            return;
                        out.write("</option>");
                    }
                    out.write("</select></td></tr>\n<tr><td>");
                    out.print(bnd.getString("sdp.inventory.wsform.manufacturer"));
                    out.write("</td><td><input type=\"text\" name=\"manufacturer\" value=\"");
                    // Same null handling and escaping as the name field: a null form or
                    // manufacturer gives value="".
                    out.print(form == null || form.getManufacturer() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(form.getManufacturer()));
                    out.write("\"/></td></tr>\n<tr><td>");
                    out.print(bnd.getString("sdp.inventory.product.partno"));
                    out.write("</td><td>");
                    // The part number comes from the Struts text tag, which fills it from the
                    // partNo property of the bean bound to the enclosing form.
                    if (_jspx_meth_html_text_2(_jspx_th_html_form_0, _jspx_page_context))
                        return;
                    out.write("</td></tr>\n<tr><td>");
                    out.print(bnd.getString("sdp.inventory.assetform.description"));
                    out.write("</td><td>");
                    // The description textarea is filled the same way, from the bean's description
                    // property.
                    if (_jspx_meth_html_textarea_1(_jspx_th_html_form_0, _jspx_page_context))
                        return;
                    // A product's own software (associatedSoftwareList, its main software first) is
                    // shown chosen, so a save keeps it; the other software (softwareList) follows.
                    java.util.List associated = (java.util.List) request.getAttribute("associatedSoftwareList");
                    // The checkbox starts checked only when the associated list has at least one
                    // entry; a null or empty list leaves it unchecked.
                    out.write("</td></tr>\n<tr><td><input type=\"checkbox\" name=\"isSoftwareSelected\" value=\"true\"");
                    out.write(associated != null && !associated.isEmpty() ? " checked=\"checked\"/> " : "/> ");
                    out.print(bnd.getString("sdp.inventory.product.software"));
                    out.write("</td><td><select name=\"associatedSoftwareList\" multiple=\"multiple\">");
                    // Copies the associated list into a new list so that addAll below extends the
                    // copy, not the list held in the request attribute.
                    java.util.List software = new java.util.ArrayList(associated == null ? java.util.Collections.EMPTY_LIST : associated);
                    // Holds every id already written. An id that is in both lists appears once, at
                    // its first place, which is in the associated part, so it stays selected.
                    java.util.Set chosen = new java.util.HashSet();
                    if (request.getAttribute("softwareList") != null) software.addAll((java.util.List) request.getAttribute("softwareList"));
                    for (int i = 0; i < software.size(); i++) {
                        com.adventnet.servicedesk.helpdesk.CommonListForm sw = (com.adventnet.servicedesk.helpdesk.CommonListForm) software.get(i);
                        if (!chosen.add(sw.getId())) continue;
                        out.write("<option value=\"");
                        out.print(sw.getId());
                        // Indexes below associated.size() came from the associated list and are
                        // selected. Example: associated [A, B] and softwareList [B, C] merge to
                        // [A, B, B, C]; A and B are selected, the second B is skipped by the set,
                        // and C is not selected.
                        out.write(associated != null && i < associated.size() ? "\" selected=\"selected\">" : "\">");
                        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(sw.getName()));
                        out.write("</option>");
                    }
                    // The button name tells the action what to do: updateButton saves over itemID,
                    // and addButton creates a product. Both share the same save label.
                    out.write("</select></td></tr>\n</table>\n<input type=\"submit\" name=\"");
                    out.write(edit ? "updateButton" : "addButton");
                    out.write("\" value=\"");
                    out.print(bnd.getString("sdp.inventory.assetform.save"));
                    out.write("\"/>\n");
                    // For this form tag the loop ends after one pass unless doAfterBody asks for
                    // the body again.
                    int evalDoAfterBody = _jspx_th_html_form_0.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
            }
            // On SKIP_PAGE the handler goes back to its pool, and the request ends without the
            // closing body and html tags.
            if (_jspx_th_html_form_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
                return;
            }
            // The handler must go back to its pool on this path as well, or the next request would
            // take a new one.
            _jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
            out.write("\n</body>\n</html>\n");
        } catch (java.lang.Throwable t) {
            // A SkipPageException ends the page with no further action. Any other Throwable first
            // clears the unflushed output, then goes to handlePageException, or is wrapped in a
            // ServletException if no page context was obtained.
            if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    try { out.clearBuffer(); } catch (java.io.IOException e) {}
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
                else throw new javax.servlet.ServletException(t);
            }
        } finally {
            // Runs on every path, including the early returns and errors, so the page context
            // always goes back to the factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

	/**
	 * Writes the message for key ...msg4, with arg0 holding an image tag that the message tag puts
	 * in place of {0}. It returns true only when doEndTag returns SKIP_PAGE, and then the handler
	 * is not put back in its pool.
	 */
	private boolean _jspx_meth_bean_message_1(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag headerMsg4 = (MessageTag) _jspx_tagPool_bean_message_key_arg0_nobody
				.get(MessageTag.class);
		headerMsg4.setPageContext(_jspx_page_context);
		headerMsg4.setParent(null);
		headerMsg4.setKey("sdp.advertise.bu.feature.header.msg4");
		headerMsg4
				.setArg0("<img border='0' align='absmiddle' src='images/nondefault_icon.gif'/>");
		headerMsg4.doStartTag();
		if (headerMsg4.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_arg0_nobody.reuse(headerMsg4);

		return false;
	}

	/**
	 * Writes the message for key ...msg5, with no arguments. It returns true when the page must
	 * stop.
	 */
	private boolean _jspx_meth_bean_message_2(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag headerMsg5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		headerMsg5.setPageContext(_jspx_page_context);
		headerMsg5.setParent(null);
		headerMsg5.setKey("sdp.advertise.bu.feature.header.msg5");
		headerMsg5.doStartTag();
		if (headerMsg5.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(headerMsg5);

		return false;
	}

	/**
	 * Writes the change-password label. It shares the no-argument message pool with the helpers
	 * above and below, taking a handler and putting it back in turn.
	 */
	private boolean _jspx_meth_bean_message_3(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_7.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_7.setParent(null);
		_jspx_th_sdp_msg_7.setKey("sdp.header.changepassword");
		_jspx_th_sdp_msg_7.doStartTag();
		if (_jspx_th_sdp_msg_7.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_7);

		return false;
	}

	/**
	 * Writes the scp.tab.organizeTab label and returns true only on SKIP_PAGE.
	 */
	private boolean _jspx_meth_bean_message_5(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_8.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_8.setParent(null);
		_jspx_th_sdp_msg_8.setKey("scp.tab.organizeTab");
		_jspx_th_sdp_msg_8.doStartTag();
		if (_jspx_th_sdp_msg_8.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_8);

		return false;
	}

	/**
	 * Writes the same scp.tab.organizeTab label as _jspx_meth_bean_message_5, using a separate
	 * handler taken from the same pool.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_9.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_9.setParent(null);
		_jspx_th_sdp_msg_9.setKey("scp.tab.organizeTab");
		_jspx_th_sdp_msg_9.doStartTag();
		if (_jspx_th_sdp_msg_9.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_9);

		return false;
	}

	/**
	 * Writes a hidden field for the selectName property of the bean bound to the given parent. The
	 * parent is cast to Tag, so it must be a classic Tag handler.
	 */
	private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_sdp_form_14,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:hidden
		HiddenTag _jspx_th_sdp_hidden_2 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
				.get(HiddenTag.class);
		_jspx_th_sdp_hidden_2.setPageContext(_jspx_page_context);
		_jspx_th_sdp_hidden_2.setParent((Tag) _jspx_th_sdp_form_14);
		_jspx_th_sdp_hidden_2.setProperty("selectName");
		_jspx_th_sdp_hidden_2.doStartTag();
		if (_jspx_th_sdp_hidden_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_sdp_hidden_2);
		return false;
	}

	/**
	 * Writes the searchText box. On focus the box calls the page script selecttxtfield with its
	 * own id, searchText.
	 */
	private boolean _jspx_meth_html_text_0(JspTag _jspx_th_sdp_form_15,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:text
		TextTag _jspx_th_sdp_text_8 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody
				.get(TextTag.class);
		_jspx_th_sdp_text_8.setPageContext(_jspx_page_context);
		_jspx_th_sdp_text_8.setParent((Tag) _jspx_th_sdp_form_15);
		_jspx_th_sdp_text_8.setStyleClass("srchModule");
		_jspx_th_sdp_text_8.setStyleId("searchText");
		_jspx_th_sdp_text_8.setProperty("searchText");
		_jspx_th_sdp_text_8.setOnfocus("selecttxtfield('searchText')");
		_jspx_th_sdp_text_8.setStyle("margin:0px;");
		_jspx_th_sdp_text_8.doStartTag();
		if (_jspx_th_sdp_text_8.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_text_styleId_styleClass_style_property_onfocus_nobody.reuse(_jspx_th_sdp_text_8);
		return false;
	}

	/**
	 * Writes the recent-items message label and returns true only when the page must stop.
	 */
	private boolean _jspx_meth_bean_message_7(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_14.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_14.setParent(null);
		_jspx_th_sdp_msg_14.setKey("sdp.leftpanel.recentitems.message");
		_jspx_th_sdp_msg_14.doStartTag();
		if (_jspx_th_sdp_msg_14.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_14);

		return false;
	}

	/**
	 * Writes the product name box with id productName. Each key press sets the class of the
	 * element proExistErrMsg to hide, so a shown message goes away as soon as the user edits the
	 * name.
	 */
	private boolean _jspx_meth_html_text_1(JspTag _jspx_th_sdp_if_13,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:text
		TextTag _jspx_th_sdp_text_16 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody
				.get(TextTag.class);
		_jspx_th_sdp_text_16.setPageContext(_jspx_page_context);
		_jspx_th_sdp_text_16.setParent((Tag) _jspx_th_sdp_if_13);
		_jspx_th_sdp_text_16
				.setOnkeypress("document.getElementById('proExistErrMsg').className='hide'");
		_jspx_th_sdp_text_16.setStyleClass("formStyle");
		_jspx_th_sdp_text_16.setStyleId("productName");
		_jspx_th_sdp_text_16.setStyle("width:300px");
		_jspx_th_sdp_text_16.setProperty("name");
		_jspx_th_sdp_text_16.doStartTag();
		if (_jspx_th_sdp_text_16.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody.reuse(_jspx_th_sdp_text_16);
		return false;
	}

	/**
	 * Writes the name property of the page attribute compTypeList, so _jspService must set that
	 * attribute first. Struts bean:write escapes HTML by default.
	 */
	private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_sdp_option_2,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:write
		WriteTag _jspx_th_sdp_write_6 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody
				.get(WriteTag.class);
		_jspx_th_sdp_write_6.setPageContext(_jspx_page_context);
		_jspx_th_sdp_write_6.setParent((Tag) _jspx_th_sdp_option_2);
		_jspx_th_sdp_write_6.setName("compTypeList");
		_jspx_th_sdp_write_6.setProperty("name");
		_jspx_th_sdp_write_6.doStartTag();
		if (_jspx_th_sdp_write_6.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_sdp_write_6);
		return false;
	}

	/**
	 * Writes the partNo box, 300px wide, with its value taken from the bean bound to the parent
	 * form.
	 */
	private boolean _jspx_meth_html_text_2(JspTag _jspx_th_sdp_if_14,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:text
		TextTag _jspx_th_sdp_text_17 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(TextTag.class);
		_jspx_th_sdp_text_17.setPageContext(_jspx_page_context);
		_jspx_th_sdp_text_17.setParent((Tag) _jspx_th_sdp_if_14);
		_jspx_th_sdp_text_17.setStyleClass("formStyle");
		_jspx_th_sdp_text_17.setStyleId("partNo");
		_jspx_th_sdp_text_17.setStyle("width:300px");
		_jspx_th_sdp_text_17.setProperty("partNo");
		_jspx_th_sdp_text_17.doStartTag();
		if (_jspx_th_sdp_text_17.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_sdp_text_17);
		return false;
	}

	/**
	 * Writes the unitPrice box. On each key press it returns the result of the page script
	 * numericTestWithDecimal, and a false result stops the browser from entering that key.
	 */
	private boolean _jspx_meth_html_text_3(JspTag _jspx_th_sdp_if_15,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:text
		TextTag _jspx_th_sdp_text_18 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody
				.get(TextTag.class);
		_jspx_th_sdp_text_18.setPageContext(_jspx_page_context);
		_jspx_th_sdp_text_18.setParent((Tag) _jspx_th_sdp_if_15);
		_jspx_th_sdp_text_18
				.setOnkeypress("return numericTestWithDecimal(event)");
		_jspx_th_sdp_text_18.setStyleClass("formStyle");
		_jspx_th_sdp_text_18.setStyle("width:100px");
		_jspx_th_sdp_text_18.setStyleId("unitPrice");
		_jspx_th_sdp_text_18.setProperty("unitPrice");
		_jspx_th_sdp_text_18.doStartTag();
		if (_jspx_th_sdp_text_18.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_text_styleId_styleClass_style_property_onkeypress_nobody.reuse(_jspx_th_sdp_text_18);
		return false;
	}

	/**
	 * Writes the description textarea with id productDescription. Its value comes from the bean's
	 * description property.
	 */
	private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_sdp_if_17,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:textarea
		TextareaTag _jspx_th_sdp_textarea_3 = (TextareaTag) _jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody
				.get(TextareaTag.class);
		_jspx_th_sdp_textarea_3.setPageContext(_jspx_page_context);
		_jspx_th_sdp_textarea_3.setParent((Tag) _jspx_th_sdp_if_17);
		_jspx_th_sdp_textarea_3.setStyleClass("formStyleTextarea expand50-200");
		_jspx_th_sdp_textarea_3.setStyle("width:300px");
		_jspx_th_sdp_textarea_3.setStyleId("productDescription");
		_jspx_th_sdp_textarea_3.setProperty("description");
		_jspx_th_sdp_textarea_3.doStartTag();
		if (_jspx_th_sdp_textarea_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_textarea_styleId_styleClass_style_property_nobody.reuse(_jspx_th_sdp_textarea_3);
		return false;
	}

	/**
	 * Writes itemID as a hidden field. A non-empty itemID is what makes _jspService show the edit
	 * heading and the updateButton, so this field keeps the post tied to the product being edited.
	 */
	private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_sdp_if_17,
			PageContext pageContext) throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// html:hidden
		HiddenTag _jspx_th_sdp_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
				.get(HiddenTag.class);
		_jspx_th_sdp_hidden_3.setPageContext(_jspx_page_context);
		_jspx_th_sdp_hidden_3.setParent((Tag) _jspx_th_sdp_if_17);
		_jspx_th_sdp_hidden_3.setProperty("itemID");
		_jspx_th_sdp_hidden_3.doStartTag();
		if (_jspx_th_sdp_hidden_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_sdp_hidden_3);
		return false;
	}

	private boolean _jspx_meth_bean_message_8(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_23.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_23.setParent(null);
		_jspx_th_sdp_msg_23.setKey("sdp.login.copyright2011");
		_jspx_th_sdp_msg_23.doStartTag();
		if (_jspx_th_sdp_msg_23.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_23);

		return false;
	}

	/**
	 * Writes the footer rights label. Like every helper here, it hands the handler back only after
	 * doEndTag has finished normally.
	 */
	private boolean _jspx_meth_bean_message_9(PageContext pageContext)
			throws Throwable {
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();

		// bean:message
		MessageTag _jspx_th_sdp_msg_24 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_sdp_msg_24.setPageContext(_jspx_page_context);
		_jspx_th_sdp_msg_24.setParent(null);
		_jspx_th_sdp_msg_24.setKey("sdp.login.rights");
		_jspx_th_sdp_msg_24.doStartTag();
		if (_jspx_th_sdp_msg_24.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}

		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_sdp_msg_24);

		return false;
	}

}
