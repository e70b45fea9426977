package app.zls.votemesh.core;

/**
 * Kind 0 returns the payload; any nonzero kind returns the id.
 */
public final class DirectMessageStep implements o3.a_2 { public final int kind; public final DirectMessage target; public DirectMessageStep(DirectMessage target, int kind) { this.kind = kind; this.target = target; } @Override public final Object a() { switch (kind) { case 0: return DirectMessage.computePayload(target); default: return DirectMessage.computeId(target); } } }
