/*
 * Builds the link and icon attributes for one cell of a requester or technician list table.
 * renderCell first lets the parent class render the cell. It then builds two query strings from
 * the menu item data held in actionDataObj: a popup link from the configured action link, and an
 * edit link to the requester or technician form. The column name decides which of them, or which
 * icon, goes into the cell's rendered attributes. actionDataObj is only filled by
 * initLinkForActionName, so renderCell relies on that having run for the column first.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.action.web.MenuVariablesGenerator;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class RequesterQueryLinkTransformer extends RequesterColumnTransformer {

	/**
	 * Menu item data for the column's configured action, shared between initLinkForActionName
	 * (writer) and renderCell (reader).
	 */
	DataObject actionDataObj;

    private static Logger logger = Logger
			.getLogger(RequesterQueryLinkTransformer.class.getName());

    @Override
	public void renderCell(TransformerContext tableContext) throws Exception {

		HttpServletRequest request = tableContext.getRequest();
		HttpSession session = request.getSession();

		// Role names of the logged-in user; SDAdmin decides below whether technician rows get a
		// working edit link.
		List UserRoles = (List) session.getAttribute("roleName");

		boolean sdAdmin = false;
		if (UserRoles.contains("SDAdmin")) {
			sdAdmin = true;
		}

		super.renderCell(tableContext);
		String configuredLink = (String) actionDataObj.getFirstValue("WebMenuItem", "ACTIONLINK");
		String configuredLinkEdit = "RequesterDef.do?mode=edit&frm=woReq&";
		// A TechID on the row marks it as a technician, so the edit link targets the technician
		// form instead of the requester form.
		Object techID = tableContext.getAssociatedPropertyValue("TechID");
		if(techID!=null){
			configuredLinkEdit = "TechnicianDef.do?mode=edit&frm=woReq&";
		}
		StringBuilder linkBufEdit = new StringBuilder(configuredLinkEdit);
		StringBuilder linkBuf = new StringBuilder(configuredLink);
		// Makes sure the next pair follows a separator, e.g. "ViewReq.do" becomes "ViewReq.do?"
		// and "ViewReq.do?a=1" becomes "ViewReq.do?a=1&".
		if (configuredLink.indexOf('?') == -1) {
			linkBuf.append('?');
		}
		int lastChar = linkBuf.charAt(linkBuf.length() - 1);
		if (lastChar != '?' && lastChar != '&') {
			linkBuf.append('&');
		}
		// Each parameter row gives a name (column 2) and a row property (column 3) whose value is
		// appended. With one row id/USER_ID and value 5 this gives "X?id=5&" and
		// "RequesterDef.do?mode=edit&frm=woReq&id=5".
		Iterator ite = actionDataObj.getRows("WebMenuParamDetails");
		while (ite.hasNext()) {
			Row webMenuParamDetails = (Row) ite.next();
			linkBuf.append(webMenuParamDetails.get(2));
			linkBuf.append('=').append(tableContext.getAssociatedPropertyValue((String)(webMenuParamDetails.get(3)))).append('&');

			// The edit base already ends in '&', so a separator is added only before later pairs.
			if (linkBufEdit.charAt(linkBufEdit.length() - 1) != '&') {
				linkBufEdit.append('&');
			}
			linkBufEdit.append(webMenuParamDetails.get(2));
			linkBufEdit.append('=').append(tableContext.getAssociatedPropertyValue((String)(webMenuParamDetails.get(3))));
		}
		logger.log(Level.FINE, "Link is : {0}", linkBuf);

		// A NOLINK attribute suppresses every link and icon change for this cell.
		if (tableContext.getRenderedAttributes().get("NOLINK") == null) {
			String propName = tableContext.getPropertyName();
			if (propName == null) {
				propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
			}
			logger.log(Level.FINE, "Prop Name to render link : {0}", propName);
			// Ordinary data columns open the popup link through the page's NewWindow script.
			if (!"FullName".equals(propName) && !"Radio".equals(propName)
					&& !"Edit".equals(propName)) {
				String href = "javascript:NewWindow('" + linkBuf.toString() + "','selectowner','450','235','yes','center')";
				tableContext.getRenderedAttributes().put("LINK", href);
			} else {
				String fromModule = tableContext.getViewContext().getRequest()
						.getParameter("fromModule");
				// In a selection page (fromModule given), the name cell calls selectUser with the
				// row's USER_ID instead of the built URL.
				if (fromModule != null && "FullName".equals(propName)) {
					lastChar = linkBuf.charAt(linkBuf.length() - 1);
					if (lastChar != '?' && lastChar != '&') {
						linkBuf.append('&');
					}
					linkBuf.append("fromModule=").append(fromModule)
							.append('&');

					StringBuilder linkBufAction = new StringBuilder();
					linkBufAction
							.append("javascript:selectUser(document.SearchUserForm,")
							.append(
									tableContext
											.getAssociatedPropertyValue("USER_ID"))
							.append(")");

					linkBuf = linkBufAction;
				}

				if ("Radio".equals(propName)) {
					tableContext
							.getRenderedAttributes()
							.put("VALUE",
									"<img src='/images/viewreqstrdet.gif' width='16' height='16' title='View Requester details' >");
				}
				if ("Edit".equals(propName)) {
					// Requesters are always editable, while technicians are editable only when the
					// viewer has SDAdmin; otherwise a non-edit icon is shown with no link.
					if(techID==null || ( techID != null && sdAdmin == true)) {
						tableContext
								.getRenderedAttributes()
								.put("VALUE",
										"<img src='/images/editreqstrdet.gif' width='16' height='16' title='Edit Requester details' >");
						// When the cell has ACTUAL_VALUE, any earlier LINK is dropped before the
						// edit URL is stored as both ACTION_LINK and LINK.
						if (tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")) {
							if (tableContext.getRenderedAttributes().containsKey("LINK")) {
								tableContext.getRenderedAttributes().remove("LINK");
							}
							tableContext.getRenderedAttributes().put("ACTION_LINK", linkBufEdit.toString());
							tableContext.getRenderedAttributes().put("LINK", linkBufEdit.toString());
						} else {
							tableContext.getRenderedAttributes().put("ACTION_LINK", linkBufEdit.toString());
							tableContext.getRenderedAttributes().put("LINK", linkBufEdit.toString());
						}
					}
					else if(techID != null && sdAdmin == false) {

						tableContext
								.getRenderedAttributes()
								.put("VALUE",
										"<img src='/images/noneditreqstrdet.gif' width='16' height='16' title='Edit Requester details' >");
					}
				} else if (tableContext.getRenderedAttributes().containsKey("ACTUAL_VALUE")) {
					// With ACTUAL_VALUE present the URL is exposed only as ACTION_LINK, without a
					// LINK entry.
					if (tableContext.getRenderedAttributes().containsKey("LINK")){
						tableContext.getRenderedAttributes().remove("LINK");
					}
					tableContext.getRenderedAttributes().put("ACTION_LINK", linkBuf.toString());
				} else {
					tableContext.getRenderedAttributes().put("LINK", linkBuf.toString());
				}
				logger.log(Level.FINE, "Link to be configured for column : {0} is : {1}", new Object[]{propName, linkBuf});
			}
		}

	}

	/**
	 * Loads the complete menu item data for the action name in column 8 of the column
	 * configuration. A null name leaves actionDataObj unchanged.
	 */
	protected void initLinkForActionName(TransformerContext tableContext,
			Row columnConfigRow) throws Exception {
		if (columnConfigRow.get(8) != null) {
			String actionName = (String) columnConfigRow.get(8);
			actionDataObj = MenuVariablesGenerator
					.getCompleteMenuItemData(actionName);
		}
	}

}
