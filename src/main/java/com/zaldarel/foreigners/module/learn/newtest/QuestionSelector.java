/*
 * Builds a shuffled sequence of Question objects holding requested numbers of easy, medium and
 * hard questions. The constructor fixes a pool of question types per difficulty, and the two flags
 * remove some types from it. For each difficulty, types are drawn from a queue holding a shuffled
 * pass of the pool, which is refilled with a new shuffle when empty. Within one pass no type
 * repeats; for example, 5 easy questions from 4 types use E1 to E4 once and then one type from a
 * new pass. generateQuestions joins the three picks and shuffles the whole list.
 */
package com.zaldarel.foreigners.module.learn.newtest;

import com.zaldarel.foreigners.module.learn.newtest.data.Difficulty;
import com.zaldarel.foreigners.module.learn.newtest.data.Question;
import com.zaldarel.foreigners.module.learn.newtest.data.QuestionType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class QuestionSelector {
    /**
     * Pools are mutable ArrayList copies, because the ListOfN lists are unmodifiable and the
     * constructor removes types with removeAll.
     */
    private Map<Difficulty, List<QuestionType>> questionTypesByDifficulty=new EnumMap<>(Difficulty.class);
    /**
     * Queues are created on first use by nextQuestionType and live for the whole selector, so
     * later calls continue a pass that earlier calls began.
     */
    private final Map<Difficulty, Queue<QuestionType>> queuesByDifficulty= new EnumMap<>(Difficulty.class);
    private final boolean includeGroupA;
    private final boolean includeGroupB;

    /**
     * Without group A, MEDIUM keeps only M1 and M2 and HARD loses H1; without group B, HARD loses
     * H2. HARD always keeps H3 and EASY keeps all four types, so no pool is ever empty.
     */
    public QuestionSelector(boolean includeGroupA, boolean includeGroupB) {
        this.includeGroupA = includeGroupA;
        this.includeGroupB = includeGroupB;

        // 初始化默认题型
        questionTypesByDifficulty.put(Difficulty.EASY, new ArrayList<>(ListOf4.listOf(QuestionType.E1, QuestionType.E2, QuestionType.E3, QuestionType.E4)));
        questionTypesByDifficulty.put(Difficulty.MEDIUM, new ArrayList<>(ListOf5.listOf(QuestionType.M1, QuestionType.M2, QuestionType.M3, QuestionType.M4, QuestionType.M5)));
        questionTypesByDifficulty.put(Difficulty.HARD, new ArrayList<>(ListOf3.listOf(QuestionType.H1, QuestionType.H2, QuestionType.H3)));

        // 应用开关规则
        if (!includeGroupA) {
            questionTypesByDifficulty.get(Difficulty.MEDIUM).removeAll(ListOf3Again.listOf(QuestionType.M3, QuestionType.M4, QuestionType.M5));
            questionTypesByDifficulty.get(Difficulty.HARD).removeAll(ListOf1.listOf(QuestionType.H1));
        }
        if (!includeGroupB) {
            questionTypesByDifficulty.get(Difficulty.HARD).removeAll(ListOf1Again.listOf(QuestionType.H2));
        }
    }

    /**
     * Replaces the queue for the difficulty with a new shuffled copy of its pool; the pool itself
     * is left in its original order.
     */
    private void refillQueue(Difficulty difficulty) {
        ArrayList<QuestionType> shuffled = new ArrayList<>(questionTypesByDifficulty.get(difficulty));
        Collections.shuffle(shuffled);
        Queue<QuestionType> queue = new LinkedList<>(shuffled);
        queuesByDifficulty.put(difficulty,queue);
    }

    /**
     * Serves as the computeIfAbsent mapping: it stores a freshly filled queue and returns that
     * same queue.
     */
    private Queue getQueue(Difficulty difficulty){
        refillQueue(difficulty);
        return queuesByDifficulty.get(difficulty);
    }
    public static void printSampleQuestions(String[] args) {
        // 创建一个QuestionSelector实例，包括A组和B组的题型
        QuestionSelector selector = new QuestionSelector(true, true);
        // Sets the EASY score to 6 before generating, so every easy question below carries a score
        // of 6.
        Difficulty.EASY.setScore(6);
        Difficulty.EASY.setScore(6);
        Difficulty.EASY.setScore(6);
        // 请求生成5简单，3中等，2困难的题目序列
        List<Question> questions = selector.generateQuestions(5, 3, 2);
        // 打印生成的题目序列
        for (int i = 0; i < questions.size(); i++) {
            System.out.println((i + 1) + ". " + questions.get(i));
        }
    }

    /**
     * Each question carries the difficulty's score at the moment it is created; a count of 0 gives
     * an empty list.
     */
    private List<Question> pickQuestions(Difficulty difficulty, int count) {
        List<Question> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            QuestionType next = nextQuestionType(difficulty);

            Question question = new Question(next, difficulty, difficulty.getScore());
            result.add(question);
        }
        return result;
    }

    private QuestionType nextQuestionType(Difficulty difficulty) {
        // The first call for a difficulty creates and fills its queue; after that the existing
        // queue is reused.
        Queue<QuestionType> queue = queuesByDifficulty.computeIfAbsent(difficulty, this::getQueue);// 当队列为空时重新填充
        if (queue.isEmpty()) {
            // An emptied queue is refilled in place with a new shuffle, so repeats start only
            // after a full pass.
            ArrayList<QuestionType> types = new ArrayList<>(questionTypesByDifficulty.get(difficulty));
            Collections.shuffle(types);
            queue.addAll(types);
        }
        return queue.poll(); // 取出并移除队列头部的题型
    }

    /**
     * Picks EASY, then MEDIUM, then HARD before the final shuffle, which mixes the difficulties;
     * arguments of 5, 3 and 2 give 10 questions.
     */
    public List<Question> generateQuestions(int easyCount, int mediumCount, int hardCount) {
        List<Question> sequence = new ArrayList<>();
        sequence.addAll(pickQuestions(Difficulty.EASY, easyCount));
        sequence.addAll(pickQuestions(Difficulty.MEDIUM, mediumCount));
        sequence.addAll(pickQuestions(Difficulty.HARD, hardCount));
        Collections.shuffle(sequence); // 最后再次打乱所有生成的题目顺序
        return sequence;
    }

}
