package app.pelbetix;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;

import prefs.AppPrefs;

/**
 * Holds the shared client and the login call for /integrations/dji/pair. GuestPairCoroutine reuses
 * this client.
 */
public abstract class PairingApi {
    public static final b2.q_2 client;

    static {
        b2.p_2 httpClientBuilder = new b2.p_2();
        httpClientBuilder.r = c2.b_2.b(10L);
        httpClientBuilder.s = c2.b_2.b(20L);
        client = new b2.q_2(httpClientBuilder);
    }

    /**
     * Returns LinkedResult, OrgChoiceResult or ErrorResult. A malformed organization entry throws
     * instead.
     */
    public static PairResult login(String baseUrl, String email, String password, Long organizationId) {
        try {
            JSONObject put = new JSONObject().put("email", email).put("password", password);
            // organization_id is sent only on the retry after a pick in SelectOrgCoroutine. The
            // first attempt leaves it out.
            if (organizationId != null) {
                put.put("organization_id", organizationId.longValue());
            }
            String jsonBody = put.toString();
            String str2 = baseUrl;
            b2.s_2 httpRequestBuilder = new b2.s_2();
            httpRequestBuilder.n(str2.concat("/integrations/dji/pair"));
            String language = Locale.getDefault().getLanguage();
            httpRequestBuilder.h("Accept-Language", language);
            httpRequestBuilder.h("Accept", "application/json");
            httpRequestBuilder.i("POST", j2.l_2.p(jsonBody, AppPrefs.mediaType("application/json")));
            r1.n_2 build = httpRequestBuilder.a();
            b2.u_2 httpResponse;
            try {
                b2.q_2 r3 = client;
                httpResponse = new f2.i_2(r3, build).c();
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
                    // Both outcomes need exactly 200. "esito" selects "collegato" or "scegli_org".
                    // Anything else, even with 200, becomes an error using "message" or "HTTP " +
                    // i.
                    if (i == 200 && Intrinsics.areEqual(jSONObject.optString("esito"), "collegato")) {
                        String optString = jSONObject.optString("organization");
                        String optString2 = jSONObject.optString("token");
                        result = new LinkedResult(optString, optString2);
                    } else if (i == 200 && Intrinsics.areEqual(jSONObject.optString("esito"), "scegli_org")) {
                        JSONArray optJSONArray = jSONObject.optJSONArray("organizations");
                        // A "scegli_org" reply without an "organizations" array yields
                        // ErrorResult("?").
                        if (optJSONArray != null) {
                            // Indici da 0 (incluso) a length (escluso): una coppia (id, nome) per organizzazione.
                            P1.a_2 intRange = j2.l_2.X(0, optJSONArray.length());
                            ArrayList arrayList2 = new ArrayList(A1.m_2.f0(intRange));
                            Iterator it = intRange.iterator();
                            while (((P1.b_2) it).c) {
                                P1.b_2 intProgressionIterator = (P1.b_2) it;
                                int nextInt = intProgressionIterator.d;
                                if (nextInt == intProgressionIterator.b) {
                                    if (intProgressionIterator.c) {
                                        intProgressionIterator.c = false;
                                    } else {
                                        throw new NoSuchElementException();
                                    }
                                } else {
                                    intProgressionIterator.d = intProgressionIterator.a + nextInt;
                                }
                                // getLong and getString throw when id or name is missing. That
                                // fails the whole login rather than skipping the entry.
                                JSONObject jSONObject2 = optJSONArray.getJSONObject(nextInt);
                                Long id = jSONObject2.getLong("id");
                                String name = jSONObject2.getString("name");
                                arrayList2.add(new z1.b_2(id, name));
                            }
                            result = new OrgChoiceResult(arrayList2);
                        } else {
                            result = new ErrorResult("?");
                        }
                    } else {
                        String optString3 = jSONObject.optString("message", "HTTP " + i);
                        result = new ErrorResult(optString3);
                    }
                } else {
                    // An unreadable body gives "HTTP " + i, e.g. "HTTP 502".
                    result = new ErrorResult("HTTP " + i);
                }
            } catch (Throwable error) {
                u0.z_2.j(httpResponse, error);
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
