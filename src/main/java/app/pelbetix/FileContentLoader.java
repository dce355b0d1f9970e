package app.pelbetix;

import androidx.activity.ComponentActivity;
import kotlin.io.FilesKt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

public final class FileContentLoader implements Function0 {
    public final int kind;
    public final Object target;

    public FileContentLoader(com.dronetrake.sync.SyncWorker syncWorker, java.io.File file) {
        this.kind = 0;
        this.target = file;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                java.io.File file = (java.io.File) target;
                com.dronetrake.sync.SyncWorker.Companion companion = com.dronetrake.sync.SyncWorker.Companion;
                Object content;
                try {
                    content = FilesKt.readBytes(file);
                } catch (java.lang.Throwable th) {
                    content = ResultKt.createFailure(th);
                }
                if (content instanceof Result.Failure) {
                    return null;
                }
                return (byte[]) content;
            default:
                ((ComponentActivity) target).reportFullyDrawn();
                return null;
        }
    }

    public FileContentLoader(ComponentActivity activity) {
        this.kind = 1;
        this.target = activity;
    }
}
