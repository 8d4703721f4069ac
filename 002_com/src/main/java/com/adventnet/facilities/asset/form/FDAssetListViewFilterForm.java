/*
 * Struts ActionForm that holds an asset list view's filter values and a fromIndex/toIndex range,
 * all kept as unparsed Strings. setType also prints each value it receives to standard output, and
 * toString leaves out type.
 */
package com.adventnet.facilities.asset.form;

import org.apache.struts.action.ActionForm;

public final class FDAssetListViewFilterForm extends ActionForm {
	
	
	
	public void setComponentType(String componentTypeArg) {
		componentType = componentTypeArg;
	}
	public String getComponentType() {
		return componentType;
	}
	public void setType(String type) {
		System.out.println("setTypeeeeeee "+ type);
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setAssetType(String assetTypeArg) {
		assetType = assetTypeArg;
	}
	public String getAssetType() {
		return assetType;
	}
	public void setFromIndex(String fromIndexArg) {
		fromIndex = fromIndexArg;
	}
	
	public String getFromIndex() {
		return fromIndex;
	}
	public void setToIndex(String toIndexArg) {
		toIndex = toIndexArg;
	}
	public String getToIndex() {
		return toIndex;
	}
	private String componentType;
	private String type;
	private String assetType;
	private String fromIndex;
	private String toIndex;
	@Override
	public String toString(){
		StringBuffer sb = new StringBuffer();
		sb.append("ComponentType :").append(componentType).append(", AssetType :").append(assetType);
		sb.append(", fromIndex : ").append(fromIndex).append(", toIndex : ").append(toIndex);
		// A null field is appended as the text null, so with only fromIndex set to 0 the result
		// ends "fromIndex : 0, toIndex : null".
		return sb.toString();
	}
	
	
	
	
}
