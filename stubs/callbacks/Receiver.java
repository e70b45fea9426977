/*
 * Stand-in for Nearby's PayloadCallback; its methods are inlined at their call sites (EventTask,
 * DispatchTask).
 */
package callbacks;

public abstract class Receiver {
}
