/*
 * Validates workstation configuration items on top of the workstation rules. validate runs the
 * parent validation, refuses a CI type change on update, and records a host move for later use. It
 * also requires VM and VM host devices to use a CI type mapped to the Server component type, and
 * requires the CI type's top-most parent to match the product's CI type unless it is the Server CI
 * type. preProcess runs the parent preparation and then clears the sys_* fields for CI types under
 * Workstation or Server.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WorkstationCIBean;
import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Iterator;
import java.util.Map;

public class WorkstationCIBeanValidator extends WorkstationBeanValidator
{
	public WorkstationCIBeanValidator(Entity entity) {
		super(entity);
	}
	
	@SuppressWarnings("unused")
	public boolean validate(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest req) throws Exception
	{
		boolean valid = super.validate(diff, currentBean, req);
		
		WorkstationCIBean wsBean =(WorkstationCIBean) currentBean;
		EntityOperation op=req.operation;
		SDResourceBundle bnd=new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
		// A changed ci_type on update is always rejected, before any flag is set on the bean.
		if(op.equals(EntityOperation.UPDATE) && diff.containsKey("ci_type")) {
			throw new SDPAPIException(4001,"ci_type");
		}
		
		if(op.equals(EntityOperation.UPDATE) && diff.containsKey("ci_type")) {
			wsBean.setCITypeChange(true);
		}
		// A host move is recorded only when there was an old host and it differs from the new one;
		// attaching a VM to its first host sets no flag.
		if(op.equals(EntityOperation.UPDATE) && diff.containsKey("vm_host")) {					
			Long oldHostId = (Long)diff.get("vm_host").getOldValue();
			Long newHostId = (Long)diff.get("vm_host").getNewValue();
			if(oldHostId!=null && !oldHostId.equals(newHostId)) {
				wsBean.setVMHostChange(true);
				wsBean.setOldHostId(oldHostId);
			}
		}
		// For VM (1) or VM host (2) devices, the CI type's MAPTO component type must be named
		// Server. If MAPTO matches no row in InternalComponentType, no error is raised.
		if(op.equals(EntityOperation.ADD) || (op.equals(EntityOperation.UPDATE) && diff.containsKey("vm_type"))){
			Integer device_type=wsBean.getDeviceType();
			Integer vmId=1;
			Integer vmHostId = 2;
			if(vmHostId.equals(device_type) || vmId.equals(device_type))
			{
				Long ciTypeId=currentBean.getJSONObject("ci_type").getLong("id");
				DataObject ciTypeObj=CMDBUtil.getInstance().getCITypeData(ciTypeId);
				if(ciTypeObj!=null && ciTypeObj.containsTable("CIType")){
					Row row = ciTypeObj.getFirstRow("CIType");
					Long mapTo = (Long) row.get("MAPTO");
					DataObject componentTypes=AssetUtil.getInstance().getComponentTypes();
					if(componentTypes==null || !componentTypes.containsTable("InternalComponentType")){
					}
					else{
						Iterator it=componentTypes.getRows("InternalComponentType");
						while(it.hasNext()){
							Row wsRow=(Row) it.next();
							Long wsTypeId=(Long) wsRow.get("COMPONENTTYPEID");
							String wsName=(String) wsRow.get("COMPONENTTYPENAME");
							if(mapTo!=null && mapTo.equals(wsTypeId)){
								if(!"Server".equals(wsName))
								{
									throw new SDPAPIException(bnd.getString("sdp.vm.type.error"),4001,"ci_type");
								}
								break;
							}
						}
					}
				}
			}
		}		
		
		Long givenTopMostParentCITypeID = null;
		Long productCITypeID = null;
		
		// Each id stays null when its key is null, and a null top-most parent skips the mismatch
		// check below.
		if(!currentBean.isNull("ci_type")) {
			Long ciTypeId = (Long)currentBean.getJSONObject("ci_type").getLong("id");
			givenTopMostParentCITypeID = CMDBUtil.getInstance().getTopMostParentCITypeID(ciTypeId);
		}
		
		if(!currentBean.isNull("product")) {		
			Long productID = (Long)currentBean.getJSONObject("product").getLong("id");
			productCITypeID = CMDBUtil.getInstance().getCITypeIdForComponent(productID);
		}
		
		if(givenTopMostParentCITypeID != null && !givenTopMostParentCITypeID.equals(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Server"))) && !givenTopMostParentCITypeID.equals(productCITypeID)) {
			// Server CI types are exempt from the CI type and product mismatch check
			throw new SDPAPIException("sdp.api.cmdb.notmatch.productcitype.and.citypeid",4001);
		}
		
		return valid;		
	}
	
	public void preProcess(Map<String, FieldDiff> diff,EntityBeanObject currentBean) throws Exception
	{
		// The parent's preProcess runs first, so the VM name and is_server adjustments happen
		// before the sys_* fields are handled.
		super.preProcess(diff, currentBean);
		WorkstationCIBean bean = (WorkstationCIBean) currentBean;
		Long ciType = bean.optJSONObject("ci_type").optLong("id");
		
		Long topmostCITypeId = CMDBUtil.getInstance().getTopMostParentCITypeID(ciType);
		
		// When all three sys_* fields are already null there is nothing to clear, on both add and
		// update.
		if(bean.isNull("sys_name") && bean.isNull("sys_location") && bean.isNull("sys_uptime")) { // For both Add and Update
			return;
		}
		
		// For CI types whose top-most parent is Workstation or Server, the three sys_* fields are
		// set to JSON null rather than removed.
		if(topmostCITypeId.equals(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Workstation")))  || topmostCITypeId.equals(CMDBUtil.getInstance().getCITypeId(CMDBUtil.getInstance().getEditedCIType("Server")))){
			bean.put("sys_name", (Object) null);
			bean.put("sys_location", (Object) null);
			bean.put("sys_uptime", (Object) null);
		}
	}
}
