/*
 * Renders the vendor administration page as HTML. The page shows a localized heading, any success
 * or failure message left in the request, a sorted table of vendors with edit and delete links,
 * and a Struts form for adding or updating one vendor. _jspService drives the whole response: it
 * reads the VendorDefForm request attribute to choose between add and update mode, then calls
 * private helpers that each configure and run one JSP tag handler. Handlers are borrowed from
 * per-shape TagHandlerPool fields, which _jspInit creates before the first request and _jspDestroy
 * releases. Each helper returns true only when a tag asks to skip the rest of the page, and its
 * caller then returns at once.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.List;
import java.util.Vector;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;
import org.apache.struts.taglib.logic.NotPresentTag;
import org.apache.struts.taglib.logic.PresentTag;
import org.apache.taglibs.standard.tag.el.core.ForEachTag;
import org.apache.taglibs.standard.tag.el.core.IfTag;
import org.apache.taglibs.standard.tag.el.core.OutTag;

/**
 * Servlet class for the page. HttpJspBase routes each request to _jspService and routes servlet
 * start and stop to _jspInit and _jspDestroy. JspSourceDependent lets the JSP runtime ask
 * getDependants which files the page is built from.
 */
public final class VendorDef_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Looked up once for each servlet instance, when the instance is constructed, through the static
   * ServiceDeskUtil accessor; it is not static, so separate instances each hold their own
   * reference.
   */
  SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
  /**
   * Paths of the pages and fragments this page depends on. The list is filled once by the static
   * block below and read only by getDependants. Being static, one list serves every instance of
   * the class.
   */
  private static Vector _jspx_dependants;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Each path becomes a key through String.valueOf and maps to -1L, so the map carries no real
    // modification times. The merge function keeps the first value if two equal paths ever appear,
    // which stops toMap from throwing IllegalStateException on a duplicate key. With the fifteen
    // distinct paths added below, the result has fifteen entries, and Collectors.toMap does not
    // promise to keep the Vector's order.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * One TagHandlerPool per tag and attribute combination, each named after the tag and the
   * attributes it sets. A handler is taken with get, configured, run, and handed back with reuse.
   * Because each attribute set has its own pool, a recycled handler has only ever had the same
   * setters called on it, so no attribute left over from a different use can leak into the markup.
   * Every pool stays null until _jspInit runs.
   */
  private TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private TagHandlerPool _jspx_tagPool_table_table_dataSource;
  private TagHandlerPool _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo;
  private TagHandlerPool _jspx_tagPool_c_choose;
  private TagHandlerPool _jspx_tagPool_c_when_test;
  private TagHandlerPool _jspx_tagPool_c_otherwise;
  private TagHandlerPool _jspx_tagPool_c_forEach_var_items;
  private TagHandlerPool _jspx_tagPool_c_if_test;
  private TagHandlerPool _jspx_tagPool_c_out_value_nobody;
  private TagHandlerPool _jspx_tagPool_html_form_focus_action;
  private TagHandlerPool _jspx_tagPool_table_columns;
  private TagHandlerPool _jspx_tagPool_table_header_headerName;
  private TagHandlerPool _jspx_tagPool_table_rows_originalValuesRequired;
  private TagHandlerPool _jspx_tagPool_table_cell_columnName;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody;
  /**
   * The text-box pools with and without maxlength are kept apart. The address helpers that set
   * maxlength draw from this pool, and the later contact helpers that do not set it draw from the
   * plain one.
   */
  private TagHandlerPool _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody;
  private TagHandlerPool _jspx_tagPool_html_text_value_title_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_select_value_title_styleClass_style_property;
  private TagHandlerPool _jspx_tagPool_html_option_value;
  private TagHandlerPool _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick;
  private TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleClass_property;

  static {
    // The initial capacity of 15 matches the fifteen paths added next, so the Vector never has to
    // grow. Paths containing "/setup/../" are stored literally and are not normalized, so they
    // stay as written when getDependants turns them into keys.
    _jspx_dependants = new java.util.Vector(15);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/setup/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/../admin/ListViewRange.jspf");
    _jspx_dependants.add("/setup/../admin/NavigateByAdminRecords.jspf");
    _jspx_dependants.add("/setup/../setup/VendorDefInclude.jspf");
    _jspx_dependants.add("/space/AddAttachment.jspf");
    _jspx_dependants.add("/setup/VendorUDFDetails.jspf");
    _jspx_dependants.add("/setup/../setup/CompVendorListInclude.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
  }

  /**
   * Shared factory from which each request borrows a PageContext. The context goes back to it in
   * the finally block of _jspService.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * The vendors (VendorDef.do, VendorDefAction): each vendor with its edit (mode=edit, the form
   * filled) and delete (mode=delete); the form of a vendor: its name, description, contact person,
   * address, mail, phone, fax and web site, added by addButton or saved by updateButton (itemID).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type and charset are set before the page context and its writer exist, so the
      // UTF-8 encoding applies to every character the page writes afterwards.
      response.setContentType("text/html;charset=UTF-8");
      // Arguments: this servlet, the request and response, no error page URL, a session required
      // (true), an 8192-character buffer, and auto-flush on. Output beyond 8192 characters is
      // therefore flushed to the client before the page ends, and the error path below can no
      // longer clear it.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // Every visible label below goes through bnd.getString with a message key. The bundle is
      // built fresh for each request from the request object.
      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // The page expects the action to have stored its form under VendorDefForm. When that
      // attribute is absent, form stays null and each later use checks for null first. The page
      // then still renders in add mode with an empty name field.
      com.adventnet.servicedesk.setup.form.VendorDefForm form = (com.adventnet.servicedesk.setup.form.VendorDefForm) request.getAttribute("VendorDefForm");

      // The page title and the H1 heading use the same vendors key. A link back to
      // InventoryHome.do sits between them.
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.inventory.home.vendors"));
      out.write("</title></head>\n<body>\n<p><a href=\"InventoryHome.do\">");
      out.print(bnd.getString("sdp.header.inventory"));
      out.write("</a></p>\n<h1>");
      out.print(bnd.getString("sdp.inventory.home.vendors"));
      out.write("</h1>\n");
      // Each outcome attribute that is present produces its own paragraph whose id is the
      // attribute name, so a success and a failure message can both appear. An absent attribute
      // produces nothing. The message is written with print, which turns the object into text
      // through String.valueOf.
      String[] statuses = { "operation_success", "operation_failed" };
      for (int i = 0; i < statuses.length; i++) {
        Object status = request.getAttribute(statuses[i]);
        if (status != null) {
          out.write("<p id=\"");
          out.print(statuses[i]);
          out.write("\">");
          out.print(status);
          out.write("</p>\n");
        }
      }
      out.write("<table id=\"vendors\">\n");
      // The result of getAllVendor is passed through reverseMap and then copied into a TreeMap, so
      // rows come out sorted by key in natural order. The key is shown as the link text and the
      // value is used as the id parameter. For keys "Beta" and "Alpha", the Alpha row is written
      // first. Building a TreeMap this way throws NullPointerException for a null key and
      // ClassCastException for keys that cannot be compared with each other; either one ends up in
      // the catch block below.
      java.util.Map vendors = new java.util.TreeMap(ServiceDeskUtil.getInstance().reverseMap(com.adventnet.servicedesk.asset.util.AssetUtil.getInstance().getAllVendor()));
      for (java.util.Iterator it = vendors.entrySet().iterator(); it.hasNext();) {
        java.util.Map.Entry vendor = (java.util.Map.Entry) it.next();
        // Each vendor gets two cells: its name linking to mode=edit, and a localized delete link
        // to mode=delete, both carrying the same id. &amp; is the HTML-encoded ampersand, which
        // the browser turns back into & in the query string it sends.
        out.write("<tr><td><a href=\"VendorDef.do?id=");
        out.print(vendor.getValue());
        out.write("&amp;mode=edit\">");
        // The key is converted to a string and HTML-escaped before it becomes link text, so
        // characters such as < or & in a vendor name display literally instead of being read as
        // markup.
        out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(vendor.getKey())));
        out.write("</a></td><td><a href=\"VendorDef.do?id=");
        out.print(vendor.getValue());
        out.write("&amp;mode=delete\">");
        out.print(bnd.getString("sdp.inventory.assetform.delete"));
        out.write("</a></td></tr>\n");
      }
      out.write("</table>\n<h2>");
      // Update mode requires a form whose itemID is non-null and non-empty, so an empty string
      // counts as add mode. This one flag picks both the heading key and the submit button's name,
      // so the action receives updateButton exactly when the heading said edit.
      boolean edit = form != null && form.getItemID() != null && form.getItemID().length() > 0;
      out.print(bnd.getString(edit ? "sdp.change.list.edit" : "sdp.admin.vendor.listview.addvendor"));
      out.write("</h2>\n");
      //  html:form
      org.apache.struts.taglib.html.FormTag _jspx_th_html_form_2 = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_focus_action.get(org.apache.struts.taglib.html.FormTag.class);
      _jspx_th_html_form_2.setPageContext(_jspx_page_context);
      _jspx_th_html_form_2.setParent(null);
      _jspx_th_html_form_2.setAction("/VendorDef");
      _jspx_th_html_form_2.setFocus("organizationName");
      int _jspx_eval_html_form_2 = _jspx_th_html_form_2.doStartTag();
      // The body runs only when doStartTag does not return SKIP_BODY. The do-while then repeats
      // the body while doAfterBody returns EVAL_BODY_AGAIN and stops as soon as it returns
      // anything else.
      if (_jspx_eval_html_form_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
        do {
          // The hidden itemID field is written first inside the form, so a submit carries itemID
          // back to the action along with the visible fields. A true result means a tag asked to
          // skip the page, and rendering stops here.
          if (_jspx_meth_html_hidden_3(_jspx_th_html_form_2, _jspx_page_context))
            return;
          // Each row pairs a message key for its label with a selector that picks how its input is
          // written. Rows appear in array order, not selector order, so the name row (selector 1)
          // comes before the description row (selector 0). The same address key labels three
          // consecutive rows (selectors 3, 4 and 5), so those three labels read alike.
          String[][] fields = { { "sdp.admin.vendor.addvendor.vendordetails.name", "1" }, { "sdp.inventory.assetform.description", "0" },
              { "sdp.admin.vendor.addvendor.vendordetails.contactperson", "2" }, { "sdp.admin.vendor.addvendor.vendordetails.address", "3" },
              { "sdp.admin.vendor.addvendor.vendordetails.address", "4" }, { "sdp.admin.vendor.addvendor.vendordetails.address", "5" },
              { "sdp.admin.vendor.addvendor.vendordetails.address.city", "6" }, { "sdp.admin.vendor.addvendor.vendordetails.address.postalcode", "7" },
              { "sdp.admin.vendor.addvendor.vendordetails.address.state", "8" }, { "sdp.admin.vendor.addvendor.vendordetails.address.country", "9" },
              { "sdp.admin.vendor.addvendor.vendordetails.contactinfo.email", "10" }, { "sdp.admin.vendor.addvendor.vendordetails.contactinfo.phone", "11" },
              { "sdp.admin.vendor.addvendor.vendordetails.contactinfo.fax", "12" }, { "sdp.inventory.vendor.url", "13" } };
          out.write("\n<table>\n");
          for (int i = 0; i < fields.length; i++) {
            out.write("<tr><td>");
            out.print(bnd.getString(fields[i][0]));
            // The star is tied to position 0 in the array, not to selector 1. Reordering the array
            // would move the marker away from the name field and its required attribute.
            out.write(i == 0 ? " *</td><td>" : "</td><td>");
            boolean skip;
            // The selector string is parsed on every row. For example, a row with selector "6"
            // reaches case 6, which writes the city box with a maxlength of 50. Any number outside
            // 0 to 12 falls to the default and writes the web site box, and a non-numeric selector
            // throws NumberFormatException, which ends in the catch block.
            switch (Integer.parseInt(fields[i][1])) {
              case 0: skip = _jspx_meth_html_textarea_0(_jspx_th_html_form_2, _jspx_page_context); break;
              case 1:
                // The name field is written by hand rather than through a Struts tag. Its value
                // comes straight from the form bean, HTML-escaped, or is empty when there is no
                // form or no name. The required attribute makes the browser refuse to submit while
                // the box is empty.
                out.write("<input type=\"text\" name=\"organizationName\" value=\"");
                out.print(form == null || form.getOrganizationName() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(form.getOrganizationName()));
                out.write("\" required=\"required\"/>");
                // Writing the markup directly cannot ask to skip the page, so this branch never
                // stops rendering.
                skip = false;
                break;
              case 2: skip = _jspx_meth_html_text_2(_jspx_th_html_form_2, _jspx_page_context); break;
              case 3: skip = _jspx_meth_html_text_3(_jspx_th_html_form_2, _jspx_page_context); break;
              case 4: skip = _jspx_meth_html_text_4(_jspx_th_html_form_2, _jspx_page_context); break;
              case 5: skip = _jspx_meth_html_text_5(_jspx_th_html_form_2, _jspx_page_context); break;
              case 6: skip = _jspx_meth_html_text_6(_jspx_th_html_form_2, _jspx_page_context); break;
              case 7: skip = _jspx_meth_html_text_7(_jspx_th_html_form_2, _jspx_page_context); break;
              case 8: skip = _jspx_meth_html_text_8(_jspx_th_html_form_2, _jspx_page_context); break;
              case 9: skip = _jspx_meth_html_text_9(_jspx_th_html_form_2, _jspx_page_context); break;
              case 10: skip = _jspx_meth_html_text_10(_jspx_th_html_form_2, _jspx_page_context); break;
              case 11: skip = _jspx_meth_html_text_11(_jspx_th_html_form_2, _jspx_page_context); break;
              case 12: skip = _jspx_meth_html_text_12(_jspx_th_html_form_2, _jspx_page_context); break;
              default: skip = _jspx_meth_html_text_13(_jspx_th_html_form_2, _jspx_page_context); break;
            }
            // A true result means the tag's doEndTag returned SKIP_PAGE. Returning here leaves out
            // the rest of the row, the submit button and the closing tags, but the finally block
            // still releases the page context.
            if (skip)
              return;
            out.write("</td></tr>\n");
          }
          // The button's name, not its label, tells the action whether to add or update. The label
          // is the localized save text in both modes.
          out.write("</table>\n<input type=\"submit\" name=\"");
          out.write(edit ? "updateButton" : "addButton");
          out.write("\" value=\"");
          out.print(bnd.getString("sdp.inventory.assetform.save"));
          out.write("\"/>\n");
          int evalDoAfterBody = _jspx_th_html_form_2.doAfterBody();
          if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
            break;
        } while (true);
      }
      // When the form's end tag asks to skip the page, the handler is still put back in its pool
      // before returning, and the closing body and html tags are not written.
      if (_jspx_th_html_form_2.doEndTag() == Tag.SKIP_PAGE) {
        _jspx_tagPool_html_form_focus_action.reuse(_jspx_th_html_form_2);
        return;
      }
      _jspx_tagPool_html_form_focus_action.reuse(_jspx_th_html_form_2);
      out.write("\n</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is the normal signal to stop rendering and is swallowed; any other
      // throwable is reported. The buffer is cleared first so partial output does not come before
      // the error page, but only when the writer is buffered. An IOException from clearing is
      // ignored so that the original throwable is the one handled.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        // With a page context, the throwable goes to the container's page-exception handling.
        // Without one, getPageContext never completed, so the throwable is wrapped in a
        // ServletException and thrown to the container.
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        else throw new javax.servlet.ServletException(t);
      }
    } finally {
      // This runs on every path, including the early returns inside the form body, so the borrowed
      // page context always goes back to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * HttpJspBase calls this while the servlet starts, before any request reaches _jspService, so
   * every pool exists by the time a handler is borrowed. Each pool is built from this servlet's
   * ServletConfig. A new pool field must be created here and released in _jspDestroy; otherwise
   * the first get on it throws NullPointerException.
   */
  public void _jspInit() {
    _jspx_tagPool_bean_message_key_arg0_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_table_dataSource = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_choose = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_when_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_otherwise = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_forEach_var_items = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_if_test = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_c_out_value_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_focus_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_columns = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_header_headerName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_rows_originalValuesRequired = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_table_cell_columnName = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_title_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_value_title_styleClass_style_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleClass_property = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * HttpJspBase calls this when the servlet is taken out of service. Releasing a pool calls
   * release on every handler it still holds, so no request may borrow from any pool after this
   * point.
   */
  public void _jspDestroy() {
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_table_table_dataSource.release();
    _jspx_tagPool_component_Record_totalRecords_toIndex_optionsList_fromIndex_forwardTo.release();
    _jspx_tagPool_c_choose.release();
    _jspx_tagPool_c_when_test.release();
    _jspx_tagPool_c_otherwise.release();
    _jspx_tagPool_c_forEach_var_items.release();
    _jspx_tagPool_c_if_test.release();
    _jspx_tagPool_c_out_value_nobody.release();
    _jspx_tagPool_html_form_focus_action.release();
    _jspx_tagPool_table_columns.release();
    _jspx_tagPool_table_header_headerName.release();
    _jspx_tagPool_table_rows_originalValuesRequired.release();
    _jspx_tagPool_table_cell_columnName.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.release();
    _jspx_tagPool_html_text_value_title_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_select_value_title_styleClass_style_property.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_html_text_value_title_styleId_styleClass_style_readonly_property_nobody.release();
    _jspx_tagPool_html_textarea_value_title_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_style_property_onclick.release();
    _jspx_tagPool_html_submit_titleKey_styleClass_property.release();
  }

	/**
	 * Writes the localized message for the sdp.Locate.Employee key through a Struts MessageTag
	 * nested in the present tag passed in. It returns true only when doEndTag returns SKIP_PAGE,
	 * and in that case reuse is never reached. Otherwise the handler goes back to the key-only
	 * pool, and false lets the caller keep writing.
	 */
	private boolean _jspx_meth_bean_message_1(final JspTag _jspx_th_logic_present_0,
			final PageContext pageContext) throws Throwable {
    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_1.setPageContext(pageContext);
    // Setting the parent lets the message tag find its enclosing tag through getParent. The caller
    // must pass a tag handler, or this cast throws ClassCastException.
    _jspx_th_bean_message_1.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_1.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_1.doStartTag();
    if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
    return false;
  }

  /**
   * Follows the same flow as the employee message, for the sdp.Locate.Asset key, and is nested in
   * a present tag supplied by the caller.
   */
  private boolean _jspx_meth_bean_message_2(final JspTag _jspx_th_logic_present_0,
			final PageContext pageContext) throws Throwable {
    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_2.setPageContext(pageContext);
    _jspx_th_bean_message_2.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_2.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_2.doStartTag();
    if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
    return false;
  }

  /**
   * Follows the same flow for fd.space.quicklinks.createLevel3, again under the caller's present
   * tag.
   */
  private boolean _jspx_meth_bean_message_3(final JspTag _jspx_th_logic_present_0,
			final PageContext pageContext) throws Throwable {
    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_3.setPageContext(pageContext);
    _jspx_th_bean_message_3.setParent((Tag) _jspx_th_logic_present_0);
    _jspx_th_bean_message_3.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_3.doStartTag();
    if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
    return false;
  }

  /**
   * Top-level form of the employee message: the parent is null, so the tag is not nested in any
   * other tag. It shares the key-only pool with every other message helper, because each of them
   * sets only the key.
   */
  private boolean _jspx_meth_bean_message_4(final PageContext pageContext)
      throws Throwable {
    pageContext.getOut();

      org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 =
        (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
      _jspx_th_bean_message_4.setPageContext(pageContext);
      _jspx_th_bean_message_4.setParent(null);
      _jspx_th_bean_message_4.setKey("sdp.Locate.Employee");
      _jspx_th_bean_message_4.doStartTag();
      if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE) {
        return true;
      }
      _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
    return false;
  }

	
  /**
   * Top-level writer for the sdp.Locate.Asset message, with no parent tag and the same
   * stop-or-continue result as the other message helpers.
   */
  private boolean _jspx_meth_bean_message_5(final PageContext pageContext)
      throws Throwable {

    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_5.setPageContext(pageContext);
    _jspx_th_bean_message_5.setParent(null);
    _jspx_th_bean_message_5.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_5.doStartTag();
    if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
    return false;
  }

  /**
   * Top-level writer for fd.space.quicklinks.createLevel3. Its output matches bean_message_7, _8
   * and _11; the call site alone decides which of them is used.
   */
  private boolean _jspx_meth_bean_message_6(final PageContext pageContext)
      throws Throwable {

    pageContext.getOut();
    
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_6 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_6.setPageContext(pageContext);
    _jspx_th_bean_message_6.setParent(null);
    _jspx_th_bean_message_6.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_6.doStartTag();
    if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
    return false;
  }

  /**
   * Writes fd.space.quicklinks.createLevel3 with no parent tag, borrowing from and returning to
   * the same key-only pool.
   */
  private boolean _jspx_meth_bean_message_7(final PageContext pageContext)
      throws Throwable {

    pageContext.getOut();
    
    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_7.setPageContext(pageContext);
    _jspx_th_bean_message_7.setParent(null);
    _jspx_th_bean_message_7.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_7.doStartTag();
    if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
    return false;
  }

  /**
   * Another top-level writer for fd.space.quicklinks.createLevel3. A true result stops the page;
   * false means the text was written and the handler returned.
   */
  private boolean _jspx_meth_bean_message_8(final PageContext pageContext)
      throws Throwable {

    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_8.setPageContext(pageContext);
    _jspx_th_bean_message_8.setParent(null);
    _jspx_th_bean_message_8.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_8.doStartTag();
    if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
    return false;
  }

  /**
   * Top-level writer for the sdp.Locate.Employee message, matching bean_message_4 in output.
   */
  private boolean _jspx_meth_bean_message_9(final PageContext pageContext)
      throws Throwable {

    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_9.setPageContext(pageContext);
    _jspx_th_bean_message_9.setParent(null);
    _jspx_th_bean_message_9.setKey("sdp.Locate.Employee");
    _jspx_th_bean_message_9.doStartTag();
    if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);

    return false;
  }

  /**
   * Top-level writer for the sdp.Locate.Asset message, matching bean_message_5 in output.
   */
  private boolean _jspx_meth_bean_message_10(final PageContext pageContext)
      throws Throwable {
    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_10.setPageContext(pageContext);
    _jspx_th_bean_message_10.setParent(null);
    _jspx_th_bean_message_10.setKey("sdp.Locate.Asset");
    _jspx_th_bean_message_10.doStartTag();
    if (_jspx_th_bean_message_10.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
    return false;
  }

  
  /**
   * Top-level writer for fd.space.quicklinks.createLevel3, following the same get, set key, run
   * and reuse sequence as the others.
   */
  private boolean _jspx_meth_bean_message_11(final PageContext pageContext)
      throws Throwable {

    pageContext.getOut();

    org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 =
      (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
    _jspx_th_bean_message_11.setPageContext(pageContext);
    _jspx_th_bean_message_11.setParent(null);
    _jspx_th_bean_message_11.setKey("fd.space.quicklinks.createLevel3");
    _jspx_th_bean_message_11.doStartTag();
    if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
    return false;
  }

  
  /**
   * Writes the first-page and previous-page cells of a paging bar nested in a record component
   * tag. The choose body calls the when helper and then the otherwise helper. JSTL runs the body
   * of only the first when whose test holds, and runs the otherwise body only if none did, so
   * exactly one pair of cells is written. A true result from either child ends the call at once.
   */
  private boolean _jspx_meth_c_choose_0(final JspTag _jspx_th_component_Record_0,
			final PageContext pageContext) throws Throwable {
    final PageContext _jspx_page_context = pageContext;
    final JspWriter out = _jspx_page_context.getOut();
        
    //  c:choose
    org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_choose_0 = (org.apache.taglibs.standard.tag.common.core.ChooseTag) _jspx_tagPool_c_choose.get(org.apache.taglibs.standard.tag.common.core.ChooseTag.class);
    _jspx_th_c_choose_0.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_0.setParent((Tag) _jspx_th_component_Record_0);
    final int _jspx_eval_c_choose_0 = _jspx_th_c_choose_0.doStartTag();
    if (_jspx_eval_c_choose_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n        \t\t");
        //			c:when
        if (_jspx_meth_c_when_0(_jspx_th_c_choose_0,  _jspx_page_context)) {
          return true;
        }
        out.write("\n                            ");
        //			c:otherwise
        if (_jspx_meth_c_otherwise_0(_jspx_th_c_choose_0, _jspx_page_context)) {
          return true;
        }
        out.write("\n                        ");
        final int evalDoAfterBody = _jspx_th_c_choose_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_choose_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_0);
    return false;
  }

  /**
   * Covers the case where the first page is already shown. When IS_FIRST is true, it writes the
   * greyed first and back images as plain img elements, which do not submit anything.
   */
  private boolean _jspx_meth_c_when_0(final JspTag _jspx_th_c_choose_0,
			final PageContext  pageContext) throws Throwable {
    final PageContext _jspx_page_context =  pageContext;
    final JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.el.core.WhenTag _jspx_th_c_when_0 =  (org.apache.taglibs.standard.tag.el.core.WhenTag) _jspx_tagPool_c_when_test.get(org.apache.taglibs.standard.tag.el.core.WhenTag.class);
    _jspx_th_c_when_0.setPageContext(_jspx_page_context);
    _jspx_th_c_when_0.setParent((Tag) _jspx_th_c_choose_0);
    //  c:when
    _jspx_th_c_when_0.setTest( "${IS_FIRST}");
    final int _jspx_eval_c_when_0 = _jspx_th_c_when_0.doStartTag();
    if (_jspx_eval_c_when_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n      \t\t\t\t<td align=\"left\" valign=\"middle\">\n\t\t\t\t<img name='first' align='middle' src=\"/images/pagenav_first_off.gif\" alt=\"First page\" width=\"24\" height=\"18\" border=\"0\" ></td>\n\t\t\t\t<td><img name='previous' src=\"/images/pagenav_previous_off.gif\" alt=\"Back\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\t\t\n                            ");
        final int evalDoAfterBody = _jspx_th_c_when_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_when_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_0);
    return false;
  }

  /**
   * Writes clickable first and back controls as image inputs. An image input submits its form, and
   * each onclick first runs setInitValues or setPrevValues on that form, so the paging values are
   * adjusted before the submit goes out.
   */
  private boolean _jspx_meth_c_otherwise_0(final JspTag _jspx_th_c_choose_0, 
			final PageContext  pageContext) throws Throwable {
    final PageContext _jspx_page_context =  pageContext;
    final JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_otherwise_0 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag) _jspx_tagPool_c_otherwise.get(org.apache.taglibs.standard.tag.common.core.OtherwiseTag.class);
    _jspx_th_c_otherwise_0.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_0.setParent((Tag) _jspx_th_c_choose_0);
    //  c:otherwise
    final int _jspx_eval_c_otherwise_0 = _jspx_th_c_otherwise_0.doStartTag();
    if (_jspx_eval_c_otherwise_0 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td align=\"left\" valign=\"middle\"><input type='image' alt='First Page' name='first' src='images/pagenav_first.gif' align='middle' onclick=\"setInitValues(this.form);\"></td>\n\t\t\t\t<td><input type='image' alt='Back' name='previous' src='images/pagenav_previous.gif' align='middle' onclick=\"setPrevValues(this.form);\"></td>\n\t\t\t   ");
        final int evalDoAfterBody = _jspx_th_c_otherwise_0.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_otherwise_0.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_0);
    return false;
  }

  
  /**
   * Mirror of the first choose for the right-hand end of the paging bar: its when helper tests
   * IS_LAST, and its otherwise helper writes the active next and last buttons.
   */
  private boolean _jspx_meth_c_choose_1(final JspTag _jspx_th_component_Record_0,
			final PageContext pageContext) throws Throwable {
    final PageContext _jspx_page_context = pageContext;
    final JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.common.core.ChooseTag _jspx_th_c_choose_1 = (org.apache.taglibs.standard.tag.common.core.ChooseTag) _jspx_tagPool_c_choose.get(org.apache.taglibs.standard.tag.common.core.ChooseTag.class);
    _jspx_th_c_choose_1.setPageContext(_jspx_page_context);
    _jspx_th_c_choose_1.setParent((Tag) _jspx_th_component_Record_0);
    final int _jspx_eval_c_choose_1 = _jspx_th_c_choose_1.doStartTag();
    if (_jspx_eval_c_choose_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n                            ");
        //			c:when
        if (_jspx_meth_c_when_1(_jspx_th_c_choose_1, _jspx_page_context)) {
          return true;
        }
        out.write("\n                            ");
        //			c:otherwise
        if (_jspx_meth_c_otherwise_1(_jspx_th_c_choose_1, _jspx_page_context)) {
          return true;
        }
        out.write('\n');
        out.write('\t');
        out.write('\t');
        final int evalDoAfterBody = _jspx_th_c_choose_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_choose_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_choose.reuse(_jspx_th_c_choose_1);

    return false;
  }

  /**
   * When IS_LAST is true, the greyed next and last-page images are written. As with IS_FIRST, a
   * missing attribute counts as false and leads to the active buttons.
   */
  private boolean _jspx_meth_c_when_1(final JspTag  _jspx_th_c_choose_1,
			final PageContext  pageContext) throws Throwable {
    final PageContext _jspx_page_context = pageContext;
    final JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.el.core.WhenTag _jspx_th_c_when_1 = (org.apache.taglibs.standard.tag.el.core.WhenTag) _jspx_tagPool_c_when_test.get(org.apache.taglibs.standard.tag.el.core.WhenTag.class);
    _jspx_th_c_when_1.setPageContext(_jspx_page_context);
    _jspx_th_c_when_1.setParent((Tag) _jspx_th_c_choose_1);
    _jspx_th_c_when_1.setTest( "${IS_LAST}");
    
    final int _jspx_eval_c_when_1 = _jspx_th_c_when_1.doStartTag();
    if (_jspx_eval_c_when_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td><img name='next' src=\"/images/pagenav_next_off.gif\" alt=\"Forward\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\n\t\t\t        <td align=\"right\" valign=\"middle\"><img name='last' src=\"/images/pagenav_lastpage_off.gif\" alt=\"Last page\" width=\"24\" height=\"18\" border=\"0\" align='middle' ></td>\n\t\t\t    ");
        final int evalDoAfterBody = _jspx_th_c_when_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_when_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_when_test.reuse(_jspx_th_c_when_1);
    return false;
  }

  
  /**
   * Writes active next and last controls. setNextValues or setEndValues runs on the form in the
   * onclick handler before the image input submits it.
   */
  private boolean _jspx_meth_c_otherwise_1(final JspTag _jspx_th_c_choose_1, 
			final PageContext  pageContext) throws Throwable {
    final PageContext _jspx_page_context =   pageContext;
    final JspWriter out = _jspx_page_context.getOut();

    org.apache.taglibs.standard.tag.common.core.OtherwiseTag _jspx_th_c_otherwise_1 = (org.apache.taglibs.standard.tag.common.core.OtherwiseTag) _jspx_tagPool_c_otherwise.get(org.apache.taglibs.standard.tag.common.core.OtherwiseTag.class);
    _jspx_th_c_otherwise_1.setPageContext(_jspx_page_context);
    _jspx_th_c_otherwise_1.setParent((Tag) _jspx_th_c_choose_1);

    final int _jspx_eval_c_otherwise_1 = _jspx_th_c_otherwise_1.doStartTag();
    if (_jspx_eval_c_otherwise_1 != Tag.SKIP_BODY) {
      do {
        out.write("\n\t\t\t\t<td><input type='image' alt='next_enabled' name='next' src='images/pagenav_next.gif' align='middle' onclick=\"setNextValues(this.form);\"></td>\n\t\t\t\t<td align=\"right\" valign=\"middle\"><input type='image' alt='last_enabled' name='last' src='images/pagenav_lastpage.gif' align='middle' onclick=\"setEndValues(this.form);\"></td>\n\t\t   ");
        final int evalDoAfterBody = _jspx_th_c_otherwise_1.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
    }
    if (_jspx_th_c_otherwise_1.doEndTag() == Tag.SKIP_PAGE) {
      return true;
    }
    _jspx_tagPool_c_otherwise.reuse(_jspx_th_c_otherwise_1);
    return false;
  }

  /**
   * Builds one option element for each entry of the request attribute OPTIONS_LIST and exposes
   * each entry as the page variable value while the body runs. For each entry, the if helper may
   * add selected and the out helper writes the entry as text. With OPTIONS_LIST [10, 25, 50] and
   * RANGE_VALUE 25, only the middle option is preselected.
   */
  private boolean _jspx_meth_c_forEach_0(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    ForEachTag _jspx_th_c_forEach_0 = (ForEachTag) _jspx_tagPool_c_forEach_var_items
        .get(ForEachTag.class);
    _jspx_th_c_forEach_0.setPageContext(_jspx_page_context);
    _jspx_th_c_forEach_0.setParent((Tag) parent);

    _jspx_th_c_forEach_0.setVar("value");

    // The tag evaluates the items expression itself. A missing OPTIONS_LIST is treated as an empty
    // collection, so it gives zero iterations and writes no options rather than raising an error.
    _jspx_th_c_forEach_0.setItems("${requestScope.OPTIONS_LIST}");

    // A one-slot counter of bodies pushed on the writer stack. It is handed to the nested helpers
    // so that the catch block can pop exactly that many and restore out before the tag sees the
    // throwable.
    int[] _jspx_push_body_count_c_forEach_0 = new int[1];

    try {
      int _jspx_eval_c_forEach_0 = _jspx_th_c_forEach_0.doStartTag();

      // In the JSP API, 0 is Tag.SKIP_BODY and 2 is EVAL_BODY_AGAIN. The loop writes one option
      // per pass and stops when the tag no longer asks for another.
      if (_jspx_eval_c_forEach_0 != 0) {
        do {
          out.write("\n\t\t\t<option ");
          if (_jspx_meth_c_if_0(_jspx_th_c_forEach_0, _jspx_page_context,
              _jspx_push_body_count_c_forEach_0))
            return true;
          out.write(">\n\t\t\t\t");
          if (_jspx_meth_c_out_0(_jspx_th_c_forEach_0, _jspx_page_context,
              _jspx_push_body_count_c_forEach_0))
            return true;
          out.write("\n\t\t\t</option>\n\t\t");
          int evalDoAfterBody = _jspx_th_c_forEach_0.doAfterBody();

          if (evalDoAfterBody != 2)
            break;
        }
        while (true);
      }
      // 5 is Tag.SKIP_PAGE. Returning true from inside the try still runs the finally block, so
      // this handler, unlike those of the other helpers, goes back to its pool even when the page
      // stops.
      if (_jspx_th_c_forEach_0.doEndTag() == 5) {

        return true;
      }
    } catch (Throwable _jspx_exception) {
      // Pops any bodies pushed during the failed pass, then lets doCatch decide what happens to
      // the throwable. The post-decrement tests the old count, so a count of 0 pops nothing and a
      // count of 2 pops twice.
      while (_jspx_push_body_count_c_forEach_0[0]-- > 0)
        out = _jspx_page_context.popBody();
      _jspx_th_c_forEach_0.doCatch(_jspx_exception);
    } finally {
      // The iteration tag gets its doFinally cleanup call and is returned to the pool on every
      // path: normal end, early return or exception.
      _jspx_th_c_forEach_0.doFinally();
      _jspx_tagPool_c_forEach_var_items.reuse(_jspx_th_c_forEach_0);
    }
    return false;
  }

  /**
   * Writes the word selected into the open option tag when the current value equals RANGE_VALUE.
   * EL's == coerces operands before comparing, so a String "25" and a number 25 count as equal.
   * When the test is false the body is skipped and nothing is written.
   */
  private boolean _jspx_meth_c_if_0(JspTag parent, PageContext _jspx_page_context,
      int[] _jspx_push_body_count_c_forEach_0)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    IfTag _jspx_th_c_if_0 = (IfTag) _jspx_tagPool_c_if_test.get(IfTag.class);
    _jspx_th_c_if_0.setPageContext(_jspx_page_context);
    _jspx_th_c_if_0.setParent((Tag) parent);

    _jspx_th_c_if_0.setTest("${value == requestScope.RANGE_VALUE}");

    int _jspx_eval_c_if_0 = _jspx_th_c_if_0.doStartTag();

    if (_jspx_eval_c_if_0 != 0) {
      do {
        // A bare attribute word inside the option start tag. The caller has already written
        // "<option " and writes the closing ">" after this helper returns.
        out.write("selected");

        int evalDoAfterBody = _jspx_th_c_if_0.doAfterBody();

        if (evalDoAfterBody != 2)
          break;
      }
      while (true);
    }
    if (_jspx_th_c_if_0.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_if_test.reuse(_jspx_th_c_if_0);

    return false;
  }

  /**
   * Writes the loop's current value as the option text. c:out escapes XML characters by default,
   * so an entry containing < displays literally.
   */
  private boolean _jspx_meth_c_out_0(JspTag parent, PageContext _jspx_page_context,
      int[] _jspx_push_body_count_c_forEach_0)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_0 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_0.setPageContext(_jspx_page_context);
    _jspx_th_c_out_0.setParent((Tag) parent);

    _jspx_th_c_out_0.setValue("${value}");

    _jspx_th_c_out_0.doStartTag();
    if (_jspx_th_c_out_0.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_0);

    return false;
  }

  /**
   * Writes the EL variable VALUE under whatever parent tag the caller passes, escaped as with
   * every c:out here. A missing VALUE with no default writes an empty string.
   */
  private boolean _jspx_meth_c_out_1(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_1 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_1.setPageContext(_jspx_page_context);
    _jspx_th_c_out_1.setParent((Tag) parent);

    _jspx_th_c_out_1.setValue("${VALUE}");

    _jspx_th_c_out_1.doStartTag();
    if (_jspx_th_c_out_1.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_1);

    return false;
  }

  /**
   * Same output as c_out_1 (the escaped VALUE); only the parent tag supplied by the call site
   * differs.
   */
  private boolean _jspx_meth_c_out_2(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_2 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_2.setPageContext(_jspx_page_context);
    _jspx_th_c_out_2.setParent((Tag) parent);

    _jspx_th_c_out_2.setValue("${VALUE}");

    _jspx_th_c_out_2.doStartTag();
    if (_jspx_th_c_out_2.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_2);

    return false;
  }

  /**
   * Writes the escaped VALUE under the caller's parent. A true result means the out tag asked to
   * skip the page.
   */
  private boolean _jspx_meth_c_out_3(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_3 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_3.setPageContext(_jspx_page_context);
    _jspx_th_c_out_3.setParent((Tag) parent);

    _jspx_th_c_out_3.setValue("${VALUE}");

    _jspx_th_c_out_3.doStartTag();
    if (_jspx_th_c_out_3.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_3);

    return false;
  }

  /**
   * Writes the escaped VALUE through a pooled out tag and returns it to the value-only pool on the
   * normal path.
   */
  private boolean _jspx_meth_c_out_4(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_4 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_4.setPageContext(_jspx_page_context);
    _jspx_th_c_out_4.setParent((Tag) parent);

    _jspx_th_c_out_4.setValue("${VALUE}");

    _jspx_th_c_out_4.doStartTag();
    if (_jspx_th_c_out_4.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_4);

    return false;
  }

  /**
   * Writes the escaped VALUE. It shares one pool with every other c:out helper, because all of
   * them set only value.
   */
  private boolean _jspx_meth_c_out_5(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    OutTag _jspx_th_c_out_5 = (OutTag) _jspx_tagPool_c_out_value_nobody
        .get(OutTag.class);
    _jspx_th_c_out_5.setPageContext(_jspx_page_context);
    _jspx_th_c_out_5.setParent((Tag) parent);

    _jspx_th_c_out_5.setValue("${VALUE}");

    _jspx_th_c_out_5.doStartTag();
    if (_jspx_th_c_out_5.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_5);

    return false;
  }

  /**
   * Writes a hidden input named itemID, whose value Struts reads from the itemID property of the
   * form bean. The bean is found through the enclosing form tag, so this helper only works inside
   * one; the edit flag in _jspService reads the same property.
   */
  private boolean _jspx_meth_html_hidden_3(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
        .get(HiddenTag.class);
    _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_3.setParent((Tag) parent);

    _jspx_th_html_hidden_3.setProperty("itemID");

    _jspx_th_html_hidden_3.doStartTag();
    if (_jspx_th_html_hidden_3.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);

    return false;
  }

  /**
   * Same hidden-field pattern for the divToShow property, drawing from the property-only hidden
   * pool.
   */
  private boolean _jspx_meth_html_hidden_4(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    HiddenTag _jspx_th_html_hidden_4 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
        .get(HiddenTag.class);
    _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_4.setParent((Tag) parent);

    _jspx_th_html_hidden_4.setProperty("divToShow");

    _jspx_th_html_hidden_4.doStartTag();
    if (_jspx_th_html_hidden_4.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_4);

    return false;
  }

  /**
   * Same hidden-field pattern for the toShow property; the value again comes from the form bean
   * through the enclosing form tag.
   */
  private boolean _jspx_meth_html_hidden_5(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    HiddenTag _jspx_th_html_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
        .get(HiddenTag.class);
    _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_html_hidden_5.setParent((Tag) parent);

    _jspx_th_html_hidden_5.setProperty("toShow");

    _jspx_th_html_hidden_5.doStartTag();
    if (_jspx_th_html_hidden_5.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_5);

    return false;
  }

  /**
   * Writes three border cells only when a request-scope attribute named vendorID exists. The check
   * is for presence, not value, so any non-null attribute, even an empty string, counts.
   */
  private boolean _jspx_meth_logic_present_11(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    PresentTag _jspx_th_logic_present_11 = (PresentTag) _jspx_tagPool_logic_present_scope_name
        .get(PresentTag.class);
    _jspx_th_logic_present_11.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_11.setParent((Tag) parent);

    _jspx_th_logic_present_11.setName("vendorID");

    _jspx_th_logic_present_11.setScope("request");

    int _jspx_eval_logic_present_11 = _jspx_th_logic_present_11.doStartTag();

    if (_jspx_eval_logic_present_11 != 0) {
      do {
        out.write("\n                                                                <td><img src=\"/images/viewtab_border.gif\" width=\"1\" height=\"1\"></td>\n                                                                <td width=\"80\" background=\"/images/viewtab_border.gif\"><img src=\"/images/viewtab_border.gif\" width=\"70\" height=\"1\"></td>\n                                                                <td width=\"9\"><img src=\"/images/viewtab_border.gif\" width=\"1\" height=\"1\"></td>\n                                                              ");
        int evalDoAfterBody = _jspx_th_logic_present_11.doAfterBody();

        if (evalDoAfterBody != 2)
          break;
      }
      while (true);
    }
    if (_jspx_th_logic_present_11.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_11);

    return false;
  }

  /**
   * Makes the same vendorID presence check as present_11 and, when it passes, writes a row of
   * three border cells.
   */
  private boolean _jspx_meth_logic_present_13(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    PresentTag _jspx_th_logic_present_13 = (PresentTag) _jspx_tagPool_logic_present_scope_name
        .get(PresentTag.class);
    _jspx_th_logic_present_13.setPageContext(_jspx_page_context);
    _jspx_th_logic_present_13.setParent((Tag) parent);

    _jspx_th_logic_present_13.setName("vendorID");

    _jspx_th_logic_present_13.setScope("request");

    int _jspx_eval_logic_present_13 = _jspx_th_logic_present_13.doStartTag();

    if (_jspx_eval_logic_present_13 != 0) {
      do {
        out.write("\n                                                                <td align=\"left\" valign=\"top\" class=\"viewborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                                                <td nowrap class=\"viewborder\"><img src=\"/images/spacer.gif\" width=\"1\" height=\"1\"></td>\n                                                                <td align=\"right\" valign=\"top\" class=\"viewborder\"><img src=\"/images/viewtab_border.gif\" width=\"1\" height=\"1\"></td>\n                                                              ");
        int evalDoAfterBody = _jspx_th_logic_present_13.doAfterBody();

        if (evalDoAfterBody != 2)
          break;
      }
      while (true);
    }
    if (_jspx_th_logic_present_13.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_logic_present_scope_name.reuse(_jspx_th_logic_present_13);

    return false;
  }

  /**
   * Struts text box bound to organizationName, styled like the other plain fields at width 200.
   * The fields table in _jspService writes the name input by hand, with escaping and a required
   * flag, instead of calling this helper.
   */
  private boolean _jspx_meth_html_text_1(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    TextTag _jspx_th_html_text_1 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody
        .get(TextTag.class);
    _jspx_th_html_text_1.setPageContext(_jspx_page_context);
    _jspx_th_html_text_1.setParent((Tag) parent);

    _jspx_th_html_text_1.setProperty("organizationName");

    _jspx_th_html_text_1.setStyleClass("formStyle");

    _jspx_th_html_text_1.setStyle("width:200");

    _jspx_th_html_text_1.doStartTag();
    if (_jspx_th_html_text_1.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_text_styleClass_style_property_nobody
        .reuse(_jspx_th_html_text_1);

    return false;
  }

  /**
   * Four-row text area bound to organizationDesc, reached through selector 0 in the fields table.
   * Struts fills its content from the matching form bean property.
   */
  private boolean _jspx_meth_html_textarea_0(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    TextareaTag _jspx_th_html_textarea_0 = (TextareaTag) _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody
        .get(TextareaTag.class);
    _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
    _jspx_th_html_textarea_0.setParent((Tag) parent);

    _jspx_th_html_textarea_0.setProperty("organizationDesc");

    _jspx_th_html_textarea_0.setRows("4");

    _jspx_th_html_textarea_0.setStyleClass("formStyle");

    _jspx_th_html_textarea_0.setStyle("width:200");

    _jspx_th_html_textarea_0.doStartTag();
    if (_jspx_th_html_textarea_0.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_textarea_styleClass_style_rows_property_nobody
        .reuse(_jspx_th_html_textarea_0);

    return false;
  }

  /**
   * Text box for contactPerson, reached through selector 2. It has no maxlength, so it uses the
   * plain styled pool.
   */
  private boolean _jspx_meth_html_text_2(JspTag parent, PageContext _jspx_page_context)
      throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();

    TextTag _jspx_th_html_text_2 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody
        .get(TextTag.class);
    _jspx_th_html_text_2.setPageContext(_jspx_page_context);
    _jspx_th_html_text_2.setParent((Tag) parent);

    _jspx_th_html_text_2.setProperty("contactPerson");

    _jspx_th_html_text_2.setStyleClass("formStyle");

    _jspx_th_html_text_2.setStyle("width:200");

    _jspx_th_html_text_2.doStartTag();
    if (_jspx_th_html_text_2.doEndTag() == 5) {

      return true;
    }
    _jspx_tagPool_html_text_styleClass_style_property_nobody
        .reuse(_jspx_th_html_text_2);

    return false;
  }

    /**
     * Door number box, the only narrow field at width 80, with a maxlength of 10 so the browser
     * accepts at most ten characters. It draws from the maxlength pool because it sets maxlength.
     */
    private boolean _jspx_meth_html_text_3(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_3 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(TextTag.class);
        _jspx_th_html_text_3.setPageContext(_jspx_page_context);
        _jspx_th_html_text_3.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_3.setProperty("doorNumber");
        // The limit is passed as a string and written into the input's maxlength attribute. The
        // browser enforces it, but the server receives whatever is submitted.
        _jspx_th_html_text_3.setMaxlength("10");
        _jspx_th_html_text_3.setStyleClass("formStyle");
        _jspx_th_html_text_3.setStyle("width:80");
        _jspx_th_html_text_3.doStartTag();
        if (_jspx_th_html_text_3.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_3);
        return false;
    }

    /**
     * Street box with a maxlength of 100, reached through selector 4, using the maxlength pool.
     */
    private boolean _jspx_meth_html_text_4(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_4 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(TextTag.class);
        _jspx_th_html_text_4.setPageContext(_jspx_page_context);
        _jspx_th_html_text_4.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_4.setProperty("street");
        _jspx_th_html_text_4.setMaxlength("100");
        _jspx_th_html_text_4.setStyleClass("formStyle");
        _jspx_th_html_text_4.setStyle("width:200");
        _jspx_th_html_text_4.doStartTag();
        if (_jspx_th_html_text_4.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_4);
        return false;
    }

    /**
     * Landmark box with a maxlength of 100, reached through selector 5, the third of the rows that
     * share the address label.
     */
    private boolean _jspx_meth_html_text_5(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_5 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(TextTag.class);
        _jspx_th_html_text_5.setPageContext(_jspx_page_context);
        _jspx_th_html_text_5.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_5.setProperty("landmark");
        _jspx_th_html_text_5.setMaxlength("100");
        _jspx_th_html_text_5.setStyleClass("formStyle");
        _jspx_th_html_text_5.setStyle("width:200");
        _jspx_th_html_text_5.doStartTag();
        if (_jspx_th_html_text_5.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_5);
        return false;
    }

    /**
     * City box with a maxlength of 50, reached through selector 6.
     */
    private boolean _jspx_meth_html_text_6(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_6 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.get(TextTag.class);
        _jspx_th_html_text_6.setPageContext(_jspx_page_context);
        _jspx_th_html_text_6.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_6.setProperty("city");
        _jspx_th_html_text_6.setMaxlength("50");
        _jspx_th_html_text_6.setStyleClass("formStyle");
        _jspx_th_html_text_6.setStyle("width:200");
        _jspx_th_html_text_6.doStartTag();
        if (_jspx_th_html_text_6.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_maxlength_nobody.reuse(_jspx_th_html_text_6);
        return false;
    }

    /**
     * From selector 7 onward, no maxlength is set, so these helpers draw from the pool without it
     * and the browser imposes no length limit on the postal code.
     */
    private boolean _jspx_meth_html_text_7(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_7 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_7.setPageContext(_jspx_page_context);
        _jspx_th_html_text_7.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_7.setProperty("postalCode");
        _jspx_th_html_text_7.setStyleClass("formStyle");
        _jspx_th_html_text_7.setStyle("width:200");
        _jspx_th_html_text_7.doStartTag();
        if (_jspx_th_html_text_7.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_7);
        return false;
    }

    /**
     * Text box for state, reached through selector 8, filled from the form bean's state property.
     */
    private boolean _jspx_meth_html_text_8(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_8 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_8.setPageContext(_jspx_page_context);
        _jspx_th_html_text_8.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_8.setProperty("state");
        _jspx_th_html_text_8.setStyleClass("formStyle");
        _jspx_th_html_text_8.setStyle("width:200");
        _jspx_th_html_text_8.doStartTag();
        if (_jspx_th_html_text_8.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_8);
        return false;
    }

    /**
     * Text box for country, reached through selector 9, at the standard width of 200.
     */
    private boolean _jspx_meth_html_text_9(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_9 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_9.setPageContext(_jspx_page_context);
        _jspx_th_html_text_9.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_9.setProperty("country");
        _jspx_th_html_text_9.setStyleClass("formStyle");
        _jspx_th_html_text_9.setStyle("width:200");
        _jspx_th_html_text_9.doStartTag();
        if (_jspx_th_html_text_9.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_9);
        return false;
    }

    /**
     * Text box for organizationEmail, reached through selector 10. It is a plain text input, so
     * the browser does not check the address format.
     */
    private boolean _jspx_meth_html_text_10(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_10 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_10.setPageContext(_jspx_page_context);
        _jspx_th_html_text_10.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_10.setProperty("organizationEmail");
        _jspx_th_html_text_10.setStyleClass("formStyle");
        _jspx_th_html_text_10.setStyle("width:200");
        _jspx_th_html_text_10.doStartTag();
        if (_jspx_th_html_text_10.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_10);
        return false;
    }

    /**
     * Text box for organizationPhone, reached through selector 11, using the plain styled pool.
     */
    private boolean _jspx_meth_html_text_11(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_11 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_11.setPageContext(_jspx_page_context);
        _jspx_th_html_text_11.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_11.setProperty("organizationPhone");
        _jspx_th_html_text_11.setStyleClass("formStyle");
        _jspx_th_html_text_11.setStyle("width:200");
        _jspx_th_html_text_11.doStartTag();
        if (_jspx_th_html_text_11.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_11);
        return false;
    }

    /**
     * Text box for organizationFax, reached through selector 12.
     */
    private boolean _jspx_meth_html_text_12(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_12 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_12.setPageContext(_jspx_page_context);
        _jspx_th_html_text_12.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_12.setProperty("organizationFax");
        _jspx_th_html_text_12.setStyleClass("formStyle");
        _jspx_th_html_text_12.setStyle("width:200");
        _jspx_th_html_text_12.doStartTag();
        if (_jspx_th_html_text_12.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_12);
        return false;
    }

    /**
     * Text box for organizationUrl. It is reached through the default branch, so selector 13 and
     * any other number outside 0 to 12 both lead here.
     */
    private boolean _jspx_meth_html_text_13(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        TextTag _jspx_th_html_text_13 = (TextTag) _jspx_tagPool_html_text_styleClass_style_property_nobody.get(TextTag.class);
        _jspx_th_html_text_13.setPageContext(_jspx_page_context);
        _jspx_th_html_text_13.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_html_text_13.setProperty("organizationUrl");
        _jspx_th_html_text_13.setStyleClass("formStyle");
        _jspx_th_html_text_13.setStyle("width:200");
        _jspx_th_html_text_13.doStartTag();
        if (_jspx_th_html_text_13.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_html_text_styleClass_style_property_nobody.reuse(_jspx_th_html_text_13);
        return false;
    }

    /**
     * Writes the localized sdp.common.attachmentsImage text as a child of the form tag passed in,
     * sharing the key-only message pool.
     */
    private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_12.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_12.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_bean_message_12.setKey("sdp.common.attachmentsImage");
        _jspx_th_bean_message_12.doStartTag();
        if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
        return false;
    }

    /**
     * Inverse of the vendorID presence checks: it writes a non-breaking space only when the
     * request has no vendorID attribute. For any one request, either this body or the body of a
     * present check on the same name is written, never both.
     */
    private boolean _jspx_meth_logic_notPresent_3(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();

        NotPresentTag _jspx_th_logic_notPresent_3 = (NotPresentTag) _jspx_tagPool_logic_notPresent_scope_name
                .get(NotPresentTag.class);
        _jspx_th_logic_notPresent_3.setPageContext(_jspx_page_context);
        _jspx_th_logic_notPresent_3.setParent((Tag) _jspx_th_html_form_2);
        _jspx_th_logic_notPresent_3.setName("vendorID");
        _jspx_th_logic_notPresent_3.setScope("request");
        int _jspx_eval_logic_notPresent_3 = _jspx_th_logic_notPresent_3.doStartTag();
        if (_jspx_eval_logic_notPresent_3 != Tag.SKIP_BODY) {
            do {
                out.write("\n                                                                              &nbsp;\n                                                                            ");
                int evalDoAfterBody = _jspx_th_logic_notPresent_3.doAfterBody();
                if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
        }
        if (_jspx_th_logic_notPresent_3.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_logic_notPresent_scope_name.reuse(_jspx_th_logic_notPresent_3);
        return false;
    }

    /**
     * Writes the escaped VALUE as the content of a table cell tag passed in by the caller.
     */
    private boolean _jspx_meth_c_out_6(JspTag _jspx_th_table_cell_8, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        OutTag _jspx_th_c_out_6 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        _jspx_th_c_out_6.setPageContext(_jspx_page_context);
        _jspx_th_c_out_6.setParent((Tag) _jspx_th_table_cell_8);
        _jspx_th_c_out_6.setValue("${VALUE}");
        _jspx_th_c_out_6.doStartTag();
        if (_jspx_th_c_out_6.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_6);
        return false;
    }

    /**
     * Writes the escaped VALUE inside another table cell tag. A missing VALUE leaves the cell
     * empty.
     */
    private boolean _jspx_meth_c_out_7(JspTag _jspx_th_table_cell_9, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        OutTag _jspx_th_c_out_7 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        _jspx_th_c_out_7.setPageContext(_jspx_page_context);
        _jspx_th_c_out_7.setParent((Tag) _jspx_th_table_cell_9);
        _jspx_th_c_out_7.setValue("${VALUE}");
        _jspx_th_c_out_7.doStartTag();
        if (_jspx_th_c_out_7.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_7);
        return false;
    }

    /**
     * Writes the escaped VALUE inside a third table cell tag, following the same pool and
     * stop-or-continue rule as every other out helper.
     */
    private boolean _jspx_meth_c_out_8(JspTag _jspx_th_table_cell_12, PageContext _jspx_page_context)
            throws Throwable {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();

        OutTag _jspx_th_c_out_8 = (OutTag) _jspx_tagPool_c_out_value_nobody.get(OutTag.class);
        _jspx_th_c_out_8.setPageContext(_jspx_page_context);
        _jspx_th_c_out_8.setParent((Tag) _jspx_th_table_cell_12);
        _jspx_th_c_out_8.setValue("${VALUE}");
        _jspx_th_c_out_8.doStartTag();
        if (_jspx_th_c_out_8.doEndTag() == Tag.SKIP_PAGE)
            return true;
        _jspx_tagPool_c_out_value_nobody.reuse(_jspx_th_c_out_8);
        return false;
    }

}
