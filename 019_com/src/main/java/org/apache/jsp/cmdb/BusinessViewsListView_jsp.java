/*
 * Renders a business views list page as a JSP servlet and builds the HTML status box that reports
 * the result of an operation. constructStatusDIV maps the form's status type to an index with
 * getOperation_StatusIndex, then uses that index to pick a CSS class from each of three parallel
 * arrays. It also records the status in fields shared by every call on this instance. _jspInit
 * creates seven tag handler pools, an expression factory and an instance manager from the servlet
 * config, and _jspDestroy releases the same seven pools.
 */
package org.apache.jsp.cmdb;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Servlet class for the business views list page.
 * Renders operation status messages, looks up status indexes,
 * and manages the pools of tag handlers and the related page-level resources.
 */
public final class BusinessViewsListView_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  /**
   * Set to false and not changed by any method here.
   */
  boolean InDialog=false;
  /**
   * Starts empty and only grows: each constructStatusDIV call appends its message text, so it
   * holds the messages of every call made on this instance.
   */
  String MessageString="";
  /**
   * Builds a one-row table with three cells: an icon, the localized message and a close link. The
   * box's CSS class and the icon's CSS class come from the arrays at the status index. The type
   * must be one of the four names in operation_status, because an index of -1 makes the array
   * lookups throw ArrayIndexOutOfBoundsException. For example, "operation_failed" gives index 1,
   * so the box uses "failurebox" and the icon uses "alert-redicon-no".
   */
  private String constructStatusDIV(StatusMessageForm statusForm,
                  SDResourceBundle oper_bnd)throws Exception
  {
  int statusIndex=getOperation_StatusIndex(statusForm.getStatusType());
  // Stores the index in a shared field so later code can read it. Each call overwrites the
  // previous value.
  status_type=statusIndex;

  // Holds the type of the status this call renders.
  operationTypes.clear();
  // The list is cleared first, so after this call it holds exactly one entry.
  operationTypes.add(statusForm.getStatusType());

  String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[statusIndex]+"'>";
  message = message + "<tr>";
  message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[statusIndex]+"'></td>";
  // The element id operation_status_message lets page scripts find the message text.
  message = message + "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
  // The link calls the page script ShowHide with "operation_status" to close the box.
  message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
  // Calls getMSGi8nValue again, so the text appended here is produced separately from the text
  // placed in the table cell.
  MessageString=MessageString+statusForm.getMSGi8nValue(oper_bnd)+"";

  message = message + "</tr>";
  message = message + "</table>";

  return message;

  }

  /**
   * Holds -1 until constructStatusDIV runs, then the index of the last status that was rendered.
   */
  int status_type=-1;
  /**
   * The list is wrapped as synchronized, so each single add or clear is atomic. The clear followed
   * by add in constructStatusDIV is two separate steps, not one.
   */
  List operationTypes = Collections.synchronizedList(new ArrayList());

  /**
   * Does a linear search with equals, so the match is case-sensitive. It returns the first
   * matching position, or -1 for null or for an unknown type.
   */
  private int getOperation_StatusIndex(String statusType) {

    if(statusType == null) {
      return -1;
    }
    for(int i = 0; i < operation_status.length; i++) {

      if(operation_status[i].equals(statusType)) {
        return i;
      }
    }
    return -1;
  }
  /**
   * Position matters: index i here selects entry i in status_class and status_msgbox_Type, so all
   * three arrays must keep the same order and length.
   */
  String operation_status[] = new String[] { "operation_success","operation_failed", "operation_info","operation_warning"};
  /**
   * The trailing comma adds no element, so this array has four entries.
   */
  String status_class[] = new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon",};
  String status_msgbox_Type [] = new String[]{"successbox","failurebox","infobox","warnbox"};

    /**
     * Returns the map itself, not a copy.
     */
    public Map<String,Long> getDependants() {
        return _jspx_dependants;
    }

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value. It is filled once, in the static block, when
   * the class loads.
   */
  private static Map<String,Long> _jspx_dependants;
  static {
    // The initial capacity of 14 matches the number of entries added below.
    _jspx_dependants = new HashMap<String,Long>(14);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/cmdb/../jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/cmdb/SDPBusinessViewLandingPage.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/cmdb/AEBusinessViewLandingPage.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
  }

  /**
   * Each pool holds reusable handlers for one tag and attribute set. Every pool is null until
   * _jspInit assigns it.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Must run before the page is served. Every pool and helper set here stays null until then.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // Gets the expression factory from the application context of this servlet's context.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the seven pools created in _jspInit. The expression factory and the instance manager
   * are left as they are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
  }

}
