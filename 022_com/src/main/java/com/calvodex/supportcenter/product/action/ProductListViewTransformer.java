/*
 * Renders the product list table: it localizes or aliases column headers, formats cell values into
 * the VALUE rendered attribute, and decides which columns are shown. The department's column-alias
 * data object in daob is shared state. initCellRendering and checkIfColumnRendererable load it for
 * the request's department, and renderHeader reads it for UDF columns, so one of them must run
 * before a UDF header is rendered. When a column has no property name, the header and cell methods
 * fall back to its configured COLUMNALIAS.
 */
package com.calvodex.supportcenter.product.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.client.util.web.WebClientUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.text.DecimalFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class ProductListViewTransformer extends DefaultTransformer
{	
	private static Logger logger = Logger.getLogger(ProductListViewTransformer.class.getName());
	/**
	 * Column-alias rows for the current department; overwritten on each initCellRendering and
	 * checkIfColumnRendererable call.
	 */
	private DataObject daob;
	
	public void initCellRendering(TransformerContext context) throws Exception
	{
		super.initCellRendering(context);
		HttpServletRequest request = context.getViewContext().getRequest();
		Long deptId = ServiceDeskUtil.getInstance().getDepartmentID(request);
		// Refreshed for the current request's department so later alias lookups match it.
		daob = ServiceDeskUtil.getInstance().getColumnAliasDO(deptId);
		
	}
	
	public void renderHeader(TransformerContext tableContext) throws Exception
	{
		super.renderHeader(tableContext);
		String propName = tableContext.getPropertyName();
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		Long deptId = ServiceDeskUtil.getInstance().getDepartmentID(request);
		String dispName = tableContext.getDisplayName();
		
		// Columns without a property name are identified by their COLUMNALIAS so the name checks
		// below still apply.
		if(propName == null) {
			propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		// change according to resourcebundle
		try{
			((DefaultTransformerContext) tableContext).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
		}catch(Exception ex){
			// If the key is missing, the display name stays unchanged and the header still
			// renders.
			logger.log(Level.INFO,"Error !!!. Table header value not found for key - "+dispName);
		}
	
		
		// Matches any name containing UDF anywhere; the alias lookup below needs daob to be loaded
		// already.
		if(propName.indexOf("UDF") >= 0)
		{
			Criteria c11 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"),"Product_Fields",QueryConstants.EQUAL);
			Criteria c21 = new Criteria(Column.getColumn("ColumnAliases","COLUMNNAME"),propName,QueryConstants.EQUAL);
			Criteria c31 = new Criteria(Column.getColumn("ColumnAliases","DEPARTMENTID"),deptId,QueryConstants.EQUAL);
			Criteria c41 = c11.and(c21);
			c41 = c41.and(c31);
			Row reqRow = null;
			// Looks for the single alias row for table Product_Fields, this column and this
			// department.
			reqRow = daob.getRow("ColumnAliases",c41);
			// Without an alias row, the header reverts to the original unlocalized display name,
			// replacing any bundle translation set above.
			if(reqRow != null)
			{
				dispName = (String)reqRow.get("ALIASNAME");
			}
			((DefaultTransformerContext) tableContext).setDisplayName(dispName);
		}
		
		// Set after the UDF override so that an alias, when found, is what appears in the header.
		tableContext.getRenderedAttributes().put( "VALUE", tableContext.getDisplayName() );
	    
		if ("EditProduct".equals(propName))
		{
			// The edit column's header gets a 16-pixel-wide blank image instead of text.
			tableContext.getRenderedAttributes().put( "VALUE", "<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">" );
		}	
	}
	
	
	public void renderCell(TransformerContext tableContext) throws Exception
	{
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		String propName = tableContext.getPropertyName();
		if(propName == null) {
			propName = (String)(tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		// The superclass renders first, so the branches below overwrite its VALUE; unmatched
		// columns keep the default rendering.
		super.renderCell(tableContext);
		if("EditProduct".equals(propName))
		{
			tableContext.getRenderedAttributes().put("CSSCLASS","editicon");
		}
		else if("ProductName".equals(propName))
		{
			String productName = (String)tableContext.getAssociatedPropertyValue("ProductName");
			// Unboxed directly; when true, an icon whose tooltip comes from
			// scp.product.inActiveProducts is placed before the name.
			boolean status = (Boolean)tableContext.getAssociatedPropertyValue("Status");
			
			if(productName == null){
				productName = "";
			}	
			// The name is escaped before being embedded in the HTML value.
			productName = WebClientUtil.getEscapedStringForForm(productName);
			if(status)
			{
				tableContext.getRenderedAttributes().put( "VALUE", "<img src='/images/spacer.gif' class='scpicon109 mr7' border='0' title='"+ ResourcesUtil.getInstance().getResourceBundle(request).getString("scp.product.inActiveProducts")+"' align='absmiddle'/>&nbsp;"+productName);
			}
			else
				tableContext.getRenderedAttributes().put( "VALUE", productName);	
			
		}
		else if("PartNo".equals(propName))
		{
			String partNo = (String)tableContext.getAssociatedPropertyValue("PartNo");
			if(partNo == null)
				partNo = "";
			partNo = WebClientUtil.getEscapedStringForForm(partNo);
			tableContext.getRenderedAttributes().put( "VALUE", partNo);		
		}
		else if("UnitPrice".equals(propName))
		{
			Double unitPrice = (Double)tableContext.getAssociatedPropertyValue("UnitPrice");
			if(unitPrice != null && !unitPrice.equals(""))
			{
				// Uses two fixed decimals, so 12.5 becomes "12.50"; a null price keeps the
				// superclass value.
				DecimalFormat df = new DecimalFormat("0.00");
				tableContext.getRenderedAttributes().put( "VALUE" , df.format(new Double(unitPrice.doubleValue())));
			}
			
		}
		else if("WarrantyPeriod".equals(propName))
			{
			Integer warrantyPeriod = (Integer)tableContext.getAssociatedPropertyValue("WarrantyPeriod");
			String yrText = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.warranty.years");
			String mnText = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.productvendor.listview.warranty.months");
			String strWarrantPeriod = "-";
			if(warrantyPeriod != null) {
				// The stored value is in months. 30 gives 2 years and 6 months, rendered as "2
				// yrText 6 mnText". 5 gives months only, 24 gives years only, and 0 or null leaves
				// "-".
				int years = warrantyPeriod.intValue()/12;
				int months = warrantyPeriod.intValue()%12;
				if((years > 0) && (months > 0)){
					strWarrantPeriod = (new Integer(years)).toString() +" "+yrText+" "+(new Integer(months)).toString()+" "+mnText;
				}else if(years<=0 && months>0) {
					strWarrantPeriod = (new Integer(months)).toString()+" "+mnText;
				}
				else if(warrantyPeriod.intValue()!=0){
					strWarrantPeriod = (new Integer(years)).toString()+" "+yrText;
				}
			}
			tableContext.getRenderedAttributes().put( "VALUE" , strWarrantPeriod);
		}
		else if("UDF_DATE1".equals(propName) || "UDF_DATE2".equals(propName)|| "UDF_DATE3".equals(propName)|| "UDF_DATE4".equals(propName)) {
			if(tableContext.getAssociatedPropertyValue(propName) != null){
				// The value is parsed from its string form into a Long and formatted for the
				// session's userID; a null value keeps the default rendering.
				Long time = new Long(tableContext.getAssociatedPropertyValue(propName).toString());
				HttpSession session =	tableContext.getViewContext().getRequest().getSession();
				String timeStr = ServiceDeskUtil.getTimeAsString(new Long(session.getAttribute("userID").toString()), time,"");
				tableContext.getRenderedAttributes().put( "VALUE" , timeStr);
			}
		}	
	}
	
	
	/**
	 * Returns whether a column is shown. UDF columns depend on an alias row, and the edit column
	 * depends on the user's permission. Every other column is shown, unless an exception occurs,
	 * which hides it.
	 */
	protected boolean checkIfColumnRendererable(TransformerContext tableContext) {
		try{
			HttpServletRequest request = tableContext.getViewContext().getRequest();
			Long deptId = ServiceDeskUtil.getInstance().getDepartmentID(request);
			// The property name is read from position 3 of the column configuration row, not from
			// getPropertyName.
			String propName = (String)tableContext.getColumnConfigRow().get(3);
			daob = ServiceDeskUtil.getInstance().getColumnAliasDO(deptId);
					
			// UDF columns are shown only when an alias exists for the department
			if(propName.indexOf("UDF") >= 0)
			{
				Criteria c11 = new Criteria(Column.getColumn("ColumnAliases","TABLENAME"),"Product_Fields",QueryConstants.EQUAL);
				Criteria c21 = new Criteria(Column.getColumn("ColumnAliases","COLUMNNAME"),propName,QueryConstants.EQUAL);
				Criteria c31 = new Criteria(Column.getColumn("ColumnAliases","DEPARTMENTID"),deptId,QueryConstants.EQUAL);
				Criteria c41 = c11.and(c21);
				c41 = c41.and(c31);
				Row reqRow = null;
				try{
					// A failed alias lookup also hides the column.
					reqRow = daob.getRow("ColumnAliases",c41);
					if(reqRow != null)
					{
						return true;
					}
					return false;
				}catch(Exception ex){
					ex.printStackTrace();
					return false;
				}
				
			}
			
			// The edit column requires the ModifyProducts permission; if the check throws, the
			// error is logged and the final return shows the column.
			if(  "EditProduct".equalsIgnoreCase(propName)  )
			{
				try
				{
					if(SDAuthorizationUtil.getInstance().isUserPermitted(tableContext.getViewContext().getRequest(),"ModifyProducts"))
					{
						return true;
					}
					return false;
				}
				catch(Exception e1)
				{
					logger.log(Level.SEVERE, "Exception while fetching permission for the user."+e1);
				}
			}	
			
			return true;
		}catch(Exception ex){
			// Any other exception hides the column.
			ex.printStackTrace();
			return false;
		}
		
	}

}
