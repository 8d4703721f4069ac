/*
 * Writes report PDFs with the iText (com.lowagie) library from several shapes of report data:
 * table models of column-keyed rows, per-day hashtables, x/y label vectors with a count hashtable,
 * and plain string lists. Each report method binds a Document to a PdfWriter over a
 * FileOutputStream at storePath, then adds a borderless one-column title table and, except for the
 * logo variant, a spacer of six blank cells. It then adds a data table built here, often by one of
 * the createDataTable*, createTimeSpentTable or writeTableHeader helpers, and closes the document.
 * Most cells use 10pt Helvetica, with headings in blue or white on a dark blue fill and data in
 * black. One shared instance comes from getInstance and holds nothing but its logger.
 */
package com.adventnet.servicedesk.reports.utils;

import com.adventnet.ds.query.Column;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.servicedesk.common.DateTime;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Image;
import com.lowagie.text.Paragraph;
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
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Stateless apart from the logger, so one instance can serve every report; each call builds and
 * closes its own Document and table objects.
 */
public class PDFUtil {

    /**
     * Left null until the first getInstance call creates the object; the same object is returned
     * afterwards.
     */
    private static PDFUtil pdfUtil = null;
    /**
     * Per-instance logger named after this class; used by the table-model helpers, while the other
     * methods print to standard output.
     */
    private Logger logger = Logger.getLogger(PDFUtil.class.getName());

    /**
     * Private so callers must go through getInstance.
     */
    private PDFUtil() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PDFUtil getInstance() {
        if (pdfUtil == null) {
            pdfUtil = new PDFUtil();
        }
        return pdfUtil;
    }

    /**
     * Lays out the title, then the logo at 80% scale, then spacing, then the table from
     * createDataTable, where a null tm picks the first row's column order and a non-null tm picks
     * tm's order with a totals row. The stream is closed in finally, so a failure in the image
     * load or in the table build still releases the file handle.
     */
    public void createPDFDocument(CVTableModelImpl repModel, String repTitle,
            URL imgUrl, String storePath,TreeMap tm) throws Exception {
        Document document = new Document();

        // Opened before the try, so if the file cannot be created nothing is left open and the
        // exception goes straight to the caller.
        FileOutputStream fos = new FileOutputStream(storePath);
        try {
        // The writer must be attached before open so that everything added afterwards is written
        // to fos.
        PdfWriter.getInstance(document, fos);
        document.open();

        // Title of the report.
        PdfPTable titleTable = new PdfPTable(1);
        // Zero border width plus a white border colour hide the borders of the table and of the
        // title cell.
        titleTable.getDefaultCell().setBorderWidth(0);
        titleTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        PdfPCell phraseCell = new PdfPCell(new com.lowagie.text.Phrase(
                repTitle));
        // Allows a long title to wrap inside its cell instead of running past it.
        phraseCell.setNoWrap(false);
        phraseCell.setBorderColor(new Color(255, 255, 255));
        titleTable.addCell(phraseCell);
        document.add(titleTable);
        
        // LOGO image
        PdfPTable imgTable = new PdfPTable(1);
        imgTable.getDefaultCell().setBorderWidth(0);
        imgTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        // Loads the logo from the URL; a failed load throws out of the method and the finally
        // block closes the stream.
        Image img = Image.getInstance(imgUrl);
        img.scalePercent(80f);
        PdfPCell imgCell = new PdfPCell(img);
        imgCell.setBorderColor(new Color(255, 255, 255));
        imgTable.addCell(imgCell);
        document.add(imgTable);    

        //Space after Logo.
        PdfPTable emptyTable = new PdfPTable(1);
        // Six empty rows give the vertical gap between the logo and the data; only the border
        // colour is set here, not the width.
        emptyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        document.add(emptyTable);

        //Data Table.       
        PdfPTable dataTable = createDataTable(repModel,tm);
        // createDataTable returns null when tm is null and the model has no rows, so in that case
        // the PDF holds only the title, logo and spacing.
        if (dataTable != null) {
            document.add(dataTable);
        }

        // Closing the document flushes the remaining content through the writer; it has to happen
        // before fos is closed in the finally block.
        document.close();
        } finally {
            fos.close();
        }
    }
    
    /**
     * Same page layout as above without the logo, with the data drawn by createTimeSpentTable,
     * which adds alternating row shading and a hours/minutes/cost totals row. The output stream is
     * created inline and handed only to the writer.
     */
    public void createPDFDocument(CVTableModelImpl repModel, String repTitle,
            String storePath, TreeMap tm) throws Exception {

        Document document = new Document();

        PdfWriter.getInstance(document, new FileOutputStream(storePath));
        document.open();

        // Title of the report.
        PdfPTable titleTable = new PdfPTable(1);
        // Makes the title table span the full page width; the other title tables here keep the
        // PdfPTable default width.
        titleTable.setWidthPercentage(100);
        titleTable.getDefaultCell().setBorderWidth(0);
        titleTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        PdfPCell phraseCell = new PdfPCell(new com.lowagie.text.Phrase(
                repTitle));
        phraseCell.setNoWrap(false);
        phraseCell.setBorderColor(new Color(255, 255, 255));
        titleTable.addCell(phraseCell);
        document.add(titleTable);

        PdfPTable emptyTable = new PdfPTable(1);
        emptyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        document.add(emptyTable);

        //Data Table.
        PdfPTable dataTable = createTimeSpentTable(repModel, tm);
        // createTimeSpentTable returns null when tm is null and the model has no rows, leaving
        // only the title and spacing.
        if (dataTable != null) {
            document.add(dataTable);
        }

        document.close();

    }
    
