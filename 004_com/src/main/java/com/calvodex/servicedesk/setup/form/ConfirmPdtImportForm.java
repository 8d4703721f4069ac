/*
 * A form bean for confirming a product import, extending UDFForm with one String property per
 * value the confirm page submits. It holds the uploaded file's name, path and encoding, and the
 * product's name, type, part number, warranty years and months, unit price and comments. It adds
 * twelve character, four long and four date user-defined values, and each date value has its own
 * format value. The step and importData properties carry the page's progress and payload. Every
 * property is a plain String with a matching getter and setter, so values that look numeric or
 * date-like, such as warranty, price, udf_long and udf_date, reach the caller unparsed. Any
 * conversion or validation happens in the code that reads the form.
 */
package com.calvodex.servicedesk.setup.form;

import com.adventnet.servicedesk.UDFForm;

public class ConfirmPdtImportForm extends UDFForm 
{
	/**
	 * The fields have package-private access, so classes in this package can read or write them
	 * directly as well as through the accessors. Each one stays null until it is set.
	 */
	String fileName=null;
	String filePath=null;
	String fileEncoding=null;

	/**
	 * The product name and type are held as submitted, with no trimming, so a caller that looks
	 * them up must normalise them itself.
	 */
	String product=null;
	String productType =null;

	/**
	 * Warranty years, warranty months and unit price are held as text. For example, "2" and "6"
	 * stay strings, and a caller must parse them before it can do any arithmetic.
	 */
	String partNo =null;
	String warYrs =null;
	String warMts = null;
	String unitPrice = null;
	String comments =null;

	/**
	 * Twelve character slots, numbered 1 to 12. Each has its own getter and setter, so a page
	 * binds them by exact property name, such as udf_char7.
	 */
	String udf_char1 =null;
	String udf_char2 =null;
	String udf_char3 =null;
	String udf_char4 =null;
	String udf_char5 =null;
	String udf_char6 =null;
	String udf_char7 = null;
	String udf_char8 =null;
	String udf_char9 =null;
	String udf_char10 = null;
	String udf_char11 =null;
	String udf_char12 =null;
	/**
	 * Four long slots are also stored as String, so a non-numeric entry is accepted here and can
	 * only fail when a reader converts it.
	 */
	String udf_long1 = null;
	String udf_long2 =null;
	String udf_long3 = null;
	String udf_long4 =null;
	/**
	 * Four date slots hold the date text only. The matching udf_dateN_fmt property with the same
	 * number holds the format that text is in.
	 */
	String udf_date1 = null;
	String udf_date2 =null;
	String udf_date3 =null;
	String udf_date4 = null;
	/**
	 * Each format pairs with the date of the same number. For example, udf_date2_fmt describes
	 * udf_date2 and has no effect on the other dates.
	 */
	String udf_date1_fmt = null;
	String udf_date2_fmt =null;
	String udf_date3_fmt = null;
	String udf_date4_fmt = null;
	/**
	 * step and importData are plain strings, and this class gives neither one a fixed set of
	 * allowed values.
	 */
	String step =null;
	String importData =null;
	
	/**
	 * The setters only assign, so a later call simply overwrites an earlier one, and passing null
	 * clears the value.
	 */
	public void setFileName(String s)
	{
		fileName = s;
	}
	public String getFileName()
	{
		return fileName;
	}
	public void setFilePath(String s)
	{
		filePath = s;
	}
	public String getFilePath()
	{
		return filePath;
	}
	public void  setFileEncoding(String s)
	{
		fileEncoding = s;
	}
	public String getFileEncoding()
	{
		return fileEncoding;
	}
	public void setProduct(String s)
	{
		product = s;
	}
	public String getProduct()
	{
		return product;
	}
	public void setProductType(String s)
	{
		productType = s;
	}
	public String getProductType()
	{
		return productType;
	}

	public void setPartNo(String s)
	{
		partNo = s;
	}
	public String getPartNo()
	{
		return partNo;
	}
	public void setWarYrs(String s)
	{
		warYrs = s;
	}
	public String getWarYrs()
	{
		return warYrs;
	}
	public void setWarMts(String s)
	{
		warMts = s;
	}
	public String getWarMts()
	{
		return warMts;
	}

