package com.adventnet.servicedesk.reports.utils;

import com.adventnet.servicedesk.common.StringUtil;
import com.calvodex.servicedesk.helpdesk.reports.util.ReportStabilityUtil;

import java.io.Serializable;
import java.sql.ResultSet;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * JRDataSource implementation backed by a ResultSet.
 *
 */
public class CustomDataSource implements JRDataSource, Serializable{

	private int index = -1;
	private ResultSet rs = null;
	public CustomDataSource () {
		
	}
	
	public CustomDataSource (ResultSet rs) {
		this.rs = rs;
	}
	/**
	 * Just calls the resultset next method.
	 */
	public boolean next() throws JRException {
		boolean b = false;
		try{
			// Exceptions are passed on to the report engine.
			b =  rs.next();
		}catch(Exception e){
			throw new JRException(e);
		}
		return b;
	}

	/**
	 * Parses fields named SDFIELD_N and returns N when the name follows the
	 * convention; returns -1 when the name does not match.
	 */
	private static int parseSafeFieldIndex(String fieldName) {
		if (fieldName == null || !fieldName.startsWith("SDFIELD_")) {
			return -1;
		}
		try {
			return Integer.parseInt(fieldName.substring("SDFIELD_".length()));
		} catch (NumberFormatException e) {
			return -1;
		}
	}


	/**
	 * Returns the value of the column numbered by the field's SDFIELD_N name,
	 * read according to the field's value class.
	 */
	public Object getFieldValue(JRField field) throws JRException {
		Object val = null;
		String  type = field.getValueClassName();
		// Maps "SDFIELD_3" to JDBC column 3. Other names, and N below 1, are rejected because
		// columns start at 1.
		int colIndex = parseSafeFieldIndex(field.getName());
		if (colIndex < 1) {
			// Fields with other or malformed names reach here.
			throw new JRException("Unexpected field name not following SDFIELD_N convention: " + field.getName());
		}
		try{
			if("java.lang.Long".equals(type)){
				// JDBC returns 0, not null, for SQL NULL in the numeric getters.
				val = rs.getLong(colIndex);	
			}else if("java.util.Date".equals(type)){
				val = rs.getDate(colIndex);	
			}else if("java.lang.String".equals(type)){
				val = rs.getString(colIndex);
				if (val != null) {
					val = StringUtil.getInstance().getUnHTMLTrimmedString(val.toString(), -1, "Reports");
					val = StringUtil.getInstance().replaceVulnarableChar(val.toString());
					val = ReportUtil.getInstance().revertSpecialCharacters(val.toString()); 
					// Runs after the clean-up steps, so the limit counts cleaned text. 0 means no
					// limit. For example, a limit of 10 and 15 characters gives the first 10 plus
					// "...".
					int maxChars = ReportStabilityUtil.getInstance().getDescCharactersSizeLimit();
					if(maxChars != 0 && val.toString().length() > maxChars)
					{
						val = val.toString().substring(0, maxChars)+"..."; 
					}
				}
			}else if("java.lang.Double".equals(type)){
				val = rs.getDouble(colIndex);
			}else if("java.lang.Integer".equals(type)){
				val = rs.getInt(colIndex);
			}else if("java.math.BigDecimal".equals(type)){
				val = rs.getBigDecimal(colIndex);
			}else{
				val = rs.getObject(colIndex);
			}
		}catch (Exception e) {
			throw new JRException(e);
		}
		return val;
	}
}
