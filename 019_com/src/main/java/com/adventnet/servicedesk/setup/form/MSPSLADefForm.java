/*
 * Form bean adding one String[] property to SLADefForm, null until set, stored by reference.
 */
package com.adventnet.servicedesk.setup.form;

public class MSPSLADefForm extends SLADefForm{
	
	private String[] servicePlanList	=	null;
	public String[] getServicePlanList(){
		return servicePlanList;
	}
	
	public void setServicePlanList(String[] servicePlanList){
		this.servicePlanList=servicePlanList;
	}
}
