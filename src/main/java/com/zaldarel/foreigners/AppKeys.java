package com.zaldarel.foreigners;

/**
 * The app's key holder that AppInitializer implements. Its keys stand in AppInitializer itself.
 */
public interface AppKeys {
}
