/*
 * Struts form bean for a workstation list page. It combines the action buttons submitted (scan,
 * discover, add, delete), the names selected in the list, and the same filter and paging fields as
 * the filter form. Struts fills each String property from the request parameter of the same name
 * and the array from a multi-valued parameter, and nothing is validated here. toString builds a
 * one-line summary for logging.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class WSListViewForm extends ActionForm {

    private String scan;
    private String discover;
    private String add;
    private String delete;

    private String[] selectedList; // To hold the selected work station names

    /**
     * Filter criteria are the workstation type, the domain type, a column, operator and value
     * triple, and a free search term, all stored as received.
     */
    private String wsType;
    private String domainType;
    private String column;
    private String operator;
    private String value;
    private String search;

    /**
     * Paging bounds are Strings, so a reader must parse them and cope with null.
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

    public void setScan(String scanArg) {
        scan = scanArg;
    }
    public String getScan() {
        return scan;
    }

    public void setDiscover(String discoverArg) {
        discover = discoverArg;
    }
    public String getDiscover() {
        return discover;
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

    /**
     * Keeps the caller's array reference rather than a copy.
     */
    public void setSelectedList(String[] selectedListArg) {
        selectedList = selectedListArg;
    }
    public String[] getSelectedList() {
        return selectedList;
    }

    public void setWsType(String wsTypeArg) {
        wsType = wsTypeArg;
    }

    public String getWsType() {
        return wsType;
    }

    public void setDomainType(String domainTypeArg) {
        domainType = domainTypeArg;
    }

    public String getDomainType() {
        return domainType;
    }

    public void setColumn(String columnArg) {
        column = columnArg;
    }

    public String getColumn() {
        return column;
    }

    public void setOperator(String operatorArg) {
        operator = operatorArg;
    }
    public String getOperator() {
        return operator;
    }

    public void setValue(String valueArg) {
        value = valueArg;
    }
    public String getValue() {
        return value;
    }

    public void setSearch(String searchArg) {
        search = searchArg;
    }
    public String getSearch() {
        return search;
    }
    @Override
    public String toString() {
        // Prints the buttons and type first, then the selected names each followed by a comma,
        // then the criterion and paging fields; add and domainType are not printed. Example: scan
        // "Scan", selectedList {"pc1"} and the others null gives "Scan button : Scan, Delete
        // button : null, Discover button : null, Ws Type : null, Selected list : pc1,, Column :
        // null, ...".
        StringBuffer sb = new StringBuffer();
        sb.append("Scan button : ").append(scan).append(", Delete button : ").append(delete).append(", Discover button : ").append(discover).append(", Ws Type : ").append(wsType);
        if (selectedList != null) {
            sb.append(", Selected list : ");
            for(int i=0; i<selectedList.length; i++) {
                sb.append(selectedList[i]).append(",");
            }
        }
        sb.append(", Column : ").append(column).append(", Operator : ").append(operator).append(", Value : ").append(value).append(", Search : ").append(search).append(", From Index :").append(fromIndex).append(", toIndex : ").append(toIndex);
        return sb.toString();
    }
}
