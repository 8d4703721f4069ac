/*
 * Reads a DataSet row by row into a map from USER_ID to FIRST_NAME, keeping row order through
 * LinkedHashMap. A repeated USER_ID keeps its first position but holds the last name read.
 */
package com.adventnet.mspdesk.util;

import com.adventnet.ds.query.DataSet;
import com.calvodex.servicedesk.utils.SDQueryExecutor;

import java.sql.SQLException;
import java.util.LinkedHashMap;

class UserFirstNameMapTransformer implements SDQueryExecutor.SDDataSetTransformer<LinkedHashMap> 
{

  final MSPDeskUtil mspDeskUtil;

  UserFirstNameMapTransformer(final MSPDeskUtil mspDeskUtil)
  {
    this.mspDeskUtil = mspDeskUtil;
  }

  @Override
  public LinkedHashMap transform(final DataSet dataSet) throws SQLException
  {
    final LinkedHashMap<Long, String> tempMap = new LinkedHashMap<>();
    while(dataSet.next())
    {
      tempMap.put(dataSet.getLong("USER_ID"), dataSet.getString("FIRST_NAME"));
    }
    return tempMap;
  }

}
