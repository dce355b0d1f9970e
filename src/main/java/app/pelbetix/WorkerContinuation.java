/*
 * Continuation state for SyncWorker.doWork. On resumption it stores the result, sets the sign bit
 * of label, then calls doWork again with itself so it can continue from the saved state.
 */
package app.pelbetix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class WorkerContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final com.dronetrake.sync.SyncWorker worker;

    public WorkerContinuation(com.dronetrake.sync.SyncWorker syncWorker, Continuation continuation) {
        super(continuation);
        this.worker = syncWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.worker.doWork(this);
    }
}
