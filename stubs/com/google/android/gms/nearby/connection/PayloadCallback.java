/*
 * Stand-in for Nearby's PayloadCallback; its methods are inlined at their call sites (EventTask,
 * DispatchTask).
 */
package com.google.android.gms.nearby.connection;

public abstract class PayloadCallback {
}
