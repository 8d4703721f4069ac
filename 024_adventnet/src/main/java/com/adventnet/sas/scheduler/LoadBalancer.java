/*
 * Declares an empty public class with no fields or methods.
 */
package com.adventnet.sas.scheduler;

public class LoadBalancer{

}
