/*
 * Renders the first page of a license import as HTML: a localized title and heading, an escaped
 * failure message when the request carries an operation_failed attribute, and a multipart form
 * that uploads a CSV file with operation readCSV. The included fragment paths are kept in a static
 * list, which getDependants reports as a map. Tag handler pools are created in _jspInit and
 * released in _jspDestroy, so init must run before destroy.
 */
package org.apache.jsp.software;

import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class importsoftwarelicenses_jsp extends HttpJspBase implements JspSourceDependent{

	
  /**
   * The initial capacity of 14 matches the fourteen paths added below.
   */
  private static java.util.Vector _jspx_dependants = new java.util.Vector(14);

  // Fragments included by this page
  static {
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/software/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/software/../setup/LeftNav.jspf");
    _jspx_dependants.add("/software/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/software/ImportSoftwareLicensesInput.jspf");
    _jspx_dependants.add("/software/../setup/Helpcard.jspf");
    _jspx_dependants.add("/software/../jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1L, and the merge function keeps the first entry if a path repeats, so
    // the fourteen distinct paths give fourteen entries; a null list gives null rather than an
    // empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_target_onsubmit_enctype_action;

  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_target_onsubmit_enctype_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    // Each pool must already exist from _jspInit, or this call throws on a null field.
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_target_onsubmit_enctype_action.release();
  }

  /**
   * The licences' import, step 1 (the admin home's importswlicenses): the CSV file posted with
   * operation readCSV to SoftwareLicense.do, which offers its columns on the next step; the
   * action's refusal (operation_failed) when the file is missing or cannot be read.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // The content type is set before getWriter so that the writer encodes in UTF-8.
    response.setContentType("text/html;charset=UTF-8");
    java.io.PrintWriter out = response.getWriter();
    com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
    String title = bnd.getString("sdp.software.license.import.title");
    // A null attribute means no failure paragraph is written.
    Object failed = request.getAttribute("operation_failed");
    out.write("<html>\n<head><title>" + title + "</title></head>\n<body>\n<h1>" + title + "</h1>\n");
    if (failed != null) {
      // String.valueOf accepts any attribute type, and escaping makes markup show as text, for
      // example "<b>" prints as "&lt;b&gt;".
      out.write("<p id=\"failure\">" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(failed)) + "</p>\n");
    }
    // The multipart encoding is what lets the browser send the file's bytes in a POST.
    out.write("<form name=\"importLicenses\" action=\"/SoftwareLicense.do\" method=\"post\" enctype=\"multipart/form-data\">\n");
    // The hidden operation field tells the action which import step to run; accept=".csv" only
    // filters the browser's file chooser.
    out.write("<input type=\"hidden\" name=\"operation\" value=\"readCSV\"/>\n<p>" + bnd.getString("sdp.purchase.step1") + ": "
        + bnd.getString("sdp.inventory.assetImport.stepOne.locateFile") + " <input type=\"file\" name=\"theFile\" accept=\".csv\"/></p>\n");
    // The button label is taken from the same resource bundle as the title, so it follows the
    // request's locale.
    out.write("<input type=\"submit\" value=\"" + bnd.getString("sdp.common.import") + "\"/>\n</form>\n</body>\n</html>\n");
  }
}
