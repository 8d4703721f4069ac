/*
 * Adds workstation-specific fields on top of the asset transform. These are an is_leased flag when
 * requested, an OS icon path, and for GET requests a reformatted BIOS date plus removal of fields
 * outside the requested list. The request comes from the API context, and when it is null only the
 * leased flag and the icon are set.
 */
package com.calvodex.sdpod.v3api.transformer;

import com.adventnet.servicedesk.common.DateTime;
import com.calvodex.sdpod.v3api.APIContext;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.ListInfo;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.handler.NavigationInfo;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class WorkstationTransformer extends AssetTransformer{
    
	public WorkstationTransformer (Entity entity) {
		super(entity);
	}
   
    @Override
    public void transformEntityJSON(EntityBeanObject entityJSON,ListInfo listInfo,Map additionalInfo,NavigationInfo navInfo) throws Exception
    {
       super.transformEntityJSON(entityJSON, listInfo, additionalInfo, navInfo);
       APIRequest req = APIContext.getAPIRequest();
       
	   if (listInfo != null)
	   {
		 	List<String> fieldsList = listInfo.getRequiredFields();
		 	// is_leased is computed only when the caller asked for it: false when lease_start and
		 	// lease_end are both null, and true when either one is set.
		 	if (fieldsList != null && fieldsList.contains("is_leased"))
		 	{
		 		boolean isLeased = false;
		 		if(entityJSON.isNull("lease_start") && entityJSON.isNull("lease_end")) {
	            	isLeased = false;	            	
	            } else {
	            	isLeased = true;
	            }
		 		entityJSON.put("is_leased", isLeased);
		 	}
	   }
      // operating_system must be an object with an os string, and the icon path is chosen from
      // that name.
      if(entityJSON.has("operating_system")){
    	  entityJSON.getJSONObject("operating_system");
    	  String osName = entityJSON.getJSONObject("operating_system").getString("os");
    	  String displayValue =  getOSIcon(osName);
    	  entityJSON.put("icon", displayValue);
      }
      
    	  if (req != null && req.operation == EntityOperation.GET)
    	{
    		  if(entityJSON.has("computer_system") && entityJSON.getJSONObject("computer_system").has("bios_date") && !entityJSON.getJSONObject("computer_system").isNull("bios_date")){
    			  String biosDate =  entityJSON.getJSONObject("computer_system").getString("bios_date");
    			  if ((biosDate!=null) && (!biosDate.equals("")) && (!(biosDate.equals("-")))) {
    				  Long biosDateLong=null;
    				  // A string longer than 10 characters is read as starting with yyyyMMdd, so
    				  // 20190315xx becomes 2019-03-15; 2 to 10 characters are read as MM/dd/yyyy
    				  // with slashes turned into dashes, so 03/15/2019 becomes 03-15-2019. A
    				  // one-character value is left unchanged.
    				  if(biosDate.length() > 10){
    					  String biosDateFormat = biosDate.substring(0,4) + "-" + biosDate.substring(4,6) + "-" + biosDate.substring(6,8);
    					  biosDateLong = new Long(DateTime.dateInLong(biosDateFormat,"yyyy-MM-dd"));
    				  }else if(biosDate.length() > 1 && biosDate.length() <= 10){
    					 String biosDateFormat = biosDate.replaceAll("/", "-");
    					 biosDateLong = new Long(DateTime.dateInLong(biosDateFormat,"MM-dd-yyyy"));
    				  }
    				  // The parsed milliseconds are shown in a form such as Mar 15, 2019, using
    				  // the default locale and time zone.
    				  if(biosDateLong != null){
    				  SimpleDateFormat dateformat = new SimpleDateFormat("MMM dd, yyyy");
    				  Date date = new Date(biosDateLong);
    				  entityJSON.getJSONObject("computer_system").put("bios_date", dateformat.format(date).toString());
    				  }
    			  }
    		  }
    	}
    	if(req != null && req.operation == EntityOperation.GET && listInfo != null)
	    {
    		List<String> requiredFields = listInfo.getRequiredFields();
    		if(requiredFields != null)
    		{
    			// Fields are filtered against the requested list only after all of the additions
    			// above.
    			new AssetApiUtil().removeExtraFields(entityJSON, requiredFields);
    		}
      }
    }
    
    /**
     * Checks run in order and the first match wins, so "Red Hat Enterprise Linux" maps to
     * redhat.gif and not linux.gif. Only the linux check ignores case, and a null or unmatched
     * name gets allsystems.gif.
     */
    private String getOSIcon(String osName){
    	String dispValue = "/images/allsystems.gif";
    	if(osName != null){
    		if(osName.contains("Windows")){
    			dispValue = "/images/windows.gif";
    		} else if(osName.contains("Red Hat")){
    			dispValue = "/images/redhat.gif";
    		} else if(osName.contains("Ubuntu")){
    			dispValue = "/images/ubuntu_icon.gif";
    		} else if(osName.contains("Debian")){
    			dispValue = "/images/debian_icon.gif";
    		} else if(osName.contains("Mac")){
    			dispValue = "/images/apple.gif";
    		} else if(osName.toLowerCase().contains("linux")){
    			dispValue = "/images/linux.gif";
    		} else if(osName.contains("SunOS")){
    			dispValue = "/images/solaris.gif";
    		} else if(osName.contains("CentOS")){
    			dispValue = "/images/centosicnsmall.gif";
    		} else if(osName.contains("openSUSE")){
    			dispValue = "/images/openSuse.gif";
    		} else if(osName.contains("HP-UX")){
    			dispValue = "/images/hpux_icon.gif";
    		}
    	}
    	return dispValue;
    }
}
