/*
 * Renders the dashboard header bar as HTML for one request: the dashboard tab strip, the forms for
 * adding and updating external widgets, the site, support-group and refresh pickers, the action
 * menus, a settings dialog listing each dashboard view, and a delete confirmation dialog.
 * _jspService works out the user's roles, limits and site scope once at the top. It then streams
 * fixed markup mixed with localized labels, and writes some blocks only for technicians. Inline
 * scripts bind the pickers and refresh radios to POST requests against /DashBoard.do. The settings
 * list comes from the JSON returned by getAllDashboardViews, and each view's ownership and sharing
 * flags are packed into a data-perm number.
 */
package org.apache.jsp.dashboard;

import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.dashboard.util.ManagerialDashBoardUtil;
import com.calvodex.servicedesk.reports.utils.WidgetUtil;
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
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servlet behind the page. Per-request values are held only in local variables of _jspService, so
 * the fields carry nothing that belongs to a single user or request.
 */
public final class DashboardViewList_jsp extends HttpJspBase
    implements JspSourceDependent {

  /**
   * Shared default factory that hands out the PageContext at the start of _jspService and takes it
   * back in its finally block. It is static final, so every request and instance uses the same
   * one.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Dependency map returned by getDependants. Through the JspSourceDependent interface it reports
   * the files the page depends on, together with their last-modified times.
   */
  private static Map<String,Long> _jspx_dependants;

  /**
   * Expression-language factory and instance manager, both fetched from the container in _jspInit
   * before any request is served.
   */
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns the shared static map itself, not a copy.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once when the servlet is initialised, before the first _jspService call. Both lookups go
   * through getServletConfig(), which is only available once the container has initialised the
   * servlet.
   */
  public void _jspInit() {
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Nothing needs releasing here, because both fields were handed out by the container in
   * _jspInit.
   */
  public void _jspDestroy() {
  }

  /**
   * Builds the whole response in one pass, writing HTML to the buffered JspWriter in page order,
   * so moving a block moves it on the rendered page. Any throwable other than SkipPageException
   * goes to the page context's error handling, and the page context is released on every path.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    final PageContext pageContext;
    HttpSession session = null;
    JspWriter out = null;
    final java.lang.Object page = this;
    // The writer and page context are copied into variables declared outside the try so that the
    // catch and finally blocks can still reach them. Both stay null if getPageContext itself
    // fails, which is why the catch block checks them for null.
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;


    try {
      // The content type is set before the page context and writer exist, so the header is in
      // place before the first flush can commit the response.
      response.setContentType("text/html");
      // Requests a page context with a session, an 8192-character buffer and autoflush on. With
      // autoflush, output beyond the buffer is sent as soon as it fills, so an error late in the
      // page can discard only the part still buffered.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      pageContext.getServletContext();
      pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      // Gridster grid stylesheet. The matching script is loaded near the end of the page, inside
      // the swap of the $ binding.
      out.write("\n\n\n\n<link rel=\"stylesheet\" href=\"/style/jquery.gridster.css\">\n\n");
 // The title length limit comes from the request parameter and defaults to "30" when it is absent.
 // It stays a string and is only attribute-encoded where it is printed into the maxlength of the
 // add form and the update form.
 String widgetTitleMaxLength = request.getParameter("widgetTitleMaxLength");
                if (widgetTitleMaxLength == null) {
                    widgetTitleMaxLength = "30";
                }
                // Widget count limit, passed to the client through the hidden maxwc input written
                // just below.
                int maxWidgetsCount = WidgetUtil.getInstance().getMaxAllowedWidgetCount();
                // Logged-in user's id. It is used for the all-access technician lookup and to
                // decide which dashboard views in the settings list the user created.
                Long loggedinUserId = ServiceDeskUtil.getInstance().getUserId();
                // Users with the SDAdmin role count as technicians whatever the helper returns.
                // Technician status controls the site and group pickers, the refresh, new and
                // options toolbar, and the site and group script.
                boolean isTechnician = request.isUserInRole("SDAdmin") || HdServiceDeskUtil.getInstance().isTechnician();
                // Admin means SDAdmin or SDSiteAdmin. In the settings list it decides who may
                // change sharing, and together with ownership it decides who may edit or delete a
                // view.
                boolean isAdmin = request.isUserInRole("SDAdmin") || request.isUserInRole("SDSiteAdmin");
                // Bundle tied to this request and used for every localized label below. The
                // settings list creates a separate bundle for its own view lookup.
                SDResourceBundle bnd = new SDResourceBundle(request);                
                // Encoder applied to data-derived values: view ids, names, descriptions, types,
                // report URLs and the title length. Resource bundle labels are printed without
                // passing through it.
                XSSEncoder xssEncoder = XSSEncoder.getInstance();
                // The attachment limit arrives as a string of megabytes. If it is null, the
                // displayed value falls back to "10" and maxSize keeps its 10 MB default of
                // 10485760 bytes. A set value such as "25" parses to 25 and gives 26214400 bytes.
                // A non-numeric value makes parseInt throw, which ends the page through the catch
                // block. Values of 2048 or more exceed int range in the multiplication.
                String maxMbSize = ServiceDeskUtil.getInstance().getFileAttachmentSize();
                int maxSize = 10 * 1024 * 1024;
                if (maxMbSize != null) {
                    maxSize = Integer.parseInt(maxMbSize);
                    maxSize = (maxSize * 1024 * 1024);
                } else {
                    maxMbSize = "10";
                }

      // Opens the header bar. The tab list and the "more dashboards" list are written as empty ul
      // elements, and activeViewId has an empty value, so none of them holds any entries when this
      // markup leaves the server.
      out.write("\n"
                + "\n"
                + "<!-- View Listing with New Dashboard button start-->\n"
                + "<!-- Don't show Create New Dashboard for requesters -->\n"
                + "<div id=\"headerbar\" class=\"clearfix headerbar\">\n"
                + "\t<input type=\"hidden\" name=\"maxwc\" value=\"");
      // print(int) writes the plain decimal number, so this attribute value needs no encoding.
      out.print(maxWidgetsCount);
      out.write("\" />\n"
                + "\t<div class=\"tabs-ui2 pull-left\" name=\"tabs\">\n"
                + "\t\t<input type=\"hidden\" id=\"activeViewId\" value=\"\"/>\n"
                + "\t\t<ul class=\"nav nav-tabs pull-left dashboardtabsui view-listing\" id=\"view-listing\">\n"
                + "\t\t</ul>\n"
                + "\t\t<div class=\"btn-group pull-left hide dashboardtabsshow bs-noconflict\">\n"
                + "\t\t\t<span href=\"javascript:void(0);\" class=\"btn dropdown-toggle\" rel=\"uitooltip\" title=\"");
      // Overflow dropdown for dashboards that do not fit in the tab strip. It starts hidden
      // through the hide class.
      out.print(bnd.getString("sdp.dashboard.common.moredashboards"));
      out.write("\" data-name=\"showDashboardmore\" data-toggle=\"dropdown\">...</span>\n"
                + "\t\t\t<div class=\"dropdown-menu\" role=\"menu\" aria-labelledby=\"filterViewMenu\">\n"
                + "\t\t\t\t<ul class=\"dropdown-menu2 p0 m0\">\n"
                + "\t\t\t\t</ul>\n"
                + "\t\t\t</div>\n"
                + "\t\t</div>\n"
                + "\t</div>\n"
                + "\t<div class=\"dashboardwidgetoraganise pull-right hide\">\t\t\t\t\t\n"
                + "\t\t\t<div class=\"pull-right btn-group\">\n"
                + "\t\t\t\t\t<button data-name=\"dashboardwidgetsave\" type=\"button\" class=\"action-publish1 btn btn-primary ml15 mr15\" onclick=\"saveSelectedWidgetsAndConfiguration(this);\">\n"
                + "\t\t\t\t\t\t");
      // Widget organise bar, hidden by default. Its save button calls
      // saveSelectedWidgetsAndConfiguration with the button itself, and its cancel button calls
      // cancelConfig.
      out.print(bnd.getString("sdp.dashboard.view.saveConfiguration"));
      out.write("\n"
                + "\t\t\t\t\t</button>\n"
                + "\t\t\t\t\t<button type=\"button\" class=\"action-publish hide\" ></button>\n"
                + "\t\t\t\t\t<button data-name=\"dashboardwidgetcancel\" type=\"button\" class=\"action-discard btn btn-default dashboardaftrsett\" onclick=\"cancelConfig()\">\n"
                + "\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.dashboard.view.cancel"));
      out.write("\n"
                + "\t\t\t\t\t</button>\n"
                + "\t\t\t\t</div>\n"
                + "\t\t\t\t<div class=\"pull-right btn-group bs-noconflict showmenupopup\">\t\t\t\t\n"
                + "\t\t\t\t\t<div class=\"btn btn-default dropdown-toggle addCommonglyph\" data-toggle=\"dropdown\" data-name=\"addandremovewidgets\" onclick=\"clearFields(this);setTimeout(function(){jQuery('#external-title-field').focus();    },10);\">\n"
                + "\t\t\t\t\t\t<span class=\"common-sprite icon-xs common-add-icon4 mr5\"></span>");
      // Add-widget dropdown. A click runs clearFields on the toggle and then, through a 10 ms
      // setTimeout, moves focus to the external title field.
      out.print(bnd.getString("sdp.home.ssp.customization.common.widget"));
      out.write("\n"
                + "\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t<div class=\"dropdown-menu showmenu external-wgt-form externaladdwgt-form p0 mt-5\">\n"
                + "\t\t\t\t\t\t<div class=\"tabs-ui2\" style=\"width: auto;\">\n"
                + "\t\t\t\t\t\t\t<ul class=\"nav nav-tabs\">\n"
                + "\t\t\t            \t\t<li class=\"active\"><a href=\"#existingWidgets\" role=\"tab\" data-toggle=\"tab\">");
      // Two tabs sit inside the dropdown: existing widgets, which is active by default, and the
      // form for a new external widget.
      out.print(bnd.getString("sdp.dashboard.common.existingwidgets"));
      out.write("</a></li>\n"
                + "\t\t\t            \t\t<li><a href=\"#newexternalWidgets\" role=\"tab\" data-toggle=\"tab\">");
      out.print(bnd.getString("sdp.dashboard.common.newexternalwidgets"));
      out.write("</a></li>\n"
                + "\t\t\t            \t</ul>\n"
                + "\t\t\t            <div class=\"tab-content\">\n"
                + "\t\t\t            \t<div class=\"tab-pane fade in active\" id=\"existingWidgets\">\n"
                + "\t\t\t            \t\t<div class=\"widget-restoremn\" tabindex=\"5000\" style=\"overflow-x:hidden; outline: none;\">\n"
                + "\t\t\t\t\t\t\t\t\t<div class=\"widget-addhead\">\n"
                + "\t\t\t\t\t\t\t\t\t\t <a class=\"pos-abs right10 top10 showmenupopup\" data-name=\"close\" href=\"javascript:void(0);\" role=\"button\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-close icon-sm\"></span><span class=\"sr-only\">");
      out.print(bnd.getString("common.close"));
      out.write("</span></a>\n"
                + "\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t\t<div id=\"widgetSearchBar\" class=\"input-group\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<span class=\"input-group-addon\"><span class=\"sdp-glyph sdp-glyph-search\"></span></span>\n"
                + "\t\t\t\t\t\t\t \t\t\t<input type=\"text\" class=\"form-control search-removed-widgets\" placeholder=\"");
      // Search box over the existing-widget lists. A keyup handler in the ready block passes the
      // input to searchRemovedWidgets on every key release.
      out.print(bnd.getString("sdp.dashboard.common.messages.searchremovedlist"));
      out.write("\">\n"
                + "\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t\t<div id=\"widgetTypeContainer\">\n"
                + "\t\t\t\t"
                + "\t\t\t\t\t\t\t\t\t<div>\n"
                + "\t\t\t\t\t\t\t\t\t\t<h4 class=\"restore-list-head restore-default-widget-head ml10 new-header\"></h4>\n"
                + "\t\t\t\t\t\t\t\t\t\t<ul class=\"restore-list restore-default-widget sortlist\">\n"
                + "\t\t\t\t\t\t\t\t\t\t</ul>\n"
                + "\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t<div id=\"noWidgetMessage\" style=\"display:none;\">\n"
                + "\t\t\t\t\t\t\t\t\t\t<p class=\"p10 text-center\">");
      // Message block for when there are no existing widgets. It starts with display:none.
      out.print(bnd.getString("sdp.dashboard.common.messages.noexistingwidget"));
      out.write("</p>\n"
                + "\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t<div class=\"widget-restoremn-default\" tabindex=\"5001\" style=\"overflow: auto; outline: none;\">\n"
                + "\t\t\t\t\t\t\t\t\t\t<div>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<h4 class=\"restore-default-widget-head ml10 new-header\">");
      // Three headed lists for default, external and custom widgets, each written as an empty ul.
      out.print(bnd.getString("sdp.home.ssp.customization.common.defaultwidgets"));
      out.write("</h4>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<ul class=\"restore-default-widget\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t</ul>\n"
                + "\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t\t<div>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<h4 class=\"restore-external-widget-head ml10 new-header\">");
      out.print(bnd.getString("sdp.home.ssp.customization.common.externalwidgets"));
      out.write("</h4>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<ul class=\"restore-external-widget sortlist\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t</ul>\n"
                + "\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t\t<div>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<h4 class=\"restore-default-widget-head restore-custom-widget-head ml10 new-header\">");
      out.print(bnd.getString("sdp.dashboard.common.customwidgets"));
      out.write("</h4>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<ul class=\"restore-default-widget restore-custom-widget\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t</ul>\n"
                + "\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t<div class=\"tab-pane fade in\" id=\"newexternalWidgets\">\n"
                + "\t\t\t\t\t\t\t\t<form class=\"widgetaddfrm\" name=\"SSPForm\" id=\"SSPForm\">\n"
                + "\t\t\t\t\t\t\t\t\t<div class=\"widget-addhead\">\n"
                + "\t\t\t\t\t\t\t\t\t\t <a class=\"pos-abs right10 top10 showmenupopup\" data-name=\"close\" href=\"javascript:void(0);\" role=\"button\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-close icon-sm\"></span><span class=\"sr-only\">");
      // Form for a new external widget. The close link reuses the common.close label, which is
      // also read by screen readers through the sr-only span.
      out.print(bnd.getString("common.close"));
      out.write("</span></a>\n"
                + "\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t<div class=\"widget-addhead-form-group p15\">\n"
                + "\t\t\t\t\t\t\t\t\t\t<div class=\"col-fields\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t <label for=\"\" class=\"left-col control-label\"> ");
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetname"));
      out.write("</label>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t <div class=\"right-col\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"text\" id=\"external-title-field\" class=\"form-control external-title-field\" data-onempty=\"");
      // data-onempty carries the localized fallback title used when the title field is left empty.
      // maxlength takes the encoded widgetTitleMaxLength, for example 30 when no parameter is
      // sent.
      out.print(bnd.getString("sdp.home.ssp.customization.common.untitledwidget"));
      out.write("\"maxlength=\"");
      out.print(xssEncoder.encodeHTMLAttribute(widgetTitleMaxLength));
      out.write("\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t\t<div class=\"pb15 pt15\" id=\"widtabheads\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<label class=\"radio-inline\"><input type=\"radio\" name=\"sspsetup\"  value=\"URL\" checked onclick=\"handleSSPTabSetup(this);\">");
      // Radios that choose the widget source: URL (checked by default), HTML editor, or file. Each
      // one calls handleSSPTabSetup. The HTML option also calls SDP_CreateHTMLArea on the
      // hmtlcontent input.
      out.print(bnd.getString("common.url"));
      out.write("</label>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<label class=\"radio-inline\"><input type=\"radio\" name=\"sspsetup\"  value=\"Editor\" onclick=\"handleSSPTabSetup(this); SDP_CreateHTMLArea('hmtlcontent', 'enable_edit_html', null, true);\">");
      out.print(bnd.getString("common.html"));
      out.write("</label>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<label class=\"radio-inline\"><input type=\"radio\" name=\"sspsetup\"  value=\"Attach\" onclick=\"handleSSPTabSetup(this);\" >");
      out.print(bnd.getString("sdp.common.file"));
      out.write("</label>\t\t\t\t\t\t\t\t\n"
                + "\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "                                                                                        \n"
                + "                                                                                        <div id=\"widtabcontent\" class=\"tab-content\">\n"
                + "                                                                                            <div class=\"tab-pane fade in active\" id=\"maintab_URL\">\n"
                + "                                                                                                <div class=\"col-fields mb5\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t<label for=\"\" class=\"left-col control-label compulsory mb10\">\n"
                + "                                                                                                            ");
      // URL pane. It is active by default to match the pre-checked URL radio, and its label
      // carries the compulsory class.
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetaddr"));
      out.write("\n"
                + "                                                                                                        </label>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t<div class=\"right-col\">\n"
                + "                                                                                                            <!-- <input type=\"text\" id=\"external-url-field\" class=\"form-control external-url-field\" autofocus=\"\"> -->\n"
                + "                                                                                                            <label class=\"left-inner-addon input-group date\">\n"
                + "                                                                                                                <span class=\"input-group-addon\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-link\"></span></span>\n"
                + "                                                                                                                <input type=\"text\" id=\"external-url-field\"class=\"form-control external-url-field\" autofocus=\"\">\n"
                + "                                                                                                            </label>\n"
                + "                                                                                                            <!--<div class=\"left-inner-addon pos-rel\">\n"
                + "                                                                                                                    <span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-link icon-user pos-abs top1 left1\"></span> <input type=\"text\" id=\"external-url-field\"class=\"form-control external-url-field\" autofocus=\"\">\n"
                + "                                                                                                            </div>-->\n"
                + "                                                                                                        </div>\n"
                + "                                                                                                    </div>\n"                                        
                + "                                                                                            </div>\n"
                + "                                                                                            <div class=\"tab-pane fade in\" id=\"maintab_Attach\">			\n"
                + "                                                                                                <input type=\"hidden\" name=\"module\" value=\"DashBoard\">\n"
                + "                                                                                                <label class=\"left-inner-addon input-group date cursor-pointer truncate-ellipsis\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<span class=\"form-control truncate-wrapper pt4\"></span>\n "
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<input type=file name=\"filePath\" placeholder=\".htm / .html\" id=\"AttachBtn\" class=\"form-control hide\" data-name=\"sspattach\" accept=\".htm,.html\"/>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<span class=\"input-group-addon display-cell\" style=\"width: 80px;\">");
      // File pane. The real file input is hidden and accepts only .htm and .html. The span before
      // it shows the chosen file name, which the change handler in the ready block writes there.
      out.print(bnd.getString("sdp.common.browse"));
      out.write("\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</span>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t</label>\n                                                                                                <div class=\"alert alert-info mb0 mt15 icon\" role=\"alert\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<span class=\"msg\">");
      out.print(bnd.getString("ssp.widget.attch_info"));
      out.write("<br><b>");
      // The limit message gets maxMbSize as its argument, so it shows the configured number of
      // megabytes, or 10 when none is set.
      out.print( bnd.getString("sdp.common.maxattach.message", new Object[]{maxMbSize}));
      out.write("</b></span>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<div id=\"response_file\" hidden></div>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "                                                                                                <div class=\"tab-pane fade in\" id=\"maintab_Editor\">							\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t<input type=\"textarea\"  id=\"hmtlcontent\" name=\"hmtlcontent\" />\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\n"
                + "\t"
                + "\t\t\t\t\t\t\t\t\t\t\t\t\n"
                + "\n"
                + "\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t<div class=\"submit-row widget-addhead-submit-row form-footer\">\n"
                + "\t\t\t\t\t\t\t\t\t\t<div class=\"ui-dialog-buttonset\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<button type=\"button\" class=\"btn btn-primary add-btn\" rel=\"uitooltip\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t");
      // Add and cancel buttons with classes only and no inline handlers.
      out.print(bnd.getString("sdp.common.add"));
      out.write("\n"
                + "\t\t\t\t\t\t\t\t\t\t\t</button>\n"
                + "\t\t\t\t\t\t\t\t\t\t\t<button type=\"button\" class=\"btn btn-default cancel-btn\" rel=\"uitooltip\">\n"
                + "\t\t\t\t\t\t\t\t\t\t\t\t");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\n"
                + "\t\t\t\t\t\t\t\t\t\t\t</button>\n"
                + "\t\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t\t\t</form>\n"
                + "\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t</div>\n"
                + "\n"
                + "\t\t\t\t\t</div>\n"
                + "\t    \t\t</div>\n"
                + "\t    \t\t<div class=\"pull-right btn-group db-props-form1\">\n"
                + "\t\t\t\t\t<label class=\"pull-left p5 m0\" for=\"\"> ");
      // Column-count picker offering 1 to 4 columns. The ready block turns it into a 45px select2,
      // and minimumResultsForSearch -1 hides the search box.
      out.print(bnd.getString("sdp.home.ssp.customization.common.noofcolumns"));
      out.write("  </label>\n"
                + "\t\t\t\t\t<div class=\"pull-left ml10\">\n"
                + "\t\t\t\t\t<select class=\"selectpicker max-col-field form-control\">\t\t\t\t\t\t\t\t\t\t\n"
                + "\t\t\t\t\t\t<option value=\"1\">1</option>\n"
                + "\t\t\t\t\t\t<option value=\"2\">2</option>\n"
                + "\t\t\t\t\t\t<option value=\"3\">3</option>\n"
                + "\t\t\t\t\t\t<option value=\"4\">4</option>\n"
                + "\t\t\t\t\t</select>\n"
                + "\t\t\t\t\t</div>\n"
                + "\t\t\t\t</div>\n"
                + "\t    </div>\n"
                + "\t\t<div class=\"pull-right dashboardsiteoraganise\">\n"
                + "\t\t\t");
      // Site scope, computed only for technicians. The SDAdmin role, or the user's id appearing in
      // the all-access technician map, gives id 0 with the "all sites" label. Any other technician
      // gets -2 with "all my sites". Non-technicians keep -2 and an empty key, but every place
      // that prints the key runs only for technicians.
      int allSitesId = -2;
                        String allSiteI18nKey = "";
                        if (isTechnician) {
                            if (request.isUserInRole("SDAdmin") || ServiceDeskUtil.getInstance().getSDAllAccessTechnicians(null).containsKey(loggedinUserId)) {
                                allSitesId = 0;
                                allSiteI18nKey = "sdp.reports.globalview.allsites";
                            } else {
                                allSitesId = -2;
                                allSiteI18nKey = "sdp.common.site.allmysite";
                            }
                        }

      out.write("\n"
                + "\t\t\t");
      // Site picker, written only when sites are enabled and the user is a technician. Its label
      // starts as the scope label chosen above.
      if (ServiceDeskUtil.getInstance().isSiteEnabled() && isTechnician) {
      out.write("\n"
                + "\t\t\t<div class=\"btn-group site-selection-container pull-left bs-noconflict hide\">\n"
                + "\t\t\t\t<label href=\"javascript:void(0);\" class=\"btn dropdown-toggle\" data-toggle=\"dropdown\"  rel=\"uitooltip\">\n"
                + "\t\t\t\t\t<span class=\"sdp-glyph sdp-glyph-location mr5\"></span>\n"
                + "\t\t\t\t\t<span class=\"dashbdglobalopt\" data-name=\"dashbdsites\">");
      // Label for the site button. The site script later replaces it through
      // changeSelectedSiteLabel once it knows which site is selected.
      out.print( bnd.getString(allSiteI18nKey) );
      out.write("</span>\n"
                + "\t\t\t\t\t<span class=\"caret ml5\"></span>\n"
                + "\t\t\t\t</label>\n"
                + "\t\t\t\t<div class=\"dropdown-menu external-wgt-form\">\n"
                + "\t\t\t\t\t<div class=\"form-group\">\n"
                + "\t\t\t\t\t\t<div class=\"col-fields mb15\">\n"
                + "\t\t\t\t\t\t\t<div class=\"right-col mt10\">\n"
                + "\t\t\t\t\t\t\t\t<input id=\"siteSelection\" class=\"dashbdsites select2-offscreen\" style=\"width:320px;\" tabindex=\"-1\" title=\"\"/>\n"
                + "\t\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t\t</div>\n"
                + "\t\t\t\t\t</div>\n"
                + "\t\t\t\t</div>\n"
                + "\t\t\t</div>\n"
                + "\t\t\t");
      }
      // Support-group picker for technicians. The save button starts disabled, and the group
      // script enables it when the selection changes.
      if (isTechnician) {
      out.write("\n"
                + "\t\t\t<div class=\"btn-group pull-left group-selection-container bs-noconflict hide\">\n"
                + "\t\t\t\t<label href=\"javascript:void(0);\" class=\"btn dropdown-toggle\" data-toggle=\"dropdown\" rel=\"uitooltip\">\n"
                + "\t\t\t\t\t<span class=\"sdp-glyph sdp-glyph-community mr5\"></span>\n"
                + "\t\t\t\t\t<span class=\"dashbdglobalopt\" data-name=\"dashbdgroup\">");
      out.print( bnd.getString("sdp.admin.leftpanel.helpdesk.queues") );
      out.write("</span>\n"
                + "\t\t\t\t\t<span class=\"caret ml5\"></span>\n"
                + "\t\t\t\t</label>\n"
                + "\t\t\t\t<div class=\"dropdown-menu external-wgt-form p10\" style=\"width: 500px;\">\n"
                + "\t\t\t\t\t<input id=\"groupSelection\" class=\"dashbdgroup select2-offscreen\" style=\"width:320px;\" tabindex=\"-1\" />\n"
                + "\t\t\t\t\t<button id=\"groupSave\" type=\"button\" class=\"btn btn-primary ml15\" disabled=\"\">");
      // Save button for the group picker. Its click is bound by id in the group script, not
      // inline.
      out.print(bnd.getString("sdp.license.upgrade"));
      out.write("</button>\n"
                + "\t\t\t\t\t<button id=\"groupCancel\" type=\"button\" class=\"btn btn-default ml15\">");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>\n"
                + "\t\t\t\t</div>\n"
                + "\t\t\t</div>\n"
                + "\t\t\t");
      }
      // Refresh, new and options toolbar, written only for technicians.
      if (isTechnician) {
      out.write("\n"
                + "\t\t\t<div class=\"btn-group dashboard-refresh-status pull-left bs-noconflict\">\n"
                + "\t\t\t\t<label href=\"javascript:void(0);\" class=\"btn dropdown-toggle\" data-toggle=\"dropdown\" rel=\"uitooltip\">\n"
                + "\t\t\t\t\t<span class=\"sdp-glyph sdp-glyph-rotate-right\"></span> \n"
                + "                                        <span class=\"refresh-time-indicator dashbdglobalopt\" style=\"max-width:60px;\"></span>\n"
                + "\t\t\t\t\t<span class=\"caret\"></span>\n"
                + "\t\t\t\t</label>\n"
                + "\t\t\t\t<div class=\"dropdown-menu external-wgt-form p0\">\n"
                + "\t\t\t\t\t<form role=\"form\">\n"
                + "\t\t\t\t\t\t<div class=\"h5 m0\">");
      out.print(bnd.getString("sdp.dashboard.view.refreshAll"));
      out.write("</div>\n"
                + "\t\t\t\t\t\t<ul class=\"sortlist ui-sortable p0\">\n"
                + "\t\t\t\t\t\t    <li class=\"dashboard-refresh\"><label data-name='");
      // Refresh choices in minutes: 0 (no refresh, checked in the markup), 1, 3, 5, 10, 15, 20 and
      // 30. The radio value is what the click handler saves and what setRefreshAtInterval
      // multiplies into milliseconds.
      out.print(bnd.getString("sdp.requests.viewrequest.noRefresh"));
      out.write("' data-value=\"1\"><input type=\"radio\" value=\"0\" class=\"mr5\" name=\"Minutes\" checked>");
      out.print(bnd.getString("sdp.requests.viewrequest.noRefresh"));
      out.write("</label></li>\n"
                + "\t\t\t\t\t\t\t<li class=\"dashboard-refresh\"><label data-name='1 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("'><input type=\"radio\" value=\"1\" class=\"mr5\" name=\"Minutes\">1 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("</label></li>\n"
                + "\t\t\t\t\t\t\t<li class=\"dashboard-refresh\"><label data-name='3 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("'><input type=\"radio\" value=\"3\" class=\"mr5\" name=\"Minutes\">3 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("</label></li>\n"
                + "                                                <li class=\"dashboard-refresh\"><label data-name='5 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("'><input type=\"radio\" value=\"5\" class=\"mr5\" name=\"Minutes\">5 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("</label></li>\n"
                + "                                                <li class=\"dashboard-refresh\"><label data-name='10 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("'><input type=\"radio\" value=\"10\" class=\"mr5\" name=\"Minutes\">10 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("</label></li>\n"
                + "                                                <li class=\"dashboard-refresh\"><label data-name='15 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("'><input type=\"radio\" value=\"15\" class=\"mr5\" name=\"Minutes\">15 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("</label></li>\n"
                + "                                                <li class=\"dashboard-refresh\"><label data-name='20 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("'><input type=\"radio\" value=\"20\" class=\"mr5\" name=\"Minutes\">20 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("</label></li>\n"
                + "                                                <li class=\"dashboard-refresh\"><label data-name='30 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("'><input type=\"radio\" value=\"30\" class=\"mr5\" name=\"Minutes\">30 ");
      out.print(bnd.getString("sdp.requests.viewrequest.minute"));
      out.write("</label></li>\n"
                + "\t\t\t\t\t\t</ul>\n"
                + "\t\t\t\t\t</form>\n"
                + "\t\t\t\t</div>\n"
                + "\t\t\t</div>\n"
                + "\t\t\t<div class=\"btn-group dashboard-new-actions-dropdown pull-left bs-noconflict\" >\n"
                + "                            <label href=\"javascript:void(0);\" class=\"btn dropdown-toggle addCommonglyph\"  rel=\"uitooltip\" title='");
      // New menu. Its items create a dashboard, by opening /DashBoardView.do?action=createView in
      // a 1040px modal, or add a widget through openAddWidgetDialog.
      out.print(bnd.getString("sdp.dashboard.common.addnewdashboardwidget"));
      out.write("' data-toggle=\"dropdown\"><span class=\"sdp-glyph sdp-glyph-plus mr5\"></span>&nbsp;");
      out.print(bnd.getString("sdp.common.new"));
      out.write("&nbsp;<span class=\"caret\"></span></label>\n"
                + "                            <div class=\"dropdown-menu dashbdsett\">\n"
                + "                                <ul class=\"dropdown-menu2 m0 p0\">\n"
                + "\t\t\t\t\t\t\t\t");
      // The new-dashboard entry has its own technician check around it.
      if (isTechnician) {
      out.write("\n"
                + "                                <li id=\"new-dashboard\" rel=\"uitooltip\" onclick=\"showURLInDialog('/DashBoardView.do?action=createView', 'modal=yes,closeOnEscKey=yes,closeButton=no,width=1040,position=absmiddle');\" class=\"addCommonglyph\"><a href=\"javascript:void(0);\" data-name=\"addDashboard\"><span class=\"sdp-glyph sdp-glyph-plus mr10\"></span>");
      out.print(bnd.getString("sdp.dashboard.view.newDashboard"));
      out.write("</a></li> <!-- NO OUTPUTENCODING -->\n"
                + "                            \t\t");
      }
      out.write("\n"
                + "                                <li class=\"addWidget addCommonglyph\" rel=\"uitooltip\" onclick=\"openAddWidgetDialog(this);\"><a href=\"javascript:void(0);\" data-name=\"addWidget\"><span class=\"sdp-glyph sdp-glyph-plus mr10\"></span>");
      out.print(bnd.getString("sdp.dashboard.common.newwidget"));
      out.write("</a></li>\n"
                + "                                </ul>\n"
                + "                            </div>\n"
                + "                        </div>\n"
                + "\t\t\t<div class=\"btn-group dashboard-actions-dropdown pull-left bs-noconflict\">\n"
                + "                            <label href=\"javascript:void(0);\" class=\"btn dropdown-toggle\" data-toggle=\"dropdown\"><span class=\"sdp-glyph sdp-glyph-menu mr5\" rel=\"uitooltip\" title='");
      // Options menu for the current view: organise widgets, edit, delete, share and settings,
      // each handled by its own client function that receives the clicked item.
      out.print(bnd.getString("sdp.dashboard.common.dashboardoptions"));
      out.write("'></span></label>\n"
                + "\t\t\t\t<div class=\"dropdown-menu dashbdsett\">\n"
                + "\t\t\t\t\t<ul class=\"dropdown-menu2 m0 p0\">\n"
                + "\t\t\t\t\t\t<li class=\"\" rel=\"uitooltip\" onclick=\"showCustomizationOptions(this);\"><a href=\"javascript:void(0);\" data-name=\"organiseWidget\"><span class=\"sdp-glyph sdp-glyph-grid mr10\"></span>");
      out.print(bnd.getString("sdp.dashboard.common.organisewidgets"));
      out.write("</a></li>\n"
                + "\t\t\t\t\t\t<li class=\"editDashbrd\" rel=\"uitooltip\" onclick=\"editCurrentView(this);\"><a href=\"javascript:void(0);\" data-name=\"editDashbrd\"><span class=\"sdp-glyph sdp-glyph-edit2 mr10\"></span>");
      out.print(bnd.getString("sdp.dashboard.common.editdashboard"));
      out.write("</a></li>\n"
                + "\t\t\t\t\t\t<li class=\"deleteDashbrd\" rel=\"uitooltip\" onclick=\"deleteCurrentView(this);\"><a href=\"javascript:void(0);\" data-name=\"deleteDashbrd\"><span class=\"sdp-glyph sdp-glyph-trash-fill mr10\"></span>");
      out.print(bnd.getString("sdp.dashboard.common.deletedashboard"));
      out.write("</a></li>\n"
                + "\t\t\t\t\t\t<li class=\"shareDashbrd\" rel=\"uitooltip\" onclick=\"openShareDialogForCurrentView(this);\"><a href=\"javascript:void(0);\" data-name=\"shareDashbrd\"><span class=\"sdp-glyph sdp-glyph-share1 mr10\"></span>");
      out.print(bnd.getString("sdp.dashboard.common.sharedashboard"));
      out.write("</a></li>\n"
                + "\t\t\t\t\t\t<li rel=\"uitooltip\" onclick=\"showSettingsDialog(this);\"><a href=\"javascript:void(0);\" data-name=\"settDashboard\"><span class=\"sdp-glyph sdp-glyph-tools mr10\"></span>");
      out.print(bnd.getString("sdp.dashboard.common.dashboardsettings"));
      out.write("</a></li>\n"
                + "\t\t\t\t\t</ul>\n"
                + "\t\t\t\t</div>\n"
                + "\t\t\t\t<input id=\"customize-checkbox\" type=\"checkbox\" name=\"edit-widgets\" class=\"hide\"> \n"
                + "\t\t\t</div>                        \n"
                + "\t\t\t");
      }
      // Hidden template for updating an existing external widget. Its pane ids use the upd_tab_
      // prefix, and its radios pass 'upd' to handleSSPTabSetup to match those panes. Unlike the
      // add form, no radio and no pane starts checked or active.
      out.write("\n"
                + "\t\t</div>\n"
                + "\n"
                + "                <div style=\"display: none;\">\n"
                + "                    <div id=\"dboard-external-wgt-updateform\">\n"
                + "                            <div class=\"external-wgt-form-arr\" style=\"top: 43px; left: 0px;\"></div>\n"
                + "                            <div class=\"new-titleurl\"  style=\"width: 750px;\">\n"
                + "                                <form class=\"widgetaddfrm1\" name=\"SSPForm\" id=\"SSPForm\">\n"
                + "                                    <div class=\"widget-add\" style=\"width: 750px;\">\n"
                + "                                        <div class=\"widget-addhead\">\n"
                + "\t\t\t\t\t\t\t\t </div>\n"
                + "                                        <div class=\"form-group widget-addhead-form-group p15 m0\">\n"
                + "                                            <div class=\"col-fields\">\n"
                + "                                                 <label class=\"left-col control-label mb10\" for=\"\"> ");
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetname"));
      out.write(" </label>\n"
                + "                                                 <div class=\"right-col\">\n"
                + "                                                    <input type=\"text\" maxlength=\"");
      // Same encoded length limit as the add form, so both title fields accept the same number of
      // characters.
      out.print(xssEncoder.encodeHTMLAttribute(widgetTitleMaxLength));
      out.write("\" class=\"form-control external-title-field\" data-onempty=\"");
      out.print(bnd.getString("sdp.home.ssp.customization.common.untitledwidget"));
      out.write("\" name=\"new_title\" value=\"\">\n"
                + "                                                </div>\n"
                + "                                            </div>\n"
                + "                                            \n"
                + "                                            <div class=\"pb15 pt15\" id=\"widtabheads\">	\n"
                + "                                                \n"
                + "                                                <label class=\"radio-inline\"><input type=\"radio\" name=\"sspsetup\"  value=\"URL\" class=\"tab_URL\" onclick=\"handleSSPTabSetup(this, 'upd');\">");
      out.print(bnd.getString("common.url"));
      out.write("</label>\n"
                + "                                                <label class=\"radio-inline\"><input type=\"radio\" name=\"sspsetup\"  value=\"Editor\" class=\"tab_Editor\" onclick=\"handleSSPTabSetup(this, 'upd');\">");
      out.print(bnd.getString("common.html"));
      out.write("</label>\n"
                + "                                                <label class=\"radio-inline\"><input type=\"radio\" name=\"sspsetup\"  value=\"Attach\" class=\"tab_Attach\" onclick=\"handleSSPTabSetup(this, 'upd');\" >");
      out.print(bnd.getString("sdp.common.file"));
      out.write("</label>\t\t\t\t\t\t\t\t\n"
                + "                                            </div>\n"
                + "                                            <div id=\"widtabcontent\" class=\"tab-content\">\n"
                + "                                                <div class=\"tab-pane fade in\" id=\"upd_tab_URL\">\n"
                + "                                                    <div class=\"col-fields mb5\">\n"
                + "                                                        <label for=\"\" class=\"left-col control-label compulsory\">");
      out.print(bnd.getString("sdp.home.ssp.customization.common.widgetaddr"));
      out.write("</label>\n"
                + "                                                        <div class=\"right-col\">\n"
                + "                                                            <!-- <input type=\"text\" id=\"external-url-field\" class=\"form-control external-url-field\" autofocus=\"\"> -->\n"
                + "                                                            <label class=\"left-inner-addon input-group date\">\n"
                + "                                                                <span class=\"input-group-addon\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-link\"></span></span>\n"
                + "                                                                <input type=\"text\"id=\"external-url-field\" name=\"new_url\" class=\"form-control external-url-field\" autofocus=\"\">\n"
                + "                                                            </label>\n"
                + "                                                            <!--<div class=\"left-inner-addon \">\n"
                + "                                                                    <i class=\"req-sprite icon-user\"></i> <input type=\"text\"id=\"external-url-field\" name=\"new_url\" class=\"form-control external-url-field\" autofocus=\"\">\n"
                + "                                                            </div>-->\n"
                + "                                                        </div>\n"
                + "                                                    </div>\n"
                + "                                                </div>\n"
                + "                                                <div class=\"tab-pane fade in\" id=\"upd_tab_Attach\">\n"
                + "                                                <input type=\"hidden\" name=\"module\" value=\"DashBoard\">\n"
                + "                                                    <div id=\"prevfile\" hidden></div>\n"
                + "                                                    <label class=\"input-group date cursor-pointer truncate-ellipsis\">\n"
                + "                                                            <span class=\"form-control pt3 truncate-wrapper\" id=\"prevfiletoshow\"></span>\n"
                + "\t\t\t\t\t\t\t\t\t\t <input type=file name=\"filePath\" placeholder=\".htm / .html\" id=\"AttachBtn\" class=\"form-control hide\" data-name=\"sspattachupd\" accept=\".htm,.html\"/>\n"
                + "\t\t\t\t\t\t\t\t\t\t  <span class=\"input-group-addon display-cell\" style=\"width: 80px;\">");
      out.print(bnd.getString("sdp.common.browse"));
      out.write("\n"
                + "                                                          </span>\n"
                + "                                                          \n"
                + "                                                    </label>\n"
                + "                                                   <div class=\"alert alert-info mb0 mt15 icon\" role=\"alert\">\n"
                + "\t\t\t\t\t\t\t\t\t\t<span class=\"msg\">");
      out.print(bnd.getString("ssp.widget.attch_info"));
      out.write("<br><b>");
      // Same size message as the add form, again showing maxMbSize.
      out.print( bnd.getString("sdp.common.maxattach.message", new Object[]{maxMbSize}));
      out.write("</b></span>\n"
                + "\t\t\t\t\t\t\t\t   </div>\n"
                + "\n"
                + "                                                  <div id=responsefile hidden></div>\n"
                + "                                                </div>\n"
                + "                                                <div class=\"tab-pane fade in\" id=\"upd_tab_Editor\">\n"
                + "                                                        <input type=\"textarea\"  id=\"hmtlcontent\" name=\"hmtlcontent\" />\n"
                + "\t\t\t\t\t\t\t\t\t</div>\n"
                + "                                            </div>\n"
                + "\n"
                + "\t\t\t\t\t\t</div></div>\n"
                + "                                        <div class=\"submit-row widget-addhead-submit-row form-footer\">\n"
                + "                                            <div class=\"ui-dialog-buttonset\">\n"
                + "                                                <button type=\"button\" class=\"btn btn-primary update-btn\" rel=\"uitooltip\">");
      // Update and cancel buttons of the update template. They carry only classes, so their
      // behaviour is bound elsewhere by script.
      out.print(bnd.getString("sdp.common.update"));
      out.write("</button>\n"
                + "                                                <button type=\"button\" class=\"btn btn-default cancel-tooltip-btn\" rel=\"uitooltip\">");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>\n"
                + "                                            </div>\n"
                + "                                        </div>\n"
                + "                                </form>\n"
                + "                            </div>\n"
                + "                            \n"
                + "                        </div>\n"
                + "\n"
                + "                </div>\n"
                + "\n"
                + "</div>\n"
                + "<div class=\"hide tooltiphtml\">\n"
                + "\t<p>");
      // Hidden tooltip content explaining how to reorder, with a checkbox whose value is Show.
      out.print(bnd.getString("sdp.dashboard.common.messages.reorderhowto"));
      out.write("</p>\n"
                + "\t<p><label><input type=\"checkbox\" class=\"m0 reordertooltipcheck\" value=\"Show\">&nbsp;");
      out.print(bnd.getString("sdp.dashboard.common.messages.dontshowagain"));
      out.write("</label></p>\n"
                + "</div>\n"
                + "<script>\n"
                + "    ");
      out.write("\n"
                + "    ");
      // Site and group script, emitted only for technicians, the same condition that guards the
      // group picker markup. changeSelectedSiteLabel shows the site's text or name, reading
      // select2 data when called without an argument, and updates the label's ellipsis tooltip.
      if (isTechnician) {
      // changeSelectedGroupLabel has three cases. With no groups it shows the queues label, resets
      // the icon colour and drops the title. With one group it shows that group's name in a blue
      // icon. With several it shows a count, for example three groups give "(3) " followed by the
      // queues label, and lists the names in the title.
      out.write("\n"
                + "    function changeSelectedSiteLabel(newSite) {\n"
                + "        if(!newSite){\n"
                + "            newSite = jQuery(\"#siteSelection\").select2(\"data\"); //No I18N\n"
                + "        }\n"
                + "        jQuery(\"[data-name='dashbdsites']\").text(newSite.text || newSite.name);\n"
                + "        if(jQuery(\"[data-name='dashbdsites']\").hasClass(\"dashbdglobalopt\")){ //No I18N\n"
                + "                var $el = jQuery(\"[data-name='dashbdsites']\"); //No I18N\n"
                + "                if ($el.hasClass(\"dashbdglobalopt\")) { //No I18N\n"
                + "                    tooltipOnEllipsis($el, $el.closest(\".site-selection-container > label\"), newSite.text || newSite.name); //No I18N\n"
                + "                }else{\n"
                + "                    $el.closest(\".site-selection-container > label\").removeAttr(\"title\"); //No I18N\t\n"
                + "                }\n"
                + "        }\n"
                + "        showSiteSelectionStatus();\n"
                + "    }\n"
                + "    function changeSelectedGroupLabel(newSelectedGroup) {\n"
                + "        if (!newSelectedGroup) {\n"
                + "            newSelectedGroup = jQuery(\"#groupSelection\").select2(\"data\"); //No I18N\n"
                + "        }\n"
                + "        var supportGroup = getMessageForKey(\"sdp.admin.leftpanel.helpdesk.queues\");\n"
                + "        var $el = jQuery(\"[data-name='dashbdgroup']\"); //No I18N\n"
                + "        if (!newSelectedGroup.length) {\n"
                + "            $el.text(supportGroup);\n"
                + "            $el.closest('.btn-group').find('.dropdown-toggle .sdp-glyph-community').attr('style', '');\t//No I18n\n"
                + "            $el.closest(\".group-selection-container > label\").removeAttr(\"title\"); //No I18N\n"
                + "        } else if (newSelectedGroup.length == 1) {\n"
                + "            $el.text(newSelectedGroup[0].text || newSelectedGroup[0].name);\n"
                + "            $el.closest('.btn-group').find('.dropdown-toggle .sdp-glyph-community').attr('style', 'color: #009adb;');\t//No I18n\n"
                + "            tooltipOnEllipsis($el, $el.closest(\".group-selection-container > label\"), newSelectedGroup.map(function (v, k, arr) {// No I18N\n"
                + "                return v.name || v.text\n"
                + "            })); \n"
                + "        } else {\n"
                + "            $el.text(\"(\" + newSelectedGroup.length + \") \" + supportGroup);\n"
                + "            $el.closest('.btn-group').find('.dropdown-toggle .sdp-glyph-community').attr('style', 'color: #009adb;');\t//No I18n\n"
                + "            $el.closest(\".group-selection-container > label\").attr(\"title\", newSelectedGroup.map(function (v, k, arr) {// No I18N\n"
                + "                return \" \" + (v.name || v.text)\n"
                + "            })); \n"
                + "        }\n"
                + "    }\n"
                + "    if(");
      // Prints the Java boolean as true or false into the script's if, so the site picker is wired
      // only when the scope is all sites (id 0) or the user holds ViewAssociatedSiteData.
      out.print(allSitesId == 0 || request.isUserInRole("ViewAssociatedSiteData"));
      out.write(") //NO OUTPUTENCODING\n"
                + "                {\n"
                + "\t\t\tvar defaultSites = [];\n"
                + "                        defaultSites.push({\"id\":");
      // The first default option is the scope computed earlier. For example, an SDAdmin gets id 0
      // with the "all sites" label.
      out.print(allSitesId);
      out.write(", \"text\": \"");
      out.print(bnd.getString(allSiteI18nKey));
      out.write("\"});\t//No I18n\n"
                + "                        if (");
      // The second default option, id -1 for the organization default, is added only without an
      // MSP license and only when the user has all-sites scope or the ViewRequestsNotInAnySite
      // role.
      out.print(!ServiceDeskUtil.getInstance().isMSPLicense() && (allSitesId == 0 || ServiceDeskUtil.getInstance().isUserContainsRole("ViewRequestsNotInAnySite")));
      out.write(") // NO OUTPUTENCODING\n"
                + "                        {                                                \n"
                + "                            defaultSites.push({\"id\": -1, \"text\": \"");
      out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
      out.write("\"});\t//No I18n\n"
                + "                        }\n"
                + "                        var selectedSite = ");
      // The selectedSite request attribute is written as a script literal. When it is unset, print
      // writes "null", the script sees a falsy value, and it falls back to the organization
      // default with id -1.
      out.print(request.getAttribute("selectedSite"));
      out.write("; //NO OUTPUTENCODING\t\t\t//No I18n\n"
                + "                        if (!selectedSite)\n"
                + "                        {\n"
                + "                            selectedSite = {\"id\": -1, \"text\": \"");
      out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
      out.write("\"};\t//No I18n\n"
                + "                        }\n"
                + "                        if (selectedSite.id)\n"
                + "                        {\n"
                + "                            jQuery(\"#siteSelection\").attr(\"value\", selectedSite.id);\n"
                + "                            changeSelectedSiteLabel(selectedSite);\n"
                + "                        }\n"
                + "                        var siteParam = {\"module\": \"site\",\"dropdownLength\": 25, \"includeInActiveSites\": true};\t//No I18n\n"
                + "                        applySelect2BasedOnModule(jQuery('#siteSelection'), siteParam, {\n"
                + "                            \"placeholder\": \"");
      out.print(bnd.getString("sdp.reports.globalview.allsites"));
      out.write("\", //No I18n\n"
                + "                            \"multiple\": false, //No I18n\n"
                + "                            \"initData\": ");
      // The same attribute becomes the select2 initial data, so the picker and the label begin on
      // the same site.
      out.print(request.getAttribute("selectedSite"));
      out.write(", //NO OUTPUTENCODING//No I18n\n"
                + "                            \"defaultOptions\": defaultSites\t\t//[{\"id\":");
      out.print(allSitesId);
      out.write(", \"text\":\"");
      out.print(bnd.getString("sdp.reports.globalview.allsites"));
      out.write("\"}, {\"id\":-1, \"text\":\"");
      out.print(bnd.getString("sdp.admin.org.technician.organizationdefault"));
      // A site change POSTs the new id as action saveSite. On status OK it updates the label,
      // clears the group selection and its label, and refreshes the widgets. The groups are
      // cleared because group choices are loaded for the current site id. A 401 shows an
      // access-denied alert. Other failures have no handler.
      out.write("\"}]\t//No I18n\n"
                + "                        });\n"
                + "                        jQuery(\"#siteSelection\").on(\"select2-close\", function(evt) { // No I18N\n"
                + "                            jQuery(\".site-selection-container\").removeClass(\"open\"); // No I18N\n"
                + "                        });\n"
                + "                        jQuery(\"#siteSelection\").change(function(evt){\n"
                + "                            jQuery.ajax(\"/DashBoard.do\", {// No I18N\n"
                + "                                \"type\" : \"POST\", // No I18N\n"
                + "                                \"data\" : { // No I18N\n"
                + "                                    \"action\": \"saveSite\", // No I18N\n"
                + "                                    \"siteId\": jQuery(this).val() // No I18N\n"
                + "                                }\n"
                + "                            }).done(function(response, data, stat){\n"
                + "                                if(stat.status == SC_RESPONSE_STATUS.SC_OK){\n"
                + "                                    var selectedSiteName = jQuery(\"#siteSelection\").select2(\"data\"); // No I18N\n"
                + "                                    changeSelectedSiteLabel(selectedSiteName);\n"
                + "                                    jQuery(\"#groupSelection\").select2(\"val\", \"\"); // No I18N\n"
                + "                                    jQuery(\".group-selection-container > label\").removeAttr(\"title\"); // No I18N\n"
                + "                                    jQuery(\".group-selection-container [data-name='dashbdgroup']\").text(getMessageForKey(\"sdp.admin.leftpanel.helpdesk.queues\")); // NO I18N\n"
                + "\t\t\t\t\trefreshWidgets();\n"
                + "                                }\n"
                + "                            }).fail(function(stat, data, error){\n"
                + "                                if(stat.status == SC_RESPONSE_STATUS.SC_UNAUTHORIZED){\n"
                + "                                    showalert(\"failure\", getMessageForKey(\"sdp.robo.messages.accessdenied\"), 'isAutoHide=false,closeOnEscKey=no,width=500,height=80'); // No I18N\n"
                + "                                }\n"
                + "                            });\n"
                + "                        });\n"
                + "\t\t}\n"
                + "                        \n"
                + "                        var selectedGroups = ");
      // The selectedGroups attribute is written as a literal in the same way. When it is null or
      // an empty array, the label and the initial value are left alone. Otherwise the group ids
      // are collected and the label is set before the picker is built.
      out.print(request.getAttribute("selectedGroups"));
      out.write(";  //NO OUTPUTENCODING\n"
                + "                        if(selectedGroups && selectedGroups.length) {\n"
                + "                            var selectedIds = [];\n"
                + "                            jQuery.each(selectedGroups, function(k, v){\n"
                + "                                selectedIds.push(v.id);\n"
                + "                            });\n"
                + "                            changeSelectedGroupLabel(selectedGroups);\n"
                + "                            jQuery(\"#groupSelection\").attr(\"value\", selectedIds); // No I18N\n"
                + "                        }\n"
                + "                        var groupParam = {\"module\": \"supportGroup\",\"dropdownLength\": 25};\t//No I18n\n"
                + "                        applySelect2BasedOnModule(jQuery('#groupSelection'), groupParam, {\n"
                + "                            \"placeholder\": \"");
      out.print(bnd.getString("sdp.dashboard.view.AllSupportGroups"));
      out.write("\", //No I18n\n"
                + "                            \"closeOnSelect\": false, //No I18N\n"
                + "                            \"multiple\": true, //No I18n\n"
                + "                            \"initData\": ");
      // Groups allow multiple selection and stay open after each pick. functionalParams sends the
      // current site id when choices are loaded, which ties the group list to the site picker.
      out.print(request.getAttribute("selectedGroups"));
      out.write(", //NO OUTPUTENCODING\t\t\t//No I18n\n"
                + "                            //\"defaultOptions\" : [{\"id\":\"-1\", \"text\":\"");
      out.print(bnd.getString("sdp.dashboard.view.AllSupportGroups"));
      // Save sends the select2 ids joined by toString, so ids 3 and 7 go as queueIds "3,7". On OK,
      // selectedGroups takes the saved data, save is disabled again and the widgets refresh.
      // Cancel disables save and restores the picker from selectedGroups, clearing it when that
      // list is empty.
      out.write("\"}],\n"
                + "                            \"functionalParams\" : {\"siteId\" : function() { // No I18N\n"
                + "                                    return jQuery('#siteSelection').val()\n"
                + "                            }}\n"
                + "                        });\n"
                + "                        function enableSaveBtn() {\n"
                + "                            jQuery(\"#groupSave\").removeAttr(\"disabled\"); // No I18N\n"
                + "                        }\n"
                + "                        jQuery(\"#groupSelection\").on(\"change\", enableSaveBtn); // No I18N\n"
                + "                        jQuery(\"#groupSave\").click(function(evt){ // No I18N\n"
                + "                            evt.preventDefault();\n"
                + "                            jQuery.ajax(\"/DashBoard.do\", {// No I18N\n"
                + "                                \"type\" : \"POST\", // No I18N\n"
                + "                                \"data\" : {// No I18N\n"
                + "                                    \"action\": \"saveSupportGroups\", // No I18N\n"
                + "                                    \"queueIds\": jQuery(\"#groupSelection\").select2(\"val\").toString() // No I18N\n"
                + "                                }\n"
                + "                            }).done(function(response, data, stat){\n"
                + "                                if(stat.status == SC_RESPONSE_STATUS.SC_OK){\n"
                + "                                    selectedGroups = jQuery(\"#groupSelection\").select2(\"data\"); //NO OUTPUTENCODING // No I18N\n"
                + "                                    changeSelectedGroupLabel(selectedGroups);\n"
                + "                                    jQuery(\"#groupSave\").attr(\"disabled\", \"disabled\"); // No I18N\n"
                + "\t\t\t\t\trefreshWidgets();\n"
                + "                                }\n"
                + "                            }).fail(function(stat, data, error){\n"
                + "                                if(stat.status == SC_RESPONSE_STATUS.SC_UNAUTHORIZED){\n"
                + "                                    showalert(\"failure\", getMessageForKey(\"sdp.robo.messages.accessdenied\"), 'isAutoHide=false,closeOnEscKey=no,width=500,height=80'); // No I18N\n"
                + "                                }\n"
                + "                            });\n"
                + "                        });\n"
                + "                        jQuery(\"#groupCancel\").click(function(evt){ // No I18N\n"
                + "                            jQuery(\"#groupSave\").attr(\"disabled\", \"disabled\"); // No I18N\n"
                + "                            if(!selectedGroups.length) {\n"
                + "                                jQuery(\"#groupSelection\").select2(\"val\", \"\"); // No I18N\n"
                + "                            } else {\n"
                + "                                jQuery(\"#groupSelection\").select2(\"val\", selectedGroups.map(function(data, key){// No I18N\n"
                + "                                                        return data.id;\n"
                + "                                                })); \n"
                + "                                jQuery(\"#groupSelection\").select2(\"data\", selectedGroups); // No I18N\n"
                + "                            }\n"
                + "                        });\n"
                + "                    ");
      }
      // $ is pointed at jQuery only while the gridster script loads. The earlier $ is kept in
      // original_$ and restored afterwards, so other code keeps its own $. The ready block shows a
      // chosen attachment's file name, binds the organise and reorder controls, and sets up
      // scrolling for the view list.
      out.write("\n"
                + "    </script> \n"
                + "\n"
                + "\n"
                + "<script>\n"
                + "original_$ = $;\n"
                + "$ = jQuery;\n"
                + "</script>\n"
                + "       <script type=\"text/javascript\" src=\"/scripts/jquery.gridster.min.js\"></script> \n"
                + "<script>\n"
                + "$ = original_$;\n"
                + "delete original_$;\n"
                + "</script>\n"
                + "<script src=\"/scripts/SelfServiceCustomization_TechnicianScript.js\"></script>\n"
                + "<script>\n"
                + " (function(){\n"
                + "        jQuery(\"#dboard-guest-preview .logo > img\").attr(\"src\", jQuery(\".topHeaderBG\").eq(0).find(\".logo > img\").attr(\"src\"));\n"
                + "        jQuery('#toggle1b-act').toggleSlider({//No I18N\n"
                + "            activeClass: 'btn-secondary' //No I18N\n"
                + "        });\n"
                + "    }(jQuery));\n"
                + "\n"
                + "    </script>\n"
                + "<script>\n"
                + "\n"
                + "\n"
                + "            \t"
                + "\t\t\tvar widgetsMargin = 5;\n"
                + "\t\t\tjQuery(document).ready(function(){\n"
                + "                                jQuery('[data-name=sspattach],[data-name=sspattachupd]').live(\"change\", function () { //No i18n\n"
                + "                                        var file = jQuery(this)[0].files[0];                                        \n"
                + "                                        if (file) {\n"
                + "                                            jQuery(this).parent().find('.form-control').text(file.name);\n"
                + "                                        }\n"
                + "                                 });\n"
                + "\t\t\t\tjQuery('.organisetabs-check').on('click', function(e) {\t//No I18n\n"
                + "\t\t        \te.stopPropagation();\n"
                + "                //widgetAddinTabui1(jQuery(this));\n"
                + "\t\t    });\n"
                + "\n"
                + "\t\t    jQuery('.dashboard-headrset').click(function(){\n"
                + "\t\t            jQuery('#customize-checkbox').prop('checked', true).trigger('change');\t\t\t//No I18n\n"
                + "\t\t    });\n"
                + "                    \n"
                + "                    jQuery('#sortable-views').sortable({\n"
                + "                        placeholder: \"ui-state-highlight\", //No I18n\n"
                + "                        handle: '.ctl i', //No I18n\n"
                + "                        start: function (e, ui) {\n"
                + "                            ui.placeholder.height(ui.item.height());\n"
                + "                        }\n"
                + "                    });\n"
                + "                    jQuery('.dashboard-organisetabs').on('click',function(){\t//No I18n\n"
                + "                        jQuery('#sortable-views').niceScroll({\n"
                + "                            cursorcolor: '#ccc', //No I18n\n"
                + "                            cursorwidth: 7,\n"
                + "                            autohidemode: false\n"
                + "                        }); // column sort Menu\n"
                + "                    });                    \n"
                + "\n"
                + "                    ");
      // setRefreshAtInterval updates the indicator first. Then, for any frequency that is neither
      // falsy nor -1, it turns minutes into milliseconds, for example 5 into 300000. Each tick
      // calls updateDashboardVersion with a reload of /DashBoard.do and refreshWidgets. It returns
      // the interval handle, or null, so the caller can clear it.
      out.write("\n"
                + "                    function setRefreshAtInterval(refreshFrequency) {\n"
                + "                        var refreshInterval = null;\n"
                + "                        changeRefreshAdjusterDisplay(refreshFrequency);\n"
                + "                        if (refreshFrequency && refreshFrequency != -1)\n"
                + "                        {\n"
                + "                            refreshFrequency *= 60000;\n"
                + "                            refreshInterval = setInterval(function() {\n"
                + "                                updateDashboardVersion(function() { window.open(\"/DashBoard.do\", \"_self\"); }, refreshWidgets); //No I18N\n"
                + "                            }, refreshFrequency);\n"
                + "                        }\n"
                + "                        return refreshInterval;\n"
                + "                    }\n"
                + "                    var refreshInterval;");
// The refresh preference is read per account as a string and printed raw into the script in two
// places.
String refreshFrequency = HdServiceDeskUtil.getInstance().getUserPreference(WebClientUtil.getAccountId(), "DASHBOARD-REFRESH-TIME");
      out.write("\n"
                + "                    refreshInterval = setRefreshAtInterval(");
      // A null preference prints as null, so setRefreshAtInterval starts no timer and the
      // indicator shows the no-refresh text.
      out.print(refreshFrequency);
      out.write("); // NO OUTPUTENCODING\n"
                + "                    jQuery(\".dashboard-refresh input[type='radio'][value='");
      // Checks the radio whose value matches the preference. For example, "5" checks the 5-minute
      // radio. A null preference matches none, so the "no refresh" radio checked in the markup
      // stays checked.
      out.print(refreshFrequency);
      // The indicator tooltip shows the interval, and the icon turns blue unless the interval is
      // off (falsy or -1). A click POSTs the value to saveRefreshTime, and on OK it clears the old
      // timer and starts a new one. The radio value is a string, so "0" is truthy and reaches
      // setRefreshAtInterval(0), which shows no refresh and starts nothing. A 401 shows access
      // denied, and any other failure shows the update-failure message.
      out.write("']\").prop(\"checked\", true);\t//NO OUTPUTENCODING //No I18n\n"
                + "                    function changeRefreshAdjusterDisplay(frequency) {\n"
                + "                        var text = frequency + \" \" + getMessageForKey(\"sdp.requests.viewrequest.minute\");\n"
                + "                        if (!frequency) {\n"
                + "                            text = getMessageForKey(\"sdp.requests.viewrequest.noRefresh\");\n"
                + "                        }\n"
                + "                        var $el = jQuery(\".refresh-time-indicator\"); // No I18N\n"
                + "                        $el.closest(\"label\").attr(\"title\", getMessageForKey(\"sdp.dashboard.common.refreshinterval\") + \" : \" + text); // No I18N\n"
                + "                        if (!frequency || frequency == -1) {\n"
                + "                            $el.prev(\".sdp-glyph\").css(\"color\",\"\"); // No I18N\n"
                + "                        } else {\n"
                + "                            $el.prev(\".sdp-glyph\").css(\"color\",\"#009adb\"); // No I18N\n"
                + "                        }\n"
                + "                    }\n"
                + "                    jQuery(\".dashboard-refresh input[type='radio']\").click(function(evt){\n"
                + "                        var frequency = jQuery(evt.target).val();\n"
                + "                        var data = {\"refreshTime\": frequency};\t//No I18n\n"
                + "                        jQuery.ajax(\"/DashBoard.do?action=saveRefreshTime\", {\"type\": \"POST\", \"data\": data}).done(function(response, data, stat){//No I18n \n"
                + "                            if (stat.status == SC_RESPONSE_STATUS.SC_OK) {\n"
                + "                                clearInterval(refreshInterval);\n"
                + "                                if (frequency) {\n"
                + "                                    refreshInterval = setRefreshAtInterval(parseInt(frequency));\n"
                + "                                }\n"
                + "                            }\n"
                + "                        }).fail(function (stat, data, error) {\n"
                + "                            if (stat.status == SC_RESPONSE_STATUS.SC_UNAUTHORIZED) {\n"
                + "                                showalert(\"failure\", getMessageForKey(\"sdp.robo.messages.accessdenied\"), 'isAutoHide=false,closeOnEscKey=no,width=500,height=80');//No I18N \n"
                + "                            }else{\n"
                + "                                showalert(\"failure\", getMessageForKey(\"sdp.dashboard.common.messages.updaterefreshfailure\"), 'isAutoHide=false,closeOnEscKey=no,width=500,height=80');//No I18N \n"
                + "                            }//NO OUTPUTENCODING\t\n"
                + "            \t\t\t});\n"
                + "                    });\n"
                + "                    ");
      // headerpos records the header's top offset after clearing its inline style. Once the page
      // scrolls past that offset, it fixes the header at its current width and sets the widget
      // container's top margin to header height plus widgetsMargin, for example 40px plus 5 gives
      // 45px. It runs once at once, so a page that starts scrolled is handled. Approval count
      // columns each get 100/n percent, so 4 columns get 25% each.
      out.write("\n"
                + "                    function headerpos(){\n"
                + "\t\t\t    jQuery('#headerbar').removeAttr('style'); //No I18N\n"
                + "\t\t\t    var top = jQuery('#headerbar').position().top; //No I18N\n"
                + "                            function fixHeaderBar() {\n"
                + "\t\t\t\t    var width = jQuery('#headerbar').outerWidth(true); //No I18N\n"
                + "\t\t\t\t    var scrollPos = (document.documentElement && document.documentElement.scrollTop) || document.body.scrollTop;\n"
                + "\t\t\t\t    if (scrollPos > top) {\n"
                + "\t\t\t\t\tjQuery('#headerbar').addClass(\"headerbar-fixed\"); //No I18N\n"
                + "\t\t\t\t\tjQuery('#headerbar').css({\"width\": width}); //No I18N\n"
                + "\t\t\t\t\tjQuery('.widgets-container').css({\"marginTop\": (jQuery('#headerbar').height() + widgetsMargin)+\"px\"}); //No I18N\n"
                + "\t\t\t\t    } else {\n"
                + "\t\t\t\t\tjQuery(\"#headerbar\").removeClass(\"headerbar-fixed\"); //No I18N\n"
                + "\t\t\t\t\tjQuery('#headerbar').removeAttr('style'); //No I18N\n"
                + "\t\t\t\t\tjQuery('.widgets-container').removeAttr('style');    //No I18N\n"
                + "\t\t\t\t    }\n"
                + "\t\t\t    }\n"
                + "\t\t\t    jQuery(window).scroll(fixHeaderBar);\n"
                + "\t\t\t    fixHeaderBar();\n"
                + "\t\t    }\n"
                + "                    \n"
                + "                    var $portal_usage = jQuery(\"li[data-external=false][data-widgetid=6]\"); // No I18N\n"
                + "                    $portal_usage.find(\"iframe\").prop(\"height\", parseInt($portal_usage.find('.widget-panel').height() - $portal_usage.find('.widget-panel .widget-poratl-video').outerHeight()-parseInt($portal_usage.find('.widget-panel').css(\"padding-bottom\"))) + \"px\"); // No I18N\n"
                + "\n"
                + "                    jQuery('.gridsterul li[data-external=false] div.widget-panel').niceScroll(); //No I18N\n"
                + "                    jQuery('.gridsterul li[data-external=false] div.widget-portalrequests-list').getNiceScroll().hide(); //No I18N\n"
                + "                    headerpos();\n"
                + "                    var apprlistcntlngt = jQuery('.widget-helpservice-req .row .widget-apprlistcnt-col').length;                    \n"
                + "                    jQuery('.widget-helpservice-req .row .widget-apprlistcnt-col').css({\n"
                + "                        \"width\": (100/apprlistcntlngt)+\"%\", //NO I18N\n"
                + "                        \"float\": \"left\"  //NO I18N\n"
                + "                    });\n"
                + "\t\t    jQuery(\".search-removed-widgets\").keyup(function(evt){\n"
                + "\t\t\tsearchRemovedWidgets(jQuery(this));\n"
                + "\t\t    });\n"
                + "\t\t    jQuery(\"select.max-col-field\").select2({\n"
                + "                        width: \"45px\", // No I18N\n"
                + "                        minimumResultsForSearch: -1\n"
                + "                    });\n"
                + "\n"
                + "                });\n"
                + "</script>\n"
                + "<div id=\"dashboard-settings-dialog\" style=\"display:none;\">\n"
                + "    <div id=\"container-template\">\n"
                + "        <form class=\"form-horizontal four-col one-col form-edit dashboardwrapper\">\n"
                + "            <div class=\"alert-dialog-ui1\">\n"
                + "                <div class=\"widget-header p10\">\n"
                + "\t\t    <button class=\"close\" type=\"button\" onclick=\"closeDialog();\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-close icon-xs\"></span><span class=\"sr-only\">");
      // Settings dialog, hidden with display:none and closed through closeDialog.
      out.print(bnd.getString("sdp.common.close"));
      out.write("</span></button>\n"
                + "                    <h3 class=\"m5\">\n"
                + "\t\t\t                ");
      out.print(bnd.getString("sdp.dashboard.common.dashboardsettings"));
      out.write("\n"
                + "                    </h3>\n"
                + "                </div>\n"
                + "                <div class=\"wrapper\" tabindex=\"5000\" style=\"overflow: hidden; outline: none;\">\n"
                + "                    <div class=\"hide dsetreorder\" data-name=\"dsreorder\">\n"
                + "                    </div>\n"
                + "                    <div class=\"p10 dsethead\" data-name=\"dshed\">\n"
                + "                        <button type=\"button\" class=\"btn btn-default mr10\" data-name=\"dsreorderclk\">");
      // Reorder button. The reorder pane and its footer start hidden, and the normal list is
      // shown.
      out.print(bnd.getString("sdp.dashboard.common.reorder"));
      out.write("</button>\n"
                + "                        <div class=\"btn-group mr10 db-props-form2\" style=\"width:250px;\">\n"
                + "\t\t\t\t\t          <div class=\"input-group date db-props-form2\">\n"
                + "\t\t\t\t\t                <span class=\"input-group-addon\">");
      out.print(bnd.getString("sdp.home.ssp.customization.common.layoutstyle"));
      out.write("</span>\n"
                + "                                        <div class=\"form-control p0 m0\">\n"
                + "                                            <label rel=\"uitooltip\" title=\"");
      // Layout radios with values Boxed and Wide, labelled fixed and fluid. Neither is pre-checked
      // in the markup.
      out.print(bnd.getString("sdp.dashboard.common.messages.fixedinfo"));
      out.write("\" class=\"cursor-pointer\"><input type=\"radio\" id=\"Boxed\" data-value=\"Boxed\" value=\"Boxed\" name=\"toggle-radio1b-act\" class=\"mr5\">");
      out.print(bnd.getString("sdp.dashboard.common.fixed"));
      out.write("</label>\n"
                + "                                            <label rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.dashboard.common.messages.fluidinfo"));
      out.write("\" class=\"cursor-pointer\"><input type=\"radio\" name=\"toggle-radio1b-act\" id=\"Wide\" data-value=\"Wide\" value=\"Wide\" class=\"mr5\">");
      out.print(bnd.getString("sdp.dashboard.common.fluid"));
      out.write("</label>\n"
                + "                                        </div>\n"
                + "\t\t\t\t\t          </div>\n"
                + "\t\t\t\t          </div>\n"
                + "\t\t\t\t        <div class=\"btn-group pull-right bs-noconflict p0\">\n"
                + "                                            <button type=\"button\" class=\"btn btn-default\" data-toggle=\"dropdown\">");
      // Background colour menu with four swatches, classed widget-clr1 to widget-clr4.
      out.print(bnd.getString("sdp.dashboard.common.backgroundcolor"));
      out.write("<span class=\"caret ml5\"></span></button>\n"
                + "                                            <div class=\"dropdown-menu showmenu p10\" aria-labelledby=\"reqconfig\">\n"
                + "                                            <ul class=\"widget-layout-col1 widget-layout-col db-bg-clr p0\">\n"
                + "                                                <li>\n"
                + "                                                        <a href=\"javascript:void(0)\" class=\"widget-clr1\"></a>\n"
                + "                                                </li>\n"
                + "                                                <li>\n"
                + "                                                         <a href=\"javascript:void(0)\" class=\"widget-clr2\"></a>\n"
                + "                                                </li>\n"
                + "                                                <li>\n"
                + "                                                         <a href=\"javascript:void(0)\" class=\"widget-clr3\"></a>\n"
                + "                                                </li>\n"
                + "                                                <li>\n"
                + "                                                         <a href=\"javascript:void(0)\" class=\"widget-clr4\"></a>\n"
                + "                                                </li>\n"
                + "                                            </ul>\n"
                + "                                            </div>\n"
                + "                                        </div>\n"
                + "				    </div>\t\n"
                + "                    <div class=\"dsetnrml\" data-name=\"dsnrml\">\n"
                + "                        ");
      // The view list is built with a fresh bundle. A missing dashboard_views array gives no rows.
      // Entries that are not JSON objects make optJSONObject return null and are skipped.
      JSONObject allViewsJson = ManagerialDashBoardUtil.getInstance().getAllDashboardViews(new SDResourceBundle(request));
            JSONArray dashboardViewArr = allViewsJson.optJSONArray("dashboard_views");
            if (dashboardViewArr != null) {
                int viewLen = dashboardViewArr.length();
                for (int i = 0; i < viewLen; i++) {
                    JSONObject viewJsonObj = dashboardViewArr.optJSONObject(i);
                    if(viewJsonObj !=  null){
                        // All fields are read with opt getters, so a missing key gives "" or false
                        // instead of an exception. A view that is neither shared nor public to all
                        // technicians counts as private.
                        String viewId = viewJsonObj.optString("id");
                        boolean isDefaultView = viewJsonObj.optBoolean("is_default_view");
                        boolean isExecutiveView = viewJsonObj.optBoolean("is_executive_view");
                        boolean isSelected = viewJsonObj.optBoolean("is_selected");
                        boolean isShared = viewJsonObj.optBoolean("isshared");
                        boolean isPublic = viewJsonObj.optBoolean("shared_to_all_tech");
                        boolean isPrivate = !isShared && !isPublic;
                        String checkBoxAttr = isSelected ? "checked" : "";
                        String viewContentUrl = viewJsonObj.optString("report_url");
                        String displayName = viewJsonObj.optString("name");
                        String description = viewJsonObj.optString("description");
                        boolean isOwnView = false;
                        String viewType = viewJsonObj.optString("viewtype");
                        // Ownership is checked only for non-default views, so a default view is
                        // never owned.
                        try {
                            if(!isDefaultView) {
                                // optLong gives 0 when the id is missing, and Long.equals compares
                                // it as a boxed value. A missing created_by object or a null user
                                // id throws NullPointerException here. The catch below prints the
                                // stack trace and leaves isOwnView false.
                                if(loggedinUserId.equals(viewJsonObj.optJSONObject("created_by").optLong("id"))) {
                                    isOwnView = true;
                                }
                            }
                        } catch (Exception e){
                            (e).printStackTrace();
                        }
                        // Edit and delete are offered to the view's creator and to admins.
                        boolean dashboardActionPermission = isOwnView || isAdmin;

                        // bit 2: own view; bits 0-1: 0 default, 1 private, 2 public, 3 shared
                        int bitsetInteger = 0;
                        // Worked values for the data-perm number: an own shared view gives 1
                        // shifted left by 2, which is 4, plus 3, which is 7. Someone else's public
                        // view gives 0 plus 2, which is 2. The checks run in the order default,
                        // private, public, shared, so a view flagged both public and shared gets
                        // public (2).
                        if (isOwnView) {
                            bitsetInteger += 1;
                        }
                        bitsetInteger = bitsetInteger << 2;
                        if (isDefaultView) {
                            // Default views add 0 to the low bits. Because default views are never
                            // owned, their perm is always 0.
                            bitsetInteger += 0;
                        } else if (isPrivate) {
                            bitsetInteger += 1;
                        } else if (isPublic) {
                            bitsetInteger += 2;
                        } else if (isShared) {
                            bitsetInteger += 3;
                        }
      out.write("\n"
                + "                        <div id=\"");
      // The row id is the encoded view id. Views that are neither owned nor default also get the
      // shared_to_me class.
      out.print(xssEncoder.encodeHTMLAttribute(viewId));
      out.write("\" class=\"dsetalgn  ");
                        if(!isOwnView && !isDefaultView){
                      out.write(" shared_to_me ");
                        }
      out.write("\"> <!-- NO OUTPUTENCODING -->\n"
                + "                            <ul class=\"m0\">\n"
                + "                                   <li class=\"dsmarkalign selection-state\" role=\"button\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.dashboard.common.showhidedashboardtab"));
      out.write("\">\n"
                + "                                        ");
      // A selected view shows an ok-circle with a checked hidden selected-tabs checkbox. Any other
      // view shows a ban-circle with that checkbox unchecked. The checkbox values are the encoded
      // view ids, so the set of shown tabs can be read from the checked boxes.
      if (isSelected) {
      out.write("\n"
                + "                                        <span class=\"sdp-glyph sdp-glyph-ok-circle\">\n"
                + "                                            <input type=\"checkbox\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(viewId));
      out.write("\" name=\"selected-tabs\" class=\"hide\" checked /> <!-- NO OUTPUTENCODING -->\n"
                + "                                        </span>\n"
                + "                                        ");
      } else {
      out.write("\n"
                + "                                        <span class=\"sdp-glyph sdp-glyph-ban-circle\">\n"
                + "                                            <input type=\"checkbox\" value=\"");
      out.print(xssEncoder.encodeHTMLAttribute(viewId));
      out.write("\" name=\"selected-tabs\" class=\"hide\" /> <!-- NO OUTPUTENCODING -->\n"
                + "                                        </span>\n"
                + "                                        ");
      }
      out.write("\n"
                + "                                    </li>\n"
                + "                                    <li class=\"dshddes\" data-viewtype=\"");
      // Data attributes carry the encoded view type, name and report URL, plus the perm number.
      // The perm number is an int and is written without encoding.
      out.print(xssEncoder.encodeHTMLAttribute(viewType));
      out.write("\" data-displayname=\"");
      out.print( xssEncoder.encodeHTMLAttribute(displayName) );
      out.write("\" data-reporturl=\"");
      out.print(xssEncoder.encodeHTMLAttribute(viewContentUrl));
      out.write("\" data-perm=\"");
      out.print(bitsetInteger);
      out.write("\" > <!-- NO OUTPUTENCODING -->\n"
                + "                                        <p>\n"
                + "                                            <b class=\"dashboard-name\">");
      // The name uses HTML body encoding rather than attribute encoding, because it is element
      // text.
      out.print( xssEncoder.encodeHTML(displayName) );
      out.write("</b>\n"
                + "                                            ");
      // Executive views add a VIP icon whose tooltip is the localized executive-dashboard label.
      if (isExecutiveView) {
      out.write("\n"
                + "                                            <span class=\"sdp-glyph sdp-glyph-vip ml5 executive-icon\" rel=\"uitooltip\" title=\"");
      out.print( bnd.getString("sdp.dashboard.common.executivedashboard"));
      out.write("\"></span>\n"
                + "                                            ");
      }
      out.write("\n"
                + "                                        </p>\n"
                + "                                        <p><span>");
      out.print(bnd.getString("sdp.common.description"));
      out.write(":</span><span class=\"dashboard-description\">\n"
                + "                                            ");
      // The description is shown encoded, unless it is empty or equals "no description" ignoring
      // case, in which case the localized no-description text appears. println adds a line break
      // inside the span. toLowerCase uses the default locale.
      if(description.length() > 0 && !"no description".equals(description.toLowerCase())) { out.println(xssEncoder.encodeHTML(description)); } else { out.println(bnd.getString("sdp.viewuserdetails.nodesc"));}
      out.write("</span></p>\n"
                + "                                    </li>\n"
                + "                                    ");
      // Only non-default views get share, edit and delete cells. The share icon and title start as
      // the private lock. Public replaces them before shared is checked, so a view with both flags
      // shows as public.
      if(!isDefaultView){
                                        String shareClass = "sdp-glyph-lock", status = bnd.getString("sdp.dashboard.common.private");                                    
                                        if (isPublic) {
                                            shareClass = "sdp-glyph-globe";
                                            status = bnd.getString("sdp.dashboard.common.public");
                                        } else if (isShared) {
                                            shareClass = "sdp-glyph-hand-globe";
                                            status = bnd.getString("sdp.dashboard.common.shared");
                                        }
      out.write("\n"
                + "                                    <li class=\"dsmarkalign dsshare ");
                                        // Non-admins get the disablesharepermission class and half
                                        // opacity with no click handler. Admins get
                                        // showShareOptions in inline mode.
                                        if (!isAdmin){
      out.write("disablesharepermission");
                                        }
      out.write("\" role=\"button\" rel=\"uitooltip\" title=\"");
      out.print(status);
      out.write("\" ");
                                        if (isAdmin){
      out.write("onclick=\"showShareOptions(this, 'inline');\"");
                                        } else{
      out.write("style=\"opacity:0.5;\"");
                                        }
      out.write(" > <!-- NO OUTPUTENCODING -->\n"
                + "                                        <span class=\"sdp-glyph ");
      out.print(shareClass);
      out.write("\"></span>\n"
                + "                                    </li>\n"
                + "                                    <li class=\"dsmarkalign dsedit\" role=\"button\" rel=\"uitooltip\" ");
      // Without edit permission the cell is still written, but with no title, no handler and no
      // icon.
      if (dashboardActionPermission){
      out.write("title=\"");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("\" onclick=\"editView(this);\"");
      }
      out.write(" >\n"
                + "                                    ");
      if (dashboardActionPermission){
      out.write("<span class=\"sdp-glyph sdp-glyph-edit2\"></span>");
      }
      out.write("\n"
                + "                                    </li>\n"
                + "                                    <li class=\"dsmarkalign dsdelete\" role=\"button\" rel=\"uitooltip\"  ");
      // Delete follows the same rule as edit: only the creator or an admin gets the title, the
      // deleteView handler and the trash icon.
      if (dashboardActionPermission){
      out.write("title=\"");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("\" onclick=\"deleteView(this);\"");
      }
      out.write(" >\n"
                + "                                    ");
      if (dashboardActionPermission){
      out.write("<span class=\"sdp-glyph sdp-glyph-trash-fill\"></span>");
      }
      out.write("\n"
                + "                                    </li>\n"
                + "                                    ");
      }
      out.write("\n"
                + "                            </ul>\n"
                + "                        </div>\n"
                + "                        ");
      }
                }
            }
      // Hidden row template for views added on the client side. It has the same structure as the
      // rows above but no data attributes or ids. Edit and delete always carry handlers here,
      // while share is clickable only for admins.
      out.write("\t\n"
                + "                    </div>\n"
                + "                    <div id=\"reorganize-dashboard-item-template\" style=\"display:none;\">\n"
                + "                        <div class=\"dsetalgn\">\n"
                + "                            <ul class=\"m0\">\n"
                + "                                <li class=\"dsmarkalign selection-state\" role=\"button\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.dashboard.common.showhidedashboardtab"));
      out.write("\"><span class=\"sdp-glyph sdp-glyph-ok-circle\"><input type=\"checkbox\" value=\"\" name=\"selected-tabs\" class=\"hide\" /></span></li>\n"
                + "                                <li class=\"dshddes\">\n"
                + "                                    <p><b class=\"dashboard-name\"></b><span class=\"sdp-glyph sdp-glyph-vip ml5 executive-icon\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.dashboard.common.executivedashboard"));
      out.write("\"></span></p>\n"
                + "                                        <p><span>");
      out.print(bnd.getString("sdp.common.description"));
      out.write(":</span><span class=\"dashboard-description\"></span></p>\n"
                + "                            </li>\n"
                + "                            <li class=\"dsmarkalign dsshare\" role=\"button\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.dashboard.common.public"));
      out.write("\" ");      
                                if (isAdmin) {
      out.write("onclick=\"showShareOptions(this, 'inline');\"");
                                }
      out.write(" >\n"
                + "                                <span class=\"sdp-glyph sdp-glyph-globe\"></span>\n"
                + "                                </li>\n"
                + "                                <li class=\"dsmarkalign dsedit\" role=\"button\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.common.edit"));
      out.write("\" onclick=\"editView(this);\"><span class=\"sdp-glyph sdp-glyph-edit2\"></span></li>\n"
                + "                                <li class=\"dsmarkalign dsdelete\" role=\"button\" rel=\"uitooltip\" title=\"");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("\" onclick=\"deleteView(this);\"><span class=\"sdp-glyph sdp-glyph-trash-fill\"></span></li>\n"
                + "                            </ul>\n"
                + "                        </div>\n"
                + "                    </div>\n"
                + "                </div>\n"
                + "                <div class=\"form-footer reordersavebtns hide\">\n"
                + "                    <button type=\"button\" value=\"Save\" class=\"btn btn-primary mr10\" data-name=\"dsreordersave\" disabled>");
      // Reorder save starts disabled. Cancel hides the reorder pane and footer and shows the
      // normal list and header again.
      out.print(bnd.getString("sdp.common.save"));
      out.write("</button>\n"
                + "                    <button onclick=\"jQuery('.reordersavebtns,[data-name=dsreorder]').addClass('hide');jQuery('[data-name=dsnrml],[data-name=dshed]').removeClass('hide');\" type=\"button\" value=\"submit\" class=\"btn btn-default\">");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>\n"
                + "                    <input type=\"hidden\" class=\"editoradd\">\n"
                + "                </div>\n"
                + "            </div>\n"
                + "        </form>\n"
                + "    </div>\n"
                + "</div>\n"
                + "\n"
                + "<div id=\"delete-confirmation-template\" style=\"display:none;\">\n"
                + "    <div id=\"container-template\">\n"
                + "        <form class=\"form-horizontal four-col one-col form-edit\">\n"
                + "            <div class=\"alert-dialog-ui1\">\n"
                + "                <div class=\"widget-header p10\">\n"
                + "\t\t    <button class=\"close\" type=\"button\" onclick=\"closeDialog();\"><span aria-hidden=\"true\" class=\"sdp-glyph sdp-glyph-close icon-xs\"></span><span class=\"sr-only\">");
      // Hidden delete confirmation template. Its confirm-delete and cancel-delete buttons have no
      // inline handlers.
      out.print(bnd.getString("sdp.common.close"));
      out.write("</span></button>\n"
                + "                    <h3 class=\"m5\">\n"
                + "\t\t\t                ");
      out.print(bnd.getString("sdp.dashboard.common.confirmdelete"));
      out.write("\n"
                + "                    </h3>\n"
                + "                </div>\n"
                + "                <div class=\"wrapper\" tabindex=\"5000\" style=\"overflow: hidden; outline: none;\">\n"
                + "                    <p class=\"m10\">");
      out.print(bnd.getString("sdp.dashboard.common.messages.confirmdelete"));
      out.write("</p>\n"
                + "                </div>\n"
                + "                <div class=\"form-footer\">\n"
                + "                    <button type=\"button\" class=\"btn btn-primary confirm-delete mr5\">");
      out.print(bnd.getString("sdp.common.delete"));
      out.write("</button>\n"
                + "                    <button type=\"button\" class=\"btn btn-default cancel-delete ml5\">");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("</button>\n"
                + "                </div>\n"
                + "            </div>\n"
                + "        </form>\n"
                + "    </div>\n"
                + "</div>\n"
                + "<!-- HEADERBAR ENDS-->\n"
                + "");
      out.write('\n');
    } catch (java.lang.Throwable t) {
      // SkipPageException marks a page that was stopped on purpose, so it gets no error handling.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clears any output still in the buffer before error handling, so the error output does
        // not follow a partly written page. An IOException while clearing is ignored, so
        // handlePageException still runs. If the page context was never created, nothing further
        // is done with the throwable.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Always hands the page context back to the factory, whether the page finished or failed.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
