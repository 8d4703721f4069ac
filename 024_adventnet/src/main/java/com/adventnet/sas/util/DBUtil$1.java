/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.adventnet.sas.util;

class DBUtil$1
{
}
