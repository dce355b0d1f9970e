package app.pelbetix;

import java.util.ArrayList;

/**
 * Repeats the login with the entry the user picked from an OrgChoiceResult list.
 */
public final class SelectOrgCoroutine extends F1.g_2 implements L1.p_2 {
    public final String $baseUrl;
    public final String $email;
    public final String $password;
    public final ArrayList $orgs;
    public final int $index;

    public SelectOrgCoroutine(String str, String str2, String str3, ArrayList arrayList, int i, D1.d_2 continuation) {
        super(2, continuation);
        this.$baseUrl = str;
        this.$email = str2;
        this.$password = str3;
        this.$orgs = arrayList;
        this.$index = i;
    }

    @Override
    public final D1.d_2 b(D1.d_2 continuation, Object obj) {
        ArrayList arrayList = this.$orgs;
        return new SelectOrgCoroutine(this.$baseUrl, this.$email, this.$password, arrayList, this.$index, continuation);
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((SelectOrgCoroutine) b((D1.d_2) obj2, obj)).e(z1.g_2.a);
    }

    @Override
    public final Object e(Object obj) {
        j2.l_2.U(obj);
        String str = this.$baseUrl;
        String str2 = this.$email;
        String str3 = this.$password;
        // $index must lie within $orgs, or get throws IndexOutOfBoundsException. The entry's b
        // value is cast to Long and sent as organization_id.
        Long l = (Long) ((z1.b_2) this.$orgs.get(this.$index)).b;
        return PairingApi.login(str, str2, str3, l);
    }
}
