/*
 * Serves the barcode scan page: a GET form that sends a scanned barcode back to
 * BarcodeScanAction.do, then either a no-match note or a table of matching assets read from the
 * request attribute scannedAssets. Labels come from a resource bundle chosen per request, and the
 * echoed barcode, asset names and asset tags are HTML-escaped before output. The container calls
 * _jspInit once to fill the seven tag handler pools, the expression factory and the instance
 * manager, then calls _jspService for each request, and finally calls _jspDestroy to release the
 * same pools. getDependants exposes a static map keyed by the paths of included fragments.
 */
package org.apache.jsp.barcode;
import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Generated servlet class for the barcode scan home page. Holds the source dependency map, the
 * tag handler pools created at initialisation and released at destruction, and the expression
 * factory and instance manager setup.
 */
public final class BarcodeScanHome_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared by all instances; it hands out and later takes back the page context that each request
   * uses.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Filled once in the static block and returned as is by getDependants, so every caller sees this
   * same map instance.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the eleven entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(11);
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
    // The path keeps its "/barcode/../" segment, so as a string key it differs from
    // "/jsp/Header.jspf".
    _jspx_dependants.put("/barcode/../jsp/Header.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/Leftnav.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
  }

  /**
   * One of seven pools; each is created in _jspInit and released in _jspDestroy, so a pool added
   * here needs a line in both methods.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  /**
   * Both fields stay null until _jspInit sets them from the servlet config.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;


  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool gets its own TagHandlerPool built from the same servlet config, and the expression
   * factory comes from the application context of that config's servlet context.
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
   * Releases exactly the seven pools set up in _jspInit, in the same order; the expression factory
   * and instance manager are left as they are.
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

  /**
   * The barcode scan's page (BarcodeScanAction.do): the field a scanner types the barcode into, and
   * the assets that carry the scanned barcode (scannedAssets), each linked to its page.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    try {
      // Set before any writer is obtained from the response, so the UTF-8 charset applies to
      // everything written below.
      response.setContentType("text/html;charset=UTF-8");
      // Arguments mean no error page, session enabled, an 8192-char buffer and auto-flush on;
      // output waits in the buffer until it fills, which is what lets the catch block discard a
      // partial page.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // A missing key makes getString throw MissingResourceException, which lands in the catch
      // block below.
      java.util.ResourceBundle bnd = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
      // Null when the form has not been submitted yet; it is only used to refill the text box.
      String barcode = request.getParameter("barcode");
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("ae.barcode.addAsset.barcode"));
      out.write("</title></head>\n<body>\n<form name=\"BarcodeScanForm\" method=\"get\" action=\"");
      out.print(request.getContextPath());
      out.write("/BarcodeScanAction.do\">\n<input type=\"hidden\" name=\"method\" value=\"showHome\"/>\n");
      out.print(bnd.getString("ae.barcode.addAsset.barcode"));
      out.write(" <input type=\"text\" name=\"barcode\" autofocus=\"autofocus\" value=\"");
      // Escaped so scanned text cannot break out of the value attribute; for example a"<b is
      // written as a&quot;&lt;b, and a missing parameter gives an empty box.
      out.print(barcode == null ? "" : org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(barcode));
      out.write("\"/> <input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.common.search"));
      out.write("\"/>\n</form>\n");
      // Null when nothing set the attribute; then neither branch below runs and only the form is
      // shown.
      com.adventnet.persistence.DataObject assets = (com.adventnet.persistence.DataObject) request.getAttribute("scannedAssets");
      // A result with no Resources table counts as a search with no hits and shows the noMatch
      // paragraph instead of a table.
      if (assets != null && !assets.containsTable("Resources")) {
        out.write("<p id=\"noMatch\">");
        out.print(bnd.getString("sdp.home.header.search.noresults"));
        out.write("</p>\n");
      } else if (assets != null) {
        out.write("<table id=\"scannedAssets\">\n<tr><th>");
        out.print(bnd.getString("sdp.inventory.viewAssets.detailView.assetName"));
        out.write("</th><th>");
        out.print(bnd.getString("sdp.inventory.detailAsset.assetTag"));
        out.write("</th></tr>\n");
        // Writes one table row per Resources row, in the order getRows returns them; each row
        // links to the asset's detail page by its RESOURCEID.
        for (java.util.Iterator it = assets.getRows("Resources"); it.hasNext();) {
          com.adventnet.persistence.Row asset = (com.adventnet.persistence.Row) it.next();
          out.write("<tr><td><a href=\"");
          out.print(request.getContextPath());
          out.write("/ViewWSDetails.do?wsId=");
          out.print(asset.get("RESOURCEID"));
          out.write("\">");
          // String.valueOf turns a null name into the text "null" rather than an empty cell.
          out.print(org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(String.valueOf(asset.get("RESOURCENAME"))));
          out.write("</a></td><td>");
          Object tag = asset.get("ASSETTAG");
          // A missing asset tag shows as "-"; any other value is escaped like the name.
          out.print(tag == null ? "-" : org.apache.commons.lang3.StringEscapeUtils.escapeHtml4(String.valueOf(tag)));
          out.write("</td></tr>\n");
        }
        out.write("</table>\n");
      }
      out.write("</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException only signals that the page stopped early, so it bypasses the error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Clearing drops any buffered partial HTML that has not yet been flushed; with a zero-size
        // buffer there is nothing to clear.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // Passes the error to the page context, which reports it to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on success and failure alike, so the page context of each request goes back to the
      // factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
