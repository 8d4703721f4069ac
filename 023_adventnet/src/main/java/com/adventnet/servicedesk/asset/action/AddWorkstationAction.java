/*
 * Handles the workstation add and edit screen as a Struts action. It turns the submitted form into
 * rows for SystemInfo and its child tables (network, DNS, OS, processor, keyboard, mouse, monitor,
 * memory, user info and domain), plus any user-defined fields. It then either creates a new
 * workstation through AssetUtil or updates an existing one inside a user transaction. execute
 * decides which path runs from whichever button value is non-null, or from a wsId request
 * parameter. fillWSDetails loads the stored rows back into the form. The three list loaders place
 * department, requester and domain choices on the request for the page.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AddWorkstationForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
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

/**
 * Stateless apart from the shared logger, so one instance can serve concurrent requests; all
 * per-request data travels in the form, the request and local variables.
 */
public class AddWorkstationAction extends Action
{
	private static Logger logger = Logger.getLogger (AddWorkstationAction.class.getName ());
	
	/**
	 * Button values are tested in a fixed order: add, cancel, save, then add-another, then a wsId
	 * parameter. The first one present decides the outcome. Add, cancel and successful save return
	 * before the department, requester and domain lists are loaded, so only the paths that
	 * redisplay the form pay for those queries.
	 */
	public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
	{
		// Set before any branch so that every forward, including error forwards, sees the same tab
		// attribute.
		request.setAttribute("tabName", "Inventory");
		logger.log (Level.INFO, "AddWorkstationForm passed is : {0}", form);

		AddWorkstationForm userForm = (AddWorkstationForm) form;
		// Starts empty so that a failed fetch below leaves the size at 0, and every
		// user-defined-field step in addNode, saveData and fillWSDetails is then skipped rather
		// than failing.
		Vector udfVector = new Vector ();

		//Have to fetch User defined fields here.
		try
		{
			// A failure here is only logged; the request goes on without user-defined fields
			// instead of aborting.
			udfVector = ServiceDeskUtil.getInstance ().getUserDefinedFields ("Workstation_Fields");
		}
		catch (Exception e)
		{
			String message = "Exception while fetching user defined fields.";
			logger.log (Level.SEVERE, message, e);
		}
		// The attribute is set only when at least one field is defined, so the page can tell "no
		// custom fields" by the attribute being absent.
		if(udfVector.size()>0)
		{
			request.setAttribute("UDFProp",udfVector); 
		}
		
		if (userForm.getAddButton () != null)
		{
			logger.log (Level.INFO, "Workstation addition is invoked.");
			try
			{
				// addNode returns null and persists nothing when the workstation name is null or
				// blank, and this branch still reports success in that case.
				addNode (userForm, udfVector);
				AssetUtil.addSuccessMessage (request, "Workstation successfully added.");
			}
			catch (ServiceDeskException sde)
			{
				logger.log (Level.SEVERE, "Exception occurred.", sde);
				
				// Maps error-code names to display text, with Default_Message as the fallback
				// entry. AssetUtil.handleException receives the exception's own error code
				// together with this map.
				Hashtable ht = new Hashtable ();
				ht.put ("ER_LICENSE_WSCOUNT_VIOLATION", "License violation. No more workstations can be added in the current license model.");

				ht.put ("Default_Message", "Application exception while adding workstation.");

				AssetUtil.handleException (sde.getErrorCode (), request, ht);

				// Returning the add form keeps the user's entries in the form bean so they can
				// correct and resubmit.
				return mapping.findForward ("showAddForm");
			}
			catch (DataAccessException dae)
			{
				logger.log (Level.SEVERE, "Exception occurred.", dae);

				Hashtable ht = new Hashtable ();
				ht.put ("ER_NO_REFERENCED_ROW", "One of the value with which the Workstation is added depends on another Object which does not exist.  Hence cannot add this Workstation.");
				ht.put ("ER_BAD_NULL_ERROR", "One of the Workstation attribute which is mandatory is set as NULL.  Hence cannot add this workstation.");
				ht.put ("Default_Message", "Database exception while adding Workstation.");

				AssetUtil.handleException (dae.getErrorCode (), request, ht);

				return mapping.findForward ("showAddForm");
			}
			catch (Exception e)
			{
                String message = "Exception while adding workstation.  Please report to ServiceDesk support.";
				AssetUtil.addFailureMessage (request, message);
                logger.log (Level.SEVERE, message, e);

				return mapping.findForward ("showAddForm");
			}

			// On success the user lands on the workstation list view, not back on the form.
			return mapping.findForward ("showListviewws");
		}
		else if (userForm.getCancelButton () != null)
		{
			return mapping.findForward ("showListviewws");
		}
		else if (userForm.getSaveButton () != null)
		{
			try
			{
				// Updates the workstation named by the form's workstation id; saveData throws
				// ServiceDeskException with ER_NO_DATA_EXISTS when that id has no stored data.
				saveData (userForm, udfVector);
				String wsId = userForm.getWorkstationId();
				// The configured forward's path gets the id appended as a query parameter, e.g. a
				// path P with id 42 becomes "P?wsId=42". This is wrapped in a new ActionForward so
				// the configured forward itself is not changed.
				ActionForward af=mapping.findForward("showWsDetails");
  				String path = af.getPath();
  				path += "?wsId=" + wsId;
  				af = new ActionForward(path);
				return af;
			}
			catch (ServiceDeskException sde)
			{
				logger.log (Level.SEVERE, "Exception : ", sde);

				Hashtable ht = new Hashtable ();
				ht.put ("ER_NO_DATA_EXISTS", "The Workstation currently does not in the system.  Probably it could have been deleted.  Hence cannot update the Workstation.");

				ht.put ("Default_Message", "Database exception while updating the Workstation.");

				AssetUtil.handleException (sde.getErrorCode (), request, ht);

				return mapping.findForward ("showAddForm");
			}
			catch (DataAccessException dae)
			{
				Hashtable ht = new Hashtable ();
				ht.put ("ER_NO_REFERENCED_ROW", "One of the value with which the Workstation is updated depends on another Object which does not exist.  Hence cannot update this Workstation.");
				ht.put ("ER_BAD_NULL_ERROR", "One of the Workstation attribute which is mandatory is set as NULL.  Hence cannot update this workstation.");
				ht.put ("Default_Message", "Database exception while updating Workstation.");

				AssetUtil.handleException (dae.getErrorCode (), request, ht);

				return mapping.findForward ("showAddForm");
			}
			catch (Exception e)
			{
                // Unlike the two catches above, this one does not return. Control falls through to
                // the list loading and the add-another and wsId handling below, and normally ends
                // on the add form.
                logger.log (Level.INFO, "Exception while saving workstation details.", e);
				ServiceDeskUtil.addFailureMessage (request, "Problem while saving workstation details.", true);
			}
		}

		// Each list loader has its own try so that a failure in one still lets the other two lists
		// reach the page.
		try
		{
			addDepartment (request);
		}
		catch (Exception e)
		{
			logger.log (Level.INFO, "Exception while fetching department details.", e);
			ServiceDeskUtil.addFailureMessage (request, "Problem while fetching department list.", false);
		}

		try
		{
			addRequester (request);
		}
		catch (Exception e)
		{
			logger.log (Level.INFO, "Exception while fetching Requester details.", e);
			ServiceDeskUtil.addFailureMessage (request, "Problem while fetching Requester list.", false);
		}

		try
		{
			addDomains (request);
		}
		catch (Exception e)
		{
			logger.log (Level.INFO, "Exception while fetching domain list.", e);
			ServiceDeskUtil.addFailureMessage (request, "Problem while fetching domain list.", false);
		}

		// "Add another" keeps the user on the form. With no workstation id it creates a new
		// record; with an id it saves the current one. Either way it clears the id so the next
		// submit starts a fresh record.
		if (userForm.getAddAnotherButton () != null)
		{
			String wsIdStr = userForm.getWorkstationId ();

			// An empty id, as well as null, means the form holds a workstation that has never been
			// saved.
			if ((wsIdStr == null) || (wsIdStr.equals ("") == true))
			{
				logger.log (Level.INFO, "Workstation addition and new is invoked.");
				try
				{
					addNode (userForm, udfVector);
					AssetUtil.addSuccessMessage (request, "Workstation successfully added.");

					// Clearing the id only after a successful add means a failed add leaves the id
					// as it was.
					userForm.setWorkstationId (null);
				}
				catch (ServiceDeskException sde)
				{
					logger.log (Level.SEVERE, "Exception occurred.", sde);
					
					Hashtable ht = new Hashtable ();
					ht.put ("ER_LICENSE_WSCOUNT_VIOLATION", "License violation. No more workstations can be added in the current license model.");

					ht.put ("Default_Message", "Application exception while adding workstation.");

					AssetUtil.handleException (sde.getErrorCode (), request, ht);
				}
				catch (DataAccessException dae)
				{
					logger.log (Level.SEVERE, "Exception occurred.", dae);

					Hashtable ht = new Hashtable ();
					ht.put ("ER_NO_REFERENCED_ROW", "One of the value with which the Workstation is added depends on another Object which does not exist.  Hence cannot add this Workstation.");
					ht.put ("ER_BAD_NULL_ERROR", "One of the Workstation attribute which is mandatory is set as NULL.  Hence cannot add this workstation.");
					ht.put ("Default_Message", "Database exception while adding Workstation.");

					AssetUtil.handleException (dae.getErrorCode (), request, ht);
				}
				catch (Exception e)
				{
					String message = "Exception while adding workstation.  Please report to ServiceDesk support.";
					AssetUtil.addFailureMessage (request, message);
					logger.log (Level.SEVERE, message, e);
				}
			}
			else
			{
				try
				{
					// Logged for tracing only; the save below uses the id held in the form, not
					// this parameter.
					logger.log (Level.INFO, "wsid as parameter during update : {0}", request.getParameter ("wsId"));
					logger.log (Level.INFO, "Workstation save and new button is called.");

					saveData (userForm, udfVector);

					userForm.setWorkstationId (null);
				}
				catch (ServiceDeskException sde)
				{
					logger.log (Level.SEVERE, "Exception : ", sde);

					Hashtable ht = new Hashtable ();
					ht.put ("ER_NO_DATA_EXISTS", "The Workstation currently does not in the system.  Probably it could have been deleted.  Hence cannot update the Workstation.");

					ht.put ("Default_Message", "Database exception while updating the Workstation.");

					AssetUtil.handleException (sde.getErrorCode (), request, ht);
				}
				catch (DataAccessException dae)
				{
					Hashtable ht = new Hashtable ();
					ht.put ("ER_NO_REFERENCED_ROW", "One of the value with which the Workstation is updated depends on another Object which does not exist.  Hence cannot update this Workstation.");
					ht.put ("ER_BAD_NULL_ERROR", "One of the Workstation attribute which is mandatory is set as NULL.  Hence cannot update this workstation.");
					ht.put ("Default_Message", "Database exception while updating Workstation.");

					AssetUtil.handleException (dae.getErrorCode (), request, ht);
				}
				catch (Exception e)
				{
					logger.log (Level.INFO, "Exception while saving workstation details.", e);
					ServiceDeskUtil.addFailureMessage (request, "Problem while saving workstation details.", true);
				}
			}

			// Always returns to the add form after add-another, whether or not the add or save
			// succeeded; failures show up through the messages set in the catches.
			return mapping.findForward ("showAddForm");
		}

		// Read from the request, not the form. A plain GET with ?wsId=… therefore opens an
		// existing workstation for editing.
		String wsId = request.getParameter ("wsId");
        
		// Only null is rejected here. An empty or non-numeric value reaches new Long in
		// fillWSDetails, and the NumberFormatException it throws is handled by the generic catch
		// below.
		if ((wsId != null))
		{
			try
			{
				// The form bean passed into execute is filled in place, so the JSP reads the
				// loaded values from the same bean.
				fillWSDetails ((AddWorkstationForm)form, wsId, udfVector);
				
				
				ActionForward af=mapping.findForward("showAddForm");
  				String path = af.getPath();
  				path += "?wsId=" + wsId;
  				af = new ActionForward(path);
				return af;
			}
			catch (ServiceDeskException sde)
			{
				Hashtable ht = new Hashtable ();
				ht.put ("ER_NO_DATA_EXISTS", "The Workstation currently does not in the system.  Probably it could have been deleted.  Hence cannot display the Workstation details.");

				ht.put ("Default_Message", "Exception while getting Workstation details.");

				AssetUtil.handleException (sde.getErrorCode (), request, ht);
			}
			catch (Exception e)
			{
				logger.log (Level.SEVERE, "Exception while fetching workstation details.", e);
				ServiceDeskUtil.addFailureMessage (request, "Problem while fetching workstation details.", true);
			}
		}

		// Reached when no button and no wsId are present (a blank add form), or after a load or
		// save error that did not return earlier.
		return mapping.findForward ("showAddForm");
	}
	
