/*
 * Sends log messages from the OkHttp logging interceptor and the Graph SDK logger to
 * java.util.logging, each at INFO level.
 */
package com.calvodex.servicedesk.mailutils.graph;

import com.microsoft.graph.logger.DefaultLogger;

import java.util.logging.Logger;

import okhttp3.logging.HttpLoggingInterceptor;

public class GraphAPILogger extends DefaultLogger implements HttpLoggingInterceptor.Logger {
    private static Logger logger = Logger.getLogger(GraphAPILogger.class.getName());
    @Override
    public void log(String message) {
        logger.info(message);
    }
}
