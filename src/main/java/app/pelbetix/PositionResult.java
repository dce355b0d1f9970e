/*
 * Immutable value pairing an ok flag and a live flag with who made a request and its URL, with
 * field-by-field equality, hashing and a text form.
 */
package app.pelbetix;

import kotlin.jvm.internal.Intrinsics;

public final class PositionResult {

    public final boolean ok;
    public final boolean live;
    public final String requestedBy;
    public final String requestedUrl;

    public PositionResult(boolean ok, boolean live, String richiestaDa, String richiestaUrl) {
        this.ok = ok;
        this.live = live;
        this.requestedBy = richiestaDa;
        this.requestedUrl = richiestaUrl;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PositionResult)) {
            return false;
        }
        PositionResult esitoPosizione = (PositionResult) obj;
        if (this.ok != esitoPosizione.ok) {
            return false;
        }
        if (this.live != esitoPosizione.live) {
            return false;
        }
        // Both strings are compared null-safely here, unlike in hashCode.
        if (Intrinsics.areEqual(this.requestedBy, esitoPosizione.requestedBy)) {
            return Intrinsics.areEqual(this.requestedUrl, esitoPosizione.requestedUrl);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Folds ok, live, requestedBy and requestedUrl in that order with factor 31. Both strings
        // are dereferenced, so hashing needs them non-null.
        return this.requestedUrl.hashCode() + ((this.requestedBy.hashCode() + ((Boolean.hashCode(this.live) + (Boolean.hashCode(this.ok) * 31)) * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // The labels use the constructor's parameter names, not the field names.
        return "EsitoPosizione(ok=" + this.ok + ", inDiretta=" + this.live + ", richiestaDa=" + this.requestedBy + ", richiestaUrl=" + this.requestedUrl + ")";
    }
}