	/**
	 * Copies the first row of each child table that the DataObject contains into the form fields.
	 * Tables absent from the result leave their form fields untouched. Numeric columns are turned
	 * into strings, and memory is converted from the stored KB to MB for display.
	 */
	private void fillWSDetails (AddWorkstationForm form, String wsId, Vector udfVector) throws Exception
	{
		if (wsId != null)
		{
			// Tables requested for this workstation id; AssetUtil.getDataForTables builds the
			// DataObject from them.
			String [] tableNames = {"SystemUserInfo",
			                        "OsInfo",
			                        "MemoryInfo",
			                        "ProcessorInfo",
			                        "DriveInfo",
			                        "HardDiskInfo",
			                        "PhysicalDriveInfo",
			                        "KeyboardInfo",
			                        "MonitorInfo",
			                        "MouseInfo",
			                        "NetworkInfo",
			                        "NetworkDomainInfo",
			                        "NetworkDnsInfo",
			                        "PortInfo",
			                        "UsbInfo",
			                        "SoundCardInfo",
			                        "PrinterInfo",
			                        "MultiMediaInfo",
			                        "SystemInfoDomain"};

			DataObject dObject = AssetUtil.getInstance ().getDataForTables (new Long (wsId), tableNames);

			// An empty result means the id matches no stored data. The ER_NO_DATA_EXISTS code lets
			// execute show the "could have been deleted" message.
			if (dObject.isEmpty () == true)
			{
				ServiceDeskException sde = new ServiceDeskException ("Data does not exist");
				sde.setErrorCode (ServiceDeskUtil.getInstance ().getAdventNetErrorCode ("ER_NO_DATA_EXISTS"));
				throw sde;
			}

			Row tempRow = null;
			// Each section is guarded by containsTable because a workstation may have no row in a
			// given child table; calling getFirstRow on an absent table is avoided.
			if (dObject.containsTable ("SystemInfo") == true)
			{
				tempRow = dObject.getFirstRow ("SystemInfo");
				form.setWsName ((String)tempRow.get ("WORKSTATIONNAME"));
				// WORKSTATIONID is stored as a Long. Writing it back into the form is what makes a
				// later save treat this as an update rather than an add.
				form.setWorkstationId (((Long)tempRow.get ("WORKSTATIONID")).toString ());
				form.setWsModel ((String)tempRow.get ("MODEL"));
                form.setServiceTag ((String)tempRow.get ("SERVICETAG"));
				form.setWsManufacturer ((String)tempRow.get ("MANUFACTURER"));
			}
			if (dObject.containsTable ("ProcessorInfo") == true)
			{
				tempRow = dObject.getFirstRow ("ProcessorInfo");
				// PROCESSORCOUNT and SPEED are nullable Integer and Double columns, so they are
				// converted only when present; otherwise the form keeps its existing value.
				Integer tempInt = (Integer)tempRow.get ("PROCESSORCOUNT");
				if (tempInt != null)
				{
					form.setProcessorCount (tempInt.toString ());
				}
				form.setProcessorType ((String)tempRow.get ("CPUNAME"));
				form.setProcessorModel ((String)tempRow.get ("CPUMODEL"));
				Double tempDouble = (Double)tempRow.get ("SPEED");
				if (tempDouble != null)
				{
					form.setProcessorSpeed (tempDouble.toString ());
				}
				form.setProcessorManufacturer ((String)tempRow.get ("CPUVENDORINFO"));
			}
			if (dObject.containsTable ("MemoryInfo") == true)
			{
				tempRow = dObject.getFirstRow ("MemoryInfo");
				Long tempLong = (Long)tempRow.get ("TOTALMEMORY");
				if (tempLong != null)
				{
					// Stored in KB and shown in MB using integer division, e.g. 2097152 becomes
					// 2048. Values under 1024 KB show as 0.
					tempLong = new Long (convertIntoMB (tempLong.longValue ()));
					form.setMemoryCapacity (tempLong.toString ());
				}

				tempLong = (Long)tempRow.get ("VIRTUALMEMORY");
				if (tempLong != null)
				{
					tempLong = new Long (convertIntoMB (tempLong.longValue ()));
					form.setVirtualCapacity (tempLong.toString ());
				}
			}
			if (dObject.containsTable ("OsInfo") == true)
			{
				tempRow = dObject.getFirstRow ("OsInfo");
				form.setOsName ((String)tempRow.get ("OSNAME"));
				form.setOsServicePack ((String)tempRow.get ("SERVICEPACK"));
			}
			if (dObject.containsTable ("NetworkInfo") == true)
			{
				tempRow = dObject.getFirstRow ("NetworkInfo");
				form.setIpAddress ((String)tempRow.get ("IPADDRESS"));
				form.setMacAddress ((String)tempRow.get ("MACADDRESS"));

				form.setNicInfo ((String)tempRow.get ("NICNAME"));
				form.setGateway ((String)tempRow.get ("GATEWAY"));
				form.setNetAddress ((String)tempRow.get ("NETWORK"));

				// ISDHCP is stored as a String ("true"/"false") and goes straight into the form
				// without parsing.
				form.setDhcpEnabled ((String)tempRow.get ("ISDHCP"));
				form.setDhcpServer ((String)tempRow.get ("DHCPSERVER"));
			}
			if (dObject.containsTable ("NetworkDnsInfo") == true)
			{
				tempRow = dObject.getFirstRow ("NetworkDnsInfo");
				form.setDnsServer ((String)tempRow.get ("DNSSERVERNAME"));
			}
			if (dObject.containsTable ("MonitorInfo") == true)
			{
				tempRow = dObject.getFirstRow ("MonitorInfo");
				form.setMonitorType ((String)tempRow.get ("MONITORTYPE"));
				form.setMonitorManufacturer ((String)tempRow.get ("MANUFACTURER"));
			}
			if (dObject.containsTable ("KeyboardInfo") == true)
			{
				tempRow = dObject.getFirstRow ("KeyboardInfo");
				form.setKeyboardType ((String)tempRow.get ("KEYBOARDTYPE"));
				form.setKeyboardManufacturer ((String)tempRow.get ("MANUFACTURER"));
			}
			if (dObject.containsTable ("MouseInfo") == true)
			{
				tempRow = dObject.getFirstRow ("MouseInfo");
				form.setMouseType ((String)tempRow.get ("MOUSETYPE"));
				form.setMouseManufacturer ((String)tempRow.get ("MOUSEMANUFACTURER"));
			}
			if (dObject.containsTable ("SystemUserInfo") == true)
			{
				tempRow = dObject.getFirstRow ("SystemUserInfo");
				form.setLocation ((String)tempRow.get ("LOCATION"));
				form.setComments ((String)tempRow.get ("COMMENTS"));
			}
			if (dObject.containsTable ("SystemInfoDomain") == true)
			{
				tempRow = dObject.getFirstRow ("SystemInfoDomain");
				// DOMAINID is converted to text so it matches the string ids in the domainList
				// built by addDomains, and the select box can preselect it.
				form.setDomain (((Integer)tempRow.get ("DOMAINID")).toString ());
			}
			if (udfVector.size () > 0)
			{
				// User-defined field values are read separately through ServiceDeskUtil, keyed by
				// the workstation id.
				ServiceDeskUtil.getInstance ().setUDFColumValues ("Workstation_Fields", udfVector, new Long(wsId),form);
			}
		}
	}
	
