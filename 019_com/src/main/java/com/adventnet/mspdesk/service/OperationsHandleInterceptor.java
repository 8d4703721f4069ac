/*
 * Watches persistence change messages, works out which configured modules each change touches, and
 * passes the operation and those module names to Dispatcher. Construction reads the Module and
 * SubModule elements of conf/OperationHandler.xml under server.home into static maps: table to
 * modules for creates and deletes, and table to column to modules for updates. The update columns
 * are combined into one criteria, and their table and column IDs are fetched from TableDetails
 * joined with ColumnDetails. Runs of consecutive column IDs that share the same modules become
 * Range keys in a TreeMap ordered by RangeComparator. After start subscribes to PersistenceTopic,
 * onMessage checks each change against these maps and the cached ID rows.
 */
package com.adventnet.mspdesk.service;

import com.adventnet.db.persistence.metadata.util.MetaDataUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.mfw.message.MessageListener;
import com.adventnet.mfw.message.Messenger;
import com.adventnet.persistence.ActionInfo;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.OperationInfo;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.servicedesk.utils.DataAccessUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.CommunicationException;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * All lookup state is static, so every instance shares the maps built by the most recent
 * constructor call.
 */
public class OperationsHandleInterceptor implements OperationsHandleInterceptorMBean,MessageListener {
	private static final String CLASS_NAME = OperationsHandleInterceptor.class.getName();
	private static Logger logger = Logger.getLogger(CLASS_NAME);
	private Persistence proxy = null;
	/**
	 * Root of the parsed configuration, kept after the first parse and reused by later instances.
	 */
	private static Element rootElement=null;
	/**
	 * One entry per Module element, in document order; its size is the target that ends the table
	 * scan in onMessage.
	 */
	private static ArrayList<String> moduleNames=null;
	/**
	 * Table name to column name to comma-separated module names, filled only from elements whose
	 * operation code includes an update.
	 */
	private static HashMap<String,HashMap<String,String>> initialUpdateColumnMap=null;
	/**
	 * Table name to the comma-separated names of every Module element on that table, whatever its
	 * operation attribute says.
	 */
	private static HashMap<String,String> moduleCreateDeleteMap=null;
	/**
	 * Table name to comma-separated module names for SubModule elements whose operation is
	 * anything but update alone.
	 */
	private static HashMap<String,String> subModuleCreateDeleteMap=null;
	private static HashMap<Object,String> finalUpdateColumnMap=null;
	/**
	 * OR of one clause per update element, each of the form table name AND any of its columns; it
	 * selects the rows cached in table_column_details.
	 */
	private static Criteria baseCriteria=null;
	/**
	 * Cached TableDetails rows joined with ColumnDetails rows for the configured update columns,
	 * requested in ascending COLUMN_ID order.
	 */
	private static DataObject table_column_details=null;
	/**
	 * Column ID or Range of column IDs to comma-separated module names; the comparator lets a
	 * single Long key find the Range that contains it.
	 */
	private static TreeMap<Object, String> finalUpdateColumnTreeMap=null;
	/**
	 * Codes for the operation attribute. getOperationNumber adds C=1, U=2, D=4 and maps each sum
	 * onto one of these codes.
	 */
	private static int create=1;
	private static int update=2;
	private static int delete=3;
	private static int create_update=4;
	private static int update_delete=5;
	private static int create_delete=6;
	private static int create_update_delete=7;
	/**
	 * Loads the configuration before Dispatcher.init and the Persistence lookup; any failure is
	 * logged and construction still completes.
	 */
	public OperationsHandleInterceptor() {
		try {
			loadToMemory();
			Dispatcher.init();
			if (proxy==null)
			{
				proxy = (Persistence)BeanUtil.lookup("Persistence");
			}
		} catch (CommunicationException e) {
			logger.log(Level.INFO,"Have encountered CommunicationException....");
			e.printStackTrace();
		} catch (Exception e) {
			logger.log(Level.INFO,"Failed when loading xml to memory...");
			e.printStackTrace();
		}
	}
	@Override
	public void start()
	{
		logger.log(Level.INFO,"Inside OperationsHandlerInterceptor startService...");
		try {
			// Subscribing is what starts onMessage calls; a failure is only logged, so start
			// returns without the listener in place.
			registerListener();
		} catch (Exception e) {
			logger.info("Exception while registering the listener...");
			e.printStackTrace();
		}
					
	}
	@Override
	public void stop()
	{
		logger.log(Level.INFO,"Inside OperationsHandlerInterceptor stopService...");
	}
	public void create()
	{
		logger.log(Level.INFO,"Inside OperationsHandlerInterceptor createService...");
	}
	@Override
	public void create(DataObject serviceDO) 
	{
	}
	@Override
	public void destroy()
	{
		logger.log(Level.INFO,"Inside OperationsHandlerInterceptor destroyService....");
	}
	
