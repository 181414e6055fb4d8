/*
 * Holds the analytics event names for each screen and dialog, and sends them through the app's
 * FirebaseEventSender. The constants are grouped by screen and are passed to sendEvent as plain
 * strings. Screen-opened names are lowercase, while click and navigation names are uppercase.
 * sendRateEvent builds a name at run time from the RATEUS and STAR parts and the rating, so those
 * two prefixes must keep their underscores.
 */
package com.evbera.faceapp.filters.videoeditor.common.firebase

import android.util.Log
import com.evbera.faceapp.filters.videoeditor.TimeWarpApp

object Event {

//    TAG            - SEND AT (_METHOD)

    const val STAR = "_STAR"
    /**
     * RATEUS ends with an underscore and STAR begins with one, so joining them around a number
     * gives names like RATEUS_3_STAR.
     */
    const val RATEUS = "RATEUS_"

//    -------------------------------start screen-------------------------------
    const val PRESCR_HOT_VIDEO = "PRESCR_HOT_VIDEO"
    const val PRESCR_START = "PRESCR_START"
    const val PRESCR_BURGER = "PRESCR_BURGER" //burger click

//    -------------------------------main screen-------------------------------
    const val MAIN_OPENED = "main_opened" //LOG SCREEN --> HERE

    const val MAIN_CHANGE_PHOTO = "MAIN_CHANGE_PHOTO" //click on image
    const val MAIN_CHANGE_SWIPE_RIGHT = "MAIN_CHANGE_SWIPE_RIGHT" //swipe right
    const val MAIN_CHANGE_SWIPE_DOWN = "MAIN_CHANGE_SWIPE_DOWN" //swipe down
    const val MAIN_CHANGE_GALLERY = "MAIN_CHANGE_GALLERY" //open gallery
    const val MAIN_CHANGE_REFRESH_CAM = "MAIN_CHANGE_REFRESH_CAM" //change cam
    const val MAIN_CHANGE_SPEED_LINE = "MAIN_CHANGE_SPEED_LINE" //speed settings
    /**
     * Holds the same string as MAIN_CHANGE_BACK, so both constants log under one event name.
     */
    const val MAIN_CHANGE_BACK_ICON = "MAIN_CHANGE_BACK" //back
    const val MAIN_CHANGE_BACK = "MAIN_CHANGE_BACK" //back

//    -------------------------------hot video screen-------------------------------
    const val HOTVIDEO_OPENED = "hotvideo_opened" //LOG SCREEN --> HERE


    const val HOT_VIDEO_BACK_ICON = "HOT_VIDEO_BACK_ICON"
    const val HOT_VIDEO_CLICK_ON_VIDEO = "HOT_VIDEO_CLICK_ON_VIDEO"
    const val HOT_VIDEO_BACK = "HOT_VIDEO_BACK"



//    -------------------------------gallery screen-------------------------------
    const val GALLERY_CLICK_ON_VIDEO = "GALLERY_CLICK_ON_VIDEO"
    const val GALLERY_BACK_ICON = "GALLERY_BACK_ICON"
    const val GALLERY_BACK = "GALLERY_BACK"


    //    -------------------------------video player screen-------------------------------
    const val VIDEO_PLAYER_DO_IT = "VIDEO_PLAYER_DO_IT"
    const val VIDEO_PLAYER_PLAY = "VIDEO_PLAYER_PLAY"
    const val VIDEO_PLAYER_REWIND_LEFT = "VIDEO_PLAYER_REWIND_LEFT"
    const val VIDEO_PLAYER_REWIND_RIGHT = "VIDEO_PLAYER_REWIND_RIGHT"
    const val VIDEO_PLAYER_REWIND = "VIDEO_PLAYER_REWIND"
    const val VIDEO_PLAYER_BACK_ICON = "VIDEO_PLAYER_BACK_ICON"
    const val VIDEO_PLAYER_BACK = "VIDEO_PLAYER_BACK"


//    -------------------------------result screen-------------------------------
    const val RESULTSCREEN_OPENED = "resultscreen_opened" //LOG SCREEN --> HERE
    const val RESULT_WHATSAPP = "RESULT_WHATSAPP"
    const val RESULT_INSTA = "RESULT_INSTA"
    const val RESULT_TWITER = "RESULT_TWITER"
    const val RESULT_SHAREIT = "RESULT_SHAREIT"
    const val RESULT_SAVE_TOGALLERY = "RESULT_SAVE_TOGALLERY"
    const val RESULT_RESTART = "RESULT_RESTART"
    const val RESULT_BACK_ICON = "RESULT_BACK_ICON"
    const val RESULT_BACK = "RESULT_BACK"
    const val RESULT_DELETE = "RESULT_DELETE"

