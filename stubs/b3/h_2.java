// Stand-in for GSYVideoPlayer's all-events video callback (not served), under the short package and member names
// the code calls (b3.h_2); no readable twin of these members is called, so they stay as called.
package b3;

public interface h_2 {
    void f1(String url, Object... objects);

    void M(String url, Object... objects);

    void w0(String url, Object... objects);

    void n0(String url, Object... objects);

    void D0(String url, Object... objects);

    void c0(String url, Object... objects);

    void Q(String url, Object... objects);

    void d1(String url, Object... objects);

    void U0(String url, Object... objects);

    void y0(String url, Object... objects);

    void k0(String url, Object... objects);

    void F0(String url, Object... objects);

    void Z(String url, Object... objects);

    void I(String url, Object... objects);

    void A0(String url, Object... objects);

    void O(String url, Object... objects);

    void S(String url, Object... objects);

    void p0(String url, Object... objects);

    void K(String url, Object... objects);

    void A(String url, Object... objects);

    void E(String url, Object... objects);

    void o0(String url, Object... objects);
}
