/*
 * Renders an HTML page whose title is read from a resource bundle, includes CommonDefForm.jsp, and
 * then shows the ChangeTypeList view through a pooled ShowViewTag. Tag handlers come from
 * TagHandlerPool fields that _jspInit fills and _jspDestroy releases, so every request this
 * instance serves shares the same pools. Each tag helper returns true when its tag ends with
 * SKIP_PAGE, and _jspService then stops writing at once. Any other Throwable clears the buffered
 * output and is passed to the page context's exception handling, and the finally block releases
 * the page context on every path, early return included.
 */
package org.apache.jsp.setup;

import javax.servlet.jsp.PageContext;

/**
 * As an HttpJspBase subclass it is driven by the container: _jspInit runs once before requests,
 * _jspService runs per request, and _jspDestroy runs at shutdown, while JspSourceDependent makes
 * the runtime ask getDependants for the included fragments.
 */
public final class ChangeTypeDef_jsp extends org.apache.jasper.runtime.HttpJspBase 
                		 implements org.apache.jasper.runtime.JspSourceDependent{
	/**
	 * Static, so all instances share one factory; it both hands out the page context at the start
	 * of a request and takes it back in the finally block.
	 */
	private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

	private static java.util.Vector _jspx_dependants;
	static {
		// The initial capacity of 10 matches the ten paths added below, so the Vector never grows.
		_jspx_dependants = new java.util.Vector(10);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/setup/../jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		_jspx_dependants.add("/setup/../setup/LeftNav.jspf");
		_jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
		_jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
		_jspx_dependants.add("/setup/ChangeTypeDefList.jspf");
		_jspx_dependants.add("/setup/../setup/Helpcard.jspf");
		_jspx_dependants.add("/setup/../jsp/Footer.jspf");
	}
	/** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
	public java.util.Map<String, Long> getDependants() {
		// Each path becomes a key mapped to -1L, and the merge function keeps the first value if a
		// path repeats. The ten paths here are distinct, so the map has ten keys, for example
		// "/jsp/Locate.jsp" mapped to -1L.
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * One pool per tag class and attribute combination; the message helpers below draw from the
	 * key_nobody pool and the view helper from the viewName pool.
	 */
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

	public void _jspInit() {
		// Every pool must be created here before any request, because the helper methods call get
		// and reuse on these fields without checking for null.
		_jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	public void _jspDestroy() {
		// Release assumes _jspInit has already run; called before it, these fields are still null.
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_client_showView_viewName_nobody.release();
	}

    /**
     * Obtained once when the servlet instance is constructed, so all requests handled by this
     * instance see the same object.
     */
    com.adventnet.servicedesk.utils.SDAuthorizationUtil sdAuthUtil=com.adventnet.servicedesk.utils.ServiceDeskUtil.getSDAuthorizationUtil();

    /**
     * Writes the localized text for key sdp.Locate.Employee as a child of the given enclosing tag,
     * returning true only when the tag ends with SKIP_PAGE.
     */
    private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_matchPresent_0, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_1 =null;
        // The handler is borrowed from the shared pool, so its page context, parent and key must
        // all be set anew before it runs.
        _jspx_th_message_varReadAttribute_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_1.setPageContext(_jspx_page_context);
        // The cast requires the enclosing tag to be a classic Tag; any other JspTag would throw
        // ClassCastException here.
        _jspx_th_message_varReadAttribute_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_matchPresent_0);
        _jspx_th_message_varReadAttribute_1.setKey("sdp.Locate.Employee");
        _jspx_th_message_varReadAttribute_1.doStartTag();
        // On SKIP_PAGE the method returns before reuse, so that handler is not handed back to the
        // pool; true tells the caller to stop the page.
        if (_jspx_th_message_varReadAttribute_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        // Returning the handler lets the next message tag in any request take it from the pool
        // instead of creating a new one.
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_1);
        return false;
    }

    /**
     * Same pattern as the helper above, but with the key sdp.Locate.Asset under the same enclosing
     * tag.
     */
    private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_matchPresent_0, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_2 =null;
        _jspx_th_message_varReadAttribute_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_2.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_matchPresent_0);
        _jspx_th_message_varReadAttribute_2.setKey("sdp.Locate.Asset");
        _jspx_th_message_varReadAttribute_2.doStartTag();
        if (_jspx_th_message_varReadAttribute_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_2);
        return false;
    }

    /**
     * Same pattern, with the key fd.space.quicklinks.createLevel3 under the enclosing tag.
     */
    private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_matchPresent_0, PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_3 =null;
        _jspx_th_message_varReadAttribute_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_3.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_matchPresent_0);
        _jspx_th_message_varReadAttribute_3.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_message_varReadAttribute_3.doStartTag();
        if (_jspx_th_message_varReadAttribute_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_3);
        return false;
    }

    /**
     * Top-level variant: the parent is set to null, so the tag has no enclosing tag, and the key
     * is sdp.Locate.Employee.
     */
    private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_4 =null;
        _jspx_th_message_varReadAttribute_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_4.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_4.setParent(null);
        _jspx_th_message_varReadAttribute_4.setKey("sdp.Locate.Employee");
        _jspx_th_message_varReadAttribute_4.doStartTag();
        if (_jspx_th_message_varReadAttribute_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_4);
        return false;
    }

    /**
     * Top-level message for sdp.Locate.Asset, following the same borrow, run and return sequence.
     */
    private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_5 =null;
        _jspx_th_message_varReadAttribute_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_5.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_5.setParent(null);
        _jspx_th_message_varReadAttribute_5.setKey("sdp.Locate.Asset");
        _jspx_th_message_varReadAttribute_5.doStartTag();
        if (_jspx_th_message_varReadAttribute_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_5);
        return false;
    }

    /**
     * This helper and the two after it all print fd.space.quicklinks.createLevel3 at top level and
     * differ only in the handler variable they use.
     */
    private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_6 =null;
        _jspx_th_message_varReadAttribute_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_6.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_6.setParent(null);
        _jspx_th_message_varReadAttribute_6.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_message_varReadAttribute_6.doStartTag();
        if (_jspx_th_message_varReadAttribute_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_6);
        return false;
    }

    private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_7 =null;
        _jspx_th_message_varReadAttribute_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_7.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_7.setParent(null);
        _jspx_th_message_varReadAttribute_7.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_message_varReadAttribute_7.doStartTag();
        if (_jspx_th_message_varReadAttribute_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_7);
        return false;
    }

    private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_8 =null;
        _jspx_th_message_varReadAttribute_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_8.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_8.setParent(null);
        _jspx_th_message_varReadAttribute_8.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_message_varReadAttribute_8.doStartTag();
        if (_jspx_th_message_varReadAttribute_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_8);
        return false;
    }

    /**
     * Top-level message for sdp.Locate.Employee; like every helper here, a SKIP_PAGE result skips
     * the reuse call.
     */
    private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_9 =null;
        _jspx_th_message_varReadAttribute_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_9.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_9.setParent(null);
        _jspx_th_message_varReadAttribute_9.setKey("sdp.Locate.Employee");
        _jspx_th_message_varReadAttribute_9.doStartTag();
        if (_jspx_th_message_varReadAttribute_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_9);
        return false;
    }

    /**
     * Top-level message for sdp.Locate.Asset, following the same borrow, run and return sequence.
     */
    private boolean _jspx_meth_bean_message_10(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_10 =null;
        _jspx_th_message_varReadAttribute_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_10.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_10.setParent(null);
        _jspx_th_message_varReadAttribute_10.setKey("sdp.Locate.Asset");
        _jspx_th_message_varReadAttribute_10.doStartTag();
        if (_jspx_th_message_varReadAttribute_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_10);
        return false;
    }

    /**
     * Last top-level copy of the createLevel3 message helper; the pooling rules are the same as
     * above.
     */
    private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        org.apache.struts.taglib.bean.MessageTag _jspx_th_message_varReadAttribute_11 =null;
        _jspx_th_message_varReadAttribute_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_message_varReadAttribute_11.setPageContext(_jspx_page_context);
        _jspx_th_message_varReadAttribute_11.setParent(null);
        _jspx_th_message_varReadAttribute_11.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_message_varReadAttribute_11.doStartTag();
        if (_jspx_th_message_varReadAttribute_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_varReadAttribute_11);
        return false;
    }

    /**
     * Renders the view named ChangeTypeList into the current page output; _jspService calls it
     * after the include and relies on its boolean to decide whether to finish the document.
     */
    private boolean _jspx_meth_client_showView_0(PageContext _jspx_page_context)
        throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        com.adventnet.client.view.web.ShowViewTag _jspx_th_showView_ChangeTypeList_0 = null;
        _jspx_th_showView_ChangeTypeList_0 = (com.adventnet.client.view.web.ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(com.adventnet.client.view.web.ShowViewTag.class);
        _jspx_th_showView_ChangeTypeList_0.setPageContext(_jspx_page_context);
        _jspx_th_showView_ChangeTypeList_0.setParent(null);
        // The view is picked only by this name; the tag takes no other attributes here.
        _jspx_th_showView_ChangeTypeList_0.setViewName("ChangeTypeList");
        _jspx_th_showView_ChangeTypeList_0.doStartTag();
        // True here makes _jspService return before the closing body and html tags are written.
        if (_jspx_th_showView_ChangeTypeList_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_showView_ChangeTypeList_0);
        return false;
    }

    /**
     * The change types' page (SetUpWizard.do?forwardTo=changetype): the types listed by the view
     * ChangeTypeList, above them the form of setup/CommonDefForm.jsp (a type added, or the one
     * its name opens changed or deleted, by ServiceDef.do: FDHdAdminUtil's model changetype).
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
        PageContext pageContext = null;
        javax.servlet.jsp.JspWriter out = null;
        javax.servlet.jsp.JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;
        try {
            // The content type must be set before the page context and writer exist, so that the
            // UTF-8 charset applies to all the output.
            response.setContentType("text/html;charset=UTF-8");
            // Arguments: no error page URL, a session is required, an 8192-byte buffer, and
            // autoflush on, so output past 8192 bytes is flushed rather than raising an overflow.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            out = pageContext.getOut();
            _jspx_out = out;
            // The title is looked up once per request from a bundle built on the request, then
            // printed between the title tags.
            String title = new com.adventnet.servicedesk.utils.SDResourceBundle(request).getString("sdp.admin.leftpanel.helpdesk.changetype");
            out.write("<html>\n<head><title>");
            out.print(title);
            out.write("</title></head>\n<body>\n");
            // Passing false means the buffered head and body opening are not flushed before
            // CommonDefForm.jsp writes, so its output follows them within the same response.
            org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "CommonDefForm.jsp", out, false);
            // If the view tag asked to skip the page, return at once; the finally block below
            // still releases the page context.
            if (_jspx_meth_client_showView_0(_jspx_page_context))
                return;
            // Reached only when the view tag did not request SKIP_PAGE.
            out.write("</body>\n</html>\n");
        } catch (Throwable t) {
            // SkipPageException is the normal way for a tag or include to end the page early, so
            // it is swallowed without error handling.
            if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
                // The writer is reset to the one captured right after the page context was
                // created, so the buffer cleared below is the page's own.
                out = _jspx_out;
                // Discards any partial page still in the buffer, so that it is not sent ahead of
                // the error handling; a size of zero means there is no buffer to clear.
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                // The page context is null only if getPageContext failed, and in that case the
                // Throwable is dropped here instead of being handled.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs after normal completion, the early return and the catch alike, handing the page
            // context back to the shared factory.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }
}
