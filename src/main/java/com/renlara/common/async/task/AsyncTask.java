/*
 * Background work with main-thread delivery: execute runs onPreExecute on the caller, submits
 * doInBackground to one static worker, and posts the result through a main-looper Handler;
 * publishProgress posts the same way. Every delivery checks the volatile cancelled flag only when
 * it runs on the main thread, so a cancel drops anything still queued.
 */
package com.renlara.common.async.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Runs doInBackground on one background thread, one task after another, and delivers progress
 * and the result on the main looper. A cancelled task gets neither.
 */
public abstract class AsyncTask<Params, Progress, Result> {
	/**
	 * Static, so all tasks share one worker and a slow one delays the rest.
	 */
	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Volatile because cancel may run on any thread while the posted runnables read it on the main
	 * thread.
	 */
	private volatile boolean cancelled;

	private Future<?> future;

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onPostExecute(Result result) {
	}

	/**
	 * onPreExecute runs at once on the calling thread.
	 */
	@SafeVarargs
	public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
		onPreExecute();
		future = EXECUTOR.submit(() -> {
			try {
				final Result result = doInBackground(params);
				handler.post(() -> {
					if (!cancelled) {
						onPostExecute(result);
					}
				});
			} catch (RuntimeException e) {
				// The Future would keep it unseen.
				e.printStackTrace();
			}
		});
		return this;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		cancelled = true;
		// Returns false before execute, yet the flag still stays set, so a later execute runs the
		// work but delivers nothing.
		return future != null && future.cancel(mayInterruptIfRunning);
	}

	public final boolean isCancelled() {
		return cancelled;
	}

	@SafeVarargs
	protected final void publishProgress(final Progress... values) {
		handler.post(() -> {
			if (!cancelled) {
				onProgressUpdate(values);
			}
		});
	}
}
