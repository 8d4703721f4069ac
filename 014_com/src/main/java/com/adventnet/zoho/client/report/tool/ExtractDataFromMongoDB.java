/*
 * Exports the documents of a MongoDB collection as CSV text. initialize stores the config file
 * paths used in error messages, getDB opens a client kept in a static field, and getCollection and
 * userValidate check the collection and the login before export. getQueryAsCSV takes its columns
 * from a comma-separated list, or else from dotted paths found by flattening the first 100
 * documents. It splits each path into segments and walks them through every matching document,
 * writing one row per document. closeMongoClientObj closes the client made by the most recent
 * getDB call.
 */
package com.adventnet.zoho.client.report.tool;

import com.mongodb.BasicDBList;
import com.mongodb.BasicDBObject;
import com.mongodb.DB;
import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.util.JSON;

import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.csv.CSVPrinter;
import org.apache.commons.csv.CSVStrategy;
import org.bson.types.ObjectId;

public class ExtractDataFromMongoDB {

	public static final Logger LOGGER = Logger.getLogger(ExtractDataFromMongoDB.class.getName());

	/**
	 * Each getDB call assigns a new client here, so closeMongoClientObj reaches only the one from
	 * the latest call.
	 */
	private static MongoClient mongoClient = null;
	public static String connParamFilePath = null;
	public static String impConfFilePath = null;

	public static void initialize(String uploadToolDir, String connParamFile , String impConfFile)
	{
		connParamFilePath = uploadToolDir + connParamFile;
		impConfFilePath = uploadToolDir + impConfFile;
	}

	public static DB getDB(String hostName, String port, String dbName) throws Exception
	{
		DB db = null;
		// All three parameters must be non-null and non-empty, or the call fails with a message
		// naming the connection file.
		if(!(hostName==null || hostName.equals("")) && !(port==null || port.equals("")) && !(dbName==null || dbName.equals("") )){
			try{
				// A non-numeric port makes parseInt throw inside the try, so it is reported as a
				// host or port error.
				mongoClient = new MongoClient(hostName, Integer.parseInt(port));

				db = mongoClient.getDB(dbName);
			}
			catch(Exception e){
				SuggestError.errOnDBCon = true;
				throw new RuntimeException("Please check the hostname and port number is correct in the file '"+connParamFilePath+"'",e);
			}
		}
		else
			throw new RuntimeException("Please provide necessary connection parameters in "+connParamFilePath);
		return db;
	}

	public static void closeMongoClientObj() throws Exception {
		if(mongoClient!=null)
		{
			mongoClient.close();
		}
	}


	public static DBCollection getCollection(DB db, String collectionName){

		// Checking existence first turns a mistyped name into an error naming the import config
		// file, rather than a handle to a collection with no documents.
		boolean collectionExist  =  db.collectionExists(collectionName);
		DBCollection dbCollection = null;
		if(collectionExist)
		{
			dbCollection = db.getCollection(collectionName);
		}	
		else{			
			throw new RuntimeException("Please provide a proper collection name in the file '"+impConfFilePath+"'\n");
		}
		return dbCollection;
	}

	public static boolean userValidate(String userName, String passWord, DB db){

		boolean validUser = false;
		// The test uses "or", so it authenticates when either value is given; when both are null
		// or empty it returns true without authenticating.
		if(!(userName==null || userName.equals("")) || !(passWord==null || passWord.equals(""))){
			try {
				validUser = db.authenticate(userName, passWord.toCharArray());
			}catch(Exception e)
			{
				throw new RuntimeException(e);
			}
		}else{
			validUser = true;
		}
		return validUser;
	}

