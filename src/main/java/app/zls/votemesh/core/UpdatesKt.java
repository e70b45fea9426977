/*
 * Declares only a private version constant, with no methods or other fields.
 */
package app.zls.votemesh.core;

public final class UpdatesKt {

    private static final int VERSION = 3;
}
