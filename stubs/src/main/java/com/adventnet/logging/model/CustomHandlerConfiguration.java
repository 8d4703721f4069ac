// Stand-in for the maker's logging framework (no registry serves it): a handler with free-form
// settings of its own.
package com.adventnet.logging.model;

public class CustomHandlerConfiguration extends HandlerConfiguration {
}
