package app.pelbetix;

import androidx.work.ListenableWorker;
import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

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
import okhttp3.OkHttpClient;

import com.dronetrake.sync.R;

import prefs.AppPrefs;

public final class SharedFilesTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final com.dronetrake.sync.SharedFilesWorker worker;

    public java.lang.Object scope;


    public SharedFilesTask(com.dronetrake.sync.SharedFilesWorker sharedFilesWorker, Continuation continuation) {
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
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((SharedFilesTask) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            CoroutineScope coroutineScope = (CoroutineScope) this.scope;
            com.dronetrake.sync.SharedFilesWorker sharedFilesWorker = this.worker;
            android.content.Context applicationContext = sharedFilesWorker.getApplicationContext();
            Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
            java.lang.Object urisValue = sharedFilesWorker.getInputData().getKeyValueMap().get("uris");
            if (!(urisValue instanceof java.lang.String[])) {
                urisValue = null;
            }
            java.lang.String[] uris = (java.lang.String[]) urisValue;
            if (uris == null) {
                return ListenableWorker.Result.failure();
            } else {
                if (AppPrefs.isReady(applicationContext) && AppPrefs.accessToken(applicationContext).length() != 0) {
                    java.lang.Object registerValue = sharedFilesWorker.getInputData().getKeyValueMap().get("registra");
                    boolean register = registerValue instanceof java.lang.Boolean ? ((java.lang.Boolean) registerValue).booleanValue() : false;
                    java.util.ArrayList arrayList = new java.util.ArrayList();
                    int length = uris.length;
                    int uploadedCount = 0;
                    int alreadyUploadedCount = 0;
                    for (int index = 0; index < length; index++) {
                        android.net.Uri uri = android.net.Uri.parse(uris[index]);
                        Intrinsics.checkNotNull(uri);
                        java.util.LinkedHashSet linkedHashSet = com.dronetrake.sync.SharedFilesWorker.blockedExtensions;
                        android.database.Cursor nameCursor = applicationContext.getContentResolver().query(uri, new java.lang.String[]{"_display_name"}, null, null, null);
                        java.lang.String displayName = "record.txt";
                        // The last path segment is only used when the provider has no display name row.
                        boolean nameRowFound = false;
                        if (nameCursor != null) {
                            try {
                                int columnIndex = nameCursor.getColumnIndex("_display_name");
                                if (columnIndex >= 0 && nameCursor.moveToFirst()) {
                                    nameRowFound = true;
                                    java.lang.String value = nameCursor.getString(columnIndex);
                                    if (value != null) {
                                        displayName = value;
                                    }
                                }
                            } catch (java.lang.Throwable th) {
                                CloseableKt.closeFinally(nameCursor, th);
                                throw th;
                            }
                            nameCursor.close();
                        }
                        if (!nameRowFound) {
                            java.lang.String lastPathSegment = uri.getLastPathSegment();
                            if (lastPathSegment != null) {
                                displayName = lastPathSegment;
                            }
                        }
                        java.lang.Object mimeType;
                        try {
                            mimeType = applicationContext.getContentResolver().getType(uri);
                        } catch (java.lang.Throwable th) {
                            mimeType = ResultKt.createFailure(th);
                        }
                        if (mimeType instanceof Result.Failure) {
                            mimeType = null;
                        }
                        java.lang.String mime = (java.lang.String) mimeType;
                        if (mime == null) {
                            mime = "";
                        }
                        java.util.LinkedHashSet linkedHashSet2 = com.dronetrake.sync.SharedFilesWorker.blockedExtensions;
                        if (StringsKt.startsWith(mime, "video/", false) || StringsKt.startsWith(mime, "image/", false) || com.dronetrake.sync.SharedFilesWorker.blockedExtensions.contains(StringsKt.substringAfterLast(displayName, '.', "").toLowerCase(java.util.Locale.ROOT))) {
                            java.lang.String string = applicationContext.getString(R.string.upload_msg_error_file_type, displayName);
                            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                            arrayList.add(string);
                        } else {
                            long size = 0;
                            try {
                                android.database.Cursor sizeCursor = applicationContext.getContentResolver().query(uri, new java.lang.String[]{"_size"}, null, null, null);
                                if (sizeCursor != null) {
                                    long value = 0;
                                    try {
                                        int columnIndex = sizeCursor.getColumnIndex("_size");
                                        if (columnIndex >= 0 && sizeCursor.moveToFirst() && !sizeCursor.isNull(columnIndex)) {
                                            value = sizeCursor.getLong(columnIndex);
                                        }
                                    } catch (java.lang.Throwable th) {
                                        CloseableKt.closeFinally(sizeCursor, th);
                                        throw th;
                                    }
                                    sizeCursor.close();
                                    size = value;
                                }
                            } catch (java.lang.Throwable th) {
                                ResultKt.createFailure(th);
                            }
                            if (size > 67108864) {
                                java.lang.String string2 = applicationContext.getString(R.string.upload_msg_error_file_too_large, displayName);
                                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                                arrayList.add(string2);
                            } else {
                                java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream();
                                java.lang.Object readResult = null;
                                try {
                                    java.io.InputStream inputStream = applicationContext.getContentResolver().openInputStream(uri);
                                    if (inputStream != null) {
                                        java.lang.Boolean complete;
                                        try {
                                            byte[] buffer = new byte[262144];
                                            // Stops with FALSE once the buffer has grown past the size limit.
                                            while (true) {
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
                                        } catch (java.lang.Throwable th) {
                                            CloseableKt.closeFinally(inputStream, th);
                                            throw th;
                                        }
                                        inputStream.close();
                                        readResult = complete;
                                    }
                                } catch (Throwable th) {
                                    readResult = ResultKt.createFailure(th);
                                }
                                if (readResult instanceof Result.Failure) {
                                    readResult = null;
                                }
                                java.lang.Boolean bool = (java.lang.Boolean) readResult;
                                Sentinels unreadable = Sentinels.unreadable;
                                Sentinels tooLarge = Sentinels.tooLarge;
                                Object outcome = bool != null ? bool.booleanValue() ? new BinaryPayload(byteArrayOutputStream.toByteArray()) : tooLarge : unreadable;
                                if (outcome instanceof BinaryPayload) {
                                    byte[] content = ((BinaryPayload) outcome).bytes;
                                    if (content.length == 0) {
                                        java.lang.String string3 = applicationContext.getString(R.string.upload_msg_error_empty_file, displayName);
                                        Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                                        arrayList.add(string3);
                                    } else {
                                        byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(content);
                                        Intrinsics.checkNotNullExpressionValue(digest, "digest(...)");
                                        java.lang.String hash = ArraysKt.joinToString(digest, "", "", "", -1, "...", new ByteFormatter(0));
                                        if (AppPrefs.importedHashes(applicationContext).contains(hash)) {
                                            alreadyUploadedCount++;
                                        } else {
                                            OkHttpClient httpClient = DroneUploader.httpClient;
                                            java.lang.String accountId = AppPrefs.baseUrl(applicationContext);
                                            java.lang.String droneId = AppPrefs.accessToken(applicationContext);
                                            android.content.SharedPreferences preferences = AppPrefs.prefs(applicationContext);
                                            java.lang.String email = preferences.getString("login_email", "");
                                            if (email == null) {
                                                email = "";
                                            }
                                            UploadResult uploadResult = DroneUploader.upload(applicationContext, accountId, droneId, displayName, content, register, email);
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
                                                    arrayList.add(uploadResult.message);
                                                    break;
                                                case 3:
                                                    arrayList.add(uploadResult.message);
                                                    AppPrefs.rememberHash(applicationContext, hash);
                                                    break;
                                                default:
                                                    throw new NoWhenBranchMatchedException();
                                            }
                                        }
                                    }
                                } else if (outcome.equals(tooLarge)) {
                                    java.lang.String string5 = applicationContext.getString(R.string.upload_msg_error_file_too_large, displayName);
                                    Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                                    arrayList.add(string5);
                                } else {
                                    if (!outcome.equals(unreadable)) {
                                        throw new NoWhenBranchMatchedException();
                                    }
                                    java.lang.String string6 = applicationContext.getString(R.string.upload_msg_error_empty_file, displayName);
                                    Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                                    arrayList.add(string6);
                                }
                            }
                        }
                    }
                    java.util.LinkedHashSet linkedHashSet3 = com.dronetrake.sync.SharedFilesWorker.blockedExtensions;
                    ListBuilder messageList = new ListBuilder(10);
                    if (uploadedCount > 0) {
                        java.lang.String string7 = applicationContext.getString(R.string.upload_msg_success_count, java.lang.Integer.valueOf(uploadedCount));
                        Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                        messageList.add(string7);
                    }
                    if (alreadyUploadedCount > 0) {
                        java.lang.String string8 = applicationContext.getString(R.string.upload_msg_already_done, java.lang.Integer.valueOf(alreadyUploadedCount));
                        Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                        messageList.add(string8);
                    }
                    java.util.List builtMessageList = CollectionsKt.build(messageList);
                    java.util.ArrayList arrayList2 = new java.util.ArrayList();
                    if (!builtMessageList.isEmpty()) {
                        arrayList2.add(CollectionsKt.joinToString(builtMessageList, " ", "", "", -1, "...", null));
                    }
                    arrayList2.addAll(arrayList);
                    if (arrayList2.isEmpty()) {
                        java.lang.String string9 = applicationContext.getString(R.string.upload_msg_nothing_to_do);
                        Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                        arrayList2.add(string9);
                    }
                    return com.dronetrake.sync.SharedFilesWorker.finishWithMessages(sharedFilesWorker, applicationContext, arrayList2);
                } else {
                    java.util.List errorMessages = CollectionsKt.listOf(applicationContext.getString(R.string.setup_drone_id_error_required));
                    return com.dronetrake.sync.SharedFilesWorker.finishWithMessages(sharedFilesWorker, applicationContext, errorMessages);
                }
            }
        } catch (java.lang.Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends java.lang.Throwable> java.lang.RuntimeException sneakyThrow(java.lang.Throwable thrown) throws T {
        throw (T) thrown;
    }
}
