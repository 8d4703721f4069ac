/*
 * Struts action that makes sure three GlobalConfig rows under category NonLoginReqInfo exist
 * (NonLoginITService, NonLoginNonITService and EmailToITService), inserting a default row whenever
 * a lookup finds none. It then passes the OR of the two service criteria to
 * FDWorkOrderUtil.getAllService and stores the result as request attribute "ServiceDetail". It
 * also carries the "id" parameter through as "globalConfigId". When the form's save field is set,
 * it writes the submitted email setting first and then re-reads it. Otherwise it copies the stored
 * email into the form. In both branches mailSDCheck ends up "1" for a non-empty stored email and
 * "0" otherwise.
 */
package com.adventnet.facilities.workorder.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.workorder.form.NonLoginReqForm;
import com.adventnet.facilities.workorder.util.FDWorkOrderUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class NonLoginReqAction extends Action {

    private static Logger logger = Logger.getLogger(NonLoginReqAction.class.getName());
    private static final int BUF_LEN = 1024;

    public NonLoginReqAction() {
        super();
    }

    /**
     * Forwards "success" on every path that returns normally; persistence failures propagate out
     * as exceptions.
     */
    public ActionForward execute(

            ActionMapping mapping,

            ActionForm form,

            HttpServletRequest request,

            HttpServletResponse response)

            throws Exception {
        logger.log(Level.INFO," Inside NonLoginReqAction .......... "+ form);

        // The tab label comes from the request's resource bundle under key sdp.header.admin.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));
       
        // Precondition: the mapping must bind a NonLoginReqForm, or this cast throws
        // ClassCastException.
        NonLoginReqForm f = (NonLoginReqForm) form;

        String mailSD  = f.getMailSD();
        String mailFD  = f.getMailSD();
        String emailTo = f.getEmailTo();
        String update  = f.getUpdate();
        String save    = f.getSave();
        // These column handles are shared by all three lookups below; each lookup matches on
        // CATEGORY and PARAMETER together.
        Column global       = new Column("GlobalConfig", "GLOBALCONFIGID");
        Column globalCategory	 = new Column("GlobalConfig", "CATEGORY");
        Column globalParameter = new Column("GlobalConfig", "PARAMETER");
        Criteria criteria3 = null;
        Criteria cri	 = new Criteria(globalCategory, "NonLoginReqInfo",QueryConstants.EQUAL);
        Criteria crit	 = new Criteria(globalParameter, "NonLoginITService", QueryConstants.EQUAL);

        // criteria3 is kept because it is reused when the service rows are loaded further down.
        criteria3	=  cri.and(crit);
        DataObject serviceDO1 = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria3);

        // A row is inserted only when the lookup returns nothing, so repeated requests reuse the
        // existing row rather than adding another.
        if(serviceDO1.isEmpty()){

            Row nameRow = new Row("GlobalConfig");
            nameRow.set( "CATEGORY",       "NonLoginReqInfo");
            nameRow.set( "PARAMETER",      "NonLoginITService" );
            nameRow.set( "PARAMVALUE",     "ServiceDesk");

            serviceDO1.addRow(nameRow);
            ResourcesUtil.getInstance().getPersistenceRemote().add(serviceDO1);

        }

        Criteria criteria4 = null;
        Criteria criteria5	 = new Criteria(globalCategory, "NonLoginReqInfo",QueryConstants.EQUAL);
        Criteria criteria6	 = new Criteria(globalParameter, "NonLoginNonITService", QueryConstants.EQUAL);

        // criteria4 is also reused in the combined service query below.
        criteria4	=  criteria5.and(criteria6);
        DataObject serviceDO2 = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria4);

        if(serviceDO2.isEmpty()){

            Row nameRow = new Row("GlobalConfig");
            nameRow.set( "CATEGORY",       "NonLoginReqInfo" );
            nameRow.set( "PARAMETER",      "NonLoginNonITService" );
            nameRow.set( "PARAMVALUE",     "FacilitiesDesk");

            serviceDO2.addRow(nameRow);
            ResourcesUtil.getInstance().getPersistenceRemote().add(serviceDO2);


        }

            //emailToITService

            Criteria criteria	= null;
            Criteria criteria1	 = new Criteria(globalCategory, "NonLoginReqInfo",QueryConstants.EQUAL);
            Criteria criteria2	 = new Criteria(globalParameter, "EmailToITService", QueryConstants.EQUAL);

            // criteria1 and criteria2 are kept so the save branch can repeat this exact lookup
            // after writing.
            criteria	=  criteria1.and(criteria2);
            DataObject serviceDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria);

            if(serviceDO.isEmpty()){

                Row nameRow = new Row("GlobalConfig");
                nameRow.set( "CATEGORY",       "NonLoginReqInfo" );
                nameRow.set( "PARAMETER",      "EmailToITService" );
                // An empty PARAMVALUE is the "no email configured" default; the checks below turn
                // it into mailSDCheck "0".
                nameRow.set( "PARAMVALUE",     "");

                serviceDO.addRow(nameRow);
                ResourcesUtil.getInstance().getPersistenceRemote().add(serviceDO);


            }

        // The OR selects both the IT and non-IT service rows but not the EmailToITService row.
        criteria = criteria3.or(criteria4);
        Vector service=FDWorkOrderUtil.getInstance().getAllService(criteria);
        request.setAttribute("ServiceDetail",service);
        
        String module 	= request.getParameter("module");
        String gcID 	= request.getParameter("id");
        
        // The request parameter wins. The attribute fallback only applies when "id" is absent and
        // an earlier step of the same request already set globalConfigId.
        if(gcID!=null){
        	request.setAttribute("globalConfigId",gcID);
        }
        if(gcID==null && request.getAttribute("globalConfigId")!=null) {
        	gcID = (String)request.getAttribute("globalConfigId");
        }
        String serviceType = null;

        if(save!=null){

            // This writes before the re-read below, so the flag reflects the value just saved
            // rather than the pre-save serviceDO.
            handleUpdateEmailToITService(f, request);
            serviceDO = ResourcesUtil.getInstance().getPersistenceRemote().get("GlobalConfig", criteria1.and(criteria2));

            if(!(serviceDO.isEmpty())){
                Iterator it = serviceDO.getRows("GlobalConfig");
                while(it.hasNext()){
                    Row serviceRow = (Row)it.next();
                    String emailId=(String)serviceRow.get("PARAMVALUE");
                 if(emailId!=null){
                      // For example, a stored value of "x" gives "1", while "" gives "0". Unlike
                      // the else branch, emailTo is not overwritten here, so the form keeps what
                      // was submitted.
                      if(!(emailId.equals(""))){f.setMailSDCheck("1");}else{f.setMailSDCheck("0");}

                 }else{f.setMailSDCheck("0");}
            }
            }

        }else{

        if(!(serviceDO.isEmpty())){
                Iterator it = serviceDO.getRows("GlobalConfig");
                while(it.hasNext()){
                    Row serviceRow = (Row)it.next();
                    String emailId=(String)serviceRow.get("PARAMVALUE");

                  if(emailId!=null){
                      // Without a save, the stored value is loaded into emailTo so the page shows
                      // the current setting. A null value leaves emailTo as it was.
                      f.setEmailTo(emailId);
                      if(!(emailId.equals(""))){f.setMailSDCheck("1");}else{f.setMailSDCheck("0");}

                 }else{f.setMailSDCheck("0");}
            }

            }
        }

       return mapping.findForward("success");



    }

    /**
     * Builds an empty DataObject, lets FDWorkOrderUtil.updateServiceDO fill it from the form, and
     * adds the result through the persistence layer.
     */
    private void handleUpdateService(NonLoginReqForm f, HttpServletRequest request) throws Exception{

            DataObject serviceDO =  ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            serviceDO = FDWorkOrderUtil.getInstance().updateServiceDO(serviceDO, f);
            ResourcesUtil.getInstance().getPersistenceRemote().add(serviceDO);
    }

    /**
     * Used by the save branch of execute. FDWorkOrderUtil fills a fresh DataObject from the form,
     * and the result is added in one call.
     */
    private void handleUpdateEmailToITService(NonLoginReqForm f, HttpServletRequest request) throws Exception{

            DataObject serviceDO =  ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

            serviceDO = FDWorkOrderUtil.getInstance().updateUpdateEmailToITServiceDO(serviceDO, f);
            ResourcesUtil.getInstance().getPersistenceRemote().add(serviceDO);


    }

}
