/*
 * Sends one flight log to the server as a raw octet-stream POST and turns the reply into an
 * UploadResult that SyncRunner acts on. upload builds the request on the shared httpClient, adding
 * the bearer token, the device language and two optional headers. It then maps the status code and
 * the JSON field esito to an UploadStatus with a localized message. A network failure yields
 * RITENTA instead of an exception, and any reply that matches no branch also ends as RITENTA, so
 * the caller tries the file again later.
 */
package app.pelbetix;

import android.content.Context;

import com.dronetrake.sync.R;

import prefs.AppPrefs;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class DroneUploader {
    /**
     * Shared by every call. Connecting times out after 10 seconds, and a read waits up to 150
     * seconds for response bytes.
     */
    public static final OkHttpClient httpClient;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(10L, unit);
        builder.readTimeout(150L, unit);
        httpClient = builder.build();
    }

    /**
     * context is checked for null. baseUrl, accessToken and pilotEmail are used directly, so a
     * null value for any of them throws NullPointerException. registerDrone adds X-Register-Drone:
     * 1, and an empty pilotEmail leaves out X-Pilot-Email.
     */
    public static UploadResult upload(Context context, String baseUrl, String accessToken, String fileName,
            byte[] data, boolean registerDrone, String pilotEmail) throws IOException {
        UploadStatus retry = UploadStatus.RITENTA;
        String fallback = "?";
        Intrinsics.checkNotNullParameter(context, "context");
        Request.Builder httpRequestBuilder = new Request.Builder();
        // The path is appended as is, so a baseUrl ending in a slash produces a double slash in
        // the URL.
        httpRequestBuilder.url(baseUrl.concat("/integrations/dji/records"));
        httpRequestBuilder.header("Authorization", "Bearer ".concat(accessToken));
        String language = Locale.getDefault().getLanguage();
        Intrinsics.checkNotNullExpressionValue(language, "getLanguage(...)");
        httpRequestBuilder.header("Accept-Language", language);
        if (registerDrone) {
            httpRequestBuilder.header("X-Register-Drone", "1");
        }
        if (pilotEmail.length() > 0) {
            httpRequestBuilder.header("X-Pilot-Email", pilotEmail);
        }
        MediaType mediaType = AppPrefs.mediaType("application/octet-stream");
        httpRequestBuilder.method("POST", RequestBody.create(data, mediaType));
        Request request = httpRequestBuilder.build();

        Response httpResponse;
        try {
            // execute blocks the calling thread until the response headers arrive or a timeout
            // fires.
            httpResponse = httpClient.newCall(request).execute();
        } catch (Exception e) {
            String message = e.getMessage();
            String text = context.getString(R.string.upload_errore_rete, fileName, message != null ? message : fallback);
            Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
            return new UploadResult(retry, text);
        }
        // try-with-resources closes the response on every exit path. An IOException from
        // body.string() is not caught here and leaves upload as a thrown exception.
        try (Response openResponse = httpResponse) {
            ResponseBody body = openResponse.body();
            String bodyText = body != null ? body.string() : null;
            String detail = "";
            String jsonText = bodyText == null ? "" : bodyText;
            // A body that is not JSON is treated as having no fields
            Object parsed;
            try {
                parsed = new JSONObject(jsonText);
            } catch (Throwable e) {
                parsed = ResultKt.createFailure(e);
            }
            // createFailure wraps the parse error in a Result.Failure, and the instanceof test
            // maps that to null. An empty or non-object body therefore leaves json null, and only
            // the status-code branches can match.
            JSONObject json = (JSONObject) (parsed instanceof Result.Failure ? null : parsed);

            // Searching fields
            UploadStatus imported = UploadStatus.IMPORTATO;
            int code = openResponse.code();
            UploadResult result;
            // Branches are tried in order. optString gives an empty string for a missing esito, so
            // a 200 reply without a known esito falls through to the generic HTTP error and is
            // retried.
            if (code == 200 && Intrinsics.areEqual(json != null ? json.optString("esito") : null, "importato")) {
                String text = context.getString(R.string.upload_importato, fileName, Long.valueOf(json.optLong("flight_id")));
                Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                // When drone_creato is true, the drone-created text naming the drone field is
                // appended after one space. Otherwise detail, still empty at this point, adds
                // nothing.
                String full = text + (json.optBoolean("drone_creato")
                        ? " " + context.getString(R.string.upload_drone_creato, json.optString("drone")) : detail);
                result = new UploadResult(imported, full);
            } else if (code == 200 && Intrinsics.areEqual(json != null ? json.optString("esito") : null, "unito")) {
                String text = context.getString(R.string.upload_unito, fileName, Long.valueOf(json.optLong("flight_id")));
                Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                result = new UploadResult(imported, text);
            } else if (code == 200 && Intrinsics.areEqual(json != null ? json.optString("esito") : null, "duplicato")) {
                String text = context.getString(R.string.upload_duplicato, fileName, Long.valueOf(json.optLong("flight_id")));
                Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                result = new UploadResult(UploadStatus.DUPLICATO, text);
            } else if (code == 422
                    && Intrinsics.areEqual(json != null ? json.optString("esito") : null, "drone_sconosciuto")) {
                // The server's message is shown as is. If the key is absent, optString falls back
                // to the bare file name.
                String text = json.optString("message", fileName);
                Intrinsics.checkNotNullExpressionValue(text, "optString(...)");
                result = new UploadResult(UploadStatus.DRONE_SCONOSCIUTO, text);
            } else if (code == 401) {
                String text = context.getString(R.string.upload_non_autorizzato);
                Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                result = new UploadResult(retry, text);
            } else if (code == 422) {
                // json is null here only when the body was not a JSON object, and optString yields
                // an empty string for a missing key. Both cases end with the ? fallback, for
                // example "log.txt — ?", while {"message":"bad"} gives "log.txt — bad".
                String serverMessage = json != null ? json.optString("message") : null;
                if (serverMessage != null) {
                    detail = serverMessage;
                }
                String text = fileName + " \u2014 " + (detail.length() != 0 ? detail : fallback);
                result = new UploadResult(UploadStatus.ERRORE_PERMANENTE, text);
            } else {
                // Covers every other code, including 404, 5xx and a 200 with an unknown esito. The
                // code itself goes into the message.
                String text = context.getString(R.string.upload_errore_http, fileName, Integer.valueOf(code));
                Intrinsics.checkNotNullExpressionValue(text, "getString(...)");
                result = new UploadResult(retry, text);
            }
            return result;
        }
    }
}
