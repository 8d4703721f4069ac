/*
 * Problem details controller that, after the parent builds the view, looks up the problem's
 * category name and stores it in the request attribute "MSP_CATEGORY_NAME". CATEGORYID is read
 * from the "PROPS" map inside the "PROBLEM_DETAILS" request attribute. When that attribute is
 * absent, nothing further happens.
 */
package com.adventnet.servicedesk.problem.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

/**
 *MSP specific class overrides problem details view controller to put the category name in the MSP_CATEGORY_NAME attribute.
 * 
 *
 */
public class MSPProblemDetailsController extends ProblemDetailsController 
{
	@Override
	public void updateViewModel(ViewContext viewCtx) throws Exception {
		// The parent runs first; the "PROBLEM_DETAILS" attribute is read only after it has
		// finished.
		super.updateViewModel(viewCtx);

		HttpServletRequest req = viewCtx.getRequest();
		HashMap props = (HashMap) req.getAttribute("PROBLEM_DETAILS");
		if (props != null) {
			// the category lookup runs with an empty MSP thread local, restored afterwards
			HashMap hm = MSPThreadLocal.get();
			MSPThreadLocal.set(new HashMap());
			HashMap propMap = (HashMap) props.get("PROPS");
			Long categoryId = (Long) propMap.get("CATEGORYID");
			try {

				DataObject dobj = DataAccessUtil.getInstance().get("CategoryDefinition",
						new Criteria(Column.getColumn("CategoryDefinition", "CATEGORYID"), categoryId,
								QueryConstants.EQUAL));
				// When no category row matches, the attribute is left unset.
				if (!dobj.isEmpty()) {
					String catName = (String) dobj.getRow("CategoryDefinition").get("CATEGORYNAME");
					req.setAttribute("MSP_CATEGORY_NAME", catName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Restoring in finally puts the saved map back even when the lookup throws.
				MSPThreadLocal.set(hm);
			}
		}
	}

}
