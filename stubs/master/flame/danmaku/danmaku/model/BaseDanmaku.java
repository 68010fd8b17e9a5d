// Stand-in for DanmakuFlameMaster's BaseDanmaku (master.flame.danmaku, not served): one comment with its look and
// time. p and q are its measured width and height, under the short names the code reads.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    public static final int TYPE_SCROLL_RL = 1;
    public static final int TYPE_FIX_TOP = 5;

    public final int type;
    public CharSequence text;
    public int padding;
    public byte priority;
    public float textSize;
    public int textColor;
    public int textShadowColor;
    public float p;
    public float q;
    public int line = -1;
    public boolean shown;
    private long time;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
