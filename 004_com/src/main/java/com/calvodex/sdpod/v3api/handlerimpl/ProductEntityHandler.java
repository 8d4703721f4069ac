/*
 * Customises the product entity for the v3 API. On save it turns uploaded image paths for laptop
 * products into a comma-joined name list. It hides the images field from metadata in asset builds
 * and limits software allowed values to managed software that is not already linked. It adds a
 * configure_depreciation operation. Delete is refused while the product is used in assets,
 * purchase orders or purchase requests; otherwise vendor links and depreciation details are
 * removed before the parent delete.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.rule.ComputerGroupAssigner;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.APIResult;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.InputData;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.servicedesk.common.ImageUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductEntityHandler extends PartialDataHandler{
	
	public ProductEntityHandler(Entity entity)
	{
		super(entity);
	}
	
	@Override
	protected DataObject convertToDO(APIRequest apiRequest) throws Exception
	{
		DataObject dObj = super.convertToDO(apiRequest);
		// Generated values are filled in before the rows are read, so COMPONENTID on the product
		// row can be used for the image upload below.
		dObj = DataAccessUtil.getInstance().fillGeneratedValues(dObj);

		if(dObj.containsTable("ComponentDefinition") && dObj.containsTable("ComponentDefinitionComputer")) {
			Long cGroup = null;
			Row computerGroupRow = dObj.getFirstRow("ComponentDefinitionComputer");
			cGroup = (Long) computerGroupRow.get("COMPUTERGROUPID");
			
			// Only products whose computer group is the group ID for "Laptop" get image handling.
			// A product with no computer group is skipped.
			if(cGroup != null && ComputerGroupAssigner.getIdBasedOnComputerGroup("Laptop").equals(cGroup))	
			{
				boolean isServiceCatalogEnabled=ServiceDeskUtil.getInstance().isModuleEnabled("ServiceCatalog");

				// Images are handled only when the ServiceCatalog module is on, the build is not
				// an asset build, and the input "product" object has an "images" array.
				if(isServiceCatalogEnabled && !ServiceDeskUtil.getInstance().isAssetBuild() && apiRequest.inputData.getInputJSON().getJSONObject("product").optJSONArray("images") != null) {
					String oldImages = null;
					Row productRow = dObj.getFirstRow("ComponentDefinition");
					JSONArray inputImages = apiRequest.inputData.getInputJSON().getJSONObject("product").optJSONArray("images");
					String arr[] = new String[inputImages.length()];
					// Each image entry is trimmed and cut down to the text after its last "/". For
					// example, " /uploads/p/abc.png " becomes "abc.png", and a value with no "/"
					// is kept whole.
					for(int i=0;i<inputImages.length();i++) {
						String tempImage = inputImages.getString(i).trim();
						int index = tempImage.lastIndexOf("/");
						arr[i] = tempImage.substring(index+1, tempImage.length());
					}
					String images = String.join(",", arr);
					// The joined names, such as "abc.png,def.png", go to the image utility for
					// this product ID and are then stored in the IMAGES column of the same row.
					ImageUtil.getInstance().handleUploadedImages(productRow.getLong("COMPONENTID"), ImageUtil.UploadEntity.PRODUCT, oldImages, images);
					productRow.set("IMAGES", images);
					dObj.updateRow(productRow);
				}
			}
		}
   	    return dObj;
    	 
    }

	@Override
	protected JSONObject getMetaInfoFor(APIRequest apiRequest) throws Exception {
		
		JSONObject toReturn = super.getMetaInfoFor(apiRequest);

		if(ServiceDeskUtil.getInstance().isAssetBuild()) {
			// Asset builds never run the image handling in convertToDO, so the images field is
			// also dropped from the metadata there.
			toReturn.getJSONObject("fields").remove("images");
		}
		return toReturn;
	}
	
	/**
	 * Applies only when the referring field is "Software". Allowed values are then SoftwareList
	 * rows of the "Managed" software type, minus every SOFTWAREID already present in
	 * ComponentDefinitionSoftware, ANDed onto baseCrit when one is given. Other fields get
	 * baseCrit back unchanged.
	 */
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit,Entity referEnt,Long id,Field referringField,JSONObject referEntJSON,ArrayList<Long> currentValueInDB, APIRequest apiRequest)throws Exception{
		if ("Software".equalsIgnoreCase(referringField.getName())) {
			
			Long softTypeID=null;
			SelectQuery query = new SelectQueryImpl(Table.getTable("SoftwareType"));
			query.addSelectColumn(Column.getColumn("SoftwareType", "SOFTWARETYPEID"));
			query.setCriteria(new Criteria(Column.getColumn("SoftwareType", "SOFTWARETYPE"),"Managed",0));
			DataObject dObj= DataAccessUtil.getInstance().get(query);
			Iterator<Row> it=dObj.getRows("SoftwareType");
			// If several SoftwareType rows match "Managed", the loop keeps the ID from the last
			// one. If none match, softTypeID stays null.
			while(it.hasNext()) {
				Row row=it.next();
				softTypeID=(Long)row.get("SOFTWARETYPEID");
			}
			SelectQuery componentSoftwareQuery = new SelectQueryImpl(Table.getTable("ComponentDefinitionSoftware"));
			componentSoftwareQuery.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "COMPONENTID"));
			componentSoftwareQuery.addSelectColumn(Column.getColumn("ComponentDefinitionSoftware", "SOFTWAREID"));
			
			// The array starts with room for 10 IDs and doubles as needed. The 11th ID grows it to
			// 20, the 21st to 40. lim counts the slots actually filled.
			Long  exlcuded[] = new Long[10];
			
			DataObject componentSoftwareDO=DataAccessUtil.getInstance().get(componentSoftwareQuery);
			Iterator<Row> itr=componentSoftwareDO.getRows("ComponentDefinitionSoftware");
			int lim=0;
			while(itr.hasNext()) {
				Row row=itr.next();
				Long compId=(Long)row.get("SOFTWAREID");
				// grow the array when more software ids are associated than it can hold
				if(lim == exlcuded.length) {
					exlcuded = Arrays.copyOf(exlcuded, exlcuded.length*2);
				}
				exlcuded[lim]=compId;
				lim++;
			}
			Criteria cri1 = new Criteria(Column.getColumn("SoftwareList", "SOFTWARETYPEID"),softTypeID,0);
            // Only the first lim entries are passed, so the unfilled null slots of the grown array
            // are not part of the criterion.
            Criteria cri2 = new Criteria(Column.getColumn("SoftwareList", "SOFTWAREID"),Arrays.copyOf(exlcuded, lim),9);
            // The exclusion is added only when at least one software ID was found. With none, only
            // the software-type criterion is applied.
            cri2 = lim > 0 ? cri1.and(cri2) : cri1;
			if(baseCrit!=null){
				baseCrit=baseCrit.and(cri2);
				return baseCrit;
			}
			return cri2;
			
		}
		return baseCrit;
	}
	
	@Override
	public APIResult handleOperation(APIRequest apiRequest) throws SDPAPIException, Exception{
		EntityOperation operation = apiRequest.operation;
		String operationName = apiRequest.convenienceOperationName;
		// configure_depreciation is recognised only on ADD. Other operation names, or other
		// operations with this name, go to the parent handler.
		if(operation == EntityOperation.ADD && "configure_depreciation".equals(operationName)) {
			InputData input = apiRequest.inputData;
			JSONObject inputObj=input.getInputJSON();
			JSONObject inputData=inputObj.getJSONObject("config");
			JSONObject depreciationJSON=inputData.getJSONObject("depreciation");
			Long [] ids=input.getEntityIDs();
			// When no list of entity IDs is supplied, the single entity ID is wrapped in a
			// one-element array, so configureDepreciation always gets an array.
			if(ids == null){
				ids=new Long[1];
				ids[0] = input.getEntityId();
			}
			AssetApiUtil assetApiUtil= new AssetApiUtil();
			return assetApiUtil.configureDepreciation(ids,depreciationJSON,"Product");
		}
		return super.handleOperation(apiRequest);
	}
	
	@Override
	protected void handleDelete(DataObject entityDO,APIRequest apiRequest,EntityBeanObject entityJSON)
			throws DataAccessException, Exception {
		String message=null;
		String prodid[]=new String[1];
		Long productIDLong[]=new Long[1];
	
		InputData     input=apiRequest.inputData;
		Long productID=entityJSON.getId();
		productIDLong[0]=productID;
		prodid[0]=""+productID;
		Long entityID=null;
		Iterator iterator=null;
		DepreciationUtil depreciationUtil=new DepreciationUtil();
		// Depreciation info is read before any checks, and it is only used if the delete goes
		// ahead.
		DataObject productDeprDataObject=depreciationUtil.getProductDepreciationInfo(productID);
		 EntityMessages em=new EntityMessages();
		 // The checks run from the widest combination to the single ones, so exactly one message
		 // key is chosen. For example, a product used in assets and purchase requests but not in
		 // purchase orders fails the first two tests and gets the asset/PR key.
		 if(POUtil.getInstance().isProductUsedInAsset(prodid)&&POUtil.getInstance().isProductUsedInPO(prodid)&&POUtil.getInstance().isProductUsedInPR(prodid)){
		 	message = "ae.admin.product.assetpoprassociation.errormessage";
		 }
		 else if(POUtil.getInstance().isProductUsedInAsset(prodid)&&POUtil.getInstance().isProductUsedInPO(prodid)){
			 message = "ae.admin.product.assetpoassociation.errormessage";
		 }
		 else if(POUtil.getInstance().isProductUsedInAsset(prodid)&&POUtil.getInstance().isProductUsedInPR(prodid)){
			 message = "ae.admin.product.assetprassociation.errormessage";
			 
		 }
		 else if(POUtil.getInstance().isProductUsedInPO(prodid)&&POUtil.getInstance().isProductUsedInPR(prodid)){
			 message = "ae.admin.product.poprassociation.errormessage";
			 
				}
		 else if(POUtil.getInstance().isProductUsedInAsset(prodid)){
			 message = "ae.admin.product.assetassociation.errormessage";
			 
				}
		 else if(POUtil.getInstance().isProductUsedInPO(prodid)){
			 message = "ae.admin.product.poassociation.errormessage";
			 
		 		}
		 else if(POUtil.getInstance().isProductUsedInPR(prodid)){
			 message = "ae.admin.product.prassociation.errormessage";			 
				}
		 else
		 {
			// Vendor associations are deleted only when the product is used nowhere. This happens
			// before the depreciation detail and the product itself are removed.
			SDPAPIUtil.invokeAPICall("product_vendor_association",productIDLong,EntityOperation.DELETE);
		 
		}
		if(message!=null){
			 // Any association stops the delete with code 4001, before depreciation details or the
			 // product are touched.
			 throw new SDPAPIException(message, 4001);
		}

		
		iterator = productDeprDataObject.getRows("DepreciationDetails");
		// Only the first DepreciationDetails row is used. Its DEPRECIATIONID is deleted through
		// the API as the requesting user.
		if(iterator.hasNext()) {
			Row row=(Row)iterator.next();
			entityID=(Long)row.get("DEPRECIATIONID");
		}
		if(entityID != null) {
		SDPAPIUtil.invokeAPICall("depreciation_detail",entityID,EntityOperation.DELETE,null,null,null,null,true,false,false,apiRequest.userId,true,null,false);
		}
		super.handleDelete(entityDO, apiRequest,entityJSON);
		
	}
	
	protected String[] getFieldsForAllowedValues() {
		// Allowed-value lookups for products return only these three fields.
		return new String[]{"id","name","product_type"};
	}
}
