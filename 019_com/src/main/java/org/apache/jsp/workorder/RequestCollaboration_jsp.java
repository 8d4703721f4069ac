/*
 * Renders the real-time collaboration widget for a work-order page as an HTML fragment. It builds
 * three parts: a centred activity dialog, a small icon with a count badge, and a side panel that
 * lists current viewers and modification entries. It ends with a script that wires their click
 * handlers. Every visible label comes from the resource bundle built from the request. The reload
 * link's target takes its id from the "woID" request attribute. `_jspInit` prepares the container
 * helpers once, and each request runs `_jspService`, which gets a page context, writes the markup
 * and releases the context in `finally`.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.IOException;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.tomcat.InstanceManager;

public final class RequestCollaboration_jsp extends HttpJspBase implements JspSourceDependent {

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    
    private static Map<String, Long> _jspx_dependants;
  
    private ExpressionFactory _el_expressionfactory;
    private InstanceManager _jsp_instancemanager;
  
    public Map<String, Long> getDependants() {
        return _jspx_dependants;
}
  
  
    /**
     * Runs once before any request. It resolves the EL expression factory through the
     * application's JSP context and takes the instance manager from the servlet config.
     */
    public void _jspInit() {
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
    }
  
    public void _jspDestroy() {
    }
  
    /**
     * Writes the whole fragment in a fixed order: static markup and bundle labels alternate, so
     * moving a write changes where text lands in the HTML. Any failure is routed to the
     * page-exception handling below.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {
  
      PageContext pageContext = null;
      HttpSession session = null;
      JspWriter out = null;
      Object page = this;
      JspWriter _jspx_out = null;
      PageContext _jspx_page_context = null;
  
  
      try {
        response.setContentType("text/html");
        // The arguments are: no error page URL, a session required (one is created if the client
        // has none), an 8192-character output buffer and auto-flush on. The buffer size matters
        // later, because the catch block can only discard output that has not yet been flushed.
        pageContext = _jspxFactory.getPageContext(this, request, response,
        			null, true, 8192, true);
        _jspx_page_context = pageContext;
        pageContext.getServletContext();
        pageContext.getServletConfig();
        session = pageContext.getSession();
        out = pageContext.getOut();
        _jspx_out = out;

      out.write('\n');
      out.write('\n');
 
		// Each label below is looked up by key through this bundle, which is constructed from the
		// current request.
		SDResourceBundle sdp_bnd = new SDResourceBundle(request);
		XSSEncoder.getInstance();
		
      // Both the centred dialog and the side panel start with `display:none`, and the badge starts
      // at 0. The script further down shows and hides these elements by their ids, so renaming an
      // id here also means changing the script.
      out.write("\n\n<div class=\"req-notification hide\" id=\"request_collaboration\">\n\t<!--  notification dialog in the middle -->\n  <div id=\"collaboration_header_notifications\" class=\"ui-dialog affix\" style=\"height: auto; width: 425px;left: 35%;top:160px; display:none; z-index:10\" role=\"dialog\">\n    <div style=\"width: auto; min-height: 106px; max-height: none; height: auto;\">\n      <div class=\"dialog-content\">\n        <div>\n          <div class=\"rt-btns widget-header clearfix\">\n\t\t  <h4 class=\"pull-left\">");
      out.print(sdp_bnd.getString("request.activities"));
      out.write("</h4>\n            <div class=\"pull-right\">\n        \t\t  <a id=\"page_reload\" class=\"mr10\"><span title=\"");
      out.print(sdp_bnd.getString("ae.common.reload"));
      out.write("\" class=\"sdp-glyph sdp-glyph-rotate-right\"></span></a>\n        \t    <span title=\"");
      out.print(sdp_bnd.getString("sdp.common.close"));
      // The viewers header count also starts at 0 and is filled in later on the client. The side
      // panel has two close spans that share the id `close_detail`, and both are caught by the one
      // delegated handler bound in the script.
      out.write("\" id=\"close_detail_main\" class=\"sdp-glyph sdp-glyph-close ml10 notification-close\"></span>\n            </div>\n          </div>\n          \n\t  <div class=\"rt-content\" id=\"header_notiff\">\n      \t\t\t<ul></ul>\n\t\t\t\t\n   \t </div>\n          \n        </div><!--/.rt-popupdialog-->\n      </div><!--/.dialog-content-->\n    </div><!--/.ui-dialog-content-->\n  </div><!--/.ui-dialog-->\n  \n  <!-- tiny notification box with count badge -->\n  <div class=\"rt-nocount ui-dialog affix\" id=\"collaboration_icon\">\n    <span class=\"badge badge-count btn-danger\" id=\"collaboration_count\">0</span>\n    <i class=\"common-sprite icon-lg common-user-icon1 mt4\"></i>\n  </div>\n  \n  <!-- notification dialog on the side -->\n  <div class=\"rt-listview ui-dialog affix\" style=\"display:none;\" id=\"collaboration_details\">\n  \n\t  <div class=\"rt-listheader widget-header clearfix\" id=\"viewing_header\"> <h4 class=\"pull-left pr5\" id=\"currently_viewing\">");
      out.print(sdp_bnd.getString("common.currentviewing"));
      out.write("</h4> <h4 class=\"pull-left\" id=\"viewers_count\" >0</h4> \n    \t<span title=\"");
      out.print(sdp_bnd.getString("sdp.common.close"));
      out.write("\" id=\"close_detail\" class=\"sdp-glyph sdp-glyph-close ml20 pull-right rt-listheader-close\"></span>\n    </div>\n    <!-- Technicians Names -->\n    <div class=\"rt-listname clearfix\" id=\"viewers_names\">\n      <ul>\n\t      <!-- viewers names -->\n      </ul>\n    </div>\n    \n    <div class=\"rt-listheader widget-header hide\" id=\"modification_details\">\n\t    <h4>");
      out.print(sdp_bnd.getString("common.modify_details"));
      out.write("<span title=\"");
      out.print(sdp_bnd.getString("sdp.common.close"));
      // Each binding calls `off` before `on` for the same event and selector, so rendering this
      // fragment more than once does not stack duplicate delegated handlers. Clicking the icon
      // removes the side panel's inline style, which drops its `display:none`. It hides the
      // modification sections while the notification list has no `li` items, and it hides the
      // badge.
      out.write("\" id=\"close_detail\" class=\"sdp-glyph sdp-glyph-close ml20 pull-right rt-listheader-close\"></span></h4>\n\t    \n    </div>\n    \n    <!-- Technicians Log Entry -->\n    <div class=\"rt-listdetails clearfix hide\" id=\"collaboration_notifications\"> \n      <ul>\n\t      <!-- notifications here -->\n      </ul>\n    </div>\n    \n  </div><!--/.ui-dialog-->\n</div><!--/.req-notification-->\n\n\n\n<script>\n\tvar jDoc = jQuery(document);\n\tvar rtNotify = jQuery('#request_collaboration'),rtCount = rtNotify.find('#collaboration_icon'),rtList=rtNotify.find('#collaboration_details');\n\n\tjDoc.off('click','#collaboration_icon').on('click','#collaboration_icon',function(e){//No I18N\n\t\t\tjQuery(\"#collaboration_details\").removeAttr('style'); //No I18N\n\t\t\tif(jQuery(\"#collaboration_notifications\").find('li').length == 0){\n\t\t\t\tjQuery(\"#modification_details,#collaboration_notifications\").addClass('hide');\t\t\t \n\n\t\t\t}\n\t\t\tjQuery(\"#collaboration_count\").addClass('hide');\n                    }).off('click','#close_detail').on('click','#close_detail',function(e){//No I18N \n");
      // Closing the side panel fades the icon back in and shows the badge again only when its
      // number is above 1. Closing the main dialog adds `rt-sideview` and then, after 1000 ms,
      // empties the dialog's list and hides it, while the icon fades in over 1500 ms.
      out.write("                            rtCount.fadeIn(500);\n\t\t\t    rtList.fadeOut(500);\n\t\t\t    if(parseInt(jQuery(\"#collaboration_count\").html()) > 1){// NO OUTPUTENCODING\n\t\t\t\t    jQuery(\"#collaboration_count\").removeClass('hide');\n\t\t\t    }\n                    }).off('click','#close_detail_main').on('click','#close_detail_main',function(e){//No I18N \n                            jQuery(\"#collaboration_header_notifications\").addClass('rt-sideview');\n            \t\t\tsetTimeout(function(){\n\t\t\t\t\tjQuery(\"#collaboration_header_notifications\").find(\"#header_notiff\").find('ul').html('');// NO OUTPUTENCODING\n\t\t\t\t\tjQuery(\"#collaboration_header_notifications\").css('display','none'); //No I18N \n            \t\t\t},1000);\n\t\t\t\trtCount.fadeIn(1500);\t\t\t\t\n\t\t    }).off('click','#page_reload').on('click','#page_reload',function(e){//No I18N\n\t   \t\t\twindow.location.href = \"/WorkOrder.do?woMode=viewWO&woID=\"+");
      // The attribute is cast to `Long` and printed as a bare JavaScript number. For example, a
      // `woID` of 42 yields `"/WorkOrder.do?woMode=viewWO&woID="+42`. Any other attribute type
      // throws `ClassCastException`, and a missing attribute prints `null`.
      out.print( (Long)request.getAttribute("woID") );
      out.write("\n\t\t    });\n\t    </script>\n\n");
      out.write('\n');
      out.write('\n');
    } catch (Throwable t) {
      // `SkipPageException` deliberately ends the page, so it is passed over. For any other error,
      // output still in the buffer is discarded before the context renders the error, so
      // half-written markup does not precede it.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including failures, so the page context obtained above is always
      // handed back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
