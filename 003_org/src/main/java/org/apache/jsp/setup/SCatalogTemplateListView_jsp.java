/*
 * Renders an operation-status box as an HTML table string from a StatusMessageForm, mapping the
 * form's status name to an index that picks the box and icon CSS classes. Each render also appends
 * the status name to operationTypes and the localized message to MessageString. The class reports
 * the fourteen included fragments it depends on and keeps four tag handler pools, which _jspInit
 * creates and _jspDestroy releases.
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

// JSP servlet for the catalog template list view.
public final class SCatalogTemplateListView_jsp extends HttpJspBase implements JspSourceDependent {
    boolean InDialog = false;
    String MessageString = "";
    int status_type = -1;
    List operationTypes = new ArrayList();
    /**
     * Positions matter: the index of a name here selects the matching entry in status_class and
     * status_msgbox_Type.
     */
    String[] operation_status = {"operation_success", "operation_failed", "operation_info", "operation_warning"};
    // CSS classes of the status icons, indexed like operation_status
    String[] status_class = {"alert-greenicon-yes", "alert-redicon-no", "alert-green-icon", "alert-warn-icon"};
    String[] status_msgbox_Type = {"successbox", "failurebox", "infobox", "warnbox"};


    /**
     * The status type must be one of the four names in operation_status, because its index is used
     * directly into the class arrays. For example, "operation_failed" gives index 1, so the box
     * gets class "failurebox" and the icon gets "alert-redicon-no".
     */
    private String constructStatusDIV(StatusMessageForm statusForm, SDResourceBundle oper_bnd) throws Exception {
		status_type = getOperation_StatusIndex(statusForm.getStatusType());
		operationTypes.add(statusForm.getStatusType());
		String message = "<table style='min-width:1px;max-width:100%;' cellspacing='3' cellpadding='2' border='0' align='center' class='" + status_msgbox_Type[status_type] + "'>";
		message+="<tr>";
		message+="<td><img vspace='0' hspace='4' src='/images/spacer.gif' class='" + status_class[status_type] + "'></td>";
		message+="<td class='"+"infobxmsg"+"' id='operation_status_message'>"+statusForm.getMSGi8nValue(oper_bnd) + "</td>";
		message+="<td width='0' valign='top' class='alignRight'><a href='javascript:ShowHide(\"operation_status\");' class='fontBlack'><img border='0' src='/images/info-closebtn.gif'></a></td>";
		// The localized message is fetched a second time here so it can be appended to the running
		// MessageString.
		MessageString = MessageString + statusForm.getMSGi8nValue(oper_bnd) + "";
		message+="</tr>";
		message+="</table>";
		return message;
	}

   /**
    * Scans operation_status in order and returns the first exact match. Null or any unlisted name
    * gives -1.
    */
   private int getOperation_StatusIndex(String statusType) {
		if (statusType == null) {
			return -1;
		}
		for(int i=0;i<operation_status.length;i++) {
			if (operation_status[i].equals(statusType)) {
				return i;
			}
		}
		return -1;
	}

   private static Vector _jspx_dependants;

  static {
    // The initial capacity of 14 matches the fourteen fragment paths added below.
    _jspx_dependants = new Vector(14);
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
    _jspx_dependants.add("/setup/../setup/Helpcard.jspf");
    _jspx_dependants.add("/setup/../jsp/Footer.jspf");
    _jspx_dependants.add("/jsp/IncludeMSPScripts.jspf");
  }

  private TagHandlerPool _jspx_tagPool_msp_isMSP;
  private TagHandlerPool _jspx_tagPool_msp_isNotMSP;
  private TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private TagHandlerPool _jspx_tagPool_logic_notPresent_scope_name;

  /**
   * Returns the shared static vector itself, not a copy.
   */
  public List getDependants() {
    return _jspx_dependants;
  }

  /**
   * Each of the four pools is obtained from this servlet's configuration.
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
}
