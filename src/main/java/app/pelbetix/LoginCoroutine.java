/*
 * Runs the first DJI login step by calling PairingApi.login with no organization id, so the
 * request holds only email and password. The reply can be a LinkedResult, an OrgChoiceResult or an
 * ErrorResult. SelectOrgCoroutine repeats the call with an id taken from a list of (id, name)
 * pairs.
 */
package app.pelbetix;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoginCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String baseUrl;
    public final String email;
    public final String password;

    public LoginCoroutine(String baseUrl, String email, String password, Continuation continuation) {
        super(2, continuation);
        this.baseUrl = baseUrl;
        this.email = email;
        this.password = password;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoginCoroutine(this.baseUrl, this.email, this.password, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LoginCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Blocks on the network on the calling thread and returns the PairResult as is.
        return PairingApi.login(this.baseUrl, this.email, this.password, null);
    }
}
