/*
 * Struts form bean for building a custom report. It holds the module, type and owner, a standard
 * time filter, up to five criteria, up to three grouping and sort levels, up to five total columns
 * with per-column aggregate values, a selected column list and save details. Every value is a
 * String, or a String array for the column list, stored and returned as given with no validation
 * or parsing, so consumers must handle null and convert numbers themselves.
 */
package com.adventnet.servicedesk.reports.form;

import org.apache.struts.action.ActionForm;

public class CustomReportForm extends ActionForm {

    /**
     * All scalar fields start null, so any parameter the submitted form omits leaves its getter
     * returning null.
     */
    private String  moduleId = null;
    private String  reportType = null;
    private String  ownerId = null;

    /**
     * go, generate, save and edit hold whatever the submitted control sends; this class only
     * stores them and does not compare or act on their values.
     */
    private String  go = null;
    /**
     * stdFilter, date1, date2, timePeriod and timeChoice are kept as raw text; no date format is
     * checked here.
     */
    private String  stdFilter = null;
    private String date1 = null;
    private String date2 = null;
    private String timePeriod = null;
    private String timeChoice = null;

    /**
     * andor is kept as raw text next to the five criteria slots; this class applies no rule that
     * combines them.
     */
    private String andor = null;
    /**
     * Criteria come in five numbered slots, each a field name, an operator and a value under
     * matching suffixes; a slot may be partly filled, since every setter is independent.
     */
    private String selectCriteria1 = null;
    private String criteriaOpr1 = null;
    private String criteriaValue1 = null;
    private String selectCriteria2 = null ;
    private String criteriaOpr2 = null ;
    private String criteriaValue2 = null ;
    private String selectCriteria3 = null ;
    private String criteriaOpr3 = null ;
    private String criteriaValue3 = null ;
    private String selectCriteria4 = null ;
    private String criteriaOpr4 = null ;
    private String criteriaValue4 = null ;
    private String selectCriteria5 = null ;
    private String criteriaOpr5 = null ;
    private String criteriaValue5 = null ;

    /**
     * hid1 to hid5 are five independent String slots numbered like the criteria slots; this class
     * does not tie them together.
     */
    private String hid1 = null;
    private String hid2 = null;
    private String hid3 = null;
    private String hid4 = null;
    private String hid5 = null;

    private String generate = null;
    /**
     * Up to three grouping levels, each with a column, a sort value and a date grouping value
     * under the same suffix; the fields are declared by kind, but their accessors below are
     * grouped by level.
     */
    private String groupCol1 = null;
    private String groupCol2 = null;
    private String groupCol3= null;
    private String sort1 = null;
    private String sort2 = null;
    private String sort3 = null;
    private String groupDate1 = null;
    private String groupDate2 = null;
    private String groupDate3 = null;
    /**
     * recordCount is text; callers must parse it and handle null or non-numeric input.
     */
    private String recordCount = null;
    
    /**
     * totCol1 to totCol5 name the total columns; sum, avg, large and small each come in five
     * numbered slots with the same suffixes, and each can be set on its own.
     */
    private String totCol1 = null;  
    private String totCol2 = null;
    private String totCol3= null;
    private String totCol4= null;
    private String totCol5= null;
    private String sum1 = null;
    private String sum2 = null;
    private String sum3 = null;
    private String sum4 = null;
    private String sum5 = null;
    private String avg1 = null;
    private String avg2 = null;
    private String avg3 = null;
    private String avg4 = null;
    private String avg5 = null;
    private String large1 = null;
    private String large2 = null;
    private String large3 = null;
    private String large4 = null;
    private String large5 = null;
    private String small1 = null;
    private String small2 = null;
    private String small3 = null;
    private String small4 = null;
    private String small5 = null;

    /**
     * Save details; title and desc are kept apart from reportId, which stays null until set.
     */
    private String title = null;
    private String desc = null;
    private String save = null;
    private String edit = null;
    private String save_page = null;
    private String reportId = null;

    
    /**
     * The setter parameter names are short, but Struts binds by the method name, so the request
     * parameter for this pair is "moduleId".
     */
    public void setModuleId(String mm) {
        this.moduleId = mm;
    }

