/*
 * Gson-mapped image resource made of a path and a list of CDN domains, with static switches that
 * steer which domain and scheme are used. findValidDomain prefers a domain whose host contains the
 * configured host string and falls back to the first domain that lists any protocol.
 * isValidResource caches whether a path and such a domain exist. Domain.findValidScheme picks the
 * first scheme, in a fixed preference order, that the domain lists; quic comes first only while
 * quic is enabled. enableQuicImage changes static state read by every instance.
 */
package com.template.util.share;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;

import framework.base.util.log.Logger;

/**
 * 资源文件，包含多个cdn,支持比较好的quic的话，其他协议也不使用
 */
@Keep
public class ImageResource implements Serializable {
	private static String TAG = "ImageResource";
	@SerializedName("path")
	public String          path;
	@SerializedName("domain")
	public List<Domain>    domains;
	/**
	 * Null means not yet computed. Once set it is never recomputed, so later edits to path or
	 * domains do not change it.
	 */
	private Boolean        isValidResource = null;
	private static boolean sEnableQuicImage = true;
	private static String  sHostDomain      = "images.cdn.example/app";

	/**
	 * Changes shared static state for all instances; resources that have already cached their
	 * validity keep the old result.
	 */
	public static void enableQuicImage(boolean enableQuicImage, String domain) {
		sEnableQuicImage = enableQuicImage;
		sHostDomain = domain;
		Logger.info(
				"ImageResourceLoader",
				"EnableQuicImage: %s Host:%s",
				sEnableQuicImage,
				sHostDomain
		);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ImageResource)) {
			return false;
		}

		ImageResource resourcePath = (ImageResource) obj;
		return TextUtils.equals(this.path, resourcePath.path)
				&& collectionEqual(this.domains, resourcePath.domains);

	}

	@Override
	public int hashCode() {
		// Only the path is hashed, which stays consistent with equals because equal resources have
		// equal paths.
		return path != null ? path.hashCode() : 0;
	}

	/**
	 * Null equals only null; otherwise the collection's own equals decides, which for lists means
	 * the same elements in the same order.
	 */
	static private <T> boolean collectionEqual(Collection<T> src, Collection<T> dst) {
		if (src == null) {
			return dst == null;
		} else {
			return src.equals(dst);
		}
	}


	/*
	 * 是否可以使用
	 */
	public boolean isValidResource() {
		if (isValidResource == null) {
			isValidResource = !TextUtils.isEmpty(path)
					&& domains != null
					&& findValidDomain(domains) != null;
		}
		return isValidResource;
	}

	/**
	 * find available domain
	 */
	public Domain findValidDomain(List<Domain> list) {
		Domain targetDomain = null;
		// First pass: an empty sHostDomain matches any host, so the first domain with a host and a
		// protocol wins.
		for (Domain i : list) {
			if (TextUtils.isEmpty(i.host)) {
				continue;
			}
			if (i.protocols != null
					&& i.protocols.size() > 0
					&& (TextUtils.isEmpty(sHostDomain) || i.host.contains(sHostDomain))
			) {
				targetDomain = i;
				break;
			}
		}
		// Second pass: take the first domain with a host and at least one protocol, ignoring the
		// host filter. Returns null if none qualifies.
		if (null == targetDomain) {
			for (Domain i : list) {
				if (TextUtils.isEmpty(i.host)) {
					continue;
				}
				if (i.protocols != null && i.protocols.size() > 0) {
					targetDomain = i;
					break;
				}
			}
			Logger.debug(
					"ImageResourceLoader",
					"Found first Domain %s",
					targetDomain
			);
		}
		return targetDomain;
	}

	@Override
	public String toString() {
		try {
			// Concatenating the domains list iterates it, so a concurrent change can throw here;
			// an empty string is returned instead.
			return "ImageResource{" +
					"path='" + path + '\'' +
					", domains=" + domains +
					", isValidResource=" + isValidResource +
					'}';
		} catch (ConcurrentModificationException e) {
			return "";
		}
	}

	/*
	 * Domain
	 */
	@Keep
	public static class Domain implements Serializable {
		private static final String HTTP  = "http";
		private static final String HTTPS = "https";
		private static final String QUIC  = "quic";

		/**
		 * Array order is the preference order: quic, then http, then https.
		 */
		private static final String[] QUIC_VALID_SCHEMES   = new String[]{QUIC, HTTP, HTTPS};
		private static final String[] QUIC_INVALID_SCHEMES = new String[]{HTTP, HTTPS};

		@SerializedName("host")
		public String     host;
		@SerializedName("protocol")
		public List<String> protocols;
		@SerializedName("append")
		public String     append;
		@SerializedName("size")
		public List<Integer> size;

		@Override
		public boolean equals(Object obj) {
			if (!(obj instanceof Domain)) {
				return false;
			}
			Domain domain = (Domain) obj;
			return TextUtils.equals(this.host, domain.host)
					&& collectionEqual(this.protocols, domain.protocols)
					&& TextUtils.equals(this.append, domain.append)
					&& collectionEqual(this.size, domain.size);

		}


		public String findValidScheme() {
			// A domain that lists no protocols is treated as plain http.
			if (protocols == null || protocols.isEmpty()) {
				return HTTP;
			}
			String[] scheme = null;
			if (sEnableQuicImage) {
				scheme = QUIC_VALID_SCHEMES;
			} else {
				scheme = QUIC_INVALID_SCHEMES;
			}
			int size = scheme.length;
			// The outer loop walks the preference order and the inner loop matches
			// case-insensitively. For example, protocols ["HTTPS", "quic"] yield "quic" with quic
			// enabled and "https" without it. The returned value is always the lowercase constant.
			for (int i = 0; i < size; i++) {
				String currentScheme = scheme[i];
				for (String sheme : protocols) {
					if (currentScheme.equalsIgnoreCase(sheme)) {
						return currentScheme;
					}
				}
			}
			return HTTP;
		}

		@Override
		public String toString() {
			return "Domain{" +
					"host='" + host + '\'' +
					", protocols=" + protocols +
					", append='" + append + '\'' +
					", size=" + size +
					'}';
		}
	}
}
