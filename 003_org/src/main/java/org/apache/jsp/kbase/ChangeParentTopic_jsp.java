/*
 * Renders pieces of an HTML page in a JSP servlet class: a status message box for an operation
 * result, account rows and a marker comment shown when msp:isMSP lets its body through, and,
 * inside a Struts form, a hidden selectName field and a searchText input, plus a bean's key
 * property inside a logic:notEqual tag. _jspInit fills one TagHandlerPool per tag and attribute
 * set, so it must run before any _jspx_meth helper. Each helper borrows a handler, runs the tag
 * lifecycle and returns the handler to its pool, and _jspDestroy releases every pool. A helper
 * returns true when its tag asks for the rest of the page to be skipped.
 */
package org.apache.jsp.kbase;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;

/**
 * Fields below belong to the servlet instance, so every request served by that instance sees the
 * same values. Methods that need per-call state use locals instead, as constructStatusDIV does
 * with its own status_type.
 */
public final class ChangeParentTopic_jsp extends HttpJspBase implements JspSourceDependent {

	boolean InDialog = false;
	int status_type = -1;
	/**
	 * The three arrays are parallel: the index found for a status name in operation_status picks
	 * the icon class and the box class at the same index in the next two arrays.
	 */
	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
	
	/**
	 * Builds the HTML status message box for the given status form and
	 * appends its message text to MessageString.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception {

		// Traced example: status type "operation_failed" gives index 1, so the box gets class
		// "failurebox" and the icon gets "alert-redicon-no".
		int status_type = getOperation_StatusIndex(statusForm.getStatusType());
		List<String> operationTypes = new ArrayList<String>();
		String MessageString = "";
		operationTypes.add(statusForm.getStatusType());
		// The table's class comes from status_msgbox_Type and sets the box style, while min-width
		// and max-width let it shrink to its content without overflowing the page width.
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+this.status_msgbox_Type[status_type]+"'>";
		message = message + "<tr>";
		message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+this.status_class[status_type]+"'></td>";
		// The message text is fetched from the form through the resource bundle, so it comes out
		// in the bundle's language.
		message = message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		// The close button calls the page script ShowHide with the id "operation_status" to toggle
		// the box on the client; no request is sent.
		message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    	// MessageString and operationTypes are local to this call, so no other request's
    	// messages run into them.
    	MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) + ""; 
		message = message + "</tr>";
		message = message + "</table>";
		return message;
	}
	
	/**
	 * Returns the index of the status type in operation_status, or -1 if it is
	 * null or unknown.
	 */
	private int getOperation_StatusIndex(String statusType) {

		// -1 is the result both for a null status type and for a name that matches no entry.
		int index = -1;
		if (statusType == null) {
			return index;
		}
		// Linear scan with equals, so matching is case-sensitive, and the first match wins, which
		// gives the lowest index.
		for (int i = 0; i < this.operation_status.length; i++) {
			if (this.operation_status[i].equals(statusType)) {
				index = i;
				return index;
			}
		}
		return index;
	}

  /**
   * Paths of the fragments this page includes; the JspSourceDependent contract lets the container
   * check them for changes.
   */
  private static Vector _jspx_dependants;

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;
  private TagHandlerPool _jspx_tagPool_logic_iterate_name_id;
  private TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private TagHandlerPool _jspx_tagPool_logic_equal_value_property_name;
  private TagHandlerPool _jspx_tagPool_logic_notEqual_value_property_name;
  private TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;

