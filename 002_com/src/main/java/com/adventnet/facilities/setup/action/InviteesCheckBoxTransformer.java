/*
 * Builds the checkbox column of the invitees table: a header cell and one checkbox per row whose
 * value is the row's key column. The markup depends on fromModule (request attribute, else view
 * state) and pop (request parameter, else view state). renderHeader stores the inviteeIds
 * parameter in userIDString, and renderCell reads it to pre-check listed users, so the header must
 * be rendered first on the same instance. initCellRendering must run before getPKValue so that
 * colIndex is set.
 */
package com.adventnet.facilities.setup.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class InviteesCheckBoxTransformer extends DefaultTransformer{
    /**
     * Index of the key column within each row, resolved once by initCellRendering and read by
     * getPKValue for every cell.
     */
    protected Object colIndex;
    private static Logger logger = Logger.getLogger(InviteesCheckBoxTransformer.class.getName());
    /**
     * Comma-separated user IDs from the inviteeIds parameter, or null when that parameter is
     * absent; written only by renderHeader.
     */
    public String userIDString=null;
    public void renderHeader(TransformerContext tableCtx)
	    {    
	    	Map props = tableCtx.getRenderedAttributes();
	    	String fromModule = (String)tableCtx.getViewContext().getRequest().getAttribute("fromModule");
                userIDString = tableCtx.getViewContext().getRequest().getParameter("inviteeIds");
	    	if(fromModule == null){
	    		fromModule = (String)tableCtx.getViewContext().getStateParameter("fromModule");
	    	}
	        String popup = tableCtx.getViewContext().getRequest().getParameter("pop");
	        if(popup == null){
	    		popup = (String)tableCtx.getViewContext().getStateParameter("pop");
	    	}
			HttpServletRequest request = tableCtx.getViewContext().getRequest();
			String dispName = tableCtx.getDisplayName();
			// If the display name is not a bundle key, the exception is swallowed and the header
			// keeps the raw key.
			try {
			((DefaultTransformerContext)tableCtx).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
            }
            catch(Exception ex) {
                System.out.println("Error !!!. Table header value not found for key - "+dispName);
            }
	    	// A hidden dummy input replaces the select-all box whenever either flag is set; only
	    	// the plain list view gets the checkbox that toggles every delUserList box.
	    	if(fromModule != null)
		    	props.put("VALUE", "<input type='hidden' name='dummy'>");
	        else if(popup != null)
	    		props.put("VALUE", "<input type='hidden' name='dummy'>");
			else 
		    	props.put("VALUE", "<input type='checkbox' name='checkbox23' onClick=\"selectAll(this.form,'delUserList')\";>");
	        logger.log(Level.FINE, "pop up : {0}, fromModule : {1}", new Object[]{popup, fromModule});
	    }
        public void renderCell(TransformerContext tableContext) throws Exception
	{
	  	 Map columnProperties = tableContext.getRenderedAttributes();
		 String fromModule = (String)tableContext.getViewContext().getRequest().getAttribute("fromModule"); 
                 Long user_ID=(Long)tableContext.getAssociatedPropertyValue("USER_ID");
	    	if(fromModule == null){
	    		fromModule = (String)tableContext.getViewContext().getStateParameter("fromModule");
	    	}
	        String popup = tableContext.getViewContext().getRequest().getParameter("pop");
	        if(popup == null){
	    		popup = (String)tableContext.getViewContext().getStateParameter("pop");
	    		}
	        // When pop is set, this method puts no VALUE at all.
	        if(popup==null){
	        if(fromModule != null){
		// IDs are matched as exact strings against the text of USER_ID: with inviteeIds "4,7,12"
		// the row for user 7 is rendered checked and the row for user 5 unchecked.
		if(userIDString!=null){
                  String userArray[]=userIDString.split(",");
                  boolean isUserAvailable=false;
                  for(String userid:userArray){
                  if(userid.equals(user_ID.toString())){
                      isUserAvailable=true;
                  }
                  }
                  if(isUserAvailable){
                      columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' value='"+getPKValue(tableContext)+"' checked>&nbsp;");
                  }
                  else{
                       columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' value='"+getPKValue(tableContext)+"'>&nbsp;");
                  }
		}
                else{
		columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' value='"+getPKValue(tableContext)+"'>&nbsp;");
                }}
		else{
			// Outside a module the boxes are named delUserList, the name that the header's
			// selectAll call targets.
			columnProperties.put("VALUE", "<input type='checkbox' name='delUserList' value='"+getPKValue(tableContext)+"'>");
		}
	        }
	        logger.log(Level.FINE, "pop up : {0}, fromModule : {1}", new Object[]{popup, fromModule});
	}

	public void initCellRendering(TransformerContext tableContext) throws Exception {
		// The COLUMNALIAS of the ServiceDeskTableView configuration row names the column whose
		// value fills each checkbox.
		Row r = tableContext.getViewContext().getModel().getViewConfiguration().getRow("ServiceDeskTableView");
		String alias = (String) r.get("COLUMNALIAS");
		colIndex = tableContext.getPropertyIndex(alias);
	}

	public Object getPKValue(TransformerContext tableContext)
	{
		return tableContext.getAssociatedIndexedValue(colIndex);		
	}
}