	private void registerListener() throws NamingException, Exception {
		Messenger.subscribe("PersistenceTopic",this,true,null);
	}	
	
	/**
	 * Adds module to the set and returns true only the first time it is seen, so each module is
	 * marked once per message.
	 */
	private boolean checkModulesVisited(String module,Set<String> moduleVisited)
	{
		if(!moduleVisited.contains(module))
		{
			moduleVisited.add(module);
			logger.log(Level.FINE,"*** MODULE " + module + " HAS BEEN UPDATED ***");
			return true;
		}
		return false;
	}
	private boolean checkModulesVisited(String[] modules,Set<String> moduleVisited)
	{
		boolean visited=false;
		for(String module : modules)
		{
			// The call comes before || so every module in the list is added, even after an earlier
			// one returned true.
			visited = checkModulesVisited(module,moduleVisited) || visited;
		}
		return visited;
	}
	/**
	 * The value is a comma-separated module list; callers check that name is present, since a
	 * missing entry would fail on split.
	 */
	private boolean checkModulesVisited(HashMap map,String name,Set<String> moduleVisited)
	{
		return checkModulesVisited(((String)map.get(name)).split(","),moduleVisited);	
	}
	
	/**
	 * The Long key is matched through RangeComparator, so a column ID inside a stored Range finds
	 * that Range's modules.
	 */
	private boolean checkModulesVisited(TreeMap map,Long name,Set<String> moduleVisited)
	{
		return checkModulesVisited(((String)map.get(name)).split(","),moduleVisited);	
	}
	
	/**
	 * Collects the distinct table names of the data object's operations, in first-seen order.
	 */
	private ArrayList<String> getTableListForDelete(DataObject dObj) throws DataAccessException, Exception
	{
		HashSet<String> tableSet=new HashSet<String>();
		ArrayList<String> tableList=new ArrayList<String>();
		String tableName=null;
		ArrayList<ActionInfo> actionInfoList = (ArrayList) dObj.getOperations();
		for(int j=0;j<actionInfoList.size();j++)
		{								
			ActionInfo actionInfo = actionInfoList.get(j);
			tableName=actionInfo.getValue().getTableName();
			if(!tableSet.contains(tableName)){
				tableSet.add(tableName);
				tableList.add(tableName);
			}
		}	
		return tableList;
	}
	
