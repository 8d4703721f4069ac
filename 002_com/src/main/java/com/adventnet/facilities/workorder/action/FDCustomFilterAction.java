/*
 * Serves a Struts page for saved record filters: it loads a filter into the form for editing,
 * deletes selected filters, saves new or changed ones and lists the filters the user may see. A
 * filter is a CustomFilter_Details row, its criteria rows in CustomFilter_CritCols, and a stored
 * select query linked through CustomFilter_SQL. Saving runs through createCVSQL, which reads up to
 * 15 numbered criteria slots from the form by reflection, has FDCustomReportDesigner build the
 * query, persists the filter with saveFilter, and then stores and links the query. An update first
 * clears the old criteria and query through deleteFilterEntries, so the same save path can rebuild
 * them.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.customview.CustomViewManager;
import com.adventnet.customview.CustomViewRequest;
import com.adventnet.customview.ViewData;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.util.QueryUtil;
import com.adventnet.facilities.reports.utils.FDCustomReportDesigner;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.reports.form.ReportCriteriaForm;
import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.workorder.form.CustomFilterForm;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is the Action class for custom filter, which handles the add,
 * edit, delete actions of the filters
 * 
 */
public class FDCustomFilterAction extends com.adventnet.servicedesk.action.CommonAction
{

	/**
	 * Used only for FINEST-level tracing in getCVModel.
	 */
	private static Logger logger = java.util.logging.Logger
			.getLogger(FDCustomFilterAction.class.getName());

