package app.pelbetix;

import documents.DocumentFileNode;
import kotlin.io.ByteStreamsKt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class UriContentLoader implements Function0 {

    public final android.content.Context context;
    public final DocumentFileNode entry;

    public UriContentLoader(com.dronetrake.sync.SyncWorker syncWorker, android.content.Context context, DocumentFileNode documentFile) {
        this.context = context;
        this.entry = documentFile;
    }

    @Override
    public final java.lang.Object invoke() {
        android.content.Context context = this.context;
        DocumentFileNode documentFile = this.entry;
        com.dronetrake.sync.SyncWorker.Companion companion = com.dronetrake.sync.SyncWorker.Companion;
        java.lang.Object content = null;
        try {
            java.io.InputStream inputStream = context.getContentResolver().openInputStream(documentFile.uri);
            if (inputStream != null) {
                try {
                    java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream(Math.max(8192, inputStream.available()));
                    ByteStreamsKt.copyTo(inputStream, byteArrayOutputStream, 8192);
                    content = byteArrayOutputStream.toByteArray();
                    Intrinsics.checkNotNullExpressionValue(content, "toByteArray(...)");
                } catch (java.lang.Throwable th) {
                    CloseableKt.closeFinally(inputStream, th);
                    throw th;
                }
                inputStream.close();
            }
        } catch (java.lang.Throwable th) {
            content = ResultKt.createFailure(th);
        }
        if (content instanceof Result.Failure) {
            return null;
        }
        return (byte[]) content;
    }
}
