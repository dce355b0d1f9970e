/*
 * Holds the shared HTTP client and the blocking login call used for DJI pairing. login POSTs
 * email, password and, when one is given, organization_id to /integrations/dji/pair. It maps the
 * reply to a LinkedResult with organization and token, an OrgChoiceResult listing organizations,
 * or an ErrorResult. Transport failures and unreadable bodies also end as an ErrorResult.
 * Malformed organization entries propagate as exceptions. LoginCoroutine and SelectOrgCoroutine
 * call login, and GuestPairCoroutine reuses client.
 */
package app.pelbetix;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.io.CloseableKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

import prefs.AppPrefs;

public abstract class PairingApi {
    /**
     * A single client serves every pairing call, so they share its connection pool.
     */
    public static final OkHttpClient client;

    static {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        // Connecting gives up after 10 seconds and each read waits at most 20 seconds, so a
        // stalled server ends in the catch around execute().
        httpClientBuilder.connectTimeout(10L, TimeUnit.SECONDS);
        httpClientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        client = httpClientBuilder.build();
    }

    public static PairResult login(String baseUrl, String email, String password, Long organizationId) {
        try {
            JSONObject body = new JSONObject().put("email", email).put("password", password);
            // A null id leaves the key out, so the body holds only email and password.
            if (organizationId != null) {
                body.put("organization_id", organizationId.longValue());
            }
            String jsonBody = body.toString();
            Request.Builder httpRequestBuilder = new Request.Builder();
            httpRequestBuilder.url(baseUrl.concat("/integrations/dji/pair"));
            String language = Locale.getDefault().getLanguage();
            httpRequestBuilder.header("Accept-Language", language);
            httpRequestBuilder.header("Accept", "application/json");
            httpRequestBuilder.method("POST", RequestBody.create(jsonBody, AppPrefs.mediaType("application/json")));
            Request request = httpRequestBuilder.build();
            Response httpResponse;
            try {
                httpResponse = client.newCall(request).execute();
            } catch (Exception e) {
                // Any transport exception becomes an ErrorResult with its message, or "?" when the
                // message is null.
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
                    String string = responseBody != null ? responseBody.string() : null;
                    if (string == null) {
                        string = "";
                    }
                    jsonObject = new JSONObject(string);
                } catch (Throwable parseError) {
                    jsonObject = ResultKt.createFailure(parseError);
                }
                // A read or parse failure is held as a Failure and mapped to null here, which
                // leads to the "HTTP " + code branch.
                JSONObject json = (JSONObject) (jsonObject instanceof Result.Failure ? null : jsonObject);
                int code = httpResponse.code();
                if (json != null) {
                    // Both outcomes need exactly 200. "esito" selects "collegato" or "scegli_org".
                    // Anything else, even with 200, becomes an error using "message" or "HTTP " +
                    // code.
                    if (code == 200 && Intrinsics.areEqual(json.optString("esito"), "collegato")) {
                        result = new LinkedResult(json.optString("organization"), json.optString("token"));
                    } else if (code == 200 && Intrinsics.areEqual(json.optString("esito"), "scegli_org")) {
                        JSONArray organizations = json.optJSONArray("organizations");
                        // When esito is scegli_org but there is no organizations array, the fixed
                        // "?" error is returned.
                        if (organizations != null) {
                            // Indici da 0 (incluso) a length (escluso): una coppia (id, nome) per organizzazione.
                            IntRange indices = RangesKt.until(0, organizations.length());
                            // IntRange is not a Collection, so collectionSizeOrDefault returns its
                            // default and the list starts with capacity 10 whatever the count.
                            ArrayList choices = new ArrayList(CollectionsKt.collectionSizeOrDefault(indices, 10));
                            IntIterator it = indices.iterator();
                            while (it.hasNext()) {
                                int index = it.nextInt();
                                JSONObject organization = organizations.getJSONObject(index);
                                // getLong and getString throw JSONException for a missing or
                                // unconvertible field; the outer catch closes the response and the
                                // exception propagates instead of becoming an ErrorResult. The id
                                // is boxed as a Long, which SelectOrgCoroutine's cast of
                                // getFirst() relies on.
                                Long id = organization.getLong("id");
                                String name = organization.getString("name");
                                choices.add(new Pair(id, name));
                            }
                            // For example, [{"id":7,"name":"A"},{"id":9,"name":"B"}] becomes [(7,
                            // A), (9, B)] in server order.
                            result = new OrgChoiceResult(choices);
                        } else {
                            result = new ErrorResult("?");
                        }
                    } else {
                        result = new ErrorResult(json.optString("message", "HTTP " + code));
                    }
                } else {
                    // An unreadable body gives "HTTP " + code, e.g. "HTTP 502".
                    result = new ErrorResult("HTTP " + code);
                }
            } catch (Throwable error) {
                CloseableKt.closeFinally(httpResponse, error);
                throw error;
            }
            // Closed here only on the success path; failures are closed in the catch above.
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
