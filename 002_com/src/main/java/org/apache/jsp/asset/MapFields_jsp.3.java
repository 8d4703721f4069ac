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
import org.apache.struts.taglib.html.SelectTag;

/**
 * Renders the field-mapping step of the asset import form. Each helper renders one tag and returns
 * true only when that tag asked to skip the rest of the page, so a caller must stop writing output
 * as soon as any helper returns true.
 */
public final class MapFields_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * Tag handler pools, one for each combination of attributes used. A handler taken from a pool
	 * belongs to this request until it is handed back with reuse.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
	/**
	 * Shared by every select that sets property, styleClass and style together. Each use sets all
	 * three, so no value carries over from an earlier use of the same handler.
	 */
	private TagHandlerPool _jspx_tagPool_html_select_styleClass_style_property;

	/**
	 * Writes the hidden isWorkstation field with the fixed value "false", nested inside the form
	 * tag passed in as parent.
	 */
	private boolean _jspx_meth_html_hidden_1(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		HiddenTag _jspx_th_html_hidden_1 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody
				.get(HiddenTag.class);
		// The page context and parent must be set before doStartTag. A pooled handler would
		// otherwise still hold those of an earlier request.
		_jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
		_jspx_th_html_hidden_1.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_html_hidden_1.setProperty("isWorkstation");
		_jspx_th_html_hidden_1.setValue("false");
		_jspx_th_html_hidden_1.doStartTag();
		// 5 is Tag.SKIP_PAGE, meaning the tag asked for the rest of the page to be dropped. In
		// that case true is returned and the handler is not handed back to the pool.
		if (_jspx_th_html_hidden_1.doEndTag() == 5) {
			return true;
		} else {
			// The handler goes back to the pool only after a normal end, and must not be touched
			// after reuse.
			_jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
			return false;
		}
	}

	/**
	 * Label for the product type column. It sits directly under the form rather than inside a
	 * select.
	 */
	private boolean _jspx_meth_bean_message_21(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_21 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_21.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_21.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_bean_message_21.setKey("sdp.inventory.assetImport.stepTwo.productType");
		_jspx_th_bean_message_21.doStartTag();
		if (_jspx_th_bean_message_21.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
			return false;
		}
	}

	/**
	 * Prompt text shown inside a mapping select. Every even-numbered helper from 22 to 38 uses
	 * this same key and differs only in which select is the parent.
	 */
	private boolean _jspx_meth_bean_message_22(JspTag _jspx_th_html_select_6,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_22 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_22.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_22.setParent((Tag) _jspx_th_html_select_6);
		_jspx_th_bean_message_22.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_22.doStartTag();
		if (_jspx_th_bean_message_22.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_23(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_23.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_23.setParent((Tag) _jspx_th_html_form_0);
		// Column labels use keys from the detailAsset and viewAssets sections, while the prompts
		// use the stepTwo section. Renaming a key means checking both sections.
		_jspx_th_bean_message_23.setKey("sdp.inventory.detailAsset.productName");
		_jspx_th_bean_message_23.doStartTag();
		if (_jspx_th_bean_message_23.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_24(JspTag _jspx_th_html_select_7,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_24 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_24.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_24.setParent((Tag) _jspx_th_html_select_7);
		_jspx_th_bean_message_24.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_24.doStartTag();
		if (_jspx_th_bean_message_24.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_24);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_25(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_25 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_25.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_25.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_bean_message_25.setKey("sdp.inventory.viewAssets.detailView.assetName");
		_jspx_th_bean_message_25.doStartTag();
		if (_jspx_th_bean_message_25.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_25);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_26(JspTag _jspx_th_html_select_8,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_26 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_26.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_26.setParent((Tag) _jspx_th_html_select_8);
		_jspx_th_bean_message_26.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_26.doStartTag();
		if (_jspx_th_bean_message_26.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_26);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_27(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_27 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_27.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_27.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_bean_message_27.setKey("sdp.inventory.detailAsset.assetTag");
		_jspx_th_bean_message_27.doStartTag();
		if (_jspx_th_bean_message_27.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_27);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_28(JspTag _jspx_th_html_select_9,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_28 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_28.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_28.setParent((Tag) _jspx_th_html_select_9);
		_jspx_th_bean_message_28.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_28.doStartTag();
		if (_jspx_th_bean_message_28.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_28);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_29(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_29 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_29.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_29.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_bean_message_29.setKey("sdp.inventory.detailAsset.assetSerialNo");
		_jspx_th_bean_message_29.doStartTag();
		if (_jspx_th_bean_message_29.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_29);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_30(JspTag _jspx_th_html_select_10,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_30 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_30.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_30.setParent((Tag) _jspx_th_html_select_10);
		_jspx_th_bean_message_30.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_30.doStartTag();
		if (_jspx_th_bean_message_30.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_30);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_31(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_31 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_31.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_31.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_bean_message_31.setKey("sdp.inventory.detailAsset.barCode");
		_jspx_th_bean_message_31.doStartTag();
		if (_jspx_th_bean_message_31.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_31);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_32(JspTag _jspx_th_html_select_11,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_32 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_32.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_32.setParent((Tag) _jspx_th_html_select_11);
		_jspx_th_bean_message_32.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_32.doStartTag();
		if (_jspx_th_bean_message_32.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_32);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_33(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_33 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_33.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_33.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_bean_message_33.setKey("sdp.inventory.detailAsset.vendorName");
		_jspx_th_bean_message_33.doStartTag();
		if (_jspx_th_bean_message_33.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_33);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_34(JspTag _jspx_th_html_select_12,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_34 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_34.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_34.setParent((Tag) _jspx_th_html_select_12);
		_jspx_th_bean_message_34.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_34.doStartTag();
		if (_jspx_th_bean_message_34.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_34);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_35(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_35 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_35.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_35.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_bean_message_35.setKey("sdp.inventory.detailAsset.assetCost");
		_jspx_th_bean_message_35.doStartTag();
		if (_jspx_th_bean_message_35.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_35);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_36(JspTag _jspx_th_html_select_13,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_36 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_36.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_36.setParent((Tag) _jspx_th_html_select_13);
		_jspx_th_bean_message_36.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_36.doStartTag();
		if (_jspx_th_bean_message_36.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_36);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_37(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_37 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_37.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_37.setParent((Tag) _jspx_th_html_form_0);
		_jspx_th_bean_message_37.setKey("sdp.inventory.detailAsset.acquisitionDate");
		_jspx_th_bean_message_37.doStartTag();
		if (_jspx_th_bean_message_37.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_37);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_38(JspTag _jspx_th_html_select_14,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_38 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_38.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_38.setParent((Tag) _jspx_th_html_select_14);
		_jspx_th_bean_message_38.setKey("sdp.inventory.assetImport.stepTwo.selectMsg");
		_jspx_th_bean_message_38.doStartTag();
		if (_jspx_th_bean_message_38.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_38);
			return false;
		}
	}

	/**
	 * Renders the date-format select bound to the form's dateFormat property. Its option values
	 * are date patterns, and its labels are localized through the dateFormat message keys.
	 */
	private boolean _jspx_meth_html_select_15(JspTag _jspx_th_html_form_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		// html:select
		SelectTag _jspx_th_html_select_15 = (SelectTag) _jspx_tagPool_html_select_styleClass_style_property
				.get(SelectTag.class);
		_jspx_th_html_select_15.setPageContext(_jspx_page_context);
		_jspx_th_html_select_15
				.setParent((Tag) _jspx_th_html_form_0);
		// The selected option value, not its label, is what the form receives for dateFormat. With
		// "MM/dd/yyyy" the text 01/02 means month 1, day 2, while with "dd/MM/yyyy" it means day
		// 1, month 2.
		_jspx_th_html_select_15.setProperty("dateFormat");
		_jspx_th_html_select_15.setStyleClass("formStyle");
		_jspx_th_html_select_15.setStyle("WIDTH:100px");
		int _jspx_eval_html_select_15 = _jspx_th_html_select_15
				.doStartTag();
		// SKIP_BODY means no options are written at all, and only doEndTag runs.
		if (_jspx_eval_html_select_15 != Tag.SKIP_BODY) {
			// Any result other than EVAL_BODY_INCLUDE is treated as buffered. The writer is
			// switched to a fresh body content, so the options are captured for the select tag
			// instead of going straight to the page.
			if (_jspx_eval_html_select_15 != BodyTag.EVAL_BODY_INCLUDE) {
				out = _jspx_page_context.pushBody();
				_jspx_th_html_select_15.setBodyContent((BodyContent) out);
				_jspx_th_html_select_15.doInitBody();
			}
			// The body is written at least once and repeated only while doAfterBody returns
			// EVAL_BODY_AGAIN.
			do {
				out
						.write("\n     \t\t                            <option value=\"MM/dd/yyyy\"  style=\"color:#888888\">\n     \t\t                            ");
				// A true result from a nested label means the page is being skipped, so this
				// method returns at once without finishing the select.
				if (_jspx_meth_bean_message_39(_jspx_th_html_select_15,
						_jspx_page_context))
					return true;
				out
						.write("\n     \t\t                            </option>\n     \t\t                            \n     \t\t                            <option value=\"dd/MM/yyyy\"  style=\"color:#888888\">\n     \t\t                            ");
				if (_jspx_meth_bean_message_40(_jspx_th_html_select_15,
						_jspx_page_context))
					return true;
				out
						.write("\n     \t\t                            </option>\n     \t\t                            \n     \t\t                            <option value=\"dd/MM/yyyy\"  style=\"color:#888888\">\n     \t\t                            ");
				if (_jspx_meth_bean_message_41(_jspx_th_html_select_15,
						_jspx_page_context))
					return true;
				out.write("\n     \t\t                            </option>\n\t\t\t\t");
				// If this loop repeats, the literal options and labels are written again, so the
				// body must not depend on state changed by an earlier pass.
				int evalDoAfterBody = _jspx_th_html_select_15.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			// popBody restores the enclosing writer and must pair with the pushBody above. Without
			// it, later output would land in this tag's body content.
			if (_jspx_eval_html_select_15 != BodyTag.EVAL_BODY_INCLUDE)
				out = _jspx_page_context.popBody();
		}
		// doEndTag runs whether or not the body was evaluated, and the same SKIP_PAGE check as in
		// the other helpers applies.
		if (_jspx_th_html_select_15.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_html_select_styleClass_style_property.reuse(_jspx_th_html_select_15);
			return false;
		}
	}

	/**
	 * Label for the first date-format option, while 40 labels the second. The parent is the
	 * select, so when the body is buffered the text goes into the select's body content.
	 */
	private boolean _jspx_meth_bean_message_39(JspTag _jspx_th_html_select_15,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_39 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_39.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_39.setParent((Tag) _jspx_th_html_select_15);
		_jspx_th_bean_message_39.setKey("sdp.inventory.assetImport.stepTwo.dateFormat1");
		_jspx_th_bean_message_39.doStartTag();
		if (_jspx_th_bean_message_39.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_39);
			return false;
		}
	}

	private boolean _jspx_meth_bean_message_40(JspTag _jspx_th_html_select_15,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		_jspx_page_context.getOut();
		// bean:message
		MessageTag _jspx_th_bean_message_40 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_40.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_40.setParent((Tag) _jspx_th_html_select_15);
		_jspx_th_bean_message_40.setKey("sdp.inventory.assetImport.stepTwo.dateFormat2");
		_jspx_th_bean_message_40.doStartTag();
		if (_jspx_th_bean_message_40.doEndTag() == 5) {
			return true;
		} else {
			_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_40);
			return false;
		}
	}
}
