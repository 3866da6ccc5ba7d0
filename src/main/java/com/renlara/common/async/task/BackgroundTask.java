package com.renlara.common.async.task;

/**
 * A task with no request behind it, run the same way as every AsyncTask.
 */
public abstract class BackgroundTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
