/*
 * Renders the page for booking one room. It takes a room id and a dd_MM_yyyy day from the request
 * and prints any outcome messages an earlier action left as request attributes. It then builds a
 * Struts form posting to /RoomBookingView, followed by a table of that room's bookings for the
 * day, read through DataAccess, with a small script that cancels one through FDClientUtilServlet
 * and shows the day again. Tag handlers come from TagHandlerPool fields that _jspInit creates and
 * _jspDestroy releases. Each _jspx_meth helper takes a handler, sets its page context, parent and
 * attributes, runs it and returns it to its pool; when its tag or a nested one asks to skip the
 * page, it returns true without giving the handler back, and the caller must return at once.
 * _jspService releases its page context in finally and hands any failure other than
 * SkipPageException to the page context's error handling.
 */
package org.apache.jsp.roomBooking;

import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.struts.taglib.bean.WriteTag;
import org.apache.struts.taglib.html.CheckboxTag;
import org.apache.struts.taglib.html.HiddenTag;
import org.apache.struts.taglib.html.RadioTag;
import org.apache.struts.taglib.html.SubmitTag;
import org.apache.struts.taglib.html.TextTag;
import org.apache.struts.taglib.html.TextareaTag;

/**
 * Generated servlet class for the room booking view page.
 */
public final class RoomBookingView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Fetched from ServiceDeskUtil once per servlet instance, when the instance is constructed,
   * which is before the container calls _jspInit on it.
   */
  SDAuthorizationUtil sdAuthUtil = ServiceDeskUtil.getSDAuthorizationUtil();
  /**
   * Paths of the fragments and pages this page depends on, filled once by the static block;
   * getDependants turns this list into the map the Jasper runtime reads.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 11 equals the eleven add calls below, so the Vector never has to
    // grow.
    _jspx_dependants = new java.util.Vector(11);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/HelpdeskIncludes.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/Locate.jsp");
    _jspx_dependants.add("/jsp/Leftnav.jspf");
    _jspx_dependants.add("/jsp/ReportHomeLeftPage.jspf");
    _jspx_dependants.add("/kbase/SolutionLeft.jspf");
    _jspx_dependants.add("/asset/WSActionsInclude.jspf");
    _jspx_dependants.add("/usermanagement/UserActionInclude.jspf");
    _jspx_dependants.add("/jsp/RecentItems.jspf");
    _jspx_dependants.add("/roomBooking/RoomBookingDef.jsp");
  }

  /**
   * There is one pool per distinct tag class and attribute set on the page, and the suffix of each
   * name lists those attributes. All handlers in one pool get the same setters called on each use,
   * so every use overwrites what the previous one set. A handler taken with get goes back with
   * reuse only after its doEndTag has run.
   */
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_arg0_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_onsubmit_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_property_onfocus;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_form_styleId_action;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_property_onfocus_onblur;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_readonly_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_property_onfocus_onchange_onblur;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_radio_value_style_property_onclick_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleClass_property_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;

  /** Returns the included fragment paths, keyed as the Jasper runtime expects; a new map each call. */
  public java.util.Map<String, Long> getDependants() {
    // Collectors.toMap builds a HashMap, so the Vector's order is not kept. Every value is -1L,
    // and the merge function keeps the first entry if a path appeared twice.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  /**
   * The container calls this once, through HttpJspBase's init, before the first request, so all
   * pools exist before _jspService asks any of them for a handler.
   */
  public void _jspInit() {
    // Each getTagHandlerPool call makes a separate pool whose implementation and size the servlet
    // config decides. All 24 fields must be assigned here, because _jspService and the helpers
    // call get on them without a null check.
    _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_message_key_arg0_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_onsubmit_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_property_onfocus = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_styleId_action = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_hidden_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleClass_property_onfocus_onblur = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_option_value = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_readonly_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_select_styleId_styleClass_property_onfocus_onchange_onblur = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_radio_value_style_property_onclick_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_checkbox_styleClass_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Called once when the container takes the servlet out of service; it is the counterpart of
   * _jspInit.
   */
  public void _jspDestroy() {
    // release frees the handlers each pool still holds. The pools are not usable afterwards until
    // a new _jspInit assigns fresh ones.
    _jspx_tagPool_bean_message_key_nobody.release();
    _jspx_tagPool_bean_message_key_arg0_nobody.release();
    _jspx_tagPool_html_form_onsubmit_action.release();
    _jspx_tagPool_html_hidden_value_property_nobody.release();
    _jspx_tagPool_html_text_value_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_submit_titleKey_property_onfocus.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_html_form_styleId_action.release();
    _jspx_tagPool_html_hidden_property_nobody.release();
    _jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_select_styleClass_property_onfocus_onblur.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_html_option_value.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
    _jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_textarea_readonly_property_nobody.release();
    _jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody.release();
    _jspx_tagPool_html_select_styleId_styleClass_property_onfocus_onchange_onblur.release();
    _jspx_tagPool_html_radio_value_style_property_onclick_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody.release();
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.release();
    _jspx_tagPool_html_checkbox_styleClass_property_nobody.release();
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.release();
  }

  /**
   * The booking of a room (RoomBookingView.do?ROOMID=&CALPROPS=, roomBookingView, the room lists'
   * "book" link): the room, the date (dd_MM_yyyy), start and end (H_m), the meeting's type, title,
   * agenda, requests, the reminder and the recurrence, posted to RoomBookingView.do (addRoomBooking)
   * as the room's own view posts it (roomStatus true: the action shows the room again, on the day it
   * booked, RoomBookingDate); the last operation's outcome above it; below it the room's bookings of the
   * day, each with its Cancel Meeting.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    // These are declared null outside the try so the catch and finally can tell how far setup got.
    // A null _jspxFactory skips the release, and a null page context makes the catch throw a
    // ServletException instead.
    javax.servlet.jsp.JspFactory _jspxFactory = null;
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      // This is set before any output is written, since the response's charset is fixed once its
      // writer is obtained.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session required, an 8192-character buffer and
      // autoflush on. With autoflush a full buffer goes straight to the client, so the catch can
      // only discard output that is still buffered.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      // _jspx_out keeps the page's base writer. Body tags replace out by pushing body content, and
      // the catch puts this writer back before clearing.
      _jspx_out = out;

      // This is the bundle ResourcesUtil picks for this request. getString throws
      // MissingResourceException for an absent key, and the catch turns that into the page's error
      // handling.
      java.util.ResourceBundle bnd = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance().getResourceBundle(request);
      // The ROOMID parameter wins over a request attribute of the same name. If both are absent,
      // roomId is null and the page stops after its heading.
      String roomId = request.getParameter("ROOMID") != null ? request.getParameter("ROOMID") : (String) request.getAttribute("ROOMID");
      String date = request.getParameter("CALPROPS");
      // A usable day must contain '_' as dd_MM_yyyy does. A missing parameter, the literal text
      // null that string concatenation makes of a null, or any value without '_' falls through to
      // the fallback.
      if (date == null || date.equals("null") || date.indexOf('_') < 0) {
        // The fallback order is the RoomBookingDate request attribute first, then today in the
        // server's default time zone. The attribute is not tested for '_', so its text reaches
        // day.parse below unchanged.
        date = request.getAttribute("RoomBookingDate") != null ? (String) request.getAttribute("RoomBookingDate") : new java.text.SimpleDateFormat("dd_MM_yyyy").format(new java.util.Date());
      }
      out.write("<html>\n<head><title>");
      // Bundle text is escaped with commons-lang escapeHtml before it goes into the title element.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fp.roombooking.titleMsg")));
      out.write("</title></head>\n<body>\n");
      // Each pair holds an element id and the request attribute of that name. Only non-null values
      // print, success before failure, so none, one or both can appear. For example, an
      // operation_failed attribute of a<b prints <p id="operation_failed">a&lt;b</p>.
      Object[][] status = { { "operation_success", request.getAttribute("operation_success") }, { "operation_failed", request.getAttribute("operation_failed") } };
      for (Object[] message : status) {
        if (message[1] != null) {
          out.write("<p id=\"" + message[0] + "\">");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(message[1])));
          out.write("</p>\n");
        }
      }
      // The heading repeats the bundle title, so it also shows when no room is given.
      out.write("<h1>");
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fp.roombooking.titleMsg")));
      out.write("</h1>\n");
      // Without a room there is nothing to book, and the literal text null counts as missing too.
      // The return still runs the finally block, so the page context is released.
      if (roomId == null || roomId.equals("null")) {
        out.write("\n</body>\n</html>\n");
        return;
      }
      out.write("<p>");
      // Both names come from FDAssetUtil for the same id, are joined with " / " and are escaped
      // together. new Long throws NumberFormatException for a non-numeric ROOMID, and the catch
      // then clears what is still buffered and passes the failure to handlePageException.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(com.adventnet.facilities.asset.util.FDAssetUtil.getInstance().getFloorName(new Long(roomId))
          + " / " + com.adventnet.facilities.asset.util.FDAssetUtil.getInstance().getRoomName(new Long(roomId))));
      out.write("</p>\n");

      // The form handler comes from the pool keyed on styleId and action, and the null parent
      // marks it as a top-level tag. Struts FormTag resolves the /RoomBookingView mapping and its
      // form bean in doStartTag. The html hidden, text and textarea tags nested below read their
      // values from that bean.
      org.apache.struts.taglib.html.FormTag form = (org.apache.struts.taglib.html.FormTag) _jspx_tagPool_html_form_styleId_action.get(org.apache.struts.taglib.html.FormTag.class);
      form.setPageContext(_jspx_page_context);
      form.setParent(null);
      form.setStyleId("RoomBookingForm");
      form.setAction("/RoomBookingView");
      // The form's body is the block of fields. The do-while repeats it only while doAfterBody
      // answers EVAL_BODY_AGAIN.
      if (form.doStartTag() != Tag.SKIP_BODY) {
        do {
          // These are plain inputs, not Struts tags. The room id is written from the local roomId,
          // and roomStatus is fixed to true on every post from this page.
          out.write("\n<input type=\"hidden\" name=\"roomIdRoomView\" value=\"");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(roomId));
          out.write("\"/>\n<input type=\"hidden\" name=\"roomStatus\" value=\"true\"/>\n<input type=\"hidden\" name=\"requesterId\" value=\"");
          // JspWriter.print of a null object writes the text null, so a session without userID
          // posts requesterId=null.
          out.print(request.getSession().getAttribute("userID"));
          out.write("\"/>\n");
          // The || short-circuits: if the bookingStartDate field asks to skip the page, the
          // userIds field is not rendered. Either true result ends _jspService at once, without
          // reaching the form's doEndTag or reuse.
          if (_jspx_meth_html_hidden_3(form, _jspx_page_context) || _jspx_meth_html_hidden_6(form, _jspx_page_context)) {
            return;
          }
          out.write("\n<table>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.roombooking.date")));
          out.write("</th><td><input type=\"text\" name=\"bookingDateRoomView\" value=\"");
          // The resolved day is shown escaped and is posted as bookingDateRoomView, in the same
          // dd_MM_yyyy form the bookings query below uses.
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(date));
          out.write("\"/></td></tr>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.roombooking.from")));
          // Start and end default to 9_0 and 10_0, in H_m form: hour and minute joined by '_'
          // without zero padding, so 9_0 is nine o'clock sharp.
          out.write("</th><td><input type=\"text\" name=\"startTime\" value=\"9_0\"/> <input type=\"text\" name=\"endTime\" value=\"10_0\"/></td></tr>\n<tr><th>");
          // The meeting-type label comes through the MessageTag helper with the form as its
          // parent. Like every helper call here, a true result ends the page.
          if (_jspx_meth_bean_message_35(form, _jspx_page_context)) {
            return;
          }
          out.write("</th><td><select name=\"meetingTypeID\">");
          // options writes one option per bean in the MeetingTypeList attribute. A null selected
          // value marks none, so the browser shows the first option; an absent list leaves the
          // select empty.
          options(out, request.getAttribute("MeetingTypeList"), null);
          out.write("</select></td></tr>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.roombooking.meetingtitle")));
          out.write("</th><td>");
          // meetingTitle is a Struts text field with no value set, so it shows the form bean's
          // current meetingTitle.
          if (_jspx_meth_html_text_1(form, _jspx_page_context)) {
            return;
          }
          out.write("</td></tr>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.roombooking.agenda")));
          out.write("</th><td>");
          // The agenda textarea has value "" set, so it starts empty whatever the form bean holds.
          if (_jspx_meth_html_textarea_0(form, _jspx_page_context)) {
            return;
          }
          out.write("</td></tr>\n<tr><th>");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.roombooking.requests")));
          out.write("</th><td>");
          // requestDetails has no value set, so, unlike the agenda, it shows the bean's current
          // text.
          if (_jspx_meth_html_textarea_2(form, _jspx_page_context)) {
            return;
          }
          out.write("</td></tr>\n<tr><th>");
          // This is the label of the reminder row, a MessageTag whose parent is the form.
          if (_jspx_meth_bean_message_31(form, _jspx_page_context)) {
            return;
          }
          out.write("</th><td><select name=\"notifyBeforeTime\">");
          // The reminder choices come from NotifyBeforeTimeList, with none preselected.
          options(out, request.getAttribute("NotifyBeforeTimeList"), null);
          out.write("</select></td></tr>\n<tr><th>");
          // This is the label of the recurrence row, written by the same kind of MessageTag
          // helper.
          if (_jspx_meth_bean_message_33(form, _jspx_page_context)) {
            return;
          }
          out.write("</th><td><select name=\"recurrenceFormat\">");
          // The option whose id reads "1" is preselected. If no bean has that id, none is marked
          // and the first option shows.
          options(out, request.getAttribute("RecurrenceFormatList"), "1");
          out.write("</select> ");
          out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.roombooking.numberOfDays")));
          // The number of days is a plain empty input, not the Struts text tag, so the form bean
          // never fills it.
          out.write(" <input type=\"text\" name=\"recurrenceNumberOfDays\"/></td></tr>\n</table>\n");
          // This is the Save button. Its helper may buffer a body to build the label, as
          // _jspx_meth_html_submit_1 shows.
          if (_jspx_meth_html_submit_1(form, _jspx_page_context)) {
            return;
          }
          out.write("\n");
        } while (form.doAfterBody() == javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN);
      }
      // doEndTag runs even when the body was skipped. SKIP_PAGE ends the page before the handler
      // goes back to its pool.
      if (form.doEndTag() == Tag.SKIP_PAGE) {
        return;
      }
      // The handler returns to its pool only after doEndTag, so a later request can take the same
      // instance.
      _jspx_tagPool_html_form_styleId_action.reuse(form);
      // the room's bookings of the day, each cancelled as the built page's script did it (FDClientUtilServlet's
      // CancelRoomBooking, with the week's dates it answers the bookings of), the room's day then shown again (not the
      // page reloaded: after a Save that posted the booking again)
      java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("dd_MM_yyyy");
      // The Calendar uses the server's default time zone and locale, the same zone used for
      // today's fallback date.
      java.util.Calendar week = java.util.Calendar.getInstance();
      week.setTime(day.parse(date));
      // dates starts with the shown day and gets the six following days below, seven in all, comma
      // separated.
      StringBuilder dates = new StringBuilder(date);
      // i runs from 1 to 6, and each pass moves the calendar one day and appends it. For a day D
      // this gives D,D+1,…,D+6, and Calendar.add carries across month and year ends.
      for (int i = 1; i < 7; i++) {
        week.add(java.util.Calendar.DATE, 1);
        dates.append(',').append(day.format(week.getTime()));
      }
      // Reads RoomBookingDefinition rows, filtered on ROOMID against the room id as a Long and on
      // DATE against the day string, both with comparator 0 and joined with and. Only the shown
      // day is read, while the cancel script sends the whole week's dates.
      com.adventnet.persistence.DataObject booked = com.adventnet.persistence.DataAccess.get("RoomBookingDefinition",
          new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("RoomBookingDefinition", "ROOMID"), new Long(roomId), 0)
          .and(new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("RoomBookingDefinition", "DATE"), date, 0)));
      // The table opens even with no rows, so a day with zero bookings leaves an empty table with
      // id bookings.
      out.write("\n<table id=\"bookings\">\n");
      // getRows yields the matching rows of that table from the fetched DataObject, and each row
      // becomes one table line.
      for (java.util.Iterator rows = booked.getRows("RoomBookingDefinition"); rows.hasNext();) {
        com.adventnet.persistence.Row booking = (com.adventnet.persistence.Row) rows.next();
        // The time range and title are escaped, and String.valueOf turns a null title into the
        // text null. Each link passes the row's MID to the cancelMeeting function written after
        // the table.
        out.write("<tr><td>" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(booking.get("START_TIME") + " - " + booking.get("END_TIME"))
            + "</td><td>" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(booking.get("MEETINGTITLE")))
            + "</td><td><a href=\"javascript:void(0)\" onclick=\"cancelMeeting(" + booking.get("MID") + ")\">"
            + org.apache.commons.lang.StringEscapeUtils.escapeHtml(bnd.getString("fd.space.roombooking.cancelmeeting")) + "</a></td></tr>\n");
      }
      // The script text is built in Java, so the room id and day are fixed into it when the page
      // renders. URLEncoder keeps '_' but turns each comma into %2C, so the seven dates travel
      // with six %2C separators. location.replace leaves no history entry for the page as it was
      // before the cancel.
      out.write("</table>\n<script>\nfunction cancelMeeting(mid) {\n  var cancel = new XMLHttpRequest();\n  cancel.onload = function() { location.replace('/RoomBookingView.do?ROOMID=" + new Long(roomId) + "&CALPROPS=" + java.net.URLEncoder.encode(date, "UTF-8") + "'); };\n"
          + "  cancel.open('GET', '/servlet/FDClientUtilServlet?type=CancelRoomBooking&statusName=Room&roomBookingId=" + new Long(roomId)
          + "&meetingDates=" + java.net.URLEncoder.encode(dates.toString(), "UTF-8") + "&id=' + mid);\n  cancel.send();\n}\n</script>\n");
      // Closing markup, reached only when a room was given and every helper returned false.
      out.write("\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException means a tag ended the page on purpose, so it is swallowed without error
      // handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        // The base writer is restored because out may still point at a body that a tag pushed.
        out = _jspx_out;
        // Only output that is still buffered can be discarded; whatever autoflush already sent
        // stays in the response.
        if (out != null && out.getBufferSize() != 0) {
          out.clearBuffer();
        }
        if (_jspx_page_context != null) {
          // handlePageException forwards to an error page if one is configured; getPageContext was
          // given none here.
          _jspx_page_context.handlePageException(t);
        } else {
          // This is reached only when the failure came before getPageContext returned, so there is
          // no page context to handle it.
          throw new javax.servlet.ServletException(t);
        }
      }
    } finally {
      // This runs on every exit, the early returns included, and hands the page context back to
      // the factory.
      if (_jspxFactory != null) {
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
  }

  /** The options of a list of the action's form beans (id, name), the one of id selected chosen. */
  private static void options(JspWriter out, Object list, String selected) throws Exception {
    // A null list gives a select with no options instead of an exception.
    if (list == null) {
      return;
    }
    // The cast expects a java.util.List. Any other type throws ClassCastException, which passes up
    // to _jspService's catch.
    for (Object o : (java.util.List) list) {
      // PropertyUtils calls the bean's getter for id, and a null id becomes the text null. A bean
      // without that getter throws NoSuchMethodException.
      String id = String.valueOf(org.apache.commons.beanutils.PropertyUtils.getProperty(o, "id"));
      // The comparison is on strings: id 1 with selected "1" gives <option value="1" selected>.
      // Integer or Long ids compare by their decimal text.
      out.write("<option value=\"" + org.apache.commons.lang.StringEscapeUtils.escapeHtml(id) + "\"" + (id.equals(selected) ? " selected" : "") + ">");
      // The label is the bean's name property, escaped the same way as the value.
      out.print(org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(org.apache.commons.beanutils.PropertyUtils.getProperty(o, "name"))));
      out.write("</option>");
    }
  }

	/**
	 * Writes the bundle message under fd.space.roombooking.invalidDaysMsg through a pooled
	 * MessageTag at top level, with a null parent. It returns true when doEndTag answers
	 * SKIP_PAGE, leaving the handler out of the pool so the caller can stop; otherwise it gives
	 * the handler back and returns false.
	 */
	private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
			throws Throwable {
		// MessageTag writes through the page context's current writer, so these locals do not
		// decide where the text goes.
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_0 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		// The page context must be set before doStartTag, since the handler finds its bundle and
		// writer through it.
		_jspx_th_bean_message_0.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_0.setParent(null);
		//  bean:message
		_jspx_th_bean_message_0.setKey("fd.space.roombooking.invalidDaysMsg");
		// Struts MessageTag writes the text in doStartTag and throws JspException when the key is
		// missing from its bundle.
		int _jspx_eval_bean_message_0 = _jspx_th_bean_message_0.doStartTag();
		if (_jspx_th_bean_message_0.doEndTag() == Tag.SKIP_PAGE)
			return true;
		// reuse comes only after doEndTag has run, matching the pooling rule of the field
		// declarations.
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
		return false;
	}

	/**
	 * Same pattern for key fd.space.roombooking.emptyDaysMsg, also with a null parent, so it sits
	 * at page top level.
	 */
	private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_1 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_1.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_1.setParent(null);
		//  bean:message
		_jspx_th_bean_message_1.setKey("fd.space.roombooking.emptyDaysMsg");
		int _jspx_eval_bean_message_1 = _jspx_th_bean_message_1.doStartTag();
		if (_jspx_th_bean_message_1.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
		return false;
	}

	/**
	 * Same pattern for fd.space.roombooking.invalidRadioSelectionMsg, whose setKey call spans two
	 * lines; top level with a null parent.
	 */
	private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_2 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_2.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_2.setParent(null);
		//  bean:message
		_jspx_th_bean_message_2
				.setKey("fd.space.roombooking.invalidRadioSelectionMsg");
		int _jspx_eval_bean_message_2 = _jspx_th_bean_message_2.doStartTag();
		if (_jspx_th_bean_message_2.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
		return false;
	}

	/**
	 * Writes fd.space.roombooking.invalidDateMsg at top level; a true result tells its caller to
	 * end the page.
	 */
	private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_3 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_3.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_3.setParent(null);
		//  bean:message
		_jspx_th_bean_message_3.setKey("fd.space.roombooking.invalidDateMsg");
		int _jspx_eval_bean_message_3 = _jspx_th_bean_message_3.doStartTag();
		if (_jspx_th_bean_message_3.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
		return false;
	}

	/**
	 * Writes fd.space.roombooking.invalidDateFormatMsg, a key set across two lines, through the
	 * shared message pool.
	 */
	private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_4 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_4.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_4.setParent(null);
		//  bean:message
		_jspx_th_bean_message_4
				.setKey("fd.space.roombooking.invalidDateFormatMsg");
		int _jspx_eval_bean_message_4 = _jspx_th_bean_message_4.doStartTag();
		if (_jspx_th_bean_message_4.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
		return false;
	}

	/**
	 * Writes fd.space.theoccsizeis at top level; the handler goes back to bean_message_key_nobody
	 * unless the page is skipped.
	 */
	private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_5 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_5.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_5.setParent(null);
		//  bean:message
		_jspx_th_bean_message_5.setKey("fd.space.theoccsizeis");
		int _jspx_eval_bean_message_5 = _jspx_th_bean_message_5.doStartTag();
		if (_jspx_th_bean_message_5.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
		return false;
	}

	/**
	 * Writes fd.space.butyouhavechoosen at top level with the same skip-page contract.
	 */
	private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_6 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_6.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_6.setParent(null);
		//  bean:message
		_jspx_th_bean_message_6.setKey("fd.space.butyouhavechoosen");
		int _jspx_eval_bean_message_6 = _jspx_th_bean_message_6.doStartTag();
		if (_jspx_th_bean_message_6.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
		return false;
	}

	/**
	 * Writes fd.space.doyouwanttocontinue at top level with the same skip-page contract.
	 */
	private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_7 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_7.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_7.setParent(null);
		//  bean:message
		_jspx_th_bean_message_7.setKey("fd.space.doyouwanttocontinue");
		int _jspx_eval_bean_message_7 = _jspx_th_bean_message_7.doStartTag();
		if (_jspx_th_bean_message_7.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
		return false;
	}

	/**
	 * Writes fd.space.invitees at top level with the same skip-page contract.
	 */
	private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_8 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_8.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_8.setParent(null);
		//  bean:message
		_jspx_th_bean_message_8.setKey("fd.space.invitees");
		int _jspx_eval_bean_message_8 = _jspx_th_bean_message_8.doStartTag();
		if (_jspx_th_bean_message_8.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
		return false;
	}

	/**
	 * Writes the key fp.roombooking.titleMsg through MessageTag. _jspService reads that same key
	 * straight from the bundle and escapes it itself.
	 */
	private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_9 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_9.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_9.setParent(null);
		//  bean:message
		_jspx_th_bean_message_9.setKey("fp.roombooking.titleMsg");
		int _jspx_eval_bean_message_9 = _jspx_th_bean_message_9.doStartTag();
		if (_jspx_th_bean_message_9.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
		return false;
	}

	/**
	 * Writes sdp.Locate.Employee with the logic:present handler passed in as parent. The cast to
	 * Tag throws ClassCastException if that handler is not a classic Tag.
	 */
	private boolean _jspx_meth_bean_message_11(JspTag _jspx_th_logic_present_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_11 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_11.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_11.setParent((Tag) _jspx_th_logic_present_0);
		//  bean:message
		_jspx_th_bean_message_11.setKey("sdp.Locate.Employee");
		int _jspx_eval_bean_message_11 = _jspx_th_bean_message_11.doStartTag();
		if (_jspx_th_bean_message_11.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
		return false;
	}

	/**
	 * Writes sdp.Locate.Asset under the given logic:present parent, cast to Tag like the one
	 * before.
	 */
	private boolean _jspx_meth_bean_message_12(JspTag _jspx_th_logic_present_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_12 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_12.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_12.setParent((Tag) _jspx_th_logic_present_0);
		//  bean:message
		_jspx_th_bean_message_12.setKey("sdp.Locate.Asset");
		int _jspx_eval_bean_message_12 = _jspx_th_bean_message_12.doStartTag();
		if (_jspx_th_bean_message_12.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_12);
		return false;
	}

	/**
	 * Writes fd.space.quicklinks.createLevel3 under the given logic:present parent, with the same
	 * cast and skip-page contract.
	 */
	private boolean _jspx_meth_bean_message_13(JspTag _jspx_th_logic_present_0,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_13 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_13.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_13.setParent((Tag) _jspx_th_logic_present_0);
		//  bean:message
		_jspx_th_bean_message_13.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_13 = _jspx_th_bean_message_13.doStartTag();
		if (_jspx_th_bean_message_13.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_13);
		return false;
	}

	/**
	 * Writes sdp.Locate.Employee at top level; unlike bean_message_11 it takes no parent argument.
	 */
	private boolean _jspx_meth_bean_message_14(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_14 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_14.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_14.setParent(null);
		//  bean:message
		_jspx_th_bean_message_14.setKey("sdp.Locate.Employee");
		int _jspx_eval_bean_message_14 = _jspx_th_bean_message_14.doStartTag();
		if (_jspx_th_bean_message_14.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_14);
		return false;
	}

	/**
	 * Writes sdp.Locate.Asset at top level, without a parent handler.
	 */
	private boolean _jspx_meth_bean_message_15(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_15 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_15.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_15.setParent(null);
		//  bean:message
		_jspx_th_bean_message_15.setKey("sdp.Locate.Asset");
		int _jspx_eval_bean_message_15 = _jspx_th_bean_message_15.doStartTag();
		if (_jspx_th_bean_message_15.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_15);
		return false;
	}

	/**
	 * Writes fd.space.quicklinks.createLevel3 at top level; several helpers share this key, each
	 * taking its own handler from the shared pool.
	 */
	private boolean _jspx_meth_bean_message_16(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_16 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_16.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_16.setParent(null);
		//  bean:message
		_jspx_th_bean_message_16.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_16 = _jspx_th_bean_message_16.doStartTag();
		if (_jspx_th_bean_message_16.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_16);
		return false;
	}

	/**
	 * Writes fd.space.quicklinks.createLevel3 at top level, the same as bean_message_16.
	 */
	private boolean _jspx_meth_bean_message_17(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_17 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_17.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_17.setParent(null);
		//  bean:message
		_jspx_th_bean_message_17.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_17 = _jspx_th_bean_message_17.doStartTag();
		if (_jspx_th_bean_message_17.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_17);
		return false;
	}

	/**
	 * Writes fd.space.quicklinks.createLevel3 at top level, with the same contract.
	 */
	private boolean _jspx_meth_bean_message_18(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_18 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_18.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_18.setParent(null);
		//  bean:message
		_jspx_th_bean_message_18.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_18 = _jspx_th_bean_message_18.doStartTag();
		if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_18);
		return false;
	}

	/**
	 * Writes sdp.Locate.Employee at top level, with the same contract.
	 */
	private boolean _jspx_meth_bean_message_19(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_19 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_19.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_19.setParent(null);
		//  bean:message
		_jspx_th_bean_message_19.setKey("sdp.Locate.Employee");
		int _jspx_eval_bean_message_19 = _jspx_th_bean_message_19.doStartTag();
		if (_jspx_th_bean_message_19.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_19);
		return false;
	}

	/**
	 * Writes sdp.Locate.Asset at top level, with the same contract.
	 */
	private boolean _jspx_meth_bean_message_20(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_20 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_20.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_20.setParent(null);
		//  bean:message
		_jspx_th_bean_message_20.setKey("sdp.Locate.Asset");
		int _jspx_eval_bean_message_20 = _jspx_th_bean_message_20.doStartTag();
		if (_jspx_th_bean_message_20.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_20);
		return false;
	}

	/**
	 * Writes fd.space.quicklinks.createLevel3 at top level, with the same contract.
	 */
	private boolean _jspx_meth_bean_message_21(PageContext _jspx_page_context)
			throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_21 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_21.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_21.setParent(null);
		//  bean:message
		_jspx_th_bean_message_21.setKey("fd.space.quicklinks.createLevel3");
		int _jspx_eval_bean_message_21 = _jspx_th_bean_message_21.doStartTag();
		if (_jspx_th_bean_message_21.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_21);
		return false;
	}

	/**
	 * Renders a Struts hidden field for bookingStartDate inside the form passed in. No value is
	 * set, so HiddenTag writes the form bean's current value of that property, which means the
	 * enclosing FormTag must already have found its bean.
	 */
	private boolean _jspx_meth_html_hidden_3(JspTag _jspx_th_html_form_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  html:hidden
		HiddenTag _jspx_th_html_hidden_3 = (HiddenTag) _jspx_tagPool_html_hidden_property_nobody
				.get(HiddenTag.class);
		_jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
		_jspx_th_html_hidden_3.setParent((Tag) _jspx_th_html_form_2);
		//  html:hidden
		_jspx_th_html_hidden_3.setProperty("bookingStartDate");
		// Struts HiddenTag writes the whole input element in doStartTag; doEndTag only decides
		// whether the page goes on.
		int _jspx_eval_html_hidden_3 = _jspx_th_html_hidden_3.doStartTag();
		if (_jspx_th_html_hidden_3.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_html_hidden_property_nobody.reuse(_jspx_th_html_hidden_3);
		return false;
	}

	/**
	 * Writes sdp.leftpanel.recentitems.title with the form passed in as parent.
	 */
	private boolean _jspx_meth_bean_message_22(JspTag _jspx_th_html_form_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_22 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_22.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_22.setParent((Tag) _jspx_th_html_form_2);
		//  bean:message
		_jspx_th_bean_message_22.setKey("sdp.leftpanel.recentitems.title");
		int _jspx_eval_bean_message_22 = _jspx_th_bean_message_22
				.doStartTag();
		if (_jspx_th_bean_message_22.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_22);
		return false;
	}

	/**
	 * Writes sdp.leftpanel.recentitems.message with the form as parent.
	 */
	private boolean _jspx_meth_bean_message_23(JspTag _jspx_th_html_form_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_23 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_23.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_23.setParent((Tag) _jspx_th_html_form_2);
		//  bean:message
		_jspx_th_bean_message_23.setKey("sdp.leftpanel.recentitems.message");
		int _jspx_eval_bean_message_23 = _jspx_th_bean_message_23
				.doStartTag();
		if (_jspx_th_bean_message_23.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_23);
		return false;
	}

	/**
	 * Writes sdp.space.detailRoom.roomMsg with the form as parent.
	 */
	private boolean _jspx_meth_bean_message_24(JspTag _jspx_th_html_form_2,
			PageContext _jspx_page_context) throws Throwable {
		PageContext pageContext = _jspx_page_context;
		JspWriter out = _jspx_page_context.getOut();
		//  bean:message
		MessageTag _jspx_th_bean_message_24 = (MessageTag) _jspx_tagPool_bean_message_key_nobody
				.get(MessageTag.class);
		_jspx_th_bean_message_24.setPageContext(_jspx_page_context);
		_jspx_th_bean_message_24.setParent((Tag) _jspx_th_html_form_2);
		//  bean:message
		_jspx_th_bean_message_24.setKey("sdp.space.detailRoom.roomMsg");
		int _jspx_eval_bean_message_24 = _jspx_th_bean_message_24
				.doStartTag();
		if (_jspx_th_bean_message_24.doEndTag() == Tag.SKIP_PAGE)
			return true;
		_jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_24);
		return false;
	}

    /**
     * Writes sdp.space.detailRoom.invalidRoomNameMsg with the form as parent. The getOut result is
     * discarded, because the tag fetches the writer itself.
     */
    private boolean _jspx_meth_bean_message_25(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_25 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_25.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_25.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_25.setKey("sdp.space.detailRoom.invalidRoomNameMsg");
        
        
        _jspx_th_bean_message_25.doStartTag();
        
        if (_jspx_th_bean_message_25.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_25);
        return false;
    }

    
    /**
     * Writes sdp.space.detailRoom.invalidAreaMsg with the form as parent and the same skip-page
     * contract.
     */
    private boolean _jspx_meth_bean_message_26(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_26 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_26.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_26.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_26.setKey("sdp.space.detailRoom.invalidAreaMsg");
        
        
        _jspx_th_bean_message_26.doStartTag();
        
        if (_jspx_th_bean_message_26.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_26);
        return false;
    }

    
    /**
     * Writes sdp.space.detailRoom.siteNameMsg with the form as parent.
     */
    private boolean _jspx_meth_bean_message_27(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_27 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_27.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_27.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_27.setKey("sdp.space.detailRoom.siteNameMsg");
        
        
        _jspx_th_bean_message_27.doStartTag();
        
        if (_jspx_th_bean_message_27.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_27);
        return false;
    }

    
    /**
     * Writes sdp.space.detailRoom.buildingNameMsg with the form as parent.
     */
    private boolean _jspx_meth_bean_message_28(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_28 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_28.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_28.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_28.setKey("sdp.space.detailRoom.buildingNameMsg");
        
        
        _jspx_th_bean_message_28.doStartTag();
        
        if (_jspx_th_bean_message_28.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_28);
        return false;
    }

    
    /**
     * Writes sdp.space.detailRoom.floorNameMsg with the form as parent.
     */
    private boolean _jspx_meth_bean_message_29(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_29 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_29.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_29.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_29.setKey("sdp.space.detailRoom.floorNameMsg");
        
        
        _jspx_th_bean_message_29.doStartTag();
        
        if (_jspx_th_bean_message_29.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_29);
        return false;
    }

    
    /**
     * Renders the meetingTitle text field inside the form. With no value set, Struts TextTag fills
     * it from the form bean. The focus and blur handlers call the page script's inFormCheck with
     * true and then false.
     */
    private boolean _jspx_meth_html_text_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        TextTag _jspx_th_html_text_1 = (TextTag)_jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody.get(TextTag.class);
        _jspx_th_html_text_1.setPageContext(_jspx_page_context);
        _jspx_th_html_text_1.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_text_1.setProperty("meetingTitle");
        
        
        _jspx_th_html_text_1.setStyleClass("formStyle");
        
        
        _jspx_th_html_text_1.setOnfocus("inFormCheck(true)");
        
        
        _jspx_th_html_text_1.setOnblur("inFormCheck(false)");
        
        
        // The input is written in doStartTag; a form bean without a meetingTitle getter makes it
        // throw JspException.
        _jspx_th_html_text_1.doStartTag();
        
        if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_1);
        return false;
    }

    
    /**
     * Writes fd.space.roombooking.meetingtype with the form as parent; bean_message_35 writes the
     * same key for _jspService.
     */
    private boolean _jspx_meth_bean_message_30(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_30 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_30.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_30.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_30.setKey("fd.space.roombooking.meetingtype");
        
        
        _jspx_th_bean_message_30.doStartTag();
        
        if (_jspx_th_bean_message_30.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_30);
        return false;
    }

    
    /**
     * Writes the name property of the bean named component, with an html:option handler as parent.
     * Struts WriteTag HTML-filters the value by default and searches every scope for the bean; if
     * none is found it throws JspException.
     */
    private boolean _jspx_meth_bean_write_0(JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        WriteTag _jspx_th_bean_write_0 = (WriteTag)_jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
        _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_0.setParent((Tag) _jspx_th_html_option_0);
        
        _jspx_th_bean_write_0.setName("component");
        
        
        _jspx_th_bean_write_0.setProperty("name");
        
        
        _jspx_th_bean_write_0.doStartTag();
        
        if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
        return false;
    }

    
    /**
     * Renders the meetingAgenda textarea, three rows tall. value "" makes TextareaTag write an
     * empty body instead of reading the form bean.
     */
    private boolean _jspx_meth_html_textarea_0(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        TextareaTag _jspx_th_html_textarea_0 = (TextareaTag)_jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody.get(TextareaTag.class);
        _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_0.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_textarea_0.setProperty("meetingAgenda");
        
        
        _jspx_th_html_textarea_0.setRows("3");
        
        
        _jspx_th_html_textarea_0.setStyleClass("formStyle");
        
        
        _jspx_th_html_textarea_0.setValue("");
        
        
        _jspx_th_html_textarea_0.setOnfocus("inFormCheck(true)");
        
        
        _jspx_th_html_textarea_0.setOnblur("inFormCheck(false)");
        
        
        _jspx_th_html_textarea_0.doStartTag();
        
        if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody.reuse(_jspx_th_html_textarea_0);
        return false;
    }

    
    /**
     * Renders a read-only textarea for reqName2. With no value set, it shows the form bean's
     * current text, and readonly keeps the browser from editing it.
     */
    private boolean _jspx_meth_html_textarea_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        TextareaTag _jspx_th_html_textarea_1 = (TextareaTag)_jspx_tagPool_html_textarea_readonly_property_nobody.get(TextareaTag.class);
        _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_1.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_textarea_1.setProperty("reqName2");
        
        
        _jspx_th_html_textarea_1.setReadonly(true);
        
        
        _jspx_th_html_textarea_1.doStartTag();
        
        if (_jspx_th_html_textarea_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_textarea_readonly_property_nobody.reuse(_jspx_th_html_textarea_1);
        return false;
    }

    
    /**
     * Writes fd.space.roombooking.emailmebefore; _jspService uses it as the reminder row's header.
     */
    private boolean _jspx_meth_bean_message_31(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_31 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_31.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_31.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_31.setKey("fd.space.roombooking.emailmebefore");
        
        
        _jspx_th_bean_message_31.doStartTag();
        
        if (_jspx_th_bean_message_31.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_31);
        return false;
    }

    
    /**
     * Same as bean_write_0: the name of the component bean under its html:option parent, filtered,
     * and an exception if the bean is absent.
     */
    private boolean _jspx_meth_bean_write_1(JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        WriteTag _jspx_th_bean_write_1 = (WriteTag)_jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
        _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_1.setParent((Tag) _jspx_th_html_option_1);
        
        _jspx_th_bean_write_1.setName("component");
        
        
        _jspx_th_bean_write_1.setProperty("name");
        
        
        _jspx_th_bean_write_1.doStartTag();
        
        if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
        return false;
    }

    
    /**
     * Renders the requestDetails textarea, three rows tall. With no value set, it shows the form
     * bean's text, unlike the agenda.
     */
    private boolean _jspx_meth_html_textarea_2(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        TextareaTag _jspx_th_html_textarea_2 = (TextareaTag)_jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody.get(TextareaTag.class);
        _jspx_th_html_textarea_2.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_2.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_textarea_2.setProperty("requestDetails");
        
        
        _jspx_th_html_textarea_2.setRows("3");
        
        
        _jspx_th_html_textarea_2.setStyleClass("formStyle");
        
        
        _jspx_th_html_textarea_2.setOnfocus("inFormCheck(true)");
        
        
        _jspx_th_html_textarea_2.setOnblur("inFormCheck(false)");
        
        
        _jspx_th_html_textarea_2.doStartTag();
        
        if (_jspx_th_html_textarea_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody.reuse(_jspx_th_html_textarea_2);
        return false;
    }

    
    /**
     * Same as bean_write_0 under another option parent. Each call takes its own handler from the
     * write pool.
     */
    private boolean _jspx_meth_bean_write_2(JspTag _jspx_th_html_option_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        WriteTag _jspx_th_bean_write_2 = (WriteTag)_jspx_tagPool_bean_write_property_name_nobody.get(WriteTag.class);
        _jspx_th_bean_write_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_2.setParent((Tag) _jspx_th_html_option_2);
        
        _jspx_th_bean_write_2.setName("component");
        
        
        _jspx_th_bean_write_2.setProperty("name");
        
        
        _jspx_th_bean_write_2.doStartTag();
        
        if (_jspx_th_bean_write_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_2);
        return false;
    }

    
    /**
     * Renders a selectDays radio button with value ABC, checked when the form bean's selectDays
     * equals that text. Its click calls the page script's swapDiv with optionDiv1 first and
     * optionDiv second.
     */
    private boolean _jspx_meth_html_radio_0(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        RadioTag _jspx_th_html_radio_0 = (RadioTag)_jspx_tagPool_html_radio_value_style_property_onclick_nobody.get(RadioTag.class);
        _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
        _jspx_th_html_radio_0.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_radio_0.setProperty("selectDays");
        
        
        _jspx_th_html_radio_0.setValue("ABC");
        
        
        _jspx_th_html_radio_0.setStyle("float:left; width:15px;");
        
        
        _jspx_th_html_radio_0.setOnclick("swapDiv('optionDiv1', 'optionDiv')");
        
        
        _jspx_th_html_radio_0.doStartTag();
        
        if (_jspx_th_html_radio_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_radio_value_style_property_onclick_nobody.reuse(_jspx_th_html_radio_0);
        return false;
    }

    
    /**
     * Writes fd.space.roombooking.endDate with the form as parent.
     */
    private boolean _jspx_meth_bean_message_32(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_32 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_32.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_32.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_32.setKey("fd.space.roombooking.endDate");
        
        
        _jspx_th_bean_message_32.doStartTag();
        
        if (_jspx_th_bean_message_32.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_32);
        return false;
    }

    
    /**
     * Renders the recurrenceEndDate text field with the id recurrenceEndDate, read-only in the
     * browser. Its value comes from the form bean. Its change handler calls the page script's
     * validateProperEndDate.
     */
    private boolean _jspx_meth_html_text_2(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        TextTag _jspx_th_html_text_2 = (TextTag)_jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody.get(TextTag.class);
        _jspx_th_html_text_2.setPageContext(_jspx_page_context);
        _jspx_th_html_text_2.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_text_2.setProperty("recurrenceEndDate");
        
        
        _jspx_th_html_text_2.setReadonly(true);
        
        
        _jspx_th_html_text_2.setStyleClass("formStyle");
        
        
        _jspx_th_html_text_2.setStyleId("recurrenceEndDate");
        
        
        _jspx_th_html_text_2.setStyle("float:left; margin:-3px 3px 0 0; width:80px;");
        
        
        _jspx_th_html_text_2.setOnchange("validateProperEndDate();");
        
        
        _jspx_th_html_text_2.doStartTag();
        
        if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody.reuse(_jspx_th_html_text_2);
        return false;
    }

    
    /**
     * Renders the second selectDays radio, value ABCD. Since both radios share the property, at
     * most one is checked from the bean. Its click calls swapDiv with the two ids in the reverse
     * order of radio_0.
     */
    private boolean _jspx_meth_html_radio_1(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        RadioTag _jspx_th_html_radio_1 = (RadioTag)_jspx_tagPool_html_radio_value_style_property_onclick_nobody.get(RadioTag.class);
        _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
        _jspx_th_html_radio_1.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_html_radio_1.setProperty("selectDays");
        
        
        _jspx_th_html_radio_1.setValue("ABCD");
        
        
        _jspx_th_html_radio_1.setStyle("float:left; clear:both; width:15px;");
        
        
        _jspx_th_html_radio_1.setOnclick("swapDiv('optionDiv','optionDiv1')");
        
        
        _jspx_th_html_radio_1.doStartTag();
        
        if (_jspx_th_html_radio_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_html_radio_value_style_property_onclick_nobody.reuse(_jspx_th_html_radio_1);
        return false;
    }

    
    /**
     * Writes fd.space.roombooking.repeat; _jspService uses it as the recurrence row's header.
     */
    private boolean _jspx_meth_bean_message_33(JspTag _jspx_th_html_form_2, PageContext _jspx_page_context)
    throws Throwable
    {
        PageContext pageContext = _jspx_page_context;
        _jspx_page_context.getOut();
        
        MessageTag _jspx_th_bean_message_33 = (MessageTag)_jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
        _jspx_th_bean_message_33.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_33.setParent((Tag) _jspx_th_html_form_2);
        
        _jspx_th_bean_message_33.setKey("fd.space.roombooking.repeat");
        
        
        _jspx_th_bean_message_33.doStartTag();
        
        if (_jspx_th_bean_message_33.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE)
        {
            return true;
        }
        
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_33);
        return false;
    }

  /**
   * Renders recurrenceNumberOfDays as a Struts text field whose styleId becomes the element id.
   * The value comes from the form bean, and the inline style fixes the width at 80px.
   */
  private boolean _jspx_meth_html_text_3(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    TextTag _jspx_th_text_8 = (TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(TextTag.class);
    _jspx_th_text_8.setPageContext(_jspx_page_context);
    _jspx_th_text_8.setParent((Tag) parent);
    _jspx_th_text_8.setProperty("recurrenceNumberOfDays");
    _jspx_th_text_8.setStyleClass("formStyle");
    _jspx_th_text_8.setStyle("margin:-3px 3px 0 0; width:80px;");
    _jspx_th_text_8.setStyleId("recurrenceNumberOfDays");
    _jspx_th_text_8.doStartTag();
    if (_jspx_th_text_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_text_8);
    return false;
  }

  /**
   * Renders the updateNotification checkbox. Struts CheckboxTag checks it when the bean's property
   * reads true, yes or on.
   */
  private boolean _jspx_meth_html_checkbox_0(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    CheckboxTag _jspx_th_checkbox_34 = (CheckboxTag) _jspx_tagPool_html_checkbox_styleClass_property_nobody.get(CheckboxTag.class);
    _jspx_th_checkbox_34.setPageContext(_jspx_page_context);
    _jspx_th_checkbox_34.setParent((Tag) parent);
    _jspx_th_checkbox_34.setProperty("updateNotification");
    _jspx_th_checkbox_34.setStyleClass("checkBox");
    _jspx_th_checkbox_34.doStartTag();
    if (_jspx_th_checkbox_34.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_checkbox_styleClass_property_nobody.reuse(_jspx_th_checkbox_34);
    return false;
  }

  /**
   * Renders hidden buildingId. setValue("") makes the tag write an empty value attribute instead
   * of reading the form bean, and the same holds for each hidden helper down to hidden_18.
   */
  private boolean _jspx_meth_html_hidden_4(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_5 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_5.setPageContext(_jspx_page_context);
    _jspx_th_hidden_5.setParent((Tag) parent);
    _jspx_th_hidden_5.setProperty("buildingId");
    _jspx_th_hidden_5.setValue("");
    _jspx_th_hidden_5.doStartTag();
    if (_jspx_th_hidden_5.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_5);
    return false;
  }

  /**
   * Renders hidden floorId with an empty value, so any value the form bean holds is ignored.
   */
  private boolean _jspx_meth_html_hidden_5(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_6 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_6.setPageContext(_jspx_page_context);
    _jspx_th_hidden_6.setParent((Tag) parent);
    _jspx_th_hidden_6.setProperty("floorId");
    _jspx_th_hidden_6.setValue("");
    _jspx_th_hidden_6.doStartTag();
    if (_jspx_th_hidden_6.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_6);
    return false;
  }

  /**
   * Renders hidden userIds, empty. _jspService calls it right after bookingStartDate, and only if
   * that helper returned false.
   */
  private boolean _jspx_meth_html_hidden_6(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_7 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_7.setPageContext(_jspx_page_context);
    _jspx_th_hidden_7.setParent((Tag) parent);
    _jspx_th_hidden_7.setProperty("userIds");
    _jspx_th_hidden_7.setValue("");
    _jspx_th_hidden_7.doStartTag();
    if (_jspx_th_hidden_7.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_7);
    return false;
  }

  /**
   * Renders a Struts hidden requesterId, empty. _jspService writes its own requesterId input from
   * the session instead.
   */
  private boolean _jspx_meth_html_hidden_7(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_8 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_8.setPageContext(_jspx_page_context);
    _jspx_th_hidden_8.setParent((Tag) parent);
    _jspx_th_hidden_8.setProperty("requesterId");
    _jspx_th_hidden_8.setValue("");
    _jspx_th_hidden_8.doStartTag();
    if (_jspx_th_hidden_8.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_8);
    return false;
  }

  /**
   * Renders hidden startTime, empty, without the bean's value.
   */
  private boolean _jspx_meth_html_hidden_8(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_9 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_9.setPageContext(_jspx_page_context);
    _jspx_th_hidden_9.setParent((Tag) parent);
    _jspx_th_hidden_9.setProperty("startTime");
    _jspx_th_hidden_9.setValue("");
    _jspx_th_hidden_9.doStartTag();
    if (_jspx_th_hidden_9.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_9);
    return false;
  }

  /**
   * Renders hidden endTime, empty, without the bean's value.
   */
  private boolean _jspx_meth_html_hidden_9(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_10 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_10.setPageContext(_jspx_page_context);
    _jspx_th_hidden_10.setParent((Tag) parent);
    _jspx_th_hidden_10.setProperty("endTime");
    _jspx_th_hidden_10.setValue("");
    _jspx_th_hidden_10.doStartTag();
    if (_jspx_th_hidden_10.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_10);
    return false;
  }

  /**
   * Renders hidden roomId, empty, regardless of the bean.
   */
  private boolean _jspx_meth_html_hidden_10(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_11 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_11.setPageContext(_jspx_page_context);
    _jspx_th_hidden_11.setParent((Tag) parent);
    _jspx_th_hidden_11.setProperty("roomId");
    _jspx_th_hidden_11.setValue("");
    _jspx_th_hidden_11.doStartTag();
    if (_jspx_th_hidden_11.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_11);
    return false;
  }

  /**
   * Renders hidden roomStatus, empty, whereas _jspService's own roomStatus input is fixed to true.
   */
  private boolean _jspx_meth_html_hidden_11(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_12 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_12.setPageContext(_jspx_page_context);
    _jspx_th_hidden_12.setParent((Tag) parent);
    _jspx_th_hidden_12.setProperty("roomStatus");
    _jspx_th_hidden_12.setValue("");
    _jspx_th_hidden_12.doStartTag();
    if (_jspx_th_hidden_12.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_12);
    return false;
  }

  /**
   * Renders hidden bookingDate, empty.
   */
  private boolean _jspx_meth_html_hidden_12(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_13 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_13.setPageContext(_jspx_page_context);
    _jspx_th_hidden_13.setParent((Tag) parent);
    _jspx_th_hidden_13.setProperty("bookingDate");
    _jspx_th_hidden_13.setValue("");
    _jspx_th_hidden_13.doStartTag();
    if (_jspx_th_hidden_13.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_13);
    return false;
  }

  /**
   * Renders hidden meetingID, empty.
   */
  private boolean _jspx_meth_html_hidden_13(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_14 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_14.setPageContext(_jspx_page_context);
    _jspx_th_hidden_14.setParent((Tag) parent);
    _jspx_th_hidden_14.setProperty("meetingID");
    _jspx_th_hidden_14.setValue("");
    _jspx_th_hidden_14.doStartTag();
    if (_jspx_th_hidden_14.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_14);
    return false;
  }

  /**
   * Renders hidden bookingDateRoomView, empty; _jspService's visible text input of the same name
   * carries the day.
   */
  private boolean _jspx_meth_html_hidden_14(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_15 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_15.setPageContext(_jspx_page_context);
    _jspx_th_hidden_15.setParent((Tag) parent);
    _jspx_th_hidden_15.setProperty("bookingDateRoomView");
    _jspx_th_hidden_15.setValue("");
    _jspx_th_hidden_15.doStartTag();
    if (_jspx_th_hidden_15.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_15);
    return false;
  }

  /**
   * Renders hidden roomIdRoomView, empty; _jspService writes this field itself with the room id.
   */
  private boolean _jspx_meth_html_hidden_15(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_16 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_16.setPageContext(_jspx_page_context);
    _jspx_th_hidden_16.setParent((Tag) parent);
    _jspx_th_hidden_16.setProperty("roomIdRoomView");
    _jspx_th_hidden_16.setValue("");
    _jspx_th_hidden_16.doStartTag();
    if (_jspx_th_hidden_16.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_16);
    return false;
  }

  /**
   * Renders hidden updateRoomId, empty.
   */
  private boolean _jspx_meth_html_hidden_16(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_17 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_17.setPageContext(_jspx_page_context);
    _jspx_th_hidden_17.setParent((Tag) parent);
    _jspx_th_hidden_17.setProperty("updateRoomId");
    _jspx_th_hidden_17.setValue("");
    _jspx_th_hidden_17.doStartTag();
    if (_jspx_th_hidden_17.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_17);
    return false;
  }

  /**
   * Renders hidden bookingDateUpdate, empty.
   */
  private boolean _jspx_meth_html_hidden_17(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_18 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_18.setPageContext(_jspx_page_context);
    _jspx_th_hidden_18.setParent((Tag) parent);
    _jspx_th_hidden_18.setProperty("bookingDateUpdate");
    _jspx_th_hidden_18.setValue("");
    _jspx_th_hidden_18.doStartTag();
    if (_jspx_th_hidden_18.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_18);
    return false;
  }

  /**
   * Renders hidden gridStartDate, empty, with the shared value pool and skip-page contract.
   */
  private boolean _jspx_meth_html_hidden_18(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    HiddenTag _jspx_th_hidden_19 = (HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(HiddenTag.class);
    _jspx_th_hidden_19.setPageContext(_jspx_page_context);
    _jspx_th_hidden_19.setParent((Tag) parent);
    _jspx_th_hidden_19.setProperty("gridStartDate");
    _jspx_th_hidden_19.setValue("");
    _jspx_th_hidden_19.doStartTag();
    if (_jspx_th_hidden_19.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_hidden_19);
    return false;
  }

  /**
   * Renders the addRoomBooking submit button, which names the pressed button in the post. The
   * title comes from the bundle key sdp.common.save. The onclick returns checkOccSize('add'), so a
   * false result from that page script stops the submit in the browser.
   */
  private boolean _jspx_meth_html_submit_1(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    JspWriter out = _jspx_page_context.getOut();
    SubmitTag _jspx_th_submit_37 = (SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(SubmitTag.class);
    _jspx_th_submit_37.setPageContext(_jspx_page_context);
    _jspx_th_submit_37.setParent((Tag) parent);
    _jspx_th_submit_37.setProperty("addRoomBooking");
    _jspx_th_submit_37.setStyleId("addRoomBooking");
    _jspx_th_submit_37.setStyleClass("formStylebutton");
    _jspx_th_submit_37.setTitleKey("sdp.common.save");
    _jspx_th_submit_37.setOnclick("return checkOccSize('add');");
    int _jspx_eval_submit_37 = _jspx_th_submit_37.doStartTag();
    // SKIP_BODY means no label body, and the tag falls back to its own value.
    if (_jspx_eval_submit_37 != Tag.SKIP_BODY) {
      // For a buffered body the writer is swapped for a BodyContent. The label text then collects
      // there, and Struts SubmitTag keeps it in doAfterBody as the button's text.
      if (_jspx_eval_submit_37 != Tag.EVAL_BODY_INCLUDE) {
        out = _jspx_page_context.pushBody();
        _jspx_th_submit_37.setBodyContent((BodyContent) out);
        _jspx_th_submit_37.doInitBody();
      }
      do {
        out.write("\n\t \t\t");
        // A true result from the nested message returns straight out, so this handler is not given
        // back to its pool.
        if (_jspx_meth_bean_message_34(_jspx_th_submit_37, _jspx_page_context))
                    return true;
        out.write("\n\t\t\t");
        // The body repeats only while doAfterBody answers EVAL_BODY_AGAIN.
        int evalDoAfterBody = _jspx_th_submit_37.doAfterBody();
        if (evalDoAfterBody != BodyTag.EVAL_BODY_AGAIN)
          break;
      } while (true);
      // popBody must pair with the pushBody above, so the page's writer is restored before
      // doEndTag writes the button.
      if (_jspx_eval_submit_37 != Tag.EVAL_BODY_INCLUDE)
        _jspx_page_context.popBody();
    }
    // doEndTag writes the input element with the collected label; SKIP_PAGE ends the page.
    if (_jspx_th_submit_37.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(_jspx_th_submit_37);
    return false;
  }

  /**
   * Writes sdp.common.save with the submit handler as parent. Because it uses the page context's
   * current writer, the text lands in the submit's pushed body when that body is buffered.
   */
  private boolean _jspx_meth_bean_message_34(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_message_59 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_59.setPageContext(_jspx_page_context);
    _jspx_th_message_59.setParent((Tag) parent);
    _jspx_th_message_59.setKey("sdp.common.save");
    _jspx_th_message_59.doStartTag();
    if (_jspx_th_message_59.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_59);
    return false;
  }

  /**
   * Writes fd.space.roombooking.meetingtype as the header of the meeting-type row, with the form
   * passed in as parent.
   */
  private boolean _jspx_meth_bean_message_35(JspTag parent, PageContext _jspx_page_context) throws Throwable {
    PageContext pageContext = _jspx_page_context;
    _jspx_page_context.getOut();
    MessageTag _jspx_th_message_66 = (MessageTag) _jspx_tagPool_bean_message_key_nobody.get(MessageTag.class);
    _jspx_th_message_66.setPageContext(_jspx_page_context);
    _jspx_th_message_66.setParent((Tag) parent);
    _jspx_th_message_66.setKey("fd.space.roombooking.meetingtype");
    _jspx_th_message_66.doStartTag();
    if (_jspx_th_message_66.doEndTag() == Tag.SKIP_PAGE)
      return true;
    _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_message_66);
    return false;
  }

}
