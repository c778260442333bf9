/*
 * Stands in for the keyboard's native dictionary library (the JNI side of BaseDictionary and
 * DicTraverseSession), which can't be had. A dictionary is the word list the app ships
 * (assets/dicts/main_<lang>.txt, one "word<TAB>score" a line, and optionally a third column: the
 * word's emoji, UTF-8), held sorted in memory; a session belongs to one dictionary and looks up the
 * words that start with the typed letters, and the emoji of the whole typed word.
 * It also stands in for HinglishModel's two trained models, which can't be had: the assets it names,
 * model/hinglish0.mp3 and model/hinglish1.mp3, are this stand-in's own plain-text model tables (see below).
 * Built by the Maven build with gcc into libjni_latinime.so.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <ctype.h>
#include <stdint.h>

#define MAX_RESULTS 18
#define MAX_WORD 48

typedef struct { char *word; int score; char *emoji; } Entry;
typedef struct { Entry *entries; int count; char *text; } Dict;
typedef struct { Dict *dict; char locale[32]; int ready; } Session;

static int cmp_entry(const void *a, const void *b) {
    return strcmp(((const Entry *) a)->word, ((const Entry *) b)->word);
}

/* Lower-cased ASCII of the code points; 0 when a code point is not ASCII. */
static int to_ascii(JNIEnv *env, jintArray codes, jint len, char *out) {
    jint *c = (*env)->GetIntArrayElements(env, codes, NULL);
    int ok = len < MAX_WORD;
    for (int i = 0; ok && i < len; i++) {
        if (c[i] <= 0 || c[i] > 127) ok = 0; else out[i] = (char) tolower(c[i]);
    }
    (*env)->ReleaseIntArrayElements(env, codes, c, JNI_ABORT);
    if (ok) out[len] = 0;
    return ok;
}

JNIEXPORT jlong JNICALL
Java_com_android_inputmethod_core_dictionary_internal_BaseDictionary_openNative(JNIEnv *env, jclass cls, jbyteArray data) {
    jsize size = (*env)->GetArrayLength(env, data);
    Dict *d = calloc(1, sizeof(Dict));
    d->text = malloc(size + 1);
    (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) d->text);
    d->text[size] = 0;
    int lines = 1;
    for (jsize i = 0; i < size; i++) if (d->text[i] == '\n') lines++;
    d->entries = calloc(lines, sizeof(Entry));
    for (char *line = strtok(d->text, "\n"); line; line = strtok(NULL, "\n")) {
        char *tab = strchr(line, '\t');
        if (line[0] == '#' || !tab) continue;
        *tab = 0;
        d->entries[d->count].word = line;
        d->entries[d->count].score = atoi(tab + 1);
        char *emoji = strchr(tab + 1, '\t');
        if (emoji) {
            *emoji = 0;
            d->entries[d->count].emoji = emoji + 1;
        }
        d->count++;
    }
    qsort(d->entries, d->count, sizeof(Entry), cmp_entry);
    return (jlong) (intptr_t) d;
}

JNIEXPORT void JNICALL
Java_com_android_inputmethod_core_dictionary_internal_BaseDictionary_closeNative(JNIEnv *env, jclass cls, jlong ptr) {
    Dict *d = (Dict *) (intptr_t) ptr;
    if (!d) return;
    free(d->entries);
    free(d->text);
    free(d);
}

/* Index of the first word not below key. */
static int lower_bound(Dict *d, const char *key) {
    int lo = 0, hi = d->count;
    while (lo < hi) {
        int mid = (lo + hi) / 2;
        if (strcmp(d->entries[mid].word, key) < 0) lo = mid + 1; else hi = mid;
    }
    return lo;
}

JNIEXPORT jboolean JNICALL
Java_com_android_inputmethod_core_dictionary_internal_BaseDictionary_isValidWordNative(JNIEnv *env, jclass cls, jlong ptr, jintArray codes, jint len) {
    Dict *d = (Dict *) (intptr_t) ptr;
    char word[MAX_WORD];
    if (!d || !to_ascii(env, codes, len, word)) return JNI_FALSE;
    int i = lower_bound(d, word);
    return i < d->count && strcmp(d->entries[i].word, word) == 0;
}

/* Better first: higher score, then shorter, then alphabetical. */
static int better(const Entry *a, const Entry *b) {
    if (a->score != b->score) return a->score > b->score;
    size_t la = strlen(a->word), lb = strlen(b->word);
    if (la != lb) return la < lb;
    return strcmp(a->word, b->word) < 0;
}

