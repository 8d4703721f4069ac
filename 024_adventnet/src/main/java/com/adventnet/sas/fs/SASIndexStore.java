/*
 * Talks to a remote index service for one file store. Each operation opens a Communicator through
 * SASFileStore.createCommunicator with the store name, the index directory and an operation name
 * ("search", "advsearch", "rmidx", "addidx" or "addaidx"). It then sends its arguments as request
 * properties or as an XML body and reads the response. XML bodies are built from query objects or
 * Doc lists and written by writeXML, and file paths in Docs are rewritten through SASPartition
 * before indexing.
 */
package com.adventnet.sas.fs;

import com.adventnet.fs.search.Doc;
import com.adventnet.fs.search.IndexStore;
import com.adventnet.fs.search.Marshaller;
import com.adventnet.fs.search.SearchQueryObject;
import com.adventnet.fs.search.SearchUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

class SASIndexStore extends IndexStore {

    private static Logger logger = Logger.getLogger(SASIndexStore.class.getName());

    private String indexDir;

    private String storename;

    public SASIndexStore( String storename, String indexDir ) {
        this.indexDir = indexDir;
        this.storename = storename;
    }

    /**
     * The whole answer is the first response line, a comma-separated list of IDs, so "d1,d2" gives
     * [d1, d2]; a blank line yields an empty list, and otherwise the list comes from Arrays.asList
     * and is fixed-size.
     */
    public List search( String query ) throws Exception {
        Communicator comm = SASFileStore.createCommunicator(storename, indexDir, "search", false);
        comm.setRequestProperty("query", query);
        InputStream in = comm.con.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String result = reader.readLine();
        logger.log(Level.INFO,"Result is {0}.", result);
        if ( result.trim().equals("") ) {
            reader.close();
            return new ArrayList( 1 );
        }
        String[] array = result.split(",");
        List list = Arrays.asList(array);
        reader.close();
        return list;
    }

    /**
     * The query is posted as XML and the request body is closed before the response is read. With
     * no result handler the response is parsed into a Document; otherwise the handler consumes the
     * stream and null is returned.
     */
    public Document search( SearchQueryObject representation ) throws Exception {
        Communicator comm = SASFileStore.createCommunicator(storename, indexDir, "advsearch", false);
        Document document = SearchUtil.toXML( representation );
        OutputStream out = new BufferedOutputStream( comm.con.getOutputStream() );
        writeXML( document, out );
        out.close();
        if ( representation.getSearchResultHandler() == null ) {
            return SearchUtil.resultToXML( comm.con.getInputStream() );
        }
        else {
            representation.getSearchResultHandler().filterResultStream( comm.con.getInputStream() );
        }
        return null;
    }

    public void removeIndex(Set set) throws Exception {
        // The early return matters: with no IDs the buffer stays empty and deleteCharAt(-1) below
        // would throw.
        if( set.isEmpty() ) {
            return;
        }
        StringBuffer buffer = new StringBuffer();
        Iterator iterator = set.iterator();
        while( iterator.hasNext() ) {
            String id = (String) iterator.next();
            Doc.validateID(id);
            buffer.append(id);
            buffer.append( "," );
        }
        // Drops the trailing comma, so {a, b} becomes "a,b".
        buffer.deleteCharAt(buffer.length()-1);
        String docIDs = buffer.toString();
        logger.info("docIDs to remove: "+docIDs);
        Communicator comm = SASFileStore.createCommunicator(storename, indexDir, "rmidx", false);
        comm.setRequestProperty("docids", docIDs);
        //Consume the response stream so that the request is actually carried out.
        comm.con.getInputStream().close();
    }

    private void addIndex( List docList,String opr ) throws Exception
    {
        // Each file-path item becomes its server location relative to an empty home before
        // marshalling; a path with no matching partition aborts the whole batch with an exception.
        SASPartition.replaceFilePath(storename, docList,"");
        Communicator comm = SASFileStore.createCommunicator(storename, indexDir, opr, true);
        Document document = Marshaller.toXML( docList );
        OutputStream out = new BufferedOutputStream( comm.con.getOutputStream() );
        writeXML( document, out );
        out.close();
        comm.con.getInputStream().close();
    }

    public void addIndex( List docList ) throws Exception {
        addIndex( docList,"addidx" );
    }

    public void addIndexAsync( List docList ) throws Exception {
        addIndex( docList,"addaidx" );
    }

    private void writeXML( Document doc, OutputStream stream ) throws Exception {
        // A transformer with no stylesheet copies the DOM unchanged into the stream.
        Transformer trans = TransformerFactory.newInstance().newTransformer();
        DOMSource source = new DOMSource( doc );
        StreamResult result = new StreamResult( stream );
        trans.transform( source, result );
    }

}
