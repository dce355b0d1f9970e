/*
 * Pairs a guest by organization and code. It POSTs {"org","code"} as JSON to
 * /integrations/guest/pair through the shared PairingApi.client, with no token, and maps the reply
 * to a PairResult. The whole exchange runs synchronously on the calling thread. A transport
 * failure gives an ErrorResult with the exception message. Any reply that arrives gives either a
 * LinkedResult or an ErrorResult.
 */
package app.pelbetix;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import java.util.Locale;

import prefs.AppPrefs;

public final class GuestPairCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String baseUrl;
    public final String org;
    public final String code;

    public GuestPairCoroutine(String baseUrl, String org, String code, Continuation continuation) {
        super(2, continuation);
        this.baseUrl = baseUrl;
        this.org = org;
        this.code = code;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GuestPairCoroutine(this.baseUrl, this.org, this.code, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GuestPairCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            ResultKt.throwOnFailure(obj);
            // org and code are written as given into a compact JSON object string.
            String requestJson = new JSONObject().put("org", this.org).put("code", this.code).toString();
            Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.url(this.baseUrl.concat("/integrations/guest/pair"));
            // Sends the default locale's language code, for example "it" under an Italian locale.
            String language = Locale.getDefault().getLanguage();
            httpRequestBuilder.header("Accept-Language", language);
            httpRequestBuilder.header("Accept", "application/json");
            httpRequestBuilder.method("POST", RequestBody.create(requestJson, AppPrefs.mediaType("application/json")));
            Request request = httpRequestBuilder.build();
            Response httpResponse;
            try {
                // The shared client's connect and read timeouts of 10 and 20 seconds surface here
                // as exceptions and end up in the catch below.
                httpResponse = PairingApi.client.newCall(request).execute();
            } catch (Exception e) {
                String message = e.getMessage();
                if (message == null) {
                    message = "?";
                }
                // A null exception message is replaced by "?".
                return new ErrorResult(message);
            }
            PairResult result;
            try {
                Object jsonObject;
                try {
                    ResponseBody responseBody = httpResponse.body();
                    // A failure to read the body is caught together with parse errors below, so it
                    // is handled like a reply without JSON.
                    String string = responseBody != null ? responseBody.string() : null;
                    if (string == null) {
                        string = "";
                    }
                    jsonObject = new JSONObject(string);
                } catch (Throwable parseError) {
                    jsonObject = ResultKt.createFailure(parseError);
                }
                JSONObject json = (JSONObject) (jsonObject instanceof Result.Failure ? null : jsonObject);
                int code = httpResponse.code();
                if (json != null) {
                    // Success needs exactly 200 and "ok": true. Otherwise the server's "message"
                    // is used, or else "HTTP " + code, e.g. "HTTP 500".
                    if (code == 200 && json.optBoolean("ok")) {
                        // optString gives "" for a missing key, so a 200 reply with ok true and no
                        // token still yields a LinkedResult with an empty token.
                        result = new LinkedResult(json.optString("organization"), json.optString("token"));
                    } else {
                        result = new ErrorResult(json.optString("message", "HTTP " + code));
                    }
                } else {
                    // A reply that does not parse, whatever its status, becomes for example "HTTP
                    // 502" for an HTML error page.
                    result = new ErrorResult("HTTP " + code);
                }
            } catch (Throwable error) {
                CloseableKt.closeFinally(httpResponse, error);
                throw error;
            }
            // The response is closed only after result is built. If something throws, the catch
            // above passes the response and the error to CloseableKt.closeFinally before rethrowing.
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
