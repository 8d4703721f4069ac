/*
 * Saves a floor's layout HTML when the form carries a save value. It passes the floor id and
 * content to saveFloorLayout and sets canclose so the page can close; without a save value it only
 * forwards to success.
 */
package com.adventnet.facilities.space.action;

import com.adventnet.facilities.query.util.FacilitiesSelectQueryUtil;
import com.adventnet.facilities.space.form.FloorLayoutForm;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class FloorLayoutAction extends Action {

    private Logger logger = Logger.getLogger(FloorLayoutAction.class.getName());
    Long siteIdentifier = null;

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {

       FloorLayoutForm f = (FloorLayoutForm) form;       
       logger.log(Level.INFO, "Form passed is : {0}", f);
       String save = f.getSave();
       logger.log(Level.INFO, "save:::::::: {0}", save);
       if(save!=null){
           String floorId = f.getFloorId();
           String htmlContent = f.getHtmlContent();
           logger.log(Level.INFO, "floorId:::::::: {0}  htmlContent:::::{1} ", new Object[]{floorId, htmlContent});
           // The floor id must parse as a number, because new Long throws on a null or non-numeric
           // id before anything is saved. The save result is only logged, and canclose is set
           // either way.
           boolean layoutSaved = FacilitiesSelectQueryUtil.getInstance().saveFloorLayout(new Long(floorId), htmlContent);
           logger.log(Level.INFO, "layoutSaved:::::::: {0}", layoutSaved);
           request.setAttribute("canclose", "yes");
           f.setHtmlContent(htmlContent);
           f.setFloorId(floorId);
       }
       return mapping.findForward("success");
    }
}
