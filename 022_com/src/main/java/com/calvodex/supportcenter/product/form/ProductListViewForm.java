/*
 * Struts form bean holding two string properties, viewName and delProduct, both null until set
 * through their setters.
 */
package com.calvodex.supportcenter.product.form;

import java.util.logging.Logger;

import org.apache.struts.action.ActionForm;

public class ProductListViewForm extends ActionForm
{
	private static Logger logger = Logger.getLogger(ProductListViewForm.class.getName());
	
	public ProductListViewForm() throws Exception{
	}
	
	private String viewName = null;
 	public void setViewName(String viewName) {
		this.viewName = viewName;
	} 
 	public String getViewName() {
		return viewName;
	} 
	
	private String delProduct = null;
	public String getDelProduct() {
		return delProduct;
	}

	public void setDelProduct(String delProduct) {
		this.delProduct = delProduct;
	}
	
}
