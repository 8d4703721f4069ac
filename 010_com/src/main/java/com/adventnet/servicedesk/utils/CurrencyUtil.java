package com.adventnet.servicedesk.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * Currencies (Currency: name, code, symbol, exchange rate to the base currency, whether it is the
 * base currency and whether it is offered in the short "frequent" list) and the currency a vendor
 * bills in (VendorDefinition.CURRENCYID; the base currency when none).
 */
public class CurrencyUtil
{
	private static Criteria eq(String column, Object value)
	{
		return new Criteria(Column.getColumn("Currency", column), value, QueryConstants.EQUAL);
	}

	private Row getCurrencyRow(Criteria criteria) throws Exception
	{
		DataObject dObject = DataAccess.get("Currency", criteria);
		return dObject.containsTable("Currency") ? dObject.getFirstRow("Currency") : null;
	}

	private Row getBaseCurrencyRow() throws Exception
	{
		return getCurrencyRow(eq("ISBASECURRENCY", Boolean.TRUE));
	}

	public Long getBaseCurrencyID() throws Exception
	{
		Row base = getBaseCurrencyRow();
		return base == null ? null : (Long) base.get("CURRENCYID");
	}

	public String getBaseCurrencySymbol() throws Exception
	{
		Row base = getBaseCurrencyRow();
		return base == null ? null : (String) base.get("CURRENCYSYMBOL");
	}

	private static JSONObject toJson(Row row) throws Exception
	{
		JSONObject json = new JSONObject();
		if (row != null) {
			json.put("id", row.get("CURRENCYID"));
			json.put("name", row.get("CURRENCYNAME"));
			json.put("code", row.get("CURRENCYCODE"));
			json.put("symbol", row.get("CURRENCYSYMBOL"));
			json.put("exchange_rate", row.get("EXCHANGERATE"));
			json.put("is_base_currency", Boolean.TRUE.equals(row.get("ISBASECURRENCY")));
		}
		return json;
	}

	public JSONObject getBaseCurrencyJson() throws Exception
	{
		return toJson(getBaseCurrencyRow());
	}

	/** The vendor's currency as a Currency row (the base currency when the vendor has none). */
	public DataObject getVendorCurrencyDO(Long vendorId) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("VendorDefinition"));
		String[] currencyId = {"CURRENCYID"};
		query.addJoin(new Join("VendorDefinition", "Currency", currencyId, currencyId, Join.INNER_JOIN));
		query.addSelectColumn(Column.getColumn("Currency", "*"));
		query.setCriteria(new Criteria(Column.getColumn("VendorDefinition", "VENDORID"), vendorId, QueryConstants.EQUAL));
		DataObject dObject = DataAccess.get(query);
		if (!dObject.containsTable("Currency")) {
			dObject = DataAccess.get("Currency", eq("ISBASECURRENCY", Boolean.TRUE));
		}
		return dObject;
	}

	public JSONObject getVendorCurrencyInfo(Long vendorId) throws Exception
	{
		DataObject dObject = getVendorCurrencyDO(vendorId);
		return toJson(dObject.containsTable("Currency") ? dObject.getFirstRow("Currency") : null);
	}

	public String getVendorCurrencySymbol(Long vendorId) throws Exception
	{
		DataObject dObject = getVendorCurrencyDO(vendorId);
		return dObject.containsTable("Currency") ? (String) dObject.getFirstValue("Currency", "CURRENCYSYMBOL") : null;
	}

	/** Exchange rate to the base currency of the currency with this code, or null. */
	public Double getAssociatedExchangeRate(String currencyCode) throws Exception
	{
		Row row = getCurrencyRow(eq("CURRENCYCODE", currencyCode));
		return row == null ? null : (Double) row.get("EXCHANGERATE");
	}

	private Iterator getCurrencies(boolean frequent) throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("Currency"));
		query.addSelectColumn(Column.getColumn("Currency", "*"));
		query.setCriteria(eq("FREQUENTCURRENCY", Boolean.valueOf(frequent)));
		query.addSortColumn(new SortColumn(Column.getColumn("Currency", "CURRENCYNAME"), true));
		DataObject dObject = DataAccess.get(query);
		return dObject.containsTable("Currency") ? dObject.getRows("Currency") : new ArrayList().iterator();
	}

	/** The currencies offered for vendors (Currency rows, by name). */
	public Iterator getAllFrequentCurrency() throws Exception
	{
		return getCurrencies(true);
	}

	/** The other known currencies, which can be added to the offered ones. */
	public Iterator getAllOtherCurrency() throws Exception
	{
		return getCurrencies(false);
	}

	/** Offers a currency for vendors, with its symbol and exchange rate to the base currency. */
	public void addNewFrequentCurrency(Long currencyId, String symbol, Double exchangeRate) throws Exception
	{
		DataObject dObject = DataAccess.get("Currency", eq("CURRENCYID", currencyId));
		if (!dObject.containsTable("Currency")) {
			return;
		}
		Row row = dObject.getFirstRow("Currency");
		row.set("FREQUENTCURRENCY", Boolean.TRUE);
		if (symbol != null && symbol.trim().length() > 0) {
			row.set("CURRENCYSYMBOL", symbol.trim());
		}
		row.set("EXCHANGERATE", exchangeRate);
		dObject.updateRow(row);
		DataAccess.update(dObject);
	}

	/** Changes the symbol of the base currency from oldSymbol to newSymbol. */
	public void updateBaseCurrency(String newSymbol, String oldSymbol) throws Exception
	{
		if (newSymbol == null || newSymbol.equals(oldSymbol)) {
			return;
		}
		DataObject dObject = DataAccess.get("Currency", eq("ISBASECURRENCY", Boolean.TRUE));
		if (dObject.containsTable("Currency")) {
			Row row = dObject.getFirstRow("Currency");
			row.set("CURRENCYSYMBOL", newSymbol);
			dObject.updateRow(row);
			DataAccess.update(dObject);
		}
	}

	/** True when any cost is recorded against an asset (ResourceCost). */
	public boolean isCostEntryExist() throws Exception
	{
		SelectQuery query = new SelectQueryImpl(Table.getTable("ResourceCost"));
		query.addSelectColumn(Column.getColumn("ResourceCost", "RESOURCECOSTID"));
		query.setRange(new com.adventnet.ds.query.Range(1, 1));
		return DataAccess.get(query).containsTable("ResourceCost");
	}
}
