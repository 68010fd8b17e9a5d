package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class CurriculumRespData extends RespData implements Serializable {
    public String name;
    /** The lesson's page (HTML); its end calls the "curriculum" bridge's end(). */
    public String content;
}
