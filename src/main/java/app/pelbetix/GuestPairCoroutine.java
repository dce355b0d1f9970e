package app.pelbetix;

import org.json.JSONObject;

import java.util.Locale;

import prefs.AppPrefs;

/**
 * POSTs org and code as JSON to /integrations/guest/pair. It returns only LinkedResult or
 * ErrorResult, never an organization choice.
 */
public final class GuestPairCoroutine extends F1.g_2 implements L1.p_2 {
    public final String $baseUrl;
    public final String $org;
    public final String $code;

    public GuestPairCoroutine(String str, String str2, String str3, D1.d_2 continuation) {
        super(2, continuation);
        this.$baseUrl = str;
        this.$org = str2;
        this.$code = str3;
    }

    @Override
    public final D1.d_2 b(D1.d_2 continuation, Object obj) {
        String str = this.$org;
        String str2 = this.$code;
        return new GuestPairCoroutine(this.$baseUrl, str, str2, continuation);
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((GuestPairCoroutine) b((D1.d_2) obj2, obj)).e(z1.g_2.a);
    }

    @Override
    public final Object e(Object obj) {
        try {
            j2.l_2.U(obj);
            String str = this.$baseUrl;
            String str2 = this.$org;
            String str3 = this.$code;
            String requestJson = new JSONObject().put("org", str2).put("code", str3).toString();
            b2.s_2 httpRequestBuilder = new b2.s_2();
            httpRequestBuilder.n(str.concat("/integrations/guest/pair"));
            // The device's language code, such as "it", goes in Accept-Language.
            String language = Locale.getDefault().getLanguage();
            httpRequestBuilder.h("Accept-Language", language);
            httpRequestBuilder.h("Accept", "application/json");
            httpRequestBuilder.i("POST", j2.l_2.p(requestJson, AppPrefs.mediaType("application/json")));
            r1.n_2 build = httpRequestBuilder.a();
            b2.u_2 httpResponse;
            try {
                b2.q_2 client = PairingApi.client;
                httpResponse = new f2.i_2(client, build).c();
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
                    b2.w_2 responseBody = httpResponse.h;
                    // A missing body becomes "". new JSONObject rejects "", so it takes the
                    // parse-error path.
                    String string = responseBody != null ? responseBody.f() : null;
                    if (string == null) {
                        string = "";
                    }
                    jsonObject = new JSONObject(string);
                } catch (Throwable parseError) {
                    jsonObject = j2.l_2.s(parseError);
                }
                JSONObject jSONObject = (JSONObject) (jsonObject instanceof z1.c_2 ? null : jsonObject);
                int i = httpResponse.e;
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
                u0.z_2.j(httpResponse, error);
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
