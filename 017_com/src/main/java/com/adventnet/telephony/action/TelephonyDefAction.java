/*
 * Serves the telephony (CTI) admin screen as a Struts action. The execute method dispatches on the
 * "action" request parameter and on the form's add/edit markers. "getTLink" and "getConfigDetails"
 * write an HTML fragment or JSON straight to the response, and "Enable"/"Disable" switch a service
 * by id and reply with a small XML document. Add/edit saves through updateTelephonyDetails and
 * then registerService, and every other request falls through to setValuesinForm, which refills
 * the form from the telephony DataObject before forwarding to "telephonyPage". The form is shared
 * state: the save path reads it, then setValuesinForm overwrites its fields with what is stored.
 */
package com.adventnet.telephony.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.telephony.TelephonyListenerImpl;
import com.adventnet.telephony.form.TelephonyDefForm;
import com.adventnet.telephony.util.AvayaCallServer;
import com.adventnet.telephony.util.TelephonyUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.PrintWriter;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.json.JSONObject;

public class TelephonyDefAction extends Action{


private static Logger logger=Logger.getLogger(TelephonyDefAction.class.getName());

    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
            logger.log(Level.INFO,"Inside Telephony DefAction ......... ");
            // The licence check runs before anything else, so an unlicensed request gets the
            // "AuthError" forward without any request attributes set or any parameter read.
            if(!ServiceDeskUtil.getInstance().isCTIEnabled()){
                logger.log(Level.WARNING,"User does not have license to use CTI feature");
                return mapping.findForward("AuthError");
            }
            //setting the tab name
            request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
            request.setAttribute("task","telephony");

            TelephonyDefForm teleForm = (TelephonyDefForm)form;
            String addTelephonySetting = teleForm.getAddTelephonySetting();
            logger.log(Level.FINE,"addTelephonySetting form component in execute method is {0}",addTelephonySetting);

            String editTelephonySetting = teleForm.getEditTelephonySetting();
            logger.log(Level.FINE,"editTelephonySetting form component in execute method is {0}",editTelephonySetting);

            // The login name is used only to build the audit text for the add/edit path.
            String userName = (String)request.getSession().getAttribute("loginName");

