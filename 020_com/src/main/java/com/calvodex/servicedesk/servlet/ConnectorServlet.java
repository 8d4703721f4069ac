/*
 * Accepts POST callbacks that report the end of a connector scan. It fetches the scan summary for
 * the given audit token, copies its end time, counts and optional lists into a map, and hands that
 * map on to be stored. It then answers with a JSON object holding a status and a message. Only one
 * probe value is acted on, and a new utility object is built for each call, so requests share no
 * state.
 */
package com.calvodex.servicedesk.servlet;

import com.calvodex.servicedesk.asset.util.SolarwindsUtil;

import java.io.PrintWriter;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class ConnectorServlet extends HttpServlet
{
	private static Logger logger = Logger.getLogger(ConnectorServlet.class.getName());

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response)
	{
		logger.log(Level.INFO, "ConnectorServlet doPost called ... ");
		
		try
		{
			String probeType = request.getParameter("probe");
			// A missing probe parameter, or any value other than the one compared below, falls
			// through and leaves the response empty.
			if(probeType != null)
			{
				if("SolarwindsConnector".equals(probeType))
				{
					solarwindsScanAudit(request,response);
				}
			}
			
		}
		catch(Exception e)
		{
			// Exceptions from the handler, including failures to get the writer, are only printed,
			// and the client gets whatever was already written.
			e.printStackTrace();
		}
	}
	
	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response)
	{
		// GET requests are only logged and produce no body.
		logger.log(Level.INFO, "ConnectorServlet doGet called ... ");
	}
	
	/**
	 * Both comment and audittoken are required. scan_status is optional because
	 * Boolean.parseBoolean turns null, or any text other than "true" in any case, into false.
	 */
	private void solarwindsScanAudit(HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		PrintWriter out = null;
	
			response.setContentType("application/json");

		out = response.getWriter();
		JSONObject responseObj = new JSONObject();
		boolean status = true;
		String msg = "Success";
		SolarwindsUtil swUtil = new SolarwindsUtil();
			String comment = request.getParameter("comment");
			String audittoken = request.getParameter("audittoken");
			String scanstatus = request.getParameter("scan_status");
			if(comment != null && audittoken != null)
			{
				try
				{
					JSONObject audits = swUtil.getScanSummary(audittoken);
					// A null or empty summary is reported as a missing summary file, and nothing
					// is stored.
					if(audits != null && !audits.isEmpty())
					{
						// endTime must have the form day/month/year followed by 24-hour time. Any
						// other form throws ParseException, which the catch below turns into a
						// failed status whose message is the exception text.
						SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
						Map<String, Object> endScanAudit = new HashMap<>();
						String endTimeScan = audits.get("endTime").toString();
						Date stopDate = dateFormat.parse(endTimeScan);
						long stopTimeL = stopDate.getTime();
						// The parsed date is read in the server's default time zone and converted
						// to epoch milliseconds for the Timestamp.
						endScanAudit.put("endTime", new Timestamp(stopTimeL));
						endScanAudit.put("scanStatus", Boolean.parseBoolean(scanstatus)); 
						// getLong throws if any of these count keys is absent or not numeric, so
						// one missing count fails the whole request and nothing is stored.
						endScanAudit.put("totalScanned", audits.getLong("totalScanned"));
						endScanAudit.put("addedCount", audits.getLong("newlyAdded"));
						endScanAudit.put("deletedCount", audits.getLong("totalDeleted"));
						
						endScanAudit.put("totalSuccess",audits.getLong("totalSuccess"));
						endScanAudit.put("systemSuccessCount",audits.getLong("systemSuccessCount"));
						endScanAudit.put("networkDevicesSuccessCount",audits.getLong("networkDevicesSuccessCount"));
						endScanAudit.put("systemFailedCount",audits.getLong("systemFailedCount"));
						endScanAudit.put("networkDevicesFailedCount",audits.getLong("networkDevicesFailedCount"));
						endScanAudit.put("unknownOidsCount",audits.getLong("unknownOidsCount"));

						
						endScanAudit.put("comment", comment);
						endScanAudit.put("auditToken", audittoken);
						// The lists are copied only when present, under the new keys addedList and
						// removedList.
						if(audits.has("newlyAddedList"))
						{
							endScanAudit.put("addedList", audits.get("newlyAddedList"));
						}
						if(audits.has("deletedList"))
						{
							endScanAudit.put("removedList", audits.opt("deletedList"));
						}
	
						// This is the only place the audit is stored, so a parse error or a
						// missing count skips storage entirely.
						swUtil.updateSWScanEndAudit(endScanAudit);
					}
					else
					{
						logger.log(Level.INFO, "Summary File not found");
						msg = "Summary File not found";
						status = false;
					}
					
				}
				catch (Exception e)
				{
					e.printStackTrace();
					status = false;
					msg = e.getMessage();
				}
			}
			else
			{
				status = false;
				msg = "Required parameters missing";
			}
			// Any failure path, whether a missing parameter, an empty summary or an exception,
			// ends up here as "failed" with its own message.
			if(status == false)
			{
				responseObj.put("status","failed");
			}
			else
			{
				responseObj.put("status","success");
			}
			responseObj.put("message",msg);
			out.print(responseObj);
		
		out.close();
	}
}
