/*
 * Changes the component, and so the device type, of one or more resources, or prepares the form
 * for choosing one. When the form's save field is set, each id from wsId or from the ';'-separated
 * resourceIds is loaded. Its COMPONENTID is compared with the chosen one, and updateComponentId
 * rewrites it and the type-specific detail rows in the same DataObject before it is persisted.
 * Otherwise the form is prefilled with the resource's current component and the component choices
 * are exposed as "componentArrayList"; with no wsId the choices come from the "Server" call and
 * "ChangeAsServer" is set. Any exception is logged, reported as a failure message, and both paths
 * forward to "modifyType".
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.ModifyDeviceTypeForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * @see This action class is used to modify the device type of an asset or
 *      if the asset(ONLY servers) is newly added/to be added then the device
 *      type can be specified for server.
 */
public class ModifyDeviceTypeAction extends Action{
  private Logger logger = Logger.getLogger(ModifyDeviceTypeAction.class.getName());
  /**
   * Used to split the submitted id string into the Vector of ids processed in the save loop.
   */
  private StringUtil strUtil = new StringUtil();

	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		ModifyDeviceTypeForm f = (ModifyDeviceTypeForm) form;
		String save = f.getSave();
		try{
			// The permission check sits inside the try, so an error during the check is handled
			// like any other failure below.
			if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")){
				return mapping.findForward("AuthError");
			}
		 	if(save != null){
      	String resourceIds=null;
      	String wsId = f.getWsId();
        System.out.println("wsId 11 "+ wsId);
        // A non-empty wsId takes priority. Example: wsId "" with resourceIds "12;15" processes
        // resources 12 and 15, while wsId "12" processes only 12.
        if(wsId !=null && !wsId.equals("")){
          resourceIds=wsId;
          System.out.println("resourceIds wsId 11 "+ resourceIds);
        }
        else{
          resourceIds=f.getResourceIds();
          System.out.println("resourceIds wsId 1122 "+ resourceIds);
        }
				Vector v = strUtil.makeVector(resourceIds,";");
				for(int i=0; i<v.size(); i++){
					Long rId = new Long((String)v.get(i));
        	// The same chosen component is applied to every id in the list.
        	String newComponentId = f.getComponentId();
          Criteria criteria = new Criteria(new Column("Resources","RESOURCEID"),rId,QueryConstants.EQUAL);
        	DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("Resources",criteria);
        	if(wsDO.containsTable("Resources")){
        		Row resourceRow = wsDO.getFirstRow("Resources");
        		Long oldComponentId = (Long)resourceRow.get("COMPONENTID");
        		// Components are compared by intValue, and the detail tables are rewritten only
        		// when the chosen component differs from the stored one.
        		if((new Long(newComponentId).intValue()) != oldComponentId.intValue()){
								updateComponentId(wsDO,new Long(newComponentId),oldComponentId);
        		}
        	}
        	// update runs for every id, including ones whose component was unchanged.
        	ResourcesUtil.getInstance().getPersistenceRemote().update(wsDO);
     		}
     		request.setAttribute("typeModified","true");
    	}
    	else {
				// In display mode the id comes from the request parameter rather than the form,
				// and it is then copied into the form for the later save.
				String wsId = request.getParameter("wsId"); 
      	Hashtable allComponent = AssetUtil.getInstance().getAllComponent(); 
      	if(wsId != null) {
        	f.setWsId(wsId);
          Criteria criteria = new Criteria(new Column("Resources","RESOURCEID"),wsId,QueryConstants.EQUAL);
         	DataObject wsDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("Resources",criteria);
        	if(wsDO.containsTable("Resources")){
        		Row resourceRow = wsDO.getFirstRow("Resources");
        		Long oldComponentId = (Long)resourceRow.get("COMPONENTID");
            f.setComponentId(oldComponentId.toString());
          }
        }
    	 	else {
        	// With no wsId, only components from the "Server" call are offered, and
        	// "ChangeAsServer" tells the view this case applies.
        	allComponent = AssetUtil.getInstance().getAllComponent("Server");
        	request.setAttribute("ChangeAsServer","true");
        }
				String chooseProdMsg = ResourceBundle.getBundle("resources/ApplicationResources",request.getLocale()).getString("sdp.inventory.assetDefAction.chooseProdMsg");
      	// Key 0 adds a localized "choose" entry to the component table before it is turned into
      	// the list.
      	allComponent.put(new Long(0),chooseProdMsg);
        getAsArrayList(allComponent,request,"componentArrayList");
    	}
  	}catch(Exception e){
    	String message = "Error while trying to modify the type of the workstation.";
      logger.log(Level.SEVERE,message,e);
      ServiceDeskUtil.addFailureMessage(request,message,true);
  	}
    return mapping.findForward("modifyType");
	}
	
	/**
	 * @see This method is used to update the component id for an asset
	 */
	private void updateComponentId(DataObject assetDO,Long newComponentId,Long oldComponentId) throws Exception{	
		// Stages every change in assetDO and leaves persisting to the caller's update. It first
		// sets the new COMPONENTID and stops there if both component types match. A
		// Server↔Workstation switch only flips ISSERVER on the existing SystemInfo row. Any other
		// change deletes the old type's detail row and adds a new one for the new type. Example:
		// Router to Printer deletes the Router row and adds a Printer row with RESOURCEID and the
		// resource name.
		String newComponentType = AssetUtil.getInstance().getComponentType(newComponentId);
  	String oldComponentType = AssetUtil.getInstance().getComponentType(oldComponentId);
		Row resourceRow = assetDO.getFirstRow("Resources");
  	Long resourceId = (Long)resourceRow.get("RESOURCEID");
		String resourceName = (String)resourceRow.get("RESOURCENAME");
		resourceRow.set("COMPONENTID",newComponentId); //Setting the new component id in the asset
  	assetDO.updateRow(resourceRow);
  	if(!newComponentType.equals(oldComponentType)){ //If the new component type and the old component type is same then there is no need to do any further modification
  		if((newComponentType.equals("Server") && (oldComponentType.equals("Workstation"))) || (newComponentType.equals("Workstation") && oldComponentType.equals("Server"))){
				Criteria c = new Criteria(new Column("SystemInfo","WORKSTATIONID"),resourceId,QueryConstants.EQUAL);
      	DataObject systemInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo",c);
        if(systemInfoDO.containsTable("SystemInfo")){
					Row systemInfoRow = systemInfoDO.getFirstRow("SystemInfo");
          if(newComponentType.equals("Server")){
							systemInfoRow.set("ISSERVER",new Boolean(true));
          }
          else{
		  			systemInfoRow.set("ISSERVER",new Boolean(false));
          }
          systemInfoDO.updateRow(systemInfoRow);
        }
				// Merging carries the ISSERVER change into assetDO, so the caller's single update
				// writes it together with the Resources row.
				assetDO.merge(systemInfoDO);
        // Returning here keeps the existing SystemInfo row and its data instead of deleting and
        // recreating it.
        return;
      }
      if(oldComponentType.equals("Workstation") || oldComponentType.equals("Server")){	
				Criteria c = new Criteria(new Column("SystemInfo","WORKSTATIONID"),resourceId,QueryConstants.EQUAL);
      	DataObject systemInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SystemInfo",c);
        // The old detail row is merged into assetDO first, so the deleteRow below acts inside
        // assetDO and becomes part of the caller's update.
        assetDO.merge(systemInfoDO);
        if(assetDO.containsTable("SystemInfo")){
					Row systemInfoRow = assetDO.getFirstRow("SystemInfo");
          assetDO.deleteRow(systemInfoRow);
        }
      }
      if(oldComponentType.equals("Switch")){
      	Criteria c = new Criteria(new Column("Switch","RESOURCEID"),resourceId,QueryConstants.EQUAL);
      	DataObject switchDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Switch",c);  
				assetDO.merge(switchDO);
        if(assetDO.containsTable("Switch")){
					Row switchRow = assetDO.getFirstRow("Switch");
          assetDO.deleteRow(switchRow);
        }
      }
      if(oldComponentType.equals("Router")){
        Criteria c = new Criteria(new Column("Router","RESOURCEID"),resourceId,QueryConstants.EQUAL);
       	DataObject routerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Router",c);
        assetDO.merge(routerDO); 
        if(assetDO.containsTable("Router")){
        	Row routerRow = assetDO.getFirstRow("Router");
					assetDO.deleteRow(routerRow);
        }
      }
      if(oldComponentType.equals("Printer")){
      	Criteria c = new Criteria(new Column("Printer","RESOURCEID"),resourceId,QueryConstants.EQUAL);
        DataObject printerDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Printer",c);
				assetDO.merge(printerDO);
        if(assetDO.containsTable("Printer")){
        	Row printerRow = assetDO.getFirstRow("Printer");
          assetDO.deleteRow(printerRow);
        }
      }
      if(newComponentType.equals("Router")){
      	Row routerRow = new Row("Router");
        routerRow.set("RESOURCEID",resourceId);
        routerRow.set("NAME",resourceName);
        assetDO.addRow(routerRow);
      }
      if(newComponentType.equals("Printer")){
      	Row printerRow = new Row("Printer");
        printerRow.set("RESOURCEID",resourceId);
        printerRow.set("NAME",resourceName);
        assetDO.addRow(printerRow);
      }
      if(newComponentType.equals("Switch")){
      	Row switchRow = new Row("Switch");
        switchRow.set("RESOURCEID",resourceId);
        switchRow.set("NAME",resourceName);
        assetDO.addRow(switchRow);
      }
      // Workstation and Server both get a fresh SystemInfo row; ISSERVER is set only for Server.
      if(newComponentType.equals("Workstation") || newComponentType.equals("Server")){
      	Row systemInfoRow = new Row("SystemInfo");
        systemInfoRow.set("WORKSTATIONID",resourceId);
        systemInfoRow.set("WORKSTATIONNAME",resourceName);
        if(newComponentType.equals("Server")){
          systemInfoRow.set("ISSERVER",new Boolean(true));
        }
        assetDO.addRow(systemInfoRow);
      }
    }
	}
	
  /**
   * Passes the arguments straight to ServiceDeskUtil.getAsArrayList; execute uses
   * "componentArrayList" as the attribute name.
   */
  private void getAsArrayList(Hashtable hash,HttpServletRequest request,String arrayName){
		ServiceDeskUtil.getAsArrayList(hash,request,arrayName);
  }
}