	/**
	 * Builds one DataObject holding a new SystemInfo row and only those child rows that received
	 * at least one non-blank value. It then hands the whole object to
	 * AssetUtil.addWorkstationInTransaction and returns the object that call gives back. Nothing
	 * is stored when the name is null or blank.
	 */
	private DataObject addNode (AddWorkstationForm form, Vector udfVector) throws Exception
	{
		PersistenceRemote persistenceRemote = ResourcesUtil.getInstance ().getPersistenceRemote ();
		
		String nodeName = form.getWsName ();
		
		// A name made only of spaces counts as blank because it is trimmed before the comparison.
		if ((nodeName != null) && (nodeName.trim ().equals ("") == false))
		{
			// Called before any row is built, so any exception it throws stops the addition before
			// anything is written.
			AssetUtil.getInstance ().isNodeAlreadyDiscovered (nodeName);
			
			Row wsRow = new Row ("SystemInfo");
			wsRow.set ("WORKSTATIONNAME", form.getWsName ());
			wsRow.set ("MANUFACTURER", form.getWsManufacturer ());
			wsRow.set ("MODEL", form.getWsModel ());
			wsRow.set ("SERVICETAG", form.getServiceTag ());
			DataObject dObject = persistenceRemote.constructDataObject ();
			dObject.addRow (wsRow);

			boolean toAdd = false;
			Row nwRow = new Row ("NetworkInfo");
			// Every child row copies WORKSTATIONID from wsRow so that all rows in this DataObject
			// point at the same new workstation.
			nwRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));

