package com.adventnet.servicedesk.setup.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.DBUtilities;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * Which requester fields an Active Directory import fills, and from which AD attribute: the fields
 * switched on in ImportADFields (all of them until the import settings are first saved).
 */
public class SDADMappingUtil {

	private static Logger logger = Logger.getLogger(SDADMappingUtil.class.getName());

	private static SDADMappingUtil mappingUtil = null;

	/** Requester field, ImportADFields column that switches it on, AD attribute it is read from. */
	private static final String[][] FIELDS = {
		{"email", "EMAIL", "mail"},
		{"phone", "PHONE", "telephoneNumber"},
		{"mobile", "MOBILE", "mobile"},
		{"jobTitle", "JOB", "title"},
		{"department", "DEPARTMENT", "department"},
	};

	public static synchronized SDADMappingUtil getInstance() {
		if (mappingUtil == null) {
			mappingUtil = new SDADMappingUtil();
		}
		return mappingUtil;
	}

	/** Requester field name to AD attribute name, for the fields the import of the domain fills. */
	public Properties getSDADMapping(String domainName) throws Exception {
		DataObject settingsDO = DBUtilities.getInstance().getRows("ImportADFields", null);
		Properties mapping = new Properties();
		for (String[] field : FIELDS) {
			if (!settingsDO.containsTable("ImportADFields") || Boolean.TRUE.equals(settingsDO.getFirstValue("ImportADFields", field[1]))) {
				mapping.setProperty(field[0], field[2]);
			}
		}
		logger.log(Level.FINE, "AD field mapping for domain {0} : {1}", new Object[]{domainName, mapping});
		return mapping;
	}

	/** The AD attribute the requester field is read from, or null when the import does not fill it. */
	public String getADFieldName(String sdFieldName, Properties sdadProps) {
		return sdadProps == null ? null : sdadProps.getProperty(sdFieldName);
	}

	public boolean isNullOrEmpty(String value) {
		return value == null || value.trim().length() == 0;
	}

	/** The additional (udf_) requester fields in the mapping, each as columnName and the dataTypeID of its attribute. */
	public ArrayList<JSONObject> getConfiguredUserAdditionalFields(Properties sdadProps, String domainName) throws Exception {
		ArrayList<JSONObject> fields = new ArrayList<JSONObject>();
		if (sdadProps == null) {
			return fields;
		}
		for (Enumeration<Object> keys = sdadProps.keys(); keys.hasMoreElements();) {
			String columnName = (String) keys.nextElement();
			if (columnName.startsWith("udf_")) {
				Criteria criteria = new Criteria(Column.getColumn("Attributes", "COLUMNNAME"), columnName, QueryConstants.EQUAL, false);
				JSONObject field = new JSONObject();
				field.put("columnName", columnName);
				field.put("dataTypeID", String.valueOf(DBUtilities.getInstance().getResultObject("Attributes", criteria, "DATATYPE")));
				fields.add(field);
			}
		}
		return fields;
	}
}