    //    -------------------------------dialog-------------------------------
    const val POPUP_BACK = "POPUP_BACK" //dialog back
    const val POPUP_ALLOW = "POPUP_ALLOW" //dialog allow
    const val POPUP_CANCEL = "POPUP_CANCEL" //dialog CANCEL


    //    -------------------------------rate us screen-------------------------------
    const val RATEUS_CANCEL = "RATEUS_CANCEL"
    const val RATEUS_SUBMIT = "RATEUS_SUBMIT"
    const val RATEUS_CLOSE = "RATEUS_CLOSE"
    const val RATEUS_BACK = "RATEUS_BACK"

//    -------------------------------contact us screen-------------------------------
    const val CONTACTUS_FIELD_EMAIL = "CONTACTUS_FIELD_EMAIL"
    const val CONTACTUS_FIELD_DESCR = "CONTACTUS_FIELD_DESCR"
    const val CONTACTUS_SEND = "CONTACTUS_SEND"
    const val CONTACTUS_BACK_ICON = "CONTACTUS_BACK_ICON"
    const val CONTACTUS_BACK = "CONTACTUS_BACK"

    //    -------------------------------feedback screen-------------------------------
    const val FEEDBACK_FIRST_BUT = "FEEDBACK_FIRST_BUT"
    /**
     * With FEEDBACK_FIRST_BUT, these seven tags are attached in order to the seven options built
     * by getFeedbackParams.
     */
    const val FEEDBACK_SECOND_BUT = "FEEDBACK_SECOND_BUT"
    const val FEEDBACK_THIRD_BUT = "FEEDBACK_THIRD_BUT"
    const val FEEDBACK_FOURTH_BUT = "FEEDBACK_FOURTH_BUT"
    const val FEEDBACK_FIFTH_BUT = "FEEDBACK_FIFTH_BUT"
    const val FEEDBACK_SIXTH_BUT = "FEEDBACK_SIXTH_BUT"
    const val FEEDBACK_SEVENTH_BUT = "FEEDBACK_SEVENTH_BUT"
    const val FEEDBACK_FIELD_EMAIL = "FEEDBACK_FIELD_EMAIL"
    const val FEEDBACK_FIELD_DESCR = "FEEDBACK_FIELD_DESCR"
    const val FEEDBACK_SEND = "FEEDBACK_SEND"
    const val FEEDBACK_BACK_ICON = "FEEDBACK_BACK_ICON"
    const val FEEDBACK_BACK = "FEEDBACK_BACK"

    //    -------------------------------premium screen-------------------------------
    const val PREM_CLOSE = "PREM_CLOSE"
    const val PREM_RESTORE = "PREM_RESTORE"
    const val PREM_PAYMENT = "PREM_PAYMENT"
    const val PREM_BACK = "PREM_BACK"






    //    -------------------------------burger-------------------------------
    const val BURGER_PRO_VERSION = "BURGER_PRO_VERSION" //remove ads icon
    const val BURGER_REMOVE = "BURGER_REMOVE" //remove right icon
    const val BURGER_LANGUAGE = "BURGER_LANGUAGE"
    const val BURGER_CONTACTUS = "BURGER_CONTACTUS"
    const val BURGER_RATEUS = "BURGER_RATEUS"
    const val BURGER_SHAREIT = "BURGER_SHAREIT"
    const val BURGER_PRIVACY = "BURGER_PRIVACY"
    const val BURGER_CLOSE = "BURGER_CLOSE" //Close burger
    const val BURGER_BACK = "BURGER_BACK" //burger back









    /**Method send event to Firebase*/
    fun sendEvent(eventTag: String) {
        // The log line goes out at once; the Firebase call below only schedules the send, so an
        // event can show in logcat before it is logged to Firebase.
        Log.d("tagDataLog", "send log $eventTag")
        // A TimeWarpApp is made through its constructor on each call, and its firebaseEventSender
        // does the actual send.
        TimeWarpApp().firebaseEventSender.sendEvent(eventTag)
    }

    /**Method send event in format RATEUS_x_STAR
     * @param rate Int
     */
    fun sendRateEvent(rate: Int){
        // String plus Int uses the number's text, so rate 4 gives "RATEUS_4_STAR". No range check
        // is done, so 0 or -1 give RATEUS_0_STAR or RATEUS_-1_STAR.
        val eventTag = RATEUS + rate + STAR
        sendEvent(eventTag)
    }


}
