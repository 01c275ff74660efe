/*
 * Shows the online template list as a three-column grid and passes its selection state to the host
 * activity. The adapter is built in onCreateView and registered with this fragment as its
 * selection listener. It is refreshed in onActivityCreated and unhooked in onDestroyView.
 * PlaySelectActivity reads it through getAdapter to enable its action button and to find the
 * chosen item.
 */
package com.quadevo.facechanger.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quadevo.facechanger.R;
import com.quadevo.facechanger.ui.template.TemplateAdapter;
import com.quadevo.facechanger.ui.template.TemplateListAdapter;

/**
 * 在线选影视
 */
public class PlayOnlineFragment extends Fragment implements TemplateListAdapter.SelectionListener {

    private RecyclerView recyclerView;
    private TemplateAdapter adapter;

    /**
     * Returns null until onCreateView has run; the activity's callers check for null before using
     * the result.
     */
    public TemplateListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onSelectionChanged(boolean hasSelection) {
        // Only a PlaySelectActivity host is told about the change; under any other host it is
        // dropped.
        if (getActivity() instanceof PlaySelectActivity) {
            ((PlaySelectActivity) getActivity()).setActionButton(hasSelection);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // 刷新列表
        if (adapter != null) {
            // onCreateView runs before onActivityCreated in the fragment lifecycle, so the adapter
            // normally exists by now; the null check covers the case where it does not.
            adapter.refresh();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = container.getContext();
        // The layout's root must be a LinearLayout for this cast to hold.
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.fragment_play_online, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.template_list);

        // 模板列表
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        adapter = new TemplateAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setSelectionListener(this);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            // Clearing the listener stops the adapter from calling back into this fragment once
            // its view is gone; a new view gets a new adapter in onCreateView.
            adapter.setSelectionListener(null);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
