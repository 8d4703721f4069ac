/*
 * Struts form bean holding the quick-search text and selected module label read by SearchNAction,
 * plus a request ID and a cancel-button value. Every property starts as null and has a plain
 * getter and setter.
 */
package com.adventnet.facilities.space.search.form;

import org.apache.struts.action.ActionForm;

public class SearchNForm extends ActionForm
{
        private String searchText = null;

        /**
         * SearchNAction calls this with null after reading the text, so the form no longer holds
         * the old search.
         */
        public void setSearchText(String searchText) {
            this.searchText = searchText;
        }

        public String getSearchText() {
            return searchText;
        }
        
        private String selectName = null;

        public void setSelectName(String selectName) {
            this.selectName = selectName;
        }
        
        public String getSelectName() {
            return selectName;
        }
	
        private Long requestID = null;
		
	public void setRequestID(Long requestID)
	{
			this.requestID = requestID; 
	}	
	 			
	public Long getRequestID()
	{
			return requestID;		
	}
	
	private String cancelButton=null;
    
    public String getCancelButton(){
    	return cancelButton;
    }
    
    public void setCancelButton(String cancelButton){
    	this.cancelButton = cancelButton;
    }	
}
