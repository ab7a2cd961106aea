/*
 * Declares an interface with no members, used as the return type of IImageService.with.
 */
package com.bi.baseapi.service.image

interface ImageOption
