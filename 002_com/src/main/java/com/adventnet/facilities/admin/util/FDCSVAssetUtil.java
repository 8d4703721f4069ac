/*
 * Imports assets from an uploaded CSV file: the first line is read as headers, and each later
 * record becomes a new or updated resource in the persistence layer. The import form holds, for
 * each target field, the index of the CSV column that feeds it as a string, with "-1" or null
 * meaning the field is not mapped. importDataFromCSV drives the record loop, while
 * handleAssetData, setWorkstationData, the UDF handlers and setLocation fill one DataObject per
 * record. The lookup helpers find or create product types, products, vendors, users, departments,
 * domains and location entries. A record that throws is written to an error file and counted as
 * failed, and the totals reach the page as request attributes once the reader signals end of file.
 */
package com.adventnet.facilities.admin.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.form.FDConfirmAssetImportForm;
import com.adventnet.facilities.asset.util.FDAssetUtil;
import com.adventnet.facilities.utils.FDServiceDeskUtil;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.util.CSVReader;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

/**
 * Shared through one lazily created instance. Per-import counters, rows and flags live only in
 * locals and parameters, so the shared instance carries no state between imports apart from the
 * logger.
 */
public class FDCSVAssetUtil {

    private static Logger logger = Logger.getLogger(FDCSVAssetUtil.class.getName());

    /**
     * Stays null until the first getInstance call and then holds that single instance for the life
     * of the class.
     */
    private static FDCSVAssetUtil csvUtil = null;

    /**
     * To avoid multiple instances of same class.
     * 
     * @return FDCSVAssetUtil
     * @throws Exception 
     */
    public static synchronized FDCSVAssetUtil getInstance() throws Exception{
	// The method is synchronized, so the null check and the assignment run as one step and two
	// first callers cannot each build their own instance.
	if(csvUtil == null) {
	    csvUtil = new FDCSVAssetUtil();
	}
	return csvUtil;
    }

    /**
     * Get Headers from CSV file.
     * 
     * @param stream
     * @return Vector of headers.
     * @throws Exception
     */
    public Vector getHeadersFromCSV(InputStream stream) throws Exception {
	// Reads only the first line. Each header's position in the returned vector is the index that
	// the matching field takes in every record from getAllFieldsInLine.
	CSVReader reader = new CSVReader(new InputStreamReader(stream,"UTF-8"));
	Vector headers = new Vector();
	headers.addAll(reader.getAllFieldsInLine());
	reader.close();
	return headers;
    }

    /**
     * Read data from CSV file and updates asset information.
     * 
     * @param stream of CSV.
     * @param cif Form
     * @param request
     * @throws Exception
     */
    public void importDataFromCSV(InputStream stream, FDConfirmAssetImportForm cif, HttpServletRequest request) throws Exception {
	// The counters feed the summary: every record read, new rows added, records that threw, new IT
	// records refused for licence, and existing rows updated. A licence refusal also reaches the
	// general catch, so it counts in both licensefailed and failedInsert.
	int totalCount = 0;
	int successInsert = 0;
	int failedInsert = 0;

	int licensefailed = 0;

	int updatedCount = 0;

	// Decoded as UTF-8, the same as getHeadersFromCSV.
	CSVReader reader = new CSVReader(new InputStreamReader(stream,"UTF-8"));
	ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	Vector headers = new Vector();
	logger.log(Level.FINE, "Before headers...");
	// Becomes the ImportCount request attribute. On success it holds counts as strings under
	// Total, Insert, Updated and Failed. On a fatal error Total holds a message instead of a
	// number.
	HashMap hm1 = new HashMap();
	try {
	    // Reading the header line here moves the reader past it, so the first getAllFieldsInLine
	    // call inside the loop returns the first data record.
	    headers.addAll(reader.getAllFieldsInLine());
	} catch (Exception ettn) {
	    logger.log(Level.SEVERE, "Exception thrown : ", ettn);
	    // A header read failure ends the import before the error file is opened, with the error
	    // message set as ImportCount.
	    reader.close();
	    String str = "Unknown error..  Unable to process file.";
	    hm1.put("Total", str);
	    request.setAttribute("ImportCount",hm1);
	    return;
	}

	logger.log(Level.FINE, "iterating...");
	// This SimpleDateFormat pattern is passed to every date field below, and each parse builds a
	// new SimpleDateFormat from it.
	String dateFormat = cif.getDateFormat();
	logger.log(Level.FINE, "Date format : {0}", dateFormat);

	cif.getCategory();
	cif.getResourceType();
	boolean isWsImport = false;
	// Workstation mode is on only when the form value is exactly "true". It selects the
	// workstation name column as the record key and adds the SystemInfo and OsInfo handling.
	if(cif.getIsWorkstation()!=null && "true".equals(cif.getIsWorkstation())) {
	    isWsImport = true;
	}

	AssetUtil.getInstance().getAssetStateId("In Store");
		FileOutputStream fos = null;
		OutputStreamWriter osr = null;

		try {
			String errorFileName = "AssetImportFailed.txt";
			// The error file always has this fixed name in the form's file path. FileOutputStream
			// truncates an existing file, so each import replaces the previous list of failures.
			File errorFile = new File(cif.getFilePath(), errorFileName);
			fos = new FileOutputStream(errorFile);
			osr = new OutputStreamWriter(fos);

			// The loop leaves only by the EOFException branch, which returns the summary, or when
			// an exception escapes the per-record catch, such as a failed write to the error file.
			while (true) {
			    Vector data = null;

			    try {
					// totalCount rises only after a successful read, so the final read that throws
					// EOFException is not counted. For example, a header plus three records gives
					// Total 3.
					data = reader.getAllFieldsInLine();
					totalCount++;
					logger.log(Level.FINE, "data vector is :: {0}", data);

					String tempStr = null;
					// The column that names the asset also decides whether a matching resource
					// already exists.
					if(isWsImport) {
					    tempStr = cif.getWsName();
					} else {
					    tempStr = cif.getAssetName();
					}
					// With no name column mapped, a record is read and counted in Total but is
					// neither stored nor counted as failed. For example, five records give Total
					// 5, Insert 0, Updated 0 and Failed 0.
					if (tempStr != null && !tempStr.equals("-1")) {
					    // The form value is parsed as the column index. A record shorter than that
					    // index makes Vector.get throw ArrayIndexOutOfBoundsException, which the
					    // general catch counts as a failed record.
					    String strData = (String) data.get(Integer.parseInt(tempStr));
					    // A blank or missing name fails the record, and the record is copied to
					    // the error file with this message.
					    if (strData == null || "".equals(strData.trim())) {
						Exception e = new Exception("Mandatory Field is blank or Null.");
						throw e;
					    }

					    // getResultObject returns a single RESOURCEID for a resource whose name
					    // matches under LIKE. A non-null result takes the update path, and null
					    // takes the insert path.
					    Long assetId = (Long) DBUtilities.getInstance().getResultObject(
						    "Resources", new Criteria(new Column("Resources", "RESOURCENAME"),
						    strData, QueryConstants.LIKE, false), "RESOURCEID");

					    if (assetId != null) {
						Row existingRow = new Row("Resources");
						existingRow.set("RESOURCEID", assetId);
						// The returned DataObject is what the later helpers test with
						// containsTable, so tables present here are updated and absent ones are
						// added.
						DataObject existingData = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("Resources", existingRow);
						logger.log(Level.FINE, "Existing data : {0}", existingData);

						existingData = handleAssetData(cif, existingData, data, dateFormat,request);
						logger.log(Level.FINE, "Existing data II : {0}", existingData);

						// In workstation mode, an existing resource must already have workstation
						// info, or the record fails with the message below.
						if(isWsImport) {
						    DataObject wsDO = AssetUtil.getInstance().getWorkstationInfo(assetId);
						    if(wsDO.isEmpty()) {
							//if not a workstation throw an exception.
							Exception e = new Exception("Product Type Not compatible");
							throw e;
						    }	
						    // Existing Workstation_Fields rows are merged in, so that
						    // handleWorkstationUDF finds the table and updates the row rather than
						    // adding a second one.
						    DataObject udfDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Workstation_Fields", new Criteria(new Column("Workstation_Fields","WORKSTATIONID"),assetId,QueryConstants.EQUAL));   
						    Row udfRow = null;    
						    if (!wsDO.isEmpty() && udfDO.containsTable("Workstation_Fields")) {
							wsDO.merge(udfDO);   
						    }

						    if(!wsDO.isEmpty()) {
							existingData.merge(wsDO);
						    }
						    // setWorkstationData must run before handleWorkstationUDF, because a
						    // new Workstation_Fields row takes its WORKSTATIONID from the
						    // SystemInfo row that setWorkstationData puts in the DataObject.
						    existingData = setWorkstationData(existingData, data, cif, request);
						    handleWorkstationUDF(cif, existingData, data, dateFormat);
						} else
					        // User properties setting
						if(existingData.containsTable("Resource_Fields")) {
						    handleUserProps(cif, existingData, data, dateFormat, true);
						} else {
						    handleUserProps(cif, existingData, data, dateFormat, false);
						}

						// Each record gets its own transaction, and updatedCount rises only after
						// commit. On failure the rollback runs first, and the rethrow sends the
						// record to the general catch so it is logged as failed.
						try {
						    ResourcesUtil.getInstance().getUserTransaction().begin();
						    ResourcesUtil.getInstance().getPersistenceRemote().update(existingData);
						    ResourcesUtil.getInstance().getUserTransaction().commit();
						    updatedCount++;
						} catch(Exception e) {
						    AssetUtil.getInstance().rollback();
						    //put in failed list.
						    throw e;
						}
					    } else {
						// A new resource starts from an empty DataObject. Every row the handlers
						// put in it goes into the database through the single add call below.
						DataObject newData = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
						newData = handleAssetData(cif, newData, data, dateFormat, request);
						// For a new workstation, handleAssetData leaves COMPONENTID unset, and
						// setWorkstationData fills it from the model and manufacturer columns.
						if(isWsImport) {
						    newData = setWorkstationData(newData, data, cif, request);
						    handleWorkstationUDF(cif, newData, data, dateFormat);	
						} else {
						    handleUserProps(cif, newData, data, dateFormat, false);
						}
						// COMPONENTID is read back after all handlers have run, because in
						// workstation mode it is set only by setWorkstationData.
						Row resourceRow = newData.getFirstRow("Resources");
						Long productId = (Long)resourceRow.get("COMPONENTID");

						// Only IT resources are checked against the licence count. When the count
						// is used up, the record fails before any add. For example, two such
						// records give licensefailed 2 and Failed 2.
						boolean isITResource = AssetUtil.getInstance().isITResource(productId);
						if(isITResource) {			
						    boolean isLicenseCountAvailable = AssetUtil.getInstance().isLicenseCountAvailable();			
						    if(!isLicenseCountAvailable) {			
								licensefailed ++;	
								//put in failed list.
								Exception e = new Exception("Licence Violation - IT Assets Count exceed the licenced limit.");	
								throw e;
						    } else {
								try {
								    ResourcesUtil.getInstance().getUserTransaction().begin();
								    ResourcesUtil.getInstance().getPersistenceRemote().add(newData);
								    ResourcesUtil.getInstance().getUserTransaction().commit();
								    successInsert++;
								} catch(Exception e){
								    AssetUtil.getInstance().rollback();
								    //put in failed list.
								    throw e;
								}   
							}
						} else {
							// A non-IT resource is added without the licence check, in a
							// transaction of its own.
							try {
							    ResourcesUtil.getInstance().getUserTransaction().begin();
							    ResourcesUtil.getInstance().getPersistenceRemote().add(newData);
							    ResourcesUtil.getInstance().getUserTransaction().commit();
							    successInsert++;
							} catch(Exception e){
							    //put in failed list
							    AssetUtil.getInstance().rollback();
							    throw e;
							} 
						}
					    }
					}

					tempStr = cif.getProductType();
					
			    } catch (EOFException eof) {
				// End of file is the normal way the import finishes, and the totals are published
				// from here. Because the return sits inside the try, the finally block still
				// closes the error writer, its stream and the reader.
				logger.log(Level.FINE, "Inside eof exception");
				reader.close();
				// These three attributes are set only when at least one IT record was refused.
				// They are strings, like the counts in hm1.
				if (licensefailed != 0 ){
				    request.setAttribute("licensefailed", licensefailed + "");
				    request.setAttribute("totalCount", totalCount+"");
				    request.setAttribute("license_failed", "true");
				}	
				hm1.put("Total", "" + totalCount);
				hm1.put("Insert", "" + successInsert);
				hm1.put("Updated", "" + updatedCount);
				hm1.put("Failed", "" + failedInsert);
				logger.log(Level.FINE,"Total : {0}, Insert {1}, Updated {2}, Failed {3}, FailedPath {4}, FailedFile {5}",
					new Object[] {""+totalCount, ""+successInsert, ""+updatedCount, ""+failedInsert, cif.getFilePath(), errorFileName});
				// The path and name of the error file are published only when at least one record
				// failed, so the page links to it only when it has content.
				if (failedInsert > 0) {
				    hm1.put("FailedPath", cif.getFilePath());
				    hm1.put("FailedFile", errorFileName);
				}
				// Clears the form's override entry once the import ends normally. The
				// header-failure and fatal-error returns skip this step.
				cif.setOverrideEntry(null);
				request.setAttribute("ImportCount",hm1);
				return;
			    } catch (Exception exp) {
					// A single failed record does not stop the import: it is counted and appended
					// to the error file, and the loop reads the next record. data stays null if
					// the read itself threw, and getStringData then returns an empty string.
					logger.log(Level.SEVERE, "Inside general exception..", exp);
					exp.printStackTrace();
					failedInsert++;
		
					// Printing the record.
					osr.write("RECORD : " + getStringData(data));
					osr.write("\r\n");
		
					// Printing the error.
					osr.write("Error  : " + exp.toString());
					osr.write("\r\n\r\n");
			    }
			}

		} catch (Exception fileEx) {
			// A failure outside per-record handling, such as opening the error file, ends the
			// import with an error message set as ImportCount.
			logger.log(Level.SEVERE, "Exception thrown : ", fileEx);
			// Reached when the error file cannot be opened or when writing a failure to it throws.
			// Counts gathered so far are not published.
			hm1.put("Total", "Unknown error..  Unable to process file.");
			request.setAttribute("ImportCount",hm1);
			return;
		} finally {
			// The writer is closed before its underlying stream. Each null check covers the case
			// where opening the file failed before that object existed.
			if (osr != null) {
				osr.close();
			}

			if (fos != null) {
				fos.close();
			}
			reader.close();
		}
    }

