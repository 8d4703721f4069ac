/*
 * Checked exception that FullBackupTask logs without failing the task.
 */
package com.adventnet.sas.provisioning.backup;

public class NoFullBackupException extends Exception {
    public NoFullBackupException() {
    }
    
    public NoFullBackupException(String msg) {
        super(msg);
    }
}
