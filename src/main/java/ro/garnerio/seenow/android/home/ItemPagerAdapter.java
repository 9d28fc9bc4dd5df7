/*
 * Pages through titled groups of items, where each group spans one or more pager pages of
 * itemsPerPage items. getCount starts LoadIndexTask, which fills titles, itemCounts and
 * startIndexes. ensurePageLoaded then either starts LoadPageTask for a missing page or binds a
 * page that is already loaded, and groupOf maps a page back to its group by searching
 * startIndexes.
 */
package ro.garnerio.seenow.android.home;

import android.os.Parcelable;
import android.view.View;

import org.json.JSONArray;

public class ItemPagerAdapter extends BasePagerAdapter {
    public String[] titles; // titles of the groups
    public int[] startIndexes; // pages of each group, accumulated
    int[] itemCounts; // how many items each group has
    public int[] pageIndexOfItem; // group index of each page
    public int totalCount; // group index of the current page

    String cacheKey;

    private static int idRangeStart = 8719323;
    private static int idRangeEnd = 8719589;

    public ItemPagerAdapter(ItemViewFactory factory, String baseUrl, int pageSize) {
        super(factory, baseUrl, pageSize, 2, idRangeStart, idRangeEnd);
        pageCount = 0;
        cacheKey = "";
    }

    private int groupOf(int position) {
        return findGroup(position, startIndexes);
    }

    // index of the last group that starts at or before itemIndex
    int findGroup(int itemIndex, int[] groupStartIdx) {
        // Linear scan from group 1. With startIndexes {0, 3, 5} and itemIndex 4, 3 <= 4 advances i
        // to 2, 5 > 4 stops the scan, and the result is group 1; index 0 and an empty array both
        // give 0.
        int i = 1;
        while (i < groupStartIdx.length && groupStartIdx[i] <= itemIndex) {
            i++;
        }
        return --i;
    }

    @Override
    final void ensurePageLoaded(int pageIndex) {
        final int pageNumber = pageIndex % 3;
        // Does nothing while needsReload is set, because the index arrays this method relies on
        // are replaced when LoadIndexTask finishes.
        if (!needsReload) {
            int groupIndex = groupOf(pageIndex);
            if (pages[pageIndex] == null) {
                // page not loaded yet, load it
                new LoadPageTask(this, pageIndex, groupIndex).execute();
            } else {
                // page already loaded, display its contents
                bindPage(pageIndex);
            }
        }
    }

    @Override
    int itemsInPage(int pageIndex) {
        JSONArray pageData = pages[pageIndex];
        int groupIndex = groupOf(pageIndex);
        // Items left in the group from this page on. With 25 items in the group, itemsPerPage 10
        // and this page third in its group, 25 - 2 * 10 = 5, so at most 5 items count;
        // pages[pageIndex] must already be loaded.
        int finalCount = itemCounts[groupIndex] - (pageIndex - startIndexes[groupIndex]) * itemsPerPage;
        return Math.min(Math.min(pageData.length(), itemsPerPage), finalCount);
    }

    @Override
    public void startUpdate(View container) {
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void destroyItem(View view, int item, Object object) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void finishUpdate(View view) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        previousPosition = currentPosition;
        currentPosition = position;
        totalCount = groupOf(position);
        owner.reset();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every item as changed, so notifyDataSetChanged
        // rebuilds all pages.
        return POSITION_NONE;
    }

    @Override
    public void stopRefresh() {
    }

    @Override
    public int getCount() {
        // Starts at most one index load at a time and returns pageCount, which stays 0 from the
        // constructor until LoadIndexTask's onPostExecute sets it.
        if (needsReload && !loading) {
            loading = true;
            new LoadIndexTask(this).execute();
        }
        return pageCount;
    }
}
