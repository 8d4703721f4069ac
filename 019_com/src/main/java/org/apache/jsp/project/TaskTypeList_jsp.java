/*
 * Serves the task type list page by setting a UTF-8 HTML content type and including the shared
 * setup entries page with a title parameter, so the page body comes from that included page. The
 * class also holds status-message helpers: getOperation_StatusIndex maps a status name to a
 * position, and constructStatusDIV uses that position to pick a box style and icon class and wraps
 * the localized message in an HTML table. Those helpers write to instance fields that keep their
 * values across calls. _jspInit sets up two tag handler pools, an expression factory and an
 * instance manager, and _jspDestroy releases the two pools.
 */
package org.apache.jsp.project;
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

/**
 * Generated JSP servlet class for the task type list page.
 */
public final class TaskTypeList_jsp extends HttpJspBase
    implements JspSourceDependent {

    boolean InDialog=false;
    /**
     * Each constructStatusDIV call appends to this and nothing shown resets it, so it holds the
     * text of every message built on this instance.
     */
    String	MessageString	=	"";
	/**
	 * Holds the index from the latest constructStatusDIV call and stays -1 until the first one.
	 */
	int status_type = -1;

	/**
	 * Receives every status type passed to constructStatusDIV, duplicates included, in call order.
	 */
	List operationTypes = new ArrayList();
    /**
     * Parallel arrays: a status name's position here selects the icon class and box class at the
     * same position below. For example, "operation_failed" is at 1, which gives "alert-redicon-no"
     * and "failurebox".
     */
    String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
    String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
    String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};

	/**
	 * Builds a one-row table with an icon cell, a message cell with id operation_status_message,
	 * and a close link that calls ShowHide on "operation_status". The status type must be one of
	 * the four names in operation_status, because the index it yields is used directly on
	 * status_msgbox_Type and status_class.
	 */
	private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception {
	  	status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message = null;
		message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message += "<tr>";
		message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		// The localized message is fetched here for the cell and fetched again for MessageString
		// below. It goes into the markup exactly as returned.
		message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		MessageString +=statusForm.getMSGi8nValue(oper_bnd) + "";
		message += "</tr>";
		message += "</table>";
		return message;
	}

  /**
   * Does a linear, case-sensitive search over operation_status and returns -1 for null or for any
   * name not in the array. For example, "operation_warning" gives 3 and "warning" gives -1.
   */
  private int getOperation_StatusIndex (String statusType) {

      if (statusType == null) {
          return -1;
      }

      for (int i = 0; i < operation_status.length; i++) {
          if (operation_status[i].equals(statusType)) {
              return i;
          }
      }
      return -1;
  }
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a long value. The static block fills it once, and
   * getDependants hands it out under the JspSourceDependent contract.
   */
  private static Map<String, Long> _jspx_dependants;

  /**
   * Both pools are obtained from the servlet config in _jspInit and released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants = new HashMap<String, Long>(16);
    _jspx_dependants.put("/project/LoadTaskType.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/TaskTypeSelectColor.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/TaskTypeListInc.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/LeftNav.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/setup/Helpcard.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/project/TaskTypeForm.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Returns the shared static map itself, so a caller that modifies it changes what every later
   * call sees.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Must run before the pools are used. Each pool and the expression factory are looked up through
   * the servlet config, so getServletConfig must already return this servlet's config.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases only the two tag pools; the expression factory and the instance manager are left
   * untouched.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The task types (TaskType.do, SetupEntryDefAction): the form and the entries as the
   * action put them in the request, written by setup/SetupEntries.jsp.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    // Set before the include so the included page writes into a response already declared as UTF-8
    // HTML.
    response.setContentType("text/html;charset=UTF-8");
    // The title is passed as a query parameter on the include. The included page shares this
    // request and response, so its output goes straight to the same client.
    request.getRequestDispatcher("/setup/SetupEntries.jsp?title=sdp.admin.leftpanel.task.tasktypes").include(request, response);
  }
}
