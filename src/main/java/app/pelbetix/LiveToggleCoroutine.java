/*
 * Starts or stops the DJI live stream depending on the activity's current state. When
 * activity.active is set, it POSTs an empty JSON object to /integrations/dji/live/stop. Otherwise
 * it POSTs the channel id to /integrations/dji/live/start. Both calls use the token through
 * ApiRequests.postJson. Whatever postJson returns is passed back unchanged as the coroutine
 * result.
 */
package app.pelbetix;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.dronetrake.sync.MainActivity;

import org.json.JSONObject;

public final class LiveToggleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String baseUrl;
    public final String token;
    public final Channel channel;

    public LiveToggleCoroutine(MainActivity mainActivity, String baseUrl, String token, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.baseUrl = baseUrl;
        this.token = token;
        this.channel = channel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LiveToggleCoroutine(this.activity, this.baseUrl, this.token, this.channel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LiveToggleCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            Object apiResult;
            ResultKt.throwOnFailure(obj);
            // The flag is read when the coroutine runs, not when it is created, because only the
            // activity reference is captured.
            if (this.activity.active) {
                // channel is not read on the stop path.
                apiResult = ApiRequests.postJson(this.baseUrl.concat("/integrations/dji/live/stop"), this.token, new JSONObject());
            } else {
                String startUrl = this.baseUrl.concat("/integrations/dji/live/start");
                // Start sends only channel_id, taken from the channel's id.
                JSONObject body = new JSONObject().put("channel_id", this.channel.id);
                apiResult = ApiRequests.postJson(startUrl, this.token, body);
            }
            return apiResult;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rilancia anche le eccezioni controllate (es. JSONException) senza dichiararle.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
