/*
 * A Struts action that takes the asset inventory list model from SelectQueryUtil, puts it on the
 * request and sets its visible range before forwarding to the inventory list view. If FROM_INDEX
 * and TO_INDEX request attributes are present they set the range; otherwise the model's current
 * range is applied again.
 */
package com.adventnet.servicedesk.inventory.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.inventory.form.AssetInventoryViewForm;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AssetInventoryViewAction extends Action {
  private DBUtilities dbUtil = null;

  public AssetInventoryViewAction() throws Exception {
      dbUtil = DBUtilities.getInstance();
  }

  public ActionForward execute(ActionMapping mapping, 
                               ActionForm form, 
                               HttpServletRequest request, 
                               HttpServletResponse response)
  {
    request.setAttribute("tabName","Inventory");
    AssetInventoryViewForm f = (AssetInventoryViewForm) form;
    System.out.println("IS_FIRST ------- "+request.getAttribute("IS_FIRST"));
    System.out.println("FROM_INDEX ------- "+request.getAttribute("FROM_INDEX"));
    System.out.println("TO_INDEX ------- "+request.getAttribute("TO_INDEX"));    
    try{
     SelectQueryUtil cv = SelectQueryUtil.getInstance();
     CVTableModelImpl model = (CVTableModelImpl)cv.getAssetInvCVModel();
     System.out.println("modeeeeel : "+model);
     if(model!=null)
       {
	    // The model is stored on the request only when it is non-null.
	    request.setAttribute("listAssetInventory", model);
       }
     String startIndex = (String)request.getAttribute("FROM_INDEX");
     String endIndex = (String)request.getAttribute("TO_INDEX");
      // new Long throws NumberFormatException if TO_INDEX is missing or either index is not
      // numeric. Every exception in this block, including one from a null model, is printed and
      // swallowed, so the forward below still happens.
      if(startIndex!=null)
      {  
          System.out.println("Setting range "+startIndex+"<-->"+endIndex);
          model.showRange(new Long(startIndex),new Long(endIndex));
      }
    else
    {
        System.out.println("startIndex - "+model.getStartIndex());
        System.out.println("endIndex - "+model.getEndIndex());
        model.showRange(model.getStartIndex(),model.getEndIndex());
       }
      } catch(Exception e)
      {
        e.printStackTrace();
      }
     // optionsList always holds exactly one choice, "25".
     ArrayList ar = new ArrayList();
     ar.add("25");
     request.setAttribute("optionsList",ar); 
     return mapping.findForward("inventoryListView");
  }
}
