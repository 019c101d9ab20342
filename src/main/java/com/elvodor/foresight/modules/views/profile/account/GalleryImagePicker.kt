/*
 * Gives the image picker library's IntentResolver a gallery launch that opens the system image
 * picker from a fragment. The gallery intent is rebuilt on each read. launchGallery starts it for
 * a result, or shows a toast when no app can handle it.
 */
package com.elvodor.foresight.modules.views.profile.account

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.elvodor.omronconnect.R
import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.resolver.IntentResolver

class GalleryImagePicker : IntentResolver {
    constructor(
        activity: AppCompatActivity?,
        resultTypeTransform: PickSetup?,
        savedInstanceState: Bundle?
    ) : super(activity, resultTypeTransform, savedInstanceState)

    private val galleryIntent: Intent
        get() {
            val intent = Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            )
            // setDataAndType sets the URI and the MIME type from resources in one call. Calling
            // setData alone would clear the type.
            intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                activity.getString(R.string.image_content_type)
            )
            return intent
        }

    override fun launchGallery(que: Fragment, requestCode: String?) {
        val intent = galleryIntent
        try {
            // The requestCode argument is not used. The result returns to the fragment's
            // onActivityResult with request code 99.
            que.startActivityForResult(intent, 99)
        } catch (activityException: ActivityNotFoundException) {
            // This is thrown when no installed app handles ACTION_PICK for images.
            Toast.makeText(
                que.context,
                que.requireContext().getString(R.string.gallery_app_not_found),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
