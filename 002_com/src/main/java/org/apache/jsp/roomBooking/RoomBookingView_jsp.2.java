package org.apache.jsp.roomBooking;

import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;

// Page class for the room booking view. The helper methods here run message and
// hidden-field tags for the page; each returns true when the tag asks to skip the
// rest of the page. The tag handlers are drawn from and returned to the pools below.
public final class RoomBookingView_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * One pool serves every bean:message helper below. Each helper takes a handler out and puts it
	 * back only after a normal end, so the same handler object may serve several messages one
	 * after another.
	 */
	private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
	/**
	 * This pool holds the html:hidden handlers. It is kept apart from the message pool because the
	 * two pools hand out different tag classes.
	 */
	private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;

	/**
	 * Prints the text for key fd.space.roombooking.invalidDaysMsg as a top-level tag. Returns true
	 * if the tag ends the page, and the caller must then stop writing output.
	 */
	private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		// The page context has to be set before the tag starts, because the tag reads the page
		// context when it runs.
		_jspx_th_bean_message_0.setPageContext(_jspx_page_context);
		// A null parent marks this as a top-level tag, not nested in any enclosing tag.
		_jspx_th_bean_message_0.setParent(null);
		//  bean:message
		_jspx_th_bean_message_0.setKey("fd.space.roombooking.invalidDaysMsg");
		// The start result is stored but never read. No body is evaluated between start and end.
		int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
		// On SKIP_PAGE the method returns before the reuse step, so this handler is not handed
		// back to the pool. The same holds if either tag call throws.
		if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
			return true;
		// The handler goes back to the pool only here, after a normal end. Because every helper
		// sets the key again before starting, a reused handler never prints an earlier caller's
		// key.
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
		return false;
	}

	/**
	 * Prints the text for fd.space.roombooking.emptyDaysMsg as a top-level tag. It follows the
	 * same start, end and reuse order as the helper above.
	 */
	private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_1.setParent(null);
		//  bean:message
		_jspx_th_bean_message_1.setKey("fd.space.roombooking.emptyDaysMsg");
		int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
		if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
		return false;
	}

	/**
	 * Prints the text for fd.space.roombooking.invalidRadioSelectionMsg as a top-level tag.
	 */
	private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_2.setParent(null);
		//  bean:message
		_jspx_th_bean_message_2
				.setKey("fd.space.roombooking.invalidRadioSelectionMsg");
		int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
		if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
		return false;
	}

	/**
	 * Prints the text for fd.space.roombooking.invalidDateMsg as a top-level tag.
	 */
	private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_3.setParent(null);
		//  bean:message
		_jspx_th_bean_message_3.setKey("fd.space.roombooking.invalidDateMsg");
		int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
		if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
		return false;
	}

	/**
	 * Prints the text for fd.space.roombooking.invalidDateFormatMsg as a top-level tag.
	 */
	private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_4.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_4.setParent(null);
		//  bean:message
		_jspx_th_bean_message_4
				.setKey("fd.space.roombooking.invalidDateFormatMsg");
		int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
		if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
		return false;
	}

	/**
	 * Prints the text for fd.space.theoccsizeis as a top-level tag.
	 */
	private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_5.setParent(null);
		//  bean:message
		_jspx_th_bean_message_5.setKey("fd.space.theoccsizeis");
		int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
		if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
		return false;
	}

	/**
	 * Prints the text for fd.space.butyouhavechoosen as a top-level tag.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_6.setParent(null);
		//  bean:message
		_jspx_th_bean_message_6.setKey("fd.space.butyouhavechoosen");
		int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
		if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
		return false;
	}

	/**
	 * Prints the text for fd.space.doyouwanttocontinue as a top-level tag.
	 */
	private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_7.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_7.setParent(null);
		//  bean:message
		_jspx_th_bean_message_7.setKey("fd.space.doyouwanttocontinue");
		int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
		if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
		return false;
	}

	/**
	 * Prints the text for fd.space.invitees as a top-level tag.
	 */
	private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_8.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_8.setParent(null);
		//  bean:message
		_jspx_th_bean_message_8.setKey("fd.space.invitees");
		int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
		if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
		return false;
	}

	/**
	 * Prints the text for fp.roombooking.titleMsg as a top-level tag.
	 */
	private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_9.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_9.setParent(null);
		//  bean:message
		_jspx_th_bean_message_9.setKey("fp.roombooking.titleMsg");
		int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
		if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
		return false;
	}

	/**
	 * Prints sdp.Locate.Employee inside the given logic:present tag. The same key is also printed
	 * at top level by helpers 14 and 19, and each helper stands for a separate place on the page.
	 */
	private boolean _jspx_meth_bean_message_11(JspTag _jspx_th_logic_present_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_11.setPageContext(_jspx_page_context);
		// The enclosing tag is cast to Tag, so the caller must pass a classic Tag handler. Any
		// other JspTag fails here with a ClassCastException before the message is printed.
		_jspx_th_bean_message_11.setParent((Tag) _jspx_th_logic_present_0);
		//  bean:message
		_jspx_th_bean_message_11.setKey("sdp.Locate.Employee");
		int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
		if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
		return false;
	}

	/**
	 * Prints sdp.Locate.Asset inside the given logic:present tag. Helpers 15 and 20 print the same
	 * key at top level.
	 */
	private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_logic_present_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_12.setPageContext(_jspx_page_context);
		// The enclosing tag must implement Tag for this cast to succeed.
		_jspx_th_bean_message_12.setParent((Tag) _jspx_th_logic_present_0);
		//  bean:message
		_jspx_th_bean_message_12.setKey("sdp.Locate.Asset");
		int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
		if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
		return false;
	}

	/**
	 * Prints fd.space.quicklinks.createLevel3 inside the given logic:present tag. Helpers 16, 17,
	 * 18 and 21 print the same key at top level.
	 */
	private boolean _jspx_meth_bean_message_13(JspTag _jspx_th_logic_present_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_13.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_13.setParent((Tag) _jspx_th_logic_present_0);
		//  bean:message
		_jspx_th_bean_message_13.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
		if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
		return false;
	}

	/**
	 * Prints sdp.Locate.Employee with no enclosing tag.
	 */
	private boolean _jspx_meth_bean_message_14(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_14.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_14.setParent(null);
		//  bean:message
		_jspx_th_bean_message_14.setKey("sdp.Locate.Employee");
		int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
		if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
		return false;
	}

	/**
	 * Prints sdp.Locate.Asset with no enclosing tag.
	 */
	private boolean _jspx_meth_bean_message_15(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_15.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_15.setParent(null);
		//  bean:message
		_jspx_th_bean_message_15.setKey("sdp.Locate.Asset");
		int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
		if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
		return false;
	}

	/**
	 * Prints fd.space.quicklinks.createLevel3 with no enclosing tag. Helpers 17, 18 and 21 are
	 * identical and are kept separate, one for each place on the page.
	 */
	private boolean _jspx_meth_bean_message_16(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_16.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_16.setParent(null);
		//  bean:message
		_jspx_th_bean_message_16.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
		if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
		return false;
	}

	/**
	 * Prints fd.space.quicklinks.createLevel3 with no enclosing tag. This is the same output as
	 * helper 16.
	 */
	private boolean _jspx_meth_bean_message_17(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_17.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_17.setParent(null);
		//  bean:message
		_jspx_th_bean_message_17.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
		if (_jspx_th_bean_message_17.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
		return false;
	}

	/**
	 * Prints fd.space.quicklinks.createLevel3 with no enclosing tag. This is the same output as
	 * helper 16.
	 */
	private boolean _jspx_meth_bean_message_18(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_18.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_18.setParent(null);
		//  bean:message
		_jspx_th_bean_message_18.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
		if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
		return false;
	}

	/**
	 * Prints sdp.Locate.Employee with no enclosing tag.
	 */
	private boolean _jspx_meth_bean_message_19(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_19 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_19.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_19.setParent(null);
		//  bean:message
		_jspx_th_bean_message_19.setKey("sdp.Locate.Employee");
		int _jspx_eval_bean_message_19 = _jspx_th_bean_message_19.doStartTag();
		if (_jspx_th_bean_message_19.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
		return false;
	}

	/**
	 * Prints sdp.Locate.Asset with no enclosing tag.
	 */
	private boolean _jspx_meth_bean_message_20(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_20 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_20.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_20.setParent(null);
		//  bean:message
		_jspx_th_bean_message_20.setKey("sdp.Locate.Asset");
		int _jspx_eval_bean_message_20 = _jspx_th_bean_message_20.doStartTag();
		if (_jspx_th_bean_message_20.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
		return false;
	}

	/**
	 * Prints fd.space.quicklinks.createLevel3 with no enclosing tag.
	 */
	private boolean _jspx_meth_bean_message_21(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_21 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_21.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_21.setParent(null);
		//  bean:message
		_jspx_th_bean_message_21.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_21 = _jspx_th_bean_message_21.doStartTag();
		if (_jspx_th_bean_message_21.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
		return false;
	}

	/**
	 * Writes the hidden field for the form property bookingStartDate. It is nested under the given
	 * html:form tag, so it has to run while that form is open.
	 */
	private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:hidden
		HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
				.get(HiddenTag.class);
		_jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
		// The form tag is set as the parent so the field is tied to that form. The argument must
		// implement Tag or this cast throws.
		_jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_2);
		//  html:hidden
		_jspx_th_html_hidden_3.setProperty("bookingStartDate");
		int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
		// As with the message helpers, a SKIP_PAGE result returns before the handler is given back
		// to its pool.
		if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
		return false;
	}

	/**
	 * Prints sdp.leftpanel.recentitems.title inside the given html:form tag.
	 */
	private boolean _jspx_meth_bean_message_22(JspTag _jspx_th_html_form_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_22 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_22.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_22.setParent((Tag) _jspx_th_html_form_2);
		//  bean:message
		_jspx_th_bean_message_22.setKey("sdp.leftpanel.recentitems.title");
		int _jspx_eval_bean_message_22 = _jspx_th_bean_message_22
				.doStartTag();
		if (_jspx_th_bean_message_22.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
		return false;
	}

	/**
	 * Prints sdp.leftpanel.recentitems.message inside the given html:form tag.
	 */
	private boolean _jspx_meth_bean_message_23(JspTag _jspx_th_html_form_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_23.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_23.setParent((Tag) _jspx_th_html_form_2);
		//  bean:message
		_jspx_th_bean_message_23.setKey("sdp.leftpanel.recentitems.message");
		int _jspx_eval_bean_message_23 = _jspx_th_bean_message_23
				.doStartTag();
		if (_jspx_th_bean_message_23.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
		return false;
	}

	/**
	 * Prints sdp.space.detailRoom.roomMsg inside the given html:form tag.
	 */
	private boolean _jspx_meth_bean_message_24(JspTag _jspx_th_html_form_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_24 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_24.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_24.setParent((Tag) _jspx_th_html_form_2);
		//  bean:message
		_jspx_th_bean_message_24.setKey("sdp.space.detailRoom.roomMsg");
		int _jspx_eval_bean_message_24 = _jspx_th_bean_message_24
				.doStartTag();
		if (_jspx_th_bean_message_24.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_24);
		return false;
	}

}
