package app.pelbetix;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import com.dronetrake.sync.MainActivity;

import org.json.JSONObject;

/**
 * Stops the live stream when the activity is active, otherwise starts it on the given channel. The
 * result of ApiRequests.postJson is returned unchanged.
 */
public final class LiveToggleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String baseUrl;
    public final String token;
    public final Channel channel;

    public LiveToggleCoroutine(MainActivity mainActivity, String str, String str2, Channel channel, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.baseUrl = str;
        this.token = str2;
        this.channel = channel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.token;
        Channel channel = this.channel;
        return new LiveToggleCoroutine(this.activity, this.baseUrl, str, channel, continuation);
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
            // active is read when this body runs, not when the coroutine was created.
            if (this.activity.active) {
                String str = this.baseUrl;
                String str2 = this.token;
                // Stop sends an empty JSON object. The channel is not used on this path.
                apiResult = ApiRequests.postJson(str.concat("/integrations/dji/live/stop"), str2, new JSONObject());
            } else {
                Channel channel = this.channel;
                String str3 = this.baseUrl;
                String str4 = this.token;
                String startUrl = str3.concat("/integrations/dji/live/start");
                // Start sends only channel_id, taken from the channel's id.
                JSONObject put = new JSONObject().put("channel_id", channel.id);
                apiResult = ApiRequests.postJson(startUrl, str4, put);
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
