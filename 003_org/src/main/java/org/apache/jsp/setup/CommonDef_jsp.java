/*
 * Renders an HTML admin page that the forwardTo request parameter selects. It writes a localized
 * title, includes CommonDefForm.jsp, and then renders one list view through a pooled ShowViewTag.
 * Tag handlers come from pools that _jspInit creates and _jspDestroy releases, and a handler goes
 * back to its pool only when its end tag does not ask to skip the page. A status-box builder
 * updates instance fields (status_type, operationTypes, MessageString) on each call. Its three
 * parallel arrays must keep the same order, because one index reads from all of them.
 */
package org.apache.jsp.setup;

import com.adventnet.assetexplorer.msp.taglib.MSPCheckTag;
import com.adventnet.client.view.web.ShowViewTag;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.BodyContent;
import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.Tag;
import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class CommonDef_jsp extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

  boolean InDialog = false;
  /**
   * Each call to constructStatusDIV appends its localized message text here, and nothing in this
   * class resets it.
   */
  String MessageString = "";
  /**
   * Builds a one-row status table. The status type's index in operation_status picks the box class
   * from status_msgbox_Type and the icon class from status_class; for example, "operation_failed"
   * gives index 1, so the box is failurebox and the icon is alert-redicon-no. The middle cell
   * holds the message resolved through oper_bnd, and the last cell calls ShowHide on
   * operation_status.
   */
  private String constructStatusDIV(StatusMessageForm formb,SDResourceBundle oper_bnd)throws Exception {
  // The index goes into the field status_type, so the last computed index stays readable by the
  // rest of the instance.
  status_type=getOperation_StatusIndex(formb.getStatusType());
  operationTypes.add(formb.getStatusType());
  String message="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
  message+="<tr>";
  message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
  // The message is resolved through the bundle twice: once here for the markup, and again below
  // for MessageString.
  message+="<td class='infobxmsg' id='operation_status_message'>"+formb.getMSGi8nValue(oper_bnd)+"</td>";
  message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
  MessageString += formb.getMSGi8nValue(oper_bnd)+"";
  message+="</tr>";
  message+="</table>";
  return message;
  }
  /**
   * Position i in this array matches position i in status_class and status_msgbox_Type, so adding
   * or reordering entries must be done in all three arrays.
   */
  String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
  String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
  List operationTypes = new ArrayList();
  int status_type = -1;

/**
 * Runs a linear search and returns the position of op in operation_status, or -1 for null or an
 * unlisted value; for example, "operation_warning" returns 3.
 */
