/*
 * Wraps a java.io.File and forwards most queries to it unchanged. mkdirs and createNewFile each
 * try MAX_TRY (2) times. If both tries fail, they may switch once to backup storage and retry with
 * the fallback off, restoring the original path if that retry fails. changeFileToBackUpStorage
 * always returns false, so today the fallback only counts an attempt and returns false. The backup
 * flag, attempt counter and error-path flag belong to each instance and are not copied to QFiles
 * made from it.
 */
package com.sytalia.jyxca.file;

import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.util.Util4Common;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URI;

public class QFile {

    /**
     * Replaced only by a backup switch, and restored when the retry after that switch fails.
     */
    private File mFile;

    /**
     * Once true, no further switch is tried by this instance.
     */
    private boolean mIsBackup = false; // 是否已经在使用备份设备
    /**
     * Raised every time the fallback is reached, even when the switch fails, so after 3 such calls
     * the fallback is skipped.
     */
    private int mTryToChangeBackup = 0; // 尝试更换备份的次数
    private static final int MAX_TRY_CHANGE_TO_BACKUP = 3;
    private static final int MAX_TRY = 2; // 和文件操作相关函数的重试次数
    private boolean mIsErrorPath = false; // 初始化的路径是否错误

    /**
     * 操作文件的基类
     * QFile类中的所有文件相关操作，均应先封装在该类中
     * 所有的QFile相关操作均应该替换到该类，不能直接使用java.io.File
     */

    /**
     * The system-dependent path-separator character, represented as a string
     * for convenience. This string contains a single character, namely
     * <code>{@link File#pathSeparatorChar}</code>.
     */
    public static final String pathSeparator = File.pathSeparator;


    /**
     * The system-dependent default name-separator character, represented as a
     * string for convenience. This string contains a single character, namely
     * <code>{@link File#separatorChar}</code>.
     */
    public static final String separator = File.separator;


    /**
     * f must not be null, since getPath is called on it at once.
     */
    public QFile(File f) {
        mFile = f;
        if (Util4Common.isTextEmpty(mFile.getPath())) {
            mIsErrorPath = true;
        } else {
            mIsErrorPath = false;
        }
    }

    public QFile(QFile dir, String name) {
        mFile = new File(dir.getFile(), name);
        if (Util4Common.isTextEmpty(mFile.getPath())) {
            mIsErrorPath = true;
        } else {
            mIsErrorPath = false;
        }
    }

    public QFile(String path) {
        mFile = new File(path);
        if (Util4Common.isTextEmpty(path)) {
            mIsErrorPath = true;
        } else {
            mIsErrorPath = false;
        }
    }

    /**
     * Only dirPath is checked, so ("", "a.txt") is flagged as an error path even though the
     * combined path is not empty.
     */
    public QFile(String dirPath, String name) {
        mFile = new File(dirPath, name);
        if (Util4Common.isTextEmpty(dirPath)) {
            mIsErrorPath = true;
        } else {
            mIsErrorPath = false;
        }
    }

    public QFile(File dir, String name) {
        mFile = new File(dir, name);
        if (Util4Common.isTextEmpty(mFile.getPath())) {
            mIsErrorPath = true;
        } else {
            mIsErrorPath = false;
        }
    }

    /**
     * mIsErrorPath keeps its default of false here.
     */
    public QFile(URI uri) {
        mFile = new File(uri);
    }

    public File getFile() {
        return mFile;
    }

    public boolean mkdir() {
        // Unlike the no-argument mkdirs, this form never allows the backup fallback.
        return mkdir(false);
    }

    public boolean mkdir(boolean ifUseBackUpStore) {
        return mkdirs(ifUseBackUpStore);
    }

    public boolean mkdirs() {
        return mkdirs(true);
    }

    /**
     * Returns true at once if the path exists, even as a plain file. For example, a path whose
     * creation fails twice falls through to the fallback checks below.
     */
    public boolean mkdirs(boolean ifUseBackUpStore) {
        boolean isSuccess = true;
        boolean isMkdirs = false;

        for (int i = 0; i < MAX_TRY; i++) {
            try {
                if (mFile.exists()) {
                    return isSuccess;
                }
                isMkdirs = mFile.mkdirs();
                if (isMkdirs) {
                    return isSuccess;
                }
            } catch (Exception e) {
                JDBLog.detailException(e);
            }
        }

        // 尝试更换到备份设备
        if (mIsErrorPath || !ifUseBackUpStore || mIsBackup
                || mTryToChangeBackup >= MAX_TRY_CHANGE_TO_BACKUP) {
            return false;
        }

        // The attempt is counted before the switch, so failed switches use up the limit too.
        mTryToChangeBackup++;
        File originalFile = mFile;
        boolean isChangedBackup = changeFileToBackUpStorage();
        if (!isChangedBackup) {
            return false;
        }

        mIsBackup = true;
        // Passing false stops the retry from starting a second switch.
        isMkdirs = mkdirs(false);
        if (isMkdirs) {
            return isSuccess;
        }

        mFile = originalFile;
        return false;
    }

