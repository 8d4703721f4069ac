package com.adventnet.servicedesk.asset.util;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.asset.form.AddWorkstationForm;
import com.adventnet.servicedesk.cmdb.util.CMDBUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.common.util.CommonAssetUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AssetUtil 
{
  /**
   * A form field equal to this marker clears the matching column (vendor, dates) or resets the
   * price to 0. A null field leaves the column unchanged.
   */
  private String emptyValue = "(empty)";
  private static Logger logger;

  
  
    /**
     * Applies the edit form to the workstation's DataObject and returns it. Returns null when the
     * form has no workstation id, and throws ServiceDeskException when nothing is stored for that
     * id.
     */
    public DataObject updateWorkstation(AddWorkstationForm form, Vector udfVector, Vector assudfVector) throws Exception
    {
        ServiceDeskUtil.getInstance().getUserId();
        
        String wsIdStr = form.getWorkstationId();
        // A missing or empty id returns null rather than throwing, and a non-numeric id throws at
        // the lookup below.
        if ((wsIdStr == null) || wsIdStr.equals(""))
        {
            logger.log(Level.INFO, "Workstation id is not available in the request.");
            return null;
        }
        DataObject dObject  = getWorkstationInfo(new Long(wsIdStr));	
        String[] tableNames= { "SystemUserInfo","Workstation_Fields","Resource_Fields"};
     
		DataObject sysUserDO=getDetailsForTables(new Long(wsIdStr));
		
	       // The system user info and UDF tables are merged in so that the containsTable checks
	       // below see them.
	       dObject.merge(sysUserDO);
        
        String resourceTag = form.getResourceTag();
        String resourceSlNo = form.getResourceSlNo();
        String barCode = form.getBarCode();
        String vendor = form.getVendor();
        String acqDate = form.getAcqDate();
        String expiryDate = form.getExpiryDate();
        form.getRegion();
        String site = form.getSite();
        String location = form.getLocation();
        String componentId = form.getComponentID();
        String isServer = form.getIsServer();
        String warrantyExpDate = form.getWarrantyExpDate();
        if (!dObject.isEmpty())
        {
            Row wsRow = null;
            Row resourceRow = null;
            Long resourceId = null;
            if (dObject.containsTable("Resources"))
            {
                resourceRow = dObject.getFirstRow("Resources");
                resourceId = (Long) resourceRow.get("RESOURCEID");
                if (resourceTag != null)
                {
                    resourceRow.set("ASSETTAG", resourceTag);
                }
                if (resourceSlNo != null)
                {
                    resourceRow.set("SERIALNO", resourceSlNo);
                }
                if (barCode != null)
                {
                    resourceRow.set("BARCODE", barCode);
                }
                if (form.getWsName() != null)
                {
                    resourceRow.set("RESOURCENAME", form.getWsName().trim());
                }
                if (componentId != null)
                { 
                    // A non-numeric component id throws here. The value may be replaced below by
                    // the component resolved from the model.
                    resourceRow.set("COMPONENTID", new Long(componentId));
                }
                // A vendor of "0" leaves VENDORID unchanged, "(empty)" clears it, and any other
                // value must be a numeric id.
                if (vendor != null && !vendor.equals("0") && !emptyValue.equals(vendor))
                {
                    Long vendorId = new Long(vendor);
                    resourceRow.set("VENDORID", vendorId);
                }
                else if (emptyValue.equals(vendor))
                {
                    resourceRow.set("VENDORID", null);
                }
                // Dates follow the same rule for all three columns. Null leaves the column
                // unchanged, "" or "(empty)" clears it, and anything else must parse as yyyy-MM-dd
                // into milliseconds.
                if (acqDate != null && !acqDate.equals("") && !emptyValue.equals(acqDate))
                {
                    Long acqDatelong = new Long(DateTime.dateInLong(acqDate, "yyyy-MM-dd"));
                    resourceRow.set("ACQUISITIONDATE", acqDatelong);
                }
                else if (emptyValue.equals(acqDate)||"".equals(acqDate))
                {
                    resourceRow.set("ACQUISITIONDATE", null);
                }
                if (expiryDate != null  && !expiryDate.equals("") && !emptyValue.equals(expiryDate))
                {
                    Long expiryDatelong = new Long(DateTime.dateInLong(expiryDate, "yyyy-MM-dd"));
                    resourceRow.set("EXPIRYDATE", expiryDatelong);
                }
                else if (emptyValue.equals(expiryDate)||"".equals(expiryDate))
                {
                    resourceRow.set("EXPIRYDATE", null);
                }
                if (warrantyExpDate != null && !warrantyExpDate.equals("") && !emptyValue.equals(warrantyExpDate))
                {
                    Long warrantyExpDateLong = new Long(DateTime.dateInLong(warrantyExpDate, "yyyy-MM-dd"));
                    resourceRow.set("WARRANTYEXPIRY", warrantyExpDateLong);
                }
                else if (emptyValue.equals(warrantyExpDate)||"".equals(warrantyExpDate))
                {
                    resourceRow.set("WARRANTYEXPIRY", null);
                }
                // For a workstation the component is resolved from the model within the edited
                // Workstation product type. For a server, at the next branch, it is resolved
                // without a type. Either result overrides COMPONENTID set above.
                if (isServer != null && isServer.trim().equals("false"))
                {
                    Object productId = null;
                    Map attrValues =  form.getAllCIDataHash();
                    if (attrValues != null)
                    {
                        productId = attrValues.get("CI_SystemInfo_MODEL");
    
                        // A model id of "0" or "" keeps whatever model name the form already
                        // holds.
                        if (productId != null && !productId.toString().equals("0") && !productId.equals(""))
                        {
                            form.setWsModel(getComponentName(new Long(productId.toString())));
                        }
    
                        if (form.getWsModel()  != null && !form.getWsModel().equals(""))
                        {
                            Long ctId = getComponentTypeId(getEditedProductType("Workstation"));
                            resourceRow.set("COMPONENTID", getComponentDefId(form.getWsModel(), ctId));
                        }
                    }
                }
                else if (isServer != null && isServer.trim().equals("true"))
                {
                    Object productId = null;
                    Map attrValues =  form.getAllCIDataHash();
                    
                    if (attrValues != null)
                    {
                        productId = attrValues.get("CI_SystemInfo_MODEL");
    
                        if (productId != null && !productId.toString().equals("0") && !productId.equals(""))
                        {
                            form.setWsModel(getComponentName(new Long(productId.toString())));
                        }
    
                        if (form.getWsModel()  != null && !form.getWsModel().equals(""))
                        {
                            resourceRow.set("COMPONENTID", getComponentDefId(form.getWsModel(), null));
                        }
                    }
                }
                dObject.updateRow(resourceRow);
            }
            Long siteId = null;
            Long previousSite = null;
            Criteria previousSiteCr=new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"),resourceId,0);
            DataAccessUtil.getInstance().get("ResourceLocation", previousSiteCr);
            if(dObject.containsTable("ResourceLocation")) {
            	// previousSite is read from dObject before any ResourceLocation edit below, so the
            	// change test near the end compares the stored site with finalSiteID.
            	previousSite=(Long) dObject.getFirstValue("ResourceLocation","SITEID");
            }
            Long finalSiteID = null;
            Long finalRegionID = null;
            
            // A site of "-1" clears both site and region. An empty location is stored as "-", and
            // a null location leaves the column unchanged.
            if(site !=null && site.trim().equals("-1") ) 
            {            	
	               if(dObject.containsTable("ResourceLocation"))
	               {
	               	Criteria c=new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"),resourceId,0);
	               	DataObject resourceLocationDO=DataAccessUtil.getInstance().get("ResourceLocation", c);
	               	Row resourceLocationRow=dObject.getFirstRow("ResourceLocation");
	               	resourceLocationRow.set("SITEID", null);
	               	resourceLocationRow.set("REGIONID", null);
	               	if(location !=null && !location.equals(""))
	                        {
	                                resourceLocationRow.set("LOCATION", location);
	                        }
                            else if(location !=null && location.trim().equals("")) 
                            {
                            	resourceLocationRow.set("LOCATION", "-");
                    	    }
            	            dObject.updateRow(resourceLocationRow);
               	        dObject.merge(resourceLocationDO);
            	    }
               else
               {
                         Row resourceLocationRow=new Row("ResourceLocation");
                         resourceLocationRow.set("RESOURCEID", resourceId);
                         if(location !=null && !location.equals(""))
                         {
                                   resourceLocationRow.set("LOCATION", location);
                         } else if(location !=null && location.trim().equals("")) {
                        	 resourceLocationRow.set("LOCATION", "-");
                         }
                 	     dObject.addRow(resourceLocationRow);
            	}
            }
            
            // Null, blank, "-1" and "null" mean no site. Any other value must be numeric. "0" and
            // negative values fall through to the location-only branch below.
            if (site != null && !site.trim().equals("") && !site.trim().equals("-1") && !site.equals("null"))  
            {
                siteId = new Long(site);
            }  
            else
            {
                siteId = null;
            }
            
            Long repairStateId = CommonAssetUtil.getInstance().getAssetStateId("In Repair");
            CommonAssetUtil.getInstance().getAssetStateId("In Use");
            String stateId1 = form.getResourceState(); 
            
            // This is true only when the resource owner's department has a site. It decides
            // whether an in-repair asset may take the form's site.
            boolean isResourceOwnerSiteAvaiable = Boolean.FALSE;
            if(dObject.containsTable("ResourceOwner")) {
            	Row resourceOwner = dObject.getFirstRow("ResourceOwner");
            	Long	deptId = (Long)resourceOwner.get("DEPTID");
            	if(deptId != null) {
            		Long siteId1 = getSiteIdForDepartment(deptId);
            		if(siteId1!= null ) {
            			isResourceOwnerSiteAvaiable = Boolean.TRUE;
            		}
            	}
            }
            // A positive site sets both SITEID and the REGIONID derived from it.
            if(siteId !=null && (siteId.longValue())>0) 
            {
                // Update the Site and Region Name
            	Criteria c=new Criteria(Column.getColumn("ResourceLocation", "RESOURCEID"),resourceId,0);
                	DataObject resourceLocationDO=DataAccessUtil.getInstance().get("ResourceLocation", c);
                	if(dObject.containsTable("ResourceLocation")) 
                	{
                		// An asset whose state is "In Repair" takes the new site only when its
                		// owner's department has no site. Otherwise finalSiteID stays null, so a
                		// stored site counts as changed in the test below. stateId1 must be
                		// numeric, or new Long throws.
                		if(stateId1!= null && repairStateId.equals(new Long(stateId1)))
                		{
                			// An asset in repair gets the site only when its owner's department has no site
                    		if(!isResourceOwnerSiteAvaiable ) {
                    			Row resourceLocationRow = dObject.getFirstRow("ResourceLocation");
                			finalSiteID = siteId;
                		    	 resourceLocationRow.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(new Long(siteId.longValue())));               		     
            				resourceLocationRow.set("SITEID",siteId);
            				if(location !=null && !location.equals("")) 
                				{
                					resourceLocationRow.set("LOCATION", location);
                				}
            				else if(location !=null && location.trim().equals("")) 
                				{
                					resourceLocationRow.set("LOCATION", "-");
                				}
            				dObject.updateRow(resourceLocationRow);
            				dObject.merge(resourceLocationDO);
                    		}
                		} 
                    	else 
                		{
                			Row resourceLocationRow = dObject.getFirstRow("ResourceLocation");
    			    		finalSiteID = siteId;
            				resourceLocationRow.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(new Long(siteId.longValue())));    
          					resourceLocationRow.set("SITEID",siteId);
            				if(location !=null && !location.equals("")) 
            				{
            					resourceLocationRow.set("LOCATION", location);
            				}
            				else if(location !=null && location.trim().equals("")) 
            				{
            					resourceLocationRow.set("LOCATION", "-");
            				}
            				
        				    dObject.updateRow(resourceLocationRow);
        				    dObject.merge(resourceLocationDO);
    					}
                		
                	}
                	else
                	{
                        	Row resourceLocationRow = new Row("ResourceLocation");
                        	resourceLocationRow.set("RESOURCEID",resourceId);
                        	// When no ResourceLocation row exists, one is added with the site and
                        	// region. Unlike the update branches, an empty location is left unset
                        	// here.
                        	resourceLocationRow.set("REGIONID", CommonAssetUtil.getInstance().getRegionID(new Long(site)));
                        	resourceLocationRow.set("SITEID",siteId);
                        	finalSiteID = siteId;
                        	if(location !=null && !location.equals("")) 
    				{
    					resourceLocationRow.set("LOCATION", location);
    				}
                        	dObject.addRow(resourceLocationRow);
                	}
            	
            }
            
            else
            {
            		// Without a positive site, only the location is edited, and finalSiteID stays
            		// null.
            		Criteria c = new Criteria(Column.getColumn("ResourceLocation","RESOURCEID"), resourceId, 0);
            		DataObject resourceLocationDO = DataAccessUtil.getInstance().get("ResourceLocation", c);
            		if(dObject.containsTable("ResourceLocation")) 
            		{ 
                		Row resourceLocationRow = dObject.getFirstRow("ResourceLocation");
		    		if(location !=null && !location.equals("")) 
    				{
    					resourceLocationRow.set("LOCATION", location);
    				}
    				else if(location !=null && location.trim().equals("")) 
    				{
    					resourceLocationRow.set("LOCATION", "-");
    				}
        			dObject.updateRow(resourceLocationRow);
        			dObject.merge(resourceLocationDO);
            		}
            		else
            		{
                		Row resourceLocationRow = new Row("ResourceLocation");
                		resourceLocationRow.set("RESOURCEID",resourceId);
                		if(location !=null && !location.equals("")) 
    				{
    					resourceLocationRow.set("LOCATION", location);
    				}
                		dObject.addRow(resourceLocationRow);
            		}
            }
            
            Vector resIDs = new Vector();
            resIDs.add(resourceId.toString());
            // The site counts as changed when a site was added, removed or replaced, and only then
            // is updateSiteToAsset called with the new value (possibly null). For example, a
            // stored site 5 and a final site 7 trigger it, and so do 5 and null; 5 and 5 do not.
            if( (finalSiteID != null && previousSite != null && ((finalSiteID).intValue()!=(previousSite).intValue()) ) || (finalSiteID == null && previousSite != null ) || (previousSite == null && finalSiteID != null ) )
            {
            	updateSiteToAsset(finalSiteID,resIDs);      	
            }
            
            // wsRow is assigned only here. The hardware sections below read WORKSTATIONID from it,
            // so they need a SystemInfo row.
            if (dObject.containsTable("SystemInfo"))
            {
                wsRow = dObject.getFirstRow("SystemInfo");
                if (form.getWsName() != null)
                {
                    wsRow.set("WORKSTATIONNAME", form.getWsName().trim());
                }
                String manufacturer = form.getWsManufacturer();
                if (manufacturer != null)
                {
                    wsRow.set("MANUFACTURER", manufacturer);
                }
                String model = form.getWsModel();
                if (model != null)
                {
                    wsRow.set("MODEL", model);
                }
                if (form.getServiceTag() != null)
                {
                    wsRow.set("SERVICETAG", form.getServiceTag());
                }
                Boolean isManUpd = (Boolean) wsRow.get("ISMANUALLYUPDATED");
                // ISSERVER is only ever set to true here, and only when the row was not manually
                // updated and isServer is non-empty and not "false". ISMANUALLYUPDATED must be
                // non-null, because it is unboxed.
                if ((!isManUpd) && isServer != null && (!isServer.equals("")) && (!isServer.trim().equals("false")))
                {
                    wsRow.set("ISSERVER", Boolean.TRUE);
                }
                String isThroughScan = form.getIsThroughScan();
                // An edit that does not come from a scan marks the row as manually updated, which
                // keeps later calls from setting ISSERVER at the test above.
                if (isThroughScan == null)
                {
                    wsRow.set("ISMANUALLYUPDATED", Boolean.TRUE);
                }
                // Every edit clears the last agent scan time.
                wsRow.set("LASTAGENTSCANTIME", null);                
                dObject.updateRow(wsRow);
            }
            String[] processorCore = form.getProcessorCore();
            String[] processorType = form.getProcessorType();
            String[] processorSpeed = form.getProcessorSpeed();
            String[] processorManufacturer = form.getProcessorManufacturer();
            // Processor rows are rebuilt: stored rows are deleted, and one row is added per
            // processor type. Shorter parallel arrays leave the missing columns null.
            if (processorType != null)
            {
                if (dObject.containsTable("ProcessorInfo"))
                {
                    Criteria procCri = new Criteria(Column.getColumn("ProcessorInfo", "WORKSTATIONID"),
                                    wsRow.get("WORKSTATIONID"), 0);
                    dObject.deleteRows("ProcessorInfo", procCri);
                }
                for (int j = 0; j < processorType.length; j++)
                {
                    Row prRow = new Row("ProcessorInfo");
                    prRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));                   
                    boolean toAdd = false;
                    String processorCoreStr = null;
                    if(processorCore!=null && processorCore.length > j )
                    {
                        processorCoreStr = processorCore[j]; 
                    }   
                    String processorTypeStr = null;
                    if(processorType.length > j )
                        {
                        	processorTypeStr = processorType[j];
                        }
                    String processorSpeedStr = null;
                    if(processorSpeed!=null && processorSpeed.length > j )
                    {
                        processorSpeedStr = processorSpeed[j];
                        if(processorSpeed[j]!=null && (!"".equals(processorSpeed[j])))
                        {
                                                                                   //GHZ-->MHZ
    						Double speedInMhtz = Double.valueOf(processorSpeed[j]) * (1000);  
    						// For example, a speed of "2.5" GHz is stored as "2500.0".
    						processorSpeedStr = String.valueOf(speedInMhtz) ;
    					}
                    }   
                    String processorManufacturerStr = null;
                    if(processorManufacturer!=null && processorManufacturer.length > j )
                    {
                    	processorManufacturerStr = processorManufacturer[j];
                    }   
                    // Each setter call comes before "|| toAdd", so every column is still set after
                    // toAdd has become true. The row is added only if at least one setter reported
                    // a value.
                    toAdd = (setLongColumn(prRow, "NUMBEROFCORES", processorCoreStr)  || toAdd); 
                    toAdd = (setStringColumn(prRow, "CPUNAME", processorTypeStr)   || toAdd);
                    toAdd = (setDoubleColumn(prRow, "SPEED", processorSpeedStr)   || toAdd);
                    toAdd = (setStringColumn(prRow, "VENDOR",processorManufacturerStr)   || toAdd);
                    addIfNeeded(dObject, prRow, toAdd);
                }
            }
         //hardDisk        
            String[] hddModel=form.getHardDiskModel();
            String[] hddSerialNumber=form.getHardDiskSerialNumber();
            String[] hddCapacity=form.getHardDiskCapacity();
            // Hard disk rows are rebuilt with one row per capacity entry. Each entry must parse as
            // a number, so an empty entry throws. The capacity is stored converted to bytes.
            if(hddCapacity!=null)
            {
                if(dObject.containsTable("HardDiskInfo")) 
                {
                    Criteria hardDiskCri = new Criteria(Column.getColumn("HardDiskInfo", "WORKSTATIONID"),
                                    wsRow.get("WORKSTATIONID"), 0);
                    dObject.deleteRows("HardDiskInfo", hardDiskCri);               
                }
            for(int j=0; j < hddCapacity.length; j++)
            {
                Row hddRow=new Row("HardDiskInfo");
                hddRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
                
                boolean toAdd = false;
                String hddCapacityStr = null;
                if(hddCapacity != null && hddCapacity.length > j )
                {
                	hddCapacityStr =  new Long((convertIntoBytes(new Double(hddCapacity[j])))).toString();
                    }		
               String hddSerialNumberStr=null;
                if(hddSerialNumber != null && hddSerialNumber.length > j )
                {
                        hddSerialNumberStr = hddSerialNumber[j];
                 }			
                String hddModelStr=null;
                if(hddModel != null && hddModel.length > j )
                {
                        hddModelStr = hddModel[j];
                 }			
                 String hddManuStr=null;
                 
                 // The disk manufacturer comes from the model, not from the form.
                 hddManuStr = getManufacturerName(hddModelStr);
                
                    toAdd = (setLongColumn(hddRow, "CAPACITY", hddCapacityStr) || toAdd);				 
                    toAdd = (setStringColumn(hddRow, "SERIALNUMBER", hddSerialNumberStr) || toAdd); 
                    toAdd = (setStringColumn(hddRow, "MODELNUMBER", hddModelStr) || toAdd);
                    toAdd = (setStringColumn(hddRow, "MANUFACTURER", hddManuStr)|| toAdd);
                    addIfNeeded(dObject, hddRow, toAdd);
            }
        }
            
        // OS Info
        Row osRow = null;
        // An existing OS row is updated field by field. A new row is added only when a name or
        // service pack is given.
        if (dObject.containsTable("OsInfo"))
        {
            osRow = dObject.getFirstRow("OsInfo");
            if (form.getOsName() != null)
            {
                osRow.set("OSNAME", form.getOsName());
            }
            if (form.getOsServicePack() != null)
            {
                osRow.set("SERVICEPACK", form.getOsServicePack());
            }
            dObject.updateRow(osRow);
        }
        else
        {
            osRow = new Row("OsInfo");
            osRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
            boolean toAdd = false;
            if (form.getOsName() != null)
            {
                toAdd = setStringColumn(osRow, "OSNAME", form.getOsName())|| toAdd;
            }
            if (form.getOsServicePack() != null)
            {
                toAdd = setStringColumn(osRow, "SERVICEPACK", form.getOsServicePack())|| toAdd;
            }
            addIfNeeded(dObject, osRow, toAdd);
        }

        // Network Info
        if (form.getIpAddress() != null)
        {
            if (dObject.containsTable("NetworkInfo"))
            {
                Criteria cr = new Criteria(Column.getColumn("NetworkInfo", "WORKSTATIONID"),
                                wsRow.get("WORKSTATIONID"), 0);
                dObject.deleteRows("NetworkInfo", cr);
            }
            
            String[] dnsServer = form.getDnsServer();
            // Stored DNS rows are cleared only when more than one DNS server is submitted.
            if (dnsServer != null && dnsServer.length > 1)
            {
                if(dObject.containsTable("NetworkDnsInfo"))
                {
                     Criteria cr = new Criteria(Column.getColumn("NetworkDnsInfo", "WORKSTATIONID"),
                                     wsRow.get("WORKSTATIONID"), 0);
                     dObject.deleteRows("NetworkDnsInfo", cr);
                }
            }
            
            String[] ipAddress = form.getIpAddress();
            String[] macAddress = form.getMacAddress();
            String[] nicInfo = form.getNicInfo();
            String[] gateway = form.getGateway();
            String[] dhcpEnabled = form.getDhcpEnabled();
            String[] dhcpServer = form.getDhcpServer();
            String[] netAddress = form.getNetAddress();
            String[] ipNetmask = form.getIpNetmask();
            String tempStr = null;
            for (int j = 0; j < ipAddress.length; j++)
            {
            	String   ipAddressStr = ipAddress[j];
            	String   macAddressStr = null;
           	 	if (macAddress != null && macAddress.length > j )
	            {
	   		    macAddressStr = macAddress[j];
         	    }
	   	    String   nicInfoStr = null;
	            if (nicInfo != null && nicInfo.length > j )
        	    {
         	        nicInfoStr = nicInfo[j];
           	    }
                    String dnsServerStr=null;
                    if(dnsServer!=null && dnsServer.length > j )
                    {
                        dnsServerStr=dnsServer[j];
                    }
                String gatewayStr = null;
           	    if(gateway != null && gateway.length > j )
            	    {	
                         gatewayStr = gateway[j];
                    }
               String dhcpEnabledStr=null;
             
               if(dhcpEnabled!= null && dhcpEnabled.length > j )
               {
                    dhcpEnabledStr=dhcpEnabled[j];
               }			
               String  dhcpServerStr=null;
               if(dhcpServer!= null && dhcpServer.length > j )
               {
         	 dhcpServerStr=dhcpServer[j];
              }			
                String netAddressStr=null;
           	    if(netAddress != null&& netAddress.length > j )
            	    {  	
                        netAddressStr = netAddress[j]; 
                    }
                String ipNetmaskStr=null;
        	    if(ipNetmask != null&& ipNetmask.length > j )
         	    {	
                        ipNetmaskStr = ipNetmask[j]; 
           	    }
            Row nwRow = new Row("NetworkInfo");
            nwRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
            boolean toAdd = false;
            if (macAddressStr != null)
            {
                toAdd = setStringColumn(nwRow, "MACADDRESS", macAddressStr)|| toAdd;
            }
            
           if (ipAddressStr != null)
            {
                toAdd =setStringColumn(nwRow, "IPADDRESS", ipAddressStr)|| toAdd;
            }
            logger.log(Level.INFO,"Is DHCP for saving : {0}",dhcpEnabledStr); 
          // A missing DHCP flag stores "false", an empty one stores FALSE, and any other value is
          // stored as given. A DHCP server is recorded only when the flag is "true", and that
          // alone makes the row worth adding.
          if (dhcpEnabledStr != null)
            {
            if(dhcpEnabledStr.equals("")){
                nwRow.set("ISDHCP", Boolean.FALSE);
                }
            else
            {
            Boolean dhcp=Boolean.FALSE;
                try{
                    if(dhcpEnabledStr.equals("true"))
                    {
                            dhcp=Boolean.TRUE;
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                    dhcp=Boolean.FALSE;
                }
                 nwRow.set("ISDHCP", dhcpEnabledStr);
                if (dhcp && dhcpEnabledStr != null && !dhcpEnabledStr.equals(""))
                {
                if(dhcpEnabledStr.equals(""))
                nwRow.set("DHCPSERVER", null);
                else
                {
                nwRow.set("DHCPSERVER", dhcpServerStr);
                toAdd = true;
                     }
                 }
             }
            }
            else
             nwRow.set("ISDHCP", "false");	

            if (nicInfoStr != null)
            {
                toAdd = setStringColumn(nwRow, "NICNAME", nicInfoStr)|| toAdd;
            }
            

            
            if (netAddressStr !=null)
            {
                toAdd = setStringColumn(nwRow, "NETWORK", netAddressStr)|| toAdd;
            }
            
            
            if (gatewayStr != null)
            {
                toAdd = setStringColumn(nwRow, "GATEWAY", gatewayStr)|| toAdd;
            }
            
            if (ipNetmaskStr != null)
            {
                toAdd = setStringColumn(nwRow, "IPNETMASK", ipNetmaskStr)|| toAdd;
            }
            
           addIfNeeded(dObject, nwRow, toAdd);
           
            // A DNS row is added for each IP index that has a DNS entry, whether or not the
            // network row itself was added.
            if(dnsServerStr!=null && dnsServerStr != null ){
            Row dnsRow=new Row("NetworkDnsInfo");
            dnsRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
            dnsRow.set("DNSSERVERNAME", dnsServerStr);
            // The DNS row is added directly instead of through setStringColumn and addIfNeeded
            dObject.addRow(dnsRow);
          }
        }
        }

        // Monitor Info
        if (form.getMonitorType() != null)
        {
            // Monitor rows are rebuilt with one row per monitor type. Manufacturer and serial
            // arrays, when present, are read at every index, so they must be at least as long as
            // monitorType.
            String[] monitorType = form.getMonitorType();
            String[] monitorManufacturer = form.getMonitorManufacturer();
            String[] monitorSerialNumber = form.getMonitorSerialNumber();
            if (dObject.containsTable("MonitorInfo"))
            {
                Criteria monitorCri = new Criteria(Column.getColumn("MonitorInfo", "WORKSTATIONID"),
                                wsRow.get("WORKSTATIONID"), 0);
                dObject.deleteRows("MonitorInfo", monitorCri);             
            }
            boolean toAdd = false;
            for (int j = 0; j < monitorType.length; j++)
            {
                Row monitorRow = new Row("MonitorInfo");
                monitorRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
                
                String monitorTypeStr = monitorType[j];
                toAdd = (setStringColumn(monitorRow, "MONITORTYPE", monitorTypeStr) || toAdd);
                if(monitorManufacturer!= null )
                {
                    String monitorManufacturerStr = monitorManufacturer[j];
                    toAdd = (setStringColumn(monitorRow, "MANUFACTURER", monitorManufacturerStr) || toAdd);
                }
                if(monitorSerialNumber != null )
                {
                    String monitorSerialNumberStr = monitorSerialNumber[j];
                    toAdd = (setStringColumn(monitorRow, "SERIALNUMBER", monitorSerialNumberStr) || toAdd);
                }
                addIfNeeded(dObject, monitorRow, toAdd);
            }
          
        }

        // Keyboard Info
       if (dObject.containsTable("KeyboardInfo"))
        {
            Row kbRow = dObject.getFirstRow("KeyboardInfo");
            if (form.getKeyboardType() != null)
            {
                kbRow.set("KEYBOARDTYPE", form.getKeyboardType());
            }
            if (form.getKeyboardManufacturer() != null)
            {
                kbRow.set("MANUFACTURER", form.getKeyboardManufacturer());
            }

            if (form.getKeyboardSerialNumber() != null)
            {
                kbRow.set("KEYBOARDSERIALNUMBER", form.getKeyboardSerialNumber());
            }
            dObject.updateRow(kbRow);
        }
        else
        {
            Row kbRow = new Row("KeyboardInfo");
            kbRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
            boolean toAdd = false;
           if (form.getKeyboardType() != null)
            {
                toAdd = (setStringColumn(kbRow, "KEYBOARDTYPE", form.getKeyboardType()) || toAdd);
            }
            if (form.getKeyboardManufacturer() != null)
            {
                toAdd = (setStringColumn(kbRow, "MANUFACTURER", form.getKeyboardManufacturer()) || toAdd);
            }
            if (form.getKeyboardSerialNumber() != null)
            {
                toAdd = (setStringColumn(kbRow, "KEYBOARDSERIALNUMBER", form.getKeyboardSerialNumber()) || toAdd);
            }
            addIfNeeded(dObject, kbRow, toAdd);
        }
        // Mouse Info
        if (dObject.containsTable("MouseInfo"))
        {
            Row mouseRow = dObject.getFirstRow("MouseInfo");
            if (form.getMouseType() != null)
            {
                mouseRow.set("MOUSETYPE", form.getMouseType());
            }
            if (form.getMouseManufacturer() != null)
            {
                mouseRow.set("MOUSEMANUFACTURER", form.getMouseManufacturer());
            }
            if (form.getMouseSerialNumber() != null)
            {
                mouseRow.set("MOUSESERIALNUMBER", form.getMouseSerialNumber());
            }
            dObject.updateRow(mouseRow);
        }
        else
        {
            Row mouseRow = new Row("MouseInfo");
            mouseRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
            boolean toAdd = false;
           if (form.getMouseType() != null)
            {
                toAdd = (setStringColumn(mouseRow, "MOUSETYPE", form.getMouseType()) || toAdd);
            }
            if (form.getMouseManufacturer() != null)
            {
                toAdd = (setStringColumn(mouseRow, "MOUSEMANUFACTURER", form.getMouseManufacturer()) || toAdd);
            }
            if (form.getMouseSerialNumber() != null)
            {
                toAdd = (setStringColumn(mouseRow, "MOUSESERIALNUMBER", form.getMouseSerialNumber()) || toAdd);
            }
            addIfNeeded(dObject, mouseRow, toAdd);
        }
        // Memory Info
        if (dObject.containsTable("MemoryInfo"))
        {
            Row memoryRow = dObject.getFirstRow("MemoryInfo");
            String tempStr = form.getMemoryCapacity();
            // An empty memory value stores 0, and null leaves the column unchanged. Other values
            // must be numeric and are stored converted to bytes. A new row ignores empty values.
            if (tempStr != null && !tempStr.equals(""))
            {
                Double tempDouble = new Double(tempStr);
                memoryRow.set("TOTALMEMORY", new Long(convertIntoBytes(tempDouble)));
            }
            else if (tempStr != null && tempStr.equals(""))
            {
                memoryRow.set("TOTALMEMORY", new Long(0));
            }	
            tempStr = form.getVirtualCapacity();
            if (tempStr != null && !tempStr.equals(""))
            {
                Double tempDouble = new Double(tempStr);
                memoryRow.set("VIRTUALMEMORY", new Long(convertIntoBytes(tempDouble)));
            }
            else if (tempStr != null && tempStr.equals(""))
            {
                memoryRow.set("VIRTUALMEMORY", new Long(0));
            }	
            dObject.updateRow(memoryRow);
        }
        else
        {
            Row memoryRow = new Row("MemoryInfo");
            memoryRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
            boolean toAdd = false;
            String tempStr = form.getMemoryCapacity();
            if (tempStr != null && !tempStr.equals(""))
            {
                Double tempDouble = new Double(tempStr);
                memoryRow.set("TOTALMEMORY", new Long(convertIntoBytes(tempDouble)));
                toAdd = true;
            }	
            tempStr = form.getVirtualCapacity();
            if (tempStr != null && !tempStr.equals(""))
            {
                Double tempDouble = new Double(tempStr);
                memoryRow.set("VIRTUALMEMORY", new Long(convertIntoBytes(tempDouble)));
                toAdd = true;
            }	
            addIfNeeded(dObject, memoryRow, toAdd);
        }
        // Comments and location of the system user info
        if (dObject.containsTable("SystemUserInfo"))
        {
            Row systemUserRow = dObject.getFirstRow("SystemUserInfo");
            if (form.getComments() != null)
            {
                systemUserRow.set("COMMENTS", form.getComments());
             }
            dObject.updateRow(systemUserRow);
        }
        else
        {
            Row systemUserRow = new Row("SystemUserInfo");
            systemUserRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
            boolean toAdd = false;
            if (form.getComments() != null)
            {
                toAdd = (setStringColumn(systemUserRow, "COMMENTS", form.getComments()) || toAdd);
            }
            // The location is written only when the system user row is created, with an empty
            // location stored as "-".
            if(form.getLocation() != null && !"".equals(form.getLocation()))
            {
            	toAdd = (setStringColumn(systemUserRow, "LOCATION", form.getLocation()) || toAdd);
            }
            else if (form.getLocation() != null && form.getLocation().equals("")) 
            {
            	toAdd = (setStringColumn(systemUserRow, "LOCATION", "-") || toAdd);
            }
            addIfNeeded(dObject, systemUserRow, toAdd);
        }

        //Domain

        if (dObject.containsTable("SystemInfoDomain"))
        {
            Row domainRow = dObject.getFirstRow("SystemInfoDomain");
            if (form.getDomain() != null)
            {
                // A domain of "0" or "" removes the domain link, and any other value must be a
                // numeric domain id.
                if (!form.getDomain().equals("0") && !form.getDomain().equals(""))
                {
                    domainRow.set("DOMAINID", new Long(form.getDomain()));
                    dObject.updateRow(domainRow);
                }
                else
                {
                    dObject.deleteRow(domainRow);
                }
            }
        }
        else if (form.getDomain() != null && !form.getDomain().equals("0"))
        {
            Row domainRow = new Row("SystemInfoDomain");
            domainRow.set("WORKSTATIONID", wsRow.get("WORKSTATIONID"));
            domainRow.set("DOMAINID", new Long(form.getDomain()));
            dObject.addRow(domainRow);
        }

        
        
        Double assetPrice = null;
    	  // "(empty)" resets the purchase cost to 0. Null or an empty string leaves the stored
    	  // cost unchanged.
    	  if (form.getAssetPrice() != null  && ! form.getAssetPrice().equals("") && !emptyValue.equals(form.getAssetPrice()))    		
    	    {
    	        assetPrice = new Double(form.getAssetPrice());
    	    }
    	    else if(emptyValue.equals(form.getAssetPrice()))
        {
    	    	assetPrice = new Double(0);
        }
    	  
    	    if(assetPrice != null)
    	    {
    	        Long costFactorId = CommonAssetUtil.getInstance().getCostFactorId("Purchase Cost");
    	        Criteria criteria_costFactor = new Criteria(Column.getColumn("ResourceCost", "RESOURCECOSTFACTORID"),
    	                costFactorId, 0);
    	        criteria_costFactor = criteria_costFactor.and(new Criteria(Column.getColumn("ResourceCost", "RESOURCEID"), resourceId,
    	                0));
    	        // Unlike the rest of this method, the ResourceCost row is read and written
    	        // straight through DBUtilities and DataAccessUtil, not through dObject.
    	        DataObject daob = DBUtilities.getInstance().getRows("ResourceCost", criteria_costFactor);
    	        String newValue ="";
    		String oldValue ="";
    	        if (daob.containsTable("ResourceCost"))
    	        {
    	            Row costRow = daob.getFirstRow("ResourceCost");
    	            Double preCost = (Double) costRow.get("COST");
    	            newValue = assetPrice.toString();
    	            oldValue = preCost.toString();  
    	            costRow.set("COST", assetPrice);
    	            daob.updateRow(costRow);
    	            DataAccessUtil.getInstance().update(daob);
    	        }
    	        else
    	        {
    	        	newValue = assetPrice.toString();
    	        	oldValue = "-";
    	            daob = DataAccessUtil.getInstance().constructDataObject();
    	            Row resourceCostRow = new Row("ResourceCost");
    	            resourceCostRow.set("RESOURCEID", resourceId);
    	            resourceCostRow.set("RESOURCECOSTFACTORID", costFactorId);
    	            resourceCostRow.set("COST", assetPrice);
    	            resourceCostRow.set("DATE", new Long(System.currentTimeMillis()));
    	            daob.addRow(resourceCostRow);
    	            DataAccessUtil.getInstance().add(daob);
    	        }
    	       
    			String ciIdStr = form.getCiId();
    			Object historyId = form.getCiHistoryId();
    			// Purchase cost history is recorded only for a CI and only when the value changed.
    			// Old and new values are compared as strings, with "-" as the old value for a
    			// first cost. The list passes the new value first, then the old.
    			if(ciIdStr != null && !newValue.equals(oldValue)) {
    				 java.util.ArrayList array = new ArrayList();
    				 array.add(newValue);
    				 array.add(oldValue);
    				 DataObject dObj = CMDBUtil.getInstance().handleAddDeleteCIhistory(null,null,Long.valueOf(ciIdStr), "PurchaseCost", 2, null, array,historyId);
    			 	 DataObject ciHisDetailsDO = form.getCiHisDetailsDO();
    	             // The history rows are merged into the form's CI history object only when
    	             // that object exists and the returned object holds rows.
    	             if(ciHisDetailsDO != null && dObj != null && !dObj.isEmpty()) {           	            	
    	                    ciHisDetailsDO.merge(dObj);
    	                    form.setCiHisDetailsDO(ciHisDetailsDO);
    	              }
    			}
    	    }
        

         String isThroughScan = form.getIsThroughScan();
	    // For scan-driven edits, VM details come from the scan properties, and a missing property
	    // leaves its column unchanged. When the scan reports no VM properties, the stored VMInfo
	    // row is deleted.
	    if(isThroughScan != null && "true".equalsIgnoreCase(isThroughScan)){
		    Properties vmProp = form.getVMInfo();
		    if(vmProp != null){
			    Row vmInfoRow = null;
			    if(dObject.containsTable("VMInfo"))
			        vmInfoRow = dObject.getFirstRow("VMInfo");
			    else
			        vmInfoRow = new Row("VMInfo");
			    String vmName = (String)vmProp.get("VMName");
			    if(vmName != null)
			        vmInfoRow.set("VMNAME", vmName);
			    String vmIPAddress = (String)vmProp.get("VMIPAddress");
			    if(vmIPAddress != null)
			        vmInfoRow.set("VMIPADDRESS", vmIPAddress);
			    String guestOS = (String)vmProp.get("OperatingSystem");
			    if(guestOS != null)
			        vmInfoRow.set("GUESTOS", guestOS);
			    Object cpuReservation = vmProp.get("CPUReservation");
			    if(cpuReservation != null)
			        vmInfoRow.set("CPURESERVATION",cpuReservation);
			    Object cpuLimit = vmProp.get("CPULimit");
			    if(cpuLimit != null)
			        vmInfoRow.set("CPULIMIT",cpuLimit);
			    Object cpuReservationInPercentage = vmProp.get("CPUReservationInPercentage");
			    if(cpuReservationInPercentage != null)
			        vmInfoRow.set("CPURESERVATIONINPERCENTAGE",cpuReservationInPercentage);
			    Object cpuLimitInPercentage = vmProp.get("CPULimitInPercentage");
			    if(cpuLimitInPercentage != null)
			        vmInfoRow.set("CPULIMITINPERCENTAGE",cpuLimitInPercentage);
			    Object cpuShares = vmProp.get("CPUShares");
			    if(cpuShares != null)
			        vmInfoRow.set("CPUSHARES",cpuShares);
			    String cpuSharesLevel = (String)vmProp.get("CPUSharesLevel");
			    if(cpuSharesLevel != null)
			        vmInfoRow.set("CPUSHARESLEVEL",cpuSharesLevel);
			    Object cpuConfigured = vmProp.get("CPUConfigured");
			    // The configured CPU and memory values are stored as strings.
			    if(cpuConfigured != null)
			        vmInfoRow.set("CPUCONFIGURED",cpuConfigured.toString());
			    Object memoryReservation = vmProp.get("MemoryReservation");
			    if(memoryReservation != null)
			        vmInfoRow.set("MEMORYRESERVATION",memoryReservation);
			    Object memoryLimit = vmProp.get("MemoryLimit");
			    if(memoryLimit != null)
			        vmInfoRow.set("MEMORYLIMIT",memoryLimit);
			    Object memoryShares = vmProp.get("MemoryShares");
			    if(memoryShares != null)
			        vmInfoRow.set("MEMORYSHARES",memoryShares);
			    String memorySharesLevel = (String)vmProp.get("MemorySharesLevel");
			    if(memorySharesLevel != null)
			        vmInfoRow.set("MEMORYSHARESLEVEL",memorySharesLevel);
			    Object memoryConfigured = vmProp.get("MemoryConfigured");
			    if(memoryConfigured != null)
			        vmInfoRow.set("MEMORYCONFIGURED",memoryConfigured.toString());
			    if(dObject.containsTable("VMInfo"))
			        dObject.updateRow(vmInfoRow);
			    else{
			        // A new VMInfo row is keyed by the resource id.
			        vmInfoRow.set("WORKSTATIONID", resourceId);
			        dObject.addRow(vmInfoRow);
			    }
		    }else if(dObject.containsTable("VMInfo")){
			    Row vmInfoRow = dObject.getRow("VMInfo");
			    dObject.deleteRow(vmInfoRow);
		    }
	    }else{
	    String isVMHostStr = form.getIsVMHost();
            String isVirtualMacStr = form.getIsVirtualMachine();
            // The VM host and virtual machine checkboxes count as set only when their value is
            // "on".
            boolean isVMHost = isVMHostStr != null && "on".equals(isVMHostStr);
            boolean isVirtualMac = isVirtualMacStr != null && "on".equals(isVirtualMacStr);
            Row vmHostRow = null;
            if(isVMHost)
            {
              boolean isAdd = true;
              if(dObject.containsTable("VMHosts"))
              {
                vmHostRow = dObject.getRow("VMHosts");
                isAdd = false;
              }
              else{
                vmHostRow = new Row("VMHosts");
              }
              vmHostRow.set("WORKSTATIONID",resourceRow.get("RESOURCEID"));
                String allowedVMs = form.getAllowedVMs();
                // A blank allowed-VM count clears ALLOWEDVMS, and any other value must parse as a
                // long.
                if(allowedVMs != null && !allowedVMs.trim().equals(""))
                {
                  vmHostRow.set("ALLOWEDVMS",Long.parseLong(form.getAllowedVMs()));                  
                }
                else
                {
                	vmHostRow.set("ALLOWEDVMS",null);
                }
                // The server type is looked up from the OS name in osRow.
                Long serTypeId = getVMServerTypeId("OsInfo", "OSNAME", (String) osRow.get("OSNAME"));
                vmHostRow.set("SERVERTYPEID",serTypeId);
                if(isAdd)
                  dObject.addRow(vmHostRow);
                else
                  dObject.updateRow(vmHostRow);
            }else if(isServer != null && isServer.trim().equals("true")){
            	// When the workstation is a server but not a VM host, its VMHosts rows are
            	// deleted. The only exception is when both flags are "CSV_IMPORT".
            	if(isVMHostStr == null || !"CSV_IMPORT".equals(isVMHostStr) || !"CSV_IMPORT".equals(isVirtualMacStr)) {
            		dObject.deleteRows("VMHosts", (Criteria) null);
            	}
            }
            if(isVirtualMac && !isVMHost)
            {
              Row vmRow = null;
              boolean isAdd = true;
              Long oldHostId = null;
              if(dObject.containsTable("VMInfo"))
              {
                vmRow = dObject.getRow("VMInfo");
                isAdd = false;
                oldHostId = (Long)vmRow.get("HOSTID");
              }
              else{
                vmRow = new Row("VMInfo");
              }
              vmRow.set("WORKSTATIONID",resourceRow.get("RESOURCEID"));
              vmRow.set("VMNAME",resourceRow.get("RESOURCENAME"));
              vmRow.set("GUESTOS",osRow.get("OSNAME"));
                String hostName = form.getVmHost();
                // The host id is trimmed in place. Both "0" and blank mean no host.
                Long hostId = (hostName != null && !"0".equals(hostName = hostName.trim()) && !"".equals(hostName)) ? Long.valueOf(Long.parseLong(hostName)) : null;
                if(hostId != null)
                {
                  vmRow.set("HOSTID",hostId);
                  Object hostCIId = DBUtilities.getInstance().getResultObject("Resources", new Criteria(Column.getColumn("Resources","RESOURCEID"), hostId, 0), "CIID");
                  Object guestCIId = dObject.getFirstValue("Resources","CIID");
                  logger.log(Level.INFO,"DEBUG : guestCIId - {0}",guestCIId);
                  if(hostId != null)
                  {
                    // A VM relationship is added only when the host differs from the one already
                    // stored.
                    if(oldHostId != null && hostId.compareTo(oldHostId) == 0)
                    {
                      logger.log(Level.INFO,"no need to add relationship");
                    }
                    else
                    {
                      dObject = CMDBUtil.getInstance().addVMRelationships(dObject, hostId,  hostCIId, guestCIId,false,true);
                    }
                  }
                  
                }
                else if(!"CSV_IMPORT".equals(isVMHostStr) || (isVirtualMacStr != null && !"CSV_IMPORT".equals(isVirtualMacStr)))
                	vmRow.set("HOSTID",null);
                if(isAdd)
                  dObject.addRow(vmRow);
                else
                  dObject.updateRow(vmRow);
            }else{
                if(isServer != null && isServer.trim().equals("true")){
                  // When the workstation is a server but not a virtual machine, its VMInfo rows
                  // are deleted. They are kept only when both flags are "CSV_IMPORT".
                  if(isVirtualMacStr == null || !"CSV_IMPORT".equals(isVMHostStr) || (isVirtualMacStr != null && !"CSV_IMPORT".equals(isVirtualMacStr))) {
                	  dObject.deleteRows("VMInfo", (Criteria) null);
                  }
                }
            }
	    }
        
        
        // Both UDF vectors must be non-null. Their properties are written only when the vectors
        // are non-empty.
        if(udfVector.size() > 0)
        {
        
        ServiceDeskUtil.getInstance().insertUDFProps(form, dObject, wsRow.get("WORKSTATIONID"), udfVector, "Workstation_Fields", false);
        }
        if(assudfVector.size() > 0){
        ServiceDeskUtil.getInstance().insertAssetUDFProps(form, dObject, wsRow.get("WORKSTATIONID"), assudfVector, "Resource_Fields", false);
        }
           
                // The component type follows the ISSERVER value as set above, which must be
                // non-null because it is unboxed.
                Boolean isSer = (Boolean) wsRow.get("ISSERVER");
            	Long componentTypeId = null;
            	if(isSer){
            	  componentTypeId = getComponentTypeId(getEditedProductType("Server"));
            	}
            	else
                {
            	  componentTypeId = getComponentTypeId(getEditedProductType("Workstation"));
            	}
                Long ciId =(Long)resourceRow.get("CIID");
                Long ciTypeId = CMDBUtil.getInstance().getCITypeId(ciId);
                if(ciTypeId != null)
                {
                  String ciType = CMDBUtil.getInstance().getCIType(ciTypeId);
                  // The CI type is reassigned only when the current CI type is one of these server
                  // or workstation types.
                  if(CMDBUtil.getInstance().getEditedCIType("Server").equals(ciType) || 
		    		 CMDBUtil.getInstance().getEditedCIType("Workstation").equals(ciType) ||
		    		 CMDBUtil.getInstance().getEditedCIType("Windows Server").equals(ciType)||    
		    		 CMDBUtil.getInstance().getEditedCIType("Linux Server").equals(ciType)||
		    		 CMDBUtil.getInstance().getEditedCIType("Solaris server").equals(ciType)||
		    		 CMDBUtil.getInstance().getEditedCIType("AIX server").equals(ciType)||
		    		 CMDBUtil.getInstance().getEditedCIType("Mac Server").equals(ciType)||
		    		 CMDBUtil.getInstance().getEditedCIType("Windows Workstation").equals(ciType)||
		    		 CMDBUtil.getInstance().getEditedCIType("Solaris Workstation").equals(ciType)||
		    	         CMDBUtil.getInstance().getEditedCIType("AIX Workstation").equals(ciType)||
		    	         CMDBUtil.getInstance().getEditedCIType("Mac Workstation").equals(ciType) ||
		    	         CMDBUtil.getInstance().getEditedCIType("Linux Workstation").equals(ciType)
		  )
		    {
		      // A CI type mapped to the component type takes precedence, and the CMDB lookup is
		      // used only when there is no mapping.
		      Long mappedCITypeId = getMappedCITypedForComponent(componentTypeId,dObject);
		      
		      if(mappedCITypeId == null)
		      {
		        ciTypeId = CMDBUtil.getInstance().getCITypeIdForComponentTypeID(componentTypeId);
		      }
		      
		      if(mappedCITypeId != null)
		      {
		        ciTypeId = mappedCITypeId;
		      }
		      form.setCiTypeId(ciTypeId.toString());
		    }
                  
                }

              // Apart from the ResourceCost write above, the edits in this method are made on
              // dObject and returned.
              return dObject;
        }
        else
        {
            // An empty DataObject means no stored data for this workstation, reported with the
            // ER_NO_DATA_EXISTS code.
            ServiceDeskException sde = new ServiceDeskException("Data does not exist");
            sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
            throw sde;
        }
    }
}
