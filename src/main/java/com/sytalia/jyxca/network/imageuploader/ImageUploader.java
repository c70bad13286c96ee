/*
 * Uploads a local image file to the configured image-upload URL in numbered chunks, one
 * HttpNetWork POST per chunk, and parses each response into an ImageUploadResult. The server can
 * answer with a chunk error naming the block to resume from, which moves the loop to that block.
 * The batch methods walk a WriteImagesInfo list, skip images that already have a server URL, and
 * store the returned URL on each one uploaded. cancel can come from another thread: it sets a flag
 * checked between chunks and images, and aborts the connection held in mNetwork.
 */
package com.sytalia.jyxca.network.imageuploader;

import com.sytalia.jyxca.activity.model.ImageUploadResult;
import com.sytalia.jyxca.common.lib.http.HttpNetWork;
import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.util.StringHelper;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.util.MD5;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * 上传图片
 *
 */
public class ImageUploader {

    /**
     * Called on the uploading thread after each accepted chunk, with the bytes covered so far and
     * the file length.
     */
    public interface ImageUploadProgressCallback {
        /**
         * @param callBackData：调用setImageUploadProgressCallback时传入的第二个参数
         */
        public void onImageDataSentInBackground(String fullFilePath,
                                                Object callBackData, long bytesSent, long bytesTotal);
    }

    private ImageUploadProgressCallback progressCallback;
    private Object progressObject;
    /**
     * Chunk size in bytes. It also fixes each chunk's file offset, so it must not change while an
     * upload runs.
     */
    private int chunkSize = 50 * 1024; // 缺省是50K 一个块
    private boolean isCancelled;
    private String from;

    private HttpNetWork mNetwork = null;