	/** 
	 * <p> Returns the set of nested fields
	 * <p> Ex: {person={name=Andrew, age=32}}
	 * <p> Yields person.name, person.age
	 */
	private static LinkedHashSet<String> getNestedFields(Object obj, String parent, String current , LinkedHashSet<String> fields)throws Exception
	{
		// Only BasicDBObject and BasicDBList are descended into; a list's keys are its indices, so
		// {tags=[x, y]} yields tags.0 and tags.1. An empty object or list adds no path at all.
		if(obj instanceof BasicDBObject || obj instanceof BasicDBList)
		{
			if(current != null)
			{
				// The top-level call passes current as null, so the first level keeps parent as
				// the bare key rather than prefixing it.
				parent = parent+'.'+current;
			}

			Set<String> subFields = ((DBObject)obj).keySet();

			Iterator<String> itr = subFields.iterator();

			while(itr.hasNext())
			{	

				current = itr.next();
				fields = getNestedFields(((DBObject)obj).get(current),parent,current,fields);
			}
		}
		else{
			if(current != null)
			{
				String field = parent+'.'+current;
				if(!fields.contains(field)){
					fields.add(field);
				}
			}
			else{
				// Reached only for a top-level scalar, for example {age=32} with parent "age",
				// which is stored as the path itself.
				fields.add(parent);
			}
		}
		return fields;
	}

	/*
	 * Returns Fields from cursor as a LinkedHashSet
	 */
	public static LinkedHashSet<String> getFieldsFromCursor(DBCursor dbc) throws Exception{

		// Insertion order keeps columns in first-seen order, and a path met again in later
		// documents is stored once.
		LinkedHashSet<String> fields = new LinkedHashSet<String>();

		String parent = null;
		while(dbc.hasNext()){

			DBObject dbo = dbc.next(); 
			Set<String> parentFields = dbo.keySet();

			Iterator<String> itr = parentFields.iterator();
			while(itr.hasNext())
			{
				parent = itr.next();
				fields = getNestedFields(dbo.get(parent), parent,null,fields);
			}
		}
		return fields;		
	}

	/*
	 * Returns the fields found in the first 100 documents
	 */
	public static String[] generateFields(DBCollection dbCollection) throws Exception{

		DBCursor dbc = null;
		LinkedHashSet<String> fields = null;
		String[] fieldNames = null;
		try{
			// Only the first 100 documents are sampled, so a path that appears only in later
			// documents gets no column.
			dbc = dbCollection.find().limit(100);
			System.out.println("Generating Fields...");
			LOGGER.log(Level.INFO, "Generating Fields...\n" );
			fields = getFieldsFromCursor(dbc);
		}
		finally{
			if(dbc!=null){
				dbc.close();
			}
		}

		fieldNames = new String[fields.size()];
		
		String commaSepFieldNames = "";
		Iterator<String> itr = fields.iterator();
		int i = 0;

		while(itr.hasNext())
		{
			// The first name starts the log string without a leading separator; later ones are
			// appended after " , ".
			if(i==0)
			{
				fieldNames[i] =  itr.next();
				commaSepFieldNames = fieldNames[i];
			}
			else{
				fieldNames[i] =  itr.next();
				commaSepFieldNames = commaSepFieldNames + " , " + fieldNames[i];
			}
			i++;
		}
		System.out.println("Fields Generated...");
		LOGGER.log(Level.INFO, "Fields Generated...\n" );
		LOGGER.log(Level.INFO, "Genarated Fields Name :: \n"+ commaSepFieldNames + "\n" );

		return fieldNames;
	}


	public static String[][] splitFieldsByDot(String[] fieldNames,int fieldNamesLength) throws Exception{

		String[][] dotSepFields = new String[fieldNamesLength][];
		int dotSplitLength=0;
		for(int i = 0; i < fieldNamesLength ; i++)
		{
			// The dot is escaped because split takes a regex, so "person.address.0" becomes
			// [person, address, 0].
			String[] dotSplit = fieldNames[i].split("\\.");

			dotSplitLength = dotSplit.length;

			dotSepFields[i]= new String[dotSplitLength];

			for(int j = 0; j <dotSplitLength ; j++)
			{
				dotSepFields[i][j] = dotSplit[j];
			}
		}
		return dotSepFields;	
	}

