/*
 * Paints an on-screen keyboard in one of four layouts (numeric search, QWERTY, trade amount,
 * price) and edits an attached EditText directly instead of going through an input method. The
 * constructors take the width from the screen and the height from a layout attribute or the
 * screen, and setKeyBoardKind then derives key sizes from them; for QWERTY it also loads
 * nine-patch backgrounds. onTouchEvent highlights the key under a press using caculatRect, and on
 * a short, nearly still tap it calls onClick. onClick maps the same point to a key label and
 * inserts, deletes, clears, hides, switches layout or calls a listener. onDraw, caculatRect and
 * onClick each repeat the same geometry arithmetic on the shared size fields, so a layout change
 * must be made in all three.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.wellebex.quotewidget.utils.QWResUtil;

import java.io.InputStream;

/**
 * 自定义键盘
 *
 */
public class QwMultiKeyBoardView extends View {
	/**
	 * Layout kinds passed to setKeyBoardKind and compared with KEY_KIND; the XML "kind" values
	 * search, qwert, amount and price map to these in order.
	 */
	public static int SEARCH = 0;
	public static int QWERT = 1;
	public static int AMOUNT = 2;
	public static int PRICE = 3;
	/**
	 * Height in pixels: the XML constructor uses the layout_height attribute times density (180 dp
	 * by default); the other constructors leave it zero so init uses a third of the screen height.
	 * onMeasure forces the view to this height.
	 */
	private int KEYBOARD_HEIGHT;
	/**
	 * Screen width in pixels, set in init rather than from the measured view width; every column
	 * position is derived from it.
	 */
	private int KEYBOARD_WIDTH;
	/**
	 * Shared by all instances and overwritten by each init: screen width / 1080, the factor
	 * getSparrowBmp applies to the icon bitmaps.
	 */
	private static float mScale = 1.0f;
	/**
	 * 22 dp in pixels; besides the text size, a third of it is added to a key's vertical centre as
	 * an approximate text baseline.
	 */
	private static float KEY_TEXTSIZE;
	/**
	 * Key size per layout, set by setKeyBoardKind; setLeftNumKeys also overwrites KEY_WIDTH.
	 */
	private int KEY_HEIGHT;
	private int KEY_WIDTH;
	/**
	 * Left-column geometry for SEARCH with extra labels: KEY_LEFT_HEIGHT is the keyboard height
	 * divided by KEY_LEFT_NUMS, the label count.
	 */
	private int KEY_LEFT_HEIGHT;
	private int KEY_LEFT_WIDTH;
	private int KEY_LEFT_NUMS;
	/**
	 * Grid rows and columns; KEY_COW is also the row stride when indexing the flat key arrays as
	 * row * KEY_COW + column.
	 */
	private int KEY_ROW = 4;
	private int KEY_COW = 4;
	/**
	 * Horizontal and vertical gaps between keys, in pixels; non-QWERT layouts leave them unpainted
	 * as separators.
	 */
	private int KEY_SPACE_HO;
	private int KEY_SPACE_VE;
	private Paint mKeyPaint;
	private Paint mTextPaint;
	private Paint mBitmapPaint;
	private Context mContext;
	private int KEY_KIND = SEARCH;
	/**
	 * Row-major 4x4 labels for SEARCH and PRICE; onDraw rewrites index 12 to "ABC" or "." for the
	 * current kind. "确定" sits at 11 and 15 because onDraw paints one key two rows tall in that
	 * column, so a tap on either half resolves to the same label.
	 */
	private String[] NORMALKEYS = new String[] { "1", "2", "3", "delet","4", "5", "6", "清空", "7", "8", "9", "确定", "ABC", "0","key", "确定" };
	/**
	 * Static, so labels set on one instance are seen by all; filled only by setLeftNumKeys.
	 */
	private static String[] LEFTNUMKEYS;
	/**
	 * 4x5 labels for AMOUNT; column 0 holds position fractions that onClick hands to
	 * mOnAmountClickListener instead of typing them.
	 */
	private static String[] AMOUNTKEYS = new String[] { "全仓", "1", "2", "3", "del", "1/2仓", "4", "5", "6", "clean", "1/3仓",	"7", "8", "9", "确定", "1/4仓", "00", "0", "key", "确定" };
	private static String[] QWERT1KEYS = new String[] { "Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P" };
	private static String[] QWERT2KEYS = new String[] { "A", "S", "D", "F", "G", "H", "J", "K", "L" };
	/**
	 * "up" and "del" are drawn as icons. In QWERT mode onClick uses only the letter entries of
	 * these rows; the edge keys are handled by position, not by label.
	 */
	private static String[] QWERT3KEYS = new String[] { "up", "Z", "X", "C", "V", "B", "N", "M", "del" };
	/**
	 * Only "123" and "搜索" are painted as text; the second key is drawn with the label "清 空" and
	 * the third with the hide icon.
	 */
	private static String[] QWERT4KEYS = new String[] { "123", "space", "key", "搜索" };
	/**
	 * These rects are filled lazily by the first QWERT draw of each instance and never recomputed,
	 * even if the width or kind changes later. caculatRect and onClick read
	 * QWERTKEY3RECTS for row-2 hit tests, so a QWERT draw must have run first.
	 */
	private Rect[] QWERTKEY1RECTS = new Rect[10];
	private Rect[] QWERTKEY2RECTS = new Rect[9];
	private Rect[] QWERTKEY3RECTS = new Rect[9];
	private Rect[] QWERTKEY4RECTS = new Rect[4];
	/**
	 * The delete and hide icons are recycled and nulled on detach and reloaded on attach;
	 * mUpcaseBG is loaded only in init.
	 */
	private Bitmap mDeletBG; //退格背景图
	private Bitmap mUpcaseBG; //大小写切换背景图
	private Bitmap mKeyBoardBG; //收起键盘背景图
	/**
	 * Built only by setKeyBoardKind(QWERT) and nulled on detach; the QWERT branch of onDraw draws
	 * through them, so they must be loaded before a QWERT frame.
	 */
	private NinePatch mQwertWhiteBG;    //白色背景
	private NinePatch mQwertGrayBG;     //灰色背景
	private NinePatch mQwertSelectedBG; //白色按下背景
	private NinePatch mQwertSearchBG; //搜索背景
	private NinePatch mQwertSearchSelectedBG; //搜索背景按下
	private OnClickLinstener mOnClickListener;
	/**
	 * Called with "搜索" when the QWERT bottom-right key is tapped.
	 */
	private OnActionClickLinstener mOnActionClickListener;
	/**
	 * Called with the AMOUNT column-0 label, for example "1/2仓".
	 */
	private OnAmountClickListener mOnAmountClickListener;
	/**
	 * True from ACTION_DOWN until UP or CANCEL; onDraw then paints any key whose top-left corner
	 * plus one pixel falls inside mSelectedRect in its pressed colour.
	 */
	private boolean BESELECTED = false;
	/**
	 * Receives all edits at its selection start; with no target set, input, delete and clear do
	 * nothing.
	 */
	private EditText mTargetTextView;
	/**
	 * Set only by setLeftNumKeys in SEARCH mode and never cleared.
	 */
	private boolean HASLEFT = false;
	/**
	 * View-relative coordinates from getX and getY.
	 */
	private float mDownInScreenX;
	private float mDownInScreenY;
	private float mUpInScreenX;
	private float mUpInScreenY;
	/**
	 * Replaced by caculatRect on each press; null when the press lands in a side margin or a gap.
	 */
	private Rect mSelectedRect;
	private Rect mRect;
	private long mLastClickTime;
	/**
	 * A tap counts only if released within 300 ms of the press.
	 */
	private static final long CLICK_SPACING_TIME = 300L;
	/**
	 * Keeps a repeated ACTION_DOWN without an UP from recomputing the highlight; reset on UP and
	 * CANCEL.
	 */
	private boolean in_action_down = false;
	public QwMultiKeyBoardView(Context context) {
		this(context, SEARCH);
	}
	/**
	 * KEYBOARD_HEIGHT is still zero here, so init falls back to a third of the screen height.
	 */
	public QwMultiKeyBoardView(Context context, int type) {
		super(context);
		this.KEY_KIND = type;
		init(context);
		setKeyBoardKind(KEY_KIND);
	}

