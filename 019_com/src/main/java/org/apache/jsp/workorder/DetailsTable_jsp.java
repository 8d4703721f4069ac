/*
 * Renders the HTML details page of one work-order request, identified by a woID taken from a
 * request attribute or parameter. _jspService first writes any operation status messages, building
 * each status box with constructStatusDIV and getOperation_StatusIndex. It then calls
 * setRequestFormValues, which checks access and loads the request's data. Only when that returns
 * true does it read the request attributes WOProp, UDFViewProp, attDetails and CONDETAILS to write
 * the fields, attachments, links, operation links, section iframes and conversations. The tag
 * handler pools are filled in _jspInit, used by the message-tag helper methods, and released in
 * _jspDestroy.
 */
package org.apache.jsp.workorder;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import com.calvodex.servicedesk.security.XSSEncoder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import javax.el.ExpressionFactory;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.SkipPageException;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.InstanceManagerFactory;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.struts.taglib.bean.MessageTag;
import org.apache.tomcat.InstanceManager;

/**
 * Work-order details table page: marking a request as read, loading the
 * request form values with an access check, and building status message markup.
 */
public final class DetailsTable_jsp extends HttpJspBase implements JspSourceDependent {

// **PRIVATE Methodjspf:1 **
 private void markIsRead(DataObject woDO,Long userID) throws Exception
    {
            // Only the first WorkOrderStates row is consulted, so its OWNERID alone decides
            // whether the read flag changes.
            Row wosRow = woDO.getFirstRow("WorkOrderStates");
            Long technicianID = (Long)wosRow.get("OWNERID");
            if (technicianID != null)
            {
                // Long.equals compares values, so the flag is set only when the owner is the
                // current user; another user's view, or a row with no owner, leaves ISREAD
                // unchanged.
                if((technicianID.equals(userID)))
                {
                    wosRow.set("ISREAD", new Boolean(true));
                    // The row is updated inside the DataObject before ResourcesUtil.update
                    // receives that object, so the change it gets already includes ISREAD set to
                    // true.
                    woDO.updateRow(wosRow);
                    ResourcesUtil.getInstance().update(woDO);
                }
            }
    }
 /**
  * Returns true only when access is granted and WorkOrderUtil.setRequestFormValues reports
  * success; _jspService relies on this result before it reads WOProp and the other attributes.
  */
 private boolean setRequestFormValues( Long woID ,  HttpServletRequest request) throws Exception{
     
        Criteria reqIDCriteria = new Criteria (Column.getColumn("WorkOrder","WORKORDERID"), woID, 0);
        Long userID = HdServiceDeskUtil.getInstance().getUserId();
        // A DataObject already stored under personalityDO is reused; only when it is absent is the
        // request's personality fetched by woID.
        DataObject woDO = (DataObject) request.getAttribute("personalityDO");
        if(woDO==null){
                woDO=WorkOrderUtil.getInstance().getWorkOrderPersonality(woID);
         }
        boolean permissionGranted = false;
        // A Boolean stored under accessPermission takes precedence over
        // checkUserAccessPersmission, so the check runs only when no earlier step has decided it.
        if(request.getAttribute("accessPermission")==null)
            permissionGranted = WorkOrderUtil.getInstance().checkUserAccessPersmission(woID, woDO);          
        else
            permissionGranted = (Boolean)request.getAttribute("accessPermission");
        
        if(permissionGranted)
        {
           // The same DataObject used for the access check is passed on, so the access check and
           // the loaded form values come from one load of the request.
           boolean result =  WorkOrderUtil.getInstance().setRequestFormValues(woID,request,woDO);
           return result; 
        }          
        else
        {
            // On denial the reason goes only to standard output; the caller sees just false and
            // writes the norequestdata message instead of the details.
            System.out.println("PERMISSION DENIED: User is not authorised to view this request ");
            return false;            
        }
 }
 /**
  * These fields belong to the page instance, which one servlet object shares across concurrent
  * requests; constructStatusDIV declares locals with the same names, so its calls leave these
  * fields untouched.
  */
 boolean InDialog = false;
 String MessageString = "";
 int status_type = -1;
 List operationTypes = new ArrayList();
 /**
  * The three arrays are parallel by index: operation_failed is index 1, so its box uses class
  * failurebox and its icon uses alert-redicon-no.
  */
 String[] operation_status = {
                                      "operation_success",
                                      "operation_failed",
                                      "operation_info",
                                      "operation_warning"
                                    };
 String[] status_class  = {
                                    "alert-greenicon-yes",
                                    "alert-redicon-no",
                                    "alert-green-icon",
                                    "alert-warn-icon"
                                 };
 String[] status_msgbox_Type = {
                                         "successbox",
                                         "failurebox",
                                         "infobox",
                                         "warnbox"
                                       };
 
