/*
 * Limits which product types are offered as allowed values, depending on the referring entity. For
 * an existing Product whose resource type is Software, only that product's current component type
 * is offered. For any other existing Product, types whose resource type is Software are excluded.
 * For an Asset, both Consumable and Software types are excluded. A Product without an id, and any
 * other entity, get the parent criteria. getCommonCriteria runs its lookup immediately and turns
 * the resulting resource type ids into a NOT IN list. The allowed-values field list also gains
 * internal_name.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONObject;

public class ProductTypeEntityHandler extends PartialDataHandler {

	public ProductTypeEntityHandler(Entity entity) {
		super(entity);
	}
    
	@Override
	public Criteria getCriteriaForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, ArrayList<Long> currentValueInDB, APIRequest apiRequest) throws Exception {
		String[] excludingTypes={"Consumable","Software"};
		
		// Computed before branching so every restricting branch can join its rule to it; the
		// Product-without-id branch and the final fallback call the parent again instead.
		Criteria mainCrit = super.getCriteriaForAllowedValues(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB, apiRequest);
		if("Product".equalsIgnoreCase(referringEntity.getName())) {
			if(referringEntityId != null) {
				// The comparison below is case-sensitive, so only the exact name "Software" takes
				// the software branch.
				String compType = AssetApiUtil.getResourceTypeForComponentId(referringEntityId);		// resource type name of the product
				if(compType.equals("Software")) {
					// Reads the product's own ComponentDefinition row to get its current type id.
					// For example, product 42 with COMPONENTTYPEID 7 yields the rule
					// COMPONENTTYPEID = 7, so a software product is offered only its existing
					// type.
					SelectQuery SwChange = new SelectQueryImpl(Table.getTable("ComponentDefinition"));
					SwChange.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"));					// component details - component type id
					SwChange.addSelectColumn(Column.getColumn("ComponentDefinition", "COMPONENTID"));						// component details - component id
					SwChange.setCriteria(new Criteria(Column.getColumn("ComponentDefinition","COMPONENTID" ), referringEntityId, 0));	// component id matches with component id
					DataObject SwType=DataAccess.get(SwChange);																	// get data
					Row r=SwType.getRow("ComponentDefinition");																	// get row
					Long typeId=(Long) r.get("COMPONENTTYPEID");																	// get component type id value from row
					Criteria prodTypeRuleForSoftware = new Criteria(Column.getColumn("ComponentType","COMPONENTTYPEID" ), typeId, 0); // component type id matches
					if(mainCrit != null){
		    			mainCrit.and(prodTypeRuleForSoftware);
		    			return mainCrit;
		    		}
					return prodTypeRuleForSoftware;
				}else {
					// A non-software product may use any type except those of the Software
					// resource type; Consumable types stay allowed here.
					Criteria prodTypeRuleForNonSoftware = getCommonCriteria(new String[] {"Software"});
					if(mainCrit != null){
		    			mainCrit.and(prodTypeRuleForNonSoftware);
		    			return mainCrit;
		    		}
					return prodTypeRuleForNonSoftware;
				}
			}else {
				// With no id, as for a product not yet saved, no type restriction is added.
				return super.getCriteriaForAllowedValues(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB, apiRequest);
			}
		}else if("Asset".equalsIgnoreCase(referringEntity.getName())) {
			Criteria prodTypeRuleForAssets = getCommonCriteria(excludingTypes);
			if(mainCrit != null){
    			mainCrit.and(prodTypeRuleForAssets);
    			return mainCrit;
    		}
			return prodTypeRuleForAssets;
		}
		return super.getCriteriaForAllowedValues(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB, apiRequest);
	}
	
	/**
	 * Runs the query now through DataAccess.get instead of embedding a subquery. The inner join to
	 * ComponentType returns only resource types that have at least one component type.
	 */
	public Criteria getCommonCriteria(String[] excludingTypes) throws DataAccessException {
		SelectQuery exclusingIds= new SelectQueryImpl(Table.getTable("ResourceType")); 										// ResourceType
		exclusingIds.addSelectColumn(Column.getColumn("ResourceType", "RESOURCETYPEID"));									//No I18N		// from resource type table select resource type id
		exclusingIds.addJoin(new Join("ResourceType","ComponentType", new String[]{"RESOURCETYPEID"}, new String[]{"RESOURCETYPEID"},2));
		exclusingIds.setCriteria(new Criteria(Column.getColumn("ResourceType", "TYPE"),excludingTypes,8));		// resource types named in excludingTypes
		DataObject swDO = DataAccess.get(exclusingIds);
		ArrayList<Long> excludedIds = new ArrayList<>();
		Iterator<Row> it = swDO.getRows("ResourceType");
		while(it.hasNext()) {
			Row r= it.next();
			Long resid=(Long) r.get("RESOURCETYPEID");
			excludedIds.add(resid);
		}																				
		// Operator 9 is "not in" on ComponentType.RESOURCETYPEID. For example, if Software has id
		// 5 and Consumable has id 6, the rule is RESOURCETYPEID not in (5, 6).
		return new Criteria(Column.getColumn("ComponentType","RESOURCETYPEID"), excludedIds.toArray(), 9);
	}

	@Override
    public String[] getFieldsForAllowedValues() {
        String[] fields = super.getFieldsForAllowedValues();
        fields = Arrays.copyOf(fields, fields.length + 1);
        fields[fields.length - 1] = "internal_name";
        return fields;
    }
}
