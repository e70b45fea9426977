/*
 * A read-only view of length elements of a parent ImmutableList, starting at offset and sharing
 * the parent's backing array.
 */
package app.parcel;

public final class SubList extends ImmutableList {
    public final transient int length;
    public final transient int offset;
    public final ImmutableList parent;

    public SubList(ImmutableList immutableList, int i, int i2) {
        this.parent = immutableList;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final int getEndIndex() {
        // The indices are relative to the backing array. Example: parent start 1, offset 2 and
        // length 3 give start 3 and end 6.
        return this.parent.getStartIndex() + this.offset + this.length;
    }

    @Override
    public final int getStartIndex() {
        return this.parent.getStartIndex() + this.offset;
    }

    @Override
    public final boolean isPartialView() {
        return true;
    }

    @Override
    public final Object[] getBackingArray() {
        return this.parent.getBackingArray();
    }

    @Override
    public final ImmutableList subList(int i, int i2) {
        java.util.Objects.checkFromToIndex(i, i2, this.length);
        int i3 = this.offset;
        // The bounds are checked against this view's length, then shifted into the parent's index
        // range and served by the parent.
        return this.parent.subList(i + i3, i2 + i3);
    }

    @Override
    public final Object get(int i) {
        java.util.Objects.checkIndex(i, this.length);
        // Example: with offset 2, get(1) checks 1 against length and then reads parent index 3.
        return this.parent.get(i + this.offset);
    }

    @Override
    public final int size() {
        return this.length;
    }
}
