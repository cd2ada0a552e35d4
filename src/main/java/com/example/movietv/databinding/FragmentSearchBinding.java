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

/**
 * Base binding for the fragment_search layout. It holds the layout's views and the SearchViewModel
 * field.
 */
public abstract class FragmentSearchBinding extends ViewDataBinding {

    @NonNull public final android.widget.EditText searchEdit;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView inputList;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView hotList;
    @NonNull public final com.rubensousa.dpadrecyclerview.DpadRecyclerView historyList;
    @NonNull public final TextView emptyText;
    @NonNull public final TextView resultTitleText;
    @NonNull public final TextView hotTitleText;
    @NonNull public final TextView clearText;
    /**
     * Stays null until setVariable with id 1 assigns it. executeBindings treats null as having no
     * LiveData to read.
     */
    public com.example.movietv.search.SearchViewModel mViewModel;

    public FragmentSearchBinding(DataBindingComponent _bindingComponent, View _root
        , EditText searchEdit
        , DpadRecyclerView inputList
        , DpadRecyclerView hotList
        , DpadRecyclerView historyList
        , TextView emptyText
        , TextView resultTitleText
        , TextView hotTitleText
        , TextView clearText
    ) {
        // Four observable fields: loadState, hotRanks, selectedIndex and searchResults, at local
        // ids 0 to 3.
        super((Object) _bindingComponent, _root, 4);
        this.searchEdit = searchEdit;
        this.inputList = inputList;
        this.hotList = hotList;
        this.historyList = historyList;
        this.emptyText = emptyText;
        this.resultTitleText = resultTitleText;
        this.hotTitleText = hotTitleText;
        this.clearText = clearText;
    }

    @NonNull
    public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
        DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
        // Inflates with a null parent and without attaching, using the default
        // DataBindingComponent.
        return (FragmentSearchBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_search, null, false, defaultComponent);
    }
}