    public boolean createNewFile() {
        return createNewFile(true);
    }

    /**
     * 创建文件，并在失败的时候尝试更换备份文件
     *
     * @param ifUseBackUpStore
     * @return
     */
    public boolean createNewFile(boolean ifUseBackUpStore) {
        boolean isSuccess = true;
        // 创建目录，需要特殊处理，mkdir成功可能不表示创建成功
        if (mFile.isDirectory()) {
            // An existing directory counts as created, because mkdirs returns true for any
            // existing path.
            return mkdirs(ifUseBackUpStore);
        }
        boolean isOldDeleted = true;
        boolean isCreated = false;
        // 创建文件
        for (int i = 0; i < MAX_TRY; i++) {
            isOldDeleted = false;
            isCreated = false;
            // 先删除已经存在的旧文件
            if (mFile.exists()) {
                try {
                    // File.createNewFile returns false for an existing file, so the old file is
                    // deleted first. A success therefore always leaves a new empty file.
                    isOldDeleted = mFile.delete();
                } catch (Exception e) {
                    JDBLog.detailException(e);
                }
            } else {
                // 若旧文件不存在，创建目录以保证文件夹链路没有问题
                isOldDeleted = true;
                try {
                    // getParentFile is null for a bare name. The resulting exception is caught and
                    // logged, and creation still goes ahead.
                    mFile.getParentFile().mkdirs();
                } catch (Exception e) {
                    JDBLog.detailException(e);
                }
            }

            if (!isOldDeleted) {
                // A failed delete skips creation for this try.
                continue;
            }

            try {
                isCreated = mFile.createNewFile();
            } catch (IOException e) {
                JDBLog.detailException(e);
            }

            if (isCreated) {
                return isSuccess;
            }
        }

        // 尝试更换到备份设备
        if (mIsErrorPath || !ifUseBackUpStore || mIsBackup
                || mTryToChangeBackup >= MAX_TRY_CHANGE_TO_BACKUP) {
            return false;
        }

        mTryToChangeBackup++;
        File originalFile = mFile;
        boolean isChangedBackup = changeFileToBackUpStorage();
        if (!isChangedBackup) {
            return false;
        }

        mIsBackup = true;
        isCreated = createNewFile(false);
        if (isCreated) {
            return isSuccess;
        }

        //没有创建成功，恢复回原始路径
        mFile = originalFile;
        return false;
    }


    /**
     * Returns false unconditionally, so mIsBackup is never set to true.
     */
    private boolean changeFileToBackUpStorage() {
        // 暂不支持更换备份设备，始终返回false
        return false;
    }

    public boolean exists() {
        return mFile.exists();
    }

    public boolean delete() {
        return mFile.delete();
    }

    public String getName() {
        return mFile.getName();
    }

    public QFile[] listFiles() {
        // File.listFiles returns null when the path is not a directory or cannot be read, and that
        // null is passed straight through.
        return copyFromFiles(mFile.listFiles());
    }

    public boolean isDirectory() {
        return mFile.isDirectory();
    }

    public String getAbsolutePath() {
        return mFile.getAbsolutePath();
    }

    public long length() {
        return mFile.length();
    }

    public String getPath() {
        return mFile.getPath();
    }

    /**
     * 修改文件名
     *
     * @return
     */
    public boolean renameTo(QFile file) {
        boolean isSuccess = false;
        if (file != null) {
            // The parent, if the target names one, is made without the backup fallback. Its result
            // is ignored, and only File.renameTo decides the return value.
            if (file.getParent() != null) {
                file.getParentFile().mkdirs(false); // 防止父目录不存在
            }
            isSuccess = mFile.renameTo(file.getFile());
        }
        return isSuccess;
    }

    public String getParent() {
        return mFile.getParent();
    }

    public boolean isFile() {
        return mFile.isFile();
    }

    public String[] list() {
        return mFile.list();
    }

    public boolean canRead() {
        return mFile.canRead();
    }

    /**
     * The parent is a new QFile with fresh counters and flags.
     */
    public QFile getParentFile() {
        return mFile.getParentFile() == null ? null : new QFile(mFile.getParentFile());
    }

    public long lastModified() {
        return mFile.lastModified();
    }

    public boolean isHidden() {
        return mFile.isHidden();
    }

    public boolean canWrite() {
        return mFile.canWrite();
    }

    public QFile[] listFiles(FileFilter fileFilter) {
        return copyFromFiles(mFile.listFiles(fileFilter));
    }

    public QFile[] listFiles(FilenameFilter filenameFilter) {
        return copyFromFiles(mFile.listFiles(filenameFilter));
    }

    /**
     * A null array returns null; otherwise each element is wrapped through the File constructor,
     * keeping the same order.
     */
    private QFile[] copyFromFiles(File[] fileList) {
        QFile[] myFile = null;
        if (fileList != null) {
            myFile = new QFile[fileList.length];
            for (int i = 0; i < fileList.length; i++) {
                myFile[i] = new QFile(fileList[i]);
            }
            return myFile;
        }
        return myFile;
    }

    @Override
    public String toString() {
        return mFile.toString();
    }
}
