// Stand-in for the maker's data framework (no registry serves it): the personality configuration.
// A personality is taken as a dominant table with the tables whose foreign keys refer to it.
package com.adventnet.persistence.personality.internal;

import com.adventnet.ds.query.SelectQuery;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;

public interface PCInfo {
	void initialize(PCInfo other) throws DataAccessException;

	void initializePersonalityConfiguration(String moduleName, URL url) throws DataAccessException;

	DataObject getPersonalityConfiguration(String personalityName) throws DataAccessException;

	List getConstituentTables(String personalityName) throws DataAccessException;

	List getConstituentTables(List personalityNames) throws DataAccessException;

	List getContainedPersonalities(String tableName) throws DataAccessException;

	List getPersonalities(List tableNames) throws DataAccessException;

	List getDominantPersonalities(List tableNames) throws DataAccessException;

	String getDominantTableForPersonality(String personalityName) throws DataAccessException;

	void addPersonalities(String moduleName, DataObject personalityDO) throws DataAccessException;

	List getPersonalityNames(String moduleName) throws DataAccessException;

	DataObject getEntirePersonalityConfiguration(String moduleName) throws DataAccessException;

	void removePersonality(String personalityName) throws DataAccessException;

	void removePersonalityConfiguration(String moduleName) throws DataAccessException;

	boolean isIndexed(String dominantTableName) throws DataAccessException;

	LinkedHashMap getSelectQueryTemplates(String moduleName) throws DataAccessException;

	boolean isPartOfPersonality(String tableName) throws DataAccessException;

	SelectQuery getSelectQuery(String personalityName) throws DataAccessException;

	String getDominantTable(String tableName) throws DataAccessException;

	DataObject getEntireConfigForDominantTable(String dominantTableName) throws DataAccessException;
}
