/*
 * Static helpers for file paths and file I/O, bitmap effects, loading native libraries and
 * querying MediaStore images. The image helpers cover a mirrored reflection, circular crops with
 * an optional border ring, a two-pass separable blur, a centre crop and a downsampled decode.
 * programStart must run first: it stores the Context that copyAssetLib needs and sets
 * BACKUP_LIB_FILE_PATH, which loadLibrary and copySoFile build on. loadLibrary tries the system
 * loader, then copies lib<name>.so from the assets "lib" folder into that directory and loads it
 * by full path. Most methods log failures through JDBLog and return false, 0, "" or null instead
 * of throwing.
 */
package com.sytalia.jyxca.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.file.QFile;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state lives in static fields shared by every caller, and only copyAssetLib is synchronized,
 * so programStart should complete before other threads use the library-loading methods.
 */
public class Util4File {

    /**
     * Set only by programStart; copyAssetLib returns false while it is null, so the asset fallback
     * in loadLibrary cannot copy anything until programStart has run.
     */
    private static Context mContext;

    /**
     * Read by getAnrTraces, which returns null when no file exists at this path.
     */
    public static final String ANR_FILE_PATH = "/data/anr/traces.txt";
    // ASSET 库文件存放路径
    public static final String ASSET_LIB_FILE_PATH = "lib";
    /**
     * Passed to getDataDir as the directory name, so the backup directory sits beside the app's
     * files directory rather than inside it.
     */
    public static final String BACKUP_LIB_FILE_NAME = "backuplib";
    /** 备份的so文件存放路径 */
    public static String BACKUP_LIB_FILE_PATH = "";

    /**
     * Order matters: the context is stored and the backup path computed before the optional
     * cleanup, because delFolder needs the computed path.
     */
    public static void programStart(Context ctx) {
        mContext = ctx;
        SharedPreferences tmpsp = mContext.getSharedPreferences("JDB", Context.MODE_PRIVATE);
        BACKUP_LIB_FILE_PATH = getDataDir(ctx, BACKUP_LIB_FILE_NAME);
        // Only the presence of the key in the "JDB" preferences is tested, not its value. When it
        // is present, previously copied .so files are removed, so the next loadLibrary fallback
        // copies fresh ones from assets.
        if (tmpsp.contains("KEY.FIRST.INIT.SCANNERDB")) {
            Util4File.delFolder(BACKUP_LIB_FILE_PATH);
        }
    }

