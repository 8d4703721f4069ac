/*
 * Extends the account billing contract action with product scoping. A contract either applies to
 * all requests or is tied to listed products through ContractToProductMapping rows. Requests are
 * refused unless the BillingContract module is enabled, and are otherwise handled by the parent
 * action with the contracts tab label added. The overridden hooks load the mapping rows with a
 * contract, fill the form and selector data from them, and show product names on the details view.
 * handleAddOrUpdateContractForSCP writes the mapping rows on save, and checkProductOverLap rejects
 * a contract that overlaps another contract of the same account for the same products.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.mspdesk.util.SCPBillingUtil;
import com.adventnet.mspdesk.util.ServicePlanDetails;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.product.util.SCPProductUtil;
import com.adventnet.servicedesk.setup.form.AccountContractForm;
import com.adventnet.servicedesk.setup.form.SCPAccountContractForm;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Action class to perform operations based on changes made on the billing contracts UI.
 */
public class SCPAccountContractAction extends AccountContractAction {

	private static Logger logger = Logger.getLogger(SCPAccountContractAction.class.getName());

	@Override
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

		logger.log(Level.INFO, "Inside SCPAccountContractAction ......... ");
		if(!ServiceDeskUtil.getInstance().isModuleEnabled("BillingContract"))
		{
		    return mapping.findForward("AuthError");
		}

