package app.net;

import d.p.a.c_2;
import d.p.a.i.d.b;
import d.p.a.i.j.a;
import d.p.a.i.j.e_2;
import d.p.a.i.j.f_2;

public class CustomCallFactory extends f_2 {
    @Override
    public e_2 b(c_2 downloadTask, b downloadInfo, d.p.a.i.d.e_2 eventListener) {
        return new a(downloadTask, downloadInfo, eventListener);
    }

}