                // Collects one audit message that goes to the system log when a save succeeds or
                // to the error log when it fails, so both logs get the same text.
                StringBuffer delBuf = new StringBuffer();
            String action = request.getParameter("action");
            String serviceId = request.getParameter("serviceId");
    		// These defaults are the Enable message keys. For "Disable" all three are replaced,
    		// and both error keys become the same disable error, so a false result and a thrown
    		// exception show the same text.
    		String succMsg = "com.me.admin.telephony.enable.success";
    		String error1 = "com.me.admin.telephony.enable.credential.error";
    		String error2 = "com.me.admin.telephony.enable.error";
                boolean enable = true;
    		if ("Disable".equals(action)) {
    			enable = false;
    				succMsg = "com.me.admin.telephony.disable.success";
    				error1 = "com.me.admin.telephony.disable.error";
    				error2 = "com.me.admin.telephony.disable.error";
    		}
    		// Any action other than Enable or Disable lands here, including a missing parameter.
    		// Only getTLink and getConfigDetails return early; everything else ends at
    		// setValuesinForm and the settings page.
    		if(!"Disable".equals(action) && !"Enable".equals(action)){
                if("getTLink".equals(action)){
                    String oldTLink = request.getParameter("oldTLink");

                String teleHost = request.getParameter("teleHost");
                String telePort = request.getParameter("telePort");
                String serverStr = teleHost+":"+telePort;
                logger.log(Level.FINE, "serverStr to connect AES "+ serverStr);

                String[] services = AvayaCallServer.getInstance().getServices(serverStr);
                StringBuffer list = new StringBuffer();

                // A non-null list is sent as one LIST div per service, each HTML-encoded. When the
                // lookup returns null, the caller's previous link from oldTLink is echoed back in
                // a single SELECT div. An empty array produces an empty body.
                if(services != null)
                {
                    for(int i=0; i<services.length; i++)
                        list.append("<div detail='LIST' >"+XSSEncoder.getInstance().encodeHTML(services[i])+"</div>");
                }
                else
                    list.append("<div detail='SELECT'>"+XSSEncoder.getInstance().encodeHTML(oldTLink)+"</div>");
                response.setContentType("text/html");
                response.setCharacterEncoding("UTF-8");
    		PrintWriter out = response.getWriter();
                out.print(list.toString());
    		out.close();
    		// The body has already been written and closed, so no page is meant to render after
    		// this. The other direct-response branches end the same way.
    		return mapping.findForward(null);
                }
                else if("getConfigDetails".equals(action))
                    {
                    String serviceName = request.getParameter("service");
                    logger.log(Level.FINE, "Trying to get configuration details for "+ serviceName);

                    DataObject serverDo = TelephonyUtil.getInstance().getTelephonyDO();

                    // criteria 0 = equal
                    Criteria c = new Criteria (new Column("TelephonyService","SERVICENAME"),serviceName,QueryConstants.EQUAL);
                    boolean enableService = ((Boolean)serverDo.getValue("TelephonyService","ENABLESERVICE", c)).booleanValue();// check if it is enabled

                    JSONObject returnValue = new JSONObject();
                    // The service row is chosen with the same SERVICENAME criteria. PORT is turned
                    // into a string, while the name is put into the JSON as stored.
                    Row r = serverDo.getRow("TelephonyService", c);
                    returnValue.put("port", r.get("PORT").toString());
                    returnValue.put("servicename", r.get("SERVICENAME"));

                    // The same SERVICENAME criteria is reused on TelephonyServer. Host, link and
                    // username are added only when a server row matches, so an unconfigured
                    // service returns just port and servicename.
                    r = serverDo.getRow("TelephonyServer", c);
                    if(r!=null)
                    {
                        returnValue.put("hostname", r.get("HOSTNAME"));
                        returnValue.put("tlink", r.get("TLINK"));
                        returnValue.put("username", r.get("USERNAME"));
                    }
                    response.setContentType("application/json");
                    response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
			logger.log(Level.FINE, "Configuration details for "+ serviceName + " is follows "+ returnValue.toString());
			out.print(returnValue.toString());
			out.close();
			return mapping.findForward(null);
                }

                else if(addTelephonySetting != null || editTelephonySetting != null){
                    String operation = "add";
                    String successMsg = "com.me.admin.email.telephonysettings.add.success";
                    String errorMsg = "com.me.admin.telephony.setting.add.error";
                    if(((TelephonyDefForm)form).getTelephonyServiceID() != null){
                         successMsg = "com.me.admin.email.telephonysettings.update.success";
                         errorMsg = "com.me.admin.telephony.setting.update.error";
                         operation = "update";
                    }
                    String errorType =  "Success";
                    boolean enableService = true;
                    teleForm.setAddTelephonySetting(null);
                    DataObject addtelephonyDO = null;
                    try{
                        delBuf.append("User:"+userName+" trying to "+ operation + " Telephony Setting\n");
                        logger.log(Level.FINE,"Trying to "+ operation + " Telephony Setting by " + userName + ":::: "+ delBuf.toString());
                        // On failure this throws, which skips the success message and the system
                        // log entry. The catch then records the failure message and writes the
                        // error log with the same audit text.
                        updateTelephonyDetails(form,request);

                        ServiceDeskUtil.addSuccessMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString(successMsg));

                        ServiceDeskUtil.getInstance().populateSystemLog("Admin","CTI Settings",delBuf.toString(),"",2,1);
                    }
                    catch(Exception e){
                        e.printStackTrace();
                        errorType = "Exception";
                        ServiceDeskUtil.addFailureMessage(request,ResourcesUtil.getInstance().getResourceBundle(request).getString(errorMsg),true);
                        logger.log(Level.SEVERE," Exception while doing the operation : "+operation + " : ",e);
                        ServiceDeskUtil.getInstance().populateErrorLog("Admin",delBuf.toString(),"");
                    }
                    // errorType is "Success" or "Exception" for the page. Control then falls
                    // through to setValuesinForm, so the page is redrawn from the stored values,
                    // not from what was submitted.
                    request.setAttribute("errorType", errorType);
            }

