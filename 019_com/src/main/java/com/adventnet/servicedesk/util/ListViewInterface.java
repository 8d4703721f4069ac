/*
 * Declares one method that maps any Object value to another Object.
 */
package com.adventnet.servicedesk.util;

public interface ListViewInterface {
    public Object getModifiedFieldValue(Object value) throws Exception;
   
}
