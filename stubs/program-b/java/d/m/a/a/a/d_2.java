// Stand-in (not the library): the shrunk library class d.m.a.a.a.d_2 that both AppApplication files call
// in initLibraries/initRxJava, right before RxJavaPlugins.setErrorHandler and lockdown. The call sites
// give no evidence of which library it is (no arguments, no results), so it stays unidentified and
// these set-up calls do nothing here.
package d.m.a.a.a;

public final class d_2 {
    private d_2() {
    }

    public static void a() {
    }

    public static void b() {
    }

    public static void c() {
    }
}
