package com.adventnet.servicedesk.contract.util;

public class ServiceContractNotification
{
}
