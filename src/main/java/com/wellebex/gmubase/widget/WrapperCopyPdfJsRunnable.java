package com.wellebex.gmubase.widget;

/**
 * Copies the pdf.js viewer (assets www/web) to files/data/web, where PDF links are shown with
 * viewer.html; run on a worker thread by FragmentWrapperActivity.copyPDFJS().
 */
class WrapperCopyPdfJsRunnable implements Runnable {
    final FragmentWrapperActivity activity;

    WrapperCopyPdfJsRunnable(FragmentWrapperActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.copyFilesFassets(activity, "www/web", activity.getFilesDir().getAbsolutePath() + "/data/web");
    }
}
