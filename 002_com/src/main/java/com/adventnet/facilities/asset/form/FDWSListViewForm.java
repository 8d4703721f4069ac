/*
 * A Struts form bean for a list view with scan, discover, add and delete buttons, a set of
 * selected checkbox values and a chart type. All values are stored exactly as submitted.
 */
package com.adventnet.facilities.asset.form;

import org.apache.struts.action.ActionForm;

public class FDWSListViewForm extends ActionForm {
    private String scan;
    private String discover;
    private String add;
    private String delete;
    private String[] checkbox;
    private String chartType;

    public void setScan(String scanArg) {
        this.scan = scanArg;
    }

    public String getScan() {
        return this.scan;
    }

    public void setDiscover(String discoverArg) {
        this.discover = discoverArg;
    }

    public String getDiscover() {
        return this.discover;
    }

    public void setAdd(String addArg) {
        this.add = addArg;
    }

    public String getAdd() {
        return this.add;
    }

    public void setDelete(String deleteArg) {
        this.delete = deleteArg;
    }

    public String getDelete() {
        return this.delete;
    }

    public void setCheckbox(String[] selectedListArg) {
        this.checkbox = selectedListArg;
    }

    public String[] getCheckbox() {
        return this.checkbox;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public String getChartType() {
        return this.chartType;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Only the scan, delete and discover values are printed; add and chartType are left out.
        sb.append("Scan button : ").append(this.scan).append(", Delete button : ").append(this.delete).append(", Discover button : ").append(this.discover);
        if (this.checkbox != null) {
            sb.append(", Selected list : ");
            for (int i = 0; i < this.checkbox.length; i++) {
                // Each value is followed by a comma, so checkbox {"3","7"} gives ", Selected list
                // : 3,7," with a trailing comma. A null array omits the whole section, while an
                // empty array prints the label alone.
                sb.append(checkbox[i]).append(",");
            }
        }
        return sb.toString();
    }
}
