package app.pelbetix;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

/**
 * Repeats the login with the entry the user picked from an OrgChoiceResult list.
 */
public final class SelectOrgCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String baseUrl;
    public final String email;
    public final String password;
    public final ArrayList orgs;
    public final int index;

    public SelectOrgCoroutine(String str, String str2, String str3, ArrayList arrayList, int i, Continuation continuation) {
        super(2, continuation);
        this.baseUrl = str;
        this.email = str2;
        this.password = str3;
        this.orgs = arrayList;
        this.index = i;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ArrayList arrayList = this.orgs;
        return new SelectOrgCoroutine(this.baseUrl, this.email, this.password, arrayList, this.index, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SelectOrgCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.baseUrl;
        String str2 = this.email;
        String str3 = this.password;
        // index must lie within orgs, or get throws IndexOutOfBoundsException. The entry's first
        // value, the id, is cast to Long and sent as organization_id.
        Long l = (Long) ((Pair) this.orgs.get(this.index)).getFirst();
        return PairingApi.login(str, str2, str3, l);
    }
}
