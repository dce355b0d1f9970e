package app.pelbetix;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the channel list of one type using the token. Transport and status failures come back as
 * a ChannelList with organization "", no channels, offline and a message. A channel entry with no
 * numeric id throws instead.
 */
public final class ChannelsCoroutine extends F1.g_2 implements L1.p_2 {
    public final String $baseUrl;
    public final String $token;
    public final boolean $bodycam;

    public ChannelsCoroutine(String str, String str2, boolean z, D1.d_2 continuation) {
        super(2, continuation);
        this.$baseUrl = str;
        this.$token = str2;
        this.$bodycam = z;
    }

    @Override
    public final D1.d_2 b(D1.d_2 continuation, Object obj) {
        String str = this.$token;
        boolean z = this.$bodycam;
        return new ChannelsCoroutine(this.$baseUrl, str, z, continuation);
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((ChannelsCoroutine) b((D1.d_2) obj2, obj)).e(z1.g_2.a);
    }

    @Override
    public final Object e(Object obj) {
        try {
            j2.l_2.U(obj);
            // The flag picks the type query value, "bodycam" or "drone".
            String str = this.$bodycam ? "bodycam" : "drone";
            // The same empty list is used by every failure result.
            A1.t_2 emptyList = A1.t_2.b;
            String str2 = this.$baseUrl;
            String str3 = this.$token;
            b2.u_2 httpResponse;
            try {
                b2.q_2 client = ApiRequests.httpClient;
                b2.s_2 authorizedRequest = ApiRequests.authorizedRequest(str2 + "/integrations/dji/channels?type=" + str, str3);
                authorizedRequest.i("GET", null);
                r1.n_2 build = authorizedRequest.a();
                httpResponse = new f2.i_2(client, build).c();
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
                if (jSONObject == null) {
                    // An unreadable body is reported before the status is checked. So a non-JSON
                    // 500 reads "risposta illeggibile", not "HTTP 500".
                    result = new ChannelList("", emptyList, false, "risposta illeggibile");
                } else {
                    int i = httpResponse.e;
                    // Any 2xx counts as success here, unlike the pairing calls, which require
                    // exactly 200.
                    if (!(200 <= i && i < 300)) {
                        String optString = jSONObject.optString("message", "HTTP " + i);
                        result = new ChannelList("", emptyList, false, optString);
                    } else {
                        JSONArray optJSONArray = jSONObject.optJSONArray("channels");
                        B1.c_2 list = new B1.c_2(10);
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
                            list.add(new FlightRecord(j, optString2, optBoolean, optString3, optString4));
                        }
                        B1.c_2 unmodifiable = j2.d_2.d(list);
                        String optString5 = jSONObject.optString("organization");
                        JSONObject optJSONObject = jSONObject.optJSONObject("controller");
                        // Without a "controller" object, the controller counts as offline.
                        boolean online = optJSONObject != null ? optJSONObject.optBoolean("online") : false;
                        // A null error text marks success.
                        result = new ChannelList(optString5, unmodifiable, online, null);
                    }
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
