/*
 * Adds settings to SettingsForm, kept as strings or Boolean flags exactly as bound, with no
 * parsing. Defaults differ by field: autoFillWorklogStartAndEndTime holds the text "true",
 * showMSPDomain holds the text "false", enableonholdscheduler is Boolean true, and the remaining
 * fields start null.
 */
package com.adventnet.servicedesk.setup.form;

public class MSPSettingsForm extends SettingsForm {
    private String showMSPProblems;
	private String meTrack=null;
    private String notesAddition;
    private String worklogAddition;
    /**
     * This Boolean wrapper starts null, unlike enableonholdscheduler, so unboxing the getter's
     * result before any set throws NullPointerException.
     */
    private Boolean enabletopicgroups;
	
    public void setShowMSPProblems( String showMSPProblems ){
        this.showMSPProblems = showMSPProblems;
    }
    public String getShowMSPProblems(){
        return this.showMSPProblems;
    }
	/**
	 * Under JavaBeans naming these accessors expose a property named METrack, because a name whose
	 * first two letters are capitals is not decapitalized.
	 */
	public String getMETrack(){
		return meTrack;
	}	
	public void setMETrack( String meTrack ){
		this.meTrack=meTrack;
	}
	private String autoFillWorklogStartAndEndTime="true";
	public void setAutoFillWorklogStartAndEndTime( String autoFillWorklogStartAndEndTime){
		this.autoFillWorklogStartAndEndTime=autoFillWorklogStartAndEndTime;
	}
	public String getAutoFillWorklogStartAndEndTime()	{
		return autoFillWorklogStartAndEndTime;
	}
        
    private Boolean enableonholdscheduler=true;
	public void setEnableonholdscheduler( Boolean enableonholdscheduler){
		this.enableonholdscheduler=enableonholdscheduler;
	}
	public Boolean getEnableonholdscheduler()	{
		return enableonholdscheduler;
	}
    private String showMSPDomain="false";
    public void setShowMSPDomain(String  showMSPDomain)
    {
        this.showMSPDomain = showMSPDomain;
    }
    
    public String getShowMSPDomain()
    {
        return this.showMSPDomain;
    }
    /**
     * The lower-case set/get prefix still yields the property name notesAddition, matching the
     * field; worklogAddition below works the same way.
     */
    public void setnotesAddition( String notesAddition ){
        this.notesAddition = notesAddition;
    }
    public String getnotesAddition(){
        return notesAddition;
    }
    public void setworklogAddition( String worklogAddition ){
        this.worklogAddition = worklogAddition;
    }
    public String getworklogAddition(){
        return worklogAddition;
    }
    public void setEnabletopicgroups(Boolean enabletopicgroups)
    {
        this.enabletopicgroups = enabletopicgroups;
    }

    public Boolean getEnabletopicgroups() {                                
        return enabletopicgroups;
    }
}
