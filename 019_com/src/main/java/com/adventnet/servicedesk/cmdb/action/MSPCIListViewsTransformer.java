/*
 * Restricts what a viewer sees in the "PeopleView" list based on admin rank. Once per rendering,
 * initCellRendering stores the view name and the viewer's rank. renderCell then compares the rank
 * of each row's user against it. Rows of users who outrank the viewer show only a plain CI name.
 * All other cells go through the parent renderer, and admins get an "msp=true" marker on CI name
 * links.
 */
package com.adventnet.servicedesk.cmdb.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Logger;

public class MSPCIListViewsTransformer extends CIListViewsTransformer {
	private static Logger logger = Logger.getLogger(MSPCIListViewsTransformer.class.getName());
	/**
	 * Viewer rank set only for "PeopleView": 4 for SDAdmin, 2 for SDAccountAdmin, 1 for
	 * SDSiteAdmin, and 0 when none of these roles applies.
	 */
	private int loggedUserRole = 0;
	@Override
	public void initCellRendering(com.adventnet.client.components.web.TransformerContext context) throws Exception {
		super.initCellRendering(context);
		viewName = context.getViewContext().getModel().getViewName();
		if("PeopleView".equals(viewName))
		{
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			if(sdUtil.isUserContainsRole("SDAdmin")){
				loggedUserRole = 4;
			}
			else if(sdUtil.isUserContainsRole("SDAccountAdmin")) {
				loggedUserRole = 2;
			}
			else if(sdUtil.isUserContainsRole("SDSiteAdmin")) {
				loggedUserRole = 1;
			}
		}
	}
	public void renderCell(TransformerContext tableContext) throws Exception
	{
		if("PeopleView".equals(viewName)) {
			String tech_id=tableContext.getAssociatedPropertyValue("USERID").toString(); 
			ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
			int renderableTechRole =0;
			Long techId = new Long(tech_id);
			if(sdUtil.isUserContainsRole("SDAdmin",techId)){
				renderableTechRole = 3;
			}
			else if(sdUtil.isUserContainsRole("SDAccountAdmin",techId)) {
				renderableTechRole = 2;
			}
			else if(sdUtil.isUserContainsRole("SDSiteAdmin",techId)) {
				renderableTechRole = 1;
			}
			// Row users rank 3, 2 or 1 on the same roles, so an SDAdmin viewer (4) is never
			// restricted. An account admin (2) is restricted on SDAdmin rows (3), and a viewer
			// with none of the roles (0) is restricted on every admin row.
			if(renderableTechRole > loggedUserRole) {
				String propName = tableContext.getPropertyName();
				if (propName == null) {
					propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
				}
				if (propName.equals("CINAME")) {
					String value = (String)tableContext.getPropertyValue();
					tableContext.getRenderedAttributes().put("VALUE", value);
				}
				// Returning here skips the parent renderer, so a restricted row gets no link, and
				// its cells other than CINAME get nothing from this class.
				return;
			}
		}
		super.renderCell(tableContext);
		if(ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")||ServiceDeskUtil.getInstance().isUserContainsRole("SDSiteAdmin")){
			if("true".equals(tableContext.getRequest().getParameter("msp"))){
				String propName = tableContext.getPropertyName();
				if (propName == null) {
					propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
				}
				if (propName.equals("CINAME")) {
					String link = (String)tableContext.getRenderedAttributes().get("LINK");
					// The text is appended directly to whatever link the parent rendered for the
					// CI name.
					link += "msp=true";
					tableContext.getRenderedAttributes().put("LINK",link);
				}
			}
		}
	}
}
