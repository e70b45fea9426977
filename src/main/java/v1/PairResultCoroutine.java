package v1;

/**
 * Coroutine step that returns its timestamp and count fields boxed into a c3.c_2 pair.
 */
public final class PairResultCoroutine extends h3.h implements o3.q_2 {
    public long timestamp;
    public int count;

    @Override
    public final Object k(Object result) {
        g3.a_2 coroutineState = g3.a_2.COROUTINE_SUSPENDED;
        H1.a_2.V(result);
        long timestampValue = this.timestamp;
        int countValue = this.count;
        Long boxedTimestamp = new Long(timestampValue);
        Integer boxedCount = new Integer(countValue);
        return new c3.c_2(boxedTimestamp, boxedCount);
    }

    public PairResultCoroutine(int arity, f3.d_2 completion) {
        super(arity, completion);
    }
}
