/*
 * Renders an HTML page for picking a new parent for one knowledge-base topic: it prints any status
 * messages attached to the request, then a form that posts the topic id and the chosen parent to
 * /ChangeParentTopic.do. _jspService drives the page and calls constructStatusDIV once for each
 * StatusMessageForm it finds. constructStatusDIV uses getOperation_StatusIndex to pick CSS classes
 * from three parallel arrays, and it records each message's text and type in instance fields. A
 * single page instance serves all requests, so those fields are reset and refilled inside one
 * block synchronized on the instance. _jspInit obtains the tag pools, expression factory and
 * instance manager, and _jspDestroy releases the pools.
 */
package org.apache.jsp.kbase;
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

public final class ChangeParentTopic_jsp extends HttpJspBase
    implements JspSourceDependent {

    // Builds the HTML status box for the given status message and appends its text to MessageString.
    private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception
  {      
    // This local status_type hides the field of the same name. A value of -1 means the type is
    // null or unknown, and the expressions below then leave the table and icon CSS classes empty.
    int status_type= getOperation_StatusIndex(statusForm.getStatusType());
    // The raw type is recorded even when it is unknown or null, so operationTypes can hold entries
    // that have no matching box style.
    operationTypes.add(statusForm.getStatusType());
    // For example, "operation_failed" gives index 1, so the table gets class failurebox and the
    // icon on the next line gets alert-redicon-no.
    String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+(status_type<0?"":status_msgbox_Type[status_type])+"'>";
    message+="<tr>";
    message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+(status_type<0?"":status_class[status_type])+"'></td>";
    message+="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
    // The close link calls ShowHide with "operation_status", which is the id of the div that
    // _jspService writes around all status boxes.
    message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
    
    // MessageString gathers the plain text of every message built for the current request, joined with no
    // separator. For example, "Saved" then "Done" gives "SavedDone". A null message text is
    // appended as "null".
    MessageString+=(statusForm.getMSGi8nValue(oper_bnd))+"";
    message+="</tr>";
    
    message+="</table>";
    return message;
    }
   
  /**
   * A linear, exact and case-sensitive search that returns the position in operation_status, which
   * is also the position used in status_class and status_msgbox_Type. It returns -1 for null or
   * for no match: "Operation_Success" gives -1, and "operation_warning" gives 3.
   */
  private int getOperation_StatusIndex(String statusType){
    if(statusType==null)
    return -1;
    for(int i=0;i < operation_status.length;i++){
      if(operation_status[i].equals(statusType)){
      return  i;
      }
    }
   return -1;
   }

  /**
   * These fields belong to the instance, not to one call, so MessageString and operationTypes
   * carry over from one call of constructStatusDIV to the next within one request.
   */
  boolean InDialog = false;
  String MessageString="";
  int status_type=-1;
  List operationTypes = new ArrayList();
  /**
   * These three arrays are parallel: index i of operation_status selects status_class[i] and
   * status_msgbox_Type[i]. They must keep the same length and order, or a known type would get the
   * wrong style or go out of range.
   */
  String[] operation_status = { "operation_success","operation_failed","operation_info","operation_warning"};
  String[] status_class = { "alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};

  
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a timestamp. getDependants returns it, so the container
   * can tell when an included file has changed.
   */
  private static Map<String,Long> _jspx_dependants;

  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005fmsp_005fisMSP;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    // An initial capacity of 16 matches the sixteen entries put below.
    _jspx_dependants = new HashMap<String,Long>(16);
    _jspx_dependants.put("/jsp/ClientLogger.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/CMDBLeftNav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Leftnav.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/kbase/../admin/OperationStatus.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/MSPHeader.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/IncludeMSPScripts.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/kbase/TopicsTreeView.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/asset/WSActionsInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/kbase/ChangeParentTopicForm.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/kbase/SolutionsPermissionCheck.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/Header.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/DisplayAccountCombo.jspf", Long.valueOf(1554989304000L));
    _jspx_dependants.put("/jsp/Footer.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/HeaderInclude.jspf", Long.valueOf(1554989159000L));
    _jspx_dependants.put("/jsp/ReportHomeLeftPage.jspf", Long.valueOf(1554989159000L));
  }

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request is served. Each tag pool is built from this servlet's config, and
   * the expression factory comes from the application context of the same servlet context.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fmsp_005fisMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases each pool obtained in _jspInit, one call per pool.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fmsp_005fHeaderAccount_0026_005fvalue_005fvalidateFunction_005fuserId_005fupdateHiddenField_005fsubmitOnChange_005fstyleId_005fstyleClass_005fstyle_005fsize_005fshowSelectAccount_005fshowAllAccounts_005fpreSubmitFunction_005fpostAjaxFunction_005fpageFormName_005fonclick_005fonchange_005finternalHelpdesk_005fhideAccountTag_005fformName_005fdisabled_005fdependentValue_005fdependentParameters_005fdependentFunctionCall_005fdependentElement_005fdependentDefaultSettings_005fdependentAllSites_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fpresent_0026_005fscope_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fiterate_0026_005fname_005fid.release();
    _005fjspx_005ftagPool_005fbean_005fdefine_0026_005fproperty_005fname_005fid_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005flogic_005fnotEqual_0026_005fvalue_005fproperty_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fwrite_0026_005fproperty_005fname_005fnobody.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
    _005fjspx_005ftagPool_005fmsp_005fisMSP.release();
  }

  /**
   * The parent of a topic (ChangeParentTopic.do?id=, ChangeParentTopicAction): the root or another
   * topic of topicHierarchy, the topic's own (its form's parentTopicID) chosen.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
      throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.JspFactory _jspxFactory = null;
    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.http.HttpSession session = null;
    javax.servlet.ServletContext application = null;
    javax.servlet.ServletConfig config = null;
    javax.servlet.jsp.JspWriter out = null;
    Object page = this;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();
      response.setContentType("text/html; charset=UTF-8");
      // The arguments mean: no error page, a session is joined or created, an 8192-byte output
      // buffer, and auto-flush when the buffer is full.
      pageContext = _jspxFactory.getPageContext(this, request, response,
          null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // The form is read from a request attribute. If the attribute is absent, the getTopicID call
      // below throws NullPointerException, and the catch block at the end handles it.
      com.adventnet.servicedesk.kbase.form.ChangeParentTopicForm topicForm = (com.adventnet.servicedesk.kbase.form.ChangeParentTopicForm) request.getAttribute("ChangeParentTopicForm");
      out.write("<html>\n<head>\n<title>");
      out.print(bnd.getString("sdp.solutions.managetopics.move"));
      out.write("</title>\n</head>\n<body>\n");
      // admin/OperationStatus.jspf
      Object statusMSG = request.getAttribute("StatusMessage");
      String status_message = "";
      // MessageString and operationTypes are instance fields shared by concurrent requests, so
      // clearing them and building the boxes happen under one lock on this page instance.
      synchronized (this) {
      MessageString = "";
      operationTypes.clear();
      if (statusMSG instanceof List) {
        for (Object statusForm : (List) statusMSG) {
          // Each list element is cast, so an element that is not a StatusMessageForm throws
          // ClassCastException. Two forms in the list give two tables joined one after another.
          status_message += constructStatusDIV((StatusMessageForm) statusForm, bnd);
        }
      } else if (statusMSG instanceof StatusMessageForm) {
        status_message += constructStatusDIV((StatusMessageForm) statusMSG, bnd);
      }
      }
      out.write("<div id=\"operation_status\">");
      // Plain-string attributes under these two names are printed before the built boxes, each
      // followed by <br>, in the order success then failed.
      for (String statusName : new String[] { "operation_success", "operation_failed" }) {
        if (request.getAttribute(statusName) != null) {
          out.print(request.getAttribute(statusName));
          out.write("<br>");
        }
      }
      out.print(status_message);
      out.write("</div>\n<form method=\"post\" action=\"/ChangeParentTopic.do\">\n<input type=\"hidden\" name=\"topicID\" value=\"");
      out.print(topicForm.getTopicID());
      out.write("\">\n");
      out.print(bnd.getString("sdp.solutions.managetopics.parenttopic"));
      // The first option, value -1, stands for the root. It is always present, even when no topic
      // list is supplied.
      out.write(" <select name=\"parentTopicID\"><option value=\"-1\">");
      out.print(bnd.getString("sdp.solutions.newtopic.roottopic"));
      out.write("</option>\n");
      List topics = (List) request.getAttribute("topicHierarchy");
      // The null check sits in the loop condition, so a missing topicHierarchy attribute leaves
      // only the root option.
      for (int i = 0; topics != null && i < topics.size(); i++) {
        com.adventnet.servicedesk.helpdesk.CommonListForm topic = (com.adventnet.servicedesk.helpdesk.CommonListForm) topics.get(i);
        out.write("<option value=\"");
        out.print(topic.getId());
        // The id string is compared with parentTopicID converted by String.valueOf, so a
        // parentTopicID of 5 selects the option whose id is "5". If nothing matches, the browser
        // falls back to the first option, which is the root.
        out.write(topic.getId().equals(String.valueOf(topicForm.getParentTopicID())) ? "\" selected>" : "\">");
        // The stored name is URL-decoded as UTF-8 before being passed to optionLabel. For example,
        // "a%20b+c" becomes "a b c".
        out.print(NLTopicDetails_jsp.optionLabel(java.net.URLDecoder.decode(topic.getName(), "UTF-8")));
        out.write("</option>\n");
      }
      out.write("</select>\n<input type=\"submit\" name=\"changeParentTopicButton\" value=\"");
      out.print(bnd.getString("sdp.common.save"));
      out.write("\"> <input type=\"submit\" name=\"cancelButton\" value=\"");
      out.print(bnd.getString("sdp.common.cancel"));
      out.write("\">\n</form>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page quietly. Any other error discards buffered output that has
      // not been sent and passes the error to the page context for handling.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including after an error, so the pooled page context is always
      // returned to the factory.
      if (_jspxFactory != null) _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
