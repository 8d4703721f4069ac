/*
 * Handles the vendor-services admin screens and their background requests, choosing what to do
 * from the "operation" request parameter. A request gets through only if the Purchase module is
 * enabled and the server is not remote. Page operations put data into request attributes and end
 * with a Struts forward. Background operations write a small XML document of status and message
 * straight to the response and return null, so Struts forwards nowhere. Each operation that writes
 * through VendorServicesUtil first requires an HTTP POST, and its result or error string is turned
 * into a localized message from the request's resource bundle.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.VendorServicesUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;
import com.calvodex.servicedesk.utils.SDTxHandler;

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
import org.json.JSONObject;

public class VendorServicesAction extends Action
{
    /**
     * A single static logger that every request handled by this action writes to.
     */
    private static Logger logger = Logger.getLogger(VendorServicesAction.class.getName());
    
    /**
     * Tries the operations in order and uses the first name that matches exactly. An unknown or
     * missing operation falls through to the default list page. Some read branches have no try
     * block, so a bad id or a lookup failure there is thrown out of execute to the Struts
     * framework.
     */
    public ActionForward execute(ActionMapping mapping,
    		ActionForm form,
                HttpServletRequest request,
                HttpServletResponse response)
	    	throws Exception
    {
	    	// This gate runs before any other work, so a disabled Purchase module returns the
	    	// AuthError forward and no request attributes are set.
	    	if(!ServiceDeskUtil.getInstance().isModuleEnabled("Purchase")) {
			return mapping.findForward("AuthError");
		}
    	logger.log(Level.INFO, "********Inside VendorServicesAction*******");
    	
    	// tabName is set before the remote-server check, so it is already on the request even when
    	// AuthError is returned on the next line.
    	request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
    	if(CommonAssetUtil.getInstance().isRemoteServer()){
		return mapping.findForward("AuthError");
	}
        // The default target for branches that only pick a page. Those branches change this value
        // and fall through to the forward-building code at the end of the method.
        String forwardTo = "vendorServicesListPage";
        String operation = request.getParameter("operation");
        // Service type and GL code lists are loaded on every request that passes the gates,
        // including the operations that write XML and never use these attributes.
        request.setAttribute("serviceTypeItr", VendorServicesUtil.getInstance().getAllVendorServicesTypeItr());
        request.setAttribute("glCodeItr", VendorServicesUtil.getInstance().getAllGLCodeItr());
        logger.log(Level.INFO,"######:Operation:######:--> "+operation);
        // Only chooses the form page for adding a service. The lists loaded above fill the form's
        // dropdowns.
        if("addVendorServices".equals(operation))
        {
            forwardTo = "addNewVendorServicesPage";            
        }
        else if("newVendorService".equals(operation))
        {
        		// Any method other than POST gets the AuthError forward, and nothing is written to
        		// the response.
        		if (!"POST".equals(request.getMethod())) {
    				return mapping.findForward("AuthError");
    			}
        		
        		String message = null;
            // Content type and UTF-8 encoding are set before getWriter, because the servlet API
            // uses the encoding that is in effect when the writer is obtained.
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pout = response.getWriter();
            // The opening tag is written before the try, and the closing tag after both catch
            // blocks. The client therefore always gets one well-formed result element holding one
            // status and one message.
            pout.print("<result>");
            try
            {
               		// A missing serviceName raises a NullPointerException at trim, and a
               		// non-numeric type or GL code raises a NumberFormatException. The generic
               		// catch turns both into status 500 with the common add-error message.
               		String serviceName = request.getParameter("serviceName").trim();
                Long serviceTypeID = Long.valueOf(request.getParameter("serviceType"));
                Long serviceGLCodeID = Long.valueOf(request.getParameter("serviceGLCode"));
                String servicePartNo = request.getParameter("servicePartNo");
                String serviceDescription = request.getParameter("serviceDescription");
                
                VendorServicesUtil.getInstance().addNewVendorService(serviceName, serviceTypeID,serviceGLCodeID,servicePartNo,serviceDescription);
                
				pout.print("<status>200</status>");
				pout.print("<message>Success</message>");
            }
            catch(DataAccessException ex)
	        {
	            	ex.printStackTrace();
	            	// A DataAccessException with error string ER_DUP_ENTRY means the service name
	            	// already exists, so the client gets the duplicate-name message. Any other
	            	// data error gets the common message.
	            	if("ER_DUP_ENTRY".equals(ex.getErrorString()))
				{
	            		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.duplicatename.error");
				}
				else
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.add.commonerrormeesage");
				}
	            	pout.print("<status>500</status>");
				pout.print("<message>" + message + "</message>");
	        }
            catch(Exception e)
	        {
	            	e.printStackTrace();
	            	message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.add.commonerrormeesage");
	            	pout.print("<status>500</status>");
				pout.print("<message>" + message + "</message>");
	        }
            pout.print("</result>");
            // The writer is closed and the method returns null, so Struts performs no forward
            // after the XML has been sent.
            pout.close();
            return null;
        }
        else if ("editVendorService".equals(operation)) 
        {
        		// A read-only lookup with no POST check and no try block. A missing or non-numeric
        		// serviceInfoId, or a failing lookup, is thrown out of execute instead of
        		// producing an XML error.
        		DataObject data = VendorServicesUtil.getInstance().getVendorServiceDetails(Long.valueOf(request.getParameter("serviceInfoId")));
    			String message = VendorServicesUtil.getInstance().getVendorServiceDetailsAsString(data);
    			response.setContentType("text/xml");
    			response.setCharacterEncoding("UTF-8");
    			PrintWriter out = response.getWriter();
        	    // This response has an XML declaration and a start root element, which differs
        	    // from the result envelope the write operations use.
        	    out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        	    out.println("<start>");
        	    out.println("<status>200</status>");
        	    // When the details string is null, the document holds only status 200.
        	    if (message != null) {
	        	    	out.println(message);
        	    }
        	    out.println("</start>");
        	    out.close();
        	    return null;
        }
        else if("updateVendorService".equals(operation))
        {
        		if (!"POST".equals(request.getMethod())) {
    				return mapping.findForward("AuthError");
    			}
        		
        		String message = null;
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pout = response.getWriter();
            pout.print("<result>");
            try
            {
                Long serviceInfoId  = Long.valueOf(request.getParameter("serviceInfoId"));
                
                // Boolean.parseBoolean gives false for a missing value or for anything other than
                // "true" in any letter case.
                boolean servicePartNoModified = Boolean.parseBoolean(request.getParameter("servicePartNoModified"));
                
                String serviceName = request.getParameter("serviceName").trim();
                Long serviceTypeID = Long.valueOf(request.getParameter("serviceType"));
                Long serviceGLCodeID = Long.valueOf(request.getParameter("serviceGLCode"));
                String servicePartNo = request.getParameter("servicePartNo");
                String serviceDescription = request.getParameter("serviceDescription");
                // All update fields go into a single JSON object, and that object is the only
                // argument passed to updateVendorService.
                JSONObject serviceObject = new JSONObject();
                serviceObject.put("serviceInfoId", serviceInfoId);
                serviceObject.put("servicePartNoModified", servicePartNoModified);
                serviceObject.put("serviceName", serviceName);
                serviceObject.put("serviceTypeID", serviceTypeID);
                serviceObject.put("serviceGLCodeID", serviceGLCodeID);
                serviceObject.put("servicePartNo", servicePartNo);
                serviceObject.put("serviceDescription", serviceDescription);
                // The update runs inside SDTxHandler's transaction wrapper. serviceObject is
                // effectively final, so the anonymous class can use it. An exception thrown out of
                // runInTransaction reaches the catch blocks below.
                SDTxHandler.runInTransaction(new SDTxHandler.Transaction()
                {
                	public void execute()throws Exception
                	{
                		VendorServicesUtil.getInstance().updateVendorService(serviceObject);	
                	}
                 });
                
				pout.print("<status>200</status>");
				pout.print("<message>Success</message>");
            }
            catch(DataAccessException ex)
	        {
	            	ex.printStackTrace();
	            	// As with adding a service, a duplicate entry on update gets the
	            	// duplicate-name message instead of the common update error.
	            	if("ER_DUP_ENTRY".equals(ex.getErrorString()))
				{
	            		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.duplicatename.error");
				}
				else
				{
					message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.update.commonerrormeesage");
				}
	            	pout.print("<status>500</status>");
				pout.print("<message>" + message + "</message>");
	        }
            catch(Exception e)
	        {
	            	e.printStackTrace();
	            	message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.update.commonerrormeesage");
	            	pout.print("<status>500</status>");
				pout.print("<message>" + message + "</message>");
	        }
            pout.print("</result>");
            pout.close();
            return null;
            
        }
		else if ("deleteVendorService".equals(operation))
        {
        		if (!"POST".equals(request.getMethod())) {
    				return mapping.findForward("AuthError");
    			}
        		
        		String message = null;
            String deletedId = null;
            // getParameterValues returns the values in request order. This branch has no try
            // block, so at least one serviceInfoId must be present before the loop reads the array
            // length.
            String[] serviceInfoIds = request.getParameterValues("serviceInfoId");
            for(int i=0;i<serviceInfoIds.length;i++)
            {
                // Joins the ids with " ," between them. For example, ids 4 and 9 give "4 ,9".
                if(i == 0)
                    deletedId = serviceInfoIds[i];
                else
                    deletedId =deletedId+" ,"+serviceInfoIds[i];
            } 
            // Deletion reports its outcome as a string and not as an exception. "success" maps to
            // status 200, and the three association strings each map to their own message.
            message = VendorServicesUtil.getInstance().deleteVendorServices(serviceInfoIds);
            
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pout = response.getWriter();
            pout.print("<result>");
            if ("success".equals(message)) 
	        {
		    		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.deletesuccess");
		    		pout.print("<status>200</status>");
			}
	    		else if ("ActivePO and ActivePR Associated".equals(message)) {
	    			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.poandprassociation.errormessage");
	    			pout.print("<status>500</status>");
	    		}
	    		else if ("ActivePO Associated".equals(message)) {
	    			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.poassociation.errormessage");
	    			pout.print("<status>500</status>");
	    		}
	    		else if ("ActivePR Associated".equals(message)) {
	    			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.prassociation.errormessage");
	    			pout.print("<status>500</status>");
	    		}
	    		else
	    		{
	    			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.delete.commonerrormeesage");
	    			pout.print("<status>500</status>");
	    		}
            pout.print("<message>"+message+"</message>");
            pout.print("</result>");
            pout.close();
            return null;
        }
		else if("markAsActiveVendorService".equals(operation))
        {
    			if (!"POST".equals(request.getMethod())) {
    				return mapping.findForward("AuthError");
    			}
    			
    			String message = null;
            String deletedId = null;
            response.setContentType( "text/xml" );
            response.setCharacterEncoding("UTF-8");
            PrintWriter pout = response.getWriter();
            pout.print("<result>");
            try
            {
                // Unlike the delete branch, here the ids are read inside the try. A missing
                // serviceInfoId therefore produces status 500 with the mark-visible error message
                // instead of escaping execute.
                String[] serviceInfoIds = request.getParameterValues("serviceInfoId");
                for(int i=0;i<serviceInfoIds.length;i++)
                {
                    if(i == 0)
                        deletedId = serviceInfoIds[i];
                    else
                        deletedId = deletedId+" ,"+serviceInfoIds[i];
                }
                VendorServicesUtil.getInstance().markAsActiveVendorService(serviceInfoIds);
                // The success message comes from the bundle and is sent with status 200, after
                // markAsActiveVendorService has returned without an exception.
                message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.vendorservice.listview.markedAsVisible");
                pout.print("<status>200</status>");
            }
            catch(Exception e)
            {
            		e.printStackTrace();
            		pout.print("<status>500</status>");
            		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.vendorservice.listview.markedAsVisible.errormessage");
            }
            pout.print("<message>"+message+"</message>");
            pout.print("</result>");
            pout.close();
            return null;
        }
        else if ("newVendorServiceType".equals(operation))
        {
        		// The new-type and edit-type operations share one form page. Only the edit branch
        		// fills in the type's attributes.
        		forwardTo = "addVendorServiceType";            
        }
        else if ("editVendorServiceType".equals(operation))
        {
        		forwardTo = "addVendorServiceType";
        		// A missing or non-numeric serviceTypeId throws here, and execute propagates it
        		// because this branch has no try block.
        		Long serviceTypeId = Long.valueOf(request.getParameter("serviceTypeId"));
        		String serviceTypeName = null;
        		String serviceTypeDescription = null;
        		DataObject data = VendorServicesUtil.getInstance().getServiceTypeDetails(serviceTypeId);
        		// When the returned DataObject has no VendorServicesType table, the name and
        		// description stay null. The form is then shown with only the id filled in.
        		if(data.containsTable("VendorServicesType"))
        		{
        			Row rowObj = data.getFirstRow("VendorServicesType");
        			serviceTypeName  = (String)rowObj.get("VENDORSERVICESTYPENAME");
        			serviceTypeDescription  = (String)rowObj.get("DESCRIPTION");
        		}
        		request.setAttribute("serviceTypeId",serviceTypeId);
        		request.setAttribute("serviceTypeName",serviceTypeName);
        		request.setAttribute("serviceTypeDescription",serviceTypeDescription);
        		
        }
        else if ("addVendorServiceType".equals(operation)) 
        {
        		if (!"POST".equals(request.getMethod())) {
    				return mapping.findForward("AuthError");
    			}
        		
        		String message = null;
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pout = response.getWriter();
            pout.print("<result>");
            try
            {
               // Only the name is trimmed. A missing name causes a NullPointerException, which the
               // generic catch below reports as an add error.
               String serviceTypeName = request.getParameter("serviceTypeName").trim();
               String serviceTypeDescription = request.getParameter("serviceTypeDescription");
                
               // The new type's id comes back as a string and is echoed to the client together
               // with the name. This lets the caller use the new type without reloading the page.
               String serviceTypeId = VendorServicesUtil.getInstance().addVendorServiceType(serviceTypeName, serviceTypeDescription);
                
	           pout.print("<status>200</status>");
	           pout.print("<message>Success</message>");
	           pout.print("<serviceTypeId>"+serviceTypeId+"</serviceTypeId>");
	           // The user-supplied name is passed through XSSEncoder.encodeXML before it is
	           // written inside the XML element.
	           pout.print("<serviceTypeName>"+XSSEncoder.getInstance().encodeXML(serviceTypeName)+"</serviceTypeName>");
	        }
	        catch(DataAccessException ex)
	        {
	            	ex.printStackTrace();
	            	if("ER_DUP_ENTRY".equals(ex.getErrorString()))
	            	{
	            		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservicetype.duplicatename.error");
	            	}
	            	else
	            	{
	            		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservicetype.add.commonerrormeesage");
	            	}
	            	pout.print("<status>500</status>");
				pout.print("<message>" + message + "</message>");
	        }
            catch(Exception e)
	        {
	            	e.printStackTrace();
	            	message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservicetype.add.commonerrormeesage");
	            	pout.print("<status>500</status>");
				pout.print("<message>" + message + "</message>");
	        }
            pout.print("</result>");
            pout.close();
            return null;
        }
        else if ("updateVendorServiceType".equals(operation))
        {
        		if (!"POST".equals(request.getMethod())) {
    				return mapping.findForward("AuthError");
    			}
        		
        		String message = null;
            response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pout = response.getWriter();
            pout.print("<result>");
            try
            {
            		Long serviceTypeId = Long.valueOf(request.getParameter("serviceTypeId"));
            		String serviceTypeName = request.getParameter("serviceTypeName").trim();
            		String serviceTypeDescription = request.getParameter("serviceTypeDescription");
            		// The value returned by the update is stored in message, but the success path
            		// writes the literal "Success". The returned value is therefore never sent.
            		message = VendorServicesUtil.getInstance().updateVendorServiceType(serviceTypeId, serviceTypeName, serviceTypeDescription);
            		pout.print("<status>200</status>");
            		pout.print("<message>Success</message>");
            		pout.print("<serviceTypeId>"+serviceTypeId+"</serviceTypeId>");
            		pout.print("<serviceTypeName>"+XSSEncoder.getInstance().encodeXML(serviceTypeName)+"</serviceTypeName>");
            }
            catch(DataAccessException ex)
            {
            		ex.printStackTrace();
            		// Renaming a type to a name that already exists is reported with the same
            		// duplicate-name message that the add branch uses.
            		if("ER_DUP_ENTRY".equals(ex.getErrorString()))
            		{
            			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservicetype.duplicatename.error");
            		}
            		else
            		{
            			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservicetype.update.commonerrormeesage");
            		}
            		pout.print("<status>500</status>");
            		pout.print("<message>" + message + "</message>");
            }
            catch(Exception e)
            {
            		e.printStackTrace();
            		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservicetype.update.commonerrormeesage");
            		pout.print("<status>500</status>");
            		pout.print("<message>" + message + "</message>");
            }
            pout.print("</result>");
            pout.close();
            return null;
        }
        else if ("deleteVendorServiceType".equals(operation)) 
        { 
	    		if (!"POST".equals(request.getMethod())) {
				return mapping.findForward("AuthError");
			}
	    		
	    		String message = null;
	    		String serviceTypeId = request.getParameter("serviceTypeId");
	    		// deleteVendorServiceType returns the deleted id on success or "Default Service
	    		// Type" when the type is protected. For example, deleting id 12 returns "12",
	    		// which matches serviceTypeId and gives status 200 with message 12.
	    		message = VendorServicesUtil.getInstance().deleteVendorServiceType(Long.valueOf(serviceTypeId));
	    		response.setContentType("text/xml");
	        response.setCharacterEncoding("UTF-8");
	        PrintWriter pout = response.getWriter();
	        pout.print("<result>");
	        // The default-type check comes first. Any other return value that is not the requested
	        // id counts as a failed delete.
	        if ("Default Service Type".equals(message)) 
	        {
	    			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservicetype.default.deletemessage");
	    			pout.print("<status>500</status>");	
	    		}
	        else if (serviceTypeId.equals(message)) 
	        {
	    			pout.print("<status>200</status>");
	    		}
	        else
	        {
	        		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendor.servicetype.delete.problemmessage");
	        		pout.print("<status>500</status>");
	        }
	        pout.print("<message>" + message + "</message>");
	        pout.print("</result>");
	        pout.close();
	        return null;
        }
        else if ("showAssociatedVendor".equals(operation)) 
       {
     	   // Builds the page that shows the vendors linked to a single service. The vendor map
     	   // provides the choices for adding a new link.
     	   request.setAttribute("vendorMap", VendorServicesUtil.getInstance().getAllVendorMap());
     	   Long serviceInfoId = Long.valueOf(request.getParameter("serviceInfoId"));
     	   String serviceName = request.getParameter("serviceName");
     	   request.setAttribute("serviceName", serviceName);
     	   // A non-null service id with a null vendor id asks for the associations of one service.
     	   // The showAssociatedServices branch passes the reverse pair.
     	   ArrayList associatedVendorList = VendorServicesUtil.getInstance().getAllAssociatedVendorServiceMap(serviceInfoId, null);
     	   request.setAttribute("associatedVendorList", associatedVendorList);
     	   // This branch returns the forward directly, so the "?task=vendorServices" suffix added
     	   // at the end of the method is not applied here.
     	   return mapping.findForward("showVendorServicesAssociation");    	
       	}
       else if ("asssociateNewVendor".equals(operation)) 
       {
     	   if (!"POST".equals(request.getMethod())) {
     		   return mapping.findForward("AuthError");
     	   }
     	   
     	   String message = null;
           response.setContentType("text/xml");
           response.setCharacterEncoding("UTF-8");
           PrintWriter pout = response.getWriter();
           pout.print("<result>");
           try
           {
        	   	Long serviceInfoId  = Long.valueOf(request.getParameter("serviceInfoId"));
        	   	Long serviceVendorId = Long.valueOf(request.getParameter("serviceVendor"));
                // The cost must parse as a Double. A missing or malformed value becomes status 500
                // with the common association-add message.
                Double serviceCost = Double.valueOf(request.getParameter("serviceCost"));
                Double taxRate = 0.00d;
                // An empty taxRate means 0.00. A missing taxRate parameter is not equal to "", so
                // Double.valueOf receives null, throws, and ends in the generic catch.
                if(!"".equals(request.getParameter("taxRate")))
                {
                	taxRate = Double.valueOf(request.getParameter("taxRate"));
                }
                Long serviceYears= Long.valueOf(request.getParameter("serviceYears"));
                Long serviceMonths = Long.valueOf(request.getParameter("serviceMonths"));
                
                Long supportVendorId = null;
                // "-1" means no support vendor was chosen, and it is stored as a null id. Any
                // other value must parse as a Long.
                if(!"-1".equals(request.getParameter("supportVendor")))
                {
                	supportVendorId = Long.valueOf(request.getParameter("supportVendor"));
                }
                String vendorComments = request.getParameter("vendorComments");
                // An empty comment is stored as "-". A missing vendorComments parameter causes a
                // NullPointerException here, which becomes a 500 result.
                if(vendorComments.equals(""))
                {
                	vendorComments = "-";
                }
              VendorServicesUtil.getInstance().addNewVendorAssociation(serviceInfoId, serviceVendorId, serviceCost,
						taxRate, serviceYears, serviceMonths, supportVendorId, vendorComments);
                
				pout.print("<status>200</status>");
				pout.print("<message>Success</message>");
            }
           catch(DataAccessException ex)
	    	   {
		            	ex.printStackTrace();
		            	// ER_DUP_ENTRY here means this vendor is already linked to the service, so
		            	// the duplicate-vendor message is shown.
		            	if("ER_DUP_ENTRY".equals(ex.getErrorString()))
					{
		            		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorassociation.duplicatevendor.message");
					}
					else
					{
						message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorassociation.add.commonerrormeesage");
					}
		            	pout.print("<status>500</status>");
					pout.print("<message>" + message + "</message>");
		        }
           catch(Exception e)
	        {
	            	e.printStackTrace();
	            	message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorassociation.add.commonerrormeesage");
	            	pout.print("<status>500</status>");
				pout.print("<message>" + message + "</message>");
	        }
           pout.print("</result>");
           pout.close();
           return null;
       }
       else if ("deleteVendorAssociation".equals(operation)) 
       { 
    	    	if (!"POST".equals(request.getMethod())) {
    	    		return mapping.findForward("AuthError");
    	    	}
    	    	
    	    	String message = null;
  	    		String serviceVendorId = request.getParameter("serviceVendorId");
  	    		// deleteVendorAssociation returns the association id on success or a fixed string
  	    		// when an active PO uses the association. The id comparison below relies on the
  	    		// parameter string matching the returned value exactly.
  	    		message = VendorServicesUtil.getInstance().deleteVendorAssociation(Long.valueOf(serviceVendorId));
  	    		response.setContentType("text/xml");
  	        response.setCharacterEncoding("UTF-8");
  	        PrintWriter pout = response.getWriter();
  	        pout.print("<result>");
  	        // An association used in an active purchase order is reported with its own PO message,
  	        // separate from the generic failure.
  	        if ("Vendor service association used in active PO".equals(message)) 
  	        {
  	    			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorserviceassociation.deletepoerror");
  	    			pout.print("<status>500</status>");
  	    		}
  	        else if (serviceVendorId.equals(message)) 
  	        {
  	    			message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorservice.deletesuccess");
  	    			pout.print("<status>200</status>");
  	    		}
  	        else
  	        {
  	        		message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorassociation.delete.commonerrormeesage");
  	        		pout.print("<status>500</status>");
  	        }
  	        pout.print("<message>" + message + "</message>");
  	        pout.print("</result>");
  	        pout.close();
	        return null;
  	    }	
       else if ("editVendorAssociation".equals(operation)) 
       {
    	   	// Each of the three ids is optional and is passed as null when absent. The lookup
    	   	// decides which combination identifies the association.
    	   	Long serviceVendorId = request.getParameter("serviceVendorId")!=null?Long.valueOf(request.getParameter("serviceVendorId")):null;
    	   	Long serviceInfoId = request.getParameter("serviceInfoId")!=null?Long.valueOf(request.getParameter("serviceInfoId")):null;
    	   	Long vendorId = request.getParameter("vendorId")!=null? Long.valueOf(request.getParameter("vendorId")):null;
    	   	DataObject data = VendorServicesUtil.getInstance().getVendorServiceAssociationDetails(serviceInfoId,vendorId,serviceVendorId);
    	   	// As in editVendorService, the details string is written without change inside the
    	   	// start root. A null string produces a document with only status 200.
    	   	String message = VendorServicesUtil.getInstance().getVendorServiceAssociationDetailsAsString(data);
			response.setContentType("text/xml");
			response.setCharacterEncoding("UTF-8");
			PrintWriter out = response.getWriter();
    	    out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    	    out.println("<start>");
    	    out.println("<status>200</status>");
    	    if (message != null) {
        	    	out.println(message);
    	    }
    	    out.println("</start>");
    	    out.close();
    	    return null;
		}
       else if("updateAssociatedVendor".equals(operation))
       {
    	   		if (!"POST".equals(request.getMethod())) {
    	   			return mapping.findForward("AuthError");
    	   		}
    	   		
    	   		response.setContentType("text/xml");
            response.setCharacterEncoding("UTF-8");
            PrintWriter pout = response.getWriter();
            pout.print("<result>");
            try
            {
            		// Unlike the add path, all three ids here must be present and numeric. Any
            		// parse failure falls into the single catch below.
            		Long serviceVendorId = Long.valueOf(request.getParameter("serviceVendorId"));
            		Long serviceInfoId = Long.valueOf(request.getParameter("serviceInfoId"));
            		Long vendorId = Long.valueOf(request.getParameter("serviceVendor"));
                 Double serviceCost = Double.valueOf(request.getParameter("serviceCost"));
                 Double taxRate = 0.00d;
                 if(!"".equals(request.getParameter("taxRate")))
                 {
                 	taxRate = Double.valueOf(request.getParameter("taxRate"));
                 }
                 Long serviceYears= Long.valueOf(request.getParameter("serviceYears"));
                 Long serviceMonths = Long.valueOf(request.getParameter("serviceMonths"));
                 
                 Long supportVendorId = null;
                 // Uses the same "-1" convention as the add branch: no support vendor is sent to
                 // the update as null.
                 if(!"-1".equals(request.getParameter("supportVendor")))
                 {
                 	supportVendorId = Long.valueOf(request.getParameter("supportVendor"));
                 }
                 String vendorComments = request.getParameter("vendorComments");
                 // Uses the same empty-to-"-" rule for comments as the add branch, so stored
                 // comments are never an empty string.
                 if(vendorComments.equals(""))
                 {
                 	vendorComments = "-";
                 }
                 VendorServicesUtil.getInstance().updateAssociatedVendor(serviceVendorId, serviceInfoId,vendorId, serviceCost,
                		 taxRate, serviceYears, serviceMonths, supportVendorId, vendorComments);
				pout.print("<status>200</status>");
				pout.print("<message>Success</message>");
            }
            catch(Exception ex)
	        {
	            	ex.printStackTrace();
            		String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("ae.admin.vendorassociation.update.commonerrormeesage");
	            	pout.print("<status>500</status>");
				pout.print("<message>" + message + "</message>");
	        }
            pout.print("</result>");
            pout.close();
            return null;
             
       }
       else if("showAssociatedServices".equals(operation))
       {
    	   // The vendorId is parsed first. A missing or bad value throws before any attribute is
    	   // set, and execute propagates it.
    	   Long vendorId = Long.valueOf(request.getParameter("vendorId"));
    	   request.setAttribute("vendorMap", VendorServicesUtil.getInstance().getAllVendorMap());
    	   request.setAttribute("vendorId", vendorId);
    	   request.setAttribute("vendorName", request.getParameter("vendorName"));
    	   // Only services not yet linked to this vendor are offered, so the page does not offer a
    	   // pairing that already exists.
    	   request.setAttribute("unAssociatedServicesMap", VendorServicesUtil.getInstance().getAllUnAssociatedServicesForVendor(vendorId));
    	   ArrayList associatedServiceList = VendorServicesUtil.getInstance().getAllAssociatedVendorServiceMap(null, vendorId);
    	   request.setAttribute("associatedServiceList", associatedServiceList);
    	   // The currency symbol is taken from the vendor, so costs on the page are shown in that
    	   // vendor's currency.
    	   request.setAttribute("currency", new CurrencyUtil().getVendorCurrencySymbol(vendorId));
    	   return mapping.findForward("showServicesVendorAssociation");
       }

       // Branches that only set forwardTo end here. The configured forward path gets a task query
       // added. For example, a path "/setup/VendorServices.jsp" becomes
       // "/setup/VendorServices.jsp?task=vendorServices".
       ActionForward af = mapping.findForward(forwardTo);
       String str = af.getPath();
       str = str + "?task=vendorServices";
       return new ActionForward(str);
    }
}
