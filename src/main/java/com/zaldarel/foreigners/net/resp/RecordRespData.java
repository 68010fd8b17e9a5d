/*
 * A RespData subclass that adds no fields of its own.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class RecordRespData extends RespData implements Serializable {
}
