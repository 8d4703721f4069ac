/*
 * Specializes XML2DOUpdater for CIS configuration files, and names the population handler class it
 * uses. When a diff is handled, it loads the file's CIS extension parameters from the database. It
 * groups them per CI name into a SegmentationParameters owned by the current module, then passes
 * those with the diff to CISUtil.setCrid. handleDiff runs the query and getExtensionParameters
 * builds each CI's name-value map.
 */
package com.adventnet.updatemgr.conf;

import com.adventnet.cis.service.CISException;
import com.adventnet.cis.service.SegmentationParameters;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.updatemgr.util.CISUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class CISXML2DOUpdater extends XML2DOUpdater {
	
	private static Logger logger = Logger.getLogger(CISXML2DOUpdater.class.getName());
	
	@Override
	protected String getHandlerClass() {
		logger.log(Level.INFO,"getHandlerClass :: Returning :: com.adventnet.persistence.xml.CISPopulationHandler");
		return "com.adventnet.persistence.xml.CISPopulationHandler";
	}

	@Override
	protected void handleDiff(DataObject xmldiff, Row cfRow) throws Exception {
		SegmentationParameters segParams=new SegmentationParameters();
		segParams.setOwnerModuleName(this.module);
		//ConfFile -> CISExtensionParameters -> CISExtensionParameter
		SelectQuery sql=new SelectQueryImpl(new Table("ConfFile"));
		// Both joins are inner, so a CISExtensionParameters row with no CISExtensionParameter rows
		// drops out, as does a file with none at all.
		Join cfToCIS = new Join("ConfFile",
				"CISExtensionParameters", 
				new String[]{"FILEID"},
				new String[]{"FILEID"},
				Join.INNER_JOIN);
		sql.addJoin(cfToCIS);
		Join cisToParams = new Join("CISExtensionParameters",
				"CISExtensionParameter", 
				new String[]{"FILEID","CINAME"},
				new String[]{"FILEID","CINAME"},
				Join.INNER_JOIN);
		sql.addJoin(cisToParams);
		
		sql.addSelectColumn(new Column(null, "*")) ; 
		Criteria criteria = new Criteria(new Column("ConfFile", "FILEID"), cfRow.get("FILEID"), QueryConstants.EQUAL);
		sql.setCriteria(criteria);
		DataObject confFile = DataAccess.get(sql);
		// The table is absent when the file has no extension parameters; setCrid is then still
		// called, with no extension parameters set.
		if(confFile.getTableNames().contains("CISExtensionParameters")){
			Iterator rowIterator=confFile.getRows("CISExtensionParameters");
			HashMap map=new HashMap();
			while(rowIterator.hasNext()){
				Row row=(Row)rowIterator.next();
				String ciName=(String)row.get("CINAME");
				logger.log(Level.FINEST,"CINAME:{0}",ciName);
				// The result maps CINAME to a NAME-to-VALUE map, e.g. CI "A" with rows x=1 and y=2
				// gives {A={x=1, y=2}}; a repeated CINAME or NAME keeps the last one read.
				map.put(ciName,getExtensionParameters(row,confFile));
			}
			segParams.setExtensionParameters(map);
		}
		CISUtil.setCrid(segParams,xmldiff);
	}

	private HashMap getExtensionParameters(Row row,DataObject confFile)throws CISException {
		try {
		ArrayList list=new ArrayList();
		list.add("CISExtensionParameters");
		list.add("CISExtensionParameter");
		logger.log(Level.FINEST,"TableNames:{0}",confFile.getTableNames());
		// Asks confFile for the rows of the two parameter tables that belong to this row, so the
		// loop below reads only this CI's parameters.
		DataObject extParams= confFile.getDataObject(list,row);
		logger.log(Level.FINEST,"CISExtensionParameters:{0}",extParams);
		Iterator rowIterator=extParams.getRows("CISExtensionParameter");
		HashMap map=new HashMap();
		while(rowIterator.hasNext()) {
			Row extRow=(Row)rowIterator.next();
			String name=(String)extRow.get("NAME");
			String value=(String)extRow.get("VALUE");
			logger.log(Level.FINEST,"ExtensionParameter name:{0}",name);
			logger.log(Level.FINEST,"ExtensionParameter value:{0}",value);
			map.put(name,value);
		}
		return map;
		}
		catch(Exception exc){
			// Any failure, including from the lookup or row access, reaches the caller as a
			// CISException wrapping the original.
			throw new CISException(exc);
		}
	}

}
