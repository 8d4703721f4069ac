/*
 * Serves a calendar page: it writes an HTML shell with a localized title and month/week links,
 * then includes one of two calendar fragments chosen by the request's Type parameter. The servlet
 * container calls _jspInit once to build the tag handler pools, expression factory and instance
 * manager, then _jspService for each request, and finally _jspDestroy to release the pools. The
 * pools are instance state shared by every request this servlet serves. getDependants reports the
 * included fragments with their recorded modification times so the container can check them for
 * changes.
 */
package org.apache.jsp.calendar;

import java.io.IOException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;

import com.adventnet.servicedesk.utils.SDResourceBundle;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class Calendar_jsp extends HttpJspBase
        implements JspSourceDependent {

    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();
    
    /**
     * Maps each included fragment path to its recorded modification time in milliseconds; it is
     * filled once by the static block and returned as the same map object by getDependants, so any
     * change a caller makes is seen by every later caller.
     */
    private static java.util.Map<String,Long> _jspx_dependants = new HashMap<>(13);

    /**
     * Each tag handler pool serves one tag with one fixed attribute set, so the same tag used with
     * different attributes would need its own pool.
     */
    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
    private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
    private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
    private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
    private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

    /**
     * Set in _jspInit from the application's JSP context, so it is null until the container has
     * initialized this servlet.
     */
    private ExpressionFactory _el_expressionfactory;
    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    // Included fragments and their last-modified timestamps
    static {
        _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
        _jspx_dependants.put("/calendar/../jsp/Leftnav.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/MSPHeader.jspf", 1554989304000L);
        _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", 1554989304000L);
        _jspx_dependants.put("/kbase/TopicsTreeView.jspf", 1554989159000L);
        _jspx_dependants.put("/asset/WSActionsInclude.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/Header.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", 1554989304000L);
        _jspx_dependants.put("/jsp/HeaderInclude.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/Footer.jspf", 1554989159000L);
        _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", 1554989159000L);
    }

    /**
     * Returns the shared static map itself.
     */
    public java.util.Map<String,Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Must run before any request is served, because every pool and the two factory fields start
     * null; each pool is sized from this servlet's configuration.
     */
    public void _jspInit() {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
        _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
        _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases the handlers held by each pool; the pools are not rebuilt afterwards, so no request
     * may be served after this call.
     */
    public void _jspDestroy() {
        _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
        _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
        _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
        _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
        _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
        _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
        _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
        _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    }

    /**
     * The technician's schedule (MySchedule.do): the month of the logged-in technician's tasks
     * (MonthCalendar.jsp), or its week (WeekCalendar.jsp) when Type is Week (ChangeCalendar.jsp's name;
     * calViewOption is the changes' view the calendars keep); the month and year parameters move it.
     */
    public void _jspService(HttpServletRequest request, HttpServletResponse response)
            throws IOException, ServletException {

        // These start as null outside the try so the catch and finally blocks can test them even
        // when obtaining the page context fails.
        PageContext pageContext = null;
        JspWriter out = null;
        JspWriter _jspx_out = null;
        PageContext _jspx_page_context = null;

        try {
            response.setContentType("text/html; charset=UTF-8");
            // Arguments are: no error page URL, a session is needed, an 8192-character buffer, and
            // auto-flush on, so output reaches the client only after the buffer fills or the page
            // ends.
            pageContext = _jspxFactory.getPageContext(this, request, response,
                    null, true, 8192, true);
            _jspx_page_context = pageContext;
            out = pageContext.getOut();
            // Keeps the page's own writer so the catch block can clear it even if out has been
            // reassigned.
            _jspx_out = out;

            // Message lookups use a bundle built from the request, so the title and link labels
            // follow the request's locale handling.
            SDResourceBundle bnd = new SDResourceBundle(request);
            // The match is exact and case-sensitive: Type=Week gives the week view, while
            // Type=week, any other value, or no Type parameter at all (null) gives the month view.
            boolean week = "Week".equals(request.getParameter("Type"));
            out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>");
            // The same title key fills both the browser title and the page heading.
            out.print(bnd.getString("sdp.calendar.title"));
            out.write("</title>\n</head>\n<body>\n<h1>");
            out.print(bnd.getString("sdp.calendar.title"));
            // Both links return to the same action; the month link carries no Type parameter,
            // which is what selects the month fragment on the next request.
            out.write("</h1>\n<p><a id=\"monthView\" href=\"/MySchedule.do\">");
            out.print(bnd.getString("sdp.calendar.month"));
            out.write("</a> | <a id=\"weekView\" href=\"/MySchedule.do?Type=Week\">");
            out.print(bnd.getString("sdp.calendar.week"));
            out.write("</a></p>\n");
            // The fragment is rendered into the same writer in place, and the final false means
            // the buffered header is not flushed before the include runs.
            org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, week ? "/calendar/WeekCalendar.jsp" : "/calendar/MonthCalendar.jsp", out, false);
            out.write("\n</body>\n</html>\n");
        } catch (Throwable t) {
            // SkipPageException ends the page quietly, with neither buffer clearing nor error
            // handling.
            if (!(t instanceof SkipPageException)){
                out = _jspx_out;
                // Discards output still in the buffer so a half-written page is not sent ahead of
                // the error response; an IOException while clearing is ignored so the original
                // error is still handled.
                if (out != null && out.getBufferSize() != 0)
                    try { out.clearBuffer(); } catch (IOException e) {}
                // Passes the failure to the page context's error handling; if the page context was
                // never obtained, the error is dropped.
                if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
            }
        } finally {
            // Runs on success and failure alike, returning the page context to the factory so its
            // writer and state are not kept after the request.
            _jspxFactory.releasePageContext(_jspx_page_context);
        }
    }

}
