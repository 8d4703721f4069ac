/*
 * Renders an HTML page for importing CI relationships from a CSV file. Request attributes set
 * before _jspService runs decide which of up to three parts it prints. When a totalRecords
 * attribute is present, it prints the success count against the total and lists each error
 * HTML-escaped. Otherwise, when a headers list is present, it prints a form that maps each entry
 * of the action's FIELDS array to one of those headers. An upload form for a new CSV file always
 * follows, and _jspInit sets up the tag handler pools that _jspDestroy releases.
 */
package org.apache.jsp.cmdb;

import java.util.HashMap;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Extends HttpJspBase, so the container calls _jspInit once, _jspService for each request and
 * _jspDestroy at shutdown.
 */
public final class ImportCIRelationshipsWizard1_jsp extends HttpJspBase implements JspSourceDependent {

	private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

	/**
	 * Filled once by the static initializer with fragment paths, each mapped to a long, and handed
	 * out by getDependants.
	 */
	private static Map<String, Long> _jspx_dependants;

	/**
	 * Each TagHandlerPool field is set in _jspInit and released in _jspDestroy, so it is null
	 * before the first call and must not be used after the second.
	 */
	private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;

	private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;

	private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;

	private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;

	private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;

	private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;

	private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;

	private ExpressionFactory _el_expressionfactory;

	private InstanceManager _jsp_instancemanager;

	/**
	 * Returns the shared static map itself, so every caller sees the same instance.
	 */
	public Map<String, Long> getDependants() {
		return _jspx_dependants;
	}

	/**
	 * Every pool is obtained from the same servlet config, and the expression factory comes from
	 * the application context of that config's servlet context.
	 */
	public void _jspInit() {
		_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
		_el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
		_jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
	}

	/**
	 * Releases only the seven pools; the expression factory and the instance manager are left as
	 * they are.
	 */
	public void _jspDestroy() {
		_005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
		_005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
		_005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
		_005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
		_005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
		_005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
		_005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
	}


	public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
			throws java.io.IOException, javax.servlet.ServletException {
		// The content type and charset must be set before getWriter is called, so that the writer
		// encodes as UTF-8.
		response.setContentType("text/html;charset=UTF-8");
		java.io.PrintWriter out = response.getWriter();
		// Each label below is looked up by message key through this bundle, which is built from
		// the current request.
		com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
		String title = bnd.getString("ae.cmdb.menu.importcirelationships");
		out.write("<html>\n<head><title>" + title + "</title></head>\n<body>\n<h1>" + title + "</h1>\n");
		// Read before the branch, so an absent attribute leaves headers null and skips the mapping
		// form.
		java.util.List headers = (java.util.List) request.getAttribute("headers");
		// The result branch takes priority over the mapping form: if both totalRecords and headers
		// are set, only the counts and errors are printed.
		if (request.getAttribute("totalRecords") != null) {
			// Example: successRecords 8 and totalRecords 10 print the localized label followed by
			// ": 8 / 10".
			out.write("<p id=\"result\">" + bnd.getString("sdp.cmdb.importcirelationships.result") + ": " + request.getAttribute("successRecords") + " / "
					+ request.getAttribute("totalRecords") + "</p>\n<ul id=\"errors\">\n");
			// Each error is turned into text with String.valueOf, so a null element prints as
			// null, and is then HTML-escaped before going into a list item.
			for (Object error : (java.util.List) request.getAttribute("errors")) {
				out.write("<li>" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(error)) + "</li>\n");
			}
			out.write("</ul>\n");
		} else if (headers != null) {
			// The hidden csvfile field carries the escaped csvfile attribute back with the import
			// post; an absent attribute becomes the text null.
			out.write("<form name=\"mapFields\" action=\"/ImportCIRelationships.do\" method=\"post\">\n<input type=\"hidden\" name=\"operation\" value=\"import\"/>\n"
					+ "<input type=\"hidden\" name=\"csvfile\" value=\"" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("csvfile"))) + "\"/>\n");
			// Prints one select for each field name, and the field string serves both as the
			// bundle key for its label and as the parameter name that is posted.
			for (String field : com.adventnet.servicedesk.cmdb.action.ImportCIRelationshipsAction.FIELDS) {
				// The leading empty option lets a field stay unmapped, and with an empty headers
				// list it is the only choice.
				out.write("<p>" + bnd.getString(field) + " <select name=\"" + field + "\">\n<option value=\"\">--</option>\n");
				for (Object header : headers) {
					// Escaped once and reused for both the option value and its visible text, so
					// the posted value matches what the user sees.
					String h = org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(header));
					out.write("<option value=\"" + h + "\">" + h + "</option>\n");
				}
				out.write("</select></p>\n");
			}
			out.write("<input type=\"submit\" value=\"" + bnd.getString("sdp.common.import") + "\"/>\n</form>\n");
		}
		// Written on every request, whichever branch ran, as a multipart post that sends operation
		// readCSV with the file in theFile.
		out.write("<form name=\"importRelationships\" action=\"/ImportCIRelationships.do\" method=\"post\" enctype=\"multipart/form-data\">\n"
				+ "<input type=\"hidden\" name=\"operation\" value=\"readCSV\"/>\n<p>" + bnd.getString("sdp.inventory.assetImport.stepOne.locateFile")
				+ " <input type=\"file\" name=\"theFile\" accept=\".csv\"/></p>\n<input type=\"submit\" value=\"" + bnd.getString("sdp.common.import")
				+ "\"/>\n</form>\n</body>\n</html>\n");
	}

	static {
		// The capacity of 13 matches the thirteen entries put below.
		_jspx_dependants = new HashMap<String, Long>(13);
		_jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
		_jspx_dependants.put("/cmdb/ImportCIRelationshipsInput.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
		_jspx_dependants.put("/cmdb/../jsp/Leftnav.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
		_jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
		_jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
		_jspx_dependants.put("/asset/OperationStatus.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
		_jspx_dependants.put("/cmdb/../jsp/Header.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
		_jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
	}

}
