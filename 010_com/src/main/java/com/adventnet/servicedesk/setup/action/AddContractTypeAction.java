/*
 * Handles admin operations on contract types, chosen by the "module" request parameter and
 * available only when the Contracts module is enabled. The add, delete and update operations
 * require POST and delegate to ContractUtil. Delete and update always write their result straight
 * to the response and return null, while add writes only on error and otherwise falls through to
 * reload the list. Any other module value, or an exception inside the try, falls through to a
 * forward named after the module value itself, with all contract type details loaded first when
 * the module is "contractTypeView" or "addContractType".
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.setup.form.AddContractTypeForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.contract.util.ContractUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddContractTypeAction  extends Action {
    private static Logger logger = Logger.getLogger(AddContractTypeAction.class.getName());
 
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
           // With contracts disabled, the request is forwarded to AuthError before any parameter
           // is read.
           if (!ServiceDeskUtil.getInstance().isModuleEnabled("Contracts")) {
				return mapping.findForward("AuthError");
            }
            logger.log(Level.INFO, "Inside AddContractTypeAction ......... ");
            request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
            AddContractTypeForm f = (AddContractTypeForm) form;
            String module = request.getParameter("module");
            try {
                    if ("addContractType".equals(module)) {
                    	// Each changing operation rejects anything but POST with the AuthError
                    	// forward.
                    	if(!"POST".equals(request.getMethod())) {
                    		return mapping.findForward("AuthError");
                    	}	
                    	Long loggedUser = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                    	
                    	String contractType = request.getParameter("contractType");
                    	String contractTypeDesc = request.getParameter("contractTypeDesc");
                    	String status = ContractUtil.getInstance().addContractType(loggedUser, contractType, contractTypeDesc);
                    	response.setContentType("text/plain");
                        response.setCharacterEncoding("UTF-8");
                    	// An error is recognised by the substring "Error :" anywhere in the
                    	// status, and any such error is reported as a duplicate name with the type
                    	// name HTML-encoded.
                    	if(status.indexOf("Error :") >= 0) {
                    		PrintWriter pout = response.getWriter();
                            // On success nothing is written here, so control reaches the list
                            // loading below and forwards to "addContractType".
                            pout.print("Error : Contract Type [" + XSSEncoder.getInstance().encodeHTML(contractType) + "]  already exists");
                            pout.close();
                            return null;
                       } 
                    } 
                    else if ("delete_contractType".equals(module)) {
                    	if(!"POST".equals(request.getMethod())) {
                    		return mapping.findForward("AuthError");
                    	}	
                    	String contractTypeId = request.getParameter("contractTypeId");
                    	Long contractTypeIdLong = null;
                    	// The id is converted only when it is non-empty, non-null and not the
                    	// literal "null"; otherwise it stays null. Non-numeric text makes
                    	// Long.valueOf throw, which the catch below turns into a forward.
                    	if(!"".equals(contractTypeId) && contractTypeId != null && !"null".equals(contractTypeId)) {
                    		contractTypeIdLong = Long.valueOf(contractTypeId);
                    	}
                    	String status = null;
                    	ArrayList<Long> defaultContract = new ArrayList<Long>();
                		// The ids of the four built-in contract types are gathered so they can be
                		// protected from deletion.
                		defaultContract.add(Long.valueOf(ContractUtil.getInstance().getContractTypeId("Maintenance")));
                		defaultContract.add(Long.valueOf(ContractUtil.getInstance().getContractTypeId("Support")));
                		defaultContract.add(Long.valueOf(ContractUtil.getInstance().getContractTypeId("Warranty")));
                		defaultContract.add(Long.valueOf(ContractUtil.getInstance().getContractTypeId("Lease")));
                		
                		if(!defaultContract.contains(contractTypeIdLong)){
                			status = ContractUtil.getInstance().deleteContractType(contractTypeIdLong);
                		}
                		else{
                			// For a built-in type the status is a localized message, which never
                			// equals "success", so the client gets the 500 result below.
                			status = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.contracttype.defaultcontract.cannotdelete");
                		} 
                    	
                    	response.setContentType("text/xml");
                        response.setCharacterEncoding("UTF-8");
                    	PrintWriter pout = response.getWriter();
                    	// Any status other than exactly "success" gives status 500 with errorcode
                    	// 102, for example a built-in type or a failed delete; only "success"
                    	// gives 200.
                    	if(!"success".equals(status)) {
                    		pout.print("<result>");
                    		pout.print("<status>500</status>");
                    		pout.print("<errorcode>102</errorcode>");
                    		pout.print("</result>");
                    	}
                    	else {
                    		pout.print("<result>");
                    		pout.print("<status>200</status>");
                    		pout.print("</result>");
                    	}
                        pout.close();
                        return null; 
                    } 
                    else if ("updateContractType".equals(module)) {
                    	if(!"POST".equals(request.getMethod())) {
                    		return mapping.findForward("AuthError");
                    	}
                    	String contractTypeId = request.getParameter("contractTypeId");
                    	Long contractTypeIdLong = null;
                    	if(!"".equals(contractTypeId) && contractTypeId != null && !"null".equals(contractTypeId)) {
                    		contractTypeIdLong = Long.valueOf(contractTypeId);
                    	}
                    	String contractType = request.getParameter("contractType");
                    	String contractTypeDesc = request.getParameter("contractTypeDesc");
                    	String status = ContractUtil.getInstance().updateContractType(contractTypeIdLong, contractType, contractTypeDesc);
                    	response.setContentType("text/xml");
                        response.setCharacterEncoding("UTF-8");
                    	PrintWriter pout = response.getWriter();
                    	if(status.indexOf("Error :") >= 0) {
                    		// A missing-user error is echoed encoded, and any other error is
                    		// reported as a duplicate contract type name.
                    		if("Error : User doesn't exist".equals(status))
                                pout.print(XSSEncoder.getInstance().encodeHTML(status));
                    		else
                    			pout.print("Error : Contract Type [" + XSSEncoder.getInstance().encodeHTML(contractType) + "]  already exists");
                     	}
                    	else {
                    		pout.print("<result>");
                    		pout.print("<status>200</status>");
                    		pout.print("</result>");
                    	}
                        pout.close();
                        return null; 
                    }
                } 
            catch (Exception e) {
                        // Exceptions are printed and their message is stored in the "error"
                        // attribute, then control falls through to the forward below.
                        e.printStackTrace();
                        request.setAttribute("error", e.getMessage());
                }	
            if ("contractTypeView".equals(module) || "addContractType".equals(module)) {
            	request.setAttribute("CONTRACTTYPEDETAILS", ContractUtil.getInstance().getAllContractTypeDetails());
            }	
            request.setAttribute("task", "contractTypeView");
            // The forward name is taken directly from the module parameter, while "task" is always
            // set to "contractTypeView".
            return mapping.findForward(module);
 	}	
}
