/*
 * Empty package-private class with no members or behaviour.
 */
package com.adventnet.sas.cache;

class SASCacheRepository$1 {
}
