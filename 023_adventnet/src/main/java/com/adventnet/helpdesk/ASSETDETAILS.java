/*
 * Names the AssetDetails table and its twelve columns as string constants, and pairs each column
 * with a 1-based position, so callers can refer to a column either by name or by index.
 */
package com.adventnet.helpdesk;

/**
 * Final with a private constructor, so the class serves only as a holder of constants.
 */
public final class ASSETDETAILS
{
    private ASSETDETAILS()
    {
    }

    /**Table Name*/
    public static final String TABLE="AssetDetails";

    /**Column Name(s)*/
    public static final String ASSETID="ASSETID";
    public static final String ASSETNAME="ASSETNAME";
    public static final String ACQUISITIONDATE="ACQUISITIONDATE";
    public static final String WARRANTYEXPIRY="WARRANTYEXPIRY";
    public static final String EXPIRYDATE="EXPIRYDATE";
    public static final String COMPONENTID="COMPONENTID";
    public static final String ASSETTAG="ASSETTAG";
    public static final String SERIALNO="SERIALNO";
    public static final String BARCODE="BARCODE";
    public static final String PURCHASELOTID="PURCHASELOTID";
    public static final String VENDORID="VENDORID";
    public static final String PRICE="PRICE";

    /**Column Index*/
    public static final int ASSETID_IDX=1;
    public static final int ASSETNAME_IDX=2;
    public static final int ACQUISITIONDATE_IDX=3;
    public static final int WARRANTYEXPIRY_IDX=4;
    public static final int EXPIRYDATE_IDX=5;
    public static final int COMPONENTID_IDX=6;
    public static final int ASSETTAG_IDX=7;
    public static final int SERIALNO_IDX=8;
    public static final int BARCODE_IDX=9;
    public static final int PURCHASELOTID_IDX=10;
    public static final int VENDORID_IDX=11;
    /**
     * Indexes follow the order in which the names are declared: ASSETID is 1 and PRICE, the
     * twelfth name, is 12, so the two lists must be kept in the same order for a name and its
     * index to agree.
     */
    public static final int PRICE_IDX=12;
}
