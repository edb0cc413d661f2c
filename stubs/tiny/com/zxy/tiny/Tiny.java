package com.zxy.tiny;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileWithBitmapCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for Tiny (not served): compresses an image (a Bitmap or an image file) into a JPEG
 * file off the main thread and reports the file and the compressed bitmap on the main thread:
 * {@code Tiny.getInstance().source(bitmapOrFile).asFile().withOptions(options).compress(callback)}.
 * The image is scaled down so that its longer side is at most {@link FileCompressOptions#maxSide},
 * then written at {@link FileCompressOptions#quality}; when {@link FileCompressOptions#size} (KB)
 * is set, the quality is lowered step by step until the file fits.
 */
public final class Tiny {
    private static final Tiny INSTANCE = new Tiny();

    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "tiny-compress");
        t.setDaemon(true);
        return t;
    });
    private Application application;

    private Tiny() {
    }

    public static Tiny getInstance() {
        return INSTANCE;
    }

    /** Must be called once (from Application.onCreate) before compressing: output goes to its cache dir. */
    public void init(Application application) {
        this.application = application;
    }

    public Source source(Bitmap bitmap) {
        return new Source(bitmap, null);
    }

    public Source source(File file) {
        return new Source(null, file);
    }

    /** Options of a compression into a file. */
    public static class FileCompressOptions {
        /** JPEG quality, 0..100. */
        public int quality = 76;
        /** Longest side of the output in pixels (larger images are scaled down). */
        public int maxSide = 1280;
        /** Maximum file size in KB; 0 means no limit. */
        public float size = 0;
        /** Output path; null writes a new file in the cache directory. */
        public String outfile;
    }

    /** What to compress. */
    public final class Source {
        private final Bitmap bitmap;
        private final File file;

        private Source(Bitmap bitmap, File file) {
            this.bitmap = bitmap;
            this.file = file;
        }

        public FileCompressor asFile() {
            return new FileCompressor(this);
        }
    }

    /** A compression of one source into a file. */
    public final class FileCompressor {
        private final Source source;
        private FileCompressOptions options = new FileCompressOptions();

        private FileCompressor(Source source) {
            this.source = source;
        }

        public FileCompressor withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(FileWithBitmapCallback callback) {
            executor.execute(() -> {
                try {
                    File out = compressNow(source, options);
                    Bitmap result = BitmapFactory.decodeFile(out.getAbsolutePath());
                    new Handler(Looper.getMainLooper()).post(() -> callback.callback(true, result, out.getAbsolutePath(), null));
                } catch (Throwable t) {
                    new Handler(Looper.getMainLooper()).post(() -> callback.callback(false, null, null, t));
                }
            });
        }
    }

    private File compressNow(Source source, FileCompressOptions options) throws IOException {
        if (application == null) {
            throw new IllegalStateException("Tiny.getInstance().init(application) was not called");
        }
        Bitmap in = source.bitmap;
        if (in == null && source.file != null) {
            in = BitmapFactory.decodeFile(source.file.getAbsolutePath());
        }
        if (in == null) {
            throw new IOException("no image to compress" + (source.file != null ? ": " + source.file : ""));
        }
        Bitmap scaled = in;
        int longer = Math.max(in.getWidth(), in.getHeight());
        if (options.maxSide > 0 && longer > options.maxSide) {
            float ratio = options.maxSide / (float) longer;
            scaled = Bitmap.createScaledBitmap(in, Math.max(1, Math.round(in.getWidth() * ratio)),
                    Math.max(1, Math.round(in.getHeight() * ratio)), true);
        }
        int quality = Math.max(0, Math.min(100, options.quality));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (options.size > 0 && bytes.size() > options.size * 1024 && quality > 10) {
            quality -= 10;
            bytes.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out;
        if (options.outfile != null) {
            out = new File(options.outfile);
        } else {
            File dir = new File(application.getCacheDir(), "tiny");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            out = new File(dir, "tiny-" + System.currentTimeMillis() + "-" + System.nanoTime() % 100000 + ".jpg");
        }
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bytes.writeTo(fos);
        }
        if (scaled != in) {
            scaled.recycle();
        }
        return out;
    }
}
