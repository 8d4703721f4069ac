/*
 * Validates and normalizes asset beans for add and update API operations: barcode uniqueness,
 * ownership rules tied to the asset state, loan and lease date pairing, license limits and cost
 * restrictions. validate runs the base-class checks first, then may change the bean and the diff
 * map (default state, injected state diff, dropped loan fields, flags) or throw SDPAPIException.
 * preProcess reshapes the ownership fields and derives department, site, purchase cost and IP
 * addresses from what the bean already holds. Both branch on the operation and on which keys the
 * diff map of changed fields contains. Ownership decisions rest on the two state-id lists that
 * AssetApiUtil.getOwnerMandatoryStates returns for false and for true; validate also leaves
 * transient values on the request for later steps.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.CurrencyUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.AssetBean;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.servicedesk.asset.util.BarcodeUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds asset-specific rules to the default entity validator; it has no fields of its own, so all
 * working state lives in the bean, the diff map and the request.
 */
public class AssetBeanValidator extends DefaultEntityValidator {

	public AssetBeanValidator(Entity entity) {
		super(entity);
	}

	/**
	 * Deletes each named key, so it is absent afterwards; preProcess uses this on add, and
	 * updateNull (explicit nulls) on update.
	 */
	protected void removeFields(EntityBeanObject currentBean, String... fields) {
		for(String field : fields) {
			currentBean.remove(field);
		}
    }
	
	
	/**
	 * Stores the value through the bean's put, replacing whatever the key held before.
	 */
	public void set(EntityBeanObject currentBean, String field, Object value) {
		currentBean.put(field, value);
	}
	
	/**
	 * Keeps each key present but set to JSONObject.NULL, so bean.isNull reports true for it while
	 * the key still appears in the bean.
	 */
	protected void updateNull(EntityBeanObject currentBean, String... fields) {
		for(String field : fields) {
			set(currentBean,field,JSONObject.NULL);
		}
	}
		
	
	/**
	 * Handles barcode uniqueness here and defers every other field, and a blank or "-" barcode on
	 * update, to the base class; returning true ends the check as passed. On update a lookup runs
	 * only when the diff shows the barcode changed. Example: updating just the name of an asset
	 * with barcode "B1" returns true without any lookup, because diff lacks "barcode".
	 */
	@Override
	protected boolean doIndividualUniqueCheck(Field field, EntityOperation oper, Map<String, FieldDiff> diff, EntityBeanObject currentBean) throws DataAccessException, Exception {
			
		if (field.isUnique() && field.getName().equals("barcode")) {
			if(oper == EntityOperation.UPDATE) {
					String barcode = ((AssetBean)currentBean).getBarCode();
					if(barcode!=null && !"".equals(barcode) && !"-".equals(barcode)) {					
						// A true result from isBarcodeAvail raises code 4008 naming the field; the
						// diff test means an unchanged barcode is never looked up.
						if(diff.containsKey("barcode") && BarcodeUtil.getInstance().isBarcodeAvail(barcode)) {
							throw new SDPAPIException(4008, "barcode");
						}
						return true;
					}
				}else if (oper.equals(EntityOperation.ADD)) {
					String barcode = ((AssetBean)currentBean).getBarCode();
					if (BarcodeUtil.getInstance().isBarcodeAvail(barcode)) {
						throw new SDPAPIException(4008, "barcode");
					}
					return true;
				}
			}
			return super.doIndividualUniqueCheck(field, oper, diff, currentBean);
		}
	

