/*
 * Imports products from a CSV file. The first row is read as the header, and each later row is
 * turned into a product bean using zero-based column indexes taken from the import form. Each
 * row's mapped user-defined fields are validated, and its product type is created through the add
 * API if it does not exist yet. The product is then added or, if one with the same name is found,
 * updated. Rows that fail are written to two files under the user's csv attachments folder: one
 * file holds each row with its error text and the other holds the raw row only. Per-outcome
 * counters are returned in a Hashtable filled when the reader reaches end of file. The other three
 * methods are helpers for importCSVData: one validates a field value, one rebuilds a failed row as
 * text, and one extracts the first API error.
 */
package com.adventnet.servicedesk.product.util;

import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.product.form.ConfirmPdtImportForm;
import com.adventnet.servicedesk.util.CSVReader;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.mdh.MDHSettings;
import com.calvodex.sdpod.v3api.APIRequest;
import com.calvodex.sdpod.v3api.EntityOperation;
import com.calvodex.sdpod.v3api.bean.EntityBeanObject;
import com.calvodex.sdpod.v3api.entity.Entity;
import com.calvodex.sdpod.v3api.message.EntityMessages;
import com.calvodex.sdpod.v3api.message.Message;
import com.calvodex.sdpod.v3api.message.MessageType;
import com.calvodex.sdpod.v3api.utils.AssetApiUtil;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONObject;

/**
 * This is the Utility class for CSV Product details import functionality.
 */
public class CSVPdtUtil {
    
    /**
     * Entity name used to create each row's product bean and passed to the add and update API
     * calls.
     */
    public static final String PRODUCT 					= "product";

    /**
     * Keys under which row values are stored in the product bean; the warranty, cost and comment
     * keys receive the raw CSV strings unchanged.
     */
    public static final String ID 						= "id"; 
    public static final String NAME 					= "name";
    public static final String COMMENT 					= "comment";
    public static final String PRODUCT_TYPE 			= "product_type";
    /**
     * Entity used for the product type bean; a type named in the CSV that is not found is created
     * as this entity before the product is saved.
     */
    public static final String PRODUCT_TYPE_ENTITY 		= "consumable_module";
    public static final String PART_NO 					= "part_no";
    public static final String COST 					= "cost";
    public static final String WARENTY_PERIOD_MONTHS 	= "warranty_period_months";
    public static final String WARENTY_PERIOD_YEARS 	= "warranty_period_years";
    public static final String UDF_FIELDS 				= "udf_fields";

    private static Logger logger = Logger.getLogger(CSVPdtUtil.class.getName());

    /**
     * Lazily created shared instance; the class has no instance fields, so it carries no state
     * between imports.
     */
    private static CSVPdtUtil csvPdtUtil=null;

    public static CSVPdtUtil getInstance() throws Exception 
    {
        if(csvPdtUtil==null)
        {
            csvPdtUtil=new CSVPdtUtil();
        }

        return csvPdtUtil;    
    }

