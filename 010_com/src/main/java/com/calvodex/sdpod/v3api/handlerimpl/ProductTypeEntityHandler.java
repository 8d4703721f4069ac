/*
 * Extends the parent's allowed-values handling: internal_name is appended to the returned fields.
 * A criterion comparing ResourceType.TYPE with "Software" (comparator 1) is ANDed to the base
 * criteria, or used alone when the base is null.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.entity.Field;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

public class ProductTypeEntityHandler extends PartialDataHandler {
	public ProductTypeEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	public  String[] getFieldsForAllowedValues() {

		String[] retString = super.getFieldsForAllowedValues();
		// Copies into an array one longer so the inherited fields keep their order, and
		// internal_name goes last. For example, ["id","name"] becomes
		// ["id","name","internal_name"].
		retString = Arrays.copyOf(retString, retString.length+1);
		retString[retString.length-1] = "internal_name";

		return retString;

	}
	protected Criteria modifyCriteriaForReferEntityAllowedValues(Criteria baseCrit , Entity referEnt , Long id , Field referringField , JSONObject referEntJSON , ArrayList<Long> currentValueInDB , APIRequest apiRequest ) throws Exception{

		Criteria tmpCrit = new Criteria(Column.getColumn("ResourceType", "TYPE"), "Software", 1);
		baseCrit = (baseCrit==null) ? tmpCrit : baseCrit.and(tmpCrit);  
		return baseCrit;
	}
}
