/*
 * Decodes the file at the path in the img extra with BitmapFactory and sets it on the layout's
 * image view; a path that does not decode gives null, and the view is left without a bitmap.
 */
package com.misafen;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows, full size, the image file whose path is the "img" extra.
 */
public class StandardImageXML extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.standard_image);
		ImageView image = (ImageView) findViewById(R.id.image);
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("img")));
	}
}
