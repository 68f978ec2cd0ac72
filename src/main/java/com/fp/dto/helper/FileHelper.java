package com.fp.dto.helper;

import java.io.Serializable;

/**
 * A file uploaded with the request: its name, extension without the dot, content type, size and
 * bytes.
 */
public class FileHelper implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name = "";
	private String extension;
	private String contentType;
	private long size;
	private byte[] image;

	public String getName() {
		return this.name;
	}

	public String getExtension() {
		return this.extension;
	}

	public String getContentType() {
		return this.contentType;
	}

	public long getSize() {
		return this.size;
	}

	public byte[] getImage() {
		return this.image;
	}
}
