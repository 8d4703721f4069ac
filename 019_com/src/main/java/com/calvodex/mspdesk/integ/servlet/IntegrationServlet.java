package com.calvodex.mspdesk.integ.servlet;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The integrations page's product list (/servlets/IntegrationServlet?action=getProductList, asked by
 * jsp/IntegrationHomePage.jsp for its active and inactive lists): each third-party integration with
 * a page (ThirdpartyIntegration), as JSON {"active":[…],"inactive":[…]}, each product with its id,
 * name, description, icon and the URL of its settings tab.
 */
public class IntegrationServlet extends HttpServlet {

	private static Logger logger = Logger.getLogger(IntegrationServlet.class.getName());

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		doPost(request, response);
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
		if (!"getProductList".equals(request.getParameter("action"))) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		try {
			SelectQuery query = new SelectQueryImpl(Table.getTable("ThirdpartyIntegration"));
			query.addSelectColumn(Column.getColumn("ThirdpartyIntegration", "*"));
			query.addSortColumn(new SortColumn(Column.getColumn("ThirdpartyIntegration", "INTEGSWID"), true));
			query.setCriteria(new Criteria(Column.getColumn("ThirdpartyIntegration", "UIINCLUDEPAGE"), null, QueryConstants.NOT_EQUAL));
			JSONObject products = new JSONObject();
			products.put("active", new JSONArray());
			products.put("inactive", new JSONArray());
			for (Iterator it = DataAccessUtil.getInstance().get(query).getRows("ThirdpartyIntegration"); it.hasNext();) {
				Row row = (Row) it.next();
				String name = (String) row.get("SOFTWARENAME");
				JSONObject product = new JSONObject();
				product.put("id", row.get("INTEGSWID"));
				product.put("name", name);
				product.put("description", row.get("DESCRIPTION") == null ? "" : row.get("DESCRIPTION"));
				product.put("icon", row.get("ICON") == null ? "" : row.get("ICON"));
				product.put("url", "/SetUpWizard.do?forwardTo=thirdpartyintegration&module=" + name);
				products.getJSONArray(Boolean.TRUE.equals(row.get("ISENABLED")) ? "active" : "inactive").put(product);
			}
			response.setContentType("application/json");
			response.setCharacterEncoding("UTF-8");
			response.getWriter().print(products.toString());
		} catch (Exception e) {
			logger.log(Level.SEVERE, "The integrations' product list could not be read", e);
			response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
}