    public String getModuleId() {
        return this.moduleId;
    }

    public void setReportType(String rt) {
        this.reportType = rt;
    }

    public String getReportType() {
        return this.reportType;
    }

    public void setGo(String g) {
        this.go = g;
    }

    public String getGo() {
        return this.go;
    }


    public void setStdFilter(String sf) {
        this.stdFilter = sf;
    }

    public String getStdFilter() {
        return this.stdFilter;
    }

    public void setDate1(String d1) {
        this.date1 = d1;
    }

    public String getDate1() {
        return this.date1;
    }

    public void setDate2(String d2) {
        this.date2 = d2;
    }

    public String getDate2() {
        return this.date2;
    }

    public void setTimePeriod(String tp) {
        this.timePeriod = tp;
    }

    public String getTimePeriod() {
        return this.timePeriod;
    }

    public void setAndor(String ao) {
        this.andor = ao;
    }

    public String getAndor() {
        return this.andor;
    }
    
    public void setTimeChoice(String tc) {
        this.timeChoice = tc;
    }

    public String getTimeChoice() {
        return this.timeChoice ;
    }

    /**
     * From here on each numbered setter writes only its own field; for example, setting
     * criteriaValue2 does not touch selectCriteria2.
     */
    public void setSelectCriteria1(String sc1) {
        this.selectCriteria1 = sc1;
    }

    public String getSelectCriteria1() {
        return this.selectCriteria1;
    }

    public void setCriteriaOpr1(String co1) {
        this.criteriaOpr1 = co1;
    }
    

    public String getCriteriaOpr1() {
        return this.criteriaOpr1;
    }

    public void setCriteriaValue1(String cv1) {
        this.criteriaValue1 = cv1;
    }
    

    public String getCriteriaValue1() {
        return this.criteriaValue1;
    }
    
    public void setSelectCriteria2(String sc2) {
        this.selectCriteria2 = sc2;
    }
    

    public String getSelectCriteria2() {
        return this.selectCriteria2;
    }

    public void setCriteriaOpr2(String co2) {
        this.criteriaOpr2 = co2;
    }
    

    public String getCriteriaOpr2() {
        return this.criteriaOpr2;
    }

    public void setCriteriaValue2(String cv2) {
        this.criteriaValue2 = cv2;
    }
    

    public String getCriteriaValue2() {
        return this.criteriaValue2;
    }

    public void setSelectCriteria3(String sc3) {
        this.selectCriteria3 = sc3;
    }
    

    public String getSelectCriteria3() {
        return this.selectCriteria3;
    }

    public void setCriteriaOpr3(String co3) {
        this.criteriaOpr3 = co3;
    }
    

    public String getCriteriaOpr3() {
        return this.criteriaOpr3;
    }

    public void setCriteriaValue3(String cv3) {
        this.criteriaValue3 = cv3;
    }
    

    public String getCriteriaValue3() {
        return this.criteriaValue3;
    }
    
    public void setSelectCriteria4(String sc4) {
        this.selectCriteria4 = sc4;
    }
    

    public String getSelectCriteria4() {
        return this.selectCriteria4;
    }

    public void setCriteriaOpr4(String co4) {
        this.criteriaOpr4 = co4;
    }
    

    public String getCriteriaOpr4() {
        return this.criteriaOpr4;
    }

    public void setCriteriaValue4(String cv4) {
        this.criteriaValue4= cv4;
    }
    

    public String getCriteriaValue4() {
        return this.criteriaValue4;
    }
    
    public void setSelectCriteria5(String sc5) {
        this.selectCriteria5 = sc5;
    }
    

    public String getSelectCriteria5() {
        return this.selectCriteria5;
    }

    public void setCriteriaOpr5(String co5) {
        this.criteriaOpr5 = co5;
    }
    

    public String getCriteriaOpr5() {
        return this.criteriaOpr5;
    }

