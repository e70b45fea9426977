package app.zls.votemesh.core;

/**
 * Kind 0 returns the payload; any nonzero kind returns the id.
 */
public final class TokenRequestStep implements o3.a_2 { public final int kind; public final TokenRequest target; public TokenRequestStep(TokenRequest target, int kind) { this.kind = kind; this.target = target; } @Override public final Object a() { switch (kind) { case 0: return TokenRequest.computePayload(target); default: return TokenRequest.computeId(target); } } }
