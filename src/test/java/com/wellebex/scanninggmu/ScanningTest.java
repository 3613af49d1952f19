/*
 * Drives the scanning module under Robolectric: each test resets the singletons, opens the scanner
 * through the GMU manager or a page's bridge call, plays the creation of its preview surface, then
 * feeds it a generated QR code and checks what the scanner starts or returns. A code arrives
 * either as an NV21 camera frame or as a PNG handed back by the gallery. The result screen is
 * built directly with the extras the scanner sends, and the history screen is driven with
 * synthetic touches after seeding QrCodeHistory. Because decoding finishes off the test thread,
 * nextStarted polls the main looper and the started-activity queue together.
 */
package com.wellebex.scanninggmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.wellebex.frameworkgmu.GMUActivity;
import com.wellebex.gmubase.manager.GmuConfig;
import com.wellebex.gmubase.manager.GmuManager;
import com.wellebex.hybrid.app.HybridView;
import com.wellebex.scanninggmu.candeleterefresh.QwCanDeleteRefreshListView;
import com.wellebex.scanninggmu.candeleterefresh.SwipeBaseItem;
import com.wellebex.webgmu.WebTab;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.cordova.CordovaWebView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The scanner with Robolectric's camera as the device, the result screen and the history. */
@RunWith(RobolectricTestRunner.class)
public class ScanningTest {
    /**
     * The analyze step's assertions depend on this exact host, path and query, so changing the
     * link means changing those expected values too.
     */
    private static final String LINK = "http://example.com/a/b?x=1&y";
    private final Context app = RuntimeEnvironment.getApplication();
    private GMUActivity home;

