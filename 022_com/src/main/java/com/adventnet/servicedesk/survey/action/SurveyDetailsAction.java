/*
 * Handles the satisfaction survey attached to a work order as a Struts action. It covers five
 * cases: a setup preview, showing a new survey to its requester, saving the answers, showing a
 * saved survey with its score, and creating a survey for a request. execute picks the branch from
 * the requester check, the isSetUp flag, the form's save field and the surveyMode parameter, in
 * that order. Every branch leaves its results in request attributes for the page named by the
 * chosen forward. Private helpers build the survey queries, check that a survey is unanswered and
 * belongs to its requester, and turn the answer table into display strings.
 */
package com.adventnet.servicedesk.survey.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.CompareImpl;
import com.adventnet.servicedesk.survey.form.SurveyDetailsForm;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.servicedesk.utils.WorkOrderUtil;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Forwards used are AuthError, surveyPreview, surveyDetailsPage, viewSurveyDetails and
 * ansSurveyPage; exceptions inside a branch are logged and the branch still returns its page, so
 * callers never see them.
 */
public class SurveyDetailsAction extends Action
{
	private static java.util.logging.Logger logger = java.util.logging.Logger.getLogger(SurveyDetailsAction.class.getName());

	/**
	 * The requester check runs before anything is read or written. The branches that follow are
	 * tried in a fixed order: preview, save, viewSurvey, newSurvey, createSurvey. Save and
	 * newSurvey, and a createSurvey that fails to produce both ids, all end on surveyDetailsPage.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception
	{
		logger.log(Level.INFO, "Inside SurveyDetailsAction ......... ");
		request.setAttribute("tabName", ResourcesUtil.getInstance().getResourceBundle(request).getString("sdp.header.admin"));

		HttpSession session = request.getSession();
		String userType = (String) session.getAttribute("userType");
		// a requester answers the survey mailed to him (newSurvey and its save), as the portal served it; the setup's preview stays refused
		if ("Requester".equals(userType) && (request.getParameter("isSetUp") != null || !"newSurvey".equals(request.getParameter("surveyMode")) && request.getParameter("save") == null))
		{
			// Worked cases for a requester: surveyMode=newSurvey without isSetUp passes, and so
			// does a posted save without isSetUp. Any request carrying isSetUp, or any other mode
			// without save, ends here.
			return mapping.findForward("AuthError");
		}

		// In the save branch the survey id, user id and comments come from the posted form, while
		// the other branches read request parameters directly.
		SurveyDetailsForm f = (SurveyDetailsForm) form;
		ServiceDeskUtil.getInstance().getDepartmentID(request);
		String mode = request.getParameter("surveyMode");
		// the survey page reads the survey from the request
		request.setAttribute("surveyID", request.getParameter("surveyID"));
		logger.log(Level.INFO, " mode  "+mode );
		String save = f.getSave();
		logger.log(Level.INFO, " Save  "+save );
		
		String logo = ServiceDeskUtil.getInstance().showLogo("SetHeadLogo", "HeadLogo");
		request.setAttribute("logoCheck", logo);
	  
		// A failure to load the organization details is only logged, and the page renders without
		// orgDO.
		try
		{
			DataObject orgDO = ServiceDeskUtil.getInstance().getOrganizationDO();
			request.setAttribute("orgDO", orgDO);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying to get organization details.");
		}
		
		String isSetUp = request.getParameter("isSetUp");
		// Only the literal "true" opens the preview; any other non-null value falls through to the
		// save and mode branches below.
		if(isSetUp != null && isSetUp.equals("true"))
		{
			request.setAttribute("surveyPreview", "true");
			request.setAttribute("task", "surveyPreview");
			try
			{
				// Preview failures are logged and the preview page is still returned, possibly
				// without questions.
				showNewSurvey(request);
			}
			catch (Exception e)
			{
				logger.log(Level.SEVERE,"Exception while trying to get survey details."+e);
			}
			return mapping.findForward("surveyPreview");
		}
		
		if (save != null)
		{
			logger.log(Level.FINE, " Save clicked ");
			String surveyID = f.getSurveyID();
			logger.log(Level.FINE, " surveyID " + surveyID);
			String userID = f.getUserID();
			logger.log(Level.FINE, " userID " + userID);
			String comments = f.getComments();
			logger.log(Level.FINE, " comments " + comments);
			Long workID = null;
			try
			{
				// This check has to run before any row is written. It refuses as soon as the
				// survey has a SurveyPerRequestExt or SurveyDetails row, so a second save of the
				// same survey gets the failure message and the details page instead of duplicate
				// rows.
				if (!checkUserAndSurvey(new Long(userID), new Long(surveyID), request))
				{
					return mapping.findForward("surveyDetailsPage");
				}
				// quesDO holds the questions of every department and ansDO every answer; ansDO
				// serves only to look up the rating of each chosen answer id.
				DataObject quesDO = getQuestionDO();
				DataObject ansDO = getAnswerDO();
				logger.log(Level.FINE, " checkSurveyReplied " + checkSurveyReplied(new Long(surveyID)));
				
				double totalRating = 0.0;
				DataObject surDetDO = ResourcesUtil.getInstance().getPurePersistenceRemote().constructDataObject();
				// The work order is read first because its department picks which question rows
				// are paired with the radio inputs.
				workID = (Long) DBUtilities.getInstance().getResultObject("SurveyPerRequest", new Criteria(new Column("SurveyPerRequest", "SURVEYID"), new Long(surveyID), QueryConstants.EQUAL), "WORKORDERID");
				if (!quesDO.isEmpty())
				{
					Long deptID =  ServiceDeskUtil.getInstance().getDepartmentForWO(workID); 
					Criteria depcriteria = new Criteria(new Column("SurveyQuestions", "DEPARTMENTID"), deptID, QueryConstants.EQUAL);	    		
					Iterator it = quesDO.getRows("SurveyQuestions", depcriteria);
					// Numbering starts at 1 to match the parameters radio1, radio2 and so on,
					// following the iteration order of the department's questions; the third
					// question read therefore takes radio3.
					int quesCount = 1;
					while (it.hasNext())
					{
						Row row = (Row) it.next();
						Long surQuesID = (Long) row.get("SURQUESID");
						String ansID = request.getParameter("radio"+quesCount);
						
						Row surDetRow = new Row("SurveyDetails");
						surDetRow.set("SURVEYID", new Long(surveyID));
						surDetRow.set("SURQUESID", surQuesID);
						// A blank or absent answer is stored with a null SURANSID, adds nothing to
						// the rating, and is not counted in the score later.
						if(ansID != null && !ansID.equals(""))
						{
							Row tmp = new Row("SurveyAnswers");
							tmp.set("SURANSID", new Long(ansID));
							Row r = ansDO.getFirstRow("SurveyAnswers", tmp);
							// Example: choices rated 3.0 and 4.0 plus one skipped question give
							// totalRating 7.0.
							double rating = ((Double) r.get("RATING")).doubleValue();
							totalRating = totalRating + rating;
							surDetRow.set("SURANSID", new Long(ansID));
						}
						else
						{
							surDetRow.set("SURANSID", null);
						}
						surDetDO.addRow(surDetRow);
						quesCount++;
					}
				}
				// Each save writes exactly one extension row holding the comments, save time,
				// escalation flag false and the summed rating. It shares the DataObject with the
				// detail rows, so a single add call writes them all.
				Row surExt = new Row("SurveyPerRequestExt");
				surExt.set("SURVEYID", new Long(surveyID));
				surExt.set("COMMENTS", comments);
				surExt.set("CREATEDTIME", new Long(System.currentTimeMillis()));
				surExt.set("ISESCALATED", new Boolean(false));
				surExt.set("OVERALLRATING", new Double(totalRating));
				surDetDO.addRow(surExt);

				ResourcesUtil.getInstance().getPurePersistenceRemote().add(surDetDO);
				
				// Puts woDO on the request for the result page.
				getWorkOrderDetails(workID, request);
				
				Long departID =  ServiceDeskUtil.getInstance().getWODepartmentId(workID, request);
				Criteria depcrtit = new Criteria(new Column("SurveyConfigValue", "DEPARTMENTID"),departID, QueryConstants.EQUAL);
				// The success message needs a configuration row with a non-null CONFIGID for the
				// department, while the sender is looked up by department alone.
				Criteria crit = depcrtit.and(new Criteria(new Column("SurveyConfigValue", "CONFIGID"), null, QueryConstants.NOT_EQUAL));
				String succMessage = (String) DBUtilities.getInstance().getResultObject("SurveyConfigValue", crit, "SUCCESSMESSAGE");
				String senderName = (String) DBUtilities.getInstance().getResultObject("SurveyConfigValue",depcrtit, "SENDER");
				ServiceDeskUtil.addSuccessMessage(request, succMessage);
				request.setAttribute("succMessage", succMessage);
				request.setAttribute("senderName", senderName);
				
				// Re-reads the just-saved survey through the joined query, so only detail rows
				// whose question belongs to the work order's department take part in the score.
				SelectQueryImpl sqi = getServeyDetailsQuery(new Long(surveyID));
				DataObject surDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
				
				logger.log(Level.FINE, " surDO 111 " + surDO);
				if (!surDO.isEmpty() && surDO.containsTable("SurveyDetails"))
				{
					// Counts the answered questions, that is, detail rows with a non-null answer.
					Criteria criteria = new Criteria(new Column("SurveyDetails", "SURANSID"), null, QueryConstants.NOT_EQUAL);
					Iterator it = surDO.getRows("SurveyDetails", criteria);
					int count = 0;
					while (it.hasNext())
					{
						it.next();
						count++;
			     		}
					Long woID = (Long) DBUtilities.getInstance().getResultObject("SurveyPerRequest", new Criteria(new Column("SurveyPerRequest", "SURVEYID"), new Long(surveyID), QueryConstants.EQUAL), "WORKORDERID");
					Long departmentID = ServiceDeskUtil.getInstance().getDepartmentForWO(woID); 
					// The number of answer choices configured for the work order's department is
					// the maximum rating scale used in the denominator.
					int answersSize = getAnswerDO(departmentID).size("SurveyAnswers");   

					// Example: 4 answered questions and 5 choices give a denominator of 20; an
					// overall rating of 14.0 gives a numerator of 14 and a level of 70.0. Because
					// intValue drops the fraction, 14.6 also counts as 14.
					double denominator = count * answersSize; 
					double numerator = ((Double) surDO.getFirstValue("SurveyPerRequestExt", "OVERALLRATING")).intValue(); 
					double satisfaction_level = 0;
					// With no answered questions or no configured choices, the level stays 0.
					if (denominator != 0)
					{
						satisfaction_level = (numerator / denominator) * 100;   
						String levelStr = new String(WorkOrderUtil.formatDigit((new Double(satisfaction_level)).toString(),2));
						// The formatted text is parsed back as a Double, so a comma decimal
						// separator is turned into a dot first; otherwise the parse would throw
						// NumberFormatException.
						levelStr = levelStr.replace(',', '.');
						satisfaction_level = (new Double(levelStr)).doubleValue();
					}
					
					Criteria c = new Criteria(Column.getColumn("SurveyPerRequest","SURVEYID"),new Long(surveyID), QueryConstants.EQUAL);  
					DataObject surveyEdit = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyPerRequest", c );
				 
					// The score is kept as text in SURRESULT so the view branch can reuse it
					// instead of recomputing.
					if ( surveyEdit.containsTable("SurveyPerRequest") )
					{
					
						Row surveyEditRow = surveyEdit.getRow("SurveyPerRequest");
						surveyEditRow.set("SURRESULT",(Double.toString(satisfaction_level)));
						surveyEdit.updateRow(surveyEditRow);
						ResourcesUtil.getInstance().getPersistenceRemote().update(surveyEdit);
					 }
					
				}
								
				// Notifies about the survey response only after every step above has succeeded; an
				// exception anywhere earlier skips it, is logged, and still leads to
				// surveyDetailsPage.
				WorkOrderUtil.getInstance().notifyOnRequest(workID, null,"TechIntimation_SurveyRes");
			}
			catch (Exception e)
			{
				e.printStackTrace();
				logger.log(Level.SEVERE,"Exception while trying to updating SurveyDetails");
			}
		}
		else if (mode != null && mode.equals("viewSurvey"))
		{
			logger.log(Level.INFO, " Inside viewSurvey ");
			String surveyID = request.getParameter("surveyID");
			logger.log(Level.FINE, " surveyID " + surveyID);
			Long surID = null;
			// An empty or missing survey id forwards to viewSurveyDetails with no survey data set.
			if (surveyID != null && !surveyID.equals(""))
			{
				surID = new Long(surveyID);
				try
				{
					SelectQueryImpl sqi = getServeyDetailsQuery(surID);
					DataObject surDO = ResourcesUtil.getInstance().getPersistenceRemote().get(sqi);
					logger.log(Level.INFO, " surDO 111  " + surDO);
					
					// The work order's department selects the answer scale used if the score must
					// be computed here.
					Long woID = (Long) DBUtilities.getInstance().getResultObject("SurveyPerRequest", new Criteria(new Column("SurveyPerRequest", "SURVEYID"), new Long(surveyID), QueryConstants.EQUAL), "WORKORDERID");
					Long departmentID = ServiceDeskUtil.getInstance().getDepartmentForWO(woID); 
					Criteria depcrtit = new Criteria(new Column("SurveyConfigValue", "DEPARTMENTID"),ServiceDeskUtil.getInstance().getWODepartmentId(woID, request), QueryConstants.EQUAL);
					depcrtit.and(new Criteria(new Column("SurveyConfigValue", "CONFIGID"), null, QueryConstants.NOT_EQUAL));
					String senderName = (String) DBUtilities.getInstance().getResultObject("SurveyConfigValue",depcrtit, "SENDER");
			                request.setAttribute("senderName", senderName);
			                
					// The joined query inner-joins the extension table, so a survey with no saved
					// answers yields an empty surDO and no satisfaction or surDO attribute.
					if (!surDO.isEmpty())
					{
						String statisfaction_level = (String) surDO.getFirstValue("SurveyPerRequest", "SURRESULT");
						Double rating = (Double)surDO.getFirstValue("SurveyPerRequestExt","OVERALLRATING"); 
						// A survey that has a rating but no stored result gets its score computed
						// with the same formula as the save branch, and the result is persisted so
						// later views read the stored text.
						if ( statisfaction_level == null && rating != null )
						{
							Criteria criteria = new Criteria(new Column("SurveyDetails", "SURANSID"), null, QueryConstants.NOT_EQUAL);
							Iterator it = surDO.getRows("SurveyDetails", criteria);
							int count = 0;
							while (it.hasNext())
							{
								it.next();
								count++;
							}

							int answersSize = getAnswerDO(departmentID).size("SurveyAnswers"); 
							
							double denominator = count * answersSize; 
							// Same truncating numerator as on save, so both paths store identical
							// values for the same answers.
							double numerator = ((Double) surDO.getFirstValue("SurveyPerRequestExt", "OVERALLRATING")).intValue();
                            double satisfaction_level = 0;
                            if (denominator != 0)
                            {
                                    satisfaction_level = (numerator / denominator) * 100;  
                                    String levelStr = new String(WorkOrderUtil.formatDigit((new Double(satisfaction_level)).toString(),2));
                                    levelStr = levelStr.replace(',', '.');
                                    satisfaction_level = (new Double(levelStr)).doubleValue();
                            }
                            
                            Criteria c = new Criteria(Column.getColumn("SurveyPerRequest","SURVEYID"),surID, QueryConstants.EQUAL);  
                            DataObject surveyEdit = ResourcesUtil.getInstance().getPersistenceRemote().get("SurveyPerRequest", c );
                      
                            if ( surveyEdit.containsTable("SurveyPerRequest") )
                            {
                                    Row surveyEditRow = surveyEdit.getRow("SurveyPerRequest");
                                    surveyEditRow.set("SURRESULT",(Double.toString(satisfaction_level)));
                                    surveyEdit.updateRow(surveyEditRow);
                                    ResourcesUtil.getInstance().getPersistenceRemote().update(surveyEdit);
                            }
                            
				                    request.setAttribute("satisfaction_level", Double.toString(satisfaction_level));
						}
						
						else
						{
							// The stored text is passed through unchanged, and it is null when no
							// rating exists either.
							request.setAttribute("satisfaction_level", statisfaction_level);
						}
						
						logger.log(Level.FINE, " surDO 222 " + surDO);
						request.setAttribute("surDO", surDO);
						// The one-argument setAnsString takes the department from the request, not
						// from the work order.
						setAnsString(request);
					}
					// Comments are read separately, and surComDO is set only when an extension row
					// exists.
					DataObject surComDO = ResourcesUtil.getInstance().getPurePersistenceRemote().get("SurveyPerRequestExt", new Criteria(new Column("SurveyPerRequestExt", "SURVEYID"), surID, QueryConstants.EQUAL));
					if (!surComDO.isEmpty() && surComDO.containsTable("SurveyPerRequestExt"))
					{
						request.setAttribute("surComDO", surComDO);
					}

					getWorkOrderDetails(woID, request);

					// The name shown here belongs to the logged-in user, whereas newSurvey shows
					// the requester's first name.
					Long userID = ServiceDeskUtil.getInstance().getLoggedInUserID(request);
					String userName = ServiceDeskUtil.getInstance().getUserName(userID);
					request.setAttribute("userName", userName);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					logger.log(Level.SEVERE,"Exception while trying to get survey details ");
			 	}
			}

			return mapping.findForward("viewSurveyDetails");
		}
		else if (mode != null && mode.equals("newSurvey"))
		{
			logger.log(Level.INFO, " Inside newSurvey ");
			Long woID = null;
			try
			{
				String surveyID = request.getParameter("surveyID");
				// The survey id goes into the form so the answer page posts it back, where the
				// save branch reads it through getSurveyID.
				f.setSurveyID(surveyID);
				logger.log(Level.FINE, " surveyID " + surveyID);
				String userID = request.getParameter("userID");
				logger.log(Level.FINE, " userID " + userID);

				// A missing or non-numeric id throws NumberFormatException, which is caught below,
				// and the page renders without questions. When the check fails, it has already set
				// the failure message and sender.
				if(checkUserAndSurvey(new Long(userID), new Long(surveyID), request))
				{
					String userName = (String) DBUtilities.getInstance().getResultObject("AaaUser", new Criteria(new Column("AaaUser", "USER_ID"), new Long(userID), QueryConstants.EQUAL), "FIRST_NAME");
					request.setAttribute("userName", userName);

					woID = (Long) DBUtilities.getInstance().getResultObject("SurveyPerRequest", new Criteria(new Column("SurveyPerRequest", "SURVEYID"), new Long(surveyID), QueryConstants.EQUAL), "WORKORDERID");
					getWorkOrderDetails(woID, request);   
					Long departmentID = ServiceDeskUtil.getInstance().getDepartmentForWO(woID); 
					Criteria depcrtit = new Criteria(new Column("SurveyConfigValue", "DEPARTMENTID"),ServiceDeskUtil.getInstance().getWODepartmentId(woID, request), QueryConstants.EQUAL);
					Criteria crit = depcrtit.and(new Criteria(new Column("SurveyConfigValue", "CONFIGID"), null, QueryConstants.NOT_EQUAL));
					// The thank-you text and the intro message both require a configuration row
					// with a non-null CONFIGID for the department.
					String thankMessage = (String) DBUtilities.getInstance().getResultObject("SurveyConfigValue", crit, "THANKYOUMESSAGE");
					
					String Message = (String) DBUtilities.getInstance().getResultObject("SurveyConfigValue", crit, "MESSAGE");
					request.setAttribute("thankMessage", thankMessage);
					request.setAttribute("message",Message);
					String senderName = (String) DBUtilities.getInstance().getResultObject("SurveyConfigValue",depcrtit, "SENDER");
			                request.setAttribute("senderName", senderName);
			                
					// Questions are filtered by the same work-order department as in the save
					// branch, so the radio numbering on the page lines up with the rows matched at
					// save time.
					DataObject quesDO = getQuestionDO(departmentID);
					request.setAttribute("quesDO", quesDO);

					setAnsString(request,departmentID);
					
				}

		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying new survey");
		}
	}
	else if (mode != null && mode.equals("createSurvey"))
	{
		logger.log(Level.INFO, " Inside createSurvey ");
		String requestID = request.getParameter("requestID");
		logger.log(Level.FINE, " requestID " + requestID);
		Long surveyID = null;
		Long userID = null;
		try
		{
			if (requestID != null && !requestID.equals(""))
			{
				// Creates the survey row for the given request and returns its new id.
				surveyID = WorkOrderUtil.getInstance().createSurveyForRequest(new Long(requestID));
				logger.log(Level.FINE, " surveyID " + surveyID);

				// The requester of the work order becomes the user id carried by the forward.
				userID = (Long) DBUtilities.getInstance().getResultObject("WorkOrder",
				new Criteria(new Column("WorkOrder", "WORKORDERID"), requestID, QueryConstants.EQUAL), "REQUESTERID");
				logger.log(Level.FINE, " userID " + userID);

				DataObject quesDO = getQuestionDO();
				request.setAttribute("quesDO", quesDO);
				setAnsString(request);
				// closeWindow tells the page to close its window; the question and answer
				// attributes are set for that page.
				request.setAttribute("closeWindow", "true");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			logger.log(Level.SEVERE,"Exception while trying create Survey");
		}
		// Both ids are needed; if either is missing, for example after an exception, control falls
		// through to surveyDetailsPage.
		if (surveyID != null && userID != null)
		{
			ActionForward af = mapping.findForward("ansSurveyPage");
			String path = af.getPath();
			// Example: survey 5 and user 7 give the ansSurveyPage path followed by
			// ?surveyID=5&userID=7&surveyMode=viewSurvey, which assumes the configured path has no
			// query string of its own.
			path = path + "?surveyID=" + surveyID.toString() + "&userID="+ userID+"&surveyMode=viewSurvey";
			logger.log(Level.FINE, " path " + path);
			ActionForward newAF = new ActionForward(path);
			return newAF;
		}
	}
return mapping.findForward("surveyDetailsPage");
}

/**
 * Returns true when at least one SurveyPerRequestExt row exists for the survey, meaning it has
 * been answered.
 */
private boolean checkSurveyReplied(Long surveyID) throws Exception
{
DataObject surDO = ResourcesUtil.getInstance().getPurePersistenceRemote().get("SurveyPerRequestExt", new Criteria(new Column("SurveyPerRequestExt", "SURVEYID"), surveyID, QueryConstants.EQUAL));
if (!surDO.isEmpty() && surDO.containsTable("SurveyPerRequestExt"))
{
	return true;
}
return false;
}

/**
 * Builds one query that returns a survey with its extension row, answered details, their questions
 * and the chosen answers, limited to questions of the work order's department and ordered by
 * QUESORDER.
 */
private SelectQueryImpl getServeyDetailsQuery(Long surID) throws Exception
{
Long workID = (Long) DBUtilities.getInstance().getResultObject("SurveyPerRequest",new Criteria(new Column("SurveyPerRequest", "SURVEYID"), surID, QueryConstants.EQUAL), "WORKORDERID");
Long departID =  ServiceDeskUtil.getInstance().getDepartmentForWO(workID); 
SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyPerRequest"));
sqi.setCriteria(new Criteria(new Column("SurveyPerRequest", "SURVEYID"), surID, QueryConstants.EQUAL));
String[] c11 = { "SURVEYID" };
String[] c12 = { "SURVEYID" };
// Inner join, so a survey without an extension row returns nothing at all.
Join j1 = new Join("SurveyPerRequest", "SurveyPerRequestExt", c11, c12, Join.INNER_JOIN);
sqi.addJoin(j1);

String[] c21 = { "SURVEYID" };
String[] c22 = { "SURVEYID" };
// Left joins keep the survey row even with no details; a detail with a null SURANSID still
// appears, just without an answer row.
Join j2 = new Join("SurveyPerRequest", "SurveyDetails", c21, c22, Join.LEFT_JOIN);
sqi.addJoin(j2);

String[] c31 = { "SURQUESID" };
String[] c32 = { "SURQUESID" };
Join j3 = new Join("SurveyDetails","SurveyQuestions", c31, c32, Join.LEFT_JOIN);
sqi.addJoin(j3);

String[] c41 = { "SURANSID" };
String[] c42 = { "SURANSID" };
Join j4 = new Join("SurveyDetails","SurveyAnswers", c41, c42, Join.LEFT_JOIN);
sqi.addJoin(j4);

Criteria depcrit = new Criteria(new Column("SurveyPerRequest", "SURVEYID"), surID, QueryConstants.EQUAL);    		
// This criteria also carries the survey-id condition. Because it tests
// SurveyQuestions.DEPARTMENTID, any detail row whose question is missing or belongs to another
// department is filtered out.
Criteria crit = depcrit.and(new Criteria(new Column("SurveyQuestions", "DEPARTMENTID"), departID, QueryConstants.EQUAL));
sqi.setCriteria(crit);

SortColumn sc = new SortColumn(new Column("SurveyQuestions", "QUESORDER"),true);
sqi.addSortColumn(sc);

sqi.addSelectColumn(new Column("SurveyPerRequest", "*"));
sqi.addSelectColumn(new Column("SurveyPerRequestExt", "*"));
sqi.addSelectColumn(new Column("SurveyDetails", "*"));
sqi.addSelectColumn(new Column("SurveyQuestions", "*"));
sqi.addSelectColumn(new Column("SurveyAnswers", "*"));

return sqi;
}

/**
 * Loads every answer of every department ordered by ANSORDER; the save branch uses it only to find
 * ratings by id.
 */
private DataObject getAnswerDO() throws Exception
{
SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyAnswers"));
sqi.setCriteria(new Criteria(new Column("SurveyAnswers", "SURANSID"), null, QueryConstants.NOT_EQUAL));
SortColumn sc = new SortColumn(new Column("SurveyAnswers", "ANSORDER"),true);
sqi.addSortColumn(sc);
sqi.addSelectColumn(new Column("SurveyAnswers", "*"));
return ResourcesUtil.getInstance().getPurePersistenceRemote().get(sqi);
}

/**
 * Loads the department's answers ordered by ANSORDER; its row count serves as the number of
 * choices in the score.
 */
private DataObject getAnswerDO(Long departmentID) throws Exception
{
SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyAnswers"));  
Criteria depCrit = new Criteria(new Column("SurveyAnswers", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
sqi.setCriteria(depCrit.and(new Criteria(new Column("SurveyAnswers", "SURANSID"), null, QueryConstants.NOT_EQUAL)));
SortColumn sc = new SortColumn(new Column("SurveyAnswers", "ANSORDER"),true);
sqi.addSortColumn(sc);
sqi.addSelectColumn(new Column("SurveyAnswers", "*"));
return ResourcesUtil.getInstance().getPurePersistenceRemote().get(sqi);
}

/**
 * Publishes the request department's answers as three attributes: comma-joined ids, comma-joined
 * display texts, and a rating-to-text map.
 */
private void setAnsString(HttpServletRequest request) throws Exception 
{
Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request); 
DataObject ansDO = getAnswerDO(departmentID);
// Keys are the rating text compared by CompareImpl, so when two answers share a rating only the
// later text is kept.
TreeMap hash = new TreeMap (new CompareImpl());
String ansDisStr = null;
String ansVal = null;
String ansRat = null;

// When the department has no answers, none of the three attributes is set.
if (!ansDO.isEmpty() && ansDO.containsTable("SurveyAnswers"))
{
Iterator it = ansDO.getRows("SurveyAnswers");
while (it.hasNext())
{
Row row = (Row) it.next();
Long ansID = (Long) row.get("SURANSID");
String str = (String) row.get("ANSVALUES");
Double rating = (Double) row.get("RATING");

logger.log(Level.FINE, " rating " + rating +" ::::: str "+str);
// Example: answers with id 11 "Poor" rated 1.0 and id 12 "Good" rated 2.0 give ansVal "11,12",
// ansDisStr "Poor,Good" and a map from "1.0" to Poor and "2.0" to Good.
hash.put(rating.toString(), str);
if (ansRat != null)
{
	ansRat = ansRat + "," + rating.toString();
}
else
{
	ansRat = rating.toString();
}

if (ansVal != null)
{
	ansVal = ansVal + "," + ansID.toString();
}
else
{
	ansVal = ansID.toString();
}

if (ansDisStr != null)
{
	ansDisStr = ansDisStr + "," + str;
}
else
{
	ansDisStr = str;
}
}
logger.log(Level.FINE, " ansDisStr " + ansDisStr);
logger.log(Level.FINE, " ansVal " + ansVal );
logger.log(Level.FINE, " hash " + hash );
request.setAttribute("ansDisStr", ansDisStr);
request.setAttribute("ansVal", ansVal);
request.setAttribute("ansHash", hash);
}
}

/**
 * Same output as the one-argument version, but for a department chosen by the caller, which lets
 * newSurvey and the preview use the work order's department or the setup department.
 */
private void setAnsString(HttpServletRequest request,Long departmentID) throws Exception 
{
DataObject ansDO = getAnswerDO(departmentID);
TreeMap hash = new TreeMap (new CompareImpl());
String ansDisStr = null;
String ansVal = null;
String ansRat = null;

if (!ansDO.isEmpty() && ansDO.containsTable("SurveyAnswers"))
{
Iterator it = ansDO.getRows("SurveyAnswers");
while (it.hasNext())
{
Row row = (Row) it.next();
Long ansID = (Long) row.get("SURANSID");
String str = (String) row.get("ANSVALUES");
Double rating = (Double) row.get("RATING");

logger.log(Level.FINE, " rating " + rating +" ::::: str "+str);
hash.put(rating.toString(), str);
if (ansRat != null)
{
	ansRat = ansRat + "," + rating.toString();
}
else
{
	ansRat = rating.toString();
}

if (ansVal != null)
{
	ansVal = ansVal + "," + ansID.toString();
}
else
{
	ansVal = ansID.toString();
}

if (ansDisStr != null)
{
	ansDisStr = ansDisStr + "," + str;
}
else
{
	ansDisStr = str;
}
}
logger.log(Level.FINE, " ansDisStr " + ansDisStr);
logger.log(Level.FINE, " ansVal " + ansVal );
logger.log(Level.FINE, " hash " + hash );
request.setAttribute("ansDisStr", ansDisStr);
request.setAttribute("ansVal", ansVal);
request.setAttribute("ansHash", hash);
}
}

/**
 * Loads the questions of every department ordered by QUESORDER; the save branch narrows them with
 * a department criteria on the loaded rows.
 */
private DataObject getQuestionDO() throws Exception
{
SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyQuestions"));
sqi.setCriteria(new Criteria(new Column("SurveyQuestions", "SURQUESID"), null, QueryConstants.NOT_EQUAL));
SortColumn sc = new SortColumn(new Column("SurveyQuestions", "QUESORDER"),true);
sqi.addSortColumn(sc);
sqi.addSelectColumn(new Column("SurveyQuestions", "*"));
DataObject quesDO = ResourcesUtil.getInstance().getPurePersistenceRemote().get(sqi);
logger.log(Level.FINE, " quesDO " + quesDO);
return quesDO;
}

/**
 * Loads only the given department's questions in QUESORDER, which fixes the radio numbering on the
 * survey page.
 */
private DataObject getQuestionDO(Long departmentID) throws Exception
{
SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyQuestions"));
Criteria depCri = new Criteria(new Column("SurveyQuestions", "DEPARTMENTID"), departmentID, QueryConstants.EQUAL);
sqi.setCriteria(depCri.and(new Criteria(new Column("SurveyQuestions", "SURQUESID"), null, QueryConstants.NOT_EQUAL)));
SortColumn sc = new SortColumn(new Column("SurveyQuestions", "QUESORDER"),true);
sqi.addSortColumn(sc);
sqi.addSelectColumn(new Column("SurveyQuestions", "*"));
DataObject quesDO = ResourcesUtil.getInstance().getPurePersistenceRemote().get(sqi);
logger.log(Level.FINE, " quesDO " + quesDO);
return quesDO;
}

/**
 * Returns true only when the survey has no extension or detail rows and userID equals the work
 * order's requester. Along the way it sets woDO and senderName, and on refusal it also adds the
 * department's failure message.
 */
private boolean checkUserAndSurvey(Long userID, Long surID, HttpServletRequest request) throws Exception
{
SelectQueryImpl sqi = new SelectQueryImpl(new Table("SurveyPerRequest"));

String[] c11 = { "WORKORDERID" };
String[] c12 = { "WORKORDERID" };
Join j1 = new Join("SurveyPerRequest","WorkOrder", c11, c12, Join.INNER_JOIN);
sqi.addJoin(j1);

String[] c21 = { "SURVEYID" };
String[] c22 = { "SURVEYID" };
Join j2 = new Join("SurveyPerRequest","SurveyPerRequestExt", c21, c22, Join.LEFT_JOIN);
sqi.addJoin(j2);

String[] c31 = { "SURVEYID" };
String[] c32 = { "SURVEYID" };
Join j3 = new Join("SurveyPerRequest","SurveyDetails", c31, c32, Join.LEFT_JOIN);
sqi.addJoin(j3);

sqi.setCriteria(new Criteria(new Column("SurveyPerRequest", "SURVEYID"), surID, QueryConstants.EQUAL));

sqi.addSelectColumn(new Column("SurveyPerRequest", "*"));
sqi.addSelectColumn(new Column("WorkOrder", "*"));
sqi.addSelectColumn(new Column("SurveyDetails", "*"));
sqi.addSelectColumn(new Column("SurveyPerRequestExt", "*"));

DataObject surDO = ResourcesUtil.getInstance().getPurePersistenceRemote().get(sqi);
// The requester recorded on the work order is the only user allowed to answer.
Long actualUserID = (Long) surDO.getFirstValue("WorkOrder", "REQUESTERID");
Long workorderID = (Long) DBUtilities.getInstance().getResultObject("SurveyPerRequest", new Criteria(new Column("SurveyPerRequest", "SURVEYID"), surID, QueryConstants.EQUAL), "WORKORDERID");
getWorkOrderDetails(workorderID, request);  
Long depID = ServiceDeskUtil.getInstance().getWODepartmentId(workorderID, request); 		
Criteria depcrtit = new Criteria(new Column("SurveyConfigValue", "DEPARTMENTID"),depID, QueryConstants.EQUAL);
Criteria crit = depcrtit.and(new Criteria(new Column("SurveyConfigValue", "CONFIGID"), null, QueryConstants.NOT_EQUAL));
String failMessage = (String) DBUtilities.getInstance().getResultObject("SurveyConfigValue", crit, "FAILUREMESSAGE");
String senderName = (String) DBUtilities.getInstance().getResultObject("SurveyConfigValue",crit, "SENDER");
request.setAttribute("senderName", senderName);
// Unanswered means neither an extension row nor any detail row came back from the left joins.
if (!surDO.containsTable("SurveyPerRequestExt") && !surDO.containsTable("SurveyDetails"))
{
	logger.log(Level.FINE, " Survey for this request not yet answered ");
	if (userID.longValue() == actualUserID.longValue())
	{
		logger.log(Level.FINE, " Valid User ID ");
		return true;
	}
	else
	{
		logger.log(Level.FINE, " Invalid User ID ");
		ServiceDeskUtil.addFailureMessage(request, failMessage, false);
		request.setAttribute("failMessage", failMessage);
		return false;
	}
}
else
{
	logger.log(Level.FINE, " Survey already answered ");
	ServiceDeskUtil.addFailureMessage(request, failMessage, false);
	request.setAttribute("failMessage", failMessage);
}
return false;
}

/**
 * Sets woDO only when the loaded personality contains both the WorkOrder and WorkOrderStates
 * tables, so the page can rely on both being present.
 */
private void getWorkOrderDetails(Long woID, HttpServletRequest request) throws Exception
{
DataObject woDO = ResourcesUtil.getInstance().getPurePersistenceRemote().getForPersonality("WorkOrder", new Criteria(new Column("WorkOrder", "WORKORDERID"), woID, QueryConstants.EQUAL));
if (!woDO.isEmpty() && woDO.containsTable("WorkOrder") && woDO.containsTable("WorkOrderStates"))
{
	request.setAttribute("woDO", woDO);
}
}

/**
 * Fills the setup preview with the questions and answer strings of the department taken from the
 * request, logging any load failure instead of throwing it.
 */
private void showNewSurvey(HttpServletRequest request) throws Exception
{
	Long departmentID = ServiceDeskUtil.getInstance().getDepartmentID(request);
	try
	{
		DataObject quesDO = getQuestionDO(departmentID);
		request.setAttribute("quesDO", quesDO);
		setAnsString(request,departmentID);
	}
	catch (Exception e)
	{
		e.printStackTrace();
		logger.log(Level.SEVERE,"Exception while trying preview survey");
	}
	
}
}
