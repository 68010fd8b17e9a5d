/*
 * Response holding a nested Config object whose only field is the index_promote_content string.
 */
package com.zaldarel.foreigners.net.resp;

import java.io.Serializable;

public class UserConfData extends RespData implements Serializable {
    public Config config;

    public static class Config {
        public String index_promote_content;
    }
}
