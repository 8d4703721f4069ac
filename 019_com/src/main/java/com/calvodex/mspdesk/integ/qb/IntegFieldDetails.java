/*
 * Plain bean pairing one sdp field (id, table, column) with one tp field (id, name), plus
 * mandatory and editable flags. It holds no logic beyond getters and setters, and every field
 * stays null or false until set.
 */
package com.calvodex.mspdesk.integ.qb;

public class IntegFieldDetails {
	
	private Long sdpFieldId;
	private Long tpFieldId;
	/**
	 * Primitive flags, so unlike the Long ids they default to false and can never be null.
	 */
	private boolean isMandatory;
	private boolean isEditable;
	private String sdpFieldTable;
	private String sdpFieldColumn;
	private String tpFieldName;
	
	public IntegFieldDetails() {
		super();
	}
	
	public Long getSdpFieldId() {
		return sdpFieldId;
	}

	public void setSdpFieldId(Long sdpFieldId) {
		this.sdpFieldId = sdpFieldId;
	}

	public Long getTpFieldId() {
		return tpFieldId;
	}

	public void setTpFieldId(Long tpFieldId) {
		this.tpFieldId = tpFieldId;
	}

	public boolean isMandatory() {
		return isMandatory;
	}

	public void setMandatory(boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public boolean isEditable() {
		return isEditable;
	}

	public void setEditable(boolean isEditable) {
		this.isEditable = isEditable;
	}

	public String getSdpFieldTable() {
		return sdpFieldTable;
	}

	public void setSdpFieldTable(String sdpFieldTable) {
		this.sdpFieldTable = sdpFieldTable;
	}

	public String getSdpFieldColumn() {
		return sdpFieldColumn;
	}

	public void setSdpFieldColumn(String sdpFieldColumn) {
		this.sdpFieldColumn = sdpFieldColumn;
	}

	public String getTpFieldName() {
		return tpFieldName;
	}

	public void setTpFieldName(String tpFieldName) {
		this.tpFieldName = tpFieldName;
	}

}
