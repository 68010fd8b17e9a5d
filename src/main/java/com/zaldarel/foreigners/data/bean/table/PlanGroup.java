/*
 * Serializable holder that pairs a date string with a list of PlanTask entries.
 */
package com.zaldarel.foreigners.data.bean.table;

import java.io.Serializable;
import java.util.ArrayList;

public class PlanGroup implements Serializable {
    public ArrayList<PlanTask> planTasks;
    public String date;
}
