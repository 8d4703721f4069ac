/*
 * Declares the operations that each response format implementation must provide. These cover
 * reading the request payload and single elements, resolving account and site names to ids, and
 * rendering data objects, tables, trees, maps and success or failure messages. All render and
 * append methods return Object, so the concrete structure is left to the implementation. Several
 * of them also take a format string.
 */
package com.calvodex.mspdesk.mspapi.util;

import com.adventnet.persistence.DataObject;
import com.adventnet.servicedesk.utils.TreeNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

/**
 * Utility methods to process data as per the format (XML or JSON)
 */
public interface MSPAPIFormatUtil
{
        public abstract String getData(HttpServletRequest request);

        public abstract String getAccountId(String accountName)
                throws Exception;

        public abstract String getSiteId(String siteName)
                throws Exception;

        public abstract Object renderOutputAsIDName(String idName, Map<Long, String> idNameMap, String idKey, String nameKey);

        /**
         * Entries in an AccountBasedMap come back sorted by account id when read through
         * get(index) from 0 to size()-1.
         */
        public abstract Object renderOutputAsIDName(String idName, AccountBasedMap accountMap, String idKey, String nameKey);

        public abstract String getElementValue(String element, String tagName)
                throws Exception;

        public abstract String getElementValue(String element, String tagName, boolean required, String def)
                throws Exception;

        public abstract Object renderDataObjectAsList(String groupName, DataObject dataObject, String moduleName, List columns, String format);

        public abstract Object renderDataObjectDetails(String groupName, DataObject dataObject, String moduleName, String format);

        public abstract Object renderTable(String headers[], ArrayList rowsData, String tableName, String format);

        /**
         * The overloads that take a DataType array receive it alongside the headers array; the
         * other overloads take no type information.
         */
        public abstract Object renderTable(String headers[], DataType types[], ArrayList rowsData, String tableName, String format);

        public abstract Object appendTable(Object table, String headers[], ArrayList rowsData, String tableName);

        public abstract Object appendTable(Object table, String headers[], DataType types[], ArrayList rowsData, String tableName);

        public abstract Object appendTable(Object table, Object nativeTable, String tableName);

        public abstract Object renderGroupTechs(ArrayList techMailList);

        public abstract Object renderRequestHistory(DataObject dataObject, Locale locale);

        public abstract Object renderConversations(ArrayList conversations, String format);

        /**
         * Unlike getElementValue, which takes the element as a String, this method takes it as
         * Object together with a format.
         */
        public abstract Properties getElementAsProperties(Object element, String format)
                throws Exception;

        public abstract Object renderSuccessMessageIntegration(HashMap paramsMap, String moduleName, String format, String message);

        public abstract Object renderSuccessMessage(HashMap paramsMap, String moduleName, String message, String format);

        public abstract Object renderSuccessMessage(List paramsList, String title, String message, String format)
                throws Exception;

        public abstract Object renderSuccessMessage(String params[], String paramsName[], String title, String message, String operation);

        public abstract Object renderFailureMessage(String message, String operation);

        public abstract Object renderMap(Map paramsMap, String title, String message, String format);

        public abstract Object renderTree(TreeNode rootNode, String headers[], String idColumn, String parentColumn);

        public abstract ArrayList getSubTableArray(String tableName, String columnName)
                throws Exception;

        public abstract ArrayList[] getAdditionalCostForUpdate(String additionalCost_str)
                throws Exception;

        public abstract Object renderHashMap(HashMap paramsMap, String title, String message, String format);

        /**
         * The two value kinds, text and array, that the typed renderTable and appendTable
         * overloads accept.
         */
        public static enum DataType
        {
                text, array;
        }

}
