/*
 * Kind 0 returns TokenRequest.computePayload applied to the held request; any other kind returns
 * TokenRequest.computeId, computed afresh on each invoke.
 */
package app.zls.votemesh.core;

public final class TokenRequestStep implements kotlin.jvm.functions.Function0<Object> { public final int kind; public final TokenRequest target; public TokenRequestStep(TokenRequest target, int kind) { this.kind = kind; this.target = target; } @Override public final Object invoke() { switch (kind) { case 0: return TokenRequest.computePayload(target); default: return TokenRequest.computeId(target); } } }
