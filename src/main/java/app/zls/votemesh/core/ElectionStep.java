package app.zls.votemesh.core;

/**
 * Kind 0 gives the payload; every other kind gives the id.
 */
public final class ElectionStep implements o3.a_2 { public final int kind; public final Election target; public ElectionStep(Election target, int kind) { this.kind = kind; this.target = target; } @Override public final Object a() { switch (kind) { case 0: return Election.computePayload(target); default: return Election.computeId(target); } } }
