/*
 * Deferred ballot value: kind 0 returns bytes a WireReader reads from the ballot's encoding, and
 * any other kind returns its id.
 */
package app.zls.votemesh.core;

public final class BallotStep implements kotlin.jvm.functions.Function0<Object> { public final int kind; public final Ballot target; public BallotStep(Ballot target, int kind) { this.kind = kind; this.target = target; } @Override public final Object invoke() { switch (kind) { case 0: return new WireReader(target.encode()).bytes(); default: return target.getId(); } } }