    public ImageUploader(String from) {
        this.from = from;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // for external use.
    public void setImageUploadProgressCallback(
            ImageUploadProgressCallback progressCallback, Object callBackData) {
        this.progressCallback = progressCallback;
        this.progressObject = callBackData;
        if (progressCallback != null) {
            // Smaller chunks mean more progress callbacks per file. Passing a null callback later
            // does not restore 50K.
            chunkSize = 10 * 1024;
        }
    }

    public void cancel() {
        // The flag is never reset, so any later upload on this instance stops at its first check;
        // AsyncImageUploadModel.loadPic swaps in a new instance when it sees the flag.
        isCancelled = true;
        if (mNetwork != null) {
            mNetwork.cancelNetConnect();
        }
    }

    /**
     * Stops at the first failure by throwing. Images uploaded before that failure keep their
     * serverUrl, so a repeated call skips them. After a cancel it returns quietly and leaves the
     * rest unuploaded.
     */
    public void uploadInBackgroundOnErrorThrows(WriteImagesInfo pWriteImagesInfo) throws Exception {
        if (pWriteImagesInfo == null || pWriteImagesInfo.size() == 0)
            return;
        LinkedList<ImageFileInfo> imagesSelected = pWriteImagesInfo
                .getChosedFiles();

        ImageFileInfo image;
        ImageUploadResult result;
        for (int i = 0; i < imagesSelected.size(); i++) {
            image = imagesSelected.get(i);
            if (image.isAlreadyUploadedToServer())
                continue;

            if (isCancelled)
                return;
            result = uploadInBackground(image.filePath);
            if (result == null)
                throw new Exception("上传失败！");
            if (result.getReturnCodeInt() != 0)
                throw new Exception(result.getError().getReturnMessage());
            image.serverUrl = result.getData().getUrl();
        }
    }

    /**
     * Unlike the throwing variant, a failed image is just left without a serverUrl and the loop
     * moves on.
     */
    public void uploadInBackgroundIgnoreAlreadyUploaded(
            WriteImagesInfo pWriteImagesInfo) {
        if (pWriteImagesInfo == null || pWriteImagesInfo.size() == 0)
            return;
        LinkedList<ImageFileInfo> imagesSelected = pWriteImagesInfo
                .getChosedFiles();

        ImageFileInfo image;
        for (int i = 0; i < imagesSelected.size(); i++) {
            image = imagesSelected.get(i);
            if (image.isAlreadyUploadedToServer())
                continue;

            if (isCancelled)
                return;
            uploadInBackground(image);
        }
    }

    /**
     * Returns true without a request when the image already has a URL, and false for an empty path
     * or for a null or non-zero result.
     */
    public boolean uploadInBackground(ImageFileInfo image) {
        if (image.isAlreadyUploadedToServer())
            return true;
        if(StringHelper.isEmpty(image.filePath))
            return false;
        ImageUploadResult result = uploadInBackground(image.filePath);
        if (result == null || result.getReturnCodeInt() != 0)
            return false;
        image.serverUrl = result.getData().getUrl();
        return true;
    }

    public ImageUploadResult uploadInBackground(String fullFilePath) {
        ImageUploadResult pic = null;
        RandomAccessFile uploadFile = null;
        StringBuilder fileInfoBuilder = new StringBuilder();
        try {

            long lenght = 0L;

            java.io.File file1 = new File(fullFilePath);
            lenght = file1.length();
            long startPos = 0l;
            long chunkNo = 0;
            String md5 = null;

            SimpleDateFormat tFormatter = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss");
            String time = tFormatter.format(new Date());
            // The path plus a second-resolution timestamp is hashed into sourceId, so two calls
            // for the same file in different seconds send different sourceIds.
            String name = fullFilePath + time;
            md5 = MD5.toMD5(name);

            fileInfoBuilder.append("path=").append(fullFilePath);
            fileInfoBuilder.append("|length=").append(lenght);
            fileInfoBuilder.append("|md5=").append(md5);

            // File.length returns 0 for a missing file, so a missing file and an empty file both
            // get this file error.
            if (lenght == 0 || md5 == null) {
                pic = new ImageUploadResult();
                pic.getError().setReturnCode(
                        ImageUploadResult.INTER_ERROR_FILE_ERROR + "");
                pic.getError().setReturnUserMessage("文件不存在！");

            } else {
                // chunkNo is the index of the last chunk, not the count. With 50K chunks a 120K
                // file gives 2 (chunks 0 to 2), while a file of exactly 100K gives 1.
                if ((lenght % chunkSize) == 0) {
                    chunkNo = (lenght / chunkSize) - 1;
                } else {
                    chunkNo = (lenght / chunkSize);
                }
                fileInfoBuilder.append("|chunkNo=").append(chunkNo);
                int startChunk = 0;
                byte[] uploadData = null;
                int byteToSend = 0;
                uploadFile = new RandomAccessFile(fullFilePath, "r");
                long bytesSent = 0;
                int tryCount = 0;
                while (true) {
                    if (startChunk > chunkNo)
                        break;
                    if(isCancelled){
                        fileInfoBuilder.append("|startChunk=").append(startChunk);
                        break;
                    }
                    if (startChunk > chunkNo) {
                        byteToSend = 0;
                        uploadData = null;
                    } else {
                        if (startChunk < chunkNo) {
                            byteToSend = chunkSize;
                        } else if (startChunk == chunkNo) {
                            // The last chunk carries the remainder. For a 122880-byte file with
                            // 51200-byte chunks that is 122880 - 2*51200 = 20480 bytes.
                            byteToSend = (int) (lenght - chunkSize * chunkNo);
                        }
                        if (uploadData == null
                                || uploadData.length != byteToSend) {
                            uploadData = new byte[byteToSend];
                        }
                        startPos = chunkSize * startChunk;
                        uploadFile.seek(startPos);
                        uploadFile.read(uploadData, 0, byteToSend);

                    }

                    // Kept in the field so cancel() can abort this chunk's connection.
                    mNetwork = new HttpNetWork(NetworkConfig.getImageUploadUrl());
                    mNetwork.addPostData("sourceId", md5);
                    mNetwork.addPostData("blockId", String.valueOf(startChunk));
                    // Only the request for the last chunk index is sent with isFinish set to true.
                    if (startChunk >= chunkNo) {
                        mNetwork.addPostData("isFinish", "true");
                    } else {
                        mNetwork.addPostData("isFinish", "false");
                    }
                    mNetwork.addPostData("module", from);

                    if (uploadData != null) {
                        mNetwork.addPostData("file", uploadData);
                    }
                    String re = mNetwork.postMultiNetData();
                    // An empty response counts as a network failure, and its error code and
                    // message come from the connection.
                    if (StringHelper.isEmpty(re)) {
                        pic = new ImageUploadResult();
                        pic.getError()
                                .setReturnCode(
                                        mNetwork.getNetErrorCode() + "");
                        pic.getError().setReturnUserMessage(
                                mNetwork.getErrorString());
                        break;
                    }

                    pic = new ImageUploadResult();
                    pic.parserJson(re);

                    // Any non-zero code other than a chunk error ends the loop, with that result
                    // returned.
                    if (pic.getReturnCodeInt() != 0
                            && pic.getReturnCodeInt() != ImageUploadResult.CHUNK_ERROR) {
                        break;
                    }
                    if (pic.getReturnCodeInt() == ImageUploadResult.CHUNK_ERROR) {
                        // A repeated index, or one at or below 0, would not make progress, so the
                        // upload fails with a null result. Otherwise the loop jumps to the block
                        // the server named, which may be earlier or later.
                        if (startChunk == pic.getBlockIndex()
                                || pic.getBlockIndex() <= 0) {
                            pic = null;
                            fileInfoBuilder.append("|startChunk=").append(startChunk);
                            break;
                        } else {
                            startChunk = pic.getBlockIndex();
                        }
                    } else {
                        startChunk++;
                        bytesSent += byteToSend;
                        // Counts bytes up to the end of the chunk just sent, taking all earlier
                        // chunks as full. After chunk 2 of a 122880-byte file, startChunk is 3, so
                        // the total is 20480 + 2*51200 = 122880.
                        long totalByteSent = byteToSend;
                        if(startChunk > 1){
                            totalByteSent += ((startChunk - 1)*chunkSize);
                        }
                        if (progressCallback != null) {
                            progressCallback.onImageDataSentInBackground(
                                    fullFilePath, progressObject, totalByteSent,
                                    lenght);
                        }
                    }
                    tryCount ++;
                    // Guards against endless resends from chunk errors: the loop stops after more
                    // than 2*chunkNo requests and returns the last parsed response. For a
                    // single-chunk file chunkNo is 0, so one request is the limit.
                    if(tryCount > (2 * chunkNo)){
                        fileInfoBuilder.append("|possbile dead loop found. tryCount=").append(tryCount)
                        .append(", chunkNo=").append(chunkNo);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // An exception after cancel is logged at debug level only; pic keeps whatever it held
            // before the exception.
            if (isCancelled) {
                fileInfoBuilder.append("|request cancelled.");
                JDBLog.d(fileInfoBuilder.toString());
            } else{
                JDBLog.detailException(fileInfoBuilder.toString(), e);
            }
        } finally {
            CloseUtil.close(uploadFile);
            // Cleared so a later cancel() does not act on a finished connection.
            mNetwork = null;
        }
        // Null when a chunk error could not be resumed, or when an exception came before any
        // result was set.
        return pic;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isCancelled() {
        return isCancelled;
    }
}
