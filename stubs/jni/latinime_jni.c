/*
 * Stands in for the keyboard's native dictionary library (the JNI side of BaseDictionary and
 * DicTraverseSession), which can't be had. A dictionary is the word list the app ships
 * (assets/dicts/main_<lang>.txt, one "word<TAB>score" a line, and optionally a third column: the
 * word's emoji, UTF-8), held sorted in memory; a session belongs to one dictionary and looks up the
 * words that start with the typed letters, and the emoji of the whole typed word.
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
