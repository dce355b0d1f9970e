package app.pelbetix;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.dronetrake.sync.SharedFilesWorker;

/** Stato di sospensione di {@code SharedFilesWorker.doWork}. */
public final class SharedFilesContinuation extends ContinuationImpl {

    public final SharedFilesWorker worker;
    public Object result;
    public int label;

    public SharedFilesContinuation(SharedFilesWorker worker, Continuation continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells doWork that it is being resumed, not called fresh.
        this.label |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
