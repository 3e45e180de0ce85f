package com.download.get.old;

import android.view.View;
import android.widget.AdapterView;

import com.dv.get.old.download.HostRegistry;

final class HostItemClick implements AdapterView.OnItemClickListener {
    
    private final Web web;
    HostItemClick(Web web) { this.web = web; }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        try {
            Web.loadUrl(HostRegistry.findHostBySuffix((String) parent.getItemAtPosition(pos)).url);
        } catch (Throwable e) { }
    }
    
}
