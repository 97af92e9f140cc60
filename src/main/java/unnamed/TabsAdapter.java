/*
 * Pairs a TabHost with a ViewPager. The tabs list holds each page's fragment class and arguments
 * in the same order as the host's tabs, so a tab index and a page index name the same entry. A tab
 * change moves the pager and a page selection moves the tab host; both listeners are wired in the
 * constructor, which also puts this adapter on the pager. Pages are made lazily in getItem through
 * Fragment.instantiate.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the tab row and the pager on the same page, and makes each page's fragment from the class and
 * arguments its tab was added with.
 */
public class TabsAdapter extends FragmentPagerAdapter implements TabHost.OnTabChangeListener, ViewPager.OnPageChangeListener {

    private final Context context;
    private final TabHost tabHost;
    private final ViewPager viewPager;
    private final List<TabInfo> tabs = new ArrayList<>();

    static final class TabInfo {
        final Class<?> fragmentClass;
        final Bundle args;

        TabInfo(Class<?> fragmentClass, Bundle args) {
            this.fragmentClass = fragmentClass;
            this.args = args;
        }
    }

    /**
     * The tab host only switches pages, so each tab's own content is an empty view.
     */
    static class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View view = new View(context);
            view.setMinimumWidth(0);
            view.setMinimumHeight(0);
            return view;
        }
    }

    public TabsAdapter(FragmentActivity activity, TabHost tabHost, ViewPager viewPager) {
        super(activity.getSupportFragmentManager());
        this.context = activity;
        this.tabHost = tabHost;
        this.viewPager = viewPager;
        tabHost.setOnTabChangedListener(this);
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    public void addTab(TabHost.TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        // Content must be set before tabHost.addTab, which rejects a spec that has no way to make
        // its content.
        tabSpec.setContent(new EmptyTabFactory(context));
        tabs.add(new TabInfo(fragmentClass, args));
        tabHost.addTab(tabSpec);
        notifyDataSetChanged();
    }

    public void clearTabs() {
        // Both sides are cleared together so tab and page indices stay aligned, and
        // notifyDataSetChanged lets the pager drop its pages.
        tabs.clear();
        tabHost.clearAllTabs();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // FragmentPagerAdapter calls this only when no fragment is attached for the position; the
        // Bundle is the one given to addTab.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Uses the host's index rather than tabId, which relies on tabs and pages sharing one
        // order.
        viewPager.setCurrentItem(tabHost.getCurrentTab());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // setCurrentTab calls back onTabChanged, which asks the pager for the page it already
        // shows.
        tabHost.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
