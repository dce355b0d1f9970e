/*
 * A coroutine body, launched in a lifecycle scope, that runs its step function on the IO
 * dispatcher. It then resumes where it was launched and passes the step's value to the
 * MainActivity method chosen by kind. label records progress through invokeSuspend: 0 before the
 * step, 1 once the step has returned. The step given must return the type that kind casts to: a
 * PairResult for 0, a ChannelList for 1 and a Pair otherwise.
 */
package app.pelbetix;

import com.dronetrake.sync.MainActivity;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Runs a network step on the IO dispatcher, then shows its result on the main thread. Kind 0 is a
 * pairing (the organization picked from a choice, a login or a guest code), kind 1 the channel
 * list, kind 2 a live start or stop.
 */
public final class NetworkStepAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final int kind;
    public final String baseUrl;
    public final String email;
    public final String password;
    /**
     * Runs with this coroutine as its continuation; its return value is what the kind switch casts
     * and shows.
     */
    public final Function2 step;
    public int label;

    public NetworkStepAction(MainActivity mainActivity, String baseUrl, String email, String password, ArrayList organizations, int index, Continuation continuation) {
        // The organization-choice form is always kind 0. Its SelectOrgCoroutine is built from the
        // same server, login and list, and picks the entry at index.
        this(mainActivity, 0, baseUrl, email, password, new SelectOrgCoroutine(baseUrl, email, password, organizations, index, null), continuation);
    }

    public NetworkStepAction(MainActivity mainActivity, int kind, String baseUrl, String email, String password, Function2 step, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.kind = kind;
        this.baseUrl = baseUrl;
        this.email = email;
        this.password = password;
        this.step = step;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies every field into a fresh instance bound to the new continuation, so each start
        // has its own label beginning at 0.
        return new NetworkStepAction(this.activity, this.kind, this.baseUrl, this.email, this.password, this.step, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((NetworkStepAction) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(obj);
                this.label = 1;
                // label is set before the call. If withContext suspends, the resume re-enters at
                // case 1 with the step's value in obj.
                obj = BuildersKt.withContext(Dispatchers.getIO(), this.step, this);
                if (obj == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return obj;
                }
                break;
            case 1:
                // A step that failed is rethrown here, so no show method runs for it.
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        switch (this.kind) {
            case 0:
                this.activity.showPairResult((PairResult) obj, this.baseUrl, this.email, this.password);
                break;
            case 1:
                this.activity.showChannels((ChannelList) obj);
                break;
            // Kind 2 and any other value land here and expect a Pair.
            default:
                this.activity.showLiveAnswer((Pair) obj);
                break;
        }
        return Unit.INSTANCE;
    }
}