	public static Map<String, String> fieldAliasMap(String fieldAliasMapping) throws Exception{
		String[] commaSepAliasFields = null;
		Map<String,String> map = new HashMap<String, String>();

		commaSepAliasFields = fieldAliasMapping.split(",");

		int comSepAliasFieldsLen = commaSepAliasFields.length;
		try{
			for(int i = 0 ; i < comSepAliasFieldsLen ;i++){
				// Each entry must be "field:alias", for example "a:Alpha, b:Beta" gives {a=Alpha,
				// b=Beta}. An entry with no colon throws inside the loop and is reported as a
				// FieldAliasMapping error, and any text after a second colon is dropped.
				String[] fieldsMap = commaSepAliasFields[i].split(":");
				map.put(fieldsMap[0].trim(), fieldsMap[1].trim());
			}		
		}
		catch(Exception e)
		{
			throw new RuntimeException("Please provide FieldAliasMapping correctly in "+impConfFilePath);
		}
		return map;
	}

	public static DBObject parseQuery(String findQuery) {
		DBObject dbObjectQuery = null;

		try {
			// A JSON array parses to a BasicDBList, which is a DBObject, while a bare scalar fails
			// the cast and is reported as a syntax error.
			dbObjectQuery = (DBObject) JSON.parse(findQuery);
		} catch (Exception jsonParseException) {
			throw new RuntimeException("Syntax Error in query:\n" + findQuery,jsonParseException);
		}

		return dbObjectQuery;
	}

	/** The query's documents as CSV, without a date column taken from their object ids. */
	public static void getQueryAsCSV(DBCollection dbCollection, String findQuery, String commaSepFields, String fieldAliasMapping, Writer fw, String setEmptyForNull, String nodeAsStr) throws Exception {
		getQueryAsCSV(dbCollection, findQuery, commaSepFields, fieldAliasMapping, fw, setEmptyForNull, nodeAsStr, Boolean.FALSE, null);
	}

