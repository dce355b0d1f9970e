package com.dronetrake.sync;

import android.content.Context;

import androidx.work.CoroutineWorker;
import androidx.work.WorkerParameters;

import app.pelbetix.SyncRunner;
import app.pelbetix.WorkerContinuation;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.text.Regex;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/** Uploads the flight logs of the chosen folder: SyncRunner does the work on the IO dispatcher. */
public final class SyncWorker extends CoroutineWorker {

    /** The date in a drone app's log name, as 2024-05-01 in DJIFlightRecord_2024-05-01_[12-30-45].txt. */
    public static final Regex DATE_PATTERN = new Regex("\\d{4}-\\d{2}-\\d{2}");

    /** The date (group 1) and the time as HH-mm-ss (group 2) in a drone app's log name. */
    public static final Regex DATETIME_PATTERN = new Regex("(\\d{4}-\\d{2}-\\d{2})_\\[?(\\d{2}-\\d{2}-\\d{2})\\]?");

    public SyncWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public final Object doWork(Continuation continuation) {
        WorkerContinuation workerContinuation;
        if (continuation instanceof WorkerContinuation && (((WorkerContinuation) continuation).label & Integer.MIN_VALUE) != 0) {
            workerContinuation = (WorkerContinuation) continuation;
            workerContinuation.label -= Integer.MIN_VALUE;
        } else {
            workerContinuation = new WorkerContinuation(this, continuation);
        }
        Object result = workerContinuation.result;
        switch (workerContinuation.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                workerContinuation.label = 1;
                // Suspends (returns COROUTINE_SUSPENDED) until the step ends, then resumes in case 1.
                return BuildersKt.withContext(Dispatchers.getIO(), new SyncRunner(this, null), workerContinuation);
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
