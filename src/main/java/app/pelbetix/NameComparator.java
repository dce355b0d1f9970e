package app.pelbetix;

import prefs.AppPrefs;

public final class NameComparator implements java.util.Comparator {
    public final int kind;

    public NameComparator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.Comparator
    public final int compare(final java.lang.Object obj, final java.lang.Object obj2) {
        switch (this.kind) {
            case 0:
                T.a_2 documentFile = (T.a_2) obj;
                java.lang.String displayName = AppPrefs.queryString(documentFile.a, documentFile.b, "_display_name");
                T.a_2 documentFile2 = (T.a_2) obj2;
                java.lang.String displayName2 = AppPrefs.queryString(documentFile2.a, documentFile2.b, "_display_name");
                return displayName == displayName2 ? 0 : displayName == null ? -1 : displayName2 == null ? 1 : displayName.compareTo(displayName2);
            default:
                java.lang.String name = ((java.io.File) obj).getName();
                java.lang.String name2 = ((java.io.File) obj2).getName();
                return name == name2 ? 0 : name == null ? -1 : name2 == null ? 1 : name.compareTo(name2);
        }
    }
}
