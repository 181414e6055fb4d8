/*
 * Holds one feedback option: its label, whether it is selected, and its analytics tag.
 */
package com.evbera.faceapp.filters.videoeditor.common.feedback

data class FeedbackModel(val text:String, var isSelected: Boolean, val eventTag: String)
