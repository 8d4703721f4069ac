package com.calvodex.servicedesk.asset.thread;

public class DCBundlingThread
{
}
