package w;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralerix.application.AppContextHolder;

import java.util.Map;

/**
 * Ages the counts of words the user typed: each run keeps nine tenths of a count, and a word
 * whose count falls below 1 is forgotten.
 */
public class DictionaryDecay {

    public static void apply() {
        SharedPreferences counts = AppContextHolder.getInstance().getContext()
                .getSharedPreferences("user_word_counts", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = counts.edit();
        for (Map.Entry<String, ?> entry : counts.getAll().entrySet()) {
            if (!(entry.getValue() instanceof Integer)) {
                continue;
            }
            int count = (Integer) entry.getValue() * 9 / 10;
            if (count < 1) {
                editor.remove(entry.getKey());
            } else {
                editor.putInt(entry.getKey(), count);
            }
        }
        editor.apply();
    }
}