		// The parent action does the actual work; the tab label is added afterwards for whatever
		// page it picks.
		ActionForward af = super.execute(mapping, form, request, response);
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.contracts"));
		return af;
	}

	/**
	 * Mappings are rewritten only when adding, or when updating a contract that is not active; an
	 * active contract keeps its product list on update. When updating, ISACTIVECONTRACT must be
	 * non-null, or unboxing it throws.
	 */
	public void handleAddOrUpdateContractForSCP(AccountContractForm f, DataObject dob, boolean addContract)
			throws Exception {
		SCPAccountContractForm form = (SCPAccountContractForm) f;
		Boolean isActiveCont = (Boolean) dob.getRow("AccountContract").get("ISACTIVECONTRACT");
		if(addContract || !isActiveCont){
			Object contId = dob.getRow("AccountContract").get("CONTRACTID");
			String assocToAllReqs = form.getApplyContractToAllRequests();
			if(!addContract) {
    			Criteria crit = new Criteria(new Column("ContractToProductMapping", "CONTRACTID"), contId, 0);
    			// Existing mapping rows are deleted before new ones are added, so on update the
    			// submitted list replaces the old one rather than extending it.
    			dob.deleteRows("ContractToProductMapping", crit);
			}
			// "on" means the contract applies to all requests, so no mapping rows are written; a
			// list of "4,9" writes two rows, and each id must parse as a long.
			if(!"on".equals(assocToAllReqs)){
				Vector prodListVector = StringUtil.getInstance().makeVector(form.getProductsList(),",");
				for (int i = 0; i < prodListVector.size(); i++) {
					Row prodRow = new Row("ContractToProductMapping");
					prodRow.set("CONTRACTID", contId);
					prodRow.set("PRODUCTID", new Long((String)prodListVector.get(i))); 
					dob.addRow(prodRow);
				}
			}
		}
	}

	@Override
	protected SelectQueryImpl getContractSQL(Long contractId)
	{
	    SelectQueryImpl sqImpl = super.getContractSQL(contractId);

	    // Joins the mapping table on CONTRACTID and selects all its columns, so the loaded
	    // contract DataObject carries its product rows.
	    sqImpl .addJoin(new Join("AccountContract", "ContractToProductMapping",new String[] {"CONTRACTID"}, new String[] {"CONTRACTID"}, 1 ));
	    sqImpl.addSelectColumn(Column.getColumn("ContractToProductMapping", "*"));
	    return sqImpl;
	}

	@Override
	protected void setAccountContractInfoInform(DataObject contractDo, AccountContractForm f, HttpServletRequest req) throws Exception{

		SCPAccountContractForm form = (SCPAccountContractForm) f; 
		super.setAccountContractInfoInform(contractDo,f,req);
		// A contract loaded without a mapping table is treated as applying to all requests.
		boolean containsProdMapping = contractDo.containsTable("ContractToProductMapping");
		if(!containsProdMapping){
			form.setApplyContractToAllRequests("on");
		}
		else{
			form.setApplyContractToAllRequests("off");
			Iterator itr = contractDo.getRows("ContractToProductMapping");
			
			JSONArray associatedProds = new JSONArray();
			Map prodsHash = SCPProductUtil.getInstance().getProductsAsHash();
			while(itr.hasNext())
			{
				Row row = (Row)itr.next();
				Long prodId = (Long)row.get("PRODUCTID");
				JSONObject obj = new JSONObject();
				obj.put("id",prodId);
				// The name comes from the product map, and falls back to the component name for
				// ids the map does not hold.
				if(prodsHash.get(prodId) != null)
				{
				  obj.put("text", prodsHash.get(prodId));
				}
				else
				{
				  obj.put("text", AssetUtil.getInstance().getComponentName(prodId));
				}
				associatedProds.put(obj);
			}
			// The id/text pairs give the product selector on the edit form its preselected
			// entries.
			req.setAttribute("productsSelect2Data",associatedProds);
		}
	}

	public void checkProductOverLap(AccountContractForm f,Long startLong, Long endLong, boolean addContract)throws Exception{
		SCPAccountContractForm form = (SCPAccountContractForm) f;
		Long accountId = form.getAccountId();
		// Starts from the account's contracts in the start to end range and joins their product
		// mappings.
		SelectQueryImpl sq =SCPBillingUtil.getInstance().getContractsInBetweenSql(accountId, startLong, endLong);
		sq .addJoin(new Join("AccountContract", "ContractToProductMapping",new String[] {"CONTRACTID"}, new String[] {"CONTRACTID"}, 1 ));

		Criteria crit = sq.getCriteria();
		if(!"on".equals(form.getApplyContractToAllRequests())){
			// When the contract is limited to products, the match is restricted to mapping rows
			// for the submitted comma-separated product ids.
			crit = crit.and(new Criteria(Column.getColumn("ContractToProductMapping", "PRODUCTID"),form.getProductsList().split(","),8));
		}
		if (!addContract)
		{
			// When editing, a condition on the edited contract's id from getItemID is added.
			crit = crit.and(new Criteria(Column.getColumn("AccountContract", "CONTRACTID"),Long.valueOf(f.getItemID()),1));
		}
		sq.addSelectColumn(new Column("AccountContract", "*"));
		sq.setCriteria(crit);
		DataObject duplicateContractDO = DataAccessUtil.getInstance().get(sq);
		// Any row returned is reported as an overlap, and the save is stopped by the thrown
		// DataAccessException.
		if(duplicateContractDO!=null && !duplicateContractDO.isEmpty()){
			throw new DataAccessException("Overlapping Contract for Same Product");
		}

	}

	@Override
	protected HashMap getDetailsViewProps(DataObject contractDO,ServicePlanDetails spDet) throws Exception
    {
        HashMap detailsViewProps = super.getDetailsViewProps(contractDO, spDet);
        
        // The current user's locale is used only for the all-products label.
        Locale locale = ResourcesUtil.getInstance().getLocale(ServiceDeskUtil.getInstance().getUserId());
        SDResourceBundle bnd=new SDResourceBundle(locale);
        
        Long accountId = (Long)contractDO.getFirstValue("AccountContract","ACCOUNTID");
        boolean containsProdMapping = contractDO.containsTable("ContractToProductMapping");
        // Names are looked up among this account's products first; ids not found there fall back
        // to the component name, and null names are skipped.
        Map prodsForAccount = SCPProductUtil.getInstance().getProductsAsHash(accountId);
        StringBuffer prodsForContractStr = new StringBuffer();
        if(containsProdMapping){
            Iterator iter = contractDO.getRows("ContractToProductMapping");
            boolean prodMapFlag = false;
            while(iter.hasNext()){
            	String prodName = null;
                Row row = (Row)iter.next();
                Long prodId = (Long)row.get("PRODUCTID");
                if(prodsForAccount.get(prodId)!=null){
                	prodName = (String)prodsForAccount.get(prodId);
                }
                else{
                    prodName = AssetUtil.getInstance().getComponentName(prodId);
                }
                if(prodName!=null){
	                // The first name starts the buffer and later ones append ", name", so names A
	                // and B give "A, B"; if no name resolves, mappedProds is an empty string.
	                if(prodMapFlag){
	                    prodsForContractStr.append(", "+prodName);
	                }
	                else{
	                	prodsForContractStr = new StringBuffer(prodName);
	                	prodMapFlag = true;
	                }
                }
            }
        }
        else{
            prodsForContractStr = new StringBuffer(bnd.getString("scp.product.allProducts"));
        }
        detailsViewProps.put("mappedProds", prodsForContractStr.toString());
        return detailsViewProps ;
    }

}
