// Stand-in for the third-party circular menu widget: lays out the XML child in the middle and
// the menu items evenly on a circle around it, with click callbacks; no rotation, fling or styling.
package com.zhy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Square layout: the inflated child in the centre, menu items on a circle around it. */
public class CircleMenuLayout extends ViewGroup {
	private OnMenuItemClickListener mListener;
	private View mCenter;

	/** Receives clicks on menu items and on the centre view. */
	public interface OnMenuItemClickListener {
		void itemClick(View view, int pos);

		void itemCenterClick(View view);
	}

	public CircleMenuLayout(Context context) {
		this(context, null);
	}

	public CircleMenuLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The centre is whatever child the XML gives first. The library finds its centre view by a
		// fixed view id instead.
		if (getChildCount() > 0) {
			mCenter = getChildAt(0);
			mCenter.setOnClickListener(v -> {
				if (mListener != null) {
					mListener.itemCenterClick(v);
				}
			});
		}
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
	}

	/** Adds one item (icon above text) per entry; a click on item i calls itemClick(item, i). */
	public void setMenuItemIconsAndTexts(int[] resIds, String[] texts) {
		Context c = getContext();
		// The count comes from resIds alone, texts must be at least as long, and neither may be
		// null. The library accepts either array as null and uses the longer length.
		for (int i = 0; i < resIds.length; i++) {
			LinearLayout item = new LinearLayout(c);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER);
			ImageView icon = new ImageView(c);
			icon.setImageResource(resIds[i]);
			item.addView(icon, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
			TextView text = new TextView(c);
			text.setText(texts[i]);
			text.setGravity(Gravity.CENTER);
			text.setSingleLine();
			item.addView(text);
			final int pos = i;
			item.setOnClickListener(v -> {
				if (mListener != null) {
					mListener.itemClick(v, pos);
				}
			});
			addView(item);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int def = (int) (300 * getResources().getDisplayMetrics().density);
		int size = Math.min(specSize(widthMeasureSpec, def), specSize(heightMeasureSpec, def));
		setMeasuredDimension(size, size);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int spec = MeasureSpec.makeMeasureSpec(child == mCenter ? size / 2 : size / 4,
					MeasureSpec.EXACTLY);
			child.measure(spec, spec);
		}
	}

	private static int specSize(int spec, int def) {
		return MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED ? def : MeasureSpec.getSize(spec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int midX = (r - l) / 2, midY = (b - t) / 2;
		double radius = Math.min(r - l, b - t) * 3 / 8.0;
		int n = getChildCount() - (mCenter == null ? 0 : 1), k = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int x = midX, y = midY;
			if (child != mCenter) {
				double a = Math.toRadians(360.0 * k++ / n - 90);
				x += (int) Math.round(radius * Math.cos(a));
				y += (int) Math.round(radius * Math.sin(a));
			}
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			child.layout(x - w / 2, y - h / 2, x - w / 2 + w, y - h / 2 + h);
		}
	}
}
