// Stand-in for the maker's logging framework (no registry serves it): a handler writing to files
// (file-name, log-directory, file-count, max-limit, append ...).
package com.adventnet.logging.model;

public class FileHandlerConfiguration extends HandlerConfiguration {
}
