// Stand-in for Kotlin's synthetic view properties of layout withdraw_deposit_layout, over findViewById.
package kotlinx.android.synthetic.main.withdraw_deposit_layout

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import com.aldano.esports.R
import com.aldano.library.widget.tablayout.CommonTabLayout2

/**
 * Found anew on each access; Kotlin's synthetics cache views.
 */
val Activity.iv_back: View get() = findViewById<View>(R.id.iv_back)!!
val Activity.tabs_common: CommonTabLayout2 get() = findViewById<CommonTabLayout2>(R.id.tabs_common)!!
val Activity.tabs_viewpager: ViewPager get() = findViewById<ViewPager>(R.id.tabs_viewpager)!!