	/**
	 * Handles editing, deleting, adding, updating and listing of the filters.
	 * 
	 * 
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception
	{
		// Dispatches on the request. An id with mode=edit fills the form and returns at once.
		// Otherwise the delete, add, update and cancel steps run in that order, each only when its
		// button value is non-null. The request then ends by listing filters, unless an
		// add-and-add-new or update-and-add-new step has already returned a fresh add-mode
		// forward. The locale is used to localize column and criteria names.
		Locale locale = com.adventnet.servicedesk.utils.ResourcesUtil
				.getInstance().getLocale(request);
		// The logged-in user's id from the session. It becomes the owner of new filters and limits
		// which filters can be deleted, edited or listed. It may be null, which isFilterEditable
		// tolerates.
		Long owner_id = (Long) request.getSession().getAttribute("userID");

		CustomFilterForm cf = (CustomFilterForm) form;
		// A mid request parameter overrides the module held by the form. When it is absent, the
		// form's earlier module ID is kept, so every later step reads mid from the form.
		String moduleID = request.getParameter("mid");
		if(moduleID != null)
		{
			cf.setModuleID(moduleID);
		}
		String mid = cf.getModuleID();
		// Sets only the tab label: module "1" gets the localized text under sdp.header.requests,
		// module "8" gets a fixed "Accounts" label, and any other module gets none.
		if ((mid != null) && (mid.equals("1")))
		{
			request.setAttribute(
					"tabName",
					com.adventnet.servicedesk.utils.ResourcesUtil.getInstance()
							.getResourceBundle(request)
							.getString("sdp.header.requests"));
		}
		else if ((mid != null) && (mid.equals("8")))
		{
			request.setAttribute("tabName", "Accounts");
		}

		String filterID = request.getParameter("id");
		if (filterID != null)
		{
			// Only mode=edit is acted on here; an id with any other mode, or with none, falls
			// through to the button handling below.
			String mode = request.getParameter("mode");
			if (mode != null)
			{
				if (mode.equals("edit"))
				{
					cf.setFilterID(filterID);
					// getEditDO loads the filter with left joins, so the details row is present
					// even when the filter has no criteria. When no filter has this id, the table
					// is absent and the form keeps only the id.
					DataObject do1 = getEditDO(filterID);
					if (do1.containsTable("CustomFilter_Details"))
					{
						Row r = do1.getRow("CustomFilter_Details");
						cf.setFilterName(r.get("FILTER_NAME").toString());
						// IS_PUBLIC is unboxed directly, so the column must hold a non-null
						// Boolean. The form represents it as the strings public or private, the
						// same two values saveFilter reads back.
						Boolean ispublic = (Boolean) r.get("IS_PUBLIC");
						boolean ip = ispublic.booleanValue();
						if (ip)
						{
							cf.setIsPublic("public");
						}
						else
						{
							cf.setIsPublic("private");
						}
						// Each CriteriaDetails returned here carries a column name already
						// localized for this request's locale.
						Vector v = getCriteriaFrom(owner_id, filterID, locale);
						String col_id = null;
						CriteriaDetails cd = null;
						// Signature for the one-String-argument setters looked up below.
						Class<?>[] param_types = new Class[]
						{
							java.lang.Class.forName("java.lang.String")
						};
						Object[] param_values = new Object[1];
						// The numbered setters are looked up with getDeclaredMethod on the form's
						// superclass, so they must be declared on that class itself and not
						// inherited from further up.
						Class<?> c = cf.getClass().getSuperclass();
						// Copies criterion j into 1-based slot i of the form. With three stored
						// criteria, j = 0, 1, 2 fill slots 1, 2 and 3 through setMatchType1..3,
						// setCriteriaName1..3 and so on. getCriteriaColumns later reads the same
						// slots back, up to slot 15.
						for (int i = 1, j = 0; j < v.size(); i++, j++)
						{
							cd = (CriteriaDetails) v.get(j);
	
							param_values[0] = cd.MATCH_TYPE;
							c.getDeclaredMethod("setMatchType" + i, param_types)
									.invoke(cf, param_values);
	
							param_values[0] = cd.CRITERIA_NAME;
							c.getDeclaredMethod("setCriteriaName" + i,
									param_types).invoke(cf, param_values);
	
							param_values[0] = cd.CRITERIA_ID;
							c.getDeclaredMethod("setCriteriaID" + i, param_types)
									.invoke(cf, param_values);
	
							param_values[0] = cd.COLUMN_NAME;
							c.getDeclaredMethod("setColumnName" + i, param_types)
									.invoke(cf, param_values);
	
							param_values[0] = cd.COLUMN_ID;
							c.getDeclaredMethod("setColumnID" + i, param_types)
									.invoke(cf, param_values);
	
							param_values[0] = cd.VALUE;
							c.getDeclaredMethod("setValues" + i, param_types)
									.invoke(cf, param_values);
						}
					}
					// The page needs the selectable columns and the module. Long.parseLong
					// requires mid to be a numeric string here, as in the other places this list
					// is set.
					request.setAttribute("filter_columns", FDCustomReportDesigner.getColumnDetails(Long.valueOf(Long.parseLong(mid)), null, locale));
					request.setAttribute("moduleID", mid);
					return mapping.findForward("showCustomFilter");
				}
			}
		}

		// Delete runs before add and update and does not return, so a request can delete and then
		// go on to the listing.
		String deleteButton = cf.getDeleteButton();
		if (deleteButton != null)
		{
			String[] ids = cf.getFilterIds();
			if (ids != null)
			{
				Criteria c = null;
				Criteria crit = null;
				// Chains one FILTERID equality per selected id with OR: ids {"4", "9"} give
				// FILTERID = 4 OR FILTERID = 9.
				for (int i = 0; i < ids.length; i++)
				{
					if (c != null)
					{
						crit = new Criteria(new Column("CustomFilter_Details",
								"FILTERID"), ids[i], QueryConstants.EQUAL);
						c = c.or(crit);
					}
					else
					{
						crit = new Criteria(new Column("CustomFilter_Details",
								"FILTERID"), ids[i], QueryConstants.EQUAL);
						c = crit;
					}
				}
				// The ownership condition is ANDed onto the id list. Only filters the user owns
				// are removed, plus any public filter when the user holds the SDAdmin permission;
				// other selected ids match nothing.
				Criteria own = new Criteria(new Column("CustomFilter_Details",
						"OWNERID"), owner_id, QueryConstants.EQUAL);
				if (com.adventnet.servicedesk.utils.ServiceDeskUtil
						.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin"))
				{
					own = own.or(new Criteria(new Column("CustomFilter_Details",
							"IS_PUBLIC"), new Boolean(true), QueryConstants.EQUAL));
				}
				c = c.and(own);
				com.adventnet.servicedesk.utils.ResourcesUtil.getInstance()
						.getPersistenceRemote().delete(c);

			}
		}

		String addButton = cf.getAddButton();
		String addAndAddNew = cf.getAddAndAddNew();
		// Either add button saves through createCVSQL, which uses the form's current filter id:
		// null inserts a new filter, and a value updates that filter.
		if ((addButton != null) || (addAndAddNew != null))
		{
			createCVSQL(request, cf);
			if (addAndAddNew != null)
			{

				// For add-and-add-new, the form is cleared and reset to public, and the forward
				// path gets mode=add appended, so a blank add form is shown instead of the
				// listing.
				cf.setFormValuesNull();
				cf.setIsPublic("public");
				request.setAttribute("filter_columns", FDCustomReportDesigner.getColumnDetails(Long.valueOf(Long.parseLong(mid)), null, locale));
				request.setAttribute("moduleID", mid);
				ActionForward af = mapping.findForward("showCustomFilter");
				String path = af.getPath();
				path = path + "?mode=add";
				ActionForward newAf = new ActionForward(path);
				return newAf;
			}
		}

		String updateButton = cf.getUpdateButton();
		String updateAndAddNew = cf.getUpdateAndAddNew();
		// Update saves only when isFilterEditable allows it. Either way, the update-and-add-new
		// case still resets the form and returns the add form.
		if ((updateButton != null) || (updateAndAddNew != null))
		{
			String id = cf.getFilterID();
			if (isFilterEditable(request, owner_id, id))
			{
				// Old criteria rows, query links and stored queries are removed before createCVSQL
				// adds fresh ones. The details row stays, so saveFilter can update it in place and
				// keep its FILTERID.
				deleteFilterEntries(id);
				createCVSQL(request, cf);
			}
			if (updateAndAddNew != null)
			{
				cf.setFormValuesNull();
				cf.setIsPublic("public");
				request.setAttribute("filter_columns", FDCustomReportDesigner.getColumnDetails(Long.valueOf(Long.parseLong(mid)), null, locale));
				request.setAttribute("moduleID", mid);
				ActionForward af = mapping.findForward("showCustomFilter");
				String path = af.getPath();
				path = path + "?mode=add";
				ActionForward newAf = new ActionForward(path);
				return newAf;
			}
		}

		// Cancel only clears the form and then falls through to the listing.
		String cancel = cf.getCancel();
		if (cancel != null)
		{
			cf.setFormValuesNull();
		}

		// Listing criteria are filters of this module. For SDAdmin users this means every public
		// filter plus their own private ones: MODULE_ID = mid AND (IS_PUBLIC = true OR (IS_PUBLIC
		// = false AND OWNERID = user)). Other users see only filters they own.
		Criteria c1 = new Criteria(
				new Column("CustomFilter_Details", "MODULE_ID"), mid,
				QueryConstants.EQUAL);
		if (com.adventnet.servicedesk.utils.ServiceDeskUtil
				.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin"))
		{
			Criteria c11 = new Criteria(new Column("CustomFilter_Details",
					"IS_PUBLIC"), new Boolean(true), QueryConstants.EQUAL);
			Criteria c12 = new Criteria(new Column("CustomFilter_Details",
					"IS_PUBLIC"), new Boolean(false), QueryConstants.EQUAL);
			Criteria c13 = new Criteria(new Column("CustomFilter_Details",
					"OWNERID"), (Long) request.getSession().getAttribute(
					"userID"), QueryConstants.EQUAL);
			c12 = c12.and(c13);
			c1 = c1.and(c11.or(c12));
		}
		else
		{
			Criteria c13 = new Criteria(new Column("CustomFilter_Details",
					"OWNERID"), (Long) request.getSession().getAttribute(
					"userID"), QueryConstants.EQUAL);
			c1 = c1.and(c13);
		}
		SelectQueryImpl sql1 = null;
		CVTableModelImpl model = null;
		// getAllFilters returns the listing query, sorted by name and limited to Range(1, 100);
		// getCVModel runs it through the custom view manager to get a table model.
		sql1 = (SelectQueryImpl) (getAllFilters(c1));
		model = (CVTableModelImpl) getCVModel(sql1);
		
		// The model and its list range are set only when the view manager returns a model. The
		// view options, the public default for the form and the column list are set either way.
		if (model != null)
		{
			request.setAttribute("CustomFilters", model);
			com.adventnet.servicedesk.admin.util.AdminUtil.setListViewRange(
					request, model);
		}
		com.adventnet.servicedesk.admin.util.AdminUtil.setViewOptionsList(request);
		cf.setIsPublic("public");
		request.setAttribute("filter_columns", FDCustomReportDesigner.getColumnDetails(Long.valueOf(Long.parseLong(mid)), null, locale));
		request.setAttribute("moduleID", mid);
		return mapping.findForward("showCustomFilter");
	}// End of the execute method

	/**
	 * Method to get all the Criteria columns
	 * 
	 * @param crf
	 * @return
	 */

