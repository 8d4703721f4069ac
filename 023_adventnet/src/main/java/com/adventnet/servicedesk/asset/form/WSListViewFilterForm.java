/*
 * Struts form bean carrying the filter a workstation list is drawn with: workstation and domain
 * type, a column, operator and value criterion, a search term and paging bounds. Struts fills the
 * String properties from request parameters of matching names, and nothing here validates or
 * combines them.
 */
package com.adventnet.servicedesk.asset.form;

import org.apache.struts.action.ActionForm;

public class WSListViewFilterForm extends ActionForm {

    private String wsType;
    private String domainType;
    private String column;
    private String operator;
    private String value;
    private String search;

    /**
     * Paging bounds are raw Strings, and parsing and range checks are left to whoever reads them.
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
        // Only the criterion, search and paging fields are logged; wsType and domainType are left
        // out. Example: column "NAME", operator "like" and the rest null gives ", Column : NAME,
        // Operator : like, Value : null, Search : null, ...".
        StringBuffer sb = new StringBuffer();
        sb.append(", Column : ").append(column).append(", Operator : ").append(operator).append(", Value : ").append(value).append(", Search : ").append(search).append(", From Index :").append(fromIndex).append(", toIndex : ").append(toIndex);
        return sb.toString();
    }

}
