package com.adventnet.servicedesk.kbase.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.ArrayList;
import java.util.Iterator;

/** Details of the solutions: their approval statuses (Sol_StatusDefinition), a solution's rows, a topic's solutions. */
public class SolutionDetailsUtil {

	private static SolutionDetailsUtil solutionDetailsUtil = null;

	public static synchronized SolutionDetailsUtil getInstance() {
		if (solutionDetailsUtil == null) {
			solutionDetailsUtil = new SolutionDetailsUtil();
		}
		return solutionDetailsUtil;
	}

	/** The id of the solution status of that name (any case), or null (ServiceDeskUtil keeps the statuses). */
	public Long getSolutionStatusId(String status) throws Exception {
		return ServiceDeskUtil.getInstance().getSolutionStatusId(status);
	}

	/** The solution's rows as the solution list shows them (ServiceDeskUtil builds that query). */
	public DataObject getSolutionDataObject(Long solutionId) throws Exception {
		return ServiceDeskUtil.getInstance().getSolutionDataObject(solutionId);
	}

	/**
	 * Whether a visitor who is not logged in (a customer portal) may read the solution: it is
	 * public, approved and not in the trash.
	 */
	public boolean isNonLoginViewableSolution(Long solutionId) throws Exception {
		DataObject info = DataAccess.get("SolutionInfo", new Criteria(Column.getColumn("SolutionInfo", "SOLUTIONID"), solutionId, QueryConstants.EQUAL));
		Row infoRow = info.getFirstRow("SolutionInfo");
		if (infoRow == null || !Boolean.TRUE.equals(infoRow.get("ISPUBLIC")) || infoRow.get("DELETEDTIME") != null) {
			return false;
		}
		Row solution = DataAccess.get("Solution", new Criteria(Column.getColumn("Solution", "SOLUTIONID"), solutionId, QueryConstants.EQUAL)).getFirstRow("Solution");
		DataObject approved = DataAccess.get("Sol_StatusDefinition", new Criteria(Column.getColumn("Sol_StatusDefinition", "STATUSNAME"), "Approved", QueryConstants.EQUAL, false));
		Row approvedRow = approved.getFirstRow("Sol_StatusDefinition");
		return solution != null && approvedRow != null && approvedRow.get("STATUSID").equals(solution.get("STATUSID"));
	}

	/** The ids of the solutions filed under the topic. */
	public ArrayList<Long> getSolutionsForTopic(Long topicId) throws Exception {
		ArrayList<Long> ids = new ArrayList<Long>();
		DataObject dob = DataAccess.get("Solution", new Criteria(Column.getColumn("Solution", "TOPICID"), topicId, QueryConstants.EQUAL));
		for (Iterator it = dob.getRows("Solution"); it.hasNext();) {
			ids.add((Long) ((Row) it.next()).get("SOLUTIONID"));
		}
		return ids;
	}
}