    /**
     * This method used to import the csv file details in service desk.
     *
     *@param stream
     *@param cif
     *@param fileEnc
     *@return Hashtable
     *@exception Exception
     */
    public Hashtable importCSVData(InputStream stream,ConfirmPdtImportForm cif,String fileEnc ) throws Exception
    {        
        // Filled only on the end-of-file path, with string counts under TOTAL, ADDED, FAILED,
        // UPDATED, INSUFFICIENT, NAME_UNAVAILABLE and UNKNOWN_ERROR.
        Hashtable addition_details 	= new Hashtable();
        // Counts rows that reach the add or update step, plus lines the reader fails on. Blank
        // lines and rows dropped by UDF validation or product type errors are not added here,
        // though those rows still raise addFailure.
        int totalEntries 			= 0;
        int addSuccess 				= 0;
        int updateSuccess 			= 0;
        int addFailure 				= 0;
        int insufficient 			= 0;
        int nameUnavailable 		= 0;
        int unknownError 			= 0;
    
        // fileEnc must be a charset name known to InputStreamReader, otherwise construction throws
        // before any row is read.
        CSVReader reader = new CSVReader(new InputStreamReader(stream,fileEnc));
        
        // Each form value is a column index parsed as an int; a non-numeric value throws
        // NumberFormatException. An index that equals no column position, such as -1, leaves that
        // property unset because the loop below only matches j against it.
        int iproduct 		= Integer.parseInt(cif.getProduct());						// product Name
    	int iproductType 	= Integer.parseInt(cif.getProductType());					// Product type
    	int ipartNo 		= Integer.parseInt(cif.getPartNo());						// Part no
    	int iwYrs 			= Integer.parseInt(cif.getWarYrs());					    // Warranty Period  	  (Years)
    	int iwMts 			= Integer.parseInt(cif.getWarMts());					    // Warranty Period 	      (months)
    	int iunitPrice 		= Integer.parseInt(cif.getUnitPrice());						// Unit Price		
    	int icomments 		= Integer.parseInt(cif.getComments());						// Comments

        // Keys are UDF API field names mapped to column index strings; date fields also have a
        // "<name>_FORMAT" key holding the date pattern for that column.
        Map udfIndexMapping = cif.getUdfMap(); 

        // The header row is only used to cap how many fields of each data row are examined.
        Vector headers 					= new Vector();
        FileOutputStream errorFileStream= null;
        FileOutputStream errorCSVFileStream= null;
        OutputStreamWriter errorWriter	= null;
        OutputStreamWriter errorCSVWriter= null;
       
        try
        {
            // The first line is consumed as the header. If it cannot be read, the reader is closed
            // and the exception rethrown before any error file is opened.
            headers.addAll(reader.getAllFieldsInLine());
        }
        catch(Exception headerException)
        {
            logger.log(Level.SEVERE,headerException.getMessage());
            reader.close();
            throw headerException;
        }
        
        try 
        {
        	// udfVec is a vector of parallel vectors and a map, read by position in
        	// validateUDFField.
        	Vector udfVec 		= ServiceDeskUtil.getInstance().getUserDefinedFields(MDHSettings.getInstance().getDynamicTableName("Product_Fields"));
        	Long userId 		= ServiceDeskUtil.getInstance().getUserId();
            // Builds the relative path ./Attachments/<userId>/csv/. The directory is not created
            // here, so FileOutputStream throws FileNotFoundException if it does not exist.
            String filePath 	= new StringBuffer().append(".").append(File.separator).append("Attachments").append(File.separator).append(userId.toString()).append(File.separator).append("csv").append(File.separator).toString();
            String errorFileName= "failedProductsListWithErrors.csv";
            String errorCSVFileName= "failedProductsList.csv";
            File errorFile 		= new File(filePath,errorFileName);
            File errorCSVFile 	= new File(filePath,errorCSVFileName);
            
            // Opening the streams truncates any error files left by an earlier import for the same
            // user.
            errorFileStream = new FileOutputStream(errorFile);
            errorWriter 	= new OutputStreamWriter(errorFileStream);
           
            errorCSVFileStream = new FileOutputStream(errorCSVFile);
            errorCSVWriter 	= new OutputStreamWriter(errorCSVFileStream);
            
            // Ends only when the reader throws EOFException; other exceptions thrown outside the
            // per-row try blocks leave the method through the finally block.
            while (true) 
            {
                Vector data = null;
               
                try 
                {
                    data = reader.getAllFieldsInLine();
                }
                catch (EOFException eofException) 
                {
                    // The summary is recorded only here, so the method returns counts only when
                    // the whole file has been read.
                    reader.close();
    
                    addition_details.put("TOTAL",""+ totalEntries);
                    addition_details.put("ADDED",""+ addSuccess);
                    addition_details.put("FAILED",""+ addFailure);
                    addition_details.put("UPDATED",""+ updateSuccess);
                    addition_details.put("INSUFFICIENT",""+ insufficient);
                    addition_details.put("NAME_UNAVAILABLE",""+ nameUnavailable);
                    addition_details.put("UNKNOWN_ERROR",""+ unknownError);
    
                    logger.log(Level.INFO,"addition_details :: {0}",addition_details );
                    break;
                }
                catch (Exception readException) 
                {
                    // An unreadable line has no data to write, so it is only counted, as a failure
                    // and as an unknown error, and the loop moves on.
                    logger.log(Level.SEVERE,readException.getMessage());
                    unknownError+=1;
                    addFailure+=1;
                    totalEntries+=1;
                    continue; 
                }
    
                // skip blank lines
                if ((data.size() == 1) && "".equals(data.get(0))) {
                    continue;
                }
                
                EntityBeanObject productBean = EntityBeanObject.getNewBeanObject(Entity.getByName(PRODUCT));
                // Reads no more fields than the header has: with a 5-column header, a 7-field row
                // is examined up to index 4, while a 3-field row stops at index 2.
                int size = (data.size() > headers.size() ? headers.size() : data.size());
                    
                for (int j=0;j<size;j++)
                {
                    String strData = (String)data.get(j);
                    // The checks are separate ifs, so if two form indexes point at the same
                    // column, that column's value fills both properties.
                    if ( j == iproduct ) 
                    {
                        // A missing name does not reject the row: it is saved as "Not Provided"
                        // and counted under NAME_UNAVAILABLE.
                        if (strData == null || strData.equals("")) 
                        {
                            nameUnavailable+=1;
                            strData = "Not Provided";
                        }
                        productBean.put(NAME, (strData));                
                    }
                    if ( j == iproductType ) 
                    {      
                        productBean.put(PRODUCT_TYPE, strData); 
                    }
                    if ( j == ipartNo ) 
                    {               
                        productBean.put(PART_NO, strData);
                    }
                    if ( j == iwYrs ) 
                    {       
                        productBean.put(WARENTY_PERIOD_YEARS, strData);    
                    }
                    if ( j == iwMts ) 
                    {
                        productBean.put(WARENTY_PERIOD_MONTHS, strData);    
                    }
                    if ( j == iunitPrice ) 
                    {      
                        productBean.put(COST, strData);    
                    }
					if ( j == icomments ) 
                    {               
                        productBean.put(COMMENT, strData);
                    }
                    
                }
                
                Boolean validationSuccess = true;
                    
                if(!udfIndexMapping.isEmpty())
                {    //Validate if the values are proper
                    
                    JSONObject udfValueMapping = new JSONObject();
                    Iterator udfItr = udfIndexMapping.keySet().iterator();
                    while(udfItr.hasNext())
                    {
                        String colName = (String) udfItr.next();
                    
                        // Format entries are not fields themselves; they are read only when a date
                        // field is converted below.
                        if(colName.contains("_FORMAT"))
                        {
                            continue;
                        }
                        
                        String indexStr = (String) udfIndexMapping.get(colName);
                        // Integer.valueOf throws NumberFormatException for a non-numeric index,
                        // and that exception is not caught inside the row loop.
                        int dataIndex = Integer.valueOf(indexStr);
                        
                        // An index of -1 means the field was not mapped to any column. A column
                        // past the end of a short row leaves the field unset.
                        if(dataIndex == -1 || dataIndex >= data.size())
                        {
                            continue;
                        }
                        
                        String value = (String) data.get(dataIndex);
                        // The first invalid field stops checking for the row. The row is written
                        // to both error files and counted under FAILED, and the continue below
                        // skips saving it.
                        if(!validateUDFField(colName, value, udfVec))
                        {
                            validationSuccess = false;
                            errorWriter.write("RECORD : "+getStringData(data)+"\r\nError  : UDF Validation Failed\r\n\r\n");
                            errorCSVWriter.write(getStringData(data)+"\r\n");
                            addFailure +=1;
                            break;
                        }
                        else
                        {
                            // Date values are stored as the long returned by DateTime.dateInLong,
                            // parsed with the pattern stored under the field's _FORMAT key.
                            if(colName.startsWith("udf_date_"))
                            {
                                String format = (String) udfIndexMapping.get(colName+"_FORMAT");
                                value = String.valueOf(DateTime.dateInLong(value,format));
                            }
                            udfValueMapping.put(colName, value);
                        }
                    }
                    
                    // Only fields that were mapped, present in the row and valid are put in
                    // udf_fields.
                    productBean.put(UDF_FIELDS, udfValueMapping);
                }
                    
                if(!validationSuccess)
                {
                    continue;
                }

                String prodType = productBean.getString(PRODUCT_TYPE);
            
                try
                {	
                    // The bean carries display_name for the create call; after that step it is
                    // switched to name so the product refers to the type by name.
                    EntityBeanObject productTypeBean = EntityBeanObject.getNewBeanObject(Entity.getByName(PRODUCT_TYPE_ENTITY));
                    productTypeBean.put("display_name", prodType);
                
                    // A null id means no type with this name exists, which triggers the create
                    // call below.
                    Long pTypeId = AssetUtil.getInstance().getComponentTypeId(prodType,false); 
                    if(pTypeId ==  null)
                    {
                        APIRequest apiRequest = SDPAPIUtil.invokeAddAPI(PRODUCT_TYPE_ENTITY, null, productTypeBean, userId, false, false, false, false, null, false, true);
                        JSONObject responseStatus = apiRequest.er.getResultJSON(EntityOperation.GET).getJSONObject("response_status");
                    
                        // Success is judged only by the status string in response_status; any
                        // other value counts as a failure.
                        boolean success =  "success".equals(responseStatus.getString("status"));
                        if(!success)
                        {
                            errorWriter.write("RECORD : "+getStringData(data)+"\r\nError while adding Product Type :"+getMessageObjectForAPIFailure(apiRequest)+"\r\n\r\n");
                            errorCSVWriter.write(getStringData(data)+"\r\n");
                            addFailure +=1;
                            continue;
                        }
                    }
                    // Runs for both an existing and a newly created type, so the product always
                    // gets a nested type bean with name set and display_name removed.
                    productTypeBean.put("name", prodType);
                    productTypeBean.remove("display_name");
                    productBean.put(PRODUCT_TYPE, productTypeBean);	
                }
                catch (Exception e)
                {
                    // Any exception during the type lookup or creation, including a missing
                    // response_status, counts the row under FAILED and skips saving the product.
                    errorWriter.write("RECORD : "+getStringData(data)+"\r\nError  :"+e.toString()+"\r\n\r\n");
                    errorCSVWriter.write(getStringData(data)+"\r\n");
                    addFailure +=1;
                    continue; 
                }

                String prodName = productBean.getString(NAME);

                // The product name alone decides between add and update: a non-null id means a
                // product with this name already exists.
                Long prodId = AssetUtil.getInstance().getComponentId(prodName);
                if(prodId != null)
                {
                    logger.log(Level.FINEST,"PRODUCT IS ALREADY AVAILABLE  So UPDATING the details");
                }    
                else
                {
                    logger.log(Level.FINEST,"PRODUCT IS NEW.  So ADDING the details");
                    
                } 
           // checking whether the product is already present in DB or not. So based on that adding or updating the details.
           
            if(prodId == null)
            {	
                try
                {
                        logger.log(Level.INFO,"Adding Product Details...");
                        APIRequest apiRequest = SDPAPIUtil.invokeAddAPI(PRODUCT,Entity.getByName(PRODUCT).getPath(), productBean, userId, false, false, false, false, null, false, true);
                        JSONObject responseStatus = apiRequest.er.getResultJSON(EntityOperation.GET).getJSONObject("response_status");
                        boolean success =  "success".equals(responseStatus.getString("status"));
                        if(success)
                        {
                            addSuccess+=1;
                        }
                        else
                        {
                        	// The error JSON may be empty when the response holds no usable
                        	// message; see getMessageObjectForAPIFailure.
                        	JSONObject errMsg = getMessageObjectForAPIFailure(apiRequest);
                            errorWriter.write("RECORD : "+getStringData(data)+"\r\nError while adding product :"+errMsg.toString()+"\r\n\r\n");
                            errorCSVWriter.write(getStringData(data)+"\r\n");
                            addFailure +=1;
                        }
                    }
                    catch(Exception addException)
                    {
                        logger.log(Level.INFO,"Error when adding.  Continuing");
                        errorWriter.write("RECORD : "+getStringData(data)+"\r\nError  :"+addException.toString()+"\r\n\r\n");
                        errorCSVWriter.write(getStringData(data)+"\r\n");
                        logger.log(Level.SEVERE,addException.getMessage());
                        addFailure+=1;
                    }
           }
           else if(prodId != null) 
           {
           				try
                        {
                            logger.log(Level.INFO,"Editing Product Details...");
                            // Updates the existing product by its id with the same bean used for
                            // adding. A failed update is counted under FAILED; there is no
                            // separate key for update failures.
                            APIRequest apiRequest = SDPAPIUtil.invokeUpdateAPI(PRODUCT,prodId,Entity.getByName(PRODUCT).getPath(), productBean, userId, false, false, false, false, null, false, true);
                            JSONObject responseStatus = apiRequest.er.getResultJSON(EntityOperation.GET).getJSONObject("response_status");
                            boolean success =  "success".equals(responseStatus.getString("status"));
                            if(success)
                            {
                                updateSuccess+=1;
                            }
                            else
                            {
                            	JSONObject errMsg = getMessageObjectForAPIFailure(apiRequest);
                                errorWriter.write("RECORD : "+getStringData(data)+"\r\nError while updating product :"+errMsg.toString()+"\r\n\r\n");
                                errorCSVWriter.write(getStringData(data)+"\r\n");
                                addFailure +=1;
                            }
                                    
                        }
                        catch(Exception updateException)
                        {
                            logger.log(Level.INFO,"Error in updating... Continuing");
                            logger.log(Level.SEVERE,updateException.getMessage());
                            errorWriter.write("RECORD : "+getStringData(data)+"\r\nError  :"+updateException.toString()+"\r\n\r\n");
                            errorCSVWriter.write(getStringData(data)+"\r\n");
                            addFailure += 1;
                        }
                        
            }    		
            else
            {
                insufficient += 1;
            }
        
            // Reached by every row that went through the add or update step, whether it succeeded
            // or failed.
            totalEntries+=1;
        
            }
        }
        finally
        {
            // Runs on both normal and exceptional exit, so error text already written is flushed.
            // Each writer is closed before its underlying stream.
            if(errorWriter != null)
            {
                errorWriter.close();
            }
            if(errorCSVWriter != null)
            {
                errorCSVWriter.close();
            }
            if(errorFileStream!=null)
            {
                errorFileStream.close();
            }
            if(errorCSVFileStream != null)
            {
                errorCSVFileStream.close();
            }
            reader.close();
        } 

        // Returned only after the end-of-file path; if an exception escapes the loop, the caller
        // gets the exception instead.
        return addition_details;
    }


