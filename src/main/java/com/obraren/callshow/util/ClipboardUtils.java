/*
 * Reads and writes plain text on the system clipboard through the ClipboardManager from the
 * application object. Reading returns the first clip item's text only when the primary clip is
 * described as plain text, and otherwise null. Writing replaces the primary clip with a plain-text
 * clip.
 */
package com.obraren.callshow.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.callshow.base.CallShowApplication;

public class ClipboardUtils {

    /**
     * 获取剪切板内容
     */
    @Nullable
    public static String getClipboardText(){
        ClipboardManager clipboardManager = (ClipboardManager) CallShowApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // 剪贴板是否有数据、数据是否为文本
        if (clipboardManager.hasPrimaryClip() && clipboardManager.getPrimaryClipDescription() != null &&
                clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            // 获取剪贴板第一条item
            ClipData item = clipboardManager.getPrimaryClip();
            // Only the first item is read, so a clip with several items yields just item 0's text.
            if (item != null && item.getItemAt(0) != null && item.getItemAt(0).getText() != null) {
                return item.getItemAt(0).getText().toString();
            }
        }

        // Null covers an empty clipboard, non-text content and a text clip whose first item has no
        // text.
        return null;
    }

    /**
     * 设置剪切板内容
     */
    public static void setClipboardText(String text){
        ClipboardManager clipboardManager = (ClipboardManager) CallShowApplication.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            // "clip" is only the label of the clip, not part of the copied text.
            ClipData clipData = ClipData.newPlainText("clip", text);
            clipboardManager.setPrimaryClip(clipData);
        }
    }
}
