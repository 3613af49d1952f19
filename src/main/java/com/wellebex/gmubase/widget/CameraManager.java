/*
 * Holds a fragment, a uri and a file name. When run, it passes them, with the fragment's
 * pdfHandlerf, to getPDFFileFromServer, so the fetch happens on whichever thread executes this
 * runnable.
 */
package com.wellebex.gmubase.widget;

/**
 * 在后台线程下载 PDF 文件，下载完成后由 fragment 的 pdfHandlerf 打开 pdf.js 页面。
 */
class CameraManager implements Runnable {
    final CommonWebFragment fragment;
    final String uri;
    final String fileName;

    CameraManager(CommonWebFragment fragment, String uri, String fileName) {
        this.fragment = fragment;
        this.uri = uri;
        this.fileName = fileName;
    }

    @Override
    public void run() {
        fragment.getPDFFileFromServer(uri, fileName, fragment.pdfHandlerf);
    }
}
