package com.calvodex.servicedesk.purchase.repository;

public class PurchaseRequestRepository
{
}
