/*
 * Manages the vocabulary list keyed by word id: counting and paging read only rows meeting a
 * word_id condition, membership is a count by word id, and removal works per row, per word id, or
 * for a whole list of words in one asynchronous transaction.
 */
package com.zaldarel.foreigners.data.source.local;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;
import com.raizlabs.android.dbflow.structure.database.transaction.ITransaction;
import com.zaldarel.foreigners.data.bean.table.VocabTable;
import com.zaldarel.foreigners.data.bean.table.VocabTable_Table;
import com.zaldarel.foreigners.data.bean.table.WordTable;
import app.db.columns.AppConstants;

import java.util.List;

public class VocabDao {

    public static long countVocab() {
        return SQLite.selectCountOf().from(VocabTable.class).where(VocabTable_Table.word_id.u()).count();
    }

    public static List<VocabTable> getVocabPage(int page, int pageSize, boolean asc) {
        // Pages are zero-based and sorted by add_time; page 2 with pageSize 20 skips 40 rows and
        // returns up to 20, and asc false puts the largest add_time first.
        return SQLite.select().from(VocabTable.class).where(VocabTable_Table.word_id.u()).orderBy(VocabTable_Table.add_time, asc).limit(pageSize).offset(page * pageSize).queryList();
    }

    public static boolean hasVocab(String wordId) {
        // True when at least one row has this word id, so duplicate rows still count as present.
        return SQLite.selectCountOf().from(VocabTable.class).where(VocabTable_Table.word_id.eq(wordId)).count() > 0;
    }

    public static void deleteVocab(VocabTable vocab) {
        if (vocab != null) {
            vocab.async().delete();
        }
    }

    public static void deleteVocabByWordId(String wordId) {
        // Runs synchronously and removes every row with the word id, unlike deleteVocab, which
        // queues the delete of one model.
        SQLite.delete(VocabTable.class).where(VocabTable_Table.word_id.eq(wordId)).execute();
    }

    public static void deleteVocabsForWords(List<WordTable> words) {
        // A null list is ignored; otherwise each word's vocab rows are deleted inside one
        // asynchronous transaction.
        if (words == null) return;
        FlowManager.getDatabase(AppConstants.class).beginTransactionAsync(new ITransaction() {
            @Override
            public void execute(DatabaseWrapper db) {
                for (WordTable word : words) {
                    SQLite.delete(VocabTable.class).where(VocabTable_Table.word_id.eq(word.word_id)).execute();
                }
            }
        }).build().execute();
    }

    public static void saveVocab(VocabTable vocabTable) {
        vocabTable.async().save();
    }

    public static void saveVocabs(List<VocabTable> vocabTables) {
        FlowManager.getDatabase(AppConstants.class)
                .beginTransactionAsync(FastStoreModelTransaction.c(FlowManager.getModelAdapter(VocabTable.class))
                        .addAll(vocabTables)
                        .build()//构建模型
                )
                .build()
                .execute();

    }

    public static void deleteAll() {
        SQLite.delete(VocabTable.class).async().execute();
    }

}
