/*
 * Empty class with only a no-argument constructor.
 */
package com.adventnet.sas.provisioning.backup;

public class BackupTask {
    public BackupTask() {
    }
}
