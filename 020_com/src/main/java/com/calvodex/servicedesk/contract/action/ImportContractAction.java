/*
 * Handles a three-step spreadsheet import of contracts, and the download of the failure reports it
 * leaves behind, choosing the path by the form's operation value. parseCSVHeader stores the upload
 * under the user's attachment folder and returns its header row so the user can pick columns.
 * importContracts reads each data row of the stored sheet and passes it, with the chosen column
 * names, to ContractUtil. Failed rows go to an .xls file and a .csv file in the working directory,
 * named by operation and logged-in user ID, which the two failedContracts operations later stream
 * back.
 */
package com.calvodex.servicedesk.contract.action;

import com.adventnet.iam.security.SecurityUtil;
import com.adventnet.iam.security.UploadedFileItem;
import com.adventnet.servicedesk.kbase.util.AttachmentUtil;
import com.adventnet.servicedesk.utils.SDAuthorizationUtil;
import com.adventnet.servicedesk.utils.SDResourceBundle;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.servicedesk.contract.form.ImportContractForm;
import com.calvodex.servicedesk.contract.util.ContractUtil;
import com.calvodex.servicedesk.util.XLSParser;
import com.calvodex.servicedesk.v3api.utils.SDPAPIUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.apache.commons.io.FileUtils;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ImportContractAction extends Action
{
	private Logger logger = Logger.getLogger(ImportContractAction.class.getName());
	/**
	 * Returns null after writing a download directly to the response; otherwise returns the
	 * forward held in forward, which stays default when the outer catch runs.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest req, HttpServletResponse res) throws Exception
	{
		SDResourceBundle bnd = new SDResourceBundle(req);
		String forward = "default";
		// The generic add-error text is reused as the log and failure message in the catches
		// below.
		String message = bnd.getString("sdp.contract.import.adderror");
		XLSParser xlsParser = new XLSParser();
		try
		{
			req.setAttribute("tabName",bnd.getString("sdp.header.contracts"));
			ImportContractForm f = (ImportContractForm)form;
			SDAuthorizationUtil sdautil = ServiceDeskUtil.getSDAuthorizationUtil();
			String operation = f.getOperation();
			req.setAttribute("operation", operation);
			// Download branch: the errors list is served as .csv and the raw failed rows as .xls,
			// matching the two files importContracts writes.
			if("failedContractsListWithErrors".equals(operation) || "failedContractsList".equals(operation))
			{
				String extention = ".xls";
				if("failedContractsListWithErrors".equals(operation))
				{
					extention = ".csv";
				}
				
				// A relative path, so the file is looked up in the server's working directory,
				// where importContracts creates it; the user ID keeps each user's report separate.
				File file = new File(operation +"_"+ ServiceDeskUtil.getInstance().getLoggedInUserID(req) + extention);
				InputStream is=new FileInputStream(file);
				byte[] bytes = new byte [(int)file.length()];
				int offset = 0;
				int numRead = 0;
				// read may return fewer bytes than asked, so the loop advances offset until the
				// buffer is full or read returns -1.
				while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) 
				{
					offset += numRead;
				}

				// Stopping short means the stream ended before the recorded length; nothing is
				// sent and null is returned.
				if (offset < bytes.length) 
				{
					logger.log(Level.INFO,message,"File is too large to process");
					return null;
				}
				is.close();
				res.setContentLength((int)bytes.length);
				// The suggested download name omits the user ID, e.g. failedContractsList.xls.
				res.setHeader("Content-disposition","attachment; filename="+ operation + extention );
				res.setHeader("Pragma","public");
				res.setHeader("Cache-Control","max-age=0");
				OutputStream outi = res.getOutputStream();
				outi.write(bytes);
				outi.close();
				SDPAPIUtil.logFileIO(SecurityUtil.getRequestPath(req), file.getName(), new Long(file.length()), null, ServiceDeskUtil.getInstance().getUserId(), "Failed_Contract_XLS_Import", SDPAPIUtil.getClientIP(req), false);
				return null;
			}
			// Either contract permission is enough for each import step.
			if("importContracts".equals(operation) && (sdautil.isUserPermitted(req, "ModifyContract") || sdautil.isUserPermitted(req, "CreateContract"))) 
			{
				ArrayList <String> selectedColumns = new ArrayList<String>();
				String column = null;
				Enumeration e = req.getParameterNames();
				while(e.hasMoreElements()){
					column = ((String)e.nextElement());
					selectedColumns.add(column);
				}
				// indexOf returns -1 when a name is absent and remove(-1) throws into the outer
				// catch, so both parameters must be sent; every other parameter name counts as a
				// selected column.
				selectedColumns.remove(selectedColumns.indexOf("operation"));
				selectedColumns.remove(selectedColumns.indexOf("csvfile"));
				
				String csvfile = (String) req.getParameter("csvfile");
				Long loggedUserID = ServiceDeskUtil.getInstance().getLoggedInUserID(req);
				AttachmentUtil attachUtil = AttachmentUtil.getInstance();
				String filePath = attachUtil.getTemporaryCSVPath(loggedUserID,csvfile);
				File xlsFile = new File(filePath);
				// Only a bare file name that exists in the user's temporary path is imported.
				if (isPlainFileName(csvfile) && xlsFile.exists()) 
				{
					WritableWorkbook workbook = null;
					WritableSheet excelSheet = null;
					File failedRecords = null;
					Label label = null ;
					String row = null;
					BufferedWriter failedRecordsWithError = null;
					FileInputStream xlsStream = null;
					Workbook wb = null;
					WritableWorkbook failedWorkbook = null;
					try 
					{
						// The .xls report is first created holding only the header row, then
						// written and closed so it can be reopened below as a copy to which failed
						// rows are appended.
						failedRecords = new File("failedContractsList_"+ loggedUserID+".xls");
						workbook = Workbook.createWorkbook(failedRecords);
						workbook.createSheet("Failed List", 0);

						excelSheet = workbook.getSheet(0);
						// The UTF-8 .csv report holds, per failure, a numbered line with the
						// exception message followed by the comma-joined row values.
						failedRecordsWithError  = new BufferedWriter (new OutputStreamWriter (new FileOutputStream(new File("failedContractsListWithErrors_"+loggedUserID+".csv")),"UTF8"));
						xlsStream = new FileInputStream(filePath);
						Sheet xlsSheet =  xlsParser.getSheet(xlsStream);
						ArrayList headers =  new ArrayList(xlsParser.getHeaders(xlsSheet));
						for(int i=0;i<headers.size(); i++) 
						{
							label = new Label(i, 0, (headers.get(i)).toString());
							excelSheet.addCell(label);
						}
						workbook.write();
						workbook.close();
						int failedRecord=0;
						// The header row is excluded: a sheet with 11 rows gives rowCount 10 and
						// data rows 1 to 10.
						int rowCount =  xlsParser.getCurrentSheetRowCount(xlsSheet) - 1; 
						HashMap data = (HashMap)xlsParser.getRowFromSheet(xlsParser.getRowFromSheet(xlsSheet, 0), headers);
						File xls = new File("failedContractsList_"+ loggedUserID+".xls");
						wb = Workbook.getWorkbook(xls); 
						failedWorkbook = Workbook.createWorkbook(xls, wb); 
						WritableSheet failedSheet = failedWorkbook.getSheet(0);
						// With only the header written getRows is 1, so failedRows starts at 0 and
						// the first failure lands in row 1.
						int failedRows = failedSheet.getRows() - 1;
						
						for(int i=1;i<=rowCount;i++) 
						{
							// Each row is imported in its own try, so a bad row is recorded and
							// the loop goes on with the next.
							try 
							{
								data = (HashMap) xlsParser.getRowFromSheet(xlsParser.getRowFromSheet(xlsSheet, i), headers);
								ContractUtil.getInstance().addOrUpdateContract(data,selectedColumns,req,f);
							} 
							catch (Exception ex) 
							{
								failedRows++;
								failedRecord++;
								ex.printStackTrace();
								ArrayList failedRow = xlsParser.getRowFromSheet(xlsSheet, i);
								for(int j=0;j<failedRow.size(); j++) 
								{
									label = new Label(j,failedRows, (failedRow.get(j)).toString());
									failedSheet.addCell(label);
									// row collects the cell texts joined by commas and is reset to
									// null after each failure so rows don't run together.
									if (row != null) 
									{
										row = row + "," + failedRow.get(j).toString();
									} 
									else
									{
										row = failedRow.get(j).toString();
									}
								}
								if(row!=null){
									// Example: a third failure with message X on cells A and B
									// writes 3) X, then A,B on the next line.
									failedRecordsWithError.write(failedRecord + ") " + ex.getMessage()+"\n"+row+"\n");
								}
								row = null;
							}
						}
						data = null;
						// Both reports are completed before the counts are published; the finally
						// block still closes the writer and any workbook left open.
						failedRecordsWithError.flush();
						failedWorkbook.write();
						failedWorkbook.close();
						failedWorkbook = null;
						req.setAttribute("toalRecords", new Long(rowCount));
						// Successes are derived: 10 data rows with 3 failures report 7.
						req.setAttribute("successRecords", new Long(rowCount - failedRecord));
						req.setAttribute("failedRecords", new Long(failedRecord));
					} 
					catch (Exception e1) 
					{
						// A failure outside the per-row handling, such as an unreadable sheet,
						// logs and adds the failure message, yet the forward still becomes result.
						logger.log(Level.SEVERE, message, e1);
						ServiceDeskUtil.addFailureMessage(req, message, true);
					}
					finally
					{
						if (failedRecordsWithError != null)
						{ 
							failedRecordsWithError.close();
						}
						if (failedWorkbook != null)
						{
							try
							{
								failedWorkbook.close();
							}
							catch (Exception ce)
							{
								logger.log(Level.SEVERE, message, ce);
							}
						}
						if (wb != null)
						{
							wb.close();
						}
						if (xlsStream != null)
						{
							xlsStream.close();
						}
					}
					forward = "result";
				} else {
					// A rejected name or missing file sends the user back to the header step with
					// this message.
					req.setAttribute("operation_failed",
							"File not found error");
					forward = "parseCSVHeader";
					// The forwardTo parameter is passed on as a request attribute for the returned
					// page.
					if(req.getParameter("forwardTo") != null) {
						req.setAttribute("forwardTo", "true");
					}
				}
			}
			else if("importContractWizard1".equals(operation) && (sdautil.isUserPermitted(req, "ModifyContract") || sdautil.isUserPermitted(req, "CreateContract"))) 
			{

				// The first wizard step needs no work beyond the permission check and forwards to
				// the view named by the operation.
				forward = operation;
			}
			else if ("parseCSVHeader".equals(operation) && (sdautil.isUserPermitted(req, "ModifyContract") || sdautil.isUserPermitted(req, "CreateContract"))) 
			{
				String fileName = "";
				String filePath = "";
				String str = "";
				
				Long userId = ServiceDeskUtil.getInstance().getUserId();

				// Only a multipart request carries an upload; the first uploaded item is used.
				if(req.getAttribute("MULTIPART_FORM_REQUEST")!=null)
				{
					ArrayList<UploadedFileItem> fileList=(ArrayList)req.getAttribute("MULTIPART_FORM_REQUEST");
					UploadedFileItem uploadedFileItem=fileList.get(0);
					// An upload error is turned into a message from its error code and shown on
					// the same step without reading any file.
					if(uploadedFileItem.getException()!=null)
					{
						str = AttachmentUtil.getInstance().getErrorMessage(uploadedFileItem.getException().getErrorCode());
						req.setAttribute("operation_failed", str);
						return mapping.findForward(operation);
					}
					else
					{
						fileName = uploadedFileItem.getFileName();
						// Uploads are kept under ./Attachments/<user id>/csv/, created if absent.
						filePath = new StringBuffer().append(".").append(File.separator).append("Attachments").append(File.separator).append(userId.toString()).append(File.separator).append("csv").append(File.separator).toString();
						new File(filePath).mkdirs();
						AttachmentUtil attachUtil = AttachmentUtil.getInstance();
						// The name returned by AttachmentUtil is the one the file is stored and
						// later looked up under.
						fileName = attachUtil.checkAndUpdateFileName(filePath,fileName);
						try
						{
							FileUtils.copyFile(uploadedFileItem.getUploadedFile() , new File(filePath, fileName));
							SDPAPIUtil.logFileIO(SecurityUtil.getRequestPath(req), fileName, uploadedFileItem.getFileSize(), filePath, ServiceDeskUtil.getInstance().getUserId(), "Contract_XLS_Import", SDPAPIUtil.getClientIP(req), true);
						}
						catch(Exception e)
						{
							e.printStackTrace();
							req.setAttribute("operation_failed", bnd.getString("sdp.common.file.notmoved"));
							return mapping.findForward(operation);
						}
						// The stored name goes back to the page so the import step can send it as
						// the csvfile parameter.
						req.setAttribute("csvfile",fileName);
					}
				}
				FileInputStream fis = null;
				try
				{
					fis = new FileInputStream(new File(filePath, fileName));
					Sheet xlsSheet =  xlsParser.getSheet(fis);
					Vector headerVec =  xlsParser.getHeaders(xlsSheet);	
					ArrayList headers =  new ArrayList(headerVec);	
					req.setAttribute("headers",headers);
					// An empty header row is reported, but the request still forwards to the
					// header step.
					if(headers == null || headers.size()==0)
					{
						req.setAttribute("operation_failed",bnd.getString("sdp.contract.import.noHeader"));
					}
				}
				catch(Exception e)
				{
					str = bnd.getString("sdp.inventory.importAssetAction.parseFailure");
					logger.log(Level.SEVERE, str,e);
					req.setAttribute("operation_failed", str);
				}
				finally{
					if(fis != null)
						fis.close();
				}
				if(req.getParameter("forwardTo") != null) {
					req.setAttribute("forwardTo", "true");
				} 
				forward = operation;
			}
			else
				forward = "AuthError";
		} 
		catch (Exception e) 
		{
			// Rolls back the current transaction when anything throws outside the branches' own
			// handlers.
			ServiceDeskUtil.rollback("Exception while rolling back transaction, import contract.");
			logger.log(Level.SEVERE, message, e);
			ServiceDeskUtil.addFailureMessage(req, message, true);
		}
		return mapping.findForward(forward);
	}

	/**
	 * Accepts only a single path segment: null, empty, . and .. are rejected, as is any name
	 * containing a forward or back slash or the platform separator, and File.getName must return
	 * the name unchanged; report.xls passes, ../report.xls fails.
	 */
	private static boolean isPlainFileName(String name)
	{
		if (name == null || name.length() == 0 || ".".equals(name) || "..".equals(name))
		{
			return false;
		}
		if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.indexOf(File.separatorChar) >= 0)
		{
			return false;
		}
		return name.equals(new File(name).getName());
	}
}
