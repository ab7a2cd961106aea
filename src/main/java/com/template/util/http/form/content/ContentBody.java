package com.template.util.http.form.content;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This interface represents a binary file body to be transferred as part of a
 * multipart entity and essentially is a container for a file stream.
 */
public interface ContentBody extends ContentDescriptor {
    /**
     * Gets the file name.
     * 
     * @return The file name.
     */
    String getFilename();

    /**
     * Writes the data to the given output stream.
     * 
     * @param out
     *            The output stream.
     * 
     * @throws IOException
     *             If an I/O error occurs.
     */
    void writeTo(OutputStream out) throws IOException;

}
