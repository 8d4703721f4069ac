/*
 * Reads Excel workbooks through the jxl library and turns their rows into lists, header-keyed maps
 * or JSON. getSheet opens a workbook from a stream and keeps it in the public workbook field, so
 * the caller must close it once done with the sheet; parseXLSToJSON does this for each sheet and
 * reopens the file every time. Row reading pads short rows to the sheet width and stores the sheet
 * size in two static counters that all instances share.
 */
package com.adventnet.servicedesk.util;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.WorkbookSettings;

import org.json.JSONArray;
import org.json.JSONObject;

public class XLSParser
{
	/**
	 * getHeaders appends to this same vector on each call and returns it.
	 */
	Vector columnHeaders = new Vector();
	public static int currentSheetRowCount=0;
	public static int currentSheetColumnCount=0;
	
	public WorkbookSettings ws = null;
	public Workbook workbook = null;
	
	public XLSParser()
	{
		
	}
	
	/**
	 * Treats row 0 as the header row: each column's first cell text, lowercased, in column order.
	 */
	public Vector getHeaders(Sheet sheet)
	{
		int columnCount = sheet.getColumns();
		for (int i = 0; i < columnCount; i++) 
		{
				columnHeaders.add((sheet.getCell(i, 0).getContents()).toLowerCase());
		}
		return columnHeaders;
	}
	
	public int getSheetCount(File file) throws Exception//No I18N
	{
		Workbook workbook = Workbook.getWorkbook(file);
		try
		{
			return workbook.getNumberOfSheets();
		}
		finally
		{
			workbook.close();
		}
	}
	
	public Sheet getSheet(InputStream fileInputStream) throws Exception
	{
		return getSheet(fileInputStream,0);
	}
	/**
	 * Parses the whole workbook from the stream with Cp1252 encoding and an English locale, then
	 * picks one sheet; a sheet number at or past the sheet count yields null. The opened workbook
	 * stays in the workbook field and must be closed by the caller.
	 */
	public Sheet getSheet(InputStream fileInputStream,int sheetNumber) throws Exception
	{
		Sheet s = null;
		int totalSheet = 0;
		// negative sheet numbers fall back to the first sheet
		if(sheetNumber < 0) sheetNumber = 0;
		ws =new WorkbookSettings();
		ws.setLocale(new Locale("en", "EN"));
	    ws.setEncoding("Cp1252");//No I18N
		workbook = Workbook.getWorkbook(fileInputStream,ws);
		totalSheet = workbook.getNumberOfSheets();
		if((sheetNumber < totalSheet) && (sheetNumber>=0))
		{
			s = workbook.getSheet(sheetNumber);
		}
	    return s;
	}

	public int getCurrentSheetRowCount(Sheet s)
	{
		return currentSheetRowCount = s.getRows();
	}

	public int getCurrentSheetColCount(Sheet s)
	{
		return currentSheetColumnCount = s.getColumns();
	}
	
	/**
	 * Returns the trimmed texts of one row, with as many entries as the sheet has columns; a row
	 * index at or past the row count gives an empty list.
	 */
	public ArrayList getRowFromSheet(Sheet s, int row)
	{
		Cell[] rowData = null;
			currentSheetRowCount = getCurrentSheetRowCount(s);
			currentSheetColumnCount = getCurrentSheetColCount(s);
		ArrayList rowDataList = new ArrayList(currentSheetColumnCount);
		if(row < currentSheetRowCount)
		{
			rowData = s.getRow(row);
			for(int col=0; col<currentSheetColumnCount;col++)
			{
				try {
				    // Example: in a 5-column sheet whose row holds only 3 cells, getRow returns 3
				    // cells, so columns 3 and 4 throw and become "".
				    rowDataList.add(rowData[col].getContents().trim());
				}
				catch (ArrayIndexOutOfBoundsException aiobee) {
					// rows may be shorter than the sheet width; pad with empty values
					rowDataList.add("");
				}
			}
		}
		return rowDataList;
	}
	
	/**
	 * Pairs header i with value i; a repeated header keeps the later value, and a null list gives
	 * an empty map. rowData needs at least as many entries as headers, which the padding in
	 * getRowFromSheet provides when both come from the same sheet.
	 */
	public HashMap getRowFromSheet(ArrayList rowData, ArrayList headers)
	{
		HashMap rowHash = new HashMap();
		if((rowData != null) && (headers!=null))
		for(int i=0; i<headers.size();i++)
		{
			rowHash.put(headers.get(i).toString(), rowData.get(i));
		}
		return rowHash;
	}
	
	/** Every sheet of a workbook as JSON: its name and its rows, each row the texts of its cells. */
	public static JSONArray parseXLSToJSON(File file) throws Exception
	{
		JSONArray sheets = new JSONArray();
		XLSParser parser = new XLSParser();
		// Counting the sheets opens and closes the file on its own, before any sheet is read.
		int count = parser.getSheetCount(file);
		for(int i = 0; i < count; i++)
		{
			// A fresh stream for each sheet, since getSheet parses the entire workbook from the
			// stream it is given.
			InputStream in = new java.io.FileInputStream(file);
			try
			{
				Sheet sheet = parser.getSheet(in, i);
				JSONArray rows = new JSONArray();
				for(int row = 0; row < sheet.getRows(); row++)
				{
					rows.put(new JSONArray(parser.getRowFromSheet(sheet, row)));
				}
				sheets.put(new JSONObject().put("name", sheet.getName()).put("rows", rows));
			}
			finally
			{
				// Closes the workbook first and clears the field, so the next pass starts with no
				// workbook open, then closes the stream.
				if(parser.workbook != null)
				{
					parser.workbook.close();
					parser.workbook = null;
				}
				in.close();
			}
		}
		return sheets;
	}

	public static void main(String[] args)
	{
		try {
			new XLSParser();
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
