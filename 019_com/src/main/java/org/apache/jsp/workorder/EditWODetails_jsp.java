/*
 * Handles a posted edit of one work order: _jspService reads WORKORDERID, has setFormValues fill a
 * new WorkOrderForm from the request, hands the form to updateRequest, and writes a short HTML
 * page with a success or failure message and a link back to the request. setFormValues copies a
 * field only when its parameter is present and is not a placeholder, which is "-1" for selections
 * and empty or "-" for times. It also compares the posted status and site with the stored ones and
 * records any difference in two flags. Numbered user-defined fields with UDF_ and GUDF_ prefixes
 * are set through setters looked up by name on a class in the form's hierarchy. _jspInit creates
 * the tag handler pools and EL factory that _jspDestroy later releases.
 */
package org.apache.jsp.workorder;

import com.adventnet.servicedesk.workorder.form.WorkOrderForm;

import javax.servlet.http.HttpServletRequest;

/**
 * Generated JSP servlet for the work order edit page. It copies request parameters into a
 * work order form, including user-defined fields, and prepares and releases the tag handler pools.
 */
public final class EditWODetails_jsp extends org.apache.jasper.runtime.HttpJspBase implements org.apache.jasper.runtime.JspSourceDependent {

	/**
	 * Set to true by setFormValues when the posted STATUSID is not -1 and differs from the status
	 * stored for this work order.
	 */
	java.lang.Boolean siteChanged = false;
	/**
	 * Set to true when a posted SITEID other than -1 differs from the stored site, or when no site
	 * is stored and the posted value is not "0".
	 */
	java.lang.Boolean statusChanged = false;

	/**
	 * Throws whatever the database lookup or the reflective setter calls throw, including
	 * NoSuchMethodException when a posted UDF parameter has no matching setter on the found class.
	 */
	public void setFormValues(WorkOrderForm form, String woID, HttpServletRequest request) throws Exception {
		// Falls back to QUEUEID only when "group" is absent; an empty "group" is kept. For
		// example, with no group and QUEUEID=5, group becomes "5".
		String group = (String)request.getParameter("group");

		if(group == null) {
			group = (String)request.getParameter("QUEUEID");
		}

		// Same fallback as for group: OWNERID is read only when "technician" is absent.
		String technician = (String)request.getParameter("technician");

		if(technician == null) {
			technician = (String)request.getParameter("OWNERID");
		}

		// The id is set unconditionally, before any optional field.
		form.setWorkOrderID(woID);
		// "-1" means nothing was selected, so the stored status is looked up only for a real
		// value.
		if(request.getParameter("STATUSID")!=null && !request.getParameter("STATUSID").equals("-1")){
			form.setStatus(request.getParameter("STATUSID"));
			// The comparison is between strings: the stored Long's toString against the raw
			// parameter, so a posted "03" against a stored 3 counts as a change. If no status is
			// stored, the flag is left as it is.
			Long statusInDB = (Long)com.adventnet.servicedesk.utils.DBUtilities.getInstance().getResultObject("WorkOrderStates",new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("WorkOrderStates","WORKORDERID"),woID,0),"STATUSID");
			if(statusInDB != null)
				if(!request.getParameter("STATUSID").equals(statusInDB.toString()))
					statusChanged = true;
		}
		if(request.getParameter("SITEID") != null) {
			if(!request.getParameter("SITEID").equals("-1")) {
				form.setSiteID(request.getParameter("SITEID"));
				// As with status, the stored site is read by WORKORDERID and compared as text with
				// the posted parameter.
				Long siteInDB = (Long)com.adventnet.servicedesk.utils.DBUtilities.getInstance().getResultObject("WorkOrder",new com.adventnet.ds.query.Criteria(com.adventnet.ds.query.Column.getColumn("WorkOrder","WORKORDERID"),woID,0),"SITEID");
				if(siteInDB != null) {
					if(!request.getParameter("SITEID").equals(siteInDB.toString())) {
						siteChanged = true;
    				}
				}
				else {
					 // With no stored site, only a posted "0" counts as unchanged. SITEID=0 leaves
					 // the flag alone, and SITEID=4 sets it.
					 if(!request.getParameter("SITEID").equals("0")) {
						siteChanged = true;
					 }
				 }
			}
		}
					

		// Group, mode, level, CIs, priority, urgency, impact, request type, category, subcategory
		// and item all use the same rule: copy the value unless it is absent or "-1".
		if(group!=null && !group.equals("-1")){
			form.setGroup(group);
		}

