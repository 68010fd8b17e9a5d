/*
 * Plays short sound effects through one shared SoundPool limited to five streams, addressed by
 * integer keys. The constructor maps every key to its raw resource in resourceIds and preloads a
 * basic group. loadSpell, loadStudy and loadCompletion preload further groups, and the unload
 * methods drop them, with loadedIds holding the sample id for each preloaded key. play uses a
 * preloaded sample when one is recorded; otherwise it loads the resource and starts it from the
 * load-complete callback. When too many extra samples pile up, or an on-demand play fails, the
 * whole player is released and rebuilt as a new singleton.
 */
package com.zaldarel.foreigners.util;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.zaldarel.foreigners.ForeignersApp;
import com.zaldarel.foreigners.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SoundPlayer {

    /**
     * Keys are plain ints used as SparseIntArray keys, so two equal keys would overwrite each
     * other's resource and sample entries. They must also stay clear of 201 to 211 and 301 to 309.
     */
    public static final int TRY_AGAIN = 113;
    public static final int MISSION_COMPLETE = 114;
    public static final int PERFECT = 115;
    public static final int AWESOME = 116;
    public static final int GOOD = 117;

    public static final int DROP_BOMB = 154;
    public static final int BOMB_EXPLODE = 155;
    public static final int PLANE = 156;
    public static final int CHAPTER_PROGRESS_INCREASE = 157;
    public static final int CHAPTER_STATUS = 158;


    public static final int QR_PAY_HELP = 120;


    public static final int UPDATE_RANK_NUM = 122;
    public static final int STAR_TWINKLE = 128;
    public static final int OPEN_TREASURE_BOX = 129;
    public static final int FLOAT_RIBBON = 130;
    public static final int INCREASE_NUM = 133;
    public static final int GOLD = 136;


    public static final int BOTTOM_TAB_CLICK = 110;
    public static final int LETTER_CLICK = 150;
    public static final int LETTER_DELETE = 151;
    public static final int CREDITS_1 = 171;
    public static final int CREDITS_2 = 172;
    public static final int CREDITS_3 = 173;
    public static final int PRACTICE_RIGHT = 174;
    public static final int PRACTICE_ERROR = 175;
    public static final int PRACTICE_COMPLETE = 176;
    public static final int RECOVER_HP = 177;

    private SoundPool soundPool;
    private SparseIntArray resourceIds;
    /**
     * Maps a key to its SoundPool sample id. Presence of an entry, not readiness of the sample,
     * decides whether play takes the preloaded path.
     */
    private SparseIntArray loadedIds;
    /**
     * Maps a key to the stream id of its last on-demand playback. Only onLoadComplete writes it,
     * and pause reads it.
     */
    private SparseIntArray streamIds;
    /**
     * Number of entries the basic preload left in loadedIds. releaseIfFull measures growth against
     * this baseline.
     */
    private int basicCount;

    private Context context;

    private static SoundPlayer instance;

    /**
     * Created lazily from the application context on first use, and recreated the same way after a
     * rebuild.
     */
    public static SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer(ForeignersApp.appContext);
        }

        return instance;
    }

    private SoundPlayer(Context context) {
        this.context = context;

        // At most five sounds play at once. All calls here use priority 1, so SoundPool stops the
        // oldest stream when a sixth starts.
        soundPool = new SoundPool.Builder().setMaxStreams(5).build();
        resourceIds = new SparseIntArray();
        loadedIds = new SparseIntArray();
        streamIds = new SparseIntArray();

        // Runs last because it fills the pool and maps created above. The static key and sound
        // lists it reads are initialized with the class, before getInstance can call this
        // constructor.
        initResources(context);
    }

    // Plays a sound that was loaded on demand once its loading has finished
    private void onLoadComplete(final int soundId, int key, SoundPool pool, int sampleId, int status) {
        AppLogger.verbose("test", "setOnLoadCompleteListener soundID=" + soundId + ",sampleId=" + sampleId);
        // The callback also fires for loads this request did not start, so only the sample
        // captured in play is started here.
        if (soundId == sampleId) {
            int streamID = pool.play(soundId, 1, 1, 1, 0, 1);
            // A zero stream id means play failed. The pool is then torn down and a new singleton
            // is built, leaving this object's fields null.
            if (streamID == 0) {
                releaseAsync();
            } else {
                // Recording the sample id sends later plays of this key down the preloaded path.
                // Recording the stream id lets pause reach this playback.
                loadedIds.put(key, soundId);
                streamIds.put(key, streamID);
            }
        }
    }

    private void initResources(Context context) {
        try {
            // Every key gets its raw file here for on-demand loading in play. A key never
            // registered makes resourceIds.get return 0.
            resourceIds.put(ANSWER_CORRECT, R.raw.answer_correct);
            resourceIds.put(ANSWER_WRONG, R.raw.answer_wrong);
            resourceIds.put(REGRET, R.raw.regret);
            resourceIds.put(DING_LING, R.raw.ding_ling);
            resourceIds.put(AMAZING, R.raw.amazing);
            resourceIds.put(BOTTOM_TAB_CLICK, R.raw.bottom_tab_click);
            resourceIds.put(TRY_AGAIN, R.raw.try_again);
            resourceIds.put(MISSION_COMPLETE, R.raw.misson_complete);
            resourceIds.put(PERFECT, R.raw.perfect);
            resourceIds.put(AWESOME, R.raw.awesome);
            resourceIds.put(GOOD, R.raw.good);
            resourceIds.put(CHEER, R.raw.cheer);
            resourceIds.put(QR_PAY_HELP, R.raw.qr_pay_help);
            resourceIds.put(EB_GROUP_COMPLETE, R.raw.eb_group_complete);
            resourceIds.put(UPDATE_RANK_NUM, R.raw.update_rank_num);
            resourceIds.put(EBBINGHAUS_COMPLETE, R.raw.ebbinghaus_complete);
            resourceIds.put(REMEMBER, R.raw.remember);
            resourceIds.put(NOT_REMEMBER, R.raw.not_remember);
            resourceIds.put(STAR_TWINKLE, R.raw.star_twinkle);
            resourceIds.put(OPEN_TREASURE_BOX, R.raw.open_treasure_box);
            resourceIds.put(FLOAT_RIBBON, R.raw.float_ribbon);
            resourceIds.put(ETYMA, R.raw.etyma);
            resourceIds.put(INCREASE_NUM, R.raw.increase_num);
            resourceIds.put(GOLD, R.raw.gold);
            resourceIds.put(GET_RIGHT, R.raw.get_right);
            resourceIds.put(LEARN_WORD_IN, R.raw.learn_word_in);
            resourceIds.put(ANIM_TEST_START, R.raw.anim_test_start);
            resourceIds.put(LETTER_CLICK, R.raw.letter_click);
            resourceIds.put(LETTER_DELETE, R.raw.letter_delete);
            resourceIds.put(TEST_COMPLETE, R.raw.test_complete);
            resourceIds.put(CHAPTER_STATUS, R.raw.chapter_status);
            resourceIds.put(CHAPTER_PROGRESS_INCREASE, R.raw.chapter_progress_increase);

            resourceIds.put(DROP_BOMB, R.raw.drop_bomb);
            resourceIds.put(BOMB_EXPLODE, R.raw.bomb_explode);
            resourceIds.put(PLANE, R.raw.plane);

            resourceIds.put(CREDITS_1, R.raw.credits_1);
            resourceIds.put(CREDITS_2, R.raw.credits_2);
            resourceIds.put(CREDITS_3, R.raw.credits_3);

            resourceIds.put(PRACTICE_RIGHT, R.raw.practice_right);
            resourceIds.put(PRACTICE_ERROR, R.raw.practice_error);
            resourceIds.put(PRACTICE_COMPLETE, R.raw.practice_complete);
            resourceIds.put(RECOVER_HP, R.raw.recover_hp);

            // Keys and sounds pair by list index, so both lists must keep the same length and
            // order. For example, index 2 maps key 203 to killing_spree.
            for (int i = 0; i < STREAK_SOUNDS.size(); i++) {
                resourceIds.put(STREAK_KEYS.get(i), STREAK_SOUNDS.get(i));
            }

            for (int i = 0; i < KEYBOARD_SOUNDS.size(); i++) {
                resourceIds.put(KEYBOARD_KEYS.get(i), KEYBOARD_SOUNDS.get(i));
            }

            // basicCount is read right after the basic preload, so it counts only those entries:
            // sixteen when every load call returns.
            loadBasic();
            basicCount = loadedIds.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void play(final int key) {
        AppLogger.verbose("test", "play");
        // After a rebuild, an old reference has a null pool, and play on it returns here without
        // sound.
        if (soundPool == null) {
            return;
        }

        // SparseIntArray.get returns 0 for an absent key, which is treated as not preloaded.
        if (loadedIds.get(key) != 0) {
            AppLogger.verbose("test", "soundIdMap.get(key)=" + loadedIds.get(key));
            // Plays at full volume on both channels, priority 1, no loop, normal rate.
            soundPool.play(loadedIds.get(key), 1, 1, 1, 0, 1);
        } else {
            // Loads the sample on demand. The returned id is captured so the callback can
            // recognise this load.
            int sampleId = soundPool.load(context, resourceIds.get(key), 1);
            // The listener is pool-wide and replaced on each call, so only the most recent
            // on-demand load is matched and started.
            soundPool.setOnLoadCompleteListener((pool, sampleId1, status) -> onLoadComplete(sampleId,
                    key, pool, sampleId1, status));
        }
    }


    public void pause(int key) {
        // Only on-demand playbacks record a stream. For any other key get returns 0, which names
        // no playing stream.
        soundPool.pause(streamIds.get(key));
    }

    /**
     * Keys 201 to 211 pair by index with STREAK_SOUNDS, and playStreak maps one-based levels onto
     * them.
     */
    private static final List<Integer> STREAK_KEYS = new ArrayList<>(Arrays.asList(201, 202, 203,
            204, 205, 206, 207, 208, 209, 210, 211));

    private static final List<Integer> STREAK_SOUNDS =
            new ArrayList<>(Arrays.asList(R.raw.first_blood, R.raw.double_kill, R.raw.killing_spree,
                    R.raw.dominating, R.raw.mega_kill, R.raw.unstoppable, R.raw.wicked_sick,
                    R.raw.monster_kill, R.raw.godlike, R.raw.holy_cups, R.raw.holy_call));

    public static final int ANSWER_CORRECT = 101;
    public static final int ANSWER_WRONG = 103;
    public static final int REGRET = 104;
    public static final int DING_LING = 105;
    public static final int AMAZING = 107;
    public static final int CHEER = 119;
    public static final int EB_GROUP_COMPLETE = 121;
    public static final int EBBINGHAUS_COMPLETE = 125;
    public static final int REMEMBER = 126;
    public static final int NOT_REMEMBER = 127;
    public static final int ETYMA = 132;
    public static final int GET_RIGHT = 140;
    public static final int LEARN_WORD_IN = 147;
    public static final int ANIM_TEST_START = 149;
    public static final int TEST_COMPLETE = 152;

    public void playStreak(int level) {
        // Levels above 11 clamp to the last sound. For example, level 3 plays key 203 and level 20
        // plays key 211. A level of 0 or below is not clamped, and get then throws
        // IndexOutOfBoundsException.
        if (level > STREAK_SOUNDS.size()) {
            level = STREAK_SOUNDS.size();
        }
        play(STREAK_KEYS.get(level - 1));
    }

    private static final List<Integer> KEYBOARD_KEYS =
            new ArrayList<>(Arrays.asList(301, 302, 303, 304,
                                          305, 306, 307, 308,
                                          309));

    private static final List<Integer> KEYBOARD_SOUNDS =
            new ArrayList<>(Arrays.asList(R.raw.keyboard_1, R.raw.keyboard_2, R.raw.keyboard_3,
                                          R.raw.keyboard_4, R.raw.keyboard_5, R.raw.keyboard_6,
                                          R.raw.keyboard_7, R.raw.keyboard_8, R.raw.keyboard_9));


    public void playKeyboard(int index) {
        // The index is clamped into 0 to 8. For example, 12 plays key 309 and -2 plays key 301.
        if (index > KEYBOARD_KEYS.size() - 1) {
            index = KEYBOARD_KEYS.size() - 1;
        }

        if (index < 0) {
            index = 0;
        }
        play(KEYBOARD_KEYS.get(index));
    }


    public void loadBasic() {
        // Clearing the listener keeps preload completions out of onLoadComplete. An on-demand
        // sound still loading at this point is then never started.
        soundPool.setOnLoadCompleteListener(null);
        // The sample id is stored as soon as load returns, before loading finishes, so play takes
        // the preloaded path even when the sample is not ready yet.
        loadedIds.put(BOTTOM_TAB_CLICK,
                soundPool.load(context, R.raw.bottom_tab_click, 1));

        loadedIds.put(LETTER_CLICK,
                soundPool.load(context, R.raw.letter_click, 1));

        loadedIds.put(LETTER_DELETE,
                soundPool.load(context, R.raw.letter_delete, 1));

        loadedIds.put(DING_LING,
                soundPool.load(context, R.raw.ding_ling, 1));

        loadedIds.put(REGRET,
                soundPool.load(context, R.raw.regret, 1));

        loadedIds.put(AMAZING,
                soundPool.load(context, R.raw.amazing, 1));

        loadedIds.put(CHEER,
                soundPool.load(context, R.raw.cheer, 1));

        loadedIds.put(EB_GROUP_COMPLETE,
                soundPool.load(context, R.raw.eb_group_complete, 1));

        loadedIds.put(EBBINGHAUS_COMPLETE,
                soundPool.load(context, R.raw.ebbinghaus_complete, 1));


        loadedIds.put(CREDITS_1,
                soundPool.load(context, R.raw.credits_1, 1));
        loadedIds.put(CREDITS_2,
                soundPool.load(context, R.raw.credits_2, 1));
        loadedIds.put(CREDITS_3,
                soundPool.load(context, R.raw.credits_3, 1));

        loadedIds.put(PRACTICE_RIGHT,
                soundPool.load(context, R.raw.practice_right, 1));
        loadedIds.put(PRACTICE_ERROR,
                soundPool.load(context, R.raw.practice_error, 1));
        loadedIds.put(PRACTICE_COMPLETE,
                soundPool.load(context, R.raw.practice_complete, 1));
        loadedIds.put(RECOVER_HP,
                soundPool.load(context, R.raw.recover_hp, 1));
    }

    public void loadSpell() {
        // DROP_BOMB serves as the marker that the whole spell group is loaded, so repeat calls
        // load nothing until unloadSpell deletes it.
        if (loadedIds.indexOfKey(DROP_BOMB) >= 0) {
            return;
        }

        AppLogger.verbose("test", "loadSpell");

        soundPool.setOnLoadCompleteListener(null);

        loadedIds.put(DROP_BOMB,
                soundPool.load(context, R.raw.drop_bomb, 1));

        loadedIds.put(BOMB_EXPLODE,
                soundPool.load(context, R.raw.bomb_explode, 1));

        loadedIds.put(PLANE,
                soundPool.load(context, R.raw.plane, 1));

        // The keyboard samples belong to the spell group and pair by index with KEYBOARD_KEYS, for
        // example key 301 with keyboard_1.
        for (int i = 0; i < KEYBOARD_KEYS.size(); i++) {
            int soundId = soundPool.load(context, KEYBOARD_SOUNDS.get(i), 1);
            loadedIds.put(KEYBOARD_KEYS.get(i), soundId);
        }
    }

    public void loadStudy() {
        AppLogger.verbose("test", "loadStudy");

        // ANSWER_CORRECT serves as the marker for the study group, so repeat calls return early
        // until unloadStudy deletes it.
        if (loadedIds.indexOfKey(ANSWER_CORRECT) >= 0) {
            return;
        }

        soundPool.setOnLoadCompleteListener(null);

        loadedIds.put(ANSWER_CORRECT,
                soundPool.load(context, R.raw.answer_correct, 1));
        loadedIds.put(ANSWER_WRONG,
                soundPool.load(context, R.raw.answer_wrong, 1));

        loadedIds.put(REMEMBER,
                soundPool.load(context, R.raw.remember, 1));
        loadedIds.put(NOT_REMEMBER,
                soundPool.load(context, R.raw.not_remember, 1));

        loadedIds.put(ETYMA,
                soundPool.load(context, R.raw.etyma, 1));
        loadedIds.put(GET_RIGHT,
                soundPool.load(context, R.raw.get_right, 1));
        loadedIds.put(LEARN_WORD_IN,
                soundPool.load(context, R.raw.learn_word_in, 1));
        loadedIds.put(ANIM_TEST_START,
                soundPool.load(context, R.raw.anim_test_start, 1));
        loadedIds.put(TEST_COMPLETE,
                soundPool.load(context, R.raw.test_complete, 1));

        loadedIds.put(CHAPTER_PROGRESS_INCREASE,
                soundPool.load(context, R.raw.chapter_progress_increase, 1));
        loadedIds.put(CHAPTER_STATUS,
                soundPool.load(context, R.raw.chapter_status, 1));

        // These eleven streak samples, together with the eleven above, add 22 entries to
        // loadedIds.
        for (int i = 0; i < STREAK_KEYS.size(); i++) {
            int soundId = soundPool.load(context, STREAK_SOUNDS.get(i), 1);
            loadedIds.put(STREAK_KEYS.get(i), soundId);
        }
    }


    public void loadCompletion() {
        // There is no guard here, so each call loads the five samples again and overwrites their
        // stored ids.
        loadedIds.put(TRY_AGAIN,
                soundPool.load(context, R.raw.try_again, 1));

        loadedIds.put(MISSION_COMPLETE,
                soundPool.load(context, R.raw.misson_complete, 1));

        loadedIds.put(PERFECT,
                soundPool.load(context, R.raw.perfect, 1));

        loadedIds.put(AWESOME,
                soundPool.load(context, R.raw.awesome, 1));

        loadedIds.put(GOOD,
                soundPool.load(context, R.raw.good, 1));
    }

    public void unloadCompletion() {
        // The entries stay in loadedIds here, unlike with unloadKey, so these keys still count
        // toward releaseIfFull.
        soundPool.unload(loadedIds.get(TRY_AGAIN));
        soundPool.unload(loadedIds.get(MISSION_COMPLETE));
        soundPool.unload(loadedIds.get(PERFECT));
        soundPool.unload(loadedIds.get(AWESOME));
        soundPool.unload(loadedIds.get(GOOD));
    }

    public void unloadSpell() {
        // LETTER_CLICK and LETTER_DELETE come from the basic preload. After this, loadedIds can
        // hold fewer entries than basicCount, and later plays of these keys go through the
        // on-demand path.
        unloadKey(LETTER_CLICK);
        unloadKey(LETTER_DELETE);
        unloadKey(DROP_BOMB);
        unloadKey(BOMB_EXPLODE);
        unloadKey(PLANE);

        for (int i = 0; i < KEYBOARD_KEYS.size(); i++) {
            unloadKey(KEYBOARD_KEYS.get(i));
        }
    }

    public void unloadStudy() {
        unloadKey(ANSWER_CORRECT);
        unloadKey(ANSWER_WRONG);
        unloadKey(REMEMBER);
        unloadKey(NOT_REMEMBER);
        unloadKey(ETYMA);
        unloadKey(GET_RIGHT);
        unloadKey(LEARN_WORD_IN);
        unloadKey(ANIM_TEST_START);
        unloadKey(TEST_COMPLETE);

        for (int i = 0; i < STREAK_KEYS.size(); i++) {
            unloadKey(STREAK_KEYS.get(i));
        }
    }

    private void unloadKey(int key) {
        // Deleting the entry is what lets loadSpell or loadStudy load their group again, since
        // their guards look for the key.
        soundPool.unload(loadedIds.get(key));
        loadedIds.delete(key);
    }

    /**
     * Counts entries in loadedIds beyond those the basic preload stored. More than 15
     * triggers a full rebuild.
     */
    public void releaseIfFull() {
        // With the 16 basic entries as baseline, the spell group alone adds 12 entries and the
        // pool is kept. The study group adds 22, and 22 > 15 triggers the rebuild.
        if (loadedIds != null && loadedIds.size() - basicCount > 15) {
            releaseAsync();
        }
    }

    // Releases the pool on the calling thread and creates a fresh instance
    private void releaseAsync() {
        AppLogger.verbose("test", "releaseLoad");
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (resourceIds != null) {
            resourceIds.clear();
            resourceIds = null;
        }
        if (loadedIds != null) {
            loadedIds.clear();
            loadedIds = null;
        }
        if (streamIds != null) {
            streamIds.clear();
            streamIds = null;
        }

        // getInstance builds a fresh player that registers every key again but preloads only the
        // basic group. Any other groups must be loaded again by their callers.
        instance = null;
        getInstance();
    }
}