	/**
	 * Returns the base-class result, but its own rules run whatever that result is, and the first
	 * failed rule throws; the ownership and cost checks at the end run only when the base result
	 * is true. It also writes to the bean, the diff and the request, so later steps see the
	 * defaulted state, the injected state diff and the transient flags.
	 */
	@Override
	public boolean validate(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest req) throws Exception {
		AssetBean bean=(AssetBean)currentBean;
		if(req.requestPolicy.skipBasicValidation) {
			return true;
		}
		boolean valid = super.validate(diff, currentBean, req);
		req.inputData.getCurrentBeanObject();
		EntityOperation op = req.operation;
		SDResourceBundle bnd= new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
		
		// On add without a state, the state comes from ownership: no department and no user gives
		// "In Store", otherwise "In Use". An asset added with only used_by_asset therefore starts
		// as "In Store".
		if(op.equals(EntityOperation.ADD) && bean.optJSONObject("state")==null) {
			if (bean.getDepartment() == null && bean.getUser() == null) {
				bean.setState(CommonAssetUtil.getInstance().getAssetStateId("In Store"));
			} else {
				bean.setState(CommonAssetUtil.getInstance().getAssetStateId("In Use"));
			}
		}
		
		// An update that changes user or department but not state, on an asset whose state is in
		// neither owner list, moves the state to "In Use" and adds a state diff. The license check
		// further down then treats it as a state change. Example: a stored state id outside both
		// lists plus a new user yields a diff from that id to the "In Use" id.
		if(op.equals(EntityOperation.UPDATE) && (diff.containsKey("user") || diff.containsKey("department")) && !diff.containsKey("state")){
			JSONObject stateObj=bean.getAssetState();
			// Reading the id through toString accepts either a numeric value or a numeric string
			// in the state object.
			Long stateId=Long.valueOf(stateObj.get("id").toString());
			ArrayList<Long> mandateOwnershipStates= AssetApiUtil.getOwnerMandatoryStates(false);
			ArrayList<Long> justOwnershipIDs=AssetApiUtil.getOwnerMandatoryStates(true);
		
			if(!mandateOwnershipStates.contains(stateId) && !justOwnershipIDs.contains(stateId)){
				bean.setState(CommonAssetUtil.getInstance().getAssetStateId("In Use"));
				FieldDiff stateDiff = new FieldDiff("state", stateId, CommonAssetUtil.getInstance().getAssetStateId("In Use"));
				diff.put("state", stateDiff);
			}
		}
		
		// On add, collection fields that allow creating referenced entities may only carry new
		// objects; any element with an "id" is rejected with code 4001 naming that field.
		if (op.equals(EntityOperation.ADD)) {
			List entityFields = req.entity.getFields();
			for(int ind=0; ind<entityFields.size();ind++) {
				Field field = (Field) entityFields.get(ind);
				if (field.isAddRefEntityEnabled()) {
					if (field.isCollection() && bean.has(field)) {
						JSONArray refEntity= bean.optJSONArray(field);
						for(int index=0;index<refEntity.length();index++){
							JSONObject refObject=refEntity.optJSONObject(index);
							if (refObject!= null && refObject.has("id")) {
								throw new SDPAPIException(4001, field.getName());
							}
						}
					}
				}
			}
			// A device_type is refused on add when the product is a component.
			if(!bean.isNull("device_type")) {
				Long productId= bean.getProductId();
				if(AssetUtil.getInstance().isComponent(productId)) {
				throw new SDPAPIException(4001, "device_type");
				} 
			}
		}
		
		// setAssociationChange(true) is called exactly when an update leaves user, department and
		// used_by_asset all out of the diff.
		if (op.equals(EntityOperation.UPDATE) && !diff.containsKey("user") && !diff.containsKey("department") && !diff.containsKey("used_by_asset")) {
			bean.setAssociationChange(true);
		}
		
		// On add, loan_start or loan_end sent as an explicit null is rejected, while leaving the
		// key out passes; && binds tighter than ||, so each key is tested for present-and-null on
		// its own.
		if (op.equals(EntityOperation.ADD) && (bean.has("loan_start") && bean.isNull("loan_start") || 
				bean.has("loan_end") && bean.isNull("loan_end"))) {
			throw new SDPAPIException(4001, "loan_start/loan_end");
		}
		// Purchase cost or acquisition date changes mark the request so a later step knows the
		// depreciation inputs changed; preProcess sets the same flag when it derives a purchase
		// cost.
		if(op.equals(EntityOperation.UPDATE) && (diff.containsKey("purchase_cost") || diff.containsKey("acquisition_date"))) {
			req.setTransientValue("depreciationConfigChange", true);
		}
		// On add, a non-empty barcode that isBarcodeAvail reports fails with a localized message;
		// an empty string sent explicitly fails with code 4001, while a missing barcode passes.
		String barcode = bean.getBarCode();
		if(barcode!=null && !"".equals(barcode) && op.equals(EntityOperation.ADD)) {
			if(BarcodeUtil.getInstance().isBarcodeAvail(barcode)) {
				throw new SDPAPIException(bnd.getString("ae.barcode.assetDefAction.barcodeAlreadyExist"),4001);
			}
		}
		if(barcode!=null && "".equals(barcode) && op.equals(EntityOperation.ADD)) {
			if(bean.has("barcode")) {
			  throw new SDPAPIException(4001,"barcode");
			}
		}
		
		/********* Check for Asset Count Based on License ***********/
		JSONObject product = bean.getProduct();
		// Both the license check and the state-change flag below need the product object; a bean
		// without a product skips this block.
		if(product != null) {
			boolean isITResource = AssetUtil.getInstance().isITResource(product.getLong("id"));
			// Adding an IT resource fails with code 7001 when isLicenseCountAvailable returns
			// false; the workstation count is put into the message.
			if(op.equals(EntityOperation.ADD) && isITResource) {
				boolean isLicenseCountAvailable =  AssetUtil.getInstance().isLicenseCountAvailable();
				if(!isLicenseCountAvailable) {
					throw new SDPAPIException("Your license type does not allow you to add or discover more than " + AssetUtil.getInstance().getWorkstationCount() + " Workstations.", 7001);
				}
			}
			if(op.equals(EntityOperation.UPDATE) && diff.containsKey("state")){
				// Set on every update with a state diff once a product is present, whether or not
				// the license check below applies.
				req.setTransientValue("isStateChange", true);
				// The old state value is cast to Long; the state diff built above also stores Long
				// values, so the cast holds for it.
				Long prevAssetId=(Long) diff.get("state").getOldValue();
				// Leaving "Expired" or "Disposed" puts an IT resource back under the license
				// limit, so the same count check as on add is repeated.
				if(prevAssetId.equals(CommonAssetUtil.getInstance().getAssetStateId("Expired")) ||
						prevAssetId.equals(CommonAssetUtil.getInstance().getAssetStateId("Disposed"))) {
					if(isITResource) {
					boolean isLicenseCountAvailable =  AssetUtil.getInstance().isLicenseCountAvailable();
					if(!isLicenseCountAvailable) {
						throw new SDPAPIException("Your license type does not allow you to add or discover more than " + AssetUtil.getInstance().getWorkstationCount() + " Workstations.", 7001);
						}}}
			}
		 }
		
		// A component cannot be made loanable: on update this fails, while on add the flag is
		// reset to false and the request goes on.
		if(op.equals(EntityOperation.UPDATE) && diff.containsKey("is_loanable")) {
			if(AssetUtil.getInstance().isComponent(product.optLong("id"))){
				throw new SDPAPIException(bnd.getString("sdp.assets.ownership.loanable.check"), 4001, "is_loanable");
			}
		}
		if(op.equals(EntityOperation.ADD) && bean.optBoolean("is_loanable")) {
			if(AssetUtil.getInstance().isComponent(product.optLong("id"))){
				bean.setLoanable(false);
			}
		}
		
		// The ownership rules depend on which list holds the resulting state id: the
		// false-argument list (activeStateIDs) needs a user, department or parent asset, the
		// true-argument list allows one within limits, and any other state rejects owners set on
		// add or changed on update.
		if (valid) {
			JSONObject resourceState =bean.getAssetState();
			if(resourceState!=null) {
				
				ArrayList<Long> activeStateIDs= AssetApiUtil.getOwnerMandatoryStates(false);
				ArrayList<Long> justOwnershipIDs=AssetApiUtil.getOwnerMandatoryStates(true);
				Long resourceStateId=resourceState.getLong("id");
				// In a state outside both lists, both loan dates are removed whenever either is
				// non-null.
				if (!activeStateIDs.contains(resourceStateId) && 
						justOwnershipIDs != null && !justOwnershipIDs.contains(resourceStateId)){
					if(!bean.isNull("loan_start") || !bean.isNull("loan_end")) { 
						bean.remove("loan_start");
						bean.remove("loan_end");
					}
				}
				
				if(activeStateIDs.contains(resourceStateId)) {
					// A component in an owner-required state must be attached to a parent asset.
					// An update that changes neither state nor used_by_asset and has no parent
					// only raises the product-change flag; otherwise a missing parent throws, and
					// a present one removes user and department.
					if(AssetUtil.getInstance().isComponent(bean.getProductId())){
						if (bean.isNull("used_by_asset") && op.equals(EntityOperation.UPDATE) && !diff.containsKey("state") && !diff.containsKey("used_by_asset")) {
							bean.setProductChange(true);
						} else if (bean.isNull("used_by_asset")){
							throw new SDPAPIException (bnd.getString("sdp.assets.ownership.association"),4001,"used_by_asset");
						}else {
							bean.remove("user");
							bean.remove("department");
						}
					}
					JSONObject usedByAsset= bean.getUsedByAsset();
					if(usedByAsset!=null) {
						Long assetId=null;
						// For the "assetci" and "workstationci" entities the asset's own id comes
						// from asset_id, otherwise from the bean id; it is used for the
						// self-association test and the child-resource lookup.
						if("assetci".equals(req.entity.getName()) || "workstationci".equals(req.entity.getName())) {
							assetId=bean.optLong("asset_id");
						} else {
							assetId=bean.getId();
						}
						if(op.equals(EntityOperation.UPDATE) && assetId!=null) {
							if(assetId.equals(bean.getUsedByAssetID())) {
								throw new SDPAPIException(bnd.getString("sdp.resource.self.association.error"), 4001);
							}
						}
						
						JSONObject usedBy =bean.getUser();
						JSONObject department =bean.getDepartment();
						// On add, a parent asset excludes both user and department, and
						// JSONObject.NULL as well as Java null counts as unset. On update the
						// clash is only raised when used_by_asset changes together with a changed,
						// non-null user or department.
						if(EntityOperation.ADD.equals(op)) {
							if ((usedBy != JSONObject.NULL) && (usedBy != null)) {
								throw new SDPAPIException(bnd.getString("sdp.assets.ownership.user.constraint"), 4001, "user");
							}else if ((department != JSONObject.NULL) && (department != null)) {
								throw new SDPAPIException(bnd.getString("sdp.assets.ownership.department.constraint"), 4001, "department");
							}
						}else if (EntityOperation.UPDATE.equals(op)) {
							if (diff != null
								&& diff.containsKey("used_by_asset") 
								&& ((diff.containsKey("department") && bean.getDepartment()!=null) ||
									(diff.containsKey("user") && bean.getUser()!=null))) {
								throw new SDPAPIException(bnd.getString("sdp.assets.ownership.user.dept.check"), 4001, "user");						
							}
						}
						
						 Long id =bean.getUsedByAssetID();
							// The parent id must name an existing asset, otherwise the ownership
							// message is thrown against used_by_asset.
							if (!AssetUtil.getInstance().isAsset(id)) {
								throw new SDPAPIException(bnd.getString("sdp.assets.ownership.association"), 4001, "used_by_asset");
							}
						// Lease keys are dropped only when both are null; a single lease date
						// stays on the bean.
						if (bean.isNull("lease_start") && bean.isNull("lease_end")) {
							bean.remove("lease_start");
							bean.remove("lease_end");
						} 
							
						if (op.equals(EntityOperation.UPDATE)) {
							// On update, an asset for which this lookup returns any associated
							// resources cannot itself be attached to a parent.
							List<Long> associatedResources = AssetApiUtil.getImmediateAssociatedResources(assetId, true);
							if (associatedResources.size() != 0) {
								throw new SDPAPIException(bnd.getString("sdp.assets.parent.association.check"), 4001);
							}
						}
						
						Long associatedAssetId = bean.getUsedByAssetID();
						// The parent must be a key of the map getSiteAssetListToSelect returns
						// with every filter null; its id goes into the localized message.
						Map allowedAssets = AssetUtil.getInstance().getSiteAssetListToSelect(null, null, null, null, null);
						if (!allowedAssets.containsKey(associatedAssetId)) {
							Long[] arg = {associatedAssetId};
							throw new SDPAPIException(bnd.getString("sdp.assets.association.error", arg), 4001, "used_by_asset");
						}
					} else {
						
					    JSONObject usedBy =bean.getUser();
						JSONObject department =bean.getDepartment();
						
						// The department map holds those from the logged-in user's associated
						// sites; a department object without "id" leaves deptId null and fails.
						if(department!=null){ //The department must be one the logged-in user's sites allow
							Long deptId= null;
			    			if(department.has("id")) {
			    				deptId=department.optLong("id");
			    			}
							Map departmentMap = new LinkedHashMap<>();
							departmentMap = ServiceDeskUtil.getInstance().getAllDepartmentsToSelect(ServiceDeskUtil.getInstance().getAssociatedSites(APIContext.getLoggedInUserId()).toArray(), null, null, null, true, 0);
							if(deptId==null || !departmentMap.containsKey(deptId)) {
								throw new SDPAPIException(4001, bnd.getString("sdp.users.department.access.error"));
							}	
						}
						
						// The user id is searched linearly in the getAllUserToSelect result,
						// skipping entries with a null id. Example: user 42 absent from every
						// entry throws; a user object without "id" skips the search.
						if(usedBy!=null){
							Long userId= null;
			    			if(usedBy.has("id")) {
			    				userId=usedBy.optLong("id");
			    			}
			    			ArrayList<String> userFields = new ArrayList<String>();
			    			userFields.add("name");
			    			JSONArray userArr = ServiceDeskUtil.getInstance().getAllUserToSelect(null, null, 0, -1, null, null, true, "Asset", userFields, false, null, null, null, true);
			    			if(userId!=null) {
			    				boolean isPresent=false;
				    			for(int ind=0; ind<userArr.length();ind++) {
				    			JSONObject userObject= userArr.getJSONObject(ind);
								if(!userObject.isNull("id")) {
									Long user_id = userObject.optLong("id");
									if (user_id.equals(userId)) {
										isPresent = true;
										break;
									}
				    			}
			    					}
			    				if(!isPresent) {
			    					throw new SDPAPIException(4001,bnd.getString("sdp.users.user.access.error"));	
				    			}
			    				}
			    			}
						
						// Without a parent asset, an owner-required state needs a user or
						// department; this error uses code 4012 rather than 4001.
						if(bean.isNull("user") && bean.isNull("department")) {
							throw new SDPAPIException(bnd.getString("sdp.assets.ownership.user.dept.check"),
									4012,"used_by_asset");
						}
						
						JSONObject lease_startdate=bean.getLoanStart();
						JSONObject lease_enddate=bean.getLoanEnd();
						
						// Loan dates must come as a pair; one without the other throws and names
						// the missing side.
						if(lease_startdate!=null || lease_enddate!=null) {
						if(lease_startdate==null) {
							throw new SDPAPIException(bnd.getString("sdp.inventory.assignownertoWS.jserror1"),
									4001,"loan_start");
						}
						if(lease_enddate==null) {
							throw new SDPAPIException(bnd.getString("sdp.inventory.assignownertoWS.jserror2"),
									4001,"loan_end");
						}
						}
						// A loan start conflicts with a parent asset and with a department-only
						// owner, so a loan needs a user.
						if(!bean.isNull("loan_start")){
							if(!bean.isNull("used_by_asset")){
								throw new SDPAPIException(bnd.getString("sdp.assets.loan.user.error"),
										4001);
							} else if(!bean.isNull("department") && bean.isNull("user")) {
								throw new SDPAPIException(bnd.getString("sdp.assets.loan.department.error"),
										4001);
							}
						}
					}
				} else if(justOwnershipIDs!=null && justOwnershipIDs.contains(resourceStateId)){
					
					// In a state from the true-argument list, a parent asset cannot be combined
					// with a user or department. On add this is judged from the bean, on update
					// only when both fields are in the diff; errors name "state".
					JSONObject department =bean.getDepartment();
					JSONObject usedByAsset= bean.getUsedByAsset();
					JSONObject usedBy =bean.getUser();
					Long assetId=bean.optLong("asset_id");
					
					if(op!=null && op.equals(EntityOperation.ADD)){
						if(usedByAsset!=null && usedBy!=null){
							throw new SDPAPIException(bnd.getString("sdp.assets.ownership.combination.error"),
									4001, "state");
						} else if(usedByAsset!=null && department!=null){
							throw new SDPAPIException(bnd.getString("sdp.assets.ownership.combination.error"),
									4001, "state");
						}
					} else if(op!=null && op.equals(EntityOperation.UPDATE)){
						if(diff.containsKey("used_by_asset") && diff.containsKey("user") && usedByAsset!=null && usedBy!=null){
							throw new SDPAPIException(bnd.getString("sdp.assets.ownership.combination.error"),
									4001, "state");
						} else if(diff.containsKey("used_by_asset") && diff.containsKey("department") && usedByAsset!=null && department!=null){
							throw new SDPAPIException(bnd.getString("sdp.assets.ownership.combination.error"),
									4001, "state");
						}
					}
					
					// Self-association on update compares asset_id with the parent id.
					if (op.equals(EntityOperation.UPDATE) && assetId!=null) {
						if(assetId.equals(bean.getUsedByAssetID())) {
							throw new SDPAPIException(bnd.getString("sdp.resource.self.association.error"), 4001);
						}
					}
				} else {
					// States in neither list reject owners: on add any of parent, user,
					// department; on update only those in the diff and non-null. The first match
					// in the order parent, user, department decides the message.
					JSONObject department =bean.getDepartment();
					JSONObject usedByAsset= bean.getUsedByAsset();
					JSONObject usedBy =bean.getUser();
					if(op!=null && (op.equals(EntityOperation.ADD) || (op.equals(EntityOperation.UPDATE) && diff!=null && (diff.containsKey("department") || diff.containsKey("used_by_asset") || diff.containsKey("user"))))){
						if(op.equals(EntityOperation.UPDATE)) {
							if(diff.containsKey("used_by_asset") && usedByAsset!=null){
								throw new SDPAPIException(
										bnd.getString("sdp.assets.state.parentasset.error"),
										4001,"state");
							} else if(diff.containsKey("user") && usedBy!=null){
								throw new SDPAPIException(
										bnd.getString("sdp.assets.state.user.error"),
										4001,"state");
							} else if(diff.containsKey("department") && department!=null){
								throw new SDPAPIException(
										bnd.getString("sdp.assets.state.department.error"),
										4001,"state");
							}
						} else {
						if(usedByAsset!=null){
							throw new SDPAPIException(
									bnd.getString("sdp.assets.state.parentasset.error"),
									4001,"state");
						} else if(usedBy!=null){
							throw new SDPAPIException(
									bnd.getString("sdp.assets.state.user.error"),
									4001,"state");
						} else if(department!=null){
							throw new SDPAPIException(
									bnd.getString("sdp.assets.state.department.error"),
									4001,"state");
						}}
					}
				}
				
				// "Disposed" and "Expired" assets refuse costs: on add any non-null purchase_cost,
				// operational_cost or costs fails, on update any of them in the diff.
				if(resourceStateId.equals(CommonAssetUtil.getInstance().getAssetStateId("Disposed")) || 
						resourceStateId.equals(CommonAssetUtil.getInstance().getAssetStateId("Expired"))) {
					
					if(op.equals(EntityOperation.ADD)) {
						if(!bean.isNull("purchase_cost") || !bean.isNull("operational_cost") || !bean.isNull("costs")) {
							throw new SDPAPIException(
									bnd.getString("sdp.asset.cost.restriction"),
									4001,"state");
						}
					} else if(op.equals(EntityOperation.UPDATE)) {
						if(diff.containsKey("costs") || diff.containsKey("purchase_cost") || diff.containsKey("operational_cost")) {
							throw new SDPAPIException(
									bnd.getString("sdp.asset.cost.restriction"),
									4001,"state");
						}
					}
				} 
				} 
			}
		return valid;
	}

