/*
 * Checks product input against the rules for product types. Both the new bean (from the request
 * input) and the old bean (from authInfo) are read, but the old one is used only on update. On
 * update it enforces device license headroom when a product moves into an IT asset type, and flags
 * part number edits on products already used in purchase orders or requests. It also blocks moves
 * into or out of Software and keeps the software and computer group fields consistent with the
 * type. On add it rejects depreciation details for consumables, hidden types and mismatched
 * software or computer group fields, and in IT helpdesk mode it fills in a default Desktop
 * computer group.
 */
package com.calvodex.sdpod.v3api.entity.validator;

import com.adventnet.servicedesk.asset.rule.ComputerGroupAssigner;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.FieldDiff;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.bean.ProductBean;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class ProductBeanValidator extends DefaultEntityValidator {

    public ProductBeanValidator(Entity entity) {
        super(entity);
    }


    @Override
    public boolean validate(Map<String, FieldDiff> diff, EntityBeanObject currentBean, APIRequest req) throws Exception {
        // The product checks below run only when the parent check passed, but the type lookups
        // just after this line run either way.
        boolean valid = super.validate(diff, currentBean, req);
        ProductBean bean = (ProductBean) currentBean;
        EntityOperation op = req.operation;

        // The type id comes from the request's current input bean, not from the currentBean
        // argument.
        ProductBean newBean = (ProductBean) req.inputData.getCurrentBeanObject();
        ProductBean oldBean = (ProductBean) req.authInfo.oldBean;
        Long newProductTypeId = newBean.getProductTypeId();
        String newProductType = AssetUtil.getInstance().getComponentTypeByName(newProductTypeId);
        if (valid) {
            if (op.equals(EntityOperation.UPDATE)) {
                Long oldProductTypeIdLong = oldBean.getProductTypeId();
                String oldProductType = AssetUtil.getInstance().getComponentTypeByName(oldProductTypeIdLong);
                // A one-element array holding the product id, the form the PO and PR usage lookups
                // take.
                String prodid[] = new String[1];
                prodid[0] = "" + bean.getProductID();
                // Matches a move into an IT Asset type from a type that was NON-IT or not an Asset
                // type. After that move, the product's assets start counting against the device
                // license.
                if (AssetApiUtil.getResourceTypeForComponentTypeId(newProductTypeId).equalsIgnoreCase("Asset") && AssetUtil.getInstance().getResourceCategoryForComponentTypeId(newProductTypeId).equalsIgnoreCase("IT") && (AssetUtil.getInstance().getResourceCategoryForComponentTypeId(oldProductTypeIdLong).equalsIgnoreCase("NON-IT") || !AssetApiUtil.getResourceTypeForComponentTypeId(oldProductTypeIdLong).equalsIgnoreCase("Asset"))) {
                    ConcurrentHashMap licenseProps = ServiceDeskUtil.getInstance().getLicenseProperties();
                    String allowedWS = (String) licenseProps.get("NoOfDevices");
                    // "unlimited" skips the count. Any other value must parse as a long, or
                    // parseLong throws NumberFormatException.
                    if (!allowedWS.equalsIgnoreCase("unlimited")) {
                        long allowedWSCount = Long.parseLong(allowedWS);
                        long itAssetCount = AssetUtil.getInstance().getWorkstationCount();
                        int assetCount = AssetUtil.getAssociatedAssetCountForProduct(newBean.getId());
                        // Free slots are the allowed count minus the current workstation count.
                        // For example, 100 allowed with 95 used leaves 5, so a product with 8
                        // assets fails with 7001.
                        if (allowedWSCount - itAssetCount < assetCount) {
                            throw new SDPAPIException("sdp.admin.producttype.nonit.it.license.error", 7001);
                        }
                    }
                }
                // Does not reject the update. It only sets the bean's part number flag to the
                // string "true" when a product already in a PO or PR gets a new part_no.
                if ((POUtil.getInstance().isProductUsedInPO(prodid) || POUtil.getInstance().isProductUsedInPR(prodid)) && diff.containsKey("part_no")) {
                    bean.setModifyPOPartNo("true");
                }
                // A move into or out of Software, compared by its edited name, fails in either
                // direction, and the message gives the old and new type names.
                if (newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Software")) && !oldProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Software")) || oldProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Software")) && !newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Software"))) {
                    Object[] params = new Object[2];
                    params[0] = oldProductType;
                    params[1] = newProductType;
                    throw new SDPAPIException("sdp.admin.product.change.producttype.swerror", params, 4001, "product type");
                }
                // A Software product cannot carry a computer group.
                if (newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Software"))) {
                    JSONObject comGrp = bean.getComputerGroup();
                    if (comGrp != null) {
                        throw new SDPAPIException(4001, SDResourceBundle.getI18nMsg("sdp.product.laptop.condition.check"));
                    }
                }
                // Only Software products may carry software details.
                if (!newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Software"))) {
                    JSONObject swType = bean.getSoftware();
                    if (swType != null) {
                        throw new SDPAPIException("sdp.admin.product.software.error", 4001, "software");
                    }
                }
                // On update, a computer group is allowed if either the new or the old type is
                // Server or Workstation; it is rejected only when neither is.
                if (!newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Server")) && !newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Workstation"))) {
                    if (!oldProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Server")) && !oldProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Workstation"))) {
                        JSONObject comGrp = bean.getComputerGroup();
                        if (comGrp != null) {
                            throw new SDPAPIException(4001, SDResourceBundle.getI18nMsg("sdp.product.laptop.condition.check"));
                        }
                    }
                    if (MDHSettings.getInstance().isITHelpdesk() && (newProductType.equalsIgnoreCase("Server") || newProductType.equalsIgnoreCase("Workstation")) && (!oldProductType.equalsIgnoreCase("Server") && !oldProductType.equalsIgnoreCase("Workstation"))) {
                        JSONObject comGrp = bean.getComputerGroup();
                        if (comGrp == null) {
                            bean.put("computer_group", ComputerGroupAssigner.getIdBasedOnComputerGroup("Desktop"));
                        }
                    }
                }
            }

            // The resource type is looked up for both operations but used only on add.
            String resType = AssetApiUtil.getResourceTypeForComponentTypeId(newProductTypeId);
            if (op.equals(EntityOperation.ADD)) {
                // Consumable products cannot take depreciation details, and the key is reported as
                // an extra key on depreciation_detail.
                if (resType != null && "Consumable".equalsIgnoreCase(resType)) {
                    JSONObject dep = bean.getDepreciationDetails();
                    if (dep != null) {
                        throw new SDPAPIException("EXTRA_KEY_FOUND_IN_JSON", 4001, "depreciation_detail");
                    }
                }
                // A product cannot be added under a hidden product type.
                if (AssetUtil.getInstance().isComponentTypeHidden(newProductTypeId)) {
                    throw new SDPAPIException("sdp.admin.product.addto.inactiveproducttype.error", 4001);
                }
                // This compares with the edited "Software" name, as does the next check.
                if (!newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Software"))) {
                    JSONObject swType = bean.getSoftware();
                    if (swType != null) {
                        throw new SDPAPIException("sdp.admin.product.software.error", 4001, "software");
                    }
                }
                // On add, Software products must include software details; on update, missing
                // details are not checked.
                if (newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Software"))) {
                    JSONObject swType = bean.getSoftware();
                    if (swType == null) {
                        throw new SDPAPIException("sdp.inventory.software.jserror.select", 4001, "software");
                    }
                }
                // On add only the new type matters: a computer group is rejected unless the type
                // is Server or Workstation.
                if (!newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Server")) && !newProductType.equalsIgnoreCase(AssetUtil.getInstance().getEditedProductType("Workstation"))) {
                    JSONObject comGrp = bean.getComputerGroup();
                    if (comGrp != null) {
                        throw new SDPAPIException(4001, SDResourceBundle.getI18nMsg("sdp.product.laptop.condition.check"));
                    }
                }
                // This compares the literal names "Server" and "Workstation", not the edited
                // names. A matching product sent without a group gets the Desktop group id.
                if (MDHSettings.getInstance().isITHelpdesk() && (newProductType.equalsIgnoreCase("Server") || newProductType.equalsIgnoreCase("Workstation"))) {
                    JSONObject comGrp = bean.getComputerGroup();
                    if (comGrp == null) {
                        bean.put("computer_group", ComputerGroupAssigner.getIdBasedOnComputerGroup("Desktop"));
                    }
                }
            }

        }
        return valid;
    }

}
