/*
 * Fills the event filter screen with sort, day and tag components, and adds a track component as
 * well when the Track table has at least one row.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.View;

import com.galvotor.components.FilterByDayComponent;
import com.galvotor.components.FilterByTagComponent;
import com.galvotor.components.FilterByTrackComponent;
import com.galvotor.components.SortComponent;
import com.galvotor.db.models.Track;
import com.galvotor.options.EventOptions;

public class EventFilterFragment extends FilterFragment {
    @Override
    public void setupFilterComponents( View view, Bundle savedInstanceState ) {
        addComponent( new SortComponent( this, view, savedInstanceState, 4 ) );
        addComponent( new FilterByDayComponent( this, view, savedInstanceState ) );
        addComponent( new FilterByTagComponent( this, view, savedInstanceState, 9 ) );

        // getOptions comes from the filter callback, so this cast needs that callback to supply
        // EventOptions.
        EventOptions options = ( EventOptions )getOptions();
        // the track filter is offered only when no default track is set
        if( options.getDefaultTrackId() == -1L &&
                Track.count( getConfig().getDbHelper() ) > 0 )
            addComponent( new FilterByTrackComponent( this, view, savedInstanceState ) );
    }
}
