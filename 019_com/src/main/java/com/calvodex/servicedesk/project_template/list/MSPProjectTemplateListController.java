/*
 * Narrows the project template list query to one account. It takes the parent's query, reads an
 * account id from the JSON request parameter "input_data", and, when that id is not -1, adds an
 * account filter.
 */
package com.calvodex.servicedesk.project_template.list;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;

import java.util.logging.Logger;

import org.json.JSONObject;

public class MSPProjectTemplateListController extends ProjectTemplateListController {
	
	private static Logger logger = Logger.getLogger(MSPProjectTemplateListController.class.getName());
	
	@Override
	public SelectQuery fetchAndCacheSelectQuery(ViewContext viewCtx) throws Exception {
		// The parent builds the query first, and this method changes that same object in place.
		SelectQuery sql = super.fetchAndCacheSelectQuery(viewCtx);
		
		String input_data = viewCtx.getRequest().getParameter("input_data");
		// A missing "input_data" parameter fails on trim(), a missing "accId" key fails in
		// getString(), and a non-numeric value fails in parseLong(). For example, {"accId":"42"}
		// gives 42.
		JSONObject inp_data = new JSONObject(input_data.trim());
		String accId = inp_data.getString("accId");
		Long accountId = Long.parseLong(accId);
		
		// -1 means no account filter; otherwise show templates of the account plus those without any account
		if(!accountId.equals(-1l)) {
			// Join type 1 keeps templates that have no mapping row, so their ACCOUNTID is null.
			// The null criterion below depends on that.
			sql.addJoin(new Join("ProjectTemplate", "ProjectTempAccountMapping", new String[] { "PROJECTTEMPLATEID" }, new String[] { "PROJECTTEMPLATEID" }, 1));
			Criteria accountCriteria = new Criteria(new Column("ProjectTempAccountMapping", "ACCOUNTID"), accId, 0);
			accountCriteria = accountCriteria.or(new Criteria(new Column("ProjectTempAccountMapping", "ACCOUNTID"), null, 0));
			// setCriteria replaces any criteria the parent query already had.
			sql.setCriteria(accountCriteria);
		}
		return sql;
	}
	
}