    /**
     * To get productid for asset from the given resource category and type
     * 
     * @param cif
     * @param data
     * @return PRoduct id
     * @throws Exception 
     */
    Long getProductIdForAsset(FDConfirmAssetImportForm cif, Vector data) throws Exception{
	// Resolves the product for a new asset in two steps, creating rows on demand. First the type
	// name (from its column, or "Workstation" in workstation mode) is matched in ComponentType.
	// Then the product name (from its column, or the workstation model column, or "Unknown
	// Workstation") is looked up with getComponentID. It returns null when no type column is
	// mapped outside workstation mode, or when the product name is blank.
	String resourceCategory = cif.getCategory();
	String resourceType = cif.getResourceType();
	Long productTypeId = null;
	Long productId = null;

	String tempStr = cif.getProductType();
	String strData = null;

	boolean isWsImport = false;
	if(cif.getIsWorkstation()!=null && "true".equals(cif.getIsWorkstation())) {
	    isWsImport = true;
	}
	if ((tempStr != null && !tempStr.equals("-1")) || isWsImport) {
	    if(isWsImport) {
		strData = "Workstation";
	    } else {
		strData = (String) data.get(Integer.parseInt(tempStr));
	    }
	    // A type is matched by name with a LIKE criteria. Only when none matches is a new
	    // ComponentType created.
	    productTypeId = (Long) DBUtilities.getInstance().getResultObject(
		"ComponentType", new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"),
			strData, QueryConstants.LIKE, false), "COMPONENTTYPEID");
	    if (productTypeId == null) {
		DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row tempRow = new Row("ComponentType");
		tempRow.set("COMPONENTTYPENAME", strData);
		// The form's resource type and category ids are parsed as Long. Each is set on the new
		// type only when the form supplies it.
		if (resourceType != null) {
		    tempRow.set("RESOURCETYPEID", new Long(resourceType));
		}
		if (resourceCategory != null) {
		    tempRow.set("RESOURCECATEGORYID", new Long(resourceCategory));
		}
		dObject1.addRow(tempRow);
		// This add runs while the record is being built, which is before importDataFromCSV begins
		// the record's transaction.
		dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject1);
		tempRow = dObject1.getFirstRow("ComponentType");
		// The type id is read from the DataObject that add returns.
		productTypeId  = (Long) tempRow.get("COMPONENTTYPEID");
	    }

	    if(isWsImport) {
		tempStr = cif.getWsModel();
	    } else {
		tempStr = cif.getProductName();
	    }
	    logger.log(Level.FINE, "Product Name value : {0}, {1}", new Object[]{tempStr,
		    (tempStr != null && !tempStr.equals("-1")) ? data.get(Integer.parseInt(tempStr)) : null});