	/**
	 * Gets the operation from the request held in APIContext rather than from a parameter. The
	 * steps run in order: product-change flag, clearing owners for states that do not allow them,
	 * choosing between user and parent, aligning department with user, deriving site, vendor-based
	 * purchase cost, then IP addresses. Later steps read fields that earlier steps cleared or
	 * filled, so reordering changes the results.
	 */
	public void preProcess(Map<String, FieldDiff> diff, EntityBeanObject currentBean) throws Exception {
		AssetBean bean=(AssetBean)currentBean;
		EntityOperation op= APIContext.getAPIRequest().operation;
		APIRequest apiReq= APIContext.getAPIRequest();
		new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId());
		ArrayList<Long> activeStateIDs= AssetApiUtil.getOwnerMandatoryStates(false);
		ArrayList<Long> maintainOwnershipIDs=AssetApiUtil.getOwnerMandatoryStates(true);	
		JSONObject resourceState=bean.getAssetState();
		Long resourceStateId= bean.getAssetStateId();
		
		//Product change is ongoing
		if(op.equals(EntityOperation.UPDATE) && diff.containsKey("product")) {
			// Only a change between component types counts; when the old product's type lookup
			// returns null, the flag is not set here.
			Long oldProductId=(Long)diff.get("product").getOldValue();
			Long newProductId=(Long)diff.get("product").getNewValue();
			String oldProductType=AssetUtil.getInstance().getComponentType(oldProductId);
			String newProductType=AssetUtil.getInstance().getComponentType(newProductId);
			if(oldProductType!=null && !oldProductType.equals(newProductType)) {
				bean.setProductChange(Boolean.TRUE);
			}
		}
		//Default the product-modified flag to false when it is not set
		if(bean.isNull("is_product_modified")) {
			bean.setProductChange(Boolean.FALSE);
		}
		
