/*
 * Defines a WordTable subtype with no fields of its own, built either empty or as a copy of an
 * existing WordTable. The copy constructor assigns the plain fields directly, so reference-typed
 * fields end up shared between the source and the copy rather than duplicated. The JSON-backed
 * data goes through getter and setter pairs instead, so the copy's setters process each string
 * exactly as they would for any other assignment.
 */
package com.zaldarel.foreigners.data.bean.table;

public class SearchWordTable extends WordTable {
    public SearchWordTable() {

    }

    /**
     * Copies only the fields named below. A WordTable field missing from this list keeps its
     * default value in the copy, so a field added to WordTable must also be added here for
     * searches to carry it.
     */
    public SearchWordTable(WordTable wordTable) {
        this.word_id = wordTable.word_id;
        this.name = wordTable.name;
        this.phonetic_am = wordTable.phonetic_am;
        this.phonetic_en = wordTable.phonetic_en;
        this.ph_en_url = wordTable.ph_en_url;
        this.mtime = wordTable.mtime;
        this.image = wordTable.image;
        this.study_time = wordTable.study_time;
        this.learn_type = wordTable.learn_type;
        this.learnProgress = wordTable.learnProgress;
        this.learnResult = wordTable.learnResult;
        this.sort = wordTable.sort;
        this.isFlipped = wordTable.isFlipped;
        this.charge = wordTable.charge;
        this.courses = wordTable.courses;
        this.flag = wordTable.flag;
        this.assistVideo = wordTable.assistVideo;
        this.assistThumbnail = wordTable.assistThumbnail;
        this.short_assist = wordTable.short_assist;
        this.short_assist_video = wordTable.short_assist_video;
        this.short_assist_thumbnail = wordTable.short_assist_thumbnail;
        this.aduration = wordTable.aduration;
        this.saduration = wordTable.saduration;
        this.keywords = wordTable.keywords;
        this.review_flag = wordTable.review_flag;
        this.word_status = wordTable.word_status;
        this.add_time = wordTable.add_time;
        this.sa_h_thumbnail = wordTable.sa_h_thumbnail;
        this.head_videourl = wordTable.head_videourl;
        this.head_thumbnailurl = wordTable.head_thumbnailurl;
        this.a_h_thumbnail = wordTable.a_h_thumbnail;
        this.en_videourl = wordTable.en_videourl;
        this.en_thumbnailurl = wordTable.en_thumbnailurl;
        this.a_trans = wordTable.a_trans;
        this.b_trans = wordTable.b_trans;
        this.c_trans = wordTable.c_trans;
        this.word_a = wordTable.word_a;
        this.word_b = wordTable.word_b;
        this.word_c = wordTable.word_c;
        this.syllables = wordTable.syllables;
        this.spell_audiourl = wordTable.spell_audiourl;
        this.word_a_s_video = wordTable.word_a_s_video;
        this.word_b_s_video = wordTable.word_b_s_video;
        this.word_c_s_video = wordTable.word_c_s_video;
        this.zh_trans_status = wordTable.zh_trans_status;
        this.had_vp_en = wordTable.had_vp_en;
        this.c_imageurl = wordTable.c_imageurl;
        this.c_videourl = wordTable.c_videourl;
        this.c_vthumbnailurl = wordTable.c_vthumbnailurl;
        this.new_savideourl = wordTable.new_savideourl;
        this.new_sathumbnailurl = wordTable.new_sathumbnailurl;
        this.difficulty = wordTable.difficulty;
        this.yjhfk = wordTable.yjhfk;


        // The JSON values are read through the source's getters and written through this object's
        // setters rather than copied field to field. The copy therefore holds whatever the getter
        // returns, and each setter gets the chance to process that string.
        this.setTranslation_json(wordTable.getTranslation_json());
        this.setFull_translation_json(wordTable.getFull_translation_json());
        this.setExchange_json(wordTable.getExchange_json());
        this.setCourse_json(wordTable.getCourse_json());
        this.setSentence_json(wordTable.getSentence_json());
        this.setMore_sentence_json(wordTable.getMore_sentence_json());
        this.setNew_more_sentence_json(wordTable.getNew_more_sentence_json());
        this.setEtyma_json(wordTable.getEtyma_json());
        this.setVideo_explain_json(wordTable.getVideo_explain_json());
        this.setSimilar_word_json(wordTable.getSimilar_word_json());
        this.setAntonym_json(wordTable.getAntonym_json());
        this.setSynonym_json(wordTable.getSynonym_json());
        this.setSimilar_json(wordTable.getSimilar_json());
        this.setPhrase_json(wordTable.getPhrase_json());
        this.setC_context_json(wordTable.getC_context_json());
    }


}
