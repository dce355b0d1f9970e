/*
 * Puts several small callbacks behind one class, with type choosing the behaviour. Window insets
 * become view padding, activity results are ignored, b forwards to one of a handler's methods, and
 * c parses Tink key serializations. c checks the serialization's type URL, decodes the key proto
 * from its bytes, rejects nonzero versions and validates sizes. It then maps the output prefix
 * type to a variant and builds parameters and a key holding the key bytes and the serialization's
 * Integer field g. Decoding errors surface as GeneralSecurityException, but a wrong type URL
 * throws IllegalArgumentException.
 */
package app.pelbetix;

import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.dronetrake.sync.MainActivity;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;

import kotlin.jvm.internal.Intrinsics;

import text.StringConcat;

import w1.AesCmacKey;
import w1.AesEaxKey;
import w1.AesGcmKey;
import w1.AesGcmSivKey;
import w1.ChaCha20Poly1305Key;
import w1.HmacKey;
import w1.OutputPrefixType;
import w1.XChaCha20Poly1305Key;

public final class ProtoKeyParser implements OnApplyWindowInsetsListener, ActivityResultCallback, g1.z_2, r0.k {

    /**
     * Chooses the behaviour of b and c. b matches 11 to 14 and c matches 6 to 10 and 17, and every
     * other value falls to each method's default branch. One value can therefore drive both
     * methods differently.
     */
    public final int type;

    public ProtoKeyParser(int type) {
        this.type = type;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Intrinsics.checkNotNullParameter(view, "vista");
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsetsCompat;
    }

    @Override
    public void onActivityResult(Object result) {
        // The result is accepted without further handling
    }

    @Override // r0.k
    public void b(r0.j handler, r0.l_2 argument) {
        // Type 14 calls the argument-free a. Any type outside 11 to 14 calls d without passing
        // argument.
        switch (this.type) {
            case 11:
                handler.e(argument);
                break;
            case 12:
                handler.c(argument);
                break;
            case 13:
                handler.f(argument);
                break;
            case 14:
                handler.a();
                break;
            default:
                handler.d();
                break;
        }
    }

