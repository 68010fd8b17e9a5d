package com.zaldarel.foreigners.module.learn;

/**
 * Kind of word video a screen plays: the live-action mnemonic, the comic mnemonic, the synonym
 * comparison, the lecture and the mouth-shape video. Passed as a Serializable extra under
 * "word_video_type_key".
 */
public enum WordVideoType {
    assist,
    short_assist,
    synonym,
    explain,
    mouth
}
