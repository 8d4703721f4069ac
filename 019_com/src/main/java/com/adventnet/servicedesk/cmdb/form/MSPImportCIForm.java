/*
 * Import form for CIs that also carries the chosen site as a plain string property.
 */
package com.adventnet.servicedesk.cmdb.form;

public class MSPImportCIForm extends ImportCIForm {

    private String siteSelect;
    
    public void setSiteSelect(String siteSelect){
        this.siteSelect = siteSelect;
    }
    
    public String getSiteSelect(){
        return siteSelect;
    }

}