    /**
     * Maps the API field name back to its column name, then checks the value either against the
     * field's pick list or against its numeric and length rules. It reads udfVec positions 3, 5,
     * 7, 9, 10 and 11, whose vectors must line up index by index.
     */
    public Boolean validateUDFField( String columnName, String value, Vector udfVec ) throws Exception
    {
            Vector udfTypes = (Vector)udfVec.get(5);
            Vector udfAliasesIds = (Vector)udfVec.get(9);
            Vector columnVec = (Vector)udfVec.get(3);
           
            // map the API field name back to its column name
            for( int i = 0 ; i < udfTypes.size(); i++)
            {
                // Stops at the first type and alias pair whose generated name matches; if none
                // matches, columnName is kept as given.
                if(columnName.equals(AssetApiUtil.getInstance().getDynamicFieldName((String)udfTypes.get(i), (Long)udfAliasesIds.get(i))))
                {
                    columnName =(String)columnVec.get(i); 
                    break;
                }
            }
            
            Map colNameVsPickListValues = (Map)udfVec.get(7);
            Vector udfRestrictedLength = (Vector)udfVec.get(10);
            Vector udfAllowOnlyNumber = (Vector)udfVec.get(11);
            
            // Pick-list fields are checked only for membership. List.contains uses String.equals,
            // so the match is exact and case-sensitive.
            if(colNameVsPickListValues.get(columnName) != null)
            {
                List pickList = (List)colNameVsPickListValues.get(columnName);
                boolean contains = pickList.contains(value);
                if(!contains)
                {
                    return false;
                }
            } 
            
            else 
            {
                
                // A column name missing from columnVec gives -1, and the get below then throws
                // instead of returning false.
                int index = columnVec.indexOf(columnName);
                String isNumber = udfAllowOnlyNumber.get(index).toString();
                if(isNumber.equals("true"))
                {
                    try
                    {
                        // parseDouble accepts values such as "12.5" or "1e3"; "12a" throws and the
                        // method returns false. A null value also throws and returns false.
                        Double.valueOf(Double.parseDouble(value));
                    }
                    catch(Exception ex)
                    {
                        return false;
                    }
                }
                
                int restricted_length = (Integer)udfRestrictedLength.get(index);
                
                // -1 means no length rule; otherwise the length must match exactly. For example,
                // with a limit of 4, "1234" passes and "123" fails.
                if(restricted_length != -1 && restricted_length != value.length())
                {
                    return false;
                }
                
            }
                        
        return true;
    }

