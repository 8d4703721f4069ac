package com.adventnet.facilities.asset.form;

import org.apache.struts.action.ActionForm;

/**
 * Form bean for viewing and adding resource readings. reading, readingFactor and date are held as
 * submitted text. Nothing here parses a number or a date, so an empty or malformed value is stored
 * as is.
 */
public class ViewResourceReadingForm extends ActionForm {

    private String resourceId;
    private String resourceReadingId;
    /**
     * addReading, addReadingFactor and editReadingFactor are separate properties, each null until
     * set, so more than one can be non-null at once.
     */
    private String addReading;
    private String addReadingFactor;
    private String editReadingFactor;
    private String readingFactor;
    private String description;
    private String reading;
    private String date;

    /**
     * @param resourceIdArg The resourceId to set.
     */
    public void setResourceId(String resourceIdArg) {
        this.resourceId = resourceIdArg;
    }

    /**
     * @return Returns the resourceId.
     */
    public String getResourceId() {
        return this.resourceId;
    }

    /**
     * @param resourceReadingIdArg The resourceReadingId to set.
     */
    public void setResourceReadingId(String resourceReadingIdArg) {
        this.resourceReadingId = resourceReadingIdArg;
    }

    /**
     * @return Returns the resourceReadingId.
     */
    public String getResourceReadingId() {
        return this.resourceReadingId;
    }

    /**
     * @param addReadingArg The addReading to set.
     */
    public void setAddReading(String addReadingArg) {
        this.addReading = addReadingArg;
    }

    /**
     * @return Returns the addReading.
     */
    public String getAddReading() {
        return this.addReading;
    }

    /**
     * @param addReadingFactorArg The addReadingFactor to set.
     */
    public void setAddReadingFactor(String addReadingFactorArg) {
        this.addReadingFactor = addReadingFactorArg;
    }

    /**
     * @return Returns the addReadingFactor.
     */
    public String getAddReadingFactor() {
        return this.addReadingFactor;
    }

    /**
     * @param editReadingFactorArg The editReadingFactor to set.
     */
    public void setEditReadingFactor(String editReadingFactorArg) {
        this.editReadingFactor = editReadingFactorArg;
    }

    /**
     * @return Returns the editReadingFactor.
     */
    public String getEditReadingFactor() {
        return this.editReadingFactor;
    }

    /**
     * @param readingFactorArg The readingFactor to set.
     */
    public void setReadingFactor(String readingFactorArg) {
        this.readingFactor = readingFactorArg;
    }

    /**
     * @return Returns the readingFactor.
     */
    public String getReadingFactor() {
        return this.readingFactor;
    }

    /**
     * @param descriptionArg The description to set.
     */
    public void setDescription(String descriptionArg) {
        this.description = descriptionArg;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * @param readingArg The reading to set.
     */
    public void setReading(String readingArg) {
        this.reading = readingArg;
    }

    /**
     * @return Returns the reading.
     */
    public String getReading() {
        return this.reading;
    }

    /**
     * @param dateArg The date to set.
     */
    public void setDate(String dateArg) {
        this.date = dateArg;
    }

    /**
     * @return Returns the date.
     */
    public String getDate() {
        return this.date;
    }


    /**
     * To get the string representation of the current state.
     * @return String Returns the string representation.
     */
    public String toString() {
        // Only resourceId is printed, under the label "Workstation Id :", giving for example
        // "Workstation Id :42". With no id set the output is "Workstation Id :null".
        StringBuffer sb = new StringBuffer();
        sb.append("Workstation Id :");
        sb.append(resourceId);
        return sb.toString();
    }
}
