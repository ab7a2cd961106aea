/*
 * Hosts the avatar picking flow: the album list and the single-album view share one container, and
 * an image editor uses a second container. On creation it either opens the editor directly for a
 * path passed in with the take-photo flag, or starts on the list of all albums. Picking a bucket
 * puts the single-album view on the back stack, and picking an image pushes the editor, so both
 * can be popped back in order. Fragments call back into the activity to set the header title, pop
 * the editor or finish with a result.
 */
package com.bi.minivideo.main.camera.localvideo.albumchoose

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import com.bi.minivideo.main.R
import base.core.feature.media.local.album.bucket.data.ImageBucket

class AvatarChooseAlbumActivity: AppCompatActivity() {

    lateinit var allAlbumFragment: AllAlbumFragment
    lateinit var singleAlbumFragment: SingleAlbumFragment
    lateinit var avatarEditFragment: AvatarEditFragment
    var albumFragmentContainerId = R.id.album_fragment_container
    var imageTargetFragmentContainerId = R.id.image_target_fragment_container
    private var uid: Long = 0

    companion object Constants {
        const val SINGLE_ALBUM = "SINGLE_ALBUM"
        const val IMAGE_TARGET = "IMAGE_TARGET"
        const val BITMAP_AFTER_TAKE_PHOTO = "BITMAP_AFTER_TAKE_PHOTO"
    }

    fun showSingleAlbum(imageBucket: ImageBucket) {
        val bundle = Bundle()
        // The bucket's image paths go to the single-album view under IMAGE_LIST.
        // putStringArrayList takes an ArrayList, so this cast works only if images is an ArrayList
        // at runtime.
        bundle.putStringArrayList("IMAGE_LIST", imageBucket.images as ArrayList<String>)
        singleAlbumFragment.arguments = bundle

        supportFragmentManager
                .beginTransaction()
                .replace(albumFragmentContainerId, singleAlbumFragment)
                .addToBackStack(Constants.SINGLE_ALBUM)
                .commit()

        val title = findViewById<TextView>(R.id.bucket_name_title)!!
        title.text = imageBucket.title
    }

    fun initFragments() {
        allAlbumFragment = AllAlbumFragment()
        singleAlbumFragment = SingleAlbumFragment()
        avatarEditFragment = AvatarEditFragment()
        // A missing intent is treated as not coming from a photo, so the album list is shown.
        val fromTakePhoto = intent?.getBooleanExtra(Constants.BITMAP_AFTER_TAKE_PHOTO, false) ?: false
        val imagePath = intent?.getStringExtra("IMAGE_PATH")
        if (fromTakePhoto && !TextUtils.isEmpty(imagePath)) {
            val bundle = Bundle()
            bundle.putString("IMAGE_PATH", imagePath)
            bundle.putBoolean(AvatarChooseAlbumActivity.Constants.BITMAP_AFTER_TAKE_PHOTO, true)
            avatarEditFragment.arguments = bundle
            // No back stack entry is added here, so pressing Back from this editor finishes the
            // activity instead of returning to an album list.
            supportFragmentManager
                    .beginTransaction()
                    .replace(imageTargetFragmentContainerId, avatarEditFragment)
                    .commit()
        } else {
            supportFragmentManager
                    .beginTransaction()
                    .replace(albumFragmentContainerId, allAlbumFragment)
                    .commit()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because initViews and initFragments look up views and
        // containers in it.
        setContentView(R.layout.activity_avatar_choose_album)
        initViews()
        initFragments()
    }

    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    // android-all also holds Context's hidden getUserId(): Int, which this one does not override.
    @Suppress("VIRTUAL_MEMBER_HIDDEN")
    fun getUserId(): Long {
        return uid
    }

    private fun initViews() {
        findViewById<TextView>(R.id.cancelEntry)!!.setOnClickListener {
            // Routing cancel through onBackPressed pops the editor or single-album entry first and
            // finishes the activity only when the back stack is empty.
            onBackPressed()
        }
    }

    fun popImageTargetFragment() {
        // The inclusive pop removes the IMAGE_TARGET entry and every entry added after it. If that
        // entry is not on the stack, nothing is popped.
        supportFragmentManager.popBackStack(Constants.IMAGE_TARGET,
                FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }

    fun setBucketTitle(title: String) {
        val tv = findViewById<TextView>(R.id.bucket_name_title)!!
        tv.text = title
    }

    fun showImageEditor(imagePath: String) {
        val bundle = Bundle()
        bundle.putString("IMAGE_PATH", imagePath)
        avatarEditFragment.arguments = bundle
        supportFragmentManager.beginTransaction()
                .replace(imageTargetFragmentContainerId, avatarEditFragment)
                .addToBackStack(Constants.IMAGE_TARGET)
                .commit()
    }

    fun setStatusBarColor(@ColorInt color: Int) {
        // statusBarColor exists only from API 21, so older versions keep their default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window ?: return
            window.statusBarColor = color
        }
    }
}
