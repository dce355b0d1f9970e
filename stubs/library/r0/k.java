// Stand-in for a library callback interface (dispatch by handler call), folded into the app's ProtoKeyParser.b; the app never runs it.
package r0;

public interface k {
    void b(j handler, l_2 argument);
}