 /**
  * Builds a one-row table: an icon cell, the localized message from statusForm resolved through
  * oper_bnd, and a close link. The box and icon classes come from the index of the form's status
  * type.
  */
 private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception {
        int status_type = getOperation_StatusIndex(statusForm.getStatusType());
        List operationTypes = new ArrayList();
        String MessageString = "";
        operationTypes.add(statusForm.getStatusType());
        // The box class comes from status_msgbox_Type at the computed index; for example a status
        // type of operation_warning gives index 3 and class warnbox.
        String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"
                                 +status_msgbox_Type[status_type] +"'>";
        message += "<tr>";
        message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
        message += "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
        // The close link passes the id operation_status to the page script's ShowHide function
        // rather than this table's own id.
        message += "<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
        
           // The localized message is appended, so MessageString gathers the text of the status
           // box built by this call.
           MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";                                      
 
        message += "</tr>";
        message += "</table>";
        return message;
    }
   
 /**
  * A linear search over operation_status; null or any string not among the four keys gives -1, and
  * for example operation_info gives 2.
  */
 private int getOperation_StatusIndex(String statusType) {
        if (statusType == null) {
            return -1;
        }
        for(int i=0; i<operation_status.length; i++) {
            if (operation_status[i].equals(statusType)) {
                return i;
            }
        }
        return -1;
    }


