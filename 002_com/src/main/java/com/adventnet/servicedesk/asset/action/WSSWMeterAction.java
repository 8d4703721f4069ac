/*
 * Struts action that shows a workstation's software usage table. It takes the workstation id from
 * the form or the wsId parameter, and when the task is "update" it first refreshes usage data from
 * the workstation. It then builds the table model, applies the requested row range and puts the
 * model in the request as wsswmeterdetails. Any failure on the way adds a failure message instead,
 * and the showwsswmeter forward is returned either way.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.asset.form.WSSWMeterForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class WSSWMeterAction extends Action {

	private static Logger logger = Logger.getLogger(WSSWMeterAction.class.getName());
	
	public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws IOException,ServletException,Exception {
		
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));
		logger.log(Level.INFO, "Form passed is : "+form);
		WSSWMeterForm userForm = (WSSWMeterForm)form;
		
		String wsIdStr =   userForm.getWsId(); // NO I18N
		// The form value wins; the request parameter is used only when the form has none, and it
		// is then written back to the form.
		if(wsIdStr == null){
			wsIdStr = request.getParameter("wsId"); // NO I18N
			logger.log(Level.INFO,"WS id fetched from HttpRequest : {0}",wsIdStr);
			userForm.setWsId(wsIdStr);
		}
		
		String task = userForm.getTask();
		List list = new ArrayList();
		try{
			// A missing or non-numeric wsId ends in the failure message below.
			list.add(new Long(wsIdStr));
			
			// Any other task, including none, only reads the usage data already stored.
			if(task!=null && task.equals("update")) { // NO I18N
				logger.log(Level.INFO,"To update SW meter data.");
				AssetUtil.getInstance().getSWMeter(list);
				AssetUtil.addSuccessMessage(request,"Software usage details successfully fetched from workstation.");
			}
			
			// The list holds just the one workstation id.
			CVTableModelImpl model = (CVTableModelImpl)AssetSelectQueryUtil.getInstance().getSWMeterCVModel(list);
			setModelRange(request,model);
			request.setAttribute("wsswmeterdetails",model);
		}
		catch(Exception e) {
			e.printStackTrace();
			AssetUtil.addFailureMessage(request,"Problem while fetching software usage details from workstation.  Please refer log files for further details"); // NO I18N
		}
		
		return mapping.findForward("showwsswmeter");
	}

	/**
	 * Applies paging from the FROM_INDEX and TO_INDEX request attributes, read as strings; when
	 * FROM_INDEX is absent the model's own start and end are reapplied. With FROM_INDEX set but
	 * TO_INDEX absent, parsing throws and execute reports the failure message.
	 */
	private void setModelRange(HttpServletRequest request,CVTableModelImpl model)throws Exception{
		logger.log(Level.FINER,"IS_FIRST ------- "+request.getAttribute("IS_FIRST")); // NO I18N
		logger.log(Level.FINER,"FROM_INDEX ------- "+request.getAttribute("FROM_INDEX")); // NO I18N
		logger.log(Level.FINER,"TO_INDEX ------- "+request.getAttribute("TO_INDEX")); // NO I18N
		logger.log(Level.FINER,"Model : "+ model); // NO I18N
		String startIndex = (String)request.getAttribute("FROM_INDEX"); // NO I18N
		String endIndex = (String)request.getAttribute("TO_INDEX"); // NO I18N
		if(startIndex != null){
			System.out.println("Setting range "+startIndex+"<-->"+endIndex);
			model.showRange((new Long(startIndex)).longValue(),(new Long(endIndex)).longValue());
		}else{
			logger.log(Level.FINER,"startIndex - "+model.getStartIndex());
			logger.log(Level.FINER,"endIndex - "+model.getEndIndex());
			model.showRange(model.getStartIndex(),model.getEndIndex());
		}
	}
	
}
