package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class CurriculumRespData extends RespData implements Serializable {
}
