/*
 * Declares a generic interface over type T that has no members.
 */
package com.bi.baseapi.service.image

interface ImageCallback<T>
