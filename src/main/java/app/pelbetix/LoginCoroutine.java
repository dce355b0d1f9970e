package app.pelbetix;

/**
 * Runs a login without an organization id. PairingApi.login can answer with a LinkedResult, an
 * OrgChoiceResult or an ErrorResult.
 */
public final class LoginCoroutine extends F1.g_2 implements L1.p_2 {
    public final String $baseUrl;
    public final String $email;
    public final String $password;

    public LoginCoroutine(String str, String str2, String str3, D1.d_2 continuation) {
        super(2, continuation);
        this.$baseUrl = str;
        this.$email = str2;
        this.$password = str3;
    }

    @Override
    public final D1.d_2 b(D1.d_2 continuation, Object obj) {
        String str = this.$email;
        String str2 = this.$password;
        // Copies the three inputs into a new instance bound to the given continuation. obj is not
        // used.
        return new LoginCoroutine(this.$baseUrl, str, str2, continuation);
    }

    @Override
    public final Object d(Object obj, Object obj2) {
        return ((LoginCoroutine) b((D1.d_2) obj2, obj)).e(z1.g_2.a);
    }

    @Override
    public final Object e(Object obj) {
        j2.l_2.U(obj);
        String str = this.$baseUrl;
        String str2 = this.$email;
        String str3 = this.$password;
        // Passing null leaves organization_id out of the request body.
        return PairingApi.login(str, str2, str3, null);
    }
}
