/*
 * Renders a setup page as a servlet built on HttpJspBase and builds the HTML for an operation
 * status message box. constructStatusDIV maps a status type string to an index through
 * getOperation_StatusIndex, then uses that index in the parallel CSS class arrays. It also records
 * the message, index and type in instance fields. _jspInit fills the tag handler pools and
 * _jspDestroy releases them. The two radio methods borrow a pooled RadioTag, configure it, run it
 * and return it to the pool.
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
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.JspTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.html.RadioTag;
import org.apache.tomcat.InstanceManager;

public final class FilterDef_jsp extends HttpJspBase
  implements JspSourceDependent
{
  boolean InDialog = false;
  /**
   * Each constructStatusDIV call appends the localized message here with no separator, so it holds
   * every message built so far by this instance.
   */
  String MessageString = "";
  /**
   * Holds the index of the last status type passed to constructStatusDIV, or -1 if that type was
   * unknown.
   */
  int status_type = -1;
  /**
   * Each constructStatusDIV call adds the raw status type string, so duplicates are kept in call
   * order.
   */
  List operationTypes = new ArrayList();
  /**
   * The three arrays below are parallel: one index selects an entry from each. For example,
   * "operation_failed" is index 1, which gives "failurebox" and "alert-redicon-no".
   */
  String[] operation_status = { "operation_success", "operation_failed", "operation_info", "operation_warning" };
  String[] status_class = { "alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon" };
  String[] status_msgbox_Type = { "successbox", "failurebox", "infobox", "warnbox" };
  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  /**
   * Returns a one-row table with three cells: an icon cell, the localized message cell and a close
   * link. The message comes from statusForm.getMSGi8nValue with the given bundle, which is called
   * twice per invocation.
   */
  private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd)
    throws Exception
  {
    String message = "";
    // The index is kept in a local variable and used for both the box class and the icon class.
    int statusIndex = getOperation_StatusIndex(statusForm.getStatusType());
    // Overwritten on every call, so only the most recent status index survives.
    this.status_type = statusIndex;
    this.operationTypes.add(statusForm.getStatusType());
    // The table's class comes from status_msgbox_Type and the icon's class from status_class, both
    // at the same index.
    message = message + "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + this.status_msgbox_Type[statusIndex] + "'>";
    message = message + "<tr>";

    message = message + "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + this.status_class[statusIndex] + "'></td>";

    // The message cell carries the id operation_status_message, so the page can look it up by that
    // id.
    message = message + "<td class='infobxmsg' id='operation_status_message'>" + statusForm.getMSGi8nValue(oper_bnd) + "</td>";
    // The close link's href calls ShowHide with the string "operation_status".
    message = message + "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    this.MessageString += statusForm.getMSGi8nValue(oper_bnd) + "";
    message = message + "</tr>";
    message = message + "</table>";
    return message;
  }

  // Index of the status type in operation_status, or -1 if it is null or unknown.
  private int getOperation_StatusIndex(String statusType)
  {
    if (statusType == null) {
      return -1;
    }
    // A linear, case-sensitive scan that returns the first matching index. For example,
    // "operation_info" returns 2 and "Operation_info" returns -1.
    for (int i = 0; i < this.operation_status.length; i++) {
      if (this.operation_status[i].equals(statusType)) {
        return i;
      }
    }
    return -1;
  }

  /**
   * Shared by all instances and used in _jspInit to reach the application's EL expression factory.
   */
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long value. It has initial capacity 12, and the static
   * block below adds 12 entries.
   */
  private static Map<String, Long> _jspx_dependants = new HashMap(12);
  /**
   * Each TagHandlerPool field holds reusable handlers for one tag with one set of attributes. Each
   * is created in _jspInit and released in _jspDestroy.
   */
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fc_005fif_0026_005ftest;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fform_0026_005faction;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005freadonly_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fstyleId_005fproperty_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty;
  private TagHandlerPool _005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fproperty;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  static {
    // Each path is relative to the page's directory or to the web application root, as written.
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

  /**
   * Returns the static map itself, so every instance shares the same entries.
   */
  public Map<String, Long> getDependants()
  {
    return _jspx_dependants;
  }

  /**
   * Creates all nine pools from this servlet's config before any request uses them, then gets the
   * EL expression factory and the instance manager from the servlet context.
   */
  public void _jspInit() {
    this._005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._005fjspx_005ftagPool_005fc_005fif_0026_005ftest = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._005fjspx_005ftagPool_005fhtml_005fform_0026_005faction = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005freadonly_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fstyleId_005fproperty_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fproperty = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    this._el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    this._jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the same nine pools that _jspInit created; using a pool after this call is not
   * expected.
   */
  public void _jspDestroy()
  {
    this._005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    this._005fjspx_005ftagPool_005fc_005fif_0026_005ftest.release();
    this._005fjspx_005ftagPool_005fhtml_005fform_0026_005faction.release();
    this._005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.release();
    this._005fjspx_005ftagPool_005fhtml_005ftext_0026_005fstyleId_005fstyleClass_005fstyle_005freadonly_005fproperty_005fnobody.release();
    this._005fjspx_005ftagPool_005fhtml_005fhidden_0026_005fstyleId_005fproperty_005fnobody.release();
    this._005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fstyle_005fproperty.release();
    this._005fjspx_005ftagPool_005fhtml_005fsubmit_0026_005ftitleKey_005fstyleClass_005fproperty.release();
    this._005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * Renders the "and" option of the andor radio group inside the enclosing form tag. Returns true
   * only when doEndTag reports SKIP_PAGE, which tells the caller to stop rendering the rest of the
   * page.
   */
  private boolean _jspx_meth_html_005fradio_005f0(JspTag tagFormTag, PageContext jspPageContext) throws Throwable {

    PageContext pageContext = jspPageContext;
    jspPageContext.getOut();

    //  html:radio
    RadioTag radioTag = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.get(RadioTag.class);
    radioTag.setPageContext(jspPageContext);
    // The cast requires tagFormTag to be a classic Tag, otherwise a ClassCastException is thrown.
    radioTag.setParent((javax.servlet.jsp.tagext.Tag) tagFormTag);
    // The same property as the "or" button, so both buttons post under one name and only one can
    // be selected.
    radioTag.setProperty("andor");
    radioTag.setValue("and");
    radioTag.setOnclick("checkOperator()");

    // start the body
    radioTag.doStartTag();

    // finish the tag
    if (radioTag.doEndTag() == Tag.SKIP_PAGE) {
      // return the tag instance to the pool
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.reuse(radioTag);
      // The handler goes back to the pool before returning on both paths, so a pooled instance is
      // never left checked out.
      return true;
    }
    // return the tag instance to the pool
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.reuse(radioTag);
    return false;
  }

  /**
   * Same as the "and" radio method, except the value is "or"; both buttons call checkOperator()
   * when clicked.
   */
  private boolean _jspx_meth_html_005fradio_005f1(JspTag tagFormTag, PageContext jspPageContext) throws Throwable {

    PageContext pageContext = jspPageContext;
    jspPageContext.getOut();

    //  html:radio
    RadioTag radioTag = (RadioTag) _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.get(RadioTag.class);
    radioTag.setPageContext(jspPageContext);
    // The parent form tag must be a Tag, as in the "and" method.
    radioTag.setParent((javax.servlet.jsp.tagext.Tag) tagFormTag);
    radioTag.setProperty("andor");
    radioTag.setValue("or");
    radioTag.setOnclick("checkOperator()");

    // start the body
    radioTag.doStartTag();

    // finish the tag
    if (radioTag.doEndTag() == Tag.SKIP_PAGE) {
      // return the tag instance to the pool
      _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.reuse(radioTag);
      // SKIP_PAGE from doEndTag ends page output early; the caller decides how to stop.
      return true;
    }
    // return the tag instance to the pool
    _005fjspx_005ftagPool_005fhtml_005fradio_0026_005fvalue_005fproperty_005fonclick_005fnobody.reuse(radioTag);
    // A normal end: the page keeps rendering after this button.
    return false;
  }

}
