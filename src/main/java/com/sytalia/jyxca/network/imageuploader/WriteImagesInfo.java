/*
 * Keeps the list of images the user has picked, each entry holding its path and whether it is a
 * temporary file. The list is created on the first add, so getChosedFiles returns null until then.
 * Lookups and removals match entries by file path rather than by object identity.
 */
package com.sytalia.jyxca.network.imageuploader;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/***
 * 用来标示选择的图片信息的类
 */
public class WriteImagesInfo implements Serializable {

  private LinkedList<ImageFileInfo> chosedFiles;

  /**from photo album*/
  public void addChooseFileFromAlbum(String filePath) {
    ImageFileInfo tInfo = new ImageFileInfo();
    tInfo.filePath = filePath;
    // 相册图片，不需要删除
    tInfo.isTempFile = false;
    addChooseFile(tInfo);
  }

  /**from camera*/
  public void addChooseFileFromCamera(String filePath) {
    ImageFileInfo tInfo = new ImageFileInfo();
    tInfo.filePath = filePath;
    // 拍照时生成的图片文件，上传后需要删除
    tInfo.isTempFile = true;
    addChooseFile(tInfo);
  }

  public void addChooseFile(ImageFileInfo newFile) {
    if (chosedFiles == null)
      chosedFiles = new LinkedList<ImageFileInfo>();
    chosedFiles.add(newFile);
  }

  public void delChooseFile(ImageFileInfo oldFile) {
    if (chosedFiles != null && oldFile != null && oldFile.filePath != null)
      for (ImageFileInfo info : chosedFiles) {
        if (info != null && info.filePath != null && info.filePath.equals(oldFile.filePath)) {
          chosedFiles.remove(info);
          return;
        }
      }
  }

  public boolean isAdded(ImageFileInfo oldFile) {
    if (oldFile == null || TextUtils.isEmpty(oldFile.filePath) || chosedFiles == null
        || chosedFiles.size() == 0) return false;

    for (ImageFileInfo info : chosedFiles) {
      if (info != null && !TextUtils.isEmpty(info.filePath)
          && oldFile.filePath.equals(info.filePath)) {
        return true;
      }
    }

    return false;
  }

  public LinkedList<ImageFileInfo> getChosedFiles() {
    return chosedFiles;
  }

  public void setChosedFiles(LinkedList<ImageFileInfo> chosedFiles) {
    this.chosedFiles = chosedFiles;
  }

  public int size() {
    return chosedFiles == null ? 0 : chosedFiles.size();
  }

  public void copyFrom(WriteImagesInfo sourceInfo) {

    // The source's list is shared, not copied, so later changes made through either object show in
    // both; a null source leaves this one unchanged.
    if (sourceInfo != null) {
      chosedFiles = sourceInfo.chosedFiles;
    }
  }

  public void clear() {
    if (chosedFiles != null) chosedFiles.clear();
  }

}
