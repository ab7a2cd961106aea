package base.core.feature.media.local.album.bucket.data

/**
 * One folder of the device's pictures: its name and the paths of its images, newest first.
 */
class ImageBucket(val title: String, val images: List<String>)
