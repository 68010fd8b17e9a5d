/*
 * Empty Model for the retest screen, implementing only the contract's marker interface.
 */
package com.zaldarel.foreigners.module.learn.test;

public class ReTestModel implements ReTestContract.Model {
}