      /**
       * One static factory serves every instance; it supplies the page contexts and the expression
       * factory used below.
       */
      private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long; it is filled once in the static block below and is
   * not changed after that.
   */
  private static Map<String,Long> _jspx_dependants = new HashMap<>(24);

  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname;
  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/MSPWOHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/mickeyclient/DetailsNavigator.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/StatusComment.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/WOPrintView.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/WOHeader.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/PriorityMatrixInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/common/CommonDialogBoxEnd.jspf", 1554989159000L);
    _jspx_dependants.put("/common/initCSI.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ClosureCodeForCompletedStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ShareDetails.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/IncludeMSPRemoteControl.jspf", 1554989304000L);
    _jspx_dependants.put("/workorder/WOCommonFormInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ViewWOReqDetails.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/MSPWOBillingContractHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/admin/OperationStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ViewWODetails.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ViewNotificationDetails.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ReqRightPanel.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/technicianTimer.html", 1554989159000L);
    _jspx_dependants.put("/workorder/RequestOnHoldScheduler.jspf", 1554989159000L);
    _jspx_dependants.put("/common/CommonDialogBoxStart.jspf", 1554989159000L);
    _jspx_dependants.put("/common/initSGT.jspf", 1554989304000L);
  }

  /**
   * The static map itself is returned, so every caller sees the same instance.
   */
  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is created from this servlet's configuration; the helper methods below take their
   * MessageTag instances from the first pool, so this must run before any of them.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    // The expression factory comes from the JSP application context of this servlet's
    // ServletContext.
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases the handlers pooled since _jspInit; after this the pools must not be used again.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname.release();
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005farg0_005fnobody.release();
  }

  /**
   * Borrows a MessageTag from the pool, binds it to the page with no parent tag, sets its bundle
   * key and runs its start and end tags. Returns true only when the end tag asks to skip the rest
   * of the page.
   */
  private boolean _jspx_meth_bean_005fmessage_005f0(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_18 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_18.setPageContext(pageContext);
      _jspx_th_bean_message_18.setParent(null);
      _jspx_th_bean_message_18.setKey("sdp.requests.requestcost.addnewcost");
      _jspx_th_bean_message_18.doStartTag();
      // The handler goes back to the pool on both paths, so a SKIP_PAGE result never leaves a
      // borrowed handler outstanding.
      if (_jspx_th_bean_message_18.doEndTag() == Tag.SKIP_PAGE) {
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_18);
        return true;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_18);
      return false;
  }

  /**
   * Same pattern as the method above, for the key sdp.requests.viewrequest.requesterreplies.link.
   */
  private boolean _jspx_meth_bean_005fmessage_005f2(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_21 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_21.setPageContext(pageContext);
      _jspx_th_bean_message_21.setParent(null);
      _jspx_th_bean_message_21.setKey("sdp.requests.viewrequest.requesterreplies.link");
      _jspx_th_bean_message_21.doStartTag();
      if (_jspx_th_bean_message_21.doEndTag() == Tag.SKIP_PAGE) {
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_21);
        return true;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_21);
      return false;
  }

  /**
   * Same pattern and same key as _jspx_meth_bean_005fmessage_005f2, with its own handler variable.
   */
  private boolean _jspx_meth_bean_005fmessage_005f3(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_24 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_24.setPageContext(pageContext);
      _jspx_th_bean_message_24.setParent(null);
      _jspx_th_bean_message_24.setKey("sdp.requests.viewrequest.requesterreplies.link");
      _jspx_th_bean_message_24.doStartTag();
      if (_jspx_th_bean_message_24.doEndTag() == Tag.SKIP_PAGE) {
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_24);
        return true;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_24);
      return false;
  }

  /**
   * Same pattern, for the key sdp.common.on.
   */
  private boolean _jspx_meth_bean_005fmessage_005f4(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_40 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_40.setPageContext(pageContext);
      _jspx_th_bean_message_40.setParent(null);
      _jspx_th_bean_message_40.setKey("sdp.common.on");
      _jspx_th_bean_message_40.doStartTag();
      if (_jspx_th_bean_message_40.doEndTag() == Tag.SKIP_PAGE) {
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_40);
        return true;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_40);
      return false;
  }

  /**
   * Same pattern, again for the requester replies link key.
   */
  private boolean _jspx_meth_bean_005fmessage_005f5(PageContext pageContext) throws Throwable {
      pageContext.getOut();
      MessageTag _jspx_th_bean_message_46 = (MessageTag) _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.get(MessageTag.class);
      _jspx_th_bean_message_46.setPageContext(pageContext);
      _jspx_th_bean_message_46.setParent(null);
      _jspx_th_bean_message_46.setKey("sdp.requests.viewrequest.requesterreplies.link");
      _jspx_th_bean_message_46.doStartTag();
      if (_jspx_th_bean_message_46.doEndTag() == Tag.SKIP_PAGE) {
       _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_46);
        return true;
      }
      _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.reuse(_jspx_th_bean_message_46);
      return false;
  }

  /**
   * The request's details page (WorkOrder.do?woMode=viewWO, forward viewReq): the status messages of
   * the operation just done, the request's fields (WOProp, when the user may see the request), the
   * links of its operations, and its notes, work logs, tasks, approvals, resolution and history,
   * each the page of its own that the request's id opens.
   */
  public void _jspService(HttpServletRequest request, HttpServletResponse response)
        throws IOException, ServletException {

    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;

    try {
      // The content type is set before the page context is obtained, so the writer it returns
      // encodes output as UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // No error page URL is passed, a session is required, and output goes through an
      // 8192-character buffer that flushes automatically when full.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      SDResourceBundle bnd = new SDResourceBundle(request);
      XSSEncoder xssEncoder = XSSEncoder.getInstance();
      // The attribute wins over the parameter. If neither is present, toString throws a
      // NullPointerException; a non-numeric value makes the Long constructor throw. Either
      // exception reaches the catch block below.
      Object woIDValue = request.getAttribute("woID") != null ? request.getAttribute("woID") : request.getParameter("woID");
      Long woID = new Long(woIDValue.toString());

      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>");
      out.print(bnd.getString("sdp.requests.viewrequest.requestdetails"));
      // the pages of its tabs (the assign, approval, contract windows) answer changeRequestTab: the request's page again
      // the pages' scripts (NewWindow, which the drafts' list in draftHead calls), before the page's own changeRequestTab
      out.write("</title>\n<script type=\"text/javascript\" src=\"/scripts/IncludeSDPScripts.js\"></script>\n<script>\nfunction changeRequestTab(tab, params) {\n\tlocation.href = \"/WorkOrder.do?woMode=viewWO&woID=" + woID + "\";\n}\n</script>\n</head>\n<body>\n");
      // the status of the operation just done
      for (int i = 0; i < operation_status.length; i++) {
        // Each of the four status keys is checked in order; a present value is written in a
        // paragraph whose id is the key itself, for example id operation_success.
        Object message = request.getAttribute(operation_status[i]);
        if (message != null) {
          out.write("<p id=\"");
          out.print(operation_status[i]);
          out.write("\">");
          out.print(message);
          out.write("</p>\n");
        }
      }
      Object statusMSG = request.getAttribute("StatusMessage");
      // StatusMessage may hold a list of StatusMessageForm objects, one box per entry, or a single
      // form; null or any other type writes nothing.
      if (statusMSG instanceof List) {
        for (Object statusForm : (List) statusMSG) {
          out.print(constructStatusDIV((StatusMessageForm) statusForm, bnd));
        }
      } else if (statusMSG instanceof StatusMessageForm) {
        out.print(constructStatusDIV((StatusMessageForm) statusMSG, bnd));
      }

      // Status messages have already been written by this point, so a denied or missing request
      // still shows them, followed by the norequestdata text, and the method returns early.
      if (!setRequestFormValues(woID, request)) {
        out.write("<p id=\"noRequest\">");
        out.print(bnd.getString("sdp.requests.viewrequest.norequestdata"));
        out.write("</p>\n</body>\n</html>\n");
        return;
      }
      // WOProp is read only after setRequestFormValues has returned true.
      Hashtable woProp = (Hashtable) request.getAttribute("WOProp");
      Long userID = HdServiceDeskUtil.getInstance().getUserId();
      String id = woID.toString();

      out.write("<h1>");
      out.print(bnd.getString("sdp.requests.common.requestid"));
      out.write(" ");
      out.print(id);
      out.write(" : <span id=\"title\">");
      // String.valueOf turns a missing TITLE into the text null before encoding, so the heading
      // never receives a null value.
      out.print(xssEncoder.encodeHTML(String.valueOf(woProp.get("TITLE"))));
      out.write("</span></h1>\n<table id=\"requestDetails\">\n");
      // Each pair gives a bundle key for the label and the WOProp key for the value; the WOProp
      // key also becomes the cell's id.
      String[][] fields = { { "sdp.requests.common.reqname", "REQUESTERNAME" }, { "sdp.requests.common.status", "STATUS" },
          { "sdp.requests.common.priority", "PRIORITY" }, { "sdp.requests.common.technician", "OWNERNAME" },
          { "sdp.requests.common.createddate", "CREATEDTIME" }, { "sdp.requests.common.duedate", "DUEBYTIME" },
          { "sdp.requests.common.desc", "DESCRIPTION" } };
      for (int i = 0; i < fields.length; i++) {
        Object value = woProp.get(fields[i][1]);
        String shown;
        // Only Long values under keys ending in TIME are formatted as dates, so CREATEDTIME and
        // DUEBYTIME with 0 or a negative value show -. A non-Long value under such a key is
        // HTML-encoded like any other field.
        if (value instanceof Long && fields[i][1].endsWith("TIME")) {
          shown = ((Long) value).longValue() > 0 ? ServiceDeskUtil.getTimeAsString(userID, (Long) value, "dd MMM yyyy, HH:mm:ss", "-") : "-";
        } else {
          shown = value == null ? "-" : xssEncoder.encodeHTML(value.toString());
        }
        out.write("<tr><th>");
        out.print(bnd.getString(fields[i][0]));
        out.write("</th><td id=\"");
        out.print(fields[i][1]);
        out.write("\">");
        out.print(shown);
        out.write("</td></tr>\n");
      }
      // its additional fields (UDFViewProp: each label with its value)
      java.util.Map udfs = (java.util.Map) request.getAttribute("UDFViewProp");
      // When UDFViewProp is absent the iterator stays null, and the loop condition stops before
      // any call on it.
      for (java.util.Iterator it = udfs == null ? null : udfs.entrySet().iterator(); it != null && it.hasNext();) {
        java.util.Map.Entry udf = (java.util.Map.Entry) it.next();
        out.write("<tr><th>" + xssEncoder.encodeHTML(String.valueOf(udf.getKey())) + "</th><td>" + xssEncoder.encodeHTML(String.valueOf(udf.getValue())) + "</td></tr>\n");
      }
      // its attachments (attDetails: each file's name, opening it, with its size)
      java.util.Map attachments = (java.util.Map) request.getAttribute("attDetails");
      // The attachments row is written only when at least one file is present; an empty or missing
      // map leaves no row.
      if (attachments != null && !attachments.isEmpty()) {
        out.write("<tr><th>" + bnd.getString("sdp.requests.viewrequest.attachTitle") + "</th><td id=\"attachments\">");
        for (java.util.Iterator it = attachments.entrySet().iterator(); it.hasNext();) {
          java.util.Map.Entry file = (java.util.Map.Entry) it.next();
          // The file name is URL-encoded inside the download link and HTML-encoded in the link
          // text; the map's value is printed as the size, followed by B.
          out.write("<a href=\"/workorder/FileDownload.jsp?FILENAME=" + xssEncoder.encodeURL(String.valueOf(file.getKey())) + "&amp;module=Request&amp;ID=" + id + "\">"
              + xssEncoder.encodeHTML(String.valueOf(file.getKey())) + "</a> (" + file.getValue() + " B) ");
        }
        out.write("</td></tr>\n");
      }
      // the requests linked to it, and the one it is linked to
      java.util.List linked = WorkOrderUtil.getInstance().getLinkedRequests(woID);
      // the links are removed in the parent's list of its linked requests
      Object linkParent = linked.isEmpty() ? woProp.get("LINKEDWORKORDERID") : woID;
      // The parent id is appended after the children, so a request can show both the requests
      // linked to it and the one it is linked to.
      if (woProp.get("LINKEDWORKORDERID") != null) {
        linked.add(woProp.get("LINKEDWORKORDERID"));
      }
      out.write("<tr><th>");
      out.print(bnd.getString("sdp.requests.viewrequest.linkedrequests"));
      out.write("</th><td id=\"linkedRequests\">");
      for (int i = 0; i < linked.size(); i++) {
        out.write("<a href=\"/WorkOrder.do?woMode=viewWO&amp;woID=" + linked.get(i) + "\">" + linked.get(i) + "</a> ");
      }
      // The dash appears only when the request has no children and no parent.
      out.write(linked.isEmpty() ? "-" : "");
      // With no parent found, no remove link is written.
      if (linkParent != null) {
        out.write("<a id=\"removeLink\" href=\"/RemoveRequestLink.do?parentId=" + linkParent + "&amp;fromParent=true\">");
        out.print(bnd.getString("sdp.requests.view.linkto.removelink"));
        out.write("</a>");
      }
      out.write("</td></tr>\n</table>\n");

      // the request's operations
      String[][] links = { { "sdp.requests.common.edit", "/WorkOrder.do?woMode=editWO&woID=" + id },
          { "sdp.requests.viewrequest.addnotes", "/AddNotes.do?toAdd=yes&workorderID=" + id },
          { "sdp.requests.viewrequest.reply", "/SDNotify.do?notifyTo=REQREPLY&notifyModule=Request&mode=E-Mail&id=" + id },
          { "sdp.requests.viewrequest.forward", "/SDNotify.do?notifyTo=REQFORWARD&notifyModule=Request&mode=E-Mail&id=" + id },
          { "sdp.requests.viewrequest.editresolution", "/AddResolution.do?mode=viewWOResolution&editResolution=true&woID=" + id },
          { "sdp.common.close", "/CompleteRequest.do?forwardTo=viewRequest&woID=" + id },
          { "sdp.requests.common.pick", "/AssignRequest.do?pickup=true&woID=" + id },
          { "sdp.requests.common.assign", "/AssignRequest.do?woID=" + id },
          { "scp.requests.duplicate", "/CopyWorkOrder.do?woID=" + id },
          { "sdp.problem.actions.associateproblem", "/FilteredProblems.cc?WORKORDERID=" + id },
          { "sdp.project.tootip.addworklog", "/WorkLogAction.do?associatedEntity=request&associatedEntityID=" + id },
          { "sdp.header.newtask", "/tasks/CUDTask.jsp?MODE=New&MODULE=Request&WORKORDERID=" + id },
          { "sdp.approve.sendforapproval", "/approval/SubmitForApproval.jsp?MODULE=Request&ITEMID=" + id },
          { "sdp.requests.viewrequest.linkrequests", "/LinkRequest.do?parentId=" + id },
          { "sdp.requests.viewrequest.editresolution", "/AddResolution.do?mode=viewWOResolution&editResolution=true&woID=" + id },
          WorkOrderUtil.getInstance().checkTrash(woID).booleanValue() ? new String[] { "sdp.requests.viewrequest.movetotrash", "/WOListView.do?viewName=Trashed_Requests&reqOperation=trash&checkbox=" + id }
              : new String[] { "scp.requests.common.restore", "/WOListView.do?viewName=Trashed_Requests&reqOperation=restore&checkbox=" + id } };
      out.write("<p id=\"operations\">\n");
      // a requester edits her request and adds notes; the other operations are the technicians'
      boolean requester = "Requester".equals(request.getSession().getAttribute("userType"));
      // A requester gets only the first two entries of links, edit and add notes; everyone else
      // gets all of them.
      int operations = requester ? 2 : links.length;
      // the pages that answer their opener once done (a reply or forward sent, the approval sent, the request assigned, the requests linked,
      // the problem associated) open in a window of their own
      java.util.List popups = java.util.Arrays.asList(new String[] { "sdp.requests.viewrequest.reply", "sdp.requests.viewrequest.forward", "sdp.requests.common.assign",
          "sdp.approve.sendforapproval", "sdp.requests.viewrequest.linkrequests", "sdp.problem.actions.associateproblem" });
      for (int i = 0; i < operations; i++) {
        out.write("<a href=\"");
        out.print(links[i][1]);
        // For keys listed in popups, the onclick opens the URL in a new window and returns false,
        // so the current page does not navigate.
        out.write(popups.contains(links[i][0]) ? "\" onclick=\"window.open(this.href); return false;\">" : "\">");
        out.print(bnd.getString(links[i][0]));
        out.write("</a>\n");
      }
      out.write("</p>\n");

      // its notes, work logs, tasks, approvals, resolution, history and the replies' drafts
      String[][] sections = { { "sdp.requests.viewrequest.notes", "/workorder/ViewWorkOrderNotes.jsp?woID=" + id },
          { "sdp.requests.viewworklog.title", "/WorkLogAction.do?submitaction=listWorkLog&associatedEntity=request&associatedEntityID=" + id },
          { "scp.activity.task.header", "/tasks/TaskListModuleView.jsp?WORKORDERID=" + id },
          { "sdp.header.approvaltab.txt", "/approval/ViewApprovalList.jsp?MODULE=Request&woID=" + id },
          { "sdp.reports.custom.request.resolution", "/AddResolution.do?mode=viewWOResolution&woID=" + id },
          { "sdp.requests.viewrequest.historyheader", "/RequestHistory.do?woID=" + id },
          { "sdp.requests.viewrequest.drafts", "/workorder/Drafts.jsp?woID=" + id } };
      for (int i = 0; i < sections.length; i++) {
        // For a requester only index 0 (notes) and index 4 (resolution) pass; the other sections
        // are skipped.
        if (requester && i != 0 && i != 4) {
          continue; // a requester sees her request's notes and resolution, not the technicians' work logs, tasks, approvals, history and drafts
        }
        out.write("<h2>");
        out.print(bnd.getString(sections[i][0]));
        // the drafts' page writes its list into this page's draftHead, where its links (SDNotify.do ...) are the page's own
        out.write(i == 6 ? "</h2>\n<div id=\"draftHead\"></div>\n<iframe src=\"" : "</h2>\n<iframe src=\"");
        out.print(sections[i][1]);
        out.write(i == 6 ? "\" style=\"display:none\"></iframe>\n" : "\" width=\"100%\" height=\"300\"></iframe>\n");
      }
      // its conversation (CONDETAILS, by time): a reply sent on it or a conversation shown by its page, a reply mailed back as a request linked
      java.util.TreeMap conversation = (java.util.TreeMap) request.getAttribute("CONDETAILS");
      out.write("<h2>");
      out.print(bnd.getString("sdp.requests.viewrequest.conversations"));
      out.write("</h2>\n<div id=\"conversations\">\n");
      // A missing CONDETAILS attribute shows the noreqconversations text instead of any entries.
      if (conversation == null) {
        out.print(bnd.getString("sdp.requests.viewrequest.noreqconversations"));
      } else {
        // TreeMap iteration follows key order, so with Long time keys the conversations appear
        // oldest first.
        for (java.util.Iterator it = conversation.entrySet().iterator(); it.hasNext();) {
          Map.Entry entry = (Map.Entry) it.next();
          Hashtable conv = (Hashtable) entry.getValue();
          out.write("<p>");
          out.print(ServiceDeskUtil.getTimeAsString(userID, (Long) entry.getKey(), "dd MMM yyyy, HH:mm:ss", "-"));
          out.write(" ");
          out.print(xssEncoder.encodeHTML(String.valueOf(conv.get("USERNAME"))));
          // CONVERSATIONID is checked first and opens the conversation as type=request. Otherwise
          // THDWOID links to that request. Any other entry opens NOTIFYID as type=reply.
          if (conv.get("CONVERSATIONID") != null) {
            out.write("</p>\n<iframe src=\"/workorder/ViewConversation.jsp?woId=" + id + "&amp;type=request&amp;conversationID=" + conv.get("CONVERSATIONID") + "\" width=\"100%\" height=\"200\"></iframe>\n");
          } else if (conv.get("THDWOID") != null) {
            out.write(" <a href=\"/WorkOrder.do?woMode=viewWO&amp;woID=" + conv.get("THDWOID") + "\">" + conv.get("THDWOID") + "</a></p>\n");
          } else {
            out.write("</p>\n<iframe src=\"/workorder/ViewConversation.jsp?woId=" + id + "&amp;type=reply&amp;conversationID=" + conv.get("NOTIFYID") + "\" width=\"100%\" height=\"200\"></iframe>\n");
          }
        }
      }
      out.write("</div>\n</body>\n</html>\n");
    } catch (Throwable t) {
      // SkipPageException ends the page without error handling; any other Throwable is handed to
      // the page context.
      if (!(t instanceof SkipPageException)){
        out = _jspx_out;
        // Clearing discards output still in the buffer so that the error handling starts clean;
        // content already flushed cannot be removed, and an IOException while clearing is ignored.
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // The page context is released on every path, including the early return after a denied
      // request.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
