/*
 * Manages vendors stored as an SDOrganization row linked to contact-info and postal-address rows
 * and a VendorDefinition row, all keyed by the organization ID. On create, the org ID is copied
 * into each link table. On edit, any missing contact or postal link is added. When another entity
 * refers to currency through a vendor field, the allowed currencies are narrowed to frequent ones.
 * Delete first checks seven kinds of references (purchase orders, purchase requests, products as
 * vendor or maintenance vendor, services as vendor or support vendor, and assets) and throws on
 * the first match. Otherwise it removes the contact row, then the postal row, then the
 * organization.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.SDPAPIException;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VendorEntityHandler extends AdminAuditHistoryHandler {

    public VendorEntityHandler(Entity entity) {
        super(entity);
    }
    @Override
    protected DataObject convertToDO(APIRequest apiRequest) throws Exception {
        DataObject dobj =super.convertToDO(apiRequest);


        // The org ID is read after the superclass has built the object, and is written into the
        // link tables so every row shares the same key as SDOrganization.
        Object orgID = dobj.getFirstValue("SDOrganization", "ORG_ID");
        dobj.set("SDOrgPostalAddr", "ORG_ID",orgID);
        dobj.set("SDOrgContactInfo", "ORG_ID",orgID);
        dobj.set("VendorDefinition", "VENDORID",orgID);
        Row timeRow=dobj.getRow("SDOrganization");
        Long createdTime=(Long)timeRow.get("CREATEDTIME");
        return dobj;
    }

    /**
     * The same four table names are returned whatever tableName is passed; each address or contact
     * table is listed before its org link table.
     */
    public List<String> getPreRequisiteTables(String tableName) {
        ArrayList<String> listViewTables = new ArrayList<>();
        listViewTables.add("AaaPostalAddress");
        listViewTables.add("SDOrgPostalAddr");
        listViewTables.add("AaaContactInfo");
        listViewTables.add("SDOrgContactInfo");


        return listViewTables;

    }
    @Override
    protected void updateDOForEdit(APIRequest apiRequest, DataObject dobj) throws Exception {
        super.updateDOForEdit(apiRequest,dobj);
        Row userContactInfoRow;
        Row userPostalAddrRow;
        // Read after the superclass edit, so it reflects the DataObject as the superclass left it.
        Object orgID = dobj.getFirstValue("SDOrganization", "ORG_ID");
        Object creaTime = dobj.getFirstValue("SDOrganization", "CREATEDTIME");

        // A contact link is added only when none exists. It reuses an existing AaaContactInfo row,
        // or adds an empty one, and copies that row's CONTACTINFO_ID, so the link and the contact
        // row carry the same id.
        if(!dobj.containsTable("SDOrgContactInfo")) {
            if (!dobj.containsTable("AaaContactInfo")){
                userContactInfoRow = new Row("AaaContactInfo");
                dobj.addRow(userContactInfoRow);
            } else {
                userContactInfoRow = dobj.getRow("AaaContactInfo");
            }

            Row contactInfoRow = new Row("SDOrgContactInfo");
            contactInfoRow.set("ORG_ID", orgID);
            contactInfoRow.set("CONTACTINFO_ID", userContactInfoRow.get("CONTACTINFO_ID"));
            dobj.addRow(contactInfoRow);
        }
        // Same handling as the contact info block, applied to postal addresses through
        // POSTALADDR_ID.
        if(!dobj.containsTable("SDOrgPostalAddr")) {
            if (!dobj.containsTable("AaaPostalAddress")){
                userPostalAddrRow = new Row("AaaPostalAddress");
                dobj.addRow(userPostalAddrRow);
            } else {
                userPostalAddrRow = dobj.getRow("AaaPostalAddress");
            }

            Row postalAddrRow = new Row("SDOrgPostalAddr");
            postalAddrRow.set("ORG_ID", orgID);
            postalAddrRow.set("POSTALADDR_ID", userPostalAddrRow.get("POSTALADDR_ID"));
            dobj.addRow(postalAddrRow);
        }
    }

    @Override
    protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit, Entity referEnt, Long id, Field referringField, Object referEntData, Object currentValueInDB, ArrayList<Join> joins,APIRequest apiRequest) throws Exception {
        // The superclass criteria come first; the currency rule is ANDed onto them or, if they are
        // null, stands alone.
        Criteria criteria = super.modifyCriteriaForReferEntityAllowedValues(baseCrit, referEnt, id, referringField, referEntData, currentValueInDB, joins, apiRequest);

        if(referEnt.getName().equals("currency")){
            // only frequent currencies are offered
            Criteria tmpCrit = new Criteria(Column.getColumn("Currency","FREQUENTCURRENCY"),true,QueryConstants.EQUAL);
            criteria = criteria == null? tmpCrit : criteria.and(tmpCrit);
        }
        return criteria;
    }

	@Override
	protected void handleDelete(DataObject entityDO, APIRequest apiRequest, EntityBeanObject entityJSON) throws DataAccessException, Exception
	{
		// This id is the vendor's ORG_ID, matched against each referencing column below.
		Long id = entityJSON.getId();

		// Each check is a separate query, and the first match throws, so order decides the
		// message. For example, a vendor used by both a purchase order and an asset gets the
		// purchase-order message.
		Criteria checkPurchaseOrderCriteria = new Criteria(new Column("PurchaseOrder","VENDORID"),id,QueryConstants.EQUAL);
		DataObject purchaseOrderData = DataAccessUtil.getInstance().get("PurchaseOrder", checkPurchaseOrderCriteria);
		if (purchaseOrderData.containsTable("PurchaseOrder"))
		{
			throw new SDPAPIException("Vendor is associated with purchase order and hence cannot be deleted", 4001);
		}

		Criteria checkPurchaseRequestCriteria = new Criteria(new Column("PurchaseRequest","VENDORID"),id,QueryConstants.EQUAL);
		DataObject purchaseRequestData = DataAccessUtil.getInstance().get("PurchaseRequest", checkPurchaseRequestCriteria);
		if (purchaseRequestData.containsTable("PurchaseRequest"))
		{
			throw new SDPAPIException("Vendor is associated with purchase request and hence cannot be deleted", 4001);
		}

		Criteria checkProductCriteria = new Criteria(new Column("ComponentVendor","VENDORID"),id,QueryConstants.EQUAL);
		DataObject productVendorData = DataAccessUtil.getInstance().get("ComponentVendor", checkProductCriteria);
		if (productVendorData.containsTable("ComponentVendor"))
		{
			throw new SDPAPIException("Vendor is associated with product and hence cannot be deleted", 4001);
		}

		// The same ComponentVendor table is queried again, this time through the
		// maintenance-vendor column.
		Criteria checkMaintenanceProductCriteria = new Criteria(new Column("ComponentVendor","MAINTVENDORID"),id,QueryConstants.EQUAL);
		DataObject productMaintenanceVendorData = DataAccessUtil.getInstance().get("ComponentVendor", checkMaintenanceProductCriteria);
		if (productMaintenanceVendorData.containsTable("ComponentVendor"))
		{
			throw new SDPAPIException("Vendor is associated with product as maintenance vendor and hence cannot be deleted", 4001);
		}

		Criteria checkServiceCriteria = new Criteria(new Column("ServiceVendor","VENDORID"),id,QueryConstants.EQUAL);
		DataObject serviceVendorData = DataAccessUtil.getInstance().get("ServiceVendor", checkServiceCriteria);
		if (serviceVendorData.containsTable("ServiceVendor"))
		{
			throw new SDPAPIException("Vendor is associated with a service and hence cannot be deleted", 4001);
		}

		// Services are checked twice as well: first as main vendor, then as support vendor.
		Criteria checkSupportServiceCriteria = new Criteria(new Column("ServiceVendor","SUPPORTVENDORID"),id,QueryConstants.EQUAL);
		DataObject serviceSupportVendorData = DataAccessUtil.getInstance().get("ServiceVendor", checkSupportServiceCriteria);
		if (serviceSupportVendorData.containsTable("ServiceVendor"))
		{
			throw new SDPAPIException("Vendor is associated with service as support service and hence cannot be deleted", 4001);
		}

		Criteria checkAssetCriteria = new Criteria(new Column("Resources","VENDORID"),id,QueryConstants.EQUAL);
		DataObject assetVendorData = DataAccessUtil.getInstance().get("Resources", checkAssetCriteria);
		if (assetVendorData.containsTable("Resources"))
		{
			throw new SDPAPIException("Vendor is associated with assets and hence cannot be deleted", 4001);
		}

		// Rows are deleted only after all seven reference checks have passed.
		Row row;
		Long contactInfoId = null;
		Criteria getContactInfoId = new Criteria(new Column("SDOrgContactInfo","ORG_ID"),id,QueryConstants.EQUAL);
		DataObject contactData = DataAccessUtil.getInstance().get("SDOrgContactInfo", getContactInfoId);
		// Only the first SDOrgContactInfo row for the vendor is used, and its AaaContactInfo row
		// is deleted by id; a null id skips the delete.
		Iterator iteratorPresent = contactData.getRows("SDOrgContactInfo");
		if(iteratorPresent.hasNext())
		{
			row = (Row) iteratorPresent.next();
			contactInfoId = (Long)row.get("CONTACTINFO_ID");
			if (contactInfoId != null)
			{
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("AaaContactInfo", "CONTACTINFO_ID"), contactInfoId, QueryConstants.EQUAL));
			}		
		}

		// Same as the contact info cleanup, applied to the postal address through SDOrgPostalAddr.
		Long postalAddressId = null;
		Criteria getPostalAddressId = new Criteria(new Column("SDOrgPostalAddr","ORG_ID"),id,QueryConstants.EQUAL);
		DataObject postalData = DataAccessUtil.getInstance().get("SDOrgPostalAddr", getPostalAddressId);
		Iterator iterate = postalData.getRows("SDOrgPostalAddr");
		if(iterate.hasNext())
		{
			row = (Row) iterate.next();
			postalAddressId = (Long)row.get("POSTALADDR_ID");
			if (postalAddressId != null)
			{
				ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("AaaPostalAddress", "POSTALADDR_ID"), postalAddressId, QueryConstants.EQUAL));
			}
		}
		// The organization row itself is deleted last, after its contact and postal rows.
		ResourcesUtil.getInstance().delete(new Criteria(Column.getColumn("SDOrganization", "ORG_ID"), id, QueryConstants.EQUAL));
	}
}
