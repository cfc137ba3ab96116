/*
 * Shows a four-page introduction in a ViewPager with a dot indicator. The caller's KEY_FROM extra
 * decides how it ends: FROM_ABOUT just finishes, while the default FROM_WELCOME opens
 * ActivityLogin and finishes, both with a fade. It leaves either when scrolling reaches the last
 * page or when the start-use layout, visible only on the third page, is tapped.
 */
package com.norlatia.wipark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.norlatia.widgets.PageIndictorDots;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页,第一次运行时启动
 */
public class GuideActivity extends Activity {
    public static final String KEY_FROM = "from";
    public static final String FROM_WELCOME = "from_welcome";
    public static final String FROM_ABOUT = "from_about";

    private String from = FROM_WELCOME;

    private PageIndictorDots mPidIndictors;
    private ViewPager mVpPages;

    private LinearLayout mLlIndictor;

    /**
     * A missing bundle or key leaves from at FROM_WELCOME.
     */
    private void handleBd(Bundle bd) {
        if (bd == null) {
            return;
        }

        if (bd.containsKey(GuideActivity.KEY_FROM)) {
            from = bd.getString(GuideActivity.KEY_FROM);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去掉系统标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_guide_page);

        // 设置来源
        Bundle bd = this.getIntent().getExtras();
        handleBd(bd);

        mVpPages = (ViewPager) this.findViewById(R.id.vp_pages);
        mVpPages.setAdapter(new GuidePageAdapter());
        mVpPages.setOnPageChangeListener(mPageChangeLsn);

        mLlIndictor = (LinearLayout) this.findViewById(R.id.ll_start_use);
        mLlIndictor.setOnClickListener(mClickStartUse);

        mPidIndictors = (PageIndictorDots) this.findViewById(R.id.pid_indictor);
        // The first dot is set by hand because ViewPager does not report onPageSelected for the
        // page it opens on.
        mPidIndictors.setSelected(0);

    }

    /**
     * 引导页的adapter
     */
    private class GuidePageAdapter extends PagerAdapter {


        /**
         * The four pages are inflated once; the pager adds and removes these same views instead of
         * inflating new ones.
         */
        private List<View> mViewList;

        public GuidePageAdapter() {
            mViewList = new ArrayList<View>();
            LayoutInflater inflater = LayoutInflater.from(GuideActivity.this);
            mViewList.add(inflater.inflate(R.layout.guide_page_yellow, null));
            mViewList.add(inflater.inflate(R.layout.guide_page_blue, null));
            mViewList.add(inflater.inflate(R.layout.guide_page_red, null));
            mViewList.add(inflater.inflate(R.layout.guide_page_loading, null));
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page object is the page view itself, so an identity comparison matches them.
            return view == o;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = mViewList.get(position);
            container.addView(v);

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View v = mViewList.get(position);
            container.removeView(v);
        }

        @Override
        public int getItemPosition(Object object) {
            // The default PagerAdapter result tells the pager no page moves, which holds because
            // the list is fixed.
            return super.getItemPosition(object);
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeLsn = new ViewPager.OnPageChangeListener() {

        // Position is the left-most visible page, so with four pages it becomes 3 only once the
        // last page is fully shown, and that ends the guide without a tap.
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Scrolling reports the last page many times; only the first, before finish, moves on.
            if (position == mVpPages.getAdapter().getCount() - 1 && !isFinishing()) {
                // From the about screen the guide just closes; from anywhere else it goes on to
                // login.
                if (from.equals(FROM_ABOUT)) {
                    GuideActivity.this.finish();
                    GuideActivity.this.overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    GuideActivity.this.startActivity(new Intent(GuideActivity.this, ActivityLogin.class));
                    GuideActivity.this.finish();
                    GuideActivity.this.overridePendingTransition(
                            android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            mPidIndictors.setSelected(position);
            // The start-use layout shows only on index 2, the third page; the fourth page needs
            // none, since reaching it already leaves.
            mLlIndictor.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private View.OnClickListener mClickStartUse = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Matches the last-page exit, so tapping start-use on the third page skips the fourth.
            if (from.equals(FROM_ABOUT)) {
                GuideActivity.this.finish();

                GuideActivity.this.overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out);
            } else {
                Intent intent = new Intent();
                intent.setClass(GuideActivity.this, ActivityLogin.class);
                GuideActivity.this.startActivity(intent);
                GuideActivity.this.finish();
                GuideActivity.this.overridePendingTransition(
                        android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    };
}
