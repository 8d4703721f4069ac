/*
 * Serves the Struts action behind the workstation inventory add/edit page. It copies form fields
 * into persistence rows, or stored rows back into the form. execute first checks the
 * ModifyInventoryWS permission and loads the user-defined "Workstation_Fields", then picks a path
 * from whichever button is set on the AddWorkstationForm. An add calls addNode, which builds a
 * fresh DataObject of Resources, SystemInfo and optional hardware, OS and network rows and hands
 * it to AssetUtil in one transaction. A save calls saveData, which updates or adds rows of an
 * existing workstation and then runs the state and ownership changes. Plain display calls
 * fillWSDetails for an existing id, and the add helpers put the drop-down lists on the request as
 * attributes. Memory sizes are stored in KB and shown on the form in MB.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AddWorkstationForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.AlphabeticSortImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddWorkstationAction extends Action{
	private static Logger logger = Logger.getLogger(AddWorkstationAction.class.getName());
	
	
	/**
	 * Set to the logged-in user at the start of every execute call; addNode and saveData look the
	 * user ID up again into their own locals instead of reading this field.
	 */
	private Long userID=null;
    
    
	/**
	 *This method is used to perform the add,save operation, of a work station .
	 * 
	 * @param mapping An ActionMapping class that will be used by the Controller to select an ActionForward.
	 * @param form An ActionForm class to transfer data to and from an FormBean.
	 * @param request An incoming HttpServletRequest representing the current request.
	 * @param response An HttpServletResponse that can be filled in.
	 * @return An ActionForward representing where the control should be forwarded.
	 * 
	 * @exception IOException if an input/output error occurs.
	 * @exception ServletException if a servlet error occurs.
	 * @exception Exception on error, or a generic Exception.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response)
	throws IOException, ServletException, Exception {
    
        // The permission check comes before anything else, so a user without ModifyInventoryWS
        // goes to the AuthError forward and the form is never read or changed.
        boolean isAuthorized = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"ModifyInventoryWS");
        if(!isAuthorized) {
           return mapping.findForward("AuthError");
        }
        // The header tab label comes from the request's resource bundle, so it follows the user's
        // locale.
        request.setAttribute("tabName",ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        logger.log(Level.INFO,"AddWorkstationForm passed is : {0}",form);
        
        // Struts must be configured to bind an AddWorkstationForm to this action; any other form
        // type fails this cast with a ClassCastException.
        AddWorkstationForm userForm = (AddWorkstationForm) form;        
		// Starts empty so the later size() checks still work when the user-defined field lookup
		// below throws.
		Vector udfVector = new Vector();
        try{
			this.userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
            // A request counts as a brand-new workstation only when neither the wsId parameter nor
            // the form's workstationId is present. Only that case checks the license count; with
            // no count left it sets license_failed and forwards to displayLicenseError.
            String idStr = request.getParameter("wsId");
            String workstationId = userForm.getWorkstationId();
            if( idStr == null && workstationId == null ){
               boolean isLicenseCountAvailable = AssetUtil.getInstance().isLicenseCountAvailable();
               if(!isLicenseCountAvailable){
                    request.setAttribute("license_failed","true");
                    return (mapping.findForward("displayLicenseError"));
                }  
            }
            // With a wsId the field definitions come back together with that workstation's stored
            // values; without one, only the definitions are loaded.
            if(idStr!=null)
            	udfVector = ServiceDeskUtil.getInstance().getUDFWithValues("Workstation_Fields",idStr);
           	else
			udfVector = ServiceDeskUtil.getInstance().getUserDefinedFields("Workstation_Fields");
		}catch (Exception e ){
			// A failure here is only logged. The page still renders, with udfVector left empty, so
			// no custom fields appear.
			String message ="Exception while fetching user defined fields.";
			logger.log(Level.SEVERE,message,e);
		}
		// UDFProp is left off the request when there are no user-defined fields, so the page can
		// test for its presence.
		if(udfVector.size() > 0)
			request.setAttribute("UDFProp",udfVector);       
        
        
		// The buttons are tested in this order: add, cancel, save. When one of them returns, the
		// list loading and the add-another and display branches further down never run.
		if( userForm.getAddButton()!=null){
			logger.log(Level.INFO,"Workstation addition is invoked.");
			try{
				// addNode returns the DataObject as stored. Its SystemInfo row carries the
				// WORKSTATIONID given to the new record, and the success message is queued before
				// the redirect is built.
				DataObject wsDO = addNode(userForm, udfVector, request);
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.wsAddSuccess");
                AssetUtil.addSuccessMessage(request,msg);
                if (wsDO.containsTable("SystemInfo"))
                {
                    Row wsRow = wsDO.getFirstRow("SystemInfo");
                    // The new id becomes the redirect target. For example, if showWsDetails maps
                    // to /WorkstationDef.do and the id is 42, the browser goes to
                    // /WorkstationDef.do?wsId=42.
                    Long workstationId = (Long)wsRow.get("WORKSTATIONID");
                    
					ActionForward af = mapping.findForward("showWsDetails");
					String path = af.getPath();
					path = path+"?wsId="+workstationId;
					// A new ActionForward is built instead of changing the one from the mapping,
					// so the configured forward keeps its plain path for other requests.
					af = new ActionForward(path);
					return af;
                }
			}catch (ServiceDeskException sde){
				// handleException picks the message keyed by the exception's error code. Here the
				// license-count violation has its own text, and every other code gets the generic
				// application message.
				logger.log(Level.SEVERE,"Exception occurred.",sde);
				Hashtable ht = new Hashtable();
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.licViolationMsg");
				ht.put("ER_LICENSE_WSCOUNT_VIOLATION", msg);
                msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.appExceptionMsg");
				ht.put("Default_Message", msg);
				AssetUtil.handleException(sde.getErrorCode(),request,ht);
				return mapping.findForward("showAddForm");
			
            }catch (DataAccessException dae){
				// Database errors are mapped the same way: a missing referenced row and a null
				// mandatory column get their own messages, and anything else gets the generic
				// add-failure text.
				logger.log(Level.SEVERE,"Exception occurred.",dae);
				Hashtable ht = new Hashtable();
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.noRefObjAddMsg");
				ht.put("ER_NO_REFERENCED_ROW", msg);
                msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.nullMandatoryAddMsg");
				ht.put("ER_BAD_NULL_ERROR", msg);
                msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.dbAddException");
				ht.put("Default_Message",msg);
				AssetUtil.handleException(dae.getErrorCode(),request,ht);
				return mapping.findForward("showAddForm");
			
            }	
			catch(Exception e){
				// Any other failure during the add reports one fixed message and returns to the
				// add form with the user's input still on it.
				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.dbAddException");
				AssetUtil.addFailureMessage(request,message);
				logger.log(Level.SEVERE,message,e);
				return mapping.findForward("showAddForm");
			}	
			
			// Reached when the add succeeds but the returned DataObject holds no SystemInfo table,
			// so there is no id to redirect to.
			return mapping.findForward("showListviewws");
        }
        else if( userForm.getCancelButton()!=null){
			// Cancel discards the form and returns to the workstation list without saving.
			return mapping.findForward("showListviewws");
        }
		else if (userForm.getSaveButton()!=null){
			try{
                // saveData updates the workstation named by the form's workstationId. That same id
                // then becomes the ?wsId= query on the details redirect.
                saveData(userForm, udfVector, request);
                String wsId = userForm.getWorkstationId();
				ActionForward af = mapping.findForward("showWsDetails");
				String path = af.getPath();
				path = path+"?wsId="+wsId;
				af = new ActionForward(path);
				return af;
			}catch (ServiceDeskException sde){
				logger.log(Level.SEVERE,"Exception : ",sde);
				Hashtable ht = new Hashtable();
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.noWSMsg");
				ht.put("ER_NO_DATA_EXISTS", msg);
                msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.dbUpdateMsg");
				ht.put("Default_Message",msg);
				AssetUtil.handleException(sde.getErrorCode(),request,ht);
				return mapping.findForward("showAddForm");
			
            }catch (DataAccessException dae){
				Hashtable ht = new Hashtable();
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.noRefObjUpdateMsg");
				ht.put("ER_NO_REFERENCED_ROW", msg);
                msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.nullMandatoryUpdateMsg");
				ht.put("ER_BAD_NULL_ERROR", msg);
                msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.dbUpdateMsg");
				ht.put("Default_Message",msg);
				AssetUtil.handleException(dae.getErrorCode(),request,ht);
				return mapping.findForward("showAddForm");
			
            }catch(Exception e){
				// Unlike the other catches, this one does not return. Control falls through to the
				// list loading and then to the add-another or display branch, so the form is shown
				// again with the failure message.
				logger.log(Level.INFO,"Exception while saving workstation details.",e);
                String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.saveProblemMsg");
				ServiceDeskUtil.addFailureMessage(request,msg,true);
			}
        }
		try{
            // Only the request parameter turns on server mode here. It loads the Server component
            // list, prepends a "choose product" entry under key 0, and flags both the request and
            // the form as a server.
            String isServer = request.getParameter("isServer");
            if(isServer!=null){
                Hashtable allComponent = AssetUtil.getInstance().getAllComponent("Server");
                request.setAttribute("isServer","true");
                userForm.setIsServer("true");
               // This message is read with ResourceBundle.getBundle and the request locale
               // directly, not through ResourcesUtil like the other messages in this class.
               String chooseProdMsg = ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.inventory.assetDefAction.chooseProdMsg");
               allComponent.put(new Long(0), chooseProdMsg);
                ServiceDeskUtil.getAsArrayList(allComponent,request,"componentArrayList");
            }
			
			// Every drop-down the add form needs is put on the request here: domains, vendors,
			// resource states, users, departments and assets.
			addDomains(request);
            addVendors(request);
            setResourceState(request, "ResourceStates");
            // The id of the "In Use" state goes onto the form so the page can compare it with the
            // chosen state and show the ownership section. Owner type and assigned type get their
            // defaults here.
            Long activeStateId =AssetUtil.getInstance().getAssetStateId("In Use");
            userForm.setActiveStateId(activeStateId.toString());
            userForm.setOwnerType("Asset");
            String idStr = request.getParameter("wsId");
  			setUsers(request, "usersList");
            setDepartments(request, "departmentsList");
            // The wsId being edited is passed so that workstation is left out of its own asset
            // list.
            setAssets(request,"assetsList", idStr);
            userForm.setAssignedType("Assign");
			
        }catch (Exception e){
			// A failure in any list lookup stops the remaining lookups but not the request. It is
			// logged at INFO and reported as a failure message, and the form is still shown.
			logger.log(Level.INFO,"Exception while fetching domain list.",e);
            String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.fetchDomainProblem");
			ServiceDeskUtil.addFailureMessage(request,msg,false);
		}
        
		
		// Save-and-new: a form that already holds a workstationId is saved, otherwise a new
		// workstation is added. In both cases the form is shown again for the next entry.
		if( userForm.getAddAnotherButton()!=null){
			String wsIdStr = userForm.getWorkstationId();
            if(wsIdStr!=null && !wsIdStr.equals("")){
                try{
                    logger.log(Level.INFO,"wsid as parameter during update : {0}",request.getParameter("wsId"));
                    logger.log(Level.INFO,"Workstation save and new button is called.");
                    saveData(userForm, udfVector, request);
                    // The id is cleared only after a successful save, so the next submit adds a
                    // new workstation instead of overwriting this one. On failure the id stays and
                    // the user can retry.
                    userForm.setWorkstationId(null);
                    
                }catch (ServiceDeskException sde){
        			logger.log(Level.SEVERE,"Exception : ",sde);
        			Hashtable ht = new Hashtable();
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.noWSMsg");
        			ht.put("ER_NO_DATA_EXISTS", msg);
                    msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.dbUpdateMsg");
        			ht.put("Default_Message",msg);
        			AssetUtil.handleException(sde.getErrorCode(),request,ht);
        			
                }catch (DataAccessException dae){
        			Hashtable ht = new Hashtable();
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.noRefObjUpdateMsg");
        			ht.put("ER_NO_REFERENCED_ROW", msg);
                    msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.nullMandatoryUpdateMsg");
        			ht.put("ER_BAD_NULL_ERROR", msg);
                    msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.dbUpdateMsg");
        			ht.put("Default_Message",msg);
        			AssetUtil.handleException(dae.getErrorCode(),request,ht);
        			
                }catch(Exception e){
        			logger.log(Level.INFO,"Exception while saving workstation details.",e);
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.saveProblemMsg");
        			ServiceDeskUtil.addFailureMessage(request,msg,true);
        		}
            }
            else{
    			logger.log(Level.INFO,"Workstation addition and new is invoked.");
    			try{
    				addNode(userForm, udfVector, request);
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.wsAddSuccess");
                    AssetUtil.addSuccessMessage(request,msg);
                    // As in the save case, clearing the id after a successful add makes the next
                    // submit of the same form create another record.
                    userForm.setWorkstationId(null);
    			}catch (ServiceDeskException sde){
    				logger.log(Level.SEVERE,"Exception occurred.",sde);
    				Hashtable ht = new Hashtable();
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.licViolationMsg");
    				ht.put("ER_LICENSE_WSCOUNT_VIOLATION", msg);
                    msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.appExceptionMsg");
    				ht.put("Default_Message", msg);
    				AssetUtil.handleException(sde.getErrorCode(),request,ht);
    				
                }catch (DataAccessException dae){
    				logger.log(Level.SEVERE,"Exception occurred.",dae);
    				Hashtable ht = new Hashtable();
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.noRefObjAddMsg");
    				ht.put("ER_NO_REFERENCED_ROW", msg);
                    msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.nullMandatoryAddMsg");
    				ht.put("ER_BAD_NULL_ERROR", msg);
                    msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.dbAddException");
    				ht.put("Default_Message",msg);
    				AssetUtil.handleException(dae.getErrorCode(),request,ht);
    				
                }	
    			catch(Exception e){
    				String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.addExceptionMsg");
    				AssetUtil.addFailureMessage(request,message);
    				logger.log(Level.SEVERE,message,e);
    				
    			}
            }
            // The forward is chosen by the form's isServer. It is non-null when the request
            // carried isServer or the form was bound with it, and the server variant of the page
            // then keeps the component selector.
            String isServer=userForm.getIsServer();
            if(isServer != null){
               return mapping.findForward("showAddFormForServer"); 
            }
            
			return mapping.findForward("showAddForm");
					
		}else{
			// With no button pressed, a wsId parameter means "edit this workstation". The form is
			// filled from the database and the add form is shown with ?wsId= appended.
			String wsId = request.getParameter("wsId");
			if( wsId!=null){
				try{
                    fillWSDetails((AddWorkstationForm)form, wsId, udfVector, request);
					ActionForward af = mapping.findForward("showAddForm");
					String path = af.getPath();
					path = path+"?wsId="+wsId;
					af = new ActionForward(path);
					return af;
				}catch (ServiceDeskException sde){
					// fillWSDetails raises ER_NO_DATA_EXISTS when nothing is stored for the id,
					// which maps to the "no such workstation" message.
					Hashtable ht = new Hashtable();
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.noWSMsg");
					ht.put("ER_NO_DATA_EXISTS", msg);
                    msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.fetchDeptProblem");
					ht.put("Default_Message",msg);
					AssetUtil.handleException(sde.getErrorCode(),request,ht);
				
                }catch(Exception e){
					logger.log(Level.SEVERE,"Exception while fetching workstation details.",e);
                    String msg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.fetchDeptProblem");
					ServiceDeskUtil.addFailureMessage(request,msg,true);
				}	
			}
		}
		// Default forward, reached when a new workstation is displayed and after any error that
		// did not return earlier.
		return mapping.findForward("showAddForm");
	}
    
    
    /**
     * Copies one stored workstation into the form. It merges the workstation data with its
     * SystemUserInfo row and throws ER_NO_DATA_EXISTS if both are empty. Then it takes the first
     * row of each hardware, OS and network table, wrapping values in one-element arrays where the
     * form holds arrays. Finally it reads the resource state and, for an in-use resource, its
     * owner, association and lease into the form and request attributes.
     */
    private void fillWSDetails( AddWorkstationForm form, String wsId, Vector udfVector, HttpServletRequest request ) throws Exception{
	    	if(wsId!=null){
				// wsId must be numeric. new Long throws NumberFormatException otherwise, and
				// execute reports that through its generic catch.
				DataObject dObject = AssetUtil.getInstance().getWorkstationInfo(new Long(wsId));
                String[] tableNames={"SystemUserInfo"};
                DataObject sysUserDO = AssetUtil.getInstance().getDataForTables(new Long(wsId),tableNames);
                dObject.merge(sysUserDO);
				if( dObject.isEmpty() ){
					ServiceDeskException sde = new ServiceDeskException("Data does not exist");
					sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
					throw sde;
				}
				// resourceId stays null when no Resources row exists, and the ResourceLocation
				// lookup below then runs with a null criteria value.
				Long resourceId = null;
                if(dObject.containsTable("Resources"))
				{
					Row resourceRow = dObject.getFirstRow("Resources");
					form.setResourceTag((String)resourceRow.get("ASSETTAG"));
					form.setResourceSlNo((String)resourceRow.get("SERIALNO"));
                    form.setBarCode((String)resourceRow.get("BARCODE"));
					Long vendorId = (Long)resourceRow.get("VENDORID");
                    resourceId = (Long)resourceRow.get("RESOURCEID");
                    Long componentId = (Long)resourceRow.get("COMPONENTID");
                    if(componentId != null){
                        form.setComponentID(componentId.toString());
                    }
					if(vendorId!=null)
						form.setVendor(vendorId.toString());
					
					// An acquisition date of 0 is treated as unset, just like null, so the field
					// stays blank instead of showing the epoch date.
					Long acqDate=(Long)resourceRow.get("ACQUISITIONDATE");
                    System.out.println("acqDateeeeeeeee "+acqDate);
					if(acqDate != null && acqDate != 0L){
					    String acqDateSt = DateTime.longdateToString(acqDate,"yyyy-MM-dd");
						form.setAcqDate(acqDateSt);
					}
					Long expiryDate = (Long)resourceRow.get("EXPIRYDATE");
					System.out.println("expiryDateeeeeeee "+expiryDate);
					if(expiryDate != null && expiryDate != 0L){
					    String expiryDateSt = DateTime.longdateToString(expiryDate,"yyyy-MM-dd");
						form.setExpiryDate(expiryDateSt);
					}
				}
                // Location is first taken from ResourceLocation. When a SystemUserInfo row exists,
                // its LOCATION replaces it further down, even if that value is null.
                Criteria c = new Criteria(new Column("ResourceLocation","RESOURCEID"), resourceId,QueryConstants.EQUAL);
                DataObject resourceLocationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceLocation",c);
                if(resourceLocationDO.containsTable("ResourceLocation")){
                    Row resourceLocationRow = resourceLocationDO.getFirstRow("ResourceLocation");
                    String location = (String)resourceLocationRow.get("LOCATION");
                    if(location != null){
                        form.setLocation(location);
                    }
                }
                Row tempRow=null;
                if(dObject.containsTable("SystemInfo"))
				{
			        tempRow = dObject.getFirstRow("SystemInfo");
					form.setWsName((String)tempRow.get("WORKSTATIONNAME"));
					form.setWorkstationId(((Long)tempRow.get("WORKSTATIONID")).toString());
			    	form.setWsModel((String)tempRow.get("MODEL"));
				    form.setServiceTag((String)tempRow.get("SERVICETAG"));
				 	form.setWsManufacturer((String)tempRow.get("MANUFACTURER"));
				}
				if(dObject.containsTable("ProcessorInfo"))
				{
					tempRow = dObject.getFirstRow("ProcessorInfo");
					// The count is stored as a Long and SPEED as a Double; both are turned into
					// strings because the form holds text.
					Long tempInt = (Long )tempRow.get("PROCESSORCOUNT");
					if( tempInt!=null)
					form.setProcessorCount(new String[]{tempInt.toString()});
					form.setProcessorType(new String[]{(String)tempRow.get("CPUNAME")});
					form.setProcessorModel(new String[]{(String)tempRow.get("CPUMODEL")});
					form.setProcessorSpeed(new String[]{(((Double)tempRow.get("SPEED")).toString())});
					form.setProcessorManufacturer(new String[]{(String)tempRow.get("CPUVENDORINFO")});
				}
				if(dObject.containsTable("MemoryInfo"))
				{
					tempRow = dObject.getFirstRow("MemoryInfo");
					Long tempLong = (Long)tempRow.get("TOTALMEMORY");
					if(tempLong!=null){
						// Memory is stored in KB and shown in MB by integer division. For example,
						// 2097152 KB is shown as 2048 and 1500 KB as 1.
						tempLong = new Long(convertIntoMB(tempLong.longValue()));
						form.setMemoryCapacity(tempLong.toString());
					}
					tempLong = (Long)tempRow.get("VIRTUALMEMORY");
					if(tempLong!=null){
						tempLong = new Long(convertIntoMB(tempLong.longValue()));
						form.setVirtualCapacity(tempLong.toString());
					}
				}
				if(dObject.containsTable("OsInfo"))
				{
					tempRow = dObject.getFirstRow("OsInfo");
					form.setOsName((String)tempRow.get("OSNAME"));
					form.setOsServicePack((String)tempRow.get("SERVICEPACK"));
				}
				if(dObject.containsTable("NetworkInfo"))
				{
					tempRow = dObject.getFirstRow("NetworkInfo");
					form.setIpAddress(new String[]{(String)tempRow.get("IPADDRESS")});
					form.setMacAddress(new String[]{(String)tempRow.get("MACADDRESS")});
					form.setNicInfo(new String[]{(String)tempRow.get("NICNAME")});
					form.setGateway(new String[]{(String)tempRow.get("GATEWAY")});
					form.setNetAddress(new String[]{(String)tempRow.get("NETWORK")});
					form.setDhcpEnabled(new String[]{(String)tempRow.get("ISDHCP")});
					form.setDhcpServer(new String[]{(String)tempRow.get("DHCPSERVER")});
				}
				if(dObject.containsTable("NetworkDnsInfo"))
				{
					tempRow = dObject.getFirstRow("NetworkDnsInfo");
					form.setDnsServer(new String[]{(String)tempRow.get("DNSSERVERNAME")});
				}
				if(dObject.containsTable("MonitorInfo"))
				{
					tempRow = dObject.getFirstRow("MonitorInfo");
					form.setMonitorType(new String[]{(String)tempRow.get("MONITORTYPE")});
					form.setMonitorManufacturer(new String[]{(String)tempRow.get("MANUFACTURER")});
					form.setMonitorSerialNumber(new String[]{(String)tempRow.get("SERIALNUMBER")});
				}	
				if(dObject.containsTable("KeyboardInfo"))
				{
					tempRow = dObject.getFirstRow("KeyboardInfo");
					form.setKeyboardType((String)tempRow.get("KEYBOARDTYPE"));
					form.setKeyboardManufacturer((String)tempRow.get("MANUFACTURER"));
					form.setKeyboardSerialNumber((String)tempRow.get("KEYBOARDSERIALNUMBER"));
				}
				if(dObject.containsTable("MouseInfo"))
				{
					tempRow = dObject.getFirstRow("MouseInfo");
					form.setMouseType((String)tempRow.get("MOUSETYPE"));
					form.setMouseManufacturer((String)tempRow.get("MOUSEMANUFACTURER"));
					form.setMouseSerialNumber((String)tempRow.get("MOUSESERIALNUMBER"));
				}
                if(dObject.containsTable("SystemUserInfo"))
				{
					tempRow = dObject.getFirstRow("SystemUserInfo");
                    // This overwrites the location read from ResourceLocation above, so
                    // SystemUserInfo decides what the form shows.
                    form.setLocation((String)tempRow.get("LOCATION"));
                    form.setComments((String)tempRow.get("COMMENTS"));
				}
				if(dObject.containsTable("SystemInfoDomain"))
				{
					tempRow = dObject.getFirstRow("SystemInfoDomain");
					// The domain id is shown as a string so it matches the ids in the domainList
					// drop-down.
					form.setDomain(((Long) tempRow.get("DOMAINID")).toString());
				}
				// Only the next line depends on this test; the resource and state lookups that
				// follow run whatever the number of user-defined fields.
				if(udfVector.size() > 0)
                    ServiceDeskUtil.getInstance().setUDFColumValues("Workstation_Fields",udfVector,new Long(wsId),form);
                    DataObject resourceDO = AssetUtil.getInstance().getResourceDetails(new Long (wsId));
                    // The current state id is read from the ResourceState table of the resource
                    // details and shown as the form's selected state.
                    Long stateId = (Long)resourceDO.getFirstValue("ResourceState","RESOURCESTATEID");
                    setResourceState(request, "ResourceStates");
                form.setResourceState(stateId.toString());
                Long activeStateId =AssetUtil.getInstance().getAssetStateId("In Use");
                form.setActiveStateId(activeStateId.toString());
                // Ownership is shown only for the "In Use" state. A user or department marks the
                // form as Assign. An associated asset marks it Associate, and because that test
                // comes last, Associate wins when both kinds of row are present.
                if(stateId.equals(activeStateId)){
                   request.setAttribute("isActive","true");  
                       if(resourceDO.containsTable("ResourceOwner")){
                            if(resourceDO.containsTable("AaaUser")){
                                Row aaaUserRow = resourceDO.getFirstRow("AaaUser");
                                Long userId =(Long)aaaUserRow.get("USER_ID");
                                form.setUser(userId.toString());
                                form.setAssignedType("Assign");
                                request.setAttribute("OwnershipType","Assign");
                                request.setAttribute("isActive","true");
                             }
                             if(resourceDO.containsTable("DepartmentDefinition")){
                                Row deptRow = resourceDO.getFirstRow("DepartmentDefinition");
                                Long deptId = (Long)deptRow.get("DEPTID");
                                form.setDepartment(deptId.toString());
                                form.setAssignedType("Assign");
                                request.setAttribute("OwnershipType","Assign");
                                request.setAttribute("isActive","true");
                             }
                             if(resourceDO.containsTable("AssetToAssetResource")){
                                Row assetRow = resourceDO.getFirstRow("AssetToAssetResource");
                                Long ownerRId = (Long)assetRow.get("RESOURCEID");
                                form.setAsset(ownerRId.toString());
                                form.setAssignedType("Associate");
                                request.setAttribute("OwnershipType","Associate");
                                request.setAttribute("isActive","true");
                             }
                             // A lease row marks the workstation as leased. The start and end are
                             // stored as epoch milliseconds and shown as yyyy-MM-dd; a null bound
                             // leaves its field empty.
                             if(resourceDO.containsTable("ResourceLease")){
                                request.setAttribute("isLeased","true");
                                Row resourceLeaseRow = resourceDO.getFirstRow("ResourceLease");
                                Long startTime = (Long)resourceLeaseRow.get("STARTTIME");
                                Long endTime = (Long)resourceLeaseRow.get("ENDTIME");
                                form.setIsLeased("true");
                                if(startTime != null){
                                    String stratTimeSt = DateTime.longdateToString(startTime,"yyyy-MM-dd");
                                    form.setLeaseStart(stratTimeSt);
                                }
                                if(endTime !=null){
                                    String endTimeSt =  DateTime.longdateToString(endTime,"yyyy-MM-dd");
                                    form.setLeaseEnd(endTimeSt);
                                }
                            }
                       }
                    }
                    // Sets "true" or "false" as text, so the page can test the attribute as a
                    // string.
                    boolean isAssetAttached = AssetUtil.getInstance().isAssetAttached(new Long (wsId));
                    request.setAttribute("isAssetAttached",String.valueOf(isAssetAttached));
			    }
    }
    
    
    /**
     * Builds every row for a new workstation in one DataObject and stores it through
     * AssetUtil.addWorkstationInTransaction. A null or blank workstation name stores nothing and
     * returns null. The child rows copy whatever RESOURCEID value the new Resources row holds at
     * this point, before anything is stored.
     */
    private DataObject addNode( AddWorkstationForm form, Vector udfVector, HttpServletRequest request ) throws Exception{
        PersistenceRemote persistenceRemote = ResourcesUtil.getInstance().getPersistenceRemote();
        String nodeName = form.getWsName();
        if(nodeName == null || nodeName.trim().equals("")){
        	return null;
        }
        AssetUtil.getInstance().isNodeAlreadyDiscovered(nodeName);
        String resourceTag = form.getResourceTag();
        String resourceSlNo = form.getResourceSlNo();
        String barCode = form.getBarCode();
        String vendor = form.getVendor();
        String acqDate = form.getAcqDate();
        String expiryDate = form.getExpiryDate();
        form.getRegion();
        form.getSite();
        String location = form.getLocation();
        String componentId = form.getComponentID();
        String isServerConfigured = form.getIsServer();
        boolean isServer = false;
        // RESOURCEID is never set explicitly. SystemInfo, ResourceLocation, state history and
        // owner rows all reference resourceRow.get("RESOURCEID") as it stands.
        Row resourceRow = new Row("Resources");
        resourceRow.set("RESOURCENAME",form.getWsName());
        // A server with an explicit component keeps that component id. Otherwise the component
        // definition is looked up by model under the "Workstation" type, and a blank model falls
        // back to "Unknown Workstation".
        if(isServerConfigured!=null && componentId!=null){
            resourceRow.set("COMPONENTID",new Long(componentId));
            isServer = true;
        }
        else{
            if(form.getWsModel()!=null && !form.getWsModel().equals(""))
                resourceRow.set("COMPONENTID",AssetUtil.getInstance().getComponentDefId(form.getWsModel(),AssetUtil.getInstance().getComponentTypeId("Workstation")));
            else
                resourceRow.set("COMPONENTID",AssetUtil.getInstance().getComponentDefId("Unknown Workstation",AssetUtil.getInstance().getComponentTypeId("Workstation")));
        }
        DataObject dObject = persistenceRemote.constructDataObject();
		String resourceState = form.getResourceState();
        Long activeStateId =AssetUtil.getInstance().getAssetStateId("In Use");
        Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		// The form's resourceState must be a numeric string; null or text throws
		// NumberFormatException. In Use adds the owner rows from getOwnerDetais, and any other
		// state adds a single state-history row stamped with the current time.
		if(activeStateId.equals(new Long(resourceState)))
        {
            resourceRow.set("RESOURCESTATEID",activeStateId);
            DataObject ownerDO = getOwnerDetais(form,userID,resourceRow);
            dObject.merge(ownerDO);
        }else
        {
            Long resourceStateId = new Long(resourceState);
            resourceRow.set("RESOURCESTATEID",resourceStateId);
            Row stateHistoryRow = new Row("ResourceStateHistory");
            stateHistoryRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
            stateHistoryRow.set("RESOURCESTATEID",resourceStateId);
			stateHistoryRow.set("STARTTIME",new Long(System.currentTimeMillis()));
			stateHistoryRow.set("USERID",userID);
			dObject.addRow(stateHistoryRow);
		}
        // Null asset tag, serial and barcode are skipped, which leaves the columns unset in the
        // new row.
        if(resourceTag !=null)
			resourceRow.set("ASSETTAG",resourceTag);
        if(resourceSlNo !=null)
			resourceRow.set("SERIALNO",resourceSlNo);
        if(barCode !=null)
			resourceRow.set("BARCODE",barCode);
        // Vendor "0" is the placeholder entry added by addVendors and means no vendor was chosen.
        if(vendor != null && !vendor.equals("0")){
			Long vendorId = new Long(vendor);
			resourceRow.set("VENDORID",vendorId);
		}	
		if(acqDate != null && !acqDate.equals("")){
		    // Dates are parsed with the pattern yyyy-MM-dd into epoch milliseconds; fillWSDetails
		    // uses the same pattern to format them back.
		    Long acqDatelong = new Long(DateTime.dateInLong(acqDate,"yyyy-MM-dd"));
			resourceRow.set("ACQUISITIONDATE",acqDatelong);
		}
	    if(expiryDate != null && !expiryDate.equals("")){
		    Long expiryDatelong = new Long(DateTime.dateInLong(expiryDate,"yyyy-MM-dd"));
			resourceRow.set("EXPIRYDATE",expiryDatelong);
		}
		// The SystemInfo row uses the resource's id as WORKSTATIONID, and every hardware row below
		// copies that WORKSTATIONID from it.
		Row wsRow = new Row("SystemInfo");
		wsRow.set("WORKSTATIONID",resourceRow.get("RESOURCEID"));
		wsRow.set("WORKSTATIONNAME",form.getWsName());
        wsRow.set("ISSERVER",new Boolean(isServer));
        String manufacturer = form.getWsManufacturer();
		if(manufacturer != null && !manufacturer.equals(""))
             wsRow.set("MANUFACTURER",manufacturer);
        String model = form.getWsModel();
		if(model != null && !model.equals(""))
             wsRow.set("MODEL",model);
        wsRow.set("SERVICETAG",form.getServiceTag());
		dObject.addRow(resourceRow);
		dObject.addRow(wsRow);
        // A ResourceLocation row is added whenever location is non-null, even for an empty string;
        // the inner test repeats the outer one.
        if(location != null ){
            Row resourceLocationRow = new Row("ResourceLocation");
            resourceLocationRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
            if(location !=null ){
                resourceLocationRow.set("LOCATION",location);
            }
            dObject.addRow(resourceLocationRow);
        }
		// Each optional table row is added only when at least one of its columns got a value. The
		// setter is written before "|| toAdd" so it always runs; with the operands swapped,
		// short-circuiting would skip every setter once toAdd became true.
		boolean toAdd = false;
		Row nwRow = new Row("NetworkInfo");
		nwRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
		String tempStr = null;    
			toAdd = setStringColumn(nwRow,"MACADDRESS",form.getMacAddress()) || toAdd;
			toAdd = setStringColumn(nwRow,"IPADDRESS",form.getIpAddress()) || toAdd;
			
            // ISDHCP is stored as the raw string. The server column is set only when that string
            // is "true", ignoring case, as new Boolean reads it. Any non-empty value, even
            // "false", is enough to add the row.
            tempStr = first(form.getDhcpEnabled());
			logger.log(Level.INFO,"Is DHCP  : {0}",tempStr);
			if(tempStr != null && !tempStr.equals("")){
				Boolean dhcp = new Boolean(tempStr);
				nwRow.set("ISDHCP",tempStr);
				if(dhcp ){
					// The DHCP server's result is not added to toAdd because the ISDHCP value
					// above already made toAdd true.
					setStringColumn(nwRow,"DHCPSERVER",form.getDhcpServer());
				}
				toAdd = true;
			}
			toAdd = setStringColumn(nwRow,"NICNAME",form.getNicInfo()) || toAdd;
			toAdd = setStringColumn(nwRow,"NETWORK",form.getNetAddress()) || toAdd; 
			toAdd = setStringColumn(nwRow,"GATEWAY",form.getGateway()) || toAdd;
		addIfNeeded(dObject,nwRow,toAdd);
			tempStr = first(form.getDnsServer());
			Row dnsRow = null;
			// A NetworkDnsInfo row is added only when the first DNS entry is non-empty; it has no
			// other columns to trigger it.
			if(tempStr != null && !tempStr.equals("")){
				dnsRow = new Row("NetworkDnsInfo");
				dnsRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
				dnsRow.set("DNSSERVERNAME",tempStr);
				dObject.addRow(dnsRow);
			}
		toAdd = false;
		Row osRow = new Row("OsInfo");
		osRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
		toAdd = setStringColumn(osRow,"OSNAME",form.getOsName()) || toAdd; 
		toAdd = setStringColumn(osRow,"SERVICEPACK",form.getOsServicePack()) || toAdd;
		addIfNeeded(dObject,osRow,toAdd);
		Row prRow = new Row("ProcessorInfo");
		prRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
		toAdd = false;
		// Processor count must be a whole number and speed a decimal number; bad text throws
		// NumberFormatException, which reaches execute's generic catch.
		toAdd = setLongColumn(prRow,"PROCESSORCOUNT",form.getProcessorCount()) || toAdd;
		toAdd = setStringColumn(prRow,"CPUNAME",form.getProcessorType()) || toAdd;
		toAdd = setDoubleColumn(prRow,"SPEED",form.getProcessorSpeed()) || toAdd;
		toAdd = setStringColumn(prRow,"CPUVENDORINFO",form.getProcessorManufacturer()) || toAdd;
		addIfNeeded(dObject,prRow,toAdd);
		Row kbRow = new Row("KeyboardInfo");
		kbRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
		toAdd = false;
		toAdd = setStringColumn(kbRow,"KEYBOARDTYPE",form.getKeyboardType()) || toAdd;
		toAdd = setStringColumn(kbRow,"MANUFACTURER",form.getKeyboardManufacturer()) || toAdd;
		toAdd = setStringColumn(kbRow,"KEYBOARDSERIALNUMBER",form.getKeyboardSerialNumber()) || toAdd;
		addIfNeeded(dObject,kbRow,toAdd);
		Row mouseRow = new Row("MouseInfo");
		mouseRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
		toAdd = false;
		toAdd = setStringColumn(mouseRow,"MOUSETYPE",form.getMouseType()) || toAdd;
		toAdd = setStringColumn(mouseRow,"MOUSEMANUFACTURER",form.getMouseManufacturer()) || toAdd;
		toAdd = setStringColumn(mouseRow,"MOUSESERIALNUMBER",form.getMouseSerialNumber()) || toAdd;
		addIfNeeded(dObject,mouseRow,toAdd);
		Row monitorRow = new Row("MonitorInfo");
		monitorRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
		toAdd = false;
		toAdd = setStringColumn(monitorRow,"MONITORTYPE",form.getMonitorType()) || toAdd;
		toAdd = setStringColumn(monitorRow,"MANUFACTURER",form.getMonitorManufacturer()) || toAdd;
		toAdd = setStringColumn(monitorRow,"SERIALNUMBER",form.getMonitorSerialNumber()) || toAdd;
		addIfNeeded(dObject,monitorRow,toAdd);
		Row memoryRow = new Row("MemoryInfo");
		memoryRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
		toAdd = false;
		tempStr = form.getMemoryCapacity();
		// The form gives memory in MB and the row stores KB. For example, "2048" is stored as
		// 2097152, and an empty field leaves the column unset.
		if( tempStr != null && !tempStr.equals("")){
			memoryRow.set("TOTALMEMORY",new Long(convertIntoKB(new Long (tempStr).longValue())));
			toAdd = true;
		}
		tempStr = form.getVirtualCapacity();
		if(tempStr != null && !tempStr.equals("")){
			memoryRow.set("VIRTUALMEMORY",new Long(convertIntoKB(new Long(tempStr).longValue())));
			toAdd = true;
		}
		addIfNeeded(dObject,memoryRow,toAdd);
        // The true flag tells insertUDFProps it is writing values for a new record; saveData
        // passes false for an existing one.
        if(udfVector.size() > 0)
            ServiceDeskUtil.getInstance().insertUDFProps(form,dObject,wsRow.get("WORKSTATIONID"),udfVector,"Workstation_Fields", true);
        // Unlike the other detail rows, SystemUserInfo is always added, even when location and
        // comments are both null.
        Row systemUserRow = new Row("SystemUserInfo");
        systemUserRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
        if(form.getLocation() !=null ){
            systemUserRow.set("LOCATION",form.getLocation());
        }
        systemUserRow.set("COMMENTS",form.getComments());
        dObject.addRow(systemUserRow);
        // Domain "0" is the "select domain" placeholder from addDomains, so no SystemInfoDomain
        // row is written for it.
        if(form.getDomain()!=null && !form.getDomain().equals("0")){
            Row domainRow = new Row("SystemInfoDomain");
            domainRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
            domainRow.set("DOMAINID",new Long(form.getDomain()));    
            dObject.addRow(domainRow);
        }
        // The returned DataObject replaces the local one. execute reads the stored WORKSTATIONID
        // from its SystemInfo row.
        dObject = AssetUtil.getInstance().addWorkstationInTransaction(dObject);
        return dObject;
    }
    
    
    /**
     * Puts every department as an id/name CommonListForm into the departmentList attribute, with
     * no placeholder entry. The attribute is left unset when the table is empty.
     */
    private void addDepartment(HttpServletRequest request) throws Exception{
        String deptTableName = "DepartmentDefinition";
		SelectQuery sq = new SelectQueryImpl(new Table(deptTableName));
		sq.addSelectColumn(new Column(deptTableName,"DEPTID"));
		sq.addSelectColumn(new Column(deptTableName,"DEPTNAME"));
		logger.log(Level.INFO,"Query for department : {0}",sq);
        DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(!deptDO.isEmpty()){
            logger.log(Level.INFO,"Department information : {0}",deptDO);
            Iterator rows = deptDO.getRows(deptTableName);
            ArrayList list= new ArrayList();
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                String deptName = (String)row.get("DEPTNAME");
                Long deptId = (Long)row.get("DEPTID");
                CommonListForm clf = new CommonListForm();
                clf.setName(deptName);
                clf.setId(deptId.toString());
                list.add(clf);
            }
            request.setAttribute("departmentList",list);
        }
    }
    
    
    private void addRequester(HttpServletRequest request) throws Exception{
        String reqTableName = "SDUser";
		SelectQuery sq = new SelectQueryImpl(new Table(reqTableName));
		sq.addSelectColumn(new Column(reqTableName,"USERID"));
        sq.addSelectColumn(new Column("AaaUser","USER_ID"));
        sq.addSelectColumn(new Column("AaaUser","FIRST_NAME"));
		// LIKE with "ACTIVE" and no wildcard characters matches only users whose STATUS is exactly
		// ACTIVE.
		Criteria c = new Criteria(new Column(reqTableName,"STATUS"),"ACTIVE",QueryConstants.LIKE);
		sq.setCriteria(c);		
	    String [] baseColumns = {"USERID"};
		String [] derivedColumns = {"USER_ID"};
		// The inner join keeps only SDUser rows that have an AaaUser row with the same id, and
		// names are read from the AaaUser rows.
		Join j1 = new Join(reqTableName,"AaaUser",baseColumns,derivedColumns,Join.INNER_JOIN);
        sq.addJoin(j1);
		logger.log(Level.INFO,"Query for Requester : {0}",sq);
        DataObject reqDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if(!reqDO.isEmpty()){
            logger.log(Level.INFO,"Requester information : {0}",reqDO);
            Iterator rows = reqDO.getRows("AaaUser");
            ArrayList list= new ArrayList();
            while(rows.hasNext()){
                Row row = (Row)rows.next();
                String userName = (String)row.get("FIRST_NAME");
                Long userId = (Long)row.get("USER_ID");
                CommonListForm clf = new CommonListForm();
                clf.setName(userName);
                clf.setId(userId.toString());
                list.add(clf);
            }
            request.setAttribute("requesterList",list);
        }
    }
    
    private void addDomains(HttpServletRequest request) throws Exception{
		Criteria c = null;
        // A null Criteria fetches every DomainInfo row.
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("DomainInfo",c);
        // The "select domain" entry with id "0" always comes first, so the list is never empty.
        // addNode and saveData treat "0" as "no domain".
        CommonListForm clf = new CommonListForm();
        clf.setId("0");
        String selectMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.addWSAction.selectDomainMsg");
        clf.setName(selectMsg);
        ArrayList list = new ArrayList();
        list.add(clf);
		if(!dObject.isEmpty()){
            Iterator iterator = dObject.getRows("DomainInfo");
            while(iterator.hasNext()){
                Row row = (Row)iterator.next();
                clf = new CommonListForm();
                clf.setId(((Long)row.get("DOMAINID")).toString());
                clf.setName((String)row.get("DOMAINNAME"));
                list.add(clf);
            }
		}
        request.setAttribute("domainList",list);
		
	}
    
    /**
     * Same pattern as addDomains, but for regions. The list is stored as regionList with a fixed
     * English placeholder instead of a resource-bundle text.
     */
    private void addRegions(HttpServletRequest request) throws Exception{
        Criteria c=null;
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("RegionDefinition",c);
        CommonListForm clf = new CommonListForm();
        clf.setId("0");
        String selectMsg =  "-- Select Region --";
        clf.setName(selectMsg);
        ArrayList list = new ArrayList();
        list.add(clf);
        if(!dObject.isEmpty()){
            Iterator iterator = dObject.getRows("RegionDefinition");
            while(iterator.hasNext()){
                Row row = (Row)iterator.next();
                clf = new CommonListForm();
                clf.setId(((Long)row.get("REGIONID")).toString());
                clf.setName((String)row.get("REGIONNAME"));
                list.add(clf);
            }
		}
        request.setAttribute("regionList",list);
    }
    
    private void addSites(HttpServletRequest request) throws Exception{
        SelectQueryImpl sq = new SelectQueryImpl(new Table("AaaOrganization"));
        String [] baseTableColumns = { "ORG_ID"};
 		String [] referencedTableColumns = {"SITEID"};
 		// Joining ORG_ID to SITEID keeps only organizations that are defined as sites, and they
 		// are listed under their organization NAME.
 		Join join = new Join( "AaaOrganization","SiteDefinition",baseTableColumns,referencedTableColumns,Join.INNER_JOIN );
 	    sq.addJoin( join );
        sq.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
        sq.addSelectColumn(new Column("AaaOrganization","NAME"));
		
		DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get( sq );
		CommonListForm clf = new CommonListForm();
        clf.setId("0");
        String selectMsg =  "-- Select Site --";
        clf.setName(selectMsg);
        ArrayList list = new ArrayList();
        list.add(clf);
        if(!dObject.isEmpty()){
            Iterator iterator = dObject.getRows("AaaOrganization");
            while(iterator.hasNext()){
                Row row = (Row)iterator.next();
                clf = new CommonListForm();
                clf.setId(((Long)row.get("ORG_ID")).toString());
                clf.setName((String)row.get("NAME"));
                list.add(clf);
            }
		}
        request.setAttribute("siteList",list);
    }
    
    private void addVendors(HttpServletRequest request) throws Exception{
    		Map allVendor = AssetUtil.getInstance().getAllVendor();
            String chooseVendorMsg = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.assetDefAction.chooseVendorMsg");
            // Key 0 adds the "choose vendor" entry. addNode and saveData treat vendor "0" as no
            // choice.
            allVendor.put(new Long(0),chooseVendorMsg);
    		ServiceDeskUtil.getAsArrayList(allVendor,request,"vendorList");
    	}
    
    
    
    
    /**
     * Updates an existing workstation named by the form's workstationId. It loads the stored rows,
     * overwrites or adds each table's row from the form, and commits those changes and the CI
     * rename in one transaction. State, association or owner changes then run in transactions of
     * their own. A null or empty id does nothing and returns null; an id with no stored data
     * throws ER_NO_DATA_EXISTS.
     */
    private DataObject saveData( AddWorkstationForm form, Vector udfVector, HttpServletRequest request) throws Exception{   
        String wsIdStr = form.getWorkstationId();
         if(wsIdStr !=null && !wsIdStr.equals("")){
           DataObject dObject = AssetUtil.getInstance().getWorkstationInfo(new Long(wsIdStr));
           // Workstation_Fields rows are loaded too, so insertUDFProps can update the stored
           // custom values instead of adding duplicates.
           String[] tableNames={"SystemUserInfo", "Workstation_Fields"};
           DataObject sysUserDO = AssetUtil.getInstance().getDataForTables(new Long(wsIdStr),tableNames);
           dObject.merge(sysUserDO);
            String resourceTag = form.getResourceTag();
            String resourceSlNo = form.getResourceSlNo();
            String barCode = form.getBarCode();
            String vendor = form.getVendor();
            String acqDate = form.getAcqDate();
            String expiryDate = form.getExpiryDate();
            form.getRegion();
            form.getSite();
            String location = form.getLocation();
            String componentId = form.getComponentID();
            String isServer = form.getIsServer();
            if( !dObject.isEmpty() ){
				Row wsRow = null;
                Long resourceId= null;
		        if(dObject.containsTable("Resources"))
				{
					Row resourceRow = dObject.getFirstRow("Resources");
					resourceId = (Long)resourceRow.get("RESOURCEID");
					// Unlike addNode, these columns are set even to null, so clearing a field on
					// the form clears the stored value.
					resourceRow.set("ASSETTAG",resourceTag);
                    resourceRow.set("SERIALNO",resourceSlNo);
                    resourceRow.set("BARCODE",barCode);
                    resourceRow.set("RESOURCENAME",form.getWsName());
                    // The component id replaces the stored one whenever the form has one; no
                    // server flag is checked here.
                    if(componentId!=null)
                    	resourceRow.set("COMPONENTID", new Long(componentId));
					// Vendor "0" and empty dates leave the stored values as they are, so a vendor
					// or date cannot be removed through this form.
					if(vendor != null && !vendor.equals("0")){
						Long vendorId = new Long(vendor);
						resourceRow.set("VENDORID",vendorId);
					}	
					if(acqDate != null && !acqDate.equals("")){
					   Long acqDatelong = new Long(DateTime.dateInLong(acqDate,"yyyy-MM-dd"));
						resourceRow.set("ACQUISITIONDATE",acqDatelong);
					}
					if(expiryDate != null && !expiryDate.equals("")){
					    Long expiryDatelong = new Long(DateTime.dateInLong(expiryDate,"yyyy-MM-dd"));
						resourceRow.set("EXPIRYDATE",expiryDatelong);
					}
					dObject.updateRow(resourceRow);
                    
				}
                // The location is written only when non-empty. An existing ResourceLocation row is
                // fetched on its own, updated and merged in; otherwise a new row is added. An
                // empty location leaves the stored one unchanged.
                if(location != null && !location.equals("")){
                    Criteria   c = new Criteria(new Column("ResourceLocation","RESOURCEID"), resourceId,QueryConstants.EQUAL);
                    DataObject resourceLocationDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceLocation",c);
                    if(resourceLocationDO.containsTable("ResourceLocation")){
                        Row resourceLocationRow = resourceLocationDO.getFirstRow("ResourceLocation");
                        if(location != null && !location.equals("")){
                            resourceLocationRow.set("LOCATION",location);
                        }
                       
                        resourceLocationDO.updateRow(resourceLocationRow);
                        dObject.merge(resourceLocationDO);
                    }
                    else{
                        Row resourceLocationRow = new Row("ResourceLocation");
                        resourceLocationRow.set("RESOURCEID",resourceId);
                        if(location != null&& !location.equals("")){
                            resourceLocationRow.set("LOCATION",location);
                        }
                        dObject.addRow(resourceLocationRow);
                    }
                }
		        if(dObject.containsTable("SystemInfo"))
				{
					// wsRow is set only here. The add branches below copy WORKSTATIONID from it,
					// so they need a SystemInfo row to exist.
					wsRow = dObject.getFirstRow("SystemInfo");
					wsRow.set("WORKSTATIONNAME",form.getWsName());
					String manufacturer = form.getWsManufacturer();
					if(manufacturer != null && !manufacturer.equals(""))
				        	wsRow.set("MANUFACTURER",manufacturer);
				        String model = form.getWsModel();
					if(model != null && !model.equals(""))
				        	wsRow.set("MODEL",model);
				        wsRow.set("SERVICETAG",form.getServiceTag());
                    // ISSERVER is only ever set to true here. Without the isServer flag (the form's
                    // own "false") the stored value is kept.
                    if(isServer!= null && !isServer.equals("") && !isServer.equals("false")){
                        wsRow.set("ISSERVER",new Boolean(true));    
                    }
                    dObject.updateRow(wsRow);
				}
		        if(dObject.containsTable("ProcessorInfo"))
		        {
					Row prRow = dObject.getFirstRow("ProcessorInfo");
					setLongColumn(prRow,"PROCESSORCOUNT",form.getProcessorCount());
					// CPU name and vendor are overwritten with the first form value, or with null
					// when it is absent. Count and speed change only when the form has a value.
					prRow.set("CPUNAME",first(form.getProcessorType()));
				    setDoubleColumn(prRow,"SPEED",form.getProcessorSpeed());
				    prRow.set("CPUVENDORINFO",first(form.getProcessorManufacturer()));
					dObject.updateRow(prRow);
		        }
				else{
					Row prRow = new Row("ProcessorInfo");
					prRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
					boolean toAdd = false;
					toAdd = setLongColumn(prRow,"PROCESSORCOUNT",form.getProcessorCount()) || toAdd;
					toAdd = setStringColumn(prRow,"CPUNAME",form.getProcessorType()) || toAdd;
					toAdd = setDoubleColumn(prRow,"SPEED",form.getProcessorSpeed()) || toAdd;
					toAdd = setStringColumn(prRow,"CPUVENDORINFO",form.getProcessorManufacturer()) || toAdd;
					addIfNeeded(dObject,prRow,toAdd);
				}
		        if(dObject.containsTable("OsInfo"))
		        {
					Row osRow = dObject.getFirstRow("OsInfo");
					osRow.set("OSNAME",form.getOsName());
					osRow.set("SERVICEPACK",form.getOsServicePack());
					dObject.updateRow(osRow);
				}	
				else{
					Row osRow = new Row("OsInfo");
					osRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
					boolean toAdd = false;
					toAdd = setStringColumn(osRow,"OSNAME",form.getOsName()) || toAdd; 
					toAdd = setStringColumn(osRow,"SERVICEPACK",form.getOsServicePack()) || toAdd;
					addIfNeeded(dObject,osRow,toAdd);
				}	
		        if(dObject.containsTable("NetworkInfo"))
		        {
					Row nwRow = dObject.getFirstRow("NetworkInfo");
					nwRow.set("MACADDRESS",first(form.getMacAddress()));
					nwRow.set("IPADDRESS",first(form.getIpAddress()));
					String tempStr = first(form.getDhcpEnabled());
					logger.log(Level.INFO,"Is DHCP for saving : {0}",tempStr);
					// A blank DHCP field stores "false". The stored DHCP server is replaced only
					// when DHCP is true and the form has a non-empty server, so turning DHCP off
					// keeps the old server value.
					if(tempStr != null && !tempStr.equals("")){
						Boolean dhcp = new Boolean(tempStr);
						nwRow.set("ISDHCP",tempStr);
						if(dhcp ){
							tempStr = first(form.getDhcpServer());
							if(tempStr!= null && !tempStr.equals("")){
								nwRow.set("DHCPSERVER",tempStr);
							}
						}
					}
                    else{
                        nwRow.set("ISDHCP","false");
                    }
					nwRow.set("NICNAME",form.getNicInfo());
					nwRow.set("NETWORK",form.getNetAddress());
					nwRow.set("GATEWAY",form.getGateway());
					dObject.updateRow(nwRow);
				}
		        else{
					Row nwRow = new Row("NetworkInfo");
					nwRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
					boolean toAdd = false;
					toAdd = setStringColumn(nwRow,"MACADDRESS",form.getMacAddress())|| toAdd;
					toAdd = setStringColumn(nwRow,"IPADDRESS",form.getIpAddress()) || toAdd;
					String tempStr = first(form.getDhcpEnabled());
					logger.log(Level.INFO,"Is DHCP for saving : {0}",tempStr);
					if(tempStr != null && !tempStr.equals("")){
						Boolean dhcp = new Boolean(tempStr);
						nwRow.set("ISDHCP",tempStr);
						if(dhcp ){
							setStringColumn(nwRow,"DHCPSERVER",form.getDhcpServer());
						}
						toAdd = true;
					}
                    else{
                        nwRow.set("ISDHCP","false");
                    }
					toAdd = setStringColumn(nwRow,"NICNAME",form.getNicInfo()) || toAdd;
					toAdd = setStringColumn(nwRow,"NETWORK",form.getNetAddress()) || toAdd; 
					toAdd = setStringColumn(nwRow,"GATEWAY",form.getGateway()) || toAdd;
					addIfNeeded(dObject,nwRow,toAdd);
				}
		        if(dObject.containsTable("NetworkDnsInfo"))
		        {
					Row dnsRow = dObject.getFirstRow("NetworkDnsInfo");
					dnsRow.set("DNSSERVERNAME",form.getDnsServer());
					dObject.updateRow(dnsRow);
				}	
				else{
					String tempStr = first(form.getDnsServer());
					if(tempStr != null && !tempStr.equals("")){
						Row dnsRow = new Row("NetworkDnsInfo");
						dnsRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
						dnsRow.set("DNSSERVERNAME",form.getDnsServer());
						dObject.addRow(dnsRow);
					}
				}
	                        if(dObject.containsTable("MonitorInfo"))
                        {
					Row monitorRow = dObject.getFirstRow("MonitorInfo");
					monitorRow.set("MONITORTYPE",form.getMonitorType());
					monitorRow.set("MANUFACTURER",form.getMonitorManufacturer());
                    System.out.println("SSL update == "+form.getMonitorSerialNumber());
					monitorRow.set("SERIALNUMBER",form.getMonitorSerialNumber());
					dObject.updateRow(monitorRow);
				}	
				else{
					Row monitorRow = new Row("MonitorInfo");
					monitorRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
					boolean toAdd = false;
					toAdd = setStringColumn(monitorRow,"MONITORTYPE",form.getMonitorType()) || toAdd;
					toAdd = setStringColumn(monitorRow,"MANUFACTURER",form.getMonitorManufacturer()) || toAdd;
                    System.out.println("SSL add == "+form.getMonitorSerialNumber());
					toAdd = setStringColumn(monitorRow,"SERIALNUMBER",form.getMonitorSerialNumber()) || toAdd;
					addIfNeeded(dObject,monitorRow,toAdd);
				}
		        if(dObject.containsTable("KeyboardInfo"))
		        {
					Row kbRow = dObject.getFirstRow("KeyboardInfo");
					kbRow.set("KEYBOARDTYPE",form.getKeyboardType());
					kbRow.set("MANUFACTURER",form.getKeyboardManufacturer());
					kbRow.set("KEYBOARDSERIALNUMBER",form.getKeyboardSerialNumber());
					dObject.updateRow(kbRow);
					
				}	
				else{
					Row kbRow = new Row("KeyboardInfo");
					kbRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
					boolean toAdd = false;
					toAdd = setStringColumn(kbRow,"KEYBOARDTYPE",form.getKeyboardType()) || toAdd;
					toAdd = setStringColumn(kbRow,"MANUFACTURER",form.getKeyboardManufacturer()) || toAdd;
					toAdd = setStringColumn(kbRow,"KEYBOARDSERIALNUMBER",form.getKeyboardSerialNumber()) || toAdd;
					addIfNeeded(dObject,kbRow,toAdd);
				}
		        if(dObject.containsTable("MouseInfo"))
		        {
					Row mouseRow = dObject.getFirstRow("MouseInfo");
					mouseRow.set("MOUSETYPE",form.getMouseType());
					mouseRow.set("MOUSEMANUFACTURER",form.getMouseManufacturer());
					mouseRow.set("MOUSESERIALNUMBER",form.getMouseSerialNumber());
					dObject.updateRow(mouseRow);
				}	
				else{
					Row mouseRow = new Row("MouseInfo");
					mouseRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
					boolean toAdd = false;
					toAdd = setStringColumn(mouseRow,"MOUSETYPE",form.getMouseType()) || toAdd;
					toAdd = setStringColumn(mouseRow,"MOUSEMANUFACTURER",form.getMouseManufacturer()) || toAdd;
					toAdd = setStringColumn(mouseRow,"MOUSESERIALNUMBER",form.getMouseSerialNumber()) || toAdd;
					addIfNeeded(dObject,mouseRow,toAdd);
				}
		        // Blank memory fields store 0 instead of keeping the old value. For example, "4"
		        // is stored as 4096 KB.
		        if(dObject.containsTable("MemoryInfo"))
		        {
					Row memoryRow = dObject.getFirstRow("MemoryInfo");
					String tempStr = form.getMemoryCapacity();
					if( tempStr != null && !tempStr.equals("")){
						Long tempLong = new Long(tempStr);
						memoryRow.set("TOTALMEMORY",new Long(convertIntoKB(tempLong.longValue())));
					}
					else{
						memoryRow.set("TOTALMEMORY",new Long(0));
					}
					tempStr = form.getVirtualCapacity();
					if(tempStr != null && !tempStr.equals("")){
						Long tempLong = new Long(tempStr);
						memoryRow.set("VIRTUALMEMORY",new Long(convertIntoKB(tempLong.longValue())));
					}
					else{
						memoryRow.set("VIRTUALMEMORY",new Long(0));
					}
					dObject.updateRow(memoryRow);
				}	
				else{
					Row memoryRow = new Row("MemoryInfo");
					memoryRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
					boolean toAdd = false;
					String tempStr = form.getMemoryCapacity();
					if( tempStr != null && !tempStr.equals("")){
						Long tempLong = new Long(tempStr);
						memoryRow.set("TOTALMEMORY",new Long(convertIntoKB(tempLong.longValue())));
						toAdd = true;
					}
					tempStr = form.getVirtualCapacity();
					if(tempStr != null && !tempStr.equals("")){
						Long tempLong = new Long(tempStr);
						memoryRow.set("VIRTUALMEMORY",new Long(convertIntoKB(tempLong.longValue())));
						toAdd = true;
					}
	
					addIfNeeded(dObject,memoryRow,toAdd);
				}
                if(dObject.containsTable("SystemUserInfo"))
				{
					Row systemUserRow = dObject.getFirstRow("SystemUserInfo");
					// A blank location is stored as "-" rather than null.
					if(form.getLocation() !=null && !"".equals(form.getLocation())){
                        systemUserRow.set("LOCATION",form.getLocation());
                    }
                    else{
                        systemUserRow.set("LOCATION","-");
                    }
                    systemUserRow.set("COMMENTS",form.getComments());
                    dObject.updateRow(systemUserRow);
				}
				else{
					Row systemUserRow = new Row("SystemUserInfo");
					systemUserRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
					boolean toAdd = false;
                    toAdd = setStringColumn(systemUserRow,"COMMENTS",form.getComments()) || toAdd;
                    if(form.getLocation() !=null && !"".equals(form.getLocation())){
					    toAdd = setStringColumn(systemUserRow,"LOCATION",form.getLocation()) || toAdd;
                    }
                    else{
                        // "-" is non-empty, so setStringColumn always returns true here. A new
                        // SystemUserInfo row is therefore always added, even when comments are
                        // blank.
                        toAdd = setStringColumn(systemUserRow,"LOCATION","-") || toAdd;
                    }
                    System.out.println("toAdd====+"+toAdd);
					addIfNeeded(dObject,systemUserRow,toAdd);
				}
		        if(dObject.containsTable("SystemInfoDomain"))
				{
					Row domainRow = dObject.getFirstRow("SystemInfoDomain");
                    // getDomain must be non-null here. "0" deletes the existing domain link, and
                    // any other value must be a numeric domain id.
                    if(form.getDomain().equals("0")){
                        dObject.deleteRow(domainRow);
                    }
                    else{
                        domainRow.set("DOMAINID",new Long(form.getDomain()));
                        dObject.updateRow(domainRow);
                    }
				}
                else if(!form.getDomain().equals("0")){
                    Row domainRow = new Row("SystemInfoDomain");
                    domainRow.set("WORKSTATIONID",wsRow.get("WORKSTATIONID"));
                    domainRow.set("DOMAINID",new Long(form.getDomain()));
                    dObject.addRow(domainRow);
                    
                }
		        if(udfVector.size() > 0)
				ServiceDeskUtil.getInstance().insertUDFProps(form,dObject,wsRow.get("WORKSTATIONID"),udfVector,"Workstation_Fields", false);
                try{
					// The main update and the CI rename commit together. The CI is chosen by the
					// CIID in the updated Resources row, and its CINAME is set to the form's
					// workstation name.
					ResourcesUtil.getInstance().getUserTransaction().begin();
					dObject= ResourcesUtil.getInstance().getPersistenceRemote().update(dObject);
					// the workstation's CI bears its name (the CMDB's lists and pickers)
					UpdateQuery ciName = new UpdateQueryImpl("CI");
					ciName.setCriteria(new Criteria(new Column("CI", "CIID"), dObject.getFirstValue("Resources", "CIID"), QueryConstants.EQUAL));
					ciName.setUpdateColumn("CINAME", form.getWsName());
					ResourcesUtil.getInstance().getPersistenceRemote().update(ciName);
					ResourcesUtil.getInstance().getUserTransaction().commit();
                    // These run after the first commit. An explicit state change goes to
                    // handleState. Otherwise, in the In Use state, the form's assigned type picks
                    // an association change or an owner change.
                    Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
                    Long activeStateId =AssetUtil.getInstance().getAssetStateId("In Use");
                    String stateId = form.getResourceState();
                    String isStateChange = form.getIsStateChange();
                    if( isStateChange != null && isStateChange.equals("true")){
                        ResourcesUtil.getInstance().getUserTransaction().begin();
                        AssetUtil.getInstance().handleState(resourceId,new Long(stateId),userID,true);
                        ResourcesUtil.getInstance().getUserTransaction().commit();  
                    }
                    else if(activeStateId.equals(new Long(stateId))){
                        String assignedType = form.getAssignedType();
                        if(assignedType.equals("Associate")){
                            String asset = form.getAsset();
                            ResourcesUtil.getInstance().getUserTransaction().begin();
                            AssetUtil.getInstance().handleAssociationChange(resourceId,asset,userID);
                            ResourcesUtil.getInstance().getUserTransaction().commit();   
                        }
                        else{
                            String user = form.getUser();
                            String department = form.getDepartment();
                            // "0" is the placeholder id from setUsers and setDepartments and means
                            // none, so it is passed as null. getUser and getDepartment must be
                            // non-null for these equals calls.
                            if(user.equals("0")){
                                user=null;
                            }
                            if(department.equals("0")){
                                department=null;
                            }
                            String isLeased = form.getIsLeased();
                            boolean isLease = false;
                            Long leaseStartLong= null;
                            Long leaseEndLong = null;
                            // A non-null isLeased means a lease. Both dates must then be present
                            // in yyyy-MM-dd form, or the parse fails and the work is rolled back.
                            if(isLeased != null){
                                String leaseStart =form.getLeaseStart();
                                String leaseEnd =form.getLeaseEnd();
                                leaseStartLong = new Long(DateTime.dateInLong(leaseStart,"yyyy-MM-dd"));
                                leaseEndLong = new Long(DateTime.dateInLong(leaseEnd,"yyyy-MM-dd"));
                                isLease = true;
                            }
                            ResourcesUtil.getInstance().getUserTransaction().begin();
                            AssetUtil.getInstance().handleOwnerChange(resourceId,user,department,isLease,leaseStartLong,leaseEndLong,userID);
                            ResourcesUtil.getInstance().getUserTransaction().commit();  
                        }
                    }
					
				}
				catch (Exception e){
					// Every failure in this block rolls back through AssetUtil and is rethrown for
					// execute to report. Work from a transaction that already committed earlier in
					// the block stays committed.
					AssetUtil.rollback();
					throw e;
				}
            
            }
            else{
                ServiceDeskException sde = new ServiceDeskException("Data does not exist");
        		sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
        		throw sde;
            }
            return dObject;
        } 
        logger.log(Level.INFO,"Workstation id is not available in the request.");
        return null;   
    }
    
    

    
	/** The form holds one value a processor, network card and monitor: the first of each array. */
	private static String first(String[] values){
		// Null and empty arrays both give null, which the single-value setters treat as unset. For
		// example, {"a","b"} gives "a".
		return values == null || values.length == 0 ? null : values[0];
	}

	/**
	 * The array overloads reduce a form array to its first value and hand it to the matching
	 * single-value setter.
	 */
	private boolean setStringColumn(Row row,String columnName,String[] values){
		return setStringColumn(row,columnName,first(values));
	}

	private boolean setLongColumn(Row row,String columnName,String[] values){
		return setLongColumn(row,columnName,first(values));
	}

	private boolean setDoubleColumn(Row row,String columnName,String[] values){
		return setDoubleColumn(row,columnName,first(values));
	}

	/**
	 * Leaves the column untouched and returns false for null or empty input. The return value
	 * tells the callers' toAdd whether the row now has any data.
	 */
	private boolean setStringColumn(Row row,String columnName,String tempStr){
		if(tempStr != null && !tempStr.equals("")){
			row.set(columnName,tempStr);
			return true;
		}
		return false;
	}
	
	/**
	 * Same contract as setLongColumn, but the column gets an Integer.
	 */
	private boolean setIntegerColumn(Row row,String columnName,String tempStr){
		if(tempStr != null && !tempStr.equals("")){
			row.set(columnName,new Integer(tempStr));
			return true;
		}
		return false;
	}
	
	/**
	 * "2" sets 2L and returns true. Non-numeric text throws NumberFormatException instead of
	 * returning false.
	 */
	private boolean setLongColumn(Row row,String columnName,String tempStr){
		if(tempStr != null && !tempStr.equals("")){
			row.set(columnName,new Long(tempStr));
			return true;
		}
		return false;
	}
	
	/**
	 * "2.4" sets 2.4 as a Double. Text that does not parse throws NumberFormatException.
	 */
	private boolean setDoubleColumn(Row row,String columnName,String tempStr){
		if(tempStr != null && !tempStr.equals("")){
			row.set(columnName,new Double(tempStr));
			return true;
		}
		return false;
	}
	
	/**
	 * Adds the row only when some setter reported a value, so empty detail tables get no rows.
	 */
	private void addIfNeeded(DataObject dObject,Row row,boolean toAdd)throws Exception{
		if(toAdd){
			dObject.addRow(row);
		}
	}

	/**
	 * Integer division truncates. A round trip can lose data: 1500 KB is shown as 1 MB and, if
	 * saved again, stored as 1024 KB.
	 */
	private long convertIntoMB(long kb){
		return (kb/1024);
	}

	private long convertIntoKB(long mb){
		// Values above Long.MAX_VALUE / 1024 wrap around in long arithmetic.
		return (mb*1024);
	}    
    
    private void setResourceState(HttpServletRequest request,String arrayName) throws Exception{
        ArrayList arrayList = new ArrayList();
        // Lists every ResourceState row with no placeholder entry, so one state is always
        // preselected on the form.
        DataObject stateDO = ResourcesUtil.getInstance().getPersistenceRemote().get("ResourceState",(Criteria)null);
        Iterator it = stateDO.getRows("ResourceState");
        while(it.hasNext()){
            Row row = (Row)it.next();
            Long stateId = (Long)row.get("RESOURCESTATEID");
            String state = (String)row.get("DISPLAYSTATE");
            CommonListForm f = new CommonListForm();
            f.setId(stateId.toString());
            f.setName(state);
            arrayList.add(f);
        }
        request.setAttribute(arrayName,arrayList);
	}
    
    
    /**
     * Builds an owner list for the given kind: "User", "Department" or "Asset". A null kind gives
     * a single "no options" entry. Any other text gives only the "-- Select --" entry, because the
     * map stays empty. Entries follow the unspecified order of the Hashtable's keys.
     */
    private void setUserArrayList(HttpServletRequest request,String arrayName,String allocateTo) throws Exception{
        ArrayList arrayList = new ArrayList();
        if(allocateTo ==null){
            CommonListForm f = new CommonListForm() ;
            f.setName("-- No options available --");
            f.setId("0");
            arrayList.add(f);
        }
        else{
            Hashtable ownerHash = new Hashtable();
            if(allocateTo.equals("User")){
                ownerHash = ServiceDeskUtil.getInstance().getAllUser();
            }
            else if(allocateTo.equals("Department")){
                ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
            }
            else if(allocateTo.equals("Asset")){
                ownerHash = AssetUtil.getInstance().getAllAssets();
            }
            CommonListForm f = new CommonListForm() ;
            f.setName("-- Select --");
            f.setId("0");
            arrayList.add(f);
            Enumeration qEnum=ownerHash.keys();
            while (qEnum.hasMoreElements())
             {
                    Object key1=qEnum.nextElement();
                    String val=(String)ownerHash.get(key1);
                    CommonListForm clf = new CommonListForm();
                    clf.setName(val);
                    clf.setId(key1+"");
                    arrayList.add(clf);
             }
        }
        request.setAttribute(arrayName,arrayList);
    }
    
    /**
     * Builds the owner rows for a new resource that starts in the In Use state. It adds a
     * state-history row, an optional lease row, and a ResourceOwner row with its history row.
     * Those last two hold either a user and department or, for Associate, association rows that
     * link to another asset. Cross-row ids such as STATEHISTORYID and RESOURCEOWNERID are copied
     * from the other new rows before anything is stored.
     */
    private DataObject getOwnerDetais(AddWorkstationForm userForm,Long userID,Row resourceRow) throws Exception{
        DataObject ownerDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
        Long activeStateId =AssetUtil.getInstance().getAssetStateId("In Use");
        userForm.getOwnerType();
        userForm.getOwner();
        String isLeased = userForm.getIsLeased();
        String leaseStart =null;
        String leaseEnd =null;
        boolean isLease = false;
        Long leaseStartLong=null;
        Long leaseEndLong=null ;
        String assignedType = userForm.getAssignedType();
        String user = userForm.getUser();
        String department = userForm.getDepartment();
        // getUser and getDepartment must be non-null. "0" means none and becomes a null owner
        // column; any other value must be numeric.
        if(user.equals("0")){
            user=null;
        }
        if(department.equals("0")){
            department=null;
        }
        Long ownerUserId =null;
        Long deptId =null;
        if(user!=null){
            ownerUserId = new Long(user);
        }
        if(department!=null){
            deptId = new Long(department);
        }
        if(isLeased != null){
            leaseStart =userForm.getLeaseStart();
            leaseEnd =userForm.getLeaseEnd();
            leaseStartLong = new Long(DateTime.dateInLong(leaseStart,"yyyy-MM-dd"));
            leaseEndLong = new Long(DateTime.dateInLong(leaseEnd,"yyyy-MM-dd"));
            isLease = true;
        }
        // One timestamp is shared so the state history and the owner history start at the same
        // moment.
        Long time = System.currentTimeMillis();
        Row resourceStateHistoryRow = new Row("ResourceStateHistory");
        resourceStateHistoryRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
        resourceStateHistoryRow.set("RESOURCESTATEID",activeStateId);
        resourceStateHistoryRow.set("STARTTIME",time);
        resourceStateHistoryRow.set("USERID",userID);
        ownerDO.addRow(resourceStateHistoryRow);
        if(isLease){
            Row rlRow = new Row("ResourceLease");
            rlRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
            rlRow.set("STARTTIME",leaseStartLong);
            rlRow.set("ENDTIME",leaseEndLong);
            ownerDO.addRow(rlRow);
        }
        Row row = new Row("ResourceOwner");
        row.set("RESOURCEID",resourceRow.get("RESOURCEID"));
        Row assetOwnerHistoryRow = new Row("ResourceOwnerHistory");
        assetOwnerHistoryRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
        assetOwnerHistoryRow.set("STARTTIME",time);
        assetOwnerHistoryRow.set("STATEHISTORYID",resourceStateHistoryRow.get("STATEHISTORYID"));
        assetOwnerHistoryRow.set("ISLEASED",new Boolean (isLease));
        assetOwnerHistoryRow.set("TASKUSERID",userID);
        // Any assigned type other than "Associate" is stored as a user/department assignment; the
        // value must be non-null for this equals call.
        if(!assignedType.equals("Associate")){
			row.set("USERID",ownerUserId);
			row.set("DEPTID",deptId);
			assetOwnerHistoryRow.set("USERID",ownerUserId);
            assetOwnerHistoryRow.set("DEPTID",deptId);
		}else{
			String asset = userForm.getAsset();
			Row resoAssoRow = new Row("ResourceAssociation");
			// The association row takes its owner id from the new ResourceOwner row, and its
			// history row takes the id from the owner-history row.
			resoAssoRow.set("RESOURCEOWNERID",row.get("RESOURCEOWNERID"));
			resoAssoRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
			resoAssoRow.set("ASSTTORESOURCEID",new Long(asset));
			ownerDO.addRow(resoAssoRow);
			Row asOwnerHisRow = new Row("ResourceAssociationHistory");
			asOwnerHisRow.set("RESOURCEOWNERID",assetOwnerHistoryRow.get("RESOURCEOWNERID"));
			asOwnerHisRow.set("RESOURCEID",resourceRow.get("RESOURCEID"));
			asOwnerHisRow.set("ASSTTORESOURCEID",new Long(asset));
			ownerDO.addRow(asOwnerHisRow);
		}
        ownerDO.addRow(row);
        ownerDO.addRow(assetOwnerHistoryRow);
        return ownerDO;
    }
    
    private void setUsers(HttpServletRequest request,String arrayName) throws Exception{
        Hashtable ownerHash = ServiceDeskUtil.getInstance().getAllUser();
        System.out.println("ownerHash "+ownerHash);
		Enumeration enum1 = ownerHash.keys();
		// The map is inverted to name → id and sorted by AlphabeticSortImpl, so users appear
		// alphabetically. Two users whose names the comparator treats as equal collapse into one
		// entry.
		TreeMap tm = new TreeMap(new AlphabeticSortImpl());
		while(enum1.hasMoreElements()){
			Object temp  = enum1.nextElement();
			String str = (String)ownerHash.get(temp);
			tm.put(str,temp.toString());
		}
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm() ;
        f.setName("-- No, just select department --");
        f.setId("0");
        arrayList.add(f);
		// keySet and values of a TreeMap iterate in the same key order, so the two iterators stay
		// paired name with id.
		Set set = tm.keySet();
		Collection col = tm.values();
		Iterator it = set.iterator();
		Iterator it2 = col.iterator();
		while(it.hasNext()){
			Object temp = it.next();
			String str = (String)it2.next();
			System.out.println("temp "+temp+" str "+str);
			f = new CommonListForm();
			f.setName(temp.toString());
			f.setId(str);
			arrayList.add(f);
		}
		request.setAttribute(arrayName,arrayList);
    }
    
    
    private void setDepartments(HttpServletRequest request,String arrayName) throws Exception{
        Hashtable ownerHash = ServiceDeskUtil.getInstance().getOrgDepartments();
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm() ;
        f.setName("-- No, just select user --");
        f.setId("0");
        arrayList.add(f);
        // Departments follow the unspecified order of the Hashtable's keys. The keys must be Long
        // ids for this cast.
        Iterator departmentsIt = ownerHash.keySet().iterator();
        while(departmentsIt.hasNext()){
            Long key = (Long)departmentsIt.next();
            String name = (String)ownerHash.get(key);
            f = new CommonListForm();
            f.setName(name);
            f.setId(key.toString());
            arrayList.add(f);
        }
		request.setAttribute(arrayName,arrayList);
    }
    
    /**
     * Lists every resource whose resource type is "Asset", found through its component definition
     * and component type. Owner and association rows are left-joined so resources without them
     * still appear. The resource being edited is left out.
     */
    private void setAssets(HttpServletRequest request,String arrayName, String resourceId) throws Exception{
        String [] componentId={"COMPONENTID"};
        SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("Resources"));
        Join join = new Join("Resources","ComponentDefinition",componentId,componentId,Join.INNER_JOIN);
        sqImpl.addJoin(join);
        String [] componentTypeId = {"COMPONENTTYPEID"};
        Join join_compType = new Join("ComponentDefinition","ComponentType",componentTypeId,componentTypeId,Join.INNER_JOIN);
        sqImpl.addJoin(join_compType);
        String [] resourceTypeId = {"RESOURCETYPEID"};
        Join join_resourceType = new Join("ComponentType","ResourceType",resourceTypeId,resourceTypeId,Join.INNER_JOIN);
        sqImpl.addJoin(join_resourceType);
        String [] rId = {"RESOURCEID"};
        Join join_resources = new Join("Resources","ResourceOwner",rId,rId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_resources);
        String [] resourceOwnerId = {"RESOURCEOWNERID"};
        Join join_resourceAssociation = new Join("ResourceOwner","ResourceAssociation",resourceOwnerId,resourceOwnerId,Join.LEFT_JOIN);
        sqImpl.addJoin(join_resourceAssociation);
        Criteria criteria = new Criteria(new Column("ResourceType","TYPE"),"Asset",QueryConstants.EQUAL);
        sqImpl.setCriteria(criteria);
        sqImpl.addSelectColumn(new Column("Resources","*"));
        sqImpl.addSelectColumn(new Column("ResourceOwner","*"));
        sqImpl.addSelectColumn(new Column("ResourceAssociation","*"));
        ArrayList arrayList = new ArrayList();
        CommonListForm f = new CommonListForm() ;
        f.setName("-- Select Asset --");
        f.setId("0");
        arrayList.add(f);
        DataObject resourceDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
        System.out.println("resourceDO "+resourceDO);
        Iterator it = resourceDO.getRows("Resources");
        while(it.hasNext()){
            Row row = (Row)it.next();
            Long resourceID = (Long)row.get("RESOURCEID");
            // The ids are compared as strings, so "42" matches resource 42 but "042" does not.
            if(resourceId != null && resourceID.toString().equals(resourceId)){
                continue;
            }
           // assets already associated with another resource are not offered
           Criteria c = new Criteria(new Column("ResourceAssociation","RESOURCEID"),resourceID,QueryConstants.EQUAL);
           Row resoAssoRow = resourceDO.getRow("ResourceAssociation",c);
           System.out.println("resourceID "+resourceID+" c "+c+" resoAssoRow "+resoAssoRow);
           if(resoAssoRow != null){
                continue;
            }
            String resourceName = (String)row.get("RESOURCENAME");
            f = new CommonListForm();
            f.setName(resourceName);
            f.setId(resourceID.toString());
            arrayList.add(f);   
        }
        // Only the "-- Select Asset --" entry is listed when every asset is excluded, so the
        // attribute is always set.
        request.setAttribute(arrayName,arrayList);
    }
}
