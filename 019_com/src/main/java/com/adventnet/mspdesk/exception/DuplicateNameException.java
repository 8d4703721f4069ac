package com.adventnet.mspdesk.exception;

/** Exception raised when a user specified name is already present.
 */
public class DuplicateNameException extends Exception
{
    public DuplicateNameException(String msg, Throwable rootCause)
    {
        super(msg, rootCause);
    }
    
    public DuplicateNameException(Throwable rootCause)
    {
        super(rootCause);
    }

    public DuplicateNameException(String msg)
    {
        super(msg);
    }
}