		if(request.getParameter("MODEID")!=null && !request.getParameter("MODEID").equals("-1")){
			form.setModeID(request.getParameter("MODEID"));
		}
			
		if(request.getParameter("LEVELID")!=null && !request.getParameter("LEVELID").equals("-1")){
			form.setLevel(request.getParameter("LEVELID"));
		}
			if(request.getParameter("selectedCIs")!=null && !request.getParameter("selectedCIs").equals("-1")){
			form.setSelectedCIs(request.getParameter("selectedCIs"));
		}
			
		if(request.getParameter("PRIORITYID")!=null && !request.getParameter("PRIORITYID").equals("-1")){
			form.setPriority(request.getParameter("PRIORITYID"));
		}
		
		if(request.getParameter("URGENCYID")!=null && !request.getParameter("URGENCYID").equals("-1")){
			form.setUrgency(request.getParameter("URGENCYID"));
		}
		
		if(request.getParameter("IMPACTID")!=null && !request.getParameter("IMPACTID").equals("-1")){
			form.setImpact(request.getParameter("IMPACTID"));
		}
		
			// An empty value is stored as "-". Otherwise the value is trimmed, so a blank "  "
			// becomes "" and not "-", because the empty check runs before trimming.
			if(request.getParameter("IMPACTDETAILS") != null) {
				if(request.getParameter("IMPACTDETAILS").equals("")) {
				form.setImpactDetails("-");
					}
				else {
				form.setImpactDetails(request.getParameter("IMPACTDETAILS").trim());
				}
			}

		if(request.getParameter("REQUESTTYPEID")!=null && !request.getParameter("REQUESTTYPEID").equals("-1")){
			form.setRequestType(request.getParameter("REQUESTTYPEID"));
		}
		
		if(request.getParameter("CATEGORYID")!=null && !request.getParameter("CATEGORYID").equals("-1")){
			form.setCategory(request.getParameter("CATEGORYID"));
		}
		
		
		if(request.getParameter("SUBCATEGORYID")!=null && !request.getParameter("SUBCATEGORYID").equals("-1")){
			form.setSubCategory(request.getParameter("SUBCATEGORYID"));
		}	
		
		if(request.getParameter("ITEMID")!=null && !request.getParameter("ITEMID").equals("-1")){
			form.setItem(request.getParameter("ITEMID"));
		}

		if(technician!=null && !technician.equals("-1")){
			form.setTechnician(technician);
		}

			// Time fields skip both "" and "-", unlike selection fields, which skip only "-1".
			// Values pass through as strings without parsing.
			if(request.getParameter("CREATEDTIME")!=null && !request.getParameter("CREATEDTIME").equals("") && !request.getParameter("CREATEDTIME").equals("-")) {
				form.setCreatedTime(request.getParameter("CREATEDTIME"));
			}
			
			if(request.getParameter("DUEBYTIME")!=null && !request.getParameter("DUEBYTIME").equals("") && !request.getParameter("DUEBYTIME").equals("-")){
			form.setDueByDate(request.getParameter("DUEBYTIME"));
		}
		
			// The *CHANGED parameters go through the same filter and are copied untrimmed.
			if(request.getParameter("DUEBYTIMECHANGED")!=null && !request.getParameter("DUEBYTIMECHANGED").equals("") && !request.getParameter("DUEBYTIMECHANGED").equals("-")){
		form.setDueByDateChanged(request.getParameter("DUEBYTIMECHANGED"));
		}

		if(request.getParameter("FR_DUETIME")!=null && !request.getParameter("FR_DUETIME").equals("") && !request.getParameter("FR_DUETIME").equals("-")){
			form.setFrDueByDate(request.getParameter("FR_DUETIME"));
		}
		
			if(request.getParameter("FRDUETIMECHANGED")!=null && !request.getParameter("FRDUETIMECHANGED").equals("") && !request.getParameter("FRDUETIMECHANGED").equals("-")){
		form.setFrDueByDateChanged(request.getParameter("FRDUETIMECHANGED"));
		}
		
		if(request.getParameter("CLOSURECODEID")!=null && !request.getParameter("CLOSURECODEID").equals("-1")){
			form.setClosureCode(request.getParameter("CLOSURECODEID"));
		}
			// Same empty-to-"-" and trim rule as IMPACTDETAILS.
			if(request.getParameter("CLOSURECOMMENTS")!=null) {
				if(request.getParameter("CLOSURECOMMENTS").equals("")) {
					form.setClosureComments("-");
				}
				else {
				form.setClosureComments(request.getParameter("CLOSURECOMMENTS").trim());
				}
			}

