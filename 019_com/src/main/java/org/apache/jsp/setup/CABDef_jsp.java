/*
 * Renders a CAB definition setup page's status message box and copies request parameters into a
 * map, alongside the page's tag-pool, expression and dependency plumbing. constructStatusDIV maps
 * a status type name to an index through getOperation_StatusIndex and uses that index to pick
 * entries from three parallel arrays of CSS class names. populateToHashMap flattens request
 * parameters into a map, keeping every value only for CABUSERS. _jspInit creates the tag pools and
 * helpers that _jspDestroy later releases, and getDependants exposes the static map of included
 * fragments.
 */
package org.apache.jsp.setup;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

/**
 * Generated servlet for the CAB definition setup page. Holds the status message
 * rendering, the request parameter copying and the tag pool, dependency and
 * lifecycle code that the page relies on.
 */
public final class CABDef_jsp extends HttpJspBase implements JspSourceDependent {


 boolean InDialog = false;
 String MessageString = "";
 int status_type = -1;

 List operationTypes =new ArrayList();

 /**
  * Position i in this array lines up with position i in status_class and status_msgbox_Type, so
  * all three must keep the same length and order; for example "operation_failed" is index 1, which
  * selects "alert-redicon-no" and "failurebox".
  */
 String[] operation_status = new String[]{"operation_success","operation_failed","operation_info","operation_warning"};
 String[]  status_class = new String[]{"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
 String[]  status_msgbox_Type = new String[]{"successbox","failurebox","infobox","warnbox"};

 /**
  * Builds a one-row HTML table holding an icon, the localized message and a close link that calls
  * ShowHide on "operation_status". The status type must be one of the four names in
  * operation_status, because an unknown or null type gives index -1 and the array lookups on that
  * index throw ArrayIndexOutOfBoundsException.
  */
 private String constructStatusDIV(com.calvodex.servicedesk.framework.form.StatusMessageForm statusForm, com.adventnet.servicedesk.utils.SDResourceBundle oper_bnd) throws Exception
 {
  	// This local shadows the status_type field, so the field keeps its value across calls.
  	int status_type = getOperation_StatusIndex(statusForm.getStatusType());
  	// Records the status type of this call in a list local to this call.
  	List operationTypes = new ArrayList();
  	operationTypes.add(statusForm.getStatusType());
  	// The table's box class comes from status_msgbox_Type at the same index, so
  	// "operation_warning" (index 3) produces class 'warnbox'.
  	String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
    message += "<tr>";
    message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
   	message += "<td class='infobxmsg' id='operation_status_message'>" +statusForm.getMSGi8nValue(oper_bnd) + "</td>";
    message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    // Stores the message text, so this string holds the latest message rendered through this
    // instance.
    MessageString = statusForm.getMSGi8nValue(oper_bnd) +"";
  	message+="</tr>";
    message+="</table>";
    return message;
  }
 /**
  * Returns the position of statusType in operation_status, or -1 for null or for a name not in the
  * array.
  */
 private int getOperation_StatusIndex(String statusType)
 {
	 if(statusType == null){
		 return -1;
	 }
	 // The comparison is exact and case-sensitive, and the first match wins, so
	 // "Operation_Success" returns -1.
	 for(int i=0;i<operation_status.length;i++)
	 {
		 if(operation_status[i].equals(statusType))
		 {
			 return i;
		}
	}
    return -1;
 }
 /**
  * Copies each request parameter into a new map keyed by parameter name. An empty request yields
  * an empty map.
  */
 HashMap populateToHashMap(HttpServletRequest request)
{
  HashMap keyVals = new HashMap();
  for(Enumeration<String> en=request.getParameterNames();en.hasMoreElements();)
  {
    String key=en.nextElement();
    // Only CABUSERS keeps all its values, as a String[]. For ?CABUSERS=3&CABUSERS=7&name=x the map
    // gets CABUSERS -> {"3","7"} and name -> "x".
    if(key.equals("CABUSERS"))
    {
      keyVals.put(key,request.getParameterValues(key));
      continue;
    }
    // getParameter returns only the first value, so repeated values of any other parameter are
    // dropped.
    keyVals.put(key,request.getParameter(key));
  }
  return keyVals;
}

  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  private static java.util.Map<String, Long> _jspx_dependants;

  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  /**
   * Returns the static map of included fragments that the JSP container uses, through
   * JspSourceDependent, to decide whether the page needs recompiling.
   */
  public java.util.Map<String, Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is created from this servlet's config and reuses handlers for one tag and attribute
   * combination. The expression factory comes from the application context, and the instance
   * manager is used for creating tag handlers.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases exactly the three pools opened in _jspInit, so any pool added there also needs a
   * release call here.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005fclient_005fshowView_0026_005fviewName_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

	  static {
	    // The initial capacity matches the fourteen entries put below, with each included fragment
	    // path mapped to a long recorded for it.
	    _jspx_dependants = new java.util.HashMap<String, Long>(14);
	    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
	    _jspx_dependants.put("/setup/CABDefList.jspf", Long.valueOf(1554989159000L));
	    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
	    _jspx_dependants.put("/common/CheckChangeLicense.jspf", Long.valueOf(1554989159000L));
	    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
	    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
	    _jspx_dependants.put("/setup/../jsp/Header.jspf", Long.valueOf(1554989159000L));
	    _jspx_dependants.put("/setup/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
	    _jspx_dependants.put("/setup/../setup/LeftNav.jspf", Long.valueOf(1554989304000L));
	    _jspx_dependants.put("/setup/../jsp/Footer.jspf", Long.valueOf(1554989159000L));
	    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
	    _jspx_dependants.put("/setup/../setup/Helpcard.jspf", Long.valueOf(1554989159000L));
	    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
	    _jspx_dependants.put("/setup/../setup/WizardHeader.jspf", Long.valueOf(1554989304000L));
	  }

}
