/*
 * Blocks certain setup wizard steps under a Standard license and otherwise defers to
 * MSPSetUpWizardAction.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import java.util.HashSet;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class SCPSetUpWizardAction extends MSPSetUpWizardAction
{
    private static Logger logger;
    /**
     * Wizard step names, as passed in forwardTo, that a Standard license may not open; filled once
     * in the static block.
     */
    private static HashSet standardExcluded;
    
    @Override
    public ActionForward execute(final ActionMapping mapping, final ActionForm form, final HttpServletRequest request, final HttpServletResponse response) throws Exception {
        final String forwardTo = request.getParameter("forwardTo");
        // The license check ignores case but the step lookup does not, so "SurveyConfig" is not
        // blocked; a missing forwardTo is never in the set and passes through.
        if ("Standard".equalsIgnoreCase(ServiceDeskUtil.getInstance().getLicenseType()) && SCPSetUpWizardAction.standardExcluded.contains(forwardTo)) {
            return mapping.findForward("AuthError");
        }
        return super.execute(mapping, form, request, response);
    }
    
    static {
        SCPSetUpWizardAction.logger = Logger.getLogger(SCPSetUpWizardAction.class.getName());
        SCPSetUpWizardAction.standardExcluded = new HashSet();
        SCPSetUpWizardAction.standardExcluded.add("surveyconfig");
        SCPSetUpWizardAction.standardExcluded.add("surveyglobalrules");
        SCPSetUpWizardAction.standardExcluded.add("emailsettings");
        SCPSetUpWizardAction.standardExcluded.add("surveyreports");
    }
}
