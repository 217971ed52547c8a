/*
 * Shows a withdrawal record screen with two tabs, each backed by its own RecordListFragment inside
 * a ViewPager. Listeners keep the two in sync in both directions. Selecting a tab moves the pager,
 * and landing on a page highlights the matching tab, records it as currentFragment and asks that
 * fragment to load its list.
 */
package com.aldano.game.future.usercenter.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View

import com.aldano.esports.R
import com.aldano.game.GameEnvironment
import com.aldano.game.base.BaseActivity
import com.aldano.game.future.usercenter.fragment.RecordListFragment
import com.aldano.game.utils.DeviceUtil
import com.aldano.game.utils.adapter.TabAdapter
import com.aldano.library.util.ClickUtil
import com.aldano.library.widget.tablayout.listener.CustomTabEntity
import com.aldano.library.widget.tablayout.listener.OnTabSelectListener

import kotlinx.android.synthetic.main.withdraw_deposit_layout.*

class WithdrawDepositRecord : BaseActivity() {
    // Title order matches fragment position: index 0 and 1 are the two pages.
    private val commonTabTitles = arrayOf("全部订单", "待审核")

    private val commonTabEntry = ArrayList<CustomTabEntity>()
    // Set only when a page is selected, so it stays null until the first onPageSelected call.
    internal var currentFragment: RecordListFragment? = null


    override fun onClick(v: View?) {
        if (ClickUtil.isFastChatSend()) {
            return
        }
        // `!!` throws if the click delivers a null view.
        when (v!!.id) {
            R.id.iv_back -> finish()
        }
    }

    override fun initView() {
        initTabs()
        val fragments = arrayOf(RecordListFragment(), RecordListFragment())
        val adapter = TabAdapter(supportFragmentManager)
        for (i in fragments.indices) {
            val fragment = fragments[i]
            val b2 = Bundle()
            // Each fragment gets its index as "position" so it can tell which list it serves.
            b2.putInt("position", i)
            fragment.arguments = b2
            // Both fragments share the same class-name tag.
            adapter.addFragment(fragment, fragment.javaClass.getName())
        }
        tabs_viewpager.adapter = adapter
        tabs_viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                tabs_common.currentTab = position
                currentFragment = fragments[position]
                // Reloads on every selection, including returning to a page already loaded.
                fragments[position].loadSearchResult("form",0)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        tabs_common.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Moving the pager fires onPageSelected, which does the actual reload.
                tabs_viewpager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
        // Half the screen width, converted from pixels to dip.
        val w = DeviceUtil.pixelToDip(GameEnvironment.getScreenWidth() / 2, this)
        tabs_common.setIconWidth(w)
        GameEnvironment.setWhiteStatusBar(this)

        tabs_viewpager.currentItem = 0

        iv_back.setOnClickListener(this)

    }

    private fun initTabs() {

        for (title in commonTabTitles) {
            val tabEntity = TabEntity(title)
            commonTabEntry.add(tabEntity)
        }
        // For example, with a 1080 px screen and dp2px(15f) giving 45, (1080-540)/5/2 = 54.0.
        var itemWidth:Float=(GameEnvironment.getScreenWidth()-12*DeviceUtil.dp2px(resources,15f)).toFloat()/5/2;
        tabs_common.setTabData(commonTabEntry,itemWidth.toFloat())
    }

    protected override fun getLayoutId(): Int {
        return R.layout.withdraw_deposit_layout
    }

    override fun initData() {
    }


    // Gives a title only; both icon getters return 0.
    internal inner class TabEntity(private val title: String) : CustomTabEntity {

        override fun getTabTitle(): String {
            return title;
        }

        override fun getTabSelectedIcon(): Int {
            return 0
        }

        override fun getTabUnselectedIcon(): Int {
            return 0
        }

    }
}