private int getOperation_StatusIndex(String op)
{
    if(op==null)
    return -1;
    for(int i=0;i<operation_status.length;i++)
    {
        if(operation_status[i].equals(op))
        return i;
    }
    return -1;
}

  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  private static java.util.Vector _jspx_dependants;

  static {
    // Lists the included fragments this page depends on, with an initial capacity equal to the
    // sixteen entries added below.
    _jspx_dependants = new java.util.Vector(16);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/setup/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/setup/../setup/LeftNav.jspf");
    _jspx_dependants.add("/setup/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/setup/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/setup/PriorityMatrix.jspf");
    _jspx_dependants.add("/setup/CommonDefList.jspf");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

  public java.util.Map<String, Long> getDependants() {
    // Maps each dependency path to -1L. If a path were listed twice, the merge function would keep
    // the first entry instead of throwing.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_client_showView_viewName_nobody;

  /**
   * Creates one handler pool for each tag and attribute combination used on the page, and
   * _jspDestroy releases the same five.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_client_showView_viewName_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_client_showView_viewName_nobody.release();
  }

 /**
  * Renders the CommonStageList view with no body. It returns true when the tag asks to skip the
  * rest of the page, and in that case the handler is not returned to the pool.
  */
 private boolean _jspx_meth_client_showView_0(PageContext _jspx_page_context)
                 throws Throwable{
        _jspx_page_context.getOut();
        ShowViewTag showViewTag0 = (ShowViewTag) this._jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        showViewTag0.setPageContext(_jspx_page_context);
        showViewTag0.setParent((Tag) null);
        showViewTag0.setViewName("CommonStageList");
        showViewTag0.doStartTag();
        if (showViewTag0.doEndTag() == Tag.SKIP_PAGE)
            return true;
        this._jspx_tagPool_client_showView_viewName_nobody.reuse(showViewTag0);
        return false;
    }

 /**
  * Writes a fixed HTML comment as the body of the MSP check tag and repeats the body while
  * doAfterBody asks for another pass.
  */
 private boolean _jspx_meth_msp_isMSP_2(PageContext _jspx_page_context)
                 throws Throwable{
        JspWriter out = _jspx_page_context.getOut();
        MSPCheckTag ifMspIsMspTag0 = (MSPCheckTag) this._jspx_tagPool_msp_isMSP.get(MSPCheckTag.class);
        ifMspIsMspTag0.setPageContext(_jspx_page_context);
        ifMspIsMspTag0.setParent((Tag) null);
        int eval_ifMspIsMspTag0 = ifMspIsMspTag0.doStartTag();
        if (eval_ifMspIsMspTag0 != Tag.SKIP_BODY) {
            if (eval_ifMspIsMspTag0 != Tag.EVAL_BODY_INCLUDE) {
                // A buffered body evaluation writes into a pushed BodyContent, and the matching
                // popBody below restores out to the enclosing writer.
                out = _jspx_page_context.pushBody();
                ifMspIsMspTag0.setBodyContent((BodyContent) out);
                ifMspIsMspTag0.doInitBody();
            }
            do {
                out.write("\n  \t        ");
                out.write("<!-- This file will be used for MSP -->");
                out.write('\n');
            } while (ifMspIsMspTag0.doAfterBody() == BodyTag.EVAL_BODY_AGAIN);
            if (eval_ifMspIsMspTag0 != Tag.EVAL_BODY_INCLUDE) {
                out = _jspx_page_context.popBody();
            }
        }
        if (ifMspIsMspTag0.doEndTag() == Tag.SKIP_PAGE)
            return true;
        this._jspx_tagPool_msp_isMSP.reuse(ifMspIsMspTag0);
        return false;
    }

  /**
   * The page of a common configuration that forwardTo names (urgency, requesttype, stage:
   * SetUpWizard.do?forwardTo=urgency|requestType|changestage): its form (setup/CommonDefForm.jsp,
   * posted to ServiceDef.do) above its list, the view of the model (the stages' CommonStageList).
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {
    PageContext pageContext = null;
    JspWriter out = null;
    JspWriter _jspx_out = null;
    PageContext _jspx_page_context = null;
    try {
      response.setContentType("text/html;charset=UTF-8");
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;
      // Selects the list view shown under the form.
      String forwardTo = request.getParameter("forwardTo");
      out.write("<html>\n<head><title>");
      out.print(new SDResourceBundle(request).getString("sdp.header.admin"));
      out.write("</title></head>\n<body>\n");
      // The include uses flush set to false, so the form's output stays in the page's 8192-byte
      // autoflush buffer ahead of the list.
      org.apache.jasper.runtime.JspRuntimeLibrary.include(request, response, "CommonDefForm.jsp", out, false);
      // Both stage variants use the same CommonStageList view, rendered through the helper method.
      if ("stage".equals(forwardTo) || "changestage".equals(forwardTo)) {
        if (_jspx_meth_client_showView_0(_jspx_page_context))
          return;
      } else {
        ShowViewTag view = (ShowViewTag) _jspx_tagPool_client_showView_viewName_nobody.get(ShowViewTag.class);
        view.setPageContext(_jspx_page_context);
        view.setParent((Tag) null);
        // Only requesttype is matched case-insensitively. For example, RequestType gives
        // RequestTypeList, urgency gives UrgencyList, and any other value is suffixed as it
        // stands, so priority gives priorityList.
        view.setViewName("requesttype".equalsIgnoreCase(forwardTo) ? "RequestTypeList" : "urgency".equals(forwardTo) ? "UrgencyList" : forwardTo + "List");
        view.doStartTag();
        // On SKIP_PAGE the method returns before the closing tags are written and without
        // returning the handler to the pool.
        if (view.doEndTag() == Tag.SKIP_PAGE)
          return;
        _jspx_tagPool_client_showView_viewName_nobody.reuse(view);
      }
      out.write("</body>\n</html>\n");
    } catch (Throwable t) {
      // A SkipPageException ends the page without error handling. Any other throwable clears the
      // buffered output and is passed to handlePageException.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)) {
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          out.clearBuffer();
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // This runs on every path, including the early returns after SKIP_PAGE, so the page context
      // is always released.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
