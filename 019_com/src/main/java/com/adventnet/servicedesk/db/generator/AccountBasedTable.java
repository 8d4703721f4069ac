/*
 * Holds, as a simple bean, the settings for one account-based table: the tables that must exist
 * and must not exist, the joins to add, the column to filter on, whether global items are added,
 * and a session attribute name. It only stores and prints these values, and its getters return
 * exactly what the setters were given.
 */
package com.adventnet.servicedesk.db.generator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Join;

import java.util.Arrays;

public class AccountBasedTable
	{
		private String[] tablesToExist;
		private String[] tablesToNotExist;
		private Join[] joins;
		private Column criteriaColumn;
		
		/**
		 * The array is stored as given, without copying, so later changes by the caller show up
		 * here.
		 */
		public void setTablesToExist(String[] tablesToExist)
		{
		this.tablesToExist=tablesToExist;
		}
		public void setTablesToNotExist(String[] tablesToNotExist)
		{
		this.tablesToNotExist=tablesToNotExist;
		}
		public void setJoins(Join[] joins)
		{
		this.joins=joins;
		}
		public void setCriteriaColumn(Column criteriaColumn)
		{
		this.criteriaColumn=criteriaColumn;
		}
		public void setAddGlobalItems(boolean addGlobalItems)
		{
			this.addGlobalItems=addGlobalItems;
		}
		public void setSessionAttribute(String attribute)
		{
			this.attribute=attribute;
		}
		public String[] getTablesToExist()
		{
		return tablesToExist;
		}
		public String[] getTablesToNotExist()
		{
		return tablesToNotExist;
		}
		public Join[] getJoins()
		{
		return joins;
		}
		public Column getCriteriaColumn()
		{
		return criteriaColumn;
		}
		public boolean getAddGlobalItems()
		{
			return addGlobalItems;
		}
		public String getSessionAttribute()
		{
			return attribute;
		}
		/**
		 * Arrays.toString prints a null array as "null", so unset fields still print.
		 */
		public String toString()
		{
		StringBuffer buffer=new StringBuffer("AccountBasedTables[");
		buffer.append("Tables to Exist [ "+Arrays.toString(getTablesToExist())+" ]\n");
		buffer.append("Tables to not Exist [ "+Arrays.toString(getTablesToNotExist())+" ]\n");
		buffer.append("Criteria Column [ "+criteriaColumn+" ]\n");
		buffer.append("Joins [ "+Arrays.toString(getJoins())+" ] ]");
		buffer.append("AddGlobalItem :"+addGlobalItems);
		buffer.append("SessionAttribute :"+attribute);
		return buffer.toString();
		}
		/**
		 * Until the setters are called, global items are not added and no session attribute is
		 * named.
		 */
		private boolean addGlobalItems=false;
		private String attribute=null;
	}
