/*
 * Builds the status-message box for the change-template list view and supplies the page's list of
 * included fragments and its four tag handler pools. constructStatusDIV maps a status type to an
 * index through getOperation_StatusIndex and uses that index to pick CSS classes from parallel
 * arrays. It also appends to instance fields that persist across calls on the same instance.
 * _jspInit must run before _jspDestroy, since destroy releases the pools that init creates.
 */
package org.apache.jsp.change;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.TagHandlerPool;

public final class ChangeTemplateListView_jsp
    extends HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {
		boolean InDialog=false;
		String MessageString="";
		int status_type = -1;
		List operationTypes = new ArrayList();
		/**
		 * The three arrays are parallel: the index of a name here selects its entries in
		 * status_class and status_msgbox_Type.
		 */
		String[] operation_status = {"operation_success", "operation_failed",
															"operation_info",
															"operation_warning"};
		String[] status_class = {
						"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon",
						"alert-warn-icon"};
		String[] status_msgbox_Type = {
						"successbox", "failurebox", "infobox",
						"warnbox"};
		/**
		 * Requires statusForm's status type to be one of the four operation_status names. For
		 * example, "operation_failed" gives index 1, which selects the "failurebox" table and the
		 * "alert-redicon-no" icon. The call also adds the type to operationTypes and the
		 * translated message to MessageString.
		 */
		private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception
    {
    	// This local variable hides the field of the same name, which this method leaves at -1.
    	int status_type=getOperation_StatusIndex(statusForm.getStatusType());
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
   * Does a linear search by exact, case-sensitive match and returns -1 for null or an unknown
   * name.
   */
  private int getOperation_StatusIndex(String statusType)      {
    if (statusType==null)
    {
      return -1;
    }
    for(int i=0;i<operation_status.length;i++){
      if(operation_status[i].equals(statusType))
      {
            return i;
      }      
    } 
    return -1;     
  }
  private static java.util.Vector _jspx_dependants;

  /**
   * Returns the fragment paths that the static block fills in.
   */
  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  /**
   * Each of the four tags gets its own pool, which _jspDestroy later releases.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }

  static {
    // The initial capacity of 13 matches the number of paths added below.
    _jspx_dependants = new java.util.Vector(13);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/change/../jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/change/../setup/LeftNav.jspf");
    _jspx_dependants.add("/change/../setup/WizardHeader.jspf");
    _jspx_dependants.add("/change/../admin/OperationStatus.jspf");
    _jspx_dependants.add("/change/../asset/ListViewRange.jspf");
    _jspx_dependants.add("/setup/Helpcard.jspf");
  }
}
