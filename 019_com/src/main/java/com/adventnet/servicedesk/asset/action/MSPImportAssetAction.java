/*
 * Before delegating to the base asset import, sets the form's site id as the siteId request
 * attribute whenever the form carries a step. Forms without a step get no attribute, and the rest
 * of the import is left to the base action.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.servicedesk.asset.form.ImportAssetForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MSPImportAssetAction extends ImportAssetAction {
    public MSPImportAssetAction() {
    }

    @SuppressWarnings (value= "unchecked") 
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
    ImportAssetForm iuf = (ImportAssetForm)form;
    if (iuf.getStep()!=null) {
                        request.setAttribute("siteId",iuf.getSiteId());
                        
                }
    return super.execute(mapping, form, request, response);
  }
}
