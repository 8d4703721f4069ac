/*
 * Handles the detail page of one service pack, a HotFixList row, as a Struts action. execute takes
 * the id from the criteria parameter or the form, runs the chosen action, and forwards to
 * showDetail or editDetail. A save rewrites the pack and its software links in one user
 * transaction, and deleteSpInWs removes the pack's install rows for the ticked workstations.
 * setHotfixInfo then loads the pack into request attributes: install counts in view mode, or
 * picker entries and form fields in edit mode. In edit mode fillAllSoftwareList reads the
 * APP_SW_LIST attribute, so setHotfixInfo or fillSoftwareListForTypeChange must run before it.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.HotfixDetailViewForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class HotfixDetailViewAction extends Action{
	private static Logger logger = Logger.getLogger(HotfixDetailViewAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {

		request.setAttribute("tabName", ResourceBundle.getBundle("resources/ApplicationResources", request.getLocale()).getString("sdp.header.inventory"));
		request.setAttribute("leftPanelView", "Service Packs");
		HotfixDetailViewForm hotfixForm = (HotfixDetailViewForm) form;
		// The criteria request parameter wins over the id already held in the form, and writing it
		// back keeps the form in step so a later submit still carries the id.
		String hotfixIdStr =  request.getParameter("criteria");
		if(hotfixIdStr == null) {
			hotfixIdStr = hotfixForm.getHotfixId();
		}
		if(hotfixIdStr != null) {
			hotfixForm.setHotfixId(hotfixIdStr);
		}
		logger.log(Level.INFO,"hotfixIdStr ==> : {0}",hotfixIdStr);
		String action = request.getParameter("action");
		// A form submitted with the save button but no action parameter is handled as saveEdit.
		if(action == null && hotfixForm.getSave() != null) {
			action = "saveEdit";
		}
		logger.log(Level.INFO,"action is : {0}",action);
		String returnString = "showDetail";
		
		// Any failure below, including a non-numeric id in the Long parse, is caught and shown as
		// a failure message, and the request still forwards to returnString.
		try {
			if(hotfixIdStr != null) {
				boolean isEdit = false;
				boolean isChangeSw = false;
				Long hotfixId = new Long(hotfixIdStr); 
				request.setAttribute("hotfixId", hotfixId + "");
				// Save runs before the other branches, so after saving the page is rebuilt from
				// the stored data in view mode.
				if(action!=null && ("saveEdit".equals(action))) {
					logger.log(Level.INFO,"Going To Save SP Info: {0}",hotfixForm);
					saveHotfix(hotfixForm);
					String msg = "Service Pack details saved successfully.";
					ServiceDeskUtil.addSuccessMessage(request, msg);
				}
				// Delete, edit and type change exclude each other; returnString stays showDetail
				// unless edit or changeSwType is chosen.
				if(action!=null && ("deleteSpInWs".equals(action))) {
					logger.log(Level.INFO,"Going To delete SP in Ws : {0}",hotfixForm);
					deleteHotfixes(hotfixForm,hotfixId);
				}
				else if(action!=null && ("edit".equals(action))) {
					hotfixForm.setHotfixId(hotfixIdStr);
					returnString = "editDetail";
					isEdit = true;
				}
				else if(action!=null && ("changeSwType".equals(action))) {
					logger.log(Level.INFO,"Going To change sw type : {0}", hotfixForm);
					isChangeSw = true;
					fillSoftwareListForTypeChange(hotfixForm, request);
					returnString = "editDetail";
					isEdit = true;
				}
				// Skipped on a type change because setHotfixInfo in edit mode would replace
				// APP_SW_LIST with the stored links and the form's name and description with the
				// stored values.
				if(!isChangeSw) {
					setHotfixInfo(hotfixId,request,hotfixForm,isEdit);
				}
				// Edit mode also needs the full software pick list and the category list.
				if(isEdit) {
					fillAllSoftwareList(hotfixForm, request);
					fillSoftwareCategory(request);
				}
			}
		}catch(Exception e) {
			String msg = "Excepiton occured while performing the operation.";
			ServiceDeskUtil.addFailureMessage(request, msg,true);
			e.printStackTrace();
		}
		return mapping.findForward(returnString);
	}
	
	/**
	 * Fills the request for one of two screens. In view mode it builds the hotfixInfo Properties
	 * with name, description, total install count and summed to-install count, plus SW_ARRAY_LIST
	 * with one Properties per linked software. In edit mode it copies name and description into
	 * the form and sets APP_SW_LIST with CommonListForm entries. Nothing is set when the pack is
	 * not found.
	 */
	private void setHotfixInfo(Long hotfixId, HttpServletRequest request, HotfixDetailViewForm hotfixForm,boolean isEdit) throws Exception{
		hotfixForm.setHotfixId(hotfixId + "");
		DataObject hotfixDO= AssetUtil.getInstance().getHotfixInfo(hotfixId);
		// Running total over all linked software of workstations still to install the pack; counts
		// of 3 for one software and 2 for another give SW_TO_INSTALL_COUNT 5 in hotfixInfo.
		int toInstallCount = 0;
		
		if(!hotfixDO.isEmpty()){
			Properties hotfixProp = new Properties();
			Row hotfixRow = hotfixDO.getRow("HotFixList");
			String hotfixName = (String) hotfixRow.get("HOTFIXNAME");
			String hotfixDesc = (String) hotfixRow.get("DESCRIPTION");
			setIfNeeded(hotfixProp, hotfixName, "HOTFIXNAME");
			if(!isEdit) {
				setIfNeeded(hotfixProp, hotfixDesc, "HOTFIXDESC");
				Criteria c0 = new Criteria(new Column("SystemHotFixInfo", "HOTFIXID"), hotfixId,QueryConstants.EQUAL);
				DataObject hotfixCountDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemHotFixInfo", c0);
				int hotfixSize = hotfixCountDO.size("SystemHotFixInfo");
				// A size of -1 leaves the key unset here, while the per-software counts below show
				// "-" in that case.
				if(hotfixSize != -1) {
					setIfNeeded(hotfixProp, hotfixSize + "", "HOTFIX_INSTALLATION_COUNT");
				}
			}
			else {
				hotfixForm.setHotfixName(hotfixName);
				hotfixForm.setHotfixDesc(hotfixDesc);
			}
			if(hotfixDO.containsTable("SoftwareList")){
				Iterator swRowItr=hotfixDO.getRows("SoftwareList");
				ArrayList swArrayList=new ArrayList();
				while(swRowItr.hasNext()){
					Row swRow= (Row)swRowItr.next();
					if(swRow != null) {
						Long swId=(Long)swRow.get("SOFTWAREID");
						String swName = (String) swRow.get("SOFTWARENAME");
						// Rows with a null software id add no entry to the list.
						if(swId !=null){
							if(!isEdit) {
								Properties swProp = new Properties();
								Criteria criteria = new Criteria(new Column("SoftwareInfo","SOFTWAREID") , swId ,QueryConstants.EQUAL );
								DataObject swInfoDO= ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", criteria);
								int size = swInfoDO.size("SoftwareInfo");
								if(size != -1) {
									setIfNeeded(swProp, size + "","SW_INSTALLATION_COUNT");
								}
								else {
									setIfNeeded(swProp, "-","SW_INSTALLATION_COUNT");
								}

								// Per-software count of workstations still needing this pack,
								// taken as the SystemInfo rows returned for this pack and software
								// pair.
								SelectQuery sq = AssetSelectQueryUtil.getInstance().getSelectQueryForWsToInstallSp(hotfixId, swId);
								DataObject toInstallDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq );
								int toInstallSize = toInstallDO.size("SystemInfo");
								if(toInstallSize != -1) {
									toInstallCount = toInstallCount + toInstallSize;
									setIfNeeded(swProp, toInstallSize + "","SW_TO_INSTALL_COUNT");
								}
								else {
									setIfNeeded(swProp, "-","SW_TO_INSTALL_COUNT");
								}
								setIfNeeded(swProp, swName,"SWNAME");
								swArrayList.add(swProp);
							}
							else {
								// Each pass overwrites swId, so the form ends up holding the id of
								// the last linked software.
								hotfixForm.setSwId(swId + "");
								CommonListForm clf = new CommonListForm();
								clf.setId(swId.toString());
								clf.setName(swName);
								swArrayList.add(clf);
							}

						}
					}
				}
				// The two screens read different attribute names: SW_ARRAY_LIST for view and
				// APP_SW_LIST for edit.
				if(!isEdit) {
					request.setAttribute("SW_ARRAY_LIST", swArrayList);
				}
				else {
					request.setAttribute("APP_SW_LIST", swArrayList);
				}
			}
			if(!isEdit) {
				setIfNeeded(hotfixProp, toInstallCount + "", "SW_TO_INSTALL_COUNT");
				request.setAttribute("hotfixInfo",hotfixProp);
			}
		}
	}

	/**
	 * Null values are dropped because Properties, being a Hashtable, throws on a null value.
	 */
	private void setIfNeeded(Properties hotfixProp,String data, String key) throws Exception{
		if(data!= null) {
			hotfixProp.setProperty(key, data);
		}
	}
	
	/**
	 * Deletes the SystemHotFixInfo rows whose workstation id is among the ticked checkboxes and
	 * whose hotfix id matches, so the pack itself and other workstations' rows stay. An empty
	 * selection deletes nothing, and a non-numeric id throws before any delete.
	 */
	private void deleteHotfixes(HotfixDetailViewForm hotfixForm, Long hotfixId) throws Exception {
		String[] wsIdStr = hotfixForm.getCheckbox();
		int size = wsIdStr.length;
		logger.log(Level.INFO,"Length of hfIdStr[] : "+ size);
		if(size > 0) {
			Long[] wsIdLong = new Long[size];
			for (int i = 0; i < size; i++) {
				String idStr = wsIdStr[i];
				Long idLong = new Long(idStr);
				wsIdLong[i] = idLong;
			}
			Criteria c = new Criteria(new Column("SystemHotFixInfo", "WORKSTATIONID"),wsIdLong,QueryConstants.IN);
			Criteria c0 = new Criteria(new Column("SystemHotFixInfo", "HOTFIXID"), hotfixId,QueryConstants.EQUAL);
			c = c.and(c0);
			ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
		}
	}
	
	
	/**
	 * Rewrites the pack's HotFixList row and replaces its software links. Inside one user
	 * transaction it updates the row, deletes every HotFixSoftwareInfo row of the pack, then adds
	 * one row per id in swList. On failure it rolls back and rethrows to execute, which reports
	 * it. When the pack is not found nothing is written.
	 */
	private void saveHotfix( HotfixDetailViewForm hotfixForm) throws Exception {
		String hotfixIdStr = hotfixForm.getHotfixId();
		Long hotfixId = new Long(hotfixIdStr);
		DataObject hotfixDO= AssetUtil.getInstance().getHotfixInfo(hotfixId);
		DataObject hotfixSoftwareDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		if(!hotfixDO.isEmpty()) {
			Row row = hotfixDO.getRow("HotFixList");
			row.set("HOTFIXNAME", hotfixForm.getHotfixName());
			row.set("DESCRIPTION", hotfixForm.getHotfixDesc());
			String hotfixTypeStr = hotfixForm.getHotfixType();
			if(hotfixTypeStr != null) {
				Boolean hotfixType = new Boolean(hotfixTypeStr);
				row.set("ISHOTFIX", hotfixForm.getHotfixDesc());
			}

			// Link rows are built before the transaction opens, so a bad id fails its parse before
			// anything is written.
			String[] swIdArray = hotfixForm.getSwList();
			if(swIdArray != null) {
				for (int i = 0; i < swIdArray.length; i++) {
					Long swIdLong = new Long( swIdArray[i]);
					Row  r= new Row("HotFixSoftwareInfo");
					r.set("HOTFIXID",hotfixId);
					r.set("SOFTWAREID",swIdLong);
					hotfixSoftwareDO.addRow(r);
				}
			}

			// new Boolean yields true only for "true" in any letter case; any other text sets
			// ISHOTFIX false.
			String typeStr = hotfixForm.getHotfixType();
			if(typeStr != null) {
				Boolean type = new Boolean(typeStr);
				row.set("ISHOTFIX", type);
			}
			hotfixDO.updateRow(row);
			logger.log(Level.INFO,"hotfixDO ====>  : {0}",hotfixDO);
			try {
				ResourcesUtil.getInstance().getUserTransaction().begin();
				hotfixDO = ResourcesUtil.getInstance().getPersistenceRemote().update(hotfixDO);
				// Delete then add replaces the whole link set, so software dropped from the
				// selection loses its link, and a null or empty swList leaves the pack with no
				// links.
				Criteria c2 = new Criteria(new Column("HotFixSoftwareInfo", "HOTFIXID"), hotfixId, QueryConstants.EQUAL);
				ResourcesUtil.getInstance().getPersistenceRemote().delete(c2);
				// The add is skipped when no software was chosen.
				if(!hotfixSoftwareDO.isEmpty()) {
					hotfixSoftwareDO = ResourcesUtil.getInstance().getPersistenceRemote().add(hotfixSoftwareDO);
				}
				ResourcesUtil.getInstance().getUserTransaction().commit();
			}
			catch(Exception e) {
				AssetUtil.rollback();
				logger.log(Level.SEVERE,"Exception while Updating hotfixDO : {0}", hotfixDO);
				throw e;
			} 
		}
	}
	
	/**
	 * Builds SW_LIST, the software pick list sorted by name. With a category chosen, meaning
	 * swTypeId is neither null nor "-1", it lists that category's software plus anything already
	 * in APP_SW_LIST, so selected items stay visible under another filter. With no category it
	 * sets no criteria.
	 */
	private void fillAllSoftwareList(HotfixDetailViewForm hotfixForm,HttpServletRequest request) throws Exception {
		ArrayList list = new ArrayList();
		Criteria c = null;
		String categoryIdStr = hotfixForm.getSwTypeId();
		if(categoryIdStr !=null && !"-1".equals(categoryIdStr)) {
			Long categoryId = null;
			categoryId = new Long(categoryIdStr);
			c = new Criteria(new Column("SoftwareList", "SOFTWARECATEGORYID"), categoryId, QueryConstants.EQUAL);
		}

		ArrayList selectedSwList = (ArrayList) request.getAttribute("APP_SW_LIST");
		// The OR with the selected ids is added only when a category filter exists; category 4
		// with selected ids 10 and 12 gives category = 4 OR id IN (10, 12).
		if(selectedSwList != null && selectedSwList.size() > 0 && c != null ) {
			Long[] selectedSwId = new Long[selectedSwList.size()];
			for (int i = 0; i < selectedSwList.size(); i++) {
				CommonListForm clf = (CommonListForm) selectedSwList.get(i);
				String swIdStr = clf.getId();
				selectedSwId[i] = new Long(swIdStr);
			}
			Criteria c0 = new Criteria(new Column("SoftwareList", "SOFTWAREID"), selectedSwId, QueryConstants.IN);
			c = c.or(c0);
		}
			
		String tableName = "SoftwareList";
		SelectQuery sq = new SelectQueryImpl(new Table(tableName));
		sq.addSelectColumn(new Column(tableName, "*"));
		sq.addSortColumn(new SortColumn(new Column(tableName, "SOFTWARENAME"), true));
		if(c != null) {
			sq.setCriteria(c);
		}
		DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
		if(!softwareDO.isEmpty()) {
			Iterator iterator = softwareDO.getRows("SoftwareList");
			while (iterator.hasNext()) {
				Row row = (Row) iterator.next();
				String swName = (String) row.get("SOFTWARENAME");
				Long  swId = (Long) row.get("SOFTWAREID");
				CommonListForm clf = new CommonListForm();
				clf.setId(swId.toString());
				clf.setName(swName);
				list.add(clf);
			}
		}
		request.setAttribute("SW_LIST",list);
	}
	
	/**
	 * Turns the submitted swList ids into CommonListForm entries named from SoftwareList and
	 * stores them as APP_SW_LIST. With no submitted ids the attribute is not set.
	 */
	private void fillSoftwareListForTypeChange(HotfixDetailViewForm hotfixForm,HttpServletRequest request) throws Exception {
		ArrayList list = new ArrayList();
		String[] swIdArray = hotfixForm.getSwList();
		if(swIdArray != null) {
			Long[] swIdLongArray = new Long[swIdArray.length];
			for (int i = 0; i < swIdArray.length; i++) {
				swIdLongArray[i] = new Long( swIdArray[i]);
			}
			Criteria c = null;
			c = new Criteria(new Column("SoftwareList", "SOFTWAREID"), swIdLongArray, QueryConstants.IN);
			DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareList",c);
			if(!softwareDO.isEmpty()) {
				Iterator iterator = softwareDO.getRows("SoftwareList");
				while (iterator.hasNext()) {
					Row row = (Row) iterator.next();
					String swName = (String) row.get("SOFTWARENAME");
					Long  swId = (Long) row.get("SOFTWAREID");
					CommonListForm clf = new CommonListForm();
					clf.setId(swId.toString());
					clf.setName(swName);
					list.add(clf);
				}
			}
			request.setAttribute("APP_SW_LIST",list);
		}
	}
	
	/**
	 * Lists SoftwareCategory rows as id and name pairs under SW_CATEGORY; a null criteria is
	 * passed, so this code adds no condition to the fetch.
	 */
	private void fillSoftwareCategory(HttpServletRequest request) throws Exception {
		ArrayList list = new ArrayList();
		Criteria c = null;
		DataObject softwareDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareCategory",c);
		if(!softwareDO.isEmpty()) {
			Iterator iterator = softwareDO.getRows("SoftwareCategory");
			while (iterator.hasNext()) {
				Row row = (Row) iterator.next();
				String category = (String) row.get("SOFTWARECATEGORY");
				Long  id = (Long) row.get("SOFTWARECATEGORYID");
				CommonListForm clf = new CommonListForm();
				clf.setId(id.toString());
				clf.setName(category);
				list.add(clf);
			}
		}
		request.setAttribute("SW_CATEGORY",list);
	}
}
