/*
 * After the parent builds the change details view, looks up the name of the change's category and
 * exposes it as the request attribute MSP_CATEGORY_NAME. The lookup runs with an empty map in
 * MSPThreadLocal. The original map is restored in finally, so later code sees it even when the
 * lookup fails.
 */
package com.adventnet.servicedesk.change.controller;

import com.adventnet.client.view.web.ViewContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.change.controller.FDChangeDetailsController;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

public class MSPChangeDetailsController extends FDChangeDetailsController
{

    @Override
    public void updateViewModel(ViewContext viewCtx) throws Exception
    {
        super.updateViewModel(viewCtx);
        
        HttpServletRequest req = viewCtx.getRequest();
        HashMap props = (HashMap)req.getAttribute("PROBLEM_DETAILS");
        
        // run the category lookup with an empty thread-local map, then restore it
        HashMap hm = MSPThreadLocal.get();
        MSPThreadLocal.set(new HashMap());
        try
        {
            // A missing PROBLEM_DETAILS or PROPS entry, or any query failure, is printed and
            // swallowed, and the attribute stays unset.
            HashMap propMap = (HashMap)props.get("PROPS");
            Long categoryId = (Long)propMap.get("CATEGORYID");
            DataObject dobj = DataAccessUtil.getInstance().get("CategoryDefinition", new Criteria(Column.getColumn("CategoryDefinition", "CATEGORYID"), categoryId, QueryConstants.EQUAL));
            // The attribute is set only when a category row exists.
            if(!dobj.isEmpty())
            {
                String catName = (String)dobj.getRow("CategoryDefinition").get("CATEGORYNAME");
                req.setAttribute("MSP_CATEGORY_NAME", catName);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            MSPThreadLocal.set(hm);
        }
    }
}
