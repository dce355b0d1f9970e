package app.pelbetix;

import java.util.ArrayList;

// Il server chiede di scegliere l'organizzazione: elenco di coppie (id, nome).
public final class OrgChoiceResult extends PairResult {
    /**
     * Holds the Pair pairs built in PairingApi.login, in server order.
     */
    public final ArrayList organizations;

    public OrgChoiceResult(ArrayList organizzazioni) {
        this.organizations = organizzazioni;
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal when it is the same instance, or when both lists are equal element by element and
        // in order. Any other type is unequal.
        if (this != obj) {
            if (obj instanceof OrgChoiceResult) {
                if (!this.organizations.equals(((OrgChoiceResult) obj).organizations)) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.organizations.hashCode();
    }

    @Override
    public final String toString() {
        return "ScegliOrg(organizzazioni=" + this.organizations + ")";
    }
}