    /**
     * Joins fields with commas and no quoting, so a field that itself contains a comma reads back
     * as two columns. A null vector gives "" and a null field is written as "null".
     */
    public String getStringData(Vector v) throws Exception{
    
        StringBuffer sb = new StringBuffer();
        if(v == null)
        {
            return "";
        }
        
        int size = v.size();
    
        for(int i=0; i<size ; i++)
        {
            String data = (String)v.get(i);
            
            if(i != 0)
            {
                sb.append(",");
            }
            sb.append(data);
        }
        
        return sb.toString();
    }
    
    /**
     * Returns status_code, message and fields from the first message of the first entity message.
     * The object is empty when the request is null or its final status is SUCCESS.
     */
    public JSONObject getMessageObjectForAPIFailure(APIRequest apiRequest) throws Exception {

        JSONObject resultObject = new JSONObject();
        
        try {
            if (apiRequest != null && apiRequest.er.getFinalStatus() != MessageType.SUCCESS) {
                List<EntityMessages> messages = apiRequest.er.getMessages();
                 
                // An empty list makes get(0) throw; the catch below logs it and the empty object
                // is returned.
                if (messages != null && messages.get(0) != null) {

                    EntityMessages em = messages.get(0);
                    List<Message> msgList = em.getMessages();

                    if (msgList != null && msgList.get(0) != null) {
                        Message message = msgList.get(0);
                        resultObject.put("status_code", String.valueOf(message.getErrorCode()));
                        resultObject.put("message", message.getMessageJSON().optString("message"));
                        resultObject.put("fields", message.getMessageJSON().optString("fields"));

                    }
                }
            }

        } catch(Exception e) {
            logger.log(Level.INFO, "Exception while parsing api failure message");
            
        }
        return resultObject;
    }
}