			String tempStr = null;
			// The setter is written before "|| toAdd" on purpose. Java's || short-circuits, so
			// reversing the order would skip writing later columns once toAdd became true.
			toAdd = setStringColumn (nwRow, "MACADDRESS", form.getMacAddress ()) || toAdd;
			toAdd = setStringColumn (nwRow, "IPADDRESS", form.getIpAddress ()) || toAdd;

			tempStr = form.getDhcpEnabled ();
			logger.log (Level.INFO, "Is DHCP  : {0}", tempStr);
			// DHCP is only recorded when the form sends a non-blank value. new Boolean gives true
			// only for "true" in any case, so any other text counts as false.
			if ((tempStr != null) && (tempStr.equals ("") == false))
			{
				Boolean dhcp = new Boolean (tempStr);
				nwRow.set ("ISDHCP", tempStr);
				if (dhcp == true)
				{
					// The DHCP server is written only when DHCP is on, and its result is not
					// counted toward toAdd because ISDHCP already sets toAdd.
					setStringColumn (nwRow, "DHCPSERVER", form.getDhcpServer ());
				}
				toAdd = true;
			}
			toAdd = setStringColumn (nwRow, "NICNAME", form.getNicInfo ()) || toAdd;
			toAdd = setStringColumn (nwRow, "NETWORK", form.getNetAddress ()) || toAdd;
			toAdd = setStringColumn (nwRow, "GATEWAY", form.getGateway ()) || toAdd;
			addIfNeeded (dObject, nwRow, toAdd);

			tempStr = form.getDnsServer ();
			Row dnsRow = null;
			// A DNS row exists only for a non-blank server name; it has a single field, so no
			// toAdd flag is needed.
			if ((tempStr != null) && (tempStr.equals ("") == false))
			{
				dnsRow = new Row ("NetworkDnsInfo");
				dnsRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
				dnsRow.set ("DNSSERVERNAME", tempStr);
				dObject.addRow (dnsRow);
			}

			toAdd = false;
			Row osRow = new Row ("OsInfo");
			osRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
			toAdd = setStringColumn (osRow, "OSNAME", form.getOsName ()) || toAdd;
			toAdd = setStringColumn (osRow, "SERVICEPACK", form.getOsServicePack ()) || toAdd;
			addIfNeeded (dObject, osRow, toAdd);

			Row prRow = new Row ("ProcessorInfo");
			prRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
			toAdd = false;
			// Count and speed are parsed here. A non-numeric entry throws NumberFormatException,
			// which the generic catch in execute reports as an add failure.
			toAdd = setIntegerColumn (prRow, "PROCESSORCOUNT", form.getProcessorCount ()) || toAdd;
			toAdd = setStringColumn (prRow, "CPUNAME", form.getProcessorType ()) || toAdd;
			toAdd = setDoubleColumn (prRow, "SPEED", form.getProcessorSpeed ()) || toAdd;
			toAdd = setStringColumn (prRow, "CPUVENDORINFO", form.getProcessorManufacturer ()) || toAdd;
			addIfNeeded (dObject, prRow, toAdd);

			Row kbRow = new Row ("KeyboardInfo");
			kbRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
			toAdd = false;
			toAdd = setStringColumn (kbRow, "KEYBOARDTYPE", form.getKeyboardType ()) || toAdd;
			toAdd = setStringColumn (kbRow, "MANUFACTURER", form.getKeyboardManufacturer ()) || toAdd;
			addIfNeeded (dObject, kbRow, toAdd);

