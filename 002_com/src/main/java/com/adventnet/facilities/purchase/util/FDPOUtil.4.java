package com.adventnet.facilities.purchase.util;

import cb.jdynamite.JDynamiTe;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.ResourceBundle;
import javax.servlet.http.HttpServletRequest;

public class FDPOUtil {
    public JDynamiTe getPrintPreviewHTML( DataObject poDO, String poId, String htmlTmplPath, HashMap customparam, HttpServletRequest request ) throws Exception
    {
        JDynamiTe dynamiTe  = null;
        String costcenter = null;
        String glcode     = null;
    	FDServiceDeskUtil sdUtil = FDServiceDeskUtil.getInstance();
        if ( poDO == null )
        {
            poDO = getPODataObject(poId);
        }
        dynamiTe = new JDynamiTe();
        dynamiTe.setInput( htmlTmplPath );
        if (customparam != null)
        {
        	Iterator it =  customparam.keySet().iterator();   
        	while(it.hasNext())
        	{
        		String key= it.next().toString();
                dynamiTe.setVariable(key, (String) customparam.get(key));
        	}
        }

        Row poRow = null;

        if ( poDO.containsTable("PurchaseOrder") )
        {
            poRow = poDO.getFirstRow("PurchaseOrder");
            dynamiTe.setVariable("PURCHASEORDERID", poRow.get("PURCHASEORDERID").toString());
            dynamiTe.setVariable("POCUSTOMID", (String)poRow.get("POCUSTOMID"));
            dynamiTe.setVariable("PO_STATUS", new FDPOUtil().getStatusName((Long)poRow.get("STATUSID")));

            Date dt = new Date(((Long)poRow.get("DATEORDERED")).longValue());
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            costcenter = "-";
            if(poRow.get("COSTCENTER") != null)
            {
            	String ccode = poRow.get("COSTCENTER").toString();
            	costcenter = (String)getCostCenter(ccode).get(ccode);
            }

            glcode = "-";
            if(poRow.get("GLCODE") != null)
            {
            	String glc = poRow.get("GLCODE").toString();
            	glcode = (String)getGLCode(glc).get(glc);
            }
            dynamiTe.setVariable("REQUESTER_NAME", getRequesterName(poRow.get("REQUESTERID").toString()));
            //requester emailid
            getUserMailID(poRow.get("REQUESTERID").toString());
            //owner mailId
            String ownerMailId = null;
            Object owner =poRow.get("OWNERID");
            if(owner != null)
            {
                ownerMailId = getUserMailID(owner.toString());
            }
            //approvers mailId
            ArrayList mailIds = getPOApproverMailIDs(poId);
            if(mailIds.size() > 0)
            {
                String notifyto = null;
                for (int i = 0, size =  mailIds.size(); i <size ; i++)
                {
                    if (notifyto == null)
                    {
                        notifyto = mailIds.get(i).toString();
                    }
                    else
                    {
                        notifyto = notifyto + "," + mailIds.get(i).toString();
                    }
                }
                
                if (notifyto != null)
                {
                	if(ownerMailId != null && !ownerMailId.trim().equals(""))
                	{
                		ownerMailId =ownerMailId+ "," +notifyto;
                	}
                	else
                	{
                		ownerMailId =notifyto;                		
                	}
                }
            }
            if(ownerMailId != null)
            {
            	dynamiTe.setVariable("REQUESTER_OWNER_MAILIDS", ownerMailId);
            }

            //created by
            if(owner != null)
            {
                dynamiTe.setVariable("CREATEDBY", getRequesterName(owner.toString()));
            }

            dynamiTe.setVariable("CREATED_DATE", sd.format(dt));
            dynamiTe.setVariable("COST_CENTER", (costcenter == null) ? "-" : costcenter);
            dynamiTe.setVariable("GLCODE", (glcode == null) ? "" : glcode);
            dynamiTe.setVariable("POREQUESTID", "-");

            Long vendorId = (Long)poRow.get("VENDORID");
            if(vendorId != null)
            {
                Hashtable vendor = sdUtil.getOrganizationDetails( vendorId );
                dynamiTe.setVariable("VENDOR_NAME", (String)checkEmptyValue(vendor.get("NAME")));
                dynamiTe.setVariable("VENDOR_FAX",(String)checkEmptyValue(vendor.get("FAX")));
                dynamiTe.setVariable("VENDOR_ADDRESS",(String)checkEmptyValue(getOrgAddress(vendor,"<br>")));
                dynamiTe.setVariable("VENDOR_PHONE",(String)checkEmptyValue(vendor.get("LANDLINE")));
                dynamiTe.setVariable("VENDOR_CONCAT",(String)checkEmptyValue(vendor.get("CONTACT_PERSON")));

                setPOSelectedProductInfo(poId, dynamiTe, vendorId.toString() );
            }
            
            double netTotal = Double.parseDouble(dynamiTe.getVariable("TMPSUBTOTAL"));
            double discount =  Double.parseDouble(poRow.get("DISCOUNT") == null ? "0": poRow.get("DISCOUNT").toString());

            dynamiTe.setVariable("NETTOTAL", new FDPOUtil().format(new Double(netTotal-discount), 2, 2));
            dynamiTe.setVariable("REMARKS", poRow.get("REMARKS") == null ? "" : escapeHtml(poRow.get("REMARKS").toString()));
            dynamiTe.setVariable("TERMS", poRow.get("TERMS") == null ? "" : escapeHtml(poRow.get("TERMS").toString()));
            dynamiTe.setVariable("PONAME", poRow.get("PONAME") == null ? "" : escapeHtml(poRow.get("PONAME").toString()));
            dynamiTe.setVariable("DISCOUNT", new FDPOUtil().format(new Double(discount), 2, 2));
            dynamiTe.setVariable("SHIPPINGPRICE", new FDPOUtil().format(new Double(poRow.get("SHIPPINGPRICE") == null ? "0" : poRow.get("SHIPPINGPRICE").toString()), 2, 2));
            dynamiTe.setVariable("SALESTAX", new FDPOUtil().format(new Double(poRow.get("SALESTAX") == null ? "0" : poRow.get("SALESTAX").toString()), 2, 2));
            dynamiTe.setVariable("ADDITIONALTAX", new FDPOUtil().format(new Double(poRow.get("ADDITIONALTAX") == null ? "0" : poRow.get("ADDITIONALTAX").toString()), 2, 2));
            dynamiTe.setVariable("PRICEADJUST", new FDPOUtil().format(new Double(poRow.get("PRICEADJUST") == null ? "0" : poRow.get("PRICEADJUST").toString()), 2, 2));
            dynamiTe.setVariable("TOTALPRICE", new FDPOUtil().format(new Double(poRow.get("TOTALPRICE") == null ? "0" : poRow.get("TOTALPRICE").toString()), 2, 2));
            dynamiTe.setVariable("BILLTO", poRow.get("BILLTO") == null ? "-" : escapeHtml(poRow.get("BILLTO").toString()).replaceAll("\n", "<br>"));
            dynamiTe.setVariable("SHIPTO", poRow.get("SHIPTO") == null ? "-" : escapeHtml(poRow.get("SHIPTO").toString()).replaceAll("\n", "<br>"));
            Object reqDate = poRow.get("DATEREQUIRED");
            if(reqDate != null)
            {
            	dt = new Date(((Long)reqDate).longValue());
        	    sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        	    dynamiTe.setVariable("REQUIREDBY", sd.format(dt));
            }
            dynamiTe.setVariable("SIGNAUTHORITY", poRow.get("SIGNAUTHORITY") == null ? "" : escapeHtml(poRow.get("SIGNAUTHORITY").toString()));
    	    dt = new Date(((Long)poRow.get("DATEORDERED")).longValue());
    	    sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    	    dynamiTe.setVariable("DATEORDERED", sd.format(dt));
        }

        /**
         * Additional cost details
         * for the columns matching UDF_COST*
         */

        Criteria cri = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_COST*", 2 );
        HashMap addCosts = getAdditionalCost(new Long(poId), cri);
        if(addCosts.size() > 0)
        {
        	Iterator it = addCosts.keySet().iterator();
        	while(it.hasNext())
            {
        		Object costField = it.next();
                dynamiTe.setVariable("LABEL", costField.toString());
                dynamiTe.setVariable("COST", new FDPOUtil().format(new Double(addCosts.get(costField).toString()), 2, 2));
                dynamiTe.parseDynElem("ADD_COST_DETAILS");
            }
        }

        /**
         * Other additional details
         * for the columns not matching UDF_COST*, split into odd and even positions
         */

        cri = new Criteria( new Column("ColumnAliases", "COLUMNNAME"), "UDF_COST*", 3 );
        HashMap otherAdd = getAdditionalCost(new Long(poId), cri);
        if(otherAdd.size() > 0)
        {
        	int i=0;
        	Iterator it = otherAdd.keySet().iterator();
        	while(it.hasNext())
            {
        		Object costField = it.next();
        		if(i % 2 != 0)
        		{
        			dynamiTe.setVariable("ADD_LABEL_O", costField.toString());
        			dynamiTe.setVariable("ADD_VALUE_O", (otherAdd.get(costField) == null) ? "" : escapeHtml(otherAdd.get(costField).toString()));
        			dynamiTe.parseDynElem("ADDITIONAL_DETAILS_ODD");
        		}
        		i++;
            }
        	i=0;
        	Iterator it1 = otherAdd.keySet().iterator();
        	while(it1.hasNext())
            {
        		Object costField = it1.next();
        		if(i % 2 == 0)
        		{
        			dynamiTe.setVariable("ADD_LABEL_E", costField.toString());
        			dynamiTe.setVariable("ADD_VALUE_E", (otherAdd.get(costField) == null) ? "" : escapeHtml(otherAdd.get(costField).toString()));
        			dynamiTe.parseDynElem("ADDITIONAL_DETAILS_EVEN");
        		}
        		i++;
            }
        }

        Long orgID       = sdUtil.getAvailableOrganization();
	    Hashtable org    = sdUtil.getOrganizationDetails( orgID );

	    dynamiTe.setVariable("ORG_NAME", (String)checkEmptyValue( org.get("NAME") ) );
	    dynamiTe.setVariable("ORG_ADDRESS", (String)checkEmptyValue( getOrgAddress(org,"<br>") ) );
	    dynamiTe.setVariable("LOCATION", (String)checkEmptyValue(org.get("CITY")));
        Long userID = null;
	    if(request != null){
	    	userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	    }
	    else{
	    	userID = (Long) poRow.get("OWNERID");
	    }
        i18n(dynamiTe,userID);
        dynamiTe.parse();

        return dynamiTe;
    }

