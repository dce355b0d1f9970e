/*
 * Comparator that orders items by name, with the mode fixed at construction. Kind 0 compares
 * document nodes by the display name column looked up through AppPrefs.queryColumn. Any other kind
 * compares Files by getName. Null names sort first and two nulls compare equal.
 */
package app.pelbetix;

import documents.DocumentFileNode;

import prefs.AppPrefs;

import java.io.File;
import java.util.Comparator;

public final class NameComparator implements Comparator {
    public final int kind;

    public NameComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(final Object obj, final Object obj2) {
        switch (this.kind) {
            case 0:
                DocumentFileNode documentFile = (DocumentFileNode) obj;
                String displayName = AppPrefs.queryColumn(documentFile.context, documentFile.uri, "_display_name");
                DocumentFileNode documentFile2 = (DocumentFileNode) obj2;
                String displayName2 = AppPrefs.queryColumn(documentFile2.context, documentFile2.uri, "_display_name");
                // The reference check returns 0 for two nulls. For example, null against "a" gives
                // -1, and "b" against "a" gives a positive value through compareTo.
                return displayName == displayName2 ? 0 : displayName == null ? -1 : displayName2 == null ? 1 : displayName.compareTo(displayName2);
            default:
                String name = ((File) obj).getName();
                String name2 = ((File) obj2).getName();
                return name == name2 ? 0 : name == null ? -1 : name2 == null ? 1 : name.compareTo(name2);
        }
    }
}
