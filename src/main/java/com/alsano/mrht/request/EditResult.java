/*
 * Reads the editor result bundle stored under `qupai.edit.result` in a returned Intent and exposes
 * its path, thumbnail array and duration.
 */
package com.alsano.mrht.request;

import android.content.Intent;
import android.os.Bundle;

public class EditResult {

    private final Bundle bundle;

    public EditResult(Intent data) {
        bundle = data.getBundleExtra("qupai.edit.result");
    }

    public String getPath() {
        return bundle.getString("path");
    }

    public String[] getThumbnails() {
        return bundle.getStringArray("thumbnail");
    }

    public long getDuration() {
        return bundle.getLong("duration");
    }
}
