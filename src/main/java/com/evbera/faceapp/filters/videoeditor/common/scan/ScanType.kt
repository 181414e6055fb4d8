/*
 * Names the two directions a scan can run in.
 */
package com.evbera.faceapp.filters.videoeditor.common.scan

enum class ScanType {
    LEFT_TO_RIGHT,
    TOP_TO_BOTTOM
}
