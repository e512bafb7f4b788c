/*
 * Stand-in for the app build's holder of the video cache proxy (b.d.a.s.a_2), part of the video
 * cache library, which is not on the registry. a(context) gives the one proxy (b.d.a.f_2) of the
 * process, made on first use.
 */
package b.d.a.s;

import android.content.Context;

import b.d.a.f_2;

public final class a_2 {

    private static f_2 proxy;

    private a_2() {
    }

    public static synchronized f_2 a(Context context) {
        if (proxy == null) {
            proxy = new f_2();
        }
        return proxy;
    }
}
