/*
 * Supplies one record of bill details to a JasperReports report. The constructor keeps the map
 * from CustomJRSource.getFirstSubReport, and getFieldValue looks each field up in it by name,
 * converting the value to the field's declared class.
 */
package com.adventnet.mspdesk.billing.datasource;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

public class BillDetailDataSource  implements JRDataSource{

 HashMap billDetails = new HashMap();

	public BillDetailDataSource(HashMap map) throws Exception{

	CustomJRSource cs = new CustomJRSource(map);
	billDetails = cs.getFirstSubReport();
	}
	/**
	 * Starts at 1 and becomes 2 on the first next call, so every later call returns false.
	 */
	int size =1;
	// Yields exactly one record
	public boolean next() throws JRException {
		boolean b=false;
		if(size==1){
			b=true;
			size++;
		}
		return b;
	}
	public Object getFieldValue(JRField field) throws JRException {
		String type = field.getValueClassName();
		// A name missing from the map yields null rather than an error.
		Object value = billDetails.get(field.getName());
		if(value != null){
			return retValue(value, type);
		}
		return null;
	}

	private Object retValue(Object val, String type){

		if("java.lang.Long".equals(type)){
			val = Long.parseLong(val.toString());
		}else if("java.lang.Double".equals(type)){
			// Doubles are rounded to two places through text: 7.456 becomes "7.46" and then 7.46.
			String value = roundTwoDecimals(Double.parseDouble(val.toString()));
			val = Double.parseDouble(value);
			}else if("java.lang.String".equals(type)){
			val = val.toString();
			}

			return val;
		}

	private String roundTwoDecimals(Double d) {
        DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
		return (df.format(d));
	}

}
