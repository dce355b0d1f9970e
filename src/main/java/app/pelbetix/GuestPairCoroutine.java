package app.pelbetix;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.Locale;

import prefs.AppPrefs;

/**
 * POSTs org and code as JSON to /integrations/guest/pair. It returns only LinkedResult or
 * ErrorResult, never an organization choice.
 */
public final class GuestPairCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String baseUrl;
    public final String org;
    public final String code;

    public GuestPairCoroutine(String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.baseUrl = str;
        this.org = str2;
        this.code = str3;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.org;
        String str2 = this.code;
        return new GuestPairCoroutine(this.baseUrl, str, str2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GuestPairCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            String str = this.baseUrl;
            String str2 = this.org;
            String str3 = this.code;
            String requestJson = new JSONObject().put("org", str2).put("code", str3).toString();
            Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.url(str.concat("/integrations/guest/pair"));
            // The device's language code, such as "it", goes in Accept-Language.
            String language = Locale.getDefault().getLanguage();
            httpRequestBuilder.header("Accept-Language", language);
            httpRequestBuilder.header("Accept", "application/json");
            httpRequestBuilder.method("POST", RequestBody.create(requestJson, AppPrefs.mediaType("application/json")));
            Request build = httpRequestBuilder.build();
            Response httpResponse;
            try {
                OkHttpClient client = PairingApi.client;
                httpResponse = client.newCall(build).execute();
            } catch (Exception e) {
                String message = e.getMessage();
                if (message == null) {
                    message = "?";
                }
                return new ErrorResult(message);
            }
            PairResult result;
            try {
                Object jsonObject;
                try {
                    ResponseBody responseBody = httpResponse.body();
                    // A missing body becomes "". new JSONObject rejects "", so it takes the
                    // parse-error path.
                    String string = responseBody != null ? responseBody.string() : null;
                    if (string == null) {
                        string = "";
                    }
                    jsonObject = new JSONObject(string);
                } catch (Throwable parseError) {
                    jsonObject = ResultKt.createFailure(parseError);
                }
                JSONObject jSONObject = (JSONObject) (jsonObject instanceof Result.Failure ? null : jsonObject);
                int i = httpResponse.code();
                if (jSONObject != null) {
                    // Success needs exactly 200 and "ok": true. Otherwise the server's "message"
                    // is used, or else "HTTP " + i, e.g. "HTTP 500".
                    if (i == 200 && jSONObject.optBoolean("ok")) {
                        String optString = jSONObject.optString("organization");
                        String optString2 = jSONObject.optString("token");
                        result = new LinkedResult(optString, optString2);
                    } else {
                        String optString3 = jSONObject.optString("message", "HTTP " + i);
                        result = new ErrorResult(optString3);
                    }
                } else {
                    String str4 = "HTTP " + i;
                    result = new ErrorResult(str4);
                }
            } catch (Throwable error) {
                CloseableKt.closeFinally(httpResponse, error);
                throw error;
            }
            // The response is closed only after result is built. If something throws, the catch
            // above passes the response and the error to u0.z_2.j before rethrowing.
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
