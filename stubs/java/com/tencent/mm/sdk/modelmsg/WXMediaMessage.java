// Stand-in for WeChat SDK WXMediaMessage: the shared message (title, description, thumbnail, object).
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
	public String title;
	public String description;
	public byte[] thumbData;
	/**
	 * Typed WXWebpageObject here, while the WeChat SDK takes any IMediaObject.
	 */
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject object) {
		mediaObject = object;
	}

	/** 缩略图转为 JPEG 字节 */
	public final void setThumbImage(Bitmap bitmap) {
		if (bitmap == null) return;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		thumbData = out.toByteArray();
	}
}
