/*
 * Shows and saves the list of survey answer choices. On a Save submit, it replaces every
 * SurveyAnswers row with new ones built from the disString and ratingVal request arrays, numbered
 * by their position. Whether or not the save succeeds, it then reads the answers back ordered by
 * ANSORDER and forwards to surveyAnsPage.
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
import com.adventnet.servicedesk.survey.form.SurveyAnsDefForm;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class SurveyAnsDefAction extends Action {
    
    private static Logger logger = Logger.getLogger(SurveyAnsDefAction.class.getName());
    
   public ActionForward execute(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
       
       logger.log(Level.INFO,"Inside SurveyAnsDefAction ......... ");
       request.setAttribute("tabName","Admin");

       SurveyAnsDefForm f = (SurveyAnsDefForm)form;
       String save = f.getSave(); 
       
       System.out.println(" Save "+save);

       // Only the exact value "Save" triggers the rewrite; any other or missing value just shows
       // the current answers.
       if(save!=null && save.equals("Save")){
           System.out.println(" Save clicked ");
           String[] disString = request.getParameterValues("disString");
           System.out.println(" disString :: "+disString);
           String[] ratingVal = request.getParameterValues("ratingVal");
           System.out.println(" ratingVal :: "+ratingVal);
           try{    
               // The existing answers are deleted before any new row is built, in one transaction
               // with the add: if disString is missing, or a rating does not parse, the delete is
               // rolled back and the stored answers stay.
               ResourcesUtil.getInstance().getUserTransaction().begin();
               ResourcesUtil.getInstance().getPersistenceRemote().delete(new Criteria(new Column("SurveyAnswers", "SURANSID"),null,QueryConstants.NOT_EQUAL));
               DataObject ansDO = ResourcesUtil.getInstance().getPersistenceRemote().constructDataObject();
               
               // disString drives the loop. The i-th answer text is paired with the i-th rating
               // and gets ANSORDER i+1, so the submitted order becomes the display order. A
               // missing or shorter ratingVal throws here and rolls back like a bad rating, while
               // extra ratings are ignored.
               for(int i = 0; i < disString.length; i++)
               {
                   System.out.println(" Value of i : "+i+" disString : "+disString[i]+" ratingVal "+ratingVal);
                   Row row = new Row("SurveyAnswers");
                   row.set("ANSVALUES",disString[i]);
                   row.set("RATING",new Double(ratingVal[i]));
                   row.set("ANSORDER",new Integer(i+1));
                   ansDO.addRow(row);
               }
               ResourcesUtil.getInstance().getPersistenceRemote().add(ansDO);   
               ResourcesUtil.getInstance().getUserTransaction().commit();
           }
           catch(Exception e)
           {
               // On failure only the rollback runs; the request still goes on to the view below,
               // which shows the stored answers, and no message is set for the page.
               ServiceDeskUtil.rollback("Exception while rolling back transaction, saving SurveyAnswers");
               e.printStackTrace();
               System.out.println("Exception while trying to update SurveyAnswers");
           }
       }
       
       System.out.println(" Save not clicked ");
       try{ 
           SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyAnswers"));
           // The criterion SURANSID not equal to null is the one the save deletes with, so the
           // page lists the same set of rows a save replaces.
           sqi.setCriteria(new Criteria(new Column("SurveyAnswers", "SURANSID"),null,QueryConstants.NOT_EQUAL));
           SortColumn sc = new SortColumn(new Column("SurveyAnswers","ANSORDER"),true);
           sqi.addSortColumn(sc);
           sqi.addSelectColumn(new Column("SurveyAnswers","*"));
           DataObject ansDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
           // ansDO reaches the request only when it holds SurveyAnswers rows; with none, the page
           // gets no ansDO attribute.
           if(!ansDO.isEmpty())
           {
               if(ansDO.containsTable("SurveyAnswers"))
               {
                   request.setAttribute("ansDO",ansDO);
               }
           }
       }
       catch(Exception e)
       {
           e.printStackTrace();
           System.out.println("Exception while trying to view SurveyAnswers");
       }
       return mapping.findForward("surveyAnsPage");
   }
}