/* The code points of UTF-8 text into out, at most max; returns how many. */
static int decode_utf8(const char *text, jint *out, int max) {
    const unsigned char *p = (const unsigned char *) text;
    int n = 0;
    while (*p && n < max) {
        int len = *p < 0xC0 ? 1 : *p < 0xE0 ? 2 : *p < 0xF0 ? 3 : 4;
        jint cp = len == 1 ? *p : *p & (0x3F >> (len - 1));
        int i = 1;
        for (; i < len && (p[i] & 0xC0) == 0x80; i++) cp = (cp << 6) | (p[i] & 0x3F);
        out[n++] = cp;
        p += i;
    }
    return n;
}

/*
 * The words of the session's dictionary that start with the typed letters, best first, at most
 * 18; when the whole typed word has an emoji, the emoji comes first (with the word's score) and
 * one word fewer. Their code points go to output (48 a candidate, 0-terminated), their scores to
 * scores; returns how many.
 */
JNIEXPORT jint JNICALL
Java_com_android_inputmethod_core_dictionary_internal_BaseDictionary_getSuggestionsNative(JNIEnv *env, jclass cls,
        jlong sessionPtr, jintArray codes, jint len, jintArray output, jintArray scores) {
    Session *s = (Session *) (intptr_t) sessionPtr;
    char prefix[MAX_WORD];
    if (!s || !s->ready || !s->dict || len == 0 || !to_ascii(env, codes, len, prefix)) return 0;
    Dict *d = s->dict;
    int first = lower_bound(d, prefix);
    const Entry *emoji = first < d->count && strcmp(d->entries[first].word, prefix) == 0
            && d->entries[first].emoji ? &d->entries[first] : NULL;
    int room = emoji ? MAX_RESULTS - 1 : MAX_RESULTS;
    const Entry *best[MAX_RESULTS];
    int n = 0;
    for (int i = first; i < d->count && strncmp(d->entries[i].word, prefix, len) == 0; i++) {
        const Entry *e = &d->entries[i];
        if (strlen(e->word) >= MAX_WORD) continue;
        int pos = n < room ? n : room;
        while (pos > 0 && better(e, best[pos - 1])) pos--;
        if (pos >= room) continue;
        if (n < room) n++;
        memmove(&best[pos + 1], &best[pos], (n - 1 - pos) * sizeof(best[0]));
        best[pos] = e;
    }
    jint out[MAX_RESULTS * MAX_WORD];
    jint sc[MAX_RESULTS];
    memset(out, 0, sizeof(out));
    int k = 0;
    if (emoji) {
        decode_utf8(emoji->emoji, out, MAX_WORD - 1);
        sc[k++] = emoji->score;
    }
    for (int i = 0; i < n; i++, k++) {
        decode_utf8(best[i]->word, &out[k * MAX_WORD], MAX_WORD - 1);
        sc[k] = best[i]->score;
    }
    (*env)->SetIntArrayRegion(env, output, 0, MAX_RESULTS * MAX_WORD, out);
    (*env)->SetIntArrayRegion(env, scores, 0, k, sc);
    return k;
}

static jlong new_session(JNIEnv *env, jstring locale, jlong dictionary) {
    Session *s = calloc(1, sizeof(Session));
    const char *l = (*env)->GetStringUTFChars(env, locale, NULL);
    strncpy(s->locale, l, sizeof(s->locale) - 1);
    (*env)->ReleaseStringUTFChars(env, locale, l);
    s->dict = (Dict *) (intptr_t) dictionary;
    return (jlong) (intptr_t) s;
}

JNIEXPORT jlong JNICALL
Java_com_android_inputmethod_latin_DicTraverseSession_setDicTraverseSessionNative(JNIEnv *env, jclass cls, jstring locale, jlong dictionary) {
    return new_session(env, locale, dictionary);
}

JNIEXPORT jlong JNICALL
Java_com_android_inputmethod_latin_DicTraverseSession_setDicTraverseSessionKikaNative(JNIEnv *env, jclass cls, jstring locale, jlong dictionary) {
    return new_session(env, locale, dictionary);
}

/* A session looks words up once it is initialised; the key layout (proximity info) is not used. */
JNIEXPORT void JNICALL
Java_com_android_inputmethod_latin_DicTraverseSession_initDicTraverseSessionNative(JNIEnv *env, jclass cls, jlong session,
        jlong proximityInfo, jintArray buffer, jint bufferLength) {
    if (session) ((Session *) (intptr_t) session)->ready = 1;
}

