/*
 * Renders the milestone details page's operation status message and lists the fragments this page
 * includes. constructStatusDIV maps a status type name to an index with getOperation_StatusIndex,
 * then uses that index to pick the CSS classes for an HTML table. Each call also updates the
 * instance fields status_type, operationTypes and MessageString. _jspInit creates four tag handler
 * pools, and _jspDestroy releases them.
 */
package org.apache.jsp.project;

import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.framework.form.StatusMessageForm;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;

/**
 * Page class for the milestone details view: status message markup, the
 * operation-status lookup, and the dependency list and tag pool lifecycle.
 */
public final class MileStoneDetails_jsp extends HttpJspBase
    implements JspSourceDependent {

  boolean InDialog=false;
  
  
  String MessageString = "";
 
	int status_type = -1;															
	
	/**
	 * Gets the raw status type string of every form passed to constructStatusDIV, in call order,
	 * including duplicates.
	 */
	List operationTypes = new ArrayList();
    
	/**
	 * These three arrays are parallel, so index i in one matches index i in the others; for
	 * example "operation_failed" gives index 1, which selects box class "failurebox" and icon
	 * class "alert-redicon-no".
	 */
	String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
					
	String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};

	String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};
		  
  

/**
 * Builds a single table row with three cells: an icon, the localized message, and a close link
 * that calls ShowHide on "operation_status".
 */
private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd)throws Exception{
	
	String message ;   
 
	// The index is stored in the status_type field, not a local, so it stays readable after the
	// call returns.
	status_type = getOperation_StatusIndex(statusForm.getStatusType());
operationTypes.add(statusForm.getStatusType());
message ="<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";
			  
message += "<tr>";
			  	message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type] +"'></td>";
			  message+= "<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd) +"</td>";
              message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
              // The same localized text is appended to MessageString with no separator, so
              // messages from successive calls run together.
              MessageString += statusForm.getMSGi8nValue(oper_bnd) + "" ;
              
              message +=  "</tr>";
              message += "</table>";
return message;
   } 
   
      /**
       * Uses a case-sensitive linear search over operation_status and returns -1 for null or any
       * name not in the array.
       */
      private int getOperation_StatusIndex(String statusType)
	 {
		 if(statusType == null)
		 return -1;
		 for(int i=0;i<operation_status.length;i++)
		 {
			 if(operation_status[i].equals(statusType))
			   return i ;
	     }
	     return -1;
   }
  private static Vector _jspx_dependants;

  static {
    // The initial capacity of 18 equals the number of fragment paths added below.
    _jspx_dependants = new Vector(18);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/admin/OperationStatus.jspf");
    _jspx_dependants.add("/jsp/Header.jspf");
    _jspx_dependants.add("/jsp/topLinks.jspf");
    _jspx_dependants.add("/jsp/it360_topLinks.jspf");
    _jspx_dependants.add("/dc/dcdroplist.jspf");
    _jspx_dependants.add("/dc/dcmdmdroplist.jspf");
    _jspx_dependants.add("/setup/ShowADSSPPage.jspf");
    _jspx_dependants.add("/project/MileStoneDetailsHeader.jspf");
    _jspx_dependants.add("/mickeyclient/DetailsNavigator.jspf");
    _jspx_dependants.add("/project/MileStoneDetailsTabs.jspf");
    _jspx_dependants.add("/project/MileStoneDetailsInfo.jspf");
    _jspx_dependants.add("/project/AddMilestoneForm.jspf");
    _jspx_dependants.add("/project/MilestoneFormOwnerInc.jspf");
    _jspx_dependants.add("/project/MilestoneFormMoreFields.jspf");
    _jspx_dependants.add("/project/MileStoneDetailsIncludes.jspf");
    _jspx_dependants.add("/tasks/LoadDetailsNavigationUI.jspf");
  }

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  /**
   * Returns the shared static Vector itself, not a copy.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each of the four pools is built from the servlet config, and _jspDestroy releases exactly
   * these four.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Relies on _jspInit having already assigned all four pools before this runs.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
  }

}
