/*
 * Handles a Struts request from an admin page for managing survey questions and answer choices in
 * the persistence layer: adding, editing, renaming, deleting and reordering them. The "from"
 * parameter picks the table ("ques" for SurveyQuestions, "ans" for SurveyAnswers), and the form's
 * add/update values and the "mode" and "id" parameters pick the operation. Add, new, edit and
 * update return the "surveyPopupPage" forward at once; delete, moveup and movedown fall through,
 * and execute then reloads both lists in ascending order and returns "surveyDefPage". The helpers
 * keep QUESORDER and ANSORDER running 1..n: getQuesOrder/getAnsOrder give the next free slot or a
 * row's current slot, and updateQuesOrder/updateAnsOrder close the gap left by a delete.
 */
package com.adventnet.servicedesk.survey.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.survey.form.SurveyDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SurveyDefAction extends Action {

    private static Logger logger = Logger.getLogger(SurveyDefAction.class.getName());

    /**
     * The checks run in a fixed order: add first, then mode, then update. A request carrying both
     * add and update is treated as an add. Failures are logged and reported through
     * ServiceDeskUtil.addFailureMessage rather than thrown, so every path still returns a forward.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) {

        logger.log(Level.INFO,"Inside SurveyDefAction ......... ");
        request.setAttribute("tabName","Admin");
        SurveyDefForm surveyDefForm = (SurveyDefForm)form;

        String add = surveyDefForm.getAdd();
        logger.log(Level.INFO," add : {0} ",add);
        String update = surveyDefForm.getUpdate();
        logger.log(Level.INFO," update : {0} ",update);
        String id = request.getParameter("id");
        logger.log(Level.INFO," id : {0} ",id);
        String mode = request.getParameter("mode");
        logger.log(Level.INFO," mode : {0} ",mode);
        String from = request.getParameter("from");
        logger.log(Level.INFO," from : {0} ",from);
        // A missing "from" counts as the question list. Any value other than "ques" or "ans" skips
        // both blocks and goes straight to loading the lists, leaving divToShow unset.
        if(from == null){
            from = "ques";
        }
        if(from.equals("ques")){
        if(add != null){ //Add New Question
            try{
                DataObject quesDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                // Passing null asks for the next free slot, one past the current highest
                // QUESORDER. For example, existing orders 1,2,3 give 4.
                int quesOrder = getQuesOrder(null);
                Row row = new Row("SurveyQuestions");
                row.set("QUESTION",surveyDefForm.getName());
                row.set("QUESORDER",new Integer(quesOrder)); // No I18N
                // New questions are always stored as mandatory. This action never reads or changes
                // ISMANDATORY again.
                row.set("ISMANDATORY",new Boolean(true));
                quesDO.addRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().add(quesDO);
                // closeWindow is set only when the add succeeded. On failure the popup stays open
                // with the failure message.
                request.setAttribute("closeWindow", "true");
            }catch(Exception e){
                e.printStackTrace();
                logger.log(Level.SEVERE,"Exception while trying to add survey question.");
                ServiceDeskUtil.addFailureMessage(request, "Problem while trying to add new question.",true);
            }
            request.setAttribute("from",from);
            return mapping.findForward("surveyPopupPage");
        }else if(mode != null){ //Null form calls
            if(mode.equals("new")){
                // "new" only prepares an empty popup, with the list type recorded on the form and
                // the request so the later add is routed to the same table.
                surveyDefForm.setFrom(from);
                request.setAttribute("from",from);
                return mapping.findForward("surveyPopupPage");
            }else if(mode.equals("edit") && id != null){ // For Edit
                try{
                    // The id parameter is parsed with new Long, so a non-numeric id throws
                    // NumberFormatException, which the catch below reports as an edit failure.
                    DataObject quesDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyQuestions",new Criteria(new Column("SurveyQuestions", "SURQUESID"),new Long(id),QueryConstants.EQUAL));
                    // The form is filled only if the lookup returned the SurveyQuestions table.
                    // For an unknown id the popup opens with whatever the form already holds.
                    if(quesDO.containsTable("SurveyQuestions")){
                        Long quesID = (Long)quesDO.getFirstValue("SurveyQuestions","SURQUESID");
                        surveyDefForm.setName((String)quesDO.getFirstValue("SurveyQuestions","QUESTION"));
                        surveyDefForm.setId(quesID.toString());
                        request.setAttribute("id", quesID.toString());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    logger.log(Level.SEVERE,"Exception while trying to edit survey question.");
                    ServiceDeskUtil.addFailureMessage(request, "Problem while trying to edit survey question.",true);
                }
                request.setAttribute("from",from);
                return mapping.findForward("surveyPopupPage");
            }else if(mode.equals("delete") && id != null){ // To Delete
                try{
                    // The row's order is read before the delete, because the row is needed to find
                    // it. updateQuesOrder then shifts every later question down by one to fill
                    // that slot.
                    int quesOrder = getQuesOrder(new Long(id));
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("SurveyQuestions", "SURQUESID"),new Long(id),QueryConstants.EQUAL));
                    updateQuesOrder(quesOrder);
                }catch(Exception e){
                    e.printStackTrace();
                    logger.log(Level.SEVERE,"Exception while trying to delete survey question.");
                    ServiceDeskUtil.addFailureMessage(request, "Problem while trying to delete survey question.",true);
                }
            }else if(mode.equals("moveup") && id != null){ // Order change
                logger.log(Level.INFO," moveup ques ");
                try{
                    // The ascending list holds every question, so both the moved row and its
                    // neighbour can be found in one DataObject and saved with one update call.
                    DataObject quesDO = getQuestionDO(true); // Sort Order
                    Row r1 = new Row("SurveyQuestions");
                    r1.set("SURQUESID",new Long(id));
                    Row row1 = quesDO.getFirstRow("SurveyQuestions",r1);
                    int q1 = (Integer)row1.get("QUESORDER");
                    // Moving up swaps with the row whose order is one less. For example, q1=3
                    // gives q2=2, and after the swap the moved row is 2 and its former neighbour
                    // is 3.
                    int q2 = (q1 - 1);
                    logger.log(Level.INFO," id : {0} ",id);
                    logger.log(Level.INFO," q1 : {0} ",q1);
                    logger.log(Level.INFO," q2 : {0} ",q2);
                    Row row2 = null; int temp = 0;
                    Iterator it = quesDO.getRows("SurveyQuestions");
                    while(it.hasNext()){
                        Row row = (Row)it.next();
                        temp = (Integer)row.get("QUESORDER");
                        // A linear scan finds the neighbour by order value. If the question is
                        // already first (order 1), no row has order 0, row2 stays null and nothing
                        // is written.
                        if(temp == q2){ row2 = row; break;
                        }
                    }
                    logger.log(Level.INFO," row2 : {0} ",row2);
                    if(row2 != null){
                        // The neighbour is first set to 0 inside the DataObject before the two
                        // real values are assigned. Both rows are then marked updated and saved
                        // together in the single update that follows.
                        row2.set("QUESORDER",new Integer(0));
                        quesDO.updateRow(row2);
                        row1.set("QUESORDER",new Integer(q2));
                        row2.set("QUESORDER",new Integer(q1));
                        quesDO.updateRow(row1);
                        quesDO.updateRow(row2);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(quesDO);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    logger.log(Level.SEVERE,"Exception while trying to moving up the survey question.");
                    ServiceDeskUtil.addFailureMessage(request, "Problem while trying to move up the survey question.",true);
                }
            }else if(mode.equals("movedown") && id != null){ // Order change
                logger.log(Level.INFO," movedown ques ");
                try{
                    DataObject quesDO = getQuestionDO(true); // Sort Order
                    Row r1 = new Row("SurveyQuestions");
                    r1.set("SURQUESID",new Long(id));
                    Row row1 = quesDO.getFirstRow("SurveyQuestions",r1);
                    int q1 = (Integer)row1.get("QUESORDER");
                    // Moving down swaps with the row whose order is one more. For example, q1=2
                    // gives q2=3. For the last question no row has q1+1, so row2 stays null and
                    // nothing changes.
                    int q2 = (q1 + 1);
                    logger.log(Level.INFO," id : {0} ",id);
                    logger.log(Level.INFO," q1 : {0} ",q1);
                    logger.log(Level.INFO," q2 : {0} ",q2);
                    Row row2 = null; int temp = 0;
                    Iterator it = quesDO.getRows("SurveyQuestions");
                    while(it.hasNext()){
                        Row row = (Row)it.next();
                        temp = (Integer)row.get("QUESORDER");
                        if(temp == q2){ row2 = row; break; }
                    }
                    logger.log(Level.INFO," row2 : {0} ",row2);
                    if(row2 != null){
                        // Same swap as moveup: the neighbour is parked at 0 in memory, then the
                        // two orders are exchanged and persisted in one update call.
                        row2.set("QUESORDER",new Integer(0));
                        quesDO.updateRow(row2);
                        row1.set("QUESORDER",new Integer(q2));
                        row2.set("QUESORDER",new Integer(q1));
                        quesDO.updateRow(row1);
                        quesDO.updateRow(row2);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(quesDO);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    logger.log(Level.SEVERE,"Exception while trying to moving down the survey question.");
                    ServiceDeskUtil.addFailureMessage(request, "Problem while trying to move down the survey question.",true);
                }
            }

        }else if(update != null){ // Update Question
            try{
                // Update relies on the id request parameter. A null or non-numeric id makes new
                // Long throw, which the catch reports as an update failure.
                DataObject quesDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyQuestions",new Criteria(new Column("SurveyQuestions", "SURQUESID"),new Long(id),QueryConstants.EQUAL));
                if(quesDO.containsTable("SurveyQuestions")){
                    // Only the QUESTION text changes. The order and mandatory flag of the stored
                    // row are kept.
                    Row quesRow = quesDO.getFirstRow("SurveyQuestions");
                    quesRow.set("QUESTION", surveyDefForm.getName());
                    quesDO.updateRow(quesRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(quesDO);
                    request.setAttribute("closeWindow", "true");
                }
            }catch(Exception e){
                e.printStackTrace();
                logger.log(Level.SEVERE,"Exception while trying to update survey question.");
                ServiceDeskUtil.addFailureMessage(request, "Problem while trying to update the question.",true);
            }
            request.setAttribute("from",from);
            return mapping.findForward("surveyPopupPage");
        }
        // Reached after delete and the move modes, or when no operation matched. The page then
        // shows the question list section.
        surveyDefForm.setDivToShow("listview");
        }else if(from.equals("ans")){//question list and answer list share the same page
            if(add != null){ //Add New Answer
            try{
                DataObject ansDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
                // The next answer slot is one past the highest ANSORDER, or 1 when no answers
                // exist. The same number is stored as a Double in RATING, so the third answer gets
                // ANSORDER 3 and RATING 3.0.
                int ansOrder = getAnsOrder(null);
                Row row = new Row("SurveyAnswers");
                row.set("ANSVALUES",surveyDefForm.getName());
                row.set("ANSORDER",new Integer(ansOrder));
                row.set("RATING",new Double(ansOrder));
                ansDO.addRow(row);
                ResourcesUtil.getInstance().getPersistenceRemote().add(ansDO);
                request.setAttribute("closeWindow", "true");
            }catch(Exception e){
                e.printStackTrace();
                logger.log(Level.SEVERE,"Exception while trying to add survey answer.");
                ServiceDeskUtil.addFailureMessage(request, "Problem while trying to add new answer.",true);
            }
            request.setAttribute("from",from);
            return mapping.findForward("surveyPopupPage");
        }else if(mode != null){ //Null form calls
            if(mode.equals("new")){
                surveyDefForm.setFrom(from);
                request.setAttribute("from",from);
                return mapping.findForward("surveyPopupPage");
            }else if(mode.equals("edit") && id != null){ // For Edit
                try{
                    // Loads the answer by SURANSID to pre-fill the popup. As with questions, an
                    // unknown id leaves the form unchanged but still opens the popup.
                    DataObject ansDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyAnswers",new Criteria(new Column("SurveyAnswers", "SURANSID"),new Long(id),QueryConstants.EQUAL));
                    if(ansDO.containsTable("SurveyAnswers")){
                        Long ansID = (Long)ansDO.getFirstValue("SurveyAnswers","SURANSID");
                        surveyDefForm.setName((String)ansDO.getFirstValue("SurveyAnswers","ANSVALUES"));
                        surveyDefForm.setId(ansID.toString());
                        request.setAttribute("id", ansID.toString());
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    logger.log(Level.SEVERE,"Exception while trying to edit survey answer.");
                    ServiceDeskUtil.addFailureMessage(request, "Problem while trying to edit survey answer.",true);
                }
                request.setAttribute("from",from);
                return mapping.findForward("surveyPopupPage");
            }else if(mode.equals("delete") && id != null){ // To Delete
                try{
                    // The deleted answer's order is captured first so updateAnsOrder can renumber
                    // the answers after it. Their RATING values are reset to the new order as
                    // well.
                    int ansOrder = getAnsOrder(new Long(id));
                    ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("SurveyAnswers", "SURANSID"),new Long(id),QueryConstants.EQUAL));
                    updateAnsOrder(ansOrder);
                }catch(Exception e){
                    e.printStackTrace();
                    logger.log(Level.SEVERE,"Exception while trying to delete survey answer.");
                    ServiceDeskUtil.addFailureMessage(request, "Problem while trying to delete survey answer.",true);
                }
            }else if(mode.equals("moveup") && id != null){ // Order change
                logger.log(Level.INFO," moveup ans ");
                try{
                    DataObject ansDO = getAnswerDO(true); // Sort Order
                    Row r1 = new Row("SurveyAnswers");
                    r1.set("SURANSID",new Long(id));
                    Row row1 = ansDO.getFirstRow("SurveyAnswers",r1);
                    int q1 = (Integer)row1.get("ANSORDER");
                    // Moving up targets ANSORDER q1-1. For example, an answer at 4 swaps with the
                    // one at 3, and RATING follows the new ANSORDER on both rows.
                    int q2 = (q1 - 1);
                    logger.log(Level.FINE," id : {0} ",id);
                    logger.log(Level.FINE," q1 : {0} ",q1);
                    logger.log(Level.FINE," q2 : {0} ",q2);
                    Row row2 = null; int temp = 0;
                    Iterator it = ansDO.getRows("SurveyAnswers");
                    while(it.hasNext()){
                        Row row = (Row)it.next();
                        temp = (Integer)row.get("ANSORDER");
                        if(temp == q2){ row2 = row; break;
                        }
                    }
                    logger.log(Level.FINE," row2 : {0} ",row2);
                    if(row2 != null){
                        // The neighbour is zeroed (RATING as an Integer here) and this change is
                        // persisted on its own first, so the stored rows briefly hold q1 and 0
                        // rather than two rows with the same order.
                        row2.set("ANSORDER",new Integer(0));
                        row2.set("RATING",new Integer(0));
                        ansDO.updateRow(row2);
                        // The DataObject returned by this first update replaces the local one. The
                        // following updateRow calls act on it, while row1 and row2 are the Row
                        // objects fetched earlier.
                        ansDO = ResourcesUtil.getInstance().getPersistenceRemote().update(ansDO);
                        row1.set("ANSORDER",new Integer(q2));
                        // RATING is rewritten as a Double equal to the new ANSORDER, so the two
                        // columns stay in step after the swap.
                        row1.set("RATING",new Double(q2));
                        row2.set("ANSORDER",new Integer(q1));
                        row2.set("RATING",new Double(q1));
                        ansDO.updateRow(row1);
                        ansDO.updateRow(row2);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(ansDO);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    logger.log(Level.SEVERE,"Exception while trying to moving up the survey answer.");
                    ServiceDeskUtil.addFailureMessage(request, "Problem while trying to move up the survey satisfaction level.",true);
                }
            }else if(mode.equals("movedown") && id != null){ // Order change
                logger.log(Level.INFO," movedown ans ");
                try{
                    DataObject ansDO = getAnswerDO(true); // Sort Order
                    Row r1 = new Row("SurveyAnswers");
                    r1.set("SURANSID",new Long(id));
                    Row row1 = ansDO.getFirstRow("SurveyAnswers",r1);
                    int q1 = (Integer)row1.get("ANSORDER");
                    // Moving down targets ANSORDER q1+1. For the last answer no such row exists,
                    // row2 is null and nothing is written.
                    int q2 = (q1 + 1);
                    logger.log(Level.FINE," id : {0} ",id);
                    logger.log(Level.FINE," q1 : {0} ",q1);
                    logger.log(Level.FINE," q2 : {0} ",q2);
                    Row row2 = null; int temp = 0;
                    Iterator it = ansDO.getRows("SurveyAnswers");
                    while(it.hasNext()){
                        Row row = (Row)it.next();
                        temp = (Integer)row.get("ANSORDER");
                        if(temp == q2){ row2 = row; break; }
                    }
                    logger.log(Level.FINE," row2 : {0} ",row2);
                    if(row2 != null){
                        // The same two-step write as moveup: the neighbour goes to 0 and is
                        // persisted first, then both rows get their exchanged order and rating in
                        // a second update.
                        row2.set("ANSORDER",new Integer(0));
                        row2.set("RATING",new Integer(0));
                        ansDO.updateRow(row2);
                        ansDO = ResourcesUtil.getInstance().getPersistenceRemote().update(ansDO);
                        row1.set("ANSORDER",new Integer(q2));
                        row1.set("RATING",new Double(q2));
                        row2.set("ANSORDER",new Integer(q1));
                        row2.set("RATING",new Double(q1));
                        ansDO.updateRow(row1);
                        ansDO.updateRow(row2);
                        ResourcesUtil.getInstance().getPersistenceRemote().update(ansDO);
                    }
                }catch(Exception e){
                    e.printStackTrace();
                    logger.log(Level.SEVERE,"Exception while trying to moving down the survey answer.");
                    ServiceDeskUtil.addFailureMessage(request, "Problem while trying to move down the survey satisfaction level.",true);
                }
            }

        }else if(update != null){ // Update Answer
            try{
                // Renames an existing answer. Only ANSVALUES is changed, so ANSORDER and RATING
                // keep their values.
                DataObject ansDO = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyAnswers",new Criteria(new Column("SurveyAnswers", "SURANSID"),new Long(id),QueryConstants.EQUAL));
                if(ansDO.containsTable("SurveyAnswers")){
                    Row ansRow = ansDO.getFirstRow("SurveyAnswers");
                    ansRow.set("ANSVALUES", surveyDefForm.getName());
                    ansDO.updateRow(ansRow);
                    ResourcesUtil.getInstance().getPersistenceRemote().update(ansDO);
                    request.setAttribute("closeWindow", "true");
                }
            }catch(Exception e){
                e.printStackTrace();
                logger.log(Level.SEVERE,"Exception while trying to update survey answer.");
                ServiceDeskUtil.addFailureMessage(request, "Problem while trying to update the answer.",true);
            }
            request.setAttribute("from",from);
            return mapping.findForward("surveyPopupPage");
        }
        // The answer list section of the shared page is shown after answer delete or move, or when
        // no answer operation matched.
        surveyDefForm.setDivToShow("sform");
        }

        // Both lists are loaded for every request that reaches here, whichever list was edited,
        // because questions and answers share one page.
        try{
            DataObject quesDO = getQuestionDO(true); // Sort Order by asc
            // The attribute is set only when rows exist. An empty table leaves quesDO unset on the
            // request, and the page has to handle its absence.
            if(!quesDO.isEmpty() && quesDO.containsTable("SurveyQuestions")){
                request.setAttribute("quesDO",quesDO);
            }
        }catch(Exception e){
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception while trying to get survey questions.");
            ServiceDeskUtil.addFailureMessage(request, "Problem while trying to get the questions.",true);
        }
        // Loaded in its own try block, so a failure reading answers still leaves the question list
        // on the request.
        try{
            DataObject ansDO = getAnswerDO(true); // Sort Order by asc
            if(!ansDO.isEmpty() && ansDO.containsTable("SurveyAnswers")){
                request.setAttribute("ansDO",ansDO);
            }
        }catch(Exception e){
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception while trying to get survey answers.");
            ServiceDeskUtil.addFailureMessage(request, "Problem while trying to get the answers.",true);
        }
        return mapping.findForward("surveyDefPage");
    }

    /**
     * Fetches every SurveyQuestions row, filtered on SURQUESID NOT_EQUAL null and sorted by
     * QUESORDER. isAsc=true is used for display and swaps; false puts the highest order first for
     * getQuesOrder.
     */
    private DataObject getQuestionDO(boolean isAsc) throws Exception{
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyQuestions"));
        sqi.setCriteria(new Criteria(new Column("SurveyQuestions", "SURQUESID"),null,QueryConstants.NOT_EQUAL));
        SortColumn sc = new SortColumn(new Column("SurveyQuestions", "QUESORDER"), isAsc);
        sqi.addSortColumn(sc);
        sqi.addSelectColumn(new Column("SurveyQuestions", "*"));
        DataObject quesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
        logger.log(Level.FINE," quesDO {0} ",quesDO);
        return quesDO;
    }

    /**
     * With a null id, returns the highest existing QUESORDER plus one (0+1=1 when the table is
     * absent). With an id, returns that question's current QUESORDER, which callers read before
     * deleting the row.
     */
    private int getQuesOrder(Long quesID) throws Exception{
        // Descending order makes the first row the one with the largest QUESORDER, so
        // getFirstValue yields the maximum with no separate aggregate query.
        DataObject quesDO = getQuestionDO(false);
        logger.log(Level.INFO," quesDO {0} ",quesDO);
        int order = 0;
        if(quesID == null){
            if(quesDO.containsTable("SurveyQuestions")){
                order = (Integer)quesDO.getFirstValue("SurveyQuestions","QUESORDER");
            }
            ++order;
        }else{
            // A Row holding only SURQUESID serves as a match template for getFirstRow within the
            // already loaded list.
            Row r = new Row("SurveyQuestions");
            r.set("SURQUESID", quesID);
            Row row = quesDO.getFirstRow("SurveyQuestions",r);
            order = (Integer)row.get("QUESORDER");
        }
        return order;
    }

    /**
     * Fetches every SurveyAnswers row, filtered on SURANSID NOT_EQUAL null and sorted by ANSORDER.
     * Ascending is used for display and swaps, descending by getAnsOrder to read the maximum
     * first.
     */
    private DataObject getAnswerDO(boolean isAsc) throws Exception{
        SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyAnswers"));
        sqi.setCriteria(new Criteria(new Column("SurveyAnswers", "SURANSID"),null,QueryConstants.NOT_EQUAL));
        SortColumn sc = new SortColumn(new Column("SurveyAnswers", "ANSORDER"), isAsc);
        sqi.addSortColumn(sc);
        sqi.addSelectColumn(new Column("SurveyAnswers", "*"));
        DataObject ansDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
        logger.log(Level.FINE," ansDO {0} ",ansDO);
        return ansDO;
    }

    /**
     * Answer counterpart of getQuesOrder. A null id gives the highest ANSORDER plus one (1 for no
     * answers); an id gives that answer's stored ANSORDER.
     */
    private int getAnsOrder(Long ansID) throws Exception{
        DataObject ansDO = getAnswerDO(false);
        logger.log(Level.INFO," ansDO {0} ",ansDO);
        int order = 0;
        if(ansID == null){
            // If the table is missing from the result, order stays 0 and the increment below makes
            // the first answer number 1.
            if(ansDO.containsTable("SurveyAnswers")){
                order = (Integer)ansDO.getFirstValue("SurveyAnswers","ANSORDER");
            }
            ++order;
        }else{
            Row r = new Row("SurveyAnswers");
            r.set("SURANSID", ansID);
            Row row = ansDO.getFirstRow("SurveyAnswers",r);
            order = (Integer)row.get("ANSORDER");
        }
        return order;
    }

    /**
     * Closes the gap left by a deleted question. Every row with a higher QUESORDER is renumbered
     * in ascending order starting from the freed slot. For example, orders 1..5 with 3 deleted
     * leave 4 and 5, which become 3 and 4.
     */
    private void updateQuesOrder(int quesOrder){
        try{
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyQuestions"));
            sqi.setCriteria(new Criteria(new Column("SurveyQuestions", "QUESORDER"),new Integer(quesOrder),QueryConstants.GREATER_THAN));
            // Ascending sort matters: rows are given consecutive numbers in the order returned, so
            // sorting keeps their relative positions.
            SortColumn sc = new SortColumn(new Column("SurveyQuestions", "QUESORDER"), true);
            sqi.addSortColumn(sc);
            sqi.addSelectColumn(new Column("SurveyQuestions", "*"));
            DataObject quesDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            Iterator it = quesDO.getRows("SurveyQuestions");
            while(it.hasNext()){
                Row row = (Row)it.next();
                row.set("QUESORDER",new Integer(quesOrder));
                quesDO.updateRow(row);
                quesOrder++;
            }
            // All renumbered rows are saved in one update. If nothing followed the deleted slot,
            // the DataObject has no changed rows.
            ResourcesUtil.getInstance().getPersistenceRemote().update(quesDO);
        }catch(Exception e){
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception while trying to update question order, after deleting a question.");
        }
    }

    /**
     * Same gap-closing as updateQuesOrder for answers. Each later answer takes the next
     * consecutive ANSORDER and a RATING of the same value as a Double, so deleting order 2 of 1..4
     * yields 1,2,3 with ratings 1.0, 2.0, 3.0.
     */
    private void updateAnsOrder(int ansOrder){
        try{
            SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyAnswers"));
            sqi.setCriteria(new Criteria(new Column("SurveyAnswers", "ANSORDER"),new Integer(ansOrder),QueryConstants.GREATER_THAN));
            SortColumn sc = new SortColumn(new Column("SurveyAnswers", "ANSORDER"), true);
            sqi.addSortColumn(sc);
            sqi.addSelectColumn(new Column("SurveyAnswers", "*"));
            DataObject ansDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
            Iterator it = ansDO.getRows("SurveyAnswers");
            while(it.hasNext()){
                Row row = (Row)it.next();
                row.set("ANSORDER",new Integer(ansOrder));
                row.set("RATING",new Double(ansOrder));
                ansDO.updateRow(row);
                ansOrder++;
            }
            // One update persists every renumbered answer. A failure is only logged, leaving a gap
            // in ANSORDER and RATING.
            ResourcesUtil.getInstance().getPersistenceRemote().update(ansDO);
        }catch(Exception e){
            e.printStackTrace();
            logger.log(Level.SEVERE,"Exception while trying to update answer order, after deleting a answer.");
        }
    }
}
