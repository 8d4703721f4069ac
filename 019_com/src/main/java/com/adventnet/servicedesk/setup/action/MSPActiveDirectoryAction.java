/*
 * Runs the parent Active Directory action, then hides the password inside the reset and create
 * command strings that are left in the request. For each command attribute, the text between "/p "
 * and " /d" is replaced with a localized password label wrapped in "&lt" and "&gt". A command is
 * rewritten only when it is present and starts with its expected script invocation. The masked
 * strings are stored back under the same attribute names.
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 *
 * Action class for creating and resetting computer accounts in Active Directory
 *
 * To mask the password in the command.
 *
 */


public class MSPActiveDirectoryAction extends ActiveDirectoryAction {

    private static Logger logger = Logger.getLogger(MSPActiveDirectoryAction.class.getName());

    @Override
    public ActionForward execute
    (
        ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response
    ) throws Exception
    {
        // The command attributes are read only after the parent action has run, and its forward is
        // returned unchanged at the end.
        ActionForward aFwd = super.execute(mapping,form,request,response);
        String resetCommand = (String)request.getAttribute("resetCommand");
        String createCommand = (String)request.getAttribute("createCommand");
        // For example, "/p secret /d" becomes "/p &lt" + label + "&gt /d", where the label comes
        // from the request's resource bundle.
        String passwordString = "/p &lt"+ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.newDomain.password")+"&gt /d";
        // The password is matched as any run of characters without "<" between "/p " and " /d".
        // replaceFirst changes only the first such span in each command.
        String pattern = "/p ([^<]*) /d";
        if(resetCommand != null && resetCommand.startsWith("cscript SetComputerPass.vbs")){
            resetCommand = resetCommand.replaceFirst(pattern,passwordString);
            request.setAttribute("resetCommand",resetCommand);
        }
        if(createCommand != null && createCommand.startsWith("cscript NewComputerAccount.vbs")){
            createCommand = createCommand.replaceFirst(pattern,passwordString);
            request.setAttribute("createCommand",createCommand);
        }
        // This runs after masking, so the log shows the rewritten commands, or null for any that
        // were absent.
        logger.log(Level.INFO,"MSPActiveDirectoryAction masking password :: resetCommand:"+resetCommand+";\tcreateCommand:"+createCommand);
        return aFwd;
    }
}
