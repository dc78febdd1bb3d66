/*
 * Runs a subclass's doInbackground on a shared daemon thread pool, then reports back on the main
 * thread through an optional TaskListener. The subclass stores its result with update, and callers
 * read it with getData inside onPostExecute. execute also keeps a 1-based page counter for paged
 * loads, which subclasses read through getCurrentPage.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 后台任务基类：onPreExecute 在调用线程，doInbackground 在工作线程，onPostExecute 随后投递到主线程。
 */
public abstract class BaseAction {

    private static final int PAGE_SIZE = 15;
    /**
     * The cached pool creates threads on demand and reuses idle ones; daemon threads do not keep
     * the process alive.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "BaseAction");
            t.setDaemon(true);
            return t;
        }
    });

    protected Context context;
    private TaskListener taskListener;
    private Object data;
    private int currentPage = 1;

    public BaseAction(Context context) {
        this.context = context;
    }

    protected abstract void doInbackground();

    public void execute(final boolean isRefresh) {
        currentPage = isRefresh ? 1 : currentPage + 1;
        // Cleared before each run, so a failed run leaves getData null instead of the previous
        // result.
        data = null;
        if (taskListener != null) {
            taskListener.onPreExecute();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    doInbackground();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 加载更多失败时退回原页，下次再取同一页
                        if (data == null && !isRefresh && currentPage > 1) {
                            currentPage--;
                        }
                        if (taskListener != null) {
                            taskListener.onPostExecute();
                        }
                    }
                });
            }
        });
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    public boolean hasNextPage(int receivedCount) {
        // A full page of 15 means more may follow; 14 or fewer ends paging. When the total is an
        // exact multiple of 15, one extra request returns an empty page.
        return receivedCount >= PAGE_SIZE;
    }

    protected void update(Object result) {
        data = result;
    }

    public Object getData() {
        return data;
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener = taskListener;
    }

    public static interface TaskListener {
        void onPreExecute();

        void onPostExecute();
    }
}
