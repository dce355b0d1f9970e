/*
 * Zero-argument function that reads the full content behind a document node's URI through the
 * context's content resolver and returns it as a byte array. It returns null if the resolver gives
 * no stream, and also if opening or copying throws. The SyncWorker constructor argument is not
 * kept.
 */
package app.pelbetix;

import android.content.Context;

import com.dronetrake.sync.SyncWorker;

import documents.DocumentFileNode;
import kotlin.io.ByteStreamsKt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class UriContentLoader implements Function0 {

    public final Context context;
    public final DocumentFileNode entry;

    public UriContentLoader(SyncWorker syncWorker, Context context, DocumentFileNode documentFile) {
        this.context = context;
        this.entry = documentFile;
    }

    @Override
    public final Object invoke() {
        // Stays null when no stream is opened, so the cast at the end returns null.
        Object content = null;
        try {
            InputStream inputStream = this.context.getContentResolver().openInputStream(this.entry.uri);
            if (inputStream != null) {
                try {
                    // The initial capacity is the stream's available() estimate, but at least 8192
                    // bytes. The buffer still grows as copyTo writes 8 KiB chunks.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
                    ByteStreamsKt.copyTo(inputStream, byteArrayOutputStream, 8192);
                    content = byteArrayOutputStream.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(content, "toByteArray(...)");
                } catch (Throwable th) {
                    // Closes the stream while keeping th as the exception, which the outer catch
                    // then turns into null.
                    CloseableKt.closeFinally(inputStream, th);
                    throw th;
                }
                inputStream.close();
            }
        } catch (Throwable th) {
            content = ResultKt.createFailure(th);
        }
        if (content instanceof Result.Failure) {
            return null;
        }
        return (byte[]) content;
    }
}
