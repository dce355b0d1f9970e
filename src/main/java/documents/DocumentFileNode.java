/*
 * Lists one level of a document tree granted through DocumentsContract. children() asks the
 * content provider for the IDs of the documents under this node's URI and wraps each one in a new
 * node with the same context, so a caller walks deeper by calling children() again on each result.
 */
package documents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;

import prefs.AppPrefs;

/** A document of a granted tree, read through DocumentsContract. */
public final class DocumentFileNode {

    public final Context context;
    public final Uri uri;

    public DocumentFileNode(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** The documents directly inside this one; none when the provider can't list it. */
    public DocumentFileNode[] children() {
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, DocumentsContract.getDocumentId(uri));
        ArrayList<DocumentFileNode> children = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(childrenUri,
                    new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            while (cursor != null && cursor.moveToNext()) {
                // Each child URI is built under this node's tree URI, so the child can itself be
                // listed the same way.
                children.add(new DocumentFileNode(context, DocumentsContract.buildDocumentUriUsingTree(uri, cursor.getString(0))));
            }
        } catch (Exception e) {
            // A failure partway through empties the list, so callers get no children rather than a
            // partial set.
            children.clear();
        } finally {
            AppPrefs.closeQuietly(cursor);
        }
        return children.toArray(new DocumentFileNode[0]);
    }
}
