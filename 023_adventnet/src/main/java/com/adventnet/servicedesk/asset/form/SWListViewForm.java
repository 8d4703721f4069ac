/*
 * Struts form bean for a software list page. It holds which action buttons were submitted, the
 * chosen and target software types, the page the request came from, a list of selected names and
 * paging bounds. As an ActionForm, its setters are the properties Struts fills from request
 * parameters of matching names before the action runs, and the action then reads them through the
 * getters. All values stay raw Strings, and nothing is validated or converted here. toString
 * gathers most fields into one line for logging.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class SWListViewForm extends ActionForm {

    private String attribute;
    private String add;
    private String delete;
    private String listws;
    private String metersw;
    private String listswmeter;
    private String swType;
    private String forwardedFrom;
    private String moveSwType;
    private String moveSwTypeButton;

    private String[] selectedList; // To hold the selected work station names

    /**
     * Paging bounds are kept as Strings, so no parsing or range check happens in this form. A
     * caller that needs numbers must parse them and handle null or non-numeric input.
     */
    private String fromIndex;
    private String toIndex;

    /**
     * @param fromIndex the fromIndex to set
     */
    public void setFromIndex(String fromIndex) {
        this.fromIndex = fromIndex;
    }

    /**
     * @return the fromIndex
     */
    public String getFromIndex() {
        return fromIndex;
    }

    /**
     * @param toIndex the toIndex to set
     */
    public void setToIndex(String toIndex) {
        this.toIndex = toIndex;
    }

    /**
     * @return the toIndex
     */
    public String getToIndex() {
        return toIndex;
    }   

    public void setAttribute(String attributeArg) {
        attribute = attributeArg;
    }
    public String getAttribute() {
        return attribute;
    }

    public void setAdd(String addArg) {
        add = addArg;
    }
    public String getAdd() {
        return add;
    }

    public void setDelete(String deleteArg) {
        delete = deleteArg;
    }
    public String getDelete() {
        return delete;
    }

    public void setListws(String listwsArg) {
        listws = listwsArg;
    }
    public String getListws() {
        return listws;
    }

    public void setMetersw(String meterswArg) {
        metersw = meterswArg;
    }
    public String getMetersw() {
        return metersw;
    }

    public void setListswmeter(String listswmeterArg) {
        listswmeter = listswmeterArg;
    }
    public String getListswmeter() {
        return listswmeter;
    }

    public void setSwType(String swTypeArg) {
        swType = swTypeArg;
    }
    public String getSwType() {
        return swType;
    }
    /**
     * @param forwardedFromArg the forwardedFrom to set
     */
    public void setForwardedFrom(String forwardedFromArg) {
        forwardedFrom = forwardedFromArg;
    }
    /**
     * @return the forwardedFrom
     */
    public String getForwardedFrom() {
        return forwardedFrom;
    }
    public void setMoveSwType(String moveSwTypeArg) {
        moveSwType = moveSwTypeArg;
    }

    public String getMoveSwType() {
        return moveSwType;
    }
    public void setMoveSwTypeButton(String moveSwTypeButtonArg) {
        moveSwTypeButton = moveSwTypeButtonArg;
    }
    public String getMoveSwTypeButton() {
        return moveSwTypeButton;
    }
    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show through
     * getSelectedList.
     */
    public void setSelectedList(String[] selectedListArg) {
        selectedList = selectedListArg;
    }
    public String[] getSelectedList() {
        return selectedList;
    }
    @Override
    public String toString() {
        // Appends each field in a fixed order, and a null field prints as "null". Example:
        // attribute "a1", selectedList {"w1","w2"} and everything else null gives "Attribute :
        // a1Selected List : w1,w2,, Search String : null, ...", with forwardedFrom shown under the
        // Search String label. moveSwTypeButton is not included.
        StringBuffer sb = new StringBuffer();
        sb.append("Attribute : ");
        sb.append(attribute);
        if (selectedList != null) {
            sb.append("Selected List : ");
            for(int i=0; i<selectedList.length; i++) {
                sb.append(selectedList[i]);
                sb.append(",");
            }
        }
        sb.append(", Search String : ").append(forwardedFrom);
        sb.append(", Add button : ");
        sb.append(add);
        sb.append(", Delete button : ");
        sb.append(delete);
        sb.append(", List WS button :");
        sb.append(listws);
        sb.append(", Start SW Meter button :");
        sb.append(metersw);
        sb.append(", List SW Meter result :");
        sb.append(listswmeter);
        sb.append(", SW Type choosen :");
        sb.append(swType);
        sb.append(", SW Type to move :");
        sb.append(moveSwType).append(", From Index :").append(fromIndex).append(", toIndex : ").append(toIndex);

        return sb.toString();
    }
}