    public void setCriteriaValue5(String cv5) {
        this.criteriaValue5= cv5;
    }
    

    public String getCriteriaValue5() {
        return this.criteriaValue5;
    }

    /**
     * Each write replaces the previous value as is, with no trimming or checks.
     */
    public void setHid1(String h1) {
        this.hid1 = h1;
    }

    public String getHid1() {
        return this.hid1;
    }

    public void setHid2(String h2) {
        this.hid2 = h2;
    }

    public String getHid2() {
        return this.hid2;
    }

    public void setHid3(String h3) {
        this.hid3= h3;
    }

    public String getHid3() {
        return this.hid3;
    }

    public void setHid4(String h4) {
        this.hid4= h4;
    }

    public String getHid4() {
        return this.hid4;
    }

    public void setHid5(String h5) {
        this.hid5= h5;
    }

    public String getHid5() {
        return this.hid5;
    }
    
    /**
     * Declared among the accessors rather than with the other fields; it is the only array-valued
     * property, which Struts fills from a parameter sent several times, such as a multi-select
     * list.
     */
    private String[]columnList = null;

    /**
     * Returns the stored array itself, not a copy, so changes made through the returned array show
     * in later calls.
     */
    public String[] getColumnList() {
		return this.columnList;
	}
    
    /**
     * Keeps the caller's array reference; a null argument clears the list.
     */
    public void setColumnList(String[] cl) {
		this.columnList = cl;
	}
    /**
     * generate is stored apart from save and edit; each is set on its own.
     */
    public void setGenerate(String g) {
        this.generate = g;
    }
    public String getGenerate() {
        return this.generate;
    }
    public void setGroupCol1(String g) {
        this.groupCol1 = g;
    }
    public String getGroupCol1() {
        return this.groupCol1;
    }
    /**
     * sort1 pairs with groupCol1 and groupDate1 only by its suffix; nothing here requires a sort
     * value to come with a grouping column.
     */
    public void setSort1(String s) {
        this.sort1 = s;
    }
    public String getSort1() {
        return this.sort1;
    }
    public void setGroupDate1(String g) {
        this.groupDate1 = g;
    }
    public String getGroupDate1() {
        return this.groupDate1;
    }
    public void setGroupCol2(String g) {
        this.groupCol2 = g;
    }
    public String getGroupCol2() {
        return this.groupCol2;
    }
    public void setSort2(String s) {
        this.sort2 = s;
    }
    public String getSort2() {
        return this.sort2;
    }
    public void setGroupDate2(String g) {
        this.groupDate2 = g;
    }
    public String getGroupDate2() {
        return this.groupDate2;
    }
    public void setGroupCol3(String g) {
        this.groupCol3 = g;
    }
    public String getGroupCol3() {
        return this.groupCol3;
    }
    public void setSort3(String s) {
        this.sort3 = s;
    }
    public String getSort3() {
        return this.sort3;
    }
    public void setGroupDate3(String g) {
        this.groupDate3 = g;
    }
    public String getGroupDate3() {
        return this.groupDate3;
    }
    /**
     * Stored exactly as received, so an empty string and null stay distinct.
     */
    public void setRecordCount(String rc) {
        this.recordCount = rc;
    }
    public String getRecordCount() {
        return this.recordCount;
    }
    /**
     * The totCol accessors follow in slot order 1 to 5.
     */
    public void setTotCol1(String tc1) {
        this.totCol1 = tc1;
    }
    public String getTotCol1() {
        return this.totCol1;
    }
    public void setTotCol2(String tc2) {
        this.totCol2 = tc2;
    }
    public String getTotCol2() {
        return this.totCol2;
    }
    public void setTotCol3(String tc3) {
        this.totCol3 = tc3;
    }
    public String getTotCol3() {
        return this.totCol3;
    }
    public void setTotCol4(String tc4) {
        this.totCol4 = tc4;
    }
    public String getTotCol4() {
        return this.totCol4;
    }
    public void setTotCol5(String tc5) {
        this.totCol5 = tc5;
    }
    public String getTotCol5() {
        return this.totCol5;
    }
    /**
     * The sum, avg, large and small accessors follow in the same slot order; each getter returns
     * null until its own setter is called.
     */
    public void setSum1(String s1) {
        this.sum1 = s1;
    }
    public String getSum1() {
        return this.sum1;
    }
    public void setSum2(String s2) {
        this.sum2 = s2;
    }
    public String getSum2() {
        return this.sum2;
    }
    public void setSum3(String s3) {
        this.sum3 = s3;
    }
    public String getSum3() {
        return this.sum3;
    }
    public void setSum4(String s4) {
        this.sum4 = s4;
    }
    public String getSum4() {
        return this.sum4;
    }
    public void setSum5(String s5) {
        this.sum5 = s5;
    }
    public String getSum5() {
        return this.sum5;
    }
    public void setAvg1(String s1) {
        this.avg1 = s1;
    }
    public String getAvg1() {
        return this.avg1;
    }
    public void setAvg2(String s2) {
        this.avg2= s2;
    }
    public String getAvg2() {
        return this.avg2;
    }
    public void setAvg3(String s3) {
        this.avg3= s3;
    }
    public String getAvg3() {
        return this.avg3;
    }
    public void setAvg4(String s4) {
        this.avg4= s4;
    }
    public String getAvg4() {
        return this.avg4;
    }
    public void setAvg5(String s5) {
        this.avg5 = s5 ;
    }
    public String getAvg5() {
        return this.avg5;
    }
    public void setLarge1(String s1) {
        this.large1 = s1 ;
    }
    public String getLarge1() {
        return this.large1;
    }
    public void setLarge2(String s2) {
        this.large2 = s2 ;
    }
    public String getLarge2() {
        return this.large2;
    }
    public void setLarge3(String s3) {
        this.large3 = s3 ;
    }
    public String getLarge3() {
        return this.large3;
    }
    public void setLarge4(String s4) {
        this.large4 = s4 ;
    }
    public String getLarge4() {
        return this.large4;
    }
    public void setLarge5(String s5) {
        this.large5 = s5 ;
    }
    public String getLarge5() {
        return this.large5;
    }
    public void setSmall1(String s1) {
        this.small1 = s1  ;
    }
    public String getSmall1() {
        return this.small1;
    }
    public void setSmall2(String s2) {
        this.small2 = s2  ;
    }
    public String getSmall2() {
        return this.small2;
    }
    public void setSmall3(String s3) {
        this.small3 = s3 ;
    }
    public String getSmall3() {
        return this.small3;
    }
    public void setSmall4(String s4) {
        this.small4= s4  ;
    }
    public String getSmall4() {
        return this.small4;
    }
    public void setSmall5(String s5) {
        this.small5 = s5 ;
    }
    public String getSmall5() {
        return this.small5;
    }
    /**
     * Like every other field here, the title and description may be null if the page did not send
     * them.
     */
    public void setTitle(String t) {
        this.title = t ;
    }
    public String getTitle() {
        return this.title;
    }
    public void setDesc(String d) {
        this.desc = d ;
    }
    public String getDesc() {
        return this.desc;
    }
    public void setSave(String s) {
        this.save = s ;
    }
    public String getSave() {
        return this.save;
    }
    /**
     * The underscore is part of the accessor name, so the bound request parameter is "save_page".
     */
    public void setSave_page(String s) {
        this.save_page = s ;
    }
    public String getSave_page() {
        return this.save_page;
    }
    public void setEdit(String s) {
        this.edit = s ;
    }
    public String getEdit() {
        return this.edit ;
    }
    /**
     * reportId is held as text; callers that need a number must parse it.
     */
    public void setReportId(String repid) {
        this.reportId = repid ;
    }
    public String getReportId() {
        return this.reportId;
    }
    /**
     * ownerId is declared at the top with moduleId and reportType, but its accessors come last.
     */
    public void setOwnerId(String owId) {
        this.ownerId = owId;
    }
    public String getOwnerId() {
        return this.ownerId ;
    }

}
