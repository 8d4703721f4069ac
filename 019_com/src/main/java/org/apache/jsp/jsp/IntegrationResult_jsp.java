/*
 * Renders a page whose outer table has two cells. The first is a summary cell with an Integration
 * Summary table and a panel-toggle handler. The second is a history cell with an invoice list
 * driven by a product-account input and an empty invoice table body. The two included files'
 * markup is written inline, so the cells carry their own html, head or body tags nested inside the
 * table. A static block fills the dependants map with those two paths so getDependants can report
 * them; _jspInit runs once and _jspService per request, releasing its page context in finally.
 */
package org.apache.jsp.jsp;

public final class IntegrationResult_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Sized for the two included paths; the map is static and getDependants hands out this same
    // map, so its entries apply to every instance.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(2);
    _jspx_dependants.put("/jsp/ProductInvoiceDetails.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/Integration.jsp", Long.valueOf(1554989304000L));
  }

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    final javax.servlet.jsp.PageContext pageContext;
    javax.servlet.http.HttpSession session = null;
    final javax.servlet.ServletContext application;
    final javax.servlet.ServletConfig config;
    javax.servlet.jsp.JspWriter out = null;
    final java.lang.Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html");
      // Session required, 8192-byte buffer with auto-flush, and no error page URL.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Only the summary cell starts marked with class show; the history cell starts with class
      // hide.
      out.write("\n<html>\n<table Width=\"100%\">\n<tr>\n<td colspan=\"2\" width=\"100%\" id=\"summary\" class=\"show\"  >\n\t\n\t");
      out.write("\n<html>\n<head>\n\n<meta charset=\"UTF-8\">\n<title>Title of the document</title>");
      // The summary table holds only a header row spanning five columns; no data rows are written
      // on the server.
      out.write("\n<link href=\"/style/integ-style.css\" rel=\"stylesheet\" type=\"text/css\">\n</head>\n\n<body>\n\n<div class=\"form-wrapper\">\n<div class=\"accordion-log\" style=\"width: 70%\">\n  <div class=\"panel-group\">\n  \n          <table id=\"summaryTable\" class=\"table table-hover\" style=\"width: 100%;\">\n         <tr> <th colspan=\"5\">Integration Summary</th> </tr>");
      // The ready handler here only binds the panel-heading toggle and makes no load call.
      out.write("\n          </table>\n</div>\n</div><!--/.form-wrapper-->\n<script type=\"text/javascript\">\n  jQuery( document ).ready(function() {\n\t \n    jQuery( \".panel-heading\" ).on( 'click' , function(){//No I18n\n        if( jQuery( this ).attr( 'data-toggle' ) == 'collapse' ){\n           jQuery( this ).removeAttr( 'data-toggle' , 'collapse' ).attr( 'data-toggle' , 'collapse-in' ).find( '.panel-title>span' ).attr( 'class' , 'collapse-arrow' );//No I18n\n           jQuery( this ).closest( '.panel' ).find( '.panel-collapse' ).slideUp();//No I18n\n        }\n        else{\n           jQuery( this ).removeAttr( 'data-toggle' , 'collapse-in' ).attr( 'data-toggle' , 'collapse' ).find( '.panel-title>span' ).attr( 'class' , 'expand-arrow' );//No I18n\n           jQuery( this ).closest( '.panel' ).find( '.panel-collapse' ).slideDown();//No I18n\n        }\n        \n    });\n  })\n</script>\n</body>\n\n</html>");
      out.write("\n\t\n</td>\n<td colspan=\"2\" width=\"100%\" id=\"historyShow\" class=\"hide\"  >\n\t\n\t");
      // This script tag precedes the inline call at the end of the cell, so whatever it defines
      // exists when that call runs, even though the cell is hidden.
      out.write("\n\n<script type=\"text/javascript\" src=\"/scripts/integrations.js\"></script>\n<link href=\"/style/sdp-bootstrap-includes.css\" rel=\"stylesheet\" type=\"text/css\"> \n<body leftmargin=\"0\" topmargin=\"0\" marginwidth=\"0\" marginheight=\"0\">\n\t\t<div class=\"h3\"><span class=\"pull-left\">&nbsp; Invoice List</span> </div>");
      // Changing the account input runs refreshInvoiceList and then loadInvoices; the
      // invoiceProduct input sits inside an HTML comment, so it is sent but not rendered.
      out.write("\n\t\t<div>&nbsp;</div>\n        <div style=\"display : inline-block\" class=\"widget-menu \">\n\t\t<!--<input type=\"text\" name='invoiceProduct' class=\"ml10\" id=\"invoiceProduct\" style=\"width:200px;\" onChange=\"refreshIntegratedProdAcc(),refreshInvoiceList()\" />-->\n\t\t<input type=\"text\" name='productAccounts' class=\"ml10\" id=\"productAccounts\" style=\"width:200px;\" onChange=\"refreshInvoiceList(),loadInvoices()\" />\n        </div>\n\t\t<div>&nbsp;</div>\n\t\t<div id=\"invoicelist\" class=\"hide\">\n\t\t\t<div id =\"invoices\" class=\"show\">\n\t\t\t\t<div  class=\"listview\">\n\t\t\t\t<div  class=\"tablelist\">\n\t\t\t\t<table  class=\"tablecomponent\" style=\"width: 100%;\">\n\t\t\t\t\t\n\t\t\t\t\t\t<thead>\n                          <tr>\n\t\t\t\t\t\t    <th><div>Invoice Name</div></th>");
      out.write("\n                            <th><div>Invoice Id</div></th>");
      out.write("\n                            <th><div>Sync Period StartTime</div></th>");
      out.write("\n                            <th><div>Sync Period EndTime</div></th>");
      out.write("\n                            <th><div>Sync Status</div></th>");
      out.write("\n                            <th><div>Download</div></th>");
      // invoices_TABLE starts empty under six column headings, and refreshIntegratedProdAcc runs
      // as soon as the browser parses this script, not on document ready.
      out.write("\n                          </tr>\n\t\t\t\t\t\t \n\t\t\t\t\t</thead>\n\t\t\t\t\t<tbody id=\"invoices_TABLE\" name=\"invoices_TABLE\">\n\t\t\t\t\t</tbody>\n\t\t\t\t</table>\n\t\t\t\t</div>\n\t\t\t\t</div> \n\t\t\t</div>\t\n</div>\t\t\t\n\n\n\t\n\t\n\t\t<script>\n\t\t//refreshInvoiceProduct();\n\t\trefreshIntegratedProdAcc();\n\t\t</script>\n");
      out.write('\n');
      out.write('\n');
      // Closes the history cell, the outer table and the outer html element.
      out.write("\n\t\n</td>\n</tr>\n</table>\n</html>");
    } catch (final java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Only a buffered writer has anything to clear; a clear failure is ignored so the original
        // throwable is the one handled.
        if (out != null && out.getBufferSize() != 0){
          try {
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        }

        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Release happens on every exit path, including after handlePageException throws.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