	public void setUnitPrice(String s)
	{
		unitPrice = s;
	}
	public String getUnitPrice()
	{
		return unitPrice;
	}
	public void setComments(String s)
	{
		comments = s;
	}
	public String getComments()
	{
		return comments;
	}

	public void setUdf_char1(String s)
	{
		udf_char1 = s;
	}
	public String getUdf_char1()
	{
		return udf_char1;
	}
	
	public void setUdf_char2(String s)
	{
		udf_char2 = s;
	}
	public String getUdf_char2()
	{
		return udf_char2;
	}
	
	public void setUdf_char3(String s)
	{
		udf_char3 = s;
	}
	public String getUdf_char3()
	{
		return udf_char3;
	}
	
	public void setUdf_char4(String s)
	{
		udf_char4 = s;
	}
	public String getUdf_char4()
	{
		return udf_char4;
	}
	
	public void setUdf_char5(String s)
	{
		udf_char5 = s;
	}
	public String getUdf_char5()
	{
		return udf_char5;
	}
	
	public void setUdf_char6(String s)
	{
		udf_char6 = s;
	}
	public String getUdf_char6()
	{
		return udf_char6;
	}
	
	public void setUdf_char7(String s)
	{
		udf_char7 = s;
	}
	public String getUdf_char7()
	{
		return udf_char7;
	}
	
	public void setUdf_char8(String s)
	{
		udf_char8 = s;
	}
	public String getUdf_char8()
	{
		return udf_char8;
	}
	
	public void setUdf_char9(String s)
	{
		udf_char9 = s;
	}
	public String getUdf_char9()
	{
		return udf_char9;
	}
	
	public void setUdf_char10(String s)
	{
		udf_char10 = s;
	}
	public String getUdf_char10()
	{
		return udf_char10;
	}
	
	public void setUdf_char11(String s)
	{
		udf_char11 = s;
	}
	public String getUdf_char11()
	{
		return udf_char11;
	}
	
	public void setUdf_char12(String s)
	{
		udf_char12 = s;
	}
	public String getUdf_char12()
	{
		return udf_char12;
	}
	
	public void setUdf_long1(String s)
	{
		udf_long1 = s;
	}
	public String getUdf_long1()
	{
		return udf_long1;
	}
	
	public void setUdf_long2(String s)
	{
		udf_long2 = s;
	}
	public String getUdf_long2()
	{
		return udf_long2;
	}
	
	public void setUdf_long3(String s)
	{
		udf_long3 = s;
	}
	public String getUdf_long3()
	{
		return udf_long3;
	}
	
	public void setUdf_long4(String s)
	{
		udf_long4 = s;
	}
	public String getUdf_long4()
	{
		return udf_long4;
	}
	
	public void setUdf_date1(String s)
	{
		udf_date1 = s;
	}
	public String getUdf_date1()
	{
		return udf_date1;
	}
	
	public void setUdf_date2(String s)
	{
		udf_date2 = s;
	}
	public String getUdf_date2()
	{
		return udf_date2;
	}
	
	public void setUdf_date3(String s)
	{
		udf_date3 = s;
	}
	public String getUdf_date3()
	{
		return udf_date3;
	}
	
	public void setUdf_date4(String s)
	{
		udf_date4 = s;
	}
	public String getUdf_date4()
	{
		return udf_date4;
	}

	public void setStep(String s)
	{
		step = s;
	}
	public String getStep()
	{
		return step;
	}
	public void setImportData(String s)
		{
			importData = s;
		}
	public String getImportData()
		{
			return importData;
		}

	/**
	 * The format accessors follow the same pattern as the date accessors. Setting a date does not
	 * set its format, so a caller has to set both.
	 */
	public void setUdf_date1_fmt(String s)
	{
		udf_date1_fmt = s;
	}
	public String getUdf_date1_fmt()
	{
		return udf_date1_fmt;
	}
	
	public void setUdf_date2_fmt(String s)
	{
		udf_date2_fmt = s;
	}
	public String getUdf_date2_fmt()
	{
		return udf_date2_fmt;
	}
	
	public void setUdf_date3_fmt(String s)
	{
		udf_date3_fmt = s;
	}
	public String getUdf_date3_fmt()
	{
		return udf_date3_fmt;
	}
	
	public void setUdf_date4_fmt(String s)
	{
		udf_date4_fmt = s;
	}
	public String getUdf_date4_fmt()
	{
		return udf_date4_fmt;
	}
}
