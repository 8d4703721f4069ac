/*
 * Narrows the products offered as allowed values when the referring entity is an Asset. Products
 * whose component type belongs to the Consumable or Software resource type are excluded. The
 * exclusion is a NOT IN against a subquery and is combined with whatever criteria the parent
 * handler supplies. Every other referring entity gets the parent criteria unchanged.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import org.json.JSONObject;

public class ProductEntityHandler extends PartialDataHandler{

    public ProductEntityHandler(Entity entity) {
        super(entity);
    }

    @Override
    public Criteria getCriteriaForAllowedValues(Entity referringEntity, Field referringField, Long referringEntityId, JSONObject thisEntityJSON, Long currentValueInDB, APIRequest apiRequest) throws Exception {
    	if("Asset".equalsIgnoreCase(referringEntity.getName())) {
    		// exclude products whose product type belongs to a consumable or software resource type
    		String[] excludingTypes={"Consumable","Software"};
			// Subquery: ComponentType.COMPONENTTYPEID from ResourceType, inner-joined (join type
			// 2) to ComponentType and ComponentDefinition, limited to the excluded resource types
			// (operator 8, "in").
			SelectQuery exclusingIds= new SelectQueryImpl(Table.getTable("ResourceType")); 																			// ResourceType
    		exclusingIds.addSelectColumn(Column.getColumn("ComponentType", "COMPONENTTYPEID"));																			//No I18N
    		exclusingIds.addJoin(new Join("ResourceType","ComponentType", new String[]{"RESOURCETYPEID"}, new String[]{"RESOURCETYPEID"},2));				// ResourceType and ComponentType inner join
    		exclusingIds.addJoin(new Join("ComponentType","ComponentDefinition", new String[]{"COMPONENTTYPEID"}, new String[]{"COMPONENTTYPEID"},2));		// ComponentType and ComponentDefinition inner join
			exclusingIds.setCriteria(new Criteria(Column.getColumn("ResourceType", "TYPE"),excludingTypes,8)); // ResourceType is Software or Consumable
    		// Wrapping the query in a DerivedColumn embeds it in the main query, so the excluded
    		// ids are resolved by the database at query time rather than fetched beforehand.
    		DerivedColumn dc = new DerivedColumn("RESOURCETYPEID", exclusingIds);
    		Criteria prodTypeRuleForAssets = new Criteria(Column.getColumn("ComponentDefinition", "COMPONENTTYPEID"),dc,9); // ComponentDefinition.COMPONENTTYPEID not in :exclusingIds:
    		
    		// The parent may return null. In that case the exclusion rule alone is returned;
    		// otherwise it is joined to the parent criteria with and.
    		Criteria mainCrit = super.getCriteriaForAllowedValues(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB, apiRequest);
    		if(mainCrit != null){
    			mainCrit.and(prodTypeRuleForAssets);
    			return mainCrit;
    		}
    		return prodTypeRuleForAssets;
    		
    	}
    	return super.getCriteriaForAllowedValues(referringEntity, referringField, referringEntityId, thisEntityJSON, currentValueInDB, apiRequest);
    }

}
