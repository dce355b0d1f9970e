package app.pelbetix;

import com.dronetrake.sync.R;

import prefs.AppPrefs;

public final class SharedFilesTask extends F1.g_2 implements L1.p_2 {
    public final com.dronetrake.sync.SharedFilesWorker this$0;

    public java.lang.Object scope;


    public SharedFilesTask(com.dronetrake.sync.SharedFilesWorker sharedFilesWorker, D1.d_2 continuation) {
        super(2, continuation);
        this.this$0 = sharedFilesWorker;
    }

    @Override
    public final D1.d_2 b(D1.d_2 continuation, java.lang.Object obj) {
        SharedFilesTask sharedFilesTask = new SharedFilesTask(this.this$0, continuation);
        sharedFilesTask.scope = obj;
        return sharedFilesTask;
    }

    @Override
    public final java.lang.Object d(java.lang.Object obj, java.lang.Object obj2) {
        T1.s_2 coroutineScope = (T1.s_2) obj;
        return ((SharedFilesTask) b((D1.d_2) obj2, coroutineScope)).e(z1.g_2.a);
    }

    @Override
    public final java.lang.Object e(java.lang.Object obj) {
        try {
            j2.l_2.U(obj);
            T1.s_2 coroutineScope = (T1.s_2) this.scope;
            com.dronetrake.sync.SharedFilesWorker sharedFilesWorker = this.this$0;
            android.content.Context applicationContext = sharedFilesWorker.h;
            M1.g_2.d(applicationContext, "getApplicationContext(...)");
            java.lang.Object urisValue = sharedFilesWorker.i.b.a.get("uris");
            if (!(urisValue instanceof java.lang.String[])) {
                urisValue = null;
            }
            java.lang.String[] uris = (java.lang.String[]) urisValue;
            if (uris == null) {
                return u0.o_2.a();
            } else {
                if (AppPrefs.isSetupComplete(applicationContext) || AppPrefs.getDroneId(applicationContext).length() != 0) {
                    java.lang.Object registerValue = sharedFilesWorker.i.b.a.get("registra");
                    boolean register = registerValue instanceof java.lang.Boolean ? ((java.lang.Boolean) registerValue).booleanValue() : false;
                    java.util.ArrayList arrayList = new java.util.ArrayList();
                    int length = uris.length;
                    int uploadedCount = 0;
                    int alreadyUploadedCount = 0;
                    for (int index = 0; index < length; index++) {
                        android.net.Uri uri = android.net.Uri.parse(uris[index]);
                        M1.g_2.b(uri);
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
                                u0.z_2.j(nameCursor, th);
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
                            mimeType = j2.l_2.s(th);
                        }
                        if (mimeType instanceof z1.c_2) {
                            mimeType = null;
                        }
                        java.lang.String mime = (java.lang.String) mimeType;
                        if (mime == null) {
                            mime = "";
                        }
                        java.util.LinkedHashSet linkedHashSet2 = com.dronetrake.sync.SharedFilesWorker.blockedExtensions;
                        if (S1.l_2.n0(mime, "video/", false) || S1.l_2.n0(mime, "image/", false) || com.dronetrake.sync.SharedFilesWorker.blockedExtensions.contains(S1.d_2.C0(displayName, "").toLowerCase(java.util.Locale.ROOT))) {
                            java.lang.String string = applicationContext.getString(R.string.upload_msg_error_file_type, displayName);
                            M1.g_2.d(string, "getString(...)");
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
                                        u0.z_2.j(sizeCursor, th);
                                        throw th;
                                    }
                                    sizeCursor.close();
                                    size = value;
                                }
                            } catch (java.lang.Throwable th) {
                                j2.l_2.s(th);
                            }
                            if (size > 67108864) {
                                java.lang.String string2 = applicationContext.getString(R.string.upload_msg_error_file_too_large, displayName);
                                M1.g_2.d(string2, "getString(...)");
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
                                            u0.z_2.j(inputStream, th);
                                            throw th;
                                        }
                                        inputStream.close();
                                        readResult = complete;
                                    }
                                } catch (Throwable th) {
                                    readResult = j2.l_2.s(th);
                                }
                                if (readResult instanceof z1.c_2) {
                                    readResult = null;
                                }
                                java.lang.Boolean bool = (java.lang.Boolean) readResult;
                                ReadOutcome readOutcome = ReadOutcome.first;
                                ReadOutcome readOutcome2 = ReadOutcome.second;
                                Object outcome = bool != null ? bool.booleanValue() ? new FileContent(byteArrayOutputStream.toByteArray()) : readOutcome2 : readOutcome;
                                if (outcome instanceof FileContent) {
                                    byte[] content = ((FileContent) outcome).bytes;
                                    if (content.length == 0) {
                                        java.lang.String string3 = applicationContext.getString(R.string.upload_msg_error_empty_file, displayName);
                                        M1.g_2.d(string3, "getString(...)");
                                        arrayList.add(string3);
                                    } else {
                                        byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(content);
                                        M1.g_2.d(digest, "digest(...)");
                                        java.lang.String hash = A1.j.m0(digest, new HexFormatter(0));
                                        if (AppPrefs.getUploadedHashes(applicationContext).contains(hash)) {
                                            alreadyUploadedCount++;
                                        } else {
                                            b2.q_2 httpClient = UploadClient.httpClient;
                                            java.lang.String accountId = AppPrefs.getAccountId(applicationContext);
                                            java.lang.String droneId = AppPrefs.getDroneId(applicationContext);
                                            android.content.SharedPreferences preferences = AppPrefs.getPrefs(applicationContext);
                                            java.lang.String email = preferences.getString("login_email", "");
                                            if (email == null) {
                                                email = "";
                                            }
                                            UploadResult uploadResult = UploadClient.upload(applicationContext, accountId, droneId, displayName, content, register, email);
                                            switch (uploadResult.status.ordinal()) {
                                                case 0:
                                                    uploadedCount++;
                                                    AppPrefs.addUploadedHash(applicationContext, hash);
                                                    break;
                                                case 1:
                                                    alreadyUploadedCount++;
                                                    AppPrefs.addUploadedHash(applicationContext, hash);
                                                    break;
                                                case 2:
                                                case 4:
                                                    arrayList.add(uploadResult.message);
                                                    break;
                                                case 3:
                                                    arrayList.add(uploadResult.message);
                                                    AppPrefs.addUploadedHash(applicationContext, hash);
                                                    break;
                                                default:
                                                    throw new T1.m_2();
                                            }
                                        }
                                    }
                                } else if (outcome.equals(readOutcome2)) {
                                    java.lang.String string5 = applicationContext.getString(R.string.upload_msg_error_file_too_large, displayName);
                                    M1.g_2.d(string5, "getString(...)");
                                    arrayList.add(string5);
                                } else {
                                    if (!outcome.equals(readOutcome)) {
                                        throw new T1.m_2();
                                    }
                                    java.lang.String string6 = applicationContext.getString(R.string.upload_msg_error_empty_file, displayName);
                                    M1.g_2.d(string6, "getString(...)");
                                    arrayList.add(string6);
                                }
                            }
                        }
                    }
                    java.util.LinkedHashSet linkedHashSet3 = com.dronetrake.sync.SharedFilesWorker.blockedExtensions;
                    B1.c_2 messageList = new B1.c_2(10);
                    if (uploadedCount > 0) {
                        java.lang.String string7 = applicationContext.getString(R.string.upload_msg_success_count, java.lang.Integer.valueOf(uploadedCount));
                        M1.g_2.d(string7, "getString(...)");
                        messageList.add(string7);
                    }
                    if (alreadyUploadedCount > 0) {
                        java.lang.String string8 = applicationContext.getString(R.string.upload_msg_already_done, java.lang.Integer.valueOf(alreadyUploadedCount));
                        M1.g_2.d(string8, "getString(...)");
                        messageList.add(string8);
                    }
                    B1.c_2 builtMessageList = j2.d_2.d(messageList);
                    java.util.ArrayList arrayList2 = new java.util.ArrayList();
                    if (!builtMessageList.isEmpty()) {
                        arrayList2.add(A1.k.k0(builtMessageList, " ", null, 62));
                    }
                    arrayList2.addAll(arrayList);
                    if (arrayList2.isEmpty()) {
                        java.lang.String string9 = applicationContext.getString(R.string.upload_msg_nothing_to_do);
                        M1.g_2.d(string9, "getString(...)");
                        arrayList2.add(string9);
                    }
                    return com.dronetrake.sync.SharedFilesWorker.finishWithMessages(sharedFilesWorker, applicationContext, arrayList2);
                } else {
                    java.util.List errorMessages = j2.d_2.L(applicationContext.getString(R.string.setup_drone_id_error_required));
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
