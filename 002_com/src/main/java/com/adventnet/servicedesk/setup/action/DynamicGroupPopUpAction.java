/*
 * Struts action that maps a numeric selection from the form (selVal) to a criteria label and
 * decides whether the next page offers a free text box or a select box of choices. Selections 1 to
 * 19 are fixed fields, some backed by lookups from the asset and service desk utilities.
 * Selections 20 to 31 are matched against the slots of user-defined work-order fields, whose pick
 * lists can supply the choices. Any list found goes into the request as "itemArrayList", and the
 * chosen forward's path gets a query string carrying the criteria, a numeric flag and the incoming
 * parameters.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.form.DynamicGroupPopUpForm;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public  class DynamicGroupPopUpAction extends Action
{
	  private static Logger logger = Logger.getLogger(DynamicGroupPopUpAction.class.getName());
	  private ServiceDeskUtil sdUtil = null;
	  private AssetUtil assetUtil = null;

	  /**
	   * Fetches both utility singletons once; a failure here is thrown from the constructor.
	   */
	  public DynamicGroupPopUpAction()throws Exception
	  {
		assetUtil =AssetUtil.getInstance();
		sdUtil =ServiceDeskUtil.getInstance();
	  }

	  public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception
	  {
		logger.log(Level.INFO, "Inside DynamicGroupPopUpAction ......... ");

		DynamicGroupPopUpForm f = (DynamicGroupPopUpForm)form;
		String selVal = f.getSelVal();
		logger.log(Level.INFO,  " selVal : {0}", selVal);
		String criteria = null;
		// Defaults: a non-numeric field shown as a text box, changed only when a case below finds
		// otherwise.
		String numeric = "false";
		String popup = "textBox";
		String element1 = request.getParameter("element1");
		String element2 = request.getParameter("element2");
		String from = request.getParameter("from");
		String mode = request.getParameter("mode");
		String resourceType = request.getParameter("resourceType");
		System.out.println("element1 "+element1+" element2 "+element2+" from "+from+" mode "+mode);
		// Values are appended as they arrive, so a missing parameter shows up as the text null.
		String urlStr = "&element1="+element1+"&element2="+element2+"&from="+from+"&mode="+mode+"&selVal="+selVal+"&resourceType="+resourceType;
		System.out.println(" urlStr "+urlStr);
		try{
		if((selVal != null) && (!selVal.equals("")))
		{
			// A non-numeric selVal throws here and is caught below, leaving criteria null so the
			// forward gets no query string.
			int selValInt = new Integer(selVal).intValue();
			logger.log(Level.INFO,  " selValInt : {0}", new Integer(selValInt));
			// Starts empty so cases with no lookup (9 and 11 to 19) keep size 0 and stay on the
			// text box.
			Map hash = new Hashtable();
			// Fetched for every selection, though only the 20 to 31 branch reads it, by positions
			// 1, 3, 5, 7 and 8.
			Vector udfVec = ServiceDeskUtil.getInstance().getUserDefinedFields4BR("WorkOrder_Fields");
			// Anything outside 1 to 31 (zero, negative, 32 or more) sets no criteria.
			if(selValInt>0 && selValInt < 20)
			{
				if(selValInt == 1)
				{
					criteria = "Product Type";
					hash = AssetUtil.getInstance().getAllComponentType();
				}
				else if(selValInt == 2)
				{
					hash = AssetUtil.getInstance().getAllComponent();
					criteria = "Product";
				}
				else if(selValInt == 3)
				{
					hash = AssetUtil.getInstance().getAllVendor();
					criteria = "Vendor";
				}
				else if(selValInt == 4)
				{
					hash = AssetUtil.getInstance().getAllStates();
					criteria = "State";
				}
				else if(selValInt == 5)
				{
					hash = AssetUtil.getInstance().getAllRegions();
					criteria = "Region";
				}
				else if(selValInt == 6)
				{
					hash = AssetUtil.getInstance().getAllSites();
					criteria = "Site";
				}
				else if(selValInt == 7)
				{
					hash = sdUtil.getAllUser();
					criteria = "User";
				}
				else if(selValInt == 8)
				{
					hash = sdUtil.getOrgDepartments();
					criteria = "Department";
				}
				else if(selValInt == 9)
				{
					criteria = "Model";
				}
				else if(selValInt == 10)
				{
					criteria = "Domain";
					hash = AssetUtil.getInstance().getAllDomains();
				}
				else if(selValInt == 11)
				{
					criteria = "RAM (in MB)";
					numeric = "true";
				}
				else if(selValInt == 12)
				{
					criteria = "OS";
				}
				else if(selValInt == 13)
				{
					criteria = "Processor Type";
				}
				else if(selValInt == 14)
				{
					criteria = "Processor Speed (in GHz)";
					numeric = "true";
				}
				else if(selValInt == 15)
				{
					criteria = "Monitor Type";
				}
				else if(selValInt == 16)
				{
					criteria = "Mouse Type";
				}
				else if(selValInt == 17)
				{
					criteria = "Keyboard Type";
				}
				else if(selValInt == 18)
				{
					criteria = "Manufacturer";
				}
				else if(selValInt == 19)
				{
					criteria = "IP Address";
				}
				// Example: selVal 4 loads getAllStates(); if that returns entries, popup becomes
				// selectBox and the entries are stored under itemArrayList.
				if(hash.size()>0)
				{
					popup = "selectBox";
					ServiceDeskUtil.getAsArrayList(hash,request,"itemArrayList");
				}
			}
			else if(selValInt > 19 && selValInt < 32)
			{
				System.out.println(" udfVec "+udfVec);
				// Parallel vectors indexed by field position, plus a map from column name to that
				// column's pick list values.
				Vector aliasVec = (Vector)udfVec.get(1);
				Vector columnVec = (Vector)udfVec.get(3);
				Vector fieldTypeVec = (Vector)udfVec.get(5);
				Map colNameVsPickListValues = (Map)udfVec.get(7);
				Vector selValueVec = (Vector)udfVec.get(8);
				System.out.println(" selValInt "+selValInt);
				for(int i=0;i<aliasVec.size();i++)
				{
					// Each field's slot number is compared with selVal; the first match decides,
					// and both inner paths break out.
					int tempInt = new Integer((String)selValueVec.get(i)).intValue();
					System.out.println(" tempInt "+tempInt);
					String fieldType = (String)fieldTypeVec.get(i);
					System.out.println(" fieldType "+fieldType);
					if(tempInt == selValInt)
					{
						criteria = (String)aliasVec.get(i);
						System.out.println(" criteria "+criteria);
						if(fieldType.equals("Pick List"))
						{
							String colName = (String)columnVec.get(i);
							Vector pickListVec = (Vector)colNameVsPickListValues.get(colName);
							if(pickListVec!= null && pickListVec.size()>0)
							{
								String temp = (String)pickListVec.get(0);
								// A leading "-" entry is removed from the vector held in udfVec
								// before the list is used.
								if((temp!=null) && (temp.equals("-")))
								{
									pickListVec.remove(0);
								}
							}
							if(pickListVec!= null && pickListVec.size()>0)
							{
								popup = "selectBox";
								ServiceDeskUtil.getAsArrayList(pickListVec,request,"itemArrayList");
							}
							break;
						}
						else if(fieldType.equals("Numeric Field"))
						{
							// A numeric user-defined field adds propType=long but leaves the
							// numeric flag at "false".
							urlStr = urlStr+"&propType=long";
							System.out.println(" urlStr "+urlStr);
						}
						break;
					}
				}
			}
			logger.log(Level.INFO,  " criteria : {0}", criteria);
		}
		}
		catch(Exception e)
		{
			// criteria may still be null here, or hold a label set before the failing call.
			String message = "Error occured while trying to get "+criteria+"list.";
			logger.log(Level.SEVERE,  message, e);
		}
		// Example: selVal 11 gives the textBox path plus "?criteria=RAM (in MB)&numeric=true" and
		// urlStr; a new ActionForward carries that path instead of altering the configured one.
		ActionForward af = mapping.findForward(popup);
		String path = af.getPath();
		if(criteria!= null)
		{
		   path = path+"?criteria="+criteria+"&numeric="+numeric+urlStr;
		}
		System.out.println("PATH = "+path);
		ActionForward newAF = new ActionForward(path);
		return newAF;
	  }
}
