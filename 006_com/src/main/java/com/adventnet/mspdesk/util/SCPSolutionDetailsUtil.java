/*
 * Narrows the popular-solutions list for a requester who belongs to no account to the solutions
 * visible without an account, and otherwise defers to SolutionDetailsUtil. The singleton is built
 * lazily in a holder class and reached through getInstance.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.kbase.util.SCPSolutionUtil;
import com.adventnet.servicedesk.kbase.util.SolutionDetailsUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ResourcesUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;

import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SCPSolutionDetailsUtil extends SolutionDetailsUtil{
	private static Logger logger = Logger.getLogger(SCPSolutionDetailsUtil.class.getName());
	private static class ObjectHolder{

		static public SCPSolutionDetailsUtil instance=new SCPSolutionDetailsUtil();
	}
	

	public static SCPSolutionDetailsUtil getInstance()
	{
		return ObjectHolder.instance;
	}
	
	/**
	 * Handles a current user who exists but has no requester account here. Such a user gets an
	 * empty data object if no solutions are visible without an account, the unfiltered popular
	 * query if the set holds -1L, or that query limited by a subquery over the set's ids. Any
	 * other user gets the superclass result. Any exception is logged and null is returned.
	 */
	@Override
	public DataObject getPopularSolutions( int count, boolean asc )
	{
		try
		{
			Long userId = ServiceDeskUtil.getInstance().getUserId();
			if(userId!=null)
			{
				Long accId = SCPAccountUtil.getInstance().getRequesterAccount(userId);
				if(accId==null)
				{
					DataObject solDo =  ResourcesUtil.getInstance().constructDataObject();
					Set solIds = SCPSolutionUtil.getInstance().getSolutionsForAccount(null);
					// An empty set skips the query, so the empty data object built above is
					// returned.
					if(!solIds.isEmpty())
					{
						SelectQuery sq = getPopularSolutionsSelectQuery( count, asc );
						if(!solIds.contains(-1L))
						{
							SelectQuery solutionQuery = new SelectQueryImpl(Table.getTable("Solution"));
							Column solIdColumn = Column.getColumn("Solution", "SOLUTIONID");
							solutionQuery.addSelectColumn(solIdColumn);
							Criteria solCrit = new Criteria(solIdColumn, solIds.toArray(), 8);
							solutionQuery.setCriteria(solCrit);
							DerivedColumn dc = new DerivedColumn("SOLUTIONID", solutionQuery);
							Criteria crit = sq.getCriteria();
							crit = crit.and(new Criteria(solIdColumn, dc, 8));
							sq.setCriteria(crit);
						}
						solDo = DataAccessUtil.getInstance().get(sq);
					}
					return solDo;
				}
			}
			return super.getPopularSolutions( count, asc );
		}
		catch (Exception ex)
		{
			logger.log(Level.INFO, "Exception occured while fetching popular solutions in SCPSolutionDetailsUtil : {0}",ex);
		}
		return null;
	}
}
