/*
 * Supplies the SAS store implementations: createStore and createIndexStore build AuditedFileStore
 * and AuditedIndexStore from the given names, and each getMultiSearchInterceptor call returns a
 * new SASMultiSearchInterceptor with its own captured-state field.
 */
package com.adventnet.sas.fs;

import com.adventnet.fs.FileStore;
import com.adventnet.fs.search.IndexStore;
import com.adventnet.fs.search.MultiSearchInterceptor;
import com.adventnet.fs.spi.StoreFactory;

public class SASStoreFactory extends StoreFactory {

    public FileStore createStore( String name ) throws Exception {
        return new AuditedFileStore( name );
    }

    public IndexStore createIndexStore( String filestore, String indexDir ) throws Exception {
        return new AuditedIndexStore( filestore, indexDir );
    }

    public MultiSearchInterceptor getMultiSearchInterceptor() throws Exception
    {
        return new SASMultiSearchInterceptor();
    }
}