    private void i18n(JDynamiTe dynamiTe, Long userID) throws Exception
    {
    	ResourceBundle bnd = ResourcesUtil.getInstance().getResourceBundle(ResourcesUtil.getInstance().getLocale(userID));
	    String []keys = {"sdp.purchase.printpreview.approvallink.msg", "sdp.common.desc","sdp.common.to", "sdp.common.desc", "sdp.approve.action", "sdp.approve.reject", "sdp.header.newpo","sdp.purchase.printview.orderno","sdp.reportcols.mod4.ordereddate","sdp.purchase.addNew.Pview.receivedBy","sdp.purchase.addNew.Pview.VDetails","sdp.purchase.addNew.Pview.contact","sdp.purchase.addNew.Pview.ph","sdp.purchase.addNew.Pview.fax","sdp.purchase.addNew.Pview.shipAdd","sdp.purchase.addNew.Pview.billAdd","sdp.purchase.view.items.serialno","sdp.purchase.addNew.item.itemName","sdp.purchase.addNew.popUpProduct.price","sdp.purchase.addNew.itemLI.quantity","sdp.purchase.addNew.itemLI.extended","sdp.purchase.addNew.item.subTotal","sdp.purchase.newpo.discounttext","sdp.purchase.newpo.nettotaltext","sdp.purchase.addNew.item.shipping","sdp.purchase.addNew.item.salesTax","sdp.purchase.newpo.additionaqltax","sdp.purchase.addNew.item.adjPrice","sdp.purchase.newpo.netpototaltext","sdp.purchase.newpo.generalinfo","sdp.purchase.addNew.Pview.CDate","sdp.purchase.addNew.Pview.owner","sdp.purchase.newpo.requestedby","sdp.admin.addnew.costcenterlabel","sdp.admin.addnew.glcodelabel","sdp.purchase.addNew.Pview.remark","sdp.purchase.addNew.Pview.terms","sdp.common.attachments","sdp.purchase.newpo.pogeneratedplace","sdp.purchase.newpo.ordereddate","sdp.purchase.addNew.Pview.signAuth","sdp.reportcols.mod4.postatus", "sdp.purchase.printpreview.approvedby"};
	    for (int i = 0; i < keys.length; i++)
	    {
	    	dynamiTe.setVariable(keys[i], bnd.getString(keys[i]));
	    }	    	    
    }
    
