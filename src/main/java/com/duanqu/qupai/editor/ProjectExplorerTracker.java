/*
 * Turns event ids from the project explorer into named events and forwards them to another
 * Tracker. track maps four R.id event ids to fixed names and sends each one with the activity
 * taken from the fragment at construction; any other id is ignored. sendEvent hands its arguments
 * straight to the wrapped _Tracker, so this class adds only the id-to-name mapping.
 */
package com.duanqu.qupai.editor;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.duanqu.qupai.dagger.PerFragment;
import com.duanqu.qupai.recorder.R;
import com.duanqu.qupai.tracking.Tracker;

import java.util.Map;

@PerFragment
class ProjectExplorerTracker extends Tracker {

    /**
     * Read once in the constructor, so every event from track carries the activity the fragment
     * had at that moment.
     */
    private final Context _Context;
    private final Tracker _Tracker;

    public ProjectExplorerTracker(ProjectExplorerFragment fragment, Tracker tracker) {
        super();
        _Context = fragment.getActivity();
        _Tracker = tracker;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onClick(View view, Object extra) {

    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {

    }

    @Override
    public void track(int event_id, Map<String, String> extras) {
        // The ids are compared in order and at most one event is sent per call; extras is never
        // read.
        if (event_id == R.id.qupai_event_import_draft)
            sendEvent("import_draft", _Context);
        else if (event_id == R.id.qupai_event_import_local)
            sendEvent("import_local", _Context);
        else if (event_id == R.id.qupai_event_import_album)
            sendEvent("import_album", _Context);
        else if (event_id == R.id.qupai_event_import_select_ok)
            sendEvent("import_select_ok", _Context);
    }


    @Override
    public void sendEvent(String event, Context context) {
        // Uses whatever context the caller passes, not the stored _Context.
        _Tracker.sendEvent(event, context);
    }
}
