// Stand-in for tink's HmacParameters, folded into the app's ProtoKeyParser.c; the app never runs it.
package s1;

public class k {
}
