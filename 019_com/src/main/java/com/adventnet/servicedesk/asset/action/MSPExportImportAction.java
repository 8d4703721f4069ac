/*
 * Runs the base export/import with key "1" of the thread-local map pointing at the chosen site's
 * account. The original map object is put back in the finally block.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.mspdesk.util.AccountUtil;
import com.adventnet.servicedesk.asset.form.ExportImportForm;
import com.adventnet.servicedesk.utils.MSPThreadLocal;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Export Action - Sets the account of the selected site in the thread local
 * while the export / import is performed, and restores it afterwards.
 */ 
public class MSPExportImportAction extends ExportImportAction{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        // Kept as the original so the finally block can put it back. It is only read, never
        // modified.
        HashMap resources = MSPThreadLocal.get();
        ExportImportForm eiForm = (ExportImportForm)form;
        String submit = eiForm.getSubmit();
        ActionForward returnValue = null;
        try {
            if (submit != null) {
                String site = eiForm.getSite();
                // -1 means no site was chosen, so the current account stays in effect.
                if((site != null) && !site.equals("-1")){
                    // Copying keeps the other entries and leaves the original unchanged. The
                    // account id is stored as a string, the same form key "1" holds elsewhere.
                    HashMap tempMap = new HashMap(resources);
                    tempMap.put("1",AccountUtil.getInstance().getAccountForSite(new Long(site))+"" );
                    MSPThreadLocal.set(tempMap);
                }
            }
            returnValue = super.execute(mapping,form,request,response);
        }catch(Exception e){
            // Printed and rethrown, so callers still see the failure after the finally block
            // restores the map.
            e.printStackTrace();
            throw e;
        }finally {
            MSPThreadLocal.set(resources);
        }
        return returnValue;
    }
}
