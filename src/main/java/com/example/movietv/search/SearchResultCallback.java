/*
 * Turns one network result into SearchViewModel state, as a Kotlin Function1 whose branch is
 * picked by a type index. Type 0 handles a further page of search results, type 1 a fresh search,
 * and any other type a rank list. Both search paths store the page's videos, the next-page cursor
 * and a last-page flag on the view model. They substitute an empty list for a null bean or a null
 * list.
 */
package com.example.movietv.search;

import android.view.View;


import com.example.movietv.net.entity.RankBean;
import com.example.movietv.net.entity.SearchVideoBean;
import com.example.movietv.net.entity.VideoBean;
import com.hjq.toast.Toaster;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SearchResultCallback implements Function1 {
    /**
     * Selects the branch: 0 appends a page, 1 starts a search, and any other value loads the rank
     * list.
     */
    public final int type;
    public final SearchViewModel viewModel;

    public SearchResultCallback(SearchViewModel model, int type) {
        this.type = type;
        viewModel = model;
    }

    @Override
    public final Object invoke(Object result) {
        switch (type) {
            case 0:
                {
                    // Next page of search results
                    SearchVideoBean bean = (SearchVideoBean) result;
                    ArrayList<VideoBean> videoList;
                    // A null bean or a null video list becomes a new empty list, so loadMoreResult
                    // always receives a list.
                    if (bean == null || (videoList = bean.getVideo_list()) == null) {
                        videoList = new ArrayList<>();
                    }
                    viewModel.loadMoreResult.setValue(videoList);
                    Collection collection = null;
                    // A null bean clears the cursor and leaves isLastPage false; a bean with
                    // has_next false marks the last page.
                    viewModel.nextValue = bean != null ? bean.getNext_value() : null;
                    viewModel.isLastPage = bean != null && !bean.getHas_next();
                    if (bean != null) {
                        collection = bean.getVideo_list();
                    }
                    // The toast is driven by the bean's own list, so a missing or empty page shows
                    // it.
                    if (collection == null || collection.isEmpty()) {
                        Toaster.show("\u6ca1\u6709\u66f4\u591a\u6570\u636e");
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // First page of a new search
                    SearchVideoBean bean = (SearchVideoBean) result;
                    ArrayList<VideoBean> videoList;
                    // Same null handling as the paging branch, feeding searchResult instead of
                    // loadMoreResult.
                    if (bean == null || (videoList = bean.getVideo_list()) == null) {
                        videoList = new ArrayList<>();
                    }
                    viewModel.searchResult.setValue(videoList);
                    Collection collection = null;
                    viewModel.nextValue = bean != null ? bean.getNext_value() : null;
                    viewModel.isLastPage = bean != null && !bean.getHas_next();
                    if (bean != null) {
                        collection = bean.getVideo_list();
                    }
                    // Non-empty results hide the empty view; a missing or empty list shows a toast
                    // and makes the empty view visible.
                    if (collection != null && !collection.isEmpty()) {
                        viewModel.emptyViewVisibility.setValue(View.GONE);
                    } else {
                        Toaster.show("\u6ca1\u6709\u641c\u7d22\u5230\u76f8\u5173\u5185\u5bb9");
                        viewModel.emptyViewVisibility.setValue(View.VISIBLE);
                    }
                    return Unit.INSTANCE;
                }
            default:
                {
                    // Rank list
                    RankBean bean = (RankBean) result;
                    ArrayList<VideoBean> list;
                    // A null rank bean or a null list also falls back to an empty list before
                    // rankList is set.
                    if (bean == null || (list = bean.getList()) == null) {
                        list = new ArrayList<>();
                    }
                    viewModel.rankList.setValue(list);
                    return Unit.INSTANCE;
                }
        }
    }
}
