/*
 * Shows a finished photo or video result over a blurred backdrop, and offers delete, share, save
 * and navigation actions on it. onCreate reads the arguments and the stored scan type and path.
 * onResume then uses isPhoto to choose between binding the cached bitmap and playing a video, and
 * the click handlers act on the same path fields. Saving goes through a rewarded ad and then, if
 * one was created, the permission dialog, and sets fileSaved. onDestroy reads fileSaved to decide
 * whether the unsaved result is deleted.
 */
package com.evbera.faceapp.filters.videoeditor.content.result_preview

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.navigation.fragment.findNavController
import com.tordazo.supremo.supremo.base.Supremo
import com.evbera.faceapp.filters.videoeditor.KeyAd
import com.evbera.faceapp.filters.videoeditor.R
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp
import com.evbera.faceapp.filters.videoeditor.common.BaseFragment
import com.evbera.faceapp.filters.videoeditor.common.ads.AdsHelper
import com.evbera.faceapp.filters.videoeditor.common.ext.setOnClickListenerGlobalWithProtect
import com.evbera.faceapp.filters.videoeditor.common.ext.setOnClickListenerWithProtect
import com.evbera.faceapp.filters.videoeditor.common.ext.showToast
import com.evbera.faceapp.filters.videoeditor.common.firebase.Event
import com.evbera.faceapp.filters.videoeditor.common.permissions.PermissionHelper
import com.evbera.faceapp.filters.videoeditor.common.preferences.AppPreferences
import com.evbera.faceapp.filters.videoeditor.common.result.Cache
import com.evbera.faceapp.filters.videoeditor.common.result.FileHelper
import com.evbera.faceapp.filters.videoeditor.common.result.MediaSaver
import com.evbera.faceapp.filters.videoeditor.common.result.ShareHelper
import com.evbera.faceapp.filters.videoeditor.common.view.viewBinding
import com.evbera.faceapp.filters.videoeditor.content.dialog.PermissionDialog
import com.evbera.faceapp.filters.videoeditor.content.media.MediaContentFragment
import com.evbera.faceapp.filters.videoeditor.databinding.FragmentPreviewResultBinding
import jp.wasabeef.blurry.Blurry
import java.io.File

class PreviewResultFragment : BaseFragment(R.layout.fragment_preview_result) {

    /**
     * Filled only by bindResultImage. saveImageToGallery reads it only when isPhoto is true, the
     * same condition under which showResult filled it.
     */
    private lateinit var bitmap: Bitmap
    /**
     * When true, the back button always goes to the media screen, whatever isFromGallery says.
     */
    var fromScan = false
    private val binding: FragmentPreviewResultBinding by viewBinding(FragmentPreviewResultBinding::bind)

    var isFromGallery = false
    private var sharedViewModel: PreviewResultTransporter? = null
    private val mediaSaver: MediaSaver by lazy { MediaSaver(requireContext()) }
    private var fileSaved = false

