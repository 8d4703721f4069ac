/*
 * Serves one software item's inventory page: after a permission check it resolves a software id,
 * optionally runs one edit, then fills request attributes for the view. The id comes from a delete
 * request (as that software's parent), a request parameter or the form, in that order. The edit is
 * one of clearing one workstation's license, allotting licenses to checked workstations, or
 * deleting checked license assets. The id then picks the view: software that is not a parent in
 * SoftwareGroupMember gets its own detail properties, while a parent gets counts, a category list,
 * member versions and, when "Managed", a bar chart image. Helpers that turn two table models into
 * a PDF report also read the SW_PROPERTIES attribute set here.
 */
package com.adventnet.servicedesk.asset.action;

import com.adventnet.db.api.RelationalAPI;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.GroupByClause;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.model.table.CVTableModel;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.asset.form.SWWorkstationForm;
import com.adventnet.servicedesk.asset.util.AssetSelectQueryUtil;
import com.adventnet.servicedesk.asset.util.AssetUtil;
import com.adventnet.servicedesk.helpdesk.CommonListForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;

/**
 * Holds no per-request fields; each request carries its data only through the form, the request
 * attributes and the session.
 */
public class SWWorkstationAction extends Action {

    private static Logger logger = Logger.getLogger(SWWorkstationAction.class.getName());

    /**
     * Steps run in a fixed order: permission check, id resolution, then at most one edit of each
     * kind, then view selection. Everything after the form cast sits in one try, so a failure in
     * any step becomes a single localized failure message and the "showListws" forward is still
     * returned, with whatever attributes were set before the failure.
     */
    @Override
    public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException, Exception {

        // The whole action, including the read-only display, is gated on the "ModifyInventoryWS"
        // permission; without it no attribute is set and the "AuthError" forward is returned.
        if (!ServiceDeskUtil.getSDAuthorizationUtil().isUserPermitted(request, "ModifyInventoryWS")) {
            return mapping.findForward("AuthError");
        }
        
        // Set before the try so the tab title is present even when later steps fail.
        request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.inventory"));

        logger.log(Level.INFO, "Form passed is : " + form);
        SWWorkstationForm userForm = (SWWorkstationForm) form;
        try {

            String criteria = null;
            // In delete mode "resourceId" holds the workstation and "criteria" holds the member
            // software. After the license is cleared the page switches to the parent: workstation
            // 5 and software 12, whose SoftwareGroupMember row has parent 3, clear the license on
            // SoftwareInfo(5, 12) and then show software 3.
            String mode = request.getParameter("mode");
            if (mode != null) {
                if (mode.equals("delete")) {
                    String workstationId = request.getParameter("resourceId");
                    String softwareId = request.getParameter("criteria");

                    handleDeassignSWLicense(workstationId, softwareId, request);
                    
                    // Fetching parent software Ids
                    Long parentSwId = fetchParentSwId(softwareId);
                    // Needs the software to have a SoftwareGroupMember row; with none, parentSwId
                    // is null, this call throws, and the outer catch adds the generic failure
                    // message.
                    criteria = parentSwId.toString();
                    userForm.setCriteria(criteria);
                    request.setAttribute("criteria", criteria);
                }
            }

            // Fallback order: the parent id from delete mode wins, then the "criteria" request
            // parameter, then the value already stored on the form.
            if (criteria == null) {
                criteria = request.getParameter("criteria");
                if (criteria != null) {
                    userForm.setCriteria(criteria);
                    request.setAttribute("criteria", criteria);
                }
            }
            // If the form has no value either, the attribute is set to null and swId stays null
            // for the lookups below.
            if (criteria == null) {
                criteria = userForm.getCriteria();
                request.setAttribute("criteria", criteria);
            }
            System.out.println("criteriaaaaaa " + criteria);
            Long swId = null;
            // A non-numeric criteria makes this constructor throw NumberFormatException, which the
            // outer catch reports.
            if (criteria != null) {
                swId = new Long(criteria);
            }
            if (swId != null) {
                userForm.setSwId(swId.toString());
                request.setAttribute("swId", swId + "");
            }
            // showWS marks an allot-licenses submission; it is cleared before handling so that a
            // later request carrying the same form object does not repeat the allotment.
            if(userForm.getShowWS()!=null){
                userForm.setShowWS(null);
                logger.log(Level.INFO, "Form details : {0}", userForm);
                handleAutoAssignLicense(userForm, request);
            }
            
            // Same pattern as showWS: the removeAsset flag is reset before the delete runs so the
            // deletion happens once per submission.
            if (userForm.getRemoveAsset() != null) {
                userForm.setRemoveAsset(null);
                logger.log(Level.INFO, "Form details : {0}", userForm);
                handleDeleteLicense(userForm, request, swId);
            }

            // isGroupMember is true when no SoftwareGroupMember row names swId as its parent. Such
            // software gets the member view with its own properties and skips the counts,
            // categories and chart below.
            boolean isSWaGroupMember = isGroupMember(swId);
            if (isSWaGroupMember) {

                Properties prop = getSWProperties(swId);
                request.setAttribute("SW_PROPERTIES", prop);
                request.setAttribute("isParent", "false");
                return mapping.findForward("swGroupMember");
            }

            // The keys read below (SWCATEGORYID, PARENTOF, SWTYPE) and in generateChart
            // (INSTALLED, PURCHASED, MAXUSED) all come from this Properties object.
            Properties prop = AssetUtil.getInstance().getSoftwareCount(swId);
            System.out.println("proppppppppppp " + prop);

            request.setAttribute("SW_PROPERTIES", prop);
            request.setAttribute("isParent", "true");

            Long currentSwCategoryId = (Long) prop.get("SWCATEGORYID");
            setSWCategories(request, currentSwCategoryId);

            String parentOf = (String) prop.get("PARENTOF");
            // Member versions are listed only when PARENTOF is exactly "many"; a missing key
            // throws here and ends in the outer catch.
            if (parentOf.equals("many")) {
                setInstallations(swId, request);
                request.setAttribute("parentOfManySW", "true");
            }

            if (prop != null) {
                String swType = (String) prop.get("SWTYPE");
                // The chart is drawn only for "Managed" software, so the view should read the
                // "file" attribute only when "isManaged" is set.
                if (swType.equals("Managed")) {
                    request.setAttribute("isManaged", "true");
                    generateChart(prop, request);
                }
            }
        } catch (Exception e) {
            String message = ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.inventory.wsAction.swDetails.problemFetchingMsg");
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, (message), true);
        }

