/*
 * Immutable value holding a name, a size and a deferred loader function, with equality, hashing
 * and string form all derived from the three fields.
 */
package app.pelbetix;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class Candidate {

    public final String name;
    public final long size;
    public final Function0 loader;

    public Candidate(String name, long size, Function0 loader) {
        this.name = name;
        this.size = size;
        this.loader = loader;
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Candidate)) {
            return false;
        }
        Candidate candidate = (Candidate) obj;
        return Intrinsics.areEqual(this.name, candidate.name) && this.size == candidate.size && Intrinsics.areEqual(this.loader, candidate.loader);
    }

    @Override
    public final int hashCode() {
        // Folds the fields as ((name hash × 31 + size hash) × 31) + loader hash, so it assumes
        // name and loader are non-null. Loader equality uses the loader's own equals.
        return this.loader.hashCode() + ((Long.hashCode(this.size) + (this.name.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Candidato(nome=" + this.name + ", taglia=" + this.size + ", leggi=" + this.loader + ")";
    }
}
