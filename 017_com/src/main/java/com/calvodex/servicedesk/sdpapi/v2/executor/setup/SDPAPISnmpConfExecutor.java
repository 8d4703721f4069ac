/*
 * Drives the SNMP setup API. getSubmitAction turns the form's operation name and entity into one
 * internal action name, and every other method keys off that name. getMandatoryInputFields uses it
 * to choose required inputs. invokeServerLogic uses it to call the matching SnmpConfigurationUtil
 * method, which reads and writes the form itself. performOperation builds a request wrapper from
 * the first entity input and lets only SDAdmin users reach the dispatch. The field type map,
 * default fields and two ID-required action lists describe the accepted input for the framework.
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

public class SDPAPISnmpConfExecutor extends SDPAPIV2ModuleExecutor
{
	
    private static final Logger LOGGER = Logger.getLogger(SDPAPISnmpConfExecutor.class.getName());
    
	public SDPAPISnmpConfExecutor(SDPAPIForm apiForm)
    {
        super(apiForm);
    }
    
	/**
	 * Maps each accepted input attribute to its declared type. product_type and manufacturer get
	 * reference-entity types, and their id sub-keys are typed as Integer of their own. Nested
	 * settings such as configure_oid, protocol and the password info entries are typed OBJECT.
	 */
	public Map getFieldTypeMap()throws Exception
	{
		 Map attributeToType = new HashMap();
         attributeToType.put("id", "Integer");
         attributeToType.put("product_type", "ReferEntity_Product_Type");
         attributeToType.put("manufacturer", "ReferEntity_Network_Device_Manufacturer");
         attributeToType.put("product_type.id", "Integer");
         attributeToType.put("manufacturer.id", "Integer");
		 
		 attributeToType.put("attribute_id", "Integer");
		 attributeToType.put("additional_field_id", "Integer");
		 
		 attributeToType.put("sysoid", "String");
         attributeToType.put("model", "String");
         attributeToType.put("configure_oid",SDPAPIFieldTypeConstants.OBJECT);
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
		 attributeToType.put("snmp_password_info",SDPAPIFieldTypeConstants.OBJECT);
		 attributeToType.put("snmp_port_number", "Integer");
		 attributeToType.put("snmp_time_out", "Integer");
		 attributeToType.put("snmp_retries", "Integer");
		 attributeToType.put("max_repetitions", "Integer");
		 attributeToType.put("protocol",SDPAPIFieldTypeConstants.OBJECT);
		 attributeToType.put("non_repeaters", "Integer");
		 attributeToType.put("context_name", "String");
		 
		 attributeToType.put("user_name", "String");
		 attributeToType.put("snmpv3_authentication_protocol", "String");
		 attributeToType.put("snmpv3_encryption_protocol", "String");
		 attributeToType.put("operation_name", "String");
		 attributeToType.put("snmpv3_port_number", "Integer");
		 attributeToType.put("snmpv3_time_out", "Integer");
		 attributeToType.put("snmpv3_retries", "Integer");
		 
		 attributeToType.put("snmpv3_encryption_password_info",SDPAPIFieldTypeConstants.OBJECT);
		 attributeToType.put("snmpv3_auth_password_info",SDPAPIFieldTypeConstants.OBJECT);
		 attributeToType.put("snmpv3_username", "String");
		 attributeToType.put("snmpv3_contextname", "String");
         return attributeToType;
	}

	/**
	 * Builds the required input list from the action that getSubmitAction picks for the current
	 * form, so the two must agree on action names.
	 */
	public List getMandatoryInputFields()
        throws Exception
    {
        List mandatoryFields = new ArrayList();
		String submitAction = getSubmitAction();
        // Adding and updating a device model need the same four fields, including sysoid;
        // associating one unknown OID needs all of them except sysoid.
        if("addNewSnmpModel".equals(submitAction) || "updatedDeviceIdentification".equals(submitAction))
        {
            mandatoryFields.add("model");
            mandatoryFields.add("product_type");
            mandatoryFields.add("manufacturer");
            mandatoryFields.add("sysoid");
        }
        else if("associateUnknownTypeOID".equals(submitAction))
        {
            mandatoryFields.add("model");
            mandatoryFields.add("product_type");
            mandatoryFields.add("manufacturer");
        }
		else if("associateAllUnKnownTypeOIDs".equals(submitAction))
		{
			// associateAllUnKnownTypeOIDs is chosen only when the form has no entity ID, so the id
			// must arrive in the input instead.
			mandatoryFields.add("id");
            mandatoryFields.add("model");
            mandatoryFields.add("product_type");
            mandatoryFields.add("manufacturer");
		}
		else if("addNewManufacturer".equals(submitAction)|| "updateNWDeviceManufacturer".equals(submitAction))
		{
			mandatoryFields.add("name");
		}
		else if("readMIBFile".equals(submitAction))
		{
			mandatoryFields.add("mib_name");
		}
		else if("getValuesForOID".equals(submitAction))
		{
			// Reading OID values needs a target host, an operation name and the OID.
			mandatoryFields.add("host_name");
			mandatoryFields.add("operation_name");
			mandatoryFields.add("oid");
		}
        // Any other action, including a null one, requires no fields.
        return mandatoryFields;
    }
	
	/**
	 * Fields used by default: id, oid, sysdescription and identified_in.
	 */
	public String[] getDefaultFields()
    {
        String defaultFields[] = {
            "id", "oid", "sysdescription", "identified_in"
        }
;
        return defaultFields;
    }
	
	public String[] getIDsRequiredSubmitAction()
        throws Exception
    {
        // Three actions; each also appears in the longer list returned by
        // getIDRequiredSubmitAction.
        String idRequiredSubmitActions[] = {
			"deleteNWDeviceManufacturer",
			"associateUnknownTypeOID","deleteSNMPModel"
		};
        return idRequiredSubmitActions;
    }

	 public String[] getIDRequiredSubmitAction()
        throws Exception
    {
        // Eight actions, covering every view, update, delete and associate action that works on a
        // single record.
        String idRequiredSubmitActions[] = {
			"deleteNWDeviceManufacturer", "updateNWDeviceManufacturer","viewSnmpInventoryOIDs",
			"associateUnknownTypeOID", "viewUnknownTypeOID","deleteSNMPModel",
			"viewDeviceIdentification","updatedDeviceIdentification"
		};
        return idRequiredSubmitActions;
    }
	
	/**
	 * Checks run in order and the first match wins, so the unknown-type-OID case without an entity
	 * ID must stay ahead of the fallback map. The map serves any entity not matched above. For
	 * example, update on snmp_unknowntype_oids with entity ID 5 fails the first check, matches no
	 * branch, and maps to associateUnknownTypeOID. An operation absent from the map, such as add
	 * on an unmatched entity, yields null.
	 */
	public String getSubmitAction()
	{
		Map apiOperationToTaskAction = new HashMap();
		apiOperationToTaskAction.put("update", "associateUnknownTypeOID");
		apiOperationToTaskAction.put("GET", "viewUnknownTypeOID");
		apiOperationToTaskAction.put("GET_ALL", "viewAllUnknownTypeOID");
			// The same update operation on this entity becomes associateUnknownTypeOID through the
			// fallback map once an entity ID is present.
			if("update".equals(apiForm.getOperationName()) && "snmp_unknowntype_oids".equals(apiForm.getEntity()) && apiForm.getEntityID() == null)
			{
				return "associateAllUnKnownTypeOIDs";
			}
			else if("GET_ALL".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()))
			{
				return "viewAllDeviceIdentification";
			}
			else if("GET".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()))
			{
				return "viewDeviceIdentification";
			}
			else if("update".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()))
			{
				return "updatedDeviceIdentification";
			}
			else if("add".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()))
			{
				return "addNewSnmpModel";
			}
			else if("delete".equals(apiForm.getOperationName()) && "snmp_device_identification".equals(apiForm.getEntity()))
			{
				return "deleteSNMPModel";
			}
			else if("GET_ALL".equals(apiForm.getOperationName()) && "snmpinventorytype".equals(apiForm.getEntity()))
			{
				return "viewAllSnmpInventoryOIDs";
			}
			else if("GET".equals(apiForm.getOperationName()) && "snmpinventorytype".equals(apiForm.getEntity()))
			{
				return "viewSnmpInventoryOIDs";
			}
			else if("update".equals(apiForm.getOperationName()) && "snmpinventorytype".equals(apiForm.getEntity()))
			{
				return "updateSnmpInventoryOID";
			}
			else if("add".equals(apiForm.getOperationName()) && "networkdevicemanufacturer".equals(apiForm.getEntity()))
			{
				return "addNewManufacturer";
			}
			else if("update".equals(apiForm.getOperationName()) && "networkdevicemanufacturer".equals(apiForm.getEntity()))
			{
				return "updateNWDeviceManufacturer";
			}
			else if("delete".equals(apiForm.getOperationName()) && "networkdevicemanufacturer".equals(apiForm.getEntity()))
			{
				return "deleteNWDeviceManufacturer";
			}
			else if(("GET".equals(apiForm.getOperationName())||"GET_ALL".equals(apiForm.getOperationName())) && "networkdevicemanufacturer".equals(apiForm.getEntity()))
			{
				return "getNWDeviceManufacturer";
			}
			else if("GET_ALL".equals(apiForm.getOperationName()) && "mibbrowser".equals(apiForm.getEntity()))
			{
				// mibbrowser and snmp are reachable only through GET_ALL; other operations on them
				// fall to the map below.
				return "readMIBFile";
			}
			else if("GET_ALL".equals(apiForm.getOperationName()) && "snmp".equals(apiForm.getEntity()))
			{
				return "getValuesForOID";
			}
			return (String)apiOperationToTaskAction.get(apiForm.getOperationName());
	}
	
	public Object performOperation()
        throws SDPAPIException, Exception
    {
		// The wrapper is built from entity input 0 before the role check, so input conversion runs
		// even for callers later refused.
		SDRequestWrapper sdRequest = SDPAPIV2Util.getInstance().getInputAsRequestWrapper(apiForm.getEntityInputMap(0),apiForm);
		if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin"))
		{
			invokeServerLogic(apiForm,sdRequest);
		}
		else
		{
			// Non-admin callers get an exception, and no SNMP logic runs.
			throw messageUtil.constructSDException("sdp.template.permission.denied");
		}
		return null;
	}
	
		private void invokeServerLogic(SDPAPIForm apiForm, SDRequestWrapper sdRequest)
        throws Exception
    {
		 // The action is recomputed from the form here, so it matches the one
		 // getMandatoryInputFields used. Single and list variants of a view, and the two associate
		 // actions, share one util method. A null or unlisted action calls nothing and leaves the
		 // form without output.
		 String operationName = getSubmitAction();
			if("viewUnknownTypeOID".equals(operationName) ||"viewAllUnknownTypeOID".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().viewUnknownTypeOIDs(apiForm);
			}
			else if("associateUnknownTypeOID".equals(operationName)|| "associateAllUnKnownTypeOIDs".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().associateUnknownTypeOID(apiForm);
			}
			else if("viewAllDeviceIdentification".equals(operationName) || "viewDeviceIdentification".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().viewDeviceIdentification(apiForm);
			}
			else if("updatedDeviceIdentification".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().updateOidTypeData(apiForm);
			}
			else if("addNewSnmpModel".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().addOidTypeData(apiForm);
			}
			else if("deleteSNMPModel".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().deleteSnmpModel(apiForm);
			}
			else if("viewAllSnmpInventoryOIDs".equals(operationName)||"viewSnmpInventoryOIDs".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().getAllSnmpInventoryOIDs(apiForm);
			}
			else if("updateSnmpInventoryOID".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().updateSnmpInventoryOID(apiForm);
			}
			else if("addNewManufacturer".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().addNewManufacturer(apiForm);
			}
			else if("updateNWDeviceManufacturer".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().updateNetworkDeviceManufacturerInfo(apiForm);
			}
			else if("deleteNWDeviceManufacturer".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().deleteNetworkDeviceManufacturer(apiForm);
			}
			else if("getNWDeviceManufacturer".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().getNetworkDeviceManufacturer(apiForm);
			}
			else if("readMIBFile".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().readMIBFile(apiForm);
			}
			else if("getValuesForOID".equals(operationName))
			{
				SnmpConfigurationUtil.getInstance().getValuesForOID(apiForm);
			}
    }
}
