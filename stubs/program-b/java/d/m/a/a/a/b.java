// Stand-in (not the library): the shrunk library class d.m.a.a.a.b called with d_2 in
// initLibraries/initRxJava of both AppApplication files (see d_2.java); unidentified, does nothing.
package d.m.a.a.a;

public final class b {
    private b() {
    }

    public static void a() {
    }
}
