package app.zls.votemesh.core;

/**
 * Kind 0 gives the payload; every other kind gives the id.
 */
public final class BallotStep implements o3.a_2 { public final int kind; public final Ballot target; public BallotStep(Ballot target, int kind) { this.kind = kind; this.target = target; } @Override public final Object a() { switch (kind) { case 0: return Ballot.computePayload(target); default: return Ballot.computeId(target); } } }
