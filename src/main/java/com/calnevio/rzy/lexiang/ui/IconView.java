/*
 * A TextView whose typeface is replaced by the app asset iconfont.ttf, so its characters render as
 * glyphs from that font; each constructor stores the context and then applies the font.
 */
package com.calnevio.rzy.lexiang.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class IconView extends TextView{
	private Context mcontext;
	public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mcontext = context;
		initView();
	}

	public IconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;
		initView();
	}

	public IconView(Context context) {
		super(context);
		mcontext = context;
		initView();
	}

	private void initView() {
		// Reads the asset again for every instance and keeps no cached copy.
		Typeface iconfont = Typeface.createFromAsset(mcontext.getAssets(),
				"iconfont.ttf");
		setTypeface(iconfont);
	}
}
