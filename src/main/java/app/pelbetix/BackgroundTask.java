/*
 * Posts the service's channel id and the fix's latitude and longitude as JSON with the stored
 * token, then turns the reply into a PositionResult. Every outcome, including any exception, ends
 * as a result posted to the service's handler, so showPosition always runs once for each run.
 */
package app.pelbetix;

import android.location.Location;

import com.dronetrake.sync.PosizioneService;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import prefs.AppPrefs;

/**
 * Sends one fix of the position service to /integrations/dji/position off the main thread and
 * hands the server's PositionResult back on the service's handler.
 */
public final class BackgroundTask implements Runnable {
    public final String baseUrl;
    public final String token;
    public final PosizioneService service;
    public final Location location;
    public final int kind;

    public BackgroundTask(String baseUrl, String token, PosizioneService service, Location location, int kind) {
        this.baseUrl = baseUrl;
        this.token = token;
        this.service = service;
        this.location = location;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PositionResult result;
        try {
            JSONObject body = new JSONObject().put("channel_id", service.channelId)
                    .put("lat", location.getLatitude()).put("lng", location.getLongitude());
            Request.Builder requestBuilder = ApiRequests.authorizedRequest(baseUrl.concat("/integrations/dji/position"), token);
            requestBuilder.method("POST", RequestBody.create(body.toString(), AppPrefs.mediaType("application/json")));
            try (Response response = ApiRequests.httpClient.newCall(requestBuilder.build()).execute()) {
                ResponseBody responseBody = response.body();
                // An empty body becomes new JSONObject(""), which throws. A reply without a JSON
                // body therefore lands in the catch as a failure.
                JSONObject json = new JSONObject(responseBody != null ? responseBody.string() : "");
                // ok needs both an HTTP 2xx status and a true "ok" field. Missing fields read as
                // false or as an empty string.
                result = new PositionResult(response.isSuccessful() && json.optBoolean("ok"), json.optBoolean("live"),
                        json.optString("richiesta_da"), json.optString("richiesta_url"));
            }
        } catch (Exception e) {
            result = new PositionResult(false, false, "", "");
        }
        // Copied into a final local because the lambda can only capture an effectively final
        // variable, and result is assigned in two branches.
        PositionResult answer = result;
        service.handler.post(() -> service.showPosition(answer));
    }
}
