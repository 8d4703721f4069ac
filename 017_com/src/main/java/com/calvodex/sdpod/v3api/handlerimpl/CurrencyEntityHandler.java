/*
 * Adds a "code" entry to the cached handler's allowed-values field list.
 */
package com.calvodex.sdpod.v3api.handlerimpl;

import com.calvodex.sdpod.v3api.entity.Entity;

import java.util.Arrays;

public class CurrencyEntityHandler extends CachedEntityHandler
{
	public CurrencyEntityHandler(Entity entity) {
		super(entity);
	}

	@Override
	public String[] getFieldsForAllowedValues() {
		String[] fields =  super.getFieldsForAllowedValues();
		// Add one more item for the 'code'.
		String[] extraFields = Arrays.copyOf(fields, fields.length + 1);
        // Arrays.copyOf leaves one trailing null slot, which is filled here, so a two-field list
        // becomes three.
        extraFields[fields.length] = "code";
        return extraFields;
	}
	
}
