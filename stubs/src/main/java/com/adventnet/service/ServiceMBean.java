// Stand-in for the maker's service framework (no registry serves it): the management interface
// every server service implements; the host starts, stops and destroys services through it.
package com.adventnet.service;

public interface ServiceMBean {

	public void start() throws Exception;

	public void stop() throws Exception;

	public void destroy() throws Exception;
}
