/*
 * Implements the custom data handler with an empty handleDataObject, so the data object it
 * receives is left unchanged and gains no rows.
 */
package com.adventnet.mspdesk.persistence;

import com.adventnet.persistence.DataObject;

import java.util.logging.Logger;

public class ServiceSLAAccMappingHandler implements CustomDataHandler {



    private static final String CLASS_NAME =  ServiceSLAAccMappingHandler.class.getName();

    private static Logger logger = Logger.getLogger(CLASS_NAME);



    public ServiceSLAAccMappingHandler() {

    }



    public void handleDataObject(DataObject dObj) throws Exception {

    }

}
