package app.pelbetix;

import text.StringConcat;

import kotlin.jvm.internal.Intrinsics;

/**
 * App di volo nota, con la cartella in cui salva i FlightRecord.
 */
public final class StorageAppEntry {

    public final String packageName;
    public final String label;
    public final String path;

    public StorageAppEntry(String packageName, String label, String path) {
        this.packageName = packageName;
        this.label = label;
        this.path = path;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StorageAppEntry)) return false;
        StorageAppEntry storageappentry = (StorageAppEntry)o;
        String packageName = storageappentry.packageName;
        // Compares with nulls allowed, but hashCode dereferences every field, so all three are
        // expected to be non-null.
        if (!Intrinsics.areEqual(this.packageName, packageName)) return false;
        if (!Intrinsics.areEqual(label, storageappentry.label)) return false;
        if (!Intrinsics.areEqual(path, storageappentry.path)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, combined as (packageName·31 + label)·31 + path.
        return path.hashCode() + (label.hashCode() + packageName.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuild = new StringBuilder("AppVolo(pacchetto=");
        stringBuild.append(packageName);
        stringBuild.append(", nome=");
        stringBuild.append(label);
        stringBuild.append(", percorso=");
        return StringConcat.concat(stringBuild, path, ")");
    }
}
