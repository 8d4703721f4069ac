package com.adventnet.servicedesk.purchase.util;

import com.adventnet.facilities.purchase.util.FDItemList;

/**
 * One item line of a purchase order (id, name, price, quantity ordered and received, part number,
 * the asset it became): the facilities module's FDItemList under the help desk's name.
 */
public class ItemList extends FDItemList
{
}
