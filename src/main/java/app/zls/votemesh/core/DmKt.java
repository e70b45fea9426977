package app.zls.votemesh.core;

public final class DmKt {

    // Wire version of direct messages.
    private static final int VERSION = 3;
}
