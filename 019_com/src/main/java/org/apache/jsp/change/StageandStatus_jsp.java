/*
 * Renders an HTML page whose title comes from a resource-bundle key and whose body is the output
 * of /change/StageandStatusForm.jsp, included at request time. Any failure goes to the page
 * context's exception handling. _jspInit must run before requests are served: it creates two tag
 * handler pools and looks up the EL expression factory and instance manager, and _jspDestroy
 * releases the pools. Separate helpers turn a StatusMessageForm into a one-row HTML status table,
 * using the status type's position in operation_status to pick the CSS classes.
 */
package org.apache.jsp.change;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

/*
 * Status message fields and the helpers that build the operation status box
 * shown to the user.
 */
public final class StageandStatus_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
	
	boolean InDialog = false;	
	/**
	 * Grows by the message text of each constructStatusDIV call on this instance, and no shown
	 * code resets it.
	 */
	String MessageString = "";	
	/**
	 * Index found by the last constructStatusDIV call, or -1 when the status type was null or not
	 * listed.
	 */
	int status_type = -1;	
	/**
	 * Receives every status type passed to constructStatusDIV, including null or unlisted ones,
	 * since it is added before the table is built.
	 */
	List operationTypes = new ArrayList();
	/**
	 * Position here is the shared index into status_class and status_msgbox_Type, so the three
	 * arrays must stay in the same order: "operation_failed" is index 1, giving "alert-redicon-no"
	 * and "failurebox".
	 */
	String operation_status[] = new String[]{"operation_success", "operation_failed", "operation_info", "operation_warning"};	
	String status_class[] =    new String[]{"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};	
	String status_msgbox_Type[] = new String[]{"successbox", "failurebox", "infobox", "warnbox"};
	
	/**
	 * Precondition: the form's status type must be one of the four operation_status entries,
	 * because the index is used directly on the two class arrays. Builds an icon cell, a message
	 * cell and a close link that calls ShowHide("operation_status"). getMSGi8nValue is called
	 * twice, once for the cell and once for MessageString.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception{
		status_type = getOperation_StatusIndex(statusForm.getStatusType());	
		operationTypes.add(statusForm.getStatusType());	
		String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";	
		message+="<tr>";
		message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";	
		message+="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";	
		message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";	
		MessageString+=statusForm.getMSGi8nValue(oper_bnd)+"";
		message+="</tr>";	
		message+="</table>";	
		return message;	
	}
	
	/**
	 * Linear, case-sensitive search: "operation_warning" gives 3, while "Operation_Success"
	 * matches nothing and gives -1. The null check returns before the loop.
	 */
	private int getOperation_StatusIndex(String statusType){	
		if(statusType == null){	
			return -1;	
		}
		for(int i=0; i<operation_status.length; i++){	
			if(operation_status[i].equals(statusType)){	
				return i;	
			}
		}
		return -1;	
	}
	
    private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

    /**
     * Maps each included fragment path to a timestamp, filled by the static block below and
     * returned by getDependants.
     */
    private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
    private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
    private javax.el.ExpressionFactory _el_expressionfactory;

    private org.apache.tomcat.InstanceManager _jsp_instancemanager;

    public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
        return _jspx_dependants;
    }

    /**
     * Both pools and the two lookups are built from this servlet's config, so they belong to this
     * page instance.
     */
    public void _jspInit() {
      _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
      _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
      _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
      _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
    }

    /**
     * Releases exactly the two pools created in _jspInit.
     */
    public void _jspDestroy() {
      _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
      _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
    }

    static {
        // The initial capacity of 12 matches the twelve entries put below.
        _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(12);
        _jspx_dependants.put("/setup/Helpcard.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/change/../jsp/Header.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/change/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
        _jspx_dependants.put("/change/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
        _jspx_dependants.put("/change/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    }

    /**
     * The statuses of the change stages (SetUpWizard.do?forwardTo=stageandstatus: StageAndStatus.do): the form and
     * list of change/StageandStatusForm.jsp, with what the action puts in the request.
     */
    public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
      javax.servlet.jsp.PageContext pageContext = null;
      javax.servlet.jsp.JspWriter out = null;
      javax.servlet.jsp.JspWriter _jspx_out = null;
      javax.servlet.jsp.PageContext _jspx_page_context = null;
      try {
        // Set before the page context is obtained, so the writer it creates uses UTF-8.
        response.setContentType("text/html;charset=UTF-8");
        // Arguments are no error page, a session required, an 8192-character buffer and auto-flush
        // on.
        pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
        _jspx_page_context = pageContext;
        out = pageContext.getOut();
        _jspx_out = out;
        out.write("<html>\n<head><title>");
        // A new bundle is built from this request for each page view, and the title is the value
        // of the "sdp.admin.change.stageandstatus" key.
        out.print(new SDResourceBundle(request).getString("sdp.admin.change.stageandstatus"));
        out.write("</title></head>\n<body>\n");
        // The false flag means the buffered output is not flushed before the included page writes.
        org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "/change/StageandStatusForm.jsp", out, false);
        out.write("</body>\n</html>\n");
      } catch (Throwable t) {
        // SkipPageException ends the page quietly. Any other throwable is passed on to the page
        // context.
        if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
          out = _jspx_out;
          // Buffered output is discarded only when there is a buffer, so partial page output does
          // not precede the error handling.
          if (out != null && out.getBufferSize() != 0)
            out.clearBuffer();
          if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
        }
      } finally {
        // Runs on success and on failure, returning the page context to the factory.
        _jspxFactory.releasePageContext(_jspx_page_context);
      }
    }
}
