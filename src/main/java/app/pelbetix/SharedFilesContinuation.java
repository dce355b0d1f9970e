package app.pelbetix;

import com.dronetrake.sync.SharedFilesWorker;

/** Stato di sospensione di {@code SharedFilesWorker.doWork}. */
public final class SharedFilesContinuation extends F1.b_2 {

    public final SharedFilesWorker worker;
    public Object result;
    public int label;

    public SharedFilesContinuation(SharedFilesWorker worker, F1.b_2 continuation) {
        super(continuation);
        this.worker = worker;
    }

    @Override
    public final Object e(Object obj) {
        this.result = obj;
        // Setting the sign bit tells doWork that it is being resumed, not called fresh.
        this.label |= Integer.MIN_VALUE;
        return worker.doWork(this);
    }
}
