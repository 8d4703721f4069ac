/*
 * Form bean that adds four String properties to DefaultConfigForm, each null until its setter is
 * called.
 */
package com.adventnet.servicedesk.setup.form;

public class MSPDefaultConfigForm extends DefaultConfigForm{
	private String salesRepEmailReqOnAdd = null;
	private String salesRepEmailReqOnUpdate = null;
	private String salesRepEmailReqOnClose = null;
	private String salesRepEmailReqOnThread = null;
	

	/**
	 * The accessors put a lowercase letter after get/set. JavaBeans introspection still resolves
	 * them to the property name salesRepEmailReqOnAdd, so form fields must use that exact name.
	 * The same holds for the other three pairs.
	 */
	public void setsalesRepEmailReqOnAdd(String salesRepEmailReqOnAdd){
       		 this.salesRepEmailReqOnAdd=salesRepEmailReqOnAdd;
	}
    
    	public String getsalesRepEmailReqOnAdd() {
        		return salesRepEmailReqOnAdd; 
    }
    
    	public void setsalesRepEmailReqOnUpdate(String salesRepEmailReqOnUpdate){
        		this.salesRepEmailReqOnUpdate=salesRepEmailReqOnUpdate;
    }
    
    	public String getsalesRepEmailReqOnUpdate(){
        		return salesRepEmailReqOnUpdate;
    }

    	public void setsalesRepEmailReqOnClose(String salesRepEmailReqOnClose){
        		this.salesRepEmailReqOnClose=salesRepEmailReqOnClose;
    }
    
    	public String getsalesRepEmailReqOnClose(){
        		return salesRepEmailReqOnClose;
    }

    	public void setsalesRepEmailReqOnThread(String salesRepEmailReqOnThread){
        		this.salesRepEmailReqOnThread=salesRepEmailReqOnThread;
	}
    	public String getsalesRepEmailReqOnThread(){
        		return salesRepEmailReqOnThread;
	}
	
}
