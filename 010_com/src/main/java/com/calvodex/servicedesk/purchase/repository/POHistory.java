package com.calvodex.servicedesk.purchase.repository;

/**
 * One changed value of a purchase order, as PurchaseFactory writes it into POHistoryDiff: the
 * column, its previous and current values, the operation, and for item lines the column and value
 * that tell which line changed.
 */
public class POHistory
{
	public String columnName;
	public String prev_value;
	public String current_value;
	public String operation;
	public String relativeColumn;
	public String relativeColumnValue;
}
