package app.zls.votemesh.core;

import g.l_2;

/**
 * Kind 0 gives the payload and kind 1 the id. Any other kind casts target to l_2 and returns null.
 */
public final class AppUpdateStep implements o3.a_2 { public final int kind; public final Object target; public AppUpdateStep(int kind, Object target) { this.kind = kind; this.target = target; } @Override public final Object a() { switch (kind) { case 0: return AppUpdate.computePayload((AppUpdate) target); case 1: return AppUpdate.computeId((AppUpdate) target); default: ((l_2) target).reportFullyDrawn(); return null; } } }
