/*
 * Same lookup and backup flow as FullBackupTask, but requests an incremental backup.
 */
package com.adventnet.sas.provisioning.backup;

public class IncrBackupTask extends FullBackupTask {
    boolean isIncremental() {
        return true;
    }
}
