/*
 * Imports assets from an uploaded CSV file into the resource tables, one record per line. Each
 * record creates or updates an asset with its owner, state history, cost, location and custom
 * fields, and for workstation imports also its system, OS and domain rows. importDataFromCSV
 * drives the run: it reads the header, then for each line looks for an existing resource by name.
 * It fills one DataObject through handleAssetData, then either setWorkstationData plus
 * handleWorkstationUDF or handleUserProps, and stores it in its own transaction. The form supplies
 * every field mapping as a column index held as a string, where null or "-1" means unmapped, and
 * missing product types, products, departments, users and domains are created along the way.
 */
package com.adventnet.facilities.asset.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.facilities.asset.form.FDConfirmAssetImportForm;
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
 * Keeps no per-import state: counters, readers and writers are all locals, so the one shared
 * instance can serve every call.
 */
public class FDCSVAssetUtil {

	private static Logger logger = Logger.getLogger(FDCSVAssetUtil.class.getName());

	/**
	 * Lazily created single instance handed out by getInstance.
	 */
	private static FDCSVAssetUtil csvUtil = null;

	/**
	 * Synchronized so that concurrent first calls cannot create two instances; every later call
	 * returns the same object.
	 */
	public static synchronized FDCSVAssetUtil getInstance() throws Exception {
		if (csvUtil == null) {
			csvUtil = new FDCSVAssetUtil();
		}

		return csvUtil;
	}

	/**
	 * Reads only the first CSV line and returns its fields as the header names, then closes the
	 * reader, so the same stream cannot be reused for the data rows.
	 */
	public Vector getHeadersFromCSV(InputStream stream) throws Exception {
		CSVReader reader = new CSVReader(new InputStreamReader(stream));
		Vector headers = new Vector();
		headers.addAll(reader.getAllFieldsInLine());
		reader.close();
		return headers;
	}

