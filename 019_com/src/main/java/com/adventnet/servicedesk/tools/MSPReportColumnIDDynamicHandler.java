/*
 * Combines a caller's criteria with a condition on UVHValues FILEID, tested against a subquery of
 * ConfFile file IDs whose URL is one of two custom report paths.
 */
package com.adventnet.servicedesk.tools;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.DerivedColumn;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;

import java.util.ArrayList;
import java.util.logging.Logger;

public class MSPReportColumnIDDynamicHandler extends SDReportColumnIDDynamicHandler {
	private static final String CLASS_NAME = MSPReportColumnIDDynamicHandler.class.getName();
    private static Logger logger = Logger.getLogger(CLASS_NAME);
	
	/**
	 * The caller must use the returned criteria, because reassigning the parameter does not change
	 * the caller's reference.
	 */
	protected Criteria updateDuplicateCriteria(Criteria cri){
		//Exclude the values coming from the custom report configuration files
    	SelectQueryImpl excludeFilesSQL = new SelectQueryImpl(Table.getTable("ConfFile"));
    	excludeFilesSQL.addSelectColumn(Column.getColumn("ConfFile", "FILEID"));
    	ArrayList<String> excludedFiles = new ArrayList<String>();
    	excludedFiles.add("file:${server.home}/conf/Helpdesk/custom_reports.xml");
    	excludedFiles.add("file:${server.home}/conf/Helpdesk/archiveReq_custom_reports.xml");
    	// Operator code 8 compares each ConfFile URL against both listed paths at once.
    	excludeFilesSQL.setCriteria(new Criteria(Column.getColumn("ConfFile", "URL"),excludedFiles.toArray(),8));
    	// Wrapping the subquery lets its FILEID results serve as the outer condition's value.
    	DerivedColumn derivedColumn = new DerivedColumn("FILEID",excludeFilesSQL);
    	// ANDing keeps every filter already in cri in force.
    	cri = cri.and(Column.getColumn("UVHValues","FILEID"), derivedColumn, 9);
		return cri;
    }
}
