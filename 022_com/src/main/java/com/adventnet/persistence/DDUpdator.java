package com.adventnet.persistence;

import java.util.List;

/**
 *  Interface DDUpdator 
 *  Used to update/Sync the data-dictionary and Actual DB.
 *  Sync the data-dictionary in the XML,
 *  the <code>update()</code> Synchronizes the Actual DB using
 *  the list of data-dictionary added by <code>addDDURL()</code> 
 */
public interface DDUpdator 
{
	/**
	 *  To add a data-dictionary as input for syncing.
	 *  @param ddFile The DD XML File
	 */
	public void addDDURL(String ddFile) throws Exception;

	/**
	 *  Get the list of data-dictionary files, which going
	 *  to be synced.
	 */
	public List getFiles();

    /**
     *  Sets the DDChangeListener. This will set a custom 
     *  DDChangeListener. The listener will be called before,
     *  after and during exceptions.
     *  @param ddChgListener A <code>PrePostDDChange</code>
     */
    public void setDDChangeListener(PrePostDDChange ddChgListener);


    /**
     *  Gives the Custom DD Change listener, which is set using
     *  <code>setDDChangeListener()</code> method call.
     */
    public PrePostDDChange getDDChangeListener();

    /**
     *  Does the syncing of DDFiles added using the <code>addDDURL()</code>
     *  to the Actual DB.
     */
    public void update() throws Exception;

	/**
	 *  Gives the DDChanges that will be applied in ActualDB.
	 *  @return List The list of changes to be made in DB.
	 */
    public List[] getDDChanges() throws Exception;


    /**
     * Sets whether the meta data is to be synced with the data dictionary files.
     */

    public void setSyncMetaData(boolean syncMetaData);
    /*return the value of syncMetaData flag*/
    public boolean getSyncMetaData();

}
