package com.calvodex.servicedesk.purchase.util;

public class POQueryUtil
{
}
