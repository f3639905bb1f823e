/*
 * Hosts filter components in the fragment_filter layout and links them to a FilterCallback that
 * supplies the options and receives apply and clear events. setCallback must run before
 * onCreateView for subclasses to get their components built; without a callback the component list
 * stays empty. Apply saves every component before calling onApplyClick, clear resets every
 * component before calling onClearClick, and onSaveInstanceState lets each component write its
 * state into the outgoing bundle.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.components.FilterComponent;
import com.galvotor.config.Config;
import com.galvotor.options.Options;

import java.util.ArrayList;
import java.util.List;

public abstract class FilterFragment extends BaseFragment {
	public static interface FilterCallback {
		public void onApplyClick();
		public void onClearClick();
		public Options getOptions();
	}

	private List< FilterComponent > mFilterComponents;
	private FilterCallback mCallback;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		View rootView = inflater.inflate( R.layout.fragment_filter, container, false );

		// Components are built only with a callback present, because subclasses call getOptions,
		// which reads through mCallback.
		if ( mCallback != null )
			setupFilterComponents( rootView, savedInstanceState );
		else
			mFilterComponents = new ArrayList< FilterComponent >();

		rootView.findViewById( R.id.apply_btn ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
			    // Every component saves before the callback runs, so onApplyClick acts after all
			    // of them have saved.
			    for ( FilterComponent component : mFilterComponents )
				    component.save();

                // Without a callback there is nothing to apply the options to.
                if ( mCallback != null )
                    mCallback.onApplyClick();
		    }
        } );

        rootView.findViewById( R.id.clear_btn ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                for ( FilterComponent component : mFilterComponents )
                    component.clear();

                if ( mCallback != null )
                    mCallback.onClearClick();
            }
        } );

		return rootView;
	}

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );

        // Null when this runs before onCreateView has built or created the list.
        if ( mFilterComponents != null )
            for ( FilterComponent component : mFilterComponents )
                component.saveState( outState );
    }

	public abstract void setupFilterComponents( View view, Bundle savedInstanceState );

	public void addComponent( FilterComponent component ) {
		if ( mFilterComponents == null )
			mFilterComponents = new ArrayList< FilterComponent >();

		mFilterComponents.add( component );
	}

	public Options getOptions() {
		return mCallback.getOptions();
	}

    public FilterCallback getCallback() {
        return mCallback;
    }

	/**
	 * Compares exact runtime classes, so a subclass of c does not match; returns the first match,
	 * or null if none matches.
	 */
	public FilterComponent getComponentByClass( Class< ? > c ) {
		for ( FilterComponent component : mFilterComponents )
			if ( component.getClass() == c )
				return component;

		return null;
	}

	public void setCallback( FilterCallback callback ) {
		mCallback = callback;
	}

	@Override
	public BaseActivity getBaseActivity() {
		return ( BaseActivity )getActivity();
	}

	@Override
	public Config getConfig() {
		return getBaseActivity().getConfig();
	}
}
