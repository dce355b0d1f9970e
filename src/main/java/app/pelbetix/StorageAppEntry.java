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
        StorageAppEntry other = (StorageAppEntry) o;
        // Compares with nulls allowed, but hashCode dereferences every field, so all three are
        // expected to be non-null.
        if (!Intrinsics.areEqual(packageName, other.packageName)) return false;
        if (!Intrinsics.areEqual(label, other.label)) return false;
        if (!Intrinsics.areEqual(path, other.path)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the same three fields as equals, combined as (packageName·31 + label)·31 + path.
        return path.hashCode() + (label.hashCode() + packageName.hashCode() * 31) * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("AppVolo(pacchetto=");
        builder.append(packageName);
        builder.append(", nome=");
        builder.append(label);
        builder.append(", percorso=");
        return StringConcat.concat(builder, path, ")");
    }
}
