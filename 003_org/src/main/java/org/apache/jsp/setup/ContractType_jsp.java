/*
 * Renders a setup page about contract types, with helpers that build HTML status boxes and track
 * the page fragments and tag handler pools the page uses. constructStatusDIV gets an index from
 * getOperation_StatusIndex and uses it to pick the box and icon classes from parallel arrays. Each
 * call also stores that index in status_type, records the type in operationTypes and appends the
 * message to MessageString, so these instance fields build up across calls on the same object.
 * _jspInit creates five tag handler pools, and _jspDestroy releases them.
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

public final class ContractType_jsp extends HttpJspBase
    implements JspSourceDependent {

  boolean InDialog=false;
  String MessageString ="";
  int status_type = -1;
  List operationTypes = new ArrayList();
  /**
   * The three arrays are parallel: position i in operation_status selects the box class in
   * status_msgbox_Type and the icon class in status_class. For example, "operation_failed" gives
   * index 1, which selects "failurebox" and "alert-redicon-no".
   */
  String[] operation_status = {"operation_success","operation_failed","operation_info","operation_warning"};
  String[] status_class = {"alert-greenicon-yes","alert-redicon-no","alert-green-icon","alert-warn-icon"};
  String[] status_msgbox_Type = {"successbox","failurebox","infobox","warnbox"};//No I18N  
	/**
	 * Builds the HTML status box for the given status message and appends
	 * the message text to MessageString.
	 */
  private String constructStatusDIV(StatusMessageForm statusForm,SDResourceBundle oper_bnd) throws Exception{
			// The index stored here drives both class lookups below and stays in status_type after
			// the call.
			status_type = getOperation_StatusIndex(statusForm.getStatusType());
			operationTypes.add(statusForm.getStatusType());
			String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='"+status_msgbox_Type[status_type]+"'>";//No I18N
			message += "<tr>";
			message += "<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='"+status_class[status_type]+"'></td>";//No I18N
			message +="<td class='infobxmsg' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd)+"</td>";
			message +="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
			// The message text is appended with no separator, so two calls put their messages
			// directly one after the other.
			MessageString += statusForm.getMSGi8nValue(oper_bnd)+"";
			message += "</tr>";//No I18N
			message += "</table>";//No I18N
			return message;
		}
		/**
		 * A linear search returns the first position in operation_status equal to statusType,
		 * matched case-sensitively. It returns -1 for null or for any type not in the list.
		 */
		private int getOperation_StatusIndex(String statusType){
			if(statusType == null){
				return -1;
			}
			for(int i=0;i<operation_status.length;i++){
				if(operation_status[i].equals(statusType))
					return i;
			}
			return -1;
		}
	
  /**
   * Static list of fragment paths this page depends on, shared by all instances and returned as-is
   * by getDependants.
   */
  private static java.util.Vector _jspx_dependants;

  static {
    // The initial capacity of 15 matches the fifteen paths added below.
    _jspx_dependants = new java.util.Vector(15);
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
    _jspx_dependants.add("/setup/../setup/ContractType_include.jsp");
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;
  private TagHandlerPool _jspx_tagPool_html_form_action;

  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each pool is obtained from this servlet's config, and all five are later released in
   * _jspDestroy.
   */
  public void _jspInit() {
    _jspx_tagPool_msp_isMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_msp_isNotMSP = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_present_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_notPresent_scope_name = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_html_form_action = TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  /**
   * Releases each of the five pools created in _jspInit, so it relies on _jspInit having run
   * first.
   */
  public void _jspDestroy() {
    _jspx_tagPool_msp_isMSP.release();
    _jspx_tagPool_msp_isNotMSP.release();
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_notPresent_scope_name.release();
    _jspx_tagPool_html_form_action.release();
  }


}
