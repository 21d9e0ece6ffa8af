// Stand-in for xUtils 2 RequestParams: body parameters, texts and files (a file makes the request multipart).
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {
	public final List<String[]> bodyParams = new ArrayList<String[]>();
	public final Map<String, File> fileParams = new LinkedHashMap<String, File>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value == null ? "" : value });
	}

	public void addBodyParameter(String name, File file) {
		fileParams.put(name, file);
	}
}
