// Stand-in for the maker's telnet library (no registry serves it; remote shells are not reached
// from this build): a telnet session; nothing in the project opens one.
package com.adventnet.telnet;

public class TelnetSession {
}
