/*
 * Writes report data to PDF files with iText. Each public report method creates a Document, binds
 * a PdfWriter to a new file at storePath, adds a borderless title table and a blank spacer table,
 * and then adds a data table. The document is closed in a finally block, so the file is finalized
 * even when building the table throws. createPDFDocument takes its table from createDataTable,
 * while the summary, two-parameter and asset methods build theirs inline. Header cells use
 * 10-point blue Helvetica and data cells use 10-point black Helvetica.
 */
package com.adventnet.servicedesk.helpdesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class PDFUtil {
	
	/**
	 * Created lazily by getInstance. The class holds no other state, so each call works only on
	 * its arguments.
	 */
	private static PDFUtil pdfUtil = null;
	
	private PDFUtil(){}
	
	public static PDFUtil getInstance(){
		if(pdfUtil == null){
			pdfUtil = new PDFUtil();
		}
		return pdfUtil;
	}

	/**
	 * Adds, in order, the title, the image at imgUrl scaled to 80 percent, the spacer, and the
	 * table from createDataTable. The table is skipped when the model has no rows and
	 * createDataTable returns null.
	 */
	public void createPDFDocument(CVTableModelImpl repModel, String repTitle, URL imgUrl, String storePath) throws Exception{
		// step 1: creation of a document-object
        Document document = new Document();
		
		// step 2:
        // we create a writer that listens to the document
        // and directs a PDF-stream to a file
		PdfWriter.getInstance(document, new FileOutputStream(storePath));
		
		// step 3: we open the document
        document.open();
        try {

        //creating title
		PdfPTable titleTable = new PdfPTable(1);
		// Zero width and a white colour hide the default cell border. The title cell is built
		// separately, so it needs its own white border colour.
		titleTable.getDefaultCell().setBorderWidth(0);
		titleTable.getDefaultCell().setBorderColor(new Color(255,255,255));
		PdfPCell phraseCell = new PdfPCell(new Phrase(repTitle));
		phraseCell.setNoWrap(false);
		phraseCell.setBorderColor(new Color(255,255,255));
		titleTable.addCell(phraseCell);
		document.add(titleTable);
		
		//creating Image
		PdfPTable imgTable = new PdfPTable(1);
		imgTable.getDefaultCell().setBorderWidth(0);
		imgTable.getDefaultCell().setBorderColor(new Color(255,255,255));
		Image img = Image.getInstance(imgUrl);
		img.scalePercent(80f);
		PdfPCell imgCell = new PdfPCell(img);
		imgCell.setBorderColor(new Color(255,255,255));
		imgTable.addCell(imgCell);
		document.add(imgTable);
		
		//creating empty table with space
		PdfPTable emptyTable = new PdfPTable(1);
		emptyTable.getDefaultCell().setBorderColor(new Color(255,255,255));
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		document.add(emptyTable);
		
		PdfPTable dataTable = createDataTable(repModel);
		if(dataTable != null){
			document.add(dataTable);
		}	
		        

        //step 5: we close the document
        } finally {
        document.close();
        }
		
	}
	
	/**
	 * Sets the column count from the size of the first row's map and takes header labels from that
	 * row's keys, using each Column's alias or, without one, its toString. Every row, the first
	 * included, then adds one cell per map entry. Returns null for a model with zero rows, because
	 * pt is only created inside the loop.
	 */
	public PdfPTable createDataTable(CVTableModelImpl rModel) throws Exception{
		Column createdDate = new Column("WO1", "CREATEDTIME", "CreatedDate"); 
		System.out.println("rModel is : "+rModel);
		rModel.getColumnCount();
		int no_of_rows = rModel.getRowCount();
		String colType = null;
		
		PdfPTable pt = null;
		boolean isFirst = true;
		for(int p=0; p<no_of_rows; p++){
			HashMap hm = (HashMap) rModel.getRow(p);
			if(isFirst){
				pt = new PdfPTable(hm.size());
				Set set1 = hm.entrySet();
				Iterator it1 = set1.iterator();
				while(it1.hasNext()){
					Map.Entry entry1 = (Map.Entry) it1.next();
					Column theCol1 = (Column) entry1.getKey();
					
					String al = theCol1.getColumnAlias();
					if(al == null){
						al = theCol1.toString();
					}
					Phrase phrase = new Phrase(10f, 
								new Chunk(al, FontFactory.getFont
								(FontFactory.HELVETICA, 10, Font.NORMAL, new Color(0, 0, 255))));
					
					PdfPCell pcell = new PdfPCell(phrase);
					pcell.setNoWrap(false);
					pt.addCell(pcell);
				}
				isFirst = false;
			}
			
			Set set = hm.entrySet();
			Iterator it = set.iterator();
			while(it.hasNext()){
				Map.Entry entry = (Map.Entry) it.next();
				Column theCol = (Column) entry.getKey();
				System.out.println("theCol is "+theCol);
				
				// Only the WO1.CREATEDTIME column aliased CreatedDate counts as a date. Its value
				// must be a Long, which is formatted with the pattern MMM d, yyyy hh:mm a.
				if(theCol.equals(createdDate)){
					System.out.println("is of date type...");
					colType = "date";
				}
				Object theObj = entry.getValue();
				System.out.println("theObj is "+theObj);
				String cellValue = "";
				// A null value leaves the cell as an empty string rather than printing "null".
				if(theObj == null){
					System.out.println("value is null ??");
				}else if(colType != null && colType.equals("date")){
					System.out.println("inn date section...");
					Long lg = (Long) theObj;
					cellValue = DateTime.longdateToString(lg,"MMM d, yyyy hh:mm a");
				}else{
					System.out.println("display as is...");
					cellValue = theObj.toString();
				}
				
				Phrase phrase = new Phrase(10f, 
								new Chunk(cellValue, FontFactory.getFont
								(FontFactory.HELVETICA, 10, Font.NORMAL, new Color(0, 0, 0))));
				
				pt.addCell(phrase);
				// Resetting colType after each entry keeps date formatting on the created-time
				// cell alone, so it does not carry over to the columns that follow.
				colType = null;
			}
		}
		return pt;
	}
	
	/**
	 * Lays out a grid with a leading label column plus one column per day from fromTime up to
	 * toTime. It adds one row per key of reportData, in the Hashtable's enumeration order. Each
	 * inner Hashtable maps a day label to a value, and a day with no entry prints "-".
	 */
	public void PDFSummaryReport(Hashtable reportData, Long fromTime, Long toTime, String storePath, String title) throws Exception{
		Document document = new Document();
		
		PdfWriter.getInstance(document, new FileOutputStream(storePath));
		document.open();
		try {
		
		System.out.println("reportData : "+reportData);
		long fT = fromTime.longValue();
		long tT = toTime.longValue();
		long fTi = fT;
		long tTi = tT;
		System.out.println("fT : "+fT);
		System.out.println("tT : "+tT);
		DateTime.longdateToString(fT,"yyyy-MM-dd");
		DateTime.longdateToString(tT,"yyyy-MM-dd");
		
		//creating title
		PdfPTable titleTable = new PdfPTable(1);
		titleTable.getDefaultCell().setBorderWidth(0);
		titleTable.getDefaultCell().setBorderColor(new Color(255,255,255));
		PdfPCell phraseCell = new PdfPCell(new Phrase(title));
		phraseCell.setNoWrap(false);
		phraseCell.setBorderColor(new Color(255,255,255));
		titleTable.addCell(phraseCell);
		document.add(titleTable);
		
		//creating empty table with space
		PdfPTable emptyTable = new PdfPTable(1);
		emptyTable.getDefaultCell().setBorderColor(new Color(255,255,255));
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		document.add(emptyTable);
		
		
		// Milliseconds in one day: 24 * 60 * 60 * 1000 = 86,400,000.
		long a = 24 * 60 * 60 *1000l;
		int no_cols = 0;
		// Counts day steps until the start reaches the end, rounding a partial day up. A span of
		// 2.5 days steps three times, giving no_cols = 3 and a four-column table. When fromTime >=
		// toTime, no day columns are added.
		while(fTi<tTi){
			fTi = fTi + a;
			no_cols++;
		}
		// one column per day plus the row label column
		PdfPTable ptab = new PdfPTable(no_cols+1);
		ptab.addCell("");
		// Steps by the same daily increment as the counting loop, so exactly no_cols header cells
		// follow the blank corner cell and the header row is full.
		for(;fT<tT;){
			String fr = DateTime.longdateToString(fT,"d MMM");
			Phrase phrase = new Phrase(10f, 
								new Chunk(fr, FontFactory.getFont
								(FontFactory.HELVETICA, 10, Font.NORMAL, new Color(0, 0, 255))));
			PdfPCell pcell = new PdfPCell(phrase);
			pcell.setNoWrap(false);
			ptab.addCell(pcell); 
			fT = fT +  a;
		}
		Enumeration et = reportData.keys();
		while(et.hasMoreElements()){
			String key = (String) et.nextElement();

			Phrase phrase = new Phrase(10f, 
								new Chunk(key, FontFactory.getFont
								(FontFactory.HELVETICA, 10, Font.NORMAL, new Color(0, 0, 255))));
			PdfPCell pcell = new PdfPCell(phrase);
			pcell.setNoWrap(false);
			ptab.addCell(pcell);
			
			Hashtable valueHash = (Hashtable) reportData.get(key);
			
			// The header loop has advanced fT to toTime or beyond, so both bounds are reset for
			// each row to walk the same days again.
			fT = fromTime.longValue();
			tT = toTime.longValue();
			for(;fT<tT;){
				String fr = DateTime.longdateToString(fT,"d MMM yyyy");
				// Inner keys are the header's "d MMM" label with the year, as the report's SQL
				// writes them. Days with no entry show "-".
				Object vv = valueHash.get(fr);
				String val = null;
				if(vv != null){
					val = vv.toString();
				}else{
					val = "-";
				}
				Phrase phrase1 = new Phrase(10f, 
								new Chunk(val, FontFactory.getFont
								(FontFactory.HELVETICA, 10, Font.NORMAL, new Color(0, 0, 0))));
				ptab.addCell(phrase1);
				fT = fT +  a;
				
			}
		}
		document.add(ptab);
		
		} finally {
		document.close();
		}
		
		
	}
	
	/**
	 * Builds a cross table with the xParamList entries as columns and the yParamList entries as
	 * rows. resultHash maps each y value to a Hashtable from x value to a String, which
	 * DateTime.getDiffToDateFormat turns into display text. An x value missing from a row's inner
	 * Hashtable shows "-".
	 */
	public void PDFTwoParamSummaryReport(Vector xParamList, Vector yParamList, Hashtable resultHash, String title, 
						String storePath) throws Exception{
		Document document = new Document();
		
		PdfWriter.getInstance(document, new FileOutputStream(storePath));
		document.open();
		try {
		
		//title
		PdfPTable titleTable = new PdfPTable(1);
		titleTable.getDefaultCell().setBorderWidth(0);
		titleTable.getDefaultCell().setBorderColor(new Color(255,255,255));
		PdfPCell phraseCell = new PdfPCell(new Phrase(title));
		phraseCell.setNoWrap(false);
		phraseCell.setBorderColor(new Color(255,255,255));
		titleTable.addCell(phraseCell);
		document.add(titleTable);
		
		//creating empty table with space
		PdfPTable emptyTable = new PdfPTable(1);
		emptyTable.getDefaultCell().setBorderColor(new Color(255,255,255));
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		document.add(emptyTable);
		
		int xize = xParamList.size();
		int yize = yParamList.size();
		
		PdfPTable dataTable = new PdfPTable(xize+1);
		dataTable.addCell("Technician/Category");
		for(int k=0; k<xize; k++){
			String eachX = (String) xParamList.elementAt(k);
			dataTable.addCell(eachX);
		}
		for(int m=0; m<yize; m++){
			String eachY = (String) yParamList.elementAt(m);
			dataTable.addCell(eachY);
			for(int n=0; n<xize; n++){
				String eachX = (String) xParamList.elementAt(n);
				Hashtable xl = (Hashtable) resultHash.get(eachY);
				String x_y = null;
				if(xl != null){
					x_y = (String) xl.get(eachX);
					if(x_y == null){
						x_y = "-";
					}else{
						x_y = DateTime.getDiffToDateFormat(x_y);
					}
				}
				dataTable.addCell(x_y);
			}
		}
		
		document.add(dataTable);
		} finally {
		document.close();
		}
	}
	
	/**
	 * Writes headerList as the header row and each ArrayList of Strings in list as a data row,
	 * starting at index 1. Index 0 of list is never read. The table width is headerList.size(), so
	 * each row should carry that many values.
	 */
	public void PDFAssetReport(ArrayList headerList, ArrayList list, String storePath, String title) throws Exception{
		Document document = new Document();
		PdfWriter.getInstance(document, new FileOutputStream(storePath));
		document.open();
		try {
		
		//creating title
		PdfPTable titleTable = new PdfPTable(1);
		titleTable.getDefaultCell().setBorderWidth(0);
		titleTable.getDefaultCell().setBorderColor(new Color(255,255,255));
		PdfPCell phraseCell = new PdfPCell(new Phrase(title));
		phraseCell.setNoWrap(false);
		phraseCell.setBorderColor(new Color(255,255,255));
		titleTable.addCell(phraseCell);
		document.add(titleTable);
		
		//creating empty table with space
		PdfPTable emptyTable = new PdfPTable(1);
		emptyTable.getDefaultCell().setBorderColor(new Color(255,255,255));
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		emptyTable.addCell("");
		document.add(emptyTable);
		
		
		PdfPTable dataTable = new PdfPTable(headerList.size());
		for(int i=0;i<headerList.size();i++){
			String headerStr = (String) headerList.get(i);
			// A null header prints as "Unknown" and an empty one as "Empty", so no header cell is
			// left blank.
			if(headerStr == null){
				headerStr = "Unknown";
			}else if(headerStr.equals("")){
				headerStr = "Empty";
			}
			Phrase phrase = new Phrase(10f, 
								new Chunk(headerStr, FontFactory.getFont
								(FontFactory.HELVETICA, 10, Font.NORMAL, new Color(0, 0, 255))));
			PdfPCell pcell = new PdfPCell(phrase);
			pcell.setNoWrap(false);
			dataTable.addCell(pcell);
		}
		// Size 1 means list holds only its unread first element, so one cell spanning all the
		// header columns reports that there is no data. An empty list adds no such cell and leaves
		// only the header row.
		if(list.size() == 1){ //if no data
			PdfPCell noDataCell = new PdfPCell(new Phrase("No data available to generate report."));
			noDataCell.setColspan(headerList.size());
			dataTable.addCell(noDataCell);
		}
		for(int i=1;i<list.size();i++){
			ArrayList resultRow = (ArrayList) list.get(i);
			for(int j=0;j<resultRow.size();j++){
				String res = (String) resultRow.get(j);
				// The first value of each row uses the blue header style, marking it as the row
				// label. The remaining values use the default cell.
				if(j == 0){
					Phrase phrase = new Phrase(10f, 
									new Chunk(res, FontFactory.getFont
									(FontFactory.HELVETICA, 10, Font.NORMAL, new Color(0, 0, 255))));
					PdfPCell pcell = new PdfPCell(phrase);
					pcell.setNoWrap(false);
					dataTable.addCell(pcell);
				}
				else{
					dataTable.addCell((String)resultRow.get(j));
				}
			}
		}
		document.add(dataTable);
		} finally {
		document.close();
		}
	}
	
}
