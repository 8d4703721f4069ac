/*
 * Records configuration-item history when hardware parts of a workstation are added or deleted:
 * processors, hard disks, monitors, mice and ports. It resolves both the resource id and the CI id
 * from the navigation parent, whichever of the two the parent is. The old or new bean is then
 * passed to AssetApiUtil.populateCiHistory with a table name and a Delete or Insert action. Added
 * items save their history at once. Bulk deletes collect history in one DataObject kept on the
 * request as historyDO and save it on the last id.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

public class HardwareEntityListener implements EntityListener {

	private static Logger logger = Logger.getLogger(HardwareEntityListener.class.getName());

	@Override
	public void beforeDBEvent(EntityEvent event) throws Exception {
	}

	@Override
	public void afterDBEvent(EntityEvent event) throws Exception {
		// Requests without an operation produce no history.
		if (event.request.operation != null) {
			if (event.request.operation == EntityOperation.DELETE) {
				Long resId = null;
				Long ciId = null;
				NavigationInfo nav = event.request.navigationInfo;
				// A parent in the cmdb group supplies a CI id and the resource id is looked up;
				// any other parent supplies the resource id and the CI id is looked up.
				if (nav != null && "cmdb".equals(nav.getParentEntity().getGroup())) {
					ciId = nav.getParentId();
					resId = CMDBUtil.getInstance().getResourceID(ciId);
				} else {
					resId = nav.getParentId();
					ciId = CMDBUtil.getInstance().getCIIDForResourceId(resId);
				}
				InputData inp = event.request.inputData;
				Long[] entityIds = inp.getEntityIDs();
				JSONObject dObj = event.old_ro_beanobj;
				String refEntity = event.request.entity.getName();
				Long operationTime = new Long(System.currentTimeMillis());
				// Holds history gathered by earlier items of the same bulk delete; it is null when
				// nothing has been stored yet.
				DataObject existingHistoryDO = (DataObject) event.request.getTransientValue("historyDO");
				// Only these five entity names add history rows; any other entity leaves
				// existingHistoryDO unchanged.
				if ("workstation_processor".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "ProcessorInfo", existingHistoryDO, "Delete");
				}else if ("workstation_hard_disk".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "HardDiskInfo", existingHistoryDO, "Delete");
				}else if ("workstation_monitor".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "MonitorInfo", existingHistoryDO, "Delete");
				}else if ("workstation_mouse".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "MouseInfo", existingHistoryDO, "Delete");
				}else if ("workstation_port".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "PortInfo", existingHistoryDO, "Delete");
				}
				// A single delete writes its history immediately.
				if(!event.request.isBulkOperation()){
					ResourcesUtil.getInstance().add(existingHistoryDO);	
				}
				else {
					// In a bulk delete, history is written only when the current id equals the
					// last of the request's ids. For example, with ids [7, 8, 9], the rows for 7
					// and 8 are kept on the request and all three are written when 9 is handled.
					if(inp.getCurrentEntityID() != null && inp.getCurrentEntityID().equals(entityIds[entityIds.length-1])) {
						ResourcesUtil.getInstance().add(existingHistoryDO);					
					}
					else {
						// Storing the grown DataObject back lets the next item's call pick it up
						// through getTransientValue.
						event.request.setTransientValue("historyDO",existingHistoryDO);
					}
				}
				// These values are used only by the log message in the catch block, so an error
				// mid-way logs whatever was built before it.
				String entityName = "";
				String subModule = "";
				try {
					JSONObject entityObject = event.old_ro_beanobj;
					if("workstation_processor".equals(refEntity)) {
						subModule = "Processor";
					} else if("workstation_hard_disk".equals(refEntity)) {
						subModule = "Hard Disk";
					} else if("workstation_monitor".equals(refEntity)) {
						subModule = "Monitor";
					} else if("workstation_mouse".equals(refEntity)) {
						subModule = "Mouse";
					} else if("workstation_port".equals(refEntity)) {
						subModule = "Port";
					}
					// isNull is true for a missing key as well as an explicit JSON null. A real
					// name is preferred, then a monitor or mouse type, and otherwise a generic
					// phrase built from the sub-module.
					if(!entityObject.isNull("name")) {
						entityName = (String)entityObject.get("name");
					} else if(!entityObject.isNull("monitor_type") && "Monitor".equals(subModule)) {
						entityName = "A monitor of type " + (String)entityObject.get("monitor_type");
					} else if(!entityObject.isNull("mouse_type") && "Mouse".equals(subModule)) {
						entityName = "A mouse of type " + (String)entityObject.get("mouse_type");
					} else {
						entityName = "A " + subModule;
					}
				}catch(Exception e) {
					e.printStackTrace();
					// Logged at INFO after the stack trace is printed, so this step never fails
					// the delete.
					logger.log(Level.INFO,entityName+" has been deleted successfully but the system logs were not populated due to the error trace displayed above.");
				}
			}else if (event.request.operation == EntityOperation.ADD) {
				Long resId = null;
				Long ciId = null;
				NavigationInfo nav = event.request.navigationInfo;
				if (nav != null && "cmdb".equals(nav.getParentEntity().getGroup())) {
					ciId = nav.getParentId();
					resId = CMDBUtil.getInstance().getResourceID(ciId);
				} else {
					resId = nav.getParentId();
					ciId = CMDBUtil.getInstance().getCIIDForResourceId(resId);
				}
				InputData inp = event.request.inputData;
				inp.getEntityIDs();
				JSONObject dObj = event.new_beanobj;
				String refEntity = event.request.entity.getName();
				Long operationTime = new Long(System.currentTimeMillis());
				// Each add starts from a fresh DataObject; nothing is carried between items
				// through the request.
				DataObject existingHistoryDO = ResourcesUtil.getInstance().constructDataObject(); 
				if ("workstation_processor".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "ProcessorInfo", existingHistoryDO, "Insert");
				}else if ("workstation_hard_disk".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "HardDiskInfo", existingHistoryDO, "Insert");
				}else if ("workstation_monitor".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "MonitorInfo", existingHistoryDO, "Insert");
				}else if ("workstation_mouse".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "MouseInfo", existingHistoryDO, "Insert");
				}else if ("workstation_port".equals(refEntity)) {
					existingHistoryDO = AssetApiUtil.populateCiHistory(ciId, operationTime, dObj, "PortInfo", existingHistoryDO, "Insert");
				}
				// Added items write their history immediately, whether or not the request is a
				// bulk operation.
				ResourcesUtil.getInstance().add(existingHistoryDO);
			}
		}
	}

	@Override
    public boolean isNotificationNeededForDeleteFailure(){
        return false;
    }
}
