/*
 * Creates a chat channel from request parameters and then joins its creator to it. The two
 * WebMessanger calls must run in this order because the join needs the chid that createChat
 * returns. A WMSCommunicationException from either call becomes an HTTP 503 response, while any
 * other exception has its message written as plain text. Null is returned so Struts renders no
 * view.
 */
package com.adventnet.wms.webclient;

import com.adventnet.wms.api.WebMessanger;
import com.adventnet.wms.common.exception.WMSCommunicationException;

import java.util.Hashtable;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * Creates a new chat channel.
 */
public class CreateChatAction extends Action {
    private static final Logger LOG = Logger.getLogger(CreateChatAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
        String error = null;
        try{
            int type = 1;
            Hashtable details = new Hashtable();

            String creator = request.getParameter ("creator");
            String ulist = request.getParameter ("ulist");
            String  title = request.getParameter ("title");

            // The recipient list puts the creator first, followed by the ulist value. For example,
            // creator "ann" and ulist "bob,cy" give "ann,bob,cy".
            String users = creator + "," + ulist;
            details.put ("creator", creator);
            details.put ("recipants", ""+users);
            // An absent or empty title leaves the key out entirely, so createChat receives no
            // title entry rather than an empty one.
            if ((title != null) && (!title.equals(""))) {
                details.put ("title", title);
            }
            details.put ("type", ""+type);
            details.put("config", "3");

            Hashtable ch = WebMessanger.createChat (details);

            // The creator joins the newly created channel
            details = new Hashtable();
            // The chid is read from the table that createChat returned and turned into a string
            // for the join request.
            details.put ("chid", ""+ch.get("chid"));
            details.put ("uname", ""+creator);
            WebMessanger.joinChat (details);
        }catch(WMSCommunicationException wce){
            try{
                response.sendError(HttpServletResponse.SC_SERVICE_UNAVAILABLE);
            }catch (Exception e1){}
        }catch(Exception e){
            error = e.getMessage();
        }
        if(error != null){
            try{
                response.getOutputStream().println(error);
            }catch (Exception exp){}
        }
        return null;
    }
}
