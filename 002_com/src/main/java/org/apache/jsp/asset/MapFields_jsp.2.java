package org.apache.jsp.asset;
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
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.SubmitTag;

/**
 * Renders the Struts tags of the asset import page that maps fields. Each helper returns true only
 * when a tag asked for the rest of the page to be skipped, and the caller must then stop writing
 * output.
 */
public final class MapFields_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * One pool serves every bean:message that sets only a key, so all message helpers draw from
	 * and return to it.
	 */
	private TagHandlerPool	_jspx_tagPool_bean_message_key_nobody;

	/**
	 * Handlers are pooled by the set of attributes they use, so this pool holds only submit tags
	 * with exactly these four attributes.
	 */
	private TagHandlerPool	_jspx_tagPool_html_submit_styleClass_style_property_onclick;

	/**
	 * Pool for html:hidden tags that set property and value and have no body.
	 */
	private TagHandlerPool	_jspx_tagPool_html_hidden_value_property_nobody;

	/**
	 * Writes the wizard title text, looked up by key, into the enclosing form.
	 */
	private boolean _jspx_meth_bean_message_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_0.setPageContext(_jspx_page_context);
			// The parent is the enclosing form handler, which lets the message tag find its
			// ancestors through the standard tag lookup.
			_jspx_th_bean_message_0.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_0.setKey("sdp.inventory.assetImport.wizardTitle");
			_jspx_th_bean_message_0.doStartTag();
			// SKIP_PAGE means the rest of the page must not be rendered. The true return carries
			// that up to the caller, and the handler is not returned to the pool on this path.
			if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			// A handler goes back to the pool only after doEndTag finishes normally. If any call
			// throws, it is left out of the pool.
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
			return false;
		}

	private boolean _jspx_meth_bean_message_1(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_1.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_1.setKey("sdp.inventory.assetImport.stepTwo.mainTitle");
			_jspx_th_bean_message_1.doStartTag();
			if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
			return false;
		}

	private boolean _jspx_meth_bean_message_2(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_2.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_2.setKey("sdp.common.close");
			_jspx_th_bean_message_2.doStartTag();
			if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
			return false;
		}

	private boolean _jspx_meth_bean_message_3(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_3.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_3.setKey("sdp.inventory.assetImport.wizardTitle");
			_jspx_th_bean_message_3.doStartTag();
			if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
			return false;
		}

	private boolean _jspx_meth_bean_message_4(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_4.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_4.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_4.setKey("sdp.inventory.assetImport.stepTwo.step");
			_jspx_th_bean_message_4.doStartTag();
			if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
			return false;
		}

	private boolean _jspx_meth_bean_message_5(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_5.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_5.setKey("sdp.inventory.assetImport.stepTwo.customizeTitle");
			_jspx_th_bean_message_5.doStartTag();
			if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
			return false;
		}

	private boolean _jspx_meth_bean_message_6(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_6.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_6.setKey("sdp.inventory.assetImport.previousButtonTitle");
			_jspx_th_bean_message_6.doStartTag();
			if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
			return false;
		}

	private boolean _jspx_meth_bean_message_7(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_7.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_7.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_7.setKey("sdp.common.previous");
			_jspx_th_bean_message_7.doStartTag();
			if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
			return false;
		}

	/**
	 * Renders the submit button for the "step4" property. Its body is evaluated so the nested
	 * message text ends up inside the button tag.
	 */
	private boolean _jspx_meth_html_submit_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			JspWriter out = _jspx_page_context.getOut();
			// html:submit
			SubmitTag _jspx_th_html_submit_0 = (SubmitTag) _jspx_tagPool_html_submit_styleClass_style_property_onclick.get(SubmitTag.class);
			_jspx_th_html_submit_0.setPageContext(_jspx_page_context);
			_jspx_th_html_submit_0.setParent((Tag) _jspx_th_html_form_0);
			// The property is the request parameter name the button posts, so the handling action
			// can tell this button apart from other submits.
			_jspx_th_html_submit_0.setProperty("step4");
			_jspx_th_html_submit_0.setStyleClass("formStyleButton");
			_jspx_th_html_submit_0.setStyle("width:80;height:20");
			// The browser submits the form only if this inline handler does not return false.
			_jspx_th_html_submit_0.setOnclick("return(validateFormEntry(this.form))");
			int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
			// SKIP_BODY leaves out the body, and doEndTag still runs.
			if (_jspx_eval_html_submit_0 != Tag.SKIP_BODY) {
				// With EVAL_BODY_INCLUDE the body goes straight to the current writer. Any other
				// value buffers it in a BodyContent that the tag can read.
				if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE) {
					// pushBody points `out` at a new buffer. Every later write in this method goes
					// there until the matching popBody.
					out = _jspx_page_context.pushBody();
					_jspx_th_html_submit_0.setBodyContent((BodyContent) out);
					_jspx_th_html_submit_0.doInitBody();
				}
				// The body is written at least once. It is written again only while doAfterBody
				// asks for EVAL_BODY_AGAIN.
				do {
					out.write("\n\t\t\t\t\t\t\t\t  \t");
					// If the nested message asks to skip the page, this returns at once without
					// finishing the submit tag.
					if (_jspx_meth_bean_message_8(_jspx_th_html_submit_0, _jspx_page_context))
						return true;
					out.write("\n\t\t\t\t\t\t\t\t  \t");
					int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
					if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
						break;
				} while (true);
				// popBody is needed only on the buffered path, so each pushBody is matched by one
				// popBody and `out` points back at the enclosing writer.
				if (_jspx_eval_html_submit_0 != BodyTag.EVAL_BODY_INCLUDE)
					out = _jspx_page_context.popBody();
			}
			// doEndTag runs after the buffer is popped, so the tag writes its markup to the
			// enclosing writer.
			if (_jspx_th_html_submit_0.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_html_submit_styleClass_style_property_onclick.reuse(_jspx_th_html_submit_0);
			return false;
		}

	/**
	 * The parent is the submit tag, not the form. The label text is written into the submit's body
	 * buffer, and it reaches the page only through the submit tag.
	 */
	private boolean _jspx_meth_bean_message_8(JspTag _jspx_th_html_submit_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_8.setPageContext(_jspx_page_context);
			// The parent must be the submit handler that is running the body, or the nesting seen
			// by the tags is wrong.
			_jspx_th_bean_message_8.setParent((Tag) _jspx_th_html_submit_0);
			_jspx_th_bean_message_8.setKey("sdp.inventory.assetImport.stepThreeButtonValue");
			_jspx_th_bean_message_8.doStartTag();
			if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
			return false;
		}

	/**
	 * The same close key is also rendered by helper 2. Each use gets its own handler, which goes
	 * back to the shared pool after it finishes.
	 */
	private boolean _jspx_meth_bean_message_9(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_9.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_9.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_9.setKey("sdp.common.close");
			_jspx_th_bean_message_9.doStartTag();
			if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
			return false;
		}

	private boolean _jspx_meth_bean_message_10(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_10 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_10.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_10.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_10.setKey("sdp.inventory.assetImport.stepTwo.desc");
			_jspx_th_bean_message_10.doStartTag();
			if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
			return false;
		}

	private boolean _jspx_meth_bean_message_11(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_11.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_11.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_11.setKey("sdp.inventory.assetImport.stepTwo.noteTitle");
			_jspx_th_bean_message_11.doStartTag();
			if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
			return false;
		}

	private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_12.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_12.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_12.setKey("sdp.inventory.assetImport.stepTwo.note");
			_jspx_th_bean_message_12.doStartTag();
			if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
			return false;
		}

	private boolean _jspx_meth_bean_message_13(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_13.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_13.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_13.setKey("sdp.common.mandatory");
			_jspx_th_bean_message_13.doStartTag();
			if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
			return false;
		}

	/**
	 * Writes a hidden "isWorkstation" field, so that value is posted with every submit of this
	 * form.
	 */
	private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// html:hidden
			HiddenTag _jspx_th_html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
			_jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
			_jspx_th_html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_html_hidden_0.setProperty("isWorkstation");
			// The value is a fixed string, so every submit posts "true" whatever the form bean
			// holds.
			_jspx_th_html_hidden_0.setValue("true");
			_jspx_th_html_hidden_0.doStartTag();
			if (_jspx_th_html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
			return false;
		}

	/**
	 * The select-prompt message is parented to the first select. Helpers 15 to 19 write the same
	 * key, each under its own select, so each list gets the prompt inside its own tag.
	 */
	private boolean _jspx_meth_bean_message_14(JspTag _jspx_th_html_select_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_14.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_14.setParent((Tag) _jspx_th_html_select_0);
			_jspx_th_bean_message_14.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_14.doStartTag();
			if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
			return false;
		}

	/**
	 * Same prompt key as helper 14, written under the second select.
	 */
	private boolean _jspx_meth_bean_message_15(JspTag _jspx_th_html_select_1, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_15.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_15.setParent((Tag) _jspx_th_html_select_1);
			_jspx_th_bean_message_15.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_15.doStartTag();
			if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
			return false;
		}

	private boolean _jspx_meth_bean_message_16(JspTag _jspx_th_html_select_2, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_16.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_16.setParent((Tag) _jspx_th_html_select_2);
			_jspx_th_bean_message_16.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_16.doStartTag();
			if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
			return false;
		}

	private boolean _jspx_meth_bean_message_17(JspTag _jspx_th_html_select_3, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_17.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_17.setParent((Tag) _jspx_th_html_select_3);
			_jspx_th_bean_message_17.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_17.doStartTag();
			if (_jspx_th_bean_message_17.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
			return false;
		}

	private boolean _jspx_meth_bean_message_18(JspTag _jspx_th_html_select_4, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_18.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_18.setParent((Tag) _jspx_th_html_select_4);
			_jspx_th_bean_message_18.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_18.doStartTag();
			if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
			return false;
		}

	private boolean _jspx_meth_bean_message_19(JspTag _jspx_th_html_select_5, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_19 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_19.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_19.setParent((Tag) _jspx_th_html_select_5);
			_jspx_th_bean_message_19.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
			_jspx_th_bean_message_19.doStartTag();
			if (_jspx_th_bean_message_19.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
			return false;
		}

	/**
	 * Writes the asset detail table title. It uses a key from the asset view pages, not from the
	 * import keys.
	 */
	private boolean _jspx_meth_bean_message_20(JspTag _jspx_th_html_form_0, PageContext _jspx_page_context)
				throws Throwable {
			PageContext pageContext = _jspx_page_context;
			_jspx_page_context.getOut();
			// bean:message
			MessageTag _jspx_th_bean_message_20 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
			_jspx_th_bean_message_20.setPageContext(_jspx_page_context);
			_jspx_th_bean_message_20.setParent((Tag) _jspx_th_html_form_0);
			_jspx_th_bean_message_20.setKey("sdp.inventory.viewAssets.detailView.tableTitle");
			_jspx_th_bean_message_20.doStartTag();
			if (_jspx_th_bean_message_20.doEndTag() == Tag.SKIP_PAGE) {
				return true;
			}
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
			return false;
		}

}
