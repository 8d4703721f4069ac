/*
 * Carries the backup service ID, its cluster IP and the file name between backup steps.
 */
package com.adventnet.sas.provisioning.backup;

public class BackupDetail {
    public Long   bkpServiceID;
    public String bkpClusterIP;
    public String bkpFileName;

    @Override
    public String toString(){
        return "bkpServiceID:"+bkpServiceID+" bkpClusterIP:"+bkpClusterIP+" bkpFileName:"+bkpFileName;
    }
}
