/*
 * Deferred direct message value: invoke returns the payload for kind 0 and the id for any other
 * kind, read at call time.
 */
package app.zls.votemesh.core;

public final class DirectMessageStep implements kotlin.jvm.functions.Function0<Object> { public final int kind; public final DirectMessage target; public DirectMessageStep(DirectMessage target, int kind) { this.kind = kind; this.target = target; } @Override public final Object invoke() { switch (kind) { case 0: return target.getPayload(); default: return target.getId(); } } }