		if(request.getParameter("SERVICE")!=null && !request.getParameter("SERVICE").equals("-1")){
			form.setIncidentService(request.getParameter("SERVICE"));
		}

		if(request.getParameter("markFCR")!=null && !request.getParameter("markFCR").equals("-1")){
			// Boolean.valueOf gives true only for "true", in any letter case, so a posted "yes"
			// sets the flag to false.
			form.setCheckFCR(Boolean.valueOf(request.getParameter("markFCR")));
		}

		// Find the UDFForm class in the form's hierarchy, whose setters are called reflectively below
			Class formClass=null;
		// The name is matched as a substring of the fully qualified class name, checking the
		// form's own class, then its superclass, then the grandparent.
		String formName="UDFForm";

		if(form.getClass().getName().indexOf(formName) >= 0)
		{
			formClass = form.getClass();
		}
		else if (form.getClass().getSuperclass().getName().indexOf(formName) >= 0)
		{
			formClass = form.getClass().getSuperclass();
		}
		else if(form.getClass().getSuperclass().getSuperclass().getName().indexOf(formName) >= 0)
		{
		formClass = form.getClass().getSuperclass().getSuperclass();
		}

			System.out.println("form class is "+form.getClass().getName());
			System.out.println("class is " + formClass.getName());
			// The setters must take exactly one String parameter. Because getDeclaredMethod sees
			// only methods declared on formClass itself, setters inherited from another class are
			// not found.
			Class[] paramTypes = { "String".getClass() };
			Object[] paramValues = null;
			java.lang.reflect.Method method = null;

		String udfCharPrefix = "UDF_CHAR";
		String udfDatePrefix = "UDF_DATE";
		String udfLongPrefix = "UDF_LONG";
		String udfDoublePrefix = "UDF_DOUBLE";

		// Each loop runs from 1 through its count inclusive, so the names run
		// UDF_CHAR1..UDF_CHAR24 and UDF_LONG1..UDF_LONG8, and likewise for the other types.
		int charCount = 24;
		int longCount = 8;
		int dateCount = 8;
		int doubleCount = 8;
		
		// These variables are reused by all eight loops below, so each holds only the last field
		// handled.
		String methodName = "", fieldName = "", value="";

		// A field is skipped only when absent or exactly "-". An empty value is still passed on as
		// "". The setter name is "set" plus the field name, so UDF_CHAR3 calls setUDF_CHAR3.
		for(int i = 1;i <= charCount;i++) {
			fieldName = udfCharPrefix + i;
			if(request.getParameter(fieldName) != null && !request.getParameter(fieldName).equals("-")) {
				value = request.getParameter(fieldName).trim();
				paramValues = new Object[]{value};
				methodName = "set"+fieldName;
				System.out.println(fieldName+" setting value to "+ value + " using method " + methodName);
				method = formClass.getDeclaredMethod(methodName, paramTypes);
				method.invoke(form,paramValues);
			}


		}

		// Long fields, handled the same way. The value is still passed as a trimmed String.
		for(int i = 1;i <= longCount;i++) {
			fieldName = udfLongPrefix + i;
			if(request.getParameter(fieldName) != null && !request.getParameter(fieldName).equals("-")) {
				value = request.getParameter(fieldName).trim();
				paramValues = new Object[]{value};
				methodName = "set"+fieldName;
				System.out.println(fieldName+" setting value to "+ value + " using method " + methodName);
				method = formClass.getDeclaredMethod(methodName, paramTypes);
				method.invoke(form,paramValues);
			}


		}

		// Double fields. No numeric parsing is done here either.
		for(int i = 1;i <= doubleCount;i++) {
			fieldName = udfDoublePrefix + i;
			if(request.getParameter(fieldName) != null && !request.getParameter(fieldName).equals("-")) {
				value = request.getParameter(fieldName).trim();
				paramValues = new Object[]{value};
				methodName = "set"+fieldName;
				System.out.println(fieldName+" setting value to "+ value + " using method " + methodName);
				method = formClass.getDeclaredMethod(methodName, paramTypes);
				method.invoke(form,paramValues);
			}


		}

