/*
 * Names the PurchaseOrder table and its eighteen columns as string constants, with a 1-based index
 * for each in declaration order, so a column can be referred to either by name or by position. The
 * class is final and its constructor private, so it acts only as a holder of these constants.
 */
package com.adventnet.helpdesk;

public final class PURCHASEORDER
{
    private PURCHASEORDER()
    {
    }

    /**Table Name*/
    public static final String TABLE="PurchaseOrder";

    /**Column Name(s)*/
    public static final String PURCHASEORDERID="PURCHASEORDERID";
    /**
     * The ID columns come first: REQUESTERID, VENDORID, CATEGORYID and STATUSID fill indexes 2 to
     * 5 after PURCHASEORDERID at 1.
     */
    public static final String REQUESTERID="REQUESTERID";
    public static final String VENDORID="VENDORID";
    public static final String CATEGORYID="CATEGORYID";
    public static final String STATUSID="STATUSID";
    public static final String DATEORDERED="DATEORDERED";
    public static final String DATEREQUIRED="DATEREQUIRED";
    public static final String DATERECEIVED="DATERECEIVED";
    public static final String SHIPPINGPRICE="SHIPPINGPRICE";
    public static final String SALESTAX="SALESTAX";
    public static final String PRICEADJUST="PRICEADJUST";
    public static final String TOTALPRICE="TOTALPRICE";
    public static final String PAYMENTTERMS="PAYMENTTERMS";
    public static final String SHIPPINGINFO="SHIPPINGINFO";
    public static final String COMMENTS="COMMENTS";
    public static final String SHIPTO="SHIPTO";
    public static final String BILLTO="BILLTO";
    public static final String ISPURCHASE="ISPURCHASE";

    /**Column Index*/
    public static final int PURCHASEORDERID_IDX=1;
    public static final int REQUESTERID_IDX=2;
    public static final int VENDORID_IDX=3;
    public static final int CATEGORYID_IDX=4;
    public static final int STATUSID_IDX=5;
    /**
     * The three DATE columns take indexes 6 to 8, SHIPPINGPRICE through TOTALPRICE take 9 to 12,
     * and the remaining six columns take 13 to 18, ending with ISPURCHASE.
     */
    public static final int DATEORDERED_IDX=6;
    public static final int DATEREQUIRED_IDX=7;
    public static final int DATERECEIVED_IDX=8;
    public static final int SHIPPINGPRICE_IDX=9;
    public static final int SALESTAX_IDX=10;
    public static final int PRICEADJUST_IDX=11;
    public static final int TOTALPRICE_IDX=12;
    public static final int PAYMENTTERMS_IDX=13;
    public static final int SHIPPINGINFO_IDX=14;
    public static final int COMMENTS_IDX=15;
    public static final int SHIPTO_IDX=16;
    public static final int BILLTO_IDX=17;
    public static final int ISPURCHASE_IDX=18;
}
