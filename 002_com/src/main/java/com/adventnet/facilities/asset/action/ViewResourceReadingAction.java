/*
 * Struts action that shows the readings of one resource and can delete a deferred reading entry
 * first. execute takes the resource ID from the wsId parameter or the form, records whether it is
 * a workstation, asset or component, handles mode=delete, then loads daily, weekly, monthly and
 * deferred readings into request attributes. Any failure is logged and reported with the ID
 * appended, and the forward is chosen afterwards from reloadWsDetails.
 */
package com.adventnet.facilities.asset.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.asset.form.ViewResourceReadingForm;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ViewResourceReadingAction extends Action{
    private static Logger logger = Logger.getLogger(ViewResourceReadingAction.class.getName());
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception{
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        logger.log(Level.INFO, "Form passed is : {0} ",form);

        String wsIdStr=null;
        ViewResourceReadingForm userForm=(ViewResourceReadingForm)form;

        // The wsId parameter wins over the form's resource ID, and an ID that is found is stored
        // back in the form and under both resourceId and wsId.
        wsIdStr=request.getParameter("wsId");
        System.out.println("wsIdStr "+wsIdStr);
        if(wsIdStr==null){
            wsIdStr=userForm.getResourceId();
        }
        if(wsIdStr!=null){
            userForm.setResourceId(wsIdStr);
            request.setAttribute("resourceId",wsIdStr);
            request.setAttribute("wsId",wsIdStr);
        }

        try {
            // A missing or non-numeric ID throws here, so nothing below runs and the catch reports
            // the failure.
            Long wsId  = new Long(wsIdStr);
            boolean isWorkstation=false,isAsset=false,isComponent=false;
            // The checks stop at the first match: a workstation is never tested as an asset, and
            // anything that is neither is marked as a component without a further check.
            isWorkstation=AssetUtil.getInstance().isWorkstation(wsId);
            if(!isWorkstation){
                isAsset=AssetUtil.getInstance().isAsset(wsId);
                if(!isAsset){
                    isComponent=true;
                }
            }
            request.setAttribute("isWorkstation", new Boolean(isWorkstation));
            request.setAttribute("isAsset", new Boolean(isAsset));
            request.setAttribute("isComponent", new Boolean(isComponent));

            String mode=request.getParameter("mode");
            System.out.println("modeeeeeeeeeeeeee "+mode);
            // The delete runs before the readings are loaded, so the lists shown already lack the
            // removed entry; it removes the ReadingDeferEntry rows whose READINGENTRYID equals the
            // ReadingEntryId parameter, which must be numeric.
            if(mode!=null && mode.equals("delete")){
                String    ReadingEntryId=request.getParameter("ReadingEntryId");
                request.getParameter("repeatFrequency");
                String  tableName=null;

                Criteria c=new Criteria(new Column("ReadingDeferEntry", "READINGENTRYID"),new Long(ReadingEntryId),QueryConstants.EQUAL);
                System.out.println("c::::::::::::::::::::::: "+ c);

                ResourcesUtil.getInstance().getPersistenceRemote().delete(c);
            }
            if(mode!=null && mode.equals("edit")){

            }

            System.out.println("wsIdStr "+wsIdStr);
            if(wsIdStr!=null){


                DataObject dailyDObject = FDServiceDeskUtil.getInstance().getResourceReadings(wsId,"Daily");
                DataObject weeklyDObject = FDServiceDeskUtil.getInstance().getResourceReadings(wsId,"Weekly");
                DataObject monthlyDObject = FDServiceDeskUtil.getInstance().getResourceReadings(wsId,"Monthly");
                DataObject deferDObject = FDServiceDeskUtil.getInstance().getResourceDeferReadings(wsId);
                logger.log(Level.INFO, "Resource Reading dailyDObject::::::::: : {0}",dailyDObject);
                logger.log(Level.INFO, "Resource Reading weeklyDObject::::::::: : {0}",weeklyDObject);
                logger.log(Level.INFO, "Resource Reading monthlyDObject::::::::: : {0}",monthlyDObject);
                logger.log(Level.INFO, "Resource Reading deferDObject::::::::: : {0}",deferDObject);
                // Each attribute is set only when its DataObject is not null, so a missing
                // attribute means that lookup returned null.
                if(dailyDObject != null){
                    request.setAttribute("Resource_DailyReadings", dailyDObject);
                }
                if(weeklyDObject != null){
                    request.setAttribute("Resource_WeeklyReadings", weeklyDObject);
                }   if(monthlyDObject != null){
                    request.setAttribute("Resource_MonthlyReadings", monthlyDObject);
                }
                if(deferDObject != null){
                    request.setAttribute("Resource_DeferReadings", deferDObject);
                }
            }

        }catch(Exception e){
            // The message ends with the raw ID text, which reads null when no ID was given.
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsAction.auditHistroy.exceptionMsg")+wsIdStr;
            logger.log(Level.SEVERE,message,e);
            ServiceDeskUtil.addFailureMessage(request, message,true);
        }
        // reloadWsDetails with any value switches to the reloadWsDetails forward and passes
        // operation_success on; the forward is chosen this way even when the try failed.
        String forward = "show_resource_reading";
        String refreshResource = request.getParameter("reloadWsDetails");
        if (refreshResource != null) {
            forward = "reloadWsDetails";
            String operation_success = request.getParameter("operation_success");
            if (operation_success != null) {
                request.setAttribute("operation_success", operation_success);
            }
        }
        return mapping.findForward(forward);
    }
}
