// Stand-in for the maker's J2EE deployment host (no registry serves it): ConsoleOut of the host's
// package, the console AdventNetServerImpl prints to; the same console as the framework host's.
package com.adventnet.j2ee.deployment.system;

public class ConsoleOut extends com.adventnet.mfw.ConsoleOut {
}
