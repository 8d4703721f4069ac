/*
 * Lists software usage meter data under the Inventory tab. When the form's update value is set, it
 * first refreshes the data through AssetUtil.getSWMeter(null) and queues a success message. It
 * then loads the table model for "listviewswmeter", applies a paging window and stores the model
 * as a request attribute. Any failure adds a failure message instead of the model, but control
 * still goes to the same forward.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.form.ListViewSWMeterForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ListViewSWMeterAction extends Action {

	private static Logger logger = Logger
			.getLogger(ListViewSWMeterAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
					throws IOException, ServletException {
		request.setAttribute("tabName", "Inventory");
		logger.log(Level.INFO, "Form passed is : " + form);
		ListViewSWMeterForm userForm = (ListViewSWMeterForm) form;
		// This one string is the query name passed to getCVModel, the request attribute key for
		// the model and the forward name, so all three must stay in step.
		String attribute = "listviewswmeter";

		try {
			// Any non-null update value, even an empty string, runs the refresh, and it runs
			// before the model is fetched so the list shows the refreshed data.
			if(userForm.getUpdate() != null){
				AssetUtil.getInstance().getSWMeter(null);
				AssetUtil.addSuccessMessage(request,"Software usage details successfully updated.");
			}
			CVTableModelImpl model = (CVTableModelImpl) AssetSelectQueryUtil
					.getInstance().getCVModel(attribute);
			setModelRange(request, model);
			request.setAttribute(attribute, model);

		} catch (Exception e) {
			e.printStackTrace();
			AssetUtil.addFailureMessage(request,
					"Problem while fetching software usage details. Please refer log files for further details");
		}
		return mapping.findForward(attribute);
	}

	/**
	 * Two String request attributes pick the window: when FROM_INDEX is present, both it and
	 * TO_INDEX are parsed as Longs, so "11" and "20" give showRange(11, 20). Otherwise the model's
	 * own start and end indexes are applied again.
	 */
	private void setModelRange(HttpServletRequest request,
			CVTableModelImpl model) throws Exception {
		logger.log(Level.FINER, "IS_FIRST ------- "
				+ request.getAttribute("IS_FIRST"));
		logger.log(Level.FINER, "FROM_INDEX ------- "
				+ request.getAttribute("FROM_INDEX"));
		logger.log(Level.FINER, "TO_INDEX ------- "
				+ request.getAttribute("TO_INDEX"));

		logger.log(Level.FINER, "Model : " + model);
		String startIndex = (String) request.getAttribute("FROM_INDEX");
		String endIndex = (String) request.getAttribute("TO_INDEX");

		if (startIndex != null) {
			System.out.println("Setting range " + startIndex + "<-->"
					+ endIndex);
			model.showRange(new Long(startIndex), new Long(endIndex));
		} else {
			logger.log(Level.FINER, "startIndex - " + model.getStartIndex());
			logger.log(Level.FINER, "endIndex - " + model.getEndIndex());
			model.showRange(model.getStartIndex(), model.getEndIndex());
		}
	}
}
