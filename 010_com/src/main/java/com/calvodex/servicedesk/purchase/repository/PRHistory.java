package com.calvodex.servicedesk.purchase.repository;

/**
 * One changed value of a purchase request, as PurchaseFactory writes it into PRHistoryDiff: the
 * column, its previous and current values, the operation, and for item lines the column and value
 * that tell which line changed.
 */
public class PRHistory
{
	public String columnName;
	public Object previousValue;
	public Object currentValue;
	public String operation;
	public String relativeColumn;
	public Object relativeColumnValue;
}
