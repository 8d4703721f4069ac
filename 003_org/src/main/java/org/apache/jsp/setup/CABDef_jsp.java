/*
 * Handles the change advisory board setup page: a POST carrying NAME saves a board, then the
 * response renders a form whose member list is filled from the technician map, followed by the
 * board list view. Tag handler pools are created in _jspInit, borrowed and returned by the private
 * tag methods, and released in _jspDestroy. The status helpers build an HTML message box by
 * indexing three parallel arrays with the same position, and record each status type and message
 * in instance fields. Because those fields live on the servlet instance, their contents are kept
 * from one request to the next.
 */
package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.facilities.change.FDChangeManagementUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.List;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.commons.lang.StringEscapeUtils;

public final class CABDef_jsp extends HttpJspBase implements JspSourceDependent {

	/**
	 * Instance fields like these are shared by every request this servlet instance serves, not
	 * reset per request.
	 */
	boolean InDialog = false;
	String MessageString = "";
	int status_type = -1;

	List operationTypes = new ArrayList();

	/**
	 * Positions line up across these three arrays: index 0 gives success, "alert-greenicon-yes"
	 * and "successbox", and index 3 gives the warning entries.
	 */
	String operation_status[] = { "operation_success", "operation_failed", "operation_info", "operation_warning" };
	String status_class[] = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon" };
	String status_msgbox_Type[] = { "successbox", "failurebox", "infobox", "warnbox" };

