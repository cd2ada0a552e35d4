/*
 * Abstract binding for the search layout. It stores the search input, three DpadRecyclerViews and
 * four text views that its constructor receives, and offers inflate as the entry point.
 * FragmentSearchBindingImpl fills these fields from its binding array and refreshes hotList and
 * rvResult from SearchViewModel LiveData.
 */
package com.example.movietv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.example.movietv.R;
import com.example.movietv.search.SearchViewModel;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;

public abstract class FragmentSearchBinding extends ViewDataBinding {

    @NonNull public final android.widget.EditText etSearch;
    /**
     * hotList and rvResult are the two lists that FragmentSearchBindingImpl rebinds.
     * rvInputSearch, etSearch and the text views are left to other code.
     */
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView hotList;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView rvInputSearch;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView rvResult;
    @NonNull public final TextView tvSearch;
    @NonNull public final TextView tvSearchClear;
    @NonNull public final TextView tvSearchDelete;
    @NonNull public final TextView tvSearchEmpty;
    /**
     * Not assigned in this class. FragmentSearchBindingImpl sets it through setVariable, and it is
     * null before that.
     */
    public com.example.movietv.search.SearchViewModel mViewModel;

    public FragmentSearchBinding(DataBindingComponent _bindingComponent, View _root
        , EditText etSearch
        , DpadRecyclerView hotList
        , DpadRecyclerView rvInputSearch
        , DpadRecyclerView rvResult
        , TextView tvSearch
        , TextView tvSearchClear
        , TextView tvSearchDelete
        , TextView tvSearchEmpty
    ) {
        // Four observable fields: rankList, searchResult, emptyViewVisibility and loadMoreResult, at local
        // ids 0 to 3.
        super((Object) _bindingComponent, _root, 4);
        // Arguments go straight to fields of the same name. Callers must keep the exact parameter
        // order, because several of them share a type.
        this.etSearch = etSearch;
        this.hotList = hotList;
        this.rvInputSearch = rvInputSearch;
        this.rvResult = rvResult;
        this.tvSearch = tvSearch;
        this.tvSearchClear = tvSearchClear;
        this.tvSearchDelete = tvSearchDelete;
        this.tvSearchEmpty = tvSearchEmpty;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // The layout is inflated with no parent and not attached. The cast expects the
        // fragment_search layout to produce a FragmentSearchBinding subclass.
        return (FragmentSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, null, false, defaultComponent);
    }
}
