/*
 * Loads bitmaps for ImageViews. It looks first in a map of soft references keyed by full URL, then
 * in a file named after the URL's last segment under mFilePath, and otherwise queues a Task for
 * the single worker thread the constructor starts. The worker downloads tasks in order, caches
 * each result and posts the task to a Handler, whose handleMessage runs the task's callback.
 * Callbacks from getImageCallback check the view's tag, so both show methods set the tag before
 * loading. The worker waits on the runnable's monitor, and loadImageAsyn notifies it after adding
 * a task.
 */
package com.hc.qingcaohe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.hc.qingcaohe.utils.BitmapUtil;
import com.hc.qingcaohe.utils.CONSTANT;
import com.hc.qingcaohe.utils.FileUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AsyncImageLoader {
    /**
     * The garbage collector may clear these values; loadImageAsyn drops an entry whose reference
     * is empty and loads the image again.
     */
    private Map<String, SoftReference<Bitmap>> caches;//内存缓存图片的集合
    private List<Task> taskQueue;//任务集合
    private boolean isRunning = false;//线程运行状态标识
    private static final String TAG = "AsynImageLoader";
    /**
     * Created with no Looper argument, so it binds to the thread that constructs the loader.
     * Callbacks run on that thread, which must have a Looper, such as the main thread.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Task task = (Task) msg.obj;
            task.callback.loadImage(task.path, task.bitmap);//回调接口实现类中的方法
        }

        ;
    };
    private Runnable runnable = new Runnable() {     //异步线程
        @Override
        public void run() {
            while (isRunning) {
                // The queue is a synchronized list shared with callers; only this worker removes
                // tasks.
                while (taskQueue.size() > 0) {

                    // Taking index 0 makes the queue first-in first-out. Tasks added during a
                    // download are picked up by this inner loop without waiting.
                    Task task = taskQueue.remove(0); //移除第一个任务，并返回，执行这个任务。

                    // With readable storage the image is saved under mFilePath and decoded from
                    // that file; otherwise it is decoded straight from the stream.
                    if (HcUtil.isSDCardCanRead()) task.bitmap = getbitmapAndwrite(task.path, mFilePath);
                    else task.bitmap = getbitmap(task.path);
                    // A failed download stores a reference to null, which the next loadImageAsyn
                    // call removes before retrying.
                    caches.put(task.path, new SoftReference<Bitmap>(task.bitmap));//加入内存缓存
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.obj = task;
                        handler.sendMessage(msg);//发送消息，执行handler中的相应方法
                    }

                }
                // The queue is checked again under the lock, so a task queued before wait() is not
                // missed.
                synchronized (this) { //wait 是 Object 的方法，而不是 Thread 的方法，不能直接调用，要再用sychronized加锁才能调用
                    //所以，必须先获得这个对象的锁。Java中规定，调用某个对象的wait,notify或notifyAll方法时，必须先获得该对象的锁。
                    try {
                        // There is no timeout: the thread sleeps until loadImageAsyn calls notify
                        // on the runnable, which is this object inside the anonymous class. An
                        // interrupt is only logged, and the loop goes on.
                        if (taskQueue.isEmpty()) wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    };
    private String mFilePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath()
            + "/.hc/qingcaohe/pic";
    public AsyncImageLoader() {
        // Synchronized wrappers are used because the calling thread and the worker both read and
        // change these collections.
        caches = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
        taskQueue = Collections.synchronizedList(new ArrayList<Task>());
        isRunning = true;
        new Thread(runnable).start();//开启线程、异步
    }

    /**
     * 显示图片
     *
     * @param imageView 目标控件
     * @param path      图片地址
     * @param resId     默认图片资源
     */
    public void showImageAsyn(ImageView imageView, String path, int resId) {

        Bitmap bitmap = null;
        // A path containing http anywhere is used as is; any other path is appended to
        // CONSTANT.Url, so /img/a.png becomes CONSTANT.Url plus /img/a.png. The tag holds the same
        // full URL so the later callback can match it.
        if (path.contains("http")) {
            imageView.setTag(path);
            bitmap = loadImageAsyn(path, getImageCallback(imageView, resId));
        } else {
            imageView.setTag(CONSTANT.Url + path);
            bitmap = loadImageAsyn(CONSTANT.Url + path, getImageCallback(imageView, resId));
        }
        // Null means the image was queued, and the placeholder stays until the callback delivers
        // the result.
        if (bitmap == null) {

            imageView.setImageResource(resId);//有待优化
        } else {

            imageView.setImageBitmap(bitmap);
        }


    }

    /**
     * 展示圆型头像
     *
     * @param imageView 目标控件
     * @param path      图片地址
     * @param resId     默认图片资源
     */
    public void showRoundImageAsyn(ImageView imageView, String path, int resId) {
        Bitmap bitmap = null;
        final ImageCallback callback = getImageCallback(imageView, resId);
        // Wraps the plain callback so a downloaded bitmap is rounded before the tag check, while
        // null still shows the placeholder. The cache keeps the unrounded bitmap.
        ImageCallback roundCallback = new ImageCallback() {
            @Override
            public void loadImage(String p, Bitmap b) {
                callback.loadImage(p, b == null ? null : BitmapUtil.toRoundBitmap(b));
            }
        };
        if (path.contains("http")) {
            imageView.setTag(path);
            bitmap = loadImageAsyn(path, roundCallback);
        } else {
            // Relative paths here get a fixed host prefix instead of CONSTANT.Url.
            imageView.setTag("http://www.imagehost.example" + path);
            bitmap = loadImageAsyn("http://www.imagehost.example" + path, roundCallback);
        }
        if (bitmap == null) {
            imageView.setImageResource(resId);//有待优化

        } else {

            // Cached images are rounded here; an image that arrives later is rounded by the
            // callback.
            bitmap = BitmapUtil.toRoundBitmap(bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }


    /**
     * 加载图片
     *
     * @param path         URL地址
     * @param imageCallback 回调接口
     * @return 先在缓存中找，没有则在硬盘中，再没有则异步执行，等有了再执行回调接口中的方法。
     */
    public Bitmap loadImageAsyn(String path, ImageCallback imageCallback) {
        Bitmap bitmap;
        // Only the last path segment names the disk file, so URLs ending in the same segment share
        // one file, while the memory cache uses the full path.
        String entryName = getStrFileLast(path, "/");
        File pic = new File(mFilePath + "/" + entryName);
        Log.e("ssss", pic.toString());
        if (caches.containsKey(path)) {
            SoftReference<Bitmap> rf = caches.get(path);
            bitmap = rf.get();
            if (bitmap != null) {
                return bitmap;// 缓存中有直接返回
            } else {
                caches.remove(path);
            }
        }
        if (pic.exists()) {
            bitmap = null;
            try {
                bitmap = BitmapFactory.decodeFile(pic.getCanonicalPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (bitmap != null) {

                caches.put(path, new SoftReference<Bitmap>(bitmap));//添加到内存缓存queue中
                return bitmap;// SD卡中有直接返回
            } else {
                // A file that exists but does not decode is fetched again through the queue.
                Task task = new Task();
                task.path = path;
                task.callback = imageCallback;
                // Task.equals compares paths, so a second request for a path still waiting in the
                // queue is dropped along with its callback. A task the worker has already taken is
                // no longer queued, so the same path can be queued again.
                if (!taskQueue.contains(task)) {
                    taskQueue.add(task);
                    // notify must be called while holding the runnable's monitor, the same object
                    // the worker waits on.
                    synchronized (runnable) {
                        runnable.notify();
                    }
                }
            }
        } else {//缓存和sd卡中都没有，则开启异步线程下载图片。线程回调执行显示
            Task task = new Task();
            task.path = path;
            task.callback = imageCallback;
            if (!taskQueue.contains(task)) {
                taskQueue.add(task);
                synchronized (runnable) {
                    runnable.notify();//喊线程干活，解除锁定
                }
            }
        }
        return null;
    }

    /**
     * 显示图片的方法
     *
     * @param imageView 目标控件
     * @param resId     默认图片资源
     * @return 回调接口
     */
    public ImageCallback getImageCallback(final ImageView imageView, final int resId) {

        return new ImageCallback() {

            @Override
            public void loadImage(String path, Bitmap bitmap) {
                Object urlObject = imageView.getTag();
                // Views may be reused; only a view whose tag still equals this path gets the
                // bitmap or the placeholder, and others are left as they are.
                if (urlObject != null && path.equals(urlObject.toString())) {
                    // 控件可能被复用，只有tag与地址一致时才显示

                    if (bitmap != null)
                        imageView.setImageBitmap(bitmap);
                    else
                        imageView.setImageResource(resId);//有待优化
                }
            }
        };
    }

    /**
     * 取图片名
     *
     * @param uri
     * @return
     */
    public static String getStrFileLast(String uri, String str) {

        // Keeps the text from the last separator on, separator included, and strips the rowkey
        // query marker; for example, x/queryresource?rowkey=abc gives /abc. Input without the
        // separator comes back unchanged.
        if ((uri.lastIndexOf(str)) != -1) {
            uri = uri.substring(uri.lastIndexOf(str), uri.length());
            uri = uri.replace("queryresource?rowkey=", "");
            uri = uri.replace("queryresource?rowkey","");
            return uri;
        } else return uri;
    }
    /**
     * 回调接口
     */
    public interface ImageCallback {
        public abstract void loadImage(String path, Bitmap bitmap);
    }

    class Task {
        Bitmap bitmap;
        String path;
        ImageCallback callback;

        /**
         * Equality uses only path, never bitmap or callback, and null paths compare unequal.
         */
        @Override
        public boolean equals(Object o) {
            Task task = (Task) o;
            if (task == null || task.path == null || path == null)
                return false;
            return task.path.equals(path);
        }
    }

    /**
     * Streams the response into fPach plus the URL's last segment, creating the directory if
     * needed, then decodes the saved file. Any IOException, including an error status raised by
     * getInputStream, yields null.
     */
    public Bitmap getbitmapAndwrite(String imageUri, String fPach) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        BufferedOutputStream bos = null;
        try {
            URL myFileUrl = new URL(imageUri);
            conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            String pic_path = getStrFileLast(imageUri, "/");
            is = conn.getInputStream();

            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            File pathFile = new File(fPach);
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
//-----------------------本地写入相关操作
            File cacheFile = new File(fPach + "/" + pic_path);

            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
            }
            bos = new BufferedOutputStream(
                    new FileOutputStream(cacheFile));

            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) > 0) {
                bos.write(buf, 0, len);
            }
            // Closing the output stream flushes its buffer to the file before decodeFile reads it.
            // The quiet closes in finally cover the early-exit paths.
            is.close();
            isr.close();
            bos.close();
            bitmap = BitmapFactory.decodeFile(cacheFile.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(is);
            FileUtil.closeQuietly(bos);
            if (conn != null) conn.disconnect();
        }
        return bitmap;

    }
    /**
     * Decodes the response directly without saving it, returning null on an IOException or data
     * that does not decode.
     */
    public Bitmap getbitmap(String imageUri) {
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            URL myFileUrl = new URL(imageUri);
            conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();

            is = conn.getInputStream();

            InputStreamReader isr = new InputStreamReader(is, "UTF-8");
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtil.closeQuietly(is);
            if (conn != null) conn.disconnect();
        }
        return bitmap;

    }

}
