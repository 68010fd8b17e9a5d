// Stand-in for NewbieGuide's guide-changed listener (com.app.hubert.guide, not served), under the short names the
// code calls: a() when the guide is shown, b() when it is removed.
package c1;

public interface b_2 {
    void a(com.app.hubert.guide.core.b_2 controller);

    void b(com.app.hubert.guide.core.b_2 controller);
}
