package app.pelbetix;

import java.io.EOFException;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import M1.Intrinsics;
import b2.ResponseBody;
import f2.RealCall;
import a.AppPrefs;

public abstract class ApiRequests {

    /**
     * A single client built once and shared by every request sent through this class.
     */
    public static final b2.q_2 httpClient;

    static {
        b2.p_2 builder = new b2.p_2();
        TimeUnit unit = TimeUnit.SECONDS;
        Intrinsics.e(unit, "unit");
        // Both timeouts are given in seconds, 10 here and 20 below.
        builder.r = c2.b_2.b(10L);
        Intrinsics.e(unit, "unit");
        builder.s = c2.b_2.b(20L);
        httpClient = new b2.q_2(builder);
    }

    /**
     * Transport failures are never thrown. Any exception while building or executing the call
     * returns a false result with the exception message, or "?" when the exception has none.
     */
    public static z1.b_2 postJson(String url, String apiToken, JSONObject body) throws IOException {
        String message = "";
        b2.u_2 response;
        String serverMessage;
        try {
            b2.s_2 requestBuilder = authorizedRequest(url, apiToken);
            requestBuilder.i("POST", j2.l_2.p(body.toString(), AppPrefs.parseMediaType("application/json")));
            r1.n_2 request = requestBuilder.a();
            response = new RealCall(httpClient, request).c();
            serverMessage = null;
        } catch (Exception e2) {
            Boolean bool = Boolean.FALSE;
            String message2 = e2.getMessage();
            if (message2 == null) {
                message2 = "?";
            }
            return new z1.b_2(bool, message2);
        }
        z1.b_2 result;
        try {
            Object parsed;
            try {
                ResponseBody responseBody = response.h;
                // A missing body is read as empty text. That text fails JSON parsing, so no server
                // message is found.
                String string = responseBody != null ? responseBody.f() : null;
                if (string == null) {
                    string = "";
                }
                parsed = new JSONObject(string);
            } catch (Throwable parseError) {
                // An unreadable body is kept as a failure value rather than thrown
                parsed = j2.l_2.s(parseError);
            }
            // A parse failure is held as a z1.c_2 value and mapped to null, so the message falls
            // back to the HTTP status.
            JSONObject jsonObject = (JSONObject) (parsed instanceof z1.c_2 ? null : parsed);
            if (jsonObject != null) {
                serverMessage = jsonObject.optString("message");
            }
            if (serverMessage != null) {
                message = serverMessage;
            }
            int code = response.e;
            // Any 2xx code counts as success: 204 is true, while 301 and 404 are false.
            boolean success = 200 <= code && code < 300;
            // When the body has no non-empty "message", the text becomes the status line, for
            // example "HTTP 503".
            result = new z1.b_2(success, message.length() == 0 ? "HTTP " + code : message);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                u0.z_2.j(response, error);
            }
        }
        // This is reached only on the normal path. On an error, the catch above passes the
        // response to u0.z_2.j before rethrowing.
        response.close();
        return result;
    }

    /**
     * Every request carries the bearer token, asks for JSON and sends the device's default
     * language as Accept-Language.
     */
    public static b2.s_2 authorizedRequest(String url, String apiToken) throws EOFException {
        b2.s_2 requestBuilder = new b2.s_2();
        requestBuilder.n(url);
        requestBuilder.h("Authorization", "Bearer ".concat(apiToken));
        requestBuilder.h("Accept", "application/json");
        String language = Locale.getDefault().getLanguage();
        Intrinsics.d(language, "getLanguage(...)");
        requestBuilder.h("Accept-Language", language);
        return requestBuilder;
    }
}
