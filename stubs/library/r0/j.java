// Stand-in for the handler of that library callback, folded into the app's ProtoKeyParser.b; the app never runs it.
package r0;

public class j {
    public void a() {
    }

    public void c(l_2 argument) {
    }

    public void d() {
    }

    public void e(l_2 argument) {
    }

    public void f(l_2 argument) {
    }
}
