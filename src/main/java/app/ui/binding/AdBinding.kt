package app.ui.binding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/** Views of weldero_activity_full_ad that FullScreenAdActivity and its countdown use. */
class AdBinding(val root: FrameLayout, val ivClose: ImageView, val layoutAds: FrameLayout, val tvTime: TextView)
