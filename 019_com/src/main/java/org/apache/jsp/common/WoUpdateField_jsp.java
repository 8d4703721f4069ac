/*
 * Saves one field edited inline on a page and then tells the parent frame to reload. _jspService
 * checks the ModifyRequests permission, reads ITEMID, MODULE and FIELDNAME, and hands them with
 * the request to updateFieldFor, which also reads VALUE and TYPE. For MODULE "WorkOrder" the id is
 * used as a user id, and the change goes to user, contact, department or attribute data, with CI
 * history written through populateHistory. For any other module it goes to a WorkOrderStates
 * column, with a work order history row and a diff row. Rows collected in reqDO are saved in one
 * call at the end of updateFieldFor.
 */
package org.apache.jsp.common;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.setup.util.UserAdminUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.HdServiceDeskUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.el.ExpressionFactory;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspFactory;

import org.apache.jasper.runtime.HttpJspBase;
import org.apache.jasper.runtime.JspSourceDependent;
import org.apache.jasper.runtime.TagHandlerPool;
import org.apache.tomcat.InstanceManager;

public final class WoUpdateField_jsp extends HttpJspBase implements JspSourceDependent {

  /**
   * Picks a table and key column from module and field, loads the matching rows into reqDO, then
   * applies VALUE by field. reqDO is saved at the end unless a branch set it to null because a
   * utility call carried the change. Parse, lookup and persistence exceptions propagate to
   * _jspService.
   */
  public void updateFieldFor(Long requestId, String module, String field, HttpServletRequest request)throws Exception
{
	
    String tableName = "WorkOrderStates";
    String mainColumn = "WORKORDERID";
	String columnName = null;
    DataObject reqDO = null;
	String attributeName = "";
    String convertType = "-";
	String oldValue="";
    // Here the id refers to a user, so these fields switch to user tables keyed by USER_ID or
    // USERID. Other WorkOrder fields keep the WorkOrderStates defaults.
    if("WorkOrder".equals(module))
    {
		if ("REQUESTERID".equals(field)) 
		{
 			tableName = "AaaUser";
 			mainColumn = "USER_ID";
		}	
		else if("EMAILID".equals(field))
		{
			tableName = "AaaUserContactInfo";
			mainColumn = "USER_ID";
			columnName = "EMAILID";
			attributeName = "E-mail";
		}
		else if("CONTACTNUMBER".equals(field))
		{
			tableName = "AaaUserContactInfo";
			mainColumn = "USER_ID";
			columnName = "LANDLINE";
			attributeName = "Phone";
		}
		else if("MOBILENO".equals(field))
		{
			tableName = "AaaUserContactInfo";
			mainColumn = "USER_ID";
			columnName = "MOBILE";
			attributeName = "Mobile";
		} else if("DEPARTMENTID".equals(field))
		{
			tableName = "UserDepartment";
			mainColumn = "USERID";
			columnName = "DEPTID";
			attributeName = "Department name";
		}
 
	}
	SelectQueryImpl sql = new SelectQueryImpl(Table.getTable(tableName));
	sql.addSelectColumn(Column.getColumn(tableName, "*"));
	// Filters mainColumn against requestId with comparator code 0. The same Criteria later picks
	// the row out of reqDO.
	Criteria columnCrit = new Criteria(Column.getColumn(tableName, mainColumn),requestId,0);
	sql.setCriteria(columnCrit);
	reqDO = DataAccessUtil.getInstance().get(sql);
	if("WorkOrder".equals(module))
	{
		Row r = null;
		// VALUE is trimmed only on this path; the other module path uses it as sent.
		String val = ((String)request.getParameter("VALUE")).trim();
		Object valu = null;
		// r stays null when no row matched; only the contact branch handles that case, by creating
		// rows.
		if (!reqDO.isEmpty()) 
		{
			r = (Row)reqDO.getRow(tableName, columnCrit);
		}
		if ("REQUESTERID".equals(field)) 
		{
			r.set("FIRST_NAME",val); 			
			reqDO.updateRow(r);						
		}
		else if("DEPARTMENTID".equals(field))
		{
			Long oldSiteId = null, newSiteId = null;
			String oldSiteName = "", oldDeptName = "", newSiteName = "", newDeptName = "";
			if(val.equals("0"))
			{
				val = null;
			}
			// Returns a Hashtable keyed by user id holding the previous department id. reqDO is
			// dropped, so the final update does not run for this field.
			java.util.Hashtable oldValues = UserAdminUtil.getInstance().updateDeptForUsers(new String[]{requestId.toString()},val,true);
			reqDO = null;		
			if(oldValues != null && !oldValues.isEmpty())
			{	
				// A null name becomes "", so the comparison below and the history values never see
				// null.
				oldDeptName = ServiceDeskUtil.getInstance().getDepartmentName((Long) oldValues.get(requestId));
				oldDeptName = oldDeptName == null ? "" : oldDeptName;
				oldSiteId = AssetUtil.getInstance().getSiteIdForDepartment((Long) oldValues.get(requestId));
				oldSiteName = ServiceDeskUtil.getInstance().getSiteName(oldSiteId);
				oldSiteName = oldSiteName == null ? "" : oldSiteName;
			}
			if(val != null)
			{
				newDeptName = ServiceDeskUtil.getInstance().getDepartmentName(Long.valueOf(val));
				newDeptName = newDeptName == null ? "" : newDeptName;
				newSiteId = AssetUtil.getInstance().getSiteIdForDepartment(Long.valueOf(val));
				newSiteName = ServiceDeskUtil.getInstance().getSiteName(newSiteId);
				newSiteName = newSiteName == null ? "" : newSiteName;
			}
			// Moving between two departments of one site writes only the department row; a change
			// of site name adds a Site row as well.
			if(!oldSiteName.equals(newSiteName))
			{
				populateHistory(requestId, "CI", "Site", ServiceDeskUtil.getInstance().getSiteName(newSiteId), oldSiteName, 2);
			}	
			populateHistory(requestId, tableName, attributeName, newDeptName, oldDeptName, 2);
		}
		else if ("IMPACTID".equals(field)) 
		{
			// "0" clears the attribute, as with the department; reqDO is nulled because the
			// utility call carries the change.
			if(val.equals("0"))
				UserAdminUtil.getInstance().updateRequesterAttribute(requestId, field, null);
			else
				UserAdminUtil.getInstance().updateRequesterAttribute(requestId, field, Long.valueOf(val));
			reqDO = null;
		}
		else if("EMAILID".equals(field) || "CONTACTNUMBER".equals(field) || "MOBILENO".equals(field))
		{
		
			// A user with no contact link gets a new AaaContactInfo row and an AaaUserContactInfo
			// row carrying its CONTACTINFO_ID. Both are saved at once so the lookup below can find
			// the contact row.
			if (reqDO.isEmpty()) 
			{
				r = new Row("AaaContactInfo");
				reqDO.addRow(r);
				Row userCon = new Row("AaaUserContactInfo");
				userCon.set("CONTACTINFO_ID", r.get("CONTACTINFO_ID"));
				userCon.set("USER_ID", requestId);
				reqDO.addRow(userCon);
				ResourcesUtil.getInstance().update(reqDO);
			}
			// Both an existing AaaUserContactInfo row and a new AaaContactInfo row hold
			// CONTACTINFO_ID, so r works as the key either way. reqDO becomes the contact
			// DataObject, which the final update saves.
			Criteria columnCrit1 = new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"),r.get("CONTACTINFO_ID"),0);
			reqDO = DataAccessUtil.getInstance().get("AaaContactInfo",columnCrit1);
			Row r1 = (Row)reqDO.getRow("AaaContactInfo");
			// oldValue stays "" when the column was empty.
			if(r1.get(columnName)!=null){
				oldValue=String.valueOf(r1.get(columnName));
			}
			r1.set(columnName,val);
			reqDO.updateRow(r1);
			populateHistory(requestId, "AaaContactInfo", attributeName, val, oldValue, 2);
			
		}
		else if (field.indexOf("ATTRIBUTE_") >= 0 || field.indexOf("UDF") >= 0) 
		{
			String ftype = request.getParameter("TYPE");
			Object value = null;
			value = val;
			if (ftype != null) {
				if (ftype.equals("Long")) {
					// VALUE "" with TYPE Long stores null, while "42" stores 42L.
					if(val.equals(""))
						value = null;
					else
						value = new Long(val);

				} else if (ftype.equals("String")) {
					value = new String(val);
				} else if (ftype.equals("Date")) {
					// Date values arrive here as a long number; "-" and "N/A" clear the field
					// instead.
					if(val.equals("-") || val.equals("N/A"))
						value = null;
					else						
						value = new Long(val);
				}
			}
			
			
			UserAdminUtil.getInstance().updateRequesterAttribute(requestId, field, value);
			
	
		}
	}
    else
    {
    	// Stamped with the current user and UPDATE; added to reqDO only when the field is not
    	// category, subcategory or item.
    	Row histRow = WorkOrderUtil.getInstance().createHistoryRow(requestId, HdServiceDeskUtil.getInstance().getUserId(),"UPDATE");
    	// For CATEGORYID, SUBCATEGORYID and ITEMID this path changes nothing; reqDO is still saved
    	// unchanged at the end.
    	if(!(field.equals("CATEGORYID") || field.equals("SUBCATEGORYID") || field.equals("ITEMID")))
		{
		
			// Read before it is overwritten; null shows as "" in the diff.
			Object prevValue = reqDO.getRow(tableName).get(field);
			if (prevValue == null)
				prevValue = "";
			Object value = null;
			String val = (String)request.getParameter("VALUE");
			String type = (String)request.getParameter("TYPE");
			value = val;
			if(type != null) 
			{
				if(type.equals("Long")) 
				{
					value = new Long(val);		
					
				} 
				else if(type.equals("String")) 
				{
					value = new String(val);
				} 
				else if(type.equals("Date")) 
				{
					// Text must match "dd MMM yyyy, HH:mm:ss" and is stored as the long from
					// DateTime.dateInLong.
					long crTime = DateTime.dateInLong(val,"dd MMM yyyy, HH:mm:ss");
					value = new Long(crTime);
				}
			}
			
			// Comparing string forms catches both Long -1 and text "-1". With TYPE Long and VALUE
			// "-1", the column becomes null and the diff pairs the old value with "None".
			if(value.toString().equals("-1")) 
			{
			        value = null ;
			}



			// The column change and history rows share one DataObject, so the single update below
			// saves them together.
			reqDO.set(tableName, field, value);
			reqDO.addRow(histRow);

			if(val.equals("-1"))  // -1 is recorded as "None" in the history
	        {
	        	reqDO.addRow(WorkOrderUtil.getInstance().createHistoryDiffRow(histRow.get("HISTORYID"), field, prevValue.toString(), "None"));
	        }
	        else
	        {
	        	reqDO.addRow(WorkOrderUtil.getInstance().createHistoryDiffRow(histRow.get("HISTORYID"), field, prevValue.toString(), value.toString()));
	        }
		}
    }

    // reqDO is null only after the department and impact branches.
    if(reqDO != null)
    {
    	ResourcesUtil.getInstance().update(reqDO);
    }
}
/**
 * Adds one attribute change to the CI history of the CI linked to user requestId, stamped with the
 * current time. Every call in this file passes operation 2. Exceptions are printed and swallowed,
 * so a history failure never aborts the caller's update.
 */
public void populateHistory(Long requestId,String tableName,String attributeName,String val, String oldValue, int operation)
{
	try
	{
		Long ciid = CMDBUtil.getInstance().getCIIDForUser(requestId);
		// The header DataObject comes first because the detail row needs its history id.
		DataObject historyDO = CMDBUtil.getInstance().constructDOForCIHistory(ciid, "sdp.history.manual", new Date().getTime());
		Object ciHistoryId = CMDBUtil.getInstance().getCIHistoryId(historyDO);
		Row ciHistory = new Row("CIHistoryDetails");
		ciHistory.set("HISTORYID", ciHistoryId);
		ciHistory.set("TABLENAME", tableName);
		ciHistory.set("ATTRIBUTE", attributeName);
		ciHistory.set("CONVERSIONTYPE", "-");
		ciHistory.set("NEWVALUE", val);
		ciHistory.set("OLDVALUE", oldValue);
		ciHistory.set("PRIMARYKEY", "-");
		ciHistory.set("OPERATION", operation);
		ciHistory.set("ADDITIONALINFO", "-");
		historyDO.addRow(ciHistory);

		ResourcesUtil.getInstance().add(historyDO);
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
}

 
  private static final JspFactory _jspxFactory = JspFactory.getDefaultFactory();

  /**
   * Maps each included fragment path to a Long, returned through getDependants.
   */
  private static Map<String,Long> _jspx_dependants = new HashMap<>(14);

  private TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;
  private TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname;

  private ExpressionFactory _el_expressionfactory;
  private InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/MSPWOHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/workorder/StatusComment.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/WOHeader.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/PriorityMatrixInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ClosureCodeForCompletedStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/IncludeMSPRemoteControl.jspf", 1554989304000L);
    _jspx_dependants.put("/workorder/WOCommonFormInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/MSPWOBillingContractHeader.jspf", 1554989304000L);
    _jspx_dependants.put("/workorder/ViewWODetails.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ReqRightPanel.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/technicianTimer.html", 1554989159000L);
    _jspx_dependants.put("/workorder/RequestOnHoldScheduler.jspf", 1554989159000L);
  }