    /**
     * Registered while the fragment is constructed and handed to FileHelper.deleteFile. An OK
     * result gives the same navigation and message as onDeleteSuccess, and any other result code
     * does nothing.
     */
    private val deleteResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                navigateBack()
                requireContext().showToast(com.evbera.faceapp.filters.videoeditor.R.string.message_remove_file_success)
            }
        }

    /**
     * Created in onCreate only when the permission check fails, and cleared after a grant so that
     * later saves skip the dialog.
     */
    private var permissionDialog: PermissionDialog? = null

    private var pathFile :String = ""

    // The scan result this screen was opened for, taken from the session once in onCreate; a later
    // scan moves the session on while this screen is still on the back stack.
    private var scanTypeIsPhoto = false
    private var scanFilePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permissionHelper = PermissionHelper(requireActivity())

        var granted = permissionHelper.checkGrantedPermission()
        if (!granted) permissionDialog = PermissionDialog(this)

        isFromGallery = arguments?.getBoolean(MediaContentFragment.FROM_GALLERY_ARG)?: false
        // A missing argument leaves a single space, which does not end in ".mp4", so isPhoto
        // treats such a gallery item as a photo.
        pathFile = arguments?.getString(MediaContentFragment.IMAGE_PATH_ARG) ?: " "
        // Unlike the two lines above, this throws when the fragment has no arguments bundle.
        fromScan = requireArguments().getBoolean(MediaContentFragment.FROM_SCAN)
        AppPreferences(requireContext()).let { scanTypeIsPhoto = it.scanTypeIsPhoto; scanFilePath = it.filePath }

        Event.sendEvent("resultscreen_opened")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupScreen()
    }

    private fun setupScreen() {

        initView()
        initActions()

        setUpEventOnBackPressed("RESULT_BACK")

        // The remove button is made visible only for gallery items, and it deletes pathFile.
        binding.btnRemove.setOnClickListenerGlobalWithProtect {
            Event.sendEvent("RESULT_DELETE")
            Log.d("tagDataDelete", "btnRemove " + pathFile)
            FileHelper.deleteFile(
                deleteResultLauncher,
                requireActivity(), File(pathFile), object : FileHelper.OnDeleteFileListener {
                    override fun onDeleteSuccess() {
                        navigateBack()
                        requireContext().showToast(com.evbera.faceapp.filters.videoeditor.R.string.message_remove_file_success)
                    }

                    override fun onDeleteError() {
                        requireContext().showToast(com.evbera.faceapp.filters.videoeditor.R.string.message_remove_file_error)
                    }
                })
        }
    }

    /**
     * Premium users lose the watermark switch, and everyone else gets the hidden corner shortcut
     * to the premium screen.
     */
    private fun initView() {
        if(TimeWarpApp.isPremium) {
            binding.switchNoWaterLabel.visibility = View.GONE
        }

        if(!TimeWarpApp.isPremium){
            // A tap released in the top-left corner opens the premium screen
            binding.frame.setOnTouchListener { _, event ->
                event?.let {
                    when (it.action) {
                        MotionEvent.ACTION_UP -> {

                            val x = event.x
                            var y = event.y

                            // Coordinates are relative to the frame. A release at (120, 80) opens
                            // the premium screen, while one at (120, 200) or (500, 80) does
                            // nothing.
                            if (x < 400.0f && y < 150.0f)
                            {
                                findNavController().navigate(R.id.premiumFragment)
                            }
                        }
                    }
                }
                // Returning true consumes every touch on the frame, including those outside the
                // corner, so the frame's own touch handling never receives them.
                true
            }
        }
    }

    /**
     * Gallery items are classified by extension, with only ".mp4" counted as video; results from a
     * scan use the scan type taken when the screen was created.
     */
    private fun isPhoto(): Boolean = if (isFromGallery) {
       // The check is case-sensitive: "clip.mp4" counts as a video and "clip.MP4" as a photo.
       !pathFile.endsWith(".mp4")
    } else {
        scanTypeIsPhoto
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from another screen reloads the cached bitmap or sets
        // the video source and starts it again.
        showResult()

        Supremo.showCollapsedBanner(
            requireActivity(),
            binding.bannerCollapse,
            KeyAd.BANNER_COLLAPSIVE
        )
    }

    private fun showResult() {
        if (isPhoto()) bindResultImage()
        else {
            var file = File(scanFilePath)

            // Gallery videos play the argument path, and scan videos play the stored scan path.
            if(isFromGallery){
                startVideo(pathFile)
            }
            else{
                startVideo(file.absolutePath)
            }
        }
    }

    private fun startVideo(file: String) {
        binding.imageView.visibility = View.GONE
        binding.imageViewBlur.visibility = View.VISIBLE
        binding.videoView.visibility = View.VISIBLE

        binding.videoView.setVideoURI(Uri.parse(file))
        binding.videoView.start()



        // Gallery videos swap the restart, save and watermark controls for the remove button,
        // matching what bindResultImage does for gallery photos.
        if (isFromGallery){
            binding.btnRestart.visibility = View.GONE
            binding.btnSaveToGallery.visibility = View.GONE
            binding.switchNoWaterLabel.visibility = View.GONE
            binding.btnRemove.visibility = View.VISIBLE
        }

        val videoUri = Uri.parse(file)
        // The time is in microseconds, so with OPTION_CLOSEST_SYNC this takes the sync frame
        // nearest to 30 µs, near the start of the clip.
        val frameBitmap = getFrameFromVideo(videoUri, 30L)

        // frameBitmap may be null, and any failure while blurring is caught, so the blur view
        // stays empty instead of the screen crashing.
        try {
            Blurry.with(requireContext())
                .radius(20)
                .color(Color.argb(0.5f, 0f, 0f, 0f))
                .from(frameBitmap)
                .into(binding.imageViewBlur)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null on any exception. The finally block releases the retriever on both success and
     * failure.
     */
    private fun getFrameFromVideo(videoUri: Uri, timeUs: Long): Bitmap? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(context, videoUri)
            return retriever.getFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            retriever.release()
        }
    }

    private fun bindResultImage() {
        // Only reached through showResult when isPhoto is already true, so this effectively checks
        // isFromGallery.
        if (isFromGallery && isPhoto()){
            binding.btnRestart.visibility = View.GONE
            binding.btnSaveToGallery.visibility = View.GONE
            binding.switchNoWaterLabel.visibility = View.GONE
            binding.btnRemove.visibility = View.VISIBLE
        }

        // Scan results and gallery photos alike come from Cache. The non-null assertion throws if
        // Cache returns null.
        bitmap = Cache(requireContext()).getBitmapByFileName()!!


        Blurry.with(requireContext())
            .radius(20)
            .color(Color.argb(0.5f, 0f, 0f, 0f))
            .from(bitmap)
            .into(binding.imageViewBlur)

        binding.imageView.setImageBitmap(bitmap)
    }

    private fun initActions() {


        binding.backButton.setOnClickListenerWithProtect {
            Event.sendEvent("RESULT_BACK_ICON")

            // The stored click count under KEY_CLICK_PREVIEW_BACK, with countClicks 4, governs the
            // interstitial. The navigation runs only when AdsHelper invokes this callback.
            AdsHelper.showInterWithClickCounter(
                requireActivity(),
                AppPreferences.KEY_CLICK_PREVIEW_BACK,
                countClicks = 4
            ) {
                // Any exception thrown while navigating is discarded.
                runCatching {
                    val args = Bundle()
                    // HOT_WAS_OPENED defaults to isFromGallery when the key is absent, and to
                    // false when there are no arguments.
                    args.putBoolean(MediaContentFragment.SCROLL_TO_GALLERY, arguments?.getBoolean(MediaContentFragment.HOT_WAS_OPENED,isFromGallery)?: false )
                    // With fromScan or isFromGallery set, this goes to the media screen with the
                    // scroll flag. With neither set, it simply pops back.
                    if(fromScan) findNavController().navigate(R.id.mediaFragment, args)
                    else {
                        if(isFromGallery) {
                            findNavController().navigate(R.id.mediaFragment, args)
                        }
                        else navigateBack()
                    }
                }
            }
        }

        // Restart is hidden for gallery items, so it only starts a new scan from a scan result.
        binding.btnRestart.setOnClickListenerGlobalWithProtect {
            Event.sendEvent("RESULT_RESTART")
            findNavController().navigate(R.id.action_previewResultFragment_to_scanFragment)
        }

        binding.switchNoWaterLabel.setOnClickListenerGlobalWithProtect {
            findNavController().navigate(R.id.premiumFragment)

        }

        // Each share button passes a different target package to ShareHelper and logs its own
        // event name.
        binding.btnShareTwitter.setOnClickListenerGlobalWithProtect {
            Event.sendEvent("RESULT_TWITER")
            ShareHelper(requireContext()).shareBitmap("com.twitter.android")
        }

        binding.btnShareWhatsapp.setOnClickListenerGlobalWithProtect {
            Event.sendEvent("RESULT_WHATSAPP")
            ShareHelper(requireContext()).shareBitmap("com.whatsapp")
        }
        binding.btnShareInstagram.setOnClickListenerGlobalWithProtect {
            Event.sendEvent("RESULT_INSTA")
            ShareHelper(requireContext()).shareBitmap("com.instagram.android")
        }


        binding.btnShareGlobal.setOnClickListenerGlobalWithProtect {
            Event.sendEvent("RESULT_SHAREIT")
            ShareHelper(requireContext()).shareBitmap("")
        }

        binding.btnSaveToGallery.setOnClickListenerGlobalWithProtect {
            // fileSaved is set once the result is saved, so a result left before then is
            // discarded in onDestroy.
            Event.sendEvent("RESULT_SAVE_TOGALLERY")


            // The save only begins from the reward callback, so nothing is written unless Supremo
            // invokes it.
            Supremo.showReward(
                requireActivity(),
                KeyAd.REWARD
            ){
                handleSavingImage()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The banner is destroyed on every pause and shown again in onResume.
        Supremo.destroyBanner(binding.bannerCollapse)
    }

    override fun onDestroy() {
        // Deletes the result file only when it was neither saved nor opened from the gallery, so
        // leaving the screen discards an unsaved result and never touches an existing gallery
        // item. A scan's result is the cached photo or the video this screen was opened for.
        if (!fileSaved && !isFromGallery)
            // A photo result is the cached file, and a video result is the stored scan path.
            mediaSaver.deleteFile(if (isPhoto()) Cache.file(requireContext()).path else scanFilePath)
        super.onDestroy()
    }

    /**
     * A new listener is added each time a save is attempted while the dialog exists. A denial
     * changes nothing, so the next save shows the dialog again.
     */
    private fun addPermissionListener() {
        permissionDialog?.addStatusListener(object : PermissionDialog.PermissionStatusListener {
            override fun onGranted() {
                permissionDialog = null
                saveImageToGallery()
            }

            override fun onDenied() {}
        })
    }

    /**
     * Public, so it can be called from outside. Without a pending dialog, it saves at once.
     */
    fun handleSavingImage() = if (permissionDialog != null) {
        addPermissionListener()
        permissionDialog!!.show()
    } else saveImageToGallery()


    private fun saveImageToGallery(){
        try{
            // A video result is recorded straight into the gallery folder, so only a photo is
            // written here. A failure keeps the screen open with a message.
            if (isPhoto()) MediaSaver(requireActivity()).saveImage(bitmap)
        }catch (e: Exception){
            requireContext().showToast(R.string.message_save_error)
            return
        }

        // Reached only after a successful write, or straight away for a video. This marks the
        // result as kept before leaving, so onDestroy will not delete it.
        fileSaved = true
        findNavController().popBackStack()
    }
}
