package com.template.util.http.data;

/**
 * One file job run by a {@link FileProcessor}: the dispatcher performs it, parses the data into a
 * {@link FileResponse} and posts the result to its listeners. Requests are ordered by priority,
 * then by the sequence the processor gives them.
 */
@SuppressWarnings("rawtypes")
public interface FileRequest<T> extends Comparable<FileRequest<T>> {

    public enum Priority {
        LOW, NORMAL, HIGH
    }

    public void setTag(Object tag);

    public Object getTag();

    /**
     * The key that names the file of this request.
     */
    public String getKey();

    public FileResponseData performRequest() throws FileRequestException;

    public void parseDataToResponse(FileResponseData data);

    public void postResponse();

    public void postError(FileRequestException error);

    public void markDelivered();

    public boolean isCanceled();

    public void cancel();

    /**
     * Takes the request out of its processor's current requests.
     */
    public void finish(String tag);

    public void setRequestProcessor(FileProcessor requestProcessor);

    public void setSequence(int sequence);

    public int getSequence();

    public Priority getPriority();

    public FileResponseListener getSuccessListener();

    public FileResponseErrorListener getErrorListener();

    public void setResponseListener(FileResponseListener listener);

    public void setErrorListener(FileResponseErrorListener listener);
}
