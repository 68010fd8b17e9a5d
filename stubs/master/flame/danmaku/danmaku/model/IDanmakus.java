// Stand-in for DanmakuFlameMaster's IDanmakus (master.flame.danmaku, not served): a set of danmakus.
package master.flame.danmaku.danmaku.model;

import java.util.Collection;

public interface IDanmakus {
    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    Collection<BaseDanmaku> getCollection();

    int size();
}