    /**
     * Builds the report grid in one of two layouts. With tm null, the columns and their order come
     * from the first row's HashMap iteration, and only the CreatedDate and DueBy columns are shown
     * as dates. With tm set, the columns follow tm's key order, each tm value names the column's
     * data type, and a final row holds the sum of the TotalPrice column. Returns null only when tm
     * is null and there are no rows.
     */
    public PdfPTable createDataTable(CVTableModelImpl rModel,TreeMap tm) throws Exception {

        // Reference columns; row keys are compared to these with equals to decide which values are
        // epoch millis to format as dates.
        Column createdDate = new Column("WO1", "CREATEDTIME", "CreatedDate");
        Column dueDate = new Column("WO1", "DUEBYTIME", "DueBy");        
        
        logger.log(Level.FINE,"rModel is : {0} ",rModel);
        rModel.getColumnCount();
        int no_of_rows = rModel.getRowCount();       
        String colType = null;
        // Stays null when tm is null and the model has no rows; callers check for null before
        // adding it.
        PdfPTable pt = null;
        boolean isFirst = true;
       
        logger.log(Level.INFO, "TreeMap is : {0}", tm);
        // No column map given: the layout follows the row HashMaps themselves.
        if (tm == null) {
            for (int p = 0; p < no_of_rows; p++) {
                HashMap hm = (HashMap) rModel.getRow(p);
                // The column count and headings are fixed by the first row, so later rows are
                // expected to carry the same keys in the same iteration order, or their cells
                // shift across columns.
                if (isFirst) {
                    pt = new PdfPTable(hm.size());
                    Set set1 = hm.entrySet();
                    Iterator it1 = set1.iterator();
                    // While Iterating for the Heading elements
                    while (it1.hasNext()) {
                        Map.Entry entry1 = (Map.Entry) it1.next();
                        Column theCol1 = (Column) entry1.getKey();
                        String al = theCol1.getColumnAlias();
                        // A column without an alias is headed by its toString form instead.
                        if (al == null) {
                            al = theCol1.toString();
                        }
                        Phrase phrase = new Phrase(10f, new Chunk(al,
                                FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 255))));
                        PdfPCell pcell = new PdfPCell(phrase);
                        pcell.setNoWrap(false);
                        pt.addCell(pcell);
                    }
                    isFirst = false;
                }

                Set set = hm.entrySet();
                Iterator it = set.iterator();

                // While Iterating for the contents underneath the column heading.                    

                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Column theCol = (Column) entry.getKey();

                    System.out.println("theCol is " + theCol);

                    // Only these two columns are treated as dates here; every other value is
                    // printed with toString.
                    if (theCol.equals(createdDate) || theCol.equals(dueDate)) {
                        System.out.println("is of date type...");
                        colType = "date";
                    }

                    Object theObj = entry.getValue();
                    System.out.println("theObj is " + theObj);

                    String cellValue = "";

                    // A null value still adds an empty cell, which keeps the following values
                    // under their own headings.
                    if (theObj == null) {
                        logger.log(Level.INFO,"Object value is null ??");
                    } else {
                        // Date values must be Long epoch millis; they are shown with the pattern
                        // "MMM d, yyyy hh:mm a", and any other type throws ClassCastException.
                        if (colType != null && colType.equals("date")) {
                            System.out.println("inn date section...");
                            Long lg = (Long) theObj;
                            cellValue = DateTime.longdateToString(lg.longValue(), "MMM d, yyyy hh:mm a");
                        } else {
                            System.out.println("display as is...");
                            cellValue = theObj.toString();
                        }
                    }
                    Phrase phrase = new Phrase(10f, new Chunk(cellValue,
                            FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 0))));
                    pt.addCell(phrase);
                    // Resets the flag so the date formatting applies only to the column just
                    // written.
                    colType = null;
                }
            }
        } else {
            // Column-map layout: headings are taken from tm's keys, in tm's iteration order, so
            // every row is written in that same order.
            Set set1 = tm.entrySet();
            Iterator it1 = set1.iterator();
            // One column per tm entry, which is also the width the totals row at the end fills.
            pt = new PdfPTable(tm.size());
            while (it1.hasNext()) {
                Map.Entry entry1 = (Map.Entry) it1.next();
                Column theCol1 = (Column) entry1.getKey();
                logger.log(Level.INFO, "Column header : {0}", theCol1);
                String al = theCol1.getColumnAlias();
                if (al == null) {
                    al = theCol1.toString();
                }
                Phrase phrase = new Phrase(10f, new Chunk(al,
                        FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 255))));
                PdfPCell pcell = new PdfPCell(phrase);
                pcell.setNoWrap(false);
                pt.addCell(pcell);
            }
            // While Iterating for the contents underneath the column heading.
            double totalPrice = 0;
            // For each row and each tm column, the row's entries are scanned for the one with the
            // same name, where the name is the alias or else the column name; the heading text
            // instead falls back to toString.
            for (int p = 0; p < no_of_rows; p++) {
                HashMap hm = (HashMap) rModel.getRow(p);
                logger.log(Level.INFO,"Hashmap entry is : {0}",hm);
                Set set = tm.entrySet();
                Iterator it = set.iterator();
                //Sorting the HashMap for the particular Order
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Column keyCol = (Column) entry.getKey();
                    String aliasName = keyCol.getColumnAlias();
                    if (aliasName == null) {
                        aliasName = keyCol.getColumnName();
                    }
                    logger.log(Level.INFO,"theCol is {0}, column alias is : {1}", new Object[]{keyCol, aliasName});
                    // Data from the HashMap and creating the PDFTable
                    Set set2 = hm.entrySet();
                    Iterator it2 = set2.iterator();
                    while (it2.hasNext()) {
                        Map.Entry entry2 = (Map.Entry) it2.next();
                        Column keyCol2 = (Column) entry2.getKey();
                        String aliasName2 = keyCol2.getColumnAlias();
                        if (aliasName2 == null) {
                            aliasName2 = keyCol2.getColumnName();
                        }
                        logger.log(Level.INFO,"theCol1 is {0}, column alias1 is : {1}", new Object[]{keyCol2, aliasName2});
                        // The first match writes its cell and the break ends the scan. When no row
                        // entry matches, no cell is added for that column, and the rest of the row
                        // moves left.
                        if (aliasName.equals(aliasName2)) {
                            Object theObj = entry2.getValue();
                            logger.log(Level.INFO,"theObj is  {0}", theObj);

                            String cellValue = "";
                            // A null value leaves the cell empty and is not added to the total.
                            if (theObj != null) {
                                // The tm value is the column's type string; "Date" values are cast
                                // to Long millis and shown as "MMM d, yyyy".
                                String dataType = (String) entry.getValue();
                                if (dataType.equals("Date")) {
                                    Long lg = (Long) theObj;
                                    // A zero timestamp is shown as "Yet to receive" rather than as
                                    // a date.
                                    if (lg != null && lg.longValue() != 0) {
                                        cellValue = DateTime.longdateToString(lg.longValue(), "MMM d, yyyy");
                                    } else {
                                        cellValue = "Yet to receive";
                                    }
                                } else {
                                    cellValue = theObj.toString();
                                }
                                logger.log(Level.FINE,"Cell value is : {0}", cellValue);
                                // Values in the TotalPrice column must be Double, otherwise the
                                // cast throws ClassCastException; their sum goes into the last
                                // cell of the totals row.
                                if (aliasName.equals("TotalPrice")) {
                                    totalPrice += (Double) theObj;
                                }
                            }
                             Phrase  phrase = new Phrase(10f, new Chunk(cellValue,
                                    FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 0))));
                             pt.addCell(phrase);
                            break;
                        }
                    }
                }
            }
            // Totals row: tm.size() - 1 blank cells, then the sum. With four tm columns that is
            // three blanks and the total under the fourth column.
            String cellValue = "";
            // Starts at 1 so that exactly one cell is left for the total.
            for (int i = 1; i < tm.size(); i++) {
                Phrase phrase = new Phrase(10f, new Chunk(cellValue,
                        FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 0))));
                pt.addCell(phrase);
            }
            // String concatenation of a double always keeps a decimal part, so a sum of 10 prints
            // as "10.0".
            cellValue = totalPrice + "";
            Phrase phrase = new Phrase(10f, new Chunk(cellValue,
                    FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 0))));
            pt.addCell(phrase);
       }
       return pt;
    }


    /**
     * The table has one heading column plus one column per day. Days start at fromTime and step by
     * exactly 86400000 ms while before toTime, so a span of 2.5 days gives 3 day columns. Each
     * reportData key becomes a row, in Hashtable enumeration order. Its Hashtable is looked up by
     * each day's "d MMM" label with its year ("d MMM yyyy"), and a missing day shows "-".
     */
    public void PDFSummaryReport(Hashtable reportData, Long fromTime, Long toTime,
            String storePath, String title) throws Exception {

        Document document = new Document();
        // Opened before the try, so a failure to create the file leaves nothing to close.
        FileOutputStream fos = new FileOutputStream(storePath);
        try {
        // The writer is attached before open so that the added tables reach fos.
        PdfWriter.getInstance(document, fos);
        document.open();
        System.out.println("reportData : " + reportData);
        // fT and tT are stepped through again when the header row is drawn and reset before each
        // data row; fTi and tTi are used only to count the columns.
        long fT = fromTime.longValue();
        long tT = toTime.longValue();
        long fTi = fT;
        long tTi = tT;
        System.out.println("fT : " + fT);
        System.out.println("tT : " + tT);
        DateTime.longdateToString(fT, "yyyy-MM-dd");
        DateTime.longdateToString(tT, "yyyy-MM-dd");

        // Title of the report.
        PdfPTable titleTable = new PdfPTable(1);
        titleTable.getDefaultCell().setBorderWidth(0);
        titleTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        PdfPCell phraseCell = new PdfPCell(new com.lowagie.text.Phrase(title));
        phraseCell.setNoWrap(false);
        phraseCell.setBorderColor(new Color(255, 255, 255));
        titleTable.addCell(phraseCell);

        document.add(titleTable);

        PdfPTable emptyTable = new PdfPTable(1);
        emptyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        document.add(emptyTable);

        // Exactly 24 hours in milliseconds; every loop below steps by this fixed amount.
        long dayMillis = 86400000;
        int no_cols = 0;
        // Same condition and step as the header and row loops, so each row gets exactly no_cols
        // date cells plus its label cell.
        while (fTi < tTi) {
            fTi += dayMillis;
            no_cols++;
        }
        // One extra column for the row labels on the left.
        PdfPTable ptab = new PdfPTable(no_cols + 1);
        //First col blank for labels row
        ptab.addCell("");
        //First row for date fields
        while (fT < tT) {
            // Heading cells show day and month only, while the value lookup below also uses the
            // year.
            String fr = DateTime.longdateToString(fT, "d MMM");
            Phrase phrase = new Phrase(10f, new Chunk(fr,
                    FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 255))));
            PdfPCell pcell = new PdfPCell(phrase);
            pcell.setNoWrap(false);
            ptab.addCell(pcell);
            fT += dayMillis;
        }

        //For each key in the reportData hashtable
        Enumeration et = reportData.keys();
        // One table row per reportData key, led by the key itself in a blue label cell.
        while (et.hasMoreElements()) {
            String key = (String) et.nextElement();
            Phrase phrase = new Phrase(10f, new Chunk(key,
                    FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 255))));
            PdfPCell pcell = new PdfPCell(phrase);
            pcell.setNoWrap(false);
            ptab.addCell(pcell);
            // Each reportData value must be a Hashtable keyed by date strings; a null value throws
            // NullPointerException at the lookup below.
            Hashtable valueHash = (Hashtable) reportData.get(key);
            // Resets the cursor, which the header loop or the previous row left at or past toTime.
            fT = fromTime.longValue();
            tT = toTime.longValue();

            while (fT < tT) {
                String fr = DateTime.longdateToString(fT, "d MMM yyyy");
                Object vv = valueHash.get(fr);
                String val = null;
                // A day with no entry shows "-" instead of an empty cell, and any other value is
                // printed with toString.
                if (vv != null) {
                    val = vv.toString();
                } else {
                    val = "-";
                }
                Phrase phrase1 = new Phrase(10f, new Chunk(val,
                        FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 0))));
                ptab.addCell(phrase1);
                fT += dayMillis;
            }
        }
        
        // The whole grid is added at once, after every row has been filled.
        document.add(ptab);
        document.close();
        } finally {
            // Runs even if building the table throws, so the file handle is released either way.
            fos.close();
        }
    }

    /**
     * Writes a grid with one row per yParamList entry and one column per xParamList entry. Each
     * cell reads resultHash.get(y).get(x), a string turned into display text by
     * DateTime.getDiffToDateFormat.
     */
    public void PDFTwoParamSummaryReport(Vector xParamList, Vector yParamList, Hashtable resultHash,
           String title,String storePath) throws Exception {

        Document document = new Document();

        // The stream goes straight to the writer and is not kept in a local variable.
        PdfWriter.getInstance(document, new FileOutputStream(storePath));
        document.open();

        // Title of the report.
        PdfPTable titleTable = new PdfPTable(1);
        titleTable.getDefaultCell().setBorderWidth(0);
        titleTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        PdfPCell phraseCell = new PdfPCell(new com.lowagie.text.Phrase(
                title));
        phraseCell.setNoWrap(false);
        phraseCell.setBorderColor(new Color(255, 255, 255));
        titleTable.addCell(phraseCell);
        document.add(titleTable);

        //Space
        PdfPTable emptyTable = new PdfPTable(1);
        emptyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        document.add(emptyTable);

        // Table contents      

        int xize = xParamList.size();
        int yize = yParamList.size();

        // One extra leading column for the y labels; the corner heading is fixed text.
        PdfPTable dataTable = new PdfPTable(xize + 1);

        dataTable.addCell("Technician/Category");
       
        for (int k = 0; k < xize; k++) {
            String eachX = (String) xParamList.elementAt(k);
            dataTable.addCell(eachX);
        }
        
        // Each row starts with its y label, then one cell for each x in list order, so every row
        // fills the table's width.
        for (int m = 0; m < yize; m++) {
            String eachY = (String) yParamList.elementAt(m);
            dataTable.addCell(eachY);
            for (int n = 0; n < xize; n++) {
                String eachX = (String) xParamList.elementAt(n);
                // Looked up again for every x, although it depends only on the row's y value.
                Hashtable xl = (Hashtable) resultHash.get(eachY);

                String x_y = null;
                if (xl != null) {
                    x_y = (String) xl.get(eachX);
                    // Present row but missing x shows "-".
                    if (x_y == null) {
                        x_y = "-";
                    } else {
                        // Only non-null strings reach the conversion; values are cast to String
                        // first, so any other type throws ClassCastException.
                        x_y = DateTime.getDiffToDateFormat(x_y);
                    }
                }
                // When resultHash has no entry for this y, x_y is still null here and is passed to
                // addCell as it is.
                dataTable.addCell(x_y);
            }
        }
        document.add(dataTable);
        document.close();
    }

    /**
     * Writes a table with one column per headerList entry and one row per entry of list after its
     * first. Element 0 of list is always skipped, so a list holding only that element gives a
     * single "No data available" cell across all the columns.
     */
    public void PDFAssetReport(ArrayList headerList, ArrayList list, String storePath,String title) throws Exception {
        
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(storePath));
        document.open();

        // Title of the report.
        PdfPTable titleTable = new PdfPTable(1);
        titleTable.getDefaultCell().setBorderWidth(0);
        titleTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        PdfPCell phraseCell = new PdfPCell(new com.lowagie.text.Phrase(
                title));
        phraseCell.setNoWrap(false);
        phraseCell.setBorderColor(new Color(255, 255, 255));
        titleTable.addCell(phraseCell);
        document.add(titleTable);

        //Space
        PdfPTable emptyTable = new PdfPTable(1);
        emptyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        document.add(emptyTable);

        // Table contents              
        PdfPTable dataTable = new PdfPTable(headerList.size());
        
        // A null heading is shown as "Unknown" and an empty one as "Empty", so no heading cell is
        // left blank.
        for(int i=0;i<headerList.size();i++){
           String headerStr = (String)headerList.get(i);             
           if(headerStr==null){
               headerStr="Unknown";
            }else if(headerStr.equals("")){
               headerStr = "Empty";
            }           
           Phrase phrase = new Phrase(10f, new Chunk(headerStr,
                   FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 255))));
           PdfPCell pcell = new PdfPCell(phrase);
           pcell.setNoWrap(false);
           dataTable.addCell(pcell);
           
        }
        
        // Exactly one element means only the skipped first entry is present; an empty list shows
        // no message and no rows.
        if(list.size()==1){
            PdfPCell msgCell = new PdfPCell(new Phrase("No data available to generate report."));
            msgCell.setColspan(headerList.size());
            dataTable.addCell(msgCell);
        }
        
        // Starts at 1 to skip the first element. Rows are lists of Strings and are expected to
        // hold headerList.size() values each so that cells line up.
        for(int i=1;i<list.size();i++){
            
            ArrayList resultRow = (ArrayList)list.get(i);
            for(int j=0;j<resultRow.size();j++){
                String res = (String)resultRow.get(j);
                // The first value in each row is styled like a heading, in blue, while the rest
                // use addCell's default text cell.
                if(j==0){
                    Phrase phrase = new Phrase(10f, new Chunk(res,
                            FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 255))));
                    PdfPCell pcell = new PdfPCell(phrase);
                    pcell.setNoWrap(false);
                    dataTable.addCell(pcell);

                }else{
                    dataTable.addCell((String)resultRow.get(j));
                }
            }

        }        
        document.add(dataTable);
        document.close();
    }

    /**
     * Writes a count matrix with a timestamped title. matrixVector must hold the x labels at index
     * 0, the y labels at index 1 and the count Hashtable at index 2; a shorter vector throws
     * ArrayIndexOutOfBoundsException. imgUrl is not used by this method.
     */
    public void createCustReportPDF_Matrix(String report_title,URL imgUrl,
            String storePath,Vector matrixVector) throws Exception {

        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(storePath));
        document.open();

        // Title of the report.
        PdfPTable titleTable = new PdfPTable(1);
        titleTable.getDefaultCell().setBorderWidth(0);
        titleTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        // The generation time is appended using Date.toString, in the JVM's default time zone.
        PdfPCell phraseCell = new PdfPCell(new com.lowagie.text.Phrase(
                report_title+" (Generated On : "+new java.util.Date()+")"));
        phraseCell.setNoWrap(false);
        phraseCell.setBorderColor(new Color(255, 255, 255));
        titleTable.addCell(phraseCell);
        document.add(titleTable);

        //Space after title.
        document.add(getEmptyTable());
        // These casts fail with ClassCastException if the elements are not of the expected types.
        Vector xVector = (Vector)matrixVector.elementAt(0);
        Vector yVector = (Vector)matrixVector.elementAt(1);
        Hashtable countHash = (Hashtable)matrixVector.elementAt(2);
        System.out.println("matrixVector pdf :::: "+matrixVector);
        System.out.println("matrixVector[0] pdf : "+matrixVector.elementAt(0));
        System.out.println("matrixVector[1] pdf : "+matrixVector.elementAt(1));
        System.out.println("matrixVector[2] pdf : "+matrixVector.elementAt(2));
        //Data Table.
        PdfPTable dataTable = createDataTable2(xVector,yVector,countHash);
        // createDataTable2 returns null only when the x labels are null, leaving a title-only
        // document.
        if (dataTable != null) {
            document.add(dataTable);
        } else {
            System.out.println("dataTable is null.  so no table is added to the document");
        }
        document.close();
    }

    /**
     * Shared cell factory for the matrix: blue 10pt Helvetica.
     */
    public PdfPCell createACell(String cellValue) {
        Phrase phrase = new Phrase(10f, new Chunk(cellValue,
                FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 255))));
        PdfPCell pcell = new PdfPCell(phrase);        
        // Unlike the other cells in this class, the text is kept on one line rather than wrapped.
        pcell.setNoWrap(true);
        return pcell;
    }


    /**
     * Lays out an (xSize + 2) by (ySize + 2) grid: row x = -1 and column y = -1 hold the labels,
     * row xSize and column ySize the totals. Counts come from countHash as strings keyed x+""+y,
     * so cell x=2, y=3 reads "23". A row total is keyed "2_" and a column total "_3". Returns null
     * when xVector is null.
     */
    public PdfPTable createDataTable2(Vector xVector,Vector yVector, Hashtable countHash) throws Exception {
        
        PdfPTable pt = null;
        // A null xVector gives no table; a null yVector is treated as empty.
        if (xVector != null) {
            int total = 0;
            int xSize = xVector.size();
            int ySize = 0;
            // With no y labels the grid has just two columns, a label and a row total.
            if(yVector!=null){
              ySize  = yVector.size();

            }
            // One column per y label plus the label column and the total column; each pass of the
            // inner loop fills exactly one row.
            pt = new PdfPTable(ySize+2);

            // index -1 is the header row/column, xSize/ySize the totals row/column
            for (int x = -1; x <= xSize; x++) {
                for (int y = -1; y <= ySize; y++) {
                    System.out.println("x pdf : "+x);
                    System.out.println("y pdf : "+y);
                    int rst = ((x + 1) % 2);
                    String styleCls = "row" + rst;
                    if (x == -1 || y == -1) {
                        styleCls = "reportsColHead";
                    }
                    // Neither index is a label, so this cell is a count or a total.
                    if (x != -1 && y != -1) {
                        if (x == xSize || y == ySize) {
                            // Bottom-right corner: the grand total is the sum of the row totals
                            // already read. Row xSize is drawn last, so by then every data row has
                            // added to total.
                            if (x == xSize && y == ySize) {
                                pt.addCell(createACell(total + ""));
                            } else if (x == xSize) {
                                // Bottom row: column totals come straight from countHash under "_"
                                // + y.
                                pt.addCell(createACell((String) countHash.get("_" + y)));
                            } else if (y == ySize) {
                                // Right-hand column: each row total is parsed and added to the
                                // grand total, so every row must have a numeric "x_" entry; a
                                // missing one makes parseInt throw NumberFormatException.
                                String ch = (String) countHash.get(x + "_");
                                Integer chInt = Integer.parseInt(ch);
                                total += chInt.intValue();
                                pt.addCell(createACell((String) countHash.get(x+"_")));
                            }
                        } else {
                            // Inner cell: a count missing from countHash is passed to createACell
                            // as null.
                            pt.addCell(createACell((String) countHash.get(x+""+y)));
                        }
                    } else if(x == -1 && y == -1) {
                        pt.addCell(createACell(""));
                    } else {
                        // The label cell at the end of either the heading row or the first column
                        // reads "Total".
                        if (x == xSize || y == ySize) {
                            pt.addCell(createACell("Total"));
                        } else {
                            // The heading row carries the y labels across the top; the first
                            // column carries the x labels down the side.
                            if (x == -1) {
                               pt.addCell(createACell((String) yVector.elementAt(y)));
                            } else if (y == -1) {
                                pt.addCell(createACell((String) xVector.elementAt(x)));
                            }  else{
                                pt.addCell(createACell("Error"));
                            }
                        }
                    }
                }
            }
        }
        return pt;
    }

    /**
     * Writes a titled, timestamped table from createDataTable1, optionally split into groups by
     * column t_c when egroup is non-null. imgUrl is not used by this method.
     */
    public void createCustReportPDF(CVTableModelImpl repModel,String repTitle,
            URL imgUrl, String storePath,Column t_c,String egroup,Hashtable grpColCount,
            Vector grpByVector) throws Exception {

        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(storePath));
        document.open();

        // Title of the report.
        PdfPTable titleTable = new PdfPTable(1);
        titleTable.getDefaultCell().setBorderWidth(0);
        titleTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        // The timestamp comes from Date.toString in the JVM's default time zone.
        PdfPCell phraseCell = new PdfPCell(new com.lowagie.text.Phrase(
                repTitle+" (Generated On : "+new java.util.Date()+")"));
        phraseCell.setNoWrap(false);
        phraseCell.setBorderColor(new Color(255, 255, 255));
        titleTable.addCell(phraseCell);
        document.add(titleTable);

        //Space after title.
        document.add(getEmptyTable());

        //Data Table.
        PdfPTable dataTable = createDataTable1(repModel,t_c,egroup,grpColCount,grpByVector);
        // Added without a null check, while createDataTable1 returns null for a null model.
        document.add(dataTable);
        document.close();
    }

    /**
     * Same six-row spacer that the earlier methods build inline: empty cells with white borders.
     */
    public PdfPTable getEmptyTable() {
        PdfPTable emptyTable = new PdfPTable(1);
        emptyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        emptyTable.addCell("");
        return emptyTable;
    }
    

    /**
     * Writes headings for every model column, then each row's values. When egroup is non-null, a
     * full-width group heading is placed before the first row and before each row whose group
     * value differs from the previous heading's value. Rows therefore need to arrive sorted by the
     * group column, or the same group gets several headings. Returns null for a null model.
     */
    public PdfPTable createDataTable1(CVTableModelImpl rModel,Column t_c,String egroup,
            Hashtable grpColCount, Vector grpByVector) throws Exception {
        // With no model there is nothing to draw; note createCustReportPDF still adds the result.
        if (rModel == null) {
            return null;
        }

        boolean enable_grouping = false;
        Object prevValue = null;
        boolean isFirst = true;
        System.out.println("egroup : " + egroup);
        // Any non-null egroup turns grouping on, and egroup is also the first word of each group
        // heading.
        if (egroup != null) {
            enable_grouping = true;
        }
        System.out.println("grpColCount pdf : " + grpColCount);
        String group_DataType = null;
        String grpByLimit = null;
        String grpByStr = "";
        // grpByVector holds the group's data type, the date pattern and the heading label, in that
        // order. A null or short vector throws, the exception is swallowed, and the values read so
        // far are kept, for example the default "" for grpByStr.
        try {
            group_DataType = (String) grpByVector.elementAt(0);
            grpByLimit = (String) grpByVector.elementAt(1);
            grpByStr = (String) grpByVector.elementAt(2);
        } catch (Exception et) {
            System.out.println("ignore the exception");
        }

        System.out.println("pdf : group_DataType : " + group_DataType);
        System.out.println("pdf : grpByLimit : " + grpByLimit);
        System.out.println("pdf : grpByStr : " + grpByStr);

        // Headings and cells both follow the order of getColumns, so each row writes exactly
        // col.length cells.
        int no_of_rows = rModel.getRowCount();
        Column[] col = rModel.getColumns();
        // Group headings span all col.length columns, so they fill a whole row.
        PdfPTable pt = new PdfPTable(col.length);

        for (int c = 0; c < col.length; c++) {
            Column theCol1 = col[c];
            String eachHead = theCol1.getColumnAlias();
            // A null or empty alias falls back to the column's toString.
            if (eachHead == null || eachHead.equals("")) {
                eachHead = theCol1.toString();
            }
            Phrase phrase = new Phrase(10f, new Chunk(eachHead,
                    FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 255))));
            PdfPCell pcell = new PdfPCell(phrase);
            pcell.setNoWrap(false);
            pt.addCell(pcell);
        }

        // WRITE EACH VALUE FROM TABLE MODEL
        // loop for each row
        for (int p = 0; p < no_of_rows; p++) {

            // Rows map Column objects to values.
            HashMap hm = (HashMap) rModel.getRow(p);
            System.out.println("hm in createDataTable1 is " + hm);
            // Only non-null values are copied, so a null or absent group value reads as null
            // below.
            Hashtable htl = new Hashtable();
            Set st = hm.entrySet();
            Iterator it = st.iterator();

            // non-null values keyed by the column's toString form
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                System.out.println(entry.getKey() + " : " + entry.getValue());
                if (entry.getValue() != null) {
                    htl.put(entry.getKey().toString(), entry.getValue());
                }
            }

            String dispStr = null;

            // Grouping requires t_c to be non-null, since its toString form is the lookup key.
            if (enable_grouping) {
                System.out.println("t_c in final stage : " + t_c);
                Object currValue = null;
                // For "DATE" groups the Long millis are formatted with grpByLimit as the pattern,
                // so rows falling in the same formatted period share one group.
                if (group_DataType != null && group_DataType.equals("DATE") && htl.get(t_c.toString()) != null) {
                    currValue = DateTime.longdateToString(((Long) htl.get(t_c.toString())).longValue(), grpByLimit);
                } else {
                    currValue = htl.get(t_c.toString());
                }

                // A missing group value is shown as "Unassigned", and that text is also the key
                // used for its count.
                if (currValue == null) {
                    dispStr = "Unassigned";

                } else {
                    dispStr = currValue.toString();
                }
                // The count is looked up by the display string; if none is found the heading shows
                // "(null)".
                String count = (String) grpColCount.get(dispStr);
                System.out.println("pdf count is : " + count);
                System.out.println("isFirst : " + isFirst);
                System.out.println("currValue : " + currValue);
                System.out.println("prevValue : " + prevValue);

                // A heading is written when a non-null value differs from the last heading's
                // value, or for a null value on the very first row. A null value later on writes
                // no heading, so those rows stay under the preceding group.
                if ((currValue == null && isFirst) || (currValue != null && !currValue.equals(prevValue))) {
                    System.out.println("inside if");
                    // add group
                    String dis = egroup + "  " + grpByStr + "  :  " + dispStr + " (" + count + ")";
                    // Heading text is egroup, the group label, the value and its count in
                    // parentheses, for example "Status  by  :  Open (4)" when egroup is Status and
                    // grpByStr is by.
                    Phrase phrase = new Phrase(10f, new Chunk(dis,
                            FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 255))));
                    PdfPCell pcell = new PdfPCell(phrase);
                    pcell.setNoWrap(false);
                    // Spans the whole table width so the heading sits on its own row.
                    pcell.setColspan(col.length);
                    pt.addCell(pcell);

                    if (isFirst) {
                        isFirst = false;
                    }
                    // Updated only when a heading is written, so the comparison is always against
                    // the current group's value.
                    prevValue = currValue;
                } else {
                    System.out.println("inside else");
                }
            }
          
            // Cells are written in getColumns order; values are read with the Column object
            // itself, not the toString key used for grouping.
            for (int c = 0; c < col.length; c++) {
                Column theCol1 = col[c];
                String tab_alias = theCol1.getTableAlias();
                String col_name = theCol1.getColumnName();
                // The column's type code is looked up by "tableAlias.columnName"; a null result
                // throws NullPointerException when a non-null value reaches the type check.
                String dt = CustomReportUtil.getInstance().getColumnType(tab_alias + "." + col_name);
                Object al = hm.get(theCol1);
                String emptyStr = "";
                // A null value becomes an empty cell so the row keeps its full width.
                if (al == null) {
                    al = emptyStr;
                } else if (dt.equals("2")) {
                    al = DateTime.longdateToString(((Long) al).longValue(), "MMM d, yyyy hh:mm a");
                }
                Phrase phrase = new Phrase(10f, new Chunk(al.toString(),
                        FontFactory.getFont("Helvetica", 10f, Font.NORMAL, new Color(0, 0, 0))));
                PdfPCell pcell = new PdfPCell(phrase);
                pcell.setNoWrap(false);
                pt.addCell(pcell);
            }
        }
        return pt;
    }
    

    /**
     * Builds the time-spent grid: headings from tm, or from the first row when tm is null. Each
     * row is put into tm's order by customSort as "value#type" strings, and rows are shaded
     * alternately. A closing totals row then sums Hours, Minutes and Amount, with minutes carried
     * into hours. Returns null when tm is null and there are no rows.
     */
    public PdfPTable createTimeSpentTable(CVTableModelImpl rModel, TreeMap tm) throws Exception {

        new Column("WO1", "CREATEDTIME", "CreatedDate");
        new Column("WO1", "DUEBYTIME", "DueBy");        
        
        logger.log(Level.FINE,"rModel is : {0} ",rModel);
        rModel.getColumnCount();
        int no_of_rows = rModel.getRowCount();       
        double total_cost=0;
        long total_hours=0;
        long total_minutes=0;
        PdfPTable pt = null;
        String colType = null;
        // Header source: the first row's own columns when no tm is given, otherwise tm's keys.
        if (tm == null && no_of_rows>0) {
            HashMap hm = (HashMap)rModel.getRow(0L);
            pt = writeTableHeader(hm);
        }else if(tm != null){
            pt = writeTableHeader(tm);
        }
        // The pt != null check skips the row loop when no header could be built.
        for (int p = 0; p < no_of_rows && pt != null; p++) {
            // Rekeys the row by column name and orders it like tm, so cell order matches the
            // header.
            HashMap hm = customSort((HashMap)rModel.getRow(p),tm);
            logger.log(Level.INFO,"Before Hashmap entry is : {0}",hm);
            // This is reached only when the row has fewer entries than tm columns and no Technician
            // column, so the entry fills a cell the table has room for. The LinkedHashMap puts this
            // entry last, after the tm columns.
            if(!hm.containsKey("Technician") && hm.size() < tm.size()){
                 hm.put("Technician", "Not Assigned#String");
            }
            logger.log(Level.INFO,"After Hashmap entry is : {0}",hm);

            Set set = hm.entrySet();
            Iterator it = set.iterator();
            // While Iterating for the contents underneath the column heading.
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String aliasName = (String)entry.getKey();
                Object theObj = entry.getValue();
                logger.log(Level.INFO,"theObj is  {0}", theObj);
                String cellValue = "";
                if (theObj != null) {
                      // values are encoded as "value#dataType"
                      String tmp[] = theObj.toString().split("#(?=[^#]*$)");
                      // Splitting on the last '#' keeps earlier '#' characters in the value:
                      // "a#b#String" gives "a#b" and "String", and "Not Assigned#String" gives
                      // "Not Assigned" and "String".
                      String dataType = tmp[1];
                      // Date values are epoch millis in text form; zero is shown as "Yet to
                      // receive".
                      if (dataType.equals("Date")) {
                          Long lg = Long.parseLong(tmp[0]);
                          long l = lg.longValue();
                          if (lg != null &&  l != 0) {
                              cellValue = DateTime.longdateToString(l, "MMM d, yyyy");
                          } else {
                              cellValue = "Yet to receive";
                          }
                      } else {
                          cellValue = tmp[0];
                      }
                    logger.log(Level.FINE,"Cell value is : {0}", cellValue);
                    // Totals are picked by column name; these values must parse as numbers,
                    // otherwise NumberFormatException ends the build.
                    if (aliasName.equals("Amount")) {
                        total_cost += Double.parseDouble(tmp[0]);
                    } else if(aliasName.equals("Hours")) {
                        total_hours += Long.parseLong(tmp[0]);
                    } else if(aliasName.equals("Minutes")) {
                        total_minutes += Long.parseLong(tmp[0]);
                    }
                }
                Color blk = new Color(0,0,0);
                Font font = FontFactory.getFont("Helvetica", 10f, Font.NORMAL, blk);
                Paragraph p1 = new Paragraph();
                p1.add(new Chunk(cellValue,font));
                PdfPCell pcell = new PdfPCell(p1);
                
                // Row index decides the shading: even rows white, odd rows light grey.
                if (p%2==0) {
                    pcell.setBackgroundColor(new Color(255, 255, 255));
                }else {
                    pcell.setBackgroundColor(new Color(0xEC, 0xEC, 0xEC));
                }
                pcell.setNoWrap(false);
                pt.addCell(pcell);
            }
        }
        
        // No header means no table, so the totals row is skipped too.
        if (pt == null) {
            return pt;
        }
        Color white = new Color(255, 255, 255);
        Font font = FontFactory.getFont("Helvetica", 10f, Font.NORMAL, white);
        Phrase phrase = new Phrase(10f, new Chunk("Total", font));
        PdfPCell pcell = new PdfPCell(phrase);
        pcell.setBackgroundColor(new Color(52, 102, 169));
        pcell.setNoWrap(false);
        // "Total" spans six columns and three value cells follow, so the totals row fills a
        // nine-column table whose last three columns hold hours, minutes and cost.
        pcell.setColspan(6);
        pt.addCell(pcell);
        // Carries whole hours out of the minutes before showing them: 5 hours and 135 minutes
        // become 7 hours and 15 minutes.
        total_hours += total_minutes/60;
        total_minutes %= 60;
        phrase = new Phrase(10f, new Chunk(total_hours+"", font));
        pcell = new PdfPCell(phrase);
        pcell.setBackgroundColor(new Color(52, 102, 169));
        pcell.setNoWrap(false);
        pt.addCell(pcell);
        phrase = new Phrase(10f, new Chunk(total_minutes+"", font));
        pcell = new PdfPCell(phrase);
        pcell.setBackgroundColor(new Color(52, 102, 169));
        pcell.setNoWrap(false);
        pt.addCell(pcell);
        // Concatenating a double always keeps a decimal part, so a cost of 40 prints as "40.0".
        phrase = new Phrase(10f, new Chunk(total_cost+"", font));
        pcell = new PdfPCell(phrase);
        pcell.setBackgroundColor(new Color(52, 102, 169));
        pcell.setNoWrap(false);
        pt.addCell(pcell);
        return pt;
    }
    
    /**
     * Rekeys one row from Column objects to names, using the alias or else the column name. It
     * then returns a LinkedHashMap holding exactly one entry per sortby column, in sortby's order.
     * Each value is the row value, then "#", then sortby's type string: 12.5 with type "String"
     * becomes "12.5#String".
     */
    private HashMap customSort(HashMap cols, TreeMap sortby)throws Exception{
        // LinkedHashMap keeps insertion order, which is the column order the cells are written in.
        HashMap obj = new LinkedHashMap();
        HashMap tmp = new LinkedHashMap();
        String col_name = null; //NO I18N
            Set set1 = cols.keySet();
            Object[] columns = set1.toArray();
            // If two row columns share a name, the one met later in the HashMap's iteration
            // replaces the earlier one.
            for (int i = 0; i < columns.length; i++) {
                Column col = (Column) columns[i];
                col_name = col.getColumnAlias();
                if (col_name == null) {
                    col_name = col.getColumnName();
                }
                // Null row values are copied too; the check below treats them the same as absent
                // ones.
                tmp.put(col_name, cols.get(col));
            }         
            // Drives the output order, so the result never has entries the header lacks.
            Set set2 = sortby.entrySet();
            Iterator it = set2.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Column keyCol = (Column) entry.getKey();
                col_name = keyCol.getColumnAlias();
                    if (col_name == null) {
                        col_name = keyCol.getColumnName();
                    }
                // Joins the row's value and the type with "#" so that createTimeSpentTable can
                // split them again at the last "#".
                if (tmp.get(col_name) != null) {
                    obj.put(col_name, tmp.get(col_name) + "#" + entry.getValue()); //NO I18N
                }else {
                    // A missing or null value becomes a single space before the "#", so the cell
                    // shows a blank.
                    obj.put(col_name, " #" + entry.getValue()); //NO I18N
                }
            } 
        return obj;       
        
    }
    /**
     * One heading cell per tm key, in tm's iteration order, as white text on a dark blue fill
     * across the full page width.
     */
    private PdfPTable writeTableHeader(TreeMap tm)throws Exception{
        // The table width is tm.size(), so every row and the totals row have to add up to that
        // many cells.
        PdfPTable pt=new PdfPTable(tm.size());
        pt.setWidthPercentage(100f);
        Set set=tm.entrySet();
        Iterator it=set.iterator();
        while(it.hasNext())
        {
            Map.Entry entry=(Map.Entry)it.next();
            Column theCol=(Column)entry.getKey();
            String col_name=theCol.getColumnAlias();
            if(col_name==null)
            {
                col_name=theCol.toString();
            }
        	    // White text colour for the heading cells.
        	    Color blue = new Color(255,255,255);
        	    Font font = FontFactory.getFont("Helvetica", 10f, Font.NORMAL, blue);
        	    Phrase phrase=new Phrase(10f,new Chunk(col_name,font));
                    PdfPCell pcell = new PdfPCell(phrase);
                    pcell.setBackgroundColor(new Color(52, 102, 169));
                    pcell.setNoWrap(false);
                    pt.addCell(pcell);
        }
        return pt;                    
    }
    /**
     * Same heading layout built from one row's own columns, in HashMap iteration order. The font
     * is created without a colour argument, so the text keeps the font's default colour instead of
     * white.
     */
    private PdfPTable writeTableHeader(HashMap hm)throws Exception{
        PdfPTable pt=new PdfPTable(hm.size());
        pt.setWidthPercentage(100f);
        Set set=hm.entrySet();
        Iterator it=set.iterator();
        while(it.hasNext())
        {
            Map.Entry entry=(Map.Entry)it.next();
            Column theCol=(Column)entry.getKey();
            String col_name=theCol.getColumnAlias();
            if(col_name==null)
            {
                col_name=theCol.toString();
            }
        	    new Color(255,255,255);
        	    // No colour is passed here, unlike the tm-based header above.
        	    Font font = FontFactory.getFont("Helvetica", 10f, Font.NORMAL);
        	    Phrase phrase=new Phrase(10f,new Chunk(col_name,font));
                    PdfPCell pcell = new PdfPCell(phrase);
                    pcell.setBackgroundColor(new Color(52, 102, 169));
                    pcell.setNoWrap(false);
                    pt.addCell(pcell);
        }
        return pt;
    }
}
