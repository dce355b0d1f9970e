/*
 * Successful pairing outcome that carries the organization and the token from the server; equality
 * compares both fields, organization first.
 */
package app.pelbetix;

import kotlin.jvm.internal.Intrinsics;

// Esito di un accoppiamento riuscito: organizzazione e token.
public final class LinkedResult extends PairResult {
    public final String organization;
    public final String token;

    public LinkedResult(String organization, String token) {
        this.organization = organization;
        this.token = token;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LinkedResult)) {
            return false;
        }
        LinkedResult other = (LinkedResult) obj;
        if (!Intrinsics.areEqual(this.organization, other.organization)) {
            return false;
        }
        return Intrinsics.areEqual(this.token, other.token);
    }

    @Override
    public final int hashCode() {
        // Computes 31 * hash(organization) + hash(token); both fields must be non-null here,
        // although equals accepts nulls.
        return this.token.hashCode() + this.organization.hashCode() * 31;
    }

    @Override
    public final String toString() {
        // Prints the token in full.
        return "Collegato(organizzazione=" + this.organization + ", token=" + this.token + ")";
    }
}