			Row mouseRow = new Row ("MouseInfo");
			mouseRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
			toAdd = false;
			toAdd = setStringColumn (mouseRow, "MOUSETYPE", form.getMouseType ()) || toAdd;
			toAdd = setStringColumn (mouseRow, "MOUSEMANUFACTURER", form.getMouseManufacturer ()) || toAdd;
			addIfNeeded (dObject, mouseRow, toAdd);

			Row monitorRow = new Row ("MonitorInfo");
			monitorRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
			toAdd = false;
			toAdd = setStringColumn (monitorRow, "MONITORTYPE", form.getMonitorType ()) || toAdd;
			toAdd = setStringColumn (monitorRow, "MANUFACTURER", form.getMonitorManufacturer ()) || toAdd;
			addIfNeeded (dObject, monitorRow, toAdd);

			Row memoryRow = new Row ("MemoryInfo");
			memoryRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
			toAdd = false;
			tempStr = form.getMemoryCapacity ();
			if ((tempStr != null) && (tempStr.equals ("") == false))
			{
				// The form takes memory in MB and the table stores KB, e.g. 512 becomes 524288.
				memoryRow.set ("TOTALMEMORY", new Long (convertIntoKB( new Long (tempStr).longValue ())));
				toAdd = true;
			}

			tempStr = form.getVirtualCapacity ();
			if ((tempStr != null) && (tempStr.equals ("") == false))
			{
				memoryRow.set ("VIRTUALMEMORY", new Long (convertIntoKB (new Long (tempStr).longValue ())));
				toAdd = true;
			}
			addIfNeeded (dObject, memoryRow, toAdd);
			if(udfVector.size ()>0)
			{
				// The final true argument is passed to insertUDFProps on this add path, where
				// saveData passes false.
				ServiceDeskUtil.getInstance ().insertUDFProps (form, dObject, wsRow.get ("WORKSTATIONID"), udfVector, "Workstation_Fields",true);
			}
			
			// Always added, even when location and comments are both null, so every new
			// workstation has a SystemUserInfo row.
			Row systemUserRow = new Row ("SystemUserInfo");
			systemUserRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
			systemUserRow.set ("LOCATION", form.getLocation ());
			systemUserRow.set ("COMMENTS", form.getComments ());
			dObject.addRow (systemUserRow);

			// "0" is the "--Select Domain--" placeholder id from addDomains. Choosing it, or
			// sending no domain, leaves the workstation without a domain row.
			if ((form.getDomain () != null) && (form.getDomain ().equals ("0") == false))
			{
				Row domainRow = new Row ("SystemInfoDomain");
				domainRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
				domainRow.set ("DOMAINID", new Integer (form.getDomain ()));
				
				dObject.addRow (domainRow);
			}
			
			// The returned DataObject replaces the local one, so callers see whatever AssetUtil
			// produced after storing.
			dObject = AssetUtil.getInstance ().addWorkstationInTransaction (dObject);
			
