package com.zaldarel.foreigners.module.learn.read;

/**
 * What a read-aloud session scores: single words or whole sentences. Passed as a Serializable
 * extra under "READING_TYPE".
 */
public enum ReadingType {
    WORD,
    SENTENCE
}
