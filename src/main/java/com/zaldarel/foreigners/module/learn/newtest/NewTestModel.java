package com.zaldarel.foreigners.module.learn.newtest;

/**
 * 错题测试Model
 */
public class NewTestModel implements NewTestContract.Model {
}
