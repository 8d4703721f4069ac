package com.adventnet.servicedesk.asset;

/**
 * Receives the child nodes (users, computers) found in an organizational unit while Active
 * Directory is read: the facilities module's OUDetailsUpdater under the help desk's name.
 */
public interface OUDetailsUpdater extends com.adventnet.facilities.asset.OUDetailsUpdater
{
}