    /**
     * Parses one key serialization into a key object. The branch for this.type must match the key
     * type named in the serialization's type URL, or IllegalArgumentException is thrown before any
     * decoding starts.
     */
    public k1.b_2 c(r1.n_2 serialization) throws GeneralSecurityException {
        switch (this.type) {
            case 6:
                if (!((String) serialization.b).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
                }
                try {
                    // Decodes the key proto from field d, and a decoding failure is rethrown below
                    // as GeneralSecurityException.
                    AesEaxKey keyProto = AesEaxKey.D((com.google.crypto.tink.shaded.protobuf.j) serialization.d, com.google.crypto.tink.shaded.protobuf.s_2.a());
                    // Any key version other than 0 is refused before the sizes are read.
                    if (keyProto.B() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // Starts with the variant kept for ordinal 3, and the checks below replace it
                    // for other ordinals or throw.
                    l1.j variant = l1.j.e;
                    int keySize = keyProto.z().size();
                    // Only 16, 24 or 32 byte keys pass. A 20-byte key, for example, throws
                    // InvalidAlgorithmParameterException, which is a GeneralSecurityException and
                    // so passes the catch below unchanged.
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    int ivSize = keyProto.A().y();
                    // EAX nonces must be 12 or 16 bytes, so a size such as 8 is rejected.
                    if (ivSize != 12 && ivSize != 16) {
                        throw new GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", Integer.valueOf(ivSize)));
                    }
                    OutputPrefixType outputPrefixType = (OutputPrefixType) serialization.f;
                    int ordinal = outputPrefixType.ordinal();
                    // Ordinal 1 gets its own variant, and ordinals 2 and 4 share another. Ordinal
                    // 3 keeps the initial variant, and any other ordinal, including 0, throws.
                    if (ordinal == 1) {
                        variant = l1.j.c;
                    } else if (ordinal == 2 || ordinal == 4) {
                        variant = l1.j.d;
                    } else if (ordinal != 3) {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.b());
                    }
                    l1.k parameters = new l1.k(keySize, ivSize, 16, variant);
                    // The builder is created and its byte and Integer slots cleared. It is then
                    // filled with the parameters, the key bytes wrapped via y1.a_2.a and n.f, and
                    // the Integer from field g, and j builds the key.
                    D0.m_2 keyBuilder = new D0.m_2(11);
                    keyBuilder.j_2 = null;
                    keyBuilder.k_2 = null;
                    keyBuilder.i = parameters;
                    byte[] keyBytes = keyProto.z().j();
                    keyBuilder.j_2 = new n.f(y1.a_2.a(keyBytes));
                    keyBuilder.k_2 = (Integer) serialization.g;
                    return keyBuilder.j();
                } catch (com.google.crypto.tink.shaded.protobuf.G_2 unused) {
                    throw new GeneralSecurityException("Parsing AesEaxcKey failed");
                }
            case 7:
                if (!((String) serialization.b).equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
                try {
                    // Same flow as the EAX branch, except the proto carries no IV size: the
                    // parameters get the fixed values 12 and 16, and the key comes from k.
                    AesGcmKey keyProto = AesGcmKey.B((com.google.crypto.tink.shaded.protobuf.j) serialization.d, com.google.crypto.tink.shaded.protobuf.s_2.a());
                    if (keyProto.z() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    l1.j variant = l1.j.h;
                    int keySize = keyProto.y().size();
                    if (keySize != 16 && keySize != 24 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    OutputPrefixType outputPrefixType = (OutputPrefixType) serialization.f;
                    int ordinal = outputPrefixType.ordinal();
                    if (ordinal == 1) {
                        variant = l1.j.f;
                    } else if (ordinal == 2 || ordinal == 4) {
                        variant = l1.j.g;
                    } else if (ordinal != 3) {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.b());
                    }
                    l1.n_2 parameters = new l1.n_2(keySize, 12, 16, variant);
                    D0.m_2 keyBuilder = new D0.m_2(12);
                    keyBuilder.j_2 = null;
                    keyBuilder.k_2 = null;
                    keyBuilder.i = parameters;
                    byte[] keyBytes = keyProto.y().j();
                    keyBuilder.j_2 = new n.f(y1.a_2.a(keyBytes));
                    keyBuilder.k_2 = (Integer) serialization.g;
                    return keyBuilder.k();
                } catch (com.google.crypto.tink.shaded.protobuf.G_2 unused2) {
                    throw new GeneralSecurityException("Parsing AesGcmKey failed");
                }
            case 8:
                if (!((String) serialization.b).equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                }
                try {
                    AesGcmSivKey keyProto = AesGcmSivKey.B((com.google.crypto.tink.shaded.protobuf.j) serialization.d, com.google.crypto.tink.shaded.protobuf.s_2.a());
                    if (keyProto.z() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    l1.j variant = l1.j.k;
                    int keySize = keyProto.y().size();
                    // Only 16 or 32 byte keys pass here, so a 24-byte key that the GCM branch
                    // accepts is rejected.
                    if (keySize != 16 && keySize != 32) {
                        throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                    }
                    OutputPrefixType outputPrefixType = (OutputPrefixType) serialization.f;
                    int ordinal = outputPrefixType.ordinal();
                    if (ordinal == 1) {
                        variant = l1.j.i;
                    } else if (ordinal == 2 || ordinal == 4) {
                        variant = l1.j.j;
                    } else if (ordinal != 3) {
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.b());
                    }
                    // Only the key size and the variant go into these parameters, and l builds the
                    // key.
                    l1.q_2 parameters = new l1.q_2(keySize, variant);
                    D0.m_2 keyBuilder = new D0.m_2(13);
                    keyBuilder.j_2 = null;
                    keyBuilder.k_2 = null;
                    keyBuilder.i = parameters;
                    byte[] keyBytes = keyProto.y().j();
                    keyBuilder.j_2 = new n.f(y1.a_2.a(keyBytes));
                    keyBuilder.k_2 = (Integer) serialization.g;
                    return keyBuilder.l();
                } catch (com.google.crypto.tink.shaded.protobuf.G_2 unused3) {
                    throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
                }
            case 9:
                if (!((String) serialization.b).equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    // This branch has no key size check and no parameter builder. The variant, the
                    // wrapped key bytes and the Integer from field g go straight to l1.s_2.b.
                    ChaCha20Poly1305Key keyProto = ChaCha20Poly1305Key.B((com.google.crypto.tink.shaded.protobuf.j) serialization.d, com.google.crypto.tink.shaded.protobuf.s_2.a());
                    if (keyProto.z() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    OutputPrefixType outputPrefixType = (OutputPrefixType) serialization.f;
                    int ordinal = outputPrefixType.ordinal();
                    l1.j variant;
                    // Ordinals 1, 2 and 3 each get their own variant, and 4 reuses the ordinal-2
                    // variant. Ordinal 0 or any other value throws.
                    if (ordinal == 1) {
                        variant = l1.j.l;
                    } else if (ordinal == 2) {
                        variant = l1.j.m;
                    } else if (ordinal == 3) {
                        variant = l1.j.n;
                    } else {
                        if (ordinal != 4) {
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.b());
                        }
                        variant = l1.j.m;
                    }
                    byte[] keyBytes = keyProto.y().j();
                    return l1.s_2.b(variant, new n.f(y1.a_2.a(keyBytes)), (Integer) serialization.g);
                } catch (com.google.crypto.tink.shaded.protobuf.G_2 unused4) {
                    throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                }
            case 10:
                if (!((String) serialization.b).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    // Mirrors the ChaCha20-Poly1305 branch with the XChaCha20 proto, its variants
                    // and l1.w_2.b.
                    XChaCha20Poly1305Key keyProto = XChaCha20Poly1305Key.B((com.google.crypto.tink.shaded.protobuf.j) serialization.d, com.google.crypto.tink.shaded.protobuf.s_2.a());
                    if (keyProto.z() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    OutputPrefixType outputPrefixType = (OutputPrefixType) serialization.f;
                    int ordinal = outputPrefixType.ordinal();
                    l1.j variant;
                    if (ordinal == 1) {
                        variant = l1.j.o;
                    } else if (ordinal == 2) {
                        variant = l1.j.p;
                    } else if (ordinal == 3) {
                        variant = l1.j.q;
                    } else {
                        if (ordinal != 4) {
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.b());
                        }
                        variant = l1.j.p;
                    }
                    byte[] keyBytes = keyProto.y().j();
                    return l1.w_2.b(variant, new n.f(y1.a_2.a(keyBytes)), (Integer) serialization.g);
                } catch (com.google.crypto.tink.shaded.protobuf.G_2 unused5) {
                    throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
                }
            case 17:
                // Unlike cases 6 to 10, parseAesCmacKey also turns an IllegalArgumentException
                // raised while building into GeneralSecurityException.
                return parseAesCmacKey(serialization);
            // Every type not matched above, including 11 to 14, parses an HMAC key.
            default:
                if (!((String) serialization.b).equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
                }
                try {
                    HmacKey keyProto = HmacKey.E((com.google.crypto.tink.shaded.protobuf.j) serialization.d, com.google.crypto.tink.shaded.protobuf.s_2.a());
                    if (keyProto.C() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    // The parameter builder's slots are cleared, with the prefix slot preset to
                    // s1.d_2.o. The key size, the params' A value, the params' z value mapped
                    // through s1.l_2.a and the mapped prefix type are then filled in.
                    D0.i_2 parametersBuilder = new D0.i_2();
                    parametersBuilder.h = null;
                    parametersBuilder.i = null;
                    parametersBuilder.j = null;
                    parametersBuilder.k = s1.d_2.o;
                    parametersBuilder.h = keyProto.A().size();
                    parametersBuilder.i = keyProto.B().A();
                    parametersBuilder.j = s1.l_2.a(keyProto.B().z());
                    parametersBuilder.k = s1.l_2.b((OutputPrefixType) serialization.f);
                    // The catch below also covers IllegalArgumentException, so that kind of
                    // failure while mapping or building is reported as GeneralSecurityException,
                    // just like a decoding error.
                    s1.k parameters = parametersBuilder.c();
                    D0.m_2 keyBuilder = new D0.m_2(17);
                    keyBuilder.j_2 = null;
                    keyBuilder.k_2 = null;
                    keyBuilder.i = parameters;
                    byte[] keyBytes = keyProto.A().j();
                    keyBuilder.j_2 = new n.f(y1.a_2.a(keyBytes));
                    keyBuilder.k_2 = (Integer) serialization.g;
                    return keyBuilder.o();
                } catch (com.google.crypto.tink.shaded.protobuf.G_2 | IllegalArgumentException unused7) {
                    throw new GeneralSecurityException("Parsing HmacKey failed");
                }
        }
    }

    /**
     * Parses an AES-CMAC key. The builder gets the key size from the key bytes' length via M and
     * the tag size from the proto params, which must lie in 10 to 16. The output prefix type is
     * mapped through s1.f.a, then n builds the parameters and a second builder produces the key
     * with m.
     */
    private k1.b_2 parseAesCmacKey(r1.n_2 serialization) throws GeneralSecurityException {
        if (!((String) serialization.b).equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
            throw new IllegalArgumentException("Wrong type URL in call to AesCmacParameters.parseParameters");
        }
        try {
            AesCmacKey keyProto = AesCmacKey.D((com.google.crypto.tink.shaded.protobuf.j) serialization.d, com.google.crypto.tink.shaded.protobuf.s_2.a());
            if (keyProto.B() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            D0.m_2 parametersBuilder = new D0.m_2(16);
            parametersBuilder.i = null;
            parametersBuilder.j_2 = null;
            parametersBuilder.k_2 = s1.d_2.f;
            parametersBuilder.M(keyProto.z().size());
            int tagSize = keyProto.A().y();
            // Sizes 10 through 16 pass, while 9 or 17 throw with the size appended to the message.
            if (tagSize < 10 || 16 < tagSize) {
                throw new GeneralSecurityException(StringConcat.concat("Invalid tag size for AesCmacParameters: ", tagSize));
            }
            parametersBuilder.j_2 = tagSize;
            parametersBuilder.k_2 = s1.f.a((OutputPrefixType) serialization.f);
            s1.e_2 parameters = parametersBuilder.n();
            // A second builder, created with 15, assembles the key from the parameters, the
            // wrapped key bytes and the Integer from field g.
            D0.m_2 keyBuilder = new D0.m_2(15);
            keyBuilder.j_2 = null;
            keyBuilder.k_2 = null;
            keyBuilder.i = parameters;
            byte[] keyBytes = keyProto.z().j();
            keyBuilder.j_2 = new n.f(y1.a_2.a(keyBytes));
            keyBuilder.k_2 = (Integer) serialization.g;
            return keyBuilder.m();
        } catch (com.google.crypto.tink.shaded.protobuf.G_2 | IllegalArgumentException unused6) {
            throw new GeneralSecurityException("Parsing AesCmacKey failed");
        }
    }
}