		if(resourceStateId != null) {
			Long inRepairStateId= CommonAssetUtil.getInstance().getAssetStateId("In Repair");				
			// States in neither list, other than "In Repair", lose user, department, parent and
			// lease fields: explicit nulls on update, removal on add. "In Repair" removes them for
			// either operation.
			if(!activeStateIDs.contains(resourceStateId) && 
					(maintainOwnershipIDs == null || (maintainOwnershipIDs!=null && !maintainOwnershipIDs.contains(resourceStateId))) && !resourceStateId.equals(inRepairStateId)) {
				
				if(op.equals(EntityOperation.UPDATE))
					updateNull(currentBean, "user","department","used_by_asset","lease_start","lease_end");
				else
					removeFields(currentBean, "user","department","used_by_asset","lease_start","lease_end");
			}
			else if(resourceStateId.equals(inRepairStateId)) {
				removeFields(currentBean, "user","department","used_by_asset","lease_start","lease_end");
			}
		}
		// With the state unchanged and in either owner list, the owner kind the update sets
		// replaces the other one.
		if(diff!=null && !diff.containsKey("state") && (activeStateIDs.contains(resourceState.optLong("id")) || 
				(maintainOwnershipIDs != null && maintainOwnershipIDs.contains(resourceState.optLong("id"))))) {
			if(diff.containsKey("used_by_asset") && !bean.isNull("used_by_asset")) { //incase of an update, if both used_by_asset and user are present, used_by_asset is preferred.
				bean.setUser(null);
				bean.setDepartmentId(null);
			}
			else if(diff.containsKey("user") && !bean.isNull("user") || diff.containsKey("department") && !bean.isNull("department")) {
				bean.setUsedByAssetID(null);} 
		} //Incase of an update, if a dept or user is set for an associative asset, it deassociates
		
