/*
 * Passes the receipt to Receipt's static computePayload for kind 0, or to computeId for any other
 * kind, on every invoke.
 */
package app.zls.votemesh.core;

public final class ReceiptStep implements kotlin.jvm.functions.Function0<Object> { public final int kind; public final Receipt target; public ReceiptStep(Receipt target, int kind) { this.kind = kind; this.target = target; } @Override public final Object invoke() { switch (kind) { case 0: return Receipt.computePayload(target); default: return Receipt.computeId(target); } } }
