/*
 * Vetoes any alter that would shrink the EMAILID column of AaaContactInfo and passes every other
 * alter to the default listener.
 */
package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.ColumnDefinition;
import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.AlterTableQuery;

public class CustomDDChangeListener extends DefaultDDChangeListener
{

	// re-write the method to block unwanted DD_Changes
	public boolean preInvokeForAlterTable(AlterTableQuery atq) throws Exception
	{
		String columnName=atq.getColumnName();
		String tableName=atq.getTableName();
		if(tableName.equals("AaaContactInfo") && columnName!=null && columnName.equals("EMAILID"))
		{
			TableDefinition tab=MetaDataUtil.getTableDefinitionByName(atq.getTableName());
			ColumnDefinition colDef=tab.getColumnDefinitionByName(columnName);
			// For example, a current max length of 100 against a requested 50 returns false, so
			// that change is ignored.
			if(colDef.getMaxLength()>atq.getMaxLength())
			{	
				//reducing the size of EMAILID is ignored
				return false;  
			}
		}	
		// Delegating keeps the default step that makes a newly added unique-value-generation
		// column nullable.
		return super.preInvokeForAlterTable(atq);	
	}
}
