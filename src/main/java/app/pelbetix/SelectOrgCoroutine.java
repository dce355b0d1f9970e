/*
 * Finishes a login that asked for an organization choice. It takes the entry at index from orgs, a
 * list of (id, name) pairs like the one PairingApi.login builds. It then repeats the login with
 * the same credentials plus that id as organization_id. Like LoginCoroutine it blocks on the
 * network and returns whatever PairResult the reply produces.
 */
package app.pelbetix;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.ArrayList;

public final class SelectOrgCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String baseUrl;
    public final String email;
    public final String password;
    public final ArrayList orgs;
    /**
     * Position of the chosen entry in orgs, counted from 0.
     */
    public final int index;

    public SelectOrgCoroutine(String baseUrl, String email, String password, ArrayList orgs, int index, Continuation continuation) {
        super(2, continuation);
        this.baseUrl = baseUrl;
        this.email = email;
        this.password = password;
        this.orgs = orgs;
        this.index = index;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SelectOrgCoroutine(this.baseUrl, this.email, this.password, this.orgs, this.index, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SelectOrgCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // index must lie within orgs, or get throws IndexOutOfBoundsException. The entry's first
        // value, the id, is cast to Long and sent as organization_id.
        Long organizationId = (Long) ((Pair) this.orgs.get(this.index)).getFirst();
        // The reply may again be an OrgChoiceResult or an ErrorResult; nothing here requires a
        // LinkedResult.
        return PairingApi.login(this.baseUrl, this.email, this.password, organizationId);
    }
}
