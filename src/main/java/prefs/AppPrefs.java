package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.EmptySet;
import okhttp3.MediaType;

/**
 * The app's settings: pairing (base URL, token, organization), role, log folder, and the hashes of
 * the logs already handled, kept apart per paired server and organization.
 */
public abstract class AppPrefs {

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("drone_sync", Context.MODE_PRIVATE);
    }

    /** "pilota", "operatore", or "" while none is chosen. */
    public static String role(Context context) {
        return prefs(context).getString("ruolo", "");
    }

    public static MediaType mediaType(String type) {
        return MediaType.get(type);
    }

    /** One column of the single row at uri, or null when the row or the column can't be read. */
    public static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
            return cursor != null && cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            closeQuietly(cursor);
        }
    }

    public static boolean isReady(Context context) {
        return baseUrl(context).length() > 0 && accessToken(context).length() > 0;
    }

    public static String baseUrl(Context context) {
        return prefs(context).getString("base_url", "");
    }

    public static String accessToken(Context context) {
        return prefs(context).getString("token", "");
    }

    public static Set importedHashes(Context context) {
        return prefs(context).getStringSet(prefKey(context, "imported"), EmptySet.INSTANCE);
    }

    public static void rememberHash(Context context, String hash) {
        Set hashes = new LinkedHashSet(importedHashes(context));
        hashes.add(hash);
        prefs(context).edit().putStringSet(prefKey(context, "imported"), hashes).apply();
    }

    public static String treeUri(Context context) {
        return prefs(context).getString("tree_uri", "");
    }

    public static String storagePath(Context context) {
        return prefs(context).getString("storage_path", "");
    }

    /** The key of a per-pairing setting: the name, the paired server and the organization. */
    public static String prefKey(Context context, String name) {
        return name + "|" + baseUrl(context) + "|" + prefs(context).getString("organization", "");
    }

    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