	public static void getQueryAsCSV(DBCollection dbCollection, String findQuery,String commaSepFields, String fieldAliasMapping, Writer fw , String setEmptyForNull , String nodeAsStr, Boolean extractDateFromObjectId, String extractedDateColumnName) throws Exception{

		@SuppressWarnings("resource")
		CSVPrinter writer = new org.apache.commons.csv.CSVPrinter(fw);
		CSVStrategy strategy = CSVStrategy.DEFAULT_STRATEGY;
		writer.setStrategy(strategy);

		// Missing or unsupported values are written as the text null unless setEmptyForNull is
		// "true" in any case.
		String emptyForNull = "null";
		if("true".equalsIgnoreCase(setEmptyForNull))
		{
			emptyForNull = "";
		}

		DBObject dbObjectQuery = parseQuery(findQuery);
		
		String[] fieldNames = null;
		int fieldNamesLength = 0;


		if(!(commaSepFields == null || commaSepFields.equals(""))){
			LOGGER.log(Level.INFO, "Fields Name :: \n"+ commaSepFields + "\n" );
			fieldNames = commaSepFields.split(",");
			fieldNamesLength = fieldNames.length;
			for(int i = 0 ; i < fieldNamesLength ;i++){
				fieldNames[i] = fieldNames[i].trim();
			}
		}
		else{
			fieldNames = generateFields(dbCollection);
			fieldNamesLength = fieldNames.length;
			// Alias keys refer to configured field names, so the mapping is discarded when the
			// columns are generated instead.
			fieldAliasMapping = null;
		}

		LOGGER.log(Level.INFO, "Field Alias Name :: \n"+ fieldAliasMapping + "\n" );

		Map<String, String> map = null;

		if(!(fieldAliasMapping == null || fieldAliasMapping.equals(""))){
			map = fieldAliasMap( fieldAliasMapping);
		}

		String[][] dotSepFields = splitFieldsByDot(fieldNames,fieldNamesLength);
		DBCursor dbCursor = null;

		try {
			dbCursor = dbCollection.find(dbObjectQuery);	
			LOGGER.log(Level.INFO, "Query Executed... Generating CSV File...\n" );
			System.out.println("Generating CSV File...");

			// The header writes the alias for each mapped field and the raw dotted path for the
			// rest, in the same order as the data columns.
			if(map != null){
				for(int i =0 ; i < fieldNamesLength ;i++){
					String field = fieldNames[i];

					boolean containsKey = map.containsKey(field);
					if(containsKey)
					{
						String aliasField =  map.get(field);
						writer.print(aliasField);
					}
					else{ 
						writer.print(field);
					}

				}
			}else{
				for(int i =0 ; i < fieldNamesLength ;i++){
					String field = fieldNames[i];
					writer.print(field);
				}
			}
			if(extractDateFromObjectId)
			{
				writer.print(extractedDateColumnName);
			}
			writer.println();

			String tempField = null;
			int j = 0;
			Object obj = null;
			// Dates are written as day/month/year with a 24-hour time in the JVM's default time
			// zone.
			DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			int dotSplitLength=0;
			while (dbCursor.hasNext()) {

				DBObject dbObject = dbCursor.next();
				DBObject tempDbObject = dbObject;

				for(int index = 0 ;index < dotSepFields.length ;index++)
				{
					dotSplitLength = dotSepFields[index].length;
					// j indexes the path segments for the current column and is reset after each
					// column. For the path tags.1 on {tags=[x, y]}, "tags" gives a list, the next
					// segment "1" is numeric so the walk descends, and get("1") returns "y".
					do{

						tempField = dotSepFields[index][j];
						obj = tempDbObject.get(tempField);

						j++;

						if((obj instanceof BasicDBObject || obj instanceof BasicDBList))
						{
							// A list is entered only when the next segment is all digits; for a
							// path ending at a list, or naming a key inside it, obj stays the list
							// and the cell gets emptyForNull.
							if(obj instanceof BasicDBList && (j>=dotSplitLength || !dotSepFields[index][j].matches("\\d+")))
							{
								break;
							}
							tempDbObject = (DBObject) obj;
						}
						else{
							// Reaching a scalar before the last segment, as with a.b when a is a
							// string, means the path does not exist, so the value is cleared.
							if(j<dotSplitLength)
							{
								obj = null;
							}
							break;
						}
					}
					while(j<dotSplitLength);

					// Only these scalar types are printed with toString, so nested objects, lists
					// and any other BSON types fall through to emptyForNull.
					if(obj instanceof String || obj instanceof Double || obj instanceof Long || obj instanceof Integer || obj instanceof org.bson.types.ObjectId || obj instanceof Boolean)
					{

						writer.print(obj.toString());
					}
					else if(obj instanceof Date){
						writer.print(df.format(obj));
					}
					else{
						writer.print(emptyForNull);
					}

					j=0;
					// Resetting to the document root is also what lets the _id lookup below read
					// the top-level field.
					tempDbObject = dbObject;
				}
				if(extractDateFromObjectId)
				{
					org.bson.types.ObjectId objId = (org.bson.types.ObjectId) tempDbObject.get("_id");
					// getTime gives the ObjectId's creation time in milliseconds. An _id that is
					// not an ObjectId fails the cast, and that failure is rethrown wrapped below.
					writer.print(df.format(new Date(objId.getTime())));
				}
				writer.println();
			}
			LOGGER.log(Level.INFO, "CSV File Generated...\n");
			System.out.println("CSV file generated...\n");
		}
		catch (Exception e) {
			// Failures while writing or iterating are wrapped unchecked; the cursor is closed in
			// finally, while fw is left open for the caller.
			throw new RuntimeException(e);
		}

		finally{
			if(dbCursor!=null)
			{
				dbCursor.close();
			}
		}
	}

}
