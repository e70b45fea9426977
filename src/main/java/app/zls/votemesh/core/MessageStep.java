package app.zls.votemesh.core;

/**
 * Kind 0 gives the payload; every other kind gives the id.
 */
public final class MessageStep implements o3.a_2 { public final int kind; public final Message target; public MessageStep(Message target, int kind) { this.kind = kind; this.target = target; } @Override public final Object a() { switch (kind) { case 0: return Message.computePayload(target); default: return Message.computeId(target); } } }