		// A department change without a user change drops the user, so only the new department
		// remains as owner.
		if(op.equals(EntityOperation.UPDATE) && diff!=null && diff.containsKey("department") && !diff.containsKey("user")){
			bean.setUser(null);
		}
		// A user change alone keeps the department only if it equals the user's own department
		// from getDepartmentIdForUser; otherwise it is cleared and the step at the
		// user-without-department check below fills in the user's department.
		if(op.equals(EntityOperation.UPDATE) && diff!=null && diff.containsKey("user") && !diff.containsKey("department") && !bean.isNull("department")){
			Long userid=bean.getUserID();
			Long currentDeptId=bean.getDepartmentID();
			Long deptId=AssetUtil.getInstance().getDepartmentIdForUser(userid);
			if(currentDeptId!=null && !currentDeptId.equals(deptId)) {
				bean.setDepartmentId(null);
			}
		}
		// Changing both user and department requires them to match, otherwise code 4001 on
		// "department". Example: a user in department 7 sent with department 9 throws.
		if(op.equals(EntityOperation.UPDATE) && diff!=null && diff.containsKey("user") && diff.containsKey("department") && !bean.isNull("department")){
			Long userid=bean.getUserID();
			Long currentDeptId=bean.getDepartmentID();
			Long deptId=AssetUtil.getInstance().getDepartmentIdForUser(userid);
			if(currentDeptId!=null && !currentDeptId.equals(deptId)) {
				throw new SDPAPIException(4001,"department");
			}
		}
		if(op.equals(EntityOperation.UPDATE) && diff!=null && diff.containsKey("used_by_asset")){
			bean.setUser(null);
			bean.setDepartmentId(null);
		}//Incase of an update, associating with a parent asset clears the user and department
		// A user without a department gets the user's department when one exists, and the parent
		// link is removed, so on add the department is filled from the user.
		if(!bean.isNull("user") && bean.isNull("department")) {
			Long userid=bean.getUserID();
			Long deptId=AssetUtil.getInstance().getDepartmentIdForUser(userid);
			if(deptId!=null) {
				bean.setDepartmentId(deptId);
			}
			bean.remove("used_by_asset");
		}
		// A department without a site takes the department's site and drops the parent link; a
		// remaining parent link then sets the site from the parent asset, overriding any earlier
		// site.
		if(!bean.isNull("department") && bean.isNull("site")) {
			Long siteId=AssetUtil.getInstance().getSiteDepartment(bean.getDepartmentID());
			bean.setSite(siteId);
			currentBean.remove("used_by_asset");
		}
		if(!bean.isNull("used_by_asset")) {
			Long siteId=CommonAssetUtil.getInstance().getAssetSiteId(bean.getUsedByAssetID());
			bean.setSite(siteId);
		}
		// On add, null lease keys are removed and a user with a department must match that user's
		// own department, as on update.
		if (op.equals(EntityOperation.ADD)) {
			if (bean.isNull("lease_start")) {
				bean.remove("lease_start");
			}
			if (bean.isNull("lease_end")) {
				bean.remove("lease_end");
			}
			JSONObject udfFields=new JSONObject();
			if(!bean.isNull("udf_fields")) {
				udfFields=bean.optJSONObject("udf_fields");
			}
			if(!bean.isNull("user") && !bean.isNull("department")){
				Long userId=bean.getUserID();
				Long currentDeptId=bean.getDepartmentID();
				Long deptId=AssetUtil.getInstance().getDepartmentIdForUser(userId);
				if(currentDeptId!=null && !currentDeptId.equals(deptId)) {
					throw new SDPAPIException(4001,"department");
				}
			}
			
		}
		// A purchase cost counts as present when purchase_cost is non-zero, or else when any costs
		// entry has a cost_factor whose id equals the "Purchase Cost" factor id, or, with no id,
		// whose name is "Purchase Cost". A zero purchase_cost counts as absent.
		boolean isPurchaseCostPresent = false;
		if(op.equals(EntityOperation.ADD)) {
			if(!bean.isNull("purchase_cost") && bean.getDouble("purchase_cost")!= 0.0 ){
				isPurchaseCostPresent = true;
			} else {
				JSONArray costs = bean.optJSONArray("costs");
				if(costs != null) {
					for(int index =0;index<costs.length() ;index++) {
						JSONObject costObj = costs.optJSONObject(index);
						JSONObject cost_factor = costObj.optJSONObject("cost_factor");
						Long purchaseCostFactorId = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost");
						if(!cost_factor.isNull("id")) {
							// The long returned by optLong makes == unbox the Long and compare the
							// values.
							if(purchaseCostFactorId != null && purchaseCostFactorId == cost_factor.optLong("id")) {
								isPurchaseCostPresent = true;
							}
						} else {
							String costFactor = cost_factor.optString("name") ;
							if("Purchase Cost".equals(costFactor)) {
								isPurchaseCostPresent = true;
							}
						}
					}
				}
			}
		}

