/*
 * Renders the User cell of the auto-assign list as HTML. The cell holds a link showing the
 * allocated or suggested user's name, plus a hidden editor. The editor has a dropdown of
 * requesters from the sites of the asset's account and a hidden user id field. The name is blanked
 * when the user's site lies in a different account from the asset's ORG_ID site. Every other
 * property falls through to the base transformer.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * MSPAutoAssignTransformer - MSPImplementation of AutoAssignTransformer class . This class holds
 * the business logic to restrict the users within same account.
 * 
 */

public class MSPAutoAssignTransformer extends AutoAssignTransformer {

	public MSPAutoAssignTransformer() {}

	public void renderCell(TransformerContext tableContext) throws Exception
	{
		String propName = tableContext.getPropertyName();

		if ("User".equals(propName))
		{
			// All element ids share the workstation id as suffix, so the page script can reach
			// each row's parts from the single id passed to showTextFieldHideString.
			String wsId = ("" + tableContext.getAssociatedPropertyValue("WORKSTATIONID"));
			String wrapperId = ("wrapperDiv_" + wsId);
			String userStrId = ("userText_" + wsId);
			String textWrapperId = ("userTextWrapper_" + wsId);
			String userTextId = ("userName_" + wsId);
			String hiddenId = ("userId_" + wsId);
			String divId = ("user_div_" + wsId);

			String value = "";
			// An allocated user wins over a suggested one. With neither, value stays empty and the
			// link shows a non-breaking space.
			if (tableContext.getAssociatedPropertyValue("AllocatedTo") != null) {
				value = (String) tableContext.getAssociatedPropertyValue("User");
			} else if (tableContext.getAssociatedPropertyValue("SuggestedTo") != null) {
				value = (String) tableContext.getAssociatedPropertyValue("SuggestedUser");
			}

			StringBuilder dispValue = new StringBuilder("");

			dispValue.append(" <div id=\"" + wrapperId + "\" > ");

			dispValue.append(" <div id=\"" + userStrId + "\" style=\"display: block;\" class=\"editAutoAssign\" > ");

			dispValue.append(" <a href=\"javascript:showTextFieldHideString('" + wsId + "');\">");
            
			//Hide the user name if the asset and the displayed user are in different accounts.
                        Long resourceSiteId = (Long)tableContext.getAssociatedPropertyValue("ORG_ID");
                        // Uses the same precedence as the name above, so the id matches the
                        // displayed user.
                        Long suggestedUserId = (Long)((tableContext.getAssociatedPropertyValue("AllocatedTo") != null) ? tableContext.getAssociatedPropertyValue("AllocatedTo") : tableContext.getAssociatedPropertyValue("SuggestedTo"));
                        Long userSiteId = ServiceDeskUtil.getInstance().getUserSite(suggestedUserId);
                        // A null site or -1 keeps the name. Otherwise the accounts of both sites
                        // are compared: a user site in account 5 and an asset site in account 7
                        // clear the name. The dropdown below then preselects no option.
                        if((userSiteId != null) && !(userSiteId.equals(new Long(-1)))){
                            Long userAccId = AccountUtil.getInstance().getAccountForSite(userSiteId);
                            Long resourceAccId = AccountUtil.getInstance().getAccountForSite(resourceSiteId);
                            if(!(userAccId.equals(resourceAccId))){
                                value = "";
                            }
                        }
			if ((value != null) && !("").equals(value)) {
				// Escaped because the user name is placed inside HTML markup.
				dispValue.append(StringEscapeUtils.escapeHtml(value));
			} else {
				dispValue.append("&nbsp;");
			}
			dispValue.append(" <img src=\"/images/editicon.gif\"> ");

			dispValue.append(" </a> ");

			dispValue.append(" </div> ");

			dispValue.append(" <div id=\"" + textWrapperId + "\" style=\"display: none;\"> ");

            
                        dispValue.append("<select ");
                        dispValue.append(" id=\"" + userTextId + "\" ");
                        dispValue.append(" name=\"" + hiddenId + "\" ");
                        dispValue.append(" class=\"formStyle\" ");
                        dispValue.append(" style=\"width:90%\" ");
                        dispValue.append(" > ");
                        dispValue.append("<option value=''> -- Select User -- </option>");
                        // The asset's site is read from ResourceLocation by workstation id, which
                        // requires wsId to parse as a long.
                        Criteria crit = new Criteria(Column.getColumn("ResourceLocation","RESOURCEID"),new Long(wsId),QueryConstants.EQUAL);
                        Long siteID = (Long)DBUtilities.getInstance().getResultObject("ResourceLocation", crit, "SITEID");
                        Long accountID = AccountUtil.getInstance().getAccountForSite(siteID);
                        Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
                        // The logged-in user's id is passed along with the account. The requesters
                        // offered are those of the sites this returns.
                        Map allSitesInAccount = AccountUtil.getInstance().getSitesForAccount(accountID, loggedInUserId);
                        Map map = ServiceDeskUtil.getInstance().getRequestersForSites(allSitesInAccount.keySet().toArray());
                        Iterator iterator = map.keySet().iterator();
                        String userName = null;
                        Long userIdL = 0L;
                        while(iterator.hasNext())
                        {
                            userIdL = (Long)iterator.next();
                            userName = (String)map.get(userIdL);
                            
                            // Matching is by name, ignoring case. Every requester whose name
                            // equals the displayed name, duplicates included, gets the selected
                            // attribute.
                            if(userName.equalsIgnoreCase(value)){
                                
                                dispValue.append("<option value=\""+userIdL+"\" selected>"+StringEscapeUtils.escapeHtml(userName)+"</option>");
                            }else{
                                
                                dispValue.append("<option value=\""+userIdL+"\">"+StringEscapeUtils.escapeHtml(userName)+"</option>");
                            }
                        }
                        dispValue.append("</select>");
			dispValue.append(" <input ");
			dispValue.append(" type=\"hidden\" ");
			dispValue.append(" id=\"" + hiddenId + "\" ");
			dispValue.append(" name=\"" + hiddenId + "\" ");
			// Carries the userId property when present and an empty value otherwise. Its name is
			// the same as the select's name.
			String userId = "";
			if (tableContext.getAssociatedPropertyValue("userId") != null) {
				userId = ("" + tableContext.getAssociatedPropertyValue("userId"));
			}
			dispValue.append(" value=\"" + userId + "\" ");
			dispValue.append(" /> ");

			dispValue.append(" <div ");
			dispValue.append(" id=\"" + divId + "\" ");
			dispValue.append(" class=\"autocomplete\" ");
			dispValue.append(" ></div> ");

			dispValue.append(" </div> ");

			dispValue.append(" </div> ");

			// The markup is handed back through the VALUE rendered attribute rather than returned.
			tableContext.getRenderedAttributes().put(
					"VALUE",
					dispValue);

		} else
		{
			super.renderCell(tableContext);
		}
	}

}
