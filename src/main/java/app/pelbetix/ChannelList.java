/*
 * Immutable value holding an organization, its channel list, whether the radio control is online
 * and an optional error, with field-by-field equality, hashing and a text form.
 */
package app.pelbetix;

import text.StringConcat;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ChannelList {

    public final String organization;
    public final List channels;
    public final boolean radioOnline;
    public final String error;

    public ChannelList(String organizzazione, List canali, boolean radiocomandoOnline, String errore) {
        Intrinsics.checkNotNullParameter(canali, "canali");
        this.organization = organizzazione;
        this.channels = canali;
        this.radioOnline = radiocomandoOnline;
        this.error = errore;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ChannelList) {
                ChannelList elenco = (ChannelList) obj;
                // organization is dereferenced directly, so equality and hashing need it non-null.
                // error may be null and is compared null-safely.
                if (this.organization.equals(elenco.organization) && Intrinsics.areEqual(this.channels, elenco.channels) && this.radioOnline == elenco.radioOnline && Intrinsics.areEqual(this.error, elenco.error)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        int organizationHash = this.organization.hashCode();
        // Folds the fields as ((organization*31 + channels)*31 + radioOnline)*31, then adds the
        // error hash, or 0 for a null error.
        int hash = (Boolean.hashCode(this.radioOnline) + ((this.channels.hashCode() + (organizationHash * 31)) * 31)) * 31;
        String error = this.error;
        return hash + (error == null ? 0 : error.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        // The labels use the constructor's parameter names, not the field names.
        StringBuilder sb = new StringBuilder("Elenco(organizzazione=");
        sb.append(this.organization);
        sb.append(", canali=");
        sb.append(this.channels);
        sb.append(", radiocomandoOnline=");
        sb.append(this.radioOnline);
        sb.append(", errore=");
        return StringConcat.concat(sb, this.error, ")");
    }
}