  static {
    // The capacity of 24 equals the number of paths added below.
    _jspx_dependants = new Vector(24);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/kbase/SolutionsPermissionCheck.jspf");
    _jspx_dependants.add("/jsp/Leftnav.jspf");
    _jspx_dependants.add("/workorder/ReqQuickCreate.jspf");
    _jspx_dependants.add("/jsp/LeftNavBoxStart.jspf");
    _jspx_dependants.add("/workorder/MSPQuickCreateInclude.jspf");
    _jspx_dependants.add("/jsp/LeftNavBoxEnd.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/kbase/TopicsTreeView.jspf");
    _jspx_dependants.add("/jsp/Search.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/jsp/CMDBLeftNav.jspf");
    _jspx_dependants.add("/kbase/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/kbase/ChangeParentTopicForm.jspf");
    _jspx_dependants.add("/jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

  /**
   * Returns the shared list itself rather than a copy.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is created from the servlet config and keyed by tag plus attribute set, so handlers
   * are only reused where the same attributes get set.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_name_id = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_equal_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notEqual_value_property_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each pool made in _jspInit; no helper may run after this.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
    _jspx_tagPool_logic_iterate_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_logic_equal_value_property_name.release();
    _jspx_tagPool_logic_notEqual_value_property_name.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
  }

	private boolean _jspx_meth_msp_isMSP_2(PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  msp:isMSP
		MSPCheckTag		msp_isMSP_2 = (MSPCheckTag)	_jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
		msp_isMSP_2.setPageContext(_jspx_page_context);
		// A null parent marks this tag as top-level rather than nested in another tag.
		msp_isMSP_2.setParent(null);
		int _jspx_eval_msp_isMSP_2 = msp_isMSP_2.doStartTag();
		// SKIP_BODY means the tag's condition was not met, so the body rows are not written.
		if (_jspx_eval_msp_isMSP_2 != Tag.SKIP_BODY) {
			// buffered body: write into a pushed body content
			if (_jspx_eval_msp_isMSP_2 != Tag.EVAL_BODY_INCLUDE) {
				_jspx_out = _jspx_page_context.pushBody();
				msp_isMSP_2.setBodyContent((BodyContent) _jspx_out);
				msp_isMSP_2.doInitBody();
			}
			// The body is written once, and again each time doAfterBody returns EVAL_BODY_AGAIN.
			do {
				_jspx_out.write("\n  \t                                        \t  <tr id=\"accountTextRow\"><td id=\"accountTextCell\"></td></tr>\n  \t                                          \t<tr id=\"accountComboRow\"><td id=\"accountComboCell\"></td></tr>\n  \t                                          ");
				int evalDoAfterBody = msp_isMSP_2.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			// Popping restores the page writer; it is skipped for EVAL_BODY_INCLUDE because
			// nothing was pushed then.
			if (_jspx_eval_msp_isMSP_2 != Tag.EVAL_BODY_INCLUDE) {
				_jspx_page_context.popBody();
			}
		}
		// On SKIP_PAGE the method returns true before the handler goes back to the pool, and the
		// caller is expected to stop rendering.
		if (msp_isMSP_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		// The handler is only returned to the pool after a normal end, so it can serve the next
		// msp:isMSP use.
		_jspx_tagPool_msp_isMSP.reuse(msp_isMSP_2);
		return false;
	}

	private boolean _jspx_meth_msp_isMSP_3(PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  msp:isMSP
		MSPCheckTag		msp_isMSP_3 = (MSPCheckTag)	_jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
		msp_isMSP_3.setPageContext(_jspx_page_context);
		msp_isMSP_3.setParent(null);
		int _jspx_eval_msp_isMSP_3 = msp_isMSP_3.doStartTag();
		// Same lifecycle as _jspx_meth_msp_isMSP_2; only the body differs, here an HTML comment
		// followed by a newline.
		if (_jspx_eval_msp_isMSP_3 != Tag.SKIP_BODY) {
			// buffered body: write into a pushed body content
			if (_jspx_eval_msp_isMSP_3 != Tag.EVAL_BODY_INCLUDE) {
				_jspx_out = _jspx_page_context.pushBody();
				msp_isMSP_3.setBodyContent((BodyContent) _jspx_out);
				msp_isMSP_3.doInitBody();
			}
			do {
				// These writes go to the pushed BodyContent when the body is buffered, otherwise
				// straight to the page.
				_jspx_out.write("\n  \t        ");
				_jspx_out.write("<!-- This file will be used for MSP -->");
				_jspx_out.write('\n');
				int evalDoAfterBody = msp_isMSP_3.doAfterBody();
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
					break;
			} while (true);
			if (_jspx_eval_msp_isMSP_3 != Tag.EVAL_BODY_INCLUDE) {
				_jspx_page_context.popBody();
			}
		}
		if (msp_isMSP_3.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_msp_isMSP.reuse(msp_isMSP_3);
		return false;
	}

	private boolean _jspx_meth_html_hidden_0(JspTag _jspx_th_html_form_0,PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  html:hidden
		HiddenTag html_hidden_0 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody.get(HiddenTag.class);
		html_hidden_0.setPageContext(_jspx_page_context);
		// The enclosing html:form handler is the parent, which the form field tags use to find the
		// form they belong to.
		html_hidden_0.setParent((Tag) _jspx_th_html_form_0);
		// The hidden input is bound to the form bean property selectName.
		html_hidden_0.setProperty("selectName");
		// The result of doStartTag is ignored because this tag takes no body.
		html_hidden_0.doStartTag();
		if (html_hidden_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_hidden_property_nobody.reuse(html_hidden_0);
		return false;
	}

	private boolean _jspx_meth_html_text_0(JspTag _jspx_th_html_form_0,PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  html:text
		TextTag html_text_0 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
		html_text_0.setPageContext(_jspx_page_context);
		html_text_0.setParent((Tag) _jspx_th_html_form_0);
		// The text input is bound to the searchText property and, through the style settings
		// below, shown 155 pixels wide.
		html_text_0.setProperty("searchText");
		html_text_0.setStyleClass("formStyle");
		html_text_0.setStyle("width:155px");
		html_text_0.doStartTag();
		if (html_text_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(html_text_0);
		return false;
	}

	private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_logic_notEqual_0,PageContext pageContext) throws Throwable {
		PageContext	_jspx_page_context		 = pageContext;
		JspWriter   _jspx_out = pageContext.getOut();
		//  bean:write
		WriteTag bean_write_0 = (WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
		bean_write_0.setPageContext(_jspx_page_context);
		// Runs nested in a logic:notEqual tag, so the value is only written when that comparison
		// lets its body through.
		bean_write_0.setParent((Tag) _jspx_th_logic_notEqual_0);
		// Writes the key property of the bean named obj.
		bean_write_0.setName("obj");
		bean_write_0.setProperty("key");
		bean_write_0.doStartTag();
		if (bean_write_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		_jspx_tagPool_bean_write_property_name_nobody.reuse(bean_write_0);
		return false;
	}

}
