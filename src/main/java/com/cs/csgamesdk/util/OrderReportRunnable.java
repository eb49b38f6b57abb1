/*
 * Declares an empty interface with no methods to implement.
 */
package com.cs.csgamesdk.util;

public interface OrderReportRunnable {}
