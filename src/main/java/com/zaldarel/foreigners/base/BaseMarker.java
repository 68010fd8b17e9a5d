package com.zaldarel.foreigners.base;

// 标记接口
public interface BaseMarker {

}