	    strData = null;
	    // An unmapped product column leaves the product unresolved outside workstation mode, while
	    // workstation mode falls back to the name "Unknown Workstation".
	    if (tempStr != null && !tempStr.equals("-1")) {
		strData = (String) data.get(Integer.parseInt(tempStr));
	    } else if(isWsImport){
		strData = "Unknown Workstation";
	    }
	    // A blank product name returns null, and the resource's COMPONENTID is then left null.
	    if(strData != null && !"".equals(strData.trim())) {
		productId = AssetUtil.getInstance().getComponentID(strData);
		if (productId == null) {
		    if (productTypeId == null) {
			Exception e = new Exception("Product Type is not set.  Cannot add a Product without ProductType.");
			throw e;
		    }
		    // A missing product is created under the type resolved above and persisted by its own
		    // add. Its id is read back from the returned DataObject.
		    DataObject dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		    Row tempRow = new Row("ComponentDefinition");
		    tempRow.set("COMPONENTNAME", strData);
		    tempRow.set("COMPONENTTYPEID", productTypeId);
		    dObject1.addRow(tempRow);
		    dObject1 = ResourcesUtil.getInstance().getPersistenceRemote().add(dObject1);
		    tempRow = dObject1.getFirstRow("ComponentDefinition");
		    productId = (Long) tempRow.get("COMPONENTID");
		}
	    }
	}
	return productId;
    }

    /**
     * Find owner name and department from form and CSV data and creates Properties: maps with  USER_ID and DEPT_ID.
     * 
     * @param cif
     * @param data
     * @return Properties
     * @throws Exception 
     */
    Properties getOwnerProperty(FDConfirmAssetImportForm cif, Vector data) throws Exception{
	// Owner resolution has two branches. When an owner column is mapped, the user is found or
	// created by name, and DEPT_ID comes from that user's department, not from the department
	// column. Only when no owner column is mapped is the department column used directly. Both ids
	// are stored as strings, and handleAssetData parses them back to Long.
	Properties ownerProp = new Properties();
	// resource owner.
	String tempUserStr = cif.getOwnerName();
	String tempDeptStr = cif.getDept();
	if (tempUserStr != null && !tempUserStr.equals("-1")) {
	    String userName = (String) data.get(Integer.parseInt(tempUserStr));
	    // The department name read here is used only if getUserIdForImport has to create the user.
	    String deptName = null;
	    if(tempDeptStr != null && !tempDeptStr.equals("-1")) {
		deptName = (String) data.get(Integer.parseInt(tempDeptStr));
	    }
	    // A blank owner name yields empty properties even when a department column is mapped,
	    // because the department-only branch is the else of the owner check.
	    if(userName != null && !"".equals(userName.trim())) {
		Long userId = getUserIdForImport(userName, deptName);
		ownerProp.setProperty("USER_ID", userId+"");
		Long deptId = AssetUtil.getInstance().getDepartmentIdForUser(userId);
		if(deptId != null) {
		    ownerProp.setProperty("DEPT_ID", deptId+"");
		}
	    }
	} else if(tempDeptStr != null && !tempDeptStr.equals("-1")) {
	    // In the department-only branch a missing department is created, and a blank name gives no
	    // DEPT_ID.
	    String strData = (String) data.get(Integer.parseInt(tempDeptStr));
	    Long deptId = getDeptIdForImport(strData);
	    if(deptId != null) {
		ownerProp.setProperty("DEPT_ID", deptId+"");
	    }
	}
	return ownerProp;
    }

    /**
     * Construct data object for resoruce and resource owner from given data.
     * 
     * @param cif
     * @param dObject
     * @param data
     * @param dateFormat
     * @param request 
     * @return DataObject
     * @throws Exception 
     */
    DataObject handleAssetData(FDConfirmAssetImportForm cif, DataObject dObject, Vector data, String dateFormat, HttpServletRequest request) throws Exception{
	// Fills the Resources row and its related rows for one record: owner, state history, owner
	// history, cost and location. A Resources table already in dObject means an existing asset
	// whose row is updated in place; otherwise a new row is built and added at the end.
	Long loggedInuserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
	Row resourceRow = null;
	boolean addResourceRow = false;
	if(dObject.containsTable("Resources")) {
	    resourceRow = dObject.getFirstRow("Resources");
	} else {
	    resourceRow = new Row("Resources");
	    addResourceRow = true;
	}

	boolean isWsImport = false;
	if(cif.getIsWorkstation()!=null && "true".equals(cif.getIsWorkstation())) {
	    isWsImport = true;
	}
	String tempStr = null;
	if(isWsImport) {
	    tempStr = cif.getWsName();
	} else {
	    tempStr = cif.getAssetName();
	}
	// Everything below depends on the name column being mapped. Without it, dObject is returned
	// unchanged.
	if (tempStr != null && !tempStr.equals("-1")) {
	    
	String strData = (String) data.get(Integer.parseInt(tempStr));
	resourceRow.set("RESOURCENAME", strData);

	Long productId = null;
	// The product is resolved only for a new, non-workstation asset. An existing asset keeps its
	// current COMPONENTID.
	if(addResourceRow) {
	    if(!isWsImport) {
		productId = getProductIdForAsset(cif, data);
		resourceRow.set("COMPONENTID", productId);
	    }
	} 
	
	tempStr = cif.getAssetTag();
	// addIfNeeded changes a column only when the field is mapped and the record is long enough.
	// Otherwise the value already in the row stays.
	addIfNeeded(tempStr, data, resourceRow, "ASSETTAG");

	tempStr = cif.getAssetSerialNo();
	addIfNeeded(tempStr, data, resourceRow, "SERIALNO");

	tempStr = cif.getBarCode();
	addIfNeeded(tempStr, data, resourceRow, "BARCODE");

	Row resourceVendorRow = null;
	// resource vendor details
	tempStr = cif.getVendorName();
	if (tempStr != null && !tempStr.equals("-1")) {
	    strData = (String) data.get(Integer.parseInt(tempStr));
	    // A vendor is matched by organisation name with LIKE. When none matches, an
	    // AaaOrganization row and a VendorDefinition row linked by copying ORG_ID into VENDORID
	    // are added together in one call.
	    Long vendorId = (Long) DBUtilities.getInstance().getResultObject(
		"AaaOrganization", new Criteria(new Column("AaaOrganization", "NAME"),
			strData, QueryConstants.LIKE, false), "ORG_ID");
	    if (vendorId != null) {
		resourceRow.set("VENDORID", vendorId);
	    } else {
		Row aaaOrgRow = new Row("AaaOrganization");
		aaaOrgRow.set("NAME", strData);
		aaaOrgRow.set("CREATEDTIME", new Long(System.currentTimeMillis()));
		Row vendorDefinitionRow = new Row("VendorDefinition");
		vendorDefinitionRow.set("VENDORID", aaaOrgRow.get("ORG_ID"));
		DataObject vendorDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		vendorDO.addRow(aaaOrgRow);
		vendorDO.addRow(vendorDefinitionRow);
		vendorDO = ResourcesUtil.getInstance().getPersistenceRemote().add(vendorDO);
		if(vendorDO.containsTable("VendorDefinition")) {
		    // The vendor id is taken from VendorDefinition in the returned DataObject. If that
		    // table is absent, VENDORID stays unset.
		    vendorId = (Long)vendorDO.getFirstValue("VendorDefinition", "VENDORID");
		    resourceRow.set("VENDORID", vendorId);
		}
	    }
	}

	// resource dates
	tempStr = cif.getAcquisitionDate();
	// A date that fails to parse is logged and skipped, and the record still goes ahead without
	// it.
	addDateIfNeeded(tempStr, data, resourceRow, "ACQUISITIONDATE", dateFormat);

	tempStr = cif.getExpiryDate();
	addDateIfNeeded(tempStr, data, resourceRow, "EXPIRYDATE", dateFormat);

	tempStr = cif.getWarrantyDate();
	addDateIfNeeded(tempStr, data, resourceRow, "WARRANTYEXPIRY", dateFormat);

	Long resourceStateId = AssetUtil.getInstance().getAssetStateId("In Store");

	Row resourceStateHistoryRow = null;
	Row resourceOwnerHistoryRow = null;
	// resource cost details
	Row resourceCostRow = null;
	boolean includeCost = false;

	Properties ownerProp = getOwnerProperty(cif, data);
	String userIdStr = ownerProp.getProperty("USER_ID");
	String deptIdStr = ownerProp.getProperty("DEPT_ID");

	Row resourceOwnerRow = null;
	boolean addResourceOwnerRow = false;
	// An owner or department moves the asset to In Use. It also writes the ResourceOwner row plus
	// one state-history row and one owner-history row. On an update this appends a new pair of
	// history rows each time the asset is imported with an owner.
	if(userIdStr != null || deptIdStr != null) {
	    Long inUseStateId = AssetUtil.getInstance().getAssetStateId("In Use");
	    Long userId = null;
	    Long deptId = null;
	    // The department id is copied only when present, so an owner without a department gets a
	    // null DEPTID.
	    if(userIdStr != null) {
		userId = new Long(userIdStr);
		if(deptIdStr != null) {
		    deptId = new Long(deptIdStr);
		}
	    } else if(deptIdStr != null) {
		deptId = new Long(deptIdStr);
	    }

	    if(dObject.containsTable("ResourceOwner")) {
		resourceOwnerRow = dObject.getFirstRow("ResourceOwner");
	    } else {
		resourceOwnerRow = new Row("ResourceOwner");
		addResourceOwnerRow = true;
	    }
	    // The RESOURCEID read from resourceRow links the owner row to the asset. For a new asset
	    // this happens before any add, with all rows going in together.
	    resourceOwnerRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
	    resourceOwnerRow.set("USERID", userId);
	    resourceOwnerRow.set("DEPTID", deptId);

	    resourceStateHistoryRow = new Row("ResourceStateHistory");
	    resourceStateHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
	    resourceStateHistoryRow.set("STARTTIME", new Long(System.currentTimeMillis()));
	    resourceStateHistoryRow.set("USERID", loggedInuserID);

	    resourceStateHistoryRow.set("RESOURCESTATEID", inUseStateId);
	    resourceRow.set("RESOURCESTATEID", inUseStateId);

	    resourceOwnerHistoryRow = new Row("ResourceOwnerHistory");
	    resourceOwnerHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
	    // The owner history points at the state-history row created just above through
	    // STATEHISTORYID, which ties the two together.
	    resourceOwnerHistoryRow.set("STATEHISTORYID", resourceStateHistoryRow.get("STATEHISTORYID"));
	    resourceOwnerHistoryRow.set("STARTTIME", new Long(System.currentTimeMillis()));
	    resourceOwnerHistoryRow.set("TASKUSERID", loggedInuserID);
	    resourceOwnerHistoryRow.set("USERID", userId);
	    resourceOwnerHistoryRow.set("DEPTID", deptId);
	}

	tempStr = cif.getAssetCost();
	// A cost row is built only when the cost column is mapped, and it is attached only when the
	// value parses as a Double. For example "12.5" is stored, while "$12" or an empty field leaves
	// the asset without a cost row.
	if (tempStr != null && !tempStr.equals("-1")) {
	    resourceCostRow = new Row("ResourceCost");
	    includeCost = addDoubleIfNeeded(tempStr, data, resourceCostRow, "COST");
	    if (includeCost) {
		resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));

		// Marks the cost as the purchase cost factor, stamped with the import time.
		resourceCostRow.set("RESOURCECOSTFACTORID", AssetUtil.getInstance().getCostFactor("Purchase Cost"));
		resourceCostRow.set("DATE", new Long(System.currentTimeMillis()));
	    }
	}

	// Default - Asset State..
	if(addResourceRow && resourceStateHistoryRow == null) {
	    resourceRow.set("RESOURCESTATEID", resourceStateId);
	    resourceStateHistoryRow = new Row("ResourceStateHistory");
	    resourceStateHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
	    resourceStateHistoryRow.set("RESOURCESTATEID", resourceStateId);
	    resourceStateHistoryRow.set("STARTTIME", new Long(System.currentTimeMillis()));
	    resourceStateHistoryRow.set("USERID", loggedInuserID);
	}
	//adding resource data properly.
	if(addResourceRow) {
	    dObject.addRow(resourceRow);
	} else {
	    dObject.updateRow(resourceRow);
	}
	if(resourceOwnerRow != null) {
	    if(addResourceOwnerRow) {
		dObject.addRow(resourceOwnerRow);
	    } else {
		dObject.updateRow(resourceOwnerRow);
	    }
	}
	// History and cost rows are appended every time and never updated, so each import adds new
	// entries.
	if (resourceStateHistoryRow != null) {
	    dObject.addRow(resourceStateHistoryRow);
	}
	if(resourceOwnerHistoryRow != null) {
	    dObject.addRow(resourceOwnerHistoryRow);
	}
	if (resourceCostRow != null && includeCost) {
	    dObject.addRow(resourceCostRow);
	}
	    // Location handling runs for every record that has a name column, whether or not any
	    // location column is mapped.
	    dObject = setLocation(dObject,data,cif,request);
	}   
	return dObject;
    }

    /**
     * creates objects for Workstations_Fields from the form and CSV data.
     * 
     * @param cif
     * @param dObject
     * @param data
     * @param dateFormat
     * @throws Exception 
     */
    private void handleWorkstationUDF(FDConfirmAssetImportForm cif, DataObject dObject, Vector data, String dateFormat) throws Exception{
	// Writes the workstation UDF columns. When Workstation_Fields is already in dObject its row is
	// updated. Otherwise a new row takes its WORKSTATIONID from the SystemInfo row, which
	// setWorkstationData must have added before this runs.
	Row row = null;
	boolean isUpdate = false;
	if (dObject.containsTable("Workstation_Fields")) {
	    row = dObject.getFirstRow("Workstation_Fields");
	    isUpdate = true;
	} else {
	    row = new Row("Workstation_Fields");
	    row.set("WORKSTATIONID", dObject.getFirstRow("SystemInfo").get("WORKSTATIONID"));
	}
	
	boolean addRow = false;
	String tempStr = cif.getUdfName3();
	// The ternary keeps addRow true once any field has been set, so the row is written if at least
	// one mapped field lies within the record.
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR1") ? true : addRow;

	tempStr = cif.getUdfName4();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR2") ? true : addRow;

	tempStr = cif.getUdfName5();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR3") ? true : addRow;

	tempStr = cif.getUdfName6();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR4") ? true : addRow;

	tempStr = cif.getUdfName7();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR5") ? true : addRow;

	tempStr = cif.getUdfName8();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR6") ? true : addRow;

	// Form fields 3 to 8 and 13 to 18 fill UDF_CHAR1 to 12, fields 1, 2, 11 and 12 fill UDF_LONG1
	// to 4, and fields 9, 10, 19 and 20 fill UDF_DATE1 to 4. For example, getUdfName13 feeds
	// UDF_CHAR7.
	tempStr = cif.getUdfName13();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR7") ? true : addRow;

	tempStr = cif.getUdfName14();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR8") ? true : addRow;

	tempStr = cif.getUdfName15();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR9") ? true : addRow;

	tempStr = cif.getUdfName16();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR10") ? true : addRow;

	tempStr = cif.getUdfName17();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR11") ? true : addRow;

	tempStr = cif.getUdfName18();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR12") ? true : addRow;

	// long
	tempStr = cif.getUdfName1();
	addRow = addLongIfNeeded(tempStr, data, row, "UDF_LONG1") ? true : addRow;

	tempStr = cif.getUdfName2();
	addRow = addLongIfNeeded(tempStr, data, row, "UDF_LONG2") ? true : addRow;

	tempStr = cif.getUdfName11();
	addRow = addLongIfNeeded(tempStr, data, row, "UDF_LONG3") ? true : addRow;

	tempStr = cif.getUdfName12();
	addRow = addLongIfNeeded(tempStr, data, row, "UDF_LONG4") ? true : addRow;

	// Date UDFs are skipped entirely when the form gives no date pattern.
	if (dateFormat != null) {
	    // dates
	    tempStr = cif.getUdfName9();
	    addRow = addDateIfNeeded(tempStr, data, row, "UDF_DATE1", dateFormat) ? true : addRow;

	    tempStr = cif.getUdfName10();
	    addRow = addDateIfNeeded(tempStr, data, row, "UDF_DATE2", dateFormat) ? true : addRow;

	    tempStr = cif.getUdfName19();
	    addRow = addDateIfNeeded(tempStr, data, row, "UDF_DATE3", dateFormat) ? true : addRow;

	    tempStr = cif.getUdfName20();
	    addRow = addDateIfNeeded(tempStr, data, row, "UDF_DATE4", dateFormat) ? true : addRow;
	}

	// When no mapped value was set, the row is neither added nor updated, so no empty
	// Workstation_Fields row is created.
	if(addRow) {
	    //we need to add a row in Workstation_Fields
	    if(isUpdate) {
		dObject.updateRow(row);
	    } else {
		dObject.addRow(row);
	    }
	}
    }

    /**
     * Return the content of Vector data as string.
     * 
     * @param v
     * @return String
     * @throws Exception 
     */
    private String getStringData(Vector v) throws Exception{
	// Joins the fields with commas and adds no quoting, so a field that itself holds a comma
	// cannot be told apart. For example ["PC1","Dell",""] gives "PC1,Dell," and a null vector
	// gives "".
	StringBuffer sb = new StringBuffer();
	if(v == null) {
	    return "";
	}
	int size = v.size();
	for(int i=0; i<size; i++) {
	    String data = (String)v.get(i);
	    if(i!=0) {
		sb.append(",");   
	    }   
	    // StringBuffer appends a null element as the text "null".
	    sb.append(data);   
	}   
	return sb.toString();
    }


    
    /**
     * creates objects for Resource_Fields from the form and CSV data.
     * 
     * @param cif
     * @param dObject
     * @param data
     * @param dateFormat
     * @param isUpdate
     * @throws Exception 
     */
    private void handleUserProps(FDConfirmAssetImportForm cif, DataObject dObject, Vector data, String dateFormat, boolean isUpdate) throws Exception{
	// Same field mapping as handleWorkstationUDF, written to Resource_Fields. The caller sets
	// isUpdate from whether that table was loaded. A new row takes RESOURCEID from the Resources
	// row, so handleAssetData must have run first.
	Row row = null;
	if (isUpdate) {
	    row = dObject.getFirstRow("Resource_Fields");
	} else {
	    row = new Row("Resource_Fields");
	    row.set("RESOURCEID", dObject.getFirstRow("Resources")
		    .get("RESOURCEID"));
	}
	boolean addRow = false;

	String tempStr = cif.getUdfName3();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR1") ? true : addRow;

	tempStr = cif.getUdfName4();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR2") ? true : addRow;

	tempStr = cif.getUdfName5();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR3") ? true : addRow;

	tempStr = cif.getUdfName6();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR4") ? true : addRow;

	tempStr = cif.getUdfName7();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR5") ? true : addRow;

	tempStr = cif.getUdfName8();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR6") ? true : addRow;

	// long
	tempStr = cif.getUdfName1();
	addRow = addLongIfNeeded(tempStr, data, row, "UDF_LONG1") ? true : addRow;

	tempStr = cif.getUdfName2();
	addRow = addLongIfNeeded(tempStr, data, row, "UDF_LONG2") ? true : addRow;

	// dates
	tempStr = cif.getUdfName9();
	// Unlike handleWorkstationUDF, date fields are tried even with a null pattern. The
	// SimpleDateFormat constructor then throws, and addDateIfNeeded catches that and returns
	// false.
	addRow = addDateIfNeeded(tempStr, data, row, "UDF_DATE1", dateFormat) ? true : addRow;

	tempStr = cif.getUdfName10();
	addRow = addDateIfNeeded(tempStr, data, row, "UDF_DATE2", dateFormat) ? true : addRow;

	tempStr = cif.getUdfName13();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR7") ? true : addRow;

	tempStr = cif.getUdfName14();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR8") ? true : addRow;

	tempStr = cif.getUdfName15();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR9") ? true : addRow;

	tempStr = cif.getUdfName16();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR10") ? true : addRow;

	tempStr = cif.getUdfName17();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR11") ? true : addRow;

	tempStr = cif.getUdfName18();
	addRow = addIfNeeded(tempStr, data, row, "UDF_CHAR12") ? true : addRow;

	tempStr = cif.getUdfName11();
	addRow = addLongIfNeeded(tempStr, data, row, "UDF_LONG3") ? true : addRow;

	tempStr = cif.getUdfName12();
	addRow = addLongIfNeeded(tempStr, data, row, "UDF_LONG4") ? true : addRow;

	tempStr = cif.getUdfName19();
	addRow = addDateIfNeeded(tempStr, data, row, "UDF_DATE3", dateFormat) ? true : addRow;

	tempStr = cif.getUdfName20();
	addRow = addDateIfNeeded(tempStr, data, row, "UDF_DATE4", dateFormat) ? true : addRow;

	// The row is written only if at least one mapped field lay within the record.
	if(addRow) {
	    //we need to add a row in Resource_Fields
	    if(isUpdate) {
		dObject.updateRow(row);
	    } else {
		dObject.addRow(row);
	    }
	}
    }

    /**
     * To add field if given value is present in form and CSV data.
     * 
     * @param tempStr
     * @param data
     * @param row
     * @param colName
     * @return boolean
     */
    private boolean addIfNeeded(String tempStr, Vector data, Row row, String colName) {
	logger.log(Level.FINE, "String : {0}, Row : {1}, ColName {2}", new Object[]{tempStr, row, colName});
	// Returns true only when the field is mapped and its index lies within the record. The raw
	// string is stored unchanged, so an empty field sets an empty value. A non-numeric form value
	// throws NumberFormatException to the caller. For example, index "3" on a three-field record
	// returns false and leaves the column as it was.
	if (tempStr != null && !tempStr.equals("-1")) {
	    int tempStrInt = Integer.parseInt(tempStr);
	    if (tempStrInt < data.size()) {
		String strData = (String) data.get(tempStrInt);
		row.set(colName, strData);
		return true;
	    } else {
		return false;
	    }
	} else {
	    return false;
	}
    }

    /**
     * To add field if given value is present in form and CSV data and is a numeric value.
     * 
     * @param tempStr
     * @param data
     * @param row
     * @param colName
     * @return boolean
     */
    private boolean addDoubleIfNeeded(String tempStr, Vector data, Row row, String colName) {
	// Same index rules as addIfNeeded, but the value must parse as a Double. A bad number is
	// logged and returns false instead of failing the record. For example "7" sets 7.0, and
	// "seven" sets nothing.
	if (tempStr != null && !tempStr.equals("-1")) {
	    int tempStrInt = Integer.parseInt(tempStr);
	    if (tempStrInt < data.size()) {
		String strData = (String) data.get(tempStrInt);
		try {
		    row.set(colName, new Double(strData));
		    return true;
		}
		catch (NumberFormatException nume) {
		    logger.log(Level.SEVERE, "Invalid numeric format for numeric field {0} : {1}", new Object[]{colName, strData});
		    return false;
		}
	    } else {
		return false;
	    }
	} else {
	    return false;
	}
    }

    /**
     * To add field if given value is present in form and CSV data and is a numeric value.
     * 
     * @param tempStr
     * @param data
     * @param row
     * @param colName
     * @return boolean
     */
    private boolean addLongIfNeeded(String tempStr, Vector data, Row row, String colName) {
	// Same index rules, but the value must parse as a Long. "12" sets 12, while "12.0" or an empty
	// field is logged and returns false.
	if (tempStr != null && !tempStr.equals("-1")) {
	    int tempStrInt = Integer.parseInt(tempStr);
	    if (tempStrInt < data.size()) {
		String strData = (String) data.get(Integer.parseInt(tempStr));
		try {
		    row.set(colName, new Long(strData));
		    return true;
		}
		catch (NumberFormatException nume) {
		    logger.log(Level.SEVERE, "Invalid numeric format for numeric field {0} : {1}", new Object[]{colName, strData});
		    return false;
		}
	    } else {
		return false;
	    }
	} else {
	    return false;
	}
    }

    /**
     * To add field if given value is present in form and CSV data and is a date value.
     * 
     * @param tempStr
     * @param data
     * @param row
     * @param colName
     * @param dateFormat
     * @return boolean
     */
    private boolean addDateIfNeeded(String tempStr, Vector data, Row row, String colName, String dateFormat) {
	// Same index rules. The field is parsed with the form's pattern and stored as epoch
	// milliseconds. Any exception, including one from the parse inside the log call, makes the
	// method log and return false.
	if (tempStr != null && !tempStr.equals("-1")) {
	    int tempStrInt = Integer.parseInt(tempStr);
	    if (tempStrInt < data.size()) {
		String strData = (String) data.get(Integer.parseInt(tempStr));
		try {
		    logger.log(Level.FINE, "Date is : {0}, {1}", new Object[]{strData, new SimpleDateFormat(dateFormat).parse(strData)});

		    long date = new SimpleDateFormat(dateFormat).parse(strData).getTime();
		    row.set(colName, new Long(date));
		    return true;
		} catch (Exception e) {
		    logger.log(Level.SEVERE, "Exception while parsing date field for column {0} : {1} :  {2}.", new Object[]{colName, strData, e.toString()});
		    return false;
		}
	    } else {
		return false;
	    }
	    } else {
	    return false;
	}
    }

    /**
     * To get domain id if domain entry is present in form and CSV data and creates Domain entry if not present.
     * 
     * @param domainName
     * @return domain id
     * @throws Exception 
     */
    protected Long getDomainId(String domainName) throws Exception {
	// A blank name gives null. Otherwise the domain is looked up, and a DomainInfo row is created
	// when none exists. The id is then read from whichever DataObject holds the DomainInfo row.
	Long domainId = null;
	if (domainName != null && !"".equals(domainName.trim())) {
	    DataObject domainDO = AssetUtil.getInstance().getDomainInfo(domainName);
	    if (domainDO.isEmpty()) {
		DataObject domDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row domainRow = new Row("DomainInfo");
		domainRow.set("DOMAINNAME", domainName);
		domDO.addRow(domainRow);
		domainDO = ResourcesUtil.getInstance().getPersistenceRemote().add(domDO);
	    }
	    if (domainDO.containsTable("DomainInfo")) {
		Row domRow = domainDO.getFirstRow("DomainInfo");
		domainId = (Long) domRow.get("DOMAINID");
	    }
	}
	return domainId;
    }

    /**
     * Fetch data from WorkStation import form and fills Workstation and system info
     * 
     * @param dObject
     * @param data
     * @param cif Form
     * @param request
     * @return DataObject
     * @throws Exception 
     */
    private DataObject setWorkstationData(DataObject dObject, Vector data,
	    FDConfirmAssetImportForm cif, HttpServletRequest request) throws Exception {
	// Fills the Resources, SystemInfo and OsInfo rows, updating each one present in dObject and
	// adding each one that is absent. In importDataFromCSV, handleAssetData runs first, so the
	// Resources row already exists here and is updated in place.
	boolean addRow = false;
	Row resourceRow = null;
	Row systemRow = null;
	Row osRow = null;
	boolean updateResources = false, updateSystem = false, updateOperatingSystem = false;

	Long resourceStateId = AssetUtil.getInstance().getAssetStateId("In Store");

	if (dObject.containsTable("Resources")) {
	    resourceRow = dObject.getFirstRow("Resources");
	    updateResources = true;
	} else {
	    resourceRow = new Row("Resources");
	    resourceRow.set("RESOURCESTATEID", resourceStateId);
	}
	if (dObject.containsTable("SystemInfo")) {
	    systemRow = dObject.getFirstRow("SystemInfo");
	    updateSystem = true;
	} else {
	    systemRow = new Row("SystemInfo");
	    // A new SystemInfo row takes the resource's id as its WORKSTATIONID, and OsInfo takes the
	    // same value below, linking the three rows.
	    systemRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
	}

	if (dObject.containsTable("OsInfo")) {
	    osRow = dObject.getFirstRow("OsInfo");
	    updateOperatingSystem = true;
	} else {
	    osRow = new Row("OsInfo");
	    osRow.set("WORKSTATIONID", systemRow.get("WORKSTATIONID"));
	}

	// workstation name.
	String tempStr = cif.getWsName();
	// The workstation name goes both to SystemInfo's WORKSTATIONNAME and to the resource's
	// RESOURCENAME.
	addRow = addIfNeeded(tempStr, data, systemRow, "WORKSTATIONNAME");
	addRow = addIfNeeded(tempStr, data, resourceRow, "RESOURCENAME");

	// service tag
	tempStr = cif.getServiceTag();
	addRow = addIfNeeded(tempStr, data, systemRow, "SERVICETAG");

	// model number.
	tempStr = cif.getWsModel();
	addRow = addIfNeeded(tempStr, data, systemRow, "MODEL");
	// Model and manufacturer are read raw for the product lookup. Each is null when unmapped or
	// beyond the record's length.
	String model = getStringData(tempStr, data);

	// Workstation Manufacturer
	tempStr = cif.getWsManufacturer();
	addRow = addIfNeeded(tempStr, data, systemRow, "MANUFACTURER");
	String manufacturer = getStringData(tempStr, data);

	// OS name
	tempStr = cif.getOsName();
	addRow = addIfNeeded(tempStr, data, osRow, "OSNAME");

	// Handle Object. and componentDefiniion.
	String defaultType = "Workstation";
	Long componentTypeId = AssetUtil.getInstance().getComponentTypeId(defaultType);
	Long componentId = null;
	// A blank model or a single "-" falls back to the name "Unknown Workstation". For example "-"
	// with manufacturer "Acme" looks up "Unknown Workstation" for Acme under the Workstation type.
	if(model == null || model.trim().equals("") || model.trim().equals("-")) {
	componentId = AssetUtil.getInstance().getComponentDefIdForDiscovery("Unknown Workstation", manufacturer, componentTypeId);
	} else {
	componentId = AssetUtil.getInstance().getComponentDefIdForDiscovery(model, manufacturer, componentTypeId);
	}

	// The product is set on every call, so importing an existing workstation replaces its
	// COMPONENTID with the one found from the CSV.
	resourceRow.set("COMPONENTID", componentId);

	if (updateResources) {
	    dObject.updateRow(resourceRow);
	} else {
	    dObject.addRow(resourceRow);
	}
	if (updateSystem) {
	    dObject.updateRow(systemRow);
	} else {
	    dObject.addRow(systemRow);
	}
	if (updateOperatingSystem) {
	    dObject.updateRow(osRow);
	} else {
	    dObject.addRow(osRow);
	}

	// domain name
	// check whether entry is already present in DomainInfo
	tempStr = cif.getDomain();
	// A mapped domain column links the workstation to a DomainInfo entry, creating that entry if
	// needed, through one SystemInfoDomain row that is updated if present and added otherwise.
	if (tempStr != null && !tempStr.equals("-1")) {
	    String domainName = getStringData(tempStr, data);
	    Long domainId = getDomainId(domainName);
	    if (domainId != null) {
		boolean addSystemDomainRow = false;
		Row systemDomainRow = null;
		if (dObject.containsTable("SystemInfoDomain")) {
		    systemDomainRow = dObject.getFirstRow("SystemInfoDomain");
		} else {
		    systemDomainRow = new Row("SystemInfoDomain");
		    systemDomainRow.set("WORKSTATIONID", systemRow.get("WORKSTATIONID"));
		    addSystemDomainRow = true;
		}
		systemDomainRow.set("DOMAINID", domainId);
		if (addSystemDomainRow) {
		    dObject.addRow(systemDomainRow);
		} else {
		    dObject.updateRow(systemDomainRow);
		}
	    }
	}
	return dObject;
    }

    /**
     * To get DepartmentId for given Department name.
     * 
     * @param deptName
     * @return Long
     * @throws Exception 
     */
    private Long getDeptIdForImport(String deptName)
    throws Exception {
	// A blank name gives null. A name with no matching department creates a DepartmentDefinition
	// row at once and returns its new id.
	Long deptId = null;
	if(deptName != null && !"".equals(deptName.trim())) {
	    deptId = AssetUtil.getInstance().getDepartmentId(deptName);
	    if(deptId == null) {
		DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
		Row deptRow = new Row("DepartmentDefinition");
		deptRow.set("DEPTNAME", deptName);
		deptDO.addRow(deptRow);
		DataObject newDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().add(deptDO);
		Row newDeptRow = newDeptDO.getFirstRow("DepartmentDefinition");
		deptId = (Long)newDeptRow.get("DEPTID");
	    }
	}
	return deptId;
    }

    /**
     * To get User id if User id is not present for user then a new assetUser is added.
     * 
     * @param userFullName
     * @param deptName
     * @return UserId
     * @throws Exception 
     */
    private Long getUserIdForImport(String userFullName, String deptName) throws Exception {
	// Matches an existing requester by full name. When none is found, it creates an AaaUser with
	// the full name as FIRST_NAME, an AaaUserStatus row, an ACTIVE SDUser row and, if the
	// department resolves, a UserDepartment row, all in one add. The department name matters only
	// in this creation path.
	Long userId = null;
	DataObject userObject = AssetUtil.getInstance().getRequesterId(userFullName);
	if (userObject.isEmpty()) {
	    DataObject dobj1 = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
	    Row r_aaUser = new Row("AaaUser");
	    r_aaUser.set("FIRST_NAME", userFullName);
	    r_aaUser.set("CREATEDTIME",
		    new Long(System.currentTimeMillis()));
	    dobj1.addRow(r_aaUser);

	    Row r_user_status = new Row("AaaUserStatus");
	    r_user_status.set("USER_ID", r_aaUser.get("USER_ID"));
	    r_user_status.set("UPDATEDTIME",
		    new Long(System.currentTimeMillis()));
	    dobj1.addRow(r_user_status);

	    Row r_sdUser = new Row("SDUser");
	    r_sdUser.set("USERID", r_aaUser.get("USER_ID"));
	    r_sdUser.set("STATUS", "ACTIVE");
	    dobj1.addRow(r_sdUser);
	    Long deptId = getDeptIdForImport(deptName);
	    if(deptId != null) {
		Row userDeptRow = new Row("UserDepartment");
		userDeptRow.set("USERID", r_sdUser.get("USERID"));
		userDeptRow.set("DEPTID", deptId);
		dobj1.addRow(userDeptRow);
	    }
	    userObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dobj1);
	}
	// Works for both branches, since the id is read from the first AaaUser row of either the found
	// or the newly added DataObject.
	Row userRow = userObject.getFirstRow("AaaUser");
	userId = (Long)userRow.get("USER_ID");
	return userId;
    }

    /**
     * this will get the location setted wheather it is free location text o LAR space
     * @param data
     * @param dObject
     * @param cif
     * @param request 
     * @return DataObject
     */
    private DataObject setLocation(DataObject dObject,Vector data ,
	    FDConfirmAssetImportForm cif, HttpServletRequest request ) throws Exception
    {
    // The three level type ids come from the session, not the form. Building, floor and room parse
    // them with new Long, so these attributes must be numeric strings whenever those columns are
    // mapped.
    Row locationRow = null;
    boolean addRow = false;
    String l1TypeId = (String) request.getSession().getAttribute("IMPORTLT1ID");
	    String l2TypeId = (String) request.getSession().getAttribute("IMPORTLT2ID");
	    String l3TypeId = (String) request.getSession().getAttribute("IMPORTLT3ID");
	    logger.log(Level.INFO, "in setLocation l1TypeId ={0} l2TypeId={1} l3TypeId={2}", new Object[]{l1TypeId, l2TypeId, l3TypeId});
    // The location row is updated when loaded and otherwise built with the resource's id. A new
    // asset therefore always gets a ResourceLocation row, even if no location column is mapped.
    if(dObject.containsTable("ResourceLocation"))
    {
        locationRow = dObject.getFirstRow("ResourceLocation");
        }
    else
    {
    locationRow = new Row("ResourceLocation");
    Row resourcesRow = dObject.getFirstRow("Resources");
    locationRow.set("RESOURCEID",resourcesRow.get("RESOURCEID"));
    addRow = true;
    }
    String tempStr=null;
		//this will set the free location text
		tempStr = cif.getLocation();
		// The free-text location is set independently of the region chain below.
		if (tempStr != null && !tempStr.equals("-1")) 
		{
		    String location = (String) data.get(Integer.parseInt(tempStr));
		    locationRow.set("LOCATION", location);
		}
		Row newRegionRow = null;
		Row newSiteRow = null;
		Row newBuildingRow = null;
		Row newFloorRow = null;
		Row newRoomRow = null;
		//this will set the LAR space..
		tempStr =cif.getRegion();
		// The chain runs region, site, building, floor, room, and each level is handled only
		// inside its parent's mapped branch. When a parent already existed, the child is looked up
		// under it. When the parent was created in this record, the child is created under the new
		// row.
		if(tempStr!=null && !tempStr.equals("-1")) 
		{
		    String regionName = (String) data.get(Integer.parseInt(tempStr));
		    // The existence check matches the exact name, while getRegionID is then asked by name
		    // alone.
		    boolean isRegionPresent = isRegionPresent(regionName);
		    String regionId=null;
		    if(isRegionPresent)
		    {
			regionId = FDAssetUtil.getInstance().getRegionID(regionName);
			locationRow.set("REGIONID", new Long(regionId));
		    }
		    else
		    {
			    newRegionRow = new Row("RegionDefinition");
			    newRegionRow.set("REGIONNAME", regionName);
			    // New location rows join the same dObject, so they reach the database in the
			    // record's own add or update.
			    dObject.addRow(newRegionRow);
			    locationRow.set("REGIONID", newRegionRow
				    .get("REGIONID"));
		    }
		    tempStr =cif.getSite();
		    String siteId=null;
		    boolean isSitePresent=false;
		    if(tempStr!=null && !tempStr.equals("-1")) 
		    {
			String siteName = (String) data.get(Integer.parseInt(tempStr));
			if(isRegionPresent)
			{
			    // The site check matches the organisation name only among sites of this region.
			    isSitePresent = isSitePresent(siteName.toString(),new Long(regionId));
			    System.out.println(":::::::::;is site present:::::::"+isSitePresent);
			    if(isSitePresent)
			    {
				siteId = FDAssetUtil.getInstance().getSiteID(siteName);
				locationRow.set("SITEID", new Long(siteId));
				}
			    else
			    {
				// A new site is an AaaOrganization row plus a SiteDefinition row whose SITEID is
				// the organisation's ORG_ID, under the existing region.
				Row aaaOrgRow = new Row("AaaOrganization");
				aaaOrgRow.set("NAME", siteName);
				aaaOrgRow.set("CREATEDTIME",
					new Long(System.currentTimeMillis()));
				dObject.addRow(aaaOrgRow);

				newSiteRow = new Row("SiteDefinition");
				newSiteRow.set("REGIONID", new Long(regionId));
				newSiteRow.set("SITEID", aaaOrgRow.get("ORG_ID"));
				dObject.addRow(newSiteRow);
				locationRow.set("SITEID", newSiteRow
					.get("SITEID"));
			    }
			}				
			else
			{
			    Row aaaOrgRow = new Row("AaaOrganization");
			    aaaOrgRow.set("NAME", siteName);
			    aaaOrgRow.set("CREATEDTIME",
				    new Long(System.currentTimeMillis()));
			    dObject.addRow(aaaOrgRow);
	
			    newSiteRow = new Row("SiteDefinition");
			    newSiteRow.set("REGIONID", newRegionRow.get("REGIONID"));
			    newSiteRow.set("SITEID", aaaOrgRow.get("ORG_ID"));
			    dObject.addRow(newSiteRow);
			    locationRow.set("SITEID", newSiteRow.get("SITEID"));						    
			}
			// handle building only when space is enabled
			tempStr =cif.getBuilding();
			boolean isBuildingPresent=false;
			String buildingId=null;
			// Building, floor and room are handled only while the Space module is enabled.
			// Otherwise the chain stops at the site.
			if(FDServiceDeskUtil.getInstance().isModuleEnabled("Space")){
			if(tempStr!=null && !tempStr.equals("-1")) {
			    String buildingName = (String) data.get(Integer.parseInt(tempStr));
			    if(isSitePresent)
			    {
				// The building must match by name, site and level-1 type. Without a match, a new
				// BuildingDefinition is added under the existing site.
				isBuildingPresent = isBuildingPresent(buildingName,new Long(siteId),new Long(l1TypeId));
				if(isBuildingPresent)
				{
				    buildingId = FDAssetUtil.getInstance().getBuildingID(buildingName);
					locationRow.set("BUILDINGID", new Long(buildingId));
				}
				else
				{
					newBuildingRow = new Row("BuildingDefinition");
					newBuildingRow.set("SITEID", new Long(siteId));
					newBuildingRow.set("LEVEL1ID", new Long(l1TypeId));
					newBuildingRow.set("BUILDINGNAME", buildingName);
					dObject.addRow(newBuildingRow);
					locationRow.set("BUILDINGID", newBuildingRow
						.get("BUILDINGID"));
				    }
				    }

				else
				    {
					newBuildingRow = new Row("BuildingDefinition");
					newBuildingRow.set("SITEID", newSiteRow.get("SITEID"));
					newBuildingRow.set("LEVEL1ID", new Long(l1TypeId));
					newBuildingRow.set("BUILDINGNAME", buildingName);
					dObject.addRow(newBuildingRow);
					locationRow.set("BUILDINGID", newBuildingRow
						.get("BUILDINGID"));
				    }

			    //handling for:-floor type
				tempStr = cif.getFloor();
				boolean isFloorPresent =false;
				String floorId =null;
				if(tempStr!=null && !tempStr.equals("-1"))
				    {
					String floorName = (String) data.get(Integer.parseInt(tempStr));
					if(isBuildingPresent)
					    {
						// A floor must match by name, building and level-2 type, and getLocationId
						// then fetches its id with the same three conditions.
						isFloorPresent = isFloorPresent(floorName,new Long(buildingId),new Long(l2TypeId));
						if(isFloorPresent)
						    {
							floorId = getLocationId("FloorDefinition", "FLOORID", "FLOORNAME", floorName, "BUILDINGID", new Long(buildingId), "LEVEL2ID", new Long(l2TypeId));
							locationRow.set("FLOORID",new Long(floorId));
						    }
						else
						    {
							newFloorRow = new Row("FloorDefinition");
							newFloorRow.set("BUILDINGID", new Long(buildingId));
							newFloorRow.set("LEVEL2ID", new Long(l2TypeId));
							newFloorRow.set("FLOORNAME", floorName);
							dObject.addRow(newFloorRow);
							locationRow.set("FLOORID", newFloorRow.get("FLOORID"));
						    }
					    }
				    
				    else{
					newFloorRow = new Row("FloorDefinition");
					newFloorRow.set("BUILDINGID", newBuildingRow.get("BUILDINGID"));
					newFloorRow.set("LEVEL2ID", new Long(l2TypeId));
					newFloorRow.set("FLOORNAME",floorName);
					dObject.addRow(newFloorRow);
					locationRow.set("FLOORID", newFloorRow.get("FLOORID"));
					}

				    tempStr = cif.getRoom();
				    boolean isRoomPresent =false;
				    String roomId=null;
				    if(tempStr!=null && !tempStr.equals("-1"))
					{
					    String roomName = (String) data.get(Integer.parseInt(tempStr));
					    if(isFloorPresent)
						{
						    // A room must match by name, floor and level-3 type before its id is
						    // fetched with the same conditions.
						    isRoomPresent = isRoomPresent(roomName,new Long(floorId),new Long(l3TypeId));
						    if(isRoomPresent)
							{
							    roomId = getLocationId("RoomDefinition", "ROOMID", "ROOMNAME", roomName, "FLOORID", new Long(floorId), "LEVEL3ID", new Long(l3TypeId));
							    locationRow.set("ROOMID", new Long(roomId));
							}
						    else
							{
							    newRoomRow = new Row("RoomDefinition");
							    newRoomRow.set("FLOORID", new Long(floorId));
							    newRoomRow.set("LEVEL3ID", new Long(l3TypeId));
							    newRoomRow.set("ROOMNAME", roomName);
							    dObject.addRow(newRoomRow);
							    locationRow.set("ROOMID", newRoomRow.get("ROOMID"));
							}
						}
					    else{
					    newRoomRow = new Row("RoomDefinition");
					    newRoomRow.set("FLOORID", newFloorRow.get("FLOORID"));
					    newRoomRow.set("LEVEL3ID", new Long(l3TypeId));
					    newRoomRow.set("ROOMNAME",roomName);
					    dObject.addRow(newRoomRow);
					    locationRow.set("ROOMID", newRoomRow.get("ROOMID"));
					}

	    		}//end of room tempstr
      	}//end of floor temp str
                }//end of building temp string
            }//end of space module enabled

	   }//end of site
    	}//end of region
    // addRow is true only when the row was built here, so a loaded location row is updated rather
    // than added twice.
    if (addRow){
        System.out.println(locationRow);
	dObject.addRow(locationRow);
    	}
    	else{
    	    System.out.println(locationRow);
	    dObject.updateRow(locationRow);
    	}
    return dObject;
    }
    /**
     * Returns data present in CSV corresponding to given index.
     * 
     * @param tempStr
     * @param data
     * @return String
     * @throws Exception 
     */
    private String getStringData(String tempStr, Vector data)
    throws Exception{
	// Returns the raw field, or null when the field is unmapped or its index is beyond the record.
	// A non-numeric form value throws NumberFormatException.
	String strData = null;
	if (tempStr != null && !tempStr.equals("-1")) {
	    int tempStrInt = Integer.parseInt(tempStr);
	    if (tempStrInt < data.size()) {
		strData = (String) data.get(tempStrInt);
	    }
	}
	return strData;
    }

    /**
     * Returns the id of the named location entry under the given parent and level type.
     */
    private String getLocationId(String table, String idCol, String nameCol, String name,
	    String parentCol, Long parentId, String levelCol, Long levelId) throws Exception {
	// Selects the id column where name, parent id and level id all match. String.valueOf turns a
	// missing value into "null". setLocation calls this only after the matching presence check
	// found a row under the same conditions.
	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table(table));
	sqImpl.addSelectColumn(new Column(table, idCol));
	Criteria criteria = new Criteria(new Column(table, nameCol), name, QueryConstants.EQUAL);
	criteria = criteria.and(new Criteria(new Column(table, parentCol), parentId, QueryConstants.EQUAL));
	criteria = criteria.and(new Criteria(new Column(table, levelCol), levelId, QueryConstants.EQUAL));
	sqImpl.setCriteria(criteria);
	DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	return String.valueOf(compDO.getFirstValue(table, idCol));
    }

	/**         
	 * Check whether a particular Region of has been present in the particular column or not.      
	 * @param region  the column value to be compared.
	 * @return           The boolean value(true or false) based on the condition.
	 */
    public boolean isRegionPresent(String region) throws Exception {
    	// Matches the region name exactly. It returns true when the query returns a row whose name
    	// is non-null, and false when the table is absent from the result.
    	boolean isPresent = false;
    	String regionName = null;
    	String columns[] = { "REGIONID" };
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RegionDefinition"));
    	sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONNAME"));
    	sqImpl.addSelectColumn(new Column("RegionDefinition","REGIONID"));
    	Criteria criteria = new Criteria(new Column("RegionDefinition",
    		"REGIONNAME"),region,
    			QueryConstants.EQUAL);
    	sqImpl.setCriteria(criteria);
    	DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(
    		sqImpl);
    	Iterator rows = compDO.getRows("RegionDefinition");
    	if (compDO.containsTable("RegionDefinition")) {
    	    while (rows.hasNext()) {
    		Row row = (Row) rows.next();
    		String modName = (String) row.get("REGIONNAME");
    		if ((modName != null) || (!modName.equals(""))) {
    		    isPresent = true;
    		}
    	    }
    	} else {
    	    isPresent = false;
    	}
    	return isPresent;
        }

	/**         
	 * Check whether a particular site of has been present in the particular column or not.      
	 * @param siteValue the siteValue to be compared.
	 * @param rId the regionId value to be taken for criteria.
	 * @return           The boolean value(true or false) based on the condition.
	 */
    public boolean isSitePresent(String siteValue, Long rId) throws Exception {
    	String siteName = null;
    	boolean isPresent = false;
    	String columns[] = { "ORG_ID" };
    	Criteria criteria = null;
    	String sitecolumn[] = { "SITEID" };
    	// The left join maps AaaOrganization ORG_ID to SiteDefinition SITEID. The REGIONID
    	// condition then keeps only organisations that are sites of the given region.
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaOrganization"));
    	Join join = new Join("AaaOrganization", "SiteDefinition", columns,
    		sitecolumn, Join.LEFT_JOIN);
    	sqImpl.addSelectColumn(new Column("AaaOrganization","NAME"));
    	sqImpl.addSelectColumn(new Column("AaaOrganization","ORG_ID"));
    	sqImpl.addJoin(join);
    	Criteria c = new Criteria(new Column("AaaOrganization", "NAME"),siteValue,
        		QueryConstants.EQUAL);
        	Criteria c1 = new Criteria(new Column("SiteDefinition", "REGIONID"),rId,
        		QueryConstants.EQUAL);
        	criteria = c.and(c1);
    	sqImpl.setCriteria(criteria);
    	DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(
    		sqImpl);
    	Iterator rows = compDO.getRows("AaaOrganization");
    	if (compDO.containsTable("AaaOrganization")) {
    	    while (rows.hasNext()) {
    		Row row = (Row) rows.next();
    		String modName = (String) row.get("NAME");
    		if ((modName != null) || (!modName.equals(""))) {
    		    isPresent = true;
    		}
    	    }
    	} else {
    	    isPresent = false;
    	}
    	return isPresent;	

        }  
	
	/**
	 * Check whether a particular building of has been present in the particular column or not.      
	 * @param siteId the siteId value to be taken for criteria.
	 * @param building  the column value to be compared.
	 * @return           The boolean value(true or false) based on the condition.
	 */
    
    public boolean isBuildingPresent(String building, Long siteId)
    	    throws Exception {
    	// Matches a building by exact name within one site, with no level type condition.
    	boolean isPresent = false;
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
    	sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGNAME"));
    	sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGID"));
    	sqImpl.addSelectColumn(new Column("BuildingDefinition","SITEID"));
    	Criteria c = new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"),building,
    		QueryConstants.EQUAL);
    	Criteria c1 = new Criteria(new Column("BuildingDefinition", "SITEID"),siteId,
    		QueryConstants.EQUAL);
    	c=c.and(c1);
    	sqImpl.setCriteria(c);
    	DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	Iterator rows = compDO.getRows("BuildingDefinition");
    	if (compDO.containsTable("BuildingDefinition")) {
    	    while (rows.hasNext()) {
    		Row row = (Row) rows.next();
    		String modName = (String) row.get("BUILDINGNAME");
    		if ((modName != null) || (!modName.equals(""))) {
    		    isPresent = true;
    		}
    	    }
    	} else {
    	    isPresent = false;
    	}
    	return isPresent;	

        }

	/**         
	 * Check whether a particular floor has been present in the particular column or not.      
	 * @param bId the buildingId value to be taken for criteria.
	 * @param floor  the column value to be compared.
	 * @return           The boolean value(true or false) based on the condition.
	 */
    public boolean isFloorPresent(String floor, Long bId) throws Exception {
    	// Matches a floor by exact name within one building, with no level type condition.
    	boolean isPresent = false;
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
    	sqImpl.addSelectColumn(new Column("FloorDefinition","FLOORNAME"));
    	sqImpl.addSelectColumn(new Column("FloorDefinition","FLOORID"));
   	sqImpl.addSelectColumn(new Column("FloorDefinition","BUILDINGID"));
    	Criteria c = new Criteria(new Column("FloorDefinition", "FLOORNAME"),floor,
    		QueryConstants.EQUAL);
    	Criteria c1 = new Criteria(new Column("FloorDefinition", "BUILDINGID"),bId,
    		QueryConstants.EQUAL);
    	c=c.and(c1);
    	sqImpl.setCriteria(c);
    	DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	Iterator rows = compDO.getRows("FloorDefinition");
    	if (compDO.containsTable("FloorDefinition")) {
    	    while (rows.hasNext()) {
    		Row row = (Row) rows.next();
    		String modName = (String) row.get("FLOORNAME");
    		if ((modName != null) || (!modName.equals(""))) {
    		    isPresent = true;
    		}
    	    }
    	} else {
    	    isPresent = false;
    	}
    	return isPresent;	

        }

	
	
	 /**         
	  * Check whether a particular room has been present in the particular column or not.      
	  * @param floorId the floorId value to be taken for criteria.
	  * @param room  the column value to be compared.
		 * @return           The boolean value(true or false) based on the condition.
		 */
    public boolean isRoomPresent(String room,Long floorId) throws Exception {
    	// Matches a room by exact name on one floor, with no level type condition.
    	boolean isPresent = false;
    	SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomDefinition"));
    	sqImpl.addSelectColumn(new Column("RoomDefinition","ROOMNAME"));
    	sqImpl.addSelectColumn(new Column("RoomDefinition","ROOMID"));
    	sqImpl.addSelectColumn(new Column("RoomDefinition","FLOORID"));
    	Criteria c=new Criteria(new Column("RoomDefinition", "ROOMNAME"),room,
		QueryConstants.EQUAL);
    	Criteria c1=new Criteria(new Column("RoomDefinition", "FLOORID"),floorId,
    		QueryConstants.EQUAL);
    	c=c.and(c1);
    	sqImpl.setCriteria(c);
    	DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
    	Iterator rows = compDO.getRows("RoomDefinition");
    	if (compDO.containsTable("RoomDefinition")) {
    	    while (rows.hasNext()) {
    		Row row = (Row) rows.next();
    		String modName = (String) row.get("ROOMNAME");
    		if ((modName != null) || (!modName.equals(""))) {
    		    isPresent = true;
    		}
    	    }
    	} else {
    	    isPresent = false;
    	}
    	return isPresent;	

        }
    /** 
	     * Check whether a particular building of has been present in the particular column or not.      
	     * @param siteId the siteId value to be taken for criteria
	     * @param l1typeId the l1 type to be taken for criteria
	     * @param building  the column value to be compared.
	     * @return           The boolean value(true or false) based on the condition.
	     */
    
       public boolean isBuildingPresent(String building, Long siteId,Long l1typeId)
	        throws Exception {
	    // This three-argument form is what setLocation calls. It adds the LEVEL1ID condition only
	    // when a type id is given, so a null id matches buildings of any level type.
	    boolean isPresent = false;
	    SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
	    sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGNAME"));
	    sqImpl.addSelectColumn(new Column("BuildingDefinition","BUILDINGID"));
	    sqImpl.addSelectColumn(new Column("BuildingDefinition","SITEID"));
	    Criteria c = new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"),building,
		    QueryConstants.EQUAL);
	    Criteria c1 = new Criteria(new Column("BuildingDefinition", "SITEID"),siteId,
		    QueryConstants.EQUAL);
	    c=c.and(c1);

	    if(l1typeId!=null)
		{
		Criteria c2 = new Criteria(new Column("BuildingDefinition", "LEVEL1ID"),l1typeId,
			QueryConstants.EQUAL);
		c=c.and(c2);
		}
	    sqImpl.setCriteria(c);
	    DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	    Iterator rows = compDO.getRows("BuildingDefinition");
	    if (compDO.containsTable("BuildingDefinition")) {
		while (rows.hasNext()) {
		    Row row = (Row) rows.next();
		    String modName = (String) row.get("BUILDINGNAME");
		    if ((modName != null) || (!modName.equals(""))) {
			isPresent = true;
		    }
		}
	    } else {
		isPresent = false;
	    }
	    return isPresent;	

	    } 
       
       
       
       /**
	     * Check whether a particular floor has been present in the particular column or not.      
	     * @param bId the buildingId value to be taken for criteria.
	     * @param l2typeId the l2 type id to be taken for criteria
	     * @param floor  the column value to be compared.
	     * @return           The boolean value(true or false) based on the condition.
	     */
       public boolean isFloorPresent(String floor, Long bId,Long l2typeId) throws Exception {
	    // Matches a floor by name and building, plus LEVEL2ID when a type id is given. A null id
	    // matches floors of any level type.
	    boolean isPresent = false;
	    SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
	    sqImpl.addSelectColumn(new Column("FloorDefinition","FLOORNAME"));
	    sqImpl.addSelectColumn(new Column("FloorDefinition","FLOORID"));
	   sqImpl.addSelectColumn(new Column("FloorDefinition","BUILDINGID"));
	    Criteria c = new Criteria(new Column("FloorDefinition", "FLOORNAME"),floor,
		    QueryConstants.EQUAL);
	    Criteria c1 = new Criteria(new Column("FloorDefinition", "BUILDINGID"),bId,
		    QueryConstants.EQUAL);
	    c=c.and(c1);
	  
	      
	    if(l2typeId!=null)
		{
		Criteria c2 = new Criteria(new Column("FloorDefinition", "LEVEL2ID"),l2typeId,
			QueryConstants.EQUAL);
		c=c.and(c2);
		}
	    sqImpl.setCriteria(c);
	    DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
	    Iterator rows = compDO.getRows("FloorDefinition");
	    if (compDO.containsTable("FloorDefinition")) {
		while (rows.hasNext()) {
		    Row row = (Row) rows.next();
		    String modName = (String) row.get("FLOORNAME");
		    if ((modName != null) || (!modName.equals(""))) {
			isPresent = true;
		    }
		}
	    } else {
		isPresent = false;
	    }
	    return isPresent;	

	    }

       
       
       
      
       /**
	     * Check whether a particular room has been present in the particular column or not.      
	     * @param floorId the floorId value to be taken for criteria.
	     * @param l3typeId the l3 type id to be taken for criteria
	     * @param room  the column value to be compared.
	     * @return           The boolean value(true or false) based on the condition.
	     */
    public boolean isRoomPresent(String room,Long floorId,Long l3typeId) throws Exception {
            // Matches a room by name and floor, plus LEVEL3ID when a type id is given. A null id
            // matches rooms of any level type.
            boolean isPresent = false;
          SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomDefinition"));
                sqImpl.addSelectColumn(new Column("RoomDefinition","ROOMNAME"));
                sqImpl.addSelectColumn(new Column("RoomDefinition","ROOMID"));
                sqImpl.addSelectColumn(new Column("RoomDefinition","FLOORID"));
                Criteria c=new Criteria(new Column("RoomDefinition", "ROOMNAME"),room,
                    QueryConstants.EQUAL);
                Criteria c1=new Criteria(new Column("RoomDefinition", "FLOORID"),floorId,
                        QueryConstants.EQUAL);
                c=c.and(c1);    
               
                if(l3typeId!=null)
                    {
                    Criteria c2=new Criteria(new Column("RoomDefinition", "LEVEL3ID"),l3typeId,
                            QueryConstants.EQUAL);
                    c=c.and(c2);  
                    }
               sqImpl.setCriteria(c);
                DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
                Iterator rows = compDO.getRows("RoomDefinition");
                if (compDO.containsTable("RoomDefinition")) {
                    while (rows.hasNext()) {
                        Row row = (Row) rows.next();
                        String modName = (String) row.get("ROOMNAME");
                        if ((modName != null) || (!modName.equals(""))) {
                            isPresent = true;
                        }
                    }
                } else {
                    isPresent = false;
                }
                return isPresent;   

            }
}
