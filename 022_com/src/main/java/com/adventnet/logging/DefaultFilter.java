package com.adventnet.logging;

import com.adventnet.logging.internal.LoggingUtil;

import java.util.Properties;
import java.util.logging.LogRecord;

/** A class which filters the log records
 * based on the log attributes
 * for example.
 *
 */

public class DefaultFilter extends ExtendedFilter{


    /**
     * This is the actual implementation of the method
     * which is called by the jdk to determine the loggability
     * of a given log record.Filtering of records is done using this metod.
     * @param rec the log record
     * @return boolean
     */

    public boolean isLoggable(LogRecord rec){

        // Starts false so a record is dropped whenever reading the criteria or matching throws;
        // the exception is only printed, never rethrown.
        boolean result = false;
        try{

            String criteria = getFilterCriteria();

            Properties props = new Properties();

            // Only non-null record fields become keys, because Properties rejects null values; a
            // missing field is simply an absent key for the match.
            if(rec.getSourceClassName() != null)
                props.put("ClassName",rec.getSourceClassName());

            if(rec.getSourceMethodName() != null)
                props.put("MethodName",rec.getSourceMethodName());

            if(rec.getLoggerName() != null)
                props.put("LoggerName",rec.getLoggerName());

            if(rec.getMessage() != null)
                props.put("Message",rec.getMessage());

            result = LoggingUtil.matches(criteria,props);
        }
        catch(Exception exp)
        {
            exp.printStackTrace();
        }

        return result;

    }
}
