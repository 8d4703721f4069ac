/*
 * Renders the software category setup page by handing the whole response to a shared setup-entries
 * page, passing a title key as a query parameter. The page also carries a helper that builds an
 * HTML status box from a status message. That helper picks CSS classes by position in three
 * parallel arrays and records each message and type in instance fields. The Jasper lifecycle
 * methods create and release tag handler pools around request handling.
 */
package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class SoftwareCategory_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
  
  /**
   * Instance fields, not locals, so values written while handling one request stay on the page
   * object for later calls; MessageString and operationTypes only grow in the shown code.
   */
  boolean InDialog =false;
  String MessageString ="";
  int status_type = -1;
  java.util.List operationTypes = new java.util.ArrayList();
  
  /**
   * The three arrays are parallel: the index found for a status name picks the matching entries
   * here, e.g. "operation_failed" gives 1, so class "alert-redicon-no" and box "failurebox".
   */
  String operation_status[] = new String[]{"operation_success","operation_failed","operation_info","operation_warning"};
  
  String[] status_class = new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String status_msgbox_Type[] = new String[]{"successbox","failurebox","infobox","warnbox"};
  
    // Builds the HTML status box for the given status message and records its text.
    private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
    	// This index selects both CSS classes used below, so it must be computed before the markup
    	// is built.
    	status_type = getOperation_StatusIndex(statusForm.getStatusType());
    	// Records the raw type name, including duplicates, in arrival order.
    	operationTypes.add(statusForm.getStatusType());
    	String Message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
    	Message += "<tr>";
    	Message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
    	Message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
    	Message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    	// Calls getMSGi8nValue a second time rather than reusing the cell text, appending the
    	// message to the running MessageString with no separator.
    	MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) +"";
    	Message += "</tr>";
    	Message +="</table>";
    	return Message;
   }
  
  /**
   * Linear, case-sensitive search over operation_status; returns the matching position 0 to 3, or
   * -1 for null or any name not listed.
   */
  private int getOperation_StatusIndex(String statusType){
	if(statusType == null){
		return -1;
	}
	for(int count=0;count < operation_status.length;count++){
		if(operation_status[count].equals(statusType)){
			return count;
		}
	}
	return -1;
}
      private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp; Jasper reads it through getDependants to
   * decide whether this page must be recompiled when an include changes.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants;

  static {
    // Initial capacity 13 matches the thirteen entries put below.
    _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(13);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../setup/SoftwareCategory_include.jsp", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
  }

  /**
   * Returns the static map itself, shared by every caller.
   */
  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Tag handler pools reuse tag instances across requests; each pool is created in _jspInit and
   * released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;
  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Runs once before any request; each pool is bound to this servlet's configuration, and the EL
   * factory and instance manager come from the same servlet context.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Only the three pools are released; the expression factory and instance manager are left as
   * they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fhtml_005fform_0026_005fonsubmit_005faction.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The software categories (SoftwareCategory.do, SetupEntryDefAction): the form and the entries as the
   * action put them in the request, written by setup/SetupEntries.jsp.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // Must be set before the include, because a resource reached through RequestDispatcher.include
    // cannot change response headers such as the content type.
    response.setContentType("text/html;charset=UTF-8");
    // The title query string is added to the request parameters seen by the included page, which
    // selects what it shows; output written there goes straight into this response.
    request.getRequestDispatcher("/setup/SetupEntries.jsp?title=sdp.setup.entry.softwarecategory").include(request, response);
  }
}
