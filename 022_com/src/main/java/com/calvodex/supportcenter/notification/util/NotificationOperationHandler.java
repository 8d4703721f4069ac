package com.calvodex.supportcenter.notification.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.ejb.PersistenceRemote;
import com.adventnet.servicedesk.util.CacheUtil;
import com.adventnet.servicedesk.utils.DataAccessUtil;
import com.adventnet.servicedesk.utils.ServiceDeskUtil;
import com.calvodex.supportcenter.notification.persistence.ChangeColumnHandler;
import com.calvodex.supportcenter.notification.persistence.ColumnHandler;
import com.calvodex.supportcenter.notification.persistence.CustomNotificationHandler;
import com.calvodex.supportcenter.notification.persistence.RowHandler;
import com.calvodex.supportcenter.notification.persistence.TableHandler;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Singleton that reads NotificationHandler.xml once into per-table ChangeColumnHandler lists, then
 * turns changed DataObjects into notification rows.
 */
public class NotificationOperationHandler{

	private Logger logger = Logger.getLogger(NotificationOperationHandler.class.getName());
	private Element rootElement = null;
	//tableName vs ChangeColumnHandlers
	private HashMap<String,ArrayList>tableMap;
	//tableName Vs HandlerClass
	private HashMap<String,String>handlersMap;
	private static NotificationOperationHandler notif = null;

