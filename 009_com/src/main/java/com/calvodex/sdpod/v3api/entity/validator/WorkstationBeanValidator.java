/*
 * Validates and prepares workstation beans, building on the asset validation in the parent class.
 * validate rejects conflicting VM fields and strips fields that do not fit the device type: 1 is a
 * VM, 2 is a VM host and 0 is a normal device. It requires the product to belong to the
 * Workstation or Server component type, skips the remaining checks for some narrow updates, and
 * enforces the is_server and domain rules on add. preProcess fills in defaults first and then
 * calls the parent's preProcess.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.WorkstationBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.Map;

public class WorkstationBeanValidator extends AssetBeanValidator
{
	public WorkstationBeanValidator(Entity entity) {
		super(entity);
	}
	
	public boolean validate(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest req) throws Exception
	{
		boolean valid = super.validate(diff, currentBean, req);
		EntityOperation op=APIContext.getAPIRequest().operation;
		Integer vmHostId = 2;
		Integer vmId=1;
		Integer normalDeviceId=0;
		
		WorkstationBean bean =(WorkstationBean) currentBean;
			
		SDResourceBundle bnd=new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
		
		// On add, a bean with no vm_type, or with device type 0, may not hold any VM value; keys
		// that are present but null are removed so that later steps do not see them.
		if(op.equals(EntityOperation.ADD) && (bean.isNull("vm_type")|| (normalDeviceId.equals(bean.getDeviceType())))){
			if(!bean.isNull("vm_server_type") || !bean.isNull("vm_host") || !bean.isNull("allowed_vms") || !bean.isNull("vm_name"))
				throw new SDPAPIException(4012,"vm_type");
			if(bean.has("vm_server_type") || bean.has("vm_host") || bean.has("allowed_vms") || bean.has("vm_name")){
				bean.remove("vm_server_type");
				bean.remove("vm_name");
				bean.remove("vm_host");
				bean.remove("allowed_vms");
			}		
		}
		// When an update changes vm_type, the fields of the other role are dropped: a VM (1) loses
		// its host fields and a host (2) loses its guest fields. Without this, stale values would
		// trip the conflict check below.
		if(op.equals(EntityOperation.UPDATE)){
			if(diff.containsKey("vm_type")){								
				Integer device_type=bean.getDeviceType();
				if(device_type.equals(vmId)){
					bean.remove("vm_server_type");
					bean.remove("allowed_vms");
				}
				else if(device_type.equals(vmHostId)){
					bean.remove("vm_name");
					bean.remove("vm_host");
				}	
			}
		}
		// Guest fields (vm_host, vm_name) and host fields (vm_server_type, allowed_vms) cannot
		// both be set, and allowed_vms needs vm_server_type.
		if((!bean.isNull("vm_host") || !bean.isNull("vm_name")
				) && (!bean.isNull("vm_server_type") || !bean.isNull("allowed_vms")
						)){
			throw new SDPAPIException(bnd.getString("sdp.workstation.virtual.machine.error"),4001);
		}
		else if(!bean.isNull("allowed_vms") && bean.isNull("vm_server_type"))
			throw new SDPAPIException(bnd.getString("sdp.workstation.vm.host.type.missing"),4012,"vm_server_type");
		else {
			// The type ids are resolved from the edited display names of Workstation and Server,
			// so renamed types still match.
			Long wsTypeId=AssetUtil.getInstance().getComponentTypeId(AssetUtil.getInstance().getEditedProductType("Workstation"));
			Long serverTypeId=AssetUtil.getInstance().getComponentTypeId(AssetUtil.getInstance().getEditedProductType("Server"));
			Long pdid = bean.getProductId();
			Long ptyid =AssetUtil.getInstance().getComponentTypeId(pdid);
			// A product whose component type is neither Workstation nor Server is rejected with
			// 4001 on product.
			if(ptyid.longValue() != wsTypeId.longValue()){			
				if(serverTypeId.longValue()!=ptyid.longValue()){
					throw new SDPAPIException(4001, "product");
				}
			}
			
			// An update confined to these fields returns early and skips the VM and is_server
			// checks. A diff holding only product returns here, and so does a diff holding product
			// and user, because user is one of the listed keys.
			if(diff!=null){
				if((diff.size()==1 && diff.containsKey("product")) 
					|| (diff.containsKey("remote_control_prompt_enable"))){
					return valid;
				}
				if(diff.containsKey("credential")){
					return valid;
				}
				if(diff.containsKey("used_by_asset") || diff.containsKey("user") || diff.containsKey("department")
						|| diff.containsKey("lease_start") || diff.containsKey("lease_end")){
					return valid;
				}
			}
			if(op.equals(EntityOperation.ADD) || op.equals(EntityOperation.UPDATE)){
				// The product object must be present on both add and update, because its id is
				// read before any other check.
				Long productId=currentBean.getJSONObject("product").getLong("id");
				// A host (2) needs vm_server_type and may not link to a host or name. A VM (1) may
				// not carry host fields.
				if(currentBean.has("vm_type")){
					Integer deviceType=bean.getDeviceType();
					if(vmHostId.equals(deviceType) && bean.isNull("vm_server_type")){
						throw new SDPAPIException(bnd.getString("sdp.workstation.vm.host.type.missing"),4001);
					}
					if(vmHostId.equals(deviceType) && (!bean.isNull("vm_name") || !bean.isNull("vm_host"))){
						throw new SDPAPIException(bnd.getString("sdp.workstation.vm.association.error"),4001);
					}
					if(vmId.equals(deviceType) && (!bean.isNull("vm_server_type") || !bean.isNull("allowed_vms"))){
						throw new SDPAPIException(bnd.getString("sdp.vm.mandatory.fields.error"),4001);
					}					
				}
				// On add, fields that do not fit the chosen device type are removed after the
				// checks, so they are never stored.
				if(op.equals(EntityOperation.ADD)){
					if(!currentBean.isNull("vm_type")){
						Integer deviceType=bean.getDeviceType();
						if(vmId.equals(deviceType)){
							bean.remove("vm_server_type");
							bean.remove("allowed_vms");
						}
						else if(vmHostId.equals(deviceType)){
							bean.remove("vm_name");
							bean.remove("vm_host");
						}
					}
					// When the product is a server product, an explicit is_server value on add
					// must be true.
					if(!currentBean.isNull("is_server") && AssetApiUtil.isServerProduct(AssetUtil.getInstance().getComponentTypeId(productId))){											
						boolean isServerDevice = currentBean.getBoolean("is_server");
						if(!isServerDevice)
							throw new SDPAPIException(4001,"is_server");					
					}
				}
				// A domain key that is sent explicitly as null is rejected on add; an absent key
				// is allowed.
				if(op.equals(EntityOperation.ADD) && bean.has("domain") && bean.isNull("domain"))
					throw new SDPAPIException(4001,"domain");				
			}

		}
		return valid;
		
	}
	
	public void preProcess(Map<String, FieldDiff> diff,	EntityBeanObject currentBean) throws Exception
	{
		WorkstationBean bean =(WorkstationBean) currentBean;
		
		EntityOperation op=APIContext.getAPIRequest().operation;
		bean.getComputerSystem();
		
		
		if(op.equals(EntityOperation.ADD)){
			// On add, a VM linked to a host but given no VM name takes the asset name as its VM
			// name.
			if(bean.getVMHost()!=null && bean.getVMName()==null){
				String asset_name=bean.getAssetName();
				bean.setVMName(asset_name);		
				currentBean=(EntityBeanObject)bean;
			}
			// The remote control prompt defaults to true when its key is sent as null, or when
			// agent_version is present and the prompt is not set.
			if(bean.isNull("is_remote_control_prompt_enabled") && (bean.has("is_remote_control_prompt_enabled") || bean.has("agent_version"))){
				bean.put("is_remote_control_prompt_enabled", true);
			}
		}
		else if(op.equals(EntityOperation.UPDATE))
		{
			Long productId=currentBean.getJSONObject("product").getLong("id");
			// On update a server product gets is_server forced to true, whereas validate rejects a
			// false value on add.
			if(!currentBean.isNull("is_server") && AssetApiUtil.isServerProduct(AssetUtil.getInstance().getComponentTypeId(productId))){											
				boolean isServerDevice = currentBean.getBoolean("is_server");
				if(!isServerDevice){					
					currentBean.put("is_server", Boolean.TRUE);					
				}
			}
		}
		// The parent's preProcess runs last, so it sees the defaults filled in above.
		super.preProcess(diff, currentBean);
	    
	}
}
