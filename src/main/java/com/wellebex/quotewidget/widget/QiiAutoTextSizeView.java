/*
 * A TextView that shrinks its text size while drawing when the text is wider than the view. onDraw
 * measures the current text with the view's own paint. If the text overflows by more than 2 px, it
 * picks a smaller pixel size from the character count and the measured width, then lets TextView
 * draw. refitText is a simpler step-down search against a given width, using the separate paint
 * and bounds rect set up in init.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

public class QiiAutoTextSizeView extends TextView {
    private Paint mTextPaint;
    private Rect mRect;
    private float mTextSize;
    private Context mContext;
    private WindowManager mWindowManager;
    private DisplayMetrics mDisplayMetrics;
    
    public QiiAutoTextSizeView(Context context, AttributeSet attrs, int defStyle){
    	super(context, attrs, defStyle);
    	init(context);
    }
	
	public QiiAutoTextSizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public QiiAutoTextSizeView(Context context) {
		super(context);
		init(context);
	}	
	
	private void init(Context context){
		mContext = context;
		mTextPaint = new Paint();
		mRect = new Rect();
		mDisplayMetrics = new DisplayMetrics();		
		// The display metrics are read once, at construction, from the default display.
		mWindowManager = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		mWindowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
	}
	
	// Shrinks the text size step by step until the text fits the given width
	private void refitText(String text,int textWidth) {  
		
			if(textWidth <= 0 || text == null || text.isEmpty()){
				return ;
			}
			
			mTextPaint.setTextSize(getPaint().getTextSize());  
			// Padding is subtracted, so the text must fit inside the content width.
			int targetWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight(); 
		
			float[] textWidthsone = new float[text.length()];
			
			mTextPaint.getTextBounds(text, 0, text.length(), mRect);
			int width = mRect.width();
	
			mTextSize = this.getTextSize(); 
			
			// Whole pixel sizes are tried from the current size (truncated) down to 5, and the
			// first that fits is applied in px. A size of 16.7 tries 16, then 15, and so on. If
			// none fits, the size is left as it was.
			for (int i= (int)mTextSize; i>4; i--){
				mTextPaint.setTextSize(i);
				
				int sumwidth = (int)mTextPaint.measureText(text);
				
				if (sumwidth <= targetWidth){
					mTextSize = i;
					setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
					return;
				}
			}
	}
	
	@Override  
    protected void onDraw(Canvas canvas) {
			mTextPaint = this.getPaint();
	    		    	
	    	String text = this.getText().toString();
	    	
	    	float textSize = mTextPaint.getTextSize();
	    	
	    	float width = this.getWidth();
	    	
	    	if(width != 0){

				float textLength = mTextPaint.measureText(text);
				// The 2 px tolerance leaves text alone when it overflows only slightly at its
				// current size.
				if(width < textLength - 2) {
					
			    	int length = text.length();
			    	
			    	// sizeAll treats every character as textSize wide, so comparing it with the
			    	// measured width shows how narrow the glyphs are for their size.
			    	float sizeAll = length * textSize;
			    	
			    	float size;
			    	
			    	// For example, 10 characters at 30 px measuring 150 px give sizeAll 300, which
			    	// is more than 270. A 100 px view then gets 100 / 10 * 1.8 = 18 px.
			    	if(sizeAll > textLength * 1.8){
			    		
			    		// 比之前字号还要大，相当于字符间距很窄了
			    		size = width/(float)length * 1.8f;
			    		
			    		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);  
			    	}else if(sizeAll > textLength * 1.5){
			    		// 比之前字号还要小，但是比初始字符间距还是大
			    		size = width/(float)length * 1.5f;
			    		
			    		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);  
			    	}else{
			    		
			    		// 缓慢适应，并且尽量填满
			    		if((sizeAll - textLength) < textSize){

			    			// 计算出来的空余如果小于字符大小
				    		size = textSize * width / textLength;
				    		
				    		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);  
			    		}else{
			    			// 空余如果大于字符大小则说明前面没有计算正确，按平均值增加
				    		size = width/(float)length;
				    		
				    		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);  
			    		}
			    	}
					
				}
				
			}
    	
    	// Drawing is always handed to TextView, whether or not the size changed above.
    	super.onDraw(canvas);
    }  
}
