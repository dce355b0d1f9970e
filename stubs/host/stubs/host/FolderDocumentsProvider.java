// Stand-in for the system's documents provider and folder picker (the host's, not here): serves a
// folder of this machine as a document tree, for the tests and the start command under Robolectric.
package stubs.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

public final class FolderDocumentsProvider extends ContentProvider {
    public static final String AUTHORITY = "stubs.host.documents";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE, Document.COLUMN_FLAGS, Document.COLUMN_LAST_MODIFIED};
    private static File root;

    /** Serves folder as the tree "root" and returns the tree URI that the picker would answer. */
    public static Uri register(File folder) {
        root = folder;
        Robolectric.setupContentProvider(FolderDocumentsProvider.class, AUTHORITY);
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, "root");
    }

    /** The document URI of a file under the served folder, as a share would hand it on. */
    public static Uri documentUri(String relativePath) {
        return DocumentsContract.buildDocumentUri(AUTHORITY, "root/" + relativePath);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private static File file(String documentId) {
        return documentId.equals("root") ? root : new File(root, documentId.substring("root/".length()));
    }

    private static void addRow(MatrixCursor cursor, String documentId) {
        File file = file(documentId);
        String name = file.getName();
        String mime = file.isDirectory() ? Document.MIME_TYPE_DIR : name.endsWith(".txt") ? "text/plain"
                : name.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        List<Object> values = Arrays.asList(documentId, name, mime, file.length(), 0, file.lastModified());
        MatrixCursor.RowBuilder row = cursor.newRow();
        for (String column : cursor.getColumnNames()) {
            row.add(values.get(Arrays.asList(COLUMNS).indexOf(column)));
        }
    }

    /** A document's row, or its children's rows for a ".../children" URI. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        String documentId = DocumentsContract.getDocumentId(uri);
        if ("children".equals(uri.getLastPathSegment())) {
            String[] names = file(documentId).list();
            for (String name : names != null ? names : new String[0]) {
                addRow(cursor, documentId + "/" + name);
            }
        } else {
            addRow(cursor, documentId);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        Cursor cursor = query(uri, null, null, null, null);
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex(Document.COLUMN_MIME_TYPE));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(DocumentsContract.getDocumentId(uri)), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
