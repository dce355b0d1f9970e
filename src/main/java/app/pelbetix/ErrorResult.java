/*
 * Failure outcome of a pairing or login attempt that holds only the text to report; two instances
 * are equal when their messages are equal.
 */
package app.pelbetix;

import kotlin.jvm.internal.Intrinsics;
import text.StringConcat;

public final class ErrorResult extends PairResult {
    public final String message;

    public ErrorResult(String messaggio) {
        this.message = messaggio;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorResult)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, ((ErrorResult) obj).message);
    }

    @Override
    public final int hashCode() {
        // Unlike equals, this needs a non-null message.
        return this.message.hashCode();
    }

    @Override
    public final String toString() {
        return StringConcat.concat(new StringBuilder("Errore(messaggio="), this.message, ")");
    }
}
