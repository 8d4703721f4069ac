/*
 * Wraps CustomDataSource so that a field's value can be rewritten by a class configured for that
 * field. The parent's getFieldValue still checks the SDFIELD_N name and reads the column. Then the
 * field's description, or its name when the description is null, is looked up in transformerMap. A
 * match names a class that is loaded by reflection, instantiated, and whose
 * getModifiedFieldValue(Object) result replaces the value. Any failure in that step is logged and
 * the untransformed value is returned.
 */
package com.adventnet.servicedesk.reports.utils;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * Data source that passes field values through the transformer classes
 * configured per field.
 */
public class SDCustomDataSource extends CustomDataSource {

	private static Logger logger = Logger.getLogger(SDCustomDataSource.class
			.getName());

	private Map transformerMap = null;

	public SDCustomDataSource() {

	}

	public SDCustomDataSource(ResultSet rs) {
		super(rs);
	}

	public SDCustomDataSource(ResultSet rs, Map transformerMap) {
		super(rs);
		// Copies the map, so later changes to the caller's map do not affect this source.
		this.transformerMap = new HashMap(transformerMap);
	}

	/**
	 * Applies the transformer class configured for the field, if any, to the
	 * value read from the result set.
	 */
	@Override
	public Object getFieldValue(JRField field) throws JRException {

		Object val = super.getFieldValue(field);
		String fieldName = field.getDescription();
		if (fieldName == null) {
			fieldName = field.getName();
		}
		try {
			Set transformerSet = transformerMap.keySet();
			if (transformerSet.contains(fieldName)) {
				String className = (String) transformerMap.get(fieldName);
				// The class is loaded and a new instance is made on every call for every matching
				// field. It needs a public no-argument constructor and a public
				// getModifiedFieldValue(Object).
				Class classObject = Class.forName(className);
				Object objInstance = classObject.newInstance();

				Class[] paramsObj = new Class[1];
				paramsObj[0] = Object.class;
				Object[] paramsValue = new Object[1];
				paramsValue[0] = val;
				Method method = classObject.getMethod(
						"getModifiedFieldValue", paramsObj);
				return method.invoke(objInstance, paramsValue);
			} else {
				return val;
			}
		} catch (Exception ex) {
			logger.log(Level.SEVERE,
					"Exception in modifying site id to account name:"
							+ ex.getMessage());
			ex.printStackTrace();
			return val;
		}
	}
}
