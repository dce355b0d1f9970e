package app.pelbetix;

public final class FileContentLoader implements L1.a_2 {
    public final int kind;
    public final Object target;

    public FileContentLoader(com.dronetrake.sync.SyncWorker syncWorker, java.io.File file) {
        this.kind = 0;
        this.target = file;
    }

    @Override
    public final Object a() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                java.io.File file = (java.io.File) target;
                M1.j companion = com.dronetrake.sync.SyncWorker.Companion;
                Object content;
                try {
                    content = D0.f.M(file);
                } catch (java.lang.Throwable th) {
                    content = j2.l_2.s(th);
                }
                if (content instanceof z1.c_2) {
                    return null;
                }
                return (byte[]) content;
            default:
                ((i.i_2) target).reportFullyDrawn();
                return null;
        }
    }

    public FileContentLoader(i.i_2 activity) {
        this.kind = 1;
        this.target = activity;
    }
}
