// Stand-in for the argument of that library callback, folded into the app's ProtoKeyParser.b; no job calls it.
package r0;

public class l_2 {
}