	/**
	 * counter rises once for each check that marks at least one new module, and the table scan
	 * stops when counter equals the number of Module elements.
	 */
	@Override
	public void onMessage(Object message) 
	{
		try {
			LinkedHashSet<String> moduleVisited = new LinkedHashSet<String>();
			int counter=0;
			Boolean visitedAll=false;
			Boolean isModuleCreateDeleteOperation=false;
			OperationInfo operationsInfo=(OperationInfo)message;
			int operation=operationsInfo.getOperation();
			ArrayList<String> tables=(ArrayList) operationsInfo.getOrigTableNames();
			// With no original table names, the tables are taken from the data object's own
			// operations.
			if(tables==null)
			{
				tables=getTableListForDelete(operationsInfo.getDataObject());
			}
			for(int i=0;i<tables.size() && !visitedAll;i++)
			{
				String tableName = tables.get(i);
				// Tables missing from all three maps belong to no module and are skipped.
				if(initialUpdateColumnMap.containsKey(tableName) || subModuleCreateDeleteMap.containsKey(tableName)|| moduleCreateDeleteMap.containsKey(tableName))
				{					
					// 1 = create, 3 = delete, 2 = update
					if(operation==1 || operation==3)
					{
						// A create or delete on a Module's own table marks every module on that
						// table and ends the scan, unless the table is also a SubModule table,
						// which resets visitedAll below.
						if(moduleCreateDeleteMap.containsKey(tableName))
						{
							logger.log(Level.FINE,"*** ELEMENT OF "+moduleCreateDeleteMap.get(tableName)+" MODULE HAS BEEN CREATED ***");
							if(checkModulesVisited(moduleCreateDeleteMap,tableName,moduleVisited))
							{
								counter++;
							}
							// Once set, this flag stays true for the rest of the message, so the
							// counter check after each table no longer runs and Dispatcher
							// receives true.
							isModuleCreateDeleteOperation=true;
							visitedAll=true;
						}							
						if(subModuleCreateDeleteMap.containsKey(tableName))
						{
							if(checkModulesVisited(subModuleCreateDeleteMap,tableName,moduleVisited))
							{
								counter++;
							}	
							visitedAll=false;
						}
					}	
					else if(operation==2)
					{
						// For updates, only changed columns that appear in the configuration
						// count.
						Long tableID=null;
						DataObject dObj = operationsInfo.getDataObject();
						Iterator rows=dObj.getRows(tableName);
						Criteria crit=new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"),tableName,QueryConstants.EQUAL);
						// TABLE_ID comes from the cached rows, so a table with no configured
						// update columns gets null and its rows are not examined.
						tableID=(Long)table_column_details.getValue("TableDetails","TABLE_ID",crit);						
						while(tableID!=null && rows.hasNext() && !visitedAll)
						{
							Row row=(Row)rows.next();
							ArrayList<Integer> changedColumnIndices=(ArrayList<Integer>)row.getChangedColumnIndices();
							for(int j=0;j<changedColumnIndices.size() && !visitedAll;j++)
							{
								int index=changedColumnIndices.get(j);
								// The changed index becomes a column name through the table
								// definition, then a COLUMN_ID through the cached rows.
								String columnName = MetaDataUtil.getTableDefinitionByName(tableName).column(index).name();
								crit=new Criteria(Column.getColumn("ColumnDetails", "TABLE_ID"),tableID,QueryConstants.EQUAL);
								crit=crit.and(new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"),columnName,QueryConstants.EQUAL));
								Long columnID=(Long)table_column_details.getValue("ColumnDetails","COLUMN_ID",crit);
								// Example: with Range(10,12) mapped to M, a changed column whose
								// ID is 11 compares equal to that Range and marks M.
								if(columnID!=null && finalUpdateColumnTreeMap.get(columnID)!=null)
								{
									if (checkModulesVisited(finalUpdateColumnTreeMap,columnID,moduleVisited))
									{
										counter++;		
									}	
								}
								visitedAll=(moduleNames.size()==counter);
							}														
						}						
					}
					if(!isModuleCreateDeleteOperation)
					{
						visitedAll=(moduleNames.size()==counter);	
					}					
				}				
			}			
			// Dispatch happens only when some module matched; the set keeps the order in which the
			// modules were marked.
			if(moduleVisited!=null && !moduleVisited.isEmpty()) 
			{				
				Dispatcher.dispatch(operationsInfo,moduleVisited,isModuleCreateDeleteOperation);
			}
		} catch (Exception e) {
			logger.log(Level.INFO,"Exception in onMessage method...");
			e.printStackTrace();
		}
    }
	
	/**
	 * Parses the file once and keeps the root in a static field; external entities and entity
	 * expansion are switched off before parsing.
	 */
	private Element getRootElement() throws Exception
	{
		if(rootElement!=null)
		{
			return rootElement;
		}
		FileInputStream fileStream=null;	
		try {
			StringBuffer path = new StringBuffer(System.getProperty("server.home"));
			path.append(File.separator);
			path.append("conf");
			path.append(File.separator);
			path.append("OperationHandler.xml");
			fileStream = new FileInputStream(path.toString());
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setExpandEntityReferences(false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(fileStream);
			rootElement = document.getDocumentElement();
			return rootElement;
		}
		finally
		{
			// The stream is closed whether parsing succeeds or throws.
			if(fileStream!=null)
			{
				fileStream.close();
			}
		}
	}
	/**
	 * Rebuilds the maps from the Module elements, then fetches the column IDs and builds the ID
	 * map; the last two steps need the baseCriteria that element parsing fills, so the order
	 * matters.
	 */
	private void loadToMemory() throws Exception
	{		
		Element moduleElement=null;
		moduleNames=new ArrayList<String>();
		initialUpdateColumnMap=new HashMap<String,HashMap<String, String>>();
		moduleCreateDeleteMap=new HashMap<String,String>();
		subModuleCreateDeleteMap=new HashMap<String,String>();  
		String modules=null;
		int operation=0;
		String tableName=null;
		String moduleName=null;
		// getElementsByTagName matches Module elements at any depth under the root.
		NodeList moduleList=getRootElement().getElementsByTagName("Module");		
		if(moduleList.getLength()>0)
		{
			for(int i=0;i<moduleList.getLength();i++)
			{
				moduleElement=(Element)moduleList.item(i);
				moduleName=moduleElement.getAttribute("name");
				tableName=moduleElement.getAttribute("table");
				operation=getOperationNumber(moduleElement.getAttribute("operation"));
				modules="";
				// Module elements that share a table are joined, so A then B gives "A,B".
				if(moduleCreateDeleteMap.containsKey(tableName))
				{
					modules=moduleCreateDeleteMap.get(tableName);
					modules=modules+",";
				}
				modules=modules+moduleName;
				moduleCreateDeleteMap.put(tableName, modules);
				checkAndAddToInitialColumnUpdateMap(operation,moduleName,moduleElement);
				// This call also records the module name in moduleNames.
				parseThroughSubModules(moduleElement);
			}
		}	
		
		retrieveSpecifiedTableColumnData();		
		addToFinalUpdateColumnMap();
	}
	
	/**
	 * Stores a run under a Range when max is set, or under the single Long when max is still -1; a
	 * min of -1 means there is no run yet, so nothing is stored.
	 */
	private void addToMap(Long min, Long max, String lastAddedValue)
	{
		Object key=null;		
		if(min!=-1)
		{
			if(max!=-1)
			{							
				key=new Range(min,max);							
			}
			else
			{			
				key=new Long(min);				
			}
			finalUpdateColumnTreeMap.put(key,lastAddedValue);
			finalUpdateColumnMap.put(key,lastAddedValue);
		}		
	}
	
	/**
	 * Merges consecutive column IDs that map to the same module string into runs. Example: IDs 10,
	 * 11 and 12 for M and 15 for N give Range(10,12) to M and 15 to N.
	 */
	private void addToFinalUpdateColumnMap() throws Exception
	{
		finalUpdateColumnMap=new HashMap<Object, String>();
		Comparator comparator=new RangeComparator();
		finalUpdateColumnTreeMap=new TreeMap<Object, String>(comparator);		
		Long columnID=null;
		Long tableID=null;
		String columnName=null;
		String tableName=null;
		String newvalue=null;		
		Row row=null;
		Long max=-1L;
		Long min=-1L;
		String lastAddedValue="";
		Criteria criteria=null;
		Boolean newEntry=true;
		Iterator column_rows=table_column_details.getRows("ColumnDetails");
		while(column_rows.hasNext())
		{			
			row=(Row)column_rows.next();
			columnID=(Long)row.get("COLUMN_ID");
			tableID=(Long)row.get("TABLE_ID");
			columnName=(String)row.get("COLUMN_NAME");
			criteria=new Criteria(Column.getColumn("TableDetails","TABLE_ID"),tableID,QueryConstants.EQUAL);
			tableName=(String)table_column_details.getValue("TableDetails","TABLE_NAME",criteria);
			// Module string for this column, looked up by table name and then column name.
			newvalue =initialUpdateColumnMap.get(tableName).get(columnName);
			// Extends the current run when the value matches and the ID follows the run's last ID,
			// which relies on rows arriving in ascending ID order.
			if(lastAddedValue.equals(newvalue) && ((columnID==(min+1)) || (columnID==(max+1))))
			{
				max=columnID;
			}
			else
			{
				// Otherwise the finished run is stored and a new one starts at this ID; on the
				// first row min is -1, so nothing is stored.
				addToMap(min,max,lastAddedValue);
				newEntry=true;
			}
			if(newEntry)
			{					
				min=columnID;
				lastAddedValue=newvalue;
				max=-1L;
				newEntry=false;
			}
		}
		// Stores the run that is still open after the last row.
		addToMap(min,max,lastAddedValue);
	}
	
	/**
	 * Registers the module name and processes its SubModule elements: those with an update code go
	 * into the column map, and all except update-only ones go into subModuleCreateDeleteMap.
	 */
	private void parseThroughSubModules(Element moduleElement) throws DataAccessException, Exception
	{
		Element subModuleElement=null;
		int operation=0;
		String modules=null;
		String moduleName=moduleElement.getAttribute("name");
		moduleNames.add(moduleName);
		// Matches SubModule elements at any depth under this Module.
		NodeList subModuleList=moduleElement.getElementsByTagName("SubModule");
		if(subModuleList.getLength()>0)
		{
			for(int i=0;i<subModuleList.getLength();i++)
			{
				subModuleElement=(Element)subModuleList.item(i);
				operation=getOperationNumber(subModuleElement.getAttribute("operation"));
				checkAndAddToInitialColumnUpdateMap(operation,moduleName,subModuleElement);
				if(operation==OperationsHandleInterceptor.update)
				{
					continue;
				}
				else
				{
					modules="";
					if(subModuleCreateDeleteMap.containsKey(subModuleElement.getAttribute("table")))
					{
						modules=subModuleCreateDeleteMap.get(subModuleElement.getAttribute("table"));
						modules=modules+",";
					}
					modules=modules+moduleName;
					subModuleCreateDeleteMap.put(subModuleElement.getAttribute("table"), modules);
				}
			}
		}		
	}
	
	/**
	 * Fetches table and column IDs for the table-column pairs that baseCriteria names, sorted by
	 * COLUMN_ID so that addToFinalUpdateColumnMap can merge consecutive IDs.
	 */
	private void retrieveSpecifiedTableColumnData() throws DataAccessException, Exception
	{
		table_column_details=DataAccessUtil.getInstance().constructDataObject();
		SelectQueryImpl sql=new SelectQueryImpl(Table.getTable("TableDetails"));
		Join join = new Join("TableDetails","ColumnDetails",new String[]{"TABLE_ID"},new String[]{"TABLE_ID"},Join.INNER_JOIN);
		sql.addJoin(join);
		sql.setCriteria(baseCriteria);
		sql.addSelectColumn(Column.getColumn("TableDetails","TABLE_ID"));
		sql.addSelectColumn(Column.getColumn("TableDetails","TABLE_NAME"));
		sql.addSelectColumn(Column.getColumn("ColumnDetails","COLUMN_ID"));
		sql.addSelectColumn(Column.getColumn("ColumnDetails","COLUMN_NAME"));
		sql.addSelectColumn(Column.getColumn("ColumnDetails","TABLE_ID"));
		sql.addSortColumn(new SortColumn(Column.getColumn("ColumnDetails", "COLUMN_ID"), true));
		table_column_details=DataAccessUtil.getInstance().get(sql);		
	}


	/**
	 * Returns the table's existing column map, which the caller then extends in place, or a new
	 * empty one.
	 */
	private HashMap getInitializedColumnMap(String tableName)
	{
		HashMap<String,String> columnMap=null;		
		if(initialUpdateColumnMap.containsKey(tableName))
		{
			columnMap=initialUpdateColumnMap.get(tableName);
		}
		else
		{
			columnMap=new HashMap<String, String>();
		}
		return columnMap;
	}
	/**
	 * Appends moduleName to each listed column's module string and ORs a clause into baseCriteria.
	 * Example: table T, columns "A, B" and module M give TABLE_NAME=T AND (COLUMN_NAME=A OR
	 * COLUMN_NAME=B).
	 */
	private HashMap getColumnMapAndSetBaseCriteria(String moduleName,String tableName, String columns)
	{
		HashMap<String,String> columnMap=null;
		Criteria crit=null;
		Criteria crit_column=null;
		String value="";
		crit=new Criteria(Column.getColumn("TableDetails", "TABLE_NAME"),tableName,QueryConstants.EQUAL);
		columnMap=getInitializedColumnMap(tableName);
		for(String column:columns.split(","))
		{
			// Trimming lets lists such as "a, b", as produced by Arrays.toString, match the column
			// names.
			column=column.trim();
			value="";
			if(columnMap.containsKey(column))
			{
				value=columnMap.get(column);
				value=value+",";				
			}
			value=value+moduleName;
			columnMap.put(column,value);
			if(crit_column==null)
			{
				crit_column=new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"),column,QueryConstants.EQUAL);
			}
			else
			{			
				crit_column=crit_column.or(new Criteria(Column.getColumn("ColumnDetails", "COLUMN_NAME"),column,QueryConstants.EQUAL));
			}			
		}	
		crit=crit.and(crit_column);
		if(baseCriteria==null)
		{			
			baseCriteria=crit;
		}
		else
		{
			baseCriteria=baseCriteria.or(crit);
		}		
		return columnMap;
	}
	/**
	 * consider-columns takes precedence over ignore-columns, and with neither, every column of the
	 * table is watched; a missing attribute reads as an empty string.
	 */
	private void populateInitialUpdateColumnMap(String moduleName,Element subModuleElement) throws DataAccessException, Exception
	{
		String tableName=subModuleElement.getAttribute("table");
		String considerColumns=subModuleElement.getAttribute("consider-columns");
		String ignoreColumns=subModuleElement.getAttribute("ignore-columns");
		HashMap<String,String> columnMap=null;
		if(!considerColumns.isEmpty())
		{
			columnMap=getColumnMapAndSetBaseCriteria(moduleName,tableName,considerColumns);
		}
		else if(!ignoreColumns.isEmpty()) {
			// Removals act on a copy, not on the list that getColumnNames returned.
			ArrayList<String> columnList=new ArrayList<String>((ArrayList<String>) MetaDataUtil.getTableDefinitionByName(tableName).getColumnNames());
			for(String column:ignoreColumns.split(","))
			{
				columnList.remove(column.trim());
			}
			// Arrays.toString gives "[a, b]"; the brackets are cut off here and the spaces are
			// trimmed later.
			String keptColumns=Arrays.toString(columnList.toArray());
			columnMap=getColumnMapAndSetBaseCriteria(moduleName,tableName,keptColumns.substring(1, keptColumns.length()-1));
		}
		else {
			ArrayList<String> columnList=(ArrayList<String>) MetaDataUtil.getTableDefinitionByName(tableName).getColumnNames();
			String starColumns=Arrays.toString(columnList.toArray());
			columnMap=getColumnMapAndSetBaseCriteria(moduleName,tableName,starColumns.substring(1, starColumns.length()-1));
		}
		initialUpdateColumnMap.put(tableName, columnMap);
	}
	
	/**
	 * Tokens other than C, U and D, including ones with surrounding spaces, add nothing to the
	 * sum.
	 */
	private int getOperationNumber(String operations)
	{
		int operationNumber=0;		
		for(String operation:operations.split(","))
		{
			if(operation.equals("C"))
			{	
				operationNumber+=create;
			}		
			else if(operation.equals("U"))
			{
				operationNumber+=update;
			}
			else if(operation.equals("D"))
			{				
				operationNumber+=4;
			}
		}
		// "C,D" sums to 5 and gives create_delete (6). A sum of 0, from an empty or unknown
		// attribute, or of 7 gives create_update_delete.
		switch(operationNumber){
			case 1: return OperationsHandleInterceptor.create;
			case 2: return OperationsHandleInterceptor.update;
			case 3: return OperationsHandleInterceptor.create_update;
			case 4: return OperationsHandleInterceptor.delete;
			case 5: return OperationsHandleInterceptor.create_delete;
			case 6: return OperationsHandleInterceptor.update_delete;
			default: return OperationsHandleInterceptor.create_update_delete;
		}		
	}
	
	/**
	 * Only the four codes that include update populate the column map; an empty or unknown
	 * attribute also ends up here through the default code.
	 */
	private void checkAndAddToInitialColumnUpdateMap(int operation,String moduleName,Element element) throws DataAccessException, Exception
	{
		if(operation==OperationsHandleInterceptor.update || operation==OperationsHandleInterceptor.update_delete || OperationsHandleInterceptor.create_update_delete==operation || operation==OperationsHandleInterceptor.create_update)
		{
			populateInitialUpdateColumnMap(moduleName,element);
		}
	}

}
