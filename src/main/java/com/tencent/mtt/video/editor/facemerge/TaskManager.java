/*
 * Keeps one download task per name in a map and fans each task's callbacks out to the listeners
 * registered under that name. The manager sets itself as the listener of every task it starts; it
 * re-posts each callback to the main looper, where listeners run while the lock guarding both maps
 * is held. addListener, startTask and cancelTask check that they are on the UI thread and throw
 * otherwise.
 */
package com.tencent.mtt.video.editor.facemerge;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.video.editor.facechange2.TemplateCacheTask;
import com.tencent.mtt.video.editor.facechange2.TemplateCacheTask.CacheListener;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskManager implements CacheListener {
	private TaskManager() {

	}

	private static TaskManager instance = null;

	public static TaskManager getInstance() {
		if (instance == null) {
			synchronized (TaskManager.class) {
				instance = new TaskManager();
			}
		}
		return instance;
	}

	HashMap<String, TemplateCacheTask> tasks = new HashMap<>();
	HashMap<String, ArrayList<TemplateCacheTask.CacheListener>> listeners = new HashMap<>();

	/**
	 * A null listener is ignored, and a listener is added only once per name; if that name's task
	 * has already completed, the listener is called back at once, on this thread, with the file
	 * path.
	 */
	public void addListener(TemplateCacheTask.CacheListener listener, String taskName) {
		if (listener != null) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new RuntimeException("You must call this method in UI thread");
			}
			synchronized (tasks) {
				ArrayList<TemplateCacheTask.CacheListener> cacheListeners = listeners.get(taskName);
				if (cacheListeners == null) {
					cacheListeners = new ArrayList<>();
					listeners.put(taskName, cacheListeners);
				}

				if (!cacheListeners.contains(listener)) {
					cacheListeners.add(listener);
				}

				TemplateCacheTask task = tasks.get(taskName);
				if (task != null && task.isCompleted()) {
					listener.onTaskComplete(taskName, task.getFilePath());
				}
			}
		}
	}

	/**
	 * False when no task with that name is tracked, including after a failure or a cancellation.
	 */
	public boolean isTaskFinished(String taskName) {
		boolean completed = false;
		synchronized (tasks) {
			TemplateCacheTask task = tasks.get(taskName);
			if (task != null) {
				completed = task.isCompleted();
			}
			return completed;
		}
	}

	/**
	 * Null when no task with that name is tracked.
	 */
	public String getTaskResult(String taskName) {
		String filePath = null;
		synchronized (tasks) {
			TemplateCacheTask task = tasks.get(taskName);
			if (task != null) {
				filePath = task.getFilePath();
			}

			return filePath;
		}
	}

	public void removeListener(final TemplateCacheTask.CacheListener listener, String taskName) {
		synchronized (tasks) {
			ArrayList<TemplateCacheTask.CacheListener> cacheListeners = listeners.get(taskName);
			if (cacheListeners != null) {
				cacheListeners.remove(listener);
			}
		}
	}

	public void startTask(String taskName) {
		if (taskName != null) {
			if (Looper.myLooper() != Looper.getMainLooper()) {
				throw new RuntimeException("You must call this method in UI thread");
			}
			synchronized (tasks) {
				// A name already in the map, whether running or completed, is not started again; a
				// failed name has been removed and so starts fresh.
				if (!tasks.containsKey(taskName)) {
					TemplateCacheTask task = new TemplateCacheTask(taskName);

					task.startDownload();
					tasks.put(taskName, task);
					task.setListener(this);
				}
			}
		}
	}

	public void cancelTask(String taskName) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException("You must call this method in UI thread");
		}

		TemplateCacheTask task;
		synchronized (tasks) {
			task = tasks.remove(taskName);

			// Listeners are dropped without any callback, and the download is stopped after the
			// lock is released.
			listeners.remove(taskName);
		}

		if (task != null) {
			task.stopDownload();
		}
	}

	Handler mainHandler = new Handler(Looper.getMainLooper());

	@Override
	public void onTaskComplete(final String taskName, final String filePath) {
		// The task stays in the map, so later addListener calls get the result at once and
		// startTask will not download it again.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (tasks) {
					ArrayList<TemplateCacheTask.CacheListener> cacheListeners = listeners
							.get(taskName);

					if (cacheListeners != null) {
						for (CacheListener listener : cacheListeners) {
							listener.onTaskComplete(taskName, filePath);
						}
					}
				}
			}
		});

	}

	@Override
	public void onTaskFailed(final String taskName) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (tasks) {
					// Removing the task and its listeners lets a later startTask retry the same
					// name; listeners are notified before they are removed.
					tasks.remove(taskName);
					ArrayList<TemplateCacheTask.CacheListener> cacheListeners = listeners
							.get(taskName);
					if (cacheListeners != null) {
						for (CacheListener listener : cacheListeners) {
							listener.onTaskFailed(taskName);
						}
					}

					listeners.remove(taskName);
				}
			}
		});

	}

	@Override
	public void onTaskProgress(final String taskName, final int progress, final long size, final int tag) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (tasks) {
					ArrayList<TemplateCacheTask.CacheListener> cacheListeners = listeners
							.get(taskName);
					if (cacheListeners != null) {
						for (CacheListener listener : cacheListeners) {
							listener.onTaskProgress(taskName, progress, size, tag);
						}
					}
				}
			}
		});
	}
}