	private Vector getCriteriaColumns(ReportCriteriaForm crf)
			throws Exception
	{
		// Reads the form's numbered criteria slots 1 to 15 by reflection, calling the no-argument
		// getters declared on the superclass of the form's runtime class (null parameter types
		// mean no parameters). A slot becomes a CriteriaDetails only when its column id is
		// non-null and non-empty, so gaps are skipped. For example, slots 1 and 3 filled with 2
		// blank yield a vector of two, which a later edit refills as slots 1 and 2. COLUMN_NAME is
		// not set here.
		Vector v = new Vector();
		Class<?> c = crf.getClass().getSuperclass();
		Method m1 = null;
		Method m2 = null;
		Method m3 = null;
		Method m4 = null;
		Method m5 = null;
		Class<?>[] param_types = null;
		Object[] param_values = null;
		String col_id = null;
		String cri_id = null;
		String cri_name = null;
		String values = null;
		String match_type = null;
		CriteriaDetails cds = null;

		for (int i = 1; i <= 15; i++)
		{
			m1 = c.getDeclaredMethod("getColumnID" + i, param_types);
			col_id = (String) m1.invoke(crf, param_values);

			m2 = c.getDeclaredMethod("getCriteriaID" + i, param_types);
			cri_id = (String) m2.invoke(crf, param_values);

			m3 = c.getDeclaredMethod("getValues" + i, param_types);
			values = (String) m3.invoke(crf, param_values);

			m4 = c.getDeclaredMethod("getCriteriaName" + i, param_types);
			cri_name = (String) m4.invoke(crf, param_values);

			m5 = c.getDeclaredMethod("getMatchType" + i, param_types);
			match_type = (String) m5.invoke(crf, param_values);

			if ((col_id != null) && (!"".equals(col_id)))
			{
				cds = new CriteriaDetails();
				cds.COLUMN_ID = col_id;
				cds.CRITERIA_ID = cri_id;
				cds.CRITERIA_NAME = cri_name;
				cds.VALUE = values;
				cds.MATCH_TYPE = match_type;
				v.add(cds);
			}
		}
		return v;
	}

