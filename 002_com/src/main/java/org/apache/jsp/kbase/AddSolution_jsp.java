/*
 * Renders the HTML form that adds a new knowledge-base solution or edits an existing one, posting
 * to the /AddSolution action. The container calls _jspInit once to build one tag handler pool per
 * tag-and-attribute combination, then _jspService for each request, then _jspDestroy to release
 * those pools. _jspService reads solutionID and requestID from request attributes to choose
 * between add and edit wording, hidden fields and submit button name, and takes the writer's ID
 * from the session. It delegates the resolution, keywords and visibility controls to helper
 * methods. Each helper borrows a Struts tag from a pool, configures it and runs it, returns it to
 * the pool, and reports true when the tag asks for the rest of the page to be skipped.
 */
package org.apache.jsp.kbase;

import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.kbase.form.SolutionForm;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.io.IOException;
import java.util.List;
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
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.FormTag;
import org.apache.commons.lang.StringEscapeUtils;

/**
 * One instance of this servlet serves all requests concurrently, so per-request data lives only in
 * local variables of _jspService; the fields below are set once and then only read.
 */
public final class AddSolution_jsp extends HttpJspBase implements JspSourceDependent{

	/**
	 * Authorization helper fetched once when the instance is constructed and kept for its
	 * lifetime; no request-specific state is stored in it.
	 */
	SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
	/**
	 * Paths of the included fragments, reported to the container through getDependants; it is
	 * filled once in the static block and not changed afterwards.
	 */
	private static java.util.Vector _jspx_dependants;
	static {
		// The initial capacity of 12 equals the number of add calls below, so the vector is filled
		// without growing.
		_jspx_dependants = new java.util.Vector(12);
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
		_jspx_dependants.add("/jsp/Header.jspf");
		_jspx_dependants.add("/jsp/Locate.jsp");
		// Paths containing "/kbase/../" are stored exactly as written; getDependants uses each
		// string as a map key without normalising it.
		_jspx_dependants.add("/kbase/../jsp/Leftnav.jspf");
		_jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
		_jspx_dependants.add("/kbase/SolutionLeft.jspf");
		_jspx_dependants.add("/asset/WSActionsInclude.jspf");
		_jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
		_jspx_dependants.add("/jsp/RecentItems.jspf");
		_jspx_dependants.add("/kbase/../admin/OperationStatus.jspf");
		_jspx_dependants.add("/kbase/../jsp/Footer.jspf");
	}

