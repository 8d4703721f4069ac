package com.calvodex.servicedesk.workorder.action;

import com.adventnet.servicedesk.reports.utils.CriteriaDetails;
import com.adventnet.servicedesk.reports.utils.CustomReportDesigner;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.workorder.form.CustomFilterForm;
import com.calvodex.servicedesk.workorder.util.WOAdvancedSearchUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The advanced search of requests (WOAdvancedSearch.do, page workorder/WOAdvancedSearchView.jsp): the
 * columns of the requests' module of the report designer to search by (filter_columns) and, once
 * the page's criteria rows are posted (columnID1, criteriaID1, values1, matchType1 …, each row
 * joined to those before by its and/or), the requests they keep (searchResult: request id, title,
 * requester, status, technician, created time).
 */
public class WOAdvancedSearchAction extends Action {

	private static final Logger LOGGER = Logger.getLogger(WOAdvancedSearchAction.class.getName());

	/** The requests' module of the report designer (ReportModules). */
	private static final String REQUEST_MODULE = "1";

	/** The columns of the result (ReportColumnDetails): request id, title, requester, status, technician, created time. */
	private static final String[] RESULT_COLUMNS = { "1", "2", "9", "6", "10", "3" };

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		CustomFilterForm filterForm = (CustomFilterForm) form;
		Locale locale = ResourcesUtil.getInstance().getLocale(request);
		filterForm.setModuleID(REQUEST_MODULE);
		request.setAttribute("filter_columns", getAdvColumnDetails(REQUEST_MODULE, locale));
		request.setAttribute("filter_criterias", WOAdvancedSearchUtil.getInstance().getCriterias());
		Vector criteria = getCriteriaColumns(filterForm);
		if (!criteria.isEmpty()) {
			CustomReportDesigner crd = new CustomReportDesigner();
			crd.setModuleID(REQUEST_MODULE);
			crd.setDisplayColumnList(RESULT_COLUMNS);
			crd.setCriteriaDetails(criteria);
			try {
				request.setAttribute("searchResult", WOAdvancedSearchUtil.getInstance().getSearchResult(locale, crd));
			} catch (Exception e) {
				LOGGER.log(Level.INFO, "The advanced search could not be run", e);
				request.setAttribute("operation_failed", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.advsearch.failed"));
			}
		}
		return mapping.findForward("success");
	}

	/** The columns of the module to search by: column id to its name. */
	protected HashMap getAdvColumnDetails(String mid, Locale locale) throws Exception {
		return CustomReportDesigner.getColumnDetails(Long.valueOf(mid), null, locale);
	}

	/** The criteria rows the page posted (a column chosen), in their order; the first row's and/or is "and". */
	private Vector getCriteriaColumns(CustomFilterForm form) throws Exception {
		Vector rows = new Vector();
		Class<?> formClass = form.getClass().getSuperclass();
		for (int i = 1; i <= 15; i++) {
			String column = (String) get(formClass, form, "getColumnID" + i);
			if (column == null || column.length() == 0) {
				continue;
			}
			CriteriaDetails cd = new CriteriaDetails();
			cd.COLUMN_ID = column;
			cd.CRITERIA_ID = (String) get(formClass, form, "getCriteriaID" + i);
			cd.CRITERIA_NAME = (String) get(formClass, form, "getCriteriaName" + i);
			cd.VALUE = (String) get(formClass, form, "getValues" + i);
			String matchType = (String) get(formClass, form, "getMatchType" + i);
			cd.MATCH_TYPE = matchType == null || rows.isEmpty() ? "and" : matchType;
			rows.add(cd);
		}
		return rows;
	}

	private static Object get(Class<?> formClass, Object form, String getter) throws Exception {
		Method method = formClass.getDeclaredMethod(getter);
		return method.invoke(form);
	}
}