	/**
	 * Returns, as strings, the report column ids to display for a module's filter. It loads the
	 * module's displayable report columns (DISPLAY_STATUS 1, MAP2SUBMODULE -1) and maps known
	 * field names in mc_cols to the COLUMN_ID of their report column. It then keeps the names that
	 * the module's list view configures in ACColumnConfiguration, in the order those rows come
	 * back. The view name comes from the module: "1" gives RequestsView and "8" gives
	 * CustomerView.
	 */
	public String[] matchColumnIds(HttpServletRequest request, String moduleid)
			throws Exception
	{
		String viewName = null;
		if ((moduleid != null) && (moduleid.equals("1")))
		{
			viewName = "RequestsView";
		}
		else if ((moduleid != null) && (moduleid.equals("8")))
		{
			viewName = "CustomerView";
		}
		SelectQueryImpl sq1 = new SelectQueryImpl(new Table("ReportSubModules"));
		Join join = new Join(new Table("ReportSubModules"), new Table(
				"ReportColumnDetails"), new String[]
		{
			"SUBMODULE_ID"
		}, new String[]
		{
			"SUBMODULE_ID"
		}, Join.LEFT_JOIN);
		sq1.addJoin(join);
		sq1.addSelectColumn(new Column("ReportSubModules", "SUBMODULE_ID"));
		sq1.addSelectColumn(new Column("ReportSubModules", "SUBMODULE_NAME"));
		sq1.addSelectColumn(new Column("ReportSubModules", "TABLE_NAME"));
		sq1.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_ID"));
		sq1.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_NAME"));
		sq1.addSelectColumn(new Column("ReportColumnDetails", "DISPLAY_NAME"));
		Criteria criteria = new Criteria(new Column("ReportSubModules",
				"MODULE_ID"), new Long(moduleid), QueryConstants.EQUAL);
		Criteria criteria1 = new Criteria(new Column("ReportColumnDetails",
				"MAP2SUBMODULE"), new Long(-1), QueryConstants.EQUAL);
		Criteria criteria2 = new Criteria(new Column("ReportColumnDetails",
				"DISPLAY_STATUS"), new Long(1), QueryConstants.EQUAL);
		criteria = criteria.and(criteria1).and(criteria2);
		sq1.setCriteria(criteria);
		DataObject ac_do = com.adventnet.servicedesk.utils.ResourcesUtil
				.getInstance().getPersistenceRemote().get(sq1);
		// Field names that may appear as COLUMNALIAS values in the view's column configuration;
		// only names given an entry in hm below can end up in the result.
		String mc_cols[] =
		{
				"Category", "CompletedTime", "CreatedDate", "DueBy", "Group",
				"Level", "Mode", "Owner", "Priority", "Requester", "Status",
				"Title", "UDF_CHAR1", "UDF_CHAR10", "UDF_CHAR11", "UDF_CHAR12",
				"UDF_CHAR2", "UDF_CHAR3", "UDF_CHAR4", "UDF_CHAR5",
				"UDF_CHAR6", "UDF_CHAR7", "UDF_CHAR8", "UDF_CHAR9",
				"UDF_DATE1", "UDF_DATE2", "UDF_DATE3", "UDF_DATE4",
				"UDF_LONG1", "UDF_LONG2", "UDF_LONG3", "UDF_LONG4", "WOID",
				"City", "CompanyName", "Country", "Industry", "Sla", "Timezone"
		};
		ac_do.getRows("ReportColumnDetails");
		HashMap hm = new HashMap();
		for (int j = 0; j < mc_cols.length; j++)
		{
			String mc = mc_cols[j];
			// Fixed request fields are mapped only for module "1", each found by its COLUMN_NAME
			// among the loaded report columns.
			if ((moduleid != null) && (moduleid.equals("1")))
			{

				if (mc.equals("Category"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "CATEGORYNAME", QueryConstants.EQUAL));
					hm.put("Category", r.get("COLUMN_ID"));
				}
				if (mc.equals("CompletedTime"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "COMPLETEDTIME", QueryConstants.EQUAL));
					hm.put("CompletedTime", r.get("COLUMN_ID"));
				}
				if (mc.equals("CreatedDate"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "CREATEDTIME", QueryConstants.EQUAL));
					hm.put("CreatedDate", r.get("COLUMN_ID"));
				}
				if (mc.equals("DueBy"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "DUEBYTIME", QueryConstants.EQUAL));
					hm.put("DueBy", r.get("COLUMN_ID"));
				}
				if (mc.equals("Group"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "QUEUENAME", QueryConstants.EQUAL));
					hm.put("Group", r.get("COLUMN_ID"));
				}
				if (mc.equals("Level"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "LEVELNAME", QueryConstants.EQUAL));
					hm.put("Level", r.get("COLUMN_ID"));
				}
				if (mc.equals("Mode"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "MODENAME", QueryConstants.EQUAL));
					hm.put("Mode", r.get("COLUMN_ID"));
				}
				// Owner and Requester share the column name FIRST_NAME, so the display-name key is
				// added to the criteria to tell the two columns apart.
				if (mc.equals("Owner"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Criteria c = new Criteria(column, "FIRST_NAME", QueryConstants.EQUAL);
					Column column1 = new Column("ReportColumnDetails",
							"DISPLAY_NAME");
					Criteria c1 = new Criteria(column1,
							"sdp.reportcols.mod1.techname",
							QueryConstants.EQUAL);
					Criteria crit = c.and(c1);
					Row r = ac_do.getRow("ReportColumnDetails", crit);
					hm.put("Owner", r.get("COLUMN_ID"));
				}
				if (mc.equals("Priority"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "PRIORITYNAME", QueryConstants.EQUAL));
					hm.put("Priority", r.get("COLUMN_ID"));
				}
				if (mc.equals("Requester"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Criteria c = new Criteria(column, "FIRST_NAME", QueryConstants.EQUAL);
					Column column1 = new Column("ReportColumnDetails",
							"DISPLAY_NAME");
					Criteria c1 = new Criteria(column1,
							"sdp.reportcols.mod1.requestername",
							QueryConstants.EQUAL);
					Criteria crit = c.and(c1);
					Row r = ac_do.getRow("ReportColumnDetails", crit);
					hm.put("Requester", r.get("COLUMN_ID"));
				}
				if (mc.equals("Status"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "STATUSNAME", QueryConstants.EQUAL));
					hm.put("Status", r.get("COLUMN_ID"));
				}
				if (mc.equals("Title"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "TITLE", QueryConstants.EQUAL));
					hm.put("Title", r.get("COLUMN_ID"));
				}
				if (mc.equals("WOID"))
				{
					Column column = new Column("ReportColumnDetails",
							"COLUMN_NAME");
					Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "WORKORDERID", QueryConstants.EQUAL));
					hm.put("WOID", r.get("COLUMN_ID"));

				}

			}
			// User-defined fields are mapped for every module, and only when a matching column row
			// exists, so a module without that field leaves it out of hm.
			if (mc.equals("UDF_CHAR1"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR1", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR1", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR10"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR10", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR10", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR11"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR11", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR11", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR12"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR12", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR12", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR2"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR2", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR2", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR3"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR3", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR3", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR4"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR4", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR4", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR5"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR5", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR5", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR6"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR6", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR6", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR7"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR7", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR7", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR8"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR8", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR8", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_CHAR9"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_CHAR9", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_CHAR9", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_DATE1"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_DATE1", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_DATE1", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_DATE2"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_DATE2", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_DATE2", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_DATE3"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_DATE3", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_DATE3", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_DATE4"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_DATE4", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_DATE4", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_LONG1"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_LONG1", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_LONG1", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_LONG2"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_LONG2", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_LONG2", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_LONG3"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_LONG3", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_LONG3", r.get("COLUMN_ID"));
				}
			}
			if (mc.equals("UDF_LONG4"))
			{
				Column column = new Column("ReportColumnDetails", "COLUMN_NAME");
				Row r = ac_do.getRow("ReportColumnDetails", new Criteria(column, "UDF_LONG4", QueryConstants.EQUAL));
				if (r != null)
				{
					hm.put("UDF_LONG4", r.get("COLUMN_ID"));
				}
			}
		}
		SelectQueryImpl sq = new SelectQueryImpl(new Table("ACColumnConfiguration"));
		sq.addSelectColumn(new Column("ACColumnConfiguration", "CONFIGNAME"));
		sq.addSelectColumn(new Column("ACColumnConfiguration", "COLUMNALIAS"));
		Column column = new Column("ACColumnConfiguration", "CONFIGNAME");
		Criteria crit = new Criteria(column, viewName, QueryConstants.EQUAL);
		sq.setCriteria(crit);
		DataObject DO1 = com.adventnet.servicedesk.utils.ResourcesUtil
				.getInstance().getPersistenceRemote().get(sq);
		// No column configuration for the view: return an empty array for
		// column_ids.
		if (DO1.isEmpty())
		{
			return new String[0];
		}

		// For each configured alias, the column id of the matching mc_cols entry is added when hm
		// has one. Aliases with no mapping, such as City or Timezone, and names outside mc_cols
		// add nothing.
		Iterator it1 = DO1.getRows("ACColumnConfiguration");
		Long report_col;
		Vector vec = new Vector();
		while (it1.hasNext())
		{
			Row r = (Row) it1.next();
			String column_id = (String) r.get("COLUMNALIAS");
			for (int i = 0; i < mc_cols.length; i++)
			{
				if (column_id.equals(mc_cols[i]))
				{
					report_col = (Long) hm.get(mc_cols[i]);
					if (report_col != null)
					{
						vec.add(report_col.toString());
					}
				}
			}
		}

		return com.adventnet.servicedesk.common.StringUtil.getInstance()
				.makeStringArray(vec);
	}

	/**
	 * Writes the filter's details row and its criteria rows, and returns the saved FILTERID or
	 * null. With a filterID, it updates the existing row's name, module and visibility while
	 * keeping the owner, and returns null without saving when that filter no longer exists.
	 * Without one, it builds a new row owned by owner_id. Criteria come from the designer's
	 * criteria details, one CustomFilter_CritCols row each, skipping null entries. Old criteria
	 * rows must already be removed before an update, as execute does through deleteFilterEntries.
	 */
	public Long saveFilter(FDCustomReportDesigner crd, Long owner_id,
			CustomFilterForm cf, Long filterID) throws Exception
	{
		Long filterID1 = null;
		DataObject saveDO = null;
		Row r = null;
		if (filterID != null)
		{
			saveDO = getEditDO(filterID.toString());
			if (saveDO.containsTable("CustomFilter_Details"))
			{
				r = saveDO.getFirstRow("CustomFilter_Details");
				r.set("FILTER_NAME", cf.getFilterName());
				r.set("MODULE_ID", new Long(cf.getModuleID()));
				String ispublic = cf.getIsPublic();
				// Visibility is private only for the exact string private; null or any other value
				// saves the filter as public.
				if ((ispublic != null) && (ispublic.equals("private")))
				{
					r.set("IS_PUBLIC", new Boolean(false));
				}
				else
				{
					r.set("IS_PUBLIC", new Boolean(true));
				}
				saveDO.updateRow(r);
			}
			else
			{
				return filterID1;
			}
		}
		else
		{
			saveDO = com.adventnet.servicedesk.utils.ResourcesUtil
					.getInstance().getPersistenceRemote().constructDataObject();
			r = new Row("CustomFilter_Details");
			r.set("FILTER_NAME", cf.getFilterName());
			r.set("MODULE_ID", new Long(cf.getModuleID()));
			String ispublic = cf.getIsPublic();
			if ((ispublic != null) && (ispublic.equals("private")))
			{
				r.set("IS_PUBLIC", new Boolean(false));
			}
			else
			{
				r.set("IS_PUBLIC", new Boolean(true));
			}
			r.set("OWNERID", owner_id);
			saveDO.addRow(r);
		}

		Vector criteria_details = crd.getCriteriaDetails();
		if (criteria_details != null && criteria_details.size() > 0)
		{
			CriteriaDetails cd = null;

			Row row5 = null;

			for (int i = 0; i < criteria_details.size(); i++)
			{
				cd = (CriteriaDetails) criteria_details.get(i);
				if (cd != null)
				{
					row5 = new Row("CustomFilter_CritCols");
					// Each criteria row copies its FILTERID from the details row r held in the
					// same DataObject.
					row5.set("FILTERID", r.get("FILTERID"));
					row5.set("COLUMN_ID", cd.COLUMN_ID);
					row5.set("CRITERIA_ID", cd.CRITERIA_ID);
					row5.set("MATCH_TYPE", cd.MATCH_TYPE);
					row5.set("VALUE", cd.VALUE);
					saveDO.addRow(row5);
				}
			}

		}
		DataObject dobj = null;
		// An existing filter is written with update and a new one with add, matching how saveDO
		// was built.
		if (filterID != null)
		{
			dobj = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance()
					.getPersistenceRemote().update(saveDO);
		}
		else
		{
			dobj = com.adventnet.servicedesk.utils.ResourcesUtil.getInstance()
					.getPersistenceRemote().add(saveDO);
		}
		// The FILTERID is read from the DataObject the persistence call returns, which is how a
		// new filter's id reaches createCVSQL.
		if (!dobj.isEmpty() && dobj.containsTable("CustomFilter_Details"))
		{
			filterID1 = (Long) dobj.getFirstValue("CustomFilter_Details",
					"FILTERID");
		}
		return filterID1;
	}

	/**
	 * Runs the query through the custom view manager and returns its table model; the view data
	 * and model are traced at FINEST.
	 */
	private CVTableModel getCVModel(SelectQuery sqImpl) throws Exception
	{
		CustomViewManager cvMgr = ResourcesUtil.getInstance()
				.getCustomViewManager();
		ViewData viewData = cvMgr.getData(new CustomViewRequest(sqImpl));
		logger.log(Level.FINEST, "ViewData : {0}", viewData);
		CVTableModel model = (CVTableModel) viewData.getModel();
		logger.log(Level.FINEST, "View Datamodel : {0}", model);
		return model;
	}

	/**
	 * Loads one filter by id: its CustomFilter_Details row with left-joined CustomFilter_CritCols
	 * and CustomFilter_SQL rows, so the details row comes back even with no criteria or query.
	 * filterID must parse as a Long. Callers test containsTable to see whether the filter or its
	 * child rows exist.
	 */
	public DataObject getEditDO(String filterID) throws Exception
	{
		SelectQueryImpl sql = new SelectQueryImpl(new Table(
				"CustomFilter_Details"));
		Join j = new Join(new Table("CustomFilter_Details"), new Table(
				"CustomFilter_CritCols"), new String[]
		{
			"FILTERID"
		}, new String[]
		{
			"FILTERID"
		}, Join.LEFT_JOIN);
		sql.addJoin(j);
		Join j1 = new Join(new Table("CustomFilter_Details"), new Table(
				"CustomFilter_SQL"), new String[]
		{
			"FILTERID"
		}, new String[]
		{
			"FILTERID"
		}, Join.LEFT_JOIN);
		sql.addJoin(j1);
		sql.addSelectColumn(new Column("CustomFilter_Details", "*"));
		sql.addSelectColumn(new Column("CustomFilter_CritCols", "*"));
		sql.addSelectColumn(new Column("CustomFilter_SQL", "*"));
		Criteria crit = new Criteria(new Column("CustomFilter_Details",
				"FILTERID"), new Long(filterID), QueryConstants.EQUAL);
		sql.setCriteria(crit);
		DataObject do1 = com.adventnet.servicedesk.utils.ResourcesUtil
				.getInstance().getPersistenceRemote().get(sql);
		return do1;
	}

	/**
	 * A filter can be edited by its owner, or, when it is public, by a user with the SDAdmin
	 * permission. A missing filter, or a null owner_id on a private filter, yields false. For
	 * example, user 5 editing a public filter owned by user 7 succeeds only as SDAdmin.
	 */
	private boolean isFilterEditable(HttpServletRequest request,
			Long owner_id, String filterID) throws Exception
	{
		DataObject dObj = getEditDO(filterID);
		if (!dObj.containsTable("CustomFilter_Details"))
		{
			return false;
		}
		Row filterRow = dObj.getFirstRow("CustomFilter_Details");
		if (owner_id != null && owner_id.equals(filterRow.get("OWNERID")))
		{
			return true;
		}
		return Boolean.TRUE.equals(filterRow.get("IS_PUBLIC"))
				&& com.adventnet.servicedesk.utils.ServiceDeskUtil
						.getSDAuthorizationUtil().isUserPermitted(request, "SDAdmin");
	}

	/**
	 * Loads a filter's criteria as CriteriaDetails in the order the rows come back. Inner joins
	 * with ReportCriteria and ReportColumnDetails drop any criteria row whose criteria or column
	 * id has no match. For each row, the column's DISPLAY_NAME is treated as a resource key and
	 * localized for loc, falling back to the key itself when the bundle lookup throws; the
	 * criteria name is taken as stored. Returns an empty vector when the filter has no criteria.
	 */
	public static Vector getCriteriaFrom(Long owner_id, String filter_id,
			Locale loc) throws Exception
	{
		Vector v = new Vector();
		SelectQueryImpl sql = new SelectQueryImpl(new Table(
				"CustomFilter_CritCols"));
		String bs[] =
		{
			"CRITERIA_ID"
		};
		String rf[] =
		{
			"CRITERIA_ID"
		};
		Join join1 = new Join("CustomFilter_CritCols", "ReportCriteria", bs, rf,
				Join.INNER_JOIN);
		sql.addJoin(join1);
		bs = new String[]
		{
			"COLUMN_ID"
		};
		rf = new String[]
		{
			"COLUMN_ID"
		};
		Join join2 = new Join("CustomFilter_CritCols", "ReportColumnDetails",
				bs, rf, Join.INNER_JOIN);
		sql.addJoin(join2);
		Column column1 = new Column("CustomFilter_CritCols", "FILTERID");
		Criteria cri = new Criteria(column1, filter_id, QueryConstants.EQUAL);
		sql.setCriteria(cri);
		sql.addSelectColumn(new Column("CustomFilter_CritCols", "*"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "COLUMN_ID"));
		sql.addSelectColumn(new Column("ReportColumnDetails", "DISPLAY_NAME"));
		sql.addSelectColumn(new Column("ReportCriteria", "CRITERIA_ID"));
		sql.addSelectColumn(new Column("ReportCriteria", "CRITERIA_NAME"));
		DataObject dObject = com.adventnet.servicedesk.utils.ResourcesUtil
				.getInstance().getPersistenceRemote().get(sql);
		if (dObject.containsTable("CustomFilter_CritCols"))
		{
			SDResourceBundle bnd = new SDResourceBundle(loc);
			Iterator it = dObject.getRows("CustomFilter_CritCols");
			CriteriaDetails cd = null;
			String col_id = null;
			String cri_id = null;
			Column col = null;
			Criteria c = null;
			String col_name = null;
			while (it.hasNext())
			{
				Row userRow = (Row) it.next();

				cd = new CriteriaDetails();
				col_id = userRow.get("COLUMN_ID").toString();
				cri_id = userRow.get("CRITERIA_ID").toString();
				// MATCH_TYPE and VALUE are turned into strings with toString, so both must be
				// non-null in the stored row.
				cd.MATCH_TYPE = userRow.get("MATCH_TYPE").toString();
				cd.VALUE = userRow.get("VALUE").toString();
				cd.COLUMN_ID = userRow.get("COLUMN_ID").toString();
				cd.CRITERIA_ID = userRow.get("CRITERIA_ID").toString();
				col = new Column("ReportColumnDetails", "COLUMN_ID");
				c = new Criteria(col, col_id, QueryConstants.EQUAL);
				// The joined rows sit in separate tables of the DataObject, so the matching column
				// and criteria rows are found again by id.
				Iterator it1 = dObject.getRows("ReportColumnDetails", c);
				if (it1.hasNext())
				{
					Row userRow1 = (Row) it1.next();
					col_name = userRow1.get("DISPLAY_NAME").toString();
					try
					{
						cd.COLUMN_NAME = bnd.getString(col_name);
					}
					catch (Exception e)
					{
						cd.COLUMN_NAME = col_name;
					}
				}
				col = new Column("ReportCriteria", "CRITERIA_ID");
				c = new Criteria(col, cri_id, QueryConstants.EQUAL);
				Iterator it2 = dObject.getRows("ReportCriteria", c);
				if (it2.hasNext())
				{
					Row userRow1 = (Row) it2.next();
					cd.CRITERIA_NAME = userRow1.get("CRITERIA_NAME").toString();
				}

				v.add(cd);
			}
		}
		return v;
	}

	/**
	 * Clears what an update rebuilds: the filter's criteria rows, its CustomFilter_SQL link rows
	 * and the SelectQuery rows those links point to. The details row itself stays in place.
	 */
	public void deleteFilterEntries(String filterID) throws Exception
	{
		DataObject dObj = getEditDO(filterID);
		if (dObj.containsTable("CustomFilter_CritCols"))
		{
			Criteria crit = new Criteria(new Column("CustomFilter_CritCols",
					"FILTERID"), filterID, QueryConstants.EQUAL);
			com.adventnet.servicedesk.utils.ResourcesUtil.getInstance()
					.getPersistenceRemote().delete(crit);
		}
		if (dObj.containsTable("CustomFilter_SQL"))
		{
			Criteria crit = new Criteria(new Column("CustomFilter_SQL",
					"FILTERID"), filterID, QueryConstants.EQUAL);
			Criteria qCrit = null;
			// Query ids are collected from the already loaded link rows and ORed into one
			// condition, for example QUERYID = 11 OR QUERYID = 12, before the link rows are
			// deleted.
			Iterator it = dObj.getRows("CustomFilter_SQL");
			while (it.hasNext())
			{
				Criteria qc = new Criteria(new Column("SelectQuery", "QUERYID"),
						((Row) it.next()).get("QUERYID"), QueryConstants.EQUAL);
				qCrit = (qCrit == null) ? qc : qCrit.or(qc);
			}
			com.adventnet.servicedesk.utils.ResourcesUtil.getInstance()
					.getPersistenceRemote().delete(crit);
			if (qCrit != null)
			{
				com.adventnet.servicedesk.utils.ResourcesUtil.getInstance()
						.getPersistenceRemote().delete(qCrit);
			}
		}
	}

	/**
	 * Builds the listing query for filters matching criteria, adding the module name and the
	 * owner's first name through left joins, so filters with no matching module or user row still
	 * appear. Rows are sorted on FILTER_NAME and limited to Range(1, 100).
	 */
	public SelectQuery getAllFilters(Criteria criteria) throws Exception
	{
		SelectQueryImpl sql1 = new SelectQueryImpl(new Table(
				"CustomFilter_Details"));
		sql1.addSelectColumn(new Column("CustomFilter_Details", "FILTERID"));
		sql1.addSelectColumn(new Column("CustomFilter_Details", "FILTER_NAME"));
		sql1.addSelectColumn(new Column("CustomFilter_Details", "IS_PUBLIC"));
		sql1.addSelectColumn(new Column("CustomFilter_Details", "OWNERID"));
		sql1.addSelectColumn(new Column("Report_Modules", "MODULE_ID"));
		sql1.addSelectColumn(new Column("Report_Modules", "MODULE_NAME"));
		sql1.addSelectColumn(new Column("AaaUser", "USER_ID"));
		sql1.addSelectColumn(new Column("AaaUser", "FIRST_NAME"));
		Join join = new Join("CustomFilter_Details", "Report_Modules", new String[]
		{
			"MODULE_ID"
		}, new String[]
		{
			"MODULE_ID"
		}, Join.LEFT_JOIN);
		sql1.addJoin(join);
		Join join1 = new Join("CustomFilter_Details", "AaaUser", new String[]
		{
			"OWNERID"
		}, new String[]
		{
			"USER_ID"
		}, Join.LEFT_JOIN);
		sql1.addJoin(join1);
		SortColumn sc = new SortColumn(new Column("CustomFilter_Details",
				"FILTER_NAME"), true);
		sql1.addSortColumn(sc);
		sql1.setRange(new Range(1, 100));
		sql1.setCriteria(criteria);
		return sql1;
	}

	// Builds the filter's select query, saves the filter and stores the query
	// against it.
	private void createCVSQL(HttpServletRequest request, CustomFilterForm cf)
			throws Exception
	{
		// The designer must be given the module, display columns and criteria before getQuery,
		// since the query is built from them. The same designer then supplies the criteria that
		// saveFilter stores.
		Locale locale = ResourcesUtil.getInstance().getLocale(request);
		Long owner_id = (Long) request.getSession().getAttribute("userID");
		String mid = cf.getModuleID();
		String id = cf.getFilterID();

		FDCustomReportDesigner crd = new FDCustomReportDesigner();
		crd.setModuleID(mid);
		String[] column_ids = matchColumnIds(request, mid);
		crd.setDisplayColumnList(column_ids);
		Vector vv = getCriteriaColumns(cf);
		crd.setCriteriaDetails(vv);

		SelectQuery sql = (SelectQuery) crd.getQuery(locale, true).get(
				"select_query_object");
		Long filterID1 = null;
		// A non-null filter id on the form means an update of that filter; null creates a new one.
		if (id != null)
		{
			filterID1 = saveFilter(crd, owner_id, cf, new Long(id));
		}
		else
		{
			filterID1 = saveFilter(crd, owner_id, cf, null);
		}
		// The built query is stored only after the filter is saved. It is added as SelectQuery
		// rows, the generated QUERYID is read from the returned DataObject, and a CustomFilter_SQL
		// row links it to the filter. When saveFilter returns null, nothing is stored.
		if (filterID1 != null)
		{
			DataObject dataObject = ResourcesUtil.getInstance()
					.getPersistenceRemote().constructDataObject();
			QueryUtil.addSelectQueryIntoDO(sql, dataObject);
			DataObject dObj = ResourcesUtil.getInstance()
					.getPersistenceRemote().add(dataObject);
			Row aRow = dObj.getRow("SelectQuery");
			Long queryId = (Long) aRow.get("QUERYID");

			DataObject do1 = ResourcesUtil.getInstance().getPersistenceRemote()
					.constructDataObject();
			Row r1 = new Row("CustomFilter_SQL");
			r1.set("FILTERID", filterID1);
			r1.set("QUERYID", queryId);
			do1.addRow(r1);
			do1 = ResourcesUtil.getInstance().getPersistenceRemote().add(do1);
		}
	}

}
