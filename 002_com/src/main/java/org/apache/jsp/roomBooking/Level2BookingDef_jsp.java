/*
 * Renders a room-booking callout for a "level 2" location as an HTML fragment: a hidden form for
 * adding or editing a booking, a read-only details panel, and the inline JavaScript that switches
 * between them. _jspService resolves FLOORID (request attribute first, then parameter) and
 * CALPROPS, passes them through escapeJs and writes them into that script. It then emits Struts
 * form tags whose select options come from the request-scoped lists MeetingTypeList,
 * NotifyBeforeTimeList and RecurrenceFormatList. Each tag handler is taken from a TagHandlerPool
 * field, configured, driven through its start, body and end calls, and handed back. _jspInit must
 * create those pools before the first request and _jspDestroy releases them.
 */
package org.apache.jsp.roomBooking;

import com.adventnet.servicedesk.utils.SDResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * Extends HttpJspBase, so the container calls _jspInit once, _jspService once per request and
 * _jspDestroy at unload. JspSourceDependent lets the container ask getDependants which files the
 * page depends on. The pool fields below are instance state shared by every request that this
 * servlet instance serves.
 */
public final class Level2BookingDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

    /**
     * Static list of dependency names, read only by getDependants. While it is null, getDependants
     * returns null rather than an empty map.
     */
    private static java.util.Vector _jspx_dependants;

    /**
     * Each pool caches handlers for one tag type with one exact set of attributes, as its field
     * name spells out. Tags share a pool only when both match. For example, all fifteen
     * html:hidden helpers draw from the hidden/value/property pool, and the meetingTypeID and
     * notifyBeforeTime selects share the select pool below.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_message_key_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleClass_property_onfocus_onblur;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_option_value;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_readonly_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody;
    /**
     * Only the recurrenceFormat select uses this pool, because it is the one select that also sets
     * styleId and onchange.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_select_styleId_styleClass_property_onfocus_onchange_onblur;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_radio_value_style_property_onclick_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_checkbox_styleClass_property_nobody;
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_hidden_value_property_nobody;
    /**
     * Both submit buttons draw from this pool: the add button through _jspx_meth_html_submit_0 and
     * the update button inline in _jspService.
     */
    private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick;

    /**
     * Converts the dependency list into a map from name to timestamp, with every timestamp set to
     * -1L. Keys come from String.valueOf, and the merge function keeps the first entry on
     * duplicates. For example, a list of "x", "x", "y" gives {x=-1, y=-1}. A null list gives null,
     * not an empty map.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Creates every pool from this servlet's config before any request runs. _jspService and the
     * helpers call get on these fields without null checks. A new pool field therefore has to be
     * created here and also released in _jspDestroy.
     */
    public void _jspInit() {
        _jspx_tagPool_bean_message_key_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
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
        _jspx_tagPool_html_hidden_value_property_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    }

    /**
     * Releases each pool that _jspInit created, so the pooled handlers get their release calls. A
     * field released here but never assigned in _jspInit would throw NullPointerException at
     * unload.
     */
    public void _jspDestroy() {
        _jspx_tagPool_bean_message_key_nobody.release();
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
        _jspx_tagPool_html_hidden_value_property_nobody.release();
        _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.release();
    }

    // Escapes a value for use inside a JavaScript string literal
    private static String escapeJs(String value) {
        // Null is returned as null, not as an empty string. JspWriter.print then writes the four
        // letters null into the script, which is why callers that need an empty value must
        // substitute it first.
        if (value == null) {
            return null;
        }
        // Capacity starts at the input length. The builder grows on demand when characters expand:
        // a single '<' becomes six characters.
        StringBuilder escaped = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\': escaped.append("\\\\"); break;
                case '"': escaped.append("\\\""); break;
                case '\'': escaped.append("\\'"); break;
                case '<': escaped.append("\\u003c"); break;
                case '>': escaped.append("\\u003e"); break;
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    /**
     * Produces the whole response for one request. It first fills the inline script with the
     * resolved floor and date values, then writes the callout markup in document order, handing
     * single tags to the _jspx_meth_ helpers. When a helper returns true, or an inline tag's
     * doEndTag returns SKIP_PAGE, the method simply returns; the finally block still releases the
     * page context.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws java.io.IOException, ServletException {

        // These start as null so that the catch and finally blocks can tell how far setup got.
        // _jspx_out keeps the page's own writer, because out is later swapped for tag body buffers
        // by pushBody.
        JspFactory _jspxFactory = null;
        PageContext pageContext = null;
        HttpSession session = null;
        ServletContext application = null;
        ServletConfig config = null;
        JspWriter out = null;
        Object page = this;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;


        try {
            _jspxFactory = JspFactory.getDefaultFactory();
            // The content type and its UTF-8 charset are set before getPageContext obtains the
            // writer, so the charset applies to everything the page writes.
            response.setContentType("text/html; charset=UTF-8");
            // The arguments are: no error page URL, a session is required (one is created if
            // absent), an 8192-character buffer, and autoflush on. The buffer is what allows the
            // catch block to throw away partial output with clearBuffer.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            // Writes the doctype and the calendar and main stylesheet links before any request
            // value is read.
            out.write("\n<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n\n\n\n\n\n\n\n\n\n\n<!-- For UDF -->\n\n\n\n\n\n\n<link href=\"/style/calendar-win2k-1.css\" rel=\"stylesheet\" type=\"text/css\">\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/style.css\">\n\n");
            // bundle supplies the label texts printed with getString throughout the page. The
            // Struts bean:message tags resolve other keys through Struts message resources, so the
            // page relies on both sources holding their keys.
            SDResourceBundle bundle = new SDResourceBundle(request);
            String edit="false";
            // FLOORID is read twice: here as a request parameter and below as a request attribute.
            // CALPROPS is read only as a parameter, and it reaches the script only in the branch
            // used when there is no floor parameter.
            String floorIdParam = request.getParameter("FLOORID");
            String bookingDate = request.getParameter("CALPROPS");
            // The attribute is cast to String. A non-String value stored under FLOORID raises
            // ClassCastException, which the catch block passes to handlePageException.
            String selL2Id=(String)request.getAttribute("FLOORID");
            String flLevel2Id=null;

            // The attribute takes precedence over the parameter, and each is accepted only if it
            // is non-null, non-empty and not the literal text null. Examples: attribute "null"
            // with parameter "7" gives "7"; attribute "5" with parameter "7" gives "5"; if neither
            // is usable, flLevel2Id stays null.
            if(selL2Id!=null && !selL2Id.equals("") && !selL2Id.equals("null"))
            {
                flLevel2Id=selL2Id;
            }
            else if (floorIdParam!=null && !floorIdParam.equals("") && !floorIdParam.equals("null"))
            {
                flLevel2Id=floorIdParam;
            }


            // Writes the start of the client script. closeFormDiv hides the callout and calls
            // clearAll. editFormDiv copies the title from the hidden mTitle input; if the title is
            // blank after trim, it shows the text of the titleMsg element and stops. The next part
            // of editFormDiv depends on which branch below is written.
            out.write("\n<script language=\"Javascript\" type=\"text/javascript\">\n\nfunction closeFormDiv()\n{\n\t\tvar id = document.getElementById('customCallOut');\n\t\tcreateCookie(id, 'show', 30);\n\t\teval(\"id.style.display = 'none';\");\n\t\tclearAll();\n}\nfunction editFormDiv()\n{\n\t//alert('in editFormDiv');\n\tdocument.Level2BookingForm.meetingTitle.value=document.getElementById('mTitle').value;\n\ttitle = document.Level2BookingForm.meetingTitle.value;\n\tif(title==null || trim(title)=='')\n\t{\n\t\tcustomAlert(document.getElementById(\"titleMsg\").value, document.Level2BookingForm.meetingTitle);\n\t\tdocument.Level2BookingForm.meetingTitle.focus();\n\t\treturn false;\n\t}\n\t");
// This test is looser than the one that chose flLevel2Id: an empty FLOORID parameter passes here.
// Example: with FLOORID="" the script sets level2Id to "" and level2Status to "true", while
// flLevel2Id stays null unless the attribute supplied a value.
if(floorIdParam != null && ! floorIdParam.equals("null")) {

            // With a floor parameter, the script fixes level2Id to the escaped parameter and sets
            // level2Status to "true". bookingDate is taken from the script variable level2Id, not
            // from CALPROPS.
            out.write("\n\tdocument.Level2BookingForm.level2Id.value=\"");
            out.print(escapeJs(floorIdParam));
            out.write("\";\n\tdocument.Level2BookingForm.bookingDate.value=level2Id;\n\tdocument.Level2BookingForm.level2Status.value=\"true\";\n\t");
} else {

            // Without a floor parameter, level2Id comes from the script variable level2Id and
            // bookingDate from the escaped CALPROPS. If CALPROPS is absent, escapeJs returns null
            // and print writes the text null inside the quotes.
            out.write("\n\tdocument.Level2BookingForm.level2Id.value=level2Id;\n\tdocument.Level2BookingForm.bookingDate.value=\"");
            out.print(escapeJs(bookingDate));
            out.write("\";\n\t");
}

            // Both branches rejoin here. level2IdLevel2View gets the escaped flLevel2Id, which
            // prints as null when neither the attribute nor the parameter supplied a floor.
            out.write("\n\tdocument.Level2BookingForm.bookingDateUpdate.value=document.getElementById('mupdateDateid').value;\n\tdocument.Level2BookingForm.level2IdLevel2View.value=\"");
            out.print(escapeJs(flLevel2Id));
            // The rest of editFormDiv copies each hidden m* input, written near the end of the
            // page, into the matching form field. It then overwrites bookingDate with mDate, so
            // the value set in the branch above is replaced whenever editFormDiv gets this far.
            // The occupancy figure is copied from the text of empCounttemp in the details panel
            // into the disabled empCount input.
            out.write("\";\n\n\tdocument.Level2BookingForm.meetingAgenda.value=document.getElementById('mAgenda').value;\n\tdocument.Level2BookingForm.requestDetails.value=document.getElementById('mAdditionalRequest').value;\n\tdocument.Level2BookingForm.meetingTypeID.value=document.getElementById('mtypeid').value;\n\tdocument.Level2BookingForm.updateLevel2Id.value=document.getElementById('mLevel2id').value;\n\tdocument.Level2BookingForm.meetingID.value=document.getElementById('mid').value;\n\tdocument.Level2BookingForm.bookingDate.value=document.getElementById('mDate').value;\n\tdocument.Level2BookingForm.reqName2.value=document.getElementById('mInvitees').value;\n\tdocument.Level2BookingForm.notifyBeforeTime.value=document.getElementById('mNotifyBefore').value;\n\tdocument.Level2BookingForm.userIds.value=document.getElementById('mInviteeIds').value;\n\tdocument.getElementById('empCount').value=document.getElementById('empCounttemp').innerHTML;//No I18N\t\n\tvar id = document.getElementById('customCallOut');\n\tcreateCookie(id, 'show', 30);\n\teval(\"id.style.display = 'block';\");\n");
            // Finishes editFormDiv: it shows the form fieldset, the update button and the
            // notification box, and hides the details panel, the add button and the repeat
            // section. populateSubFields shows recurrenceFields for any recurrence value other
            // than "1". swapDiv acts only while the div to open is displayed: it then clears both
            // recurrence inputs, hides that div and shows the other one.
            out.write("\tShow('callOutForm_DIV');Hide('callOutDetails_DIV');Show('updateRoomBooking');Hide('addRoomBooking');Show('updateNotification');Hide('repeatBooking');\n}\nfunction populateSubFields()\n{\n\tformat = document.getElementById('recurrenceFormat').value;\n\tif(format!=\"1\")\n\t{\n\t\tcreateCookie(recurrenceFields, 'show', 30);\n\t\teval(\"recurrenceFields.style.display = 'block';\");\n\t}\n\telse\n\t{\n\t\tcreateCookie(recurrenceFields, 'show', 30);\n\t\teval(\"recurrenceFields.style.display = 'none';\");\n\t}\n}\nfunction swapDiv(opendivId, closedivId)\n{\n\tvar openDiv = document.getElementById(opendivId);\n\tvar closeDiv = document.getElementById(closedivId);\n\t/*\t\tif(openDiv.style.opacity == \"0.5\")\n\t\t\t{\n\t\t\topenDiv.style.opacity = \"1\";\n\t\t\tcloseDiv.style.opacity = \"0.5\";\n\t\t\t}\t*/\n\n\tif(openDiv.style.display=='block')\n\t{\n\t\tdocument.Level2BookingForm.recurrenceEndDate.value=\"\";\n\t\tdocument.Level2BookingForm.recurrenceNumberOfDays.value=\"\";\n\t\topenDiv.style.display = \"none\";\n\t\tcloseDiv.style.display = \"block\";\n\t}\n}\n</script>\n\n<!-- ############## Tags for JavaScript Error ################## -->\n");
            // These hidden inputs carry localized messages under fixed element ids (roomMsg,
            // invalidRoomNameMsg, invalidAreaMsg, siteNameMsg, buildingNameMsg, floorNameMsg) so
            // that client scripts can read them. Each tag's output lands between the value
            // attribute quotes written around it.
            out.write("\n<input type=\"hidden\" value=\"");
            if (_jspx_meth_bean_message_0(_jspx_page_context))
                return;
            out.write("\" id=\"roomMsg\">\n<input type=\"hidden\" value=\"");
            if (_jspx_meth_bean_message_1(_jspx_page_context))
                return;
            out.write("\" id=\"invalidRoomNameMsg\">\n<input type=\"hidden\" value=\"");
            if (_jspx_meth_bean_message_2(_jspx_page_context))
                return;
            out.write("\" id=\"invalidAreaMsg\">\n<input type=\"hidden\" value=\"");
            if (_jspx_meth_bean_message_3(_jspx_page_context))
                return;
            out.write("\" id=\"siteNameMsg\">\n<input type=\"hidden\" value=\"");
            if (_jspx_meth_bean_message_4(_jspx_page_context))
                return;
            out.write("\" id=\"buildingNameMsg\">\n<input type=\"hidden\" value=\"");
            if (_jspx_meth_bean_message_5(_jspx_page_context))
                return;
            // Opens the callout: an absolutely positioned div, hidden at first, that holds the
            // editable form fieldset followed by the details fieldset. closeFormDiv and
            // editFormDiv toggle its display.
            out.write("\" id=\"floorNameMsg\">\n\n<!-- ########################################################### -->\n\n\n\t<!-- Form Elements Begin Here -->\n<div id=\"customCallOut\" class=\"customCallOut\" style=\"position:absolute;top:200px; left:300px; z-index:30; display:none; width:420px\">\n<table width=\"100%\" cellspacing=\"0\" cellpadding=\"0\" border=\"0\"><tr><td id=\"callOutPointerLeft\" class=\"pointerTop\" style=\"display:none\"></td><td width=\"420px\"><b class=\"ptop\"><b class=\"cb1\"></b><b class=\"cb2\"></b><b class=\"cb3\"></b><b class=\"cb4\"></b></b>\n<div id=\"callOutContainer\" class=\"callOutContainer\">\t\t\t\n\t\t<fieldset class=\"callOutForm\" id=\"callOutForm_DIV\" style=\"clear:both;\">\n\t\t\t<h3 id=\"callOutTitle\"><b id=\"startTime\"> </b></h3><br>\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.space.roombooking.title"));
            out.write("</strong><b class=\"mandatory\">*</b></label> \n\t\t\t");
            if (_jspx_meth_html_text_0(_jspx_page_context))
                return;
            out.write(" \n\t\t\t\n\t\t\t\t<label><strong>");
            if (_jspx_meth_bean_message_6(_jspx_page_context))
                return;
            out.write("\t<b class=\"mandatory\"></b></strong></label>\n\t\t\t");
            // The meeting-type select is handled inline because it nests an iterate, a define, an
            // option and a write. If doStartTag returns EVAL_BODY_BUFFERED, pushBody redirects out
            // into a BodyContent that the tag reads. EVAL_BODY_INCLUDE writes the body straight to
            // the page, and SKIP_BODY leaves out every option.
            org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_0 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_property_onfocus_onblur.get(org.apache.struts.taglib.html.SelectTag.class);
            _jspx_th_html_select_0.setPageContext(_jspx_page_context);
            _jspx_th_html_select_0.setParent(null);
            _jspx_th_html_select_0.setProperty(
                    "meetingTypeID");
            _jspx_th_html_select_0.setStyleClass(
                    "formStyle");
            _jspx_th_html_select_0.setOnfocus("inFormCheck(true)");
            _jspx_th_html_select_0.setOnblur("inFormCheck(false)");
            // The property meetingTypeID ties the select to the form bean. Struts lets each nested
            // option compare its value with that property and mark itself selected when they
            // match.
            int _jspx_eval_html_select_0 = _jspx_th_html_select_0.doStartTag();
            if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_html_select_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                    _jspx_th_html_select_0.doInitBody();
                }
                // The body runs at least once and repeats only while doAfterBody returns
                // EVAL_BODY_AGAIN.
                do {
                    out.write("\n                        \t");
                    // Iterates the collection stored as request attribute MeetingTypeList and
                    // exposes each element as page attribute component. A list of two elements
                    // gives two define-and-option passes.
                    org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_0 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                    _jspx_th_logic_iterate_0.setPageContext(_jspx_page_context);
                    _jspx_th_logic_iterate_0.setParent(_jspx_th_html_select_0);
                    _jspx_th_logic_iterate_0.setId(
                            "component");
                    _jspx_th_logic_iterate_0.setName(
                            "MeetingTypeList");
                    _jspx_th_logic_iterate_0.setScope(
                            "request");
                    int _jspx_eval_logic_iterate_0 = _jspx_th_logic_iterate_0.doStartTag();
                    if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        // component is fetched from the page context before the first pass and
                        // again after each doAfterBody, because the iterate tag replaces that
                        // attribute for each element.
                        java.lang.Object component = null;
                        if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_logic_iterate_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_logic_iterate_0.doInitBody();
                        }
                        component = (java.lang.Object) _jspx_page_context.findAttribute("component");
                        do {
                            out.write("\n\t\t\t\t");
                            // bean:define reads the id property of the current component and
                            // stores it as page attribute meetingTypeID. The local variable reads
                            // it right after doEndTag, so the option value always belongs to the
                            // element being visited.
                            org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_0 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
                            _jspx_th_bean_define_0.setPageContext(_jspx_page_context);
                            _jspx_th_bean_define_0.setParent(_jspx_th_logic_iterate_0);
                            _jspx_th_bean_define_0.setId(
                                    "meetingTypeID");
                            _jspx_th_bean_define_0.setName(
                                    "component");
                            _jspx_th_bean_define_0.setProperty(
                                    "id");
                            _jspx_th_bean_define_0.doStartTag();
                            if (_jspx_th_bean_define_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_0);
                            java.lang.Object meetingTypeID = null;
                            meetingTypeID = (java.lang.Object) _jspx_page_context.findAttribute("meetingTypeID");
                            out.write("\n\t\t\t\t\t");
                            // The option's value is meetingTypeID.toString(), and its label is the
                            // name property of component, written by _jspx_meth_bean_write_0
                            // inside the option body. Example: an element with id 3 and name
                            // Review renders an option with value 3 and label Review.
                            org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_0 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                            _jspx_th_html_option_0.setPageContext(_jspx_page_context);
                            _jspx_th_html_option_0.setParent(_jspx_th_logic_iterate_0);
                            _jspx_th_html_option_0.setValue(meetingTypeID.toString());
                            int _jspx_eval_html_option_0 = _jspx_th_html_option_0.doStartTag();
                            if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_html_option_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_html_option_0.doInitBody();
                                }
                                do {
                                    out.write("\n\t\t\t\t\t");
                                    if (_jspx_meth_bean_write_0((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_option_0, _jspx_page_context))
                                        return;
                                    out.write(" \n\t\t\t\t\t");
                                    // The inner loops follow the same protocol as the outer ones.
                                    // popBody must restore out at each level before the enclosing
                                    // tag continues; otherwise later markup would go into the
                                    // inner tag's buffer instead of the page.
                                    int evalDoAfterBody = _jspx_th_html_option_0.doAfterBody();
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                        break;
                                } while (true);
                                if (_jspx_eval_html_option_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_html_option_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_0);
                            out.write("\n\t\t\t\t");
                            // doAfterBody moves the iteration on; EVAL_BODY_AGAIN means another
                            // element remains to be rendered.
                            int evalDoAfterBody = _jspx_th_logic_iterate_0.doAfterBody();
                            component = (java.lang.Object) _jspx_page_context.findAttribute("component");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                        } while (true);
                        if (_jspx_eval_logic_iterate_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                        }
                    }
                    if (_jspx_th_logic_iterate_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    // Returning the iterate handler here makes it available to the notify and
                    // recurrence selects, which draw from the same pool.
                    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_0);
                    out.write("\n                        ");
                    int evalDoAfterBody = _jspx_th_html_select_0.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
                if (_jspx_eval_html_select_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.popBody();
                }
            }
            // A SKIP_PAGE from the select's doEndTag ends the response at once. The finally block
            // still releases the page context.
            if (_jspx_th_html_select_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
            }
            _jspx_tagPool_html_select_styleClass_property_onfocus_onblur.reuse(_jspx_th_html_select_0);
            // Agenda label from the bundle, followed by the agenda textarea written by
            // _jspx_meth_html_textarea_0.
            out.write("\n\t\t\n\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.space.roombooking.agenda"));
            out.write("</strong></label>\n\t\t\t");
            if (_jspx_meth_html_textarea_0(_jspx_page_context))
                return;
            out.write("\t\t\t\n\t\t\t<label><strong>");
            // Occupancy is a plain disabled input, filled only when editFormDiv copies the text of
            // empCounttemp. Browsers do not submit disabled inputs.
            out.print(bundle.getString("sdp.space.roomType.occupancy"));
            out.write("</strong> &nbsp;&nbsp;&nbsp;&nbsp;\t</label>\n\t\t\t\t<input type=\"text\" disabled=\"disabled\" name=\"empCount\" id=\"empCount\">\t\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.space.roombooking.inviteelist"));
            out.write("</strong></label>\n\t\t\t");
            // The invitee textarea is read-only. The lookup link passes the current mInvitees and
            // mInviteeIds values to callAddInvitee.
            if (_jspx_meth_html_textarea_1(_jspx_page_context))
                return;
            out.write("\n\t\t\t<a href=\"javascript:callAddInvitee(document.getElementById('mInvitees').value,document.getElementById('mInviteeIds').value)\" class=\"floatl\"><img src=\"/images/userslookup.gif\" align=\"top\" hspace=\"2\" vspace=\"0\" border=\"0\"></a>\n\n\t\t\t<label><strong>");
            if (_jspx_meth_bean_message_7(_jspx_page_context))
                return;
            out.write("</strong></label>\n\t\t\t");
            // Notify-before select, built the same way as the meeting-type select but over request
            // attribute NotifyBeforeTimeList. Each element's id becomes the option value and its
            // name the label, using the same pools as that select.
            org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_1 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleClass_property_onfocus_onblur.get(org.apache.struts.taglib.html.SelectTag.class);
            _jspx_th_html_select_1.setPageContext(_jspx_page_context);
            _jspx_th_html_select_1.setParent(null);
            _jspx_th_html_select_1.setProperty(
                    "notifyBeforeTime");
            _jspx_th_html_select_1.setStyleClass(
                    "formStyle");
            _jspx_th_html_select_1.setOnfocus("inFormCheck(true)");
            _jspx_th_html_select_1.setOnblur("inFormCheck(false)");
            int _jspx_eval_html_select_1 = _jspx_th_html_select_1.doStartTag();
            if (_jspx_eval_html_select_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_html_select_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                    _jspx_th_html_select_1.doInitBody();
                }
                do {
                    out.write("\n                        \t");
                    org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_1 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                    _jspx_th_logic_iterate_1.setPageContext(_jspx_page_context);
                    _jspx_th_logic_iterate_1.setParent(_jspx_th_html_select_1);
                    _jspx_th_logic_iterate_1.setId(
                            "component");
                    _jspx_th_logic_iterate_1.setName(
                            "NotifyBeforeTimeList");
                    _jspx_th_logic_iterate_1.setScope(
                            "request");
                    int _jspx_eval_logic_iterate_1 = _jspx_th_logic_iterate_1.doStartTag();
                    if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object component = null;
                        if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_logic_iterate_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_logic_iterate_1.doInitBody();
                        }
                        component = (java.lang.Object) _jspx_page_context.findAttribute("component");
                        do {
                            out.write("\n\t\t\t\t");
                            org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_1 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
                            _jspx_th_bean_define_1.setPageContext(_jspx_page_context);
                            _jspx_th_bean_define_1.setParent(_jspx_th_logic_iterate_1);
                            _jspx_th_bean_define_1.setId(
                                    "notifyBeforeTime");
                            _jspx_th_bean_define_1.setName(
                                    "component");
                            _jspx_th_bean_define_1.setProperty(
                                    "id");
                            _jspx_th_bean_define_1.doStartTag();
                            if (_jspx_th_bean_define_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_1);
                            java.lang.Object notifyBeforeTime = null;
                            notifyBeforeTime = (java.lang.Object) _jspx_page_context.findAttribute("notifyBeforeTime");
                            out.write("\n\t\t\t\t\t");
                            org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_1 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                            _jspx_th_html_option_1.setPageContext(_jspx_page_context);
                            _jspx_th_html_option_1.setParent(_jspx_th_logic_iterate_1);
                            _jspx_th_html_option_1.setValue(notifyBeforeTime.toString());
                            int _jspx_eval_html_option_1 = _jspx_th_html_option_1.doStartTag();
                            if (_jspx_eval_html_option_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_html_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_html_option_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_html_option_1.doInitBody();
                                }
                                do {
                                    out.write("\n\t\t\t\t\t");
                                    if (_jspx_meth_bean_write_1((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_option_1, _jspx_page_context))
                                        return;
                                    out.write(" \n\t\t\t\t\t");
                                    int evalDoAfterBody = _jspx_th_html_option_1.doAfterBody();
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                        break;
                                } while (true);
                                if (_jspx_eval_html_option_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_html_option_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_1);
                            out.write("\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_logic_iterate_1.doAfterBody();
                            component = (java.lang.Object) _jspx_page_context.findAttribute("component");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                        } while (true);
                        if (_jspx_eval_logic_iterate_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                        }
                    }
                    if (_jspx_th_logic_iterate_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_1);
                    out.write("\n\t\t\t");
                    int evalDoAfterBody = _jspx_th_html_select_1.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
                if (_jspx_eval_html_select_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.popBody();
                }
            }
            if (_jspx_th_html_select_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
            }
            _jspx_tagPool_html_select_styleClass_property_onfocus_onblur.reuse(_jspx_th_html_select_1);
            out.write("\n\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.space.roombooking.additionalrequest"));
            out.write("</strong></label>\n\t\t\t");
            if (_jspx_meth_html_textarea_2(_jspx_page_context))
                return;
            out.write("\n\n\t\t\t<div id=\"repeatBooking\" styleId=\"repeatBooking\">\n\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.asset.assetBooking.repeat"));
            out.write("<!--bean:message key='fd.space.roombooking.meetingtype'/-->\t<b class=\"mandatory\"></b></strong></label>\n\t\t\t");
            // Recurrence select over RecurrenceFormatList. Its styleId makes it reachable by id
            // for populateSubFields, which onchange calls to show or hide recurrenceFields.
            org.apache.struts.taglib.html.SelectTag _jspx_th_html_select_2 = (org.apache.struts.taglib.html.SelectTag) _jspx_tagPool_html_select_styleId_styleClass_property_onfocus_onchange_onblur.get(org.apache.struts.taglib.html.SelectTag.class);
            _jspx_th_html_select_2.setPageContext(_jspx_page_context);
            _jspx_th_html_select_2.setParent(null);
            _jspx_th_html_select_2.setProperty(
                    "recurrenceFormat");
            _jspx_th_html_select_2.setStyleId(
                    "recurrenceFormat");
            _jspx_th_html_select_2.setStyleClass(
                    "formStyle");
            _jspx_th_html_select_2.setOnfocus("inFormCheck(true)");
            _jspx_th_html_select_2.setOnblur("inFormCheck(false)");
            _jspx_th_html_select_2.setOnchange("populateSubFields()");
            int _jspx_eval_html_select_2 = _jspx_th_html_select_2.doStartTag();
            if (_jspx_eval_html_select_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_html_select_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                    _jspx_th_html_select_2.doInitBody();
                }
                do {
                    out.write("\n                        \t");
                    org.apache.struts.taglib.logic.IterateTag _jspx_th_logic_iterate_2 = (org.apache.struts.taglib.logic.IterateTag) _jspx_tagPool_logic_iterate_scope_name_id.get(org.apache.struts.taglib.logic.IterateTag.class);
                    _jspx_th_logic_iterate_2.setPageContext(_jspx_page_context);
                    _jspx_th_logic_iterate_2.setParent(_jspx_th_html_select_2);
                    _jspx_th_logic_iterate_2.setId(
                            "component");
                    _jspx_th_logic_iterate_2.setName(
                            "RecurrenceFormatList");
                    _jspx_th_logic_iterate_2.setScope(
                            "request");
                    int _jspx_eval_logic_iterate_2 = _jspx_th_logic_iterate_2.doStartTag();
                    if (_jspx_eval_logic_iterate_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                        java.lang.Object component = null;
                        if (_jspx_eval_logic_iterate_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.pushBody();
                            _jspx_th_logic_iterate_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                            _jspx_th_logic_iterate_2.doInitBody();
                        }
                        component = (java.lang.Object) _jspx_page_context.findAttribute("component");
                        do {
                            out.write("\n\t\t\t\t");
                            org.apache.struts.taglib.bean.DefineTag _jspx_th_bean_define_2 = (org.apache.struts.taglib.bean.DefineTag) _jspx_tagPool_bean_define_property_name_id_nobody.get(org.apache.struts.taglib.bean.DefineTag.class);
                            _jspx_th_bean_define_2.setPageContext(_jspx_page_context);
                            _jspx_th_bean_define_2.setParent(_jspx_th_logic_iterate_2);
                            _jspx_th_bean_define_2.setId(
                                    "recurrenceFormat");
                            _jspx_th_bean_define_2.setName(
                                    "component");
                            _jspx_th_bean_define_2.setProperty(
                                    "id");
                            _jspx_th_bean_define_2.doStartTag();
                            if (_jspx_th_bean_define_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_bean_define_property_name_id_nobody.reuse(_jspx_th_bean_define_2);
                            java.lang.Object recurrenceFormat = null;
                            recurrenceFormat = (java.lang.Object) _jspx_page_context.findAttribute("recurrenceFormat");
                            out.write("\n\t\t\t\t\t");
                            org.apache.struts.taglib.html.OptionTag _jspx_th_html_option_2 = (org.apache.struts.taglib.html.OptionTag) _jspx_tagPool_html_option_value.get(org.apache.struts.taglib.html.OptionTag.class);
                            _jspx_th_html_option_2.setPageContext(_jspx_page_context);
                            _jspx_th_html_option_2.setParent(_jspx_th_logic_iterate_2);
                            _jspx_th_html_option_2.setValue(recurrenceFormat.toString());
                            int _jspx_eval_html_option_2 = _jspx_th_html_option_2.doStartTag();
                            if (_jspx_eval_html_option_2 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                                if (_jspx_eval_html_option_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.pushBody();
                                    _jspx_th_html_option_2.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                                    _jspx_th_html_option_2.doInitBody();
                                }
                                do {
                                    out.write("\n\t\t\t\t\t");
                                    if (_jspx_meth_bean_write_2((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_option_2, _jspx_page_context))
                                        return;
                                    out.write(" \n\t\t\t\t\t");
                                    int evalDoAfterBody = _jspx_th_html_option_2.doAfterBody();
                                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                        break;
                                } while (true);
                                if (_jspx_eval_html_option_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                                    out = _jspx_page_context.popBody();
                                }
                            }
                            if (_jspx_th_html_option_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                                return;
                            }
                            _jspx_tagPool_html_option_value.reuse(_jspx_th_html_option_2);
                            out.write("\n\t\t\t\t");
                            int evalDoAfterBody = _jspx_th_logic_iterate_2.doAfterBody();
                            component = (java.lang.Object) _jspx_page_context.findAttribute("component");
                            if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                                break;
                        } while (true);
                        if (_jspx_eval_logic_iterate_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                            out = _jspx_page_context.popBody();
                        }
                    }
                    if (_jspx_th_logic_iterate_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                        return;
                    }
                    _jspx_tagPool_logic_iterate_scope_name_id.reuse(_jspx_th_logic_iterate_2);
                    out.write("\n                        ");
                    int evalDoAfterBody = _jspx_th_html_select_2.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
                if (_jspx_eval_html_select_2 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.popBody();
                }
            }
            if (_jspx_th_html_select_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
            }
            _jspx_tagPool_html_select_styleId_styleClass_property_onfocus_onchange_onblur.reuse(_jspx_th_html_select_2);
            // recurrenceFields starts hidden and holds the two selectDays radios, each with a
            // half-opaque overlay div over its input.
            out.write("\n\t\t\t\t\t\n\t\t\t\t\t\t<label></label>\n\t\t\t\t\t\t<div id=\"recurrenceFields\" style=\"position:relative; top:4px; display:none; width:54%; float:left; \">\n\n\t\t\t\t\t\t\t");
            if (_jspx_meth_html_radio_0(_jspx_page_context))
                return;
            // Overlay optionDiv1 covers the end-date input and starts displayed. Trace: clicking
            // the first radio calls swapDiv('optionDiv1','optionDiv'); since optionDiv1 is block,
            // both recurrence inputs are cleared, optionDiv1 is hidden and optionDiv is shown over
            // the day-count input.
            out.write("\n\t\t\t\t\t\t\t\t<div id=\"firstOptionDiv\" style=\"float:left; width:180px; position:relative;\">\n\t\t\t\t\t\t\t<div id=\"optionDiv1\"  style=\"opacity:0.5; float:left; position:absolute; top:0; left:0; width:180px;height:20px;background:#336699;filter:alpha(opacity=50); display:block;\" ></div>\n\t\t\t\t\t\t<label class=\"compact\" style=\"width:200px\">\n\t\t\t\t\t\t\t<strong style=\"float:left; width:55px; white-space:nowrap\">");
            if (_jspx_meth_bean_message_8(_jspx_page_context))
                return;
            out.write("</strong>\n\n\t\t\t\t\t\t");
            if (_jspx_meth_html_text_1(_jspx_page_context))
                return;
            // Calendar.setup ties the read-only recurrenceEndDate input to the image with id
            // recurrenceEndDate1, in year-month-day format with single-click selection. Because
            // the input is read-only, dates normally arrive only through the picker.
            out.write("\n\t\t\t\t\t\t<a href=\"#\" style=\"float:left\"><img src=\"/images/date.gif\" id=\"recurrenceEndDate1\" width=\"20\" height=\"15\" hspace=\"0\" vspace=\"0\" border=\"0\"></a>\n\t\t\t\t\t\t\t<script type=\"text/javascript\">\n\t\t\t\t\t\t\tCalendar.setup({\n\t\t\t\t\t\t\t\tinputField     :    \"recurrenceEndDate\",     // id of the input field\n\t\t\t\t\t\t\t\tifFormat       :    \"%Y-%m-%d\",      // format of the input field\n\t\t\t\t\t\t\t\t//showsTime      :    true,\n\t\t\t\t\t\t\t\tbutton         :    \"recurrenceEndDate1\",  // trigger for the calendar (button ID)\n\t\t\t\t\t\t\t\talign          :    \"Tl\",           // alignment (defaults to \"Bl\")\n\t\t\t\t\t\t\t\tsingleClick    :    true\n\t\t\t\t\t\t\t\t});\n\t\t\t\t\t\t\t</script>\n\t\t\t\t\t</label></div>\n\t\t\t\t\t\t\n\t\t\t\t\t");
            if (_jspx_meth_html_radio_1(_jspx_page_context))
                return;
            out.write("\n\n\t\t\t\t\t\t<div id=\"secondOptionDiv\" style=\"float:left; position:relative;\" >\n\t\t\t\t\t\t\t<div id=\"optionDiv\"  style=\"opacity:0.5; float:left; position:absolute; top:0; left:0; width:180px;height:20px;background:#336699;filter:alpha(opacity=50); display:block;\" ></div>\n\t\t\t\t\t\t<label class=\"compact\" style=\"width:180px; _width:200px;\">\n\t\t\t\t\t\t\t<strong style=\"float:left; width:55px; white-space:nowrap\">");
            if (_jspx_meth_bean_message_9(_jspx_page_context))
                return;
            out.write("</strong>\n\t\t\t\t\t\t");
            // The day-count input is followed by a localized day suffix from the bundle.
            if (_jspx_meth_html_text_2(_jspx_page_context))
                return;
            out.print(bundle.getString("sdp.contract.printView.day"));
            // Closes the recurrence divs and opens the updateNotification div that editFormDiv
            // shows. It holds the email-invitees checkbox.
            out.write("\n\t\t\t\t\t\t</label>\n\t\t\t\t\t\t</div>\n\t\t\t\t\t\t</div>\t\t\n\t\t\t</div>\n\n\n\t\t\t<div id=\"updateNotification\" style=\"clear:both; position:relative; top:4px;\">\n\t\t\t\t<label><strong class=\"floatr\" style=\"position:relative; top:-3px;\">\n\t\t\t\t\t\t\n\t\t\t\t\t   </strong>\n\t\t\t\t</label>\n<strong class=\"fieldValue\">");
            if (_jspx_meth_html_checkbox_0(_jspx_page_context))
                return;
            out.write(" <b>");
            out.print(bundle.getString("fd.space.roombooking.notify.emailtoinvitees"));
            out.write("</b></strong>\n\t\t\t</div>\n\t\t\t");
            // The fifteen hidden form fields follow. Each helper sets value "" explicitly, so
            // every field starts empty on each render, and editFormDiv or the branch script fills
            // some of them in the browser.
            if (_jspx_meth_html_hidden_0(_jspx_page_context))
                return;
            out.write("\t\n\t\t\t");
            if (_jspx_meth_html_hidden_1(_jspx_page_context))
                return;
            out.write("\t\n\t\t\t");
            if (_jspx_meth_html_hidden_2(_jspx_page_context))
                return;
            out.write("\t\n\t\t\t");
            if (_jspx_meth_html_hidden_3(_jspx_page_context))
                return;
            out.write("\t\n\t\t\t");
            if (_jspx_meth_html_hidden_4(_jspx_page_context))
                return;
            out.write("\t\n\t\t\t");
            if (_jspx_meth_html_hidden_5(_jspx_page_context))
                return;
            out.write("\t\n\t\t\t\t<!--html:hidden property=\"roomId\" value=\"\" /!-->\n \t\t        ");
            if (_jspx_meth_html_hidden_6(_jspx_page_context))
                return;
            out.write(" \t\n\t\t\t");
            if (_jspx_meth_html_hidden_7(_jspx_page_context))
                return;
            out.write(" \n\t\t\t");
            if (_jspx_meth_html_hidden_8(_jspx_page_context))
                return;
            out.write(" \n\t\t\t");
            if (_jspx_meth_html_hidden_9(_jspx_page_context))
                return;
            out.write(" \n\t\t\t");
            if (_jspx_meth_html_hidden_10(_jspx_page_context))
                return;
            out.write(" \n\t\t\t");
            if (_jspx_meth_html_hidden_11(_jspx_page_context))
                return;
            out.write(" \n\t\t\t");
            if (_jspx_meth_html_hidden_12(_jspx_page_context))
                return;
            out.write(" \n\t\t\t");
            if (_jspx_meth_html_hidden_13(_jspx_page_context))
                return;
            out.write(" \n\t\t\t");
            if (_jspx_meth_html_hidden_14(_jspx_page_context))
                return;
            // tempRmId is a plain input that is not tied to the form bean. The script at the end
            // of the page sets it when flLevel2Id is non-empty.
            out.write(" \n\t\t\t<input type=\"hidden\" name=\"tempRmId\" id=\"tempRmId\"/>\n\t\t\t\t\t\t\n\t\t\t<span>\n\t\t\t");
            // The add button: _jspx_meth_html_submit_0 writes a Struts submit whose label comes
            // from a nested bean:message.
            if (_jspx_meth_html_submit_0(_jspx_page_context))
                return;
            out.write("\n\t\t\t");
            // The update button is handled inline because its body prints a bundle string. Its
            // styleId matches the Show('updateRoomBooking') call in editFormDiv, its title comes
            // from key update, and onclick returns the result of checkOccSize('update').
            org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_1 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
            _jspx_th_html_submit_1.setPageContext(_jspx_page_context);
            _jspx_th_html_submit_1.setParent(null);
            _jspx_th_html_submit_1.setProperty(
                    "updateRoomBooking");
            _jspx_th_html_submit_1.setStyleId(
                    "updateRoomBooking");
            _jspx_th_html_submit_1.setStyleClass(
                    "formStylebutton");
            _jspx_th_html_submit_1.setTitleKey(
                    "update");
            _jspx_th_html_submit_1.setOnclick(
                    "return checkOccSize('update');");
            int _jspx_eval_html_submit_1 = _jspx_th_html_submit_1.doStartTag();
            if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
                if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.pushBody();
                    _jspx_th_html_submit_1.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                    _jspx_th_html_submit_1.doInitBody();
                }
                // The body text written here becomes the button label; the loop runs again only
                // while doAfterBody asks for it.
                do {
                    out.write("\n\t\t\t\t");
                    out.print(bundle.getString("sdp.common.update"));
                    out.write("\n\t\t\t");
                    int evalDoAfterBody = _jspx_th_html_submit_1.doAfterBody();
                    if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                        break;
                } while (true);
                if (_jspx_eval_html_submit_1 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                    out = _jspx_page_context.popBody();
                }
            }
            if (_jspx_th_html_submit_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
                return;
            }
            _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(_jspx_th_html_submit_1);
            // Close button that calls closeFormDiv, with a bundle label.
            out.write("\n\t\n\n\t\t\t<input type=\"button\" styleClass=\"formStyleButton\" style=\"margin-left:10px;\" value=\"");
            out.print(bundle.getString("sdp.common.close"));
            // The details fieldset displays booking values in elements whose ids start with coD,
            // plus empCounttemp. Its X link also calls closeFormDiv.
            out.write("\" onClick=\"closeFormDiv();\" class=\"formStylebutton\" /> \n\t\t\t</span>\n\t\t</fieldset>\n\t\t\n\t\t<fieldset class=\"callOutForm\" id=\"callOutDetails_DIV\" style=\"clear:both;display:hidden\">\n\t\t\t<a href=\"javascript:closeFormDiv()\" style=\"float:right\">X</a>\n\t\t\t<h3 id=\"coDDateTime\">&nbsp;</h3><br>\n\t\t\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.space.roombooking.title"));
            out.write("</strong></label>\n\t\t\t<strong class=\"fieldValue\" id=\"coDTitle\">&nbsp;</strong>\n\t\t\n\t\t\t<!--label><strong>");
            // This tag runs on the server, but its output sits inside an HTML comment, so the
            // browser shows neither the meeting-type label nor coDType.
            if (_jspx_meth_bean_message_11(_jspx_page_context))
                return;
            out.write("</strong></label>\n\t\t\t<strong class=\"fieldValue\" id=\"coDType\">&nbsp;</strong-->\n\t\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.space.roombooking.agenda"));
            out.write("</strong></label>\n\t\t\t<strong class=\"fieldValue\" style=\"text-align:justify\" id=\"coDAgenda\">&nbsp;</strong>\n\t\t\t\n\t\t\t<label><strong>");
            out.print(bundle.getString("sdp.space.detailRoom.location"));
            out.write("</strong></label>\n\t\t\t<strong class=\"fieldValue\" id=\"coDLevel2\">&nbsp;</strong>\n\t\t\t\n\t\t\t<label><strong>");
            out.print(bundle.getString("sdp.space.roomType.occupancy"));
            out.write("</strong></label>\n\t\t\t<strong class=\"fieldValue\" id=\"empCounttemp\">&nbsp;</strong>\n\t\t\t\t\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.space.roombooking.inviteelist"));
            out.write("</strong></label>\n\t\t\t<strong class=\"fieldValue\" id=\"coDIList\">&nbsp;</strong>\n\t\t\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.space.roombooking.additionalrequest"));
            out.write("</strong></label>\n\t\t\t<strong class=\"fieldValue\" id=\"coDAList\">&nbsp;</strong>\n\t \t\t\n\t\t\t<label><strong>");
            out.print(bundle.getString("fd.booking.bookedby"));
            // The Edit button calls editFormDiv. The cancel button carries a meetingId attribute
            // that starts as "-1" and passes it to cancelBooking together with
            // currentSourceDetails.
            out.write("</strong></label>\n\t\t\t<strong class=\"fieldValue\" id=\"coDBookedby\">&nbsp;</strong>\n\t\t\t<span>\t\n\t\t\n\t\t\t<span>\n\t\t\t\t\n\t\t\t<input id=\"coDEdit\" type=\"button\" styleClass=\"formStyleButton\" style=\"margin-right:10px;\" value=\"");
            out.print(bundle.getString("sdp.common.edit"));
            out.write("\" onClick=\"editFormDiv();\" class=\"formStylebutton\" /> \n\t\t\t\t<input type=\"button\" value=\"");
            out.print(bundle.getString("fd.space.roombooking.cancelmeeting"));
            out.write("\"  meetingId=\"-1\" id=\"coDCancel\" onclick=\"cancelBooking(this.getAttribute('meetingId'),currentSourceDetails);\" class=\"formStylebutton\"  style=\"margin-right:10px;\"   />\n\n\t\t\t<input type=\"button\" styleClass=\"formStyleButton\" value=\"");
            out.print(bundle.getString("sdp.common.close"));
            // The hidden m* inputs written here are empty at render; editFormDiv reads them as the
            // source for the form fields. After them the callout markup closes and the final
            // script begins.
            out.write("\" onClick=\"closeFormDiv();\" class=\"formStylebutton\" /> \n\t\t\t</span>\t\n\t\t</fieldset>\n\t\t\t\t<input type=\"hidden\" id=\"mTitle\"/>\n\t\t\t\t<input type=\"hidden\" id=\"mAgenda\"/>\n\t\t\t\t<input type=\"hidden\" id=\"mAdditionalRequest\"/>\n\t\t\t\t<input type=\"hidden\" id=\"mDate\"/>\n\t\t\t\t<input type=\"hidden\" id=\"mtypeid\"/>\n\t\t\t\t<!--input type=\"hidden\" id=\"mRoomid\"/-->\n\t\t\t\t<input type=\"hidden\" id=\"mLevel2id\"/>\n\t\t\t\t<input type=\"hidden\" id=\"mid\"/>\n\t\t\t\t<input type=\"hidden\" id=\"mInvitees\"/>\n\t\t\t\t<input type=\"hidden\" id=\"mInviteeIds\"/>\n\t\t\t\t<input type=\"hidden\" id=\"mupdateDateid\"/>\n\t\t\t\t<input type=\"hidden\" id=\"mNotifyBefore\"/>\n\t\t\n\t\t\n\t\t</div><b class=\"pbottom\"><b class=\"cb4\"></b><b class=\"cb3\"></b><b class=\"cb2\"></b><b class=\"cb1\"></b></b></td><td id=\"callOutPointerRight\" class=\"pointerTop\" style=\"display:none\"></td></tr></table></div>\n\n<script>\nvar flLevel2Id='");
            // Written inside single quotes. When flLevel2Id is null, an empty string is written,
            // so the script leaves tempRmId unset.
            out.print(escapeJs(flLevel2Id == null ? "" : flLevel2Id));
            // Closes the final script and adds a hidden iframe named ChangeFrame that loads a
            // blank page.
            out.write("';\nif(flLevel2Id!=null && flLevel2Id!='')\n{\n\tdocument.getElementById(\"tempRmId\").value=flLevel2Id;\n}\n</script>\n<iframe name=\"ChangeFrame\"  src=\"/framework/html/blank.html\" style=\"display:none\"></iframe>\n");
        } catch (java.lang.Throwable t) {
            // A SkipPageException ends the page quietly. For any other throwable, out is reset to
            // _jspx_out because a failure inside a tag body leaves out pointing at a pushed
            // BodyContent. Buffered page output is then discarded and the error goes to
            // handlePageException.
            if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0)
                    out.clearBuffer();
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on every exit, including the early returns after SKIP_PAGE, so the page context
            // is always handed back to the factory.
            if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

    /**
     * Writes the message for key sdp.space.detailRoom.roomMsg into the roomMsg hidden input. Like
     * every _jspx_meth_ helper, it returns true only when doEndTag returns SKIP_PAGE, and the
     * handler goes back to its pool only after a normal end.
     */
    private boolean _jspx_meth_bean_message_0(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_0 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_0.setParent(null);
        _jspx_th_bean_message_0.setKey(
                "sdp.space.detailRoom.roomMsg");
        _jspx_th_bean_message_0.doStartTag();
        if (_jspx_th_bean_message_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_0);
        return false;
    }

    /**
     * Message for key sdp.space.detailRoom.invalidRoomNameMsg, written into the invalidRoomNameMsg
     * hidden input. The tag has no parent because it is not nested in another tag.
     */
    private boolean _jspx_meth_bean_message_1(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_1 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_1.setParent(null);
        _jspx_th_bean_message_1.setKey(
                "sdp.space.detailRoom.invalidRoomNameMsg");
        _jspx_th_bean_message_1.doStartTag();
        if (_jspx_th_bean_message_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_1);
        return false;
    }

    /**
     * Message for key sdp.space.detailRoom.invalidAreaMsg, written into the invalidAreaMsg hidden
     * input, from the shared message pool.
     */
    private boolean _jspx_meth_bean_message_2(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_2 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_2.setParent(null);
        _jspx_th_bean_message_2.setKey(
                "sdp.space.detailRoom.invalidAreaMsg");
        _jspx_th_bean_message_2.doStartTag();
        if (_jspx_th_bean_message_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_2);
        return false;
    }

    /**
     * Message for key sdp.space.detailRoom.siteNameMsg, written into the siteNameMsg hidden input.
     */
    private boolean _jspx_meth_bean_message_3(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_3 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_3.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_3.setParent(null);
        _jspx_th_bean_message_3.setKey(
                "sdp.space.detailRoom.siteNameMsg");
        _jspx_th_bean_message_3.doStartTag();
        if (_jspx_th_bean_message_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_3);
        return false;
    }

    /**
     * Message for key sdp.space.detailRoom.buildingNameMsg, written into the buildingNameMsg
     * hidden input.
     */
    private boolean _jspx_meth_bean_message_4(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_4 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_4.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_4.setParent(null);
        _jspx_th_bean_message_4.setKey(
                "sdp.space.detailRoom.buildingNameMsg");
        _jspx_th_bean_message_4.doStartTag();
        if (_jspx_th_bean_message_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_4);
        return false;
    }

    /**
     * Message for key sdp.space.detailRoom.floorNameMsg, written into the floorNameMsg hidden
     * input, which is the last of the six message inputs.
     */
    private boolean _jspx_meth_bean_message_5(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_5 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_5.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_5.setParent(null);
        _jspx_th_bean_message_5.setKey(
                "sdp.space.detailRoom.floorNameMsg");
        _jspx_th_bean_message_5.doStartTag();
        if (_jspx_th_bean_message_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_5);
        return false;
    }

    /**
     * Title text input bound to form property meetingTitle, so it shows the form bean's current
     * value. Focus and blur call inFormCheck with true and false, and editFormDiv overwrites the
     * field from mTitle.
     */
    private boolean _jspx_meth_html_text_0(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:text
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_0 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_0.setPageContext(_jspx_page_context);
        _jspx_th_html_text_0.setParent(null);
        _jspx_th_html_text_0.setProperty(
                "meetingTitle");
        _jspx_th_html_text_0.setStyleClass(
                "formStyle");
        _jspx_th_html_text_0.setOnfocus(
                "inFormCheck(true)");
        _jspx_th_html_text_0.setOnblur(
                "inFormCheck(false)");
        _jspx_th_html_text_0.doStartTag();
        if (_jspx_th_html_text_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_text_styleClass_property_onfocus_onblur_nobody.reuse(_jspx_th_html_text_0);
        return false;
    }

    /**
     * Meeting-type label above the first select. It uses the same key as
     * _jspx_meth_bean_message_11, whose output ends up commented out.
     */
    private boolean _jspx_meth_bean_message_6(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_6 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_6.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_6.setParent(null);
        _jspx_th_bean_message_6.setKey(
                "fd.space.roombooking.meetingtype");
        _jspx_th_bean_message_6.doStartTag();
        if (_jspx_th_bean_message_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_6);
        return false;
    }

    /**
     * Writes the name property of the current component as the option label. The option handler is
     * passed in as a JspTag and cast to Tag for setParent. Struts' bean:write filters HTML by
     * default, so markup in names is escaped.
     */
    private boolean _jspx_meth_bean_write_0(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_0, PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:write
        org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_0 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
        _jspx_th_bean_write_0.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_0.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_0);
        _jspx_th_bean_write_0.setName(
                "component");
        _jspx_th_bean_write_0.setProperty(
                "name");
        _jspx_th_bean_write_0.doStartTag();
        if (_jspx_th_bean_write_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_0);
        return false;
    }

    /**
     * Agenda textarea with three rows. Its value is set to "", which Struts uses in place of the
     * form's meetingAgenda, so the box renders empty until editFormDiv fills it.
     */
    private boolean _jspx_meth_html_textarea_0(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:textarea
        org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_0 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
        _jspx_th_html_textarea_0.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_0.setParent(null);
        _jspx_th_html_textarea_0.setProperty(
                "meetingAgenda");
        _jspx_th_html_textarea_0.setRows(
                "3");
        _jspx_th_html_textarea_0.setStyleClass(
                "formStyle");
        _jspx_th_html_textarea_0.setValue(
                "");
        _jspx_th_html_textarea_0.setOnfocus(
                "inFormCheck(true)");
        _jspx_th_html_textarea_0.setOnblur(
                "inFormCheck(false)");
        _jspx_th_html_textarea_0.doStartTag();
        if (_jspx_th_html_textarea_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_textarea_value_styleClass_rows_property_onfocus_onblur_nobody.reuse(_jspx_th_html_textarea_0);
        return false;
    }

    /**
     * Invitee names textarea bound to reqName2, read-only, with no style or focus handlers, hence
     * its own pool. editFormDiv fills it from mInvitees.
     */
    private boolean _jspx_meth_html_textarea_1(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:textarea
        org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_1 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_readonly_property_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
        _jspx_th_html_textarea_1.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_1.setParent(null);
        _jspx_th_html_textarea_1.setProperty(
                "reqName2");
        _jspx_th_html_textarea_1.setReadonly(
                true);
        _jspx_th_html_textarea_1.doStartTag();
        if (_jspx_th_html_textarea_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_textarea_readonly_property_nobody.reuse(_jspx_th_html_textarea_1);
        return false;
    }

    /**
     * Label for the notify-before select, from key fd.space.roombooking.emailmebefore.
     */
    private boolean _jspx_meth_bean_message_7(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_7 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_7.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_7.setParent(null);
        _jspx_th_bean_message_7.setKey(
                "fd.space.roombooking.emailmebefore");
        _jspx_th_bean_message_7.doStartTag();
        if (_jspx_th_bean_message_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_7);
        return false;
    }

    /**
     * Label writer for notify options; same name property and same pool as the meeting-type
     * writer, with the notify option as parent.
     */
    private boolean _jspx_meth_bean_write_1(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_1, PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:write
        org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_1 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
        _jspx_th_bean_write_1.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_1.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_1);
        _jspx_th_bean_write_1.setName(
                "component");
        _jspx_th_bean_write_1.setProperty(
                "name");
        _jspx_th_bean_write_1.doStartTag();
        if (_jspx_th_bean_write_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_1);
        return false;
    }

    /**
     * Additional-request textarea. Unlike the agenda box, it sets no value, so it shows the form
     * bean's requestDetails property.
     */
    private boolean _jspx_meth_html_textarea_2(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:textarea
        org.apache.struts.taglib.html.TextareaTag _jspx_th_html_textarea_2 = (org.apache.struts.taglib.html.TextareaTag) _jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody.get(org.apache.struts.taglib.html.TextareaTag.class);
        _jspx_th_html_textarea_2.setPageContext(_jspx_page_context);
        _jspx_th_html_textarea_2.setParent(null);
        _jspx_th_html_textarea_2.setProperty(
                "requestDetails");
        _jspx_th_html_textarea_2.setRows(
                "3");
        _jspx_th_html_textarea_2.setStyleClass(
                "formStyle");
        _jspx_th_html_textarea_2.setOnfocus(
                "inFormCheck(true)");
        _jspx_th_html_textarea_2.setOnblur(
                "inFormCheck(false)");
        _jspx_th_html_textarea_2.doStartTag();
        if (_jspx_th_html_textarea_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_textarea_styleClass_rows_property_onfocus_onblur_nobody.reuse(_jspx_th_html_textarea_2);
        return false;
    }

    /**
     * Label writer for recurrence options, with the recurrence option as parent.
     */
    private boolean _jspx_meth_bean_write_2(javax.servlet.jsp.tagext.JspTag _jspx_th_html_option_2, PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:write
        org.apache.struts.taglib.bean.WriteTag _jspx_th_bean_write_2 = (org.apache.struts.taglib.bean.WriteTag) _jspx_tagPool_bean_write_property_name_nobody.get(org.apache.struts.taglib.bean.WriteTag.class);
        _jspx_th_bean_write_2.setPageContext(_jspx_page_context);
        _jspx_th_bean_write_2.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_option_2);
        _jspx_th_bean_write_2.setName(
                "component");
        _jspx_th_bean_write_2.setProperty(
                "name");
        _jspx_th_bean_write_2.doStartTag();
        if (_jspx_th_bean_write_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_write_property_name_nobody.reuse(_jspx_th_bean_write_2);
        return false;
    }

    /**
     * First selectDays radio, value ABC. Struts marks it checked when the form's selectDays equals
     * that string. onclick calls swapDiv('optionDiv1','optionDiv').
     */
    private boolean _jspx_meth_html_radio_0(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:radio
        org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_0 = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_style_property_onclick_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
        _jspx_th_html_radio_0.setPageContext(_jspx_page_context);
        _jspx_th_html_radio_0.setParent(null);
        _jspx_th_html_radio_0.setProperty(
                "selectDays");
        _jspx_th_html_radio_0.setValue("ABC");
        _jspx_th_html_radio_0.setStyle(
                "float:left; width:15px;");
        _jspx_th_html_radio_0.setOnclick(
                "swapDiv('optionDiv1', 'optionDiv')");
        _jspx_th_html_radio_0.doStartTag();
        if (_jspx_th_html_radio_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_radio_value_style_property_onclick_nobody.reuse(_jspx_th_html_radio_0);
        return false;
    }

    /**
     * Label before the end-date input, from key fd.space.roombooking.endDate.
     */
    private boolean _jspx_meth_bean_message_8(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_8 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_8.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_8.setParent(null);
        _jspx_th_bean_message_8.setKey(
                "fd.space.roombooking.endDate");
        _jspx_th_bean_message_8.doStartTag();
        if (_jspx_th_bean_message_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_8);
        return false;
    }

    /**
     * End-date input, read-only. Its styleId recurrenceEndDate must match the inputField given to
     * Calendar.setup. onchange calls validateProperEndDate, and swapDiv clears it through the form
     * field of the same name.
     */
    private boolean _jspx_meth_html_text_1(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:text
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_1 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_1.setPageContext(_jspx_page_context);
        _jspx_th_html_text_1.setParent(null);
        _jspx_th_html_text_1.setProperty(
                "recurrenceEndDate");
        _jspx_th_html_text_1.setReadonly(
                true);
        _jspx_th_html_text_1.setStyleClass(
                "formStyle");
        _jspx_th_html_text_1.setStyleId(
                "recurrenceEndDate");
        _jspx_th_html_text_1.setStyle(
                "float:left; margin:-3px 3px 0 0; width:80px;");
        _jspx_th_html_text_1.setOnchange(
                "validateProperEndDate();");
        _jspx_th_html_text_1.doStartTag();
        if (_jspx_th_html_text_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_text_styleId_styleClass_style_readonly_property_onchange_nobody.reuse(_jspx_th_html_text_1);
        return false;
    }

    /**
     * Second selectDays radio, value ABCD; clear:both puts it on its own line. Trace after the
     * first radio was used: optionDiv is block, so swapDiv('optionDiv','optionDiv1') clears both
     * inputs, hides optionDiv and shows optionDiv1 again. Clicking the same radio twice does
     * nothing the second time.
     */
    private boolean _jspx_meth_html_radio_1(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:radio
        org.apache.struts.taglib.html.RadioTag _jspx_th_html_radio_1 = (org.apache.struts.taglib.html.RadioTag) _jspx_tagPool_html_radio_value_style_property_onclick_nobody.get(org.apache.struts.taglib.html.RadioTag.class);
        _jspx_th_html_radio_1.setPageContext(_jspx_page_context);
        _jspx_th_html_radio_1.setParent(null);
        _jspx_th_html_radio_1.setProperty(
                "selectDays");
        _jspx_th_html_radio_1.setValue("ABCD");
        _jspx_th_html_radio_1.setStyle(
                "float:left; clear:both; width:15px;");
        _jspx_th_html_radio_1.setOnclick(
                "swapDiv('optionDiv','optionDiv1')");
        _jspx_th_html_radio_1.doStartTag();
        if (_jspx_th_html_radio_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_radio_value_style_property_onclick_nobody.reuse(_jspx_th_html_radio_1);
        return false;
    }

    /**
     * Label before the day-count input, from key fd.space.roombooking.repeat.
     */
    private boolean _jspx_meth_bean_message_9(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_9 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_9.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_9.setParent(null);
        _jspx_th_bean_message_9.setKey(
                "fd.space.roombooking.repeat");
        _jspx_th_bean_message_9.doStartTag();
        if (_jspx_th_bean_message_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_9);
        return false;
    }

    /**
     * Editable day-count input with styleId recurrenceNumberOfDays. swapDiv clears it through the
     * form field of that name.
     */
    private boolean _jspx_meth_html_text_2(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:text
        org.apache.struts.taglib.html.TextTag _jspx_th_html_text_2 = (org.apache.struts.taglib.html.TextTag) _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.get(org.apache.struts.taglib.html.TextTag.class);
        _jspx_th_html_text_2.setPageContext(_jspx_page_context);
        _jspx_th_html_text_2.setParent(null);
        _jspx_th_html_text_2.setProperty(
                "recurrenceNumberOfDays");
        _jspx_th_html_text_2.setStyleClass(
                "formStyle");
        _jspx_th_html_text_2.setStyle(
                "margin:-3px 3px 0 0; width:80px;");
        _jspx_th_html_text_2.setStyleId(
                "recurrenceNumberOfDays");
        _jspx_th_html_text_2.doStartTag();
        if (_jspx_th_html_text_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_text_styleId_styleClass_style_property_nobody.reuse(_jspx_th_html_text_2);
        return false;
    }

    /**
     * Email-invitees checkbox bound to updateNotification with CSS class checkBox. The surrounding
     * div shares the id updateNotification that editFormDiv shows.
     */
    private boolean _jspx_meth_html_checkbox_0(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:checkbox
        org.apache.struts.taglib.html.CheckboxTag _jspx_th_html_checkbox_0 = (org.apache.struts.taglib.html.CheckboxTag) _jspx_tagPool_html_checkbox_styleClass_property_nobody.get(org.apache.struts.taglib.html.CheckboxTag.class);
        _jspx_th_html_checkbox_0.setPageContext(_jspx_page_context);
        _jspx_th_html_checkbox_0.setParent(null);
        _jspx_th_html_checkbox_0.setProperty(
                "updateNotification");
        _jspx_th_html_checkbox_0.setStyleClass(
                "checkBox");
        _jspx_th_html_checkbox_0.doStartTag();
        if (_jspx_th_html_checkbox_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_checkbox_styleClass_property_nobody.reuse(_jspx_th_html_checkbox_0);
        return false;
    }

    /**
     * Hidden buildingId with value "", so it renders empty regardless of the form bean's current
     * value.
     */
    private boolean _jspx_meth_html_hidden_0(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_0 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_0.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_0.setParent(null);
        _jspx_th_html_hidden_0.setProperty(
                "buildingId");
        _jspx_th_html_hidden_0.setValue("");
        _jspx_th_html_hidden_0.doStartTag();
        if (_jspx_th_html_hidden_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_0);
        return false;
    }

    /**
     * Hidden floorId, rendered empty like every hidden field here.
     */
    private boolean _jspx_meth_html_hidden_1(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_1 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_1.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_1.setParent(null);
        _jspx_th_html_hidden_1.setProperty(
                "floorId");
        _jspx_th_html_hidden_1.setValue("");
        _jspx_th_html_hidden_1.doStartTag();
        if (_jspx_th_html_hidden_1.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_1);
        return false;
    }

    /**
     * Hidden userIds; editFormDiv fills it from mInviteeIds.
     */
    private boolean _jspx_meth_html_hidden_2(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_2 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_2.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_2.setParent(null);
        _jspx_th_html_hidden_2.setProperty(
                "userIds");
        _jspx_th_html_hidden_2.setValue("");
        _jspx_th_html_hidden_2.doStartTag();
        if (_jspx_th_html_hidden_2.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_2);
        return false;
    }

    /**
     * Hidden requesterId, rendered empty.
     */
    private boolean _jspx_meth_html_hidden_3(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_3 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_3.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_3.setParent(null);
        _jspx_th_html_hidden_3.setProperty(
                "requesterId");
        _jspx_th_html_hidden_3.setValue("");
        _jspx_th_html_hidden_3.doStartTag();
        if (_jspx_th_html_hidden_3.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_3);
        return false;
    }

    /**
     * Hidden startTime, rendered empty.
     */
    private boolean _jspx_meth_html_hidden_4(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_4 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_4.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_4.setParent(null);
        _jspx_th_html_hidden_4.setProperty(
                "startTime");
        _jspx_th_html_hidden_4.setValue("");
        _jspx_th_html_hidden_4.doStartTag();
        if (_jspx_th_html_hidden_4.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_4);
        return false;
    }

    /**
     * Hidden endTime, rendered empty.
     */
    private boolean _jspx_meth_html_hidden_5(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_5 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_5.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_5.setParent(null);
        _jspx_th_html_hidden_5.setProperty(
                "endTime");
        _jspx_th_html_hidden_5.setValue("");
        _jspx_th_html_hidden_5.doStartTag();
        if (_jspx_th_html_hidden_5.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_5);
        return false;
    }

    /**
     * Hidden level2Id. The script branch chosen by the FLOORID parameter sets it, either to the
     * escaped parameter or to the script variable level2Id.
     */
    private boolean _jspx_meth_html_hidden_6(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_6 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_6.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_6.setParent(null);
        _jspx_th_html_hidden_6.setProperty(
                "level2Id");
        _jspx_th_html_hidden_6.setValue("");
        _jspx_th_html_hidden_6.doStartTag();
        if (_jspx_th_html_hidden_6.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_6);
        return false;
    }

    /**
     * Hidden level2Status; editFormDiv sets it to "true" only in the branch with a floor
     * parameter.
     */
    private boolean _jspx_meth_html_hidden_7(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_7 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_7.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_7.setParent(null);
        _jspx_th_html_hidden_7.setProperty(
                "level2Status");
        _jspx_th_html_hidden_7.setValue("");
        _jspx_th_html_hidden_7.doStartTag();
        if (_jspx_th_html_hidden_7.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_7);
        return false;
    }

    /**
     * Hidden bookingDate. The script branch sets it first, and editFormDiv later overwrites it
     * from mDate.
     */
    private boolean _jspx_meth_html_hidden_8(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_8 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_8.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_8.setParent(null);
        _jspx_th_html_hidden_8.setProperty(
                "bookingDate");
        _jspx_th_html_hidden_8.setValue("");
        _jspx_th_html_hidden_8.doStartTag();
        if (_jspx_th_html_hidden_8.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_8);
        return false;
    }

    /**
     * Hidden meetingID; editFormDiv fills it from mid.
     */
    private boolean _jspx_meth_html_hidden_9(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_9 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_9.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_9.setParent(null);
        _jspx_th_html_hidden_9.setProperty(
                "meetingID");
        _jspx_th_html_hidden_9.setValue("");
        _jspx_th_html_hidden_9.doStartTag();
        if (_jspx_th_html_hidden_9.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_9);
        return false;
    }

    /**
     * Hidden bookingDateLevel2View, rendered empty.
     */
    private boolean _jspx_meth_html_hidden_10(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_10 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_10.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_10.setParent(null);
        _jspx_th_html_hidden_10.setProperty(
                "bookingDateLevel2View");
        _jspx_th_html_hidden_10.setValue("");
        _jspx_th_html_hidden_10.doStartTag();
        if (_jspx_th_html_hidden_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_10);
        return false;
    }

    /**
     * Hidden level2IdLevel2View; editFormDiv sets it to the escaped flLevel2Id printed into the
     * script.
     */
    private boolean _jspx_meth_html_hidden_11(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_11 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_11.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_11.setParent(null);
        _jspx_th_html_hidden_11.setProperty(
                "level2IdLevel2View");
        _jspx_th_html_hidden_11.setValue("");
        _jspx_th_html_hidden_11.doStartTag();
        if (_jspx_th_html_hidden_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_11);
        return false;
    }

    /**
     * Hidden updateLevel2Id; editFormDiv fills it from mLevel2id.
     */
    private boolean _jspx_meth_html_hidden_12(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_12 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_12.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_12.setParent(null);
        _jspx_th_html_hidden_12.setProperty(
                "updateLevel2Id");
        _jspx_th_html_hidden_12.setValue("");
        _jspx_th_html_hidden_12.doStartTag();
        if (_jspx_th_html_hidden_12.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_12);
        return false;
    }

    /**
     * Hidden bookingDateUpdate; editFormDiv fills it from mupdateDateid.
     */
    private boolean _jspx_meth_html_hidden_13(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_13 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_13.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_13.setParent(null);
        _jspx_th_html_hidden_13.setProperty(
                "bookingDateUpdate");
        _jspx_th_html_hidden_13.setValue("");
        _jspx_th_html_hidden_13.doStartTag();
        if (_jspx_th_html_hidden_13.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_13);
        return false;
    }

    /**
     * Hidden gridStartDate, the last hidden field, rendered empty.
     */
    private boolean _jspx_meth_html_hidden_14(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:hidden
        org.apache.struts.taglib.html.HiddenTag _jspx_th_html_hidden_14 = (org.apache.struts.taglib.html.HiddenTag) _jspx_tagPool_html_hidden_value_property_nobody.get(org.apache.struts.taglib.html.HiddenTag.class);
        _jspx_th_html_hidden_14.setPageContext(_jspx_page_context);
        _jspx_th_html_hidden_14.setParent(null);
        _jspx_th_html_hidden_14.setProperty(
                "gridStartDate");
        _jspx_th_html_hidden_14.setValue("");
        _jspx_th_html_hidden_14.doStartTag();
        if (_jspx_th_html_hidden_14.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_hidden_value_property_nobody.reuse(_jspx_th_html_hidden_14);
        return false;
    }

    /**
     * Add button with property and styleId addRoomBooking, matching Hide('addRoomBooking') in
     * editFormDiv. Its title comes from key sdp.common.save and onclick returns
     * checkOccSize('add'). It needs its own out because a buffered body swaps the writer through
     * pushBody and popBody.
     */
    private boolean _jspx_meth_html_submit_0(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  html:submit
        org.apache.struts.taglib.html.SubmitTag _jspx_th_html_submit_0 = (org.apache.struts.taglib.html.SubmitTag) _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.get(org.apache.struts.taglib.html.SubmitTag.class);
        _jspx_th_html_submit_0.setPageContext(_jspx_page_context);
        _jspx_th_html_submit_0.setParent(null);
        _jspx_th_html_submit_0.setProperty(
                "addRoomBooking");
        _jspx_th_html_submit_0.setStyleId(
                "addRoomBooking");
        _jspx_th_html_submit_0.setStyleClass(
                "formStylebutton");
        _jspx_th_html_submit_0.setTitleKey(
                "sdp.common.save");
        _jspx_th_html_submit_0.setOnclick(
                "return checkOccSize('add');");
        int _jspx_eval_html_submit_0 = _jspx_th_html_submit_0.doStartTag();
        if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.SKIP_BODY) {
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.pushBody();
                _jspx_th_html_submit_0.setBodyContent((javax.servlet.jsp.tagext.BodyContent) out);
                _jspx_th_html_submit_0.doInitBody();
            }
            do {
                out.write("\n\t \t\t");
                // The nested message supplies the button label. If it asks to skip the page, true
                // propagates up to _jspService.
                if (_jspx_meth_bean_message_10((javax.servlet.jsp.tagext.JspTag) _jspx_th_html_submit_0, _jspx_page_context))
                    return true;
                out.write("\n\t\t\t");
                int evalDoAfterBody = _jspx_th_html_submit_0.doAfterBody();
                if (evalDoAfterBody != javax.servlet.jsp.tagext.BodyTag.EVAL_BODY_AGAIN)
                    break;
            } while (true);
            if (_jspx_eval_html_submit_0 != javax.servlet.jsp.tagext.Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.popBody();
            }
        }
        if (_jspx_th_html_submit_0.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_html_submit_titleKey_styleId_styleClass_property_onclick.reuse(_jspx_th_html_submit_0);
        return false;
    }

    /**
     * Writes the text for key sdp.common.save inside the add button's body, with the submit
     * handler as parent.
     */
    private boolean _jspx_meth_bean_message_10(javax.servlet.jsp.tagext.JspTag _jspx_th_html_submit_0, PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_10 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_10.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_10.setParent((javax.servlet.jsp.tagext.Tag) _jspx_th_html_submit_0);
        _jspx_th_bean_message_10.setKey(
                "sdp.common.save");
        _jspx_th_bean_message_10.doStartTag();
        if (_jspx_th_bean_message_10.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_10);
        return false;
    }

    /**
     * Meeting-type message used inside the commented-out label in the details panel; it reuses the
     * key of _jspx_meth_bean_message_6.
     */
    private boolean _jspx_meth_bean_message_11(PageContext _jspx_page_context)
        throws java.lang.Throwable {
        PageContext pageContext = _jspx_page_context;
        JspWriter out = _jspx_page_context.getOut();
        //  bean:message
        org.apache.struts.taglib.bean.MessageTag _jspx_th_bean_message_11 = (org.apache.struts.taglib.bean.MessageTag) _jspx_tagPool_bean_message_key_nobody.get(org.apache.struts.taglib.bean.MessageTag.class);
        _jspx_th_bean_message_11.setPageContext(_jspx_page_context);
        _jspx_th_bean_message_11.setParent(null);
        _jspx_th_bean_message_11.setKey(
                "fd.space.roombooking.meetingtype");
        _jspx_th_bean_message_11.doStartTag();
        if (_jspx_th_bean_message_11.doEndTag() == javax.servlet.jsp.tagext.Tag.SKIP_PAGE) {
            return true;
        }
        _jspx_tagPool_bean_message_key_nobody.reuse(_jspx_th_bean_message_11);
        return false;
    }
}
