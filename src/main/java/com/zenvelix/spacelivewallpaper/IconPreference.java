/*
 * Shows a drawable in the icon view of a custom row layout, read from the icon attribute in XML or
 * set later through setMyIcon.
 */
package com.zenvelix.spacelivewallpaper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * A preference whose row shows an icon beside its title and summary.
 */
public class IconPreference extends Preference {

	private Drawable mIcon;

	public IconPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutResource(R.layout.preference_icon);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconPreferenceScreen);
		// When the attribute is absent this is null, and the row then shows no image.
		mIcon = a.getDrawable(R.styleable.IconPreferenceScreen_icon);
		a.recycle();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		// The row layout must contain a view with this id, or the next call fails.
		ImageView imageView = view.findViewById(R.id.icon);
		imageView.setImageDrawable(mIcon);
	}

	public void setMyIcon(Drawable icon) {
		mIcon = icon;
		// Rebinding the row makes onBindView show the new drawable.
		notifyChanged();
	}
}
