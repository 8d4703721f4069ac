/*
 * DataSourcePlugIn that sets up SASInitializer from the pool properties, converts the URL template
 * and hands out a SASDataSource wrapping the pool, with transactions routed through
 * SASTransactionManager.
 */
package com.adventnet.sas.ds;

import com.adventnet.ds.DefaultDataSourcePlugIn;

import java.util.Properties;

import javax.sql.DataSource;
import javax.transaction.TransactionManager;

public class SASDataSourcePlugin extends DefaultDataSourcePlugIn{

    private static SASDataSource ds = null;

    public SASDataSourcePlugin(){
        super();
    }

    @Override
    public DataSource getDataSource() throws Exception{
        // ds is static, so every instance returns the wrapper built by the first call, around that
        // first instance's pool.
        if(ds == null) {
            SASDataSource newDs = new SASDataSource();
            newDs.setMainDataSourcePlugIn(this);
            newDs.setMainDataSource(super.getDataSource());
            ds = newDs;
        }
        return ds;
            
    }

    @Override
    public void initialize(Properties p) throws Exception {
        SASInitializer.initialize(p);
        super.initialize(SASDSUtil.getConvertedProperties(p));
    }

    @Override
    public TransactionManager getTxManager() throws Exception{
        TransactionManager txm = super.getTxManager();
        return new SASTransactionManager(txm);
    }

}
