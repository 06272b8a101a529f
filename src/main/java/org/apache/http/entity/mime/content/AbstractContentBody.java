package org.apache.http.entity.mime.content;

import java.nio.charset.Charset;

import org.apache.http.entity.ContentType;

/**
 * Holds a non-null ContentType that is fixed at construction.
 */
public abstract class AbstractContentBody implements ContentBody {
	private final ContentType contentType;
	
	public AbstractContentBody(ContentType contentType){
		super();
		org.apache.http.util.Args.notNull(contentType, "Content type");
		this.contentType = contentType;
	}

	public ContentType getContentType(){
		return this.contentType;
	}
	
	@Override
	public String getMimeType() {
        return contentType.getMimeType();
    }
	
    @Override
	public String getCharset() {
        final Charset charset = this.contentType.getCharset();
        // Null when the content type has no charset, so no charset parameter is written.
        return charset != null ? charset.name() : null;
    }
	
}
