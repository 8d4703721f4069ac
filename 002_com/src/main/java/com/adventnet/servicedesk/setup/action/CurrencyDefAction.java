package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.CurrencyUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The currencies offered for vendors (the admin home's currencyConfig): a post with submitaction=save
 * offers the currency CURRENCYID with its symbol and exchange rate to the base currency, or changes
 * them (CurrencyUtil.addNewFrequentCurrency, as a new vendor's other currency is offered); with
 * submitaction=delete it is offered no more (not frequent, rate 0, as the API's currency entity
 * deletes one), unless it is the base currency or a vendor bills in it; then the list (forward
 * "setup"). Else the offered and the other currencies are shown (forward "list").
 */
public class CurrencyDefAction extends Action {

	private static Logger logger = Logger.getLogger(CurrencyDefAction.class.getName());

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		String submitaction = request.getParameter("submitaction");
		if ("POST".equals(request.getMethod()) && submitaction != null) {
			try {
				Long currencyId = Long.valueOf(request.getParameter("CURRENCYID"));
				CurrencyUtil util = new CurrencyUtil();
				if ("delete".equals(submitaction)) {
					if (currencyId.equals(util.getBaseCurrencyID())
							|| DataAccess.get("VendorDefinition", new Criteria(Column.getColumn("VendorDefinition", "CURRENCYID"), currencyId, QueryConstants.EQUAL)).containsTable("VendorDefinition")) {
						request.setAttribute("SETUP_FAILED", "sdp.currency.delete.warning");
						return list(mapping, request, util);
					}
					DataObject dobj = DataAccess.get("Currency", new Criteria(Column.getColumn("Currency", "CURRENCYID"), currencyId, QueryConstants.EQUAL));
					Row row = dobj.getFirstRow("Currency");
					row.set("FREQUENTCURRENCY", Boolean.FALSE);
					row.set("EXCHANGERATE", Double.valueOf(0));
					dobj.updateRow(row);
					DataAccess.update(dobj);
				} else {
					util.addNewFrequentCurrency(currencyId, request.getParameter("CURRENCYSYMBOL"), Double.valueOf(request.getParameter("EXCHANGERATE")));
				}
				return mapping.findForward("setup");
			} catch (NumberFormatException e) {
				request.setAttribute("SETUP_FAILED", "ae.exchangeRate.validation.jserr");
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Could not " + submitaction + " the currency.", e);
				request.setAttribute("SETUP_FAILED", "sdp.setup.entry." + submitaction + "failed");
			}
		}
		return list(mapping, request, new CurrencyUtil());
	}

	private ActionForward list(ActionMapping mapping, HttpServletRequest request, CurrencyUtil util) throws Exception {
		request.setAttribute("FREQUENT_CURRENCIES", util.getAllFrequentCurrency());
		request.setAttribute("OTHER_CURRENCIES", util.getAllOtherCurrency());
		return mapping.findForward("list");
	}
}
