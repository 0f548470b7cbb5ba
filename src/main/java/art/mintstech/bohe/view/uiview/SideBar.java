/*
 * Draws a vertical strip of 28 index symbols and maps touches on it to a symbol.
 * dispatchTouchEvent turns the touch y into an index. When the index changes, it notifies the
 * listener, shows the symbol in the optional hint TextView and redraws. Lifting the finger clears
 * the selection and hides the hint.
 */
package art.mintstech.bohe.view.uiview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import art.mintstech.bohe.R;

public class SideBar extends View {
	public static String[] indexLetters =   // 首字母集合
			{"*","A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#"};
	/**
	 * -1 means no symbol is selected.
	 */
	private int currentIndex = -1;   //当前首字母数组下标
	private Paint paint = new Paint();  //画笔对象
	private OnTouchingLetterChangedListener listener;
	private TextView hintView;

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldIndex = currentIndex;
		
		final OnTouchingLetterChangedListener listener = SideBar.this.listener;
		// Scales y to the strip height: with height 560 and y 45, 45 / 560 * 28 = 2.25, truncated
		// to 2, which is "B".
		final int letterIndex = (int)(y / getHeight() * SideBar.indexLetters.length);    // 获取按下位置显示字母首字母对应数组下标

		switch (action) {
			case MotionEvent.ACTION_UP:
				currentIndex = -1;
				invalidate();
				if (hintView != null) {
					hintView.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				// Fires only when the finger enters a new cell inside the strip, so moving within
				// one cell sends nothing.
				if (oldIndex != letterIndex &&(letterIndex >= 0 && letterIndex < SideBar.indexLetters.length)) {
					if (listener != null)
						listener.onTouchingLetterChanged(SideBar.indexLetters[letterIndex]);

					if (hintView != null) {
						hintView.setText(SideBar.indexLetters[letterIndex]);
						hintView.setVisibility(View.VISIBLE);
					}
					currentIndex = letterIndex;
					invalidate();
				}
				break;
		}
		// Returning true consumes every event, so later moves and the final up keep arriving here.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	//绘制单个字母的高度，用侧边栏的总高度除以字母的个数
		int height = getHeight();
	//侧边栏的宽度
		int width = getWidth();
		float singleHeight = height*1.0f / indexLetters.length;

		//迭代绘制文字
		for (int i = 0; i < indexLetters.length; i++) {
			paint.setColor(getResources().getColor(R.color.qh_su_50kb));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setAntiAlias(true);
			paint.setTextSize(20);
			// The selected symbol gets fake bold, but its color is the same as the others.
			if (i == currentIndex) {
				paint.setColor(getResources().getColor(R.color.qh_su_50kb));
				paint.setFakeBoldText(true);
			}
			//为了确保文字绘制的居中，每个字母的x坐标需要不同
			float xPosition = width / 2 - paint.measureText(indexLetters[i]) / 2;
			//y方向上的坐标不能重叠，所以需要按不同的比例参数
			float yPosition = singleHeight * i + singleHeight;

			canvas.drawText(indexLetters[i], xPosition, yPosition, paint);
			// reset clears all paint settings, which is why they are set again for each symbol.
			paint.reset();
		}
	
	}
	//接口监听
	public void setOnTouchingLetterChangedListener(
			OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.listener = onTouchingLetterChangedListener;
	}

	public void setTextView(TextView mTextDialog) {
		this.hintView = mTextDialog;
	}


	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	public SideBar(Context context) {
		super(context);
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
