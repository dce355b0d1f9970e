package app.pelbetix;

public final class UriContentLoader implements L1.a_2 {

    public final android.content.Context $context;
    public final T.a_2 $entry;

    public UriContentLoader(com.dronetrake.sync.SyncWorker syncWorker, android.content.Context context, T.a_2 documentFile) {
        this.$context = context;
        this.$entry = documentFile;
    }

    @Override
    public final java.lang.Object a() {
        android.content.Context context = this.$context;
        T.a_2 documentFile = this.$entry;
        M1.j companion = com.dronetrake.sync.SyncWorker.Companion;
        java.lang.Object content = null;
        try {
            java.io.InputStream inputStream = context.getContentResolver().openInputStream(documentFile.b);
            if (inputStream != null) {
                try {
                    java.io.ByteArrayOutputStream byteArrayOutputStream = new java.io.ByteArrayOutputStream(Math.max(8192, inputStream.available()));
                    j2.l_2.o(inputStream, byteArrayOutputStream);
                    content = byteArrayOutputStream.toByteArray();
                    M1.g_2.d(content, "toByteArray(...)");
                } catch (java.lang.Throwable th) {
                    u0.z_2.j(inputStream, th);
                    throw th;
                }
                inputStream.close();
            }
        } catch (java.lang.Throwable th) {
            content = j2.l_2.s(th);
        }
        if (content instanceof z1.c_2) {
            return null;
        }
        return (byte[]) content;
    }
}
