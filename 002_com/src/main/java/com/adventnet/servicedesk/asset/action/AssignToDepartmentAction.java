/*
 * Struts action that assigns one or more inventory resources to a department in two steps. A
 * request carrying the assignToDept parameter only loads the department list and shows the
 * assignment form. A later submit with the form's assignToDepartment set either creates a new
 * department or uses a chosen existing one. It then reassigns every resource id from the form's
 * ';'-separated list through AssetUtil.handleOwnerChange. Any exception is logged and reported as
 * a failure message, and control falls back to the asset list view.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.AssignToDepartmentForm;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.StringUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class AssignToDepartmentAction extends Action{

    private Logger logger = Logger.getLogger(AssignToDepartmentAction.class.getName());
    private StringUtil strUtil = new StringUtil();

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)throws Exception
    {
        // Users without ModifyInventoryWS permission are sent to AuthError before any form or
        // parameter is read.
        if(!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")){
              return (mapping.findForward("AuthError"));
            }
        System.out.println("Invokedddddddddd AssignToDepartmentAction");
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
        AssignToDepartmentForm f = (AssignToDepartmentForm) form;
        logger.log(Level.INFO, "Form passed is : {0}", f);
        try{
            String assignToDept = request.getParameter("assignToDept");
            // Only the parameter's presence matters, not its value: any value selects the display
            // step instead of the submit step.
            if( assignToDept != null )
            {
                ServiceDeskUtil.getAsArrayList(getDepartments(), request, "departments");
                // Preselects the existing-department option so the form opens with the dropdown
                // active.
                f.setDepartmentType("ExistingDepartment");
                return mapping.findForward("assignToDepartment");
            }
            else
            {
                assignToDept = f.getAssignToDepartment();
                System.out.println("assignToDepartment "+assignToDept);
                if( assignToDept != null )
                {
                    String deptType = f.getDepartmentType();
                    // Any type other than exactly "NewDepartment" is handled as an existing
                    // department.
                    if( deptType.equals("NewDepartment") )
                    {
                        String deptName = f.getNewDepartmentName();
                        String deptDescription = f.getDepartmentDescription();
                        addNewDepartment(deptName,deptDescription,f,request);
                    }
                    else
                    {
                        // The value from getDepartmentName is passed on as the department id
                        // string, not looked up by name.
                        String newDeptName = f.getDepartmentName();
                        assignToDepartment(f,newDeptName,request);
                    }
                    request.setAttribute("operation_success", "Resources assigned to department successfully.");
                    return mapping.findForward("dispMsgAssignToDept");
                }
            }
        }
        catch(Exception e)
        {
            String message = "Exception occured while assigning resource(s) to department";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, message, true);
        }
        // Reached after a caught exception, or when neither the request parameter nor the form's
        // assignToDepartment is set.
        return mapping.findForward("assetListView");
    }
    private void addNewDepartment(String departmentName,String departmentDescription,AssignToDepartmentForm f,HttpServletRequest request)throws Exception
    {
        Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
        DataObject newDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();      
        Row newDeptRow = new Row("DepartmentDefinition");
        newDeptRow.set("DEPTNAME", departmentName);
        newDeptRow.set("DEPTDESC", departmentDescription);
        newDeptDO.addRow(newDeptRow);
        // The DataObject returned by add is used, so the generated DEPTID can be read from it
        // below.
        newDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().add(newDeptDO);
        // If the returned object has no DepartmentDefinition table, no resource is reassigned.
        if( newDeptDO.containsTable("DepartmentDefinition") )
        {
            Row deptRow = newDeptDO.getFirstRow("DepartmentDefinition");
            Long deptId = (Long)deptRow.get("DEPTID");
            String resourceIds = f.getResourceIds();
            Vector v = strUtil.makeVector(resourceIds,";");
            for( int i=0; i<v.size(); i++ )
            {
                // Each token must parse as a long; otherwise NumberFormatException ends the loop
                // and reaches the catch in execute, leaving earlier resources already reassigned.
                Long rId = new Long((String)v.get(i));
                // Passes the new department id as a string with a null owner user, and records the
                // logged-in user as the one making the change.
                AssetUtil.getInstance().handleOwnerChange(rId,null,deptId.toString(),false,null,null,userID);
            }
        }
    }
    private void assignToDepartment(AssignToDepartmentForm f,String deptId,HttpServletRequest request)throws Exception
    {
        String resourceIds = f.getResourceIds();
        Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
        Vector v = strUtil.makeVector(resourceIds,";");
        for( int i=0; i<v.size(); i++ )
        {
            Long rId = new Long((String)v.get(i));
            // Same per-resource call as for a new department, so existing and new departments are
            // assigned the same way.
            AssetUtil.getInstance().handleOwnerChange(rId,null,deptId,false,null,null,userID);
        }
    }

    private Hashtable getDepartments()throws Exception
    {
        Hashtable departments = ServiceDeskUtil.getInstance().getOrgDepartments();
        // Adds a placeholder entry under key 0 so the dropdown has an unselected first choice.
        departments.put(new Long("0"),"--Select Department--");
        return departments;
    }
}
