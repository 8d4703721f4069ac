/*
 * Holds one purchase item's details as public, mutable String fields, each starting as null, with
 * no behavior of its own.
 */
package com.adventnet.facilities.purchase.util;

public class FDItemList {
        public String ID = null;
        public String NAME = null;
        public String PRICE = null;
        public String QUANTITYORDERED = null;
        public String RESOURCEID = null;
        public String partno=null;
        public String quantityreceived=null;
        public String RESOURCENAME=null;
}