    /**
     * Reads the PurchaseOrder_Fields columns described in ColumnAliases and their values for the given order.
     * ADD fields get a "+ " and SUBSTRACT fields a "- " prefix on the alias; UDF_DATE columns are formatted as dates.
     *
     * @param poId
     * @param addCriteria, criteria on additional cost
     * @return HashMap, that contains key=alias_name and value= udf_column_value
     * @throws Exception
     */
	private HashMap getAdditionalCost( Long poId, Criteria addCriteria ) throws Exception
	{
		HashMap addCosts = new LinkedHashMap();
		SelectQuery sql = new SelectQueryImpl ( new Table("ColumnAliases"));
		sql.addSelectColumn(new Column("ColumnAliases", "*"));
		Criteria cri = new Criteria( new Column("ColumnAliases", "TABLENAME"), "PurchaseOrder_Fields", 0 );
		if( addCriteria != null)
		{
			cri = cri.and( addCriteria );
		}
		sql.setCriteria(cri);
		DataObject dObj = ResourcesUtil.getInstance().getPersistenceRemote().get( sql );
		if( dObj.containsTable("ColumnAliases" ) )
		{
			HashMap addColumns = new LinkedHashMap();
			Iterator rows =  dObj.getRows("ColumnAliases");
			while(rows.hasNext())
			{
				Row row = (Row) rows.next();
				String alias = row.get("ALIASNAME").toString();
				String field_type = row.get("FIELD_TYPE").toString();
				if(field_type.equals("ADD"))
				{
					alias = "+ "+alias;
				}
				if(field_type.equals("SUBSTRACT"))
				{
					alias = "- "+alias;
				}
				addColumns.put( row.get("COLUMNNAME") , alias );
			}
			if(addColumns.size() > 0)
			{
				sql = new SelectQueryImpl( new Table("PurchaseOrder_Fields"));
				sql.addSelectColumn( new Column("PurchaseOrder_Fields", "PURCHASEORDERID"));
				Iterator it = addColumns.keySet().iterator();
				while(it.hasNext())
				{
					sql.addSelectColumn( new Column("PurchaseOrder_Fields", it.next().toString()));
				}
				cri = new Criteria( new Column("PurchaseOrder_Fields", "PURCHASEORDERID"), poId, 0 );
				sql.setCriteria(cri);
				dObj = ResourcesUtil.getInstance().getPersistenceRemote().get(sql);
				if(dObj.containsTable("PurchaseOrder_Fields"))
				{
					rows =  dObj.getRows("PurchaseOrder_Fields");
					if(rows.hasNext())
					{
						Row row = (Row)rows.next();
						
						Iterator it1 = addColumns.keySet().iterator();
						while(it1.hasNext())
						{
							Object udfcost = it1.next();
							if(udfcost.toString().indexOf("UDF_DATE") >=0)
							{
								addCosts.put(addColumns.get(udfcost), convertToDate(row.get(udfcost.toString())));
							}
							else
							{
								addCosts.put(addColumns.get(udfcost), row.get(udfcost.toString()));
							}
						}
					}				
				}
			}
		}
		return addCosts;
	}

