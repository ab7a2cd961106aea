package com.template.util.image;


/**
 * Glide框架RequestManager
 */
public interface IRequestManagerWrapper {
}
