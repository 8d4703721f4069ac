/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.adventnet.customview.keepalive.service.internal;

class KeepAliveService$1 {}
