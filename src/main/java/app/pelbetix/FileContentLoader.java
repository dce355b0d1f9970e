/*
 * Zero-argument function whose behaviour is chosen by the constructor used. Kind 0 reads a file's
 * whole content as bytes and returns null if reading throws. Kind 1 calls reportFullyDrawn on an
 * activity and returns null. The invoke switch reads kind to decide how to cast and use target.
 */
package app.pelbetix;

import androidx.activity.ComponentActivity;

import com.dronetrake.sync.SyncWorker;

import kotlin.io.FilesKt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;

import java.io.File;

public final class FileContentLoader implements Function0 {
    public final int kind;
    public final Object target;

    /**
     * The SyncWorker argument is not stored; only the file is kept as target.
     */
    public FileContentLoader(SyncWorker syncWorker, File file) {
        this.kind = 0;
        this.target = file;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                File file = (File) this.target;
                Object content;
                try {
                    content = FilesKt.readBytes(file);
                } catch (Throwable th) {
                    content = ResultKt.createFailure(th);
                }
                // Any read error is caught and turned into null instead of being thrown to the
                // caller.
                if (content instanceof Result.Failure) {
                    return null;
                }
                return (byte[]) content;
            default:
                ((ComponentActivity) this.target).reportFullyDrawn();
                return null;
        }
    }

    public FileContentLoader(ComponentActivity activity) {
        this.kind = 1;
        this.target = activity;
    }
}
