/*
 * Builds the body of a POST request from a RequestParam in two forms: an Apache HttpEntity from
 * getPostEntity and an OkHttp RequestBody from getRequestBody. Both make the same choice. With no
 * file, file-data or content-body params, the string params are sent as a URL-encoded form;
 * otherwise every param becomes a part of a multipart form. String params come first from the
 * single-value map, then from the array map, where each list element is sent as a repeated field
 * under its key. The constructors only pass their arguments to the AbstractUploadRequest base.
 */
package com.template.util.http;

import com.template.util.http.form.HttpMultipartMode;
import com.template.util.http.form.MultipartEntity;
import com.template.util.http.form.content.ContentBody;
import com.template.util.http.form.content.FileDataBody;
import com.template.util.http.form.content.ProgressFileBody;
import com.template.util.http.form.content.StringBody;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * 自定义的POST请求
 * 
 * @param <T>
 *            解析的类型
 */
public class MultipartPostRequest<T> extends AbstractUploadRequest {

	/**
	 * 初始化带请求数据的POST请求
	 * 
	 * @param url
	 *            请求的URL
	 * @param requestParam
	 *            请求参数类
	 * @param listener
	 *            成功应答监听器
	 * @param errorListener
	 *            失败应答监听器
	 */
	public MultipartPostRequest(String url, RequestParam requestParam, ResponseListener listener,
			ResponseErrorListener errorListener) {
		super(url, requestParam, listener, errorListener);
	}

	/**
	 * 初始化带请求数据的POST请求
	 * 
	 * @param url
	 *            请求的URL
	 * @param requestParam
	 *            请求参数类
	 * @param listener
	 *            成功应答监听器
	 * @param errorListener
	 *            失败应答监听器
	 * @param progressListener
	 *            进度监听器
	 */
	public MultipartPostRequest(String url, RequestParam requestParam, ResponseListener listener,
			ResponseErrorListener errorListener, ProgressListener progressListener) {
		super(url, requestParam, listener, errorListener, progressListener);
	}

	/**
	 * 初始化带请求数据的POST请求
	 * 
	 * @param url
	 *            请求的URL
	 * @param requestParam
	 *            请求参数类
	 * @param listener
	 *            成功应答监听器
	 * @param errorListener
	 *            失败应答监听器
	 * @param progressListener
	 *            进度监听器
	 * @param retryPolicy
	 *            请求失败重试策略
	 */
	public MultipartPostRequest(String url, RequestParam requestParam, ResponseListener listener,
			ResponseErrorListener errorListener, ProgressListener progressListener, RetryPolicy retryPolicy) {

		super(url, requestParam, listener, errorListener, progressListener, retryPolicy);
	}

