package com.calvodex.servicedesk.actionplugin.executor;

/**
 * The base of the product's own actions (scripts, integrations, push notifications …): each says
 * in execute what it does with the data of the run.
 */
public abstract class DefaultActionInterface implements ActionInterface
{
}
