/*
 * Checks a product bean after the inherited entity validation and returns that base result.
 * Further checks run only when the base check passed and a product type id is set, and they depend
 * on the type. A hidden type is always rejected. A type whose resource type is Consumable may not
 * carry depreciation details on add. Server and Workstation types may not carry software. The
 * Software type needs a managed software entry that no other product already uses. Any other type
 * may set neither the laptop flag nor software. Each rejection throws SDPAPIException with code
 * 4001.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.software.repository.SoftwareRepository;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.ProductBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class ProductBeanValidator extends DefaultEntityValidator {

	public ProductBeanValidator(Entity entity) {
		super(entity);
		
	}

	public boolean validate(Map<String, FieldDiff> diff,
			EntityBeanObject currentBean, APIRequest req) throws Exception {
		
		boolean valid= super.validate(diff, currentBean, req);
		
		ProductBean bean=(ProductBean)currentBean;
		
		// The bundle is built for the current user so that the laptop error text is localized; the
		// other messages here are passed as plain strings or keys.
		SDResourceBundle bnd=new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
		
		// The operation comes from the shared APIContext request, not from the req argument, so
		// the add-only depreciation rule follows whatever request the context holds.
		EntityOperation op=APIContext.getAPIRequest().operation;
		
		// When the base validation fails, none of the product type rules below run and false is
		// returned unchanged.
		if(valid){
			
			Long prodTypeId=bean.getProductTypeId();
			
			if(prodTypeId!=null){
				
				if(AssetUtil.getInstance().isComponentTypeHidden(prodTypeId)){
					throw new SDPAPIException("Products cannot be added for hidden product types.",4001);
				}
				String prodTypeName=AssetUtil.getInstance().getComponentTypeByName(prodTypeId);
				String resType=AssetApiUtil.getResourceTypeForComponentTypeId(prodTypeId);
				// The resource type is checked before the type name, so a Consumable type never
				// reaches the software or laptop rules in the later branches.
				if(resType!=null && "Consumable".equalsIgnoreCase(resType)){
					JSONObject dep=bean.getDepreciationDetails();
					if(dep!=null && op.equals(EntityOperation.ADD)){
						throw new SDPAPIException("EXTRA_KEY_FOUND_IN_JSON",4001,"depreciation_detail");
					}					
				}
				else if(prodTypeName.equals("Server") || prodTypeName.equals("Workstation")){
					JSONObject swType = bean.getSoftware();
					if(swType!=null){
						throw new SDPAPIException("software field can only be set for products whose product type is software",4001,"software");
					}
				}
				else if(prodTypeName.equals("Software")){
					JSONObject swType = bean.getSoftware();
					if(swType==null){
						throw new SDPAPIException("sdp.inventory.software.jserror.select",4001,"software");
					}
					Boolean isLaptop = bean.getIsLaptop();
					if(isLaptop){
						throw new SDPAPIException(4001,bnd.getString("sdp.product.laptop.condition.check"));
					}
					// The software id is read as a String and used directly as the value matched
					// against SOFTWAREID.
					String id = (String)swType.get("id");
					Criteria softwareCheck=new Criteria(new Column("SoftwareList","SOFTWAREID"),id,QueryConstants.EQUAL);
					DataObject presentData=DataAccessUtil.getInstance().get("SoftwareList", softwareCheck);
					Iterator iteratorPresent=presentData.getRows("SoftwareList");
					// If no SoftwareList row matches the id, neither the managed check nor the
					// reuse check runs, and the product passes.
					if(iteratorPresent.hasNext()){
						Row row=(Row) iteratorPresent.next();
						Long softwareTypeId=(Long) row.get("SOFTWARETYPEID");
						Long softwareId=(Long) row.get("SOFTWAREID");
						// Only software whose type id equals the repository's Managed type id may
						// back a product.
						if(!softwareTypeId.equals(new SoftwareRepository().getSoftwareTypeId("Managed"))){
							throw new SDPAPIException("Software is unmanaged",4001,"software");
						}else{
							Criteria checkUsedSoftware=new Criteria(new Column("ComponentDefinitionSoftware","SOFTWAREID"),softwareId,QueryConstants.EQUAL);
							// On update the bean already has an id, so the product's own link is
							// excluded. For example, re-saving product 7 with its existing
							// software finds no other row and passes.
							if(bean.getId()!=null){
								checkUsedSoftware=checkUsedSoftware.and(new Criteria(new Column("ComponentDefinitionSoftware","COMPONENTID"),bean.getId(),QueryConstants.NOT_EQUAL));
							}
							DataObject usedSoftware=DataAccessUtil.getInstance().get("ComponentDefinitionSoftware", checkUsedSoftware);
							Iterator iterator=usedSoftware.getRows("ComponentDefinitionSoftware");
							// Any ComponentDefinitionSoftware row for this software, other than the
							// product's own, means another product already uses it.
							if(iterator.hasNext()){
								throw new SDPAPIException("This software has already been used for creating a product",4001,"software");	
							}
						}
					}
				}else{

					// Types that are not Consumable, Server, Workstation or Software may set
					// neither the laptop flag nor software.
					Boolean isLaptop = bean.getIsLaptop();
					if(isLaptop){
						throw new SDPAPIException(4001,bnd.getString("sdp.product.laptop.condition.check"));
					}
					JSONObject swType = bean.getSoftware();
					if(swType!=null){
						throw new SDPAPIException("software field can only be set for products whose product type is software",4001,"software");
					}
				}
				
			}
			
			
		}
		return valid;
	}
	
}
