/*
 * Struts action that links inventory assets to a workstation and builds the selection page for
 * doing so. Each request first checks that the workstation exists, then either saves the chosen
 * assets, removes every link for the workstation, or fills the request with asset, component and
 * display-type lists for the form. A request carrying the workstationId parameter is treated as
 * the first visit and loads current links; without it the form's own wsId, filter values and
 * selected assets drive a redisplay. Every path ends at the show_association_form forward.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssociateAssetToWsForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AssociateAssetToWsAction extends Action {

	private Logger logger = Logger.getLogger(AssociateAssetToWsAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
			HttpServletResponse response) {
		// Request attributes set here and in the helpers ("tabName", "ws_asset_list",
		// "complete_asset_list", "component_list", "asset_type") are read by the page behind the
		// forward.
		request.setAttribute("tabName", "Inventory");
		AssociateAssetToWsForm f = (AssociateAssetToWsForm) form;
		logger.log(Level.INFO, "Form passed : {0}", f);
		String wsIdStr = request.getParameter("workstationId");
		logger.log(Level.FINE, "Value of workstation id as parameter : {0}", wsIdStr);
		if (wsIdStr == null) {
			// On a postback the id comes from the form instead; it must be numeric, since a null
			// or non-numeric value makes the Long constructor throw NumberFormatException out of
			// execute.
			wsIdStr = f.getWsId();
		}
		Long wsId = new Long(wsIdStr);
		// A missing workstation, or a lookup failure, returns before any save or delete runs, with
		// a failure message already on the request.
		if (!checkIfWorkstationExists(wsId, request)) {
			return mapping.findForward("show_association_form");
		}
		// UPDATE AND SAVE
		if (f.getSave() != null) {
			String forward = handleSave(f, request);
			return mapping.findForward(forward);
		} else if (f.getDisassociateAll() != null) {
			String forward = handleDisassociateAll(f, request);
			return mapping.findForward(forward);
		}
		// Parameter present means a fresh entry: the workstation's current assets are loaded and
		// the filters reset; absent means the form is redisplayed with the user's filter choices.
		if (request.getParameter("workstationId") != null) {
			try {
				f.setWsId(wsIdStr);
				getAssetsForWorkstation(wsId, request);
				addComponents(request);
				String swName = request.getParameter("swName");
				String swIdStr = null;
				Integer swId = null;
				if (swName != null) {
					logger.log(Level.INFO, "Asset association invoked from SW details page : {0}", swName);
					swId = AssetUtil.getInstance().getComponentID(swName);
					logger.log(Level.INFO, "Asset Id equal to software : {0} : {1}", new Object[] { swName, swId });
					if (swId != null) {
						f.setProductType(swId.toString());
						swIdStr = swId.toString();
					} else { // The software does not exist in the asset list.  We need to get all the assets.
						logger.log(Level.INFO, "No asset exists for the software : {0}.", swName);
						f.setProductType("0"); // Let us show all softwares
					}
				} else {
					logger.log(Level.INFO, "Asset association not invoked from SW details page.");
					f.setProductType("0");
				}

				// Passing true lists only unassigned assets; swIdStr stays null when no software
				// is found or given, so no component filter applies.
				getAllAssets(request, swIdStr, true);
				addAssetTypes(request);
				// "0" matches the Unassigned entry that addAssetTypes puts in the dropdown,
				// keeping the page consistent with the true passed above.
				f.setDisplayType("0");
			} catch (Exception e) {
				String message = "Exception while fetching asset owner details.";
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request, message, true);
			}
		} else {
			try {
				String assetType = f.getDisplayType();
				boolean showUnAssigned = false;
				// Display type "0" is Unassigned and "1" is All Assets, as built in addAssetTypes;
				// any other value also shows all assets.
				if (assetType.equals("0")) {
					showUnAssigned = true;
				}
				String productType = f.getProductType();
				getAllAssets(request, productType, showUnAssigned);
				// Runs after getAllAssets so the right-hand list shows the assets picked so far
				// rather than stored links; with nothing picked, "ws_asset_list" is not set at
				// all.
				retainSelectedAssets(f, request);
				addComponents(request);
				addAssetTypes(request);
				logger.log(Level.FINE, "Value of the form before returning : {0}", f);
			} catch (Exception e) {
				String message = "Exception while fetching asset owner details.";
				logger.log(Level.SEVERE, message, e);
				ServiceDeskUtil.addFailureMessage(request, message, true);
			}
		}
		return mapping.findForward("show_association_form");
	}

	/**
	 * Deletes every AssetWorkstation row for the form's workstation in a single call, outside any
	 * user transaction, and always returns the same forward whether or not it succeeded.
	 */
	private String handleDisassociateAll(AssociateAssetToWsForm form, HttpServletRequest request) {
		String wsIdStr = form.getWsId();
		Long wsId = new Long(wsIdStr);
		Criteria cc = new Criteria(new Column("AssetWorkstation", "WORKSTATIONID"), wsId, 0);
		try {
			ResourcesUtil.getInstance().getPersistenceRemote().delete(cc);
			String message = "Asset[s] associated with the workstation are disassociated.";
			ServiceDeskUtil.addSuccessMessage(request, message);
		} catch (Exception e) {
			String message = "Exception while de-associating assets for the workstation.";
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		return "show_association_form";
	}

	/**
	 * Replaces the workstation's asset links with the selected assets inside one user transaction.
	 */
	private String handleSave(AssociateAssetToWsForm form, HttpServletRequest request) {
		String wsIdStr = form.getWsId();
		Long wsId = new Long(wsIdStr);
		Criteria cc = new Criteria(new Column("AssetWorkstation", "WORKSTATIONID"), wsId, 0);
		String[] passedAssetList = form.getAssociatedAssetList();
		// With no assets selected it returns before touching the database, so the existing links
		// are kept.
		if(passedAssetList == null || passedAssetList.length == 0){
                        String message = "No asset is selected for association.";
                        logger.log(Level.SEVERE, message);
                        ServiceDeskUtil.addSuccessMessage(request, message);
			return "show_association_form";
                }	
		Criteria c = null;
		try {
			DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			// Each selected id adds an ASSETID criterion, ORed together, plus an AssetOwner row
			// and an AssetWorkstation row; for ids {"4","9"} the criterion is ASSETID 4 OR ASSETID
			// 9.
			for (int i = 0; i < passedAssetList.length; i++) {
				Long assetId = new Long(passedAssetList[i]);
				Criteria c1 = new Criteria(new Column("AssetOwner", "ASSETID"), assetId, 0);
				if (c == null) {
					c = c1;
				} else {
					c = c.or(c1);
				}
				Row row = new Row("AssetOwner");
				row.set("ASSETID", assetId);
				Row row1 = new Row("AssetWorkstation");
				row1.set("WORKSTATIONID", wsId);
				// The workstation row takes the owner row's ASSETOWNERID value, linking the pair
				// that is added together in dObject.
				row1.set("ASSETOWNERID", row.get("ASSETOWNERID"));
				dObject.addRow(row);
				dObject.addRow(row1);
			}
			ResourcesUtil.getInstance().getUserTransaction().begin();
			// Order matters: first all current links of this workstation, then existing owner rows
			// of the selected assets are removed, and only then are the new rows added, all before
			// commit.
			ResourcesUtil.getInstance().getPersistenceRemote().delete(cc);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
			ResourcesUtil.getInstance().getPersistenceRemote().add(dObject);
			ResourcesUtil.getInstance().getUserTransaction().commit();
			String message = "Asset[s] associated to workstation.";
			ServiceDeskUtil.addSuccessMessage(request, message);
		} catch (DataAccessException dae) {
			// Both catch blocks roll back through AssetUtil so a partial delete is not left
			// committed.
			AssetUtil.rollback();
			logger.log(Level.SEVERE, "Exception occurred.", dae);
			Hashtable ht = new Hashtable();
			ht.put("ER_NO_REFERENCED_ROW", "One of the selected asset does not exist.  Hence cannot associate asset[s] with workstation.");
			ht.put("Default_Message", "Database exception while associating asset[s] with workstation.");
			// The error code picks a message from the table, with Default_Message for codes not
			// listed.
			AssetUtil.handleException(dae.getErrorCode(), request, ht);
		} catch (Exception e) {
			AssetUtil.rollback();
			String message = "Exception while associating assets to workstation.";
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		return "show_association_form";
	}

	/**
	 * Builds the "ws_asset_list" of id/name pairs from the AssetDetails rows of assets linked to
	 * the workstation; an empty result yields an empty list, not a missing attribute.
	 */
	private void getAssetsForWorkstation(Long wsId, HttpServletRequest request) throws Exception {
		Criteria c = new Criteria(new Column("AssetWorkstation", "WORKSTATIONID"), wsId, 0);
		DataObject dObject = AssetUtil.getInstance().getAssets(c);
		ArrayList list = new ArrayList();
		if (!dObject.isEmpty()) {
			Iterator iterator = dObject.getRows("AssetDetails");
			while (iterator.hasNext()) {
				Row row = (Row) iterator.next();
				Long assetId = (Long) row.get("ASSETID");
				String assetName = (String) row.get("ASSETNAME");
				CommonListForm clf = new CommonListForm();
				clf.setId(assetId.toString());
				clf.setName(assetName);
				list.add(clf);
			}
		}
		request.setAttribute("ws_asset_list", list);
	}

	private void retainSelectedAssets(AssociateAssetToWsForm form, HttpServletRequest request) {
		String[] assetList = form.getAssociatedAssetList();
		if(assetList == null || assetList.length==0) return;
		// ORs one ASSETID criterion per picked id; a non-numeric id throws inside the try, is only
		// logged, and leaves "ws_asset_list" unset.
		Criteria c = null;
		try {
			for (int i = 0; i < assetList.length; i++) {
				Criteria c1 = new Criteria(new Column("AssetDetails", "ASSETID"), new Long(assetList[i]), 0);
				if (c == null) {
					c = c1;
				} else {
					c = c.or(c1);
				}
			}
			DataObject dObject = AssetUtil.getInstance().getAssets(c);
			ArrayList list = new ArrayList();
			if (!dObject.isEmpty()) {
				Iterator iterator = dObject.getRows("AssetDetails");
				while (iterator.hasNext()) {
					Row row = (Row) iterator.next();
					Long assetId = (Long) row.get("ASSETID");
					String assetName = (String) row.get("ASSETNAME");
					CommonListForm clf = new CommonListForm();
					clf.setId(assetId.toString());
					clf.setName(assetName);
					list.add(clf);
				}
			}
			request.setAttribute("ws_asset_list", list);
		} catch (Exception e) {
			String message = "Exception while fetching asset details.";
			logger.log(Level.SEVERE, message, e);
		}
		return;
	}

	/**
	 * Component type null or "0" means no component filter; unassigned adds a criterion of
	 * AssetOwner ASSETID against null. For "5" and true both are ANDed; for "0" and false the
	 * criteria passed to getAssets stays null.
	 */
	private void getAllAssets(HttpServletRequest request, String componentType, boolean unassigned) throws Exception {
		Criteria c = null;
		if (componentType != null && !componentType.equals("0")) {
			c = new Criteria(new Column("AssetDetails", "COMPONENTID"), new Integer(componentType),
					0);
		}
		if (unassigned) {
			Criteria c1 = new Criteria(new Column("AssetOwner", "ASSETID"), null,
					0);
			if (c != null) {
				c = c.and(c1);
			} else {
				c = c1;
			}
		}
		DataObject dObject = AssetUtil.getInstance().getAssets(c);
		ArrayList list = new ArrayList();
		if (!dObject.isEmpty()) {
			Iterator iterator = dObject.getRows("AssetDetails");
			while (iterator.hasNext()) {
				Row row = (Row) iterator.next();
				Long assetId = (Long) row.get("ASSETID");
				String assetName = (String) row.get("ASSETNAME");
				CommonListForm clf = new CommonListForm();
				clf.setId(assetId.toString());
				clf.setName(assetName);
				list.add(clf);
			}
		}
		request.setAttribute("complete_asset_list", list);
	}

	/**
	 * The first entry "--All Components--" with id "0" is the value getAllAssets treats as no
	 * component filter; the rest follow the Hashtable's enumeration order, which is unspecified.
	 */
	private void addComponents(HttpServletRequest request) throws Exception {
		ArrayList list = new ArrayList();
		CommonListForm clf = new CommonListForm();
		clf.setName("--All Components--");
		clf.setId("0");
		list.add(clf);
		Hashtable ht = AssetUtil.getInstance().getAllComponent();
		logger.log(Level.FINE, "Enumerating Component type : ");
		if (ht != null) {
			for (Enumeration keys = ht.keys(); keys.hasMoreElements();) {
				Integer key = (Integer) keys.nextElement();
				String value = (String) ht.get(key);
				clf = new CommonListForm();
				clf.setName(value);
				clf.setId(key.toString());
				logger.log(Level.FINE, "Component type : {0} / {1} ", new Object[] { key, value });
				list.add(clf);
			}
		}
		request.setAttribute("component_list", list);
	}

	private void addAssetTypes(HttpServletRequest request) {
		// Only two entries are added; ids "0" and "1" are the display-type values that execute
		// checks.
		ArrayList list = new ArrayList(3);
		CommonListForm clf = new CommonListForm();
		clf.setId("0");
		clf.setName("Unassigned");
		list.add(clf);
		clf = new CommonListForm();
		clf.setId("1");
		clf.setName("All Assets");
		list.add(clf);
		request.setAttribute("asset_type", list);
	}

	/**
	 * Returns true only when a workstation name is found; both a null name and a lookup exception
	 * give false, with different failure messages.
	 */
	private boolean checkIfWorkstationExists(Long wsId, HttpServletRequest request) {
		try {
			String wsName = AssetUtil.getInstance().getWorkstationName(wsId);
			if (wsName != null) {
				return true;
			} else {
				String message = "The workstation to which asset[s] are to be associated does not exist.  The workstation could be deleted.";
				logger.log(Level.SEVERE, message);
				ServiceDeskUtil.addFailureMessage(request, message, false);
				return false;
			}

		} catch (Exception e) {
			String message = "Exception while checking workstation availability.";
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		return false;
	}

}
