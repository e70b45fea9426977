/*
 * Invoking calls RegistrarKey.computePayload on the held key when kind is 0, and
 * RegistrarKey.computeId for any other kind value.
 */
package app.zls.votemesh.core;

public final class RegistrarKeyStep implements kotlin.jvm.functions.Function0<Object> { public final int kind; public final RegistrarKey target; public RegistrarKeyStep(RegistrarKey target, int kind) { this.kind = kind; this.target = target; } @Override public final Object invoke() { switch (kind) { case 0: return RegistrarKey.computePayload(target); default: return RegistrarKey.computeId(target); } } }
