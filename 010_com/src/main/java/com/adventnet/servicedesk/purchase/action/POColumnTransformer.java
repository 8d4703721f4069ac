/*
 * Renders the header and body cells of purchase-order list views by filling each
 * TransformerContext's rendered-attribute map with keys such as VALUE, LINK, CSSCLASS and TARGET.
 * renderHeader localizes the header text and adds the default currency to the Total Price header.
 * renderCell branches on the column's property name: it formats Total Price, decorates Status with
 * icons and a tooltip, and for other columns delegates to the parent before adding action links
 * and CSS flags. initLinkForActionName stores a column's menu-item data in an instance field that
 * renderCell and constructActionLink read later. When the context gives no property name, the code
 * falls back to the COLUMNALIAS value of the column configuration.
 */
package com.adventnet.servicedesk.purchase.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.listview.SDDefaultTransformer;
import com.adventnet.servicedesk.purchase.util.POUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.security.XSSEncoder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class POColumnTransformer extends SDDefaultTransformer {

	/**
	 * Holds the menu-item data loaded by initLinkForActionName and is reused for every later cell
	 * this instance renders. renderCell builds an action link only while this field is non-null.
	 */
	private DataObject actionDataObj = null;
	private DataObject columnAliasDataObj = null;
	private String udfTableName = "PurchaseOrder_Fields";
	private static Logger logger = Logger.getLogger(POColumnTransformer.class.getName());
	private HashMap<String, DataObject> poDOHash = null;

	public POColumnTransformer() {
		super();
	}

	@Override
	public void renderHeader(TransformerContext transCtx) throws Exception {
		super.renderHeader(transCtx);
		HashMap renAttr = transCtx.getRenderedAttributes();
		DataObject colDO = (DataObject) transCtx.getColumnConfiguration();
		String propName = transCtx.getPropertyName();
		// Columns whose context has no property name are identified by their configured
		// COLUMNALIAS instead.
		if (propName == null) {
			propName = (String) colDO.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		HttpServletRequest req = transCtx.getViewContext().getRequest();
		String dispName = transCtx.getDisplayName();
		// Treats the display name as a resource-bundle key. If the lookup throws, the raw name
		// stays as the header, and the failure is logged unless the name is &nbsp;.
		try {
			((DefaultTransformerContext) transCtx).setDisplayName(new SDResourceBundle(req).getString(dispName));
		} catch (Exception ex) {
			if (!"&nbsp;".equals(dispName)) {
				logger.log(Level.FINE, "Error !!!. Table header value not found for key - {0}", dispName);
			}
		}

		// This runs after localization, so the suffix attaches to the translated text. For
		// example, a default currency of USD gives "Total Price(USD)", with the currency
		// HTML-encoded.
		if ("Total Price".equals(propName)) {
			String defcurr = ServiceDeskUtil.getInstance().getDefaultCurrency();
			((DefaultTransformerContext) transCtx).setDisplayName(
					transCtx.getDisplayName() + "(" + XSSEncoder.getInstance().encodeHTML(defcurr) + ")");
		}
		// VALUE is set before the visibility check so that a hidden header can overwrite it below.
		renAttr.put("VALUE", transCtx.getDisplayName());

		// When ISHEADERVISIBLE is false, the text is replaced by a 16-pixel spacer image, so the
		// column keeps a width but shows no label.
		boolean isHeaderVisible = (Boolean) colDO.getFirstValue("ACColumnConfiguration", "ISHEADERVISIBLE");
		if (!isHeaderVisible) {
			renAttr.put("VALUE", "<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");
		}
	}

	@Override
	public void renderCell(TransformerContext transCtx) throws Exception {
		HttpServletRequest req = transCtx.getViewContext().getRequest();
		HashMap columnProperties = transCtx.getRenderedAttributes();
		String propName = transCtx.getPropertyName();
		if (propName == null) {
			propName = (String) ((DataObject) transCtx.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		// The parent renderer runs only for a non-null price, and its VALUE is then replaced by
		// POUtil.format with arguments 2 and 2. A null price leaves the cell without the parent's
		// rendering.
		if ("Total Price".equals(propName)) {
			Double value = (Double) transCtx.getAssociatedPropertyValue("Total Price");
			if (value != null) {
				super.renderCell(transCtx);
				String data = new POUtil().format(new Double(value.doubleValue()), 2, 2) + "";
				columnProperties.put("VALUE", data);
			}
		} else if ("Status".equals(propName)) {
			// The Status branch never calls the parent renderCell, so VALUE is set here or not at
			// all.
			String viewName = transCtx.getViewContext().getModel().getViewName();
			String value = (String) transCtx.getAssociatedPropertyValue("Status");
			// In the work-order associated view, Invoice Received and Payment Done are both shown
			// as Items Received, and any other status is shown unchanged.
			if(viewName != null && "WOAssociatedPOListView".equals(viewName)){
				if ("Invoice Received".equals(value) || "Payment Done".equals(value))
				{
					value= "Items Received";
				}
				columnProperties.put("VALUE",value);
				
			}
			// A canceled or rejected order gets its actor, time and reason looked up by
			// PurchaseOrderID. If that lookup returns null, the cell is left untouched.
			if (viewName != null && "PurchaseView".equals(viewName) && ("Canceled".equals(value) || "Rejected".equals(value))) {
				Long poId = (Long) transCtx.getAssociatedPropertyValue("PurchaseOrderID");
				HashMap<String, String> poDetails = new POUtil().getPODetails(poId);
				String message = "";
				String statusMsg = "";
				if (poDetails != null) {
					SDResourceBundle bnd = new SDResourceBundle(transCtx.getRequest());
					// The cell becomes a link that does nothing, with the cursorprevent class, so
					// the tooltip can be hovered without navigating.
					columnProperties.put("LINK", "javascript:void");
					columnProperties.put("CSSCLASS", "cursorprevent");
					if ("Canceled".equals(value)) {
						statusMsg = bnd.getString("sdp.purchase.cancelled.info.message");
						columnProperties.put("VALUE", "<img align='absmiddle' src='/images/spacer.gif' class='po-cancel-info-icon-xs mright6'> " + value);
					} else if ("Rejected".equals(value)) {
						statusMsg = bnd.getString("sdp.puchase.POStatusChange.title6");
						columnProperties.put("VALUE", "<img align='absmiddle' src='/images/spacer.gif' class='po-reject-info-icon-xs mright6'> " + value);
					}

					// The tags are written pre-escaped as &lt;b&gt;, and the whole message is
					// attribute-encoded again below. The actor and reason are HTML-encoded
					// separately as they are inserted.
					message = statusMsg + " &lt;b&gt;" + XSSEncoder.getInstance().encodeHTML(poDetails.get("doneBy"))
							+ " &lt;/b&gt; " + bnd.getString("sdp.purchase.history.on") + " &lt;b&gt;" + poDetails.get("operationalTime")
							+ "&lt;/b&gt;" + "&lt;br&gt;" + "&lt;b&gt; " + bnd.getString("sdp.common.comments") + " &lt;/b&gt;" + XSSEncoder.getInstance().encodeHTML(poDetails.get("reason"));
					columnProperties.put("LINK_ATTR", "id='tooltip' title='" + XSSEncoder.getInstance().encodeHTMLAttribute(message) + "'");
				}
			} else if (viewName != null && "PurchaseView".equals(viewName) && !"Canceled".equals(value) && !"Rejected".equals(value)) {
				// Other statuses in PurchaseView get a 15-pixel spacer, so their text lines up
				// with the icon-prefixed canceled and rejected rows.
				columnProperties.put("VALUE", "<img src='/images/spacer.gif' class='mright6' width='15' align='absmiddle'> " + value);
			}

		} else {
			// The CSS renderer properties are applied last, so they can blank the VALUE that the
			// parent and the link step set.
			super.renderCell(transCtx);
			if (actionDataObj != null) {
				constructActionLink(transCtx);
			}
			processRendererProps(transCtx);
		}
	}

	@Override
	public void processRendererProps(TransformerContext transCtx) {
		// Acts only on TYPE=CSS configs. Without COLNAME the success class always applies. With
		// COLNAME, a null, empty or "false" associated value gives the failure class plus NOLINK,
		// and anything else gives the success class. For example, Boolean.FALSE prints as "false"
		// and fails. VALUE is blanked in every case, so only the class shows.
		HashMap map = transCtx.getRendererConfigProps();
		HashMap renAttr = transCtx.getRenderedAttributes();
		if (map != null) {
			String type = (String) map.get("TYPE");
			if ((type != null) && (type.equals("CSS"))) {
				String colName = (String) map.get("COLNAME");
				String successClass = (String) map.get("SUCCESS_CLASS");
				String failureClass = (String) map.get("FAILURE_CLASS");
				if (colName == null) {
					renAttr.put("CSSCLASS", successClass);
					renAttr.put("VALUE", "");
				} else {
					Object obj = transCtx.getAssociatedPropertyValue(colName);
					if ((obj == null) || (obj.toString().equals("")) || (obj.toString().equals("false"))) {
						renAttr.put("CSSCLASS", failureClass);
						renAttr.put("NOLINK", "true");
						renAttr.put("VALUE", "");
					} else {
						renAttr.put("CSSCLASS", successClass);
						renAttr.put("VALUE", "");
					}
				}
			}
		}
	}

	@Override
	protected void initLinkForActionName(TransformerContext transCtx, Row columnRow) throws Exception {
		// Position 8 of the column configuration row carries the action name. When it is null,
		// actionDataObj keeps whatever the previous column set.
		if (columnRow.get(8) != null) {
			String actionName = (String) columnRow.get(8);
			actionDataObj = MenuVariablesGenerator.getCompleteMenuItemData(actionName);
		}
	}

	@Override
	public void constructActionLink(TransformerContext transCtx) throws Exception {
		SDResourceBundle bnd = new SDResourceBundle(transCtx.getRequest());
		HashMap renAttr = transCtx.getRenderedAttributes();
		DataObject colDO = (DataObject) transCtx.getColumnConfiguration();
		String propName = transCtx.getPropertyName();
		// The base URL comes from ACTIONLINK. TARGET may be null, in which case _self is used
		// below.
		String configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem", "ACTIONLINK");
		String target = (String) actionDataObj.getFirstValue("WebMenuItem", "TARGET");
		StringBuilder linkBuf = new StringBuilder(configuredLink);
		if (propName == null) {
			propName = (String) colDO.getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		// Makes the URL end in ? or & before parameters are appended. For example, "/po.do"
		// becomes "/po.do?" and "/po.do?mode=x" becomes "/po.do?mode=x&".
		if (configuredLink.indexOf('?') == -1) {
			linkBuf.append('?');
		}
		int lastChar = linkBuf.charAt(linkBuf.length() - 1);

		if ((lastChar != '?') && (lastChar != '&')) {
			linkBuf.append('&');
		}
		// Each ACParams row adds NAME=value, where VALUE names the cell property to read, and
		// leaves a trailing &. A row poId/PurchaseOrderID with id 42 adds "poId=42&".
		for (Iterator ite = actionDataObj.getRows("ACParams"); ite.hasNext();) {
			Row paramDet = (Row) ite.next();
			linkBuf.append((Object) paramDet.get("NAME"));
			linkBuf.append('=');
			linkBuf.append(transCtx.getAssociatedPropertyValue((String) paramDet.get("VALUE")));
			linkBuf.append('&');
		}
		if (target == null) {
			renAttr.put("TARGET", "_self");
		} else {
			renAttr.put("TARGET", target);
		}
		// The title defaults to the view-payment text, and only the three named columns override
		// it.
		String titleMsg = bnd.getString("sdp.paymentdetails.viewpayment.txt");
		if ("InvoiceID".equals(propName)) {
			titleMsg = bnd.getString("sdp.invoice.menu.view.title");
		} else if ("EditAmountPaid".equals(propName)) {
			titleMsg = bnd.getString("sdp.paymentdetails.editpayment.txt");
		} else if ("EditInvoice".equals(propName)) {
			titleMsg = bnd.getString("sdp.invoice.editdetails.txt");
		}

		// Opens the link in a dialog titled with titleMsg. The current time in milliseconds is
		// appended, so the URL differs on each render.
		String href = "javascript:showURLInDialog('" + linkBuf.toString() + "&time=" + System.currentTimeMillis() + "','closeButton=yes,title= " + titleMsg + " ,width=480')";
		// If the parent rendered an ACTUAL_VALUE, the link goes under ACTION_LINK and any LINK is
		// dropped; otherwise it becomes LINK. When NOLINK is present, neither is set.
		if (renAttr.get("NOLINK") == null) {
			if (renAttr.containsKey("ACTUAL_VALUE"))
			{
				if (renAttr.containsKey("LINK")){
	                renAttr.remove("LINK");}
				renAttr.put("ACTION_LINK", linkBuf.toString());
			} else {
				renAttr.put("LINK", linkBuf.toString());
			}
		}
		// These four columns always get the dialog href as LINK, even when NOLINK is present.
		if (("InvoiceID".equals(propName)) || ("PaymentDate".equals(propName)) || ("EditAmountPaid".equals(propName)) || ("EditInvoice".equals(propName))) {
			transCtx.getRenderedAttributes().put("LINK", href);
		}
		Object payDate = (transCtx.getAssociatedPropertyValue("PaymentDate"));
		// A PaymentDate cell with no date loses its link entirely.
		if (("PaymentDate".equals(propName)) && (payDate == null)) {
			renAttr.remove("LINK");
		}
		// The delete columns call page script with the row id in place of the configured link.
		if ("DeleteInvoice".equals(propName)) {
			Object invDetId = transCtx.getAssociatedPropertyValue("InvoiceDetailsID");
			transCtx.getRenderedAttributes().put("LINK", "javascript:deleteInvoice(" + invDetId + ")");
		}
		if ("DeleteAmountPaid".equals(propName)) {
			Object payId = transCtx.getAssociatedPropertyValue("PaymentDetailsID");
			transCtx.getRenderedAttributes().put("LINK", "javascript:deletePayment(" + payId + ")");
		}

		String viewName = transCtx.getViewContext().getModel().getViewName();
		// In views whose name contains WOAssociatedPOListView, every earlier link is replaced by a
		// print-view link for the order. Under the view_associated_pos operation, that link
		// appears only for users with ViewPurchaseOrder permission.
		if (viewName.contains("WOAssociatedPOListView")) {

			Long value = (Long) transCtx.getAssociatedPropertyValue("PurchaseOrderID");
			transCtx.getRenderedAttributes().remove("ACTION_LINK");
			transCtx.getRenderedAttributes().remove("LINK");
			HttpServletRequest request = transCtx.getViewContext().getRequest();
			String operation = (String) request.getAttribute("operation");
			if ("view_associated_pos".equals(operation)) {
				boolean canUserViewPO = ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ViewPurchaseOrder");
				if (canUserViewPO) {
					transCtx.getRenderedAttributes().put("LINK", "javascript:openPOPrintView(" + value.toString() + ");");
				}
			} else {
				transCtx.getRenderedAttributes().put("LINK", "javascript:openPOPrintView(" + value.toString() + ");");

			}

		}

	}
}
