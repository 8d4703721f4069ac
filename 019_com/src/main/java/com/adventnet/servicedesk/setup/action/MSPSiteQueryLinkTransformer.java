/*
 * Turns site cells into links that pass a site label and its id to the page script
 * addSelectedSite. Before rendering, it loads the current user's site ids unless the user has
 * SDAdmin. For each linked cell it resolves the account id from the request or the session and
 * writes it back to the session. When that id is "0", the label is prefixed with the site's
 * account name. The label is escaped with jsEncode before it goes into the script call.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSPSiteQueryLinkTransformer extends SiteQueryLinkTransformer {
    private static Logger logger = Logger.getLogger(SiteQueryLinkTransformer.class.getName());

    DataObject actionDataObj;

    /**
     * Site ids mapped to the user. It stays null for SDAdmin users, when no user id is known, or
     * when loading fails.
     */
    private Vector sites = null;

    @Override
    public void initCellRendering(TransformerContext transformercontext) throws Exception {
        super.initCellRendering(transformercontext);
        try {
            Long userID = ServiceDeskUtil.getInstance().getUserId();
            if(userID!=null && !ServiceDeskUtil.getInstance().isUserContainsRole("SDAdmin")){
                sites = DBUtilities.getInstance().getResultVector("UserSiteMapping",new Criteria(Column.getColumn("UserSiteMapping", "USERID"),userID, 0),"SITEID");
            }
        }catch(Exception exception){
            // A lookup failure is only logged at FINE, so rendering continues with the parent's
            // setup.
            logger.log(Level.FINE, "Exception occured while fetching sites for the user--->"+exception);
        }
    }

    @Override
    public void renderCell(TransformerContext tableContext) throws Exception {
        super.renderCell(tableContext);
        // Cells the parent marked NOLINK are left without a link.
        if(tableContext.getRenderedAttributes().get("NOLINK") == null){
            String propName = tableContext.getPropertyName();
            // The request parameter wins over the session value, and the result is stored back
            // into the session, where MSPSiteListViewController reads it.
            String accountId= tableContext.getRequest().getParameter("persistentAccountId");
            if(accountId==null){
                accountId=(String) tableContext.getRequest().getSession().getAttribute("persistentAccountId");
            }
            tableContext.getRequest().getSession().setAttribute("persistentAccountId", accountId);
            if(propName == null){
                propName=(String) ((DataObject) tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
            }
            logger.log(Level.FINE, "Prop Name to render link : {0}",propName);
            String accName = "";
            String formSiteValue = tableContext.getAssociatedPropertyValue(propName).toString();
            Long siteId=(Long) tableContext.getAssociatedPropertyValue("SITEID");
            // An account id of "0" means all accounts, so the label names the account too. For
            // example, account "Acme" and site "Main" give "Acme ,Main".
            if(accountId!=null && "0".equals(accountId)){
                AccountUtil accUtil = AccountUtil.getInstance();
                accName = accUtil.getAccountName((accUtil.getAccountForSite(siteId)));
                formSiteValue = accName + " ," + formSiteValue;
            }
            // The label sits inside a single-quoted script string, hence jsEncode; siteId is
            // inserted unquoted as a number.
            tableContext.getRenderedAttributes().put("LINK","javascript:addSelectedSite('"+jsEncode(formSiteValue)+"'," + siteId + ")");
        }
    }

    private static String jsEncode(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }
}