	/**
	 * Each pool hands out instances of one tag class that are always configured with the same
	 * attribute set, as its name lists. Pooled handlers are not reset between uses, so a handler
	 * may only be reused where every attribute it carries is set again; two tags that set
	 * different attributes must draw from different pools.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
	private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
	private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
	private TagHandlerPool _jspx_tagPool_html_form_action;
	private TagHandlerPool _jspx_tagPool_html_select_styleClass_property_onchange;
	private TagHandlerPool _jspx_tagPool_html_option_value;
	private TagHandlerPool _jspx_tagPool_html_select_styleClass_property_disabled;
	private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_hidden_styleClass_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;
	private TagHandlerPool _jspx_tagPool_html_option_value_styleClass;
	private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
	private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
	private TagHandlerPool _jspx_tagPool_html_checkbox_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property;

	/**
	 * Turns the dependency vector into a map from each path to -1L. The merge function keeps the
	 * first value on a repeated path, so a duplicate entry does not make Collectors.toMap throw.
	 * For example, the 12 paths above give 12 keys, each mapped to -1L. A null vector yields null
	 * instead of an empty map.
	 */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	/**
	 * Runs once before any request is served; every helper calls get on one of these pools, so a
	 * request arriving before this point would hit a null pool. All pools are built from the same
	 * servlet config.
	 */
	public void _jspInit() {
		_jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_select_styleClass_property_onchange = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_select_styleClass_property_disabled = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_textarea_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_hidden_styleClass_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_select_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_option_value_styleClass = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_checkbox_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	/**
	 * Runs once when the container takes the page out of service; release on each pool lets go of
	 * the handlers it still holds, so no pool may be used after this.
	 */
	public void _jspDestroy() {
		_jspx_tagPool_bean_message_key_arg0_nobody.release();
		_jspx_tagPool_html_form_onsubmit_action.release();
		_jspx_tagPool_html_hidden_value_property_nobody.release();
		_jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
		_jspx_tagPool_html_submit_titleKey_property_onfocus.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_bean_message_key_nobody.release();
		_jspx_tagPool_logic_notPresent_scope_name.release();
		_jspx_tagPool_html_form_action.release();
		_jspx_tagPool_html_select_styleClass_property_onchange.release();
		_jspx_tagPool_html_option_value.release();
		_jspx_tagPool_html_select_styleClass_property_disabled.release();
		_jspx_tagPool_html_textarea_styleClass_style_property_nobody.release();
		_jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.release();
		_jspx_tagPool_html_hidden_property_nobody.release();
		_jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody.release();
		_jspx_tagPool_html_hidden_styleClass_property_nobody.release();
		_jspx_tagPool_html_select_styleClass_style_property.release();
		_jspx_tagPool_html_option_value_styleClass.release();
		_jspx_tagPool_logic_iterate_name_id.release();
		_jspx_tagPool_bean_define_property_name_id_nobody.release();
		_jspx_tagPool_html_checkbox_property_nobody.release();
		_jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
		_jspx_tagPool_html_submit_titleKey_styleId_styleClass_style_property.release();
	}

	/**
	 * The solution form (AddSolution.do, SolutionAction): a new solution (addKBButton; from a
	 * request, requestID), or the one being edited (solutionID, editKBButton): title, topic
	 * (topicHierarchy), resolution, keywords and whether requesters see it; the writer is the
	 * signed-in user (ownerID, lastModifiedBy).
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {

		// Every variable starts as null so that the catch and finally blocks can tell how far
		// setup got before a failure.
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
			// The content type and charset must be set before the page context obtains the writer;
			// otherwise the UTF-8 encoding would not apply to the output.
			response.setContentType("text/html; charset=UTF-8");
			// Arguments are the servlet, the request and response, no error page URL, a session is
			// required, an 8192-character buffer, and auto-flush on. Because of the buffer, output
			// can still be discarded in the catch block until 8192 characters have been flushed.
			pageContext = _jspxFactory.getPageContext(this, request, response,
					null, true, 8192, true);
			_jspx_page_context = pageContext;
			application = pageContext.getServletContext();
			config = pageContext.getServletConfig();
			// A session was requested above, so the userID lookup inside the form body relies on
			// this not being null.
			session = pageContext.getSession();
			out = pageContext.getOut();
			// Kept aside so the catch block can get back the outermost writer and clear its
			// buffer.
			_jspx_out = out;

			// Built from the request; every visible label on the page is fetched through this
			// object by key.
			SDResourceBundle bnd = new SDResourceBundle(request);
			// The presence of solutionID is the only switch between add mode and edit mode.
			// requestID is independent of it and only adds a hidden field.
			Object solutionID = request.getAttribute("solutionID");
			Object requestID = request.getAttribute("requestID");
			out.write("<html>\n<head>\n<title>");
			// Example: with no solutionID attribute the key is sdp.header.newsolution; with any
			// non-null solutionID it is sdp.solutions.editsolution. The same choice is made again
			// for the heading.
			out.print(bnd.getString(solutionID == null ? "sdp.header.newsolution" : "sdp.solutions.editsolution"));
			out.write("</title>\n</head>\n<body>\n<h2>");
			out.print(bnd.getString(solutionID == null ? "sdp.header.newsolution" : "sdp.solutions.editsolution"));
			out.write("</h2>\n");
			// admin/OperationStatus.jspf
			Object statusMSG = request.getAttribute("StatusMessage");
			// The status block is always written, even when empty, so the element with id
			// operation_status is always present in the page.
			out.write("<div id=\"operation_status\">");
			// Both attribute names are checked independently, so a success and a failure message
			// can both appear, each followed by a line break; their values are printed as they
			// are.
			for (String statusName : new String[] { "operation_success", "operation_failed" }) {
				if (request.getAttribute(statusName) != null) {
					out.print(request.getAttribute(statusName));
					out.write("<br>");
				}
			}
			// StatusMessage may hold a list of message forms or a single one. A list prints one
			// localized line per element, with a break after each. A single form prints with no
			// break. A null value or any other type fails both instanceof tests and prints
			// nothing.
			if (statusMSG instanceof List) {
				for (Object statusForm : (List) statusMSG) {
					// Each list element is cast, so an element of another type throws
					// ClassCastException, and the catch block below handles it.
					out.print(((StatusMessageForm) statusForm).getMSGi8nValue(bnd));
					out.write("<br>");
				}
			} else if (statusMSG instanceof StatusMessageForm) {
				out.print(((StatusMessageForm) statusMSG).getMSGi8nValue(bnd));
			}
			out.write("</div>\n");
			// The form tag is top-level, so it has no parent. It is taken from the pool for tags
			// that set only action and goes back there only after a normal end.
			FormTag _jspx_th_html_form_0 = (FormTag) _jspx_tagPool_html_form_action.get(FormTag.class);
			_jspx_th_html_form_0.setPageContext(_jspx_page_context);
			_jspx_th_html_form_0.setParent(null);
			// The Struts form tag resolves this path to its action mapping and exposes that
			// mapping's form bean to nested Struts tags; the textarea and checkbox helpers read
			// their values from that bean.
			_jspx_th_html_form_0.setAction("/AddSolution");
			int _jspx_eval_html_form_0 = _jspx_th_html_form_0.doStartTag();
			// The form tag's start has already written the opening form element; the body runs
			// unless the tag returned SKIP_BODY.
			if (_jspx_eval_html_form_0 != Tag.SKIP_BODY) {
				// The body runs once unless doAfterBody returns EVAL_BODY_AGAIN. Everything
				// written in it lands between the opening and closing form elements.
				do {
					// The form object is read from the request attribute SolutionForm and may be
					// null. The title text and the topic selection both check for null before
					// using it.
					SolutionForm solForm = (SolutionForm) request.getAttribute("SolutionForm");
					// If the session has no userID, print writes the text null into the hidden
					// field below.
					Object userID = session.getAttribute("userID");
					// A requestID hidden field is sent back only when the page was opened for a
					// request, so the action can tell which request the solution came from.
					if (requestID != null) {
						out.write("<input type=\"hidden\" name=\"requestID\" value=\"");
						out.print(requestID);
						out.write("\">\n");
					}
					// Both branches write only the opening of a hidden input, ending inside its
					// value attribute. Edit mode names the field lastModifiedBy, after the
					// solutionID field, and add mode names it ownerID. The shared userID value
					// that follows closes the input for both.
					if (solutionID != null) {
						out.write("<input type=\"hidden\" name=\"solutionID\" value=\"");
						out.print(solutionID);
						out.write("\">\n<input type=\"hidden\" name=\"lastModifiedBy\" value=\"");
					} else {
						out.write("<input type=\"hidden\" name=\"ownerID\" value=\"");
					}
					// Example: in add mode with userID 5 this completes the field as ownerID with
					// value 5; in edit mode the same 5 becomes lastModifiedBy.
					out.print(userID);
					out.write("\">\n<table>\n<tr><td>");
					out.print(bnd.getString("sdp.common.title"));
					out.write("</td><td>");
					// the title is required, as the page's script (in no copy) checked it: the action saves an empty one
					out.write("<textarea name=\"title\" style=\"width:590px\" class=\"formStyleTextarea\" required>");
					// The stored title is HTML-escaped before going inside the textarea, so
					// characters such as < or & show up as text rather than markup. A missing form
					// or a null title gives an empty box.
					out.print(solForm == null || solForm.getTitle() == null ? "" : StringEscapeUtils.escapeHtml(solForm.getTitle()));
					out.write("</textarea></td></tr>\n<tr><td>");
					out.print(bnd.getString("sdp.solutions.newsolution.topic"));
					out.write("</td><td><select name=\"topicID\">\n");
					// The topic list comes from the request attribute topicHierarchy. A null list
					// leaves the select with no options, because the loop condition tests for null
					// before every read.
					List topics = (List) request.getAttribute("topicHierarchy");
					for (int i = 0; topics != null && i < topics.size(); i++) {
						CommonListForm topic = (CommonListForm) topics.get(i);
						out.write("<option value=\"");
						out.print(topic.getId());
						// A topic is marked selected when its id string equals the form's topicID
						// turned into a string. Example: topicID 7 becomes "7" and selects the
						// option whose id is "7". This one write also closes the value attribute
						// and the option's start tag.
						out.write(solForm != null && topic.getId().equals(String.valueOf(solForm.getTopicID())) ? "\" selected>" : "\">");
						// The topic name is URL-decoded as UTF-8 before it is turned into the
						// label, so "Network%20Issues" becomes "Network Issues". A malformed %
						// escape throws IllegalArgumentException, which goes to the catch block.
						out.print(NLTopicDetails_jsp.optionLabel(java.net.URLDecoder.decode(topic.getName(), "UTF-8")));
						out.write("</option>\n");
					}
					out.write("</select></td></tr>\n<tr><td>");
					out.print(bnd.getString("sdp.problem.resolution"));
					out.write("</td><td>");
					// A true result means the nested tag asked to skip the rest of the page. The
					// return leaves at once, without closing the form or giving the form tag back
					// to its pool, while the finally block still releases the page context.
					if (_jspx_meth_html_textarea_1(_jspx_th_html_form_0, _jspx_page_context))
						return;
					out.write("</td></tr>\n<tr><td>");
					out.print(bnd.getString("sdp.solutions.newsolution.keywords"));
					out.write("</td><td>");
					// The keywords box follows the same early-exit rule as the resolution box
					// above.
					if (_jspx_meth_html_textarea_2(_jspx_th_html_form_0, _jspx_page_context))
						return;
					out.write("</td></tr>\n<tr><td></td><td><label>");
					// The checkbox is written inside the label element, so clicking the localized
					// text after it also toggles the box.
					if (_jspx_meth_html_checkbox_0(_jspx_th_html_form_0, _jspx_page_context))
						return;
					out.print(bnd.getString("sdp.solutions.newsolution.public"));
					out.write("</label></td></tr>\n</table>\n<input type=\"submit\" name=\"");
					// The submit button's name tells the action which operation to perform:
					// addKBButton when there is no solutionID, editKBButton when there is one.
					// Cancel posts under its own name, cancelButton.
					out.print(solutionID == null ? "addKBButton" : "editKBButton");
					out.write("\" value=\"");
					out.print(bnd.getString("sdp.common.save"));
					out.write("\"> <input type=\"submit\" name=\"cancelButton\" value=\"");
					out.print(bnd.getString("sdp.common.cancel"));
					out.write("\">\n");
				} while (_jspx_th_html_form_0.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
			}
			// The form tag's end writes the closing form element. If it returns SKIP_PAGE, the
			// handler is not reused and the closing body and html are not written.
			if (_jspx_th_html_form_0.doEndTag() == Tag.SKIP_PAGE)
				return;
			// The handler goes back to its pool only after a normal end, so a handler whose page
			// was cut short is never handed out again.
			_jspx_tagPool_html_form_action.reuse(_jspx_th_html_form_0);
			out.write("</body>\n</html>\n");
		} catch (Throwable t) {
			// SkipPageException means a tag stopped the page on purpose, so it is dropped without
			// error handling; any other Throwable, including errors, is handled below.
			if (!(t instanceof SkipPageException)) {
				out = _jspx_out;
				// Discards output that is buffered but not yet sent, so the error response does
				// not start with half a form. A writer with no buffer has nothing to clear.
				if (out != null && out.getBufferSize() != 0)
					out.clearBuffer();
				// Passes the failure to the page context for reporting; if the context was never
				// created, the failure is only dropped.
				if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
			}
		} finally {
			// Runs on every exit path, including the early returns from helpers, so the page
			// context is always given back to the factory that made it.
			if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

    /**
     * Writes the message for key sdp.Locate.Employee as a child of the given tag. The argument
     * must be a Tag, because it is cast for setParent. A Struts MessageTag writes its text in
     * doStartTag and normally ends with EVAL_PAGE, so the usual result is false.
     */
    private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_logic_present_0, PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_1 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        // The page context has to be set before doStartTag, because the message tag looks up the
        // message resources and the writer through it.
        _jspx_th_bean_message_1.setPageContext(pageContext);
        _jspx_th_bean_message_1.setParent((Tag)_jspx_th_logic_present_0);

        _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
        _jspx_th_bean_message_1.doStartTag();
        // 5 is Tag.SKIP_PAGE
        if (_jspx_th_bean_message_1.doEndTag() == 5)
        {
            // The handler is not returned to the pool on this path, matching the rule in the form
            // code that only normally-ended handlers are reused.
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
        return false;
    }

    /**
     * Writes the message for key sdp.Locate.Asset under the given parent tag. It uses the same
     * pool and the same skip-page rule as the Employee message above.
     */
    private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_logic_present_0, PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_2 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_2.setPageContext(pageContext);
        _jspx_th_bean_message_2.setParent((Tag)_jspx_th_logic_present_0);

        _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
        _jspx_th_bean_message_2.doStartTag();
        if (_jspx_th_bean_message_2.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
        return false;
    }

    /**
     * Writes the message for key fd.space.quicklinks.createLevel3 under the given parent tag. Each
     * call borrows its own handler, so calls of the message helpers can be nested or repeated.
     */
    private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_logic_present_0, PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_3 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_3.setPageContext(pageContext);
        _jspx_th_bean_message_3.setParent((Tag)_jspx_th_logic_present_0);

        _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_3.doStartTag();
        if (_jspx_th_bean_message_3.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
        return false;
    }

    /**
     * Writes the message for key sdp.Locate.Employee as a top-level tag with a null parent. The
     * only difference from the nested Employee helper is that no parent is set.
     */
    private boolean _jspx_meth_bean_message_4(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_4 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_4.setPageContext(pageContext);
        _jspx_th_bean_message_4.setParent(null);

        _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
        _jspx_th_bean_message_4.doStartTag();
        if (_jspx_th_bean_message_4.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
        return false;
    }

    /**
     * Top-level version of the Asset message: the key is sdp.Locate.Asset and the parent is null.
     */
    private boolean _jspx_meth_bean_message_5(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_5 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_5.setPageContext(pageContext);
        _jspx_th_bean_message_5.setParent(null);

        _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
        _jspx_th_bean_message_5.doStartTag();
        if (_jspx_th_bean_message_5.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
        return false;
    }

    /**
     * Top-level message for key fd.space.quicklinks.createLevel3; the helpers after it that use
     * the same key each take a separate handler from the shared pool.
     */
    private boolean _jspx_meth_bean_message_6(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_6 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_6.setPageContext(pageContext);
        _jspx_th_bean_message_6.setParent(null);

        _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_6.doStartTag();
        if (_jspx_th_bean_message_6.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
        return false;
    }

    /**
     * Writes the same createLevel3 key again, top-level. It returns true only if the tag's end
     * asks to skip the page.
     */
    private boolean _jspx_meth_bean_message_7(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_7 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_7.setPageContext(pageContext);
        _jspx_th_bean_message_7.setParent(null);

        _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_7.doStartTag();
        if (_jspx_th_bean_message_7.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
        return false;
    }

    /**
     * Another top-level createLevel3 message. Because the handler only sets a key and the pool is
     * keyed by that one attribute, a reused handler carries nothing over from an earlier key.
     */
    private boolean _jspx_meth_bean_message_8(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_8 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_8.setPageContext(pageContext);
        _jspx_th_bean_message_8.setParent(null);

        _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_8.doStartTag();
        if (_jspx_th_bean_message_8.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
        return false;
    }

    /**
     * Top-level Employee message; besides the key, the only value set on the handler is the page
     * context.
     */
    private boolean _jspx_meth_bean_message_9(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_9 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_9.setPageContext(pageContext);
        _jspx_th_bean_message_9.setParent(null);

        _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
        _jspx_th_bean_message_9.doStartTag();
        if (_jspx_th_bean_message_9.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
        return false;
    }

    /**
     * Top-level Asset message; it follows the same borrow, configure, run and reuse sequence as
     * every other helper here.
     */
    private boolean _jspx_meth_bean_message_10(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_10 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_10.setPageContext(pageContext);
        _jspx_th_bean_message_10.setParent(null);

        _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
        _jspx_th_bean_message_10.doStartTag();
        if (_jspx_th_bean_message_10.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
        return false;
    }

    /**
     * Top-level createLevel3 message; a true result is the caller's signal to stop writing the
     * page.
     */
    private boolean _jspx_meth_bean_message_11(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_11 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_11.setPageContext(pageContext);
        _jspx_th_bean_message_11.setParent(null);

        _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
        _jspx_th_bean_message_11.doStartTag();
        if (_jspx_th_bean_message_11.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
        return false;
    }

    /**
     * Writes the localized title for the recent-items panel, with key
     * sdp.leftpanel.recentitems.title, as a top-level tag.
     */
    private boolean _jspx_meth_bean_message_12(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_12 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_12.setPageContext(pageContext);
        _jspx_th_bean_message_12.setParent(null);

        _jspx_th_bean_message_12.setKey("sdp.leftpanel.recentitems.title");
        _jspx_th_bean_message_12.doStartTag();
        if (_jspx_th_bean_message_12.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
        return false;
    }

    /**
     * Writes the localized recent-items message, with key sdp.leftpanel.recentitems.message, as a
     * top-level tag.
     */
    private boolean _jspx_meth_bean_message_13(PageContext pageContext) throws Throwable {
        PageContext _jspx_page_context = pageContext;
        pageContext.getOut();
        MessageTag _jspx_th_bean_message_13 = (MessageTag)
                _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);

        _jspx_th_bean_message_13.setPageContext(pageContext);
        _jspx_th_bean_message_13.setParent(null);

        _jspx_th_bean_message_13.setKey("sdp.leftpanel.recentitems.message");
        _jspx_th_bean_message_13.doStartTag();
        if (_jspx_th_bean_message_13.doEndTag() == 5)
        {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
        return false;
    }

	/** 
	 * Builds the title textarea control.
	 * 
	 * @return true when the rest of the page is to be skipped
	 * @throws Throwable
	 */
	private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_form, PageContext _jspx_page_context)
	            throws Throwable {
	        PageContext pageContext = _jspx_page_context;
	        _jspx_page_context.getOut();

	        // Taken from the pool of textareas that set only styleClass, style and property; rows
	        // are never set here, so this handler must not share a pool with the row-sized boxes.
	        final org.apache.struts.taglib.html.TextareaTag  _jspx_th_textarea_3 =
	            (org.apache.struts.taglib.html.TextareaTag ) _jspx_tagPool_html_textarea_styleClass_style_property_nobody
	            .get(org.apache.struts.taglib.html.TextareaTag.class);
	        _jspx_th_textarea_3.setPageContext(_jspx_page_context);
	        _jspx_th_textarea_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        // The Struts textarea reads the title property from the form bean exposed by the
	        // enclosing form tag and writes it HTML-filtered as the box content.
	        _jspx_th_textarea_3.setProperty("title");
	        _jspx_th_textarea_3.setStyleClass("formStyleTextarea");
	        _jspx_th_textarea_3.setStyle("width:590px");
	        _jspx_th_textarea_3.doStartTag();
	        if (_jspx_th_textarea_3.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        _jspx_tagPool_html_textarea_styleClass_style_property_nobody.reuse(_jspx_th_textarea_3);
	        return false;
	    }

	  /**
	   * Writes the resolution box: full width and 18 rows. Its value is filled from the form
	   * bean's resolution property.
	   */
	  private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_form, PageContext _jspx_page_context)
	            throws Throwable {
	        PageContext pageContext = _jspx_page_context;
	        _jspx_page_context.getOut();

	        // Shares its pool with the keywords box. Both helpers set property, styleClass, style
	        // and rows every time, so a reused handler takes on a complete new configuration.
	        final org.apache.struts.taglib.html.TextareaTag  _jspx_th_textarea_7 =
	            (org.apache.struts.taglib.html.TextareaTag )
	        _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
	        _jspx_th_textarea_7.setPageContext(_jspx_page_context);
	        _jspx_th_textarea_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        _jspx_th_textarea_7.setProperty("resolution");
	        _jspx_th_textarea_7.setStyleClass("formStyleTextarea");
	        _jspx_th_textarea_7.setStyle("width:100%");
	        _jspx_th_textarea_7.setRows("18");
	        _jspx_th_textarea_7.doStartTag();
	        if (_jspx_th_textarea_7.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.reuse(_jspx_th_textarea_7);
	        return false;
	    }

	/**
	 * Writes a hidden input named attach, with its value taken from the form bean; with only
	 * property set, the tag uses the bean's current value.
	 */
	private boolean _jspx_meth_html_hidden_4(JspTag _jspx_th_form, PageContext _jspx_page_context)
	        throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
			
	    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_1 =
	        (org.apache.struts.taglib.html.HiddenTag )
	                _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_hidden_1.setPageContext(_jspx_page_context);
        _jspx_th_hidden_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
        _jspx_th_hidden_1.setProperty("attach");
        _jspx_th_hidden_1.doStartTag();
        if (_jspx_th_hidden_1.doEndTag() == Tag.SKIP_PAGE)
          return true;
        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_hidden_1);
        return false;
    }

	/**
	 * Writes a hidden input named attPath from the bean's value. It shares the property-only pool
	 * with the attach and attSize fields.
	 */
	private boolean _jspx_meth_html_hidden_5(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
				
		    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_2 =
		        (org.apache.struts.taglib.html.HiddenTag )
		                _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
	        _jspx_th_hidden_2.setPageContext(_jspx_page_context);
	        _jspx_th_hidden_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        _jspx_th_hidden_2.setProperty("attPath");
	        _jspx_th_hidden_2.doStartTag();
	        if (_jspx_th_hidden_2.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_hidden_2);
	        return false;
	    }

	/**
	 * Writes a hidden input named component with the fixed value Solutions. Setting a value means
	 * the bean property is not consulted, which is why this tag uses the separate pool that
	 * includes value.
	 */
	private boolean _jspx_meth_html_hidden_6(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
				
		    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_3 =
		        (org.apache.struts.taglib.html.HiddenTag )
		                _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
	        _jspx_th_hidden_3.setPageContext(_jspx_page_context);
	        _jspx_th_hidden_3.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        _jspx_th_hidden_3.setProperty("component");
	        _jspx_th_hidden_3.setValue("Solutions");
	        _jspx_th_hidden_3.doStartTag();
	        if (_jspx_th_hidden_3.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_3);
	        return false;
	    }

	  /**
	   * Writes a hidden input named attSize from the bean's value, under the same rules as attach
	   * and attPath.
	   */
	  private boolean _jspx_meth_html_hidden_7(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
				
		    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_4 =
		        (org.apache.struts.taglib.html.HiddenTag )
		                _jspx_tagPool_html_hidden_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
	        _jspx_th_hidden_4.setPageContext(_jspx_page_context);
	        _jspx_th_hidden_4.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	        _jspx_th_hidden_4.setProperty("attSize");
	        _jspx_th_hidden_4.doStartTag();
	        if (_jspx_th_hidden_4.doEndTag() == Tag.SKIP_PAGE) 
	          return true;
	        _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_hidden_4);
	        return false;
	    }

	  /**
	   * Writes a read-only text field named attachments, 40 characters wide, showing the bean's
	   * value. Read-only fields are still submitted with the form.
	   */
	  private boolean _jspx_meth_html_text_1(JspTag _jspx_th_form, PageContext _jspx_page_context)
				        throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
			
	    final org.apache.struts.taglib.html.TextTag  _jspx_th_text_8 =
	        (org.apache.struts.taglib.html.TextTag ) 
	        	_jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
	    _jspx_th_text_8.setPageContext(_jspx_page_context);
	    _jspx_th_text_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
	    _jspx_th_text_8.setProperty("attachments");
	    _jspx_th_text_8.setReadonly(true);
	    _jspx_th_text_8.setStyleClass("formStyle");
	    _jspx_th_text_8.setStyle("width:auto");
	    _jspx_th_text_8.setSize("40");
	    _jspx_th_text_8.doStartTag();
	    if (_jspx_th_text_8.doEndTag() == Tag.SKIP_PAGE)
	      return true;
	    _jspx_tagPool_html_text_styleClass_style_size_readonly_property_nobody.reuse(_jspx_th_text_8);
	    return false;
	}

	/**
	 * Writes a hidden input named safetytitle with the textbox style class, from the bean's value.
	 * It uses the pool whose handlers set both styleClass and property.
	 */
	private boolean _jspx_meth_html_hidden_8(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
				
		    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_7 =
		        (org.apache.struts.taglib.html.HiddenTag )
		                _jspx_tagPool_html_hidden_styleClass_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
		    _jspx_th_hidden_7.setPageContext(_jspx_page_context);
		    _jspx_th_hidden_7.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
		    _jspx_th_hidden_7.setProperty("safetytitle");
		    _jspx_th_hidden_7.setStyleClass("textbox");
		    _jspx_th_hidden_7.doStartTag();
		    if (_jspx_th_hidden_7.doEndTag() == Tag.SKIP_PAGE) 
		      return true;
		    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(_jspx_th_hidden_7);
		    return false;
		}

		/**
		 * Writes a hidden input named checklisttitle, configured like safetytitle, so the two
		 * share one pool.
		 */
		private boolean _jspx_meth_html_hidden_9(JspTag _jspx_th_form, PageContext _jspx_page_context)
			        throws Throwable {
				PageContext pageContext = _jspx_page_context;
				_jspx_page_context.getOut();
					
			    final org.apache.struts.taglib.html.HiddenTag  _jspx_th_hidden_8 =
			        (org.apache.struts.taglib.html.HiddenTag )
			        	_jspx_tagPool_html_hidden_styleClass_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
			    _jspx_th_hidden_8.setPageContext(_jspx_page_context);
			    _jspx_th_hidden_8.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
			    _jspx_th_hidden_8.setProperty("checklisttitle");
			    _jspx_th_hidden_8.setStyleClass("textbox");
			    _jspx_th_hidden_8.doStartTag();
			    if (_jspx_th_hidden_8.doEndTag() == Tag.SKIP_PAGE) 
			      return true;
			    _jspx_tagPool_html_hidden_styleClass_property_nobody.reuse(_jspx_th_hidden_8);
			    return false;
			}

		/**
		 * Writes the keywords box: 4 rows and 590px wide. Its value is filled from the form bean's
		 * keywords property.
		 */
		private boolean _jspx_meth_html_textarea_2(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		
		    final org.apache.struts.taglib.html.TextareaTag  _jspx_th_textarea_9 =
		        (org.apache.struts.taglib.html.TextareaTag )
		    		_jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
		    _jspx_th_textarea_9.setPageContext(_jspx_page_context);
		    _jspx_th_textarea_9.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
		    _jspx_th_textarea_9.setProperty("keywords");
		    _jspx_th_textarea_9.setRows("4");
		    _jspx_th_textarea_9.setStyleClass("formStyleTextarea");
		    _jspx_th_textarea_9.setStyle("width:590px");
		    _jspx_th_textarea_9.doStartTag();
		    if (_jspx_th_textarea_9.doEndTag() == Tag.SKIP_PAGE) 
		      return true;
		    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.reuse(_jspx_th_textarea_9);
		    return false;
		}

	
	  /**
	   * Writes the checkbox for the bean's isPublic property and ticks it from the bean's current
	   * value. An unticked box sends no parameter at all, so the posted form carries isPublic only
	   * when it is ticked.
	   */
	  private boolean _jspx_meth_html_checkbox_0(JspTag _jspx_th_form, PageContext _jspx_page_context)
		        throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			
			final org.apache.struts.taglib.html.CheckboxTag  _jspx_th_checkbox_2 =
		            (org.apache.struts.taglib.html.CheckboxTag )
		            _jspx_tagPool_html_checkbox_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
		        _jspx_th_checkbox_2.setPageContext(_jspx_page_context);
		        _jspx_th_checkbox_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_form);
		        _jspx_th_checkbox_2.setProperty("isPublic");
		        // The Struts checkbox writes the input element in doStartTag. The label text that
		        // follows is written by the caller, after this helper returns false.
		        _jspx_th_checkbox_2.doStartTag();
		        if (_jspx_th_checkbox_2.doEndTag() == Tag.SKIP_PAGE)
		          return true;
		        _jspx_tagPool_html_checkbox_property_nobody.reuse(_jspx_th_checkbox_2);
		        return false;
	    }

}