JNIEXPORT void JNICALL
Java_com_android_inputmethod_latin_DicTraverseSession_initDicTraverseSessionKikaNative(JNIEnv *env, jclass cls, jlong session,
        jlong proximityInfo, jintArray buffer, jint bufferLength) {
    if (session) ((Session *) (intptr_t) session)->ready = 1;
}

JNIEXPORT void JNICALL
Java_com_android_inputmethod_latin_DicTraverseSession_releaseDicTraverseSessionNative(JNIEnv *env, jclass cls, jlong session) {
    free((Session *) (intptr_t) session);
}

JNIEXPORT void JNICALL
Java_com_android_inputmethod_latin_DicTraverseSession_releaseDicTraverseSessionKikaNative(JNIEnv *env, jclass cls, jlong session) {
    free((Session *) (intptr_t) session);
}

/*
 * HinglishModel's models, read from the asset through the Java AssetManager. The first line names the kind;
 * '#' lines are comments. "word" (model/hinglish0.mp3): for each line of vocabulary/vocab_hindi, in its order,
 * the word's romanisation and frequency. "letter" (model/hinglish1.mp3): Latin letters, their Devanagari after a
 * consonant and elsewhere ("-" for none), and a score. Typed letters a-z come as ids 3..28, 2 ends a sequence;
 * output ids are Devanagari code points, U+0900 being id 3.
 */
#define WORD_RESULTS 10
#define LETTER_SLOTS 8

typedef struct { char latin[8]; jint after[4], alone[4]; int nafter, nalone; float score; } Group;
typedef struct { char roman[MAX_WORD]; int freq; } Roman;
typedef struct { int letter; Group *groups; Roman *words; int count; char typed[MAX_WORD]; int ntyped; } Hinglish;

JNIEXPORT jlong JNICALL
Java_com_android_inputmethod_latin_HinglishModel_nativeInit(JNIEnv *env, jobject thiz, jobject assets, jstring file) {
    jmethodID open = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, assets), "open",
            "(Ljava/lang/String;)Ljava/io/InputStream;");
    jobject in = (*env)->CallObjectMethod(env, assets, open, file);
    if ((*env)->ExceptionCheck(env)) return 0;
    jclass stream = (*env)->GetObjectClass(env, in);
    jbyteArray data = (*env)->CallObjectMethod(env, in, (*env)->GetMethodID(env, stream, "readAllBytes", "()[B"));
    if (!(*env)->ExceptionCheck(env)) (*env)->CallVoidMethod(env, in, (*env)->GetMethodID(env, stream, "close", "()V"));
    if ((*env)->ExceptionCheck(env)) return 0;
    jsize size = (*env)->GetArrayLength(env, data);
    char *text = malloc(size + 1);
    (*env)->GetByteArrayRegion(env, data, 0, size, (jbyte *) text);
    text[size] = 0;
    int lines = 1;
    for (jsize i = 0; i < size; i++) if (text[i] == '\n') lines++;
    Hinglish *m = calloc(1, sizeof(Hinglish));
    char *save, *line = strtok_r(text, "\n", &save);
    m->letter = line && strcmp(line, "letter") == 0;
    if (m->letter) m->groups = calloc(lines, sizeof(Group)); else m->words = calloc(lines, sizeof(Roman));
    while (line && (line = strtok_r(NULL, "\n", &save))) {
        char after[32], alone[32];
        if (line[0] == '#') continue;
        if (m->letter) {
            Group *g = &m->groups[m->count];
            if (sscanf(line, "%7s %31s %31s %f", g->latin, after, alone, &g->score) != 4) continue;
            g->nafter = strcmp(after, "-") ? decode_utf8(after, g->after, 4) : 0;
            g->nalone = strcmp(alone, "-") ? decode_utf8(alone, g->alone, 4) : 0;
        } else if (sscanf(line, "%47s %d", m->words[m->count].roman, &m->words[m->count].freq) != 2) {
            continue;
        }
        m->count++;
    }
    free(text);
    return (jlong) (intptr_t) m;
}

JNIEXPORT void JNICALL
Java_com_android_inputmethod_latin_HinglishModel_nativeDestroy(JNIEnv *env, jobject thiz, jlong ptr) {
    Hinglish *m = (Hinglish *) (intptr_t) ptr;
    free(m->groups);
    free(m->words);
    free(m);
}