	/**
	 * Builds a one-row table whose box class and icon class come from the index that
	 * getOperation_StatusIndex finds for the form's status type, with a close link that calls
	 * ShowHide on "operation_status"; the message text is inserted as returned by the bundle
	 * lookup.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + status_msgbox_Type[status_type] + "'>";
		message += ("<tr>");
		message += ("<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type] + "'></td>");
		message += ("<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>");
		message += ("<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>");
		// Collects every status message shown so far
		MessageString += statusForm.getMSGi8nValue(oper_bnd) + "";
		message += ("</tr>");
		message += ("</table>");
		return message;
	}

	/**
	 * Linear search over operation_status; for example "operation_info" returns 2, while null or
	 * an unlisted type returns -1.
	 */
	private int getOperation_StatusIndex(String statusType) {
		if (statusType == null) {
			return -1;
		}
		for (int i = 0; i < operation_status.length; i++) {
			if (operation_status[i].equals(statusType)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Copies request parameters into a map: CABUSERS keeps every submitted value as a String
	 * array, and each other key keeps only the value getParameter returns. For
	 * CABUSERS=3&CABUSERS=7&NAME=A, this gives CABUSERS to {"3","7"} and NAME to "A".
	 */
	HashMap populateToHashMap(HttpServletRequest request) {
		HashMap keyVals = new HashMap();
		Enumeration<String> en = request.getParameterNames();
		while (en.hasMoreElements()) {
			String key = en.nextElement();
			if (key.equals("CABUSERS")) {
				keyVals.put(key, request.getParameterValues(key));
				continue;
			}
			keyVals.put(key, request.getParameter(key));
		}
		return keyVals;
	}

	private static java.util.Vector _jspx_dependants;

	static {
		_jspx_dependants = new java.util.Vector(16);
		_jspx_dependants.add("/common/CheckChangeLicense.jspf");
		_jspx_dependants.add("/jsp/SDPIncludes.jspf");
		_jspx_dependants.add("/jsp/ClientLogger.jspf");
		_jspx_dependants.add("/setup/../jsp/Header.jspf");
		_jspx_dependants.add("/jsp/topLinks.jspf");
		_jspx_dependants.add("/jsp/it360_topLinks.jspf");
		_jspx_dependants.add("/dc/dcdroplist.jspf");
		_jspx_dependants.add("/dc/dcmdmdroplist.jspf");
		_jspx_dependants.add("/setup/ShowADSSPPage.jspf");
		_jspx_dependants.add("/setup/../setup/LeftNav.jspf");
		_jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
		_jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
		_jspx_dependants.add("/setup/CABDefList.jspf");
		_jspx_dependants.add("/setup/../setup/Helpcard.jspf");
		_jspx_dependants.add("/setup/../jsp/Footer.jspf");
		_jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
	}

	/**
	 * Maps each dependency path to -1L; the merge function keeps the first entry if a path is
	 * repeated, and a null vector yields null.
	 */
	public java.util.Map<String, Long> getDependants() {
		return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
	}

	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
	private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

	/**
	 * One pool per tag and attribute set, each built from this servlet's config so the tag methods
	 * can reuse handler instances across requests.
	 */
	public void _jspInit() {
		_jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
		_jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
	}

	public void _jspDestroy() {
		_jspx_tagPool_msp_isMSP.release();
		_jspx_tagPool_msp_isNotMSP.release();
		_jspx_tagPool_logic_present_scope_name.release();
		_jspx_tagPool_logic_notPresent_scope_name.release();
		_jspx_tagPool_client_showView_viewName_nobody.release();
	}

	// Renders the "CABList" view through a pooled show-view tag.
	private boolean	_jspx_meth_client_showView_0(PageContext pageContext)	throws Throwable
	{
		PageContext _jspx_page_context = pageContext;
		pageContext.getOut();
		
		ShowViewTag _jspx_th_client_showView_2 = (ShowViewTag) this._jspx_tagPool_client_showView_viewName_nobody
				.get(ShowViewTag.class);
		_jspx_th_client_showView_2.setPageContext(_jspx_page_context);
		_jspx_th_client_showView_2.setParent(null);
		_jspx_th_client_showView_2.setViewName("CABList");
		_jspx_th_client_showView_2.doStartTag();
		if (_jspx_th_client_showView_2.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		this._jspx_tagPool_client_showView_viewName_nobody.reuse(_jspx_th_client_showView_2);
		return false;
	}

	// Writes the MSP-only marker when the MSP check tag evaluates its body.
	private boolean	_jspx_meth_msp_isMSP_2(PageContext pageContext)	throws Throwable
	{
		PageContext _jspx_page_context = pageContext;
		JspWriter out = pageContext.getOut();
		
		MSPCheckTag _jspx_th_msp_check_table_0 = (MSPCheckTag) this._jspx_tagPool_msp_isMSP
				.get(MSPCheckTag.class);
		_jspx_th_msp_check_table_0.setPageContext(_jspx_page_context);
		_jspx_th_msp_check_table_0.setParent(null);
		int _jspx_eval_msp_check_table_0 = _jspx_th_msp_check_table_0
				.doStartTag();
		if (_jspx_eval_msp_check_table_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
			// A start result that is neither SKIP_BODY nor EVAL_BODY_INCLUDE means buffered body,
			// so the output is redirected into a BodyContent the tag can read; popBody afterwards
			// restores the outer writer.
			if (_jspx_eval_msp_check_table_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.pushBody();
				_jspx_th_msp_check_table_0.setBodyContent((BodyContent) out);
				_jspx_th_msp_check_table_0.doInitBody();
			}
			do {
				out.write("\n  \t        ");
				out.write("<!-- This file will be used for MSP -->");
				out.write('\n');
				int evalDoAfterBody = _jspx_th_msp_check_table_0
						.doAfterBody();
				// Repeats the body only while doAfterBody asks for EVAL_BODY_AGAIN.
				if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN) {
					break;
				}
			} while (true);
			if (_jspx_eval_msp_check_table_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
				out = pageContext.popBody();
			}
		}
		if (_jspx_th_msp_check_table_0.doEndTag() == Tag.SKIP_PAGE) {
			return true;
		}
		this._jspx_tagPool_msp_isMSP.reuse(_jspx_th_msp_check_table_0);
		return false;
	}


	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	/**
	 * The change advisory boards (SetUpWizard.do?forwardTo=cab): a board's name, description and members
	 * (technicians), posted here as CABDefForm.jsp posts them (NAME, DESCRIPTION, CABUSERS, CABID when one is
	 * edited) and saved through FDChangeManagementUtil's addCAB / updateCAB; the boards listed under the form
	 * (the view CABList).
	 */
	public void _jspService(HttpServletRequest request, HttpServletResponse response) throws java.io.IOException, ServletException {
		PageContext pageContext = null;
		JspWriter out = null;
		JspWriter _jspx_out = null;
		PageContext _jspx_page_context = null;
		try {
			response.setContentType("text/html;charset=UTF-8");
			// No error page, a session, an 8192-byte buffer and autoflush; the buffer is what lets
			// the catch below discard partial output.
			pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
			_jspx_page_context = pageContext;
			out = pageContext.getOut();
			_jspx_out = out;
			SDResourceBundle bnd = new SDResourceBundle(request);
			String message = null;
			// Saving happens before any output, so the success message can appear above the form
			// in the same response.
			if ("POST".equals(request.getMethod()) && request.getParameter("NAME") != null) {
				String cabId = request.getParameter("CABID");
				// A missing or blank CABID, such as "  " that trims to length 0, adds a new board.
				// Any other value is parsed by the Long constructor, so a non-numeric value throws
				// NumberFormatException, which the catch below hands to page exception handling.
				if (cabId == null || cabId.trim().length() == 0) {
					FDChangeManagementUtil.getInstance().addCAB(request);
				} else {
					FDChangeManagementUtil.getInstance().updateCAB(new Long(cabId), request);
				}
				// Set only after addCAB or updateCAB returns; if either throws, the message is
				// skipped.
				message = bnd.getString("sdp.admin.cab.saved");
			}
			out.write("<html>\n<head><title>");
			out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.cab"));
			out.write("</title></head>\n<body>\n<h1>");
			out.print(bnd.getString("sdp.admin.leftpanel.helpdesk.cab"));
			out.write("</h1>\n");
			if (message != null) {
				out.write("<p id=\"operation_success\">");
				out.print(message);
				out.write("</p>\n");
			}
			out.write("<form name=\"CABForm\" action=\"/setup/CABDef.jsp\" method=\"post\">\n<p>");
			out.print(bnd.getString("sdp.common.name"));
			out.write(" <input type=\"text\" name=\"NAME\" required/></p>\n<p>");
			out.print(bnd.getString("sdp.common.description"));
			out.write(" <textarea name=\"DESCRIPTION\"></textarea></p>\n<p>");
			out.print(bnd.getString("sdp.changedetails.CABmember.selectmember"));
			out.write(" <select name=\"CABUSERS\" multiple required>\n");
			// Each technician entry becomes one option: the key is written as the value as is, and
			// the display value is HTML-escaped.
			for (Iterator it = ServiceDeskUtil.getInstance().getAllTechnician().entrySet().iterator(); it.hasNext();) {
				Map.Entry tech = (Map.Entry) it.next();
				out.write("<option value=\"");
				out.print(tech.getKey());
				out.write("\">");
				out.print(StringEscapeUtils.escapeHtml(String.valueOf(tech.getValue())));
				out.write("</option>\n");
			}
			// The hidden CABID is always written empty, so a submit from this form takes the add
			// branch above.
			out.write("</select></p>\n<input type=\"hidden\" name=\"CABID\" value=\"\"/>\n<input type=\"submit\" name=\"save\" value=\"");
			out.print(bnd.getString("sdp.common.save"));
			out.write("\"/>\n</form>\n");
			// A true result means the view tag ended the page, so the closing tags are not
			// written; the finally block still releases the page context.
			if (_jspx_meth_client_showView_0(_jspx_page_context))
				return;
			out.write("</body>\n</html>\n");
		} catch (Throwable t) {
			// SkipPageException is a deliberate stop and is ignored. Any other throwable clears
			// buffered output before the page context handles it, so the error output does not
			// follow half a page.
			if (!(t instanceof SkipPageException)) {
				out = _jspx_out;
				if (out != null && out.getBufferSize() != 0)
					out.clearBuffer();
				if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
			}
		} finally {
			_jspxFactory.releasePageContext(_jspx_page_context);
		}
	}

}
