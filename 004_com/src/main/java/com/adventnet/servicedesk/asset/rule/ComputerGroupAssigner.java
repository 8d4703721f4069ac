package com.adventnet.servicedesk.asset.rule;

public class ComputerGroupAssigner
{
}
