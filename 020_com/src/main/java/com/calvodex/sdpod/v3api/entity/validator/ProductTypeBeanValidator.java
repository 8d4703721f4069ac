/*
 * Validates product type add and update requests after the parent validation passes. A new or
 * renamed type must not clash with an existing CI type name, the edited User or Department CI type
 * names, or any hidden CI type name. Adding a type whose resource type is Software is refused. On
 * update, visibility may change only on default types, and the built-in default types cannot be
 * hidden. Default types cannot change type or category. A non-default type that becomes an IT
 * asset must fit the device license, and one turned Consumable is refused when its CI type lookup
 * returns more than one id.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.ProductTypeBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.AssetConstants;

import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class ProductTypeBeanValidator extends DefaultEntityValidator {

    public ProductTypeBeanValidator(Entity entity) {
        super(entity);
    }


    @Override
    public boolean validate(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest req) throws Exception {
        boolean valid = super.validate(diff, currentBean, req);
        ProductTypeBean bean = (ProductTypeBean) currentBean;
        EntityOperation op = req.operation;
        if (valid) {
            Long productTypeID = bean.getId();
            String currentAssetType = bean.getResourceTypeName();
            Boolean isDefaultType = bean.isDefaultAssetType();
            String interProdTypeName = bean.getInternalProductTypeName();
            String productTypeName = bean.getName();
            // The name clash check runs on every add, but on update only when the name is in the
            // diff.
            if (op.equals(EntityOperation.ADD) || (op.equals(EntityOperation.UPDATE) && diff.containsKey("name"))) {
                List hiddenCITypeNames = CMDBUtil.getInstance().getHiddenCITypeNames();
                String user = CMDBUtil.getInstance().getEditedCIType("User");
                String deparment = CMDBUtil.getInstance().getEditedCIType("Department");
                // A non-null CI type id means a CI type with this name already exists. User and
                // Department are compared by their edited names, ignoring case.
                if (CMDBUtil.getInstance().getCITypeId(productTypeName) != null || productTypeName.equalsIgnoreCase(user) || productTypeName.equalsIgnoreCase(deparment)) {
                    throw new SDPAPIException("sdp.admin.producttype.addproductcitype.failure.duplicate", 4001);
                }
                if (hiddenCITypeNames.size() > 0) {
                    // Hidden CI type names are also compared ignoring case, so "printer" clashes
                    // with a hidden "Printer".
                    for (Object s : hiddenCITypeNames) {
                        if (productTypeName.equalsIgnoreCase((String) s)) {
                            throw new SDPAPIException("sdp.admin.producttype.addproductcitype.failure.duplicate", 4001);
                        }
                    }
                }
            }
            // This is an exact, case-sensitive match on "Software", unlike the case-insensitive
            // name checks above.
            if (op.equals(EntityOperation.ADD) && currentAssetType.equals("Software")) {
                throw new SDPAPIException("sdp.admin.producttype.addupdate.software.error", 4001);
            }
            if (op.equals(EntityOperation.UPDATE)) {
                if (diff.containsKey("is_visible")) {
                    Boolean isVisbileVal = (Boolean) diff.get("is_visible").getNewValue();
                    // Hiding (false) is refused for a default type whose internal name is one of
                    // the built-in default product types.
                    if (Boolean.FALSE.equals(isVisbileVal) && isDefaultType && AssetConstants.DEFAULT_PRODUCTTYPES.contains(interProdTypeName)) {
                        throw new SDPAPIException("sdp.admin.producttype.update.isvisible.error", 4001);
                    } else if (diff.get("is_visible").getNewValue() != null && !isDefaultType) {
                        throw new SDPAPIException("sdp.admin.producttype.update.isvisible.error", 4001);
                    }
                }
                if (isDefaultType && (diff.containsKey("type") || diff.containsKey("category"))) {
                    throw new SDPAPIException("sdp.admin.producttype.update.default.typecategory.error", 4001);
                }
                // Applies only when a non-default type's type or category changes and the result
                // is an IT Asset type, since its assets would then count as devices.
                if (!isDefaultType && (diff.containsKey("category") || diff.containsKey("type")) && bean.getResourceTypeName().equalsIgnoreCase("Asset") && bean.getAssetCategoryName().equalsIgnoreCase("IT")) {
                    Map licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
                    String allowedWS = (String) licenseProps.get("NoOfDevices");
                    if (!allowedWS.equalsIgnoreCase("unlimited")) {
                        long allowedWSCount = Long.parseLong(allowedWS);
                        long itAssetCount = AssetUtil.getInstance().getWorkstationCount();
                        int assetCount = AssetUtil.getAssociatedAssetCountForProductType(productTypeID);
                        // For example, 50 allowed with 48 used leaves 2, so a type with 3
                        // associated assets fails with 7001.
                        if ((allowedWSCount - itAssetCount) < assetCount) {
                            throw new SDPAPIException("sdp.admin.producttype.nonit.it.license.error", 7001);
                        }
                    }
                }
                if (!isDefaultType && diff.containsKey("type") && bean.getResourceTypeName().equalsIgnoreCase("Consumable")) {
                    Long ciTypeId = CMDBUtil.getInstance().getCITypeIdForComponentTypeID(productTypeID);
                    Vector ciTypeIdsVector = CMDBUtil.getChildCITypeIds(ciTypeId, null);
                    // A lookup returning one id passes; more than one means the CI type has
                    // children, and the change to Consumable is refused.
                    if (ciTypeIdsVector.size() > 1) {
                        throw new SDPAPIException("sdp.admin.producttype.update.consumable.error", 4001);
                    }
                }
            }
        }
        return valid;
    }

}
