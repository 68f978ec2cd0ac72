package com.fp.persistence.parmas.dto.ws;

import java.io.Serializable;

/**
 * A person's photo as the web services return it: file name, extension, content type and bytes.
 */
public class ImagenDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String extension;
	private String contenttype;
	private byte[] image;

	/** The photo of that file. */
	public ImagenDto(String pName, String pExtension, String pContenttype, byte[] pImage) {
		this.name = pName;
		this.extension = pExtension;
		this.contenttype = pContenttype;
		this.image = pImage;
	}
}
