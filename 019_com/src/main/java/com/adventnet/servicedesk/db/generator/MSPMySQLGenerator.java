/*
 * Turns Query objects into MySQL SELECT text, first passing each query through
 * MSPSQLGenerator.getQueryForMSP and generating SQL for the result.
 */
package com.adventnet.servicedesk.db.generator;

import com.adventnet.db.adapter.mysql.MysqlSQLGenerator;
import com.adventnet.ds.query.Query;
import com.adventnet.ds.query.QueryConstructionException;

public class MSPMySQLGenerator extends MysqlSQLGenerator
{

	public MSPMySQLGenerator()
	{
		generator = new MSPSQLGenerator();
	}
	public String getSQLForSelect(Query query) throws QueryConstructionException
	{
		query = generator.getQueryForMSP(query);
		return super.getSQLForSelect(query);
	}
    	/**
    	 * The null initializer runs before the constructor body, so the generator set there stays.
    	 */
    	private MSPSQLGenerator generator = null;	

}