	/**
	 * Reads attributes by name, so only the literal names "kind" and "layout_height" are
	 * recognised.
	 */
	public QwMultiKeyBoardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		KEYBOARD_HEIGHT = (int) (180 * getResources().getDisplayMetrics().density);
		int count = attrs.getAttributeCount();
		for (int i = 0; i < count; i++) {
			String attributeName = attrs.getAttributeName(i);
			// An empty value means search; an unrecognised value leaves KEY_KIND at its SEARCH
			// default.
			if ("kind".equals(attributeName)){
				String keyKind = attrs.getAttributeValue(i);
				if(TextUtils.isEmpty(keyKind)){
					keyKind = "search";
				}
				if (keyKind.equals("search")) {
					KEY_KIND = SEARCH;
				} else if (keyKind.equals("qwert")) {
					KEY_KIND = QWERT;
				} else if (keyKind.equals("amount")) {
					KEY_KIND = AMOUNT;
				} else if (keyKind.equals("price")) {
					KEY_KIND = PRICE;
				}
			} else if ("layout_height".equals(attrs.getAttributeName(i))){
				// Treats the raw value as a count of dp, with 180 as the fallback passed to
				// getAttributeIntValue.
				KEYBOARD_HEIGHT = (int) (attrs.getAttributeIntValue(i, 180) * getResources().getDisplayMetrics().density);
			}
		}
		// Must follow the attribute scan: init keeps a non-zero KEYBOARD_HEIGHT, and
		// setKeyBoardKind needs both dimensions.
		init(context);
		setKeyBoardKind(KEY_KIND);
	}

	/**
	 * Returns a copy of the rect of the key under a point, for the pressed highlight, or null for
	 * margins and gaps. Copying leaves the cached QWERT rects unchanged.
	 */
	private Rect caculatRect(float downX, float downY) {
		Rect rect = new Rect();
		if (KEY_KIND == QWERT) {
			// Row from integer division, e.g. KEY_HEIGHT 102 and KEY_SPACE_VE 36 put y = 150 in
			// row 150 / 138 = 1.
			int charType = (int) (downY / (KEY_HEIGHT + KEY_SPACE_VE));
			if (charType == 0) { // 第一行
				if (downX < KEY_SPACE_HO
						|| downX > KEYBOARD_WIDTH - KEY_SPACE_HO) { // 距离键盘左右边缘的距离,不考虑
					rect = null;
				} else {
					// The clamp keeps a touch in the last gap from indexing an eleventh key: at
					// width 1080, gap 9 and key 97, x = 1070 gives 1061 / 106 = 10, clamped to 9.
					int num = Math.min((int) ((downX - KEY_SPACE_HO) / (KEY_WIDTH + KEY_SPACE_HO)), QWERT1KEYS.length - 1);
					rect = new Rect(QWERTKEY1RECTS[num]);
				}
			} else if (charType == 1) {
				// Margin that centres nine keys: (1080 - 873 - 72) / 2 = 67, so x up to 1013
				// yields an index of at most 8.
				int borderLen = (KEYBOARD_WIDTH - KEY_WIDTH * 9 - KEY_SPACE_HO * 8) / 2;
				if (downX < borderLen || downX > KEYBOARD_WIDTH - borderLen) {
					rect = null;
				} else {
					int num = (int) ((downX - borderLen) / (KEY_WIDTH + KEY_SPACE_HO));
					rect = new Rect(QWERTKEY2RECTS[num]);
				}
			} else if (charType == 2) {
				if (downX < KEY_SPACE_HO
						|| downX > KEYBOARD_WIDTH - KEY_SPACE_HO
						|| (downX > QWERTKEY3RECTS[0].right && downX < QWERTKEY3RECTS[1].left)
						|| (downX > QWERTKEY3RECTS[7].right && downX < QWERTKEY3RECTS[8].left)) {
					rect = null;
				} else {
					// Shift and delete are 1.3 key widths wide at either end, so they are matched
					// by distance from the edges before the letter run.
					if (downX < KEY_SPACE_HO + KEY_WIDTH * 1.3) {
						rect = new Rect(QWERTKEY3RECTS[0]);
					} else if (downX > KEYBOARD_WIDTH - KEY_WIDTH * 1.3
							- KEY_SPACE_HO) {
						rect = new Rect(QWERTKEY3RECTS[8]);
					} else {
						// Left edge of the centred seven-key run Z..M: 540 - 27 - 339.5 = 173
						// after truncation. The + 1 skips "up", so x = 200 maps to index 1, "Z".
						int diff = (int) (KEYBOARD_WIDTH / 2 - 3 * KEY_SPACE_HO- 3.5 * KEY_WIDTH);
						int num = (int) ((downX - diff) / (KEY_WIDTH + KEY_SPACE_HO)) + 1;
						rect = new Rect(QWERTKEY3RECTS[num]);
					}
				}
			} else {
				// Any row index of 3 or more falls here; the thresholds at 2.5, 6.8 and 8.1 key
				// widths split the bottom row into the 123, clear, hide and search zones.
				if (downX < KEY_SPACE_HO
						|| downX > KEYBOARD_WIDTH - KEY_SPACE_HO) {
					rect = null;
				} else {
					if (downX < KEY_SPACE_HO + KEY_WIDTH * 2.5) {
						rect = new Rect(QWERTKEY4RECTS[0]);
					} else if (downX < KEY_SPACE_HO * 2 + KEY_WIDTH * 6.8f) {
						rect = new Rect(QWERTKEY4RECTS[1]);
					} else if (downX < KEY_SPACE_HO * 3 + KEY_WIDTH * 8.1f) {
						rect = new Rect(QWERTKEY4RECTS[2]);
					} else if (downX < KEYBOARD_WIDTH - KEY_SPACE_HO) {
						rect = new Rect(QWERTKEY4RECTS[3]);
					}
				}
			}
		} else {
			// Without a left column, rects match onDraw's grid: each key starts one gap right of
			// KEY_WIDTH * column. For AMOUNT at width 1080 (key 215), x = 500 gives column 500 /
			// 216 = 2.
			int num1 = (int) (downX / (KEY_WIDTH + KEY_SPACE_HO));
			int num2 = (int) (downY / (KEY_HEIGHT + KEY_SPACE_VE));
			if (HASLEFT) {
				// The left column has its own row height, so its row comes from KEY_LEFT_HEIGHT;
				// the other columns start one KEY_WIDTH to the right, which matches onDraw's
				// paddingleft offset.
				int num3 = (int) (downY / (KEY_LEFT_HEIGHT + KEY_SPACE_VE));
				if (num1 == 0) {// 左侧另起一列
					rect.set(0, KEY_LEFT_HEIGHT * num3 + KEY_SPACE_VE,KEY_WIDTH, KEY_LEFT_HEIGHT * (num3 + 1));
				} else {
					rect.set(KEY_WIDTH * num1 + KEY_SPACE_HO,KEY_HEIGHT * num2 + KEY_SPACE_VE,KEY_WIDTH * (num1 + 1), KEY_HEIGHT * (num2 + 1));
				}

			} else {
				rect.set(KEY_WIDTH * num1 + KEY_SPACE_HO, KEY_HEIGHT* num2 + KEY_SPACE_VE, KEY_WIDTH * (num1 + 1),KEY_HEIGHT * (num2 + 1));
			}
		}
		return rect;
	}

	/**
	 * Decodes a raw resource with the ARGB_4444 preferred config and returns null if opening or
	 * decoding throws; the stream is closed in every case.
	 */
	private Bitmap getDrawById(int res) {
		Bitmap bitmap = null;
		InputStream is = null;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
		try {
			is = mContext.getResources().openRawResource(res);
			bitmap = BitmapFactory.decodeStream(is, null, opt);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	
	/**
	 * Runs in every constructor before setKeyBoardKind, which needs mContext and both dimensions
	 * set here.
	 */
	private void init(Context context) {
		this.mContext = context;
		KEYBOARD_WIDTH = getResources().getDisplayMetrics().widthPixels;
		if (KEYBOARD_HEIGHT == 0) {
			KEYBOARD_HEIGHT = getResources().getDisplayMetrics().heightPixels/3;
		}
		mKeyPaint = new Paint();
		mTextPaint = new TextPaint();
		mBitmapPaint = new Paint();
		mKeyPaint.setStyle(Paint.Style.FILL);
		mKeyPaint.setColor(Color.parseColor("#ffffffff"));
		mKeyPaint.setAntiAlias(true);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(Color.parseColor("#ff000000"));
		KEY_TEXTSIZE = 22.0f * getResources().getDisplayMetrics().density;
		mTextPaint.setTextSize(KEY_TEXTSIZE);
		mBitmapPaint.setAntiAlias(true);
		mRect = new Rect();
		mSelectedRect = new Rect();
		// On a 720-pixel-wide screen this is 0.667, so icons drawn for a 1080-pixel width shrink
		// to two thirds.
		mScale = getResources().getDisplayMetrics().widthPixels/ 1080f;  //自适应背景缩放处理
		mKeyBoardBG =getSparrowBmp(getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_btn_keyboard")));
		mUpcaseBG = getSparrowBmp(getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_btn_upcase")));
		mDeletBG = getSparrowBmp(getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_btn_delet")));
		// A clickable View's super.onTouchEvent consumes the press, so this view keeps receiving
		// the MOVE and UP events that onTouchEvent needs.
		setClickable(true);
	}

	/**
	 * Repeats caculatRect's geometry for the tapped point but acts on the key instead of returning
	 * its rect. Taps in margins and gaps fall into the empty branches.
	 */
	private void onClick(float x, float y) {
		if (KEY_KIND == QWERT) {
			int num1 = (int) (y / (KEY_HEIGHT + KEY_SPACE_VE));
			if (num1 == 0) {
				if (x < KEY_SPACE_HO || x > KEYBOARD_WIDTH - KEY_SPACE_HO) { // 距离键盘左右边缘的距离,不考虑
				} else {
					int num = Math.min((int) ((x - KEY_SPACE_HO) / (KEY_WIDTH + KEY_SPACE_HO)), QWERT1KEYS.length - 1);
					onInputText(QWERT1KEYS[num]);
				}
			} else if (num1 == 1) {
				int borderLen = (KEYBOARD_WIDTH - KEY_WIDTH * 9 - KEY_SPACE_HO * 8) / 2;
				if (x < borderLen || x > KEYBOARD_WIDTH - borderLen) {
				} else {
					int num = (int) ((x - borderLen) / (KEY_WIDTH + KEY_SPACE_HO));
					onInputText(QWERT2KEYS[num]);
				}
			} else if (num1 == 2) {
				if (x < KEY_SPACE_HO
						|| x > KEYBOARD_WIDTH - KEY_SPACE_HO
						|| (x > QWERTKEY3RECTS[0].right && x < QWERTKEY3RECTS[1].left)
						|| (x > QWERTKEY3RECTS[7].right && x < QWERTKEY3RECTS[8].left)) {
				} else {
					if (x < KEY_SPACE_HO + KEY_WIDTH * 1.3) {
						// 大小写切换键不做处理
					} else if (x > KEYBOARD_WIDTH - KEY_WIDTH * 1.3- KEY_SPACE_HO) {
						onDeleteText();
					} else {
						int diff = (int) (KEYBOARD_WIDTH / 2 - 3 * KEY_SPACE_HO - 3.5 * KEY_WIDTH);
						int num = (int) ((x - diff) / (KEY_WIDTH + KEY_SPACE_HO)) + 1;
						onInputText(QWERT3KEYS[num]);
					}
				}
			} else {
				if (x < KEY_SPACE_HO || x > KEYBOARD_WIDTH - KEY_SPACE_HO) {
				} else {
					// "123" returns to SEARCH; the wide key that onDraw labels "清 空" clears the
					// text rather than adding a space.
					if (x < KEY_SPACE_HO + KEY_WIDTH * 2.5) {
						setKeyBoardKind(SEARCH);
					} else if (x < KEY_SPACE_HO * 2 + KEY_WIDTH * 6.8f) {
						onClearText();
					} else if (x < KEY_SPACE_HO * 3 + KEY_WIDTH * 8.1f) {
						hideKeyboard();
					} else if (x < KEYBOARD_WIDTH - KEY_SPACE_HO) {
						if (mOnActionClickListener != null) {
							mOnActionClickListener.onClicListener("搜索");
						}

					}
				}
			}
		} else {
			String key;
			// Column and row are computed once and reused for every kind; num3 is the left-column
			// row and is used only when HASLEFT.
			int num1 = (int) (x / (KEY_WIDTH + KEY_SPACE_HO));
			int num2 = (int) (y / (KEY_HEIGHT + KEY_SPACE_VE));
			int num3 = 0;
			if (HASLEFT) {
				num3 = (int) (y / (KEY_LEFT_HEIGHT + KEY_SPACE_VE));
			}
			if (KEY_KIND == AMOUNT) {
				// AMOUNT: row 1, column 0 gives index 5, "1/2仓", which goes to the listener and
				// returns before the label routing below.
				key = AMOUNTKEYS[num2 * KEY_COW + num1];
				if (num1 == 0) {
					if (mOnAmountClickListener != null) {
						mOnAmountClickListener.onClicListener(key);
					}
					return;
				}
			} else if (KEY_KIND == SEARCH) {
				if (HASLEFT) {
					if (num1 == 0) {
						key = LEFTNUMKEYS[num3];
					} else {
						// The grid is shifted right by the left column, so one is subtracted:
						// column 2, row 1 gives 4 + 1 = 5, "5".
						key = NORMALKEYS[num2 * KEY_COW + num1 - 1];
					}
				} else {
					// Index 12 holds whatever onDraw last wrote there: "ABC" switches to QWERT,
					// while "." is typed as text.
					key = NORMALKEYS[num1 + num2 * KEY_COW];
				}
			} else {
				key = NORMALKEYS[num1 + num2 * KEY_COW];
			}
			// Keys are routed by substring, checked in this order. "delet"/"del" contain "d", "清空"
			// contains 清 and "clean" clears too, "key" contains "k", "ABC" contains "A", and "确定"
			// contains 确. Any other label is inserted as typed text. A new label containing one of
			// these characters becomes an action instead of text.
			if (key.contains("d")) {
				onDeleteText();
			} else if (key.contains("清") || key.contains("clean")) {
				onClearText();
			} else if (key.contains("k")) {
				hideKeyboard();
			} else if (key.contains("A")) {
				setKeyBoardKind(QWERT);
			} else if (key.contains("确")) {
				// 确定键不做处理
			} else {
				onInputText(key);
			}
		}
	}

	/**
	 * Removes the one character before the selection start; does nothing at position 0 or when
	 * there is no selection.
	 */
	private void onDeleteText() {
		Editable editable;
		int position;
		if (mTargetTextView != null) {
			editable = mTargetTextView.getEditableText();
			position = mTargetTextView.getSelectionStart();
			if (position > 0) {
				editable.delete(position - 1, position);
			}
		}
	}

	private void onEnter() {
	}

	/**
	 * Inserts at the selection start, ahead of any selected range, which stays in place; -1 (no
	 * selection) is ignored.
	 */
	private void onInputText(CharSequence charSequence) {
		Editable editable;
		int position;
		if (mTargetTextView != null) {
			position = mTargetTextView.getSelectionStart();
			editable = mTargetTextView.getEditableText();
			if (position > -1) {
				editable.insert(position, charSequence);
			}
		}
	}

	/**
	 * Scales by mScale with at least 1 pixel per side, e.g. 48x48 becomes 32x32 at 0.667; at a
	 * scale of exactly 1 it returns the same bitmap.
	 */
	public Bitmap getSparrowBmp(Bitmap bitmap) {
		if (mScale != 1) {
			int w = (int) (bitmap.getWidth() * mScale);
			int h = (int) (bitmap.getHeight() * mScale);
			if (w <= 0) {
				w = 1;
			}
			if (h <= 0) {
				h = 1;
			}
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
		}
		return bitmap;
	}

	public EditText getTargetTextView() {
		return mTargetTextView;
	}

	/**
	 * GONE removes the keyboard from layout as well as from view; showKeyboard reverses it.
	 */
	public void hideKeyboard() {
		setVisibility(View.GONE);
	}

	public void onClearText() {
		if (mTargetTextView != null) {
			Editable editable = mTargetTextView.getEditableText();
			editable.clear();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mDeletBG == null) {
			mDeletBG = getSparrowBmp(getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_btn_delet")));
		}
		if (mKeyBoardBG == null) {
			mKeyBoardBG = getSparrowBmp(getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_btn_keyboard")));
		}
		if (KEY_KIND == QWERT && mQwertWhiteBG == null) {
			setKeyBoardKind(QWERT);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mDeletBG != null) {
			mDeletBG.recycle();
		}
		mDeletBG = null;
		mQwertGrayBG = null;
		mQwertWhiteBG = null;
		mQwertSelectedBG = null;
		if (mKeyBoardBG != null) {
			mKeyBoardBG.recycle();
		}
		mKeyBoardBG = null;
		mQwertSearchBG = null;
		mQwertSearchSelectedBG = null;
		System.gc();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (KEY_KIND != QWERT) {
			int paddingleft = 0;
			int paddingtop = 0;
			float len = mTextPaint.measureText("0");
			if (KEY_KIND == SEARCH) {
				NORMALKEYS[12] = "ABC";
			} else if (KEY_KIND == PRICE) {
				NORMALKEYS[12] = ".";
			}
			// The left column takes one key width, and paddingleft shifts the whole grid right by
			// the same amount.
			if (HASLEFT) {
				paddingleft = KEY_WIDTH;
				for (int i = 0; i < KEY_LEFT_NUMS; i++) {
					float templen = mTextPaint.measureText(LEFTNUMKEYS[i]);
					if (BESELECTED && mSelectedRect.contains(1,KEY_LEFT_HEIGHT * i + 1)) {
						mKeyPaint.setColor(Color.parseColor("#FFEBEBEB"));
					} else {
						mKeyPaint.setColor(Color.parseColor("#FFFFFFFF"));
					}
					canvas.drawRect(0 + 0, KEY_LEFT_HEIGHT * i + 0, 0 + 0
							+ KEY_WIDTH - 1, KEY_LEFT_HEIGHT * i + 0 + KEY_LEFT_HEIGHT - 1, mKeyPaint);
					canvas.drawText(LEFTNUMKEYS[i],0 + 0 + (KEY_WIDTH - templen) / 2F, KEY_LEFT_HEIGHT * i + KEY_LEFT_HEIGHT / 2 + KEY_TEXTSIZE / 3.0F, mTextPaint);
				}
			}
			// padding is 0 for the first column and one gap after it, and paddingtop does the same
			// for rows. Each rect therefore starts a gap after the previous key ends, leaving
			// unpainted separators.
			for (int i = 0; i < KEY_ROW; i++) {
				int padding = 0;
				for (int j = 0; j < KEY_COW; j++) {
					String key;
					if (KEY_KIND == AMOUNT) {
						key = AMOUNTKEYS[KEY_COW * i + j];
					} else {
						key = NORMALKEYS[KEY_COW * i + j];
					}
					// The last column of rows 2 and 3 is one blue key: row 2 paints it two rows
					// tall and row 3 skips it, so it is not painted over.
					if (i == KEY_ROW - 2 || i == KEY_ROW - 1) {
						if (j == KEY_COW - 1) {
							if (i != 3) {
								if (BESELECTED && mSelectedRect.contains(KEY_WIDTH * j + padding + paddingleft + 1, KEY_HEIGHT * i + paddingtop + 1)) {
									mKeyPaint.setColor(Color.parseColor("#FF3D80CC"));
								} else {
									mKeyPaint.setColor(Color.parseColor("#FF4A90E2"));
								}
								canvas.drawRect(KEY_WIDTH * j + padding + paddingleft,KEY_HEIGHT * i + paddingtop, KEY_WIDTH * (j + 1) + paddingleft, KEY_HEIGHT * (i + 2), mKeyPaint);
							}
						} else {
							if (BESELECTED && mSelectedRect.contains(KEY_WIDTH * j + padding + paddingleft + 1,KEY_HEIGHT * i + paddingtop  + 1)) {
								mKeyPaint.setColor(Color.parseColor("#FFEBEBEB"));
							} else {
								mKeyPaint.setColor(Color.parseColor("#FFFFFFFF"));
							}
							canvas.drawRect(KEY_WIDTH * j + padding + paddingleft,KEY_HEIGHT * i + paddingtop, KEY_WIDTH * (j + 1) + paddingleft, KEY_HEIGHT * (i + 1), mKeyPaint);
						}
					} else {
						if (BESELECTED && mSelectedRect.contains(KEY_WIDTH * j + padding + paddingleft + 1,KEY_HEIGHT * i + paddingtop  + 1)) {
							mKeyPaint.setColor(Color.parseColor("#FFEBEBEB"));
						} else {
							mKeyPaint.setColor(Color.parseColor("#FFFFFFFF"));
						}
						canvas.drawRect(padding + j * KEY_WIDTH + paddingleft,paddingtop + i * KEY_HEIGHT, (j + 1) * KEY_WIDTH + paddingleft, (i + 1) * KEY_HEIGHT, mKeyPaint);
					}
					float templen = mTextPaint.measureText(key);
					if (i == KEY_ROW - 2 || i == KEY_ROW - 1) {
						if (j == KEY_COW - 1) {
							if (i != 3) {
								mTextPaint.setColor(Color.parseColor("#FFFFFFFF"));
								// The baseline is (i + 1) * KEY_HEIGHT, the seam between the two
								// rows, so the white label sits centred in the tall key.
								canvas.drawText(key,KEY_WIDTH * j + padding + paddingleft + (KEY_WIDTH - templen) / 2F,(i + 1) * KEY_HEIGHT + paddingtop + KEY_TEXTSIZE / 3.0F,mTextPaint);
							}
						} else {
							// Labels containing "d" or "k" are drawn as the delete or hide icon,
							// centred in the key, instead of as text.
							if (key.contains("d")) {
								
								canvas.drawBitmap(mDeletBG,KEY_WIDTH * j + padding + paddingleft
								+ (KEY_WIDTH - mDeletBG.getWidth()) / 2,
								KEY_HEIGHT * i + paddingtop + (KEY_HEIGHT - mDeletBG.getHeight()) / 2,
								mBitmapPaint);
							} else if (key.contains("k")) {
								canvas.drawBitmap(mKeyBoardBG, 
								KEY_WIDTH * j + padding + paddingleft
								+ (KEY_WIDTH - mKeyBoardBG.getWidth()) / 2,
								KEY_HEIGHT * i + paddingtop + (KEY_HEIGHT- mKeyBoardBG.getHeight()) / 2,
								mBitmapPaint);
							} else {
								mTextPaint.setColor(Color.parseColor("#FF000000"));
								canvas.drawText(key, paddingleft + KEY_WIDTH * j + padding + (KEY_WIDTH - templen) / 2F,i * KEY_HEIGHT + paddingtop + KEY_HEIGHT / 2 + KEY_TEXTSIZE / 3.0F,mTextPaint);
							}
						}
					} else {
						if (key.contains("d")) {
							canvas.drawBitmap(mDeletBG,KEY_WIDTH * j + padding + paddingleft+ (KEY_WIDTH - mDeletBG.getWidth())/ 2,
							KEY_HEIGHT * i + paddingtop+ (KEY_HEIGHT - mDeletBG.getHeight()) / 2, mBitmapPaint);
						} else if (key.contains("k")) {
							canvas.drawBitmap(mKeyBoardBG,KEY_WIDTH * j + padding + paddingleft
							+ (KEY_WIDTH - mKeyBoardBG.getWidth()) / 2,
							KEY_HEIGHT * i + paddingtop + (KEY_HEIGHT - mKeyBoardBG.getHeight()) / 2,
							mBitmapPaint);
						} else {
							mTextPaint.setColor(Color.parseColor("#FF000000"));
							canvas.drawText(key, KEY_WIDTH * j + padding + paddingleft + (KEY_WIDTH - templen) / 2F,
							i * KEY_HEIGHT + paddingtop
							+ KEY_HEIGHT / 2 + KEY_TEXTSIZE / 3.0F, mTextPaint);
						}
					}
					if (j != KEY_COW - 1) {
						padding = KEY_SPACE_HO;
					}
				}
				if (i != KEY_ROW - 1) {
					paddingtop = KEY_SPACE_VE;
				}
			}
		} else {
			// q w e......
			int paddingLeft = KEY_SPACE_HO;
			// Row 0 starts two thirds of a vertical gap from the top; setKeyBoardKind subtracts
			// the same amount when sizing KEY_HEIGHT.
			int paddingTop = KEY_SPACE_VE * 2 / 3;
			int padding = KEY_WIDTH + KEY_SPACE_HO;
			for (int i = 0; i < QWERT1KEYS.length; i++) {
				String key = QWERT1KEYS[i];
				float temp = mTextPaint.measureText(key);
				// Margin that centres ten keys: (1080 - 970 - 81) / 2 = 14.
				int borderLen = (KEYBOARD_WIDTH - KEY_WIDTH * 10 - KEY_SPACE_HO * 9) / 2;
				if (QWERTKEY1RECTS[i] == null) {
					QWERTKEY1RECTS[i] = new Rect((KEY_WIDTH + KEY_SPACE_HO) * i + borderLen, paddingTop,borderLen + (KEY_WIDTH + KEY_SPACE_HO)* i + KEY_WIDTH,paddingTop + KEY_HEIGHT);
				}
				if (BESELECTED && mSelectedRect.contains(QWERTKEY1RECTS[i].left + 1, paddingTop + 1)) {
					mQwertSelectedBG.draw(canvas, QWERTKEY1RECTS[i]);
				} else {
					mQwertWhiteBG.draw(canvas, QWERTKEY1RECTS[i]);
				}
				int padingLe = (int) ((i + 1.5) * KEY_SPACE_HO);
				canvas.drawText(key,padingLe + i * KEY_WIDTH + (KEY_WIDTH - temp)/ 2F, paddingTop + KEY_HEIGHT / 2 + KEY_TEXTSIZE / 3.0F,mTextPaint);
			}
			// a s d ...
			paddingLeft = (KEYBOARD_WIDTH - KEY_WIDTH * 9 - KEY_SPACE_HO * 8) / 2;
			// Row 1's rects start half a gap lower, at 1.5 gaps plus one key height.
			paddingTop = KEY_SPACE_VE + KEY_HEIGHT;
			for (int i = 0; i < QWERT2KEYS.length; i++) {
				String key = QWERT2KEYS[i];
				float temp = mTextPaint.measureText(key);
				if (QWERTKEY2RECTS[i] == null) {
					QWERTKEY2RECTS[i] = new Rect((KEY_WIDTH + KEY_SPACE_HO) * i + paddingLeft, paddingTop + KEY_SPACE_VE / 2, paddingLeft + (KEY_WIDTH + KEY_SPACE_HO) * i + KEY_WIDTH,paddingTop + KEY_HEIGHT + KEY_SPACE_VE / 2);
				}
				if (BESELECTED && mSelectedRect.contains(QWERTKEY2RECTS[i].left + 1, QWERTKEY2RECTS[i].top + 1)) {
					mQwertSelectedBG.draw(canvas, QWERTKEY2RECTS[i]);
				} else {
					mQwertWhiteBG.draw(canvas, QWERTKEY2RECTS[i]);
				}
				canvas.drawText(key,paddingLeft + padding * i + (KEY_WIDTH - temp) / 2F, KEY_SPACE_VE * 5 / 3 + KEY_HEIGHT + KEY_HEIGHT / 2 + KEY_TEXTSIZE / 3.0F, mTextPaint);
			}
			// z x c ...
			paddingLeft = KEY_SPACE_HO;
			// Row 2 starts at two key-plus-gap steps plus half a gap.
			paddingTop = (KEY_HEIGHT + KEY_SPACE_VE) * 2 + KEY_SPACE_VE / 2;
			int shiftWidth = (int) (KEY_WIDTH * 1.3f);
			for (int i = 0; i < QWERT3KEYS.length; i++) {
				if (i == 0) {
					if (QWERTKEY3RECTS[0] == null) {
						QWERTKEY3RECTS[0] = new Rect(paddingLeft, paddingTop,paddingLeft + shiftWidth, paddingTop + KEY_HEIGHT);
					}
					// Shift always uses the gray background and has no pressed state.
					mQwertGrayBG.draw(canvas, QWERTKEY3RECTS[0]);
					// 切换大小写
					canvas.drawBitmap(mUpcaseBG, QWERTKEY3RECTS[0].left + (shiftWidth - mUpcaseBG.getWidth()) / 2,QWERTKEY3RECTS[0].top + (KEY_HEIGHT - mUpcaseBG.getHeight()) / 2, mBitmapPaint);
				} else if (i == QWERT3KEYS.length - 1) {
					if (QWERTKEY3RECTS[8] == null) {
						QWERTKEY3RECTS[8] = new Rect(KEYBOARD_WIDTH - paddingLeft - shiftWidth, paddingTop,KEYBOARD_WIDTH - paddingLeft, paddingTop + KEY_HEIGHT);
					}
					if (BESELECTED && mSelectedRect.contains(QWERTKEY3RECTS[8].left + 1, QWERTKEY3RECTS[8].top + 1)) {
						mQwertSelectedBG.draw(canvas, QWERTKEY3RECTS[8]);
					} else {
						mQwertGrayBG.draw(canvas, QWERTKEY3RECTS[8]);
					}
					// 删除
					canvas.drawBitmap(mDeletBG,QWERTKEY3RECTS[8].left + (shiftWidth - mDeletBG.getWidth())/ 2, QWERTKEY3RECTS[8].top + (KEY_HEIGHT - mDeletBG.getHeight()) / 2,mBitmapPaint);
				} else {
					// Same centring formula as caculatRect and onClick, so the drawn letters Z..M
					// line up with their hit zones.
					int borderLen = (int) (KEYBOARD_WIDTH / 2 - 3 * KEY_SPACE_HO - 3.5 * KEY_WIDTH);
					if (QWERTKEY3RECTS[i] == null) {
						QWERTKEY3RECTS[i] = new Rect((i - 1)* (KEY_WIDTH + KEY_SPACE_HO) + borderLen,paddingTop,(i - 1) * (KEY_WIDTH + KEY_SPACE_HO)+ borderLen + KEY_WIDTH, paddingTop+ KEY_HEIGHT);
					}
					if (BESELECTED&& mSelectedRect.contains(QWERTKEY3RECTS[i].left + 1,QWERTKEY3RECTS[0].top + 1)) {
						mQwertSelectedBG.draw(canvas, QWERTKEY3RECTS[i]);
					} else {
						mQwertWhiteBG.draw(canvas, QWERTKEY3RECTS[i]);
					}
					String key = QWERT3KEYS[i];
					float temp = mTextPaint.measureText(key);
					canvas.drawText(key, borderLen+ (KEY_WIDTH + KEY_SPACE_HO) * (i - 1)+ (KEY_WIDTH - temp) / 2F, (KEY_SPACE_VE + KEY_HEIGHT) * 5 / 2 + KEY_TEXTSIZE/ 3.0F, mTextPaint);
				}
			}

			// 123
			canvas.save();
			// Bottom row: three key-plus-gap steps plus half a gap.
			paddingTop = (KEY_HEIGHT + KEY_SPACE_VE) * 3 + KEY_SPACE_VE / 2;
			String key = QWERT4KEYS[0];
			float tempq = mTextPaint.measureText(key);
			int paddingLen = (int) (KEY_WIDTH * 2.5f);
			if (QWERTKEY4RECTS[0] == null) {
				QWERTKEY4RECTS[0] = new Rect(paddingLeft, paddingTop,paddingLeft + paddingLen, paddingTop + KEY_HEIGHT);
			}
			mQwertGrayBG.draw(canvas, QWERTKEY4RECTS[0]);
			canvas.drawText(key, (paddingLen - tempq) / 2F + paddingLeft,(KEY_SPACE_VE + KEY_HEIGHT) * 7 / 2 + KEY_TEXTSIZE / 3.0F, mTextPaint);
			if (QWERTKEY4RECTS[1] == null) {
				// Spans from 2.5 to 6.9 key widths, so the label is centred over 4.4 key widths.
				QWERTKEY4RECTS[1] = new Rect(paddingLeft * 2 + paddingLen,paddingTop, paddingLeft* 2 + (int) (KEY_WIDTH * 6.9F),paddingTop + KEY_HEIGHT);
			}
			if (BESELECTED && mSelectedRect.contains(QWERTKEY4RECTS[1].left + 1, QWERTKEY4RECTS[1].top + 1)) {
				mQwertSelectedBG.draw(canvas, QWERTKEY4RECTS[1]);
			} else {
				mQwertWhiteBG.draw(canvas, QWERTKEY4RECTS[1]);
			}
			String space_key = "清 空";
			float tempSpace = mTextPaint.measureText(space_key);
			canvas.drawText(space_key, (KEY_WIDTH * 4.4f - tempSpace) / 2f + QWERTKEY4RECTS[1].left,(KEY_SPACE_VE + KEY_HEIGHT) * 7 / 2 + KEY_TEXTSIZE / 3.0F, mTextPaint);

			if (QWERTKEY4RECTS[2] == null) {
				// The hide key is 8.2 - 6.9 = 1.3 key widths wide; the icon is centred over that
				// width.
				QWERTKEY4RECTS[2] = new Rect(paddingLeft * 3 + (int) (KEY_WIDTH * 6.9F),paddingTop,paddingLeft * 3 + (int) (KEY_WIDTH * 8.2F),paddingTop + KEY_HEIGHT);
			}
			mQwertWhiteBG.draw(canvas, QWERTKEY4RECTS[2]);
			canvas.drawBitmap(mKeyBoardBG,QWERTKEY4RECTS[2].left+ (KEY_WIDTH * 1.3f - mKeyBoardBG.getWidth()) / 2f,QWERTKEY4RECTS[2].top+ (KEY_HEIGHT - mKeyBoardBG.getHeight()) / 2, mBitmapPaint);

			// 搜索
			String search_key = QWERT4KEYS[3];
			float tempSearch = mTextPaint.measureText(search_key);
			// The search key is 2.4 key widths wide, aligned one gap from the right edge.
			int paddingSearch = (int) (KEY_WIDTH * 2.4f);
			if (QWERTKEY4RECTS[3] == null) {
				QWERTKEY4RECTS[3] = new Rect(KEYBOARD_WIDTH - paddingLeft- paddingSearch, paddingTop,KEYBOARD_WIDTH - paddingLeft, paddingTop + KEY_HEIGHT);
			}
			if (BESELECTED&& mSelectedRect.contains(QWERTKEY4RECTS[3].left + 1,QWERTKEY4RECTS[3].top + 1)) {
				mQwertSearchSelectedBG.draw(canvas, QWERTKEY4RECTS[3]);
			} else {
				mQwertSearchBG.draw(canvas, QWERTKEY4RECTS[3]);
			}
			mTextPaint.setColor(Color.parseColor("#ffffff"));
			canvas.drawText(search_key, (paddingSearch - tempSearch) / 2.0F + (KEYBOARD_WIDTH - paddingLeft - paddingSearch),(KEY_SPACE_VE + KEY_HEIGHT) * 7 / 2 + KEY_TEXTSIZE / 3.0F, mTextPaint);
			// Resets the paint to black, because the QWERT branch never sets the text colour
			// before its letter rows.
			mTextPaint.setColor(Color.parseColor("#000000"));
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {

		super.onLayout(changed, left, top, right, bottom);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to KEYBOARD_HEIGHT under the parent's mode; the width spec passes
		// through unchanged.
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int size = KEYBOARD_HEIGHT;
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(size,
				mode));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The press time and point are kept for the tap test on ACTION_UP.
			mLastClickTime = System.currentTimeMillis();
			mDownInScreenX = event.getX();
			mDownInScreenY = event.getY();
			if (!in_action_down) {
				BESELECTED = true;
				mSelectedRect = caculatRect(mDownInScreenX, mDownInScreenY);
				if (mSelectedRect != null) {
					// Only the pressed key's area is invalidated, so only that part is redrawn.
					invalidate(mSelectedRect);
				}
				in_action_down = true;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (in_action_down) {
				BESELECTED = false;
				if (mSelectedRect != null) {
					invalidate(mSelectedRect);
				}
				in_action_down = false;
			}
			// A tap needs a release within 300 ms and less than 10 pixels of movement on each
			// axis. It is dispatched at the press point: a press at (200,150) released at
			// (206,155) after 120 ms clicks (200,150).
			long ct = System.currentTimeMillis() - mLastClickTime;
			if (ct < CLICK_SPACING_TIME) {
				mUpInScreenX = event.getX();
				mUpInScreenY = event.getY();
				if (Math.abs(mDownInScreenX - mUpInScreenX) < 10
						&& Math.abs(mDownInScreenY - mUpInScreenY) < 10) {
					onClick(mDownInScreenX, mDownInScreenY);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			BESELECTED = false;
			if (mSelectedRect != null) {
				invalidate(mSelectedRect);
			}
			in_action_down = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Recomputes key sizes for the kind. At width 1080, height 540 and density 3, QWERT gets gaps
	 * of 9 and 36 and keys (1080 - 81 - 27) / 10 = 97 wide and (540 - 108 - 24) / 4 = 102 high.
	 */
	public void setKeyBoardKind(int kind) {
		this.KEY_KIND = kind;
		if (kind == SEARCH) {
			KEY_SPACE_HO = 1;
			KEY_SPACE_VE = 1;
			KEY_ROW = 4;
			KEY_COW = 4;
			KEY_HEIGHT = KEYBOARD_HEIGHT / KEY_ROW;
			if (HASLEFT) {
				// Five equal columns when a left column exists, matching setLeftNumKeys.
				KEY_WIDTH = KEYBOARD_WIDTH / (KEY_COW + 1);
			} else {
				KEY_WIDTH = KEYBOARD_WIDTH / KEY_COW;
			}
		} else if (kind == QWERT) {
			KEY_ROW = 4;
			KEY_COW = 10;
			KEY_SPACE_HO =(int) (3 * getResources().getDisplayMetrics().density);
			KEY_SPACE_VE =(int) (12 * getResources().getDisplayMetrics().density);
			KEY_WIDTH = (KEYBOARD_WIDTH - (KEY_COW - 1) * KEY_SPACE_HO - KEY_SPACE_HO * 3)/ KEY_COW;
			KEY_HEIGHT = (KEYBOARD_HEIGHT - (KEY_ROW - 1) * KEY_SPACE_VE - KEY_SPACE_VE* 2 / 3)/ KEY_ROW;
			// Every call reloads all five nine-patch bitmaps; getNinePatchChunk supplies the
			// stretch regions stored in each decoded image.
			Bitmap qwertwhite = getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_but_a1"));
			mQwertWhiteBG = new NinePatch(qwertwhite,qwertwhite.getNinePatchChunk(), null);
			Bitmap qwertgray = getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_but_a2"));
			mQwertGrayBG = new NinePatch(qwertgray,qwertgray.getNinePatchChunk(), null);
			Bitmap qwertselect = getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_but_a3"));
			mQwertSelectedBG = new NinePatch(qwertselect,qwertselect.getNinePatchChunk(), null);
			Bitmap qwertsearch = getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_but_a4"));
			mQwertSearchBG = new NinePatch(qwertsearch,qwertsearch.getNinePatchChunk(), null);
			Bitmap qwertsearchselect = getDrawById(QWResUtil.getDrawableId(mContext, "hlkb_keyboard_but_a4_selected"));
			mQwertSearchSelectedBG = new NinePatch(qwertsearchselect,qwertsearchselect.getNinePatchChunk(), null);
		} else if (kind == AMOUNT) {
			KEY_ROW = 4;
			KEY_COW = 5;
			KEY_SPACE_HO = 1;
			KEY_SPACE_VE = 1;
			// Five columns sharing four gaps: (1080 - 4) / 5 = 215.
			KEY_WIDTH = (KEYBOARD_WIDTH - (KEY_COW - 1) * KEY_SPACE_HO)/ KEY_COW;
			KEY_HEIGHT = (KEYBOARD_HEIGHT - (KEY_ROW - 1) * KEY_SPACE_VE) / KEY_ROW;
		} else if (kind == PRICE) {
			KEY_ROW = 4;
			KEY_COW = 4;
			KEY_SPACE_HO = 1;
			KEY_SPACE_VE = 1;
			KEY_WIDTH = (KEYBOARD_WIDTH - (KEY_COW - 1) * KEY_SPACE_HO)/ KEY_COW;
			KEY_HEIGHT = (KEYBOARD_HEIGHT - (KEY_ROW - 1) * KEY_SPACE_VE) / KEY_ROW;
		}
		invalidate();
	}

	/**
	 * Works only in SEARCH mode, and an empty array is ignored. The labels are copied, and rows
	 * split the full height, e.g. 540 / 3 = 180 for three labels.
	 */
	public void setLeftNumKeys(String[] keys) {
		if (KEY_KIND == SEARCH) {
			int len = keys.length;
			if (len == 0) {
				return;
			}
			HASLEFT = true;
			LEFTNUMKEYS = new String[len];
			for (int i = 0; i < len; i++) {
				LEFTNUMKEYS[i] = keys[i];
			}
			KEY_LEFT_NUMS = len;
			KEY_LEFT_HEIGHT = KEYBOARD_HEIGHT / KEY_LEFT_NUMS;
			// Matches the width setKeyBoardKind gives SEARCH with a left column, so later kind
			// changes keep the same grid.
			KEY_WIDTH = KEYBOARD_WIDTH / 5;
			invalidate();
		}
	}

	public void setOnActionClickListener(OnActionClickLinstener listener) {
		this.mOnActionClickListener = listener;
	}

	public void setOnAmountClickListener(OnAmountClickListener listener) {
		this.mOnAmountClickListener = listener;
	}

	public void setOnItemClickListener(OnClickLinstener listener) {
		this.mOnClickListener = listener;
	}

	public void setTargetTextView(EditText targetview) {
		mTargetTextView = targetview;
	}

	public void showKeyboard() {
		setVisibility(View.VISIBLE);
	}

	public interface OnClickLinstener {
		void onClicListener(String text);
	}

	public interface OnActionClickLinstener {
		void onClicListener(String text);
	}

	public interface OnAmountClickListener {
		void onClicListener(String text);
	}
}
