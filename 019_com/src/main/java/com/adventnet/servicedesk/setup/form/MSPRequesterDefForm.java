/*
 * Extends RequesterDefForm so that setting each boolean view or manager flag also adds or removes
 * matching role names in one shared Vector, accManagerPermissions. Every flag setter funnels
 * through addAccManagerPermissions, so after a setter call the Vector agrees with that flag's new
 * value. Roles appear in the order their flags were first set true. setDescription also copies its
 * text into the CI description.
 */
package com.adventnet.servicedesk.setup.form;

import java.util.Vector;

import org.apache.struts.upload.FormFile;

public class MSPRequesterDefForm extends RequesterDefForm{

    public String getEmailList() 
    {
        return emailList;
    }
    public void setEmailList(String emailList) 
    {
        this.emailList = emailList;
    }
    public boolean getIsAccountManager(){
        return isAccountManager;
    }
    public void setIsAccountManager(boolean isAccountManager){
        this.isAccountManager = isAccountManager;
        addAccManagerPermissions(isAccountManager,"SDAccountManager");
    }
    /**
     * @return Returns the viewWorkLog.
     */
    public boolean getViewWorkLog() {
        return viewWorkLog;
    }
    /**
     * @param viewWorkLog The viewWorkLog to set.
     */
    public void setViewWorkLog(boolean viewWorkLog) {
        this.viewWorkLog = viewWorkLog;
        addAccManagerPermissions(viewWorkLog,"ViewWorkLog");
    }
    /**
     * @return Returns the viewProblem.
     */
    public boolean getViewProblem() {
        return viewProblem;
    }
    /**
     * @param viewProblem The viewProblem to set.
     */
    public void setViewProblem(boolean viewProblem) {
        this.viewProblem = viewProblem;
        addAccManagerPermissions(viewProblem,"ViewProblems");
    }
    /**
     * @return Returns the viewChanges.
     */
    public boolean getViewChanges() {
        return viewChanges;
    }
    /**
     * @param viewChanges The viewChanges to set.
     */
    public void setViewChanges(boolean viewChanges) {
        this.viewChanges = viewChanges;
        addAccManagerPermissions(viewChanges,"ViewChanges");
    }
    /**
     * @return Returns the viewAssets.
     */
    public boolean getViewAssets() {
        return viewAssets;
    }
    /**
     * @param viewAssets The viewAssets to set.
     */
    public void setViewAssets(boolean viewAssets) {
        this.viewAssets = viewAssets;
        addAccManagerPermissions(viewAssets,"ViewInventoryWS");
    }
	
    /**
     * @return Returns the viewReports.
     */
    public boolean getViewReports() {
        return viewReports;
    }
    /**
     * @param viewReports The viewReports to set.
     */
    public void setViewReports(boolean viewReports) {
        this.viewReports = viewReports;
        // One flag controls three roles: setViewReports(true) on an empty list appends
        // ModifyReports, CreateReports and ViewReports in that order, and setViewReports(false)
        // removes all three.
        addAccManagerPermissions(viewReports,"ModifyReports");
        addAccManagerPermissions(viewReports,"CreateReports");
        addAccManagerPermissions(viewReports,"ViewReports");
    }

    /**
     * When true, the role is added only if not already present, so repeated true calls keep a
     * single copy. When false, the first occurrence is removed, and nothing happens if the role is
     * absent. Example: true, true, false for ViewProblems leaves the list without it.
     */
    public void addAccManagerPermissions(boolean addPermission, String role){
        if(addPermission){
            if(!accManagerPermissions.contains(role)){
                accManagerPermissions.add(role);
            }
        }
        else{
            accManagerPermissions.remove(role);
        }
    }
        /**
         * Returns the live Vector rather than a copy, so changes made through it are seen by later
         * setter calls.
         */
        public Vector getAccManagerPermissions(){
        return accManagerPermissions;
    }

        public void setVipImageName(String vipImageName){
        this.vipImageName =  vipImageName;
    }

    public String getVipImageName(){
        return vipImageName;
    }


    /**
     * Writes the same text to both the parent's description and its CI description, so the two are
     * equal right after each call.
     */
    @Override
    public void setDescription(String description){             
      super.setDescription(description);                      
      super.setCiDescription(description);              
    }                 

    


    private String emailList;
    private boolean isAccountManager = false;
    private boolean viewWorkLog = false;
    private boolean viewProblem = false;
    private boolean viewChanges = false;
    private boolean viewAssets = false;
    private boolean viewReports = false;
    private FormFile vipImageFromUpload= null;
    /**
     * Raw Vector of role-name strings with an initial capacity of eight; it grows past that as
     * needed.
     */
    private Vector accManagerPermissions = new Vector (8);
    private String vipImageName= null;

}