			return dObject;
		}

		// Only reached for a blank name.
		return null;
	}

	/**
	 * Loads every department's id and name into CommonListForm entries for the page's department
	 * list.
	 */
	private void addDepartment (HttpServletRequest request) throws Exception
	{
		String deptTableName = "DepartmentDefinition";

		SelectQuery sq = new SelectQueryImpl (new Table (deptTableName));
		sq.addSelectColumn (new Column (deptTableName, "DEPTID"));
		sq.addSelectColumn (new Column (deptTableName, "DEPTNAME"));

		logger.log (Level.INFO, "Query for department : {0}", sq);

		DataObject deptDO = ResourcesUtil.getInstance ().getPersistenceRemote ().get (sq);

		// An empty table leaves the departmentList attribute unset rather than setting an empty
		// list.
		if (deptDO.isEmpty () == false)
		{
			logger.log (Level.INFO, "Department information : {0}", deptDO);

			Iterator rows = deptDO.getRows (deptTableName);

			ArrayList list = new ArrayList ();
			while (rows.hasNext ())
			{
				Row row = (Row)rows.next ();
				String deptName = (String)row.get ("DEPTNAME");
				Integer deptId = (Integer)row.get ("DEPTID");

				CommonListForm clf = new CommonListForm ();
				clf.setName (deptName);
				// DEPTID is read as an Integer; ids are stored as strings to match select-box
				// values.
				clf.setId (deptId.toString ());

				list.add (clf);
			}

			request.setAttribute ("departmentList", list);
		}
	}

	/**
	 * Selects the user id and first name of SDUser entries whose STATUS matches "ACTIVE", joined
	 * to AaaUser on USERID = USER_ID. The comparator and join-type codes are used as given, and
	 * the result is exposed as requesterList.
	 */
	private void addRequester (HttpServletRequest request) throws Exception
	{
		String reqTableName = "SDUser";

		SelectQuery sq = new SelectQueryImpl (new Table (reqTableName));
		sq.addSelectColumn (new Column (reqTableName, "USERID"));
		sq.addSelectColumn (new Column ("AaaUser", "USER_ID"));
		sq.addSelectColumn (new Column ("AaaUser", "FIRST_NAME"));

		Criteria c = new Criteria (new Column (reqTableName, "STATUS"), "ACTIVE", 2);
		sq.setCriteria (c);

		// The two arrays are paired by position: base column USERID in SDUser is joined to derived
		// column USER_ID in AaaUser.
		String [] baseColumns = {"USERID"};
		String [] derivedColumns = {"USER_ID"};
		Join j1 = new Join (reqTableName, "AaaUser", baseColumns, derivedColumns, 2);
		sq.addJoin (j1);

		logger.log (Level.INFO, "Query for Requester : {0}", sq);

		DataObject reqDO = ResourcesUtil.getInstance ().getPersistenceRemote ().get (sq);

		if (reqDO.isEmpty () == false)
		{
			logger.log (Level.INFO, "Requester information : {0}", reqDO);

			// Rows are read from AaaUser, not SDUser, because the display name and the id used for
			// the list both come from the joined table.
			Iterator rows = reqDO.getRows ("AaaUser");

			ArrayList list = new ArrayList ();
			while (rows.hasNext ())
			{
				Row row = (Row)rows.next ();
				String userName = (String)row.get ("FIRST_NAME");
				Long userId = (Long)row.get ("USER_ID");

				CommonListForm clf = new CommonListForm ();
				clf.setName (userName);
				clf.setId (userId.toString ());

				list.add (clf);
			}
			// As with departments, the attribute is only set when at least one requester matched.
			request.setAttribute ("requesterList", list);
		}
	}

	/**
	 * Builds the domain select list. Unlike the other loaders it always sets the attribute, and
	 * the list always starts with the placeholder entry.
	 */
	private void addDomains (HttpServletRequest request) throws Exception
	{
		Criteria c = null;
		DataObject dObject = ResourcesUtil.getInstance ().getPersistenceRemote ().get ("DomainInfo", c);

		// Id "0" is the sentinel that addNode and saveData read as "no domain".
		CommonListForm clf = new CommonListForm ();
		clf.setId ("0");
		clf.setName ("--Select Domain--");

		ArrayList list = new ArrayList ();
		list.add (clf);
		
		if (dObject.isEmpty () == false)
		{
			Iterator iterator = dObject.getRows ("DomainInfo");
			while (iterator.hasNext () == true)
			{
				Row row = (Row)iterator.next ();

				clf = new CommonListForm ();
				// DOMAINID is an Integer column; converting it with toString gives ids in the same
				// form fillWSDetails writes into the form.
				clf.setId (((Integer)row.get ("DOMAINID")).toString ());
				clf.setName ((String)row.get ("DOMAINNAME"));
				
				list.add (clf);
			}
		}
		
		request.setAttribute ("domainList", list);
	}

	/**
	 * Loads the existing workstation and its child tables by the form's id. Rows that already
	 * exist are overwritten with the form values, and a new child row is added only where the form
	 * holds some non-blank value. All changes are then written in one user transaction. When the
	 * form has no id it only logs and returns null.
	 */
	private DataObject saveData (AddWorkstationForm form, Vector udfVector) throws Exception
	{
		String wsIdStr = form.getWorkstationId ();

		if ((wsIdStr != null) && (wsIdStr.equals ("") == false))
		{
			// Unlike fillWSDetails, this list also takes in Workstation_Fields, so existing
			// user-defined-field rows are in the DataObject for insertUDFProps to update.
			String [] tableNames = {"SystemUserInfo",
									"OsInfo",
			                        "MemoryInfo",
			                        "ProcessorInfo",
			                        "DriveInfo",
			                        "HardDiskInfo",
			                        "PhysicalDriveInfo",
			                        "KeyboardInfo",
			                        "MonitorInfo",
			                        "MouseInfo",
			                        "NetworkInfo",
			                        "NetworkDomainInfo",
			                        "NetworkDnsInfo",
			                        "PortInfo",
			                        "UsbInfo",
			                        "SoundCardInfo",
			                        "PrinterInfo",
			                        "MultiMediaInfo",
			                        "Workstation_Fields",
			                        "SystemInfoDomain"};

			DataObject dObject = AssetUtil.getInstance ().getDataForTables (new Long (wsIdStr), tableNames);

			// An empty result means the record is gone; the else branch raises ER_NO_DATA_EXISTS
			// for the "could have been deleted" message.
			if (dObject.isEmpty () == false)
			{
				Row wsRow = null;
				// wsRow stays set from here on, and every "else" branch below takes WORKSTATIONID
				// from it for the child rows it creates.
				if (dObject.containsTable ("SystemInfo") == true)
				{
					wsRow = dObject.getFirstRow ("SystemInfo");
					wsRow.set ("WORKSTATIONNAME", form.getWsName ());
					wsRow.set ("MANUFACTURER", form.getWsManufacturer ());
					wsRow.set ("MODEL", form.getWsModel ());
					wsRow.set ("SERVICETAG", form.getServiceTag ());
					dObject.updateRow (wsRow);
				}

				// Update and insert behave differently. An existing row has its string columns
				// replaced directly, so a blank form field clears the stored value. A new row is
				// only added when at least one field is non-blank.
				if (dObject.containsTable ("ProcessorInfo") == true)
				{
					Row prRow = dObject.getFirstRow ("ProcessorInfo");
					// Numeric columns go through the helpers even on update, so a blank count or
					// speed leaves the stored number as it was instead of nulling it.
					setIntegerColumn (prRow, "PROCESSORCOUNT", form.getProcessorCount ());
					prRow.set ("CPUNAME", form.getProcessorType ());
					setDoubleColumn (prRow, "SPEED", form.getProcessorSpeed ());
					prRow.set ("CPUVENDORINFO", form.getProcessorManufacturer ());
					dObject.updateRow (prRow);
				}
				else
				{
					Row prRow = new Row ("ProcessorInfo");
					prRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));

					boolean toAdd = false;

					toAdd = setIntegerColumn (prRow, "PROCESSORCOUNT", form.getProcessorCount ()) || toAdd;
					toAdd = setStringColumn (prRow, "CPUNAME", form.getProcessorType ()) || toAdd;
					toAdd = setDoubleColumn (prRow, "SPEED", form.getProcessorSpeed ()) || toAdd;
					toAdd = setStringColumn (prRow, "CPUVENDORINFO", form.getProcessorManufacturer ()) || toAdd;
					addIfNeeded (dObject, prRow, toAdd);
				}

				if (dObject.containsTable ("OsInfo") == true)
				{
					Row osRow = dObject.getFirstRow ("OsInfo");
					osRow.set ("OSNAME", form.getOsName ());
					osRow.set ("SERVICEPACK", form.getOsServicePack ());
					dObject.updateRow (osRow);
				}
				else
				{
					Row osRow = new Row ("OsInfo");
					osRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));

					boolean toAdd = false;

					toAdd = setStringColumn (osRow, "OSNAME", form.getOsName ()) || toAdd;
					toAdd = setStringColumn (osRow, "SERVICEPACK", form.getOsServicePack ()) || toAdd;
					addIfNeeded (dObject, osRow, toAdd);
				}

				if (dObject.containsTable ("NetworkInfo") == true)
				{
					Row nwRow = dObject.getFirstRow ("NetworkInfo");
					nwRow.set ("MACADDRESS", form.getMacAddress ());
					nwRow.set ("IPADDRESS", form.getIpAddress ());

					String tempStr = form.getDhcpEnabled ();
					logger.log (Level.INFO, "Is DHCP for saving : {0}", tempStr);
					// A blank DHCP choice is saved as "false", not null, which differs from
					// addNode, where a blank choice leaves ISDHCP unset.
					if ((tempStr == null) || (tempStr.equals ("") == true))
					{
						nwRow.set ("ISDHCP", "false");
					}
					else
					{
						Boolean dhcp = new Boolean (tempStr);
						nwRow.set ("ISDHCP", tempStr);
						if (dhcp == true)
						{
							tempStr = form.getDhcpServer ();
							// The stored DHCP server is only replaced when DHCP is on and a server
							// name is given; otherwise the previous value stays.
							if ((tempStr != null) && (tempStr.equals ("") == false))
							{
								nwRow.set ("DHCPSERVER", tempStr);
							}
						}
					}
					nwRow.set ("NICNAME", form.getNicInfo ());
					nwRow.set ("NETWORK", form.getNetAddress ());
					nwRow.set ("GATEWAY", form.getGateway ());
					dObject.updateRow (nwRow);
				}
				else
				{
					Row nwRow = new Row ("NetworkInfo");
					nwRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));

					boolean toAdd = false;

					toAdd = setStringColumn (nwRow, "MACADDRESS", form.getMacAddress ()) || toAdd;
					toAdd = setStringColumn (nwRow, "IPADDRESS", form.getIpAddress ()) || toAdd;

					String tempStr = form.getDhcpEnabled ();
					logger.log (Level.INFO, "Is DHCP for saving : {0}", tempStr);
					if ((tempStr == null) || (tempStr.equals ("") == true))
					{
						nwRow.set ("ISDHCP", "false");
					}
					else
					{
						Boolean dhcp = new Boolean (tempStr);
						nwRow.set ("ISDHCP", tempStr);
						if (dhcp == true)
						{
							setStringColumn (nwRow, "DHCPSERVER", form.getDhcpServer ());
						}

						// Any non-blank DHCP choice, including one that parses to false, counts as
						// a value worth adding a NetworkInfo row for.
						toAdd = true;
					}
					toAdd = setStringColumn (nwRow, "NICNAME", form.getNicInfo ()) || toAdd;
					toAdd = setStringColumn (nwRow, "NETWORK", form.getNetAddress ()) || toAdd;
					toAdd = setStringColumn (nwRow, "GATEWAY", form.getGateway ()) || toAdd;
					addIfNeeded (dObject, nwRow, toAdd);
				}

				if (dObject.containsTable ("NetworkDnsInfo") == true)
				{
					Row dnsRow = dObject.getFirstRow ("NetworkDnsInfo");
					// An existing DNS row is overwritten even with a null or empty name; a new row
					// is only created for a non-blank name.
					dnsRow.set ("DNSSERVERNAME", form.getDnsServer ());
					dObject.updateRow (dnsRow);
				}
				else
				{
					String tempStr = form.getDnsServer ();
					if ((tempStr != null) && (tempStr.equals ("") == false))
					{
						Row dnsRow = new Row ("NetworkDnsInfo");
						dnsRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
						dnsRow.set ("DNSSERVERNAME", form.getDnsServer ());

						dObject.addRow (dnsRow);
					}
				}

				if (dObject.containsTable ("MonitorInfo") == true)
				{
					Row monitorRow = dObject.getFirstRow ("MonitorInfo");
					monitorRow.set ("MONITORTYPE", form.getMonitorType ());
					monitorRow.set ("MANUFACTURER", form.getMonitorManufacturer ());
					dObject.updateRow (monitorRow);
				}
				else
				{
					Row monitorRow = new Row ("MonitorInfo");
					monitorRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));

					boolean toAdd = false;

					toAdd = setStringColumn (monitorRow, "MONITORTYPE", form.getMonitorType ()) || toAdd;
					toAdd = setStringColumn (monitorRow, "MANUFACTURER", form.getMonitorManufacturer ()) || toAdd;
					addIfNeeded (dObject, monitorRow, toAdd);
				}

				if (dObject.containsTable ("KeyboardInfo") == true)
				{
					Row kbRow = dObject.getFirstRow ("KeyboardInfo");
					kbRow.set ("KEYBOARDTYPE", form.getKeyboardType ());
					kbRow.set ("MANUFACTURER", form.getKeyboardManufacturer ());
					dObject.updateRow (kbRow);
				}
				else
				{
					Row kbRow = new Row ("KeyboardInfo");
					kbRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));

					boolean toAdd = false;

					toAdd = setStringColumn (kbRow, "KEYBOARDTYPE", form.getKeyboardType ()) || toAdd;
					toAdd = setStringColumn (kbRow, "MANUFACTURER", form.getKeyboardManufacturer ()) || toAdd;
					addIfNeeded (dObject, kbRow, toAdd);
				}

				if (dObject.containsTable ("MouseInfo") == true)
				{
					Row mouseRow = dObject.getFirstRow ("MouseInfo");
					mouseRow.set ("MOUSETYPE", form.getMouseType ());
					mouseRow.set ("MOUSEMANUFACTURER", form.getMouseManufacturer ());
					dObject.updateRow (mouseRow);
				}
				else
				{
					Row mouseRow = new Row ("MouseInfo");
					mouseRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));

					boolean toAdd = false;

					toAdd = setStringColumn (mouseRow, "MOUSETYPE", form.getMouseType ()) || toAdd;
					toAdd = setStringColumn (mouseRow, "MOUSEMANUFACTURER", form.getMouseManufacturer ()) || toAdd;
					addIfNeeded (dObject, mouseRow, toAdd);
				}

				if (dObject.containsTable ("MemoryInfo") == true)
				{
					Row memoryRow = dObject.getFirstRow ("MemoryInfo");
					String tempStr = form.getMemoryCapacity ();
					if ((tempStr != null) && (tempStr.equals ("") == false))
					{
						Long tempLong = new Long (tempStr);
						memoryRow.set ("TOTALMEMORY", new Long (convertIntoKB (tempLong.longValue ())));
					}
					else
					{
						memoryRow.set ("TOTALMEMORY", new Long (0));
					}

					tempStr = form.getVirtualCapacity ();
					if ((tempStr != null) && (tempStr.equals ("") == false))
					{
						Long tempLong = new Long (tempStr);
						memoryRow.set ("VIRTUALMEMORY", new Long (convertIntoKB (tempLong.longValue ())));
					}
					else
					{
						memoryRow.set ("VIRTUALMEMORY", new Long (0));
					}
					dObject.updateRow (memoryRow);
				}
				else
				{
					Row memoryRow = new Row ("MemoryInfo");
					memoryRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));

					boolean toAdd = false;

					String tempStr = form.getMemoryCapacity ();
					if ((tempStr != null) && (tempStr.equals ("") == false))
					{
						Long tempLong = new Long (tempStr);
						memoryRow.set ("TOTALMEMORY", new Long (convertIntoKB (tempLong.longValue ())));
						toAdd = true;
					}

					tempStr = form.getVirtualCapacity ();
					if ((tempStr != null) && (tempStr.equals ("") == false))
					{
						Long tempLong = new Long (tempStr);
						memoryRow.set ("VIRTUALMEMORY", new Long (convertIntoKB (tempLong.longValue ())));
						toAdd = true;
					}
					addIfNeeded (dObject, memoryRow, toAdd);
				}

				if (dObject.containsTable ("SystemUserInfo") == true)
				{
					Row systemUserRow = dObject.getFirstRow ("SystemUserInfo");
					systemUserRow.set ("LOCATION", form.getLocation ());
					systemUserRow.set ("COMMENTS", form.getComments ());
					dObject.updateRow (systemUserRow);
				}
				else
				{
					Row systemUserRow = new Row ("SystemUserInfo");
					systemUserRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));

					boolean toAdd = false;

					// Comments are written before location here, the reverse of addNode; the order
					// does not change the result because each helper only writes its own column.
					toAdd = setStringColumn (systemUserRow, "COMMENTS", form.getComments ()) || toAdd;
					toAdd = setStringColumn (systemUserRow, "LOCATION", form.getLocation ()) || toAdd;
					addIfNeeded (dObject, systemUserRow, toAdd);
				}

				if(dObject.containsTable ("SystemInfoDomain") == true)
				{
					Row domainRow = dObject.getFirstRow ("SystemInfoDomain");
					// "0" is the placeholder option; it removes the stored domain link instead of
					// pointing the workstation at a domain with id 0.
					if (form.getDomain ().equals ("0") == true)
					{
						//If "Select domain" option is selected, it means that the node should not be added to any domain.  Hence delete the entry in the domain table
						dObject.deleteRow (domainRow);
					}
					else
					{
						domainRow.set ("DOMAINID", new Integer (form.getDomain ()));
						dObject.updateRow (domainRow);
					}
				}
				else
				{
					if (form.getDomain ().equals ("0") == false)
					{
						Row domainRow = new Row ("SystemInfoDomain");
						domainRow.set ("WORKSTATIONID", wsRow.get ("WORKSTATIONID"));
						domainRow.set ("DOMAINID", new Integer (form.getDomain ()));

						dObject.addRow (domainRow);
					}
				}

				if (udfVector.size () > 0)
				{
					// false marks this as the save path; the add path passes true for the same
					// call.
					ServiceDeskUtil.getInstance ().insertUDFProps (form, dObject, wsRow.get ("WORKSTATIONID"), udfVector, "Workstation_Fields",false);
				}

				try
				{
					// begin, update and commit run in this order on the shared user transaction;
					// any failure in any of them leads to the rollback below.
					ResourcesUtil.getInstance ().getUserTransaction ().begin ();

					dObject = ResourcesUtil.getInstance ().getPersistenceRemote ().update (dObject);
				
					ResourcesUtil.getInstance ().getUserTransaction ().commit ();

					return dObject;
				}
				catch (Exception e)
				{
					// The rollback is done through AssetUtil, and the original exception is
					// rethrown so execute can map its error code to a message.
					AssetUtil.rollback ();
					throw e;
				}
			}
			else
			{
				ServiceDeskException sde = new ServiceDeskException ("Data does not exist");
				sde.setErrorCode (ServiceDeskUtil.getInstance ().getAdventNetErrorCode ("ER_NO_DATA_EXISTS"));
				throw sde;
			}
		}
		else
		{
			// Nothing is written and null is returned; callers in execute carry on as if the save
			// had succeeded.
			logger.log (Level.INFO, "Workstation id is not available in the request.");
		}

		return null;
	}

	/**
	 * Writes the value and returns true only when it is non-null and non-empty. Callers OR the
	 * results together to decide whether a new row holds any data. A string of spaces counts as a
	 * value.
	 */
	private boolean setStringColumn (Row row, String columnName, String tempStr)
	{
		if ((tempStr != null) && (tempStr.equals ("") == false))
		{
			row.set (columnName, tempStr);
			return true;
		}

		return false;
	}

	/**
	 * Same contract as setStringColumn, but parses the text as an Integer; text that is not a
	 * number throws NumberFormatException and the row is left untouched.
	 */
	private boolean setIntegerColumn (Row row, String columnName, String tempStr)
	{
		if ((tempStr != null) && (tempStr.equals ("") == false))
		{
			row.set (columnName, new Integer (tempStr));
			return true;
		}

		return false;
	}

	/**
	 * Long variant of the same contract; "" and null return false without touching the row.
	 */
	private boolean setLongColumn (Row row, String columnName, String tempStr)
	{
		if ((tempStr != null) && (tempStr.equals ("") == false))
		{
			row.set (columnName, new Long (tempStr));
			return true;
		}

		return false;
	}

	/**
	 * Double variant; for example "2.4" is stored as 2.4, while "" or null return false.
	 */
	private boolean setDoubleColumn (Row row, String columnName, String tempStr)
	{
		if ((tempStr != null) && (tempStr.equals ("") == false))
		{
			row.set (columnName, new Double (tempStr));
			return true;
		}

		return false;
	}

	/**
	 * Inserts the row into the DataObject only when at least one of its columns was filled, so no
	 * child rows that hold nothing but the workstation id are created.
	 */
	private void addIfNeeded (DataObject dObject, Row row, boolean toAdd) throws Exception
	{
		if (toAdd == true)
		{
			dObject.addRow (row);
		}
	}

	/**
	 * Integer division by 1024 truncates, e.g. 1048576 KB gives 1024 MB and 1500 KB gives 1.
	 */
	private long convertIntoMB (long kb)
	{
		return (kb / 1024);
	}

	private long convertIntoKB (long mb)
	{
		// Multiplies by 1024, e.g. 256 MB gives 262144 KB; inputs above Long.MAX_VALUE / 1024
		// overflow without any error.
		return (mb * 1024);
	}
}
