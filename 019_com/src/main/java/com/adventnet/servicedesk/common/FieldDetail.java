package com.adventnet.servicedesk.common;

import com.adventnet.facilities.common.FDFieldDetail;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One field of a request (or problem/change) form: name, label, value, display value, type,
 * allowed values and layout. The facilities module's FDFieldDetail holds the same field; the
 * help desk uses it under this name.
 */
public class FieldDetail extends FDFieldDetail
{
	public FieldDetail(String name, String displayName, Object value, String displayValue, boolean mandatory) throws Exception
	{
		super(name, displayName, value, displayValue, mandatory);
	}

	public FieldDetail(String name, String displayName, Object value, String displayValue, boolean mandatory, String type, ArrayList allowedValues) throws Exception
	{
		super(name, displayName, value, displayValue, mandatory, type, allowedValues);
	}

	public FieldDetail(String fieldID, String fieldName, String fieldType)
	{
		super(fieldID, fieldName, fieldType);
	}

	public FieldDetail(HashMap fieldProperties)
	{
		super(fieldProperties);
	}
}
