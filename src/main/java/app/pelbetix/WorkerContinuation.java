package app.pelbetix;

public final class WorkerContinuation extends F1.b_2 {
    public int label;
    public Object result;
    public final com.dronetrake.sync.SyncWorker this$0;

    public WorkerContinuation(com.dronetrake.sync.SyncWorker syncWorker, F1.b_2 continuation) {
        super(continuation);
        this.this$0 = syncWorker;
    }

    @Override
    public final java.lang.Object e(java.lang.Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.f(this);
    }
}
