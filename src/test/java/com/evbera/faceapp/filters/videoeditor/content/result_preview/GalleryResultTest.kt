package com.evbera.faceapp.filters.videoeditor.content.result_preview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.common.media.ContentViewType
import com.evbera.faceapp.filters.videoeditor.common.result.Cache
import com.evbera.faceapp.filters.videoeditor.common.result.MediaSaver
import com.evbera.faceapp.filters.videoeditor.content.scan.AppRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Native graphics, so the bitmaps hold real pixels and the JPEG writes real data.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryResultTest {
    private val run = AppRun()

    /** Saved photos (and one scan video), then the gallery tab; returns the grid. */
    private fun gallery(photos: Int): RecyclerView {
        // Granted before start, so the gallery opens without a permission dialog.
        run.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val folder = File(MediaSaver.DOWNLOAD_MEDIA_FOLDER).apply { mkdirs() }
        repeat(photos) { i ->
            val photo = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF3366CC.toInt()) }
            // Names are the index plus CODE_WARP, e.g. "0" + CODE_WARP + ".jpg".
            File(folder, "$i${MediaSaver.CODE_WARP}.jpg").outputStream().use { photo.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        File(MediaSaver.DOWNLOAD_MEDIA_FOLDER_VIDEO).mkdirs()
        // Sixteen zero bytes: the video only has to exist in the folder to be listed.
        File(MediaSaver.DOWNLOAD_MEDIA_FOLDER_VIDEO, "1${MediaSaver.CODE_WARP}.mp4").writeBytes(ByteArray(16))
        run.start()
        run.tap(R.id.btn_gallery)
        return run.view(R.id.rv_content)
    }

    private fun openItem(grid: RecyclerView, position: Int) {
        // A second of looper time lays out the grid and clears the tap guard before the click.
        run.idle(1)
        grid.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(R.id.img_preview).performClick()
        run.waitFor { run.destination == R.id.previewResultFragment }
    }

    @Test
    fun galleryListsSavedMediaWithAdSlotsAndSharesAnItem() {
        val grid = gallery(photos = 4)
        // Four photos, then an ad slot, then the scan video.
        val adapter = grid.adapter!!
        // Four photos, one ad slot, one video: 6 items, with the ad at index 4.
        assertEquals(6, adapter.itemCount)
        assertEquals(ContentViewType.VIEW_TYPE_ADS.value, adapter.getItemViewType(4))

        openItem(grid, 0)
        // An item already in the gallery offers remove, not save.
        assertEquals(View.GONE, run.view<View>(R.id.btn_save_to_gallery).visibility)
        assertEquals(View.VISIBLE, run.view<View>(R.id.btn_remove).visibility)

        mapOf(
            R.id.btn_share_twitter to "com.twitter.android",
            R.id.btn_share_whatsapp to "com.whatsapp",
            R.id.btn_share_instagram to "com.instagram.android",
        ).forEach { (button, app) ->
            run.tap(button)
            val share = shadowOf(run.activity).nextStartedActivity
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals(app, share.`package`)
            val image = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
            // The shared file is given through the app's own provider authority.
            assertEquals("${run.context.packageName}.provider", image.authority)
        }
        run.tap(R.id.btn_share_global)
        val chooser = shadowOf(run.activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(Intent.ACTION_SEND, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
    }

    @Test
    fun deleteRemovesTheGalleryFile() {
        val grid = gallery(photos = 1)
        val photo = File(MediaSaver.DOWNLOAD_MEDIA_FOLDER).listFiles()!!.single()
        openItem(grid, 0)
        run.tap(R.id.btn_remove)
        assertFalse(photo.exists())
        assertEquals(run.context.getString(R.string.message_remove_file_success), ShadowToast.getTextOfLatestToast())
        assertTrue(run.destination == R.id.mediaFragment)
    }

    @Test
    fun storageGrantedOnlyInPartKeepsThePermissionDialog() {
        run.start()
        run.tap(R.id.btn_gallery)
        val dialog = ShadowDialog.getLatestDialog()
        // The positive button leads on to the system's permission prompt.
        dialog.findViewById<View>(R.id.btn_positive).performClick()
        // The user denies reading and allows writing, the last one asked.
        val prompt = shadowOf(run.activity).nextStartedActivityForResult.intent
        val names = prompt.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        run.grant(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
        val results = names.map { if (it == Manifest.permission.WRITE_EXTERNAL_STORAGE) 0 else -1 }.toIntArray()
        shadowOf(run.activity).receiveResult(prompt, Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results))
        run.idle()
        // Reading is still denied, so the app's dialog stays up.
        assertTrue(dialog.isShowing)
    }

    @Test
    fun aPhotoResultThatCannotBeWrittenStaysWithAMessage() {
        run.grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // A file where the photos' folder goes: the photo cannot be written there.
        File(MediaSaver.DOWNLOAD_MEDIA_FOLDER).apply { parentFile!!.mkdirs(); writeText("") }
        run.start()
        // The preview shows the cached image, so it must be in the cache before navigating.
        Cache(run.context).saveImgToCache(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888), Cache.DEFAULT_NAME)
        // FROM_SCAN true marks a fresh result, which shows the save button.
        run.activity.findNavController(R.id.main_container).navigate(R.id.previewResultFragment, bundleOf("FROM_SCAN" to true))
        run.tap(R.id.btn_save_to_gallery)
        run.waitFor { ShadowToast.getTextOfLatestToast() == run.context.getString(R.string.message_save_error) }
        // A failed save keeps the user on the preview.
        assertEquals(R.id.previewResultFragment, run.destination)
    }
}
