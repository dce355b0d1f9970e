/*
 * Sends authorized JSON requests through one shared OkHttp client and reduces each POST to a
 * success flag and a message. authorizedRequest builds a request with the bearer token and
 * language headers. postJson adds a JSON body, runs the call synchronously on the calling thread,
 * reads the reply's "message" field and closes the response.
 */
package app.pelbetix;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.EOFException;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.ResponseBody;
import prefs.AppPrefs;

public abstract class ApiRequests {

    /**
     * Shared by every call: connecting times out after 10 seconds and reading after 20.
     */
    public static final OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(10L, unit);
        builder.readTimeout(20L, unit);
        httpClient = builder.build();
    }

    /**
     * Returns a Pair of Boolean and String, where the flag is true only for status codes 200 to
     * 299. The text is the server's message or, when that is empty, "HTTP " plus the code. A
     * failure to build or execute the call comes back as false with the exception message instead
     * of being thrown. For example, a 404 whose body has no message field yields (false, "HTTP
     * 404").
     */
    public static Pair postJson(String url, String apiToken, JSONObject body) throws IOException {
        String message = "";
        Response response;
        String serverMessage;
        try {
            Request.Builder requestBuilder = authorizedRequest(url, apiToken);
            requestBuilder.method("POST", RequestBody.create(body.toString(), AppPrefs.mediaType("application/json")));
            Request request = requestBuilder.build();
            response = httpClient.newCall(request).execute();
            serverMessage = null;
        } catch (Exception e) {
            // An exception without a message is reported as "?".
            String error = e.getMessage();
            if (error == null) {
                error = "?";
            }
            return new Pair(Boolean.FALSE, error);
        }
        Pair result;
        try {
            Object parsed;
            try {
                ResponseBody responseBody = response.body();
                String string = responseBody != null ? responseBody.string() : null;
                if (string == null) {
                    string = "";
                }
                parsed = new JSONObject(string);
            } catch (Throwable parseError) {
                // An unreadable body is kept as a failure value rather than thrown
                parsed = ResultKt.createFailure(parseError);
            }
            // A parse failure is held as a Result.Failure value and mapped to null, so the message falls
            // back to the HTTP status.
            JSONObject jsonObject = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);
            if (jsonObject != null) {
                // optString gives an empty string when the key is absent, and the length check
                // below turns that into the status-code fallback.
                serverMessage = jsonObject.optString("message");
            }
            if (serverMessage != null) {
                message = serverMessage;
            }
            int code = response.code();
            boolean success = 200 <= code && code < 300;
            result = new Pair(success, message.length() == 0 ? "HTTP " + code : message);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(response, error);
            }
        }
        // This is reached only on the normal path. On an error, the catch above passes the
        // response to CloseableKt.closeFinally before rethrowing.
        response.close();
        return result;
    }

    /**
     * Returns the builder unfinished, so the caller chooses the method and body. With the default
     * locale set to Italian, Accept-Language is sent as "it".
     */
    public static Request.Builder authorizedRequest(String url, String apiToken) throws EOFException {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.header("Authorization", "Bearer ".concat(apiToken));
        requestBuilder.header("Accept", "application/json");
        String language = Locale.getDefault().getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        requestBuilder.header("Accept-Language", language);
        return requestBuilder;
    }
}
