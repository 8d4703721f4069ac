package com.adventnet.facilities.asset.form;

import com.adventnet.servicedesk.asset.form.ContainerRelationshipForm;

/**
 * Form bean for the container relationship page, extending ContainerRelationshipForm. Each list
 * arrives as a String array with one element per submitted value. The setters store the caller's
 * array itself, not a copy.
 */
public class FDContainerRelationshipForm extends ContainerRelationshipForm {

    private String wsId;
    private String[] componentList;
    private String[] associatedComponentList;
    /**
     * serviceList backs the "softwareList" bean property. setSoftwareList and getSoftwareList read
     * and write it, and no accessor uses the name serviceList.
     */
    private String[] serviceList;
    /**
     * associatedSoftwareList is separate from softwareList, so setting one leaves the other
     * unchanged.
     */
    private String[] associatedSoftwareList;
    private String productType;
    private String displayType;
    private String next;
    private String save;
    private String disassociateAll;
    private String cancel;
    private String resourcePage;

    /**
     * ciType, resourcePage and next have accessors but are not part of the toString output.
     */
    private String ciType;
    /**
     * @param wsIdArg The wsId to set.
     */
    public void setWsId(String wsIdArg) {
        this.wsId = wsIdArg;
    }

    /**
     * @return Returns the wsId.
     */
    public String getWsId() {
        return this.wsId;
    }

    /**
     * @param componentListArg The componentList to set.
     */
    public void setComponentList(String[] componentListArg) {
        this.componentList = componentListArg;
    }

    /**
     * @return Returns the componentList.
     */
    public String[] getComponentList() {
        return this.componentList;
    }

    /**
     * @param associatedComponentListArg The associatedComponentList to set.
     */
    public void setAssociatedComponentList(String[] associatedComponentListArg) {
        this.associatedComponentList = associatedComponentListArg;
    }

    /**
     * @return Returns the associatedComponentList.
     */
    public String[] getAssociatedComponentList() {
        return this.associatedComponentList;
    }

    /**
     * @param serviceListArg The serviceList to set.
     */
    public void setSoftwareList(String[] serviceListArg) {
        this.serviceList = serviceListArg;
    }

    /**
     * @return Returns the serviceList.
     */
    public String[] getSoftwareList() {
        return this.serviceList;
    }

    /**
     * @param associatedSoftwareListArg The associatedSoftwareList to set.
     */
    public void setAssociatedSoftwareList(String[] associatedSoftwareListArg) {
        this.associatedSoftwareList = associatedSoftwareListArg;
    }

    /**
     * @return Returns the associatedSoftwareList.
     */
    public String[] getAssociatedSoftwareList() {
        return this.associatedSoftwareList;
    }

    /**
     * @param productTypeArg The productType to set.
     */
    public void setProductType(String productTypeArg) {
        this.productType = productTypeArg;
    }

    /**
     * @return Returns the productType.
     */
    public String getProductType() {
        return this.productType;
    }

    /**
     * @param displayTypeArg The displayType to set.
     */
    public void setDisplayType(String displayTypeArg) {
        this.displayType = displayTypeArg;
    }

    /**
     * @return Returns the displayType.
     */
    public String getDisplayType() {
        return this.displayType;
    }

    /**
     * @param nextArg The next to set.
     */
    public void setNext(String nextArg) {
        this.next = nextArg;
    }

    /**
     * @return Returns the next.
     */
    public String getNext() {
        return this.next;
    }

    /**
     * @param saveArg The save to set.
     */
    public void setSave(String saveArg) {
        this.save = saveArg;
    }

    /**
     * @return Returns the save.
     */
    public String getSave() {
        return this.save;
    }

    /**
     * @param disassociateAllArg The disassociateAll to set.
     */
    public void setDisassociateAll(String disassociateAllArg) {
        this.disassociateAll = disassociateAllArg;
    }

    /**
     * @return Returns the disassociateAll.
     */
    public String getDisassociateAll() {
        return this.disassociateAll;
    }

    /**
     * @param cancelArg The cancel to set.
     */
    public void setCancel(String cancelArg) {
        this.cancel = cancelArg;
    }

    /**
     * @return Returns the cancel.
     */
    public String getCancel() {
        return this.cancel;
    }

    public void setResourcePage(String resourcePage) {
        this.resourcePage = resourcePage;
    }

    public String getResourcePage() {
        return this.resourcePage;
    }

    public void setCiType(String ciType) {
        this.ciType = ciType;
    }

    public String getCiType() {
        return this.ciType;
    }

    /**
     * To get the string representation of the current state.
     * @return String Returns the string representation.
     */
    public String toString() {

        // Each array is expanded element by element with a comma before each element, so {"a","b"}
        // adds ",a,b", and a null array adds "NULL". The software lists are not printed.
        StringBuffer sb = new StringBuffer();
        sb.append("wsId : " + wsId);
        sb.append(", componentList : ");

        if (componentList != null) {
            for (int i = 0; i < componentList.length; i++) {
                sb.append(",").append(componentList[i]);
            }
        } else
            sb.append("NULL");

        sb.append(", associatedComponentList : ");
        if (associatedComponentList != null) {
            for (int i = 0; i < associatedComponentList.length; i++) {
                sb.append(",").append(associatedComponentList[i]);
            }
        } else
            sb.append("NULL");


        sb.append(", productType : " + productType);
        sb.append(", displayType : " + displayType);
        sb.append(", save : " + save);
        sb.append(", disassociateAll : " + disassociateAll);
        sb.append(", cancel : " + cancel);
        return sb.toString();
    }
}