                setValuesinForm(form, request);
                return mapping.findForward("telephonyPage");
            }
    		String outMsg = "";
    		String errorType = "Success";
    		boolean success = false;
    		logger.info("Going to "+action+" the service (id::"+serviceId+")");
    		try {
    			// A missing or non-numeric serviceId makes Long.parseLong throw, which lands in
    			// the catch with the error2 text. A false return from updateService gives the
    			// error1 text instead.
    			success = TelephonyUtil.getInstance().updateService(Long.parseLong(serviceId),enable);
    			logger.info("UpdateStatus "+success);
    			if(success)
    			{
    				outMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString(succMsg);
    			}else{
    				outMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString(error1);
    				errorType  = "Exception";
    			}
    		} catch(Exception e) {
    			errorType = "Exception";
    			outMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString(error2);
    		}
    		response.setContentType("text/xml");
    		response.setCharacterEncoding("UTF-8");
    		PrintWriter out = response.getWriter();
            // The reply has the shape <start><message>text</message><error>Success or
            // Exception</error></start>, and the message is the resolved bundle text.
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    		out.println("<start>");
            out.println("<message>"+outMsg+"</message>" );
            out.println("<error>"+errorType+"</error>" );
    		out.println("</start>");
    		out.close();
    		return mapping.findForward(null);
        }

        /**
         * Shorthand for the full overload with changePwd set to false.
         */
        private boolean registerService(String teleService, String tLink, String hostName, String userName, String password, int port, boolean enable) throws Exception
        {
            return registerService(teleService, tLink, hostName, userName, password, port, enable, false);
        }

        /**
         * Turns any failure into a false return and does not throw, logging the exception at INFO.
         * When enable is true, it registers with the listener singleton and passes changePwd
         * through. When enable is false, it deregisters and uses none of the other arguments.
         */
        private boolean registerService(String teleService, String tLink, String hostName, String userName, String password, int port, boolean enable, boolean changePwd) throws Exception
        {
            boolean success=true;
    		try {
    			if(enable) // Enabling the service
    			{
    				TelephonyUtil.getInstance().registerService(teleService, tLink, hostName, userName, password, port,TelephonyListenerImpl.getInstance(),true, changePwd);
    			} else {
                                TelephonyUtil.getInstance().deRegisterService();
                    }
    		} catch(Exception ex) {
                        success = false;
    			logger.log(Level.INFO,"Error occurred while handling service registration registerService(String teleService, String tLink, String hostName, String userName, String password, int port, boolean enable)",ex);
    		}
            return success;
        }

        //to get the type of telephony which is enabled from default data and render it on UI
    public void setValuesinForm(ActionForm form ,HttpServletRequest request) throws Exception{

        // This default never reaches the form, because both branches of the server-row check below
        // assign serviceID.
        Long serviceID = new Long(1);
        String hostName = null;
        String userName = null;
        String encryptedPassWord = null;
        String jtapiLink=null;
        String passWord = null;
        Hashtable links = new Hashtable();


        TelephonyDefForm f = (TelephonyDefForm)form;
            DataObject serverDo = TelephonyUtil.getInstance().getTelephonyDO();

            Row telephonyServiceRow = null;
            Row telephonyServerRow = null;

            // The service row is found by a fallback chain. The form's service id is tried first,
            // then the first row with ENABLESERVICE true, then the service row linked to the first
            // TelephonyServer row. For example, with no id and no enabled service, the stored
            // server's service is used.
            if(((TelephonyDefForm)form).getTelephonyServiceID() != null){
                serviceID = new Long(f.getTelephonyServiceID());
                Criteria serviceIdCrit = new Criteria(Column.getColumn("TelephonyService", "SERVICEID"), serviceID, QueryConstants.EQUAL);
                telephonyServiceRow = serverDo.getRow("TelephonyService",serviceIdCrit);
            }

            if(telephonyServiceRow == null){
                Criteria enableCrit = new Criteria(Column.getColumn("TelephonyService", "ENABLESERVICE"), true, QueryConstants.EQUAL);
                telephonyServiceRow = serverDo.getRow("TelephonyService",enableCrit);
            }

            if(telephonyServiceRow == null){
                telephonyServerRow = serverDo.getRow("TelephonyServer");
                telephonyServiceRow = serverDo.getRow("TelephonyService",telephonyServerRow);
            }

            // The server row is re-read for the chosen service, so the form always pairs a service
            // with its own server settings. It is null when that service has none.
            telephonyServerRow = serverDo.getRow("TelephonyServer",telephonyServiceRow);
            if(telephonyServerRow != null){
                serviceID = (Long)telephonyServerRow.get("SERVICEID");
                hostName = (String)telephonyServerRow.get("HOSTNAME");
                userName = (String)telephonyServerRow.get("USERNAME");
                encryptedPassWord = telephonyServerRow.get("USERPWD").toString();
                jtapiLink = (String)telephonyServerRow.get("TLINK");
                // The map holds at most the one stored link, keyed and valued by itself, and stays
                // empty when no link is stored.
                if(jtapiLink != null)
                    links.put(jtapiLink, jtapiLink);
                // Set only when stored server settings exist; otherwise only the service id is
                // taken from the service row.
                request.setAttribute("editTelephony",Boolean.TRUE.toString());
            }
            else{
                serviceID = (Long)telephonyServiceRow.get("SERVICEID");
            }

            // The port comes from the service row, so it is filled even when no server row exists.
            Long port = (Long)telephonyServiceRow.get("PORT");
            Boolean isEnabled = (Boolean)telephonyServiceRow.get("ENABLESERVICE");
    		logger.log(Level.FINE, "isEnabled : "+isEnabled);

            request.setAttribute("isEnabled", isEnabled);

            // A Boolean that is true only when the row's SERVICENAME equals the literal here
            // exactly.
            request.setAttribute("isAvaya", "Avaya".equals(telephonyServiceRow.get("SERVICENAME")));



            TelephonyDefForm teleForm = (TelephonyDefForm)form;
            teleForm.setTelephonyServiceID(serviceID.toString());
            teleForm.setTelephonyHost(hostName);
            teleForm.setUserName(userName);
            teleForm.setTelephonyPort(port.toString());
            teleForm.setJtapiLink(jtapiLink);
            teleForm.setJtapiLinks(links);

            // The same service list goes onto the form and, through getAsArrayList, into the
            // "teleServiceArrayList" request attribute.
            teleForm.setServices(TelephonyUtil.getInstance().getServices());
            request.setAttribute("jtapiLinks", links);
        ServiceDeskUtil.getAsArrayList(TelephonyUtil.getInstance().getServices(), request, "teleServiceArrayList");
    }

    /*Registers the telephony service with the values from the form*/
    private void updateTelephonyDetails(ActionForm form, HttpServletRequest request) throws Exception{

     logger.entering("ConfigureTelephonyAction","updateTelephonyDetails",form);

            TelephonyDefForm teleForm = (TelephonyDefForm)form;

            String pwdChanged = request.getParameter("changePwd");
            boolean changePassword=false;
            // The password is treated as changed when the parameter is absent or exactly "true".
            // Any other value, such as "false", keeps it false.
            if( pwdChanged==null || "true".equals(pwdChanged))
                changePassword = true;
        
            String telephonyServiceID = teleForm.getTelephonyServiceID();
            logger.log(Level.FINE,"telephonyServiceID form component in addTelephonyDetails is {0} ",telephonyServiceID);

            String teleService = null;
            // The service name comes from the id via TelephonyUtil, not from the form. A null or
            // non-numeric id throws here, and the exception propagates to the caller's catch.
            teleService = TelephonyUtil.getInstance().getServiceName(Long.parseLong(telephonyServiceID));

            String telephonyHost = teleForm.getTelephonyHost();
            logger.log(Level.FINE,"telephonyHost form component in addTelephonyDetails is {0} ",telephonyHost);

            String userName = teleForm.getUserName();
            logger.log(Level.FINE,"userName form component in addTelephonyDetails is {0} ",userName);

            String userPwd = teleForm.getUserPwd();
            logger.log(Level.FINE,"userPwd form component in addTelephonyDetails is *****");

            String telephonyPort = teleForm.getTelephonyPort();
            logger.log(Level.FINE,"telephonyPort form component in addTelephonyDetails is {0} ",telephonyPort);

            String jtapiLink = teleForm.getJtapiLink();
    		logger.log(Level.FINEST, "jtapiLink form component in addTelephonyDetails is {0} ",jtapiLink);
            logger.log(Level.INFO,"teleservice:"+teleService+"  host:"+telephonyHost+"  username:"+userName+"  password:*****  port:"+telephonyPort);
            // The port must parse as an int, and a bad value throws before registration. enable is
            // always true here, so this path only registers and never deregisters.
            boolean result = registerService(teleService, jtapiLink, telephonyHost, userName, userPwd, Integer.parseInt(telephonyPort), true, changePassword);

            // registerService reports failure only as false, so this rethrow is what lets execute
            // show the error message and write the error log.
            if (!result) {
                 logger.log(Level.INFO,"service registration failure updateTelephonyDetails(ActionForm form, HttpServletRequest request)");
                 throw new Exception("Exception while enabling telephony server");
            }
    }
}
