/*
 * Serves the popup used when editing a business rule criterion. The form's selVal picks the field,
 * and the action resolves a localized criterion label and, where the field has a fixed set of
 * values, an item list stored on the request as itemArrayList. Values 1 to 15 are built-in fields;
 * values 16 to 31 are matched against user-defined work order fields. The outcome chooses the
 * textBox or selectBox forward. Its path is rebuilt with the label as the criteria parameter, and
 * the element1, element2, from and mode request parameters are passed through.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.setup.form.RulePopUpForm;
import com.adventnet.servicedesk.util.QueueUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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

public class RulePopUpAction extends Action 
{

    private static Logger logger = Logger.getLogger(RulePopUpAction.class.getName());
    /**
     * Singleton helpers fetched once per action instance; an exception from either lookup
     * propagates out of the constructor.
     */
    private ServiceDeskUtil sdUtil = null;
    private AssetUtil assetUtil = null;

    public RulePopUpAction () throws Exception
    {
        assetUtil = AssetUtil.getInstance();
        sdUtil    = ServiceDeskUtil.getInstance();
    }

    public ActionForward execute (ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    {
        logger.log(Level.INFO, "Inside RulePopUpAction ......... ");
        RulePopUpForm f = (RulePopUpForm) form;

        String selVal = f.getSelVal();
        logger.log(Level.INFO, " selVal : {0}", selVal);

        String criteria = null;
        // Defaults to a free-text popup; it switches to selectBox only when a non-empty list of
        // values is found.
        String popup = "textBox";

        String element1 = request.getParameter("element1");
        String element2 = request.getParameter("element2");
        String from = request.getParameter("from");
        String mode = request.getParameter("mode");
        // Pass-through parameters, each URL-encoded; urlStr starts with '&' because it follows
        // criteria, so element1 "a b" gives "&element1=a+b".
        String urlStr = "&element1="+encodeParam(element1)+"&element2="+encodeParam(element2)+"&from="+encodeParam(from)+"&mode="+encodeParam(mode);
        System.out.println(" urlStr "+urlStr);

        try
        {
            if(selVal != null && !selVal.equals(""))
            {
                // A non-numeric selVal throws here; the catch below logs it, and the text box
                // forward is used with no criteria.
                int selValInt = new Integer (selVal);
                logger.log(Level.INFO, " selValInt : {0}", new Integer(selValInt));
				Hashtable hash = new Hashtable();
                // Loaded for every selVal, although only the 16 to 31 range reads it.
                Vector udfVec = ServiceDeskUtil.getInstance().getUserDefinedFields4BR("WorkOrder_Fields");
				
                if(selValInt > 0 && selValInt < 16)
                {
                    if(selValInt == 1)
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.sender");
                    else if(selValInt == 2)
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.recipient");
                    else if(selValInt == 3)
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.cc");
                    else if(selValInt == 4)
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.title");
                    else if(selValInt == 5)
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.desc");
                    else if(selValInt == 6)
                    {
                        // Requester names also fill itemArrayList here; the shared block after the
                        // chain fills it again from hash when hash is non-empty.
                        hash = sdUtil.getAllUser();
                        ServiceDeskUtil.getAsArrayList(sdUtil.getAllUser(), request, "itemArrayList");
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.reqname");
                    }
                    else if(selValInt == 7){
                        hash = sdUtil.getOrgDepartments();
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.dept");
                    }
                    else if(selValInt == 8){
                        hash = assetUtil.getAllWorkstation();
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.addrule.criteria.workstation");
                    }
                    else if(selValInt == 9){
                        hash = WorkOrderUtil.getInstance().priorityDefinition();
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.priority");
                    }
                    else if(selValInt == 10){
                        // Categories arrive as a list and set itemArrayList directly; hash stays
                        // empty, so the block below is skipped.
                        request.setAttribute("itemArrayList", WorkOrderUtil.getInstance().getCategoryAsList());
                        popup = "selectBox";
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.category");
                    }
                    else if(selValInt == 11){
                        hash = WorkOrderUtil.getInstance().levelDefinition();
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.level");
                    }
                    else if(selValInt == 12){
                        hash = WorkOrderUtil.getInstance().modeDefinition();
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.requests.common.mode");
                    }
                    else if(selValInt == 13){
                        hash = WorkOrderUtil.getInstance().statusDefinition();
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.status");
                    }
                    else if(selValInt == 14){
                        hash = QueueUtil.getInstance().getAllQueues();
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.queue");
                    }
                    else if(selValInt == 15){
                        hash = sdUtil.getAllTechnician();
                        criteria = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.admin.rule.ruleaction.technician");
                    }
                    // An empty lookup result, or any of the text fields 1 to 5, leaves the popup
                    // as a text box.
                    if(hash.size() > 0)
                    {
                        popup = "selectBox";
                        ServiceDeskUtil.getAsArrayList(hash, request, "itemArrayList");
                    }
                }

                // for UDFs

                else if(selValInt > 15 && selValInt < 32)
                {
					System.out.println(" udfVec "+udfVec);
					// The UDF data is read as parallel vectors indexed by field: aliases at 1,
					// column names at 3, field types at 5, a map from column to pick list at 7,
					// and selector numbers at 8.
					Vector aliasVec = (Vector) udfVec.get(1);
					Vector columnVec= (Vector) udfVec.get(3);
					Vector fieldTypeVec = (Vector) udfVec.get(5);
					Map colNameVsPickListValues = (Map) udfVec.get(7);
					Vector selValueVec = (Vector) udfVec.get(8);
					System.out.println(" selValInt "+selValInt);
					for(int i=0; i<aliasVec.size() ; i++)
					{
						// Each field's selector number is stored as a string; the first field
						// whose number equals selVal supplies the criterion label and ends the
						// loop.
						int tempInt   = new Integer((String) selValueVec.get(i)).intValue();
						System.out.println(" tempInt "+tempInt);
						String fieldType = (String) fieldTypeVec.get(i);
						System.out.println(" fieldType "+fieldType);
						if(tempInt == selValInt)
						{
							criteria = (String) aliasVec.get(i);
							System.out.println(" criteria "+criteria);
							if(fieldType.equals("Pick List"))
							{
								String colName = (String) columnVec.get(i);

								Vector pickListVec = (Vector)colNameVsPickListValues.get(colName);
								if(pickListVec != null && pickListVec.size() > 0)
								{
									String temp = (String) pickListVec.get(0);
									// A leading "-" placeholder is removed from the pick list
									// vector itself before its entries are offered as choices.
									if(temp != null && temp.equals("-"))
										pickListVec.remove(0);
								}
								if(pickListVec != null && pickListVec.size() > 0)
								{
									popup = "selectBox";
                					ServiceDeskUtil.getAsArrayList(pickListVec, request, "itemArrayList");
								}
								break;
							}
							else if(fieldType.equals("Numeric Field"))
							{
								// Numeric fields add propType=long to the pass-through parameters.
								urlStr = urlStr + "&propType=long";	
								System.out.println(" urlStr "+urlStr);
							}
							break;
						}
					}
                }
                logger.log(Level.INFO, " criteria : {0}", criteria);
            }
        }
        catch(Exception e)
        {
            // The message uses whatever criteria was set before the failure; execution continues
            // and still builds a forward.
            String message =  "Error occured while trying to get "+criteria+"list.";
            logger.log(Level.SEVERE, message, e);
        }
        ActionForward af = mapping.findForward(popup);
		String path = af.getPath();
		// With no criteria (selVal empty, out of range, unparsable or unmatched), the forward path
		// is used unchanged, and the pass-through parameters are not added.
		if (criteria != null) {
			try {
				// For path "/rule.jsp" and label "Title", the result is
				// "/rule.jsp?criteria=Title&element1=..."; if UTF-8 is reported unsupported, the
				// label is appended raw.
				path = path + "?criteria=" + URLEncoder.encode(criteria, "UTF-8") + urlStr;
			}
			catch (UnsupportedEncodingException use) {
				path = path + "?criteria=" + criteria + urlStr;
			}
		}
		// A new forward carries the rebuilt path, and the forward found in the mapping is left as
		// it is.
		ActionForward newAF = new ActionForward(path);
        return newAF;
    }

    /**
     * String.valueOf turns a missing parameter into the text "null", so absent values are sent as
     * "null" rather than dropped; if encoding fails, the raw text is returned.
     */
    private static String encodeParam(String value)
    {
        String str = String.valueOf(value);
        try {
            return URLEncoder.encode(str, "UTF-8");
        }
        catch (UnsupportedEncodingException use) {
            return str;
        }
    }
}
