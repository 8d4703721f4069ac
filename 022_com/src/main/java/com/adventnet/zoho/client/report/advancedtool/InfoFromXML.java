package com.adventnet.zoho.client.report.advancedtool;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One <Query> of the advanced upload tool's XML file: the query (or, for MongoDB, the collection,
 * fields, alias mapping and find filter), the target database and table, how rows are imported
 * (import type, matching and selected columns, rows to skip, batch and queue sizes) and the ids of
 * the queries whose upload must finish first (same or related target tables).
 */
public class InfoFromXML
{
	private int id;
	private String query;
	private String dbName;
	private String tableName;
	private String importType;
	private String matchingCols;
	private String selectCols;
	private int skipTop;
	private int batchSize = 10000;
	private int queueSize = 10;
	private boolean batchImport = true;
	private String collectionName;
	private String fields;
	private String alias;
	private final Set<Integer> dependentQueries = new LinkedHashSet<Integer>();

	/** The folder of the per-query write and import statistics (temp_logs in the working folder), made when missing. */
	public static String getTempLogFolderName()
	{
		File folder = new File("temp_logs");
		folder.mkdirs();
		return folder.getPath();
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getQuery()
	{
		return query;
	}

	public void setQuery(String query)
	{
		this.query = query;
	}

	public String getDbName()
	{
		return dbName;
	}

	public void setDbName(String dbName)
	{
		this.dbName = dbName;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public String getImportType()
	{
		return importType;
	}

	public void setImportType(String importType)
	{
		this.importType = importType;
	}

	public String getMatchingCols()
	{
		return matchingCols;
	}

	public void setMatchingCols(String matchingCols)
	{
		this.matchingCols = matchingCols;
	}

	public String getSelectCols()
	{
		return selectCols;
	}

	public void setSelectCols(String selectCols)
	{
		this.selectCols = selectCols;
	}

	public int getSkipTop()
	{
		return skipTop;
	}

	public void setSkipTop(int skipTop)
	{
		this.skipTop = skipTop;
	}

	public int getBatchSize()
	{
		return batchSize;
	}

	public void setBatchSize(int batchSize)
	{
		this.batchSize = batchSize;
	}

	public int getQueueSize()
	{
		return queueSize;
	}

	public void setQueueSize(int queueSize)
	{
		this.queueSize = queueSize;
	}

	/** False when the XML says batchimport="false": all rows go in one import. */
	public boolean getBatchImport()
	{
		return batchImport;
	}

	public void setBatchImport(String batchImport)
	{
		this.batchImport = !"false".equalsIgnoreCase(batchImport.trim());
	}

	public String getCollectionName()
	{
		return collectionName;
	}

	public void setCollectionName(String collectionName)
	{
		this.collectionName = collectionName;
	}

	public String getFields()
	{
		return fields;
	}

	public void setFields(String fields)
	{
		this.fields = fields;
	}

	public String getAlias()
	{
		return alias;
	}

	public void setAlias(String alias)
	{
		this.alias = alias;
	}

	public Set<Integer> getDependentQueries()
	{
		return dependentQueries;
	}
}
