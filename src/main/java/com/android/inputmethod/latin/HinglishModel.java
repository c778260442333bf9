/*
 * Produces ranked Hindi suggestions for romanized input by combining three sources: a native
 * word-prediction model, a native letter-level transliteration model, and an asset dictionary that
 * maps English words to Hindi words. init() must run first: it loads the vocabulary that
 * word-prediction indices point into and the English-to-Hindi map, then creates both native
 * models, while release() destroys the models and clears the cache. predict() segments the input,
 * runs word prediction on a background thread while transliterating on the calling thread, waits
 * for that thread, merges the sources by score and orders them with language hints taken from the
 * preceding words. Results are cached by composition string.
 */
package com.android.inputmethod.latin;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;
import android.util.LruCache;
import android.util.SparseArray;

import com.bralerix.application.AppContextHolder;

import hindi.Transliteration;

import util.system.FileUtils;

import input.WordSequence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * English to Hindi transliteration and Hindi word prediction;
 * vocab_en_to_hindi file format: "english hindi" per line; vocab_hindi file format: one word per line;
 */
public class HinglishModel {
    static {
        System.loadLibrary("jni_latinime");
    }

    /**
     * Zero means the model is absent; predict runs each model only when its pointer is greater
     * than zero.
     */
    private long wordModelPtr = 0L;//语言模型指针
    private long letterModelPtr = 0L;//转化模型指针
    private ArrayList<String> vocabulary = new ArrayList<String>();//字典列表
    private HashMap<String,List<String>> englishToHindi = new HashMap<String,List<String>>();//英文转印度的map
    private boolean initialized = false;
    /**
     * Composition from the last word-prediction run, written on the background thread, so
     * predictWords can feed only the newest segment when the input grew by one character.
     */
    private String lastPrefix = "";
    /**
     * Keyed by composition alone, so a repeated composition returns the cached list even when the
     * preceding words differ.
     */
    private LruCache<String, List<Candidate>> predictionCache = new LruCache(15);//最大缓存数大小为15
    /**
     * Replaced on every predict call; volatile so the background thread counts down the latch that
     * the calling thread awaits.
     */
    private volatile CountDownLatch predictionLatch;//等待完成数计数器
    /**
     * A word with its score; merging and polling treat a higher score as better.
     */
    public class Candidate {
        String word;//字典单词
        float score;//单词得分

    }

    /**
     * Maps context type codes to 18 poll codes for collectCandidates: 1 polls list 1, 0 list 0, 2
     * list 2, -2 the better head of lists 2 and 0, and the fill value -1 the best head of any
     * list. Only codes 10 and 11 are counted. Example: context {10,11,10} gives hindiCount 2,
     * engCount 1 and a last code of 10, so the hints start -2,-2,1 and the other 15 slots stay -1.
     */
    private int[] buildSegmentHints(int[] segments) {
        int[] hints = new int[18];
        Arrays.fill(hints, -1);
        // With no context every slot stays -1, so each poll takes the best head of any list.
        if (segments.length == 0) {
            return hints;
        }

        int hindiCount = 0;//印度词段
        int engCount = 0;//英文词段
        int lastLanguage = 0;//上一词段的类型: 0:印度内容,为：10;1:英文类型，为11
        //计数统计，如果是印度类型则计数hindiCount,否则计数engCount,并将最后一种类型赋值给 lastLanguage
        for (int i = 0; i < segments.length; ++i) {
            if (segments[i] == 10) {//印度类型
                ++hindiCount;
                lastLanguage = 0;
            } else if (segments[i] == 11) {//英文类型
                ++engCount;
                lastLanguage = 1;
            }
        }

        //此段原理是判断当前输入的内容是印度语言还是英文
        if (hindiCount > engCount && lastLanguage == 0) {
            hints[0] = -2;
            hints[1] = -2;
            hints[2] = 1;
        } else if (engCount > hindiCount && lastLanguage == 1) {
            hints[0] = 1;
            hints[1] = 1;
            hints[2] = -2;
        } else {
            // Covers ties and a last code that disagrees with the majority, e.g. {11,10} counts 1
            // to 1 and gives 2,1,0.
            hints[0] = 2;
            hints[1] = 1;
            hints[2] = 0;
        }

        return hints;
    }
    /**
     * 获取单词预测 候选词结果存储在candidateContainer中
     * @param candidateContainer 预测候选词结果存放地址
     * @param word 语料字符串
     * @param segments 字符相对应的字典的位置列表
     */
    private void predictWords(SparseArray<List<Candidate>> candidateContainer, String word, int[] segments) {
        // All three keys are put so later lookups find lists, but this method fills only key 1.
        candidateContainer.put(0, new ArrayList<Candidate>());//存放印度词段
        candidateContainer.put(2, new ArrayList<Candidate>());//存放混合词段
        candidateContainer.put(1, new ArrayList<Candidate>());//存放英文词段
        //native返回的预测词的index(位于词典中的位置)
        int[] index = new int[10];
        //native 返回候选词得分;
        float[] score = new float[10];

        // 上一次搜索的语料不为空,且是此单词的前缀,此单词只多一个字符时只需预测最后一个词段
        if (!lastPrefix.isEmpty() && word.startsWith(lastPrefix) && word.length() - lastPrefix.length() == 1) {
            // Incremental case: only the last segment is fed, with the flag false. Otherwise each
            // segment is fed in order with the flag true only for the first, and the same index
            // and score arrays, read only after the loop, are passed to every call.
            nativePredictWord(wordModelPtr, segments[segments.length - 1], false, index, score);
        } else {//否则从头预测所有词段
            for(int i = 0; i < segments.length; ++i) {
                nativePredictWord(wordModelPtr, segments[i], i == 0, index, score);
            }
        }

        //获取到结果都为英文词段
        for (int i = 0; i < 10; i++) {
            // Each of the ten returned indices is looked up in vocabulary, so the vocabulary must
            // be loaded before prediction.
            HinglishModel.Candidate candidate = new HinglishModel.Candidate();
            candidate.word = vocabulary.get(index[i]);
            candidate.score = score[i];
            candidateContainer.get(1).add(candidate);
        }
    }

