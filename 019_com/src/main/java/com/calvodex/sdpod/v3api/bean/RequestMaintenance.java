package com.calvodex.sdpod.v3api.bean;

/**
 * A maintenance request (a request that a maintenance schedule raises) as JSON: a request, whose
 * requester and site the MSP edition's asset handler reads when a maintenance request refers to
 * assets.
 */
public class RequestMaintenance extends WorkOrder {
}
