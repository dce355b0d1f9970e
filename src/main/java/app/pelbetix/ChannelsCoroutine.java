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
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the channel list of one type using the token. Transport and status failures come back as
 * a ChannelList with organization "", no channels, offline and a message. A channel entry with no
 * numeric id throws instead.
 */
public final class ChannelsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String baseUrl;
    public final String token;
    public final boolean bodycam;

    public ChannelsCoroutine(String str, String str2, boolean z, Continuation continuation) {
        super(2, continuation);
        this.baseUrl = str;
        this.token = str2;
        this.bodycam = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.token;
        boolean z = this.bodycam;
        return new ChannelsCoroutine(this.baseUrl, str, z, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ChannelsCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // The flag picks the type query value, "bodycam" or "drone".
            String str = this.bodycam ? "bodycam" : "drone";
            // The same empty list is used by every failure result.
            EmptyList emptyList = EmptyList.INSTANCE;
            String str2 = this.baseUrl;
            String str3 = this.token;
            Response httpResponse;
            try {
                OkHttpClient client = ApiRequests.httpClient;
                Request.Builder authorizedRequest = ApiRequests.authorizedRequest(str2 + "/integrations/dji/channels?type=" + str, str3);
                authorizedRequest.method("GET", null);
                Request build = authorizedRequest.build();
                httpResponse = client.newCall(build).execute();
            } catch (Exception e) {
                String message = e.getMessage();
                if (message == null) {
                    message = "?";
                }
                // Organization "", no channels, online false and the error text. A null exception
                // message becomes "?".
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
                JSONObject jSONObject = (JSONObject) (jsonObject instanceof Result.Failure ? null : jsonObject);
                if (jSONObject == null) {
                    // An unreadable body is reported before the status is checked. So a non-JSON
                    // 500 reads "risposta illeggibile", not "HTTP 500".
                    result = new ChannelList("", emptyList, false, "risposta illeggibile");
                } else {
                    int i = httpResponse.code();
                    // Any 2xx counts as success here, unlike the pairing calls, which require
                    // exactly 200.
                    if (!(200 <= i && i < 300)) {
                        String optString = jSONObject.optString("message", "HTTP " + i);
                        result = new ChannelList("", emptyList, false, optString);
                    } else {
                        JSONArray optJSONArray = jSONObject.optJSONArray("channels");
                        ListBuilder list = new ListBuilder(10);
                        // A missing "channels" array gives zero iterations and an empty list, not
                        // an error.
                        int length = optJSONArray != null ? optJSONArray.length() : 0;
                        for (int i2 = 0; i2 < length; i2++) {
                            // getJSONObject and getLong throw on a non-object entry or a missing
                            // id, which aborts the whole list. The other fields default to "" or
                            // false.
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(i2);
                            long j = jSONObject2.getLong("id");
                            String optString2 = jSONObject2.optString("name");
                            boolean optBoolean = jSONObject2.optBoolean("live");
                            String optString3 = jSONObject2.optString("rtmp_url");
                            String optString4 = jSONObject2.optString("bodycam_url");
                            list.add(new Channel(j, optString2, optBoolean, optString3, optString4));
                        }
                        List unmodifiable = CollectionsKt.build(list);
                        String optString5 = jSONObject.optString("organization");
                        JSONObject optJSONObject = jSONObject.optJSONObject("controller");
                        // Without a "controller" object, the controller counts as offline.
                        boolean online = optJSONObject != null ? optJSONObject.optBoolean("online") : false;
                        // A null error text marks success.
                        result = new ChannelList(optString5, unmodifiable, online, null);
                    }
                }
            } catch (Throwable error) {
                CloseableKt.closeFinally(httpResponse, error);
                throw error;
            }
            httpResponse.close();
            return result;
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
