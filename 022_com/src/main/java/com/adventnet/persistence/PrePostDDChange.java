package com.adventnet.persistence;

import com.adventnet.db.persistence.metadata.TableDefinition;
import com.adventnet.ds.query.AlterTableQuery;

import java.util.List;

/**
 * Interface for creating PrePostDDChangeListener
 */
public interface PrePostDDChange {

    /**
     * sets the data-dictionary changes to be passed to the listener
     */
    public void setDDChanges(List ddChanges[]) throws Exception;

    /**
     * called before alter table executed and can do any necessary changes depends on the alter operation
     */
    public boolean preInvokeForAlterTable(AlterTableQuery query) throws Exception;

    /**
     * called after alter table is executed and we can execute any queries to be executed after the alter table column has been added in the db.
     */
    public void postInvokeForAlterTable(AlterTableQuery query) throws Exception;

    /**
     * called before create table executed and can do any necessary changes depends on the create table operation
     */
    public boolean preInvokeForCreateTable(TableDefinition td) throws Exception;

    /**
     * called after the create table executed and we can execute any queries to be executed after the create table has been created in the db.
     */
    public void postInvokeForCreateTable(TableDefinition td) throws Exception;

    /**
     * called before drop table executed.
     */
    public boolean preInvokeForDropTable(TableDefinition td) throws Exception;

    /**
     * called after drop table executed.
     */
    public void postInvokeForDropTable(TableDefinition td) throws Exception;

    /**
     * called when an exception raised while executing any of the alter table operation.
     */
    public void handleExceptionForAlterTable(AlterTableQuery query, Exception ex) throws Exception;

    /**
     * called when an exception raised while executing any of the create table operation.
     */
    public void handleExceptionForCreateTable(TableDefinition td, Exception ex) throws Exception;

    /**
     * called when an exception raised while executing any of the drop table operation.
     */
    public void handleExceptionForDropTable(TableDefinition td, Exception ex) throws Exception;

    /**
     * called before the PK is modified and
     * we can drop or disable the constraints that are depending on the Primary Key.
     */
    public boolean preInvokeForModifyPK(String tableName, String[] columnNames) throws Exception;

    /**
     * called after the PK modification completed in all the dependent tables and we can recreate or enable the dropped constraints.
     */
    public void postInvokeForModifyPK(String tableName, String[] columnNames) throws Exception;

    /**
     * called when an exception raised while doing modify pk dependent operations.
     */
    public void handleExceptionForModifyPK(String tableName, String[] columnNames, Exception ex) throws Exception;
}
