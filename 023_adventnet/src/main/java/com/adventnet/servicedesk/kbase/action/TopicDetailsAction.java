/*
 * Serves both the knowledge-base topic page and the solution search page from one Struts action.
 * Each call first puts the portal details and the topic tree on the request. It then deletes a
 * solution if asked, and loads the request's category, priority, level and status when a requestID
 * is given. The forwardedFrom text picks the path. When it is absent, the topic named by the id
 * parameter is shown with its sub-topics and solutions, and the action forwards to success.
 * Otherwise splitWord and getSearchString turn the text into wildcard terms, the database search
 * runs on them, and setSolutionVector lays out the matches for showSearchDetails. Most steps catch
 * their own failures, log them and add a page message, so the later steps still run.
 */
package com.adventnet.servicedesk.kbase.action;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.model.table.CVTableModelImpl;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.common.DateTime;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.admin.util.AdminUtil;
import com.adventnet.servicedesk.kbase.form.SolutionHomeForm;
import com.adventnet.servicedesk.kbase.util.SolutionUtil;
import com.adventnet.servicedesk.query.util.SelectQueryUtil;
import com.adventnet.servicedesk.utils.DBUtilities;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.adventnet.sqlone.search.dbsearch.TableOutput;
import com.adventnet.sqlone.search.dbsearch.ejb.DatabaseSearchRemote;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TopicDetailsAction extends Action {

	private static Logger logger = Logger.getLogger(TopicDetailsAction.class.getName());

	public ActionForward execute( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response) throws Exception {

		// A requestID means the page was reached from a request: the Requests tab stays selected
		// and that request's details are loaded further down.
		String requestID = request.getParameter("requestID");
		if (requestID != null) {
			request.setAttribute("tabName", "Requests");
		} else {
			request.setAttribute("tabName", "Solutions");
		}
		
		// the topic and search pages link the desk's own paths (.do) for a signed-in user's type
		request.setAttribute("userType", request.getSession().getAttribute("userType"));
		SolutionHomeForm solForm = (SolutionHomeForm) form;
		// the topic and search pages are the portal's: they read its look (preview) and departments
		ServiceDeskUtil.getInstance().getPortalDetails(request, ServiceDeskUtil.getInstance().getPortalID(request));

		// The tree is built before any path is chosen, so every forward target finds
		// topicHierarchy on the request.
		try {
			LinkedHashMap treemap = SolutionUtil.getInstance().getAllTopicsWithHierarchy(SolutionUtil.getInstance().getKBTopics());
			SolutionUtil.getInstance().getAsArrayList(treemap,request,"topicHierarchy");
		} catch (Exception e) {
			ServiceDeskUtil.addFailureMessage(request, "Error while fetching the hierarchy of the topics", true);
			logger.log(Level.SEVERE, "Exception while fetching the hierarchy of the topics : ", e);
		}

		//handle the deletion of Solution
		String confirmDelete = request.getParameter("deleteSolution");
		// The delete runs before the listing and the search below, so the page that follows no
		// longer lists the deleted solution.
		if ( confirmDelete != null ) {
			String solID = request.getParameter("solID");
			logger.log(Level.FINEST, "solID from the parameter is {0}", solID );

			Row row = new Row("Solution");
			row.set("SOLUTIONID", new Long( solID ));

			try {
				ResourcesUtil.getInstance().getPersistenceRemote().delete(row);
				ServiceDeskUtil.addSuccessMessage(request, "Solution Deletion Successful");
			} catch ( DataAccessException dae ) {
				logger.log(Level.SEVERE, "Exception occurred while deleting solution : ", dae);
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS", "Solution does not exist. Probably it could have been deleted.");
				ht.put("ER_ROW_IS_REFERENCED", "Solution is being used by a module. Hence cannot delete it.");
				ht.put("Default_Message", "Error occurred while deleting solution");
				// A DataAccessException's error code is passed together with a table of messages
				// keyed by error name, with Default_Message as the general text.
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
			} catch ( Exception e ) {
				logger.log(Level.SEVERE, "Exception occurred while deleting solution : ", e);
				ServiceDeskUtil.addFailureMessage(request, "Error occurred while deleting solution", true);
			}
		}

		// The search text is looked for in a request attribute first, then in the parameter, then
		// in the form's searchText; null at the end means a plain topic view.
		String forwardedFrom = (String)request.getAttribute("forwardedFrom");
		if ( forwardedFrom == null ) {
			forwardedFrom = request.getParameter("forwardedFrom");
		}
		// the search forms of the topic and search pages (SolutionSearch.do) post it as searchText
		if ( forwardedFrom == null ) {
			forwardedFrom = solForm.getSearchText();
		}
		
		if (requestID != null) {
			try {
				// A work order that does not exist comes back as a ServiceDeskException coded
				// ER_NO_DATA_EXISTS, which the first catch turns into the not-found message.
				Hashtable woHash = setRequestProperties(new Long(requestID));
				if (!woHash.isEmpty()) {
					request.setAttribute("requestProps", woHash);
				}
			} catch (ServiceDeskException sde) {
				Hashtable ht = new Hashtable();
				ht.put("ER_NO_DATA_EXISTS", "The request does not exists in the system.  Probably it could have been deleted.");
				ht.put("Default_Message", "Error while fetching the request details.");
				AdminUtil.handleException(sde.getErrorCode(), request, ht);
				logger.log(Level.SEVERE, "Exception while fetching the request details ", sde);
			} catch (DataAccessException dae) {
				Hashtable ht = new Hashtable();
				ht.put("Default_Message", "Error while fetching the request details");
				AdminUtil.handleException(dae.getErrorCode(), request, ht);
				logger.log(Level.SEVERE, "Exception while fetching the request details ", dae);
			} catch (Exception e) {
				ServiceDeskUtil.addFailureMessage(request, "Error while fetching the request details.", true);
				logger.log(Level.SEVERE, " Exception while trying to get the request details : ", e);
			}
			// With a requestID but no search text, the topic listing is skipped and the search
			// page opens on the request details alone.
			if (forwardedFrom == null) {
				return mapping.findForward("showSearchDetails");
			}
		}
		
		// id must be a numeric topic id. A missing or non-numeric id fails each lookup below
		// inside its own try, so the page still forwards to success, showing failure messages.
		if ( forwardedFrom == null ) {
			String id = request.getParameter("id");
			logger.log( Level.FINEST, "id from the parameter is {0}", id );
			solForm.setChooseTopic(id);
			try {
				LinkedHashMap topics = SolutionUtil.getInstance().getSubTopics( new Long( id ) );
				request.setAttribute("topicList", topics );
			} catch ( Exception e ) {
				ServiceDeskUtil.addFailureMessage(request, "Error while fetching the sub-topics.", true);
				logger.log( Level.SEVERE, "Exception while fetching the sub-topics for the topic "+id+" : ", e);
			}
			
			try {
				// subTopics maps each direct sub-topic of this topic to a shortened list of that
				// sub-topic's own children.
				LinkedHashMap subTopics = getTruncatedSubTopics( new Long( id ) );
				request.setAttribute("subTopics", subTopics);
			} catch ( Exception e ) {
				ServiceDeskUtil.addFailureMessage(request, "Error while fetching the truncated sub-topics.", true);
				logger.log( Level.SEVERE, "Exception while fetching the truncated sub-topics for the topic "+id+" : ", e);
			}			


			try {
				SelectQueryUtil cv = SelectQueryUtil.getInstance();
				// Only solutions filed directly under this topic are listed; a saved view is
				// joined with AND, so it can only narrow that set.
				Criteria criteria = new Criteria(new Column("Solution", "TOPICID"), new Long( id ) , QueryConstants.EQUAL);
				// a saved filter of the solutions (CustomFilter.do?mid=11), the view "<query id>_MyView": the topic's solutions it finds
				String viewName = request.getParameter("viewName");
				if (viewName != null && viewName.endsWith("_MyView")) {
					criteria = criteria.and(SelectQueryUtil.getMyViewCriteria(viewName, new Column("Solution", "SOLUTIONID"), "SOLUTIONID"));
				}
				CVTableModelImpl model = (CVTableModelImpl)cv.getSolutionCVModel(criteria,(String)request.getSession().getAttribute("userType"));
				logger.log(Level.SEVERE, "Solution model : {0}", model);
				request.setAttribute( "listSolution", model );
				AdminUtil.setListViewRange( request, model );
			} catch (Exception e) {
				logger.log(Level.SEVERE, "Exception while listing departments : ", e);
				ServiceDeskUtil.addFailureMessage(request, "Problem while listing departments.", true);
			}
			AdminUtil.setViewOptionsList( request );
			try {
				// Parsed again only to give the page a Long; a bad id was already reported by the
				// lookups above, so here it is only logged.
				request.setAttribute( "id", new Long( id ) );
			} catch ( NumberFormatException nfe ) {
				logger.log( Level.SEVERE, "Invalid topic id "+id+" : ", nfe);
			}
			return mapping.findForward("success");
		}
		// The search text becomes space-separated wildcard terms, e.g. printer "paper jam" error
		// gives *printer* *"paper jam"* *error*.
		String searchString = getSearchString( forwardedFrom );
		HashMap searchoutput=null;
		try {
			DatabaseSearchRemote search = ResourcesUtil.getInstance().getDatabaseSearchRemote();
			// If the search fails, searchoutput stays null, no listing is built, and the page
			// shows only the failure message.
			searchoutput = search.getTablesContainingWord( searchString, true );
			logger.log(Level.INFO, "searchoutput : {0}", searchoutput);
		}
		catch (Exception e) {
			logger.log(Level.SEVERE, "Unable search the Solutions : ", e);
			ServiceDeskUtil.addFailureMessage(request,"Unable to search the solutions.", true);
		}
		
		// Each key maps to a list of TableOutput entries. Their query criteria are ORed onto a
		// match of the updater's first name against the search string, and the criteria start
		// afresh for each key. Each key builds and sets its own model, so with several keys the
		// one handled last decides listSolution, solutionVector and the range attributes.
		if( searchoutput != null ) {
			Set set = searchoutput.keySet();
			Iterator it = set.iterator();
			while(it.hasNext()) {
				Object obj = it.next();
				logger.log(Level.INFO, "Key Object is {0}", obj);
				Criteria updaterCrit = new Criteria( new Column( "Updater", "FIRST_NAME"), searchString, QueryConstants.LIKE);
				Criteria criteria = updaterCrit;
				ArrayList ar = (ArrayList)searchoutput.get(obj);
				for(int i=0;i<ar.size();i++) {
					TableOutput to = (TableOutput)ar.get(i);
					SelectQuery sqImpl = to.getQuery();
					logger.log(Level.INFO, "TableOutput SelectQuery is {0}", sqImpl);
					Criteria searchCrit = sqImpl.getCriteria();
					criteria =criteria.or(searchCrit);					
				}
				try {
					CVTableModelImpl model = (CVTableModelImpl)SelectQueryUtil.getInstance().getSolutionCVModel(criteria,(String)request.getSession().getAttribute("userType"));
					logger.log(Level.INFO, "Users model : {0}", model);
					request.setAttribute( "listSolution", model );
					// the search page's Previous and Next ask for another page of the solutions found
					if (request.getParameter("solStartIndex") != null) {
						// When solStartIndex is present, solLastIndex must be present and numeric
						// too. A bad value lands in the catch below after listSolution is set but
						// before solutionVector is.
						model.showRange(Long.parseLong(request.getParameter("solStartIndex")), Long.parseLong(request.getParameter("solLastIndex")));
					}
					// Runs after showRange, so the vector and the range attributes are built from
					// the model as paged.
					setSolutionVector( request, model, searchString );
					AdminUtil.setListViewRange( request, model );
				} catch (Exception e) {
					ServiceDeskUtil.addFailureMessage(request, "Error while fetching the searched solutions.", true);
					logger.log(Level.SEVERE, "Error while fetching searched solutions : ", e);
				}

			}
		}
		
		AdminUtil.setViewOptionsList( request );
		// The raw text is kept as forwardedFrom, while setSolutionVector has already kept the
		// wildcard form as searchString.
		request.setAttribute("forwardedFrom", forwardedFrom);
		return mapping.findForward("showSearchDetails");
	}

	/**
	 * Returns, in getSubTopics order, a map from each direct sub-topic id of topicID to
	 * truncateSubTopics of that sub-topic's own children. A sub-topic with no children maps to an
	 * empty map. It makes one getSubTopics call for the topic plus one for each sub-topic, and any
	 * failure propagates to the caller's catch.
	 */
	private LinkedHashMap getTruncatedSubTopics( Long topicID ) throws Exception {

		logger.entering("TopicDetailsAction", "getTruncatedSubTopics");
		LinkedHashMap hash = new LinkedHashMap();
		LinkedHashMap subtopics = SolutionUtil.getInstance().getSubTopics(topicID);

		Set subtopicsSet = subtopics.entrySet();
		Iterator subtopicsIt = subtopicsSet.iterator();

		while ( subtopicsIt.hasNext() ) {

			Map.Entry entry = (Map.Entry)subtopicsIt.next();
			Long subtopicID = (Long)entry.getKey();
			String subtopicName = (String)entry.getValue();

			LinkedHashMap orgsubTopicsHash = SolutionUtil.getInstance().getSubTopics( subtopicID );
			LinkedHashMap truncSubTopic = truncateSubTopics( orgsubTopicsHash );
			logger.log(Level.FINEST, "subTopics for the topic {0} is {1}", new Object[]{subtopicID,truncSubTopic});
			hash.put( subtopicID, truncSubTopic );
		}
		logger.exiting("TopicDetailsAction", "getTruncatedSubTopics", hash);
		return hash;
	}

	/**
	 * Keeps sub-topics in order while their names, each counted with a ", " separator, fit in 24
	 * characters in total. The first name that pushes the total past 24 is dropped and replaced by
	 * the single marker entry -1 -> "truncated", and nothing after it is read. E.g. Hardware (10)
	 * and Printers (20) are kept, while Network would make 29, so the result is Hardware,
	 * Printers, then the marker. A first name over 22 characters yields only the marker.
	 */
	private LinkedHashMap truncateSubTopics( LinkedHashMap subTopicsHash ) {
		logger.entering("TopicDetailsAction", "truncateSubTopics", subTopicsHash);
		String checkTopicLength = null;
		LinkedHashMap truncSubTopic = new LinkedHashMap();
		Set subTopicsSet = subTopicsHash.entrySet();
		Iterator keys = subTopicsSet.iterator();
		while ( keys.hasNext() ) {
			Map.Entry entry = (Map.Entry)keys.next();
			Long topicID = (Long)entry.getKey();
			String topicName = (String)entry.getValue();
			if ( checkTopicLength == null ) {
				checkTopicLength = topicName+", ";
			} else {
				checkTopicLength = topicName+", "+checkTopicLength;
			}

			if ( checkTopicLength.length() > 24 ) {
				truncSubTopic.put( new Long(-1), "truncated");
				break;
			} else {
				truncSubTopic.put( topicID, topicName );
			}
		}
		logger.exiting("TopicDetailsAction", "truncateSubTopics", truncSubTopic);
		return truncSubTopic;
	}

	/**
	 * Builds the request summary: REQUESTID plus the CATEGORY, PRIORITY, LEVEL and STATUS names,
	 * looked up in the definition tables by the ids on the WorkOrderStates row. A name that is not
	 * found becomes "Not Assigned", so those four keys are always present. An empty result for the
	 * id throws a ServiceDeskException coded ER_NO_DATA_EXISTS; lookup failures propagate.
	 */
	private Hashtable setRequestProperties(Long requestID) throws Exception {
		
		Hashtable woHash = new Hashtable();
		Row row = new Row("WorkOrder");
		row.set("WORKORDERID", requestID);
		DataObject woDO = ResourcesUtil.getInstance().getPersistenceRemote().getForPersonality("WorkOrder", row);
		logger.log(Level.FINEST, "woDO : {0}", woDO);
		if (woDO.isEmpty()) {
			ServiceDeskException sde = new ServiceDeskException("WorkOrder does not exist.");
			sde.setErrorCode(ServiceDeskUtil.getInstance().getAdventNetErrorCode("ER_NO_DATA_EXISTS"));
			throw sde;
		} else {
			if (woDO.containsTable("WorkOrder")) {
				woHash.put("REQUESTID", requestID);
			}
		}
		Long categoryID = null;
		Long priorityID = null;
		Long levelID = null;
		Long statusID = null;
		// Without a WorkOrderStates table all four ids stay null, and the lookups below run with
		// null criteria values.
		if (woDO.containsTable("WorkOrderStates")) {
			Row wosRow = woDO.getFirstRow("WorkOrderStates");
			categoryID = (Long)wosRow.get("CATEGORYID");
			priorityID = (Long)wosRow.get("PRIORITYID");
			levelID = (Long)wosRow.get("LEVELID");
			statusID = (Long)wosRow.get("STATUSID");
		}
		String category = (String)DBUtilities.getInstance().getResultObject("CategoryDefinition", new Criteria(new Column("CategoryDefinition","CATEGORYID"), categoryID, QueryConstants.EQUAL), "CATEGORYNAME");
		String priority = (String)DBUtilities.getInstance().getResultObject("PriorityDefinition", new Criteria(new Column("PriorityDefinition","PRIORITYID"), priorityID, QueryConstants.EQUAL), "PRIORITYNAME");
		String level = (String)DBUtilities.getInstance().getResultObject("LevelDefinition", new Criteria(new Column("LevelDefinition","LEVELID"), levelID, QueryConstants.EQUAL), "LEVELNAME");
		String status = (String)DBUtilities.getInstance().getResultObject("StatusDefinition", new Criteria(new Column("StatusDefinition","STATUSID"), statusID, QueryConstants.EQUAL), "STATUSNAME");
		if (category != null) {
			woHash.put("CATEGORY", category);
		} else {
			woHash.put("CATEGORY", "Not Assigned");
		}
		if (priority != null) {
			woHash.put("PRIORITY", priority);
		} else {
			woHash.put("PRIORITY", "Not Assigned");
		}
		if (level != null) {
			woHash.put("LEVEL", level);
		} else {
			woHash.put("LEVEL", "Not Assigned");
		}
		if (status != null) {
			woHash.put("STATUS", status);
		} else {
			woHash.put("STATUS", "Not Assigned");
		}
		return woHash;
	}
	
	/**
	 * Splits the search text into lower-cased terms. Text outside quotes is broken on whitespace
	 * by getKeyWords, and a closed quoted phrase becomes one term that keeps both quote marks. An
	 * unclosed quote yields the text after it up to the next space. Traced: printer "paper jam"
	 * error gives printer, "paper jam", error, and "abc def gives abc, def. Null input returns
	 * null.
	 */
	private List splitWord(String word){
		if( word == null ){
			return null;
		}
		int index = word.indexOf("\"");
		List words = new ArrayList();
		if(index == -1){
			words.addAll(getKeyWords(word));
		}
		else{
			if(index > 0){
				String keyWord = word.substring(0, index);
				keyWord = keyWord.trim();
				if(!keyWord.equals(" ")){
					words.addAll(getKeyWords(keyWord));
				}
			}
			int nextIndex = 0;
			// Each pass handles the quote at index. nextIndex becomes the closing quote, or for an
			// unclosed quote the next space or the end of the text. The gap before the following
			// quote is then split into words.
			while(index!=-1){
				nextIndex = word.indexOf("\"",index+1);
				if(nextIndex==-1){
					nextIndex = word.indexOf(" ",index+1);
					if(nextIndex==-1){
						nextIndex = word.length();
					}
					String keyWord = word.substring(index+1, nextIndex);
					if(!keyWord.trim().equals("")){
						words.add(keyWord.toLowerCase());
					}
				}
				else{
					String keyWord = word.substring(index, nextIndex+1);
					if(!keyWord.trim().equals("")){
						words.add(keyWord.toLowerCase());
					}
				}
				index = word.indexOf("\"",nextIndex+1);
				if(index!=-1){
					int diff = index-nextIndex;
					if(diff>1){
						String keyWord = word.substring(nextIndex+1, index);
						keyWord = keyWord.trim();
						if(!keyWord.equals(" ")){
							words.addAll(getKeyWords(keyWord));
						}
					}	
				}
			}
			// Text after the last closing quote, or after the unclosed term, is split into words;
			// when the unclosed term ran to the end, nothing is left.
			if( (nextIndex != -1) && (nextIndex != word.length()) ){
				String keyWord = word.substring(nextIndex+1,word.length());
				keyWord = keyWord.trim();
				if(!keyWord.equals(" ")){
					words.addAll(getKeyWords(keyWord));
				}
			}
		}
	  return words;
	}

	/**
	 * Uses StringTokenizer's default delimiters (space, tab, newline, carriage return, form feed)
	 * and lower-cases each token; blank input gives an empty list.
	 */
	private static List getKeyWords(String word){
		List keyWords = new ArrayList();
		StringTokenizer tokenizer  = new StringTokenizer(word);
		while(tokenizer.hasMoreTokens()){
			String keyWord = tokenizer.nextToken();
			keyWords.add(keyWord.toLowerCase());
		}
		return keyWords;
	}

	/**
	 * The found solutions as the search page lists them: "solutionVector" (a Hashtable a solution:
	 * solutionID, title, desc, category, createdon, views, createdby), "solTotalCount", the shown
	 * range in "solutionHash" (solStartIndex, solLastIndex, solIndexRange) and "searchString".
	 */
	private void setSolutionVector(HttpServletRequest request, CVTableModelImpl model, String searchString) throws Exception {
		Vector solutions = new Vector();
		for (int row = 0; row < model.getRowCount(); row++) {
			Hashtable solution = new Hashtable();
			putValue(solution, "solutionID", model, row, "SOLUTIONID");
			putValue(solution, "title", model, row, "TITLE");
			putValue(solution, "category", model, row, "TOPICNAME");
			putValue(solution, "views", model, row, "NOOFHITS");
			putValue(solution, "createdby", model, row, "FIRST_NAME");
			solution.put("desc", SolutionUtil.getInstance().getTrimmedString((String) valueOf(model, row, "DESCRIPTION")));
			// createdon is left out of the row's table when the model has no CREATEDTIME, because
			// a Hashtable takes no null values.
			Long createdTime = (Long) valueOf(model, row, "CREATEDTIME");
			if (createdTime != null) {
				solution.put("createdon", DateTime.longdateToString(createdTime.longValue(), "MMM dd yyyy"));
			}
			solutions.add(solution);
		}
		HashMap range = new HashMap();
		range.put("solStartIndex", Integer.valueOf((int) model.getStartIndex()));
		// the end of the page asked for (the page shows it up to the total): Previous goes back a whole page from it
		range.put("solLastIndex", Integer.valueOf((int) (model.getStartIndex() + model.getPageLength() - 1)));
		range.put("solIndexRange", Integer.valueOf((int) model.getPageLength()));
		request.setAttribute("solutionVector", solutions);
		request.setAttribute("solutionHash", range);
		request.setAttribute("solTotalCount", Integer.valueOf((int) model.getTotalRecordsCount()));
		request.setAttribute("searchString", searchString);
	}

	/** The value of the model's first column of that name in the row, or null. */
	private Object valueOf(CVTableModelImpl model, int row, String columnName) {
		// Columns are matched by exact name on each call, so the lookup does not depend on column
		// order.
		for (int c = 0; c < model.getColumnCount(); c++) {
			if (columnName.equals(model.getColumnName(c))) {
				return model.getValueAt(row, c);
			}
		}
		return null;
	}

	/**
	 * Skips null values because Hashtable.put throws NullPointerException on them; a missing
	 * column or a null cell leaves the key absent for the page.
	 */
	private void putValue(Hashtable solution, String key, CVTableModelImpl model, int row, String columnName) {
		Object value = valueOf(model, row, columnName);
		if (value != null) {
			solution.put(key, value);
		}
	}

	/**
	 * Wraps each term from splitWord in asterisks and joins the terms with single spaces, e.g.
	 * printer and "paper jam" give *printer* *"paper jam"*. Text with no terms, such as only
	 * blanks, gives null. The caller passes only non-null text; null would make splitWord return
	 * null.
	 */
	private String getSearchString(String searchWord){
		List splitWords = splitWord(searchWord);
		String searchString = null;
		for( int i=0 ; i< splitWords.size() ; i++ ){
			if(searchString != null){
				searchString=searchString+" *"+splitWords.get(i)+"*";
			}
			else{
				searchString = "*"+splitWords.get(i)+"*";
			}
		}
		logger.log(Level.INFO, "searchString : {0}", searchString);
		return searchString;
	}
}
