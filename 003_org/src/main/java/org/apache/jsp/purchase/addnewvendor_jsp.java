/*
 * Renders the HTML for an add-vendor dialog. It writes a page title from the product name, hidden
 * localized validation messages, a form with vendor name, currency, address and contact fields,
 * and Save and Cancel buttons that call functions on the parent window. _jspService does all the
 * work in one pass, writing static markup mixed with labels from an SDResourceBundle built on the
 * request. It fills two currency drop-downs from CurrencyUtil row iterators. In the browser,
 * swapCurrencyLayer switches between the two currency row groups and records the visible group in
 * the hidden currencyDiv field, so a submitted form says which currency input applies.
 */
package org.apache.jsp.purchase;

import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.server.utils.SDDataManager;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.Iterator;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.SkipPageException;

/**
 * The servlet container calls _jspService for each request through the HttpJspBase base class.
 * Implementing JspSourceDependent lets the container ask this class for its dependency list.
 */
public final class addnewvendor_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Dependency list. It is private and nothing in this class assigns it, so it stays null and
   * getDependants returns null.
   */
  private static java.util.Vector _jspx_dependants;

  public java.util.Map<String, Long> getDependants() {
    // Maps each element's String.valueOf to -1. The merge function keeps the first entry on
    // duplicates, so a list of ["a.tag", "a.tag"] yields {a.tag=-1}. A null list gives null rather
    // than an empty map.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * Writes the whole page for one request. Any failure is caught below and routed to the page
   * context's error handling instead of being thrown from here.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

    // These are declared before the try so the catch and finally blocks can see them. They stay
    // null if setup fails early, and the null checks below rely on that.
    JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    HttpSession session = null;
    ServletContext application = null;
    ServletConfig config = null;
    JspWriter out = null;
    Object page = this;
    JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      _jspxFactory = JspFactory.getDefaultFactory();
      // This is set before the page context obtains its writer, because the response charset must
      // be fixed before the writer is created.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean: no error page URL, a session is required, an 8192-character buffer,
      // and autoflush on. Output is held in that buffer until it fills, which is what lets the
      // catch block discard a partly written page.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      // Keeps the top-level writer so the catch block can restore it even if out were reassigned.
      _jspx_out = out;

      out.write("\n \n\n\n\n\n\n\n\t\t<title>");
      // The product name is looked up per request and written straight into the title.
      out.print(SDDataManager.getInstance().getProductName(request));
      out.write("</title>\n\t</head>\n");
// Every label and message below comes from this bundle, looked up by key.
SDResourceBundle bn = new SDResourceBundle(request);
        // Together these three headers tell HTTP/1.1 clients, HTTP/1.0 clients and proxies not to
        // cache. An Expires value of 0 is the epoch, so the page counts as already expired. Both
        // currency lists are rebuilt on each request, and a cached copy could show outdated
        // options.
        response.setHeader("Cache-Control", "no-cache, no-store, must-revalidate"); 
        response.setHeader("Pragma", "no-cache");
        response.setDateHeader ("Expires", 0);

      // Calling the script with 'usableCurrencyDiv' hides the frequent-currency row, shows the
      // new-currency rows and stores "otherCurrencyDiv" in the hidden field. Calling it with
      // 'otherCurrencyDiv' does the reverse. The hidden divs that follow carry localized error
      // texts whose element ids match their bundle keys, so client-side script can read them by
      // id.
      out.write("\n\n<script type=\"text/javascript\" >\n\tfunction swapCurrencyLayer(divToClose)\n\t{\n\t\tif(divToClose == 'usableCurrencyDiv')\n\t\t{\n\t\t\tjQuery('.usableCurrencyDiv').hide();\n\t\t\tjQuery('.otherCurrencyDiv').show();\n\t\t\tjQuery('#currencyDiv').val(\"otherCurrencyDiv\");//No I18N\n\n\t\t}\n\t\tif(divToClose == 'otherCurrencyDiv')\n\t\t{\n\t\t\tjQuery('.otherCurrencyDiv').hide();\n\t\t\tjQuery('.usableCurrencyDiv').show();\n\t\t\tjQuery('#currencyDiv').val(\"usableCurrencyDiv\");//No I18N\n\t\t}\n\t}\n</script>\n<div class='hide' id=\"ae.exchangeRate.validation.jserr\">");
      out.print(bn.getString("ae.exchangeRate.validation.jserr"));
      out.write("</div>\n<div class='hide' id=\"ae.currency.validation.jserr\">");
      out.print(bn.getString("ae.currency.validation.jserr"));
      out.write("</div>\n<div class='hide' id=\"ae.currencySymbol.validation.jserr\">");
      out.print(bn.getString("ae.currencySymbol.validation.jserr"));
      out.write("</div>\n<div class='hide' id=\"ae.admin.vendor.selectCurrency.alert\">");
      out.print(bn.getString("ae.admin.vendor.selectCurrency.alert"));
      out.write("</div>\n<div class=\"hide\" id=\"sdp.reports.report.emailid\">");
      out.print(bn.getString("sdp.reports.report.emailid"));
      out.write("</div>\n\t<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\" >\n\t\t<table cellpadding=\"0\" cellspacing=\"0\" class=\"dialog-shadow  margin10px\">\n\t\t\t<tr>\n\t\t\t\t<td valign=\"top\">\n\t\t\t\t\t<table width=\"100%\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\">\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td class=\"lcnagreehrbg p020012\"><span class=\"floatRight\"><a onClick=\"javascript:closeDialog();\"><img border=\"0\" src=\"images/spacer.gif\" class=\"closebtnr3\"/></a></span>&nbsp;&nbsp;");
      out.print(bn.getString("sdp.admin.vendor.listview.addvendor"));
      out.write("</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t\t<td>\n    \n    \n\n<div class=\"whitebgBorder\" style=\"margin:8px;\">\n\n<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"5\">\n\t\t\t\t<tr valign=\"middle\" class=\"roweven\"> \n\t\t\t\t\t<td colspan=\"2\" class=\"fontBlackBold\">");
      out.print(bn.getString("sdp.purchase.addNew.general.vendorDetail"));
      out.write("</td>\n\t\t\t\t</tr>\n\t\t\t\t<tr valign=\"middle\" class=\"rowodd\"> \n\t\t\t\t\t<td width=\"30%\" nowrap=\"nowrap\" class=\"fontBlackBold\"><span class=\"mandatory\">*</span>");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.name"));
      out.write("</td>\n\t\t\t\t\t<td width=\"70%\" nowrap=\"nowrap\" class=\"fontBlack\"><input type=\"text\" id=\"vendorNameID\" name=\"vendorName\" value=\"\" style=\"width:200px;\" class=\"formstyle\"></td>\n\t\t\t\t</tr>\n\t\t\t\n\t\t\t\t\t<tr valign=\"middle\" class=\"rowodd usableCurrencyDiv\" >\n\t\t\t\t\t\t<td width=\"10%\" nowrap=\"nowrap\" class=\"fontBlackBold\"><span class=\"mandatory\">*</span>");
      out.print(bn.getString("ae.currency"));
      // Value -1 is the "nothing selected" option. Every real option carries a CURRENCYID instead.
      out.write("</td>\n\t\t\t\t\t\t<td width=\"90%\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t\t<select id=\"vendorCurrency\" name=\"vendorCurrency\" class=\"formstyle\" style=\"width:182px\">\n\t\t\t\t\t\t\t\t<option value=\"-1\">-- ");
      out.print(bn.getString("ae.select.currency"));
      out.write(" --</option>\n\t\t\t\t\t\t\t\t");


										// Each Row becomes one option. If the iterator is empty,
										// only the -1 option appears. The casts require CURRENCYID
										// to be a Long and CURRENCYNAME and CURRENCYCODE to be
										// Strings. A wrong type, or a null id reaching toString,
										// throws an exception that ends in the catch block.
										Iterator<?> currencyItr = new CurrencyUtil().getAllFrequentCurrency();
								while(currencyItr.hasNext()){
									Row currencyRow=(Row)currencyItr.next();
							
      // The option text is "name - code". For example, a row with id 5, name Euro and code EUR
      // renders <option value="5">Euro - EUR</option>.
      out.write("<option value=\"");
      out.print(((Long) currencyRow.get("CURRENCYID")).toString());
      out.write('"');
      out.write('>');
      out.print((String) currencyRow.get("CURRENCYNAME"));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print((String) currencyRow.get("CURRENCYCODE"));
      out.write("</option>");
 }
									
      // The add image calls swapCurrencyLayer('usableCurrencyDiv') to show the new-currency rows.
      // Those rows start with display:none, so at first only the frequent-currency select is
      // visible.
      out.write("\t\n\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t<img hspace=\"0\" align=\"absmiddle\" id=\"add_new_currency_image\" src=\"/images/add-items.gif\" title=\"");
      out.print(bn.getString("ae.addNewCurrency.popup.title"));
      out.write("\" style=\"cursor: pointer;\" onClick=\"swapCurrencyLayer('usableCurrencyDiv')\">\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t \t\t\n\t\t\t \t\t<tr valign=\"middle\" class=\"rowodd otherCurrencyDiv\" style=\"display:none\">\n\t\t\t\t\t\t<td width=\"10%\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t\t<span class=\"mandatory\">*</span>");
      out.print(bn.getString("ae.addNewCurrency.vendorPopup.lable"));
      // Picking a currency here calls fillCurrencySymbol with the selected CURRENCYID.
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td width=\"90%\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t\t<select id=\"usableCurrency\" name=\"usableCurrency\" class=\"formstyle\" style=\"width:182px\" onchange=\"fillCurrencySymbol(this.value)\">\n\t\t\t\t\t\t\t\t<option value=\"-1\">-- ");
      out.print(bn.getString("ae.select.new.currency"));
      out.write(" --</option>\n\t\t\t\t\t\t\t\t");
 

										// Same rendering as the frequent list, but the rows come
										// from getAllOtherCurrency. This iterator is raw, so each
										// element is cast to Row as it is read.
										Iterator othercurrencyItr = new CurrencyUtil().getAllOtherCurrency();
								while(othercurrencyItr.hasNext()){
									Row othercurrencyRow=(Row)othercurrencyItr.next();

      out.write("<option value=\"");
      out.print(((Long) othercurrencyRow.get("CURRENCYID")).toString());
      out.write('"');
      out.write('>');
      out.print((String) othercurrencyRow.get("CURRENCYNAME"));
      out.write(' ');
      out.write('-');
      out.write(' ');
      out.print((String) othercurrencyRow.get("CURRENCYCODE"));
      out.write("</option>");
}									
									
      // This image reuses the cancel label and calls swapCurrencyLayer('otherCurrencyDiv') to
      // bring back the frequent-currency select.
      out.write("\n\t\t\t\t\t\t\t</select>\n\t\t\t\t\t\t\t<img hspace=\"0\" align=\"absmiddle\" title=\"");
      out.print(bn.getString("sdp.common.cancel"));
      out.write("\" style=\"cursor: pointer;\" src=\"/images/remove-items.gif\" onclick=\"swapCurrencyLayer('otherCurrencyDiv')\">\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr valign=\"middle\" class=\"rowodd otherCurrencyDiv\" style=\"display:none\">\n\t\t\t\t\t\t<td width=\"10%\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t\t<span class=\"mandatory\">*</span>");
      out.print(bn.getString("ae.currency.currencySymbol"));
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td width=\"90%\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t\t<input type=\"text\" id=\"currencySymbol\" name=\"currencySymbol\" class=\"formstyle\" style=\"width:200px\"/>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<tr valign=\"middle\" class=\"rowodd otherCurrencyDiv\" style=\"display:none\">\n\t\t\t\t\t\t<td width=\"10%\" nowrap=\"nowrap\" class=\"fontBlackBold\">\n\t\t\t\t\t\t\t<span class=\"mandatory\">*</span>");
      out.print(bn.getString("ae.exchangeRate"));
      // The hidden field starts as usableCurrencyDiv, matching the rows visible at first, and
      // swapCurrencyLayer keeps the two in step. After it, the address rows begin.
      out.write("\n\t\t\t\t\t\t</td>\n\t\t\t\t\t\t<td width=\"90%\" nowrap=\"nowrap\" class=\"fontBlack\">\n\t\t\t\t\t\t\t<input type=\"text\" id=\"currencyExchangeRate\" name=\"currencyExchangeRate\" class=\"formstyle\" style=\"width:200px\"/>\n\t\t\t\t\t\t</td>\n\t\t\t\t\t</tr>\n\t\t\t\t\t<input type=\"hidden\" id=\"currencyDiv\" name=\"currencyDiv\" value=\"usableCurrencyDiv\">\n\t\t\t\t\t\t\t\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" nowrap=\"nowrap\">");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.address"));
      // Street and landmark allow at most 50 characters. The door-number field has no maxlength.
      out.write("\n\t</td>\n\t<td class=\"fontBlack\" nowrap=\"nowrap\"> \n\t<input name=\"popDoorNumber\" value=\"\" style=\"width: 200px;\" class=\"formstyle\" id=\"popDoorNumber\" type=\"text\"></td>\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" nowrap=\"nowrap\">&nbsp;</td>\n\n\t<td class=\"fontBlack\" nowrap=\"nowrap\"> \n\t<input name=\"popStreet\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formstyle\" id=\"popStreet\" type=\"text\"></td>\n\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" nowrap=\"nowrap\">&nbsp;</td>\n\t<td class=\"fontBlack\" nowrap=\"nowrap\"> \n\t<input name=\"popLandMark\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formstyle\" id=\"popLandMark\" type=\"text\"></td>\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" nowrap=\"nowrap\">");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.address.city"));
      out.write("\n\t</td>\n\n\t<td class=\"fontBlack\" nowrap=\"nowrap\"> \n\t<input name=\"popCity\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formstyle\" id=\"popCity\" type=\"text\"></td>\n\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" nowrap=\"nowrap\">");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.address.postalcode"));
      // The postal code is capped at 20 characters. State and country, like city, allow 50.
      out.write("</td>\n\t<td class=\"fontBlack\" nowrap=\"nowrap\"> \n\t<input name=\"popPostalCode\" maxlength=\"20\" value=\"\" style=\"width: 200px;\" class=\"formstyle\" id=\"popPostalCode\" type=\"text\"></td>\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" nowrap=\"nowrap\"> \n\t");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.address.state"));
      out.write("</td>\n\n\t<td class=\"fontBlack\" nowrap=\"nowrap\"> \n\t<input name=\"popState\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formstyle\" id=\"popState\" type=\"text\"></td>\n\n\t</tr>\n\t<tr valign=\"middle\"> \n\t<td class=\"fontBlackBold\" nowrap=\"nowrap\">\n\t");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.address.country"));
      // Phone, fax, email and contact person have no maxlength here, so any length limits must be
      // enforced elsewhere.
      out.write("</td>\n\t<td class=\"fontBlack\" nowrap=\"nowrap\"> \n\t<input name=\"popCountry\" maxlength=\"50\" value=\"\" style=\"width: 200px;\" class=\"formstyle\" id=\"popCountry\" type=\"text\"></td>\n                                            </tr>\n\n\t\n\t\t\t\t<tr valign=\"middle\" class=\"rowodd\"> \n\t\t\t\t\t<td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.contactinfo.phone"));
      out.write("</td>\n\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><input type=\"text\" id=\"popPhone\" name=\"popPhone\" value=\"\" style=\"width:200px;\" class=\"formstyle\"></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr valign=\"middle\" class=\"rowodd\"> \n\t\t\t\t\t<td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.contactinfo.fax"));
      out.write("</td>\n\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><input type=\"text\" id=\"popFax\" name=\"popFax\" value=\"\" style=\"width:200px;\" class=\"formstyle\"></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr valign=\"middle\" class=\"rowodd\"> \n\t\t\t\t\t<td valign=\"top\" nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.contactinfo.email"));
      out.write("</td>\n\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><input type=\"text\" id=\"emailId\" name=\"emailId\" value=\"\" style=\"width:200px;\" class=\"formstyle\"></td>\n\t\t\t\t</tr>\n\t\t\t\t<tr valign=\"middle\" class=\"rowodd\"> \n\t\t\t\t\t<td valign=\"top\"  nowrap=\"nowrap\" class=\"fontBlackBold\">");
      out.print(bn.getString("sdp.admin.vendor.addvendor.vendordetails.contactperson"));
      // Save only calls parent.validatePOVendorForm and returns its result. Validation and
      // submission therefore work only when the parent window defines that function.
      out.write("</td>\n\t\t\t\t\t<td nowrap=\"nowrap\" class=\"fontBlack\"><input type=\"text\" id=\"contactPerson\" name=\"contactPerson\" value=\"\" style=\"width:200px;\" class=\"formstyle\"></td>\n\t\t\t\t</tr>\n\n\n\t\t\t</table>\n    <br />\n<table cellpadding=\"0\" cellspacing=\"0\" border=\"0\" width=\"100%\">\n<tr><td align=\"center\" class=\"roweven\">\n<table width=\"80\" border=\"0\" cellpadding=\"5\" cellspacing=\"0\">\n\t\t\t\t<tr>\n\t\t\t\t\t<td width=\"15\" align=\"center\">\n\t\t\t\t\t\t<input type=\"button\" name=\"addButton\" value=\"");
      out.print(bn.getString("sdp.common.save"));
      out.write("\" onClick=\"javascript:return parent.validatePOVendorForm()\" style=\"width:auto\" class=\"formStylebuttonAct\" title=\"");
      out.print(bn.getString("sdp.common.save"));
      out.write("\">\n\t\t\t\t\t</td>\n\t\t\t\t\t<td width=\"15\" align=\"center\"> \n\t\t\t\t\t\t<input type=\"button\" name=\"cancel\" class=\"formStylebuttonAct\" style=\"width:auto\" title=\"");
      out.print(bn.getString("sdp.common.cancel"));
      out.write("\"  value=\"");
      out.print(bn.getString("sdp.common.cancel"));
      // Cancel calls parent.closeDialog, which is the same call the header close icon makes
      // through closeDialog.
      out.write("\" onClick=\"parent.closeDialog();\"/> \n\t\t\t\t\t</td>\n\t\t\t\t</tr>\n\t\t\t</table>\n</td></tr>\n</table>\n            \n</div>\t\t \n\t\t</table>\n\t\t\t\t\t\t\t</td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t</table>\n\t\t\t</tr>\n      </table>\n\t</body>\n</html>\t\n");
      out.write('\n');
    } catch (Throwable t) {
      // SkipPageException marks a deliberate stop, so it is ignored. Any other Throwable clears
      // unsent output and goes to the page context's handler.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // clearBuffer can only discard output that has not been flushed yet. Once more than 8192
        // characters have been written, the earlier output has already reached the client.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        // The page context is still null when getPageContext itself failed. In that case the error
        // is dropped and nothing is reported.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including errors, and returns the page context to the factory. It is
      // skipped only when no factory was obtained.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
