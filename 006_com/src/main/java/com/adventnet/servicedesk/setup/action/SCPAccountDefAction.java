/*
 * Handles account-definition requests by refusing any that name an MSP organization account and
 * otherwise passing them to the parent account action. It also copies SCP-specific values from an
 * AccountDefinition row into the form, and clears them when the form is reset.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.mspdesk.util.SCPAccountUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.setup.form.AccountDefForm;
import com.adventnet.servicedesk.setup.form.SCPAccountDefForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SCPAccountDefAction extends AccountDefAction{

	private static Logger logger = Logger.getLogger(SCPAccountDefAction.class.getName());
    
    @Override
    public ActionForward execute (ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)throws Exception 
    {
            logger.log(Level.INFO,"Inside SCPAccountDefAction ......... ");
            // Request attributes are set before the MSP check, so they exist even when the request
            // ends at the AuthError forward.
            SCPAccountUtil.getInstance().setAccAttrInRequest(request);
            // The account comes from "id", falling back to "accountID" only when "id" is absent.
            String accountID=request.getParameter("id");
	    if(accountID==null)
	    {
	      accountID=request.getParameter("accountID");
	    }
	    // A non-numeric id makes new Long throw NumberFormatException.
	    if(accountID!= null && SCPAccountUtil.getInstance().isMSPOrganization(new Long(accountID)))
	    {
	      return mapping.findForward("AuthError");
	    }
            ActionForward returnValue = super.execute(mapping,form,request,response);
            return returnValue;
    }
        
      protected void setSCPAccountDetailsinForm(Long accountId,AccountDefForm f ,DataObject accDO) throws Exception{
            // Callers must pass an SCPAccountDefForm, or the cast throws ClassCastException.
            SCPAccountDefForm form=(SCPAccountDefForm)f;
            if(accDO.containsTable("AccountDefinition")){
                Row mspRow=accDO.getRow("AccountDefinition");
                // For a sub-account, the loaded name moves into the sub-account field and the
                // parent's name takes its place, so child "B" under parent "A" shows account A,
                // sub-account B.
                if(SCPAccountUtil.getInstance().isSubAccount(accountId)){
                    String parent_accName=SCPAccountUtil.getInstance().getParentAccountName(accountId);
                    form.setSubAccountName(f.getAccountName());
                    f.setAccountName(parent_accName);
                }
                // Each column is copied only when non-null, so a null leaves the form's current
                // value; revenue is parsed from its string form into a Double.
                if(mspRow.get("ANNUAL_REVENUE")!=null){
                    form.setAnnualRevenue(new Double(mspRow.get("ANNUAL_REVENUE").toString()));
                }
		if(mspRow.get("TIMEZONEID")!=null){
			form.setTimeZone(mspRow.get("TIMEZONEID").toString());
		}
		if(mspRow.get("INDUSTRYID")!=null){
			form.setIndustry(mspRow.get("INDUSTRYID").toString());
		}
            }
        }
    @Override
    protected void setFormValueNull(AccountDefForm f){
		// The parent clears the shared fields first, then the SCP-only industry and timezone are
		// cleared.
		super.setFormValueNull(f);
		SCPAccountDefForm form=(SCPAccountDefForm)f;
		form.setIndustry(null);
		form.setTimeZone(null);
	      
    }
    
}
