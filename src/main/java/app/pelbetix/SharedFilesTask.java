/*
 * Coroutine body of a background worker that uploads files shared as content URIs. It reads the
 * "uris" string array and the "registra" flag from the worker's input data, and processes files
 * only when AppPrefs is ready and holds a non-empty access token. For each URI it resolves a
 * display name, rejects images, videos and blocked extensions, enforces a 64 MiB limit, reads the
 * bytes and skips content whose SHA-256 hash was recorded before. New content goes to
 * DroneUploader.upload, and the returned status decides the counters, the messages and whether the
 * hash is remembered. Counts and per-file messages become lines passed to
 * SharedFilesWorker.finishWithMessages, whose return value is the result.
 */
package app.pelbetix;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import androidx.work.ListenableWorker;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import com.dronetrake.sync.R;
import com.dronetrake.sync.SharedFilesWorker;

import prefs.AppPrefs;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Two-argument suspend lambda that calls no suspending function, so invokeSuspend completes the
 * whole job in one pass.
 */
public final class SharedFilesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SharedFilesWorker worker;

    /**
     * Holds the first argument given to create; invokeSuspend never reads it.
     */
    public Object scope;


    public SharedFilesTask(SharedFilesWorker sharedFilesWorker, Continuation continuation) {
        super(2, continuation);
        this.worker = sharedFilesWorker;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SharedFilesTask sharedFilesTask = new SharedFilesTask(this.worker, continuation);
        sharedFilesTask.scope = obj;
        return sharedFilesTask;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a fresh instance through create and starts it with Unit as the initial
        // result.
        return ((SharedFilesTask) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows when resumed with a failure result before any work starts.
            ResultKt.throwOnFailure(obj);
            SharedFilesWorker sharedFilesWorker = this.worker;
            Context applicationContext = sharedFilesWorker.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            Object urisValue = sharedFilesWorker.getInputData().getKeyValueMap().get("uris");
            // A missing key or a value of another type counts as absent, and the job then fails
            // without any message.
            if (!(urisValue instanceof String[])) {
                urisValue = null;
            }
            String[] uris = (String[]) urisValue;
            if (uris == null) {
                return ListenableWorker.Result.failure();
            } else {
                // Without ready preferences and a non-empty token, no URI is touched and only the
                // setup-required message is reported.
                if (AppPrefs.isReady(applicationContext) && AppPrefs.accessToken(applicationContext).length() != 0) {
                    Object registerValue = sharedFilesWorker.getInputData().getKeyValueMap().get("registra");
                    // Defaults to false when the flag is missing or is not a Boolean.
                    boolean register = registerValue instanceof Boolean ? ((Boolean) registerValue).booleanValue() : false;
                    // Per-file messages in URI order; they are placed after the summary line in
                    // the output.
                    ArrayList messages = new ArrayList();
                    int length = uris.length;
                    int uploadedCount = 0;
                    int alreadyUploadedCount = 0;
                    for (int index = 0; index < length; index++) {
                        Uri uri = Uri.parse(uris[index]);
                        Intrinsics.checkNotNull(uri);
                        Cursor nameCursor = applicationContext.getContentResolver().query(uri, new String[]{"_display_name"}, null, null, null);
                        String displayName = "record.txt";
                        // The last path segment is only used when the provider has no display name row.
                        boolean nameRowFound = false;
                        if (nameCursor != null) {
                            try {
                                int columnIndex = nameCursor.getColumnIndex("_display_name");
                                // An empty cursor counts as no row. A row whose value is null
                                // keeps "record.txt" and does not fall back to the path segment.
                                if (columnIndex >= 0 && nameCursor.moveToFirst()) {
                                    nameRowFound = true;
                                    String value = nameCursor.getString(columnIndex);
                                    if (value != null) {
                                        displayName = value;
                                    }
                                }
                            } catch (Throwable th) {
                                // Closes the cursor while keeping th as the exception that
                                // propagates.
                                CloseableKt.closeFinally(nameCursor, th);
                                throw th;
                            }
                            nameCursor.close();
                        }
                        if (!nameRowFound) {
                            String lastPathSegment = uri.getLastPathSegment();
                            if (lastPathSegment != null) {
                                displayName = lastPathSegment;
                            }
                        }
                        Object mimeType;
                        // A throw from getType becomes null and then the empty string, so neither
                        // media prefix matches.
                        try {
                            mimeType = applicationContext.getContentResolver().getType(uri);
                        } catch (Throwable th) {
                            mimeType = ResultKt.createFailure(th);
                        }
                        if (mimeType instanceof Result.Failure) {
                            mimeType = null;
                        }
                        String mime = (String) mimeType;
                        if (mime == null) {
                            mime = "";
                        }
                        // Rejects the file if its type starts with "video/" or "image/"
                        // (case-sensitive), or if the lower-cased text after the last dot is in
                        // blockedExtensions. For example, "notes.TXT" gives "txt", and a name
                        // without a dot gives "", which is looked up too.
                        if (StringsKt.startsWith(mime, "video/", false) || StringsKt.startsWith(mime, "image/", false) || SharedFilesWorker.blockedExtensions.contains(StringsKt.substringAfterLast(displayName, '.', "").toLowerCase(Locale.ROOT))) {
                            String message = applicationContext.getString(R.string.upload_msg_error_file_type, displayName);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                            messages.add(message);
                        } else {
                            // The size query is advisory. A null cursor, a missing column, no row,
                            // a null value or any exception leaves size at 0, so the file is still
                            // read and the read loop enforces the limit.
                            long size = 0;
                            try {
                                Cursor sizeCursor = applicationContext.getContentResolver().query(uri, new String[]{"_size"}, null, null, null);
                                if (sizeCursor != null) {
                                    long value = 0;
                                    try {
                                        int columnIndex = sizeCursor.getColumnIndex("_size");
                                        if (columnIndex >= 0 && sizeCursor.moveToFirst() && !sizeCursor.isNull(columnIndex)) {
                                            value = sizeCursor.getLong(columnIndex);
                                        }
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(sizeCursor, th);
                                        throw th;
                                    }
                                    sizeCursor.close();
                                    size = value;
                                }
                            } catch (Throwable th) {
                                ResultKt.createFailure(th);
                            }
                            // 67108864 is 64 × 1024 × 1024 bytes (64 MiB). Only a reported size
                            // strictly above it is rejected here.
                            if (size > 67108864) {
                                String message = applicationContext.getString(R.string.upload_msg_error_file_too_large, displayName);
                                Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                                messages.add(message);
                            } else {
                                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                                Object readResult = null;
                                try {
                                    // A null stream leaves readResult null, which is handled like
                                    // an unreadable file.
                                    InputStream inputStream = applicationContext.getContentResolver().openInputStream(uri);
                                    if (inputStream != null) {
                                        Boolean complete;
                                        try {
                                            // Reads in 262144-byte (256 KiB) chunks.
                                            byte[] buffer = new byte[262144];
                                            // Stops with FALSE once the buffer has grown past the size limit.
                                            while (true) {
                                                // The check runs before each read, so the buffer can
                                                // pass the limit by up to one chunk before the loop
                                                // stops. At exactly 64 MiB, one more read is still
                                                // allowed.
                                                if (byteArrayOutputStream.size() > 67108864) {
                                                    complete = Boolean.FALSE;
                                                    break;
                                                }
                                                int read = inputStream.read(buffer);
                                                if (read < 0) {
                                                    complete = Boolean.TRUE;
                                                    break;
                                                }
                                                byteArrayOutputStream.write(buffer, 0, read);
                                            }
                                        } catch (Throwable th) {
                                            CloseableKt.closeFinally(inputStream, th);
                                            throw th;
                                        }
                                        inputStream.close();
                                        readResult = complete;
                                    }
                                } catch (Throwable th) {
                                    // Failures while opening or reading become a failure result
                                    // and then null.
                                    readResult = ResultKt.createFailure(th);
                                }
                                if (readResult instanceof Result.Failure) {
                                    readResult = null;
                                }
                                Boolean readComplete = (Boolean) readResult;
                                // TRUE wraps the bytes in a BinaryPayload, FALSE maps to the
                                // tooLarge sentinel, and null maps to the unreadable sentinel.
                                Object outcome = readComplete != null ? readComplete.booleanValue() ? new BinaryPayload(byteArrayOutputStream.toByteArray()) : Sentinels.tooLarge : Sentinels.unreadable;
                                if (outcome instanceof BinaryPayload) {
                                    byte[] content = ((BinaryPayload) outcome).bytes;
                                    // Zero-length content gets the empty-file message and is
                                    // neither hashed nor counted.
                                    if (content.length == 0) {
                                        String message = applicationContext.getString(R.string.upload_msg_error_empty_file, displayName);
                                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                                        messages.add(message);
                                    } else {
                                        byte[] digest = MessageDigest.getInstance("SHA-256").digest(content);
                                        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                                        // Builds the hash text by joining each digest byte through
                                        // ByteFormatter(0), with no separator, prefix or postfix
                                        // and no limit (-1).
                                        String hash = ArraysKt.joinToString(digest, "", "", "", -1, "...", new ByteFormatter(0));
                                        // Content already recorded counts as already uploaded
                                        // without contacting the server, so identical bytes under
                                        // another name are also skipped.
                                        if (AppPrefs.importedHashes(applicationContext).contains(hash)) {
                                            alreadyUploadedCount++;
                                        } else {
                                            String baseUrl = AppPrefs.baseUrl(applicationContext);
                                            String token = AppPrefs.accessToken(applicationContext);
                                            SharedPreferences preferences = AppPrefs.prefs(applicationContext);
                                            // A missing stored email is sent as the empty string.
                                            String email = preferences.getString("login_email", "");
                                            if (email == null) {
                                                email = "";
                                            }
                                            UploadResult uploadResult = DroneUploader.upload(applicationContext, baseUrl, token, displayName, content, register, email);
                                            // Ordinals 0 and 1 increment the uploaded and
                                            // already-uploaded counts and remember the hash.
                                            // Ordinals 2 and 4 only add the message, so the same
                                            // content is tried again on a later share. Ordinal 3
                                            // adds the message and remembers the hash, so later
                                            // shares count as already uploaded.
                                            switch (uploadResult.status.ordinal()) {
                                                case 0:
                                                    uploadedCount++;
                                                    AppPrefs.rememberHash(applicationContext, hash);
                                                    break;
                                                case 1:
                                                    alreadyUploadedCount++;
                                                    AppPrefs.rememberHash(applicationContext, hash);
                                                    break;
                                                case 2:
                                                case 4:
                                                    messages.add(uploadResult.message);
                                                    break;
                                                case 3:
                                                    messages.add(uploadResult.message);
                                                    AppPrefs.rememberHash(applicationContext, hash);
                                                    break;
                                                default:
                                                    // Any other ordinal aborts the job with an
                                                    // exception.
                                                    throw new NoWhenBranchMatchedException();
                                            }
                                        }
                                    }
                                } else if (outcome.equals(Sentinels.tooLarge)) {
                                    String message = applicationContext.getString(R.string.upload_msg_error_file_too_large, displayName);
                                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                                    messages.add(message);
                                } else {
                                    // Only the three known outcomes are accepted; anything else
                                    // throws.
                                    if (!outcome.equals(Sentinels.unreadable)) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    // An unreadable file reports the same message as an empty one.
                                    String message = applicationContext.getString(R.string.upload_msg_error_empty_file, displayName);
                                    Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                                    messages.add(message);
                                }
                            }
                        }
                    }
                    // The summary joins the success count and the already-done count with a space
                    // in that order. For example, 2 uploaded and 1 skipped give both strings on
                    // one line.
                    ListBuilder messageList = new ListBuilder(10);
                    if (uploadedCount > 0) {
                        String message = applicationContext.getString(R.string.upload_msg_success_count, Integer.valueOf(uploadedCount));
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        messageList.add(message);
                    }
                    if (alreadyUploadedCount > 0) {
                        String message = applicationContext.getString(R.string.upload_msg_already_done, Integer.valueOf(alreadyUploadedCount));
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        messageList.add(message);
                    }
                    List builtMessageList = CollectionsKt.build(messageList);
                    ArrayList lines = new ArrayList();
                    if (!builtMessageList.isEmpty()) {
                        lines.add(CollectionsKt.joinToString(builtMessageList, " ", "", "", -1, "...", null));
                    }
                    lines.addAll(messages);
                    // With no summary and no per-file message, for example an empty uris array, a
                    // single nothing-to-do line is reported.
                    if (lines.isEmpty()) {
                        String message = applicationContext.getString(R.string.upload_msg_nothing_to_do);
                        Intrinsics.checkNotNullExpressionValue(message, "getString(...)");
                        lines.add(message);
                    }
                    // The summary line comes first, followed by the per-file messages in URI
                    // order.
                    return SharedFilesWorker.finishWithMessages(sharedFilesWorker, applicationContext, lines);
                } else {
                    List errorMessages = CollectionsKt.listOf(applicationContext.getString(R.string.setup_drone_id_error_required));
                    return SharedFilesWorker.finishWithMessages(sharedFilesWorker, applicationContext, errorMessages);
                }
            }
        } catch (Throwable thrown) {
            // Any exception, checked or unchecked, leaves unchanged and unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
