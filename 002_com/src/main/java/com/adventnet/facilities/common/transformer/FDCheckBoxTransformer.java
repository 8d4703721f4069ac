/*
 * Renders the selection column of list views. The header becomes a select-all checkbox, a blank,
 * or the localised column title. Each cell becomes a checkbox, a radio button, a disabled checkbox
 * for assets already booked in the session's time slot, or a delete link, chosen by the FROM flag,
 * the view's unique id and fromModule. Each context value is taken from the request parameter,
 * then the request attribute, then the session, then the value cached in this instance's public
 * fields. initCellRendering must run before any cell is rendered, because getPKValue reads the
 * column index it stores.
 */
package com.adventnet.facilities.common.transformer;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * @path com.adventnet.facilities.common.transformer.FDCheckBoxTransformer
 */
public class FDCheckBoxTransformer extends DefaultTransformer{
	
	/**
	 * Set by initCellRendering and passed to getAssociatedIndexedValue by getPKValue. It is null
	 * before initCellRendering runs.
	 */
	protected Object colIndex;
        /**
         * These four fields outlive a single call and hold the last value read from the session.
         * Later calls on the same instance fall back to them when the request and session no
         * longer supply the value.
         */
        public String woIDString;
        public String woModeString;
        public String forwardedFromString;
        public String fromModuleString;

	
	@Override
	public void renderHeader(TransformerContext context)
	{
		HttpServletRequest request = context.getViewContext().getRequest();
                
                
		String dispName = context.getDisplayName();
		// The property name comes from the column configuration row and is matched against
		// "CheckBox" to decide how the RequestResourceListView column renders.
		String propName = (String)context.getColumnConfigRow().get(3);
		String woMode = request.getParameter("woMode");
		String woID = request.getParameter("woID");
                String forwardedFrom = request.getParameter("forwardedFrom");
                String fromModule = request.getParameter("fromModule");
                String FROM =null;
                String mode = request.getParameter("mode");
                // The view's unique id picks the layout: RequestResourceListView gets special
                // handling, any other non-null id gets the standard checkbox, and a null id gets
                // the select-all checkbox.
                String id = context.getViewContext().getUniqueId();
                 
                if(woID==null && request.getAttribute("woID")!=null){
                   woID = request.getAttribute("woID").toString();
                }
                if(woMode==null && request.getAttribute("woMode")!=null){
                   woMode = (String)request.getAttribute("woMode");
                }
                if(forwardedFrom==null && request.getAttribute("forwardedFrom")!=null){
                   forwardedFrom = (String)request.getAttribute("forwardedFrom");
                }
                
                if(fromModule==null && request.getAttribute("fromModule")!=null){
                   fromModule = (String)request.getAttribute("fromModule");
                }
                 
                
                //If woID is Null, get from session
                if(woID==null){
                    //Keep the first value found and reuse it after that
                    if (request.getSession().getAttribute("woID") != null)
                        woIDString = request.getSession().getAttribute("woID").toString();
                    // In the header the session attribute is copied but left in place, so
                    // renderCell can still find it later.
                    woID=woIDString;
                }
                if(woMode==null){
                    if (request.getSession().getAttribute("woMode") != null)
                        woModeString = (String)request.getSession().getAttribute("woMode");
                    woMode=woModeString;
                }
                if(forwardedFrom==null){
                    if (request.getSession().getAttribute("forwardedFrom") != null)
                        forwardedFromString = (String)request.getSession().getAttribute("forwardedFrom");
                    forwardedFrom=forwardedFromString;
                }
                if(fromModule==null){
                    if (request.getSession().getAttribute("fromModule") != null)
                        fromModuleString = (String)request.getSession().getAttribute("fromModule");
                    fromModule=fromModuleString;
                }
                
                // Treats the display name as a resource-bundle key. If the lookup throws for any
                // reason, a message is printed and the raw key stays as the title.
                try{
                    ((DefaultTransformerContext)context).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
                }catch(Exception ex){
                    System.out.println("Error !!!. Table header value not found for key - "+dispName);
                    
                }
                
		context.getRenderedAttributes().put("VALUE",context.getDisplayName());
		// headerProperties is the same map as the rendered attributes. The assignments below
		// therefore replace the title written just above.
		Map headerProperties = context.getRenderedAttributes();
		
                // The FROM request parameter takes precedence over the session value, and the
                // session value is not removed here.
                FROM = request.getParameter("FROM");
		if(FROM == null){
                    FROM = (String)request.getSession().getAttribute("FROM");
                }
                // In filter mode the cells become radio buttons or booking checkboxes, so the
                // header shows only a single space instead of a select-all box.
                if(FROM !=null && "Filter".equals(FROM))
		{
		    headerProperties.put("VALUE", " ");
		}
                else if(id!=null)
                {
                    if(id.equals("RequestResourceListView")){
                        // For RequestResourceListView the CheckBox column header is blank because
                        // its cells hold delete links. Any other column there keeps its localised
                        // title.
                        if(propName!=null && propName.equals("CheckBox"))
                        {
                        headerProperties.put("VALUE","");
                        }
                    }
                    else{
                         System.out.println("Associated RID="+context.getAssociatedPropertyValue("ASSETID"));
                         // The select-all box calls selectAll with the prefix 'checkbox', which
                         // matches the name given to the selectable cell inputs.
                         headerProperties.put("VALUE", "<input type='checkbox' name='checkbox23' onClick=\"selectAll(this.form,'checkbox')\";>");
                    }
		}
                else
                {
			headerProperties.put("VALUE", "<input type='checkbox' name='checkbox23' onClick=\"selectAll(this.form,'checkbox')\";>");
                }
	}
	
	
	