    /**
     * Returns true only when this call created the directory. An existing path, a null or blank
     * path and any exception all return false, so false does not by itself mean the directory is
     * missing.
     */
    public static boolean mkDirs(String path) { // 创建目录
        boolean created = false;
        if (path == null || path.trim().length() == 0) {
            return created;
        }
        File file = null;
        try {
            file = new File(path);
            // An existing path counts as "not created" even if it is a regular file rather than a
            // directory.
            if (file.exists()) {
                return created;
            }
            created = file.mkdirs();
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
        return created;
    }

    /**
     * 取得文件的字节数
     * 
     * @param file
     * @return
     */
    public static long getFileSize(String file) {
        // Zero is returned for null or empty input, a missing path, a directory and any exception,
        // so callers cannot tell an empty file from a failure.
        long length = 0;
        if (file == null || file.length() == 0) {
            return length;
        }
        try {
            QFile f = new QFile(file);
            if (f != null && f.exists() && f.isFile()) {
                length = f.length();
            }
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
        return length;
    }

    /**
     * 取得文件所在目录的路径
     * 
     * @param filePath
     * @return 以"/"结尾
     */
    public static String getFileParentPath(String filePath) {
        if (filePath != null) {
            try {
                // Requiring p > 0 means a path whose only slash is at index 0 yields "": "/a.txt"
                // gives "", while "dir/sub/a.txt" gives "dir/sub/".
                int p = filePath.lastIndexOf("/");
                if (p > 0) {
                    return filePath.substring(0, p + 1);
                }
            } catch (Exception e) {
                JDBLog.detailException(e);
            }
        }
        return "";
    }

    /**
     * 取得文件名不含后缀的文件名
     * 
     * @param filePath
     * @return
     */
    public static String getFilePathName(String filePath) {
        if (filePath != null) {
            // Trace: "/sd/x/song.mp3" has its last slash at 5, so s becomes "song.mp3", q is 4 and
            // the result is "song". A path ending in "/" returns "", and a name with no slash is
            // used whole.
            int p = filePath.lastIndexOf("/");
            if (p < filePath.length() - 1) {
                String s = filePath.substring(p + 1);
                int q = s.lastIndexOf(".");
                // Requiring q > 0 keeps a leading dot: ".nomedia" is returned unchanged instead of
                // becoming "".
                if (q > 0) {
                    s = s.substring(0, q);
                }
                return s;
            }
        }
        return "";
    }

    /**
     * 取得文件所在目录的路径
     * 
     * @param filePath
     * @return
     */
    public static String getParentPathName(String filePath) {
        if (filePath != null) {
            // Unlike getFileParentPath there is no p > 0 test: "/a.txt" gives "/", a name with no
            // slash gives "" via substring(0, 0), and a path already ending in "/" also gives "".
            int p = filePath.lastIndexOf("/");
            if (p < filePath.length() - 1) {
                return filePath.substring(0, p + 1);
            }
        }
        return "";
    }

    /**
     * save file
     * 
     * @param fileName
     *            file path(with file name)
     * @param content
     *            file content
     * @return whether save success
     */
    public static boolean saveFile(String fileName, String content) {
        // getBytes() without an argument encodes with the platform default charset.
        if (Util4Common.isTextEmpty(fileName) || content == null) {
            return false;
        }
        return saveFile(fileName, content.getBytes());
    }

    /**
     * save file
     * 
     * @param fileName
     *            file path(with file name)
     * @param bytesContent
     *            file content
     * @return whether save success
     */
    public static boolean saveFile(String fileName, byte[] bytesContent) {
        // Any existing file is removed first. A failed delete or createNewFile is only logged, and
        // the write below still runs, because FileOutputStream creates or truncates the file
        // itself.
        if (Util4Common.isTextEmpty(fileName) || bytesContent == null) {
            return false;
        }
        // 先删除原文件
        QFile file = new QFile(fileName);
        try {
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
        try {
            file.createNewFile();
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
        return saveFile(file, bytesContent);
    }

    /**
     * Returns true once write has returned without throwing. Errors, including OutOfMemoryError,
     * are logged and give false. The stream is closed in finally on every path.
     */
    private static boolean saveFile(QFile file, byte[] bytesContent) {
        if (file == null || bytesContent == null) {
            return false;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file.getFile());
            outputStream.write(bytesContent);
            return true;
        } catch (FileNotFoundException e) {
            JDBLog.detailException(e);
        } catch (Error e) {
            JDBLog.detailException(e);
        } catch (Exception e) {
            JDBLog.detailException(e);
        } finally {
            CloseUtil.close(outputStream);
        }
        return false;
    }

    /**
     * read file to bytes
     * 
     * @param filePath
     * @return byte[]
     */
    public static byte[] file2Bytes(String filePath) {
        // Returns null for an empty path, a missing file or any error. The buffer is sized from
        // available() and filled by a single read call.
        if (Util4Common.isTextEmpty(filePath)) {
            return null;
        }
        QFile f = new QFile(filePath);
        if (!f.exists()) {
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(f.getFile());
            int length = inputStream.available();
            byte[] bytes = new byte[length];
            inputStream.read(bytes);
            return bytes;
        } catch (FileNotFoundException e) {
            JDBLog.detailException(e);
        } catch (Error e) {
            JDBLog.detailException(e);
        } catch (Exception e) {
            JDBLog.detailException(e);
        } finally {
            CloseUtil.close(inputStream);
        }
        return null;
    }

    /**
     * 删除文件夹内的所有文件（不递归）
     * 
     * @param dir
     */
    public static void clearFolderFile(String dir) { // 删除文件夹内容
        // Only direct entries of dir are passed to delete, with no recursion into subdirectories;
        // deleteDirectory is the recursive variant. A null, empty, missing or non-directory path
        // returns without doing anything.
        if (dir == null || dir.length() == 0) {
            return;
        }
        try {
            QFile cacheDir = new QFile(dir);
            if (cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory()) {
                return;
            }
            QFile[] files = cacheDir.listFiles();
            if (files == null || files.length < 1) {
                return;
            }
            for (int i = 0; i < files.length; i++) {
                if (files[i] == null || !files[i].exists()) {
                    continue;
                }
                files[i].delete();
            }
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
    }

    /**
     * 删除文件夹，连同自身的文件夹也删除
     * 
     * @param folderPath
     */
    public static void delFolder(String folderPath) {
        // Contents are cleared before the folder itself is deleted, since the folder delete is
        // attempted on what remains; any failure is logged and not reported.
        try {
            clearFolderFile(folderPath); // 删除完里面所有内容
            QFile myFilePath = new QFile(folderPath);
            myFilePath.delete(); // 删除空文件夹
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
    }

    /**
     * 序号自增加，防止同名文件覆盖（如果不存在，返回原文件名）
     * 
     * @param path
     * @param fileName
     * @return
     */
    public static String getUnRepeatingNameInFile(String path, String fileName) {
        // path is concatenated directly with fileName, so it must already end with a separator
        // (see addPathEndSeparator). Only a name is returned, never a full path.
        if (path == null || path.length() == 0 || fileName == null || fileName.length() == 0) {
            return fileName;
        }
        try {
            QFile tempFile = new QFile(path + fileName);
            boolean exists = tempFile.exists();
            if (exists) { // 同名文件存在
                // The split uses the last dot: with "a.mp3" and "a(1).mp3" both present the result
                // is "a(2).mp3", "x.tar.gz" becomes "x.tar(1).gz", and "readme" becomes
                // "readme(1)".
                int ind = fileName.lastIndexOf(".");
                String name = ind == -1 ? fileName : fileName.substring(0, ind);
                String postFix = ind == -1 ? "" : fileName.substring(ind);

                int i = 0;
                String result = fileName;
                // The counter restarts at 1 on every call and probes one name per step, so a
                // folder with n existing copies costs n existence checks.
                while (exists) {
                    i++;
                    result = name + "(" + i + ")" + postFix;
                    tempFile = new QFile(path + result);
                    exists = tempFile.exists();
                }
                fileName = result;
            }
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
        return fileName;
    }

    /**
     * 转换文件夹中的原扩展名为新扩展名
     * 
     * @param dir
     * @param oldExtension
     *            ".mp3"
     * @param newExtension
     *            "" 或 "." or ".tmp"
     */
    public static void changeFolderFileExtension(String dir, String oldExtension, String newExtension) {
        // A null newExtension is treated as "", which strips the old extension. Only direct
        // entries of dir are renamed, and renameTo's result is not checked.
        if (dir == null || oldExtension == null || dir.length() == 0 || oldExtension.length() == 0) {
            return;
        }
        try {
            if (newExtension == null) {
                newExtension = "";
            }
            QFile cacheDir = new QFile(dir);
            if (cacheDir == null || !cacheDir.exists() || !cacheDir.isDirectory()) {
                return;
            }
            QFile[] files = cacheDir.listFiles();
            if (files == null) {
                return;
            }
            for (int i = 0; i < files.length; i++) { // 依次修改文件夹中文件的扩展名
                if (files[i] == null || !files[i].exists()) {
                    continue;
                }
                String path = files[i].getPath();
                // The match is on the full path string, so oldExtension should include its dot:
                // with ".mp3" to ".tmp", "/d/a.mp3" becomes "/d/a.tmp", while "/d/amp3" does not
                // match.
                if (path == null || !path.endsWith(oldExtension)) {
                    continue;
                }
                String newPath = path.substring(0, path.length() - oldExtension.length()) + newExtension;
                files[i].renameTo(new QFile(newPath));
            }
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
    }

    /**
     * 获得URL中fileName
     * 
     * @param url
     * @return
     */
    public static String getFileNameForUrl(String url) {
        // Everything after the last '/' is returned, including any query string; a string without
        // '/' is returned whole and null returns null.
        return url != null ? url.substring(url.lastIndexOf("/") + 1) : null;
    }

    /**
     * 获取图片的key(url没有host部分的)
     * 
     * @param url
     *            http://127.0.0.1:8080/mediafile/MCImage.do?geoTag=ios-iphone
     * @return url没有host部分的 /mediafile/MCImage.do?geoTag=ios-iphone
     */
    public static String getImageFileNameForUrl(String url) {
        // The input is returned unchanged when it cannot be parsed as a URL.
        String key = url;
        try {
            URL turl = new URL(url);
            String host = null;
            if (turl != null) {
                host = turl.getHost();
            }
            if (host != null) {
                key = url.replace(host, "");
            }
        } catch (MalformedURLException e) {
            JDBLog.detailException(e);
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
        return key;
    }

    /**
     * 获得URL类别类型，如.jpg
     * 
     * @param url
     * @return The file type,if it is ".jpg": the result is ".jpg"
     */
    public static String getUrlType(String url) {
        String type = "";
        int sign = url.lastIndexOf(".");
        if (sign > 0) {
            type = url.substring(sign);
            int t = type.indexOf("?");
            if (t > 1) {
                type = type.substring(0, t);
            }
        }
        return type;
    }

    /**
     * Creates a reflection image by making use of Matrix, Bitmap, Canvas
     * 
     * @param originalImage
     *            - Bitmap
     * @param ratioHeight
     *            - How much height we would like to reflect
     * @param startTransparency
     *            - alpha(透明属性)值，从0到255，最低为完全透明，最高为完全不透明。
     * @param endTransparency
     *            - alpha(透明属性)值，从0到255，最低为完全透明，最高为完全不透明。
     * @param reflectionGap
     *            - The gap between an original image and its reflection
     * @return - Bitmap
     */
    public static Bitmap createReflectionImageWithOrigin(Bitmap originalImage, int ratioHeight, int startTransparency, int endTransparency,
            int reflectionGap) {
        // Trace with a 100x200 image, ratioHeight 80 and gap 4: the bottom 80 rows are flipped,
        // and the output is 100x284. The original occupies rows 0..200, the gap 200..204 and the
        // reflection 204..284.
        final int width = originalImage.getWidth();
        final int height = originalImage.getHeight();
        // The reflected strip is capped at the image height, so the output is at most twice as
        // tall as the input plus the gap.
        if (ratioHeight > height) {
            ratioHeight = height;
        }
        // When both transparencies are equal, the DST_IN fade pass is skipped and the reflection
        // keeps only the tint from shader1.
        final boolean hasAlphaGradient = startTransparency != endTransparency;

        final Matrix matrix = new Matrix();
        // A y scale of -1 mirrors the strip vertically, so the row nearest the original's bottom
        // edge appears at the top of the reflection.
        matrix.preScale(1, -1);

        Bitmap reflectionImage = Bitmap.createBitmap(originalImage, 0, height - ratioHeight, width, ratioHeight, matrix, false);

        // The output holds the original, the gap and the reflection.
        Bitmap tempBitmap = Bitmap.createBitmap(width, height + reflectionGap + ratioHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(tempBitmap);
        canvas.drawBitmap(originalImage, 0F, 0F, null);

        Paint deafaultPaint = new Paint();
        deafaultPaint.setDither(true);
        // The gap is filled with a default Paint, whose colour is opaque black.
        canvas.drawRect(0, height, width, height + reflectionGap, deafaultPaint);
        // 给反射图设置背景色
        Paint alphapaint = new Paint();
        // The gradient runs from the top of the reflection to the bottom of the output. The same
        // paint first draws the reflection bitmap and then a rectangle over it, so the gradient
        // colour lies on top of the flipped pixels.
        LinearGradient shader1 = new LinearGradient(0, height + reflectionGap, 0, tempBitmap.getHeight(), 0x17000000, 0xCD000000,
                Shader.TileMode.CLAMP);
        // 垂直渐变从起点渐变至终点，指定开始Y向坐标，结束Y向坐标，起始颜色，终点颜色，TileMode
        alphapaint.setShader(shader1);
        alphapaint.setDither(true);
        canvas.drawBitmap(reflectionImage, 0.0F, height + reflectionGap, alphapaint);
        
        canvas.drawRect(0, height + reflectionGap, width, tempBitmap.getHeight(), alphapaint);

        if (hasAlphaGradient) {// 如果透明度有变化
            Paint paint = new Paint();
            // The fade begins at the original's height, so it covers the gap as well as the
            // reflection. Each transparency is meant to be 0..255; the shift places it in the
            // alpha byte, for example 128 << 24 gives 0x80000000.
            LinearGradient shader2 = new LinearGradient(0, originalImage.getHeight(), 0, tempBitmap.getHeight(),
                    startTransparency << 24, endTransparency << 24, Shader.TileMode.CLAMP);
            // 垂直渐变从起点渐变至终点，指定开始Y向坐标，结束Y向坐标，起始颜色，终点颜色，TileMode
            paint.setShader(shader2);
            // 设置透明度模式
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // DST_IN keeps the pixels already drawn but scales their alpha by the shader's alpha,
            // so the region fades from startTransparency to endTransparency.
            canvas.drawRect(0, height, width, tempBitmap.getHeight(), paint);

        }
        return tempBitmap;
    }

    /**
     * 转换成圆形图片
     * 
     * @param bitmap
     * @return
     */
    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The white circle acts as a mask, and SRC_IN then keeps the bitmap only where that circle
        // is opaque. For a 100x60 input the circle is centred at (50,30) with radius 30, and
        // everything outside it stays transparent.
        final Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(outputBitmap);
        final int srcWidth = bitmap.getWidth();
        final int srcHeight = bitmap.getHeight();
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, srcWidth, srcHeight);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(android.graphics.Color.WHITE);
        canvas.drawCircle(srcWidth / 2, srcHeight / 2, Math.min(srcWidth, srcHeight) / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return outputBitmap;
    }

    /**
     * 转换成圆形图片，带边
     * 
     * @param bitmap
     * @param delataBoardRadius
     *            板带大小
     * @param boardColor
     *            边框颜色
     * @return
     */
    public static Bitmap getCircleWithBoardBitmap(Bitmap bitmap, int delataBoardRadius, int boardColor, int w, int h) {
        // Both w and h must be positive: the source is centre-cropped to w x h first, and null is
        // returned when either is not positive or the crop fails.
        if (bitmap == null) {
            return null;
        }
        Bitmap outputBitmap = null;
        try {
            final long startTime = System.currentTimeMillis();
            Bitmap scaleBmp = null;
            if (w > 0 && h > 0) {
                scaleBmp = Util4File.cutCenterBitmap(bitmap, w, h);
            }
            if (scaleBmp == null) {
                return null;
            }

            outputBitmap = Bitmap.createBitmap(scaleBmp.getWidth(), scaleBmp.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(outputBitmap);
            final int srcWidth = scaleBmp.getWidth();
            final int srcHeight = scaleBmp.getHeight();
            final Paint paint = new Paint();
            // The image is copied only inside a rectangle inset by the border width, because the
            // inner circle never reaches beyond that inset.
            final Rect rect = new Rect(delataBoardRadius, delataBoardRadius, srcWidth - delataBoardRadius, srcHeight - delataBoardRadius);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(boardColor);
            paint.setDither(true);
            // Trace for 100x100 with a border of 5: the masked image fills a circle of radius 45.
            // DST_OVER then paints a radius-50 circle only behind existing pixels, leaving a
            // 5-pixel ring in boardColor.
            canvas.drawCircle(srcWidth / 2, srcHeight / 2, Math.min(srcWidth, srcHeight) / 2 - delataBoardRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(scaleBmp, rect, rect, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            canvas.drawCircle(srcWidth / 2, srcHeight / 2, Math.min(srcWidth, srcHeight) / 2, paint);
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
        return outputBitmap;
    }

    /**
     * 转换成圆形图片，带边
     * 
     * @param bitmap
     * @param delataBoardRadius
     *            板带大小
     * @param boardColor
     *            边框颜色
     * @return
     */
    public static Bitmap getCircleWithBoardBitmap(Bitmap bitmap, int delataBoardRadius, int boardColor) {
        // Same layout as the scaling overload but at the bitmap's own size. The mask circle is
        // drawn in black, and boardColor is applied only to the outer circle drawn behind with
        // DST_OVER.
        if (bitmap == null) {
            return null;
        }
        Bitmap outputBitmap = null;
        try {
            final long startTime = System.currentTimeMillis();

            outputBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(outputBitmap);
            final int srcWidth = bitmap.getWidth();
            final int srcHeight = bitmap.getHeight();
            final Paint paint = new Paint();
            final Rect rect = new Rect(delataBoardRadius, delataBoardRadius, srcWidth - delataBoardRadius, srcHeight - delataBoardRadius);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(android.graphics.Color.BLACK);
            paint.setDither(true);
            canvas.drawCircle(srcWidth / 2, srcHeight / 2, Math.min(srcWidth, srcHeight) / 2 - delataBoardRadius, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
            paint.setColor(boardColor);
            canvas.drawCircle(srcWidth / 2, srcHeight / 2, Math.min(srcWidth, srcHeight) / 2, paint);
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
        return outputBitmap;
    }

    /**
     * 获取模糊后的Bitmap<br>
     * 该方法实现了2D高斯模糊滤镜(2D-Gaussian Blur Filter)<br>
     * 该算法不会改变Bitmap的色相、饱和度、色阶(只降低亮度)<br>
     * 该算法会自动识别DPI<br>
     * 
     * 
     * @param bitmap
     *            Bitmap对象不允许为空且必须有效
     * @param x
     *            起始位置的x坐标
     * @param y
     *            起始位置的y坐标
     * @param width
     *            裁剪区域宽度(会根据DPI进行自适应缩放)
     * @param height
     *            裁剪区域高度(会根据DPI进行自适应缩放)
     * @return 输出Bitmap对象是已经过优化且经过裁剪的图像
     */
    public static Bitmap getGuassianBlurBitmapOptimized(Bitmap bitmap, int x, int y, int width, int height, boolean hasSemitransparentBlack) {
        // The 0.8 factor is used only when hasSemitransparentBlack is true; otherwise the blur
        // leaves brightness as the kernel produces it.
        return getGuassianBlurBitmapOptimizedWithAlpha(bitmap, x, y, width, height, hasSemitransparentBlack, 0.8f);
    }

    /**
     * 获取模糊后的Bitmap<br>
     * 该方法实现了2D高斯模糊滤镜(2D-Gaussian Blur Filter)<br>
     * 该算法不会改变Bitmap的色相、饱和度、色阶(只降低亮度)<br>
     * 该算法会自动识别DPI<br>
     * 
     * 
     * @param bitmap
     *            Bitmap对象不允许为空且必须有效
     * @param x
     *            起始位置的x坐标
     * @param y
     *            起始位置的y坐标
     * @param width
     *            裁剪区域宽度(会根据DPI进行自适应缩放)
     * @param height
     *            裁剪区域高度(会根据DPI进行自适应缩放)
     * @return 输出Bitmap对象是已经过优化且经过裁剪的图像
     */
    public static Bitmap getGuassianBlurBitmapOptimizedWithAlpha(Bitmap bitmap, int x, int y, int width, int height, boolean hasSemitransparentBlack,
            float alpha) {
        Bitmap outputBitmap = null;
        try {
            // 先检测参数合法性，不合法的话抛出异常并记录错误的参数
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IllegalArgumentException("Bitmap is invliad!");
            }
            if (x < 0 || y < 0 || width <= 0 || height <= 0 || x + width > bitmap.getWidth() || y + height > bitmap.getHeight()) {
                throw new IllegalArgumentException("One or more bitmap parameters are invliad!");
            }

            // 根据DPI取不同的方案
            final boolean isGreaterThanHDPI = JDBUtil.getDPI() > 240;
            Bitmap srcBitmap;
            float[] factor;
            if (isGreaterThanHDPI) {
                // 使用19*1邻域，不进行降采样
                srcBitmap = bitmap;
                factor = new float[] { 0.000003814697265625f, 0.0000686645507812500f, 0.000583648681640625f, 0.00311279296875000f, 0.0116729736328125f,
                        0.0326843261718750f, 0.0708160400390625f, 0.121398925781250f, 0.166923522949219f, 0.185470581054688f, 0.166923522949219f,
                        0.121398925781250f, 0.0708160400390625f, 0.0326843261718750f, 0.0116729736328125f, 0.00311279296875000f, 0.000583648681640625f,
                        0.0000686645507812500f, 0.000003814697265625f };
            } else {
                // 使用5*1邻域，并对原图像进行2X降采样
                int sampleFactor = 2;
                width  = width  / sampleFactor;
                height = height / sampleFactor;
                x = x / sampleFactor;
                y = y / sampleFactor;
                srcBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()  / sampleFactor, bitmap.getHeight() / sampleFactor, true);
                factor = new float[] { 0.0625f, 0.25f, 0.375f, 0.25f, 0.0625f };
            }
            
            JDBLog.d("DPI=" + JDBUtil.getDPI());
            
            outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            // 进行图像处理
            final int sampleRadius = factor.length / 2; // 邻域的范围
            int sampleColor = 0x00; // 加权累加得到的点的色值
            int newk = 0x00;
            int i = 0, j = 0, k = 0, index = 0, factorIndex = 0;
            final int[] pixels = new int[width * height * 4];

            // 先做一遍横向的模糊
            for (j = y; j < y + height; j++) {
                for (i = x; i < x + width; i++) {
                    // 在目标点的左右增加sampleRadius个采样点，越界的采样点使用镜面反射机制填充
                    sampleColor = 0x00;
                    // 目标点像素在pixels中的坐标
                    index = (j - y) * width + (i - x);
                    // Sampling stays inside the requested region. Taps that fall outside it are
                    // mirrored around the target pixel itself: with i = x and k = x - 2, the tap
                    // reads x + 2.
                    for (k = i - sampleRadius; k <= i + sampleRadius; k++) { // 左右各扩展sampleRadius个像素
                        newk = k;
                        if (k < x || k >= x + width) {
                            newk = 2 * i - k;
                        }
                        // 按邻域系数对采样点的各分量加权后累加
                        factorIndex = k - i + sampleRadius;
                        // Packed ints are summed directly. For the 5-tap kernel the weights add up
                        // to exactly 1, and each scaled channel is truncated, so every channel's
                        // total stays at most 255 and cannot carry into the next byte.
                        sampleColor += adjustARGB8888Luminance(srcBitmap.getPixel(newk, j), factor[factorIndex], false);
                    }
                    pixels[index] = sampleColor;
                }
            }
            // 先把模糊的横向像素输出到输出bitmap上
            outputBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            // 再做一遍纵向的模糊
            for (j = 0; j < height; j++) {
                for (i = 0; i < width; i++) {
                    // 在目标点的上下增加sampleRadius个采样点，越界的采样点使用镜面反射机制填充
                    sampleColor = 0x00;
                    // 目标点像素在pixels中的坐标
                    index = j * width + i;
                    for (k = j - sampleRadius; k <= j + sampleRadius; k++) { // 上下各扩展sampleRadius个像素
                        newk = k;
                        // The same mirroring as in the horizontal pass, now around row j within
                        // 0..height.
                        if (k < 0 || k >= height) {
                            newk = 2 * j - k;
                        }
                        // 按邻域系数对采样点的各分量加权后累加
                        factorIndex = k - j + sampleRadius;
                        sampleColor += adjustARGB8888Luminance(outputBitmap.getPixel(i, newk), factor[factorIndex], false);
                    }
                    if (hasSemitransparentBlack) {
                        // With isAlphaIgnored true only RGB is scaled. For example, 0xFF804020 at
                        // 0.8 keeps alpha 255 and becomes R 102, G 51, B 25, which darkens the
                        // pixel toward black.
                        pixels[index] = adjustARGB8888Luminance(sampleColor, alpha, true);
                    } else {
                        pixels[index] = sampleColor;
                    }
                }
            }
            // 最后把模糊的像素输出到输出bitmap上
            outputBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        } catch (Exception e) {
            JDBLog.detailException("GuassianBlur", e);
        }
        return outputBitmap;
    }

    /**
     * 按中心点进行切割
     * 
     * @param bm
     * @param w
     * @param h
     * @return
     */
    public static Bitmap cutCenterBitmap(Bitmap bm, int w, int h) {
        // The crop keeps the target aspect ratio and scales it so that it fills w x h. For
        // example, 400x200 to 100x100 crops a 200-wide band at x = 100 and scales it by 0.5;
        // 200x400 to 100x100 crops a 200-tall band at y = 100.
        if (bm == null) {
            return null;
        }
        Bitmap newbm = null;
        float bmWidth = bm.getWidth();
        float bmHeight = bm.getHeight();
        float scaleWidth = ((float) w / bmWidth);
        float scaleHeight = ((float) h / bmHeight);
        // 产生reSize后的Bitmap对象
        if ((float) w / h > bmWidth / bmHeight) {
            // 截断上下
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleWidth);
            int height = (int) (h * bmWidth / w);
            int y = (int) (bmHeight - height) / 2;
            newbm = Bitmap.createBitmap(bm, 0, y, bm.getWidth(), height, matrix, true);
        } else {
            // 截断左右
            Matrix matrix = new Matrix();
            matrix.postScale(scaleHeight, scaleHeight);
            int width = (int) (w * bmHeight / h);
            int x = (int) (bmWidth - width) / 2;
            newbm = Bitmap.createBitmap(bm, x, 0, width, bm.getHeight(), matrix, true);
        }
        // 绘制到目标尺寸的位图上
        Bitmap retBitmap = null;
        try {
            retBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            if (retBitmap != null) {
                final Canvas canvas = new Canvas(retBitmap);
                final int srcWidth = newbm.getWidth();
                final int srcHeight = newbm.getHeight();
                final Paint paint = new Paint();
                final Rect rect = new Rect(0, 0, srcWidth, srcHeight);
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setDither(true);
                // The default paint draws an opaque black rectangle as the mask. Under SRC_IN the
                // result takes the source's colour and alpha where the mask is opaque, so newbm is
                // copied as is into the top-left corner.
                canvas.drawRect(rect, paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(newbm, rect, rect, paint);
            } else {
                JDBLog.e("cutCenterBitmap():retBitmap is null!");
            }
        } catch (Exception e) {
            JDBLog.detailException(e);
        }

        return retBitmap;
    }
    
    /**
     * 根据输入amount对ARGB8888的x,y像素点的亮度进行缩放,<br>
     * 色相(hue)和饱和度(saturation)都不会随亮度(luminance)而改变<br>
     * 
     * @param argb8888 原像素点的ARGB8888
     * @param amount 期望达到的缩放因子
     * @param isAlphaIgnored 是否需要忽略alpha分量
     * @return 根据期望的缩放因子进行了亮度缩放的ARGB8888
     */
    public static int adjustARGB8888Luminance(int argb8888, float amount, boolean isAlphaIgnored) {
        // Each channel is unpacked, multiplied and truncated toward zero. Channels stay within
        // 0..255 only for amount between 0 and 1, which is how the blur passes call it.
        int alpha = (argb8888 >> 24) & 0xFF;
        int red   = (argb8888 >> 16) & 0xFF;
        int green = (argb8888 >>  8) & 0xFF;
        int blue  = (argb8888      ) & 0xFF;
        
        if (!isAlphaIgnored) {
            alpha = (int) (alpha*amount);
        }
        red   = (int) (red  *amount);
        green = (int) (green*amount);
        blue  = (int) (blue *amount);
        
        // 左移时超出int位数的高位部分会被直接丢弃
        return alpha << 24 | red << 16 | green << 8 | blue;
    }
    
    /**
     * 删除常规文件
     * 
     * @param path
     * @return
     */
    public static boolean deleteGeneralFile(String path) {
        // Only regular files are deleted. A missing path is logged and returns false, and a
        // directory returns false without being touched.
        boolean flag = false;
        try {
            QFile file = new QFile(path);
            if (!file.exists()) {
                JDBLog.e("要删除的文件不存在！");
            }
            // 若file是文件，则删除该文件
            if (file.isFile()) {
                flag = deleteFile(file);
            }
            if (flag) {
                JDBLog.d("删除文件或文件夹成功!");
            }
        } catch (Exception e) {
            JDBLog.detailException(e);
        }
        return flag;
    }

    /** 
     * 删除目录（文件夹）以及目录下的文件 
     *  
     * @param path 
     *            被删除目录
     * @return 目录删除成功返回true，否则返回false 
     */  
    public static boolean deleteDirectory(QFile path) {
        // Deletion is depth-first, and the return value reflects only the final delete of path;
        // failures on children are ignored. When listFiles gives null, true is returned and path
        // itself is left in place.
        if (path.exists()) {// 如果目录存在，先删除其中的内容
            QFile[] files = path.listFiles();
            if (files == null) {// 判断权限
                return true;
            }
            for (int i = 0; i < files.length; i++) {// 删除子文件
                if (files[i].isDirectory()) { // 如果是目录，则递归删除
                    deleteDirectory(files[i]);
                } else {
                    files[i].delete();
                }
            }
        } 
        // 删除当前文件夹
        return path.delete();
    }

    /** 
     * 删除单个文件 
     *  
     * @param file 
     *            被删除的文件
     * @return 单个文件删除成功返回true，否则返回false 
     */  
    private static boolean deleteFile(QFile file) {
        return file.delete();
    }
    
    /**
     * 判断文件是否存在.
     * 
     * @param filepath
     * @return -
     */
    public static boolean isExists(final String filepath) {
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(filepath)) {
            return false;
        }
        QFile file = new QFile(filepath);
        return file.exists();
    }

    /**
     * 从 /data/anr/traces.txt中找出当前应用在anr产生时间点的日志
     * 
     * @return
     * @throws Exception
     */
    public static String getAnrTraces() throws Exception {
        // Every line is appended before it is tested, and reading stops at the second line that
        // begins with optional spaces and a double quote. The result is therefore the file's start
        // through that second matching line inclusive, with each line ending in "\n".
        final StringBuilder builder = new StringBuilder(2000);

        // The pattern matches lines such as "\"main\" prio=5" or "  \"worker\"", that is, leading
        // whitespace followed by a double quote.
        Pattern pattern = Pattern.compile("^\\s*\"");
        QFile fromFile = new QFile(ANR_FILE_PATH, "");
        if (!fromFile.exists()) {
            return null;
        }
        boolean isFindSuccess = false;
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(fromFile.getFile()));
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line).append("\n");
                // The first matching line only sets the flag; the second match falls through to
                // the break. With fewer than two matches the whole file is returned, and read
                // errors propagate after the reader is closed.
                if (pattern.matcher(line).find() && !isFindSuccess) {
                    isFindSuccess = true;
                    continue;
                }
                if (!pattern.matcher(line).find() || !isFindSuccess) {
                    continue;
                }
                break;
            }
        } finally {
            CloseUtil.close(br);
        }
        return builder.toString();
    }

    /**
     * 加载so库：先尝试从系统库加载，失败后从BACKUP_LIB_FILE_PATH加载，
     * 该目录中不存在时先从asset中拷贝。
     * 
     * @param libName
     *            library name
     * @return - true : 加载成功; false : 加载失败
     */
    public static boolean loadLibrary(final String libName) {
        // For "foo" the name is "libfoo.so". It is used both as the file name in the backup
        // directory and, through getAssetsPath, as "lib/libfoo.so" inside the assets.
        final String soFileName = "lib" + libName + ".so";
        try {
            JDBLog.d("try to load library: " + libName + " from system lib");
            // System.loadLibrary takes the bare name and resolves the platform file name itself.
            System.loadLibrary(libName);
            JDBLog.d("try to load library: " + libName + " from system lib success!");
            return true;
        } catch (final UnsatisfiedLinkError e) {
            JDBLog.detailException("cannot load library " + libName + " from system lib", e);
        } catch (final Exception e) {
            JDBLog.detailException("cannot load library " + libName + " from system lib", e);
        } catch (final Error e) {
            JDBLog.detailException("cannot load library " + libName + " from system lib", e);
        }

        try {
            JDBLog.d("try to load library: " + libName + " from asset lib");
            // The asset is copied only when no backup file exists yet; an existing file is loaded
            // as is. programStart's cleanup is what forces a fresh copy.
            QFile soFile = new QFile(BACKUP_LIB_FILE_PATH + soFileName);
            if (soFile == null || !soFile.exists()) {
                // copySoFile reports failure as NativeException, a RuntimeException, which the
                // Exception clause below catches and logs.
                copySoFile(soFileName);
            }
            // System.load needs an absolute path, so this relies on BACKUP_LIB_FILE_PATH having
            // been set by programStart.
            System.load(BACKUP_LIB_FILE_PATH + soFileName);
            JDBLog.d("try to load library: " + libName + " from asset lib success!");
            return true;
        } catch (final UnsatisfiedLinkError e) {
            JDBLog.detailException("cannot load library " + libName + " from asset lib", e);
        } catch (final Exception e) {
            JDBLog.detailException("cannot load library " + libName + " from asset lib", e);
        } catch (final Error e) {
            JDBLog.detailException("cannot load library " + libName + " from asset lib", e);
        }

        JDBLog.e("cannot load library " + libName + "，so可能丢失");
        return false;
    }

    /**
     * 获取assets下指定so库路径
     * 
     * @param fileName
     *            as libxx.so
     * @return
     */
    private static String getAssetsPath(final String fileName) {
        // For "libfoo.so" this returns "lib" + separator + "libfoo.so".
        return ASSET_LIB_FILE_PATH + QFile.separator + fileName;
    }

    /**
     * 复制so文件到特定目录
     * 
     * @param fileName
     *            完整的文件名
     * @throws NativeException
     */
    private static void copySoFile(String fileName) throws NativeException {
        // Any Throwable from the copy is wrapped in NativeException. The boolean returned by
        // copyAssetLib is not checked, so success is judged by the later System.load.
        JDBLog.d("try to copy " + fileName);
        String assetPath = getAssetsPath(fileName);
        String dataPath = BACKUP_LIB_FILE_PATH;
        try {
            copyAssetLib(fileName ,assetPath, dataPath);
        } catch (Throwable e) {
            throw new NativeException("copy file:" + fileName + " failed!", e);
        }
    }

    /**
     * 将assets目录内的libname 库文件拷贝到destFileDir目录内
     * 
     * @param libName
     *            如 libname.so，当拷贝到destFileDir目录内时，对应命名；
     * @param inFilePath
     *            如 lang/lang-en-GB.lang
     *            ; 在assets目录内的文件路径，可以是子目录 assets内的文件名
     * @param outFileDir
     *            用以存放拷贝的library路径，建议是 data目录。<br>
     *            如果路径无权限或者无法访问则可能失败<br>
     *            为null 或 空则拷贝到files目录下
     * @return 指定文件是否在路径中创建成功
     * @throws Throwable
     */
    private static synchronized boolean copyAssetLib(String libName, String inFilePath, String outFileDir) throws Throwable {
        // Synchronized on the class, so two threads cannot write the same library file at once.
        // Returns false without copying when programStart has not stored a context.
        if (mContext == null || inFilePath == null) {
            return false;
        }
        if (outFileDir == null || outFileDir.trim().length() == 0) {
            JDBLog.e("not define lib out path");
            // An empty output directory falls back to the app's files directory, which is then
            // used as the parent for the copied file.
            outFileDir = mContext.getFilesDir().getAbsolutePath();
        }
        // create folder if not exist

        new QFile(outFileDir).mkdirs();

        InputStream ims = null;
        boolean oks = false;
        FileOutputStream fos = null;

        JDBLog.d("copy lib:" + inFilePath +  " to " + outFileDir);

        try {
            ims = mContext.getAssets().open(inFilePath);
            QFile outputFile = new QFile(outFileDir, libName);
            // Any existing output file is removed and recreated before writing, so the copy always
            // starts from an empty file.
            if (outputFile.exists()) {
                outputFile.delete();
                outputFile = new QFile(outFileDir, libName);
            }
            outputFile.createNewFile();
            fos = new FileOutputStream(outputFile.getFile());
            try {
                byte[] buffer = new byte[4096];
                int i = 0;
                // Data is copied in 4096-byte chunks while the asset stream reports available
                // bytes and read returns more than zero.
                while (ims.available() > 0 && (i = ims.read(buffer)) > 0) {
                    fos.write(buffer, 0, i);
                }
                oks = true;
            } catch (Throwable e) {
                throw e;
            }
        } catch (Throwable e) {
            // Errors are rethrown after the finally block closes both streams, and copySoFile
            // wraps them in NativeException.
            throw e;
        } finally {
            CloseUtil.close(ims);
            CloseUtil.close(fos);
        }
        return oks;
    }

    /**
     * 为路径补充'/'
     * 
     * @param path
     * @return 如果原来有则不会在加上
     */
    public static String addPathEndSeparator(String path) {
        // "/a/b" becomes "/a/b/". Null, empty and already-terminated paths are returned unchanged.
        if (Util4Common.isTextEmpty(path)) {
            return path;
        }
        if (path.endsWith(File.separator)) {
            return path;
        } else {
            return path + File.separator;
        }
    }

    /**
     * 将路径末尾的'/'删除
     * 
     * @param path
     * @return 如果原来有则删除
     */
    public static String delPathEndSeparator(String path) {
        // Only one trailing separator is removed: "/a//" becomes "/a/" and "/" becomes "".
        if (Util4Common.isTextEmpty(path)) {
            return path;
        }
        if (path.endsWith(File.separator)) {
            return path.substring(0, path.length() - File.separator.length());
        } else {
            return path;
        }
    }
    
    
    /**
     * 获取mAPP的新的存储数据的位置
     * @param dirName 存储的目录名
     * @return 用以存放临时数据的目录，如果为""的话，则代表错误
     */
    public static String getDataDir(Context context, String dirName) {
        // Returns "" when the context is null, dirName is null or empty, or getFilesDir returns
        // null.
        String dataDir = "";
        if (context != null && dirName != null && !"".equals(dirName)) {
            File filesDir = context.getFilesDir(); // /data/data/packagename/files/

            if(filesDir != null)
            {
                String filesDirPath = context.getFilesDir().getPath(); // /data/data/packagename/files/
                // The regex is anchored to the end, so only a trailing "files" is removed. For
                // example, "/data/data/pkg/files" plus "backuplib" gives
                // "/data/data/pkg/backuplib/", which always ends in "/".
                dataDir = filesDirPath.replaceAll("files$", "") + dirName + "/"; // /data/data/packagename/temp/
            }    

        }
        return dataDir;
    }
    
    
  //取得文件夹大小
    public static long getDirSize(File f)throws Exception{
    	// Returns the total length of all regular files, recursing into subdirectories. f must be
    	// a readable directory, since listFiles returns null for anything else; a null f gives 0.
    	if(f == null) return 0;
    	
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
        	
            if (flist[i].isDirectory()) {
                size = size + getDirSize(flist[i]);
            } else {
                size =size + flist[i].length();
            }
        }
        return size;
    }

  //转换 文件大小 B->KB->MB->GB
    public static String FormetFileSize(long fileS) {
        // The thresholds are 1024, 1024^2 and 1024^3. "#.00" always shows two decimals: 500 gives
        // "500.00B", 1536 gives "1.50KB", and 0 gives "0B" without formatting.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "0B";
        if(fileS!=0){
        	if(fileS < 1024) {

                fileSizeString = df.format((double) fileS) + "B";
            } else if(fileS < 1048576) {
                fileSizeString = df.format((double) fileS / 1024) + "KB";
            } else if(fileS < 1073741824) {
                fileSizeString = df.format((double) fileS / 1048576) + "MB";
            } else {
                fileSizeString = df.format((double) fileS / 1073741824) + "GB";
            }
        }
         
        return fileSizeString;

}
    /**
     * 获取按照指定宽高，返回的图片
     * @param String imageFilePath 图片路径
     * @param int dh 指定的高度
     * @param int dw 指定的宽度
     * @return Bitmap
     */
    public static Bitmap getBitmap(String imageFilePath, int dh, int dw)
    { 
        // The first decode reads only the dimensions, and the second decodes the pixels with the
        // chosen sample size.
        BitmapFactory.Options bmFactoryOptions = new BitmapFactory.Options();

        // 先只解码图片的尺寸
        bmFactoryOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFilePath, bmFactoryOptions);

        // Trace: a 4000x3000 image with dh 800 and dw 600 gives hRatio 4 and wRatio 7, so
        // inSampleSize is 7. BitmapFactory may round this down to a power of two. When both ratios
        // are at most 1, the default sample size of 1 decodes at full size.
        int hRatio = (int) Math.ceil(bmFactoryOptions.outHeight / (float) dh);
        int wRatio = (int) Math.ceil(bmFactoryOptions.outWidth / (float) dw);

        if (hRatio > 1 || wRatio > 1) {
            if (hRatio > wRatio) {
                bmFactoryOptions.inSampleSize = hRatio;
            } else {
                bmFactoryOptions.inSampleSize = wRatio;
            }
        }
        bmFactoryOptions.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imageFilePath, bmFactoryOptions);
    }
    
    /**
     * 获得相册中相片路径列表。
     * 
     * @param maxCount
     *            最大遍历多少条数据
     * @return
     */
    public static List<String> getAlbumnImages(Context context, int maxCount) {
    	 // 获取外部存储的图片列表
    	 List<String> list = getImageList(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, maxCount);
         // 获取内部存储的图片列表
         if (list == null || list.size() <= 0) {
               // Internal storage is queried only when the external query found nothing;
               // getImageList never returns null, so this means an empty list.
               list = getImageList(context, MediaStore.Images.Media.INTERNAL_CONTENT_URI, maxCount);
         }
         
    	return list;
    }
    
	/**
	 * Rows are read newest first by datetaken. Rows whose file is missing or whose MIME type is
	 * not image/<word> are skipped, and reading stops after maxCount accepted paths. An error,
	 * such as a null cursor, is logged and whatever was collected so far is returned.
	 */
	private static List<String> getImageList(Context context, Uri uri, int maxCount) {
		List<String> list = new ArrayList<String>();
		String[] projection_bucket = new String[] { MediaStore.Images.ImageColumns.BUCKET_ID,
		MediaStore.Images.ImageColumns.DATA };
		String bucket_order_by = "datetaken DESC";
		// "image/jpeg" and "image/png" match, while "image/svg+xml" does not, because '+' is not a
		// word character.
		Pattern p =Pattern.compile("image\\/\\w+",Pattern.CASE_INSENSITIVE);
		Cursor cur =null;
		try {
			cur = context.getContentResolver().query(uri, projection_bucket, null, null,
			bucket_order_by);
			if (cur.moveToFirst()) {

				int pathColums = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);

				do {
					// The limit is checked before each row is read, so a maxCount of 0 or less
					// returns an empty list.
					if(list.size() >= maxCount)
						break;
					
					String path = cur.getString(pathColums);
					File file = new File(path);
					if (!file.exists()) {
					continue;// 文件不存在，跳过
					} else {
						// The MIME type comes only from the file name's extension via getMimeType;
						// the file's contents are never read.
						String type =getMimeType(file.getAbsolutePath());
						if (type != null) {
							Matcher matcher = p.matcher(type);
							if (matcher != null) {
								if (matcher.matches()) {// 通过正则筛选不是图片的文件，因为有些文件名后缀是.jpg但实际不是图片
									list.add(path);
								}
							}
						}
					}
				} while (cur.moveToNext());
			}
		} catch (Exception e) {
			JDBLog.detailException(e);
		}finally{
			CloseUtil.close(cur);
		}

		return list;
	}
    
    /**
     * The extension is lowercased with the default locale before lookup, and an extension
     * MimeTypeMap does not know yields null.
     */
    public static String getMimeType(String url) {
		String type = null;
		String extension = getFileExtensionFromUrl(url);
		if (extension != null) {
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			type = mime.getMimeTypeFromExtension(extension.toLowerCase(Locale.getDefault()));
		}
		return type;
	}
	 
	private static String getFileExtensionFromUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			int fragment = url.lastIndexOf('#');
			// The > 0 tests mean a '#' or '?' at index 0 is not treated as a separator.
			if (fragment > 0) {
				url = url.substring(0, fragment);
			}

			int query = url.lastIndexOf('?');
			if (query > 0) {
				url = url.substring(0, query);
			}

			int filenamePos = url.lastIndexOf('/');
			String filename = 0 <= filenamePos ? url.substring(filenamePos + 1) : url;

			if (!TextUtils.isEmpty(filename)) {
				int dotPos = filename.lastIndexOf('.');
				if (0 <= dotPos && dotPos < filename.length() - 1) {
					return filename.substring(dotPos + 1);
				}
			}
		}

		return "";
	}
    
    
    
    /**
     * Keys run 0, 1, 2 and so on, counting only rows whose file exists, in descending _ID order,
     * up to maxCount entries. Any Throwable, including a null cursor, is logged and the partial
     * map is returned.
     */
    @SuppressWarnings("deprecation")
	public static Map<Integer, String> getThumbnailsPathMap(int maxCount,Context context) {
        Map<Integer, String> pathMap = new HashMap<Integer, String>();
        String[] projection = new String[] { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.DATA };
        Cursor cursor = null;
        try {
        	ContentResolver  contentResolver = context.getContentResolver();
            cursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection,
                    null,
                    null,
                    MediaStore.Images.Thumbnails._ID + " desc");
            int i = 0;
            int fileColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Thumbnails.DATA);
            int count = cursor.getCount();
            while (cursor.moveToNext()) {
                if (i < maxCount && i < count) {
                    String imageFilePath = cursor.getString(fileColumn);
                    if (imageFilePath != null && new File(imageFilePath).exists()) {
                        pathMap.put(i, imageFilePath);
                        i ++;
                    }
                } else {
                    // Moving to the last row makes the loop's next moveToNext return false, which
                    // ends the scan once maxCount paths have been collected.
                    cursor.moveToLast();
                }
            }
        } catch (Throwable t) {
            JDBLog.detailException(t);
        }finally{
			CloseUtil.close(cursor);
		}
        return pathMap;
    }

    
    /**
     * Unchecked, so copySoFile can throw it without callers declaring it; in loadLibrary it is
     * caught by the Exception clause.
     */
    public static class NativeException extends RuntimeException {
        private static final long serialVersionUID = 411247780482311098L;

        public NativeException() {
        	
        }

        public NativeException(String string, Throwable e) {
            super(string, e);
        }
    }
    
}
