/*
 * Renders the service catalog template page. The page is a form that posts a template's name,
 * description and chosen service to SCatalogTemplate.do, pre-filled from request attributes,
 * followed by the catalog template list drawn by including SetupList.jsp. _jspInit builds the tag
 * handler pools and runtime helpers, _jspService writes one page per request, and _jspDestroy
 * releases the pools. constructStatusDIV uses getOperation_StatusIndex to build an HTML status
 * box, and records its results in the instance fields status_type, operationTypes and
 * MessageString.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspFactory;

public final class SCatalogTemplateListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	boolean InDialog = false;
	
        /**
         * Grows by the plain localized message on every constructStatusDIV call, with no
         * separator, so two calls run their texts together; as a servlet instance field it
         * persists between calls.
         */
        String MessageString = "";
	    /**
	     * Index into the three parallel status arrays, set by constructStatusDIV; -1 means the
	     * status type was null or unknown.
	     */
	    int status_type = -1;
	    /**
	     * Receives every status type passed to constructStatusDIV, including null or unmatched
	     * ones, in call order.
	     */
	    List operationTypes = new ArrayList(); 
	// OperationStatus Constants
	    String operation_status[] ={"operation_success","operation_failed","operation_info","operation_warning"};
	    /**
	     * Parallel to operation_status and status_msgbox_Type by position: "operation_failed" is
	     * index 1, giving icon class "alert-redicon-no" and box class "failurebox".
	     */
	    String status_class[]     = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
	    String status_msgbox_Type[]  = {"successbox","failurebox","infobox","warnbox"};

	    /**
	     * Builds a one-row table holding an icon, the localized message and a close link that
	     * calls the page script ShowHide("operation_status"); the box and icon classes come from
	     * the arrays at the looked-up index.
	     */
	    private String constructStatusDIV(com.calvodex.servicedesk.framework.form.StatusMessageForm AcctStatusForm, SDResourceBundle oper_bnd)throws Exception{
	        
	        // The index must be resolved before the table and icon class strings below are built,
	        // since both read the arrays at status_type.
	        status_type = getOperation_StatusIndex(AcctStatusForm.getStatusType());
	        operationTypes.add(AcctStatusForm.getStatusType());
	        String message = "";
	        message += "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
	        message += "<tr>";
	        message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
	        // The message goes into the HTML as returned by getMSGi8nValue, with no escaping, and
	        // is fetched again for MessageString below.
	        message += "<td class='infobxmsg' id='operation_status_message'>"+AcctStatusForm.getMSGi8nValue(oper_bnd)+"</td>";
	        message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
	        MessageString += AcctStatusForm.getMSGi8nValue(oper_bnd)+"";
	        message += "</tr>";
	        message += "</table>";
	        return message;
	    }
    
    /**
     * Linear, case-sensitive exact match against operation_status; "operation_info" returns 2,
     * while null or any other text returns -1.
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
   * Maps each statically included fragment path to a Long; getDependants returns this map to the
   * JSP runtime.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Capacity 12 matches the twelve entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(12);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Pool for the msp HeaderAccount tag handlers, created in _jspInit and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Both pools, the EL expression factory and the instance manager are all obtained from this
   * servlet's config, so this must run after the servlet is configured.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the two tag pools; the expression factory and instance manager are left as they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }


  /**
   * The service catalog's templates (SCatalogTemplate.do, SCatalogTemplateAction; the admin home's
   * serviceItems): a template's name, description and service (the form bean SCatalogTemplateForm; the template
   * chosen to edit, templateId), added or changed; the catalog templates not deleted listed by setup/SetupList.jsp.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    javax.servlet.jsp.PageContext _jspx_page_context = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      // The page context must exist before getOut; it joins the session and uses an 8192-character
      // buffer with auto-flush.
      _jspx_page_context = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      out = _jspx_page_context.getOut();
      // Kept separately so the catch block still has the page's own writer to clear if out has
      // been changed.
      _jspx_out = out;
      SDResourceBundle bnd = new SDResourceBundle(request);
      // Both attributes may be absent: a null form leaves every field empty, and a null templateId
      // gives an empty hidden id.
      com.calvodex.servicedesk.setup.form.SCatalogTemplateForm form = (com.calvodex.servicedesk.setup.form.SCatalogTemplateForm) request.getAttribute("SCatalogTemplateForm");
      Object templateId = request.getAttribute("templateId");
      out.write("<html>\n<head><title>");
      out.print(bnd.getString("sdp.itil.common.service.catalog"));
      out.write("</title></head>\n<body>\n<h1>");
      out.print(bnd.getString("sdp.itil.common.service.catalog"));
      out.write("</h1>\n<form name=\"SCatalogTemplateForm\" action=\"SCatalogTemplate.do\" method=\"post\">\n<input type=\"hidden\" name=\"id\" value=\"");
      // Printed through toString without escaping.
      out.print(templateId == null ? "" : templateId.toString());
      out.write("\"/>\n<p>");
      out.print(bnd.getString("sdp.common.name"));
      out.write(" <input type=\"text\" name=\"tempName\" required value=\"");
      // escape maps null to "", so a missing form or name yields value="".
      out.print(escape(form == null ? null : form.getTempName()));
      out.write("\"/></p>\n<p>");
      out.print(bnd.getString("sdp.common.description"));
      out.write(" <textarea name=\"tempComments\">");
      out.print(escape(form == null ? null : form.getTempComments()));
      out.write("</textarea></p>\n<p>");
      out.print(bnd.getString("sdp.itil.common.serviceaffected"));
      out.write(" <select name=\"serviceID\"><option value=\"\"></option>");
      String serviceId = form == null ? null : form.getServiceID();
      // Each row of the ServiceDefinition table in the fetched data object becomes one option,
      // after a leading blank option.
      for (java.util.Iterator it = com.adventnet.persistence.DataAccess.get("ServiceDefinition", (com.adventnet.ds.query.Criteria) null).getRows("ServiceDefinition"); it.hasNext();) {
        com.adventnet.persistence.Row service = (com.adventnet.persistence.Row) it.next();
        // An option is marked selected when its SERVICEID text equals the form's serviceID, for
        // example SERVICEID 5 against "5"; with a null serviceID no service option is selected.
        out.write("<option value=\"" + service.get("SERVICEID") + "\"" + (String.valueOf(service.get("SERVICEID")).equals(serviceId) ? " selected" : "") + ">");
        out.print(escape((String) service.get("NAME")));
        out.write("</option>");
      }
      out.write("</select></p>\n<input type=\"submit\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"/>\n</form>\n");
      // Must be set before the include so SetupList.jsp can read it from the request; it limits
      // the list to rows whose IS_CATALOG_TEMPLATE equals true.
      request.setAttribute("listCriteria", new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("RequestTemplate_List", "IS_CATALOG_TEMPLATE"), Boolean.TRUE, com.adventnet.ds.query.QueryConstants.EQUAL));
      // The query string names the table, id column, shown columns, heading keys, row action and
      // deleted-flag column; flush is false, so buffered page output is not flushed first.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "SetupList.jsp?listTable=RequestTemplate_List&listId=TEMPLATEID&listColumns=TEMPLATENAME,COMMENTS"
          + "&listHeads=sdp.common.name,sdp.common.description&listAction=SCatalogTemplate.do&listDeleted=ISDELETED", out, false);
      out.write("</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // A SkipPageException ends the page quietly; any other error discards buffered output and
      // goes to the page's error handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        // Clearing is only attempted when the writer is buffered, so partial output is not sent
        // ahead of the error response.
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path so the page context is always returned to the factory.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

  /**
   * Null becomes an empty string; anything else is HTML-escaped through commons-lang before being
   * printed into attributes or element text.
   */
  private static String escape(String value) {
    return value == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(value);
  }

}
