/*
 * Names the TaxType columns with 1-based positions: TAXID at 1, TAXNAME at 2 and TAXRATE at 3.
 */
package com.adventnet.helpdesk;

public final class TAXTYPE {
    private TAXTYPE(){   
    }
    public static final String TABLE = "TaxType";
    public static final String TAXID = "TAXID";
    public static final int TAXID_IDX = 1;

    public static final String TAXNAME = "TAXNAME";
    public static final int TAXNAME_IDX = 2;

    public static final String TAXRATE = "TAXRATE";
    public static final int TAXRATE_IDX = 3;
}
