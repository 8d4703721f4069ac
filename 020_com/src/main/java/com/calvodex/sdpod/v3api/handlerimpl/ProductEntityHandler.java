/*
 * Handles product API requests on top of PartialDataHandler. On add and edit, when the
 * ServiceCatalog module is on and the build is not an asset build, it turns the resource_images
 * paths into a comma-separated list of file names stored in ComponentDefinition.IMAGES. On edit,
 * it also adds or removes the ComponentDefinitionComputer row when the product type moves into or
 * out of Workstation/Server. It narrows Software allowed values to managed software not yet linked
 * to a product, prepends an "all products" option for replenishment lists, and serves a
 * configure_depreciation convenience operation. Deletes are refused for products used in assets,
 * POs or PRs, and lists only show visible component types.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.rule.ComputerGroupAssigner;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.AllowedValues;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.EntityOrRelationshipResponse;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.ProductBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.servicedesk.common.ImageUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductEntityHandler extends PartialDataHandler {

	public ProductEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
		// The parent builds the DataObject first; generated values are filled in before the image
		// step, which reads COMPONENTID from the row.
		DataObject dObj = super.convertToDO(apiRequest);
		ProductBean newBean = (ProductBean) apiRequest.inputData.getCurrentBeanObject();
		dObj = DataAccessUtil.getInstance().fillGeneratedValues(dObj);
		if (dObj.containsTable("ComponentDefinition")) {
			boolean isServiceCatalogEnabled = ServiceDeskUtil.getInstance()
					.isModuleEnabled("ServiceCatalog");
			if (isServiceCatalogEnabled && !ServiceDeskUtil.getInstance().isAssetBuild()
					&& newBean != JSONObject.NULL && newBean.optJSONArray("resource_images") != null) {
				// A new product has no earlier images, so the old list passed to
				// handleUploadedImages stays null.
				String oldImages = null;
				Row productRow = dObj.getFirstRow("ComponentDefinition");
				JSONArray inputImages = newBean.optJSONArray("resource_images");
				String[] arr = new String[inputImages.length()];
				// Keeps only the text after the last slash of each trimmed entry: "img/x/a.png"
				// gives "a.png". An entry with no slash has lastIndexOf -1, so substring(0) keeps
				// it whole.
				for (int i = 0; i < inputImages.length(); i++) {
					String tempImage = inputImages.getString(i).trim();
					int index = tempImage.lastIndexOf("/");
					arr[i] = tempImage.substring(index + 1, tempImage.length());
				}
				// Two entries give "a.png,b.png". An empty array gives an empty string, not null.
				String images = String.join(",", arr);
				ImageUtil.getInstance().handleUploadedImages(productRow.getLong("COMPONENTID"),
						ImageUtil.UploadEntity.PRODUCT, oldImages, images);

				productRow.set("IMAGES", images);
				dObj.updateRow(productRow);

			}
		}

		return dObj;
	}

	 @Override
	 protected JSONObject getMetaInfoFor(APIRequest apiRequest) throws Exception {
		 JSONObject toReturn = super.getMetaInfoFor(apiRequest);
		  
		 // Asset builds drop resource_images from the field meta, matching convertToDO and
		 // updateDOForEdit, which skip image handling on those builds.
		 if(ServiceDeskUtil.getInstance().isAssetBuild()) {
			 toReturn.getJSONObject("fields").remove("resource_images");
		 }
	   
		 return toReturn;
	   }

	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id,
			Field referringField, JSONObject referEntJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest)
			throws Exception {
		// Only the Software reference is narrowed; any other field gets the base criteria back
		// unchanged.
		if ("Software".equalsIgnoreCase(referringField.getName())) {
			Long softTypeID = null;
			SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareType"));
			query.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPEID"));
			query.setCriteria(new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"), "Managed",
					QueryConstants.EQUAL));
			DataObject dObj = DataAccessUtil.getInstance().get(query);
			Iterator<Row> it = dObj.getRows("SoftwareType");
			// If several rows match "Managed", the last one read wins. If none match, softTypeID
			// stays null.
			while (it.hasNext()) {
				Row row = it.next();
				softTypeID = (Long) row.get("SOFTWARETYPEID");
			}

			SelectQuery query1 = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
			query1.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"));
			query1.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "SOFTWAREID"));
			// Starts with room for 10 ids and doubles when full, so the 11th id grows the array to
			// 20.
			Long excludedIds[] = new Long[10];
			DataObject dObj1 = DataAccessUtil.getInstance().get(query1);
			Iterator<Row> itr = dObj1.getRows("ComponentDefinitionSoftware");
			int lim = 0;
			while (itr.hasNext()) {
				Row row1 = itr.next();
				// SOFTWAREID is collected, not COMPONENTID, so the list holds every software
				// already linked to some product.
				Long compId = (Long) row1.get("SOFTWAREID");
				if (lim == excludedIds.length) {
					excludedIds = Arrays.copyOf(excludedIds, lim * 2);
				}
				excludedIds[lim] = compId;
				lim++;
			}
			Criteria cri1 = new Criteria(Column.getColumn("SoftwareList", "SOFTWARETYPEID"), softTypeID,
					QueryConstants.EQUAL);
			// Arrays.copyOf trims the array to the lim ids actually filled, so no null slots reach
			// the NOT_IN list.
			Criteria cri2 = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"), Arrays.copyOf(excludedIds, lim),
					QueryConstants.NOT_IN);
			// With no linked software, the NOT_IN part is dropped and only the managed-type filter
			// applies, so an empty NOT_IN list is never built.
			cri2 = lim > 0 ? cri1.and(cri2) : cri1;
			// The software filter is ANDed onto any criteria the caller already has; otherwise it
			// stands alone.
			if (baseCrit != null) {
				baseCrit = baseCrit.and(cri2);
				return baseCrit;
			}
			return cri2;

		}
		return baseCrit;
	}

	@Override
	public void appendAllowedValues(Entity referringEntity, Field referringField, AllowedValues allowedValuesList,
			ListInfo listInfo) {
		// Only lists requested from the asset_replenishment entity get the extra option.
		if (referringEntity.getName().equalsIgnoreCase("asset_replenishment")) {
			if (APIContext.getAPIRequest() != null && APIContext.getAPIRequest().inputData != null) {
				JSONObject inputJson = APIContext.getAPIRequest().inputData.getInputJSON();
				// only added on the first page of the list
				if (inputJson != null && inputJson.has("filter_criteria") && inputJson.has("list_info")
						&& inputJson.getJSONObject("list_info").has("start_index")) {
					// Added only when start_index is 1, so the option appears once, at the top of
					// the first page.
					if (inputJson.getJSONObject("list_info").getLong("start_index") == 1) {
						JSONObject filterBy = inputJson.getJSONObject("filter_criteria");
						if (filterBy.has("site") && filterBy.has("product_type")) {
							Long site = filterBy.optLong("site");
							Long productType = filterBy.optLong("product_type");

							// A site of -1 is turned into null, so the query looks for
							// replenishments with no site.
							if (site == -1) {
								site = null;
							}

							// Looks for a replenishment for this site and product type whose
							// PRODUCTID is null, i.e. one that covers all products.
							Criteria c = new Criteria(Column.getColumn("AssetReplenishments", "SITEID"), site,
									QueryConstants.EQUAL);
							c = c.and(new Criteria(Column.getColumn("AssetReplenishments", "PRODUCTTYPEID"),
									productType, QueryConstants.EQUAL));
							c = c.and(new Criteria(Column.getColumn("AssetReplenishments", "PRODUCTID"), null,
									QueryConstants.EQUAL));

							SelectQuery sq = new SelectQueryImpl(Table.getTable("AssetReplenishments"));
							sq.setCriteria(c);
							sq.addSelectColumn(Column.getColumn("AssetReplenishments", "ASSETREPLENISHMENTID"));
							try {
								DataObject replenishmentDO = ResourcesUtil.getInstance().get(sq);

								// The "all products" entry, with a null id and a localized name,
								// is offered only while no such replenishment exists.
								if (replenishmentDO == null || replenishmentDO.isEmpty()) {
									HashMap<String, Object> tempMap = new HashMap<>();
									tempMap.put("id", JSONObject.NULL);
									tempMap.put("name",
											new SDResourceBundle(ServiceDeskUtil.getInstance().getUserId()).getString(
													"sdp.admin.servicecatalog.resource.question.answer.options.allproducts"));
									allowedValuesList.addFirst(tempMap);
								}
							} catch (Exception e) {
								LOGGER.log(Level.SEVERE, "Error while getting Replenishment data", e);
							}
						}
					}
				}

			}
		}
	}

	@Override
	protected void updateDOForEdit(APIRequest apiRequest, DataObject dobj) throws Exception {
		// The parent applies the edit first, so dobj already holds the edited rows when IMAGES is
		// set below.
		super.updateDOForEdit(apiRequest, dobj);

		ProductBean newBean = (ProductBean) apiRequest.inputData.getCurrentBeanObject();
		ProductBean oldBean = (ProductBean) apiRequest.authInfo.oldBean;

		apiRequest.inputData.getInputJSON();

		boolean isServiceCatalogEnabled = ServiceDeskUtil.getInstance()
				.isModuleEnabled("ServiceCatalog");
		if (isServiceCatalogEnabled && !ServiceDeskUtil.getInstance().isAssetBuild()) {
			// The request carries resource_images, so the new list replaces the stored one.
			if(newBean != JSONObject.NULL && newBean.optJSONArray("resource_images")!=null) {
				String oldImages = null;
				Row productRow = dobj.getFirstRow("ComponentDefinition");
				JSONArray inputImages = newBean.optJSONArray("resource_images");
				// Stays null for an empty array, so sending [] clears IMAGES.
				String images = null;
				if(inputImages.length() > 0) {
					String[] arr = new String[inputImages.length()];
					for (int i = 0; i < inputImages.length(); i++) {
						String tempImage = inputImages.getString(i).trim();
						int index = tempImage.lastIndexOf("/");
						arr[i] = tempImage.substring(index + 1, tempImage.length());
					}
					images = String.join(",", arr);
				}
				// The old list is built from the bean read before the edit, in the same file-name
				// form, so handleUploadedImages can compare old and new lists.
				JSONArray oldImages1 = oldBean.optJSONArray("resource_images");
				if (oldImages1 != null) {
					String[] tempArr = new String[oldImages1.length()];
					for (int i = 0; i < oldImages1.length(); i++) {
						String tempImage = oldImages1.getString(i).trim();
						int index = tempImage.lastIndexOf("/");
						tempArr[i] = tempImage.substring(index + 1, tempImage.length());
					}
					oldImages = String.join(",", tempArr);
				}
				ImageUtil.getInstance().handleUploadedImages(newBean.getId(), ImageUtil.UploadEntity.PRODUCT, oldImages, images);
				productRow.set("IMAGES", images);
				// The change is written at once through ResourcesUtil instead of waiting for the
				// caller.
				ResourcesUtil.getInstance().update(dobj);
			}else {
				// With no resource_images in the request, IMAGES is set back to the old bean's
				// list, so the edit leaves images unchanged.
				String oldImages = null;
				Row productRow = dobj.getFirstRow("ComponentDefinition");
				JSONArray oldImages1 = oldBean.optJSONArray("resource_images");
				if (oldImages1 != null) {
					String[] tempArr = new String[oldImages1.length()];
					for (int i = 0; i < oldImages1.length(); i++) {
						String tempImage = oldImages1.getString(i).trim();
						int index = tempImage.lastIndexOf("/");
						tempArr[i] = tempImage.substring(index + 1, tempImage.length());
					}
					oldImages = String.join(",", tempArr);
				}
				productRow.set("IMAGES", oldImages);
				ResourcesUtil.getInstance().update(dobj);
			}
		}

		Long productID = newBean.getId();
		Long newProductTypeId = newBean.getProductTypeId();
		Long oldProductTypeIdLong = oldBean.getProductTypeId();
		String newProductType = AssetUtil.getInstance().getComponentTypeByName(newProductTypeId);
		String oldProductType = AssetUtil.getInstance().getComponentTypeByName(oldProductTypeIdLong);

		// The computer-row and replenishment steps run only when the product type name changes.
		if (!newProductType.equals(oldProductType)) {

			// Moving from Workstation or Server to any other type removes the
			// ComponentDefinitionComputer row, if one is present.
			if ((oldProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Workstation"))
					|| oldProductType
							.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Server")))
					&& !newProductType
							.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Workstation"))
					&& !newProductType
							.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Server"))) {
				if (dobj.containsTable("ComponentDefinition") && dobj.containsTable("ComponentDefinitionComputer")) {
					Row laptopRow = dobj.getRow("ComponentDefinitionComputer");
					dobj.deleteRow(laptopRow);
				}
			}

			// Moving into Workstation or Server adds a computer row with the Desktop group, but
			// only when the bean gives no computer group id.
			if (newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Workstation"))
					|| newProductType
							.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Server"))) {
				if (dobj.containsTable("ComponentDefinition")) {
					Long computerGrpId = newBean.getComputerGroupId();
					if (computerGrpId == null) {
						Row laptopRow = new Row("ComponentDefinitionComputer");
						laptopRow.set("COMPONENTID", productID);
						laptopRow.set("COMPUTERGROUPID",
								ComputerGroupAssigner.getIdBasedOnComputerGroup("Desktop"));
						dobj.addRow(laptopRow);
					}
				}
			}
			// Replenishments are updated on every type change, not just moves into or out of
			// Workstation/Server.
			AssetUtil.getInstance().handleProductModificationForReplenishments(new Long(productID));
		}

	}

	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception {
		EntityOperation operation = apiRequest.operation;
		EntityMessages em = new EntityMessages();
		EntityOrRelationshipResponse er = new EntityOrRelationshipResponse("configure_depreciation");
		String operationName = apiRequest.convenienceOperationName;
		// Only an ADD under the configure_depreciation name is handled here; every other request
		// goes to the parent.
		if (operation == EntityOperation.ADD
				&& ("configure_depreciation".equals(operationName))) {
			InputData input = apiRequest.inputData;
			JSONObject inputObj = input.getInputJSON();
			JSONObject inputData = (JSONObject) inputObj.getJSONObject("config");
			JSONObject inputData1 = (JSONObject) inputData.getJSONObject("depreciation");
			// A single-entity request has no id array, so the lone entity id is wrapped in a
			// one-item array.
			Long[] ids = input.getEntityIDs();
			if (ids == null) {
				ids = new Long[1];
				ids[0] = input.getEntityId();
			}
			// An empty depreciation object means "remove depreciation": each product's existing
			// depreciation detail is deleted.
			if (inputData.getJSONObject("depreciation").length() == 0) {
				DepreciationUtil depreciationUtil = new DepreciationUtil();
				DataObject productDeprDataObject = null;
				Long entityID = null;
				for (int count = 0; count < ids.length; count++) {
					productDeprDataObject = depreciationUtil.getProductDepreciationInfo(ids[count]);
					entityID = null;
					Iterator iterator = productDeprDataObject.getRows("DepreciationDetails");
					// Only the first DepreciationDetails row is used; a product without one is
					// skipped and gets no message.
					if (iterator.hasNext()) {
						Row row = (Row) iterator.next();
						entityID = (Long) row.get("DEPRECIATIONID");

					}
					if (entityID != null) {
						JSONObject response = new JSONObject();
						response.put("id", ids[count]);
						SDPAPIUtil.invokeAPICall("depreciation_detail", entityID,EntityOperation.DELETE, null, null, null, null, true, false, false,
								apiRequest.userId, true, null, false);
						// A success message with code 2000 and the product id is added only when
						// the request's final status is SUCCESS.
						if (apiRequest.er.getFinalStatus().equals(MessageType.SUCCESS)) {
							em.addMessageObject(MessageType.SUCCESS, 2000, response);
						}
					}
				}
				er.addMessages(em);
				return new APIResult(er);

			}
			AssetApiUtil assetApiUtil = new AssetApiUtil();
			// A non-empty configuration is passed to AssetApiUtil with "Product" as the entity
			// kind.
			return assetApiUtil.configureDepreciation(ids, inputData1, "Product");

		}
		return super.handleOperation(apiRequest);
	}

	@Override
	protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON)
			throws DataAccessException, Exception {
		String message = null;
		String[] prodid = new String[1];
		Long[] productIDLong = new Long[1];
		InputData input = apiRequest.inputData;
		Long productID = entityJSON.getId();
		productIDLong[0] = productID;
		prodid[0] = "" + productID;
		DepreciationUtil depreciationUtil = new DepreciationUtil();
		// Depreciation info is read before the usage checks, but it is only used when the delete
		// goes ahead.
		DataObject productDeprDataObject = depreciationUtil.getProductDepreciationInfo(productID);
		new EntityMessages();
		// The checks run from most specific to least, so the message names every link found: a
		// product used in an asset and a PO, but in no PR, gets the asset-PO message.
		if (POUtil.getInstance().isProductUsedInAsset(prodid) && POUtil.getInstance().isProductUsedInPO(prodid)
				&& POUtil.getInstance().isProductUsedInPR(prodid)) {
			message = "ae.admin.product.assetpoprassociation.errormessage";
		} else if (POUtil.getInstance().isProductUsedInAsset(prodid)
				&& POUtil.getInstance().isProductUsedInPO(prodid)) {
			message = "ae.admin.product.assetpoassociation.errormessage";
		} else if (POUtil.getInstance().isProductUsedInAsset(prodid)
				&& POUtil.getInstance().isProductUsedInPR(prodid)) {
			message = "ae.admin.product.assetprassociation.errormessage";
		} else if (POUtil.getInstance().isProductUsedInPO(prodid)
				&& POUtil.getInstance().isProductUsedInPR(prodid)) {
			message = "ae.admin.product.poprassociation.errormessage";
		} else if (POUtil.getInstance().isProductUsedInAsset(prodid)) {
			message = "ae.admin.product.assetassociation.errormessage";
		} else if (POUtil.getInstance().isProductUsedInPO(prodid)) {
			message = "ae.admin.product.poassociation.errormessage";
		} else if (POUtil.getInstance().isProductUsedInPR(prodid)) {
			message = "ae.admin.product.prassociation.errormessage";
		} else {
			// With no asset, PO or PR use, vendor associations are removed before the product
			// itself.
			SDPAPIUtil.invokeAPICall("product_vendor_association", productIDLong,
					EntityOperation.DELETE);

		}
		if (message != null) {
			// A product in use fails with code 4001 and a message key, so none of the delete steps
			// below run.
			throw new SDPAPIException(message, 4001);
		}
		Long entityID = null;
		Iterator iterator = productDeprDataObject.getRows("DepreciationDetails");
		if (iterator.hasNext()) {
			Row row = (Row) iterator.next();
			entityID = (Long) row.get("DEPRECIATIONID");
		}
		if (entityID != null) {
			SDPAPIUtil.invokeAPICall("depreciation_detail", entityID, EntityOperation.DELETE, null, null, null, null, true,
					false, false, apiRequest.userId, true, null, false);
		}
		// Replenishment cleanup and the depreciation delete both happen before the parent removes
		// the product rows.
		AssetUtil.getInstance().handleProductDeletionForReplenishments(productIDLong);
		super.handleDelete(entityDO, apiRequest, entityJSON);
	}

	@Override
	protected String[] getFieldsForAllowedValues() {
		// Allowed-values lists for products return only these three fields.
		return new String[] { "id", "name", "product_type" };
	}

	@Override
	protected Criteria getFilterCriteria(SelectQuery sq, ListInfo input, NavigationInfo navigationInfo)
			throws SDPAPIException {
		Criteria c = super.getFilterCriteria(sq, input, navigationInfo);
		// Only products whose component type is visible are listed; this filter is ANDed onto any
		// criteria the parent returns.
		if (c != null) {
			c = c.and(new Criteria(Column.getColumn("ComponentType", "ISVISIBLE"), true, QueryConstants.EQUAL));
		} else {
			c = new Criteria(Column.getColumn("ComponentType", "ISVISIBLE"), true, QueryConstants.EQUAL);
		}
		return c;
	}

}
