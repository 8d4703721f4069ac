/*
 * Struts action that groups software titles under one parent software entry: it either shows the
 * grouping form or saves the grouping. On a save request it writes the chosen software list as a
 * component definition inside a user transaction, updating the component whose id the form carries
 * or creating a new one. It then forwards to "refreshParent". Otherwise it loads candidate
 * software and the current group members for the swId parameter into request attributes and
 * forwards to "showSWGroup". All reads and writes go through the remote persistence API obtained
 * from ResourcesUtil.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.SWWorkstationForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ModifySWGroup extends Action {

	/**
	 * Logs under the SWWorkstationAction class name, so entries from this action appear in that
	 * logger's category.
	 */
	private static Logger logger = Logger.getLogger(SWWorkstationAction.class
			.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException, Exception {
		// Access is refused only when the user lacks both permissions, so either modify or create
		// rights is enough.
		if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,
				"ModifyInventoryWS")
				&& !ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(
						request, "CreateInventoryWS")) {
			return mapping.findForward("AuthError");
		}
		request.setAttribute("tabName", ResourcesUtil.getInstance()
				.getResourceBundle(request).getString("sdp.header.inventory"));

		logger.log(Level.INFO, "Form passed is : " + form);
		SWWorkstationForm userForm = (SWWorkstationForm) form;
		try {

			String swId = request.getParameter("swId");
			String save = userForm.getSave();

			// The save branch takes precedence over swId, and any non-null save value, even an
			// empty string, triggers it.
			if (save != null) {
				String[] softwareList = userForm
						.getAssociatedSoftwareList();

				String componentId = userForm.getComponentId();

				System.out.println("componentIddddddddddddddd " + componentId);
				try {
					// A null or empty componentId means the list has no component definition yet,
					// so a new one is created instead of an existing one being updated.
					if (componentId != null && !componentId.equals("")) {
						ResourcesUtil.getInstance().getUserTransaction()
								.begin();
						saveProductInfo(userForm, componentId);
						ResourcesUtil.getInstance().getUserTransaction()
								.commit();
					} else {
						ResourcesUtil.getInstance().getUserTransaction()
								.begin();
						addProductInfo(userForm);
						ResourcesUtil.getInstance().getUserTransaction()
								.commit();
					}
				} catch (Exception e) {
					// The rollback undoes any partial writes of the failed branch. The failure
					// becomes a request message, and the user is still forwarded to refreshParent
					// rather than to an error page.
					ResourcesUtil.getInstance().getUserTransaction().rollback();
					String message = "Problem while modifying software group";
					logger.log(Level.SEVERE, message, e);
					ServiceDeskUtil.addFailureMessage(request, message, true);
				}
				return mapping.findForward("refreshParent");
			}

			// Display path, used when no save was requested and a software id was passed.
			if (swId != null) {
				userForm.setSwId(swId);

				Criteria criteria = new Criteria(new Column(
						"ComponentDefinitionSoftware", "SOFTWAREID"), swId,
						QueryConstants.EQUAL);
				DataObject compDefSWDO = ResourcesUtil.getInstance()
						.getPersistenceRemote().get(
								"ComponentDefinitionSoftware", criteria);
				// If the software already belongs to a component definition, the candidate list
				// comes from that component. Its id is also put on the form, so the following save
				// updates this component instead of creating a duplicate.
				if (compDefSWDO.containsTable("ComponentDefinitionSoftware")) {
					Row compDefSWRow = compDefSWDO
							.getFirstRow("ComponentDefinitionSoftware");
					Long componentId = (Long) compDefSWRow.get("COMPONENTID");
					ServiceDeskUtil.getAsArrayList(AssetUtil.getInstance()
							.getSoftware(componentId.toString()), request,
							"softwareList");
					userForm.setComponentId(componentId.toString());
				} else {
					// Software not yet grouped gets every managed software except itself as
					// candidates.
					ServiceDeskUtil.getAsArrayList(getSoftwareList(swId),
							request, "softwareList");
				}
				// A non-numeric swId makes new Long throw here. The outer catch turns that into a
				// failure message and still shows the form.
				getMembersOfSW(new Long(swId), request);
			}
		} catch (Exception e) {
			String message = "Problem while modifying software group";
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(request, message, true);
		}
		return mapping.findForward("showSWGroup");
	}

	/**
	 * Builds the member list of the group whose PARENTSOFTWAREID is swId as CommonListForm id/name
	 * pairs, and stores it in the "associatedSoftwareList" request attribute.
	 */
	private void getMembersOfSW(Long swId, HttpServletRequest request)
			throws Exception {

		ArrayList arrayList = new ArrayList();

		// SoftwareGroupMember
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(
				"SoftwareGroupMember"));

		String[] softwareId = { "SOFTWAREID" };

		Join join = new Join("SoftwareGroupMember", "SoftwareList", softwareId,
				softwareId, Join.INNER_JOIN);
		sqImpl.addJoin(join);

		Criteria criteria = new Criteria(new Column("SoftwareGroupMember",
				"PARENTSOFTWAREID"), swId, QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);

		sqImpl.addSelectColumn(new Column("SoftwareList", "*"));

		DataObject swDo = ResourcesUtil.getInstance().getPersistenceRemote()
				.get(sqImpl);

		String swName = null;

		// A probe row with only SOFTWAREID set finds the parent's own entry when the parent is
		// itself a member of its group. That entry is then added first, so the parent leads the
		// list.
		Row swListRow = new Row("SoftwareList");
		swListRow.set("SOFTWAREID", swId);
		swListRow = swDo.findRow(swListRow);

		if (swListRow != null) {
			swName = (String) swListRow.get("SOFTWARENAME");

			CommonListForm ff = new CommonListForm();
			ff.setId(swId.toString());
			ff.setName(swName);
			arrayList.add(ff);
		}

		Iterator swGMRows = swDo.getRows("SoftwareList");

		while (swGMRows.hasNext()) {
			Row swGMRow = (Row) swGMRows.next();
			swName = (String) swGMRow.get("SOFTWARENAME");
			Long sId = (Long) swGMRow.get("SOFTWAREID");
			// Skipping the parent's id stops it from being listed twice. If the parent was not
			// among the members, the list holds only the other members.
			if (!swId.equals(sId)) {
				CommonListForm ff = new CommonListForm();
				ff.setId(sId.toString());
				ff.setName(swName);
				arrayList.add(ff);
			}
		}

		request.setAttribute("associatedSoftwareList", arrayList);

	}

	/**
	 * Returns a map from software id to name for every software whose type is "Managed", leaving
	 * out softwareId. The ids are compared as strings, so softwareId "12" excludes the row with
	 * SOFTWAREID 12L.
	 */
	private Hashtable getSoftwareList(String softwareId) throws Exception {
		Hashtable swHt = new Hashtable();

		SelectQueryImpl sqImpl = new SelectQueryImpl(
				new Table("SoftwareList"));

		String[] swTypeId = { "SOFTWARETYPEID" };

		Join join = new Join("SoftwareList", "SoftwareType", swTypeId,
				swTypeId, Join.INNER_JOIN);
		sqImpl.addJoin(join);

		Criteria criteria = new Criteria(new Column("SoftwareType",
				"SOFTWARETYPE"), "Managed", QueryConstants.EQUAL);
		sqImpl.setCriteria(criteria);

		sqImpl.addSelectColumn(new Column("SoftwareList", "*"));


		DataObject softwareDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get(sqImpl);

		if (softwareDO.containsTable("SoftwareList")) {
			Iterator swListRows = softwareDO.getRows("SoftwareList");
			Long swId = null;
			Row swListRow = null;
			String software = null;
			while (swListRows.hasNext()) {
				swListRow = (Row) swListRows.next();
				swId = (Long) swListRow.get("SOFTWAREID");
				if (!swId.toString().equals(softwareId)) {
					software = (String) swListRow.get("SOFTWARENAME");
					swHt.put(swId, software);

				}
			}
		}
		return swHt;
	}

	/**
	 * Creates a new ComponentDefinition named after the first selected software, with the id of
	 * the "Software" component type. The new row and the grouping rows built by AssetUtil are
	 * merged into one DataObject, so a single update writes them together inside the caller's
	 * transaction. An empty selection makes softwareList[0] throw, which the caller rolls back.
	 */
	private Long addProductInfo(SWWorkstationForm form) throws Exception {
		String[] softwareList = form.getAssociatedSoftwareList();

		String softwareId = softwareList[0];
		String componentName = getSWName(new Long(softwareId));

		DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote()
				.constructDataObject();
		Row componentRow = new Row("ComponentDefinition");
		componentRow.set("COMPONENTNAME", componentName);
		componentRow.set("COMPONENTTYPEID", getIdForSoftware());
		dobj1.addRow(componentRow);

		DataObject tempDO = AssetUtil.getInstance().modifySoftwareGrouping(
				softwareList, componentRow.get("COMPONENTID"), false);

		dobj1.merge(tempDO);

		ResourcesUtil.getInstance().getPersistenceRemote().update(dobj1);

		return new Long(softwareId);

	}

	/**
	 * Rewrites the grouping of the existing component prodID from the selected list, with the true
	 * flag marking it as a modification of that component. As with addProductInfo, the list must
	 * have at least one element.
	 */
	private Long saveProductInfo(SWWorkstationForm form, String prodID)
			throws Exception {
		String[] softwareList = form.getAssociatedSoftwareList();

		String softwareId = softwareList[0];
		DataObject tempDO = AssetUtil.getInstance().modifySoftwareGrouping(
				softwareList, new Long(prodID), true);

		ResourcesUtil.getInstance().getPersistenceRemote().update(tempDO);

		return new Long(softwareId);

	}

	/**
	 * Returns null when no ComponentType row is named "Software", leaving COMPONENTTYPEID unset on
	 * the new component.
	 */
	private Long getIdForSoftware() throws Exception {
		Long compIdForSoftware = null;

		Criteria criteria = new Criteria(new Column("ComponentType",
				"COMPONENTTYPENAME"), "Software", QueryConstants.EQUAL);
		DataObject compTypeDO = ResourcesUtil.getInstance()
				.getPersistenceRemote().get("ComponentType", criteria);

		if (compTypeDO.containsTable("ComponentType")) {
			compIdForSoftware = (Long) compTypeDO.getFirstValue(
					"ComponentType", "COMPONENTTYPEID");
		}

		return compIdForSoftware;

	}

	/**
	 * Returns null when no SoftwareList row has this id, so the new component then gets no name.
	 */
	private String getSWName(Long swId) throws Exception {

		String swName = null;
		Criteria criteria = new Criteria(new Column("SoftwareList",
				"SOFTWAREID"), swId, QueryConstants.EQUAL);
		DataObject swDO = ResourcesUtil.getInstance().getPersistenceRemote()
				.get("SoftwareList", criteria);

		if (swDO.containsTable("SoftwareList")) {
			swName = (String) swDO.getFirstValue("SoftwareList", "SOFTWARENAME");
		}
		return swName;
	}
}
