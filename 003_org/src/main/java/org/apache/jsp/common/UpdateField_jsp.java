/*
 * Turns one inline field edit from an HTTP request into a map of values and hands it to an update
 * service, and renders a stored field value as display text. updateFieldFor chooses which request
 * parameters to copy from the field name and maps a "0" choice to "-1" for some of them. It then
 * sends the map to AccessTheChange for the Change module and to ProblemAndChangeUtil for any other
 * module. getAndSetDisplayValue picks a localised placeholder or the field's own display value,
 * and date, multi-valued and boolean types can then replace that text, with item names passed
 * through escapeHtml. The remaining members hold the list of included fragments and the tag
 * handler pools that _jspInit creates and _jspDestroy releases.
 */
package org.apache.jsp.common;

import com.adventnet.servicedesk.change.ChangeManagementUtil;
import com.adventnet.servicedesk.common.FieldDetail;
import com.adventnet.servicedesk.common.ProblemAndChangeUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.calvodex.servicedesk.change.auth.AccessTheChange;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.servlet.http.HttpServletRequest;

public final class UpdateField_jsp
    extends org.apache.jasper.runtime.HttpJspBase
    implements org.apache.jasper.runtime.JspSourceDependent {

	String siteId = null;

	/**
	 * The field name decides which parameters go into fieldValue, and module decides which
	 * parameter feeds TECHNICIANID and which service gets the update. Any exception is printed and
	 * then rethrown, so the caller still sees the failure.
	 */
	public void updateFieldFor(Long itemId, String module, String field, HttpServletRequest request	) throws Exception
	{
		try
		{
			System.out.println("UpdateField.jsp >>> ITEMID = "+itemId+"  MODULE = "+module+"  FIELD = "+field);
			HashMap fieldValue = new HashMap();
			// Editing any of the three classification levels copies all three parameters, so the
			// map always holds CATEGORYID, SUBCATEGORYID and CS_ITEMID together; the item value is
			// read from CS_ITEMID, not ITEMID.
			if(field.equals("CATEGORYID")||field.equals("SUBCATEGORYID")||field.equals("ITEMID"))
			{
				String catId = request.getParameter("CATEGORYID");
				String subCatId = request.getParameter("SUBCATEGORYID");
				String cs_itemId = request.getParameter("CS_ITEMID");
				// A "0" subcategory or item becomes "-1" and a null stays null, e.g.
				// SUBCATEGORYID=0 is stored as "-1"; CATEGORYID is stored unchanged.
				if(subCatId!=null&&subCatId.equals("0")){
					subCatId = "-1";
				}
				if(cs_itemId!=null&&cs_itemId.equals("0")){
					cs_itemId = "-1";
				}
				fieldValue.put("CATEGORYID",catId);
				fieldValue.put("SUBCATEGORYID",subCatId);
				fieldValue.put("CS_ITEMID",cs_itemId);
			}
			else
			{
				// Site and assignment fields travel together: SITEID ("0" becomes "-1") plus
				// TECHNICIANID, read from TECHNICIANID for Change (along with GROUPID) and from
				// OWNERID for Problem; for any other module TECHNICIANID is put as null.
				if(field.equals("SITEID")||field.equals("GROUPID")||field.equals("TECHNICIANID")||field.equals("OWNERID"))
				{
					String siteId =  request.getParameter("SITEID");
					if(siteId.equals("0"))
					{
						siteId = "-1";
					}
					fieldValue.put("SITEID",siteId);
					String techId = null;
					String groupId = null;
					if(module.equals("Change"))
					{
						groupId = request.getParameter("GROUPID");
						fieldValue.put("GROUPID",groupId);
						techId = request.getParameter("TECHNICIANID");
					}
					else if(module.equals("Problem"))
					{
						techId = request.getParameter("OWNERID");
					}
					fieldValue.put("TECHNICIANID",techId);
				}
				else if(field.equals("SERVICEID"))
				{
					// Services and assets can have several selections, so the whole VALUE array is
					// stored, or null if no VALUE was sent.
					String[] values = request.getParameterValues("VALUE");
					fieldValue.put("SERVICEID",values);
				}
				else if(field.equals("ASSETID"))
				{
					String[] values = request.getParameterValues("VALUE");
					fieldValue.put("ASSETID",values);
				}
				else if(field.equals("CHANGETYPEID"))
				{
					String val = request.getParameter("VALUE");
					fieldValue.put("CHANGETYPEID",val);
				}
				else
				{
					// Any other field is sent in a generic form, with its value under
					// OTHERFIELDVALUE and the TYPE parameter under OTHERFIELDTYPE.
					String val = request.getParameter("VALUE");
					String type = request.getParameter("TYPE");
					fieldValue.put("OTHERFIELDVALUE",val);
					fieldValue.put("OTHERFIELDTYPE",type);
					// Initiator and originator edits in Change or Problem also carry the requester
					// id, the requester name and the raw SITEID, here without the "0" to "-1"
					// mapping.
					if(field.equals("INITIATORID") || field.equals("ORIGINATORID") )
					{
						if(	"Change".equals(module) || "Problem".equals(module)) 
						{
							String reqId = request.getParameter("REQID");
							String reqName = request.getParameter("reqName");
							fieldValue.put("REQUESTERID",reqId);
	 						fieldValue.put("REQUESTERNAME",reqName);
	 						fieldValue.put("SITEID",request.getParameter("SITEID"));
						} 
					}
				}
				
			}
			// The match is case-sensitive: only exactly "Change" goes to AccessTheChange, and
			// every other module string, Problem included, goes to ProblemAndChangeUtil.
			if(module.equals("Change"))
			{
				AccessTheChange.getInstance().inlineUpdateOnBasicFields(itemId,module,field,fieldValue);
			}
			else
			{
				ProblemAndChangeUtil.getInstance().inlineUpdateOnBasicFields(itemId,module,field,fieldValue);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			throw e;
		}
	}  

	/**
	 * Builds the text shown for one field. TEMPLATEID is looked up by id among fld's allowed
	 * values; for other names the text starts as a placeholder when a Pick List has no value,
	 * otherwise as fld.getDisplayValue(). The date, Multiple and Boolean blocks below run later
	 * and replace that text, so their order matters.
	 */
	String getAndSetDisplayValue(String type, String name, Object value, FieldDetail fld, SDResourceBundle bnd, Long userID,boolean isCMDBEnabled){
		String displayVal = "";
		Logger logger = Logger.getLogger("com.adventnet.servicedesk.ChangeTemplateDetailsView.jsp");
		if(name.equals("TEMPLATEID")){								   //No I18N
			displayVal = bnd.getString("sdp.common.na");
			Iterator<CommonListForm> fldIter = fld.getAllowedValues().iterator();
			while(fldIter.hasNext()){
				CommonListForm cf = fldIter.next();
				String val = cf.getId();
				// Ids are compared as strings, so a stored Long 5 matches an allowed id "5"; with
				// no match the text stays sdp.common.na.
				if(val.equals(fld.getValue().toString())){
					displayVal = cf.getName();
					break;
				}
			}
		}else{
			if(type.equals("Pick List") && value == null){					   //No I18N
				if("SITEID".equals(name)){											   //No I18N
					displayVal = bnd.getString("sdp.admin.org.technician.organizationdefault");
				}else{
					displayVal = bnd.getString("sdp.common.notassigned");
				}
			}
			else {
				displayVal = fld.getDisplayValue();
				if(displayVal == null || displayVal.equals("")){
					if(type.equals("Pick List")){						   //No I18N
						// Only a site value equal to Long zero shows the organisation default
						// text; every other empty Pick List shows not assigned.
						if("SITEID".equals(name) && value.equals(0L)){										   //No I18N
							displayVal = bnd.getString("sdp.admin.org.technician.organizationdefault");						
						}else{
							displayVal = bnd.getString("sdp.common.notassigned");
						}// No i18N
					}else if(!type.equals("Multiple"))							   //No I18N
						displayVal = bnd.getString("sdp.common.notassigned");
				}
			}
		}
		// indexOf is used instead of equals, so any type containing Date/Time is formatted; if
		// formatting throws, the error is logged and the earlier text is kept.
		if(type.indexOf("Date/Time")!= -1){			   //No I18N
			try{
				displayVal = ChangeManagementUtil.getInstance().getTimeAsString(userID,(Long)value);
			}catch(Exception e){
				logger.log(Level.SEVERE,"Exception getting Date format for user "+userID+" -- "+e.getMessage());
			}
		}else if(type.equals("Multiple")){			   //No I18N
			// Each map value is a list whose element 0 is a Long id and whose element 1 is the
			// name; names are HTML-escaped and each is followed by <br>. Both an empty map and a
			// null map show sdp.common.na.
			HashMap map = (HashMap)value;
			if(map!= null){
				Iterator iter = map.keySet().iterator();
				displayVal = "";
				if(map.size() == 0){
					displayVal = bnd.getString("sdp.common.na");
				}
				while(iter.hasNext()){
					Object key = iter.next();
					Long ciid = (Long)((ArrayList)map.get(key)).get(0);
					// With CMDB enabled each name also gets an icon whose click opens the
					// relationship map for that id, e.g. id 42 puts ciId=42 into the URL.
					if(!isCMDBEnabled){
						displayVal = displayVal+escapeHtml(((ArrayList)map.get(key)).get(1))+"<br>";		// No i18N
					
					}else{
						displayVal = displayVal+escapeHtml(((ArrayList)map.get(key)).get(1))+
	                    new StringBuffer("&nbsp;&nbsp;&nbsp;<img align=\"absmiddle\" style=\"cursor: pointer;border:0;\" onclick=\"javascript:showMap('/RelationshipMap.do?ciId=")	//No I18N
	                    .append(ciid)
	                    .append("','RelationshipMap_WS');\" title=\"View relationship map\" src=\"../images/cmdb-rship-icon.gif\"><br>").toString();	// No i18N
					} 
				}
			}else{
				displayVal = bnd.getString("sdp.common.na"); 
			}
		}
		// This block runs last, so a Boolean field, or ISOVERDUE with a non-null value, always
		// ends as yes or no; only a value whose string form is exactly "true" gives yes, so a null
		// Boolean or "TRUE" gives no.
		if(type.equals("Boolean") || (name.equals("ISOVERDUE") && value != null))			   //No I18N
		{
			if(String.valueOf(value).equals("true"))											   //No I18N
			{
			displayVal = bnd.getString("sdp.change.submission.yes");
			}
			else{
				displayVal = bnd.getString("sdp.change.submission.no");
			}
			
		}
		return displayVal;
	}

	/**
	 * Escapes the five HTML-special characters, e.g. a<b becomes a&lt;b. A null value prints as
	 * "null".
	 */
	private static String escapeHtml(Object value){
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		// Each character is copied as it is unless it is one of the five listed, and the builder
		// grows past its initial size when entities are added.
		for(int i = 0; i < s.length(); i++){
			char c = s.charAt(i);
			switch(c){
				case '&': sb.append("&amp;"); break;		// No i18N
				case '<': sb.append("&lt;"); break;		// No i18N
				case '>': sb.append("&gt;"); break;		// No i18N
				case '"': sb.append("&quot;"); break;		// No i18N
				case '\'': sb.append("&#39;"); break;		// No i18N
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

  private static java.util.Vector _jspx_dependants;

  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_present_scope_name;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_logic_iterate_scope_name_id;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_define_property_name_id_nobody;
  private org.apache.jasper.runtime.TagHandlerPool _jspx_tagPool_bean_write_property_name_nobody;

  static {
    // Lists the fragments this page includes; getDependants returns this same Vector.
    _jspx_dependants = new java.util.Vector(12);
    _jspx_dependants.add("/jsp/SDPIncludes.jspf");
    _jspx_dependants.add("/jsp/ClientLogger.jspf");
    _jspx_dependants.add("/common/CheckChangeLicense.jspf");
    _jspx_dependants.add("/change/ViewBasicFields.jspf");
    _jspx_dependants.add("/common/initCSI.jspf");
    _jspx_dependants.add("/change/EditBasicFieldsForm.jspf");
    _jspx_dependants.add("/problem/ProblemHeader.jspf");
    _jspx_dependants.add("/common/CommonDialogBoxStart.jspf");
    _jspx_dependants.add("/common/CommonDialogBoxEnd.jspf");
    _jspx_dependants.add("/problem/ViewPartDetails.jspf");
    _jspx_dependants.add("/common/initSGT.jspf");
    _jspx_dependants.add("/common/CommonFormInclude.jspf");
  }

  public java.util.List getDependants() {
    return _jspx_dependants;
  }

  public void _jspInit() {
    // Each pool is taken from the servlet config here and must be released in _jspDestroy.
    _jspx_tagPool_logic_present_scope_name = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_logic_iterate_scope_name_id = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_define_property_name_id_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _jspx_tagPool_bean_write_property_name_nobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
  }

  public void _jspDestroy() {
    _jspx_tagPool_logic_present_scope_name.release();
    _jspx_tagPool_logic_iterate_scope_name_id.release();
    _jspx_tagPool_bean_define_property_name_id_nobody.release();
    _jspx_tagPool_bean_write_property_name_nobody.release();
  }
}
