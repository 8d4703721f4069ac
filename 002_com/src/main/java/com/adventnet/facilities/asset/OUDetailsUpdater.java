package com.adventnet.facilities.asset;

/**
 * Receives the child nodes (users, locations or cis) found in an organizational unit.
 */
public interface   OUDetailsUpdater
{
    /**
     * Adds a child node for the given organizational unit.
     * @param nodeName Name of current Node
     */
    public void addChildNode(String ouName, String nodeId, String nodeName,String tableName,boolean isLeaf);
}
