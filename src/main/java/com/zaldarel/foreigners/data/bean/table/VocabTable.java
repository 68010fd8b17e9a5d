/*
 * VocabTable reuses WordTable's fields; its copy constructor carries over only word_id, add_time
 * and name.
 */
package com.zaldarel.foreigners.data.bean.table;

public class VocabTable extends WordTable {


    public VocabTable() {
    }

    public VocabTable(WordTable wordTable) {
        this.word_id = wordTable.word_id;
        this.add_time = wordTable.add_time;
        this.name = wordTable.name;
    }
}