	@Override
	public void renderCell(TransformerContext context) throws Exception
	{
		
		HttpServletRequest request = context.getViewContext().getRequest();
		
		String dispName = context.getDisplayName();
		
		String propName = (String)context.getColumnConfigRow().get(3);
        
		// VALUE in this map becomes the cell content. Any path below that does not assign it
		// leaves whatever the parent renderer put there.
		Map columnProperties = context.getRenderedAttributes();
		
		String woMode = request.getParameter("woMode");
		String woID = request.getParameter("woID");
                String forwardedFrom = request.getParameter("forwardedFrom");
                String fromModule = request.getParameter("fromModule");
                String FROM= null;
                String mode = request.getParameter("mode");
                String id = context.getViewContext().getUniqueId();
			                 
                if(woID==null && request.getAttribute("woID")!=null){
                    woID = request.getAttribute("woID").toString();
                }
                if(woMode==null && request.getAttribute("woMode")!=null){
                    woMode = (String)request.getAttribute("woMode");
                }
                if(forwardedFrom==null && request.getAttribute("forwardedFrom")!=null){
                    forwardedFrom = (String)request.getAttribute("forwardedFrom");
                }
                 
                if(fromModule==null && request.getAttribute("fromModule")!=null){
                    fromModule = (String)request.getAttribute("fromModule");
                }
                //If woID is Null, get from session
                if(woID==null){
                    //Keep the first value found and reuse it after that
                    if (request.getSession().getAttribute("woID") != null)
                    {
                        woIDString = request.getSession().getAttribute("woID").toString();
                        // Unlike the header, the cell removes the session attribute once it has
                        // been copied into the field. The first cell therefore consumes it, and
                        // later cells, or later views on the same instance, reuse the cached
                        // field.
                        request.getSession().removeAttribute("woID");
                    }
                    woID=woIDString;
                }
                if(woMode==null){
                    if (request.getSession().getAttribute("woMode") != null)
                    {
                        woModeString = (String)request.getSession().getAttribute("woMode");
                        request.getSession().removeAttribute("woMode");
                    }
                    woMode=woModeString;
                }
                if(forwardedFrom==null){
                    if (request.getSession().getAttribute("forwardedFrom") != null)
                    {
                        forwardedFromString = (String)request.getSession().getAttribute("forwardedFrom");
                        request.getSession().removeAttribute("forwardedFrom");
                    }
                    forwardedFrom=forwardedFromString;
                }
                if(fromModule==null){
                    if (request.getSession().getAttribute("fromModule") != null)
                    {
                        fromModuleString = (String)request.getSession().getAttribute("fromModule");
                        request.getSession().removeAttribute("fromModule");
                    }
                    fromModule=fromModuleString;
                }
        
        
                // FROM is read again for each cell, parameter first and then session. A filter
                // flag left in the session therefore keeps filter mode on until something removes
                // it.
                FROM = request.getParameter("FROM");
                if(FROM == null){
                    FROM = (String)request.getSession().getAttribute("FROM");
                }
                if(FROM !=null && "Filter".equals(FROM))
		{
                        // assetToAsset falls back to the session only when the parameter is
                        // absent. Only the exact string "true" turns on the addItems click
                        // handler.
                        String assetToAsset = request.getParameter("assetToAsset");
                        if(assetToAsset == null && request.getSession().getAttribute("assetToAsset")!=null)
                            assetToAsset = (String)request.getSession().getAttribute("assetToAsset");
                        System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAaa="+ request.getSession().getAttribute("assetToAsset"));
                        System.out.println("AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAaa  fromModule="+ fromModule);
				
				if(fromModule!=null && fromModule.equalsIgnoreCase("selectBookableResourceForm"))
        		{
        			System.out.println("Associated11111111111 RID="+context.getAssociatedPropertyValue("ASSETID"));
        			Long resId = (Long)context.getAssociatedPropertyValue("ASSETID");
        			String stTime = (String)request.getSession().getAttribute("STARTTIME");
        			String endTime = (String)request.getSession().getAttribute("ENDTIME");
        			String bookingDate = (String)request.getSession().getAttribute("BOOKINGDATE");
        			
					// The asset id and the booking date, start and end times from the session are
					// passed to IsAssetBooked. A booked asset gets a disabled input named
					// dummycheckbox, so it is neither submitted nor matched by selectAll.
					boolean checkIsBooked = FDAssetUtil.getInstance().IsAssetBooked(resId,bookingDate,stTime,endTime);
					System.out.println("@@@@@@@@@@@@@@checkIsBooked="+ checkIsBooked);
					if(checkIsBooked)
					{
					  
					  columnProperties.put("VALUE", "<input type='checkbox' disabled name='dummycheckbox' value='"+getPKValue(context)+"'>&nbsp;");
					} 
					else
					{ 
					   
					   columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' value='"+getPKValue(context)+"'>&nbsp;");
					}
			    
        		}
                        else if(assetToAsset != null && assetToAsset.equals("true")){
                            // Radio buttons share the name checkbox, so in filter mode only one
                            // row can be chosen. Clicking one here also calls addItems on the
                            // form.
                            columnProperties.put("VALUE", "<input type='radio' name='checkbox' value='"+getPKValue(context)+"' onClick=\"addItems(this.form)\";>&nbsp;");
                        }
				else
				{
					columnProperties.put("VALUE", "<input type='radio' name='checkbox' value='"+getPKValue(context)+"'>&nbsp;");
				}
                }
        else if(id!=null)
                {
                    if(id.equals("RequestResourceListView")){
                        // Both branches need a non-null woMode and the DeleteInventoryWS
                        // permission. Without the permission, or with a null woMode, VALUE is left
                        // as the parent rendered it.
                        if(propName!=null && woMode!=null && propName.equals("CheckBox") && !woMode.equals("printWO"))
                        {       
                                Long resId = (Long)context.getAssociatedPropertyValue("ASSETID");
                                String resName = (String)context.getAssociatedPropertyValue("AssetName");
                                if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"DeleteInventoryWS")){
                                    // The delete link passes the raw ASSETID to deleteResource and
                                    // shows an icon instead of a selectable box.
                                    columnProperties.put("VALUE", "<a href='#' onclick='javascript:deleteResource(this,"+resId+")' title='Delete selected'><img src='/images/deleteicon.gif' border='0'></a>");
                                }
                        }
                        else if(propName!=null && woMode!=null && propName.equals("CheckBox") && woMode.equals("printWO"))
                        {   
                                Long resId = (Long)context.getAssociatedPropertyValue("ASSETID");
                                String resName = (String)context.getAssociatedPropertyValue("AssetName");
                                if(ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request,"DeleteInventoryWS")){
                                    // In printWO mode a permitted user gets an empty cell, which
                                    // keeps the delete control out of printed work orders.
                                    columnProperties.put("VALUE", "");
                                }
                        }    
                    }
                    else if(fromModule!=null && fromModule.equalsIgnoreCase("selectBookableResourceForm")){
                        System.out.println("Associated11111111111 RID="+context.getAssociatedPropertyValue("ASSETID"));
                        Long resId = (Long)context.getAssociatedPropertyValue("ASSETID");
                        String stTime = (String)request.getSession().getAttribute("STARTTIME");
                        String endTime = (String)request.getSession().getAttribute("ENDTIME");
                        String bookingDate = (String)request.getSession().getAttribute("BOOKINGDATE");

                        // Outside filter mode the same booking check applies whenever fromModule
                        // is selectBookableResourceForm, with a disabled dummycheckbox for booked
                        // assets.
                        boolean checkIsBooked = FDAssetUtil.getInstance().IsAssetBooked(resId,bookingDate,stTime,endTime);
                        System.out.println("@@@@@@@@@@@@@@checkIsBooked="+ checkIsBooked);
                        if(checkIsBooked)
                        {

                          columnProperties.put("VALUE", "<input type='checkbox' disabled name='dummycheckbox' value='"+getPKValue(context)+"'>&nbsp;");
                        }
                        else
                        {

                           columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' value='"+getPKValue(context)+"'>&nbsp;");
                        }
                    }
                    else
		    {
			    // The default cell is a checkbox named checkbox whose value is the row's
			    // primary-key value from getPKValue, which the header's selectAll can toggle.
			    columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' value='"+getPKValue(context)+"'>&nbsp;");
		    }
		}
		else
                {
			columnProperties.put("VALUE", "<input type='checkbox' name='checkbox' value='"+getPKValue(context)+"'>&nbsp;");
		}
		// The CSS class is set at the end of every path that completes without an exception,
		// including the ones that left VALUE unchanged.
		columnProperties.put("CSSCLASS", "headercheckbox");
			
	}
	
	
	@Override
	public void initCellRendering(TransformerContext context) throws Exception
	{
		

					// Reads COLUMNALIAS from the ServiceDeskTableView row of the view
					// configuration and stores its property index. This lets each cell fetch that
					// column's value without looking it up again.
					Row r = context.getViewContext().getModel().getViewConfiguration().getRow("ServiceDeskTableView");
					String alias = (String)r.get("COLUMNALIAS");
					colIndex = context.getPropertyIndex(alias);
	}	
		

	/**
	 * Returns the value of the column found in initCellRendering for the current row. This value
	 * becomes the value attribute of each generated input.
	 */
	public Object getPKValue(TransformerContext context)
	{
		return context.getAssociatedIndexedValue(colIndex);

	}
}
