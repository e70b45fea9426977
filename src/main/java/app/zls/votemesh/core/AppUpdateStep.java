package app.zls.votemesh.core;


/**
 * Kind 0 gives the payload and kind 1 the id. Any other kind casts target to an Activity and returns null.
 */
public final class AppUpdateStep implements kotlin.jvm.functions.Function0<Object> { public final int kind; public final Object target; public AppUpdateStep(int kind, Object target) { this.kind = kind; this.target = target; } @Override public final Object invoke() { switch (kind) { case 0: return new WireReader(((AppUpdate) target).encode()).bytes(); case 1: return ((AppUpdate) target).getId(); default: ((android.app.Activity) target).reportFullyDrawn(); return null; } } }
