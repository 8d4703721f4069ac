/*
 * Renders an HTML table fragment showing the contract, support plan and support plan type linked
 * to a work order. When the contract is flagged visible, it adds usage rows and a two-part usage
 * bar for incident-based or hour-based plans. A non-empty woID parameter first makes
 * WorkOrderUtil.setContractValues fill request attributes. The page then reads those attributes,
 * uses "-" for any missing name, escapes the names through escapeHtml and labels each cell with
 * text from SDResourceBundle. Any failure other than SkipPageException clears buffered output and
 * goes to the page context's handler. The page context is released in finally once a factory was
 * obtained.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;

public final class ViewContractDetails_jsp extends HttpJspBase implements JspSourceDependent {
    /**
     * Static dependency list read by getDependants; when it is null, getDependants returns null
     * instead of a map.
     */
    private static Vector _jspx_dependants;

    /**
     * Maps the string form of each dependency to -1. If two entries give the same string, the
     * first one is kept, so ["a.jsp","a.jsp"] gives {a.jsp=-1}.
     */
    public java.util.Map<String, Long> getDependants() {
        return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
    }

    /**
     * Escapes the five HTML-significant characters in one pass and copies every other character
     * unchanged, so `a<b & "c"` becomes `a&lt;b &amp; &quot;c&quot;`. Callers replace null with
     * "-" beforehand, because value.length() would throw on null.
     */
    private static String escapeHtml(String value) {
        // Starts with the input length as capacity; each entity adds characters and the builder
        // grows as needed.
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            // Each character is examined once and ampersands added by other cases are never
            // rescanned, so the output is never double-escaped.
            case '&':
                sb.append("&amp;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            case '\'':
                sb.append("&#39;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public void _jspService(final HttpServletRequest request, final HttpServletResponse response)
            throws IOException, ServletException {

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
            response.setContentType("text/html; charset=UTF-8");
            // Gets a page context with no error page URL, a session, an 8192-byte output buffer
            // and autoflush enabled. The buffer is what lets the catch block discard partial
            // output.
            pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
            _jspx_page_context = pageContext;
            application = pageContext.getServletContext();
            config = pageContext.getServletConfig();
            // The session is needed because the user type that picks the contract cell layout
            // comes from a session attribute.
            session = pageContext.getSession();
            out = pageContext.getOut();
            _jspx_out = out;

            out.write('\n');
            out.write('\n');
            // Built from the request so that every label written below uses that request's locale.
            SDResourceBundle bnd = new SDResourceBundle(request);
            // Together with printMode, this decides at the Technician check whether the contract
            // name is wrapped in a placeholder div.
            String sdUserType = (String) session.getAttribute("userType");
            String printmode = (String) request.getAttribute("printMode");

            String workorderID = request.getParameter("woID");
            // Loads contract details only for a non-null, non-empty woID, which is parsed as a
            // decimal long. Otherwise the attributes read below are whatever was already on the
            // request.
            if (workorderID != null && !"".equals(workorderID)) {
                WorkOrderUtil.getInstance().setContractValues(new Long(workorderID), request);
            }
            String ContractName = null;
            String supportPlanName = null;
            String supportPlanTypeName = null;

            // A missing attribute becomes "-", so the cell shows a dash instead of the text
            // "null".
            ContractName = (String) request.getAttribute("ContractName");

            if (ContractName == null) {
                ContractName = "-";
            }

            supportPlanName = (String) request.getAttribute("supportPlanName");

            if (supportPlanName == null) {
                supportPlanName = "-";
            }

            supportPlanTypeName = (String) request.getAttribute("supportPlanTypeName");

            if (supportPlanTypeName == null) {
                supportPlanTypeName = "-";
            }

            // Opens the table and the first row, which holds the contract label and value, the
            // support plan label and value, and an empty 14% cell.
            out.write(
                    "\n<link type=\"text/css\" rel=\"stylesheet\" href=\"/style/calendar-win2k-1.css\">\n<table width=\"100%\" border=\"0\" cellpadding=\"4\" cellspacing=\"0\">\n\t<tr class=evenRow>\n\n\n\t\t\t\t<td  nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"greybgfafbfd grey666 fsize11 bbot1\">\n\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
            out.print(bnd.getString("sdp.request.timeentry.contractcovered"));
            out.write("</b>\n\t\t\t\t</td>\n\t\t\t\t");
            // Only a Technician who is not in print mode gets the name inside the div with id
            // CONTRACTNAME_PH. All other user types, a null user type and print mode get a plain
            // cell. Both branches escape the name.
            if (sdUserType != null && sdUserType.equals("Technician") && printmode == null) {
                out.write(
                        "\n\t\t\t\t<td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>\n\t\t\t\t<!--\t<div id=ContractName style=\"float:left\"></div>-->\n\n<div id=\"CONTRACTNAME_PH\" style='float:left;'>\n");
                out.print(escapeHtml(ContractName));
                out.write("\n</div>\n\n\t\t\t\t</td>\n\n\t\t\t\t");
            } else {
                out.write(
                        "\n\t\t\t\t<td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>\n\n");
                out.print(escapeHtml(ContractName));
                out.write("\n\n\t\t\t\t</td>\n\t\t\t\t");
            }
            // Label cell for the support plan; its value goes into the div with id
            // supportPlanName_PH.
            out.write("\n\t\t\t\t\n\t\t\t\t\n\t\t\t\t<td  nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"greybgfafbfd grey666 fsize11 bbot1\">\n\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
            out.print(bnd.getString("sdp.request.timeentry.supportplan"));
            out.write(" </b>\n\t\t\t\t</td>\n\t\t\t\n\t\t\t\t<td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>\n  <div id=supportPlanName_PH>");
            out.print(escapeHtml(supportPlanName));
            out.write(
                    "</div>\n\n\t\t\t\t</td>\n\t\t\t\t<td class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" width=\"14%\">&nbsp;</td>\n\t\n\t</tr>\n<tr class=oddRow>\n\n\n\t\t\t\t<td  nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"greybgfafbfd grey666 fsize11 bbot1\">\n\t\t\t\t\t<b><img align='absmiddle' src=\"/images/spacer.gif\" height=\"22\" width=\"1px\">");
            // Second row: plan type label and value, then the labelcostperhour and costperhour
            // divs, which are written holding only a non-breaking space.
            out.print(bnd.getString("sdp.request.timeentry.supporttype"));
            out.write(" </b>\n\t\t\t\t</td>\n\n\n\n\n\t\t\t\t<td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>\n\n\n\n\t\t\t\t<div id=supportPlanTypeName_PH>");
            out.print(escapeHtml(supportPlanTypeName));
            out.write(
                    "</div>\n\n\n\n\t\t\t\t</td>\n\n\t\t\t\t\n\t\t\t\t<td  nowrap=\"nowrap\" valign='middle' width=\"18%\" class=\"greybgfafbfd grey666 fsize11 bbot1\">\n\t\t\t\t\t<div id=labelcostperhour>&nbsp;</div>\n\t\t\t\t</td>\n\t\t\t\t<td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>\n\t\t\t\t\t<div id=costperhour>&nbsp;</div>\n\t\t\t\t</td>\n                \n                <td class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" width=\"14%\">&nbsp;</td>\n\n\t\t</tr>\n\t\t\n\t\t");
            // The usage rows appear only when this attribute is exactly "true"; null or any other
            // text skips them.
            String isCONVisible = (String) request.getAttribute("isContractVisible");

            if ("true".equals(isCONVisible)) {
                // The plan type must match this exact text. A type that matches neither branch,
                // including the "-" default, adds no usage rows.
                if ("Incident Based".equals(supportPlanTypeName)) {

                    // Usage bar widths in pixels, out of a 200px total
                    Long incidentUsage = Long.valueOf((String) request.getAttribute("incidentsUsage")) * 2;
                    // incidentsUsage is a String attribute parsed as a long before doubling. For
                    // example, "30" gives 60px used and 140px remaining, and the two bars add up
                    // to the full width.
                    Long remaining = 200 - incidentUsage;
                    // Hover texts for the two bar segments. The remaining and used incident counts
                    // fill placeholder {0} of the localized patterns.
                    String remainingTitle = MessageFormat.format(bnd.getString("sdp.contract.incidentsremaining"),
                            new Object[] { request.getAttribute("incidentRemain") });
                    String usedTitle = MessageFormat.format(bnd.getString("sdp.contract.incidentsused"),
                            new Object[] { request.getAttribute("incidentUsed") });
                    out.write(
                            "\n\t\t\t\t\t\t<tr>\n                                                <td nowrap=\"nowrap\" class=\"normalbold grey555\" valign=\"middle\" width=\"15%\">");
                    // First usage row: incidents purchased and incidents used, each followed by
                    // the localized unit word.
                    out.print(bnd.getString("sdp.servicecontract.viewcon.noofincidents"));
                    out.write(
                            "</td>\n                                                <td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>");
                    out.print((String) request.getAttribute("incidentPurchased"));
                    out.write(' ');
                    out.print(bnd.getString("sdp.servicecontract.viewcon.incidents"));
                    out.write(
                            " </td>\n\t\t\t\t\t\t\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"grey555 normalbold\" valign=\"middle\">");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.incidentused"));
                    out.write(
                            "</td>\n                                                <td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>");
                    out.print((String) request.getAttribute("incidentUsed"));
                    out.write("&nbsp;");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.incidents"));
                    out.write(
                            "</td>\n\t\t\t\t\t\t<td class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" width=\"14%\">&nbsp; </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"grey555 normalbold\" valign=\"middle\">");
                    // Second usage row: incidents remaining, then the usage label and the bar
                    // cell.
                    out.print(bnd.getString("sdp.servicecontract.viewcon.incidentsremaining"));
                    out.write(
                            "</td>\n                                                <td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>");
                    out.print((String) request.getAttribute("incidentRemain"));
                    out.write("&nbsp;");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.incidents"));
                    out.write(
                            "</td>\n\t\t\t\t\t\t\n\t\t\t\t\t\t\n\t\t\t\t\t\t<td class=\"grey555 normalbold\" valign=\"middle\" nowrap=\"nowrap\">");
                    out.print(bnd.getString("sdp.contract.incidentsusage"));
                    out.write(
                            "</td>\n                                        \t<td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>\n                                                <div title=\"");
                    // The green remaining segment comes first with no right border, and the grey
                    // used segment follows with no left border. Floated left, they read as one
                    // bordered bar.
                    out.print(remainingTitle);
                    out.write(
                            "\" style=\"height:10px; background-color:#6cb54c; border:1px solid #989898; border-right:none;  float:left; width:");
                    out.print(remaining);
                    out.write(
                            "px;\"><img src=\"images/spacer.gif\" border=\"0\" /></div>\n                                                <div title=\"");
                    out.print(usedTitle);
                    out.write(
                            "\" style=\"height:10px; background-color:#c3c3c3; border:1px solid #989898; border-left:none; float:left; width:");
                    out.print(incidentUsage);
                    out.write(
                            "px;\"><img src=\"images/spacer.gif\" border=\"0\" /></div>\n                                        \t</td>\n\t\t\t\t\t\t<td class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" width=\"14%\">&nbsp; </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\n                                        ");
                } else if ("Hour Based".equals(supportPlanTypeName)) {
                    // Unlike the incident branch, hoursUsage is read as a Long attribute, not
                    // parsed from text. For example, 45 gives 90px used and 110px remaining.
                    Long hourUsage = (Long) request.getAttribute("hoursUsage") * 2;
                    Long remaining = 200 - hourUsage;
                    // Both hour patterns take two arguments: hours as {0} and minutes as {1}.
                    String remainingTitle = MessageFormat.format(bnd.getString("sdp.contract.hoursremaining"),
                            new Object[] { request.getAttribute("hoursRemain"), request.getAttribute("minutesRemain") });
                    String usedTitle = MessageFormat.format(bnd.getString("sdp.contract.hoursused"),
                            new Object[] { request.getAttribute("hourUsed"), request.getAttribute("minutesUsed") });
                    out.write(
                            "\n\t\t\t\t\t\t<tr>\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"normalbold grey555\" valign=\"middle\" width=\"15%\">");
                    // First usage row: hours and minutes purchased, then hours and minutes spent,
                    // each amount followed by its localized unit.
                    out.print(bnd.getString("sdp.servicecontract.viewcon.noofhours"));
                    out.write(
                            "</td>\n                                                <td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>");
                    out.print((String) request.getAttribute("hoursPurchased"));
                    out.write("&nbsp;");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.hrs"));
                    out.write("&nbsp;");
                    out.print((String) request.getAttribute("minsPurchased"));
                    out.write("&nbsp;");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.minutes"));
                    out.write(
                            "</td>\n\t\t\t\t\t\t\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"grey555 normalbold\" valign=\"middle\">");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.hoursspent"));
                    out.write(
                            "</td>\n                                                <td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>");
                    out.print((String) request.getAttribute("hourUsed"));
                    out.write("&nbsp;");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.hrs"));
                    out.write("&nbsp;");
                    out.print((String) request.getAttribute("minutesUsed"));
                    out.write("&nbsp;");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.minutes"));
                    out.write(
                            "</td>\n\t\t\t\t\t\t<td class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" width=\"14%\">&nbsp; </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t<tr>\n\n\t\t\t\t\t\t<td nowrap=\"nowrap\" class=\"grey555 normalbold\" valign=\"middle\">");
                    // Second usage row: hours and minutes remaining, then the bar cell built the
                    // same way as the incident bar.
                    out.print(bnd.getString("sdp.servicecontract.viewcon.hrsremaining"));
                    out.write(
                            "</td>\n                                                <td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>");
                    out.print((String) request.getAttribute("hoursRemain"));
                    out.write("&nbsp;");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.hrs"));
                    out.write("&nbsp;");
                    out.print((String) request.getAttribute("minutesRemain"));
                    out.write("&nbsp;");
                    out.print(bnd.getString("sdp.servicecontract.viewcon.minutes"));
                    out.write(
                            "</td>\n\t\t\t\t\t\t\n\t\n\t\t\t\t\t\t<td class=\"grey555 normalbold\" valign=\"middle\" nowrap=\"nowrap\">");
                    out.print(bnd.getString("sdp.contract.hoursusage"));
                    out.write(
                            "</td>\n                                        \t<td style=\"white-space:normal;\" width=\"25%\" class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" align=\"left\" valign='middle'>\n                                                <div title=\"");
                    out.print(remainingTitle);
                    out.write(
                            "\" style=\"height:10px; background-color:#6cb54c; border:1px solid #989898; border-right:none;  float:left; width:");
                    out.print(remaining);
                    out.write(
                            "px;\"><img src=\"images/spacer.gif\" border=\"0\" /></div>\n                                                <div title=\"");
                    out.print(usedTitle);
                    out.write(
                            "\" style=\"height:10px; background-color:#c3c3c3; border:1px solid #989898; border-left:none; float:left; width:");
                    out.print(hourUsage);
                    out.write(
                            "px;\"><img src=\"images/spacer.gif\" border=\"0\" /></div>\n                                        \t</td>\n\t\t\t\t\t\t<td class=\"greyf6f8 grey333 fsize11 MovToEdit bbot1\" width=\"14%\">&nbsp; </td>\n\t\t\t\t\t\t</tr>\n\t\t\t\t\t\t\n\t\t\t\t\t");
                }
            }

            // Closes the table on every path, whether or not usage rows were written.
            out.write("\n\t\t\n</table>\n\n\n");
            out.write("\n\n\n\n");
        } catch (Throwable t) {
            // SkipPageException ends the page quietly. Any other throwable first discards
            // unflushed buffered output and is then passed to the page context's exception
            // handling.
            if (!(t instanceof SkipPageException)) {
                out = _jspx_out;
                if (out != null && out.getBufferSize() != 0) {
                    out.clearBuffer();
                }
                if (_jspx_page_context != null) {
                    _jspx_page_context.handlePageException(t);
                }
            }
        } finally {
            // Returns the page context to the factory on success and on failure alike, but only if
            // the factory was obtained.
            if (_jspxFactory != null) {
                _jspxFactory.releasePageContext(_jspx_page_context);
            }
        }
    }
}
