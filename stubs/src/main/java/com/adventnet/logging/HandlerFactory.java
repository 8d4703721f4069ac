// Stand-in for the maker's logging framework (no registry serves it): makes the handler a logging
// configuration names (by the handler's handlerfactoryname).
package com.adventnet.logging;

import com.adventnet.logging.model.HandlerConfiguration;

import java.util.logging.Handler;

public interface HandlerFactory {

	public Handler createHandler(HandlerConfiguration handlerConfig) throws Exception;
}
