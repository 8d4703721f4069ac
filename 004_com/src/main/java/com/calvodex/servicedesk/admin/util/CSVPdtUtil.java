/*
 * Imports product definitions from an uploaded CSV file, creating products whose name is new and
 * updating those whose name already exists. The caller's import form supplies the column index of
 * each standard field plus a map of user-defined-field columns; the first CSV line is taken as the
 * header row. Each data row fills a product form and a warranty form, has its user-defined values
 * checked by validateUDFField, gets its product type resolved to an id, and is then added or saved
 * through ProductUtil. Rejected rows are written to two per-user CSV files, and the per-outcome
 * counts are returned as strings.
 */
package com.calvodex.servicedesk.admin.util;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.setup.form.AdminCompVendorForm;
import com.adventnet.servicedesk.setup.form.ProductDefForm;
import com.adventnet.servicedesk.util.CSVReader;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.servicedesk.setup.form.ConfirmPdtImportForm;
import com.calvodex.servicedesk.setup.util.ProductUtil;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CSVPdtUtil{

	
	private static Logger logger = Logger.getLogger(CSVPdtUtil.class.getName());
	
	/**
	 * Shared instance created on the first getInstance call and returned by every later call.
	 */
	private static CSVPdtUtil csvPdtUtil = null;
	
	public static CSVPdtUtil getInstance() throws Exception{
		if(csvPdtUtil==null){
			csvPdtUtil = new CSVPdtUtil();
		}
		return csvPdtUtil;
	}
	
	/**
	 * Returns counts keyed TOTAL, ADDED, FAILED, UPDATED, INSUFFICIENT, NAME_UNAVAILABLE and
	 * UNKNOWN_ERROR. Rows that fail user-defined-field validation or product type lookup add to
	 * FAILED but not TOTAL, because they continue before the TOTAL increment.
	 */
	public Hashtable importCSVData(InputStream stream,ConfirmPdtImportForm cif, String fileEnc)
        throws Exception
	{
		Hashtable addition_details = new Hashtable();
		int totalEntries	      = 0;
		int addSuccess		      = 0;
		int updateSuccess	      = 0;
		int addFailure            = 0;
		int insufficient	      = 0;
		int nameUnavailable       = 0;
		int unknownError	      = 0;
		CSVReader reader  	      = new CSVReader(new InputStreamReader(stream, fileEnc));
		
		// Each value is a zero-based column position in the CSV row. A value outside the row's
		// range, such as -1, never matches the loop index below, so that field stays unset.
		int iproduct			  = Integer.parseInt(cif.getProduct());
		int iproductType		  = Integer.parseInt(cif.getProductType());
		int ipartNo				  = Integer.parseInt(cif.getPartNo());
		int iwYrs				  = Integer.parseInt(cif.getWarYrs());
		int iwMts				  = Integer.parseInt(cif.getWarMts());
		int iunitPrice			  = Integer.parseInt(cif.getUnitPrice());
		int icomments			  = Integer.parseInt(cif.getComments());
		Map udfIndexMapping = cif.getUdfMap();
		
		Vector headers    	      = new Vector();
		try{
		    // The first line is the header row and is never imported; its length caps how many
		    // columns of each data row are read for the standard fields.
		    headers.addAll(reader.getAllFieldsInLine());
			int i = 1,k = 1;
			
		}
		catch(Exception ettn){
			ettn.printStackTrace();
			reader.close();
			throw ettn;
		}
		FileOutputStream fos = null,fos1 = null;
    	OutputStreamWriter osr  = null,osr1 = null;
         
        try{
           
        	Long userId = ServiceDeskUtil.getInstance().getUserId();
        	// Resolves to ./Attachments/<userId>/csv/ relative to the working directory, so each
        	// user's failure files are kept apart.
        	String filePath = new StringBuffer().append(".").append(File.separator).append("Attachments").append(File.separator).append(userId.toString()).append(File.separator).append("csv").append(File.separator).toString();
            
        	String errorFileName = "failedProductsListWithErrors.csv";
        	String errorCSVFileName = "failedProductsList.csv";
        	
        	File errorFile = new File(filePath, errorFileName);
        	File errorCSVFile = new File(filePath, errorCSVFileName);
           
        	// Opening these streams truncates any failure lists left by an earlier import. The
        	// first file pairs each rejected row with its error; the second holds only the raw
        	// rows, so they can be corrected and imported again.
        	fos = new FileOutputStream(errorFile);
           	osr  = new OutputStreamWriter (fos);
           
        	fos1 = new FileOutputStream(errorCSVFile);
           	osr1  = new OutputStreamWriter (fos1);
        
        	
        	while (true)
			{
				Vector         currentRecord  = null;

				try
				{
					currentRecord = reader.getAllFieldsInLine();
				}
				catch (EOFException eof)
				{
					break;
				}
				catch (Exception ettn1)
				{
					ettn1.printStackTrace();
					// An unreadable line counts as an unknown error, a failure and an entry, but
					// it is not written to the failure files because no fields were read.
					unknownError++;
					addFailure++;
					totalEntries++;
					continue;
				}
				
				// A blank line reads as one empty field and is skipped without being counted.
				if ((currentRecord.size() == 1) && "".equals(currentRecord.get(0)))
				{
					continue;
				}
				
				
				ProductDefForm pdf = new ProductDefForm();
				AdminCompVendorForm cvf = new AdminCompVendorForm();
				boolean isPdtAlreadyAvailable = false;
				
				String componentName = "";
				String componentTypeName = "";
				String partNo = "";
				String description = "";
				String unitPrice = ""; 
				String WarrantyYears = "";
				String WarrantyMonths = "";
				
				// Uses the smaller of the row and header lengths. For example, a 9-field row under
				// a 7-column header reads columns 0 to 6 only.
				int size  = currentRecord.size()>headers.size()?headers.size():currentRecord.size();
				
				for(int j=0;j<size;j++)
				{
					String strData  = (String)currentRecord.get(j);
					String head		= (String)(headers.get(j));
				
					if(j ==iproduct)
					{
						// An empty or missing name is replaced with "Not Provided" and counted, so
						// the row is still imported under that placeholder name.
						if(strData == null || strData.equals("")){
							nameUnavailable++;
							strData = "Not Provided";
						}
						pdf.setName(strData);
						componentName = strData;
					}
					if(j==iproductType )
					{
						pdf.setComponentType(strData);
						componentTypeName = strData;
					}
					if(j ==ipartNo )
					{
						pdf.setPartNo(strData);
						partNo = strData;
					}
										
					if(j ==iwYrs)
					{
						cvf.setWarrantyYrs(strData);
						WarrantyYears = strData;
					}
					if(j == iwMts)
					{
						cvf.setWarrantyMths(strData);
						WarrantyMonths = strData;
					}
					if(  j==iunitPrice)
					{
						pdf.setPrice(strData);
						unitPrice = strData;
					}

					if( j ==icomments )
					{
						pdf.setDescription(strData);
						description = strData;
					}
					
				}
				Boolean validationSuccess = true;
				if(!udfIndexMapping.isEmpty()) {
					HashMap udfValueMapping = new HashMap();
					Iterator udfItr = udfIndexMapping.keySet().iterator(); 
					while(udfItr.hasNext()){
						String colName = (String) udfItr.next();
						// Keys ending in _FORMAT hold the date pattern for the matching UDF_DATE
						// column and are not columns themselves.
						if(colName.contains("_FORMAT")){
							continue;
						}
						String indexStr = (String)udfIndexMapping.get(colName);
						int dataIndex = Integer.valueOf(indexStr).intValue();
						// User-defined columns are bounded by the row length rather than the
						// header length. An index of -1 marks a column with no mapped data.
						if(dataIndex == -1 || dataIndex >= currentRecord.size()){
							continue;
						}
						String value = (String)currentRecord.get(dataIndex);
						// A date value is validated as raw text and only then converted to a long
						// using its stored pattern.
						if(validateUDFField(MDHSettings.getInstance().getDynamicTableName("Product_Fields"),colName,value)){
							if(colName.startsWith("UDF_DATE")){
								String format = (String)udfIndexMapping.get(colName+"_FORMAT");
								value = String.valueOf(DateTime.dateInLong(value,format));
							}
							udfValueMapping.put(colName,value);
						}else{
								validationSuccess=false;
								// The first failing user-defined field rejects the whole row. It
								// is written once to each failure file, counted once as a failure,
								// and later fields are not checked.
								osr.write(		"RECORD : "  + getStringData(currentRecord) + 
													"\r\n" +
													"Error  : " + "UDF Validation Failed" +
													"\r\n"+
												"\r\n");
								osr1.write(		getStringData(currentRecord) +"\r\n");
								addFailure++;
								break;
						}
					}
					pdf.setUdfMap(udfValueMapping);	
				}
				if(!validationSuccess){
					continue;
				}
				String prodName = pdf.getName();
				String prodType  =pdf.getComponentType();
			
				try{
					// Turns the type name from the row into a type id and stores the id back in
					// the form in place of the name. An exception rejects the row before any
					// product lookup.
					Long componentType = ProductUtil.getInstance().addProductTypeInfo(prodType);
					pdf.setComponentType(componentType.toString());
				}
				catch (Exception e){
					osr.write(		"RECORD : "  + getStringData(currentRecord) + 
											"\r\n" +
											"Error  :" + e.toString() +
											"\r\n"+
										"\r\n");
					osr1.write(getStringData(currentRecord) +"\r\n");
					addFailure++;
					continue;
				}
				
				// Products are matched by name alone. A null id means no product has this name, so
				// the row is added; otherwise the existing product is updated.
				Long prodId  = AssetUtil.getInstance().getComponentId(prodName);
				if(prodId != null ){
					logger.log(Level.FINEST,"PRODUCT IS ALREADY AVAILABLE  So UPDATING the details");
				}
				else if(prodId == null){
				logger.log(Level.FINEST,"PRODUCT IS NEW.  So ADDING the details");
				}
				
				if(prodId == null){
					try{
						logger.log(Level.INFO,"Adding Product Details...");
						ProductUtil.getInstance().addProductInfo(pdf,cvf);
						addSuccess++;
					}
					catch(Exception ettn){
						logger.log(Level.INFO,"Error when adding.  Continuing");
						osr.write(		"RECORD : "  + getStringData(currentRecord) + 
										"\r\n" +
										"Error  :" + ettn.toString() +
										"\r\n"+
									"\r\n");
						osr1.write(getStringData(currentRecord) +"\r\n");
						ettn.printStackTrace();
						addFailure++;
					}	
				}
				else if(prodId != null){
					try{
						logger.log(Level.INFO,"Editing Product Details...");
						SDResourceBundle bnd = new SDResourceBundle(ServiceDeskUtil.getInstance().getLoginId());
						
						ProductUtil.getInstance().saveProductInfo(bnd,prodId,pdf,cvf);
						updateSuccess++;
					}
					catch (Exception epn){
						logger.log(Level.INFO,"Error in updating... Continuing");
						epn.printStackTrace();
						osr.write(		"RECORD : "  + getStringData(currentRecord) + 
										"\r\n" +
										"Error  :" + epn.toString() +
										"\r\n"+
									"\r\n");
						osr1.write(getStringData(currentRecord) +"\r\n");
						addFailure++;
					}
				}
				else{
					insufficient++;
				}
				// Reached only after an add or update attempt, whether it succeeded or failed.
				totalEntries++;
			}
		}
		finally{
				// Writers are closed before their underlying streams, which flushes buffered
				// failure text. Running this in finally releases the files and the reader even
				// when the loop throws.
				if(osr != null){
					osr.close();
				}
				if(osr1 != null){
					osr1.close();
				}
				
				if(fos != null){
					fos.close();
				}
				if(fos1 != null){
					fos1.close();
				}
				reader.close();
		}
	  
		addition_details.put("TOTAL"            , totalEntries + "");
		addition_details.put("ADDED"            , addSuccess + "");
		addition_details.put("FAILED"           , addFailure + "");
		addition_details.put("UPDATED"          , updateSuccess + "");
		addition_details.put("INSUFFICIENT"     , insufficient + "");
		addition_details.put("NAME_UNAVAILABLE" , nameUnavailable + "");
		addition_details.put("UNKNOWN_ERROR"    , unknownError + "");
		
		logger.log(Level.INFO,"addition_details :: {0}",new Object[] {addition_details});

		return addition_details;
	}
	

	/**
	 * Checks one value against the field's definition, read afresh from ServiceDeskUtil on each
	 * call. A field with a pick list must match one of its entries exactly. Any other field must
	 * parse as a double when flagged number-only, and must have exactly the restricted length
	 * unless that length is -1.
	 */
	public Boolean validateUDFField(String tableName, String columnName, String value) throws Exception {
		Vector udfVec = ServiceDeskUtil.getInstance().getUserDefinedFields(tableName);
		// The returned vector holds parallel lists: position 3 has column names, 7 maps names to
		// pick lists, 10 has restricted lengths and 11 has number-only flags.
		Vector columnVec = (Vector)udfVec.get(3);
		Map colNameVsPickListValues = (Map)udfVec.get(7);
		Vector udfRestrictedLength = (Vector)udfVec.get(10);
		Vector udfAllowOnlyNumber = (Vector)udfVec.get(11);

		if(colNameVsPickListValues.get(columnName) != null) {
			List pickList = (List)colNameVsPickListValues.get(columnName);
			if(!(pickList.contains(value))) {
				return false;
			}
		}
		else {
			int index = columnVec.indexOf(columnName);
			// The flag is compared as text, so only a value whose string form is "true" turns on
			// the numeric check.
			String isNumber = udfAllowOnlyNumber.get(index).toString();
			if(isNumber.equals("true")){
				try{
					Double.valueOf(Double.parseDouble(value));
				}
				catch(Exception ex) {
					return false;
				}
			}

			int restricted_length = (Integer)udfRestrictedLength.get(index);
			// An exact-length check, not a maximum. For example, with a restricted length of 5,
			// "123" fails and "12345" passes.
			if((restricted_length != -1) && (restricted_length != value.length())) {
				return false;
		    }
		}
		return true;
	}
	/**
	 * Joins the fields in order with commas to rebuild a row for the failure files. A null vector
	 * gives an empty string.
	 */
	public String getStringData(Vector v) 
	    throws Exception
	{
	 	StringBuffer sb = new StringBuffer();
	    
	    if (v == null)
	    {
	        return "";
	    }
	    
	    int size = v.size();
	    
	    for (int i = 0; i < size; i++)
	    {
	        String data = (String) v.get(i);
	        
	        if (i != 0)
	        {
	            sb.append(",");
	        }
	        
	        sb.append(data);
	    }
	    
	    return sb.toString();
	}
	
	
}