/*
 * Adds one typed letter to the word (a new word when performPrediction is set) and writes the 10 best vocabulary
 * indices: the words whose romanisation starts with the typed letters, most frequent first, scored by frequency
 * against the best of them; then the most frequent other words, scored 0.
 */
JNIEXPORT jboolean JNICALL
Java_com_android_inputmethod_latin_HinglishModel_nativePredictWord(JNIEnv *env, jobject thiz, jlong ptr, jint seg,
        jboolean performPrediction, jintArray index, jfloatArray score) {
    Hinglish *m = (Hinglish *) (intptr_t) ptr;
    if (performPrediction) m->ntyped = 0;
    if (seg >= 3 && seg <= 28 && m->ntyped < MAX_WORD - 1) m->typed[m->ntyped++] = (char) ('a' + seg - 3);
    char *used = calloc(m->count + 1, 1);
    jint idx[WORD_RESULTS] = {0};
    jfloat sc[WORD_RESULTS] = {0};
    int top = 1;
    for (int k = 0; k < WORD_RESULTS; k++) {
        int best = -1, bestMatch = 0;
        for (int i = 0; i < m->count; i++) {
            int match = strncmp(m->words[i].roman, m->typed, m->ntyped) == 0;
            if (used[i] || (best >= 0 && (match < bestMatch
                    || (match == bestMatch && m->words[i].freq <= m->words[best].freq)))) continue;
            best = i;
            bestMatch = match;
        }
        if (best < 0) break;
        used[best] = 1;
        if (k == 0 && bestMatch) top = m->words[best].freq;
        idx[k] = best;
        sc[k] = bestMatch ? (jfloat) m->words[best].freq / top : 0;
    }
    free(used);
    (*env)->SetIntArrayRegion(env, index, 0, WORD_RESULTS, idx);
    (*env)->SetFloatArrayRegion(env, score, 0, WORD_RESULTS, sc);
    return sc[0] > 0;
}

static int is_consonant(jint cp) {
    return (cp >= 0x915 && cp <= 0x939) || (cp >= 0x958 && cp <= 0x95F);
}

/*
 * Transliterates the letters up to the end marker: the longest Latin group of the table at each place, its form
 * after a consonant or elsewhere. The group's score goes with its first output; the output ends with 2 where
 * there is room.
 */
JNIEXPORT jboolean JNICALL
Java_com_android_inputmethod_latin_HinglishModel_nativePredictLetter(JNIEnv *env, jobject thiz, jlong ptr,
        jintArray seg, jint n, jintArray output, jfloatArray scores) {
    Hinglish *m = (Hinglish *) (intptr_t) ptr;
    jint in[LETTER_SLOTS], out[LETTER_SLOTS] = {0};
    jfloat sc[LETTER_SLOTS] = {0};
    char letters[LETTER_SLOTS + 1];
    int len = 0, k = 0, consonant = 0;
    (*env)->GetIntArrayRegion(env, seg, 0, LETTER_SLOTS, in);
    for (int i = 0; i < LETTER_SLOTS && in[i] != 2 && in[i] != 0; i++) {
        if (in[i] >= 3 && in[i] <= 28) letters[len++] = (char) ('a' + in[i] - 3);
    }
    letters[len] = 0;
    for (int i = 0; i < len && k < LETTER_SLOTS;) {
        Group *g = NULL;
        size_t glen = 0;
        for (int j = 0; j < m->count; j++) {
            size_t l = strlen(m->groups[j].latin);
            if (l > glen && strncmp(letters + i, m->groups[j].latin, l) == 0) {
                g = &m->groups[j];
                glen = l;
            }
        }
        if (!g) {
            i++;
            continue;
        }
        i += glen;
        const jint *cps = consonant ? g->after : g->alone;
        int count = consonant ? g->nafter : g->nalone;
        for (int c = 0; c < count && k < LETTER_SLOTS; c++, k++) {
            out[k] = cps[c] - 0x900 + 3;
            sc[k] = c == 0 ? g->score : 1.0f;
        }
        consonant = g->nalone > 0 && is_consonant(g->alone[g->nalone - 1]);
    }
    if (k < LETTER_SLOTS) out[k] = 2;
    (*env)->SetIntArrayRegion(env, output, 0, LETTER_SLOTS, out);
    (*env)->SetFloatArrayRegion(env, scores, 0, LETTER_SLOTS, sc);
    return k > 0;
}
