/*
 * Runs the Active Directory user-import setup across three kinds of request, told apart by the
 * form's submit and importUser values. With neither, it fills the form from the first stored
 * ActiveDirectoryInfo row and forwards to the details page. With submit, it deletes
 * ActiveDirectoryInfo rows matched by a SERVER_NAME criteria and inserts one new row with the
 * server and domain names. With importUser, it looks up the login stored for the chosen domain and
 * passes an ADImporter built from the domain and server to the import page through request
 * attributes. Database failures and a missing login forward to "DBInsertionError".
 */
package com.adventnet.servicedesk.setup.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.setup.form.ImportADUserForm;
import com.adventnet.servicedesk.setup.util.ADImporter;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportADUserAction extends Action
{
    public ImportADUserAction()
    {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        System.out.println("Inside ImportADUserAction");
        ImportADUserForm adUserForm = (ImportADUserForm)form;
        String submit = adUserForm.getSubmit();
        String importUser = adUserForm.getImportUser();
        String qry = "select SERVER_NAME, DOMAIN_NAME, USER_NAME, USER_PASSWORD from ActiveDirectoryInfo";
        // Stored settings come back as a Vector of Hashtables keyed by column name; only element 0
        // is used below.
        Vector vtr = DBUtilities.getInstance().getResultAsVectorOfHashtable("ActiveDirectoryInfo", null, "SERVER_NAME", true, 1);
        
        
        // The rows hold the stored password, so only their count is printed
        System.out.println("vtr size :: " + (vtr == null ? 0 : vtr.size()));
        System.out.println("IAUF submit : " + submit);
        System.out.println("IAUF importUser : " + importUser);
        // Neither button being set means a first visit, so the stored settings are shown for
        // editing.
        if(submit == null && importUser == null)
        {
            System.out.println("initial input for active directory...");
            // With no stored row, the form keeps its current values and no "step" attribute is
            // set.
            if(vtr.size() != 0)
            {
                Hashtable httb = (Hashtable)vtr.elementAt(0);
                System.out.println("httb : " + httb.keySet());
                System.out.println("setting the appropriate values...");
                adUserForm.setServerName((String)httb.get("SERVER_NAME"));
                adUserForm.setDomainName((String)httb.get("DOMAIN_NAME"));
                adUserForm.setUserName((String)httb.get("USER_NAME"));
                adUserForm.setUserPassword((String)httb.get("USER_PASSWORD"));
                request.setAttribute("step", "first");
            }
            return mapping.findForward("GetActiveDirDetails");
        } else
        {
            System.out.println("user trying to save or import");
            // Both the save path and the import path set step to "first".
            request.setAttribute("step", "first");
            if(submit != null)
            {
                // Only the server and domain names are written; the user name and password fields
                // of the form are not saved here.
                Hashtable ht = new Hashtable();
                System.out.println("User saving...");
                String serverName = adUserForm.getServerName();
                System.out.println("serverName : " + serverName);
                ht.put("SERVER_NAME", serverName);
                String domainName = adUserForm.getDomainName();
                System.out.println("domainName : " + domainName);
                ht.put("DOMAIN_NAME", domainName);
                boolean isDeleted = false;
                boolean isInserted = false;
                try
                {
                    // The delete runs first and the insert second. If the delete throws, the
                    // insert is never attempted and the error page is shown.
                    Criteria ct = new Criteria(new Column("ActiveDirectoryInfo", "SERVER_NAME"), "*", 2);
                    isDeleted = DBUtilities.getInstance().deleteRecord(ct);
                    isInserted = DBUtilities.getInstance().insertRecord("ActiveDirectoryInfo", ht);
                }
                catch(Exception exception)
                {
                    System.out.println("Error saving details.");
                    exception.printStackTrace();
                    return mapping.findForward("DBInsertionError");
                }
                // An insert that returns false is handled the same way as one that throws.
                if(!isInserted)
                {
                    System.out.println("DB Insertion failed.");
                    return mapping.findForward("DBInsertionError");
                }
                submit = null;
                return mapping.findForward("SavedDetails");
            }
            if(importUser != null)
            {
                System.out.println("User importing...");
                String serverName1 = adUserForm.getServerName();
                System.out.println("serverName : " + serverName1);
                String domainName1 = adUserForm.getDomainName();
                System.out.println("domainName : " + domainName1);
                String userName = null;
                String userPassword = null;
                // The map is keyed by domain name. Each value is a CommonListForm whose id is read
                // as the login name and whose name is read as the password.
                HashMap hm = AssetUtil.getInstance().getAllDomainInfo();
                System.out.println("hm is : " + hm);
                Set set = hm.keySet();
                for(Iterator iterator = set.iterator(); iterator.hasNext();)
                {
                    String key = (String)iterator.next();
                    System.out.println("key : " + key);
                    CommonListForm commonlistform = (CommonListForm)hm.get(key);
                    // The match is an exact, case-sensitive string comparison, so a domain typed
                    // as "CORP" does not match a key "corp" and ends on the missing-login error.
                    if(key.equals(domainName1))
                    {
                        System.out.println("key & domain are same.");
                        userName = commonlistform.getId();
                        System.out.println("userName is  : " + userName);
                        userPassword = commonlistform.getName();
                        continue;
                    }
                    System.out.println("continuing since k & d are not same");
                }

                // A null here means no key matched or the matching entry had no id; the message is
                // handed to the error page through ERROR_MESSAGE.
                if(userName == null)
                {
                	String errorMessage = "Login name is missing for the domain. Please provide login name for domain in Admin section.";
                	request.setAttribute("ERROR_MESSAGE", errorMessage);
                    return mapping.findForward("DBInsertionError");
                }
                // A domain with a login but no stored password gets an empty string.
                if(userPassword == null)
                    userPassword = "";
                System.out.println("Providing to adhandler");
                System.out.println("serverName : " + serverName1);
                request.setAttribute("IMPORT_TYPE", "Active Directory");
                // The importer is built from the domain and server and passed in the request,
                // together with IMPORT_TYPE, for the ImportDetails page to use.
                ADImporter adImporter = new ADImporter(domainName1, serverName1);
                request.setAttribute("IMPORTER", adImporter);
                return mapping.findForward("ImportDetails");
            } else
            {
                return null;
            }
        }
    }
}
