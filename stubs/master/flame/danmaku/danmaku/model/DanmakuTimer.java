// Stand-in for DanmakuFlameMaster's DanmakuTimer (master.flame.danmaku, not served): the play clock of a view.
package master.flame.danmaku.danmaku.model;

public class DanmakuTimer {
    public long currMillisecond;

    public long update(long curr) {
        long delta = curr - currMillisecond;
        currMillisecond = curr;
        return delta;
    }
}