    private String escapeHtml(String text)
    {
        StringBuffer sb = new StringBuffer(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private String convertToDate(Object longValue) throws Exception{
 	    Date dt;
 	    SimpleDateFormat sd;
 	    String format = "";
 	    if(longValue != null)
 	    {
 	    	try{
 	    		dt = new Date(new Long(longValue.toString()).longValue());
 	    		sd = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
 	    		format = sd.format(dt);
 	    	}catch(Exception e){}
 	    }
 	    return format;
    }

    public String format(Double d, int maxf, int minf)
    {
        if(d == null)
        {
            d = new Double (0.0D);
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(maxf);
        nf.setMinimumFractionDigits(minf);
        return nf.format(d).replaceAll(",", "");
    }

    public Object checkEmptyValue( Object data )
    {
        if(data == null || data.toString().trim().equals("") )
        {
            return "-";
        }
        return data;
    }

    public String getOrgAddress(Hashtable hash, String sep)
    {

        String address = "";
        Object doorName = hash.get("DOOR_NO");
        if(doorName != null && !((String) doorName).equals(""))
        {
            address = (String)doorName;
        }
        Object street   = hash.get("STREET");
        if(street != null && !((String) street).equals(""))
        {
            if(address.trim().equals(""))
            {
                address   = (String)street;
            }
            else
            {
                address = address +sep+(String)street;
            }
        }
        Object landmark = hash.get("LANDMARK");
        if(landmark != null && !((String) landmark).equals(""))
        {
            if(address.trim().equals(""))
            {
                address = (String)landmark;
            }
            else
            {
                address = address +", " +(String)landmark;
            }
        }
        Object city     = hash.get("CITY");
        if(city != null && !((String) city).equals(""))
        {
            if(address.trim().equals(""))
            {
                address = (String)city;
            }
            else
            {
                address = address +sep+(String)city;
            }
        }
        Object postalCode= hash.get("POSTALCODE");
        if(postalCode != null && !((String) postalCode).equals(""))
        {
            if(address.trim().equals(""))
            {
                address = (String)postalCode;
            }
            else
            {
                address = address +"-" +(String)postalCode;
            }
        }
        Object state    = hash.get("STATE");
        if(state != null && !((String) state).equals(""))
        {
            if(address.trim().equals(""))
            {
                address = state + " , ";
            }
            else
            {
                address = address + sep +state + " , ";
            }
        }
        Object country  = hash.get("COUNTRY");
        if(country != null && !((String) country).equals(""))
        {
            address = address + (String)country;
        }
        if(address.trim().equals(""))
        {
            address = "-";
        }
        return address;
    }
    }
