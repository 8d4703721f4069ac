/*
 * Keeps a workstation's virtual machine data consistent with its VM fields. Before the write,
 * vm_type is set to 1 when vm_host is present, or to 2 when only vm_machine is present, and is
 * otherwise left untouched. After an update, stale VMInfo or VMHosts rows for the workstation are
 * deleted when it switches between being a VM and a host, and both kinds are deleted when vm_type
 * is 0.
 */
package com.calvodex.sdpod.v3api.listener;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.WorkstationBean;

import java.util.logging.Logger;

public class WorkstationEntityListener implements EntityListener
{
	private static Logger logger = Logger.getLogger(WorkstationEntityListener.class.getName());

	public void beforeDBEvent(EntityEvent event) throws Exception {
		WorkstationBean oldBean = (WorkstationBean) event.old_ro_beanobj;
		WorkstationBean newBean = (WorkstationBean) event.new_beanobj;
		if(!newBean.isNull("vm_host")){
			newBean.put("vm_type", 1);
		}
		else if(!newBean.isNull("vm_machine")){
			newBean.put("vm_type", 2);
		}
	}
	
	public void afterDBEvent(EntityEvent event) throws Exception
	{
		WorkstationBean oldBean = (WorkstationBean) event.old_ro_beanobj;
		WorkstationBean newBean = (WorkstationBean) event.new_beanobj;

		if (event.request.operation == EntityOperation.UPDATE) {
			Long wsId = 0l;
			Integer normalDeviceId = 0;
			if("workstationci".equals(event.request.entity.getName())){
				// The workstationci entity carries the workstation ID in asset_id; other entities
				// use id. optLong gives 0 when the field is absent.
				wsId = newBean.optLong("asset_id");
			}else{
				wsId =newBean.optLong("id");
			}
			
			//Whenever Host/VMServerName is changed delete the existing Details if any
			if (!oldBean.isNull("vm_name") && !newBean.isNull("vm_server_type"))
			{
				// An old VM name together with a new server type means the workstation became a
				// host, so its VMInfo rows are removed.
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("VMInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
			}			
			else if (!oldBean.isNull("vm_server_type") && !newBean.isNull("vm_name")) 
			{
				// An old server type together with a new VM name means the workstation became a
				// VM, so its VMHosts rows are removed.
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("VMHosts", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
			}
			// vm_type 0 marks a normal device, so both VMInfo and VMHosts rows for the workstation
			// are removed.
			if(newBean.has("vm_type") && normalDeviceId.equals(newBean.getInt("vm_type"))){
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("VMInfo", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("VMHosts", "WORKSTATIONID"), wsId, QueryConstants.EQUAL));
			}
		}
    }
	/**
	 * Returns false unconditionally for this entity.
	 */
	public boolean isNotificationNeededForDeleteFailure(){
		return false;
	}
}