        return mapping.findForward("showListws");
    }

    /**
     * Clears the license on the one SoftwareInfo row that links the workstation to the software.
     * Both ids are parsed before the try, so a non-numeric id throws out to execute's catch
     * instead of adding this method's own message.
     */
    private void handleDeassignSWLicense(String workstationId, String softwareId, HttpServletRequest request) throws Exception {

        Criteria criteria = new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), new Long(workstationId), QueryConstants.EQUAL);
        criteria = criteria.and(new Criteria(new Column("SoftwareInfo", "SOFTWAREID"), new Long(softwareId), QueryConstants.EQUAL));
        try {
            DataObject swInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareInfo", criteria);

            // Assuming that one workstation will have only have one mapping with specific software.
            if (swInfoDO.containsTable("SoftwareInfo")) {
                Row swInfoRow = swInfoDO.getFirstRow("SoftwareInfo");
                // The row is kept and only its LICENSEID is emptied, so the installation stays
                // recorded but becomes unlicensed.
                swInfoRow.set("LICENSEID", null);
                swInfoDO.updateRow(swInfoRow);

                // updateRow only marks the row as changed in the DataObject; this call writes the
                // change to the database.
                ResourcesUtil.getInstance().getPersistenceRemote().update(swInfoDO);
            }
        } catch (Exception e) {
            String message = "Exception while dissociating license from workstation.";
            logger.log(Level.SEVERE, message, e);
            ServiceDeskUtil.addFailureMessage(request, (message), true);
            // Returns early so a failure never also adds the success message.
            return;
        }
        String msg = "Software license dissociated from workstation.";
        ServiceDeskUtil.addSuccessMessage(request, msg);
    }

    /**
     * Writes a two-section PDF report, with licensed installations from model and unlicensed ones
     * from model1, to tmpFiles/<userID>/ServiceDeskSWReport.pdf. Each call overwrites that user's
     * file. It needs the SW_PROPERTIES request attribute that execute sets, and the path and name
     * it stores in request attributes are only set once the document has closed without error.
     */
    private void handlePdfStorage(HttpServletRequest request, CVTableModelImpl model, CVTableModelImpl model1) throws Exception {

        String fileName = "ServiceDeskSWReport.pdf";

        // The relative path resolves against the process working directory, which is why the
        // absolute path is logged.
        String dirPath = "tmpFiles" + File.separator + request.getSession().getAttribute("userID");
        File filDir = new File(dirPath);
        logger.log(Level.INFO, "PDF file absolute path : {0}", filDir.getAbsolutePath());
        // Creates the per-user folder on first use; when it already exists this call changes
        // nothing.
        filDir.mkdirs();

        String storePath = dirPath + File.separator + fileName;

        // Each entry maps a model column name to its PDF heading and also decides which columns
        // are printed; its entry count becomes the data table's column count.
        Properties ht = new Properties();
        ht.put("WORKSTATIONNAME", "Workstation");
        ht.put("FIRST_NAME", "Owner");
        ht.put("EMAILID", "Email");
        ht.put("RESOURCENAME", "License");

        PdfPTable dataTable = createDataTable(model, ht);

        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(storePath));
        document.open();
        // Two-column label/value table; the title plus the five empty strings fill the title row
        // and two blank spacer rows (six cells, three rows).
        PdfPTable headerTable = new PdfPTable(2);
        // A white border makes the grid lines invisible on the page, so the table reads as plain
        // text.
        headerTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        headerTable.addCell("Software Installation Report : ");
        headerTable.addCell("");
        headerTable.addCell("");
        headerTable.addCell("");
        headerTable.addCell("");
        headerTable.addCell("");


        Properties prop = (Properties) request.getAttribute("SW_PROPERTIES");

        headerTable.addCell("Software Name : ");
        headerTable.addCell((String) prop.get("SWNAME"));
        headerTable.addCell("Software Type : ");
        headerTable.addCell((String) prop.get("SWTYPE"));
        headerTable.addCell("Purchased Licenses : ");
        headerTable.addCell((String) prop.get("PURCHASED"));
        headerTable.addCell("Licensed Users : ");
        // Every record in the licensed model counts as one licensed user.
        headerTable.addCell("" + model.getTotalRecordsCount());
        // Available licenses are purchased minus licensed: PURCHASED "10" with 7 licensed records
        // gives 3. The value stays 0 when PURCHASED is absent, turns negative when records exceed
        // purchases, and a non-numeric PURCHASED throws NumberFormatException.
        int availableCount = 0;
        String purchased = (String) prop.get("PURCHASED");
        if (purchased != null) {
            int purchasedCount = Integer.parseInt(purchased);
            availableCount = purchasedCount - (int) model.getTotalRecordsCount();
        }
        headerTable.addCell("Available Licenses : ");
        headerTable.addCell("" + availableCount);
        headerTable.addCell("Unlicensed Users : ");
        headerTable.addCell("" + model1.getTotalRecordsCount());

        document.add(headerTable);
        addDummyPdfTable(document);
        PdfPTable dummyTable = new PdfPTable(1);
        dummyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        dummyTable.addCell("Licensed Installations : ");
        document.add(dummyTable);
        logger.log(Level.INFO, "Licensed info data : {0}", dataTable);
        // createDataTable returns null for a model with no rows, so a one-line notice is printed
        // instead.
        if (dataTable != null) {
            logger.log(Level.INFO, "Going to add licensed installations :");
            document.add(dataTable);
        } else {
            PdfPTable emptyTable = new PdfPTable(1);
            emptyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
            emptyTable.addCell("No licensed installations are available for the software.");
            document.add(emptyTable);
        }
        addDummyPdfTable(document);
        dummyTable = new PdfPTable(1);
        dummyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        dummyTable.addCell("Unlicensed Installations : ");
        document.add(dummyTable);

        // The unlicensed section uses a new mapping without RESOURCENAME, so that table has three
        // columns instead of four.
        ht = new Properties();
        ht.put("WORKSTATIONNAME", "Workstation");
        ht.put("FIRST_NAME", "Owner");
        ht.put("EMAILID", "Email");

        PdfPTable dataTable1 = createDataTable(model1, ht);
        if (dataTable1 != null) {
            logger.log(Level.INFO, "Going to add unlicensed installations :");
            document.add(dataTable1);
        } else {
            PdfPTable emptyTable = new PdfPTable(1);
            emptyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
            emptyTable.addCell("No unlicensed installations are available for the software.");
            document.add(emptyTable);
        }

        // Closing flushes the PDF to disk; the attributes below are set only after this succeeds.
        document.close();
        request.setAttribute("filePath", storePath);
        request.setAttribute("fileName", fileName);
    }

    /**
     * Builds a table with one column per mapping entry. A header row is taken from the first model
     * row's columns that appear in the mapping, then one cell is added for each mapped column of
     * every row. Cells follow each row map's iteration order, not the mapping's order. Every
     * mapped column should be present in each row; otherwise the cell count per row falls short
     * and later cells shift into the next table row. Returns null when the model has no rows.
     */
    public PdfPTable createDataTable(CVTableModelImpl rModel, Properties ht) throws Exception {

        logger.log(Level.INFO, "Model is :  {0}", rModel);
        int no_of_cols = ht.size();
        int no_of_rows = rModel.getRowCount();
        logger.log(Level.INFO, " Row count is : {0}", "" + no_of_rows);
        String colType = null;
        PdfPTable pt = null;
        boolean isFirst = true;
        for (int p = 0; p < no_of_rows; p++) {
            // Each model row is a HashMap keyed by Column objects, so column names come from the
            // keys rather than from positions.
            HashMap hm = (HashMap) rModel.getRow(p);
            // The header is written once, from the first row's keys, which assumes all rows share
            // the same columns.
            if (isFirst) {
                pt = new PdfPTable(no_of_cols);
                Set set1 = hm.entrySet();
                Iterator it1 = set1.iterator();
                while (it1.hasNext()) {
                    Map.Entry entry1 = (Map.Entry) it1.next();
                    Column theCol1 = (Column) entry1.getKey();
                    String colName = theCol1.getColumnName();
                    logger.log(Level.INFO, "Column name : {0}", colName);
                    if (!ht.containsKey(colName)) {
                        continue;
                    }
                    logger.log(Level.INFO, "Going to add column : {0}", colName);

                    String al = (String) ht.get(colName);
                    if (al == null) {
                        al = theCol1.toString();
                    }
                    // Headers are blue 10-point Helvetica with style 0 (normal); the leading 10 is
                    // the line spacing.
                    Phrase phrase = new Phrase(10, new Chunk(al, FontFactory.getFont("Helvetica", 10, 0, new Color(0x00, 0x00, 0xff))));
                    PdfPCell pcell = new PdfPCell(phrase);
                    pcell.setNoWrap(false);
                    pt.addCell(pcell);
                }
                isFirst = false;
            }
            Set set = hm.entrySet();
            Iterator it = set.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                Column theCol = (Column) entry.getKey();
                logger.log(Level.INFO, "Column is : {0}", theCol);
                String colName = theCol.getColumnName();
                logger.log(Level.INFO, "Column name : {0}", colName);
                if (!ht.containsKey(colName)) {
                    continue;
                }
                logger.log(Level.INFO, "Going to add Column : {0}", colName);

                Object theObj = entry.getValue();
                logger.log(Level.INFO, "Object is : {0}", theObj);
                String cellValue = "";
                // A null value still yields an empty cell so the row keeps its full width.
                if (theObj == null) {
                    logger.log(Level.INFO, "value is null.");
                } else {
                    logger.log(Level.INFO, "Display column as is...");
                    cellValue = theObj.toString();
                }

                Phrase phrase1 = new Phrase(10, new Chunk(cellValue, FontFactory.getFont("Helvetica", 10, 0, new Color(0x00, 0x00, 0x00))));
                pt.addCell(phrase1);

                colType = null;

            }

        }
        return pt;
    }

    /**
     * Pages the model. When FROM_INDEX is present it and TO_INDEX are parsed as the range, so
     * TO_INDEX must then be present and numeric too. Without FROM_INDEX the model's current start
     * and end are applied again.
     */
    private void setModelRange(HttpServletRequest request, CVTableModelImpl model) throws Exception {

        logger.log(Level.FINER, "IS_FIRST page " + request.getAttribute("IS_FIRST"));
        logger.log(Level.FINER, "FROM_INDEX  " + request.getAttribute("FROM_INDEX"));
        logger.log(Level.FINER, "TO_INDEX  " + request.getAttribute("TO_INDEX"));
        logger.log(Level.FINER, "Model : " + model);
        String startIndex = (String) request.getAttribute("FROM_INDEX");
        String endIndex = (String) request.getAttribute("TO_INDEX");

        if (startIndex != null) { //Not the first page

            logger.log(Level.FINER, "Setting range " + startIndex + "<-->" + endIndex);
            model.showRange(new Long(startIndex), new Long(endIndex));
        } else {
            logger.log(Level.FINER, "startIndex - " + model.getStartIndex());
            logger.log(Level.FINER, "endIndex - " + model.getEndIndex());
            model.showRange(model.getStartIndex(), model.getEndIndex());
        }
    }

    /**
     * Three empty, borderless cells stacked in one column act as vertical space between report
     * sections.
     */
    private void addDummyPdfTable(Document document) throws Exception {
        PdfPTable dummyTable = new PdfPTable(1);
        dummyTable.getDefaultCell().setBorderColor(new Color(255, 255, 255));
        dummyTable.addCell("");
        dummyTable.addCell("");
        dummyTable.addCell("");
        document.add(dummyTable);
    }

    /**
     * Allots licenses of the shown software to the checked workstations. The query fetches
     * SoftwareLicenses rows reachable from the software's ComponentDefinitionSoftware rows through
     * Resources. An "Enterprise" license is given to every matching installation; otherwise free
     * license ids are handed out one per installation until they run out. wsCount starts at the
     * number of checked workstations and drops once per row updated: 3 checked, 3 rows and 2 free
     * licenses leave 1, which gives "not allocated for 1 workstation(s)".
     */
    private void handleAutoAssignLicense(SWWorkstationForm userForm, HttpServletRequest request) throws Exception {
        String[] selectedList = userForm.getCheckbox();
        String swIdStr = userForm.getCriteria();
        // The checkbox selection is cleared before use so the same ids are not processed again on
        // a later request.
        userForm.setCheckbox(null);
        if (selectedList == null || selectedList.length == 0) {
            return;
        }
        List wsIdList = new ArrayList();
        Long[] wsIdArray = new Long[selectedList.length];
        for (int i = 0; i < selectedList.length; i++) {
            String wsIdStr = selectedList[i];
            // Ids are parsed outside the try, so a non-numeric checkbox value throws out to
            // execute's catch.
            Long wsId = new Long(wsIdStr);
            wsIdArray[i] = wsId;
            wsIdList.add(wsId);
        }
        try {
              SelectQuery sq = new SelectQueryImpl(new Table("ComponentDefinitionSoftware"));
              
              String[] componentId = {"COMPONENTID"};
              Join j3 = new Join("ComponentDefinitionSoftware", "Resources", componentId, componentId, Join.LEFT_JOIN);
              sq.addJoin(j3);

              String[] resourceId = {"RESOURCEID"};
              Join j_resource = new Join("Resources", "SoftwareLicenses", resourceId, resourceId, Join.LEFT_JOIN);
              sq.addJoin(j_resource);

              Criteria criteria = new Criteria(new Column("ComponentDefinitionSoftware", "SOFTWAREID"), new Long(swIdStr), QueryConstants.EQUAL);
              sq.setCriteria(criteria);
              sq.addSelectColumn(new Column("SoftwareLicenses", "*"));
              
              DataObject swLicensesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
              System.out.println("swLicensesDO "+swLicensesDO);
              // Only when at least one SoftwareLicenses row came back is any assignment attempted;
              // otherwise the "no licenses" text is added through addSuccessMessage.
              if(swLicensesDO.containsTable("SoftwareLicenses")){
                  
                  int wsCount = wsIdList.size();
                      
                  // Returns the SoftwareInfo rows of all member software under this parent that
                  // sit on the checked workstations, so one workstation can contribute several
                  // rows.
                  DataObject swInfoDO = getSoftwareInfoData(new Long(swIdStr), wsIdArray);
                  System.out.println("swInfoDO "+swInfoDO);
                  
                  Criteria c = new Criteria(new Column("SoftwareLicenses", "LICENSETYPE"), "Enterprise", QueryConstants.EQUAL);
                  
                  // Looks for an Enterprise-type license among the fetched rows; a null result
                  // means only per-installation licenses exist.
                  Row swLicenseRow = swLicensesDO.getRow("SoftwareLicenses",c);
                  System.out.println("swLicenseRow "+swLicenseRow);
                  if(swLicenseRow != null ){ // Has enterprise license
                      Long licenseId = (Long) swLicenseRow.get("RESOURCEID");
                      // Every installation gets the same license id, so with an Enterprise license
                      // wsCount reaches 0 unless rows outnumber checked workstations.
                      Iterator swInfoRows = swInfoDO.getRows("SoftwareInfo");
                      while(swInfoRows.hasNext()){
                          Row swInfoRow = (Row) swInfoRows.next();
                          swInfoRow.set("LICENSEID", licenseId);
                          swInfoDO.updateRow(swInfoRow);
                          // wsCount counts updated SoftwareInfo rows, not workstations; when rows
                          // outnumber the checked workstations it goes below zero and neither
                          // result message below is added.
                          wsCount--;
                      }
                      ResourcesUtil.getInstance().getPersistenceRemote().update(swInfoDO);
                  }else{   
                      List availableLicensesList = AssetUtil.getInstance().getAvailableSoftwareLicenses(new Long(swIdStr));
                      System.out.println("availableLicensesList "+availableLicensesList);
                      
                      Iterator swInfoRows = swInfoDO.getRows("SoftwareInfo");
                      if(availableLicensesList.size() > 0){ // Has licenses(unassociated).
                         
                          while(swInfoRows.hasNext()){
                                Row swInfoRow = (Row) swInfoRows.next();
                                // Once the free list is empty the remaining rows keep their
                                // current LICENSEID and are not counted.
                                if(availableLicensesList.size() > 0){
                                    Long licenseId = (Long) availableLicensesList.get(0);
                                    swInfoRow.set("LICENSEID", licenseId);
                                    swInfoDO.updateRow(swInfoRow);
                                    // licenseId is a Long, so this resolves to remove(Object) and
                                    // drops that id rather than an index, which keeps any one
                                    // license from being given to two rows.
                                    availableLicensesList.remove(licenseId);
                                    wsCount--;
                                }
                          }
                          // One update writes every row changed in the loop.
                          ResourcesUtil.getInstance().getPersistenceRemote().update(swInfoDO);
                      }else { // No licenses for the software.
                          String msg = "No licenses are available for this software";
                          logger.log(Level.SEVERE, msg);
                          ServiceDeskUtil.getInstance();
                          ServiceDeskUtil.addInfoMessage(request, msg);
                      }
                  }
                  if (wsCount == 0) {
                      String msg = "Licenses allocated for workstation(s) successfully";
                      logger.log(Level.SEVERE, msg);
                      ServiceDeskUtil.getInstance();
                      ServiceDeskUtil.addSuccessMessage(request, msg);
                  } else if (wsCount > 0) {
                      String msg = "Licenses not allocated for " + wsCount + " workstation(s)";
                      logger.log(Level.SEVERE, msg);
                      ServiceDeskUtil.getInstance();
                      ServiceDeskUtil.addFailureMessage(request, msg, true);
                  }
              }else{
                  String msg = "No licenses are available for this software";
                  logger.log(Level.SEVERE, msg);
                  ServiceDeskUtil.getInstance();
                  ServiceDeskUtil.addSuccessMessage(request, msg);
              }
        } catch (Exception e) {
            String msg = "Problem while allocating license(s) for workstation(s)";
            logger.log(Level.SEVERE, msg);
            ServiceDeskUtil.getInstance();
            ServiceDeskUtil.addFailureMessage(request, msg, true);
        }
    }

    /**
     * Deletes the license assets whose ids are checked in swcheckbox, then calls
     * updateSoftwareComplianceType for the shown software. The selection is cleared first so it is
     * not reused. A failed delete adds a message that names an allocated license as the cause and
     * returns before the compliance call.
     */
    private void handleDeleteLicense(SWWorkstationForm userForm, HttpServletRequest request, Long swId) throws Exception{
        String[] selectedList = userForm.getSwcheckbox();        
        userForm.setSwcheckbox(null);
        if (selectedList == null || selectedList.length == 0) {
            System.out.println("Selected List is NULL - hence software licence not deleted.");
            return;
        }
        System.out.println("assets to be deleted " + selectedList);
        ArrayList idList = new ArrayList();
        for (int i = 0; i < selectedList.length; i++) {
            // Ids are parsed before the try, so a non-numeric value throws out to execute's catch.
            idList.add(new Long(selectedList[i]));
        }
        try {
            AssetUtil.getInstance().deleteAssets(idList);
        } catch (Exception e) {
            String msg = "Problem while deleting license(s). The license is allocated to a workstation";
            logger.log(Level.SEVERE, msg);
            ServiceDeskUtil.getInstance();
            ServiceDeskUtil.addFailureMessage(request, msg, true);
            return;
        }
        // Runs only after deleteAssets returned without an exception.
        AssetUtil.getInstance().updateSoftwareComplianceType(swId);
        String msg = "Software license(s) deleted";        
        AssetUtil.addSuccessMessage(request, msg);
    }

    /**
     * Fills "softwareCategoryList" with every SoftwareCategory row as id/name pairs behind a
     * placeholder entry.
     */
    private void setSWCategories(HttpServletRequest request, Long currentSwCategoryId) throws Exception {
        Criteria c = null;
        // A null Criteria is passed so the category table is read without a filter.
        DataObject dObject = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareCategory", c);


        Iterator iterator = dObject.getRows("SoftwareCategory");
        ArrayList list = new ArrayList();
        CommonListForm clf = new CommonListForm();
        // The placeholder uses id "0" so the dropdown has a first entry apart from the real
        // category ids.
        clf.setId("0");
        clf.setName("- Select Category -");
        list.add(clf);
        while (iterator.hasNext()) {


            Row row = (Row) iterator.next();
            Long tempSwCatId = (Long) row.get("SOFTWARECATEGORYID");
            String tempSwCategory = (String) row.get("SOFTWARECATEGORY");

            clf = new CommonListForm();
            clf.setId(tempSwCatId.toString());
            clf.setName(tempSwCategory);
            list.add(clf);
        }
        request.setAttribute("softwareCategoryList", list);
    }

    /**
     * Draws a three-bar 3D chart of the purchased, installed and max-used counts and saves it as a
     * 260x200 PNG under the web application's images folder as SW_<userID>.jpg. Each user's file
     * is overwritten on every view. The "file" attribute holds the relative path for the view. A
     * null or non-numeric count makes a Long constructor throw, which ends in execute's catch.
     */
    private void generateChart(Properties prop, HttpServletRequest request) throws Exception {
        //data
        String installed = (String) prop.get("INSTALLED");
        String purchased = (String) prop.get("PURCHASED");
        String maxUsed = (String) prop.get("MAXUSED");

        DefaultCategoryDataset dataset = new DefaultCategoryDataset();

        // All values sit in one series with an empty key; the category keys become the bar names
        // on the axis.
        dataset.setValue(new Long(purchased), "", "Purchased");
        dataset.setValue(new Long(installed), "", "Installed");
        dataset.setValue(new Long(maxUsed), "", "MaxUsed");

        //create chart
        JFreeChart chart = ChartFactory.createBarChart3D("", // title
                "", // domain axis label
                "", // range axis label
                dataset, // data
                PlotOrientation.VERTICAL, // orientation
                false, // include legend
                false, // tooltips
                false // urls
                );

        chart.setBackgroundPaint(Color.decode("#F7F7F7"));
        // get a reference to the plot
        CategoryPlot plot = chart.getCategoryPlot();

        plot.setBackgroundPaint(Color.decode("#F7F7F7"));

        ValueAxis valueAxis = plot.getRangeAxis();
        // The value axis is hidden, so bar heights are read from the item labels instead.
        valueAxis.setVisible(false); //Removing axis line

        // plot the data
        BarRenderer renderer = (BarRenderer) plot.getRenderer();
        renderer.setDrawBarOutline(true);
        renderer.setBaseOutlinePaint(Color.BLACK);
        renderer.setItemLabelFont(new Font(null, Font.BOLD, 10));
        // Caps each bar at 10% of the axis width so three bars stay narrow.
        renderer.setMaximumBarWidth(.10);

        // Both ends and both points are the same, so this gradient paints a solid fill.
        GradientPaint gp0 = new GradientPaint(0.0f, 0.0f, Color.decode("#BBDA4D"),
                0.0f, 0.0f, Color.decode("#BBDA4D"));
        renderer.setSeriesPaint(0, gp0);

        renderer.setItemLabelGenerator(new LabelGenerator());
        renderer.setItemLabelsVisible(true);

        renderer.setItemURLGenerator(new StandardCategoryURLGenerator("#"));
        ItemLabelPosition p = null;
        //Setting label position
        p = new ItemLabelPosition();
        renderer.setPositiveItemLabelPosition(p);

        // The chart is written inside the deployed web root on disk, so the view can load it
        // through the relative path set below.
        String file = request.getRealPath("");
        System.out.println("realPath " + file);
        Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
        file = file + File.separator + "images" + File.separator + "SW_" + userID.toString() + ".jpg";
        request.setAttribute("file", "images" + File.separator + "SW_" + userID.toString() + ".jpg");
        System.out.println("file " + file);
        ChartUtilities.saveChartAsPNG(new File(file), chart, 260, 200);
    }

    /**
     * Supplies the item label drawn on every bar of generateChart's chart; the dataset, series and
     * category arguments are not consulted.
     */
    static class LabelGenerator extends StandardCategoryItemLabelGenerator {

        public String generateItemLabel(CategoryDataset dataset, int series, int category) {
            System.out.println("zxzxzxzxzxzxzxzx");
            return "f";
        }
    }

    /**
     * Colors bars by category index, cycling through the given paints: with 3 paints, column 4
     * uses colors[1].
     */
    class CustomRenderer extends BarRenderer {

        private Paint[] colors;

        public CustomRenderer(Paint[] colors) {
            this.colors = colors;
        }

        public Paint getItemPaint(int row, int column) {
            return colors[column % colors.length];
        }
    }

    /**
     * Looks up the parent of a member software in SoftwareGroupMember and returns it from the
     * first row, or null when the software has no membership row. A non-numeric id throws
     * NumberFormatException.
     */
    private Long fetchParentSwId(String swId) throws Exception{
        Long parentSwId = null;
        Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "SOFTWAREID"), new Long(swId), QueryConstants.EQUAL);
        DataObject swGMDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember", criteria);
        if(swGMDO.containsTable("SoftwareGroupMember")){
            Row swGMRow = swGMDO.getFirstRow("SoftwareGroupMember");
            parentSwId = (Long) swGMRow.get("PARENTSOFTWAREID");
        }
        return parentSwId;
    }

    /**
     * Lists the member versions of parent swId under "AssociatedSWVersions", one Properties object
     * per member with softwareId, softwareName and installedCount. The query groups by member
     * SOFTWAREID. Because SoftwareInfo is left-joined, a member with no installations still
     * appears with a count of 0.
     */
    private void setInstallations(Long swId, HttpServletRequest request) throws Exception{
        
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareGroupMember"));
        String[] softwareId = {"SOFTWAREID"};
        String[] parentSoftwareId = {"PARENTSOFTWAREID"};
        Join j3 = new Join("SoftwareGroupMember", "SoftwareList", softwareId, softwareId, Join.LEFT_JOIN);
        sq.addJoin(j3);

        Join j_resource = new Join("SoftwareList", "SoftwareInfo", softwareId, softwareId, Join.LEFT_JOIN);
        sq.addJoin(j_resource);

        Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), swId, QueryConstants.EQUAL);
        sq.setCriteria(criteria);
        
        // The name is wrapped in MAX because it is not a grouping column; renaming the result back
        // to SOFTWARENAME lets the loop below find it by name.
        Column soCol = new Column("SoftwareList", "SOFTWARENAME").maximum();
        soCol.setColumnName("SOFTWARENAME");
        sq.addSelectColumn(soCol);
        
        Column soCol1 = new Column("SoftwareList", "SOFTWAREID").maximum();
        soCol1.setColumnName("SOFTWAREID");
        sq.addSelectColumn(soCol1);
        
        Column c = new Column("SoftwareInfo", "SOFTWAREINFOID");
        // Counting distinct SoftwareInfo ids gives the number of installations per member.
        c = c.distinct();
        c = c.count();
        c.setColumnName("licenseUsedCount");
        c.setColumnAlias("licenseUsedCount");
        sq.addSelectColumn(c);
        
        List list = new ArrayList(2);
        list.add(new Column("SoftwareGroupMember", "SOFTWAREID"));
        GroupByClause gbc = new GroupByClause(list);
        // Grouping on the member's SOFTWAREID yields one row per member version under the parent.
        sq.setGroupByClause(gbc); 
        System.out.println("queryyyyyyyyyyy22222222 "+RelationalAPI.getInstance().getSelectSQL(sq));
        CVTableModel cvModel = AssetSelectQueryUtil.getInstance().getCVModel(sq);
        System.out.println("licenseDOoooooooooooo2222222222 "+cvModel);
        int rowCount = cvModel.getRowCount();
        List swVersionsList = new ArrayList();
        for(int i=0; i<rowCount;i++){
            System.out.println("rowwwwwwwwwww "+cvModel.getRow(i));
            HashMap row = (HashMap) cvModel.getRow(i);
            Set set1 = row.entrySet();
            Iterator it1 = set1.iterator();
            Properties swVersionsProp = new Properties();
            while (it1.hasNext()) {
                Map.Entry entry1 = (Map.Entry) it1.next();
                Column theCol1 = (Column) entry1.getKey();              
                String colName = theCol1.getColumnName();
                System.out.println("colNameeeeeeeeeee "+colName);
                // Fields are matched by the column names set on the query above; any other column
                // in the row is ignored.
                if(colName.equals("SOFTWAREID")) {
                    Long sId = (Long) row.get(theCol1);
                    swVersionsProp.put("softwareId",sId);
                }
                if(colName.equals("SOFTWARENAME")) {
                    String sName = (String) row.get(theCol1);
                    swVersionsProp.put("softwareName",sName);
                }
                if(colName.equals("licenseUsedCount")) {
                    // The count arrives as a Long and is stored as a string, as Properties
                    // consumers read text.
                    int installedCount = ((Long) row.get(theCol1)).intValue();
                    swVersionsProp.put("installedCount",""+installedCount);
                }
            }
            swVersionsList.add(swVersionsProp);
        }
        
        request.setAttribute("AssociatedSWVersions",swVersionsList);
    }

    /**
     * Starts true and turns false when any SoftwareGroupMember row has swId as its parent.
     * Software 3 with two member rows gives false; software with no member rows, in a group or
     * not, gives true.
     */
    private boolean isGroupMember(Long swId) throws Exception{
        boolean isSWaGroupMember = true;
        Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), swId, QueryConstants.EQUAL);
        DataObject swGMDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SoftwareGroupMember", criteria);
        if (swGMDO.containsTable("SoftwareGroupMember")) {
            isSWaGroupMember = false;
        }
        return isSWaGroupMember;
    }
    
    /**
     * Reads one software's name, version, vendor, category and parent into Properties. The same
     * SoftwareList table is joined a second time under the alias "ParentSoftwareList" so the
     * parent's columns stay apart from the member's. An unknown id returns empty Properties.
     * Properties rejects null values, so any null field among those stored throws
     * NullPointerException.
     */
    private Properties getSWProperties(Long swId) throws Exception{
        Properties prop = new Properties();
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareList"));
        String[] swCategoryId = {"SOFTWARECATEGORYID"};
        Join j3 = new Join("SoftwareList", "SoftwareCategory", swCategoryId, swCategoryId, Join.LEFT_JOIN);
        sq.addJoin(j3);

        String[] softwareId = {"SOFTWAREID"};
        Join j3_swGM = new Join("SoftwareList", "SoftwareGroupMember", softwareId, softwareId, Join.LEFT_JOIN);
        sq.addJoin(j3_swGM);
        
        String[] parentSoftwareId = {"PARENTSOFTWAREID"};
        Join j3_swGMswList = new Join("SoftwareGroupMember", "SoftwareList", parentSoftwareId, softwareId, "SoftwareGroupMember", "ParentSoftwareList", Join.LEFT_JOIN);
        sq.addJoin(j3_swGMswList);
        
        sq.addSelectColumn(new Column("SoftwareList", "*"));
        sq.addSelectColumn(new Column("SoftwareCategory", "*"));
        sq.addSelectColumn(new Column("ParentSoftwareList", "*"));
        Criteria criteria = new Criteria(new Column("SoftwareList", "SOFTWAREID"), swId, QueryConstants.EQUAL);
        sq.setCriteria(criteria);

        DataObject swDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);
        if (swDO.containsTable("SoftwareList")) {
            Row swRow = swDO.getFirstRow("SoftwareList");
            String swName = (String) swRow.get("SOFTWARENAME");
            String version = (String) swRow.get("FILEVERSION");
            String manufacturer = (String) swRow.get("FILEVENDOR");

            // getFirstRow is used for each joined table on the assumption that the software has
            // one category and one parent row.
            Row swCatgoryRow = swDO.getFirstRow("SoftwareCategory");
            String swCategory = (String) swCatgoryRow.get("SOFTWARECATEGORY");
            
            Row parentSWRow = swDO.getFirstRow("ParentSoftwareList");
            Long parentSwId = (Long) parentSWRow.get("SOFTWAREID");
            String parentSwName = (String) parentSWRow.get("SOFTWARENAME");

            prop.put("SWID", swId.toString());
            prop.put("SWNAME", swName);
            prop.put("SWVERSION", version);
            prop.put("SWMANUFACTURER", manufacturer);
            prop.put("SWCATEGORY", swCategory);
            prop.put("PARENTSOFTWAREID", parentSwId);
            prop.put("PARENTSOFTWARENAME", parentSwName);

        }
        return prop;
    }

    /**
     * Fetches, as an updatable DataObject, the SoftwareInfo rows of every member software under
     * parent swId that sit on one of the given workstations. Only SoftwareInfo columns are
     * selected, so the caller can change LICENSEID and persist the object directly.
     */
    private DataObject getSoftwareInfoData(Long swId,Long[] workstations) throws Exception {
        SelectQuery sq = new SelectQueryImpl(new Table("SoftwareGroupMember"));
        String[] softwareId = {"SOFTWAREID"};
        String[] parentSoftwareId = {"PARENTSOFTWAREID"};
        Join j3 = new Join("SoftwareGroupMember", "SoftwareList", softwareId, softwareId, Join.LEFT_JOIN);
        sq.addJoin(j3);

        Join j3_swGM = new Join("SoftwareList", "SoftwareInfo", softwareId, softwareId, Join.LEFT_JOIN);
        sq.addJoin(j3_swGM);

        sq.addSelectColumn(new Column("SoftwareInfo", "*"));
        Criteria criteria = new Criteria(new Column("SoftwareGroupMember", "PARENTSOFTWAREID"), swId, QueryConstants.EQUAL);
        // The IN criteria takes the whole workstation array, so all checked workstations are
        // matched in one query.
        criteria = criteria.and(new Criteria(new Column("SoftwareInfo", "WORKSTATIONID"), workstations, QueryConstants.IN));
        sq.setCriteria(criteria);

        DataObject swInfoDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sq);

        return swInfoDO;
    }
}