	/**
	 * Reports its outcome through the request rather than a return value: the "ImportCount"
	 * attribute holds a map whose values are strings. Each line is handled and committed
	 * independently, so one bad line does not stop the lines after it.
	 */
	public void importDataFromCSV(InputStream stream, FDConfirmAssetImportForm cif, HttpServletRequest request) throws Exception {

		// Counters published at end of file. totalCount counts every line read after the header,
		// including lines whose name column is unmapped; such lines end up neither inserted,
		// updated nor failed.
		int totalCount = 0;
		int successInsert = 0;
		int failedInsert = 0;
		int licensefailed = 0;
		int updatedCount = 0;

		CSVReader reader = new CSVReader(new InputStreamReader(stream));
		ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		Vector headers = new Vector();

		logger.log(Level.INFO, "Before headers...");

		HashMap resultMap = new HashMap();

		// The first line must be the header. If it cannot be read, the import stops with a message
		// in place of the total count, and no error file is created.
		try {
			headers.addAll(reader.getAllFieldsInLine());
		} catch (Exception ex) {
			logger.log(Level.SEVERE, "Exception thrown : ", ex);
			reader.close();
			String str = "Unknown error..  Unable to process file.";
			resultMap.put("Total", str);
			request.setAttribute("ImportCount", resultMap);
			return;
		}
		logger.log(Level.INFO, "iterating...");

		// The date format chosen on the form applies to every date column of every line.
		String dateFormat = cif.getDateFormat();
		logger.log(Level.INFO, "Date format : {0}", dateFormat);

		String resourceCategory = cif.getCategory();
		String resourceType = cif.getResourceType();
		System.out.println("@@@@@ resourceCategory -> " + resourceCategory + " resourceType -> " + resourceType);

		// Only the exact string "true" selects workstation mode, which decides which column names
		// the asset and which detail rows get built.
		boolean isWsImport = false;
		if (cif.getIsWorkstation() != null && "true".equals(cif.getIsWorkstation())) {
			isWsImport = true;
			System.out.println("Setting isWsImport Trueeeeeeeeeeeeeeee");
		}

		AssetUtil.getInstance().getAssetStateId("In Store");

		FileOutputStream fos = null;
		OutputStreamWriter osr = null;

		try {

			// Failed lines go to this fixed file name in the form's folder; FileOutputStream
			// without append overwrites whatever an earlier run left there.
			String errorFileName = "AssetImportFailed.txt";
			File errorFile = new File(cif.getFilePath(), errorFileName);

			fos = new FileOutputStream(errorFile);
			osr = new OutputStreamWriter(fos);

			// Ends only when a read throws EOFException. Any other exception from a line is caught
			// below, so that line counts as failed and the loop goes on to the next one.
			while (true) {
				Vector data = null;
				try {
					data = reader.getAllFieldsInLine();

					totalCount++;

					logger.log(Level.INFO, "data vector is :: {0}", data);

					String tempStr = null;

					// The key column is the workstation name in workstation mode and the asset
					// name otherwise; when it is unmapped the rest of the line is skipped.
					if (isWsImport) {
						tempStr = cif.getWsName();
					} else {
						tempStr = cif.getAssetName();
					}

					System.out.println("The-------------------------------------------------------------------" + tempStr);
					if (tempStr != null && !tempStr.equals("-1")) {
						// This read has no bound check: a line shorter than the mapped index
						// throws here and is recorded as failed, the same as a blank name.
						String strData = (String) data.get(Integer.parseInt(tempStr));

						System.out.println("uuuuuuuuuuu-------------------------------------------" + strData);
						if (strData == null || "".equals(strData.trim())) {
							System.out.println("$$$ Mandatory Field is blank or Null - " + data);
							Exception e = new Exception("Mandatory Field is blank or Null.");
							throw e;
						}

						// Existing assets are matched by name with a LIKE comparison. A match
						// means this line updates that resource instead of adding a new one.
						Long assetId = (Long) DBUtilities.getInstance().getResultObject("Resources", new Criteria(new Column("Resources", "RESOURCENAME"), strData, QueryConstants.LIKE, false), "RESOURCEID");
						if (assetId != null) {
							System.out.println("##### Asset Already available - " + strData);
							Row rToPerson = new Row("Resources");
							rToPerson.set("RESOURCEID", assetId);

							// Loads the resource together with its related rows, so the handlers
							// below can decide per table whether to update an existing row or add
							// a new one.
							DataObject existingData = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("Resources", rToPerson);

							logger.log(Level.INFO, "Existing data : {0}", existingData);

							existingData = handleAssetData(cif, existingData, data, dateFormat, request);

							logger.log(Level.INFO, "Existing data II : {0}", existingData);

							// A resource without workstation info cannot be updated as a
							// workstation, and the line fails. Otherwise its workstation rows,
							// plus any Workstation_Fields row, are merged in first, so
							// setWorkstationData and handleWorkstationUDF find them and update
							// rather than add.
							if (isWsImport) {
								DataObject wsDO = AssetUtil.getInstance().getWorkstationInfo(assetId);
								if (wsDO.isEmpty()) {
									Exception e = new Exception("Product Type Not compatible");
									throw e;
								}
								DataObject udfDO = ResourcesUtil.getInstance().getPersistenceRemote().get("Workstation_Fields", new Criteria(new Column("Workstation_Fields", "WORKSTATIONID"), assetId, QueryConstants.EQUAL));
								Row udfRow = null;

								if (!wsDO.isEmpty() && udfDO.containsTable("Workstation_Fields")) {
									wsDO.merge(udfDO);
								}

								if (!wsDO.isEmpty()) {
									existingData.merge(wsDO);
								}
								existingData = setWorkstationData(existingData, data, cif, request);
								handleWorkstationUDF(cif, existingData, data, dateFormat);
								System.out.println("Addingggggg WS Data -> " + existingData);
							} else {
								// Updates the existing Resource_Fields row when the resource
								// already has one, and otherwise builds a new row.
								if (existingData.containsTable("Resource_Fields")) {
									handleUserProps(cif, existingData, data, dateFormat, true);
								} else {
									handleUserProps(cif, existingData, data, dateFormat, false);
								}

							}

							System.out.println("##### Before update - " + existingData);
							// Each line commits in its own transaction. On failure the transaction
							// is rolled back and the exception is rethrown, so the outer handler
							// counts the line and writes it to the error file.
							try {
								ResourcesUtil.getInstance().getUserTransaction().begin();
								ResourcesUtil.getInstance().getPersistenceRemote().update(existingData);
								ResourcesUtil.getInstance().getUserTransaction().commit();
								updatedCount++;
							} catch (Exception e) {
								AssetUtil.getInstance();
								AssetUtil.rollback();
								System.out.println("####### Error in Updating Asset");
								throw e;

							}

						}

						else {
							System.out.println("##### New Asset - " + strData);
							// New asset: an empty DataObject goes through the same handlers, which
							// find no existing tables and therefore add fresh rows.
							DataObject newData = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();

							// Add Resource Data
							newData = handleAssetData(cif, newData, data, dateFormat, request);

							// Workstation data has to be set first, because handleWorkstationUDF
							// takes its WORKSTATIONID from the SystemInfo row that
							// setWorkstationData adds.
							if (isWsImport) {
								newData = setWorkstationData(newData, data, cif, request);
								handleWorkstationUDF(cif, newData, data, dateFormat);
								System.out.println("Addingggggg WS Data");
							} else {
								// Add User Data
								handleUserProps(cif, newData, data, dateFormat, false);
							}

							System.out.println("Addingggggg WS Data \n" + newData);

							// Reads the product chosen by handleAssetData or setWorkstationData;
							// it can be null when no product could be resolved.
							Row resourceRow = newData.getFirstRow("Resources");
							Long productId = (Long) resourceRow.get("COMPONENTID");
							System.out.println("THe product id is:::::::::::::::::::::" + productId);
							boolean isITResource = AssetUtil.getInstance().isITResource(productId);
							System.out.println("isITResource " + isITResource);
							// Both branches begin, add and commit in the same way; they differ
							// only in the message printed on failure.
							if (isITResource) {
								try {
									ResourcesUtil.getInstance().getUserTransaction().begin();
									ResourcesUtil.getInstance().getPersistenceRemote().add(newData);
									ResourcesUtil.getInstance().getUserTransaction().commit();
									successInsert++;
								} catch (Exception e) {
									AssetUtil.getInstance();
									AssetUtil.rollback();
									System.out.println("#### Exception in adding asset IT");
									throw e;
								}
							} else {
								try {
									ResourcesUtil.getInstance().getUserTransaction().begin();
									ResourcesUtil.getInstance().getPersistenceRemote().add(newData);
									ResourcesUtil.getInstance().getUserTransaction().commit();
									successInsert++;
								} catch (Exception e) {
									AssetUtil.getInstance();
									AssetUtil.rollback();
									System.out.println("#### Exception in adding asset Non-IT");
									throw e;
								}
							}
						}

					}

					tempStr = cif.getProductType();

				} catch (EOFException eof) {
					logger.log(Level.INFO, "Inside eof exception");
					reader.close();
					if (licensefailed != 0) {
						request.setAttribute("licensefailed", licensefailed + "");
						request.setAttribute("totalCount", totalCount + "");
						request.setAttribute("license_failed", "true");
					}

					resultMap.put("Total", "" + totalCount);
					resultMap.put("Insert", "" + successInsert);
					resultMap.put("Updated", "" + updatedCount);
					resultMap.put("Failed", "" + failedInsert);

					logger.log(Level.INFO, "Total : {0}, Insert {1}, Updated {2}, Failed {3}, FailedPath {4}, FailedFile {5}", new Object[] { "" + totalCount, "" + successInsert, "" + updatedCount, "" + failedInsert, cif.getFilePath(), errorFileName });

					if (failedInsert > 0) {
						resultMap.put("FailedPath", cif.getFilePath());
						resultMap.put("FailedFile", errorFileName);
					}
					// Resets the form's override entry once a run has completed.
					cif.setOverrideEntry(null);
					request.setAttribute("ImportCount", resultMap);
					return;
				} catch (Exception exp) {
					logger.log(Level.SEVERE, "Inside general exception..", exp);
					exp.printStackTrace();
					failedInsert++;
					osr.write("RECORD : " + getStringData(data));
					osr.write("\r\n");
					osr.write("Error  : " + exp.toString());
					osr.write("\r\n\r\n");
				}
			}
		}

		catch (Exception fileEx) {
			logger.log(Level.SEVERE, "Exception thrown : ", fileEx);
			resultMap.put("Total", "Unknown error..  Unable to process file.");
			request.setAttribute("ImportCount", resultMap);
			return;
		}
		finally {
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
	 * Resolves the product id for a line, creating the product type and then the product when they
	 * do not exist. Returns null when the product type is unmapped outside workstation mode, or
	 * when the product name is unmapped or blank. Example: a type cell "Printer" with no match
	 * adds a ComponentType named Printer, and a ComponentDefinition for the product name is then
	 * added under it.
	 */
	Long getProductIdForAsset(FDConfirmAssetImportForm cif, Vector data) throws Exception {
		String resourceCategory = cif.getCategory();
		String resourceType = cif.getResourceType();

		Long productTypeId = null;
		Long productId = null;

		String tempStr = cif.getProductType();
		boolean isWsImport = false;
		if (cif.getIsWorkstation() != null && "true".equals(cif.getIsWorkstation())) {
			isWsImport = true;
		}

		// In workstation mode the type name is always "Workstation", whatever the product-type
		// column holds.
		if ((tempStr != null && !tempStr.equals("-1")) || isWsImport) {
			String strData;
			if (isWsImport) {
				strData = "Workstation";
				System.out.println("!!!! Setting Workstation");
			} else {
				strData = (String) data.get(Integer.parseInt(tempStr));
				System.out.println("!!!!!! Setting Product Type ==> " + strData);
			}
			productTypeId = (Long) DBUtilities.getInstance().getResultObject("ComponentType", new Criteria(new Column("ComponentType", "COMPONENTTYPENAME"), strData, QueryConstants.LIKE, false), "COMPONENTTYPEID");

			// A missing type is added with the resource type and category ids from the form when
			// they are set. The generated COMPONENTTYPEID is read back from the DataObject
			// returned by add.
			if (productTypeId == null) {
				// Need to add Product Type
				DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row tempRow = new Row("ComponentType");
				tempRow.set("COMPONENTTYPENAME", strData);
				if (resourceType != null) {
					tempRow.set("RESOURCETYPEID", new Long(resourceType));
				}
				if (resourceCategory != null) {
					tempRow.set("RESOURCECATEGORYID", new Long(resourceCategory));
				}
				dataObject.addRow(tempRow);
				dataObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);

				tempRow = dataObject.getFirstRow("ComponentType");
				productTypeId = (Long) tempRow.get("COMPONENTTYPEID");
			}

			if (isWsImport) {
				tempStr = cif.getWsModel();
			} else {
				tempStr = cif.getProductName();
			}
			logger.log(Level.INFO, "Product Name value : {0}, {1}", new Object[] { tempStr, getStringData(tempStr, data) });
			strData = null;
			if (tempStr != null && !tempStr.equals("-1")) {
				strData = (String) data.get(Integer.parseInt(tempStr));
			} else if (isWsImport) {
				strData = "Unknown Workstation";
			}

			if (strData != null && !"".equals(strData.trim())) {
				// Looks the product up by name and adds a ComponentDefinition under the resolved
				// type only when none exists.
				productId = AssetUtil.getInstance().getComponentID(strData);
				if (productId == null) {
					// Need to add a product
					if (productTypeId == null) {
						throw new Exception("Product Type is not set.  Cannot add a Product without ProductType.");
					}
					DataObject dataObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
					Row tempRow = new Row("ComponentDefinition");
					tempRow.set("COMPONENTNAME", strData);
					tempRow.set("COMPONENTTYPEID", productTypeId);
					dataObject.addRow(tempRow);
					dataObject = ResourcesUtil.getInstance().getPersistenceRemote().add(dataObject);
					tempRow = dataObject.getFirstRow("ComponentDefinition");
					productId = (Long) tempRow.get("COMPONENTID");
				}

			}
		}

		return productId;
	}

	/**
	 * Returns the owner as string properties USER_ID and DEPT_ID, either or both of which may be
	 * absent. When the owner column is mapped, the department column is used only when creating a
	 * missing user, and DEPT_ID comes from that user's own department. The department column is
	 * resolved on its own only when the owner column is unmapped.
	 */
	Properties getOwnerProperty(FDConfirmAssetImportForm cif, Vector data) throws Exception {
		Properties ownerProp = new Properties();
		String tempUserStr, tempDeptStr;
		tempUserStr = cif.getOwnerName();
		tempDeptStr = cif.getDept();
		if (tempUserStr != null && !tempUserStr.equals("-1")) {
			String userName = (String) data.get(Integer.parseInt(tempUserStr));
			String deptName = null;

			if (tempDeptStr != null && !tempDeptStr.equals("-1")) {
				deptName = (String) data.get(Integer.parseInt(tempDeptStr));
			}

			// A blank owner cell sets nothing, and the department column is then ignored too,
			// because the department-only branch sits in the else.
			if (userName != null && !"".equals(userName.trim())) {
				// May create the user. The department id is then read back for that user, so a
				// newly created user's department, set from deptName, is what gets reported.
				Long userId = getUserIdForImport(userName, deptName);
				ownerProp.setProperty("USER_ID", userId + "");
				Long deptId = AssetUtil.getInstance().getDepartmentIdForUser(userId);
				if (deptId != null) {
					ownerProp.setProperty("DEPT_ID", deptId + "");
				}
			}
		} else if (tempDeptStr != null && !tempDeptStr.equals("-1")) {
			String strData = (String) data.get(Integer.parseInt(tempDeptStr));
			Long deptId = getDeptIdForImport(strData);
			if (deptId != null) {
				ownerProp.setProperty("DEPT_ID", deptId + "");
			}

		}

		return ownerProp;
	}

	/**
	 * Fills the Resources row and its owner, state history, owner history, cost and location rows
	 * into dObject, updating rows already present and adding the rest. All of this happens only
	 * when the name column is mapped; otherwise dObject comes back unchanged. Child rows copy the
	 * RESOURCEID held by the Resources row, so they all point at the same resource.
	 */
	DataObject handleAssetData(FDConfirmAssetImportForm cif, DataObject dObject, Vector data, String dateFormat, HttpServletRequest request) throws Exception {

		Long loggedInuserID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
		Row resourceRow = null;
		boolean addResourceRow = false;
		// An existing Resources row marks an update: the product stays as it is and the row is
		// written with updateRow.
		if (dObject.containsTable("Resources")) {
			resourceRow = dObject.getFirstRow("Resources");
		} else {
			resourceRow = new Row("Resources");
			addResourceRow = true;
		}

		boolean isWsImport = false;
		if (cif.getIsWorkstation() != null && "true".equals(cif.getIsWorkstation())) {
			isWsImport = true;
		}

		String tempStr = null;

		if (isWsImport) {
			tempStr = cif.getWsName();
		} else {
			tempStr = cif.getAssetName();
		}

		if (tempStr != null && !tempStr.equals("-1")) {
			String strData = (String) data.get(Integer.parseInt(tempStr));
			resourceRow.set("RESOURCENAME", strData);

			Long productId = null;
			// New non-workstation assets get their product here. For workstations,
			// setWorkstationData sets COMPONENTID later.
			if (addResourceRow && !isWsImport) {
				productId = getProductIdForAsset(cif, data);
				resourceRow.set("COMPONENTID", productId);
			}

			System.out.println("@@@@@ Res Name   ==> " + strData);
			System.out.println("@@@@@ Product Id ==> " + productId);

			tempStr = cif.getAssetTag();
			addIfNeeded(tempStr, data, resourceRow, "ASSETTAG");

			tempStr = cif.getAssetSerialNo();
			addIfNeeded(tempStr, data, resourceRow, "SERIALNO");

			tempStr = cif.getBarCode();
			addIfNeeded(tempStr, data, resourceRow, "BARCODE");

			// The vendor is looked up by organisation name with LIKE. An unknown vendor leaves
			// VENDORID unchanged rather than failing the line.
			tempStr = cif.getVendorName();
			if ((tempStr != null && !tempStr.equals("-1"))) {
				strData = (String) data.get(Integer.parseInt(tempStr));
				Long vendorId = (Long) DBUtilities.getInstance().getResultObject("AaaOrganization", new Criteria(new Column("AaaOrganization", "NAME"), strData, QueryConstants.LIKE, false), "ORG_ID");

				if (vendorId != null) {
					resourceRow.set("VENDORID", vendorId);
				}
			}

			// Dates that cannot be parsed with dateFormat are logged and skipped by
			// addDateIfNeeded, so they never fail the line.
			tempStr = cif.getAcquisitionDate();
			addDateIfNeeded(tempStr, data, resourceRow, "ACQUISITIONDATE", dateFormat);

			tempStr = cif.getExpiryDate();
			addDateIfNeeded(tempStr, data, resourceRow, "EXPIRYDATE", dateFormat);

			tempStr = cif.getWarrantyDate();
			addDateIfNeeded(tempStr, data, resourceRow, "WARRANTYEXPIRY", dateFormat);

			// Handle resource owner
			Long resourceStateId = AssetUtil.getInstance().getAssetStateId("In Store");

			Row resourceStateHistoryRow = null;
			Row resourceOwnerHistoryRow = null;
			Row resourceCostRow = null;
			Row resourceLocationRow = null;
			boolean includeCost = false;

			Properties ownerProp = getOwnerProperty(cif, data);

			String userIdStr = ownerProp.getProperty("USER_ID");
			String deptIdStr = ownerProp.getProperty("DEPT_ID");

			Row resourceOwnerRow = null;
			boolean addResourceOwnerRow = false;

			if (userIdStr != null || deptIdStr != null) {
				Long inUseStateId = AssetUtil.getInstance().getAssetStateId("In Use");
				Long userId = null;
				Long deptId = null;
				// A department with no user is used only when no user id was resolved. With a
				// user, DEPT_ID comes from that user's department.
				if (userIdStr != null) {
					System.out.println("User IUddddddddddddd => " + userIdStr);
					userId = new Long(userIdStr);
					if (deptIdStr != null) {
						deptId = new Long(deptIdStr);
					}
				} else if (deptIdStr != null) {
					deptId = new Long(deptIdStr);
				}

				// Create ResourceOwner Row
				if (dObject.containsTable("ResourceOwner")) {
					resourceOwnerRow = dObject.getFirstRow("ResourceOwner");
				} else {
					resourceOwnerRow = new Row("ResourceOwner");
					addResourceOwnerRow = true;
				}
				// USERID and DEPTID are always overwritten, so an update clears whichever of the
				// two is not resolved for this line.
				resourceOwnerRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
				resourceOwnerRow.set("USERID", userId);
				resourceOwnerRow.set("DEPTID", deptId);

				// Create resourceStateHistory Row
				resourceStateHistoryRow = new Row("ResourceStateHistory");
				resourceStateHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
				resourceStateHistoryRow.set("STARTTIME", new Long(System.currentTimeMillis()));
				resourceStateHistoryRow.set("USERID", loggedInuserID);
				resourceStateHistoryRow.set("RESOURCESTATEID", inUseStateId);
				// Update resourceStateID in resources table
				resourceRow.set("RESOURCESTATEID", inUseStateId);

				// Create ResourceOwnerHistory Row
				resourceOwnerHistoryRow = new Row("ResourceOwnerHistory");
				resourceOwnerHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
				// Links the owner history to the state history row created just above through its
				// STATEHISTORYID.
				resourceOwnerHistoryRow.set("STATEHISTORYID", resourceStateHistoryRow.get("STATEHISTORYID"));
				resourceOwnerHistoryRow.set("STARTTIME", new Long(System.currentTimeMillis()));
				resourceOwnerHistoryRow.set("TASKUSERID", loggedInuserID);
				resourceOwnerHistoryRow.set("USERID", userId);
				resourceOwnerHistoryRow.set("DEPTID", deptId);
			}
			// A cost row is added only when the cell parses as a number. It is stamped with the
			// Purchase Cost factor and the current time.
			tempStr = cif.getAssetCost();
			if ((tempStr != null && !tempStr.equals("-1"))) {
				resourceCostRow = new Row("ResourceCost");
				includeCost = addDoubleIfNeeded(tempStr, data, resourceCostRow, "COST");
				if (includeCost) {
					resourceCostRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
					resourceCostRow.set("RESOURCECOSTFACTORID", AssetUtil.getInstance().getCostFactor("Purchase Cost"));
					resourceCostRow.set("DATE", new Long(System.currentTimeMillis()));
				}
			}

			// Location levels are read in the order region, site, building, floor, room, and each
			// deeper level is read only when its parent column is mapped. The order matters
			// because the floor and room lookups use the BUILDINGID and FLOORID already set on the
			// same row.
			boolean isLocPresnt = false;
			tempStr = cif.getRegion();
			if ((tempStr != null && !tempStr.equals("-1"))) {
				// Reuses the asset's existing ResourceLocation row when it has one, so an update
				// overwrites that row's location ids.
				resourceLocationRow = dObject.containsTable("ResourceLocation") ? dObject.getFirstRow("ResourceLocation") : new Row("ResourceLocation");
				isLocPresnt = addIfLocNeeded(tempStr, data, resourceLocationRow, "REGIONID", "Region");

				// isLocPresnt is true whenever the region column exists in the line, even if the
				// name matched nothing; RESOURCEID is set on the location row only in that case.
				if (isLocPresnt) {
					tempStr = cif.getSite();
					if ((tempStr != null && !tempStr.equals("-1"))) {
						isLocPresnt = addIfLocNeeded(tempStr, data, resourceLocationRow, "SITEID", "Site");

						tempStr = cif.getBuilding();
						if ((tempStr != null && !tempStr.equals("-1"))) {
							isLocPresnt = addIfLocNeeded(tempStr, data, resourceLocationRow, "BUILDINGID", "Building");

							tempStr = cif.getFloor();
							if ((tempStr != null && !tempStr.equals("-1"))) {
								isLocPresnt = addIfLocNeeded(tempStr, data, resourceLocationRow, "FLOORID", "Floor");

								tempStr = cif.getRoom();
								if ((tempStr != null && !tempStr.equals("-1"))) {
									isLocPresnt = addIfLocNeeded(tempStr, data, resourceLocationRow, "ROOMID", "Room");
								}
							}
						}
					}
					// Add resource id into row
					resourceLocationRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
				}
			}

			// Applies only to new assets: an update without owner info leaves the current state
			// and history untouched.
			if (addResourceRow && (resourceStateHistoryRow == null)) {
				// If owner info has been provided, this row would have been
				// created.
				// If not, create from here.
				resourceRow.set("RESOURCESTATEID", resourceStateId);
				resourceStateHistoryRow = new Row("ResourceStateHistory");
				resourceStateHistoryRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
				resourceStateHistoryRow.set("RESOURCESTATEID", resourceStateId);
				resourceStateHistoryRow.set("STARTTIME", new Long(System.currentTimeMillis()));
				resourceStateHistoryRow.set("USERID", loggedInuserID);
			}

			if (addResourceRow) {
				dObject.addRow(resourceRow);
			} else {
				dObject.updateRow(resourceRow);
			}
			if (resourceOwnerRow != null) {
				if (addResourceOwnerRow) {
					dObject.addRow(resourceOwnerRow);
				} else {
					dObject.updateRow(resourceOwnerRow);
				}
			}
			// History and cost rows are always added and never updated, so every import of the
			// same asset appends new history and cost entries.
			if (resourceStateHistoryRow != null) {
				dObject.addRow(resourceStateHistoryRow);
			}
			if (resourceOwnerHistoryRow != null) {
				dObject.addRow(resourceOwnerHistoryRow);
			}
			if (resourceCostRow != null && includeCost) {
				dObject.addRow(resourceCostRow);
			}
			if (resourceLocationRow != null) {
				if (dObject.containsTable("ResourceLocation")) {
					dObject.updateRow(resourceLocationRow);
				} else {
					dObject.addRow(resourceLocationRow);
				}
			}
			// Runs after the ResourceLocation row from the region chain has been placed in
			// dObject, so the free-text LOCATION lands on that same row instead of a second one.
			setLocation(dObject, data, cif);

		}

		System.out.println("###################################### @@@ \n\n" + dObject);

		return dObject;
	}

	/**
	 * Copies the mapped custom-field columns into the Workstation_Fields row, keyed by the
	 * WORKSTATIONID of the SystemInfo row, so setWorkstationData must run first. The row is
	 * written only when at least one field was set, because each ternary keeps addRow true once
	 * any call succeeds.
	 */
	private void handleWorkstationUDF(FDConfirmAssetImportForm cif, DataObject dObject, Vector data, String dateFormat) throws Exception {
		Row udfRow = null;
		boolean isUpdate = false;
		if (dObject.containsTable("Workstation_Fields")) {
			udfRow = dObject.getFirstRow("Workstation_Fields");
			isUpdate = true;
		} else {
			udfRow = new Row("Workstation_Fields");
			udfRow.set("WORKSTATIONID", dObject.getFirstRow("SystemInfo").get("WORKSTATIONID"));
		}
		boolean addRow = false;

		String tempStr = cif.getUdfName3();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR1") ? true : addRow;

		tempStr = cif.getUdfName4();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR2") ? true : addRow;

		tempStr = cif.getUdfName5();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR3") ? true : addRow;

		tempStr = cif.getUdfName6();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR4") ? true : addRow;

		tempStr = cif.getUdfName7();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR5") ? true : addRow;

		tempStr = cif.getUdfName8();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR6") ? true : addRow;

		tempStr = cif.getUdfName13();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR7") ? true : addRow;

		tempStr = cif.getUdfName14();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR8") ? true : addRow;

		tempStr = cif.getUdfName15();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR9") ? true : addRow;

		tempStr = cif.getUdfName16();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR10") ? true : addRow;

		tempStr = cif.getUdfName17();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR11") ? true : addRow;

		tempStr = cif.getUdfName18();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR12") ? true : addRow;

		// Long
		tempStr = cif.getUdfName1();
		addRow = addLongIfNeeded(tempStr, data, udfRow, "UDF_LONG1") ? true : addRow;

		tempStr = cif.getUdfName2();
		addRow = addLongIfNeeded(tempStr, data, udfRow, "UDF_LONG2") ? true : addRow;

		tempStr = cif.getUdfName11();
		addRow = addLongIfNeeded(tempStr, data, udfRow, "UDF_LONG3") ? true : addRow;

		tempStr = cif.getUdfName12();
		addRow = addLongIfNeeded(tempStr, data, udfRow, "UDF_LONG4") ? true : addRow;

		// Date fields are skipped entirely when no date format was chosen.
		if (dateFormat != null) {
			// Dates - udf9, udf10, udf19, udf20
			tempStr = cif.getUdfName9();
			addRow = addDateIfNeeded(tempStr, data, udfRow, "UDF_DATE1", dateFormat) ? true : addRow;

			tempStr = cif.getUdfName10();
			addRow = addDateIfNeeded(tempStr, data, udfRow, "UDF_DATE2", dateFormat) ? true : addRow;

			tempStr = cif.getUdfName19();
			addRow = addDateIfNeeded(tempStr, data, udfRow, "UDF_DATE3", dateFormat) ? true : addRow;

			tempStr = cif.getUdfName20();
			addRow = addDateIfNeeded(tempStr, data, udfRow, "UDF_DATE4", dateFormat) ? true : addRow;

		}

		if (addRow) {
			if (isUpdate) {
				dObject.updateRow(udfRow);
			} else {
				dObject.addRow(udfRow);
			}
		}

	}

	/**
	 * Joins the fields with commas and no quoting for the error file; for example, fields A, empty
	 * and B become "A,,B". A null field is appended as the text null.
	 */
	private String getStringData(Vector v) throws Exception {

		StringBuffer sb = new StringBuffer();
		if (v == null) {
			return "";
		}

		int size = v.size();
		for (int i = 0; i < size; i++) {
			String data = (String) v.get(i);
			if (i != 0) {
				sb.append(",");
			}
			sb.append(data);
		}
		return sb.toString();
	}

	/**
	 * Same mapping as handleWorkstationUDF, but onto Resource_Fields keyed by the RESOURCEID of
	 * the Resources row, so handleAssetData must have added that row first. isUpdate may be true
	 * only when dObject already holds a Resource_Fields row, since that row is read directly.
	 */
	private void handleUserProps(FDConfirmAssetImportForm cif, DataObject dObject, Vector data, String dateFormat, boolean isUpdate) throws Exception {
		Row udfRow = null;
		if (isUpdate) {
			udfRow = dObject.getFirstRow("Resource_Fields");
		} else {
			udfRow = new Row("Resource_Fields");
			udfRow.set("RESOURCEID", dObject.getFirstRow("Resources").get("RESOURCEID"));
		}
		boolean addRow = false;

		String tempStr = cif.getUdfName3();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR1") ? true : addRow;

		tempStr = cif.getUdfName4();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR2") ? true : addRow;

		tempStr = cif.getUdfName5();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR3") ? true : addRow;

		tempStr = cif.getUdfName6();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR4") ? true : addRow;

		tempStr = cif.getUdfName7();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR5") ? true : addRow;

		tempStr = cif.getUdfName8();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR6") ? true : addRow;

		// Long
		tempStr = cif.getUdfName1();
		addRow = addLongIfNeeded(tempStr, data, udfRow, "UDF_LONG1") ? true : addRow;

		tempStr = cif.getUdfName2();
		addRow = addLongIfNeeded(tempStr, data, udfRow, "UDF_LONG2") ? true : addRow;

		// Dates
		tempStr = cif.getUdfName9();
		// Unlike the workstation version, dates are tried even with a null format.
		// SimpleDateFormat then throws inside addDateIfNeeded, which logs the error and leaves the
		// field unset.
		addRow = addDateIfNeeded(tempStr, data, udfRow, "UDF_DATE1", dateFormat) ? true : addRow;

		tempStr = cif.getUdfName10();
		addRow = addDateIfNeeded(tempStr, data, udfRow, "UDF_DATE2", dateFormat) ? true : addRow;

		// Handle new fields..

		tempStr = cif.getUdfName13();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR7") ? true : addRow;

		tempStr = cif.getUdfName14();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR8") ? true : addRow;

		tempStr = cif.getUdfName15();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR9") ? true : addRow;

		tempStr = cif.getUdfName16();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR10") ? true : addRow;

		tempStr = cif.getUdfName17();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR11") ? true : addRow;

		tempStr = cif.getUdfName18();
		addRow = addIfNeeded(tempStr, data, udfRow, "UDF_CHAR12") ? true : addRow;

		tempStr = cif.getUdfName11();
		addRow = addLongIfNeeded(tempStr, data, udfRow, "UDF_LONG3") ? true : addRow;

		tempStr = cif.getUdfName12();
		addRow = addLongIfNeeded(tempStr, data, udfRow, "UDF_LONG4") ? true : addRow;

		tempStr = cif.getUdfName19();
		addRow = addDateIfNeeded(tempStr, data, udfRow, "UDF_DATE3", dateFormat) ? true : addRow;

		tempStr = cif.getUdfName20();
		addRow = addDateIfNeeded(tempStr, data, udfRow, "UDF_DATE4", dateFormat) ? true : addRow;

		if (addRow) {
			if (isUpdate) {
				dObject.updateRow(udfRow);
			} else {
				dObject.addRow(udfRow);
			}
		}

	}

	/**
	 * Sets colName to the raw text of the mapped column and returns true. Returns false when the
	 * column is unmapped or the index is past the end of the line, for example index 7 on a
	 * 5-field line. A non-numeric mapping makes parseInt throw.
	 */
	private boolean addIfNeeded(String tempStr, Vector data, Row row, String colName) {
		logger.log(Level.INFO, "String : {0}, Row : {1}, ColName {2}", new Object[] { tempStr, row, colName });
		if ((tempStr != null && !tempStr.equals("-1"))) {

			int tempStrInt = Integer.parseInt(tempStr);

			System.out.println("tempStrInt " + tempStrInt + " data size " + data.size());

			if (tempStrInt < data.size()) {
				String strData = (String) data.get(tempStrInt);
				row.set(colName, strData);
				return true;
			} else {
				return false;
			}
		}

		return false;

	}

	/**
	 * Resolves a location name to its id and stores it in colName. Returns true whenever the index
	 * is within the line, even when the name matched nothing or the lookup threw. Lookup
	 * exceptions are swallowed and leave the column unset, and a name with no match sets it to
	 * null.
	 */
	private boolean addIfLocNeeded(String tempStr, Vector data, Row row, String colName, String spaceName) {
		if ((tempStr != null && !tempStr.equals("-1"))) {

			int tempStrInt = Integer.parseInt(tempStr);

			System.out.println("tempStrInt " + tempStrInt + " data size " + data.size());

			if (tempStrInt < data.size()) {

				String strData = (String) data.get(tempStrInt);
				String strId = null;
				String regionId = null;
				String siteId = null;
				String bId = null;
				String floorId = null;
				String roomId = null;
				if (spaceName.equals("Region") && strData != null) {
					try {
						regionId = getRegionID(strData);
						row.set(colName, regionId);
					} catch (Exception e) {
					}
				}
				if (spaceName.equals("Site") && strData != null) {
					try {
						strId = getSiteID(strData);
						row.set(colName, strId);
					} catch (Exception e) {
					}
				}
				if (spaceName.equals("Building") && strData != null) {
					try {
						strId = getBuildingID(strData);
						row.set(colName, strId);
					} catch (Exception e) {
					}
				}
				if (spaceName.equals("Floor") && strData != null) {
					try {
						// Floor names are resolved within the building already set on this row,
						// and room names within the floor, so these calls depend on the earlier
						// levels.
						strId = getFloorID(strData, row.get("BUILDINGID"));
						row.set(colName, strId);
					} catch (Exception e) {
					}
				}
				if (spaceName.equals("Room") && strData != null) {
					try {
						strId = getRoomID(strData, row.get("FLOORID"));
						row.set(colName, strId);
					} catch (Exception e) {
					}
				}
				System.out.println("The Temp Str is :::::::::::::::::::::::::::::::::::::::::::::::::::::::---------------" + strData + "::::::::" + strId);
				return true;
			} else {
				return false;
			}
		}

		return false;

	}

	/**
	 * Returns, as a string, the ROOMID of a room with exactly this name, narrowed to the given
	 * floor when one is known. Returns null when nothing matches, and the last row iterated when
	 * several rows match.
	 */
	public String getRoomID(String rName, Object floorId) throws Exception {
		String columns[] = new String[] { "ROOMID" };
		String roomID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RoomDefinition"));
		Criteria nameCriteria = new Criteria(new Column("RoomDefinition", "ROOMNAME"), rName, QueryConstants.EQUAL);
		// Within the floor of the same line when it is known.
		if (floorId != null) {
			nameCriteria = nameCriteria.and(new Criteria(new Column("RoomDefinition", "FLOORID"), new Long(floorId.toString()), QueryConstants.EQUAL));
		}
		sqImpl.setCriteria(nameCriteria);
		sqImpl.addSelectColumn(new Column("RoomDefinition", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (compDO.containsTable("RoomDefinition")) {
			Criteria c = null;
			Iterator rows = compDO.getRows("RoomDefinition");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				roomID = row.get("ROOMID").toString();
			}
		}
		return roomID;
	}

	/**
	 * Returns, as a string, the FLOORID of a floor with exactly this name, narrowed to the given
	 * building when known. Returns null when nothing matches, and the last row iterated when
	 * several rows match.
	 */
	public String getFloorID(String fName, Object buildingId) throws Exception {
		String columns[] = new String[] { "FLOORID" };
		String floorID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("FloorDefinition"));
		Criteria nameCriteria = new Criteria(new Column("FloorDefinition", "FLOORNAME"), fName, QueryConstants.EQUAL);
		// Within the building of the same line when it is known.
		if (buildingId != null) {
			nameCriteria = nameCriteria.and(new Criteria(new Column("FloorDefinition", "BUILDINGID"), new Long(buildingId.toString()), QueryConstants.EQUAL));
		}
		sqImpl.setCriteria(nameCriteria);
		sqImpl.addSelectColumn(new Column("FloorDefinition", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (compDO.containsTable("FloorDefinition")) {
			Criteria c = null;
			Iterator rows = compDO.getRows("FloorDefinition");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				floorID = row.get("FLOORID").toString();
			}
		}
		return floorID;
	}

	/**
	 * Same lookup by exact building name, with no parent level to narrow it.
	 */
	public String getBuildingID(String bName) throws Exception {
		String columns[] = new String[] { "BUILDINGID" };
		String buildingID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("BuildingDefinition"));
		sqImpl.setCriteria(new Criteria(new Column("BuildingDefinition", "BUILDINGNAME"), bName, QueryConstants.EQUAL));
		sqImpl.addSelectColumn(new Column("BuildingDefinition", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (compDO.containsTable("BuildingDefinition")) {
			Criteria c = null;
			Iterator rows = compDO.getRows("BuildingDefinition");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				buildingID = row.get("BUILDINGID").toString();
			}
		}

		return buildingID;
	}

	/**
	 * Sites are resolved against organisation names in AaaOrganization, and the result is their
	 * ORG_ID.
	 */
	public String getSiteID(String sName) throws Exception {
		String columns[] = new String[] { "SITEID" };
		String siteID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("AaaOrganization"));
		sqImpl.setCriteria(new Criteria(new Column("AaaOrganization", "NAME"), sName, QueryConstants.EQUAL));
		sqImpl.addSelectColumn(new Column("AaaOrganization", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (compDO.containsTable("AaaOrganization")) {
			Criteria c = null;
			Iterator rows = compDO.getRows("AaaOrganization");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				siteID = row.get("ORG_ID").toString();
			}
		}
		return siteID;
	}

	/**
	 * Exact-name region lookup; returns null when nothing matches and the last row iterated when
	 * several rows match.
	 */
	public String getRegionID(String rName) throws Exception {
		String columns[] = new String[] { "REGIONID" };
		String regionID = null;
		SelectQueryImpl sqImpl = new SelectQueryImpl(new Table("RegionDefinition"));
		sqImpl.setCriteria(new Criteria(new Column("RegionDefinition", "REGIONNAME"), rName, QueryConstants.EQUAL));
		sqImpl.addSelectColumn(new Column("RegionDefinition", "*"));
		DataObject compDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqImpl);
		if (compDO.containsTable("RegionDefinition")) {
			Criteria c = null;
			Iterator rows = compDO.getRows("RegionDefinition");
			while (rows.hasNext()) {
				Row row = (Row) rows.next();
				regionID = row.get("REGIONID").toString();
			}
		}
		return regionID;
	}

	/**
	 * Parses the mapped cell as a double, so "1250.50" gives 1250.5. A non-numeric cell is logged
	 * and returns false, and the caller then drops the cost row.
	 */
	private boolean addDoubleIfNeeded(String tempStr, Vector data, Row row, String colName) {
		if ((tempStr != null && !tempStr.equals("-1"))) {

			int tempStrInt = Integer.parseInt(tempStr);

			if (tempStrInt < data.size()) {
				String strData = (String) data.get(tempStrInt);
				try {
					row.set(colName, new Double(strData));
					return true;
				} catch (NumberFormatException nfe) {
					logger.log(Level.SEVERE, "Invalid numeric format for numeric field {0} : {1}", new Object[] { colName, strData });
					return false;
				}

			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Works like addDoubleIfNeeded for whole numbers: "42" gives 42, while "4.2" or "abc" is
	 * logged and the column left unset.
	 */
	private boolean addLongIfNeeded(String tempStr, Vector data, Row row, String colName) {
		if ((tempStr != null && !tempStr.equals("-1"))) {

			int tempStrInt = Integer.parseInt(tempStr);

			if (tempStrInt < data.size()) {
				String strData = (String) data.get(Integer.parseInt(tempStr));
				try {
					row.set(colName, new Long(strData));
					return true;
				} catch (NumberFormatException nfe) {
					logger.log(Level.SEVERE, "Invalid numeric format for numeric field {0} : {1}", new Object[] { colName, strData });
					return false;
				}

			} else {
				return false;
			}
		}

		return false;

	}

	// Check for date, check for format etc (dd/MMM/yyyy etc)

	private boolean addDateIfNeeded(String tempStr, Vector data, Row row, String colName, String dateFormat) {
		// Stores the date as epoch milliseconds from SimpleDateFormat.parse with the given
		// pattern. Any failure, including a null pattern or text that does not match it, is logged
		// and returns false. The text is parsed twice, once only for the log line.
		if ((tempStr != null && !tempStr.equals("-1"))) {
			int tempStrInt = Integer.parseInt(tempStr);

			if (tempStrInt < data.size()) {
				String strData = (String) data.get(Integer.parseInt(tempStr));
				try {
					logger.log(Level.INFO, "Date is : {0}, {1}", new Object[] { strData, new SimpleDateFormat(dateFormat).parse(strData) });
					long date = new SimpleDateFormat(dateFormat).parse(strData).getTime();
					row.set(colName, new Long(date));
					return true;
				} catch (Exception e) {
					logger.log(Level.SEVERE, "Exception while parsing date field for column {0} : {1} :  {2}.", new Object[] { colName, strData, e.toString() });
					return false;
				}

			} else {
				return false;
			}
		}

		return false;
	}

	/**
	 * Returns the DOMAINID for a domain name, adding a DomainInfo row when none exists; returns
	 * null for a null or blank name.
	 */
	Long getDomainId(String domainName) throws Exception {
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
	 * Writes the workstation name, service tag, model, manufacturer and OS name into the
	 * Resources, SystemInfo and OsInfo rows, updating rows already in dObject and adding the
	 * others. A new SystemInfo row takes the resource's RESOURCEID as its WORKSTATIONID, and
	 * OsInfo takes its id from SystemInfo, so all three share one id. The product is resolved from
	 * model and manufacturer under the Workstation type, and a mapped domain is linked through
	 * SystemInfoDomain.
	 */
	private DataObject setWorkstationData(DataObject dObject, Vector data, FDConfirmAssetImportForm cif, HttpServletRequest request) throws Exception {

		boolean addRow = false;
		Row resourceRow = null;
		Row systemRow = null;
		Row osRow = null;
		boolean updateResources = false;
		boolean updateSystem = false;
		boolean updateOperatingSystem = false;

		Long resourceStateId = AssetUtil.getInstance().getAssetStateId("In Store");

		if (dObject.containsTable("Resources")) {
			resourceRow = dObject.getFirstRow("Resources");
			updateResources = true;
		} else {
			resourceRow = new Row("Resources");
			// Only a newly built Resources row is put In Store here; an existing row keeps its
			// state.
			resourceRow.set("RESOURCESTATEID", resourceStateId);
		}
		if (dObject.containsTable("SystemInfo")) {
			systemRow = dObject.getFirstRow("SystemInfo");
			updateSystem = true;
		} else {
			systemRow = new Row("SystemInfo");
			systemRow.set("WORKSTATIONID", resourceRow.get("RESOURCEID"));
		}
		if (dObject.containsTable("OsInfo")) {
			osRow = dObject.getFirstRow("OsInfo");
			updateOperatingSystem = true;
		} else {
			osRow = new Row("OsInfo");
			osRow.set("WORKSTATIONID", systemRow.get("WORKSTATIONID"));
		}

		String tempStr = cif.getWsName();
		// The name column feeds both SystemInfo and Resources, so the two names stay in step.
		addRow = addIfNeeded(tempStr, data, systemRow, "WORKSTATIONNAME");
		addRow = addIfNeeded(tempStr, data, resourceRow, "RESOURCENAME");

		tempStr = cif.getServiceTag();
		addRow = addIfNeeded(tempStr, data, systemRow, "SERVICETAG");

		tempStr = cif.getWsModel();
		addRow = addIfNeeded(tempStr, data, systemRow, "MODEL");
		String model = getStringData(tempStr, data);

		tempStr = cif.getWsManufacturer();
		addRow = addIfNeeded(tempStr, data, systemRow, "MANUFACTURER");
		String manufacturer = getStringData(tempStr, data);

		tempStr = cif.getOsName();
		addRow = addIfNeeded(tempStr, data, osRow, "OSNAME");

		String defaultType = "Workstation";

		Long componentTypeId = AssetUtil.getInstance().getComponentTypeId(defaultType);
		Long componentId = null;
		// A blank or "-" model, or an unmapped model column, resolves to the generic Unknown
		// Workstation product.
		if (model == null || model.trim().equals("") || model.trim().equals("-")) {
			componentId = AssetUtil.getInstance().getComponentDefIdForDiscovery("Unknown Workstation", manufacturer, componentTypeId);
		} else {
			componentId = AssetUtil.getInstance().getComponentDefIdForDiscovery(model, manufacturer, componentTypeId);
		}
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

		// Domain Data...
		tempStr = cif.getDomain();
		// A blank domain cell gives no id from getDomainId, so no domain link is written.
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
	 * Returns the id of the department with this name, adding a DepartmentDefinition row when none
	 * exists; returns null for a null or blank name.
	 */
	private Long getDeptIdForImport(String deptName) throws Exception {

		Long deptId = null;
		if (deptName != null && !"".equals(deptName.trim())) {
			deptId = AssetUtil.getInstance().getDepartmentId(deptName);
			if (deptId == null) {
				// Dept not available. Create one.
				DataObject deptDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
				Row deptRow = new Row("DepartmentDefinition");
				deptRow.set("DEPTNAME", deptName);
				System.out.println("####### B4 Add Dept DO ==> " + deptDO);
				deptDO.addRow(deptRow);
				DataObject newDeptDO = ResourcesUtil.getInstance().getPersistenceRemote().add(deptDO);
				System.out.println("####### After Add Dept DO ==> " + deptDO);
				System.out.println("####### After Add new Dept DO ==> " + newDeptDO);
				Row newDeptRow = newDeptDO.getFirstRow("DepartmentDefinition");
				deptId = (Long) newDeptRow.get("DEPTID");
			}
		}

		return deptId;

	}

	/**
	 * Finds a requester by full name and otherwise creates one. The AaaUser, AaaUserStatus and
	 * SDUser rows, plus a UserDepartment row when a department resolves, are added in one call so
	 * their ids stay linked. The full name is stored in FIRST_NAME, and the id is read from the
	 * first AaaUser row of whichever DataObject was found or added.
	 */
	private Long getUserIdForImport(String userFullName, String deptName) throws Exception {
		Long userId = null;
		DataObject userObject = AssetUtil.getInstance().getRequesterId(userFullName);
		if (userObject.isEmpty()) {
			DataObject userDataObject = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
			Row aaUserRow = new Row("AaaUser");
			aaUserRow.set("FIRST_NAME", userFullName);
			aaUserRow.set("CREATEDTIME", new Long(System.currentTimeMillis()));
			userDataObject.addRow(aaUserRow);
			Row userStatusRow = new Row("AaaUserStatus");
			userStatusRow.set("USER_ID", aaUserRow.get("USER_ID"));
			userStatusRow.set("UPDATEDTIME", new Long(System.currentTimeMillis()));
			userDataObject.addRow(userStatusRow);
			Row sdUserRow = new Row("SDUser");
			sdUserRow.set("USERID", aaUserRow.get("USER_ID"));
			sdUserRow.set("STATUS", "ACTIVE");
			userDataObject.addRow(sdUserRow);

			// The department is resolved, and created if missing, before the user is added, so the
			// UserDepartment row can carry its id.
			Long deptId = getDeptIdForImport(deptName);

			if (deptId != null) {
				Row userDeptRow = new Row("UserDepartment");
				userDeptRow.set("USERID", sdUserRow.get("USERID"));
				userDeptRow.set("DEPTID", deptId);
				userDataObject.addRow(userDeptRow);
			}
			userObject = ResourcesUtil.getInstance().getPersistenceRemote().add(userDataObject);
		}

		Row userRow = userObject.getFirstRow("AaaUser");
		userId = (Long) userRow.get("USER_ID");
		System.out.println("##### User : " + userFullName + "  userID - " + userId);

		return userId;
	}

	/**
	 * Writes the free-text location column into the ResourceLocation row, adding a row keyed by
	 * the resource id when dObject has none. Nothing is written when the column is unmapped or
	 * past the end of the line.
	 */
	private void setLocation(DataObject dObject, Vector data, FDConfirmAssetImportForm cif) throws Exception {
		Row locationRow = null;
		boolean addRow = false;
		if (dObject.containsTable("ResourceLocation")) {
			locationRow = dObject.getFirstRow("ResourceLocation");
		} else {
			locationRow = new Row("ResourceLocation");
			Row resourceRow = dObject.getFirstRow("Resources");
			locationRow.set("RESOURCEID", resourceRow.get("RESOURCEID"));
			addRow = true;
		}

		String tempStr = cif.getLocation();
		boolean isDataAvble = addIfNeeded(tempStr, data, locationRow, "LOCATION");
		if (isDataAvble) {
			if (addRow) {
				dObject.addRow(locationRow);
			} else {
				dObject.updateRow(locationRow);
			}
		}
	}

	/**
	 * Returns the cell at the mapped index, or null when the mapping is null, "-1" or past the end
	 * of the line.
	 */
	private String getStringData(String tempStr, Vector data) throws Exception {
		String strData = null;
		if (tempStr != null && !tempStr.equals("-1")) {
			int tempStrInt = Integer.parseInt(tempStr);

			if (tempStrInt < data.size()) {
				strData = (String) data.get(tempStrInt);
			}
		}
		return strData;
	}

}
