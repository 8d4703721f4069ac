/*
 * Decides for each technician row whether the logged-in user gets the parent's full rendering or a
 * reduced one. initCellRendering ranks the logged-in user's highest role once and keeps it in a
 * field. Each rendered row ranks that row's technician the same way and compares the two ranks.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

public class MSPTechnicianQueryLinkTransformer extends TechnicianQueryLinkTransformer {
	private int loggedUserRole = 0;
	@Override
	public void initCellRendering(TransformerContext context) throws Exception {
		super.initCellRendering(context);
		ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		// Ranks are 4, 2 and 1; with none of the roles the field is not set, so a fresh instance
		// keeps 0 and never gets the full rendering.
		if(sdUtil.isUserContainsRole("SDAdmin")){
			loggedUserRole = 4;
		}else if(sdUtil.isUserContainsRole("SDAccountAdmin")){
			loggedUserRole = 2;
		}else if(sdUtil.isUserContainsRole("SDSiteAdmin")){
			loggedUserRole = 1;
		}
	}
	@Override
	public void renderCell(TransformerContext tableContext) throws Exception {
		 String tech_id = tableContext.getAssociatedPropertyValue("USER_ID").toString();
		 ServiceDeskUtil sdUtil = ServiceDeskUtil.getInstance();
		 int renderableTechRole = 0;
		 Long techId = new Long(tech_id);
		 String fromModule = tableContext.getViewContext().getRequest().getParameter("fromModule");
		 String roleName = tableContext.getViewContext().getRequest().getParameter("roleName");
		 if(sdUtil.isUserContainsRole("SDAdmin", techId)){
				renderableTechRole = 3;
			}else if(sdUtil.isUserContainsRole("SDAccountAdmin" , techId)){
				renderableTechRole = 2;
			}else if(sdUtil.isUserContainsRole("SDSiteAdmin" , techId)){
				renderableTechRole = 1;
			}
		// Example: an account admin (2) gets full cells for site admins (1) and account admins (2)
		// but not for a full admin (3). A change manager also gets them when the request comes
		// from the Change module with role name SDCM.
		if(loggedUserRole != 0 && (renderableTechRole <= loggedUserRole  || (sdUtil.isUserContainsRole("SDChangeManager") && "SDCM".equals(roleName) && "Change".equals(fromModule)))) {
			 super.renderCell(tableContext);
		 }else{
			 String propName=tableContext.getPropertyName();
			 if(propName == null){
				 propName=(String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration","COLUMNALIAS");
			 }
			 // Reduced rendering: the name is shown as plain text and the edit column as an inert
			 // link; any other column gets nothing set here.
			 if (propName.equals("FullName" ))
			 {
			 	String value = (String)tableContext.getPropertyValue();
			 	(tableContext.getRenderedAttributes()).put("VALUE", value);
			 }else if(propName.equals("EditTech" ))
			 {
			 	(tableContext.getRenderedAttributes()).put("CSSCLASS", "noediticon");
			 	(tableContext.getRenderedAttributes()).put("VALUE", "<a href='javaScript:void(0);' class=\"noediticon\"></a>");
			 }
		 }
	}

}