    /**
     * 将转化结果存到 out中;
     * 将segments 传入 转化模型
     * @param out 转化结果列表
     * @param segments 待转化内容字符串
     */
    private void transliterateInto(List<Candidate> out, int[] segments) {
        // Feeds segments to the letter model in chunks of up to 7 and concatenates the
        // transliterated chunks into one candidate. Example: 10 segments make a chunk of 7 and
        // then one of 3, so two native calls and two appended strings.
        int numSegments = segments.length;//初始化字典下标列表个数
        int maxLength = 8;//最大预测字数
        //初始化startprefix字符字典位置下标列表
        int[] segmentsWithStartPrefix = new int[maxLength];
        //初始化预测结果id列表
        int[] output = new int[maxLength];
        //初始化预测结果得分
        float[] scores = new float[maxLength];
        int idx = 0;
        StringBuilder result = new StringBuilder(segments.length);//初始化结果字典
        // Not reset per chunk: the final score is the product of every accepted letter score over
        // all chunks.
        float segmentScore = 1.0F;//初始化分段得分
        //每次进入循环时索引idx与字典下标(numSegments)的对应关系为: 每次(process)预测:numSegments - idx,第一次预测: i-0
        while(numSegments > idx) {
            Arrays.fill(segmentsWithStartPrefix, 0);
            Arrays.fill(output, 0);
            Arrays.fill(scores, 0.0F);
            //如果还有待处理字符串，取长度：剩余长度length与7的最小值即
            //剩余字符串>7时:取长度为7
            //剩余字符串<=7时:取长度为剩余字符串长度
            int process = Math.min(numSegments - idx, 7);
            //将剩余segments copy到 segmentsWithStartPrefix
            System.arraycopy(segments, idx, segmentsWithStartPrefix, 0, process);
            // Capping a chunk at 7 keeps this marker inside the 8-slot array.
            segmentsWithStartPrefix[process] = 2;//以特殊字符数字界定
            idx += process;//加上复制第一次后先加上复制的长度(最大7)，为了方便比较索引
            nativePredictLetter(letterModelPtr, segmentsWithStartPrefix, 1, output, scores);
            int count = 0;//用来计数
            //遍历8个结果，遇到结束符或得分无效时停止
            for(int i = 0; i < 8; ++i) {
                if (output[i] != 2 && output[i] != 0) {
                    //score<0.1，忽略
                    float currentScore = scores[i];
                    if (currentScore < 0.1F) {
                        break;
                    }

                    //score>1，忽略;算法：将所有得分相乘
                    if (currentScore > 1.0F) {
                        break;
                    }
                    //前提是 有预测结果,do count++
                    ++count;
                    segmentScore *= scores[i];
                } else {
                    break;
                }
            }

            //有效的预测结果
            int[] filteredOutput = new int[count];
            // Keeps only the accepted leading outputs for transliteration.
            System.arraycopy(output, 0, filteredOutput, 0, count);
            //调用Transliteration.transliterate 来实现转化
            result.append(Transliteration.transliterate("hi", filteredOutput));//转化结果append至result
        }

        //最终输出对象
        HinglishModel.Candidate candidate = new HinglishModel.Candidate();
        candidate.word = result.toString();
        candidate.score = segmentScore;
        out.add(candidate);
    }
    //将词典数据装入vocabulary里
    private void loadVocabulary(Context context, String file, List<String> vocabulary) throws IOException {
        // Each trimmed line's position in the list is the index that word prediction returns.
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));

        try {
            String line;
            while((line = reader.readLine()) != null) {
                vocabulary.add(line.trim());
            }
        } finally {
            FileUtils.closeQuietly(reader);
        }

    }
    //装入英文转印度单词到englishToHindi里
    private void loadEnglishToHindi(Context context, String file, Map<String,List<String>> englishToHindi) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(file)));

        try {
            String line;
            while((line = reader.readLine()) != null) {
                // The first whitespace-separated token, lowercased, is the key and the second is
                // the Hindi value; further tokens are ignored. predict lowercases its query to
                // match.
                String[] split = line.trim().split("\\s+");
                String key = split[0].toLowerCase();

                List list ;
                list = new ArrayList<String>();
                //一个英文单词可能对应多个印度单词，保留已有的结果
                if (englishToHindi.containsKey(key)) {
                    // Copies the existing values and appends, so repeated keys keep all values in
                    // file order.
                    list.addAll((List<String>)englishToHindi.get(key));
                }
                list.add(split[1]);
                englishToHindi.put(key, list);
            }
        } finally {
            FileUtils.closeQuietly(reader);
        }

    }

    //初始化native模型来得到模型指针
    private long initNativeModel(Context context, String modelFile) throws IOException {
        return nativeInit(context.getAssets(), modelFile);
    }

    private native long nativeInit(AssetManager assets, String modelFile);
    private native boolean nativePredictWord(long ptr, int seg, boolean performPrediction, int[] index, float[] score);
    private native boolean nativePredictLetter(long ptr, int[] seg, int n, int[] output, float[] scores);
    private native void nativeDestroy(long ptr);

    /**
     * Interleaves two lists by taking the higher head each step, with ties going to cs1, and
     * removes the heads from the input lists as it goes. The output is descending only when both
     * inputs are. Duplicate words are dropped only during interleaving; leftovers are appended
     * unchecked. Example: [0.9, 0.5] and [0.7] give 0.9, 0.7, then 0.5.
     */
    private List<Candidate> mergeCandidates(List<Candidate> cs0, List<Candidate> cs1) {
        if (cs0 == null) {
            return cs1;
        } else if (cs1 == null) {
            return cs0;
        } else {
            List<Candidate> res = new ArrayList<Candidate>();
            HashSet<String> words = new HashSet<String>();

            while (cs0.size() > 0 && cs1.size() > 0) {
                Candidate candidate0 = (Candidate)cs0.get(0);
                Candidate candidate1 = (Candidate)cs1.get(0);
                if (candidate0.score > candidate1.score) {
                    if (!words.contains(candidate0.word)) {
                        res.add(candidate0);
                        words.add(candidate0.word);
                    }

                    cs0.remove(candidate0);
                } else {
                    if (!words.contains(candidate1.word)) {
                        res.add(candidate1);
                        words.add(candidate1.word);
                    }

                    cs1.remove(candidate1);
                }
            }

            res.addAll(cs0);
            res.addAll(cs1);
            return res;
        }
    }

    // 从候选容器中取出一个Candidate对象
    private Candidate pollCandidate(int language, SparseArray<List<Candidate>> candidatesContainer) {
        //英文类型
        if (language == 1) {
            List<Candidate> cands = candidatesContainer.get(1);
            //当且仅当候选词不为空时，返回第一个，否则递归调用查找
            return cands != null && !cands.isEmpty() ? (Candidate)cands.remove(0) : this.pollCandidate(-1, candidatesContainer);
        } else if (language != 0 && language != 2) {//剩下两种类型 0:印度语内容; 2:混合类型
            if (language == -2) {
                List<Candidate> cands0 = candidatesContainer.get(2);
                List<Candidate> cands1 = candidatesContainer.get(0);
                if ((cands0 == null || cands0.isEmpty()) && (cands1 == null || cands1.isEmpty())) {
                    return this.pollCandidate(-1, candidatesContainer);
                } else if (cands0 != null && !cands0.isEmpty()) {//混合类型如果有值，取第一个
                    if (cands1 != null && !cands1.isEmpty()) {
                        Candidate candidate0 = (Candidate)cands0.get(0);
                        Candidate candidate1 = (Candidate)cands1.get(0);
                        return candidate0.score > candidate1.score ? (Candidate)cands0.remove(0) : (Candidate)cands1.remove(0);
                    } else {
                        return (Candidate)cands0.remove(0);
                    }
                } else {
                    return (Candidate)cands1.remove(0);
                }
            } else {//剩余类型
                //每种类型取第一个Candidate对象的得分的最大值和其对应的类型
                Map<Float, List<Candidate>> scores_candidates = new HashMap<Float, List<Candidate>>();

                for(int i = 0; i < candidatesContainer.size(); ++i) {
                    List<Candidate> candidates = candidatesContainer.valueAt(i);
                    if (candidates != null && !candidates.isEmpty()) {
                        scores_candidates.put(((Candidate)candidates.get(0)).score, candidates);
                    }
                }

                if (scores_candidates.isEmpty()) {
                    return null;
                } else {
                    float maxScore = -1.0F;
                    Iterator iterator = scores_candidates.keySet().iterator();
                    while (iterator.hasNext()) {
                        float current = (Float)iterator.next();
                        if (maxScore < current) {
                            maxScore = current;
                        }
                    }

                    return (Candidate)((List)scores_candidates.get(maxScore)).remove(0);
                }
            }
        } else {
            // 印度语内容类型和混合类型处理方式相同
            List<Candidate> cs = candidatesContainer.get(language);
            return cs != null && !cs.isEmpty() ? (Candidate)cs.remove(0) : this.pollCandidate(-2, candidatesContainer);
        }
    }

    /**
     * Makes one poll per hint slot. A duplicate word is discarded without polling again, so fewer
     * candidates than hints can come back, and the first null ends collection.
     */
    private List<Candidate> collectCandidates(int[] segmentHints, SparseArray<List<Candidate>> candidatesContainer) {
        List<Candidate> candidates = new ArrayList<Candidate>();
        HashSet<String> words = new HashSet<String>();
        //从候选容器中取出元素候选词元素放到容器candidates中,一个每种型结果最大的；
        for(int i = 0; i < segmentHints.length; ++i) {
            Candidate candidate = this.pollCandidate(segmentHints[i], candidatesContainer);

            if (candidate == null) {
                break;
            }

            if (!words.contains(candidate.word)) {
                candidates.add(candidate);
                words.add(candidate.word);
            }
        }

        return candidates;
    }

    /**
     * Zeroed pointers make a second call do nothing and make predict skip the models. The
     * vocabulary and the dictionary map are kept, so a later init does not reload them.
     */
    public void release() {
        //释放wordModelPtr语言模型内存数据
        if (wordModelPtr != 0) {
            nativeDestroy(wordModelPtr);
            wordModelPtr = 0;
        }
        //释放letterModelPtr词模型内存数据
        if (letterModelPtr != 0) {
            nativeDestroy(letterModelPtr);
            letterModelPtr = 0;
        }
        // Clears cached results so that none are returned after the models are destroyed.
        predictionCache.evictAll();
        initialized = false;
    }

    //预测候选词列表
    public synchronized List<Candidate> predict(String nonComposition, String composition, WordSequence wordSequence) {

        int segments[] = Transliteration.segment(nonComposition, composition.toCharArray());//将字符串根据字典划分为待预测字符位置列表

        // An empty segmentation returns a new empty list that is not cached.
        if (segments == null || segments.length == 0) {
            return new ArrayList<Candidate>();
        }

        List<Candidate> predictions = predictionCache.get(composition);//从缓存中获取预测结果
        if (predictions != null) {
            return predictions;
        }

        int contextSize = wordSequence.size();
        int[] context = new int[contextSize];
        for (int i = 0; i < contextSize; ++i) {
            context[i] = Transliteration.charCode(wordSequence.get(i));
        }

        int[] segmentHints = buildSegmentHints(context);
        final SparseArray<List<Candidate>> candidateContainer = new SparseArray<List<Candidate>>();
        final List<Candidate> letterPredCandidates = new ArrayList<Candidate>();
        final AtomicBoolean wordPredFinished = new AtomicBoolean(false);

        predictionLatch = new CountDownLatch(1);//等待单词预测完成的计数器
        //在子线程中执行单词预测
        class Predictor implements Runnable {
            @Override
            public void run() {
                System.currentTimeMillis();
                if (wordModelPtr > 0) {
                    // Writes candidateContainer and lastPrefix; the calling thread reads them only
                    // after the latch releases.
                    predictWords(candidateContainer, composition, segments);
                    lastPrefix = composition;
                }
                // Counts down even when the word model is absent, so the caller never waits on a
                // model that did not run.
                predictionLatch.countDown();//完成数计数器减一
                wordPredFinished.set(true);
            }
        }

        new Thread(new Predictor()).start();

        System.currentTimeMillis();
        if (letterModelPtr > 0) {
            transliterateInto(letterPredCandidates, segments);
        }

        { // 等待单词预测线程完成
            try {
                if (!wordPredFinished.get()) {
                    predictionLatch.await();
                }
            } catch (InterruptedException e) {
                // On interruption the trace is printed and merging continues without further
                // waiting.
                e.printStackTrace();
            }
        }

        List<Candidate> l2hCands = new ArrayList<Candidate>();
        String query = composition.toLowerCase();
        if (englishToHindi != null && englishToHindi.containsKey(query)) {
            List<String> hindis = englishToHindi.get(query);
            Iterator iterator = hindis.iterator();

            while(iterator.hasNext()) {
                String hindi = (String)iterator.next();
                Candidate candidate = new Candidate();
                candidate.word = hindi;
                // Every dictionary match gets the same fixed score and keeps file order.
                candidate.score = 0.999F;
                l2hCands.add(candidate);
            }
        }

        List<Candidate> mixedCands = mergeCandidates(letterPredCandidates, l2hCands);
        // List 1 ends up holding all three sources. Lists 0 and 2 stay empty, so every hint falls
        // back to drawing from list 1.
        candidateContainer.put(1, this.mergeCandidates(candidateContainer.get(1), mixedCands));
        List<Candidate> rankedCands = this.collectCandidates(segmentHints, candidateContainer);
        // The returned list is the one stored in the cache.
        predictionCache.put(composition, rankedCands);//预测结果放进缓存
        return rankedCands;
    }

    public boolean init(Context context) {
        try {
            System.currentTimeMillis();
            // Loads only when empty, so repeated init calls do not duplicate entries.
            if (vocabulary.isEmpty()) {
                loadVocabulary(context, "vocabulary/vocab_hindi", vocabulary);//加载vocabulary/vocab_hindi内容到vocabulary列表中
            }

            if (englishToHindi.isEmpty()) {
                loadEnglishToHindi(context, "vocabulary/vocab_en_to_hindi", englishToHindi);//加载vocabulary/vocab_en_to_hindi内容到englishToHindi中
            }
            // Both models are created from AppContextHolder's context rather than the context
            // parameter.
            wordModelPtr = initNativeModel(AppContextHolder.getInstance().getContext(), "model/hinglish0.mp3");//初始化单词预测模型
            letterModelPtr = initNativeModel(AppContextHolder.getInstance().getContext(), "model/hinglish1.mp3");
            initialized = true;
        } catch (IOException e) {
            Log.e("RNN Model", "init model failed", e);
            // Any IOException destroys whatever models exist and reports failure with false.
            this.release();
            return false;
        }

        return true;
    }
    public boolean isInitialized() {
        return initialized;
    }

}
