/*
 * Narrows the allowed values offered for a component-type reference when an id is given. A
 * Software component may only choose its current component type. Any other component is offered
 * only component types whose resource type is not Software. Each rule is ANDed to the incoming
 * criteria, or used alone when that is null. Without an id, the base criteria are returned
 * unchanged.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ProductEntityHandler extends PartialDataHandler {
	public ProductEntityHandler(Entity entity) {
		super(entity);
	}

	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit , Entity referEnt , Long id , Field referringField , JSONObject referEntJSON , ArrayList<Long> currentValueInDB , APIRequest apiRequest ) throws Exception{
		
			if(id != null){

				// The component's resource type name picks the branch. Only the exact text
				// "Software" takes the first branch.
				String compType = AssetApiUtil.getResourceTypeForComponentId(id);
				Criteria prodTypeRule = null;

				if(compType.equals("Software"))
				{
					//Software components are limited to their current component type.
					SelectQuery SwChange = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
					SwChange.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTTYPEID"));
					SwChange.addSelectColumn(Column.getColumn("ComponentDefinition","COMPONENTID"));

					SwChange.setCriteria(new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID"), id, QueryConstants.EQUAL));

					// Reads the component's current COMPONENTTYPEID from ComponentDefinition, and
					// the rule then pins ComponentType to that id.
					DataObject SwType = DataAccessUtil.getInstance().get(SwChange);
					Row r = SwType.getRow("ComponentDefinition");

					Long typeId =  (Long)r.get("COMPONENTTYPEID");

		            prodTypeRule = new Criteria(Column.getColumn("ComponentType","COMPONENTTYPEID"), typeId, QueryConstants.EQUAL);
					
					if(baseCrit!=null)
					{
						baseCrit = baseCrit.and(prodTypeRule);
						return baseCrit;
					}
					else
					{
						return prodTypeRule;
					}

				}
				else
				{
					// Non-software components exclude every resource type whose TYPE is Software.
					prodTypeRule = getCommonCriteria(new String[]{"Software"});
					if(baseCrit!=null)
					{
						baseCrit = baseCrit.and(prodTypeRule);
						return baseCrit;
					}
					else
					{
						return prodTypeRule;
					}
				}
			}
		
		return baseCrit;
	}

	/**
	 * Collects the RESOURCETYPEIDs whose TYPE is in excludingTypes. The inner join keeps only
	 * resource types that have at least one ComponentType. It returns a NOT_IN criterion on
	 * ComponentType.RESOURCETYPEID. For example, {"Software"} excludes every component type of a
	 * Software resource type.
	 */
	public Criteria getCommonCriteria(String[] excludingTypes) throws Exception
	{
		SelectQuery exclusingIds = new SelectQueryImpl(Table.getTable("ResourceType"));
		exclusingIds.addSelectColumn(Column.getColumn("ResourceType","RESOURCETYPEID"));
		exclusingIds.addJoin(new Join("ResourceType", "ComponentType", new String[]{"RESOURCETYPEID"}, new String[]{"RESOURCETYPEID"}, Join.INNER_JOIN));
		exclusingIds.setCriteria(new Criteria(Column.getColumn("ResourceType", "TYPE"), excludingTypes, QueryConstants.IN));

		DataObject swDO = DataAccessUtil.getInstance().get(exclusingIds);

		ArrayList<Long> excludedIds = new ArrayList<Long>();
		
		Iterator<Row> it = swDO.getRows("ResourceType");
		while(it.hasNext())
		{
			Row r = it.next();
			Long resid = (Long)r.get("RESOURCETYPEID");
			excludedIds.add(resid);
		}

		return  new Criteria(Column.getColumn("ComponentType", "RESOURCETYPEID"), excludedIds.toArray(), QueryConstants.NOT_IN);
                
	}
}
