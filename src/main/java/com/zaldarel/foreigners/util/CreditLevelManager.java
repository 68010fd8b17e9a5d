/*
 * Finds the credit level that a credit count falls into. The level ranges are read once from a
 * bundled JSON asset and kept in a lazily created singleton.
 */
package com.zaldarel.foreigners.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.zaldarel.foreigners.data.bean.CreditLevel;

import java.util.List;

public class CreditLevelManager {

    private static CreditLevelManager instance;

    private List<CreditLevel> levels;

    public static CreditLevelManager getInstance() {
        if (instance==null) {
            instance = new CreditLevelManager();
        }
        return instance;
    }

    public CreditLevel getLevelForCredits(Context context, int credits){

        // The asset is parsed only on the first call. Later calls reuse the cached list, so the
        // context matters only the first time.
        if(levels==null){
            String json = FileUtils.readAssetAsString("credits_level.json", context);
            levels = (List<CreditLevel>) JsonUtils.fromJsonWithType(json, new TypeToken<List<CreditLevel>>(){}.getType());
        }
        // Scans from the last entry down and returns the first level whose start is at most
        // credits, which relies on the list being in ascending start order; e.g. starts 0, 100,
        // 500 with 250 credits gives the 100 level.
        for (int i=levels.size()-1; i >= 0; i--) {
            CreditLevel level = levels.get(i);
            if (credits>=level.start) {
                return level;
            }
        }
        // Credits below every start fall back to the first level; an empty list throws here.
        return  levels.get(0);
    }

}
