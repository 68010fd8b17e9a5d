/*
 * Packs four on/off playback sources into one decimal int, with one digit each for word, sentence,
 * spell and translate. Each getter reads its digit back by integer division and modulo ten, and
 * computeFlags builds the value and also stores it.
 */
package com.zaldarel.foreigners.audio.mediaplayer.core;

public class PlaySourceFlags  {

    /**
     * 0 不读
     * 1000 读单词
     * 100 读例句
     * 10 听写
     * 1 读翻译
     */
    private int flags;



    public boolean isSentenceEnabled() {
        return (flags / 100) % 10 == 1;
    }

    public boolean isSpellEnabled() {
        return (flags / 10) % 10 == 1;
    }

    public boolean isTranslateEnabled() {
        return flags % 10 == 1;
    }

    public boolean isWordEnabled() {
        // Only a thousands part of exactly 1 counts, so 2000 reads as off.
        return flags / 1000 == 1;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }


   public int computeFlags(boolean wordEnabled, boolean sentenceEnabled, boolean spellEnabled, boolean translateEnabled) {
        flags = 0;
        if (wordEnabled) {
            flags = 1000;
        }
        if (sentenceEnabled) {
            flags += 100;
        }
        if (spellEnabled) {
            flags += 10;
        }
        if (translateEnabled) {
            flags += 1;
        }
        return flags;
    }
}
