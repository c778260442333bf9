package com.bralerix.app.main.mine.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The user's downloaded themes, fonts and widgets.
 */
public class MineDownloadActivity extends AppCompatActivity {

    public static Intent intent(Context context, Bundle data) {
        return new Intent(context, MineDownloadActivity.class).putExtras(data);
    }
}
