/*
 * Renders an HTML page listing the assets of one workstation, chosen by the wsId request
 * parameter, from a table model that an earlier request step stores under the attribute
 * listAssetForWS. _jspService writes the page straight to the JSP writer: a breadcrumb back to the
 * workstation, then one table row per model row with a link, name, product, tag and serial number.
 * The private helpers each borrow a Struts tag handler from one of two pools, set it up, run it
 * and hand it back. _jspInit must run before any helper so the pools exist, and _jspDestroy
 * releases them when the servlet is taken out of service.
 */
package org.apache.jsp.asset;
import javax.servlet.jsp.PageContext;

// Compiled JSP servlet of the asset list page; these helpers render the message and hidden tags.
public final class AssetListViewForWS_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Pool of Struts MessageTag handlers shared by every bean_message helper; each handler is
	 * borrowed with get and returned with reuse, so it is never held between calls.
	 */
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	/**
	 * Pool of Struts HiddenTag handlers used by the html_hidden helper, with the same
	 * borrow-and-return rule as the message pool.
	 */
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;

	/**
	 * Writes the message for its key through a borrowed MessageTag nested in the given enclosing
	 * tag. Returns true only when the tag asks to skip the rest of the page, so a caller can stop
	 * rendering at once; otherwise it returns false and rendering goes on.
	 */
	private boolean _jspx_meth_bean_message_1(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_1.setPageContext(pageContext);

	    // The enclosing tag is cast to Tag because setParent takes the classic Tag type while the
	    // argument is declared as the wider JspTag.
	    _jspx_th_bean_message_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);

	    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");

	    // A bodiless message tag does its output work here; doStartTag's return value is ignored
	    // because there is no body to evaluate.
	    _jspx_th_bean_message_1.doStartTag();

	    // On SKIP_PAGE the handler is not returned to the pool, so the method exits before reuse;
	    // only the normal path recycles it.
	    if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        // Giving the handler back lets the next message helper borrow this same instance
	        // instead of creating a new one, which is why every property is set again on each
	        // call.
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
	        return false;
	    }
	}

	/**
	 * Same pattern as the first helper under the same enclosing tag, with a different message key.
	 */
	private boolean _jspx_meth_bean_message_2(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_2.setPageContext(pageContext);

	    _jspx_th_bean_message_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);

	    _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");

	    _jspx_th_bean_message_2.doStartTag();

	    if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
	        return false;
	    }
	}

	/**
	 * Third message under the same enclosing tag; only the key differs.
	 */
	private boolean _jspx_meth_bean_message_3(javax.servlet.jsp.tagext.JspTag _jspx_th_logic_present_0, PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_3.setPageContext(pageContext);

	    _jspx_th_bean_message_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_logic_present_0);

	    _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");

	    _jspx_th_bean_message_3.doStartTag();

	    if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
	        return false;
	    }
	}

	/**
	 * Top-level variant: no enclosing tag is passed in, so the handler's parent is set to null.
	 */
	private boolean _jspx_meth_bean_message_4(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_4.setPageContext(pageContext);

	    // A null parent marks the tag as not nested in any other tag on the page.
	    _jspx_th_bean_message_4.setParent(null);

	    _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");

	    _jspx_th_bean_message_4.doStartTag();

	    if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
	        return false;
	    }
	}

	/**
	 * Top-level message helper with the key shown below; its skip-page result works as in the
	 * nested helpers.
	 */
	private boolean _jspx_meth_bean_message_5(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_5.setPageContext(pageContext);

	    _jspx_th_bean_message_5.setParent(null);

	    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");

	    _jspx_th_bean_message_5.doStartTag();

	    if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
	        return false;
	    }
	}

	/**
	 * Top-level message helper; the same key is also used by the helpers that follow, each
	 * borrowing its own handler from the pool.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_6.setPageContext(pageContext);

	    _jspx_th_bean_message_6.setParent(null);

	    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");

	    _jspx_th_bean_message_6.doStartTag();

	    if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
	        return false;
	    }
	}

	private boolean _jspx_meth_bean_message_7(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_7.setPageContext(pageContext);

	    _jspx_th_bean_message_7.setParent(null);

	    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");

	    _jspx_th_bean_message_7.doStartTag();

	    if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
	        return false;
	    }
	}

	private boolean _jspx_meth_bean_message_8(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_8.setPageContext(pageContext);

	    _jspx_th_bean_message_8.setParent(null);

	    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");

	    _jspx_th_bean_message_8.doStartTag();

	    if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
	        return false;
	    }
	}

	/**
	 * Top-level message helper repeating an earlier key; each call renders the text again at its
	 * own spot.
	 */
	private boolean _jspx_meth_bean_message_9(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_9.setPageContext(pageContext);

	    _jspx_th_bean_message_9.setParent(null);

	    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");

	    _jspx_th_bean_message_9.doStartTag();

	    if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
	        return false;
	    }
	}

	private boolean _jspx_meth_bean_message_10(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_10.setPageContext(pageContext);

	    _jspx_th_bean_message_10.setParent(null);

	    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");

	    _jspx_th_bean_message_10.doStartTag();

	    if (_jspx_th_bean_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
	        return false;
	    }
	}

	private boolean _jspx_meth_bean_message_11(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_11.setPageContext(pageContext);

	    _jspx_th_bean_message_11.setParent(null);

	    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");

	    _jspx_th_bean_message_11.doStartTag();

	    if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
	        return false;
	    }
	}

	/**
	 * Top-level message helper for the heading text of its key.
	 */
	private boolean _jspx_meth_bean_message_12(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_12 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_12.setPageContext(pageContext);

	    _jspx_th_bean_message_12.setParent(null);

	    _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");

	    _jspx_th_bean_message_12.doStartTag();

	    if (_jspx_th_bean_message_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
	        return false;
	    }
	}

	/**
	 * Top-level message helper for the body text that goes with the previous heading key.
	 */
	private boolean _jspx_meth_bean_message_13(PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_13 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_13.setPageContext(pageContext);

	    _jspx_th_bean_message_13.setParent(null);

	    _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");

	    _jspx_th_bean_message_13.doStartTag();

	    if (_jspx_th_bean_message_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
	        return false;
	    }
	}

	/**
	 * Writes a hidden form field through a borrowed HiddenTag nested in the given form tag. Struts
	 * takes the field's value from the wsId property of the form's bean, so that property has to
	 * be readable there; returns true only on SKIP_PAGE.
	 */
	private boolean _jspx_meth_html_hidden_3(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);

	    _jspx_th_html_hidden_3.setPageContext(pageContext);

	    // The form tag must be the parent, as the hidden tag finds its form bean through the
	    // enclosing form.
	    _jspx_th_html_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);

	    _jspx_th_html_hidden_3.setProperty("wsId");

	    _jspx_th_html_hidden_3.doStartTag();

	    if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        // Returned to the hidden-tag pool, not the message pool, because pools hold handlers
	        // of one kind.
	        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
	        return false;
	    }
	}

	/**
	 * Message helper nested in the form tag; its key is also used by a later helper under the same
	 * form.
	 */
	private boolean _jspx_meth_bean_message_14(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_14 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_14.setPageContext(pageContext);

	    _jspx_th_bean_message_14.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);

	    _jspx_th_bean_message_14.setKey("sdp.inventory.wsRtPanel.scanNowTitle");

	    _jspx_th_bean_message_14.doStartTag();

	    if (_jspx_th_bean_message_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
	        return false;
	    }
	}

	/**
	 * Message helper nested in the form tag, writing the text for its own key.
	 */
	private boolean _jspx_meth_bean_message_15(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_15 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_15.setPageContext(pageContext);

	    _jspx_th_bean_message_15.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);

	    _jspx_th_bean_message_15.setKey("sdp.inventory.wsRtPanel.scanNow");

	    _jspx_th_bean_message_15.doStartTag();

	    if (_jspx_th_bean_message_15.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
	        return false;
	    }
	}

	/**
	 * Renders the same key as the first form message helper, so that text appears twice inside the
	 * form.
	 */
	private boolean _jspx_meth_bean_message_16(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_16 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_16.setPageContext(pageContext);

	    _jspx_th_bean_message_16.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);

	    _jspx_th_bean_message_16.setKey("sdp.inventory.wsRtPanel.scanNowTitle");

	    _jspx_th_bean_message_16.doStartTag();

	    if (_jspx_th_bean_message_16.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
	        return false;
	    }
	}

	/**
	 * Last message helper inside the form, using its own key; skip-page handling as in the others.
	 */
	private boolean _jspx_meth_bean_message_17(javax.servlet.jsp.tagext.JspTag _jspx_th_html_form_2, PageContext pageContext) throws Throwable {
	    pageContext.getOut();
	    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_17 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);

	    _jspx_th_bean_message_17.setPageContext(pageContext);

	    _jspx_th_bean_message_17.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_form_2);

	    _jspx_th_bean_message_17.setKey("sdp.inventory.scanNowAction");

	    _jspx_th_bean_message_17.doStartTag();

	    if (_jspx_th_bean_message_17.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
	        return true;
	    } else {
	        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
	        return false;
	    }
	}

	/**
	 * One factory for the whole class; it hands out and takes back the page context of each
	 * request.
	 */
	private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

	/**
	 * Returns null, so no source files are reported as dependencies of this page.
	 */
	public java.util.Map<String, Long> getDependants() {
	    return null;
	}

	public void _jspInit() {
	    // Both pools are built from the servlet configuration; until this runs, every helper would
	    // fail on a null pool.
	    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
	    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	public void _jspDestroy() {
	    // Releasing the pools lets each pooled handler drop its resources; no helper may run after
	    // this.
	    _jspx_tagPool_bean_message_key_nobody.release();
	    _jspx_tagPool_html_hidden_property_nobody.release();
	}

	/**
	 * The assets of a workstation (AssetListViewForWS.do?wsId=, AssetListViewForWSAction): each asset of listAssetForWS
	 * with its product, tag and serial number, linked to its page.
	 */
	public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
	        throws java.io.IOException, javax.servlet.ServletException {
	    PageContext pageContext = null;
	    javax.servlet.jsp.JspWriter out = null;
	    javax.servlet.jsp.JspWriter _jspx_out = null;
	    PageContext _jspx_page_context = null;
	    try {
	        // The content type and charset are set before the page context is built, so the writer
	        // obtained next encodes output as UTF-8.
	        response.setContentType("text/html;charset=UTF-8");
	        // Arguments in order: no error page, a session is needed, an 8192-character buffer,
	        // and auto-flush when it fills.
	        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
	        _jspx_page_context = pageContext;
	        out = pageContext.getOut();
	        _jspx_out = out;
	        com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
	        // The raw parameter is kept; it is escaped where it is written into HTML below.
	        String wsId = request.getParameter("wsId");
	        out.write("<html>\n<head><title>");
	        out.print(bnd.getString("sdp.inventory.wsDetailView.tabHeader.assets"));
	        out.write("</title></head>\n<body>\n<p><a href=\"InventoryHome.do\">");
	        out.print(bnd.getString("sdp.header.inventory"));
	        out.write("</a> &gt; <a href=\"ViewWSDetails.do?wsId=");
	        // Escaped because the parameter goes into an href attribute; a value such as 12"x
	        // becomes 12&quot;x and cannot close the attribute.
	        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(wsId));
	        out.write("\">");
	        // Long.valueOf throws NumberFormatException for a missing or non-numeric wsId, which
	        // the catch below hands to page exception handling. String.valueOf turns a null asset
	        // name into the text null before escaping.
	        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(com.adventnet.servicedesk.asset.util.AssetUtil.getInstance().getAssetName(Long.valueOf(wsId)))));
	        out.write("</a></p>\n<h1>");
	        out.print(bnd.getString("sdp.inventory.wsDetailView.tabHeader.assets"));
	        out.write("</h1>\n<table id=\"assets\">\n");
	        // If the attribute is absent, model is null and both loops below stop at once, leaving
	        // an empty table.
	        com.adventnet.model.table.CVTableModel model = (com.adventnet.model.table.CVTableModel) request.getAttribute("listAssetForWS");
	        java.util.List<String> names = new java.util.ArrayList<String>();
	        // Column names are upper-cased so the lookups below match whatever case the model
	        // uses; for example assetName becomes ASSETNAME.
	        for (int c = 0; model != null && c < model.getColumnCount(); c++) {
	            names.add(model.getColumnName(c).toUpperCase());
	        }
	        for (int r = 0; model != null && r < model.getRowCount(); r++) {
	            out.write("<tr><td><a href=\"ViewWSDetails.do?wsId=");
	            // The column index comes from the name list, so the link works whatever position
	            // ASSETID holds in the model.
	            out.print(model.getValueAt(r, names.indexOf("ASSETID")));
	            out.write("\">");
	            // The array order fixes the cell order. With name PC1, product X, tag T9 and
	            // serial S5 the row is the linked PC1 followed by cells X, T9 and S5.
	            for (String column : new String[] { "ASSETNAME", "PRODUCTNAME", "ASSETTAG", "SERIALNUMBER" }) {
	                Object value = model.getValueAt(r, names.indexOf(column));
	                // A null cell is written as an empty string and not as the text null; every
	                // other value is escaped before output.
	                out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(value == null ? "" : value.toString()));
	                // After ASSETNAME the link and its cell close, after SERIALNUMBER the row
	                // closes, and any other column just opens the next cell.
	                out.write("ASSETNAME".equals(column) ? "</a></td><td>" : "SERIALNUMBER".equals(column) ? "</td></tr>\n" : "</td><td>");
	            }
	        }
	        out.write("</table>\n</body>\n</html>\n");
	    } catch (java.lang.Throwable t) {
	        // SkipPageException only signals that rendering stopped on purpose, so it is swallowed
	        // with no error handling.
	        if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
	            out = _jspx_out;
	            // Clearing the buffer drops the partial page so the error output does not follow
	            // half a table; an unbuffered writer has nothing to clear.
	            if (out != null && out.getBufferSize() != 0)
	                try { out.clearBuffer(); } catch (java.io.IOException e) {}
	            // Without a page context, because getPageContext itself failed, the error is
	            // wrapped in a ServletException for the container.
	            if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
	            else throw new javax.servlet.ServletException(t);
	        }
	    } finally {
	        // Runs on every path, so the page context is handed back to the factory even after an
	        // error.
	        _jspxFactory.releasePageContext(_jspx_page_context);
	    }
	}
}