		// Date fields, passed as text like the others.
		for(int i = 1;i <= dateCount;i++) {
			fieldName = udfDatePrefix + i;
			if(request.getParameter(fieldName) != null && !request.getParameter(fieldName).equals("-")) {
				value = request.getParameter(fieldName).trim();
				paramValues = new Object[]{value};
				methodName = "set"+fieldName;
				System.out.println(fieldName+" setting value to "+ value + " using method " + methodName);
				method = formClass.getDeclaredMethod(methodName, paramTypes);
				method.invoke(form,paramValues);
			}


		}


		// Reassigning the prefixes lets the same four loops, with the same counts, run for GUDF_
		// names. For example, GUDF_LONG2 calls setGUDF_LONG2 on the same formClass.
		udfCharPrefix = "GUDF_CHAR";
		udfDatePrefix = "GUDF_DATE";
		udfLongPrefix = "GUDF_LONG";
		udfDoublePrefix = "GUDF_DOUBLE";

		for(int i = 1;i <= charCount;i++) {
			fieldName = udfCharPrefix + i;
			if(request.getParameter(fieldName) != null && !request.getParameter(fieldName).equals("-")) {
				value = request.getParameter(fieldName).trim();
				paramValues = new Object[]{value};
				methodName = "set"+fieldName;
				System.out.println(fieldName+" setting value to "+ value + " using method " + methodName);
				method = formClass.getDeclaredMethod(methodName, paramTypes);
				method.invoke(form,paramValues);
			}


		}

		for(int i = 1;i <= longCount;i++) {
			fieldName = udfLongPrefix + i;
			if(request.getParameter(fieldName) != null && !request.getParameter(fieldName).equals("-")) {
				value = request.getParameter(fieldName).trim();
				paramValues = new Object[]{value};
				methodName = "set"+fieldName;
				System.out.println(fieldName+" setting value to "+ value + " using method " + methodName);
				method = formClass.getDeclaredMethod(methodName, paramTypes);
				method.invoke(form,paramValues);
			}


		}

		for(int i = 1;i <= doubleCount;i++) {
			fieldName = udfDoublePrefix + i;
			if(request.getParameter(fieldName) != null && !request.getParameter(fieldName).equals("-")) {
				value = request.getParameter(fieldName).trim();
				paramValues = new Object[]{value};
				methodName = "set"+fieldName;
				System.out.println(fieldName+" setting value to "+ value + " using method " + methodName);
				method = formClass.getDeclaredMethod(methodName, paramTypes);
				method.invoke(form,paramValues);
			}


		}

