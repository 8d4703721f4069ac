package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.facilities.kbase.util.FDSolutionUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.ServiceDeskException;
import com.adventnet.servicedesk.kbase.form.SolutionForm;

import java.util.Iterator;

/**
 * Solutions and their topics (KB_Topics, TopicHierarchy, Solution ...): the topic lists and
 * hierarchies the knowledge-base pages show (the facilities desk's FDSolutionUtil works on the same
 * tables and holds those members; this is its help-desk entry point) and a solution's details as
 * its form.
 */
public class SolutionUtil extends FDSolutionUtil {

	private static SolutionUtil solutionUtil = null;

	public static synchronized SolutionUtil getInstance() {
		if (solutionUtil == null) {
			solutionUtil = new SolutionUtil();
		}
		return solutionUtil;
	}

	/** The form a solution's details are put in (subclasses give their own kind). */
	protected SolutionForm getSolutionForm() throws Exception {
		return new SolutionForm();
	}

	/** The solution's details (its SolutionInfo personality) as its form; throws when there is no such solution. */
	public SolutionForm getSolutionDetails(Long solutionID) throws Exception {
		Row row = new Row("Solution");
		row.set("SOLUTIONID", solutionID);
		DataObject kbDO = DataAccess.getForPersonality("SolutionInfo", row);
		if (!kbDO.containsTable("Solution")) {
			throw new ServiceDeskException("Solution " + solutionID + " does not exist.");
		}
		return getSolutionDetails(kbDO, getSolutionForm(), solutionID);
	}

	/**
	 * Fills the form from the solution's rows: title, resolution, topic, public ("on" or null),
	 * keywords (joined with ", "), creator and last updater.
	 */
	protected SolutionForm getSolutionDetails(DataObject kbDO, SolutionForm solForm, Long solutionID) throws Exception {
		solForm.setSolutionID(solutionID);
		solForm.setTitle((String) kbDO.getFirstValue("Solution", "TITLE"));
		solForm.setResolution((String) kbDO.getFirstValue("Solution", "DESCRIPTION"));
		solForm.setTopicID((Long) kbDO.getFirstValue("Solution", "TOPICID"));
		if (kbDO.containsTable("SolutionInfo")) {
			solForm.setIsPublic(Boolean.TRUE.equals(kbDO.getFirstValue("SolutionInfo", "ISPUBLIC")) ? "on" : null);
		}
		if (kbDO.containsTable("SolutionCreationInfo")) {
			solForm.setOwnerID((Long) kbDO.getFirstValue("SolutionCreationInfo", "CREATEDBY"));
		}
		if (kbDO.containsTable("SolutionUpdationInfo")) {
			solForm.setLastModifiedBy((Long) kbDO.getFirstValue("SolutionUpdationInfo", "LASTUPDATEDBY"));
		}
		if (kbDO.containsTable("Solution_Keywords")) {
			StringBuilder keywords = new StringBuilder();
			for (Iterator it = kbDO.getRows("Solution_Keywords"); it.hasNext();) {
				keywords.append(keywords.length() == 0 ? "" : ", ").append(((Row) it.next()).get("KEYWORD"));
			}
			solForm.setKeywords(keywords.toString());
		}
		return solForm;
	}

	/** Deletes the solution with its details and keywords; false when there was no such solution. */
	protected boolean deleteSolution(Long solutionID) throws Exception {
		return DataAccess.delete(new Criteria(Column.getColumn("Solution", "SOLUTIONID"), solutionID, QueryConstants.EQUAL)) > 0;
	}
}
