/*
 * Fetches the DJI integration channels of one type and turns the reply into a ChannelList.
 * invokeSuspend has no suspension point. It makes one blocking OkHttp GET, built by
 * ApiRequests.authorizedRequest with the token, on the calling thread. Each handled outcome is a
 * ChannelList whose last argument is null on success or holds an error text. A network failure, a
 * body that does not parse or a non-2xx status each give an empty list and false. A channel entry
 * without a usable id instead makes the call throw.
 */
package app.pelbetix;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.builders.ListBuilder;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String baseUrl;
    public final String token;
    /**
     * Chooses the type query value: true asks for "bodycam" channels and false asks for "drone".
     */
    public final boolean bodycam;

    public ChannelsCoroutine(String baseUrl, String token, boolean bodycam, Continuation continuation) {
        super(2, continuation);
        this.baseUrl = baseUrl;
        this.token = token;
        this.bodycam = bodycam;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the three captured arguments into a new instance bound to the given continuation;
        // invoke runs that copy, not the receiver.
        return new ChannelsCoroutine(this.baseUrl, this.token, this.bodycam, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChannelsCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            // Rethrows if the resume value is a failed Result; when called through invoke the
            // value is Unit, so this passes.
            ResultKt.throwOnFailure(obj);
            String type = this.bodycam ? "bodycam" : "drone";
            EmptyList emptyList = EmptyList.INSTANCE;
            Response httpResponse;
            try {
                Request.Builder authorizedRequest = ApiRequests.authorizedRequest(this.baseUrl + "/integrations/dji/channels?type=" + type, this.token);
                authorizedRequest.method("GET", null);
                // execute() blocks until the reply headers arrive or the call fails; any exception
                // here, including a timeout, becomes an error ChannelList with the exception
                // message, or "?" when there is none.
                httpResponse = ApiRequests.httpClient.newCall(authorizedRequest.build()).execute();
            } catch (Exception e) {
                String message = e.getMessage();
                if (message == null) {
                    message = "?";
                }
                return new ChannelList("", emptyList, false, message);
            }
            ChannelList result;
            try {
                Object jsonObject;
                try {
                    ResponseBody responseBody = httpResponse.body();
                    String string = responseBody != null ? responseBody.string() : null;
                    if (string == null) {
                        string = "";
                    }
                    jsonObject = new JSONObject(string);
                } catch (Throwable parseError) {
                    jsonObject = ResultKt.createFailure(parseError);
                }
                // A body that does not parse as a JSON object is held as a Failure and mapped to
                // null, which gives the fixed "risposta illeggibile" error whatever the status
                // code.
                JSONObject json = (JSONObject) (jsonObject instanceof Result.Failure ? null : jsonObject);
                if (json == null) {
                    result = new ChannelList("", emptyList, false, "risposta illeggibile");
                } else {
                    int code = httpResponse.code();
                    // Any 2xx counts as success, so 201 also reaches the parsing branch; a 404
                    // with {"message":"x"} gives error "x", and without a message it gives "HTTP
                    // 404".
                    if (!(200 <= code && code < 300)) {
                        result = new ChannelList("", emptyList, false, json.optString("message", "HTTP " + code));
                    } else {
                        JSONArray channels = json.optJSONArray("channels");
                        ListBuilder list = new ListBuilder(10);
                        // A missing "channels" array gives length 0 and an empty list, not an
                        // error.
                        int length = channels != null ? channels.length() : 0;
                        for (int index = 0; index < length; index++) {
                            JSONObject channel = channels.getJSONObject(index);
                            // getLong throws JSONException when an entry has no numeric id; the
                            // outer catch closes the response and rethrows, so one bad entry fails
                            // the whole call. The other fields fall back to "" or false.
                            long id = channel.getLong("id");
                            list.add(new Channel(id, channel.optString("name"), channel.optBoolean("live"), channel.optString("rtmp_url"), channel.optString("bodycam_url")));
                        }
                        List unmodifiable = CollectionsKt.build(list);
                        JSONObject controller = json.optJSONObject("controller");
                        // A missing controller object counts as offline.
                        boolean online = controller != null ? controller.optBoolean("online") : false;
                        result = new ChannelList(json.optString("organization"), unmodifiable, online, null);
                    }
                }
            } catch (Throwable error) {
                // closeFinally closes the response and keeps error as the primary exception,
                // adding any failure from close as suppressed.
                CloseableKt.closeFinally(httpResponse, error);
                throw error;
            }
            // Reached only after result is built, so each path closes the response once.
            httpResponse.close();
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rilancia anche le eccezioni controllate (es. JSONException) senza dichiararle.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the original throwable goes out unchanged and nothing is ever
        // returned; the RuntimeException return type only lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
