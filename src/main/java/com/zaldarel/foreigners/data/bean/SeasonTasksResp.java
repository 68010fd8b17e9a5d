/*
 * A season id with its task combinations. Each combination has a name, introduce text, sort and
 * flag values, and its SeasonTaskTable tasks.
 */
package com.zaldarel.foreigners.data.bean;

import com.zaldarel.foreigners.data.bean.table.SeasonTaskTable;

import java.util.List;

public class SeasonTasksResp {

    public int season_id;
    public List<SeasonTaskCombination> combinations;

    public class SeasonTaskCombination {
        public int combination_id;
        public String name;
        public String introduce;
        public int sort;
        public int flag;
        public List<SeasonTaskTable> tasks;
    }
}
