package com.adventnet.servicedesk.software.core;

public class SoftwareFactory
{
}
