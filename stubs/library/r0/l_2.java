// Stand-in for the argument of that library callback, folded into the app's ProtoKeyParser.b; the app never runs it.
package r0;

public class l_2 {
}
