/*
 * Renders a full HTML page for mapping accounts of an integrated product to this one. The page has
 * a product input, a hidden placeholder holding a record-count div and an account select, and a
 * hidden form with a checkbox table and action buttons. A ready handler refreshes the product list
 * and toggles collapsible panels. Server-side code fills in just two localized strings, and the
 * table body is written with only its header row. The inputs and buttons act through script
 * functions named in their handlers, with /scripts/integrations.js loaded in the head. _jspInit
 * runs once and _jspService per request, releasing its page context in finally.
 */
package org.apache.jsp.jsp;

public final class InitialIntegrations_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Left unassigned here, so getDependants returns null.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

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
      // Session required, 8192-byte buffer, auto-flush on and no error page URL; the buffer lets
      // the catch block discard output not yet flushed.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("\n<html>\n<head>\n\n<meta charset=\"UTF-8\">\n<title>Title of the document</title>");
      out.write("\n<script type=\"text/javascript\" src=\"/scripts/integrations.js\"></script>\n<link href=\"/style/integ-style.css\" rel=\"stylesheet\" type=\"text/css\">\n</head>\n");
      // Built from the request and used for the product column heading and the Save button label.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      out.write("\n<body>\n<div>\n\n\n        <h4 class=\"ml10\" style=\"display : inline-block\">Select a product to map accounts.</h4>");
      // Changing the product runs populateProductName, refreshInitialConfiguration and
      // loadInitialConf(1) in that order within one handler.
      out.write("\n        <div style=\"display : inline-block\" class=\"widget-menu \">\n           \n\t\t\t\n\t\t\t\t\t\t<input type=\"text\" name='initialIntegratedProduct' class=\"ml10\" id=\"initialIntegratedProduct\" style=\"width:200px;\" onChange=\"populateProductName();refreshInitialConfiguration();loadInitialConf(1)\" />\n                     \n\n    </div>\n      <div id=\"initialConfigurations\"  >\n\t\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t\t<div id=\"initialSelectBoxesPlaceholder\" class='hide'>\n\t\t\t\t<div id=\"totalRecords\" name=\"totalRecords\" style=\"width:85%\" Class=\"form-control\"></div>\n              <select name=\"mspAccounts\" Class=\"form-control\" Id=\"mspAccounts\" style=\"width:85%\"></select>\n\n            </div>\n\t\t\t    </div> \n\n      \n\t</div>\n\n<div class=\"form-wrapper\">\n<div class=\"accordion-log\" style=\"width: 100%\">\n              <!-- Panel begins -->\n    \n      \n\t\t<div id =\"initialconfigurationstable\" class=\"hide\">\n\t\t<form name=\"");
      // This form name must stay identical to document.intialinteg in the select-all checkbox
      // handler, or that handler gets undefined instead of the form.
      out.write("intialinteg");
      out.write("\" >\n          <table id=\"initialConfigurations_TABLE\" name=\"initialConfigurations_TABLE\"   class=\"table table-hover\" style=\"width: 100%;\">\n");
      out.write("            <tbody>\n\t\t\t<tr align=\"center\" class=\"fontbigBold\"><th class=\"tableHeader\" style=\"text-align: center;\"><input type=\"checkbox\" id=\"");
      out.write("allAcc");
      // With the printed 0, the browser receives selectAll(document.intialinteg,'accKey',0).
      out.write("\" name=\"checkbox23\" onclick=\"selectAll(document.intialinteg,'accKey',");
      out.print(0);
      out.write(")\" ></th>\n\t\t\t<th align=\"center\" id='");
      out.write("initIntegratedProduct");
      out.write("' class=\"tableHeader\" style=\"text-align: center;\">Integrated Product</th>");
      out.write("\n\t\t\t<th  class=\"tableHeader\" style=\"text-align: center;\">");
      // The heading message gets one argument, the product name SDDataManager returns for this
      // request.
      out.print(bnd.getString("sdp.msp.product",new Object[]{com.adventnet.servicedesk.server.utils.SDDataManager.getInstance().getProductName(request)}));
      out.write("</th>\n\t\t\t</tr>\n\n            </tbody>\n          </table>\n\n<div align=\"center\" id=\"pageId\" value=\"\">\n\t\t\t\t<input type=\"button\" title=\"Changes the account configuration to 'Add as new account' for selected options.\"  class=\"addserviceitembtnmiddle\" value=\"Mark for addition\" id=\"saveButton\" onclick=\"javascript:markSelectedForAdd()\" style=\"margin-left:20px;margin-right:20px\" />\n\t\t\t\t<input type=\"button\" class=\"addservicebtnmiddle\" value=\"");
      // Only the Save label is localized; the other button labels and the tooltip text are fixed
      // English.
      out.print(bnd.getString("sdp.common.save"));
      // On document ready it calls refreshInitialProduct first, then binds clicks on
      // .panel-heading to swap data-toggle between collapse and collapse-in, switch the arrow
      // class, and slide the panel body up or down.
      out.write("\" id=\"saveButton\" onclick=\"javascript:saveInitialMapping()\" style=\"margin-left:20px;margin-right:20px\" />\n\t\t\t\t<input type=\"button\" class=\"addserviceitembtnmiddle\" value=\"Reset\" onclick=\"cancelInitialSync()\" style=\"margin-left:20px;margin-right:20px\" />\n\n\t\t\t</div>\n\t\t\t<div><table id=\"pageMapping_TABLE\" name=\"pageMapping_TABLE\"   class=\"\" >\n            <tbody><tr><td>&nbsp;</td></tr></tbody></table>\n</div>\n\t\t</form>\n\t\t</div>\n        \n   \n</div><!--/.form-wrapper-->\n<script type=\"text/javascript\">\n  jQuery( document ).ready(function() {\n\t refreshInitialProduct();\n    jQuery( \".panel-heading\" ).on( 'click' , function(){//No I18n\n        if( jQuery( this ).attr( 'data-toggle' ) == 'collapse' ){\n           jQuery( this ).removeAttr( 'data-toggle' , 'collapse' ).attr( 'data-toggle' , 'collapse-in' ).find( '.panel-title>span' ).attr( 'class' , 'collapse-arrow' );//No I18n\n           jQuery( this ).closest( '.panel' ).find( '.panel-collapse' ).slideUp();//No I18n\n        }\n        else{\n           jQuery( this ).removeAttr( 'data-toggle' , 'collapse-in' ).attr( 'data-toggle' , 'collapse' ).find( '.panel-title>span' ).attr( 'class' , 'expand-arrow' );//No I18n\n");
      out.write("           jQuery( this ).closest( '.panel' ).find( '.panel-collapse' ).slideDown();//No I18n\n        }\n        \n    });\n  })\n\t\n\t\t\t\t\t\t\n</script>\n\t\t\t\t\t\t\n\n\t\t\t\t\t\t</script> \n \n</body>\n\n</html>");
    } catch (final java.lang.Throwable t) {
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // A zero buffer size means nothing is held back, so there is nothing to clear.
        if (out != null && out.getBufferSize() != 0){
          try {
            out.clearBuffer();
          } catch (final java.io.IOException e) {}
        }

        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every exit path so the page context is returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
