// Stand-in for the job that uploads the user's info to Firebase (the Firebase SDK and its server
// can't be had here): it sends nothing and reports success, so the job is done once per version.
package com.bralerix.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class FirebaseWorker extends Worker {

    public FirebaseWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        return Result.success();
    }
}
