// Stand-in for tink's HmacParameters, folded into the app's ProtoKeyParser.c; no job calls it.
package s1;

public class k {
}
