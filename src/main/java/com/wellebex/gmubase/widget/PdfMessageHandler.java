/*
 * Delivers PDF results on the handler's thread: a message whose what is 13 carries a file path
 * string in obj, which is passed to the web fragment's jsPDFImpl.
 */
package com.wellebex.gmubase.widget;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import java.io.File;

class PdfMessageHandler extends Handler {
    final CommonWebFragment fragment;

    PdfMessageHandler(CommonWebFragment fragment) {
        this.fragment = fragment;
    }

    public void handleMessage(Message message) {
        // message.obj 为 PDF 文件路径
        if (message.what == 13) {
            new File(Environment.getExternalStorageDirectory(), (String) message.obj);
            this.fragment.jsPDFImpl((String) message.obj);
        }
    }
}
