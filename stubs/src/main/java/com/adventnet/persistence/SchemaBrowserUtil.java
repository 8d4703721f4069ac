// Stand-in for the maker's data framework (no registry serves it): the schema browser: the data dictionaries of the modules, here all read from the database catalog.
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.DataDictionary;
import com.adventnet.db.persistence.metadata.MetaDataException;
import com.adventnet.db.persistence.metadata.util.MetaDataInfo;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import java.util.ArrayList;
import java.util.List;

public final class SchemaBrowserUtil {
	private static boolean ready;
	private static final WritableDataObject SB_DO = new WritableDataObject();

	private SchemaBrowserUtil() {
	}

	public static void init() {
		ready = true;
	}

	public static void setReady(boolean value) {
		ready = value;
	}

	public static boolean isReady() {
		return ready;
	}

	public static DataDictionary getDataDictionary(String moduleName) throws MetaDataException {
		return MetaDataUtil.getDataDictionary(moduleName);
	}

	/** The catalog is read when asked; nothing to load. */
	public static void loadAllDDs() {
		MetaDataUtil.removeDataDictionaryConfiguration(null);
	}

	public static void loadAllModuleDD() {
		loadAllDDs();
	}

	public static void loadAllModuleDDInMetaDataInfo(MetaDataInfo info) {
		info.setLoaded(true);
	}

	/** The schema browser's rows (none are kept: the catalog is the schema). */
	public static DataObject getSBDO() {
		return SB_DO;
	}

	/**
	 * The schema browser's rows of a data dictionary: none (the catalog is the schema, so a new
	 * table needs no rows besides the table itself).
	 */
	public static DataObject getDOForDataDictionary(DataDictionary dd) throws MetaDataException {
		return new WritableDataObject();
	}

	public static List updateSBWithPCData(DataObject personalityDO) {
		return new ArrayList();
	}

	public static void dumpData() {
		java.util.logging.Logger.getLogger(SchemaBrowserUtil.class.getName()).info("Tables: " + MetaDataUtil.getAllTableNames());
	}
}
