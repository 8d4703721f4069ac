/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.adventnet.sas.scheduler;

class JobUtil{

}