		// The vendor's price fills the purchase cost on update when the vendor changes and
		// purchase_cost is missing or zero, and on add when a vendor is set and no purchase cost
		// was found.
		if((op.equals(EntityOperation.UPDATE)  && diff.containsKey("vendor")  && (bean.isNull("purchase_cost") || bean.optDouble("purchase_cost") == 0.0)) || (op.equals(EntityOperation.ADD) && !bean.isNull("vendor") && !isPurchaseCostPresent)) {
			JSONObject vendor = bean.optJSONObject("vendor");
			JSONObject product = bean.optJSONObject("product");
			Long vendorId = vendor.optLong("id");
			Long productId = product.optLong("id");
			Double price = AssetApiUtil.getPriceForVendor(vendorId, productId);
			JSONObject currencyDetails = new CurrencyUtil().getVendorCurrencyInfo(vendorId);
			Double exchangeRate = currencyDetails.optDouble("currencyExchangeRate");
			// The price is divided by the vendor currency's exchange rate when that rate is
			// non-zero. Example: price 100 at rate 2.0 stores "50.0"; on update this also sets the
			// depreciation flag.
			if(exchangeRate != null && exchangeRate != 0.0 && price != null) {
				price = (price)/ exchangeRate;
			}
			if(price != null) {
				bean.setPurchaseCost(price.toString());
				if(op.equals(EntityOperation.UPDATE) ) {
					apiReq.setTransientValue("depreciationConfigChange", true);
				}
			}
		}
		// The stored IP string is rebuilt from the ip_address values of the network adapters on
		// add with at least one adapter, or on update when network_adapters changed.
		if((op.equals(EntityOperation.ADD) && (bean.getNetworkInfo() != null && bean.getNetworkInfo().length() > 0)) || (op.equals(EntityOperation.UPDATE) && diff.containsKey("network_adapters"))) {
			AssetApiUtil assetUtil = new AssetApiUtil();
			String ipAddresses = assetUtil.getConcatenatedAddress(bean.getNetworkInfo() ,"ip_address");
			bean.setIPAddresses(ipAddresses);
		}
	}
	
}