	private NotificationOperationHandler()
	{
		try
		{
			// A load failure is only printed, and getInstance still caches this instance, so the
			// XML is never re-read.
			loadXML();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	public static synchronized NotificationOperationHandler getInstance()
	{
		if(notif == null)
		{
			notif = new NotificationOperationHandler();
		}
		return notif;
	}
	/**
	 * Parsed once and cached. Path example: with jboss.home.dir /opt/jb this reads
	 * /opt/jb/server/default/conf/NotificationHandler.xml.
	 */
	private Element getRootElement() throws Exception
	{
		if(rootElement != null)
		{
			return rootElement;
		}
		FileInputStream fileStream=null;
		try
		{
			StringBuffer filePath = new StringBuffer(System.getProperty("jboss.home.dir"));
			filePath.append(File.separator).append("server").append(File.separator).append("default").append(File.separator).append("conf").append(File.separator).append("NotificationHandler.xml");
			fileStream = new FileInputStream(filePath.toString());
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general and parameter entities are not resolved, so parsing reads only this
			// file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		  	DocumentBuilder builder = factory.newDocumentBuilder();
		  	Document document = builder.parse( fileStream );
		  	rootElement = document.getDocumentElement();
		}
		finally
		{
			// Closed even when parsing throws, and rootElement then stays null so a later call
			// parses again.
			if(fileStream != null)
			{
				fileStream.close();
			}
		}
		return rootElement;
	}
	/**
	 * Attribute names match case-insensitively; the first match wins and null means absent.
	 */
	private String getNodeAttributeValue(String attrName,Node childNode)
	{
		NamedNodeMap attrs = childNode.getAttributes();
		for(int y=0; y<attrs.getLength() ; y++ )
		{
			Node attr = attrs.item(y);
			if( attr.getNodeName().equalsIgnoreCase(attrName))
			{
				return attr.getNodeValue();
			}
   		}
		return null;
	}
	//this methods uses the rootElement ,parses each table & its changeCols
	private void loadXML() throws Exception
	{
		Node tableNode = null;
		tableNames = new HashSet<String>();
		tableMap = new HashMap<String,ArrayList>();
		handlersMap = new HashMap<String,String>();
		NodeList tableList = getRootElement().getChildNodes();
		//Iteration fetches out each table Node
		for(int i=0;i<tableList.getLength();i++)
		{
			tableNode = tableList.item(i);
			if(tableNode.getNodeName().equals("Table"))
			{
				String tableName = getNodeAttributeValue("name",tableNode);
				tableNames.add(tableName);
				//Fetching out ChangeColumns for each table
				NodeList chgColumns = tableNode.getChildNodes();
				ArrayList chgColumnsList = new ArrayList();
				for(int k=0;k<chgColumns.getLength();k++)
				{
					Node chgColumnNode = chgColumns.item(k);
					if(chgColumnNode.getNodeName().equals("ChangeColumn"))
					{
						//Parse the changeColumns to get out the required info
						HashMap chgAttrMap = getAttributesMap(chgColumnNode);
						String chgColumn= (String) chgAttrMap.get("name");
						
						String mappingTable = (String)chgAttrMap.get("mappingTable");
						String mappingColumn = (String)chgAttrMap.get("mappingColumn");
						String condColumn = (String)chgAttrMap.get("condColumn");
						Object condValue = chgAttrMap.get("condValue");
						ChangeColumnHandler chgcolHandler=null;
						// A missing or empty mappingTable selects the unconditional handler, whose
						// condValue the caller treats as "no condition".
						if(mappingTable != null && !mappingTable.equals(""))
						{
							chgcolHandler= new ChangeColumnHandler(tableName,chgColumn,mappingTable,mappingColumn,condColumn,condValue);
						}
						else
						{
							chgcolHandler= new ChangeColumnHandler(tableName,chgColumn);
						}
						chgColumnsList.add(chgcolHandler);
						NodeList addTablesList = chgColumnNode.getChildNodes();
						addTableHandlers(addTablesList,chgColumn,chgcolHandler);
					}
				}
				tableMap.put(tableName,chgColumnsList);
			}
		}
	}
	/**
	 * Unlike getNodeAttributeValue, keys here are case-sensitive attribute names.
	 */
	private HashMap getAttributesMap(Node attrNode)
	{
		HashMap attrMap = new HashMap();
		NamedNodeMap attrs = attrNode.getAttributes();
		for(int i=0; i<attrs.getLength() ; i++ )
		{
			Attr attribute = (Attr)attrs.item(i);
			attrMap.put(attribute.getName(),attribute.getValue());
   		}
		return attrMap;
	}
	//Meant for anyAddTable node
	private void addTableHandlers(NodeList addTablesList,String chgColumn,ChangeColumnHandler chgcolHandler)
	{
		//Parse the addTableNode and subsequent addRows and add to this Handler
		for( int j=0; j<addTablesList.getLength(); j++)
		{

			Node addTableNode = addTablesList.item(j);

			if(addTableNode.getNodeName().equals("AddTable"))
			{
				String addTblName = getNodeAttributeValue("name",addTableNode);
				TableHandler tbHandler = chgcolHandler.addTableHandler(chgColumn);
				NodeList rowList = addTableNode.getChildNodes();
				boolean nestedScanned = false;
				for( int l=0; l< rowList.getLength(); l++)
				{
					Node rowNode = rowList.item(l);
					if(rowNode.getNodeName().equals("AddRow"))
					{
						RowHandler rowHandler = tbHandler.addRowHandler(addTblName);
						NodeList columnList = rowNode.getChildNodes();
						for( int m=0; m< columnList.getLength(); m++)
						{
							Node colNode = columnList.item(m);
							if(colNode.getNodeName().equals("AddColumn"))
							{
								HashMap colAttrMap = getAttributesMap(colNode);
								String colName = (String) colAttrMap.get("name");

								Object colValue = colAttrMap.get("value");
								String colRefTable = (String)colAttrMap.get("refTable");
								String colRefColumn = (String)colAttrMap.get("refColumn");

								String colQryTable = (String)colAttrMap.get("qryTable");
								String colQryColumn = (String)colAttrMap.get("qryColumn");

								// Precedence: qryTable beats refTable, which beats the literal
								// value.
								if(colQryTable != null && !"".equals(colQryTable))
								{
									rowHandler.addColumnHandler(colName, colRefTable,colRefColumn,colQryTable,colQryColumn);
								}
								else if(colRefTable != null && !"".equals(colRefTable))
								{
									rowHandler.addColumnHandler(colName, colRefTable,colRefColumn);
								}									
								else
								{
									rowHandler.addColumnHandler(colName,colValue);
								}
							}
						}
					}

					//Nested AddTable nodes are handled recursively
					else if(!nestedScanned && rowNode.getNodeName().equals("AddTable"))
					{
						nestedScanned = true;
						// This rescans the current AddTable's whole child list, so AddTable and
						// Handler nodes found there attach to the same ChangeColumnHandler.
						addTableHandlers(rowList,chgColumn,chgcolHandler);
					}
				}
			}
			else if(addTableNode.getNodeName().equals("Handler"))
			{
				//className attribute value
				String handlerClass = getNodeAttributeValue("className",addTableNode);
				// Keyed by the Table name, not the ChangeColumn, so the last Handler read for a
				// table wins.
				handlersMap.put(chgcolHandler.getTableName(),handlerClass);
			}
		}
	}
	/**
	 * Builds one notification DataObject for all configured tables in daob and stores it only if
	 * every needed row could be built.
	 */
	public void addNotificationDO(DataObject daob, PersistenceRemote proxy) throws Exception
	{
		List tablesList = daob.getTableNames();
		// Tables not named in the XML are not examined.
		tablesList.retainAll(tableNames);
		DataObject notifDO = proxy.constructDataObject();
		// Shared by every table and row. Once false, no more rows are built, later custom handlers
		// are skipped and nothing is stored.
		boolean persistDO = true;
		for(int i=0;i<tablesList.size();i++)
		{
			String tbName = (String) tablesList.get(i);
			Iterator rowItr = daob.getRows(tbName);
			Long loggedInUserId = ServiceDeskUtil.getInstance().getUserId();
			while(rowItr.hasNext())
			{
				Row daobRow = (Row)rowItr.next();
				ArrayList chgcolHandlerList = tableMap.get((String)tablesList.get(i));
				for(int j=0;j<chgcolHandlerList.size();j++)
				{
					ChangeColumnHandler chgcolHandler = (ChangeColumnHandler) chgcolHandlerList.get(j);
					String chgColumn = chgcolHandler.getInterestedColumn();
					Boolean canAdd=false;
					Object condMatchValue=null;
					Object condValue = chgcolHandler.getCondValue();
					
					//If (old != new) || if( new != null and insert)
					if( (daobRow.getOriginalValue(chgColumn) == null ? daobRow.get(chgColumn) != null : !daobRow.getOriginalValue(chgColumn).equals(daobRow.get(chgColumn))) || 
							(daobRow.getOperationIndex() == 1 && daobRow.get(chgColumn) != null))
					{
						// With a condition, look up mappingTable where condColumn equals condValue
						// and notify only if the new value equals its mappingColumn. Example: a
						// lookup returning 5 matches only a new value of 5.
						if(condValue != null)
						{
							String mappingTable = chgcolHandler.getMappingTable();
							String mappingColumn = chgcolHandler.getMappingColumn();
							String condColumn = chgcolHandler.getCondColumn();
							condMatchValue =getColValue(mappingTable, mappingColumn, condColumn, condValue);
							if(condMatchValue != null && condMatchValue.equals(daobRow.get(chgColumn)))
							{
								canAdd = true;
							}
						}
						else
						{
							canAdd = true;
						}
					}
					if(canAdd)
					{
						ArrayList tableHandlersList = chgcolHandler.getTableHandlers();
						for(int k=0;k<tableHandlersList.size();k++)
						{
							TableHandler tbHandler = (TableHandler)tableHandlersList.get(k);
							ArrayList rowHandlersList = tbHandler.getRowHandlers();
							//Also if a row coln fetch result null, the entire row deemed as ADD is invalid & no constructed
							boolean allOrNone = true;
							//Provision to scrap DO if one of them fetches null results in DO being omitted !

							for(int l=0;l<rowHandlersList.size() && persistDO ;l++)
							{
								RowHandler rowHandler = (RowHandler)rowHandlersList.get(l);
								Row addRow = new Row(rowHandler.getTableName());
								ArrayList columnHandlersList = rowHandler.getColumnHandlers();
								boolean persistRow=true;
								for(int m=0;m<columnHandlersList.size();m++)
								{
									ColumnHandler colHandler = (ColumnHandler) columnHandlersList.get(m);

									String colName = colHandler.getColumnName();
									Object colValue =  colHandler.getColValue();
									String colRefTable = colHandler.getColRefTable();
									String colRefColumn = colHandler.getColRefColumn();
									String colQryTable = colHandler.getColQryTable();
									String colQryColumn = colHandler.getColQryColumn();
									// A reference value comes from the incoming DataObject first,
									// else from rows already added here. A RowHandler that reads a
									// notification table must therefore come after the one that
									// creates it.
									if(colRefTable != null)
									{
										Object colRefValue = null;
										if(daob.containsTable(colRefTable))
										{
											// Only the first row of that table is used.
											colRefValue = daob.getFirstValue(colRefTable, colRefColumn);
										}
										else if(notifDO.containsTable(colRefTable))
										{
											colRefValue = notifDO.getFirstValue(colRefTable, colRefColumn);
										}

										if(colQryTable != null)
										{
											// A lookup with no match yields null, which drops the
											// row and the whole DataObject.
											colRefValue =getColValue(colQryTable, colQryColumn, colRefColumn, colRefValue);
										}
										colValue = colRefValue;
									}
									colValue = getModifiedColValue(colValue, colName,loggedInUserId);
									//A null value omits the row, which omits the entire DO
									if(colValue == null)
									{
										persistRow=false;
										break;
									}
									addRow.set(colName, colValue);
								}
								//Specfic to a given row
								if(persistRow)
								{
									notifDO.addRow(addRow);
								}
								else if(allOrNone)
								{
									persistDO=false;
									break;
								}		
							}
						}
					}
				}
			}

			if(persistDO){
			// Instantiated by reflection on every call. The class needs a public no-arg
			// constructor and must implement CustomNotificationHandler, otherwise the exception
			// propagates.
			String handlerClass = handlersMap.get(tbName);
				if(handlerClass != null){
					CustomNotificationHandler customHandler = (CustomNotificationHandler)Class.forName(handlerClass).newInstance();
					customHandler.handleDataObject(daob, notifDO);
				}
			}
		}
		if(!notifDO.isEmpty() && persistDO )
		{
			// Serialises the add and the count-cache update across callers of the singleton.
			synchronized(this){
				DataObject addedDO = proxy.add(notifDO);
				// Counts change only when the stored result contains DynamicNotifications.
				if (addedDO.containsTable("DynamicNotifications")) {
					updateUserNotificationsCache(notifDO);
				}
			}
		}
	}
	/**
	 * Returns colQryColumn of the first colQryTable row whose colRefColumn matches colRefValue, or
	 * null when none matches.
	 */
	private Object getColValue(String colQryTable,String colQryColumn,String colRefColumn,Object colRefValue) throws Exception
	{
		Criteria colCrit = new Criteria (Column.getColumn(colQryTable, colRefColumn),colRefValue,QueryConstants.EQUAL);
		DataObject coldaob = DataAccessUtil.getInstance().get(colQryTable, colCrit);
		Object colValue=null;
		if(!coldaob.isEmpty())
		{
			colValue = coldaob.getFirstValue(colQryTable, colQryColumn);
		}
		
		return colValue;
	}

	/**
	 * Nulls a USERID equal to the acting user, which suppresses the whole notification. A
	 * non-numeric USERID throws NumberFormatException.
	 */
	private Object getModifiedColValue(Object colValue, String colName,Long loggedInUserId) throws Exception
	{
		//No notification is made for the user who performed the action
		if(colValue != null )
		{
			if( "USERID".equals(colName))
			{
				Long ownerId= new Long(colValue.toString());
				if( ownerId.equals(loggedInUserId) )
				{
					logger.log(Level.INFO, "Action from LoggedIn User. Skipping Notification. ");
					colValue = null;
				}
			}
		}
		return colValue;
	}
	/**
	 * Filled by loadXML.
	 */
	private HashSet<String> tableNames;
	/**
	 * Adds one to notifCount per UserNotifications row in notifDO. Users without a cached entry,
	 * or an absent cache map, are skipped. Errors are only printed.
	 */
	public void updateUserNotificationsCache(DataObject notifDO) throws Exception
	{
		HashMap notifUserMap = (HashMap) CacheUtil.getFromCache("USER_NOTIFICATION_COUNT");
		JSONObject notifJSON = null;
		try
		{
			if (notifUserMap != null)
			{
				Iterator userItr = notifDO.get("UserNotifications", "USERID");
				while (userItr.hasNext())
				{
					Object userId = userItr.next();
					notifJSON = (JSONObject) notifUserMap.get(userId);
					if (notifJSON != null)
					{
						Integer notifCount = (Integer) notifJSON.get("notifCount");
						notifCount = notifCount.intValue()+1;
						notifJSON.put("notifCount", notifCount);
						notifUserMap.put(userId, notifJSON);
					}
					CacheUtil.addToCache("USER_NOTIFICATION_COUNT", notifUserMap, null);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}	
	}
}