		for(int i = 1;i <= dateCount;i++) {
			fieldName = udfDatePrefix + i;
			if(request.getParameter(fieldName) != null && !request.getParameter(fieldName).equals("-")) {
				value = request.getParameter(fieldName).trim();
				paramValues = new Object[]{value};
				methodName = "set"+fieldName;
				System.out.println(fieldName+" setting value to "+ value + " using method " + methodName);
				method = formClass.getDeclaredMethod(methodName, paramTypes);
				method.invoke(form,paramValues);
			}


		}		
			
	}


  /**
   * Supplies the page contexts that _jspService obtains and releases.
   */
  private static final javax.servlet.jsp.JspFactory _jspxFactory = javax.servlet.jsp.JspFactory.getDefaultFactory();

  /**
   * The initial capacity matches the eleven entries put in the static block. Jasper reads the map
   * through getDependants to see whether any included fragment has changed.
   */
  private static java.util.Map<java.lang.String,java.lang.Long> _jspx_dependants = new java.util.HashMap<java.lang.String,java.lang.Long>(11);

  /**
   * Created in _jspInit from the servlet config and released in _jspDestroy.
   */
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody;
  private org.apache.jasper.runtime.TagHandlerPool _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname;

  private javax.el.ExpressionFactory _el_expressionfactory;
  private org.apache.tomcat.InstanceManager _jsp_instancemanager;

  static {
    _jspx_dependants.put("/jsp/ClientLogger.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/StatusComment.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ViewWODetails.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ReqRightPanel.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/PriorityMatrixInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/ClosureCodeForCompletedStatus.jspf", 1554989159000L);
    _jspx_dependants.put("/jsp/SDPIncludes.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/technicianTimer.html", 1554989159000L);
    _jspx_dependants.put("/workorder/IncludeMSPRemoteControl.jspf", 1554989304000L);
    _jspx_dependants.put("/workorder/WOCommonFormInclude.jspf", 1554989159000L);
    _jspx_dependants.put("/workorder/RequestOnHoldScheduler.jspf", 1554989159000L);
  }

  public java.util.Map<java.lang.String,java.lang.Long> getDependants() {
    return _jspx_dependants;
  }

  /**
   * Runs once before any request. The pools and EL factory come from the servlet config and its
   * context.
   */
  public void _jspInit() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname = org.apache.jasper.runtime.TagHandlerPool.getTagHandlerPool(getServletConfig());
    _el_expressionfactory = _jspxFactory.getJspApplicationContext(getServletConfig().getServletContext()).getExpressionFactory();
    _jsp_instancemanager = org.apache.jasper.runtime.InstanceManagerFactory.getInstanceManager(getServletConfig());
  }

  /**
   * Releases only the two tag pools. The expression factory and instance manager are left as they
   * are.
   */
  public void _jspDestroy() {
    _005fjspx_005ftagPool_005fbean_005fmessage_0026_005fkey_005fnobody.release();
    _005fjspx_005ftagPool_005flogic_005fequal_0026_005fvalue_005fscope_005fname.release();
  }

  /**
   * The save of a request's details edited on the approver's page (approval/Approve.jsp posts its
   * inline form here, WORKORDERID with the fields setFormValues reads): the request updated through
   * WorkOrderUtil.updateRequest, and the outcome with the way back to the request.
   */
  public void _jspService(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response)
        throws java.io.IOException, javax.servlet.ServletException {

    javax.servlet.jsp.PageContext pageContext = null;
    javax.servlet.jsp.JspWriter out = null;
    javax.servlet.jsp.JspWriter _jspx_out = null;
    javax.servlet.jsp.PageContext _jspx_page_context = null;

    try {
      // The content type is set before the page context is created, so the writer uses UTF-8.
      response.setContentType("text/html; charset=UTF-8");
      // The arguments are: no error page URL, a session is needed, an 8192-byte buffer, and
      // auto-flush on.
      pageContext = _jspxFactory.getPageContext(this, request, response,
      			null, true, 8192, true);
      _jspx_page_context = pageContext;
      out = pageContext.getOut();
      _jspx_out = out;

      com.adventnet.servicedesk.utils.SDResourceBundle bnd = new com.adventnet.servicedesk.utils.SDResourceBundle(request);
      // Parsing through Long and back makes woID the canonical decimal form, so "0042" becomes
      // "42". A missing or non-numeric id throws NumberFormatException, which the outer Throwable
      // handler catches and no result page is written.
      String woID = String.valueOf(Long.valueOf(request.getParameter("WORKORDERID")));
      boolean updated;
      // Only ServiceDeskException is caught here. Reflection or lookup errors from setFormValues
      // reach the outer handler instead of producing a failure message.
      try {
        WorkOrderForm form = new WorkOrderForm();
        setFormValues(form, woID, request);
        // The unboxed Boolean from updateRequest alone decides which message and paragraph id are
        // written.
        updated = com.adventnet.servicedesk.utils.WorkOrderUtil.getInstance().updateRequest(woID, form, request, Boolean.FALSE).booleanValue();
      } catch (com.adventnet.servicedesk.ServiceDeskException e) {
        log("Exception while updating the request " + woID, e);
        updated = false;
      }
      out.write("<!DOCTYPE html>\n<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">\n<title>");
      out.print(bnd.getString("sdp.requests.viewrequest.requestdetails"));
      out.write("</title>\n</head>\n<body>\n");
      // The paragraph id, success or failure, matches the message key chosen on the next line.
      out.write(updated ? "<p id=\"success\">" : "<p id=\"failure\">");
      out.print(bnd.getString(updated ? "sdp.requests.operation.success" : "sdp.requests.viewrequest.defaulterrormsg"));
      // The link uses woID as produced by Long parsing, so it holds only an optional minus sign
      // and digits.
      out.write("</p>\n<p><a href=\"/WorkOrder.do?woMode=viewWO&amp;woID=" + woID + "\">");
      out.print(bnd.getString("sdp.requests.viewrequest.requestdetails"));
      out.write("</a></p>\n</body>\n</html>\n");
    } catch (java.lang.Throwable t) {
      // SkipPageException is let through silently. For other throwables, buffered output is
      // discarded when possible and the page context handles the exception.
      if (!(t instanceof javax.servlet.jsp.SkipPageException)){
        out = _jspx_out;
        if (out != null && out.getBufferSize() != 0)
          try { out.clearBuffer(); } catch (java.io.IOException e) {}
        if (_jspx_page_context != null) _jspx_page_context.handlePageException(t);
      }
    } finally {
      // Runs on every path, including when getPageContext failed and the context is still null.
      _jspxFactory.releasePageContext(_jspx_page_context);
    }
  }

}
