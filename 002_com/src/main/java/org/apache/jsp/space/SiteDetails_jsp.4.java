package org.apache.jsp.space;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.ResetTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

/**
 * JSP page class for the site details form. Each private method renders one tag and returns true
 * when that tag ends with SKIP_PAGE, so the caller must stop writing the rest of the page.
 */
public final class SiteDetails_jsp extends HttpJspBase implements JspSourceDependent {

	//	*****************************************************************************
	//  Tag handler pools
	//	*****************************************************************************
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	/**
	 * Each pool holds handlers for one exact attribute set. A tag used with another attribute
	 * combination needs its own pool, which is why the three submit pools differ only by style or
	 * styleId.
	 */
	private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_text_styleClass_property_nobody;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick;
	private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;
	private TagHandlerPool _jspx_tagPool_html_reset_titleKey_styleClass_onclick;

	// -----------------------------------------------------------------------------
	// Add the desc field
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_textarea_0(
	
	  	JspTag _jspx_theTagParent,
			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		// The page context and parent must be set before any attribute or doStartTag, because the
		// tag resolves the form bean and writer through them.
		TextareaTag textareaTag = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_rows_property_nobody.get(TextareaTag.class);
		textareaTag.setPageContext(pageContext);
		textareaTag.setParent((Tag) _jspx_theTagParent);
		// Binds the textarea to the form bean property of this name, both for the value shown and
		// the value posted back.
		textareaTag.setProperty("desc");
		// Rows are passed as text, as the tag attribute is declared.
		textareaTag.setRows("4");
		textareaTag.setStyleClass("formStyle");
		textareaTag.doStartTag();
		// On SKIP_PAGE the method returns before reuse, so the handler only goes back to its pool
		// after a normal end.
		if (textareaTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		// After reuse the handler belongs to the pool again and must not be touched by this
		// method.
		_jspx_tagPool_html_textarea_styleClass_rows_property_nobody.reuse(textareaTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the door number field
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_text_2(
	  
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(TextTag.class);
		textTag.setPageContext(pageContext);
		textTag.setParent((Tag) _jspx_theTagParent);
		// Each field method differs only in this property name; all share one pool because their
		// attribute set is the same.
		textTag.setProperty("doorNumber");
		textTag.setStyleClass("formStyle");
		textTag.doStartTag();
		if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_property_nobody.reuse(textTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the street field
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_text_3(
	  
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(TextTag.class);
		textTag.setPageContext(pageContext);
		textTag.setParent((Tag) _jspx_theTagParent);
		textTag.setProperty("street");
		textTag.setStyleClass("formStyle");
		textTag.doStartTag();
		if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_property_nobody.reuse(textTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the landmark field
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_text_4(
	
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(TextTag.class);
		textTag.setPageContext(pageContext);
		textTag.setParent((Tag) _jspx_theTagParent);
		textTag.setProperty("landmark");
		textTag.setStyleClass("formStyle");
		textTag.doStartTag();
		if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_property_nobody.reuse(textTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the city field
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_text_5(
	  
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(TextTag.class);
		textTag.setPageContext(pageContext);
		textTag.setParent((Tag) _jspx_theTagParent);
		textTag.setProperty("city");
		textTag.setStyleClass("formStyle");
		textTag.doStartTag();
		if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_property_nobody.reuse(textTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the postal code field
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_text_6(
	
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(TextTag.class);
		textTag.setPageContext(pageContext);
		textTag.setParent((Tag) _jspx_theTagParent);
		textTag.setProperty("postalCode");
		textTag.setStyleClass("formStyle");
		textTag.doStartTag();
		if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_property_nobody.reuse(textTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the state field
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_text_7(
	  
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(TextTag.class);
		textTag.setPageContext(pageContext);
		textTag.setParent((Tag) _jspx_theTagParent);
		textTag.setProperty("state");
		textTag.setStyleClass("formStyle");
		textTag.doStartTag();
		if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_property_nobody.reuse(textTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the country field
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_text_8(
	
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		TextTag textTag = (TextTag) _jspx_tagPool_html_text_styleClass_property_nobody.get(TextTag.class);
		textTag.setPageContext(pageContext);
		textTag.setParent((Tag) _jspx_theTagParent);
		textTag.setProperty("country");
		textTag.setStyleClass("formStyle");
		textTag.doStartTag();
		if (textTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_property_nobody.reuse(textTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the update button
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_submit_1(
	
	  	JspTag _jspx_theTagParent,
			
		PageContext pageContext
		
		) throws Throwable {
		JspWriter out = pageContext.getOut();
		
		// This pool is kept apart from the save button's pool because this tag also sets an inline
		// style.
		SubmitTag submitTag = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.get(SubmitTag.class);
		submitTag.setPageContext(pageContext);
		submitTag.setParent((Tag) _jspx_theTagParent);
		submitTag.setProperty("update");
		submitTag.setStyleClass("formStyleButton");
		submitTag.setStyle("width:100");
		submitTag.setTitleKey("sdp.common.update");
		// The handler returns the validation result, and a false return stops the browser from
		// submitting the form.
		submitTag.setOnclick("javascript:return validateFieldValues()");
		// The return value decides how the label body is rendered: skipped, written straight
		// through, or buffered.
		int _jspx_eval_html_submit_1 = submitTag.doStartTag();
		// SKIP_BODY leaves out the label text and goes straight to doEndTag.
		if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			// Anything other than EVAL_BODY_INCLUDE means the body must be buffered. The writer is
			// swapped for a BodyContent that the tag reads when it builds the button.
			if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.pushBody();
				submitTag.setBodyContent((BodyContent) out);
				submitTag.doInitBody();
			}
			// The body runs at least once, and again for as long as doAfterBody asks for
			// EVAL_BODY_AGAIN.
			do {
				out.write("\n\t                                              ");
				// The label tag gets the submit tag as its parent. If the label ends with
				// SKIP_PAGE, this method returns at once without reaching popBody or reuse.
				if (_jspx_meth_bean_message_16(submitTag, pageContext)) {
					return true;
				}
				out.write("\n\t                                              ");
			} while (submitTag.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
			// The pop must mirror the push above exactly. Otherwise later output would go to the
			// wrong writer.
			if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.popBody();
			}
		}
		// The button is written at doEndTag, after its body has been collected.
		if (submitTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.reuse(submitTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the update button label
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_bean_message_16(
	
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		// Looks up the label text for this key in the message resources at render time.
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent((Tag) _jspx_theTagParent);
		messageTag.setKey("sdp.common.update");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the save button
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_submit_3(
	
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		JspWriter out = pageContext.getOut();
		
		// This pool differs from the update button's pool only by having no style attribute.
		SubmitTag submitTag = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.get(SubmitTag.class);
		submitTag.setPageContext(pageContext);
		submitTag.setParent((Tag) _jspx_theTagParent);
		// The property becomes the button's request parameter name. The server side can then tell
		// a save apart from an update or a bulk add.
		submitTag.setProperty("addSite");
		submitTag.setStyleClass("formStyleButton");
		submitTag.setTitleKey("sdp.common.save");
		submitTag.setOnclick("return validateFieldValues()");
		int _jspx_eval_html_submit_3 = submitTag.doStartTag();
		if (_jspx_eval_html_submit_3 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			if (_jspx_eval_html_submit_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.pushBody();
				submitTag.setBodyContent((BodyContent) out);
				submitTag.doInitBody();
			}
			do {
				out.write("\n\t                        ");
				if (_jspx_meth_bean_message_17(submitTag, pageContext)) {
					return true;
				}
				out.write("\n\t                  ");
			} while (submitTag.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
			if (_jspx_eval_html_submit_3 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.popBody();
			}
		}
		if (submitTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_submit_titleKey_styleClass_property_onclick.reuse(submitTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the save button label
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_bean_message_17(
	
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent((Tag) _jspx_theTagParent);
		messageTag.setKey("sdp.common.save");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the bulk add button
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_submit_4(
	
	  	JspTag _jspx_theTagParent,
			
		PageContext pageContext
		
		) throws Throwable {
		JspWriter out = pageContext.getOut();
		
		// This pool is separate because this button also sets styleId. That gives it a fixed HTML
		// id, so scripts can find it as addBulkSite.
		SubmitTag submitTag = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(SubmitTag.class);
		submitTag.setPageContext(pageContext);
		submitTag.setParent((Tag) _jspx_theTagParent);
		submitTag.setProperty("addBulkSite");
		submitTag.setStyleId("addBulkSite");
		submitTag.setStyleClass("formStylebutton");
		// The tooltip key and the label key below come from different message groups. Changing one
		// does not change the other.
		submitTag.setTitleKey("fd.space.site.bulkAddButtonTitle");
		submitTag.setOnclick("return validateFieldValues()");
		int _jspx_eval_html_submit_4 = submitTag.doStartTag();
		if (_jspx_eval_html_submit_4 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			if (_jspx_eval_html_submit_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.pushBody();
				submitTag.setBodyContent((BodyContent) out);
				submitTag.doInitBody();
			}
			do {
				out.write("\n    \t                                          ");
				if (_jspx_meth_bean_message_18(submitTag, pageContext)) {
					return true;
				}
				out.write("\n\t                                              ");
			} while (submitTag.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
			if (_jspx_eval_html_submit_4 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.popBody();
			}
		}
		if (submitTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(submitTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the bulk add button label
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_bean_message_18(
	
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent((Tag) _jspx_theTagParent);
		messageTag.setKey("sdp.inventory.detailAsset.bulkAddButtonValue");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the reset button
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_html_reset_0(
	 	JspTag _jspx_theTagParent,
		PageContext pageContext
		) throws Throwable {
		JspWriter out = pageContext.getOut();
		
		// The reset tag has no property, so its pool is keyed only by titleKey, styleClass and
		// onclick.
		ResetTag resetTag = (ResetTag) _jspx_tagPool_html_reset_titleKey_styleClass_onclick.get(ResetTag.class);
		resetTag.setPageContext(pageContext);
		resetTag.setParent((Tag) _jspx_theTagParent);
		resetTag.setStyleClass("formStyleButton");
		resetTag.setTitleKey("sdp.inventory.detailAsset.resetButtonTitle");
		// The handler's result is not returned, so the browser still resets the form after the
		// script runs.
		resetTag.setOnclick("resetFields()");
		int _jspx_eval_html_reset_0 = resetTag.doStartTag();
		if (_jspx_eval_html_reset_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			if (_jspx_eval_html_reset_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.pushBody();
				resetTag.setBodyContent((BodyContent) out);
				resetTag.doInitBody();
			}
			do {
				// The whitespace around the label is part of the buffered body and ends up in the
				// tag's body content.
				out.write(" \n            \t             ");
				if (_jspx_meth_bean_message_19(resetTag, pageContext)) {
					return true;
				}
				out.write("\n            \t        ");
			} while (resetTag.doAfterBody() == javax.servlet.jsp.tagext.IterationTag.EVAL_BODY_AGAIN);
			if (_jspx_eval_html_reset_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.popBody();
			}
		}
		if (resetTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_reset_titleKey_styleClass_onclick.reuse(resetTag);
		return false;
	}

	// -----------------------------------------------------------------------------
	// Add the reset button label
	// -----------------------------------------------------------------------------
	private boolean _jspx_meth_bean_message_19(
	  
	  	JspTag _jspx_theTagParent,
	  			
		PageContext pageContext
		
		) throws Throwable {
		pageContext.getOut();
		
		MessageTag messageTag = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
		messageTag.setPageContext(pageContext);
		messageTag.setParent((Tag) _jspx_theTagParent);
		messageTag.setKey("sdp.common.reset");
		messageTag.doStartTag();
		if (messageTag.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_message_key_nobody.reuse(messageTag);
		return false;
	}
}
