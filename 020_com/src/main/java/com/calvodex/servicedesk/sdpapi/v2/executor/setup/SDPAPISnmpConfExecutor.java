/*
 * Exposes SNMP setup tasks through the v2 API: unknown-type OIDs, device identification models,
 * SNMP inventory OIDs, network device manufacturers, MIB file reading and live OID value lookup.
 * getSubmitAction turns the form's operation name and entity into a submit-action string.
 * getMandatoryInputFields and invokeServerLogic both branch on that string. performOperation wraps
 * the first entity input as a request, checks that the user holds the SDAdmin role, then hands the
 * whole form to the matching SnmpConfigurationUtil method. A new action must therefore be added to
 * getSubmitAction and invokeServerLogic, and to the mandatory-field and ID lists if it needs them.
 */
package com.calvodex.servicedesk.sdpapi.v2.executor.setup;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.framework.util.SDRequestWrapper;
import com.calvodex.servicedesk.sdpapi.SDPAPIException;
import com.calvodex.servicedesk.sdpapi.v2.form.SDPAPIForm;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIFieldTypeConstants;
import com.calvodex.servicedesk.sdpapi.v2.framework.SDPAPIV2ModuleExecutor;
import com.calvodex.servicedesk.sdpapi.v2.util.SDPAPIV2Util;
import com.calvodex.servicedesk.setup.util.SnmpConfigurationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class SDPAPISnmpConfExecutor extends SDPAPIV2ModuleExecutor {

	private static final Logger LOGGER = Logger.getLogger(SDPAPISnmpConfExecutor.class.getName());

	/**
	 * Passes the form to the superclass, which supplies the apiForm field that getSubmitAction and
	 * performOperation read.
	 */
	public SDPAPISnmpConfExecutor(SDPAPIForm apiForm) {
		super(apiForm);
	}

	/**
	 * This is a mandatory implementation for getting the details of the field input.
	 * It get all the fields that has been processed in th API request.
	 * The returned map should have the fields and its data type
	 * (data type can be the pre defined constants as well as the datatype in Java
	 * except for the method variable types)
	 * @return Map
	 */
	@Override
	public Map getFieldTypeMap() throws Exception {
		// Dotted keys such as "product_type.id" type the id nested inside a reference field.
		// Nested structures such as configure_oid, protocol and the password-info fields are typed
		// OBJECT rather than given a scalar type. A new map is built on each call.
		Map attributeToType = new HashMap();
		attributeToType.put("id", "Integer");
		attributeToType.put("product_type", "ReferEntity_Product_Type");
		attributeToType.put("manufacturer", "ReferEntity_Network_Device_Manufacturer");
		attributeToType.put("product_type.id", "Integer");
		attributeToType.put("manufacturer.id", "Integer");
		attributeToType.put("attribute_id", "Integer");
		attributeToType.put("additional_field_id", "Integer");
		attributeToType.put("sysoid", "String");
		attributeToType.put("modeloid", "String");
		attributeToType.put("sysdescription", "String");
		attributeToType.put("identified_in", "String");
		attributeToType.put("model", "String");
		attributeToType.put("configure_oid", SDPAPIFieldTypeConstants.OBJECT);
		attributeToType.put("field", "String");
		attributeToType.put("field_type", "String");
		attributeToType.put("data_type", "String");
		attributeToType.put("oid", "String");
		attributeToType.put("table_name", "String");
		attributeToType.put("oid_configured_for", "String");
		attributeToType.put("snmpinventory_oid_data_id", "Integer");
		attributeToType.put("column_name", "String");
		attributeToType.put("unit", "String");
		attributeToType.put("name", "String");
		attributeToType.put("mib_name", "String");
		attributeToType.put("host_name", "String");
		attributeToType.put("snmp_password_info", SDPAPIFieldTypeConstants.OBJECT);
		attributeToType.put("snmp_port_number", "Integer");
		attributeToType.put("snmp_time_out", "Integer");
		attributeToType.put("snmp_retries", "Integer");
		attributeToType.put("max_repetitions", "Integer");
		attributeToType.put("protocol", SDPAPIFieldTypeConstants.OBJECT);
		attributeToType.put("non_repeaters", "Integer");
		attributeToType.put("context_name", "String");
		attributeToType.put("user_name", "String");
		attributeToType.put("snmpv3_authentication_protocol", "String");
		attributeToType.put("snmpv3_encryption_protocol", "String");
		attributeToType.put("operation_name", "String");
		attributeToType.put("snmpv3_port_number", "Integer");
		attributeToType.put("snmpv3_time_out", "Integer");
		attributeToType.put("snmpv3_retries", "Integer");
		attributeToType.put("snmpv3_encryption_password_info", SDPAPIFieldTypeConstants.OBJECT);
		attributeToType.put("snmpv3_auth_password_info", SDPAPIFieldTypeConstants.OBJECT);
		attributeToType.put("snmpv3_username", "String");
		attributeToType.put("snmpv3_contextname", "String");
		return attributeToType;

	}

	/**
	 * This will be used to get all the input fields that are mandatory
	 * (This is not the list of fields that are mandatory at DB level)
	 * In this case the mandatory is provided based on the operation and not the form
	 * @return List of all mandatory fields
	 */
	@Override
	public List getMandatoryInputFields() throws Exception {
		// Any action not named below, including every delete and view action and a null action,
		// gets an empty list, so nothing is enforced here.
		List mandatoryFields = new ArrayList();
		String submitAction = getSubmitAction();
		// For example, an "add" on snmp_device_identification resolves to addNewSnmpModel and
		// requires model, product_type, manufacturer and sysoid. An "update" on the same entity
		// resolves to updatedDeviceIdentification and requires the same four fields.
		if ("addNewSnmpModel".equals(submitAction) || "updatedDeviceIdentification".equals(submitAction)) {
			mandatoryFields.add("model");
			mandatoryFields.add("product_type");
			mandatoryFields.add("manufacturer");
			mandatoryFields.add("sysoid");
		} else if ("associateUnknownTypeOID".equals(submitAction)) {
			mandatoryFields.add("model");
			mandatoryFields.add("product_type");
			mandatoryFields.add("manufacturer");
		}else if ("associateAllUnKnownTypeOIDs".equals(submitAction)) {
			mandatoryFields.add("id");
			mandatoryFields.add("model");
			mandatoryFields.add("product_type");
			mandatoryFields.add("manufacturer");
		}else if ("addNewManufacturer".equals(submitAction) ||  "updateNWDeviceManufacturer".equals(submitAction)) {
			mandatoryFields.add("name");
		}else if ("readMIBFile".equals(submitAction)) {
			mandatoryFields.add("mib_name");
		}else if ("getValuesForOID".equals(submitAction)) {
			mandatoryFields.add("host_name");
			mandatoryFields.add("operation_name");
			mandatoryFields.add("oid");
		}else if ("addUnknownTypeOID".equals(submitAction)) {
			mandatoryFields.add("oid");
		}
		
		return mandatoryFields;
	}

	public String[] getDefaultFields() {
		// A fresh array is returned on each call, so callers may change it without affecting later
		// calls.
		String[] defaultFields = new String[] { "id", "oid", "sysdescription", "identified_in" };
		return defaultFields;
	}

	/**
	 * This is used to define the operation name for which Id will be used
	 * in order for that operation Id is mandatory
	 * @return operations list array
	 */
	public String[] getIDsRequiredSubmitAction() throws Exception {
		// Each of these three actions also appears in the longer list returned by
		// getIDRequiredSubmitAction.
		String[] idRequiredSubmitActions = new String[] { "deleteNWDeviceManufacturer", "associateUnknownTypeOID", "deleteSNMPModel" };
		return idRequiredSubmitActions;
	}

	public String[] getIDRequiredSubmitAction() throws Exception {
		// Extends the shorter list with the manufacturer update, the single-record views and the
		// device identification update.
		String[] idRequiredSubmitActions = new String[] { "deleteNWDeviceManufacturer", "updateNWDeviceManufacturer","viewSnmpInventoryOIDs", "associateUnknownTypeOID","viewUnknownTypeOID","deleteSNMPModel","viewDeviceIdentification","updatedDeviceIdentification" };
		return idRequiredSubmitActions;
	}

	/**
	 * Operation names are compared case-sensitively: "add", "update" and "delete" are lowercase,
	 * while "GET" and "GET_ALL" are uppercase. The first matching branch wins. The map below is
	 * used only when no entity-specific branch matches.
	 */
	public String getSubmitAction() {
		Map apiOperationToTaskAction = new HashMap();
		apiOperationToTaskAction.put("update", "associateUnknownTypeOID");
		apiOperationToTaskAction.put("GET", "viewUnknownTypeOID");
		apiOperationToTaskAction.put("GET_ALL", "viewAllUnknownTypeOID");
		// This test must come before the map fallback. With no entity ID, an "update" becomes the
		// bulk association. With an entity ID, every branch fails and the fallback maps "update"
		// to associateUnknownTypeOID.
		if ("update".equals(apiForm.getOperationName()) && "snmp_unknowntype_oids".equals(apiForm.getEntity()) && apiForm.getEntityID() == null) {
			return "associateAllUnKnownTypeOIDs";
		} else if ("add".equals(apiForm.getOperationName()) && "snmp_unknowntype_oids".equals(apiForm.getEntity())) {
			return "addUnknownTypeOID";
		} else if ("GET_ALL".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()) ) {
			return "viewAllDeviceIdentification";
		} else if ("GET".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()) ) {
			return "viewDeviceIdentification";
		} else if ("update".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()) ) {
			return "updatedDeviceIdentification";
		} else if ("add".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()) ) {
			return "addNewSnmpModel";
		} else if ("delete".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()) ) {
			return "deleteSNMPModel";
		}else if ("GET_ALL".equals(apiForm.getOperationName()) && "snmpinventorytype".equals(apiForm.getEntity()) ) {
			return "viewAllSnmpInventoryOIDs";
		}else if ("GET".equals(apiForm.getOperationName()) && "snmpinventorytype".equals(apiForm.getEntity())) {
			return "viewSnmpInventoryOIDs";
		}else if ("update".equals(apiForm.getOperationName()) && "snmpinventorytype".equals(apiForm.getEntity())) {
			return "updateSnmpInventoryOID";
		} else if ("add".equals(apiForm.getOperationName()) && "networkdevicemanufacturer".equals(apiForm.getEntity())) {
			return "addNewManufacturer";
		}else if ("update".equals(apiForm.getOperationName()) && "networkdevicemanufacturer".equals(apiForm.getEntity())) {
			return "updateNWDeviceManufacturer";
		}else if ("delete".equals(apiForm.getOperationName()) && "networkdevicemanufacturer".equals(apiForm.getEntity())) {
			return "deleteNWDeviceManufacturer";
		}else if (("GET".equals(apiForm.getOperationName()) || ("GET_ALL").equals(apiForm.getOperationName() )) && "networkdevicemanufacturer".equals(apiForm.getEntity())) {
			return "getNWDeviceManufacturer";
		}else if (("GET_ALL").equals(apiForm.getOperationName()) && "mibbrowser".equals(apiForm.getEntity() )) {
			return "readMIBFile";
		}else if (("GET_ALL").equals(apiForm.getOperationName()) && "snmp".equals(apiForm.getEntity() )) {
			return "getValuesForOID";
		} 
		// The fallback ignores the entity. A GET on any entity not matched above yields
		// viewUnknownTypeOID. An operation missing from the map, such as "delete" on
		// snmp_unknowntype_oids, yields null, which selects no branch in invokeServerLogic.
		return (String)apiOperationToTaskAction.get(apiForm.getOperationName());
	}

	/**
	 * Add view operations and other logics here
	 */
	public Object performOperation() throws SDPAPIException, Exception {
		// Only the entity input at index 0 is converted. The wrapper is built before the role
		// check, so input conversion errors surface even for users without the role.
		SDRequestWrapper sdRequest = (SDRequestWrapper)  SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0),apiForm);
		ServiceDeskUtil serviceDeskUtil = ServiceDeskUtil.getInstance();
        // Only users holding SDAdmin reach any SNMP operation. Everyone else gets an exception
        // built from the permission-denied message key.
        if(serviceDeskUtil.isUserContainsRole("SDAdmin"))
        {
        	invokeServerLogic(apiForm,sdRequest);
        }else{
        		throw messageUtil.constructSDException("sdp.template.permission.denied");
        }
	
		// Null is returned whatever operation ran.
		return null;
	}
	
	private void invokeServerLogic(SDPAPIForm apiForm, SDRequestWrapper sdRequest) throws Exception {
		// The action is recomputed from the form rather than passed in. Each string below must
		// match getSubmitAction's return values exactly, including "updatedDeviceIdentification"
		// and "associateAllUnKnownTypeOIDs". Otherwise no branch runs and nothing happens, with no
		// error.
		String operationName = getSubmitAction();
		if ("viewUnknownTypeOID".equals(operationName) || "viewAllUnknownTypeOID".equals(operationName)) {
			// Single and list views share one util call. The whole form is passed, so the entity
			// ID, when present, travels with it.
			SnmpConfigurationUtil.getInstance().viewUnknownTypeOIDs(apiForm);
		}else if ("associateUnknownTypeOID".equals(operationName) || "associateAllUnKnownTypeOIDs".equals(operationName)) {
			// The single and bulk associations share one call. They differ in the form only by
			// whether an entity ID is present.
			SnmpConfigurationUtil.getInstance().associateUnknownTypeOID(apiForm);
		}else if ("viewAllDeviceIdentification".equals(operationName) || "viewDeviceIdentification".equals(operationName)) {
			SnmpConfigurationUtil.getInstance().viewDeviceIdentification(apiForm);
			
		}else if ("updatedDeviceIdentification".equals(operationName)) {
			// Device identification updates and adds go to the OID type-data methods rather than
			// to model-named ones.
			SnmpConfigurationUtil.getInstance().updateOidTypeData(apiForm);
		}else if ("addNewSnmpModel".equals(operationName)) {
			SnmpConfigurationUtil.getInstance().addOidTypeData(apiForm);
		}else if ("deleteSNMPModel".equals(operationName)) {
			SnmpConfigurationUtil.getInstance().deleteSnmpModel(apiForm);
		}else if ("viewAllSnmpInventoryOIDs".equals(operationName) || "viewSnmpInventoryOIDs".equals(operationName)) {
			// Both inventory view actions call the same "get all" method with the full form.
			SnmpConfigurationUtil.getInstance().getAllSnmpInventoryOIDs(apiForm);
		}else if ("updateSnmpInventoryOID".equals(operationName)) {
			SnmpConfigurationUtil.getInstance().updateSnmpInventoryOID(apiForm);
		}else if ("addNewManufacturer".equals(operationName)) {
			SnmpConfigurationUtil.getInstance().addNewManufacturer(apiForm);
		}else if ("updateNWDeviceManufacturer".equals(operationName)) {
			SnmpConfigurationUtil.getInstance().updateNetworkDeviceManufacturerInfo(apiForm);
		}else if ("deleteNWDeviceManufacturer".equals(operationName)) {
			SnmpConfigurationUtil.getInstance().deleteNetworkDeviceManufacturer(apiForm);
		}else if ("getNWDeviceManufacturer".equals(operationName)) {
			SnmpConfigurationUtil.getInstance().getNetworkDeviceManufacturer(apiForm);
		}else if ("readMIBFile".equals(operationName)) {
			// Reached from GET_ALL on mibbrowser, where mib_name is mandatory.
			SnmpConfigurationUtil.getInstance().readMIBFile(apiForm);
		}else if ("getValuesForOID".equals(operationName)) {
			// Reached from GET_ALL on snmp. host_name, operation_name and oid must all be present.
			SnmpConfigurationUtil.getInstance().getValuesForOID(apiForm);
		} else if ("addUnknownTypeOID".equals(operationName)) {
			SnmpConfigurationUtil.getInstance().addUnknowTypeOID(apiForm);
		}
		
		
	}
}
