/*
 * Renders operation status messages as HTML table boxes for a list-view page, and keeps the page's
 * list of included files and its tag handler pools. A status type name is looked up in
 * operation_status, and the index found selects the matching box class and icon class from two
 * parallel arrays. Each built message is also appended to MessageString, and its type is recorded
 * once in operationTypes. These fields belong to the page instance, so every request it serves
 * shares them.
 */
package org.apache.jsp.setup;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

public final class NewCommonListView_jsp extends HttpJspBase implements JspSourceDependent {

  
  boolean InDialog=false;
  String MessageString		=	"";
  int status_type			=	-1;
  
  /**
   * These three arrays run in parallel and must stay the same length and order; for example,
   * "operation_failed" is index 1, which selects "alert-redicon-no" and "failurebox".
   */
  String[] operation_status 	= 	{
							"operation_success",
							"operation_failed",
							"operation_info",
							"operation_warning"
	 					  		};

  String[] status_class     =   {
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
  
  
    // Builds the HTML status box for the given status and appends its message to MessageString.
    private synchronized String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd)throws Exception {
  		
  		// The type must be one of the four names in operation_status; otherwise the index is -1
  		// and the array lookups below throw ArrayIndexOutOfBoundsException.
  		status_type=getOperation_StatusIndex(statusForm.getStatusType());
  		// The contains check keeps the list free of duplicates, so repeated messages of one type
  		// record that type only once.
  		if (!operationTypes.contains(statusForm.getStatusType())) {
  			operationTypes.add(statusForm.getStatusType());
  		}
		
		String message	=	"<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
		message			+=	"<tr>";
		message			+=	"<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";
		message			+=	"<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
		message			+=	"<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// MessageString grows with every call and holds the plain message text without the HTML
		// markup.
		MessageString	=	MessageString+statusForm.getMSGi8nValue(oper_bnd)+"";
		message			+=	"</tr>";
		message			+=	"</table>";
	  	return message;
  	}
  
  /**
   * The search is linear over the four names and matches case-sensitively.
   */
  private int getOperation_StatusIndex(String statusType) {
		
		if(statusType == null){
			return -1;
		}

		for (int i = 0; i < operation_status.length; i++) {

			if (operation_status[i].equals(statusType)) {

				return i;

			}

		}

		return -1;
  }
  
  List operationTypes = new ArrayList();
  
  private static java.util.Vector _jspx_dependants;
  
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  public java.util.Map<String, Long> getDependants() {
    // Each path maps to -1, and a duplicate path keeps its first entry; the result is null when
    // the vector is null.
    return _jspx_dependants == null ? null : ((java.util.List<?>) _jspx_dependants).stream().collect(java.util.stream.Collectors.toMap(String::valueOf, d -> -1L, (a, b) -> a));
  }

  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * This releases pools that are set only in _jspInit, so _jspInit must have run first or these
   * calls throw NullPointerException.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }

  static {
    // The capacity of 14 matches the number of paths added below.
    _jspx_dependants = new java.util.Vector(14);
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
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
    _jspx_dependants.add("/setup/../asset/ListViewRange.jspf");
    _jspx_dependants.add("/setup/Helpcard.jspf");
  }
}
