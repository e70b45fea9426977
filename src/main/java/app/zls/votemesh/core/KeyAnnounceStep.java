package app.zls.votemesh.core;

/**
 * Kind 0 returns the payload; any nonzero kind returns the id.
 */
public final class KeyAnnounceStep implements o3.a_2 { public final int kind; public final KeyAnnounce target; public KeyAnnounceStep(KeyAnnounce target, int kind) { this.kind = kind; this.target = target; } @Override public final Object a() { switch (kind) { case 0: return KeyAnnounce.computePayload(target); default: return KeyAnnounce.computeId(target); } } }