  public Map<String,Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs before requests are served: creates both tag pools, which _jspDestroy releases, and
   * fetches the EL factory and instance manager.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname = TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname.release();
  }

  public void _jspService(final javax.servlet.http.HttpServletRequest request, final javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

final javax.servlet.jsp.PageContext pageContext;
javax.servlet.http.HttpSession session = null;
final javax.servlet.ServletContext application;
final javax.servlet.ServletConfig config;
javax.servlet.jsp.JspWriter out = null;
final java.lang.Object page = this;
javax.servlet.jsp.JspWriter _jspx_out = null;
javax.servlet.jsp.PageContext _jspx_page_context = null;


    try {
      response.setContentType("text/html; charset=UTF-8");
      // Session enabled, 8192-byte buffer, auto flush; released in the finally block.
      pageContext = _jspxFactory.getPageContext(this, request, response, null, true, 8192, true);
      _jspx_page_context = pageContext;
      application = pageContext.getServletContext();
      config = pageContext.getServletConfig();
      session = pageContext.getSession();
      out = pageContext.getOut();
      _jspx_out = out;

      out.write("<!DOCTYPE html>\n");
      out.write("<html>\n");
      // The forms of common/WoFetchDropDownValues.jsp post here into the "<MODULE>Frame" of the
      // page they were opened from: the field is saved, then that page shows it anew.
      if( ! ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyRequests") ) {
        // Without the permission, the response ends after the opening html tag, with no update and
        // no reload script.
        return;
      }
      String itemId = request.getParameter("ITEMID");
      String module = request.getParameter("MODULE");
      String fieldName = request.getParameter("FIELDNAME");
      // ITEMID must be numeric; a missing or non-numeric value throws NumberFormatException, which
      // the catch below hands to page error handling.
      updateFieldFor(Long.valueOf(itemId), module, fieldName, request);
      // Written only after updateFieldFor returns, so a failed save never reloads the parent.
      out.write("<script>parent.location.reload();</script>\n");
      out.write("</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException just ends the page; any other throwable discards buffered output first.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including the early permission return.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }
}