	/**
	 * Flattens both string maps into name/value pairs in map iteration order. An array key gives
	 * one pair per value, so ids -> [1, 2] yields ids=1 and ids=2. Empty maps give an empty list.
	 */
	public List<BasicNameValuePair> getParamsList() {
		List<BasicNameValuePair> nameValuePairList = new LinkedList<>();
		Map<String, String> urlParams = mRequestParam.getUrlParams();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			nameValuePairList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
		}
		Map<String, List<String>> urlParamsWithArray = mRequestParam.getUrlParamsWithArray();
		for (Map.Entry<String, List<String>> entry : urlParamsWithArray.entrySet()) {
			for (String value : entry.getValue()) {
				nameValuePairList.add(new BasicNameValuePair(entry.getKey(), value));
			}
		}
		return nameValuePairList;
	}

	@Override
	public org.apache.http.HttpEntity getPostEntity() {
		// Stays null and is returned as null if the params encoding is rejected while building the
		// URL-encoded form.
		org.apache.http.HttpEntity entity = null;
		// 文件 流文件 字节流文件
		if (mRequestParam.getFileParams().isEmpty() && mRequestParam.getFileDataParams().isEmpty()
				&& mRequestParam.getContentBodyParams().isEmpty()) {
			try {
				entity = new UrlEncodedFormEntity(getParamsList(), mRequestParam.getParamsEncoding());
			} catch (UnsupportedEncodingException e) {
				HttpLog.e(e, "get post entity error");
			}
		} else {
			// Parts are added in a fixed order: strings, array strings, files, file data, then
			// ready-made content bodies.
			MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			// Add params.
			Map<String, String> urlParams = mRequestParam.getUrlParams();

			for (Map.Entry<String, String> entry : urlParams.entrySet()) {
				// A string part whose encoding fails is logged and dropped, and the rest of the
				// entity is still built.
				try {
					StringBody stringbody = new StringBody(entry.getValue(),
							Charset.forName(mRequestParam.getParamsEncoding()));

					multipartEntity.addPart(entry.getKey(), stringbody);
				} catch (UnsupportedEncodingException e) {
					HttpLog.e(e, "get post entity error");
				}

			}
			Map<String, List<String>> urlParamsWithArray = mRequestParam.getUrlParamsWithArray();
			for (Map.Entry<String, List<String>> entry : urlParamsWithArray.entrySet()) {
				for (String value : entry.getValue()) {
					try {
						StringBody stringbody = new StringBody(value, Charset.forName(mRequestParam.getParamsEncoding()));
						multipartEntity.addPart(entry.getKey(), stringbody);
					} catch (UnsupportedEncodingException e) {
						HttpLog.e(e, "get post entity error");
					}
				}
			}
			Map<String, RequestParam.FileWrapper> fileParams = mRequestParam.getFileParams();

			for (Map.Entry<String, RequestParam.FileWrapper> entry : fileParams.entrySet()) {
				RequestParam.FileWrapper fileWrapper = entry.getValue();

				// An entry without a file is skipped rather than failing the whole request.
				if (fileWrapper.getFile() == null) {
					continue;
				}

				// use progress file body
				if (fileWrapper.getContentType() != null) {
					// The file part is given this request as its last argument. When no content
					// type is set, the else branch uses application/octet-stream with the same
					// name and encoding.
					ProgressFileBody fileBody = new ProgressFileBody(fileWrapper.getFile(), fileWrapper.getFileName(),
							fileWrapper.getContentType(), fileWrapper.getEncoding(), this);
					multipartEntity.addPart(entry.getKey(), fileBody);
				} else {
					ProgressFileBody fileBody = new ProgressFileBody(fileWrapper.getFile(), fileWrapper.getFileName(),
							"application/octet-stream", fileWrapper.getEncoding(), this);
					multipartEntity.addPart(entry.getKey(), fileBody);
				}

			}

			// Add file data parameters.
			Map<String, RequestParam.FileData> fileDataParams = mRequestParam.getFileDataParams();

			for (Map.Entry<String, RequestParam.FileData> entry : fileDataParams.entrySet()) {
				RequestParam.FileData fileData = entry.getValue();

				// Null byte data is skipped in the same way as a missing file. A missing content
				// type again falls back to application/octet-stream.
				if (fileData.getFileData() == null) {
					continue;
				}

				if (fileData.getContentType() != null) {
					FileDataBody fileDataBody = new FileDataBody(fileData.getFileData(), fileData.getFileName(),
							fileData.getContentType(), fileData.getEncoding());
					multipartEntity.addPart(entry.getKey(), fileDataBody);
				} else {
					FileDataBody fileDataBody = new FileDataBody(fileData.getFileData(), fileData.getFileName(),
							"application/octet-stream", fileData.getEncoding());
					multipartEntity.addPart(entry.getKey(), fileDataBody);
				}
			}

			Map<String, ContentBody> contentBodyMap = mRequestParam.getContentBodyParams();
			for (Map.Entry<String, ContentBody> entry : contentBodyMap.entrySet()) {
				// Content bodies are added as given, with no content-type defaulting or null
				// check.
				multipartEntity.addPart(entry.getKey(), entry.getValue());
			}
			entity = multipartEntity;
		}
		return entity;

	}

	@Override
	public RequestBody getRequestBody() {
		RequestBody requestBody;
		// Makes the same choice as getPostEntity, so both body forms agree: any file, file-data or
		// content-body param switches to multipart.
		if (mRequestParam.getFileParams().isEmpty() && mRequestParam.getFileDataParams().isEmpty()
				&& mRequestParam.getContentBodyParams().isEmpty()) {
			// The RequestParam params encoding isn't applied on this path, unlike the Apache form
			// entity.
			FormBody.Builder bodyBuilder = new FormBody.Builder();
			for (Map.Entry<String, String> entry : mRequestParam.getUrlParams().entrySet()) {
				bodyBuilder.add(entry.getKey(), entry.getValue());
			}
			for (Map.Entry<String, List<String>> entry : mRequestParam.getUrlParamsWithArray().entrySet()) {
				for (String value : entry.getValue()) {
					bodyBuilder.add(entry.getKey(), value);
				}
			}
			requestBody = bodyBuilder.build();
		} else {
			MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
			// FORM makes the body multipart/form-data. Without it, the builder's default multipart
			// type would be used.
			bodyBuilder.setType(MultipartBody.FORM);
			for (Map.Entry<String, String> entry : mRequestParam.getUrlParams().entrySet()) {
				bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
			}
			for (Map.Entry<String, List<String>> entry : mRequestParam.getUrlParamsWithArray().entrySet()) {
				for (String value : entry.getValue()) {
					bodyBuilder.addFormDataPart(entry.getKey(), value);
				}
			}
			for (Map.Entry<String, RequestParam.FileWrapper> entry : mRequestParam.getFileParams().entrySet()) {
				RequestParam.FileWrapper fileWrapper = entry.getValue();
				if (fileWrapper.getFile() == null) {
					continue;
				}
				if (fileWrapper.getContentType() != null) {
					// The encoding is appended to the media type. For example, image/png with
					// UTF-8 gives image/png;charset=UTF-8, and a missing type gives
					// application/octet-stream;charset=UTF-8.
					bodyBuilder.addFormDataPart(entry.getKey(), fileWrapper.getFileName(),
							RequestBody.create(MediaType.parse(fileWrapper.getContentType() + ";charset="+fileWrapper.getEncoding()), fileWrapper.getFile()));
				} else {
					bodyBuilder.addFormDataPart(entry.getKey(), fileWrapper.getFileName(),
							RequestBody.create(MediaType.parse("application/octet-stream;charset="+fileWrapper.getEncoding()), fileWrapper.getFile()));
				}
			}
			for (Map.Entry<String, RequestParam.FileData> entry : mRequestParam.getFileDataParams().entrySet()) {
				RequestParam.FileData fileData = entry.getValue();
				if (fileData.getFileData() == null) {
					continue;
				}
				if (fileData.getContentType() != null) {
					bodyBuilder.addFormDataPart(entry.getKey(), fileData.getFileName(),
							RequestBody.create(MediaType.parse(fileData.getContentType() + ";charset="+fileData.getEncoding()), fileData.getFileData()));
				} else {
					bodyBuilder.addFormDataPart(entry.getKey(), fileData.getFileName(),
							RequestBody.create(MediaType.parse("application/octet-stream;charset="+fileData.getEncoding()), fileData.getFileData()));
				}
			}
			for (Map.Entry<String, ContentBody> entry : mRequestParam.getContentBodyParams().entrySet()) {
				// Each content body is written fully into memory, with the buffer sized from its
				// reported length, so the bytes can be handed to RequestBody.create.
				ByteArrayOutputStream dataOutStream = new ByteArrayOutputStream((int) entry.getValue().getContentLength());
				try {
					// If writing fails, the part is logged and left out. The stream is closed in
					// finally either way.
					entry.getValue().writeTo(dataOutStream);
					bodyBuilder.addFormDataPart(entry.getKey(), entry.getValue().getFilename(),
							RequestBody.create(MediaType.parse(entry.getValue().getMimeType()), dataOutStream.toByteArray()));
				} catch (Exception e) {
					HttpLog.e("MultipartPostRequest", e);
				} finally {
					try {
						dataOutStream.close();
					} catch (Exception e) {
						HttpLog.e("MultipartPostRequest", e);
					}
				}
			}
			requestBody = bodyBuilder.build();
		}
		return requestBody;
	}
}
