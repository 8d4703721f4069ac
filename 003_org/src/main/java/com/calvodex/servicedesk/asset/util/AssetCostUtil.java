package com.calvodex.servicedesk.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.DepreciationUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Costs of an asset: its purchase cost (ResourceToCost.PURCHASECOST), the other costs booked on
 * it (ResourceCost rows of the cost factors other than "Purchase Cost"), the purchase costs of the
 * components attached to it (ResourceAssociation), its current book value after depreciation, and
 * their total, kept up to date in ResourceToCost.
 */
public class AssetCostUtil
{
	private static AssetCostUtil instance = null;

	public static synchronized AssetCostUtil getInstance()
	{
		if (instance == null) {
			instance = new AssetCostUtil();
		}
		return instance;
	}

	private static Criteria eq(String table, String column, Object value)
	{
		return new Criteria(Column.getColumn(table, column), value, QueryConstants.EQUAL);
	}

	private static double value(Object number)
	{
		return number == null ? 0 : ((Number) number).doubleValue();
	}

	/** Sum of the costs given; nulls count as 0. */
	public Double getTotalCost(Double purchaseCost, Double operationalCost, Double disposalCost, Double componentCost)
	{
		return value(purchaseCost) + value(operationalCost) + value(disposalCost) + value(componentCost);
	}

	/**
	 * The asset's costs: PurchaseCost, OperationalCost (booked costs other than purchase and
	 * disposal), DisposalCost (booked under a factor named "Disposal Cost"), ComponentCost,
	 * CurrentCost (book value) and TotalCost.
	 */
	public HashMap getAssetCostsAsHashMap(Long resourceId) throws Exception
	{
		HashMap costs = new HashMap();
		DataObject toCost = DataAccess.get("ResourceToCost", eq("ResourceToCost", "RESOURCEID", resourceId));
		Double purchase = toCost.containsTable("ResourceToCost") ? toDouble(toCost.getFirstValue("ResourceToCost", "PURCHASECOST")) : null;
		double operational = 0;
		double disposal = 0;
		DataObject booked = DataAccess.get("ResourceCost", eq("ResourceCost", "RESOURCEID", resourceId));
		if (booked.containsTable("ResourceCost")) {
			DataObject factors = DataAccess.get("ResourceCostFactor", (Criteria) null);
			for (Iterator it = booked.getRows("ResourceCost"); it.hasNext();) {
				Row row = (Row) it.next();
				Object factor = factors.getValue("ResourceCostFactor", "COSTFACTORDESC", eq("ResourceCostFactor", "RESOURCECOSTFACTORID", row.get("RESOURCECOSTFACTORID")));
				if ("Purchase Cost".equals(factor)) {
					if (purchase == null) {
						purchase = value(row.get("COST"));
					}
				} else if ("Disposal Cost".equals(factor)) {
					disposal += value(row.get("COST"));
				} else {
					operational += value(row.get("COST"));
				}
			}
		}
		double component = 0;
		DataObject parts = DataAccess.get("ResourceAssociation", eq("ResourceAssociation", "ASSTTORESOURCEID", resourceId));
		if (parts.containsTable("ResourceAssociation")) {
			for (Iterator it = parts.getRows("ResourceAssociation"); it.hasNext();) {
				Object child = ((Row) it.next()).get("RESOURCEID");
				DataObject childCost = DataAccess.get("ResourceToCost", eq("ResourceToCost", "RESOURCEID", child));
				if (childCost.containsTable("ResourceToCost")) {
					component += value(childCost.getFirstValue("ResourceToCost", "PURCHASECOST"));
				}
			}
		}
		Double current = new DepreciationUtil().getCurrentBookValue(resourceId);
		costs.put("PurchaseCost", purchase);
		costs.put("OperationalCost", Double.valueOf(operational));
		costs.put("DisposalCost", Double.valueOf(disposal));
		costs.put("ComponentCost", Double.valueOf(component));
		costs.put("CurrentCost", current != null ? current : purchase);
		costs.put("TotalCost", getTotalCost(purchase, operational, disposal, component));
		return costs;
	}

	/**
	 * Recalculates the asset's costs into its ResourceToCost row (made when missing). With
	 * recalculateDepreciation, its depreciation is recalculated first when configured.
	 */
	public void updateAssetCosts(Long resourceId, boolean recalculateDepreciation) throws Exception
	{
		if (resourceId == null) {
			return;
		}
		DepreciationUtil depreciation = new DepreciationUtil();
		if (recalculateDepreciation && depreciation.getResourceTableInfo(resourceId)) {
			depreciation.depreciationCalculation(resourceId);
		}
		HashMap costs = getAssetCostsAsHashMap(resourceId);
		DataObject dObject = DataAccess.get("ResourceToCost", eq("ResourceToCost", "RESOURCEID", resourceId));
		boolean isNew = !dObject.containsTable("ResourceToCost");
		Row row = isNew ? new Row("ResourceToCost") : dObject.getFirstRow("ResourceToCost");
		row.set("RESOURCEID", resourceId);
		row.set("PURCHASECOST", costs.get("PurchaseCost"));
		row.set("CURRENTCOST", costs.get("CurrentCost"));
		row.set("OPERATIONALCOST", costs.get("OperationalCost"));
		row.set("TOTALCOST", costs.get("TotalCost"));
		if (isNew) {
			dObject.addRow(row);
			DataAccess.add(dObject);
		} else {
			dObject.updateRow(row);
			DataAccess.update(dObject);
		}
	}

	private static Double toDouble(Object number)
	{
		return number == null ? null : Double.valueOf(((Number) number).doubleValue());
	}
}
