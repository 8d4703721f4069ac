/*
 * Customizes how software table views render through the table framework's transformer hooks.
 * renderHeader localizes each header by using its display name as a resource-bundle key, and
 * replaces the headers of action columns with a 16-pixel spacer image. renderCell swaps compliance
 * values for icons and rewrites the Purchased cell. checkIfColumnRendererable hides columns based
 * on request or view-state flags and, for two columns, on the software's type read from the
 * database. Both render hooks resolve the property name first, falling back to the column alias
 * when getPropertyName returns null.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.client.components.table.web.DefaultTransformer;
import com.adventnet.client.components.web.DefaultTransformerContext;
import com.adventnet.client.components.web.TransformerContext;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class SoftwareColumnTransformer extends DefaultTransformer
{
	private static Logger logger = Logger.getLogger(SoftwareColumnTransformer.class.getName());
	public void renderHeader(TransformerContext tableContext) throws Exception
	{
		super.renderHeader(tableContext);	
		String propName = tableContext.getPropertyName();
		if (propName == null) {
			propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		String dispName = tableContext.getDisplayName();
		// If the display name is not a bundle key, the lookup throws and the header keeps its
		// unlocalized display name; the error is only printed to standard output.
		try{
    		((DefaultTransformerContext)tableContext).setDisplayName(ResourcesUtil.getInstance().getResourceBundle(request).getString(dispName));
		}catch(Exception ex){
        	System.out.println("Error !!!. Table header value not found for key - "+dispName);
		}
		tableContext.getRenderedAttributes().put("VALUE",tableContext.getDisplayName());
		// The EditSWInstallation, EditLicSWInstallation, RemoveLicence and AllocateLicence headers
		// show a blank 16-pixel-wide image instead of text, overwriting the VALUE set just above.
		if ("EditSWInstallation".equals(propName) || "EditLicSWInstallation".equals(propName))
		{
			tableContext.getRenderedAttributes().put("VALUE","<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");
		}
		if("RemoveLicence".equals(propName))
		{
			tableContext.getRenderedAttributes().put("VALUE","<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");

		}
		if("AllocateLicence".equals(propName))
		{
			tableContext.getRenderedAttributes().put("VALUE","<img src=\"/images/spacer.gif\" width=\"16\" height=\"1\">");

		}
		logger.log(Level.FINE, " Inside render header {0} ", propName);
	}
	
	public void renderCell(TransformerContext tableContext) throws Exception
	{
		super.renderCell(tableContext);
		String propName = tableContext.getPropertyName();
		if (propName==null) {
			propName = (String) (tableContext.getColumnConfiguration()).getFirstValue("ACColumnConfiguration", "COLUMNALIAS");
		}
		// The compliance cell shows only an icon, and the gray not-applicable icon is the default.
		// It is replaced only when Type is exactly Managed and ComplianceType is Compliant, Under
		// Licensed or Over Licensed. For example, Managed with Over Licensed gives
		// Over-Licence.gif, while Managed with any other compliance keeps the gray icon.
		if("ComplianceType".equals(propName))
		{
			String dispValue = "/images/Licence_Gray_Icon.gif";
			String img_alt_text ="Compliance not applicable";
			String type = (String)tableContext.getAssociatedPropertyValue("Type");
			System.out.println("typeeeeeee "+type);
			if(type.equals("Managed"))
			{
				String complianceType = (String)tableContext.getAssociatedPropertyValue("ComplianceType");
				System.out.println("complianceType "+complianceType);
				if(complianceType.equals("Compliant"))
				{
					dispValue = "/images/Complaint-Licence.gif";
					img_alt_text ="Compliant Software";
				}
				else if(complianceType.equals("Under Licensed"))
				{
					dispValue = "/images/Under-Licence.gif";
					img_alt_text ="Under Licensed Software";
				}
				else if(complianceType.equals("Over Licensed"))
				{
					dispValue = "/images/Over-Licence.gif";
					img_alt_text ="Over Licensed Software";
				}
			}
			System.out.println("typeeeeeee11111111 "+type+" dispValue "+dispValue);
			tableContext.getRenderedAttributes().put("ICON",dispValue);
			tableContext.getRenderedAttributes().put("ICON_ALT_TEXT",img_alt_text);
			// VALUE is cleared so that no text appears beside the icon.
			tableContext.getRenderedAttributes().put("VALUE","");
			System.out.println("typeeeeeee222222222 "+type);

		}
		// Non-managed software shows N/A. Managed software shows Enterprise License only when
		// HasEnterpriseLicense equals Enterprise, and otherwise keeps the value from
		// super.renderCell. Managed is matched ignoring case here.
		if("Purchased".equals(propName))
		{
			String swType = (String)tableContext.getAssociatedPropertyValue("Type");
			if(swType.equalsIgnoreCase("Managed"))
			{
				String enterprise = (String)tableContext.getAssociatedPropertyValue("HasEnterpriseLicense");	
				System.out.println("enterpriseeeeeeeeeeeeeeeeee "+enterprise);
				if(enterprise != null && enterprise.equals("Enterprise"))
				{
					tableContext.getRenderedAttributes().put("VALUE","Enterprise License");
				}
			}
			else
			{
				tableContext.getRenderedAttributes().put("VALUE","N/A");
			}	
		} 
	}
	
	/**
	 * Decides for each column whether it is rendered, returning true unless a rule below rejects
	 * it; any exception is printed and the column is shown. The property name comes from index 3
	 * of the column configuration row.
	 */
	protected boolean checkIfColumnRendererable(TransformerContext tableContext)
	{
		String propName = (String)tableContext.getColumnConfigRow().get(3);
		HttpServletRequest request = tableContext.getViewContext().getRequest();
		try
		{
			// The licence-removal, checkbox and allocation columns need isParent to equal true,
			// read from the request attribute first and the view state parameter second.
			if(propName.equals("RemoveLicence") || propName.equals("CheckBox") || propName.equals("AllocateLicence"))
			{
				String isParent = (String)request.getAttribute("isParent");
				if(isParent == null)
				{
					isParent = (String)tableContext.getViewContext().getStateParameter("isParent");
				}
				if(!isParent.equals("true"))
				{
					return false;
				}
			}
			
			// The installation-count columns appear only when parentOfManySW is true, using the
			// same request-then-state lookup; a missing value hides them.
			if(propName.equals("SWInLicensedInstallations") || propName.equals("SWInUnLicensedInstallations"))
			{
				String parentOfManySW = (String)request.getAttribute("parentOfManySW");
				if(parentOfManySW == null)
				{
					parentOfManySW = (String)tableContext.getViewContext().getStateParameter("parentOfManySW");
				}
				if(parentOfManySW != null && parentOfManySW.equals("true"))
				{
					return true;
				}
				else
				{
					return false;
				}	
			}
			
			// AllocateLicence must also pass the isParent rule above. The query left-joins
			// SoftwareList to SoftwareType on SOFTWARETYPEID for this row's SOFTWAREID; if no
			// SoftwareType row comes back, the column stays visible.
			if(propName.equals("AllocateLicence") || propName.equals("EditLicSWInstallation"))
			{
				// Only managed software gets these columns
				Long swId = (Long)tableContext.getAssociatedPropertyValue("SOFTWAREID");
				SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("SoftwareList"));
				String[] swTypeId = {"SOFTWARETYPEID"};				
				Join swType_Join = new Join("SoftwareList","SoftwareType",swTypeId,swTypeId,Join.LEFT_JOIN);
				sqImpl.addJoin(swType_Join);			
				Criteria criteria = new Criteria(new Column("SoftwareList","SOFTWAREID"), swId,QueryConstants.EQUAL);
				sqImpl.setCriteria(criteria);					
				sqImpl.addSelectColumn(new Column("SoftwareType","*"));
				
				DataObject swDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
				if(swDO.containsTable("SoftwareType")){
					Row swTypeRow = swDO.getFirstRow("SoftwareType");
					String swType = (String)swTypeRow.get("SOFTWARETYPE");
					if(!swType.equals("Managed")){
						return false;
					}
				}				
			}
			
			// HasEnterpriseLicense is never shown as a column; renderCell reads it only as an
			// associated value for the Purchased cell.
			if(propName.equals("HasEnterpriseLicense"))
			{
				return false;
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}	
}
