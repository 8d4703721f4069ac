/*
 * Fetches the transcript of the channel named by the chid parameter and returns it to an AJAX
 * caller through AjaxUtil under the module name transcript. It builds a request table for
 * WebMessanger.getTranscript, optionally adding the display name of the time zone of a calendar
 * made for the request locale. It then reads the returned TranscriptReader line by line into one
 * string and writes that string together with the chid. Any failure writes an AjaxUtil error
 * response instead, and the reader is closed in the finally block whether or not reading
 * succeeded.
 */
package com.adventnet.wms.webclient;

import com.adventnet.wms.api.TranscriptReader;
import com.adventnet.wms.api.WebMessanger;
import com.adventnet.wms.webclient.util.AjaxUtil;

import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * Retrieve the transcript in an Chat Channel.
 */
public class GetTranscriptAction extends Action {
    private static final Logger LOG = Logger.getLogger(GetTranscriptAction.class.getName());

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response){
        String error = null;

        String module = "transcript";

        Hashtable details = new Hashtable();

        String chid = ""+request.getParameter("chid");

        details.put( "chid",chid );
        details.put( "partial","true" );

        String tzreq = request.getParameter( "tz" );
        System.out.println("GS --> tzreq="+tzreq);
        if(tzreq != null){
            // Boolean parsing ignores case and treats anything other than "true" as false. So
            // tz=TRUE adds the time zone, while tz=yes or tz=1 add nothing.
            boolean isTimeZoneRequired = (new Boolean(tzreq)).booleanValue();
            System.out.println("GS-->"+isTimeZoneRequired);

            if(isTimeZoneRequired == true){
                Calendar now = Calendar.getInstance(request.getLocale());
                TimeZone tz = now.getTimeZone();
                details.put("tzone",tz.getDisplayName());
            }
        }


        TranscriptReader reader = null;
        try{
            reader = WebMessanger.getTranscript(details);

            String line = null;
            String outputString = "";
            // Lines are appended with no separator added between them, so reader lines "a" and "b"
            // become "ab".
            while ((line=reader.readLine()) != null) {
              outputString = outputString + line;
            }

            Hashtable dataObj = new Hashtable();
            dataObj.put("chid", chid);
            dataObj.put("transcript", outputString);

            LOG.info(outputString);

            AjaxUtil.writeResponse(response,AjaxUtil.getResponse(module,dataObj));
        }catch (Exception exp){
            AjaxUtil.writeResponse(response,AjaxUtil.getErrorResponse(module,"Error getting transcripts.",exp));
        }finally{
            try{
                if(reader!=null){
                   reader.close();
                }
            }catch (Exception exp){}
        }
        return null;
    }
}
