/*
 * Static file helpers: recursive size and delete, human-readable sizes, resolving a content or
 * file Uri to a path, and stream or file copies. formatSize and formatSizeParts both go through
 * toSizeParts with one decimal place. The copy methods report failure by returning false instead
 * of throwing.
 */
package com.obraren.callshow.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class FileUtils2 {

    public static final long KB = 1024;

    public static final long MB = 1024 * KB;

    public static final long GB = 1024 * MB;

    /**
     * Sums file lengths depth-first. A missing path gives 0, and a directory whose listing fails
     * adds nothing.
     */
    public static long getSize(String path) {
        long size = 0;
        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File file : files) {
                        size += getSize(file.getAbsolutePath());
                    }
                }
            } else {
                size += f.length();
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a directory with everything under it. Stops and returns false at the
     * first entry that fails to delete. A missing path also returns false.
     */
    public static boolean deleteRecursively(String path) {
        boolean result = false;
        File f = new File(path);
        if (f.exists()) {
            if (f.isDirectory()) {
                File[] files = f.listFiles();
                if (files != null) {
                    for (File file : files) {
                        result = deleteRecursively(file.getAbsolutePath());
                        if (!result) {
                            return false;
                        }
                    }
                }
            }
            // Children are deleted first because delete only removes a directory once it is empty.
            result = f.delete();
        }
        return result;
    }

    public static String formatSize(long size) {
        // toSizeParts fills both entries, so the result is the number and unit joined, for example
        // 1.5KB.
        String[] parts = toSizeParts(size, 1);
        if (parts != null && parts.length == 2) {
            return parts[0] + parts[1];
        }
        return null;
    }

    public static String[] formatSizeParts(long size) {
        return toSizeParts(size, 1);
    }

    public static float bytesToMb(long bytes) {
        // The integer division truncates before the float division. For example 1,600,000 bytes
        // gives 16,000,000 / 1,048,576 = 15, so 1.5 rather than 1.53.
        return (float)(10 * bytes / MB)/10;
    }

    /**
     * @return 大小，单位
     */
    public static String[] toSizeParts(long size, int scale) {
        String[] parts = new String[2];
        BigDecimal result = new BigDecimal((double) size);
        // Thresholds are powers of 1024, so 1,500 bytes falls below MB and becomes 1.46484375 KB.
        if (size < KB) {
            parts[1] = "B";
        } else if (size < MB) {
            result = new BigDecimal(size / (float) KB);
            parts[1] = "KB";
        } else if (size < GB) {
            result = new BigDecimal(size / (float) MB);
            parts[1] = "MB";
        } else {
            result = new BigDecimal(size / (float) GB);
            parts[1] = "GB";
        }
        // 整数时不保留小数
        if (result.doubleValue() % 1 == 0) {
            parts[0] = String.valueOf((long) result.floatValue());
        } else {
            parts[0] = String.valueOf(result.setScale(scale, RoundingMode.HALF_UP).floatValue());
        }
        return parts;
    }

    public static String getFilePath(Uri uri, Context context) {
        String filePath = null;
        try {
            if (uri != null) {
                // Content Uris are resolved by querying the MediaStore DATA column and taking the
                // first row. File Uris give their path directly. Any other scheme, a null Uri or
                // an exception leaves the result null.
                if ("content".equalsIgnoreCase(uri.getScheme())) {
                    String[] projection = {MediaStore.Images.Media.DATA};
                    Cursor cursor = context.getContentResolver().query(uri, projection, null,
                            null, null);
                    try {
                        if (cursor != null && cursor.moveToNext()) {
                            filePath = cursor.getString(
                                    cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        }
                    } finally {
                        // The cursor is closed in finally so it is released even when reading the
                        // column throws.
                        if (cursor != null && !cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    filePath = uri.getPath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Copies with an 8 KB buffer and replaces dstFile's contents. is is closed in every case, so
     * the caller cannot reuse it afterwards. Returns true only when the stream was read to its end
     * without an IOException.
     */
    public static boolean copyStream(File dstFile, InputStream is) {
        OutputStream os = null;
        boolean result = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(dstFile));
            byte data[] = new byte[8192];
            int count;
            while ((count = is.read(data, 0, data.length)) != -1) {
                os.write(data, 0, count);
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static boolean copyFile(String inputPath, String outputPath) {
        File sourceFile = new File(inputPath);
        // A missing or unreadable source returns false before any output file is opened.
        if (!(sourceFile.exists() && sourceFile.canRead())) {
            return false;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(inputPath);
            out = new FileOutputStream(outputPath);

            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Any existing file at outputPath is overwritten. Both streams are closed in finally
            // after this return value is fixed.
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
