/*
 * Gives one shared instance that passes product add and save calls to ProductDefAction and adds
 * product types on demand. Each public method has an overload without the reconcile flag that
 * passes Boolean.FALSE. addProductTypeInfo trims the name and looks up the ComponentType row with
 * that name. If there is no such row, it creates one through CommonAssetUtil and then a CI type
 * from that new row, and returns the type id in both cases.
 */
package com.calvodex.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.setup.action.ProductDefAction;
import com.adventnet.servicedesk.setup.form.AdminCompVendorForm;
import com.adventnet.servicedesk.setup.form.SetUpCommonForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

public class ProductUtil {
	private static Logger logger = Logger.getLogger(ProductUtil.class.getName());

	/**
	 * Created on the first getInstance call and returned unchanged on every later call.
	 */
	private static ProductUtil productUtil = null;

	
		//to make a singleton object
	public static ProductUtil getInstance() throws Exception
	{
		if (productUtil == null) {
			productUtil = new ProductUtil();
		}
		return productUtil;
	}
	
	public DataObject addProductInfo(ActionForm form, AdminCompVendorForm asf) throws Exception{
		// Calls from outside reconciliation are treated as not reconciling.
		return addProductInfo(form, asf, Boolean.FALSE);
	}

	public DataObject addProductInfo(ActionForm form, AdminCompVendorForm asf, Boolean isFromReconcile) throws Exception {		
		return ProductDefAction.getInstance().addProductInfo(form, asf, isFromReconcile);
	}

	public void saveProductInfo(SDResourceBundle bnd, Long productID, ActionForm form,
		 AdminCompVendorForm compvendorform) throws Exception {
		saveProductInfo(bnd, productID, form, compvendorform, Boolean.FALSE);
	}	

	public void saveProductInfo(SDResourceBundle bnd, Long productID, ActionForm form,
		 AdminCompVendorForm compvendorform, Boolean isRecon) throws Exception {

		ProductDefAction.getInstance().saveProductInfo(bnd, productID, form, compvendorform, isRecon);
	}
	
	public Long addProductTypeInfo(String prodType) throws Exception {
		return addProductTypeInfo(prodType, Boolean.FALSE);
	}

	// looks up the product type by name and adds it when it does not exist yet
	public Long addProductTypeInfo(String prodType, Boolean fromReconcile) throws Exception
	{
		// Trimming happens before the empty check, so a name of only spaces becomes "" and is
		// rejected as empty.
		if (prodType != null)
		{
			prodType = prodType.trim();
		}

		logger.log(Level.INFO, "prodType is : {0}", prodType);

		Long pty = null;
		Criteria ct_protype = null;
		if (prodType != null && !prodType.equals(""))
		{
			Column col_protype = new Column("ComponentType", "COMPONENTTYPENAME");
			ct_protype = new Criteria(col_protype, prodType, 0, false);
			// A null result means no ComponentType row has this name, and this is what starts the
			// add branch below.
			pty = (Long)DBUtilities.getInstance().getResultObject("ComponentType", ct_protype, "COMPONENTTYPEID");
			logger.log(Level.INFO, "ProductType from db : {0}", pty);
			
			if (pty == null)
			{
				// The role is checked only when the caller is not reconciling and dynamic addition
				// is enabled. For example, with fromReconcile true, a user without
				// AddNewProductType still gets the type added. fromReconcile is unboxed here, so
				// it must not be null.
				if(!fromReconcile &&  ServiceDeskUtil.IS_DYNAMIC_PRODUCTTYPE_ADDITION_ENABLED && !ServiceDeskUtil.getInstance().isUserContainsRole("AddNewProductType"))
				{
					throw new Exception("User doesn't have sufficient previlege to add a new Product Type");
				}
				logger.log(Level.INFO, "ProductType does not exist in the database.  So Adding...");    
				SetUpCommonForm scf = new SetUpCommonForm();
				scf.setName(prodType);
				// Returns the DataObject for the new ComponentType row, and the next steps read
				// from it.
				DataObject dbo = CommonAssetUtil.getInstance().addProductTypeInfo(scf);
				Long resourceTypeId = null;
				resourceTypeId = AssetUtil.getInstance().getResourceTypeId("Asset");
				// The CI type is built from the row that was just added, so it has to follow the
				// insert.
				CMDBUtil.getInstance().createCITypeFormProductType(dbo);
				// The id is read from the new row, so the caller gets the same id a later lookup
				// by name would find.
				pty = (Long)dbo.getFirstValue("ComponentType", "COMPONENTTYPEID");
			}

			logger.log(Level.INFO, "Setting the productType id as : {0}", pty);
			
			return pty;
		} else {
			// A null or blank name always ends in this exception, and nothing is looked up or
			// created.
			throw new Exception("Product Type is empty");
		}
		
	}

}
