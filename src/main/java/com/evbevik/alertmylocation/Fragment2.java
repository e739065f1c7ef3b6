/*
 * Supplies the second pager page by inflating fragment2_layout into the parent container that the
 * host passes in.
 */
package com.evbevik.alertmylocation;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Second page fragment; inflates fragment2_layout.
 *
 */
public class Fragment2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	// With no parent there is nowhere to show the page, so no view is built; passing false
    	// leaves attaching to the framework.
    	if (container == null)
    
		{
			return null;
		}
		return inflater.inflate(R.layout.fragment2_layout, container, false);
    }
}