    @Before
    public void setUp() {
        // A new process: these singletons keep the context, camera and database they first got.
        ReflectionHelpers.setStaticField(GmuManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(CameraManager.class, "cameraManager", null);
        ReflectionHelpers.setStaticField(QrCodeHistory.class, "instance", null);
        // Robolectric's media player needs media info for every data source it is given; this
        // answers any source with a 100 ms clip that prepares with no delay, so the decode beep
        // can start and report isPlaying.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** gmu://scanning opened from a page. */
    private ScanningGMUActivity openScanner(Activity page) {
        // openGmu only records the start on the page's shadow; nothing runs until started builds
        // the activity from that intent.
        GmuManager.getInstance().openGmu(page, "gmu://scanning");
        return started(page);
    }

    /** The scanner the page started, once its preview surface is created. */
    private ScanningGMUActivity started(Activity page) {
        // getNextStartedActivity removes the intent from the page's queue, so each call consumes
        // one start; the intent's extras reach the scanner unchanged.
        ScanningGMUActivity scanner = Robolectric.buildActivity(ScanningGMUActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        SurfaceView preview = scanner.findViewById(ResourceIds.scanninggmu_preview_view);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Robolectric's fake holder only records callbacks, so this loop plays the surface
        // creation the scanner waits for; iterating a copy keeps a callback that registers or
        // unregisters during surfaceCreated from disturbing the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return scanner;
    }

    private static BitMatrix qr(String text, int side) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
    }

    /** An NV21 preview frame of the camera's size with text as a QR code in its middle. */
    private static void feedFrame(String text) throws Exception {
        // Reads the camera straight from the CameraManager singleton, so the scanner must already
        // have opened it through started.
        Camera camera = CameraManager.get().camera;
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is half the shorter edge: for a 640x480 preview, side is 240 and the code sits
        // at offset (200, 120).
        int w = size.width, h = size.height, side = Math.min(w, h) / 2;
        BitMatrix code = qr(text, side);
        // NV21 is a w*h luma plane followed by w*h/2 bytes of interleaved chroma; filling with 128
        // gives neutral chroma, and the loop below overwrites only the luma plane.
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int qx = x - (w - side) / 2, qy = y - (h - side) / 2;
                boolean dark = qx >= 0 && qy >= 0 && qx < side && qy < side && code.get(qx, qy);
                // Dark modules get luma 0 and everything else 255, so the code is surrounded by a
                // white quiet zone.
                nv21[y * w + x] = (byte) (dark ? 0 : 255);
            }
        }
        // Hands the frame to whatever preview callback the scanner registered, as the camera
        // would.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /** A PNG holding text as a QR code, or a blank one for null. */
    private static byte[] png(String text) throws Exception {
        // For null every pixel stays white, giving an image with nothing to decode.
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        BitMatrix code = text == null ? null : qr(text, 200);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, code != null && code.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The PNG is kept in memory and later served by the content resolver shadow.
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** 相册, then the gallery hands back the image. */
    private void pick(ScanningGMUActivity scanner, byte[] image) {
        // Any URI works as long as it matches the one registered for the stream; the shadow
        // resolver returns those bytes when the scanner opens it.
        Uri uri = Uri.parse("content://media/external/images/media/1");
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(image));
        // Right button 1 is the album button; the assertion below checks it asks for
        // ACTION_GET_CONTENT.
        scanner.getHeader().getRightBtn1().performClick();
        Intent request = shadowOf(scanner).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        // Delivers the URI to onActivityResult as a gallery would answer.
        shadowOf(scanner).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** Lets the decode thread answer; returns the activity the scanner started, if any. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 seconds; each round runs queued main-thread work so
        // the decode thread's answer can start an activity, and null means nothing started in that
        // window.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // Down time is fixed at 0 while event time advances, so gesture code sees elapsed time and
        // speed between events.
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void cameraFrameDecodesBeepsAndOpensResult() throws Exception {
        ScanningGMUActivity scanner = openScanner(Robolectric.setupActivity(Activity.class));
        Camera camera = CameraManager.get().camera;
        assertTrue(shadowOf(camera).isPreviewing());
        // Reports a finished focus, then lets 1.5 seconds of posted work run so a focus request
        // the scanner schedules afterwards has time to happen.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());

        feedFrame(LINK);
        Intent result = nextStarted(scanner);
        assertEquals(QRCodeResultActivity.class.getName(), result.getComponent().getClassName());
        // The decoded text travels to the result screen in the scan_bar_code_result extra.
        assertEquals(LINK, result.getStringExtra("scan_bar_code_result"));
        // The beep relies on the media info provider set in setUp.
        assertTrue(scanner.mediaPlayer.isPlaying());
    }

    @Test
    public void pickedImageDecodes() throws Exception {
        ScanningGMUActivity scanner = openScanner(Robolectric.setupActivity(Activity.class));
        pick(scanner, png("picked image"));
        assertEquals("picked image", nextStarted(scanner).getStringExtra("scan_bar_code_result"));
    }

    @Test
    public void blankPickedImageReportsFailure() throws Exception {
        ScanningGMUActivity scanner = openScanner(Robolectric.setupActivity(Activity.class));
        pick(scanner, png(null));
        // A blank image starts nothing within the polling window; the failure is shown only as a
        // toast.
        assertNull(nextStarted(scanner));
        assertEquals("您选取的文件无法正常解码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultOpensLinkAnalyzesAndSavesWithLabel() {
        // Mirrors the intent the scanner sends, with the scanner's tag as goto_page and an empty
        // label.
        Intent intent = new Intent(app, QRCodeResultActivity.class)
                .putExtra("goto_page", ScanningGMUActivity.TAG)
                .putExtra("scan_bar_code_result", LINK).putExtra("scan_bar_code_label", "");
        QRCodeResultActivity result = Robolectric.buildActivity(QRCodeResultActivity.class, intent).setup().get();
        assertTrue(((TextView) result.findViewById(ResourceIds.ScanBarCodeShowTV02)).isTextSelectable());

        result.findViewById(ResourceIds.qii_qr_code_open_link).performClick();
        // Opening the link starts a GMU activity whose config carries the link as the startPage
        // input parameter.
        GmuConfig web = shadowOf(result).getNextStartedActivity().getParcelableExtra("bundle_key_gmu_config");
        assertEquals(LINK, web.getInputParams().optString("startPage"));

        result.findViewById(ResourceIds.analyzeCode).performClick();
        // The analyze popup splits the link: host into codeProvider, the rest into path, plus two
        // rows in extraContainer.
        View popup = result.popupWindow.getContentView();
        assertEquals("example.com", ((TextView) popup.findViewById(ResourceIds.codeProvider)).getText().toString());
        assertEquals("/a/b?x=1&y", ((TextView) popup.findViewById(ResourceIds.path)).getText().toString());
        assertEquals(2, ((ViewGroup) popup.findViewById(ResourceIds.extraContainer)).getChildCount());

        result.findViewById(ResourceIds.qii_qr_code_add_link).performClick();
        result.mLabelInputEt.setText("示例");
        // Save stores the typed label; cancel then closes the popup, and the saved label stays.
        result.mPopupWindow.findViewById(ResourceIds.qii_qr_code_save).performClick();
        result.mPopupWindow.findViewById(ResourceIds.qii_qr_code_cancel).performClick();
        // The label is stored under the link with type 0, the same key used for reading it back.
        assertEquals("示例", QrCodeHistory.getInstance(app).getLabel(LINK, 0));
        // Once a label is saved, the add button is disabled.
        assertFalse(result.findViewById(ResourceIds.qii_qr_code_add_link).isEnabled());
    }

    @Test
    public void historyPagesOpensAndDeletesBySwipe() throws Exception {
        // Twelve records, two more than the first page of ten, so the footer has a second page to
        // load.
        for (int i = 1; i <= 12; i++) {
            QrCodeHistory.getInstance(app).saveRecord("code " + i, 0, "label " + i);
        }
        ScanningGMUActivity scanner = openScanner(Robolectric.setupActivity(Activity.class));
        // Right button 2 opens the history screen.
        scanner.getHeader().getRightBtn2().performClick();
        QRCodeHistoryActivity history = Robolectric.buildActivity(QRCodeHistoryActivity.class,
                shadowOf(scanner).getNextStartedActivity()).setup().get();
        // Lets the list's loading work finish before counting rows.
        shadowOf(Looper.getMainLooper()).idle();
        QwCanDeleteRefreshListView list = history.mCanDeleteRefreshLv;
        assertEquals(10, history.mOrCodeListAdapter.getCount());

        // The footer (查看更多) shows the next page.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // The second page appends the remaining two records: 10 + 2 = 12.
        assertEquals(12, history.mOrCodeListAdapter.getCount());

        // Pulling the list down goes back to the first page.
        for (int i = 0; i <= 10; i++) {
            // Moves down 30 px per step every 10 ms, from y 50 to 350 over 100 ms, far enough for
            // the pull to refresh.
            touch(list, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 10, 50 + 30 * i, 10 * i);
        }
        touch(list, MotionEvent.ACTION_UP, 10, 350, 110);
        shadowOf(Looper.getMainLooper()).idle();
        // A refresh reloads only the first page, dropping back from 12 to 10 rows.
        assertEquals(10, history.mOrCodeListAdapter.getCount());

        // Child 0 is not a record row; child 1 holds the newest record, as the tap below shows
        // with code 12.
        SwipeBaseItem row = (SwipeBaseItem) list.getChildAt(1);
        // A point 10 px from the row's right edge at half its height, the place where the trash
        // button lies once the row is swiped open.
        float x = row.getWidth() - 10, y = row.getHeight() / 2f;
        touch(row, MotionEvent.ACTION_DOWN, x, y, 200);
        // Down and up at the same point 50 ms apart count as a tap, which opens the record.
        touch(row, MotionEvent.ACTION_UP, x, y, 250);
        Intent opened = shadowOf(history).getNextStartedActivity();
        assertEquals("code 12", opened.getStringExtra("scan_bar_code_result"));

        // Swiped left, the row shows its trash button.
        touch(row, MotionEvent.ACTION_DOWN, x, y, 300);
        // Drags left 20 px per step every 10 ms, 200 px in all, before releasing.
        for (int i = 1; i <= 10; i++) {
            touch(row, MotionEvent.ACTION_MOVE, x - 20 * i, y, 300 + 10 * i);
        }
        touch(row, MotionEvent.ACTION_UP, x - 200, y, 410);
        // A left edge at minus the bottom view's width means the row is fully open and its button
        // wholly exposed.
        assertEquals(-row.getBottomView().getWidth(), row.getSurfaceView().getLeft());
        row.getBottomView().performClick();
        assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
        // Newest first: with code 12 gone, code 11 becomes the first item.
        assertEquals("code 11", ((ResultInfo) history.mOrCodeListAdapter.getItem(0)).content);
        // A deleted record's label reads back as an empty string.
        assertEquals("", QrCodeHistory.getInstance(app).getLabel("code 12", 0));
    }

    /** Home's web tab (资讯), whose page the tests act as. */
    private CordovaWebView webTab() throws Exception {
        // home is kept because started and openScanner need the activity the page runs in.
        home = WebTab.home().get();
        home.switchTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        // The page is looked up by the activity's class name plus "." plus the tab title, then its
        // web view is read by reflection.
        Object page = GmuManager.getInstance().getPageObjectFromGmuHasMap(GMUActivity.class.getName() + ".资讯");
        return ((HybridView) ReflectionHelpers.getField(page, "mHybridView")).getWebView();
    }

    /** The result the page got from its last call. */
    private static JSONObject pageResult(CordovaWebView web) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The evaluated script wraps the answer in a JSON array, as in cb([{"data":{...}}]);
        // cutting from the first "[{" to the last "}]" keeps the one object, whose data field is
        // returned.
        return new JSONObject(js.substring(js.indexOf("[{") + 1, js.lastIndexOf("}]") + 1)).getJSONObject("data");
    }

    @Test
    public void pageQrcodeScanGetsTheText() throws Exception {
        CordovaWebView web = webTab();
        // Calls qrcode.scan with callback id LightJSBridge1 and an empty argument object, as a
        // page's bridge would.
        web.exec("LightJSBridge", "qrcode.scan", "LightJSBridge1", "[{}]");
        ScanningGMUActivity scanner = started(home);
        // A scanner opened from a page hides its header.
        assertEquals(View.GONE, scanner.getHeader().getVisibility());
        feedFrame("from page");
        // A page scan starts no result screen; the text goes back to the page and the scanner
        // finishes.
        assertNull(nextStarted(scanner));
        assertEquals("from page", pageResult(web).getString("result"));
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void pageQrcodeGenGetsTheMatrixAndNativeScansStayNative() throws Exception {
        CordovaWebView web = webTab();
        web.exec("LightJSBridge", "qrcode.gen", "LightJSBridge1", "[{\"desc\":\"hello\",\"size\":\"60\"}]");
        // Each module is two characters, "X " set and two spaces unset, so each row of the
        // returned text gives one row of modules.
        BitMatrix matrix = BitMatrix.parse(pageResult(web).getString("result"), "X ", "  ");
        assertEquals(30, matrix.getWidth());
        int[] pixels = new int[30 * 30];
        for (int i = 0; i < pixels.length; i++) {
            // One pixel per module, black for set and white otherwise; PURE_BARCODE lets the
            // reader decode an image that is only the code, with no margin.
            pixels[i] = matrix.get(i % 30, i / 30) ? 0 : 0xFFFFFFFF;
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new com.google.zxing.RGBLuminanceSource(30, 30, pixels)));
        assertEquals("hello", new QRCodeReader().decode(bitmap, Map.of(DecodeHintType.PURE_BARCODE, true)).getText());

        // The page's callback stays registered, yet a scanner opened natively shows its own result.
        ScanningGMUActivity scanner = openScanner(home);
        // Even with the page's scan callback registered, a natively opened scanner still shows its
        // own result screen.
        feedFrame(LINK);
        assertEquals(QRCodeResultActivity.class.getName(), nextStarted(scanner).getComponent().getClassName());
    }
}
