/*
 * Encodes bitmaps to JPEG and decodes image files at reduced size, either to save within a size
 * budget or to load small images. Sampled decoding runs twice: first with inJustDecodeBounds to
 * read only the image size, then with an inSampleSize picked from the longer side against a target
 * width or height. Size-limited saving re-encodes into an in-memory buffer at falling JPEG quality
 * until the kilobyte count fits, then writes those bytes to the file. compressImageFile chains the
 * sampled decode with a quality-100 save, and compressImageFileToSize chains a full decode with
 * the quality loop; both can delete the source afterwards. Only saveBitmapAsJpeg and
 * decodeScaledBitmap are static, so the other methods need an instance.
 */
package com.wellenix.bookread.utils;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能描述: 图片相关公用方法
 */

public class BitmapUtils {

    /**
     * 将bitmap保存成jpg文件 文件尺寸200kb
     *
     * @param bm 位图
     * @param f  文件路径
     */
    public static void saveBitmapAsJpeg(Bitmap bm, File f) {
        // 判断如果大小超200k，则进行压缩

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // While the result is over 200 KB, the loop tries quality 80, 60, 40, 20 and then 0. Once
        // quality is 0, one last encode runs at quality - quality / 2, which is also 0, and that
        // result is kept whatever its size.
        int quality = 80;
        CompressFormat mFormat = CompressFormat.JPEG;
        while (true) {
            bm.compress(mFormat, quality, baos);
            // Size is counted in whole kilobytes by integer division, so 205,824 bytes gives 201
            // and is encoded again, while 205,823 bytes gives 200 and is kept.
            if (baos.toByteArray().length / 1024 > 200) {
                baos.reset(); // 重置baos即清空baos
                if (quality >= 20) {
                    quality -= 20;
                    mFormat = CompressFormat.JPEG;
                    continue;
                }
                // 质量已低于20时，最后再压缩一次
                bm.compress(CompressFormat.JPEG, quality - (quality / 2), baos);
            }
            break;
        }

        // Errors while opening or writing the file are printed and not rethrown, so the method
        // returns normally either way.
        try (FileOutputStream fos = new FileOutputStream(f)) {
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //默认产生一个小的图片
    public static Bitmap decodeScaledBitmap(String path) {
        // The first decode only fills outWidth and outHeight and allocates no pixels; the flag is
        // then cleared so that the second decodeFile returns a real bitmap.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;

        int sampleSize = 1;
        final int width = options.outWidth;
        final int height = options.outHeight;
        // Landscape images are scaled against a 150 px width and portrait images against a 300 px
        // height; square images match neither branch and keep sample size 1. For example, 1200x800
        // gives 1200 / 150 = 8, and 600x1000 gives 3, which the decoder rounds down to the power
        // of two 2.
        if (width > height && width > 150) {

            sampleSize = (int) (options.outWidth / 150f);

        } else if (width < height && height > 300) {

            sampleSize = (int) (options.outHeight / 300f);

        }
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        options.inPurgeable = true;
        options.inInputShareable = true;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 图片压缩
     *
     * @param image 图片
     * @param w     宽度
     * @param h     高度
     * @return 压缩后图片
     */
    public Bitmap compressBitmap(Bitmap image, float w, float h) {

        // 太大无法从内存中加载到流中，所以先压缩一次大图
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at full quality first. Above 1024 KB, counted in integer kilobytes, the buffer
        // is replaced by a quality-50 encoding, and all later decoding reads these JPEG bytes
        // rather than the original pixels.
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        // RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
        newOpts.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;

        int sampleSize = 1;// 默认缩放比例
        final int width = newOpts.outWidth;
        final int height = newOpts.outHeight;
        // Same rule as decodeScaledBitmap, with w and h as the limits. A 2000x1000 buffer with w =
        // 500 gives sample size 4, and a square image is never reduced.
        if (width > height && width > w) {

            sampleSize = (int) (newOpts.outWidth / w);

        } else if (width < height && height > h) {

            sampleSize = (int) (newOpts.outHeight / h);

        }
        // With a positive limit the ratio is always above 1, so this only catches the case where w
        // or h is negative.
        if (sampleSize <= 0)
            sampleSize = 1;
        newOpts.inSampleSize = sampleSize;// 设置缩放比例

        // 按缩放比例重新读取图片
        isBm = new ByteArrayInputStream(baos.toByteArray());
        // The bounds pass has already read isBm to its end, so a fresh stream over the same bytes
        // is created before the real decode.
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return bitmap;
    }

    /**
     * 根据路径名加载图片
     *
     * @param filePath 文件路径
     * @return 位图
     */
    public Bitmap decodeBitmap(String filePath) {
        // Decodes the whole image at full resolution in RGB_565, so memory use grows with the
        // pixel count of the file.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        opts.inSampleSize = 1;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * 加载压缩后的bitmap
     *
     * @param filePath 要加载的文件路径
     * @param w        压缩后的宽度
     * @param h        压缩后的高度
     * @return 返回压缩后的图片
     */
    public Bitmap decodeSampledBitmap(String filePath, float w, float h) {
        // This is the two-pass decode used by compressBitmap, but it reads the file directly
        // instead of a JPEG re-encoding.
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;

        //计算图片的压缩比例
        int sampleSize = 1;
        final int width = opts.outWidth;
        final int height = opts.outHeight;
        // Example: a 3000x4000 photo with h = 800 takes the portrait branch, giving 4000 / 800 =
        // 5. The decoder rounds this down to 4, which yields 750x1000.
        if (width > height && width > w) {
            sampleSize = (int) (opts.outWidth / w);
        } else if (width < height && height > h) {
            sampleSize = (int) (opts.outHeight / h);
        }

        if (sampleSize <= 0) {
            sampleSize = 1;
        }

        opts.inSampleSize = sampleSize;// 设置缩放比例

        return BitmapFactory.decodeFile(filePath, opts);
    }

    /**
     * 将图片保存到指定路径
     *
     * @param bitmap 待保存的图片
     * @param path   保存路径
     */
    public void saveBitmap(Bitmap bitmap, String path) throws FileNotFoundException {
        // The stream is opened before the try, so a path that cannot be opened throws
        // FileNotFoundException with nothing left to close. Once the stream is open, it is closed
        // whatever compress does, and a failure to close is only printed.
        FileOutputStream outputStream = new FileOutputStream(path);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        } finally {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * path:保存路径
     * w：图片压缩后的宽度
     * h：图片压缩后的高度
     */

    /**
     * 图片压缩并且保存到指定路径
     *
     * @param bitmap 待保存的图片
     * @param path   保存路径
     * @param w      压缩后的宽度
     * @param h      压缩后的高度
     * @throws FileNotFoundException
     */
    public void saveCompressedBitmap(Bitmap bitmap,
                                     String path, float w, float h) throws FileNotFoundException {
        // The written file is the resampled bitmap encoded again at quality 100, not the
        // intermediate JPEG bytes from compressBitmap.
        saveBitmap(compressBitmap(bitmap, w, h), path);
    }

    /**
     * 保存指定大小的图片到指定路径
     *
     * @param image   待保存图片
     * @param outPath 输出文件路径
     * @param maxSize 最大文件大小，单位 KB
     * @throws IOException
     */
    public void saveBitmapUnderSize(Bitmap image, String outPath, int maxSize) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Starts at quality 100 and steps down by 10, so at most 11 encodings run. Example with
        // maxSize 300: 520 KB at 100, 410 KB at 90, then 290 KB at 80 ends the loop, and the
        // quality-80 bytes are written.
        int quality = 100;
        CompressFormat mFormat = CompressFormat.JPEG;
        image.compress(mFormat, quality, baos);
        // Kilobytes are truncated, so a result up to 1023 bytes over maxSize * 1024 still counts
        // as fitting.
        int length = baos.toByteArray().length / 1024;

        // Quality stops at 0; if even that is over maxSize, the quality-0 image is saved.
        while (length > maxSize && quality > 0) {
            baos.reset(); // 重置baos即清空baos
            quality -= 10;
            mFormat = CompressFormat.JPEG;
            image.compress(mFormat, quality, baos);
            length = baos.toByteArray().length / 1024;
        }

        // Unlike saveBitmapAsJpeg, errors while opening or writing reach the caller as
        // IOException.
        try (FileOutputStream fos = new FileOutputStream(outPath)) {
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        }

    }

    /**
     * 图像文件压缩
     *
     * @param inFilePath                原始文件路径
     * @param outFilePath               输出文件路径
     * @param outWidth                  输出图像宽度
     * @param outHeight                 输出图像高度
     * @param isDeleteOriginalImageFile 是否要删除原始文件
     * @throws FileNotFoundException
     */
    public void compressImageFile(String inFilePath,
                                  String outFilePath, float outWidth, float outHeight,
                                  boolean isDeleteOriginalImageFile) throws FileNotFoundException {
        // The original is deleted only after saveBitmap returns, so an exception while opening the
        // output skips the deletion.
        Bitmap bitmap = decodeSampledBitmap(inFilePath, outWidth,
                outHeight);
        saveBitmap(bitmap, outFilePath);

        if (isDeleteOriginalImageFile) {
            File f = new File(inFilePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * 图像文件压缩到指定大小
     *
     * @param inFilePath                原始文件路径
     * @param outFilePath               输出文件路径
     * @param sizeInKB                  指定文件大小
     * @param isDeleteOriginalImageFile 是否删除原图文件
     * @throws IOException
     */
    public void compressImageFileToSize(String inFilePath,
                                        String outFilePath, int sizeInKB,
                                        boolean isDeleteOriginalImageFile) throws IOException {
        // Decodes at full resolution before the quality loop, so only JPEG quality is lowered to
        // meet sizeInKB, never the pixel size.
        Bitmap bitmap = decodeBitmap(inFilePath);
        saveBitmapUnderSize(bitmap, outFilePath, sizeInKB);

        if (isDeleteOriginalImageFile) {
            File f = new File(inFilePath);
            if (f.exists()) {
                f.delete();
            }
        }
    }

}
