/*
 * Maps file-store paths to partitions and back. getPartitionForPath queries the main database for
 * the current user's active partitions of a store. It can refuse stores whose service is in
 * write-stopped state, and it picks the partition whose FSPATH is the longest directory prefix of
 * the path. getPath and getLocation translate between store paths and server locations using that
 * row, and replaceFilePath applies getLocation to file-path items of a list of Docs.
 */
package com.adventnet.sas.fs;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.fs.internal.Util;
import com.adventnet.fs.search.Doc;
import com.adventnet.fs.search.DocItem;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.ReadOnlyPersistence;
import com.adventnet.persistence.Row;
import com.adventnet.sas.ds.SASThreadLocal;

import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SASPartition {

    private static Logger logger = Logger.getLogger(SASPartition.class.getName());

    // Returns the partition of the store whose path is the longest prefix of the given path.
    public static Row getPartitionForPath( String storeName, String path, boolean doFileStoreBlockedCheck  ) throws Exception {
        int maxMatch = -1;
        Row partitionRow = null;
        Object obj = null;
        try {
        	// The user ID is read before switching to the main database, and the value returned by
        	// the switch is passed back to setThreadLocal in the finally block, even on failure.
        	Long id = SASThreadLocal.getUserId();
        	obj = SASThreadLocal.setToMainDatabase();
	        SelectQuery sq = new SelectQueryImpl(new Table("GridServices"));
	        String[] serviceId = {"SERVICEID"};
	        String[] serverID = {"SERVERID"};
	        sq.addJoin(new Join ("GridServices","GridFSPartition",serviceId,serverID,Join.INNER_JOIN));
	        Criteria c1 = new Criteria(new Column("GridFSPartition","FILESTORENAME"),storeName,QueryConstants.EQUAL);
	        Criteria c2 = new Criteria(new Column("GridFSPartition","ID"),id,QueryConstants.EQUAL);
	        Criteria c3 = new Criteria(new Column("GridFSPartition","FILESTORESTATUS"),new Integer(1),QueryConstants.EQUAL);
	        Criteria c4 = new Criteria(new Column("GridServices","LOADSTATUS"),new Integer(1),QueryConstants.EQUAL);
	        Criteria c5 = new Criteria(new Column("GridServices","LOADSTATUS"),new Integer(13),QueryConstants.EQUAL);
	        // Rows must match the store and user, have FILESTORESTATUS 1, and join a service whose
	        // LOADSTATUS is 1 or 13.
	        Criteria c = c1.and(c2.and(c3.and(c4.or(c5))));
	        sq.addSelectColumn(new Column(null,"*"));
	        logger.log(Level.FINE, " Criteria  = {0} " , c );
	        com.adventnet.persistence.ReadOnlyPersistence persistence = com.adventnet.fs.internal.Util.getCachedPersistence();
	        sq.setCriteria(c);
	        DataObject dObj =   persistence.get(sq);
	        // When asked, any matched service with LOADSTATUS 13 aborts with
	        // SASFileStoreDiskWritesStoppedException before a partition is chosen.
	        if(doFileStoreBlockedCheck){
	        	Iterator ite = dObj.getRows("GridServices");
	        	while(ite.hasNext()){
	        		Row row = (Row)ite.next();
	        		int loadStatus = ((Integer)row.get("LOADSTATUS")).intValue();
	        		if(loadStatus == 13){
	        			throw new SASFileStoreDiskWritesStoppedException("Operations involving writing to hard disk have been disabled for store "+storeName+" Kindly verify.");
	        		}
	        	}
	        }
	        Iterator iterator = dObj.getRows("GridFSPartition");
	
	        // Both sides get a trailing slash so partition "/ab" does not match path "/abc".
	        String fixedPath = path + "/";
	        while ( iterator.hasNext() ) {
	            Row row = (Row)iterator.next();
	            String partitionPath = (String)row.get("FSPATH");
	            int matchLevel = getMatchLevel( partitionPath + "/", fixedPath );
	            // Ties go to the later row, and since maxMatch starts at -1 a non-matching row is
	            // kept until a real match appears; for path "/a/b" with partitions "/a", "/a/b",
	            // "/c" the levels are 3, 5, -1 and "/a/b" wins.
	            partitionRow = ( maxMatch > matchLevel ) ? partitionRow : row;
	            maxMatch = Math.max( maxMatch, matchLevel );
	        }
        }finally {
        	SASThreadLocal.setThreadLocal(obj);
        }
        return partitionRow;
    }

    private static int getMatchLevel( String partitionPath, String filePath ) throws Exception {
        int matchLevel = -1;
        if ( filePath.startsWith( partitionPath ) ) {
            matchLevel = partitionPath.length();
        }
        return matchLevel;
    }

    /**
     * Backslashes become slashes, then the first match of home is removed and the first
     * SERVERLOCATION becomes FSPATH, both matched as regular expressions; "C:\h\srv\f" with home
     * "C:/h", SERVERLOCATION "/srv", FSPATH "/st" gives "/st/f".
     */
    public static String getPath( String absoluteLocation, Row row, String home ) throws Exception {
    	absoluteLocation = absoluteLocation.replaceAll("\\\\","/");
        String serverPath = (String)row.get("SERVERLOCATION");
        String storePath = (String)row.get("FSPATH");
        String relativeLoc = absoluteLocation.replaceFirst(home,"");
        return relativeLoc.replaceFirst( serverPath, storePath );
    }

    /**
     * Reverses getPath without slash conversion: "/st/f" becomes "C:/h/srv/f".
     */
    public static String getLocation( String path, Row row, String home ) throws Exception {
        String serverPath = (String)row.get("SERVERLOCATION");
        String storePath = (String)row.get("FSPATH");
        String relativeLoc = path.replaceFirst(storePath,serverPath);
        return home + relativeLoc;
    }

    

	/**
	 * Mutates the Docs in place and examines only getItems(0). Each path costs one partition query
	 * without the blocked check, and a missing partition throws after earlier items were already
	 * rewritten.
	 */
	public static void replaceFilePath( String storename, List docList,String home ) throws Exception {
		int docListSize = docList.size();
		for ( int j=0; j < docListSize; j++ ) {
            Doc doc = (Doc)docList.get( j );
            List list = doc.getItems(0);
            int size = list.size();
            for (int i=0; i < size; i++)
            {
                DocItem item = (DocItem)list.get(i);
                if(item.isFilePath())
                {
                    String filePath = (String) item.getValue();
                    Row row = getPartitionForPath( storename, filePath, false );
                    if ( row == null ) {
                        throw new Exception( "No active partition found for store " + storename );
                    }
                    
                    String fileLocation = getLocation(filePath, row,home );
                    item.setValue( fileLocation );
                }
            }
        }
	}
}
