package v1;

/**
 * Coroutine step that returns its timestamp and count fields boxed into a kotlin.Pair.
 */
public final class PairResultCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public long timestamp;
    public int count;

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
        long timestampValue = this.timestamp;
        int countValue = this.count;
        Long boxedTimestamp = new Long(timestampValue);
        Integer boxedCount = new Integer(countValue);
        return new kotlin.Pair(boxedTimestamp, boxedCount);
    }

    public PairResultCoroutine(int arity, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
    }

    /** The combine step for (changes, peerCount): a fresh coroutine per pair, run at once. */
    @Override
    public final Object invoke(Object timestamp, Object count, Object continuation) {
        PairResultCoroutine step = new PairResultCoroutine(3, (kotlin.coroutines.Continuation) continuation);
        step.timestamp = ((Number) timestamp).longValue();
        step.count = ((Number) count).intValue();
        return step.invokeSuspend(kotlin.Unit.INSTANCE);
    }
}
